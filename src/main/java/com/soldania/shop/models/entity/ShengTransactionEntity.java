package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ShengTransactionEntity implements Serializable {


}
