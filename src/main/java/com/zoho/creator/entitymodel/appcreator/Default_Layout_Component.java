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

public class Default_Layout_Component implements Entity, Externalizable
{
	static final long serialVersionUID =-793283590L;
	
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-arg constructor to rebuild instances before readExternal
	 * runs.
	 */
	public Default_Layout_Component()
	{
		hashCode = -1;
	}
	
	public Default_Layout_Component(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	// Use to create a copy of the given Entity for another data set
	public Default_Layout_Component(EntityDataSet parentDataSet, Default_Layout_Component defaultLayoutComponent)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.layoutId = defaultLayoutComponent.getLayoutId();
		this.layoutValue = defaultLayoutComponent.getLayoutValue();
	}
	
	/**
	 * The hash is computed once from the immutable id, and equality compares only layoutId.
	 */
	public static class DefaultLayoutComponentEntityKey implements EntityKey
	{
		private final long layoutId;
		private final int hashCode;
		
		public DefaultLayoutComponentEntityKey(long layoutId)
		{
			this.layoutId = layoutId;
			this.hashCode = Long.hashCode(this.layoutId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object) return true;
			else if(object == null || getClass() != object.getClass()) return false;
			
			DefaultLayoutComponentEntityKey passedEntityKey = (DefaultLayoutComponentEntityKey) object;
			
			if(this.layoutId != passedEntityKey.layoutId) return false;
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
        public String toString()
        {
            return "["+this.layoutId+"]";
        }
	}
	

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Default_Layout_Component(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Default_Layout_Component";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		return new DefaultLayoutComponentEntityKey(this.layoutId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Default_Layout_Component");
		row.set("LAYOUT_ID", this.layoutId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LAYOUT_IDColumn = new Column("Default_Layout_Component", "LAYOUT_ID");

		pkCriteria = new Criteria(LAYOUT_IDColumn, layoutId, 0);

		return pkCriteria;
	}

	private static String[] pkColumns={"LAYOUT_ID"};
	private Long layoutId; /*long*/
	private Integer layoutValue; /*int*/

	private Layout_Component layoutIdBean;


	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName)
	{
		if("LAYOUT_ID".equals(columnName))
		{
			return getLayoutId();
		}
		else if("LAYOUT_VALUE".equals(columnName))
		{
			return getLayoutValue();
		}
		// An unknown column name also yields null, which cannot be told apart from a null column
		// value.
		return null;
	}

	public void setLayoutId(Long layoutId)
	{
		this.layoutId=layoutId;
	}

	public Long getLayoutId()
	{
		return layoutId;
	}

	public void setLayoutValue(Integer layoutValue)
	{
		this.layoutValue=layoutValue;
	}

	public Integer getLayoutValue()
	{
		return layoutValue;
	}

	public void setLayoutIdBean(Layout_Component  layoutIdBean)
	{
		this.layoutIdBean =layoutIdBean;
	}

	public Layout_Component getLayoutIdBean()
	{
		return layoutIdBean;
	}


	/**
	 * This wraps the single key predicate so that callers get the same all-of shape used for
	 * composite keys.
	 */
	public static Predicate getPKPredicate(Long layoutId) 
	{
		return PredicateUtils.allPredicate
		(
				new Predicate[]
						{
								Default_Layout_Component.layoutIdEqual(layoutId) 
						}
		);
	}

