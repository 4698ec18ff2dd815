package com.soldania.shop.models.http;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cache3.DebugSwitchStore;
import com.soldania.shop.models.http.api.ApiService;
import com.soldania.shop.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService: Retrofit with the RxJava 1 call adapter and the Gson converter
 * (JSON keys are the field names). Every request carries the saved login token in the "token"
 * header and the device id in the "deviceId" header (the name staff/logout sets itself). The
 * debug switch picks the test host; the app restarts after toggling it.
 */
public class RetrofitManager {

	private static final int TIMEOUT_SECONDS = 30;

	private static RetrofitManager instance;

	private final ApiService apiService;

	private RetrofitManager() {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.addInterceptor(new HeaderInterceptor())
				.build();
		String baseUrl = DebugSwitchStore.getInstance().isDebug() ? ApiConstants.BASE_URL_TEST : ApiConstants.BASE_URL;
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
		apiService = retrofit.create(ApiService.class);
	}

	public static synchronized RetrofitManager getInstance() {
		if (instance == null) {
			instance = new RetrofitManager();
		}
		return instance;
	}

	public ApiService getApiService() {
		return apiService;
	}

	/**
	 * Reads token and device id on each request, so a login or logout takes effect at once. A
	 * blank value is left out; a header the call sets itself is kept.
	 */
	private static class HeaderInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Request.Builder builder = request.newBuilder();
			CmppApp app = CmppApp.getInstance();
			if (app != null) {
				String token = app.getToken2();
				if (StringUtils.isNotBlank(token) && request.header("token") == null) {
					builder.header("token", token);
				}
				String deviceId = app.getDeviceId2();
				if (StringUtils.isNotBlank(deviceId) && request.header("deviceId") == null) {
					builder.header("deviceId", deviceId);
				}
			}
			return chain.proceed(builder.build());
		}
	}

}
