/*
 * Shows the stored user's username, e-mail and phone, with the username field disabled so it
 * cannot be edited. A circle-cropped profile picture is loaded when one is set. Both the
 * change-password link and the save button open the change-password screen in the home layout, and
 * nothing typed into the fields is sent from here.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;

import java.util.HashMap;

public final class MyAccountFragment extends BaseFragment {
    private HashMap<Object, Object> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_account;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title and search icon are hidden every time the view is created.
        hideTitle();
        hideSearchIcon();

        ((EditText) view.findViewById(ViewIds.edit_username)).setText(getUserData().getUsername());
        ((EditText) view.findViewById(ViewIds.edit_username)).setEnabled(false);
        ((EditText) view.findViewById(ViewIds.edit_email)).setText(getUserData().getEmail());
        ((EditText) view.findViewById(ViewIds.edit_mobile)).setText(getUserData().getPhone());

        ((TextView) view.findViewById(ViewIds.txt_change_password)).setOnClickListener(v ->
            openFragment(
                new ChangePasswordFragment(),
                R.id.layout_home,
                "Screen_change_password"
            )
        );
        ((Button) view.findViewById(ViewIds.btn_save)).setOnClickListener(v ->
            openFragment(
                new ChangePasswordFragment(),
                R.id.layout_home,
                "Screen_change_password"
            )
        );
        // length() is called directly, so getProfilePic must not return null; an empty string
        // skips loading and leaves the image view as laid out.
        if (getUserData().getProfilePic().length() > 0) {
            // Glide loads the picture asynchronously and applies circleCrop before showing it.
            Glide.with(getAppContext())
                .load(getUserData().getProfilePic())
                .apply(new RequestOptions().circleCrop())
                .into((ImageView) view.findViewById(ViewIds.img_profile));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are null when the fragment was created without any.
        if (arguments != null) {
            // The arguments are read but not kept
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
