/*
 * Runs the third step of an activity application: the user watches an example video, picks a video
 * of their own, gives it a title and submits it with question answers and acting experience read
 * from the local database. The form's state lives in an ApplyActive row keyed by activity and
 * user. That row is loaded each time the fragment becomes visible and written back when a video is
 * processed or the title is committed. A picked video comes back through onActivityResult and is
 * checked for size and duration; processSelectedVideo then makes its thumbnail on a worker thread.
 * Commit builds JSON strings for questions and careers and hands them to the presenter, and the
 * contract callbacks report the outcome.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.body.CareersBody;
import com.velmerex.mmxiang.data.body.QuestionsBody;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.user.ActiveQuestion;
import com.velmerex.mmxiang.data.db.user.ApplyActive;
import com.velmerex.mmxiang.data.db.user.ApplyActiveTableDao;
import com.velmerex.mmxiang.data.db.user.QuestionOption;
import com.velmerex.mmxiang.data.db.user.QuestionsTableDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.util.FileUtil;
import com.velmerex.mmxiang.util.SdkUtil;
import com.velmerex.mmxiang.util.ToastUtil;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApplyThirdFragment extends BaseFragment implements ApplyThirdContract.ApplyThirdContractView {
    /**
     * Request code passed to startActivityForResult in pickVideo and matched in onActivityResult
     * to recognise the video pick.
     */
    private static final int SELECT_VIDEO = 4;

    @BindView(R.id.apply_example_Player)
    JCVideoPlayerStandard mApplyExamplePlayer;
    @BindView(R.id.tv_user_apply_headline)
    TextView mTvUserApplyHeadline;
    @BindView(R.id.et_apply_video_title)
    EditText mEtApplyVideoTitle;
    @BindView(R.id.apply_upload_Player)
    JCVideoPlayerStandard mApplyUploadPlayer;
    @BindView(R.id.iv_picture)
    ImageView mIvPicture;
    @BindView(R.id.iv_upload_video)
    ImageView mIvUploadVideo;
    @BindView(R.id.tv_afresh_upload)
    TextView mTvAfreshUpload;
    @BindView(R.id.bt_apply_three_last_step)
    Button btLastStep;

    @BindView(R.id.bt_apply_commit)
    Button btApplyCommit;

    /**
     * Written by the worker thread in processSelectedVideo and read by the title watcher, which
     * only enables commit once both are set.
     */
    private Bitmap videoThumbnail;
    private File thumbnailFile;
    /**
     * activeId, videoPicture, videoUrl and forbiddenUpdate come from the arguments built in
     * newInstance and are read back in onViewCreated.
     */
    private long activeId;

    private String videoPath;
    public StepListener stepListener;

    private String videoPicture;
    private String videoUrl;
    /**
     * When true, onViewCreated disables the title and upload controls and adds no title watcher,
     * and processSelectedVideo skips enabling commit, so nothing in this class enables the commit
     * button.
     */
    private boolean forbiddenUpdate;
    /**
     * Length of the picked video in seconds, stored into the row by processSelectedVideo.
     */
    private long videoDuration;

    private Dialog commitDialog;
    private Dialog loginDialog;
    /**
     * Row for this activity and user, set by loadApplyActive. showUploadedVideo,
     * processSelectedVideo and the commit branch dereference it without a check.
     */
    private ApplyActive applyActive;
    private ApplyActiveTableDao applyActiveDao;

    /**
     * Packs the four values into the arguments bundle under fixed keys; onViewCreated reads them
     * back with the same keys.
     */
    public static ApplyThirdFragment newInstance(long activeId, String videoPicture, String videoUrl, boolean forbiddenUpdate) {
        ApplyThirdFragment applyThirdFragment = new ApplyThirdFragment();
        Bundle args = new Bundle();
        args.putLong("activeId", activeId);
        args.putString("videoPicture", videoPicture);
        args.putString("videoUrl", videoUrl);
        args.putBoolean("forbiddenUpdate", forbiddenUpdate);
        applyThirdFragment.setArguments(args);
        return applyThirdFragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Looks the row up by activity id and current user id. When none exists it inserts a fresh one
     * holding just those two keys, so callers always get a stored row back. It also caches the DAO
     * used by the later writes.
     */
    public ApplyActive loadApplyActive() {
        applyActiveDao = AppContext.getInstance().getApplyActiveTableDao();
        long userId = UserManager.getInstance().getUserId();
        applyActive = applyActiveDao.queryBuilder()
                .where(ApplyActiveTableDao.Properties.activityId.eq(activeId)
                        , ApplyActiveTableDao.Properties.userId.eq(userId))
                .build().unique();
        if (applyActive == null) {
            applyActive = new ApplyActive();
            applyActive.activityId = activeId;
            applyActive.userId = userId;
            applyActiveDao.insertOrReplace(applyActive);
        }
        return applyActive;
    }

    public ApplyThirdContract.ApplyThirdContractPresenter newPresenter() {
        return new ApplyThirdPresenter();
    }

    void pickVideo() {
        Intent pickVideoIntent;
        if (SdkUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
            pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickVideoIntent.setType("video/*");
        } else { // 4.4以上
            pickVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(pickVideoIntent, SELECT_VIDEO);
    }

    @Override
    public void showSubmitSuccess() {
        // Runs after a finished submit: shows the success toast and closes the activity.
        ToastUtil.showShort("提交成功");
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 是否选择，没选择就不会继续
            switch (requestCode) {
                case SELECT_VIDEO:
                    if (data != null) {
                        Uri selectVideoUri = data.getData();

                        String[] videoColumns = {
                                MediaStore.Video.VideoColumns.DATA,
                                MediaStore.Video.VideoColumns.DURATION};
                        // Asks the content resolver for the file path and duration of the chosen
                        // URI; a null cursor ends handling with nothing picked.
                        Cursor cursor = getActivity().getContentResolver().query(selectVideoUri, videoColumns, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read; the picked URI refers to a single video.
                            // An empty result or one without a path picks nothing.
                            int pathIndex = cursor.getColumnIndex(videoColumns[0]);
                            if (!cursor.moveToFirst() || pathIndex < 0 || cursor.isNull(pathIndex)) {
                                cursor.close();
                                break;
                            }
                            String videoPath = cursor.getString(cursor.getColumnIndex(videoColumns[0]));
                            long videoDuration = cursor.getLong(cursor.getColumnIndex(videoColumns[1]));
                            // The stored duration is turned into seconds only when above 1000:
                            // 65000 becomes 65, while 900 stays 900. This value is only a fallback
                            // for the MediaPlayer reading below.
                            if (videoDuration > 1000) videoDuration /= 1000;
                            //创建mediaplayer对象
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                //根据指定的路径，调用setDataSource
                                mediaPlayer.setDataSource(videoPath);
                                //缓冲
                                mediaPlayer.prepare();
                                // MediaPlayer reports milliseconds, or -1 when unknown. A known
                                // 65432 becomes 65 seconds; otherwise the cursor value is kept,
                                // and the same fallback applies when preparing the file throws.
                                int duration = mediaPlayer.getDuration();
                                //时长不可用时使用查询到的时长
                                if (duration == -1) {
                                    this.videoDuration = videoDuration;
                                } else {
                                    this.videoDuration = duration / 1000;

                                }
                                mediaPlayer.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                                this.videoDuration = videoDuration;
                            }
                            cursor.close();
                            // Files above 100 * 1024 * 1024 = 104857600 bytes are rejected before
                            // videoPath is assigned, so the field keeps its previous value and no
                            // thumbnail is made.
                            if (FileUtil.getFileSize(videoPath) > 100 * 1024 * 1024) {
                                ToastUtil.showShort("上传文件过大");
                                return;
                            }
                            com.zchu.log.Logger.d("videoDuration:" + this.videoDuration);

                            // The path goes into the field before processing because the worker
                            // thread reads videoPath rather than taking a parameter.
                            this.videoPath = videoPath;
                            processSelectedVideo();

                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission outcomes are handed to ApplyThirdPermissionHelper along with this fragment,
        // the same helper the upload clicks use to request storage access.
        ApplyThirdPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activeId = getArguments().getLong("activeId");
        forbiddenUpdate = getArguments().getBoolean("forbiddenUpdate");
        videoPicture = getArguments().getString("videoPicture");
        videoUrl = getArguments().getString("videoUrl");
        // Binding comes after the arguments are read and before any view is touched, since the
        // disabling below uses the bound fields.
        ButterKnife.bind(this, view);
        if (forbiddenUpdate) {
            mEtApplyVideoTitle.setEnabled(false);
            mIvPicture.setEnabled(false);
            mIvUploadVideo.setEnabled(false);
            mTvAfreshUpload.setEnabled(false);
        }
        // Commit starts disabled in every case; only the title watcher and processSelectedVideo
        // enable it.
        btApplyCommit.setEnabled(false);
        if (!forbiddenUpdate) {
            mEtApplyVideoTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A non-empty title enables commit when the saved row already has both a
                    // picture path and a video path, or when a thumbnail has been produced in this
                    // fragment; an empty title always disables it. Typing before any video exists
                    // leaves commit disabled.
                    if (s.length() > 0) {
                        //有重新选择过视频
                        if (applyActive != null && !TextUtils.isEmpty(applyActive.videoPictureUrl) && !TextUtils.isEmpty(applyActive.videoUrl)) {
                            btApplyCommit.setEnabled(true);
                            return;
                        }
                        //已在本地做过处理，生成缩略图
                        if (videoThumbnail != null && thumbnailFile != null)
                            btApplyCommit.setEnabled(true);
                    } else {
                        btApplyCommit.setEnabled(false);
                    }
                }
            });
        }
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    @Override
    public void showVideo(String videoPicture, String videoUrl) {
        // Receives the example video's picture and URL. They are kept so a later visibility change
        // sets up the player without asking the presenter again.
        this.videoPicture = videoPicture;
        this.videoUrl = videoUrl;
        initExamplePlayer();
    }

    private void initExamplePlayer() {
        // Sets up the example player with the URL and loads the picture into its thumbnail with
        // Glide, centre-cropped, showing a solid colour until the image arrives.
        mApplyExamplePlayer.setUp(videoUrl, 0);
        Glide.with(this)
                .load(videoPicture)
                .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorpartinglineactive)))
                .centerCrop()
                .into(mApplyExamplePlayer.thumbImageView);

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Each time the page becomes visible, the row is reloaded and any saved video and title
        // are shown. The example is requested from the presenter only while its picture or URL is
        // still empty.
        if (visible) {
            loadApplyActive();
            //oldVideo
            showUploadedVideo();
            if (TextUtils.isEmpty(videoPicture) || TextUtils.isEmpty(videoUrl)) {
                ((ApplyThirdContract.ApplyThirdContractPresenter) getPresenter()).loadActiveDetail(activeId);
            } else {
                initExamplePlayer();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_third_fragment;
    }

    /**
     * 提取视频帧，获取缩略图
     *
     * @param videoPath 视频地址
     */
    public Bitmap extractFrame(String videoPath) {
        // getFrameAtTime with no time argument lets Android choose a representative frame;
        // setDataSource throws when the path cannot be opened.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        return media.getFrameAtTime();
    }

    @Override
    public void hideLoading() {
        // The loading dialog only exists once a commit has started, so before that this does
        // nothing.
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
    }

    @Override
    public void showSubmitFailed() {
        // After a failed submit a video picked here is processed again. This regenerates the
        // thumbnail, saves the row and re-enables commit when a title is present; a video restored
        // from the saved row keeps its stored thumbnail.
        if (videoPath != null) processSelectedVideo();
        ToastUtil.showShort("提交失败了");
    }

    @Override
    public void showSessionExpired() {
        // The dialog is built once, cannot be cancelled, and is reused on later expiries.
        if (loginDialog == null) {
            loginDialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }

    private void showUploadedVideo() {
        // A saved video replaces both upload prompts with the upload player and its saved
        // thumbnail. A saved title fills the title field, which also updates the commit button
        // when a watcher is attached.
        if (!TextUtils.isEmpty(applyActive.videoUrl)) {
            mIvUploadVideo.setVisibility(View.GONE);
            mIvPicture.setVisibility(View.GONE);
            mApplyUploadPlayer.setUp(applyActive.videoUrl, 0, "");

            Glide.with(this)
                    .load(applyActive.videoPictureUrl)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorpartinglineactive)))
                    .into(mApplyUploadPlayer.thumbImageView);
        }
        if (!TextUtils.isEmpty(applyActive.videoTitle)) {
            mEtApplyVideoTitle.setText(applyActive.videoTitle);
        }
    }

    private void showCommitDialog() {
        // Created on first use, non-cancelable, and reused until onDestroyView clears it;
        // hideLoading dismisses it.
        if (commitDialog == null) {
            commitDialog = NavigationHelper.createLoadingDialog(getActivity());
            commitDialog.setCancelable(false);
        }
        commitDialog.show();
    }

    /**
     * 异步处理选择的视频，生成缩略图
     */
    private void processSelectedVideo() {
        // Frame extraction and the bitmap write run off the UI thread. The view updates are posted
        // back through the upload player, and are dropped once the view is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoThumbnail = extractFrame(videoPath);
                // The thumbnail name is the part of the video file name before its first dot plus
                // .png, so clip.mp4 gives clip.png and my.clip.mp4 gives my.png. The file is
                // written under the app cache directory.
                String[] split = FileUtil.getFileName(videoPath).split("\\.");
                String pictureName = split[0] + ".png";
                thumbnailFile = FileUtil.saveBitmap(AppConfig.cacheDir + File.separator + pictureName, videoThumbnail);
                // The current title, thumbnail path, video path and duration are saved together,
                // so a later visit restores them through showUploadedVideo.
                applyActive.videoTitle = mEtApplyVideoTitle.getText().toString();
                applyActive.videoPictureUrl = thumbnailFile.getAbsolutePath();
                applyActive.videoUrl = videoPath;
                applyActive.videoDuration = videoDuration;
                applyActiveDao.insertOrReplace(applyActive);
                mApplyUploadPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!forbiddenUpdate)
                            if (mEtApplyVideoTitle.getText().toString().length() > 0)
                                btApplyCommit.setEnabled(true);
                        mIvUploadVideo.setVisibility(View.GONE);
                        mIvPicture.setVisibility(View.GONE);
                        mApplyUploadPlayer.setUp(videoPath, 0, "");
                        mApplyUploadPlayer.thumbImageView.setImageBitmap(videoThumbnail);
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.iv_upload_video, R.id.tv_afresh_upload,
            R.id.bt_apply_three_last_step, R.id.bt_apply_commit})
    public void onClick(View view) {
        // Both upload controls take the same route: a storage permission request through the
        // helper, rather than opening the picker directly.
        switch (view.getId()) {
            case R.id.iv_upload_video:
                ApplyThirdPermissionHelper.requestStoragePermission(this);
                break;
            case R.id.tv_afresh_upload:
                ApplyThirdPermissionHelper.requestStoragePermission(this);
                break;
            case R.id.bt_apply_three_last_step:
                if (stepListener != null) {
                    // Step index 1 is passed to the listener; nothing happens when no listener was
                    // set.
                    stepListener.goToStep(1);
                }
                break;
            case R.id.bt_apply_commit:
                // Validation runs in order: a trimmed title is required, and the title is saved
                // even if the video check then fails. After that, the saved thumbnail and video
                // paths must both still exist on disk.
                if (TextUtils.isEmpty(mEtApplyVideoTitle.getText().toString().trim())) {
                    ToastUtil.showShort("请输入视频标题");
                    return;
                }
                applyActive.videoTitle = mEtApplyVideoTitle.getText().toString().trim();
                applyActiveDao.insertOrReplace(applyActive);
                if (TextUtils.isEmpty(applyActive.videoUrl)) {
                    ToastUtil.showShort("请上传视频");
                    return;
                }
                thumbnailFile = new File(applyActive.videoPictureUrl);
                File video = new File(applyActive.videoUrl);
                if (!thumbnailFile.exists() || !video.exists()) {
                    ToastUtil.showShort("请上传视频");
                    return;
                }
                // Every option marked selected across the activity's questions becomes its own
                // entry holding one option id. For example, question 7 with options 21 and 22
                // selected yields two entries, 7 with [21] and 7 with [22].
                List<ActiveQuestion> questions = DbManager.getInstance().getQuestionsTableDao().queryBuilder()
                        .where(QuestionsTableDao.Properties.activityId.eq(activeId)).build().list();
                QuestionsBody questionsBody = new QuestionsBody();
                List<QuestionsBody.QuestionsBean> questionsBeanList = new ArrayList<>();
                for (ActiveQuestion question : questions) {
                    List<QuestionOption> options = question.getOptions();
                    for (QuestionOption option : options) {
                        if (option.selected) {
                            QuestionsBody.QuestionsBean questionsBean = new QuestionsBody.QuestionsBean();
                            questionsBean.question_id = option.questionId;
                            List<Long> ids = new ArrayList<>();
                            ids.add(option.id);
                            questionsBean.question_value_id = ids;
                            questionsBeanList.add(questionsBean);
                        }
                    }
                }
                questionsBody.setQuestions(questionsBeanList);
                CareersBody careersBody = new CareersBody();
                List<String> careers = new ArrayList<>();
                // The careers value is sent as a one-element list, even when applyActive.actingExperience
                // is null.
                careers.add(applyActive.actingExperience);
                careersBody.setCareers(careers);
                // The presenter receives the question and career lists as JSON strings, together
                // with the row itself.
                String questionsStr = new Gson().toJson(questionsBody.getQuestions());
                String careersStr = new Gson().toJson(careersBody.getCareers());
                com.zchu.log.Logger.d(questionsStr + " : " + careersStr);
                // The loading dialog is shown before submitApply, so it is already up when a
                // result callback calls hideLoading.
                showCommitDialog();
                ((ApplyThirdContract.ApplyThirdContractPresenter) getPresenter()).submitApply(applyActive, questionsStr, careersStr);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // References to the thumbnail, its file and the loading dialog are released with the view;
        // the next commit builds a new dialog.
        videoThumbnail = null;
        thumbnailFile = null;
        commitDialog = null;
        super.onDestroyView();
    }

    /**
     * Receives the step changes this fragment requests, which are only ever step 1;
     * setStepListener installs it.
     */
    public interface StepListener {
        void goToStep(int step);
    }
}
