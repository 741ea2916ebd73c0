package com.zoho.creator.iengine.query;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * POJO representing a query
 *
 */
public class BaseQuery {
	/**
	 * List of columns in form of CSV
	 */
	private String columnList;
	
	/**
	 * Criteria to filter the data on
	 */
	private Criteria criteria;
	
	/**
	 * Range to fetch data
	 */
	private Range range = new Range(1, 200);
	
	/**
	 * returns the column list in form of CSV
	 * @return
	 */
	public String getColumnList() {
		return columnList;
	}
	/**
	 * Sets column list in form of CSV
	 * @param columnList
	 */
	public void setColumnList(String columnList) {
		this.columnList = columnList;
	}
	
	/**
	 * Gets the criteria
	 * @return
	 */
	public Criteria getCriteria() {
		return criteria;
	}
	
	/**
	 * Sets the criteria
	 * @param criteria
	 */
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
	
	/**
	 * POJO representing a query criteria
	 *
	 */
	public class Criteria {
		/**
		 * Name of the field to filter the data on
		 */
		private String fieldLinkName;
		
		/**
		 * Filter operator
		 */
		private String operator;
		
		/**
		 * Value to filter the data
		 */
		private String value;
		
		/**
		 * Creates a new criteria instance
		 * @param fieldLinkName
		 * @param operator
		 * @param value
		 */
		public Criteria(String fieldLinkName, String operator, String value){
			// Criteria is an inner class, so an instance needs an enclosing BaseQuery, as in
			// query.new Criteria(...).
			this.fieldLinkName = fieldLinkName;
			this.operator = operator;
			this.value = value;
		}
		
		/**
		 * Returns the field link name
		 * @return
		 */
		public String getFieldLinkName() {
			return fieldLinkName;
		}
		
		/**
		 * Sets the field link name
		 * @param fieldLinkName
		 */
		public void setFieldLinkName(String fieldLinkName) {
			this.fieldLinkName = fieldLinkName;
		}
		
		/**
		 * Returns the operator
		 * @return
		 */
		public String getOperator() {
			return operator;
		}
		
		/**
		 * Sets the operator
		 * @param operator
		 */
		public void setOperator(String operator) {
			this.operator = operator;
		}
		
		/**
		 * Returns the criteria value
		 * @return
		 */
		public String getValue() {
			return value;
		}
		
		/**
		 * Sets the criteria value
		 * @param value
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * POJO representing a datarange to fetch data
	 *
	 */
	public class Range {
		/**
		 * Index from which the data has to be fetched
		 */
		private int startIndex;
		/**
		 * Page from which the data has to be fetched
		 */
		private int page;
		/**
		 * No of objects to be fetched
		 */
		private int numOfObjects;
		
		/**
		 * Creates a new instace of Range
		 * @param startIndex
		 * @param numOfObjects
		 */
		public Range(int startIndex, int numOfObjects) {
			// Like Criteria, Range is an inner class and needs an enclosing BaseQuery instance.
			this.startIndex = startIndex;
			this.numOfObjects = numOfObjects;
			// The page comes from integer division: Range(1, 200) gives page 1 and Range(201, 200)
			// gives page 2. A numOfObjects of zero throws ArithmeticException.
			this.page = ((startIndex - 1)/numOfObjects) +1;
		}
		
		/**
		 * REturns the start index
		 * @return
		 */
		public int getStartIndex() {
			return this.startIndex;
		}
		
		/**
		 * Sets the start index
		 * @param startIndex
		 */
		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
			// The page is recomputed from the current numOfObjects, which discards any value
			// passed to setPage.
			this.page = ((startIndex - 1)/this.numOfObjects) +1;
		}
		
		/**
		 * Returns the no of objects
		 * @return
		 */
		public int getNumOfObjects() {
			return this.numOfObjects;
		}
		
		/**
		 * Sets the no of objects
		 * @param noOfObjects
		 */
		public void setNumOfObjects(int noOfObjects) {
			this.numOfObjects = noOfObjects;
			// This uses the same derivation as the constructor. A zero count throws
			// ArithmeticException after numOfObjects is already stored but before the page
			// changes.
			this.page = ((this.startIndex - 1) / noOfObjects ) +1 ;
		}
		
		/**
		 * Sets the page
		 * @param page
		 */
		public void setPage(int page) {
			// The page is stored as given and startIndex is left unchanged. The next setStartIndex
			// or setNumOfObjects call overwrites it.
			this.page = page;
		}
		
		/**
		 * Returns the page
		 * @return
		 */
		public int getPage() {
			return this.page;
		}
	}

	/**
	 * Returns the data range to fetch data
	 * @return
	 */
	public Range getRange() {
		return this.range;
	}
	
	/**
	 * Sets the range to fetch the data
	 * @param range
	 */
	public void setRange(Range range) {
		this.range = range;
	}
	
	/**
	 * Returns the query params; empty for a base query
	 * @return
	 */
	public Map<String, String> getParamMap() {
		// A new empty map is built on every call, so entries a caller adds are not kept.
		Map<String, String> paramsMap = new HashMap<String, String>();
		return paramsMap;
	}
}
