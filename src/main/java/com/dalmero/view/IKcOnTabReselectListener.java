package com.dalmero.view;

import android.view.View;

/**
 * A tab's screen that reacts when its tab is tapped again while it shows.
 */
public interface IKcOnTabReselectListener {

	void onTabReselect(View view);
}
