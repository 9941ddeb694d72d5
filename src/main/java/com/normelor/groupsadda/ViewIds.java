/*
 * Re-exports a fixed set of R.id values under one class name, so code can refer to view ids as
 * ViewIds fields. Each field holds exactly the value of the R.id entry of the same name.
 */
package com.normelor.groupsadda;

/**
 * View ids looked up by the fragments and adapters, as aliases of the generated R.id values.
 */
public final class ViewIds {
    /**
     * Each name must match an id declared in some layout. Renaming or deleting that id breaks this
     * class at build time instead of at runtime.
     */
    public static final int alertTitle = R.id.alertTitle;
    public static final int btn_continue_shopping = R.id.btn_continue_shopping;
    public static final int btn_delete = R.id.btn_delete;
    public static final int btn_login = R.id.btn_login;
    public static final int btn_play = R.id.btn_play;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_signUp = R.id.btn_signUp;
    public static final int btn_submit = R.id.btn_submit;
    public static final int cartList = R.id.cartList;
    public static final int categoryList = R.id.categoryList;
    public static final int courseImage = R.id.courseImage;
    public static final int courseProgress = R.id.courseProgress;
    public static final int course_title = R.id.course_title;
    public static final int coursesList = R.id.coursesList;
    public static final int demoList = R.id.demoList;
    public static final int demoVideosList = R.id.demoVideosList;
    public static final int downloadsList = R.id.downloadsList;
    public static final int edit_confirm_password = R.id.edit_confirm_password;
    public static final int edit_current_password = R.id.edit_current_password;
    public static final int edit_email = R.id.edit_email;
    public static final int edit_message = R.id.edit_message;
    public static final int edit_mobile = R.id.edit_mobile;
    public static final int edit_new_password = R.id.edit_new_password;
    public static final int edit_password = R.id.edit_password;
    public static final int edit_title = R.id.edit_title;
    public static final int edit_username = R.id.edit_username;
    public static final int img_profile = R.id.img_profile;
    public static final int indicator = R.id.indicator;
    /**
     * The values are whatever the resource build assigns, so they can differ between builds and
     * must not be saved or compared across them.
     */
    public static final int layout_controls_play = R.id.layout_controls_play;
    public static final int layout_empty_cart = R.id.layout_empty_cart;
    public static final int layout_error_status = R.id.layout_error_status;
    public static final int layout_footer = R.id.layout_footer;
    public static final int layout_products_courses = R.id.layout_products_courses;
    public static final int layout_progress = R.id.layout_progress;
    public static final int layout_status = R.id.layout_status;
    public static final int myCoursesList = R.id.myCoursesList;
    public static final int mySearchList = R.id.mySearchList;
    public static final int progress = R.id.progress;
    public static final int progressStatus = R.id.progressStatus;
    public static final int progress_downloads = R.id.progress_downloads;
    public static final int subCoursesList = R.id.subCoursesList;
    public static final int txt_cart_info = R.id.txt_cart_info;
    public static final int txt_cart_total = R.id.txt_cart_total;
    public static final int txt_change_password = R.id.txt_change_password;
    public static final int txt_description = R.id.txt_description;
    public static final int txt_download_delete = R.id.txt_download_delete;
    public static final int txt_error = R.id.txt_error;
    public static final int txt_error_retry = R.id.txt_error_retry;
    public static final int txt_forgotPassword = R.id.txt_forgotPassword;
    public static final int txt_lbl = R.id.txt_lbl;
    public static final int txt_pause = R.id.txt_pause;
    public static final int txt_place_order = R.id.txt_place_order;
    public static final int txt_queue_delete = R.id.txt_queue_delete;
    public static final int txt_title_course = R.id.txt_title_course;
    public static final int txt_title_subCourse = R.id.txt_title_subCourse;
    public static final int view_pager = R.id.view_pager;

    /**
     * The private constructor keeps the class from being instantiated outside itself; it only
     * holds constants.
     */
    private ViewIds() {
    }
}
