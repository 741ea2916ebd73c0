/*
 * Lazily created singleton hook around query execution: preExecution does nothing, while
 * postExecution queues the query with its schema name to the in-memory monitoring producer.
 * getInstance returns null until initialize has run. The master DB id and schema name are read
 * from SASThreadLocal, so they reflect the thread that calls postExecution. Send failures are
 * logged at WARNING and never reach the caller.
 */
package com.zoho.creator.querymonitor;

import com.adventnet.sas.ds.SASThreadLocal;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelectQueryMonitor {
	  private static final Logger LOGGER = Logger.getLogger(SelectQueryMonitor.class.getName());
	  private static SelectQueryMonitor instance = null;
	
	  public static boolean isInitialized() {
		    return instance != null;
	  }

	  public static void initialize() {
		    // A second call finds an instance already present and leaves it unchanged.
		    if (instance == null) {
		      instance = new SelectQueryMonitor();
		    }
	  }

	  public static SelectQueryMonitor getInstance() {
		    return instance;
	  }
	  
	  public void preExecution(String query) {
	  }
	  
	  public void postExecution(String query) throws IOException {
	      try {
	          Long masterDBId = SASThreadLocal.getDBMasterId();
	          String schemaName = SASThreadLocal.getSchemaName();
	          // Only queries of the monitored master DB and of bounded length are queued
	          if(query.length() <= 10000 && masterDBId != null && schemaName != null && masterDBId.equals(SelectQueryMonitoringProperties.MASTER_DB_ID)) {
	            // A query of exactly 10000 characters still qualifies. With the default
	            // MASTER_DB_ID of 295, a thread whose master id is 296 is skipped silently.
	            InMemoryQQueryMonitoringProducer.getInstance().send(schemaName, query);
	          }
		  } catch (Exception e) {
	            String msg = "Exception While Producing to Query Monitoring topic " + e.getMessage();
	            LOGGER.log(Level.WARNING, msg);
	      }
	  }
}
