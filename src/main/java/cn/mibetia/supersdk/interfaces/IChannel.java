/*
 * Contract for a channel adapter: it inherits ISuperFun's init, login, pay and lifecycle
 * operations and IBigDataReport's channel strings, and adds channel identity, version and
 * packet-id queries. preInit delivers CloudData through a Callback4, while getCloudData returns it
 * directly for an Activity. ID verification reports a VerifyResult through a SimpleCallback, and
 * isChannelSupportIDVerify answers whether the channel supports it.
 */
package cn.mibetia.supersdk.interfaces;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.CloudData;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.Callback4;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;

public interface IChannel extends ISuperFun, IBigDataReport {
    int getThirdPartnerId();
    ChannelType getChannelType();
    CloudData getCloudData(Activity activity);
    void doChannelIDVerify(Context context, SimpleCallback<VerifyResult> simpleCallback);
    boolean isChannelSupportIDVerify(Context context);
    String getThirdPartnerName();
    String getChannelPayExtra(Activity activity, PayInfo payInfo);
    void preInit(Activity activity, Callback4<CloudData> callback4);
    /**
     * Overload of getThirdPartnerId that takes a Context, alongside the no-argument form.
     */
    int getThirdPartnerId(Context context);
    String getChannelSdkVersionName();
    String getChannelSdkVersionCode();
    String getChannelPacketId(Context context);
    boolean needEwRoleInfo();
    boolean shouldReportRoleLvUp();
    boolean isSupportFloat();
    
    /**
     * Both packet-id file queries take a Context: one gives the file name, the other whether to
     * read from a file.
     */
    String getChannelPacketIdFileName(Context context);
    boolean isReadChannelPacketIdFromFile(Context context);
}
