/*
 * Builds the course home screen for the signed-in user's course from one getCourseHome request,
 * keyed by getUserData().getCourseID(), which supplies slider images, categories and course
 * products. A response whose first HomeData is not active logs the user out. Otherwise setupViews
 * wires a ViewPager with a dot indicator, a horizontal category list and a vertical list of at
 * most four courses. The slider advances itself: a Timer posts sliderRunnable to a Handler, and
 * currentPage is shared between that auto-advance and the pager's scroll callback.
 */
package com.normelor.groupsadda.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.CategoryAdapter;
import com.normelor.groupsadda.adapter.CourseAdapter;
import com.normelor.groupsadda.adapter.SliderAdapter;
import com.normelor.groupsadda.data.Category;
import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.data.HomeData;
import com.normelor.groupsadda.data.HomeDetailsResponse;
import com.normelor.groupsadda.data.Slider;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import me.relex.circleindicator.CircleIndicator;

public final class CoursesFragment extends BaseFragment {

    /**
     * Lists from the latest successful response; courses keeps the full product list while
     * topCourses holds the shown slice of at most four.
     */
    private ArrayList<Slider> sliders;
    private ArrayList<Category> categories;
    private ArrayList<Course> courses;
    private ArrayList<Course> topCourses;

    /**
     * Advances the pager by one page, wrapping at the end; it is built anew in each setupViews
     * call with that view's pager and slider list.
     */
    private Runnable sliderRunnable;
    private Timer sliderTimer;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Index of the slider page, written by both the auto-advance runnable and onPageScrolled.
     */
    private int currentPage;

    private HashMap viewCache;

