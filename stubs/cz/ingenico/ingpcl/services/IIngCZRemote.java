// Stand-in for the AIDL interface cz.ingenico.ingpcl.services.IIngCZRemote of the Ingenico mPOS
// payment-terminal service (an app on the device, no library in any registry). Only the methods
// the app calls, with the signatures read off its callers. The service is whoever binds it: a Stub
// handed to the app's ServiceConnection (on a run, a test). There is no proxy, so a binder from
// another process is not understood (asInterface gives null for it).
package cz.ingenico.ingpcl.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIngCZRemote extends IInterface {

    abstract class Stub extends Binder implements IIngCZRemote {
        private static final String DESCRIPTOR = "cz.ingenico.ingpcl.services.IIngCZRemote";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIngCZRemote asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IIngCZRemote ? (IIngCZRemote) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int login(String packageName, String password) throws RemoteException;

    int status(String packageName) throws RemoteException;

    void logout(String packageName) throws RemoteException;

    int pay(String packageName, String amount, String currency) throws RemoteException;

    String payState(String packageName, int token) throws RemoteException;

    int verifySgn(String packageName, int token, boolean print) throws RemoteException;

    int startTermInit(String packageName) throws RemoteException;

    void setPrinterSettings(String packageName, int charsPerLine, String separator) throws RemoteException;

    String duplicatePrint(String packageName, int token) throws RemoteException;
}
