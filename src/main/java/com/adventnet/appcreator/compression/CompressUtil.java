/*
 * Turns one XML config into bundles. Each child element not named NoCompress is a bundle, and its
 * file children are joined into a temp file under webAppsDir/temp. JS bundles are minified at once
 * with YUI Compressor. CSS bundles, sprite-processed first when asked, are only recorded in a
 * manifest that maps input path to output path. processCssBatch later writes that manifest to a
 * temp JSON file and runs one Node script over it, adding the global npm root to NODE_PATH when it
 * can be found.
 */
package com.adventnet.appcreator.compression;

import com.adventnet.iam.security.SecurityUtil;
import com.yahoo.platform.yui.compressor.YUICompressor;
import com.zoho.creator.compression.ClosureCompression;
import com.zoho.creator.compression.CompressionConstants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompressUtil {

	private static final Logger LOGGER = Logger.getLogger(CompressUtil.class.getName());
	public static final String NO_COMPRESS = "NoCompress";
	public static final List<String> COMPRESSION_FILES = CompressionConstants.COMPRESSION_FILES;
	
	public static void compressFiles(String webAppsDir, String configFileDir, String toWriteDir, String configFileName, JSONObject cssManifest) throws Exception {
		Path tempDir = Path.of(webAppsDir, "temp");
		Files.createDirectories(tempDir);
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		Document document = builder.parse(new File(configFileDir + "/" + configFileName));
		NodeList catNodes = document.getDocumentElement().getChildNodes();
		for (int nodeCount = 0; nodeCount < catNodes.getLength(); nodeCount++) {
			Node catNode = catNodes.item(nodeCount);
			// Text and comment nodes between bundles are ignored; only element children are
			// bundles.
			if (catNode.getNodeType() == Node.ELEMENT_NODE) {
				Element catElem = (Element) catNode;
				if (!NO_COMPRESS.equalsIgnoreCase(catElem.getNodeName())) {
					String outPath = catElem.getAttribute("outpath");
					String outImagePath = catElem.getAttribute("outimagepath");
					String compName = catElem.getAttribute("name");
					String fileType = catElem.getAttribute("filetype");
					String generateSprite = catElem.getAttribute("generatesprite");
					// JS bundles of configs on the Closure list are skipped, so no temp or output
					// file is made for them. CSS bundles of the same config are still processed.
					if (ClosureCompression.CLOSURE_FILES.contains(configFileName) && "js".equals(fileType)) {
						continue;
					}
					// For example, config a.xml with bundle core of type js gives
					// temp/a.xml_core.js and the output
					// webAppsDir/creator/<label>/<outpath>/core.js.
					String tempFileName = configFileName + "_" + compName + "." + fileType;
					Path tempFilePath = tempDir.resolve(tempFileName);
					concatenateFiles(catNode, webAppsDir, tempFilePath);
					Path outputDir = Path.of(webAppsDir, toWriteDir, outPath);
					Files.createDirectories(outputDir);
					String outputFilePath = outputDir.resolve(compName + "." + fileType).toString();
					if ("css".equalsIgnoreCase(fileType)) {
						String cssInputPath = tempFilePath.toString();
						if ("true".equalsIgnoreCase(generateSprite)) {
							SpriteGenerator spriteGenerator = new SpriteGenerator();
							spriteGenerator.generate(webAppsDir, tempFileName, compName, toWriteDir + outImagePath, "AUTO");
							// With sprites on, the manifest input is the sprite_-prefixed file in
							// the temp dir instead of the plain joined file.
							cssInputPath = tempDir.resolve("sprite_" + tempFileName).toString();
						}
						// Keys are input paths, so a later bundle with the same temp name replaces
						// the earlier entry.
						cssManifest.put(cssInputPath, outputFilePath);
					}
					else {
						YUICompressor.main(new String[] { tempFilePath.toString(), "-o", outputFilePath });
					}
				}
			}
		}
	}

	/**
	 * Copies each file element's path into one stream and writes a newline after every file. On
	 * the first missing file it logs and returns. The output then holds only the files before it,
	 * and the try block still closes the stream.
	 */
	private static void concatenateFiles(Node compressNode, String webAppsDir, Path outputPath) throws IOException {
		NodeList fileNodes = compressNode.getChildNodes();
		try (OutputStream out = Files.newOutputStream(outputPath)) {
			for (int i = 0; i < fileNodes.getLength(); i++) {
				Node fileNode = fileNodes.item(i);
				if (fileNode.getNodeType() == Node.ELEMENT_NODE) {
					String relativePath = ((Element) fileNode).getAttribute("path");
					LOGGER.log(Level.INFO, "Current File ::::" + relativePath);
					// The path is joined by string concatenation, so each path attribute needs its
					// own leading separator.
					Path sourceFile = Path.of(webAppsDir + relativePath);
					if (!Files.exists(sourceFile)) {
						LOGGER.log(Level.SEVERE, "File not found, skipping remaining files in bundle: {0}", relativePath);
						return;
					}
					Files.copy(sourceFile, out);
					out.write('\n');
				}
			}
		}
	}

	public static void processCssBatch(JSONObject cssManifest, String batchScriptPath) throws Exception {
		// With no CSS bundles recorded, no Node process is started.
		if (cssManifest.isEmpty()) {
			return;
		}
		LOGGER.log(Level.INFO, "Batch CSS minification: {0} files to process", cssManifest.length());
		Path manifestFile = Files.createTempFile("css_manifest_", ".json");
		Files.writeString(manifestFile, cssManifest.toString());
		ProcessBuilder pb = new ProcessBuilder("node", batchScriptPath, manifestFile.toString());
		String globalNodeModules = resolveGlobalNodeModules();
		if (globalNodeModules != null) {
			// Adds the npm root to any existing NODE_PATH with the platform path separator. An
			// empty existing value is replaced, so no leading separator is left.
			pb.environment().merge("NODE_PATH", globalNodeModules, (existing, addition) -> existing.isEmpty() ? addition : existing + File.pathSeparator + addition);
		}
		pb.inheritIO();
		Process process = pb.start();
		int exitCode = process.waitFor();
		// The manifest is deleted before the exit code is checked, so it is removed even when the
		// script fails.
		Files.deleteIfExists(manifestFile);
		if (exitCode != 0) {
			LOGGER.log(Level.SEVERE, "Batch CSS minification failed with exit code {0}", exitCode);
			throw new RuntimeException("Batch CSS minification failed with exit code " + exitCode);
		}
		LOGGER.log(Level.INFO, "Batch CSS minification completed successfully");
	}

	/**
	 * Returns the output of npm root -g only when the command exits with 0 and prints an existing
	 * directory. Any failure, including npm not being installed, gives null, and NODE_PATH is then
	 * left unchanged.
	 */
	private static String resolveGlobalNodeModules() {
		try {
			ProcessBuilder pb = new ProcessBuilder("npm", "root", "-g");
			// Stderr is merged into stdout, so reading stdout alone cannot stall on a full stderr
			// pipe. Any error text then fails the directory check.
			pb.redirectErrorStream(true);
			Process process = pb.start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			int exitCode = process.waitFor();
			if (exitCode != 0 || output.isEmpty() || !new File(output).isDirectory()) {
				return null;
			}
			return output;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Could not resolve global node_modules path", e);
			return null;
		}
	}

}
