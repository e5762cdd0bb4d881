/*
 * Turns an encoded String into text. Its UTF-8 bytes from index begin up to the first '~' are
 * copied into a buffer, ByteCodec.decode is applied to the buffer's array, and the output is read
 * as UTF-8.
 */
package com.dx.mobile.risk.engine.codec.com.security.shell._sre_;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StringDecoder {

    public static Object decode(Object encString, int begin) {
        Object decoded;
        try{
            String text;
            // encString must be a String; any other type fails the cast with ClassCastException.
            byte[] bytes = ((String)encString).getBytes("UTF-8");
            int length = bytes.length;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);

            for(int i = begin; i < length; ++i) {
                byte current = bytes[i];
                // '~' ends the encoded part
                if (current == 126) {
                    // The array passed on always has the full input length, and bytes past those
                    // copied stay zero.
                    text = new String(ByteCodec.decode(buffer.array(), 0), "UTF-8");
                    return text;
                }

                buffer.put(current);
            }

            byte[] collected = buffer.array();
            text = new String(ByteCodec.decode(collected, 0), "UTF-8");
            decoded = text;
        }catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }

        return decoded;
    }

    /**
     * Throws the checked exception unchanged without declaring it, because the cast to T is
     * unchecked. The RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
