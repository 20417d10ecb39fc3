/*
 * Wraps a bound remote payment-terminal service, turning its int codes into booleans and toasts
 * for the rest of the app. startService binds to the service, and the ServiceConnection callbacks
 * store the remote interface and set canContinue and unaviable, which callers read to learn when
 * and how binding ended. Every later call uses iIngCZRemote, so binding must have connected first;
 * each passes this app's package name and turns a RemoteException into a toast rather than
 * throwing. All toasts go through showToast, which needs the constructor's context to be an
 * Activity.
 */
package cz.zalronix.ekonomreceipt.other;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cz.zalronix.ekonomreceipt.R;
import cz.ingenico.ingpcl.services.IIngCZRemote;

public class IngenicoTerminal {
    //region Fields
    private Context ctx;
    /**
     * Remote interface set only by onServiceConnected and cleared on disconnect; it is null before
     * startService has connected.
     */
    public IIngCZRemote iIngCZRemote;
    /**
     * Goes false when a bind or unbind starts and true once either callback fires; volatile so a
     * thread polling it sees the write made by the callback.
     */
    public volatile boolean canContinue = false;
    /**
     * Reset to false by startService and set true again on disconnect or stopService, so after
     * canContinue turns true it tells whether the service is usable.
     */
    public boolean unaviable = true;
    private String packageName = "cz.zalronix.ekonomreceipt";
    private String password;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("ServiceConnection", "connected");
            iIngCZRemote = IIngCZRemote.Stub.asInterface(service);
            canContinue = true;
            unaviable = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d("ServiceConnection", "disconnected");
            iIngCZRemote = null;
            canContinue = true;
            unaviable = true;
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };
    //endregion

    //region Constructor

    public IngenicoTerminal(Context context) {
        ctx = context;
        // The password comes from private preferences, with a fixed default when none is stored,
        // so login's null branch is reached only if the stored value is null.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("ERE.PAYMENT.TERMINAL", Context.MODE_PRIVATE);
        password = sharedPreferences.getString("PASSWORD", "1234");
    }
    //endregion

    //region Methods
    public boolean startService() {
        canContinue = false;
        unaviable = false;
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("cz.ingenico.mposservice", "cz.ingenico.ingpcl.services.IngCZService");
        // BIND_AUTO_CREATE starts the service if it is not running; the return value only says
        // whether binding was accepted, and the connection arrives later through
        // serviceConnection.
        return ctx.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopService() {
        canContinue = false;
        unaviable = true;
        ctx.unbindService(serviceConnection);
    }

    public boolean login() {
        if (password != null) {
            try {
                int loginSucess = iIngCZRemote.login(packageName, password);
                switch (loginSucess) {
                    case -6:
                        showToast(ctx.getString(R.string.ingenico_no_selected_terminal));
                        break;
                    case 0:
                    // Both 0 and -2 count as a successful login; -6 and every other code show a
                    // toast and fall through to false.
                    case -2:
                        return true;
                    default:
                        showToast(ctx.getString(R.string.ingenico_login_unsuccessfully));
                        break;
                }

            } catch (RemoteException e) {
                showToast(e.getMessage());
            }
        } else {
            showToast(ctx.getString(R.string.ingenico_no_password));
        }
        return false;
    }

    public boolean getConnectionToTerminal() {
        int statusValue;
        try {
            // Only 0, 3 and -1 mean no connection here; every other code, busy included, returns
            // true.
            statusValue = iIngCZRemote.status(packageName);
            // 0 unavailable, 3 failure, -1 package not logged in
            switch (statusValue) {
                case 0:
                case 3:
                case -1:
                    return false;
            }
            return true;
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
        return false;
    }

    public boolean isAvailable(boolean toasting) {
        try {
            int statusValue = iIngCZRemote.status(packageName);
            switch (statusValue) {
                case 1:
                    // The toasting flag only silences the available message; the failure,
                    // unavailable, busy and not-logged-in cases always toast, and an unknown code
                    // returns false silently.
                    if (toasting)
                        showToast(ctx.getString(R.string.ingenico_terminal_AVAILABLE));
                    return true;
                case 3:
                    showToast(ctx.getString(R.string.ingenico_terminal_FAILURE));
                    break;
                case 0:
                    showToast(ctx.getString(R.string.ingenico_terminal_UNAVAILABLE));
                    break;
                case 2:
                    showToast(ctx.getString(R.string.ingenico_terminal_BUSY));
                    break;
                case -1:
                    showToast(ctx.getString(R.string.ingenico_package_not_logged_id));
                    break;
            }
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
        return false;
    }

    public void logout() {
        try {
            iIngCZRemote.logout(packageName);
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
    }

    public int pay(double price) {
        try {
            // The price is sent in hundredths as a whole-number string: 123.456 becomes 12345.6,
            // rounds to 12346 and is sent as "12346" in CZK.
            return iIngCZRemote.pay(packageName, String.valueOf((int) Math.round(price * 100)), "CZK");
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
        // -2 is what callers receive when the remote call throws, in place of the service's own
        // result.
        return -2;
    }

    public String payState(int tXPayToken) {
        try {
            return iIngCZRemote.payState(packageName, tXPayToken);
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
        return "";
    }

    public boolean verifySgn(int tXPayToken, boolean shouldPrint) {
        try {
            // Only a remote result of 0 counts as verified.
            return iIngCZRemote.verifySgn(packageName, tXPayToken, shouldPrint) == 0;
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
        return false;
    }

    public boolean startTermInit() {
        try {
            return iIngCZRemote.startTermInit(packageName) == 0;
        } catch (RemoteException e) {
            showToast(e.getMessage());
        }
        return false;
    }

    public void setPrinterSettings() {
        try {
            // Catches every Exception, not only RemoteException, so a missing remote interface
            // also ends in a toast.
            iIngCZRemote.setPrinterSettings(packageName, 32, "--");
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    public String duplicatePrint(int tXPayToken) {
        try {
            return iIngCZRemote.duplicatePrint(packageName, tXPayToken);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
        return null;
    }

    //region procedure show message
    private void showToast(final String message) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ctx must be an Activity, because both the UI-thread post and the toast cast it.
                Methods.showToast((Activity) ctx, message);
            }
        });
    }
    //endregion
    //endregion
}
