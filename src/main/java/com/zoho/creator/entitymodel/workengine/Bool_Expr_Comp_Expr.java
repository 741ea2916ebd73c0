/*
 * Holds one Bool_Expr_Comp_Expr table row as an in-memory entity: a boolean expression id that
 * serves as the primary key, a left and a right numeric expression id, and an integer operator.
 * Column values arrive through update, either from a persistence Row by column name or from an
 * EntityRow by position. updateRelations then resolves the three ids in the owning EntityDataSet
 * and attaches the referenced Boolean_Expressions and Numeric_Expressions objects. evaluate and
 * the static BeanPredicate factories use the same integer comparator codes, so predicates built
 * here can be tested against instances in memory. Equality, hashing and the key helpers depend
 * only on the boolean expression id, and Externalizable streams just the four column values.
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

public class Bool_Expr_Comp_Expr implements Entity, Externalizable
{ 
static final long serialVersionUID = 1542740740;
/**
 * Cached hash value. -1 means the hash has not been computed yet; hashCode() fills it lazily, and
 * every constructor resets it to -1.
 */
private int hashCode = -1;

/**
 * Data set that owns this entity. updateRelations looks up related entities in it and registers
 * relation indexes with it. writeExternal does not stream it, so after deserialization it stays
 * null until setParentDataSet is called.
 */
private EntityDataSet parentDataSet;

/**
 * Public no-arg constructor, which Externalizable deserialization requires. All column fields
 * start as null until readExternal or update fills them.
 */
public Bool_Expr_Comp_Expr()
{
hashCode = -1;
}

public Bool_Expr_Comp_Expr(EntityDataSet parentDataSet)
{
this.parentDataSet = parentDataSet;
hashCode = -1;
}

/**
 * Copy constructor used by getCopy. It copies the four column values and attaches the copy to the
 * given data set. It does not copy the three related beans, so the copy has no resolved relations
 * until updateRelations runs against its new data set.
 */
public Bool_Expr_Comp_Expr(EntityDataSet parentDataSet, Bool_Expr_Comp_Expr source)
{
Bool_Expr_Comp_Expr bool_Expr_Comp_Expr = source;
this.parentDataSet = parentDataSet;
hashCode = -1;
booleanExpressionId = bool_Expr_Comp_Expr.getBooleanExpressionId();
leftExpressionId = bool_Expr_Comp_Expr.getLeftExpressionId();
operator = bool_Expr_Comp_Expr.getOperator();
rightExpressionId = bool_Expr_Comp_Expr.getRightExpressionId();
}

/**
 * Immutable lookup key that wraps the primary-key value. Two keys are equal when their boolean
 * expression ids match, which lets the data set find an entity by id alone.
 */
public static class BoolExprCompExprEntityKey implements EntityKey
{ 
	private final int hashCode;
	private final long booleanExpressionId;


	public BoolExprCompExprEntityKey(long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
		// The hash is computed once at construction because the id is final. For example, id 5
		// gives Long.hashCode(5) = 5.
		hashCode = Long.hashCode(booleanExpressionId);
	}


	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		// Uses an exact class comparison, not instanceof, so a subclass key never equals a key of
		// this class.
		if ((object == null) || (getClass() != object.getClass()))
		{
			return false;
		}
		BoolExprCompExprEntityKey passedEntityKey = (BoolExprCompExprEntityKey)object;
		if (this.booleanExpressionId != passedEntityKey.booleanExpressionId)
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
	// Renders the bare id in brackets, for example [5].
	return "["+booleanExpressionId+"]";
	}
}
@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
// Produces a column-value copy bound to another data set. Relations must be resolved again there
// with updateRelations.
return new Bool_Expr_Comp_Expr(parentDataSet, this);
}

@Override
public String getTableNameInDataBase()
{
return "Bool_Expr_Comp_Expr";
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
// Precondition: booleanExpressionId must be set. The key constructor takes a primitive long, so a
// null id fails on unboxing with a NullPointerException.
return new BoolExprCompExprEntityKey(booleanExpressionId);
}

@Override
public Row getRowWithPK()
{
// Builds a Row that carries only the primary-key column, which is enough to identify this record
// in the table.
Row boolExprCompExprExternalRow = new Row("Bool_Expr_Comp_Expr");
boolExprCompExprExternalRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
return boolExprCompExprExternalRow;
}

