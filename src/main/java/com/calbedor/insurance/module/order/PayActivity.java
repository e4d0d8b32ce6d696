/*
 * Shows an order's amount and number and, on tap, starts an Alipay payment through PayManager,
 * then finishes with a JSON result for the caller. The order number, amount and user id come from
 * the query of a VIEW deep-link URI or from intent extras. A missing order number or amount closes
 * the screen at once. The payment result and a back press both leave through finishWithResult with
 * RESULT_OK and a JSON string under RESULT_PARAM, so callers read one result shape.
 */
package com.calbedor.insurance.module.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.insurance.R;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.pay.AlipayResultCode;
import com.calbedor.insurance.business.pay.PayListener;
import com.calbedor.insurance.business.pay.PayManager;
import com.calbedor.insurance.business.pay.PayResult;
import com.calbedor.views.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

  private String orderNum = "";
  private String amount = "";
  private String userId = "";

  /**
   * type and paytype are fixed at 1 and 0; only code and message vary. A back press, for example,
   * yields code AlipayResultCode.CANCELLED with the pay_cancel text.
   */
  public String buildResultJson(PayResult payResult) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("type", 1);
      jsonObject.put("paytype", 0);
      jsonObject.put("code", payResult.getStatusCode());
      jsonObject.put("message", payResult.getMemo());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // A VIEW intent carries the values as URI query parameters; any other intent carries them as
    // string extras under the same keys.
    if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
      Uri uri = getIntent().getData();
      orderNum = uri.getQueryParameter(ParamKeys.ORDER_NUM_PARAM);
      amount = uri.getQueryParameter(ParamKeys.AMOUNT_PARAM);
      userId = uri.getQueryParameter(ParamKeys.USER_ID_PARAM);
    } else {
      orderNum = getIntent().getStringExtra(ParamKeys.ORDER_NUM_PARAM);
      amount = getIntent().getStringExtra(ParamKeys.AMOUNT_PARAM);
      userId = getIntent().getStringExtra(ParamKeys.USER_ID_PARAM);
    }

    // userId is not checked, so an empty user id still reaches the pay screen.
    if (TextUtils.isEmpty(orderNum) || TextUtils.isEmpty(amount)) {
      finish();
      return;
    }
    TextView tv_state = getViewFinder().findView(R.id.state);
    tv_state.setText(R.string.wait_for_payresult);
    TextView tv_amount = getViewFinder().findView(R.id.amount);
    TextView tv_orderno = getViewFinder().findView(R.id.orderid);
    // The amount is put into a formatted resource with 元 appended and the whole string is parsed
    // as HTML.
    tv_amount.setText(Html.fromHtml(getString(R.string.amount, amount) + "元"));
    tv_orderno.setText(Html.fromHtml(getString(R.string.orderid, orderNum)));

    findViewById(R.id.payButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startPay();
      }
    });
    findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.pay_activity;
  }


  public void startPay() {
    // The listener shows loading on start, finishes the activity with the JSON result, and hides
    // loading on finish.
    PayManager.getInstance().payAlipay(this, userId, orderNum, new PayListener() {
      @Override
      public void onStart() {
        showLoading();
      }

      @Override
      public void onResult(PayResult payResult) {
        finishWithResult(buildResultJson(payResult));
      }

      @Override
      public void onFinish() {
        hideLoading();
      }
    });
  }

  public void finishWithResult(String data) {
    Intent intent = new Intent();
    intent.putExtra(ParamKeys.RESULT_PARAM, data);
    // RESULT_OK is used even for failures and cancellations; callers tell them apart by the code
    // field in the JSON.
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onBackPressed() {
    // A back press is reported as a cancelled payment with RESULT_OK, because the web fragment
    // ignores any other result code; this way the page still receives a payFinish call.
    PayResult payResult = new PayResult();
    payResult.setStatusCode(AlipayResultCode.CANCELLED);
    payResult.setMemo(getString(R.string.pay_cancel));
    finishWithResult(buildResultJson(payResult));
  }
}
