package com.zoho.creator.deluge.util;

/**
 * Holds the executable script, fixed at construction, and may be null.
 */
public class DelugeExecuteScript {

	 private final String script;
	
	 public DelugeExecuteScript(String script) {
		    this.script = script;
		  }
		  
		  /**
		   * Method to get executable script.
		   * 
		   * @return The executable script string.
		   */
		  public String getScript() {
		    return this.script;
		  }
}
