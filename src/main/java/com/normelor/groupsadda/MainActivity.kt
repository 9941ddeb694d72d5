/*
 * Hosts the app's main screen: a header with a course title, search box, cart badge and drawer,
 * above the layout_home container into which fragments are swapped by tag. Fragments reach shared
 * state through the overridden BaseActivity members: user details rebuilt from SharedPreferences
 * on each read, the cart map, the selected course id and the downloads view model. Text typed in
 * the search box feeds a suggestion request whose results fill searchList, which backs the
 * dropdown adapter; picking or submitting a term opens a SearchListFragment. onCreate must run
 * before most members are used, because prefs and audioManager are set there and read with !!, and
 * the bottom navigation arrives only through setBottomNavigation.
 */
package com.normelor.groupsadda

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.normelor.groupsadda.adapter.SearchAdapter
import com.normelor.groupsadda.data.Course
import com.normelor.groupsadda.data.UserData
import com.normelor.groupsadda.data.searchResponse
import com.normelor.groupsadda.preferences.PrefsHelper
import com.normelor.groupsadda.fragments.CartFragment
import com.normelor.groupsadda.fragments.FeedbackFragment
import com.normelor.groupsadda.fragments.HomeFragment
import com.normelor.groupsadda.fragments.LoginHomeFragment
import com.normelor.groupsadda.fragments.SearchListFragment
import com.normelor.groupsadda.fragments.SplashFragment
import com.normelor.groupsadda.fragments.WebPageFragment
import com.normelor.groupsadda.listeners.Reloadable
import com.normelor.groupsadda.security.CartAnimator
import com.normelor.groupsadda.services.DownloaderService
import com.normelor.groupsadda.viewmodel.DownloadsViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainActivity : BaseActivity(){

    /**
     * Keyed by course id, so a course appears at most once. Stays null until the first addToCart,
     * so cartMap, clearCart and removeFromCart throw before that, while updateCartBadge and logout
     * check for null.
     */
    private var cartCourses: ArrayMap<String, Course>? = null
    /**
     * Set by setRefreshListener and reloaded after a course is picked in the course dialog; any
     * failure there, including the listener being unset, is swallowed.
     */
    private var refreshListener: Reloadable? = null
    /**
     * Holds the activity itself; used for the toast inside the cart animation callback.
     */
    private var context: Context = this
    /**
     * Filled in onCreate; getViewModel throws if called before then.
     */
    private lateinit var viewModel: DownloadsViewModel
    private var searchAdapter: SearchAdapter? = null
    /**
     * The same list object is handed to SearchAdapter in onCreate. The watcher replaces its
     * contents in place, so the adapter sees them after notifyDataSetChanged, and the click
     * listener reads the tapped term from it by position.
     */
    private var searchList: ArrayList<String> = ArrayList()
    /**
     * Obtained in onCreate; setMicMuted dereferences it with !!.
     */
    private var audioManager: AudioManager? = null
    /**
     * Only set through setCourseId; getCourseId throws until then.
     */
    private var courseId: String? = null
    /**
     * Not created here; it comes through setBottomNavigation, and bottomNavigationView,
     * handleNavigationItem and onBackPressed all depend on it.
     */
    private var bottomNavigation: BottomNavigationView? = null
    /**
     * Exit guard for back presses: true for two seconds after the first press on the home screen.
     */
    private var backPressedOnce = false
    private var prefs: SharedPreferences? = null
    /**
     * Held for the course dialog. Set to null when going home and on logout, after which tapping
     * the title throws until setCourseList runs again.
     */
    private var courseList: ArrayList<Course>? = null
    /**
     * Collects every suggestion request so onDestroy can dispose of them together.
     */
    private val searchDisposables = CompositeDisposable()

    /**
     * Asks the API for suggestions as the search text changes; only onTextChanged does any work.
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Suggestions are asked for once the text is longer than one character, whether it
            // was typed letter by letter, pasted or filled from a suggestion.
            if (sequence != null && sequence.length > 1) {
                // Each qualifying change starts a new request, run on the io scheduler with its
                // result handled on the main thread. Earlier requests stay in the composite, so
                // several responses can arrive and each one that is non-empty replaces the list.
                searchDisposables.add(
                    createApiService().searchAll(
                        sequence.toString()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer { searchResponse: searchResponse ->
                            if (searchResponse.searchResults!!.isNotEmpty()) {
                                // An empty result leaves the previous suggestions in place; a
                                // non-empty one replaces them wholly.
                                searchList.clear()
                                searchList.addAll(searchResponse.searchResults)
                                searchAdapter!!.notifyDataSetChanged()
                            }

                        }, Consumer { throwable: Throwable ->
                            hideProgress()

                            // A failed request only hides the progress bar and shows the error
                            // text; the suggestions stay as they were.
                            Toast.makeText(
                                this@MainActivity,
                                "Error ${throwable.localizedMessage}",
                                Toast.LENGTH_SHORT
                            ).show()
                        })
                )


            }
        }
    }

    /**
     * Handles a tapped suggestion: hides the keyboard and opens results for that suggestion's
     * text, trimmed, taken from searchList at the tapped position.
     */
    private val searchItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            hideKeyboard(findViewById<AutoCompleteTextView>(R.id.searchText))
            var selectedTerm = searchList[position]
            selectedTerm = selectedTerm.trim()
            showSearchResults(selectedTerm)
        }
    }

    /**
     * Routes clicks from the header icons and the drawer's back arrow, all wired in onCreate; ids
     * not listed are ignored.
     */
    private fun handleViewClick(view: View) {
        when (view.id) {
            R.id.drawer_img_back -> findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            R.id.close -> {
                closeSearch()
            }
            // Both the header search icon and the in-box search button show the search panel; a
            // search starts only if the box holds more than whitespace, so "  " shows the panel
            // but opens nothing.
            R.id.search, R.id.ic_search -> {
                hideKeyboard(findViewById<AutoCompleteTextView>(R.id.searchText))
                findViewById<FrameLayout>(R.id.layout_search).visibility = View.VISIBLE
                val searchText = findViewById<AutoCompleteTextView>(R.id.searchText).text.toString()
                if (searchText.trim().isNotEmpty()) {
                    showSearchResults(
                        findViewById<AutoCompleteTextView>(R.id.searchText).text.toString()
                            .trim()
                    )
                }
            }
            R.id.ic_menu -> findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }
    }

    /**
     * Stores the chosen course under "Course" and "CourseID", the same keys userData reads, then
     * refreshes the title from them.
     */
    private fun saveSelectedCourse(selectedCourse: Course) {
        val pref = PrefsHelper.getPreferences(this)
        PrefsHelper.setPreference(pref, "Course", selectedCourse.name)
        PrefsHelper.setPreference(pref, "CourseID", selectedCourse.id)
        updateCourseTitle()
    }

    /**
     * Keeps one search results screen: if the current fragment is tagged "Screen_Search",
     * popToHome runs before a new SearchListFragment is added under that tag.
     */
    private fun showSearchResults(searchTerm: String) {

        if (getCurrentFragmentName() == "Screen_Search") {
            popToHome()
        }

        addFragment(
            SearchListFragment.Companion.newInstance(searchTerm),
            R.id.layout_home,
            "Screen_Search"
        )

    }

    /**
     * Maps drawer menu ids to actions. The account and downloads entries switch the bottom
     * navigation tab instead of adding fragments here, and home drops the cached course list
     * before showing a fresh HomeFragment.
     */
    private fun handleNavigationItem(itemId: Int) {
        when (itemId) {
            R.id.nav_myAccount -> bottomNavigation!!.selectedItemId = R.id.navigation_myAccount
            R.id.nav_myDownloads -> bottomNavigation!!.selectedItemId = R.id.navigation_downloads
            // Shares a plain-text message through the system chooser.
            R.id.nav_share -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out my app Exam Hub at: https://play.google.com/store/apps/details?id=com.example.examhub"
                )
                intent.type = "text/plain"
                startActivity(Intent.createChooser(intent, "Share app via"))
            }
            R.id.nav_feedback -> addFragment(
                FeedbackFragment(),
                R.id.layout_home,
                "Screen_Feedback"
            )
            R.id.nav_aboutUs -> addFragment(
                WebPageFragment.newInstance("https://www.examhub.example/aboutus.php"),
                R.id.layout_home,
                "VideoPlayer_Screen"
            )
            R.id.nav_visit_web -> {
                val openUrl = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examhub.example/"))
                startActivity(openUrl)
            }
            R.id.nav_home -> {
                courseList = null
                showFragment(
                    HomeFragment(),
                    R.id.layout_home,
                    "Screen_Home"
                )
            }
            R.id.nav_logout -> logout()
        }
    }

    //Device Id
    override val deviceId: String
        /**
         * Read from the secure settings on every access; not cached.
         */
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    /**
     * Built anew from prefs on every access, so each read reflects the latest stored values;
     * missing keys give "" or 0. Reading it before onCreate assigns prefs throws.
     */
    override val userData: UserData
        get() = UserData(
            id = prefs!!.getString("id", "")!!,
            username = prefs!!.getString("Name", "")!!,
            Phone = prefs!!.getString("Mobile", "")!!,
            hno = prefs!!.getString("hno", "")!!,
            city = prefs!!.getString("city", "")!!,
            state = prefs!!.getString("state", "")!!,
            pincode = prefs!!.getString("pincode", "")!!,
            email = prefs!!.getString("Email", "")!!,
            landmark = prefs!!.getString("landmark", "")!!,
            FavoritesCount = prefs!!.getInt("FavoritesCount", 0),
            Course = prefs!!.getString("Course", "")!!,
            CourseID = prefs!!.getString("CourseID", "")!!,
            profilePic = prefs!!.getString("pic", "")!!
        )

    /**
     * Throws until setBottomNavigation has run.
     */
    override val bottomNavigationView: BottomNavigationView
        get() = bottomNavigation!!
    /**
     * Throws until the first addToCart has created the map.
     */
    override val cartMap: ArrayMap<String, Course>
        get() = cartCourses!!

    override fun getViewModel(): DownloadsViewModel {
        return viewModel
    }

    /**
     * Throws if setCourseId has not been called.
     */
    override fun getCourseId(): String {
        return courseId!!
    }

    /**
     * Throws when courseList is null: before setCourseList, or after going home or logging out.
     */
    fun getCourseList(): ArrayList<Course> {
        return courseList!!
    }

    /**
     * Shows the title and dropdown arrow only when a course is stored; with none, both are removed
     * from layout and the title text is cleared.
     */
    override fun updateCourseTitle() {
        if (userData.Course.isNotEmpty()) {
            findViewById<TextView>(R.id.txt_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_dropDown).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_title).text = userData.Course
        } else {
            findViewById<TextView>(R.id.txt_title).visibility = View.GONE
            findViewById<ImageView>(R.id.img_dropDown).visibility = View.GONE
            findViewById<TextView>(R.id.txt_title).text = ""
        }

    }

    override fun hideCart() {
        findViewById<FrameLayout>(R.id.layout_Cart).visibility = View.GONE
    }

    override fun hideHeader() {
        findViewById<View>(R.id.header).visibility = View.GONE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    fun hideSearchIcon() {
        findViewById<ImageView>(R.id.ic_search).visibility = View.GONE
    }

    fun hideTitle() {
        findViewById<TextView>(R.id.txt_title).visibility = View.GONE
        findViewById<ImageView>(R.id.img_dropDown).visibility = View.GONE
    }

    /**
     * Empties the cart and hides the badge; throws if the cart was never created.
     */
    override fun clearCart() {
        cartCourses!!.clear()
        updateCartBadge()
    }

    /**
     * Fills the drawer header with name, email and a circle-cropped profile picture only when a
     * user id is stored; otherwise the header keeps what it showed before.
     */
    fun updateNavHeader() {
        if (userData.id.isNotEmpty()) {


            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
                .findViewById<TextView>(R.id.name_profile)
                .text = userData.username


            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
                .findViewById<TextView>(R.id.email_profile)
                .text = userData.email


            Glide.with(this).load(userData.profilePic)
                .apply(RequestOptions().circleCrop())
                .into(
                    findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
                        .findViewById<ImageView>(R.id.img_profile)
                )
        }
    }

    override fun showHeader() {
        findViewById<View>(R.id.header).visibility = View.VISIBLE
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    }

    fun showSearchIcon() {
        findViewById<ImageView>(R.id.ic_search).visibility = View.VISIBLE
    }

    fun showTitle() {
        findViewById<TextView>(R.id.txt_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_dropDown).visibility = View.VISIBLE
    }

    /**
     * Badge visibility follows the cart size: two entries show the cart with "2", while null or
     * empty hides it and clears the count.
     */
    override fun updateCartBadge() {
        if (cartCourses != null && cartCourses!!.size > 0) {
            findViewById<FrameLayout>(R.id.layout_Cart).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.txt_cartCount).text =
                cartCourses!!.size.toString()

        } else {
            findViewById<FrameLayout>(R.id.layout_Cart).visibility =
                View.GONE
            findViewById<TextView>(R.id.txt_cartCount).text = ""
        }

    }

    /**
     * Sets the flag that isTokenSaved reads.
     */
    fun saveTokenStatus(){
        val pref = PrefsHelper.getPreferences(this)
        PrefsHelper.setPreference(pref, "tokenSavedStatus", true)
    }
    fun setRefreshListener(listener: Reloadable) {
        refreshListener = listener
    }

    /**
     * Removing an id not in the cart leaves the map unchanged.
     */
    fun removeFromCart(course: Course) {
        cartCourses!!.remove(course.id)
        updateCartBadge()
    }

    /**
     * Adds a course to the cart after a short flight animation from the tapped image to the cart
     * icon; a course already present only gets a toast.
     */
    fun addToCart(course: Course, imageView: ImageView) {

        if (cartCourses == null)
            cartCourses = ArrayMap()

        if (!cartCourses!!.containsKey(course.id)) {

            // The cart icon is made visible first, so the animation has an on-screen target even
            // when the cart was empty.
            findViewById<FrameLayout>(R.id.layout_Cart).visibility =
                View.VISIBLE
            val animator = CartAnimator()
            animator.setActivity(this)
            animator.setSourceView(imageView)
            animator.setMoveDuration(250)
            animator.setTargetView(findViewById<FrameLayout>(R.id.layout_Cart))
            animator.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // The course joins the cart, and the badge count changes, only when the flight
                // finishes.
                override fun onAnimationEnd(animation: Animator) {
                    cartCourses!![course.id] = course
                    updateCartBadge()
                    Toast.makeText(context, "Course added to cart", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animator.start()

        } else {
            Toast.makeText(this, "Course is already added to cart", Toast.LENGTH_SHORT).show()
        }

    }

    override fun setBottomNavigation(bottomNavigationView: BottomNavigationView) {
        bottomNavigation = bottomNavigationView
    }

    override fun setCourseId(courseId: String) {
        this.courseId = courseId
    }

    fun setCourseList(courseList: ArrayList<Course>) {
        this.courseList = courseList
    }

    /**
     * Throws if called before onCreate sets audioManager.
     */
    override fun setMicMuted(isMute: Boolean) {
        audioManager!!.isMicrophoneMute = isMute
    }

    /**
     * Builds a single-choice list of course names with the stored course pre-checked. If none
     * matches, checkedItem stays -1 and no item is checked; a stored "Physics" among ["Maths",
     * "Physics"] checks index 1.
     */
    fun showCourseDialog(courses: ArrayList<Course>) {
        val coursesArray = Array(courses.size) { "" }
        var checkedItem = -1
        for ((index, course) in courses.withIndex()) {
            coursesArray[index] = course.name
            if (userData.Course == course.name)
                checkedItem = index
        }

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val title = layoutInflater.inflate(R.layout.layout_dialog_select_course, null)
        val titleText = title.findViewById<TextView>(R.id.alertTitle)
        titleText.text = getText(R.string.txt_lbl_select_course)
        builder.setCustomTitle(title)

        // Choosing an item closes the dialog, stores the course and asks the registered listener
        // to reload; a missing listener or any exception from reload is ignored.
        builder.setSingleChoiceItems(coursesArray, checkedItem,
            DialogInterface.OnClickListener { dialog, index ->
                dialog.cancel()
                saveSelectedCourse(courses[index])
                try {
                    refreshListener!!.reload()
                } catch (ignore: Exception) {
                }
            })

        val dialog = builder.create()
        val dialogListView = dialog.listView
        dialogListView.setDivider(ColorDrawable(Color.GRAY))
        dialogListView.dividerHeight = 1
        // Neither back nor an outside touch dismisses it, so the dialog closes only when a course
        // is chosen.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

    }

    override fun setDrawerEnabled(isEnabled: Boolean) {
        // undefined mode leaves the drawer to its default behaviour, locked closed otherwise
        findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(if (isEnabled) DrawerLayout.LOCK_MODE_UNDEFINED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Hiding needs the view's window token; 0 passes no extra flags.
     */
    fun hideKeyboard(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * On another tab while the home fragment is current, back first returns to the home tab. On
     * the home tab with the home fragment current, the first press only warns and a second within
     * two seconds runs the default back; with another fragment current, search is closed first.
     * Any exception, such as the bottom navigation not yet being set, falls back to the default
     * back.
     */
    override fun onBackPressed() {
        try {


            if (bottomNavigationView.selectedItemId != R.id.navigation_home && getCurrentFragmentName() == "Screen_Home") {
                bottomNavigationView.selectedItemId = R.id.navigation_home
            } else if (bottomNavigationView.selectedItemId == R.id.navigation_home) {
                if (!backPressedOnce && getCurrentFragmentName() == "Screen_Home") {
                    backPressedOnce = true
                    Toast.makeText(
                        this,
                        "Please click BACK again to exit",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Resets the guard after 2000 ms, so presses further apart each show the
                    // warning again.
                    Handler().postDelayed({ backPressedOnce = false }, 2000)
                } else {
                    // Reached on the second press within the window, or when another fragment is
                    // current on the home tab.
                    closeSearch()
                    showSearchIcon()
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and prefs must be set before
     * userData is read for the title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setEventsLogger(com.facebook.c0.g_2.b(this))

        // The splash fragment goes in first; later screens replace it or stack on layout_home.
        replaceFragment(
            SplashFragment(),
            R.id.layout_home,
            "Screen_Splash"
        )

        // All four header icons share handleViewClick, which switches on the view id.
        findViewById<ImageView>(R.id.ic_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleViewClick(v)
            }
        })
        findViewById<ImageView>(R.id.search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleViewClick(v)
            }
        })
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleViewClick(v)
            }
        })
        findViewById<ImageView>(R.id.ic_menu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleViewClick(v)
            }
        })

        viewModel = ViewModelProvider(this).get(
            DownloadsViewModel::class.java
        )
        // Must be assigned before userData is read below, because userData reads prefs.
        prefs = PrefsHelper.getPreferences(this)

        findViewById<TextView>(R.id.txt_title).text = userData.Course
        // Tapping the title or the arrow opens the course dialog, which throws if no course list
        // has been set.
        findViewById<TextView>(R.id.txt_title).setOnClickListener { showCourseDialog(courseList!!) }
        findViewById<ImageView>(R.id.img_dropDown).setOnClickListener { showCourseDialog(courseList!!) }
        findViewById<NavigationView>(R.id.nav_view).getHeaderView(
            0
        ).findViewById<ImageView>(R.id.drawer_img_back).setOnClickListener { v ->
            handleViewClick(
                v
            )
        }
        // The drawer starts locked closed; setDrawerEnabled unlocks it.
        findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(object :
            NavigationView.OnNavigationItemSelectedListener {
            // Returning false leaves the tapped item unmarked as selected in the drawer.
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                handleNavigationItem(menuItem.itemId)
                return false
            }
        })


        // Opens the cart screen unless it is already the current fragment, so repeated taps add no
        // duplicates.
        findViewById<FrameLayout>(R.id.layout_Cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (getCurrentFragmentName() != "Screen_cartList")
                    addFragment(
                        CartFragment(), R.id.layout_home,
                        "Screen_cartList"
                    )
            }
        })

        j.a.b.a.a(this.applicationContext)

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // A failure building the adapter is swallowed, leaving the box without a suggestion
        // adapter.
        try {
            searchAdapter = SearchAdapter(this, R.layout.layout_item_search, searchList)
            findViewById<AutoCompleteTextView>(R.id.searchText).setAdapter(
                searchAdapter
            )
        } catch (ignore: Exception) {

        }


        // The watcher starts suggestion requests; tapped suggestions go to
        // searchItemClickListener.
        findViewById<AutoCompleteTextView>(R.id.searchText).addTextChangedListener(
            searchTextWatcher
        )



        findViewById<AutoCompleteTextView>(R.id.searchText).onItemClickListener = searchItemClickListener

        val firebaseMessaging = FirebaseMessaging.getInstance()

        firebaseMessaging.a("GroupsAdda")


        // The keyboard's Done action submits the trimmed text like the search button; returning
        // false lets the default handling run as well.
        findViewById<AutoCompleteTextView>(R.id.searchText).setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val searchTextView = findViewById<AutoCompleteTextView>(R.id.searchText)
                val searchText = searchTextView.text.toString()
                if (searchText.trim().isNotEmpty()) {
                    showSearchResults(
                        findViewById<AutoCompleteTextView>(R.id.searchText).text.toString()
                            .trim()
                    )
                }
            }
            false
        }
        com.facebook.j_2()
    }


    /**
     * Leaving the foreground clears the fullscreen flag and unmutes the microphone; onResume mutes
     * it again, so the mute holds only while this screen is in front.
     */
    override fun onPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setMicMuted(false)
        super.onPause()
    }

    /**
     * FLAG_SECURE keeps the window's content out of screenshots and non-secure displays; it is set
     * on every resume and not cleared here.
     */
    override fun onResume() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setMicMuted(true)
        super.onResume()
    }

    override fun onDestroy() {
        // Suggestion requests still under way end with the activity, so none updates its views.
        searchDisposables.dispose()
        super.onDestroy()
    }

    /**
     * Empties the stored user id and course, so userData then reports them as empty, and resets
     * the header, course list, cart and drawer. It then sends DownloaderService the "Delete"
     * action and shows the login screen; other stored fields such as name and email are kept.
     */
    fun logout() {
        // for logout
        PrefsHelper.setPreference(prefs!!, "id", "")
        PrefsHelper.setPreference(prefs!!, "Course", "")
        PrefsHelper.setPreference(prefs!!, "CourseID", "")
        hideHeader()
        courseList = null
        if (cartCourses != null) cartCourses!!.clear()
        updateCartBadge()


        setDrawerEnabled(false)

        val intent = Intent(this, DownloaderService::class.java)
        intent.putExtra("action", "Delete")
        startService(intent)

        showFragment(LoginHomeFragment(), R.id.layout_home, "Screen_LoginHome")


    }

    /**
     * Hides the keyboard and the search panel, then empties the box.
     */
    fun closeSearch() {
        hideKeyboard(findViewById<AutoCompleteTextView>(R.id.searchText))
        findViewById<FrameLayout>(R.id.layout_search).visibility = View.GONE
        // Clearing the text leaves it empty, so the watcher starts no search.
        findViewById<AutoCompleteTextView>(R.id.searchText).setText("")
    }

    override fun showCart() {
        findViewById<FrameLayout>(R.id.layout_Cart).visibility = View.VISIBLE
    }

    /**
     * Reads the flag set by saveTokenStatus; false until that has run.
     */
    override val isTokenSaved: Boolean
        get() = prefs!!.getBoolean("tokenSavedStatus", false)

}
