/*
 * Gives every screen fragment a shared base that reaches into the hosting MainActivity for UI
 * toggles, user and course state, the cart and the download store, and that acts as the
 * ItemClickListener for list clicks, turning most of them into new fragments through openFragment.
 * A demo video download runs in stages. onDemoVideoDownload fetches the video links, and
 * VideoListCallback shows a dialog for choosing a size. The choice is stored in videoDetails and
 * demoVideo. The Download button then calls startDownload, either directly or after
 * onRequestPermissionsResult. startDownload queues the entry and may start DownloaderService.
 * onAttach must run before any member that touches mainActivity or context.
 */
package com.normelor.groupsadda.fragments

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.normelor.groupsadda.MainActivity
import com.normelor.groupsadda.MyYoutubeActivity
import com.normelor.groupsadda.R
import com.normelor.groupsadda.ViewIds
import com.normelor.groupsadda.data.Category
import com.normelor.groupsadda.data.Course
import com.normelor.groupsadda.data.DemoVideo
import com.normelor.groupsadda.data.DownloadedCourse
import com.normelor.groupsadda.data.Slider
import com.normelor.groupsadda.data.SubCourse
import com.normelor.groupsadda.data.SubCourseDetails
import com.normelor.groupsadda.data.UserData
import com.normelor.groupsadda.data.VideoDetails
import com.normelor.groupsadda.data.VideosResponse
import com.normelor.groupsadda.preferences.PrefsHelper
import com.normelor.groupsadda.listeners.ItemClickListener
import com.normelor.groupsadda.listeners.Reloadable
import com.normelor.groupsadda.security.FileSizeFormatter
import com.normelor.groupsadda.services.ApiService
import com.normelor.groupsadda.services.DownloaderService
import com.normelor.groupsadda.viewmodel.DownloadsViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

abstract class BaseFragment : Fragment(), ItemClickListener {
    /**
     * Cached across view destruction, so onCreateView inflates the layout only once and then hands
     * back the same View each time the fragment returns from the back stack.
     */
    private var rootView: View? = null
    /**
     * Assigned in onAttach by casting the context, so attaching this fragment to any activity
     * other than MainActivity throws ClassCastException there.
     */
    lateinit var mainActivity: MainActivity private set
    private lateinit var context: Context
    /**
     * Set in onAttach to this fragment itself, so subclasses can pass it on as the click listener
     * for their lists.
     */
    protected lateinit var screenListener: ItemClickListener
        private set

    /**
     * Filled by VideoSelectListener when a size is tapped and read by startDownload. Both this
     * field and demoVideo must be non-null by the time startDownload runs.
     */
    private var videoDetails: VideoDetails? = null
    private var demoVideo: DemoVideo? = null
    private var handler: Handler? = null
    /**
     * Holds the subscriptions made in onDemoVideoDownload; subclasses can add their own to it.
     */
    protected val disposables = CompositeDisposable()
    /**
     * The request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 1001

    protected val appContext: Context
        get() = context

    protected val apiService: ApiService
        get() = synchronized(this) {
            mainActivity.createApiService()
        }

    val bottomNavigation: BottomNavigationView
        get() = mainActivity.bottomNavigationView

    val userData: UserData
        get() = mainActivity.userData

    val downloadStore: DownloadsViewModel
        get() = mainActivity.getViewModel()

    val courseId: String
        get() = mainActivity.getCourseId()

    val cartMap: ArrayMap<String, Course>
        get() = mainActivity.cartMap

    protected val courseList: ArrayList<Course>
        get() = mainActivity.getCourseList()

    val deviceId: String
        get() = mainActivity.deviceId

    protected abstract val layoutId: Int

    val isTokenSaved: Boolean
        get() = mainActivity.isTokenSaved

    private val hasStoragePermission: Boolean
        get() = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

    /**
     * Called from onDestroyView on every view teardown.
     */
    abstract fun clearViewCache()

    protected fun refreshCart() {
        mainActivity.updateCartBadge()
    }

    fun hideCart() {
        mainActivity.hideCart()
    }

    fun hideHeader() {
        mainActivity.hideHeader()
    }

    fun hideProgress() {
        mainActivity.hideProgress()
    }

    protected fun hideSearchIcon() {
        mainActivity.hideSearchIcon()
    }

    protected fun hideTitle() {
        mainActivity.hideTitle()
    }

    fun popBackStack() {
        mainActivity.popToHome()
    }

    fun clearCart() {
        mainActivity.clearCart()
    }

