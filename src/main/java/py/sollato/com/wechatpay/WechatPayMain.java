/*
 * Builds a WeChat payment request from an order model and sends it to WeChat. The constructor
 * binds the API handle to the app ID read from the model's data, so that data must be present when
 * the object is built. pay() copies the order fields from the same data into the request, and any
 * exception raised while building or sending is logged and shown as a toast rather than thrown.
 */
package py.sollato.com.wechatpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import py.sollato.com.wechatpay.modle.WechatPayModle;

/**
 * @desc 微信支付主类
 */

public class WechatPayMain {

    /**
     * Used only as the context for toasts.
     */
    private Activity mActivity;
    private WechatPayModle modle;
    /**
     * Created once per instance and reused for every pay() call.
     */
    private IWXAPI api;

    public WechatPayMain(Activity activity, WechatPayModle modle) {
        this.mActivity=activity;
        this.modle=modle;
        api = WXAPIFactory.createWXAPI(activity, modle.getData().getAppid());
    }

    /**
     * 1、组装订单信息
     * 2、发起微信支付请求
     */
    public void pay() {
        // A null data bean is not thrown from pay(); it fails inside the try block and ends up in
        // the catch.
        WechatPayModle.DataBean dataBean=modle.getData();
        try{
            PayReq request = new PayReq();
            // appid
            request.appId = dataBean.getAppid();
            // 商户号
            request.partnerId =dataBean.getMch_id();
            // 预支付订单
            request.prepayId = dataBean.getPrepay_id();
            // 随机编码
            request.nonceStr =  dataBean.getNonce_str() ;
            // 时间戳
            request.timeStamp =String.valueOf(dataBean.getTimestamp());
            // 商家根据文档填写的数据和签名
            request.packageValue =dataBean.get_package() ;
            // 商家根据微信开放平台文档对数据做的签名
            request.sign = dataBean.getSign();
            request.extData = "app data";
            // Shown before sendReq, so it appears whether or not the send then succeeds.
            Toast.makeText(mActivity, "正常调起支付", Toast.LENGTH_SHORT).show();
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.sendReq(request);
        }catch(Exception e){
            Log.e("PAY_GET", "异常："+e.getMessage());
            Toast.makeText(mActivity, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
