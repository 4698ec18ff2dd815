/*
 * Binds each TimesEntity row to a selection icon, the alias, start, end and last-order times, plus
 * an editable special price shown only for chosen rows. Text typed into the price field is written
 * back into the row's TimesEntity through a TextWatcher. Each bind removes the watcher left by the
 * previous bind, so edits reach only the current entity.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.input.AmountInputFilter;

import java.util.List;

public class SelectTimesAdapter extends CommonRecyclerViewAdapter<TimesEntity> {


    public SelectTimesAdapter(Context context, List<TimesEntity> datas) {
        super(context, R.layout.item_select_times, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TimesEntity timesEntity, int position) {

        ImageView imageView = holder.getView(R.id.timesIcon);
        TextView itemName = holder.getView(R.id.itemName);
        TextView itemSpaceStart = holder.getView(R.id.itemSpaceStart);
        TextView itemSpaceEnd = holder.getView(R.id.itemSpaceEnd);
        TextView itemFinalPayTime = holder.getView(R.id.itemFinalPayTime);
        final LinearLayout specPriceLayout = holder.getView(R.id.specPriceLayout);
        final EditText specPriceEdit = holder.getView(R.id.specPriceEdit);
        // A new amount filter replaces the field's filters on every bind.
        specPriceEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        // The previous bind's watcher is kept in the view tag. Removing it first stops typing in a
        // reused field from also writing into the entity it showed before.
        if (specPriceEdit.getTag() instanceof TextWatcher) {
            specPriceEdit.removeTextChangedListener((TextWatcher) specPriceEdit.getTag());
        }
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newStr = s.toString();
                timesEntity.setSpecPrice(newStr);
            }
        };
        specPriceEdit.addTextChangedListener(mTextWatcher);
        // Stored in the tag so the next bind can remove it.
        specPriceEdit.setTag(mTextWatcher);

        String specPrice = timesEntity.getSpecPrice();


        String name = timesEntity.getName();
        String startTime = timesEntity.getStartTime();
        String endTime = timesEntity.getEndTime();
        String latestOrderTime = timesEntity.getLatestOrderTime();

        if (timesEntity.isChose()) {
            imageView.setSelected(true);
            specPriceLayout.setVisibility(View.VISIBLE);
            // The new watcher is already attached, so this setText also writes the same price back
            // into timesEntity.
            specPriceEdit.setText(specPrice);
        } else {
            imageView.setSelected(false);
            // Unchosen rows hide the price field but leave its text unchanged.
            specPriceLayout.setVisibility(View.GONE);
        }
        // Each text is set when non-empty and cleared otherwise, so a reused view keeps no
        // previous text.
        if (StringUtils.isNotEmpty(name)) {
            itemName.setText("别名 " + name);
        } else {
            itemName.setText("");
        }
        if (StringUtils.isNotEmpty(startTime)) {
            itemSpaceStart.setText(startTime);
        } else {
            itemSpaceStart.setText("");
        }
        if (StringUtils.isNotEmpty(endTime)) {
            itemSpaceEnd.setText(endTime);
        } else {
            itemSpaceEnd.setText("");
        }
        if (StringUtils.isNotEmpty(latestOrderTime)) {
            itemFinalPayTime.setText(latestOrderTime);
        } else {
            itemFinalPayTime.setText("");
        }
    }
}
