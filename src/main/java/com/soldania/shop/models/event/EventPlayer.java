package com.soldania.shop.models.event;

public class EventPlayer
{


}
