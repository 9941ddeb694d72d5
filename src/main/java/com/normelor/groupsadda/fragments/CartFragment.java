/*
 * Shows the shopping cart: the courses held in the cart map from getCartMap are listed in a
 * RecyclerView, their discounted prices are summed into a total, and either the footer or the
 * empty-cart panel is shown. onViewCreated stores the root view, fills the list, then calls
 * updateCartTotal, which needs that stored view. The fragment passes itself to the CourseAdapter,
 * and updateCartTotal is public. Placing an order builds a cart URL from the user id, the cart's
 * course ids and a timestamp in seconds, and opens it in a WebPageFragment.
 */
package com.normelor.groupsadda.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.CourseAdapter;
import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class CartFragment extends BaseFragment {
  private View rootView;
  private HashMap viewCache;

  static {
    new Companion();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cart_list;
  }

  /**
   * Rebuilds the total from the current cart map on each call, so it reflects any removals made
   * since the list was drawn. It reads rootView, so it only works after onViewCreated has run.
   * Each price and discount must parse as a float, or Float.parseFloat throws. Example: price
   * "500" with discount "10%" adds 500 - 500 * 10 / 100 = 450.
   */
  public final void updateCartTotal() {
    float itemTotal = 0F;
    ArrayList<Course> courseList = new ArrayList<>(getCartMap().values());
    for (Course course : courseList) {
      // The stripped discount is written back to the course, so later calls see the plain number
      // and stripping again changes nothing.
      course.setDiscount(course.getDiscount().replace("%", ""));
      itemTotal = itemTotal + (Float.parseFloat(course.getPrice())
          - Float.parseFloat(course.getPrice()) * Float.parseFloat(course.getDiscount()) / 100);
    }
    // Two decimals in the default locale, so a total of 450 shows as "Item Total : ₹ 450.00".
    String formattedTotal = "Item Total : \u20B9 " + String.format("%.2f", itemTotal);
    ((TextView) rootView.findViewById(ViewIds.txt_cart_total)).setText(formattedTotal);
    // A non-empty cart shows the footer and info text and hides the empty-cart panel; an empty
    // cart does the reverse.
    if (!courseList.isEmpty()) {
      ((FrameLayout) rootView.findViewById(ViewIds.layout_footer)).setVisibility(View.VISIBLE);
      ((TextView) rootView.findViewById(ViewIds.txt_cart_info)).setVisibility(View.VISIBLE);
      ((LinearLayout) rootView.findViewById(ViewIds.layout_empty_cart)).setVisibility(View.GONE);
    } else {
      ((FrameLayout) rootView.findViewById(ViewIds.layout_footer)).setVisibility(View.GONE);
      ((TextView) rootView.findViewById(ViewIds.txt_cart_info)).setVisibility(View.GONE);
      ((LinearLayout) rootView.findViewById(ViewIds.layout_empty_cart)).setVisibility(View.VISIBLE);
    }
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
    showHeader();
    showCart();
    hideTitle();
    hideSearchIcon();
    getMainActivity().closeSearch();
    // Must be assigned before the updateCartTotal call below, which reads it.
    rootView = view;
    RecyclerView cartList = view.findViewById(ViewIds.cartList);
    // Any exception while setting up the list is swallowed, so the screen still gets its total and
    // buttons.
    try {
      cartList.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.VERTICAL, false));
      Context context = getAppContext();
      if (context != null) {
        ArrayList<Course> courses = new ArrayList<>(getCartMap().values());
        ItemClickListener listener = getScreenListener();
        // without a listener the list is left without an adapter
        if (listener != null) {
          cartList.setAdapter(new CourseAdapter(context, courses, listener, true, this));
        }
      }
    } catch (Exception e) {
      // the cart list stays empty
    }

    // Runs even when no adapter was attached, so the total and the empty-state panel still reflect
    // the cart map.
    updateCartTotal();
    ((Button) view.findViewById(ViewIds.btn_continue_shopping)).setOnClickListener(v -> popBackStack());
    ((TextView) view.findViewById(ViewIds.txt_place_order)).setOnClickListener(v -> {
      // The cart map's keys are the course ids, and the list's toString puts them in bracketed
      // form, such as "[12, 15]".
      ArrayList<String> courseIds = new ArrayList<>(getCartMap().keySet());
      // The transaction id is the current time in whole seconds since the epoch.
      String url = "https://shop.example/app/api/cart?userID=" + getUserData().getId()
          + "&courseID=" + courseIds.toString()
          + "&transactionID=" + System.currentTimeMillis() / 1000L;
      openFragment(WebPageFragment.Companion.newInstance(url), R.id.layout_home, "VideoPlayer_Screen");
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      arguments.getString("param1");
      arguments.getString("param2");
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
  }
}
