/*
 * Binds the course detail fragment's title bars, sticky header layout, cover image, text fields,
 * tab layout and pager from the source view into its fields. It also wires the left and right
 * title buttons to the fragment's click handlers. The constructor does every lookup; unbind nulls
 * the fields, detaches both listeners and may run only once per binding.
 */
package com.bravano.vvportal.course.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.bravano.vvportal.R;
import com.bravano.vvportal.customview.StickyHeaderLayout;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;

public class CourseDetailFragment_ViewBinding implements Unbinder {
  private CourseDetailFragment target;

  /**
   * Keeps the left button's view so unbind can remove its click listener.
   */
  private View view2131296380;

  /**
   * Keeps the right button's view so unbind can remove its click listener.
   */
  private View view2131296381;

  /**
   * Each required lookup throws if the id is missing or the view has another type, so the layout
   * must contain every id below. The quoted description names the field in that error.
   */
  @UiThread
  public CourseDetailFragment_ViewBinding(final CourseDetailFragment target, View source) {
    this.target = target;

    target.stb = Utils.findRequiredViewAsType(source, R.id.stb_course_detail, "field 'stb'", SuperTitleBar.class);
    target.nsll = Utils.findRequiredViewAsType(source, R.id.ns_layout_course_detail, "field 'nsll'", StickyHeaderLayout.class);
    // bgStb is cast to SuperTitleBar, the same type as stb.
    target.bgStb = Utils.findRequiredViewAsType(source, R.id.view_course_detail_title_bg, "field 'bgStb'", SuperTitleBar.class);
    View view;
    // Both buttons are looked up as plain View first: the untyped view receives the listener and
    // is stored for unbind, and castView then gives the field its TextView type.
    view = Utils.findRequiredView(source, R.id.btn_course_detail_left, "field 'btnLeft' and method 'onLeftBtnClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_course_detail_left, "field 'btnLeft'", TextView.class);
    view2131296380 = view;
    // The debouncing listener drops rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so clicks reach the fragment
        // without reading the binding's field.
        target.onLeftBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_course_detail_right, "field 'btnRight' and method 'onRightBtnClick'");
    target.btnRight = Utils.castView(view, R.id.btn_course_detail_right, "field 'btnRight'", TextView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_course_detail_cover, "field 'ivCover'", NetworkImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_book_name, "field 'tvBookName'", TextView.class);
    target.tvCustom1 = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_custom_1, "field 'tvCustom1'", TextView.class);
    target.tvCustom2 = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_custom_2, "field 'tvCustom2'", TextView.class);
    target.tvCustom3 = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_custom_3, "field 'tvCustom3'", TextView.class);
    target.tvCustom4 = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_custom_4, "field 'tvCustom4'", TextView.class);
    target.tvOriPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_ori_price, "field 'tvOriPrice'", TextView.class);
    target.tvCurPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_cur_price, "field 'tvCurPrice'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.stl_course_detail, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_course_detail, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Nulls the fields first, then detaches the listeners. After that the stored buttons no longer
   * hold anonymous listeners that reference the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stb = null;
    target.nsll = null;
    target.bgStb = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.ivCover = null;
    target.tvBookName = null;
    target.tvCustom1 = null;
    target.tvCustom2 = null;
    target.tvCustom3 = null;
    target.tvCustom4 = null;
    target.tvOriPrice = null;
    target.tvCurPrice = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Both stored views were set in the constructor, so they are non-null here on the first and
    // only allowed call.
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
  }
}
