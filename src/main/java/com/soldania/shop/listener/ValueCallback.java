/*
 * Delivers a string value together with an int position.
 */
package com.soldania.shop.listener;

/**
 * 功能：回调
 */
public interface ValueCallback {

    void onValueChanged(String value, int position);
}
