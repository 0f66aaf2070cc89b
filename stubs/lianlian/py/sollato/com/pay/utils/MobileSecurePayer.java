// Stands in for py.sollato.com.pay.utils.MobileSecurePayer (LianLian pay SDK; billing, not here):
// answers unpaid through the given Handler (ret_code not "0000"), unless a test sets testAnswerPaid.
package py.sollato.com.pay.utils;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
    /** Only a test sets this, to have the next payments answered as paid (ret_code 0000). */
    public static boolean testAnswerPaid = false;

    /**
     * Answers at once, ignoring activity and isTest; the real SDK shows its payment screen first.
     */
    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTest) {
        String answer = testAnswerPaid ? "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}"
                : "{\"ret_code\":\"9999\",\"ret_msg\":\"未支付\",\"result_pay\":\"FAILURE\"}";
        return handler.sendMessage(handler.obtainMessage(what, answer));
    }
}
