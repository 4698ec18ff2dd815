package com.soldania.shop.util;

/**
 * The same log API as LogUtil under the name its other callers use.
 */
public class AppLogger extends LogUtil {
}
