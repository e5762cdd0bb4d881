/*
 * Mutable bean with one getter and setter per field. Every field starts null, and no setter checks
 * or changes the value it stores.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * The order answer that goes with a PayInfo: the order id and where and how the channel reports
 * the payment (url, method, parameter, callback).
 */
public class ResponseOrder {
    private String url;
    private String method;
    private String parameter;
    private String callback;
    /**
     * Order id of this answer. PayInfo has its own order field, which is set separately, so
     * nothing keeps the two equal.
     */
    private String order;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
