/*
 * Maps one row of the AppCreator_Views table to a mutable entity with nine nullable columns keyed
 * by VIEW_ID, and links it to the Page_Component whose PAGE_COMPONENT_ID equals that VIEW_ID.
 * Column values come in through update, either by name from a persistence Row or by position from
 * an EntityRow, and go out through get, evaluate, toString and the Externalizable stream methods.
 * Identity rests on VIEW_ID alone: equals, hashCode, the nested key class, the primary-key Row and
 * the Criteria all use only that column. updateRelations reads the shared parent EntityDataSet to
 * find the linked Page_Component and record the link, so the data set must be set before that
 * call. Static factories build BeanPredicate filters and Join clauses over the same table and
 * column names.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Every column is a boxed type, so null stands for a value that is absent. The column names and
 * their order are repeated by hand in get, both update methods, evaluate, toString and the stream
 * methods, so adding a column means touching each of them.
 */
public class AppCreator_Views
  implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
  static final long serialVersionUID = 1912846190L;
  /**
   * Cache for hashCode(). The value -1 means not yet computed, and each constructor resets it to
   * -1 so that a fresh or copied entity computes it again.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to. updateRelations looks up the related Page_Component in it and
   * records the relation there, so it must be non-null before that call whenever viewId is set.
   */
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
  
  /**
   * Leaves every column null and the parent data set unset. Call setParentDataSet before
   * updateRelations.
   */
  public AppCreator_Views() { this.hashCode = -1;
  }
  
  public AppCreator_Views(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copy constructor behind getCopy. It copies the nine column values through their getters but
   * not viewIdBean, so the copy has no resolved Page_Component until updateRelations runs against
   * the new parent data set.
   */
  public AppCreator_Views(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, AppCreator_Views e)
  {
    // The boxed values are shared, not cloned. Long, Boolean and Integer are immutable, so the
    // copy and the source cannot affect each other through them.
    AppCreator_Views appCreator_Views = e;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    viewId = appCreator_Views.getViewId();
    allowAdd = appCreator_Views.getAllowAdd();
    allowDelete = appCreator_Views.getAllowDelete();
    allowEdit = appCreator_Views.getAllowEdit();
    pageSize = appCreator_Views.getPageSize();
    viewType = appCreator_Views.getViewType();
    viewLinkId = appCreator_Views.getViewLinkId();
    allowBulkedit = appCreator_Views.getAllowBulkedit();
    allowDuplicate = appCreator_Views.getAllowDuplicate();
  }
  
  /**
   * Value-type key made only from VIEW_ID, used to look entities up by primary key in a data set.
   * Its fields are final, so a key stays valid as a map key once it is built.
   */
  public static class AppCreatorViewsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
  {
    private final int hashCode;
    private final long viewId;
    
    public AppCreatorViewsEntityKey(long viewId)
    {
      this.viewId = viewId;
      // The hash is computed once here because viewId can never change afterwards. For viewId 42
      // it is Long.hashCode(42), which is 42.
      hashCode = Long.hashCode(viewId);
    }
    
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      // The exact class is compared rather than instanceof, so a subclass instance never equals a
      // base key even when viewId matches.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      AppCreatorViewsEntityKey passedEntityKey = (AppCreatorViewsEntityKey)object;
      if (viewId != passedEntityKey.viewId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    public String toString()
    {
      // Renders as the bracketed id, for example "[42]" for viewId 42.
      return "[" + viewId + "]";
    }
  }
  
  /**
   * Returns a new instance attached to the given data set. This instance is left unchanged, and
   * the copy has no viewIdBean set.
   */
  public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    return new AppCreator_Views(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "AppCreator_Views";
  }
  
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Unboxes viewId, so calling this while viewId is null throws a NullPointerException. Set the
   * id, by setViewId or update, before asking for the key.
   */
  public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
  {
    return new AppCreatorViewsEntityKey(viewId.longValue());
  }
  
  /**
   * Builds a Row that carries only VIEW_ID, enough to identify this record. The other columns are
   * not copied into it.
   */
  public Row getRowWithPK() {
    Row row = new Row("AppCreator_Views");
    row.set("VIEW_ID", viewId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column VIEW_IDColumn = new Column("AppCreator_Views", "VIEW_ID");
    // Uses operator code 0, the same code evaluate treats as equality, so the criteria matches
    // rows whose VIEW_ID equals this entity's id.
    pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
    return pkCriteria;
  }
  
  /**
   * Single-column primary key. getPKColumnDetails hands out this array itself, so a caller that
   * writes into it changes what isPrimaryKey checks for every instance.
   */
  private static String[] pkColumns = { "VIEW_ID" };
  private Long viewId;
  private Boolean allowAdd;
  private Boolean allowDelete;
  private Boolean allowEdit;
  private Integer pageSize;
  private Integer viewType;
  private Long viewLinkId;
  private Boolean allowBulkedit;
  private Boolean allowDuplicate;
  /**
   * The Page_Component resolved by updateRelations. It is not serialized, not copied, and plays no
   * part in equals or hashCode.
   */
  private Page_Component viewIdBean;
  
  public static String[] getPKColumnDetails() { return pkColumns; }
  
  /**
   * Returns true only when every name passed is a primary-key column. For example ("VIEW_ID")
   * gives true and ("VIEW_ID", "PAGE_SIZE") gives false. With no arguments the loop never runs, so
   * the result is true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Looks up a value by its database column name. The match is case-sensitive and exact.
   */
  public Object get(String columnName)
  {
    if ("VIEW_ID".equals(columnName))
      return getViewId();
    if ("ALLOW_ADD".equals(columnName))
      return getAllowAdd();
    if ("ALLOW_DELETE".equals(columnName))
      return getAllowDelete();
    if ("ALLOW_EDIT".equals(columnName))
      return getAllowEdit();
    if ("PAGE_SIZE".equals(columnName))
      return getPageSize();
    if ("VIEW_TYPE".equals(columnName))
      return getViewType();
    if ("VIEW_LINK_ID".equals(columnName))
      return getViewLinkId();
    if ("ALLOW_BULKEDIT".equals(columnName))
      return getAllowBulkedit();
    if ("ALLOW_DUPLICATE".equals(columnName))
      return getAllowDuplicate();
    // An unknown column name and a known column whose value is null both give null, so callers
    // cannot tell the two cases apart from the result.
    return null;
  }
  
  public void setViewId(Long viewId) {
    this.viewId = viewId;
  }
  
  public Long getViewId()
  {
    return viewId;
  }
  
  public void setAllowAdd(Boolean allowAdd)
  {
    this.allowAdd = allowAdd;
  }
  
  public Boolean getAllowAdd()
  {
    return allowAdd;
  }
  
  public void setAllowDelete(Boolean allowDelete)
  {
    this.allowDelete = allowDelete;
  }
  
  public Boolean getAllowDelete()
  {
    return allowDelete;
  }
  
  public void setAllowEdit(Boolean allowEdit)
  {
    this.allowEdit = allowEdit;
  }
  
  public Boolean getAllowEdit()
  {
    return allowEdit;
  }
  
  public void setPageSize(Integer pageSize)
  {
    this.pageSize = pageSize;
  }
  
  public Integer getPageSize()
  {
    return pageSize;
  }
  
  public void setViewType(Integer viewType)
  {
    this.viewType = viewType;
  }
  
  public Integer getViewType()
  {
    return viewType;
  }
  
  public void setViewLinkId(Long viewLinkId)
  {
    this.viewLinkId = viewLinkId;
  }
  
  public Long getViewLinkId()
  {
    return viewLinkId;
  }
  
  public void setAllowBulkedit(Boolean allowBulkedit)
  {
    this.allowBulkedit = allowBulkedit;
  }
  
  public Boolean getAllowBulkedit()
  {
    return allowBulkedit;
  }
  
  public void setAllowDuplicate(Boolean allowDuplicate)
  {
    this.allowDuplicate = allowDuplicate;
  }
  
  public Boolean getAllowDuplicate()
  {
    return allowDuplicate;
  }
  
  /**
   * Normally set by updateRelations, which also records the link in the parent data set. Setting
   * it directly skips that index update.
   */
  public void setViewIdBean(Page_Component viewIdBean)
  {
    this.viewIdBean = viewIdBean;
  }
  
  public Page_Component getViewIdBean()
  {
    return viewIdBean;
  }
  
  /**
   * Wraps the single viewIdEqual predicate in an all-of predicate, so the result holds exactly
   * when that one equality holds.
   */
  public static Predicate getPKPredicate(Long viewId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { viewIdEqual(viewId) });
  }
  
  /**
   * Copies all nine columns from a persistence Row by column name and overwrites every field,
   * including with whatever value the row holds for a column. A null row is ignored.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    // Rejects a row from another table before any field is touched, so a mismatch leaves the
    // entity unchanged. The call assumes getOriginalTableName returns non-null.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to the field's boxed type. A row holding another type, such as an Integer
    // in VIEW_ID, throws ClassCastException partway through, leaving the columns before it already
    // updated.
    setViewId((Long)row.get("VIEW_ID"));
    setAllowAdd((Boolean)row.get("ALLOW_ADD"));
    setAllowDelete((Boolean)row.get("ALLOW_DELETE"));
    setAllowEdit((Boolean)row.get("ALLOW_EDIT"));
    setPageSize((Integer)row.get("PAGE_SIZE"));
    setViewType((Integer)row.get("VIEW_TYPE"));
    setViewLinkId((Long)row.get("VIEW_LINK_ID"));
    setAllowBulkedit((Boolean)row.get("ALLOW_BULKEDIT"));
    setAllowDuplicate((Boolean)row.get("ALLOW_DUPLICATE"));
  }
  
  /**
   * Copies columns from an EntityRow by position. Indexes 0 to 8 follow the same order as get and
   * toString, starting from VIEW_ID at 0 and ending with ALLOW_DUPLICATE at 8. A null row is
   * ignored.
   */
  public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Fast path when the row carries every column. The else branch does the same copies, each
      // guarded by a presence check.
      if (row.allColumnValuesPresent()) {
        setViewId((Long)row.get(0));
        setAllowAdd((Boolean)row.get(1));
        setAllowDelete((Boolean)row.get(2));
        setAllowEdit((Boolean)row.get(3));
        setPageSize((Integer)row.get(4));
        setViewType((Integer)row.get(5));
        setViewLinkId((Long)row.get(6));
        setAllowBulkedit((Boolean)row.get(7));
        setAllowDuplicate((Boolean)row.get(8));
      } else {
        if (row.isColumnValuePresent(0)) {
          setViewId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setAllowAdd((Boolean)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setAllowDelete((Boolean)row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
          setAllowEdit((Boolean)row.get(3));
        }
        if (row.isColumnValuePresent(4)) {
          setPageSize((Integer)row.get(4));
        }
        if (row.isColumnValuePresent(5)) {
          setViewType((Integer)row.get(5));
        }
        if (row.isColumnValuePresent(6)) {
          setViewLinkId((Long)row.get(6));
        }
        if (row.isColumnValuePresent(7)) {
          setAllowBulkedit((Boolean)row.get(7));
        }
        if (row.isColumnValuePresent(8)) {
          setAllowDuplicate((Boolean)row.get(8));
        }
      }
    }
  }
  
  /**
   * Resolves the Page_Component this view refers to, through VIEW_ID matched against
   * PAGE_COMPONENT_ID, and stores it in viewIdBean. When viewId is null, or no matching entity is
   * found, nothing changes and an earlier viewIdBean is kept.
   */
  public void updateRelations()
  {
    Page_Component appcreatorViewsFkEntity = null;
    
    if (viewId != null) {
      // Takes the keyed lookup when PAGE_COMPONENT_ID is the whole primary key of Page_Component,
      // and otherwise falls back to matching by predicate. Both branches look for the same entity.
      if (Page_Component.isPrimaryKey(new String[] { "PAGE_COMPONENT_ID" })) {
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(viewId.longValue());
        appcreatorViewsFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component", key);
      }
      else {
        // Fallback search with the equality predicate built by Page_Component for its id column.
        com.zoho.creator.entitymodel.BeanPredicate appcreatorViewsFkPredicate = Page_Component.pageComponentIdEqual(viewId);
        appcreatorViewsFkEntity = (Page_Component)parentDataSet.getEntity(appcreatorViewsFkPredicate);
      }
    }
    if (appcreatorViewsFkEntity != null) {
      setViewIdBean(appcreatorViewsFkEntity);
      // Records the link under the column name "VIEW_ID" so the parent data set can find this
      // entity from its Page_Component. This relies on parentDataSet being non-null here.
      parentDataSet.updateRelationIndex(appcreatorViewsFkEntity, this, "VIEW_ID");
    }
  }
  






  /**
   * Tests one column against a value in memory, using the operator codes also used by the
   * predicate factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
   * equal, 7 less, 8 in, 9 not in. An unknown column, or an operator the column does not support,
   * ends in the final return false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("VIEW_ID".equals(columnName)) {
      // For the range operators the value is cast to Long, so passing another type throws
      // ClassCastException. For 8 and 9 it must be a Collection.
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getViewId(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getViewId(), value);
      case 4: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getViewId(), (Long)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getViewId(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getViewId(), (java.util.Collection)value);
      } }
    // Boolean columns support only equality and membership codes 0, 1, 8 and 9. Any other code
    // leaves the switch without returning, no later column name matches, and the method returns
    // false.
    if ("ALLOW_ADD".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowAdd(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowAdd(), value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowAdd(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowAdd(), (java.util.Collection)value);
      } }
    if ("ALLOW_DELETE".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowDelete(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowDelete(), value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowDelete(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowDelete(), (java.util.Collection)value);
      } }
    if ("ALLOW_EDIT".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowEdit(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowEdit(), value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowEdit(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowEdit(), (java.util.Collection)value);
      } }
    // PAGE_SIZE, and VIEW_TYPE below it, are Integer columns, so their range comparisons cast the
    // value to Integer.
    if ("PAGE_SIZE".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPageSize(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPageSize(), value);
      case 4: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPageSize(), (Integer)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPageSize(), (Integer)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPageSize(), (Integer)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPageSize(), (Integer)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPageSize(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPageSize(), (java.util.Collection)value);
      } }
    if ("VIEW_TYPE".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getViewType(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getViewType(), value);
      case 4: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getViewType(), (Integer)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getViewType(), (Integer)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getViewType(), (Integer)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getViewType(), (Integer)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getViewType(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getViewType(), (java.util.Collection)value);
      } }
    if ("VIEW_LINK_ID".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getViewLinkId(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getViewLinkId(), value);
      case 4: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getViewLinkId(), (Long)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getViewLinkId(), (Long)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getViewLinkId(), (Long)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getViewLinkId(), (Long)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getViewLinkId(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getViewLinkId(), (java.util.Collection)value);
      } }
    if ("ALLOW_BULKEDIT".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowBulkedit(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowBulkedit(), value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowBulkedit(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowBulkedit(), (java.util.Collection)value);
      } }
    if ("ALLOW_DUPLICATE".equals(columnName)) {
      switch (operator) {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowDuplicate(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowDuplicate(), value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowDuplicate(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowDuplicate(), (java.util.Collection)value);
      }
    }
    // Reached for an unknown column or an unsupported operator. For example, evaluate("ALLOW_ADD",
    // true, 5) returns false rather than throwing.
    return false;
  }
  


  /**
   * Equality rests on viewId alone, so two entities with the same id but different flags are
   * equal. Two entities whose viewId are both null are equal too.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof AppCreator_Views)) {
      return false;
    }
    
    AppCreator_Views passedAppCreator_Views = (AppCreator_Views)object;
    boolean isPassedViewIdNull = passedAppCreator_Views.getViewId() == null;
    boolean isThisViewIdNull = viewId == null;
    // Both ids present: compare them by value. Exactly one null: not equal. Both null: fall
    // through to true.
    if ((!isPassedViewIdNull) && (!isThisViewIdNull)) {
      if (!passedAppCreator_Views.getViewId().equals(viewId)) {
        return false;
      }
    } else if (isPassedViewIdNull != isThisViewIdNull) {
      return false;
    }
    
    return true;
  }
  
  /**
   * Computed on first use and cached. Starting from -1 and adding the id's hash, viewId 42 gives
   * -1 + 42 = 41. While viewId is null the result stays -1 and nothing is cached.
   */
  public int hashCode()
  {
    // Because the sum is stored back into the field, later calls return it without looking at
    // viewId again. A result that happens to equal -1 is recomputed on each call.
    if ((hashCode == -1) && (viewId != null)) {
      hashCode += viewId.hashCode();
    }
    return hashCode;
  }
  
  /**
   * Lists every column in the fixed order, for example
   * AppCreator_Views={VIEW_ID=42,ALLOW_ADD=true,...,ALLOW_DUPLICATE=null}. Null values print as
   * "null" and viewIdBean is left out.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{");
    sb.append("VIEW_ID").append(equal).append(getViewId());
    sb.append(comma);
    sb.append("ALLOW_ADD").append(equal).append(getAllowAdd());
    sb.append(comma);
    sb.append("ALLOW_DELETE").append(equal).append(getAllowDelete());
    sb.append(comma);
    sb.append("ALLOW_EDIT").append(equal).append(getAllowEdit());
    sb.append(comma);
    sb.append("PAGE_SIZE").append(equal).append(getPageSize());
    sb.append(comma);
    sb.append("VIEW_TYPE").append(equal).append(getViewType());
    sb.append(comma);
    sb.append("VIEW_LINK_ID").append(equal).append(getViewLinkId());
    sb.append(comma);
    sb.append("ALLOW_BULKEDIT").append(equal).append(getAllowBulkedit());
    sb.append(comma);
    sb.append("ALLOW_DUPLICATE").append(equal).append(getAllowDuplicate());
    
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the nine columns in a fixed order. Each column is a marker byte, 112 when the value is
   * null or 115 when a value follows, then the value itself for a present column. readExternal
   * must read the same order. For example, viewId 42 with every other column null takes 1+8 bytes
   * plus eight single marker bytes, 17 bytes in all.
   */
  public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
  {
    // parentDataSet, viewIdBean and the cached hash are not written. A deserialized entity needs
    // setParentDataSet and updateRelations before it is linked again.
    if (viewId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(viewId.longValue());
    }
    if (allowAdd == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(allowAdd.booleanValue());
    }
    if (allowDelete == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(allowDelete.booleanValue());
    }
    if (allowEdit == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(allowEdit.booleanValue());
    }
    if (pageSize == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(pageSize.intValue());
    }
    if (viewType == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(viewType.intValue());
    }
    if (viewLinkId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(viewLinkId.longValue());
    }
    if (allowBulkedit == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(allowBulkedit.booleanValue());
    }
    if (allowDuplicate == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(allowDuplicate.booleanValue());
    }
  }
  
  /**
   * Mirrors writeExternal field by field. Any marker other than 112 is taken to mean that a value
   * follows. A field whose marker is 112 is left as it was, which is null on an instance built by
   * the no-argument constructor.
   */
  public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException, ClassNotFoundException
  {
    byte typeOfViewId = in.readByte();
    // The marker must be read and checked before the payload. Reading the long unconditionally
    // would shift every later field by 8 bytes whenever viewId was written as null.
    if (typeOfViewId != 112) {
      viewId = Long.valueOf(in.readLong());
    }
    byte typeOfAllowAdd = in.readByte();
    if (typeOfAllowAdd != 112) {
      allowAdd = Boolean.valueOf(in.readBoolean());
    }
    byte typeOfAllowDelete = in.readByte();
    if (typeOfAllowDelete != 112) {
      allowDelete = Boolean.valueOf(in.readBoolean());
    }
    byte typeOfAllowEdit = in.readByte();
    if (typeOfAllowEdit != 112) {
      allowEdit = Boolean.valueOf(in.readBoolean());
    }
    byte typeOfPageSize = in.readByte();
    if (typeOfPageSize != 112) {
      pageSize = Integer.valueOf(in.readInt());
    }
    byte typeOfViewType = in.readByte();
    if (typeOfViewType != 112) {
      viewType = Integer.valueOf(in.readInt());
    }
    byte typeOfViewLinkId = in.readByte();
    if (typeOfViewLinkId != 112) {
      viewLinkId = Long.valueOf(in.readLong());
    }
    byte typeOfAllowBulkedit = in.readByte();
    if (typeOfAllowBulkedit != 112) {
      allowBulkedit = Boolean.valueOf(in.readBoolean());
    }
    byte typeOfAllowDuplicate = in.readByte();
    if (typeOfAllowDuplicate != 112) {
      allowDuplicate = Boolean.valueOf(in.readBoolean());
    }
  }
  
  /**
   * Each factory below pairs this table and one column with an operator code that matches the
   * cases in evaluate: 0 equal, 1 not equal, 4 to 7 for range comparisons, and 8 and 9 for
   * membership.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdEqual(Long viewId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdGreaterThan(Long viewId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 5);
  }
  
  /**
   * The membership factories take a List, which matches the Collection cast that evaluate applies
   * for codes 8 and 9.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdIn(java.util.List<Long> viewId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdLessThanOrEqual(Long viewId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdLessThan(Long viewId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdNotEqual(Long viewId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewIdNotIn(java.util.List<Long> viewId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_ID", viewId, 9);
  }
  


  /**
   * Boolean columns get only the equal, not-equal, in and not-in factories, matching the operator
   * codes evaluate supports for them.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate allowAddEqual(Boolean allowAdd)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_ADD", allowAdd, 0);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowAddIn(java.util.List<Boolean> allowAdd)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_ADD", allowAdd, 8);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowAddNotEqual(Boolean allowAdd)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_ADD", allowAdd, 1);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowAddNotIn(java.util.List<Boolean> allowAdd)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_ADD", allowAdd, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteEqual(Boolean allowDelete)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DELETE", allowDelete, 0);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteIn(java.util.List<Boolean> allowDelete)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DELETE", allowDelete, 8);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteNotEqual(Boolean allowDelete)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DELETE", allowDelete, 1);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteNotIn(java.util.List<Boolean> allowDelete)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DELETE", allowDelete, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowEditEqual(Boolean allowEdit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_EDIT", allowEdit, 0);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowEditIn(java.util.List<Boolean> allowEdit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_EDIT", allowEdit, 8);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowEditNotEqual(Boolean allowEdit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_EDIT", allowEdit, 1);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowEditNotIn(java.util.List<Boolean> allowEdit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_EDIT", allowEdit, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeEqual(Integer pageSize)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 0);
  }
  
  /**
   * Range factories exist only for the Long and Integer columns, since evaluate handles codes 4 to
   * 7 only for those columns.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeGreaterThanOrEqual(Integer pageSize) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeGreaterThan(Integer pageSize) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeIn(java.util.List<Integer> pageSize)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeLessThanOrEqual(Integer pageSize) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeLessThan(Integer pageSize) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeNotEqual(Integer pageSize) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pageSizeNotIn(java.util.List<Integer> pageSize)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "PAGE_SIZE", pageSize, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeEqual(Integer viewType)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeGreaterThanOrEqual(Integer viewType) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeGreaterThan(Integer viewType) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeIn(java.util.List<Integer> viewType)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeLessThanOrEqual(Integer viewType) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeLessThan(Integer viewType) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeNotEqual(Integer viewType) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewTypeNotIn(java.util.List<Integer> viewType)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_TYPE", viewType, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdEqual(Long viewLinkId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdGreaterThanOrEqual(Long viewLinkId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdGreaterThan(Long viewLinkId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdIn(java.util.List<Long> viewLinkId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdLessThanOrEqual(Long viewLinkId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdLessThan(Long viewLinkId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdNotEqual(Long viewLinkId) {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate viewLinkIdNotIn(java.util.List<Long> viewLinkId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "VIEW_LINK_ID", viewLinkId, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowBulkeditEqual(Boolean allowBulkedit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_BULKEDIT", allowBulkedit, 0);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowBulkeditIn(java.util.List<Boolean> allowBulkedit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_BULKEDIT", allowBulkedit, 8);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowBulkeditNotEqual(Boolean allowBulkedit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_BULKEDIT", allowBulkedit, 1);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowBulkeditNotIn(java.util.List<Boolean> allowBulkedit)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_BULKEDIT", allowBulkedit, 9);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDuplicateEqual(Boolean allowDuplicate)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DUPLICATE", allowDuplicate, 0);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDuplicateIn(java.util.List<Boolean> allowDuplicate)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DUPLICATE", allowDuplicate, 8);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDuplicateNotEqual(Boolean allowDuplicate)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DUPLICATE", allowDuplicate, 1);
  }
  


  public static com.zoho.creator.entitymodel.BeanPredicate allowDuplicateNotIn(java.util.List<Boolean> allowDuplicate)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("AppCreator_Views", "ALLOW_DUPLICATE", allowDuplicate, 9);
  }
  
  /**
   * Joins Page_Component as the base table to AppCreator_Views, matching PAGE_COMPONENT_ID to
   * VIEW_ID. joinType is passed through unchanged to the Join.
   */
  public static Join getViewIdJoin(int joinType)
  {
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    String[] refColumns = { "VIEW_ID" };
    return new Join("Page_Component", "AppCreator_Views", baseColumns, refColumns, joinType);
  }
  

  /**
   * Same column pair as getViewIdJoin with the sides swapped, so AppCreator_Views is the base
   * table and Page_Component the referenced one.
   */
  public static Join getReversedViewIdJoin(int joinType)
  {
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    String[] baseColumns = { "VIEW_ID" };
    return new Join("AppCreator_Views", "Page_Component", baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased form of getViewIdJoin. A null or empty alias falls back to the plain table name, so
   * getViewIdJoin(t, null, "") builds the same tables as getViewIdJoin(t).
   */
  public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    String[] refColumns = { "VIEW_ID" };
    Table baseTable; if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
      baseTable = new Table("Page_Component");
    } else {
      baseTable = new Table("Page_Component", baseTableAlias);
    }
    Table refTable; if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
      refTable = new Table("AppCreator_Views");
    } else {
      refTable = new Table("AppCreator_Views", refTableAlias);
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased form of the reversed join. Here baseTableAlias applies to AppCreator_Views and
   * refTableAlias to Page_Component, the opposite of getViewIdJoin.
   */
  public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    String[] baseColumns = { "VIEW_ID" };
    Table refTable; if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
      refTable = new Table("Page_Component");
    } else {
      refTable = new Table("Page_Component", refTableAlias);
    }
    Table baseTable; if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
      baseTable = new Table("AppCreator_Views");
    } else {
      baseTable = new Table("AppCreator_Views", baseTableAlias);
    }
    // baseColumns and refColumns keep their base and referenced roles, so VIEW_ID on
    // AppCreator_Views is matched against PAGE_COMPONENT_ID on Page_Component.
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
