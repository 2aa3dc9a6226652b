/*
 * Robolectric tests of the profile screen for the logged-in customer cust1: the shown fields and
 * sharing the invite code, the change-password dialog, and editing the profile with a new photo.
 * setUp prepares the backend, marks cust1 as logged in, builds ProfileViewActivity and waits until
 * the first name reads "Ravi", so each test starts with the profile loaded. Results are checked on
 * screen and also against the backend through TestSupport.post, by logging in with the new
 * password or fetching the saved profile and downloading its picture.
 */
package com.app.easy2way.passenger.features.profileManage;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewActivityTest {
    private ProfileViewActivity profile;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        profile = Robolectric.buildActivity(ProfileViewActivity.class).setup().get();
        // The profile is filled only after the server answers, so the test waits on the first name
        // before reading any field.
        await("the profile", () -> text(profile, R.id.tv_fname).equals("Ravi"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAndInviteCode() {
        assertEquals("Kumar", text(profile, R.id.tv_lname));
        assertEquals("9876543210", text(profile, R.id.tv_mob));
        assertEquals("RAVI100", text(profile, R.id.tv_invite_code));
        // Sharing starts a chooser; the share intent itself sits in the chooser's EXTRA_INTENT
        // extra, and its text is just the invite code.
        click(profile.findViewById(R.id.iv_share));
        Intent chooser = TestSupport.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("RAVI100", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Fills the three fields of the same open dialog, clears all their errors so one left by an
     * earlier call is not read back, submits, and returns the error on the given field or null.
     */
    private String changePassword(Dialog dialog, String oldPass, String newPass, String confirm, int field) {
        EditText old = dialog.findViewById(R.id.edt_oldpass), fresh = dialog.findViewById(R.id.edt_newpass),
                again = dialog.findViewById(R.id.edt_confirmpass);
        old.setText(oldPass);
        fresh.setText(newPass);
        again.setText(confirm);
        for (EditText e : new EditText[]{old, fresh, again}) e.setError(null);
        click(dialog.findViewById(R.id.btn_submit));
        CharSequence error = ((EditText) dialog.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void changePasswordChecksAndTheServersAnswer() {
        click(profile.findViewById(R.id.btn_changepasss));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each case makes the earlier fields valid so only one rule fails: empty old, a
        // 3-character old, empty new, a 3-character new, then a confirmation that differs.
        assertEquals("Enter old password", changePassword(dialog, "", "newpass1", "newpass1", R.id.edt_oldpass));
        assertEquals("Password must be bigger than 5 digits", changePassword(dialog, "abc", "newpass1", "newpass1", R.id.edt_oldpass));
        assertEquals("Enter new password", changePassword(dialog, "secret123", "", "", R.id.edt_newpass));
        assertEquals("Password must be bigger than 5 digits", changePassword(dialog, "secret123", "abc", "abc", R.id.edt_newpass));
        assertEquals("Password does not match", changePassword(dialog, "secret123", "newpass1", "newpass2", R.id.edt_confirmpass));
        // A wrong old password passes local checks; the server refuses it with a toast and the
        // dialog stays open for another try.
        changePassword(dialog, "wrongpass", "newpass1", "newpass1", R.id.edt_oldpass);
        await("the refusal", () -> "Old password is wrong".equals(TestSupport.toast()));
        assertTrue(dialog.isShowing());
        // With the right old password the change succeeds, the dialog closes, and logging in to
        // the backend with newpass1 returns isSuccess 1.
        changePassword(dialog, "secret123", "newpass1", "newpass1", R.id.edt_oldpass);
        await("the change", () -> "Password changed".equals(TestSupport.toast()));
        assertFalse(dialog.isShowing());
        assertEquals(1, TestSupport.post("api/customer/normalLogin", "{\"mobileNumber\":\"9876543210\",\"password\":\"newpass1\"}").get("isSuccess").getAsInt());
    }

    @Test
    public void editProfileSavesFieldsAndPhoto() throws Exception {
        // The edit icon finishes the profile screen and starts ProfileEditActivity, which the test
        // opens from that started intent.
        click(profile.findViewById(R.id.iv_edit));
        assertTrue(profile.isFinishing());
        ProfileEditActivity edit = TestSupport.open(TestSupport.nextStarted());
        EditText city = edit.findViewById(R.id.edt_city);
        // Fields are prefilled from the server, so the test waits for the stored city before
        // overwriting it.
        await("the prefilled fields", () -> city.getText().toString().equals("Kolkata"));
        city.setText("Howrah");
        byte[] photo;
        // The bytes of stub-photo.png serve twice: as the content behind the picked Uri and as the
        // expected download after saving.
        try (InputStream in = getClass().getResourceAsStream("/stub-photo.png")) {
            photo = in.readAllBytes();
        }
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
        // The camera click starts one intent that is dropped here, then a picker for result, which
        // the test answers with RESULT_OK and the registered Uri.
        click(edit.findViewById(R.id.iv_camera));
        TestSupport.nextStarted();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        click(edit.findViewById(R.id.btn_submit));

        // Submitting starts the profile screen again; the test opens it and waits until it shows
        // the new city.
        ProfileViewActivity shown = TestSupport.open(TestSupport.awaitStarted("the profile again"));
        await("the changed profile", () -> text(shown, R.id.tv_city).equals("Howrah"));
        // The saved picture's URL is BASE plus imageRelativePath plus profilePicture; its bytes
        // must equal the photo, and its name must differ from the old cust1.png.
        com.google.gson.JsonObject saved = TestSupport.post("api/customer/get_profile", "{\"id\":\"cust1\"}").getAsJsonObject("data");
        try (InputStream in = new java.net.URL(TestSupport.BASE + saved.get("imageRelativePath").getAsString() + saved.get("profilePicture").getAsString()).openStream()) {
            org.junit.Assert.assertArrayEquals("the new photo is served", photo, in.readAllBytes());
        }
        assertFalse(saved.get("profilePicture").getAsString().equals("cust1.png"));
    }
}
