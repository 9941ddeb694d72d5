package com.normelor.groupsadda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.normelor.groupsadda.preferences.PrefsHelper;
import com.normelor.groupsadda.server.ApiStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android would, against the API stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in's seed user. */
    protected static final String DEMO_ID = "1";

    protected ApiStandIn server;
    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = ApiStandIn.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The app's session belongs to this device id; logging in again from another id ends it,
        // as the session test in DownloadsTest does with "device-2".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Saves the seed user and a chosen course, as a login and a course pick would. */
    protected void saveDemoUser(String courseId, String courseName) {
        SharedPreferences prefs = PrefsHelper.INSTANCE.getPreferences(app);
        prefs.edit().putString("id", DEMO_ID).putString("Name", "demo").putString("Email", "demo@example.com")
                .putString("Mobile", "9876543210").putString("CourseID", courseId).putString("Course", courseName)
                .apply();
    }

    /** Creates the activity and lets the splash's five seconds pass. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This is five seconds of looper clock, not real time.
        idle(5000);
        return activity;
    }

    /** The seed user with "Banking Exams" chosen, on the home tab once it has loaded. */
    protected MainActivity launchSignedIn() {
        saveDemoUser("100", "Banking Exams");
        launch();
        // find is null until the home tab's layout exists, so the null test must come first.
        waitFor(() -> find(ViewIds.layout_products_courses) != null
                && find(ViewIds.layout_products_courses).getVisibility() == View.VISIBLE);
        return activity;
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds of 10 ms, so about ten seconds of real time before failing. The sleep
        // lets answers from network threads be posted to the main looper before it is run again.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop so that running out of rounds fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected void waitForScreen(String tag) {
        waitFor(() -> tag.equals(activity.getCurrentFragmentName()));
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A view of the screen on top, where several screens hold the same id. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        // Looks only inside the fragment in layout_home, not the whole activity, because screens
        // under it reuse the same ids. requireView throws if that fragment has no view yet.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.layout_home).requireView().findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    protected void click(int id) {
        assertTrue(find(id).performClick());
        // Runs the work the click posted without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
