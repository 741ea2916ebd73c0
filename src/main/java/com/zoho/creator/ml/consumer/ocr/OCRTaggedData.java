/*
 * Loads one row of the Zia_OCR_Tagged_Data table by its tagged-data ID and exposes its field,
 * file, page and word-range values through read-only getters. Instances come only from
 * getInstance, whose constructor runs the query at once, so a missing row throws
 * MissingMetaObjectException rather than producing an empty object.
 */
package com.zoho.creator.ml.consumer.ocr;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public class OCRTaggedData {
	private Long taggedDataID;
	private Long fieldID;
	private Long fileID;
	private int pageID;
	private int wordStartIndex;
	private int wordEndIndex;

	public Long getTaggedDataID() {
		return taggedDataID;
	}

	public Long getFieldID() {
		return fieldID;
	}

	public Long getFileID() {
		return fileID;
	}

	public int getPageID() {
		return pageID;
	}

	public int getWordStartIndex() {
		return wordStartIndex;
	}

	public int getWordEndIndex() {
		return wordEndIndex;
	}

	static OCRTaggedData getInstance(Long taggedDataID) throws Exception {
		return new OCRTaggedData(taggedDataID);
	}

	private OCRTaggedData(Long taggedDataID) throws Exception {
		populateMeta(taggedDataID);
	}

	private void populateMeta(Long taggedDataID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Tagged_Data"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID"), taggedDataID, 0));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty()) {
			// Only the first row is read if the query returns several.
			Row dataRow = dataObject.getFirstRow("Zia_OCR_Tagged_Data");
			this.taggedDataID = (Long) dataRow.get("TAGGED_DATA_ID");
			fieldID = (Long) dataRow.get("ZIA_OCR_FIELD_ID");
			fileID = (Long) dataRow.get("FILE_ID");
			// PAGE_NUMBER is read here; a missing value reports page 0.
			Object pageNumber = dataRow.get("PAGE_NUMBER");
			// Casting to Number accepts any numeric column type, so a stored Long 3 yields page 3.
			pageID = pageNumber != null ? ((Number) pageNumber).intValue() : 0;
			// Unlike PAGE_NUMBER, these columns have no fallback, so a null value fails with a
			// NullPointerException during unboxing.
			wordStartIndex=(Integer) dataRow.get("WORD_START_INDEX");
            wordEndIndex=(Integer) dataRow.get("WORD_END_INDEX");
		} else {
			// The exception carries the class name and the requested ID as text.
			throw new MissingMetaObjectException("No OCRTaggedData object found", OCRTaggedData.class.getName(), String.valueOf(taggedDataID));
		}
	}
}
