package com.zoho.creator.iengine.query;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the column list, a single criterion and a paging cursor shared by query types.
 */
public class BaseQuery {
	
	private String columnList;
	private Criteria criteria;
	private String cursor;

	/**
	 * @return the columnList
	 */
	public String getColumnList() {
		return columnList;
	}

	/**
	 * @param columnList the columnList to set
	 */
	public void setColumnList(String columnList) {
		this.columnList = columnList;
	}

	/**
	 * @return the criteria
	 */
	public Criteria getCriteria() {
		return criteria;
	}

	/**
	 * @param criteria the criteria to set
	 */
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	/**
	 * @return the cursor
	 */
	public String getCursor() {
		return cursor;
	}

	/**
	 * @param cursor the cursor to set
	 */
	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
	
	/**
	 * Always returns a new, empty, mutable map. Nothing from columnList, criteria or cursor is put
	 * into it.
	 */
	public Map<String, String> getParamMap() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		return paramsMap;
	}

	
	/**
	 * A non-static inner class, so each instance needs an enclosing BaseQuery (query.new
	 * Criteria(...)). Holds one field, operator and value condition.
	 */
	public class Criteria {

		private String fieldLinkName;
		private String operator;
		private String value;

		public Criteria(String fieldLinkName, String operator, String value) {
			super();
			this.fieldLinkName = fieldLinkName;
			this.operator = operator;
			this.value = value;
		}

		/**
		 * @return the fieldLinkName
		 */
		public String getFieldLinkName() {
			return fieldLinkName;
		}

		/**
		 * @param fieldLinkName the fieldLinkName to set
		 */
		public void setFieldLinkName(String fieldLinkName) {
			this.fieldLinkName = fieldLinkName;
		}

		/**
		 * @return the operator
		 */
		public String getOperator() {
			return operator;
		}

		/**
		 * @param operator the operator to set
		 */
		public void setOperator(String operator) {
			this.operator = operator;
		}

		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}

		/**
		 * @param value the value to set
		 */
		public void setValue(String value) {
			this.value = value;
		}

	}
	
	
}
