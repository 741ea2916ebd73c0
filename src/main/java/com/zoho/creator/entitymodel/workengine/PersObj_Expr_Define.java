/*
 * Maps one row of the PersObj_Expr_Define table to a bean holding an expression id and a
 * personality name, and links it to the DataObj_Expr_Define entity that has the same id. Values
 * come in through the two update methods or readExternal, and go out through get, getRowWithPK,
 * the criteria and predicate builders, and writeExternal. updateRelations looks up the linked
 * entity in the owning EntityDataSet, so parentDataSet must be set before it runs. The static
 * predicate factories use the same operator codes that evaluate switches on, and the Join builders
 * connect the two tables on DATAOBJ_EXPRESSION_ID. Equality and the cached hash depend on the id
 * alone.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class PersObj_Expr_Define implements Entity,Externalizable
{
	static final long serialVersionUID = 1012591547L;
	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed, and every constructor sets it
	 * back to -1.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations for lookups and the relation index; writeExternal
	 * does not write it, so a deserialized bean has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public PersObj_Expr_Define()
	{
		hashCode = -1;
	}
	
	public PersObj_Expr_Define(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the id and the name; the linked DataObj_Expr_Define bean is left null and the
	 * hash is computed again on demand.
	 */
	public PersObj_Expr_Define(EntityDataSet parentDataSet, PersObj_Expr_Define persObjExprDefine)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		 dataobjExpressionId = persObjExprDefine.getDataobjExpressionId();
		 personalityName = persObjExprDefine.getPersonalityName();
	}
	
	/**
	 * Value key for lookups by primary key. Two keys are equal only when they are of exactly this
	 * class and hold the same id, and the hash is computed once, in the constructor.
	 */
	public static class PersObjExprDefineEntityKey implements EntityKey
	{
	private final int hashCode;
	private final long dataobjExpressionId;

	public  PersObjExprDefineEntityKey(long dataobjExpressionId)
	{
	this.dataobjExpressionId = dataobjExpressionId;
	hashCode = Long.hashCode(dataobjExpressionId);
	}

	@Override
	public boolean equals(Object object){
	if (this == object)
	{
	return true;
	}
	if(object == null || getClass() != object.getClass())
	{
	return false;
	}
	final PersObjExprDefineEntityKey passedEntityKey = (PersObjExprDefineEntityKey) object;
	if (dataobjExpressionId!=passedEntityKey.dataobjExpressionId)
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
		return "["+dataobjExpressionId+"]";
	}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
	return new PersObj_Expr_Define(parentDataSet, this);
}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "PersObj_Expr_Define";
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
	
	/**
	 * The Long id is unboxed into the key's long, so the id must be set first or this throws a
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
	return new PersObjExprDefineEntityKey(dataobjExpressionId);
	}
	
	@Override
	public Row getRowWithPK()
	{
	Row row = new Row("PersObj_Expr_Define");
row.set("DATAOBJ_EXPRESSION_ID",dataobjExpressionId);
return row;
	}
	
	/**
	 * Builds a criterion on DATAOBJ_EXPRESSION_ID alone, because it is the only primary-key column
	 * listed in pkColumns.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	Criteria pkCriteria = null;
Column DATAOBJ_EXPRESSION_IDColumn = new  Column("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID");
pkCriteria = new  Criteria(DATAOBJ_EXPRESSION_IDColumn,dataobjExpressionId ,0);

	return pkCriteria;
	}
	

	private static String[] pkColumns = {"DATAOBJ_EXPRESSION_ID"};
	private Long dataobjExpressionId;
	private String personalityName;
	private DataObj_Expr_Define dataobjExpressionIdBean;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the result
	 * for every later call.
	 */
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every name given is in pkColumns, so ("DATAOBJ_EXPRESSION_ID") gives true and
	 * ("DATAOBJ_EXPRESSION_ID", "PERSONALITY_NAME") gives false. With no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column names must match exactly and in upper case; any other name, including one in
	 * different case, returns null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			return getDataobjExpressionId();
		}
		if("PERSONALITY_NAME".equals(columnName))
		{
			return getPersonalityName();
		}
		return null ;
	}
	
	public void setDataobjExpressionId(Long dataobjExpressionId)
	{

		this.dataobjExpressionId = dataobjExpressionId;
	}
	public Long getDataobjExpressionId()
	{
		return dataobjExpressionId;
	}

	public void setPersonalityName(String personalityName)
	{

		this.personalityName = personalityName;
	}
	public String getPersonalityName()
	{
		return personalityName;
	}

	
	public void setDataobjExpressionIdBean(DataObj_Expr_Define dataobjExpressionIdBean)
{
	this.dataobjExpressionIdBean = dataobjExpressionIdBean;
}
public DataObj_Expr_Define getDataobjExpressionIdBean()
{
	return dataobjExpressionIdBean;
}
	
/**
 * allPredicate over a single element matches exactly when the id-equality predicate matches.
 */
