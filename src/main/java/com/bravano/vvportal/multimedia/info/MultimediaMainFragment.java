/*
 * Shows the player screen's cover image, current track name and next-track hint, and serves as the
 * cover view of the hosting MultimediaActivity. On attach it registers itself with that activity
 * and on detach it removes the registration. After its views are built it calls the activity's
 * loadCover and updateCoverInfo. Cover visibility is held in coverIsShow, faded with two 300 ms
 * alpha animators, switched by onAudioMode and onVideoMode, and kept across recreation through the
 * saved state.
 */
package com.bravano.vvportal.multimedia.info;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPBaseFragment;
import com.bravano.vvportal.util.TextUtil;
import com.bravano.vvportal.viewer.activity.MultimediaActivity;
import com.bravano.vvportal.viewer.cover.CoverView;

public class MultimediaMainFragment extends VVPBaseFragment implements CoverView {
    /**
     * Bundle key for saving and restoring coverIsShow.
     */
    private static final String KEY_COVER_IS_SHOW = "com.bravano.vvportal.viewer.fragment:key.cover.is.show";

    private TextView tvTrackName, tvNextTrack;//文件名
    private ImageView ivCover;//封面
    private ObjectAnimator showAnim, hideAnim;//透明度变换动画
    private MultimediaActivity mActivity;

    /**
     * True while the cover is faded in; the mode callbacks start an animation only when this flag
     * changes, so repeated calls of the same mode do not restart a fade.
     */
    private boolean coverIsShow;

    public MultimediaMainFragment() {
        // Required empty public constructor
    }

    public static MultimediaMainFragment newInstance() {

        Bundle args = new Bundle();

        MultimediaMainFragment fragment = new MultimediaMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachContext(Context context) {
        // The cast requires the host to be a MultimediaActivity; any other host throws
        // ClassCastException here.
        mActivity = (MultimediaActivity) getActivity();
        mActivity.setCoverView(this);
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onAttachContext before the activity reference is
        // dropped.
        if (mActivity != null) {
            mActivity.setCoverView(null);
        }
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_COVER_IS_SHOW, coverIsShow);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multimedia_main, container, false);
        // Must run before setViews, which reads coverIsShow to pick the starting animation.
        restoreData(savedInstanceState);
        getViews(view);
        setViews();
        return view;
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState 包含数据的bundle
     */
    private void restoreData(Bundle savedInstanceState) {
        // With no saved state, as on first creation, the cover starts hidden.
        if (null != savedInstanceState) coverIsShow = savedInstanceState.getBoolean(KEY_COVER_IS_SHOW, false);
        else coverIsShow = false;
    }

    /**
     * 找到控件
     *
     * @param view 根节点
     */
    private void getViews(View view) {
        tvTrackName = view.findViewById(R.id.tv_multimedia_track_name);
        tvNextTrack = view.findViewById(R.id.tv_multimedia_next_track);
        ivCover = view.findViewById(R.id.iv_multimedia_cover);
    }


    private void setViews() {
        // Both animators target ivCover, so getViews must have run first; each animates alpha over
        // 300 ms, one from 0 to 1 and the other from 1 to 0.
        showAnim = ObjectAnimator.ofFloat(ivCover, "alpha", 0, 1).setDuration(300);
        hideAnim = ObjectAnimator.ofFloat(ivCover, "alpha", 1, 0).setDuration(300);
        // Replays the saved visibility on the new view, e.g. a saved true fades the fresh cover in
        // from alpha 0 to 1.
        if (coverIsShow) {
            showAnim.start();
            coverIsShow = true;
        } else {
            hideAnim.start();
            coverIsShow = false;
        }

        // Called last, once the views are found and the animators exist.
        mActivity.loadCover();
        mActivity.updateCoverInfo();
    }

    /**
     * 设置播放界面封面
     *
     * @param bitmap
     */
    @Override
    public void setCover(Bitmap bitmap) {
        // The null check covers calls that arrive before onCreateView has found the image view.
        if (null != ivCover)
            ivCover.setImageBitmap(bitmap);
    }

    @Override
    public void setDefaultCover(@DrawableRes int resId) {
        if (null != ivCover) ivCover.setImageResource(resId);
    }

    /**
     * 设置当前曲目名称与下一曲提示
     */
    @Override
    public void setInfo(String courseName, String trackName, String nextTrackName) {
        // A null or empty next name shows the sts_17004 text; otherwise sts_17010 is used as a
        // format pattern with the next name filled in.
        if (TextUtils.isEmpty(nextTrackName)) {
            TextUtil.setText(tvNextTrack, getString(R.string.sts_17004));
        } else {
            TextUtil.setText(tvNextTrack, String.format(getString(R.string.sts_17010), nextTrackName));
        }

        TextUtil.setText(tvTrackName, trackName);
    }

    /**
     * 隐藏封面
     */
    @Override
    public void onVideoMode() {
        // Fades out only if the cover is shown, so a second call in a row does nothing.
        if (coverIsShow) {
            hideAnim.start();
            coverIsShow = false;
        }
    }

    /**
     * 显示封面
     */
    @Override
    public void onAudioMode() {
        // Fades in only if the cover is hidden, so a second call in a row does nothing.
        if (!coverIsShow) {
            showAnim.start();
            coverIsShow = true;
        }
    }
}
