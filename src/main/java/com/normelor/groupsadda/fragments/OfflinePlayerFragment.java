/*
 * Plays a local video file whose path arrives as the param1 argument. onViewCreated builds an AES
 * cipher from the "BC" provider in decrypt mode, using the key from FileEncryptor, and hands it to
 * the decryptor object. It then plays the path that the decryptor returns for the file. While
 * resumed, the window has FLAG_SECURE and fullscreen set, the mic is muted and rotation follows
 * the sensor; onPause undoes the fullscreen, mute and rotation. The decryptor is released at most
 * once, by onCompletion or onDestroyView, because each nulls the field after releasing it.
 */
package com.normelor.groupsadda.fragments;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.security.FileEncryptor;

import java.util.HashMap;
import java.util.Objects;

import javax.crypto.Cipher;

public final class OfflinePlayerFragment extends BaseFragment implements MediaPlayer.OnCompletionListener {
    public static final Companion Companion = new Companion();
    private String filePath;
    private VideoView videoView;
    private MediaController mediaController;
    private HashMap viewCache;


    /**
     * Releases the decryptor once playback ends; clearing the field makes a later onDestroyView
     * skip a second release.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (decryptor != null) {
            decryptor.b();
            decryptor = null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static OfflinePlayerFragment newInstance(String filePath) {
            OfflinePlayerFragment fragment = new OfflinePlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", filePath);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Non-null from its creation in onViewCreated until one of the two release points nulls it. It
     * stays null if its constructor threw.
     */
    private j.a.a.f_2 decryptor;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // videoView is assigned in onViewCreated, so this teardown depends on that having run.
        // Playback stops before the decryptor release.
        videoView.stopPlayback();
        if (decryptor != null) {
            decryptor.b();
            decryptor = null;
        }
        clearViewCache();
    }

    @Override
    public void onPause() {
        // Playback pauses and goes on in onResume.
        videoView.pause();

        // Each of these three steps undoes one set by onResume: portrait orientation, no
        // fullscreen flag and an unmuted mic.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setMicMuted(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Passing FLAG_SECURE as both value and mask sets only that flag and leaves the other
        // window flags alone. This keeps the window's content out of screenshots and non-secure
        // displays.
        getMainActivity().getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        getMainActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setMicMuted(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Restarts the video paused in onPause. On the first resume it follows the start call
        // already made in onViewCreated.
        videoView.start();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            filePath = arguments.getString("param1");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader();
        // In this controller, Back both hides the controls and pops the back stack in one press.
        // Every other key goes to the default MediaController handling.
        mediaController = new MediaController(getAppContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    super.hide();
                    popBackStack();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        videoView = (VideoView) view.findViewById(R.id.vwVideo);

        // When the video ends, onCompletion releases the decryptor, so onDestroyView later skips
        // its own release.
        videoView.setOnCompletionListener(this);

        videoView.setMediaController(mediaController);

        // Any failure in the cipher lookup, key retrieval, init or decryptor calls lands in the
        // catch, which logs and toasts. The VideoView then never receives a path.
        try {
            decryptor = new j.a.a.f_2();
            Cipher cipher =
                Cipher.getInstance(
                    "AES",
                    "BC"
                );
            // requireNonNull throws if the app context is null; that throw is caught below like
            // the rest.
            cipher.init(Cipher.DECRYPT_MODE, new FileEncryptor(Objects.requireNonNull(getAppContext())).getSecretKey());
            if (cipher != null) {
                decryptor.a(cipher);
            }
            // The decryptor receives the cipher, then this no-argument call, then the file path.
            // The string returned for the path, not filePath itself, is what the VideoView plays.
            decryptor.a();
            String path = decryptor.a(filePath);
            videoView.setVideoPath(path);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Error " + e.getLocalizedMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_offline_player;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
