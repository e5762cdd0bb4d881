/*
 * Immutable value naming one emoji and the half-open character range [start, end) where it was
 * found. Equality covers all three fields, so the emoji must be non-null or equals and hashCode
 * throw.
 */
package com.dalrolio.chatservice.emoj.model;

public final class EmojiRange {

    public final int start;
    public final int end;
    public final Emoji emoji;

    public EmojiRange(int start, int end, Emoji emoji) {
        this.start = start;
        this.end = end;
        this.emoji = emoji;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EmojiRange that = (EmojiRange) o;

        if (start != that.start) return false;
        if (end != that.end) return false;
        return emoji.equals(that.emoji);

    }

    @Override
    public int hashCode() {
        // For example, start 2, end 4 and emoji hash h give (2*31+4)*31+h, which is 2046+h.
        int result = start;
        result = 31 * result + end;
        result = 31 * result + emoji.hashCode();
        return result;
    }
}
