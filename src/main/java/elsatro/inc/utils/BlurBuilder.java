/*
 * Takes a snapshot of a view that is already laid out and blurs it. The view is drawn into a
 * bitmap at 0.4 of its size. A box blur then runs along the rows and along the columns of its
 * pixel array, and the result is written back into the same bitmap.
 */
package elsatro.inc.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a blurred snapshot of a view, in plain Java: the view is drawn into a scaled-down bitmap
 * whose pixels are then box blurred.
 *
 */
public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 4;

    public static Bitmap blur(View view) {
        // A 1080 by 600 view gives 432 by 240. The floor of 1 keeps createBitmap from getting a
        // zero size when the view has not been measured.
        int width = Math.max(1, Math.round(view.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(view.getHeight() * BITMAP_SCALE));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the view draw at its own size into the smaller bitmap.
        canvas.scale(BITMAP_SCALE, BITMAP_SCALE);
        view.draw(canvas);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A horizontal pass then a vertical one make a square box blur.
        pixels = boxBlur(pixels, width, height, 1, width);
        // The vertical pass reads each column as a line: pixels a whole row apart, with columns 1
        // apart.
        pixels = boxBlur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours along one direction: the image is read as lines of
     * the given length, step apart, lineStep apart from each other.
     */
    private static int[] boxBlur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] out = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends of the line, so edge pixels average fewer
                // samples. With radius 4, i = 0 uses 5 pixels and interior pixels use 9.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int pixel = pixels[base + k * step];
                    // The unsigned shift keeps alpha positive for opaque pixels.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }
}
