/*
 * Supplies second and extended channel strings, each looked up from a Context.
 */
package cn.mibetia.supersdk.interfaces;

import android.content.Context;

public interface IBigDataReport {
	String getBDSecondChannel(Context context);
	String getBDExtendChannel(Context context);
}
