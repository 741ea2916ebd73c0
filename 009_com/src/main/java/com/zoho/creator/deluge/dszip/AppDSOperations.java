/*
 * Converts an application definition between an in-memory zip archive and a DSZipMetaEntity.
 * Reading walks the entries in order, takes the first directory entry as the root, and sorts each
 * file by its path pattern into DS text, properties text or raw file bytes. Writing puts a root
 * directory first, then DS, Properties and MetaInfo files beneath it. The nested enums name the DS
 * files with bit codes and list the actions and contexts used for export and import.
 */
package com.zoho.creator.deluge.dszip;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AppDSOperations {
	private static Logger logger = Logger.getLogger(AppDSOperations.class.getName());
	private static final int BUFFER_SIZE = 1024;

	
	public enum DSAction{EXPORT,PARSE,VALIDATE,POPULATE,IMPORTDS}
	
	
	/**
	 * Each code is a distinct power of two, so several files combine into one int mask; APP_DS
	 * with WORKFLOW_DS gives 1|4 = 5.
	 */
	public enum DSNames{
		 APP_DS("APP.ds",1),
		 PERMISSIONS_DS("PERMISSIONS.ds",2),
		 WORKFLOW_DS("WORKFLOW.ds",4),
		 CONFIG_DS("CONFIG.ds",8),
		 TRANSLATION_DS("TRANSLATION.ds",16),
		 DEVICE_MOBILE_DS("DEVICE_MOBILE.ds",32),
		 DEVICE_TABLET_DS("DEVICE_TABLET.ds",64),
		 APPDS_PROPERTIES("APPDS.properties",128),
		 CONTEXTUAL_MESSAGE("CONTEXTUAL_MESSAGES.ds",256)
		 ;
		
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
		 * With nine constants this gives 2^9 - 1 = 511, every code bit set, which holds only while
		 * codes stay consecutive powers of two from 1.
		 */
		public static int getAllDSCode() {
			return (int) (Math.pow(2, DSNames.values().length) - 1);
		}
	
	}
	
	
	public enum DSExportContext {
		COMP_DEFINITION("comp_definition"),
		APP_EXPORT("app_definition"),
		COPY_APP_EXPORT("copy_app_definition"),
		PATCH_META_EXPORT("patch_meta"),
		ADLM_LISTING_DIFF_EXPORT("adlm_listing_diff_export"),
		;

		public String contextName;

		private DSExportContext(String name) {
			contextName = name;
		}

		public String getContextName() {
			return contextName;
		}

		/**
		 * Enum constants are single shared instances, so this changes the name for every user and
		 * for later geExportContextByName lookups.
		 */
		public void setContextName(String contextName) {
			this.contextName = contextName;
		}
		
		/**
		 * Exact, case-sensitive linear match on contextName; "patch_meta" yields
		 * PATCH_META_EXPORT, while an unknown or null name yields null.
		 */
		public static DSExportContext geExportContextByName(String name) {
			for(DSExportContext each:DSExportContext.values()) {
				if(each.contextName.equals(name)) {
					return each;
				}
			}
			return null;
		}

	}
	
	public enum DSImportContext {
		DS_FILE_IMPORT, COPY_APP, UPDATE_THROUGH_DS, DEFINITION_UPDATE
	}
	
	
	/**
	 * Any exception while reading is logged and the entity filled so far is returned; only closing
	 * the stream can throw.
	 */
	public static DSZipMetaEntity convertZipEntryToMetaObj(byte[] appMetaAsZip) throws Exception {
		DSZipMetaEntity zipmObj = new DSZipMetaEntity();
		ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(appMetaAsZip));
		ZipEntry entry;
		String content = null;
		// "/" means no root seen yet; the first directory entry replaces it, and each file name is
		// then matched as this literal prefix plus the entity's path pattern.
		String dirName = "/";
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			entry = ziss.getNextEntry();
			while (entry != null) {
				if (!entry.isDirectory()) {
					if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.dsPath)) {
							String entityName = entry.getName().substring(dirName.length());
							// After stripping the root the second path segment is kept, so root
							// "App/" and entry "App/DS/APP.ds" give "DS/APP.ds", then "APP.ds".
							entityName = entityName.split("/")[1];
							// The reader stops at the end of the current entry and is left open,
							// since closing it would close the zip stream; every line, the last
							// included, gets the platform line separator.
							BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
							StringBuffer nb = new StringBuffer();
							String ss = null;
							while ((ss = br.readLine()) != null) {
								nb.append(ss);
								nb.append(System.lineSeparator());
							}
							content = nb.toString();
							if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.dsPath)) {
								zipmObj.getDsMetaString().put(entityName, content);
							}
					} else if(entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.propsPath)) {
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split("/")[1];
						BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							nb.append(System.lineSeparator());
						}
						content = nb.toString();
						if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.propsPath)) {
							zipmObj.getAppProps().put(entityName, content);
						}
					}else if (entry.getName().matches(Pattern.quote(dirName) + DSZipMetaEntity.filesPath)) {
						
						String entityName = entry.getName().substring(dirName.length());
						entityName = entityName.split("/")[1];
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int len=-1;
						// Raw bytes are copied through the buffer without line handling, so binary
						// files keep their exact content.
						while((len=ziss.read(buffer))!=-1) {
							bos.write(buffer, 0, len);
						}
						zipmObj.getFiles().put(entityName, bos.toByteArray());
					}
				}else {
					// the first directory entry is taken as the root of the archive
					if("/".equals(dirName)) {
						dirName = entry.getName();
					}
				}
				ziss.closeEntry();
				entry = ziss.getNextEntry();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION", e);
			return zipmObj;
		} finally {
			ziss.close();
		}
		return zipmObj;
	}
	
	
	
	public static byte[] convertMetaObjToZipEntry(DSZipMetaEntity zipmObj) throws Exception {
		ByteArrayOutputStream bos=null;
		ZipOutputStream zos = null;
		OutputStream zfoutputstream = null;
		// Every entry is placed under this root, so the reading side finds it as the first
		// directory entry.
		String rootDir = zipmObj.dsZipMetaFileName + "/";
		try {
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);
			ZipEntry ze = new ZipEntry(rootDir);
			zos.putNextEntry(ze);
			if (!zipmObj.getDsMetaString().isEmpty()) {
				for (Map.Entry<String, String> eachFile : zipmObj.getDsMetaString().entrySet()) {
					String fileName = eachFile.getKey();
					String content = eachFile.getValue();
					// Null or empty content is skipped, so such keys are absent when the archive
					// is read back.
					if (content != null && !content.isEmpty()) {
						ze = new ZipEntry(rootDir + "DS" + "/" + fileName);
						zos.putNextEntry(ze);
						// getBytes uses the platform default charset, as does the reader used when
						// unpacking.
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}
			
			if(!zipmObj.getAppProps().isEmpty()) {
				Enumeration<String> property = (Enumeration<String>) zipmObj.getAppProps().propertyNames();
				while(property.hasMoreElements()) {
					String fileName = property.nextElement();
					String content = zipmObj.getAppProps().getProperty(fileName);
					if (content != null && !content.isEmpty()) {
						ze = new ZipEntry(rootDir + "Properties" + "/"+fileName);
						zos.putNextEntry(ze);
						zos.write(content.getBytes());
						zos.closeEntry();
					}
				}
			}
			
			if(zipmObj.getMetaInfoEntity()!=null && !zipmObj.getMetaInfoEntity().isEmpty()) {
				ze = new ZipEntry(rootDir + "MetaInfo" + "/"+"metainfo.json");
				zos.putNextEntry(ze);
				zos.write(zipmObj.getMetaInfoEntity().getBytes());
				zos.closeEntry();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION", e);
			throw e;
		} finally {
			// Closing the zip stream writes the archive's trailing directory; errors here are only
			// logged, so bytes may still be returned.
			try {
				if (zos != null) {
					zos.flush();
					zos.close();
				}
				AppCreatorUtil.closeResource(zfoutputstream);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error while constructing the dszip", e);
			}
			AppCreatorUtil.closeResource(zfoutputstream);
		}
		// Read only after the finally block has closed the zip stream, so the returned array holds
		// the finished archive.
		return bos.toByteArray();
	}
	
}
