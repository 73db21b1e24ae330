/*
 * Result holder with a raw list that starts empty and one info item.
 */
package com.jalmetix.ads;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {
	public List infoList;
	public AdInfo info;

	public AdResponse() {
		this.infoList = new ArrayList();
	}
}
