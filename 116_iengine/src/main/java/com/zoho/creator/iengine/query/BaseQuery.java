/*
 * Holds the common parts of a data query: a column list string, one field/operator/value criterion
 * and a paging range, each of which can be replaced through setters. Range and Criteria are inner
 * classes, so creating one needs an enclosing query instance, as in query.new Criteria(...).
 */
package com.zoho.creator.iengine.query;

import java.util.HashMap;
import java.util.Map;

public class BaseQuery{
    
	private String columnList;
    private Criteria criteria;
    /**
     * Defaults to starting at index 1 and fetching 200 objects, so a query that never calls
     * setRange still has a range.
     */
    private BaseQuery.Range range= new Range(1, 200);
    
    public String getColumnList() {
		return columnList;
	}
	public void setColumnList(String columnList) {
		this.columnList = columnList;
	}
	public Criteria getCriteria() {
		return criteria;
	}
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
	public class Range {
	    
	    public Range(int startIndex, int numOfObjects) {
	    	this.startIndex=startIndex;
	    	this.numOfObjects=numOfObjects;
	    }	    
		private int startIndex;
	    private int numOfObjects;
	    
	    public int getStartIndex() {
			return startIndex;
		}
		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}
		public int getNumOfObjects() {
			return numOfObjects;
		}
		public void setNumOfObjects(int numOfObjects) {
			this.numOfObjects = numOfObjects;
		}
	}
	
    public Range getRange() {
		return range;
	}
	public void setRange(BaseQuery.Range range) {
		this.range = range;
	}
	
	/**
	 * Builds a new, empty HashMap on every call and adds nothing from the query's fields.
	 */
	public Map<String, String> getParamMap() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		return paramsMap;
    }
	
	public class Criteria {
	    
	    /**
	     * Stores the three values as given, with no check on the operator or the value.
	     */
	    public Criteria(String fieldLinkName, String operator, String value) {
	    	this.fieldLinkName=fieldLinkName;
	    	this.operator=operator;
	    	this.value=value;
	    }
	    
	    private String fieldLinkName;  
	    private String operator;
	    private String value;
	    
		public String getFieldLinkName() {
			return fieldLinkName;
		}
		public void setFieldLinkName(String fieldLinkName) {
			this.fieldLinkName = fieldLinkName;
		}
		public String getOperator() {
			return operator;
		}
		public void setOperator(String operator) {
			this.operator = operator;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}  
	}
}
