/*
 * Streams one application backup out of storage, either standalone or as one entry inside an
 * account download. The constructor fixes the source path, the content types as an int, the
 * storage location and zipRootName, which names both the file and the entries. Below V4,
 * doDownload copies the stored file byte for byte. From V4 up it builds a zip: a single content
 * type is unpacked and re-rooted under zipRootName, while several are stored whole, after a sync
 * zip above V4.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AppDownloadStream implements DownloadStream
{
	private static final Logger LOGGER = Logger.getLogger(AppDownloadStream.class.getName());

	private String filePath;
	private Integer contentTypes;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	private OutputStream outputStream;
	private String zipRootName;
	private StorageLocation storageLocation;
	private Boolean isViaAccount = false;

	/**
	 * Each factory passes one argument and null for the other, so exactly one branch fills the
	 * fields.
	 */
	private AppDownloadStream(DownloadAppParams downloadAppParams, DownloadAppViaAccountParams downloadAppViaAccountParams) throws Exception
	{
		if (downloadAppParams != null)
		{
			this.filePath = downloadAppParams.getFilePath();
			this.backupMethod = downloadAppParams.getBackupMethod();
			this.contentTypes = downloadAppParams.getContentTypes();
			this.outputStream = downloadAppParams.getOutputStream();
			this.storageLocation = Objects.nonNull(downloadAppParams.getStorageLocation()) ? downloadAppParams.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();

			// Stratus keeps the path as is, ZFS drops the first character (e.g. "/bk/app" becomes
			// "bk/app"), and any other location keeps the last segment ("/tmp/bk/app" becomes
			// "app").
			if (storageLocation instanceof StratusStorageLocation)
			{
				this.zipRootName = filePath;
			}
			else if (storageLocation instanceof ZFSStorageLocation)
			{
				this.zipRootName = filePath.substring(1);
			}
			else
			{
				this.zipRootName = filePath.substring(filePath.lastIndexOf("/") + 1);
			}
		}

		if (downloadAppViaAccountParams != null)
		{
			this.backupMethod = downloadAppViaAccountParams.getBackupMethod();
			// Only V3 appends ".zip" to the prefix; from V4 up the prefix stays bare because
			// getV4FilePath derives each content file from it.
			this.filePath = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3) ? downloadAppViaAccountParams.getFilePathPrefix() + ".zip" : downloadAppViaAccountParams.getFilePathPrefix();
			this.contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesInt(downloadAppViaAccountParams.getContentTypes());
			this.outputStream = downloadAppViaAccountParams.getAccountOutputStream();
			this.storageLocation = downloadAppViaAccountParams.getStorageLocation();
			// Entries are rooted at the app link name, so inside the account zip each app's
			// contents sit under its own name.
			this.zipRootName = downloadAppViaAccountParams.getAppLinkName();
			this.isViaAccount = true;
		}
	}

	public static AppDownloadStream getInstance(DownloadAppParams downloadAppParams) throws Exception
	{
		return new AppDownloadStream(downloadAppParams, null);
	}

	public static AppDownloadStream getInstance(DownloadAppViaAccountParams downloadAppViaAccountParams) throws Exception
	{
		return new AppDownloadStream(null, downloadAppViaAccountParams);
	}

	@Override
	public String getFileName()
	{
		// With no path, this placeholder name is returned and doDownload writes nothing.
		if (filePath == null || filePath.equals(""))
		{
			return "Empty_File.zip";
		}

		if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue())
		{
			// The application is of backup method 4 or more then it should be zip or zds.
			
			if (contentTypes.equals(AppBackupRestoreEnums.ContentType.META.getValue()))
			{
				// Only META on its own yields ".zds"; any other combination of types is a ".zip".
				return zipRootName + ".zds";
			}
			else
			{
				return zipRootName + ".zip";
			}
		}
		else
		{
			return zipRootName;
		}
	}

	@Override
	public Long getNoOfBytes() throws Exception
	{
		if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue())
		{
			// The size is not computed for backup method V4 and above.
			return 0L;
		}
		else if (storageLocation instanceof StratusStorageLocation)
		{
			return BackupRestoreStratusAPI.getInstance().getFileSize(filePath);
		}
		else if (storageLocation instanceof ZFSStorageLocation)
		{
			return CreatorFileAPI.getInstance().getFileDetails(filePath).getFileSize();
		}
		else
		{
			// Any other location is read as a local disk path; File.length gives 0 for a missing
			// file.
			File diskFile = new File(filePath);
			return diskFile.length();
		}
	}

	@Override
	public void doDownload() throws Exception
	{
		if (filePath == null || filePath.equals(""))
		{
			return;
		}

		if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue())
		{
			// finish() at the end completes this inner archive without closing outputStream, which
			// via an account is the shared account zip.
			ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
			Set<AppBackupRestoreEnums.ContentType> contentTypeSet = AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypes);

			if (contentTypeSet.size() == 1)
			{
				AppBackupRestoreEnums.ContentType contentType = contentTypeSet.iterator().next();
				String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);

				downloadV4SingleZip(v4FilePath, zipOutputStream);
			}
			else
			{
				// For backup methods above V4, put the sync zip as well.

				if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue())
				{
					// Example: filePath "/bk/app" and zipRootName "app" read "/bk/app_sync.zip"
					// and store it first, as "app/sync.zip".
					String syncFilePath = CPAUtil.concatenate(new String[]{filePath, "_", "sync", ".zip"});

					ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(new String[]{zipRootName, "/", "sync", ".zip"}));
					zipOutputStream.putNextEntry(zipEntry);
					try (InputStream inputStream = storageLocation.getInputStream(syncFilePath);)
					{
						BackupRestoreUtil.transferData(inputStream, zipOutputStream);
					}
					zipOutputStream.closeEntry();
				}

				for (AppBackupRestoreEnums.ContentType contentType : contentTypeSet)
				{
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					downloadV4AppZip(zipOutputStream, v4FilePath, contentType);
				}
			}

			zipOutputStream.finish();
		}
		else
		{
			try (InputStream inputStream = storageLocation.getInputStream(filePath);)
			{
				BackupRestoreUtil.transferData(inputStream, outputStream);
			}
		}
	}

	@Override
	public void close() throws Exception
	{
		// Via an account the stream belongs to AccountDownloadStream, which closes it itself.
		if (!isViaAccount)
		{
			if (outputStream != null)
			{
				outputStream.close();
			}
		}
	}

	private void downloadV4SingleZip(String v4FilePath, ZipOutputStream zipOutputStream) throws Exception
	{
		try (ZipInputStream zipInputStream = new ZipInputStream(storageLocation.getInputStream(v4FilePath)))
		{
			ZipEntry inZipEntry = zipInputStream.getNextEntry();
			ZipEntry outZipEntry = null;

			// Copy every entry, replacing its top-level folder with zipRootName
			while (inZipEntry != null)
			{
				String currentZipEntryName = inZipEntry.getName();
				// Example: "x/forms/a.xml" becomes "app/forms/a.xml". A name without "/" keeps its
				// whole name, since indexOf gives -1 and substring(0) returns all of it.
				String newZipEntryName = zipRootName + "/" + currentZipEntryName.substring(currentZipEntryName.indexOf("/") + 1);

				outZipEntry = new ZipEntry(newZipEntryName);
				zipOutputStream.putNextEntry(outZipEntry);
				// ZipInputStream reads end at the current entry's end, so only this entry's bytes
				// are copied.
				BackupRestoreUtil.transferData(zipInputStream, zipOutputStream);
				zipOutputStream.closeEntry();

				inZipEntry = zipInputStream.getNextEntry();
			}
		}
	}

	private void downloadV4AppZip(ZipOutputStream zipOutputStream, String v4FilePath, AppBackupRestoreEnums.ContentType contentType) throws Exception
	{
		try (InputStream inputStream = storageLocation.getInputStream(v4FilePath))
		{
			// The stored content zip is copied whole, as one entry, rather than unpacked as in the
			// single-type case.
			ZipEntry zipEntry = new ZipEntry(zipRootName + "/" + contentType.getFileSuffix() + contentType.getFileExtension());
			zipOutputStream.putNextEntry(zipEntry);
			BackupRestoreUtil.transferData(inputStream, zipOutputStream);
			zipOutputStream.closeEntry();
		}
	}
}
