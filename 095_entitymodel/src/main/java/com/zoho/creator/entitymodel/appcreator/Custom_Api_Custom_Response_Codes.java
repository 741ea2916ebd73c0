/*
 * Holds one row of the Custom_Api_Custom_Response_Codes table as an in-memory entity with three
 * nullable column values. Two of them, CUSTOM_API_ID and CUSTOM_RESPONSE_CODE, form a composite
 * primary key, and the nested key class, equals and hashCode identify a record by those two alone.
 * Values come in through the update methods from a persistence Row or an EntityRow.
 * updateRelations then uses the shared parent data set to find and link the Custom_Api_Response
 * entity with the same CUSTOM_API_ID. Static factories build BeanPredicate filters with the
 * operator codes that evaluate handles, plus Criteria and Join objects for queries, and
 * writeExternal/readExternal carry only the three column values.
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

/*
 * It holds the data for Custom_Api_Custom_Response_Codes.
 */
public class Custom_Api_Custom_Response_Codes  implements Entity,Externalizable
{
	
	static final long serialVersionUID=		1602438359L;
	/**
	 * Cached hash; -1 means not yet computed, and every constructor sets it back to -1 so a fresh
	 * or copied object computes its own.
	 */
	private int hashCode =							-1;
	/**
	 * Data set this entity belongs to; updateRelations reads it to resolve the foreign key, so it
	 * must be set before that call whenever customApiId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public Custom_Api_Custom_Response_Codes(){
		hashCode = -1;
	}
	
	public Custom_Api_Custom_Response_Codes(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three column values only; the linked customApiIdBean is not copied, so a copy
	 * needs updateRelations against its new data set to be linked again.
	 */
	public Custom_Api_Custom_Response_Codes(EntityDataSet parentDataSet,Custom_Api_Custom_Response_Codes e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.customApiId =                                         e.getCustomApiId();
		this.customResponseCode =                                  e.getCustomResponseCode();
		this.httpStatusCode =                                      e.getHttpStatusCode();
	}
	
	
//Create EntityKey
	public static class CustomApiCustomResponseCodesEntityKey implements Entity.EntityKey
			{
		/**
		 * Computed once in the constructor with the same formula as the entity's hashCode, so a
		 * key and an entity with equal key values hash alike.
		 */
		private final int hashcode;
		private final long customApiId;
		private final int customResponseCode;

