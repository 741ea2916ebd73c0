/*
 * Represents one row of the Integration_Service_Context table as an in-memory entity keyed by
 * MAPPING_ID and VERSION_ID, with CONTEXT_ID as a plain value column. Values arrive from
 * persistence rows or positional entity rows through the update methods, and leave as key objects,
 * criteria, rows or serialized bytes. The owning data set is shared state: updateRelations uses it
 * to find the Service_Version with the same VERSION_ID and record the link. Static factories build
 * predicates and joins over the same table and column names, so callers can filter and join
 * without writing column strings.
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

public class Integration_Service_Context implements Entity,Externalizable{	
	
	/**
	 * Owning data set; updateRelations dereferences it, so it must be set before relations are
	 * resolved.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = -304298650L;
	/**
	 * Cached entity hash; -1 means not yet computed, and the copy constructor and plain
	 * constructors reset it to that value.
	 */
	private int hashCode = -1;
	/**
	 * Copies only the three column values into a new owner; versionIdBean is left unset so the
	 * relation can be resolved again against the new data set through updateRelations.
	 */
	public Integration_Service_Context(EntityDataSet parentDataSet, Integration_Service_Context integration_Service_ContextObject)
	{
		this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
		this.mappingId = integration_Service_ContextObject.getMappingId();
		this.versionId = integration_Service_ContextObject.getVersionId();
		this.contextId = integration_Service_ContextObject.getContextId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Integration_Service_Context(parentDataSet,this);
	}
		
	public String getTableNameInDataBase(){
		return "Integration_Service_Context";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Value-type key built from the two primary key columns, used by data sets to look entities up
	 * by identity.
	 */
	public static class IntegrationServiceContextEntityKey implements EntityKey
	{
	   private final long mappingId;
	   private final long versionId;

	   private final int hashcode;

	   /**
	    * Expects exactly two values in MAPPING_ID, VERSION_ID order, each a Long; any other count
	    * throws, and a null element fails when it is unboxed into the long field.
	    */
	   protected IntegrationServiceContextEntityKey(Object... pkColArray) {
	    if(pkColArray.length!=2) {
	        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	    }
	     this.mappingId = (Long)pkColArray[0];
	     this.versionId = (Long)pkColArray[1];
	     // Hash is -1 plus both Long hashes, the same formula the entity uses, so a key and an
	     // entity with both ids set hash alike; for example ids 5 and 7 give -1+5+7 = 11.
	     int hashValue = -1;
	     hashValue+=Long.hashCode(this.mappingId);
	     hashValue+=Long.hashCode(this.versionId);
	     this.hashcode = hashValue;
	   }
	   public IntegrationServiceContextEntityKey(long mappingId, long versionId)
	   {
	     this.mappingId = mappingId;
	     this.versionId = versionId;
	     int hashValue = -1;
	     hashValue+=Long.hashCode(this.mappingId);
	     hashValue+=Long.hashCode(this.versionId);
	     this.hashcode = hashValue;
	   }

	   /**
	    * Equal only to another key of this class with the same two ids.
	    */
	   public boolean equals(Object object)
	   {
	    if(object == null)
	    {
	      return false;
	    }

	     	  if(this==object)
	     {
	       return true;
	     }
	     if(!(object instanceof IntegrationServiceContextEntityKey))
	     {
	       return false;
	     }
	     IntegrationServiceContextEntityKey passedEntityKey = (IntegrationServiceContextEntityKey)object;
	     if(this.mappingId != passedEntityKey.mappingId)
	       return false;
	     if(this.versionId != passedEntityKey.versionId)
	       return false;

	     return true;
	   }

	   public int hashCode()
	   {
	     return this.hashcode;
	   }

	   @Override
	   public String toString()
	   {
		   StringBuilder sb = new StringBuilder();
		   String leftBrace = "[";
		   String rightBrace = "]";
		   String comma = ",";
		   sb.append(leftBrace);
		   sb.append(mappingId);
		   sb.append(comma);
		   sb.append(versionId);
		   sb.append(rightBrace);
		   return sb.toString();
	   }
	}
	
	/**
	 * Wraps the current ids in a new key each call; a null mappingId or versionId throws
	 * NullPointerException when the key unboxes it.
	 */
	public EntityKey getPrimaryKey()
	{
		
		Object pkValues[] = new Object[2];
		pkValues[0] = mappingId;
		pkValues[1] = versionId;
		EntityKey entityKey = new IntegrationServiceContextEntityKey(pkValues);
		return entityKey;
	}
	
	/**
	 * Row holding only the key columns, leaving CONTEXT_ID unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Integration_Service_Context");
		row.set("MAPPING_ID", this.mappingId);
		row.set("VERSION_ID", this.versionId);
		return row;
	}
	
	/**
	 * ANDs one criterion per key column, using comparator 0, the code evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column MAPPING_IDColumn = new Column("Integration_Service_Context", "MAPPING_ID");
		pkCriteria = new Criteria(MAPPING_IDColumn, this.mappingId, 0);
		Column VERSION_IDColumn = new Column("Integration_Service_Context", "VERSION_ID");
		pkCriteria = pkCriteria.and(new Criteria(VERSION_IDColumn, this.versionId, 0));

		return pkCriteria;
	}
	
	/**
	 * Key column names in the same order the key constructor reads its values.
	 */
	private static String[] pkColumns = {"MAPPING_ID","VERSION_ID"};
	/**
	 * Hands out the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, so ("MAPPING_ID") gives true and
	 * ("MAPPING_ID","CONTEXT_ID") gives false; with no names at all the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String...keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null both for an unknown column and for a known column whose value is unset, so
	 * callers cannot tell the two apart from the result.
	 */
	public Object get(String columnName){

		if("MAPPING_ID".equals(columnName))
		{
			return this.getMappingId();
		}
		if("VERSION_ID".equals(columnName))
		{
			return this.getVersionId();
		}
		if("CONTEXT_ID".equals(columnName))
		{
			return this.getContextId();
		}
		return null;
	}
	
	
	private Long mappingId;
	private Long versionId;
	private Integer contextId;
	/**
	 * Resolved Service_Version sharing this entity's VERSION_ID, filled by updateRelations.
	 */
	private Service_Version versionIdBean;
	
	/**
	 * No-arg constructor needed by Externalizable, which creates the object empty before
	 * readExternal fills it.
	 */
	public Integration_Service_Context() 
	{
		this.hashCode = -1;
	}
	
	public Integration_Service_Context(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	public void setMappingId(Long mappingId)
	{
		this.mappingId = mappingId;
	}		
	public Long getMappingId()
	{
		return this.mappingId;
	}
		
	public void setVersionId(Long versionId)
	{
		this.versionId = versionId;
	}		
	public Long getVersionId()
	{
		return this.versionId;
	}
		
	public void setContextId(Integer contextId)
	{
		this.contextId = contextId;
	}		
	public Integer getContextId()
	{
		return this.contextId;
	}
	
	public void setVersionIdBean(Service_Version versionIdBean)
	{
		this.versionIdBean=versionIdBean;
	}
	
	public Service_Version getVersionIdBean(){
		return this.versionIdBean;
	}
	
	/**
	 * Matches entities whose two key columns both equal the given values.
	 */
	public static Predicate getPKPredicate(Long mappingId,Long versionId){
		return (PredicateUtils.allPredicate(new Predicate[] {mappingIdEqual(mappingId), versionIdEqual(versionId)}));
	}
	
	/**
	 * A null row is ignored; a row from another table throws before any field is touched. Values
	 * are read by column name and cast, so a wrong stored type throws ClassCastException.
	 */
	public void update(Row row)
	throws DataAccessException, IllegalArgumentException
	{
	 if(row == null)
	 return;

	 if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	 {
	   throw new IllegalArgumentException("Tablenames do not match");
	 }

	 this.setMappingId(((Long)row.get("MAPPING_ID")));
	 this.setVersionId(((Long)row.get("VERSION_ID")));
	 this.setContextId(((Integer)row.get("CONTEXT_ID")));
	}
	
	/**
	 * Reads by position: 0 is MAPPING_ID, 1 is VERSION_ID, 2 is CONTEXT_ID. When the row is
	 * complete all three are overwritten; otherwise only the positions reported present are
	 * copied, so a partial row keeps the existing values of the missing columns.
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
	   if(row.allColumnValuesPresent())
	   {
	       this.setMappingId(((Long)row.get(0)));
	         this.setVersionId(((Long)row.get(1)));
	         this.setContextId(((Integer)row.get(2)));
	   }
	   else
	   {
	       if(row.isColumnValuePresent(0))
	    {
	         this.setMappingId((Long)row.get(0));
	    }
	       if(row.isColumnValuePresent(1))
	    {
	         this.setVersionId((Long)row.get(1));
	    }
	       if(row.isColumnValuePresent(2))
	    {
	         this.setContextId((Integer)row.get(2));
	    }
	   }
	   
	  }

	
	/**
	 * Looks up the referenced Service_Version in the parent data set and, if found, stores it and
	 * registers this entity in the data set's relation index under VERSION_ID. When versionId is
	 * null or nothing matches, the existing bean is left as it was.
	 */
	public void updateRelations()
	{
		Service_Version integrationServiceContextFk1Entity = null;
		if(versionId != null) {
		// If VERSION_ID is Service_Version's key, a direct key lookup is used; otherwise the data
		// set is searched with an equality predicate.
		if(Service_Version.isPrimaryKey("VERSION_ID")) {
		    EntityKey entityKey = new Service_Version.ServiceVersionEntityKey(versionId);
		integrationServiceContextFk1Entity = (Service_Version)parentDataSet.getEntity("Service_Version",entityKey);
		}
		else {
		    BeanPredicate integrationServiceContextFk1Predicate = Service_Version.versionIdEqual(versionId);
		integrationServiceContextFk1Entity = (Service_Version)parentDataSet.getEntity(integrationServiceContextFk1Predicate);
		}
		}
		if(integrationServiceContextFk1Entity != null)
		{
			this.setVersionIdBean(integrationServiceContextFk1Entity);
			parentDataSet.updateRelationIndex(integrationServiceContextFk1Entity,this,"VERSION_ID");
		}
	}
	
	/**
	 * Tests one column against a value using operator codes 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. An unknown column or any other
	 * code, such as 2 or 3, falls through to false. The value must be the column's type, or a
	 * Collection for 8 and 9, or the cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator){	
		
		if("MAPPING_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getMappingId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getMappingId(),value);
				
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getMappingId(),((Long)value));
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getMappingId(),((Long)value));
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getMappingId(),((Long)value));
				
				case 7 :
				return BeanPredicateUtil.lessThan(getMappingId(),((Long)value));
				
				case 8 :
				return BeanPredicateUtil.in(getMappingId(),((Collection)value));
				
				case 9 :
				return BeanPredicateUtil.notIn(getMappingId(),((Collection)value));
			}
			
		}
		if("VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getVersionId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getVersionId(),value);
				
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),((Long)value));
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getVersionId(),((Long)value));
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getVersionId(),((Long)value));
				
				case 7 :
				return BeanPredicateUtil.lessThan(getVersionId(),((Long)value));
				
				case 8 :
				return BeanPredicateUtil.in(getVersionId(),((Collection)value));
				
				case 9 :
				return BeanPredicateUtil.notIn(getVersionId(),((Collection)value));
			}
			
		}
		if("CONTEXT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getContextId(),value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getContextId(),value);
				
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getContextId(),((Integer)value));
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getContextId(),((Integer)value));
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getContextId(),((Integer)value));
				
				case 7 :
				return BeanPredicateUtil.lessThan(getContextId(),((Integer)value));
				
				case 8 :
				return BeanPredicateUtil.in(getContextId(),((Collection)value));
				
				case 9 :
				return BeanPredicateUtil.notIn(getContextId(),((Collection)value));
			}
			
		}
		
		return false;
	}
	
	/**
	 * Identity is the two key columns only; CONTEXT_ID is ignored. Each key column matches when
	 * both sides are null or both hold equal values, so one null and one non-null makes the
	 * objects unequal.
	 */
	public boolean equals(Object object)
	{
	if(object == null)
	{
	  return false;
	}
	if(this==object)
	{
	  return true;
	}
	if(!(object instanceof Integration_Service_Context))
	{
	  return false;
	}
	Integration_Service_Context passedIntegration_Service_Context = (Integration_Service_Context)object;
	boolean isPassedMappingIdNull = false;
	boolean isThisMappingIdNull = false;
	isPassedMappingIdNull = (passedIntegration_Service_Context.getMappingId() == null);
	isThisMappingIdNull = (mappingId == null);
	if(!isPassedMappingIdNull && !isThisMappingIdNull)
	{
		if(!passedIntegration_Service_Context.getMappingId().equals(this.mappingId))
		{
			return false;
		}
	}
	else if(isPassedMappingIdNull != isThisMappingIdNull)
	{
		return false;
	}
	boolean isPassedVersionIdNull = false;
	boolean isThisVersionIdNull = false;
	isPassedVersionIdNull = (passedIntegration_Service_Context.getVersionId() == null);
	isThisVersionIdNull = (versionId == null);
	if(!isPassedVersionIdNull && !isThisVersionIdNull)
	{
		if(!passedIntegration_Service_Context.getVersionId().equals(this.versionId))
		{
			return false;
		}
	}
	else if(isPassedVersionIdNull != isThisVersionIdNull)
	{
		return false;
	}
	return true;
	}
	
	/**
	 * Computed on the first call as -1 plus the hashes of the non-null key columns, then kept
	 * because the field no longer holds -1; with ids 5 and 7 it is 11. With both ids null it stays
	 * -1 and is recomputed on every call. Later setter calls do not change a value already stored.
	 */
	public int hashCode()
	{
	if(hashCode==-1) 
	{
		if(mappingId!=null) 
		{
			hashCode+=mappingId.hashCode();
		}
		if(versionId!=null) 
		{
			hashCode+=versionId.hashCode();
		}
	}
	return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Integration_Service_Context={MAPPING_ID=5,VERSION_ID=7,CONTEXT_ID=null}.
	 */
	public String toString()
	{
	 String equal = "=";
	 String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("MAPPING_ID");
	sb.append(equal);
	sb.append(getMappingId());
	sb.append(comma);
	sb.append("VERSION_ID");
	sb.append(equal);
	sb.append(getVersionId());
	sb.append(comma);
	sb.append("CONTEXT_ID");
	sb.append(equal);
	sb.append(getContextId());
	sb.append("}");
	return sb.toString();
	}
	
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{	if(mappingId == null) {	  		out.writeByte('p');	} 
	else 
	{	 		out.writeByte('s');	 		out.writeLong(mappingId);	} 
	// Fields are written in a fixed order, MAPPING_ID, VERSION_ID and then CONTEXT_ID, and
	// readExternal must read them in that same order.
	if(versionId == null) {	  		out.writeByte('p');	} 
	else 
	{	 		out.writeByte('s');	 		out.writeLong(versionId);	} 
	if(contextId == null) {	  		out.writeByte('p');	} 
	else 
	{	 		out.writeByte('s');	 		out.writeInt(contextId);	} 
	}
	/**
	 * Any marker other than 'p' is taken as present and followed by the value; for a 'p' marker
	 * the field is left as it is, which on a freshly built object is null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{	
 		{
 			byte b = in.readByte(); 		if(b!='p')  		mappingId = in.readLong(); 	 	}
 		{
 			byte b = in.readByte(); 		if(b!='p')  		versionId = in.readLong(); 	 	}
 		{
 			byte b = in.readByte(); 		if(b!='p')  		contextId = in.readInt(); 	 	}
 		}

	/**
	 * Each factory below ties one column to one operator code, matching the codes that evaluate
	 * handles: 0 equal, 4 greater or equal, 5 greater, 8 in, 6 less or equal, 7 less, 1 not equal
	 * and 9 not in.
	 */
	public static BeanPredicate mappingIdEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,0);
	}
	
	public static BeanPredicate mappingIdGreaterThanOrEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,4);
	}
	
	public static BeanPredicate mappingIdGreaterThan(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,5);
	}
	
	/**
	 * The list is stored as the value, and evaluate reads it as a Collection for operator 8.
	 */
	public static BeanPredicate mappingIdIn(List<Long> mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,8);
	}
	
	public static BeanPredicate mappingIdLessThanOrEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,6);
	}
	
	public static BeanPredicate mappingIdLessThan(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,7);
	}
	
	public static BeanPredicate mappingIdNotEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,1);
	}
	
	public static BeanPredicate mappingIdNotIn(List<Long> mappingId)
	{
		return new BeanPredicate("Integration_Service_Context","MAPPING_ID",mappingId,9);
	}
		
	/**
	 * Same pattern as the MAPPING_ID factories, applied to VERSION_ID.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,0);
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,4);
	}
	
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,5);
	}
	
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,8);
	}
	
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,6);
	}
	
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,7);
	}
	
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,1);
	}
	
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Integration_Service_Context","VERSION_ID",versionId,9);
	}
		
	/**
	 * Same pattern again for CONTEXT_ID, taking Integer values.
	 */
	public static BeanPredicate contextIdEqual(Integer contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,0);
	}
	
	public static BeanPredicate contextIdGreaterThanOrEqual(Integer contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,4);
	}
	
	public static BeanPredicate contextIdGreaterThan(Integer contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,5);
	}
	
	public static BeanPredicate contextIdIn(List<Integer> contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,8);
	}
	
	public static BeanPredicate contextIdLessThanOrEqual(Integer contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,6);
	}
	
	public static BeanPredicate contextIdLessThan(Integer contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,7);
	}
	
	public static BeanPredicate contextIdNotEqual(Integer contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,1);
	}
	
	public static BeanPredicate contextIdNotIn(List<Integer> contextId)
	{
		return new BeanPredicate("Integration_Service_Context","CONTEXT_ID",contextId,9);
	}
	
    
    /**
     * Join with Service_Version as the base table and this table as the referenced one, matched on
     * VERSION_ID in both.
     */
    public static Join getVersionIdJoin(int joinType)
	{
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		return new Join("Service_Version", "Integration_Service_Context", baseColumns, refColumns, joinType);
	}
    
    /**
     * The same VERSION_ID join with the two tables swapped, so this table is the base.
     */
    public static Join getReversedVersionIdJoin(int joinType)
	{
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		return new Join("Integration_Service_Context", "Service_Version", baseColumns, refColumns, joinType);
	}
    
    /**
     * Like the two-table join, but a null or empty alias leaves that side unaliased, so callers
     * can alias either side alone when the same table appears twice in a query.
     */
    public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable=new Table("Service_Version");
		}
	    	else {
	    		baseTable=new Table("Service_Version", baseTableAlias);
	    	}
		if(refTableAlias==null || refTableAlias.isEmpty()) {
		   refTable=new Table("Integration_Service_Context");
		}
	    	else {
	    		refTable=new Table("Integration_Service_Context", refTableAlias);
	    	}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
    
    /**
     * Reversed form of the aliased join: the base alias now applies to this table and the
     * reference alias to Service_Version.
     */
    public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable=new Table("Integration_Service_Context");
		}
	    	else {
	    		baseTable=new Table("Integration_Service_Context", baseTableAlias);
	    	}
		if(refTableAlias==null || refTableAlias.isEmpty()) {
		   refTable=new Table("Service_Version");
		}
	    	else {
	    		refTable=new Table("Service_Version", refTableAlias);
	    	}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
