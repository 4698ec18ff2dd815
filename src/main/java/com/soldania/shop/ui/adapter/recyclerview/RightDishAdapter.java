/*
 * Flattens a list of SpecialDish groups into one scrolling list in which each group gives a header
 * row followed by one row per Special. Positions are mapped back to a group or item by walking the
 * groups and skipping size plus one rows per group. The row total is computed once in the
 * constructor, so it stays fixed even if the group lists change later. Add and minus taps change
 * the Special's count in place, animate the count and minus views through updateCount, and then
 * report the view and position to the ChildViewChangeListener. An add is refused while any item of
 * the opposing special type already has a count.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.listener.ChildViewChangeListener;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.SpecialDish;
import com.soldania.shop.util.ToastUtils;

import java.util.List;

/**
 * 特价菜品分组列表适配器，包含分类标题和菜品两种条目
 */
public class RightDishAdapter extends RecyclerView.Adapter {
    /**
     * Used only as the Glide request context when loading dish pictures.
     */
    private Context mContext;
    /**
     * Held by reference, so counts written by the click handlers go straight into these shared
     * Special objects.
     */
    private List<SpecialDish> mSpecialDishes;
    /**
     * Cached total row count served by getItemCount; only the constructor sets it.
     */
    private int mItemCount;

    /**
     * View types returned by getItemViewType; onCreateViewHolder gives the dish layout to any
     * value other than MENU_TYPE.
     */
    private final int MENU_TYPE = 0;
    private final int DISH_TYPE = 1;
    private final int HEAD_TYPE = 2;

    /**
     * Told after each count change, with the tapped view and the bound position; when null, counts
     * still change but no one is notified.
     */
    private ChildViewChangeListener mShopCartImp;
    public RightDishAdapter(Context context, List<SpecialDish> specialDishes,ChildViewChangeListener shopCartImp) {
        mContext = context;
        mSpecialDishes = specialDishes;
        mShopCartImp = shopCartImp;
        // One header row per group plus one row per special: groups of 3 and 2 specials give 2 + 3
        // + 2 = 7 rows.
        mItemCount = mSpecialDishes.size();
        for (SpecialDish specialDish:mSpecialDishes){
            mItemCount += specialDish.getSpecials().size();
        }
    }

