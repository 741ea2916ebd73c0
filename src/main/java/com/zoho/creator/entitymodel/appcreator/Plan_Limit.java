/*
 * Holds one row of the Plan_Limit table, keyed by two Long ids (SERVICE_PLAN_ID, SERVICE_LIMIT_ID)
 * and carrying four Integer columns. A row flows in through update(Row) or update(EntityRow).
 * updateRelations then resolves the two ids to Service_Plan and Service_Limit entities in the
 * owning EntityDataSet, which must be set first. Instances can be tested in memory with evaluate,
 * and static factories build the BeanPredicate, Criteria and Join values used to query the same
 * columns. Equality and hashing depend only on the two key columns, and writeExternal/readExternal
 * serialize the six column values with a marker byte per column.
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
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity mapped to the Plan_Limit table. Identity is the composite key of both ids, so two
 * instances with equal ids count as the same row whatever their other columns hold.
 */
public class Plan_Limit implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {

  static final long serialVersionUID = -1646441063L;

  /**
   * Cached hash, where -1 means not yet computed. hashCode adds onto -1 and stores the sum, so a
   * sum that itself comes out to -1, as when both ids are null, is recomputed on every call.
   */
  private int hashCode = -1;

  /**
   * Owning data set. updateRelations looks related entities up in it and registers links there, so
   * it must be non-null before that call whenever an id is set.
   */
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable deserialization needs. It leaves
   * parentDataSet null until setParentDataSet supplies it.
   */
  public Plan_Limit() {
    hashCode = -1;
  }

  public Plan_Limit(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the six column values from e. The related beans are not copied and the hash cache
   * restarts at -1, so the copy computes its own hash from the copied ids.
   */
  public Plan_Limit(EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Plan_Limit e) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.servicePlanId = e.getServicePlanId();
    this.serviceLimitId = e.getServiceLimitId();
    this.minCount = e.getMinCount();
    this.maxCount = e.getMaxCount();
    this.frequency = e.getFrequency();
    this.type = e.getType();
  }

