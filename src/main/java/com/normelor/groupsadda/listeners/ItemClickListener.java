/*
 * Defines the callbacks for taps and actions on list items: categories, courses, sliders,
 * sub-courses, demo videos and downloaded courses. CartFragment and CourseContentFragment hand an
 * instance from getScreenListener to their adapters.
 */
package com.normelor.groupsadda.listeners;

import android.widget.ImageView;

import com.normelor.groupsadda.data.Category;
import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.data.DemoVideo;
import com.normelor.groupsadda.data.DownloadedCourse;
import com.normelor.groupsadda.data.Slider;
import com.normelor.groupsadda.data.SubCourse;
import com.normelor.groupsadda.data.SubCourseDetails;

public interface ItemClickListener {

  void onCategoryClick(Category category);

  void onCourseClick(Course course);

  /**
   * Also passes the ImageView that was tapped, so the handler can work with that view.
   */
  void onCourseImageClick(Course course, ImageView view);

  void onDemoVideoDownload(DemoVideo video);

  void onDownloadedCourseClick(DownloadedCourse course);

  /**
   * Passes the action as a string, which tells the handler what to do with the course.
   */
  void onDownloadedCourseAction(DownloadedCourse course, String action);

  void onSliderClick(Slider slider);

  void onSubCourseClick(SubCourse subCourse);

  void onSubCourseDetailsClick(SubCourseDetails subCourse);

  void onCourseRemove(Course course);

  void onDemoVideoLongClick(DemoVideo video);

  void onDemoVideoClick(DemoVideo video);

}
