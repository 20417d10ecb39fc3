// Stand-in for com.sumup.merchant.api.SumUpState of the SumUp card-payment SDK (served only by the
// vendor's own repository): starts the SDK, which here only creates its CoreState.
package com.sumup.merchant.api;

import android.content.Context;

import com.sumup.merchant.CoreState;

public class SumUpState {
    public static void init(Context context) {
        CoreState.init();
    }
}
