package com.soldania.shop.models.http.api;

import com.soldania.shop.models.entity.ActivateCodeData;
import com.soldania.shop.models.entity.ActivateResult;
import com.soldania.shop.models.entity.ActivityData;
import com.soldania.shop.models.entity.AddGoodsData;
import com.soldania.shop.models.entity.AddShopData;
import com.soldania.shop.models.entity.AddStaffData;
import com.soldania.shop.models.entity.AuthLoginData;
import com.soldania.shop.models.entity.AuthLoginResult;
import com.soldania.shop.models.entity.BindCashierResult;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.BindWechatData;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.CheckResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.CommonOrderDataV2;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.CouponResult;
import com.soldania.shop.models.entity.CouponSendData;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.DeviceResult;
import com.soldania.shop.models.entity.DutiesStaffData;
import com.soldania.shop.models.entity.DutyPeriodResult;
import com.soldania.shop.models.entity.DutyStaffResult;
import com.soldania.shop.models.entity.ExtractRecordResult;
import com.soldania.shop.models.entity.GoodsCategoryEntity;
import com.soldania.shop.models.entity.GoodsEntityDetail;
import com.soldania.shop.models.entity.LoginData;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PermissionResult;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.entity.ProfitResult;
import com.soldania.shop.models.entity.ProfitsRecordResult;
import com.soldania.shop.models.entity.PromoterCardResult;
import com.soldania.shop.models.entity.PromoterChargeResult;
import com.soldania.shop.models.entity.PromoterCoupon;
import com.soldania.shop.models.entity.PromoterCouponResult;
import com.soldania.shop.models.entity.PromoterGrade;
import com.soldania.shop.models.entity.PromoterGradeResult;
import com.soldania.shop.models.entity.PromoterShareCard;
import com.soldania.shop.models.entity.PromoterShareCardResult;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.RefundData;
import com.soldania.shop.models.entity.RefundOrder;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.RegionResult;
import com.soldania.shop.models.entity.RegisterData;
import com.soldania.shop.models.entity.ReserveTableData;
import com.soldania.shop.models.entity.ReserveTableResult;
import com.soldania.shop.models.entity.RewardDutiesResult;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.models.entity.SalerCardResult;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.ShopInfo;
import com.soldania.shop.models.entity.ShopResult;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.SystemMessageResult;
import com.soldania.shop.models.entity.TableQrcodeResult;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.models.entity.TabulateStatisticsV2;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.TimesData;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.models.entity.UesdSalerCardResult;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.entity.UpdateGoodsData;
import com.soldania.shop.models.entity.UpdatePhoneResult;
import com.soldania.shop.models.entity.UpdateStaffResult;
import com.soldania.shop.models.entity.UseCouponData;
import com.soldania.shop.models.entity.UserChargeRecordResult;
import com.soldania.shop.models.entity.UserPointRecordResult;
import com.soldania.shop.models.entity.UserRecordResult;
import com.soldania.shop.models.entity.UserUpgradeRecordResult;
import com.soldania.shop.models.entity.ValidateRefundPwdData;
import com.soldania.shop.models.entity.VerifyPasswordResult;
import com.soldania.shop.models.entity.VersionData;
import com.soldania.shop.models.entity.VersionResult;
import com.soldania.shop.models.entity.WalletData;
import com.soldania.shop.models.entity.WalletResult;
import com.soldania.shop.models.http.response.BaseResultData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit2 - 接口服务
 * 定义请求的方式
 * 请求方式
 * 请求参数
 * 返回结果数据
 */
public interface ApiService {


