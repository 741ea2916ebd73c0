/*
 * Represents one row of the Zia_Model_Active_Version table as an in-memory entity keyed by
 * ZIA_MODEL_ID, with a second nullable Long column, ZIA_MODEL_VERSION_ID. Values arrive through
 * one of the update overloads. updateRelations then resolves both ids against the parent
 * EntityDataSet and attaches the matching Zia_Model and Zia_Model_Version beans. Static helpers
 * build BeanPredicates, Criteria and Joins over the same column names. evaluate answers those
 * predicates using the same integer operator codes the builders pass in. Identity rests on
 * ZIA_MODEL_ID alone, and hashCode caches its first result, so the id should be set before the
 * entity goes into a hashed collection.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Zia_Model_Active_Version implements Entity, Externalizable
{
	static final long serialVersionUID = -2028959946L;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it, so a copy never
	 * inherits a stale cache.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced entities. It stays null after the
	 * no-arg constructor, so it must be set before updateRelations runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill in a fresh
	 * instance.
	 */
	public Zia_Model_Active_Version()
	{
		hashCode = -1;
	}
	public Zia_Model_Active_Version(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two column values. The related beans are not carried over and stay null
	 * until updateRelations runs against the new data set.
	 */
	public Zia_Model_Active_Version(EntityDataSet parentDataSet, Zia_Model_Active_Version source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.ziaModelId = source.getZiaModelId();
		this.ziaModelVersionId = source.getZiaModelVersionId();
	}
	/**
	 * Primary-key wrapper for looking up this entity in a data set. Its hash is computed once from
	 * the long id, and equality compares that id alone.
	 */
	public static class ZiaModelActiveVersionEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long ziaModelId;
		public ZiaModelActiveVersionEntityKey(long ziaModelId)
		{
			this.ziaModelId = ziaModelId;
			hashCode = Long.hashCode(ziaModelId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Comparing getClass rather than using instanceof keeps a subclass key from ever
			// matching this one.
			if(object==null || this.getClass() != object.getClass())
			{
				return false;
			}
			Zia_Model_Active_Version.ZiaModelActiveVersionEntityKey passedEntityKey = (Zia_Model_Active_Version.ZiaModelActiveVersionEntityKey)object;
			if(ziaModelId != (passedEntityKey.ziaModelId))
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
		public String toString()
		{
			StringBuilder result= new StringBuilder();
			// An id of 42 renders as "[42]".
			result.append("[").append(ziaModelId).append("]");
			return result.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Zia_Model_Active_Version(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Zia_Model_Active_Version";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
		// ziaModelId is a Long and the key constructor takes a primitive long, so unboxing throws
		// NullPointerException when no id has been set.
		return new Zia_Model_Active_Version.ZiaModelActiveVersionEntityKey(ziaModelId);
	}
	@Override
	public Row getRowWithPK() {
		// The row carries only the key column, which is enough to identify the record without
		// sending the version id.
		Row row = new Row("Zia_Model_Active_Version");
		row.set("ZIA_MODEL_ID",ziaModelId);
		return row;
	}
	public  Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ZIA_MODEL_IDColumn = new Column("Zia_Model_Active_Version", "ZIA_MODEL_ID");
		// Builds a single-column criterion on this entity's current id. Operator 0 is the code
		// that the equality builders below also use.
		pkCriteria = new Criteria(ZIA_MODEL_IDColumn, ziaModelId, 0);
		return pkCriteria;
	}
	/**
	 * Shared static array that getPKColumnDetails hands out directly, so a caller that writes into
	 * it changes it for every caller.
	 */
	private static String[] pkColumns = new String[]{"ZIA_MODEL_ID"};
	private Long ziaModelId;
	private Long ziaModelVersionId;
	private Zia_Model ziaModelIdBean;
	private Zia_Model_Version ziaModelVersionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every name given is a key column, so an empty argument list returns
	 * true. For example, ("ZIA_MODEL_ID", "ZIA_MODEL_VERSION_ID") fails at the second name.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName)
	{
		if("ZIA_MODEL_ID".equals(columnName))
		{
			return getZiaModelId();
		}
		if("ZIA_MODEL_VERSION_ID".equals(columnName))
		{
			return getZiaModelVersionId();
		}
		return null;
	}
	public void setZiaModelId(Long ziaModelId)
	{
		this.ziaModelId = ziaModelId;
	}
	public Long getZiaModelId()
	{
		return ziaModelId;
	}
	public void setZiaModelVersionId(Long ziaModelVersionId)
	{
		this.ziaModelVersionId = ziaModelVersionId;
	}
	public Long getZiaModelVersionId()
	{
		return ziaModelVersionId;
	}
	public void setZiaModelIdBean(Zia_Model ziaModelIdBean)
	{
		this.ziaModelIdBean = ziaModelIdBean;
	}
	public Zia_Model getZiaModelIdBean()
	{
		return ziaModelIdBean;
	}
	public void setZiaModelVersionIdBean(Zia_Model_Version ziaModelVersionIdBean)
	{
		this.ziaModelVersionIdBean = ziaModelVersionIdBean;
	}
	public Zia_Model_Version getZiaModelVersionIdBean()
	{
		return ziaModelVersionIdBean;
	}
	public static Predicate getPKPredicate(Long ziaModelId)
	{
		// Wraps the single equality test in an all-of predicate, so a key with more columns would
		// only need more list entries.
		List<Predicate> predicateList = new ArrayList<Predicate>();
		predicateList.add(Zia_Model_Active_Version.ziaModelIdEqual(ziaModelId));
		Predicate pkPredicate = PredicateUtils.allPredicate(predicateList);
		return pkPredicate;
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is a no-op rather than an error.
		if(row==null)
		{
			return;
		}
		// Uses the row's original table name, so a row from a different table is rejected before
		// any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both values are cast to Long, so a column holding another type throws
		// ClassCastException, and an absent value sets the field to null.
		setZiaModelId((Long)row.get("ZIA_MODEL_ID"));
		setZiaModelVersionId((Long)row.get("ZIA_MODEL_VERSION_ID"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 maps to ZIA_MODEL_ID and index 1 to ZIA_MODEL_VERSION_ID. On a partial row, a
		// column that is not present keeps its current value instead of being cleared.
		if(row.allColumnValuesPresent())
		{
			setZiaModelId((Long)row.get(0));
			setZiaModelVersionId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setZiaModelId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setZiaModelVersionId((Long)row.get(1));
			}
		}
	}
	@Override
	public void updateRelations()
	{
		// For each foreign key, lookup uses the referenced table's entity key when the column is
		// that table's primary key, and otherwise falls back to a predicate search. If nothing is
		// found, the bean set by an earlier call is left as it was.
		Zia_Model ziaModelActiveVersionFk1Entity = null;
		if(ziaModelId!=null)
		{
			if(Zia_Model.isPrimaryKey("ZIA_MODEL_ID"))
			{
				Zia_Model.ZiaModelEntityKey key = new Zia_Model.ZiaModelEntityKey(ziaModelId);
				ziaModelActiveVersionFk1Entity = (Zia_Model)parentDataSet.getEntity("Zia_Model", key);
			}
			else
			{
				BeanPredicate ziaModelActiveVersionFk1Predicate = Zia_Model.ziaModelIdEqual(ziaModelId);
				ziaModelActiveVersionFk1Entity = (Zia_Model)parentDataSet.getEntity(ziaModelActiveVersionFk1Predicate);
			}
		}
		if(ziaModelActiveVersionFk1Entity!=null)
		{
			this.setZiaModelIdBean(ziaModelActiveVersionFk1Entity);
			// Records the link in the data set's relation index under the column name, so the
			// referenced entity can find this one later.
			parentDataSet.updateRelationIndex(ziaModelActiveVersionFk1Entity , this,"ZIA_MODEL_ID");
		}
	
		// Same resolution as above, applied to the version id against Zia_Model_Version.
		Zia_Model_Version ziaModelActiveVersionFk2Entity = null;
		if(ziaModelVersionId!=null)
		{
			if(Zia_Model_Version.isPrimaryKey("ZIA_MODEL_VERSION_ID"))
			{
				Zia_Model_Version.ZiaModelVersionEntityKey key = new Zia_Model_Version.ZiaModelVersionEntityKey(ziaModelVersionId);
				ziaModelActiveVersionFk2Entity = (Zia_Model_Version)parentDataSet.getEntity("Zia_Model_Version", key);
			}
			else
			{
				BeanPredicate ziaModelActiveVersionFk2Predicate = Zia_Model_Version.ziaModelVersionIdEqual(ziaModelVersionId);
				ziaModelActiveVersionFk2Entity = (Zia_Model_Version)parentDataSet.getEntity(ziaModelActiveVersionFk2Predicate);
			}
		}
		if(ziaModelActiveVersionFk2Entity!=null)
		{
			this.setZiaModelVersionIdBean(ziaModelActiveVersionFk2Entity);
			parentDataSet.updateRelationIndex(ziaModelActiveVersionFk2Entity , this,"ZIA_MODEL_VERSION_ID");
		}
	}
	@Override
	public boolean evaluate(String columnName , Object value , int operator)
	{
		// Each column accepts operator codes 0, 1 and 4 through 9. Any other code, or an unknown
		// column, falls through to false. The ordering operators cast value to Long and the set
		// operators cast it to Collection, so a mismatched value type throws ClassCastException.
		if("ZIA_MODEL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(getZiaModelId(), value);
				}
				case 1: 
			 	{
					return BeanPredicateUtil.notEqual(getZiaModelId(), value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZiaModelId(),(Long)value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(getZiaModelId(),(Long)value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(getZiaModelId(),(Long)value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(getZiaModelId(),(Long)value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(getZiaModelId(),(Collection)value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(getZiaModelId(),(Collection)value);
				}
			}
		}
		else if("ZIA_MODEL_VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(getZiaModelVersionId(), value);
				}
				case 1: 
			 	{
					return BeanPredicateUtil.notEqual(getZiaModelVersionId(), value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZiaModelVersionId(),(Long)value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(getZiaModelVersionId(),(Long)value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(getZiaModelVersionId(),(Long)value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(getZiaModelVersionId(),(Long)value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(getZiaModelVersionId(),(Collection)value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(getZiaModelVersionId(),(Collection)value);
				}
			}
		}
		return false;
	}
	/**
	 * Equality compares only ZIA_MODEL_ID, so two rows with ids 7 and 7 but different version ids
	 * are equal, and two rows whose ids are both null are also equal.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Zia_Model_Active_Version))
		{
			return false;
		}
		Zia_Model_Active_Version passedZia_Model_Active_Version = (Zia_Model_Active_Version)object;
		boolean isPassedZiaModelIdNull = passedZia_Model_Active_Version.getZiaModelId()==null;
		boolean isThisZiaModelIdNull = ziaModelId==null;
		if(!isPassedZiaModelIdNull && !isThisZiaModelIdNull)
		{
			if(! passedZia_Model_Active_Version.getZiaModelId().equals(ziaModelId))
			{
				return false;
			}
		}
		else if (isPassedZiaModelIdNull !=isThisZiaModelIdNull)
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() 
	{
		// The cache starts at -1 and the id's hash is added to it. An id of 5 gives 5 + (-1) = 4,
		// which is cached. With a null id the result stays -1 and is recomputed on every call.
		if(hashCode==-1)
		{
			if(ziaModelId != null)
			{
				hashCode = hashCode + ziaModelId.hashCode();
			}
		}
		return hashCode;
	}
	public String toString()
	{
		String equal ="=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZIA_MODEL_ID");
		sb.append(equal);
		sb.append(getZiaModelId());
		sb.append(comma);
		sb.append("ZIA_MODEL_VERSION_ID");
		sb.append(equal);
		sb.append(getZiaModelVersionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each column is written as a marker byte followed by its value. 'p' marks null with nothing
	 * after it; 's' is followed by the 8-byte long, so one entity takes between 2 and 18 bytes.
	 * The column order here must match readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.ziaModelId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.ziaModelId).longValue());
		}
		if(this.ziaModelVersionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.ziaModelVersionId).longValue());
		}
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is treated as present and followed by a long. A null column
		// leaves the field untouched, which is null on an instance built with the no-arg
		// constructor.
		if (in.readByte()!='p')
		{
			this.ziaModelId=Long.valueOf(in.readLong());
		}
		if (in.readByte()!='p')
		{
			this.ziaModelVersionId=Long.valueOf(in.readLong());
		}
	}
	/**
	 * Each of these builders pairs a column with the operator code that evaluate dispatches on: 0
	 * equal, 1 not equal, 4 through 7 ordered comparisons, 8 and 9 set membership.
	 */
	public static BeanPredicate ziaModelIdEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,0);
	}
	public static BeanPredicate ziaModelIdGreaterThanOrEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,4);
	}
	public static BeanPredicate ziaModelIdGreaterThan(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,5);
	}
	/**
	 * The list is passed through whole as the predicate value, which evaluate later casts to
	 * Collection for code 8.
	 */
	public static BeanPredicate ziaModelIdIn(List<Long> ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,8);
	}
	public static BeanPredicate ziaModelIdLessThanOrEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,6);
	}
	public static BeanPredicate ziaModelIdLessThan(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,7);
	}
	public static BeanPredicate ziaModelIdNotEqual(Long ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,1);
	}
	public static BeanPredicate ziaModelIdNotIn(List<Long> ziaModelId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_ID",ziaModelId ,9);
	}
	public static BeanPredicate ziaModelVersionIdEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,0);
	}
	public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,4);
	}
	public static BeanPredicate ziaModelVersionIdGreaterThan(Long ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,5);
	}
	public static BeanPredicate ziaModelVersionIdIn(List<Long> ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,8);
	}
	public static BeanPredicate ziaModelVersionIdLessThanOrEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,6);
	}
	public static BeanPredicate ziaModelVersionIdLessThan(Long ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,7);
	}
	public static BeanPredicate ziaModelVersionIdNotEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,1);
	}
	public static BeanPredicate ziaModelVersionIdNotIn(List<Long> ziaModelVersionId)
	{
		return new BeanPredicate("Zia_Model_Active_Version" ,"ZIA_MODEL_VERSION_ID",ziaModelVersionId ,9);
	}
	/**
	 * Zia_Model is the base table and this table is the referencing one, with both sides joined on
	 * the same column name.
	 */
	public static Join getZiaModelIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZIA_MODEL_ID"};
		String[] refColumns = new String[]{"ZIA_MODEL_ID"};
		return new Join("Zia_Model","Zia_Model_Active_Version",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the two sides, so this table becomes the base and Zia_Model is referenced.
	 */
	public static Join getReversedZiaModelIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ZIA_MODEL_ID"};
		String[] baseColumns = new String[]{"ZIA_MODEL_ID"};
		return new Join("Zia_Model_Active_Version","Zia_Model",baseColumns,refColumns,joinType);
	}
	public static Join getZiaModelIdJoin(int joinType , String baseTableAlias , String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZIA_MODEL_ID"};
		String[] refColumns = new String[]{"ZIA_MODEL_ID"};
		// A null or empty alias falls back to the bare table name, so callers can alias only one
		// side of the join.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table("Zia_Model"):new Table("Zia_Model",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table("Zia_Model_Active_Version"):new Table("Zia_Model_Active_Version",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedZiaModelIdJoin(int joinType , String baseTableAlias , String refTableAlias)
	{
		String[] refColumns = new String[]{"ZIA_MODEL_ID"};
		String[] baseColumns = new String[]{"ZIA_MODEL_ID"};
		// In the reversed form, the reference alias applies to Zia_Model and the base alias to
		// this table.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table("Zia_Model"):new Table("Zia_Model",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table("Zia_Model_Active_Version"):new Table("Zia_Model_Active_Version",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins Zia_Model_Version as the base table to this table on ZIA_MODEL_VERSION_ID, mirroring
	 * the model-id join.
	 */
	public static Join getZiaModelVersionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		String[] refColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		return new Join("Zia_Model_Version","Zia_Model_Active_Version",baseColumns,refColumns,joinType);
	}
	public static Join getReversedZiaModelVersionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		String[] baseColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		return new Join("Zia_Model_Active_Version","Zia_Model_Version",baseColumns,refColumns,joinType);
	}
	public static Join getZiaModelVersionIdJoin(int joinType , String baseTableAlias , String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		String[] refColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		// Alias handling here matches the model-id variant: a null or empty alias produces an
		// unaliased Table.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table("Zia_Model_Version"):new Table("Zia_Model_Version",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table("Zia_Model_Active_Version"):new Table("Zia_Model_Active_Version",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedZiaModelVersionIdJoin(int joinType , String baseTableAlias , String refTableAlias)
	{
		String[] refColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		String[] baseColumns = new String[]{"ZIA_MODEL_VERSION_ID"};
		// The reference alias goes to Zia_Model_Version and the base alias to this table, the
		// reverse of the non-reversed overload.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table("Zia_Model_Version"):new Table("Zia_Model_Version",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table("Zia_Model_Active_Version"):new Table("Zia_Model_Active_Version",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
