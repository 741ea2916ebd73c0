package com.zoho.creator.deluge.util;

/**
 * Holds the render script, fixed at construction, and may be null.
 */
public class DelugeRenderScript {

	private final String script;
	
  public DelugeRenderScript(String script) {
    this.script = script;
  }
  
  /**
   * Method to get the render script.
   * 
   * @return The render script string.
   */
  public String getScript() {
    return this.script;
  }
}
