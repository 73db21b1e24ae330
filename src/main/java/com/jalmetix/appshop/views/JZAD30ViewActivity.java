/*
 * Hosts one of several pages, chosen by the shared token in AppConfig. onCreate takes an optional
 * fromView extra, stores it as the token, then builds the matching page, sets its view as content
 * and starts it. The token is read again in later callbacks, so onActivityResult and the back key
 * act on whichever page was built. A receiver for the download action is registered on creation
 * and unregistered on destroy. The static getters give other classes this instance's pages,
 * handler and helpers.
 */
package com.jalmetix.appshop.views;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AdStatReporter;
import com.jalmetix.ads.AppConfig;
import com.jalmetix.ads.CategoryPage;
import com.jalmetix.ads.CommentDialog;
import com.jalmetix.ads.CommentView;
import com.jalmetix.ads.DownloadHandler2;
import com.jalmetix.ads.DownloadManagerView;
import com.jalmetix.ads.DownloadReceiver3;
import com.jalmetix.ads.FavoritesPage;
import com.jalmetix.ads.FeedbackPage;
import com.jalmetix.ads.ImageGalleryView;
import com.jalmetix.ads.ItemDetailPage;
import com.jalmetix.ads.ManagePage;
import com.jalmetix.ads.ResourceFinder;
import com.jalmetix.ads.SearchPage;
import com.jalmetix.ads.StringUtils;
import com.jalmetix.ads.UpdateManagePage;

public class JZAD30ViewActivity extends BaseActivity {
	private int fadeAnimRes;
	private int holdAnimRes;

	private String keyId = "";
	private String keywords = "";
	private String menuId = "";
	private String menuType = "";
	private String recomId = "";

	/**
	 * Created in onCreate only on the normal path; it stays null if the activity finishes during a
	 * restore.
	 */
	private AdStatReporter downloadManager;

	/**
	 * Set only when onCreate takes the normal path, so onDestroy can tell whether there is
	 * anything to unregister.
	 */
	private DownloadReceiver3 downloadReceiver = null;
	/**
	 * Built with this activity at construction time, before onCreate runs.
	 */
	private Handler handler = new DownloadHandler2(this);

	private ResourceFinder resourceHelper = new ResourceFinder();

	/**
	 * Page fields: onCreate builds at most the one page matching the token, and the rest stay
	 * null, which is why callers check them for null.
	 */
	private DownloadManagerView view25;
	private ManagePage view24;
	private CategoryPage view23;
	private FavoritesPage view26;
	private FeedbackPage view27;
	private SearchPage view28;
	private ItemDetailPage detailView;
	private UpdateManagePage view30;
	private CommentView commentView;
	private ImageGalleryView bigImageView;
	private CommentDialog reCommentView;

	/**
	 * The page getters below return null when that page was not built for the current token.
	 */
	public static DownloadManagerView getView25(JZAD30ViewActivity activity) {
		return activity.view25;
	}

	public static AdStatReporter getDownloadManager(JZAD30ViewActivity activity) {
		return activity.downloadManager;
	}

	public static ResourceFinder getResourceHelper(JZAD30ViewActivity activity) {
		return activity.resourceHelper;
	}

	public static Handler getHandler(JZAD30ViewActivity activity) {
		return activity.handler;
	}

	public static FavoritesPage getView26(JZAD30ViewActivity activity) {
		return activity.view26;
	}

	public static SearchPage getView28(JZAD30ViewActivity activity) {
		return activity.view28;
	}

	public static ItemDetailPage getDetailView(JZAD30ViewActivity activity) {
		return activity.detailView;
	}

	public static UpdateManagePage getView30(JZAD30ViewActivity activity) {
		return activity.view30;
	}

	/**
	 * 去掉末尾两个字符后刷新列表
	 * @param nativeVersionCode 待处理的字符串
	 */
	public void trimAndRefresh(String nativeVersionCode) {
		// Drops the last two characters, so a request code of 1001 becomes "1001" and then "10".
		// Null or a one-character string becomes "" before being passed to refreshView.
		if (nativeVersionCode != null && nativeVersionCode.length() >= 2) {
			nativeVersionCode = nativeVersionCode.substring(0,nativeVersionCode.length() - 2);
		} else {
			nativeVersionCode = "";
		}
		refreshView(nativeVersionCode);
	}
	
