/*
 * Drives the help form under Robolectric with cust1 signed in, checking that submit rejects each
 * empty field in turn and that a complete form is sent, closes the screen and thanks the user by
 * toast.
 */
package com.app.easy2way.passenger.features.help;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
    }

    @Test
    public void helpChecksTheFieldsAndSendsTheMessage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        EditText subject = help.findViewById(R.id.edt_subject), message = help.findViewById(R.id.edt_message);
        // With both fields empty the subject is reported first; the message error is checked only
        // once a subject exists.
        click(help.findViewById(R.id.btn_help_submit));
        assertEquals("Enter Subject", subject.getError().toString());
        subject.setText("Lost item");
        click(help.findViewById(R.id.btn_help_submit));
        assertEquals("Enter Message", message.getError().toString());
        message.setText("I left my umbrella in the car.");
        click(help.findViewById(R.id.btn_help_submit));
        // Sending is waited for rather than asserted at once, since the screen finishes only after
        // the answer comes back.
        await("the answer", () -> help.isFinishing());
        assertEquals("Thank you. We will get back to you soon.", TestSupport.toast());
    }
}
