/*
 * Converts lengths for the screen that the context's resources describe.
 */
package elsatro.inc.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions that depend on the screen.
 *
 */
public class ScreenUtils {

    /**
     * Converts dp to pixels at the display's density.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so at 480 dpi the factor is 3 and 10 dp becomes 30 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
