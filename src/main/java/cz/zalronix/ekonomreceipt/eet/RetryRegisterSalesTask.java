/*
 * Runs SaleService.retryUnfinished on a background thread for the given register access and passes
 * the signOut flag through unchanged. The String arguments to execute are ignored, and the result
 * is always null.
 */
package cz.zalronix.ekonomreceipt.eet;

import android.app.Activity;
import android.os.AsyncTask;

import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;

public class RetryRegisterSalesTask extends AsyncTask<String, Integer, String> {
    Activity activity;
    RegisterAccess registerAccess;
    boolean signOut;

    public RetryRegisterSalesTask(Activity activity, RegisterAccess registerAccess, boolean signOut) {
        this.activity = activity;
        this.registerAccess = registerAccess;
        this.signOut = signOut;
    }

    @Override
    protected String doInBackground(String... params) {
        SaleService saleService = new SaleService(activity);
        saleService.retryUnfinished(registerAccess, signOut);

        return null;
    }
}
