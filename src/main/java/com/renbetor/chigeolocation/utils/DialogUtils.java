/*
 * Shows a plain alert with the given message and one OK button that only dismisses it.
 */
package com.renbetor.chigeolocation.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
