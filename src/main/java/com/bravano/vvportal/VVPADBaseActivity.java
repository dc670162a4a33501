/*
 * Base activity that gives its screens shared behaviour. On each touch-down it hides the soft
 * keyboard. It tags network requests with a class-derived tag and cancels them in onDestroy. When
 * the app wakes from sleep it may open an ad screen, rotating through the configured ads with an
 * index and timestamp kept in preferences. In onResume it replays an ad click parked on the
 * application object. Toasts come from one shared centred toast or from fresh custom-layout
 * toasts, and the like and share helpers check the network first.
 */
package com.bravano.vvportal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bravano.vvportal.activity.BookHouseActivity;
import com.bravano.vvportal.activity.VVPTokenActivity;
import com.bravano.vvportal.datasource.bean.AppInfoBean;
import com.bravano.vvportal.entity.WebUrlEntity;
import com.bravano.vvportal.fragment.dialog.AppAdActivity;
import com.bravano.vvportal.fragment.dialog.AppAdClickEvent;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.network.RequestWorker;
import com.bravano.vvportal.preference.FunctionPreference;
import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.util.StringUtil;
import com.bravano.vvportal.util.UITool;
import com.bravano.vvportal.worker.uiworker.DialogFragmentWorker;

import java.util.List;

public abstract class VVPADBaseActivity extends VVPBaseActivity
{
    /**
     * Built from the concrete class in onCreate and passed to saveNewLikeCnt, so onDestroy can
     * cancel every request this screen queued.
     */
    private String volleyTag;

    /**
     * One instance is reused so new text replaces the previous message. showToast and
     * showToastBottom rely on onCreate having built it.
     */
    private Toast commonToast;

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture, not on every
        // move. The event is still passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //触摸操作，收起输入框
            UITool.hideInput(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated so subclasses overriding setStatusBar can style views
        // that now exist. The base version does nothing.
        setStatusBar();
    }

    protected void setStatusBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The welcome screen is skipped, so a pending ad click waits until a later screen resumes.
        boolean isWelcomeAct = this instanceof WelcomeActivity;

