/*
 * Holds one OCR field's definition: its type, an optional date format, the files and tagged data
 * entries tagged with it and the form fields that refer to it. It also converts predicted text
 * into a value of the field's type. One factory builds it from already-fetched rows. The other
 * queries Zia_OCR_Field by ID, joined with its date field, tagged data and form field rows, and
 * then parses those rows the same way. parseVal reads the stored type and date format codes
 * through OCRUtil on each call.
 */
package com.zoho.creator.ml.consumer.ocr;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.nlp.AIModelUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OCRField 
{
	private static final Logger LOGGER = Logger.getLogger(OCRModel.class.getName());
	
	private Long fieldID;
	private String fieldName;
	private Integer fieldType;
	private Integer dateFormat;
	/**
	 * Holds string forms of file IDs, one per file even when the file has several tagged entries
	 * for this field.
	 */
	private Set<String> taggedFiles = new HashSet<String>();
	/**
	 * Holds form component IDs that refer to this field; only whether the set is empty is read, by
	 * hasReferred.
	 */
	private Set<Long> refFormFields = new HashSet<Long>();
	/**
	 * Holds string forms of tagged data IDs, one per tagged data row.
	 */
	private List<String> taggedDatas = new ArrayList<String>();
	private Long ziaModelID;
	
	public Long getFieldID() {
		return fieldID;
	}
	
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Converts the stored integer code on each call rather than keeping the result.
	 */
	public OCRUtil.OCRFieldDataType getFieldType() {
		return OCRUtil.OCRFieldDataType.getInstance(fieldType);
	}
	
	public OCRUtil.MLDateFormat getDateFormat() {
		return OCRUtil.MLDateFormat.getInstance(dateFormat);
	}

	public Set<String> getTaggedFiles() {
		return taggedFiles;
	}

	public List<String> gettaggedDatas() {
		return taggedDatas;
	}

	public Long getZiaModelID() {
		return ziaModelID;
	}
	
	public boolean hasReferred()
	{
		return !refFormFields.isEmpty();
	}
	
	/**
	 * Parse the value based on the parent field datatype
	 * 
	 * @param predictedVal Predicted value as string
	 * @return Parsed Value based on field type
	 */
	public Object parseVal(String predictedVal)
	{
		// The trim runs before the try, so a null value throws here instead of returning null.
		predictedVal = predictedVal.trim();
		try {
			switch(getFieldType())
			{
				case TEXT :
					return predictedVal;
				case DATE :
					// Finds a date format matching the text, passing the field's configured format
					// in. With no match the result is null instead of a date.
					String dateFormat = AIModelUtils.getDateFormat(predictedVal, getDateFormat().getdateFormatStr());
					return Objects.nonNull(dateFormat) ? ZiaModelUtils.getLocalDate(predictedVal, dateFormat.trim()) : null;
				case NUMBER :
				case DECIMAL :
					// Both numeric types keep only what OCRUtil.extractNumbers returns and parse
					// it as a Double, so a NUMBER field also yields a Double.
					return Double.parseDouble(OCRUtil.extractNumbers(predictedVal));
				default :
					return null;
			}
		} catch (Exception e) {
			// Any conversion failure is logged with the value and type and turned into null.
			// Callers therefore get null both for unparseable input and for unknown types.
			LOGGER.log(Level.SEVERE, "Exception while parsing data {0} and datatype is {1}", new Object [] {predictedVal, getFieldType().toString()});
			return null;
		}
	}
	
	static OCRField getInstance(Row ocrFieldRow, Row dateFormatRow, Iterator<Row> taggedDataRows, Iterator<Row> referredFormFields) throws Exception {
		return new OCRField(ocrFieldRow, dateFormatRow, taggedDataRows, referredFormFields);
	}
	
	private OCRField(Row ocrFieldRow, Row dateFormatRow, Iterator<Row> taggedDataRows, Iterator<Row> referredFormFields) throws Exception {
		populateMeta(ocrFieldRow, dateFormatRow, taggedDataRows, referredFormFields);
	}
	
	static OCRField getInstance(Long fieldID) throws Exception {
		return new OCRField(fieldID);
	}
	
	private OCRField(Long fieldID) throws Exception {
		populateMeta(fieldID);
	}
	
	/**
	 * Populate the OCR Field meta object
	 * 
	 * @param fieldID OCR Field Meta ID
	 * @throws Exception
	 */
	private void populateMeta(Long fieldID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Field"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), String.valueOf(fieldID), 0));
		
		// Join the Field with Date Field / Tagged Data / Referred Form Field
		query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Date_Field", new String [] {"ZIA_OCR_FIELD_ID"}, new String [] {"ZIA_OCR_FIELD_ID"}, 1));
		query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Tagged_Data", new String [] {"ZIA_OCR_FIELD_ID"}, new String [] {"ZIA_OCR_FIELD_ID"}, 1));
		query.addJoin(new Join("Zia_OCR_Field", "Form_OCR_Field", new String [] {"ZIA_OCR_FIELD_ID"}, new String [] {"ZIA_OCR_FIELD_ID"}, 1));
			
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		
		if(!dataObject.isEmpty()) 
		{
			Row ocrFieldRow = dataObject.getFirstRow("Zia_OCR_Field");
			
			// Picks the date format row from the joined result by field ID; it is null when the
			// field has no date format row.
			Row dateFormatRow = dataObject.getRow("Zia_OCR_Date_Field", ZCCriteria.get(new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), String.valueOf(fieldID), 0));
			Iterator<Row> taggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data");
			Iterator<Row> referredFormFields = dataObject.getRows("Form_OCR_Field");
			
			populateMeta(ocrFieldRow, dateFormatRow, taggedDataRows, referredFormFields);
		} 
		else 
		{
			// An empty result means the field ID does not exist.
			throw new Exception("No OCR field found for OCR field ID " + fieldID);
		}
	}
	
	/**
	 * Parse the Data from the DB Row and fill the contents
	 * 
	 * @param ocrFieldRow Field Meta Row
	 * @param dateFormatRow Optional Date Format, if the field type is DATE
	 * @param taggedDataRows Tagged Datas for the Field
	 * @param referredFormFields Form Fields referring the Field
	 * @throws Exception
	 */
	private void populateMeta(Row ocrFieldRow, Row dateFormatRow, Iterator<Row> taggedDataRows, Iterator<Row> referredFormFields) throws Exception {
		fieldID         	= (Long) ocrFieldRow.get("ZIA_OCR_FIELD_ID");
		fieldName       	= (String) ocrFieldRow.get("FIELD_NAME");
		fieldType       	= (Integer) ocrFieldRow.get("FIELD_TYPE");
		ziaModelID     		= (Long) ocrFieldRow.get("ZIA_OCR_MODEL_ID");
		// Stays null when there is no date format row, and getDateFormat then passes that null on
		// to MLDateFormat.getInstance.
		dateFormat		= Objects.nonNull(dateFormatRow) ? (Integer) dateFormatRow.get("DATE_FORMAT") : null;
		
		// Both loops add to the collections created with the object, so both iterators must be
		// non-null, and each is read to the end.
		while(taggedDataRows.hasNext()) {
			Row taggedDataRow 	= taggedDataRows.next();
			taggedFiles.add(String.valueOf((Long) taggedDataRow.get("FILE_ID")));
			taggedDatas.add(String.valueOf((Long) taggedDataRow.get("TAGGED_DATA_ID")));
		}
		
		while(referredFormFields.hasNext()) {
			Row referredFormField = referredFormFields.next();
			refFormFields.add((Long) referredFormField.get("FORM_COMPONENT_ID"));
		}
	}
}
