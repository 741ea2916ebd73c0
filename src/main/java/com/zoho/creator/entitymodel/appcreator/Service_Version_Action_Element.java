/*
 * Maps one row of the Service_Version_Action_Element table onto a bean with six nullable column
 * fields, keyed by ACTION_ELEMENT_ID, and supplies the query pieces the persistence layer needs
 * around it. Values come in through the two update methods (from a Row or an EntityRow) or through
 * readExternal. They go out through get, toString and writeExternal. The evaluate method and the
 * static BeanPredicate factories share one set of numeric comparator codes. Once the fields are
 * loaded, updateRelations uses the owning EntityDataSet to resolve ACTION_ID to an
 * Integration_Service_Action and PARENT_ACTION_ELEMENT_ID to another element of this same table,
 * and caches both as beans. The static Join builders describe those two links for queries, each in
 * both directions and with optional table aliases; equality and hashing look only at
 * ACTION_ELEMENT_ID.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Because the class is Externalizable, deserialization goes through the public no-argument
 * constructor and then readExternal. parentDataSet and the two cached beans are not in the stream,
 * so they come back null.
 */
public class Service_Version_Action_Element implements Entity,Externalizable {
	/**
	 * Java checks this value against the stream's class descriptor when deserializing, so changing
	 * it makes previously written instances unreadable.
	 */
	static final long serialVersionUID = 897177016L;
	/**
	 * Owning data set. updateRelations looks related entities up here, so it must be set before
	 * that call whenever a foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, where -1 means not computed yet; hashCode explains when the cache is filled.
	 */
	private int hashCode = -1;

	/**
	 * Used by Externalizable deserialization; leaves every field null, parentDataSet included.
	 */
	public Service_Version_Action_Element() {
		this.hashCode = -1;
	}
    /**
     * Binds the data set but sets no columns; values arrive later through update, readExternal or
     * the setters.
     */
    public Service_Version_Action_Element(final EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copy constructor behind getCopy. It copies the six column values but not actionIdBean or
	 * parentActionElementIdBean, so the copy needs its own updateRelations call against the new
	 * data set. Its hash cache starts over at -1.
	 */
	public Service_Version_Action_Element(final EntityDataSet parentDataSet,final Service_Version_Action_Element Service_Version_Action_ElementObj) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
    	this.actionElementId = Service_Version_Action_ElementObj.getActionElementId();
    	this.actionId = Service_Version_Action_ElementObj.getActionId();
    	this.name = Service_Version_Action_ElementObj.getName();
    	this.type = Service_Version_Action_ElementObj.getType();
    	this.parentActionElementId = Service_Version_Action_ElementObj.getParentActionElementId();
    	this.sequenceNumber = Service_Version_Action_ElementObj.getSequenceNumber();
	}
	/**
	 * Immutable lookup key for the table's single primary-key column, used by getPrimaryKey and by
	 * the key-based lookups in updateRelations.
	 */
	public static class ServiceVersionActionElementEntityKey implements Entity.EntityKey {
		private final long actionElementId;
		private final int hashCode;

