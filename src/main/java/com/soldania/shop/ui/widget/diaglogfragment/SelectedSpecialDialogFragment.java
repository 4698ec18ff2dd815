/*
 * Shows a bottom panel that lists the specials chosen so far, with a badge giving their total
 * quantity, and lets the user raise, lower or clear those quantities. The rows come from the
 * SpecialDish list passed in the arguments under "specialDishes": specials of type 274 come first,
 * then type 272, and only those with a count above zero appear. mSpecials holds Special objects
 * taken from mSpecialDishes, so a count changed on a row is also seen when totals are summed over
 * the dishes. The adapter reports each change through add and remove, which refresh the badge and
 * post EventUpdateSelectedSpecial. Showing and dismissing slide the panel in and out over 200 ms.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldania.shop.R;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.listener.ChildViewChangeListener;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.SpecialDish;
import com.soldania.shop.models.event.EventSelectedSpecialFinish;
import com.soldania.shop.models.event.EventUpdateSelectedSpecial;
import com.soldania.shop.ui.adapter.recyclerview.PopSpecialAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChildViewChangeListener so the row adapter can call add and remove with the position
 * of the row that changed.
 */
public class SelectedSpecialDialogFragment extends DialogFragment implements View.OnClickListener, ChildViewChangeListener{

    protected Context mContext;
    private LinearLayout mPopLayout;
    private LinearLayout mLlClear;
    private RecyclerView mRvSelectedSpecial;
    private TextView mTvSelectNum;
    private TextView mTvSelected;
    private TextView mTvSelectedFinish;
    private PopSpecialAdapter mSpecialAdapter;
    /**
     * Dish list read from the arguments; it is the source for totals, for clearing and for
     * rebuilding the visible rows.
     */
    List<SpecialDish> mSpecialDishes;
    /**
     * The visible rows. The adapter is given this same list object, so it is cleared and refilled
     * rather than reassigned.
     */
    private List<Special> mSpecials;
    /**
     * Told when the hide starts, not when the dialog is gone.
     */
    private ShopCartDialogImp mShopCartDialogImp;


