/*
 * Single hook whose boolean result from intercept is left to implementers.
 */
package com.soldania.shop.listener;

/**
 * 功能：返回点击拦截
 */
public interface BackInterceptor {

    boolean intercept();
}
