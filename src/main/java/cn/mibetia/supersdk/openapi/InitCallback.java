/*
 * Init outcome: InitData on success, ErrorInfo on failure.
 */
package cn.mibetia.supersdk.openapi;

public interface InitCallback {
    void onInitSuccess(InitData initData);

    void onInitFailed(ErrorInfo errorInfo);
}
