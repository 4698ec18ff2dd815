package com.soldania.shop.jpush;

/**
 * 功能：极光推送监听器
 */
public interface PushListener {

}
