/*
 * Declares the app's backend HTTP calls as a Retrofit interface. It covers captcha and SMS codes,
 * login and registration, user edits, device lookup, binding, sharing and updates, and consumable
 * lookup, history and updates. Each method returns an RxJava Observable of a BaseResult wrapper,
 * and calls whose reply body is not read use the raw BaseResult type. Write calls send an okhttp
 * RequestBody the caller builds and encodes. Lookups pass their values as query parameters, or as
 * a path segment in getDeviceDetail.
 */
package com.dalnonia.zhongke.api;

import com.project.core.net.BaseResult;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.DeviceCheckResultModel;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.bean.DeviceModelBean;
import com.dalnonia.zhongke.bean.DeviceTotalModel;
import com.dalnonia.zhongke.bean.MaltCheckResultModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.dalnonia.zhongke.bean.MsgCenteListrModel;
import com.dalnonia.zhongke.bean.SubResult;
import com.dalnonia.zhongke.bean.UserModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root and ignores any path
 * part of the configured base URL. getDeviceInfo4app and getDeviceDetaily4app call the same
 * endpoint and differ only in the class the reply is mapped to. Paging parameters come in two
 * orders: getSharedList and getDeviceList take pageNum then pageSize, while getConsumableHis4App
 * takes pageSize then pageNum, so each call's arguments must follow its own signature.
 */
public interface ApiService {
    //获取验证码图片
    @GET("/stage-api/captchaImage")
    Observable<BaseResult<String>> captchaImage();

    //发送注册短信验证码
    @POST("/stage-api/sendSmsCode4Register")
    Observable<BaseResult> sendSmsCodeRegister(@Body RequestBody requestBody);

    //发送重置密码短信验证码
    @POST("/stage-api/sendSmsCode4ResetPwd")
    Observable<BaseResult> sendSmsCodeResetPwd(@Body RequestBody requestBody);

    //发送登录短信验证码
    @POST("/stage-api/sendSmsCode4Login")
    Observable<BaseResult> sendSmsCodeLogin(@Body RequestBody requestBody);

    //发送注销短信验证码
    @POST("/stage-api/sendSmsCode4Logout")
    Observable<BaseResult> sendSmsCode4Logout();

    //短信验证码注册
    @POST("/stage-api/register4sms")
    Observable<BaseResult> register4sms(@Body RequestBody requestBody);

    //请求重置密码
    @POST("/stage-api/resetPwd4sms")
    Observable<BaseResult> resetPwd4sms(@Body RequestBody requestBody);

    //请求登陆
    @POST("/stage-api/login")
    Observable<BaseResult<UserModel>> login(@Body RequestBody requestBody);

    //短信验证码登陆
    @POST("/stage-api/login4sms")
    Observable<BaseResult<UserModel>> loginSms(@Body RequestBody requestBody);

    //请求删除人员
    @POST("/stage-api/removeUser")
    Observable<BaseResult<UserModel>> removeUser(@Body RequestBody requestBody);

    //更新个人信息
    @PUT("/stage-api/system/user/editUser4app")
    Observable<BaseResult<UserModel>> modifyUserInfo(@Body RequestBody requestBody);

    //根据二维码 获取设备信息
    @GET("/stage-api/business/device/checkQRCode")
    Observable<BaseResult<DeviceCheckResultModel>> checkDeviceQRCode(@Query("qrCode")String qrCode);

    //获取设备model
    @GET("/stage-api/business/feature/listFeature4app")
    Observable<BaseResult<DeviceModelBean>>getDeviceModel(@Query("deviceType")String deviceType);

    //获取设备信息详情
    @GET("/stage-api/business/device/getDeviceInfo4app")
    Observable<BaseResult<DeviceModel>>getDeviceInfo4app(@Query("id")String id);

    //根据二维码 获取耗材信息
    @GET("/stage-api/business/consumable/checkQRCode")
    Observable<BaseResult<MaltCheckResultModel>> checkMaltQRCode(@Query("qrCode")String qrCode);


    //根据id 获取设备信息
    @GET("/stage-api/business/device/{id}")
    Observable<BaseResult<DeviceModel>> getDeviceDetail(@Path("id")String id);

    //绑定设备
    @POST("/stage-api/business/device/binding4app")
    Observable<BaseResult> deviceBinding(@Body RequestBody requestBody);

    //获取分享列表信息
    @GET("/stage-api/business/device_share/listDeviceShared")
    Observable<BaseResult<MsgCenteListrModel>> getSharedList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //接受设备分享
    @PUT("/stage-api/business/device_share/acceptShareDevice")
    Observable<BaseResult> acceptShareDevice(@Body RequestBody requestBody);

    //取消共享
    @PUT("/stage-api/business/device_share/cancelDeviceShared4app")
    Observable<BaseResult> cancelDeviceShared4app(@Body RequestBody requestBody);
    //设备分享
    @POST("/stage-api/business/device_share/shareDevice4app")
    Observable<BaseResult> deviceShare(@Body RequestBody requestBody);

    //获取设备列表信息
    @GET("/stage-api/business/device/listDevice4app")
    Observable<BaseResult<DeviceTotalModel>> getDeviceList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //解绑设备
    @PUT("/stage-api/business/device/unbinding4app")
    Observable<BaseResult> unbindingDevice(@Body RequestBody requestBody);


    //根据id 获取设备信息
    @GET("/stage-api/business/device/getDeviceInfo4app")
    Observable<BaseResult<DetailyModel>>getDeviceDetaily4app(@Query("id")String id);

    //根据二维码和耗材id 获取设备列表
    @GET("/stage-api/business/device/list4app")
    Observable<BaseResult<DeviceTotalModel>> checkQRCode(@Query("qrCode")String qrCode,@Query("consumableId")String consumableId);

    //更新设备
    @PUT("/stage-api/business/device/updateDevice4app")
    Observable<BaseResult> updateDevice4app(@Body RequestBody requestBody);

    //根据id 获取耗材信息
    @GET("/stage-api/business/consumable/getConsumableInfo4app")
    Observable<BaseResult<MaltInfoModel>>getConsumableInfo4app(@Query("id")String id,@Query("deviceId")String deviceId,@Query("deviceMac")String deviceMac);

    //获取耗材操作记录列表
    @GET("/stage-api/business/consumable_state_his/listConsumableHis4app")
    Observable<BaseResult<SubResult<ArrayList<MaltInfoModel>>>> getConsumableHis4App(@Query("qrCode")String qrCode,@Query("pageSize") int pageSize,@Query("pageNum") int pageNum);

    //更新耗材
    @PUT("/stage-api/business/consumable/updateConsumable4app")
    Observable<BaseResult> updateConsumable4app(@Body RequestBody requestBody);

    //提交耗材
    @POST("/stage-api/business/consumable")
    Observable<BaseResult> updateConsumable(@Body RequestBody requestBody);
}
