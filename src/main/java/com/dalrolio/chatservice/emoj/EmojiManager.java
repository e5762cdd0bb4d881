/*
 * Collects emoji groups from the providers, splits them into subscribed and unsubscribed lists,
 * and finds and inserts emoji codes in chat text. Providers come from install, or on first use
 * from the class names in PROVIDERS, which are loaded by reflection; reinstall then rebuilds both
 * group lists. findAllEmojis and isOnlyEmojis read only the subscribed groups. input writes a code
 * into an EditText and records it in the shared RecentEmoji. One instance from getInstance is
 * shared by the static helpers.
 */
package com.dalrolio.chatservice.emoj;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.emoj.impl.ChatEmojiReplacerImpl;
import com.dalrolio.chatservice.emoj.impl.GameEmojiProvider;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.chatservice.emoj.model.EmojiRange;
import com.dalrolio.chatservice.emoj.model.RecentEmoji;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed emoji providers, finding their codes in text and drawing them.
 */
public class EmojiManager {

	private static final String TAG = "EmojiManager";

	/**
	 * Copy-on-write lists, so readers can iterate while reinstall rebuilds them.
	 */
	private final List<EmojiProvider> providers = new CopyOnWriteArrayList<>();
	private final List<EmojiGroup> emojis = new CopyOnWriteArrayList<>();
	private final List<EmojiGroup> unSubedEmojis = new CopyOnWriteArrayList<>();
	private final RecentEmoji recentEmoji = new RecentEmoji();
	private EmojiReplacer replacer = new ChatEmojiReplacerImpl();
	private int version;
	private int redPointShowTimes;
	/**
	 * Counted in memory only and starts at 0 with each instance.
	 */
	private int emojiClickCount;

	/** Adds a provider and loads its groups. */
	public void install(EmojiProvider provider) {
		if (provider != null && !providers.contains(provider)) {
			providers.add(provider);
		}
		// Runs even when the provider was null or already installed, and reloads every provider's
		// groups.
		reinstall();
	}

	/** The providers in the tree: the chat's own emojis and the game's sticker packs. */
	private static final String[] PROVIDERS = {
			"com.dalrolio.ecg.chatui.emoji.impl.ChatEmojiProvider",
			"com.dalrolio.chatservice.emoj.impl.GameEmojiProvider"};

	/** Installs the tree's providers that are present (the chat screens may be left out). */
	private void installProviders() {
		for (String name : PROVIDERS) {
			try {
				// Needs a public no-argument constructor. A missing class or a failing constructor
				// is only logged, and that name is skipped.
				EmojiProvider provider = (EmojiProvider) Class.forName(name).getDeclaredConstructor().newInstance();
				if (!providers.contains(provider)) {
					providers.add(provider);
				}
			} catch (Exception e) {
				SDKLog.d(TAG, "no emoji provider " + name);
			}
		}
	}

	/** Reloads every provider's groups (after the config or the subscriptions changed). */
	public void reinstall() {
		// Empty only before the first load or when no provider could be made, and then the
		// reflected providers are tried.
		if (providers.isEmpty()) {
			installProviders();
		}
		List<EmojiGroup> list = new ArrayList<>();
		for (EmojiProvider provider : providers) {
			List<EmojiGroup> groups = provider.getEmojis();
			if (groups != null) {
				list.addAll(groups);
			}
		}
		emojis.clear();
		unSubedEmojis.clear();
		for (EmojiGroup group : list) {
			// A group shows only while it is subscribed and not expired, so an expired subscribed
			// pack goes to the unsubscribed list.
			if (group.isSubed() && !group.isExpired()) {
				emojis.add(group);
			} else {
				unSubedEmojis.add(group);
			}
		}
		// the game's sticker packs on offer, which its provider lists apart from its subscribed ones
		for (EmojiProvider provider : providers) {
			if (provider instanceof GameEmojiProvider) {
				unSubedEmojis.addAll(((GameEmojiProvider) provider).getUnsubedEmojis());
			}
		}
	}

	public void setReplacer(EmojiReplacer replacer) {
		this.replacer = replacer;
	}

