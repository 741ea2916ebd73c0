/*
 * Streams a stored app backup to the caller's output stream, reading it from STRATUS, ZFS or local
 * disk according to the storage location. The constructor fixes that location, derives zipRootName
 * from filePath and, for STRATUS only, obtains the API handle that the reads use later. For V4
 * backups, doDownload wraps the output in a ZipOutputStream and either re-roots the entries of one
 * source zip or packs each backup type's file as one entry. Other methods copy the stored file
 * byte for byte. getFileName and getNoOfBytes describe the download, and close releases the output
 * stream.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation.STRATUS;
import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation.ZFS;
import static com.zoho.creator.dmo.util.BackupRestoreUtil.transferData;

public class AppDownloadStream implements DownloadStream {

	private static final Logger LOGGER = Logger.getLogger(AppDownloadStream.class.getName());
	private String filePath;
	private Integer backupType;
	private BackupMethod backupMethod;
	private OutputStream outputStream;
	private String zipRootName;
	private StorageLocation storageLocation;
	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	
	
	private AppDownloadStream(DownloadAppParams downloadAppParams) throws Exception {
		this.filePath = downloadAppParams.getFilePath();
		this.backupMethod = downloadAppParams.getBackupMethod();
		this.backupType = downloadAppParams.getBackupType();
		this.outputStream = downloadAppParams.getOutputStream();
		// A null storage location in the params falls back to the default app storage location, so
		// storageLocation is never null below.
		this.storageLocation = Objects.nonNull(downloadAppParams.getStorageLocation()) ? downloadAppParams.getStorageLocation() : BackupRestoreUtil.getDefaultAppStorageLocation();
		// The zip root name depends on where the file lives. STRATUS keeps the whole path and ZFS
		// drops only the first character. Disk keeps the part after the last slash, so
		// "/backups/app1" becomes "app1", and a path with no slash is kept whole because
		// lastIndexOf returns -1.
		if(storageLocation.equals(STRATUS)) {
			this.zipRootName = filePath;
		} else if(storageLocation.equals(ZFS)) {
			this.zipRootName = filePath.substring(1);
		} else {
			this.zipRootName = filePath.substring(filePath.lastIndexOf("/")+1);
		}
		
		// The STRATUS handle is set only here; ZFS and disk branches elsewhere never touch it, so
		// it stays null for them.
		if(storageLocation.equals(STRATUS)) {
			this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		}
	}
	
	public static AppDownloadStream getInstance(DownloadAppParams params) throws Exception {
		return new AppDownloadStream(params);
	}
	
	@Override
	public String getFileName() {
		// An empty or null path yields a placeholder name, and doDownload writes nothing in that
		// case.
		if (filePath == null || filePath.equals("")) {
			return "Empty_File.zip";
		}
		// V4 adds an extension: ".zds" when the backup type value equals META, else ".zip". Other
		// methods return the root name unchanged.
		if (backupMethod.equals(BackupMethod.V4)) {
			if(backupType.equals(BackupType.META.getValue())) {
				return this.zipRootName + ".zds";
			}
			return this.zipRootName + ".zip";
		} else {
			return this.zipRootName;
		}
	}

	@Override
	public Long getNoOfBytes() throws Exception{
		if (backupMethod.equals(BackupMethod.V4)) {
			Long totalFileSize = 0L;
			// Adds up the stored size of each per-type file resolved from filePath and the backup
			// type set, using the same storage branch as the download.
			for (BackupType backupType : BackupType.getBackupTypes(this.backupType)) {
				String v4filePath = BackupRestoreUtil.getV4FilePath(filePath, backupType);
				if(storageLocation.equals(STRATUS)) {
					totalFileSize += backupRestoreStratusAPI.getFileSize(v4filePath);
				} else if(storageLocation.equals(ZFS)) {
					totalFileSize += CreatorFileAPI.getInstance().getFileDetails(v4filePath).getFileSize();
				} else {
					File diskFile = new File(v4filePath);
					totalFileSize += diskFile.length();
				}
			}
			return totalFileSize;
		} else {
			if(storageLocation.equals(STRATUS)) {
				return backupRestoreStratusAPI.getFileSize(filePath);
			} else if(storageLocation.equals(ZFS)) {
				return CreatorFileAPI.getInstance().getFileDetails(filePath).getFileSize();
			} else {
				File diskFile = new File(filePath);
				return diskFile.length();
			}
		}
	}

	@Override
	public void doDownload() throws Exception {
		if (filePath == null || filePath.equals("")) {
			return;
		}
		if (backupMethod.equals(BackupMethod.V4)) {
			// Closing the ZipOutputStream at the end of this block finishes the archive and also
			// closes the wrapped outputStream.
			try(ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
				Set<BackupType> backupTypeSet = BackupType.getBackupTypes(this.backupType);
				// With one backup type, the source file is itself a zip whose entries are copied;
				// with several, each type's file becomes a single entry.
				if(backupTypeSet.size() == 1) {
					BackupType backupType = backupTypeSet.iterator().next();
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, backupType);
					downloadV4SingleZip(v4FilePath, zipOutputStream);
				} else {
					for (BackupType backupType : backupTypeSet) {
						String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, backupType);
						Boolean extra = Boolean.FALSE;
						// The extra flag is TRUE for META when DATA is also present and for DATA
						// when FILES is present. For example, {META, DATA, FILES} gives META true,
						// DATA true, FILES false, while {META, FILES} gives both false.
						if((backupType == BackupType.META && backupTypeSet.contains(BackupType.DATA)) || (backupType == BackupType.DATA && backupTypeSet.contains(BackupType.FILES))) {
							extra = Boolean.TRUE;
						}
						downloadV4AppZip(zipOutputStream, v4FilePath, backupType, extra);
					}
				}
			}
		} else {
			downloadV3Zip();
		}
	}

	@Override
	public void close() throws Exception {
		if (outputStream != null) {
			outputStream.close();
		}
	}

	

	private void downloadV4SingleZip(String v4FilePath, ZipOutputStream zipOutputStream) throws Exception {
		ZipInputStream zipInputStream = null;
		try {
			if(storageLocation.equals(STRATUS)) {
				zipInputStream = new ZipInputStream(backupRestoreStratusAPI.getFile(v4FilePath));
			} else if(storageLocation.equals(ZFS)) {
				zipInputStream = new ZipInputStream(CreatorFileAPI.getInstance().getFile(v4FilePath));
			} else {
				zipInputStream = new ZipInputStream(new FileInputStream(v4FilePath));
			}
			ZipEntry inZipEntry = zipInputStream.getNextEntry();
			ZipEntry outZipEntry = null;
			// Re-root every entry of the source zip under zipRootName
			while (inZipEntry != null) {
				String currentZipEntryName = inZipEntry.getName();
				// Drops everything up to the first slash and prefixes the root. "old/forms/a.json"
				// under root "app1" becomes "app1/forms/a.json". A name with no slash is kept
				// whole, since indexOf gives -1 and the substring starts at 0.
				String newZipEntryName = zipRootName + "/" + currentZipEntryName.substring(currentZipEntryName.indexOf("/") + 1);
				outZipEntry = new ZipEntry(newZipEntryName);
				zipOutputStream.putNextEntry(outZipEntry);
				// ZipInputStream reads only up to the end of the current entry, so each copy stops
				// at the entry boundary.
				transferData(zipInputStream, zipOutputStream);
				zipOutputStream.closeEntry();
				inZipEntry = zipInputStream.getNextEntry();
			}
		}finally {
			// Closes the source stream even when copying fails; the shared ZipOutputStream is left
			// open for doDownload to close.
			if (zipInputStream != null) {
				zipInputStream.close();
			}
		}
	}

	private void downloadV4AppZip(ZipOutputStream zipOutputStream, String v4FilePath, BackupType backupType, Boolean extra) throws Exception {
		// The entry name is the root, then the lower-cased type name plus that type's file
		// extension, such as "app1/meta" followed by the META extension.
		ZipEntry zipEntry = new ZipEntry(zipRootName + "/" + backupType.name().toLowerCase() +backupType.getFileExtension());
		// The flag is stored as the bytes of the text "true" or "false" in the entry's extra
		// field.
		zipEntry.setExtra((extra.toString()).getBytes());
		zipOutputStream.putNextEntry(zipEntry);
		if(storageLocation.equals(STRATUS)) {
			try(InputStream inputStream = backupRestoreStratusAPI.getFile(v4FilePath)) {
				transferData(inputStream, zipOutputStream);
			}
		} else if(storageLocation.equals(ZFS)) {
			try(InputStream inputStream = CreatorFileAPI.getInstance().getFile(v4FilePath)) {
				transferData(inputStream, zipOutputStream);
			}
		} else {
			try(InputStream inputStream = new FileInputStream(v4FilePath)) {
				transferData(inputStream, zipOutputStream);
			}
		}
		zipOutputStream.closeEntry();
	}

	/**
	 * V3 copies the stored file straight to outputStream with no zip wrapping; ZFS goes through a
	 * helper instead of an explicit stream.
	 */
	private void downloadV3Zip() throws Exception {
		if(storageLocation.equals(STRATUS)) {
			try(InputStream inputStream = backupRestoreStratusAPI.getFile(filePath)) {
				transferData(inputStream, outputStream);
			}
		} else if(storageLocation.equals(ZFS)) {
			BackupRestoreUtil.transferZFStoOut(filePath, outputStream);
		} else {
			try(InputStream inputStream = new FileInputStream(filePath)) {
				transferData(inputStream, outputStream);
			}
		}
	}
}
