/*
 * Maps one row of the Default_Color_Component table, a Long COLOR_ID key and an Integer
 * COLOR_VALUE, onto a bean that lives inside an EntityDataSet. Rows enter through either update
 * method. Then updateRelations finds the Color_Component with the same COLOR_ID in the parent data
 * set and records the link. Identity, hashing and the EntityKey all rest on COLOR_ID alone. Custom
 * externalization writes just the two column values. Static factories build BeanPredicates and
 * Joins against Color_Component on COLOR_ID.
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

public class Default_Color_Component implements Entity,java.io.Externalizable
{
static final long serialVersionUID = 1190302415L;
/**
 * -1 marks the cache as not yet filled; hashCode() fills it lazily from colorId.
 */
private int hashCode = -1;
/**
 * Data set this bean belongs to; updateRelations looks the referenced Color_Component up in it, so
 * it must be set before that call whenever colorId is non-null.
 */
private EntityDataSet parentDataSet;
/**
 * Externalizable requires this public no-argument constructor, which creates the instance before
 * readExternal fills its fields.
 */
public Default_Color_Component()
{
	hashCode = -1;
}
public Default_Color_Component(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
}
/**
 * Copies only the two column values; colorIdBean is not carried over, so the copy has no linked
 * Color_Component until updateRelations runs on it.
 */
public Default_Color_Component(EntityDataSet parentDataSet,Default_Color_Component source)
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	this.colorId = source.getColorId();
	this.colorValue = source.getColorValue();
}
/**
 * Immutable key holding a primitive copy of COLOR_ID, with its hash computed once in the
 * constructor; two keys are equal exactly when their ids match, and for id 42 toString gives [42].
 */
public static class DefaultColorComponentEntityKey implements EntityKey
{
	private final long colorId;
	private final int hashCode;
	public DefaultColorComponentEntityKey(long colorId)
	{
		this.colorId = colorId;
		hashCode = Long.hashCode(colorId);
	}
	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		if(obj == null || this.getClass() != obj.getClass())
		{
			return false;
		}
		DefaultColorComponentEntityKey other = (DefaultColorComponentEntityKey)obj;
		if(this.colorId != other.colorId)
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
		return "["+this.colorId+"]";
	}
}
@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
	return new Default_Color_Component(parentDataSet, this);
}

public String getTableNameInDataBase()
{
	return "Default_Color_Component";
}
public EntityDataSet getParentDataSet()
{
	return parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	
}

@Override
public EntityKey getPrimaryKey()
{
	// Unboxes colorId into the key's long, so calling this while colorId is null throws
	// NullPointerException.
	return new DefaultColorComponentEntityKey(this.colorId);
}

public Row getRowWithPK()
{
	Row row = new Row("Default_Color_Component");
	row.set("COLOR_ID", this.colorId);
	return row;
}
public Criteria getPrimaryKeyCriteria()
{	
	Criteria pkCriteria = null;
	Column COLOR_IDColumn = new Column("Default_Color_Component","COLOR_ID");
	// Builds a single-column criterion on COLOR_ID with comparator code 0 against this bean's
	// current id.
	pkCriteria = new Criteria(COLOR_IDColumn,this.colorId,0);
	return pkCriteria;
}
private static String[] pkColumns = {"COLOR_ID"};
private Long colorId;
private Integer colorValue;
private Color_Component colorIdBean;

/**
 * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
 * everywhere.
 */
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * True only when every given name is a key column: ("COLOR_ID") gives true,
 * ("COLOR_ID","COLOR_VALUE") gives false, and a call with no names returns true because the loop
 * never runs.
 */
public static boolean isPrimaryKey(String ... columns)
{
	for(int i = 0;i<columns.length;i++)
	{
		if(!ArrayUtils.contains(pkColumns, columns[i]))
		{
			return false;
		}
	}
	return true;
}
/**
 * Matching is exact and case-sensitive; any other name, null included, yields null just as an
 * unset column does.
 */
