/*
 * Holds one row of the Custom_Theme_Component_Config table as a bean with four nullable columns
 * (CONFIG_ID, THEME_ID, CONFIG_KEY, CONFIG_VALUE), and its identity rests on CONFIG_ID alone.
 * Values arrive through the update overloads from a persistence Row or from a positional
 * EntityRow. They are read back by column name through get and tested in memory by evaluate, which
 * uses the same operator codes as the static BeanPredicate factories. updateRelations resolves
 * THEME_ID to the parent Custom_Theme_Component bean through the shared parentDataSet.
 * Externalizable methods stream the four columns with presence markers, and static Join builders
 * describe the THEME_ID link for queries.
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

public class Custom_Theme_Component_Config implements Entity,Externalizable{
	/**
	 * Streams written under one value cannot be read back once this number changes.
	 */
	static final long serialVersionUID = 493854292L;
/**
 * The value -1 means no hash has been cached yet. hashCode fills it lazily, and every constructor
 * resets it.
 */
private int hashCode = -1;
/**
 * This is the data set that owns the bean. updateRelations looks up the parent row through it and
 * records the link in its relation index, so it must be set before that call.
 */
private EntityDataSet parentDataSet;

/**
 * Externalizable needs a public no-argument constructor to rebuild the bean before readExternal
 * runs. It leaves all columns null and parentDataSet unset.
 */
public Custom_Theme_Component_Config()
{
	this.hashCode = -1;
}
public Custom_Theme_Component_Config(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
}
/**
 * This copies the four column values into a bean owned by the given data set. themeIdBean and the
 * cached hash are not carried over, so the copy needs its own updateRelations call to regain its
 * parent link.
 */
public Custom_Theme_Component_Config(EntityDataSet parentDataSet,Custom_Theme_Component_Config sourceBean )
{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.configId = sourceBean.getConfigId();
	this.themeId = sourceBean.getThemeId();
	this.configKey = sourceBean.getConfigKey();
	this.configValue = sourceBean.getConfigValue();
}
/**
 * A hashable key made from CONFIG_ID alone, used to look beans up by primary key in a data set.
 */
public static class CustomThemeComponentConfigEntityKey implements Entity.EntityKey
{
	private final int hashCode; 
	private final long configId;
	
	public CustomThemeComponentConfigEntityKey(long configId)
	{
		this.configId = configId;
		// The hash is worked out once, because the key is immutable. For example, configId 42
		// gives Long.hashCode(42) = 42.
		this.hashCode = Long.hashCode(configId);
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (this == object) 
		{
			return true;
		}
		// getClass is used rather than instanceof, so only keys of exactly this class can be
		// equal.
		if ((object == null) || (getClass() != object.getClass()))
		{
			return false;
		}
		CustomThemeComponentConfigEntityKey passedEntityKey =  (CustomThemeComponentConfigEntityKey)object;
		if (this.configId != (passedEntityKey.configId))return false;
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
		// Renders as the bare id in brackets, for example "[42]".
		return "["+configId+"]";
	}
}
@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
	// Delegates to the copy constructor, so only the column values move into the new data set.
	return new Custom_Theme_Component_Config(parentDataSet, this);
}

@Override
public String getTableNameInDataBase()
{
	return "Custom_Theme_Component_Config";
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
	// configId must be set first, because a null Long cannot be unboxed into the key's long and
	// throws NullPointerException.
	return new CustomThemeComponentConfigEntityKey(this.configId);
}

@Override
public Row getRowWithPK()
{
	// The row carries only the key column, which is enough to identify the record and nothing
	// more.
	Row row = new Row("Custom_Theme_Component_Config");
	row.set("CONFIG_ID", this.configId);
	return row;
}

@Override
public Criteria getPrimaryKeyCriteria() 
{
	Criteria pkCriteria = null;
	Column CONFIG_IDColumn = new Column("Custom_Theme_Component_Config", "CONFIG_ID");
	// 0 is the equality comparator
	pkCriteria = new Criteria(CONFIG_IDColumn, this.configId, 0);
	return pkCriteria;
}
/**
 * This is the single column that forms the primary key. isPrimaryKey and getPKColumnDetails both
 * read this one shared array.
 */
