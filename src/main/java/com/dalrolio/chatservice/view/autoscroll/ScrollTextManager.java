/*
 * Keeps four kinds of per-channel state: the queue of waiting messages, the message being shown,
 * when it started showing, and the current banner views with their timer. showScrollText registers
 * a page's views and then either shows the message or queues it. show fills the views, starts the
 * scroll and posts the banner's Runnable for what remains of SHOW_TIME. When it fires, that
 * Runnable shows the next queued message or shuts the banner down. The maps are not synchronized
 * and the timer runs on the main thread, so callers are expected there too.
 */
package com.dalrolio.chatservice.view.autoscroll;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.model.MsgItem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The horn banners of the chat pages, one per channel type (0 country, 7 battle). A horn message
 * shown on a banner stays there for SHOW_TIME, then the next one waiting for that channel takes
 * its place, and the banner hides when none waits. A page that opens later picks up the message
 * being shown (getNextText).
 */
public class ScrollTextManager {

	/** How long one horn message stays on its banner. */
	public static final long SHOW_TIME = 15000L;

	private static ScrollTextManager instance;

	/**
	 * Bound to the main looper, so the timed switches run on the UI thread next to the view calls.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, Deque<MsgItem>> waiting = new HashMap<>();
	private final Map<Integer, MsgItem> showing = new HashMap<>();
	/**
	 * uptimeMillis at which the shown message first appeared; a page that registers again resumes
	 * the remaining time instead of restarting the full SHOW_TIME.
	 */
	private final Map<Integer, Long> shownSince = new HashMap<>();
	private final Map<Integer, Banner> banners = new HashMap<>();

	private static class Banner {
		final ScrollText text;
		final TextView title;
		final RelativeLayout layout;
		/**
		 * Each banner owns its Runnable, so removing callbacks for a replaced banner can't cancel
		 * the timer of the one that replaced it.
		 */
		final Runnable next;

		Banner(ScrollText text, TextView title, RelativeLayout layout, Runnable next) {
			this.text = text;
			this.title = title;
			this.layout = layout;
			this.next = next;
		}
	}

	private ScrollTextManager() {
	}

	public static synchronized ScrollTextManager getInstance() {
		if (instance == null) {
			instance = new ScrollTextManager();
		}
		return instance;
	}

	private Deque<MsgItem> queue(int channelType) {
		Deque<MsgItem> queue = waiting.get(channelType);
		if (queue == null) {
			queue = new ArrayDeque<>();
			waiting.put(channelType, queue);
		}
		return queue;
	}

	/**
	 * Shows the message on the banner now if nothing is shown for the channel (or it is the one
	 * shown), else it waits its turn.
	 */
	public void showScrollText(MsgItem msg, ScrollText text, TextView title, RelativeLayout layout, final int channelType) {
		if (msg == null || text == null) {
			return;
		}
		Banner old = banners.get(channelType);
		if (old != null) {
			// The old banner's pending switch is cancelled before new views take its place, so at
			// most one timer per channel is pending.
			handler.removeCallbacks(old.next);
		}
		Banner banner = new Banner(text, title, layout, new Runnable() {
			@Override
			public void run() {
				// Clearing the finished message first makes show treat the next one as new and
				// reset its start time.
				showing.remove(channelType);
				MsgItem next = queue(channelType).poll();
				// The banner is looked up when the timer fires, so a page that registered in the
				// meantime gets the message; if removeHornLayout cleared the banners, the polled
				// message is dropped and nothing shows.
				Banner current = banners.get(channelType);
				if (current == null) {
					return;
				}
				if (next != null) {
					show(next, current, channelType);
				} else {
					shutDownScrollText(current.text, channelType);
				}
			}
		});
		banners.put(channelType, banner);
		MsgItem current = showing.get(channelType);
		// A different message already showing keeps its place: the new one is queued once (equal
		// messages are skipped) and the current one is shown again on the new banner with the time
		// it has left.
		if (current != null && current != msg) {
			if (!queue(channelType).contains(msg)) {
				queue(channelType).add(msg);
			}
			show(current, banner, channelType);
		} else {
			// With nothing showing, or the same message again, it shows now; a repeat of the
			// current one keeps its start time.
			show(msg, banner, channelType);
		}
	}

	private void show(MsgItem msg, Banner banner, int channelType) {
		long now = SystemClock.uptimeMillis();
		Long since = shownSince.get(channelType);
		// A new message, or one with no recorded start (removeHornLayout clears shownSince),
		// restarts the clock; showing the current one again keeps it. Example: first shown at
		// t=1000 and shown again at t=6000, the next switch is posted in 1000 + 15000 - 6000 =
		// 10000 ms.
		if (showing.get(channelType) != msg || since == null) {
			since = now;
			shownSince.put(channelType, since);
		}
		showing.put(channelType, msg);
		if (banner.title != null) {
			banner.title.setText(msg.getName() + ":");
		}
		banner.text.setText(msg.msg);
		// The page decides whether its banner is visible (its close button hides it for good).
		banner.text.startScroll();
		handler.removeCallbacks(banner.next);
		// Math.max keeps the delay from going below 0 when the time has already run out, so the
		// switch runs at once.
		handler.postDelayed(banner.next, Math.max(0L, since + SHOW_TIME - now));
	}

	/**
	 * Stops and hides the banner of the channel; what waits for it is dropped.
	 */
	public void shutDownScrollText(ScrollText text, int channelType) {
		Banner banner = banners.get(channelType);
		if (banner != null) {
			handler.removeCallbacks(banner.next);
			if (banner.layout != null) {
				banner.layout.setVisibility(View.GONE);
			}
		}
		if (text != null) {
			text.stopScroll();
		}
		showing.remove(channelType);
		// queue creates the deque when missing, so this clear never meets null, even for a channel
		// never used.
		queue(channelType).clear();
	}

	/**
	 * The message a newly opened page of the channel should show: the one being shown, else the
	 * first waiting one.
	 */
	public MsgItem getNextText(int channelType) {
		MsgItem current = showing.get(channelType);
		// peek leaves the waiting message in the queue; it is taken only when a timer fires.
		return current != null ? current : queue(channelType).peek();
	}

	/**
	 * Forgets the banners (their page is gone); messages being shown stay for the next page.
	 */
	public void removeHornLayout() {
		for (Banner banner : banners.values()) {
			handler.removeCallbacks(banner.next);
		}
		banners.clear();
		// shownSince is cleared while showing stays, so the next page shows the current message
		// again with a fresh full SHOW_TIME.
		shownSince.clear();
	}
}
