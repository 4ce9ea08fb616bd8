/*
 * Lets the user pick one video, saves a frame of it as a PNG thumbnail, and publishes the video,
 * the thumbnail, the duration in seconds and a caption through the presenter. The picker result
 * sets videoDuration and videoPath on the main thread, then fills thumbnail and thumbnailFile on a
 * background thread. The publish menu item checks both videoPath and thumbnailFile, so publishing
 * can only start after that thread has saved the file. The thumbnail file is deleted after a
 * successful publish and when the activity is destroyed.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.FileUtil;
import com.velmerex.mmxiang.util.SdkUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;

public class SendVideoDynamicActivity extends BaseActivity implements SendVideoContract.SendVideoView {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    @BindView(R.id.iv_select_video)
    ImageView ivSelectVideo;


    /**
     * Whole seconds as text, for example "65" for a 65-second clip.
     */
    private String videoDuration;
    private String videoPath;
    private Bitmap thumbnail;
    /**
     * Set from the background thread in onActivityResult; publishing stays blocked while it is
     * null.
     */
    private File thumbnailFile;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;
    @BindView(R.id.iv_player)
    ImageView ivPlayer;

    private void initListeners() {
        ivSelectVideo.setOnClickListener(new ClickListener());
        ivPlayer.setOnClickListener(new ClickListener());
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the count against 50, for example "12/50" after twelve characters;
                // this watcher does not cut longer text.
                tvInputNum.setText(etInput.getText().length() + "/" + 50);
            }
        });
    }

    /**
     * 取视频中的一帧画面作为缩略图
     *
     * @param videoPath 视频的路径
     * @return 视频中一帧的Bitmap
     */
    public Bitmap getVideoFrame(String videoPath) {
        // Reads the video from a file path; with no time argument, getFrameAtTime lets the
        // retriever pick a representative frame.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        return media.getFrameAtTime();
    }

    @Override
    public SendVideoContract.SendVideoPresenter createPresenter() {
        return new SendVideoPresenterImpl();
    }

    @Override
    public void onPublishSuccess() {
        ToastUtil.showLong("视频审核通过后会自动发布");
        if (thumbnailFile != null) {
            FileUtil.deleteFile(thumbnailFile);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1 is the request code that openVideoPicker uses.
                case 1:
                    if (data != null) {

                        Uri uri = data.getData();

                        String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};

                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read, because the picker returns a single
                            // video.
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                            long durationLong = cursor.getLong(cursor.getColumnIndex(proj[1]));
                            // MediaStore gives milliseconds. Values over 1000 become seconds
                            // (65000 becomes 65), while 1000 or less is kept as it is.
                            if (durationLong > 1000) {
                                durationLong /= 1000;
                            }
                            MediaPlayer mp = new MediaPlayer();
                            try {
                                mp.setDataSource(path);
                                mp.prepare();
                                // MediaPlayer's duration takes priority; -1 means it has none, and
                                // then the MediaStore value is used.
                                int duration = mp.getDuration();
                                if (duration == -1) {
                                    videoDuration = durationLong + "";
                                } else {
                                    // Converts milliseconds to whole seconds by integer division,
                                    // so 65432 gives "65".
                                    videoDuration = (duration / 1000) + "";
                                }
                                mp.release();

                            } catch (IOException e) {
                                e.printStackTrace();
                                // If the file cannot be opened for playback, the MediaStore
                                // duration still supplies a value.
                                videoDuration = durationLong + "";
                            }


                            cursor.close();

                            // 100 * 1024 * 1024 is 104857600 bytes. Returning here leaves
                            // videoPath unset, so a file that is too large cannot be published.
                            if (FileUtil.getFileSize(path) > 100 * 1024 * 1024) {
                                ToastUtil.showShort("上传文件过大");
                                return;
                            }

                            com.zchu.log.Logger.d("videoDuration:" + videoDuration + ":" + path + ":" + "");
                            videoPath = path;
                            // Grabbing and saving the frame runs off the main thread. The view
                            // update is posted back with runOnUiThread, because views may only be
                            // changed on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    thumbnail = getVideoFrame(path);
                                    // The name is cut at its first dot, so "clip.mp4" gives
                                    // "clip.png" in the cache directory.
                                    String videoName = FileUtil.getFileName(path).split("\\.")[0];
                                    videoName += ".png";
                                    thumbnailFile = FileUtil.saveBitmap(AppConfig.cacheDir + File.separator + videoName, thumbnail);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivSelectVideo.setImageBitmap(thumbnail);
                                            // The play overlay appears together with the
                                            // thumbnail, after videoPath has been set.
                                            ivPlayer.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }).start();

                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press (it returns true), the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_video);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "发视频");
        StatusBarHelper.setup(this);
        initListeners();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.publish, menu);
        MenuItem item = menu.findItem(R.id.action_publish);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both must be set: videoPath once the size check passes and thumbnailFile once
                // the background save finishes. The caption is trimmed before sending.
                if (!TextUtils.isEmpty(videoPath) && thumbnailFile != null) {
                    ((SendVideoContract.SendVideoPresenter) getPresenter()).sendVideoDynamic(new File(videoPath), thumbnailFile, videoDuration, etInput.getText().toString().trim());
                } else {
                    ToastUtil.showShort("请选择视频");
                    return false;
                }
                // Returns false in both branches, so the click is not consumed and normal menu
                // handling goes on.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        if (thumbnailFile != null) {
            FileUtil.deleteFile(thumbnailFile);
        }
        thumbnail = null;
        thumbnailFile = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing preview when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to VideoPermissionHelper together with this activity.
        VideoPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    /**
     * Package-visible rather than private, so other classes in this package can start the picker.
     */
    void openVideoPicker() {
        Intent intent;
        // Before KitKat, a GET_CONTENT request for any video type is used. From KitKat on, the
        // picker reads the external video store, whose rows onActivityResult queries for DATA and
        // DURATION.
        if (SdkUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);

    }

    @Override
    public void onPublishError() {
        ToastUtil.showShort("发布失败了");
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            // Created once and reused. It is not cancelable, so the user cannot dismiss it while
            // the presenter is working.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onTokenExpired() {
        if (loginExpiredDialog == null) {
            // Created once and reused. It is not cancelable, so the user has to act on the dialog
            // itself.
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_select_video:
                    // Picking is offered only while no video has been chosen; once one is
                    // accepted, this tap does nothing.
                    if (TextUtils.isEmpty(videoPath)) {
                        VideoPermissionHelper.checkAndStart(SendVideoDynamicActivity.this);
                    }
                    break;
                case R.id.iv_player:
                    // Plays the chosen file full screen.
                    JCVideoPlayerStandard.startFullscreen(SendVideoDynamicActivity.this, JCVideoPlayerStandard.class, videoPath);
                    break;
            }
        }
    }
}
