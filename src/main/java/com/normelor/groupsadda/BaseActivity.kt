/*
 * Gives concrete activities one factory for the Retrofit ApiService and three ways to put a
 * fragment into a container. addFragment stacks the fragment with a back entry, showFragment
 * clears the whole back stack before swapping, and replaceFragment swaps without a back entry.
 * Subclasses supply the device, user, course and cart state, and the header, cart, progress, mic
 * and drawer toggles. getCurrentFragmentName and popToHome read and unwind the same support
 * fragment manager, so they see what the add and replace helpers committed.
 */
package com.normelor.groupsadda

import android.util.ArrayMap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normelor.groupsadda.data.Course
import com.normelor.groupsadda.data.UserData
import com.normelor.groupsadda.services.ApiService
import com.normelor.groupsadda.viewmodel.DownloadsViewModel
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of MainActivity: the API client, the fragment stack helpers, and the members screens call on
 * the activity.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var eventsLogger: com.facebook.c0.g_2? = null

    abstract val deviceId: String
    abstract val userData: UserData
    abstract val bottomNavigationView: BottomNavigationView
    abstract val cartMap: ArrayMap<String, Course>
    abstract val isTokenSaved: Boolean

    abstract fun getViewModel(): DownloadsViewModel
    abstract fun getCourseId(): String
    abstract fun setCourseId(courseId: String)
    abstract fun setBottomNavigation(bottomNavigationView: BottomNavigationView)
    abstract fun updateCourseTitle()
    abstract fun updateCartBadge()
    abstract fun clearCart()
    abstract fun showCart()
    abstract fun hideCart()
    abstract fun showHeader()
    abstract fun hideHeader()
    abstract fun showProgress()
    abstract fun hideProgress()
    abstract fun setMicMuted(isMute: Boolean)
    abstract fun setDrawerEnabled(isEnabled: Boolean)

    /**
     * The base URL is the api_base_url setting.
     */
    fun createApiService(): ApiService {
        // Each call builds a new Retrofit instance. Gson maps the JSON bodies, and the RxJava2
        // adapter lets ApiService methods return Rx types. Retrofit rejects a base URL whose path
        // does not end in "/", so the string resource must end with one.
        return Retrofit.Builder()
            .baseUrl(getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun addFragment(fragment: Fragment, containerId: Int, tag: String) {
        // The tag names both the fragment and its back-stack entry. Back therefore undoes only
        // this add, and the fragment underneath, which was never removed, shows again.
        supportFragmentManager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit()
    }

    fun showFragment(fragment: Fragment, containerId: Int, tag: String) {
        // A null name with POP_BACK_STACK_INCLUSIVE unwinds every entry, so the new fragment
        // becomes the bottom screen with nothing behind it on the stack. The pop is queued, and
        // the replace committed next runs after it in order.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(fragment, containerId, tag)
    }

    fun replaceFragment(fragment: Fragment, containerId: Int, tag: String) {
        // There is no addToBackStack, so Back cannot restore the replaced fragment. commit is
        // asynchronous and throws if it is called after the activity has saved its state.
        supportFragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
    }

    /**
     * The tag of the screen on top of the main container.
     */
    fun getCurrentFragmentName(): String? {
        // findFragmentById gives the fragment most recently added to layout_home. The result is
        // null when the container is empty or that fragment was added without a tag.
        return supportFragmentManager.findFragmentById(R.id.layout_home)?.tag
    }

    fun popToHome() {
        // Pops only the topmost back-stack entry, not the whole stack, and does nothing when the
        // stack is empty.
        supportFragmentManager.popBackStack()
    }

    fun setEventsLogger(logger: com.facebook.c0.g_2) {
        eventsLogger = logger
    }
}
