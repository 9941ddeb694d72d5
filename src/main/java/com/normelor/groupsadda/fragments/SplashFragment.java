/*
 * Shows a splash for 5000 ms after each resume, then replaces itself in the layout_home container.
 * It opens the login screen when the user id is empty and the home screen otherwise. The Runnable
 * is built in onViewCreated, posted in onResume and removed in onPause. This order means it exists
 * before it is posted and is cancelled whenever the screen pauses early.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.normelor.groupsadda.R;

import java.util.HashMap;

public final class SplashFragment extends BaseFragment {
    private HashMap viewCache;
    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment, so the
     * switch runs on that thread.
     */
    private final Handler handler = new Handler();
    private Runnable openNextScreen;

    static {
        new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onPause() {
        // Removes fullscreen and the pending switch when leaving, matching what onResume adds.
        handler.removeCallbacks(openNextScreen);
        getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every resume waits the full 5000 ms again. For example, a pause at 3 s cancels the
        // switch, and after resuming the switch happens 5 s later, not 2 s.
        handler.postDelayed(openNextScreen, 5000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader();
        // 5000 ms after each resume an empty user id means no one is signed in, so login is shown,
        // otherwise home. getId() must not return null here.
        openNextScreen = () -> {
            if (getUserData().getId().isEmpty()) {
                openFragmentReplace(new LoginHomeFragment(), R.id.layout_home, "Screen_LoginHome");
            } else {
                openFragmentReplace(new HomeFragment(), R.id.layout_home, "Screen_Home");
            }
        };

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
