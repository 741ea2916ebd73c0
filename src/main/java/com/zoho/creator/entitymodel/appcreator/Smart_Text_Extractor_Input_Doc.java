/*
 * Holds one row of the Smart_Text_Extractor_Input_Doc table as a mutable bean with eight nullable
 * column fields, identified by DOCUMENT_ID alone. Values come in from a persistence Row by column
 * name, or from an EntityRow by position, through update. They leave through get, toString, and a
 * marker-prefixed binary form written by writeExternal and read back by readExternal, which must
 * list the fields in the same order. Once a parent EntityDataSet is attached, updateRelations
 * resolves ADDED_BY to a MyUsers entity and records that link in the data set's relation index.
 * Static factories build BeanPredicate filters and Join descriptions, and evaluate applies the
 * same numeric operator codes in memory.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implementing Externalizable means serialization runs through writeExternal and readExternal
 * instead of default field serialization, and needs the public no-argument constructor to build an
 * empty instance first.
 */
public class Smart_Text_Extractor_Input_Doc implements Entity,Externalizable{
		
	/**
	 * Fixed serial UID; changing it makes previously serialized streams fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -1431230752L;
	
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor resets it, and hashCode
	 * adds the id's hash onto this -1 starting value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the related MyUsers entity here,
	 * so it must be set before that call whenever addedBy is non-null. It is not part of the
	 * serialized form.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Used by Externalizable deserialization; leaves every column null and no parent data set
	 * until readExternal and setParentDataSet fill them.
	 */
	public Smart_Text_Extractor_Input_Doc() {
		super();
		this.hashCode = -1;
	}
	
	/**
	 * Binds the entity to a data set with all columns null; the fields are then filled by update
	 * or the setters.
	 */
	public Smart_Text_Extractor_Input_Doc(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		
		this.hashCode = -1;
	}
	/**
	 * Copies the eight column values from sourceEntity into a new entity owned by parentDataSet,
	 * which must be non-null along with sourceEntity. addedByBean is not copied, so the copy has
	 * no resolved user until updateRelations runs against its own data set.
	 */
	public Smart_Text_Extractor_Input_Doc(EntityDataSet parentDataSet , Smart_Text_Extractor_Input_Doc sourceEntity){
		this.parentDataSet = parentDataSet;

		this.hashCode = -1;
		
		this.documentId = sourceEntity.getDocumentId();
		
		this.name = sourceEntity.getName();
		
		this.sourceFeature = sourceEntity.getSourceFeature();
		
		this.noOfPages = sourceEntity.getNoOfPages();
		
		this.addedBy = sourceEntity.getAddedBy();
		
		this.addedDatetime = sourceEntity.getAddedDatetime();
		
		this.extractionStatus = sourceEntity.getExtractionStatus();
		
		this.expiryTime = sourceEntity.getExpiryTime();
		
	}
	
