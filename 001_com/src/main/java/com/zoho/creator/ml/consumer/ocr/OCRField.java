/*
 * Holds one OCR field's metadata (name, data type, optional date format, owning model, tagged
 * files and data, and referring form components) and turns a predicted text value into a typed
 * value. An instance is built from rows a caller has already loaded, or by field ID. The ID path
 * runs one joined query and hands the resulting rows to the same row-based populator. parseVal
 * then converts text using the stored type and date format, and returns null rather than throwing
 * when conversion fails.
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

import org.json.JSONObject;

public class OCRField {

	private static final Logger LOGGER = Logger.getLogger(OCRModel.class.getName());

	private Long fieldID;
	private String fieldName;
	/**
	 * Raw type code; getFieldType maps it through OCRUtil.OCRFieldDataType.getInstance on each
	 * call.
	 */
	private Integer fieldType;
	private Integer dateFormat;
	/**
	 * Both collections are filled from the same tagged-data rows: the set keeps each file ID once,
	 * as a string, while the list keeps every tagged-data ID, so a file tagged twice appears once
	 * here and twice in taggedDatas.
	 */
	private Set<String> taggedFiles = new HashSet<>();
	private Set<Long> refFormFields = new HashSet<>();
	private List<String> taggedDatas = new ArrayList<>();
	private Long ziaModelID;

	public Long getFieldID() {
		return fieldID;
	}

	public String getFieldName() {
		return fieldName;
	}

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

	public boolean hasReferred() {
		return !refFormFields.isEmpty();
	}

	/**
	 * Expects a non-null value, since it is trimmed first. Text is returned trimmed, numbers go
	 * through OCRUtil.extractNumbers, and dates are parsed with the format string that
	 * AIModelUtils.getDateFormat derives from the value and the field's configured pattern. Any
	 * exception is logged with the field's properties and yields null, as do types outside these
	 * cases.
	 */
	public Object parseVal(String predictedVal) {
		predictedVal = predictedVal.trim();
		try {
			switch (getFieldType()) {
			case TEXT:
				return predictedVal;
			case NUMBER:
			case DECIMAL:
				return OCRUtil.extractNumbers(predictedVal);
			case DATE:
				String dateFormat = AIModelUtils.getDateFormat(predictedVal, getDateFormat().getdateFormatStr());
				return ZiaModelUtils.getLocalDate(predictedVal, dateFormat.trim());
			default:
				return null;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while parsing data \" {0} \" and field properties \" {1} \" and Exception {2}", new Object[] {predictedVal, getFieldProp().toString(), e.getMessage()});
		}
		return null;
	}

	/**
	 * Collects name, type and, for date fields, the format pattern, to give context in parseVal's
	 * error log.
	 */
	private JSONObject getFieldProp() {
		JSONObject fieldProp = new JSONObject();
		fieldProp.put("NAME", getFieldName());
		fieldProp.put("DATATYPE", getFieldType());
		if (getFieldType() == OCRUtil.OCRFieldDataType.DATE) {
			fieldProp.put("DATAFORMAT", getDateFormat().getdateFormatStr());
		}
		return fieldProp;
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
	 * Left joins keep the field row even when it has no date format, tagged data or form
	 * references; an empty result means the ID does not exist and raises an exception.
	 */
	private void populateMeta(Long fieldID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_OCR_Field"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Zia_OCR_Field", "ZIA_OCR_FIELD_ID"), String.valueOf(fieldID), 0));
		query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Date_Field", new String[] {"ZIA_OCR_FIELD_ID"}, new String[] {"ZIA_OCR_FIELD_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Zia_OCR_Field", "Zia_OCR_Tagged_Data", new String[] {"ZIA_OCR_FIELD_ID"}, new String[] {"ZIA_OCR_FIELD_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Zia_OCR_Field", "Form_OCR_Field", new String[] {"ZIA_OCR_FIELD_ID"}, new String[] {"ZIA_OCR_FIELD_ID"}, Join.LEFT_JOIN));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty()) {
			Row ocrFieldRow = dataObject.getFirstRow("Zia_OCR_Field");
			// Picked by field ID; under the left join it can be null, which populateMeta turns
			// into a null dateFormat.
			Row dateFormatRow = dataObject.getRow("Zia_OCR_Date_Field", ZCCriteria.get(new Column("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID"), String.valueOf(fieldID), 0));
			Iterator<Row> taggedDataRows = dataObject.getRows("Zia_OCR_Tagged_Data");
			Iterator<Row> referredFormFields = dataObject.getRows("Form_OCR_Field");
			populateMeta(ocrFieldRow, dateFormatRow, taggedDataRows, referredFormFields);
		} else {
			throw new Exception("No OCR field found for OCR field ID " + fieldID);
		}
	}

	/**
	 * Consumes both iterators fully and adds to the existing collections rather than replacing
	 * them.
	 */
	private void populateMeta(Row ocrFieldRow, Row dateFormatRow, Iterator<Row> taggedDataRows, Iterator<Row> referredFormFields) throws Exception {
		fieldID = (Long) ocrFieldRow.get("ZIA_OCR_FIELD_ID");
		fieldName = (String) ocrFieldRow.get("FIELD_NAME");
		fieldType = (Integer) ocrFieldRow.get("FIELD_TYPE");
		ziaModelID = (Long) ocrFieldRow.get("ZIA_OCR_MODEL_ID");
		dateFormat = Objects.nonNull(dateFormatRow) ? (Integer) dateFormatRow.get("DATE_FORMAT") : null;
		while (taggedDataRows.hasNext()) {
			Row taggedDataRow = taggedDataRows.next();
			taggedFiles.add(String.valueOf((Long) taggedDataRow.get("FILE_ID")));
			taggedDatas.add(String.valueOf((Long) taggedDataRow.get("TAGGED_DATA_ID")));
		}
		while (referredFormFields.hasNext()) {
			Row referredFormField = referredFormFields.next();
			refFormFields.add((Long) referredFormField.get("FORM_COMPONENT_ID"));
		}
	}
}
