/*
 * Supplies one shared ITimeLine for creating a timeline user and checking whether one exists.
 * Factory.instance builds it lazily, once, by reflection on a named class, and otherwise uses the
 * no-op TimeLineImplInner.
 */
package com.dalrolio.chatservice.host;

import android.content.Context;

public interface ITimeLine {

	/**
	 *  create user if need
	 * @param context
	 * @param uid
	 * @param nickname
	 * @param icon
     */
	void createUser(Context context, String uid, String nickname, String icon);

	void createUser(Context context, String uid, String nickname, String icon, Listener listener);

	boolean hasUser();

	interface Listener {
		void onSuccess();
		void onFailed();
	}

	class Factory {
		/**
		 * volatile so a thread that skips the synchronized block still sees a fully constructed
		 * instance, not a partly published one.
		 */
		private static volatile ITimeLine sITimeLine;
		public static final String ACTION = "com.dalrolio.timeline.action.TIMELINE";

		private static ITimeLine init() {
			try {
				// 实现类不存在或无法实例化时使用空实现
				Class cls = Class.forName("com.dalrolio.timeline.manager.TimeLineImpl");

				// cls is a raw Class, so the cast happens here. A class that does not implement
				// ITimeLine throws ClassCastException, which the catch also turns into the
				// fallback.
				return (ITimeLine) cls.newInstance();
			} catch (Exception e) {
				return new TimeLineImplInner();
			}
		}

		public static ITimeLine instance() {
			if (sITimeLine == null) {
				synchronized (ITimeLine.class) {
					if (sITimeLine == null) {
						sITimeLine = init();
					}
				}
			}

			return sITimeLine;
		}
	}

	class TimeLineImplInner implements ITimeLine {

		@Override
		public void createUser(Context context, String uid, String nickname, String icon) {

		}

		/**
		 * Neither onSuccess nor onFailed is called here, so code waiting on the listener gets no
		 * callback while this implementation is in use.
		 */
		@Override
		public void createUser(Context context, String uid, String nickname, String icon, Listener listener) {

		}

		@Override
		public boolean hasUser() {
			return false;
		}
	}
}
