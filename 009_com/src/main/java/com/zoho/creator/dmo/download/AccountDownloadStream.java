/*
 * Builds one zip of an account backup and writes it to the caller's output stream. Stored files
 * come from Stratus or from CreatorFileAPI, chosen by the default account storage location. The
 * constructor fixes the storage path and entry-name prefix and creates the zip stream.
 * getNoOfBytes and doDownload both parse accountMeta.xml and walk its app list the same way: one
 * sums stored file sizes, the other copies the files into entries. For V4 backups each app becomes
 * a nested zip of its per-type files; otherwise the app's stored zip is copied as one entry.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Objects;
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
	 * Storage path of the account folder, always ending in "/"; paths of the meta file, module
	 * files and app files are built by appending to it.
	 */
	private String acctPathPrefix;
	/**
	 * Name prefix for entries in the output zip: the full storage prefix for Stratus, otherwise
	 * that prefix without its first character.
	 */
	private String acctZipEntryPrefix;
	private ZipOutputStream zipOutputStream;
	private BackupMethod backupMethod;
	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	/**
	 * Backup types handled per app in V4 mode; the insertion order META, DATA, then FILES fixes
	 * both the order of the size sum and the entry order inside each app's nested zip.
	 */
	private Set<BackupType> backupTypes;
	/**
	 * Set only for Stratus storage when accountModules_data.zip exists, and null otherwise; each
	 * use checks for null.
	 */
	private AccountModuleDownloadStream accountModuleDownloadStream;

	private AccountDownloadStream(DownloadAccountParams downloadAccountParams) throws Exception {
		acctPathPrefix = downloadAccountParams.getAcctDownloadPath() + "/";
		// Wraps the caller's output stream, so closing this object also closes that stream.
		zipOutputStream = new ZipOutputStream(downloadAccountParams.getOutputStream());
		if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(StorageLocation.STRATUS)) {
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			// The module stream shares this zip stream and writes its own nested zip into an entry
			// that doDownload opens.
			if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix+"accountModules_data"+".zip")) {
				accountModuleDownloadStream = AccountModuleDownloadStream.getInstance(acctPathPrefix, zipOutputStream);
			}
			acctZipEntryPrefix = acctPathPrefix;
		}
		else {
			// For a download path of "/acct1" the storage prefix is "/acct1/" and the entry prefix
			// is "acct1/".
			acctZipEntryPrefix = acctPathPrefix.substring(1);
		}
		backupMethod = downloadAccountParams.getBackupMethod();
		backupTypes = new LinkedHashSet<BackupType>() {{
			add(BackupType.META);
			add(BackupType.DATA);
		}};
		// FILES is added only on request, so without it file content is neither sized nor copied.
		if(downloadAccountParams.isIncludeFiles()) {
			backupTypes.add(BackupType.FILES);
		}
	}
	
	public static AccountDownloadStream getInstance(DownloadAccountParams downloadAccountParams) throws Exception {
		return new AccountDownloadStream(downloadAccountParams);
	}

	@Override
	public String getFileName() {
		// Drops the trailing "/" of the prefix, and outside Stratus also its first character:
		// "/acct1/" gives "/acct1.zip" on Stratus and "acct1.zip" otherwise.
		if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(StorageLocation.STRATUS)) {
			return acctPathPrefix.substring(0, acctPathPrefix.length()-1) + ".zip";
		}
		else {
			return acctPathPrefix.substring(1, acctPathPrefix.length()-1) + ".zip";
		}
	}

	@Override
	public Long getNoOfBytes() throws Exception {
		// Sums the stored sizes of the meta file, the module zips if present and each app's files.
		// Zip headers and deflate compression are not reflected, so the result is the source size
		// and not the exact output size.
		Long totalSize = 0l;
		if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(StorageLocation.STRATUS)) {
			// The meta file is opened only to read its app list; its size comes from a separate
			// size lookup.
			try(InputStream metaFileIS = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountMeta.xml")) {
				totalSize = totalSize + backupRestoreStratusAPI.getFileSize(acctPathPrefix + "accountMeta.xml");
				if(Objects.nonNull(accountModuleDownloadStream)) {
					totalSize = totalSize + accountModuleDownloadStream.getNoOfBytes();
				}
				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
				// Only the first apps element is read; if there is none, only the meta and module
				// sizes are counted.
				NodeList appsTag = document.getElementsByTagName("apps");
				if(appsTag.getLength() > 0) {
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					for (int i = 0; i < appList.getLength(); i++) {
						Element app = (Element) appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						// The app's link name is the base of its stored file names.
						String appLinkName = appLinkNameTag.item(0).getTextContent();
						// V4 stores one file per backup type, located by getV4FilePath; other
						// methods store one zip per app named after the link name.
						if(backupMethod.equals(BackupMethod.V4)) {
							for (BackupType backupType : backupTypes) {
								totalSize = totalSize + backupRestoreStratusAPI.getFileSize(BackupRestoreUtil.getV4FilePath(acctPathPrefix + appLinkName, backupType));
							}
						}
						else {
							totalSize = totalSize + backupRestoreStratusAPI.getFileSize(acctPathPrefix + appLinkName + ".zip");
						}
					}
				}
			}
		}
		else {
			// Same walk as the Stratus branch, but sizes come from CreatorFileAPI file details.
			String acctMetaFileZFSPath = acctPathPrefix + "accountMeta.xml";
			try(InputStream metaFileIS = CreatorFileAPI.getInstance().getFile(acctMetaFileZFSPath)) {
				DFileInfo dFileInfo = CreatorFileAPI.getInstance().getFileDetails(acctMetaFileZFSPath);
				totalSize = totalSize + dFileInfo.getFileSize();
				if(Objects.nonNull(accountModuleDownloadStream)) {
					totalSize = totalSize + accountModuleDownloadStream.getNoOfBytes();
				}
				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
				NodeList appsTag = document.getElementsByTagName("apps");
				if(appsTag.getLength() > 0) {
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					for (int i = 0; i < appList.getLength(); i++) {
						Element app = (Element) appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						String appLinkName = appLinkNameTag.item(0).getTextContent();
						if(backupMethod.equals(BackupMethod.V4)) {
							for (BackupType backupType : backupTypes) {
								dFileInfo = CreatorFileAPI.getInstance().getFileDetails(BackupRestoreUtil.getV4FilePath(acctPathPrefix + appLinkName, backupType));
								totalSize = totalSize + dFileInfo.getFileSize();
							}
						}
						else {
							String appZfsPath = acctPathPrefix + appLinkName + ".zip";
							dFileInfo = CreatorFileAPI.getInstance().getFileDetails(appZfsPath);
							totalSize = totalSize + dFileInfo.getFileSize();
						}
					}
				}
			}
		}
		return totalSize;
	}

	@Override
	public void doDownload() throws Exception {
		// Writes the entries in a fixed order: the account folder entry, accountMeta.xml, the
		// module zip if any, then one entry per app in document order.
		if(BackupRestoreUtil.getDefaultAccountStorageLocation().equals(StorageLocation.STRATUS)) {
			try(InputStream metaFileIS = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountMeta.xml")) {
				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
				// The name ends in "/", so this is written as an empty directory entry.
				zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix));
				zipOutputStream.closeEntry();
				zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix+ "accountMeta.xml"));
				// Writes the meta text already read for parsing, encoded with the platform default
				// charset, instead of reading the file a second time.
				zipOutputStream.write(accMetaContent.getBytes());
				zipOutputStream.closeEntry();
				if(Objects.nonNull(accountModuleDownloadStream)) {
					// The entry must be open before the module stream writes, because its nested
					// zip becomes this entry's content.
					zipOutputStream.putNextEntry(new ZipEntry(accountModuleDownloadStream.getFileName()));
					accountModuleDownloadStream.doDownload();
					zipOutputStream.closeEntry();
				}
				NodeList appsTag = document.getElementsByTagName("apps");
				if(appsTag.getLength() > 0) {
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					ZipEntry zipEntry = null;
					ZipOutputStream appZipOutputStream = null;
					for (int i = 0; i < appList.getLength(); i++) {
						Element app = (Element) appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						String appLinkName = appLinkNameTag.item(0).getTextContent();
						String appLinkNameDotZip = appLinkName + ".zip";
						if(backupMethod.equals(BackupMethod.V4)) {
							zipEntry = new ZipEntry(acctZipEntryPrefix + appLinkNameDotZip);
							zipOutputStream.putNextEntry(zipEntry);
							try {
								// Wraps the outer stream so the app's files form a zip nested
								// inside the outer entry; for an app "a" the inner names are
								// "a/meta", "a/data" and "a/files", each followed by its type's
								// extension.
								appZipOutputStream = new ZipOutputStream(zipOutputStream);
								for (BackupType backupType : backupTypes) {
									String v4FilePath = BackupRestoreUtil.getV4FilePath(acctPathPrefix + appLinkName, backupType);
									zipEntry = new ZipEntry(appLinkName + "/" + backupType.name().toLowerCase() + backupType.getFileExtension());
									if(backupType.equals(BackupType.META) || backupType.equals(BackupType.DATA)) {
										// META and DATA entries carry the bytes of the string
										// "true" as their extra field; FILES entries carry none.
										zipEntry.setExtra(Boolean.TRUE.toString().getBytes());
									}
									appZipOutputStream.putNextEntry(zipEntry);
									BackupRestoreUtil.transferData(backupRestoreStratusAPI.getFile(v4FilePath), appZipOutputStream);
									appZipOutputStream.closeEntry();
								}
								// finish, not close, writes the nested zip's central directory and
								// leaves the outer stream open for the next entry.
								appZipOutputStream.finish();
							} 
							catch (Exception e) {
								throw e;
							}
							zipOutputStream.closeEntry();
						}
						else {
							// Copies the app's stored zip unchanged as one entry under the account
							// prefix.
							transferData(backupRestoreStratusAPI.getFile(acctPathPrefix + appLinkNameDotZip), acctZipEntryPrefix + appLinkNameDotZip);
						}
					}
				}
			}
		}
		else	{
			// Same layout as the Stratus branch, but reads files through CreatorFileAPI.
			String acctMetaFileZFSPath = acctPathPrefix + "accountMeta.xml";
			try(InputStream metaFileIS = CreatorFileAPI.getInstance().getFile(acctMetaFileZFSPath)) {
				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);

				zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix));
				zipOutputStream.closeEntry();
				zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix + "accountMeta.xml"));
				zipOutputStream.write(accMetaContent.getBytes());
				zipOutputStream.closeEntry();
				if(Objects.nonNull(accountModuleDownloadStream)) {
					zipOutputStream.putNextEntry(new ZipEntry(accountModuleDownloadStream.getFileName()));
					accountModuleDownloadStream.doDownload();
					zipOutputStream.closeEntry();
					zipOutputStream.finish();
				}
				NodeList appsTag = document.getElementsByTagName("apps");
				if(appsTag.getLength() > 0) {
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					ZipEntry zipEntry = null;
					ZipOutputStream appZipOutputStream = null;
					for (int i = 0; i < appList.getLength(); i++) {
						Element app = (Element) appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						String appLinkName = appLinkNameTag.item(0).getTextContent();
						String appLinkNameDotZip = appLinkName + ".zip";
						if(backupMethod.equals(BackupMethod.V4)) {
							zipEntry = new ZipEntry(acctZipEntryPrefix + appLinkNameDotZip);
							zipOutputStream.putNextEntry(zipEntry);
							try {
								appZipOutputStream = new ZipOutputStream(zipOutputStream);
								for (BackupType backupType : backupTypes) {
									String v4FilePath = BackupRestoreUtil.getV4FilePath(acctPathPrefix + appLinkName, backupType);
									zipEntry = new ZipEntry(appLinkName + "/" + backupType.name().toLowerCase() + backupType.getFileExtension());
									if(backupType.equals(BackupType.META) || backupType.equals(BackupType.DATA)) {
										zipEntry.setExtra(Boolean.TRUE.toString().getBytes());
									}
									appZipOutputStream.putNextEntry(zipEntry);
									// Copies straight from the file store path into the nested
									// entry.
									BackupRestoreUtil.transferZFStoOut(v4FilePath, appZipOutputStream);
									appZipOutputStream.closeEntry();
								}
								appZipOutputStream.finish();
							} 
							catch (Exception e) {
								throw e;
							}
							zipOutputStream.closeEntry();
						}
						else {
							String appZfsPath = acctPathPrefix + appLinkNameDotZip;
							transferData(CreatorFileAPI.getInstance().getFile(appZfsPath), acctZipEntryPrefix + appLinkNameDotZip);
						}
					}
				}
			}
		}
	}

	@Override
	public void close() throws Exception {
		// Closing finishes the outer zip, writing its central directory, and closes the caller's
		// output stream.
		if(zipOutputStream != null) {
			zipOutputStream.close();
		}
	}

	/**
	 * Writes one whole input stream as a single entry of the outer zip, and closes the entry
	 * before returning so the next entry can start.
	 */
	private void transferData(InputStream inputStream, String fileName) throws Exception {
		ZipEntry zipEntry = new ZipEntry(fileName);
		zipOutputStream.putNextEntry(zipEntry);
		BackupRestoreUtil.transferData(inputStream, zipOutputStream);
		zipOutputStream.closeEntry();
	}
	
}
