/*
 * Lets the user pick set meals and dishes for the current bill, then returns the chosen items to
 * the calling screen. The caller passes full lists and already-selected lists through
 * createIntent. initViews copies the selected counts onto the full lists, wraps each non-empty
 * list in one SpecialDish group, and gives the shared dishes list to a left group menu and a right
 * item list. Count changes from the items, the cart dialog and EventBus events all refresh the
 * badge total, and a scroll listener keeps a floating group header and the left menu selection in
 * step with the right list. Finishing returns every item with a positive count, split by group
 * type.
 */
package com.soldania.shop.ui.act.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.listener.ChildViewChangeListener;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.SpecialDish;
import com.soldania.shop.models.event.EventSelectedSpecialFinish;
import com.soldania.shop.models.event.EventUpdateSelectedSpecial;
import com.soldania.shop.ui.adapter.recyclerview.LeftMenuAdapter;
import com.soldania.shop.ui.adapter.recyclerview.RightDishAdapter;
import com.soldania.shop.ui.widget.diaglogfragment.SelectedSpecialDialogFragment;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the left-menu listener, the item count callback and the cart dialog callback, so every
 * count change passes through here to refresh the badge and rows.
 */
public class SelectSpecialActivity extends BaseOrderTipActivity implements LeftMenuAdapter.onItemSelectedListener, ChildViewChangeListener, SelectedSpecialDialogFragment.ShopCartDialogImp {

    @BindView(R.id.rl_select_special_layout)
    RelativeLayout mRlSelectSpecialLayout;
    @BindView(R.id.rv_left_special_type)
    RecyclerView mRvLeftSpecialType;
    @BindView(R.id.rv_right_special_data)
    RecyclerView mRvRightSpecialData;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;

    private LeftMenuAdapter leftMenuAdapter;
    private RightDishAdapter rightDishAdapter;

    @BindView(R.id.header_view)
    TextView headerView;

    @BindView(R.id.tv_select_num)
    TextView mTvSelectNum;
    /**
     * One shared list: the same instance goes to both adapters and to the cart dialog, so counts
     * changed there are read back here. When both groups exist, the set-meal group comes first and
     * the dish group second.
     */
    private List<SpecialDish> dishes;

    /**
     * The group whose name the floating header shows; it is compared by identity with entries of
     * dishes to find the left-menu index.
     */
    private SpecialDish currentDish; //当前选中的商品
    /**
     * Set after a left-menu tap jumps the list. While it is true, the next scroll snaps the header
     * instead of sliding it, and that snap clears the flag.
     */
    private boolean scrollLocked = false;


    private SelectedSpecialDialogFragment cartDialog; // 购物车弹窗


    List<Special> allSetmeals;
    List<Special> selectedSetmeals;

    List<Special> allSpecials;
    List<Special> selectedSpecials;

    /**
     * The lists are cast to Serializable, so callers must pass serializable list types. isShowCart
     * opens the cart dialog at start, but only if something is already selected.
     */
    public static Intent createIntent(Context context, List<Special> allSetmeals, List<Special> selectedSetmeals, List<Special> allSpecial, List<Special> selectedSpecial, boolean isShowCart) {
        Intent intent = new Intent(context, SelectSpecialActivity.class);
        intent.putExtra("isShowCart", isShowCart);
        intent.putExtra("allSetmeals", (Serializable) allSetmeals);
        intent.putExtra("selectedSetmeals", (Serializable) selectedSetmeals);
        intent.putExtra("allSpecials", (Serializable) allSpecial);
        intent.putExtra("selectedSpecials", (Serializable) selectedSpecial);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_special;
    }

    @Override
    public String getTitleText() {
        return "勾选顾客本次消费的菜品";
    }

