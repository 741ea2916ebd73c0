/*
 * Holds one row of the ObjectUserMetaData table in memory: a Long ZOS_OBJECT_ID key and a
 * META_VALUE byte stream. Values arrive through the update overloads, either by column name from a
 * persistence Row or by position from an EntityRow. updateRelations then finds the matching
 * ZOSObjects entity in the parent data set, stores it as the bean and records the link in that
 * set's relation index. Equality and hashing, here and in the nested key class, use only
 * zosObjectId and ignore META_VALUE. Static factories build BeanPredicates with the numeric
 * operation codes that evaluate switches on, and Joins to ZOSObjects on ZOS_OBJECT_ID.
 */
package com.zoho.creator.entitymodel.stratus;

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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ObjectUserMetaData implements Entity,Externalizable
{
	static final long serialVersionUID =-207428108L;
	/**
	 * Cached hash; -1 means not yet computed, and hashCode() adds the key's hash onto this
	 * starting value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public ObjectUserMetaData()
	{
		hashCode = -1;
	}
	public ObjectUserMetaData(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	// Constructor used in copy method

	public ObjectUserMetaData(EntityDataSet parentDataSet, ObjectUserMetaData passedTestTable1) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zosObjectId = passedTestTable1.getZosObjectId();
		this.metaValue = passedTestTable1.getMetaValue();
	}

	/**
	 * Lookup key equal only on zosObjectId; the hash is computed once in the constructor with
	 * Long.hashCode.
	 */
	public static class ObjectUserMetaDataEntityKey implements EntityKey
		{
	private final long zosObjectId;

	private final int hashCode;

	public ObjectUserMetaDataEntityKey(long zosObjectId) {
		this.zosObjectId = zosObjectId;
		hashCode = Long.hashCode(zosObjectId);
	}

	public boolean equals(Object passedObject) {
		if (this == passedObject) {
			return true;
		}
		// Comparing classes rather than using instanceof means subclass instances never equal this
		// key.
		if (passedObject == null || getClass() != passedObject.getClass()) {
			return false;
		}
		ObjectUserMetaDataEntityKey passedEntityKey = ((ObjectUserMetaDataEntityKey) passedObject);
		if (zosObjectId != passedEntityKey.zosObjectId) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		return hashCode;
	}

	/**
	 * Renders the key in brackets, e.g. id 42 gives "[42]".
	 */
	public String toString() {
		StringBuilder entityKeyStringBuilder = new StringBuilder();
		entityKeyStringBuilder.append("[");
		entityKeyStringBuilder.append(zosObjectId);
		entityKeyStringBuilder.append("]");
		return entityKeyStringBuilder.toString();
	}
}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ObjectUserMetaData(parentDataSet,this);
	}

	public String getTableNameInDataBase()	{
		return "ObjectUserMetaData";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	
	/**
	 * The key constructor takes a primitive long, so calling this while zosObjectId is null throws
	 * NullPointerException on unboxing.
	 */
	public EntityKey getPrimaryKey() {
		return new ObjectUserMetaDataEntityKey(zosObjectId);
	}

	public Row getRowWithPK() {
		// Only the key column is set, enough to identify the row but not to carry META_VALUE.
		Row row = new Row("ObjectUserMetaData");
		row.set("ZOS_OBJECT_ID" , zosObjectId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column zosObjectIdColumn = new Column("ObjectUserMetaData", "ZOS_OBJECT_ID");
		// Uses comparison code 0, the same code this class's equality predicates pass.
		pkCriteria = new Criteria(zosObjectIdColumn, zosObjectId, 0);return pkCriteria;
	}

	
	/**
	 * getPKColumnDetails returns this array itself, so a caller changing it also changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"ZOS_OBJECT_ID"};
	private Long zosObjectId;
	private java.io.ByteArrayInputStream metaValue;
	private com.zoho.creator.entitymodel.stratus.ZOSObjects zosObjectIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column; with no arguments the loop never runs and
	 * the result is true. Example: ("ZOS_OBJECT_ID", "META_VALUE") returns false at the second
	 * name.
	 */
	public static boolean isPrimaryKey(String... passedColumns) {
		for (int i = 0; i < passedColumns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, passedColumns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column and a column holding null both return null, so callers cannot tell them
	 * apart.
	 */
	public Object get(String columnName) {
		if("ZOS_OBJECT_ID".equals(columnName)){
			return getZosObjectId();
		}
		else if("META_VALUE".equals(columnName)){
			return getMetaValue();
		}
		else {
			return null;
		}
	}

	public void setZosObjectId(Long zosObjectId){
		this.zosObjectId=zosObjectId;
	}

	public Long getZosObjectId(){
		return this.zosObjectId;
	}

	public void setMetaValue(java.io.ByteArrayInputStream metaValue){
		this.metaValue=metaValue;
	}

	public java.io.ByteArrayInputStream getMetaValue(){
		return this.metaValue;
	}

	public void setZosObjectIdBean(com.zoho.creator.entitymodel.stratus.ZOSObjects zosObjectIdBean)
	{
		this.zosObjectIdBean=zosObjectIdBean;
	}

	public com.zoho.creator.entitymodel.stratus.ZOSObjects getZosObjectIdBean()
	{
		return this.zosObjectIdBean;
	}

	public static Predicate getPKPredicate(Long zosObjectId){
		return PredicateUtils.allPredicate(new Predicate[]{zosObjectIdEqual(zosObjectId)});}

	/**
	 * A null row is ignored, a row from another table throws, and both setters always run, so
	 * whatever the row yields replaces the current values; a value of another type fails the cast
	 * with ClassCastException.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		String passedTableName=row.getOriginalTableName();
		String requiredTableName=getTableNameInDataBase();
		if(!passedTableName.equals(requiredTableName))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setZosObjectId((Long)row.get("ZOS_OBJECT_ID"));
		setMetaValue((java.io.ByteArrayInputStream)row.get("META_VALUE"));
	}

	/**
	 * Positions 0 and 1 stand for ZOS_OBJECT_ID and META_VALUE. A partial row overwrites only the
	 * columns it carries, leaving the others as they were.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row!=null)
		{
			String passedTableName=row.getTableName();
			String requiredTableName=getTableNameInDataBase();
			if(!passedTableName.equals(requiredTableName))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setZosObjectId((Long)row.get(0));
				setMetaValue((java.io.ByteArrayInputStream)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
				setZosObjectId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
				setMetaValue((java.io.ByteArrayInputStream)row.get(1));
				}
			}
		}
	}

	/**
	 * Needs parentDataSet when zosObjectId is set. If no ZOSObjects entity matches, the existing
	 * bean is left in place rather than cleared.
	 */
	public void updateRelations(){
		ZOSObjects objectusermetadataFkEntity=null;
		if(this.zosObjectId!=null)
		{
			// Lookup by entity key when ZOS_OBJECT_ID is the key of ZOSObjects, otherwise a search
			// by equality predicate.
			if(ZOSObjects.isPrimaryKey("ZOS_OBJECT_ID"))
			{
				ZOSObjects.ZOSObjectsEntityKey entityKey=new ZOSObjects.ZOSObjectsEntityKey(this.zosObjectId);
				objectusermetadataFkEntity=(ZOSObjects)parentDataSet.getEntity("ZOSObjects",entityKey);
			}
			else
			{
				BeanPredicate objectusermetadataFkPredicate=ZOSObjects.zosObjectIdEqual(this.zosObjectId);
				objectusermetadataFkEntity=(ZOSObjects)parentDataSet.getEntity(objectusermetadataFkPredicate);
			}
		}
		if(	objectusermetadataFkEntity!=null)
		{
			setZosObjectIdBean(objectusermetadataFkEntity);
			parentDataSet.updateRelationIndex(objectusermetadataFkEntity,this,"ZOS_OBJECT_ID");
		}
	}

	/**
	 * Codes 4 to 7 cast value to Long and 8 and 9 to Collection, so a value of the wrong type
	 * throws ClassCastException. An unknown column, or a code the column does not support, returns
	 * false.
	 */
	public boolean evaluate(String columnName,Object value,int operation){
		if("ZOS_OBJECT_ID".equals(columnName))
		{
		switch(operation)
		{
			case 0:
			return BeanPredicateUtil.equal(getZosObjectId(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getZosObjectId(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getZosObjectId(),(Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getZosObjectId(),(Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getZosObjectId(),(Long)value);
			case 7:
			return BeanPredicateUtil.lessThan(getZosObjectId(),(Long)value);
			case 8:
			return BeanPredicateUtil.in(getZosObjectId(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getZosObjectId(),(Collection)value);
		}
		}
		else if("META_VALUE".equals(columnName))
		{
		// META_VALUE supports only equality and membership codes, with no ordering comparisons.
		switch(operation)
		{
			case 0:
			return BeanPredicateUtil.equal(getMetaValue(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getMetaValue(),value);
			case 8:
			return BeanPredicateUtil.in(getMetaValue(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getMetaValue(),(Collection)value);
		}
		}
		return false;
	}

	/**
	 * Only the key is compared, so two entities with different META_VALUE but the same id are
	 * equal, and two with null ids are equal too.
	 */
	public boolean equals(Object obj)
	{
		if(obj==null)
		{
			return false;
		}
		if(this==obj)
		{
			return true;
		}
		if(!(obj instanceof ObjectUserMetaData))
		{
			return false;
		}
		ObjectUserMetaData passedObjectUserMetaData=(ObjectUserMetaData)obj;
		boolean isPassedZosObjectIdNull=passedObjectUserMetaData.getZosObjectId()==null;
		boolean isThisZosObjectIdNull=this.zosObjectId==null;
		if((!isPassedZosObjectIdNull)&&(!isThisZosObjectIdNull))
		{
			if(!passedObjectUserMetaData.getZosObjectId().equals(this.zosObjectId)){
			return false;
			}
		}
		else if(isPassedZosObjectIdNull != isThisZosObjectIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Example: key 42 gives -1 + 42 = 41, which is then cached. With a null key the result stays
	 * -1 and is recomputed on each call. The first call that sees a non-null key fixes the value,
	 * so later setZosObjectId calls do not change it.
	 */
	public int hashCode()
	{
		if(hashCode ==-1)
		{
			if(zosObjectId!=null)
			{
				hashCode+=zosObjectId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * META_VALUE is appended with the stream's own toString, not its bytes; e.g.
	 * "ObjectUserMetaData={ZOS_OBJECT_ID=42,META_VALUE=null}".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZOS_OBJECT_ID");
		sb.append(equal);
		sb.append(getZosObjectId());
		sb.append(comma);
		sb.append("META_VALUE");
		sb.append(equal);
		sb.append(getMetaValue());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte: 'p' when null, or 's' followed by the value.
	 * readExternal must read the fields in this same order.
	 */
	public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
	{
		if(zosObjectId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zosObjectId);
		}
		if(metaValue==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			java.io.ByteArrayInputStream metaValueBais=metaValue;
			// available() counts only the bytes after the current position, so bytes already read
			// from the stream are not written.
			byte[] metaValueBytes=new byte[metaValueBais.available()];
			// copy the remaining content without consuming the stream
			metaValueBais.mark(0);
			metaValueBais.read(metaValueBytes,0,metaValueBytes.length);
			metaValueBais.reset();
			out.writeObject(metaValueBytes);
		}
	}

	/**
	 * Any marker other than 'p' counts as a present value. parentDataSet and the bean are not
	 * restored, and the rebuilt stream starts at position 0 holding only the bytes that were
	 * written.
	 */
	public void readExternal(java.io.ObjectInput in)throws java.io.IOException ,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			zosObjectId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			byte[] metaValueBytes=(byte[])in.readObject();
			metaValue=new java.io.ByteArrayInputStream(metaValueBytes);
		}
	}

	/**
	 * Codes used across the factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate zosObjectIdEqual(Long value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,0);
	}

	public static BeanPredicate zosObjectIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,4);
	}

	public static BeanPredicate zosObjectIdGreaterThan(Long value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,5);
	}

	public static BeanPredicate zosObjectIdIn(List<Long> value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,8);
	}

	public static BeanPredicate zosObjectIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,6);
	}

	public static BeanPredicate zosObjectIdLessThan(Long value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,7);
	}

	public static BeanPredicate zosObjectIdNotEqual(Long value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,1);
	}

	public static BeanPredicate zosObjectIdNotIn(List<Long> value)
	{
		return new BeanPredicate("ObjectUserMetaData","ZOS_OBJECT_ID",value,9);
	}

	/**
	 * Only codes 0, 1, 8 and 9 are built for META_VALUE, matching the cases evaluate handles for
	 * that column.
	 */
	public static BeanPredicate metaValueEqual(java.io.ByteArrayInputStream value)
	{
		return new BeanPredicate("ObjectUserMetaData","META_VALUE",value,0);
	}

	public static BeanPredicate metaValueIn(List<java.io.ByteArrayInputStream> value)
	{
		return new BeanPredicate("ObjectUserMetaData","META_VALUE",value,8);
	}

	public static BeanPredicate metaValueNotEqual(java.io.ByteArrayInputStream value)
	{
		return new BeanPredicate("ObjectUserMetaData","META_VALUE",value,1);
	}

	public static BeanPredicate metaValueNotIn(List<java.io.ByteArrayInputStream> value)
	{
		return new BeanPredicate("ObjectUserMetaData","META_VALUE",value,9);
	}

	/**
	 * ZOSObjects is the base table and ObjectUserMetaData the referring table, joined on the
	 * same-named ZOS_OBJECT_ID column.
	 */
	public static Join getZosObjectIdJoin(int joinType)
	{
		String[] baseCol={"ZOS_OBJECT_ID"};
		String[] referCol={"ZOS_OBJECT_ID"};
		return new Join("ZOSObjects","ObjectUserMetaData",baseCol,referCol,joinType);
	}

	/**
	 * The same join with the two tables' roles swapped, making ObjectUserMetaData the base.
	 */
	public static Join getReversedZosObjectIdJoin(int joinType)
	{
		String[] baseCol={"ZOS_OBJECT_ID"};
		String[] referCol={"ZOS_OBJECT_ID"};
		return new Join("ObjectUserMetaData","ZOSObjects",baseCol,referCol,joinType);
	}

	/**
	 * A null or empty alias gives a table without an alias.
	 */
	public static Join getZosObjectIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseCol={"ZOS_OBJECT_ID"};
		String[] referCol={"ZOS_OBJECT_ID"};
		Table baseTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZOSObjects",baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZOSObjects");
		}
		Table referTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			referTable = new Table("ObjectUserMetaData",refTableAlias);
		}
		else
		{
			referTable = new Table("ObjectUserMetaData");
		}
		return new Join(baseTable,referTable,baseCol,referCol,joinType);
	}

	/**
	 * The alias parameters swap roles here: refTableAlias names ZOSObjects and baseTableAlias
	 * names ObjectUserMetaData, so the base alias still applies to the base of the reversed join.
	 */
	public static Join getReversedZosObjectIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseCol={"ZOS_OBJECT_ID"};
		String[] referCol={"ZOS_OBJECT_ID"};
		Table baseTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			baseTable = new Table("ZOSObjects",refTableAlias);
		}
		else
		{
			baseTable = new Table("ZOSObjects");
		}
		Table referTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			referTable = new Table("ObjectUserMetaData",baseTableAlias);
		}
		else
		{
			referTable = new Table("ObjectUserMetaData");
		}
		return new Join(referTable,baseTable,referCol,baseCol,joinType);
	}



}
