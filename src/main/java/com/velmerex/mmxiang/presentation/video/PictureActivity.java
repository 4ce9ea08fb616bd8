/*
 * Pages full-screen through pictures passed in an Intent, shows an "n/total" counter and saves the
 * current picture under the public Pictures directory. newIntent packs the list and the chosen
 * picture. onCreate unpacks them, opens the pager at that picture's index and updates the counter
 * on each page change. The save button hands off to SavePicturePermissionHelper, and permission
 * results are forwarded to it. savePicture builds a file name from the URL. If the file already
 * exists it reports success; otherwise it shows a blocking dialog and downloads, and both outcomes
 * dismiss that dialog.
 */
package com.velmerex.mmxiang.presentation.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.common.SchedulerProvider;
import com.velmerex.mmxiang.ui.help.SimplePagerAdapter;
import com.velmerex.mmxiang.util.FileDownloader;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class PictureActivity extends PushEnabledActivity {

    private ViewPager viewPager;
    private TextView pageNumText;
    private TextView saveText;
    private ArrayList<ResourcesBean> pictures;
    /**
     * Cached list size, used for the counter text.
     */
    private int pictureCount;
    private Dialog saveDialog;

    /**
     * The extra keys must match those read in onCreate. selectedPicture should equal an element of
     * pictureList, because onCreate finds it with indexOf.
     */
    public static Intent newIntent(Context context, ArrayList<ResourcesBean> pictureList, ResourcesBean selectedPicture) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putParcelableArrayListExtra("pictures_list", pictureList);
        intent.putExtra("current_Picture", selectedPicture);
        return intent;
    }

    private void downloadPicture(String url, final String folderPath, String fileName) {
        // The Observable is composed with SchedulerProvider.ioToMain before subscribing. The
        // callbacks dismiss saveDialog, which savePicture has already created through showLoading.
        FileDownloader.getInstance(folderPath, fileName)
                .downloadAsync(url).compose(SchedulerProvider.<File>ioToMain()).subscribe(new rx.Subscriber<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                com.zchu.log.Logger.d(e);
                ToastUtil.showShort("下载失败");
                // The dialog is non-cancelable, so it must be dismissed here too, or a failed
                // download would leave the screen blocked.
                saveDialog.dismiss();
            }

            @Override
            public void onNext(File file) {
                // Success is handled in onNext; onCompleted does nothing.
                onSuccess(file);
            }

            private void onSuccess(File file) {
                saveDialog.dismiss();
                ToastUtil.showShort("保存成功！");
            }
        });
    }

    private void showLoading() {
        if (saveDialog == null) {
            saveDialog = NavigationHelper.createLoadingDialog(this);
            saveDialog.setCancelable(false);
        }
        saveDialog.show();
    }

    void savePicture() {
        // The target folder is "meng" inside the public Pictures directory.
        String destDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "meng";
        String url = pictures.get(viewPager.getCurrentItem()).getPicture_url();
        // A null or empty URL does nothing and shows no message.
        if (!TextUtils.isEmpty(url)) {
            //判断目标文件夹是否存在，不存在就创建它
            File directory = new File(destDirectoryPath);
            if (!directory.exists()) {
                // mkdirs also creates any missing parent folders.
                directory.mkdirs();
            }
            // The last path segment becomes the name: a URL whose path ends in /img/c123 gives
            // c123.png. split drops trailing empty strings, so a URL ending in /img/ gives
            // img.png.
            String[] urlSplit = url.split("/");
            String fileName = urlSplit[urlSplit.length - 1] + ".png";
            File outputFile = new File(destDirectoryPath, fileName);
            // An existing file counts as already saved: no download, and the same toast.
            if (outputFile.exists()) {
                ToastUtil.showShort("保存成功！");
            } else {
                // The dialog is shown before the download starts, so either callback has one to
                // dismiss.
                showLoading();
                downloadPicture(url, destDirectoryPath, fileName);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageNumText = (TextView) findViewById(R.id.tv_num);
        saveText = (TextView) findViewById(R.id.tv_save);
        pictures = getIntent().getParcelableArrayListExtra("pictures_list");
        ResourcesBean startingPicture = getIntent().getParcelableExtra("current_Picture");
        // indexOf compares with ResourcesBean's equals. If no element matches, it returns -1 and
        // the counter reads "0/N".
        final int startPosition = pictures.indexOf(startingPicture);
        pictureCount = pictures.size();
        // The counter is 1-based: index 2 of 5 pictures shows "3/5".
        pageNumText.setText((startPosition + 1) + "/" + pictureCount);
        viewPager.setAdapter(new SimplePagerAdapter<ResourcesBean>(pictures) {
            @Override
            protected View createView(ViewGroup container, int position) {
                uk.co.senab.photoview.PhotoView photoView = new uk.co.senab.photoview.PhotoView(PictureActivity.this);
                // Each page is a zoomable PhotoView, scaled to fit inside the page.
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // A single tap on the photo closes the screen. The transition is
                        // overridden right after finish so the zoom animations replace the default
                        // one.
                        finish();
                        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    }
                });
                return photoView;
            }

            @Override
            protected void convert(View itemView, ResourcesBean item, int position) {
                // Glide loads the item's picture URL into the page view.
                Glide.with(PictureActivity.this).load(item.getPicture_url()).into((ImageView) itemView);
            }
        });
        // The start page is set before the listener is added, so this jump does not run
        // onPageSelected; the counter was already set above.
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

            }

            @Override
            public void onPageSelected(int position) {
                pageNumText.setText((position + 1) + "/" + pictureCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request goes through the helper's storage-permission check.
                SavePicturePermissionHelper.checkOrRequestStoragePermission(PictureActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are forwarded to the helper after the framework's own
        // handling.
        SavePicturePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
