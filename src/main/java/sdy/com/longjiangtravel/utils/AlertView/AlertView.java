/*
 * Builds a title, a message and a column of text buttons from a layout, and attaches them to the
 * activity's content frame: centred in Alert style, at the bottom in ActionSheet style. The
 * constructor makes all the buttons: destructive labels first, then the others, then cancel last.
 * Each click reports the button's position to the listener and then removes the view. show()
 * attaches the view once.
 */
package sdy.com.longjiangtravel.utils.AlertView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdy.com.longjiangtravel.R;

/**
 * A title, a message and buttons over the activity's content: centred (Alert) or at the bottom
 * (ActionSheet).
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Needs an Activity context, because the view is added to the window's content frame.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.w_alertview, decorView, false);
        // The cast below needs w_alert_content to sit directly in a FrameLayout, and the gravity
        // is set before the view is attached.
        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.w_alert_content);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;
        setText((TextView) rootView.findViewById(R.id.w_alert_title), title);
        setText((TextView) rootView.findViewById(R.id.w_alert_msg), msg);
        // Positions follow this merged list: with destructive {"X"} and others {"A", "B"}, the
        // buttons report 0, 1 and 2, and cancel reports -1.
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        for (int i = 0; i < items.size(); i++) {
            addButton(content, items.get(i), i);
        }
        // A null cancel label means no cancel button is added.
        if (cancel != null) {
            addButton(content, cancel, -1);
        }
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // A null or empty title or message hides its view, so it leaves no blank gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void addButton(ViewGroup parent, String text, final int position) {
        TextView button = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.w_alert_item, parent, false);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the view is removed.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        parent.addView(button);
    }

    public void show() {
        // Guards against adding the view twice when show() is called again.
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
        }
    }

    private void dismiss() {
        decorView.removeView(rootView);
    }
}
