/*
 * Shows a picker panel over the activity's content frame and animates it in and out from the
 * bottom. The constructor inflates the backdrop layout without attaching it, and subclasses fill
 * contentContainer. show() attaches the root once. dismiss() plays the exit animation, detaches
 * the root only after that animation's duration, and then notifies the dismiss listener.
 * isDismissing stops repeated dismiss calls from queuing more removals while the exit animation
 * runs.
 */
package sdy.com.longjiangtravel.timePicker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import sdy.com.longjiangtravel.R;

/**
 * A picker shown at the bottom of the activity's content, over a dimmed backdrop.
 */
public class BasePickerView {
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    protected final ViewGroup contentContainer;
    private final Animation inAnim;
    private final Animation outAnim;
    private OnDismissListener onDismissListener;
    private boolean isDismissing;

    public BasePickerView(Context context) {
        // Needs an Activity context, because the panel is added to the window's content frame
        // rather than to a dialog.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // The panel is inflated with decorView as parent so it gets matching layout params, but
        // attachToRoot is false; show() adds it later.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.w_picker_base, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.w_content_container);
        inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
    }

    public void show() {
        // When the panel is already attached, a second show() does nothing and does not replay the
        // entry animation.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {
        if (isDismissing || rootView.getParent() == null) {
            return;
        }
        isDismissing = true;
        contentContainer.startAnimation(outAnim);
        // Removal waits for the out animation's duration so the panel is seen sliding away;
        // removing it at once would cut the animation short.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                isDismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            }
        }, outAnim.getDuration());
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setCancelable(boolean isCancelable) {
        rootView.setOnTouchListener(isCancelable ? onCancelableTouchListener : null);
    }

    /**
     * An ACTION_DOWN that reaches the root view starts dismissing. Returning false leaves the
     * touch unconsumed.
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };
}
