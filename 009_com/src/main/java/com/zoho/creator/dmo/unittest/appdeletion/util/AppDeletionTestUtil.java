/*
 * Collects the names of all files in an account backup. It reads accountMeta.xml from storage, and
 * for each app listed under its apps element it opens one zip per backup type and records each
 * entry. Names are returned as one set, so duplicates collapse.
 */
package com.zoho.creator.dmo.unittest.appdeletion.util;

import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppDeletionTestUtil {
	
	public static Set<String> getAccountBackupZipEntries(String accountDownloadPath, BackupRestoreStratusAPI backupRestoreStratusAPI) throws Exception {
		Set<String> backupContent = new HashSet<>();
		try(InputStream metaFileIS = backupRestoreStratusAPI.getFile(accountDownloadPath+"accountMeta.xml");) {
			// The meta file name is added before parsing, so an account with no apps element still
			// returns a one-item set.
			backupContent.add("accountMeta.xml");
			String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
			Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
			NodeList appsTag = document.getElementsByTagName("apps");
			if(appsTag.getLength() > 0) {
				Element apps = (Element) appsTag.item(0);
				NodeList appList = apps.getElementsByTagName("app");
				ZipEntry zipEntry = null;
				for(int i=0;i<appList.getLength();i++) {
					Element app = (Element) appList.item(i);
					NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
					// Only the first app-link-name under each app is read; an app without one
					// gives a null item and a NullPointerException.
					String appLinkName = appLinkNameTag.item(0).getTextContent();
					try {
						for(AppBackupRestoreEnums.BackupType backupType :AppBackupRestoreEnums.BackupType .values()) {
							String v4FilePath = BackupRestoreUtil.getV4FilePath(accountDownloadPath+appLinkName,backupType);
							try(ZipInputStream zipInputStream = new ZipInputStream(backupRestoreStratusAPI.getFile(v4FilePath));) {
								zipEntry = zipInputStream.getNextEntry();
								while(Objects.nonNull(zipEntry)) {
									// Keeps the part of the path between the first '/' and the
									// last '.', then appends the entry name; for example
									// "x/y/z.zip" with entry "e.xml" gives "y/z/e.xml". A path
									// with no '.' makes lastIndexOf return -1, and substring then
									// throws.
									backupContent.add(v4FilePath.substring(v4FilePath.indexOf("/")+ 1,v4FilePath.lastIndexOf('.'))+"/"+zipEntry.getName());
									zipEntry = zipInputStream.getNextEntry();
								}
							} 
						} 
					} catch(Exception ex) {
						throw ex;
					}
				}
			}
		}
		return backupContent;
	}

}