    public CoursesFragment() {
        super();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto-advance with the slider's view. A cancelled Timer cannot be rescheduled, and
        // a new one is made only in setupViews, for the next view.
        if (sliderTimer != null)
            sliderTimer.cancel();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedBundleInstance) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedBundleInstance);
        showProgress();
        showTitle();
        showSearchIcon();
        refreshCart();

        // The course id comes from the stored user data, not from fragment arguments; the call
        // runs on an io thread and both consumers run on the main thread.
        getDisposables().add(getApiService().getCourseHome(
                getUserData().getCourseID(),
                getUserData().getId(),
                getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HomeDetailsResponse>() {
                    @Override
                    public final void accept(HomeDetailsResponse response) {
                        hideProgress();
                        if (kotlin.text.StringsKt.equals((response.getMessage()), "success", true)) {
                            ArrayList<HomeData> homeData = response.getHomeData();
                            if (homeData == null) {
                                Intrinsics.throwNpe();
                            }
                            // An inactive session discards local state before leaving: stored
                            // downloads are deleted, the data cache is cleared and the activity is
                            // asked to log out, while the product layout stays hidden.
                            if (!homeData.get(0).is_active()) {
                                showToast("Invalid session! Please login in again");
                                getDownloadStore().deleteAll();
                                clearDataCache();
                                getMainActivity().logout();
                                return;
                            }
                            // The product layout becomes visible only after the session check, so
                            // an inactive or non-success response never shows it.
                            view.findViewById(ViewIds.layout_products_courses).setVisibility(RelativeLayout.VISIBLE);
                            // The same first HomeData feeds all three lists; courses is not
                            // null-checked here because setupViews checks it.
                            sliders = response.getHomeData().get(0).getSliders();
                            categories = response.getHomeData().get(0).getCategories();
                            courses = response.getHomeData().get(0).getCourse_products();
                            // A null sliders or categories list throws outside any try, so RxJava
                            // routes it to the error consumer and the user sees an error toast.
                            if (sliders == null) {
                                Intrinsics.throwNpe();
                            }
                            if (categories == null) {
                                Intrinsics.throwNpe();
                            }
                            setupViews(view, sliders, categories);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        // Hides the spinner and shows the error text; the product layout stays
                        // hidden.
                        hideProgress();
                        CoursesFragment.this.showToast("Error " + error.getLocalizedMessage());
                    }
                }));

    }

    /**
     * Wires the sections in order: slider, categories, courses. The body sits in one try with an
     * empty catch, so a failure in the slider or course part ends setupViews there and leaves the
     * later sections unbuilt.
     */
    private void setupViews(final View view, final ArrayList<Slider> sliders, final ArrayList<Category> categories) {
        try {
            showHeader();
            showTitle();
            final ViewPager viewPager = view.findViewById(R.id.view_pager);
            CircleIndicator indicator = view.findViewById(R.id.indicator);
            Context appContext = getAppContext();
            if (appContext == null) {
                Intrinsics.throwNpe();
            }

            final PagerAdapter adapter = new SliderAdapter(appContext, sliders, this);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            // Registering the indicator's observer lets its dots follow any later change in the
            // adapter's page count.
            adapter.registerDataSetObserver(indicator.getDataSetObserver());

            sliderRunnable = new Runnable() {
                @Override
                public final void run() {
                    // Wraps to the first page after the last: with three sliders, currentPage goes
                    // 0, 1, 2, 0.
                    CoursesFragment.this.currentPage =
                            CoursesFragment.this.currentPage == sliders.size() - 1 ? 0 : CoursesFragment.this.currentPage + 1;
                    viewPager.setCurrentItem(CoursesFragment.this.currentPage, true);
                }
            };

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // A manual swipe updates currentPage, so the next automatic step continues
                    // from the page the user chose.
                    CoursesFragment.this.currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            sliderTimer = new Timer();
            if (sliderTimer == null) {
                Intrinsics.throwNpe();
            }

            // advance the slider every 4 seconds
            sliderTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the Timer's own background thread, so the page change is
                    // posted to handler instead of touching the ViewPager here.
                    handler.post(sliderRunnable);
                }
            }, 4000, 4000);
            RecyclerView categoriesRecycler = view.findViewById(ViewIds.categoryList);
            // A separate try, so a failing category list still lets the course list below be
            // built.
            try {
                categoriesRecycler.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false));
                Context categoryContext = getAppContext();
                if (categoryContext == null) {
                    Intrinsics.throwNpe();
                }
                ItemClickListener categoryClickListener = getScreenListener();
                if (categoryClickListener == null) {
                    Intrinsics.throwNpe();
                }

                RecyclerView.Adapter categoryAdapter = new CategoryAdapter(categoryContext, categories, categoryClickListener);
                categoriesRecycler.setAdapter(categoryAdapter);
            } catch (Exception e) {
            }
            RecyclerView coursesList = view.findViewById(ViewIds.coursesList);
            ArrayList topCourses;
            // With no course products, throwNpe at the end of this branch lands in the outer catch
            // and the course list stays empty.
            if (courses != null) {
                List subCourses;

                // Shows at most four courses: ten courses give subList(0, 4), three give all
                // three. addAll copies them into a new list, so topCourses does not depend on the
                // subList view of courses.
                if(courses.size() > 4) {
                    topCourses = new ArrayList();
                    this.topCourses = topCourses;
                    if (this.topCourses == null) {
                        Intrinsics.throwNpe();
                    }
                    subCourses = courses.subList(0, 4);
                } else {
                    topCourses = new ArrayList();
                    this.topCourses = topCourses;
                    if (this.topCourses == null) {
                        Intrinsics.throwNpe();
                    }
                    subCourses = courses;
                    if (subCourses == null) {
                        Intrinsics.throwNpe();
                    }
                }
                topCourses.addAll(subCourses);
                coursesList.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
                Context courseContext = getAppContext();
                if (courseContext != null) {
                    ArrayList shownCourses = this.topCourses;
                    if (shownCourses != null) {
                        ItemClickListener itemClickListener = getScreenListener();
                        if (itemClickListener != null) {
                            boolean isForUpdates = false;

                            // The adapter gets the four-or-fewer list to show and, as its last
                            // argument, the full courses list.
                            RecyclerView.Adapter coursesAdapter = new CourseAdapter(courseContext, shownCourses, itemClickListener, isForUpdates, null, true, this.courses);
                            coursesList.setAdapter(coursesAdapter);
                            return;
                        }

                        Intrinsics.throwNpe();
                    } else {
                        Intrinsics.throwNpe();
                    }
                } else {
                    Intrinsics.throwNpe();
                }
            } else {
                Intrinsics.throwNpe();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreate(Bundle savedInternalInstance) {
        super.onCreate(savedInternalInstance);
        Bundle args = this.getArguments();
        if (args != null) {
            args.getString("param1");
            args.getString("param2");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        showSearchIcon();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_courses;
    }

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
