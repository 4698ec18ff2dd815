/*
 * Renders one benefit record detail in two forms: a compact summary row and an expanded detail
 * panel, chosen by the item's open flag. Per bind, initView stores the holder's views in fields,
 * initData fills both forms from the RecordDetail, and setListener wires the print button. Because
 * all three share those fields, they must run in that order for the same holder. Amount labels
 * depend on the consumer type given at construction. The print button either sends the record to a
 * printer or opens a picture preview, depending on whether a known printer exists and printing is
 * enabled.
 */
package com.soldania.shop.ui.adapter.record;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.SpanUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.act.statis.CheckPictureActivity;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.BenefitListView;
import com.soldania.shop.ui.widget.DottedLineView;
import com.soldania.shop.cache2.ActivateHelper;

import java.util.List;

/**
 * 闪惠记录详情适配器
 */
public class BenefitRecordDetailAdapter<T> extends RecordDetailAdapter<T> {

	/** 订单记录*/
	private RelativeLayout mItemRecord;
	private TextView mItemOrderTime;
	private TextView mItemTableNo;
	private TextView mItemOrderAmount;
	private TextView mItemOrderPayway;
	private TextView mItemOrderNo;
	private TextView mItemUserno;
	private TextView mItemNickname;
	private TextView mItemStateText;
	private ImageView mItemStateIcon;

	/** 订单详情*/
	private LinearLayout mLlDetail;
	private TextView tv_detail_order_time;
	private TextView tv_detail_order_state;
	private TextView tv_detail_table_no;
	private ImageView iv_detail_order_state;
	private TextView tv_detail_order_no;
	private TextView tv_staff_name;
	private TextView tv_detail_user_no;
	private TextView tv_detail_user_nickname;

	/**
	 * Labelled and wired differently depending on whether a known printer is available.
	 */
	private Button mBtnPrint;

	/** 优惠详情*/
	private DottedLineView mDottedTopLineOne;
	private LinearLayout mLayoutGet;
	private BenefitListView mLvGet;
	private LinearLayout mLayoutUpgrade;
	private TextView mTvOriginalGrade;
	private TextView mTvCurrentGrade;
	private DottedLineView mDottedTopLineTwo;
	private RelativeLayout mLayoutPay;
	private TextView mTvPayWay;
	private TextView mTvFinalAmount;

	/**
	 * Selects the amount label in the summary row; see the switch in initData.
	 */
	private int mConsumerType;
	/** 是否可打印 */
	private boolean mIsCanPrint = ReceiptBuilder.isAnyKnownPrinter();

	/**
	 * datas must hold RecordDetail items, since initData and setListener cast them.
	 */
	public BenefitRecordDetailAdapter(Context context, List<T> datas, int consumerType) {
		super(context,datas, R.layout.adapter_record_detail);
		mConsumerType = consumerType;
	}

	/**
	 * The view fields are overwritten on every bind and point at the current row's views. The
	 * click listeners capture the item itself, not these fields.
	 */
	@Override
	public void convert(BaseViewHolder holder, int position) {
		initView(holder);
		initData(position);
		setListener(position);
	}

