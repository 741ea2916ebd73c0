/*
 * Converts application metadata between an in-memory DSZipMetaEntity and the bytes of a zip
 * archive, in both directions. convertZipEntryToMetaObj walks the entries once and sorts each one,
 * by the entity's compiled path patterns, into DS text, property text, meta files, canvas layouts
 * or widget resources. convertMetaObjToZipEntry writes those groups back under one root folder,
 * building the paths from the entity's path templates. Writing uses File.separator, while reading
 * accepts either slash. The enums name the DS files, with one bit code each, and the export and
 * import contexts.
 */
package com.zoho.creator.deluge.dszip;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class AppDSOperations {
	private static Logger logger = Logger.getLogger(AppDSOperations.class.getName());
	private static final int BUFFER_SIZE = 1024;

	public static enum DSAction {
		EXPORT, PARSE, VALIDATE, POPULATE, IMPORTDS;
	};

	public static enum DSNames {
		/**
		 * Each code is a distinct single bit, so a set of DS files fits in one int as a bitwise
		 * OR; for example APP_DS with CONFIG_DS is 1 | 8 = 9.
		 */
		APP_DS("APP.ds", 1<<0),
		PERMISSIONS_DS("PERMISSIONS.ds",1<<1),
		WORKFLOW_DS("WORKFLOW.ds",1<<2),
		CONFIG_DS("CONFIG.ds",1<<3),
		TRANSLATION_DS("TRANSLATION.ds",1<<4),
		DEVICE_MOBILE_DS("DEVICE_MOBILE.ds",1<<5),
		DEVICE_TABLET_DS("DEVICE_TABLET.ds",1<<6),
		APPDS_PROPERTIES("APPDS.properties",1<<7),
		CONTEXTUAL_MESSAGE("CONTEXTUAL_MESSAGES.ds",1<<8),
		DEVICE_WEB_DS("DEVICE_WEB.ds",1<<9);

		public String dsName;
		public int code;
		public String getDsName() {
			return dsName;
		}
		private DSNames(String name,int code) {
			this.dsName = name;
			this.code = code;
		}
		/**
		 * With ten constants this gives 2^10 - 1 = 1023, every bit set; it covers all the codes
		 * only because they run from 1<<0 to 1<<9 in declaration order.
		 */
		public static int getAllDSCode() {
			return (int) (Math.pow(2,DSNames.values().length) - 1);
		} 
	};
	public static enum DSExportContext{
		
		COMP_DEFINITION("comp_definition"),
		APP_EXPORT("app_definition"),
		COPY_APP_EXPORT("copy_app_definition"),
		PATCH_META_EXPORT("patch_meta"),
		ADLM_LISTING_DIFF_EXPORT("adlm_listing_diff_export"),
		APP_BACKUP("app_backup");

		public String contextName;

		public String getContextName() {
			return contextName;
		}
		private DSExportContext(String name) {
			this.contextName = name;
		}
		/**
		 * Changes the name on the shared enum constant for the whole JVM, which also changes what
		 * geExportContextByName matches.
		 */
		public void setContextName(String contextName) {
			this.contextName = contextName;
		}
		/**
		 * Linear, case-sensitive scan; returns null when no name matches, including for a null
		 * argument.
		 */
		public static DSExportContext geExportContextByName(String name) {
			for (DSExportContext each : values()) {
				if(each.contextName.equals(name)) {
					return each;
				}
			}
			return null;
		}
	};

	public static enum DSImportContext{
		
		DS_FILE_IMPORT,
		COPY_APP,
		UPDATE_THROUGH_DS,
		DEFINITION_UPDATE

	}

	/**
	 * Zip directory entries end in a slash; a backslash is accepted too, like the either-slash
	 * separator in the path patterns.
	 */
	private static boolean directoryCheck(String name){
		return name.endsWith("/")||name.endsWith("\\");
	}
	
	/**
	 * Reads the whole archive from memory into a new entity. An entry goes to the first group
	 * whose pattern it matches, checked in this order: DS or properties, meta files, canvas,
	 * widgets. Entries that match none are skipped. On failure the exception is logged and
	 * rethrown, and the stream is closed in every case.
	 */
	public static DSZipMetaEntity convertZipEntryToMetaObj(byte[] appMetaAsZip) throws Exception{
		DSZipMetaEntity zipmObj = new DSZipMetaEntity();
		ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(appMetaAsZip));
		ZipEntry entry = null;
		String content = null;
		String dirName = DSZipMetaEntity.zdsFileSeparator;
		byte[] buffer = new byte[BUFFER_SIZE];
		try{
			entry = ziss.getNextEntry();
			while (entry!=null){
				if (!directoryCheck(String.valueOf(entry))){
					Matcher canvasMatch = DSZipMetaEntity.CANVAS_PATTERN_REGEX.matcher(entry.getName());
					Matcher widgetMatch = DSZipMetaEntity.WIDGET_PATTERN_REGEX.matcher(entry.getName());
					if((DSZipMetaEntity.DS_PATTERN_REGEX.matcher(entry.getName())).find() || (DSZipMetaEntity.PROPERTIES_PATTERN_REGEX.matcher(entry.getName())).find()){
						// dirName starts as the separator pattern text, and the first directory
						// entry replaces it. Example: with root App/ and entry App/DS/APP.ds,
						// cutting the prefix leaves DS/APP.ds, and the second part of a split on
						// either slash is APP.ds.
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split(DSZipMetaEntity.zdsFileSeparator)[1];
						// The zip stream signals end of data at the end of the current entry, so
						// the reader stops there. Bytes are decoded with the default charset, and
						// every line is followed by the platform line separator.
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss=br.readLine())!=null){
							nb.append(ss);
							nb.append(System.lineSeparator());
						}
						content = nb.toString();
						if ((DSZipMetaEntity.DS_PATTERN_REGEX.matcher(entry.getName())).find()){
							zipmObj.getDsMetaString().put(entityName, content);
						}else if ((DSZipMetaEntity.PROPERTIES_PATTERN_REGEX.matcher(entry.getName())).find()){
							zipmObj.getAppProps().put(entityName, content);
						}
					}
					else if(DSZipMetaEntity.FILES_PATTERN_REGEX.matcher(entry.getName()).find()){
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split(DSZipMetaEntity.zdsFileSeparator)[1];						
						ByteArrayOutputStream bos = new ByteArrayOutputStream();						
						int len = -1;
						while ((len = ziss.read(buffer)) != -1) {						
							bos.write(buffer, 0, len);							
						}						
						zipmObj.getFiles().put(entityName, bos.toByteArray());						
					}
					else if (canvasMatch.find()) {
						// Canvases are grouped per report: another canvas of the same report joins
						// that report's inner map, and a repeated canvas name replaces the earlier
						// stream.
						String reportName = canvasMatch.group("ReportName");
						String canvasName = canvasMatch.group("CanvasName");
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int len = -1;
						while ((len = ziss.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
						HashMap<String, InputStream> canvasMap;
						if(!zipmObj.getCanvasResources().isEmpty() && zipmObj.getCanvasResources().containsKey(reportName)) {
							canvasMap = zipmObj.getCanvasResources().get(reportName);
							canvasMap.put(canvasName, new ByteArrayInputStream(bos.toByteArray()));
							zipmObj.getCanvasResources().put(reportName, canvasMap);
						}
						else {
							canvasMap = new HashMap<String, InputStream>();
							canvasMap.put(canvasName, new ByteArrayInputStream(bos.toByteArray()));
							zipmObj.getCanvasResources().put(reportName, canvasMap);
						}
					}
					else if(widgetMatch.find()) {
						String widgetName = widgetMatch.group("widgetFile");
						// The test uses contains, so a name holding both .json and .zip takes this
						// branch; the last JSON entry read becomes the widget metadata.
						if (widgetName.contains(".json")) {
							JSONObject metaJSON = new JSONObject(BackupRestoreUtil.getFileContent(ziss));
							zipmObj.setWidgetJSON(metaJSON);
						}
						else if(widgetName.contains(".zip")) {
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							byte[] widgetBuffer = new byte[1024];
							int	readLength = 0;
							while ((readLength = ziss.read(widgetBuffer)) != -1) {
								outputStream.write(widgetBuffer, 0, readLength);
							}
							outputStream.flush();
							// The key drops .zip, and the writer appends it again.
							zipmObj.getWidgetMap().put(widgetName.replace(".zip", ""), new ByteArrayInputStream(outputStream.toByteArray()));
							outputStream.close();
						}
						// Set for every widget entry, even one that is neither JSON nor zip; the
						// writer writes widget entries only when this is true.
						zipmObj.setHasWidgets(Boolean.TRUE);
					}	
				}else{
					if (DSZipMetaEntity.zdsFileSeparator.equals(dirName)){
						dirName = entry.getName();
					}
				}
				ziss.closeEntry();
				entry = ziss.getNextEntry();
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"EXCEPTION",e);
			throw e;
		}
		finally{
			ziss.close();
		}
		return zipmObj;
	}


	/**
	 * Builds the archive in memory under one root folder named by getDsZipMetaFileName. It writes
	 * DS texts, canvas layouts, widgets, property texts and meta info, in that order, and skips
	 * null or empty texts. The files and patches maps are not written.
	 */
	public static byte[] convertMetaObjToZipEntry(DSZipMetaEntity zipmObj) throws Exception {
		ByteArrayOutputStream bos = null;
		ZipOutputStream zos = null;
		OutputStream zfoutputstream = null;
		String rootDir = zipmObj.getDsZipMetaFileName()+File.separator;
		try {
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);
			zos.putNextEntry(new ZipEntry(rootDir));
			if(!zipmObj.getDsMetaString().isEmpty()) {
				for(Map.Entry<String, String> eachFile : zipmObj.getDsMetaString().entrySet()) {
					String fileName = eachFile.getKey();
					String content = eachFile.getValue();
					if (content != null && !content.isEmpty()) {
						// The path uses File.separator; the reader's patterns accept either slash,
						// so the entry is recognised on read.
						ZipEntry ze = new ZipEntry(rootDir+"DS"+File.separator+fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}
			if(!zipmObj.getCanvasResources().isEmpty()) {
				for(Map.Entry<String, HashMap<String, InputStream>> reportVsCanvasMap : zipmObj.getCanvasResources().entrySet()) {
					String reportName = reportVsCanvasMap.getKey();
					for (Map.Entry<String, InputStream> canvasMap : reportVsCanvasMap.getValue().entrySet()) {
						// The template holds the named-group text literally, and replacing it
						// gives a write path; report R1 and canvas C1 give
						// .../report/R1/layout/canvas/C1.json.
						String canvasPath = DSZipMetaEntity.canvasPath.replace("(?<ReportName>.*)", reportName);
						canvasPath = canvasPath.replace("(?<CanvasName>.*)", canvasMap.getKey());
						ZipEntry ze = new ZipEntry(rootDir+canvasPath);
						zos.putNextEntry(ze);
						// copy reads each stream to its end, so the entity's streams are exhausted
						// after writing.
						org.apache.commons.io.IOUtils.copy(canvasMap.getValue(), zos);
						zos.closeEntry();
					}
				}
			}
			if(zipmObj.getHasWidgets()) {
				ZipEntry ze = new ZipEntry(rootDir+DSZipMetaEntity.widgetPath.replace("(?<widgetFile>.*)", "widgetmeta.json"));
				zos.putNextEntry(ze);
				zos.write(zipmObj.widgetJSON.toString().getBytes());
				zos.closeEntry();
				Iterator<String> widgetSet = zipmObj.getWidgetMap().keySet().iterator();
				while(widgetSet.hasNext()) {
					String widgetLinkName = widgetSet.next();
					ze = new ZipEntry(rootDir+DSZipMetaEntity.widgetPath.replace("(?<widgetFile>.*)",  widgetLinkName+".zip"));
					zos.putNextEntry(ze);
					org.apache.commons.io.IOUtils.copy(zipmObj.getWidgetMap().get(widgetLinkName), zos);
					zos.closeEntry();
				}
			}
			if(!zipmObj.getAppProps().isEmpty()) {
				for(Enumeration property = zipmObj.getAppProps().propertyNames(); property.hasMoreElements(); ) {
					String fileName = (String) property.nextElement();
					String content = zipmObj.getAppProps().getProperty(fileName);
					if (content != null && !content.isEmpty()) {
						ZipEntry ze = new ZipEntry(rootDir+"Properties"+File.separator+fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}
			if(zipmObj.getMetaInfoEntity() != null && !zipmObj.getMetaInfoEntity().isEmpty()){
				ZipEntry ze = new ZipEntry(rootDir+"MetaInfo"+File.separator+"metainfo.json");
				zos.putNextEntry(ze);
				zos.write(zipmObj.getMetaInfoEntity().getBytes());
				zos.closeEntry();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION",e);
			throw e;
		} finally {
			try {
				// Closing writes the zip's central directory, so the bytes returned below form a
				// complete archive only after this close. Errors raised while closing are logged
				// and not rethrown.
				if(zos != null) {
					zos.flush();
					zos.close();
				}
				AppCreatorUtil.closeResource(new Closeable[]{zfoutputstream});
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Error while constructing the dszip",e);
			}
			AppCreatorUtil.closeResource(new Closeable[]{zfoutputstream});
		}
		return bos.toByteArray();
	}

	/**
	 * Decodes as UTF-8 and ends every line with a newline character, so CRLF endings become LF; a,
	 * CRLF, b yields a, LF, b, LF. The input stream is closed even if reading fails.
	 */
	public static String convertInpStreamtoString(InputStream is) throws IOException {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"));
		StringBuilder strbr = new StringBuilder();
		String line = null;
		
		try {
			while ((line = reader.readLine()) != null) {
				strbr.append(line + "\n");
			}
		} finally {
			is.close();
		}
		return strbr.toString();
	}
}
