/*
 * Handles grid load results by setting JZADGridviewAction's loading flag and page index, then
 * refreshing the grid with the flag just set.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

import com.jalmetix.banner.action.JZADGridviewAction;

public class GridHandler extends Handler {
	
	final JZADGridviewAction action;
	
	public GridHandler(JZADGridviewAction action){
		this.action=action;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what==11){
			JZADGridviewAction.setLoading(action,false);
			JZADGridviewAction.updateGridFor(action, JZADGridviewAction.isLoading(action));
		}
		else if(msg.what==-11){
			// A -11 is acted on only on page 0; with page index 1 it is ignored and the grid stays
			// as shown.
			if(JZADGridviewAction.getPageIndex(action)==0){
				JZADGridviewAction.setLoading(action,true);
				JZADGridviewAction.updateGridFor(action, JZADGridviewAction.isLoading(action));
			}
		}
		else if(msg.what==22){
			JZADGridviewAction.setPageIndex(action, 1);
			
			JZADGridviewAction.setLoading(action,false);
			JZADGridviewAction.updateGridFor(action, JZADGridviewAction.isLoading(action));
		}
		else if(msg.what==-22){
			// Unlike the other codes, -22 changes no loading state and does not refresh the grid.
			JZADGridviewAction.setPageIndex(action, 0);
		}
	}
	
}
