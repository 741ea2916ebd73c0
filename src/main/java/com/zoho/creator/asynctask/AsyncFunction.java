/*
 * Base for async tasks that return a value: call() runs execute() and hands back its result to the
 * executor.
 */
package com.zoho.creator.asynctask;

import java.util.concurrent.Callable;

public abstract class AsyncFunction<T> extends AsyncTask implements Callable<T>{  

  public abstract T execute();
  
  public void callback(T result) {

  }

  @Override
  public T call() throws Exception {
    return execute();
  }
		
}