private static String[] pkColumns = {"CONFIG_ID"};

private Long configId;
private Long themeId;
private String configKey;
private Integer configValue;

/**
 * This is the parent bean resolved from themeId by updateRelations. It is not set by the update
 * methods and is not serialized.
 */
private Custom_Theme_Component themeIdBean;

/**
 * The shared array itself is returned, so a caller that changes it also changes what isPrimaryKey
 * accepts.
 */
public static String[] getPKColumnDetails()
{
	return pkColumns;
}

/**
 * Returns true only when every given name is a key column. isPrimaryKey("CONFIG_ID") is true,
 * isPrimaryKey("CONFIG_ID","THEME_ID") is false, and a call with no arguments is true because the
 * loop never runs.
 */
public static boolean isPrimaryKey(String...columnNames)
{
	for (int i=0;i<columnNames.length;i++)
	{	
		if(!ArrayUtils.contains(pkColumns,(String)columnNames[i]))
		{
			return false;
		}
	}
	return true;
}

@Override
public Object get(String column)
{
	// Names are matched exactly and case-sensitively. An unknown or null name falls through every
	// test and yields null.
	if("CONFIG_ID".equals(column))
	{
		return getConfigId();
	}
	if("THEME_ID".equals(column))
	{
		return getThemeId();
	}
	if("CONFIG_KEY".equals(column))
	{
		return getConfigKey();
	}
	if("CONFIG_VALUE".equals(column))
	{
		return getConfigValue();
	}
	return null;
}

public  void setConfigId(Long configId) 
	{
		this.configId=configId;
	}

	public Long getConfigId() 
	{
		return this.configId;
	}

public  void setThemeId(Long themeId) 
	{
		this.themeId=themeId;
	}

	public Long getThemeId() 
	{
		return this.themeId;
	}

public  void setConfigKey(String configKey) 
	{
		this.configKey=configKey;
	}

	public String getConfigKey() 
	{
		return this.configKey;
	}

