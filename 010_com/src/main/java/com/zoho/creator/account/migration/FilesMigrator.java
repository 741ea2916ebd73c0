/*
 * Copies each stored file named in an app's file-type form fields from one file-store account to
 * another. migrate looks up a FilesMigratorBean under toScopeId, gets the forms with each field's
 * file names, and passes them to moveFiles. moveFiles opens one CreatorFileAPI for the source zid
 * and one for the destination zid. It copies a file only when the source has it and the
 * destination does not yet have it. A failure on one file is logged and the loop goes on; any
 * other failure is logged and rethrown.
 */
package com.zoho.creator.account.migration;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FilesMigrator {
    Long appId;
    Long toScopeId;
    Long fromZid;
    Long toZid;
    private static final Logger LOGGER = Logger.getLogger(FilesMigrator.class.getName());
    private FilesMigrator(Long appId,Long toScopeId,Long fromZid,Long toZid) {
		this.appId = appId;
        this.toScopeId = toScopeId;
        this.fromZid = fromZid;
        this.toZid = toZid;
    }
    /**
     * The three-argument form uses scopeId both as the bean lookup scope and as the destination
     * zid, and fromScopeId as the source zid.
     */
    public static FilesMigrator getInstance(Long appId, Long scopeId,
			Long fromScopeId) {
		return new FilesMigrator(appId, scopeId, fromScopeId, scopeId);
    }
    public static FilesMigrator getInstance(Long appId, Long scopeId,Long fromZid,Long toZid) {
		return new FilesMigrator(appId, scopeId, fromZid, toZid);
	}
    public void migrate() throws Exception {
    	String initialMessage = "FILES MIGRATION - APP" + appId + " -----MIGRATION STARTS----";
		LOGGER.log(Level.SEVERE, initialMessage);
		// The bean is looked up under the destination scope, so form and field data are read under
		// toScopeId.
		FilesMigratorBean fileBean = (FilesMigratorBean) BeanUtil.lookup("FilesMigratorBean-ST", toScopeId.toString());
		List<Form> forms =  fileBean.fetchFormsAndFieldsData(appId);
        moveFiles(forms);
        String finalmessage = "FILES MIGRATION - APP" + appId + " -----MIGRATION ENDS-----";
        LOGGER.log(Level.SEVERE, finalmessage);
    }
    private void moveFiles(List<Form> forms) throws Exception {
    	String message = "FILES MIGRATION - APP" + appId + " -----FILES MIGRATION-----";
		LOGGER.log(Level.SEVERE, message);
        CreatorFileAPI getFileApi = CreatorFileAPI.getInstance(fromZid.toString());
		CreatorFileAPI writeFileApi = CreatorFileAPI.getInstance(toZid.toString());
		InputStream fileInputStream = null;
		List<String> fileNames = new ArrayList<>();
		try {
			for(Form form : forms) {
				LOGGER.log(Level.SEVERE, "Migration Started for Form :: {0}", new Object[] { form.getLinkName() });
				List<FileDependentFormField> fields = form.getFormFields();
				for(FileDependentFormField field : fields) {
					fileNames = field.getFileNames();
					for(String fileName : fileNames) {
						// Blank names and "/" are skipped without any call to the file store.
						if (fileName.equals("") || fileName.equals("/")) {
											continue;
						}
						try {
							if (getFileApi.isFileExist(fileName)) {
								fileInputStream = getFileApi.getFile(fileName);
								// Files already in the destination are left as they are, so a
								// rerun after a partial migration copies only the files still
								// missing.
								if (!writeFileApi.isFileExist(fileName)) {
									writeFileApi.addEncryptedFile(fileName, fileInputStream);
								} else {
									LOGGER.log(Level.SEVERE, "FILES MIGRATION - APP {0} ---Files Already exists in ZFS--- fileName:{1}", new Object[] { appId, fileName});
								}
							}
						} catch (Exception e) {
							// Catching per file keeps one missing or unreadable file from stopping
							// the rest of the copy.
							String exepMsg = "FILES MIGRATION - APP " + appId + " ---Exception while fetching file from ZFS--- fileName:" + fileName;
							LOGGER.log(Level.SEVERE, exepMsg, e);
						} finally {
							try {
								if(fileInputStream != null)
									fileInputStream.close();
							} catch (Exception e) {
								// A close failure leaves as a RuntimeException, which the outer
								// catch logs and rethrows, ending the whole migration.
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Expcetion Migration Files : ", e);
			throw e;
		}
	}
}
