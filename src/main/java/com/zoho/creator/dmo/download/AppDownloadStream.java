/*
 * Sends a stored application backup to a caller's output stream. Below V4 it copies one stored
 * file byte for byte; from V4 up it builds a new zip whose entries all sit under zipRootName.
 * Either getInstance overload fills the shared fields from its parameter object. getFileName,
 * getNoOfBytes and doDownload then read those fields, and close releases the stream only for
 * non-account downloads, so doDownload should run before close.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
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

/**
 * AppDownloadStream is an implementation of the {@link DownloadStream} that
 * provides functionality for downloading application stream with specified
 * parameters. It supports various storage mechanisms including Disk, Stratus,
 * and ZFS.
 */
@SuppressWarnings("javadoc")
public class AppDownloadStream implements DownloadStream {

	private static final Logger LOGGER = Logger.getLogger(AppDownloadStream.class.getName());

	private String filePath;
	private Integer contentTypes;
	private BackupMethod backupMethod;
	private OutputStream outputStream;
	/**
	 * Top-level folder name for entries in the built zip, and the base of the name returned by
	 * getFileName.
	 */
	private String zipRootName;
	private StorageLocation storageLocation;
	/**
	 * Set only on the account path, so that close leaves the caller's stream open.
	 */
	private Boolean isViaAccount = false;

	/**
	 * Each factory passes exactly one non-null argument. If both were set, the account values
	 * would overwrite the app values.
	 */
	private AppDownloadStream(DownloadAppParams downloadAppParams, DownloadAppViaAccountParams downloadAppViaAccountParams) throws Exception {
		if (downloadAppParams != null) {
			filePath = downloadAppParams.getFilePath();
			backupMethod = downloadAppParams.getBackupMethod();
			contentTypes = downloadAppParams.getContentTypes();
			outputStream = downloadAppParams.getOutputStream();
			// A missing storage location falls back to the default one, so the checks below always
			// see a location.
			storageLocation = Objects.nonNull(downloadAppParams.getStorageLocation()) ? downloadAppParams.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();

			// The root name depends on the storage type. StratusStorageLocation keeps the path
			// unchanged; ZFSStorageLocation drops the first character ("/app1" becomes "app1");
			// any other location keeps the last path segment ("/tmp/b/app1" becomes "app1"). A
			// path with no "/" is kept whole, since lastIndexOf returns -1 and -1 + 1 = 0.
			if (storageLocation instanceof StratusStorageLocation) {
				zipRootName = filePath;
			}
			else if (storageLocation instanceof ZFSStorageLocation) {
				zipRootName = filePath.substring(1);
			}
			else {
				zipRootName = filePath.substring(filePath.lastIndexOf("/") + 1);
			}
		}

		if (downloadAppViaAccountParams != null) {
			backupMethod = downloadAppViaAccountParams.getBackupMethod();
			// Only V3 adds ".zip" to the prefix; every other method uses the prefix as it stands.
			filePath = backupMethod.equals(BackupMethod.V3) ? downloadAppViaAccountParams.getFilePathPrefix() + ".zip" : downloadAppViaAccountParams.getFilePathPrefix();
			contentTypes = ContentType.getContentTypesInt(downloadAppViaAccountParams.getContentTypes());
			outputStream = downloadAppViaAccountParams.getAccountOutputStream();
			storageLocation = downloadAppViaAccountParams.getStorageLocation();
			zipRootName = downloadAppViaAccountParams.getAppLinkName();
			isViaAccount = true;
		}
	}

	/**
	 * Initializes a new DownloadStream instance with the specified parameters.
	 * 
	 * @param params
	 *            : {@link DownloadAppParams}, which contains the needed values
	 * @return DownloadStream
	 * @throws Exception
	 *             : may occur during download process
	 */
	public static AppDownloadStream getInstance(DownloadAppParams params) throws Exception {
		return new AppDownloadStream(params, null);
	}

	/**
	 * Initializes a new DownloadStream instance with the specified parameters.
	 * 
	 * @param params
	 *            : {@link DownloadAppViaAccountParams}, which contains the needed
	 *            values
	 * @return DownloadStream
	 * @throws Exception
	 *             : may occur during download process
	 */
	public static AppDownloadStream getInstance(DownloadAppViaAccountParams params) throws Exception {
		return new AppDownloadStream(null, params);
	}

