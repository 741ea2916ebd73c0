/*
 * Maps one row of the ZOSObjectsMetadata table onto a bean that holds four columns: META_ID as the
 * primary key, ZOS_OBJECT_ID linking to a ZOSObjects row, and the META_KEY and META_VALUE strings.
 * Values come in through update from a persistence Row or a positional EntityRow, and go out
 * through get, evaluate, toString and the Externalizable stream. updateRelations uses the parent
 * EntityDataSet to find the linked ZOSObjects entity, stores it in zosObjectIdBean and registers
 * the link in the data set's relation index. Static factories build BeanPredicates and Joins, and
 * each factory's operator code matches a case in evaluate. Identity, equals and hashCode depend
 * only on META_ID.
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
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ZOSObjectsMetadata implements Entity, Externalizable
{
	/**
	 * -1 marks the hash as not yet computed, and hashCode() replaces it on its first call with a
	 * non-null metaId.
	 */
	private int hashCode = -1;
	/**
	 * Used by updateRelations to find related entities. It is not written by writeExternal, so
	 * after deserialization it stays null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = 1254739328;
	
	/**
	 * Lookup key for the data set that wraps only the primary key value, so two keys are equal
	 * when their metaId values match. The hash is computed once in the constructor because the key
	 * cannot change.
	 */
	public static class ZOSObjectsMetadataEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long metaId;
		public ZOSObjectsMetadataEntityKey(long metaId)
		{
			this.metaId = metaId;
			hashCode = Long.hashCode(metaId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ZOSObjectsMetadataEntityKey passedEntityKey = (ZOSObjectsMetadataEntityKey) object;
			if(metaId != passedEntityKey.metaId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		@Override
		public String toString() {
			// For metaId 5 this gives "[5]".
			return "[" + metaId + "]";
		}
	}
	
	/**
	 * Externalizable needs a public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public ZOSObjectsMetadata(){
		this.hashCode=-1;
	}
	public ZOSObjectsMetadata(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies the four column values but not zosObjectIdBean, so the copy needs updateRelations
	 * against its new data set. The hash starts again from -1.
	 */
	public ZOSObjectsMetadata(EntityDataSet parentDataSet,ZOSObjectsMetadata zosobjectsmetadata){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.metaId=zosobjectsmetadata.getMetaId();
		this.zosObjectId=zosobjectsmetadata.getZosObjectId();
		this.metaKey=zosobjectsmetadata.getMetaKey();
		this.metaValue=zosobjectsmetadata.getMetaValue();
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZOSObjectsMetadata(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase(){
		return "ZOSObjectsMetadata";
	}
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		// The Long field is unboxed into the key's long parameter, so metaId must be set before
		// this is called.
		return new ZOSObjectsMetadataEntityKey(metaId);
	}
	@Override
	public Row getRowWithPK(){
		// The returned Row carries only the primary key column and no other values.
		Row row=new Row("ZOSObjectsMetadata");
		row.set("META_ID",metaId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column META_IDColumn=new Column("ZOSObjectsMetadata","META_ID");
		// Builds a single-column condition on META_ID using operator code 0. With a null metaId
		// the criteria holds null.
		pkCriteria=new Criteria(META_IDColumn,metaId,0);
		return pkCriteria;
	}
	/**
	 * The single key column. getPKColumnDetails returns this shared array itself, and isPrimaryKey
	 * reads the same array.
	 */
	private static String[] pkColumns={"META_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is a key column. For example ("META_ID") gives true,
	 * ("META_ID","META_KEY") gives false, and a call with no arguments gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Column names are matched exactly and are case-sensitive. An unknown name returns null, the
	 * same as a known column whose value is null.
	 */
	public Object get(String columnName){
		 if("META_ID".equals(columnName))
		{
			 return getMetaId();
		}
		else  if("ZOS_OBJECT_ID".equals(columnName))
		{
			 return getZosObjectId();
		}
		else  if("META_KEY".equals(columnName))
		{
			 return getMetaKey();
		}
		else  if("META_VALUE".equals(columnName))
		{
			 return getMetaValue();
		}
		return null;
	}
	private Long metaId;
	private Long zosObjectId;
	private String metaKey;
	private String metaValue;
	/**
	 * Filled only by updateRelations. Setting zosObjectId does not refresh it.
	 */
	private ZOSObjects zosObjectIdBean;
	public void setMetaId(Long metaId){
		this.metaId=metaId;
	}
	public Long getMetaId(){
		return metaId;
	}
	public void setZosObjectId(Long zosObjectId){
		this.zosObjectId=zosObjectId;
	}
	public Long getZosObjectId(){
		return zosObjectId;
	}
	public void setMetaKey(String metaKey){
		this.metaKey=metaKey;
	}
	public String getMetaKey(){
		return metaKey;
	}
	public void setMetaValue(String metaValue){
		this.metaValue=metaValue;
	}
	public String getMetaValue(){
		return metaValue;
	}
	public void setZosObjectIdBean(ZOSObjects zosObjectIdBean){
		this.zosObjectIdBean=zosObjectIdBean;
	}
	public ZOSObjects getZosObjectIdBean(){
		return zosObjectIdBean;
	}
	/**
	 * Wraps the single META_ID equality in allPredicate, so an entity matches exactly when
	 * metaIdEqual does.
	 */
	public static Predicate getPKPredicate(Long metaId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{metaIdEqual(metaId)});
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so the row must come from
		// ZOSObjectsMetadata. Each cast below expects the column's declared type.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setMetaId((Long)row.get("META_ID"));
		this.setZosObjectId((Long)row.get("ZOS_OBJECT_ID"));
		this.setMetaKey((String)row.get("META_KEY"));
		this.setMetaValue((String)row.get("META_VALUE"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// Indexes 0 to 3 follow the column order META_ID, ZOS_OBJECT_ID, META_KEY, META_VALUE, and
		// this order must match how the EntityRow was built.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				this.setMetaId((Long)row.get(0));
				this.setZosObjectId((Long)row.get(1));
				this.setMetaKey((String)row.get(2));
				this.setMetaValue((String)row.get(3));
			}
			else
			{
				// When the row holds only some columns, only those are copied. Fields for absent
				// columns keep their earlier values, which allows partial updates.
				if(row.isColumnValuePresent(0))
				{
					this.setMetaId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setZosObjectId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setMetaKey((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setMetaValue((String)row.get(3));
				}
			}
		}
	}
	@Override
	public void updateRelations(){
		ZOSObjects zosobjectsmetadataFkEntity = null;
		if(zosObjectId!=null)
		{
			// If ZOS_OBJECT_ID is the primary key of ZOSObjects, the entity is fetched directly by
			// key. Otherwise the data set is searched with an equality predicate.
			if(ZOSObjects.isPrimaryKey("ZOS_OBJECT_ID"))
			{
				ZOSObjects.ZOSObjectsEntityKey zosobjectsmetadataFkKey = new ZOSObjects.ZOSObjectsEntityKey(zosObjectId);
				// parentDataSet must be set here. An instance that has just been deserialized has
				// none.
				zosobjectsmetadataFkEntity=(ZOSObjects)parentDataSet.getEntity("ZOSObjects",zosobjectsmetadataFkKey);
			}
			else
			{
				BeanPredicate zosobjectsmetadataFkPredicate=ZOSObjects.zosObjectIdEqual(zosObjectId);
				zosobjectsmetadataFkEntity=(ZOSObjects)parentDataSet.getEntity(zosobjectsmetadataFkPredicate);
			}
		}
		// If no matching entity is loaded, zosObjectIdBean keeps any earlier value instead of
		// being cleared.
		if(zosobjectsmetadataFkEntity != null)
		{
			this.setZosObjectIdBean(zosobjectsmetadataFkEntity);
			// Records this row under the ZOS_OBJECT_ID link of the found entity so the data set
			// can navigate from parent to child.
			parentDataSet.updateRelationIndex(zosobjectsmetadataFkEntity, this, "ZOS_OBJECT_ID");
		}
	}
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("META_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getMetaId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getMetaId(), value);
				case 4 :
					// Ordering operators cast the value to the column's type, so the value must be
					// a Long here and a String for the string columns. The in and not-in operators
					// expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getMetaId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getMetaId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getMetaId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getMetaId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getMetaId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getMetaId(), (Collection) value);
			}
		}
		else if("ZOS_OBJECT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getZosObjectId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZosObjectId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZosObjectId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZosObjectId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZosObjectId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZosObjectId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getZosObjectId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZosObjectId(), (Collection) value);
			}
		}
		else if("META_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getMetaKey(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getMetaKey(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getMetaKey(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getMetaKey(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getMetaKey(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getMetaKey(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getMetaKey(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getMetaKey(), (Collection) value);
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// the two string columns.
				case 10 :
					return BeanPredicateUtil.startsWith(this.getMetaKey(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getMetaKey(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getMetaKey(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getMetaKey(), (String) value);
			}
		}
		else if("META_VALUE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getMetaValue(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getMetaValue(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getMetaValue(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getMetaValue(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getMetaValue(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getMetaValue(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getMetaValue(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getMetaValue(), (Collection) value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getMetaValue(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getMetaValue(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getMetaValue(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getMetaValue(), (String) value);
			}
		}
		// Reached for an unknown column, for any code without a case (such as 2 or 3), and for the
		// string-only codes on the Long columns.
		return false;
	}
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if (!(object instanceof ZOSObjectsMetadata))
		{
			return false;
		}
		ZOSObjectsMetadata passedZOSObjectsMetadata = (ZOSObjectsMetadata) object;
		boolean isPassedMetaIdNull=passedZOSObjectsMetadata.getMetaId()==null;
		boolean isThisMetaIdNull=metaId==null;
		// Exactly one null means not equal. Both null falls through to true.
		if(isPassedMetaIdNull||isThisMetaIdNull)
		{
			if(isPassedMetaIdNull != isThisMetaIdNull)
			{
				return false;
			}
		}
		else if(!passedZOSObjectsMetadata.getMetaId().equals(metaId))
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(metaId!=null){
				// The sentinel -1 is part of the sum. For example, metaId 5 has Long hash 5, so
				// the stored hash is 4. A null metaId leaves -1, which is recomputed on every
				// call.
				hashCode += metaId.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("META_ID");
		sb.append(equal);
		sb.append(this.getMetaId());
		sb.append(comma);
		sb.append("ZOS_OBJECT_ID");
		sb.append(equal);
		sb.append(this.getZosObjectId());
		sb.append(comma);
		sb.append("META_KEY");
		sb.append(equal);
		sb.append(this.getMetaKey());
		sb.append(comma);
		sb.append("META_VALUE");
		sb.append(equal);
		sb.append(this.getMetaValue());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 for a value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order (metaId, zosObjectId, metaKey, metaValue) that
		// readExternal must follow exactly. parentDataSet, zosObjectIdBean and the cached hash are
		// not written.
		if(metaId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(metaId);
		
		}
		if(zosObjectId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(zosObjectId);
		
		}
		if(metaKey==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF uses modified UTF-8 with a two-byte length, so a string that encodes to
			// more than 65535 bytes makes it throw a UTFDataFormatException.
			out.writeUTF(metaKey);
	}
		if(metaValue==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(metaValue);
	}
	}
	/**
	 * Reads the fields in the order writeExternal wrote them. A field whose marker says null is
	 * left as it was, which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken as a following value, so a corrupt marker byte makes
		// the next reads misaligned.
		if(in.readByte()!=112)
		{
			metaId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			zosObjectId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			metaKey = in.readUTF();
		}
		if(in.readByte()!=112)
		{
			metaValue = in.readUTF();
		}
	}
	/**
	 * Each factory pairs a column with an operator code handled by evaluate. For example,
	 * metaIdEqual uses 0 (equal) and metaIdGreaterThan uses 5.
	 */
	public static BeanPredicate metaIdEqual(Long metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,0);
	}
	public static BeanPredicate metaIdGreaterThanOrEqual(Long metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,4);
	}
	public static BeanPredicate metaIdGreaterThan(Long metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,5);
	}
	/**
	 * The list is stored as the predicate value, and evaluate code 8 treats it as a Collection for
	 * membership tests.
	 */
	public static BeanPredicate metaIdIn(List<Long> metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,8);
	}
	public static BeanPredicate metaIdLessThanOrEqual(Long metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,6);
	}
	public static BeanPredicate metaIdLessThan(Long metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,7);
	}
	public static BeanPredicate metaIdNotEqual(Long metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,1);
	}
	public static BeanPredicate metaIdNotIn(List<Long> metaId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_ID",metaId,9);
	}
	public static BeanPredicate zosObjectIdEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,0);
	}
	public static BeanPredicate zosObjectIdGreaterThanOrEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,4);
	}
	public static BeanPredicate zosObjectIdGreaterThan(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,5);
	}
	public static BeanPredicate zosObjectIdIn(List<Long> zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,8);
	}
	public static BeanPredicate zosObjectIdLessThanOrEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,6);
	}
	public static BeanPredicate zosObjectIdLessThan(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,7);
	}
	public static BeanPredicate zosObjectIdNotEqual(Long zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,1);
	}
	public static BeanPredicate zosObjectIdNotIn(List<Long> zosObjectId)
	{
		return new BeanPredicate("ZOSObjectsMetadata","ZOS_OBJECT_ID",zosObjectId,9);
	}
	public static BeanPredicate metaKeyContains(String metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,12);
	}
	public static BeanPredicate metaKeyEndsWith(String metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,11);
	}
	public static BeanPredicate metaKeyNotContains(String metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,13);
	}
	public static BeanPredicate metaKeyStartsWith(String metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,10);
	}
	public static BeanPredicate metaKeyEqual(String metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,0);
	}
	public static BeanPredicate metaKeyIn(List<String> metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,8);
	}
	public static BeanPredicate metaKeyNotEqual(String metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,1);
	}
	public static BeanPredicate metaKeyNotIn(List<String> metaKey)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_KEY",metaKey,9);
	}
	public static BeanPredicate metaValueContains(String metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,12);
	}
	public static BeanPredicate metaValueEndsWith(String metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,11);
	}
	public static BeanPredicate metaValueNotContains(String metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,13);
	}
	public static BeanPredicate metaValueStartsWith(String metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,10);
	}
	public static BeanPredicate metaValueEqual(String metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,0);
	}
	public static BeanPredicate metaValueIn(List<String> metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,8);
	}
	public static BeanPredicate metaValueNotEqual(String metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,1);
	}
	public static BeanPredicate metaValueNotIn(List<String> metaValue)
	{
		return new BeanPredicate("ZOSObjectsMetadata","META_VALUE",metaValue,9);
	}
	/**
	 * Joins ZOSObjects as the base table to ZOSObjectsMetadata on ZOS_OBJECT_ID. The column arrays
	 * are matched by position.
	 */
	public static Join getZosObjectIdJoin(int joinType) 
	{
		String[] baseColumns={"ZOS_OBJECT_ID"};
		String[] refColumns={"ZOS_OBJECT_ID"};
		return new Join("ZOSObjects","ZOSObjectsMetadata",baseColumns,refColumns,joinType);
	}
	/**
	 * Same join condition with the two tables' roles swapped: ZOSObjectsMetadata becomes the base
	 * and ZOSObjects the referenced table.
	 */
	public static Join getReversedZosObjectIdJoin(int joinType) 
	{
		String[] refColumns={"ZOS_OBJECT_ID"};
		String[] baseColumns={"ZOS_OBJECT_ID"};
		return new Join("ZOSObjectsMetadata","ZOSObjects",baseColumns,refColumns,joinType);
	}
	public static Join getZosObjectIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns={"ZOS_OBJECT_ID"};
		String[] refColumns={"ZOS_OBJECT_ID"};
		// A null or empty alias falls back to the plain table name, so callers can alias just one
		// side of the join.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZOSObjects",baseTableAlias) : new Table("ZOSObjects");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZOSObjectsMetadata",refTableAlias) : new Table("ZOSObjectsMetadata");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedZosObjectIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] refColumns={"ZOS_OBJECT_ID"};
		String[] baseColumns={"ZOS_OBJECT_ID"};
		// In the reversed form the base alias applies to ZOSObjectsMetadata and the referenced
		// alias to ZOSObjects.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZOSObjects",refTableAlias) : new Table("ZOSObjects");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZOSObjectsMetadata",baseTableAlias) : new Table("ZOSObjectsMetadata");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