	/**
	 * Delegates to the copying constructor, so the copy carries column values but no relation link
	 * from this entity.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		 Entity copy = new Smart_Text_Extractor_Input_Doc(parentDataSet,this);
		 return copy;
    }
	
	/**
	 * Same literal name the predicates, criteria and joins below hardcode; both update methods
	 * reject rows whose table name differs from it.
	 */
	public String getTableNameInDataBase()
	{
	 	return "Smart_Text_Extractor_Input_Doc";
	}
    
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet dataSet){
		this.parentDataSet = dataSet;
	}
	
    /**
     * Value key over DOCUMENT_ID alone, used as the primary-key handle; equality and hash depend
     * only on the id, and toString renders it in brackets, e.g. [5].
     */
    public static class SmartTextExtractorInputDocEntityKey implements EntityKey{
    
    	private final long documentId;
		private final int hashCode;
    	public SmartTextExtractorInputDocEntityKey(long documentId)
		{
			this.documentId = documentId;
			// Computed once because the id is final; Long.hashCode XORs the high and low 32 bits,
			// so id 5 gives 5 and id 4294967296 gives 1.
			this.hashCode = Long.hashCode(documentId);
		}
		
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// getClass comparison, so a key of any subclass never equals this key.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
	
			SmartTextExtractorInputDocEntityKey passedEntityKey = (SmartTextExtractorInputDocEntityKey)object;
			
			// Only the id is compared; the cached hash is derived from it and needs no check.
			if(this.documentId != passedEntityKey.documentId){
				return false;
			}
				
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			return "["+(this.documentId)+"]";
		}
    
    }
    
	/**
	 * Unboxes documentId into the key's primitive long, so documentId must be set; a null id
	 * throws NullPointerException here.
	 */
	public EntityKey getPrimaryKey(){
    	return new SmartTextExtractorInputDocEntityKey(this.documentId);
    }
		
    /**
     * Row carrying only the DOCUMENT_ID value, which is enough to address this record by its key.
     */
    public Row getRowWithPK()
	{
		Row row = new Row("Smart_Text_Extractor_Input_Doc");
		row.set("DOCUMENT_ID", this.documentId);
		return row;
	}
	
	/**
	 * Criteria on DOCUMENT_ID with comparator code 0, the code that documentIdEqual and evaluate
	 * also use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DOCUMENT_IDColumn = new Column("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID");
		pkCriteria = new Criteria(DOCUMENT_IDColumn, documentId, 0);
		return pkCriteria;
	}
	
	 
    /**
     * Primary-key column list, holding the single column DOCUMENT_ID.
     */
    private static String[] pkColumns = new String[] {"DOCUMENT_ID"};
    /**
     * Column fields follow, each nullable; the order DOCUMENT_ID, NAME, SOURCE_FEATURE,
     * NO_OF_PAGES, ADDED_BY, ADDED_DATETIME, EXTRACTION_STATUS, EXPIRY_TIME is both the EntityRow
     * index order 0 to 7 used by update and the serialization order.
     */
    private Long documentId;

	private String name;

	private Integer sourceFeature;

	private Integer noOfPages;

	private Long addedBy;

	private Long addedDatetime;

	private Integer extractionStatus;

	private Long expiryTime;

	
	/**
	 * MyUsers entity matching addedBy; set only through setAddedByBean, which updateRelations
	 * calls, and not serialized.
	 */
	private MyUsers addedByBean;
	
	
	
	 /**
	  * Returns the static array itself, the same one isPrimaryKey reads, not a copy.
	  */
	 public static String[] getPKColumnDetails()
	 {
  		return pkColumns; 
	 } 
	
	
	 /**
	  * True only when every given name is a primary-key column: ("DOCUMENT_ID") gives true,
	  * ("DOCUMENT_ID", "NAME") stops at NAME and gives false, and a call with no names gives true
	  * because the loop never runs.
	  */
	 public static boolean isPrimaryKey(String... columnNames)
	 {
		for(int i = 0; i< columnNames.length; i++)
		{
			if(!(ArrayUtils.contains(Smart_Text_Extractor_Input_Doc.pkColumns, columnNames[i]))){
				return false;
			}
		}
		return true;
	}
	 
	
	
	
	/**
	 * Looks up a value by upper-case column name; an unknown or null name returns null, which
	 * callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("DOCUMENT_ID".equals(columnName)){
			return getDocumentId(); 
		}
		
		if("NAME".equals(columnName)){
			return getName(); 
		}
		
		if("SOURCE_FEATURE".equals(columnName)){
			return getSourceFeature(); 
		}
		
		if("NO_OF_PAGES".equals(columnName)){
			return getNoOfPages(); 
		}
		
		if("ADDED_BY".equals(columnName)){
			return getAddedBy(); 
		}
		
		if("ADDED_DATETIME".equals(columnName)){
			return getAddedDatetime(); 
		}
		
		if("EXTRACTION_STATUS".equals(columnName)){
			return getExtractionStatus(); 
		}
		
		if("EXPIRY_TIME".equals(columnName)){
			return getExpiryTime(); 
		}
		
		return null;
	}
	
	 
	
	public void setDocumentId(Long documentId)
	{
		this.documentId = documentId;
		
	}
	public Long getDocumentId()
	{
		return this.documentId;
	}
	
	
	
	
	public void setName(String name)
	{
		this.name = name;
		
	}
	public String getName()
	{
		return this.name;
	}
	
	
	
	
	public void setSourceFeature(Integer sourceFeature)
	{
		this.sourceFeature = sourceFeature;
		
	}
	public Integer getSourceFeature()
	{
		return this.sourceFeature;
	}
	
	
	
	
	public void setNoOfPages(Integer noOfPages)
	{
		this.noOfPages = noOfPages;
		
	}
	public Integer getNoOfPages()
	{
		return this.noOfPages;
	}
	
	
	
	
	public void setAddedBy(Long addedBy)
	{
		this.addedBy = addedBy;
		
	}
	public Long getAddedBy()
	{
		return this.addedBy;
	}
	
	
	
	
	public void setAddedDatetime(Long addedDatetime)
	{
		this.addedDatetime = addedDatetime;
		
	}
	public Long getAddedDatetime()
	{
		return this.addedDatetime;
	}
	
	
	
	
	public void setExtractionStatus(Integer extractionStatus)
	{
		this.extractionStatus = extractionStatus;
		
	}
	public Integer getExtractionStatus()
	{
		return this.extractionStatus;
	}
	
	
	
	public void setExpiryTime(Long expiryTime)
	{
		this.expiryTime = expiryTime;
		
	}
	public Long getExpiryTime()
	{
		return this.expiryTime;
	}
	

		
	 /**
	  * Sets the related user entity directly; updateRelations calls this after finding the user
	  * that addedBy points to.
	  */
	 public void setAddedByBean(MyUsers parentEntity)
	 {
	 	this.addedByBean = parentEntity;
	 }
	 
	 public MyUsers getAddedByBean()
	 {
		 return this.addedByBean;
	 } 
	 
	 				/**
	 				 * Predicate matching only the entity whose DOCUMENT_ID equals documentId,
	 				 * built from documentIdEqual through PredicateUtils.allPredicate.
	 				 */
	 				public static Predicate getPKPredicate(Long documentId)
					 {
						 return PredicateUtils.allPredicate(documentIdEqual(documentId));
					 }
	 

	
	/**
	 * Overwrites all eight fields from a persistence Row by column name. A null row is ignored, a
	 * row from another table throws IllegalArgumentException, and a value of another Java type
	 * throws ClassCastException at its cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		
		// Fields are set in column order, so if a cast fails partway the fields set before it keep
		// their new values.
		this.setDocumentId((Long) row.get("DOCUMENT_ID"));
		
	
		this.setName((String) row.get("NAME"));
		
	
		this.setSourceFeature((Integer) row.get("SOURCE_FEATURE"));
		
	
		this.setNoOfPages((Integer) row.get("NO_OF_PAGES"));
		
	
		this.setAddedBy((Long) row.get("ADDED_BY"));
		
	
		this.setAddedDatetime((Long) row.get("ADDED_DATETIME"));
		
	
		this.setExtractionStatus((Integer) row.get("EXTRACTION_STATUS"));
		
	
		this.setExpiryTime((Long) row.get("EXPIRY_TIME"));
		
	}
		
	/**
	 * Reads by column position 0 to 7 instead of by name, so the EntityRow's columns must come in
	 * the field order listed at documentId.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
	    
		// When every column is present, all eight fields are overwritten. Otherwise only present
		// positions are copied and the rest keep their current values, so a row holding only
		// positions 0 and 6 updates just documentId and extractionStatus.
		if(row.allColumnValuesPresent())
		{
				this.setDocumentId((Long) row.get(0));
				

				this.setName((String) row.get(1));
				

				this.setSourceFeature((Integer) row.get(2));
				

				this.setNoOfPages((Integer) row.get(3));
				

				this.setAddedBy((Long) row.get(4));
				

				this.setAddedDatetime((Long) row.get(5));
				

				this.setExtractionStatus((Integer) row.get(6));
				

				this.setExpiryTime((Long) row.get(7));
				
		}
		else
		{
				if(row.isColumnValuePresent(0))
				{
					this.setDocumentId((Long) row.get(0));
				}
				
			
				if(row.isColumnValuePresent(1))
				{
					this.setName((String) row.get(1));
				}
				
			
				if(row.isColumnValuePresent(2))
				{
					this.setSourceFeature((Integer) row.get(2));
				}
				
			
				if(row.isColumnValuePresent(3))
				{
					this.setNoOfPages((Integer) row.get(3));
				}
				
			
				if(row.isColumnValuePresent(4))
				{
					this.setAddedBy((Long) row.get(4));
				}
				
			
				if(row.isColumnValuePresent(5))
				{
					this.setAddedDatetime((Long) row.get(5));
				}
				
			
				if(row.isColumnValuePresent(6))
				{
					this.setExtractionStatus((Integer) row.get(6));
				}
				
			
				if(row.isColumnValuePresent(7))
				{
					this.setExpiryTime((Long) row.get(7));
				}
				
		
		}
	}
	 
	 /**
	  * Resolves addedBy to a MyUsers entity in parentDataSet and links it. With a null addedBy, or
	  * no matching user, nothing changes and any earlier addedByBean stays.
	  */
	 public void updateRelations()
	 {
		 
		MyUsers addedByBeanFkEntity = null;
		
		if(this.addedBy != null)
		{
			// When USER_ID alone is the MyUsers primary key, a direct key lookup is possible;
			// otherwise the data set is searched with a userIdEqual predicate.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey addedByBeanFkKey = new MyUsers.MyUsersEntityKey(this.addedBy);
				addedByBeanFkEntity = (MyUsers)parentDataSet.getEntity("MyUsers", addedByBeanFkKey);
			}
			else
			{
				BeanPredicate addedByBeanFkPredicate = MyUsers.userIdEqual(this.addedBy);
				addedByBeanFkEntity = (MyUsers)parentDataSet.getEntity(addedByBeanFkPredicate);
			}
		}
		
				
		if(addedByBeanFkEntity != null)
		{
			this.setAddedByBean(addedByBeanFkEntity);
			// Records the link under the ADDED_BY column in the data set's relation index, after
			// the bean field is set.
			parentDataSet.updateRelationIndex(addedByBeanFkEntity,this,"ADDED_BY");
		}		 
	 }
	 
	/**
	 * Tests one column against columnValue in memory. Operator codes are 0 equal, 1 not equal, 4
	 * >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, plus 10 starts with, 11 ends with, 12 contains and 13
	 * not contains for NAME only. Range and text operators cast columnValue to the column's type,
	 * and 8 and 9 cast it to a Collection, so a mismatched value throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object columnValue, int operator)
	{
		if("DOCUMENT_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					// Cases 0 and 1 pass columnValue without a cast, unlike the range and
					// collection cases below.
					return BeanPredicateUtil.equal(getDocumentId(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDocumentId(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDocumentId(),(Long)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDocumentId(),(Long)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDocumentId(),(Long)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDocumentId(),(Long)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getDocumentId(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getDocumentId(),(Collection)columnValue);
				}
				
				
			}
		}
		
		
		if("NAME".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getName(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getName(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getName(),(String)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getName(),(String)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getName(),(String)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getName(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getName(),(Collection)columnValue);
				}
				
						
				case 10:
				{
					return BeanPredicateUtil.startsWith(getName(),(String)columnValue);
				}
				
				case 11:
				{
					return BeanPredicateUtil.endsWith(getName(),(String)columnValue);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getName(),(String)columnValue);
				}
				
				case 13:
				{
					return BeanPredicateUtil.notContains(getName(),(String)columnValue);
				}
				
		
			}
		}
		
		
		if("SOURCE_FEATURE".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getSourceFeature(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSourceFeature(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getSourceFeature(),(Integer)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSourceFeature(),(Integer)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSourceFeature(),(Integer)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSourceFeature(),(Integer)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getSourceFeature(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getSourceFeature(),(Collection)columnValue);
				}
				
		
			}
		}
		
		
		if("NO_OF_PAGES".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getNoOfPages(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getNoOfPages(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getNoOfPages(),(Integer)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getNoOfPages(),(Integer)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getNoOfPages(),(Integer)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getNoOfPages(),(Integer)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getNoOfPages(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getNoOfPages(),(Collection)columnValue);
				}
				
		
			}
		}
		
		
		if("ADDED_BY".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getAddedBy(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAddedBy(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAddedBy(),(Long)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAddedBy(),(Long)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAddedBy(),(Long)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAddedBy(),(Long)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getAddedBy(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getAddedBy(),(Collection)columnValue);
				}
				
		
			}
		}
		
		
		if("ADDED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getAddedDatetime(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAddedDatetime(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAddedDatetime(),(Long)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAddedDatetime(),(Long)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAddedDatetime(),(Long)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAddedDatetime(),(Long)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getAddedDatetime(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getAddedDatetime(),(Collection)columnValue);
				}
				
		
			}
		}
		
		
		if("EXTRACTION_STATUS".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getExtractionStatus(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getExtractionStatus(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getExtractionStatus(),(Integer)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getExtractionStatus(),(Integer)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getExtractionStatus(),(Integer)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getExtractionStatus(),(Integer)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getExtractionStatus(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getExtractionStatus(),(Collection)columnValue);
				}
				
		
			}
		}
		
		
		if("EXPIRY_TIME".equals(columnName))
		{
			switch(operator)
			{
				
				case 0:
				{
					return BeanPredicateUtil.equal(getExpiryTime(),columnValue);
				}
				
				case 1:
				{
					return BeanPredicateUtil.notEqual(getExpiryTime(),columnValue);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getExpiryTime(),(Long)columnValue);
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getExpiryTime(),(Long)columnValue);
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getExpiryTime(),(Long)columnValue);
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(getExpiryTime(),(Long)columnValue);
				}
				
				case 8:
				{
					return BeanPredicateUtil.in(getExpiryTime(),(Collection)columnValue);
				}
				
				case 9:
				{
					return BeanPredicateUtil.notIn(getExpiryTime(),(Collection)columnValue);
				}
				
		
			}
		}
		
		
	  
		// Reached when columnName matches no column or the column has no case for the operator,
		// e.g. operator 12 on SOURCE_FEATURE, or operator 2 on any column.
		return false;
	
	}
	
	/**
	 * Identity is DOCUMENT_ID alone. Two documents with equal ids, or both with null ids, are
	 * equal whatever their other fields; one null and one non-null id are not.
	 */
	public boolean equals(Object object)
	{
		if (object == null) 
		{
			return false;
		}
		if (this == object) 
		{
			return true;
		}
		
		// instanceof check, so an instance of a subclass can compare equal to this one.
		if (!(object instanceof Smart_Text_Extractor_Input_Doc)) 
		{
			return false;
		}
		Smart_Text_Extractor_Input_Doc passedSmart_Text_Extractor_Input_Doc =(Smart_Text_Extractor_Input_Doc) object;
		
		
		boolean isPassedDocumentIdNull = passedSmart_Text_Extractor_Input_Doc.getDocumentId() == null;
		boolean isThisDocumentIdNull = this.documentId == null;
		

		if(!(isPassedDocumentIdNull || isThisDocumentIdNull))
		{
			if (!(passedSmart_Text_Extractor_Input_Doc.getDocumentId().equals(this.documentId)))
			{
				return false;
			}
		}
		else if(!(isPassedDocumentIdNull == isThisDocumentIdNull))
		{
			return false;
		}
			
		
		return true;
	}

	/**
	 * Lazily caches -1 plus the id's hash, so documentId 5 gives -1 + 5 = 4. A null id leaves the
	 * value at -1, which agrees with equals treating all null-id documents as equal.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			
			if(this.documentId != null)
			{
				this.hashCode = this.hashCode + this.documentId.hashCode();
			}
			
			
		}
		return this.hashCode;
	}
	
	/**
	 * Renders e.g.
	 * Smart_Text_Extractor_Input_Doc={DOCUMENT_ID=5,NAME=scan.pdf,...,EXPIRY_TIME=null}; null
	 * fields print as null, and no comma follows the last field.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		
		sb.append("{");
		
		
		sb.append("DOCUMENT_ID");
		sb.append(equal);
		sb.append(this.getDocumentId());
		sb.append(comma);
		
		sb.append("NAME");
		sb.append(equal);
		sb.append(this.getName());
		sb.append(comma);
		
		sb.append("SOURCE_FEATURE");
		sb.append(equal);
		sb.append(this.getSourceFeature());
		sb.append(comma);
		
		sb.append("NO_OF_PAGES");
		sb.append(equal);
		sb.append(this.getNoOfPages());
		sb.append(comma);
		
		sb.append("ADDED_BY");
		sb.append(equal);
		sb.append(this.getAddedBy());
		sb.append(comma);
		
		sb.append("ADDED_DATETIME");
		sb.append(equal);
		sb.append(this.getAddedDatetime());
		sb.append(comma);
		
		sb.append("EXTRACTION_STATUS");
		sb.append(equal);
		sb.append(this.getExtractionStatus());
		sb.append(comma);
		
		sb.append("EXPIRY_TIME");
		sb.append(equal);
		sb.append(this.getExpiryTime());
		
		
		sb.append("}");
			
		return sb.toString();

	}
	
		// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
		public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed column order. readExternal must read them in exactly
		// this order and with the same primitive types, because the stream carries no names.
		if(this.documentId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(documentId);
		}
	
		if(this.name == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of name exceeds
			// 65535 bytes.
			out.writeUTF(name);
		}
	
		if(this.sourceFeature == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// The null branch above keeps this unboxing of the Integer from throwing; the same
			// holds for every write that follows.
			out.writeInt(sourceFeature);
		}
	
		if(this.noOfPages == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt(noOfPages);
		}
	
		if(this.addedBy == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(addedBy);
		}
	
		if(this.addedDatetime == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(addedDatetime);
		}
	
		if(this.extractionStatus == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt(extractionStatus);
		}
	
		if(this.expiryTime == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(expiryTime);
		}
	
		}
	/**
	 * Any marker byte other than 'p' is taken as a present value. On 'p' the field is left as it
	 * was, which after the no-argument constructor is null. parentDataSet and addedByBean are not
	 * restored and must be set again afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
	
		if(in.readByte() != 'p')
		{
			this.documentId = in.readLong();
		}
	
		if(in.readByte() != 'p')
		{
			this.name = in.readUTF();
		}
	
		if(in.readByte() != 'p')
		{
			this.sourceFeature = in.readInt();
		}
	
		if(in.readByte() != 'p')
		{
			this.noOfPages = in.readInt();
		}
	
		if(in.readByte() != 'p')
		{
			this.addedBy = in.readLong();
		}
	
		if(in.readByte() != 'p')
		{
			this.addedDatetime = in.readLong();
		}
	
		if(in.readByte() != 'p')
		{
			this.extractionStatus = in.readInt();
		}
	
		if(in.readByte() != 'p')
		{
			this.expiryTime = in.readLong();
		}
	
	}
	 
	/**
	 * Each predicate factory fixes the table, a column and an operator code that matches a case in
	 * evaluate; the In and NotIn variants take a List for codes 8 and 9.
	 */
	public static BeanPredicate documentIdEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 0);
	}
		
	public static BeanPredicate documentIdGreaterThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 4);
	}
		
	public static BeanPredicate documentIdGreaterThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 5);
	}
		
	public static BeanPredicate documentIdIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 8);
	}
		
	public static BeanPredicate documentIdLessThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 6);
	}
		
	public static BeanPredicate documentIdLessThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 7);
	}
		
	public static BeanPredicate documentIdNotEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 1);
	}
		
	public static BeanPredicate documentIdNotIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID", value, 9);
	}
			/**
			 * Text predicates exist only for NAME, using codes 12, 11, 13 and 10, as in the NAME
			 * branch of evaluate.
			 */
			public static BeanPredicate nameContains( String value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 12);
	}
			
	public static BeanPredicate nameEndsWith( String value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 11);
	}
	public static BeanPredicate nameNotContains( String value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 13);
	}
			
	public static BeanPredicate nameStartsWith( String value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 10);
	}
		
	public static BeanPredicate nameEqual( String value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 0);
	}
		
	public static BeanPredicate nameIn( List<String> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 8);
	}
		
	public static BeanPredicate nameNotEqual( String value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 1);
	}
		
	public static BeanPredicate nameNotIn( List<String> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NAME", value, 9);
	}
		
	public static BeanPredicate sourceFeatureEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 0);
	}
		
	public static BeanPredicate sourceFeatureGreaterThanOrEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 4);
	}
		
	public static BeanPredicate sourceFeatureGreaterThan( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 5);
	}
		
	public static BeanPredicate sourceFeatureIn( List<Integer> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 8);
	}
		
	public static BeanPredicate sourceFeatureLessThanOrEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 6);
	}
		
	public static BeanPredicate sourceFeatureLessThan( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 7);
	}
		
	public static BeanPredicate sourceFeatureNotEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 1);
	}
		
	public static BeanPredicate sourceFeatureNotIn( List<Integer> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "SOURCE_FEATURE", value, 9);
	}
		
	public static BeanPredicate noOfPagesEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 0);
	}
		
	public static BeanPredicate noOfPagesGreaterThanOrEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 4);
	}
		
	public static BeanPredicate noOfPagesGreaterThan( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 5);
	}
		
	public static BeanPredicate noOfPagesIn( List<Integer> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 8);
	}
		
	public static BeanPredicate noOfPagesLessThanOrEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 6);
	}
		
	public static BeanPredicate noOfPagesLessThan( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 7);
	}
		
	public static BeanPredicate noOfPagesNotEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 1);
	}
		
	public static BeanPredicate noOfPagesNotIn( List<Integer> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "NO_OF_PAGES", value, 9);
	}
		
	public static BeanPredicate addedByEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 0);
	}
		
	public static BeanPredicate addedByGreaterThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 4);
	}
		
	public static BeanPredicate addedByGreaterThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 5);
	}
		
	public static BeanPredicate addedByIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 8);
	}
		
	public static BeanPredicate addedByLessThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 6);
	}
		
	public static BeanPredicate addedByLessThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 7);
	}
		
	public static BeanPredicate addedByNotEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 1);
	}
		
	public static BeanPredicate addedByNotIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_BY", value, 9);
	}
		
	public static BeanPredicate addedDatetimeEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 0);
	}
		
	public static BeanPredicate addedDatetimeGreaterThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 4);
	}
		
	public static BeanPredicate addedDatetimeGreaterThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 5);
	}
		
	public static BeanPredicate addedDatetimeIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 8);
	}
		
	public static BeanPredicate addedDatetimeLessThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 6);
	}
		
	public static BeanPredicate addedDatetimeLessThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 7);
	}
		
	public static BeanPredicate addedDatetimeNotEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 1);
	}
		
	public static BeanPredicate addedDatetimeNotIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "ADDED_DATETIME", value, 9);
	}
		
	public static BeanPredicate extractionStatusEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 0);
	}
		
	public static BeanPredicate extractionStatusGreaterThanOrEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 4);
	}
		
	public static BeanPredicate extractionStatusGreaterThan( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 5);
	}
		
	public static BeanPredicate extractionStatusIn( List<Integer> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 8);
	}
		
	public static BeanPredicate extractionStatusLessThanOrEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 6);
	}
		
	public static BeanPredicate extractionStatusLessThan( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 7);
	}
		
	public static BeanPredicate extractionStatusNotEqual( Integer value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 1);
	}
		
	public static BeanPredicate extractionStatusNotIn( List<Integer> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS", value, 9);
	}
		
	public static BeanPredicate expiryTimeEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 0);
	}
		
	public static BeanPredicate expiryTimeGreaterThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 4);
	}
		
	public static BeanPredicate expiryTimeGreaterThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 5);
	}
		
	public static BeanPredicate expiryTimeIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 8);
	}
		
	public static BeanPredicate expiryTimeLessThanOrEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 6);
	}
		
	public static BeanPredicate expiryTimeLessThan( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 7);
	}
		
	public static BeanPredicate expiryTimeNotEqual( Long value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 1);
	}
		
	public static BeanPredicate expiryTimeNotIn( List<Long> value)  
	{
		return new BeanPredicate("Smart_Text_Extractor_Input_Doc", "EXPIRY_TIME", value, 9);
	}
		
	/**
	 * Join with MyUsers as the source and this table as the referred table, pairing
	 * MyUsers.USER_ID with ADDED_BY; joinType is passed through unchanged.
	 */
	public static Join getAddedByJoin(int joinType)
	{
		String[] sourceColumns = new String[] {"USER_ID"};
		String[] referredColumns = new String[] {"ADDED_BY"};
		return new Join("MyUsers", "Smart_Text_Extractor_Input_Doc", sourceColumns, referredColumns, joinType);
	}
	
	/**
	 * Puts this table first and also swaps the column arrays, so ADDED_BY still pairs with
	 * USER_ID.
	 */
	public static Join getReversedAddedByJoin(int joinType)
	{
		String[] sourceColumns = new String[] {"USER_ID"};
		String[] referredColumns = new String[] {"ADDED_BY"};
		return new Join("Smart_Text_Extractor_Input_Doc", "MyUsers", referredColumns, sourceColumns, joinType);
	}
	
	/**
	 * Same join with optional aliases; a null or empty alias leaves that table unaliased.
	 */
	public static Join getAddedByJoin(int joinType, String sourceTableAlias, String referredTableAlias)
	{
		String[] sourceColumns = new String[] {"USER_ID"};
		String[] referredColumns = new String[] {"ADDED_BY"};
		Table sourceTable = sourceTableAlias != null && !sourceTableAlias.isEmpty() ? new Table("MyUsers", sourceTableAlias) : new Table("MyUsers");
		Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("Smart_Text_Extractor_Input_Doc", referredTableAlias) : new Table("Smart_Text_Extractor_Input_Doc");
		return new Join(sourceTable, referredTable, sourceColumns, referredColumns, joinType);
	}
	
	/**
	 * Aliased reversed form: sourceTableAlias names this table and referredTableAlias names
	 * MyUsers, the reverse of the overload above.
	 */
	public static Join getReversedAddedByJoin(int joinType, String sourceTableAlias, String referredTableAlias)
	{
		String[] sourceColumns = new String[] {"USER_ID"};
		String[] referredColumns = new String[] {"ADDED_BY"};
		Table sourceTable = sourceTableAlias != null && !sourceTableAlias.isEmpty() ? new Table("Smart_Text_Extractor_Input_Doc", sourceTableAlias) : new Table("Smart_Text_Extractor_Input_Doc");
		Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("MyUsers", referredTableAlias) : new Table("MyUsers");
		return new Join(sourceTable, referredTable, referredColumns, sourceColumns, joinType);
	}

}
