/*
 * Builds the postmaster scripts under the creator/postmaster/js folder of the webapps directory.
 * Three sources are compiled together into one postmaster.js, and siqstorehouse.js is compiled
 * alone. The ES5 target is passed as null each time, so only the untranspiled output is written.
 */
package com.zoho.creator.compression;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PostMasterJsCompressor {
	private static final Logger LOGGER = Logger.getLogger(PostMasterJsCompressor.class.getName());
	String webAppsDir = "";
	/**
	 * The leading and trailing slashes let this sit between the webapps directory and an output
	 * file name.
	 */
	String basepath = "/creator/postmaster/js/";
	
	PostMasterJsCompressor(String webAppDir) {
		webAppsDir = webAppDir;
	}
	
	public void compress() throws Exception {
		LOGGER.log(Level.SEVERE, "POSTMASTER COMPRESSION TASK - STARTED");
		ClosureCompressionImpl closureCompressionImpl =  new ClosureCompressionImpl();
		// Closure joins these inputs in this order into a single output.
		List<String> files = new ArrayList<>(Arrays.asList(webAppsDir+"/zohocreator/postmaster/storehouse.js",
			webAppsDir+"/zohocreator/postmaster/zclogger.js",
			webAppsDir+"/zohocreator/postmaster/postmaster.js"));
		// mkdirs returns false when the folder already exists, so false is logged here but does
		// not stop the run.
		boolean dirCreated = new File(webAppsDir + basepath).mkdirs();
		LOGGER.log(Level.SEVERE, "POSTMASTER COMPRESSION TASK - DIR CREATED : {0} WEBAPPSDIR : {1} BASEPATH : {2}", new Object[]{dirCreated, webAppsDir, basepath});
		String outputPath = webAppsDir+basepath+"postmaster.js";
		// Compile errors are logged inside the compressor and not rethrown, so the second output
		// is still attempted.
		closureCompressionImpl.runCompression(files,null,outputPath);
		files = new ArrayList<>(Arrays.asList(webAppsDir+"/zohocreator/postmaster/siqstorehouse.js"));
		outputPath = webAppsDir+basepath+"siqstorehouse.js";
		closureCompressionImpl.runCompression(files,null,outputPath);
		LOGGER.log(Level.SEVERE, "POSTMASTER COMPRESSION TASK - COMPLETED");
	}
	
	public static void main(String[] args) throws Exception{
		PostMasterJsCompressor postMaster = new PostMasterJsCompressor(args[0]);
		postMaster.compress();
	}
}
