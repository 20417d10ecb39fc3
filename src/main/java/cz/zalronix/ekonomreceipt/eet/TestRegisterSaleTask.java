/*
 * Runs the EET test send off the main thread: testEET is called with the first register passed in,
 * and null is returned; results appear only as toasts.
 */
package cz.zalronix.ekonomreceipt.eet;

import android.app.Activity;
import android.os.AsyncTask;

import cz.zalronix.ekonomreceipt.database.entities.Register;

public class TestRegisterSaleTask extends AsyncTask<Register, Integer, String>
{
    private Activity activity;

    public TestRegisterSaleTask (Activity a)
    {
        this.activity = a;
    }

    @Override
    protected String doInBackground(Register... registers)
    {
        SaleService ss = new SaleService(activity);
        ss.testEET (registers[0]);
        return null;
    }
}