public Object get(String UserColumnName)
{
	if("COLOR_ID".equals(UserColumnName))
	{
		return getColorId();
	}
	else if("COLOR_VALUE".equals(UserColumnName))
	{
		return getColorValue();
	}
	return null;
}
public void setColorId(Long colorId)
{
	this.colorId = colorId;
}
public Long getColorId()
{
	return this.colorId;
}
public void setColorValue(Integer colorValue)
{
	this.colorValue = colorValue;
}
public Integer getColorValue()
{
	return this.colorValue;
}
public void setColorIdBean(Color_Component colorIdBean)
{
	this.colorIdBean = colorIdBean;
}
public Color_Component getColorIdBean()
{
	return this.colorIdBean;
}
public static Predicate getPKPredicate(Long colorId)
{
	// Wraps the single equality predicate in an all-of predicate, which accepts exactly what
	// colorIdEqual accepts.
	return PredicateUtils.allPredicate(new Predicate[]{colorIdEqual(colorId)});
}
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
	if(row == null)
	{
		return;
	}
	// A Row from another table is rejected before any field changes.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	// The casts assume a Long and an Integer; other value types throw ClassCastException.
	this.setColorId((Long)row.get("COLOR_ID"));
	this.setColorValue((Integer)row.get("COLOR_VALUE"));
}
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
	// Columns are read by position, 0 for COLOR_ID and 1 for COLOR_VALUE; for a partial row only
	// the present positions are copied and the other field keeps its earlier value.
	if(row.allColumnValuesPresent())
	{
		this.setColorId((Long)row.get(0));
		this.setColorValue((Integer)row.get(1));
	}
	else
	{
		if(row.isColumnValuePresent(0))
		{
			this.setColorId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setColorValue((Integer)row.get(1));
		}
	}
}
public void updateRelations()
{
	Color_Component defaultColorComponentFkEntity = null;
	// With no colorId there is nothing to link, and colorIdBean is left as it was.
	if(this.colorId != null)
	{
		// Uses a direct key lookup when COLOR_ID is the referenced table's key, otherwise searches
		// the data set with an equality predicate on that column.
		if(Color_Component.isPrimaryKey("COLOR_ID"))
		{
			Color_Component.ColorComponentEntityKey key = new Color_Component.ColorComponentEntityKey(this.colorId);
			defaultColorComponentFkEntity = (Color_Component)parentDataSet.getEntity("Color_Component",key);
		}
		else
		{
			BeanPredicate defaultColorComponentFkPredicate = Color_Component.colorIdEqual(colorId);
			defaultColorComponentFkEntity = (Color_Component)parentDataSet.getEntity(defaultColorComponentFkPredicate);
		}
	}
	// When no Color_Component matches, no link is made and any earlier colorIdBean stays.
	if(defaultColorComponentFkEntity != null)
	{
		this.setColorIdBean(defaultColorComponentFkEntity);
		// Records this bean against the referenced entity in the data set's relation index under
		// the COLOR_ID column name.
		parentDataSet.updateRelationIndex(defaultColorComponentFkEntity, this, "COLOR_ID");
	}
}
// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
@Override
public boolean evaluate(String columnName,Object value, int condition)
{
	// Codes 2 and 3 are not handled and fall to default false. The ordering codes cast value to
	// the column's type, so comparing COLOR_ID with an Integer throws ClassCastException. Codes 8
	// and 9 expect a Collection.
	if("COLOR_ID".equals(columnName))
	{
		switch(condition)
		{
			case 0 : return BeanPredicateUtil.equal(this.getColorId(),value);
			
			case 1 : return BeanPredicateUtil.notEqual(this.getColorId(),value);
			
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getColorId(),(Long)value);
			
			case 5 : return BeanPredicateUtil.greaterThan(this.getColorId(),(Long)value);
			
			case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getColorId(),(Long)value);
			
			case 7 : return BeanPredicateUtil.lessThan(this.getColorId(),(Long)value);
			
			case 8 : return BeanPredicateUtil.in(this.getColorId(),(Collection)value);
			
			case 9 : return BeanPredicateUtil.notIn(this.getColorId(),(Collection)value);
			
			default : return false;
		}
	}
	else if("COLOR_VALUE".equals(columnName))
	{
		switch(condition)
		{
			case 0 : return BeanPredicateUtil.equal(this.getColorValue(),value);
			
			case 1 : return BeanPredicateUtil.notEqual(this.getColorValue(),value);
			
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getColorValue(),(Integer)value);
			
			case 5 : return BeanPredicateUtil.greaterThan(this.getColorValue(),(Integer)value);
			
			case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getColorValue(),(Integer)value);
			
			case 7 : return BeanPredicateUtil.lessThan(this.getColorValue(),(Integer)value);
			
			case 8 : return BeanPredicateUtil.in(this.getColorValue(),(Collection)value);
			
			case 9 : return BeanPredicateUtil.notIn(this.getColorValue(),(Collection)value);
			
			default : return false;
		}
	}
	// A column name other than the two known ones never matches.
	return false;
}
/**
 * Equality rests on COLOR_ID alone, as getPrimaryKey does: beans with id 7 are equal whatever
 * their COLOR_VALUE, and two beans with null ids are equal too.
 */
@Override
public boolean equals(Object obj)
{
	if(obj==null)
	{
		return false;
	}
	if(this == obj)
	{
		return true;
	}
	if(!(obj instanceof Default_Color_Component))
	{
		return false;
	}
	Default_Color_Component passedDefault_Color_Component = (Default_Color_Component)obj;
	boolean isPassedColorIdNull = (passedDefault_Color_Component.getColorId()==null);
	boolean isThisColorIdNull = (this.colorId==null);
	if(!isPassedColorIdNull && !isThisColorIdNull)
	{
		if(!(passedDefault_Color_Component.getColorId().equals(this.colorId)))
		{
			return false;
		}
	}
	else if(isPassedColorIdNull != isThisColorIdNull)
	{
		return false;
	}
	return true;
}
@Override
public int hashCode() 
{
	// The cache starts at -1 and adds the id's hash, so colorId 5 gives -1 + 5 = 4, returned
	// afterwards without recomputing even if setColorId later changes the id. A null id, or id 0
	// whose hash is 0, leaves -1, so the sum is redone on each call.
	if(hashCode == -1)
	{
		if(this.colorId != null)
		{
			hashCode += this.colorId.hashCode();
		}
	}
	return hashCode;
}
@Override
public String toString()
{
	// Produces text such as Default_Color_Component={COLOR_ID=5,COLOR_VALUE=null}, with unset
	// values printed as null.
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("COLOR_ID");
	sb.append(equal);
	sb.append(getColorId());
	sb.append(comma);
	sb.append("COLOR_VALUE");
	sb.append(equal);
	sb.append(getColorValue());
	sb.append("}");
	return sb.toString();
}
/**
 * Each field is written as a marker byte, 'p' for null or 's' followed by the value as a long or
 * int. readExternal reads in the same order, so the two methods must change together.
 * parentDataSet and colorIdBean are not written.
 */
