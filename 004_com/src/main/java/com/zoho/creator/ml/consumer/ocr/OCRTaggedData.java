/*
 * Loads one tagged word span, meaning a field, a file and a start and end word index, from
 * Zia_OCR_Tagged_Data by its ID in a single query. Construction goes only through getInstance, and
 * it throws MissingMetaObjectException when no row matches.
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
	/**
	 * Word positions of the tagged span; OCRModel joins them as "start-end" keys to match word
	 * boxes.
	 */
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
		// Only the first matching row is read; the ID is the key, so at most one is expected.
		if (!dataObject.isEmpty()) {
			Row dataRow = dataObject.getFirstRow("Zia_OCR_Tagged_Data");
			this.taggedDataID = (Long) dataRow.get("TAGGED_DATA_ID");
			this.fieldID = (Long) dataRow.get("ZIA_OCR_FIELD_ID");
			this.fileID = (Long) dataRow.get("FILE_ID");
			// The casts unbox the index columns, so a null WORD_START_INDEX or WORD_END_INDEX
			// throws NullPointerException here.
			this.wordStartIndex = (Integer) dataRow.get("WORD_START_INDEX");
			this.wordEndIndex = (Integer) dataRow.get("WORD_END_INDEX");
		} else {
			throw new MissingMetaObjectException("No OCRTaggedData object found", OCRTaggedData.class.getName(), String.valueOf(taggedDataID));
		}
	}
}
