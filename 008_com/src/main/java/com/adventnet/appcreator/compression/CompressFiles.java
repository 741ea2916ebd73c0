/*
 * Creates a per-build output directory under the web apps directory, then passes each entry of
 * CompressUtil.COMPRESSION_FILES to CompressUtil.compressFiles, which writes into it.
 */
package com.adventnet.appcreator.compression;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Compresses the configured files into a directory named after the build label.
 */
public class CompressFiles {
	String buildLabel = "static";
	String webAppsDir = "webapps";
	String yuiLibDir = "";
	String configFileDir = "";

	private static final Logger LOGGER = Logger.getLogger(CompressFiles.class
			.getName());

	public CompressFiles(String buildLabel, String webAppsDir,
			String configFileDir, String yuiLibDir) {
		this.buildLabel = buildLabel;
		this.webAppsDir = webAppsDir;
		this.configFileDir = configFileDir;
		this.yuiLibDir = yuiLibDir;
	}

	public void compressFiles() {
		try {
			String toWriteDir = "/creator/" + buildLabel;
			// Only the last level is created, so webAppsDir/creator must already exist; label
			// "static" gives webapps/creator/static.
			new File(webAppsDir + toWriteDir).mkdir();
			for (String compressFile : CompressUtil.COMPRESSION_FILES) {
				CompressUtil.compressFiles(webAppsDir, configFileDir, yuiLibDir, toWriteDir, compressFile);
			}
		} catch (Exception excp) {
			LOGGER.log(Level.SEVERE, "Exception", excp);
		}
	}

	public static void main(String args[]) {
		// Arguments are build label, web apps directory, config directory and YUI library
		// directory, in that order.
		CompressFiles compFilesObj = new CompressFiles(args[0], args[1],
				args[2], args[3]);
		System.setProperty("BuildLabel", args[0]);
		compFilesObj.compressFiles();
	}
}
