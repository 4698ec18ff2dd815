/*
 * Shows a store summary and a brand summary, each passed in as a list of LineCell print lines, and
 * either prints them or saves a picture of them to the album. newIntent packs both lists into the
 * Intent. initViews reads them back, decides once whether a known printer is present, and renders
 * each list into its own LinearLayout by turning each cell into a text row, divider or blank row.
 * The button handler then sends the lists to PrintController, brand first, or captures the
 * ScrollView as a bitmap and hands it to ShareImageSaver. The append helpers are shared by both
 * lists and only ever add views; nothing here clears a container before rendering.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 本店与品牌汇总：打印或保存为图片
 */
public class StatistAllPictureActivityV2 extends BaseOrderTipActivity {


    /**
     * Holds both summary sections; this view is what ScreenshotUtils.getScrollViewBitmap captures
     * when the screen is in save mode.
     */
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;

    /**
     * Receives the views built from brandCells; it is shown only when that list is non-empty, and
     * ll_brand_empty is shown in its place otherwise.
     */
    @BindView(R.id.ll_brand_root)
    LinearLayout mLlBrandRoot;

    @BindView(R.id.ll_brand_empty)
    LinearLayout mLlBrandEmpty;

    /**
     * Receives the views built from shopCells, with ll_shop_empty as its placeholder when that
     * list is empty.
     */
    @BindView(R.id.ll_shop_root)
    LinearLayout mLlShopRoot;

    @BindView(R.id.ll_shop_empty)
    LinearLayout mLlShopEmpty;

    /**
     * Filled with the current shop name from StaffInfoStore only when the shop list is empty.
     */
    @BindView(R.id.tv_shop_empty_name)
    TextView mTvShopEmptyName;

    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    /**
     * Read from the Intent in initViews and read again on every button press in print mode, so
     * they must stay unchanged after rendering.
     */
    private List<LineCell> shopCells;
    private List<LineCell> brandCells;
    /**
     * Set once in initViews and never re-checked; it picks both the button label and what
     * doMakePicture does.
     */
    private boolean printMode; //是否打印模式

    /**
     * Both lists are cast to Serializable, so each must be null or a list class that implements
     * it, such as ArrayList, or the cast throws ClassCastException; the extra keys here must match
     * the ones read in initViews.
     */
    public static Intent newIntent(Context context, List<LineCell> shopCells, List<LineCell> brandCells) {
        Intent intent = new Intent(context, StatistAllPictureActivityV2.class);
        intent.putExtra("shopCells", (Serializable) shopCells);
        intent.putExtra("brandCells", (Serializable) brandCells);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_statistall_new_v2;
    }

