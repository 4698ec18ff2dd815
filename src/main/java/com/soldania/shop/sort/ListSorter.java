/*
 * Sorts a list in place with the comparator a subclass supplies, building a new comparator on
 * every call.
 */
package com.soldania.shop.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ListSorter<T> {

	public void sort(List<T> list) {
		Collections.sort(list, createComparator());
	}

	protected abstract Comparator<T> createComparator();

}
