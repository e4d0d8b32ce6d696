/*
 * Activity subclass with no added behaviour; everything comes from Activity.
 */
package com.calbedor.insurance.wxapi;

import android.app.Activity;

public class WXPayEntryActivity extends Activity {
}
