/*
 * Presenter for the main screen. It builds the tab fragments in a fixed order that matches
 * tabTitles and hands them to the view in one adapter. It maps a tab position to a title and a
 * toolbar mode. It runs three background jobs: a membership check, a version check and an APK
 * download, each with its own Subscriber whose onNext forwards to onSuccess. Membership and
 * version errors are only logged. A downloaded APK is kept only if its package name and signing
 * certificates match those of the installed app; otherwise it is deleted.
 */
package com.velmerex.mmxiang.presentation.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.common.SchedulerProvider;
import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.IsMemberResult;
import com.velmerex.mmxiang.data.bean.VersionState;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.active.ActiveListFragment;
import com.velmerex.mmxiang.presentation.dynamic.DynamicFragment;
import com.velmerex.mmxiang.presentation.home.HomeFragment;
import com.velmerex.mmxiang.presentation.mine.MineFragment;
import com.velmerex.mmxiang.presentation.video.VideoTabFragment;
import com.velmerex.mmxiang.ui.help.TabPagerAdapter;
import com.velmerex.mmxiang.util.FileDownloader;
import com.velmerex.mmxiang.util.SdkUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MainPresenterImpl extends RxPresenter<MainContract.MainView> implements MainContract.MainPresenter {

    /**
     * Index i is both the title of tab i and the case selectTab handles for it, and setFragments
     * adds fragments in the same order, so adding a tab means changing all three together.
     */
    private String[] tabTitles = {"首页", "视频", "动态圈", "活动", "我的"};

    /**
     * position must be between 0 and 4; any other value throws ArrayIndexOutOfBoundsException at
     * the title lookup, before the switch runs. Tab 2 is the only one that offers the release
     * action, tab 3 shows the toolbar without it, and the others hide the toolbar.
     */
    @Override
    public void selectTab(int position) {
        if (isViewAttached()) {
            getView().setToolbarTitle(tabTitles[position]);
            switch (position) {
                case 0:
                        getView().hideToolbar();
                    break;
                case 1:
                    getView().hideToolbarOnVideo();
                    break;
                case 2:
                    getView().showReleaseAction();
                    break;
                case 3:
                    getView().hideReleaseAction();
                    break;
                case 4:
                    getView().hideToolbarOnMine();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void checkMember(long userId) {
        // Login is checked again here even though the activity checks before calling; when logged
        // out nothing is requested and the view gets no answer.
        if(UserManager.getInstance().isLoggedIn()){
            addSubscription(DataApi.checkMember(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IsMemberResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors are only logged, so the view receives no handleMemberCheck call.
                        @Override
                        public void onError(Throwable throwable) {
                            com.zchu.log.Logger.d(throwable);
                        }

                        public void onSuccess(IsMemberResult result) {
                            if(isViewAttached()){
                                getView().handleMemberCheck(result.isResponse());
                            }
                        }

                        @Override
                        public void onNext(IsMemberResult result) {
                            onSuccess(result);
                        }
                    }));
        }

    }



    /**
     * Does nothing without an attached view. Each call creates a new adapter and new fragments, so
     * the view receives a fresh set every time.
     */
    @Override
    public void setFragments(FragmentManager fragmentManager) {
        if (isViewAttached()) {
            TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);

            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(new HomeFragment());

            fragments.add(new VideoTabFragment());

            fragments.add(new DynamicFragment());
            fragments.add(new ActiveListFragment());
            fragments.add(new MineFragment());

            adapter.setFragments(fragments);
            adapter.setTitles(tabTitles);

            getView().setPagerAdapter(adapter);
        }
    }

    @Override
    public void attachView(MainContract.MainView view) {
        super.attachView(view);
    }

    @Override
    public void checkVersion(String versionName) {
        // The request runs on the io scheduler and the result is delivered on the main thread.
        addSubscription(DataApi.checkVersion("android",versionName)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<VersionState>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        com.zchu.log.Logger.d(throwable);
                    }

                    // The presenter passes every result on unchanged; the view decides whether to
                    // prompt.
                    public void onSuccess(VersionState versionState) {
                        if (isViewAttached()) {
                            getView().showVersionUpdate(versionState);
                        }
                    }

                    @Override
                    public void onNext(VersionState versionState) {
                        onSuccess(versionState);
                    }
                }));
    }

    /**
     * Loading is shown only while a view is attached. The APK is saved in AppConfig.saveDir under
     * this app's own version name plus ".apk".
     */
    @Override
    public void downloadApk(String url,boolean is_run) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        FileDownloader.getInstance(AppConfig.saveDir, SdkUtil.getVersionName(AppContext.getInstance()) + ".apk")
                .downloadAsync(url)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        com.zchu.log.Logger.d(throwable);
                        ToastUtil.showShort("下载失败");
                        getView().hideLoading();
                    }

                    // A file that fails isSignedLikeThisApp is deleted and reported with the same
                    // failure toast as a download error.
                    public void onSuccess(File file) {
                        getView().hideLoading();
                        if (isSignedLikeThisApp(file)) {
                            ToastUtil.showShort("保存成功！");
                        } else {
                            file.delete();
                            ToastUtil.showShort("下载失败");
                        }
                    }

                    @Override
                    public void onNext(File file) {
                        onSuccess(file);
                    }
                });
    }

    /**
     * Accepts the archive only if it parses, carries signatures, declares this app's package name,
     * and has signing certificates equal to the installed package's when both are compared as
     * sets, so order and repeats do not matter. For example, installed {A} against archive {A}
     * passes, but against {A, B} it fails. A missing installed package also yields false.
     */
    private static boolean isSignedLikeThisApp(File file) {
        PackageManager packageManager = AppContext.getInstance().getPackageManager();
        String packageName = AppContext.getInstance().getPackageName();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