	/**
	 * Returns the name of the downloaded file.
	 * 
	 * @return The name of the downloaded file.
	 */
	@Override
	public String getFileName() {
		// A null or empty path gives a placeholder name, matching doDownload, which writes nothing
		// in that case. From V4 up, a download holding only META content ends in ".zds" and any
		// other mix ends in ".zip", so "app1" becomes "app1.zds" or "app1.zip".
		if (filePath != null && !filePath.equals("")) {
			if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
				if (contentTypes.equals(ContentType.META.getValue())) {
					return zipRootName + ".zds";
				}
				else {
					return zipRootName + ".zip";
				}
			}
			else {
				return zipRootName;
			}
		}
		else {
			return "Empty_File.zip";
		}
	}

	/**
	 * Returns the size of the download in bytes.
	 * 
	 * @return The size of the download in bytes.
	 */
	@Override
	public Long getNoOfBytes() throws Exception {
		// From V4 up this returns 0 rather than a size, because the output zip is only assembled
		// during doDownload.
		if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
			return 0L;
		}
		else if (storageLocation instanceof StratusStorageLocation) {
			return BackupRestoreStratusAPI.getInstance().getFileSize(filePath);
		}
		else if (storageLocation instanceof ZFSStorageLocation) {
			return CreatorFileAPI.getInstance().getFileDetails(filePath).getFileSize();
		}
		else {
			// File.length returns 0 when the file does not exist.
			File diskFile = new File(filePath);
			return diskFile.length();
		}

	}

	/**
	 * Performs the download operation.
	 */
	@Override
	public void doDownload() throws Exception {
		if (filePath == null || filePath.equals("")) {
			return;
		}

		if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
			// The zip wraps the caller's stream. finish at the end writes the zip directory
			// without closing that stream, so close still decides its fate.
			ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);

			Set<ContentType> contentTypeSet = ContentType.getContentTypesSet(contentTypes);
			// With a single content type, the entries of that type's stored zip are copied one by
			// one rather than nesting the whole zip.
			if (contentTypeSet.size() == 1) {
				ContentType contentType = contentTypeSet.iterator().next();
				String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);

				downloadV4SingleZip(v4FilePath, zipOutputStream);
			}
			else {
				// Methods above V4, such as V4_1, put a sync entry first. With filePath "/b/app1"
				// and root "app1", it reads "/b/app1_sync.zip" and writes the entry
				// "app1/sync.zip".
				if (backupMethod.getValue() > BackupMethod.V4.getValue()) {
					String syncFilePath = CPAUtil.concatenate(new String[] { filePath, "_", "sync", ".zip" });
					ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(new String[] { zipRootName, "/", "sync", ".zip" }));
					zipOutputStream.putNextEntry(zipEntry);
					try(InputStream inputStream = storageLocation.getInputStream(syncFilePath))
					{
					BackupRestoreUtil.transferData(inputStream, zipOutputStream);
					}
					zipOutputStream.closeEntry();
				}

				// Each content type's stored file becomes one entry inside the output zip.
				for (ContentType contentType : contentTypeSet) {
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					downloadV4AppZip(zipOutputStream, v4FilePath, contentType);
				}
			}

			zipOutputStream.finish();
		}
		else {
			// Below V4 the stored file is copied unchanged to the output stream.
			try(InputStream inputStream = storageLocation.getInputStream(filePath))
			{
			BackupRestoreUtil.transferData(inputStream, outputStream);
			}
		}
	}

	/**
	 * Closes the download stream.
	 */
	@Override
	public void close() throws Exception {
		// On the account path the stream belongs to the caller, who may still be writing other
		// apps to it.
		if (!isViaAccount && outputStream != null) {
			outputStream.close();
		}
	}

	/**
	 * Only the first folder level of each name changes: with root "app1", "data/forms/x.json"
	 * becomes "app1/forms/x.json". A name with no "/" is kept whole under the root, since indexOf
	 * gives -1 and -1 + 1 = 0.
	 */
	private void downloadV4SingleZip(String v4FilePath, ZipOutputStream zipOutputStream) throws Exception {
		try (ZipInputStream zipInputStream = new ZipInputStream(storageLocation.getInputStream(v4FilePath))) {
			ZipEntry inZipEntry = zipInputStream.getNextEntry();
			ZipEntry outZipEntry = null;
			while (inZipEntry != null) {
				String currentZipEntryName = inZipEntry.getName();
				// Replace the top-level folder of each entry with the zip root name
				String newZipEntryName = zipRootName + "/" + currentZipEntryName.substring(currentZipEntryName.indexOf("/") + 1);

				outZipEntry = new ZipEntry(newZipEntryName);
				zipOutputStream.putNextEntry(outZipEntry);
				// Reads from a ZipInputStream stop at the end of the current entry, so only that
				// entry's bytes are copied.
				BackupRestoreUtil.transferData(zipInputStream, zipOutputStream);
				zipOutputStream.closeEntry();

				inZipEntry = zipInputStream.getNextEntry();
			}
		}
	}

	private void downloadV4AppZip(ZipOutputStream zipOutputStream, String v4FilePath, ContentType contentType) throws Exception {
		try(InputStream inputStream = storageLocation.getInputStream(v4FilePath))
		{
		// The entry name joins the root, the type's suffix and the type's extension.
		ZipEntry zipEntry = new ZipEntry(zipRootName + "/" + contentType.getFileSuffix() + contentType.getFileExtension());
		zipOutputStream.putNextEntry(zipEntry);
		BackupRestoreUtil.transferData(inputStream, zipOutputStream);
		zipOutputStream.closeEntry();
		}
	}
}
