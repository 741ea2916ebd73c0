/*
 * Base for async tasks with no result, run on a pool thread through run(), which wraps execute()
 * in thread-local setup and reset.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.live.util.LiveUtil;

public abstract class AsyncMethod extends AsyncTask implements Runnable{ 
  
  public abstract void execute();
		
  public void callback() {
    
  }
	
  @Override
  public void run() {
    AppScriptUtil.initAllThreadLocal();
    LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
    try {
      execute();
    } finally {
      // Runs in finally, so the reset happens even when execute throws.
      AppScriptUtil.initAllThreadLocal();
    }
  }
}
