/*
 * Static helpers that open the app's screens, build its shared dialogs and launch image cropping.
 * Most start methods either build an Intent through the target screen's own factory or create a
 * plain Intent, then hand it to the caller's Context. Cropping takes two steps: getImageUri turns
 * a file on disk into a MediaStore content Uri, and the crop Intent sends the result back through
 * startActivityForResult. The two login dialogs act on app-wide state through UserManager and
 * ActivityStack, and they finish screens when the user confirms.
 */
package com.velmerex.mmxiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.velmerex.mmxiang.data.bean.ResourcesBean;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.ErrorActivity;
import com.velmerex.mmxiang.presentation.GuideActivity;
import com.velmerex.mmxiang.presentation.active.ActiveApplyActivity;
import com.velmerex.mmxiang.presentation.active.ActiveDetailsActivity;
import com.velmerex.mmxiang.presentation.active.PayActivity;
import com.velmerex.mmxiang.presentation.active.RankingListActivity;
import com.velmerex.mmxiang.presentation.active.SearchPlayerActivity;
import com.velmerex.mmxiang.presentation.dynamic.DynamicDetailsActivity;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItem;
import com.velmerex.mmxiang.presentation.dynamic.SendPictureDynamicActivity;
import com.velmerex.mmxiang.presentation.dynamic.SendVideoDynamicActivity;
import com.velmerex.mmxiang.presentation.home.BannerActivity;
import com.velmerex.mmxiang.presentation.home.MengStarActivity;
import com.velmerex.mmxiang.presentation.home.news.NewsDetailsActivity;
import com.velmerex.mmxiang.presentation.home.news.NewsListActivity;
import com.velmerex.mmxiang.presentation.home.news.ShareToDynamicActivity;
import com.velmerex.mmxiang.presentation.home.report.ReportActivity;
import com.velmerex.mmxiang.presentation.login.LoginActivity;
import com.velmerex.mmxiang.presentation.main.MainActivity;
import com.velmerex.mmxiang.presentation.mine.ActivePlayerActivity;
import com.velmerex.mmxiang.presentation.mine.ActiveStateActivity;
import com.velmerex.mmxiang.presentation.mine.AttentionListActivity;
import com.velmerex.mmxiang.presentation.mine.CollectionActivity;
import com.velmerex.mmxiang.presentation.mine.CommentNotificationActivity;
import com.velmerex.mmxiang.presentation.mine.FansListActivity;
import com.velmerex.mmxiang.presentation.mine.MemberCenterActivity;
import com.velmerex.mmxiang.presentation.mine.MyActiveActivity;
import com.velmerex.mmxiang.presentation.mine.MyShowActivity;
import com.velmerex.mmxiang.presentation.mine.PersonalUpdatePwdActivity;
import com.velmerex.mmxiang.presentation.mine.PromotionDiplomaActivity;
import com.velmerex.mmxiang.presentation.mine.SettingsActivity;
import com.velmerex.mmxiang.presentation.mine.SystemNotificationActivity;
import com.velmerex.mmxiang.presentation.mine.AboutAppActivity;
import com.velmerex.mmxiang.presentation.video.MyVideosActivity;
import com.velmerex.mmxiang.presentation.video.PictureActivity;
import com.velmerex.mmxiang.presentation.video.SearchActivity;
import com.velmerex.mmxiang.presentation.video.VideoDetailsActivity;
import com.velmerex.mmxiang.ui.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Has no fields, so every helper works only from its arguments and the Context it is given.
 */
public class NavigationHelper {

  /**
   * The user cannot cancel the returned dialog, so the calling code must close it with dismiss()
   * once its work is done.
   */
  public static Dialog createLoadingDialog(Context context) {
    return new LoadingDialog(context) {
      // Back presses and cancel calls reach this no-op, so they leave the dialog showing;
      // dismiss() is separate and still closes it.
      @Override public void cancel() {
        // do nothing
      }
    };
  }

  /**
   * Returns a content Uri for an image file: it reuses the MediaStore row for that exact path if
   * one exists, otherwise it registers the file, and it returns null when neither is possible.
   */
  public static Uri getImageUri(Context context, File file) {
    Uri imageUri = null;

    String filePath = file.getAbsolutePath();
    // Matches on the absolute path stored in the DATA column and fetches only the row id.
    Cursor cursor = context.getContentResolver()
        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
    // A null cursor and an empty result both fall through to the insert branch.
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri baseUri = Uri.parse("content://media/external/images/media");
      imageUri = Uri.withAppendedPath(baseUri, "" + id);
    } else {
      // A missing file is never inserted, so in that case imageUri stays null.
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);

