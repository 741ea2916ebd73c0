/*
 * Command-line entry that runs ClosureCompressionImpl over each configuration file in
 * CompressionConstants.CLOSURE_FILES, in list order, with one shared config directory, webapps
 * location and build label.
 */
package com.zoho.creator.compression;

import java.util.List;

public class ClosureCompression 
{
	private String buildLabel = "";
	private String configFileDirectory = "";
	private String webappsLocation = "";
	boolean isProBuild = false;
	
	public static final List<String> CLOSURE_FILES = CompressionConstants.CLOSURE_FILES;
	
	/**
	 * A "/" is appended to the config directory; the pro flag is true only for "yes" in any case,
	 * and a null flag throws NullPointerException.
	 */
	public ClosureCompression(String buildLbl , String configFile , String webapps , String isProBld)
	{
		buildLabel = buildLbl;
		configFileDirectory = configFile + "/";
		webappsLocation = webapps;
		isProBuild = isProBld.equalsIgnoreCase("yes");
	}
	
	public static void main(String[] args) throws Exception
	{
		// Needs at least four arguments in the constructor's order.
		ClosureCompression closureCompression = new ClosureCompression(args[0] , args[1] , args[2] , args[3]);
		ClosureCompressionImpl closureCompressionImpl = new ClosureCompressionImpl();
		
		for (String fileName : CLOSURE_FILES) {
			// Non-pro builds skip these two config names; every other name is compressed.
			if (closureCompression.isProBuild == false && (fileName.equalsIgnoreCase("compress-config-appbuilder4.xml") || fileName.equalsIgnoreCase("compress-config-oldlive.xml"))) {
				continue;
			}
			closureCompressionImpl.runCompression(closureCompression.configFileDirectory , fileName , closureCompression.webappsLocation , closureCompression.buildLabel);
		} 
	}
}