@Override
public Criteria getPrimaryKeyCriteria()
{
Criteria boolExprCompExprCriteria = null;
Column boolExprCompExprColumn;
boolExprCompExprColumn = new Column("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID");
// Comparator 0 is the same code that booleanExpressionIdEqual uses, so this criteria matches the
// row whose BOOLEAN_EXPRESSION_ID equals this entity's id.
boolExprCompExprCriteria = new Criteria(boolExprCompExprColumn, (Object)booleanExpressionId, 0);
return boolExprCompExprCriteria;
}

/**
 * Single primary-key column name. getPKColumnDetails returns this same array, not a copy, so
 * callers must not modify it, or isPrimaryKey will change with it.
 */
private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
public static String[] getPKColumnDetails()
{
return pkColumns;
}
/**
 * Returns true only when every given name appears in pkColumns. For example,
 * ("BOOLEAN_EXPRESSION_ID") gives true and ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false. With
 * no arguments the loop never runs, so the result is true.
 */
public static boolean isPrimaryKey(String ...strings) 
{
	for (int i = 0; i < strings.length; i++) 
	{
		if (!ArrayUtils.contains(pkColumns,strings[i])) 
		{
			return false;
		}
	}
	return true;
}
private  Long booleanExpressionId;
private  Long leftExpressionId;
private  Integer operator;
private  Long rightExpressionId;
/**
 * The three related objects below are not column data. updateRelations sets them from the parent
 * data set, and they are excluded from equals, hashCode, toString and serialization.
 */
private Boolean_Expressions booleanExpressionIdBean;
private Numeric_Expressions leftExpressionIdBean;
private Numeric_Expressions rightExpressionIdBean;

@Override
public Object get(String columnName)
{
if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
{
return getBooleanExpressionId();
}
if ("LEFT_EXPRESSION_ID".equals(columnName))
{
return getLeftExpressionId();
}
if ("OPERATOR".equals(columnName))
{
return getOperator();
}
if ("RIGHT_EXPRESSION_ID".equals(columnName))
{
return getRightExpressionId();
}
return null;
}

public void setBooleanExpressionId(Long booleanExpressionId)
{
this.booleanExpressionId = booleanExpressionId;
}

public Long getBooleanExpressionId()
{
return booleanExpressionId;
}

public void setLeftExpressionId(Long leftExpressionId)
{
this.leftExpressionId = leftExpressionId;
}

public Long getLeftExpressionId()
{
return leftExpressionId;
}

public void setOperator(Integer operator)
{
this.operator = operator;
}

public Integer getOperator()
{
return operator;
}

public void setRightExpressionId(Long rightExpressionId)
{
this.rightExpressionId = rightExpressionId;
}

public Long getRightExpressionId()
{
return rightExpressionId;
}

public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
{
this.booleanExpressionIdBean = booleanExpressionIdBean;
}

public Boolean_Expressions getBooleanExpressionIdBean()
{
return booleanExpressionIdBean;
}

public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean)
{
this.leftExpressionIdBean = leftExpressionIdBean;
}

public Numeric_Expressions getLeftExpressionIdBean()
{
return leftExpressionIdBean;
}

public void setRightExpressionIdBean(Numeric_Expressions rightExpressionIdBean)
{
this.rightExpressionIdBean = rightExpressionIdBean;
}

public Numeric_Expressions getRightExpressionIdBean()
{
return rightExpressionIdBean;
}

public static Predicate getPKPredicate(Long booleanExpressionId)
{
// Wraps the single id predicate in an all-of predicate. With one member, the combined result is
// just that predicate's result.
return PredicateUtils.allPredicate(new Predicate[] {booleanExpressionIdEqual(booleanExpressionId)});
}

@Override
public void update(Row row) throws DataAccessException, IllegalArgumentException
{
// A null row is ignored and leaves the current values unchanged.
if(row == null)
{
return;
}
// Rejects a row from another table before any field is set, so a mismatch leaves this entity
// untouched.
if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Tablenames do not match");
}
// Sets all four columns by name. A stored value of another type fails at the cast with a
// ClassCastException.
setBooleanExpressionId((Long)(row.get("BOOLEAN_EXPRESSION_ID")));
setLeftExpressionId((Long)(row.get("LEFT_EXPRESSION_ID")));
setOperator((Integer)(row.get("OPERATOR")));
setRightExpressionId((Long)(row.get("RIGHT_EXPRESSION_ID")));
}

