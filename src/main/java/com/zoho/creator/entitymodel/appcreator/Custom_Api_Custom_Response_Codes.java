/*
 * Holds one row of the Custom_Api_Custom_Response_Codes table in memory, keyed by all three of its
 * columns together: the API id, the HTTP status code and the custom response code. Values come in
 * through the setters, the two update methods or readExternal. They go out as a primary-key Row, a
 * database Criteria, an EntityKey or the externalized byte stream. The static factories build
 * BeanPredicate objects whose operator codes are the ones evaluate switches on, so a dataset can
 * filter beans in memory. updateRelations uses the parent dataset to find the matching
 * Custom_Api_Response and link it back, and the Join builders connect the two tables on
 * CUSTOM_API_ID for queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * <p>
 * Entity bean for a row of the table Custom_Api_Custom_Response_Codes.
 * <p>
 * <b>Table Name:</b> Custom_Api_Custom_Response_Codes<br>
 * <b>Columns Details:</b> 
 * <br>Column Name : <b>CUSTOM_API_ID</b>, DataType : <code>java.lang.Long</code>, references Custom_Api_Response(CUSTOM_API_ID)
 * <br>Column Name : <b>HTTP_STATUS_CODE</b>, DataType : <code>java.lang.Integer</code>
 * <br>Column Name : <b>CUSTOM_RESPONSE_CODE</b>, DataType : <code>java.lang.Integer</code>
 */

public class Custom_Api_Custom_Response_Codes implements Entity, Externalizable {

	static final long serialVersionUID = 1602438359L;
	/**
	 * Cached hash, where -1 means not yet computed. hashCode fills it on its first call and no
	 * setter clears it, so the key columns should be set before the bean is hashed or placed in a
	 * hash-based collection.
	 */
	private  int  hashCode = -1;
	/**
	 * Dataset this bean belongs to. updateRelations looks up the referenced Custom_Api_Response in
	 * it, so it must be set before that call whenever customApiId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Creates a new instance of Custom_Api_Custom_Response_Codes
	 */
	 public Custom_Api_Custom_Response_Codes() {
	 		 // Externalizable creates the instance through this public no-argument constructor
	 		 // before readExternal fills the fields; the hash cache starts unset.
	 		 this.hashCode = -1;
	}
	 
	/**
	 * Creates a new instance of Custom_Api_Custom_Response_Codes with parent EntityDataSet
	 * @param parentDataSet
	 */
	public Custom_Api_Custom_Response_Codes(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
 		this.hashCode = -1;
	}
	
	/**
	 * Creates a new instance of Custom_Api_Custom_Response_Codes  
	 * @param parentDataSet
	 * @param Custom_Api_Custom_Response_Codes
	 */
	public Custom_Api_Custom_Response_Codes(EntityDataSet parentDataSet,Custom_Api_Custom_Response_Codes  Custom_Api_Custom_Response_Codes) {
	
		this.parentDataSet = parentDataSet;
 		this.hashCode = -1;
			
		// Only the three column values are copied; the linked customApiIdBean is not, so a copy
		// has no parent link until setCustomApiIdBean or updateRelations runs against its new
		// dataset.
		this.customApiId = Custom_Api_Custom_Response_Codes.getCustomApiId();
		this.httpStatusCode = Custom_Api_Custom_Response_Codes.getHttpStatusCode();
		this.customResponseCode = Custom_Api_Custom_Response_Codes.getCustomResponseCode();
			
	}	

	/**
	 * Creates a copy of this Custom_Api_Custom_Response_Codes for the given dataset
	 * @param parentDataSet
	 */
	@Override
	 public Entity getCopy(EntityDataSet parentDataSet)
	{
	
	// The copy is bound to the given dataset rather than to this bean's, and keeps the same key
	// values.
	return new Custom_Api_Custom_Response_Codes(parentDataSet,this);
	
	}
	
