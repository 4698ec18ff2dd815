/*
 * Lists staff entries in a RecyclerView, one row per DutyStaffResult. Each row shows the nickname,
 * a text of duty regions with their time-slot names, and a check box tied to the entry's on-duty
 * flag. onCreateViewHolder builds rows and onBindViewHolder fills them through setItemValues. A
 * row click reaches the base class item listener with the row's layout position, and ticking the
 * box changes the entry in the shared list itself.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.DutiesResult;
import com.soldania.shop.models.entity.DutyStaffResult;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class DutyStaffAdapter extends BaseRecyclerViewAdapter<DutyStaffResult> {


	public DutyStaffAdapter(List<DutyStaffResult> datas) {
		super(datas);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = getView(parent, R.layout.item_duty_staff);
		ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
		setItemOnClickEvent(itemViewHolder);
		return itemViewHolder;
	}

	/**
	 * The click handler is attached only if a listener exists at this moment; because this runs on
	 * both create and bind, a listener set later takes effect on the next bind.
	 */
	private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
		if(mOnItemClickListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so a holder is reused only for the same position.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		setValues(holder, position);
	}

	private void setValues(RecyclerView.ViewHolder holder, int position) {
		    setItemValues((ItemViewHolder) holder, position);
			setItemOnClickEvent(holder);
	}

	private void setItemValues(ItemViewHolder holder, int position) {
		final DutyStaffResult dutyStaffData = mList.get(position);
		String nickname = dutyStaffData.getNickname();
		boolean onduty = dutyStaffData.isOnduty();

		// The old listener is cleared first so that setting the state below does not fire the
		// listener from the row's previous entry and change that entry.
		holder.mCbCheck.setOnCheckedChangeListener(null);
		holder.mCbCheck.setChecked(onduty);
		holder.mTvStaffNickname.setText(String.format("姓名:%s", nickname));
		StringBuilder dutyBuilder = new StringBuilder();
		List<DutiesResult> duties = dutyStaffData.getDuties();
		if (CollectionUtils.isNotEmpty(duties)) {
			// Each duty becomes one line: the region name, a full-width colon, then comma-joined
			// slot names. For example, region A with periods p and q gives "A：name(p),name(q)",
			// and the lines are joined with newlines.
			for (DutiesResult dutiesResult : duties) {
				String regionName = dutiesResult.getRegionName();
				if (StringUtils.isNotEmpty(regionName)) {
					dutyBuilder.append(regionName).append("：");
				}
				List<String> periods = dutiesResult.getPeriods();
				if (CollectionUtils.isNotEmpty(periods)) {
					for (String period : periods) {
						if (StringUtils.isNotEmpty(period)) {
							dutyBuilder.append(ErrorMessages.getTimeSlotName(period)).append(",");
						}
					}
				}
				// drop the trailing separator of this line's periods
				if(dutyBuilder.toString().endsWith(",")){
					dutyBuilder.deleteCharAt(dutyBuilder.lastIndexOf(","));
				}
				dutyBuilder.append("\n");
			}
			// This removes the last newline; a single duty with no region and no periods leaves
			// empty text, so "无" is shown.
			if(StringUtils.isNotEmpty(dutyBuilder.toString())){
				dutyBuilder.deleteCharAt(dutyBuilder.lastIndexOf("\n"));
			}

			String dutyStr = dutyBuilder.toString();
			if (StringUtils.isNotEmpty(dutyStr)) {
				holder.mTvStaffDuty.setText(dutyStr);
			} else {
				holder.mTvStaffDuty.setText("无");
			}
		} else {
			holder.mTvStaffDuty.setText("无");
		}

		holder.mCbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Writes the tick straight into the entry object held in mList.
				dutyStaffData.setOnduty(isChecked);
			}
		});

	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_staff_nickname) TextView mTvStaffNickname;
		@BindView(R.id.tv_staff_duty) TextView mTvStaffDuty;
		@BindView(R.id.cb_check) CheckBox mCbCheck;

		public ItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
