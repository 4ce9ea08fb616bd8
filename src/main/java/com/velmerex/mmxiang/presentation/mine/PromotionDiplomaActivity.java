/*
 * Shows a promotion diploma for one user in one activity and lets them share it. onCreate reads
 * the activity and user ids from the launching Intent and calls loadCertification. That method
 * fetches the certification result on the io scheduler, and bindResult fills the views on the main
 * thread. The share menu item shares at once when a certificate URL is known. Otherwise it
 * captures the diploma layout as a PNG, uploads it with the two ids, stores the returned URL and
 * then opens the share dialog. Both request subscriptions go into one CompositeSubscription, which
 * onDestroy unsubscribes.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.CertificationResult;
import com.velmerex.mmxiang.data.bean.CertificationUrl;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.share.ShareDialogFragment;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.DateUtil;
import com.velmerex.mmxiang.util.FileUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.File;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 晋级文凭
 */
public class PromotionDiplomaActivity extends PushEnabledActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; the ViewBinder writes these fields directly, so they
     * stay package-visible.
     */
    @BindView(R.id.iv_diploma_user_head)
    ImageView ivDiplomaUserHead;
    @BindView(R.id.tv_diploma_content)
    TextView tvDiplomaContent;
    @BindView(R.id.tv_diploma_nationwide_ranking)
    TextView tvDiplomaNationwideRanking;
    @BindView(R.id.tv_diploma_area_ranking)
    TextView tvDiplomaAreaRanking;
    @BindView(R.id.tv_diploma_organization)
    TextView tvDiplomaOrganization;
    @BindView(R.id.tv_diploma_user_name)
    TextView tvDiplomaUserName;
    @BindView(R.id.iv_diploma_user_gender)
    ImageView ivDiplomaUserGender;
    @BindView(R.id.tv_diploma_user_age)
    TextView tvDiplomaUserAge;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;
    private rx.subscriptions.CompositeSubscription subscriptions;
    private long userId;
    private long activityId;
    /**
     * Starts null and is set from the loaded result or from the upload reply; the share item
     * checks whether it is empty to choose between capture-and-upload and sharing directly.
     */
    private String certificateUrl;
    private long resultId;
    /**
     * pictureUrl and entryName are copied from the loaded result and become the share dialog's
     * image and the start of its title.
     */
    String pictureUrl;
    String entryName;
    /**
     * Looked up by id in onCreate rather than bound; its drawing cache is the image that gets
     * uploaded.
     */
    private RelativeLayout diplomaLayout;

    /**
     * The extra keys must match the ones onCreate reads; a missing extra becomes 0 there.
     */
    public static Intent createIntent(Context context, long activityId,
                                      long userId) {
        Intent intent = new Intent(context, PromotionDiplomaActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("userId", userId);
        return intent;
    }

    /**
     * Stores the fields the share flow needs before filling the views, so a later share click uses
     * this result's URL, id, picture and name. The picture, entry form, activity, organizer and
     * competition area read here must all be present.
     */
    private void bindResult(CertificationResult result) {
        certificateUrl = result.getCertificate_url();
        resultId = result.getId();
        pictureUrl = result.getPicture().getPicture_url();
        entryName = result.getEntry_form().getName();
        Glide.with(this).load(result.getPicture().getPicture_url()).transform(new CircleTransformation(this)).placeholder(R.drawable
                .export_head_icon_default).into
                (ivDiplomaUserHead);
        tvDiplomaUserName.setText(result.getEntry_form().getName());
        // Gender 1 selects the boy icon; any other value, including 0, selects the girl icon.
        if (result.getEntry_form().getGender() == 1) {
            ivDiplomaUserGender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rank_icon_boy));
        } else {
            ivDiplomaUserGender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rank_icon_girl));
        }
        String age;
        try {
            // Any failure to parse the birth date, including a missing one, is caught and leaves
            // the age text empty rather than stopping the bind; a birth date 30 years back yields
            // "30岁".
            Date birthDay = DateUtil.isoFormat.get().parse(result.getEntry_form().getBirth_date());
            age = DateUtil.getAge(birthDay) + "岁";
        } catch (Exception e1) {
            e1.printStackTrace();
            age = "";
        }
        tvDiplomaUserAge.setText(age);
        // The leading spaces indent the first line of the certificate text, and the vote count is
        // appended as a plain number.
        String content = "    恭喜您在“" + result.getActivity().getName() + "”共计获得" +
                result
                        .getVote_count() + "票，成绩优异，荣获";
        tvDiplomaContent.setText(content);
        // With rank 3 and area rank 1 in an area named A, the two views read "全国-第3名 " and "A-第1名
        // ".
        tvDiplomaNationwideRanking.setText("全国-第" + result.getRank() + "名 ");
        tvDiplomaAreaRanking.setText(result.getCompetition_area().getName() + "-第" +
                result.getArea_rank() + "名 ");
        tvDiplomaOrganization.setText(result.getActivity().getOrganizer().getName());
    }

    /**
     * Sends the screenshot as the multipart parts image, activity_id and user_id, with both ids as
     * decimal strings. The request runs on the io scheduler and its callbacks run on the main
     * thread.
     */
    private void uploadDiploma(final File file) {
        RequestBody diplomaBody = RequestBody.create(MediaType.parse("image/png"), file);
        Subscription subscription = DataApi.uploadCertification(MultipartBody.Part
                        .createFormData
                                ("image",
                                        file
                                                .getName
                                                        (),
                                        diplomaBody),
                MultipartBody.Part
                        .createFormData
                                ("activity_id",
                                        activityId
                                                + ""),
                MultipartBody.Part
                        .createFormData
                                ("user_id",
                                        userId +
                                                ""))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new rx.Subscriber<CertificationUrl>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (e instanceof APIException) {
                            // API code -100 opens the non-cancelable session dialog; other API
                            // errors show the server's message, and any other error shows the
                            // common network error text.
                            if (((APIException) e).getCode() == -100) {
                                showLoginExpiredDialog();
                            } else {
                                ToastUtil.showShort(e.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string
                                    .error_network_common));
                        }
                    }

                    @Override
                    public void onNext(CertificationUrl result) {
                        certificateUrl = result.getData();
                        // The local PNG is deleted only after a successful upload; after an error
                        // it stays in the cache, so the next share attempt finds it and uploads it
                        // without redrawing.
                        FileUtil.deleteFile(file);
                        shareDiploma();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Opens the share dialog with type 3, the result id, user id, certificate URL and picture; the
     * title is the entrant's name followed by a fixed phrase.
     */
    private void shareDiploma() {
        String title = entryName + "晋级成功！来看看文凭！";
        com.zchu.log.Logger.d((Object) ("url:" + certificateUrl));
        ShareDialogFragment.newInstance(3, resultId, userId,
                certificateUrl, title, pictureUrl, "").show(getSupportFragmentManager(), "");
    }

    /**
     * The file name is keyed by activityId and userId. A non-empty file already in the cache is
     * uploaded as is, without redrawing the layout.
     */
    private void saveDiplomaScreenshot() {
        // With the drawing cache enabled, getDrawingCache returns the layout's current rendering
        // as a bitmap, taken here on the main thread before any work moves off it.
        diplomaLayout.setDrawingCacheEnabled(true);
        final Bitmap bitmap = diplomaLayout.getDrawingCache();
        final String fileName = activityId + "_" + userId + "screen.png";
        final File file = new File(AppConfig.cacheDir + File.separator + fileName);
        if (file.exists() && file.length() > 0) {
            uploadDiploma(file);
        } else {
            // The PNG is written on a plain background thread, which then starts the upload; the
            // upload's callbacks still reach the main thread through observeOn.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    File screenFile = FileUtil.saveBitmap(AppConfig.cacheDir + File.separator + fileName, bitmap);
                    uploadDiploma(screenFile);
                }
            });
            thread.start();
        }
    }

    /**
     * Built once and reused; because it is not cancelable, back press does not dismiss it.
     */
    public void showLoginExpiredDialog() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    /**
     * Built once and reused; not cancelable, so the screen stays blocked until hideLoading runs.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Shows the blocking dialog and then fetches the result; both success and error hide the
     * dialog before doing anything else.
     */
    public void loadCertification() {
        showLoading();
        Subscription subscription = DataApi.getCertificationResult(activityId, userId)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new rx.Subscriber<CertificationResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                com.zchu.log.Logger.d(e);
                                hideLoading();
                                // Same split as the upload errors: -100 opens the session dialog,
                                // other API errors toast the server's message, and anything else
                                // toasts the network text.
                                if (e instanceof APIException) {
                                    if (((APIException) e).getCode() == -100) {
                                        showLoginExpiredDialog();
                                    } else {
                                        ToastUtil.showShort(e.getMessage());
                                    }
                                } else {
                                    ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string
                                            .error_network_common));
                                }
                            }

                            @Override
                            public void onNext(CertificationResult result) {
                                hideLoading();
                                bindResult(result);
                            }
                        });
        subscriptions.add(subscription);
    }

    /**
     * Time in milliseconds of the last accepted share click; the starting 0 lets the first click
     * through.
     */
    private long lastShareClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_diploma);
        ButterKnife.bind(this);
        // Found after ButterKnife.bind, so the content view is already set when it is looked up.
        diplomaLayout = (RelativeLayout) findViewById(R.id.rl_diploma);
        // deal with toolbar
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "晋级文凭");
        StatusBarHelper.setup(this);

        // Missing extras default to 0.
        userId = getIntent().getLongExtra("userId", 0l);
        activityId = getIntent().getLongExtra("activityId", 0l);
        // Created before loadCertification, which adds its subscription to it.
        subscriptions = new rx.subscriptions.CompositeSubscription();
        loadCertification();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                long currentClickTime = new Date().getTime();
                // Clicks within 1500 ms of the last accepted one are dropped. With an accepted
                // click at 10000, one at 11200 is ignored and one at 11600 runs. Only accepted
                // clicks move the timestamp.
                if (currentClickTime - lastShareClickTime > 1500) {
                    lastShareClickTime = currentClickTime;
                } else {
                    return false;
                }
                // An empty URL means nothing has been uploaded yet, so the layout is captured and
                // uploaded first, and shareDiploma runs later from the upload's onNext.
                if (TextUtils.isEmpty(certificateUrl))
                    saveDiplomaScreenshot();
                else
                    shareDiploma();
                // Returning false lets the menu framework go on with its normal handling of the
                // item.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes pending requests so callbacks don't touch views after destroy; an upload the
        // screenshot thread adds later is unsubscribed at once.
        if (subscriptions != null) subscriptions.unsubscribe();

        super.onDestroy();
    }
}
