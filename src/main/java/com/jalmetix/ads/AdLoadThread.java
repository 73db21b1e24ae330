/*
 * Runs once on its own thread: reads the download requests saved by AdStatReporter, gives each the
 * manager's context, and posts each one to the manager's handler to be resubmitted 10 seconds
 * later.
 */
package com.jalmetix.ads;

import java.util.ArrayList;

class AdLoadThread extends Thread
{
	final AdManager manager;

	AdLoadThread(AdManager adManager)
	{
	    manager = adManager;
	}

	public void run() 
	{
		AdStatReporter dbHelper = new AdStatReporter(manager.context);
	    ArrayList<DownTask> results = dbHelper.loadDownRequests();
	    if (results != null && results.size() > 0) 
	    {
	      for (DownTask task:results) 
	      {
	    	  task.setContext(manager.context);
	    	  Runnable runnableTask = new AdRetryRunnable(this, task);
	    	  manager.handler.postDelayed(runnableTask, 10000L);
	      }
	    }
	}
}
