/*
 * Fills the header from the Course passed in the arguments, then requests the full course by id.
 * On a success response with at least one details entry, it builds a three-tab pager from the
 * first entry. Progress is shown before the request and hidden in both the success and error
 * branches. The subscription is kept in the fragment's disposables instead of being left unowned.
 */
package com.normelor.groupsadda.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.normelor.groupsadda.R
import com.normelor.groupsadda.adapter.CoursePagerAdapter
import com.normelor.groupsadda.data.Course
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A course that is not bought: its name, price and discount, add to cart, and the tabs of its
 * description, concepts and demo videos, filled from the single course request.
 */
class CourseDetailsFragment : BaseFragment() {
    private lateinit var course: Course

    override val layoutId: Int
        get() = R.layout.fragment_course_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without a course under "param1". Arguments survive
        // recreation, so the course is read back after the fragment is rebuilt.
        course = requireArguments().getParcelable("param1")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHeader()
        hideSearchIcon()
        hideTitle()
        val image = view.findViewById<ImageView>(R.id.img_course)
        Glide.with(appContext).load(course.image).into(image)
        view.findViewById<TextView>(R.id.txt_course_name).text = course.name
        view.findViewById<TextView>(R.id.txt_course_price).text = "\u20B9 " + course.price
        // Strips any percent sign before appending one, so "15" and "15%" both show as "15% off".
        view.findViewById<TextView>(R.id.txt_course_discount).text = course.discount.replace("%", "") + "% off"
        // Adds this course to the cart with the header image as the view passed along, the same
        // call the course list makes from its add icon.
        view.findViewById<View>(R.id.btn_add_cart).setOnClickListener { onCourseImageClick(course, image) }
        showProgress()
        // subscribeOn affects the request wherever it sits in the chain, so the call runs on the
        // io scheduler while results arrive on the main thread.
        disposables.add(apiService.getSingleCourse(course.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                hideProgress()
                // "Success" in any letter case passes. Any other message, or a null or empty
                // details list, leaves the pager unset with no toast.
                if (response.message.equals("success", true) && !response.courseDetails.isNullOrEmpty()) {
                    // Only the first details entry is used; any later entries are ignored.
                    val details = response.courseDetails!![0]
                    val pager = view.findViewById<ViewPager>(R.id.pager_course)
                    // The child fragment manager is used because the tab pages live inside this
                    // fragment rather than in the activity's container.
                    pager.adapter = CoursePagerAdapter(childFragmentManager,
                        arrayListOf("Description", "Concepts List", "Demo Videos"), details)
                    // setupWithViewPager builds the tabs from the pager's page titles and keeps
                    // tab and page selection in step.
                    view.findViewById<TabLayout>(R.id.tabs_course).setupWithViewPager(pager)
                }
            }, { error ->
                hideProgress()
                // Network and parsing failures end here; the pager stays unset and the header
                // keeps the argument data.
                showToast("Error " + error.localizedMessage)
            }))
    }

    override fun clearViewCache() {
    }

    companion object {
        /**
         * The course goes under "param1", which onCreate reads back.
         */
        fun newInstance(course: Course): CourseDetailsFragment {
            val fragment = CourseDetailsFragment()
            // The key must match the one onCreate reads, or onCreate throws.
            fragment.arguments = Bundle().apply { putParcelable("param1", course) }
            return fragment
        }
    }
}
