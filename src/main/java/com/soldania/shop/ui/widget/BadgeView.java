/*
 * Styles itself in the constructor as white 11sp text on a red rounded pill at least 16dp wide.
 * Through setText it hides itself whenever hideOnNull is on and the text is empty or "0".
 * setBadgeGravity and setBadgeMargin adjust the FrameLayout.LayoutParams set here.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red round count badge laid over a target view. setTargetView puts the target and the badge
 * into one FrameLayout in the target's place.
 */
public class BadgeView extends TextView {

    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF3B30);
        background.setCornerRadius(9 * density);
        setBackground(background);
        // Right-top gravity puts the badge in the target's top right corner. setBadgeGravity and
        // setBadgeMargin cast to FrameLayout.LayoutParams, so the params must stay of that type.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        // Re-applies the visibility rule now that hideOnNull is true, so a new empty badge starts
        // hidden.
        setText(getText(), BufferType.NORMAL);
    }

    public void setTargetView(View target) {
        // Detaches from any earlier parent first, so calling this again moves the badge rather
        // than adding it twice.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A FrameLayout parent already stacks its children, so the badge is simply added last and
        // draws over the target.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else if (parent != null) {
            // Otherwise a new FrameLayout takes the target's index and layout params, for example
            // index 2 with weight 1 in a LinearLayout. It holds the target at full size with the
            // badge above it.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int margin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
    }

    /**
     * With hideOnNull the badge is hidden while its text is empty or "0".
     */
    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        setText(getText(), BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only empty text or exactly "0" counts as empty: "00" or " 0" keep the badge visible.
        boolean empty = TextUtils.isEmpty(text) || "0".contentEquals(text);
        setVisibility(hideOnNull && empty ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }
}
