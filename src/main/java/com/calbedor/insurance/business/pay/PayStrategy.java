/*
 * Common entry point for payers; results are reported through PayManager rather than returned.
 */
package com.calbedor.insurance.business.pay;

import android.app.Activity;

public interface PayStrategy {
    void pay(Activity activity, String ordernum);
}
