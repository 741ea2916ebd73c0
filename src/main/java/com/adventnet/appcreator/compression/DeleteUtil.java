/*
 * Copies the files listed in compression config files to a target folder, then deletes them from
 * the source tree. delete parses each config named in CompressUtil.COMPRESSION_FILES and walks its
 * category elements except NoCompress. It maps each file element's path attribute onto the webapp
 * layout, copies the file with moveFile and removes the original. main takes the config folder,
 * the source root and the target folder as its three arguments.
 */
package com.adventnet.appcreator.compression;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteUtil {
	public static Logger logger = Logger.getLogger(DeleteUtil.class.getName());
	public static final String NO_COMPRESS = "NoCompress";
	public static final String ZOHOCREATOR_DIR = "/zohocreator/webapps/ROOT/";
	public static final String APPCREATOR_DIR = "/appcreator/webapps/appcreator/";

	/**
	 * Copies rather than moves: the source stays in place, and the copy keeps its path relative to
	 * rootFile under outputDir. For example, fileToMove /r/js/a.js with rootFile /r and outputDir
	 * /t gives /t/js/a.js, overwriting any file already there.
	 */
	public static void moveFile(String fileToMove, String rootFile, String outputDir) throws IOException {
		Path rootPath = Paths.get(fileToMove);
		Path relativePath = Paths.get(rootFile).relativize(rootPath);
		Path outputDirPath = Paths.get(outputDir);
		Path outputPath = outputDirPath.resolve(relativePath);

		try {
			// A failure to create the parent folders is only logged; if they really are missing,
			// the copy below throws.
			Files.createDirectories(outputPath.getParent());
		} catch (IOException ex) {
			logger.log(Level.INFO, "Folder already existy :: No need to be created");
		}
		Files.copy(rootPath, outputPath, StandardCopyOption.REPLACE_EXISTING);
	}

	public static void delete(String configFileDir, String rootFolder, String target) {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities from the config files
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = dbf.newDocumentBuilder();

			for (String compressFile : CompressUtil.COMPRESSION_FILES) {

				logger.log(Level.INFO, "Reading file ::: {0}", compressFile);

				// A config that fails to parse ends the whole run, including any configs not yet
				// read.
				Document document = (Document) builder.parse(new File(configFileDir + "/" + compressFile));

				Element element = document.getDocumentElement();

				NodeList catNodes = element.getChildNodes();
				// Only element children count; text nodes such as whitespace between tags are
				// skipped.
				for (int nodeCount = 0; nodeCount < catNodes.getLength(); nodeCount++) {
					Node catNode = catNodes.item(nodeCount);
					if (catNode.getNodeType() == Node.ELEMENT_NODE) {
						Element catElem = (Element) catNode;
						if (NO_COMPRESS.equalsIgnoreCase(catElem.getNodeName())) {
							continue;
						}
						try {
							NodeList fileNodes = catNode.getChildNodes();
							for (int fileCount = 0; fileCount < fileNodes.getLength(); fileCount++) {
								Node fileNode = fileNodes.item(fileCount);
								if (fileNode.getNodeType() == Node.ELEMENT_NODE) {
									Element fileElement = (Element) fileNode;
									String filePath = fileElement.getAttribute("path");
									filePath = filePath.replace("/zohocreator/", ZOHOCREATOR_DIR);
									filePath = filePath.replace("/appcreator/", APPCREATOR_DIR);
									// Files under ZOHOCREATOR_DIR are copied twice. The first copy
									// is relative to that folder, giving target/js/a.js, and the
									// second, below, is relative to rootFolder, giving
									// target/zohocreator/webapps/ROOT/js/a.js.
									if (filePath.contains(ZOHOCREATOR_DIR)) {
										String rootPath = rootFolder + ZOHOCREATOR_DIR;
										moveFile(rootFolder + filePath, rootPath, target);
									}

									File inputFile = new File(rootFolder + filePath);
									moveFile(rootFolder + filePath, rootFolder, target);
									// The original is deleted only after the copies return without
									// throwing; a copy failure skips the delete and the rest of
									// that category.
									if (inputFile.delete()) {
										logger.log(Level.INFO, "Deleting File :::: {0}", filePath);
									} else {
										logger.log(Level.INFO, "Unable to delete File :::: {0}", filePath);
									}
								}
							}
						} catch (Exception excp) {
							// Catching per category lets the remaining categories and config files
							// carry on.
							logger.log(Level.SEVERE, "Exception", excp);
						}
					}
				}
			}
		} catch (Exception excep) {
			logger.log(Level.SEVERE, "Exception", excep);
		}

	}

	public static void main(String[] args) {
		DeleteUtil.delete(args[0], args[1], args[2]);
	}
}