    /**
     * 消费记录列表
     */
    @GET("order/consume")
    Observable<BaseResultData<PageData<Record>>> queryCheckRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 充值记录列表
     */
    @GET("order/recharge")
    Observable<BaseResultData<PageData<Record>>> queryChargeRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 商城订单记录列表
     */
    @GET("order/mall")
    Observable<BaseResultData<PageData<Record>>> queryBuyRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 升级卡记录列表
     */
    @GET("order/upgrade")
    Observable<BaseResultData<PageData<Record>>> queryUpGradeRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 团购记录列表
     */
    @GET("order/groupon")
    Observable<BaseResultData<PageData<Record>>> queryGrouponRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 打赏记录列表
     */
    @GET("order/gratuity")
    Observable<BaseResultData<PageData<Record>>> queryRewardRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 抽奖记录列表
     */
    @GET("order/lottery")
    Observable<BaseResultData<PageData<Record>>> queryLotteryRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 微信端充值订单记录列表
     */
    @GET("order/recharge/brand")
    Observable<BaseResultData<PageData<Record>>> queryWxChargeRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 微信端商城订单记录列表
     */
    @GET("order/mall/brand")
    Observable<BaseResultData<PageData<Record>>> queryWxBuyRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 微信端升级卡记录列表
     */
    @GET("order/upgrade/brand")
    Observable<BaseResultData<PageData<Record>>> queryWxUpGradeRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 微信端抽奖记录列表
     */
    @GET("order/lottery/brand")
    Observable<BaseResultData<PageData<Record>>> queryWxLotteryRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 外卖记录列表
     */
    @GET("order/takeouts")
    Observable<BaseResultData<PageData<TakeOutResult>>> queryTakeoutsRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 外卖详情
     */
    @GET("order/takeouts/{id}")
    Observable<BaseResultData<TakeOutResult>> getTakeoutDetail(@Path("id") String id);

    /**
     * 登录
     */
    @POST("staff/login")
    Observable<BaseResultData<LoginResult>> login(@Body LoginData params);

    /**
     * 校验分享码
     */
    @POST("settle/validate/code")
    Observable<BaseResultData<Map<String, String>>> validateCode(@Body Map<String, String> param);

    /**
     * 登出
     */
    @POST("staff/logout")
    Observable<BaseResultData> logout(@Header("deviceId") String deviceId);

    /**
     * 当前职工信息
     */
    @GET("staff/staff")
    Observable<BaseResultData<StaffInfoResult>> getStaff();

    /**
     * 查询门店信息
     */
    @GET("shops")
    Observable<BaseResultData<ShopInfo>> getShopInfo();

    /**
     * 可绑定门店列表
     */
    @GET("shops/cashier/{type}")
    Observable<BaseResultData<BindCashierResult>> getCashierBindData(@Path("type") String type);

    /**
     * 查询门店
     */
    @GET("shops/shop")
    Observable<BaseResultData<ShopResult>> searchShop(@Query("code") String code);

    /**
     * 新增门店
     */
    @POST("clerks")
    Observable<BaseResultData> addShop(@Body AddShopData addShopData);

    /**
     * 绑定点餐员
     */
    @POST("clerks/shop/{shopId}/bind")
    Observable<BaseResultData> clerkBind(@Path("shopId") String shopId);

    /**
     * 解绑点餐员
     */
    @POST("clerks/shop/{shopId} ")
    Observable<BaseResultData> clerkUnBind(@Path("shopId") String shopId);

    /**
     * 已绑定门店列表
     */
    @GET("clerks")
    Observable<BaseResultData<PageData<BindShopResult>>> getBindShop(@Query("page") int page, @Query("count") int count);

    /**
     * 根据code获取账户信息
     */
    @GET("customer/code")
    Observable<BaseResultData<Customer>> getCustomerByCode(@Query("code") String code);


