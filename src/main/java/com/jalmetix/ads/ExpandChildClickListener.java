/*
 * Opens the ad detail screen for a clicked child row of an expandable list, using the code 1111.
 * The item is looked up in the group list the listener was built with.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

class ExpandChildClickListener implements
        ExpandableListView.OnChildClickListener {
  final DownloadManagerView owner;
  final List groups;

  ExpandChildClickListener(DownloadManagerView manager, List groupData) {
    owner = manager;
    groups = groupData;
  }

  public boolean onChildClick(ExpandableListView parent, View v,
                              int groupPosition, int childPosition, long id) {
    // groupData must hold AdResponse entries in the list's group order, and each infoList must
    // hold AdItem entries in child order.
    AdResponse group = (AdResponse) groups.get(groupPosition);
    AdItem selectedItem = (AdItem) group.infoList.get(childPosition);
    owner.resHelper.openAdDetail(owner.activity, selectedItem, "1111");
    // Returning false reports the click as not handled.
    return false;
  }
}
