/*
 * Shows a feedback form with a suggestion box, a contact box and a submit button. init takes the
 * hints and the remark label from the jzad_30_userLogin shared preferences and falls back to
 * built-in texts when a value is not valid. A submit click runs validateAndSubmit on the UI
 * thread. If validation passes, SubmitThread runs sendFeedback, which uploads one LogEntry and
 * posts 11 or -11 to FeedbackHandler.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPage {
  Activity activity;
  private LinearLayout root;
  private Button submitButton;
  private TextView remarkText;
  private EditText suggestInput;
  private EditText contactInput;
  TextView failText;
  private AdUtils helper = new AdUtils();
  /**
   * Created with the page, so results posted from SubmitThread are handled on the thread that
   * constructed the page.
   */
  private Handler handler = new FeedbackHandler(this);

  public FeedbackPage(Activity act) {
    activity = act;
  }

  public View createView() {
    root = (LinearLayout) helper.inflateLayout(activity, "jzad_30_myfeedback");
    return root;
  }

  public void init() {
    LinearLayout returnButton = (LinearLayout) helper.findViewByName(activity,
            "jzad_30_TitleReturnButtonLayout", root);
    returnButton.setOnClickListener(new CloseClickListener(this));
    returnButton.setVisibility(View.VISIBLE);

    // Mode 0 is MODE_PRIVATE. Missing keys are read as empty strings.
    SharedPreferences prefs = activity.getSharedPreferences("jzad_30_userLogin", 0);
    String contentHint = prefs.getString("feedback_sugghint", "");
    String contactHint = prefs.getString("feedback_linkhint", "");
    String remarkLabel = prefs.getString("feedback_remark", "");
    suggestInput = (EditText) helper.findViewByName(activity, "jzad_30_2_MyFeedbackSuggContent", root);
    if (StringUtils.isValid(contentHint)) {
      suggestInput.setHint(contentHint);
    } else {
      suggestInput.setHint("\u5143\u82b3\uff0c\u4f60\u600e\u4e48\u770b");
    }
    contactInput = (EditText) helper.findViewByName(activity, "jzad_30_2_MyFeedbackLinkContent", root);
    if (StringUtils.isValid(contactHint)) {
      contactInput.setHint(contactHint);
    } else {
      contactInput.setHint("\u60a8\u7684\u7535\u8bdd\u53f7\u7801\uff0c\u5143\u82b3\u60f3\u77e5\u9053");
    }

    failText = (TextView) helper.findViewByName(activity, "jzad_30_2_MyFeedbackFailText", root);
    remarkText = (TextView) helper.findViewByName(activity, "jzad_30_2_MyFeedbackRemarkText", root);
    if (StringUtils.isValid(remarkLabel)) {
      remarkText.setText(remarkLabel);
    } else {
      remarkText.setText("\u65e2\u7136\u6765\u4e86,\u8fd8\u662f\u7559\u4e0b\u70b9\u4ec0\u4e48\u5427!");
    }
    submitButton = (Button) helper.findViewByName(activity, "jzad_30_2_MyFeedbackSubmit", root);
    submitButton.setOnClickListener(new SubmitClickListener(this));
    // The submit button's state background is built from two drawables looked up by name.
    int down = helper.getDrawableId(activity,
            "jzad_30_button_orange");
    int up = helper.getDrawableId(activity,
            "jzad_30_button_orange_down");
    StateListDrawable drawable = helper.makeFocusDrawable(activity, down, up);

    submitButton.setBackgroundDrawable(drawable);
  }

  /**
   * Moves the upload off the calling thread. The result comes back only through the handler.
   */
  public void submitAsync(String suggest, String contact) {
    new SubmitThread(this, suggest, contact).start();
  }

  /**
   * Runs on SubmitThread. The suggestion goes into the entry's footer and the contact into its
   * caption. A null result, or any app key other than 100, is reported as -11.
   */
  public void sendFeedback(String suggest, String contact) {
    AdRequest result = new AdRequest();
    Message msg = new Message();
    List<LogEntry> list = new ArrayList<LogEntry>();
    LogEntry obj = new LogEntry();
    obj.setFooter(suggest);
    obj.setCaption(contact);
    list.add(obj);
    result = helper.uploadAds(activity, list);
    if(result != null) {
      if(result.getAppKey().equals("100")) {
        msg.what = 11;
      } else {
        msg.what = -11;
      }
    } else {
      msg.what = -11;
    }
    handler.sendMessage(msg);
  }

  public void validateAndSubmit() {
    String content = String.valueOf(suggestInput.getText());
    String contact = String.valueOf(contactInput.getText());
    // Every check runs, so failText ends up with the last failing message. If both fields are
    // empty, the contact message shows. A suggestion that is valid but outside 1 to 200 by
    // isLengthInRange shows the length message.
    boolean canSubmit = true;
    if(StringUtils.isValid(content) == false) {
      failText.setText("\u8bf7\u586b\u5199\u5efa\u8bae\u5185\u5bb9");
      failText.setVisibility(View.VISIBLE);
      canSubmit = false;
    }
    if(StringUtils.isValid(contact) == false) {
      failText.setText("\u8bf7\u586b\u5199\u8054\u7cfb\u65b9\u5f0f");
      failText.setVisibility(View.VISIBLE);
      canSubmit = false;
    }
    if(StringUtils.isValid(content)
            && StringUtils.isLengthInRange(content, 1, 200) == false) {
      failText.setText("[\u5efa\u8bae\u5185\u5bb9\u5728\u4e0d\u8d85\u8fc7200\u5b57]");
      failText.setVisibility(View.VISIBLE);
      canSubmit = false;
    }
    // 格式检查通过
    if(canSubmit) {
      failText.setVisibility(View.GONE);
      submitAsync(content, contact);
    }
  }
}