@Override
public void writeExternal(ObjectOutput out)throws java.io.IOException
{
	//COLOR_ID-serialization
	if(this.colorId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(colorId);
	}
	//COLOR_VALUE-serialization
	if(this.colorValue == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeInt(colorValue);
	}
}
/**
 * Any marker other than 'p' is taken to mean a value follows; on 'p' the field is left as it was,
 * which is null for a bean made by the no-argument constructor.
 */
@Override
public void readExternal(ObjectInput in)throws java.io.IOException,ClassNotFoundException
{
	//COLOR_ID-deserialization
	if(in.readByte() != 'p')
	{
		this.colorId = in.readLong();
	}
	//COLOR_VALUE-deserialization
	if(in.readByte() != 'p')
	{
		this.colorValue = in.readInt();
	}
}

/**
 * Each factory fixes the table, the column and one of the operator codes listed above evaluate.
 */
public static BeanPredicate colorIdEqual(Long colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,0);
}
public static BeanPredicate colorIdGreaterThanOrEqual(Long colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,4);
}
public static BeanPredicate colorIdGreaterThan(Long colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,5);
}
/**
 * The in and not-in forms take a List, which evaluate's Collection cast accepts.
 */
public static BeanPredicate colorIdIn(List<Long> colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,8);
}
public static BeanPredicate colorIdLessThanOrEqual(Long colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,6);
}
public static BeanPredicate colorIdLessThan(Long colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,7);
}
public static BeanPredicate colorIdNotEqual(Long colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,1);
}
public static BeanPredicate colorIdNotIn(List<Long> colorId)
{
	return new BeanPredicate("Default_Color_Component","COLOR_ID",colorId,9);
}
/**
 * The COLOR_VALUE factories mirror the COLOR_ID set with Integer arguments.
 */
public static BeanPredicate colorValueEqual(Integer colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,0);
}
public static BeanPredicate colorValueGreaterThanOrEqual(Integer colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,4);
}
public static BeanPredicate colorValueGreaterThan(Integer colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,5);
}
public static BeanPredicate colorValueIn(List<Integer> colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,8);
}
public static BeanPredicate colorValueLessThanOrEqual(Integer colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,6);
}
public static BeanPredicate colorValueLessThan(Integer colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,7);
}
public static BeanPredicate colorValueNotEqual(Integer colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,1);
}
public static BeanPredicate colorValueNotIn(List<Integer> colorValue)
{
	return new BeanPredicate("Default_Color_Component","COLOR_VALUE",colorValue,9);
}
/**
 * Joins Color_Component as base to Default_Color_Component with COLOR_ID matched to COLOR_ID;
 * joinType is passed through unchanged.
 */
public static Join getColorIdJoin(int joinType)
{
	String[] baseColumns =  new String[]{"COLOR_ID"};
	String[] refColumns = new String[]{"COLOR_ID"};
	return new Join("Color_Component","Default_Color_Component",baseColumns,refColumns,joinType);
}
/**
 * Same column pair with the tables swapped, so Default_Color_Component is the base.
 */
public static Join getReversedColorIdJoin(int joinType)
{
	String[] refColumns =  new String[]{"COLOR_ID"};
	String[] baseColumns = new String[]{"COLOR_ID"};
	return new Join("Default_Color_Component","Color_Component",baseColumns,refColumns,joinType);
}
public static Join getColorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
	String[] baseColumns =  new String[]{"COLOR_ID"};
	String[] refColumns = new String[]{"COLOR_ID"};
	// A null or empty alias falls back to the plain table name, so callers may alias one side
	// only.
	Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("Color_Component", baseTableAlias) : new Table("Color_Component");
	Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("Default_Color_Component", refTableAlias) : new Table("Default_Color_Component");
	return new Join(baseTable ,refTable ,baseColumns,refColumns,joinType);
}
public static Join getReversedColorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
	String[] refColumns =  new String[]{"COLOR_ID"};
	String[] baseColumns = new String[]{"COLOR_ID"};
	// Here baseTableAlias applies to Default_Color_Component and refTableAlias to Color_Component,
	// the reverse of the overload above.
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?  new Table("Color_Component", refTableAlias) : new Table("Color_Component");
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Default_Color_Component", baseTableAlias) : new Table("Default_Color_Component");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
