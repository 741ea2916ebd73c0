/*
 * Holds three lists of compression config file names. The second names eight of the nine in the
 * first, leaving out the oldlive one, and the third names two of those eight.
 */
package com.zoho.creator.compression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompressionConstants {

	/**
	 * Arrays.asList gives a fixed-size list, so add or remove throws
	 * UnsupportedOperationException; the two lists below are copied into ArrayList and can be
	 * changed.
	 */
	public final static List<String> COMPRESSION_FILES = Arrays.asList(new String[]{"compress-config-userhome.xml","compress-config-admin.xml","compress-config-homepage.xml","compress-config-onpremise.xml","compress-config-appbuilder5.xml","compress-config-oldlive.xml","compress-config-app.xml","compress-config-service.xml","compress-config-common.xml"});
	
	public final static List<String>CLOSURE_FILES = new ArrayList<>(Arrays.asList(new String[]{"compress-config-admin.xml","compress-config-common.xml","compress-config-homepage.xml","compress-config-onpremise.xml","compress-config-appbuilder5.xml","compress-config-service.xml","compress-config-app.xml","compress-config-userhome.xml"}));
	
	public final static List<String>CLOSURE_ES5_FILES = new ArrayList<>(Arrays.asList(new String[]{"compress-config-app.xml","compress-config-userhome.xml"}));
}
