/*
 * Single callback that CountdownHelper calls when a countdown runs out.
 */
package com.soldania.shop.countdown;

public interface CountdownFinishListener {

    void onFinish();

}
