package com.soldania.shop.models.http.response;

/**
 * The envelope of every backend answer: {"code":200,"message":"...","result":{...}}. The
 * outcome travels in code (200 success, 404000 empty, 403000 token illegal, 403011 activation
 * code illegal, 400020 forced update; see ResponceCode); result is null when there is no data.
 */
public class BaseResultData<T> {

	private int code;
	private String message;
	private T result;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getResult() {
		return result;
	}

}
