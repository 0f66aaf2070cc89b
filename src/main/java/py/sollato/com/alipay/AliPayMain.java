/*
 * Runs the Alipay payment for a signed order string on a new thread and posts the outcome on the
 * default EventBus. The caller must register for AlipayResultEvent to learn the result.
 */
package py.sollato.com.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import de.greenrobot.event.EventBus;
import py.sollato.com.alipay.event.AlipayResultEvent;
import py.sollato.com.alipay.modle.AliPaySignModle;

/**
 * @desc 支付宝支付主类: pays the signed order string off the main thread and posts the outcome as an
 * AlipayResultEvent ("successful" for resultStatus 9000, else "failure").
 */
public class AliPayMain {

    public void pay(final AliPaySignModle modle, final Activity activity) {
        // PayTask.pay blocks until the payment flow ends, so it cannot run on the main thread. The
        // event is therefore posted from this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(modle.getData(), true);
                // Success means the result text contains the 9000 status marker. A null result, or
                // any other status, is "failure".
                boolean paid = result != null && result.contains("resultStatus={9000}");
                EventBus.getDefault().post(new AlipayResultEvent(paid ? "successful" : "failure"));
            }
        }).start();
    }
}
