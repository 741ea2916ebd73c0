/*
 * Holds one row of the Annotation_Type_Introduce table in memory: a VARIABLE_GROUP_ID key and a
 * nullable ENSURE_UNIQUE flag. Values arrive from a persistence Row or an EntityRow through
 * update. updateRelations then links the row to the Annotation_Group with the same id inside the
 * parent data set and records the link in that set's relation index. The primary key is available
 * as a key object, a Row and a Criteria. evaluate tests predicates built by the static factories,
 * which use the same operator codes, and the Join builders connect the two tables on
 * VARIABLE_GROUP_ID. Equality, hashing and the key depend only on VARIABLE_GROUP_ID, and
 * serialization writes just the two column values.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Annotation_Type_Introduce implements Entity, Externalizable {
  static final long serialVersionUID = -1127154690L;
  /**
   * Cached hash value; -1 means it has not been computed yet (see hashCode()).
   */
  private int hashCode;
  /**
   * Data set searched by updateRelations for the referenced group, and where that link is
   * registered; writeExternal does not write it.
   */
  private EntityDataSet parentDataSet;

  /**
   * The public no-arg constructor lets readExternal fill a fresh instance; the parent data set
   * stays null until setParentDataSet is called.
   */
  public Annotation_Type_Introduce() {
    this.hashCode = -1;
  }

  public Annotation_Type_Introduce(final EntityDataSet dataSet) {
    this.parentDataSet = dataSet;
    this.hashCode = -1;
  }

  /**
   * Only the two column values are copied. The linked group bean is not carried over and the hash
   * cache restarts at -1, so the copy has no link until updateRelations runs in its new data set.
   */
  public Annotation_Type_Introduce(final EntityDataSet dataSet, final Annotation_Type_Introduce sourceEntity) {
    this.parentDataSet = dataSet;
    this.hashCode = -1;
    this.variableGroupId = sourceEntity.getVariableGroupId();
    this.ensureUnique = sourceEntity.getEnsureUnique();
  }

  /**
   * Key used to look up this entity by primary key; the id is final, so its hash is computed once
   * here.
   */
  public static class AnnotationTypeIntroduceEntityKey implements EntityKey {
    private final int hashCode;
    private final long variableGroupId;

    public AnnotationTypeIntroduceEntityKey(final long variableGroupId) {
      this.variableGroupId = variableGroupId;
      this.hashCode =Long.hashCode(variableGroupId);
    }

    /**
     * Requires the exact same class, so an instance of a subclass never equals this key.
     */
    public boolean equals(final Object object) {
      if (this == object) {
        return true;
      } else if (object != null && getClass() == object.getClass()) {
        final AnnotationTypeIntroduceEntityKey passedEntityKey = (AnnotationTypeIntroduceEntityKey) object;
        if (this.variableGroupId != passedEntityKey.variableGroupId) {
          return false;
        }
        return true;
      } else {
        return false;
      }
    }

    public int hashCode() {
      return this.hashCode;
    }

    /**
     * Renders the id in brackets, e.g. id 42 gives "[42]".
     */
    public String toString() {
      return  "[" + variableGroupId + "]";
    }

    }
  public Entity getCopy(final EntityDataSet parentDataSet) {
    return new Annotation_Type_Introduce(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "Annotation_Type_Introduce";
  }

  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  public void setParentDataSet(final EntityDataSet dataSet) {
    this.parentDataSet = dataSet;
  }

  /**
   * variableGroupId must be non-null here, because the Long is unboxed into the key's long
   * parameter and a null throws NullPointerException.
   */
  public EntityKey getPrimaryKey() {
    return new AnnotationTypeIntroduceEntityKey(this.variableGroupId);
  }

  public Row getRowWithPK() {
    final Row row = new Row("Annotation_Type_Introduce");
    row.set("VARIABLE_GROUP_ID", this.variableGroupId);
    return row;
  }

  /**
   * Uses operator code 0, the same code that evaluate treats as equality.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    final Column VARIABLE_GROUP_IDColumn = new Column("Annotation_Type_Introduce","VARIABLE_GROUP_ID");
    pkCriteria = new Criteria(VARIABLE_GROUP_IDColumn, this.variableGroupId, 0);
    return pkCriteria;
  }

  /**
   * Single-column primary key, shared by getPKColumnDetails and isPrimaryKey.
   */
  private static String[] pkColumns ={"VARIABLE_GROUP_ID" };

  private Long variableGroupId;

  private Boolean ensureUnique;

  /**
   * The Annotation_Group row this entity refers to; only updateRelations or the setter fills it.
   */
  private Annotation_Group variableGroupIdBean;

  /**
   * Returns the static array itself, not a copy, so writes to it change what isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only if every given name is in pkColumns, so repeated names still pass. With no arguments
   * the loop never runs and the result is true. Example: ("VARIABLE_GROUP_ID", "ENSURE_UNIQUE")
   * fails on the second name and returns false.
   */
  public static boolean isPrimaryKey(final String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Matching is case-sensitive. Any other name returns null, which looks the same as a column
   * whose value is unset.
   */
  public Object get(final String columnName) {
    if ("VARIABLE_GROUP_ID".equals(columnName)) {
      return getVariableGroupId();
    }
    if ("ENSURE_UNIQUE".equals(columnName)) {
      return getEnsureUnique();
    }
    return null;
  }

  public void setVariableGroupId(final Long variableGroupId) {
    this.variableGroupId = variableGroupId;
  }

  public Long getVariableGroupId() {
    return this.variableGroupId;
  }

  public void setEnsureUnique(final Boolean ensureUnique) {
    this.ensureUnique = ensureUnique;
  }

  public Boolean getEnsureUnique() {
    return this.ensureUnique;
  }

  public void setVariableGroupIdBean(final Annotation_Group annotationGroup) {
    this.variableGroupIdBean = annotationGroup;
  }

  public Annotation_Group getVariableGroupIdBean() {
    return this.variableGroupIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, which matches exactly when the id
   * is equal.
   */
  public static Predicate getPKPredicate(final Long variableGroupId) {
    return PredicateUtils.allPredicate(new Predicate[]{
                                       variableGroupIdEqual(variableGroupId)
    });
  }

  /**
   * A null row is ignored, and a row from another table throws. Values are cast directly, so a
   * column holding another type throws ClassCastException.
   */
  public void update(final Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    final String rowTableName = row.getOriginalTableName();
    if (!rowTableName.equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setVariableGroupId((Long)row.get("VARIABLE_GROUP_ID"));
    setEnsureUnique((Boolean)row.get("ENSURE_UNIQUE"));
  }

  /**
   * Positions 0 and 1 are VARIABLE_GROUP_ID and ENSURE_UNIQUE, the column order used throughout
   * this class.
   */
  public void update(final EntityRow row) throws SQLException {
    if (row != null) {
      String tableName=row.getTableName();
      if (!tableName.equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if (row.allColumnValuesPresent()) {
        setVariableGroupId((Long) row.get(0));
        setEnsureUnique((Boolean) row.get(1));
      }
      else {
        if (row.isColumnValuePresent(0)) {
          setVariableGroupId((Long) row.get(0));
        }

        if (row.isColumnValuePresent(1)) {
          setEnsureUnique((Boolean) row.get(1));
        }

      }
    }
  }

  /**
   * parentDataSet must be set whenever variableGroupId is non-null. If no group is found, the
   * current bean and the relation index are left unchanged.
   */
  public void updateRelations() {
    Annotation_Group annotationTypeIntroduceFkEntity=null;
    if (this.variableGroupId != null) {
      // Looks up by key when VARIABLE_GROUP_ID is Annotation_Group's primary key; otherwise it
      // searches with an equality predicate.
      if (Annotation_Group.isPrimaryKey("VARIABLE_GROUP_ID")) {
        final Annotation_Group.AnnotationGroupEntityKey key = new Annotation_Group.AnnotationGroupEntityKey(this.variableGroupId);
        annotationTypeIntroduceFkEntity = (Annotation_Group)this.parentDataSet.getEntity("Annotation_Group", key);
      }
      else {
        final BeanPredicate annotationTypeIntroduceFkPredicate = Annotation_Group.variableGroupIdEqual(variableGroupId);
        annotationTypeIntroduceFkEntity = (Annotation_Group)this.parentDataSet.getEntity(annotationTypeIntroduceFkPredicate);
      }
    }
    if (annotationTypeIntroduceFkEntity != null) {
      setVariableGroupIdBean(annotationTypeIntroduceFkEntity);
      this.parentDataSet.updateRelationIndex(annotationTypeIntroduceFkEntity, this, "VARIABLE_GROUP_ID");
    }
  }

  /**
   * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, the same codes the
   * static factories produce. The ordering operators cast value to Long, and in/not-in expect a
   * Collection. An unknown column or an unsupported operator returns false, e.g. ENSURE_UNIQUE
   * with code 5.
   */
  public boolean evaluate(final String columnName, final Object value, final int operator) {
    if ("VARIABLE_GROUP_ID".equals(columnName)) {
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getVariableGroupId(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getVariableGroupId(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getVariableGroupId(), (Long) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getVariableGroupId(), (Long) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getVariableGroupId(), (Long) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getVariableGroupId(), (Long) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getVariableGroupId(), (java.util.Collection)value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getVariableGroupId(), (java.util.Collection)value);
        }
      }

    }
    else if ("ENSURE_UNIQUE".equals(columnName)) {
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getEnsureUnique(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getEnsureUnique(), value);
        }
        case 8: {
          return BeanPredicateUtil.in(getEnsureUnique(), (java.util.Collection)value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getEnsureUnique(), (java.util.Collection)value);
        }
      }

    }
    return false;
  }

  /**
   * Compares only variableGroupId; ENSURE_UNIQUE is ignored. For example, (5, true) equals (5,
   * false), and two null ids are equal.
   */
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Annotation_Type_Introduce)) {
      return false;
    }
    final Annotation_Type_Introduce passedAnnotation_Type_Introduce = (Annotation_Type_Introduce)object;
    boolean isPassedVariableGroupIdNull = passedAnnotation_Type_Introduce.getVariableGroupId() == null;
    boolean isThisVariableGroupIdNull = this.variableGroupId == null;
    // If both ids are non-null, their values decide. If exactly one is null, the objects are
    // unequal. If both are null, control falls through to true.
    if (!(isPassedVariableGroupIdNull || isThisVariableGroupIdNull)) {
      if (!passedAnnotation_Type_Introduce.getVariableGroupId().equals(this.variableGroupId)) {
        return false;
      }
    }
    else if (isPassedVariableGroupIdNull != isThisVariableGroupIdNull) {
      return false;
    }
    return true;
  }

  /**
   * With a null id this returns -1.
   */
  public int hashCode() {
    // The first call with a non-null id adds the id's hash to the -1 seed once: id 10 gives 9.
    // Later calls return the stored value even if the id has changed since. An id whose hash is 0
    // leaves the value at -1, so it is recomputed on each call with the same result.
    if (this.hashCode == -1 && this.variableGroupId != null) {
      this.hashCode += this.variableGroupId.hashCode();
    }
    return this.hashCode;
  }

  /**
   * Example output: Annotation_Type_Introduce={VARIABLE_GROUP_ID=5,ENSURE_UNIQUE=true}, with
   * "null" shown for unset values.
   */
  public String toString() {
    final String equal = "=";
    final String comma = ",";
    final StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("VARIABLE_GROUP_ID");
    sb.append(equal);
    sb.append(getVariableGroupId());
    sb.append(comma);
    sb.append("ENSURE_UNIQUE");
    sb.append(equal);
    sb.append(getEnsureUnique());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field is written as a marker byte: 112 for null, or 115 followed by the value. Fields are
   * written in the order id then flag, which readExternal must follow. The parent data set, the
   * bean and the hash cache are not written.
   */
  public void writeExternal(final ObjectOutput out) throws IOException {
    if (this.variableGroupId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(this.variableGroupId);
    }
    if (this.ensureUnique == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeBoolean(this.ensureUnique);
    }
  }


  /**
   * Any marker other than 112 means a value follows. A 112 marker leaves the field as it was,
   * which is null on a freshly constructed instance.
   */
  public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
    if (in.readByte() != 112) {
      this.variableGroupId = in.readLong();
    }
    if (in.readByte() != 112) {
      this.ensureUnique = in.readBoolean();
    }
  }

  /**
   * These factories build predicates tagged with this table and column, using the operator codes
   * that evaluate handles.
   */
  public static BeanPredicate variableGroupIdEqual(final Long variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 0);
  }

  public static BeanPredicate variableGroupIdGreaterThanOrEqual(final Long variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 4);
  }

  public static BeanPredicate variableGroupIdGreaterThan(final Long variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 5);
  }

  public static BeanPredicate variableGroupIdIn(final List<Long> variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 8);
  }

  public static BeanPredicate variableGroupIdLessThanOrEqual(final Long variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 6);
  }

  public static BeanPredicate variableGroupIdLessThan(final Long variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 7);
  }

  public static BeanPredicate variableGroupIdNotEqual(final Long variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 1);
  }

  public static BeanPredicate variableGroupIdNotIn(final List<Long> variableGroupId) {
    return new BeanPredicate("Annotation_Type_Introduce", "VARIABLE_GROUP_ID", variableGroupId, 9);
  }

  /**
   * The ENSURE_UNIQUE factories offer only the equality and membership codes, the only ones
   * evaluate supports for that column.
   */
  public static BeanPredicate ensureUniqueEqual(final Boolean ensureUnique) {
    return new BeanPredicate("Annotation_Type_Introduce", "ENSURE_UNIQUE", ensureUnique, 0);
  }

  public static BeanPredicate ensureUniqueIn(final List<Boolean> ensureUnique) {
    return new BeanPredicate("Annotation_Type_Introduce", "ENSURE_UNIQUE", ensureUnique, 8);
  }

  public static BeanPredicate ensureUniqueNotEqual(final Boolean ensureUnique) {
    return new BeanPredicate("Annotation_Type_Introduce", "ENSURE_UNIQUE", ensureUnique, 1);
  }

  public static BeanPredicate ensureUniqueNotIn(final List<Boolean> ensureUnique) {
    return new BeanPredicate("Annotation_Type_Introduce", "ENSURE_UNIQUE", ensureUnique, 9);
  }

  /**
   * Annotation_Group is the base table and this table the referencing one, matched on
   * VARIABLE_GROUP_ID on both sides; joinType is passed to Join unchanged.
   */
  public static Join getVariableGroupIdJoin(final int joinType) {
    final java.lang.String[] baseColumns ={"VARIABLE_GROUP_ID" };

    final java.lang.String[] refColumns ={"VARIABLE_GROUP_ID" };

    return new Join("Annotation_Group", "Annotation_Type_Introduce", baseColumns, refColumns, joinType);
  }

  /**
   * Swaps the roles: this table becomes the base and Annotation_Group the referenced table.
   */
  public static Join getReversedVariableGroupIdJoin(final int joinType) {
    final java.lang.String[] refColumns ={"VARIABLE_GROUP_ID" };

    final java.lang.String[] baseColumns ={"VARIABLE_GROUP_ID" };

    return new Join("Annotation_Type_Introduce", "Annotation_Group", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias gives an unaliased Table. baseTableAlias applies to Annotation_Group and
   * refTableAlias to this table.
   */
  public static Join getVariableGroupIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
    final java.lang.String[] baseColumns ={"VARIABLE_GROUP_ID" };

    final java.lang.String[] refColumns ={"VARIABLE_GROUP_ID" };

    Table baseTable = null;

    Table refTable = null;

    if (baseTableAlias == null || baseTableAlias.isEmpty()) {
      baseTable = new Table("Annotation_Group");
    }
    else {
      baseTable = new Table("Annotation_Group",baseTableAlias);
    }
    if (refTableAlias == null || refTableAlias.isEmpty()) {
      refTable = new Table("Annotation_Type_Introduce");
    }
    else {
      refTable = new Table("Annotation_Type_Introduce", refTableAlias);
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Here refTableAlias applies to Annotation_Group and baseTableAlias to this table, the reverse
   * of the non-reversed overload.
   */
  public static Join getReversedVariableGroupIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
    final java.lang.String[] refColumns ={"VARIABLE_GROUP_ID" };

    final java.lang.String[] baseColumns ={"VARIABLE_GROUP_ID" };

    Table baseTable = null;

    Table refTable = null;

    if (refTableAlias == null || refTableAlias.isEmpty()) {
      refTable = new Table("Annotation_Group");
    }
    else {
      refTable = new Table("Annotation_Group",refTableAlias);
    }
    if (baseTableAlias == null || baseTableAlias.isEmpty()) {
      baseTable = new Table("Annotation_Type_Introduce");
    }
    else {
      baseTable = new Table("Annotation_Type_Introduce", baseTableAlias);
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  }
