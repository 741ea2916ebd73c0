/*
 * Validates the backup chunks uploaded to file storage for one upload session, either a single app
 * backup or an account backup that holds several apps. For each app it reads the app manifest,
 * matches every uploaded chunk to an expected chunk name by its backup key and content type, and
 * records missing, duplicate and invalid chunks in diagnostics. It then deletes the duplicate and
 * invalid chunks and moves misplaced chunks to their expected paths, then sets the session's stage
 * and validation status and saves the session. processAppChunks fills the shared fields
 * necessaryChunksPresent and chunksToRename, and doPostValidationProcess reads them, so for each
 * app the two must run in that order.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.uploadsession.AccountDiagnostics;
import com.zoho.creator.dmo.uploadsession.AppDiagnostics;
import com.zoho.creator.dmo.uploadsession.UploadSession;
import com.zoho.creator.dmo.uploadsession.UploadSessionApi;
import com.zoho.creator.dmo.uploadsession.UploadSessionConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.w3c.dom.Document;

public class UploadSessionChunkValidator {

	private static final Logger LOGGER = Logger.getLogger(UploadSessionChunkValidator.class.getName());
	
	private final UploadSession uploadSession;
	/**
	 * Only processAppChunks sets this, and only to true, so account validation resets it after
	 * each app before processing the next one.
	 */
	private boolean necessaryChunksPresent = false;
	/**
	 * Storage client bound to the session's scope id; every read, list, delete and rename in this
	 * class goes through it.
	 */
	private final BackupRestoreStratusAPI backupRestoreStratusAPI;
	/**
	 * Maps an uploaded chunk path to its expected path. It holds the entries of the app processed last.
	 */
	private final Map<String, String> chunksToRename = new HashMap<>();
	
	public UploadSessionChunkValidator(UploadSession uploadSession) {
		this.uploadSession = uploadSession;
		this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(uploadSession.getScopeId());
	}

	/**
	 * Returns a fresh validator each call, so the per-app state fields are never shared between
	 * sessions.
	 */
	public static UploadSessionChunkValidator getInstance(UploadSession uploadSession) {
		return new UploadSessionChunkValidator(uploadSession);
	}

	/**
	 * This is the class's main method which calls the respective validation methods based on the session type
	 */
	public void validate() throws Exception {
		// A session of any other type leaves this false and so ends OPEN with status FAILED.
		boolean validationSuccess = false;
		if (uploadSession.getType().equals(UploadSessionConstants.Type.APP_BACKUP_UPLOAD_SESSION)) {
			validationSuccess = validateAppBackupUploadSession();
		} else if (uploadSession.getType().equals(UploadSessionConstants.Type.ACCOUNT_BACKUP_UPLOAD_SESSION)) {
			validationSuccess = validateAccountBackupUploadSession();
		}

		if (validationSuccess) {
			uploadSession.setStage(UploadSessionConstants.Stage.CLOSED).setValidationStatus(UploadSessionConstants.ValidationStatus.SUCCESS);
		} else {
			uploadSession.setStage(UploadSessionConstants.Stage.OPEN).setValidationStatus(UploadSessionConstants.ValidationStatus.FAILED);
		}
		// Persists the stage and status set above together with the diagnostics the helper methods
		// attached to the session.
		UploadSessionApi.getInstance(uploadSession.getScopeId()).updateSession(uploadSession);
	}

	/**
	 * App sessions keep their chunks directly under the session prefix and pass a null link name,
	 * so the manifest's link name is not checked. Cleanup of duplicate and invalid chunks runs
	 * either way, but chunks are renamed only when none are missing. Missing chunks make the
	 * result false whatever the cleanup returns.
	 */
	private boolean validateAppBackupUploadSession() throws Exception {
		AppDiagnostics appDiagnostics = processAppChunks(uploadSession.getFilepathPrefix(), null);
		boolean validationSuccess;
		if(necessaryChunksPresent) {
			validationSuccess = doPostValidationProcess(appDiagnostics, true);
		}
		else {
			doPostValidationProcess(appDiagnostics, false);
			validationSuccess = false;
		}
		uploadSession.setSessionDiagnostics(appDiagnostics);
		return validationSuccess;
	}

	private boolean validateAccountBackupUploadSession() throws Exception {
		boolean validationSuccess = true;
		AccountDiagnostics accountDiagnostics = new AccountDiagnostics();
		// The account info file sits at the session prefix; each listed app is then validated
		// under prefix/applications/<linkName>.
		String accountInfoFilepath = CPAUtil.concatenate(uploadSession.getFilepathPrefix(), "/", "accountInfo.xml");
		try {
			if(backupRestoreStratusAPI.doesFileExist(accountInfoFilepath)) {
				AccountInfo accountInfo;
				try(InputStream inputStream = backupRestoreStratusAPI.getFile(accountInfoFilepath)) {
					accountInfo = new AccountInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream)));
				}catch (Exception exception) {
					LOGGER.log(Level.SEVERE, "[UploadSession] Exception occurred while processing accountInfo", exception);
					accountDiagnostics.putAccountChunkValidationResult("accountInfo", UploadSessionConstants.FileValidationResult.INVALID);
					uploadSession.setSessionDiagnostics(accountDiagnostics);
					// If accountInfo cannot be read or parsed, no app is validated and only this
					// INVALID result is stored.
					return false;
				}
				accountDiagnostics.putAccountChunkValidationResult("accountInfo", UploadSessionConstants.FileValidationResult.VALID);
				for (String appLinkName : accountInfo.getIncludedAppLinkNames()) {
					AppDiagnostics appDiagnostics = processAppChunks(CPAUtil.concatenate(uploadSession.getFilepathPrefix(), "/", "applications", "/", appLinkName), appLinkName);
					accountDiagnostics.putAppDiagnostics(appLinkName, appDiagnostics);
					if(necessaryChunksPresent) {
						// The post-validation call comes before && so every app's chunks are still
						// cleaned up and renamed after an earlier app has failed.
						validationSuccess = doPostValidationProcess(appDiagnostics, true) && validationSuccess;
						necessaryChunksPresent = false;
					}
					else {
						doPostValidationProcess(appDiagnostics, false);
						validationSuccess = false;
					}
				}
			}
			else {
				accountDiagnostics.putAccountChunkValidationResult("accountInfo", UploadSessionConstants.FileValidationResult.ABSENT);
				validationSuccess = false;
			}
		}catch (Exception exception) {
			String message = "[UploadSession] Exception occurred in account backup upload session validation";
			LOGGER.log(Level.SEVERE, message, exception);
			throw new Exception(message);
		}
		uploadSession.setSessionDiagnostics(accountDiagnostics);
		return validationSuccess;
	}

	/**
	 * Expected names come from the manifest's data, file and meta chunk lists plus the sync data
	 * chunk. The map built from them records which expected names an uploaded chunk has already
	 * claimed. Example: a chunk whose appInfo has content type suffix S, extension E and chunk
	 * number 3 is expected as S_3E at prefix/S/S_3E.
	 */
	private AppDiagnostics processAppChunks(String filePathPrefix, String appLinkName) throws Exception {
		String appManifestFilePath = CPAUtil.concatenate(filePathPrefix, "/", "app_manifest.xml");
		AppDiagnostics appDiagnostics = new AppDiagnostics();
		// Cleared for every app so the renames later applied belong only to the app just
		// processed.
		chunksToRename.clear();
		if(backupRestoreStratusAPI.doesFileExist(appManifestFilePath)) {
			AppManifest appManifest;
			try {
				appManifest = validateAndRetrieveAppManifest(appManifestFilePath, appLinkName);
				appDiagnostics.setAppManifestValidationStatus(UploadSessionConstants.FileValidationResult.VALID);
			}catch (Exception exception) {
				appDiagnostics.setAppManifestValidationStatus(UploadSessionConstants.FileValidationResult.INVALID);
				return appDiagnostics;
			}
			try {
				ChunksInfo chunksInfo = appManifest.getChunksInfo();
				// Collectors.toMap throws if the manifest lists the same chunk name twice. The
				// catch below then records the message, and the flag stays unset.
				Map<String, Boolean> chunkPresenceMap = Stream.of(chunksInfo.getDataChunks(), chunksInfo.getFileChunks(), chunksInfo.getMetaChunk())
						.filter(Objects::nonNull)
						.flatMap(chunkList -> chunkList.getChunks()
								.stream())
						.collect(Collectors.toMap(ChunksInfo.Chunk::getChunkName, chunk -> false));
				// The sync data chunk is always expected, whether or not the manifest lists it.
				chunkPresenceMap.put(CPAUtil.concatenate(AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileSuffix(), AppBackupRestoreEnums.ContentType.SYNC_DATA.getFileExtension()), false);
				String backupKey = appManifest.getBackupInfo().getBackupKey();
				List<String> chunkPaths = backupRestoreStratusAPI.getFiles(filePathPrefix);
				for(String chunkPath : chunkPaths) {
					// Any path containing the manifest name is skipped, not only the manifest
					// itself.
					if(chunkPath.contains("app_manifest.xml")) {
						continue;
					}
					AppInfo appInfo = getAppInfoFromChunk(backupRestoreStratusAPI.getFile(chunkPath));
					// A null appInfo means the chunk had no readable appInfo.xml; a different
					// backup key means it belongs to another backup.
					if(Objects.isNull(appInfo) || !backupKey.equals(appInfo.getBackupKey())) {
						appDiagnostics.addInvalidChunk(chunkPath);
						continue;
					}
					AppBackupRestoreEnums.ContentType contentType = appInfo.getBasicInfo().getContentType();
					String currentChunkActualName;
					String currentChunkActualPath;
					// META and SYNC_DATA are single unnumbered files directly under the prefix;
					// other types are numbered and stored in a subfolder named by their suffix.
					if(contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
						currentChunkActualName = contentType.getFileSuffix() + contentType.getFileExtension();
						currentChunkActualPath = CPAUtil.concatenate(filePathPrefix, "/", currentChunkActualName);
					}
					else {
						currentChunkActualName = CPAUtil.concatenate(contentType.getFileSuffix(), "_", String.valueOf(appInfo.getBasicInfo().getChunkNumber()), contentType.getFileExtension());
						currentChunkActualPath = CPAUtil.concatenate(filePathPrefix, "/", contentType.getFileSuffix(), "/", currentChunkActualName);
					}
					// A name the manifest does not expect, such as a chunk number beyond its
					// lists, marks the uploaded file invalid.
					if(Objects.nonNull(chunkPresenceMap.get(currentChunkActualName))) {
						// The first uploaded file mapping to a name claims it, so which copy
						// counts as a duplicate depends on the order getFiles lists them.
						if(!chunkPresenceMap.get(currentChunkActualName)) {
							chunkPresenceMap.put(currentChunkActualName, true);
							// Only files stored under a different path than expected are queued
							// for renaming.
							if(!chunkPath.equals(currentChunkActualPath)) {
								chunksToRename.put(chunkPath, currentChunkActualPath);
							}
						}else {
							appDiagnostics.addDuplicateChunk(currentChunkActualName, chunkPath);
						}
					}else {
						appDiagnostics.addInvalidChunk(chunkPath);
					}
				}
				// Any expected name that no uploaded file claimed is reported missing.
				chunkPresenceMap.forEach((chunkName, isPresent) -> {
					if(!isPresent) {
						appDiagnostics.addMissingChunks(chunkName);
					}
				});
				if(appDiagnostics.isAllChunksPresent()) {
					necessaryChunksPresent = true;
				}
			}catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "[UploadSession] Exception occurred while processing app chunks", exception);
				appDiagnostics.addExceptionMessage("Exception Message: "+exception.getMessage());
			}
		}else {
			appDiagnostics.setAppManifestValidationStatus(UploadSessionConstants.FileValidationResult.ABSENT);
		}
		return appDiagnostics;
	}

	/**
	 * Both a parse failure and a link name mismatch propagate as exceptions, which the caller
	 * turns into an INVALID manifest status.
	 */
	private AppManifest validateAndRetrieveAppManifest(String appManifestFilePath, String appLinkName) throws Exception {
		AppManifest appManifest;
		try(InputStream appManifestStream = backupRestoreStratusAPI.getFile(appManifestFilePath)){
			appManifest = BackupRestoreUtil.unmarshalXML(appManifestStream, AppManifest.class);
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[UploadSession] Exception occurred while parsing app Manifest", exception);
			throw exception;
		}
		if(isAppManifestValid(appManifest, appLinkName)) {
			return appManifest;
		}
		throw new Exception("Invalid App Manifest");
	}

	/**
	 * With a null link name, as in app sessions, any manifest passes.
	 */
	private boolean isAppManifestValid(AppManifest appManifest, String appLinkName) {
		if(appLinkName != null) {
			return appManifest.getAppMetaInfo().getLinkName().equals(appLinkName);
		}
		return true;
	}

	/**
	 * Scans the chunk zip for the first entry whose base name after the last slash is appInfo.xml,
	 * at any folder depth. A zip without such an entry, or any read or parse error, yields null,
	 * which the caller treats as an invalid chunk.
	 */
	private AppInfo getAppInfoFromChunk(InputStream inputStream) {
		try(SingleZipReader zipReader = new SingleZipReader(inputStream)){
			ZipEntry zipEntry;
			while(Objects.nonNull(zipEntry = zipReader.getNextEntry())) {
				String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
				if(!fileName.equals("appInfo.xml")) {
					continue;
				}
				Document appInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(zipReader));
				AppInfo appInfo = new AppInfo(appInfoDocument);
				return appInfo;
			}
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[UploadSession] Exception occurred while parsing app info");
		}
		return null;
	}

	/**
	 * Returns false if any delete or rename failed; each failure is also added to the app's
	 * diagnostics through logException.
	 */
	private boolean doPostValidationProcess(AppDiagnostics appDiagnostics, boolean renameChunks) {
		// The & does not short-circuit. If deleting a duplicate chunk fails, the invalid chunks of this
		// app are still deleted in this call.
		boolean noExceptionInPostValidation = deleteDuplicateChunks(appDiagnostics) & deleteInvalidChunks(appDiagnostics);
		if(renameChunks) {
			// renameChunks is evaluated first so renaming still runs when a delete has failed.
			// chunksToRename is cleared per app, so it covers only this app's entries.
			noExceptionInPostValidation = renameChunks(appDiagnostics) && noExceptionInPostValidation;
		}
		return noExceptionInPostValidation;
	}

	/**
	 * Keeps deleting after a failure, so one bad path does not leave the other duplicates in
	 * place.
	 */
	private boolean deleteDuplicateChunks(AppDiagnostics appDiagnostics) {
		boolean noException = true;
		for (Map.Entry<String, List<String>> entry : appDiagnostics.getDuplicateChunksMap().entrySet()) {
			for (String duplicateChunk : entry.getValue()) {
				if (!deleteFileWithLogging(duplicateChunk, "duplicate", appDiagnostics)) {
					noException = false;
				}
			}
		}
		return noException;
	}

	private boolean deleteInvalidChunks(AppDiagnostics appDiagnostics) {
		boolean noException = true;
		for (String invalidChunk : appDiagnostics.getInvalidChunks()) {
			if (!deleteFileWithLogging(invalidChunk, "invalid", appDiagnostics)) {
				noException = false;
			}
		}
		return noException;
	}

	/**
	 * Renames every entry of the current app's map; the map is not cleared here but at the start
	 * of the next processAppChunks call.
	 */
	private boolean renameChunks(AppDiagnostics appDiagnostics) {
		boolean noException = true;
		for(Map.Entry<String, String> entry : chunksToRename.entrySet()) {
			String currentPath = entry.getKey();
			String newPath = entry.getValue();
			try {
				backupRestoreStratusAPI.renameFile(currentPath, newPath);
			}catch (Exception exception) {
				noException = false;
				logException("renaming", currentPath, exception, appDiagnostics);
			}
		}
		return noException;
	}

	/**
	 * Returns true only when the delete call completes without throwing.
	 */
	private boolean deleteFileWithLogging(String filePath, String chunkType, AppDiagnostics appDiagnostics) {
		try {
			backupRestoreStratusAPI.deleteFile(filePath);
			return true;
		} catch (Exception exception) {
			logException(CPAUtil.concatenate("deleting ", chunkType), filePath, exception, appDiagnostics);
			return false;
		}
	}

	/**
	 * The message is both logged and added to the diagnostics, so failed deletes and renames
	 * appear in the session diagnostics saved by validate.
	 */
	private void logException(String action, String filePath, Exception exception, AppDiagnostics appDiagnostics) {
		String message = String.format("[UploadSession] Exception while %s app chunk :: %s", action, filePath);
		LOGGER.log(Level.SEVERE, message, exception);
		appDiagnostics.addExceptionMessage(message);
	}
}
