/*
 * Describes one pivot column: its name, an optional new name, type, number and decimal settings,
 * currency format and value, a populated flag and a previous state held as a JSONObject. The
 * one-argument constructor sets only the name, leaving isNumberField and isPopulated false and the
 * rest null. The six-argument constructor fills the type and formatting fields in one step.
 */
package com.zoho.creator.edit.view.bean;

import java.util.HashMap;

public class PivotColumn {
	
	Long viewCompId = null;
	String columnName = null;
	String newColumnName = null;
	String columnType = null;
	Boolean isNumberField = false;
	Integer decimalLength = null;
	/**
	 * The constructor and setter store the caller's map reference, so later changes to that map
	 * are visible through this column.
	 */
	HashMap<String,Integer> currencyFormatMap = null;
	String currencyValue = null;
	Boolean isPopulated = false;
	org.json.JSONObject previousState = null;
	
	public PivotColumn(String columnName) {
		this.columnName = columnName;
	}
	
	/**
	 * isNumberField takes the passed value as it is, so passing null replaces the false default
	 * with null. viewCompId, newColumnName and previousState are left null.
	 */
	public PivotColumn(String columnName, String columnType,Integer decimalLength, HashMap<String,Integer> currencyFormatMap, String currencyValue, Boolean isNumberField){
		
		this.columnName = columnName;
		this.columnType = columnType;
		this.decimalLength = decimalLength;
		this.currencyFormatMap = currencyFormatMap;
		this.currencyValue = currencyValue;
		this.isNumberField = isNumberField;
	}
	
	public Long getViewCompId() {
		return viewCompId;
	}
	public void setViewCompId(Long viewCompId) {
		this.viewCompId = viewCompId;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getNewColumnName() {
		return newColumnName;
	}
	public void setNewColumnName(String newColumnName) {
		this.newColumnName = newColumnName;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public Boolean getIsNumberField() {
		return isNumberField;
	}
	public void setIsNumberField(Boolean isNumberField) {
		this.isNumberField = isNumberField;
	}
	public Integer getDecimalLength() {
		return decimalLength;
	}
	public void setDecimalLength(Integer decimalLength) {
		this.decimalLength = decimalLength;
	}
	public HashMap<String,Integer> getCurrencyFormatMap() {
		return currencyFormatMap;
	}
	public void setCurrencyFormatMap(HashMap<String,Integer> currencyFormatMap) {
		this.currencyFormatMap = currencyFormatMap;
	}
	public String getCurrencyValue() {
		return currencyValue;
	}
	public void setCurrencyValue(String currencyValue) {
		this.currencyValue = currencyValue;
	}
	/**
	 * Starts false, independent of the isPopulated flag on PivotAnalyticsApp.
	 */
	public Boolean getIsPopulated() {
		return isPopulated;
	}
	public void setIsPopulated(Boolean isPopulated) {
		this.isPopulated = isPopulated;
	}

	public org.json.JSONObject getPreviousState() {
		return previousState;
	}

	public void setPreviousState(org.json.JSONObject previousState) {
		this.previousState = previousState;
	}
	
}
