/*
 * Represents one row of the Custom_Bool_Expr table, holding a boolean expression id and a class
 * name, and lets an entity data set load, filter and link it. Values arrive through the two update
 * methods or the setters, and updateRelations then resolves the id against the parent data set's
 * Boolean_Expressions entities and keeps the match. The static predicate factories build
 * BeanPredicates with the same integer operator codes that evaluate switches on. Identity rests on
 * the id alone for equals, hashCode and the primary-key helpers, and instances serialize through a
 * marker-byte format.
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

public class Custom_Bool_Expr implements Entity,Externalizable
{
 static final long serialVersionUID =-982391352L;
 /**
  * Cached hash value, where -1 marks it as not yet computed; every constructor resets it to -1.
  */
 private int hashCode = -1;
 /**
  * Data set that updateRelations searches for the referenced Boolean_Expressions entity;
  * writeExternal does not write it, so a deserialized instance holds null here until
  * setParentDataSet is called.
  */
 private EntityDataSet parentDataSet;
 /**
  * Externalizable deserialization creates instances through this public no-argument constructor
  * before calling readExternal.
  */
 public Custom_Bool_Expr()
 {
  hashCode = -1;
 }
 public Custom_Bool_Expr(EntityDataSet parentDataSet)
 {
  this.parentDataSet = parentDataSet;
  hashCode = -1;
 }
 /**
  * Copies only the id and class name, so the copy has no linked bean and a fresh hash cache until
  * updateRelations runs against the new data set.
  */
 public Custom_Bool_Expr(EntityDataSet parentDataSet,Custom_Bool_Expr source)
 {
  this.parentDataSet = parentDataSet;
  hashCode = -1;
  this.booleanExpressionId = source.getBooleanExpressionId();
  this.className = source.getClassName();
 }
 /**
  * Map key form of the primary key, comparable without a full entity; two keys match only when
  * both are this exact class and hold the same id.
  */
 public static class CustomBoolExprEntityKey implements Entity.EntityKey
 {
  private final int hashCode;
  private final long booleanExpressionId;
  public CustomBoolExprEntityKey(long booleanExpressionId)
  {
   this.booleanExpressionId = booleanExpressionId;
   // The hash is computed once here because the id is final.
   this.hashCode = Long.hashCode(booleanExpressionId);
  }
  @Override
  public boolean equals(Object object)
  {
   if(this ==object )
   {
    return true;
   }
   if(object == null || getClass() != object.getClass())
   {
    return false;
   }
   CustomBoolExprEntityKey passedEntityKey = (CustomBoolExprEntityKey)object;
   if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
   {
    return false;
   }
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
   return "["+booleanExpressionId+"]";
  }
 }
 @Override
 public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet)
 {
  return new Custom_Bool_Expr(parentDataSet,this);
 }
 @Override
 public String getTableNameInDataBase()
 {
  return "Custom_Bool_Expr";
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
 /**
  * The Long id is unboxed into the key's long constructor, so a null id throws
  * NullPointerException here.
  */
 @Override
 public Entity.EntityKey getPrimaryKey()
 {
  return new Custom_Bool_Expr.CustomBoolExprEntityKey(booleanExpressionId);
 }
 @Override
 public Row getRowWithPK()
 {
  Row row = new Row("Custom_Bool_Expr");
  row.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
  return row;
 }
 @Override
 public Criteria getPrimaryKeyCriteria()
 {
  Criteria pkCriteria = null;
  Column BOOLEAN_EXPRESSION_IDColumn = new Column("Custom_Bool_Expr", "BOOLEAN_EXPRESSION_ID");
  // Operator code 0 is the code that evaluate and booleanExpressionIdEqual also use for equality.
  pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId,0);		
  return pkCriteria;
 }
 private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
 private Long booleanExpressionId;
 private String className;
 private Boolean_Expressions booleanExpressionIdBean;
 public static String[] getPKColumnDetails()
 {
  return pkColumns;
 }
 /**
  * Returns true only if every given name is in pkColumns; calling it with no names returns true
  * because the loop never runs.
  */
 public static boolean isPrimaryKey(String... keys)
 {
  for(int iter = 0; iter < keys.length; iter++)
  {
   if(ArrayUtils.contains(pkColumns,keys[iter]) == false)
   {
	return false;
   }
  }
  return true;
 }
 @Override
 public Object get(String columnName)
 {
  if("BOOLEAN_EXPRESSION_ID".equals(columnName))
  {
   return this.getBooleanExpressionId();
  }
  if("CLASS_NAME".equals(columnName))
  {
   return this.getClassName();
  }

  return null;
 }
 public void setBooleanExpressionId(Long booleanExpressionId) 
 {
  this.booleanExpressionId = booleanExpressionId;
 }
 public Long getBooleanExpressionId()
 {
  return this.booleanExpressionId;
 }
 public void setClassName(String className) 
 {
  this.className = className;
 }
 public String getClassName()
 {
  return this.className;
 }
 public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
 {
  this.booleanExpressionIdBean = booleanExpressionIdBean;
 }
 public Boolean_Expressions getBooleanExpressionIdBean()
 {
  return this.booleanExpressionIdBean;
 }
 /**
  * Wraps the single id predicate in an all-of predicate, so it matches exactly when the id
  * matches.
  */
 public static Predicate getPKPredicate(Long booleanExpressionId)
 {
  return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});

 }
 @Override
 public void update(Row row) throws DataAccessException,IllegalArgumentException
 {
  // A null row is ignored, leaving the fields unchanged.
  if(row == null)
  {
   return;
  }
  if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
  {
   throw new IllegalArgumentException("Tablenames do not match");
  }
  // The casts assume the row holds a Long id and a String class name; other types throw
  // ClassCastException.
  this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
  this.setClassName((String)row.get("CLASS_NAME"));
 }
 @Override
 public void update(EntityRow row) throws SQLException
 {
  if(row != null)
  {
   // A null EntityRow is ignored, while a row for another table throws.
   if(!row.getTableName().equals(this.getTableNameInDataBase()))
   {
    throw new IllegalArgumentException("Table names do not match");
   }
   // Index 0 holds the id and index 1 the class name; when some values are missing only the
   // present ones overwrite fields, so a partial row keeps the rest.
   if(row.allColumnValuesPresent() == true)
   {
    this.setBooleanExpressionId((Long)row.get(0));
    this.setClassName((String)row.get(1));
   }
   else
   {
    if(row.isColumnValuePresent(0) == true)
    {
     this.setBooleanExpressionId((Long)row.get(0));
    }
    if(row.isColumnValuePresent(1) == true)
    {
	 this.setClassName((String)row.get(1));
    }
   }
  }
 }
 @Override
 public void updateRelations()
 {
  Boolean_Expressions customBoolExprFk1Entity=null;
  if(this.booleanExpressionId != null )
  {
   // Uses a direct key lookup when BOOLEAN_EXPRESSION_ID is the target's primary key, and
   // otherwise falls back to a predicate search on that column.
   if(Boolean_Expressions.isPrimaryKey( "BOOLEAN_EXPRESSION_ID"))
   {
	Boolean_Expressions.BooleanExpressionsEntityKey customBoolExprFK1EntityKey = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
	customBoolExprFk1Entity = (Boolean_Expressions)this.parentDataSet.getEntity("Boolean_Expressions",customBoolExprFK1EntityKey);
   }
   else
   {
	BeanPredicate customBoolExprFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
	customBoolExprFk1Entity = (Boolean_Expressions)this.parentDataSet.getEntity(customBoolExprFk1Predicate);
   }
  }
  // When no match is found, any bean linked earlier stays in place and no relation index entry is
  // added.
  if(customBoolExprFk1Entity != null)
  {
   this.setBooleanExpressionIdBean(customBoolExprFk1Entity);
   this.parentDataSet.updateRelationIndex(customBoolExprFk1Entity,this,"BOOLEAN_EXPRESSION_ID");
  }
 }
 @Override
 public boolean evaluate(String columnName ,Object value ,int operator)
 {
  if("BOOLEAN_EXPRESSION_ID".equals(columnName))
  {
   switch(operator)
   {
	case 0:
	{
	 return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
	}
	case 1:
	{
	 return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
	}
	case 4:
	{
	 // The ordering cases cast value to Long, so passing another type throws ClassCastException
	 // rather than returning false.
	 return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long)value);
	}
	case 5:
	{
	 return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long)value);
	}
	case 6:
	{
	 return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long)value);
	}
	case 7:
	{
	 return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long)value);
	}
	case 8:
	{
	 // Cases 8 and 9 expect value to be a Collection of candidate ids.
	 return BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection) value);
	}
	case 9:
	{
	 return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection) value);
	}
   }
  }
  else if("CLASS_NAME".equals(columnName))
  {
   switch(operator)
   {
	case 0:
	{
	 return BeanPredicateUtil.equal(this.getClassName(),value);
	}
	case 1:
	{
	 return BeanPredicateUtil.notEqual(this.getClassName(),value);
	}
	case 4:
	{
	 // Ordering on CLASS_NAME compares strings, and value must be a String.
	 return BeanPredicateUtil.greaterThanOrEqual(this.getClassName(),(String)value);
	}
	case 5:
	{
	 return BeanPredicateUtil.greaterThan(this.getClassName(),(String)value);
	}
	case 6:
	{
	 return BeanPredicateUtil.lessThanOrEqual(this.getClassName(),(String)value);
	}
	case 7:
	{
	 return BeanPredicateUtil.lessThan(this.getClassName(),(String)value);
	}
	case 8:
	{
	 return BeanPredicateUtil.in(this.getClassName(),(Collection) value);
	}
	case 9:
	{
	 return BeanPredicateUtil.notIn(this.getClassName(),(Collection) value);
	}
	case 10:
	{
	 return BeanPredicateUtil.startsWith(this.getClassName(),(String)value);
	}
	case 11:
	{
	 return BeanPredicateUtil.endsWith(this.getClassName(),(String)value);
	}
	case 12:
	{
	 return BeanPredicateUtil.contains(this.getClassName(),(String)value);
	}
	case 13:
	{
	 return BeanPredicateUtil.notContains(this.getClassName(),(String)value);
	}
   }
  }
  // Reached for an unknown column, or for any operator code without a case, such as 2 or 3, which
  // yields false.
  return false;
 }
 /**
  * Compares only the id, ignoring class name and bean: two instances with null ids are equal, and
  * ids 5 and 5 are equal even when class names differ.
  */
 public boolean equals(Object object)
 {
  if(object == null)
  {
   return false;
  }
  if(this == object)
  {
   return true;
  }
  if(!(object instanceof Custom_Bool_Expr))
  {
   return false;
  }
  Custom_Bool_Expr passedCustom_Bool_Expr = (Custom_Bool_Expr)object;
  boolean isPassedBooleanExpressionIdNull = passedCustom_Bool_Expr.getBooleanExpressionId() == null;
  boolean isThisBooleanExpressionIdNull = this.booleanExpressionId== null;
  if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
  {
   if(!passedCustom_Bool_Expr.getBooleanExpressionId().equals(this.booleanExpressionId))
   {
    return false;
   }
  }
  else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
  {
   return false;
  }
  return true;
 }
 /**
  * The cache starts at -1 and the id's hash is added to it, so id 5 gives -1 + 5 = 4; a null id
  * leaves -1, which is returned and recomputed on the next call.
  */
 public int hashCode()
 {
  if(hashCode == -1)
  {
   if(this.booleanExpressionId != null)
   {
    this.hashCode += this.booleanExpressionId.hashCode();
   }
  }
  return hashCode;
 }
	/**
	 * Produces text such as Custom_Bool_Expr={BOOLEAN_EXPRESSION_ID=5,CLASS_NAME=null}, printing
	 * null for unset fields.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("CLASS_NAME");
		sb.append(equal);
		sb.append(this.getClassName());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order id then class name; readExternal must read in this same order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
	 if(this.booleanExpressionId == null)
	 {
	  out.writeByte('p');
	 }
	 else
	 {
	  out.writeByte('s');
      out.writeLong(booleanExpressionId);
	 }
	 if(this.className == null)
	 {
	  out.writeByte('p');
	 }
	 else
	 {
	  out.writeByte('s');
      out.writeUTF(className);
	 }
	}
	/**
	 * Any marker other than 'p' means a value follows; for a 'p' marker the field is left as it
	 * was, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
	 if(in.readByte()!='p')
	 {
	  this.booleanExpressionId=in.readLong();
	 }
	 if(in.readByte()!='p')
	 {
	  this.className=in.readUTF();
	 }
	}
	/**
	 * Each factory pairs a column with the operator code that evaluate handles for that
	 * comparison, for example 4 for at least and 8 for a list of candidates.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Custom_Bool_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate classNameContains(String className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,12);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate classNameEndsWith(String className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,11);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate classNameNotContains(String className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,13);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate classNameStartsWith(String className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,10);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate classNameEqual(String className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate classNameIn(List<String> className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate classNameNotEqual(String className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate classNameNotIn(List<String> className)
	{
		return new BeanPredicate("Custom_Bool_Expr","CLASS_NAME",className,9);
	}
	/**
	 * Joins Boolean_Expressions as base to Custom_Bool_Expr as referenced table on
	 * BOOLEAN_EXPRESSION_ID in both, using the given join type code.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Join customBoolExprJoin = new Join("Boolean_Expressions","Custom_Bool_Expr",baseColumns,refColumns,joinType);
		return customBoolExprJoin;
	}
	/**
	 * Swaps the two tables so Custom_Bool_Expr is the base; the column names are the same on both
	 * sides.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Join reversedCustomBoolExprJoin = new Join("Custom_Bool_Expr","Boolean_Expressions",baseColumns,refColumns,joinType);
		return reversedCustomBoolExprJoin;
	}
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias yields an unaliased table, so callers can alias just one side.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
		 baseTable = new Table("Boolean_Expressions",baseTableAlias);
		}
		else
		{
		 baseTable = new Table("Boolean_Expressions");	
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
		 refTable = new Table("Custom_Bool_Expr",refTableAlias);
		}
		else
		{
		 refTable = new Table("Custom_Bool_Expr");
		}
		Join customBoolExprJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return customBoolExprJoin;
	}
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		// As in the forward join, an empty or null alias falls back to the plain table name, but
		// here the referenced side is Boolean_Expressions.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
		 refTable = new Table("Boolean_Expressions",refTableAlias);
		}
		else
		{
		 refTable = new Table("Boolean_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
		 baseTable = new Table("Custom_Bool_Expr",baseTableAlias);
		}
		else
		{
		 baseTable = new Table("Custom_Bool_Expr");
		}
		Join reversedCustomBoolExprJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedCustomBoolExprJoin;
	}
}
