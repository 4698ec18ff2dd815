/*
 * Models the permissions granted to one account, split into nine areas: check, refund, reserve,
 * customer, activity, benefit, duty, pay and activate. Each area has its own inner class. Every
 * area carries enable and authorized flags plus an objects list, an operations list, or both, and
 * the top level adds its own id and authorized flag. Only BenefitResult interprets its lists. It
 * answers point, coupon and charge questions by pairing a NewGiftsBenefitsResult category code in
 * objects with an "ADD" or "UPDATE" string in operations. The inner classes are not static, so
 * each instance belongs to an enclosing PermissionResult.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.util.List;

public class PermissionResult {
	
	private String id;	
	
	private boolean authorized;			//是否授权
	
	/**
	 * Each area field stays null until its setter runs, so calling a method on an unset area
	 * throws NullPointerException.
	 */
	private CheckResult check;
	
	private RefundResult refund;
	
	private ReserveResult reserve;
	
	private CustomerResult customer;
	
	private ActivityResult activity;
	
	private BenefitResult benefit;
	
	private DutyResult duty;
	
	private PayResult pay;
	
	private ActivateResult activate;
	
	
	public ActivateResult getActivate() {
		return activate;
	}
	
	public ActivityResult getActivity() {
		return activity;
	}
	
	public BenefitResult getBenefit() {
		return benefit;
	}
	
	public CheckResult getCheck() {
		return check;
	}

	public CustomerResult getCustomer() {
		return customer;
	}

	public DutyResult getDuty() {
		return duty;
	}
	
	public String getId() {
		return id;
	}

	public PayResult getPay() {
		return pay;
	}

	public RefundResult getRefund() {
		return refund;
	}

	public ReserveResult getReserve() {
		return reserve;
	}

	public boolean isAuthorized() {
		return authorized;
	}
	
	public void setActivate(ActivateResult activate) {
		this.activate = activate;
	}

	public void setActivity(ActivityResult activity) {
		this.activity = activity;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public void setBenefit(BenefitResult benefit) {
		this.benefit = benefit;
	}

	public void setCheck(CheckResult check) {
		this.check = check;
	}
	
	public void setCustomer(CustomerResult customer) {
		this.customer = customer;
	}

	public void setDuty(DutyResult duty) {
		this.duty = duty;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPay(PayResult pay) {
		this.pay = pay;
	}

	public void setRefund(RefundResult refund) {
		this.refund = refund;
	}

	public void setReserve(ReserveResult reserve) {
		this.reserve = reserve;
	}

	/**
	 * Non-static inner class: code outside PermissionResult must create it through an outer
	 * instance, as in permission.new ActivateResult(). It holds an operations list only, with no
	 * objects.
	 */
	public class ActivateResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> operations;
		

		public List<String> getOperations() {
			return operations;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setOperations(List<String> operations) {
			this.operations = operations;
		}

	}
	
	/**
	 * Holds an objects list only, with no operations, and nothing here interprets its entries.
	 */
	public class ActivityResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> objects;
		

		public List<String> getObjects() {
			return objects;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}
	}
	
	/**
	 * Holds both lists. The five checks below read only these two lists and never the enable or
	 * authorized flags, so a disabled or unauthorized benefit area can still answer true.
	 */
	public class BenefitResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> objects;
		
		/**
		 * Checks look for "ADD" and "UPDATE" through List.contains, which uses equals, so matching
		 * is exact and case-sensitive.
		 */
		private List<String> operations;
		
		/**
		 * 积分修改
		 * @return
		 */
		public boolean isUpdatePoint(){
			
			// True only when objects passes isNotEmpty and contains the point code "1015", and
			// operations passes isNotEmpty and contains "UPDATE". Because of && short-circuiting,
			// contains is reached only on a list that isNotEmpty accepted.
			if(CollectionUtils.isNotEmpty(objects) &&
					objects.contains(NewGiftsBenefitsResult.CATEGORY_POINT) && CollectionUtils.isNotEmpty(operations) && operations.contains("UPDATE")){
				return true;
			}
			
			return false;
		}
		
		/**
		 * 增加积分
		 * @return
		 */
		public boolean isAddPoint(){
			
			// Example: objects ["1015"] with operations ["ADD"] gives true here but false from
			// isUpdatePoint. Objects ["1016"] with the same operations gives false here.
			if(CollectionUtils.isNotEmpty(objects)
					&& objects.contains(NewGiftsBenefitsResult.CATEGORY_POINT)
					&& CollectionUtils.isNotEmpty(operations)
					&& operations.contains("ADD")){
				return true;
			}
			
			return false;
		}
		
		/**
		 * 优惠券修改（包括状态）
		 * @return
		 */
		public boolean isUpdateCoupon(){
			// Objects and operations are checked independently. For example, objects ["1015",
			// "1016"] with operations ["UPDATE"] makes both isUpdatePoint and this coupon check
			// true.
			if(CollectionUtils.isNotEmpty(objects) &&
					objects.contains(NewGiftsBenefitsResult.CATEGORY_COUPON) && CollectionUtils.isNotEmpty(operations) && operations.contains("UPDATE")){
				return true;
			}
			
			return false;
		}
		
		/**
		 * 添加优惠券
		 * @return
		 */
		public boolean isAddCoupon(){
			// Coupon code "1016" paired with "ADD"; an operations list holding only "UPDATE" gives
			// false.
			if(CollectionUtils.isNotEmpty(objects) &&
					objects.contains(NewGiftsBenefitsResult.CATEGORY_COUPON) && CollectionUtils.isNotEmpty(operations) && operations.contains("ADD")){
				return true;
			}
			
			return false;
		}
		
		/**
		 * 修改储值卡
		 * @return
		 */
		public boolean isUpdateCharge(){
			// Pairs the charge code "1014" with "UPDATE"; the reward code "1017" is not tested by
			// any check in this class.
			if(CollectionUtils.isNotEmpty(objects) &&
					objects.contains(NewGiftsBenefitsResult.CATEGORY_CHARGE) && CollectionUtils.isNotEmpty(operations) && operations.contains("UPDATE")){
				return true;
			}
			
			return false;
		}
		
		public List<String> getObjects() {
			return objects;
		}

		public List<String> getOperations() {
			return operations;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}

		public void setOperations(List<String> operations) {
			this.operations = operations;
		}
	}
	
	/**
	 * Holds both an objects and an operations list, like BenefitResult, but offers no checks over
	 * them.
	 */
	public class CustomerResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> objects;
		
		private List<String> operations;

		public List<String> getObjects() {
			return objects;
		}

		public List<String> getOperations() {
			return operations;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}

		public void setOperations(List<String> operations) {
			this.operations = operations;
		}

	}
	
	/**
	 * DutyResult, ReserveResult and ActivateResult hold operations only, while RefundResult,
	 * CheckResult, PayResult and ActivityResult hold objects only.
	 */
	public class DutyResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> operations;

		public List<String> getOperations() {
			return operations;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}
		
		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setOperations(List<String> operations) {
			this.operations = operations;
		}
		
	}
	
	/**
	 * Objects list only; its strings are stored but never examined here.
	 */
	public class RefundResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> objects;
		
		public List<String> getObjects() {
			return objects;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}
		
		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}

	}
	
	/**
	 * Objects list only, with the same enable and authorized flags as the other areas.
	 */
	public class CheckResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> objects;
		
		public List<String> getObjects() {
			return objects;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}
		
		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}

	}
	
	/**
	 * Operations list only, exposed as stored without interpretation.
	 */
	public class ReserveResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> operations;
		
		public List<String> getOperations() {
			return operations;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setOperations(List<String> operations) {
			this.operations = operations;
		}
	}
	
	/**
	 * Objects list only; like every area, its flags default to false until set.
	 */
	public class PayResult{
		
		private boolean enable;				//是否可用
		
		private boolean authorized;			//是否授权
		
		private List<String> objects;
		
		public List<String> getObjects() {
			return objects;
		}

		public boolean isAuthorized() {
			return authorized;
		}

		public boolean isEnable() {
			return enable;
		}
		
		public void setAuthorized(boolean authorized) {
			this.authorized = authorized;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}
	}

}