    /**
     * 滑动隐藏dialog
     * @param duration
     */
    private void animationHide(int duration) {
        // Slides the panel 1000 px down. The fragment is removed only when the animation ends,
        // because dismiss is overridden to land here.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator.ofFloat(mPopLayout, "translationY", 0f, 1000f).setDuration(duration);
        animatorSet.playTogether(translation);
        animatorSet.start();
        // Fires as the slide begins, before the dialog has closed.
        if (mShopCartDialogImp != null) {
            mShopCartDialogImp.dialogDismiss();
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the superclass dismiss directly; calling dismiss() would come back into
                // this method and start another slide.
                SelectedSpecialDialogFragment.super.dismiss();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 滑动显示dialog
     * @param duration
     */
    private void animationShow(int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts 1000 px below its resting place and slides up to 0.
        ObjectAnimator translation = ObjectAnimator.ofFloat(mPopLayout, "translationY", 1000f, 0f).setDuration(duration);
        animatorSet.playTogether(translation);
        animatorSet.start();
    }

    /**
     * Sums counts over every special of every dish, not just the rows shown; e.g. counts 2 and 0
     * under one dish plus 3 under another give 5. Dishes whose list fails isNotEmpty add nothing.
     */
    private int getTotalCount() {
        int count = 0;
        for (SpecialDish specialDish : mSpecialDishes) {
            List<Special> specials = specialDish.getSpecials();
            if (CollectionUtils.isNotEmpty(specials)) {
                for (Special special : specials) {
                    count += special.getCount();
                }
            }
        }
        return count;
    }

    private void showTotalCount() {
        int count = getTotalCount();
        // The badge is hidden at zero, so a "0" is never shown.
        if(count > 0) {
            mTvSelectNum.setVisibility(View.VISIBLE);
            // Appending "" turns the int into text; passing the int alone to setText would be read
            // as a string resource id.
            mTvSelectNum.setText(count + "");
        } else {
            mTvSelectNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Runs the pending transaction now so onCreateDialog and initViews have set mPopLayout
        // before the animation targets it.
        manager.executePendingTransactions();
        animationShow(200);
    }

    @Override
    public void dismiss() {
        // Every dismiss, including those from clear and remove, goes through the slide-out.
        animationHide(200);
    }

    /**
     * Looks views up on the dialog, so it must run after the content view is set; onCreateDialog
     * calls it.
     */
    public void initViews(Dialog view) {
        mPopLayout = (LinearLayout) view.findViewById(R.id.ll_pop);
        mLlClear = (LinearLayout) view.findViewById(R.id.ll_clear);
        mRvSelectedSpecial = (RecyclerView) view.findViewById(R.id.rv_selected_special);
        mRvSelectedSpecial.setLayoutManager(new LinearLayoutManager(mContext));
        // Expects the arguments to hold a SpecialDish list under "specialDishes"; the cast is
        // unchecked.
        mSpecialDishes = (List<SpecialDish>) getArguments().getSerializable("specialDishes");
        List<Special> specials1 = new ArrayList<>();
        for (SpecialDish specialDish : mSpecialDishes) {
            int specialType = specialDish.getSpecialType();
            List<Special> specials = specialDish.getSpecials();
            // The first pass takes type 274 specials with a positive count and the second takes
            // type 272, so all 274 rows come before 272 rows and other types never show.
            if(274 == specialType) {
                if(CollectionUtils.isNotEmpty(specials)) {
                    for (Special special : specials) {
                        if(special.getCount() > 0) {
                            specials1.add(special);
                        }
                    }
                }
            }
        }
        List<Special> specials2 = new ArrayList<>();
        for (SpecialDish specialDish : mSpecialDishes) {
            int specialType = specialDish.getSpecialType();
            List<Special> specials = specialDish.getSpecials();
            if(272 == specialType) {
                if(CollectionUtils.isNotEmpty(specials)) {
                    for (Special special : specials) {
                        if(special.getCount() > 0) {
                            specials2.add(special);
                        }

                    }
                }
            }
        }
        mSpecials = new ArrayList<>();
        mSpecials.addAll(specials1);
        mSpecials.addAll(specials2);

        // The adapter gets mSpecials itself and this fragment as its change listener.
        mSpecialAdapter = new PopSpecialAdapter(getActivity(), mSpecials, this);
        mRvSelectedSpecial.setAdapter(mSpecialAdapter);

        mTvSelected = (TextView) view.findViewById(R.id.tv_selected);
        mTvSelectNum = (TextView) view.findViewById(R.id.tv_select_num);
        mTvSelectedFinish = (TextView) view.findViewById(R.id.tv_selected_finish);

        mLlClear.setOnClickListener(this);
        mTvSelected.setOnClickListener(this);
        mTvSelectedFinish.setOnClickListener(this);

        showTotalCount();
    }

    @Override
    public void onClick(View v) {
        // The finish button only posts EventSelectedSpecialFinish and does not close the panel
        // here.
        switch (v.getId()) {
            case R.id.ll_clear:
                clear();
                break;
            case R.id.tv_selected:
                dismiss();
                break;
            case R.id.tv_selected_finish:
                EventBusHelper.getInstance().post(new EventSelectedSpecialFinish());
                break;
        }
    }

    /**
     * Zeroes every special in every dish, shown or not, then closes the panel if the recomputed
     * total is zero.
     */
    public void clear() {
        for (SpecialDish specialDish : mSpecialDishes) {
            List<Special> specials = specialDish.getSpecials();
            if (CollectionUtils.isNotEmpty(specials)) {
                for (Special special : specials) {
                    special.setCount(0);
                }
            }
        }
        showTotalCount();
        int count = getTotalCount();
        if(count == 0) {
            dismiss();
        }
    }

    @Override
    public void add(View view, int position) {
        showTotalCount();
        EventBusHelper.getInstance().post(new EventUpdateSelectedSpecial());
    }

    @Override
    public void remove(View view, int position) {
        showTotalCount();
        EventBusHelper.getInstance().post(new EventUpdateSelectedSpecial());
        // Read before any rebuild, so the position still matches the list the adapter showed.
        Special special = mSpecials.get(position);
        if(special.getCount() == 0) {
            // Cleared and refilled in place because the adapter holds this list object.
            mSpecials.clear();
            List<Special> specials1 = new ArrayList<>();
            for (SpecialDish specialDish : mSpecialDishes) {
                int specialType = specialDish.getSpecialType();
                List<Special> specials = specialDish.getSpecials();
                if(274 == specialType) {
                    if(CollectionUtils.isNotEmpty(specials)) {
                        for (Special ls : specials) {
                            if(ls.getCount() > 0) {
                                specials1.add(ls);
                            }
                        }
                    }
                }
            }
            List<Special> specials2 = new ArrayList<>();
            for (SpecialDish specialDish : mSpecialDishes) {
                int specialType = specialDish.getSpecialType();
                List<Special> specials = specialDish.getSpecials();
                if(272 == specialType) {
                    if(CollectionUtils.isNotEmpty(specials)) {
                        for (Special ls : specials) {
                            if(ls.getCount() > 0) {
                                specials2.add(ls);
                            }

                        }
                    }
                }
            }
            mSpecials.addAll(specials1);
            mSpecials.addAll(specials2);
            mSpecialAdapter.notifyDataSetChanged();
        }

        int count = getTotalCount();
        // Closes the panel once nothing is selected anywhere.
        if(count == 0) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogPopFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_selected_special);
        dialog.setCanceledOnTouchOutside(true);
        // Set before initViews, which uses mContext for the layout manager.
        mContext = getActivity();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = d.getHeight();
        // Half the display height in pixels; e.g. 960 on a 1920-pixel display.
        wl.height = (int) (height * 0.5);
        window.setAttributes(wl);

        initViews(dialog);
        return dialog;
    }

    public void setShopCartDialogImp(ShopCartDialogImp shopCartDialogImp) {
        this.mShopCartDialogImp = shopCartDialogImp;
    }

    /**
     * Lets the host react as soon as the panel begins to hide.
     */
    public interface ShopCartDialogImp{
        void dialogDismiss();
    }
}