    @Suppress("unused")
    protected fun updateNavHeader() {
        mainActivity.updateNavHeader()
    }

    fun showHeader() {
        mainActivity.showHeader()
    }

    fun showProgress() {
        mainActivity.showProgress()
    }

    protected fun showSearchIcon() {
        mainActivity.showSearchIcon()
    }

    protected fun showTitle() {
        mainActivity.showTitle()
    }

    /**
     * Builds a DownloadedCourse from the chosen demo video and size, keyed by the demo video id
     * and the current user id, and uses the current time in milliseconds as its notification id.
     * It refuses duplicates. If nothing is currently in the "Downloading" or "Pause" state, it
     * starts the service after a delay. Otherwise the entry just waits in the store. For example,
     * with one entry already "Downloading", the user sees "Video added to queue" and no service
     * start is sent.
     */
    private fun startDownload() {
        val userId = userData.id

        val courseId = demoVideo!!.id
        val title = demoVideo!!.title
        val image = demoVideo!!.image
        val videoLink = videoDetails!!.link

        val currentTime = System.currentTimeMillis()

        val downloadedCourse = DownloadedCourse(courseId, userId, title, image, expiryDate = videoDetails!!.expiryDate, videoUrl = videoLink, notificationId = currentTime)

        val downloadStore = downloadStore
        // Looks up the pair (demo video id, user id), so the same video cannot be queued twice for
        // one user, whatever size was chosen.
        val existingCourse = downloadStore.getCourseById(downloadedCourse.courseId, userData.id)

        if (existingCourse != null) {
            showToast("This course is already in your download list")
            return
        }

        downloadStore.insert(downloadedCourse)
        // The "Download" action is sent only when the service has no active or paused item. A
        // running service is left to pick up the newly inserted entry itself.
        if (downloadStore.getListByStatus("Downloading").isEmpty() && downloadStore.getListByStatus("Pause").isEmpty()) {
            showToast("Downloading video")
            handler = Handler()
            val runnable = Runnable { startDownloadService("Download", "") }
            // Runs the service start 3000 ms later on the handler's thread. The guard in
            // startDownloadService lets it return quietly if mainActivity was never set.
            handler!!.postDelayed(runnable, TimeUnit.SECONDS.toMillis(3))
        } else {
            showToast("Video added to queue")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearViewCache runs each time the view is destroyed, not when it is created. Subclasses
        // therefore see it called on every trip onto the back stack.
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false)
        }
        return rootView
    }

    /**
     * Sends an action string to DownloaderService along with a courseId and the current user id.
     * Callers pass an empty courseId for every action except "Download_Delete".
     */
    private fun startDownloadService(action: String, courseId: String) {
        if (!::mainActivity.isInitialized) return
        val intent = Intent(mainActivity, DownloaderService::class.java)
        intent.putExtra("action", action)
        intent.putExtra("courseId", courseId)
        intent.putExtra("userId", userData.id)
        mainActivity.startService(intent)
    }

    private fun requestStoragePermissions(requestCode: Int) {
        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
    }

    protected fun getTrimmedText(editText: EditText): String {
        return editText.text.toString().trim()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // Index 0 is the read grant and index 1 is the write grant, in the order
            // requestStoragePermissions asks for them. The download goes ahead only when both are
            // granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startDownload()
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onAttach(context: Context) {
        // Both context and mainActivity come from the same attach call, so appContext and every
        // mainActivity wrapper depend on this having run.
        super.onAttach(context)
        this.context = context
        mainActivity = context as MainActivity
        screenListener = this
    }

    /**
     * Closes the activity's search unless the search screen is the one currently shown, so moving
     * from search into a result keeps the search open. It then adds the new fragment on top.
     */
    fun openFragment(fragment: Fragment, viewResId: Int, tag: String) {
        val currentName = mainActivity.getCurrentFragmentName()
        if (currentName != "Screen_Search") {
            mainActivity.closeSearch()
        }
        mainActivity.addFragment(fragment, viewResId, tag)
    }

    protected fun setRefreshListener(refresh: Reloadable) {
        mainActivity.setRefreshListener(refresh)
    }

    /**
     * A title of "Demo", in any letter case, opens the demo video list. Otherwise the category
     * needs a URL other than empty or "#" to open a web page. For example, a category with url "#"
     * and title "Courses" does nothing.
     */
    override fun onCategoryClick(category: Category) {
        var fragment: Fragment
        var tag: String
        if (category.title.equals("Demo", true)) {
            fragment = DemoVideosFragment()
            tag = "Screen_Demo_Videos_List"
        } else {
            if (category.url.isNotEmpty() && category.url != "#") {
                fragment = WebPageFragment.newInstance(category.url)
                tag = "VideoPlayer_Screen"
            } else {
                return
            }
        }
        openFragment(fragment, R.id.layout_home, tag)
    }

    override fun onCourseClick(item: Course) {
        var fragment: Fragment
        var tag: String
        // For a course the user already owns, setCourseId runs before the sub-courses screen
        // opens, so the shared courseId that later link requests read matches the owned course.
        // Other courses open the details screen instead.
        if (item.mycourse) {
            setCourseId(item.id)
            fragment = CourseSubCoursesFragment.Companion.newInstance(item.id, item.fullname)
            tag = "Screen_Sub_Courses"
        } else {
            fragment = CourseDetailsFragment.newInstance(item)
            tag = "Screen_CourseDetails"
        }
        openFragment(fragment, R.id.layout_home, tag)
    }

    override fun onCourseImageClick(course: Course, courseImage: ImageView) {
        mainActivity.addToCart(course, courseImage)
    }

    override fun onDemoVideoDownload(demoVideo: DemoVideo) {
        // The progress indicator stays visible until VideoListCallback or the error consumer hides
        // it. The request goes out with the shared courseId, the demo video id and the user id. It
        // runs on the io scheduler, and its result is delivered on the main thread.
        showProgress()
        disposables.add(apiService.getVideoLinks(courseId, demoVideo.id, userData.id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(VideoListCallback(this, demoVideo), object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        hideProgress()
                        showToast("Error " + throwable.localizedMessage)
                    }
                }))
    }

    override fun onDemoVideoLongClick(demoVideo: DemoVideo) {
        if (!::mainActivity.isInitialized) return
        val youtubeIntent = Intent(mainActivity, MyYoutubeActivity::class.java)
        // The player activity receives the demo video's video_url under the "VideoId" extra.
        youtubeIntent.putExtra("VideoId", demoVideo.video_url)
        mainActivity.startActivity(youtubeIntent)
    }

    override fun onDemoVideoClick(demoVideo: DemoVideo) {
        val videoFragment = WebPageFragment.newInstance(demoVideo.video_url)
        openFragment(videoFragment, R.id.layout_home, "VideoPlayer_Screen")
    }

    override fun onDownloadedCourseClick(course: DownloadedCourse) {
        // Clicking a downloaded item removes its files and then its store record.
        deleteDownloadFiles(course.coursePath)
        downloadStore.delete(course)
    }

    // Removes the downloaded file together with its companion file stored under the same path plus "="
    private fun deleteDownloadFiles(path: String) {
        val mainFile = File(path)
        // The same "=" suffixed path is the one the "Play" action hands to OfflinePlayerFragment.
        val companionFile = File("$path=")
        if (mainFile.exists()) {
            mainFile.delete()
        }
        if (companionFile.exists()) {
            companionFile.delete()
        }
    }

    /**
     * The action string is the state label of the row that was tapped, so the control toggles. A
     * "Pause" row resumes the service and a "Downloading" row pauses it. "Queue_Delete" drops only
     * the record, while "Download_Delete" leaves the delete to the service for that course id.
     * "Error" wipes partial files, resets the status to "Queued" and restarts downloading. Unknown
     * actions are ignored.
     */
    override fun onDownloadedCourseAction(course: DownloadedCourse, action: String) {
        when (action) {
            "Delete" -> {
                downloadStore.delete(course)
                deleteDownloadFiles(course.coursePath)
                showToast("Deleted Successfully!")
                return
            }
            "Play" -> {
                val filePath = course.coursePath
                // Playback reads the companion file, not the plain course path.
                val playerFragment = OfflinePlayerFragment.Companion.newInstance("$filePath=")
                openFragment(playerFragment, R.id.layout_home, "Screen_OfflinePlayer")
                return
            }
            "Pause" -> {
                startDownloadService("Resume", "")
                showToast("Download Started")
                return
            }
            "Queue_Delete" -> {
                downloadStore.delete(course)
                showToast("Deleted Successfully")
                return
            }
            "Downloading" -> {
                startDownloadService("Pause", "")
                showToast("Download Paused")
                return
            }
            "Download_Delete" -> {
                startDownloadService("Download_Delete", course.courseId)
                showToast("Deleted Successfully")
                return
            }
            "Error" -> {
                // Works on the record read fresh from the store rather than on the passed object.
                // If the record is gone, nothing is restarted.
                val existingCourse = downloadStore.getCourseById(course.courseId, userData.id)
                if (existingCourse != null) {
                    deleteDownloadFiles(existingCourse.coursePath)
                    existingCourse.downloadStatus = "Queued"
                    downloadStore.update(existingCourse)
                    startDownloadService("Download", "")
                }
                return
            }
            else -> return
        }
    }


    override fun onSliderClick(slider: Slider) {
        // Sliders without a course_id are not clickable targets.
        if (slider.course_id != null) {
            val fragment = CourseListFragment.Companion.newInstance(slider.course_id)
            openFragment(fragment, R.id.layout_home, "Screen_Course_List")
        }
    }

    override fun onSubCourseClick(subCourse: SubCourse) {
        val fragment = SubCourseDetailsFragment.Companion.newInstance(subCourse.id, subCourse.itemname)
        openFragment(fragment, R.id.layout_home, "Screen_Sub_Courses_Details")
    }

    override fun onSubCourseDetailsClick(subCourseDetails: SubCourseDetails) {
        val fragment = VideosListFragment.newInstance(subCourseDetails.id, subCourseDetails.instance, subCourseDetails.videostitle)
        openFragment(fragment, R.id.layout_home, "Screen_Video_list")
    }

    override fun onCourseRemove(course: Course) {
        mainActivity.removeFromCart(course)
    }

    protected fun showCourses(items: ArrayList<Course>) {
        mainActivity.showCourseDialog(items)
    }

    @Suppress("unused")
    fun setCourseId(courseId: String) {
        mainActivity.setCourseId(courseId)
    }

    /**
     * Text made only of spaces counts as empty, because it is trimmed first.
     */
    protected fun hasText(editText: EditText): Boolean {
        val text = editText.text.toString()
        return text.trim().isNotEmpty()
    }

    protected fun isValidEmail(email: String): Boolean {
        // An empty string fails before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    protected fun isValidPhone(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }

    protected fun saveProfilePic(profilePic: String) {
        val prefs = PrefsHelper.getPreferences(mainActivity)
        PrefsHelper.setPreference(prefs, "pic", profilePic)
    }

    /**
     * Marks the user as logged in and copies the profile fields under fixed preference keys.
     * MainActivity or other screens can read these keys back.
     */
    protected fun saveUserPreferences(userData: UserData) {
        val prefs = PrefsHelper.getPreferences(mainActivity)
        PrefsHelper.setPreference(prefs, "is_login", true)
        PrefsHelper.setPreference(prefs, "id", userData.id)
        PrefsHelper.setPreference(prefs, "Name", userData.username)
        PrefsHelper.setPreference(prefs, "Email", userData.email)
        PrefsHelper.setPreference(prefs, "hno", userData.hno)
        PrefsHelper.setPreference(prefs, "Mobile", userData.Phone)
        PrefsHelper.setPreference(prefs, "city", userData.city)
        PrefsHelper.setPreference(prefs, "state", userData.state)
        PrefsHelper.setPreference(prefs, "pincode", userData.pincode)
        PrefsHelper.setPreference(prefs, "landmark", userData.landmark)
    }

    fun setBottomNavigation(bottomNavigation: BottomNavigationView) {
        mainActivity.setBottomNavigation(bottomNavigation)
    }

    protected fun setCourseList(courseList: ArrayList<Course>) {
        mainActivity.setCourseList(courseList)
    }

    protected fun hideKeyboard(view: View) {
        mainActivity.hideKeyboard(view)
    }

    /**
     * Unlike openFragment, this goes through showFragment and leaves the search state untouched.
     */
    fun openFragmentReplace(fragment: Fragment, viewResId: Int, tag: String) {
        mainActivity.showFragment(fragment, viewResId, tag)
    }

    protected fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun setMicMuted(muted: Boolean) {
        mainActivity.setMicMuted(muted)
    }

    fun setDrawerEnabled(enabled: Boolean) {
        mainActivity.setDrawerEnabled(enabled)
    }

    /**
     * Handles the links response for one demo video. Nothing is shown unless the status equals
     * "valid", in any letter case, and the list is non-null and non-empty. Any exception while
     * building the dialog ends the callback silently, once the progress indicator has already been
     * hidden.
     */
    class VideoListCallback(private val fragment: BaseFragment, private val demoVideo: DemoVideo) : Consumer<VideosResponse> {

        override fun accept(videosResponse: VideosResponse) {
            fragment.hideProgress()

            if (videosResponse.status.equals("valid", ignoreCase = true)) {
                try {
                    val videoDetailsList = videosResponse.videoUrlList

                    if (videoDetailsList != null && videoDetailsList.isNotEmpty()) {
                        // Sort video details by size
                        val sortedList = videoDetailsList.sortedWith(SizeComparator())

                        // Format video sizes for display
                        val sizeList = sortedList.map { videoDetail ->
                            FileSizeFormatter.formatFileSize(videoDetail.size.toLong(), true)
                        }

                        val context = fragment.appContext
                        val alertDialog = AlertDialog.Builder(context)

                        // Inflate the custom dialog layout
                        val customView = fragment.layoutInflater.inflate(R.layout.layout_dialog_select_course, null)

                        val dialogTitleTextView = customView.findViewById<TextView>(ViewIds.alertTitle)
                        // The inflated layout serves as the dialog's custom title, and its title
                        // view gets the localized "select video size" text.
                        alertDialog.setCustomTitle(customView)

                        dialogTitleTextView.text = fragment.getString(R.string.txt_lbl_select_video_size)

                        // -1 starts the dialog with nothing checked, and an earlier dialog's choice
                        // is dropped, so videoDetails stays unset until the user taps a size.
                        fragment.videoDetails = null
                        alertDialog.setSingleChoiceItems(sizeList.toTypedArray(), -1, VideoSelectListener(this, sortedList, videosResponse))
                        alertDialog.setPositiveButton("Download", DownloadClickListener(this))
                        alertDialog.setNegativeButton("Cancel", CancelClickListener)

                        val dialog = alertDialog.create()
                        // Together with setCanceledOnTouchOutside(false), this means only the two
                        // buttons can close the dialog.
                        dialog.setCancelable(false)

                        val listView = dialog.listView
                        listView.divider = ColorDrawable(Color.GRAY)
                        listView.dividerHeight = 1

                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                } catch (e: Exception) {
                    return
                }
            }
        }

        /**
         * Casts both values to VideoDetails and compares their sizes as Long, giving ascending
         * order. It is only valid for lists of VideoDetails.
         */
        class SizeComparator<T> : Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                val size1 = (o1 as VideoDetails).size
                val size2 = (o2 as VideoDetails).size
                return compareValues(size1.toLong(), size2.toLong())
            }
        }

        /**
         * Stores the tapped entry on the fragment and copies the response-level expiryDate onto
         * it. Tapping another row simply overwrites the earlier choice.
         */
        class VideoSelectListener(
            private val callback: VideoListCallback,
            private val videoDetailsList: List<VideoDetails>,
            private val videosResponse: VideosResponse
        ) : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                callback.fragment.videoDetails = videoDetailsList[i]
                callback.fragment.videoDetails!!.expiryDate = videosResponse.expiryDate
                callback.fragment.demoVideo = callback.demoVideo
            }
        }

        /**
         * Pressing Download with no size chosen only shows a toast. Either way the builder closes
         * the dialog after the click, so the user has to request the links again to choose a size.
         */
        class DownloadClickListener(private val callback: VideoListCallback) : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                if (callback.fragment.videoDetails != null) {
                    // Without both storage grants, the download continues in
                    // onRequestPermissionsResult, relying on videoDetails and demoVideo still
                    // being set.
                    if (callback.fragment.hasStoragePermission) {
                        callback.fragment.startDownload()
                    } else {
                        callback.fragment.requestStoragePermissions(callback.fragment.permissionRequestCode)
                    }
                } else {
                    Toast.makeText(callback.fragment.appContext, "Please select the video size", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Serves only to put a Cancel button on the dialog; the dialog closes after the click on
         * its own.
         */
        object CancelClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // Do nothing
            }
        }
    }

    /**
     * Picks the app-specific Downloads directory when it exists and is writable. Otherwise it
     * falls back to the public Downloads directory. In both cases it appends a data folder path
     * built from the package name. For example, a writable app directory D becomes
     * "D/data/<package>/files/data/". That folder and everything under it is deleted if it exists.
     */
    protected fun clearDataCache() {
        val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

        val rootPath: String = if (downloadDir != null && downloadDir.canWrite()) {
            "$downloadDir/data/${context.packageName}/files/data/"
        } else {
            val publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
            "$publicDownloads${File.separator}${context.packageName}/files/data/"
        }

        val folder = File(rootPath)

        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

    fun showCart() {
        mainActivity.showCart()
    }

}