public  void setConfigValue(Integer configValue) 
	{
		this.configValue=configValue;
	}

	public Integer getConfigValue() 
	{
		return this.configValue;
	}

	public void setThemeIdBean(Custom_Theme_Component themeIdBean)
	{
		this.themeIdBean = themeIdBean;
	}

	public Custom_Theme_Component getThemeIdBean()
	{
		return this.themeIdBean;
	}

	public static Predicate getPKPredicate(Long configId)
	{
		// An all-of predicate wrapping a single condition, so it matches exactly the beans whose
		// CONFIG_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{configIdEqual(configId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the bean unchanged, while a row from another table is rejected.
		if(row == null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
				throw new IllegalArgumentException("Tablenames do not match");
		}
		else
		{
			// All four columns are overwritten, including with whatever the row holds for a
			// missing value. A value of a different Java type fails with ClassCastException.
			this.setConfigId((Long)row.get("CONFIG_ID"));
			this.setThemeId((Long)row.get("THEME_ID"));
			this.setConfigKey((String)row.get("CONFIG_KEY"));
			this.setConfigValue((Integer)row.get("CONFIG_VALUE"));
		}
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. A table mismatch throws IllegalArgumentException, not
		// SQLException.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				// Indexes 0 to 3 stand for CONFIG_ID, THEME_ID, CONFIG_KEY and CONFIG_VALUE, the
				// same order used by get, toString and the stream format.
				this.setConfigId((Long)row.get(0));
				this.setThemeId((Long)row.get(1));
				this.setConfigKey((String)row.get(2));
				this.setConfigValue((Integer)row.get(3));
			}
			else
			{
				// On a partial row, only the columns present are overwritten and the rest keep
				// their current values. A row with just index 2 changes only configKey.
				if(row.isColumnValuePresent(0))
				{
					this.setConfigId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setThemeId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setConfigKey((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setConfigValue((Integer)row.get(3));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// This stays null unless a matching parent is found, and that decides whether anything is
		// linked.
		Custom_Theme_Component customThemeCompConfFkEntity = null;
		// With no themeId there is nothing to resolve and the bean is left as it is.
		if(themeId != null)
			{
				// If THEME_ID is the whole key of Custom_Theme_Component, a direct key lookup is
				// used. Otherwise the data set is searched with an equality predicate on that
				// column.
				if(Custom_Theme_Component.isPrimaryKey("THEME_ID"))
				{
					Custom_Theme_Component.CustomThemeComponentEntityKey key = new Custom_Theme_Component.CustomThemeComponentEntityKey(themeId);
					customThemeCompConfFkEntity = (Custom_Theme_Component)parentDataSet.getEntity("Custom_Theme_Component",key);
				}
				else
				{
					BeanPredicate customThemeCompConfFkPredicate = Custom_Theme_Component.themeIdEqual(themeId);
					customThemeCompConfFkEntity = (Custom_Theme_Component) parentDataSet.getEntity(customThemeCompConfFkPredicate);
				}
			}
		// When no parent is found, any themeIdBean set earlier is left in place.
		if(customThemeCompConfFkEntity != null)
		{
			this.setThemeIdBean(customThemeCompConfFkEntity);
			// The link is recorded under the THEME_ID column so the data set can find this child
			// from the parent.
			this.parentDataSet.updateRelationIndex(customThemeCompConfFkEntity, this, "THEME_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName,Object comparedValue,int operator)
	{
		// Equal and not-equal accept any object. The range operators cast comparedValue to the
		// column's type, and in or not-in cast it to a Collection, so a mismatched argument throws
		// ClassCastException.
		if("CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getConfigId(),comparedValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getConfigId(),comparedValue);
				case 4 :
					// For example, evaluate("CONFIG_ID", 10L, 4) calls
					// greaterThanOrEqual(getConfigId(), 10L). Passing an Integer 10 instead fails
					// on this cast.
					return BeanPredicateUtil.greaterThanOrEqual(getConfigId(), (Long)comparedValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getConfigId(), (Long)comparedValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getConfigId(), (Long)comparedValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getConfigId(), (Long)comparedValue);
				case 8 :
					return BeanPredicateUtil.in(getConfigId(), (Collection)comparedValue);
				case 9:
					return BeanPredicateUtil.notIn(getConfigId(), (Collection)comparedValue);
			}
		}
		else if("THEME_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getThemeId(),comparedValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getThemeId(),comparedValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getThemeId(), (Long)comparedValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getThemeId(), (Long)comparedValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getThemeId(), (Long)comparedValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getThemeId(), (Long)comparedValue);
				case 8 :
					return BeanPredicateUtil.in(getThemeId(), (Collection)comparedValue);
				case 9:
					return BeanPredicateUtil.notIn(getThemeId(), (Collection)comparedValue);
			}
		}
		else if("CONFIG_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getConfigKey(),comparedValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getConfigKey(),comparedValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getConfigKey(), (String)comparedValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getConfigKey(), (String)comparedValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getConfigKey(), (String)comparedValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getConfigKey(), (String)comparedValue);
				case 8 :
					return BeanPredicateUtil.in(getConfigKey(), (Collection)comparedValue);
				case 9:
					return BeanPredicateUtil.notIn(getConfigKey(), (Collection)comparedValue);
				// Only CONFIG_KEY handles the string operators 10 to 13. Sending these codes for
				// any other column falls out of its switch.
				case 10:
					return BeanPredicateUtil.startsWith(getConfigKey(), (String)comparedValue);
				case 11:
					return BeanPredicateUtil.endsWith(getConfigKey(), (String)comparedValue);
				case 12:
					return BeanPredicateUtil.contains(getConfigKey(), (String)comparedValue);
				case 13:
					return BeanPredicateUtil.notContains(getConfigKey(), (String)comparedValue);
			}
		}
		else if("CONFIG_VALUE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getConfigValue(),comparedValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getConfigValue(),comparedValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getConfigValue(), (Integer)comparedValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getConfigValue(), (Integer)comparedValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getConfigValue(), (Integer)comparedValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getConfigValue(), (Integer)comparedValue);
				case 8 :
					return BeanPredicateUtil.in(getConfigValue(), (Collection)comparedValue);
				case 9:
					return BeanPredicateUtil.notIn(getConfigValue(), (Collection)comparedValue);
			}
		}
		// This is reached for an unknown column, or for a code a column does not handle such as 2
		// or 3, so those tests count as no match.
		return false;
	}

@Override
public String toString()
{
	// Produces, for example,
	// Custom_Theme_Component_Config={CONFIG_ID=5,THEME_ID=2,CONFIG_KEY=null,CONFIG_VALUE=1}, with
	// null columns printed as "null".
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(this.getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("CONFIG_ID");
	sb.append(equal);
	sb.append(this.getConfigId());
	sb.append(comma);
	sb.append("THEME_ID");
	sb.append(equal);
	sb.append(this.getThemeId());
	sb.append(comma);
	sb.append("CONFIG_KEY");
	sb.append(equal);
	sb.append(this.getConfigKey());
	sb.append(comma);
	sb.append("CONFIG_VALUE");
	sb.append(equal);
	sb.append(this.getConfigValue());
	sb.append("}");
	return sb.toString();
}

@Override
public boolean equals(Object object)
{
			// Equality looks at CONFIG_ID only, matching hashCode and the primary key. Two beans
			// with the same id but different other columns are equal.
			if(object==null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof Custom_Theme_Component_Config))
			{
				return false;
			}
			Custom_Theme_Component_Config passedCustom_Theme_Component_Config = (Custom_Theme_Component_Config) object;
			boolean isPassedConfigIdNull = passedCustom_Theme_Component_Config.getConfigId()==null;
			boolean isThisConfigIdNull = this.configId==null;

			// When both ids are present they must match. When exactly one is null the beans
			// differ, and when both are null they count as equal.
			if(!(isPassedConfigIdNull || isThisConfigIdNull))
			{
				if (!(passedCustom_Theme_Component_Config.getConfigId().equals(this.configId)))
				{
					return false;
				}
			}
			else if(!(isPassedConfigIdNull == isThisConfigIdNull ))
			{
				return false;
			}
	return true;
}

@Override
public int hashCode()
{
	// On first use with an id, the cache becomes -1 plus the id's hash. configId 42 gives 41,
	// which later calls return even after setConfigId, so the id must not change while the bean
	// sits in a hash-based collection. A null id returns -1.
	if(hashCode == -1 & this.configId!=null)
	{
		hashCode += this.configId.hashCode();
	}
	return hashCode;
}

// each field is preceded by a marker byte: 'p' for null, 's' for a present value
@Override
public void writeExternal(ObjectOutput out) throws IOException
{
			// Fields are written in the fixed order CONFIG_ID, THEME_ID, CONFIG_KEY, CONFIG_VALUE,
			// and readExternal must consume them in the same order. parentDataSet and themeIdBean
			// are not written.
			if(this.configId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.configId);
			}
			if(this.themeId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.themeId);
			}
			if(this.configKey == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				// writeUTF throws UTFDataFormatException if the encoded key is longer than 65535
				// bytes.
				out.writeUTF(this.configKey);
			}
			if(this.configValue == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeInt(this.configValue);
			}
}

