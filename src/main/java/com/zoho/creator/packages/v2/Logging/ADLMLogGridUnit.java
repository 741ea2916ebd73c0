package com.zoho.creator.packages.v2.Logging;

/**
 * This class represents the grid information
 */
public class ADLMLogGridUnit
{	
	/**
	 * Private with no accessor, so nothing outside this class reads it.
	 */
	private Long appId;
}
