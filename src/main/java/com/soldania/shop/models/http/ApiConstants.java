package com.soldania.shop.models.http;

/**
 * Backend addresses. One setting points them elsewhere: the Java system properties
 * shop.api.url (the HTTP base URL, ending in '/') and shop.socket.url (the WebSocket host, e.g.
 * ws://127.0.0.1:8080). When a property is set it is used for both the production and the test
 * (debug switch) host; unset, the code's own hosts are used.
 */
public class ApiConstants {

	private static final String API_URL = System.getProperty("shop.api.url");
	private static final String SOCKET_URL_SETTING = System.getProperty("shop.socket.url");

	public static final String BASE_URL = API_URL != null ? API_URL : "https://tiding.prod.example/";
	public static final String BASE_URL_TEST = API_URL != null ? API_URL : "https://tiding.test.example/";

	/** Placeholders: staff id, shop id, reconnect reason. */
	public static final String SOCKET_URL = (SOCKET_URL_SETTING != null ? SOCKET_URL_SETTING : "wss://tiding.prod.example")
			+ "/websocket?id=%s&group=%s&reason=%d";
	public static final String SOCKET_URL_TEST = (SOCKET_URL_SETTING != null ? SOCKET_URL_SETTING : "wss://tiding.test.example")
			+ "/websocket?id=%s&group=%s&reason=%d";

	/** The socket URL last chosen by HeartbeatService. */
	public static String BASE_SOCKET_URL = SOCKET_URL;

}