public static Predicate getPKPredicate(Long dataobjExpressionId)
	{
	return PredicateUtils.allPredicate(new Predicate[]{dataobjExpressionIdEqual(dataobjExpressionId)});
 }
	
	/**
	 * A null row is ignored. A row from another table throws before any field is set, so the bean
	 * is never partly overwritten from the wrong table.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
	if(row==null)
	{
	return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
	throw new  IllegalArgumentException("Tablenames do not match");
	}
	
	// Both columns are always assigned, so a column that is absent from the row sets its field to
	// null.
	setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
	
	setPersonalityName((String)row.get("PERSONALITY_NAME"));
}

/**
 * Unlike the Row overload, this one reads by position: index 0 is DATAOBJ_EXPRESSION_ID and index
 * 1 is PERSONALITY_NAME.
 */
@Override
public void update(EntityRow row) throws SQLException
{
if(row!=null)
{
if(!row.getTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Table names do not match");
}

if(row.allColumnValuesPresent())
{
setDataobjExpressionId((Long) row.get(0));
setPersonalityName((String) row.get(1));
}
else
{
if(row.isColumnValuePresent(0))
{
setDataobjExpressionId((Long) row.get(0));
}
if(row.isColumnValuePresent(1))
{
setPersonalityName((String) row.get(1));
}
}

}
}
/**
 * Needs parentDataSet to be non-null whenever the id is set. If the id is null, or no matching
 * entity is found, the existing linked bean and the relation index are left unchanged.
 */
@Override
public void updateRelations()
{
DataObj_Expr_Define persobjExprDefineFkEntity =null;
BeanPredicate persobjExprDefineFkPredicate = null;
if(dataobjExpressionId != null)
{
// When DATAOBJ_EXPRESSION_ID is the other table's primary key, the entity is fetched directly by
// key; otherwise the data set is searched with an equality predicate.
if(DataObj_Expr_Define.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expr_Define.DataObjExprDefineEntityKey key = new DataObj_Expr_Define.DataObjExprDefineEntityKey(dataobjExpressionId);
				persobjExprDefineFkEntity =(DataObj_Expr_Define)parentDataSet.getEntity("DataObj_Expr_Define",key);
			}
			else
			{
 			persobjExprDefineFkPredicate=DataObj_Expr_Define.dataobjExpressionIdEqual(dataobjExpressionId);
 			persobjExprDefineFkEntity = (DataObj_Expr_Define) parentDataSet.getEntity(persobjExprDefineFkPredicate);
			}
}

if(persobjExprDefineFkEntity!=null)
{
	setDataobjExpressionIdBean(persobjExprDefineFkEntity);
	// Records this bean under the referenced entity for the DATAOBJ_EXPRESSION_ID column, so the
	// link can also be followed from the DataObj_Expr_Define side.
	parentDataSet.updateRelationIndex(persobjExprDefineFkEntity,this,"DATAOBJ_EXPRESSION_ID");
}
}
/**
 * Operator codes match the static predicate factories below: 0 equal, 1 not equal, 4 and 5
 * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in, and 10 to
 * 13 the string tests. Any other code, or any other column, yields false.
 */
@Override
public boolean evaluate(String columnName, Object value, int operator)
{
if("DATAOBJ_EXPRESSION_ID".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getDataobjExpressionId(),value);
case 1:
return BeanPredicateUtil.notEqual(getDataobjExpressionId(),value);
case 4:
// Ordering operators cast value to Long, so a value of another type throws ClassCastException;
// cases 8 and 9 expect a Collection.
return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getDataobjExpressionId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getDataobjExpressionId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getDataobjExpressionId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getDataobjExpressionId(),(Collection)value);
}
}
else if("PERSONALITY_NAME".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getPersonalityName(),value);
case 1:
return BeanPredicateUtil.notEqual(getPersonalityName(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getPersonalityName(),(String)value);
case 5:
return BeanPredicateUtil.greaterThan(getPersonalityName(),(String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getPersonalityName(),(String)value);
case 7:
return BeanPredicateUtil.lessThan(getPersonalityName(),(String)value);
case 8:
return BeanPredicateUtil.in(getPersonalityName(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getPersonalityName(),(Collection)value);
// Only PERSONALITY_NAME accepts codes 10 to 13; on the id column these codes fall through to
// false.
case 10:
return BeanPredicateUtil.startsWith(getPersonalityName(),(String)value);
case 11:
return BeanPredicateUtil.endsWith(getPersonalityName(),(String)value);
case 12:
return BeanPredicateUtil.contains(getPersonalityName(),(String)value);
case 13:
return BeanPredicateUtil.notContains(getPersonalityName(),(String)value);
}
}
return false;
}
	
	/**
	 * Only the id is compared and personalityName is ignored. Two beans with ids 7 and 7 are
	 * equal, two with null ids are equal, and a null id never equals a set one.
	 */
	@Override
	public boolean equals(Object object)
	{
	if(object == null){
	return false;
	}
	if(this == object){
	return true;
	}	
	if(!(object instanceof PersObj_Expr_Define))
	{
	return false;
	}
	
	final PersObj_Expr_Define passedPersObj_Expr_Define = (PersObj_Expr_Define)object;
	boolean isPassedDataobjExpressionIdNull = passedPersObj_Expr_Define.getDataobjExpressionId() == null;
boolean isThisDataobjExpressionIdNull = dataobjExpressionId == null;
		if(! (isPassedDataobjExpressionIdNull||isThisDataobjExpressionIdNull) )
		{
			if(! passedPersObj_Expr_Define.getDataobjExpressionId().equals(dataobjExpressionId)){
			return false;
			}
		}
		else if(isPassedDataobjExpressionIdNull != isThisDataobjExpressionIdNull)
		{
		     return false;
		}
	
	return true;
	}

	/**
	 * The id's hash is added to the -1 starting value, so id 5 (Long hash 5) gives 4. With a null
	 * id the value stays -1 and this check runs on every call.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(dataobjExpressionId!=null){
			this.hashCode +=dataobjExpressionId .hashCode();
			}
		}
	return this.hashCode;
	}

	/**
	 * For id 7 and no name this yields
	 * PersObj_Expr_Define={DATAOBJ_EXPRESSION_ID=7,PERSONALITY_NAME=null}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("PERSONALITY_NAME");
		sb.append(equal);
		sb.append(getPersonalityName());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a one-byte marker, 'p' for null or 's' followed by the value, in a
	 * fixed order: id first, then name. readExternal must read them in the same order.
	 */
	@Override
