/*
 * Shows an about screen with the installed app's version name and a share button. onCreate sets
 * the layout first, then the toolbar and status bar, and then calls initViews, because initViews
 * looks up views that exist only once the layout is set. Tapping share opens a share dialog with
 * fixed arguments.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.PushEnabledActivity;
import com.velmerex.mmxiang.presentation.share.ShareDialogFragment;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;

public class AboutAppActivity extends PushEnabledActivity {

    private TextView versionText;
    private TextView shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_app);
        BlueBackToolbarHelper.setupToolbar(this,R.id.toolbar,true,"关于APP");
        StatusBarHelper.setup(this);
        initViews();
    }

    private void initViews() {
        versionText= (TextView) findViewById(R.id.tv_app_version_num);
        // getVersionName never throws. It returns either the package's version name or a fallback
        // string.
        versionText.setText(getVersionName());

        shareView= (TextView) findViewById(R.id.tv_share_app);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm=getSupportFragmentManager();
                // A new dialog instance is created and shown on every tap, under the tag
                // "shareDialog".
                ShareDialogFragment
                        .newInstance(4,0,0,"https://api.demo-app.example/app/download","分享一个海量萌趣视频聚集地的应用","","精彩活动、独家资讯、海量视频、粉丝追星尽在示例APP")
                        .show(fm,"shareDialog");
            }
        });
    }

    public String getVersionName() {
        String version = "";
        try {
            version += getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version += getString(R.string.can_not_find_version_name);
        }
        return version;
    }


}
