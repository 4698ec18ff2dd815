/*
 * Pairs a table id with an int state, and defines two named constants for that state.
 */
package com.soldania.shop.models.event;

public class EvenUpdateTableState
{
	public static final int STATE_NORMAL = 0x0011;//解绑状态
	public static final int STATE_NOSETTLEMENT = 0x0010;//未结算-正在开台


	/**
	 * Nothing limits state to the two constants; any int passed to the constructor or setter is
	 * kept as is.
	 */
	private int state;
	private String tableId;

	public EvenUpdateTableState(int state, String tableId) {
		super();
		this.state = state;
		this.tableId = tableId;
	}

	public int getState() {
		return state;
	}

	public String getTableId()
	{
		return tableId;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setTableId(String tableId)
	{
		this.tableId = tableId;
	}

}
