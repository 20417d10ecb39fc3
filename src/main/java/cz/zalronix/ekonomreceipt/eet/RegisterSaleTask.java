/*
 * Registers one EET sale off the UI thread. It fills in default register and establishment ids
 * when they are absent, then passes the DTO, receipt and register to SaleService.
 */
package cz.zalronix.ekonomreceipt.eet;

import android.app.Activity;
import android.os.AsyncTask;

import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.Register;

import openeet.lite.EetSaleDTO;

public class RegisterSaleTask extends AsyncTask<EetSaleDTO, Integer, String> {
    private Activity activity;
    private Receipt receipt;
    private Register register;

    public RegisterSaleTask(Activity activity, Receipt receipt, Register register) {
        this.activity = activity;
        this.receipt = receipt;
        this.register = register;
    }

    @Override
    protected String doInBackground(EetSaleDTO... params) {
        // Only the first argument is used, so calling execute() with no arguments throws here.
        EetSaleDTO eetSaleDTO = params[0];

        // defaults for missing register and establishment ids
        if (eetSaleDTO.id_pokl == null) {
            eetSaleDTO.id_pokl = "an";
        }
        if (eetSaleDTO.id_provoz == null) {
            eetSaleDTO.id_provoz = "1";
        }

        new SaleService(activity, receipt, register).registerSale(eetSaleDTO);
        return null;
    }
}
