package com.normelor.groupsadda;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class ShellTest extends AppTest {

    @Test
    public void startShowsLandingCarouselWhenNobodyIsSignedIn() throws Exception {
        launch();
        assertEquals("Screen_LoginHome", activity.getCurrentFragmentName());
        ViewPager pager = find(ViewIds.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.txt_lbl_screen1), ((TextView) find(ViewIds.txt_lbl)).getText().toString());
        Thread.sleep(4300);
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        assertEquals(activity.getString(R.string.txt_lbl_screen3), ((TextView) find(ViewIds.txt_lbl)).getText().toString());
        assertEquals(View.VISIBLE, find(ViewIds.btn_login).getVisibility());
        assertEquals(View.VISIBLE, find(ViewIds.btn_signUp).getVisibility());
    }

    @Test
    public void startShowsHomeWhenAUserIdIsSaved() {
        launchSignedIn();
        assertEquals("Screen_Home", activity.getCurrentFragmentName());
        assertEquals("Banking Exams", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header).getVisibility());
    }
}
