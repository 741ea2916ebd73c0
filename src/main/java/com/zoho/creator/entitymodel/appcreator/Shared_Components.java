/*
 * Holds one Shared_Components row as two nullable Long ids, PAGE_COMPONENT_ID and RESOURCE_ID,
 * which together form its composite key. Ids arrive through the setters or the update methods.
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and the static predicate and join builders
 * then express that key for lookups and queries. updateRelations resolves each id to a
 * Page_Component or Unique_Resources entity in the owning EntityDataSet, so that data set must be
 * set first. Only the two ids take part in equality, hashing and externalized state; the data set
 * and resolved beans do not.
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

public class Shared_Components implements Entity,Externalizable {
  static final long serialVersionUID = 945107516L;
  /**
   * Cached hash; -1 means it has not been computed yet, so each id setter resets it to -1 and
   * hashCode recomputes on its next call.
   */
  private int hashCode = (-1);
  private EntityDataSet parentDataSet;
  
  public Shared_Components() {
    this.hashCode = (-1);
  }
  
  public Shared_Components(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = (-1);
  }
  
  /**
   * Copies only the two ids into an entity owned by the given data set; the resolved beans are not
   * copied, so updateRelations must run again on the copy to fill them.
   */
  public Shared_Components(EntityDataSet parentDataSet,Shared_Components sharedComponents)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = (-1);
    this.pageComponentId = sharedComponents.getPageComponentId();
    this.resourceId = sharedComponents.getResourceId();
  }
  /**
   * Immutable value key for the pair of ids, used to look an entity up in a data set; its hash is
   * fixed at construction.
   */
  public static class SharedComponentsEntityKey implements Entity.EntityKey {
    private final int hashcode;
    
    private final long pageComponentId;
    private final long resourceId;
    
    /**
     * Expects exactly two Long values in column order, page component id first; any other count
     * throws RuntimeException, a non-Long element fails the cast, and a null element throws
     * NullPointerException on unboxing.
     */
    protected SharedComponentsEntityKey(Object... pkColArray) {
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      
      pageComponentId = ((Long)pkColArray[0]).longValue();
      resourceId = ((Long)pkColArray[1]).longValue();
      hashcode = (-1 + Long.hashCode(pageComponentId) + Long.hashCode(resourceId));
    }
    
    public SharedComponentsEntityKey(long pageComponentId, long resourceId) {
      this.pageComponentId = pageComponentId;
      this.resourceId = resourceId;
      hashcode = (-1 + Long.hashCode(pageComponentId) + Long.hashCode(resourceId));
    }
    
    /**
     * Keys are equal only when both ids match; a subclass instance can also compare equal because
     * the check is instanceof.
     */
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof SharedComponentsEntityKey)) {
        return false;
      }
      SharedComponentsEntityKey passedEntityKey = (SharedComponentsEntityKey)object;
      if (pageComponentId != passedEntityKey.pageComponentId) {
        return false;
      }
      if (resourceId != passedEntityKey.resourceId) {
        return false;
      }
      return true;
    }
    public int hashCode() {
      return hashcode;
    }
    /**
     * Renders ids 3 and 5 as "[3,5]".
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(pageComponentId);
      sb.append(comma);
      sb.append(resourceId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  /**
   * The copy holds the same ids but belongs to parentDataSet; see the copy constructor for what is
   * left out.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Shared_Components(parentDataSet,this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Shared_Components";
  }
  
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Both ids must be set: the key constructor unboxes them, so a null id throws
   * NullPointerException here.
   */
  public EntityKey getPrimaryKey() {
    Object[] pkValues = new Object[2];
    pkValues[0] = pageComponentId;
    pkValues[1] = resourceId;
    return new SharedComponentsEntityKey(pkValues);
  }
  
  public Row getRowWithPK() {
    Row row = new Row("Shared_Components");
    row.set("PAGE_COMPONENT_ID", pageComponentId);
    row.set("RESOURCE_ID", resourceId);
    return row;
  }
  
  /**
   * Matches the row on both columns at once; the 0 passed to each Criteria is the same code the
   * predicate factories below use for equality.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column PAGE_COMPONENT_IDColumn = new Column("Shared_Components", "PAGE_COMPONENT_ID");
    pkCriteria = new Criteria(PAGE_COMPONENT_IDColumn, pageComponentId, 0);
    Column RESOURCE_IDColumn = new Column("Shared_Components", "RESOURCE_ID");
    pkCriteria = pkCriteria.and(new Criteria(RESOURCE_IDColumn, resourceId, 0));
    return pkCriteria;
  }
  /**
   * Column order here fixes the positions used elsewhere: index 0 is the page component id and
   * index 1 the resource id, as in getPrimaryKey and update(EntityRow).
   */
  private static String[] pkColumns = { "PAGE_COMPONENT_ID", "RESOURCE_ID" };
  
  private Long pageComponentId;
  private Long resourceId;
  private Page_Component pageComponentIdBean;
  private Unique_Resources resourceIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true when every given name is a key column, so a subset such as just "RESOURCE_ID"
   * gives true, an empty call gives true, and "RESOURCE_ID" with any other name gives false.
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
   * Unknown column names return null, which cannot be told apart from a known column whose id is
   * still unset.
   */
  public Object get(String columnName) {
    if ("PAGE_COMPONENT_ID".equals(columnName))
      return getPageComponentId();
    if ("RESOURCE_ID".equals(columnName))
      return getResourceId();
    return null;
  }
  
  public void setPageComponentId(Long pageComponentId) {
    this.pageComponentId = pageComponentId;
    this.hashCode = (-1);
  }
  
  public Long getPageComponentId()
  {
    return pageComponentId;
  }
  
  public void setResourceId(Long resourceId) {
    this.resourceId = resourceId;
    this.hashCode = (-1);
  }
  
  public Long getResourceId()
  {
    return resourceId;
  }
  
  public void setPageComponentIdBean(Page_Component pageComponentIdBean) {
    this.pageComponentIdBean = pageComponentIdBean;
  }
  
  public Page_Component getPageComponentIdBean()
  {
    return pageComponentIdBean;
  }
  
  public void setResourceIdBean(Unique_Resources resourceIdBean) {
    this.resourceIdBean = resourceIdBean;
  }
  
  public Unique_Resources getResourceIdBean()
  {
    return resourceIdBean;
  }
  
  /**
   * Combines the two equality predicates with allPredicate, so an entity passes only when both ids
   * match.
   */
  public static Predicate getPKPredicate(Long pageComponentId, Long resourceId)
  {
    return PredicateUtils.allPredicate(new Predicate[] {pageComponentIdEqual(pageComponentId), resourceIdEqual(resourceId) });
  }
  
  /**
   * A null row is ignored. A row from another table throws before any field changes. Both ids are
   * then overwritten from the row, including with null, and each must be a Long or the cast fails.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
    setResourceId((Long)row.get("RESOURCE_ID"));
  }
  
  /**
   * Reads columns by position, 0 then 1, in pkColumns order. A row with every value present
   * overwrites both ids. Otherwise only the present positions are applied, so a partial row leaves
   * the other id unchanged.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    
    if (row.allColumnValuesPresent()) {
      setPageComponentId((Long)row.get(0));
      setResourceId((Long)row.get(1));
    } else {
      if (row.isColumnValuePresent(0)) {
        setPageComponentId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setResourceId((Long)row.get(1));
      }
    }
  }
  

  /**
   * Resolves each id to its referenced entity in parentDataSet and records the link in that data
   * set's relation index under the column name. When the referenced table's key is that single
   * column it does a direct key lookup; otherwise it falls back to a predicate search. A null id
   * or an entity that is not found leaves the current bean and the index untouched. parentDataSet
   * must be non-null whenever an id is set.
   */
  public void updateRelations() { Page_Component sharedComponentsFkEntity = null;
    if (pageComponentId != null) {
      if (Page_Component.isPrimaryKey(new String[] { "PAGE_COMPONENT_ID" })) {
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId.longValue());
        sharedComponentsFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component", key);
      } else {
        BeanPredicate sharedComponentsFkPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
        sharedComponentsFkEntity = (Page_Component)parentDataSet.getEntity(sharedComponentsFkPredicate);
      }
    }
    if (sharedComponentsFkEntity != null) {
      setPageComponentIdBean(sharedComponentsFkEntity);
      // Registers this row as a dependant of the found Page_Component, keyed by the column that
      // links them.
      parentDataSet.updateRelationIndex(sharedComponentsFkEntity, this, "PAGE_COMPONENT_ID");
    }
    Unique_Resources sharedComponentsFk1Entity = null;
    if (resourceId != null) {
      // Same resolution as for the page component, against the Unique_Resources entities of the
      // same data set.
      if (Unique_Resources.isPrimaryKey(new String[] { "RESOURCE_ID" })) {
        Unique_Resources.UniqueResourcesEntityKey key = new Unique_Resources.UniqueResourcesEntityKey(resourceId.longValue());
        sharedComponentsFk1Entity = (Unique_Resources)parentDataSet.getEntity("Unique_Resources", key);
      } else {
        BeanPredicate sharedComponentsFk1Predicate = Unique_Resources.resourceIdEqual(resourceId);
        sharedComponentsFk1Entity = (Unique_Resources)parentDataSet.getEntity(sharedComponentsFk1Predicate);
      }
    }
    if (sharedComponentsFk1Entity != null) {
      setResourceIdBean(sharedComponentsFk1Entity);
      parentDataSet.updateRelationIndex(sharedComponentsFk1Entity, this, "RESOURCE_ID");
    }
  }
  
  /**
   * Operator codes are the same ones the predicate factories below pass: 0 equal, 1 not equal, 4
   * at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Range operators need a Long value and
   * 8 and 9 need a Collection, or the cast throws. Any other code or column name yields false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("PAGE_COMPONENT_ID".equals(columnName)) {
      switch (operator) {
      case 0: 
        return BeanPredicateUtil.equal(getPageComponentId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getPageComponentId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getPageComponentId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getPageComponentId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getPageComponentId(), (Collection)value);
      }
      
    } else if ("RESOURCE_ID".equals(columnName)) {
      switch (operator) {
      case 0: 
        return BeanPredicateUtil.equal(getResourceId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getResourceId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getResourceId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getResourceId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getResourceId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getResourceId(), (Collection)value);
      }
      
    }
    return false;
  }
  
  /**
   * Compares only the two ids, treating null as a value: two entities with both ids null are
   * equal, and one null id against a set one is unequal. Data set and beans are ignored.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Shared_Components))
      return false;
    Shared_Components passedShared_Components = (Shared_Components)object;
    boolean isPassedPageComponentIdNull = passedShared_Components.getPageComponentId() == null;
    boolean isThisPageComponentIdNull = pageComponentId == null;
    if ((!isPassedPageComponentIdNull) && (!isThisPageComponentIdNull)) {
      if (!passedShared_Components.getPageComponentId().equals(pageComponentId))
        return false;
    } else if (isPassedPageComponentIdNull != isThisPageComponentIdNull) {
      return false;
    }
    boolean isPassedResourceIdNull = passedShared_Components.getResourceId() == null;
    boolean isThisResourceIdNull = resourceId == null;
    if ((!isPassedResourceIdNull) && (!isThisResourceIdNull)) {
      if (!passedShared_Components.getResourceId().equals(resourceId))
        return false;
    } else if (isPassedResourceIdNull != isThisResourceIdNull) {
      return false;
    }
    return true;
  }
  
  /**
   * Computed while the cached value is -1 (it is reset whenever an id is set), by adding each non-null id to -1. For ids 3
   * and 5 this gives -1 + 3 + 5 = 7, the same value as the entity key for those ids. With both ids
   * null it stays -1.
   */
  public int hashCode() {
    if (hashCode == (-1)) {
      if (pageComponentId != null) {
        hashCode += pageComponentId.hashCode();
      }
      if (resourceId != null) {
        hashCode += resourceId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * For ids 3 and 5 this yields "Shared_Components={PAGE_COMPONENT_ID=3,RESOURCE_ID=5}"; an unset
   * id prints as null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("PAGE_COMPONENT_ID").append(equal).append(getPageComponentId());
    sb.append(comma).append("RESOURCE_ID").append(equal).append(getResourceId());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each id as a marker byte, 112 for null or 115 followed by the eight-byte long, page
   * component id first. Ids null and 5 therefore take 1 + 1 + 8 = 10 bytes. The data set and beans
   * are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (pageComponentId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(pageComponentId.longValue());
    }
    if (resourceId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(resourceId.longValue());
    }
  }
  
  /**
   * Reads in the same order as writeExternal; any marker other than 112 means a long follows. A
   * field whose marker is 112 is left as it was, so on a fresh instance it stays null, and
   * parentDataSet stays unset until setParentDataSet is called.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      pageComponentId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      resourceId = Long.valueOf(in.readLong());
    }
  }
  
  /**
   * Each factory pairs this table and column with an operator code from the list evaluate switches
   * on; this one uses 0, equality.
   */
  public static BeanPredicate pageComponentIdEqual(Long pageComponentId) {
    return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 0); }
  
  public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 4); }
  
  public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 5); }
  
  /**
   * The in and not-in factories take a list, matching the Collection cast that evaluate applies
   * for codes 8 and 9.
   */
  public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 8); }
  
  public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 6); }
  
  public static BeanPredicate pageComponentIdLessThan(Long pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 7); }
  
  public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 1); }
  
  public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId) { return new BeanPredicate("Shared_Components", "PAGE_COMPONENT_ID", pageComponentId, 9); }
  
  /**
   * Resource id counterparts of the page component factories above, with the same operator codes.
   */
  public static BeanPredicate resourceIdEqual(Long resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 0); }
  
  public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 4); }
  
  public static BeanPredicate resourceIdGreaterThan(Long resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 5); }
  
  public static BeanPredicate resourceIdIn(List<Long> resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 8); }
  
  public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 6); }
  
  public static BeanPredicate resourceIdLessThan(Long resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 7); }
  
  public static BeanPredicate resourceIdNotEqual(Long resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 1); }
  
  public static BeanPredicate resourceIdNotIn(List<Long> resourceId) { return new BeanPredicate("Shared_Components", "RESOURCE_ID", resourceId, 9); }
  

  /**
   * The referenced table Page_Component is the base side and Shared_Components the referencing
   * side, joined on the equally named column; joinType is passed straight to Join.
   */
  public static Join getPageComponentIdJoin(int joinType)
  {
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    return new Join("Page_Component", "Shared_Components", baseColumns, refColumns, joinType);
  }
  
  /**
   * Swaps the sides so Shared_Components is the base table and Page_Component the referenced one.
   */
  public static Join getReversedPageComponentIdJoin(int joinType) {
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    return new Join("Shared_Components", "Page_Component", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias gives a plain table for that side, so aliases can be set for either side
   * alone.
   */
  public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Shared_Components") : new Table("Shared_Components", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed form with aliases: baseTableAlias names the Shared_Components side and refTableAlias
   * the Page_Component side.
   */
  public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Shared_Components") : new Table("Shared_Components", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Same shape as the page component join, with Unique_Resources as base and RESOURCE_ID on both
   * sides.
   */
  public static Join getResourceIdJoin(int joinType) {
    String[] baseColumns = { "RESOURCE_ID" };
    String[] refColumns = { "RESOURCE_ID" };
    return new Join("Unique_Resources", "Shared_Components", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedResourceIdJoin(int joinType) {
    String[] refColumns = { "RESOURCE_ID" };
    String[] baseColumns = { "RESOURCE_ID" };
    return new Join("Shared_Components", "Unique_Resources", baseColumns, refColumns, joinType);
  }
  
  public static Join getResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = { "RESOURCE_ID" };
    String[] refColumns = { "RESOURCE_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Unique_Resources") : new Table("Unique_Resources", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Shared_Components") : new Table("Shared_Components", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to Shared_Components and refTableAlias to Unique_Resources; a null
   * or empty alias leaves that side without one.
   */
  public static Join getReversedResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = { "RESOURCE_ID" };
    String[] baseColumns = { "RESOURCE_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Unique_Resources") : new Table("Unique_Resources", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Shared_Components") : new Table("Shared_Components", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
}
