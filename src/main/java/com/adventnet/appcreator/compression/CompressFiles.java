/*
 * Command-line entry that builds minified web bundles for one build label. It creates
 * webAppsDir/creator/<label> and runs each configured compression file through CompressUtil. All
 * configs add their CSS jobs to one shared manifest, which then goes to a single Node batch run.
 * The batch call must follow the loop, because it sends only the entries collected so far.
 */
package com.adventnet.appcreator.compression;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CompressFiles {
	private static final Logger LOGGER = Logger.getLogger(CompressFiles.class.getName());
	
	private final String buildLabel;
	private final String webAppsDir;
	private final String configFileDir;
	private final boolean isProBuild;
	private final String batchCssScriptPath;

	public CompressFiles(String buildLabel, String webAppsDir, String configFileDir, String isProBuild, String batchCssScriptPath) {
		this.buildLabel = buildLabel;
		this.webAppsDir = webAppsDir;
		this.configFileDir = configFileDir;
		// Any value other than yes in any case, including null, gives a non-pro build.
		this.isProBuild = "yes".equalsIgnoreCase(isProBuild);
		this.batchCssScriptPath = batchCssScriptPath;
	}
	
	public void compressFiles() throws Exception {
		String toWriteDir = "/creator/" + buildLabel;
		new File(webAppsDir + toWriteDir).mkdirs();
		JSONObject cssManifest = new JSONObject();
		for (String compressFile : CompressUtil.COMPRESSION_FILES) {
			LOGGER.log(Level.INFO,"YUI CompressFiles : compressfile {0} env : {1}", new Object[]{compressFile, isProBuild});
			// Non-pro builds skip the two config files named here and process every other entry in
			// the list.
			if (!isProBuild && (compressFile.equalsIgnoreCase("compress-config-appbuilder4.xml") || compressFile.equalsIgnoreCase("compress-config-oldlive.xml"))) {
				continue;
			}
			CompressUtil.compressFiles(webAppsDir, configFileDir, toWriteDir, compressFile, cssManifest);
		}
		CompressUtil.processCssBatch(cssManifest, batchCssScriptPath);
	}

	public static void main(String[] args) throws Exception {
		// Expects five arguments in this order: label, webapps dir, config dir, pro flag and CSS
		// batch script path. Fewer arguments throw ArrayIndexOutOfBoundsException.
		String buildLabel = args[0];
		String webAppsDir = args[1];
		String configFileDir = args[2];
		String isProBuild = args[3];
		String batchCssScriptPath = args[4];
		// default copy location will be webAppsDir/creator/buildLabel;
		System.setProperty("BuildLabel", buildLabel);
		CompressFiles compFilesObj = new CompressFiles(buildLabel, webAppsDir, configFileDir, isProBuild, batchCssScriptPath);
		compFilesObj.compressFiles();
	}

}