	/**
	 * This method takes in a Row of the table Default_Layout_Component.
	 * If the table name of the row does not correspond to the Entity, an IllegalArgumentException is thrown.
	 * Otherwise the row's column values are assigned to the respective variables of this Entity.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// A null row is ignored. Otherwise both fields are overwritten, null included, and the
		// casts assume LAYOUT_ID holds a Long and LAYOUT_VALUE an Integer.
		setLayoutId((Long)row.get("LAYOUT_ID"));
		setLayoutValue((Integer)row.get("LAYOUT_VALUE"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null)
		{
			return;
		}
		else if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			setLayoutId((Long) row.get(0));
			setLayoutValue((Integer) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
		{
			setLayoutId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setLayoutValue((Integer) row.get(1));
		}
	}
	}

	@Override
	public void updateRelations()
	{
		Layout_Component defaultLayoutComponentFkEntity = null; 
		if(this.layoutId != null)
		{
			if(Layout_Component.isPrimaryKey("LAYOUT_ID")) {
				Layout_Component.LayoutComponentEntityKey key = new Layout_Component.LayoutComponentEntityKey
				(
						this.layoutId
				);
				defaultLayoutComponentFkEntity = (Layout_Component) parentDataSet.getEntity("Layout_Component", key);
			}
			else {
				BeanPredicate defaultLayoutComponentFkPredicate = Layout_Component.layoutIdEqual(this.layoutId);
				defaultLayoutComponentFkEntity = (Layout_Component) parentDataSet.getEntity(defaultLayoutComponentFkPredicate);
			}
		}
		// If no match is found, the previously set bean and the relation index are left unchanged.
		if(defaultLayoutComponentFkEntity != null)
		{
			setLayoutIdBean(defaultLayoutComponentFkEntity);
			parentDataSet.updateRelationIndex(defaultLayoutComponentFkEntity, this, "LAYOUT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("LAYOUT_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getLayoutId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getLayoutId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLayoutId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLayoutId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLayoutId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getLayoutId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getLayoutId(), (Collection)value);
			}

		}
		else if("LAYOUT_VALUE".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getLayoutValue(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getLayoutValue(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutValue(),(Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLayoutValue(),(Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLayoutValue(),(Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLayoutValue(),(Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getLayoutValue(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getLayoutValue(), (Collection)value);
			}

		}
		return false;
	}

	/**
	 * The equal to method for the Entity Default_Layout_Component 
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
		if (!(object instanceof Default_Layout_Component)) 
		{
			return false;
		}
		Default_Layout_Component passedDefault_Layout_Component = (Default_Layout_Component) object;

		boolean isPassedLayoutIdNull = passedDefault_Layout_Component.getLayoutId() == null;
		boolean isThisLayoutIdNull = this.layoutId == null;
		if(isPassedLayoutIdNull || isThisLayoutIdNull)
		{
			if(isPassedLayoutIdNull != isThisLayoutIdNull)
			{
				return false;
			}
		}
		else if (!passedDefault_Layout_Component.getLayoutId().equals(this.layoutId)) 
		{
			return false;
		}

		return true;
	}

	/**
	 * The hashCode method for the Entity Default_Layout_Component 
	 */
	public int hashCode() 
	{
		// The hash is cached after the first call and equals layoutId.hashCode() - 1; for layoutId
		// 5 it is 4. A null id leaves it at -1, matching equals, where two null ids are equal. The
		// setters do not reset the cache, so layoutId must stay fixed while the entity is held in
		// a hash-based collection.
		if(hashCode == -1) 
		{
			if(this.layoutId != null) 
			{
				hashCode += this.layoutId.hashCode();
			}

		}

		return hashCode;
	}

	/**
	 * The to String method for the Entity Default_Layout_Component 
	 */
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");   		
		sb.append("LAYOUT_ID");
		sb.append(equal);
		sb.append(getLayoutId());
		sb.append(comma);
		sb.append("LAYOUT_VALUE");
		sb.append(equal);
		sb.append(getLayoutValue());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.layoutId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.layoutId);
		} 
		if(this.layoutValue == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.layoutValue);
		} 
	}

	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException
	{
		// Any marker other than 112 is read as present. A null field is simply not assigned, so it
		// stays null only on a fresh instance.
		if(in.readByte() != 112) 
		{
			this.layoutId = in.readLong();
		} 
		if(in.readByte() != 112) 
		{
			this.layoutValue = in.readInt();
		} 
	}

	//Predicates for fields

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdEqual(Long value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,0);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,4);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdGreaterThan(Long value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,5);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdIn(List<Long> value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,8);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,6);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdLessThan(Long value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,7);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdNotEqual(Long value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,1);
	}

	/**
	 * Predicate condition for the field layoutId
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutIdNotIn(List<Long> value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_ID",value,9);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueEqual(Integer value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,0);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueGreaterThanOrEqual(Integer value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,4);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueGreaterThan(Integer value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,5);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueIn(List<Integer> value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,8);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueLessThanOrEqual(Integer value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,6);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueLessThan(Integer value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,7);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueNotEqual(Integer value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,1);
	}

	/**
	 * Predicate condition for the field layoutValue
	 * @param value
	 * @return predicate
	 */
	public static BeanPredicate layoutValueNotIn(List<Integer> value)
	{
		return new BeanPredicate("Default_Layout_Component","LAYOUT_VALUE",value,9);
	}

	/**
	 * For the field LAYOUT_ID to get join to the Entity Layout_Component 
	 * @param joinType
	 * @return Join 
	 */
	public static Join getLayoutIdJoin(int joinType) 
	{ 
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		Join join = new Join("Layout_Component","Default_Layout_Component",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * For the field LAYOUT_ID to get join to the Entity Default_Layout_Component by reverse order 
	 * @param joinType
	 * @return Join 
	 */

	public static Join getReversedLayoutIdJoin(int joinType) 
	{ 
		String[] refColumns = {"LAYOUT_ID"};
		String[] baseColumns = {"LAYOUT_ID"};
		Join join = new Join("Default_Layout_Component","Layout_Component",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * For the field LAYOUT_ID to get join to the Entity Layout_Component 
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join 
	 */
	public static Join getLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{ 
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Layout_Component",baseTableAlias) : new Table("Layout_Component");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Default_Layout_Component",refTableAlias) : new Table("Default_Layout_Component");
		Join join = new Join (baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * For the field LAYOUT_ID to get join to the Entity Default_Layout_Component by reverse order 
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join 
	 */

	public static Join getReversedLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{ 
		String[] refColumns = {"LAYOUT_ID"};
		String[] baseColumns = {"LAYOUT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Layout_Component",refTableAlias) : new Table("Layout_Component");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Default_Layout_Component",baseTableAlias) : new Table("Default_Layout_Component");
		Join join = new Join (baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
