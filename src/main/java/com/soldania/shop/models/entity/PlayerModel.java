/*
 * Turns an order notification into a spoken sequence and plays it through OrderReceiptPlayer.
 * startPlayer picks a branch from state. That branch rebuilds amountTxts as a list of short texts,
 * resets index to 0 and plays the first entry. Each completion callback advances index and plays
 * the next entry, and the PlayerFinishListener is told after the last one completes. Because index
 * and amountTxts are shared across those callbacks, calling startPlayer again on the same instance
 * during playback replaces them for the running sequence.
 */
package com.soldania.shop.models.entity;

import android.media.MediaPlayer;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.audio.OrderReceiptPlayer;
import com.soldania.shop.util.ChineseAmountFormatter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.FileSizeUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerModel implements Serializable{
	
	/**
	 * Position in amountTxts of the text currently playing; only the completion callback moves it
	 * forward.
	 */
	private int index;

	private String chargePayAmount;

	private String content;

	private String deliverType;

	private String finalAmount;
	
	private String orderId;

	private String path;

	private String paymentMode;

	//状态： reward_v1: 查单提醒   finish：收银提醒
	private String state;

	private String tableNo;

	/**
	 * Rebuilt from scratch on each start. Amount strings are split into one entry per character,
	 * so each character is played separately.
	 */
	private List<String> amountTxts;

	/**
	 * Caches a positive result of isFileCanPlay; a false result is recomputed on every call.
	 */
	private boolean fileCanPlay;


	/**
	 * Builds the cashier announcement in three cases. A blank finalAmount gives the fixed pair
	 * "p1000", "交易完成". A zero final amount with a positive chargePayAmount gives "充值卡支付" followed
	 * by the charge amount's characters. Otherwise the list is an optional label, then "实收", then
	 * the final amount's characters.
	 */
	private void initCheckVoice(){
		amountTxts = new ArrayList<>();
		if(StringUtils.isNotBlank(finalAmount)){
			double finalAmountDb = NumberUtils.parseDoubleOrZero(finalAmount);
			// The amount is formatted to two decimals before conversion, so "12.5" is passed as
			// "12.50".
			String amountStr = ChineseAmountFormatter.toChineseAmount(String.format("%.2f", finalAmountDb));
			
			double chargePayAmountDb = NumberUtils.parseDoubleOrZero(chargePayAmount);
			
			if(NumberUtils.isZero(finalAmountDb)){
				if(NumberUtils.isPositive(chargePayAmountDb)){
					amountTxts.add("充值卡支付");
					if(StringUtils.isNotBlank(chargePayAmount)){
						String chargePayAmountStr = ChineseAmountFormatter.toChineseAmount(String.format("%.2f", chargePayAmountDb));
						for(char cp : chargePayAmountStr.toCharArray()){
							amountTxts.add(String.valueOf(cp));
						}
					}
					
				} else {
					
					// Reached only with a zero final amount, so this path announces "现金" before
					// "实收" and the zero amount.
					if(NumberUtils.isZero(finalAmountDb)){
						amountTxts.add("现金");
					}
					
					amountTxts.add("实收");
					
					for(char m : amountStr.toCharArray()){
						amountTxts.add(String.valueOf(m));
					}
				}
				
			} else {
				// Non-zero totals are prefixed with the name ErrorMessages gives for paymentMode;
				// a blank name is left out, so the list starts at "实收".
				String paymentModeTxt = ErrorMessages.getPaymentMethodName(paymentMode);
				if(StringUtils.isNotBlank(paymentModeTxt)){
					amountTxts.add(paymentModeTxt);
				}

				amountTxts.add("实收");
				for(char m : amountStr.toCharArray()){
					amountTxts.add(String.valueOf(m));
				}
			}
			
		} else {
			amountTxts.add("p1000");
			amountTxts.add("交易完成");
		}
	}
		
	/**
	 * Used by both the reward_v1 and saler states. It queues only the final amount's characters
	 * and leaves the list empty when finalAmount is blank, so nothing plays.
	 */
	private void initRewardVoice(){
		amountTxts = new ArrayList<>();
		if(StringUtils.isNotBlank(finalAmount)){
			double finalAmountDb = NumberUtils.parseDoubleOrZero(finalAmount);
			String amountStr = ChineseAmountFormatter.toChineseAmount(String.format("%.2f", finalAmountDb));
			for(char l:amountStr.toCharArray()){
				amountTxts.add(String.valueOf(l));
			}
		}
		
	}
	

	private PlayerFinishListener mPlayerFinishListener;

	/**
	 * Plays one text and, in its completion callback, calls itself for the next entry, so entries
	 * play strictly in order, one completion at a time.
	 */
	private void player(final OrderReceiptPlayer receiptPlayer, String txt){

		receiptPlayer.play(txt, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // Example: with three entries the callbacks move index from 0 to 1 to 2. When the
                // third finishes, index equals size-1 and the listener fires.
                if(index < amountTxts.size()-1){
                    index++;
                    String txt = amountTxts.get(index);
                    if(StringUtils.isNotBlank(txt)){
                        player(receiptPlayer,txt);
                    }
                } else if(index == amountTxts.size() - 1){
							          	
					if(null != mPlayerFinishListener){
						mPlayerFinishListener.onPlayerFinish();
					}                                      							
                }
            }
        });
	}
	
	/**
	 * index must be reset before playing, because the callback compares it with the new list's
	 * size.
	 */
	private void playerCheckFinish(OrderReceiptPlayer receiptPlayer){
		index = 0;
		initCheckVoice();
		
		if(CollectionUtils.isNotEmpty(amountTxts)){
			String txt = amountTxts.get(index);
			if(StringUtils.isNotBlank(txt)){
				player(receiptPlayer, txt);
			}
		}
	}

	private void playerReward(OrderReceiptPlayer receiptPlayer){
		index = 0;
		initRewardVoice();
		if(CollectionUtils.isNotEmpty(amountTxts)){				
			String txt = amountTxts.get(index);
			if(StringUtils.isNotBlank(txt)){
				player(receiptPlayer, txt);
			}
		}
	}
	
	private void playerSaler(OrderReceiptPlayer receiptPlayer){				
		index = 0;
		initRewardVoice();
		if(CollectionUtils.isNotEmpty(amountTxts)){				
			String txt = amountTxts.get(index);
			if(StringUtils.isNotBlank(txt)){
				player(receiptPlayer, txt);
			}
		}					
	}
	
	public String getChargePayAmount() {
		return chargePayAmount;
	}
	
	public String getContent() {
		return content;
	}

	public String getDeliverType() {
		return deliverType;
	}

	public String getFinalAmount() {
		return finalAmount;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public String getPath() {
		return path;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	/**
	 * 状态：reward_v1: 查单提醒； finish：收银提醒
	 * @return
	 */
	public String getState() {
		return state;
	}

	public String getTableNo() {
		return tableNo;
	}

	/**
	 * Example: a size figure of 21504 divides to 21 and passes, while 20480 divides to 20 and
	 * fails. The division is integer, so the file needs more than 20 whole units of 1024.
	 */
	public boolean isFileCanPlay() {

		if(fileCanPlay){
			return fileCanPlay;
		}

		// A blank path counts as playable without checking the file system, and this answer is not
		// cached.
		if(StringUtils.isBlank(path)){
			return true;
		}

		File f = new File(path);
		if(!f.exists()){
			return false;
		}

		int fileSize = (int) FileSizeUtil.getFileSize(f)/1024;
		fileCanPlay = f.exists() && fileSize > 20;

		return fileCanPlay;
	}

	public void setChargePayAmount(String chargePayAmount) {
		this.chargePayAmount = chargePayAmount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDeliverType(String deliverType) {
		this.deliverType = deliverType;
	}

	public void setFinalAmount(String finalAmount) {
		this.finalAmount = finalAmount;
	}
    
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	/**
	 * May be null; the completion callback checks for null before notifying.
	 */
	public void setPlayerFinishListener(PlayerFinishListener playerFinishListener){
		this.mPlayerFinishListener = playerFinishListener;
	}

	/**
	 * 状态：reward_v1: 查单提醒； finish：收银提醒
	 * @param state
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	
	/**
	 * state must be non-null, because switching on a null String throws NullPointerException. Any
	 * value other than the three cases plays nothing.
	 */
	public void startPlayer(OrderReceiptPlayer receiptPlayer){

		switch (state){
			case "finish":
				playerCheckFinish(receiptPlayer);
				break;
			case "reward_v1":
				playerReward(receiptPlayer);
				break;
			case "saler":
                playerSaler(receiptPlayer);
				break;
		}
	}
	
	public interface PlayerFinishListener{
		void onPlayerFinish();
	}

	
}
