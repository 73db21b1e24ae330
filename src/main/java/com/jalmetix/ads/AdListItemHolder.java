/*
 * Inflates one list row by resource name, binds its icon, texts, rating, two progress bars and six
 * buttons into fields, then shows or hides them according to a status code string. createView must
 * run before any getter, because the fields are null until then. Each later call replaces the
 * fields with views from a fresh inflation, so the getters hand back the views of the most recent
 * row. Callers fill in the row's content through the getters; this class only decides layout and
 * visibility.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

public class AdListItemHolder {

	/**
	 * Looks up layouts and child views by their string resource names rather than by generated
	 * ids, and converts dp to pixels for the margins set below.
	 */
	private ResourceFinder inflater = new ResourceFinder();
	private ImageView appIcon;
	private TextView appName;
	private TextView slogan;
	private TextView score;
	private TextView appSize;
	private RatingBar appStar;
	private JZADButton downloadButton;
	private JZADButton cancelButton;
	private JZADButton openButton;
	private JZADButton uninstallButton;
	private JZADButton setupButton;
	private JZADButton deleteButton;//删除
	/**
	 * The two bars are set up differently in createView: this one shows only its text label, the
	 * second shows the percentage and the size.
	 */
	private JZADProgressBar progressBar;
	private JZADProgressBar progressBar2;
	private LinearLayout buttonLayout;

	//根据状态码决定列表项中显示哪些控件
	public View createView(Context context, String status){
		// A new row is inflated on every call; nothing here reuses an earlier view, so the caller
		// decides when to call again.
		LinearLayout view1A = (LinearLayout) inflater.inflateLayout(context, "jzad_30_listview_item");
		// Drawing, animation and drawing caches are switched off on the row and on several
		// children, so these views redraw directly instead of from cached bitmaps.
		view1A.setDrawingCacheEnabled(false);  
		view1A.setAlwaysDrawnWithCacheEnabled(false);  
		view1A.setAnimationCacheEnabled(false);
		view1A.setWillNotCacheDrawing(true);

		appIcon = (ImageView) inflater.findViewByName(context, "jzad_30_appicon",view1A);
		appIcon.setWillNotCacheDrawing(true);
		appName = (TextView) inflater.findViewByName(context, "jzad_30_appname", view1A);
		slogan = (TextView) inflater.findViewByName(context, "jzad_30_slogan", view1A);
		appSize = (TextView) inflater.findViewByName(context, "jzad_30_appsize", view1A);
		appStar = (RatingBar) inflater.findViewByName(context, "jzad_30_appstar",view1A);		
		appStar.setWillNotCacheDrawing(true);
		buttonLayout=(LinearLayout) inflater.findViewByName(context, "jzad_30_ButtonLayout",view1A);
		buttonLayout.setWillNotCacheDrawing(true);

		// The status branches below show at most one of the two bars: this label bar for the
		// detail codes, the percentage bar only for "00".
		progressBar = (JZADProgressBar) inflater.findViewByName(context, "jzad_30_mBar", view1A);
		progressBar.setShowlabel(true);
		progressBar.setShowPercent(false);
		progressBar.setShowPercentSize(false);
		progressBar.setText_label("下载");
		progressBar2 = (JZADProgressBar) inflater.findViewByName(context, "jzad_30_mBar2", view1A);
		progressBar2.setShowlabel(false);
		progressBar2.setShowPercent(true);
		progressBar2.setShowPercentSize(true);
		progressBar2.setText_label("下载");

		setupButton = (JZADButton) inflater.findViewByName(context, "jzad_30_2_ButtonSetup",view1A);
		deleteButton = (JZADButton) inflater.findViewByName(context, "jzad_30_2_ButtonDel",view1A);
		openButton = (JZADButton) inflater.findViewByName(context, "jzad_30_2_ButtonOpen",view1A);
		uninstallButton = (JZADButton) inflater.findViewByName(context, "jzad_30_2_ButtonXiezai",view1A);
		cancelButton = (JZADButton) inflater.findViewByName(context, "jzad_30_2_ButtonCancel",view1A);
		downloadButton = (JZADButton) inflater.findViewByName(context, "jzad_30_2_ButtonDown",view1A);
		score = (TextView) inflater.findViewByName(context, "jzad_30_2_Score", view1A);

		// These three are forced visible before branching. A status that matches no branch leaves
		// every other control as the layout file set it, and a null status throws
		// NullPointerException at the first equals.
		appIcon.setVisibility(View.VISIBLE);
		appName.setVisibility(View.VISIBLE);
		slogan.setVisibility(View.VISIBLE);

		// Status "00" hides the slogan and details, shows the percentage bar with cancel and
		// download buttons, and is the only branch that replaces the button area's layout params.
		if(status.equals("00")){
			slogan.setVisibility(View.GONE);
			appSize.setVisibility(View.GONE);
			appStar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressBar2.setVisibility(View.VISIBLE);
			setupButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			score.setVisibility(View.GONE);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			// The params fill the parent both ways and lift the button area 25dp from the bottom;
			// they are built as RelativeLayout params, which fits the button area only if its
			// parent is a RelativeLayout.
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rllp.setMargins(0, 0, 0, inflater.dpToPx(context, 25));
			buttonLayout.setLayoutParams(rllp);
		}else if(status.equals("10")){			
			appSize.setVisibility(View.GONE);
			appStar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressBar2.setVisibility(View.GONE);
			setupButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}else if(status.equals("11")){
			appSize.setVisibility(View.GONE);
			appStar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressBar2.setVisibility(View.GONE);
			setupButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
			uninstallButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}else if(status.equals("28")||
				status.equals("21")||
				status.equals("23")||
				status.equals("29")||
				status.equals("32")){
			appSize.setVisibility(View.VISIBLE);
			appStar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar2.setVisibility(View.GONE);
			setupButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			score.setVisibility(View.VISIBLE);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			
			//名称和标语右侧留出110dp边距
			LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rllp.setMargins(0, 0, inflater.dpToPx(context, 110), 0);
			appName.setLayoutParams(rllp);
			slogan.setLayoutParams(rllp);			
		}else if(status.equals("26")){
			appSize.setVisibility(View.VISIBLE);
			appStar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar2.setVisibility(View.GONE);
			setupButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}else if(status.equals("30")){
			appSize.setVisibility(View.VISIBLE);
			appStar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar2.setVisibility(View.GONE);
			setupButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			uninstallButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		return view1A;
	}

	/**
	 * Each getter returns the view from the latest createView call, or null before the first one.
	 */
	public TextView getScore() {
		return score;
	}

	public ImageView getAppIcon() {
		return appIcon;
	}

	public TextView getAppName() {
		return appName;
	}

	public TextView getSlogan() {
		return slogan;
	}

	public JZADProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getAppSize() {
		return appSize;
	}

	public RatingBar getAppStar() {
		return appStar;
	}

	public JZADButton getDownloadButton() {
		return downloadButton;
	}

	public JZADButton getCancelButton() {
		return cancelButton;
	}

	public JZADProgressBar getProgressBar2() {
		return progressBar2;
	}

	public JZADButton getSetupButton() {
		return setupButton;
	}

	public JZADButton getDeleteButton() {
		return deleteButton;
	}

	public JZADButton getOpenButton() {
		return openButton;
	}

	public JZADButton getUninstallButton() {
		return uninstallButton;
	}

}
