/*
 * Binds the profile-editing screen. Display views such as the avatar, nickname, contact numbers,
 * birthday, height, job and voice length are looked up by id and stored in UserInfoEditActivity
 * fields. Seventeen clickable views get listeners that all pass the tapped view to
 * onViewClicked(View). Some rows are both a field and a click target, some only a click target,
 * and some only a field. The constructor runs once after the layout is set; unbind clears the
 * twenty-eight fields and then the seventeen listeners, and throws if repeated.
 */
package com.live.android.erliaorio.activity.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  private UserInfoEditActivity target;

  /**
   * Each of these holds a view that has a click listener, kept as a plain View so unbind can still
   * reach it. For rows such as nick_ll the activity has no field at all, so this is the only
   * reference to them.
   */
  private View viewLeftImg;

  private View viewTitleRightTv;

  private View viewIncomeLl;

  private View viewDateLl;

  private View viewSanWeiLl;

  private View viewNickLl;

  private View viewAboutLl;

  private View viewWechatLl;

  private View viewQqLl;

  private View viewBirthdayLl;

  private View viewHeightLl;

  private View viewEmotionLl;

  private View viewJobLl;

  private View viewTypeLl;

  private View viewHeadLl;

  private View viewVoiceLl;

  private View viewVoiceFl;

  /**
   * Every lookup below searches within source, so a missing id or a view of the wrong class fails
   * the whole binding with an exception that quotes the field or method description.
   */
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // The back button is looked up once, typed as ImageButton for leftImg, and that same instance
    // is stored for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onViewClicked'");
    target.leftImg = Utils.castView(view, R.id.left_img, "field 'leftImg'", ImageButton.class);
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seventeen listeners forward the tapped view unchanged, so onViewClicked receives the
        // view itself and has to tell the rows apart from it. A new clickable row also needs
        // handling there.
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The right-hand title text is both a field and a click target, unlike titleTv just above,
    // which is display-only.
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    viewTitleRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nickTv'", TextView.class);
    target.aboutTv = Utils.findRequiredViewAsType(source, R.id.about_tv, "field 'aboutTv'", TextView.class);
    target.wechatNumTv = Utils.findRequiredViewAsType(source, R.id.wechat_num_tv, "field 'wechatNumTv'", TextView.class);
    target.qqNumTv = Utils.findRequiredViewAsType(source, R.id.qq_num_tv, "field 'qqNumTv'", TextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'heightTv'", TextView.class);
    target.sanWeiTv = Utils.findRequiredViewAsType(source, R.id.san_wei_tv, "field 'sanWeiTv'", TextView.class);
    target.isDateTv = Utils.findRequiredViewAsType(source, R.id.is_date_tv, "field 'isDateTv'", TextView.class);
    target.incomeTv = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'incomeTv'", TextView.class);
    target.emotionTv = Utils.findRequiredViewAsType(source, R.id.emotion_tv, "field 'emotionTv'", TextView.class);
    target.clickRecordTv = Utils.findRequiredViewAsType(source, R.id.click_record_tv, "field 'clickRecordTv'", TextView.class);
    target.voiceTimeTv = Utils.findRequiredViewAsType(source, R.id.voice_time_tv, "field 'voiceTimeTv'", TextView.class);
    // The three star_red views are separate fields bound to numbered ids; renaming one of those
    // ids in the layout without changing it here breaks binding when the screen starts.
    target.starRedTv1 = Utils.findRequiredViewAsType(source, R.id.star_red_tv1, "field 'starRedTv1'", TextView.class);
    target.starRedTv2 = Utils.findRequiredViewAsType(source, R.id.star_red_tv2, "field 'starRedTv2'", TextView.class);
    target.starRedTv3 = Utils.findRequiredViewAsType(source, R.id.star_red_tv3, "field 'starRedTv3'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.jobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'jobTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    // income_ll, date_ll and san_wei_ll are the rows the activity can reach both as a typed
    // LinearLayout field and as a click source.
    view = Utils.findRequiredView(source, R.id.income_ll, "field 'incomeLl' and method 'onViewClicked'");
    target.incomeLl = Utils.castView(view, R.id.income_ll, "field 'incomeLl'", LinearLayout.class);
    viewIncomeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_ll, "field 'dateLl' and method 'onViewClicked'");
    target.dateLl = Utils.castView(view, R.id.date_ll, "field 'dateLl'", LinearLayout.class);
    viewDateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_emotion is a different id from the emotion_ll row bound further down. Only emotion_ll
    // gets a click listener, so llEmotion is display-only.
    target.llEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'llEmotion'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.san_wei_ll, "field 'sanWeiLl' and method 'onViewClicked'");
    target.sanWeiLl = Utils.castView(view, R.id.san_wei_ll, "field 'sanWeiLl'", LinearLayout.class);
    viewSanWeiLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on each row is bound for clicks only: the description names just the method, no
    // cast is made and nothing is written to the activity.
    view = Utils.findRequiredView(source, R.id.nick_ll, "method 'onViewClicked'");
    viewNickLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_ll, "method 'onViewClicked'");
    viewAboutLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_ll, "method 'onViewClicked'");
    viewWechatLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_ll, "method 'onViewClicked'");
    viewQqLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_ll, "method 'onViewClicked'");
    viewBirthdayLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_ll, "method 'onViewClicked'");
    viewHeightLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emotion_ll, "method 'onViewClicked'");
    viewEmotionLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_ll, "method 'onViewClicked'");
    viewJobLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_ll, "method 'onViewClicked'");
    viewTypeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_ll, "method 'onViewClicked'");
    viewHeadLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // voice_ll and voice_fl are separate views with separate listeners, and both route to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.voice_ll, "method 'onViewClicked'");
    viewVoiceLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_fl, "method 'onViewClicked'");
    viewVoiceFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // This listener is debounced like the others: a tap that arrives while clicks are still
      // disabled after an earlier tap on any debounced view is dropped.
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The binding's target is cleared before any field, so a second call stops at the check below
    // instead of repeating the work.
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its view references; activity code that touches
    // them after unbind sees null.
    target.leftImg = null;
    target.titleTv = null;
    target.titleRightTv = null;
    target.rv = null;
    target.headImg = null;
    target.nickTv = null;
    target.aboutTv = null;
    target.wechatNumTv = null;
    target.qqNumTv = null;
    target.birthdayTv = null;
    target.heightTv = null;
    target.sanWeiTv = null;
    target.isDateTv = null;
    target.incomeTv = null;
    target.emotionTv = null;
    target.clickRecordTv = null;
    target.voiceTimeTv = null;
    target.starRedTv1 = null;
    target.starRedTv2 = null;
    target.starRedTv3 = null;
    target.tipTv = null;
    target.jobTv = null;
    target.typeTv = null;
    target.llVoice = null;
    target.incomeLl = null;
    target.dateLl = null;
    target.llEmotion = null;
    target.sanWeiLl = null;

    // Each listener's anonymous class captures the activity, so removing it breaks the link from
    // the view back to the activity. The binding's View field is then cleared as well.
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewTitleRightTv.setOnClickListener(null);
    viewTitleRightTv = null;
    viewIncomeLl.setOnClickListener(null);
    viewIncomeLl = null;
    viewDateLl.setOnClickListener(null);
    viewDateLl = null;
    viewSanWeiLl.setOnClickListener(null);
    viewSanWeiLl = null;
    viewNickLl.setOnClickListener(null);
    viewNickLl = null;
    viewAboutLl.setOnClickListener(null);
    viewAboutLl = null;
    viewWechatLl.setOnClickListener(null);
    viewWechatLl = null;
    viewQqLl.setOnClickListener(null);
    viewQqLl = null;
    viewBirthdayLl.setOnClickListener(null);
    viewBirthdayLl = null;
    viewHeightLl.setOnClickListener(null);
    viewHeightLl = null;
    viewEmotionLl.setOnClickListener(null);
    viewEmotionLl = null;
    viewJobLl.setOnClickListener(null);
    viewJobLl = null;
    viewTypeLl.setOnClickListener(null);
    viewTypeLl = null;
    viewHeadLl.setOnClickListener(null);
    viewHeadLl = null;
    viewVoiceLl.setOnClickListener(null);
    viewVoiceLl = null;
    // The voice frame is the last of the seventeen, matching the order in which the constructor
    // attached them.
    viewVoiceFl.setOnClickListener(null);
    viewVoiceFl = null;
  }
}
