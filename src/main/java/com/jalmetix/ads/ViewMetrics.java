/*
 * Mutable size holder: width, height and spacing start at 0 and visible starts true, so a new
 * instance counts as shown until setVisible(false) is called.
 */
package com.jalmetix.ads;

public class ViewMetrics {
	private int width;
	private int height;
	private int spacing;
	private boolean visible;
	
	public ViewMetrics() {
		this.visible = true;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void setSpacing(final int spacing) {
		this.spacing = spacing;
	}

	public int getSpacing() {
		return this.spacing;
	}
}
