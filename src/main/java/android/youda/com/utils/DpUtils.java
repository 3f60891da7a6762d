package android.youda.com.utils;

import android.content.res.Resources;

/**
 * Converts dp to pixels by the display's density.
 */
public class DpUtils {

    public static int dip2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