public void writeExternal(ObjectOutput out) throws IOException{
	if(dataobjExpressionId==null)
{
	out.writeByte('p');
}
else{
	out.writeByte('s');
out.writeLong((Long)dataobjExpressionId);
}	if(personalityName==null)
{
	out.writeByte('p');
}
else{
	out.writeByte('s');
out.writeUTF((String)personalityName);
}	}

/**
 * Reads a value only when the marker is not 'p'. Otherwise the field keeps the null set by the
 * no-arg constructor, which Externalizable calls before this method.
 */
@Override
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
	if(in.readByte()!='p')
{
dataobjExpressionId=in.readLong();
}
if(in.readByte()!='p')
{
personalityName=in.readUTF();
}
	}


	/**
	 * The last argument is the operator code that evaluate switches on, here 0 for equality; the
	 * factories below differ only in column and code.
	 */
	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
	}
	/**
	 * The list is stored as the operand of code 8, which evaluate checks with a Collection
	 * membership test.
	 */
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
	}
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
	}
	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
	}
	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
	}
	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
	{
	return new BeanPredicate("PersObj_Expr_Define","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
	}
	public static BeanPredicate personalityNameContains(String personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,12);
	}
	public static BeanPredicate personalityNameEndsWith(String personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,11);
	}
	public static BeanPredicate personalityNameNotContains(String personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,13);
	}
	public static BeanPredicate personalityNameStartsWith(String personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,10);
	}
	public static BeanPredicate personalityNameEqual(String personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,0);
	}
	public static BeanPredicate personalityNameIn(List<String> personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,8);
	}
	public static BeanPredicate personalityNameNotEqual(String personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,1);
	}
	public static BeanPredicate personalityNameNotIn(List<String> personalityName)
	{
	return new BeanPredicate("PersObj_Expr_Define","PERSONALITY_NAME",personalityName,9);
	}

	
	/**
	 * Base table is DataObj_Expr_Define and the referencing table is PersObj_Expr_Define, with
	 * DATAOBJ_EXPRESSION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType)
	{
	String[] baseColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	String[] refColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	return new Join("DataObj_Expr_Define","PersObj_Expr_Define",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same join with the two tables swapped, so PersObj_Expr_Define becomes the base table.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType)
	{
	String[] refColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	String[] baseColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	return new Join("PersObj_Expr_Define","DataObj_Expr_Define",baseColumns,refColumns,joinType);
	}
	

	/**
	 * A null or empty alias gives a Table with no alias, so the plain table name is used for that
	 * side.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	String[] baseColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	String[] refColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("DataObj_Expr_Define"):new Table("DataObj_Expr_Define",baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("PersObj_Expr_Define"):new Table("PersObj_Expr_Define",refTableAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The alias arguments follow the swapped roles: baseTableAlias applies to PersObj_Expr_Define
	 * and refTableAlias to DataObj_Expr_Define.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType , String baseTableAlias, String refTableAlias)
	{
	String[] refColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	String[] baseColumns = new String[] {"DATAOBJ_EXPRESSION_ID"};
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("DataObj_Expr_Define"):new Table("DataObj_Expr_Define",refTableAlias);
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("PersObj_Expr_Define"):new Table("PersObj_Expr_Define",baseTableAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
