package com.normelor.groupsadda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.normelor.groupsadda.preferences.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AccountTest extends AppTest {

    /** Taps the button and waits for the toast it should bring (the earlier toasts are forgotten first). */
    private void submit(int button, String toast) {
        // Several steps in a row expect a toast, so without this reset a toast left over from an
        // earlier step could satisfy the wait.
        ShadowToast.reset();
        click(button);
        waitForToast(toast);
    }

    private String text(int id) {
        return ((EditText) find(id)).getText().toString();
    }

    private SharedPreferences prefs() {
        // PrefsHelper is a Kotlin object, so Java reaches it through INSTANCE; this is the same
        // "GroupsAdda" file the app writes the signed-in user to.
        return PrefsHelper.INSTANCE.getPreferences(app);
    }

    private void openLogin() {
        launch();
        click(ViewIds.btn_login);
        waitForScreen("Screen_Login");
    }

    /**
     * This waits for the home screen, so it is only used with credentials that should succeed.
     */
    private void logIn(String username, String password) {
        type(ViewIds.edit_username, username);
        type(ViewIds.edit_password, password);
        click(ViewIds.btn_login);
        waitForScreen("Screen_Home");
    }

    private void drawerItem(int itemId) {
        // Opens the drawer with the menu icon, then fires the menu item as if it had been tapped;
        // the short idle gives the resulting screen change time to run.
        activity.findViewById(R.id.ic_menu).performClick();
        activity.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(itemId, 0);
        idle(100);
    }

    private void openMyAccount() {
        click(R.id.navigation_myAccount);
        // My Account has no screen name to wait on, so the change-password link appearing shows
        // that the tab is in place.
        waitFor(() -> find(ViewIds.txt_change_password) != null);
    }

    private void fillSignUp(String username, String phone, String email, String password) {
        type(ViewIds.edit_username, username);
        type(ViewIds.edit_mobile, phone);
        type(ViewIds.edit_email, email);
        type(ViewIds.edit_password, password);
    }

    @Test
    public void signUpRegistersAndSignsTheNewUserIn() {
        launch();
        click(ViewIds.btn_signUp);
        waitForScreen("Screen_SignUp");
        // Going back from sign-up returns to the first screen, and sign-up is then reached again
        // through the login screen, so both routes are covered.
        activity.onBackPressed();
        idle(100);
        click(ViewIds.btn_login);
        waitForScreen("Screen_Login");
        click(ViewIds.btn_signUp);
        waitForScreen("Screen_SignUp");
        fillSignUp("demo", "9123456789", "newbie@example.com", "secret1");
        // "demo" is already taken, so the server's refusal is shown and the other fields stay
        // filled. Only the username is changed before the retry.
        submit(ViewIds.btn_signUp, "Username already exists");
        type(ViewIds.edit_username, "newbie");
        click(ViewIds.btn_signUp);
        waitForScreen("Screen_Home");
        // The new user is id "2", after the existing demo user "1".
        assertEquals("2", prefs().getString("id", null));
        assertEquals("newbie", prefs().getString("Name", null));
        assertEquals("newbie@example.com", prefs().getString("Email", null));
        assertEquals("9123456789", prefs().getString("Mobile", null));
        assertTrue(prefs().getBoolean("is_login", false));
        // The home screen sends the messaging token when none is saved yet, and this happens
        // asynchronously, hence the wait.
        waitFor(() -> server.tokenOf("2") != null);
    }

    @Test
    public void logInNeedsBothFieldsAndTheRightPassword() {
        openLogin();
        // With nothing typed, the username check fires first. The password check is reached only
        // once a username is present.
        submit(ViewIds.btn_login, "Username should not be empty");
        type(ViewIds.edit_username, "demo");
        submit(ViewIds.btn_login, "Please enter valid password");
        type(ViewIds.edit_password, "wrong");
        submit(ViewIds.btn_login, "Incorrect Username/Password.");
        // A rejected log-in leaves the login screen in place.
        assertEquals("Screen_Login", activity.getCurrentFragmentName());
        logIn("demo", "demo123");
        assertEquals("1", prefs().getString("id", null));
        assertEquals("demo", prefs().getString("Name", null));
        assertEquals("demo@example.com", prefs().getString("Email", null));
        assertEquals("9876543210", prefs().getString("Mobile", null));
    }

    @Test
    public void forgotPasswordSendsAKnownEmailAndGoesBack() {
        openLogin();
        click(ViewIds.txt_forgotPassword);
        waitForScreen("Screen_ForgotPassword");
        type(ViewIds.edit_email, "demo@");
        submit(ViewIds.btn_submit, "Please enter valid email");
        type(ViewIds.edit_email, "nobody@example.com");
        submit(ViewIds.btn_submit, "Incorrect Username/Password.");
        assertEquals("Screen_ForgotPassword", activity.getCurrentFragmentName());
        // Spaces around a known address must not make it fail, and success returns to the login
        // screen.
        type(ViewIds.edit_email, "  demo@example.com ");
        submit(ViewIds.btn_submit, "Success");
        waitForScreen("Screen_Login");
    }

    @Test
    public void myAccountShowsTheSavedUserAndOpensChangePassword() {
        launchSignedIn();
        openMyAccount();
        assertEquals("demo", text(ViewIds.edit_username));
        // The username is shown but cannot be edited here.
        assertFalse(find(ViewIds.edit_username).isEnabled());
        assertEquals("demo@example.com", text(ViewIds.edit_email));
        assertEquals("9876543210", text(ViewIds.edit_mobile));
        click(ViewIds.txt_change_password);
        waitForScreen("Screen_change_password");
    }

    @Test
    public void changePasswordChecksEachFieldThenTheNewOneLogsIn() {
        launchSignedIn();
        openMyAccount();
        click(ViewIds.txt_change_password);
        waitForScreen("Screen_change_password");
        EditText current = find(ViewIds.edit_current_password);
        EditText fresh = find(ViewIds.edit_new_password);
        EditText confirm = find(ViewIds.edit_confirm_password);
        submit(ViewIds.btn_submit, "Please enter current password");
        current.setText("demo123");
        submit(ViewIds.btn_submit, "Please enter new password");
        fresh.setText("abc12");
        // Five characters are rejected and six pass.
        submit(ViewIds.btn_submit, "New password length should be more than 6 letters");
        fresh.setText("abc123");
        submit(ViewIds.btn_submit, "Please enter confirm password");
        confirm.setText("abc124");
        submit(ViewIds.btn_submit, "New password and confirm password should be same.");
        confirm.setText("abc123");
        // The new and confirm fields now agree, so only the wrong current password remains to be
        // caught.
        current.setText("wrong");
        submit(ViewIds.btn_submit, "Current password is incorrect");
        current.setText("demo123");
        submit(ViewIds.btn_submit, "Success! Password changed successfully.");
        waitForScreen("Screen_Home");
        // Joining the three texts checks that every field was cleared in one assertion.
        assertEquals("", current.getText().toString() + fresh.getText() + confirm.getText());
        // Logging out and back in with "abc123" shows that the new password reached the server.
        drawerItem(R.id.nav_logout);
        waitForScreen("Screen_LoginHome");
        click(ViewIds.btn_login);
        waitForScreen("Screen_Login");
        logIn("demo", "abc123");
    }

    @Test
    public void feedbackNeedsTitleAndMessageAndReachesTheServer() {
        launchSignedIn();
        drawerItem(R.id.nav_feedback);
        waitForScreen("Screen_Feedback");
        submit(ViewIds.btn_submit, "Title should not be empty");
        type(ViewIds.edit_title, " Great app ");
        submit(ViewIds.btn_submit, "Message should not be empty");
        type(ViewIds.edit_message, "More mock tests, please.");
        submit(ViewIds.btn_submit, "success! Thanks for your valuable feedback.");
        // Both fields are cleared after a successful send.
        assertEquals("", text(ViewIds.edit_title) + text(ViewIds.edit_message));
        List<JsonObject> sent = server.feedback();
        assertEquals(1, sent.size());
        // The title was typed with spaces around it and arrives trimmed.
        assertEquals("Great app", sent.get(0).get("title").getAsString());
        assertEquals("More mock tests, please.", sent.get(0).get("message").getAsString());
        // DEMO_ID is the id of the user that launchSignedIn signs in.
        assertEquals(DEMO_ID, sent.get(0).get("user_id").getAsString());
    }

    /** Blank or malformed fields never reach the server (the later sign-up is user 2), and fields are sent trimmed. */
    @Test
    public void signUpChecksEachFieldInOrderAndSendsThemTrimmed() {
        launch();
        click(ViewIds.btn_signUp);
        waitForScreen("Screen_SignUp");
        // Every field starts wrong: a blank username, letters for the phone, an e-mail without a
        // domain and a password of one space.
        fillSignUp("   ", "abc", "newbie@", " ");
        submit(ViewIds.btn_signUp, "Username should not be empty");
        type(ViewIds.edit_username, "newbie");
        submit(ViewIds.btn_signUp, "Please enter valid phone number");
        type(ViewIds.edit_mobile, " 9123456789 ");
        submit(ViewIds.btn_signUp, "Please enter valid email");
        type(ViewIds.edit_email, " newbie@example.com ");
        // A password of one space still fails after the other three fields pass.
        submit(ViewIds.btn_signUp, "Please enter valid password");
        // The username is typed again with spaces, so the saved name "newbie" shows that it was
        // trimmed.
        type(ViewIds.edit_username, " newbie ");
        type(ViewIds.edit_password, " secret1 ");
        click(ViewIds.btn_signUp);
        waitForScreen("Screen_Home");
        assertEquals("2", prefs().getString("id", null));
        assertEquals("newbie", prefs().getString("Name", null));
        assertEquals("9123456789", prefs().getString("Mobile", null));
        drawerItem(R.id.nav_logout);
        waitForScreen("Screen_LoginHome");
        click(ViewIds.btn_login);
        waitForScreen("Screen_Login");
        // Logging in with "secret1" shows that the password was stored without its spaces.
        logIn("newbie", "secret1");
        assertEquals("2", prefs().getString("id", null));
    }
}
