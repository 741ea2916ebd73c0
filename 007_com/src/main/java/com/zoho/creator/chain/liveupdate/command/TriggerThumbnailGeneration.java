/*
 * After a live form update, this chain filter queues thumbnail generation at widths 220 and 710
 * for the images in each saved record. For each record with no errors and a Long link id, it
 * gathers image paths from the form's image fields and from the image fields of each subform row.
 * On-premise, it compresses them synchronously and writes thumbnail values for the ones that
 * succeed. Elsewhere, it starts an asynchronous compression per image, and the JSON passed along
 * names the record, column and table. Failures are logged and swallowed so the rest of the chain
 * is never interrupted.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.filehandler.compressor.CompressionInfo;
import com.zoho.creator.filehandler.compressor.ImageCompressor;
import com.zoho.creator.fileviewer.FileViewerConstants;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.zfs.ZFSException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class TriggerThumbnailGeneration implements Filter {

  private static Logger logger = Logger.getLogger(TriggerThumbnailGeneration.class.getName());

  /**
   * Returns false whenever it returns, so the chain goes on to later commands whether or not any
   * thumbnails were produced.
   */
  public boolean execute(Context context) throws Exception {
    try {
      LiveUpdateContext liveUpdateContext = (LiveUpdateContext) context;
      Long formId = liveUpdateContext.getFormId();
      Iterator<FormRecordContext> itr = liveUpdateContext.getRecordContextIterator();
      while (itr.hasNext()) {
        FormRecordContext recordContext = itr.next();
        // Records that carry error values or form validation errors are skipped entirely, so no
        // thumbnails are generated for data that was not saved cleanly.
        if ((recordContext.getErrorValueTable() != null
            && recordContext.getErrorValueTable().size() > 0)
            || (recordContext.getRecordContextResult().getFormDataValidateErrObj() != null
                && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0)) {
          continue;
        }
        Hashtable valTable = recordContext.getValueTable();
        // Records whose link id is not a Long get no processing at all; the id is then turned into
        // a string because the image maps hold only strings.
        if(recordContext.getRecordLinkId() instanceof Long) {
            String recLinkId = "" + recordContext.getRecordLinkId();
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            Iterator<ZCFormField> imageFields =
                  ZCFormUtil.getFormFieldsIterator(form, FormAndFieldCriteriaUtil.getImagePredicate());
              List<Map<String, String>> imagesList = new ArrayList<>();
              while (imageFields.hasNext()) {
                ZCFormField imageField = imageFields.next();
                // component type 44: field holding several images
                if (imageField.getComponentType().getIntValue() == 44) {
                  // A multi-image field stores a String[] under its label name, and a missing
                  // value is treated as an empty array. These maps carry only file_path, so the
                  // asynchronous call later receives an empty JSON object for them.
                  String[] imageValues = (String[]) valTable.get(imageField.getLabelName());
                  for (String imagePath : imageValues != null ? imageValues : new String[0]) {
                    Map imageMap = new HashMap<>();
                    // Paths are normalised to start with a slash, e.g. "a/b.png" becomes
                    // "/a/b.png", matching the form used for nested subform images.
                    imageMap.put("file_path", imagePath.startsWith("/") ? imagePath : ("/" + imagePath));
                    imagesList.add(imageMap);
                  }
                } else {
                  String imageValue = (String) valTable.get(imageField.getLabelName());
                  // A single-image value goes through getImageDetailsMap, which returns null when
                  // the image needs no thumbnail; such nulls are not added.
                  Map map = getImageDetailsMap(imageValue, recLinkId, form.getTableName(), imageField.getColumnName());
                  if (map != null) {
                    imagesList.add(map);
                  }
                }
              }
              List<ZCFormField> subformFields = form.getSubformFields();
              for (ZCFormField subformField : subformFields) {
                Iterator<ZCFormField> subformImageFields =
                    ZCFormUtil.getFormFieldsIterator(subformField.getRefForm(), FormAndFieldCriteriaUtil.getImagePredicate());
                while (subformImageFields.hasNext()) {
                  ZCFormField imageField = subformImageFields.next();
                  // The subform's value in the record is a DataObject holding its rows; when it is
                  // absent, that subform field contributes nothing.
                  DataObject subformDO = (DataObject) valTable.get(subformField.getLabelName());
                  if (subformDO != null) {
                    Iterator<Row> rowsIter = subformDO.getRows(subformField.getRefForm().getTableName());
                    while (rowsIter.hasNext()) {
                      Row row = rowsIter.next();
                      if (imageField.getComponentType().getIntValue() == 44) {
                        ZCFormField arrayField = ZCFormFieldUtil.getNestedFormField(imageField);
                        String nestedTableName = arrayField.getForm().getTableName();
                        // The images of a multi-image field inside a subform are child rows of the
                        // current subform row, stored in the nested field's own table.
                        Iterator<Row> multiImageRows = subformDO.getRows(nestedTableName, row);
                        while (multiImageRows.hasNext()) {
                          String filePath = multiImageRows.next().getString(arrayField.getColumnName());
                          Map imageMap = new HashMap<>();
                          imageMap.put("file_path", filePath.startsWith("/") ? filePath : "/" + filePath);
                          imagesList.add(imageMap);
                        }
                      } else {
                        String imageValue = row.getString(imageField.getColumnName());
                        // Only subform rows with a Long RECORD_LINK_ID are used, since that id is
                        // what lets the thumbnail values be written back to the row.
                        if(row.get("RECORD_LINK_ID") instanceof Long) {
                            Map map = getImageDetailsMap(imageValue,  "" + row.getLong("RECORD_LINK_ID"), subformField.getRefForm().getTableName(), imageField.getColumnName());
                            if (map != null) {
                              imagesList.add(map);
                            }
                        }
                    }
                  }
                }
              }
            }
            // Nothing is compressed or written when no eligible image was found.
            if (imagesList.isEmpty() == false) {
              if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                triggerLowQualSyncThumbnailGeneration(imagesList);
              } else {
                List<Map<String, String>> dbUpdateList = new ArrayList<>();
                for (Map<String, String> map : imagesList) {
                  try {
                    triggerLowQualAsyncThumbnailGeneration(map);
                  } catch (ZFSException e) {
                    // Only for error code F134, the image still counts as done if its 710-width
                    // preview already exists with a positive size. Any other ZFS error leaves the
                    // image out of the database update.
                    if (e.getErrorCode().equals("F134")) {
                      String filePath = map.get("file_path");
                      String previewPath = ImageHandler.getCompressedThumbnailPath(filePath, 710);
                      DFileInfo fileMetaInfo = CreatorFileAPI.getInstance()._ufGetFileDetails(previewPath);
                      if (fileMetaInfo != null) {
                        Long fileSize = fileMetaInfo.getFileSize();
                        if (fileSize != null && fileSize > 0) {
                          dbUpdateList.add(map);
                        }
                      }
                    }
                  }
                }
                // Thumbnail values are written directly only for images that already had a
                // preview; the others are left to the asynchronous job's post-processing.
                if (dbUpdateList.isEmpty() == false) {
                  FormDBQueryUtil.updateThumbnailValues(dbUpdateList);
                }
              }
            }
        }

      }
    } catch (Exception e) {
      // One exception ends the loop, so records after the failing one in the same update get no
      // thumbnails.
      logger.log(Level.SEVERE, "Exception occured during thumbnail generation", e);
    }
    return false;
  }

  /**
   * Returns a map with file_path, record_link_id, column_name and table_name, or null. It returns
   * null when the value is blank or not stored in Creator, has no splitHash, already has a
   * compressed copy, has a source not stored in Creator, or yields a blank path.
   */
  private Map getImageDetailsMap(String imageValue, String recordLinkId, String tableName, String columnName)
      throws Exception {
    if (imageValue != null && !imageValue.isBlank()
        && ImageHandler.isFileStoredInCreator(imageValue)) {
      Hashtable imageMap = AppScriptUtil.setImageValueInOrder(imageValue);
      Hashtable splitHash = (Hashtable) imageMap.get("splitHash");
      if (splitHash != null) {
        // The source value held under "zcsource-" is what the actual file path is extracted from.
        String sourceValue = (String) splitHash.get("zcsource-");
        if (ImageHandler.isCompressedCopyGenerated(splitHash) == false
            && ImageHandler.isFileStoredInCreator(sourceValue)) {
          String filePath = ImageHandler.extractFilePathfromSrcValue(sourceValue);
          if (filePath.isBlank() == false) {
            Map<String, String> map = new HashMap<>();
            map.put("file_path", filePath);
            map.put("record_link_id", recordLinkId);
            map.put("column_name", columnName);
            map.put("table_name", tableName);
            return map;
          }
        }
      }
    }
    return null;
  }

  /**
   * Removes from the caller's list every image whose compression returned null or threw, so only
   * successful images reach the database update.
   */
  private void triggerLowQualSyncThumbnailGeneration(List<Map<String, String>> imageList)
      throws Exception {
    imageList.removeIf(map -> {
      try {
        String filePath = map.get("file_path");
        List<CompressionInfo> compressionList = new ArrayList<>();
        compressionList.add(new CompressionInfo(220,
            ImageHandler.getCompressedThumbnailPath(filePath, 220)));
        compressionList
            .add(new CompressionInfo(710,
                ImageHandler.getCompressedThumbnailPath(filePath, 710)));
        ImageCompressor compressor = new ImageCompressor(compressionList);
        return compressor.compressImagesSynchronously(filePath) == null;
      } catch (Exception e) {
        logger.log(Level.SEVERE, "Exception during thumbnail generation", e);
        // Returning true here drops the image from the list, so a failed image is never marked as
        // having thumbnails.
        return true;
      }
    });
    FormDBQueryUtil.updateThumbnailValues(imageList);
  }

  /**
   * Starts non-blocking compression into both sizes; the JSON object carries what the later
   * post-processing needs to update the record.
   */
  private void triggerLowQualAsyncThumbnailGeneration(Map<String, String> imageMap) throws Exception {
      String filePath = imageMap.get("file_path");
      String recLinkId = imageMap.get("record_link_id");
      String colName = imageMap.get("column_name");
      String tableName = imageMap.get("table_name");
      if(filePath != null && !filePath.isBlank()) {
          JSONObject obj = new JSONObject();
          // The tracking fields are added only when all three are present and non-blank; otherwise
          // the job gets an empty JSON object and names no record.
          if(recLinkId != null && !recLinkId.isBlank() && colName != null && !colName.isBlank() && tableName != null
                  && !tableName.isBlank()) {
              obj.put("record_link_id", recLinkId);
              obj.put("column_name", colName);
              obj.put("table_name", tableName);
              obj.put("module", "forms_live");
              obj.put("has_post_process", "true");
          }
          int lastIndex = filePath.lastIndexOf(".");
          // The extension is the lower-cased text after the last dot, e.g. "/x/photo.PNG" gives
          // "png"; a path with no dot is treated as "jpeg".
          String extension = lastIndex != -1 ? filePath.substring(lastIndex+1).toLowerCase() : "jpeg";
          // Images whose extension is not among the supported compression formats are skipped
          // without an error.
          if(FileViewerConstants.IMAGECOMPRESSIONFORMATS.contains(extension)) {
              List<CompressionInfo> compressionList = new ArrayList<>();
              compressionList.add(new CompressionInfo(220,
                      ImageHandler.getCompressedThumbnailPath(filePath, 220)));
              compressionList.add(new CompressionInfo(710,
                      ImageHandler.getCompressedThumbnailPath(filePath, 710)));
              ImageCompressor compressor = new ImageCompressor(compressionList);
              compressor.compressImagesAsynchronously(filePath, obj);
          }
      }
  }

  /**
   * Only logs; returning false tells the chain that this filter did not handle any exception
   * passed in.
   */
  public boolean postprocess(Context context, Exception exception) {
    logger.log(Level.INFO, "executing postprocess in " + getClass().getName());
    return false;
  }

}
