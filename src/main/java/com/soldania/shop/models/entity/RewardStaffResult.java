/*
 * StaffsResult under another type name, with no fields or behavior added.
 */
package com.soldania.shop.models.entity;

public class RewardStaffResult extends StaffsResult {
}
