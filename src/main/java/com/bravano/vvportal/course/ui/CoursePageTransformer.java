/*
 * Shrinks ViewPager pages vertically as they leave the centre. scaleY runs linearly from 1 at
 * position 0 to 0.9 at -1 and 1, and stays 0.9 beyond that. Alpha uses the same formula, but with
 * both bounds equal to 1 it is always 1.
 */
package com.bravano.vvportal.course.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CoursePageTransformer implements ViewPager.PageTransformer{

    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_SCALE = 1f;
    private static final float MIN_ALPHA = 1f;
    private static final float MAX_ALPHA = 1f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // 页面在屏幕外左边
        if (position < -1) {
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position == 0) {
            // 页面正好在当前位置，默认大小
            view.setScaleY(MAX_SCALE);
            view.setAlpha(MAX_ALPHA);
        } else if (position <= 1) {
            // 页面在当前位置的两侧
            float factor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // 缩放透明度变化
            float alphaFactor = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * (1 - Math.abs(position));

            view.setScaleY(factor);
            view.setAlpha(alphaFactor);
        } else {
            // 页面在屏幕外右边
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }

}
