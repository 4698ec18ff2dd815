package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.AddShopData;
import com.soldania.shop.models.entity.ShopResult;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

public class ShopBindPresenterImpl implements ShopBindPresenter{

    private BindShopView view;
    private f.j subscription;

    public ShopBindPresenterImpl(Context context){
    }
    @Override
    public void loadStaffInfo() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getStaff()
                .b(f.q.a_2.e()).b(f.q.a_2.d())
                .c(f.q.a_2.d())
                .a(new f.m.b_2<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void call(BaseResultData<StaffInfoResult> staffInfoResultBaseResultData) {
                        if(staffInfoResultBaseResultData == null)
                            return;
                        StaffInfoResult staffInfoResult = staffInfoResultBaseResultData.getResult();
                        if(staffInfoResult == null){
                            return;
                        }
                        StaffInfoStore.getInstance().saveStaffInfo(staffInfoResult);
                    }
                })
                .a(f.k.b.a_2.b())
                .a(new f.i<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null)
                            return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        view.showStaffInfoError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<StaffInfoResult> staffInfoResultBaseResultData) {

                        if(view == null)
                            return;
                        if(staffInfoResultBaseResultData != null ){
                            int code = staffInfoResultBaseResultData.getCode();
                            String msg = staffInfoResultBaseResultData.getMessage();
                            switch (code){
                                case 200:
                                    view.showStaffInfo(staffInfoResultBaseResultData.getResult());
                                    break;
                                case 403000:
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                            }
                        }else{
                            view.showStaffInfoError("数据获取失败");
                        }
                    }
                });
    }

    @Override
    public void searchShop3(String name) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取门店信息...");
        subscription = RetrofitManager.getInstance().getApiService()
                .searchShop(name)
                .b(f.q.a_2.e()).b(f.q.a_2.d())
                .c(f.q.a_2.d())
                .a(new f.m.b_2<BaseResultData<ShopResult>>() {
                    @Override
                    public void call(BaseResultData<ShopResult> shopResultBaseResultData) {
                    }
                })
                .a(f.k.b.a_2.b())
                .a(new f.i<BaseResultData<ShopResult>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null)
                            return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        view.showBindShopError(ErrorMessages.getErrorMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData<ShopResult> shopResultBaseResultData) {
                        if(view == null)
                            return;
                        if(shopResultBaseResultData != null){
                            int code = shopResultBaseResultData.getCode();
                            String msg = shopResultBaseResultData.getMessage();

                            switch (code){
                                case 200:
                                    view.showBindShops(shopResultBaseResultData.getResult());
                                    break;
                                case 403000:
                                    view.loadTokenIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                case 404000:
                                    view.showEmptyState();
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        view.showBindShopError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        view.showBindShopError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }

                        }else{
                            view.showBindShopError("门店信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void bindShop(String code, boolean switchover) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        AddShopData addShopData = new AddShopData();
        addShopData.setCode(code);
        addShopData.setSwitchover(switchover);

        view.showProgressDialog("正在绑定门店...");
        subscription = RetrofitManager.getInstance().getApiService()
                .addShop(addShopData)
                .b(f.q.a_2.e()).b(f.q.a_2.d())
                .c(f.q.a_2.d())
                .a(new f.m.b_2<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .a(f.k.b.a_2.b())
                .a(new f.i<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view == null)
                            return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        view.showBindError(ErrorMessages.getErrorMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData shopResultBaseResultData) {
                        if(view == null)
                            return;
                        if(shopResultBaseResultData != null){
                            int code = shopResultBaseResultData.getCode();
                            String msg = shopResultBaseResultData.getMessage();
                            switch (code){
                                case 200:
                                    view.onBindSuccess();
                                    break;
                                case 403000:
                                    view.loadTokenIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        view.showBindError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        view.showBindError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }

                        }else{
                            view.showBindError("门店绑定失败");
                        }
                    }
                });

    }

    @Override
    public void attachView(BindShopView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        view = null;
    }

}
