package com.soldania.shop.models.event;

import java.io.Serializable;

/**
 * 取消积分事件
 */
public class EventCancelPoint implements Serializable
{
}
