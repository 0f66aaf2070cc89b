/*
 * Immutable holder for a payment result type string, set once by the constructor and read back
 * through getResultType.
 */
package py.sollato.com.wechatpay.event;

/**
 * @desc 微信支付结果消息类
 */

public class WechatPayResultEvent {

    /**结果返回类型*/
    private String resultType;

    public WechatPayResultEvent(String type) {
        this.resultType=type;
    }

    public String getResultType(){
        return resultType;
    }
}
