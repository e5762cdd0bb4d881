/*
 * Finds a resource id at run time by its type and name, looking only in the app's own package.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;

public class ResUtil {

	/** The id of the resource of that type and name in the app's package, 0 when absent. */
	public static int getId(Context context, String type, String name) {
		// A null context or name returns 0, the same value getIdentifier gives when nothing is
		// found.
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
