/*
 * Maps one row of the AddOns table, with a Long key column and two Integer columns, to a bean that
 * loads from a Row by column name or from an EntityRow by position 0 to 2, in the order ADDON_ID,
 * NO_OF_EMBED_COMPONENTS, EXTRA_FILE_STORAGE. get and evaluate look fields up by column name, and
 * evaluate uses the same operator codes that the static BeanPredicate factories at the end pass
 * in. Identity rests on addonId alone: equals, hashCode, the nested key class and the primary-key
 * Row and Criteria all use just that column. writeExternal and readExternal share a marker-byte
 * layout, so both must keep the same field order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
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

public class AddOns implements Entity,Externalizable
{
	/**
	 * Key built from a primitive id, so getPrimaryKey unboxes addonId and throws
	 * NullPointerException while the id is null.
	 */
	public static class AddOnsEntityKey implements EntityKey
	{
		@Override
		public boolean equals(Object otherObject) 
		{
			// Matches on exact class, not instanceof, so an instance of a subclass never equals an
			// AddOnsEntityKey.
			if(this == otherObject)
			{
				return true;
			}
			else if(otherObject == null || getClass() != otherObject.getClass())
			{
				return false;
			}
			else
			{
				AddOnsEntityKey passedEntityKey = (AddOnsEntityKey)otherObject;
				if(this.addonId!=passedEntityKey.addonId)
				{
					return false;
				}
				return true;
			}
		}
		@Override
		public int hashCode() 
		{
			return hashCode;
		}
		/**
		 * Computed once in the constructor from Long.hashCode, which XORs the high and low 32
		 * bits: id 5 gives 5, and id 4294967296 (2^32) gives 1.
		 */
		private final int hashCode;
		private final long addonId;
		public AddOnsEntityKey(long addonId)
		{
			this.addonId=addonId;
			this.hashCode=Long.hashCode(addonId);
		}
		@Override
		public String toString() 
		{
			return("["+addonId+"]");
		}
	}
	/**
	 * The new instance holds the same field values but is attached to the given data set; its hash
	 * cache starts again at -1.
	 */
	public Entity getCopy(EntityDataSet dataSet) {
		return new AddOns(dataSet,this);
	}
	public String getTableNameInDataBase() {
		return "AddOns";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
	}
	public EntityKey getPrimaryKey() {
		return new AddOnsEntityKey(this.addonId);
	}
	public Row getRowWithPK()
	{
		Row row = new Row("AddOns");
		row.set("ADDON_ID",this.addonId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		com.adventnet.ds.query.Column ADDON_IDColumn = new com.adventnet.ds.query.Column("AddOns","ADDON_ID");
		// Operator code 0 is the code that evaluate maps to BeanPredicateUtil.equal.
		pkCriteria = new Criteria(ADDON_IDColumn,this.addonId,0);
		return pkCriteria;
	}
	/**
	 * getPKColumnDetails hands out this same array instance, so a caller that writes into it
	 * changes it for every later caller and for isPrimaryKey.
	 */
	private static String[] pkColumns = {"ADDON_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only if every given name is a primary-key column: ("ADDON_ID") gives true, while
	 * ("ADDON_ID","EXTRA_FILE_STORAGE") gives false at the second name. With no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	static final long serialVersionUID = -1287053657l;
	/**
	 * -1 marks the hash as not yet computed; see hashCode for how the cache is filled.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public AddOns()
	{
		this.hashCode=-1;
	}
	public AddOns(EntityDataSet dataSet)
	{
		this.parentDataSet=dataSet;
		this.hashCode=-1;
	}
	public AddOns(EntityDataSet dataSet,AddOns other)
	{
		this.parentDataSet=dataSet;
		this.hashCode=-1;
		this.addonId= other.getAddonId();
		this.noOfEmbedComponents= other.getNoOfEmbedComponents();
		this.extraFileStorage= other.getExtraFileStorage();
	}
	 private Long addonId;
	 private Integer noOfEmbedComponents;
	 private Integer extraFileStorage;
	/**
	 * Returns null both for an unknown column name and for a known column whose field is unset, so
	 * callers cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("ADDON_ID".equals(columnName))
		{
			return (Object)getAddonId();
		}
		else if("NO_OF_EMBED_COMPONENTS".equals(columnName))
		{
			return (Object)getNoOfEmbedComponents();
		}
		else if("EXTRA_FILE_STORAGE".equals(columnName))
		{
			return (Object)getExtraFileStorage();
		}
		return null;
	}
	public void setAddonId(Long addonId)
	{
		this.addonId=addonId;
	}
	public Long getAddonId()
	{
		return (Long)this.addonId;
	}
	public void setNoOfEmbedComponents(Integer noOfEmbedComponents)
	{
		this.noOfEmbedComponents=noOfEmbedComponents;
	}
	public Integer getNoOfEmbedComponents()
	{
		return (Integer)this.noOfEmbedComponents;
	}
	public void setExtraFileStorage(Integer extraFileStorage)
	{
		this.extraFileStorage=extraFileStorage;
	}
	public Integer getExtraFileStorage()
	{
		return (Integer)this.extraFileStorage;
	}
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches when that one key
	 * condition holds.
	 */
	public static Predicate getPKPredicate(Long addonId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {addonIdEqual(addonId)});
	}
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Each value is cast straight to the field's type, so a column holding a different type throws
	 * ClassCastException partway through, after earlier fields have been set.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAddonId((Long)row.get("ADDON_ID"));
		setNoOfEmbedComponents((Integer)row.get("NO_OF_EMBED_COMPONENTS"));
		setExtraFileStorage((Integer)row.get("EXTRA_FILE_STORAGE"));
	}
	/**
	 * Positions 0, 1 and 2 must follow the column order ADDON_ID, NO_OF_EMBED_COMPONENTS,
	 * EXTRA_FILE_STORAGE. For a partial row only the positions that are present are overwritten,
	 * and the other fields keep their values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setAddonId((Long)row.get(0));
				setNoOfEmbedComponents((Integer)row.get(1));
				setExtraFileStorage((Integer)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setAddonId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setNoOfEmbedComponents((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setExtraFileStorage((Integer)row.get(2));
				}
			}
		}
	}
	public void updateRelations(){}
	/**
	 * Supports operator codes 0, 1 and 4 to 9. Codes 2, 3 and any others return false, as does an
	 * unknown column. Equality codes pass value unchanged, ordering codes cast it to the column's
	 * boxed type (a mismatch throws ClassCastException), and codes 8 and 9 cast it to Collection.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("ADDON_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getAddonId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getAddonId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getAddonId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getAddonId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getAddonId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getAddonId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getAddonId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getAddonId(),(Collection)value);
				default : return false;
			}
		}
		else if("NO_OF_EMBED_COMPONENTS".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getNoOfEmbedComponents(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getNoOfEmbedComponents(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getNoOfEmbedComponents(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getNoOfEmbedComponents(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getNoOfEmbedComponents(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getNoOfEmbedComponents(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getNoOfEmbedComponents(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getNoOfEmbedComponents(),(Collection)value);
				default : return false;
			}
		}
		else if("EXTRA_FILE_STORAGE".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getExtraFileStorage(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getExtraFileStorage(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getExtraFileStorage(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getExtraFileStorage(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getExtraFileStorage(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getExtraFileStorage(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getExtraFileStorage(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getExtraFileStorage(),(Collection)value);
				default : return false;
			}
		}
		return false;
	}
	/**
	 * Compares only addonId, so two beans with the same id but different counts are equal, and two
	 * beans with null ids are equal. Uses instanceof, unlike the key class, so subclass instances
	 * can match.
	 */
	public boolean equals(Object otherObject) 
	{
		if(otherObject==null)
		{
			return false;
		}
		else if( this == otherObject )
		{
			return true;
		}
		else if(!(otherObject instanceof AddOns))
		{
			return false;
		}
		else
		{
			AddOns passedAddOns = (AddOns)otherObject;
			boolean isPassedAddonIdNull = passedAddOns.getAddonId()==null; 
			boolean isThisAddonIdNull = this.addonId==null; 
			if((!isPassedAddonIdNull) && (!isThisAddonIdNull))
			{
				if(!( passedAddOns.getAddonId().equals(this.addonId) ))
				{
					return false;
				}
			}
			else if( isPassedAddonIdNull != isThisAddonIdNull )
			{
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Starts from the -1 sentinel and adds the id's hash: id 10 gives -1 + 10 = 9, which is then
	 * cached. A later change to addonId does not change the cached value. A null id, or an id
	 * whose hash is 0 such as id 0, leaves the field at -1, so the check runs again on each call
	 * and still returns -1.
	 */
	public int hashCode() 
	{
		if(this.hashCode==-1)
		{
			if( this.addonId!=null)
			{
				this.hashCode+=this.addonId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Example output: AddOns={ADDON_ID=7,NO_OF_EMBED_COMPONENTS=2,EXTRA_FILE_STORAGE=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ADDON_ID");
		sb.append(equal);
		sb.append(this.getAddonId());
		sb.append(comma);
		sb.append("NO_OF_EMBED_COMPONENTS");
		sb.append(equal);
		sb.append(this.getNoOfEmbedComponents());
		sb.append(comma);
		sb.append("EXTRA_FILE_STORAGE");
		sb.append(equal);
		sb.append(this.getExtraFileStorage());
		sb.append("}");
		return sb.toString();
		
	}
	/**
	 * Each field gets a marker byte, 'p' for null or 's' followed by its value. Id 7 with both
	 * counts null writes 's', an 8-byte long, 'p' and 'p', for 11 bytes in all. parentDataSet and
	 * the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if( addonId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(addonId);
		}
		if( noOfEmbedComponents == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(noOfEmbedComponents);
		}
		if( extraFileStorage == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(extraFileStorage);
		}
		
	}
	/**
	 * Must read fields in the same order writeExternal wrote them. Any marker other than 'p'
	 * counts as present, and a 'p' leaves the field as it was, which is null on a newly built
	 * instance. Externalizable builds that instance through the public no-arg constructor, so
	 * parentDataSet stays null and the hash cache stays -1.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		if( in.readByte() != 'p' )
		{
			this.addonId = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.noOfEmbedComponents = in.readInt();
		}
		if( in.readByte() != 'p' )
		{
			this.extraFileStorage = in.readInt();
		}
		
	}
	/**
	 * Each factory pairs a column with the operator code that evaluate handles for that
	 * comparison. The In and NotIn variants take a List, which satisfies evaluate's Collection
	 * cast for codes 8 and 9.
	 */
	public static BeanPredicate addonIdEqual(Long addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,0);
	}
	public static BeanPredicate addonIdGreaterThanOrEqual(Long addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,4);
	}
	public static BeanPredicate addonIdGreaterThan(Long addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,5);
	}
	public static BeanPredicate addonIdIn(List<Long> addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,8);
	}
	public static BeanPredicate addonIdLessThanOrEqual(Long addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,6);
	}
	public static BeanPredicate addonIdLessThan(Long addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,7);
	}
	public static BeanPredicate addonIdNotEqual(Long addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,1);
	}
	public static BeanPredicate addonIdNotIn(List<Long> addonId)
	{
		return new BeanPredicate("AddOns","ADDON_ID",addonId,9);
	}
	public static BeanPredicate noOfEmbedComponentsEqual(Integer noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,0);
	}
	public static BeanPredicate noOfEmbedComponentsGreaterThanOrEqual(Integer noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,4);
	}
	public static BeanPredicate noOfEmbedComponentsGreaterThan(Integer noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,5);
	}
	public static BeanPredicate noOfEmbedComponentsIn(List<Integer> noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,8);
	}
	public static BeanPredicate noOfEmbedComponentsLessThanOrEqual(Integer noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,6);
	}
	public static BeanPredicate noOfEmbedComponentsLessThan(Integer noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,7);
	}
	public static BeanPredicate noOfEmbedComponentsNotEqual(Integer noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,1);
	}
	public static BeanPredicate noOfEmbedComponentsNotIn(List<Integer> noOfEmbedComponents)
	{
		return new BeanPredicate("AddOns","NO_OF_EMBED_COMPONENTS",noOfEmbedComponents,9);
	}
	public static BeanPredicate extraFileStorageEqual(Integer extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,0);
	}
	public static BeanPredicate extraFileStorageGreaterThanOrEqual(Integer extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,4);
	}
	public static BeanPredicate extraFileStorageGreaterThan(Integer extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,5);
	}
	public static BeanPredicate extraFileStorageIn(List<Integer> extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,8);
	}
	public static BeanPredicate extraFileStorageLessThanOrEqual(Integer extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,6);
	}
	public static BeanPredicate extraFileStorageLessThan(Integer extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,7);
	}
	public static BeanPredicate extraFileStorageNotEqual(Integer extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,1);
	}
	public static BeanPredicate extraFileStorageNotIn(List<Integer> extraFileStorage)
	{
		return new BeanPredicate("AddOns","EXTRA_FILE_STORAGE",extraFileStorage,9);
	}
}