  /**
   * Returns a copy bound to the given data set, built by the copying constructor, so the copy's
   * beans start unset until updateRelations runs on it.
   */
  public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet) {
    return new Plan_Limit(parentDataSet, this);
  }

  /**
   * Table name that both update overloads check incoming rows against and that toString prints
   * first.
   */
  public String getTableNameInDataBase() {
    return "Plan_Limit";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Both id fields must be non-null here: the key constructor unboxes them to long, so a null
   * throws NullPointerException.
   */
  public EntityKey getPrimaryKey() {
    Object[] pkValues = new Object[2];
    pkValues[0] = servicePlanId;
    pkValues[1] = serviceLimitId;
    return new PlanLimitEntityKey(pkValues);
  }

  /**
   * Builds a Row carrying only the two key columns, enough to identify this record but with no
   * MIN_COUNT, MAX_COUNT, FREQUENCY or TYPE values.
   */
  public Row getRowWithPK() {
    Row row = new Row("Plan_Limit");
    row.set("SERVICE_PLAN_ID", servicePlanId);
    row.set("SERVICE_LIMIT_ID", serviceLimitId);
    return row;
  }

  /**
   * ANDs one condition per key column, each using operator 0, the code evaluate treats as
   * equality. For ids 3 and 5 the result selects rows where SERVICE_PLAN_ID is 3 and
   * SERVICE_LIMIT_ID is 5.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column SERVICE_PLAN_IDColumn = new Column("Plan_Limit", "SERVICE_PLAN_ID");
    pkCriteria = new Criteria(SERVICE_PLAN_IDColumn, servicePlanId, 0);
    Column SERVICE_LIMIT_IDColumn = new Column("Plan_Limit", "SERVICE_LIMIT_ID");
    pkCriteria = pkCriteria.and(new Criteria(SERVICE_LIMIT_IDColumn, serviceLimitId, 0));
    return pkCriteria;
  }

  /**
   * Immutable key holding the two ids as primitive longs, used by updateRelations-style lookups
   * through parentDataSet.getEntity. Two keys are equal exactly when both ids match.
   */
  public static class PlanLimitEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

    private final long servicePlanId;

    private final long serviceLimitId;

    /**
     * Hash computed once in the constructor, which is possible because both ids are final.
     */
    private final int hashcode;

    /**
     * Expects exactly two values in key-column order, plan id then limit id, as getPrimaryKey
     * supplies them. A different count throws RuntimeException, a non-Long value throws
     * ClassCastException, and a null throws NullPointerException on unboxing.
     */
    protected PlanLimitEntityKey(Object... pkColArray) {
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      servicePlanId = (Long) pkColArray[0];
      serviceLimitId = (Long) pkColArray[1];
      // Starts at -1 and adds each id's hash, the same formula Plan_Limit.hashCode uses when both
      // ids are set. For ids 3 and 5, Long.hashCode gives 3 and 5, so the hash is -1+3+5=7. The
      // sum wraps on int overflow.
      int hashValue = -1;
      hashValue += Long.hashCode(servicePlanId);
      hashValue += Long.hashCode(serviceLimitId);
      hashcode = hashValue;
    }

    /**
     * Uses the same hash formula as the varargs constructor, so keys built either way from the
     * same ids are equal and hash alike.
     */
    public PlanLimitEntityKey(long servicePlanId, long serviceLimitId) {
      this.servicePlanId = servicePlanId;
      this.serviceLimitId = serviceLimitId;
      int hashValue = -1;
      hashValue += Long.hashCode(servicePlanId);
      hashValue += Long.hashCode(serviceLimitId);
      hashcode = hashValue;
    }

    /**
     * Compares the primitive ids with !=, so there is no null case to handle once the instanceof
     * check passes.
     */
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof PlanLimitEntityKey)) {
        return false;
      }
      PlanLimitEntityKey passedEntityKey = (PlanLimitEntityKey) object;
      if (servicePlanId != passedEntityKey.servicePlanId) {
        return false;
      }
      if (serviceLimitId != passedEntityKey.serviceLimitId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashcode;
    }

    /**
     * Renders as [planId,limitId]; ids 3 and 5 give [3,5].
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(servicePlanId);
      sb.append(comma);
      sb.append(serviceLimitId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Primary key column names in key order, filled by the static block below. getPKColumnDetails
   * hands out this same array rather than a copy, and isPrimaryKey reads it on each call.
   */
  private static String[] pkColumns;

  static {
    pkColumns = new String[] { "SERVICE_PLAN_ID", "SERVICE_LIMIT_ID" };
  }

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only if every given name is one of the two key columns. ("SERVICE_PLAN_ID") gives
   * true and ("SERVICE_PLAN_ID", "TYPE") gives false. A call with no names gives true because the
   * loop never runs. Matching uses String equality, so it is case-sensitive.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Column values are boxed so each can be null. writeExternal encodes null with its own marker
   * byte and toString prints it as null.
   */
  private Long servicePlanId;

  private Long serviceLimitId;

  private Integer minCount;

  private Integer maxCount;

  private Integer frequency;

  private Integer type;

  /**
   * Related Service_Plan set by updateRelations from servicePlanId. setServicePlanId does not
   * refresh it, so after changing the id it stays stale until updateRelations runs again.
   */
  private com.zoho.creator.entitymodel.appcreator.Service_Plan servicePlanIdBean;

  /**
   * Related Service_Limit, filled and kept the same way as servicePlanIdBean but from
   * serviceLimitId.
   */
  private com.zoho.creator.entitymodel.appcreator.Service_Limit serviceLimitIdBean;

  /**
   * Maps a database column name to its getter. An unknown name returns null, which cannot be told
   * apart from a known column whose value is null.
   */
  public Object get(String columnName) {
    if ("SERVICE_PLAN_ID".equals(columnName)) {
      return getServicePlanId();
    }
    else if ("SERVICE_LIMIT_ID".equals(columnName)) {
      return getServiceLimitId();
    }
    else if ("MIN_COUNT".equals(columnName)) {
      return getMinCount();
    }
    else if ("MAX_COUNT".equals(columnName)) {
      return getMaxCount();
    }
    else if ("FREQUENCY".equals(columnName)) {
      return getFrequency();
    }
    else if ("TYPE".equals(columnName)) {
      return getType();
    }
    return null;
  }

  public void setServicePlanId(Long servicePlanId) {
    this.servicePlanId = servicePlanId;
  }

  public Long getServicePlanId() {
    return servicePlanId;
  }

  public void setServiceLimitId(Long serviceLimitId) {
    this.serviceLimitId = serviceLimitId;
  }

  public Long getServiceLimitId() {
    return serviceLimitId;
  }

  public void setMinCount(Integer minCount) {
    this.minCount = minCount;
  }

  public Integer getMinCount() {
    return minCount;
  }

  public void setMaxCount(Integer maxCount) {
    this.maxCount = maxCount;
  }

  public Integer getMaxCount() {
    return maxCount;
  }

  public void setFrequency(Integer frequency) {
    this.frequency = frequency;
  }

  public Integer getFrequency() {
    return frequency;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Integer getType() {
    return type;
  }

  public void setServicePlanIdBean(com.zoho.creator.entitymodel.appcreator.Service_Plan servicePlanIdBean) {
    this.servicePlanIdBean = servicePlanIdBean;
  }

  public com.zoho.creator.entitymodel.appcreator.Service_Plan getServicePlanIdBean() {
    return servicePlanIdBean;
  }

  public void setServiceLimitIdBean(com.zoho.creator.entitymodel.appcreator.Service_Limit serviceLimitIdBean) {
    this.serviceLimitIdBean = serviceLimitIdBean;
  }

  public com.zoho.creator.entitymodel.appcreator.Service_Limit getServiceLimitIdBean() {
    return serviceLimitIdBean;
  }

  /**
   * Combines equality predicates on both key columns with allPredicate, so it accepts only a bean
   * whose plan id and limit id both equal the arguments.
   */
  public static Predicate getPKPredicate(Long servicePlanId, Long serviceLimitId) {
    Predicate predicates[] = new Predicate[2];
    predicates[0] = servicePlanIdEqual(servicePlanId);
    predicates[1] = serviceLimitIdEqual(serviceLimitId);
    return PredicateUtils.allPredicate(predicates);
  }

  /**
   * A null row is ignored. A row from another table throws IllegalArgumentException before any
   * field changes. Otherwise all six columns are overwritten from the row, and each value must
   * already be a Long or Integer or the cast throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setServicePlanId((Long) row.get("SERVICE_PLAN_ID"));
    this.setServiceLimitId((Long) row.get("SERVICE_LIMIT_ID"));
    this.setMinCount((Integer) row.get("MIN_COUNT"));
    this.setMaxCount((Integer) row.get("MAX_COUNT"));
    this.setFrequency((Integer) row.get("FREQUENCY"));
    this.setType((Integer) row.get("TYPE"));
  }

  /**
   * Reads columns by position in this order: 0 SERVICE_PLAN_ID, 1 SERVICE_LIMIT_ID, 2 MIN_COUNT, 3
   * MAX_COUNT, 4 FREQUENCY, 5 TYPE. Reordering columns in the table would require changing these
   * indexes.
   */
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Copies every column directly when all are present. Otherwise only the present columns are
      // copied and the rest keep their current values, so a row carrying just column 3 changes
      // only maxCount.
      if (row.allColumnValuesPresent()) {
        setServicePlanId((Long) row.get(0));
        setServiceLimitId((Long) row.get(1));
        setMinCount((Integer) row.get(2));
        setMaxCount((Integer) row.get(3));
        setFrequency((Integer) row.get(4));
        setType((Integer) row.get(5));
      }
      else {
        if (row.isColumnValuePresent(0)) {
          setServicePlanId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setServiceLimitId((Long) row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setMinCount((Integer) row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
          setMaxCount((Integer) row.get(3));
        }
        if (row.isColumnValuePresent(4)) {
          setFrequency((Integer) row.get(4));
        }
        if (row.isColumnValuePresent(5)) {
          setType((Integer) row.get(5));
        }
      }
    }
  }

  /**
   * Resolves both foreign ids against parentDataSet and records each link with
   * updateRelationIndex. Call it after the ids are set. A null id, or an id with no matching
   * entity, leaves the existing bean and index untouched rather than clearing them.
   */
  public void updateRelations() {
    com.zoho.creator.entitymodel.appcreator.Service_Plan planLimitFkEntity = null;
    if (servicePlanId != null) {
      // Looks Service_Plan up directly by key when SERVICE_PLAN_ID is its primary key column.
      // Otherwise it falls back to finding an entity through an equality predicate on that column.
      if (com.zoho.creator.entitymodel.appcreator.Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")) {
        com.zoho.creator.entitymodel.appcreator.Service_Plan.ServicePlanEntityKey key = new com.zoho.creator.entitymodel.appcreator.Service_Plan.ServicePlanEntityKey(servicePlanId);
        planLimitFkEntity = (com.zoho.creator.entitymodel.appcreator.Service_Plan) parentDataSet.getEntity("Service_Plan", key);
      }
      else {
        BeanPredicate planLimitFkPredicate = com.zoho.creator.entitymodel.appcreator.Service_Plan.servicePlanIdEqual(servicePlanId);
        planLimitFkEntity = (com.zoho.creator.entitymodel.appcreator.Service_Plan) parentDataSet.getEntity(planLimitFkPredicate);
      }
    }
    if (planLimitFkEntity != null) {
      this.setServicePlanIdBean(planLimitFkEntity);
      // Indexes this entity under its Service_Plan for the SERVICE_PLAN_ID column, after the bean
      // is set, so the data set can reach children from the parent.
      parentDataSet.updateRelationIndex(planLimitFkEntity, this, "SERVICE_PLAN_ID");
    }
    com.zoho.creator.entitymodel.appcreator.Service_Limit planLimitFk1Entity = null;
    if (serviceLimitId != null) {
      // Repeats the plan lookup for Service_Limit: by key when SERVICE_LIMIT_ID is that table's
      // key column, otherwise by predicate.
      if (com.zoho.creator.entitymodel.appcreator.Service_Limit.isPrimaryKey("SERVICE_LIMIT_ID")) {
        com.zoho.creator.entitymodel.appcreator.Service_Limit.ServiceLimitEntityKey key = new com.zoho.creator.entitymodel.appcreator.Service_Limit.ServiceLimitEntityKey(serviceLimitId);
        planLimitFk1Entity = (com.zoho.creator.entitymodel.appcreator.Service_Limit) parentDataSet.getEntity("Service_Limit", key);
      }
      else {
        BeanPredicate planLimitFk1Predicate = com.zoho.creator.entitymodel.appcreator.Service_Limit.serviceLimitIdEqual(serviceLimitId);
        planLimitFk1Entity = (com.zoho.creator.entitymodel.appcreator.Service_Limit) parentDataSet.getEntity(planLimitFk1Predicate);
      }
    }
    if (planLimitFk1Entity != null) {
      this.setServiceLimitIdBean(planLimitFk1Entity);
      // Indexes this entity under its Service_Limit for the SERVICE_LIMIT_ID column.
      parentDataSet.updateRelationIndex(planLimitFk1Entity, this, "SERVICE_LIMIT_ID");
    }
  }

  /**
   * Tests one column against value in memory, using the operator codes the predicate factories
   * below also use: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
   * 8 in, 9 not in. Any other code, or an unknown column name, returns false. For example,
   * evaluate("TYPE", list, 8) runs the in-check of getType() against list.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("SERVICE_PLAN_ID".equals(columnName)) {
      switch (operator) {
        case 0: {
          // Equal and not-equal pass value through as a plain Object, so no cast can fail here.
          // The ordering cases below cast it to Long, and the in/not-in cases cast it to
          // Collection, throwing ClassCastException on a mismatch.
          return BeanPredicateUtil.equal(getServicePlanId(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getServicePlanId(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getServicePlanId(), (Long) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getServicePlanId(), (Long) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getServicePlanId(), (Long) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getServicePlanId(), (Long) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getServicePlanId(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getServicePlanId(), (Collection) value);
        }
      }
    }
    else if ("SERVICE_LIMIT_ID".equals(columnName)) {
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getServiceLimitId(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getServiceLimitId(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getServiceLimitId(), (Long) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getServiceLimitId(), (Long) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getServiceLimitId(), (Long) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getServiceLimitId(), (Long) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getServiceLimitId(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getServiceLimitId(), (Collection) value);
        }
      }
    }
    else if ("MIN_COUNT".equals(columnName)) {
      // The four Integer columns take the same operator codes as the ids, but their ordering cases
      // cast value to Integer, so passing a Long here throws ClassCastException.
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getMinCount(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getMinCount(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getMinCount(), (Integer) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getMinCount(), (Integer) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getMinCount(), (Integer) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getMinCount(), (Integer) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getMinCount(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getMinCount(), (Collection) value);
        }
      }
    }
    else if ("MAX_COUNT".equals(columnName)) {
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getMaxCount(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getMaxCount(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getMaxCount(), (Integer) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getMaxCount(), (Integer) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getMaxCount(), (Integer) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getMaxCount(), (Integer) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getMaxCount(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getMaxCount(), (Collection) value);
        }
      }
    }
    else if ("FREQUENCY".equals(columnName)) {
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getFrequency(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getFrequency(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getFrequency(), (Integer) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getFrequency(), (Integer) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getFrequency(), (Integer) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getFrequency(), (Integer) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getFrequency(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getFrequency(), (Collection) value);
        }
      }
    }
    else if ("TYPE".equals(columnName)) {
      switch (operator) {
        case 0: {
          return BeanPredicateUtil.equal(getType(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(getType(), value);
        }
        case 4: {
          return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(getType(), (Integer) value);
        }
        case 8: {
          return BeanPredicateUtil.in(getType(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(getType(), (Collection) value);
        }
      }
    }
    return false;
  }

  /**
   * Compares only the two key columns and treats two nulls as equal. MIN_COUNT, MAX_COUNT,
   * FREQUENCY and TYPE are ignored, so two rows with the same ids but different limits compare
   * equal, which matches hashCode.
   */
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof com.zoho.creator.entitymodel.appcreator.Plan_Limit)) {
      return false;
    }
    com.zoho.creator.entitymodel.appcreator.Plan_Limit passedPlan_Limit = (com.zoho.creator.entitymodel.appcreator.Plan_Limit) object;
    // For each id, both null passes, exactly one null fails, and both set are compared with
    // Long.equals.
    boolean isPassedServicePlanIdNull = passedPlan_Limit.getServicePlanId() == null;
    boolean isThisServicePlanIdNull = this.servicePlanId == null;
    if (!isPassedServicePlanIdNull && !isThisServicePlanIdNull) {
      if (!passedPlan_Limit.getServicePlanId().equals(this.servicePlanId)) {
        return false;
      }
    }
    else if (isPassedServicePlanIdNull != isThisServicePlanIdNull) {
      return false;
    }
    boolean isPassedServiceLimitIdNull = passedPlan_Limit.getServiceLimitId() == null;
    boolean isThisServiceLimitIdNull = this.serviceLimitId == null;
    if (!isPassedServiceLimitIdNull && !isThisServiceLimitIdNull) {
      if (!passedPlan_Limit.getServiceLimitId().equals(this.serviceLimitId)) {
        return false;
      }
    }
    else if (isPassedServiceLimitIdNull != isThisServiceLimitIdNull) {
      return false;
    }
    return true;
  }

  /**
   * Computes the hash from the non-null ids on first call and caches it, so changing an id
   * afterwards does not change the hash. Set the ids before putting the entity in a hashed
   * collection. Ids 3 and 5 give -1+3+5=7, the same as PlanLimitEntityKey for those ids.
   */
  public int hashCode() {
    if (this.hashCode == -1) {
      if (this.servicePlanId != null) {
        this.hashCode = this.hashCode + this.servicePlanId.hashCode();
      }
      if (this.serviceLimitId != null) {
        this.hashCode = this.hashCode + this.serviceLimitId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Produces the table name and each column as NAME=value in column order, with null shown as
   * null. For example:
   * Plan_Limit={SERVICE_PLAN_ID=3,SERVICE_LIMIT_ID=5,MIN_COUNT=null,MAX_COUNT=10,FREQUENCY=null,TYPE=1}.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SERVICE_PLAN_ID");
    sb.append(equal);
    sb.append(getServicePlanId());
    sb.append(comma);
    sb.append("SERVICE_LIMIT_ID");
    sb.append(equal);
    sb.append(getServiceLimitId());
    sb.append(comma);
    sb.append("MIN_COUNT");
    sb.append(equal);
    sb.append(getMinCount());
    sb.append(comma);
    sb.append("MAX_COUNT");
    sb.append(equal);
    sb.append(getMaxCount());
    sb.append(comma);
    sb.append("FREQUENCY");
    sb.append(equal);
    sb.append(getFrequency());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(getType());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the six columns in a fixed order. Each is a marker byte, 'p' for null or 's' followed
   * by the value (8 bytes for a Long, 4 for an Integer). With both ids set and the rest null that
   * is 9+9+1+1+1+1=22 bytes. parentDataSet, the related beans and the hash cache are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if (servicePlanId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(servicePlanId);
    }
    if (serviceLimitId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(serviceLimitId);
    }
    if (minCount == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(minCount);
    }
    if (maxCount == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(maxCount);
    }
    if (frequency == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(frequency);
    }
    if (type == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(type);
    }
  }

  /**
   * Must read in exactly the order writeExternal writes. Any marker other than 'p' is taken to
   * mean a value follows. A 'p' leaves the field untouched, which on an instance from the
   * no-argument constructor means it stays null. updateRelations must run again to restore the
   * beans.
   */
  public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
    byte servicePlanIdMarker = in.readByte();
    if (servicePlanIdMarker != 'p') {
      servicePlanId = in.readLong();
    }
    byte serviceLimitIdMarker = in.readByte();
    if (serviceLimitIdMarker != 'p') {
      serviceLimitId = in.readLong();
    }
    byte minCountMarker = in.readByte();
    if (minCountMarker != 'p') {
      minCount = in.readInt();
    }
    byte maxCountMarker = in.readByte();
    if (maxCountMarker != 'p') {
      maxCount = in.readInt();
    }
    byte frequencyMarker = in.readByte();
    if (frequencyMarker != 'p') {
      frequency = in.readInt();
    }
    byte typeMarker = in.readByte();
    if (typeMarker != 'p') {
      type = in.readInt();
    }
  }

  /**
   * Each static factory pairs one column with one operator code, the same codes evaluate
   * dispatches on. This one uses 0, equality, on SERVICE_PLAN_ID.
   */
  public static BeanPredicate servicePlanIdEqual(Long servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 0);
    return beanPred;
  }

  public static BeanPredicate servicePlanIdGreaterThanOrEqual(Long servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 4);
    return beanPred;
  }

  public static BeanPredicate servicePlanIdGreaterThan(Long servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 5);
    return beanPred;
  }

  /**
   * The In and NotIn factories, codes 8 and 9, take a List of values rather than a single value.
   */
  public static BeanPredicate servicePlanIdIn(List<Long> servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 8);
    return beanPred;
  }

  public static BeanPredicate servicePlanIdLessThanOrEqual(Long servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 6);
    return beanPred;
  }

  public static BeanPredicate servicePlanIdLessThan(Long servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 7);
    return beanPred;
  }

  public static BeanPredicate servicePlanIdNotEqual(Long servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 1);
    return beanPred;
  }

  public static BeanPredicate servicePlanIdNotIn(List<Long> servicePlanId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_PLAN_ID", servicePlanId, 9);
    return beanPred;
  }

  /**
   * The SERVICE_LIMIT_ID factories mirror the SERVICE_PLAN_ID ones code for code; getPKPredicate
   * combines this equality one with servicePlanIdEqual.
   */
  public static BeanPredicate serviceLimitIdEqual(Long serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 0);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdGreaterThanOrEqual(Long serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 4);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdGreaterThan(Long serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 5);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdIn(List<Long> serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 8);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdLessThanOrEqual(Long serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 6);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdLessThan(Long serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 7);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdNotEqual(Long serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 1);
    return beanPred;
  }

  public static BeanPredicate serviceLimitIdNotIn(List<Long> serviceLimitId) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "SERVICE_LIMIT_ID", serviceLimitId, 9);
    return beanPred;
  }

  /**
   * The MIN_COUNT, MAX_COUNT, FREQUENCY and TYPE factories below take Integer and List<Integer>
   * arguments, matching the Integer casts in evaluate, but otherwise follow the same code pattern.
   */
  public static BeanPredicate minCountEqual(Integer minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 0);
    return beanPred;
  }

  public static BeanPredicate minCountGreaterThanOrEqual(Integer minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 4);
    return beanPred;
  }

  public static BeanPredicate minCountGreaterThan(Integer minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 5);
    return beanPred;
  }

  public static BeanPredicate minCountIn(List<Integer> minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 8);
    return beanPred;
  }

  public static BeanPredicate minCountLessThanOrEqual(Integer minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 6);
    return beanPred;
  }

  public static BeanPredicate minCountLessThan(Integer minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 7);
    return beanPred;
  }

  public static BeanPredicate minCountNotEqual(Integer minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 1);
    return beanPred;
  }

  public static BeanPredicate minCountNotIn(List<Integer> minCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MIN_COUNT", minCount, 9);
    return beanPred;
  }

  public static BeanPredicate maxCountEqual(Integer maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 0);
    return beanPred;
  }

  public static BeanPredicate maxCountGreaterThanOrEqual(Integer maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 4);
    return beanPred;
  }

  public static BeanPredicate maxCountGreaterThan(Integer maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 5);
    return beanPred;
  }

  public static BeanPredicate maxCountIn(List<Integer> maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 8);
    return beanPred;
  }

  public static BeanPredicate maxCountLessThanOrEqual(Integer maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 6);
    return beanPred;
  }

  public static BeanPredicate maxCountLessThan(Integer maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 7);
    return beanPred;
  }

  public static BeanPredicate maxCountNotEqual(Integer maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 1);
    return beanPred;
  }

  public static BeanPredicate maxCountNotIn(List<Integer> maxCount) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "MAX_COUNT", maxCount, 9);
    return beanPred;
  }

  public static BeanPredicate frequencyEqual(Integer frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 0);
    return beanPred;
  }

  public static BeanPredicate frequencyGreaterThanOrEqual(Integer frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 4);
    return beanPred;
  }

  public static BeanPredicate frequencyGreaterThan(Integer frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 5);
    return beanPred;
  }

  public static BeanPredicate frequencyIn(List<Integer> frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 8);
    return beanPred;
  }

  public static BeanPredicate frequencyLessThanOrEqual(Integer frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 6);
    return beanPred;
  }

  public static BeanPredicate frequencyLessThan(Integer frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 7);
    return beanPred;
  }

  public static BeanPredicate frequencyNotEqual(Integer frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 1);
    return beanPred;
  }

  public static BeanPredicate frequencyNotIn(List<Integer> frequency) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "FREQUENCY", frequency, 9);
    return beanPred;
  }

  public static BeanPredicate typeEqual(Integer type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 0);
    return beanPred;
  }

  public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 4);
    return beanPred;
  }

  public static BeanPredicate typeGreaterThan(Integer type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 5);
    return beanPred;
  }

  public static BeanPredicate typeIn(List<Integer> type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 8);
    return beanPred;
  }

  public static BeanPredicate typeLessThanOrEqual(Integer type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 6);
    return beanPred;
  }

  public static BeanPredicate typeLessThan(Integer type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 7);
    return beanPred;
  }

  public static BeanPredicate typeNotEqual(Integer type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 1);
    return beanPred;
  }

  public static BeanPredicate typeNotIn(List<Integer> type) {
    BeanPredicate beanPred = new BeanPredicate("Plan_Limit", "TYPE", type, 9);
    return beanPred;
  }

  /**
   * Joins on SERVICE_PLAN_ID with Service_Plan as the base table and Plan_Limit as the referenced
   * one. joinType is passed through unchanged.
   */
  public static Join getServicePlanIdJoin(int joinType) {
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_PLAN_ID";
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_PLAN_ID";
    Join servicePlanIdJoin = new Join("Service_Plan", "Plan_Limit", baseColumns, refColumns, joinType);
    return servicePlanIdJoin;
  }

  /**
   * Uses the same column pair with the table roles swapped: Plan_Limit is the base table and
   * Service_Plan is the referenced one.
   */
  public static Join getReversedServicePlanIdJoin(int joinType) {
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_PLAN_ID";
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_PLAN_ID";
    Join servicePlanIdJoin = new Join("Plan_Limit", "Service_Plan", baseColumns, refColumns, joinType);
    return servicePlanIdJoin;
  }

  /**
   * A null or empty alias selects the bare table name. Otherwise the table is created under that
   * alias. baseTableAlias applies to Service_Plan and refTableAlias to Plan_Limit.
   */
  public static Join getServicePlanIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_PLAN_ID";
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_PLAN_ID";
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Plan") : new Table("Service_Plan", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Plan_Limit") : new Table("Plan_Limit", refTableAlias);
    Join servicePlanIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return servicePlanIdJoin;
  }

  /**
   * The alias parameters follow the swapped roles: baseTableAlias names Plan_Limit and
   * refTableAlias names Service_Plan, the reverse of the unreversed overload.
   */
  public static Join getReversedServicePlanIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_PLAN_ID";
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_PLAN_ID";
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Plan") : new Table("Service_Plan", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Plan_Limit") : new Table("Plan_Limit", baseTableAlias);
    Join servicePlanIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return servicePlanIdJoin;
  }

  /**
   * Joins on SERVICE_LIMIT_ID with Service_Limit as the base table and Plan_Limit as the
   * referenced one.
   */
  public static Join getServiceLimitIdJoin(int joinType) {
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_LIMIT_ID";
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_LIMIT_ID";
    Join serviceLimitIdJoin = new Join("Service_Limit", "Plan_Limit", baseColumns, refColumns, joinType);
    return serviceLimitIdJoin;
  }

  /**
   * Swaps the roles: Plan_Limit becomes the base table and Service_Limit the referenced one, on
   * the same column.
   */
  public static Join getReversedServiceLimitIdJoin(int joinType) {
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_LIMIT_ID";
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_LIMIT_ID";
    Join serviceLimitIdJoin = new Join("Plan_Limit", "Service_Limit", baseColumns, refColumns, joinType);
    return serviceLimitIdJoin;
  }

  /**
   * A null or empty alias falls back to the bare table. baseTableAlias applies to Service_Limit
   * and refTableAlias to Plan_Limit.
   */
  public static Join getServiceLimitIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_LIMIT_ID";
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_LIMIT_ID";
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Limit") : new Table("Service_Limit", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Plan_Limit") : new Table("Plan_Limit", refTableAlias);
    Join serviceLimitIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return serviceLimitIdJoin;
  }

  /**
   * As in the reversed plan join, baseTableAlias here names Plan_Limit and refTableAlias names
   * Service_Limit.
   */
  public static Join getReversedServiceLimitIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[1];
    refColumns[0] = "SERVICE_LIMIT_ID";
    String[] baseColumns = new String[1];
    baseColumns[0] = "SERVICE_LIMIT_ID";
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Limit") : new Table("Service_Limit", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Plan_Limit") : new Table("Plan_Limit", baseTableAlias);
    Join serviceLimitIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return serviceLimitIdJoin;
  }
}