		/**
		 * Expects exactly two values, in the pkColumns order: a Long and then an Integer. The
		 * casts unbox them, so a null throws NullPointerException and a wrong wrapper type throws
		 * ClassCastException.
		 */
		protected CustomApiCustomResponseCodesEntityKey(Object ... pkColArray){
			if(pkColArray.length !=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.customApiId =                                          (long)pkColArray[0];
			this.customResponseCode =                                   (int)pkColArray[1];
			// Starts at -1 and adds each part's hash; for customApiId 5 and customResponseCode 200
			// this gives -1 + 5 + 200 = 204.
			int hashInt = -1;
			hashInt += Long.hashCode(customApiId);
			hashInt += Integer.hashCode(customResponseCode);
			this.hashcode = hashInt;
		}
		
		/**
		 * Same hash formula as the varargs constructor, but it takes primitives and so cannot
		 * receive nulls.
		 */
		public CustomApiCustomResponseCodesEntityKey(long customApiId,int customResponseCode){
			this.customApiId =                                          customApiId;
			this.customResponseCode =                                   customResponseCode;
			int hashInt = -1;
			hashInt += Long.hashCode(customApiId);
			hashInt += Integer.hashCode(customResponseCode);
			this.hashcode = hashInt;
		}
		
		/**
		 * Two keys are equal when both key values match; identity and type are checked first so a
		 * foreign object never reaches the cast.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(object instanceof CustomApiCustomResponseCodesEntityKey == false){
				return false;
			}
			CustomApiCustomResponseCodesEntityKey passedEntityKey = (CustomApiCustomResponseCodesEntityKey)object;
			if(this.customApiId !=                                           passedEntityKey.customApiId)
			{
				return false;
			}
			if(this.customResponseCode !=                                    passedEntityKey.customResponseCode)
			{
				return false;
			}
			return true;
		}

		public int hashCode(){
			return hashcode;
		}
		
		
		
		/**
		 * Renders the key as [customApiId,customResponseCode], for example [5,200].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(customApiId);
			sb.append(comma);
			sb.append(customResponseCode);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the result carries the column values and the given
	 * data set but no linked bean.
	 */
	public Entity getCopy(EntityDataSet copyParentDataSet){
		return new Custom_Api_Custom_Response_Codes(copyParentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Custom_Api_Custom_Response_Codes";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet newParentDataSet){
		parentDataSet = newParentDataSet;
	}
	
	/**
	 * Both key fields must be non-null here, because the key constructor unboxes them.
	 */
	public Entity.EntityKey getPrimaryKey(){
		
		Object[] pkValues = {                                          customApiId,
		                                                                    customResponseCode,
		};

		return new CustomApiCustomResponseCodesEntityKey(pkValues);
	}
	
	/**
	 * Sets only the two key columns, which is enough for the row to identify the record but
	 * carries no HTTP_STATUS_CODE.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Custom_Api_Custom_Response_Codes");
		row.set("CUSTOM_API_ID",                                      customApiId);
		row.set("CUSTOM_RESPONSE_CODE",                               customResponseCode);
		return row;
	}
	
	/**
	 * ANDs one criterion per key column, each with code 0, the same code that the equality
	 * predicates in this class use.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		
		Column CUSTOM_API_IDColumn = new Column("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID");
		pkCriteria = new Criteria(CUSTOM_API_IDColumn,customApiId,0);
		
		Column CUSTOM_RESPONSE_CODEColumn = new Column("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE");
		pkCriteria = pkCriteria.and(new Criteria(CUSTOM_RESPONSE_CODEColumn,customResponseCode,0));
		return pkCriteria;
	}
	
	// The fixed Primary Key columns for the table

	private static String[] pkColumns = {                                          "CUSTOM_API_ID",
		                                                                                 "CUSTOM_RESPONSE_CODE",
	};

	// The column values for the table.	
	private                                                                      Long customApiId;
	private                                                                      Integer customResponseCode;
	private                                                                      Integer httpStatusCode;
// relations
	private Custom_Api_Response customApiIdBean;

	/**
	 * Returns the shared static array, not a copy, so a caller writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		
		return                                                                                     pkColumns;
		}

	/**
	 * True only if every given name is in pkColumns; for example ("CUSTOM_API_ID") gives true,
	 * while ("CUSTOM_API_ID","HTTP_STATUS_CODE") gives false. With no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for(int i = 0; i<keys.length; i++){
			if(ArrayUtils.contains(pkColumns, keys[i])==false){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a database column name to its getter; any other name, including null, yields null.
	 */
	public Object get(String resolveName){
		if("CUSTOM_API_ID".equals(resolveName)){
			return getCustomApiId();
		}
		else if("CUSTOM_RESPONSE_CODE".equals(resolveName)){
			return getCustomResponseCode();
		}
		else if("HTTP_STATUS_CODE".equals(resolveName)){
			return getHttpStatusCode();
		}
		else
			return null;
	}
	
	
	
	public void setCustomApiId(Long customApiId){
		this.customApiId=customApiId;
	}
	
	public Long getCustomApiId(){
		return customApiId;
	}
	
	
	
	public void setCustomResponseCode(Integer customResponseCode){
		this.customResponseCode=customResponseCode;
	}
	
	public Integer getCustomResponseCode(){
		return customResponseCode;
	}
	
	
	
	public void setHttpStatusCode(Integer httpStatusCode){
		this.httpStatusCode=httpStatusCode;
	}
	
	public Integer getHttpStatusCode(){
		return httpStatusCode;
	}
	
	
	public void setCustomApiIdBean(Custom_Api_Response customApiIdBean){
		this.customApiIdBean=customApiIdBean;
	}

	public Custom_Api_Response getCustomApiIdBean(){
		return customApiIdBean;
	}
	
	/**
	 * Combines the two key equality predicates into one that requires both to hold.
	 */
	public static  Predicate getPKPredicate(Long customApiId,Integer customResponseCode){
		return PredicateUtils.allPredicate(new Predicate[]{
			customApiIdEqual(customApiId),
			customResponseCodeEqual(customResponseCode),
		});
	}
	
	/*
	 * Updates the entity object with the value given in Row
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the entity unchanged.
		if(row==null){
			return;
		}
		// The row's original table name must match exactly; a row from another table throws before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten from the row, and each cast throws ClassCastException
		// if the row holds a different wrapper type. The cached hashCode is not reset here.
		setCustomApiId((Long)row.get("CUSTOM_API_ID"));
		setCustomResponseCode((Integer)row.get("CUSTOM_RESPONSE_CODE"));
		setHttpStatusCode((Integer)row.get("HTTP_STATUS_CODE"));
	
	}
	
	/*
	 * Updates the entity object with the value given in EntityRow
	 */
	public void update(EntityRow row) throws SQLException{
		// A null row is ignored and leaves the entity unchanged.
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column positions 0, 1 and 2 stand for CUSTOM_API_ID, CUSTOM_RESPONSE_CODE and
		// HTTP_STATUS_CODE, in that fixed order.
		if(row.allColumnValuesPresent()){
		
			setCustomApiId((Long)row.get(0));
			setCustomResponseCode((Integer)row.get(1));
			setHttpStatusCode((Integer)row.get(2));
		}
		else{
		
			// Partial row: only columns the row reports as present are written, so absent columns
			// keep their current values instead of becoming null.
			if(row.isColumnValuePresent(0)){
				setCustomApiId((Long)row.get(0));
					}
			if(row.isColumnValuePresent(1)){
				setCustomResponseCode((Integer)row.get(1));
					}
			if(row.isColumnValuePresent(2)){
				setHttpStatusCode((Integer)row.get(2));
					}
		}
	}
	
	
	/*
	 * updates the relation data for foreign key and lookup relations in the bean.
	 */
	public void updateRelations(){
	
		// Stays null when customApiId is null or no matching entity is found, and in that case any
		// previously linked bean is left as it was.
		Custom_Api_Response customApiCustomResponseCodesFkEntity = null;
		if(customApiId !=                                              null)
		{
			// If CUSTOM_API_ID alone is the primary key of Custom_Api_Response, the lookup uses
			// that table's key. Otherwise it falls back to searching the data set with an equality
			// predicate on the column.
			if(Custom_Api_Response.isPrimaryKey(
							                                                "CUSTOM_API_ID")){
	               				Custom_Api_Response.CustomApiResponseEntityKey key = new Custom_Api_Response.CustomApiResponseEntityKey(customApiId);
				customApiCustomResponseCodesFkEntity = (Custom_Api_Response)parentDataSet.getEntity("Custom_Api_Response",key);
			}
			else{
				BeanPredicate customApiCustomResponseCodesFkPredicate =  Custom_Api_Response.customApiIdEqual(customApiId);
				customApiCustomResponseCodesFkEntity = (Custom_Api_Response)parentDataSet.getEntity(customApiCustomResponseCodesFkPredicate);
			}
		}
		// When a parent is found, the bean is linked and the data set's relation index records
		// this entity under CUSTOM_API_ID.
		if(customApiCustomResponseCodesFkEntity != null){
			setCustomApiIdBean((Custom_Api_Response)customApiCustomResponseCodesFkEntity);
			parentDataSet.updateRelationIndex(customApiCustomResponseCodesFkEntity,this,"CUSTOM_API_ID");
		}
	}

	/* 
	 * Evaluates the entity object in memory according to this predicate
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// The operator codes match the factory methods below: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code returns false.
		if("CUSTOM_API_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCustomApiId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCustomApiId(),value);
				case 4:
					// The range operators cast the value to Long, so a value of another type
					// throws ClassCastException; codes 8 and 9 expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCustomApiId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCustomApiId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getCustomApiId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCustomApiId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("CUSTOM_RESPONSE_CODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCustomResponseCode(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCustomResponseCode(),value);
				case 4:
					// Range comparisons on this column cast the value to Integer, so the value's
					// type must match the column.
					return BeanPredicateUtil.greaterThanOrEqual(getCustomResponseCode(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCustomResponseCode(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCustomResponseCode(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCustomResponseCode(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getCustomResponseCode(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCustomResponseCode(),(Collection)value);
				default:
					return false;
			}
		}
		else if("HTTP_STATUS_CODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getHttpStatusCode(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getHttpStatusCode(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getHttpStatusCode(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getHttpStatusCode(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getHttpStatusCode(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getHttpStatusCode(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getHttpStatusCode(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getHttpStatusCode(),(Collection)value);
				default:
					return false;
			}
		}
		// A column name outside the three known ones never matches.
		return false;
	}

	/**
	 * Equality uses only the two key fields, so records that differ only in httpStatusCode compare
	 * equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(object instanceof Custom_Api_Custom_Response_Codes == false){
			return false;
		}
			Custom_Api_Custom_Response_Codes passedCustom_Api_Custom_Response_Codes = (Custom_Api_Custom_Response_Codes)object;
		// Each key field is compared null-safely: both null counts as a match, exactly one null is
		// a mismatch, and otherwise the values' equals decides.
		boolean isPassedCustomApiIdNull = passedCustom_Api_Custom_Response_Codes.getCustomApiId() == null;
		boolean isThisCustomApiIdNull = customApiId == null;
		if(!isPassedCustomApiIdNull && !isThisCustomApiIdNull){
			if(!(passedCustom_Api_Custom_Response_Codes.getCustomApiId().equals(customApiId)))
			{
				return false;
			}
		}
		else{
			if(isPassedCustomApiIdNull != isThisCustomApiIdNull){
				return false;
			}
		}
		boolean isPassedCustomResponseCodeNull = passedCustom_Api_Custom_Response_Codes.getCustomResponseCode() == null;
		boolean isThisCustomResponseCodeNull = customResponseCode == null;
		if(!isPassedCustomResponseCodeNull && !isThisCustomResponseCodeNull){
			if(!(passedCustom_Api_Custom_Response_Codes.getCustomResponseCode().equals(customResponseCode)))
			{
				return false;
			}
		}
		else{
			if(isPassedCustomResponseCodeNull != isThisCustomResponseCodeNull){
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the same formula as the key class; for customApiId 5 and customResponseCode 200 the
	 * result is 204.
	 */
	public int hashCode(){
	
		// Computed only while the cache still holds -1. Setters do not reset the cache, so key
		// values changed after the first call are not reflected in it.
		if(hashCode == -1){
			if(customApiId != null)
			{
				hashCode += customApiId.hashCode();
			}
			if(customResponseCode != null)
			{
				hashCode += customResponseCode.hashCode();
			}
		}
		return hashCode;
	}

	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CUSTOM_API_ID");
		sb.append(equal);
		sb.append(getCustomApiId());
		sb.append(comma);
		sb.append("CUSTOM_RESPONSE_CODE");
		sb.append(equal);
		sb.append(getCustomResponseCode());
		sb.append(comma);
		sb.append("HTTP_STATUS_CODE");
		sb.append(equal);
		sb.append(getHttpStatusCode());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order customApiId, customResponseCode, httpStatusCode. The parent data set, linked
	 * bean and cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(customApiId == null){
		out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeLong(customApiId);
		}
		if(customResponseCode == null){
		out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeInt(customResponseCode);
		}
		if(httpStatusCode == null){
		out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeInt(httpStatusCode);
		}
	}
	
	/**
	 * Reads the fields in the same order writeExternal writes them, so the two methods must change
	 * together.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows; after a 'p' marker the field
		// keeps whatever value it already held.
		if(in.readByte() != 'p'){
			customApiId =                                                  in.readLong();
		}
		if(in.readByte() != 'p'){
			customResponseCode =                                           in.readInt();
		}
		if(in.readByte() != 'p'){
			httpStatusCode =                                               in.readInt();
		}
	}
	
	/**
	 * Operator code 0 is the equality case in evaluate; the factories below use 4, 5, 8, 6, 7, 1
	 * and 9 for their comparisons, matching evaluate's switch.
	 */
	public static BeanPredicate customApiIdEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId,0);
	}

