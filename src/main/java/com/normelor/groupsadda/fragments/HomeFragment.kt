package com.normelor.groupsadda.fragments

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.normelor.groupsadda.R
import com.normelor.groupsadda.listeners.Reloadable
import com.normelor.groupsadda.services.TokenLoginRequester
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in frame: the bottom navigation and its four tab screens. It loads the course list for
 * the header's course picker and reloads the home tab after a pick.
 */
class HomeFragment : BaseFragment(), Reloadable {

    override val layoutId: Int
        get() = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHeader()
        setDrawerEnabled(true)
        updateNavHeader()
        val navigation = view.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        setBottomNavigation(navigation)
        navigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.itemId)
            // Returning true lets the bottom bar mark the tapped item as selected.
            true
        }
        // Setting the listener selects nothing, so the starting tab is shown here; without this
        // call the tab area stays empty.
        showTab(navigation.selectedItemId)
        setRefreshListener(this)
        loadCourses()
        // The messaging token is sent only while none is marked as saved.
        if (!isTokenSaved) {
            TokenLoginRequester(FirebaseMessaging.getInstance().token, mainActivity)
        }
    }

    private fun showTab(itemId: Int) {
        val fragment = when (itemId) {
            R.id.navigation_myCourses -> MyCoursesFragment()
            R.id.navigation_downloads -> DownloadsFragment()
            R.id.navigation_myAccount -> MyAccountFragment()
            else -> CoursesFragment()
        }
        // Replace drops the previous tab, so each pick builds a new screen.
        childFragmentManager.beginTransaction().replace(R.id.layout_tabs, fragment).commit()
    }

    private fun loadCourses() {
        // The request runs on the io scheduler and the reply is handled on the main thread, where
        // views may be touched.
        disposables.add(apiService.getHome(userData.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.message.equals("success", true)) {
                    // Only the first homeData entry is read; its courses feed the picker.
                    val courses = response.homeData!![0].courses
                    setCourseList(courses)
                    // With no course chosen yet, the picker opens by itself.
                    if (userData.CourseID.isEmpty()) {
                        showCourses(courses)
                    }
                }
            }, { error ->
                showToast("Error " + error.localizedMessage)
            }))
    }

    /**
     * Called after a course is picked: the home tab is shown again for that course.
     */
    override fun reload() {
        // With no reselect listener set, this runs the item listener, which puts a new
        // CoursesFragment in the tabs because navigation_home takes the else branch.
        bottomNavigation.selectedItemId = R.id.navigation_home
    }

    override fun clearViewCache() {
    }
}
