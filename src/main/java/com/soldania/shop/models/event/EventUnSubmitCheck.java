/*
 * Mutable holder that puts a card payment's data, its order and its stored card-record row into
 * one object. It is built either all at once with the three-argument constructor, or empty and
 * then filled through the setters. Nothing here checks fields for null, so a reader must handle
 * any of them being unset.
 */
package com.soldania.shop.models.event;

import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.sql_entity.PayCardRecord;

public class EventUnSubmitCheck
{
    private CardPayData cardPayData;
    private Order order;
    private PayCardRecord payCardRecord;

    /**
     * Leaves all three references null until the setters run.
     */
    public EventUnSubmitCheck() {}

    public EventUnSubmitCheck(CardPayData cardPayData, Order order, PayCardRecord payCardRecord)
    {
        this.cardPayData = cardPayData;
        this.order = order;
        this.payCardRecord = payCardRecord;
    }

    public CardPayData getCardPayData()
    {
        return cardPayData;
    }

    public void setCardPayData(CardPayData cardPayData)
    {
        this.cardPayData = cardPayData;
    }

    public Order getOrder()
    {
        return order;
    }

    public void setOrder(Order order)
    {
        this.order = order;
    }

    public PayCardRecord getPayCardRecord()
    {
        return payCardRecord;
    }

    public void setPayCardRecord(PayCardRecord payCardRecord)
    {
        this.payCardRecord = payCardRecord;
    }
}
