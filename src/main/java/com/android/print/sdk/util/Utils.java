package com.android.print.sdk.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {
    // The app's private file that holds the saved connection info, such as "mac".
    private static final String BT_CONN_INFO = "btConnInfo.properties";

    public static void Log(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /**
     * Loads the saved connection info; empty when nothing is saved.
     */
    public static Properties getBtConnInfo(Context context) {
        Properties pro = new Properties();
        try (InputStream in = context.openFileInput(BT_CONN_INFO)) {
            pro.load(in);
        } catch (FileNotFoundException e) {
            Log("Utils", "no saved connection info");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pro;
    }
}
