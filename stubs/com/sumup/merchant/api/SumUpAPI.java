// Stand-in for com.sumup.merchant.api.SumUpAPI of the SumUp card-payment SDK (served only by the
// vendor's own repository). The SDK's screens are not here: each call only starts an activity for
// result with a stand-in action, and the answer comes back through the caller's onActivityResult
// from whoever plays that screen (on a run, a test handing the result).
package com.sumup.merchant.api;

import android.app.Activity;
import android.content.Intent;

import com.sumup.merchant.CoreState;
import com.sumup.merchant.Models.UserModel;

public class SumUpAPI {
    public static final String ACTION_LOGIN = "com.sumup.merchant.api.LOGIN";
    public static final String ACTION_CHECKOUT = "com.sumup.merchant.api.CHECKOUT";
    public static final String ACTION_PAYMENT_SETTINGS = "com.sumup.merchant.api.PAYMENT_SETTINGS";

    public static void openLoginActivity(Activity activity, SumUpLogin login, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("affiliate-key", login.affiliateKey), requestCode);
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_CHECKOUT)
                .putExtra("total", payment.total)
                .putExtra("currency", payment.currency.name())
                .putExtra("foreign-tx-id", payment.foreignTransactionId)
                .putExtra("skip-screen-success", payment.skipSuccessScreen), requestCode);
    }

    public static void openPaymentSettingsActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_PAYMENT_SETTINGS), requestCode);
    }

    public static void logout() {
        if (CoreState.Instance() != null) CoreState.Instance().get(UserModel.class).loggedIn = false;
    }
}
