package com.jalmetix.common.views;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the store's page hosts. Like the tab activities, it flags saved state so that a
 * restore with no signed-in user finishes instead of rebuilding.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}
}