    /**
     * 各项信息统计
     */
    @GET("statist")
    Observable<BaseResultData<TabulateStatisticsV2>> queryShopTabulateStatisticsV2(@Query("cashier") String cashier, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * 品牌端各项信息统计
     */
    @GET("statist/brand")
    Observable<BaseResultData<TabulateStatisticsV2>> queryBrandTabulateStatisticsV2(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * 各项信息统计
     */
    @GET("order/statist")
    Observable<BaseResultData<TabulateStatistics>> queryShopTabulateStatistics(@Query("cashier") String cashier, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * 品牌端各项信息统计
     */
    @GET("order/statist/brand")
    Observable<BaseResultData<TabulateStatistics>> queryBrandTabulateStatistics(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * 失效卡升级
     */
    @POST("customer/upgrade")
    Observable<BaseResultData> doMemberCard(@Body CommonOrderData data);

    /**
     * 获取最新通知
     */
    @GET("message/latest")
    Observable<BaseResultData<SystemMessageResult>> getLatestMessage();

    /**
     * 刷新通知
     */
    @GET("message")
    Observable<BaseResultData<PageData<SystemMessageResult>>> getMessages(@Query("page") int page, @Query("count") int count);

    /**
     * 查询详情通知
     */
    @GET("message/{id}")
    Observable<BaseResultData<SystemMessageResult>> getMessagesDetail(@Path("id") String id);

    /**
     * 会员列表
     */
    @GET("customer")
    Observable<BaseResultData<MemberResult>> getMember(@Query("param") String param);

    /**
     * 会员搜索
     */
    @GET("customer/search")
    Observable<BaseResultData<SearchResult>> getMemberData(@Query("param") String param);

    /**
     * 添加会员
     */
    @POST("customer")
    Observable<BaseResultData<SearchResult>> doAddMember(@Body Map<String, String> params);

    /**
     * 会员详情
     */
    @GET("customer/{customerRelationId}")
    Observable<BaseResultData<MemberResult>> getCustomerDetail(@Path("customerRelationId") String customerRelationId);

    /**
     * 电话辨别
     */
    @GET("customer/check")
    Observable<BaseResultData<UpdatePhoneResult>> getPhoneBenefit(@Query("phone") String phone);

    /**
     * 查询会员
     */
    @GET("customer")
    Observable<BaseResultData<Customer>> getCustomer(@Query("param") String param);

    /**
     * 使用优惠
     */
    @POST("benefits")
    Observable<BaseResultData> doUseCoupon(@Body Map<String, String> params);

    /**
     * 注册
     */
    @POST("staff/signup")
    Observable<BaseResultData> register(@Body RegisterData params);


    /**
     * 查询可用优惠券
     */
    @GET("coupon")
    Observable<BaseResultData<List<Coupon>>> getCoupons();

    /**
     * 查询已用优惠券
     */
    @GET("coupon/used")
    Observable<BaseResultData<PageData<UesdCouponResult>>> queryUsedCouponRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 查询优惠券详情
     */
    @GET("coupon/{code}")
    Observable<BaseResultData<Coupon>> getCoupon(@Path("code") String code);

    /**
     * 结算获取验证码
     */
    @POST("/settle/validate")
    Observable<BaseResultData> getValidateCodeByUseStrategy(@Body Map<String, String> params);

    /**
     * 放弃消费
     */
    @POST("check/cancel")
    Observable<BaseResultData<CheckResult>> giveUpCheck(@Body Map<String, String> params);


    /**
     * 结算
     */
    @POST("settle")
    Observable<BaseResultData<CheckBenefitResult>> settlt(@Body CardPayData params);

    /**
     * 提交消费数据
     */
    @POST("check/{orderId}")
    Observable<BaseResultData<CheckResult>> submitConsumptionData(@Path("orderId") String orderId, @Body CheckData data);

    /**
     * 使用优惠券结账
     */
    @POST("check")
    Observable<BaseResultData<Order>> doCheck(@Body UseCouponData data);

    /**
     * 查询优惠
     */
    @GET("benefit/{code}")
    Observable<BaseResultData<CouponResult>> getUseCoupon(@Path("code") String code);

    /**
     * 查询会员优惠券
     */
    @GET("customer/{customerRelationId}/coupon")
    Observable<BaseResultData<PageData<Coupon>>> getCustomerCoupons(@Path("customerRelationId") String customerRelationId, @Query("page") int page, @Query("count") int count);

    /**
     * 获取会员验证码
     */
    @POST("customer/{customerRelationId}/validate")
    Observable<BaseResultData> getValidateMemberCode(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> code);

    /**
     * 微信端结算使用会员卡
     */
    @POST("customer/order/{orderId}/pay")
    Observable<BaseResultData<CheckBenefitResult>> doSubmitOrder(@Path("orderId") String orderId, @Body CardPayData data);

    /**
     * 获取充值订单详情
     */
    @GET("order/{orderId}/recharge")
    Observable<BaseResultData<CheckBenefitResult>> getChargeRecord(@Path("orderId") String orderId);

    /**
     * 获取升级订单详情
     */
    @GET("order/{orderId}/upgrade")
    Observable<BaseResultData<CheckBenefitResult>> getUpGradeRecord(@Path("orderId") String orderId);

    /**
     * 获取消费订单详情
     */
    @GET("order/{orderId}")
    Observable<BaseResultData<CheckBenefitResult>> getConsumeRecord(@Path("orderId") String orderId);

    /**
     * 获取订单详情
     */
    @GET("order/{orderId}/receivables")
    Observable<BaseResultData<CheckBenefitResult>> getReceivablesRecord(@Path("orderId") String orderId);

    /**
     * 校验会员卡优惠券
     */
    @POST("check/coupon")
    Observable<BaseResultData> checkGifiCoupon(@Body Map<String, String> params);

    /**
     * 校验实体会员卡优惠券
     */
    @POST("check/coupon/table")
    Observable<BaseResultData> checkCoupon(@Body Map<String, String> params);

    /**
     * 放弃使用实体卡
     */
    @POST("order/cancel")
    Observable<BaseResultData> giveUpCardPayOrder(@Body Map<String, String> params);

    /**
     * 校验查询会员
     */
    @POST("customer/validate")
    Observable<BaseResultData> getAddMemberCode(@Body Map<String, String> params);

    /**
     * 放弃使用实体券
     */
    @POST("check/coupon/{userCouponId}/table/{tableId}")
    Observable<BaseResultData> giveUpByPhysicalCoupon(@Path("userCouponId") String userCouponId, @Path("tableId") String tableId);

    /**
     * 获取会员信息
     */
    @POST("check/user")
    Observable<BaseResultData<Customer>> checkForScanUser(@Body Map<String, String> params);

    /**
     * 局部查询优惠券
     */
    @GET("benefits/{code}")
    Observable<BaseResultData<Coupon>> getUseCouponData(@Path("code") String code);

    /**
     * 查询未完成订单
     */
    @GET("order")
    Observable<BaseResultData<UnfinishOrder>> getUnfinishedCheck();

    /**
     * 查询订单详情
     */
    @GET("check/{orderId}")
    Observable<BaseResultData<Order>> getCheckingOrder(@Path("orderId") String order);

    /**
     * 通过线下订单号获取线上订单详情
     */
    @GET("order/no")
    Observable<BaseResultData<RecordDetail>> getOrderByOrderNo(@Query("no") String no);

    /**
     * 获取台位预约金额
     */
    @GET("table/{tableId}/check")
    Observable<BaseResultData<PreAmountResult>> getPreAmount(@Path("tableId") String tableId);

    /**
     * 确认收费
     */
    @POST("check/receive")
    Observable<BaseResultData> updateCheckStates(@Body Map<String, String> params);

    /**
     * 获取已预留台位
     */
    @GET("reserves/tables/{date}/period/{period}")
    Observable<BaseResultData<ReserveTableResult>> getReserveTables(@Path("date") String date, @Path("period") String period);

    /**
     * 获取台位预定时段
     */
    @GET("reserves/dates/{day}")
    Observable<BaseResultData<List<String>>> getReserveDates(@Path("day") int day);

    /**
     * 提交台位预留
     */
    @POST("reserves")
    Observable<BaseResultData> doReserves(@Body ReserveTableData data);

    /**
     * 激活
     */
    @POST("activate")
    Observable<BaseResultData<ActivateResult>> activate(@Body Map<String,Object> activateCode);

    /**
     * 修改绑定状态
     */
    @POST("/activate/printable")
    Observable<BaseResultData> doUpdatePrintable(@Body Map<String,Object> activateData);

    /**
     * 提交充值
     */
    @POST("customer/recharge/order")
    Observable<BaseResultData<PayOrder>> doChargeOrder(@Body CommonOrderData data);

    /**
     * 提交充值
     */
    @POST("customer/{customerRelationId}/recharge/order")
    Observable<BaseResultData<PayOrder>> doChargeOrderV2(@Path("customerRelationId") String customerRelationId,@Body CommonOrderDataV2 data);

    /**
     * 提交充值使用
     */
    @POST("customer/{customerRelationId}/charge/use")
    Observable<BaseResultData> doChargeUse(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> params);

    /**
     * 升级支付卡
     */
    @POST("customer/upgrade/order")
    Observable<BaseResultData<PayOrder>> doBuyUpgradeOrder(@Body CommonOrderData data);

    /**
     * 升级充值卡
     */
    @POST("customer/{customerRelationId}/upgrade/order")
    Observable<BaseResultData<PayOrder>> doBuyUpgradeOrderV2(@Path("customerRelationId") String customerRelationId,@Body CommonOrderDataV2 data);

    /**
     * 扫码下单
     */
    @POST("f2f/user")
    Observable<BaseResultData<Customer>> checkF2fWithQR(@Body Map<String, String> params);

    /**
     * 查询session
     */
    @GET("auth/qrcode")
    Observable<BaseResultData<AuthLoginResult>> getAuthQrcode();

    /**
     * 微信登录
     */
    @POST("auth")
    Observable<BaseResultData<LoginResult>> doAuthLogin(@Body AuthLoginData authLoginData);

    /**
     * 获取微信绑定信息
     */
    @GET("sns")
    Observable<BaseResultData<BindWechatResult>> getWechatBindData();

    /**
     * 查询活动
     */
    @GET("activity")
    Observable<BaseResultData<ActivityData>> getActivities();

    /**
     * 解绑微信
     */
    @POST("sns/disbind")
    Observable<BaseResultData> doDisbindWechat();

    /**
     * 获取绑定微信二维码
     */
    @POST("sns/bind")
    Observable<BaseResultData<BindWechatQrcodeResult>> doWechatQrcode();

    /**
     * 绑定微信
     */
    @POST("sns/bind")
    Observable<BaseResultData> doBindWechat(@Body BindWechatData bindWechatData);

    /**
     * 删除已存商品
     */
    @DELETE("menus/supply/{id}")
    Observable<BaseResultData> doDeleteGoods(@Path("id") String id);

    /**
     * 清空已存商品
     */
    @DELETE("menus/supply")
    Observable<BaseResultData> doCleanMenus();

    /**
     * 获取商品详情
     */
    @GET("menus/supply/{id}")
    Observable<BaseResultData<GoodsEntityDetail>> getGoodsDetail(@Path("id") String id);

    /**
     * 获取所有商品目录
     */
    @GET("menus/supply")
    Observable<BaseResultData<List<GoodsCategoryEntity>>> getSupplyMenus();

    /**
     * 获取菜单
     */
    @GET("menus")
    Observable<BaseResultData<List<GoodsCategoryEntity>>> getMenus();

    /**
     * 批量按品牌存入
     */
    @POST("menus/supply")
    Observable<BaseResultData> doSupplyMenus(@Body AddGoodsData data);

    /**
     * 更新商品
     */
    @POST("menus/supply/{id}")
    Observable<BaseResultData> doUpdateGoods(@Path("id") String id, @Body UpdateGoodsData dataList);

    /**
     * 获取版本信息
     */
    @GET("version")
    Observable<BaseResultData<VersionResult>> getVersion(@Query("channel") String channel, @Header("plateform") String platform);

    /**
     * 获取可用授权码
     */
    @GET("activate")
    Observable<BaseResultData<PageData<ActivateCodeData>>> getActivateCode();

    /**
     * 获取可用设备
     */
    @GET("devices")
    Observable<BaseResultData<List<DeviceResult>>> getOtherDevices();

    /**
     * 推广员消费券
     */
    @GET("promotes/staff/{staffId}/goods")
    Observable<BaseResultData<PromoterCouponResult>> getPromoterCouponRule(@Path("staffId") String staffId, @Query("goodsId") String goodsId);

    /**
     * 推广员充值
     */
    @GET("promotes/staff/{staffId}/recharge")
    Observable<BaseResultData<PromoterChargeResult>> getPromoterCharge(@Path("staffId") String staffId);

    /**
     * 推广员分享卡规则
     */
    @GET("promotes/staff/{id}/shares")
    Observable<BaseResultData<PromoterShareCardResult>> getPromoterShareCardRule(@Path("id") String id, @Query("activityId") String activityId);

    /**
     * 推广员升级卡记录
     */
    @GET("promotes/staff/{staffId}/upgrade")
    Observable<BaseResultData<PromoterGradeResult>> getPromoterGradeRule(@Path("staffId") String staffId, @Query("gradeId") String gradeId);

    /**
     * 推广员免费卡
     */
    @GET("promotes/staff/{staffId}/free")
    Observable<BaseResultData<PromoterCardResult>> getPromoterCard(@Path("staffId") String staffId);

    /**
     * 推广分享卡
     */
    @GET("promotes/shares")
    Observable<BaseResultData<List<PromoterShareCard>>> getPromoterShareCard();

    /**
     * 获取升级卡列表
     */
    @GET("promotes/grade")
    Observable<BaseResultData<List<PromoterGrade>>> getPromoterGrade();

    /**
     * 推广券
     */
    @GET("promotes/goods")
    Observable<BaseResultData<List<PromoterCoupon>>> getPromoterCoupon();

    /**
     * 用户微信充值
     */
    @GET("customer/{relationId}/charge")
    Observable<BaseResultData<PageData<UserChargeRecordResult>>> getUserChargeRecord(@Path("relationId") String relationId, @Query("page") int page, @Query("count") int count);

    /**
     * 用户消费记录
     */
    @GET("customer/{userId}/consume")
    Observable<BaseResultData<PageData<UserRecordResult>>> getUserConsumeRecord(@Path("userId") String userId, @Query("page") int page, @Query("count") int count);

    /**
     * 用户微信积分
     */
    @GET("customer/{relationId}/point")
    Observable<BaseResultData<PageData<UserPointRecordResult>>> getUserPointRecord(@Path("relationId") String relationId, @Query("page") int page, @Query("count") int count);

    /**
     * 用户微信升级卡
     */
    @GET("customer/{relationId}/upgrade")
    Observable<BaseResultData<PageData<UserUpgradeRecordResult>>> getUserUpgradeRecord(@Path("relationId") String relationId, @Query("page") int page, @Query("count") int count);

    /**
     * 获取微信会员默认活动
     */
    @GET("activity/upgrade")
    Observable<BaseResultData<BuyUpgradeResult>> getBuyUpgradeData(@Query("phone") String phone);

    /**
     * 获取充值送活动
     */
    @GET("activity/recharge")
    Observable<BaseResultData<ChargeResult>> getChargeData(@Query("phone") String phone);

    /**
     * 获取微信新客好礼活动
     */
    @GET("activity/gift")
    Observable<BaseResultData<NewGiftsResult>> getNewGifts();

    /**
     * 获取会员卡无优惠商品
     */
    @GET("activity/nonParticipations")
    Observable<BaseResultData<NonParticipateData>> getNonParticipations(@Query("period") String period, @Query("userId") String userId);

    /**
     * 获取会员卡活动
     */
    @GET("activity/grade")
    Observable<BaseResultData<MemberCardResult>> getMemberCardData(@Query("phone") String phone);

    /**
     * 更新台位
     */
    @POST("check/table/staff")
    Observable<BaseResultData<UpdateStaffResult>> doStaffBindTable(@Body Map<String, String> param);

    /**
     * 支付使用优惠券
     */
    @POST("pay/order/{orderId}")
    Observable<BaseResultData<RecordDetail>> doFastPay(@Path("orderId") String orderId, @Body CardPayData data);

    /**
     * 获取支付结果
     */
    @GET("/pay/{orderId}")
    Observable<BaseResultData<CheckBenefitResult>> getPayResult(@Path("orderId") String orderId);

    /**
     * 中断支付
     */
    @POST("pay/order/{orderId}/revoke")
    Observable<BaseResultData> doGiveupPay(@Path("orderId") String orderId);

    /**
     * 高效下单
     */
    @POST("pay/order")
    Observable<BaseResultData<PayOrder>> doFastPayOrder(@Body Map<String, String> params);

    /**
     * 获取台位码
     */
    @GET("shops/tables/{tableId}/qrcode")
    Observable<BaseResultData<List<TableQrcodeResult>>> getTableQrcode(@Path("tableId") String tableId);

    /**
     * 微信验卡
     */
    @POST("cards/{id}/check")
    Observable<BaseResultData> doUseCard(@Path("id") String code, @Body Map<String, String> params);

    /**
     * 使用实体券
     */
    @POST("cards/{id}/check")
    Observable<BaseResultData> doSalerCardCheck(@Path("id") String id, @Body Map<String, String> params);

    /**
     * 获取实体券使用记录
     */
    @GET("cards/{id}/record")
    Observable<BaseResultData<PageData<UesdSalerCardResult>>> getSalerCardRecordById(@Path("id") String id, @Query("page") int page, @Query("count") int count);

    /**
     * 获取已使用实体券记录
     */
    @GET("cards/record")
    Observable<BaseResultData<PageData<UesdSalerRecordResult>>> getUsedSalerCardRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 实体券查询
     */
    @GET("cards/{cardIdOrCode}")
    Observable<BaseResultData<SalerCardResult>> getSalerCard(@Path("cardIdOrCode") String cardIdOrCode);

    /**
     * 销售员任务
     */
    @GET("order/saler/{id}")
    Observable<BaseResultData<SalerResult>> getSalerTask(@Path("id") String id);

    /**
     * 员工查询
     */
    @GET("staff")
    Observable<BaseResultData<PageData<StaffData>>> getStaffs(@Query("page") int page, @Query("count") int count, @Query("state") String state);

    /**
     * 员工上班
     */
    @POST("staff/{id}/on")
    Observable<BaseResultData> doStaffOn(@Path("id") String id);

    /**
     * 员工下班
     */
    @POST("staff/{id}/off")
    Observable<BaseResultData> doStaffOff(@Path("id") String id);

    /**
     * 添加员工
     */
    @POST("staff")
    Observable<BaseResultData> addStaff(@Body AddStaffData params);

    /**
     * 清空预约金额
     */
    @POST("check/table/{tableId}/clean")
    Observable<BaseResultData> cleanPreAmount(@Path("tableId") String tableId);

    /**
     * 台位结账
     */
    @POST("check/table")
    Observable<BaseResultData<Order>> checkByTable(@Body CheckData data);

    /**
     * 提交预约金额
     */
    @POST("check/table/{orderId}")
    Observable<BaseResultData<SubmitAmountResult>> postPreAmount(@Path("orderId") String orderId, @Body Map<String, String> params);

    /**
     * 短信预约金额
     */
    @POST("pay/order/{orderId}/pre")
    Observable<BaseResultData<PreCode>> prePay(@Path("orderId") String orderId, @Body PrePayData params);

    /**
     * 获取查询预约金额
     */
    @GET("check/table/{orderId}")
    Observable<BaseResultData<PreAmountData>> gainPreAmount(@Path("orderId") String orderId);

    /**
     * 订单打印成功结果返回
     */
    @POST("order/{orderId}/ack")
    Observable<BaseResultData> doPrintDataResult(@Path("orderId") String orderId);

    /**
     * 获取补打数据
     */
    @Deprecated
    @GET("order/{id}/card")
    Observable<BaseResultData<CardRefundData>> getRePrint(@Path("id") String id);

    /**
     * 上传银行卡照片
     */
    @Multipart
    @POST("wallet/pics/card")
    Observable<BaseResultData<PicResult>> doBankCardPic(@Part MultipartBody.Part file);

    /**
     * 我的钱包
     */
    @GET("wallet")
    Observable<BaseResultData<WalletResult>> getWallet();

    /**
     * 创建钱包
     */
    @POST("wallet")
    Observable<BaseResultData> doWallet(@Body WalletData params);

    /**
     * 我的收益
     */
    @GET("profits")
    Observable<BaseResultData<ProfitResult>> getProfits();

    /**
     * 发放优惠券
     */
    @POST("coupon")
    Observable<BaseResultData<List<Coupon>>> grantCoupons(@Body Map<String, String> params);

    /**
     * 营销优惠券
     */
    @POST("customer/{customerRelationId}/coupon/use")
    Observable<BaseResultData<PageData<Coupon>>> doCustomerCouponUse(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> params);


    /**
     * 获取冲送权限
     */
    @GET("staff/permission")
    Observable<BaseResultData<PermissionResult>> getStaffPermission();

    /**
     * 赠送充值
     */
    @POST("customer/{customerRelationId}/charge")
    Observable<BaseResultData> doSendCharge(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> params);

    /**
     * 赠送积分
     */
    @POST("customer/{customerRelationId}/point")
    Observable<BaseResultData> doPointSend(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> params);

    /**
     * 消耗积分
     */
    @POST("customer/{customerRelationId}/point/use")
    Observable<BaseResultData> doPointUse(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> params);

    /**
     * 赠送优惠券
     */
    @POST("customer/{customerRelationId}/coupon")
    Observable<BaseResultData<PageData<Coupon>>> doSendCoupon(@Path("customerRelationId") String customerRelationId, @Body CouponSendData params);

    /**
     * 挂单
     */
    @GET("times/supply")
    Observable<BaseResultData<List<TimesEntity>>> getTimesSupply();

    /**
     * 挂单
     */
    @DELETE("times/supply/{id}")
    Observable<BaseResultData> doDeleteTimesSupply(@Path("id") String id);

    /**
     * 挂单
     */
    @DELETE("times/supply")
    Observable<BaseResultData> doCleanTimesSupply();

    /**
     * 挂单
     */
    @POST("times/supply")
    Observable<BaseResultData> doAddTimesSupply(@Body TimesData data);

    /**
     * 挂单
     */
    @POST("times/supply/{id}")
    Observable<BaseResultData> doUpdateTimes(@Path("id") String id, @Body TimesData data);

    /**
     * 绑定会员
     */
    @POST("customer/{customerRelationId}/bind")
    Observable<BaseResultData> doValidateMember(@Path("customerRelationId") String customerRelationId, @Body Map<String, String> params);

    /**
     * 上传员工头像
     */
    @Multipart
    @POST("staff/{id}/avatar")
    Observable<BaseResultData<PicResult>> doIconPic(@Path("id") String id, @Part MultipartBody.Part file);

    /**
     * 校验权限密码
     */
    @POST("profits/order/permission")
    Observable<BaseResultData<VerifyPasswordResult>> doVerifyPassword(@Body Map<String, String> params);

    /**
     * 提现
     */
    @POST("profits")
    Observable<BaseResultData> doExtract(@Body Map<String, String> params);

    /**
     * 取消提现
     */
    @POST("profits/extract/{id}/revoke")
    Observable<BaseResultData> doExtractRevoke(@Path("id") String id);

    /**
     * 提现记录
     */
    @GET("profits/extracts")
    Observable<BaseResultData<PageData<ExtractRecordResult>>> getExtracts(@Query("page") int page, @Query("count") int count);

    /**
     * 收益记录
     */
    @GET("profits/detail")
    Observable<BaseResultData<PageData<ProfitsRecordResult>>> getProfitsRecord(@Query("page") int page, @Query("count") int count);

    /**
     * 上传照片
     */
    @Multipart
    @POST("wallet/pics/identity")
    Observable<BaseResultData<PicResult>> doIdCardPic(@Part MultipartBody.Part file);

    /**
     * 上传照片
     */
    @Multipart
    @POST("staff/avatar")
    Observable<BaseResultData<PicResult>> doIconPic(@Part MultipartBody.Part file);

    /**
     * 清除优惠券
     */
    @POST("check/coupon/cancel")
    Observable<BaseResultData> giveUpCheckByCoupon(@Body Map<String, String> params);

    /**
     * 更新账单
     */
    @POST("order/consume/{orderId}/cash")
    Observable<BaseResultData> doUpdateCashier(@Path("orderId") String oderId, @Body Map<String, String> params);

    /**
     * 同步菜品
     */
    @GET("shops/cashier/menues")
    Observable<BaseResultData> getSyncDishes();

    /**
     * 获取长连接状态
     */
    @GET("staff/socket")
    Observable<BaseResultData> getSocketState();

    /**
     * 退款校验
     */
    @POST("refund/order/{orderId}/validate")
    Observable<BaseResultData<RefundOrder>> doValidateRefundPwd(@Path("orderId") String orderId, @Body ValidateRefundPwdData param);

    /**
     * 获取退款详情
     */
    @GET("refund/order/{orderId}")
    Observable<BaseResultData<RefundResult>> getRefundData(@Path("orderId") String orderId);

    /**
     * 提交退款
     */
    @POST("refund/order/{orderId}")
    Observable<BaseResultData> doRefundData(@Path("orderId") String orderId, @Body RefundData data);

    /**
     * 提交版本号
     */
    @POST("version")
    Observable<BaseResultData> doSubmitVersion(@Body VersionData data);

    /**
     * 获取所有台位
     */
    @GET("shops/tables")
    Observable<BaseResultData<List<RegionResult>>> getTables();

    /**
     * 获取畅联设备
     */
    @GET("activate/device")
    Observable<BaseResultData<List<DeviceResult>>> getDevices();

    /**
     * 更新执班员工
     */
    @POST("duties/duty/staffs")
    Observable<BaseResultData> updateDutyStaff(@Body DutiesStaffData data);

    /**
     * 获取当日执班
     */
    @GET("duties")
    Observable<BaseResultData<List<RewardDutiesResult>>> getDuty(@Query("today") String today);

    /**
     * 获取区域的执班时段
     */
    @GET("duties/duty/periods")
    Observable<BaseResultData<List<DutyPeriodResult>>> getDutyPeriods(@Query("today") String today, @Query("regionId") String regionId);

    /**
     * 获取区域时段的执班员工
     */
    @GET("duties/duty/staffs")
    Observable<BaseResultData<List<DutyStaffResult>>> getDutyStaffs(@Query("today") String today, @Query("regionId") String regionId, @Query("period") String period);

    /**
     * 获取用户中奖记录
     */
    @GET("profits/order")
    Observable<BaseResultData<PageData<RewardReceiveResult>>> getRewardOrder(@Query("page") int page, @Query("count") int count);

    /**
     * 获取用户签收中奖券
     */
    @POST("profits/order/sign")
    Observable<BaseResultData<PageData<RewardReceiveResult>>> doSignRewardOrder(@Body Map<String, String> params);


    /**
     * 派发中奖订单
     */
    @POST("profits/order/distribute ")
    Observable<BaseResultData<RewardReceiveResult>> doDistributeRewardOrder(@Body Map<String, String> params);
}