        if (!isWelcomeAct && null != VVPApplication.instance.adClickEvent) {

            handleAdClick(VVPApplication.instance.adClickEvent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onAppStartFromSleep() {
        adIsShow = handleAdActivity();
    }

    protected boolean handleAdActivity() {
        Intent intent = getIntent();

        boolean isQR = intent.getBooleanExtra("START_FROM_QR", false);
        boolean isNotification = intent.getBooleanExtra("START_FROM_NOTIFICATION", false);

        // A launch from a QR code or a notification never shows an ad and returns false.
        if (isNotification || isQR) return false;

        int appStart;
        // The flag is consumed here, so only the first call after a cold start sees appStart 1 and
        // the reOpen rule applies once.
        if (VVPApplication.instance.appStart) {
            appStart = 1;
            VVPApplication.instance.appStart = false;
        } else {
            appStart = 0;
        }

        boolean adIsShow = false;
        List<AppInfoBean.AdvertisementBean> adList = VVPApplication.instance.appInfo.appAdList;

        if (adList != null && !adList.isEmpty()) {
            int adIndex = FunctionPreference.getAppAdIndex();
            long adTime = FunctionPreference.getAppAdTime();

            int reOpen = VVPApplication.instance.appInfo.adConfig.reOpen; //APP冷重启，是否展示广告  1：展示
            int bgCall = VVPApplication.instance.appInfo.adConfig.bgCall; //是否按间隔时长展示广告  1：展示

            //每次打开app后，追加间隔时长，超过设定时长后，再次打开app，弹框
            long bgDuration = VVPApplication.instance.appInfo.adConfig.bgDuration; // 单位：小时

            // Wraps the stored index, e.g. with 3 ads a stored index of 3 becomes 0.
            if (adIndex > adList.size() - 1) {
                adIndex = 0;
            }

            long now = System.currentTimeMillis();

            // The cold-start rule is checked first. The interval rule is only tried when that rule
            // did not already choose to show.
            if (reOpen == 1 && appStart == 1) {
                adIsShow = true;
            }

            if (!adIsShow && bgCall == 1) {
                // Converts elapsed milliseconds to hours, e.g. 9,000,000 ms gives 2.5. With
                // bgDuration 2 that exceeds the limit and shows an ad. The test is strict, so
                // exactly 2.0 does not.
                float duration = (now - adTime) / 3600f / 1000f;//划分为小时
                if (duration > bgDuration) {
                    adIsShow = true;
                }
            }

            if (adIsShow) {
                AppInfoBean.AdvertisementBean data = adList.get(adIndex);
                // Saves the time and the next index so the interval counts from now and the next
                // showing uses the next ad. The saved index may equal the list size and is wrapped
                // on the next call.
                FunctionPreference.setAppAdTime(System.currentTimeMillis());
                FunctionPreference.setAppAdIndex(++adIndex);

                Intent adIntent = new Intent(this, AppAdActivity.class);
                adIntent.putExtra("KEY_DATA", data);
                startActivity(adIntent);
                // Zero animations make the ad screen appear with no transition.
                overridePendingTransition(0, 0);
            }
        }
        return adIsShow;
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's queued requests before the activity is torn down.
        VVPApplication.instance.cancelReqQueue(volleyTag);

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        VVPApplication.instance.blackCat();

        volleyTag = StringUtil.volleyTag(getClass());
        //init global toast
        initGlobalToast();
    }
    
    private void handleAdClick(AppAdClickEvent event){
        adLinkClick(event);
    }

    public void adLinkClick(AppAdClickEvent event) {
        if (null == event) return;
        // The stored event is cleared before dispatch, so onResume handles it only once.
        VVPApplication.instance.adClickEvent = null;
        if (this instanceof BookHouseActivity) {
            BookHouseActivity activity = (BookHouseActivity) this;
            String scheme = getString(R.string.app_scheme);
            // Links using the app's own scheme go to the QR-string handler when in book-house
            // mode. Any other link is opened as a URL. For activity types other than these two,
            // the event is cleared and nothing is opened.
            if (activity.isBookHouseAct() && !TextUtils.isEmpty(event.linkUrl) && event.linkUrl.startsWith(scheme + "://")) {
                activity.handleQRStringResult(event.linkUrl, true);
            } else {
                activity.openUrl(event.linkUrl);
            }
        } else if(this instanceof VVPTokenActivity){
            VVPTokenActivity tokenActivity = (VVPTokenActivity) this;
            tokenActivity.openUrl(event.linkUrl);
        }
    }

    @SuppressLint("ShowToast")
    private void initGlobalToast() {
        commonToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        commonToast.setGravity(Gravity.CENTER,0,0);
        commonToast.setDuration(Toast.LENGTH_SHORT);
        // The child-view lookup is wrapped so a failure only prints the trace. The toast stays
        // usable with its default text alignment.
        try {
            ViewGroup viewGroup = (ViewGroup) commonToast.getView();
            TextView messageTextView = (TextView) viewGroup.getChildAt(0);
            messageTextView.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * error toast
     */
    public void errToastNetwork() {
        showToast(R.string.sts_14022);
    }

    public void errToastSystem() {
        showToast(R.string.sts_14023);
    }

    
    public void showToast(@StringRes int id) {
        showToast(getString(id));
    }

    public void showToast(final String text) {
        // Posted to the UI thread so callers on worker threads, such as the request executor, can
        // use it.
        runOnUiThread(() -> {
            commonToast.setText(text);
            commonToast.show();
        });
    }
    
    public void showToastBottom(int resId){
        runOnUiThread(() ->{
            commonToast.setText(resId);
            // Moves the shared toast to the bottom, 136 pixels up from the edge.
            commonToast.setGravity(Gravity.BOTTOM,0, 136);
            commonToast.setDuration(Toast.LENGTH_SHORT);
            commonToast.show();
        });
    }

    public void showImgToast(@StringRes int id, boolean status) {
        showImgToast(getString(id), status);
    }

    public void showImgToast(final String text, final boolean status) {
        runOnUiThread(() -> {
            // Builds a fresh toast each call from the custom layout. The status flag picks the
            // success or failure icon.
            Toast toast = new Toast(VVPADBaseActivity.this);
            View view = LayoutInflater.from(VVPADBaseActivity.this).inflate(R.layout.layout_toast, null);
            TextView toastTv = view.findViewById(R.id.tv_toast);
            ImageView toastIv = view.findViewById(R.id.iv_toast);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toastTv.setText(text);
            if (status) {
                toastIv.setImageResource(R.mipmap.ic_pay_toast_success);
            } else {
                toastIv.setImageResource(R.mipmap.ic_pay_toast_fail);
            }
            toast.show();
        });
    }

    public void showNoImgToast(@StringRes int id) {
        runOnUiThread(() ->{
            Toast toast = new Toast(VVPADBaseActivity.this);
            View view = LayoutInflater.from(VVPADBaseActivity.this).inflate(R.layout.layout_toast_no_img, null);
            TextView toastTv = view.findViewById(R.id.tv_toast);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toastTv.setText(id);
            toast.show();
        });
    }

    /**
     * 更新点赞情况
     */
    public boolean clickNewsUp(int idx,int likeCnt) {
        // Returns true once the request is handed off, not when it succeeds. The like is sent with
        // type 1.
        if (RequestWorker.networkIsAvailable()) {
            sendNewsCnt(idx,likeCnt, 1);
            return true;
        } else {
            errToastNetwork();
        }
        return false;
    }

    public void sendNewsCnt(final int idx, final int likeCnt, final int type) {
        // Runs on the application's apiService executor. The callback is empty so the response is
        // ignored, and any thrown exception is only logged.
        VVPApplication.instance.apiService.execute(() -> {
            try {
                RequestWorker.saveNewLikeCnt(volleyTag, idx, new APIRequestFinish() {

                    @Override
                    public void onUiRequestComplete(APIRequestTask task, BaseResponse response) {

                    }
                }, likeCnt, type);
            } catch (Exception e) {
                LogTool.error(e);
            }
        });
    }

    /**
     * Subclasses must supply these database hooks.
     */
    protected abstract void closeDB();

    protected abstract void openDB();

    /**
     * 匹配网址参数进行分享
     *
     * @param entity 网址所携带的参数实体类
     * @return 是否有网络
     */
    public boolean clickNewsShare(WebUrlEntity entity) {
        // Unpacks the entity's fields into the general overload.
        return clickNewsShare(entity.serviceId, entity.serviceType, entity.summary,
                entity.imgUrl, entity.title, entity.type, entity.accessUrl);
    }
    
    public boolean clickNewsShareForSpecialColumn(WebUrlEntity entity) {
        String fromTitle = entity.from;
        // The share summary comes from the entity's from field and falls back to its title when
        // that is empty.
        if (TextUtils.isEmpty(fromTitle)) {
            fromTitle = entity.title;
        }
        return clickNewsShare(entity.serviceId, entity.serviceType, fromTitle,
                entity.imgUrl, entity.title, entity.type, entity.accessUrl);
    }

    /**
     * 匹配网址参数进行分享
     *
     * @return 是否有网络
     */
    public boolean clickNewsShare(int serviceId, int serviceType, String summary, String imgUrl, String title, int type, String accessUrl) {
        if (RequestWorker.networkIsAvailable()) {
            //分享非话题内容
            DialogFragmentWorker.showShareDialog(getSupportFragmentManager()
                    , true
                    , serviceId
                    , serviceType
                    , -1
                    , null
                    , -1
                    , -1
                    , summary
                    , imgUrl
                    , title
                    , 0
                    , 0
                    , type
                    , accessUrl
                    , 0);
            return true;
        } else {
            errToastNetwork();
        }

        return false;
    }

    /**
     * 文章内用户点击评论
     */
    public void clickNewsComment(WebUrlEntity entity) {
        
    }

}
