/*
 * Shows a grid of dishes passed in the intent under unSelectedSpecial, and each tap on a dish
 * raises its count by one. initListeners looks up the views and sizes the window full-screen with
 * no dimming. It must run before initViews, because initViews uses the buttons it assigns.
 * onAfterCreate then attaches the listeners. Confirm returns every dish with a positive count
 * under selectedSpecials, and cancel closes without setting a result.
 */
package com.soldania.shop.ui.act.check;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.ui.adapter.listview.SpecialActivityAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseOrderTipActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView specialGrid;
    private Button cancelButton;
    private Button confirmButton;

    private SpecialActivityAdapter adapter;
    private List<Special> specials;

    /**
     * Collects the items with a count above zero. It returns an empty list when specials is null
     * or empty.
     */
    private ArrayList<Special> getSelectedSpecials(){
        ArrayList<Special> s = new ArrayList<Special>();
        if(CollectionUtils.isNotEmpty(specials)){
            for(Special p:specials){
                if(p.getCount() > 0){
                    s.add(p);
                }
            }
        }
        return s;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_special;
    }

    @Override
    public String getTitleText() {
        return "请选择菜品";
    }

    @Override
    protected void initViews() {
        cancelButton.setText(getResources().getString(R.string.text_cancel));
        confirmButton.setText(getResources().getString(R.string.text_confirm));
        specials = new ArrayList<Special>();
        // The extra must hold an ArrayList of Special, or this cast fails.
        specials = (ArrayList<Special>)getIntent().getSerializableExtra("unSelectedSpecial");

        adapter = new SpecialActivityAdapter(context, specials);
        specialGrid.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        specialGrid = (GridView) findViewById(R.id.gv_special);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        p.height = WindowManager.LayoutParams.FILL_PARENT;

        p.width = WindowManager.LayoutParams.FILL_PARENT;

        p.alpha = 1.0f;      // 设置本身透明度

        p.dimAmount = 0.0f;      // 设置黑暗度

        getWindow().setAttributes(p);     // 设置生效

        // Touching outside the window closes the activity, as cancel does.
        this.setFinishOnTouchOutside(true);
    }

    @Override
    protected void onAfterCreate() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        specialGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ReceiptBuilder judges to come too quickly after the previous one are ignored.
        if(ReceiptBuilder.isRapidRepeat()) return;
        switch (v.getId()) {
            case R.id.btn_cancel:
                ActivityStack.getInstance().removeActivity(this);
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                intent.putExtra("selectedSpecials",getSelectedSpecials());
                setResult(RESULT_OK,intent);
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap adds one and marks the item selected, and the adapter redraws from the same
        // list. Example: a count of 0 becomes 1 on the first tap and 2 on the second. Nothing here
        // lowers a count.
        Special special = specials.get(position);
        int count = special.getCount() + 1;
        special.setSelected(true);
        special.setCount(count);
        adapter.notifyDataSetChanged();
    }
}
