/*
 * Builds a rating-and-comment form inside a host Activity, uploads the entry and keeps its score
 * stats locally. The caller inflates the layout with createView and then wires views and listeners
 * with init. The submit listener calls submitComment, which validates the input, fills the comment
 * item and starts a CommentUploadThread. That thread runs uploadComment, whose result code reaches
 * CommentDialogHandler and comes back as onUploadSucceeded or onUploadFailed. Both of those end by
 * finishing the Activity.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentDialog {

    Activity activity;
    /**
     * Resolves the layout, child views and drawables by string name.
     */
    private ResourceFinder lookup = new ResourceFinder();
    private AdPayload response;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds this
     * dialog, so results sent from the upload thread are handled there.
     */
    private Handler handler = new CommentDialogHandler(this);
    TextWatcher textWatcher = new CommentTextWatcher(this);
    private LinearLayout recommendLayout;
    EditText contentEdit;
    private TextView countText;
    private Button submitButton, cancelButton;
    TextView starText;
    private RatingBar ratingBar;
    /**
     * Refers to the object in AppConfig's fallbackAd field, so every setter below changes that
     * shared object. Its image value keys both the throttle time and the local records.
     */
    private AdItem comment;
    private AdStatReporter commentStore;
    /**
     * Assigned in submitComment and read in onUploadSucceeded, so a success can only follow a
     * submit on the same instance.
     */
    private SharedPreferences prefs;

    public CommentDialog(Activity activity) {
        this.activity = activity;
        this.commentStore = new AdStatReporter(activity);
        this.comment = AppConfig.getInstance().fallbackAd;
    }

    /**
     * Counts chars 1 to 126 as half a unit and every other char, including 0, 127 and non-ASCII,
     * as one, then rounds half up. For example "abc" gives 1.5, which rounds to 2, so the 200-unit
     * limit allows 400 ASCII chars or 200 others.
     */
    final long weightedLength(CharSequence chars) {
        double length = 0;
        for (int i = 0; i < chars.length(); i++) {
            int temp = chars.charAt(i);
            if (temp > 0 && temp < 127) {
                length += 0.5;
            } else {
                length++;
            }
        }
        return Math.round(length);
    }

    /**
     * Checks run in order, and each later one is guarded by valid, so only the first failure shows
     * its toast. The order is: a success for the same image within the last 180000 ms (three
     * minutes), then a rating of 0, then blank trimmed content.
     */
    final void submitComment() {
        boolean valid = true;
        float rate = ratingBar.getRating();
        String content = String.valueOf(this.contentEdit.getText()).trim();

        prefs = activity.getSharedPreferences("jzad_30_userComment", Activity.MODE_PRIVATE);
        String lastTime = prefs.getString(comment.getImage(), "");
        Date currentTime = new Date();
        if(StringUtils.isValid(lastTime)) {
            // The stored time is written only by onUploadSucceeded, so failed uploads never start
            // the wait.
            Date delayTime = TimeUtil.addMillis(lastTime, 180000l);
            if(currentTime.after(delayTime)) {
                valid = true;
            } else {
                valid = false;
                Toast.makeText(activity, "\u60a8\u7684\u8bc4\u8bba\u63d0\u4ea4\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5!", Toast.LENGTH_SHORT).show();
            }
        }

        if(valid && rate == 0) {
            valid = false;
            Toast.makeText(activity, "\u8bf7\u7ed9\u4e88\u8bc4\u5206", Toast.LENGTH_SHORT).show();
        }

        if(valid && !StringUtils.isValid(content)) {
            valid = false;
            Toast.makeText(activity, "\u8bf7\u7ed9\u4e88\u8bc4\u4ef7\u5185\u5bb9", Toast.LENGTH_SHORT).show();
        }

        if(valid) {
            try {
                // The 0 to 5 star rating is scaled by ten and stored as text, e.g. 4 stars gives
                // "40.0".
                float totalScore = rate * 10.0F;
                comment.setVersion("" + totalScore);
                if(StringUtils.isValid(content)) {
                    // Stored URL-encoded in the configured charset; onUploadSucceeded decodes it
                    // back only after the store calls.
                    content =  URLEncoder.encode(content, AppConfig.getInstance().charset);
                    comment.setVideoUrl(content);
                }
                comment.setUpdateTime("\u6211");
                comment.setScreenshotUrl(TimeUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception while filling the item is printed and the upload still starts.
            new CommentUploadThread(this).start();
        }
    }

    /**
     * Used by CancelClickListener; the back layout finishes the Activity directly through
     * CloseClickListener2 instead.
     */
    final void closeActivity() {
        this.activity.finish();
    }

    /**
     * Runs on CommentUploadThread. An appKey of "100" sends 11, and any other key or a null
     * response sends -11, as does an exception from requestAd.
     */
    final void uploadComment() {
        Message msg = new Message();
        AdRequester requester = AdRequesterFactory.create(activity);
        try {
            response = requester.requestAd(activity, comment);
            if(response != null) {
                // Only the exact appKey "100" counts as success; a null appKey throws here and is
                // reported as -11 by the catch.
                if(response.getAppKey().equals("100")) {
                    msg.what = 11;
                } else {
                    msg.what = -11;
                }
            } else {
                msg.what = -11;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -11;
            handler.sendMessage(msg);
        }
    }

    /**
     * Saves the unsent item through insertRecomment, shows a long toast and closes the Activity.
     * The throttle time is not recorded.
     */
    final void onUploadFailed() {
        commentStore.insertRecomment(comment);
        Toast.makeText(activity, "\u8bc4\u8bba\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    /**
     * Records the success time, then merges this score into the locally stored average and count
     * for the same image.
     */
    final void onUploadSucceeded() {
        List<AdItem> dbSearchResult = commentStore.loadComments(comment.getImage());

        try {
            // commit writes synchronously; this timestamp is what submitComment compares against.
            prefs.edit().putString(comment.getImage(), TimeUtil.currentDateTime()).commit();

            if(dbSearchResult != null && dbSearchResult.size() > 0) {
                // downloadCount holds the stored average score and size holds the number of scores
                // behind it.
                String dbRate = dbSearchResult.get(0).getDownloadCount();
                String dbStar = dbSearchResult.get(0).getSize();
                float downloadRate = 0.0f;
                int downloadStar = 0;
                if(StringUtils.isValid(dbRate))
                    downloadRate = Float.parseFloat(dbRate);

                if(StringUtils.isValid(dbStar))
                    downloadStar = Integer.parseInt(dbStar);

                String updateRate = comment.getVersion();
                float rateByUser = 0.0f;
                if(StringUtils.isValid(updateRate))
                    rateByUser = Float.parseFloat(updateRate);

                // new average including this user's score
                int star = downloadStar + 1;
                // Trace: a stored average of 40.0 over 2 scores and a user score of 50.0 give (50
                // + 80) / 3 = 43.33.
                float scoreFromServer = downloadRate * downloadStar;
                float scoreByUser = rateByUser;
                float newScore = (scoreByUser + scoreFromServer) / star;
                BigDecimal bigDecimal = new BigDecimal(newScore);
                // ROUND_UP moves any nonzero remainder away from zero, so 43.33 is stored as 43.4
                // and the result is never below newScore.
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_UP);

                comment.setSize(star + "");
                comment.setDownloadCount(bigDecimal + "");
                // updateCommentStats receives the merged count and average, and the item is then
                // also added as its own record.
                commentStore.updateCommentStats(comment);

                List<AdItem> posts = new ArrayList<AdItem>();
                posts.add(comment);
                commentStore.insertComments(posts);
            } else {
                // First score for this image: the count is 1 and the average equals the user's
                // scaled score.
                comment.setSize("1");
                comment.setDownloadCount(comment.getVersion());
                List<AdItem> posts = new ArrayList<AdItem>();
                posts.add(comment);
                commentStore.insertComments(posts);
            }

            String commentContent = URLDecoder.decode(comment.getVideoUrl(), AppConfig.getInstance().charset);
            comment.setVideoUrl(commentContent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, "\u8bc4\u8bba\u6210\u529f\uff0c\u611f\u8c22\u60a8\u7684\u53c2\u4e0e!", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    final void updateCountText() {
        // Shows the remaining allowance; CommentTextWatcher calls this after each edit.
        countText.setText(String.valueOf(200L - currentLength()));
    }

    private long currentLength() {
        // Trimmed, so surrounding whitespace is not counted here, though CommentTextWatcher's
        // limit counts the untrimmed text.
        String content = this.contentEdit.getText().toString().trim();
        return weightedLength(content);
    }

    /**
     * Must be called before init, which looks up every child view inside this layout.
     */
    public View createView() {
        recommendLayout = (LinearLayout) lookup.inflateLayout(activity, "jzad_30_recomment");
        return recommendLayout;
    }

    /**
     * Looks up each child view by name inside the createView layout and attaches listeners. The
     * title comes from the comment_button_text preference when set, otherwise from a fixed
     * default.
     */
    public void init() {
        TextView titleText = (TextView) lookup.findViewByName(activity, "jzad_30_TitleText", recommendLayout);
        SharedPreferences prefs = activity.getSharedPreferences("jzad_30_userLogin", Activity.MODE_PRIVATE);
        String buttonText = prefs.getString("comment_button_text", "");
        if(StringUtils.isValid(buttonText))
            titleText.setText(buttonText);
        else
            titleText.setText("\u6211\u6765\u8bf4\u8bf4");

        LinearLayout backLayout = (LinearLayout) lookup.findViewByName(activity, "jzad_30_TitleReturnButtonLayout", recommendLayout);
        backLayout.setOnClickListener(new CloseClickListener2(this));
        backLayout.setVisibility(View.VISIBLE);

        ratingBar = (RatingBar) lookup.findViewByName(activity, "jzad_30_recomment_star", recommendLayout);
        // Five stars in whole steps keep the rating at 0 to 5, the values RatingChangeListener and
        // the scaling in submitComment expect.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        contentEdit = (EditText) lookup.findViewByName(activity, "jzad_30_recomment_content", recommendLayout);
        // The watcher is kept in textWatcher so CommentTextWatcher can remove and re-add this same
        // instance.
        contentEdit.addTextChangedListener(this.textWatcher);
        // Moves the cursor to the end of any existing text.
        contentEdit.setSelection(contentEdit.length());

        contentEdit.setHint("\u6211\u6765\u8bf4\u4e24\u53e5");
        countText = (TextView) lookup.findViewByName(activity, "jzad_30_recomment_txt_count", recommendLayout);
        starText = (TextView) lookup.findViewByName(activity, "jzad_30_recomment_star_text", recommendLayout);
        starText.setText("\u592a\u68d2\u4e86");

        submitButton = (Button) lookup.findViewByName(activity, "jzad_30_recomment_submit", recommendLayout);
        cancelButton = (Button) lookup.findViewByName(activity, "jzad_30_recomment_cancel", recommendLayout);

        submitButton.setOnClickListener(new SubmitClickListener2(this));
        // Each button gets a StateListDrawable built from a pair of named drawables, orange for
        // submit and gray for cancel.
        StateListDrawable sbg = lookup.makeFocusDrawable(activity, lookup.getDrawableId(activity, "jzad_30_button_orange"),
                lookup.getDrawableId(activity, "jzad_30_button_orange_down"));
        submitButton.setBackgroundDrawable(sbg);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        sbg = lookup.makeFocusDrawable(activity, lookup.getDrawableId(activity, "jzad_30_button_gray"),
                lookup.getDrawableId(activity, "jzad_30_button_gray_down"));
        cancelButton.setBackgroundDrawable(sbg);
    }
}
