package com.jalmetix.ads;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

/**
 * The progress bar and button of one download row, handed from the receiver to its handler.
 */
public class ProgressHolder {
	private JZADProgressBar bar;
	private JZADButton button;

	public JZADProgressBar getBar() { return bar; }
	public void setBar(JZADProgressBar bar) { this.bar = bar; }
	public JZADButton getButton() { return button; }
	public void setButton(JZADButton button) { this.button = button; }
}
