/*
 * Shows an auto-advancing promo carousel of three images, each with a matching caption, plus
 * buttons that open the login and sign-up screens. onCreate fills the image and caption lists, and
 * onViewCreated then uses them to build the pager, its circle indicator and the first caption. A
 * Timer fires every four seconds on its own thread and posts slideRunnable to a Handler, which
 * moves the pager. Every page scroll, manual or automatic, updates currentPage and the caption.
 * The window is fullscreen from onStart to onStop, and the timer is cancelled when the view is
 * destroyed.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.PromoBannerPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public final class LoginHomeFragment extends BaseFragment {
    private HashMap<Object, Object> viewCache;
    /**
     * Parallel to labels: the image at index i is captioned by the label at index i.
     */
    private final ArrayList<Integer> imageResIds = new ArrayList<>();
    private Timer timer;
    /**
     * Created without a looper, so it posts to the looper of the thread that builds the fragment;
     * this keeps pager changes off the Timer's thread.
     */
    private final Handler handler = new Handler();
    private final ArrayList<String> labels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_home;
    }

    private int currentPage;

    private Runnable slideRunnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null if the view was never created; cancelling it stops further posts that
        // would reach the old view.
        if (timer != null) {
            timer.cancel();
        }
        clearViewCache();
    }

    @Override
    public void onStop() {
        getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader();
        ((TextView) view.findViewById(ViewIds.txt_lbl)).setText(labels.get(0));
        PromoBannerPagerAdapter adapter = new PromoBannerPagerAdapter(getAppContext(), imageResIds);
        ((ViewPager) view.findViewById(ViewIds.view_pager)).setAdapter(adapter);
        ((CircleIndicator) view.findViewById(ViewIds.indicator))
                .setViewPager((ViewPager) view.findViewById(ViewIds.view_pager));
        adapter.registerDataSetObserver(((CircleIndicator) view.findViewById(ViewIds.indicator)).getDataSetObserver());
        // Moves to the next banner, wrapping around after the last one
        slideRunnable = () -> {
            // With three images, 0 becomes 1, 1 becomes 2, and 2 wraps back to 0.
            currentPage = currentPage == imageResIds.size() - 1 ? 0 : currentPage + 1;
            ((ViewPager) view.findViewById(ViewIds.view_pager)).setCurrentItem(currentPage, true);
        };
        ((ViewPager) view.findViewById(ViewIds.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the leftmost visible page, so during a swipe from page 1 to 2 the
                // caption stays on 1 until page 2 settles. The next automatic slide then continues
                // from wherever the user left off.
                currentPage = position;
                ((TextView) view.findViewById(ViewIds.txt_lbl)).setText(labels.get(currentPage));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        timer = new Timer();
        // The first advance comes 4000 ms after the view is created, then one follows every 4000
        // ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 4000L, 4000L);

        ((TextView) view.findViewById(ViewIds.btn_login)).setOnClickListener(v ->
            openFragment(new LoginFragment(), R.id.layout_home, "Screen_Login")
        );

        ((TextView) view.findViewById(ViewIds.btn_signUp)).setOnClickListener(v ->
            openFragment(new SignUpFragment(), R.id.layout_home, "Screen_SignUp")
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The arguments are read but not kept
            arguments.getString("param1");
            arguments.getString("param2");
        }

        imageResIds.add(R.drawable.img_screen1);
        imageResIds.add(R.drawable.img_screen2);
        imageResIds.add(R.drawable.img_screen3);

        labels.add(getAppContext().getString(R.string.txt_lbl_screen1));
        labels.add(getAppContext().getString(R.string.txt_lbl_screen2));
        labels.add(getAppContext().getString(R.string.txt_lbl_screen3));
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
