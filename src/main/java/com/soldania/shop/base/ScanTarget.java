/*
 * Empty generic marker interface whose type parameter must extend BaseView.
 */
package com.soldania.shop.base;

public interface ScanTarget<T extends BaseView> {
}
