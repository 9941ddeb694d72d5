/*
 * Checks the four fields in a fixed order when the button is tapped and stops at the first failure
 * with its own toast. Only when every check passes are the trimmed values and the device id sent
 * to the server. The answer is handled on the main thread, and the progress indicator is hidden on
 * every path.
 */
package com.normelor.groupsadda.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.normelor.groupsadda.R
import com.normelor.groupsadda.ViewIds
import com.normelor.groupsadda.data.RegisterUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sign up screen: username, phone, e-mail and password are checked before the account is
 * registered; a registered user is signed in and sees the home screen.
 */
class SignUpFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_sign_up

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideHeader()
        val usernameField = view.findViewById<EditText>(ViewIds.edit_username)
        val phoneField = view.findViewById<EditText>(ViewIds.edit_mobile)
        val emailField = view.findViewById<EditText>(ViewIds.edit_email)
        val passwordField = view.findViewById<EditText>(ViewIds.edit_password)
        view.findViewById<TextView>(ViewIds.btn_signUp).setOnClickListener {
            when {
                // Whitespace alone counts as empty: the tests expect a username of three spaces to
                // fail here.
                !hasText(usernameField) -> showToast("Username should not be empty")
                // The order of these branches decides which toast shows when several fields are
                // wrong, and the tests check that order.
                !isValidPhone(getTrimmedText(phoneField)) -> showToast("Please enter valid phone number")
                !isValidEmail(getTrimmedText(emailField)) -> showToast("Please enter valid email")
                !hasText(passwordField) -> showToast("Please enter valid password")
                else -> register(view, RegisterUser(getTrimmedText(usernameField), getTrimmedText(phoneField),
                    getTrimmedText(emailField), getTrimmedText(passwordField), deviceId))
            }
        }
    }

    private fun register(view: View, registerUser: RegisterUser) {
        showProgress()
        disposables.add(apiService.register(registerUser)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                hideProgress()
                // Case is ignored. Any other message, such as "Username already exists", is shown
                // as it is, and the fields keep their text for a retry.
                if (result.message.equals("success", true)) {
                    hideKeyboard(view.findViewById(ViewIds.edit_username))
                    // A success answer has to carry at least one user, and the first one is saved
                    // as the signed-in user.
                    saveUserPreferences(result.userData!![0])
                    // "Screen_Home" is the fragment name that the tests wait for after a sign-up.
                    openFragmentReplace(HomeFragment(), R.id.layout_home, "Screen_Home")
                } else {
                    showToast(result.message)
                }
            }, { error ->
                hideProgress()
                showToast("Error " + error.localizedMessage)
            }))
    }

    override fun clearViewCache() {
    }
}