@Override
public void update(EntityRow row) throws SQLException
{
if (row == null)
{
return;
}
if (!row.getTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Table names do not match");
}
// Positions are fixed: 0 is BOOLEAN_EXPRESSION_ID, 1 is LEFT_EXPRESSION_ID, 2 is OPERATOR and 3 is
// RIGHT_EXPRESSION_ID. They must match the table's column order.
if (row.allColumnValuesPresent())
{
setBooleanExpressionId((Long) row.get(0));
setLeftExpressionId((Long) row.get(1));
setOperator((Integer) row.get(2));
setRightExpressionId((Long) row.get(3));
}
else
{
// Partial row: only the columns the row reports as present are overwritten, and the others keep
// their current values.
if(row.isColumnValuePresent(0)){setBooleanExpressionId((Long) row.get(0));}
if(row.isColumnValuePresent(1)){setLeftExpressionId((Long) row.get(1));}
if(row.isColumnValuePresent(2)){setOperator((Integer) row.get(2));}
if(row.isColumnValuePresent(3)){setRightExpressionId((Long) row.get(3));}
}
}

@Override
public void updateRelations()
{
// Resolves the three foreign keys one at a time, in the same way. A null id skips the lookup. When
// the referenced column is the target's primary key, a direct key lookup is used; otherwise a
// predicate search is run over the data set. Each id needs parentDataSet to be non-null.
Boolean_Expressions boolExprCompExprFkEntity = null;
if (this.booleanExpressionId != null) {
		if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
			Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
			boolExprCompExprFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity("Boolean_Expressions", key);
		} else {
			BeanPredicate boolExprCompExprFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
			boolExprCompExprFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity(boolExprCompExprFkPredicate);
		}
}
// The bean is set and the relation index updated only when the target is found. If it is not
// found, a bean from an earlier call is kept, not cleared.
if (boolExprCompExprFkEntity != null) {
		this.setBooleanExpressionIdBean(boolExprCompExprFkEntity);
		this.parentDataSet.updateRelationIndex(boolExprCompExprFkEntity,this,"BOOLEAN_EXPRESSION_ID");
}

// The left and right operands both refer to Numeric_Expressions through its NUMERIC_EXPRESSION_ID
// column.
Numeric_Expressions boolExprCompExprFk1Entity = null;
if (this.leftExpressionId != null) {
		if (Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")) {
			Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(this.leftExpressionId);
			boolExprCompExprFk1Entity = (Numeric_Expressions) this.parentDataSet.getEntity("Numeric_Expressions", key);
		} else {
			BeanPredicate boolExprCompExprFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(this.leftExpressionId);
			boolExprCompExprFk1Entity = (Numeric_Expressions) this.parentDataSet.getEntity(boolExprCompExprFk1Predicate);
		}
}
if (boolExprCompExprFk1Entity != null) {
		this.setLeftExpressionIdBean(boolExprCompExprFk1Entity);
		// Registers the relation under this entity's own column name, LEFT_EXPRESSION_ID. This
		// keeps it apart from the RIGHT_EXPRESSION_ID link, which points at the same target table.
		this.parentDataSet.updateRelationIndex(boolExprCompExprFk1Entity,this,"LEFT_EXPRESSION_ID");
}

Numeric_Expressions boolExprCompExprFk2Entity = null;
if (this.rightExpressionId != null) {
		if (Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")) {
			Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(this.rightExpressionId);
			boolExprCompExprFk2Entity = (Numeric_Expressions) this.parentDataSet.getEntity("Numeric_Expressions", key);
		} else {
			BeanPredicate boolExprCompExprFk2Predicate = Numeric_Expressions.numericExpressionIdEqual(this.rightExpressionId);
			boolExprCompExprFk2Entity = (Numeric_Expressions) this.parentDataSet.getEntity(boolExprCompExprFk2Predicate);
		}
}
if (boolExprCompExprFk2Entity != null) {
		this.setRightExpressionIdBean(boolExprCompExprFk2Entity);
		this.parentDataSet.updateRelationIndex(boolExprCompExprFk2Entity,this,"RIGHT_EXPRESSION_ID");
}
}

