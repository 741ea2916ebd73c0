/*
 * Holds one row of the Service_Version_Base_Api_Param table as a mutable bean with five nullable
 * columns, keyed by API_PARAM_ID, and moves that row between database Row objects, EntityRow
 * objects, a compact Externalizable byte form and string output. Static factories build
 * BeanPredicate filters and Join descriptors, and evaluate() applies the same comparator codes in
 * memory, so a factory's code and its evaluate branch agree. After column values are loaded
 * through update(), updateRelations() uses the owning EntityDataSet to find the referenced
 * Service_Version_Api entity by API_ID and record the link. Identity, equality and hashing depend
 * on API_PARAM_ID alone.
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

public  class Service_Version_Base_Api_Param
		implements
			Entity,
			Externalizable
{
	   
	/**
	 * Stream version check for the class; Externalizable still compares it, so changing it breaks
	 * reading bytes written by the old value.
	 */
	static final long serialVersionUID=-916018721;

	/**
	 * Caches hashCode(); -1 means not yet computed, and every constructor resets it so a new or
	 * copied bean computes its own.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; updateRelations() dereferences it when API_ID is set, so it must be
	 * non-null by then. It is neither serialized nor compared.
	 */
	private EntityDataSet parentDataSet;
	
	public Service_Version_Base_Api_Param(){
		hashCode=-1;
	}
	public Service_Version_Base_Api_Param(EntityDataSet parentDataSet) {

	this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
		
/**
 * Copies the five column values from c but not apiIdBean, so the copy has no resolved relation
 * until updateRelations() runs against the new parentDataSet.
 */
public Service_Version_Base_Api_Param(EntityDataSet parentDataSet, Service_Version_Base_Api_Param c) {

	Service_Version_Base_Api_Param sourceService_Version_Base_Api_Param=(Service_Version_Base_Api_Param)c;
	this.parentDataSet=parentDataSet;
	hashCode=-1;
this.apiParamId=sourceService_Version_Base_Api_Param.getApiParamId();
	this.apiId=sourceService_Version_Base_Api_Param.getApiId();
	this.type=sourceService_Version_Base_Api_Param.getType();
	this.paramLocation=sourceService_Version_Base_Api_Param.getParamLocation();
	this.apiLinkName=sourceService_Version_Base_Api_Param.getApiLinkName();
	}
	/**
	 * Returns a detached copy bound to the given data set, built through the copying constructor.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {

		return (Entity)new Service_Version_Base_Api_Param(parentDataSet, this);
	}
	  @Override
	  public String getTableNameInDataBase(){
	    return "Service_Version_Base_Api_Param";
	  }
	
	 @Override
public EntityDataSet getParentDataSet() {
	 return parentDataSet;
	 }
	 
	 	@Override
public void setParentDataSet(EntityDataSet parentDataSet) {
	 this.parentDataSet=parentDataSet;
	 } 
	 
	 /**
	  * Wraps API_PARAM_ID, which may be null, as the entity key; equals() and hashCode() use the
	  * same single column.
	  */
	 @Override
public EntityKey getPrimaryKey(){
	 Object pkValue  = (Object)this.apiParamId;
	 return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	 }

	/**
	 * Builds a Row that carries only the key column, enough to address this row without its other
	 * values.
	 */
	@Override
	public Row getRowWithPK(){
	 Row row = new Row("Service_Version_Base_Api_Param");
	 row.set("API_PARAM_ID",this.apiParamId);
	 return row;
	 }

	/**
	 * Uses comparator code 0, the code evaluate() and apiParamIdEqual() treat as equality, against
	 * the current API_PARAM_ID.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
	 Criteria pkCriteria = (Criteria)null;
	 Column API_PARAM_IDColumn =  new Column("Service_Version_Base_Api_Param", "API_PARAM_ID");
	 pkCriteria = new Criteria(API_PARAM_IDColumn,this.apiParamId, 0);
	 	 return pkCriteria;
	 }

	/**
	 * Shared by getPKColumnDetails() and isPrimaryKey(); the getter returns this array itself, so
	 * a caller that writes into it changes what isPrimaryKey() accepts.
	 */
	private static String[] pkColumns={"API_PARAM_ID"};

		public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column: ("API_PARAM_ID") gives true and
	 * ("API_PARAM_ID","API_ID") gives false, while an empty call gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	   /**
	    * The five column fields below are all wrapper types, so null means no value, and each null
	    * is carried as a marker byte in writeExternal().
	    */
	   private  Long apiParamId;

	   private  Long apiId;

	   private  Integer type;

	   private  Integer paramLocation;

	   private  String apiLinkName;

	/**
	 * Resolved Service_Version_Api for API_ID, set by updateRelations(); it is not serialized, not
	 * copied and not part of equality.
	 */
	private  Service_Version_Api apiIdBean;

	
	/**
	 * Maps a database column name to its getter; an unknown or null name gives null, which looks
	 * the same as a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("API_PARAM_ID".equals(columnName) )
		{
		return getApiParamId();

		}
		
		if("API_ID".equals(columnName) )
		{
		return getApiId();

		}
		
		if("TYPE".equals(columnName) )
		{
		return getType();

		}
		
		if("PARAM_LOCATION".equals(columnName) )
		{
		return getParamLocation();

		}
		
		if("API_LINK_NAME".equals(columnName) )
		{
		return getApiLinkName();

		}
		
			return null;
	}
	public  void setApiParamId(Long value){
	this.apiParamId=value;
	 }
	public  Long getApiParamId(){
	return apiParamId;
	 }
	public  void setApiId(Long value){
	this.apiId=value;
	 }
	public  Long getApiId(){
	return apiId;
	 }
	public  void setType(Integer value){
	this.type=value;
	 }
	public  Integer getType(){
	return type;
	 }
	public  void setParamLocation(Integer value){
	this.paramLocation=value;
	 }
	public  Integer getParamLocation(){
	return paramLocation;
	 }
	public  void setApiLinkName(String value){
	this.apiLinkName=value;
	 }
	public  String getApiLinkName(){
	return apiLinkName;
	 }
	public  void setApiIdBean(Service_Version_Api value){
	 this.apiIdBean=value;
	 }
	public Service_Version_Api getApiIdBean(){
	  return this.apiIdBean;
	}

		/**
		 * Wraps the single equality predicate in an all-of predicate, so it matches only beans
		 * whose API_PARAM_ID equals the argument.
		 */
		public static Predicate getPKPredicate(Long apiParamId){
	 return PredicateUtils.allPredicate(new Predicate[]{apiParamIdEqual(apiParamId)});
	   }

	/**
	 * Overwrites all five columns from a database Row; a null row is ignored, and the casts throw
	 * ClassCastException if a column holds another type.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null)
		{
			return;
		}
		// Compares against the row's original table name, so a row for another table is refused
		// before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		

		
		this.setApiParamId((Long)row.get("API_PARAM_ID"));
		
		this.setApiId((Long)row.get("API_ID"));
		
		this.setType((Integer)row.get("TYPE"));
		
		this.setParamLocation((Integer)row.get("PARAM_LOCATION"));
		
		this.setApiLinkName((String)row.get("API_LINK_NAME"));
		
	}
	
	/**
	 * Reads by position in the fixed order API_PARAM_ID, API_ID, TYPE, PARAM_LOCATION,
	 * API_LINK_NAME, the same order get(), toString() and the stream form use.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every value present all five are copied directly; otherwise each column is tested
		// so that absent columns keep their current values.
		if(row.allColumnValuesPresent())
		{

			this.setApiParamId((Long)row.get(0));
				
			this.setApiId((Long)row.get(1));
				
			this.setType((Integer)row.get(2));
				
			this.setParamLocation((Integer)row.get(3));
				
			this.setApiLinkName((String)row.get(4));
		}
		else 
		{	
			// Partial load: for example a row holding only positions 0 and 4 updates API_PARAM_ID
			// and API_LINK_NAME and leaves API_ID, TYPE and PARAM_LOCATION as they were.
			if( row.isColumnValuePresent(0))
			{
				this.setApiParamId((Long)row.get(0));
				
			}
			if( row.isColumnValuePresent(1))
			{
				this.setApiId((Long)row.get(1));
				
			}
			if( row.isColumnValuePresent(2))
			{
				this.setType((Integer)row.get(2));
				
			}
			if( row.isColumnValuePresent(3))
			{
				this.setParamLocation((Integer)row.get(3));
				
			}
			if( row.isColumnValuePresent(4))
			{
				this.setApiLinkName((String)row.get(4));
				
			}
		
		}
		
	}
	/**
	 * Links this bean to its Service_Version_Api, so run it after the column values are loaded and
	 * parentDataSet is set.
	 */
	@Override
	public void updateRelations(){
	 Service_Version_Api serviceVersionBaseApiParamFkEntity = (Service_Version_Api)null;
	// With API_ID null no lookup happens, and an earlier apiIdBean is left in place rather than
	// cleared.
	if(this.apiId!=null){
		// If API_ID is the other entity's whole primary key, a direct key lookup is used;
		// otherwise the data set is searched with an equality predicate on that column.
		if(Service_Version_Api.isPrimaryKey("API_ID"))
		{
			EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.apiId);
			 serviceVersionBaseApiParamFkEntity = (Service_Version_Api)parentDataSet.getEntity("Service_Version_Api",key);
		}
		else{
		BeanPredicate serviceVersionBaseApiParamFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
		 serviceVersionBaseApiParamFkEntity = (Service_Version_Api)parentDataSet.getEntity(serviceVersionBaseApiParamFkPredicate);
		}
	}
	// Only a found entity is stored and indexed under "API_ID"; a failed lookup changes neither
	// the bean nor the data set index.
	if(serviceVersionBaseApiParamFkEntity != null)
	{
		this.setApiIdBean(serviceVersionBaseApiParamFkEntity);
		parentDataSet.updateRelationIndex(serviceVersionBaseApiParamFkEntity, this, "API_ID");
	}
	}

	/**
	 * Tests one column against a value in memory using the comparator codes of the static
	 * factories: 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9 in and not in, and 10 to 13 string
	 * matching for API_LINK_NAME only.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int comparator){
		
		// Codes 4 to 7 cast value to the column's type and codes 8 and 9 cast it to Collection, so
		// a value of the wrong type throws ClassCastException instead of returning false.
		if("API_PARAM_ID".equals(columnName) )
		{
			switch(comparator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getApiParamId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApiParamId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApiParamId(), ((Long)value) );
				case 5:
					return BeanPredicateUtil.greaterThan(getApiParamId(), ((Long)value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApiParamId(), ((Long)value));
				case 7:
					return BeanPredicateUtil.lessThan(getApiParamId(), ((Long)value) );
				case 8:
					return BeanPredicateUtil.in(getApiParamId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApiParamId(), (Collection)value);
			}
		}
		
		else if("API_ID".equals(columnName) )
		{
			switch(comparator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getApiId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApiId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApiId(), ((Long)value) );
				case 5:
					return BeanPredicateUtil.greaterThan(getApiId(), ((Long)value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApiId(), ((Long)value));
				case 7:
					return BeanPredicateUtil.lessThan(getApiId(), ((Long)value) );
				case 8:
					return BeanPredicateUtil.in(getApiId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApiId(), (Collection)value);
			}
		}
		
		else if("TYPE".equals(columnName) )
		{
			switch(comparator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), ((Integer)value) );
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), ((Integer)value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), ((Integer)value));
				case 7:
					return BeanPredicateUtil.lessThan(getType(), ((Integer)value) );
				case 8:
					return BeanPredicateUtil.in(getType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getType(), (Collection)value);
			}
		}
		
		else if("PARAM_LOCATION".equals(columnName) )
		{
			switch(comparator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getParamLocation(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParamLocation(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParamLocation(), ((Integer)value) );
				case 5:
					return BeanPredicateUtil.greaterThan(getParamLocation(), ((Integer)value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParamLocation(), ((Integer)value));
				case 7:
					return BeanPredicateUtil.lessThan(getParamLocation(), ((Integer)value) );
				case 8:
					return BeanPredicateUtil.in(getParamLocation(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getParamLocation(), (Collection)value);
			}
		}
		
		else if("API_LINK_NAME".equals(columnName) )
		{
			switch(comparator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getApiLinkName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApiLinkName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(), ((String)value) );
				case 5:
					return BeanPredicateUtil.greaterThan(getApiLinkName(), ((String)value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(), ((String)value));
				case 7:
					return BeanPredicateUtil.lessThan(getApiLinkName(), ((String)value) );
				case 8:
					return BeanPredicateUtil.in(getApiLinkName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApiLinkName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getApiLinkName(), ((String)value) );
				case 11:
					return BeanPredicateUtil.endsWith(getApiLinkName(), ((String)value) );
				case 12:
					return BeanPredicateUtil.contains(getApiLinkName(), ((String)value) );
				case 13:
					return BeanPredicateUtil.notContains(getApiLinkName(), ((String)value) );
			}
		}
		// Reached for an unknown column name or a code the column has no case for, such as 10 on
		// API_ID or 2 on any column.
		return false;
	}
	
	/**
	 * Two beans are equal when both API_PARAM_ID values are null or both are equal; the other
	 * columns are ignored.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Service_Version_Base_Api_Param))
		{
			return false;
		}
		Service_Version_Base_Api_Param  passedService_Version_Base_Api_Param = (Service_Version_Base_Api_Param  )object;
		// Rejects the case where exactly one side is null, so the following check sees either two
		// nulls or two non-null values and cannot call equals on null.
		if(passedService_Version_Base_Api_Param.getApiParamId()==null && this.apiParamId!=null || passedService_Version_Base_Api_Param.getApiParamId()!=null && this.apiParamId==null)
			{
			return false;
		}
		if(!((passedService_Version_Base_Api_Param.getApiParamId()==null && this.apiParamId==null)||(passedService_Version_Base_Api_Param.getApiParamId().equals(this.apiParamId))))
		{
		return false;
		}
		
		return true;
	}

	/**
	 * Adds the key's hash to the initial -1 and caches the sum; the cache is not reset by
	 * setApiParamId, so a bean whose key changes after hashing keeps its old hash.
	 */
	@Override
	public int hashCode()
	{
		// Example: API_PARAM_ID 5 gives -1 + 5 = 4, returned thereafter; a null key, or 0 whose
		// Long hash is 0, leaves -1, so the check passes again on each call and still gives -1.
		if(hashCode==-1)
		{

			if(this.apiParamId!=null)
			{
			hashCode+=this.apiParamId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Gives table name then each column as NAME=value in a fixed order, for example
	 * Service_Version_Base_Api_Param={API_PARAM_ID=5,API_ID=7,TYPE=null,PARAM_LOCATION=1,API_LINK_NAME=x};
	 * StringBuilder prints a null value as null.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("API_PARAM_ID");
		sb.append(equal);
	sb.append(this.getApiParamId());
		sb.append(comma);
		sb.append("API_ID");
		sb.append(equal);
	sb.append(this.getApiId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
	sb.append(this.getType());
		sb.append(comma);
		sb.append("PARAM_LOCATION");
		sb.append(equal);
	sb.append(this.getParamLocation());
		sb.append(comma);
		sb.append("API_LINK_NAME");
		sb.append(equal);
	sb.append(this.getApiLinkName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value; readExternal() must read in exactly this order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		if(apiParamId==null){ 
			out.writeByte('p'); 
		}
		else{
			out.writeByte('s');
			out.writeLong(apiParamId);
		}	
		if(apiId==null){ 
			out.writeByte('p'); 
		}
		else{
			out.writeByte('s');
			out.writeLong(apiId);
		}	
		if(type==null){ 
			out.writeByte('p'); 
		}
		else{
			out.writeByte('s');
			out.writeInt(type);
		}	
		if(paramLocation==null){ 
			out.writeByte('p'); 
		}
		else{
			out.writeByte('s');
			out.writeInt(paramLocation);
		}	
		if(apiLinkName==null){ 
			out.writeByte('p'); 
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so a very long API_LINK_NAME cannot be serialized.
			out.writeUTF(apiLinkName);
		}	
	}

	/**
	 * Any marker other than 'p' means a value follows; a 'p' leaves the field untouched, which is
	 * null because Externalizable builds the bean through the public no-argument constructor
	 * first.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		 
		// Each marker read moves through the stream, so skipping or reordering any read would
		// misread every later field.
		if(in.readByte()!='p'){
			this.apiParamId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.apiId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.type=in.readInt();
		}
		if(in.readByte()!='p'){
			this.paramLocation=in.readInt();
		}
		if(in.readByte()!='p'){
			this.apiLinkName=in.readUTF();
		}
	}	

	/**
	 * Each factory below pairs this table, a column name, the argument and a comparator code that
	 * evaluate() interprets, for example 0 for equality and 8 for membership in a list.
	 */
	public static BeanPredicate apiParamIdEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,0);
	}

	public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,4);
	}

	public static BeanPredicate apiParamIdGreaterThan(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId ,5);
	}

	public static BeanPredicate apiParamIdIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId ,8);
	}

	public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,6);
	}

	public static BeanPredicate apiParamIdLessThan(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,7);
	}

	public static BeanPredicate apiParamIdNotEqual(Long apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,1);
	}

	public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId ,9);
	}

	/**
	 * API_ID predicates; these use the same column that updateRelations() follows to
	 * Service_Version_Api.
	 */
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,0);
	}

	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,4);
	}

	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId ,5);
	}

	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId ,8);
	}

	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,6);
	}

	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,7);
	}

	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,1);
	}

	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId ,9);
	}

	/**
	 * TYPE predicates use Integer arguments, matching the Integer casts in evaluate() for codes 4
	 * to 7.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type ,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type ,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type ,9);
	}

	/**
	 * PARAM_LOCATION predicates, also Integer-valued, with the same codes as TYPE.
	 */
	public static BeanPredicate paramLocationEqual(Integer paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,0);
	}

	public static BeanPredicate paramLocationGreaterThanOrEqual(Integer paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,4);
	}

	public static BeanPredicate paramLocationGreaterThan(Integer paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation ,5);
	}

	public static BeanPredicate paramLocationIn(List<Integer> paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation ,8);
	}

	public static BeanPredicate paramLocationLessThanOrEqual(Integer paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,6);
	}

	public static BeanPredicate paramLocationLessThan(Integer paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,7);
	}

	public static BeanPredicate paramLocationNotEqual(Integer paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,1);
	}

	public static BeanPredicate paramLocationNotIn(List<Integer> paramLocation)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation ,9);
	}

	/**
	 * API_LINK_NAME is the only column given string-match factories, codes 10 to 13, which
	 * evaluate() answers only for this column.
	 */
	public static BeanPredicate apiLinkNameContains(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,12);
	}
	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,11);
	}
	public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,13);
	}
	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,10);
	}

	public static BeanPredicate apiLinkNameEqual(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,0);
	}
   
	public static BeanPredicate apiLinkNameIn(List<String> apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName ,8);
	}

	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,1);
	}

	public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName)
	{
		return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName ,9);
	}

	/**
	 * Joins Service_Version_Api as the base table to this table on API_ID = API_ID with the
	 * caller's join type.
	 */
	public static Join getApiIdJoin(int joinType)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Api","Service_Version_Base_Api_Param",baseColumns, refColumns, joinType);
	}

	/**
	 * Same API_ID match with this table as the base; the column arrays are passed in swapped
	 * order, which has no effect while both hold only API_ID.
	 */
	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Base_Api_Param","Service_Version_Api",refColumns, baseColumns, joinType);
	}

	/**
	 * A null or empty alias yields an unaliased Table, so either side can be aliased
	 * independently, for example to join Service_Version_Api twice.
	 */
	public static Join getApiIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Version_Api") : new Table("Service_Version_Api",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Version_Base_Api_Param") : new Table("Service_Version_Base_Api_Param",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Service_Version_Api, the
	 * reverse of the unreversed overload.
	 */
	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Version_Api") : new Table("Service_Version_Api",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Version_Base_Api_Param") : new Table("Service_Version_Base_Api_Param",baseTableAlias);
		return new Join(baseTable,refTable,refColumns, baseColumns, joinType);
	}
}
