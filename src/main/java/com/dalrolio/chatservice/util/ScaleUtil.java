package com.dalrolio.chatservice.util;

import android.content.Context;

public class ScaleUtil {

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
