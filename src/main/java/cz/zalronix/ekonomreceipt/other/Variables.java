package cz.zalronix.ekonomreceipt.other;

import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.database.entities.User;

/**
 * Variables for transfer values between classes and activities
 *
 */

public class Variables {
    //region Globals
    public static boolean inTables = false;
    /**
     * Process-wide mutable state with no synchronization. Values reset only when the process
     * restarts.
     */
    public static boolean signIn = false;
    public static boolean importCertificate = false;
    public static boolean isPaymentMode = false;
    public static boolean START_OF_APP = true;
    //endregion

    //region User

    public static User user;
    //endregion

    //region Parcelable string

    public static String RECEIPT_ID = "receipt_id";
    /**
     * Key names for extras passed between activities, not values.
     */
    public static String CATEGORY_ID = "category_id";
    public static String QUANTITY_OF_CHARS = "quantity_of_chars";

    //endregion

    //region Subscriber static settings

    public static String SUBSCRIBER_NAME = "SubscriberName";
    /**
     * Setting key names for the subscriber details, not the details themselves.
     */
    public static String SUBSCRIBER_STREET = "SubscriberStreet";
    public static String SUBSCRIBER_TOWN = "SubscriberTown";
    public static String SUBSCRIBER_ZIPCODE = "SubscriberZipCode";
    public static String SUBSCRIBER_COUNTRY = "SubscriberCountry";
    public static String SUBSCRIBER_DIC = "SubscriberDic";
    public static String SUBSCRIBER_ICO = "SubscriberIco";
    //endregion

    //region Outside hosts
    /**
     * Base addresses of the outside services, one setting each; tests and the start point them at
     * the stand-ins on loopback.
     */
    public static String EOL_URL = "https://app.ekonom-online.cz";
    public static String ARES_URL = "http://wwwinfo.mfcr.cz";
    public static String EET_PLAYGROUND_URL = "https://pg.eet.cz:443";
    public static String EET_PRODUCTION_URL = "https://prod.eet.cz:443";
    public static String UPDATE_URL = "https://updates.example";
    //endregion

    //region Save Actual Table in Book
    public static Table actualTable;
    //endregion
}
