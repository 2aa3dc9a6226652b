/*
 * Shows a message dialog in the app's alert theme. Its single OK button only dismisses the dialog,
 * and nothing is handed back to the caller.
 */
package com.app.easy2way.passenger.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.app.easy2way.passenger.R;

/** A message with an OK button. */
public class AlertDialogSingleton {
    public static void alertDialogShow(Context context, String message) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogTheme)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