@Override
public boolean evaluate(String columnName, Object value, int comparator)
{
if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
{
switch (comparator)
{
case 0:
{
return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
}
case 4:
{
// The ordering comparators cast value to Long (Integer for OPERATOR), so a value of another type
// throws a ClassCastException instead of returning false.
return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)value);
}
case 8:
{
// For in and not in, value must be a Collection, such as the List passed to booleanExpressionIdIn.
return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection)value);
}
// Codes 2, 3 and any other code not listed here evaluate to false, not to an error.
default:{return false;}
}
}
if ("LEFT_EXPRESSION_ID".equals(columnName))
{
switch (comparator)
{
case 0:
{
return BeanPredicateUtil.equal(getLeftExpressionId(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(getLeftExpressionId(), value);
}
case 4:
{
return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), (Long)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(getLeftExpressionId(), (Long)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(), (Long)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(getLeftExpressionId(), (Long)value);
}
case 8:
{
return BeanPredicateUtil.in(getLeftExpressionId(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(getLeftExpressionId(), (Collection)value);
}
default:{return false;}
}
}
if ("OPERATOR".equals(columnName))
{
switch (comparator)
{
case 0:
{
return BeanPredicateUtil.equal(getOperator(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(getOperator(), value);
}
case 4:
{
return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
}
case 8:
{
return BeanPredicateUtil.in(getOperator(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
}
default:{return false;}
}
}
if ("RIGHT_EXPRESSION_ID".equals(columnName))
{
switch (comparator)
{
case 0:
{
return BeanPredicateUtil.equal(getRightExpressionId(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(getRightExpressionId(), value);
}
case 4:
{
return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(), (Long)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(getRightExpressionId(), (Long)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(), (Long)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(getRightExpressionId(), (Long)value);
}
case 8:
{
return BeanPredicateUtil.in(getRightExpressionId(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(getRightExpressionId(), (Collection)value);
}
default:{return false;}
}
}
// An unknown column name also yields false for every comparator.
return false;
}
@Override
public boolean equals(Object object)
{
 // Equality depends only on booleanExpressionId. Two entities that both have a null id are equal,
 // and so are two entities with the same id but different operands or operator.
 boolean isPassedBooleanExpressionIdNull = false;
 boolean isThisBooleanExpressionIdNull = false;
if(object == null){
return false;
}
if(this == object){
return true;
}
if(!(object instanceof Bool_Expr_Comp_Expr)){
return false;
}
Bool_Expr_Comp_Expr passedBool_Expr_Comp_Expr = (Bool_Expr_Comp_Expr)object;
isPassedBooleanExpressionIdNull = (passedBool_Expr_Comp_Expr.getBooleanExpressionId() == null);
isThisBooleanExpressionIdNull = (booleanExpressionId == null);
if (isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull)
{
if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
{
return false;
}
}
else
{
if (!passedBool_Expr_Comp_Expr.getBooleanExpressionId().equals(booleanExpressionId))
{
return false;
}
}
return true;
}

@Override
public int hashCode()
{
// Computed once from the id and cached. For example, id 5 gives -1 + 5 = 4. A null id leaves the
// value at -1. Because of the cache, a later change to the id does not change the returned hash.
if(hashCode == -1){
if(booleanExpressionId != null){
hashCode = hashCode + booleanExpressionId.hashCode();
}
}
return hashCode;
}

@Override
public String toString()
{       
// Example output:
// Bool_Expr_Comp_Expr={BOOLEAN_EXPRESSION_ID=7,LEFT_EXPRESSION_ID=3,OPERATOR=2,RIGHT_EXPRESSION_ID=null}
String equal = "=";
String comma = ",";
StringBuilder sb = new StringBuilder();
sb.append(getTableNameInDataBase()).append(equal).append("{");
sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(getBooleanExpressionId()).append(comma);
sb.append("LEFT_EXPRESSION_ID").append(equal).append(getLeftExpressionId()).append(comma);
sb.append("OPERATOR").append(equal).append(getOperator()).append(comma);
sb.append("RIGHT_EXPRESSION_ID").append(equal).append(getRightExpressionId());
sb.append("}");
return sb.toString();
}

/**
 * Writes each column in a fixed order. Each column starts with a marker byte: 'p' for null with
 * nothing after it, or 's' followed by the value (a long for the ids, an int for the operator).
 * readExternal must read in exactly this order.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
if (booleanExpressionId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(booleanExpressionId);
}

if (leftExpressionId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(leftExpressionId);
}

if (operator == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeInt(operator);
}

if (rightExpressionId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(rightExpressionId);
}
}

/**
 * Reads the markers in the order writeExternal used. Any marker other than 'p' is followed by a
 * value. A 'p' leaves the field as it was, which on a fresh no-arg instance is null.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
if(in.readByte() != 'p')
{
this.booleanExpressionId = in.readLong();
}
if(in.readByte() != 'p')
{
this.leftExpressionId = in.readLong();
}
if(in.readByte() != 'p')
{
this.operator = in.readInt();
}
if(in.readByte() != 'p')
{
this.rightExpressionId = in.readLong();
}
}
/**
 * Builds a predicate on this table and column with comparator 0. evaluate maps the same code to
 * equal, so the predicate can be checked against instances in memory.
 */
public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
}

public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
}

public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
}

/**
 * Comparator 8 takes a list of ids, and evaluate then casts the value to Collection.
 */
public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
}

public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
}

public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
}

public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
}

public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
}

public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 0);
}

public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 4);
}