	/**
	 * Takes a primitive long, so a null Long passed in is unboxed and throws NullPointerException.
	 * The hash is fixed here by Long.hashCode, which XORs the high 32 bits into the low ones: 5
	 * hashes to 5, and 4294967297 (2^32 + 1) hashes to 0.
	 */
	public ServiceVersionActionElementEntityKey(long actionElementId) {
		   this.actionElementId = actionElementId;
		   this.hashCode = Long.hashCode(actionElementId);
		}
		/**
		 * Uses getClass rather than instanceof, so only keys of exactly this class can match; two
		 * such keys are equal when their ids are equal.
		 */
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || getClass()!=object.getClass()) {
				return false;
			} else {
			  final ServiceVersionActionElementEntityKey passedEntityKey = (ServiceVersionActionElementEntityKey)object;
			  if(this.actionElementId != passedEntityKey.actionElementId) {
					return false;
				}
				return true;
			}
		}
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		/**
		 * Renders the id in brackets, for example [5].
		 */
		@Override
		public String toString() {
		  return "["+this.actionElementId+"]";
		}
	}
			/**
			 * Returns a fresh instance bound to the given data set; the copy constructor shows
			 * what is carried over.
			 */
			@Override
			public Entity getCopy(EntityDataSet parentDataSet) {
				  return new Service_Version_Action_Element(parentDataSet,this);
			}
			@Override
			public String getTableNameInDataBase() {
			    return "Service_Version_Action_Element";
			}
			@Override
			public EntityDataSet getParentDataSet() {
                return this.parentDataSet;
			}	
			@Override
			public void setParentDataSet(EntityDataSet parentDataSet) {
			 this.parentDataSet = parentDataSet;	
			}
			/**
			 * Unboxes actionElementId into the key's long constructor, so this throws
			 * NullPointerException while the id is still null.
			 */
			@Override
			public EntityKey getPrimaryKey() {
			    return new ServiceVersionActionElementEntityKey(actionElementId);
			}
			/**
			 * Builds a row that holds only the primary-key column, enough to identify the record
			 * without carrying its other columns.
			 */
			@Override
			public Row getRowWithPK() {
			  Row rowObj = new Row("Service_Version_Action_Element");
			  rowObj.set("ACTION_ELEMENT_ID",this.actionElementId);
			  return rowObj;
			}
			/**
			 * Matches on ACTION_ELEMENT_ID with comparator code 0, the equality code that evaluate
			 * and actionElementIdEqual also use.
			 */
			@Override
			public Criteria getPrimaryKeyCriteria() {
			    Criteria pkCriteria = null;
			 Column ACTION_ELEMENT_IDColumn = new Column("Service_Version_Action_Element","ACTION_ELEMENT_ID");
            pkCriteria = new Criteria(ACTION_ELEMENT_IDColumn,this.actionElementId,0);
			
				return pkCriteria;
			}
			/**
			 * The primary key is this one column; isPrimaryKey and the self-relation lookup in
			 * updateRelations both read it.
			 */
			private final static String[] pkColumns = {"ACTION_ELEMENT_ID" };
			/**
			 * The six column fields below are nullable wrappers. Null means no value and
			 * round-trips through writeExternal as the null marker.
			 */
			private Long actionElementId;
			private Long actionId;
			private String name;
			private Integer type;
			private Long parentActionElementId;
			private Integer sequenceNumber;
			/**
			 * Resolved related objects, filled only by updateRelations or the setters. update, the
			 * copy constructor and serialization leave them alone.
			 */
			private Integration_Service_Action actionIdBean;
			private Service_Version_Action_Element parentActionElementIdBean;
		public static String[] getPKColumnDetails() {
			return pkColumns;
		}
		/**
		 * Returns true only when every name given is a key column. With one key column,
		 * isPrimaryKey("ACTION_ELEMENT_ID") is true and isPrimaryKey("ACTION_ELEMENT_ID", "NAME")
		 * is false. A call with no names is true because the loop never runs.
		 */
		public static boolean isPrimaryKey(String... columns) {
	        for(int i=0;i<columns.length; i++) {
	            if(!ArrayUtils.contains(pkColumns, columns[i])){
	                    return false;
				}
			}
			return true;
		}
	/**
	 * Looks a value up by database column name with an exact, case-sensitive match. An unknown
	 * name returns null, the same as a column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
			if("ACTION_ELEMENT_ID".equals(columnName))
			{
				return this.getActionElementId();
			}
			if("ACTION_ID".equals(columnName))
			{
				return this.getActionId();
			}
			if("NAME".equals(columnName))
			{
				return this.getName();
			}
			if("TYPE".equals(columnName))
			{
				return this.getType();
			}
			if("PARENT_ACTION_ELEMENT_ID".equals(columnName))
			{
				return this.getParentActionElementId();
			}
			if("SEQUENCE_NUMBER".equals(columnName))
			{
				return this.getSequenceNumber();
			}
		return null;
	}


				public void setActionElementId(final Long actionElementId) {
					this.actionElementId = actionElementId;
					}
				public Long getActionElementId() {
					return this.actionElementId;
				}




				public void setActionId(final Long actionId) {
					this.actionId = actionId;
					}
				public Long getActionId() {
					return this.actionId;
				}




				public void setName(final String name) {
					this.name = name;
					}
				public String getName() {
					return this.name;
				}




				public void setType(final Integer type) {
					this.type = type;
					}
				public Integer getType() {
					return this.type;
				}




				public void setParentActionElementId(final Long parentActionElementId) {
					this.parentActionElementId = parentActionElementId;
					}
				public Long getParentActionElementId() {
					return this.parentActionElementId;
				}




				public void setSequenceNumber(final Integer sequenceNumber) {
					this.sequenceNumber = sequenceNumber;
					}
				public Integer getSequenceNumber() {
					return this.sequenceNumber;
				}

 /**
  * Set by updateRelations when the referenced Integration_Service_Action is found; the setter does
  * not check it against actionId.
  */
 public void setActionIdBean(final Integration_Service_Action actionIdBeanObj) {
this.actionIdBean = actionIdBeanObj;
}
public Integration_Service_Action getActionIdBean() {
return this.actionIdBean;
}
 public void setParentActionElementIdBean(final Service_Version_Action_Element parentActionElementIdBeanObj) {
this.parentActionElementIdBean = parentActionElementIdBeanObj;
}
public Service_Version_Action_Element getParentActionElementIdBean() {
return this.parentActionElementIdBean;
}
	/**
	 * Wraps the single ACTION_ELEMENT_ID equality predicate in an all-of predicate, so it holds
	 * exactly when actionElementIdEqual(actionElementId) holds.
	 */
	public static Predicate getPKPredicate(final Long actionElementId) {
	        return PredicateUtils.allPredicate(new Predicate[]{actionElementIdEqual(actionElementId)});
		}
	
	/**
	 * Loads all six columns by name from a persistence Row. A null row is a no-op and a row from
	 * another table throws IllegalArgumentException. Each value is cast to the field's wrapper
	 * type, so a column of another type throws ClassCastException. Every field is overwritten,
	 * with null too, and the cached beans are not refreshed.
	 */
	@Override
	public void update(final Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null){
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
				setActionElementId((Long)row.get("ACTION_ELEMENT_ID"));
				setActionId((Long)row.get("ACTION_ID"));
				setName((String)row.get("NAME"));
				setType((Integer)row.get("TYPE"));
				setParentActionElementId((Long)row.get("PARENT_ACTION_ELEMENT_ID"));
				setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		}


	/**
	 * Loads columns by position. Indices 0 to 5 follow the order ACTION_ELEMENT_ID, ACTION_ID,
	 * NAME, TYPE, PARENT_ACTION_ELEMENT_ID, SEQUENCE_NUMBER, and reordering either side breaks the
	 * mapping. A mismatched table throws IllegalArgumentException even though the method declares
	 * SQLException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path when the row carries all six values: every field is assigned, nulls included.
		if(row.allColumnValuesPresent()){
		setActionElementId(((Long)row.get(0)));
		setActionId(((Long)row.get(1)));
		setName(((String)row.get(2)));
		setType(((Integer)row.get(3)));
		setParentActionElementId(((Long)row.get(4)));
		setSequenceNumber(((Integer)row.get(5)));
		return;
		}
		// Partial row: only the positions marked present are applied, and the rest keep their
		// current values. For example, a row holding only positions 2 and 5 changes NAME and
		// SEQUENCE_NUMBER and leaves both ids alone.
		if(row.isColumnValuePresent(0)){
			setActionElementId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setActionId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			setName((String)row.get(2));
		}
		if(row.isColumnValuePresent(3)){
			setType((Integer)row.get(3));
		}
		if(row.isColumnValuePresent(4)){
			setParentActionElementId((Long)row.get(4));
		}
		if(row.isColumnValuePresent(5)){
			setSequenceNumber((Integer)row.get(5));
		}
	}
	/**
	 * Resolves the two foreign keys against parentDataSet and records each link with
	 * updateRelationIndex. Call it after the column fields are loaded, and make sure parentDataSet
	 * is non-null whenever either foreign key is non-null. When a key is null, or its target is
	 * not in the data set, the matching bean keeps what it held before.
	 */
	@Override
	public void updateRelations() {
			Integration_Service_Action serviceVersionActionElementFk1Entity = null;
		if(this.actionId != null){
		{
		// If SERVICE_ACTION_ID is the whole primary key of Integration_Service_Action, the target
		// is fetched by key. Otherwise a predicate on SERVICE_ACTION_ID searches the data set.
		if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID"))
		{
    	  Integration_Service_Action.IntegrationServiceActionEntityKey  integrationServiceActionIdentifier = new Integration_Service_Action.IntegrationServiceActionEntityKey(this.actionId);
    	  serviceVersionActionElementFk1Entity = (Integration_Service_Action) this.parentDataSet.getEntity("Integration_Service_Action", integrationServiceActionIdentifier);
		}
		else
		{
		  BeanPredicate serviceVersionActionElementFk1Predicate = Integration_Service_Action.serviceActionIdEqual(this.actionId);
		  serviceVersionActionElementFk1Entity = (Integration_Service_Action) this.parentDataSet.getEntity(serviceVersionActionElementFk1Predicate);
		}
		}
		}
		if(serviceVersionActionElementFk1Entity != null)
		{
		setActionIdBean(serviceVersionActionElementFk1Entity);
		// Hands the target, this element and the linking column name to the data set's relation
		// index.
		this.parentDataSet.updateRelationIndex(serviceVersionActionElementFk1Entity, this,"ACTION_ID");
		}
			Service_Version_Action_Element serviceVersionActionElementFk2Entity = null;
		if(this.parentActionElementId != null){
		{
		// pkColumns holds ACTION_ELEMENT_ID, so this test passes and the parent is fetched by key.
		// The predicate branch mirrors the one used for ACTION_ID.
		if(isPrimaryKey("ACTION_ELEMENT_ID"))
		{
    	  ServiceVersionActionElementEntityKey  serviceVersionActionElementIdentifier = new ServiceVersionActionElementEntityKey(this.parentActionElementId);
    	  serviceVersionActionElementFk2Entity = (Service_Version_Action_Element) this.parentDataSet.getEntity("Service_Version_Action_Element", serviceVersionActionElementIdentifier);
		}
		else
		{
		  BeanPredicate serviceVersionActionElementFk2Predicate = Service_Version_Action_Element.actionElementIdEqual(this.parentActionElementId);
		  serviceVersionActionElementFk2Entity = (Service_Version_Action_Element) this.parentDataSet.getEntity(serviceVersionActionElementFk2Predicate);
		}
		}
		}
		if(serviceVersionActionElementFk2Entity != null)
		{
		setParentActionElementIdBean(serviceVersionActionElementFk2Entity);
		// Same registration as for ACTION_ID, under the PARENT_ACTION_ELEMENT_ID column.
		this.parentDataSet.updateRelationIndex(serviceVersionActionElementFk2Entity, this,"PARENT_ACTION_ELEMENT_ID");
		}
	}	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName,Object column_value,int comparator) {
		// Codes 0 and 1 pass column_value uncast. Codes 4 to 7 cast it to the column's wrapper
		// type and codes 8 and 9 cast it to a Collection, so a value of the wrong type throws
		// ClassCastException. Any other code, or an unknown column, falls through to false:
		// evaluate("ACTION_ID", "x", 10) returns false instead of failing.
		if("ACTION_ELEMENT_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getActionElementId(),column_value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionElementId(),column_value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionElementId(),((Long)column_value));
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionElementId(),((Long)column_value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionElementId(),((Long)column_value));
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionElementId(),((Long)column_value));
				case 8:
					return BeanPredicateUtil.in(this.getActionElementId(),((Collection)column_value));
				case 9:
					return BeanPredicateUtil.notIn(this.getActionElementId(),((Collection)column_value));
				default:
					 break;
			}
		}
		else if("ACTION_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getActionId(),column_value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionId(),column_value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionId(),((Long)column_value));
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionId(),((Long)column_value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionId(),((Long)column_value));
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionId(),((Long)column_value));
				case 8:
					return BeanPredicateUtil.in(this.getActionId(),((Collection)column_value));
				case 9:
					return BeanPredicateUtil.notIn(this.getActionId(),((Collection)column_value));
				default:
					 break;
			}
		}
		else if("NAME".equals(columnName)) {
			// NAME is the only column that also accepts the text codes 10 to 13; its range codes 4
			// to 7 cast column_value to String.
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getName(),column_value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getName(),column_value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getName(),((String)column_value));
				case 5:
					return BeanPredicateUtil.greaterThan(this.getName(),((String)column_value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getName(),((String)column_value));
				case 7:
					return BeanPredicateUtil.lessThan(this.getName(),((String)column_value));
				case 8:
					return BeanPredicateUtil.in(this.getName(),((Collection)column_value));
				case 9:
					return BeanPredicateUtil.notIn(this.getName(),((Collection)column_value));
				case 10:
					return BeanPredicateUtil.startsWith(this.getName(),((String)column_value));
				case 11:
					return BeanPredicateUtil.endsWith(this.getName(),((String)column_value));
				case 12:
					return BeanPredicateUtil.contains(this.getName(),((String)column_value));
				case 13:
					return BeanPredicateUtil.notContains(this.getName(),((String)column_value));
				default:
					 break;
			}
		}
		else if("TYPE".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getType(),column_value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getType(),column_value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(),((Integer)column_value));
				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(),((Integer)column_value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getType(),((Integer)column_value));
				case 7:
					return BeanPredicateUtil.lessThan(this.getType(),((Integer)column_value));
				case 8:
					return BeanPredicateUtil.in(this.getType(),((Collection)column_value));
				case 9:
					return BeanPredicateUtil.notIn(this.getType(),((Collection)column_value));
				default:
					 break;
			}
		}
		else if("PARENT_ACTION_ELEMENT_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getParentActionElementId(),column_value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParentActionElementId(),column_value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParentActionElementId(),((Long)column_value));
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParentActionElementId(),((Long)column_value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParentActionElementId(),((Long)column_value));
				case 7:
					return BeanPredicateUtil.lessThan(this.getParentActionElementId(),((Long)column_value));
				case 8:
					return BeanPredicateUtil.in(this.getParentActionElementId(),((Collection)column_value));
				case 9:
					return BeanPredicateUtil.notIn(this.getParentActionElementId(),((Collection)column_value));
				default:
					 break;
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber(),column_value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),column_value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),((Integer)column_value));
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),((Integer)column_value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),((Integer)column_value));
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),((Integer)column_value));
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(),((Collection)column_value));
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),((Collection)column_value));
				default:
					 break;
			}
		}
		// Reached for an unknown column name or a comparator code the column does not handle.
		return false;
	}
	
	/**
	 * Equality is by ACTION_ELEMENT_ID alone: two elements with the same id are equal whatever
	 * their other columns hold. Two null ids are equal, and a null id never equals a non-null one.
	 * Because the check uses instanceof, subclass instances can compare equal too.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Service_Version_Action_Element))
		{
			return false;
		}
   		Service_Version_Action_Element PassedService_Version_Action_ElementObj = (Service_Version_Action_Element)object;
   		 boolean isPassedActionElementIdNull = PassedService_Version_Action_ElementObj.getActionElementId() == null;
		 boolean isThisActionElementIdNull = this.actionElementId == null;
		if( isPassedActionElementIdNull || isThisActionElementIdNull)
		{
            if(isPassedActionElementIdNull != isThisActionElementIdNull)
            {
				return false;
            }
    	}
		else if(!PassedService_Version_Action_ElementObj.getActionElementId().equals(this.actionElementId))
		{
			return false;
		}
   		return true;
	}

 	/**
 	 * Computed on the first call from the id and then cached: id 5 gives -1 + 5 = 4.
 	 * setActionElementId does not reset the cache, so the hash reflects the id seen at the first
 	 * call. A null id returns -1, which agrees with equals treating two null ids as equal. An id
 	 * whose hash is 0, such as 0L, also yields -1 and is simply recomputed on each call.
 	 */
 	@Override
 	public int hashCode()
  	{
    	if(this.hashCode == -1 && this.actionElementId != null)
    	{
        	this.hashCode += this.actionElementId.hashCode();
     	}
        return this.hashCode;
	}

 	/**
 	 * Produces text such as
 	 * Service_Version_Action_Element={ACTION_ELEMENT_ID=5,ACTION_ID=7,NAME=x,TYPE=1,PARENT_ACTION_ELEMENT_ID=null,SEQUENCE_NUMBER=2},
 	 * with null values printed as null and no comma after the last column.
 	 */
 	@Override
	public String toString() {
        final String equal = "=";
        final String comma = ",";
		StringBuilder resultBuff = new StringBuilder();
		resultBuff.append(this.getTableNameInDataBase()).append(equal);
		resultBuff.append("{");
		resultBuff.append("ACTION_ELEMENT_ID").append(equal).append(this.getActionElementId()).append(comma);
		resultBuff.append("ACTION_ID").append(equal).append(this.getActionId()).append(comma);
		resultBuff.append("NAME").append(equal).append(this.getName()).append(comma);
		resultBuff.append("TYPE").append(equal).append(this.getType()).append(comma);
		resultBuff.append("PARENT_ACTION_ELEMENT_ID").append(equal).append(this.getParentActionElementId()).append(comma);
		resultBuff.append("SEQUENCE_NUMBER").append(equal).append(this.getSequenceNumber());
		resultBuff.append("}");
		return resultBuff.toString();
	}
			// Each field is preceded by a marker byte: 112 for null, 115 for a present value
			@Override
              public void writeExternal(ObjectOutput output)throws IOException {
					// Writes the six columns in a fixed order that readExternal must mirror
					// exactly. Longs take 8 bytes, ints 4, and NAME uses writeUTF's 2-byte length
					// prefix. With every field set and NAME "ab", the record is 9+9+5+5+9+5 = 42
					// bytes; a null field costs only its 1-byte marker.
					if(this.actionElementId == null){
						output.writeByte(112);
					}else{
						output.writeByte(115);
						output.writeLong((long)this.actionElementId);
					}
					if(this.actionId == null){
						output.writeByte(112);
					}else{
						output.writeByte(115);
						output.writeLong((long)this.actionId);
					}
					if(this.name == null){
						output.writeByte(112);
					}else{
						output.writeByte(115);
						// writeUTF throws UTFDataFormatException when NAME's modified UTF-8 form
						// exceeds 65535 bytes.
						output.writeUTF((String)this.name);
					}
					if(this.type == null){
						output.writeByte(112);
					}else{
						output.writeByte(115);
						output.writeInt((int)this.type);
					}
					if(this.parentActionElementId == null){
						output.writeByte(112);
					}else{
						output.writeByte(115);
						output.writeLong((long)this.parentActionElementId);
					}
					if(this.sequenceNumber == null){
						output.writeByte(112);
					}else{
						output.writeByte(115);
						output.writeInt((int)this.sequenceNumber);
					}
			}
			/**
			 * Reads the layout written by writeExternal back in the same order. Any marker other
			 * than 112 is treated as present and its value is read. On 112 the field is left as it
			 * was, which is null on a newly constructed instance.
			 */
			@Override
	              public void readExternal(ObjectInput input)throws IOException, ClassNotFoundException {
			if(!(input.readByte() == 112)){
					this.actionElementId = (Long)input.readLong();
			}
			if(!(input.readByte() == 112)){
					this.actionId = (Long)input.readLong();
			}
			if(!(input.readByte() == 112)){
					this.name = (String)input.readUTF();
			}
			if(!(input.readByte() == 112)){
					this.type = (Integer)input.readInt();
			}
			if(!(input.readByte() == 112)){
					this.parentActionElementId = (Long)input.readLong();
			}
			if(!(input.readByte() == 112)){
					this.sequenceNumber = (Integer)input.readInt();
			}
			}

      /**
       * The factories below build BeanPredicates from the table name, a column name, a value and
       * one of the comparator codes that evaluate uses. The List variants carry codes 8 and 9, and
       * the text variants with codes 10 to 13 exist only for NAME.
       */
      public static BeanPredicate actionElementIdEqual(final Long actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,0);
      }
      public static BeanPredicate actionElementIdGreaterThanOrEqual(final Long actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,4);
      }
      public static BeanPredicate actionElementIdGreaterThan(final Long actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,5);
      }
      public static BeanPredicate actionElementIdIn(final List<Long> actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,8);
      }
      public static BeanPredicate actionElementIdLessThanOrEqual(final Long actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,6);
      }
      public static BeanPredicate actionElementIdLessThan(final Long actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,7);
      }
      public static BeanPredicate actionElementIdNotEqual(final Long actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,1);
      }
      public static BeanPredicate actionElementIdNotIn(final List<Long> actionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ELEMENT_ID",actionElementId,9);
      }
      public static BeanPredicate actionIdEqual(final Long actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,0);
      }
      public static BeanPredicate actionIdGreaterThanOrEqual(final Long actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,4);
      }
      public static BeanPredicate actionIdGreaterThan(final Long actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,5);
      }
      public static BeanPredicate actionIdIn(final List<Long> actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,8);
      }
      public static BeanPredicate actionIdLessThanOrEqual(final Long actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,6);
      }
      public static BeanPredicate actionIdLessThan(final Long actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,7);
      }
      public static BeanPredicate actionIdNotEqual(final Long actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,1);
      }
      public static BeanPredicate actionIdNotIn(final List<Long> actionId) {

      return new BeanPredicate("Service_Version_Action_Element","ACTION_ID",actionId,9);
      }
      public static BeanPredicate nameContains(final String name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,12);
      }
      public static BeanPredicate nameEndsWith(final String name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,11);
      }
      public static BeanPredicate nameNotContains(final String name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,13);
      }
      public static BeanPredicate nameStartsWith(final String name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,10);
      }
      public static BeanPredicate nameEqual(final String name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,0);
      }
      public static BeanPredicate nameIn(final List<String> name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,8);
      }
      public static BeanPredicate nameNotEqual(final String name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,1);
      }
      public static BeanPredicate nameNotIn(final List<String> name) {

      return new BeanPredicate("Service_Version_Action_Element","NAME",name,9);
      }
      public static BeanPredicate typeEqual(final Integer type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,0);
      }
      public static BeanPredicate typeGreaterThanOrEqual(final Integer type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,4);
      }
      public static BeanPredicate typeGreaterThan(final Integer type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,5);
      }
      public static BeanPredicate typeIn(final List<Integer> type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,8);
      }
      public static BeanPredicate typeLessThanOrEqual(final Integer type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,6);
      }
      public static BeanPredicate typeLessThan(final Integer type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,7);
      }
      public static BeanPredicate typeNotEqual(final Integer type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,1);
      }
      public static BeanPredicate typeNotIn(final List<Integer> type) {

      return new BeanPredicate("Service_Version_Action_Element","TYPE",type,9);
      }
      public static BeanPredicate parentActionElementIdEqual(final Long parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,0);
      }
      public static BeanPredicate parentActionElementIdGreaterThanOrEqual(final Long parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,4);
      }
      public static BeanPredicate parentActionElementIdGreaterThan(final Long parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,5);
      }
      public static BeanPredicate parentActionElementIdIn(final List<Long> parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,8);
      }
      public static BeanPredicate parentActionElementIdLessThanOrEqual(final Long parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,6);
      }
      public static BeanPredicate parentActionElementIdLessThan(final Long parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,7);
      }
      public static BeanPredicate parentActionElementIdNotEqual(final Long parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,1);
      }
      public static BeanPredicate parentActionElementIdNotIn(final List<Long> parentActionElementId) {

      return new BeanPredicate("Service_Version_Action_Element","PARENT_ACTION_ELEMENT_ID",parentActionElementId,9);
      }
      public static BeanPredicate sequenceNumberEqual(final Integer sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,0);
      }
      public static BeanPredicate sequenceNumberGreaterThanOrEqual(final Integer sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,4);
      }
      public static BeanPredicate sequenceNumberGreaterThan(final Integer sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,5);
      }
      public static BeanPredicate sequenceNumberIn(final List<Integer> sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,8);
      }
      public static BeanPredicate sequenceNumberLessThanOrEqual(final Integer sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,6);
      }
      public static BeanPredicate sequenceNumberLessThan(final Integer sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,7);
      }
      public static BeanPredicate sequenceNumberNotEqual(final Integer sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,1);
      }
      public static BeanPredicate sequenceNumberNotIn(final List<Integer> sequenceNumber) {

      return new BeanPredicate("Service_Version_Action_Element","SEQUENCE_NUMBER",sequenceNumber,9);
      }
	/**
	 * Join with Integration_Service_Action.SERVICE_ACTION_ID as the base column and this table's
	 * ACTION_ID as the referencing column; join_type is passed through untouched.
	 */
	public static Join getActionIdJoin(int join_type) { 
		final String[] baseColumns = {"SERVICE_ACTION_ID"};
		final String[] refColumns = {"ACTION_ID"};
		return new Join("Integration_Service_Action", "Service_Version_Action_Element",baseColumns,refColumns,join_type);
	}
	/**
	 * Same link with the sides swapped: this table is the base, and its ACTION_ID is matched
	 * against SERVICE_ACTION_ID.
	 */
	public static Join getReversedActionIdJoin(int join_type) { 
		final String[] refColumns = {"SERVICE_ACTION_ID"};
		final String[] baseColumns = {"ACTION_ID"};
		return new Join("Service_Version_Action_Element", "Integration_Service_Action",baseColumns,refColumns,join_type);
	}
	/**
	 * Alias overload. A null or empty alias leaves that side as the plain table, and any other
	 * alias is attached to it; for example (type, "a", null) aliases only the
	 * Integration_Service_Action side.
	 */
	public static Join getActionIdJoin(int join_type,final String baseTableAlias,final String refTableAlias) { 
		final String[] baseColumns = {"SERVICE_ACTION_ID"};
		final String[] refColumns = {"ACTION_ID"};
        Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integration_Service_Action",baseTableAlias);
		}else {
			baseTable = new Table("Integration_Service_Action");
		}
		 Table refTable = null;
		 if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Service_Version_Action_Element",refTableAlias);
		 }else{
			refTable = new Table("Service_Version_Action_Element");
		 }
		return new Join(baseTable, refTable,baseColumns,refColumns,join_type);
	}
	/**
	 * Swapped alias overload, where baseTableAlias now names this table and refTableAlias names
	 * the Integration_Service_Action side.
	 */
	public static Join getReversedActionIdJoin(int join_type,final String baseTableAlias,final String refTableAlias) { 
		final String[] refColumns = {"SERVICE_ACTION_ID"};
		final String[] baseColumns = {"ACTION_ID"};
         Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integration_Service_Action",refTableAlias);
		}else {
			refTable = new Table("Integration_Service_Action");
		}
		 Table baseTable = null;
		 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Version_Action_Element",baseTableAlias);
		 }else{
			baseTable = new Table("Service_Version_Action_Element");
		 }
		return new Join(baseTable, refTable,baseColumns,refColumns,join_type);
	}
	/**
	 * Self-join from an element's ACTION_ELEMENT_ID to the PARENT_ACTION_ELEMENT_ID of rows
	 * pointing at it, so the base side is the parent and the referencing side holds its children.
	 */
	public static Join getParentActionElementIdJoin(int join_type) { 
		final String[] baseColumns = {"ACTION_ELEMENT_ID"};
		final String[] refColumns = {"PARENT_ACTION_ELEMENT_ID"};
		return new Join("Service_Version_Action_Element", "Service_Version_Action_Element",baseColumns,refColumns,join_type);
	}
	/**
	 * Reversed self-join: the base side matches on PARENT_ACTION_ELEMENT_ID, so base rows are
	 * children and the referenced rows are their parents.
	 */
	public static Join getReversedParentActionElementIdJoin(int join_type) { 
		final String[] refColumns = {"ACTION_ELEMENT_ID"};
		final String[] baseColumns = {"PARENT_ACTION_ELEMENT_ID"};
		return new Join("Service_Version_Action_Element", "Service_Version_Action_Element",baseColumns,refColumns,join_type);
	}
	/**
	 * Both sides name the same table, and this overload lets the parent and child sides carry
	 * their own aliases. A null or empty alias falls back to the bare table.
	 */
	public static Join getParentActionElementIdJoin(int join_type,final String baseTableAlias,final String refTableAlias) { 
		final String[] baseColumns = {"ACTION_ELEMENT_ID"};
		final String[] refColumns = {"PARENT_ACTION_ELEMENT_ID"};
        Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Version_Action_Element",baseTableAlias);
		}else {
			baseTable = new Table("Service_Version_Action_Element");
		}
		 Table refTable = null;
		 if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Service_Version_Action_Element",refTableAlias);
		 }else{
			refTable = new Table("Service_Version_Action_Element");
		 }
		return new Join(baseTable, refTable,baseColumns,refColumns,join_type);
	}
	/**
	 * Reversed form with aliases: baseTableAlias goes on the child side and refTableAlias on the
	 * parent side.
	 */
	public static Join getReversedParentActionElementIdJoin(int join_type,final String baseTableAlias,final String refTableAlias) { 
		final String[] refColumns = {"ACTION_ELEMENT_ID"};
		final String[] baseColumns = {"PARENT_ACTION_ELEMENT_ID"};
         Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Service_Version_Action_Element",refTableAlias);
		}else {
			refTable = new Table("Service_Version_Action_Element");
		}
		 Table baseTable = null;
		 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Version_Action_Element",baseTableAlias);
		 }else{
			baseTable = new Table("Service_Version_Action_Element");
		 }
		return new Join(baseTable, refTable,baseColumns,refColumns,join_type);
	}
}
