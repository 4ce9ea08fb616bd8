/*
 * A bottom sheet that shares a link to a WeChat chat or to Moments, or forwards the item to the
 * in-app feed. newInstance packs the seven values into the fragment arguments and onCreate reads
 * them back into fields. The WeChat rows build a web-page message from url, title and description
 * and send it through the WeChat SDK after checking that the app is installed; the feed row hands
 * type, id, owner, title and image to NavigationHelper. Every action closes the dialog except a
 * WeChat share attempted without the app installed.
 */
package com.velmerex.mmxiang.presentation.share;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * 分享弹窗：分享链接到微信好友、微信朋友圈，或转发到动态圈。
 * type 1 新闻、2 选手、3 晋级文凭，可转发到动态圈；type 4 应用下载链接，只能分享到微信。
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Copied from the arguments in onCreate; they keep their defaults, 0 or null, when there are
     * no arguments.
     */
    private int type;
    private long id;
    private long userId;
    private String url;
    private String title;
    private String imageUrl;
    private String description;

    /**
     * @param type        分享类型
     * @param id          分享内容的id
     * @param userId      分享内容所属用户的id
     * @param url         分享链接
     * @param title       标题
     * @param imageUrl    图片链接
     * @param description 描述
     */
    public static ShareDialogFragment newInstance(int type, long id, long userId, String url, String title,
                                                  String imageUrl, String description) {
        // Values go through arguments rather than fields, since the framework restores arguments
        // when it recreates the fragment.
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("id", id);
        args.putLong("userId", userId);
        args.putString("url", url);
        args.putString("title", title);
        args.putString("imageUrl", imageUrl);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default theme for this style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        // Without arguments type stays 0, so the feed row stays visible.
        if (args != null) {
            type = args.getInt("type");
            id = args.getLong("id");
            userId = args.getLong("userId");
            url = args.getString("url");
            title = args.getString("title");
            imageUrl = args.getString("imageUrl");
            description = args.getString("description");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_share_moments).setOnClickListener(this);
        View dynamicView = view.findViewById(R.id.ll_share_dynamic);
        dynamicView.setOnClickListener(this);
        // 应用下载链接不是动态圈的内容，不能转发到动态圈
        if (type == 4) {
            dynamicView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 弹窗铺满屏幕宽度，显示在底部
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // The two WeChat rows share one path and differ only in the scene.
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.ll_share_moments:
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.ll_share_dynamic:
                // The image URL goes only to the feed; the WeChat message below does not use it.
                NavigationHelper.startShareToDynamic(getActivity(), type, id, userId, title, imageUrl);
                dismiss();
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 以网页的形式分享到微信，scene 为好友会话或朋友圈
     */
    private void shareToWeChat(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // 没有安装微信时不能分享
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("您的手机不支持微信！");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tagged "webpage" plus the millisecond clock, so each request gets its own transaction
        // string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // Closed as soon as the request is handed to WeChat, not after WeChat reports back.
        api.sendReq(req);
        dismiss();
    }
}
