/*
 * Base dialog that sizes its content to a fraction of the screen. The five-argument constructor
 * removes the title bar, keeps the keyboard hidden at start, inflates the layout and calls
 * setDialog, which adds the layout at the computed size. Subclasses supply initData, initView and
 * setListener. The class also offers an EditText reader and a keyboard-hiding click listener.
 */
package com.soldania.shop.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soldania.shop.util.StringUtils;

public abstract class ScaledDialog extends Dialog {
    protected Context mContext;
    /**布局id*/
    protected int mLayoutId;
    /**布局*/
    protected View mLayoutView;
    /**布局显示的比例*/
    protected double mScaleWidth;
    /**
     * As with mScaleWidth, -1 means wrap content, and any other value is multiplied by the display
     * size.
     */
    protected double mScaleHeight;

    protected InputMethodManager mInputManager;

    public ScaledDialog(Context context) {
        super(context);
    }

    /**
     * Returns null for a null view or null text, and an empty string when StringUtils.isBlank
     * reports the text blank. Otherwise it returns the trimmed text, e.g. "  12 " gives "12".
     */
    protected String getTextOfEditText(EditText text){
        if(text == null){
            return null;
        }
        if(text.getText() == null){
            return null;
        }
        if(StringUtils.isBlank(text.getText().toString())){
            return "";
        }else{
            return text.getText().toString().trim();
        }
    }

    /**
     * 设置窗体大小
     */
    protected void setDialog(){
        // Needs mContext, mLayoutView and both scales already set; the five-argument constructor
        // sets them before calling this.
        mInputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        // If the display lookup throws, width and height keep whatever the window attributes
        // already held.
        try {
            Display d = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if(mScaleHeight == -1){
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }else{
                // Example: scale 0.8 on a display 1920 pixels high gives 1536; the int cast drops
                // any fraction.
                lp.height = (int)(d.getHeight()*mScaleHeight);
            }
            if(mScaleWidth == -1){
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }else{
                lp.width = (int)(d.getWidth()*mScaleWidth);
            }
        } catch (Exception e) {
        }
        // 对话框的宽高
        addContentView(mLayoutView, new ViewGroup.LayoutParams(lp.width, lp.height));
    }

    public ScaledDialog(Context context, int themeResId, int layoutId, double scaleWidth, double scaleHeight) {
        super(context, themeResId);
        // requestFeature must run before any content is added, so it comes before setDialog calls
        // addContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = context;
        this.mLayoutId = layoutId;
        this.mScaleWidth = scaleWidth;
        this.mScaleHeight = scaleHeight;
        this.mLayoutView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        setDialog();
    }

    /**初始化数据*/
    protected abstract void initData();
    /**初始化布局*/
    protected abstract void initView();
    /**设置事件*/
    protected abstract void setListener();

    public class HideKeyboardListener implements View.OnClickListener{
        protected HideKeyboardListener() {
        }

        @Override
        public void onClick(final View view) {
            // Uses mInputManager, which is set only once setDialog has run.
            mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
