/*
 * Carries one Alipay outcome, set once in the constructor, from AliPayMain to EventBus
 * subscribers.
 */
package py.sollato.com.alipay.event;

/**
 * @desc 支付宝支付结果消息类: "successful" or "failure"
 */
public class AlipayResultEvent {

    private String resultType;

    public AlipayResultEvent(String type) {
        this.resultType = type;
    }

    public String getResultType() {
        return resultType;
    }
}
