/*
 * Records the last visible list position on its owner, and when scrolling stops there with the
 * owner's flag set, shows a loading state and asks the owner to refresh.
 */
package com.jalmetix.ads;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final CommentView owner;
    CommentScrollListener(CommentView owner)
    {
        this.owner = owner;
    }

    public void onScroll(AbsListView view, int mLastPosition, int mColumRoll, int columNum) {
        // Example: first visible 10 with 5 visible rows gives 14, the last visible row's index.
        owner.loadFlag = (mLastPosition + mColumRoll) - 1;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int commentCount = owner.commentAdapter.getCount();
        // State 0 is idle, so this check runs only after scrolling stops.
        if(scrollState == 0 && owner.loadFlag == commentCount && owner.busyFlag == 1)
        {
            owner.loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
            owner.loadMoreBar.setVisibility(0);
            owner.refresh();
        }
    }
}
