/*
 * ListView adapter that lists what a charge strategy grants, one StrategyBean per
 * item_charge_content row. initView looks up the name and count TextViews. initData then picks the
 * label and value text from the element's category code.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class ChargeAdapter<T> extends CommonListViewAdapter<T> {
    private TextView itemName ;
    private TextView itemCount ;

    public ChargeAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_charge_content);
    }


    @Override
    public void convert(BaseViewHolder viewHolder, int position) {
        initView(viewHolder);

        initData(position);

        setListener();
    }

    //设置监听
    private void setListener() {
    }

    private void initData(int position) {
        StrategyBean strategyBean = (StrategyBean) mDatas.get(position);
        // A category outside these five codes sets neither TextView, so a recycled row keeps the
        // previous element's text.
        String category = strategyBean.getCategory();
        // Amounts get two decimals, e.g. a card top-up of 50 reads "+¥50.00" and 7.5 points read
        // "+7.50". The upgrade case shows "升级为" plus the name and clears the count.
        if("1014".equals(category)){//充值储值卡
            itemName.setText("充值储值卡");
            itemCount.setText(String.format("+¥%.2f",strategyBean.getAmount()));
        }else if("1013".equals(category)){//升级
            if(StringUtils.isNotBlank(strategyBean.getName())){
                itemName.setText(String.format("升级为%s",strategyBean.getName()));
            }else{
                itemName.setText("");
            }
            itemCount.setText("");
        }else if("1015".equals(category)){//积分
            itemName.setText("积分");
            itemCount.setText(String.format("+%.2f",strategyBean.getAmount()));
        }else if("1016".equals(category)){//代金券
            String name = strategyBean.getName();
            int count = strategyBean.getCount();
            if(StringUtils.isNotBlank(name)){
                itemName.setText(strategyBean.getName());
            }else{
                itemName.setText("");
            }
            // The voucher count is shown as a whole number, e.g. 3 becomes "3 张".
            itemCount.setText(String.format("%d 张",count));
        }else if("1017".equals(category)){//代用币
            itemName.setText("代用币");
            itemCount.setText(String.format("+%.2f", strategyBean.getAmount()));
        }
    }

    //初始化view
    private void initView(BaseViewHolder viewHolder) {
        itemName = viewHolder.getView(R.id.item_name) ;
        itemCount = viewHolder.getView(R.id.item_count) ;
    }

}
