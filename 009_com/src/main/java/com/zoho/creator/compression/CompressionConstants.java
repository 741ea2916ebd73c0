/*
 * Holds the fixed config file name lists; every entry of the six-entry closure list also appears
 * in the ten-entry general list.
 */
package com.zoho.creator.compression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompressionConstants 
{
		/**
		 * Fixed-size list: entries can be replaced, but add and remove throw.
		 */
		public static final List<String>COMPRESSION_FILES = Arrays.asList("compress-config-userhome.xml",
			"compress-config-admin.xml", "compress-config-homepage.xml",
			"compress-config-onpremise.xml", "compress-config-appbuilder4.xml", "compress-config-appbuilder5.xml", "compress-config-oldlive.xml", 
			"compress-config-app.xml","compress-config-service.xml", "compress-config-common.xml");
		
	/**
	 * Copied into an ArrayList, so this list can be changed at run time, and ClosureCompression
	 * refers to this same object.
	 */
	public static final List<String>CLOSURE_FILES = new ArrayList<String>(Arrays.asList("compress-config-admin.xml","compress-config-common.xml","compress-config-homepage.xml",
							"compress-config-onpremise.xml",
							"compress-config-appbuilder5.xml",
							"compress-config-service.xml"));

}
