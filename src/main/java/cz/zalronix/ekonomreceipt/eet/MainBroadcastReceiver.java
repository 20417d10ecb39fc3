/*
 * Base broadcast receiver that holds the SaleActivity passed to its protected constructor, which
 * only subclasses or this package can call; its own onReceive does nothing.
 */
package cz.zalronix.ekonomreceipt.eet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cz.zalronix.ekonomreceipt.sale.SaleActivity;

public class MainBroadcastReceiver extends BroadcastReceiver {
    protected SaleActivity mainActivity;

    protected MainBroadcastReceiver(SaleActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