@Override
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
			// Any marker other than 'p' is read as a value. A 'p' leaves the field at its current
			// value, which is null after the no-argument constructor. Afterwards, call
			// setParentDataSet and updateRelations to restore the links.
			if(in.readByte() != 'p')
			{
				this.configId = in.readLong();
			}
			if(in.readByte() != 'p')
			{
				this.themeId = in.readLong();
			}
			if(in.readByte() != 'p')
			{
				this.configKey = in.readUTF();
			}
			if(in.readByte() != 'p')
			{
				this.configValue = in.readInt();
			}
}
/**
 * Each factory builds a BeanPredicate on this table for one column and one operator code. The
 * codes are the same ones evaluate switches on: 0 equal, 1 not equal, 4 to 7 for ranges, 8 and 9
 * for in and not in.
 */
public static BeanPredicate configIdEqual(Long configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,0);
}
public static BeanPredicate configIdGreaterThanOrEqual(Long configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,4);
}
public static BeanPredicate configIdGreaterThan(Long configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,5);
}
/**
 * The in and not-in factories take a List, which evaluate later casts to a Collection.
 */
public static BeanPredicate configIdIn(List<Long> configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,8);
}
public static BeanPredicate configIdLessThanOrEqual(Long configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,6);
}
public static BeanPredicate configIdLessThan(Long configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,7);
}
public static BeanPredicate configIdNotEqual(Long configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,1);
}
public static BeanPredicate configIdNotIn(List<Long> configId)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_ID",configId,9);
}
public static BeanPredicate themeIdEqual(Long themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,0);
}
public static BeanPredicate themeIdGreaterThanOrEqual(Long themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,4);
}
public static BeanPredicate themeIdGreaterThan(Long themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,5);
}
public static BeanPredicate themeIdIn(List<Long> themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,8);
}
public static BeanPredicate themeIdLessThanOrEqual(Long themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,6);
}
public static BeanPredicate themeIdLessThan(Long themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,7);
}
public static BeanPredicate themeIdNotEqual(Long themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,1);
}
public static BeanPredicate themeIdNotIn(List<Long> themeId)
{
return new BeanPredicate("Custom_Theme_Component_Config","THEME_ID",themeId,9);
}
/**
 * The string-matching codes 10 to 13 exist only for CONFIG_KEY, the one text column.
 */
