/*
 * Looks up two required view groups in the source view and stores them in the card fragment:
 * groupFront comes from the right group id and groupBack from the left one. unbind clears both
 * fields and can run only once.
 */
package com.bravano.vvportal.course.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravano.vvportal.R;

public class CourseCardFragment_ViewBinding implements Unbinder {
  private CourseCardFragment target;

  @UiThread
  public CourseCardFragment_ViewBinding(CourseCardFragment target, View source) {
    this.target = target;

    target.groupFront = Utils.findRequiredViewAsType(source, R.id.course_card_group_right, "field 'groupFront'", ViewGroup.class);
    target.groupBack = Utils.findRequiredViewAsType(source, R.id.course_card_group_left, "field 'groupBack'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCardFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFront = null;
    target.groupBack = null;
  }
}
