/*
 * Merges batches of bill records grouped by date, and splits them into successful and failed
 * details. addNewList folds a new batch into an existing list by date. The two filters build a new
 * Record per date holding only the details that pass or fail isSucessBill, which compares a
 * detail's state with the CHECK_FINISH code.
 */
package com.soldania.shop.ui.helper;

import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsumerHelper {

	public static void addNewList(List<Record> list, List<Record> newList) {
		if (CollectionUtils.isEmpty(list)) {
			// An empty existing list takes every new record as is.
			list.addAll(newList);
		} else {
			if (!CollectionUtils.isEmpty(newList)) {
				List<Record> cloneBillList=new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < newList.size(); j++) {
						// For existing dates A and B and new dates B and C, the new B's details
						// are appended to the existing B, and C is added below.
						if (list.get(i).getDate()
								.equals(newList.get(j).getDate())) {
							list.get(i).getRecords()
									.addAll(newList.get(j).getRecords());
						}
					}
				}
				// New records are gathered first and appended after this loop, so isExist only
				// checks the dates the list held before this batch.
				for (Record record : newList) {
					if (!isExist(list, record)) {
						cloneBillList.add(record);
					}
				}
				list.addAll(cloneBillList);
			}
		}
	}

	private static boolean isExist(List<Record> list, Record r) {
		boolean isExist = false;
		for (Record e : list) {
			if (e.getDate().equals(r.getDate())) {
				isExist = true;
			}
		}
		return isExist;


	}

	// 过滤成功账单
	public static List<Record> getSucessBillList(List<Record> list) {
		List<Record> billList = new ArrayList<>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Record bill = list.get(i);
				List<RecordDetail> recordList = bill.getRecords();
				// The copy keeps sequence, date, successed and failed unchanged; only the details
				// are filtered, and the same detail objects are shared, not copied. A date with no
				// passing details is dropped.
				Record temp = new Record();
				temp.setSequence(bill.getSequence());
				temp.setDate(bill.getDate());
				temp.setSuccessed(bill.getSuccessed());
				temp.setFailed(bill.getFailed());
				List<RecordDetail> cloneRecordList = new ArrayList<>();
				if (!CollectionUtils.isEmpty(recordList)) {
					for (int j = 0; j < recordList.size(); j++) {
						RecordDetail record = recordList.get(j);
						if (isSucessBill(record)) {
							cloneRecordList.add(record);
						}
					}
				}
				temp.setRecords(cloneRecordList);
				if (!CollectionUtils.isEmpty(cloneRecordList)) {
					billList.add(temp);
				}
			}
		}

		return billList;

	}

	// 过滤错误账单
	public static List<Record> getErrorBillList(List<Record> list) {
		List<Record> billList = new ArrayList<>();

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Record bill = list.get(i);
				List<RecordDetail> recordList = bill.getRecords();
				Record temp = new Record();
				temp.setSequence(bill.getSequence());
				temp.setDate(bill.getDate());
				temp.setSuccessed(bill.getSuccessed());
				temp.setFailed(bill.getFailed());
				List<RecordDetail> cloneRecordList = new ArrayList<>();
				if (!CollectionUtils.isEmpty(recordList)) {
					for (int j = 0; j < recordList.size(); j++) {
						RecordDetail record = recordList.get(j);
						// The complement of getSucessBillList: any state other than the
						// CHECK_FINISH code counts here.
						if (!isSucessBill(record)) {
							cloneRecordList.add(record);
						}
					}
				}
				temp.setRecords(cloneRecordList);
				if (!CollectionUtils.isEmpty(cloneRecordList)) {
					billList.add(temp);
				}
			}
		}

		return billList;
	}

	// 是成功的订单
	public static boolean isSucessBill(RecordDetail record) {
		boolean isSucess = false;

		if (record.getState().equals(OrderState.CHECK_FINISH.getCode())) {
			isSucess = true;
		}

		return isSucess;

	}

}
