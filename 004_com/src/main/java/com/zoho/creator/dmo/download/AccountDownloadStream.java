package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;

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

/**
 * Streams an account backup as one zip: an account folder entry, accountData.zip,
 * accountModules.zip when present, then one zip per app listed in the account meta.
 */
public class AccountDownloadStream implements DownloadStream
{

	private static final Logger LOGGER = Logger.getLogger(AccountDownloadStream.class.getName());

	private String acctPathPrefix;

	private String acctZipEntryPrefix;			// acctPathPrefix as is on Stratus, without the leading slash otherwise

	// ZipOutPutStreams
	private ZipOutputStream zipOutputStream;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	private Set<AppBackupRestoreEnums.ContentType> contentTypes;

	private AccountModuleDownloadStream accountModuleDownloadStream;
	
	private StorageLocation storageLocation;
	// Stream for including the account meta and data zip.
	private ZipOutputStream accountDataZipOutputStream;

	private AccountDownloadStream(DownloadAccountParams downloadAccountParams) throws Exception
	{
		// Always ends with "/", so file names are appended directly and the account entry built
		// from it is a directory entry.
		this.acctPathPrefix = downloadAccountParams.getAcctDownloadPath() + "/";
		// If the server location is Stratus then the location is acctPathPrefix or else it will be acctPathPrefix.substring(1)

		storageLocation = BackupRestoreUtil.getDefaultStorageLocation();

		// Created before the account module stream, which writes into it
		this.zipOutputStream = new ZipOutputStream(downloadAccountParams.getOutputStream());

		if (storageLocation instanceof StratusStorageLocation)
		{
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
			if(backupRestoreStratusAPI.doesFileExist((acctPathPrefix + "accountModules_data.zip"))) {
				// Only created on Stratus, and only when accountModules_data.zip exists. Otherwise
				// it stays null, and both sizing and download skip the module entry.
				accountModuleDownloadStream = AccountModuleDownloadStream.getInstance(acctPathPrefix, zipOutputStream);
			}
			acctZipEntryPrefix = acctPathPrefix;
		}
		else
		{
			// Other locations drop the first character, the leading slash, so entry names are
			// relative. For example, "/acct/1/" becomes "acct/1/".
			acctZipEntryPrefix = acctPathPrefix.substring(1);
		}

		this.backupMethod = downloadAccountParams.getBackupMethod();
		// LinkedHashSet keeps META, DATA, FILE_DATA in insertion order. Per-content files are
		// sized, and passed to each app download, in that order.
		this.contentTypes = new LinkedHashSet<>();

		// Ordered content types to be downloaded for each application.
		contentTypes.add(AppBackupRestoreEnums.ContentType.META);
		contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);

