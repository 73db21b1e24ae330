/*
 * Selection listener that marks the indicator at the selected position as focused and resets every
 * other indicator to the plain drawable. Both drawables are resolved by name through AdUtils.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

public class PageIndicatorListener implements AdapterView.OnItemSelectedListener {
	private AdUtils resolver;
	private Context context;
	private ImageView[] indicators;

	public PageIndicatorListener(final Context context, final ImageView[] indicatorArray) {
		this.resolver = new AdUtils();
		this.context = context;
		this.indicators = indicatorArray;
	}

	@Override
	public void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
		// A null array makes selection a no-op. Otherwise position must be a valid index; for
		// example, position 2 of 4 focuses index 2 and resets 0, 1 and 3.
		if (this.indicators != null) {
			// Highlight the selected page's indicator and reset all others
			for (int i = 0, length = this.indicators.length; i < length; ++i) {
				this.indicators[position]
						.setBackgroundResource(this.resolver.getDrawableId(this.context, "jzad_30_icon_page_indicator_focused"));
				if (position != i) {
					this.indicators[i].setBackgroundResource(
							this.resolver.getDrawableId(this.context, "jzad_30_icon_page_indicator"));
				}
			}
		}
	}

	/**
	 * Nothing changes when the selection clears, so the indicators keep their last state.
	 */
	@Override
	public void onNothingSelected(final AdapterView adapterView) {

	}
}
