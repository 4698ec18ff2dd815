/*
 * Registers itself as a page-change listener of the pager in the constructor. On each
 * onPageScrolled it sets the scale and card elevation of the two cards the scroll lies between,
 * fetched from the CardItemProvider by position. The direction is inferred from mLastOffset of the
 * previous callback, so callbacks must arrive in order. enableScaling animates the current card to
 * match the new flag.
 */
package com.soldania.shop.ui.widget;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.soldania.shop.listener.CardItemProvider;

/**
 * Card pager effect: while the pager scrolls, the card coming into the centre grows and rises
 * and the one leaving shrinks back to its base elevation. With scaling enabled the centred card
 * is shown 10% larger.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * A fully centred card gets base + base × 7, that is 8 times the base elevation.
     */
    private static final float MAX_ELEVATION_FACTOR = 8;

    private final ViewPager mViewPager;
    private final CardItemProvider mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardItemProvider adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
        if (currentCard != null && mScalingEnabled != enable) {
            float scale = enable ? 1.1f : 1f;
            currentCard.animate().scaleY(scale);
            currentCard.animate().scaleX(scale);
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // An offset smaller than last time means the drag moved back toward position; the first
        // callback compares with 0, so it never counts as going left.
        boolean goingLeft = mLastOffset > positionOffset;

        // Scrolling back to the left: the card on the left becomes the one coming in.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Stops when either card would lie past the last one, e.g. at the last page where position
        // + 1 equals the count.
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                // Scale runs from 1.1 at realOffset 0 to 1.0 at 1; realOffset 0.25 gives 1 + 0.1 ×
                // 0.75 = 1.075.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // With base 2 and realOffset 0.25: 2 + 2 × 7 × 0.75 = 12.5.
            currentCard.setCardElevation(baseElevation + baseElevation * (MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                nextCard.setScaleX((float) (1 + 0.1 * realOffset));
                nextCard.setScaleY((float) (1 + 0.1 * realOffset));
            }
            // Mirror of the current card: base at realOffset 0, rising to 8 × base at 1.
            nextCard.setCardElevation(baseElevation + baseElevation * (MAX_ELEVATION_FACTOR - 1) * realOffset);
        }

        // Stored only after use, so the next call can compare against it.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