    @Override
    protected void initViews() {
        dishes = new ArrayList<>();
        boolean isShowCart = getIntent().getBooleanExtra("isShowCart", false);
        allSetmeals = (List<Special>) getIntent().getSerializableExtra("allSetmeals");
        selectedSetmeals = (List<Special>) getIntent().getSerializableExtra("selectedSetmeals");

        allSpecials = (List<Special>) getIntent().getSerializableExtra("allSpecials");
        selectedSpecials = (List<Special>) getIntent().getSerializableExtra("selectedSpecials");


        List<SpecialDish> originalDishes = new ArrayList<>();
        // Selected counts are written by code into the matching full-list entries, so the full
        // list becomes the one source of counts. Example: a selected item with code A and count 2
        // sets count 2 on every full-list item with code A. Null entries, blank codes and counts
        // of 0 or less are skipped.
        if (CollectionUtils.isNotEmpty(allSetmeals)) {
            for (Special special : selectedSetmeals) { // 把已选套餐的数量同步到全部套餐
                if (special == null || special.getCount() <= 0) {
                    continue;
                }
                String code = special.getCode();
                if (StringUtils.isNotBlank(code)) {
                    for (Special s : allSetmeals) {
                        if (code.equals(s.getCode())) {
                            s.setCount(special.getCount());
                        }
                    }
                }
            }
            // getSelectedSetmeals filters on this type value, so the two must stay equal.
            SpecialDish setMealDish = new SpecialDish();
            setMealDish.setItenName("套餐");
            setMealDish.setSpecialType(274);
            setMealDish.setSpecials(allSetmeals);
            originalDishes.add(setMealDish);
        }
        if (CollectionUtils.isNotEmpty(allSpecials)) {
            for (Special special : selectedSpecials) { // 把已选菜品的数量同步到全部菜品
                if (special == null || special.getCount() <= 0) {
                    continue;
                }
                String code = special.getCode();
                if (StringUtils.isNotBlank(code)) {
                    for (Special s : allSpecials) {
                        if (code.equals(s.getCode())) {
                            s.setCount(special.getCount());
                        }
                    }
                }
            }
            // getSelectedSpecials filters on this type value, so the two must stay equal.
            SpecialDish dishDish = new SpecialDish();
            dishDish.setItenName("菜品");
            dishDish.setSpecialType(272);
            dishDish.setSpecials(allSpecials);
            originalDishes.add(dishDish);
        }

        dishes.addAll(originalDishes);

        leftMenuAdapter = new LeftMenuAdapter(context, dishes);
        mRvLeftSpecialType.setAdapter(leftMenuAdapter);
        rightDishAdapter = new RightDishAdapter(context, dishes, this);
        mRvRightSpecialData.setAdapter(rightDishAdapter);

        // This must run after the right adapter is set, because resetHeader asks that adapter for
        // the group at position 0.
        resetHeader();
        updateSelectNumView();
        if (isShowCart) {
            showCartDialog();
        }

        headerLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {
        // onLeftItemSelected casts the right list's layout manager to LinearLayoutManager, so the
        // manager must stay of that type.
        mRvLeftSpecialType.setLayoutManager(new LinearLayoutManager(context));
        mRvLeftSpecialType.addItemDecoration(new SpaceItemDecoration(0));
        mRvRightSpecialData.setLayoutManager(new LinearLayoutManager(context));
        mRvRightSpecialData.addItemDecoration(new SpaceItemDecoration(0));
    }

    @Override
    protected void onAfterCreate() {
        leftMenuAdapter.addItemSelectedListener(this);
        mRvRightSpecialData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom the list cannot scroll further, so the header is set directly from
                // the top row and the slide logic is skipped.
                if (!recyclerView.canScrollVertically(1)) {
                    syncHeaderWithList();
                    return;
                }
                View familyView;
                // When scrolling down, the row just below the header is checked, because that row
                // is about to push the header. When scrolling up, the row at the top edge is
                // checked.
                if (dy > 0) {
                    familyView = mRvRightSpecialData.findChildViewUnder(headerLayout.getX(), headerLayout.getMeasuredHeight() + 1);
                } else {
                    familyView = mRvRightSpecialData.findChildViewUnder(headerLayout.getX(), 0);
                }
                if (familyView == null || familyView.getContentDescription() == null) {
                    return;
                }
                // Rows carry their group index in contentDescription as a decimal string. Rows
                // without one were already skipped above.
                int parentPosition = Integer.parseInt(familyView.getContentDescription().toString());
                SpecialDish menuOfMenu = rightDishAdapter.getMenuOfMenuByPosition(parentPosition);
                // The header moves only when the row's group differs from currentDish, or after a
                // menu jump.
                if (scrollLocked || !menuOfMenu.getItenName().equals(currentDish.getItenName())) {
                    // While scrolling down, the header slides up with the next group's top edge
                    // until it has moved four fifths of its height. Example: with a header height
                    // of 100 and the next group's top at 60, the translation is -40.
                    if (dy > 0 && headerLayout.getTranslationY() <= 1 && headerLayout.getTranslationY() >= -1 * headerLayout.getMeasuredHeight() * 4 / 5 && !scrollLocked) {
                        int dealtY = familyView.getTop() - headerLayout.getMeasuredHeight();
                        headerLayout.setTranslationY(dealtY);

                    } else if (dy < 0 && headerLayout.getTranslationY() <= 0 && !scrollLocked) {
                        // While scrolling up, the header takes the earlier group's name and
                        // follows that row's bottom edge down.
                        headerView.setText(menuOfMenu.getItenName());
                        int dealtY = familyView.getBottom() - headerLayout.getMeasuredHeight();
                        headerLayout.setTranslationY(dealtY);


                    } else {
                        // In every other case the header snaps back, shows the new group, and the
                        // left menu highlights it. Any pending menu-jump lock is released.
                        headerLayout.setTranslationY(0);
                        currentDish = menuOfMenu;
                        headerView.setText(currentDish.getItenName());
                        // The group is found by identity in dishes. If no entry matches, the left
                        // menu selection stays unchanged.
                        for (int i = 0; i < dishes.size(); i++) {
                            if (dishes.get(i) == currentDish) {
                                leftMenuAdapter.setSelectedNum(i);
                                break;
                            }
                        }
                        if (scrollLocked) {

                            scrollLocked = false;

                        }

                    }
                }
            }
        });
    }

    /**
     * The count argument is not used. The badge total is recomputed from the shared dishes list.
     */
    @Override
    public void add(View target, final int count) {

        updateSelectNumView();

    }

    @Override
    public void remove(View target, int count) {

        updateSelectNumView();
    }


    @Override
    public void dialogDismiss() {

        // The cart dialog may have changed counts in the shared list, so both the badge and the
        // item rows are redrawn.
        updateSelectNumView();
        rightDishAdapter.notifyDataSetChanged();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateCount(EventUpdateSelectedSpecial event) {
        //更新 外层显示的选中数量
        updateSelectNumView();
        //更新 外层（菜品列表）的 显示状态
        rightDishAdapter.notifyDataSetChanged();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onAfterCreate, so the adapter keeps no reference to the
        // finished activity.
        leftMenuAdapter.removeItemSelectedListener(this);

    }


    /**
     * @param event EventSelectedSpecialFinish 购物车弹窗完成选择的通知，关闭弹窗并返回选中结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectedSpecialFinish(EventSelectedSpecialFinish event) {

        // This relies on showCartDialog having created cartDialog. The result is then returned the
        // same way as when finish is tapped.
        cartDialog.dismiss();
        selectedSpecialFinish();


    }


    @Override
    public void onLeftItemSelected(int position, SpecialDish menuOfShop) {
        // The target position is the sum of the earlier groups' item counts plus one header row
        // for each group. Example: with groups of 3 and 5 items, tapping index 1 gives 3 + 1 = 4,
        // the second group's header row.
        int firstPosition = 0;
        for (int i = 0; i < position; i++) {
            firstPosition += dishes.get(i).getSpecials().size() + 1;
        }

        ((LinearLayoutManager) mRvRightSpecialData.getLayoutManager()).scrollToPositionWithOffset(firstPosition, 0);
        // Locks the slide, so the next scroll callback snaps the header and menu to the group that
        // was jumped to.
        scrollLocked = true;
    }

    private void syncHeaderWithList() {
        headerLayout.setTranslationY(0);
        // Reads the row at the top, takes the group after its index, and snaps the header and left
        // selection to that group.
        View familyView = mRvRightSpecialData.findChildViewUnder(headerView.getX(), 0);
        if (familyView == null || familyView.getContentDescription() == null) {
            return;
        }
        int parentPosition = Integer.parseInt(familyView.getContentDescription().toString());
        currentDish = rightDishAdapter.getMenuOfMenuByPosition(parentPosition + 1);
        headerView.setText(currentDish.getItenName());
        for (int i = 0; i < dishes.size(); i++) {
            if (dishes.get(i) == currentDish) {
                leftMenuAdapter.setSelectedNum(i);
                break;
            }
        }
    }


    @OnClick(R.id.tv_select_special)
    public void selectedSpecial(View view) {
        showCartDialog();
    }

    @OnClick(R.id.tv_finish)
    public void selectedSpecialFinish() {
        // Only items with positive counts are returned, split by group type. The result keys match
        // the extra names that createIntent uses for the selected lists.
        List<Special> selectedSpecials = getSelectedSpecials();
        List<Special> selectedSetmeals = getSelectedSetmeals();
        Intent intent = new Intent();
        intent.putExtra("selectedSpecials",(Serializable) selectedSpecials);
        intent.putExtra("selectedSetmeals",(Serializable) selectedSetmeals);
        setResult(RESULT_OK,intent);
        // setResult is called before the activity is removed through ActivityStack, so the caller
        // receives RESULT_OK together with the lists.
        ActivityStack.getInstance().removeActivity(this);
    }


    private List<Special> getSelectedSetmeals() {
        List<Special> setmeals = new ArrayList<>();

        for (SpecialDish dish : dishes) {
            int specialType = dish.getSpecialType();
            List<Special> specialList = dish.getSpecials();
            if (274 == specialType && CollectionUtils.isNotEmpty(specialList)) {
                for (Special special : specialList) {
                    if (special.getCount() > 0) {
                        setmeals.add(special);
                    }
                }
            }
        }
        return setmeals;
    }

    private List<Special> getSelectedSpecials() {
        List<Special> dishList = new ArrayList<>();

        for (SpecialDish dish : dishes) {
            int specialType = dish.getSpecialType();
            List<Special> specialList = dish.getSpecials();
            if (272 == specialType && CollectionUtils.isNotEmpty(specialList)) {
                for (Special special : specialList) {
                    if (special.getCount() > 0) {
                        dishList.add(special);
                    }
                }
            }
        }
        return dishList;
    }

    /**
     * Adds up counts across every group, one per unit, so an item with count 3 adds 3, not 1.
     */
    private int getTotalSelectedCount() {
        int totalCount = 0;
        for (SpecialDish dish : dishes) {

            List<Special> menuOfMenuList = dish.getSpecials();
            if (CollectionUtils.isNotEmpty(menuOfMenuList)) {

                for (Special menuOfMenu : menuOfMenuList) {


                    totalCount += menuOfMenu.getCount();

                }

            }

        }

        return totalCount;

    }

    private void resetHeader() {
        currentDish = rightDishAdapter.getMenuOfMenuByPosition(0);
        headerLayout.setContentDescription("0");
        headerView.setText(currentDish.getItenName());
    }

    /**
     * The badge is hidden when the total is zero and shows the total otherwise.
     */
    private void updateSelectNumView() {

        int count = getTotalSelectedCount();
        if (count > 0) {
            mTvSelectNum.setVisibility(View.VISIBLE);
            mTvSelectNum.setText("" + count);
        } else {
            mTvSelectNum.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing while nothing is selected. The dialog instance is reused and gets the shared
     * dishes list as its argument. This activity is its callback, so closing the dialog leads to
     * dialogDismiss.
     */
    private void showCartDialog() {
        if (getTotalSelectedCount() > 0) {
            if (cartDialog == null) {
                cartDialog = new SelectedSpecialDialogFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("specialDishes", (Serializable) dishes);
            cartDialog.setArguments(bundle);
            cartDialog.show(((Activity) context).getFragmentManager(), "mSelectedSpecialDialogFragment");
            cartDialog.setShopCartDialogImp(this);

        }

    }


}
