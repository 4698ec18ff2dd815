/*
 * Shows a right-aligned list of time periods, half the screen wide, in a full-screen transparent
 * popup, with a header for the current period when one is given. Tapping a period marks it as the
 * single selected entry through its tag flag and passes it to the OnPopClickListener. Releasing a
 * touch outside the list panel closes the popup.
 */
package com.soldania.shop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.ui.adapter.listview.PeriodAdapter;

import java.util.List;

/**
 *  time period PopupWindow
 */
public class PopTimePeriod extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private View mView;
    private ListView mPeriodView;
    private List<Period> mPeriods;
    private LinearLayout mLlContent;
    private PeriodAdapter<Period> mPeriodAdapter;
    private OnPopClickListener mOnPopClickListener;
    private Period mCurrentPeriod;
    private LinearLayout mLinearLayout;
    private TextView mTvTime;
    private TextView mTvTimeDetail;

    /**
     * mView is inflated before setWindow uses it, and initView must find the views before initData
     * and setListener use them.
     */
    public PopTimePeriod(Context context, List<Period> periods, Period period){
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_time,null);
        this.mPeriods = periods;
        this.mCurrentPeriod = period;
        setWindow();
        initView();
        initData();
        setListener();
    }

    private void initData() {
        // The adapter receives the same list that onItemClick reads by position and re-tags.
        mPeriodAdapter = new PeriodAdapter<Period>(mContext,mPeriods);
        mPeriodView.setAdapter(mPeriodAdapter);

        // Without a current period, the header keeps the visibility set in the layout.
        if (mCurrentPeriod == null)
            return;
        mLinearLayout.setVisibility(View.VISIBLE);
        mTvTime.setText(mCurrentPeriod.getText());
        String format = "%1s ~ %2s";
        // Shows the start and end times joined by a tilde.
        mTvTimeDetail.setText(String.format(format,mCurrentPeriod.getStartTime(), mCurrentPeriod.getEndTime()));
    }

    private void initView() {
        mLlContent = (LinearLayout) getView(R.id.ll_content);
        mPeriodView = (ListView) getView(R.id.lv_period);
        mLinearLayout = (LinearLayout) getView(R.id.ll_current_time);
        mTvTime = (TextView) getView(R.id.tv_time);
        mTvTimeDetail = (TextView) getView(R.id.tv_time_detail);

        // The cast requires ll_content to sit in a RelativeLayout. The panel is made half the
        // screen wide and pinned to the right edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContent.getLayoutParams();
        params.width = CmppApp.screenWidth  / 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

        mLlContent.setLayoutParams(params);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mPeriodView.setOnItemClickListener(this);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses on ACTION_UP above the root's top, below the panel's bottom or left of
                // the panel. Because the panel is right-aligned, a tap on the left half of the
                // screen closes the popup. All touches are consumed.
                int top = mView.getTop();
                int bottom = mLlContent.getBottom();
                int left = mLlContent.getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < top || y > bottom || x < left){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置屏幕
     */
    private void setWindow() {
        // 设置视图
        this.setContentView(mView);

        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen height, so the transparent area around the panel still receives touches for
        // the dismiss check.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置背景 透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources()
                .getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);
    }


    /**
     * Inflates the layout only if mView is not set. T is inferred from the caller, so a view of
     * another type fails with ClassCastException.
     */
    protected <T extends View> T getView(int id) {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_choose_time, null);
        }
        return (T) mView.findViewById(id);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Keeps at most one period tagged: the first tagged period is cleared before the tapped
        // one is tagged. Tapping an already tagged period skips the redraw but still calls the
        // listener.
        Period period = mPeriods.get(position);
        if(!period.isTag()){
            for(Period other:mPeriods){
                if(other.isTag()){
                    other.setTag(false);
                    break;
                }
            }
            period.setTag(true);
            mPeriodAdapter.notifyDataSetChanged();
        }

        if(mOnPopClickListener != null){
            mOnPopClickListener.popClick(period);
        }
    }

    /**
     * Optional; without it, taps only change the selection.
     */
    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.mOnPopClickListener = onPopClickListener;
    }

    public interface OnPopClickListener{
        public void popClick(Period period);
    }
}
