/*
 * TextView that draws its text rotated about a point one third of the way across and down its
 * measured size.
 */
package com.jalmetix.common.comp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class JZADScoreTextView extends TextView {

	public JZADScoreTextView(Context context) {
		super(context);
		
	}
	public JZADScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Integer division sets the pivot, so a 90 by 60 view turns about (30, 20).
	 */
	@Override
	protected void onDraw(Canvas canvas) { 
		//文字旋转45度绘制
		canvas.rotate(45, this.getMeasuredWidth() / 3, this.getMeasuredHeight() / 3);
		super.onDraw(canvas); 
	}
	
}
