/*
 * Holds a form component's settings on top of the inherited Deluge component state: a type,
 * database and user expressions with an older user expression, current and older data types, and
 * two ordered maps keyed by integers. Each member is a plain getter or setter with no checks, so
 * nulls are allowed.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.LinkedHashMap;

public class BarCodeComponentBean extends DelugeFormComponentBean {
	private Integer type = null;
	private String dbExpression = null;
	private String userExpression = null;
	private String userOldExpression = null;
	/**
	 * Starts as the database type that FieldEnums reports for VARCHAR, while the older data type
	 * starts null, so the two differ until a setter runs.
	 */
	private Integer fieldDataType = FieldEnums.DB_Data_Types.VARCHAR.getDBType();
	private Integer fieldOldDataType = null;
	/**
	 * Iterating either map follows key insertion order; both stay null until set.
	 */
	private LinkedHashMap<Integer,DelugeFormComponentBean> identifierVsFormCompBean = null;
	private LinkedHashMap<Integer,Long> identifierVsFormCompId = null;

	public BarCodeComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}

	public Integer getFieldDataType() {
		return fieldDataType;
	}

	public void setFieldDataType(Integer fieldDataType) {
		this.fieldDataType = fieldDataType;
	}

	public Integer getFieldOldDataType() {
		return fieldOldDataType;
	}

	public void setFieldOldDataType(Integer fieldOldDataType) {
		this.fieldOldDataType = fieldOldDataType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUserExpression() {
		return userExpression;
	}

	public void setUserExpression(String userExpression) {
		this.userExpression = userExpression;
	}

	public String getUserOldExpression() {
		return userOldExpression;
	}

	public void setUserOldExpression(String userOldExpression) {
		this.userOldExpression = userOldExpression;
	}

	public String getDBExpression() {
		return dbExpression;
	}

	public void setDBExpression(String dbExpression) {
		this.dbExpression = dbExpression;
	}

	public LinkedHashMap<Integer,DelugeFormComponentBean> getIdentifierVsFormCompBean() {
		return identifierVsFormCompBean;
	}

	/**
	 * Stores the caller's map itself, so later changes to that map show through the getter.
	 */
	public void setIdentifierVsFormCompBean(LinkedHashMap<Integer,DelugeFormComponentBean> identifierVsFormCompBean) {
		this.identifierVsFormCompBean = identifierVsFormCompBean;
	}

	/**
	 * Placeholder number to the id of the field it refers to, in placeholder order.
	 */
	public LinkedHashMap<Integer,Long> getIdentifierVsFormCompId() {
		return identifierVsFormCompId;
	}

	public void setIdentifierVsFormCompId(LinkedHashMap<Integer,Long> identifierVsFormCompId) {
		this.identifierVsFormCompId = identifierVsFormCompId;
	}
}
