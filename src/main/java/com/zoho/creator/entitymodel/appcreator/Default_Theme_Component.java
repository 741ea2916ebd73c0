/*
 * Holds one row of the Default_Theme_Component table as an in-memory entity with a theme id, which
 * is the primary key, and a theme value, plus a link to the Theme_Component entity that has the
 * same id. Data arrives through update(Row) or update(EntityRow); updateRelations then finds the
 * matching Theme_Component in the parent data set and records the link. Static helpers build
 * predicates, primary-key criteria and joins on THEME_ID for queries, and evaluate tests those
 * predicates against this bean using operator codes 0, 1 and 4 to 9. Equality and hashing use only
 * the theme id, while Externalizable serialization writes both fields.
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

public class Default_Theme_Component implements Entity, Externalizable
{
	/**
	 * Externalizable streams are checked against this id, so changing it makes previously written
	 * instances unreadable.
	 */
	static final long serialVersionUID=-320958027L;
	/**
	 * Cached hash where -1 means not yet computed; once hashCode() produces a value other than -1,
	 * later calls reuse it.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to; updateRelations dereferences it whenever themeId is set, so
	 * it must be non-null by then.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization needs a public no-argument constructor; the fields stay null
	 * until readExternal fills them.
	 */
	public Default_Theme_Component()
	{
		hashCode=-1;
	}
	public Default_Theme_Component(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies both column values but not themeIdBean, so the copy has no Theme_Component link until
	 * updateRelations runs on it.
	 */
	public Default_Theme_Component(EntityDataSet parentDataSet, Default_Theme_Component source)
	{
		Default_Theme_Component defaultThemeComponent=source;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		themeId=defaultThemeComponent.getThemeId();
		themeValue=defaultThemeComponent.getThemeValue();
	}
	/**
	 * Key holding only the primary-key value; the hash is computed once from Long.hashCode because
	 * themeId is final.
	 */
	public static class DefaultThemeComponentEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long themeId;

		public DefaultThemeComponentEntityKey(long themeId)
		{
			this.themeId = themeId;
			this.hashCode = Long.hashCode(themeId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || (getClass() != object.getClass()))
			{
				return false;
			}
			DefaultThemeComponentEntityKey passedEntityKey = (DefaultThemeComponentEntityKey) object;
			if (this.themeId != passedEntityKey.themeId)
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
			// For a theme id of 42 this gives "[42]".
			return "[" + themeId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Default_Theme_Component(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Default_Theme_Component";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so this unboxes themeId and throws NullPointerException
		// if it has not been set.
		return new DefaultThemeComponentEntityKey(this.themeId);
	}
	@Override
	public Row getRowWithPK() 
	{
		// Only the primary-key column is set, which is enough to identify the row.
		Row row = new Row("Default_Theme_Component");
		row.set("THEME_ID", this.themeId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column THEME_IDColumn = new Column("Default_Theme_Component", "THEME_ID");
		// Operator code 0 is the same code evaluate and themeIdEqual use for equality.
		pkCriteria = new Criteria(THEME_IDColumn, this.themeId, 0);
		return pkCriteria;
	}
	private static String []pkColumns={
		"THEME_ID"
	};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary-key column; an empty argument list
	 * returns true. For example ("THEME_ID") gives true and ("THEME_ID", "THEME_VALUE") gives
	 * false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	private Long themeId;
	private Integer themeValue;
	/**
	 * Referenced Theme_Component entity, filled by updateRelations or the setter, and never
	 * serialized.
	 */
	private Theme_Component themeIdBean;
	@Override
	public Object get(String columnName)
	{
		if("THEME_ID".equals(columnName))
		{
			return getThemeId();
		}
		else if("THEME_VALUE".equals(columnName))
		{
			return getThemeValue();
		}
		// Unknown column names also yield null, so a caller cannot tell them apart from a column
		// whose value is null.
		return null;
	}
	public void setThemeId(Long themeId)
	{
		this.themeId=themeId;
	}
	public Long getThemeId()
	{
		return themeId;
	}
	public void setThemeValue(Integer themeValue)
	{
		this.themeValue=themeValue;
	}
	public Integer getThemeValue()
	{
		return themeValue;
	}
	public void setThemeIdBean(Theme_Component themeIdBean)
	{
		this.themeIdBean=themeIdBean;
	}
	public Theme_Component getThemeIdBean()
	{
		return themeIdBean;
	}
	public static Predicate getPKPredicate(Long themeId)
	{
		// Wraps a single equality predicate, so the result matches only beans whose THEME_ID
		// equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{themeIdEqual(themeId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// A row from another table is rejected before any field changes, so the bean is never
		// partly updated.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten on every call; a value of another type fails the cast with
		// ClassCastException.
		setThemeId((Long)row.get("THEME_ID"));
		setThemeValue((Integer)row.get("THEME_VALUE"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			{
				if(!row.getTableName().equals(getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}
				// Positions are fixed: index 0 is THEME_ID and index 1 is THEME_VALUE.
				if(row.allColumnValuesPresent())
				{
					setThemeId((Long)row.get(0));
					setThemeValue((Integer)row.get(1));
				}
				else
				{	if(row.isColumnValuePresent(0))
					{
						setThemeId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						setThemeValue((Integer)row.get(1));
					}
				}
			}
		}
	}
	@Override
	public void updateRelations()
	{
		Theme_Component defaultThemeComponentFkEntity =null;
		if(themeId!=null)
		{
			// A lookup by key is used when THEME_ID is Theme_Component's primary key; otherwise
			// the data set is searched with an equality predicate.
			if(Theme_Component.isPrimaryKey("THEME_ID"))
			{
				Theme_Component.ThemeComponentEntityKey key = new Theme_Component.ThemeComponentEntityKey(themeId);
				defaultThemeComponentFkEntity = (Theme_Component) parentDataSet.getEntity(Theme_Component.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate defaultThemeComponentFkPredicate =Theme_Component.themeIdEqual(themeId);
				defaultThemeComponentFkEntity = (Theme_Component) parentDataSet.getEntity(defaultThemeComponentFkPredicate);
			}
		}
		// If no matching entity is found, themeIdBean keeps whatever it held before, and no
		// relation index is updated.
		if(defaultThemeComponentFkEntity!=null)
		{
			this.setThemeIdBean(defaultThemeComponentFkEntity);
			parentDataSet.updateRelationIndex(defaultThemeComponentFkEntity,this,"THEME_ID");
		}
	}
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// An unknown column name, or operator code 2 or 3, falls through to false. For range
		// operators the value must be a Long here and an Integer for THEME_VALUE, and codes 8 and
		// 9 need a Collection; otherwise the cast throws ClassCastException.
		if("THEME_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getThemeId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getThemeId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getThemeId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getThemeId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getThemeId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getThemeId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getThemeId(), (Collection<?>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getThemeId(), (Collection<?>) value);
				}
			}
		}
		else if("THEME_VALUE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getThemeValue(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getThemeValue(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getThemeValue(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getThemeValue(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getThemeValue(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getThemeValue(), (Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getThemeValue(), (Collection<?>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getThemeValue(), (Collection<?>) value);
				}
			}
		}
		return false;
	}
	@Override
    public boolean equals(Object object)
    {
		// Only themeId is compared: two beans with the same id but different theme values are
		// equal, and two beans with null ids are equal.
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Default_Theme_Component))
		{
			return false;
		}
		Default_Theme_Component passedDefault_Theme_Component =(Default_Theme_Component) object;
		boolean isPassedThemeIdNull=passedDefault_Theme_Component.getThemeId()==null;
		boolean isThisThemeIdNull=themeId==null;
		if(!isPassedThemeIdNull && !isThisThemeIdNull)
		{
			if(!passedDefault_Theme_Component.getThemeId().equals(themeId))
			{
				return false;
			}
		}
		else if(isPassedThemeIdNull!=isThisThemeIdNull)
		{
			return false;
		}
		return true;
   	}
	@Override
	public int hashCode()
	{
		// The result is -1 plus the id's hash; for themeId 5, Long.hashCode gives 5, so the result
		// is 4. With a null id it stays -1 and is recomputed on each call.
		if(hashCode==-1)
		{
			if(themeId!=null)
			{
				hashCode+=themeId.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		// For id 7 and value 3 this gives "Default_Theme_Component={THEME_ID=7,THEME_VALUE=3}";
		// null fields print as "null".
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("THEME_ID");
		sb.append(equal);
		sb.append(getThemeId());
		sb.append(comma);
		sb.append("THEME_VALUE");
		sb.append(equal);
		sb.append(getThemeValue());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
	 	// Each field is written as a marker byte, 'p' for null or 's' followed by the value. For
	 	// id 7 and a null value the output is 's', eight bytes of long, then 'p': ten bytes in
	 	// total.
	 	if(themeId==null)
	 	{
	 		out.writeByte('p');
	 	}
	 	else
	 	{
	 		out.writeByte('s');
	 		out.writeLong(themeId);
	 	}
	 	if(themeValue==null)
	 	{
	 		out.writeByte('p');
	 	}
	 	else
	 	{
	 		out.writeByte('s');
	 		out.writeInt(themeValue);
	 	}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	 	// Fields must be read in the same order writeExternal wrote them. Any byte other than 'p'
	 	// means a value follows, and a null field is simply left as it is.
	 	if(in.readByte()!='p')
	 	{
	 		themeId=in.readLong();
	 	}
	 	if(in.readByte()!='p')
	 	{
	 		themeValue=in.readInt();
	 	}
	}
	/**
	 * Each factory passes the same operator code that evaluate handles for that comparison; the
	 * List variants use codes 8 and 9.
	 */
	public static BeanPredicate themeIdEqual(Long themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 0);
	}
	public static BeanPredicate themeIdGreaterThanOrEqual(Long themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 4);
	}
	public static BeanPredicate themeIdGreaterThan(Long themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 5);
	}
	public static BeanPredicate themeIdIn(List<Long> themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 8);
	}
	public static BeanPredicate themeIdLessThanOrEqual(Long themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 6);
	}
	public static BeanPredicate themeIdLessThan(Long themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 7);
	}
	public static BeanPredicate themeIdNotEqual(Long themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 1);
	}
	public static BeanPredicate themeIdNotIn(List<Long> themeId)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_ID", themeId, 9);
	}
	public static BeanPredicate themeValueEqual(Integer themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 0);
	}
	public static BeanPredicate themeValueGreaterThanOrEqual(Integer themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 4);
	}
	public static BeanPredicate themeValueGreaterThan(Integer themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 5);
	}
	public static BeanPredicate themeValueIn(List<Integer> themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 8);
	}
	public static BeanPredicate themeValueLessThanOrEqual(Integer themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 6);
	}
	public static BeanPredicate themeValueLessThan(Integer themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 7);
	}
	public static BeanPredicate themeValueNotEqual(Integer themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 1);
	}
	public static BeanPredicate themeValueNotIn(List<Integer> themeValue)
	{
		return new BeanPredicate("Default_Theme_Component","THEME_VALUE", themeValue, 9);
	}
	public static Join getThemeIdJoin(int joinType)
	{
		String []baseColumns = {"THEME_ID"};
		String []refColumns = {"THEME_ID"};
		// Theme_Component is the base table and this table is the referencing one, matched on
		// THEME_ID; the reversed variant swaps the two tables.
		return new Join("Theme_Component","Default_Theme_Component", baseColumns, refColumns, joinType);
	}
	public static Join getReversedThemeIdJoin(int joinType)
	{
		String []refColumns = {"THEME_ID"};
		String []baseColumns = {"THEME_ID"};
		return new Join("Default_Theme_Component","Theme_Component", baseColumns, refColumns, joinType);
	}
	public static Join getThemeIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String []baseColumns = {"THEME_ID"};
		String []refColumns = {"THEME_ID"};
		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the plain table name, so either alias may be
		// omitted.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Theme_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Theme_Component");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Default_Theme_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Default_Theme_Component");
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedThemeIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String []refColumns = {"THEME_ID"};
		String []baseColumns = {"THEME_ID"};
		Table refTable;
		Table baseTable;
		// As in getThemeIdJoin with aliases, but Default_Theme_Component is the base table and
		// Theme_Component the referenced one.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Theme_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Theme_Component");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Default_Theme_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Default_Theme_Component");
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
