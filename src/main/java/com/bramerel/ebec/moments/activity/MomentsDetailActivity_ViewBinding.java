/*
 * Binds the views of a MomentsDetailActivity to its fields and wires its click handlers, then
 * undoes both in unbind. The constructor looks up each required view under a source view, checks
 * its type, and assigns it to the target's field. Views that get a click listener are also kept in
 * this object's own fields so unbind can detach them. Each listener forwards to a method on the
 * target. unbind may run only once, because it clears the target reference and throws if called
 * again.
 */
package com.bramerel.ebec.moments.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;
import com.bramerel.widget.FixedEditText;
import com.bramerel.widget.NestedExpandableListview;

public class MomentsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private MomentsDetailActivity target;

  /**
   * Views kept only so their click listeners can be removed in unbind; they are not exposed to the
   * activity.
   */
  private View viewIvAvatar;

  private View viewTvUsername;

  private View viewTvContent;

  private View viewIvThumb;

  private View viewIvShare;

  private View viewIvBack;

  private View viewTvSend;

  @UiThread
  public MomentsDetailActivity_ViewBinding(MomentsDetailActivity target) {
    // With no explicit source, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsDetailActivity_ViewBinding(final MomentsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onUserInfoClicked'");
    // castView checks that the found view is an ImageView before it is assigned to the activity
    // field.
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewIvAvatar = view;
    // A debouncing listener is used so that rapid repeated taps are not each delivered to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the avatar and the username can share one handler.
        target.onUserInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onUserInfoClicked'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    viewTvUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClicked(p0);
      }
    });
    // tvTime has no click handler, so it is found and cast in one call and no separate reference
    // is kept.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onContentClicked'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    viewTvContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClicked();
      }
    });
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb' and method 'onThumbClicked'");
    target.ivThumb = Utils.castView(view, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    viewIvThumb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThumbClicked();
      }
    });
    target.tvThumb = Utils.findRequiredViewAsType(source, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.expandlist = Utils.findRequiredViewAsType(source, R.id.expandlist, "field 'expandlist'", NestedExpandableListview.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", FixedEditText.class);
    // The back view has a handler but no activity field, so only this binding's reference holds
    // it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinish'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onSendClicked'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsDetailActivity target = this.target;
    // Guards against a second unbind: target is null once bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails fast instead of
    // repeating the work.
    this.target = null;

    // Dropping the activity's view references lets the view tree be released after unbind.
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvTime = null;
    target.tvContent = null;
    target.gv = null;
    target.ivThumb = null;
    target.tvThumb = null;
    target.ivComment = null;
    target.tvComment = null;
    target.ivShare = null;
    target.tvShare = null;
    target.expandlist = null;
    target.etComment = null;

    // Listeners are removed because each anonymous listener captures the target activity.
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewTvUsername.setOnClickListener(null);
    viewTvUsername = null;
    viewTvContent.setOnClickListener(null);
    viewTvContent = null;
    viewIvThumb.setOnClickListener(null);
    viewIvThumb = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
