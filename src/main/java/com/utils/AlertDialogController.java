package com.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.model.ResModelQuestions;
import com.tentimes.eapp.R;

/**
 * The app's alerts: the login alert for guests and the session survey question.
 */
public class AlertDialogController {

    public static void AlertDialogController(Activity activity, String type) {
        if (type.equals("login")) {
            new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Please log in")
                    .setMessage("You need to log in first to do this.")
                    .setPositiveButton(activity.getString(R.string.ok), null)
                    .show();
        }
    }

    public static void AlertDialogControllerSurvey(Activity activity, String type, ResModelQuestions.Question question,
                                                   int index, String agendaId) {
    }
}