	public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId,4);
	}

	public static BeanPredicate customApiIdGreaterThan(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId,5);
	}

	/**
	 * Takes a list of values and uses code 8, which evaluate checks as membership in a Collection.
	 */
	public static BeanPredicate customApiIdIn( List<Long> customApiId )
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId, 8 );
	}

	public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId,6);
	}

	public static BeanPredicate customApiIdLessThan(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId,7);
	}

	public static BeanPredicate customApiIdNotEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId,1);
	}

	public static BeanPredicate customApiIdNotIn( List<Long> customApiId )
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_API_ID",customApiId, 9 );
	}

	public static BeanPredicate customResponseCodeEqual(Integer customResponseCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode,0);
	}

	public static BeanPredicate customResponseCodeGreaterThanOrEqual(Integer customResponseCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode,4);
	}

	public static BeanPredicate customResponseCodeGreaterThan(Integer customResponseCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode,5);
	}

	public static BeanPredicate customResponseCodeIn( List<Integer> customResponseCode )
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode, 8 );
	}

	public static BeanPredicate customResponseCodeLessThanOrEqual(Integer customResponseCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode,6);
	}

	public static BeanPredicate customResponseCodeLessThan(Integer customResponseCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode,7);
	}

	public static BeanPredicate customResponseCodeNotEqual(Integer customResponseCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode,1);
	}

	public static BeanPredicate customResponseCodeNotIn( List<Integer> customResponseCode )
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","CUSTOM_RESPONSE_CODE",customResponseCode, 9 );
	}

	public static BeanPredicate httpStatusCodeEqual(Integer httpStatusCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode,0);
	}

	public static BeanPredicate httpStatusCodeGreaterThanOrEqual(Integer httpStatusCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode,4);
	}

	public static BeanPredicate httpStatusCodeGreaterThan(Integer httpStatusCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode,5);
	}

	public static BeanPredicate httpStatusCodeIn( List<Integer> httpStatusCode )
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode, 8 );
	}

	public static BeanPredicate httpStatusCodeLessThanOrEqual(Integer httpStatusCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode,6);
	}

	public static BeanPredicate httpStatusCodeLessThan(Integer httpStatusCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode,7);
	}

	public static BeanPredicate httpStatusCodeNotEqual(Integer httpStatusCode)
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode,1);
	}

	public static BeanPredicate httpStatusCodeNotIn( List<Integer> httpStatusCode )
	{
		return new BeanPredicate("Custom_Api_Custom_Response_Codes","HTTP_STATUS_CODE",httpStatusCode, 9 );
	}

	/**
	 * Joins Custom_Api_Response as the base table to this table on CUSTOM_API_ID, with the join
	 * type passed through unchanged.
	 */
	public static Join getCustomApiIdJoin(int joinType){
		String[] baseColumns = new String[]{"CUSTOM_API_ID"};
		String[] refColumns = new String[]{"CUSTOM_API_ID"};
		Join join= new Join("Custom_Api_Response","Custom_Api_Custom_Response_Codes",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Same column pairing as getCustomApiIdJoin, but with this table as the base and
	 * Custom_Api_Response as the referenced table.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType){
		String[] refColumns = new String[]{"CUSTOM_API_ID"};
		String[] baseColumns = new String[]{"CUSTOM_API_ID"};
		Join join= new Join("Custom_Api_Custom_Response_Codes","Custom_Api_Response",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Aliased form of getCustomApiIdJoin; a null or empty alias leaves that table unaliased.
	 */
	public static Join getCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"CUSTOM_API_ID"};
		String[] refColumns = new String[]{"CUSTOM_API_ID"};
		Table baseTable=null;
		// An empty alias is treated like null, so no Table is ever created with an empty alias.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Custom_Api_Response",baseTableAlias);
		}
		else{
			baseTable=new Table("Custom_Api_Response");
		}
		Table refTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Custom_Api_Custom_Response_Codes",refTableAlias);
		}
		else{
			refTable=new Table("Custom_Api_Custom_Response_Codes");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Aliased form of the reversed join; baseTableAlias applies to this table and refTableAlias
	 * applies to Custom_Api_Response.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"CUSTOM_API_ID"};
		String[] baseColumns = new String[]{"CUSTOM_API_ID"};
		Table refTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Custom_Api_Response",refTableAlias);
		}
		else{
			refTable=new Table("Custom_Api_Response");
		}
		Table baseTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Custom_Api_Custom_Response_Codes",baseTableAlias);
		}
		else{
			baseTable=new Table("Custom_Api_Custom_Response_Codes");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
