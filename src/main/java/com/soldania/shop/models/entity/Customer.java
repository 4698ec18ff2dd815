package com.soldania.shop.models.entity;

public class Customer extends MemberResult {
}
