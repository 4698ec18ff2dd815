/*
 * Builds a dimmed full-screen FrameLayout holding a centred white box, with children made from the
 * constructor arguments. It is shown by adding that overlay to the activity's android.R.id.content
 * view, not by opening a window. show and dismiss add and remove the same rootView and track it
 * with the showing flag, so repeated calls are ignored. Button taps and outside taps both end in
 * dismiss, which calls the OnDismissListener after the overlay is removed.
 */
package com.soldania.shop.ui.widget.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal alert drawn over the activity's content: an icon, a title, a message and a row of
 * buttons. A tap on a button reports its position to the OnItemClickListener and then dismisses
 * the alert. With setCancelable(true) a tap outside the box dismisses it too.
 */
public class AlertView {

    public enum Style {
        Alert
    }

    /**
     * Position reported for the cancel button; the other buttons count from 0.
     */
    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private final FrameLayout rootView;
    private TextView tvMsg;
    /**
     * Read when the tap happens, so changing it while shown affects the next outside tap.
     */
    private boolean cancelable = true;
    /**
     * Set only once the overlay has actually been added, and cleared on dismiss.
     */
    private boolean showing;

    public AlertView(int iconRes, String title, String msg, String cancel, String[] destructive,
                     String[] others, Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x80000000);
        // The clickable overlay takes every touch on the dimmed area, so the activity's views
        // below cannot be tapped while the alert is up.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        // The box consumes taps inside it, so they never reach the overlay's listener and never
        // dismiss the alert.
        box.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DeviceUtils.dpToPx(context, 8));
        box.setBackground(background);
        box.setPadding(0, DeviceUtils.dpToPx(context, 16), 0, 0);

        // Resource id 0 means no icon.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(context, 48), DeviceUtils.dpToPx(context, 48));
            iconParams.bottomMargin = DeviceUtils.dpToPx(context, 8);
            box.addView(icon, iconParams);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextColor(0xFF333333);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(DeviceUtils.dpToPx(context, 16), 0, DeviceUtils.dpToPx(context, 16), DeviceUtils.dpToPx(context, 8));
            box.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tvMsg = new TextView(context);
        tvMsg.setTextColor(0xFF666666);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setPadding(DeviceUtils.dpToPx(context, 16), 0, DeviceUtils.dpToPx(context, 16), DeviceUtils.dpToPx(context, 16));
        // Must come after tvMsg is created; a null or empty msg hides the message line.
        setMsg(msg);
        box.addView(tvMsg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Buttons in the order cancel, destructive, others; positions count destructive then others.
        List<String> texts = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        // Example: cancel "No", destructive {"Delete"}, others {"Save"} give the texts No, Delete,
        // Save with positions -1, 0, 1.
        if (cancel != null) {
            texts.add(cancel);
            positions.add(CANCELPOSITION);
        }
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                texts.add(text);
                positions.add(position++);
            }
        }
        if (others != null) {
            for (String text : others) {
                texts.add(text);
                positions.add(position++);
            }
        }
        if (!texts.isEmpty()) {
            View line = new View(context);
            line.setBackgroundColor(0xFFE5E5E5);
            box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // One or two buttons share a row with equal weight; three or more stack vertically at
            // full width. Each button is 46 dp tall, with 1 px dividers between buttons.
            boolean horizontal = texts.size() <= 2;
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            for (int i = 0; i < texts.size(); i++) {
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xFFE5E5E5);
                    buttons.addView(divider, horizontal ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                            : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                buttons.addView(createButton(texts.get(i), positions.get(i)), horizontal
                        ? new LinearLayout.LayoutParams(0, DeviceUtils.dpToPx(context, 46), 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 46)));
            }
            box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The box is fixed at 280 dp wide and as tall as its content, centred in the overlay.
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(DeviceUtils.dpToPx(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rootView.addView(box, boxParams);
    }

    /**
     * The position is captured per button. The listener runs before dismiss, so isShowing is still
     * true inside onItemClick.
     */
    private TextView createButton(String text, final int position) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(position == CANCELPOSITION ? 0xFF999999 : 0xFF1E88E5);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a context with no Activity in its
     * chain yields null.
     */
    private ViewGroup findContentView() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return (ViewGroup) ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Can be called after construction, even while shown, to replace or hide the message.
     */
    public void setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows nothing when the context belongs to no activity. A second call while shown does
     * nothing.
     */
    public void show() {
        if (showing) {
            return;
        }
        ViewGroup contentView = findContentView();
        if (contentView == null) {
            return;
        }
        // Covers the whole content area and is added last, so it draws above the activity's views.
        contentView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared first, so a dismiss called again from the listener returns early.
        showing = false;
        // The parent is looked up at dismiss time rather than kept from show.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