	/**
	 * 初始化控件
	 * @param holder
	 */
	private void initView(BaseViewHolder holder) {
		/** 订单记录*/
		mItemRecord = holder.getView(R.id.item_record);
		mItemOrderTime = holder.getView(R.id.item_order_time);
		mItemTableNo = holder.getView(R.id.item_table_no);
		mItemOrderAmount = holder.getView(R.id.item_order_amount);
		mItemOrderPayway = holder.getView(R.id.item_order_payway);
		mItemOrderNo = holder.getView(R.id.item_order_no);
		mItemUserno = holder.getView(R.id.item_userno);
		mItemNickname = holder.getView(R.id.item_nickname);
		mItemStateText = holder.getView(R.id.item_state_text);
		mItemStateIcon = holder.getView(R.id.item_state_icon);
		
		/** 订单详情*/
		mLlDetail = holder.getView(R.id.ll_detail);
		tv_detail_order_time = holder.getView(R.id.tv_detail_order_time);
		tv_detail_table_no = holder.getView(R.id.tv_detail_table_no);
		iv_detail_order_state = holder.getView(R.id.iv_detail_order_state);
		tv_detail_order_state = holder.getView(R.id.tv_detail_order_state);
		tv_detail_order_no = holder.getView(R.id.tv_detail_order_no);
		tv_staff_name = holder.getView(R.id.tv_staff_name);
		tv_detail_user_no = holder.getView(R.id.tv_detail_user_no);
		tv_detail_user_nickname = holder.getView(R.id.tv_detail_user_nickname);
		mDottedTopLineOne = holder.getView(R.id.tv_topline_one);

		/** 优惠详情*/
		mLayoutGet =  holder.getView(R.id.ll_detail_get);
		mLvGet = holder.getView(R.id.lv_get);
		mLayoutUpgrade = holder.getView(R.id.ll_upgrade);
		mTvOriginalGrade = holder.getView(R.id.tv_original_grade);
		mTvCurrentGrade = holder.getView(R.id.tv_current_grade);

		/** 打印*/
		mBtnPrint = holder.getView(R.id.btn_print);
		// With a known printer the button reads 打印; otherwise it reads 保存 and later opens the
		// picture preview.
		if(mIsCanPrint){
			mBtnPrint.setText("打印");
		}else{
			mBtnPrint.setText("保存");
		}
		
		mDottedTopLineTwo = holder.getView(R.id.tv_topline_two);
		mLayoutPay =  holder.getView(R.id.rl_pay);
		mTvPayWay = holder.getView(R.id.tv_pay_way);
		mTvFinalAmount = holder.getView(R.id.tv_final_amount);
	}

