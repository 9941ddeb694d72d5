/*
 * Checks the main activity's shell under Robolectric: splash timing and the landing carousel, the
 * home header and bottom tabs, the course-choice dialog, the drawer's items, logout, back handling
 * and when the push token is sent. Each test starts the activity through AppTest's launch helpers,
 * acts on views or menu items, then calls idle or waitFor before asserting, because screen
 * changes, dialogs and server replies arrive after the call that causes them.
 */
package com.normelor.groupsadda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.normelor.groupsadda.fragments.CoursesFragment;
import com.normelor.groupsadda.fragments.DownloadsFragment;
import com.normelor.groupsadda.fragments.MyAccountFragment;
import com.normelor.groupsadda.fragments.MyCoursesFragment;
import com.normelor.groupsadda.preferences.PrefsHelper;
import com.normelor.groupsadda.services.DownloaderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShellTest extends AppTest {

    /**
     * Home's current tab is the child fragment in layout_tabs of the fragment tagged Screen_Home.
     * If that fragment is not attached, findFragmentByTag gives null and this throws
     * NullPointerException, so call it only while home is shown.
     */
    private Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentByTag("Screen_Home")
                .getChildFragmentManager().findFragmentById(R.id.layout_tabs);
    }

    /**
     * The tests expect LOCK_MODE_LOCKED_CLOSED while the landing is shown and LOCK_MODE_UNLOCKED
     * on home.
     */
    private int drawerLock() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START);
    }

    /**
     * Runs the menu item as if it were tapped, then idles 100 ms so the new fragment or started
     * intent is in place before the caller checks it.
     */
    private void drawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    @Test
    public void startShowsLandingCarouselWhenNobodyIsSignedIn() {
        // Left before the splash's five seconds pass, the app shows the landing five seconds after
        // it is back.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The activity is stopped before the splash delay ends, and 5000 ms pass while it is
        // stopped.
        controller.pause().stop();
        idle(5000);
        controller.start().resume();
        // After resuming, the splash is still shown at 4900 ms and the landing appears at 5000 ms.
        // The delay therefore counts again from resume and does not carry on from creation.
        idle(4900);
        assertEquals("Screen_Splash", activity.getCurrentFragmentName());
        idle(100);
        assertEquals("Screen_LoginHome", activity.getCurrentFragmentName());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock());
        ViewPager pager = find(ViewIds.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.txt_lbl_screen1), ((TextView) find(ViewIds.txt_lbl)).getText().toString());
        // Nothing moves the pager here, so reaching page 1 shows that the carousel advances by
        // itself.
        waitFor(() -> pager.getCurrentItem() == 1);
        // Jumping to page 2 without animation lets the third page's label be checked at once.
        pager.setCurrentItem(2, false);
        assertEquals(activity.getString(R.string.txt_lbl_screen3), ((TextView) find(ViewIds.txt_lbl)).getText().toString());
        assertEquals(View.VISIBLE, find(ViewIds.btn_login).getVisibility());
        assertEquals(View.VISIBLE, find(ViewIds.btn_signUp).getVisibility());
    }

    @Test
    public void homeFrameShowsHeaderAndEachTab() {
        launchSignedIn();
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
        assertEquals("Banking Exams", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_dropDown).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_search).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock());
        assertTrue(tab() instanceof CoursesFragment);
        // items and screens are parallel arrays: clicking items[i] must show screens[i]. Home is
        // last, so the loop also checks the way back from another tab.
        int[] items = {R.id.navigation_myCourses, R.id.navigation_downloads, R.id.navigation_myAccount, R.id.navigation_home};
        Class<?>[] screens = {MyCoursesFragment.class, DownloadsFragment.class, MyAccountFragment.class, CoursesFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            idle(100);
            assertTrue(screens[i].isInstance(tab()));
        }
    }

    @Test
    public void courseChoiceOpensWithoutACourseAndReloadsHome() {
        // Both values are empty, so the user has no course, and the launch opens the course-choice
        // dialog instead of a course home.
        saveDemoUser("", "");
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing item 1, "SSC Exams", must save CourseID "200", set the title, and load that
        // course's home with 2 products.
        assertEquals("SSC Exams", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        idle(100);
        SharedPreferences prefs = PrefsHelper.INSTANCE.getPreferences(app);
        assertEquals("200", prefs.getString("CourseID", ""));
        assertEquals("SSC Exams", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        waitFor(() -> find(ViewIds.layout_products_courses).getVisibility() == View.VISIBLE);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) find(ViewIds.coursesList)).getAdapter().getItemCount());

        // The title opens the same dialog with the saved course checked.
        activity.findViewById(R.id.txt_title).performClick();
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is checked, matching the course chosen above, so the dialog reads the saved
        // choice back.
        assertEquals(1, again.getCheckedItemPosition());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        launchSignedIn();
        drawerItem(R.id.nav_myAccount);
        assertTrue(tab() instanceof MyAccountFragment);
        drawerItem(R.id.nav_myDownloads);
        assertTrue(tab() instanceof DownloadsFragment);

        drawerItem(R.id.nav_share);
        // The share item starts a chooser. The real send intent is wrapped in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out my app"));

        drawerItem(R.id.nav_visit_web);
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://www.examhub.example/", visit.getDataString());

        drawerItem(R.id.nav_aboutUs);
        // About us reuses the VideoPlayer_Screen fragment and loads its page in that fragment's
        // WebView.
        assertEquals("VideoPlayer_Screen", activity.getCurrentFragmentName());
        assertEquals("https://www.examhub.example/aboutus.php", shadowOf((WebView) find(R.id.webView)).getLastLoadedUrl());

        drawerItem(R.id.nav_feedback);
        assertEquals("Screen_Feedback", activity.getCurrentFragmentName());

        drawerItem(R.id.nav_home);
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
        // Going home after About us and Feedback were pushed must leave an empty back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLanding() {
        launchSignedIn();
        ((RecyclerView) find(ViewIds.coursesList)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.img_add_cart).performClick();
        // A cart item is added first, so the check below shows that logout hides the cart bar.
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_Cart).getVisibility());
        // Services started during launch are cleared here, so the next started service read below
        // is the one logout starts.
        shadowOf(app).clearStartedServices();
        drawerItem(R.id.nav_logout);
        SharedPreferences prefs = PrefsHelper.INSTANCE.getPreferences(app);
        // With null as the default, "" proves that the keys are stored as empty and not removed.
        assertEquals("", prefs.getString("id", null));
        assertEquals("", prefs.getString("CourseID", null));
        assertEquals("Screen_LoginHome", activity.getCurrentFragmentName());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_Cart).getVisibility());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), service.getComponent().getClassName());
        // Logout also asks DownloaderService to delete, through the "action" extra.
        assertEquals("Delete", service.getStringExtra("action"));
    }

    @Test
    public void backOnHomeAsksTwiceAndOtherTabsReturnHome() {
        launchSignedIn();
        activity.findViewById(R.id.navigation_downloads).performClick();
        idle(100);
        // Back on a tab other than home selects the home tab and does not close the activity.
        activity.onBackPressed();
        idle(100);
        assertEquals(R.id.navigation_home, activity.getBottomNavigationView().getSelectedItemId());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2100 ms the first press has expired, so this press only warns again. The press 500
        // ms later finishes the activity, so the exit window is at least 500 ms and shorter than
        // 2100 ms.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(500);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushTokenIsSentOncePerLogin() throws InterruptedException {
        launchSignedIn();
        waitFor(() -> activity.isTokenSaved());
        // The token the server holds must be the install's token from FirebaseMessaging.
        assertEquals(FirebaseMessaging.getInstance().getToken(), server.tokenOf(DEMO_ID));

        // Clearing the server's tokens means any token seen after the second sign-in could only
        // come from a new send.
        server.reset();
        launchSignedIn();
        // A token sent again would go out beside the home request, on a background thread: the home
        // has loaded, so give such a request real time to arrive.
        Thread.sleep(1000);
        // A missing request cannot be waited for, so the fixed sleep above is the only bound
        // before null is asserted.
        assertNull(server.tokenOf(DEMO_ID));
    }
}
