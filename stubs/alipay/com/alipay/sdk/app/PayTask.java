// Stands in for com.alipay.sdk.app.PayTask (Alipay SDK; billing, not here): answers unpaid,
// resultStatus 6001 (user cancelled), unless a test sets testAnswerPaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Only a test sets this, to have the next payments answered as paid (resultStatus 9000). */
    public static boolean testAnswerPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Returns a fixed answer, while the Alipay SDK runs its payment screen.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return testAnswerPaid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={not paid};result={}";
    }
}
