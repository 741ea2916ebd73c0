/*
 * Runs the Closure-based JavaScript compression for each config file in the shared closure list,
 * with the build label, config directory and webapps directory taken from the command line in that
 * order.
 */
package com.zoho.creator.compression;

import java.util.List;

public class ClosureCompression 
{
	
	private String buildLabel = "";
	private String configFileDirectory = "";
	private String webappsLocation = "";
	
	public static final List<String> CLOSURE_FILES = CompressionConstants.CLOSURE_FILES;
	
    public ClosureCompression(String buildLbl,String configFile,String webapps) 
    {
    	buildLabel = buildLbl;
		// The trailing slash lets a bare config file name be appended directly when the XML path
		// is built.
		configFileDirectory = configFile+"/";
		webappsLocation = webapps;
	}

	public static void main(String[] args) throws Exception 
    {
    	ClosureCompression closureCompression = new ClosureCompression(args[0],args[1],args[2]);
    	// One compressor serves every config file, so options and externs are set up once; a
    	// compile error thrown for one file ends the loop.
    	ClosureCompressionImpl closureCompressionImpl =  new ClosureCompressionImpl();
		for(String fileName:CLOSURE_FILES) 
		{		
			closureCompressionImpl.runCompression(closureCompression.configFileDirectory,fileName,closureCompression.webappsLocation,closureCompression.buildLabel);
		}
    }
}
