package com.soldania.shop.models.event;

/**
 * 更新班次信息
 */
public class EvenUpdateDuty
{
}
