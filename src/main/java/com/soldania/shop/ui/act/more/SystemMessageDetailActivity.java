/*
 * Shows one system notification in detail. The message passed in the start intent supplies the id,
 * the presenter loads the detail by that id, and the view callbacks switch between three panels:
 * the scrolling content, the network-error panel with its reload button, and the empty image. The
 * presenter is created in initListeners and is then used by initViews and by the reload button, so
 * initViews relies on initListeners having run first. A long press on the title bar turns the
 * scroll view into a bitmap and saves it, and a toast reports whether the save worked.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.SystemMessageResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;

/**
 * 系统通知详情
 */
public class SystemMessageDetailActivity extends BaseOrderTipActivity implements SystemMessageDetailView{

    /*展示数据相关*/
    @BindView(R.id.sv_content)
    ScrollView mSvContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    //标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    //内容
    @BindView(R.id.tv_content)
    TextView mTvContent;
    //时间
    @BindView(R.id.tv_time)
    TextView mTvTime;
    //无数据
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    //网络请求失败相关
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    //提示语
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    //刷新重试
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    /**
     * Created in initListeners and detached in onDestroy; the presenter's results come back
     * through the SystemMessageDetailView callbacks below.
     */
    private SystemMessageDetailPresenter presenter;
    private String messageId;

    @Override
    protected void initViews() {
        // Reads the extra under the same key that getStartIntent writes, so the activity expects
        // to be opened through that intent.
        SystemMessageResult messageResult = (SystemMessageResult) getIntent().getSerializableExtra("systemMessageResult");
        // The id is kept so the reload button can request the same message again.
        messageId = messageResult.getId();
        presenter.loadMessageDetail(messageId);
    }

    @Override
    protected void initListeners() {
        presenter = new SystemMessageDetailPresenter(context);
        presenter.setView(this);
    }

    @Override
    protected void onAfterCreate() {
        // titleText comes from the base activity; the long press hands mSvContent to
        // ScreenshotUtils, saves the bitmap it returns, and returns true to mark the long click as
        // handled.
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Bitmap bitmap = ScreenshotUtils.getScrollViewBitmap(context, mSvContent);
                saveImage(bitmap);
                return true;
            }
        });
        //刷新获取
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadMessageDetail(messageId);
            }
        });
    }

    @Override
    public void showDetailError(String msg) {
        // The message is shown as a toast and also kept in the error panel, whose reload button
        // repeats the same request.
        showMsg(msg);
        mTvErrorMsg.setText(msg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mSvContent.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadMandatoryUpdate(String form) {
        // The form argument is ignored; only an EventMandatoryUpdateApp event is posted for
        // whatever subscribes to it.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initListeners has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showDetailNotFound() {
        // Not-found leaves only the empty image visible, while showDetailError shows the error
        // panel instead.
        mLlNetworkNo.setVisibility(View.GONE);
        mSvContent.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    public static Intent getStartIntent(Context context, SystemMessageResult messageResult) {
        Intent intent = new Intent(context, SystemMessageDetailActivity.class);
        intent.putExtra("systemMessageResult", messageResult);
        return intent;
    }
    //保存图片
    private void saveImage(Bitmap bitmap) {
        // Only the two toasts depend on the outcome of the save; the folder name in the success
        // text is fixed in the format string and is not reported by the saver.
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String msg = String.format("图片已保存至%s 文件夹", "acmeshop");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_system_message_detail;
    }

    @Override
    public void showMessageDetail(SystemMessageResult messageResult) {
        // The error panel is hidden first so that a successful reload after showDetailError
        // replaces it; a null result falls back to the empty image.
        mLlNetworkNo.setVisibility(View.GONE);
        if (messageResult != null) {
            /*数据展示*/
            mSvContent.setVisibility(View.VISIBLE);

            String title = messageResult.getTitle();
            String content = messageResult.getContent();
            String time = messageResult.getCreateTime();

            mTvTitle.setText(title);
            mTvContent.setText(content);
            mTvTime.setText(time);

        } else {
            mSvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitleText() {
        return "通知详情";
    }
}
