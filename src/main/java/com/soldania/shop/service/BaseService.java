/*
 * A base for bound services that also joins the app event bus. onBind returns a binder whose
 * getService gives back this same instance, so callers in the same process can use it directly.
 * onCreate registers with the bus, and onDestroy unregisters before the platform teardown.
 */
package com.soldania.shop.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soldania.shop.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseService extends Service {

    private IBinder mBinder = new BaseBinder();

    public class BaseBinder extends Binder {
        public BaseService getService() {
            return BaseService.this;
        }
    }

    private void initData() {
        EventBusHelper.getInstance().registerIfNotRegistered(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops bus events from reaching a destroyed service.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTest(String event) {

    }
}
