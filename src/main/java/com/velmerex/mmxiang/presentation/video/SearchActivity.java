/*
 * A search screen with one text field and two tabs, each backed by a fragment in the same
 * container. onCreate binds the views and wires the listeners. onResume and each tab click call
 * showSearchType, which hides every fragment that exists and shows the one for searchType 0 or 1,
 * adding it on first use, all in one transaction, and makes that tab's marker visible. Pressing
 * enter with non-blank text moves the query into a label, clears and hides the field, and posts a
 * SearchEvent on the app's EventBus. The clear button restores the field.
 */
package com.velmerex.mmxiang.presentation.video;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.presentation.video.model.SearchEvent;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.util.KeyboardUtil;
import com.velmerex.mmxiang.util.ToastUtil;

public class SearchActivity extends BaseActivity implements SearchPageContract.SearchPageContractView, TextWatcher, View.OnClickListener {
    static {
       // Runs once when the class loads, so AppCompat can use vector drawables from resources
       // before any layout of this screen is inflated.
       AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // ButterKnife.bind must come before initListeners, which uses the bound views at once.
        ButterKnife.bind(this);
        initListeners();
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search_video_content)
    EditText etSearchContent;
    @BindView(R.id.tv_search_content)
    TextView tvSearchContent;
    @BindView(R.id.iv_clear_content)
    ImageView ivClearContent;
    @BindView(R.id.fl_search_type)
    FrameLayout flSearchType;
    @BindView(R.id.rl_search_by_video_name)
    RelativeLayout rlSearchByName;
    @BindView(R.id.rl_search_by_video_user)
    RelativeLayout rlSearchByUser;
    @BindView(R.id.selcet_by_video_user)
    View selectByVideoUser;
    @BindView(R.id.selcet_by_video_name)
    View selectByVideoName;

    /**
     * Defaults to 0, so the first resume shows the name search. It is a plain field, so a
     * recreated activity starts at 0 again.
     */
    private int searchType;

    @Override
    protected void onResume() {
        // Runs on every resume and before super.onResume, so returning to the screen shows the
        // selected tab again.
        showSearchType(searchType);

        super.onResume();
    }

    private FragmentManager fragmentManager;
    /**
     * Shared with hideFragments, which adds its hide operations to this transaction. It must
     * therefore be called after beginTransaction.
     */
    private FragmentTransaction fragmentTransaction;
    private SearchVideoFragment videoNameFragment;
    private SearchUserFragment videoUserFragment;

    private void showSearchType(int type) {
        fragmentManager = getSupportFragmentManager();
        // Each call opens a new transaction, committed at the end of this method.
        fragmentTransaction = fragmentManager.beginTransaction();
        // After a recreation the manager has put back the fragments added before: take those up.
        if (videoNameFragment == null) {
            videoNameFragment = (SearchVideoFragment) fragmentManager.findFragmentByTag("videoName");
        }
        if (videoUserFragment == null) {
            videoUserFragment = (SearchUserFragment) fragmentManager.findFragmentByTag("videoUser");
        }
        // Everything is hidden first, so only the chosen fragment and its marker end up visible.
        // Any type other than 0 or 1 leaves all of them hidden.
        hideFragments();
        switch (type) {
            case 0:
                // First tap on a tab, for example type 1 after type 0: the name fragment is
                // hidden, and the user fragment is added under tag "videoUser" and shown.
                if (videoNameFragment == null) {
                    videoNameFragment = new SearchVideoFragment();
                    fragmentTransaction.add(R.id.fl_search_type, videoNameFragment, "videoName");
                    fragmentTransaction.show(videoNameFragment);
                    selectByVideoName.setVisibility(View.VISIBLE);
                } else {
                    fragmentTransaction.show(videoNameFragment);
                    selectByVideoName.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (videoUserFragment == null) {
                    videoUserFragment = new SearchUserFragment();
                    fragmentTransaction.add(R.id.fl_search_type, videoUserFragment, "videoUser");
                    fragmentTransaction.show(videoUserFragment);
                    selectByVideoUser.setVisibility(View.VISIBLE);
                } else {
                    fragmentTransaction.show(videoUserFragment);
                    selectByVideoUser.setVisibility(View.VISIBLE);
                }
                break;

        }
        // commit applies the hide and show operations asynchronously, on the main thread's next
        // pass.
        fragmentTransaction.commit();
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        etSearchContent.addTextChangedListener(this);
        ivClearContent.setOnClickListener(this);
        rlSearchByName.setOnClickListener(this);
        rlSearchByUser.setOnClickListener(this);
        etSearchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ) {
                    KeyboardUtil.hideKeyboard(SearchActivity.this);
                    // The text is trimmed, so input of only spaces counts as empty and gets the
                    // toast.
                    String searchContent = etSearchContent.getText().toString().trim();
                    if(searchContent!=null&&searchContent.length()>0){
                        tvSearchContent.setText(searchContent);
                        tvSearchContent.setVisibility(View.VISIBLE);
                        // Clearing fires onTextChanged, which hides the clear button. It is made
                        // visible again two lines later, so the shown query can still be cleared.
                        etSearchContent.getText().clear();
                        etSearchContent.setVisibility(View.GONE);
                        ivClearContent.setVisibility(View.VISIBLE);
                        // The query is published as a SearchEvent through the app's EventBus.
                        EventBus.getInstance().post(new SearchEvent(searchContent));
                    }else {
                        ToastUtil.showShort("输入不能为空");
                    }
                }
                return false;
            }
        });
    }

    private void hideFragments() {
        // Only fragments that exist are hidden. Markers become INVISIBLE rather than GONE, so they
        // keep their layout space.
        if (videoNameFragment != null) {
            fragmentTransaction.hide(videoNameFragment);
            selectByVideoName.setVisibility(View.INVISIBLE);
        }
        if (videoUserFragment != null) {
            fragmentTransaction.hide(videoUserFragment);
            selectByVideoUser.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the manager, the transaction and both fragments before the
        // activity is destroyed.
        fragmentManager = null;
        fragmentTransaction = null;
        videoNameFragment = null;
        videoUserFragment = null;
        super.onDestroy();
    }

    @Override
    public SearchPageContract.SearchPageContractPresenter createPresenter() {
        return new SearchPagePresenter();
    }




    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown exactly when the field holds text.
        if (etSearchContent.getText().length() != 0) {
            ivClearContent.setVisibility(View.VISIBLE);
        } else {
            ivClearContent.setVisibility(View.GONE);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_content:
                if (etSearchContent != null) {
                    // Clearing the text fires onTextChanged, which already hides the clear button;
                    // it is also hidden explicitly below.
                    etSearchContent.getText().clear();
                }
                if (tvSearchContent != null) {
                    tvSearchContent.setVisibility(View.GONE);
                }
                // Brings the input field back in place of the query label.
                etSearchContent.setVisibility(View.VISIBLE);

                ivClearContent.setVisibility(View.GONE);
                break;
            case R.id.rl_search_by_video_name:
                // The tab choice is stored first, so onResume shows the same tab later.
                searchType = 0;
                showSearchType(searchType);
                break;
            case R.id.rl_search_by_video_user:
                searchType = 1;
                showSearchType(searchType);
                break;
        }
    }
}
