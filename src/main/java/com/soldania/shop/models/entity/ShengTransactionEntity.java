package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * The payDetail object of a ShengPay card result. No caller reads its fields; it only travels
 * inside ShengCardPayData (and its toString).
 */
public class ShengTransactionEntity implements Serializable {
}
