/*
 * Represents one row of the Null_Expressions table, whose only column, NULL_EXPRESSION_ID, is both
 * its key and a reference to EXPRESSION_ID in Expressions. Rows fill the bean through either
 * update method. updateRelations then looks up the referenced Expressions bean in the parent data
 * set and records the link in that set's relation index. The static predicate factories and
 * evaluate use the same numeric operator codes, and the Join builders link the two tables on the
 * id pair. Serialization writes only the id, behind a marker byte.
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

public class Null_Expressions implements Entity, Externalizable {
 /**
  * Externalizable deserialization needs this public no-argument constructor; it leaves the id null
  * until readExternal fills it.
  */
 public Null_Expressions() { }

 public Null_Expressions(EntityDataSet parentDataSet) {
  this.parentDataSet = parentDataSet;
 }

 /**
  * Only the id is copied, so the copy's Expressions bean stays null until updateRelations runs
  * against the new parent data set.
  */
 public Null_Expressions(EntityDataSet parentDataSet, Null_Expressions source) {
  this.parentDataSet = parentDataSet;
  this.nullExpressionId = source.getNullExpressionId();
 }

 @Override
 public Entity getCopy(EntityDataSet parentDataSet) {
  return new Null_Expressions(parentDataSet, this);
 }

 @Override
 public String getTableNameInDataBase() {
  return "Null_Expressions";
 }

 @Override
 public EntityDataSet getParentDataSet() {
  return this.parentDataSet;
 }

 @Override
 public void setParentDataSet(EntityDataSet parentDataSet) {
  this.parentDataSet = parentDataSet;
 }

 @Override
 public EntityKey getPrimaryKey() {
  // The key constructor takes a primitive long, so a null id is auto-unboxed and throws
  // NullPointerException; set the id before asking for the key.
  return new NullExpressionsEntityKey(nullExpressionId);
 }

 @Override
 public Row getRowWithPK() {
  Row row = new Row("Null_Expressions"); 
  row.set("NULL_EXPRESSION_ID", nullExpressionId);
  return row;
 }

 @Override
 public Criteria getPrimaryKeyCriteria() {
  Criteria pkCriteria = null;
  Column NULL_EXPRESSION_IDColumn = new Column("Null_Expressions", "NULL_EXPRESSION_ID");
  // Operator 0 is equality, the same code that nullExpressionIdEqual builds and evaluate maps to
  // BeanPredicateUtil.equal.
  pkCriteria = new Criteria(NULL_EXPRESSION_IDColumn, this.nullExpressionId, 0);
  return pkCriteria;
 }
 private static String[] pkColumns = {"NULL_EXPRESSION_ID",};
 private EntityDataSet parentDataSet;
 private Long nullExpressionId;
 private Expressions nullExpressionIdBean;

 public static String[] getPKColumnDetails() {
  return pkColumns;
 }

 /**
  * Returns true only when every given name is in pkColumns. For example, ("NULL_EXPRESSION_ID")
  * gives true, while ("NULL_EXPRESSION_ID", "X") gives false. With no arguments the loop never
  * runs, so the result is true.
  */
 public static boolean isPrimaryKey(String ... keys) {
  for (int i = 0; i < keys.length; i++) {
   if (!ArrayUtils.contains(pkColumns, keys[i])) {
    return false;
   }
  }
  return true;
 }

 @Override
 public Object get(String columnName) {
  // Any other column name also yields null, which a caller cannot tell apart from a null id.
  if ("NULL_EXPRESSION_ID".equals(columnName)) {
   return this.getNullExpressionId();   
  }
  return null;
 }

 public void setNullExpressionId(Long nullExpressionId) {
  this.nullExpressionId = nullExpressionId;
 } 

 public Long getNullExpressionId() {
  return nullExpressionId;
 } 

 public void setNullExpressionIdBean(Expressions nullExpressionIdBean) {
  this.nullExpressionIdBean = nullExpressionIdBean;
 } 

 public Expressions getNullExpressionIdBean() {
  return nullExpressionIdBean;
 } 


 public static Predicate getPKPredicate(Long nullExpressionId) {
  // The all-predicate wraps a single predicate, so it matches exactly when the id equals the given
  // value.
  return PredicateUtils.allPredicate(new Predicate[]{Null_Expressions.nullExpressionIdEqual(nullExpressionId),});
 }

 @Override
 public void update(Row row) throws DataAccessException, IllegalArgumentException {
  if (row == null) {
   return;
  }
  // A null row is ignored, but a row from another table is rejected. The cast below requires the
  // stored value to be a Long or null.
  if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
   throw new IllegalArgumentException("Tablenames do not match");
  }
  setNullExpressionId((Long)row.get("NULL_EXPRESSION_ID"));  
 }

 @Override
 public void update(EntityRow row) throws SQLException {
  if (row != null) {
   if (!row.getTableName().equals(getTableNameInDataBase())) {
    throw new IllegalArgumentException("Table names do not match");
   }
   // Both branches read column index 0. When the row is partial and that value is absent, the
   // current id is left unchanged.
   if (row.allColumnValuesPresent()) {
      setNullExpressionId((Long)row.get(0));      
   }
   else {
    if (row.isColumnValuePresent(0)) {
     setNullExpressionId((Long)row.get(0));     
    }
   }
  }
 }

 @Override
 public void updateRelations() {
  Expressions nullExpressionsFkEntity = null;
  if (nullExpressionId != null) {
   // When EXPRESSION_ID is the key of Expressions, a direct key lookup is used; otherwise the data
   // set is searched with an equality predicate.
   if (!Expressions.isPrimaryKey("EXPRESSION_ID")) {
    BeanPredicate nullExpressionsFkPredicate = Expressions.expressionIdEqual(nullExpressionId);
    nullExpressionsFkEntity = (Expressions)this.parentDataSet.getEntity(nullExpressionsFkPredicate);
   }
   else {
    Expressions.ExpressionsEntityKey key= new Expressions.ExpressionsEntityKey(nullExpressionId);
    nullExpressionsFkEntity = (Expressions)this.parentDataSet.getEntity("Expressions", key);
   }
  }
  // If no referenced entity is found, the previously set bean is kept and the relation index is
  // not touched.
  if (nullExpressionsFkEntity != null) {
   setNullExpressionIdBean(nullExpressionsFkEntity);
   this.parentDataSet.updateRelationIndex(nullExpressionsFkEntity, this, "NULL_EXPRESSION_ID");
  }
 }

 @Override
 public boolean evaluate(String columnName, Object value, int operator) {
  if ("NULL_EXPRESSION_ID".equals(columnName)) {
   // Codes 2 and 3, like unknown columns, fall through to false. Codes 4 to 7 cast value to Long
   // and codes 8 and 9 cast it to Collection, so a mismatched type throws ClassCastException.
   switch (operator) {
    case 0: {
     return BeanPredicateUtil.equal(getNullExpressionId(), value);
    }
    case 1: {
     return BeanPredicateUtil.notEqual(getNullExpressionId(), value);
    }
    case 4: {
     return BeanPredicateUtil.greaterThanOrEqual(getNullExpressionId(), (Long)value);
    }
    case 5: {
     return BeanPredicateUtil.greaterThan(getNullExpressionId(), (Long)value);
    }
    case 6: {
     return BeanPredicateUtil.lessThanOrEqual(getNullExpressionId(), (Long)value);
    }
    case 7: {
     return BeanPredicateUtil.lessThan(getNullExpressionId(), (Long)value);
    }
    case 8: {
     return BeanPredicateUtil.in(getNullExpressionId(), (Collection)value);
    }
    case 9: {
     return BeanPredicateUtil.notIn(getNullExpressionId(), (Collection)value);
    }
   }
  }
  return false;
 }

 @Override
 public boolean equals(Object object) {
  if (object == null) {
   return false;
  }
  if (this == object) {
   return true;
  }
  if (!(object instanceof Null_Expressions) ) {
   return false;
  }
  Null_Expressions passedNull_Expressions = (Null_Expressions)object;
  // Two null ids count as equal, while exactly one null id makes the objects unequal.
  boolean isPassedNullExpressionIdNull = passedNull_Expressions.getNullExpressionId() == null;
  boolean isThisNullExpressionIdNull = this.nullExpressionId == null;
  if (!isPassedNullExpressionIdNull && !isThisNullExpressionIdNull) {
   if (!passedNull_Expressions.getNullExpressionId().equals(this.nullExpressionId)) {
    return false;
   }
  }
  else if (isPassedNullExpressionIdNull != isThisNullExpressionIdNull) {
   return false;
  }
  return true;
 }

 @Override
 public int hashCode() {
  // The result is computed lazily from the -1 sentinel. Id 5 gives -1 + 5 = 4, and that value is
  // cached. A null id leaves -1, so the check repeats on each call. Once cached, the value is kept
  // even if the id changes later.
  if (hashCode == -1) {
   if (nullExpressionId != null) {
    hashCode += nullExpressionId.hashCode();
    }
  }
  return hashCode;
 }

 @Override
 public String toString() {
  // For id 7 the output is Null_Expressions={NULL_EXPRESSION_ID=7}.
  String equal = "=";
  String comma = ",";
  StringBuilder sb = new StringBuilder();
  sb.append(getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
  sb.append("NULL_EXPRESSION_ID");
  sb.append(equal);
  sb.append(getNullExpressionId());
  sb.append("}");
  return sb.toString();
 }

 // 'p' marks a null id, 's' is followed by the id value
 @Override
 public void writeExternal(ObjectOutput out) throws IOException {
  if (this.nullExpressionId == null) {
   out.writeByte('p');
   }
  else {
   out.writeByte('s');
   out.writeLong(this.nullExpressionId);
   }
 }

 @Override
 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
  // Any byte other than 'p' is taken to be followed by the long id. On 'p' the id keeps its
  // current value. The parent data set and the Expressions bean are not restored.
  if (in.readByte() != 'p') {
   this.nullExpressionId = in.readLong();
  }
 }

 /**
  * The int literal is widened to long; changing it breaks reading of previously serialized
  * instances.
  */
 static final long serialVersionUID = -906976017;
 /**
  * -1 marks a hash that has not been computed yet; see hashCode.
  */
 private int hashCode = -1;
 /**
  * Each factory's operator code matches a case in evaluate: 0 equal, 1 not equal, 4 to 7
  * comparisons, 8 and 9 in and not-in. The List arguments are read there as a Collection.
  */
 public static BeanPredicate nullExpressionIdEqual(Long nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 0);
 }
 public static BeanPredicate nullExpressionIdGreaterThanOrEqual(Long nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 4);
 }
 public static BeanPredicate nullExpressionIdGreaterThan(Long nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 5);
 }
 public static BeanPredicate nullExpressionIdIn(List<Long> nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 8);
 }
 public static BeanPredicate nullExpressionIdLessThanOrEqual(Long nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 6);
 }
 public static BeanPredicate nullExpressionIdLessThan(Long nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 7);
 }
 public static BeanPredicate nullExpressionIdNotEqual(Long nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 1);
 }
 public static BeanPredicate nullExpressionIdNotIn(List<Long> nullExpressionId) {
  return new BeanPredicate("Null_Expressions", "NULL_EXPRESSION_ID", nullExpressionId, 9);
 }
 /**
  * Expressions is the base table and Null_Expressions the referencing one, with EXPRESSION_ID
  * paired to NULL_EXPRESSION_ID.
  */
 public static Join getNullExpressionIdJoin(int joinType) {
  String[] baseColumns = {"EXPRESSION_ID"};
  String[] refColumns =  {"NULL_EXPRESSION_ID"};
  return new Join("Expressions","Null_Expressions",baseColumns, refColumns, joinType);
 }
 /**
  * Same column pair, with the roles of the two tables swapped.
  */
 public static Join getReversedNullExpressionIdJoin(int joinType) {
  String[] refColumns =  {"EXPRESSION_ID"};
  String[] baseColumns =  {"NULL_EXPRESSION_ID"};
  return new Join("Null_Expressions","Expressions",baseColumns, refColumns, joinType);
 }
 public static Join getNullExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
  String[] baseColumns = {"EXPRESSION_ID"};
  String[] refColumns =  {"NULL_EXPRESSION_ID"};
  // A null or empty alias falls back to the unaliased table name.
  Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Expressions",baseTableAlias):new Table("Expressions");
  Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Null_Expressions",refTableAlias):new Table("Null_Expressions");
  return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
 }
 public static Join getReversedNullExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
  String[] refColumns =  {"EXPRESSION_ID"};
  String[] baseColumns =  {"NULL_EXPRESSION_ID"};
  // Same alias rule, applied to the reversed table roles.
  Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Expressions",refTableAlias):new Table("Expressions");
  Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Null_Expressions",baseTableAlias):new Table("Null_Expressions");
  return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
 }
 /**
  * A value key over the primitive id. The hash is computed once in the constructor, which is sound
  * because both fields are final.
  */
 public static class NullExpressionsEntityKey implements EntityKey {
  public NullExpressionsEntityKey(long nullExpressionId) {
   this.nullExpressionId = nullExpressionId;
   this.hashCode = Long.hashCode(nullExpressionId);
  }

  private final int hashCode;
  private final long nullExpressionId;

  @Override
  public boolean equals(Object object) {
   if (this == object) {
    return true;
   }
   // getClass is compared rather than instanceof, so an instance of a subclass never equals this
   // key.
   if (object == null || getClass() != object.getClass()) {
    return false;
   }
   NullExpressionsEntityKey passedEntityKey = (NullExpressionsEntityKey)object;
   if (this.nullExpressionId != passedEntityKey.nullExpressionId) {
    return false;
   }
   return true;
  }

  @Override
  public int hashCode() {
   return this.hashCode;
  }

  @Override
  public String toString() {
   // An id of 42 prints as [42].
   return "[" + nullExpressionId + "]";
  }
 }
}
