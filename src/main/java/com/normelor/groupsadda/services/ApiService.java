/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a client. Each method
 * returns an RxJava Single that emits one parsed response body or one error. @Body objects are
 * serialized as the request body, @Path values fill the braces in the relative URL, and @Query
 * values are appended as query parameters. Login, registration, password, feedback and token calls
 * all share LoginResponse as their reply type.
 */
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

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Each POST here sends its argument as the whole request body; the URL is relative to the base
     * URL the Retrofit instance was built with.
     */
    @POST("login")
    Single<LoginResponse> login(@Body LoginUser loginUser);

    @POST("registration")
    Single<LoginResponse> register(@Body RegisterUser registerUser);

    @POST("change_password")
    Single<LoginResponse> changePassword(@Body ChangePassword changePassword);

    @POST("feedback_email")
    Single<LoginResponse> sendFeedback(@Body Feedback feedback);

    @POST("mycourses/sub_courses")
    Single<SubCoursesResponse> getSubCourses(@Body SubCourseRequest subCourseRequest);

    @POST("token")
    Single<LoginResponse> postToken(@Body TokenPostData data);

    @POST("login/forgot_password")
    Single<LoginResponse> forgotPassword(@Body UserData data);

    /**
     * Sends the user both ways at once: as the JSON body and as the userid query parameter.
     */
    @POST("mycourses")
    Single<CourseDetailsResponse> getMyCourses(@Body UserData userData, @Query("userid") String userId);

    /**
     * The argument replaces {subCourseID} in the path, so "42" requests
     * mycourses/sub_courses_list/42.
     */
    @GET("mycourses/sub_courses_list/{subCourseID}")
    Single<SubCourseDetailsResponse> getSubCourseDetails(@Path("subCourseID") String subCourseId);

    /**
     * Both path segments are required and are filled in order: subCourseId, then courseInstance.
     */
    @GET("html/my_courses_new_api/{subCourseId}/{courseInstance}")
    Single<DemoVideosResponse> getCourseInstance(@Path("subCourseId") String subCourseId, @Path("courseInstance") String courseInstance);

    /**
     * All three identifiers travel as query parameters on a GET, not in a body.
     */
    @GET("video_links")
    Single<VideosResponse> getVideoLinks(@Query("course_id") String courseId, @Query("video_id") String videoId, @Query("user_id") String userId);

    @GET("html/demo_videos_api")
    Single<DemoVideosResponse> getDemoVideosByCourse(@Query("courseid") String courseId);

    @GET("search")
    Single<searchCourseResponse> searchCourses(@Query("userid") String userId, @Query("q") String query);

    /**
     * Mixes one path segment with two query parameters, giving
     * home/index/{courseId}?userid=…&device_id=….
     */
    @GET("home/index/{courseId}")
    Single<HomeDetailsResponse> getCourseHome(@Path("courseId") String courseId, @Query("userid") String userId, @Query("device_id") String deviceId);

    @GET("new_search")
    Single<searchResponse> searchAll(@Query("q") String query);

    /**
     * Takes no arguments, so every caller gets the same demo list.
     */
    @GET("demo/demo_api")
    Single<DemoVideosResponse> getDemoVideos();

    @GET("home")
    Single<HomeDetailsResponse> getHome(@Query("userid") String userId);

    @GET("home/single_course/{courseId}")
    Single<CourseDetailsResponse> getSingleCourse(@Path("courseId") String courseId);

}