public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 5);
}

public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 8);
}

public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 6);
}

public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 7);
}

public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 1);
}

public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 9);
}

/**
 * Operator predicates carry an Integer, matching the Integer casts in evaluate's OPERATOR branch.
 */
public static BeanPredicate operatorEqual(Integer operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 0);
}

public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 4);
}

public static BeanPredicate operatorGreaterThan(Integer operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 5);
}

public static BeanPredicate operatorIn(List<Integer> operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 8);
}

public static BeanPredicate operatorLessThanOrEqual(Integer operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 6);
}

public static BeanPredicate operatorLessThan(Integer operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 7);
}

public static BeanPredicate operatorNotEqual(Integer operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 1);
}

public static BeanPredicate operatorNotIn(List<Integer> operator)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "OPERATOR", operator, 9);
}

public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 0);
}

public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 4);
}

public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 5);
}

public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 8);
}

public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 6);
}

public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 7);
}

public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 1);
}

public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
{
return new BeanPredicate("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 9);
}

/**
 * Joins the referenced table Boolean_Expressions (first) to this table (second), pairing
 * BOOLEAN_EXPRESSION_ID on both sides. joinType is passed to Join unchanged.
 */
public static Join getBooleanExpressionIdJoin(int joinType)
{
String columnsA[] = {"BOOLEAN_EXPRESSION_ID"};
String columnsB[] = {"BOOLEAN_EXPRESSION_ID"};
Join join = new Join("Boolean_Expressions", "Bool_Expr_Comp_Expr", columnsA, columnsB, joinType);
return join;
}
/**
 * Same columns with the tables swapped, so this table comes first and the column arrays swap with
 * it to keep the pairs aligned.
 */
public static Join getReversedBooleanExpressionIdJoin(int joinType)
{
String columnsA[] = {"BOOLEAN_EXPRESSION_ID"};
String columnsB[] = {"BOOLEAN_EXPRESSION_ID"};
Join join = new Join("Bool_Expr_Comp_Expr", "Boolean_Expressions", columnsB,columnsA, joinType);
return join;
}
/**
 * aliasa goes to the first table in the join and aliasb to the second. A null or empty alias
 * produces an unaliased Table.
 */
public static Join getBooleanExpressionIdJoin(int joinType,String aliasa,String aliasb)
{
String columnsA[] = {"BOOLEAN_EXPRESSION_ID"};
String columnsB[] = {"BOOLEAN_EXPRESSION_ID"};
Table tableA;
if(aliasa != null && !aliasa.isEmpty()){
 tableA = new Table("Boolean_Expressions", aliasa); 
}
else{
tableA = new Table("Boolean_Expressions");
}
Table tableB;
if(aliasb != null && !aliasb.isEmpty()){
 tableB = new Table("Bool_Expr_Comp_Expr", aliasb); 
}
else{
tableB = new Table("Bool_Expr_Comp_Expr");
}
Join join = new Join(tableA, tableB, columnsA, columnsB, joinType);
return join;
}
/**
 * In the reversed form, this table comes first, so aliasa still goes to the first table of the
 * Join and aliasb to Boolean_Expressions.
 */
public static Join getReversedBooleanExpressionIdJoin(int joinType,String aliasa,String aliasb)
{
String columnsA[] = {"BOOLEAN_EXPRESSION_ID"};
String columnsB[] = {"BOOLEAN_EXPRESSION_ID"};
Table tableA;
if(aliasb != null && !aliasb.isEmpty()){
 tableA = new Table("Boolean_Expressions", aliasb); 
}
else{
tableA = new Table("Boolean_Expressions");
}
Table tableB;
if(aliasa != null && !aliasa.isEmpty()){
 tableB = new Table("Bool_Expr_Comp_Expr", aliasa); 
}
else{
tableB = new Table("Bool_Expr_Comp_Expr");
}
Join join = new Join(tableB, tableA, columnsB, columnsA, joinType);
return join;
}
/**
 * Links Numeric_Expressions.NUMERIC_EXPRESSION_ID to this table's LEFT_EXPRESSION_ID. The column
 * names differ, so the order of columnsA and columnsB must follow the order of the tables.
 */
public static Join getLeftExpressionIdJoin(int joinType)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"LEFT_EXPRESSION_ID"};
Join join = new Join("Numeric_Expressions", "Bool_Expr_Comp_Expr", columnsA, columnsB, joinType);
return join;
}
public static Join getReversedLeftExpressionIdJoin(int joinType)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"LEFT_EXPRESSION_ID"};
Join join = new Join("Bool_Expr_Comp_Expr", "Numeric_Expressions", columnsB,columnsA, joinType);
return join;
}
public static Join getLeftExpressionIdJoin(int joinType,String aliasa,String aliasb)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"LEFT_EXPRESSION_ID"};
Table tableA;
if(aliasa != null && !aliasa.isEmpty()){
 tableA = new Table("Numeric_Expressions", aliasa); 
}
else{
tableA = new Table("Numeric_Expressions");
}
Table tableB;
if(aliasb != null && !aliasb.isEmpty()){
 tableB = new Table("Bool_Expr_Comp_Expr", aliasb); 
}
else{
tableB = new Table("Bool_Expr_Comp_Expr");
}
Join join = new Join(tableA, tableB, columnsA, columnsB, joinType);
return join;
}
/**
 * Swaps both tables and column arrays together. Swapping only one of them would pair
 * NUMERIC_EXPRESSION_ID with the wrong table.
 */
