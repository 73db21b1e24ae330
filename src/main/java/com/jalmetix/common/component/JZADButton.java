/*
 * Button with its drawing cache turned off in all three constructors, plus a pause flag that this
 * class only stores and returns and never reads itself.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JZADButton extends Button {
	private boolean isPause;
	public JZADButton(Context context) {
		super(context);
		setWillNotCacheDrawing(true);
	}
	public JZADButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotCacheDrawing(true);
	}



	public JZADButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotCacheDrawing(true);
	}
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}



}