    @Override
    protected void initViews() {
        // Must run before the early return below, although only the button setup at the end of
        // this method depends on it.
        printMode = ReceiptBuilder.isAnyKnownPrinter();
        // Unchecked cast back to List<LineCell>; the stored objects must really be lists of
        // LineCell or a later loop fails with ClassCastException.
        shopCells = (List<LineCell>) getIntent().getSerializableExtra("shopCells");
        brandCells = (List<LineCell>) getIntent().getSerializableExtra("brandCells");
        // Only when both lists are empty does the screen show a message, remove itself from
        // ActivityStack and return, so the title and button label below are never set.
        if (CollectionUtils.isEmpty(shopCells) && CollectionUtils.isEmpty(brandCells)) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
        // Each section is decided on its own: for example, ten brand cells and an empty shop list
        // render ten brand rows and show the shop placeholder with the store name.
        if (CollectionUtils.isNotEmpty(brandCells)) {
            mLlBrandEmpty.setVisibility(View.GONE);
            mLlBrandRoot.setVisibility(View.VISIBLE);
            initTitleLayout();
        } else {
            mLlBrandEmpty.setVisibility(View.VISIBLE);
            mLlBrandRoot.setVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(shopCells)) {
            mLlShopEmpty.setVisibility(View.GONE);
            mLlShopRoot.setVisibility(View.VISIBLE);
            renderShopCells();
        } else {
            mLlShopEmpty.setVisibility(View.VISIBLE);
            mLlShopRoot.setVisibility(View.GONE);
            mTvShopEmptyName.setText(StaffInfoStore.getInstance().getShopName());
        }
        titleLayout.setTitle(getTitleText());
        if (printMode) {
            mBtnMakePicture.setText("打印本店&品牌汇总");
        } else {
            mBtnMakePicture.setText("保存本店&品牌汇总图片到相册");
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {

    }

    /**
     * 刷新品牌数据
     */
    private void initTitleLayout() {
        // Renders brandCells into mLlBrandRoot in list order, at most one view per cell; it is
        // called only when the list is non-empty and adds to whatever the container already holds.
        if (CollectionUtils.isNotEmpty(brandCells)) {
            for (LineCell cell : brandCells) {
                // Null cells are skipped and leave no gap in the output.
                if (cell == null) {
                    continue;
                }
                // The align value chooses the kind of view; a value matching none of the cases
                // adds nothing.
                switch (cell.getAlign()) {
                    // Under align 16 the text size picks the style: 1 gives a bold 16sp centred
                    // line through appendTitleText, 2 a bold 20sp one through appendCenterText,
                    // and any other size adds nothing.
                    case 16: {
                        //居中
                        switch (cell.getTextSize()) {
                            case 1:
                                appendTitleText(mLlBrandRoot, cell.getLeft());
                                break;
                            case 2:
                                appendCenterText(mLlBrandRoot, cell.getLeft());
                                break;
                        }
                        break;
                    }

                    case 17: {
                        //居左
                        appendLeftText(mLlBrandRoot, cell.getLeft());
                        break;
                    }

                    // Align 18 puts getLeft and getRight into one row, the left text on the left
                    // half and the right text on the right half.
                    case 18: {
                        //两端对齐
                        appendLeftRightRow(mLlBrandRoot, cell.getLeft(), cell.getRight());
                        break;
                    }
                    // Align 19 adds a 5dp dashed divider, 20 a 10dp solid one, and 23 a 15dp blank
                    // row; none of them reads the cell's text.
                    case 19: {
                        appendThinDivider(mLlBrandRoot);
                        break;
                    }
                    case 20: {
                        appendThickDivider(mLlBrandRoot);
                        break;
                    }
                    case 23: {
                        appendEmptyRow(mLlBrandRoot);
                        break;
                    }
                }
            }

        }
    }

    /**
     * 刷新本店数据
     */
    private void renderShopCells() {
        // Same mapping as the brand renderer but into mLlShopRoot; a change to how any cell kind
        // is drawn has to be made in both switches or the two sections will look different.
        if (CollectionUtils.isNotEmpty(shopCells)) {
            for (LineCell cell : shopCells) {
                if (cell == null) {
                    continue;
                }
                switch (cell.getAlign()) {
                    case 16: {
                        //居中
                        switch (cell.getTextSize()) {
                            case 1:
                                appendTitleText(mLlShopRoot, cell.getLeft());
                                break;
                            case 2:
                                appendCenterText(mLlShopRoot, cell.getLeft());
                                break;
                        }
                        break;
                    }

                    case 17: {
                        //居左
                        appendLeftText(mLlShopRoot, cell.getLeft());
                        break;
                    }

                    case 18: {
                        //两端对齐
                        appendLeftRightRow(mLlShopRoot, cell.getLeft(), cell.getRight());
                        break;
                    }
                    case 19: {
                        appendThinDivider(mLlShopRoot);
                        break;
                    }
                    case 20: {
                        appendThickDivider(mLlShopRoot);
                        break;
                    }
                    case 23: {
                        appendEmptyRow(mLlShopRoot);
                        break;
                    }
                }
            }

        }
    }

    @Override
    public String getTitleText() {
        // Used by initViews for the title bar, which is set only when at least one list has data.
        return getResources().getString(R.string.tips);
    }

    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        // Follows printMode as fixed in initViews; in the other mode the whole scroll content is
        // captured and passed to saveBitmapToAlbum.
        if (printMode) {
            // On this first device check, printing goes ahead only for mode 1203 or mode 1209
            // printers; otherwise a dialog asks the user to restart the app and nothing is
            // printed.
            if (ReceiptBuilder.isLandi()) {
                if (ReceiptBuilder.isMode1203Printer() || ReceiptBuilder.isMode1209Printer()) {
                    if (CollectionUtils.isNotEmpty(brandCells)) {
                        // Brand is started before shop, and each non-empty list gets its own
                        // startLineCellsPrint call; an empty list is skipped.
                        PrintController.getInstance().startLineCellsPrint(brandCells);
                    }
                    if (CollectionUtils.isNotEmpty(shopCells)) {
                        PrintController.getInstance().startLineCellsPrint(shopCells);
                    }
                } else {
                    showTipDialog("未检测到打印程序，请尝试重启App后再次操作。");
                }
            } else if (ReceiptBuilder.isSunmiP2()) {
                //商米打印机
                if (ReceiptBuilder.isMode1209Printer()) {
                    // On the second device check only a mode 1209 printer prints; the same
                    // brand-then-shop order applies.
                    if (CollectionUtils.isNotEmpty(brandCells)) {
                        PrintController.getInstance().startLineCellsPrint(brandCells);
                    }
                    if (CollectionUtils.isNotEmpty(shopCells)) {
                        PrintController.getInstance().startLineCellsPrint(shopCells);
                    }
                } else {
                    showTipDialog("未检测到打印程序，请尝试重启App后再次操作。");
                }
            } else {
                // Any other device in print mode prints both lists with no printer mode check.
                if (CollectionUtils.isNotEmpty(brandCells)) {
                    PrintController.getInstance().startLineCellsPrint(brandCells);
                }
                if (CollectionUtils.isNotEmpty(shopCells)) {
                    PrintController.getInstance().startLineCellsPrint(shopCells);
                }
            }

        } else {
            //保存到相册
            saveBitmapToAlbum(ScreenshotUtils.getScrollViewBitmap(context, mSvCheckContent));
        }
    }

    public void appendThinDivider(LinearLayout rootView) {
        // A full-width 5dp strip whose background is the dashed_line drawable.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 5f));
        params.gravity = Gravity.CENTER_VERTICAL;
        View view = new View(context);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.dashed_line);
        // On API 19 and above the view is drawn with a software layer; on older versions the
        // default layer type is kept.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        rootView.addView(view);
    }

