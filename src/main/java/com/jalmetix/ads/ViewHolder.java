/*
 * Stored as a recycled row's tag so that BigImageAdapter.getView can reach the row's ImageView
 * without searching again.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class ViewHolder
{
  
  ImageView image;
  BigImageAdapter owner;
  
  ViewHolder(BigImageAdapter bigImageAdapter)
  {
    this.owner = bigImageAdapter;
  }
}
