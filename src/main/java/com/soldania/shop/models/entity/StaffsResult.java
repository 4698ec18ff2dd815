package com.soldania.shop.models.entity;

/**
 * A staff member on a duty roster.
 */
public class StaffsResult extends PreBindStaff {
}
