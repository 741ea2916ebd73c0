/*
 * Maps rows of the Service_Version_Test_Api table, keyed by VERSION_ID and carrying an API_ID,
 * onto an in-memory entity held by an EntityDataSet. Values come in through update from a Row or
 * an EntityRow and go out through get, evaluate, toString and a compact Externalizable form.
 * updateRelations then resolves both IDs against the same parent data set into Service_Version and
 * Service_Version_Api beans. Identity, hashing and the primary-key helpers all use VERSION_ID
 * alone. Static helpers build BeanPredicates and Joins for each column, for use by query code
 * elsewhere.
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

public class Service_Version_Test_Api implements Entity,Externalizable
{
	static final long serialVersionUID = -1056539534L;
	/**
	 * Lazily computed cache for hashCode; -1 means not yet computed.
	 */
	private int hashCode= -1;
	private EntityDataSet parentDataSet;
	public Service_Version_Test_Api()
	{
		hashCode= -1;
	}
	public Service_Version_Test_Api(EntityDataSet parentDataSet)
	{
	    this.parentDataSet=parentDataSet;
		hashCode= -1;
	}
	/**
	 * Copies only the two column values; the relation beans are not copied, so calling
	 * updateRelations on the copy resolves them against the new data set.
	 */
	public Service_Version_Test_Api(EntityDataSet parentDataSet, Service_Version_Test_Api source) {
		this.parentDataSet=parentDataSet;
		hashCode= -1;
		this.versionId= source.getVersionId();
		this.apiId= source.getApiId();
	}
	/**
	 * Value key holding VERSION_ID as a primitive long, so two keys for the same ID are equal and
	 * hash alike whichever entity built them.
	 */
	public static class ServiceVersionTestApiEntityKey implements EntityKey{
		private final int hashCode;
		private final long versionId;
		public ServiceVersionTestApiEntityKey(long pk) {
			this.versionId=pk;
			// Hash is fixed at construction because the key is immutable.
			this.hashCode=Long.hashCode(pk);
		}
		@Override
		public boolean equals(Object object) {
			if(this==object)return true;
			if(object==null || (getClass()!=object.getClass()))
			{
				return false;
			}
			ServiceVersionTestApiEntityKey passedEntityKey=(ServiceVersionTestApiEntityKey)object;
			if(this.versionId!=passedEntityKey.versionId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + this.versionId + "]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Service_Version_Test_Api(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Service_Version_Test_Api";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
		
	/**
	 * versionId is unboxed here, so it must be set before this is called or a NullPointerException
	 * follows.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ServiceVersionTestApiEntityKey(versionId);
	}
	
	public Row getRowWithPK(){
		Row row = new Row("Service_Version_Test_Api");
		row.set("VERSION_ID",versionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null ;
		Column VERSION_IDColumn = new Column("Service_Version_Test_Api","VERSION_ID");
		// The comparison code 0 is the same code that evaluate and versionIdEqual treat as
		// equality.
		pkCriteria = new Criteria(VERSION_IDColumn,versionId,0);
		return pkCriteria;
	}
	
	/**
	 * Holds exactly one column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
		"VERSION_ID",
	};
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is in pkColumns; for example ("VERSION_ID") gives true,
	 * ("VERSION_ID","API_ID") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int index = 0; index < columns.length; index++) {
			if(!(ArrayUtils.contains(pkColumns, columns[index]))){
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns null both for an unknown column name and for a known column whose value is unset.
	 */
	public Object get(String columnName){
		if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		if("API_ID".equals(columnName))
		{
			return getApiId();
		}
		return null;
	}
	private Long versionId;
	private Long apiId;
	public void setVersionId(Long versionId)
	{
		this.versionId=versionId;
	}
	 public Long getVersionId()
	 {
		return versionId;
	
	}
	public void setApiId(Long apiId)
	{
		this.apiId=apiId;
	}
	 public Long getApiId()
	 {
		return apiId;
	
	}
	/**
	 * Resolved by updateRelations, not by update; it stays null until a matching Service_Version
	 * is found in the parent data set.
	 */
	private Service_Version versionIdBean;
	public void setVersionIdBean(Service_Version versionIdBean)
	{
		this.versionIdBean =versionIdBean ;
	} 
	 public Service_Version getVersionIdBean(){
		 return versionIdBean;
	}
	private Service_Version_Api apiIdBean;
	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean =apiIdBean ;
	} 
	 public Service_Version_Api getApiIdBean(){
		 return apiIdBean;
	}
	
	public static Predicate getPKPredicate( Long versionId)
	{
		Predicate pkPredicate = null;
		// The all-predicate wraps a single equality test, so its result is that test's result.
		pkPredicate=PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId)});
		return pkPredicate;
	}
	
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null) {
			return;
		}
		// A null row is ignored above; a row from another table fails here before any field
		// changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts fail with ClassCastException if the row holds a non-Long value in either
		// column.
		setVersionId((Long) row.get("VERSION_ID"));
		setApiId((Long) row.get("API_ID"));
	}
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Position 0 is VERSION_ID and 1 is API_ID, matching the order used by get and
			// toString.
			if(row.allColumnValuesPresent())
			{	
				setVersionId((Long) row.get(0));
				setApiId((Long) row.get(1));
			}
			else {
				// On a partial row only the present columns are overwritten; the others keep their
				// current values.
				if(row.isColumnValuePresent(0))
				{
					setVersionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setApiId((Long) row.get(1));
				}
			}
		}
	}
	
	/**
	 * Needs parentDataSet set whenever an ID is non-null. A failed lookup leaves the existing bean
	 * as it was rather than clearing it.
	 */
	public void updateRelations()
	{
				Service_Version serviceVersionTestApiFkEntity=null;
				if(versionId !=null)
				{
					// Lookup by entity key is used when VERSION_ID is the referenced table's
					// primary key; otherwise a predicate scan finds the first matching entity.
					if(Service_Version.isPrimaryKey("VERSION_ID"))
					{
						Service_Version.ServiceVersionEntityKey key=new Service_Version.ServiceVersionEntityKey(versionId);	
						serviceVersionTestApiFkEntity = (Service_Version)parentDataSet.getEntity("Service_Version",key);
					}
					else
					{
						BeanPredicate serviceVersionTestApiFkPredicate=Service_Version.versionIdEqual(this.versionId);
						serviceVersionTestApiFkEntity = (Service_Version)parentDataSet.getEntity(serviceVersionTestApiFkPredicate);
					}
				}
				if(serviceVersionTestApiFkEntity != null)
				{
					setVersionIdBean(serviceVersionTestApiFkEntity);
					// Registers this entity under the found parent so the data set can find
					// children of that parent by the VERSION_ID relation.
					parentDataSet.updateRelationIndex(serviceVersionTestApiFkEntity,this,"VERSION_ID");
				}
				Service_Version_Api serviceVersionTestApiFk1Entity=null;
				if(apiId !=null)
				{
					if(Service_Version_Api.isPrimaryKey("API_ID"))
					{
						Service_Version_Api.ServiceVersionApiEntityKey key=new Service_Version_Api.ServiceVersionApiEntityKey(apiId);	
						serviceVersionTestApiFk1Entity = (Service_Version_Api)parentDataSet.getEntity("Service_Version_Api",key);
					}
					else
					{
						BeanPredicate serviceVersionTestApiFk1Predicate=Service_Version_Api.apiIdEqual(this.apiId);
						serviceVersionTestApiFk1Entity = (Service_Version_Api)parentDataSet.getEntity(serviceVersionTestApiFk1Predicate);
					}
				}
				if(serviceVersionTestApiFk1Entity != null)
				{
					setApiIdBean(serviceVersionTestApiFk1Entity);
					parentDataSet.updateRelationIndex(serviceVersionTestApiFk1Entity,this,"API_ID");
				}
	}
	
	/**
	 * Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. Range codes cast value to Long and the set codes to Collection, so other types throw
	 * ClassCastException. An unknown column or any other code falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int qryCriteria)
	{
		if("VERSION_ID".equals(columnName))
		{
			switch(qryCriteria)
			{
				case 0:return BeanPredicateUtil.equal(getVersionId(),value);
				case 1:return BeanPredicateUtil.notEqual(getVersionId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getVersionId(),(Collection<?>)value);
				case 9:return BeanPredicateUtil.notIn(getVersionId(),(Collection<?>)value);
			}
		}
		if("API_ID".equals(columnName))
		{
			switch(qryCriteria)
			{
				case 0:return BeanPredicateUtil.equal(getApiId(),value);
				case 1:return BeanPredicateUtil.notEqual(getApiId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getApiId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getApiId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getApiId(),(Collection<?>)value);
				case 9:return BeanPredicateUtil.notIn(getApiId(),(Collection<?>)value);
			}
		}
		return false;
	}
	
	/**
	 * Equality uses VERSION_ID only, so two entities with the same version but different API_ID
	 * are equal; two entities whose VERSION_ID are both null are also equal.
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
		if(!(object instanceof Service_Version_Test_Api))
		{
			return false;
		}
		Service_Version_Test_Api passedService_Version_Test_Api=(Service_Version_Test_Api) object;
		boolean isPassedVersionIdNull = passedService_Version_Test_Api.getVersionId()==null;
		boolean isThisVersionIdNull= this.versionId==null; 
		if(isPassedVersionIdNull || isThisVersionIdNull)
		{
			if (isPassedVersionIdNull != isThisVersionIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedService_Version_Test_Api.getVersionId().equals(this.versionId))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Adds the Long hash to the -1 start, so VERSION_ID 5 gives 4. Once cached the value is kept,
	 * so VERSION_ID should be set before the entity enters a hashed collection. VERSION_ID 0
	 * yields -1, which looks uncomputed and is recomputed to -1 on each call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.versionId!=null)
		{
			this.hashCode += this.versionId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * For VERSION_ID 7 and no API_ID this gives
	 * "Service_Version_Test_Api={VERSION_ID=7,API_ID=null}".
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
	    	sb.append(equal);
		sb.append("{");
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append("API_ID");
		sb.append(equal);
		sb.append(getApiId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each column is written as a marker byte, 'p' for null or 's' followed by an 8-byte long;
	 * VERSION_ID 7 with null API_ID writes 's', 7, 'p', ten bytes in all. parentDataSet, the beans
	 * and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if(apiId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(apiId);
		}
	}
	
	/**
	 * Must read the columns in the same order writeExternal wrote them. Any marker other than 'p'
	 * is taken to mean a long follows, and a null marker leaves the field as the constructor left
	 * it.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			versionId =(java.lang.Long) in.readLong();
		}
		if(in.readByte() != 'p')
		{
			apiId =(java.lang.Long) in.readLong();
		}
	}
	/**
	 * Each factory below pairs a column with the comparison code that evaluate understands, so the
	 * predicate can be tested against entities of this table.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 0);
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 4);
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 5);
	}
	/**
	 * The list is passed as the value for code 8, which evaluate casts to a Collection.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 8);
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 6);
	}
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 7);
	}
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 1);
	}
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "VERSION_ID", versionId, 9);
	}
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 0);
	}
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 4);
	}
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 5);
	}
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 8);
	}
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 6);
	}
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 7);
	}
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 1);
	}
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Test_Api", "API_ID", apiId, 9);
	}
	/**
	 * Service_Version is the base table and this table the referenced one, matched on VERSION_ID
	 * on both sides; joinType is passed through unchanged.
	 */
	public static  Join getVersionIdJoin(int joinType)
	{
		String[] baseColumns  = new String[]{"VERSION_ID"};
		String[] refColumns  = new String[]{"VERSION_ID"};
		Join versionIdJoin = new Join("Service_Version","Service_Version_Test_Api",baseColumns,refColumns,joinType);
		return versionIdJoin;
	}
	/**
	 * Same column match with the roles swapped, so this table is the base of the join.
	 */
	public static  Join getReversedVersionIdJoin(int joinType)
	{
		String[] refColumns  = new String[]{"VERSION_ID"};
		String[] baseColumns  = new String[]{"VERSION_ID"};
		Join versionIdJoin = new Join("Service_Version_Test_Api","Service_Version",baseColumns,refColumns,joinType);
		return versionIdJoin;
	}
	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static  Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns  = new String[]{"VERSION_ID"};
		String[] refColumns  = new String[]{"VERSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Test_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Test_Api");
		}
		Join versionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return versionIdJoin;
	}
	/**
	 * Aliases follow the reversed roles: baseTableAlias names this table and refTableAlias names
	 * Service_Version.
	 */
	public static  Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns  = new String[]{"VERSION_ID"};
		String[] baseColumns  = new String[]{"VERSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Test_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Test_Api");
		}
		Join versionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return versionIdJoin;
	}
	/**
	 * Joins Service_Version_Api as base to this table on API_ID, mirroring getVersionIdJoin.
	 */
	public static  Join getApiIdJoin(int joinType)
	{
		String[] baseColumns  = new String[]{"API_ID"};
		String[] refColumns  = new String[]{"API_ID"};
		Join apiIdJoin = new Join("Service_Version_Api","Service_Version_Test_Api",baseColumns,refColumns,joinType);
		return apiIdJoin;
	}
	/**
	 * Reversed form with this table as the join's base.
	 */
	public static  Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns  = new String[]{"API_ID"};
		String[] baseColumns  = new String[]{"API_ID"};
		Join apiIdJoin = new Join("Service_Version_Test_Api","Service_Version_Api",baseColumns,refColumns,joinType);
		return apiIdJoin;
	}
	/**
	 * Alias rules match getVersionIdJoin: null or empty means the table name is used unaliased.
	 */
	public static  Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns  = new String[]{"API_ID"};
		String[] refColumns  = new String[]{"API_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Api");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Test_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Test_Api");
		}
		Join apiIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return apiIdJoin;
	}
	/**
	 * baseTableAlias applies to this table and refTableAlias to Service_Version_Api.
	 */
	public static  Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns  = new String[]{"API_ID"};
		String[] baseColumns  = new String[]{"API_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Api");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Test_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Test_Api");
		}
		Join apiIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return apiIdJoin;
	}
}
