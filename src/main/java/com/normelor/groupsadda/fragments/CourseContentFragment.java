/*
 * Shows one section of a course, chosen by the content type passed in the arguments. "Description"
 * and "Concepts List" write HTML into a WebView, while "Demo Videos" and "Videos" fetch the
 * course's videos from the API and list them in a RecyclerView. onCreate reads the type and the
 * Parcelable course from the keys that newInstance writes, so the fragment should be built through
 * newInstance. The WebView's settings are applied at the end of onViewCreated, after any content
 * load has already started.
 */
package com.normelor.groupsadda.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.DemoVideoAdapter;
import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.data.DemoVideo;
import com.normelor.groupsadda.listeners.ItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public final class CourseContentFragment extends BaseFragment {
  /**
   * Static holder for newInstance, which writes the arguments that onCreate reads.
   */
  public static final Companion Companion = new Companion();
  /**
   * Selects the section shown, taken from the "param1" argument.
   */
  private String contentType;
  /**
   * Taken from the "param2" argument; every section uses it.
   */
  private Course course;
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_course_content;
  }

  @Override
  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // With no content type, nothing is loaded, though the WebView settings below are still
    // applied.
    if (contentType != null) {
      switch (contentType) {
        // Html.fromHtml reduces the description to plain text, and htmlEncode escapes characters
        // such as < and &, so the page shows the text without markup.
        case "Description":
          ((WebView) view.findViewById(ViewIds.txt_description)).setVisibility(View.VISIBLE);

          // API 24 and above needs the flag argument; older versions use the single-argument form.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((WebView) view.findViewById(ViewIds.txt_description)).loadData("<html><body>" +
                TextUtils.htmlEncode(Html.fromHtml(course.getDescription(), Html.FROM_HTML_MODE_LEGACY).toString()) + "</body></html>"
                , "text/html; charset=UTF-8", null);
          } else {
            ((WebView) view.findViewById(ViewIds.txt_description)).loadData("<html><body>" +
                TextUtils.htmlEncode(Html.fromHtml(course.getDescription()).toString()) + "</body></html>", "text/html; charset=UTF-8", null);
          }
          break;
        // Each CRLF-separated line of the concept list becomes a bullet. Escaping runs before the
        // replace, so the inserted tags stay markup: "A\r\nB" becomes "<li>A<li>B".
        case "Concepts List":
          ((WebView) view.findViewById(ViewIds.txt_description)).setVisibility(View.VISIBLE);
          ((WebView) view.findViewById(ViewIds.txt_description)).loadData("<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
              "<style>\n" +
              "ul {\n" +
              "  list-style: none;\n" +
              "}\n" +
              "\n" +
              "ul li::before {\n" +
              "  content: \"\\2022\";\n" +
              "  color: red;\n" +
              "  font-weight: bold;\n" +
              "  display: inline-block; \n" +
              "  width: 1em;\n" +
              "  margin-left: -1em;\n" +
              "}\n" +
              "</style><body><ul><li>" +
              TextUtils.htmlEncode(course.getCourseconceptlist()).replace("\r\n", "<li>") +
              "</ul></body></html>", "text/html; charset=UTF-8", null);
          break;
        // Both labels fall through to the same video-loading code.
        case "Demo Videos":
        case "Videos":
          // Catches exceptions thrown while starting the request, for example a null course, and
          // leaves the list hidden under its spinner.
          try {
            ((ProgressBar) view.findViewById(ViewIds.courseProgress)).setVisibility(View.VISIBLE);
            ((RecyclerView) view.findViewById(ViewIds.demoVideosList)).setVisibility(View.VISIBLE);
            getDisposables().add(
                getApiService().getDemoVideosByCourse(course.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        result -> {
                          ((ProgressBar) view.findViewById(ViewIds.courseProgress)).setVisibility(View.GONE);
                          // Only a "valid" status, in any case, fills the list; any other status
                          // is shown as a toast.
                          if ("valid".equalsIgnoreCase(result.getStatus())) {
                            try {
                              RecyclerView demoVideosList = view.findViewById(ViewIds.demoVideosList);
                              demoVideosList.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.VERTICAL, false));
                              Context context = getAppContext();
                              if (context != null) {
                                ArrayList<DemoVideo> videos = result.getDemoVideosList();
                                // With no video list in the response or no screen listener, the
                                // RecyclerView gets no adapter and stays empty.
                                if (videos != null) {
                                  ItemClickListener listener = getScreenListener();
                                  // without a listener the list is left without an adapter
                                  if (listener != null) {
                                    demoVideosList.setAdapter(new DemoVideoAdapter(context, videos, listener, true));
                                  }
                                }
                              }
                            } catch (Exception e) {
                              // the video list stays empty
                            }
                          } else {
                            showToast(result.getStatus());
                          }
                        },
                        error -> {
                          ((ProgressBar) view.findViewById(ViewIds.courseProgress)).setVisibility(View.GONE);
                          // The spinner is hidden in both handlers, so a failed request does not
                          // leave it running.
                          showToast("Error " + error.getLocalizedMessage());
                        }
                    )
            );
          } catch (Exception e) {
            // a missing course leaves the videos unloaded
          }
          break;
        default:
          break;
      }
    }

    ((WebView) view.findViewById(ViewIds.txt_description)).getSettings().setJavaScriptEnabled(true);
    ((WebView) view.findViewById(ViewIds.txt_description)).getSettings().setAllowFileAccess(true);
    ((WebView) view.findViewById(ViewIds.txt_description)).getSettings().setDomStorageEnabled(true);
    ((WebView) view.findViewById(ViewIds.txt_description)).getSettings().setAllowContentAccess(true);
    ((WebView) view.findViewById(ViewIds.txt_description)).getSettings().setAllowFileAccessFromFileURLs(true);
    ((WebView) view.findViewById(ViewIds.txt_description)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // A missing key leaves this null, so no section is shown.
      contentType = arguments.getString("param1");
      course = (Course) arguments.getParcelable("param2");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Writes the same keys that onCreate reads; the course must be Parcelable to pass through the
     * Bundle.
     */
    public final CourseContentFragment newInstance(String contentType, Course course) {
      CourseContentFragment fragment = new CourseContentFragment();
      Bundle arguments = new Bundle();
      arguments.putString("param1", contentType);
      arguments.putParcelable("param2", course);
      fragment.setArguments(arguments);
      return fragment;
    }
  }
}