	// 详情安装完成后，列表更新
	public void refreshView(String nativeVersionCode) {
		// Only the download list page is reloaded; with any other token view25 is null and nothing
		// happens.
		if (view25 != null) {
			view25.reload();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		 
			
		// The branches are tried in order, and each needs both its token and a built page field.
		// If neither matches, the request code is turned into text and handed to trimAndRefresh.
		if(AppConfig.getInstance().token.equals("reComment") && commentView!=null){
			commentView.reload();
		}else if (AppConfig.getInstance().token.equals("30") && view24 != null) {
			view24.refresh();
		} else {
			trimAndRefresh("" + requestCode);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean active = true;
		// On a restore whose saved state carries HomeExit, with a user id of "0" or empty, the
		// activity finishes instead of rebuilding, and none of the setup below runs.
		if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")
				&& (AdCache.userId.equals("0") || AdCache.userId.equals(""))) {
			active = false;
			finish();
		}

		if (active) {// normal run (home not exited)

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// requestWindowFeature must come before setContentView, which is why it runs before
			// any page is built.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// Animation ids are looked up by resource name through ResourceFinder, not through the
			// generated R class.
			fadeAnimRes = resourceHelper.getAnimId(this, "jzad_30_activity_fade");
			holdAnimRes = resourceHelper.getAnimId(this, "jzad_30_activity_hold");

			overridePendingTransition(fadeAnimRes, holdAnimRes);
			downloadManager = new AdStatReporter(this);

			// Listens only for the single download action added to the filter below; onDestroy
			// unregisters it.
			downloadReceiver = new DownloadReceiver3(this,null);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
			registerReceiver(downloadReceiver, filter);

			// 检查从哪个页面启动本程序
			String fromView = "";
			Bundle bundle = getIntent().getExtras();
			// Bundle.getString returns null for an absent key, so a missing extra replaces these
			// empty defaults with null.
			if (bundle != null) {
				fromView = bundle.getString("fromView");
				menuId = bundle.getString("menuid");
				menuType = bundle.getString("menutype");
				keywords = bundle.getString("keywords");
				recomId = bundle.getString("p_recomid");
				keyId = bundle.getString("keyid");
			}
			// Without a valid fromView, the token left in AppConfig by an earlier screen is kept
			// and decides the page.
			if (StringUtils.isValid(fromView)) {
				AppConfig.getInstance().token = fromView;
			}
			// Each branch follows the same steps: create the page, get its view, and only when the
			// view is non-null set it as content and start loading. An unknown token leaves the
			// activity with no content view.
			if (AppConfig.getInstance().token
					.equals("25")) {
				// 加载下载列表页面
				view25 = new DownloadManagerView(this);
				View view = view25.getView();
				if (view != null) {
					this.setContentView(view);
					view25.start();
				}
			} else if (AppConfig.getInstance().token
					.equals("27")) {
				// 加载问题反馈页面
				view27 = new FeedbackPage(this);
				View view = view27.createView();
				if (view != null) {
					this.setContentView(view);
					view27.init();
				}
			} else if (AppConfig.getInstance().token
					.equals("30")) {
				// 获取本地升级列表
				view30 = new UpdateManagePage(this);
				View view = view30.createView();
				if (view != null) {
					this.setContentView(view);
					view30.init();
				}
			} else if (AppConfig.getInstance().token
					.equals("26")) {
				// 加载我的收藏页面
				view26 = new FavoritesPage(this);
				View view = view26.createView();
				if (view != null) {
					this.setContentView(view);
					view26.init();
				}
			} else if (AppConfig.getInstance().token
					.equals("28")) {
				// 加载搜索
				view28 = new SearchPage(this);
				View view = view28.createView();
				if (view != null) {
					this.setContentView(view);
					view28.init();
				}
			} else if (AppConfig.getInstance().token
					.equals("23")) {
				// 加载分类名称
				view23 = new CategoryPage(this, menuId, menuType);
				View view = view23.getView();
				if (view != null) {
					this.setContentView(view);
					view23.reload();
				}
			} else if (AppConfig.getInstance().token
					.equals("29")) {
				// 加载详情
				detailView = new ItemDetailPage(this, menuId, keyId, recomId, "29");
				View view = detailView.createView();
				if (view != null) {
					this.setContentView(view);
					detailView.loadDetail(keyId, keywords);
				}

			} else if (AppConfig.getInstance().token
					.equals("32")) {
				// 加载升级详情
				detailView = new ItemDetailPage(this, menuId, keyId, recomId, "32");
				View view = detailView.createView();
				if (view != null) {
					this.setContentView(view);
					detailView.loadDetail(keyId, keywords);
				}

			} else if (AppConfig.getInstance().token
					.equals("comment")) {
				commentView = new CommentView(this);
				View view = commentView.createView();
				if (view != null) {
					this.setContentView(view);
					commentView.init();
				}
			} else if (AppConfig.getInstance().token
					.equals("reComment")){
				reCommentView = new CommentDialog(this);
				View view = reCommentView.createView();
				if(view!=null){
					this.setContentView(view);
					reCommentView.init();
				}
			} else if (AppConfig.getInstance().token
					.equals("bigimg")) {
				// 全屏显示
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				bigImageView = new ImageGalleryView(this);
				View view = bigImageView.getView();
				if (view != null) {
					this.setContentView(view);
					bigImageView.populateGallery();
				}
			} else if (AppConfig.getInstance().token
					.equals("24")) {
				// 加载我的用户中心
				view24 = new ManagePage(this);
				View view = view24.createView();
				if (view != null) {
					this.setContentView(view);
					view24.init();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the null check covers the early-finish path.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}

		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true, meaning consumed, for every key except a first back press that reaches the
		// superclass. Repeated back presses and all other keys are swallowed.
		boolean bVal = true;
		if (event.getRepeatCount() == 0
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppConfig.getInstance().token
					.equals("28") && view28 != null) {
				// On the search page, a back press with pageState 1 resets it to 0 and calls
				// restoreView, keeping the activity open. Any other state falls through to the
				// default back handling.
				if (view28.pageState == 1) {
					view28.pageState = 0;
					view28.restoreView();
				} else {
					bVal = super.onKeyDown(keyCode, event);
				}
			} else {
				bVal = super.onKeyDown(keyCode, event);
			}
		}

		return bVal;
	}
}
