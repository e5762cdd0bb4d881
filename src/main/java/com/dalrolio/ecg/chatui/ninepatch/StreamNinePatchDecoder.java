/*
 * Turns any image stream into a stretchable NinePatchDrawable for Glide. decode first lets
 * BitmapFactory read the stream. If the bitmap already carries a valid chunk, only the padding is
 * read from it. Otherwise marks scans the four border lines, chunk serializes the result, and the
 * border is cropped away. The returned resource reports the bitmap's byte count as its size.
 */
package com.dalrolio.ecg.chatui.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Glide decoder for the bubble nine-patches on the CDN. A compiled nine-patch carries its chunk;
 * a raw .9.png has its stretch and padding marks in a 1 px black border, which is read here into
 * a chunk and cut off.
 */
public class StreamNinePatchDecoder implements ResourceDecoder<InputStream, NinePatchDrawable> {

    /**
     * Written into every color slot of a chunk built here, one slot per region.
     */
    private static final int NO_COLOR = 0x00000001;
    /**
     * Only a pixel exactly equal to this value counts as a mark, so partly transparent or blended
     * border pixels are read as unmarked.
     */
    private static final int BORDER = 0xFF000000;

    private final Context mContext;

    public StreamNinePatchDecoder(Context context) {
        // The application context is kept, so a decoder held by Glide does not hold on to a
        // shorter-lived context.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Accepts every stream; data that is not an image is caught in decode, which then returns
        // null.
        return true;
    }

    @Nullable
    @Override
    public Resource<NinePatchDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(source);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect padding = new Rect();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            // A border needs one pixel on each side plus at least one content pixel, so images
            // under 3 px in either direction are rejected.
            if (bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
                return null;
            }
            List<Integer> xDivs = marks(bitmap, true, 0);
            List<Integer> yDivs = marks(bitmap, false, 0);
            // The bottom row and right column mark the content area, which becomes the padding.
            List<Integer> xPad = marks(bitmap, true, bitmap.getHeight() - 1);
            List<Integer> yPad = marks(bitmap, false, bitmap.getWidth() - 1);
            int w = bitmap.getWidth() - 2;
            int h = bitmap.getHeight() - 2;
            // Example: with w 10 and bottom marks [2, 7], left padding is 2 and right padding is
            // 10 - 7 = 3. A side with no marks gets padding 0.
            padding.set(xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
                    xPad.isEmpty() ? 0 : w - xPad.get(xPad.size() - 1), yPad.isEmpty() ? 0 : h - yPad.get(yPad.size() - 1));
            chunk = chunk(xDivs, yDivs, padding);
            // Offsets from marks already exclude the border, so they stay valid for the cropped
            // bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 1, 1, w, h);
        } else {
            ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
            // The offsets follow the header that chunk() writes (left 12, right 16, top 20, bottom
            // 24), reordered into Rect's left, top, right, bottom.
            padding.set(buffer.getInt(12), buffer.getInt(20), buffer.getInt(16), buffer.getInt(24));
        }
        final Bitmap image = bitmap;
        return new DrawableResource<NinePatchDrawable>(new NinePatchDrawable(mContext.getResources(), image, chunk, padding, null)) {
            @NonNull
            @Override
            public Class<NinePatchDrawable> getResourceClass() {
                return NinePatchDrawable.class;
            }

            @Override
            public int getSize() {
                // Glide's cache size accounting uses the pixel memory of the drawn bitmap.
                return image.getByteCount();
            }

            @Override
            public void recycle() {
            }
        };
    }

    /**
     * Start and end offsets (inside the border) of each black run along the top/bottom row
     * (horizontal) or the left/right column.
     */
    private static List<Integer> marks(Bitmap bitmap, boolean horizontal, int line) {
        List<Integer> divs = new ArrayList<>();
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        boolean inside = false;
        for (int i = 0; i < length; i++) {
            // The +1 skips the corner pixel, so offset i maps to content pixel i of the cropped
            // image.
            int pixel = horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1);
            boolean black = pixel == BORDER;
            // A divider is recorded at each switch between mark and non-mark. Example: length 10
            // with marks on pixels 3 to 5 gives [3, 6].
            if (black != inside) {
                divs.add(i);
                inside = black;
            }
        }
        if (inside) {
            // A run that reaches the last pixel is closed at length, so the list always has an
            // even size.
            divs.add(length);
        }
        return divs;
    }

    /**
     * The serialized Res_png_9patch layout that NinePatch reads.
     */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        // n x-dividers and m y-dividers split the image into (n + 1) * (m + 1) regions; for
        // example, 2 and 2 give 9.
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        // A 32-byte header is followed by the dividers and colors as 4-byte ints, in native order
        // to match how decode reads compiled chunks.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        // The two divider offset fields are written as 0, as is the color offset after the
        // padding.
        buffer.putInt(0).putInt(0);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
