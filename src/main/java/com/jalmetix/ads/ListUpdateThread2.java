/*
 * Background thread that passes the list to the action's data store along with its activity, then
 * clears that list, so a caller still holding it finds it empty afterwards.
 */
package com.jalmetix.ads;

import com.jalmetix.banner.action.JZADGridviewAction;

import java.util.List;

public class ListUpdateThread2 extends Thread {
	final JZADGridviewAction action;
	final List list;
	
	public ListUpdateThread2(JZADGridviewAction action,List list){
		this.action=action;
		this.list=list;
	}

	@Override
	public void run() {
		JZADGridviewAction.getDataStore(action).update(JZADGridviewAction.getActivity(action), list);
		list.clear();
	}
}
