/*
 * Copies the stored files referenced by an app's file fields from a source file store to a
 * destination one. migrate looks up the files bean for the destination scope and gets every form
 * with its collected file names. moveFiles then reads each name from the source API and writes it
 * encrypted to the destination when it is not already there. A failure on one file is logged and
 * skipped. A failure while closing a stream aborts the whole run and is rethrown.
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

  private FilesMigrator(Long appId, Long toScopeId, Long fromZid, Long toZid) {
    this.appId = appId;
    this.toScopeId = toScopeId;
    this.fromZid = fromZid;
    this.toZid = toZid;
  }

  /**
   * The third argument becomes the source zid, and scopeId serves as both the lookup scope and the
   * destination zid.
   */
  public static FilesMigrator getInstance(Long appId, Long scopeId, Long fromScopeId) {
    return new FilesMigrator(appId, scopeId, fromScopeId, scopeId);
  }

  /**
   * Here scopeId is used only for the bean lookup, and the source and destination zids are given
   * separately.
   */
  public static FilesMigrator getInstance(Long appId, Long scopeId, Long fromZid, Long toZid) {
    return new FilesMigrator(appId, scopeId, fromZid, toZid);
  }

  public void migrate() throws Exception {
    String initialMessage = "FILES MIGRATION - APP" + appId + " -----MIGRATION STARTS----";
    LOGGER.log(Level.SEVERE, initialMessage);
    // The bean is resolved under the destination scope ID as a string.
    FilesMigratorBean fileBean = ((FilesMigratorBean) BeanUtil.lookup(MigratorBeanConstants.FILES_MIGRATOR_BEAN_ST, toScopeId.toString()));
    List<Form> forms = fileBean.fetchFormsAndFieldsData(appId);
    this.moveFiles(forms);
    String finalmessage = "FILES MIGRATION - APP" + appId + " -----MIGRATION ENDS-----";
    LOGGER.log(Level.SEVERE,finalmessage);
  }

  private void moveFiles(List<Form> forms) throws Exception {
    String message = "FILES MIGRATION - APP" + appId + " -----FILES MIGRATION-----";
    LOGGER.log(Level.SEVERE,message);
    // Files are read through the source zid's API and written through the destination zid's API.
    CreatorFileAPI getFileApi = CreatorFileAPI.getInstance(fromZid.toString());
    CreatorFileAPI writeFileApi = CreatorFileAPI.getInstance(toZid.toString());
    InputStream fileInputStream = null;
    String fileName;
    List<String> fileNames = new ArrayList<>();
    try {
      for (Form form : forms) {
        List<FileDependentFormField> fields = form.getFormFields();
        for (FileDependentFormField field : fields) {
          fileNames = field.getFileNames();
          for (String currentFileName : fileNames) {
            fileName = currentFileName;
            // Skips the "" and "/" names that FileDependentFormField produces for unhandled types
            // or an image without src.
            if (fileName.equals("") || fileName.equals("/")){
              continue;
            }
            try {
              // A name missing at the source is skipped without a log. A name already present at
              // the destination is logged and left unchanged.
              if (getFileApi.isFileExist(fileName)) {
                fileInputStream = getFileApi.getFile(fileName);
                if (!writeFileApi.isFileExist(fileName)) {
                  writeFileApi.addEncryptedFile(fileName, fileInputStream);
                } else {
                  LOGGER.log(Level.SEVERE,"FILES MIGRATION - APP {0} ---Files Already exists in ZFS--- fileName:{1}", new Object[]{this.appId, fileName});
                }
              }
            } catch (Exception e) {
              String exepMsg = "FILES MIGRATION - APP " + this.appId + " ---Exception while fetching file from ZFS--- fileName:" + fileName;
              LOGGER.log(Level.SEVERE, exepMsg, e);
            } finally {
              try {
                if (fileInputStream != null) {
                  fileInputStream.close();
                }
              } catch (Exception e) {
                // Wrapping in RuntimeException ends the loops, and the outer catch logs it and
                // rethrows it.
                throw new RuntimeException(e);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Expcetion Migration Files : ", e);
      throw e;
    }
  }
}