	/**
	 * getTableNameInDataBase is used to get the Table name in DataBase.
	 */
	@Override
	public  String getTableNameInDataBase()
	{
	
		return "Custom_Api_Custom_Response_Codes";
		
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// All three columns form the key, in the same order as pkColumns; a null column still
		// takes its slot in the array.
		Object []  pkValues =  new Object[] {customApiId, httpStatusCode, customResponseCode};
		EntityKey pkObject= new com.zoho.creator.entitymodel.EntityKey(pkValues);	
		return pkObject;
	}

	@Override
	public Row getRowWithPK() {
		// The row carries only the key columns, which here are every column of the table.
		Row row = new Row("Custom_Api_Custom_Response_Codes");
 		row.set("CUSTOM_API_ID", this.customApiId);
		row.set("HTTP_STATUS_CODE", this.httpStatusCode);
		row.set("CUSTOM_RESPONSE_CODE", this.customResponseCode);
	
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3]; 
  	 			Column CUSTOM_API_IDColumn= new Column("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID");
				// Each column is matched with code 0, the same code the Equal predicate factories
				// below pass. The three criteria are joined with and, so the result selects a row
				// only when all three values match.
				pkCriteria = new Criteria( CUSTOM_API_IDColumn, this.customApiId,0); 
  	 			Column HTTP_STATUS_CODEColumn= new Column("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE");
				pkCriteria =  pkCriteria.and(new Criteria(HTTP_STATUS_CODEColumn, this.httpStatusCode, 0)); 
  	 			Column CUSTOM_RESPONSE_CODEColumn= new Column("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE");
				pkCriteria =  pkCriteria.and(new Criteria(CUSTOM_RESPONSE_CODEColumn, this.customResponseCode, 0)); 
		 return pkCriteria;
	}

 	/**
 	 * Key column names in key order. getPKColumnDetails returns this array itself rather than a
 	 * copy, so a caller writing into it changes what isPrimaryKey checks.
 	 */
 	private static String[] pkColumns = new String[] { "CUSTOM_API_ID","HTTP_STATUS_CODE","CUSTOM_RESPONSE_CODE" };
/**
	  * getPKColumnDetails is used to get the Primary key column details of this Table.
	  */
	 public static String[] getPKColumnDetails() { 
	 	 	return pkColumns;
	 	}

/**
	  * isPrimaryKey is used to fetch the status, Is this column part of primary key .	  */
	 public static boolean isPrimaryKey(String... keys) {
		 // True only when every given name is a key column. For example ("CUSTOM_API_ID",
		 // "HTTP_STATUS_CODE") gives true, and adding any other name gives false. With no
		 // arguments the loop never runs and the result is true.
		 for (int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
               return false;
            }
        }
        return true;
	 }

	/**
	  * get method is used to get the columns  value object based on the  dataBase column name provided.
	  * @param  columnName
	  * @return  object
	  */
	@Override
	public Object get(String columnName) {
		  // Names are matched case-sensitively against the database column names. An unknown name
		  // returns null, which looks the same as a known column whose value is null.
		  if("CUSTOM_API_ID".equals(columnName)){
		 	 return getCustomApiId();
		  }
		  if("HTTP_STATUS_CODE".equals(columnName)){
		 	 return getHttpStatusCode();
		  }
		  if("CUSTOM_RESPONSE_CODE".equals(columnName)){
		 	 return getCustomResponseCode();
		  }
		 return null;
	}

	
/**
*  Get the setter of column <b>custom_api_id</b> of CustomApiId
* @param customApiId
*
*/
public void  setCustomApiId(Long customApiId) 
{
	// Setters change only the field; they neither clear the cached hash nor touch the linked
	// customApiIdBean.
	this.customApiId=customApiId;
}
/**
*  Get the getter of column <b>custom_api_id</b> of CustomApiId
* @return this.customApiId
*
*/
public Long  getCustomApiId()
{
	return this.customApiId;
}

/**
*  Get the setter of column <b>http_status_code</b> of HttpStatusCode
* @param httpStatusCode
*
*/
public void  setHttpStatusCode(Integer httpStatusCode) 
{
	this.httpStatusCode=httpStatusCode;
}
/**
*  Get the getter of column <b>http_status_code</b> of HttpStatusCode
* @return this.httpStatusCode
*
*/
public Integer  getHttpStatusCode()
{
	return this.httpStatusCode;
}

