/*
 * Robolectric tests of the registration form, which is opened with a mobile number and, for social
 * accounts, a SocialDataBean in its intent. The tests cover the order in which field checks report
 * errors, a password registration whose photo is picked after a permission request and uploaded,
 * and a social registration that hides the password fields. setUp prepares the backend and reads
 * stub-photo.png into photo, which is served to the picker and later compared with what the server
 * returns. open, fill and submit are the helpers every test goes through.
 */
package com.app.easy2way.passenger.features.registration;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.awaitStarted;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.features.login.SocialDataBean;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RagistrationActivityTest {
    /**
     * Bytes of the test photo, supplied through the content resolver and compared with the
     * uploaded image downloaded after registration.
     */
    private byte[] photo;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        try (InputStream in = getClass().getResourceAsStream("/stub-photo.png")) {
            photo = in.readAllBytes();
        }
    }

    /**
     * Points the given intent at RagistrationActivity so its extras, such as mob_no and s_bean,
     * reach the screen, then runs the activity through setup.
     */
    private RagistrationActivity open(Intent extras) {
        return Robolectric.buildActivity(RagistrationActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), RagistrationActivity.class)).setup().get();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Submits and returns the first field error shown, or null. */
    private static String submit(Activity screen) {
        // Fields appear in form order, and "first" means first in this array. Errors are cleared
        // before the click, so one left from a previous submit is not reported again.
        int[] fields = {R.id.edt_firstname, R.id.edt_lastname, R.id.edt_email, R.id.edt_address, R.id.edt_city,
                R.id.edt_emergencyno, R.id.edt_pin, R.id.edt_pass, R.id.edt_passconf};
        for (int id : fields) ((EditText) screen.findViewById(id)).setError(null);
        click(screen.findViewById(R.id.btn_submit));
        for (int id : fields) {
            CharSequence error = ((EditText) screen.findViewById(id)).getError();
            if (error != null) return error.toString();
        }
        return null;
    }

    @Test
    public void fieldChecksComeInOrder() {
        // Each step fills one more field, so the next rule in line is the one reported.
        // "neha.example.com" has no @ and fails the email check, and "12345" has 5 characters and
        // fails the length rule. No screen is started while any check fails.
        RagistrationActivity screen = open(new Intent().putExtra("mob_no", "9000022222"));
        assertEquals("Enter your first name", submit(screen));
        fill(screen, R.id.edt_firstname, "Neha");
        assertEquals("Enter your last name", submit(screen));
        fill(screen, R.id.edt_lastname, "Das");
        fill(screen, R.id.edt_email, "neha.example.com");
        assertEquals("Enter a valid email", submit(screen));
        fill(screen, R.id.edt_email, "neha.das@example.com");
        assertEquals("Enter address", submit(screen));
        fill(screen, R.id.edt_address, "7 Lake Town");
        assertEquals("Enter city", submit(screen));
        fill(screen, R.id.edt_city, "Kolkata");
        assertEquals("Enter emergency number", submit(screen));
        fill(screen, R.id.edt_emergencyno, "9000033333");
        assertEquals("Enter pin", submit(screen));
        fill(screen, R.id.edt_pin, "700089");
        assertEquals("Enter password", submit(screen));
        fill(screen, R.id.edt_pass, "12345");
        assertEquals("Password must be bigger than 5 digits", submit(screen));
        fill(screen, R.id.edt_pass, "neha1234");
        fill(screen, R.id.edt_passconf, "neha4321");
        assertEquals("Confirm password does not match", submit(screen));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void registerWithPasswordAndPhoto() throws Exception {
        RagistrationActivity screen = open(new Intent().putExtra("mob_no", "9000022222"));
        android.widget.ImageView shown = screen.findViewById(R.id.iv_profile_pic);
        android.graphics.drawable.Drawable placeholder = shown.getDrawable();
        // The camera click asks for CAMERA and WRITE_EXTERNAL_STORAGE; the test drops that request
        // from the for-result list and answers onRequestPermissionsResult itself with request code
        // 11111.
        click(screen.findViewById(R.id.iv_camera));
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(screen).getNextStartedActivityForResult(); // the permission request, answered by the test
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so the camera is refused while
        // storage is granted, and no picker may start.
        screen.onRequestPermissionsResult(11111, asked, new int[]{-1, 0});
        assertNull("no picker without the camera", shadowOf(screen).getNextStartedActivityForResult());
        // Once both are granted in the shadow application and both results are 0, the screen
        // starts the picker for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(11111, asked, new int[]{0, 0});
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Drains the general started-activity list, so the next started intent read later is the
        // one the form opens on success.
        while (TestSupport.nextStarted() != null) {
            // the permission request and the picker: the test answers both itself
        }
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The drawable is captured before picking, so a change shows the picked image was loaded
        // into the view.
        await("the picked photo", () -> shown.getDrawable() != placeholder);

        fill(screen, R.id.edt_firstname, "Neha");
        fill(screen, R.id.edt_lastname, "Das");
        fill(screen, R.id.edt_email, "neha.das@example.com");
        fill(screen, R.id.edt_address, "7 Lake Town");
        fill(screen, R.id.edt_city, "Kolkata");
        fill(screen, R.id.edt_emergencyno, "9000033333");
        fill(screen, R.id.edt_pin, "700089");
        fill(screen, R.id.edt_pass, "neha1234");
        fill(screen, R.id.edt_passconf, "neha1234");
        // A null result means no field error; registration then opens Home and stores user_image
        // as a URL whose download must equal the photo.
        assertNull(submit(screen));
        assertEquals(HomeActivity.class.getName(), awaitStarted("home").getComponent().getClassName());
        String image = SharedPrefHelper.getSharedPreferencesString(screen, "user_image", "");
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals("the uploaded photo is served back", photo, in.readAllBytes());
        }
    }

    @Test
    public void registerASocialAccount() {
        // The bean prefills first name and email, and the password field is hidden, so only
        // address, city, emergency number and pin are filled before the submit passes.
        SocialDataBean bean = new SocialDataBean("GOOGLE", "", "107700112233", "Asha", "Verma", "asha.v@example.com");
        RagistrationActivity screen = open(new Intent().putExtra("mob_no", "9000044444").putExtra("s_bean", bean));
        assertEquals("Asha", ((EditText) screen.findViewById(R.id.edt_firstname)).getText().toString());
        assertEquals("asha.v@example.com", ((EditText) screen.findViewById(R.id.edt_email)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.edt_pass).getVisibility());
        fill(screen, R.id.edt_address, "4 Lake Road");
        fill(screen, R.id.edt_city, "Kolkata");
        fill(screen, R.id.edt_emergencyno, "9000055555");
        fill(screen, R.id.edt_pin, "700029");
        assertNull(submit(screen));
        assertEquals(HomeActivity.class.getName(), awaitStarted("home").getComponent().getClassName());
        // The backend's isExists check for the same Google id returns isSuccess 1, which shows the
        // social account was created.
        assertEquals(1, TestSupport.post("api/customer/isExists", "{\"type\":\"GOOGLE\",\"googleId\":\"107700112233\"}").get("isSuccess").getAsInt());
    }
}
