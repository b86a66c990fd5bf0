/*
 * Holds app-wide settings as public static fields: content endpoint URLs, notification topic
 * names, ad switches, loan amounts, fee values, payment and bank details, and mode flags. Apart
 * from the final URL and key strings, the fields are not final, so any code can reassign them at
 * run time, and readers such as HomeFragment see whatever value is current when they read. It also
 * has an instance method that reports whether a Wi-Fi or mobile network is connected.
 */
package com.pridetro.appstech.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConstant {

    /**
     * Interface fields are implicitly public static final, so these names act as fixed constants.
     */
    public interface PicModes {

        String GALLERY = "Gallery";
        String CAMERA = "Camera";
    }

    public interface IntentExtras {

        String ACTION_CAMERA = "action-camera";
        String ACTION_GALLERY = "action-gallery";
    }

    /* Api Strings */

    public static final String BASE_URL = "https://lending-service.example/api/";
    public static final String GET_ABOUT_US = "https://lending-service.example/api/get_about_us/?";
    public static final String GET_CONTACT_US = "https://lending-service.example/api/get_contact_us/?";
    public static final String GET_PRIVACY_POLICY = "https://lending-service.example/api/get_privacy_policy/?";
    public static final String GET_TERMS_CONDITION = "https://lending-service.example/api/get_terms_condition/?";
    public static final String GET_REFUND_POLICY = "https://lending-service.example/api/get_refund_policy/?";
    public static final String GET_LOAN_STATUS = "https://lending-service.example/api/get_loan_status/?";
    public static final String GET_CONFIGURATION = "https://lending-service.example/api/get_configurations/?";

    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String TOPIC_GLOBAL = "News";

    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";

    /* Ads Statuses */

    public static int START_ADS = 0;
    public static int BANNER_ADS = 1;
    public static int INTERSTITIAL_ADS = 1;
    public static int REWARDED_INTERSTITIAL_ADS = 1;
    public static int REWARDED_VIDEO_ADS = 1;

    /* Loan Eligibility Condition */

    public static int TOTAL_LOAN = 80000;
    public static int LOAN_FOR_THREE_MONTHS = 15000;
    public static int LOAN_FOR_SIX_MONTHS = 30000;
    public static int LOAN_FOR_TWELVE_MONTHS = 60000;

    public static int GST = 0;
    public static int TAX = 0;

    public static String CURRENCY_TAG = "\u20b9";

    /* Bank Details */

    public static String BANK_NAME = "Example Lending Co.";
    public static String BANK_ID = "00000000000000";
    public static String BANK_CODE = "ABCD0000000";
    public static String BANK_QR = "https://th.bing.com/th/id/OIP.sEyJx_biWxlnlbdasKLDjgHaIn?pid=ImgDet&rs=1";

    /* Otp Verification Mode */

    public static int OTP_MODE = 0;
    public static int IS_BLOG = 0;
    public static int IS_APPLY = 0;
    public static int MAINTENANCE_MODE = 0;
    public static int VERIFICATION_TIME = 20;

    /* Other Details */

    public static String UPI_ID = "merchant@upi";
    public static String UPI_MC = "69";

    // GST AND TAX MANAGE FOR LOANS

    public static int GST_1 = 18, TAX_1 = 69;
    public static int GST_2 = 18, TAX_2 = 69;
    public static int GST_3 = 18, TAX_3 = 69;
    public static int GST_4 = 18, TAX_4 = 69;
    public static int GST_5 = 18, TAX_5 = 69;
    public static int GST_6 = 18, TAX_6 = 69;
    public static int GST_7 = 18, TAX_7 = 69;
    public static int GST_8 = 18, TAX_8 = 69;
    public static int GST_9 = 18, TAX_9 = 69;
    public static int GST_10 = 18, TAX_10 = 69;
    public static int GST_11 = 18, TAX_11 = 69;

    /* Internet Connection Checking */

    public boolean haveNetworkConnection(Context mContext) {

        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the system reports is scanned; an empty array leaves both flags false, so
        // the method returns false.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {
            // Type names are matched case-insensitively against "WIFI" and "MOBILE" only, so a
            // device connected only through another network type gets false.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        // One connected network of either kind is enough; for example, Wi-Fi down and mobile up
        // gives true.
        return haveConnectedWifi || haveConnectedMobile;
    }

}
