/*
 * Shows a flat list built from groups of SpecialDish, where each group takes one header row
 * followed by one row per Special. Every position lookup walks the groups, adding each group's
 * size plus one. Dish rows have add and minus buttons that change the Special's count in place,
 * refresh the row's count views through updateCount, and report the change to the ShopCartImp with
 * the bound position. Before adding, the click sums counts across groups of type 274 when the
 * row's group is type 272, or across type 272 groups otherwise, and refuses with a toast when that
 * sum is above zero.
 */
package com.soldania.shop.ui.adapter.record;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldania.shop.R;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.SpecialDish;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.ui.inter.ShopCartImp;

import java.util.List;

public class RightDishAdapter extends RecyclerView.Adapter {
    /**
     * View type ids, set in the constructor to 0, 1 and 2.
     */
    private final int MENU_TYPE;
    private final int DISH_TYPE;
    private final int HEAD_TYPE;
    private Context mContext;
    private List<SpecialDish> mSpecialDishes;
    /**
     * Total rows, one header per group plus all its specials, computed once in the constructor.
     */
    private int mItemCount;
    private ShopCartImp mShopCartImp;

    public RightDishAdapter(Context context, List<SpecialDish> specialDishes, ShopCartImp shopCartImp) {
        MENU_TYPE = 0;
        DISH_TYPE = MENU_TYPE + 1;
        HEAD_TYPE = DISH_TYPE + 1;
        this.mContext = context;
        this.mSpecialDishes = specialDishes;
        this.mShopCartImp = shopCartImp;
        // Example: two groups with 2 and 3 specials give 2 + 2 + 3 = 7 rows, with headers at
        // positions 0 and 3. The list and each group's getSpecials must be non-null here or size()
        // throws.
        mItemCount = mSpecialDishes.size();
        for (SpecialDish specialDish : mSpecialDishes) {
            mItemCount += specialDish.getSpecials().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Walks header positions: the first group's header is 0, the next is 0 + size + 1, and so
        // on. With groups of 2 and 3 specials, positions 0 and 3 are MENU_TYPE and 1, 2, 4, 5, 6
        // are DISH_TYPE.
        int index = 0;

        for (SpecialDish specialDish : mSpecialDishes) {
            if (position == index) {
                return MENU_TYPE;
            }
            index += specialDish.getSpecials().size() + 1;
        }

        return DISH_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than MENU_TYPE gets the dish layout and DishViewHolder.
        if (viewType == MENU_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_right_special_menu, parent, false);
            holder = new MenuViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_right_special_dish, parent, false);
            holder = new DishViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is worked out again from the position, and the casts below rely on it matching
        // the type the holder was created for.
        int viewType = getItemViewType(position);
        if (viewType == MENU_TYPE) {
            //菜单
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;

            if (menuViewHolder != null) {
                SpecialDish menu = getMenuByPosition(position);
                menuViewHolder.right_menu_title.setText(menu.getItenName());
                menuViewHolder.right_menu_layout.setContentDescription(position + "");
            }
        } else {
            //菜品
            final DishViewHolder dishHolder = (DishViewHolder) holder;
            if (dishHolder != null) {
                // For a position that getItemViewType calls DISH_TYPE within the item count, this
                // returns that row's Special inside its group.
                final Special special = getDishByPosition(position);
                String url = special.getPicUrl();
                // Loads the picture as a bitmap, showing the same drawable while loading and on
                // failure, caching the decoded resource on disk, and first showing a thumbnail at
                // one tenth of full size; dontAnimate skips the transition.
                Glide.with(mContext).asBitmap().load(url)
                        .placeholder(R.drawable.icon_stance)
                        .error(R.drawable.icon_stance)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().thumbnail(0.1f)
                        .dontAnimate().into(dishHolder.item_special_icon);
                dishHolder.item_special_name.setText(special.getName());
                // Two decimals in the default locale, so 12.5 shows as 12.50.
                dishHolder.item_special_original_amount.setText(String.format("%.2f", special.getAmount()));
                dishHolder.item_special_layout.setContentDescription(position + "");

                // On bind, the count sets the visibility directly with no animation; only
                // updateCount animates changes.
                final int count = special.getCount();
                if (count > 0) {
                    dishHolder.item_special_minus.setVisibility(View.VISIBLE);
                    dishHolder.item_special_count.setVisibility(View.VISIBLE);
                    dishHolder.item_special_count.setText(count + "");
                } else {
                    dishHolder.item_special_count.setVisibility(View.GONE);
                    dishHolder.item_special_minus.setVisibility(View.GONE);
                }

                // Each bind replaces the listeners, because the holder is reused for other rows;
                // they capture this bind's position, Special and holder.
                dishHolder.item_special_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own group decides which groups can block the add.
                        if (272 == getMenuOfMenuByPosition(position).getSpecialType()) {
                            int dishCount = 0;
                            for (SpecialDish specialDish : mSpecialDishes) {
                                if (274 == specialDish.getSpecialType()) {
                                    List<Special> specialList = specialDish.getSpecials();
                                    for (Special dish : specialList) {
                                        dishCount += dish.getCount();
                                    }
                                }
                            }
                            // Example: tapping add on a dish in a type 272 group while one type
                            // 274 dish has count 2 gives dishCount 2, so the toast shows and
                            // neither the count nor the cart changes.
                            if (dishCount > 0) {
                                ToastUtils.show("特价菜与套餐不可同享");
                            } else {
                                // The Special is updated first so that updateCount reads the new
                                // value; the cart is told afterwards with the clicked view and
                                // this row's position.
                                int count = special.getCount() + 1;
                                special.setCount(count);
                                updateCount(dishHolder, special);
                                if (mShopCartImp != null) {
                                    mShopCartImp.add(v, position);
                                }
                            }
                        } else {
                            // Reached for any group type other than 272, including 274. The row's
                            // own group is never summed here because its type is not 272.
                            int dishCount = 0;
                            for (SpecialDish specialDish : mSpecialDishes) {
                                if (272 == specialDish.getSpecialType()) {
                                    List<Special> specialList = specialDish.getSpecials();
                                    for (Special dish : specialList) {
                                        dishCount += dish.getCount();
                                    }
                                }
                            }
                            if (dishCount > 0) {
                                ToastUtils.show("特价菜与套餐不可同享");
                            } else {
                                int count = special.getCount() + 1;
                                special.setCount(count);
                                updateCount(dishHolder, special);
                                if (mShopCartImp != null) {
                                    mShopCartImp.add(v, position);
                                }
                            }
                        }
                    }
                });
                dishHolder.item_special_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both branches do the same thing. The count drops by one, the row
                        // updates, then the cart is told. The minus button stays clickable
                        // while its hide animation plays, so a count already at zero is left.
                        if (special.getCount() <= 0) {
                            return;
                        }
                        if (272 == getMenuOfMenuByPosition(position).getSpecialType()) {
                            int count = special.getCount() - 1;
                            special.setCount(count);
                            updateCount(dishHolder, special);
                            if (mShopCartImp != null) {
                                mShopCartImp.remove(v, position);
                            }
                        } else {
                            int count = special.getCount() - 1;
                            special.setCount(count);
                            updateCount(dishHolder, special);
                            if (mShopCartImp != null) {
                                mShopCartImp.remove(v, position);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Updates the count views in place, without a rebind. At exactly 1 on views not yet shown the
     * count has just gone up from zero, so the minus button and count play the show animation.
     */
    private void updateCount(final DishViewHolder dishHolder, Special special) {
        int count = special.getCount();
        if (count > 0) {
            if (count == 1 && dishHolder.item_special_count.getVisibility() != View.VISIBLE) {
                dishHolder.item_special_count.setAnimation(getShowAnimation());
                dishHolder.item_special_minus.setAnimation(getShowAnimation());
            }
            dishHolder.item_special_minus.setVisibility(View.VISIBLE);
            dishHolder.item_special_count.setVisibility(View.VISIBLE);
            dishHolder.item_special_count.setText(count + "");
        } else {
            // Each view gets its own animation object and listener, so each one hides itself when
            // its own animation ends.
            Animation hiddenAnimation = getHiddenAnimation();
            Animation hiddenAnimation1 = getHiddenAnimation();
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // While the 500 ms animation runs, the holder may be rebound or the count
                    // raised again, so the view is hidden only if the row it now shows still has
                    // no count. A detached holder reports position -1, and getDishByPosition(-1)
                    // returns null, which also hides it.
                    Special bound = getDishByPosition(dishHolder.getAdapterPosition());
                    if (bound == null || bound.getCount() <= 0) {
                        dishHolder.item_special_count.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hiddenAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same check as above, applied to the minus button.
                    Special bound = getDishByPosition(dishHolder.getAdapterPosition());
                    if (bound == null || bound.getCount() <= 0) {
                        dishHolder.item_special_minus.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            dishHolder.item_special_count.startAnimation(hiddenAnimation);
            dishHolder.item_special_minus.startAnimation(hiddenAnimation1);
        }
    }

    /**
     * Returns the group whose header sits exactly at position, or null for dish rows and positions
     * past the end.
     */
    public SpecialDish getMenuByPosition(int position) {
        int index = 0;
        for (SpecialDish specialDish : mSpecialDishes) {
            if (position == index) {
                return specialDish;
            }
            index += specialDish.getSpecials().size() + 1;
        }
        return null;
    }

    /**
     * Subtracts each group's span (size + 1) until the remainder falls in 1..size, which is the
     * 1-based index within that group. With groups of 2 and 3, position 4 is too large for the
     * first group and becomes 4 - 3 = 1 in the second, giving its first Special. Header position 3
     * becomes 0 and then negative, so it returns null.
     */
    public Special getDishByPosition(int position) {
        int index = position;
        for (SpecialDish specialDish : mSpecialDishes) {
            if (index > 0 && index <= specialDish.getSpecials().size()) {
                return specialDish.getSpecials().get(index - 1);
            }
            index -= (specialDish.getSpecials().size() + 1);
        }
        return null;
    }

    /**
     * Works like getDishByPosition, except that a remainder of 0 also matches, so a header and its
     * dishes both resolve to their group; && binds tighter than || here. Returns null past the
     * last row.
     */
    public SpecialDish getMenuOfMenuByPosition(int position) {
        int index = position;
        for (SpecialDish specialDish : mSpecialDishes) {
            if (index == 0 || index > 0 && index <= specialDish.getSpecials().size()) {
                return specialDish;
            }
            index -= (specialDish.getSpecials().size() + 1);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Holds a group header row's layout and title, looked up by id once per holder.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout right_menu_layout;
        private TextView right_menu_title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            right_menu_layout = (LinearLayout) itemView.findViewById(R.id.right_menu_layout);
            right_menu_title = (TextView) itemView.findViewById(R.id.right_menu_title);
        }
    }

    /**
     * Holds a dish row's views, looked up by id once per holder. The click listeners and
     * updateCount change the minus and count views directly.
     */
    private class DishViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_special_layout;
        private ImageView item_special_icon;
        private TextView item_special_name;
        private TextView item_special_original_amount;
        private ImageView item_special_minus;
        private TextView item_special_count;
        private ImageView item_special_add;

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

    /**
     * Over 500 ms the view spins two full turns about its centre, slides in from two of its own
     * widths to the right, and fades in. The set shares one interpolator, and its duration applies
     * to all three parts.
     */
    private Animation getShowAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(500);

        return animationSet;
    }

    /**
     * Spins two turns, slides out to four of its own widths right, and fades to transparent over
     * 500 ms. fillAfter is not set, so the view snaps back when the animation ends, and that is
     * why updateCount's listeners set it to GONE.
     */
    private Animation getHiddenAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 4.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(500);

        return animationSet;
    }
}
