/*
 * Runs as a chain filter after a live form update and starts low-quality thumbnail generation for
 * the images saved with each error-free record. For each record whose link id is a Long, execute
 * builds one map per Creator-stored image that has no compressed copy yet. It covers the form's
 * own image fields and the image fields of every subform row, and each map holds the file path,
 * record link id, table and column. On-premise builds compress 220 and 710 sizes synchronously and
 * write thumbnail values only for the images that succeed. Other builds queue each image for
 * asynchronous compression instead. Any exception is logged and the chain carries on.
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
import com.zoho.creator.form.query.FormDBQueryUtil;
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

public class TriggerThumbnailGeneration implements Filter
{

	private static Logger logger = Logger.getLogger(TriggerThumbnailGeneration.class.getName());
	
	@Override
	public boolean execute(Context arg0) throws Exception 
	{

		try
		{
			LiveUpdateContext liveUpdateContext = (LiveUpdateContext) arg0;
			Long formId = liveUpdateContext.getFormId();
			Hashtable valTable;
			Iterator<FormRecordContext> itr = liveUpdateContext.getRecordContextIterator();
			while (itr.hasNext()) 
			{
				FormRecordContext  recordContext = itr.next();
				// Records with a non-empty error value table or validation error object are
				// skipped, so thumbnails are only requested for records that passed validation.
				if((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size() > 0) || 
				(recordContext.getRecordContextResult().getFormDataValidateErrObj() != null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0))
				{
					continue;
				}
			
				valTable = recordContext.getValueTable();

				
				// A null or non-Long link id fails the instanceof test, so that record is ignored
				// entirely.
				if(recordContext.getRecordLinkId() instanceof Long)
				{
					String recLinkId = recordContext.getRecordLinkId() + "";

					ZCForm form=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
					Iterator<ZCFormField> imageFields = form.getImageFormCompsSortedByName();
					List<Map<String,String>> imagesList = new ArrayList<Map<String,String>>();
					while(imageFields.hasNext())
					{
						ZCFormField imageField = imageFields.next();
						// Main form image values are read from the value table by field label
						// name, while subform rows below are read by column name.
						String imageValue = (String) valTable.get(imageField.getLabelName());
						Map map = getImageDetailsMap(imageValue,recLinkId,form.getTableName(), imageField.getColumnName());
						if(map != null)
						{
							imagesList.add(map);
						}
					}

					List<ZCFormField> subformFields = form.getSubformFields();
					for (ZCFormField subformField : subformFields) 
					{
						Iterator<ZCFormField> subformImageFields = subformField.getRefForm().getImageFormCompsSortedByName();
						while(subformImageFields.hasNext())
						{
							ZCFormField imageField = subformImageFields.next();
							// The subform value is a DataObject whose rows for the subform's table
							// hold each row's image column; when it is absent there are no rows to
							// scan for this field.
							DataObject subformDO=(DataObject) valTable.get(subformField.getLabelName());
							if(subformDO!=null)
							{
								Iterator<Row> rowsIter = subformDO.getRows(subformField.getRefForm().getTableName());
								while(rowsIter.hasNext())
								{
									Row row = rowsIter.next();
									String imageValue = (String)row.getString(imageField.getColumnName());
									// Each subform row is recorded under its own RECORD_LINK_ID
									// and the subform table, so any later update targets that row
									// rather than the parent record.
									if(row.get("RECORD_LINK_ID") instanceof Long)
									{
										Map map = getImageDetailsMap(imageValue,row.getLong("RECORD_LINK_ID") + "",subformField.getRefForm().getTableName(), imageField.getColumnName());
										if(map != null)
										{
											imagesList.add(map);
										}
									}
								}
							}
						}
					}

					if(!imagesList.isEmpty())
					{
						if(PropertiesUtil.ZCProperties.isOnPremiseVersion())
						{
							triggerLowQualSyncThumbnailGeneration(imagesList);
						}
						else
						{
							List<Map<String,String>> dbUpdateList = new ArrayList<Map<String,String>>();
							for (Map<String,String> map : imagesList) 
							{
								try
								{
									triggerLowQualAsyncThumbnailGeneration(map);
								} 
								catch (ZFSException e) 
								{
									// Only error code F134 is examined. The 710 preview's details
									// are fetched, and a positive file size means the preview
									// already exists, so the map is kept for a direct thumbnail
									// update. Other ZFS error codes drop the image silently, and
									// any other exception type reaches the outer catch, ending
									// work on the remaining images and records.
									if (e.getErrorCode().equals("F134")) 
									{
										String filePath = map.get("file_path");
										String previewPath = ImageHandler.getCompressedThumbnailPath(filePath, 710);
										DFileInfo fileMetaInfo = CreatorFileAPI.getInstance().getFileDetails(previewPath);
										if(fileMetaInfo != null)
										{
											Long fileSize = fileMetaInfo.getFileSize();
											if(fileSize != null && fileSize > 0)
											{
												dbUpdateList.add(map);
											}
										}
									}
								}
							}

							if(!dbUpdateList.isEmpty())
							{
								FormDBQueryUtil.updateThumbnailValues(dbUpdateList);
							}
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Exception occured during thumbnail generation",e);
		}
		// Returning false tells the chain this command did not finish processing, so later
		// commands still run.
		return false;
	}

	/**
	 * Returns null unless every check passes: the value is non-blank and stored in Creator, it
	 * parses to a splitHash, no compressed copy exists yet, its zcsource- value is stored in
	 * Creator, and the extracted path is non-blank. The four keys set here are the ones read back
	 * by the async method and by the thumbnail update.
	 */
	private Map getImageDetailsMap(String imageValue, String recordLinkId, String tableName, String columnName) throws Exception 
	{
		if(imageValue != null && !imageValue.isBlank() && ImageHandler.isFileStoredInCreator(imageValue))
		{
			Hashtable imageMap = AppScriptUtil.setImageValueInOrder(imageValue);
			Hashtable splitHash=(Hashtable)imageMap.get("splitHash");
			if(splitHash != null)
			{
				String sourceValue = (String)splitHash.get("zcsource-");
				if (!ImageHandler.isCompressedCopyGenerated(splitHash) && ImageHandler.isFileStoredInCreator(sourceValue)) 
				{
					String filePath = ImageHandler.extractFilePathfromSrcValue(sourceValue);
					if(!filePath.isBlank())
					{
						Map<String,String> map = new HashMap<>();
						map.put("file_path",filePath);
						map.put("record_link_id",recordLinkId);
						map.put("column_name",columnName);
						map.put("table_name",tableName);
						return map;
					}
				}
			}
		}
		return null;
	}
	
	private void triggerLowQualSyncThumbnailGeneration(List<Map<String,String>> imageList) throws Exception
	{
		// Removes each map whose synchronous compression returns null or throws. The caller's list
		// is changed in place, so updateThumbnailValues receives only the successful images.
		imageList.removeIf(map -> {
			try
			{
				String filePath = map.get("file_path");
				List<CompressionInfo> compressionList = new ArrayList<>();
				compressionList.add(new CompressionInfo(220, ImageHandler.getCompressedThumbnailPath(filePath, 220)));
				compressionList.add(new CompressionInfo(710, ImageHandler.getCompressedThumbnailPath(filePath, 710)));
				ImageCompressor compressor = new ImageCompressor(compressionList);
				return compressor.compressImagesSynchronously(filePath) == null; 
			}
			catch (Exception e) 
			{
				logger.log(Level.SEVERE,"Exception during thumbnail generation",e);
			}
			return true;
		});
		FormDBQueryUtil.updateThumbnailValues(imageList);
	}

	private void triggerLowQualAsyncThumbnailGeneration(Map<String,String> imageMap) throws Exception
	{
		String filePath = imageMap.get("file_path");
		String recLinkId = imageMap.get("record_link_id");
		String colName = imageMap.get("column_name");
		String tableName = imageMap.get("table_name");

		// If any of the four values is null or blank, nothing is queued and nothing is thrown, so
		// the caller treats the image as handled.
		if(filePath != null && !filePath.isBlank() && recLinkId != null && !recLinkId.isBlank() && colName != null && !colName.isBlank() && tableName != null && !tableName.isBlank())
		{
			JSONObject obj = new JSONObject();
			obj.put("file_path", filePath);
			obj.put("record_link_id", recLinkId);
			obj.put("column_name",colName);
			obj.put("table_name", tableName);
			obj.put("module","forms_live");
			int lastIndex = filePath.lastIndexOf(".");
			// The extension is the text after the last dot, lowercased, so "photo.PNG" gives
			// "png"; a path with no dot is treated as jpeg. Only extensions listed in
			// IMAGECOMPRESSIONFORMATS are sent for compression.
			String extension = lastIndex != -1 ? filePath.substring(lastIndex+1).toLowerCase() : "jpeg";
			if(FileViewerConstants.IMAGECOMPRESSIONFORMATS.contains(extension))
			{
				List<CompressionInfo> compressionList = new ArrayList<>();
				compressionList.add(new CompressionInfo(220, ImageHandler.getCompressedThumbnailPath(filePath, 220)));
				compressionList.add(new CompressionInfo(710, ImageHandler.getCompressedThumbnailPath(filePath, 710)));
				
				ImageCompressor compressor = new ImageCompressor(compressionList);
				compressor.compressImagesAsynchronously(obj); 
			}
		}
	}
	
	@Override
	public boolean postprocess(Context arg0, Exception arg1) 
	{
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		// Returning false reports that any exception passed in was not handled here.
		return false;
	}	
}