	/**
	 * 初始化数据
	 * @param position
	 */
	private void initData(int position) {
		/** 订单信息 */
		RecordDetail recordDetail = (RecordDetail) mDatas.get(position);

		String tableNo = recordDetail.getTableNo();
		String nickName = recordDetail.getNickName();
		String userName = recordDetail.getUserName();
		String no = recordDetail.getNo();
		String checkTime = recordDetail.getCheckTime();
		// Keeps the part from the last space onward, space included: a value like "<day> 12:30:05"
		// becomes " 12:30:05". Values without a space are shown unchanged.
		if (StringUtils.isNotEmpty(checkTime) && checkTime.contains(" ")){
			checkTime = checkTime.substring(checkTime.lastIndexOf(" "),checkTime.length());
		}
		String state = recordDetail.getState();
		/** 设置订单状态图标 */
		setRecordStateIcon(mItemStateText,mItemStateIcon,state);
		/** 桌号*/
		if (StringUtils.isNotEmpty(tableNo)){
			String tableNoStr = String.format("%s号桌",tableNo);
			mItemTableNo.setVisibility(View.VISIBLE);
			mItemTableNo.setText(tableNoStr);

			tv_detail_table_no.setVisibility(View.VISIBLE);
			tv_detail_table_no.setText(tableNoStr);
		}else{
			mItemTableNo.setVisibility(View.GONE);
			tv_detail_table_no.setVisibility(View.GONE);
		}
		/** 支付时间 */
		mItemOrderTime.setText(checkTime);
		tv_detail_order_time.setText(checkTime);

		/** 订单号 */
		mItemOrderNo.setText(String.format(" 订单号：%s", no));
		/** 上客号*/
		if (StringUtils.isNotEmpty(userName)){
			mItemUserno.setVisibility(View.VISIBLE);
			mItemUserno.setText(String.format(" 上宾号：%s", userName));
			
			tv_detail_user_no.setVisibility(View.VISIBLE);
			tv_detail_user_no.setText(String.format(" 上宾号：%s", userName));
		}else{
			mItemUserno.setVisibility(View.GONE);
			tv_detail_user_no.setVisibility(View.GONE);
		}
		/** 顾客昵称 */
		if (StringUtils.isNotEmpty(nickName)){
			mItemNickname.setVisibility(View.VISIBLE);
			mItemNickname.setText(String.format(" 顾客昵称：%s", nickName));

			tv_detail_user_nickname.setVisibility(View.VISIBLE);
			tv_detail_user_nickname.setText(String.format(" 顾客昵称：%s", nickName));
		}else{
			mItemNickname.setVisibility(View.GONE);
			tv_detail_user_nickname.setVisibility(View.GONE);
		}
		// 设置订单明细的订单状态文字信息
		setRecordStateIcon(tv_detail_order_state, iv_detail_order_state, state);
		// 设置订单明细的订单号
		tv_detail_order_no.setText(String.format(" 订单号：%s",no));
		// 设置订单明细的服务员姓名
		String staffName = recordDetail.getStaffName();
		if (StringUtils.isNotEmpty(staffName)){
			tv_staff_name.setVisibility(View.VISIBLE);
			tv_staff_name.setText(String.format(" 服务员：%s",staffName));
		}else{
			tv_staff_name.setVisibility(View.GONE);
		}
		// 判断设置打印按钮状态
		if (ActivateHelper.isPrintableEnabled()){
			mBtnPrint.setVisibility(View.VISIBLE);
		}else{
			mBtnPrint.setVisibility(View.GONE);
		}

		/** 优惠详情 策略信息 */
		Strategy strategy = recordDetail.getStrategy();

		// Without a strategy the got list, the upgrade section and the second dotted line are all
		// hidden.
		if (strategy == null){
			mDottedTopLineTwo.setVisibility(View.GONE);
			mLayoutGet.setVisibility(View.GONE);
			mLayoutUpgrade.setVisibility(View.GONE);
		}else {
			boolean isLayoutUpgradeshow = false;
			// The raw list is handed to GotAdapter as is, so its element type is whatever the
			// strategy supplies.
			List got = strategy.getGot();
			/** 设置集点的详情 */
			if (CollectionUtils.isEmpty(got)){
				mLayoutGet.setVisibility(View.GONE);
			}else{
				mLayoutGet.setVisibility(View.VISIBLE);
				// 设置 ListView 适配器
				GotAdapter<T> gotAdapter = new GotAdapter<T>(mContext, got);
				mLvGet.setAdapter(gotAdapter);
			}
			/** 设置升级的详情 */
			List<StrategyBean> upgrades = strategy.getUpgrades();
			if (CollectionUtils.isNotEmpty(upgrades)) {
				// Only the first upgrade entry is shown. A null first entry hides the section even
				// if later entries exist.
				StrategyBean strategyBean = upgrades.get(0);
				if (strategyBean != null){
					mLayoutUpgrade.setVisibility(View.VISIBLE);
					mTvOriginalGrade.setText(strategyBean.getOriginalName());
					mTvCurrentGrade.setText(strategyBean.getName());
					// 布局显示
					isLayoutUpgradeshow =true;
				}else{
					mLayoutUpgrade.setVisibility(View.GONE);
				}
			}else{
				mLayoutUpgrade.setVisibility(View.GONE);
			}
			// The second dotted line appears only when at least one section under it is visible.
			if (CollectionUtils.isNotEmpty(got) || isLayoutUpgradeshow){
				mDottedTopLineTwo.setVisibility(View.VISIBLE);
			}else{
				mDottedTopLineTwo.setVisibility(View.GONE);
			}
		}
		/** 设置支付方式 和 实际收银*/
		if (OrderState.get(recordDetail.getState()).isSuccess()) {
			mLayoutPay.setVisibility(View.VISIBLE);
			String amount = recordDetail.getAmount();
			double rechargeAmount = NumberUtils.parseDouble(amount);
			String paymentModeText = recordDetail.getPaymentModeText();
			String reduceAmount = recordDetail.getReduceAmount();
			/**
			 * 计算 实际收银
			 */
			// 支付金额-优惠金额
			double reductionAmount = NumberUtils.parseDouble(amount)-NumberUtils.parseDouble(reduceAmount);
			SpannableString ss = SpanUtils.highlightText(String.format("实际收银 ¥%.2f", reductionAmount), String.format("¥%.2f", reductionAmount), mContext.getResources().getColor(R.color.color_ff5a4f));

			mTvFinalAmount.setText(ss);

			mItemOrderAmount.setVisibility(View.VISIBLE);

			// The summary prefix depends on the consumer type, while the amount string is shown as
			// stored. Types 3 and 16 read 充值, 5, 18 and 19 read 购买, 7 reads 打赏, and 1 and any
			// unlisted type read 消费.
			switch (mConsumerType){
			case 1:
				mItemOrderAmount.setText(String.format(" 消费:¥%s", amount));
				break;
			case 2:
				mItemOrderAmount.setText(String.format(" 收款:¥%s", amount));
				break;
			case 3:
				mItemOrderAmount.setText(String.format(" 充值:¥%s", amount));
				break;
			case 4:
				// For types 4 and 17 a zero amount such as "0.00" reads 发卡; any other amount reads
				// 购买.
				if(NumberUtils.isZero(rechargeAmount)){
					mItemOrderAmount.setText(String.format(" 发卡:¥%s", amount));
				}else{
					mItemOrderAmount.setText(String.format(" 购买:¥%s", amount));
				}
				break;
			case 5:
				mItemOrderAmount.setText(String.format(" 购买:¥%s", amount));
				break;
			case 7:
				mItemOrderAmount.setText(String.format(" 打赏:¥%s", amount));
				break;
			case 16:
				mItemOrderAmount.setText(String.format(" 充值:¥%s", amount));
				break;
			case 17:
				if(NumberUtils.isZero(rechargeAmount)){
					mItemOrderAmount.setText(String.format(" 发卡:¥%s", amount));
				}else{
					mItemOrderAmount.setText(String.format(" 购买:¥%s", amount));
				}
				break;
			case 18:
				mItemOrderAmount.setText(String.format(" 购买:¥%s", amount));
				break;
			case 19:
				mItemOrderAmount.setText(String.format(" 购买:¥%s", amount));
				break;
			default:
				mItemOrderAmount.setText(String.format(" 消费:¥%s", amount));
				break;
			}

			mItemOrderPayway.setVisibility(View.VISIBLE);
			mItemOrderPayway.setText(paymentModeText);

			mTvPayWay.setText(paymentModeText);
		}else{
			mLayoutPay.setVisibility(View.GONE);

			mItemOrderAmount.setVisibility(View.GONE);
			mItemOrderPayway.setVisibility(View.GONE);
		}

		// The open flag switches between the expanded panel and the compact row, so exactly one of
		// the two is visible.
		if (recordDetail.isOpen()){
			mLlDetail.setVisibility(View.VISIBLE);
			mItemRecord.setVisibility(View.GONE);
		}else{
			mLlDetail.setVisibility(View.GONE);
			mItemRecord.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 设置监听
	 */
	private void setListener(int position) {
		// Re-reads the item so the listeners capture the record itself and do not depend on the
		// shared view fields.
		final RecordDetail detail = (RecordDetail) mDatas.get(position);
		// The outcome depends on success, enabled printing and printer presence. Printing enabled:
		// print with a printer, preview without one. Printing disabled: the button is invisible
		// but keeps its space with a printer, and is visible for preview without one. Unsuccessful
		// records remove the button.
		if (OrderState.get(detail.getState()).isSuccess()){
			if (ActivateHelper.isPrintableEnabled()){
				mBtnPrint.setVisibility(View.VISIBLE);
				if (mIsCanPrint){
					mBtnPrint.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Prints the captured record through the shared PrintController.
							PrintController.getInstance().startQuickRecordPrint(detail, true);
						}
					});
				}else{
					/** 打印预览*/
					mBtnPrint.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the preview screen for this record in place of printing.
							mContext.startActivity(CheckPictureActivity.createIntent(mContext,detail));
						}
					});
				}

			}else{
				if (mIsCanPrint){
					mBtnPrint.setVisibility(View.INVISIBLE);
				}else {
					/** 打印预览*/
					mBtnPrint.setVisibility(View.VISIBLE);
					mBtnPrint.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContext.startActivity(CheckPictureActivity.createIntent(mContext,detail));
						}
					});
				}
			}
		}else{
			mBtnPrint.setVisibility(View.GONE);
		}
	}
}