public static BeanPredicate configKeyContains(String configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,12);
}
public static BeanPredicate configKeyEndsWith(String configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,11);
}
public static BeanPredicate configKeyNotContains(String configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,13);
}
public static BeanPredicate configKeyStartsWith(String configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,10);
}
public static BeanPredicate configKeyEqual(String configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,0);
}
public static BeanPredicate configKeyIn(List<String> configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,8);
}
public static BeanPredicate configKeyNotEqual(String configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,1);
}
public static BeanPredicate configKeyNotIn(List<String> configKey)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_KEY",configKey,9);
}
public static BeanPredicate configValueEqual(Integer configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,0);
}
public static BeanPredicate configValueGreaterThanOrEqual(Integer configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,4);
}
public static BeanPredicate configValueGreaterThan(Integer configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,5);
}
public static BeanPredicate configValueIn(List<Integer> configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,8);
}
public static BeanPredicate configValueLessThanOrEqual(Integer configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,6);
}
public static BeanPredicate configValueLessThan(Integer configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,7);
}
public static BeanPredicate configValueNotEqual(Integer configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,1);
}
public static BeanPredicate configValueNotIn(List<Integer> configValue)
{
return new BeanPredicate("Custom_Theme_Component_Config","CONFIG_VALUE",configValue,9);
}

/**
 * Joins Custom_Theme_Component as the base table to this table as the referencing table on
 * THEME_ID = THEME_ID, using the caller's join type.
 */
public static Join getThemeIdJoin(int joinType)
 {
String[] baseColumns = new String[] {"THEME_ID"};
String[] refColumns = new String[] {"THEME_ID"};
return new Join("Custom_Theme_Component","Custom_Theme_Component_Config",baseColumns,refColumns,joinType);
}
/**
 * Same column pair as getThemeIdJoin, with the roles swapped so this table is the base and
 * Custom_Theme_Component is the referenced table.
 */
public static Join getReversedThemeIdJoin(int joinType)
 {
String[] refColumns = new String[] {"THEME_ID"};
String[] baseColumns = new String[] {"THEME_ID"};
return new Join("Custom_Theme_Component_Config","Custom_Theme_Component",baseColumns,refColumns,joinType);
}
public static Join getThemeIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 {
String[] baseColumns = new String[] {"THEME_ID"};
String[] refColumns = new String[] {"THEME_ID"};
// A null or empty alias leaves that table unaliased. Each alias goes with its role, base or
// referencing.
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Custom_Theme_Component", baseTableAlias) : new Table("Custom_Theme_Component");
Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Custom_Theme_Component_Config", refTableAlias) : new Table("Custom_Theme_Component_Config");
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
public static Join getReversedThemeIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 {
String[] refColumns = new String[] {"THEME_ID"};
String[] baseColumns = new String[] {"THEME_ID"};
// Here the refTableAlias is applied to Custom_Theme_Component and the baseTableAlias to this
// table, because the roles are reversed.
Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Custom_Theme_Component", refTableAlias) : new Table("Custom_Theme_Component");
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Custom_Theme_Component_Config", baseTableAlias) : new Table("Custom_Theme_Component_Config");
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