        // Inserting only the path gives the image a new MediaStore row, and insert returns that
        // row's Uri.
        imageUri = context.getContentResolver()
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
    }
    return imageUri;
  }

  /**
   * Asks an app that handles the crop action to crop sourceFile into a square, and the result
   * comes back to activity under requestCode.
   */
  public static void cropImage(Activity activity, File sourceFile, File outputFile,
      int requestCode) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    // The source goes in as a content Uri from getImageUri rather than a file Uri, and it is null
    // when the file cannot be resolved.
    intent.setDataAndType(getImageUri(activity, sourceFile), "image/*");
    intent.putExtra("crop", "true");
    // An aspect ratio of 1 to 1 with outputX and outputY both set to 300 asks for a 300 by 300
    // pixel square.
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    intent.putExtra("scale", true);
    // The bitmap is not returned in the result Intent; with return-data set to false, the cropped
    // image is written to outputFile through EXTRA_OUTPUT.
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
    // The format is passed as the enum's name string, here "JPEG".
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * 截取图片
   */
  public static void cropImageFromFragment(Context context, Fragment fragment, File sourceFile,
      File outputFile, int requestCode) {
    // Builds the same crop request as cropImage, but it resolves the Uri with a separate context
    // and starts from the fragment.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(getImageUri(context, sourceFile), "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    // Starting from the fragment sends the result to the fragment's own onActivityResult instead
    // of its activity's.
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * This overload passes only the pay type; the overloads below also carry the activity and fee,
   * and then the ticket details.
   */
  public static void startPayActivity(Context context, int payType) {
    context.startActivity(PayActivity.newIntent(context, payType));
  }

  public static void startPayActivity(Context context, int payType, long activeId, int feeId) {
    context.startActivity(PayActivity.newIntent(context, payType, activeId, feeId));
  }

  /**
   * Unlike the overload above, this one takes feeId as a long.
   */
  public static void startPayActivity(Context context, int payType, long activeId, long feeId,
      String areaName, int ticketType, String ticketName, String ticketPrice) {
    context.startActivity(PayActivity.newIntent(context, payType, activeId, feeId, areaName,
        ticketType, ticketName, ticketPrice));
  }

  public static void startShareToDynamic(Context context, int type, long id, long userId,
      String name, String img) {
    // img goes before name here, the reverse of this method's own parameter order.
    context.startActivity(ShareToDynamicActivity.createIntent(context, type, id, userId, img, name));
  }

  public static void startMyShow(Context context, long memberId) {
    context.startActivity(MyShowActivity.createIntent(context, memberId));
  }

  public static void startActivePlayer(Context context, long memberId, long activeId) {
    context.startActivity(ActivePlayerActivity.newIntent(context, memberId, activeId));
  }

  public static void startReport(Context context, long reportId, String name) {
    context.startActivity(ReportActivity.createIntent(context, reportId, name));
  }

  public static void startNewsDetails(Context context, long newsId, String code, String title,
      String img, String description) {
    context.startActivity(NewsDetailsActivity.newIntent(context, newsId, code, title, img, description));
  }

  public static void startActiveApply(Context context, long activeId, String name, String top,
      boolean everApplied, boolean isNotModifyFile) {
    context.startActivity(
        ActiveApplyActivity.newIntent(context, activeId, name, top, everApplied, isNotModifyFile));
  }

  /**
   * Opens the detail screen from an item already loaded; the overload further down opens it by id
   * alone.
   */
  public static void startDynamicDetails(Context context, DynamicItem item) {
    context.startActivity(DynamicDetailsActivity.newIntentByInfo(context, item));
  }

  public static void startErrorReport(Context context, String tip, String detail) {
    context.startActivity(ErrorActivity.createIntent(context, tip, detail));
  }

  public static void startPictureActivity(Context context, ArrayList<ResourcesBean> arrayList,
      ResourcesBean resource) {
    context.startActivity(PictureActivity.newIntent(context, arrayList, resource));
  }

  /**
   * Shown when the account is in use on another device; confirming logs the user out and closes
   * the main screen.
   */
  public static Dialog createOtherDeviceLoginDialog(Context context) {
    android.support.v7.app.AlertDialog.Builder builder =
        new android.support.v7.app.AlertDialog.Builder(context);
    // The message and button labels are fixed strings rather than resources.
    builder.setMessage("您的账户已在另一个设备登录!");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Logout runs before MainActivity is finished, so the session is cleared first.
        UserManager.getInstance().logout();

        // ActivityStack is asked a second time for the instance to finish; the null check skips
        // the finish when no MainActivity is held.
        if (ActivityStack.getActivity(MainActivity.class) != null) {
          ActivityStack.getActivity(MainActivity.class).finish();
        }
      }
    });
    android.support.v7.app.AlertDialog alertDialog = builder.create();
    // Only outside touches are blocked; the dialog stays cancelable in every other way.
    alertDialog.setCanceledOnTouchOutside(false);
    return alertDialog;
  }

  public static void startSearchPlayer(Context context, long id) {
    context.startActivity(SearchPlayerActivity.newIntent(context, id));
  }

  public static void startPromotionDiploma(Context context, long activeId, long memberId) {
    context.startActivity(PromotionDiplomaActivity.createIntent(context, activeId, memberId));
  }

  public static void startRankingList(Context context, long activeId, String top) {
    context.startActivity(RankingListActivity.createIntent(context, activeId, top));
  }

  public static void startBanner(Context context, String name, String url) {
    context.startActivity(BannerActivity.newIntent(context, name, url));
  }

  /**
   * Tells a guest user to log in; confirming resets the screen stack onto the login screen, and
   * cancelling just closes the dialog.
   */
  public static Dialog createTouristLoginDialog(Context context) {
    android.support.v7.app.AlertDialog.Builder builder =
        new android.support.v7.app.AlertDialog.Builder(context);
    // Unlike the other dialog, the text comes from a string resource and is set as the title.
    builder.setTitle(R.string.tourist_login);

    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // The login screen is requested first; after that the dialog is dismissed and the open
        // screens are finished.
        startLogin(context);
        dialog.dismiss();

        // finishAll runs first, and MainActivity is then finished on its own whenever
        // ActivityStack still returns it afterwards.
        ActivityStack.AppManager.finishAll();

        if (ActivityStack.getActivity(MainActivity.class) != null) {
          ActivityStack.getActivity(MainActivity.class).finish();
        }
      }
    });

    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    android.support.v7.app.AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    return alertDialog;
  }

  /**
   * Opens the detail screen from just an id, unlike the DynamicDetailsActivity overload that takes
   * a DynamicItem.
   */
  public static void startDynamicDetails(Context context, long id) {
    context.startActivity(DynamicDetailsActivity.newIntentById(context, id));
  }

  /**
   * Uses a plain Intent with no flags or extras, and the tourist dialog calls it as well.
   */
  public static void startLogin(Context context) {
    context.startActivity(new Intent(context, LoginActivity.class));
  }

  public static void startVideoDetails(Context context, long id) {
    context.startActivity(VideoDetailsActivity.newIntent(context, id));
  }

  public static void startGuide(Context context) {
    context.startActivity(new Intent(context, GuideActivity.class));
  }

  public static void startActiveState(Context context, long activeId) {
    context.startActivity(ActiveStateActivity.newIntent(context, activeId));
  }

  public static void startMain(Context context) {
    context.startActivity(new Intent(context, MainActivity.class));
  }

  public static void startActiveDetails(Context context, long id) {
    context.startActivity(ActiveDetailsActivity.newIntent(context, id));
  }

  public static void startNewsList(Context context) {
    context.startActivity(new Intent(context, NewsListActivity.class));
  }

  public static void startSettings(Context context) {
    context.startActivity(new Intent(context, SettingsActivity.class));
  }

  public static void startFansList(Context context) {
    context.startActivity(new Intent(context, FansListActivity.class));
  }

  public static void startAttentionList(Context context) {
    context.startActivity(new Intent(context, AttentionListActivity.class));
  }

  public static void startCommentNotification(Context context) {
    context.startActivity(new Intent(context, CommentNotificationActivity.class));
  }

  public static void startCollection(Context context) {
    context.startActivity(new Intent(context, CollectionActivity.class));
  }

  public static void startMemberCenter(Context context) {
    context.startActivity(new Intent(context, MemberCenterActivity.class));
  }

  public static void startMyVideos(Context context) {
    context.startActivity(new Intent(context, MyVideosActivity.class));
  }

  public static void startMyActive(Context context) {
    context.startActivity(new Intent(context, MyActiveActivity.class));
  }

  public static void startPersonalUpdatePwd(Context context) {
    context.startActivity(new Intent(context, PersonalUpdatePwdActivity.class));
  }

  public static void startSystemNotification(Context context) {
    context.startActivity(new Intent(context, SystemNotificationActivity.class));
  }

  public static void startMengStar(Context context) {
    context.startActivity(new Intent(context, MengStarActivity.class));
  }

  public static void startSendPictureDynamic(Context context) {
    context.startActivity(new Intent(context, SendPictureDynamicActivity.class));
  }

  public static void startSendVideoDynamic(Context context) {
    context.startActivity(new Intent(context, SendVideoDynamicActivity.class));
  }

  public static void startSearch(Context context) {
    context.startActivity(new Intent(context, SearchActivity.class));
  }

  /**
   * Despite its name, this opens AboutAppActivity.
   */
  public static void startWithRegards(Context context) {
    context.startActivity(new Intent(context, AboutAppActivity.class));
  }
}
