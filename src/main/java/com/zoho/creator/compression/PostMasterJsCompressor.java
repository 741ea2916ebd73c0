/*
 * Produces the minified postmaster and launchpad scripts under the webapps root given to the
 * constructor. The three postmaster sources go into one postmaster.js, siqstorehouse.js is
 * compressed on its own, and launchpad.js is compressed separately. launchpad.css is copied
 * unchanged. One compression helper handles all three runCompression calls in sequence, and each
 * output path is webAppsDir plus basepath or launchPadBasePath.
 */
package com.zoho.creator.compression;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PostMasterJsCompressor {

	private static final Logger LOGGER = Logger.getLogger(PostMasterJsCompressor.class.getName());
	String webAppsDir = "";
	String basepath = "/creator/postmaster/js/";
	String launchPadBasePath = "/creator/launchPad/";
	
	PostMasterJsCompressor(String webAppDir) {
		webAppsDir = webAppDir; 
	}
	
	public void compress() throws Exception {
		
		LOGGER.log(Level.SEVERE, "POSTMASTER COMPRESSION TASK - STARTED");
		
		ClosureCompressionImpl closureCompressionImpl = new ClosureCompressionImpl();
		
	  //PostMaster Compression
		List<String> files = new ArrayList<>(Arrays.asList(new String[]{webAppsDir+"/zohocreator/postmaster/storehouse.js",webAppsDir+"/zohocreator/postmaster/zclogger.js",webAppsDir+"/zohocreator/postmaster/postmaster.js"}));
		// mkdirs returns false when the directory already exists or cannot be made. The result is
		// only logged, so on a rerun false is expected and the run continues.
		boolean dirCreated = new File(webAppsDir+basepath).mkdirs();
		
		LOGGER.log(Level.SEVERE, "POSTMASTER COMPRESSION TASK - DIR CREATED : {0} WEBAPPSDIR : {1} BASEPATH : {2}", new Object[] {dirCreated,webAppsDir,basepath});
			
		String outputPath = webAppsDir+basepath+"postmaster.js";
		
		closureCompressionImpl.runCompression(files, null, outputPath);
		
		
		//SiqStoreHouse compression
		files = new ArrayList<>(Arrays.asList(new String[]{webAppsDir+"/zohocreator/postmaster/siqstorehouse.js"}));
		outputPath = webAppsDir+basepath+"siqstorehouse.js";
		
		closureCompressionImpl.runCompression(files, null, outputPath);
		
		
		//LaunchPad compression
		files = new ArrayList<>(Arrays.asList(new String[]{webAppsDir+"/zohocreator/launchpad/launchpad.js"}));
		// The launchpad output directory has to exist before both launchpad.js and the copied
		// launchpad.css are written into it.
		boolean launchPadDirectoryCreated = new File(webAppsDir+launchPadBasePath).mkdirs();
		
		LOGGER.log(Level.SEVERE, "POSTMASTER LAUNCHPAD - DIR CREATED : {0} WEBAPPSDIR : {1} BASEPATH : {2}", new Object[] {launchPadDirectoryCreated,webAppsDir,launchPadBasePath});

		outputPath = webAppsDir+launchPadBasePath+"launchpad.js";
		
		closureCompressionImpl.runCompression(files, null, outputPath);
		
		// The stylesheet is copied byte for byte rather than compressed.
		String launchPadCssFilePath = webAppsDir+"/zohocreator/launchpad/launchpad.css";
		outputPath = webAppsDir + launchPadBasePath+"launchpad.css";
		
		File sourceFile = new File(launchPadCssFilePath);
		File destFile = new File(outputPath);
		
		// REPLACE_EXISTING overwrites a launchpad.css already in the output directory, so a second
		// run into the same webapps directory refreshes it.
		Files.copy(sourceFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		
		LOGGER.log(Level.SEVERE, "POSTMASTER COMPRESSION TASK - COMPLETED");
	}
	
	public static void main(String[] args) throws Exception {
		// args[0] must be the webapps root; running with no arguments throws
		// ArrayIndexOutOfBoundsException before any work.
		PostMasterJsCompressor postMaster = new PostMasterJsCompressor(args[0]);
		postMaster.compress();
	}
}
