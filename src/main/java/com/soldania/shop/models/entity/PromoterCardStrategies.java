/*
 * Wraps one list of PromoterGradeStrategyItem. PromoterCardResult keeps a list of these, so its
 * strategies form a list of lists.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterCardStrategies implements Serializable{

	private static final long serialVersionUID = 9182331486014233822L;

	private List<PromoterGradeStrategyItem> strategies;

	public List<PromoterGradeStrategyItem> getStrategies() {
		return strategies;
	}

	public void setStrategies(List<PromoterGradeStrategyItem> strategies) {
		this.strategies = strategies;
	}

}
