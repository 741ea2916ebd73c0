/*
 * Generates 220 and 710 thumbnails for images uploaded with each valid record in a live-update
 * batch. For every record without errors and with a Long link id, it gathers image paths from the
 * form's image fields and from image fields inside each subform's rows into one list of maps.
 * On-premise, the images are compressed synchronously and only the successful ones are written
 * back through updateThumbnailValues. Otherwise each image is queued for asynchronous compression,
 * and on a ZFSException with code F134 an image whose 710 preview already exists with non-zero
 * size is written back directly. Every exception reaching the outer catch is logged, and the
 * method always returns false.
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
    private static Logger logger =  Logger.getLogger(TriggerThumbnailGeneration.class.getName());

    @Override
    public boolean execute(Context paramContext) throws Exception {
        try {
            LiveUpdateContext liveUpdateContext = (LiveUpdateContext) paramContext;
            Long formId = liveUpdateContext.getFormId();
            Iterator<FormRecordContext> itr = liveUpdateContext.getRecordContextIterator();
            while (itr.hasNext()) {
                FormRecordContext recordContext = itr.next();
                // Records with entries in the error value table or in the validation error object
                // are skipped, so no thumbnails are made for data that failed.
                if((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size() > 0) || (recordContext.getRecordContextResult().getFormDataValidateErrObj() != null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0)) {
                     continue;
                }
                Hashtable valTable = recordContext.getValueTable();
                // Records whose link id is not a Long are skipped entirely, including their
                // subforms.
                if(recordContext.getRecordLinkId() instanceof Long) {
                    String recLinkId = recordContext.getRecordLinkId() +"";
                    ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                    Iterator<ZCFormField> imageFields = ZCFormUtil.getFormFieldsIterator(form, FormAndFieldCriteriaUtil.getImagePredicate());
                    List<Map<String, String>> imagesList = new ArrayList<>();
                    while(imageFields.hasNext()) {
                        ZCFormField imageField = imageFields.next();
                        // component type 44: multi-image field
                        if(imageField.getComponentType().getIntValue() == 44) {
                            // A multi-image field holds a String array. A null value adds nothing.
                            // Each path gets a leading slash if missing, e.g. "a/b.jpg" becomes
                            // "/a/b.jpg".
                            String[] imageValues = (String[]) valTable.get(imageField.getLabelName());
                            for(String imagePath : (imageValues != null ? imageValues : new String[0])) {
                                Map imageMap = new HashMap();
                                imageMap.put("file_path", imagePath.startsWith("/") ? imagePath : "/" + imagePath);
                                // These maps carry only file_path.
                                // triggerLowQualAsyncThumbnailGeneration therefore sends no
                                // record, column or table details for them.
                                imagesList.add(imageMap);
                            }
                        } else {
                            String imageValue = (String)valTable.get(imageField.getLabelName());
                            // Single-image values go through getImageDetailsMap, which returns
                            // null for anything that should not be compressed.
                            Map map = getImageDetailsMap(imageValue,recLinkId, form.getTableName(),imageField.getColumnName());
                            if(map != null) {
                                imagesList.add(map);
                            }
                        }
                    }
                    List<ZCFormField> subformFields = form.getSubformFields();
                    for(ZCFormField subformField : subformFields) {
                        Iterator<ZCFormField> subformImageFields = ZCFormUtil.getFormFieldsIterator(subformField.getRefForm(), FormAndFieldCriteriaUtil.getImagePredicate());
                        while(subformImageFields.hasNext()) {
                            ZCFormField imageField = subformImageFields.next();
                            // The subform value is a DataObject holding the subform rows. It is
                            // fetched again for each image field of that subform, and a missing
                            // subform adds nothing.
                            DataObject subformDO = (DataObject) valTable.get(subformField.getLabelName());
                            if(subformDO != null) {
                                Iterator<Row> rowsIter = subformDO.getRows(subformField.getRefForm().getTableName());
                                while(rowsIter.hasNext()) {
                                    Row row = rowsIter.next();
                                    if(imageField.getComponentType().getIntValue() == 44) {
                                        ZCFormField arrayField = ZCFormFieldUtil.getNestedFormField(imageField);
                                        String nestedTableName = arrayField.getForm().getTableName();
                                        // For a multi-image field in a subform, the paths live in
                                        // a nested table. Only the rows linked to the current
                                        // subform row are read.
                                        Iterator<Row> multiImageRows = subformDO.getRows(nestedTableName, row);
                                        while(multiImageRows.hasNext()) {
                                            String filePath = multiImageRows.next().getString(arrayField.getColumnName());
                                            Map imageMap = new HashMap();
                                            imageMap.put("file_path", filePath.startsWith("/") ? filePath : "/" + filePath);
                                            imagesList.add(imageMap);
                                        }
                                    } else {
                                        String imageValue = row.getString(imageField.getColumnName());
                                        // Subform single-image entries are kept only when the
                                        // row's RECORD_LINK_ID is a Long. That id and the
                                        // subform's table name identify where the thumbnail values
                                        // are stored.
                                        if(row.get("RECORD_LINK_ID")  instanceof Long) {
                                            Map map = getImageDetailsMap(imageValue,"" + row.getLong("RECORD_LINK_ID"),subformField.getRefForm().getTableName(),imageField.getColumnName());
                                            if(map != null) {
                                                imagesList.add(map);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if(!imagesList.isEmpty()) {
                        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                            triggerLowQualSyncThumbnailGeneration(imagesList);
                        } else {
                            List<Map<String, String>> dbUpdateList = new ArrayList<>();
                            for(Map<String, String> map : imagesList) {
                                try {
                                    // Only ZFSException is caught per image. Any other exception
                                    // escapes to the outer catch, which stops processing of the
                                    // remaining images and records.
                                    triggerLowQualAsyncThumbnailGeneration(map);
                                } catch (ZFSException e) {
                                    // For code F134, the image is queued for a direct DB update
                                    // only if its 710 preview file exists and has a positive size.
                                    // Other ZFSException codes drop the image silently.
                                    if (e.getErrorCode().equals("F134")) {
                                        String filePath = map.get("file_path");
                                        String previewPath = ImageHandler.getCompressedThumbnailPath(filePath, 710);
                                        DFileInfo fileMetaInfo = CreatorFileAPI.getInstance().getFileDetails(previewPath);
                                        if (fileMetaInfo != null) {
                                            Long fileSize = fileMetaInfo.getFileSize();
                                            if(fileSize != null && fileSize > 0) {
                                                dbUpdateList.add(map);
                                            }
                                        }
                                    }
                                }
                            }
                            if(!dbUpdateList.isEmpty()) {
                                // All direct updates for this record are written in one batch
                                // after every image has been tried.
                                FormDBQueryUtil.updateThumbnailValues(dbUpdateList);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception occured during thumbnail generation",e);
        }
        return false;
    }

    /**
     * Returns a four-key map (file_path, record_link_id, column_name, table_name) only if every
     * check passes: the value is non-blank and stored in Creator, it splits into a splitHash, and
     * no compressed copy exists yet. The zcsource- value must also be stored in Creator and yield
     * a non-blank path. Any failed check returns null.
     */
    private Map getImageDetailsMap(String imageValue, String recordLinkId, String tableName, String columnName) throws Exception {
        if(imageValue != null && (!imageValue.isBlank()) && ImageHandler.isFileStoredInCreator(imageValue)) {
            Hashtable imageMap = AppScriptUtil.setImageValueInOrder(imageValue);
            Hashtable splitHash = (Hashtable) imageMap.get("splitHash");
            if(splitHash != null) {
                String sourceValue = (String) splitHash.get("zcsource-");
                if(!ImageHandler.isCompressedCopyGenerated(splitHash) && ImageHandler.isFileStoredInCreator(sourceValue)) {
                    String filePath = ImageHandler.extractFilePathfromSrcValue(sourceValue);
                    if(!filePath.isBlank()) {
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
     * Mutates the caller's list. An entry is removed when synchronous compression returns null or
     * throws, and the survivors are passed to updateThumbnailValues. For example, three images
     * with one failure leads to two updates.
     */
    private void triggerLowQualSyncThumbnailGeneration(List<Map<String, String>> imageList) throws Exception {
        imageList.removeIf(map -> {
            try {
                String filePath = map.get("file_path");
                List<CompressionInfo> compressionList = new ArrayList<>();

                compressionList.add(new CompressionInfo(220, ImageHandler.getCompressedThumbnailPath(filePath, 220)));
                compressionList.add(new CompressionInfo(710, ImageHandler.getCompressedThumbnailPath(filePath, 710)));

                ImageCompressor compressor = new ImageCompressor(compressionList);
                return compressor.compressImagesSynchronously(filePath) == null;
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Exception during thumbnail generation",e);
            }
            // Reached only after an exception, so a failed image is dropped from the update list
            // instead of aborting the others.
            return true;
        });
        FormDBQueryUtil.updateThumbnailValues(imageList);
    }

    private void triggerLowQualAsyncThumbnailGeneration(Map<String,String> imageMap) throws Exception {
        String filePath = imageMap.get("file_path");
        String recLinkId =  imageMap.get("record_link_id");
        String colName = imageMap.get("column_name");
        String tableName = imageMap.get("table_name");
        // A null or blank path does nothing at all.
        if (filePath != null && !(filePath.isBlank())) {

            JSONObject obj = new JSONObject();

            // Post-processing details are added only when all three identifiers are non-blank.
            // Otherwise an empty JSON object is sent with the request.
            if((recLinkId != null && (!recLinkId.isBlank()))
                && (colName != null && (!colName.isBlank()))
                && (tableName != null && (!tableName.isBlank()))
            ) {
                obj.put("record_link_id",recLinkId);
                obj.put("column_name",colName);
                obj.put("table_name",tableName);
                obj.put("module","forms_live");
                obj.put("has_post_process","true");
            }
            int lastIndex = filePath.lastIndexOf(".");
            // The extension is the text after the last dot, lowercased, e.g. "photo.JPG" gives
            // "jpg". A path without a dot is treated as "jpeg".
            String extension =  (lastIndex != -1) ? (filePath.substring(lastIndex + 1)).toLowerCase() : "jpeg";

            // Extensions outside IMAGECOMPRESSIONFORMATS are ignored without error, so no
            // thumbnails are requested for them.
            if (FileViewerConstants.IMAGECOMPRESSIONFORMATS.contains(extension)) {
                List<CompressionInfo> compressionList = new ArrayList<>();

                compressionList.add(new CompressionInfo(220, ImageHandler.getCompressedThumbnailPath(filePath, 220)));
                compressionList.add(new CompressionInfo(710, ImageHandler.getCompressedThumbnailPath(filePath, 710)));
                ImageCompressor compressor = new ImageCompressor(compressionList);

                compressor.compressImagesAsynchronously(filePath, obj);
            }
        }
    }

    @Override
    public boolean postprocess(Context paramContext, Exception paramException) {
        // Only logs. Returning false leaves any exception unhandled by this filter.
        logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
        return false;
    }
}
