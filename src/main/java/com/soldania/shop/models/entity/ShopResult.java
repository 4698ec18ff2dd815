/*
 * Shop data with exactly the fields and accessors inherited from BindShopResult, under its own
 * type.
 */
package com.soldania.shop.models.entity;

public class ShopResult extends BindShopResult {
}
