/*
 * Reads the three arguments set by newInstance and requests one course instance by the first two.
 * When the answer is "valid" and has at least one video, it puts the third argument in the title
 * view and lists the videos vertically. Any other answer only hides the progress indicator, so the
 * screen stays empty and shows no message, while a request error is shown as a toast.
 */
package com.normelor.groupsadda.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normelor.groupsadda.R
import com.normelor.groupsadda.ViewIds
import com.normelor.groupsadda.adapter.DemoVideoAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The videos of one sub-course entry of a bought course; each can be played or downloaded.
 */
class VideosListFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_sub_courses

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header stays visible but without search or title, because this screen shows its own
        // title in txt_title_course.
        showHeader()
        hideSearchIcon()
        hideTitle()
        showProgress()
        // This throws if the fragment was created without arguments, so it has to be built through
        // newInstance.
        val arguments = requireArguments()
        disposables.add(apiService.getCourseInstance(arguments.getString("param1"), arguments.getString("param2"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                hideProgress()
                // Both conditions must hold; an empty or null list leaves the title unset as well.
                if (response.status.equals("valid", true) && !response.demoVideosList.isNullOrEmpty()) {
                    // The title comes from the caller's argument, not from the response.
                    view.findViewById<TextView>(ViewIds.txt_title_course).text = arguments.getString("param3")
                    val list = view.findViewById<RecyclerView>(ViewIds.subCoursesList)
                    list.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false)
                    list.adapter = DemoVideoAdapter(appContext, response.demoVideosList, screenListener, false)
                }
            }, { error ->
                hideProgress()
                showToast("Error " + error.localizedMessage)
            }))
    }

    override fun clearViewCache() {
    }

    companion object {
        /**
         * The id, instance and title go under "param1" to "param3".
         */
        fun newInstance(subCourseId: String, instance: String, title: String): VideosListFragment {
            val fragment = VideosListFragment()
            // onViewCreated reads back these same keys. If a key is renamed on only one side, null
            // reaches the request or the title.
            fragment.arguments = Bundle().apply {
                putString("param1", subCourseId)
                putString("param2", instance)
                putString("param3", title)
            }
            return fragment
        }
    }
}
