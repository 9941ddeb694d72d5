package com.normelor.groupsadda.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.normelor.groupsadda.R
import com.normelor.groupsadda.data.Course
import com.normelor.groupsadda.fragments.CartFragment
import com.normelor.groupsadda.listeners.ItemClickListener

/**
 * Course rows with image, name, price and discount. In the cart the remove control replaces the
 * add-to-cart icon. A null list shows no rows.
 */
class CourseAdapter @JvmOverloads constructor(
    private val context: Context,
    /**
     * Kept by reference; the cart's remove control takes rows out of this same list.
     */
    private val courses: ArrayList<Course>?,
    private val listener: ItemClickListener,
    private val isCart: Boolean = false,
    private val cartFragment: CartFragment? = null,
    private val isHome: Boolean = false,
    private val allCourses: ArrayList<Course>? = null
) : RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {

    override fun getItemCount(): Int {
        return courses?.size ?: 0
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        // Only reached with a non-null list, since getItemCount returns 0 for null.
        val course = courses!![position]
        Glide.with(context).load(course.image).into(holder.courseImage)
        holder.courseName.text = course.name
        // Example: price "1999" and discount "20" (or "20%") give "₹ 1999" and "20% off".
        holder.price.text = "\u20B9 " + course.price
        holder.discount.text = course.discount.replace("%", "") + "% off"
        holder.itemView.setOnClickListener { listener.onCourseClick(course) }
        // Both branches set both icons' visibility, so a row never relies on the layout's
        // defaults.
        if (isCart) {
            holder.addCartIcon.visibility = View.GONE
            holder.removeIcon.visibility = View.VISIBLE
            holder.removeIcon.setOnClickListener {
                // The listener hears of the removal before the row leaves the list.
                listener.onCourseRemove(course)
                // ArrayList.remove uses equals and drops the first match; the position is not
                // known here, so every row is redrawn.
                courses.remove(course)
                notifyDataSetChanged()
                // Recomputes the cart total and the empty-cart state.
                cartFragment?.updateCartTotal()
            }
        } else {
            holder.addCartIcon.visibility = View.VISIBLE
            holder.removeIcon.visibility = View.GONE
            // The course image is the source view of the fly-to-cart animation.
            holder.courseImage.setOnClickListener { listener.onCourseImageClick(course, holder.courseImage) }
            // The add icon runs the same handler as the image, still passing the image as the
            // animation source.
            holder.addCartIcon.setOnClickListener { listener.onCourseImageClick(course, holder.courseImage) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_course, parent, false)
        return CourseViewHolder(view)
    }

    inner class CourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseImage: ImageView = view.findViewById(R.id.img_course)
        val addCartIcon: ImageView = view.findViewById(R.id.img_add_cart)
        val courseName: TextView = view.findViewById(R.id.txt_course_name)
        val price: TextView = view.findViewById(R.id.txt_price)
        val discount: TextView = view.findViewById(R.id.txt_discount)
        val removeIcon: ImageView = view.findViewById(R.id.img_remove)
    }
}
