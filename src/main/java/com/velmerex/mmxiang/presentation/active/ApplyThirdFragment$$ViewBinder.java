/*
 * Wires the views of ApplyThirdFragment's layout into its fields and routes clicks on four of them
 * to its onClick method. bind creates a FragmentUnbinder. Its constructor finds each required view
 * in the source and casts it into the matching target field, and for the clickable ones it keeps
 * its own reference so the listener can be removed later. unbind must come after bind and run only
 * once: it nulls the target's fields, detaches the four click listeners and drops the target, and
 * a second call throws.
 */
package com.velmerex.mmxiang.presentation.active;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ApplyThirdFragment$$ViewBinder<T extends com.velmerex.mmxiang.presentation.active.ApplyThirdFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four clickable views between binding and unbinding. The views are
   * kept here because unbind clears the target's fields before it detaches the listeners, so it
   * cannot reach the views through the target.
   */
  protected static class FragmentUnbinder<T extends com.velmerex.mmxiang.presentation.active.ApplyThirdFragment> implements Unbinder {
    protected T target;

    private View viewIvUploadVideo;

    private View viewTvAfreshUpload;

    private View viewBtLastStep;

    private View viewBtApplyCommit;

    protected FragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is required: ButterKnife throws when the id is absent from the source, and the
      // quoted text names the field in that error.
      target.mApplyExamplePlayer = finder.findRequiredViewAsType(source, R.id.apply_example_Player, "field 'mApplyExamplePlayer'", JCVideoPlayerStandard.class);
      target.mTvUserApplyHeadline = finder.findRequiredViewAsType(source, R.id.tv_user_apply_headline, "field 'mTvUserApplyHeadline'", TextView.class);
      target.mEtApplyVideoTitle = finder.findRequiredViewAsType(source, R.id.et_apply_video_title, "field 'mEtApplyVideoTitle'", EditText.class);
      target.mApplyUploadPlayer = finder.findRequiredViewAsType(source, R.id.apply_upload_Player, "field 'mApplyUploadPlayer'", JCVideoPlayerStandard.class);
      target.mIvPicture = finder.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", ImageView.class);
      // A clickable view is found once as a plain View, cast into the target field, and the same
      // View is kept here and given the listener.
      view = finder.findRequiredView(source, R.id.iv_upload_video, "field 'mIvUploadVideo' and method 'onClick'");
      target.mIvUploadVideo = finder.castView(view, R.id.iv_upload_video, "field 'mIvUploadVideo'");
      viewIvUploadVideo = view;
      // The debouncing listener drops clicks that arrive in quick succession, then forwards to the
      // fragment's single onClick, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_afresh_upload, "field 'mTvAfreshUpload' and method 'onClick'");
      target.mTvAfreshUpload = finder.castView(view, R.id.tv_afresh_upload, "field 'mTvAfreshUpload'");
      viewTvAfreshUpload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_apply_three_last_step, "field 'btLastStep' and method 'onClick'");
      target.btLastStep = finder.castView(view, R.id.bt_apply_three_last_step, "field 'btLastStep'");
      viewBtLastStep = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_apply_commit, "field 'btApplyCommit' and method 'onClick'");
      target.btApplyCommit = finder.castView(view, R.id.bt_apply_commit, "field 'btApplyCommit'");
      viewBtApplyCommit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails here instead of
      // dereferencing the cleared view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mApplyExamplePlayer = null;
      target.mTvUserApplyHeadline = null;
      target.mEtApplyVideoTitle = null;
      target.mApplyUploadPlayer = null;
      target.mIvPicture = null;
      target.mIvUploadVideo = null;
      target.mTvAfreshUpload = null;
      target.btLastStep = null;
      target.btApplyCommit = null;

      viewIvUploadVideo.setOnClickListener(null);
      viewIvUploadVideo = null;
      viewTvAfreshUpload.setOnClickListener(null);
      viewTvAfreshUpload = null;
      viewBtLastStep.setOnClickListener(null);
      viewBtLastStep = null;
      viewBtApplyCommit.setOnClickListener(null);
      viewBtApplyCommit = null;

      this.target = null;
    }
  }
}
