/*
 * Loads one OCR file's metadata from the Zia_OCR_File table and groups that file's tagged data by
 * OCR field. It also builds the storage paths for the file's image, thumbnail and coordinate JSON
 * under the model's custom OCR parent path. Instances come only from the two package-level
 * getInstance factories. One takes an already-fetched file row plus tagged data rows; the other
 * queries by file ID, sorts the joined rows and passes them to the same row parser.
 * getStratusCoords downloads the JSON at the coordinate path and parses it.
 */
package com.zoho.creator.ml.consumer.ocr;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class OCRFile
{
	private Long ziaModelID, fileID;
	private String fileKey, fileThumbKey, fileContentKey;
	/**
	 * Maps each OCR field to its tagged data in row order. populateMeta replaces the whole map,
	 * and getOCRTaggedData hands it out directly.
	 */
	private Map<OCRField, List<OCRTaggedData>> ocrTaggedData = new HashMap<OCRField, List<OCRTaggedData>>();
	
	public Long getZiaModelID() {
		return ziaModelID;
	}
	
	public Long getFileID() { 
		return fileID;
	}
	
	public String getFileKey() { 
		return fileKey;
	}
	
	public String getFileThumbKey() {
		return fileThumbKey;
	}
	
	public String getFileContentKey() {
		return fileContentKey;
	}
	
	public Map<OCRField, List<OCRTaggedData>> getOCRTaggedData() {
		return ocrTaggedData;
	}
	
	static OCRFile getInstance(Row ocrFileRow, Iterator<?> ocrTaggedDataRows) throws Exception {
		return new OCRFile(ocrFileRow, ocrTaggedDataRows);
	}
	
	private OCRFile(Row ocrFileRow, Iterator<?> ocrTaggedDataRows) throws Exception {
		populateMeta(ocrFileRow, ocrTaggedDataRows);
	}
	
	static OCRFile getInstance(Long fileID) throws Exception {
		return new OCRFile(fileID);
	}
	
	private OCRFile(Long fileID) throws Exception {
		populateMeta(fileID);
	}
	
	/**
	 * Populate the OCR File meta object
	 * 
	 * @param fileID OCR File Meta ID
	 * @throws Exception
	 */
	private void populateMeta(Long fileID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_File"));
		query.addSelectColumn(new Column(null, "*"));
		// Restricts the query to the requested file ID, and the join below brings in that file's
		// tagged data rows in the same fetch.
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_File", "FILE_ID"), String.valueOf(fileID), 0));
		// Join the File with Tagged Data
		query.addJoin(new Join("Zia_OCR_File", "Zia_OCR_Tagged_Data", new String [] {"FILE_ID"}, new String [] {"FILE_ID"}, 1));
		
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		
		// An empty result means no file row exists, and it is reported as
		// MissingMetaObjectException with the file ID as the missing key.
		if(!dataObject.isEmpty()) {
			if(dataObject.containsTable("Zia_OCR_File")) {
				Row ocrFileRow = dataObject.getFirstRow("Zia_OCR_File");
				// Stays null when the file has no tagged data, and the row parser treats null as
				// an empty map.
				Iterator<?> ocrTaggedDataRows = null;
				if(dataObject.containsTable("Zia_OCR_Tagged_Data")) {
					// Sorts by word start index and then by field ID. The field ID sort, applied
					// last, puts rows of one field next to each other, which the grouping loop in
					// the row parser depends on.
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[]{new SortColumn("Zia_OCR_Tagged_Data", "WORD_START_INDEX",
					        Boolean.TRUE)});
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[]{new SortColumn("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",
					        Boolean.TRUE)});
					ocrTaggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data");
				}
				populateMeta(ocrFileRow, ocrTaggedDataRows);
			}			
		} else {
			throw new MissingMetaObjectException("OCRFile not found", OCRFile.class.getName(), String.valueOf(fileID));
		}
	}
	
	/**
	 * Parse the Data from the DB Row and fill the contents
	 * 
	 * @param ocrFileRow File Meta Row
	 * @param ocrTaggedDataRows Optional Tagged Datas for the File, grouped by field
	 * @throws Exception
	 */
	private void populateMeta(Row ocrFileRow, Iterator<?> ocrTaggedDataRows) throws Exception {
		// A null file row leaves the ID, keys and model ID unset, but the tagged data is still
		// grouped.
		if (Objects.nonNull(ocrFileRow))
		{
			fileID				= (Long) ocrFileRow.get("FILE_ID");
			fileKey         	= (String) ocrFileRow.get("FILE_KEY");
			fileThumbKey       	= (String) ocrFileRow.get("FILE_THUMBNAIL_KEY");
			fileContentKey     	= (String) ocrFileRow.get("FILE_CONTENT_KEY");
			ziaModelID     		= (Long) ocrFileRow.get("ZIA_OCR_MODEL_ID");
		}
		
		Map<OCRField, List<OCRTaggedData>> ocrModelTaggedDataLists = new HashMap<>();
		
		if(Objects.nonNull(ocrTaggedDataRows) && ocrTaggedDataRows.hasNext()) {
			List<OCRTaggedData> ocrModelTaggedDataList = new ArrayList<>();
			
			// Zero marks that no row has been read yet, so a field ID of 0 would never close a
			// group.
			Long prevTagID = 0l;
			while(ocrTaggedDataRows.hasNext()) {
				Row ocrTaggedDataRow = (Row) ocrTaggedDataRows.next();
				
				Long currentTagID = (Long) ocrTaggedDataRow.get("ZIA_OCR_FIELD_ID");
				
				// A change of field ID closes the running list and stores it under the previous
				// field. For field IDs 5, 5, 7, the third row stores two entries under field 5,
				// and the final put after the loop stores one entry under field 7. If a field ID
				// came back after another field, put would replace its first list.
				if(!prevTagID.equals(0l) && !prevTagID.equals(currentTagID))
				{
					ocrModelTaggedDataLists.put(OCRModelManager.getOCRField(prevTagID), ocrModelTaggedDataList);	
					ocrModelTaggedDataList = new ArrayList<>();
				}
				prevTagID = (Long) ocrTaggedDataRow.get("ZIA_OCR_FIELD_ID");
				ocrModelTaggedDataList.add(OCRTaggedData.getInstance((Long) ocrTaggedDataRow.get("TAGGED_DATA_ID")));
			}
			// Stores the last open group, which the loop never closes itself.
			ocrModelTaggedDataLists.put(OCRModelManager.getOCRField(prevTagID), ocrModelTaggedDataList);
		}
		ocrTaggedData = ocrModelTaggedDataLists;
	}
	
	public JSONObject getStratusCoords() throws Exception
	{
		JSONObject imageCoordsObj = new JSONObject();
		
		if(imageCoordsObj.length() < 1)
		{
			// Downloads the object at the coordinate path and reads it as UTF-8 JSON, with
			// try-with-resources closing the stream. Any download, read or parse failure surfaces
			// as one Exception with a fixed message.
			try(InputStream is = ZiaModelUtils.downloadStratusObject(getStratusCoordsPath())) 
			{
				String fileContent = IOUtils.toString(is, StandardCharsets.UTF_8);
				imageCoordsObj = new JSONObject(fileContent);
			} 
			catch(Exception e) 
			{
				throw new Exception("Exception while downloading coords file");
			} 
		}
		return imageCoordsObj;
	}
	
	public String getStratusImagePath()
	{
		// Joins the model's custom OCR parent path, a folder name and the file's key with the
		// platform separator, and getZiaModelID must be set or toString throws. The thumb and
		// coords paths follow the same pattern with their own folder and key.
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "images" + File.separator + fileKey;
	}
	
	public String getStratusThumbImagePath()
	{
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "thumb" + File.separator + fileThumbKey;
	}
	
	public String getStratusCoordsPath()
	{
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "json" + File.separator + fileContentKey;
	}
}
