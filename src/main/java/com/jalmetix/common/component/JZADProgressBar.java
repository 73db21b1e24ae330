/*
 * ProgressBar that treats progress and max as byte counts and draws up to three texts over the
 * bar: a percentage near the right edge, a done/total size in megabytes at the left, and a label
 * in the centre. Colours and sizes come from XML attributes read with no namespace and are copied
 * into three Paint objects by initPaints; later setters keep each field and its Paint in step.
 * setProgress recomputes the percentage and size texts before the bar updates, and each text can
 * be hidden with its show flag.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalmetix.ads.ResourceFinder;

import java.math.BigDecimal;

public class JZADProgressBar extends ProgressBar  {
	    
	   
		private Paint percentPaint, percentSizePaint, labelPaint;
	    /**
	     * Percentage and size texts start as "0" until the first setProgress; the label starts
	     * empty, so nothing shows there until it is set.
	     */
	    private String percentText = "0", percentSizeText = "0", labelText="", fileName, appPackageName;
	    /**
	     * paused starts true and, like fileName and appPackageName, is only stored here for
	     * callers.
	     */
	    private boolean paused = true , showPercent = true, showPercentSize = true, showLabel = true; 
	    private float percentTextSize, percentSizeTextSize, labelTextSize;
	    /**
	     * Colours stay opaque white when no attribute supplies one.
	     */
	    private int percentTextColor = 0xFFFFFFFF, percentSizeTextColor= 0xFFFFFFFF, labelTextColor= 0xFFFFFFFF;
	    
	    private Context context;
	    
        public JZADProgressBar(Context context) {
            super(context);
            setWillNotCacheDrawing(true);      
            this.context = context;
            initPaints();
        }
        
        public JZADProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
    		setWillNotCacheDrawing(true);
    		this.context = context;
            int id = 0;
            // Colour attributes must be resource references, and 0 means none was given, so the
            // default stays; size attributes are plain integers in dp, converted to pixels.
            id = attrs.getAttributeResourceValue(null, "labelTextColor", 0);
            if(id>0){
            	this.labelTextColor = this.context.getResources().getColor(id);
            }
            id = attrs.getAttributeIntValue(null, "labelTextSize", 0);
            if(id>0){
            	// dataStore is declared below, but field initializers run before this constructor
            	// body, so it is already set here.
            	this.labelTextSize = dataStore.dpToPx(this.context, id);
            }           
            id = attrs.getAttributeResourceValue(null, "percentTextColor", 0);
            if(id>0){
            	this.percentTextColor = this.context.getResources().getColor(id);
            }
            id = attrs.getAttributeIntValue(null, "percentTextSize", 0);
            if(id>0){
            	this.percentTextSize = dataStore.dpToPx(this.context, id);
            }   
            id = attrs.getAttributeResourceValue(null, "percentSizeTextColor", 0);
            if(id>0){
            	this.percentSizeTextColor = this.context.getResources().getColor(id);
            }
            id = attrs.getAttributeIntValue(null, "percentSizeTextSize", 0);
            if(id>0){
            	this.percentSizeTextSize = dataStore.dpToPx(this.context, id);
            }


            // Runs after the attributes are read, because each Paint copies colour and size only
            // when it is created.
            initPaints();
        }

        /**
         * Same attribute handling as the two-argument constructor; passing null as namespace
         * matches attributes by bare name.
         */
        public JZADProgressBar(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    		setWillNotCacheDrawing(true);      
    		this.context = context;
            int id = 0;
            id = attrs.getAttributeResourceValue(null, "labelTextColor", 0);
            if(id>0){
            	this.labelTextColor = this.context.getResources().getColor(id);
            }
            id = attrs.getAttributeIntValue(null, "labelTextSize", 0);
            if(id>0){
            	this.labelTextSize = dataStore.dpToPx(this.context, id);
            }           
            id = attrs.getAttributeResourceValue(null, "percentTextColor", 0);
            if(id>0){
            	this.percentTextColor = this.context.getResources().getColor(id);
            }
            id = attrs.getAttributeIntValue(null, "percentTextSize", 0);
            if(id>0){
            	this.percentTextSize = dataStore.dpToPx(this.context, id);
            }   
            id = attrs.getAttributeResourceValue(null, "percentSizeTextColor", 0);
            if(id>0){
            	this.percentSizeTextColor = this.context.getResources().getColor(id);
            }
            id = attrs.getAttributeIntValue(null, "percentSizeTextSize", 0);
            if(id>0){
            	this.percentSizeTextSize = dataStore.dpToPx(this.context, id);
            }



            initPaints();
        }
        
        private ResourceFinder dataStore = new ResourceFinder();
        
        private void initPaints() {
        	percentPaint = new Paint();
        	percentPaint.setAntiAlias(true);
        	percentPaint.setColor(percentTextColor);
        	percentPaint.setTextSize(percentTextSize);
        	
        	percentSizePaint = new Paint();
        	percentSizePaint.setAntiAlias(true);
        	percentSizePaint.setColor(percentSizeTextColor);
        	percentSizePaint.setTextSize(percentSizeTextSize);
        	
        	labelPaint = new Paint();
        	labelPaint.setAntiAlias(true);
        	labelPaint.setColor(labelTextColor);
        	labelPaint.setTextSize(labelTextSize);
        }
        
        /**
         * The percentage is truncated toward zero, and both sizes are rounded half up to two
         * places at 1048576 bytes per MB. With max 10485760 and progress 5242880 the texts become
         * 50% and 5.00MB/10.00MB. A max of 0 makes the float division infinite or NaN, which the
         * int cast turns into Integer.MAX_VALUE or 0.
         */
        private void updatePercent(int newPercent){
        	percentText = String.valueOf((int)(newPercent*1.0F/getMax()*100)) + "%";
			BigDecimal b1 = new BigDecimal(newPercent*1.0F/(1024*1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
			float ftotal = getMax()*1.0F/(1024*1024);
			BigDecimal b2 = new BigDecimal(ftotal).setScale(2, BigDecimal.ROUND_HALF_UP);
			percentSizeText = b1 + "MB/" + b2 + "MB";
        	
        }

		public String getApppackagename() {
			return appPackageName;
		}

		public String getFileName() {
			return fileName;
		}

		public int getLabel_text_color() {
			return labelTextColor;
		}

		public float getLabel_text_size() {
			return labelTextSize;
		}

		public int getPercentSize_text_color() {
			return percentSizeTextColor;
		}

		public float getPercentSize_text_size() {
			return percentSizeTextSize;
		}

		public int getPercent_text_color() {
			return percentTextColor;
		}

		public float getPercent_text_size() {
			return percentTextSize;
		}

		public String getText_label() {
			return labelText;
		}

		public String getText_percent() {
			return percentText;
		}

		public String getText_percentSize() {
			return percentSizeText;
		}

		public boolean isPause() {
			return paused;
		}

		public boolean isShowPercent() {
			return showPercent;
		}

		public boolean isShowPercentSize() {
			return showPercentSize;
		}

		public boolean isShowlabel() {
			return showLabel;
		}

		@Override
		protected synchronized void onDraw(Canvas canvas) {
			super.onDraw(canvas);


			Rect percentBounds = new Rect();
			percentPaint.getTextBounds(percentText, 0, percentText.length(), percentBounds);   
			Rect percentSizeBounds = new Rect();
			percentSizePaint.getTextBounds(percentSizeText, 0, percentSizeText.length(), percentSizeBounds);  
			Rect labelBounds = new Rect();
			labelPaint.getTextBounds(labelText, 0, labelText.length(), labelBounds);
			
		    // For width 210 the percentage starts at 200 minus twice its bounds' centre, which is
		    // roughly its width; the size text starts just right of the left edge, and the label
		    // is centred horizontally.
		    float percentX = (float) (getWidth()/1.05- percentBounds.centerX()*2);
		    float percentY = getHeight()/2 - percentBounds.centerY();
		    float percentSizeX = (float) (0 + percentSizeBounds.centerX()+1);
		    float percentSizeY = getHeight()/2 - percentSizeBounds.centerY();
		    float labelX = getWidth()/2 - labelBounds.centerX();
		    float labelY = getHeight()/2 - labelBounds.centerY();
		    
		    if(this.showPercent){
				canvas.drawText(percentText, percentX, percentY, percentPaint);
			}
		    
		    if(this.showPercentSize){
				canvas.drawText(percentSizeText, percentSizeX, percentSizeY, percentSizePaint);
		    }
		    
		    if(this.showLabel){
				canvas.drawText(labelText, labelX, labelY, labelPaint);
		    }
		}

		public void setApppackagename(String apppackagename) {
			this.appPackageName = apppackagename;
		}

		public void setFileName(String filename) {
			this.fileName = filename;
		}

		/**
		 * Each style setter updates both the field and its Paint, since the Paint stops reading
		 * the field after initPaints.
		 */
		public void setLabel_text_color(int label_text_color) {
			this.labelTextColor = label_text_color;
			labelPaint.setColor(label_text_color);
		}

		public void setLabel_text_size(float label_text_size) {
			this.labelTextSize = label_text_size;
			labelPaint.setTextSize(label_text_size);
		}

		public void setPause(boolean isPause) {
			this.paused = isPause;
		}

		public void setPercentSize_text_color(int percentSize_label_color) {
			this.percentSizeTextColor = percentSize_label_color;
			percentSizePaint.setColor(percentSize_label_color);
		}

		public void setPercentSize_text_size(float percentSize_label_size) {
			this.percentSizeTextSize = percentSize_label_size;
			percentSizePaint.setTextSize(percentSize_label_size);
		}

		public void setPercent_text_color(int percent_label_color) {
			this.percentTextColor = percent_label_color;
			percentPaint.setColor(percent_label_color);
		}

		public void setPercent_text_size(float percent_label_size) {
			this.percentTextSize = percent_label_size;
			percentPaint.setTextSize(percent_label_size);
		}

		@Override
		public void setProgress(int progress) {
			// Texts are updated before super.setProgress, so any redraw caused by the new progress
			// reads the new values.
			this.updatePercent(progress);
			super.setProgress(progress);
		}

		public void setShowPercent(boolean showPercent) {
			this.showPercent = showPercent;
		}

		public void setShowPercentSize(boolean showPercentSize) {
			this.showPercentSize = showPercentSize;
		}

		public void setShowlabel(boolean showlabel) {
			this.showLabel = showlabel;
		}

		public void setText_label(String text_label) {
			// Only this text setter calls invalidate; the other text setters show their change on
			// the next draw from another cause.
			invalidate();
			this.labelText = text_label;
		}

		public void setText_percent(String text_percent) {
			this.percentText = text_percent;
		}

		public void setText_percentSize(String text_percentSize) {
			this.percentSizeText = text_percentSize;
		}

		
	}
