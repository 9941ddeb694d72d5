/*
 * Drives the signed-in catalogue flows end to end: sliders, categories, course rows and details,
 * the cart, search and demo videos. Each test starts from launchSignedIn, taps views through the
 * private helpers, and runs the main looper until the expected screen name, list contents, toast
 * or loaded web address appears. Every row lookup goes through list, which waits for a
 * RecyclerView on the top screen to get its adapter, so a view can only be read after its screen
 * has loaded. Titles, prices and counts asserted here are the server's seed data.
 */
package com.normelor.groupsadda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normelor.groupsadda.data.Category;
import com.normelor.groupsadda.fragments.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home tab, course list and details, cart, search and demo videos. */
public class CatalogueTest extends AppTest {

    @Test
    public void homeTabShowsSlidersThatMoveOnCategoriesAndAtMostFourCourses() {
        launchSignedIn();
        ViewPager sliders = find(R.id.view_pager);
        // The adapter holds one page per slider the server returns for the chosen course; three
        // are expected.
        assertEquals(3, sliders.getAdapter().getCount());
        assertEquals(Arrays.asList("Demo", "Current Affairs", "Study Notes"), texts(R.id.categoryList, R.id.txt_category));
        assertEquals(Arrays.asList("IBPS PO Complete Course", "SBI Clerk Crash Course", "RBI Grade B Mock Test Series",
                "Quantitative Aptitude Masterclass"), texts(R.id.coursesList, R.id.txt_course_name));
        // The first course row shows a price of 1999 with 20% off, the same figures the cart total
        // below is built from.
        View first = row(R.id.coursesList, 0);
        assertEquals("₹ 1999", text(first, R.id.txt_price));
        assertEquals("20% off", text(first, R.id.txt_discount));
        // The sliders advance by themselves, so no swipe is made; the first automatic step moves
        // from page 0 to page 1.
        waitFor(() -> sliders.getCurrentItem() == 1);
        // Jumping without animation to the last page sets up the wrap-around check that follows.
        sliders.setCurrentItem(2, false);
        // after the last slider comes the first
        waitFor(() -> sliders.getCurrentItem() == 0);
    }

    @Test
    public void sliderOpensTheCourseListOfItsCourse() {
        launchSignedIn();
        ViewPager sliders = find(R.id.view_pager);
        // Page 1 has a click listener, so performClick returns true, but the screen must stay on
        // home.
        assertTrue(page(sliders, 1).performClick());
        idle(100);
        assertEquals("a slider without a course id does nothing", "Screen_Home", activity.getCurrentFragmentName());
        // Page 0 carries a course id, so its click opens that course's list with two courses.
        page(sliders, 0).performClick();
        waitForScreen("Screen_Course_List");
        assertEquals(Arrays.asList("SSC CGL Tier 1 Course", "SSC CHSL Practice Pack"), texts(R.id.coursesList, R.id.txt_course_name));
    }

