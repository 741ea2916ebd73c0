/*
 * Builds the set of paths expected in an account backup: accountInfo.xml, plus every entry name
 * inside each content type's zip for each app listed under the first apps element of that file.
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

	public static Set<String> getAccountBackupZipEntries(String accountDownloadPath, BackupRestoreStratusAPI backupRestoreStratusAPI) throws Exception 
	{
		Set<String> backupContent = new HashSet<>();
		try (InputStream metaFileIS = backupRestoreStratusAPI.getFile(accountDownloadPath + "accountInfo.xml");) 
		{
			backupContent.add("accountInfo.xml");
			String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);

			Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
			NodeList appsTag = document.getElementsByTagName("apps");
			if (appsTag.getLength() > 0) 
			{
				Element apps = (Element) appsTag.item(0);
				NodeList appList = apps.getElementsByTagName("app");
				ZipEntry zipEntry = null;
				for (int i = 0; i < appList.getLength(); i++) 
				{
					Element app = (Element) appList.item(i);
					NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
					// Only the first app-link-name under each app is read.
					String appLinkName = appLinkNameTag.item(0).getTextContent();
					try
					{
						for(AppBackupRestoreEnums.ContentType contentType : AppBackupRestoreEnums.ContentType.values())
						{
							String v4FilePath = BackupRestoreUtil.getV4FilePath(accountDownloadPath + appLinkName, contentType);

							// A zip file is opened for every content type of every app, so a file
							// that can't be opened raises an exception that ends the whole
							// listing.
							try (ZipInputStream zipInputStream = new ZipInputStream(backupRestoreStratusAPI.getFile(v4FilePath))) 
							{
								zipEntry = zipInputStream.getNextEntry();
								while(Objects.nonNull(zipEntry)) 
								{
									// For example, a zip path of acc/app1/data.zip with entry
									// x.csv is recorded as app1/data/x.csv, because the text
									// before the first slash and the extension are dropped.
									backupContent.add(v4FilePath.substring(v4FilePath.indexOf("/") + 1, v4FilePath.lastIndexOf('.')) + "/" + zipEntry.getName());
									zipEntry = zipInputStream.getNextEntry();
								}
							} 
						}
					} 
					catch(Exception e) 
					{
						throw e;
					}
				}
			}
		}
		return backupContent;
	}
}
