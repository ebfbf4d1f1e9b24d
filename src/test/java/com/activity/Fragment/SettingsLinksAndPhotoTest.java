/*
 * Drives the Settings screen through its social-link switches and photo flows with Robolectric.
 * Each test builds Settings for a signed-in or guest user and clicks a control. It then plays the
 * part of the started screen: it reads the next started-for-result intent, builds that activity
 * from it and feeds its result back with receiveResult. The outcome is checked on screen, in
 * AppController's current user, and by reading the user record back over HTTP from `backend`.
 */
package com.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.AppTestBase;
import com.Social_Login.Facebook_Login;
import com.Social_Login.LinkedInWebView;
import com.activity.AppController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tentimes.eapp.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SettingsLinksAndPhotoTest extends AppTestBase {

    /**
     * Passing null to enterEvent gives the guest that the LinkedIn test starts from. The signed-in
     * user is 501 with key k501, which every `basicInfo("501")` check relies on.
     */
    private Settings open(boolean signedIn) {
        enterEvent(signedIn ? "{userID: '501', encodeKey: 'k501'}" : null);
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    /** Runs the sign-in stand-in Settings started, types into its fields and hands its result back. */
    private void signIn(Settings settings, Class<? extends Activity> screen, int request, String id, String email, String name) {
        // Must run right after the click that started the login screen, or another queued intent
        // (or null) is taken. Checking the request code first makes a wrong screen fail here
        // rather than later.
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        Activity login = Robolectric.buildActivity(screen, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.social_id)).setText(id);
        ((EditText) login.findViewById(R.id.social_email)).setText(email);
        ((EditText) login.findViewById(R.id.social_name)).setText(name);
        login.findViewById(R.id.social_done).performClick();
        // Delivers the login screen's own result code and intent to Settings, the way the
        // framework would after that screen finished.
        shadowOf(settings).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /**
     * Reads the user from the backend's friends query and returns `data.basic_info`. It throws if
     * any of those objects is absent from the answer.
     */
    private JsonObject basicInfo(String userId) throws Exception {
        try (InputStream in = new URL(backend.url() + "/v2/get?type=user&connect=friends&id=" + userId).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("basic_info");
        }
    }

    @Test
    public void facebookAddAndRemoveChangeTheLinkAndTheButton() throws Exception {
        Settings settings = open(true);
        Button button = settings.findViewById(R.id.fb_login_button);
        // With the link off, the click starts the Facebook login for result, which `signIn` then
        // completes.
        settings.findViewById(R.id.facebook_switch).performClick();
        signIn(settings, Facebook_Login.class, 1007, "fb-77", "", "Ana Lima");
        // The button label changes only once the server's answer is handled, so facebookid is read
        // only after that.
        waitFor(() -> button.getText().toString().equals("Remove Facebook"));
        assertEquals("fb-77", basicInfo("501").get("facebookid").getAsString());

        // Offline, switching off is undone and nothing is sent.
        setOnline(false);
        settings.findViewById(R.id.facebook_switch).performClick();
        assertTrue(((CompoundButton) settings.findViewById(R.id.facebook_switch)).isChecked());
        setOnline(true);

        // Back online, the same click removes the link. The field is expected to stay present as
        // an empty string: `get` returns null for a missing field, and `getAsString` would then
        // fail.
        settings.findViewById(R.id.facebook_switch).performClick();
        waitFor(() -> button.getText().toString().equals("Add Facebook"));
        assertEquals("", basicInfo("501").get("facebookid").getAsString());
    }

    @Test
    public void linkedInSignUpTurnsTheGuestIntoTheUser() throws Exception {
        Settings settings = open(false);
        settings.findViewById(R.id.linkedin_switch).performClick();
        signIn(settings, LinkedInWebView.class, 4010, "li-9", "ana@example.com", "Ana Lima");
        // The guest becomes user 501 once the server's answer for the LinkedIn id replaces it.
        // Name and encode key must then match that stored user.
        waitFor(() -> AppController.getInstance().getCurrentUser().getUserID().equals("501"));
        assertEquals("Ana Lima", AppController.getInstance().getCurrentUser().getUserName());
        assertEquals("k501", AppController.getInstance().getCurrentUser().getEncodeKey());
        assertEquals("li-9", basicInfo("501").get("linkedinid").getAsString());
    }

    @Test
    public void chosenPictureIsCroppedSquareUploadedAndItsUrlSaved() throws Exception {
        // Granted before Settings opens, so choosing the gallery goes straight to the picker
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Settings settings = open(true);
        // 60x40, blue in the outer 10 columns: the centred square is all red.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // Columns 0 to 9 and 50 to 59 are blue: 10 + 40 + 10 = 60, leaving 40 red columns
                // that match the 40-pixel height.
                if (x < 10 || x >= 50) {
                    bitmap.setPixel(x, y, Color.BLUE);
                }
            }
        }
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the pixel colours survive the temp file unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        settings.findViewById(R.id.user_image).performClick();
        // The second dialog item leads to the picker whose request code is checked next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1017, picker.requestCode);
        // The temp file's file Uri comes back as the picked image, after which Settings starts the
        // cropper as its next activity.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        // The cropper's result, sent after the button1 click, goes back to Settings, which then
        // uploads the cropped image.
        shadowOf(settings).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload runs in the background, and the picture URL is set only when the server
        // answers.
        waitFor(() -> AppController.getInstance().getCurrentUser().getPicUrl() != null);
        String picUrl = AppController.getInstance().getCurrentUser().getPicUrl();
        assertTrue(picUrl.startsWith(backend.url()));
        try (InputStream in = new URL(picUrl).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(40, stored.getWidth());
            assertEquals(40, stored.getHeight());
            // The top-left must be strongly red and the bottom-right nearly free of blue, so no
            // blue column entered the crop. The thresholds leave room for small colour shifts.
            assertTrue(Color.red(stored.getPixel(0, 0)) > 200 && Color.blue(stored.getPixel(39, 39)) < 60);
        }
    }

    @Test
    public void grantedStoragePermissionContinuesToTheCamera() {
        // Only CAMERA is granted, so choosing the camera first asks for storage with request code
        // 501.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Settings settings = open(true);
        settings.findViewById(R.id.upload_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(501, shadowOf(settings).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records permission requests but does not answer them, so the grant for
        // request 501 is delivered by hand.
        settings.onRequestPermissionsResult(501, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the next started activity must be the image-capture intent with request
        // code 1016.
        IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1016, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    }
}
