/*
 * Turns recognized emoji sequences in a Spannable into image spans, in place.
 * EmojiManager.findAllEmojis supplies the character ranges, and each range gets an EmojiSpan sized
 * to emojiSize. A range is skipped if an EmojiSpan already starts at its start position, so
 * running this again on the same text adds no duplicate spans.
 */
package com.dalrolio.chatservice.emoj.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.EmojiReplacer;
import com.dalrolio.chatservice.emoj.model.EmojiRange;
import com.dalrolio.chatservice.emoj.model.EmojiSpan;

import java.util.ArrayList;
import java.util.List;

public class ChatEmojiReplacerImpl implements EmojiReplacer {

    @Override
    public void replaceWithImages(Context context, Spannable spannable, float emojiSize, float emojiScale, EmojiReplacer replacer) {
        EmojiManager manager = EmojiManager.getInstance();
        int start = 0;
        int end = spannable.length();
        EmojiSpan[] spans = spannable.getSpans(start, end, EmojiSpan.class);
        // positions that already carry an emoji span are skipped
        final List<Integer> skipList = new ArrayList<>(spans.length);
        for (EmojiSpan span : spans) {
            // Only the start offsets are kept, so a found range counts as already handled when its
            // start matches, even if its end differs.
            int sstart = spannable.getSpanStart(span);
            skipList.add(sstart);
        }
        List<EmojiRange> findAllEmojis = manager.findAllEmojis(spannable);
        for (int i=0; i<findAllEmojis.size(); i++){
            EmojiRange range = findAllEmojis.get(i);
            if(!skipList.contains(range.start)){
                // A throwaway span is built only to test whether the emoji yields a drawable;
                // emojis with no image stay as plain text.
                Drawable deferredDrawable = new EmojiSpan(context , range.emoji, emojiSize).getDrawable();
                if(deferredDrawable != null){
                    // A new span is attached. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                    // outside the emoji span.
                    spannable.setSpan(new EmojiSpan(context , range.emoji, emojiSize), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }

}