    /**
     * Builds a fresh exit animation: over 500 ms the view spins two full turns around its centre,
     * slides right by four times its own width and fades from opaque to transparent, all sharing
     * one interpolator. A new instance is built per call because updateCount attaches a separate
     * end listener to each view's animation.
     */
    private Animation getHiddenAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                4f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f - 0f);
        set.addAnimation(translate);
        Animation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);
        set.setDuration(500);// AnimationSet使用的时长
        return set;

    }


    /**
     * Entry counterpart of getHiddenAnimation: the view starts two widths to the right and
     * transparent, then over 500 ms spins two turns while sliding back to its laid-out place and
     * fading in.
     */
    private Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(translate);

        Animation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);
        set.setDuration(500);// AnimationSet使用的时长
        return set;

    }

    /**
     * Refreshes the count and minus views after a tap. A count of exactly 1 on views not yet shown
     * means the dish just left zero, so only then do the views animate in. Otherwise only the text
     * is updated.
     */
    private void updateCount(final DishViewHolder dishHolder, final Special special) {
        int count = special.getCount();
        if (count > 0) {
            if (count == 1 && dishHolder.item_special_count.getVisibility() != View.VISIBLE) {
                dishHolder.item_special_count.setAnimation(getShowAnimation());
                dishHolder.item_special_minus.setAnimation(getShowAnimation());
            }
            // The views are made visible after the animation is attached, so views that were GONE
            // show up and play it when next drawn.
            dishHolder.item_special_minus.setVisibility(View.VISIBLE);
            dishHolder.item_special_count.setVisibility(View.VISIBLE);
            dishHolder.item_special_count.setText(count + "");

        } else {
            // At zero the views are not hidden at once; they play the exit animation first and
            // only become GONE in its end callback.
            Animation countHiddenAnimation = getHiddenAnimation();
            Animation minusHiddenAnimation = getHiddenAnimation();
            countHiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The holder may have been rebound, or the count raised again, during the 500
                    // ms, so the row's current Special is looked up by the holder's present
                    // position. The view is hidden only if that count is still zero or below. A
                    // detached holder reports position -1, and getDishByPosition(-1) never matches
                    // and returns null, which also hides the view.
                    Special bound = getDishByPosition(dishHolder.getAdapterPosition());
                    if (bound == null || bound.getCount() <= 0) {
                        dishHolder.item_special_count.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            minusHiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same check for the minus view, so it stays in step with the count view.
                    Special bound = getDishByPosition(dishHolder.getAdapterPosition());
                    if (bound == null || bound.getCount() <= 0) {
                        dishHolder.item_special_minus.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Each view gets its own animation instance because each carries its own end listener.
            dishHolder.item_special_count.startAnimation(countHiddenAnimation);
            dishHolder.item_special_minus.startAnimation(minusHiddenAnimation);
        }
    }

    /**
     * Within each group, offset 0 is the header and 1 to size are its specials; any larger offset
     * is shifted by size plus one into the next group. With groups of 3 and 2, position 5 becomes
     * 5 - 4 = 1 in the second group and returns its first special. Header positions 0 and 4 return
     * null.
     */
    public Special getDishByPosition(int pos) {
        for (SpecialDish specialDish:mSpecialDishes){
            if (pos > 0 && pos <= specialDish.getSpecials().size()){
                return specialDish.getSpecials().get(pos-1);
            }else {
                pos = pos - specialDish.getSpecials().size() -1;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Header rows sit at the running totals 0, size0 + 1, size0 + size1 + 2 and so on, and every
     * other position is a dish. With groups of 3 and 2 specials, positions 0 and 4 are headers.
     */
    @Override
    public int getItemViewType(int position) {
        int pos_tmp = 0;
        for (SpecialDish specialDish : mSpecialDishes){
            if (position == pos_tmp) {
                return MENU_TYPE;
            }else {
                pos_tmp = pos_tmp + specialDish.getSpecials().size() + 1;
            }
        }
        return DISH_TYPE;
    }

    /**
     * Returns the group only when pos is exactly its header position, and null for any dish row or
     * out-of-range position.
     */
    public SpecialDish getMenuByPosition(int pos) {
        int pos_tmp = 0;
        for (SpecialDish specialDish:mSpecialDishes){
            if (pos == pos_tmp){
                return specialDish;
            }else {
                pos_tmp = pos_tmp + specialDish.getSpecials().size() + 1;
            }
        }
        return null;
    }

    /**
     * Returns the group that owns pos, whether pos is its header (offset 0) or one of its
     * specials; with groups of 3 and 2, positions 4 to 6 all give the second group. Returns null
     * for positions past the end or below zero.
     */
    public SpecialDish getMenuOfMenuByPosition(int pos) {
        for (SpecialDish specialDish:mSpecialDishes){
            if (pos == 0){
                return specialDish;
            }else if (pos > 0 && pos <= specialDish.getSpecials().size()){
                return specialDish;
            }else {
                pos = pos - specialDish.getSpecials().size() -1;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast matches because onCreateViewHolder built the holder from the same view type.
        if (getItemViewType(position) == MENU_TYPE) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            if (menuHolder != null) {
                menuHolder.right_menu_title.setText(getMenuByPosition(position).getItenName());
                menuHolder.right_menu_layout.setContentDescription(position + "");
            }
        } else {
            final DishViewHolder dishHolder = (DishViewHolder) holder;
            if (dishHolder != null) {
                final Special special = getDishByPosition(position);
                String picUrl = special.getPicUrl();
                // The same default image serves as placeholder and error image, and the
                // transformed resource is cached on disk. A 10% size thumbnail is shown while the
                // full picture loads.
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_goods_default)
                        .error(R.mipmap.ic_goods_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
                Glide.with(mContext).asBitmap().load(picUrl).apply(options).thumbnail(0.1f).into(dishHolder.item_special_icon);
                dishHolder.item_special_name.setText(special.getName());
                // Two decimal places in the default locale, e.g. 12.5 shows as 12.50.
                dishHolder.item_special_original_amount.setText(String.format("%.2f",special.getAmount()));
                dishHolder.item_special_layout.setContentDescription(position + "");

                // On bind, visibility is set without animation, so recycled rows show the current
                // count directly and only taps animate.
                int count = special.getCount();
                if (count > 0) {
                    dishHolder.item_special_minus.setVisibility(View.VISIBLE);
                    dishHolder.item_special_count.setVisibility(View.VISIBLE);
                    dishHolder.item_special_count.setText(count + "");
                } else {
                    dishHolder.item_special_count.setVisibility(View.GONE);
                    dishHolder.item_special_minus.setVisibility(View.GONE);
                }

                // A new listener is set on every bind and captures this bind's position and
                // Special, so a recycled holder never acts on its previous item.
                dishHolder.item_special_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        //  这里判断当前的购物车中是否有特惠产品，有的话，就提示
                        SpecialDish specialDish = getMenuOfMenuByPosition(position);
                        // Looks up the group owning the tapped row to read its special type.
                        int specialType = specialDish.getSpecialType();

                        int goods_total = 0;
                        // Tapping a dish in a group of type 272 sums the counts in every group of
                        // type 274, and tapping any other type sums the counts in groups of type
                        // 272. Dishes of type 272 can therefore be added alongside each other, but
                        // an add is refused while the other side holds anything. For example, one
                        // item in a 274 group blocks every add in a 272 group.
                        if (272 == specialType) {
                            //  重新计算特惠菜套餐的总数
                            for (SpecialDish group : mSpecialDishes) {
                                if (274 == group.getSpecialType()) {
                                    for (Special groupDish : group.getSpecials()) {
                                        goods_total += groupDish.getCount();
                                    }
                                }
                            }

                        } else {
                            for (SpecialDish group : mSpecialDishes) {
                                if (272 == group.getSpecialType()) {
                                    for (Special groupDish : group.getSpecials()) {
                                        goods_total += groupDish.getCount();
                                    }
                                }
                            }

                        }


                        // On refusal, neither the count nor the listener is touched.
                        if (goods_total > 0) {
                            ToastUtils.show("特价菜与套餐不可同享");
                            return;
                        }
                        // The count is written into the shared Special before the views update and
                        // before the listener is told, so the listener sees the new value in the
                        // model.
                        int count = special.getCount();
                        count++;
                        special.setCount(count);
                        updateCount(dishHolder, special);

                        if (mShopCartImp != null) {
                            mShopCartImp.add(view, position);
                        }
                    }
                });

                dishHolder.item_special_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        // Stops at zero, so this button never takes a count below zero.
                        if (special.getCount() <= 0) {
                            return;
                        }
                        SpecialDish specialDish = getMenuOfMenuByPosition(position);
                        int specialType = specialDish.getSpecialType();
                        // Both type branches do the same thing: decrement, refresh the views, then
                        // notify the listener.
                        if (272 == specialType) {
                            int count = special.getCount();
                            count--;

                            special.setCount(count);
                            updateCount(dishHolder, special);
                            if (mShopCartImp != null) {

                                mShopCartImp.remove(view, position);
                            }
                        } else {
                            int count = special.getCount();
                            count--;

                            special.setCount(count);
                            updateCount(dishHolder, special);
                            if (mShopCartImp != null) {

                                mShopCartImp.remove(view, position);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // MENU_TYPE gets the header layout; every other view type gets the dish layout.
        if (viewType == MENU_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_menu, parent, false);
            return new MenuViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special, parent, false);
            return new DishViewHolder(v);
        }
    }

    //菜单条目的ViewHolder
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout right_menu_layout;
        private TextView right_menu_title;

        /**
         * Looks up the header's container and title views once per holder.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);

            this.right_menu_layout = (LinearLayout) itemView.findViewById(R.id.linearlayout_toptitle);
            this.right_menu_title = (TextView) itemView.findViewById(R.id.textview_category_title);
        }
    }


    //菜品条目的ViewHolder
    private class DishViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_special_layout;
        private ImageView item_special_icon;
        private TextView item_special_name, item_special_original_amount;
        private ImageView item_special_add, item_special_minus;
        private TextView item_special_count;

        /**
         * Looks up the dish row's views once per holder; the bind code and the click handlers
         * reuse these references.
         */
        public DishViewHolder(View itemView) {
            super(itemView);

            item_special_layout = (LinearLayout) itemView.findViewById(R.id.item_special_layout);
            item_special_icon = (ImageView) itemView.findViewById(R.id.item_special_icon);
            item_special_name = (TextView) itemView.findViewById(R.id.item_special_name);
            item_special_original_amount = (TextView) itemView.findViewById(R.id.item_special_original_amount);
            item_special_minus = (ImageView) itemView.findViewById(R.id.item_special_minus);
            item_special_count = (TextView) itemView.findViewById(R.id.item_special_count);
            item_special_add = (ImageView) itemView.findViewById(R.id.item_special_add);
        }
    }
}
