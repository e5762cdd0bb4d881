/*
 * Autocomplete text field that inserts @-mentions of friends and keeps a list of them with their
 * character positions. A TextWatcher records the text before each edit; on each edit it drops the
 * mentions the edit touched and shifts the positions of later ones. Deleting a single space inside
 * a mention also removes the rest of that mention's text. Choosing a suggestion rebuilds the text
 * as everything before the last "@" plus "@name ", and these rewrites detach the watcher so they
 * leave the list alone. setData attaches the adapter, the click listener and the watcher, so
 * suggestions and tracking depend on it.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.ecg.chatui.adapter.FriendAtAdapter;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.lib.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.widget.SkinCompatAutoCompleteTextView;

public class InputAtTextView extends SkinCompatAutoCompleteTextView {
    private static final String TAG = "InputAtTextView";
    /**
     * Holds the mentions with their start offsets in the current text; getAtList returns this same
     * live object.
     */
    private EntryList mEntryList = new EntryList();

    private FriendAtAdapter mAdapter;

    /**
     * The full text as it was just before the latest watched edit; the deletion check and the
     * prefix lookup read positions from this old text.
     */
    private String mBeforeText;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Log.d(TAG, "afterTextChanged s:" + s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            setBeforeText(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onHandleTextChange(s, start, before, count);
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onSelectItem(position);
        }
    };

    public InputAtTextView(Context context) {
        super(context);
    }

    public InputAtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputAtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String findLastPrefixText(String token) {
        if (mBeforeText == null) {
            return "";
        }
        return findLastPrefixText(mBeforeText, token);
    }

    private String findLastPrefixText(String text, String token) {
        if (TextUtils.isEmpty(token)) {
            return text;
        }

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        int lastIndex = findPrefixIndex(text, token);

        if (lastIndex >= 0 && lastIndex < text.length()) {
            return text.substring(0, lastIndex);
        }

        return text;
    }

    private int findPrefixIndex(String text, String token) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        return text.lastIndexOf(token);
    }

    private int getBeforeTextLength() {
        return mBeforeText == null ? 0 : mBeforeText.length();
    }

    private void initFriendAtAdapter() {
        if (mAdapter == null) {
            mAdapter = new FriendAtAdapter(this.getContext(),
                    R.layout.ecg_chatui_friend_at_item,
                    R.id.ecg_chatui_friends_at_item_title);
        }
    }

    /**
     * True only when exactly one character was removed and, read from the old text, that character
     * was a space; every mention's text ends in a space.
     */
    private boolean isDeleteEntryText(int start, int before) {
        if (before != 1) {
            return false;
        }

        String deletedStr = subBeforeText(start, start + before);
        return deletedStr != null && deletedStr.equals(" ");
    }

    private boolean needHandler(CharSequence s, int start, int before, int count) {
        // A pure insertion at the end of the old text is skipped, so typing after a mention at the
        // end keeps it. The same insertion in the middle, right after a mention's space, falls in
        // that mention's range and removes it.
        if (start == getBeforeTextLength() && before == 0) {
            return false;
        }
        return true;
    }

    private void onHandleEntryListChange(String text, int start, int before, int count) {
        // remove entry list
        int delta = count - before;
        // Removes every mention the edit touches and returns the lowest start and highest end
        // among them, still in old-text positions.
        int[] range = mEntryList.removeRange(start, before);
        if (EntryList.isRange(range) && isDeleteEntryText(start, before)) {
            int deletedCnt = onHandleEntryTextDelete(text, range);
            if (deletedCnt > 0) {
                delta -= deletedCnt;
            }
        }
        // Mentions whose end lies beyond start + before shift by the net change, including any
        // extra characters removed above.
        mEntryList.updateOffset(start + before, delta);
    }

    private int onHandleEntryTextDelete(String text, int[] range) {
        //remove text

        if (!EntryList.isRange(range)) {
            return -1;
        }

        int start1 = range[0];
        if (start1 < 0 || start1 >= text.length()) {
            return -1;
        }

        int deleteCnt = range[1] - start1;
        // The end is one short of range[1] because the deleted space already shortened the current
        // text by one.
        int end1 = start1 + deleteCnt - 1;
        if (end1 < start1 || end1 > text.length()) {
            return -1;
        }

        StringBuffer updateText = new StringBuffer();
        updateText.append(text.substring(0, start1)).append(text.substring(end1));
        setTextWithoutNotify(updateText);
        // Returns only the characters removed here, beyond the space the user already deleted.
        return deleteCnt - 1;
    }

    private void onHandleTextChange(CharSequence s, int start, int before, int count) {
        if (s == null) {
            // Null text leaves no mentions, so the list is emptied.
            mEntryList.clear();
            return;
        }

        String text = s.toString();
        boolean handled = needHandler(s, start, before, count);
        if (handled) {
            onHandleEntryListChange(text, start, before, count);
        }
    }

    private void onSelectItem(int position) {
        IFriend item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // Cuts the recorded pre-edit text at its last "@"; with no "@", the whole recorded text is
        // kept as the prefix.
        String prefix = findLastPrefixText("@");

        // The mention starts right where the prefix ends.
        Entry entry = new Entry(item, prefix.length());
        mEntryList.add(entry);

        StringBuffer text = new StringBuffer();
        text.append(prefix).append(entry.getText());

        // Anything after that last "@" in the recorded text, including typed search characters, is
        // not kept in the new text.
        setTextWithoutNotify(text);
    }

    private void setBeforeText(CharSequence s) {
        mBeforeText = s == null ? "" : s.toString();
    }

    private void setTextWithoutNotify(CharSequence text) {
        // With the watcher detached, mBeforeText and the offsets stay as they are, so the mention
        // added just before keeps its position.
        removeTextChangedListener(mTextWatcher);
        setText(text);
        // Cursor goes to the end of the new text, or to 0 for null.
        setSelection(text == null ? 0 : text.length());

        if (text == null) {
            mEntryList.clear();
        }

        addTextChangedListener(mTextWatcher);
    }

    private String subBeforeText(int start, int end) {
        if (mBeforeText == null) {
            return null;
        }
        int beforeLength = getBeforeTextLength();
        // Returns null for spans that are empty, reversed or outside the recorded text.
        if (start < 0 || start >= beforeLength || end <= start || end > beforeLength) {
            return null;
        }
        return mBeforeText.substring(start, end);
    }

    public void clearAtList() {
        mEntryList.clear();
    }

    public EntryList getAtList() {
        return mEntryList;
    }

    public boolean hasAtList() {
        return !mEntryList.isEmpty();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (EmojiManager.getInstance().isSupport()) {
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            // Descent minus ascent (ascent being negative) is the line's glyph height, used as
            // both width and height of the emoji images.
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;

            // Replaces emoji in the live editable in place after every text change.
            EmojiManager.getInstance().replaceWithImages(getContext(), getText(), fontHeight, fontHeight);
        }
    }

    public void setData(List<IFriend> data) {
        initFriendAtAdapter();
        setOnItemClickListener(mOnItemClickListener);
        // Removing before adding means repeated setData calls leave the watcher registered only
        // once.
        removeTextChangedListener(mTextWatcher);
        addTextChangedListener(mTextWatcher);
        mAdapter.refreshData(data);
        setAdapter(mAdapter);
    }

    public void setInputAtList(List<Entry> atList) {
       // The same Entry objects are stored, so later offset shifts also change the objects in the
       // caller's list.
       mEntryList.clear();
       mEntryList.addAll(atList);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (EmojiManager.getInstance().isSupport()) {
            // Null becomes empty text so the emoji replacement always works on a new builder made
            // from the text.
            CharSequence text1 = text == null?"":text;
            SpannableStringBuilder  spannableText = new SpannableStringBuilder(text1);
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;
            EmojiManager.getInstance().replaceWithImages(getContext(), spannableText, fontHeight, fontHeight);
            super.setText(spannableText, type);
        } else {
            super.setText(text, type);
        }
    }

    public static class EntryList {
        List<Entry> entries = new ArrayList<>();

        /**
         * True only when removeRange removed at least one mention; otherwise both sentinel values
         * are still there.
         */
        static boolean isRange(int[] range) {
            return range != null
                    && range.length == 2
                    && range[0] != Integer.MAX_VALUE
                    && range[1] != Integer.MIN_VALUE;
        }

        public void add(Entry entry) {
            entries.add(entry);
        }

        void addAll(List<Entry> list) {
            entries.addAll(list);
        }

        void clear() {
            entries.clear();
        }

        public List<Entry> getEntries() {
            return entries;
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        /**
         * Starts from sentinel bounds that any removed mention replaces; removed mentions leave
         * the list for good.
         */
        int[] removeRange(int start, int deleteCnt) {
            int[] range = new int[2];
            range[0] = Integer.MAX_VALUE;
            range[1] = Integer.MIN_VALUE;

            Iterator<Entry> iter = entries.iterator();
            while (iter.hasNext()) {
                Entry entry = iter.next();
                if (entry != null && entry.inRange(start, deleteCnt)) {
                    range[0] = Math.min(range[0], entry.getStart());
                    range[1] = Math.max(range[1], entry.getEnd());
                    iter.remove();
                }
            }
            return range;
        }

        void updateOffset(int start, int offset) {
            for (Entry entry : entries) {
                // A strict comparison, so mentions ending exactly at start keep their offsets.
                if (entry != null && entry.getEnd() > start) {
                    entry.setOffset(offset);
                }
            }
        }
    }

    public static class Entry {
        private final IFriend friend;
        private final String text;
        private final String name;
        private int start;
        private final int length;

        public Entry(IFriend friend, int start) {
            this(friend, friend.getName(), start);
        }

        public Entry(IFriend friend, String name, int start) {
            this.friend = friend;
            // The stored text carries a trailing space while name has none; "Bob" gives "@Bob "
            // with a length of 5.
            this.text = "@" + name + " ";
            this.name = "@" + name;
            this.start = start;
            this.length = text.length();
        }

        private String getText() {
            return text;
        }

        public int getEnd() {
            return start + length;
        }

        public IFriend getFriend() {
            return friend;
        }

        public int getLength() {
            return length;
        }

        public String getName() {
            return name;
        }

        public int getStart() {
            return start;
        }

        public boolean inRange(int start, int deleteCnt) {
            // Both bounds are inclusive, so an insertion exactly at a mention's start or end also
            // counts as inside it.
            return start >= this.start && start + deleteCnt <= getEnd();
        }

        public void setOffset(int offset) {
            start += offset;
        }
    }
}
