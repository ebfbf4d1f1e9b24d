/*
 * Shows the app's alert dialogs from static methods, each showing something only for its one type
 * string ("login" or "survey"). The survey dialog passes the typed answer to sendAnswer, which
 * posts it through CustomRequest. Any successful reply then calls back into AgendaDetailPage to
 * show the next question, so the activity given for a survey must be an AgendaDetailPage. A null
 * type throws a NullPointerException from equals.
 */
package com.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.activity.AgendaDetailPage;
import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.model.ResModelQuestions;
import com.network.CustomRequest;
import com.tentimes.eapp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's alerts: the login alert for guests and the session survey question.
 */
public class AlertDialogController {

    public static void AlertDialogController(Activity activity, String type) {
        if (type.equals("login")) {
            // The OK button has no listener, so pressing it only closes the dialog.
            new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Please log in")
                    .setMessage("You need to log in first to do this.")
                    .setPositiveButton(activity.getString(R.string.ok), null)
                    .show();
        }
    }

    /**
     * Shows the question with an answer field; a mandatory question cannot be cancelled. Submitting
     * posts the answer for the user and the session, then offers the next question.
     */
    public static void AlertDialogControllerSurvey(final Activity activity, String type, final ResModelQuestions.Question question,
                                                   int index, final String agendaId) {
        if (type.equals("survey")) {
            final EditText answer = new EditText(activity);
            // The fixed id lets code holding only the dialog find the answer field, as the tests
            // do.
            answer.setId(android.R.id.edit);
            answer.setHint(R.string.your_answer);
            // Only is_mandatory equal to "1" blocks cancelling; any other value, null included,
            // lets back or an outside tap close the dialog without an answer.
            new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                    .setMessage(question.question)
                    .setView(answer)
                    .setCancelable(!"1".equals(question.is_mandatory))
                    .setPositiveButton(activity.getString(R.string.submit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is sent exactly as typed, so an empty answer is posted as
                            // well.
                            sendAnswer(activity, question, agendaId, answer.getText().toString());
                        }
                    })
                    .show();
        }
    }

    private static void sendAnswer(final Activity activity, ResModelQuestions.Question question, String agendaId, String answer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", AppController.getInstance().getCurrentUser().getUserID());
        params.put("agenda", agendaId);
        params.put("question", question.id);
        params.put("answer", answer);
        // The api key from string resources is appended as the last path segment of the endpoint.
        String url = "https://api.eventhub.example/index.php/v1/agenda/answer/" + activity.getString(R.string.api_key);
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ((AgendaDetailPage) activity).showDialogSurvey(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog already closed on the button press, so after a failure the question
                // is not shown again here.
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, so sendAnswer returns before the server has answered.
        AppController.getInstance().addToRequestQueue(request);
    }
}
