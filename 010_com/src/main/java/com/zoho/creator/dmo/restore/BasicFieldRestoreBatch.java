/*
 * Holds the per-table state that a restore pass keeps alongside the table name and zip reader
 * passed to RestoreBatch: the form being restored, column headers, the form's fields, file-field
 * names and three ordered column-to-value maps. It has only plain getters and setters. Each setter
 * stores the reference it is given, so the caller and this batch share the same array, lists and
 * maps.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BasicFieldRestoreBatch extends RestoreBatch {

	/**
	 * Only the table name and zip reader are set here. Every other field stays null, or false for
	 * fillReturnMap, until its setter is called.
	 */
	public BasicFieldRestoreBatch(String tableName, ZipReader zipReader) {
		super(tableName, zipReader);
	}

	private ZCForm zcForm;
	private String[] headers;
	/**
	 * Outer key is a Long and each inner map goes from String to String. Lookups return null for
	 * keys the caller never added.
	 */
	private Map<Long, Map<String, String>> fileFieldsNamesMap;
	private List<ZCFormField> allFormFields;
	private boolean fillReturnMap;
	/**
	 * LinkedHashMap keeps insertion order, so iterating this map and the two address maps visits
	 * columns in the order the caller put them in.
	 */
	private LinkedHashMap<Column, Object> nameAltColumnMap;
	private LinkedHashMap<Column, Object> addressAltColumnMap;
	private LinkedHashMap<Column, Object> systemAddressAltColumnMap;
	private ZCFormField nestedFormParentField;

	public ZCForm getZcForm() {
		return zcForm;
	}

	public void setZcForm(ZCForm zcForm) {
		this.zcForm = zcForm;
	}

	public String[] getHeaders() {
		// Returns the stored array itself, so element changes made through it are seen by every
		// holder of the reference.
		return headers;
	}

	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public Map<Long, Map<String, String>> getFileFieldsNamesMap() {
		return fileFieldsNamesMap;
	}

	public void setFileFieldsNamesMap(
			Map<Long, Map<String, String>> fileFieldsNamesMap) {
		this.fileFieldsNamesMap = fileFieldsNamesMap;
	}

	public List<ZCFormField> getAllFormFields() {
		return allFormFields;
	}

	public void setAllFormFields(List<ZCFormField> allFormFields) {
		this.allFormFields = allFormFields;
	}

	public boolean isFillReturnMap() {
		return fillReturnMap;
	}

	public void setFillReturnMap(boolean fillReturnMap) {
		this.fillReturnMap = fillReturnMap;
	}

	public LinkedHashMap<Column, Object> getNameAltColumnMap() {
		return nameAltColumnMap;
	}

	public void setNameAltColumnMap(
			LinkedHashMap<Column, Object> nameAltColumnMap) {
		this.nameAltColumnMap = nameAltColumnMap;
	}

	public LinkedHashMap<Column, Object> getAddressAltColumnMap() {
		return addressAltColumnMap;
	}

	public void setAddressAltColumnMap(
			LinkedHashMap<Column, Object> addressAltColumnMap) {
		this.addressAltColumnMap = addressAltColumnMap;
	}

	public LinkedHashMap<Column, Object> getSystemAddressAltColumnMap() {
		return systemAddressAltColumnMap;
	}

	public void setSystemAddressAltColumnMap(
			LinkedHashMap<Column, Object> systemAddressAltColumnMap) {
		this.systemAddressAltColumnMap = systemAddressAltColumnMap;
	}

	public ZCFormField getNestedFormParentField() {
		return nestedFormParentField;
	}

	public void setNestedFormParentField(ZCFormField nestedFormParentField) {
		this.nestedFormParentField = nestedFormParentField;
	}

}