	public void setConfig(int version, int redPointShowTimes) {
		this.version = version;
		this.redPointShowTimes = redPointShowTimes;
	}

	/** Loads the providers' groups on first use, once the app's context is there. */
	private void ensureInstalled() {
		// While no provider can be made, every getter tries the reflection again.
		if (providers.isEmpty()) {
			reinstall();
		}
	}

	public List<EmojiGroup> getEmojis() {
		ensureInstalled();
		return emojis;
	}

	public List<EmojiGroup> getUnSubedEmojis() {
		ensureInstalled();
		return unSubedEmojis;
	}

	public RecentEmoji getRecentEmoji() {
		return recentEmoji;
	}

	public boolean isSupport() {
		return !getEmojis().isEmpty();
	}

	public boolean isSupportRecentEmoji() {
		return isSupport();
	}

	public boolean isSubscribeEnable() {
		return SwitchManager.isEnable("ecg_chat_emoji_subscibe_opt");
	}

	/** The red point on the emoji button shows for the first redPointShowTimes openings. */
	public boolean isShowEmojiTip() {
		// Both counts start at 0, so no red point shows until setConfig gives a positive number.
		// With 3, it shows until the third onEmojiClick.
		return emojiClickCount < redPointShowTimes;
	}

	public void onEmojiClick() {
		emojiClickCount++;
	}

	/** Every emoji code in the text, longest codes first where they overlap. */
	public List<EmojiRange> findAllEmojis(CharSequence text) {
		List<EmojiRange> result = new ArrayList<>();
		if (TextUtils.isEmpty(text)) {
			return result;
		}
		String s = text.toString();
		List<Emoji> all = new ArrayList<>();
		for (EmojiGroup group : getEmojis()) {
			if (group.getEmojis() != null) {
				all.addAll(group.getEmojis());
			}
		}
		int i = 0;
		// Greedy scan from the left: at each position the longest matching code wins and the scan
		// jumps past it, so ranges never overlap. With codes ":)" and ":))" and the text "x:))",
		// position 0 matches nothing and position 1 gives the range 1 to 4 for ":))". Every
		// position tests every emoji.
		while (i < s.length()) {
			Emoji found = null;
			for (Emoji emoji : all) {
				String code = emoji.getUnicode();
				if (!TextUtils.isEmpty(code) && s.startsWith(code, i) && (found == null || code.length() > found.getUnicode().length())) {
					found = emoji;
				}
			}
			if (found != null) {
				result.add(new EmojiRange(i, i + found.getUnicode().length(), found));
				i += found.getUnicode().length();
			} else {
				i++;
			}
		}
		return result;
	}

	/** Whether the text holds nothing but emoji codes (and spaces). */
	public static boolean isOnlyEmojis(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		String rest = text;
		List<EmojiRange> ranges = getInstance().findAllEmojis(text);
		if (ranges.isEmpty()) {
			return false;
		}
		// Cuts from the last range backwards, so the earlier ranges' indexes still point at the
		// same characters. For ":) :)" with ranges 3-5 and 0-2, the text becomes ":) " and then "
		// ", which trims to empty.
		for (int i = ranges.size() - 1; i >= 0; i--) {
			rest = rest.substring(0, ranges.get(i).start) + rest.substring(ranges.get(i).end);
		}
		return rest.trim().isEmpty();
	}

	public void replaceWithImages(Context context, Spannable text, float emojiSize, float emojiScale) {
		if (replacer != null && text != null) {
			replacer.replaceWithImages(context, text, emojiSize, emojiScale, null);
		}
	}

	/** Types the emoji's code into the input at the cursor. */
	public static void input(EditText editText, Emoji emoji) {
		if (editText == null || emoji == null || TextUtils.isEmpty(emoji.getUnicode())) {
			return;
		}
		// getSelectionStart is -1 when there is no selection, so it is clamped to 0. min and max
		// order a backward selection, whose start lies after its end.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// Any selected text is replaced by the code.
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
		getInstance().recentEmoji.addEmoji(emoji);
	}

	private static EmojiManager instance;

	public static synchronized EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}
}
