/*
 * Converts application definition metadata between an in-memory zip archive and a DSZipMetaEntity.
 * convertZipEntryToMetaObj reads the entries once and takes the first directory entry as the root.
 * It sorts the files under that root by regex into DS text, property text, raw file bytes and
 * per-report canvas streams. convertMetaObjToZipEntry writes DS text, canvas streams, properties
 * and an optional MetaInfo JSON entry under a root named by the entity's dsZipMetaFileName. The
 * nested enums give each DS file its own bit and label actions and export and import contexts.
 */
package com.zoho.creator.deluge.dszip;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class AppDSOperations {

	private static Logger logger = Logger.getLogger(AppDSOperations.class.getName());

	private static final int BUFFER_SIZE = 1024;

	public static enum DSAction {
		EXPORT,
		PARSE,
		VALIDATE,
		POPULATE,
		IMPORTDS;
	}

	/**
	 * Each constant holds a file name and a distinct single-bit code, so a set of DS files can be
	 * held as an int mask and tested with a bitwise AND.
	 */
	public static enum DSNames {
		APP_DS("APP.ds", 1 << 0),
		PERMISSIONS_DS("PERMISSIONS.ds", 1 << 1),
		WORKFLOW_DS("WORKFLOW.ds", 1 << 2),
		CONFIG_DS("CONFIG.ds", 1 << 3),
		TRANSLATION_DS("TRANSLATION.ds", 1 << 4),
		DEVICE_MOBILE_DS("DEVICE_MOBILE.ds", 1 << 5),
		DEVICE_TABLET_DS("DEVICE_TABLET.ds", 1 << 6),
		APPDS_PROPERTIES("APPDS.properties", 1 << 7),
		CONTEXTUAL_MESSAGE("CONTEXTUAL_MESSAGES.ds", 1 << 8);

		public String dsName;
		public int code;

		public String getDsName() {
			return dsName;
		}

		DSNames(String name, int code) {
			this.dsName = name;
			this.code = code;
		}

		/**
		 * With the nine constants this gives 2^9 - 1 = 511, a mask with every bit set. It stays
		 * correct only while each constant keeps the next power of two as its code.
		 */
		public static int getAllDSCode() {
			return (int)(Math.pow(2, DSNames.values().length) - 1);
		}

	}

	/**
	 * Short name for Export as needed
	 */
	public static enum DSExportContext {

		COMP_DEFINITION("comp_definition"), APP_EXPORT("app_definition"),COPY_APP_EXPORT("copy_app_definition"),PATCH_META_EXPORT("patch_meta") ,ADLM_LISTING_DIFF_EXPORT("adlm_listing_diff_export"), APP_BACKUP("app_backup");

		public String contextName;

		DSExportContext(String name) {
			contextName = name;
		}

		public String getContextName() {
			return contextName;
		}

		/**
		 * Enum constants are shared across the JVM, so this renames the context for every user,
		 * and geExportContextByName then matches only the new name.
		 */
		public void setContextName(String name) {
			contextName = name;
		}

		/**
		 * Scans the constants in declaration order and returns the first exact, case-sensitive
		 * match, or null when no context has this name, including when the name is null.
		 */
		public static DSExportContext geExportContextByName(String name) {
			for (DSExportContext each : DSExportContext.values()) {
				if (each.contextName.equals(name)) {
					return each;
				}
			}
			return null;
		}
	}
	
	public static enum DSImportContext {
		DS_FILE_IMPORT,
		COPY_APP,
		UPDATE_THROUGH_DS,
		DEFINITION_UPDATE;
		
	}

	/**
	 * Read errors are logged and rethrown.
	 */
	public static DSZipMetaEntity convertZipEntryToMetaObj(byte[] appMetaAsZip) throws Exception {
		DSZipMetaEntity zipmObj = new DSZipMetaEntity();
		ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(appMetaAsZip));// Zip Input stream
		ZipEntry entry = null;// Zip Entry
		String content = null;
		// Stays "/" until the first directory entry is seen. File entries met before then must
		// carry a leading "/" to match the patterns below.
		String dirName = "/";
		byte[] buffer = new byte[1024];
		try {
			entry = ziss.getNextEntry();
			while (entry != null) {
				if (!entry.isDirectory()) {
					// Pattern.quote makes characters in the root name, such as dots, match
					// literally, so only the DS and properties sub-patterns act as regex.
					if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.dsPath) || entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.propsPath)) {
						String entityName = entry.getName().substring(dirName.length());
						// For a root "App/" and entry "App/DS/APP.ds", the substring is
						// "DS/APP.ds" and element 1 is "APP.ds", the key stored in the map.
						entityName = entityName.split("/")[1];
						// The reader is left open because closing it would close the zip stream.
						// It stops at the end of the current entry because ZipInputStream reports
						// end of stream there.
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							// Every line, including the last, ends with the platform separator, so
							// stored text may differ from the archived bytes in line endings. Text
							// is decoded with the platform default charset.
							nb.append(System.lineSeparator());
						}
						content = nb.toString();
						if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.dsPath)) {
							zipmObj.getDsMetaString().put(entityName, content);
						}
						else if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.propsPath)) {
							zipmObj.getAppProps().put(entityName, content);
						}
					}
					else if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.filesPath)) {
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split("/")[1];
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int len = -1;
						while ((len = ziss.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
						zipmObj.getFiles().put(entityName, bos.toByteArray());
					}

					else if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.canvasPath)) {
						String reportName = null;
						String canvasPath = entry.getName().substring(dirName.length());
						Pattern canvasPattern = Pattern.compile(DSZipMetaEntity.canvasPath);
						Matcher canvasMatch = canvasPattern.matcher(canvasPath);
						if(canvasMatch.find()) {
							// The named groups ReportName and CanvasName come from
							// DSZipMetaEntity.canvasPath and split the path into a report key and
							// a canvas key.
							reportName = canvasMatch.group("ReportName");
							String canvasName = canvasMatch.group("CanvasName");
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int len = -1;
							while ((len = ziss.read(buffer)) != -1) {
								bos.write(buffer, 0,len);
							}
							// Canvases of the same report go into one inner map. A repeated canvas
							// name within a report replaces the earlier stream.
							if(!zipmObj.getCanvasResources().isEmpty() && zipmObj.getCanvasResources().containsKey(reportName)) {
								HashMap<String, InputStream> canvasMap = zipmObj.getCanvasResources().get(reportName);
								canvasMap.put(canvasName, new ByteArrayInputStream(bos.toByteArray()));
								zipmObj.getCanvasResources().put(reportName, canvasMap);
							}
							else {
								HashMap<String, InputStream> canvasMap = new HashMap<String, InputStream>();
								canvasMap.put(canvasName, new ByteArrayInputStream(bos.toByteArray()));
								zipmObj.getCanvasResources().put(reportName, canvasMap);
							}
						}
					}

				}
				else {
					// Only the first directory becomes the root. Later directory entries are
					// ignored, so a second top-level folder never acts as the root.
					if ("/".equals(dirName)) {
						dirName = entry.getName(); // set root directory name
					}
				}
				ziss.closeEntry();// close the entry
				entry = ziss.getNextEntry();
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION", e);
			throw e;
		}
		finally {
			ziss.close();
		}
		return zipmObj;
	}

	public static byte[] convertMetaObjToZipEntry(DSZipMetaEntity zipmObj) throws Exception {
		ByteArrayOutputStream bos = null;
		ZipOutputStream zos = null;
		OutputStream zfoutputstream = null;
		// Read back, the directory entry written first at this path becomes the root that
		// convertZipEntryToMetaObj matches names against.
		String rootDir = zipmObj.dsZipMetaFileName + File.separator;
		try {
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);
			zos.putNextEntry(new ZipEntry(rootDir));
			if (!zipmObj.getDsMetaString().isEmpty()) {
				for (Map.Entry<String, String> eachFile : zipmObj.getDsMetaString().entrySet()) {
					String fileName = eachFile.getKey();
					String content = eachFile.getValue();
					// Null or empty content produces no entry, so such keys are absent after
					// reading the archive back.
					if (content != null && !content.isEmpty()) {
						ZipEntry ze = new ZipEntry(rootDir + "DS" + File.separator + fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}
			if (!zipmObj.getCanvasResources().isEmpty()) {
				for (Map.Entry<String, HashMap<String, InputStream>> reportVsCanvasMap : zipmObj.getCanvasResources().entrySet()) {
					String reportName = reportVsCanvasMap.getKey();
					for (Map.Entry<String, InputStream> canvasMap : reportVsCanvasMap.getValue().entrySet()) {
						// Replacing the two named groups in the canvas regex with real names
						// yields the path that the reader's canvasPath pattern matches again.
						String canvasPath = DSZipMetaEntity.canvasPath.replace("(?<ReportName>.*)", reportName);
						canvasPath = canvasPath.replace("(?<CanvasName>.*)", canvasMap.getKey());
						ZipEntry ze = new ZipEntry(rootDir + canvasPath);
						zos.putNextEntry(ze);
						// Copies each stream to its end, so the canvas streams are consumed by
						// this call.
						IOUtils.copy(canvasMap.getValue(), zos);
						zos.closeEntry();
					}	
				}
			}

			if (!zipmObj.getAppProps().isEmpty()) {
				// propertyNames also lists keys from any default Properties, and getProperty
				// resolves them the same way.
				Enumeration<String> property = (Enumeration<String>) zipmObj.getAppProps().propertyNames();
				while (property.hasMoreElements()) {
					String fileName = property.nextElement();
					String content = zipmObj.getAppProps().getProperty(fileName);
					if (content != null && !content.isEmpty()) {
						ZipEntry ze = new ZipEntry(rootDir + "Properties" + File.separator + fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}

			if (zipmObj.getMetaInfoEntity() != null && !zipmObj.getMetaInfoEntity().isEmpty()) {
				ZipEntry ze = new ZipEntry(rootDir + "MetaInfo" + File.separator + "metainfo.json");
				zos.putNextEntry(ze);
				zos.write(zipmObj.getMetaInfoEntity().getBytes());
				zos.closeEntry();
			}

		}

		catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION", e);
			throw e;
		}
		finally {
			try {
				// Closing the zip stream writes its central directory, so the bytes taken below
				// form a complete archive only after this close.
				if (zos != null) {
					zos.flush();
					zos.close();
				}
				AppCreatorUtil.closeResource(new Closeable[]{zfoutputstream});
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error while constructing the dszip", e);
			}
			AppCreatorUtil.closeResource(new Closeable[]{zfoutputstream});
		}
		// Only reached after the finally block has closed the zip stream. When an exception was
		// thrown, it is rethrown instead and no bytes are returned.
		return bos.toByteArray();
	}

}
