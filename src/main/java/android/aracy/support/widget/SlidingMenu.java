/*
 * Wraps the activity's content view in a FrameLayout whose lowest child is the inflated menu. The
 * menu opens by shifting the content right and dimming it. attachToActivity and setMenu must both
 * run before any show call. In onInterceptTouchEvent, a rightward swipe past the touch slop opens
 * the menu and a leftward one closes it, switching at once rather than following the finger.
 */
package android.aracy.support.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that lies behind the activity's content and shows when the content slides aside, by
 * toggle() or by a sideways swipe outside the ignored views.
 */
public class SlidingMenu extends FrameLayout {
    /**
     * SLIDING_CONTENT and LEFT are accepted from callers but change nothing here.
     */
    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final List<View> ignoredViews = new ArrayList<View>();
    private View menuView;
    private View contentView;
    private int behindOffset;
    /**
     * MARGIN opens only from the left tenth of the width, FULLSCREEN opens from anywhere, and NONE
     * disables swiping.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float fadeDegree;
    private boolean menuShowing;
    private float downX;
    private final int touchSlop;

    public SlidingMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setMode(int mode) {
        // Only the left menu is offered.
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content into this menu, in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Takes the first child of the content frame, so setContentView must already have run.
        // slideStyle is not used.
        ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView = frame.getChildAt(0);
        frame.removeView(contentView);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        // Hidden until showMenu, so it takes no touches while closed.
        menuView.setVisibility(GONE);
        // Index 0 places the menu below the content, so the shifted content uncovers it.
        addView(menuView, 0);
    }

    public void clearIgnoredViews() {
        ignoredViews.clear();
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        // With a width of 1080 and an offset of 200, the menu is 880 wide and the content moves
        // 880 to the right, leaving 200 of it in view.
        int width = getWidth() - behindOffset;
        // Before layout the width is 0, which makes this value negative. The menu then fills the
        // parent and the content stays in place.
        menuView.getLayoutParams().width = width > 0 ? width : LayoutParams.MATCH_PARENT;
        menuView.setVisibility(VISIBLE);
        menuView.requestLayout();
        contentView.setTranslationX(width > 0 ? width : 0);
        // A fadeDegree of 0.4 leaves the content at 0.8 opacity.
        contentView.setAlpha(1f - fadeDegree / 2);
    }

    public void showContent() {
        menuShowing = false;
        menuView.setVisibility(GONE);
        contentView.setTranslationX(0);
        contentView.setAlpha(1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the children unchanged.
        if (touchModeAbove == TOUCHMODE_NONE || isIgnored(event)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - downX;
            // On a 1080-wide view in margin mode, an opening swipe must start left of 108 px. A
            // closing swipe works from any start.
            boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || downX < getWidth() / 10f;
            if ((dx > touchSlop && !menuShowing && fromEdge) || (dx < -touchSlop && menuShowing)) {
                toggle();
                // Returning true takes the rest of the gesture from the children, which receive a
                // cancel.
                return true;
            }
        }
        return false;
    }

    private boolean isIgnored(MotionEvent event) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            // Uses raw screen coordinates because getGlobalVisibleRect reports screen positions. A
            // view that is not visible on screen is skipped.
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
