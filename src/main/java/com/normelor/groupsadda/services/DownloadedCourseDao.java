package com.normelor.groupsadda.services;

import androidx.lifecycle.LiveData;

import com.normelor.groupsadda.data.DownloadedCourse;

import java.util.List;

import m.t;

/**
 * Room data access for the Downloads table; the methods taking a continuation are suspend
 * functions seen from Java and finish asynchronously.
 */
public interface DownloadedCourseDao {

    public DownloadedCourse findCourse(String courseId, String userId);

    public LiveData<List<DownloadedCourse>> observeUserCourses(String userId);

    abstract public Object deleteCourse(DownloadedCourse course, m.x.d_2<? super t> continuation);

    abstract public Object deleteAll(m.x.d_2<? super t> continuation);

    abstract public Object insertCourses(DownloadedCourse courses[], m.x.d_2<? super t> continuation);

    public List<DownloadedCourse> getCoursesByStatus(String downloadStatus);

    abstract public void updateCourses(DownloadedCourse... courses);


    /**
     * Returns only rows whose downloadStatus is exactly 'queue'; the match is case-sensitive.
     */
    abstract public List<DownloadedCourse> getQueuedCourses();

}
