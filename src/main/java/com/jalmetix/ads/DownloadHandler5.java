/*
 * Updates a download's progress bar from status messages and retries failed downloads. Each
 * message carries the JZADProgressBar in obj and downurl, downsize, filesize and error in its data
 * bundle, and message.what picks the case: 1 for progress or completion, 2 and 3 for fixed labels,
 * -1 and -4 for failure, -2 for an error toast, and -3 for waiting. For -1 and -3 it then finds
 * the matching DownTask in page.loader's downloads, counts attempts per URL in SharedPreferences,
 * and posts a DelayedDownloadTask ten seconds later while the count is below 21. Completion,
 * failure and -3 also drop the URL from GlobalState.loadedIcons and clickCounts.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalmetix.common.component.JZADProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tied to the looper of the thread that constructs it, as the no-argument Handler constructor
 * requires; both the messages and the delayed retries run on that thread.
 */
class DownloadHandler5 extends Handler {
	final AdDetailPage page;
	
	DownloadHandler5(final AdDetailPage page) {
		super();
		this.page = page;
	}
	
	@Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		// obj must be the JZADProgressBar to update; missing bundle ints read as 0 and missing
		// strings as null.
		final JZADProgressBar jzadProgressBar = (JZADProgressBar)message.obj;
		final String downUrl = message.getData().getString("downurl");
		final int downSize = message.getData().getInt("downsize");
		final int fileSize = message.getData().getInt("filesize");
		final String errorMsg = message.getData().getString("error");
		AppConfig2.getInstance();
		updateLabel: {
			if (message.what == 1) {
				// Progress while downSize is below fileSize; when both are 0, neither branch runs
				// and the bar is left unchanged.
				if (downSize < fileSize) {
					jzadProgressBar.setMax(fileSize);
					jzadProgressBar.setProgress(downSize);
					jzadProgressBar.setText_percent("");
					jzadProgressBar.setText_percentSize("");
					AppConfig2.getInstance();
					jzadProgressBar.setText_label("\u6682\u505c");
				}
				else if (downSize >= fileSize && downSize != 0) {
					jzadProgressBar.setMax(fileSize);
					jzadProgressBar.setProgress(downSize);
					jzadProgressBar.setText_percent("");
					jzadProgressBar.setText_percentSize("");
					AppConfig2.getInstance();
					jzadProgressBar.setText_label("\u5b89\u88c5");
					GlobalState.loadedIcons.remove(downUrl);
					GlobalState.clickCounts.remove(downUrl);
				}
			}
			else {
				final int what = message.what;
				AppConfig2.getInstance();
				if (what == 2) {
					jzadProgressBar.setMax(fileSize);
					jzadProgressBar.setProgress(downSize);
					jzadProgressBar.setText_percent("");
					jzadProgressBar.setText_percentSize("");
					AppConfig2.getInstance();
					jzadProgressBar.setText_label("\u6253\u5f00");
				}
				else {
					final int what2 = message.what;
					AppConfig2.getInstance();
					if (what2 == 3) {
						jzadProgressBar.setMax(fileSize);
						jzadProgressBar.setProgress(downSize);
						jzadProgressBar.setText_percent("");
						jzadProgressBar.setText_percentSize("");
						AppConfig2.getInstance();
						jzadProgressBar.setText_label("\u5b89\u88c5\u4e2d");
					}
					else {
						final int what3 = message.what;
						AppConfig2.getInstance();
						// -1 and -4 skip this block and fall through to the failure reset below;
						// -2 and -3 are handled inside and leave the labeled block with break.
						if (what3 != -1) {
							final int what4 = message.what;
							AppConfig2.getInstance();
							if (what4 != -4) {
								final int what5 = message.what;
								AppConfig2.getInstance();
								if (what5 == -2) {
									// Shows the error text for the long duration (1); the bar's
									// max and progress are kept as they are.
									Toast.makeText(page.activity.getApplicationContext(), errorMsg, 1).show();
									jzadProgressBar.setText_percent("");
									jzadProgressBar.setText_percentSize("");
									AppConfig2.getInstance();
									jzadProgressBar.setText_label("\u5b89\u88c5");
									break updateLabel;
								}
								final int what6 = message.what;
								AppConfig2.getInstance();
								if (what6 == -3) {
									AppConfig2.getInstance();
									jzadProgressBar.setText_label("\u7b49\u5f85\u4e2d");
									GlobalState.loadedIcons.remove(downUrl);
									GlobalState.clickCounts.remove(downUrl);
								}
								// Any other code, such as 0 or 5, changes nothing on the bar.
								break updateLabel;
							}
						}
						// Failure reset for -1 and -4: the bar goes back to zero and the URL's
						// cached entries are removed.
						Toast.makeText(page.activity.getApplicationContext(), errorMsg, 1).show();
						jzadProgressBar.setMax(0);
						jzadProgressBar.setProgress(0);
						jzadProgressBar.setText_percent("");
						jzadProgressBar.setText_percentSize("");
						AppConfig2.getInstance();
						jzadProgressBar.setText_label("\u7ee7\u7eed");
						GlobalState.loadedIcons.remove(downUrl);
						GlobalState.clickCounts.remove(downUrl);
					}
				}
			}
		}
		final int what7 = message.what;
		AppConfig2.getInstance();
		// Only -1 and -3 continue to the retry logic; -4 and every other code end here.
		if (what7 != -1) {
			final int what8 = message.what;
			AppConfig2.getInstance();
			if (what8 != -3) {
				return;
			}
		}
		final ArrayList downloads = page.loader.getDownloads();
		if (downloads != null && downloads.size() > 0) {
			final Iterator<DownTask> iterator = downloads.iterator();
			while (iterator.hasNext()) {
				final DownTask downloadItem = iterator.next();
				// Every item with this URL is handled, not just the first, so duplicate entries
				// each get their own retry.
				if (downloadItem.getDownUrl().equals(downUrl)) {
					// The matching item gets the page's context whether it is retried or not.
					downloadItem.setContext(page.activity);
					final Activity activity = page.activity;
					AppConfig2.getInstance();
					final SharedPreferences sharedPreferences = activity.getSharedPreferences("jzad_30_userLogin", 0);
					final SharedPreferences.Editor edit = sharedPreferences.edit();
					AppConfig2.getInstance();
					// The attempt count is stored per URL under spf_downnums plus
					// HashUtil.hash(downUrl), and defaults to 1 for a URL never seen before.
					final int downNums = sharedPreferences.getInt("spf_downnums" + HashUtil.hash(downUrl), 1);
					AppConfig2.getInstance();
					// retry a failed download a limited number of times
					if (downNums < 21) {
						AppConfig2.getInstance();
						// commit writes synchronously before the retry is posted. Worked count:
						// stored values 1 through 20 each trigger a retry and are bumped by one,
						// so a URL gets 20 retries; once 21 is stored, the else branch shows the
						// label instead.
						edit.putInt("spf_downnums" + HashUtil.hash(downUrl), downNums + 1).commit();
						final DelayedDownloadTask delayedDownloadTask = new DelayedDownloadTask(this, downloadItem);
						AppConfig2.getInstance();
						// The retry runs on this handler's thread after 10000 ms and restarts the
						// same DownTask through the shared requester.
						this.postDelayed((Runnable)delayedDownloadTask, 10000L);
					}
					else {
						AppConfig2.getInstance();
						jzadProgressBar.setText_label("\u7ee7\u7eed");
					}
				}
			}
		}
		else {
			AppConfig2.getInstance();
			jzadProgressBar.setText_label("\u7ee7\u7eed");
		}
	}
}
