/*
 * Connects the activity's nine annotated view fields to views found by ID in the given source, and
 * later clears them. bind hands the work to BoundUnbinder. Its constructor performs every lookup
 * at once and keeps the target so that unbind can null the same fields. The lookups are required,
 * so a layout lacking any of these IDs fails at bind time rather than leaving a null field.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class DynamicDetailsActivity$$ViewBinder<T extends DynamicDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new BoundUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target between bind and unbind; a null target marks the bindings as already
   * cleared.
   */
  protected static class BoundUnbinder<T extends DynamicDetailsActivity> implements Unbinder {
    protected T target;

    protected BoundUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view with that ID in source and casts it to the stated class. The
      // quoted field name is used in the error if the view is absent or of another type.
      target.commentRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_news_comment_list_content, "field 'commentRecyclerView'", RecyclerView.class);
      target.tvCommentReplyClick = finder.findRequiredViewAsType(source, R.id.tv_news_comment_reply_click, "field 'tvCommentReplyClick'", TextView.class);
      target.rlCommentReplyClick = finder.findRequiredViewAsType(source, R.id.rl_news_comment_reply_click, "field 'rlCommentReplyClick'", RelativeLayout.class);
      target.tvCommentReplyCancel = finder.findRequiredViewAsType(source, R.id.tv_news_comment_reply_cancel, "field 'tvCommentReplyCancel'", TextView.class);
      target.tvCommentReplyRelease = finder.findRequiredViewAsType(source, R.id.tv_news_comment_reply_release, "field 'tvCommentReplyRelease'", TextView.class);
      target.etCommentReplyInput = finder.findRequiredViewAsType(source, R.id.et_news_comment_reply_input, "field 'etCommentReplyInput'", EditText.class);
      target.rlCommentReplyInput = finder.findRequiredViewAsType(source, R.id.rl_news_comment_reply_input, "field 'rlCommentReplyInput'", RelativeLayout.class);
      target.commentSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.news_comment_list_swiperefreshlayout, "field 'commentSwipeRefreshLayout'", SwipeRefreshLayout.class);
      target.tvCommentReplyName = finder.findRequiredViewAsType(source, R.id.tv_news_comment_reply_name, "field 'tvCommentReplyName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commentRecyclerView = null;
      target.tvCommentReplyClick = null;
      target.rlCommentReplyClick = null;
      target.tvCommentReplyCancel = null;
      target.tvCommentReplyRelease = null;
      target.etCommentReplyInput = null;
      target.rlCommentReplyInput = null;
      target.commentSwipeRefreshLayout = null;
      target.tvCommentReplyName = null;

      // Clearing the target makes a second unbind call throw instead of silently repeating the
      // work.
      this.target = null;
    }
  }
}
