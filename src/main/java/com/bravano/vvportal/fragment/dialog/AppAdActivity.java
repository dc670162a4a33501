/*
 * Reads the ad from the intent, loads its image through the app's Volley queue, and closes after
 * SHOW_MILLIS, on skip, or on an image tap. The delayed close and the image request are both tied
 * to this screen. onDestroy removes the handler's pending callbacks and cancels requests with this
 * class's tag, so neither runs once the screen is gone.
 */
package com.bravano.vvportal.fragment.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.datasource.bean.AppInfoBean;
import com.bravano.vvportal.util.StringUtil;

/**
 * The opening ad of KEY_DATA, over the screen that opened it. It closes by itself after a few
 * seconds or on skip; a tap on the ad leaves its link for the next screen that resumes.
 */
public class AppAdActivity extends Activity {
    /**
     * 3000 ms: the ad stays three seconds unless skipped or tapped sooner.
     */
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ad);
        AppInfoBean.AdvertisementBean ad = (AppInfoBean.AdvertisementBean) getIntent().getSerializableExtra("KEY_DATA");
        ImageView image = findViewById(R.id.iv_ad);
        // An ad with a null or empty image address makes no request.
        if (ad.imgUrl != null && !ad.imgUrl.isEmpty()) {
            // Max width and height 0 ask Volley not to scale the decoded image; RGB_565 uses two
            // bytes per pixel and has no alpha. With a null error listener, a failed load leaves
            // the view as it was.
            ImageRequest request = new ImageRequest(Const.url(ad.imgUrl), image::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null);
            request.setTag(StringUtil.volleyTag(getClass()));
            VVPApplication.instance.requestQueue.add(request);
        }
        image.setOnClickListener(v -> {
            VVPApplication.instance.adClickEvent = new AppAdClickEvent(ad.linkUrl);
            finish();
        });
        findViewById(R.id.btn_ad_skip).setOnClickListener(v -> finish());
        handler.postDelayed(this::finish, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        VVPApplication.instance.cancelReqQueue(StringUtil.volleyTag(getClass()));
        super.onDestroy();
    }
}
