/*
 * A base activity whose window is shaped as a bottom sheet. initWindow sets the window to full
 * display width and 190 dp high, anchored at the bottom over a dimmed background, and
 * onConfigurationChanged applies it again. Touches are consumed here, and a press outside the
 * content closes the screen with a slide-out animation.
 */
package android.youda.com.share;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.youda.com.R;
import android.youda.com.utils.DpUtils;

/**
 * Base for bottom-sheet screens: no title, slides in from the bottom, closes on a touch outside
 * contentLayout. Subclasses must set contentLayout before touches arrive.
 */
public class YoudaBaseActivity extends Activity {
    protected FrameLayout contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before any content is set, so it comes before super.onCreate and before the
        // subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.youda_bottom_in, 0);

    }

    /**
     * onCreate does not call this, so subclasses call it after setting their content; both
     * orientations get the same 190 dp height and the full display width.
     */
    protected void initWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height;
        int width;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = DpUtils.dip2px(190);
            width = dm.widthPixels;
        } else {
            height = DpUtils.dip2px(190);
            width = dm.widthPixels;
        }
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = height;
        wl.width = width;
        wl.alpha = 1.0f;//设置透明度
        wl.dimAmount = 0.5f;//设置背景变暗程度
        wl.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(wl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the display width, so the window size is worked out again.
        initWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Example: with contentLayout 1080×500, a press at y = 525 passes the 520 limit and closes the
     * screen, while one at y = 515 does not. Returning true consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch more than 10 px left of or above contentLayout, 10 px past its right edge or
        // 20 px below it closes the screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getX() < -10 || event.getY() < -10
                || event.getX() >= contentLayout.getWidth() + 10 || event.getY() >= contentLayout.getHeight() + 20)) {
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after finish so the closing slide-out replaces the default exit animation.
        overridePendingTransition(0, R.anim.youda_bottom_out);
    }

    protected void toast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Recolors the toast's own message view and moves the toast to the bottom of the screen.
        TextView v = toast.getView().findViewById(android.R.id.message);
        v.setTextColor(Color.parseColor("#333333"));
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();

    }
}
