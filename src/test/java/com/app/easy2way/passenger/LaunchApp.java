package com.app.easy2way.passenger;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (`mvn -q test -Dtest=LaunchApp`): starts the stub backend unless one answers,
 * launches the app's launcher activity as the system would, lets the main looper run until the next
 * screen shows, and prints that screen's class, texts and view ids.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        if (!TestSupport.backendAnswers()) TestSupport.backend();
        TestSupport.signPackage();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = TestSupport.open(launcher);
        System.out.println("Launched " + first.getClass().getName());
        Activity next = TestSupport.open(TestSupport.awaitStarted("the next screen"));
        System.out.println("Screen: " + next.getClass().getName());
        System.out.println("Texts: " + TestSupport.texts(next));
        System.out.println("Ids: " + TestSupport.ids(next));
    }
}
