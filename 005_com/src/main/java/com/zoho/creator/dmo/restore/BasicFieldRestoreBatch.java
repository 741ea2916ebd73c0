/*
 * Holds the per-table state of a restore batch for a form's basic fields. The constructor hands
 * the table name and zip reader to RestoreBatch, and every other member is a plain getter or
 * setter. Each field therefore stays null (or false for the flag) until a caller sets it, and each
 * getter returns the same reference its setter was given.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BasicFieldRestoreBatch extends RestoreBatch{

	private ZCForm zcForm;
	/**
	 * Keeps the very array passed to setHeaders rather than a copy, so later changes to the
	 * caller's array show through getHeaders.
	 */
	private String[] headers;	
	private Map<String, OldVsNewDataMap> fileFieldsNamesMap;
	private List<ZCFormField> allFormFields;
	private boolean fillReturnMap;

	/**
	 * The three alternate column maps are LinkedHashMaps, so iterating any of them returns the
	 * columns in the order they were inserted.
	 */
	private LinkedHashMap<Column,Object> nameAltColumnMap;
	private LinkedHashMap<Column,Object> addressAltColumnMap;
	private LinkedHashMap<Column,Object> systemAddressAltColumnMap;

	public BasicFieldRestoreBatch(String tableName, ZipReader zipReader) {
		super(tableName, zipReader);
	}

	public ZCForm getZcForm() {
		return zcForm;
	}
	public void setZcForm(ZCForm zcForm) {
		this.zcForm = zcForm;
	}
	public String[] getHeaders() {
		return this.headers;
	}
	public void setHeaders(String[] headers) {
		this.headers = headers;
	}
	public Map<String, OldVsNewDataMap> getFileFieldsNamesMap() {
		return fileFieldsNamesMap;
	}
	public void setFileFieldsNamesMap(Map<String, OldVsNewDataMap> fileFieldsNamesMap) {
		this.fileFieldsNamesMap = fileFieldsNamesMap;
	}
	public List<ZCFormField> getAllFormFields() {
		return allFormFields;
	}
	public void setAllFormFields(List<ZCFormField> allFormFields) {
		this.allFormFields = allFormFields;
	}
	public boolean isFillReturnMap() {
		return this.fillReturnMap;
	}
	public void setFillReturnMap(boolean fillReturnMap) {
		this.fillReturnMap = fillReturnMap;
	}

	public LinkedHashMap<Column, Object> getNameAltColumnMap() {
		return nameAltColumnMap;
	}

	public void setNameAltColumnMap(LinkedHashMap<Column, Object> nameAltColumnMap) {
		this.nameAltColumnMap = nameAltColumnMap;
	}

	public LinkedHashMap<Column, Object> getAddressAltColumnMap() {
		return addressAltColumnMap;
	}

	public void setAddressAltColumnMap(LinkedHashMap<Column, Object> addressAltColumnMap) {
		this.addressAltColumnMap = addressAltColumnMap;
	}

	public LinkedHashMap<Column, Object> getSystemAddressAltColumnMap() {
		return systemAddressAltColumnMap;
	}

	public void setSystemAddressAltColumnMap(LinkedHashMap<Column, Object> systemAddressAltColumnMap) {
		this.systemAddressAltColumnMap = systemAddressAltColumnMap;
	}
}