/**
*  Get the setter of column <b>custom_response_code</b> of CustomResponseCode
* @param customResponseCode
*
*/
public void  setCustomResponseCode(Integer customResponseCode) 
{
	this.customResponseCode=customResponseCode;
}
/**
*  Get the getter of column <b>custom_response_code</b> of CustomResponseCode
* @return this.customResponseCode
*
*/
public Integer  getCustomResponseCode()
{
	return this.customResponseCode;
}

/**
* setter of BeanReference for CustomApiId
* @param customApiIdBean
*
*/
public void setCustomApiIdBean(Custom_Api_Response  customApiIdBean)
{
	// Sets only the in-memory reference; customApiId is left as it is.
	this.customApiIdBean=customApiIdBean;
}
/**
* Getter of BeanReference for CustomApiId
* @return this.customApiIdBean
*
*/
public Custom_Api_Response getCustomApiIdBean()
{
	return this.customApiIdBean;
}

 
   public static Predicate getPKPredicate( Long customApiId,Integer httpStatusCode,Integer customResponseCode) {
   		// allPredicate needs all three member predicates to accept a bean, so this matches only a
   		// bean with exactly these key values.
   		return PredicateUtils.allPredicate(new Predicate[] {customApiIdEqual(customApiId),httpStatusCodeEqual(httpStatusCode),customResponseCodeEqual(customResponseCode)});
   }

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
	
			// A null row is ignored and leaves the bean unchanged.
			if(row == null) {
				return;
			}
			
		  // The original table name is compared, so a row from another table is refused with
		  // IllegalArgumentException before any field is set.
		  if(!row.getOriginalTableName().equals(this.getTableNameInDataBase() )){
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// All three fields are overwritten from the row. The values are cast, so anything
			// other than a Long and two Integers throws ClassCastException.
			setCustomApiId((Long)row.get("CUSTOM_API_ID"));
			setHttpStatusCode((Integer)row.get("HTTP_STATUS_CODE"));
			setCustomResponseCode((Integer)row.get("CUSTOM_RESPONSE_CODE"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		
			if(row == null) {
				return;
			}
			if(!row.getTableName().equals(this.getTableNameInDataBase() )){
				throw new IllegalArgumentException("Table names do not match");
			}

		// Positions 0, 1 and 2 stand for CUSTOM_API_ID, HTTP_STATUS_CODE and CUSTOM_RESPONSE_CODE.
		// When every value is present all three are set; otherwise only present positions are
		// copied. A row carrying just position 1 changes httpStatusCode and keeps the other two
		// fields.
		if(row.allColumnValuesPresent()) {
			setCustomApiId((Long)row.get(0));
			setHttpStatusCode((Integer)row.get(1));
			setCustomResponseCode((Integer)row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				setCustomApiId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setHttpStatusCode((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setCustomResponseCode((Integer)row.get(2));
			}
		}
	}
	
 	/**
	 * updateRelations method is used to set the relations of the bean present in memory
	 */
	@Override
	public void updateRelations() {
     	// Stays null when customApiId is null or no matching bean is found, and in that case the
     	// existing customApiIdBean is left as it was.
     	Custom_Api_Response customApiCustomResponseCodesFkEntity = null;		if(customApiId!=null)
		{
		// If CUSTOM_API_ID is a key column of Custom_Api_Response, a direct key lookup is used.
		// Otherwise the dataset is searched with that table's equality predicate on the column.
		if(Custom_Api_Response.isPrimaryKey("CUSTOM_API_ID"))
			{
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(customApiId);
			customApiCustomResponseCodesFkEntity = (Custom_Api_Response) this.parentDataSet.getEntity("Custom_Api_Response", key);  
			}
		else
			{
						BeanPredicate customApiCustomResponseCodesFkPredicate=null; 
				customApiCustomResponseCodesFkPredicate = Custom_Api_Response.customApiIdEqual(customApiId);
				customApiCustomResponseCodesFkEntity = (Custom_Api_Response) this.parentDataSet.getEntity(customApiCustomResponseCodesFkPredicate);
		 	}
		}
		if(customApiCustomResponseCodesFkEntity!=null)
		{
		 	// Besides linking this bean to its parent, the dataset records the pair in its
		 	// relation index under the column name CUSTOM_API_ID.
		 	this.setCustomApiIdBean(customApiCustomResponseCodesFkEntity);	 	this.parentDataSet.updateRelationIndex(customApiCustomResponseCodesFkEntity, this, "CUSTOM_API_ID");		}
	}

	@Override
	public boolean evaluate(String columnName,Object value, int operator)
	{
		  // Codes map to BeanPredicateUtil calls: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5
		  // greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn, matching the factories
		  // below. Any other code, such as 2 or 3, and any unknown column name give false. The
		  // ordering and in cases cast value first, so a value of the wrong type throws
		  // ClassCastException.
		  if("CUSTOM_API_ID".equals(columnName)){
		 switch (operator) 
		 {
			case 0:
			return BeanPredicateUtil.equal(getCustomApiId(), value); 
			case 1:
			return BeanPredicateUtil.notEqual(getCustomApiId(), value); 
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(),(Long) value);
			case 5:
			return BeanPredicateUtil.greaterThan(getCustomApiId(),(Long) value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(),(Long) value);
			case 7:
			return BeanPredicateUtil.lessThan(getCustomApiId(),(Long) value);
			case 8:
			return BeanPredicateUtil.in(getCustomApiId(), (Collection<Long>) value); 
			case 9:
			return BeanPredicateUtil.notIn(getCustomApiId(), (Collection<Long>) value); 
			default:
 			 return false;
		 }
		 
		  }
		  else if("HTTP_STATUS_CODE".equals(columnName)){
		 switch (operator) 
		 {
			case 0:
			return BeanPredicateUtil.equal(getHttpStatusCode(), value); 
			case 1:
			return BeanPredicateUtil.notEqual(getHttpStatusCode(), value); 
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getHttpStatusCode(),(Integer) value);
			case 5:
			return BeanPredicateUtil.greaterThan(getHttpStatusCode(),(Integer) value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getHttpStatusCode(),(Integer) value);
			case 7:
			return BeanPredicateUtil.lessThan(getHttpStatusCode(),(Integer) value);
			case 8:
			return BeanPredicateUtil.in(getHttpStatusCode(), (Collection<Integer>) value); 
			case 9:
			return BeanPredicateUtil.notIn(getHttpStatusCode(), (Collection<Integer>) value); 
			default:
 			 return false;
		 }
		 
		  }
		  else if("CUSTOM_RESPONSE_CODE".equals(columnName)){
		 switch (operator) 
		 {
			case 0:
			return BeanPredicateUtil.equal(getCustomResponseCode(), value); 
			case 1:
			return BeanPredicateUtil.notEqual(getCustomResponseCode(), value); 
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getCustomResponseCode(),(Integer) value);
			case 5:
			return BeanPredicateUtil.greaterThan(getCustomResponseCode(),(Integer) value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getCustomResponseCode(),(Integer) value);
			case 7:
			return BeanPredicateUtil.lessThan(getCustomResponseCode(),(Integer) value);
			case 8:
			return BeanPredicateUtil.in(getCustomResponseCode(), (Collection<Integer>) value); 
			case 9:
			return BeanPredicateUtil.notIn(getCustomResponseCode(), (Collection<Integer>) value); 
			default:
 			 return false;
		 }
		 
		  }
		 return false;
	}

	/**
	 * Parent bean linked by updateRelations or setCustomApiIdBean. It is left out of equals,
	 * hashCode and the externalized form.
	 */
	private Custom_Api_Response customApiIdBean;
	/**
	 * The three column values use nullable boxed types; together they make the primary key.
	 */
	private Long customApiId;
	private Integer httpStatusCode;
	private Integer customResponseCode;
	
	/**
	 * Method to compare two objects
	 * @param object
	 */
	@Override
	public boolean equals(Object object)
	{
 			// Compares only the three column values, null-safely: two nulls count as equal, while
 			// a null and a non-null differ. parentDataSet and customApiIdBean play no part.
 			if(object == null){
				return false;
			}
 			if(this == object){
				return true;
			}
			if(!(object instanceof Custom_Api_Custom_Response_Codes)){
				return false;
			}
			Custom_Api_Custom_Response_Codes passedCustom_Api_Custom_Response_Codes = (Custom_Api_Custom_Response_Codes)object;
				boolean isPassedCustomApiIdNull = (passedCustom_Api_Custom_Response_Codes.getCustomApiId()==null);
			boolean isThisCustomApiIdNull = (this.customApiId==null);

		if(!isPassedCustomApiIdNull&&!isThisCustomApiIdNull){
			if(!passedCustom_Api_Custom_Response_Codes.getCustomApiId().equals(this.customApiId)){
				return false;
			}
		}
		else if(isPassedCustomApiIdNull!=isThisCustomApiIdNull)
		{
			return false;
		}
				boolean isPassedHttpStatusCodeNull = (passedCustom_Api_Custom_Response_Codes.getHttpStatusCode()==null);
			boolean isThisHttpStatusCodeNull = (this.httpStatusCode==null);

		if(!isPassedHttpStatusCodeNull&&!isThisHttpStatusCodeNull){
			if(!passedCustom_Api_Custom_Response_Codes.getHttpStatusCode().equals(this.httpStatusCode)){
				return false;
			}
		}
		else if(isPassedHttpStatusCodeNull!=isThisHttpStatusCodeNull)
		{
			return false;
		}
				boolean isPassedCustomResponseCodeNull = (passedCustom_Api_Custom_Response_Codes.getCustomResponseCode()==null);
			boolean isThisCustomResponseCodeNull = (this.customResponseCode==null);

		if(!isPassedCustomResponseCodeNull&&!isThisCustomResponseCodeNull){
			if(!passedCustom_Api_Custom_Response_Codes.getCustomResponseCode().equals(this.customResponseCode)){
				return false;
			}
		}
		else if(isPassedCustomResponseCodeNull!=isThisCustomResponseCodeNull)
		{
			return false;
		}
			return true;
	}

	/**
	 * Adds the parsed hashcode of key Values
	 * @return hashCode
	 */
	@Override
	public int hashCode()
	{
			// Computed once as -1 plus the hash of each non-null key value. For example 5L, 404
			// and 1001 give -1 + 5 + 404 + 1001 = 1409. If all keys are null the result stays -1,
			// so it is recomputed on each call and always yields the same value.
			if(this.hashCode==-1)
			{
				if(this.customApiId!=null){
					this.hashCode= this.hashCode+this.customApiId.hashCode();
				}				if(this.httpStatusCode!=null){
					this.hashCode= this.hashCode+this.httpStatusCode.hashCode();
				}				if(this.customResponseCode!=null){
					this.hashCode= this.hashCode+this.customResponseCode.hashCode();
				}			}
		return this.hashCode;
	}
	/**
	 * Adds the table name in DB and colum name as key with value
	 */
	@Override
	public String toString() 
	{
			String equal = "=";
			String comma = ",";
 			StringBuilder sb = new StringBuilder();
			// The output looks like
			// Custom_Api_Custom_Response_Codes={CUSTOM_API_ID=5,HTTP_STATUS_CODE=404,CUSTOM_RESPONSE_CODE=1001},
			// and a null value prints as null.
			sb.append(getTableNameInDataBase() );		 	
			sb.append(equal);
			sb.append("{");
		sb.append("CUSTOM_API_ID");
		sb.append(equal);
		sb.append(getCustomApiId());
		sb.append(comma);
		sb.append("HTTP_STATUS_CODE");
		sb.append(equal);
		sb.append(getHttpStatusCode());
		sb.append(comma);
		sb.append("CUSTOM_RESPONSE_CODE");
		sb.append(equal);
		sb.append(getCustomResponseCode());
			sb.append("}");
		return sb.toString();
	}


	@Override
	 public void writeExternal(ObjectOutput out) throws IOException {     		
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order readExternal expects. Only the three column values are written, so the
		// dataset link, the parent bean and the cached hash do not travel.
		if(customApiId == null) {
			out.writeByte('p');  
		}
		else {
			out.writeByte('s');  
			out.writeLong(customApiId);
		}
		if(httpStatusCode == null) {
			out.writeByte('p');  
		}
		else {
			out.writeByte('s');  
			out.writeInt(httpStatusCode);
		}
		if(customResponseCode == null) {
			out.writeByte('p');  
		}
		else {
			out.writeByte('s');  
			out.writeInt(customResponseCode);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException{
	 	byte isNull;
		isNull = in.readByte();			    
		// Any marker other than 'p' is taken to mean a value follows. The reads must keep the same
		// order and widths as writeExternal (long, int, int) or later fields are misread. A field
		// whose marker is 'p' keeps its current value, which is null in a freshly built instance.
		if( isNull != 'p' )
		{			
			customApiId = in.readLong();
		}
		isNull = in.readByte();			    
		if( isNull != 'p' )
		{			
			httpStatusCode = in.readInt();
		}
		isNull = in.readByte();			    
		if( isNull != 'p' )
		{			
			customResponseCode = in.readInt();
		}
	}		
 

  	 
 /**
  * Each factory pairs a column and a value with the operator code evaluate understands: 0 equal, 1
  * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
  */
 public static BeanPredicate customApiIdEqual(Long customApiId) {
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 0);
 }
 
 public static BeanPredicate customApiIdGreaterThanOrEqual(Long 		customApiId){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 4);
 }

 
 public static BeanPredicate customApiIdGreaterThan(Long 		customApiId){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 5);
 }

 
 /**
  * The In and NotIn variants take a List, which evaluate later casts to Collection.
  */
 public static BeanPredicate customApiIdIn(List<Long> 		customApiId){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 8);
 }

 
 public static BeanPredicate customApiIdLessThanOrEqual(Long 		customApiId){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 6);
 }

 
 public static BeanPredicate customApiIdLessThan(Long 		customApiId){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 7);
 }

 
 public static BeanPredicate customApiIdNotEqual(Long customApiId) {
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 1);
 }
 
 public static BeanPredicate customApiIdNotIn(List<Long> 		customApiId){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID", customApiId, 9);
 }

	 
 /**
  * Same operator codes as the CUSTOM_API_ID factories, applied to HTTP_STATUS_CODE.
  */
 public static BeanPredicate httpStatusCodeEqual(Integer httpStatusCode) {
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 0);
 }
 
 public static BeanPredicate httpStatusCodeGreaterThanOrEqual(Integer 		httpStatusCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 4);
 }

 
 public static BeanPredicate httpStatusCodeGreaterThan(Integer 		httpStatusCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 5);
 }

 
 public static BeanPredicate httpStatusCodeIn(List<Integer> 		httpStatusCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 8);
 }

 
 public static BeanPredicate httpStatusCodeLessThanOrEqual(Integer 		httpStatusCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 6);
 }

 
 public static BeanPredicate httpStatusCodeLessThan(Integer 		httpStatusCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 7);
 }

 
 public static BeanPredicate httpStatusCodeNotEqual(Integer httpStatusCode) {
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 1);
 }
 
 public static BeanPredicate httpStatusCodeNotIn(List<Integer> 		httpStatusCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "HTTP_STATUS_CODE", httpStatusCode, 9);
 }

	 
 /**
  * Same codes again for CUSTOM_RESPONSE_CODE; the three Equal factories are what getPKPredicate
  * combines.
  */
 public static BeanPredicate customResponseCodeEqual(Integer customResponseCode) {
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 0);
 }
 
 public static BeanPredicate customResponseCodeGreaterThanOrEqual(Integer 		customResponseCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 4);
 }

 
 public static BeanPredicate customResponseCodeGreaterThan(Integer 		customResponseCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 5);
 }

 
 public static BeanPredicate customResponseCodeIn(List<Integer> 		customResponseCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 8);
 }

 
 public static BeanPredicate customResponseCodeLessThanOrEqual(Integer 		customResponseCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 6);
 }

 
 public static BeanPredicate customResponseCodeLessThan(Integer 		customResponseCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 7);
 }

 
 public static BeanPredicate customResponseCodeNotEqual(Integer customResponseCode) {
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 1);
 }
 
 public static BeanPredicate customResponseCodeNotIn(List<Integer> 		customResponseCode){
 	return new BeanPredicate("Custom_Api_Custom_Response_Codes", "CUSTOM_RESPONSE_CODE", customResponseCode, 9);
 }

	 

	/**
  	 * static method to create Join from Custom_Api_Response to Custom_Api_Custom_Response_Codes on CUSTOM_API_ID. 
	 */
	 public static Join getCustomApiIdJoin(int joinType)
	{
		String[] baseColumns   = {"CUSTOM_API_ID"} ;
		String[] refColumns    = {"CUSTOM_API_ID"} ;
		// Custom_Api_Response is the base table and this table the referenced one, joined on
		// CUSTOM_API_ID on both sides; joinType is passed through unchanged.
		Join JOIN = new Join( "Custom_Api_Response","Custom_Api_Custom_Response_Codes", baseColumns, refColumns, joinType );
		return JOIN;
	}
	

	/**
  	 * static method to create Join Reversed from Custom_Api_Custom_Response_Codes  to Custom_Api_Response. 
	 */
	 public static Join getReversedCustomApiIdJoin(int joinType)
	{
		String[] refColumns   = {"CUSTOM_API_ID"} ;
		String[] baseColumns  = {"CUSTOM_API_ID"} ;
		// Same column pair with the tables swapped, so this table becomes the base.
		Join JOIN = new Join( "Custom_Api_Custom_Response_Codes","Custom_Api_Response", baseColumns, refColumns, joinType );
		return JOIN;
	}
	

	/**
  	 * static method to create Join from Custom_Api_Response to Custom_Api_Custom_Response_Codes on CUSTOM_API_ID, using the given table aliases. 
	 */
	 public static Join getCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns   = {"CUSTOM_API_ID"} ;
		String[] refColumns    = {"CUSTOM_API_ID"} ;

		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the plain table name, so a caller may alias one side
		// only.
		if(baseTableAlias !=null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Custom_Api_Response",baseTableAlias);
		} else {
			baseTable = new Table("Custom_Api_Response");
		}
		if(refTableAlias !=null && !refTableAlias.isEmpty()) {
			refTable = new Table("Custom_Api_Custom_Response_Codes",refTableAlias);
		}else {
			refTable = new Table("Custom_Api_Custom_Response_Codes");
		}
		Join JOIN = new Join( baseTable,refTable, baseColumns, refColumns, joinType );
		return JOIN;
	}
	

	/**
  	 * static method to create Join Reversed from Custom_Api_Custom_Response_Codes  to Custom_Api_Response, using the given table aliases. 
	 */
	 public static Join getReversedCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns   = {"CUSTOM_API_ID"} ;
		String[] baseColumns  = {"CUSTOM_API_ID"} ;

		Table baseTable = null;
		Table refTable = null;
		// Here refTableAlias belongs to Custom_Api_Response and baseTableAlias to this table, the
		// reverse of the non-reversed overload.
		if(refTableAlias !=null && !refTableAlias.isEmpty()) {
			refTable = new Table("Custom_Api_Response",refTableAlias);
		} else {
			refTable = new Table("Custom_Api_Response");
		}
		if(baseTableAlias !=null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Custom_Api_Custom_Response_Codes",baseTableAlias);
		}else {
			baseTable = new Table("Custom_Api_Custom_Response_Codes");
		}
		Join JOIN = new Join( baseTable,refTable, baseColumns, refColumns, joinType );
		return JOIN;
	}
}