		if (downloadAccountParams.isIncludeFiles())
		{
			contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
		}
	}

	public static AccountDownloadStream getInstance(DownloadAccountParams downloadAccountParams) throws Exception
	{
		return new AccountDownloadStream(downloadAccountParams);
	}

	public String getFileName()
	{
		if(storageLocation instanceof StratusStorageLocation) {
			return acctPathPrefix.substring(0, acctPathPrefix.length() - 1) + ".zip";
		}
		// Strips the trailing slash, and here also the leading one. For example, "/acct/1/" gives
		// "acct/1.zip", and "/acct/1.zip" on Stratus.
		return acctPathPrefix.substring(1, acctPathPrefix.length() - 1) + ".zip";
	}

	/**
	 * Sums the stored sizes of accountInfo.xml, the account modules and every app file listed in
	 * accountInfo.xml. Zip headers added while downloading are not counted.
	 */
	@Override
	public Long getNoOfBytes() throws Exception
	{
		// This logic is to get the totalSize of all application files defined in the "accountInfo.xml"
		Long totalSize = 0L;

		if (storageLocation instanceof StratusStorageLocation)
		{
			try (InputStream metaFileIS = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountInfo.xml"))
			{
				// Add the size of accountInfo.xml
				totalSize += backupRestoreStratusAPI.getFileSize(acctPathPrefix + "accountInfo.xml");

				if(Objects.nonNull(accountModuleDownloadStream)) {
					totalSize += accountModuleDownloadStream.getNoOfBytes();
				}

				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);

				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
				NodeList appsTag = document.getElementsByTagName("apps");

				if (appsTag.getLength() > 0) {
					// Only the first apps element is read. getElementsByTagName also matches app
					// elements nested at any depth under it.
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");			// getting app level nodes

					for (int i = 0; i < appList.getLength(); i++) {
						Element app = (Element) appList.item(i);				// iterating all app level
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");

						// Get appLinkName
						String appLinkName = appLinkNameTag.item(0).getTextContent();

						if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue())
						{
							// For backup method V4 and above each content type has its own file.
							for (AppBackupRestoreEnums.ContentType contentType : contentTypes)
							{
								String appPath = BackupRestoreUtil.getV4FilePath(acctPathPrefix + appLinkName, contentType);
								totalSize += backupRestoreStratusAPI.getFileSize(appPath);
							}

							// Example: prefix "/acct/1/" and app "crm" give
							// "/acct/1/crm_sync.zip".
							if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue())
							{
								// Above V4 there is an additional sync zip.
								totalSize += backupRestoreStratusAPI.getFileSize(CPAUtil.concatenate(new String[]{acctPathPrefix, appLinkName, "_", "sync", ".zip"}));
							}
						}
						else
						{
							// get file size of zip
							totalSize += backupRestoreStratusAPI.getFileSize(acctPathPrefix + appLinkName + ".zip");
						}
					}
				}

			}
		}
		else
		{
			String acctMetaFileZFSPath = acctPathPrefix + "accountInfo.xml";

			try (InputStream metaFileIS = CreatorFileAPI.getInstance().getFile(acctMetaFileZFSPath))
			{
				DFileInfo dFileInfo = CreatorFileAPI.getInstance().getFileDetails(acctMetaFileZFSPath);
				// Add the size of accountInfo.xml from its ZFS file details
				totalSize += dFileInfo.getFileSize();

				if(Objects.nonNull(accountModuleDownloadStream)) {
					totalSize += accountModuleDownloadStream.getNoOfBytes();
				}

				String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);

				Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
				NodeList appsTag = document.getElementsByTagName("apps");

				if (appsTag.getLength() > 0) {
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");			// getting app level nodes

					for (int i = 0; i < appList.getLength(); i++) {
						Element app = (Element) appList.item(i);				// iterating all app level
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");

						// Get appLinkName
						String appLinkName = appLinkNameTag.item(0).getTextContent();

						if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue())
						{
							for (AppBackupRestoreEnums.ContentType contentType : contentTypes)
							{
								String appPath = BackupRestoreUtil.getV4FilePath(acctPathPrefix + appLinkName, contentType);
								dFileInfo = CreatorFileAPI.getInstance().getFileDetails(appPath);
								totalSize += dFileInfo.getFileSize();
							}

							if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue())
							{
								dFileInfo = CreatorFileAPI.getInstance().getFileDetails(CPAUtil.concatenate(new String[]{acctPathPrefix, appLinkName, "_", "sync", ".zip"}));
								totalSize += dFileInfo.getFileSize();
							}
						}
						else
						{
							String appZfsPath = acctPathPrefix + appLinkName + ".zip";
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
	public void doDownload() throws Exception
	{
		Document accInfoDocument;

		// The account info XML is read from the first entry of meta.zip before anything is
		// written, so a read or parse failure leaves the output empty.
		try (ZipInputStreamReader metaZipReader = new ZipInputStreamReader(storageLocation.getInputStream(CPAUtil.concatenate(new String[]{acctPathPrefix, "meta", ".zip"}))))
		{
			metaZipReader.getNextEntry();
			String accMetaContent = BackupRestoreUtil.getFileContent(metaZipReader.getInputStream());
			accInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
		}

		// Put accountMeta entry: Create place holder dir entry in ZIP (For Folder created in ZFS)
		zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix));
		// acctZipEntryPrefix ends with "/", so this empty entry is a directory entry.
		zipOutputStream.closeEntry();

		// Download accountMetaDataZip
		zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix + "accountData" + ".zip"));
		// Writes a nested zip into the open entry, so it must run between putNextEntry and
		// closeEntry.
		downloadAccountDataZip();
		zipOutputStream.closeEntry();

		if(Objects.nonNull(accountModuleDownloadStream)) {
			// The entry name is built from acctPathPrefix, not acctZipEntryPrefix. The two are
			// equal here because this stream is only created on Stratus.
			zipOutputStream.putNextEntry(new ZipEntry(accountModuleDownloadStream.getFileName()));
			accountModuleDownloadStream.doDownload();
			zipOutputStream.closeEntry();
		}

		// Zip the application

		NodeList appsTag = accInfoDocument.getElementsByTagName("apps");

		if (appsTag.getLength() > 0)
		{
			Element apps = (Element) appsTag.item(0);
			NodeList appList = apps.getElementsByTagName("app");			// getting app level nodes

			// Stream params are set once and reused, only the application details change each time
			DownloadAppViaAccountParams downloadAppViaAccountParams = new DownloadAppViaAccountParams();
			downloadAppViaAccountParams.setBackupMethod(backupMethod);
			downloadAppViaAccountParams.setContentTypes(contentTypes);
			downloadAppViaAccountParams.setAccountOutputStream(zipOutputStream);
			downloadAppViaAccountParams.setStorageLocation(storageLocation);

			for (int i = 0; i < appList.getLength(); i++)
			{
				Element app = (Element) appList.item(i);				// iterating all app level
				NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");

				String appLinkName = appLinkNameTag.item(0).getTextContent();
				String appLinkNameDotZip = appLinkName + ".zip";

				downloadAppViaAccountParams.setAppLinkName(appLinkName);						// Set application details
				downloadAppViaAccountParams.setFilePathPrefix(acctPathPrefix + appLinkName);

				// Each app entry is named appLinkName.zip under the account folder, whatever the
				// backup method.
				zipOutputStream.putNextEntry(new ZipEntry(acctZipEntryPrefix + appLinkNameDotZip));
				// App content goes through the account stream set on the params, into the entry
				// just opened.
				BackupRestoreManager.downloadAppBackup(downloadAppViaAccountParams);
				zipOutputStream.closeEntry();
			}
		}
	}

	/**
	 * Writes the account meta and data backup files into the accountData.zip entry of the account zip stream.
	 * 
	 * @throws Exception
	 */
	private void downloadAccountDataZip() throws Exception
	{
		// Nested zip written into the accountData.zip entry that doDownload has open. It is
		// finished, not closed, because closing it would also close the account stream.
		this.accountDataZipOutputStream = new ZipOutputStream(this.zipOutputStream);
		String filePath = CPAUtil.concatenate(new String[]{acctPathPrefix, "meta", ".zip"});
		String zipEntryName = CPAUtil.concatenate(new String[]{"accountData", "/", "meta", ".zip"});
		downloadZip(filePath, zipEntryName);
		
		filePath = CPAUtil.concatenate(new String[]{acctPathPrefix, "data", ".zip"});
		zipEntryName = CPAUtil.concatenate(new String[]{"accountData", "/", "data", ".zip"});
		downloadZip(filePath, zipEntryName);
		
		// Writes the nested zip's central directory while leaving the outer stream open.
		accountDataZipOutputStream.finish();
	}
	
	/**
	 * This method is used for transferring the file data to the zip output stream.
	 * 
	 * @param filepath
	 *            : Path of the file.
	 * @param zipEntryName
	 *            : The name of the entry which should be in the zip stream.
	 * @throws Exception
	 */
	private void downloadZip(String filepath, String zipEntryName) throws Exception
	{
		try (InputStream inputStream = storageLocation.getInputStream(filepath);)
		{
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			accountDataZipOutputStream.putNextEntry(zipEntry);
			BackupRestoreUtil.transferData(inputStream, accountDataZipOutputStream);
			accountDataZipOutputStream.closeEntry();
		}
	}

	@Override
	public void close() throws Exception
	{
		// Also finishes the account zip and closes the output stream passed in the params.
		if (zipOutputStream != null)
		{
			zipOutputStream.close();
		}
	}
}