    /**
     * 插入一行空白
     *
     * @param rootView
     */
    public void appendEmptyRow(LinearLayout rootView) {
        // A 15dp-high horizontal LinearLayout with no children, used only to add vertical spacing.
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 15f));
        params.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        rootView.addView(row);
    }

    public void appendLeftRightRow(LinearLayout rootView, String left, String right) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // With a weight sum of 2, width 0 and weight 1 on each side, two texts each take half the
        // row, the left one aligned left and the right one aligned right; an empty side adds no
        // TextView.
        row.setWeightSum(2);
        if (StringUtils.isNotEmpty(left)) {
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            TextView leftText = new TextView(context);
            leftText.setLayoutParams(leftParams);
            leftText.setTextColor(getResources().getColor(R.color.black_default));
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            leftText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            leftText.setText(left);
            row.addView(leftText);
        }
        if (StringUtils.isNotEmpty(right)) {
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            TextView rightText = new TextView(context);
            rightText.setLayoutParams(rightParams);
            rightText.setTextColor(getResources().getColor(R.color.black_default));
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            rightText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            rightText.setText(right);
            row.addView(rightText);
        }
        rootView.addView(row);
    }

    /**
     * 居左对齐
     *
     * @param rootView
     * @param text
     */
    public void appendLeftText(LinearLayout rootView, String text) {
        // Empty text adds nothing at all, so such a cell leaves no gap, unlike appendEmptyRow.
        if (StringUtils.isNotEmpty(text)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.black_default));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // Regular 16sp text, the plain style beside the bold 16sp of appendTitleText.
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(text);
            rootView.addView(textView);
        }
    }

    /**
     * 居中对齐
     *
     * @param rootView
     * @param text
     */
    public void appendCenterText(LinearLayout rootView, String text) {
        // Bold 20sp centred text, the largest style here, used for text size 2; empty text adds no
        // view.
        if (StringUtils.isNotEmpty(text)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.black_default));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            rootView.addView(textView);
        }
    }

    /**
     * 居中对齐
     *
     * @param rootView
     * @param text
     */
    public void appendTitleText(LinearLayout rootView, String text) {
        // Bold 16sp centred text, used for text size 1; empty text adds no view.
        if (StringUtils.isNotEmpty(text)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.black_default));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            rootView.addView(textView);
        }
    }


    public void appendThickDivider(LinearLayout rootView) {
        // A full-width 10dp strip whose background is the solid_line drawable, twice the height of
        // the thin divider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 10f));
        params.gravity = Gravity.CENTER_VERTICAL;
        View view = new View(context);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.solid_line);
        // Same layer rule as appendThinDivider: software layer only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        rootView.addView(view);
    }


    private void saveBitmapToAlbum(Bitmap bitmap) {
        // The only outcome shown to the user is a short toast from one of the two callbacks; the
        // success message names the target folder.
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String message = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
