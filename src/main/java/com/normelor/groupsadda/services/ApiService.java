package com.normelor.groupsadda.services;

import com.normelor.groupsadda.data.ChangePassword;
import com.normelor.groupsadda.data.CourseDetailsResponse;
import com.normelor.groupsadda.data.DemoVideosResponse;
import com.normelor.groupsadda.data.Feedback;
import com.normelor.groupsadda.data.HomeDetailsResponse;
import com.normelor.groupsadda.data.LoginResponse;
import com.normelor.groupsadda.data.LoginUser;
import com.normelor.groupsadda.data.RegisterUser;
import com.normelor.groupsadda.data.SubCourseDetailsResponse;
import com.normelor.groupsadda.data.SubCourseRequest;
import com.normelor.groupsadda.data.SubCoursesResponse;
import com.normelor.groupsadda.data.TokenPostData;
import com.normelor.groupsadda.data.UserData;
import com.normelor.groupsadda.data.VideosResponse;
import com.normelor.groupsadda.data.searchCourseResponse;
import com.normelor.groupsadda.data.searchResponse;

import k.c.s;

import q.b0.e_2;
import q.b0.l_2;
import q.b0.p_2;
import q.b0.q_2;

/**
 * Retrofit endpoints returning RxJava singles. Paths are relative to the client's base URL, and a
 * leading slash would change how they resolve.
 */
public interface ApiService {

    @l_2("login")
    s<LoginResponse> login(@q.b0.a LoginUser loginUser);

    @l_2("registration")
    s<LoginResponse> register(@q.b0.a RegisterUser registerUser);

    @l_2("change_password")
    s<LoginResponse> changePassword(@q.b0.a ChangePassword changePassword);

    @l_2("feedback_email")
    s<LoginResponse> sendFeedback(@q.b0.a Feedback feedback);

    @l_2("mycourses/sub_courses")
    s<SubCoursesResponse> getSubCourses(@q.b0.a SubCourseRequest subCourseRequest);

    @l_2("token")
    s<LoginResponse> postToken(@q.b0.a TokenPostData data);

    @l_2("login/forgot_password")
    s<LoginResponse> forgotPassword(@q.b0.a UserData data);

    /**
     * Sends both a JSON body and a userid query parameter. The server may read either one, so both
     * must be filled.
     */
    @l_2("mycourses")
    s<CourseDetailsResponse> getMyCourses(@q.b0.a UserData userData, @q_2("userid") String userId);

    /**
     * Path parameters are URL-encoded by Retrofit, so ids containing "/" stay a single path
     * segment.
     */
    @e_2("mycourses/sub_courses_list/{subCourseID}")
    s<SubCourseDetailsResponse> getSubCourseDetails(@p_2("subCourseID") String subCourseId);

    @e_2("html/my_courses_new_api/{subCourseId}/{courseInstance}")
    s<DemoVideosResponse> getCourseInstance(@p_2("subCourseId") String subCourseId, @p_2("courseInstance") String courseInstance);

    /**
     * A null query parameter is left out of the URL rather than sent as an empty value.
     */
    @e_2("video_links")
    s<VideosResponse> getVideoLinks(@q_2("course_id") String courseId, @q_2("video_id") String videoId, @q_2("user_id") String userId);

    @e_2("html/demo_videos_api")
    s<DemoVideosResponse> getDemoVideosByCourse(@q_2("courseid") String courseId);

    @e_2("search")
    s<searchCourseResponse> searchCourses(@q_2("userid") String userId, @q_2("q") String query);

    /**
     * device_id travels with every course home request, next to userid.
     */
    @e_2("home/index/{courseId}")
    s<HomeDetailsResponse> getCourseHome(@p_2("courseId") String courseId, @q_2("userid") String userId, @q_2("device_id") String deviceId);

    @e_2("new_search")
    s<searchResponse> searchAll(@q_2("q") String query);

    @e_2("demo/demo_api")
    s<DemoVideosResponse> getDemoVideos();

    @e_2("home")
    s<HomeDetailsResponse> getHome(@q_2("userid") String userId);

    @e_2("home/single_course/{courseId}")
    s<CourseDetailsResponse> getSingleCourse(@p_2("courseId") String courseId);

}
