/*
 * Turns a serialized list of LineCell rows from the launching intent into a vertical stack of
 * views inside mLlRoot. The single button then either sends the same cells to the printer or
 * captures mSvCheckContent as a bitmap and hands it to ShareImageSaver. getTitleText reads the
 * brand flag. initViews decides print mode, sets the button label and calls initTitleLayout, which
 * sends each cell to one of the add* helpers by its align value. The cells list and printMode are
 * shared state that doMakePicture reads later, and createIntent writes the two extras the activity
 * reads back.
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

public class StatistPictureActivityV2 extends BaseOrderTipActivity {

    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;

    /**
     * Decided once in initViews and used twice: for the button label and for the branch taken in
     * doMakePicture.
     */
    private boolean printMode;
    /**
     * Only assigned in getTitleText from the isBrand extra, so until that runs it holds false.
     */
    private boolean brand;

    /**
     * Rows read from the cells extra; the same list drives both the on-screen layout and the print
     * job.
     */
    private List<LineCell> cells;

    @Override
    public int getLayoutResId() {
        return R.layout.act_statist_picture_new;
    }

    @Override
    protected void initViews() {
        // Evaluated once here, so the choice between printing and saving stays fixed for the
        // activity's life.
        printMode = ReceiptBuilder.isAnyKnownPrinter();
        // The cast is unchecked, so a list with another element type would fail only when an
        // element is read; a missing extra gives null, which the next check treats as empty.
        cells = (List<LineCell>) getIntent().getSerializableExtra("cells");
        // With no rows the user is told the data is empty and the activity is removed from
        // ActivityStack; the return skips label and layout setup.
        if (CollectionUtils.isEmpty(cells)) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
        // Four labels result from print or save crossed with brand or this shop, matching the
        // title chosen in getTitleText.
        if (printMode) {
            // The brand labels are chosen only if getTitleText has already run and set brand.
            if (brand) {
                mBtnMakePicture.setText("打印品牌汇总");
            } else {
                mBtnMakePicture.setText("打印本店汇总");
            }
        } else {
            if (brand) {
                mBtnMakePicture.setText("保存品牌汇总图片到相册");
            } else {
                mBtnMakePicture.setText("保存本店汇总图片到相册");
            }
        }
        initTitleLayout();
    }

        // Builds one view per cell according to its align type
        private void initTitleLayout() {
            // Each call appends to mLlRoot without clearing it, so calling it twice would
            // duplicate every row.
            if (CollectionUtils.isNotEmpty(cells)) {
                for (LineCell cell : cells) {
                    // Null entries are skipped so one missing row does not stop the rest from
                    // being laid out.
                    if (cell == null) {
                        continue;
                    }
                    // Dispatch is by the numeric align value; a value with no matching case
                    // produces no view for that cell.
                    switch (cell.getAlign()) {
                        case 17: {
                            addLeftAlignedText(mLlRoot, cell.getLeft());
                            break;
                        }
                        case 16: {
                            int textSize = cell.getTextSize();
                            // For align 16, textSize 1 gives the 16sp centered line and 2 the 20sp
                            // title; any other size adds nothing. Case 2 lacks a break but is the
                            // last case, so nothing follows it.
                            switch (textSize) {
                                case 1: {
                                    addCenterText(mLlRoot, cell.getLeft());
                                    break;
                                }
                                case 2: {
                                    addTitleText(mLlRoot, cell.getLeft());
                                }
                            }
                            break;
                        }
                        case 18: {
                            // Only this case uses getRight; the other cases use getLeft or no text
                            // at all.
                            addTwoColumnRow(mLlRoot, cell.getLeft(), cell.getRight());
                            break;
                        }
                        case 23: {
                            addBlankRow(mLlRoot);
                            break;
                        }
                        case 19: {
                            addDivider(mLlRoot);
                            break;
                        }
                        case 20: {
                            addSectionDivider(mLlRoot);
                            break;
                        }
                    }
                }
            }
        }

    // 10dp high section divider
    public void addSectionDivider(LinearLayout container) {
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(context, 10.0F)
        );
        dividerParams.gravity = Gravity.CENTER_VERTICAL;

        View divider = new View(context);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.drawable.hui_divider_horizontal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // software layer so the drawable renders correctly
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Each helper appends at the end of the container, so the order of cells sets the vertical
        // order of rows.
        container.addView(divider);
    }

    // Row with a left and a right text, each taking half the width
    public void addTwoColumnRow(LinearLayout container, String leftText, String rightText) {
        LinearLayout rowContainer = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        rowContainer.setLayoutParams(rowParams);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WeightSum 2 with each child at width 0 and weight 1 splits the row evenly. With only one
        // non-blank side, that single view still takes half the width and sits at the row's start;
        // with both blank, an empty row is still added.
        rowContainer.setWeightSum(2f);

        if (StringUtils.isNotBlank(leftText)) {
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f // weight=1
            );
            TextView leftTextView = new TextView(context);
            leftTextView.setLayoutParams(leftParams);
            leftTextView.setTextColor(getResources().getColor(R.color. app_title_color));
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            leftTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftTextView.setText(leftText);
            rowContainer.addView(leftTextView);
        }

        if (StringUtils.isNotBlank(rightText)) {
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f // weight=1
            );
            TextView rightTextView = new TextView(context);
            rightTextView.setLayoutParams(rightParams);
            rightTextView.setTextColor(getResources().getColor(R.color. app_title_color));
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Right gravity pushes the text to the far edge of its half, so right-hand values line
            // up along the row's right side.
            rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rightTextView.setText(rightText);

            rowContainer.addView(rightTextView);
        }

        container.addView(rowContainer);
    }

    // Empty 15dp high spacer row
    public void addBlankRow(LinearLayout container) {
        // No children are ever added, so the fixed height alone sets the gap.
        LinearLayout blankContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(context, 15.0F)
        );
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        blankContainer.setLayoutParams(containerParams);
        blankContainer.setOrientation(LinearLayout.HORIZONTAL);

        container.addView(blankContainer);
    }

    // 5dp high dashed divider
    public void addDivider(LinearLayout container) {
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(context, 5.0F)
        );
        dividerParams.gravity = Gravity.CENTER_VERTICAL;

        View divider = new View(context);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.drawable.xu_divider_horizontal);
        // Same software layer switch as in addSectionDivider, applied to this drawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        container.addView(divider);
    }

    // Centered bold text, 16sp
    public void addCenterText(LinearLayout container, String text) {
        // Blank text adds no view at all, so a centered cell with empty text leaves no gap.
        if (StringUtils.isNotBlank(text)) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Layout gravity positions the view in its parent, while setGravity below centers the
            // text inside the full-width view; with MATCH_PARENT width the inner gravity is what
            // visibly centers it.
            textParams.gravity = Gravity.CENTER;

            TextView textView = new TextView(context);
            textView.setLayoutParams(textParams);
            textView.setTextColor(getResources().getColor(R.color.app_title_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);

            container.addView(textView);
        }
    }

    // Centered bold title text, 20sp
    public void addTitleText(LinearLayout container, String text) {
        // Same blank check and centering as addCenterText; only the size differs, 20sp instead of
        // 16sp.
        if (StringUtils.isNotBlank(text)) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.gravity = Gravity.CENTER;

            TextView textView = new TextView(context);
            textView.setLayoutParams(textParams);
            textView.setTextColor(getResources().getColor(R.color.app_title_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);

            container.addView(textView);
        }
    }

    // Plain text, vertically centered, 16sp
    public void addLeftAlignedText(LinearLayout container, String text) {
        if (StringUtils.isNotBlank(text)) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.gravity = Gravity.CENTER_VERTICAL;

            TextView textView = new TextView(context);
            textView.setLayoutParams(textParams);
            textView.setTextColor(getResources().getColor(R.color.app_title_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Normal weight here, unlike the bold of the centered and title helpers.
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(text);

            container.addView(textView);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public String getTitleText() {
        // This getter is where brand gets set, so it has a side effect that initViews relies on
        // for the label.
        brand = getIntent().getBooleanExtra("isBrand", false);
        if (brand) {
            return "品牌汇总";
        }
        return "本店汇总";
    }

    // Prints the cells when printing is enabled, otherwise saves a screenshot of the content
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View v) {
        // Uses printMode captured in initViews, so the action matches the label shown on the
        // button.
        if (printMode) {
            // When isLandi is true, printing needs isMode1203Printer or isMode1209Printer. When
            // isSunmiP2 is true, only isMode1209Printer allows it. Without the needed mode a tip
            // dialog asks the user to restart the app.
            if (ReceiptBuilder.isLandi()) {
                if (ReceiptBuilder.isMode1203Printer() || ReceiptBuilder.isMode1209Printer()) {
                    PrintController.getInstance().startLineCellsPrint(cells);
                } else {
                    showTipDialog("未检测到打印程序，请尝试重启App后再次操作。");
                }
            } else if (ReceiptBuilder.isSunmiP2()) {
                if (ReceiptBuilder.isMode1209Printer()) {
                    PrintController.getInstance().startLineCellsPrint(cells);
                } else {
                    showTipDialog("未检测到打印程序，请尝试重启App后再次操作。");
                }
            } else {
                // Any other known printer prints without a mode check.
                PrintController.getInstance().startLineCellsPrint(cells);

            }
        } else {
            // No printing happens in this branch; the bitmap of mSvCheckContent goes straight to
            // saveBitmap.
            saveBitmap(ScreenshotUtils.captureScrollView(context, mSvCheckContent));
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        // The outcome is reported only through the callback: a toast naming the shopalbum folder
        // on success, a failure toast otherwise.
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String msg = String.format("图片已保存至%s 文件夹", "shopalbum");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * The extra keys isBrand and cells must match those read in getTitleText and initViews. The
     * list must implement Serializable or the cast throws ClassCastException, and its elements
     * must be serializable for the intent to carry them.
     */
    public static Intent createIntent(Context context, boolean isBrand, List<LineCell> cells) {
        Intent intent = new Intent(context, StatistPictureActivityV2.class);
        intent.putExtra("isBrand", isBrand);
        intent.putExtra("cells", (Serializable) cells);
        return intent;
    }
}
