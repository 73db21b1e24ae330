/*
 * Updates the dialog's star text as the rating changes, with a separate message for each whole
 * rating from 0 to 5.
 */
package com.jalmetix.ads;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final CommentDialog owner;

    RatingChangeListener(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only the integer part selects the text, and any value outside 0 to 5 leaves it
        // unchanged.
        switch ((int) rating) {
            case 0:
                owner.starText.setText("\u8bf7\u8bc4\u5206\uff01");
                break;
            case 1:
                owner.starText.setText("\u5f31\u7206\u4e86\uff01");
                break;
            case 2:
                owner.starText.setText("\u6ca1\u611f\u89c9\uff01");
                break;
            case 3:
                owner.starText.setText("\u4e00\u822c\u822c\uff01");
                break;
            case 4:
                owner.starText.setText("\u5f88\u5f3a\u5927\uff01");
                break;
            case 5:
                owner.starText.setText("\u592a\u68d2\u4e86\uff01");
                break;
        }
    }
}
