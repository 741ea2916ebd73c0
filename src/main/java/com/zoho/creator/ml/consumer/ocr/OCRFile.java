/*
 * Represents one OCR training file: its storage keys, its owning model, whether that model's files
 * are PDFs, and its tagged data grouped by page and then by field. It is built from rows a caller
 * already has, or by file ID, which joins the model and tagged-data tables, sorts the tagged rows
 * and passes them to the row-based populator. Grouping walks the rows once and closes a group
 * whenever the page or field changes, so it depends on that order. Path helpers join the model's
 * storage parent path with a folder and a key.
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

public class OCRFile {
	
	private Long ziaModelID;
	private Long fileID;
	private String fileKey;
	private String fileThumbKey;
	private String fileContentKey;
	private Boolean isPdf;
	/**
	 * Page number, then field, then that field's tagged data on the page; populateMeta replaces
	 * the whole map.
	 */
	private Map<Integer, Map<OCRField, List<OCRTaggedData>>> ocrTaggedData = new HashMap<>();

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

	public Boolean isPdf() {
		return isPdf;
	}

	public Map<Integer, Map<OCRField, List<OCRTaggedData>>> getOCRTaggedData() {
		return ocrTaggedData;
	}

	static OCRFile getInstance(Row ocrModelRow, Row ocrFileRow, Iterator<?> ocrTaggedDataRows) throws Exception {
		return new OCRFile(ocrModelRow, ocrFileRow, ocrTaggedDataRows);
	}

	private OCRFile(Row ocrModelRow, Row ocrFileRow, Iterator<?> ocrTaggedDataRows) throws Exception {
		populateMeta(ocrModelRow, ocrFileRow, ocrTaggedDataRows);
	}

	static OCRFile getInstance(Long fileID) throws Exception {
		return new OCRFile(fileID);
	}

	private OCRFile(Long fileID) throws Exception {
		populateMeta(fileID);
	}

	private void populateMeta(Long fileID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_File"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_File", "FILE_ID"), String.valueOf(fileID), 0));
		// With the inner join, a file whose model row is missing returns no rows and hits the
		// not-found exception; the left join keeps files that have no tagged data.
		query.addJoin(new Join("Zia_OCR_File", "Zia_OCR_Model", new String[] {"ZIA_OCR_MODEL_ID"}, new String[] {"ZIA_OCR_MODEL_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Zia_OCR_File", "Zia_OCR_Tagged_Data", new String[] {"FILE_ID"}, new String[] {"FILE_ID"}, Join.LEFT_JOIN));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty()) {
			// If the result lacks the file table, no field is set and the instance keeps its null
			// defaults.
			if (dataObject.containsTable("Zia_OCR_File")) {
				Row ocrFileRow = dataObject.getFirstRow("Zia_OCR_File");
				Row ocrModelRow = dataObject.getFirstRow("Zia_OCR_Model");
				Iterator<?> ocrTaggedDataRows = null;
				if (dataObject.containsTable("Zia_OCR_Tagged_Data")) {
					// The sorts run from least to most significant key, ending with page number;
					// the grouping loop needs rows of one page, and of one field within that page,
					// to be adjacent.
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] {new SortColumn("Zia_OCR_Tagged_Data", "WORD_START_INDEX", true)});
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] {new SortColumn("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID", true)});
					dataObject.sortRows("Zia_OCR_Tagged_Data", new SortColumn[] {new SortColumn("Zia_OCR_Tagged_Data", "PAGE_NUMBER", true)});
					ocrTaggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data");
				}
				populateMeta(ocrModelRow, ocrFileRow, ocrTaggedDataRows); 
			}
		} else {
			throw new MissingMetaObjectException("OCRFile not found", OCRFile.class.getName(), String.valueOf(fileID));
		}
	}

	private void populateMeta(Row ocrModelRow, Row ocrFileRow, Iterator<?> ocrTaggedDataRows) throws Exception {
		// A null FILE_FORMAT fails on unboxing; isPdf stays null when no model row is given.
		if (Objects.nonNull(ocrModelRow)) {
			isPdf = ((Integer) ocrModelRow.get("FILE_FORMAT")) == 2;
		}
		if (Objects.nonNull(ocrFileRow)) {
			fileID = (Long) ocrFileRow.get("FILE_ID");
			fileKey = (String) ocrFileRow.get("FILE_KEY");
			fileThumbKey = (String) ocrFileRow.get("FILE_THUMBNAIL_KEY");
			fileContentKey = (String) ocrFileRow.get("FILE_CONTENT_KEY");
			ziaModelID = (Long) ocrFileRow.get("ZIA_OCR_MODEL_ID");
		}
		Map<Integer, Map<OCRField, List<OCRTaggedData>>> ocrModelTaggedDataMap = new HashMap<>();
		Map<OCRField, List<OCRTaggedData>> ocrPageTaggedData = new HashMap<>();
		if (Objects.nonNull(ocrTaggedDataRows) && ocrTaggedDataRows.hasNext()) {
			// Zero marks "no previous row" for both the page and the field ID.
			Integer prevPageID = 0;
			Long prevFieldID = 0l;
			List<OCRTaggedData> ocrFieldTaggedData = new ArrayList<>();
			while (ocrTaggedDataRows.hasNext()) {
				Row ocrTaggedDataRow = (Row) ocrTaggedDataRows.next();
				Integer currentPageID = (Integer) ocrTaggedDataRow.get("PAGE_NUMBER");
				Long currentFieldID = (Long) ocrTaggedDataRow.get("ZIA_OCR_FIELD_ID");
				// A page change flushes the current field list and the whole page map; a field
				// change within a page flushes only the field list. For rows (page 1, field 10),
				// (1, 10), (1, 11), (2, 10): the third row stores field 10's two items, the fourth
				// stores field 11's item and closes page 1, and the code after the loop stores
				// field 10 under page 2.
				if (!prevPageID.equals(0) && !prevPageID.equals(currentPageID)) {
					ocrPageTaggedData.put(OCRModelManager.getOCRField(prevFieldID), ocrFieldTaggedData);
					ocrModelTaggedDataMap.put(prevPageID, ocrPageTaggedData);
					ocrPageTaggedData = new HashMap<>();
					ocrFieldTaggedData = new ArrayList<>();
				} else if (!prevFieldID.equals(0l) && !prevFieldID.equals(currentFieldID)) {
					ocrPageTaggedData.put(OCRModelManager.getOCRField(prevFieldID), ocrFieldTaggedData);
					ocrFieldTaggedData = new ArrayList<>();
				}
				prevPageID = currentPageID;
				prevFieldID = currentFieldID;
				ocrFieldTaggedData.add(OCRTaggedData.getInstance((Long) ocrTaggedDataRow.get("TAGGED_DATA_ID")));
			}
			// Flushes the last open field list and page, which no change inside the loop closes.
			ocrPageTaggedData.put(OCRModelManager.getOCRField(prevFieldID), ocrFieldTaggedData);
			ocrModelTaggedDataMap.put(prevPageID, ocrPageTaggedData);
		}
		ocrTaggedData = ocrModelTaggedDataMap;
	}

	/**
	 * Reads the downloaded file as UTF-8 JSON; any download or parse failure is rethrown as an
	 * Exception with a fixed message and without the original cause.
	 */
	public JSONObject getStratusCoords() throws Exception {
		JSONObject imageCoordsObj = new JSONObject();
		if (imageCoordsObj.length() < 1) {
			try (InputStream is = ZiaModelUtils.downloadStratusObject(getStratusCoordsPath())) {
				String fileContent = IOUtils.toString(is, StandardCharsets.UTF_8);
				imageCoordsObj = new JSONObject(fileContent);
			} catch (Exception e) {
				throw new Exception("Exception while downloading coords file");
			}
		}
		return imageCoordsObj;
	}

	/**
	 * Each path is the model's CUSTOMOCR parent path plus images, thumb or json and the matching
	 * key; the model ID must be set or toString throws.
	 */
	public String getStratusImagePath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "images" + File.separator + fileKey; 
	}

	public String getStratusThumbImagePath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "thumb" + File.separator + fileThumbKey; 
	}

	public String getStratusCoordsPath() {
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR, getZiaModelID().toString()) + "json" + File.separator + fileContentKey;
	}
}