    @Test
    public void categoriesOpenDemoVideosOrTheirPageAndThoseWithoutAUrlDoNothing() {
        launchSignedIn();
        // Tapping category row 2 must leave the home screen unchanged.
        tap(row(R.id.categoryList, 2));
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
        // The home tab is a child fragment of the screen in layout_home, so the handler is called
        // on it directly with a Category whose URL is "#".
        BaseFragment home = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_home)
                .getChildFragmentManager().findFragmentById(R.id.layout_tabs);
        home.onCategoryClick(new Category("Quiz", "#"));
        idle(100);
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
        // Row 0 opens the demo video list, nine items, rather than a web page.
        tap(row(R.id.categoryList, 0));
        waitForScreen("Screen_Demo_Videos_List");
        assertEquals(9, list(R.id.demoList).getAdapter().getItemCount());
        back();
        // Row 1 opens its page in the web screen; webUrl reads the last address that screen's
        // WebView loaded.
        tap(row(R.id.categoryList, 1));
        waitForScreen("VideoPlayer_Screen");
        assertEquals("https://www.examhub.example/current-affairs", webUrl());
    }

    @Test
    public void boughtCourseOpensItsSubCoursesAndAnyOtherItsDetails() {
        // Recording the purchase before launch makes the first course count as bought, so tapping
        // it opens sub-courses and sets the activity's course id, while the second row opens
        // details.
        server.recordPurchase(DEMO_ID, "101", "31-12-2099");
        launchSignedIn();
        tap(row(R.id.coursesList, 0));
        waitForScreen("Screen_Sub_Courses");
        assertEquals("101", activity.getCourseId());
        back();
        tap(row(R.id.coursesList, 1));
        waitForScreen("Screen_CourseDetails");
        assertEquals("SBI Clerk Crash Course", ((TextView) find(R.id.txt_course_name)).getText().toString());
        assertEquals("₹ 999", ((TextView) find(R.id.txt_course_price)).getText().toString());
        assertEquals("10% off", ((TextView) find(R.id.txt_course_discount)).getText().toString());
        ViewPager pager = find(R.id.pager_course);
        // The details pager gets its adapter only once the details request answers; the idle after
        // it lets the pages attach.
        waitFor(() -> pager.getAdapter() != null);
        idle(100);
        TabLayout tabs = find(R.id.tabs_course);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Concepts List", tabs.getTabAt(1).getText().toString());
        // Page 0 gets the description as HTML through loadData; the expected markup keeps the
        // server text's two trailing newlines.
        assertEquals("<html><body>45-day crash course for SBI Clerk prelims.\n\n</body></html>", pageData(pager, 0));
        assertTrue(pageData(pager, 1).contains("<ul><li>Numerical Ability<li>Reasoning<li>English</ul>"));
        tabs.getTabAt(2).select();
        idle(100);
        // Selecting tab 2 creates its page; its list is looked up inside that page, since find
        // searches the whole top screen.
        RecyclerView videos = tabPage(pager, 2).findViewById(R.id.demoVideosList);
        waitFor(() -> videos.getAdapter() != null && videos.findViewHolderForAdapterPosition(0) != null);
        View video = videos.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("SBI Clerk Strategy", text(video, R.id.txt_video_title));
        // Demo videos inside course details show no download icon.
        assertEquals(View.GONE, video.findViewById(R.id.img_download).getVisibility());
        find(R.id.btn_add_cart).performClick();
        // Adding to the cart waits for the flying-image animation, so the toast and badge change
        // only after two seconds.
        idle(2000);
        assertEquals("Course added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
        tap(video);
        waitForScreen("VideoPlayer_Screen");
        assertEquals("https://www.youtube.com/embed/Ga51021Demo", webUrl());
    }

    @Test
    public void courseImageFliesToTheCartOnce() {
        launchSignedIn();
        // The animation adds a copy of the image to the decor view, so its child count is one
        // higher while the copy flies and back to the start once it lands.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int layers = decor.getChildCount();
        View image = row(R.id.coursesList, 0).findViewById(R.id.img_course);
        image.performClick();
        assertEquals("the image's copy is on its way", layers + 1, decor.getChildCount());
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_Cart).getVisibility());
        // The badge stays empty until the copy lands; the course is added only then.
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
        idle(2000);
        assertEquals(layers, decor.getChildCount());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("Course added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
        // A second add of the same course after it landed is refused with a toast and leaves the
        // count at 1.
        row(R.id.coursesList, 0).findViewById(R.id.img_course).performClick();
        idle(2000);
        assertEquals("Course is already added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
    }

    @Test
    public void cartTotalsAfterDiscountsRemovesAndPlacesTheOrder() {
        launchSignedIn();
        // Each addToCart waits out the animation, so the two adds never overlap.
        addToCart(0);
        addToCart(1);
        assertTrue(activity.findViewById(R.id.layout_Cart).performClick());
        waitForScreen("Screen_cartList");
        assertEquals(Arrays.asList("IBPS PO Complete Course", "SBI Clerk Crash Course"), texts(R.id.cartList, R.id.txt_course_name));
        // Worked total: 1999 at 20% off is 1599.20 and 999 at 10% off is 899.10, which sum to
        // 2498.30.
        assertEquals("Item Total : ₹ 2498.30", ((TextView) find(R.id.txt_cart_total)).getText().toString());
        click(R.id.txt_place_order);
        waitForScreen("VideoPlayer_Screen");
        // The order page's query carries the user id, the course ids printed as a Java list, and a
        // transaction id whose value is not checked.
        assertTrue(webUrl(), webUrl().startsWith("https://shop.example/app/api/cart?userID=1&courseID=[101, 102]&transactionID="));
        // Going back from the order page returns to the cart with both items still counted.
        back();
        assertEquals("Screen_cartList", activity.getCurrentFragmentName());
        assertEquals("2", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
        tap(row(R.id.cartList, 0).findViewById(R.id.img_remove));
        assertEquals(Arrays.asList("SBI Clerk Crash Course"), texts(R.id.cartList, R.id.txt_course_name));
        // With the first course removed, only the 899.10 of the second remains.
        assertEquals("Item Total : ₹ 899.10", ((TextView) find(R.id.txt_cart_total)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
        tap(row(R.id.cartList, 0).findViewById(R.id.img_remove));
        // Removing the last item swaps the footer for the empty-cart view and hides the toolbar's
        // cart icon.
        assertEquals(View.VISIBLE, find(R.id.layout_empty_cart).getVisibility());
        assertEquals(View.GONE, find(R.id.layout_footer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_Cart).getVisibility());
        click(R.id.btn_continue_shopping);
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
    }

    @Test
    public void searchSuggestsAndShowsResultsOrTheEmptyView() {
        launchSignedIn();
        // The suggestions popup opens only in a visible window that has the focus, as on a device.
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        window.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        AutoCompleteTextView searchText = activity.findViewById(R.id.searchText);
        tap(activity.findViewById(R.id.ic_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search).getVisibility());
        searchText.requestFocus();
        searchText.setText("co");
        waitFor(searchText::isPopupShowing);
        // The popup's adapter holds three matches for the typed text.
        assertEquals(3, searchText.getAdapter().getCount());
        assertEquals("SBI Clerk Crash Course", searchText.getAdapter().getItem(1));
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the second suggestion runs a search for that title, so the search screen lists
        // only that course.
        suggestions.performItemClick(suggestions.getChildAt(1), 1, 1);
        waitForScreen("Screen_Search");
        assertEquals(Arrays.asList("SBI Clerk Crash Course"), texts(R.id.mySearchList, R.id.txt_course_name));
        searchText.setText("zzz");
        searchText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> find(R.id.txt_error).getVisibility() == View.VISIBLE);
        // A second search through the keyboard's Done action leaves a single back stack entry, so
        // each search screen replaces the last one instead of stacking.
        assertEquals("a new search replaces the last", 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        tap(activity.findViewById(R.id.ic_search));
        searchText.setText("ssc");
        // The search button is a third way to run a search; the search screen is already on top,
        // so a short idle is enough before reading results.
        activity.findViewById(R.id.search).performClick();
        idle(100);
        assertEquals(Arrays.asList("SSC CGL Tier 1 Course", "SSC CHSL Practice Pack"), texts(R.id.mySearchList, R.id.txt_course_name));
        tap(activity.findViewById(R.id.ic_search));
        searchText.setText("s");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search).getVisibility());
        // Closing the bar hides it and clears the typed text.
        activity.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search).getVisibility());
        assertEquals("", searchText.getText().toString());
    }

    @Test
    public void demoVideoTapPlaysItAndLongPressOpensTheYoutubeScreen() {
        launchSignedIn();
        tap(row(R.id.categoryList, 0));
        waitForScreen("Screen_Demo_Videos_List");
        assertEquals("IBPS PO Orientation", text(row(R.id.demoList, 0), R.id.txt_demo_title));
        // A long press starts a separate player activity with the video's embed address in the
        // "VideoId" extra instead of switching screens.
        assertTrue(row(R.id.demoList, 0).performLongClick());
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyYoutubeActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/Ga51011Demo", youtube.getStringExtra("VideoId"));
        // Robolectric does not start that activity on its own, so it is built from the captured
        // intent to check that its WebView loaded the address.
        MyYoutubeActivity player = Robolectric.buildActivity(MyYoutubeActivity.class, youtube).setup().get();
        WebView playerView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/Ga51011Demo", shadowOf(playerView).getLastLoadedUrl());
        tap(row(R.id.demoList, 1));
        waitForScreen("VideoPlayer_Screen");
        assertEquals("https://www.youtube.com/embed/Ga51012Demo", webUrl());
        // A plain tap plays in the in-app web screen and starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void cartHoldsEachCourseOnceAndTotalsItsDiscountOrNone() {
        launchSignedIn();
        ViewPager sliders = find(R.id.view_pager);
        // The pager keeps only pages near the current one as children, so moving to page 2 first
        // lets page() find it two widths from the left.
        sliders.setCurrentItem(2, false);
        idle(100);
        tap(page(sliders, 2));
        waitForScreen("Screen_Course_List");
        row(R.id.coursesList, 2).findViewById(R.id.img_add_cart).performClick();
        View add = row(R.id.coursesList, 5).findViewById(R.id.img_add_cart);
        // The second click on the same icon comes while the first add is still flying.
        add.performClick();
        add.performClick(); // again while the first one flies
        idle(2000);
        // Three clicks add only two courses; the repeat during the flight is not counted again.
        assertEquals("2", ((TextView) activity.findViewById(R.id.txt_cartCount)).getText().toString());
        tap(activity.findViewById(R.id.layout_Cart));
        waitForScreen("Screen_cartList");
        assertEquals(Arrays.asList("RBI Grade B Mock Test Series", "Reasoning Ability Booster"), texts(R.id.cartList, R.id.txt_course_name));
        // The total is the sum of each listed course's price after its own discount.
        assertEquals("Item Total : ₹ 2068.05", ((TextView) find(R.id.txt_cart_total)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private RecyclerView list(int id) {
        // Waits until the list exists on the top screen and has an adapter, then idles so the
        // first layout pass runs.
        waitFor(() -> find(id) != null && ((RecyclerView) find(id)).getAdapter() != null);
        idle(100);
        return find(id);
    }

    /** Row views of a list on the screen on top, once the adapter is set and the row laid out. */
    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        // Rows outside the visible area have no view holder until scrolled to; scrolling only when
        // needed keeps laid-out rows in place.
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> texts(int listId, int textId) {
        RecyclerView list = list(listId);
        List<String> texts = new ArrayList<>();
        // Every adapter item is read through row, so lists longer than the screen are scrolled one
        // position at a time.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(listId, i), textId));
        return texts;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(View view) {
        // performClick returns false when the view has no click listener, which fails the test
        // instead of silently tapping nothing.
        assertTrue(view.performClick());
        // The idle lets posted fragment transactions commit before the next check.
        idle(100);
    }

    private void back() {
        activity.onBackPressed();
        idle(100);
    }

    private void addToCart(int position) {
        row(R.id.coursesList, position).findViewById(R.id.img_course).performClick();
        // Two seconds cover the image's flight; the course is in the cart only after it lands.
        idle(2000);
    }

    private String webUrl() {
        return shadowOf((WebView) find(R.id.webView)).getLastLoadedUrl();
    }

    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager lays its pages side by side, so page n starts n widths from the left;
            // only pages the pager holds as children can be found.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    private static View tabPage(ViewPager pager, int position) {
        // Returns the view of the fragment the adapter gives for that position; requireView fails
        // if that fragment has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).requireView();
    }

    private static String pageData(ViewPager pager, int position) {
        // Reads the HTML last passed to loadData on the page's description WebView, not a loaded
        // address.
        return shadowOf((WebView) tabPage(pager, position).findViewById(R.id.txt_description)).getLastLoadData().data;
    }
}