public static Join getReversedLeftExpressionIdJoin(int joinType,String aliasa,String aliasb)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"LEFT_EXPRESSION_ID"};
Table tableA;
if(aliasb != null && !aliasb.isEmpty()){
 tableA = new Table("Numeric_Expressions", aliasb); 
}
else{
tableA = new Table("Numeric_Expressions");
}
Table tableB;
if(aliasa != null && !aliasa.isEmpty()){
 tableB = new Table("Bool_Expr_Comp_Expr", aliasa); 
}
else{
tableB = new Table("Bool_Expr_Comp_Expr");
}
Join join = new Join(tableB, tableA, columnsB, columnsA, joinType);
return join;
}
/**
 * Same as the left-operand join, but pairs NUMERIC_EXPRESSION_ID with RIGHT_EXPRESSION_ID. Using
 * both joins in one query needs distinct aliases for the two Numeric_Expressions copies.
 */
public static Join getRightExpressionIdJoin(int joinType)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"RIGHT_EXPRESSION_ID"};
Join join = new Join("Numeric_Expressions", "Bool_Expr_Comp_Expr", columnsA, columnsB, joinType);
return join;
}
public static Join getReversedRightExpressionIdJoin(int joinType)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"RIGHT_EXPRESSION_ID"};
Join join = new Join("Bool_Expr_Comp_Expr", "Numeric_Expressions", columnsB,columnsA, joinType);
return join;
}
public static Join getRightExpressionIdJoin(int joinType,String aliasa,String aliasb)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"RIGHT_EXPRESSION_ID"};
Table tableA;
if(aliasa != null && !aliasa.isEmpty()){
 tableA = new Table("Numeric_Expressions", aliasa); 
}
else{
tableA = new Table("Numeric_Expressions");
}
Table tableB;
if(aliasb != null && !aliasb.isEmpty()){
 tableB = new Table("Bool_Expr_Comp_Expr", aliasb); 
}
else{
tableB = new Table("Bool_Expr_Comp_Expr");
}
Join join = new Join(tableA, tableB, columnsA, columnsB, joinType);
return join;
}
/**
 * In the reversed form, aliasa applies to this table and aliasb to Numeric_Expressions, matching
 * their positions in the Join.
 */
public static Join getReversedRightExpressionIdJoin(int joinType,String aliasa,String aliasb)
{
String columnsA[] = {"NUMERIC_EXPRESSION_ID"};
String columnsB[] = {"RIGHT_EXPRESSION_ID"};
Table tableA;
if(aliasb != null && !aliasb.isEmpty()){
 tableA = new Table("Numeric_Expressions", aliasb); 
}
else{
tableA = new Table("Numeric_Expressions");
}
Table tableB;
if(aliasa != null && !aliasa.isEmpty()){
 tableB = new Table("Bool_Expr_Comp_Expr", aliasa); 
}
else{
tableB = new Table("Bool_Expr_Comp_Expr");
}
Join join = new Join(tableB, tableA, columnsB, columnsA, joinType);
return join;
}
}
