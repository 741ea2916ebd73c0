/*
 * Converts application metadata between an in-memory zip archive and a DSZipMetaEntity holder.
 * convertMetaObjToZipEntry writes a root directory entry named after the entity's zip file name.
 * Under it go the DS text files, canvas resources, widget meta and bundles, extension widget JSON,
 * properties and metainfo. convertZipEntryToMetaObj walks the entries in order and routes each one
 * into the entity's maps or fields by which DSZipMetaEntity name pattern it matches. The enums
 * declare the DS file names with bit codes, export contexts with string names, actions and import
 * contexts.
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

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class AppDSOperations {
	
	private static Logger logger = Logger.getLogger(AppDSOperations.class.getName());
	/**
	 * Chunk size for copying binary entries into byte arrays; it changes only how many reads a
	 * copy takes, not the result.
	 */
	private final static int BUFFER_SIZE = 1024;
	
	public enum DSAction {
		EXPORT, PARSE, VALIDATE, POPULATE, IMPORTDS, VALIDATEIMPORT
	}
	public enum DSNames {
		/**
		 * Each code is a distinct power of two, so a set of DS files fits in one int bitmask by
		 * OR: APP_DS | WORKFLOW_DS = 1 | 4 = 5, and testing (mask & CONFIG_DS.code) != 0 checks
		 * for CONFIG.ds.
		 */
		APP_DS("APP.ds",1),PERMISSIONS_DS("PERMISSIONS.ds",2),WORKFLOW_DS("WORKFLOW.ds",4),CONFIG_DS("CONFIG.ds",8),TRANSLATION_DS("TRANSLATION.ds",16),DEVICE_MOBILE_DS("DEVICE_MOBILE.ds",32),DEVICE_TABLET_DS("DEVICE_TABLET.ds",64),APPDS_PROPERTIES("APPDS.properties",128),CONTEXTUAL_MESSAGE("CONTEXTUAL_MESSAGES.ds",256),DEVICE_WEB_DS("DEVICE_WEB.ds",512),UDS("UDS.ds",1024),EXTENSION_RESOURCES("Extensions",2048),SERVICE_HANDLERS("SERVICE_HANDLERS.ds",4096);
		public String dsName; 
		public int code;
		public String getDsName(){
			return dsName;
		}
		private DSNames(String name,int code) {
			dsName = name;
			this.code = code;
		}
		/**
		 * Sets every bit: 13 constants give 2^13 - 1 = 8191. This holds only while the codes stay
		 * consecutive powers of two starting at 1.
		 */
		public static int getAllDSCode(){
			return ((int) (Math.pow(2,AppDSOperations.DSNames.values().length) - 1));
		}
	}
	public enum DSExportContext {
		COMP_DEFINITION("comp_definition"),APP_EXPORT("app_definition"),COPY_APP_EXPORT("copy_app_definition"),PATCH_META_EXPORT("patch_meta"),ADLM_LISTING_DIFF_EXPORT("adlm_listing_diff_export"),APP_BACKUP("app_backup");
		public String contextName;
		public String getContextName() {
			return contextName;
		}

		/**
		 * The constant is shared by every user of the enum, so changing its name also changes what
		 * geExportContextByName matches from then on.
		 */
		public void setContextName(String contextName) {
			this.contextName = contextName;
		}
		
		/**
		 * Case-sensitive linear search; "app_backup" gives APP_BACKUP, while an unknown or null
		 * name gives null because equals(null) is false for each constant.
		 */
		public static DSExportContext geExportContextByName(String name) {
			for (DSExportContext each : DSExportContext.values()) {
				if(each.contextName.equals(name))
				{
					return each;
				}
			}
			return null;
		}

		private DSExportContext(String name) {
			contextName = name;
		}	
	}
	public enum DSImportContext {
		DS_FILE_IMPORT,COPY_APP, UPDATE_THROUGH_DS, DEFINITION_UPDATE
	}
	

	/**
	 * The writer builds names with File.separator, so a directory entry may end in either slash
	 * kind depending on the platform that wrote it.
	 */
	private static boolean directoryCheck(String name) {
		return name.endsWith("/") || name.endsWith("\\");
	}

	/**
	 * Reads the layout written by convertMetaObjToZipEntry. Any exception is logged and rethrown,
	 * so a damaged zip yields an error, not a partly filled entity.
	 */
	public static DSZipMetaEntity convertZipEntryToMetaObj(byte[] appMetaAsZip) throws Exception {
		DSZipMetaEntity zipmObj = new DSZipMetaEntity();
		ZipInputStream ziss= new ZipInputStream(new ByteArrayInputStream(appMetaAsZip));	
		ZipEntry entry = null;
		String content = null;
		// Starts as the separator and is replaced by the first directory entry's name, the root
		// folder; its length is then the prefix cut from every file entry name.
		String dirName = DSZipMetaEntity.zdsFileSeparator;
		byte[] buffer = new byte[BUFFER_SIZE];
		try{
			while ((entry = ziss.getNextEntry()) != null) {
				// ZipEntry.toString returns the entry name, so this tests whether the name ends in
				// a slash.
				if (!directoryCheck(String.valueOf(entry))) {
					Matcher canvasMatch = DSZipMetaEntity.CANVAS_PATTERN_REGEX.matcher(entry.getName());
					Matcher widgetMatch = DSZipMetaEntity.WIDGET_PATTERN_REGEX.matcher(entry.getName());
					Matcher extensionMatch = DSZipMetaEntity.EXTENSION_PATTERN_REGEX.matcher(entry.getName());
					if(DSZipMetaEntity.DS_PATTERN_REGEX.matcher(entry.getName()).find() || DSZipMetaEntity.PROPERTIES_PATTERN_REGEX.matcher(entry.getName()).find()){
						// After the root prefix is cut, the remainder is split on zdsFileSeparator
						// and the second segment, the file name inside its category folder,
						// becomes the map key.
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split(DSZipMetaEntity.zdsFileSeparator)[1];
						
						// The reader is left open on purpose, since closing it would close ziss
						// and end the loop. Lines are re-joined with the platform separator, so
						// line endings follow the reading machine and the last line always gains
						// one.
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null){
							nb.append(ss);
                            nb.append(System.lineSeparator());
                        }
						content = nb.toString();
						// The DS pattern is tested first, so a name matching both patterns is
						// stored as DS content, not as a property.
						if(DSZipMetaEntity.DS_PATTERN_REGEX.matcher(entry.getName()).find()){
							zipmObj.getDsMetaString().put(entityName,content);
						}else if(DSZipMetaEntity.PROPERTIES_PATTERN_REGEX.matcher(entry.getName()).find()){
							zipmObj.getAppProps().put(entityName,content);
						}
					}
					else if (DSZipMetaEntity.FILES_PATTERN_REGEX.matcher(entry.getName()).find()){
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split(DSZipMetaEntity.zdsFileSeparator)[1];
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int len = -1;
						while ((len = ziss.read(buffer)) != -1){
							bos.write(buffer, 0, len);
                        }
						zipmObj.getFiles().put(entityName,bos.toByteArray());
					} else if(canvasMatch.find()) {
						String reportName = canvasMatch.group("ReportName");
						String canvasName = canvasMatch.group("CanvasName");
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int len = -1;
						while ((len = ziss.read(buffer)) != -1) {
							bos.write(buffer, 0, len); 
						}
						// The first canvas of a report creates its inner map; later canvases of
						// the same report are added to that map.
						if(zipmObj.getCanvasResources().isEmpty() || (!zipmObj.getCanvasResources().containsKey(reportName))) {
							HashMap<String,InputStream> canvasMap = new HashMap<String, InputStream>();
							// The bytes are buffered in full so the stream stays readable after
							// ziss moves to the next entry.
							canvasMap.put(canvasName, new ByteArrayInputStream(bos.toByteArray()));
							zipmObj.getCanvasResources().put(reportName, canvasMap);
						}
						else {
							HashMap<String,InputStream> canvasMap = zipmObj.getCanvasResources().get(reportName);
							canvasMap.put(canvasName, new ByteArrayInputStream(bos.toByteArray()));
							zipmObj.getCanvasResources().put(reportName, canvasMap);
						}
						
					} else if(widgetMatch.find()) {
						String widgetName = widgetMatch.group("widgetFile");
						// Widget entries are told apart by ".json" or ".zip" in the name; a bundle
						// is keyed without the suffix, so "chart.zip" is stored under "chart".
						if(widgetName.contains(".json")) {
							JSONObject metaJSON = new JSONObject(BackupRestoreUtil.getFileContent(ziss));
							zipmObj.setWidgetJSON(metaJSON);
						} else if ( widgetName.contains(".zip") ) {
			        		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			        		byte[] widgetBuffer = new byte[BUFFER_SIZE];
			        		int readLength = 0;
			        		while ( (readLength = ziss.read(widgetBuffer)) != -1 ) {
			        			outputStream.write(widgetBuffer, 0, readLength);
			        		}
			        		outputStream.flush();
			        		zipmObj.getWidgetMap().put( widgetName.replace(".zip", ""), new ByteArrayInputStream( outputStream.toByteArray() ) );
			        		outputStream.close();
						}
						// Set for any entry under the widget path, including one whose name has
						// neither suffix.
						zipmObj.setHasWidgets(Boolean.TRUE);
					} else if(extensionMatch.find()) {
						String extensionWidgetName = extensionMatch.group("extensionWidgetFile");
						if(extensionWidgetName.contains(".json")) {
							JSONObject metaJSON = new JSONObject(BackupRestoreUtil.getFileContent(ziss));
							zipmObj.setExtensionWidgetJSON(metaJSON);
							zipmObj.setHasExtension(Boolean.TRUE);
						}
					}
				}
				else {
					// Only the first directory entry sets the root; later directory entries are
					// ignored.
					if (DSZipMetaEntity.zdsFileSeparator.equals(dirName)) {
						dirName = entry.getName();
					}
				}
				// Skips any bytes of the entry left unread, so entries taken by no branch do not
				// disturb the next getNextEntry.
				ziss.closeEntry();
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION",e);
			throw e;
		}finally {
    		ziss.close();
    	}
		return zipmObj;
	}
	/**
	 * Builds the archive in memory in a fixed order; an exception is logged and rethrown, so a
	 * partial archive is never returned.
	 */
	public static byte[] convertMetaObjToZipEntry(DSZipMetaEntity zipmObj) throws Exception {
		
		ByteArrayOutputStream bos = null;
		ZipOutputStream zos = null;
		OutputStream zfoutputstream =  null;
		String rootDir = zipmObj.getDsZipMetaFileName() + File.separator;
		try{
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);
			
			// The root directory entry must come first, since the reader takes the first directory
			// entry as the prefix to cut from names.
			ZipEntry ze = new ZipEntry(rootDir);
			zos.putNextEntry(ze);
			
			if (!zipmObj.getDsMetaString().isEmpty()) {
				for (Map.Entry<String, String> eachFile : zipmObj.getDsMetaString().entrySet()) {
					
					String fileName = eachFile.getKey();
					String content = eachFile.getValue();
					// Null or empty contents produce no entry, so such keys do not come back when
					// the archive is read.
					if (content != null &&  !content.isEmpty()) {
						ze = new ZipEntry(rootDir+ "DS" + File.separator + fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}

			if (!zipmObj.getCanvasResources().isEmpty()) {
				for (Map.Entry<String, HashMap<String, InputStream>> reportVsCanvasMap : zipmObj.getCanvasResources().entrySet()) {
					String reportName = reportVsCanvasMap.getKey();
					for (Map.Entry<String, InputStream> canvasMap : reportVsCanvasMap.getValue().entrySet()) {	// Canvas map
						// The template holds the same named groups the reader's pattern uses;
						// replacing each group with real names yields a concrete path, for example
						// report "Sales" and canvas "c1" fill both slots.
						String canvasPath = DSZipMetaEntity.canvasPath.replace("(?<ReportName>.*)", reportName);
						canvasPath = canvasPath.replace("(?<CanvasName>.*)", canvasMap.getKey());
						
						ze = new ZipEntry(rootDir + canvasPath);
						zos.putNextEntry(ze);
						// The copy reads the stream to its end, so a stream already at its end
						// writes an empty entry.
						IOUtils.copy(canvasMap.getValue(), zos);
						zos.closeEntry();
					}
				}
			}
			
			if(zipmObj.getHasWidgets()) {
				// Written under the fixed name widgetmeta.json; the reader accepts any widget
				// entry whose name contains ".json".
				ze = new ZipEntry(rootDir+ DSZipMetaEntity.widgetPath.replace("(?<widgetFile>.*)", "widgetmeta.json" ));
				zos.putNextEntry( ze );
				zos.write(zipmObj.widgetJSON.toString().getBytes());
				zos.closeEntry();
				
				Iterator<String> widgetSet = zipmObj.getWidgetMap().keySet().iterator();
        		while ( widgetSet.hasNext() ) {
        			String widgetLinkName = widgetSet.next();
        			ze = new ZipEntry(rootDir + DSZipMetaEntity.widgetPath.replace("(?<widgetFile>.*)", widgetLinkName + ".zip" ));
        			zos.putNextEntry( ze );
        			IOUtils.copy( zipmObj.getWidgetMap().get( widgetLinkName ), zos );
        			zos.closeEntry();
        		}
			}
			if(zipmObj.getHasExtension()) {
				ze = new ZipEntry(rootDir + DSZipMetaEntity.extensionPath.replace("(?<extensionWidgetFile>.*)", "extensionWidget.json" ));
				zos.putNextEntry( ze );
				zos.write(zipmObj.getExternsionWidgetJSON().toString().getBytes());
				zos.closeEntry();
			}
			
			if(!zipmObj.getAppProps().isEmpty()){
				// propertyNames also lists keys from the Properties defaults, and getProperty
				// resolves them the same way.
				Enumeration<String> property = (Enumeration<String>)zipmObj.getAppProps().propertyNames();
				while (property.hasMoreElements()) {
					String fileName = property.nextElement();
					String content = zipmObj.getAppProps().getProperty(fileName);
					if (content != null && !content.isEmpty()) {
						ze = new ZipEntry(rootDir + "Properties" + File.separator + fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}
			if (zipmObj.getMetaInfoEntity() != null) {
				if (!zipmObj.getMetaInfoEntity().isEmpty()) {
					ze = new ZipEntry(rootDir + "MetaInfo" + File.separator + "metainfo.json");
					zos.putNextEntry(ze);
					zos.write(zipmObj.getMetaInfoEntity().getBytes());
					zos.closeEntry();
				}
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"EXCEPTION",e);
			throw e;
		}finally {
			// Closing the zip stream writes the central directory, which the bytes returned below
			// need to form a complete archive; errors while closing are logged and not thrown.
			try {
				if(zos!=null){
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
	 * Decodes as UTF-8 and ends each line with "\n", so "\r\n" input becomes "\n" and non-empty
	 * output always ends in a newline. The stream is closed even when a read fails.
	 */
	public static String convertInpStreamtoString(InputStream is) throws IOException {

		BufferedReader reader;
		reader = new BufferedReader(new InputStreamReader(is,"UTF8"));
		StringBuilder strbr = new StringBuilder();
		String line = null;
		try {
			while((line = reader.readLine()) != null) {
				strbr.append(line+"\n");
			}
		} finally {
			is.close();
		}
		return strbr.toString();
	}

}
