/*
 * Streams an account backup as one zip into the caller's output stream. It reads accountInfo.xml
 * from the default storage location and walks its app-link-name entries. getNoOfBytes adds up the
 * sizes of the stored files. doDownload writes a directory entry, accountInfo.xml, an optional
 * accountData.zip and one nested entry per app, which BackupRestoreManager.downloadAppBackup
 * fills. Entry names keep the full prefix on Stratus storage and drop its first character
 * elsewhere.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountDownloadStream implements DownloadStream{
	private static final Logger LOGGER = Logger.getLogger(AccountDownloadStream.class.getName());

	/**
	 * Download path with a trailing slash; "/backups/a1" becomes "/backups/a1/".
	 */
	private String acctPathPrefix;
	private String acctZipEntryPrefix;

	private ZipOutputStream zipOutputStream;

	private AppBackupRestoreEnums.BackupMethod backupMethod;

	/**
	 * Set only for Stratus storage and used only in the Stratus branch of getNoOfBytes.
	 */
	private BackupRestoreStratusAPI backupRestoreStratusAPI;

	/**
	 * Ordered set: META, DATA, then FILE_DATA when files are included; the order sets how sizes
	 * are summed and how app backups are requested.
	 */
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;

	private StorageLocation storageLocation;
	private ZipOutputStream accountDataZipOutputStream;

	private AccountDownloadStream(DownloadAccountParams downloadAccountParams) throws Exception {
		acctPathPrefix = downloadAccountParams.getAcctDownloadPath()+"/";
		storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
		if(storageLocation instanceof StratusStorageLocation){
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			acctZipEntryPrefix = acctPathPrefix;
		}
		else{
			// Drops the first character, so "/backups/a1/" gives entry names under "backups/a1/".
			acctZipEntryPrefix = acctPathPrefix.substring(1);
		}
		// Wraps the caller's stream; closing this zip stream in close also closes that stream.
		zipOutputStream = new ZipOutputStream(downloadAccountParams.getOutputStream());		
		backupMethod = downloadAccountParams.getBackupMethod();
		contentTypes = new LinkedHashSet<AppBackupRestoreEnums.ContentType>();
		contentTypes.add(AppBackupRestoreEnums.ContentType.META);
		contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
		if(downloadAccountParams.isIncludeFiles()){
			contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
		}
	}

	public static AccountDownloadStream getInstance(DownloadAccountParams downloadAccountParams) throws Exception {
		return new AccountDownloadStream(downloadAccountParams);
	}

	@Override	
	public String getFileName(){
		if(storageLocation instanceof StratusStorageLocation){
			return acctPathPrefix.substring(0, acctPathPrefix.length()-1)+".zip";
		}
		return acctPathPrefix.substring(1, acctPathPrefix.length()-1)+".zip";
	}
	
	@Override
	public Long getNoOfBytes() throws Exception{
		Long totalSize = 0l;
		if(storageLocation instanceof StratusStorageLocation){
			try (InputStream metaFileIS = backupRestoreStratusAPI.getFile(acctPathPrefix+"accountInfo.xml")) {

				totalSize = totalSize + backupRestoreStratusAPI.getFileSize(acctPathPrefix+"accountInfo.xml");

				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);

				NodeList appsTag = document.getElementsByTagName("apps");
				// There will be only one apps tag
				if(appsTag.getLength() > 0){
					Element apps = (Element)appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					for(int i=0;i<appList.getLength();i++){
						Element app =(Element)appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						// Only the first app-link-name element of each app is read.
						String appLinkName = appLinkNameTag.item(0).getTextContent();
						// V4 and later add one file per content type; above V4 a sync file is also
						// added, for app "crm" it is prefix + "crm_sync.zip". Earlier methods have
						// a single prefix + "crm.zip".
						if(backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {			
							for(AppBackupRestoreEnums.ContentType contentType : contentTypes) {	
								totalSize += backupRestoreStratusAPI.getFileSize(BackupRestoreUtil.getV4FilePath(acctPathPrefix+appLinkName,contentType));
							}

							if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {	
								totalSize += backupRestoreStratusAPI.getFileSize(CPAUtil.concatenate((new String[] {acctPathPrefix,appLinkName,"_","sync",".zip"})));
							}
						}
						else {
							totalSize += backupRestoreStratusAPI.getFileSize(acctPathPrefix+appLinkName+".zip");
						}
					}
				}
			}
		}
		else{
			// Same walk as the Stratus branch, with sizes taken from the file details.
			String acctMetaFileZFSPath = acctPathPrefix+"accountInfo.xml";

			try (InputStream metaFileIS =  CreatorFileAPI.getInstance().getFile(acctMetaFileZFSPath)) {

				DFileInfo dFileInfo = CreatorFileAPI.getInstance().getFileDetails(acctMetaFileZFSPath);
				totalSize += dFileInfo.getFileSize();
				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);

				NodeList appsTag = document.getElementsByTagName("apps");
				// There will be only one apps tag
				if(appsTag.getLength() > 0){
					Element apps = (Element)appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					for(int i=0;i<appList.getLength();i++){
						Element app =(Element)appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						String appLinkName = appLinkNameTag.item(0).getTextContent();
						if(backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {			
							for(AppBackupRestoreEnums.ContentType contentType : contentTypes) {	
								dFileInfo = CreatorFileAPI.getInstance().getFileDetails(BackupRestoreUtil.getV4FilePath(acctPathPrefix+appLinkName,contentType));
								totalSize += dFileInfo.getFileSize();
							}
							if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {	
								dFileInfo = CreatorFileAPI.getInstance().getFileDetails(CPAUtil.concatenate((new String[] {acctPathPrefix,appLinkName,"_","sync",".zip"})));
								totalSize += dFileInfo.getFileSize();
							} 
						}
						else {
							String appZfsPath = acctPathPrefix+appLinkName+".zip";
							dFileInfo = CreatorFileAPI.getInstance().getFileDetails(appZfsPath);
							totalSize += dFileInfo.getFileSize();
						}
					}
				}
			}
		}
		return totalSize;
	}
	
	@Override
	public void doDownload() throws Exception {
		// Empty entry whose name ends in "/", which marks the account directory inside the zip.
		zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix));
		zipOutputStream.closeEntry();

		downloadAccountInfo();

		downloadAccountData();

		downloadApplications();

	}

	private void downloadAccountInfo() throws Exception {
		// The entry is opened here; downloadFile copies the content and closes it.
		zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix+"accountInfo.xml"));	
		String filePath = CPAUtil.concatenate((new String[] {acctPathPrefix,"accountInfo.xml"}));
		downloadFile(filePath);
	}

	private void downloadAccountData() throws Exception{
		String filePath = CPAUtil.concatenate((new String[] {acctPathPrefix,"accountData",".zip"}));

		// accountData.zip is optional; no entry is written when it is absent.
		if(storageLocation.doesFileExists(filePath)){
			zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix+"accountData.zip"));
			downloadFile(filePath);
		}
	}

	private void downloadApplications() throws Exception {
		Document accInfoDocument;

		// Reads accountInfo.xml again through the storage location, separately from getNoOfBytes.
		try (InputStream acctInfoStream = storageLocation.getInputStream(CPAUtil.concatenate((new String[] {acctPathPrefix,"accountInfo.xml"})))) {
			String accMetaContent = BackupRestoreUtil.getFileContent(acctInfoStream);
			accInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
		}
		NodeList appsTag = accInfoDocument.getElementsByTagName("apps");
		// There will be only one apps tag
		if(appsTag.getLength() > 0){
			Element apps = (Element)appsTag.item(0);
			NodeList appList = apps.getElementsByTagName("app");
			// One params object is reused for all apps; only the link name and path prefix change
			// per app.
			DownloadAppViaAccountParams downloadAppViaAccountParams = new DownloadAppViaAccountParams();
			downloadAppViaAccountParams.setBackupMethod(backupMethod);
			downloadAppViaAccountParams.setContentTypes(contentTypes);
			downloadAppViaAccountParams.setAccountOutputStream(zipOutputStream);
			downloadAppViaAccountParams.setStorageLocation(storageLocation);
			for(int i=0;i<appList.getLength();i++){
				Element app =(Element)appList.item(i);
				NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
				String appLinkName = appLinkNameTag.item(0).getTextContent();
				String appLinkNameDotZip = appLinkName+".zip";
				downloadAppViaAccountParams.setAppLinkName(appLinkName);
				// For app "crm" the prefix is "/backups/a1/applications/crm".
				downloadAppViaAccountParams.setFilePathPrefix(CPAUtil.concatenate((new String[] {acctPathPrefix,"applications","/",appLinkName})));
				// Each app backup is written as a nested zip entry named link name plus ".zip",
				// and that entry is closed after the app is written.
				zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix+appLinkNameDotZip));
				BackupRestoreManager.downloadAppBackup(downloadAppViaAccountParams);
				zipOutputStream.closeEntry();
			}
		}
	}

	/**
	 * The caller must open the zip entry first; the input is closed before the entry is closed.
	 */
	private void downloadFile(String filepath) throws Exception{
		try(InputStream inputStream = storageLocation.getInputStream(filepath)){
			BackupRestoreUtil.transferData(inputStream,zipOutputStream);
		}
		zipOutputStream.closeEntry();
	}

	@Override
	public void close() throws Exception {
		if(zipOutputStream != null){
			zipOutputStream.close();
		}
	}
}
