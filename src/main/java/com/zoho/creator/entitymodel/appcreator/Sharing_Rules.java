/*
 * Holds one record of the Sharing_Rules table as a mutable entity whose identity is its
 * SHARING_RULE_ID value. Column values arrive through the update methods, from either a
 * persistence Row read by column name or an EntityRow read by position. updateRelations then
 * resolves the five foreign-key ids against the owning EntityDataSet, stores the matched
 * Page_Component, Unique_Resources and MyUsers entities, and registers each link in that dataset's
 * relation index. evaluate answers in-memory filter questions per column using integer operator
 * codes, and the static factories build BeanPredicate and Join objects from the same codes and
 * column names. The twelve column values, but neither the dataset nor the linked entities, survive
 * getCopy and the Externalizable stream, so relations must be resolved again afterwards.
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

/**
 * Implements Entity so an EntityDataSet can store, index and look it up, and Externalizable so its
 * column values are written by writeExternal and read back by readExternal in a fixed field order.
 */
public class Sharing_Rules implements Entity, Externalizable
{

  /**
   * Java serialization compares this value on read, so changing it makes streams written with the
   * old value unreadable by this class.
   */
  static final long serialVersionUID = 1842567328L;
  /**
   * Cached result of hashCode(), with -1 meaning "not yet computed"; every constructor resets it
   * to -1 so a new or copied entity computes its own value on first use.
   */
  private int hashCode = -1;
  /**
   * Public no-argument constructor, which Externalizable needs to create the empty instance that
   * readExternal then fills. All column values, the linked entities and parentDataSet start as
   * null.
   */
  public Sharing_Rules()
  {
    hashCode = -1;
  }

  /**
   * Binds the entity to the dataset that updateRelations will search for referenced entities and
   * whose relation index it updates; column values still start as null.
   */
  public Sharing_Rules(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the twelve column values from another instance through its getters and attaches the
   * copy to the given dataset. The five linked entity fields are not copied and stay null, so the
   * copy needs updateRelations against its new dataset before getPageComponentIdBean and the other
   * bean getters return anything.
   */
  public Sharing_Rules(EntityDataSet parentDataSet, Sharing_Rules sharingRules)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    sharingRuleId = sharingRules.getSharingRuleId();
    ruleName = sharingRules.getRuleName();
    pageComponentId = sharingRules.getPageComponentId();
    shareFromId = sharingRules.getShareFromId();
    shareToId = sharingRules.getShareToId();
    permissionType = sharingRules.getPermissionType();
    status = sharingRules.getStatus();
    issuperiorsallowed = sharingRules.getIssuperiorsallowed();
    createdBy = sharingRules.getCreatedBy();
    modifiedBy = sharingRules.getModifiedBy();
    createdDatetime = sharingRules.getCreatedDatetime();
    modifiedDatetime = sharingRules.getModifiedDatetime();
  }

  /**
   * Immutable lookup key wrapping only the primitive SHARING_RULE_ID value, so two keys built from
   * the same id are interchangeable in hash-based indexes of a dataset.
   */
  public static class SharingRulesEntityKey implements EntityKey
  {

    private final long sharingRuleId;

    private final int hashCode;

    public SharingRulesEntityKey(long sharingRuleId)
    {
      this.sharingRuleId = sharingRuleId;
      // The hash is computed once here and never changes because the id field is final.
      // Long.hashCode folds the high and low 32 bits with XOR: id 42 hashes to 42, while id
      // 4294967297 (high half 1, low half 1) hashes to 0.
      this.hashCode = Long.hashCode(sharingRuleId);
    }

    @Override
    public boolean equals(Object object)
    {
      if( this == object)
      {
        return true;
      }
      // Uses an exact class comparison rather than instanceof, so a subclass key with the same id
      // is never equal to a key of this class.
      if( object == null || this.getClass() != object.getClass())
      {
        return false;
      }
      SharingRulesEntityKey passedEntityKey = (SharingRulesEntityKey) object;
      // Ids are primitive longs here, so the comparison is by value; keys with the same id are
      // equal whatever instance built them.
      if( this.sharingRuleId != passedEntityKey.sharingRuleId)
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

    /**
     * Renders only the id inside square brackets, for example "[42]" for id 42.
     */
    public String toString()
    {
      return "[" + this.sharingRuleId + "]";
    }

  }

  /**
   * Produces an independent entity for another dataset; as in the copy constructor, only column
   * values are carried over and linked entities must be resolved again there.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Sharing_Rules(parentDataSet, this);
  }

  /**
   * Fixed table name checked by both update methods against the incoming row and used as the
   * prefix in toString.
   */
  @Override
  public String getTableNameInDataBase()
  {
    return "Sharing_Rules";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  /**
   * Rebinding changes which dataset later calls to updateRelations search; linked entities already
   * stored from the old dataset are kept until updateRelations finds new ones.
   */
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Builds a fresh key on each call. The key constructor takes a primitive long, so unboxing a
   * null sharingRuleId here throws NullPointerException; the id must be set before the entity is
   * keyed.
   */
  public EntityKey getPrimaryKey()
  {
    return new SharingRulesEntityKey(sharingRuleId);
  }

  /**
   * Returns a row for the Sharing_Rules table carrying only the primary-key column, which is
   * enough to identify the record without its other values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Sharing_Rules");
    row.set("SHARING_RULE_ID", sharingRuleId);
    return row;
  }

  /**
   * Builds a single-column criteria matching this entity's current id, taken at call time, so
   * setting another id later does not change a criteria already built.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column SHARING_RULE_IDColumn = new Column("Sharing_Rules", "SHARING_RULE_ID");
    // The comparator code 0 is the same code that evaluate maps to equality.
    pkCriteria = new Criteria(SHARING_RULE_IDColumn, this.sharingRuleId, 0);
    return pkCriteria;
  }

  /**
   * Sole primary-key column name; isPrimaryKey and getPKColumnDetails both read this one shared
   * array.
   */
  private static String[] pkColumns = {"SHARING_RULE_ID"};
  /**
   * Column values are boxed types so that null can stand for a column with no value; writeExternal
   * and readExternal encode that null case with a separate marker byte.
   */
  private Long sharingRuleId;
  private String ruleName;
  private Long pageComponentId;
  private Long shareFromId;
  private Long shareToId;
  private String permissionType;
  private Integer status;
  private Boolean issuperiorsallowed;
  private Long createdBy;
  private Long modifiedBy;
  private Long createdDatetime;
  private Long modifiedDatetime;
  /**
   * Linked entities filled only by updateRelations or the bean setters; they are neither copied by
   * getCopy nor written by writeExternal.
   */
  private Page_Component pageComponentIdBean;
  private Unique_Resources shareFromIdBean;
  private Unique_Resources shareToIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;
  private EntityDataSet parentDataSet;

  /**
   * Returns the static array itself rather than a copy, so callers see exactly what isPrimaryKey
   * checks against.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every given name is a primary-key column. isPrimaryKey("SHARING_RULE_ID") is
   * true, isPrimaryKey("SHARING_RULE_ID", "RULE_NAME") is false at the second name, and a call
   * with no names returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for( int i = 0; i < keys.length; i++)
      if( !ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    return true;
  }

  /**
   * Generic column read by exact, case-sensitive name. It returns null both for an unknown name
   * such as "rule_name" and for a known column whose value is null, so a caller cannot tell the
   * two apart from the result.
   */
  public Object get(String columnName)
  {
    if( "SHARING_RULE_ID".equals(columnName))
    {
      return getSharingRuleId();
    }
    if( "RULE_NAME".equals(columnName))
    {
      return getRuleName();
    }
    if( "PAGE_COMPONENT_ID".equals(columnName))
    {
      return getPageComponentId();
    }
    if( "SHARE_FROM_ID".equals(columnName))
    {
      return getShareFromId();
    }
    if( "SHARE_TO_ID".equals(columnName))
    {
      return getShareToId();
    }
    if( "PERMISSION_TYPE".equals(columnName))
    {
      return getPermissionType();
    }
    if( "STATUS".equals(columnName))
    {
      return getStatus();
    }
    if( "ISSUPERIORSALLOWED".equals(columnName))
    {
      return getIssuperiorsallowed();
    }
    if( "CREATED_BY".equals(columnName))
    {
      return getCreatedBy();
    }
    if( "MODIFIED_BY".equals(columnName))
    {
      return getModifiedBy();
    }
    if( "CREATED_DATETIME".equals(columnName))
    {
      return getCreatedDatetime();
    }
    if( "MODIFIED_DATETIME".equals(columnName))
    {
      return getModifiedDatetime();
    }
    return null;
  }

  /**
   * Plain field setters and getters follow. Setting the id does not reset the cached hashCode, so
   * the id should be final before the entity is placed in a hash-based collection.
   */
  public void setSharingRuleId(Long sharingRuleId)
  {
    this.sharingRuleId = sharingRuleId;
  }

  public Long getSharingRuleId()
  {
    return sharingRuleId;
  }

  public void setRuleName(String ruleName)
  {
    this.ruleName = ruleName;
  }

  public String getRuleName()
  {
    return ruleName;
  }

  public void setPageComponentId(Long pageComponentId)
  {
    this.pageComponentId = pageComponentId;
  }

  public Long getPageComponentId()
  {
    return pageComponentId;
  }

  public void setShareFromId(Long shareFromId)
  {
    this.shareFromId = shareFromId;
  }

  public Long getShareFromId()
  {
    return shareFromId;
  }

  public void setShareToId(Long shareToId)
  {
    this.shareToId = shareToId;
  }

  public Long getShareToId()
  {
    return shareToId;
  }

  public void setPermissionType(String permissionType)
  {
    this.permissionType = permissionType;
  }

  public String getPermissionType()
  {
    return permissionType;
  }

  public void setStatus(Integer status)
  {
    this.status = status;
  }

  public Integer getStatus()
  {
    return status;
  }

  public void setIssuperiorsallowed(Boolean issuperiorsallowed)
  {
    this.issuperiorsallowed = issuperiorsallowed;
  }

  public Boolean getIssuperiorsallowed()
  {
    return issuperiorsallowed;
  }

  public void setCreatedBy(Long createdBy)
  {
    this.createdBy = createdBy;
  }

  public Long getCreatedBy()
  {
    return createdBy;
  }

  public void setModifiedBy(Long modifiedBy)
  {
    this.modifiedBy = modifiedBy;
  }

  public Long getModifiedBy()
  {
    return modifiedBy;
  }

  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }

  public Long getCreatedDatetime()
  {
    return createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime = modifiedDatetime;
  }

  public Long getModifiedDatetime()
  {
    return modifiedDatetime;
  }

  /**
   * Bean setters store the linked entity only; they do not change the matching id column or record
   * anything in the dataset's relation index, which updateRelations does.
   */
  public void setPageComponentIdBean(Page_Component pageComponentIdBean)
  {
    this.pageComponentIdBean = pageComponentIdBean;
  }

  public Page_Component getPageComponentIdBean()
  {
    return pageComponentIdBean;
  }

  public void setShareFromIdBean(Unique_Resources shareFromIdBean)
  {
    this.shareFromIdBean = shareFromIdBean;
  }

  public Unique_Resources getShareFromIdBean()
  {
    return shareFromIdBean;
  }

  public void setShareToIdBean(Unique_Resources shareToIdBean)
  {
    this.shareToIdBean = shareToIdBean;
  }

  public Unique_Resources getShareToIdBean()
  {
    return shareToIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean = createdByBean;
  }

  public MyUsers getCreatedByBean()
  {
    return createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean = modifiedByBean;
  }

  public MyUsers getModifiedByBean()
  {
    return modifiedByBean;
  }

  /**
   * Wraps the id-equality predicate in an all-of predicate over a one-element array, so it matches
   * exactly when SHARING_RULE_ID equals the given id.
   */
  public static Predicate getPKPredicate(Long sharingRuleId)
  {
    return PredicateUtils.allPredicate(new Predicate[] {sharingRuleIdEqual(sharingRuleId)});
  }

  /**
   * Copies all twelve columns from a persistence row read by column name. A null row is ignored
   * and leaves the entity unchanged.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if( row == null)
    {
      return;
    }
    // Refuses a row from any other table by exact, case-sensitive comparison with "Sharing_Rules",
    // before any field is changed, so a rejected row leaves the entity untouched.
    if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every column is overwritten, so a column the row lacks or holds as null becomes null here. A
    // value of an unexpected Java type, such as an Integer in a Long column, throws
    // ClassCastException partway through, after earlier columns were already set.
    this.setSharingRuleId((Long) row.get("SHARING_RULE_ID"));
    this.setRuleName((String) row.get("RULE_NAME"));
    this.setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));
    this.setShareFromId((Long) row.get("SHARE_FROM_ID"));
    this.setShareToId((Long) row.get("SHARE_TO_ID"));
    this.setPermissionType((String) row.get("PERMISSION_TYPE"));
    this.setStatus((Integer) row.get("STATUS"));
    this.setIssuperiorsallowed((Boolean) row.get("ISSUPERIORSALLOWED"));
    this.setCreatedBy((Long) row.get("CREATED_BY"));
    this.setModifiedBy((Long) row.get("MODIFIED_BY"));
    this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
    this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
  }

  /**
   * Copies column values from an EntityRow by position, where positions 0 to 11 follow the same
   * column order as get, toString and writeExternal. A null row is ignored; a row of another table
   * throws IllegalArgumentException.
   */
  public void update(EntityRow row) throws SQLException
  {
    if( row == null)
    {
      return;
    }
    if( !row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all twelve are assigned directly, including nulls,
    // without testing each position.
    if( row.allColumnValuesPresent())
    {
      this.setSharingRuleId((Long) row.get(0));
      this.setRuleName((String) row.get(1));
      this.setPageComponentId((Long) row.get(2));
      this.setShareFromId((Long) row.get(3));
      this.setShareToId((Long) row.get(4));
      this.setPermissionType((String) row.get(5));
      this.setStatus((Integer) row.get(6));
      this.setIssuperiorsallowed((Boolean) row.get(7));
      this.setCreatedBy((Long) row.get(8));
      this.setModifiedBy((Long) row.get(9));
      this.setCreatedDatetime((Long) row.get(10));
      this.setModifiedDatetime((Long) row.get(11));

    }
    else
    {
      // Partial row: only positions the row reports as present are assigned, and the rest keep
      // their current values. For a row holding only positions 1 and 6, only ruleName and status
      // change while the id and the other ten values stay as they were.
      if( row.isColumnValuePresent(0))
      {
        this.setSharingRuleId((Long) row.get(0));
      }
      if( row.isColumnValuePresent(1))
      {
        this.setRuleName((String) row.get(1));
      }
      if( row.isColumnValuePresent(2))
      {
        this.setPageComponentId((Long) row.get(2));
      }
      if( row.isColumnValuePresent(3))
      {
        this.setShareFromId((Long) row.get(3));
      }
      if( row.isColumnValuePresent(4))
      {
        this.setShareToId((Long) row.get(4));
      }
      if( row.isColumnValuePresent(5))
      {
        this.setPermissionType((String) row.get(5));
      }
      if( row.isColumnValuePresent(6))
      {
        this.setStatus((Integer) row.get(6));
      }
      if( row.isColumnValuePresent(7))
      {
        this.setIssuperiorsallowed((Boolean) row.get(7));
      }
      if( row.isColumnValuePresent(8))
      {
        this.setCreatedBy((Long) row.get(8));
      }
      if( row.isColumnValuePresent(9))
      {
        this.setModifiedBy((Long) row.get(9));
      }
      if( row.isColumnValuePresent(10))
      {
        this.setCreatedDatetime((Long) row.get(10));
      }
      if( row.isColumnValuePresent(11))
      {
        this.setModifiedDatetime((Long) row.get(11));
      }

    }

  }

  /**
   * Resolves each non-null foreign-key id to an entity already held by parentDataSet, stores it in
   * the matching bean field and registers the link under the column name. It needs parentDataSet
   * set whenever any of the five ids is non-null, because each lookup calls it. The relation index
   * is updated only for references that are found.
   */
  public void updateRelations()
  {
    // PAGE_COMPONENT_ID refers to the Page_Component column of the same name.
    Page_Component sharingRulesFkEntity = null;
    if( this.pageComponentId != null)
    {
      // A reference to the target's primary key is looked up by key; otherwise a predicate on the
      // referenced column is evaluated against the dataset. The key path is chosen here because
      // PAGE_COMPONENT_ID is checked against Page_Component's own primary-key list.
      if( Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
      {
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.pageComponentId);
        sharingRulesFkEntity = (Page_Component) parentDataSet.getEntity("Page_Component", key);
      }
      else
      {
        BeanPredicate sharingRulesFkPredicate = Page_Component.pageComponentIdEqual(this.pageComponentId);
        sharingRulesFkEntity = (Page_Component) parentDataSet.getEntity(sharingRulesFkPredicate);
      }
    }
    // When the id is null or no entity matches, the bean field and relation index are left alone,
    // so a link set by an earlier call survives even after its id has changed.
    if( sharingRulesFkEntity != null)
    {
      this.setPageComponentIdBean(sharingRulesFkEntity);
      parentDataSet.updateRelationIndex(sharingRulesFkEntity, this, "PAGE_COMPONENT_ID");
    }
    // SHARE_FROM_ID refers to RESOURCE_ID of Unique_Resources.
    Unique_Resources sharingRulesFk1Entity = null;
    if( this.shareFromId != null)
    {
      if( Unique_Resources.isPrimaryKey("RESOURCE_ID"))
      {
        Unique_Resources.UniqueResourcesEntityKey key = new Unique_Resources.UniqueResourcesEntityKey(this.shareFromId);
        sharingRulesFk1Entity = (Unique_Resources) parentDataSet.getEntity("Unique_Resources", key);
      }
      else
      {
        BeanPredicate sharingRulesFk1Predicate = Unique_Resources.resourceIdEqual(this.shareFromId);
        sharingRulesFk1Entity = (Unique_Resources) parentDataSet.getEntity(sharingRulesFk1Predicate);
      }
    }
    if( sharingRulesFk1Entity != null)
    {
      this.setShareFromIdBean(sharingRulesFk1Entity);
      parentDataSet.updateRelationIndex(sharingRulesFk1Entity, this, "SHARE_FROM_ID");
    }
    // SHARE_TO_ID refers to the same Unique_Resources column as SHARE_FROM_ID, so one resource can
    // be linked through both; the distinct column names passed to updateRelationIndex keep the two
    // links apart.
    Unique_Resources sharingRulesFk2Entity = null;
    if( this.shareToId != null)
    {
      if( Unique_Resources.isPrimaryKey("RESOURCE_ID"))
      {
        Unique_Resources.UniqueResourcesEntityKey key = new Unique_Resources.UniqueResourcesEntityKey(this.shareToId);
        sharingRulesFk2Entity = (Unique_Resources) parentDataSet.getEntity("Unique_Resources", key);
      }
      else
      {
        BeanPredicate sharingRulesFk2Predicate = Unique_Resources.resourceIdEqual(this.shareToId);
        sharingRulesFk2Entity = (Unique_Resources) parentDataSet.getEntity(sharingRulesFk2Predicate);
      }
    }
    if( sharingRulesFk2Entity != null)
    {
      this.setShareToIdBean(sharingRulesFk2Entity);
      parentDataSet.updateRelationIndex(sharingRulesFk2Entity, this, "SHARE_TO_ID");
    }
    // CREATED_BY and, below, MODIFIED_BY both refer to USER_ID of MyUsers and are likewise
    // registered under their own column names.
    MyUsers sharingRulesFk3Entity = null;
    if( this.createdBy != null)
    {
      if( MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
        sharingRulesFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate sharingRulesFk3Predicate = MyUsers.userIdEqual(this.createdBy);
        sharingRulesFk3Entity = (MyUsers) parentDataSet.getEntity(sharingRulesFk3Predicate);
      }
    }
    if( sharingRulesFk3Entity != null)
    {
      this.setCreatedByBean(sharingRulesFk3Entity);
      parentDataSet.updateRelationIndex(sharingRulesFk3Entity, this, "CREATED_BY");
    }
    MyUsers sharingRulesFk4Entity = null;
    if( this.modifiedBy != null)
    {
      if( MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
        sharingRulesFk4Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate sharingRulesFk4Predicate = MyUsers.userIdEqual(this.modifiedBy);
        sharingRulesFk4Entity = (MyUsers) parentDataSet.getEntity(sharingRulesFk4Predicate);
      }
    }
    if( sharingRulesFk4Entity != null)
    {
      this.setModifiedByBean(sharingRulesFk4Entity);
      parentDataSet.updateRelationIndex(sharingRulesFk4Entity, this, "MODIFIED_BY");
    }

  }

  /**
   * Tests one column against a value in memory, dispatching first on the exact column name and
   * then on the operator code. The codes used here are 0 equal, 1 not equal, 4 greater or equal, 5
   * greater, 6 less or equal, 7 less, 8 in, 9 not in, and, for text columns only, 10 starts with,
   * 11 ends with, 12 contains and 13 not contains.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if( "SHARING_RULE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          // Equality and inequality pass the value uncast, while the ordering codes cast it to the
          // column's type and codes 8 and 9 cast it to a Collection; a value of another type then
          // throws ClassCastException rather than returning false.
          return BeanPredicateUtil.equal(getSharingRuleId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getSharingRuleId(), value);
        case 4:
          // evaluate("SHARING_RULE_ID", 10L, 4) hands this entity's id and 10L to the
          // greater-or-equal helper; passing the Integer 10 instead of 10L would fail this cast.
          return BeanPredicateUtil.greaterThanOrEqual(getSharingRuleId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getSharingRuleId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSharingRuleId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getSharingRuleId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getSharingRuleId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getSharingRuleId(), (Collection) value);

      }
    }
    else if( "RULE_NAME".equals(columnName))
    {
      switch(operator)
      {
        // Text columns accept all twelve codes; ordering codes 4 to 7 compare the value cast to
        // String.
        case 0:
          return BeanPredicateUtil.equal(getRuleName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getRuleName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getRuleName(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getRuleName(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getRuleName(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(getRuleName(), (String) value);
        case 8:
          return BeanPredicateUtil.in(getRuleName(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getRuleName(), (Collection) value);
        // Codes 10 to 13 exist only for RULE_NAME and PERMISSION_TYPE; any numeric, Boolean or
        // date column given these codes falls out of its switch and returns false.
        case 10:
          return BeanPredicateUtil.startsWith(getRuleName(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(getRuleName(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(getRuleName(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(getRuleName(), (String) value);

      }
    }
    else if( "PAGE_COMPONENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getPageComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPageComponentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getPageComponentId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getPageComponentId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getPageComponentId(), (Collection) value);

      }
    }
    else if( "SHARE_FROM_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getShareFromId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getShareFromId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getShareFromId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getShareFromId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getShareFromId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getShareFromId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getShareFromId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getShareFromId(), (Collection) value);

      }
    }
    else if( "SHARE_TO_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getShareToId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getShareToId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getShareToId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getShareToId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getShareToId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getShareToId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getShareToId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getShareToId(), (Collection) value);

      }
    }
    else if( "PERMISSION_TYPE".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getPermissionType(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPermissionType(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPermissionType(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPermissionType(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPermissionType(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(getPermissionType(), (String) value);
        case 8:
          return BeanPredicateUtil.in(getPermissionType(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getPermissionType(), (Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(getPermissionType(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(getPermissionType(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(getPermissionType(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(getPermissionType(), (String) value);

      }
    }
    else if( "STATUS".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getStatus(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getStatus(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(getStatus(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getStatus(), (Collection) value);

      }
    }
    else if( "ISSUPERIORSALLOWED".equals(columnName))
    {
      // The Boolean column accepts only codes 0, 1, 8 and 9; an ordering code such as 5 on
      // ISSUPERIORSALLOWED yields false.
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getIssuperiorsallowed(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getIssuperiorsallowed(), value);
        case 8:
          return BeanPredicateUtil.in(getIssuperiorsallowed(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getIssuperiorsallowed(), (Collection) value);

      }
    }
    else if( "CREATED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreatedBy(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedBy(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);

      }
    }
    else if( "MODIFIED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedBy(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedBy(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);

      }
    }
    else if( "CREATED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreatedDatetime(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);

      }
    }
    else if( "MODIFIED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedDatetime(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);

      }
    }
    // Reached for an unknown column name or an operator code the column's switch lacks, such as 2
    // or 3 on any column, so such calls return false instead of throwing.
    return false;
  }

  /**
   * Identity is the SHARING_RULE_ID value alone; two entities that differ in every other column
   * are still equal when their ids match.
   */
  public boolean equals(Object object)
  {
    if( object == null)
      return false;
    if( this == object)
      return true;
    // Uses instanceof, so an instance of a subclass can be equal to this one when the ids match.
    if( !(object instanceof Sharing_Rules))
      return false;
    Sharing_Rules passedSharing_Rules = (Sharing_Rules) object;
    boolean isPassedSharingRuleIdNull = passedSharing_Rules.getSharingRuleId() == null ? true : false;
    boolean isThisSharingRuleIdNull = this.sharingRuleId == null ? true : false;
    // Both ids present: equal only when the Long values are equal.
    if( isPassedSharingRuleIdNull == false && isThisSharingRuleIdNull == false)
    {
      if( !(passedSharing_Rules.getSharingRuleId().equals(this.sharingRuleId)))
        return false;
    }
    else if( isPassedSharingRuleIdNull != isThisSharingRuleIdNull)
    {
      return false;
    }
    return true;
  }

  /**
   * Computes the hash once and caches it in the field. The sum starts from the -1 sentinel, so id
   * 5 gives -1 + 5 = 4, stored and returned on every later call. A null id leaves -1, as does any
   * id whose hash is 0 such as 0L; in those cases the test reruns each call and the result stays
   * -1.
   */
  public int hashCode()
  {
    if( this.hashCode == -1)
    {
      if( sharingRuleId != null)
        this.hashCode += sharingRuleId.hashCode();
    }
    return this.hashCode;
  }

  /**
   * Lists the table name and every column in the fixed column order, printing null values as
   * "null", for example
   * "Sharing_Rules={SHARING_RULE_ID=5,RULE_NAME=null,...,MODIFIED_DATETIME=null}". Linked entities
   * and the dataset are not included.
   */
  public String toString()
  {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SHARING_RULE_ID");
    sb.append(equal);
    sb.append(getSharingRuleId());
    sb.append(comma);
    sb.append("RULE_NAME");
    sb.append(equal);
    sb.append(getRuleName());
    sb.append(comma);
    sb.append("PAGE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getPageComponentId());
    sb.append(comma);
    sb.append("SHARE_FROM_ID");
    sb.append(equal);
    sb.append(getShareFromId());
    sb.append(comma);
    sb.append("SHARE_TO_ID");
    sb.append(equal);
    sb.append(getShareToId());
    sb.append(comma);
    sb.append("PERMISSION_TYPE");
    sb.append(equal);
    sb.append(getPermissionType());
    sb.append(comma);
    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append(comma);
    sb.append("ISSUPERIORSALLOWED");
    sb.append(equal);
    sb.append(getIssuperiorsallowed());
    sb.append(comma);
    sb.append("CREATED_BY");
    sb.append(equal);
    sb.append(getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY");
    sb.append(equal);
    sb.append(getModifiedBy());
    sb.append(comma);
    sb.append("CREATED_DATETIME");
    sb.append(equal);
    sb.append(getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME");
    sb.append(equal);
    sb.append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the twelve column values in the fixed column order, each preceded by one marker byte:
   * 'p' for a null value with nothing after it, or 's' followed by the value. An entity with only
   * its id set therefore takes 12 marker bytes plus 8 for the id, 20 bytes in total; all-null
   * takes 12.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if( sharingRuleId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // Long columns are unboxed and written as 8 bytes; the null test above guarantees the
      // unboxing cannot fail.
      out.writeLong(sharingRuleId);
    }
    if( ruleName == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF writes a two-byte length followed by modified UTF-8 and throws
      // UTFDataFormatException when the encoded text is longer than 65535 bytes; the same applies
      // to permissionType.
      out.writeUTF(ruleName);
    }
    if( pageComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(pageComponentId);
    }
    if( shareFromId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(shareFromId);
    }
    if( shareToId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(shareToId);
    }
    if( permissionType == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(permissionType);
    }
    if( status == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // STATUS is written as a 4-byte int and ISSUPERIORSALLOWED below as a single boolean byte,
      // which readExternal must read back with the matching methods.
      out.writeInt(status);
    }
    if( issuperiorsallowed == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeBoolean(issuperiorsallowed);
    }
    if( createdBy == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if( modifiedBy == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if( createdDatetime == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if( modifiedDatetime == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedDatetime);
    }
  }

  /**
   * Reads values back in exactly the order writeExternal wrote them; reordering, adding or
   * removing a field on only one side shifts every later read and corrupts the rest of the record.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 'p' is taken to mean a value follows. For a 'p' marker the field is
    // not assigned, so it keeps the null that the no-argument constructor left.
    if( in.readByte() != 'p')
    {
      // After reading, parentDataSet and the linked entities are still null and the cached hash is
      // still -1, so the entity needs a dataset and updateRelations before its links are usable.
      sharingRuleId = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      ruleName = in.readUTF();
    }
    if( in.readByte() != 'p')
    {
      pageComponentId = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      shareFromId = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      shareToId = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      permissionType = in.readUTF();
    }
    if( in.readByte() != 'p')
    {
      status = in.readInt();
    }
    if( in.readByte() != 'p')
    {
      issuperiorsallowed = in.readBoolean();
    }
    if( in.readByte() != 'p')
    {
      createdBy = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      modifiedBy = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      createdDatetime = in.readLong();
    }
    if( in.readByte() != 'p')
    {
      modifiedDatetime = in.readLong();
    }
  }

  /**
   * Static predicate factories follow, one per column and operator, each tagging the value with
   * the table name, column name and the same operator code evaluate dispatches on; here code 0
   * builds an equality filter on the id.
   */
  public static BeanPredicate sharingRuleIdEqual(Long sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 0);
  }

  public static BeanPredicate sharingRuleIdGreaterThanOrEqual(Long sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 4);
  }

  public static BeanPredicate sharingRuleIdGreaterThan(Long sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 5);
  }

  /**
   * The "In" and "NotIn" factories take a List and use codes 8 and 9, matching evaluate, which
   * casts the value to a Collection for those codes.
   */
  public static BeanPredicate sharingRuleIdIn(List<Long> sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 8);
  }

  public static BeanPredicate sharingRuleIdLessThanOrEqual(Long sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 6);
  }

  public static BeanPredicate sharingRuleIdLessThan(Long sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 7);
  }

  public static BeanPredicate sharingRuleIdNotEqual(Long sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 1);
  }

  public static BeanPredicate sharingRuleIdNotIn(List<Long> sharingRuleId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARING_RULE_ID", sharingRuleId, 9);
  }

  /**
   * Text columns also get the substring factories: contains 12, ends with 11, not contains 13 and
   * starts with 10.
   */
  public static BeanPredicate ruleNameContains(String ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 12);
  }

  public static BeanPredicate ruleNameEndsWith(String ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 11);
  }

  public static BeanPredicate ruleNameNotContains(String ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 13);
  }

  public static BeanPredicate ruleNameStartsWith(String ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 10);
  }

  public static BeanPredicate ruleNameEqual(String ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 0);
  }

  public static BeanPredicate ruleNameIn(List<String> ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 8);
  }

  public static BeanPredicate ruleNameNotEqual(String ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 1);
  }

  public static BeanPredicate ruleNameNotIn(List<String> ruleName)
  {
    return new BeanPredicate("Sharing_Rules", "RULE_NAME", ruleName, 9);
  }

  /**
   * The PAGE_COMPONENT_ID factories follow the same numeric code set as the id column: 0, 1, 4 to
   * 7, 8 and 9.
   */
  public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 0);
  }

  public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 4);
  }

  public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 5);
  }

  public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 8);
  }

  public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 6);
  }

  public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 7);
  }

  public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 1);
  }

  public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
  {
    return new BeanPredicate("Sharing_Rules", "PAGE_COMPONENT_ID", pageComponentId, 9);
  }

  public static BeanPredicate shareFromIdEqual(Long shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 0);
  }

  public static BeanPredicate shareFromIdGreaterThanOrEqual(Long shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 4);
  }

  public static BeanPredicate shareFromIdGreaterThan(Long shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 5);
  }

  public static BeanPredicate shareFromIdIn(List<Long> shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 8);
  }

  public static BeanPredicate shareFromIdLessThanOrEqual(Long shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 6);
  }

  public static BeanPredicate shareFromIdLessThan(Long shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 7);
  }

  public static BeanPredicate shareFromIdNotEqual(Long shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 1);
  }

  public static BeanPredicate shareFromIdNotIn(List<Long> shareFromId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_FROM_ID", shareFromId, 9);
  }

  public static BeanPredicate shareToIdEqual(Long shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 0);
  }

  public static BeanPredicate shareToIdGreaterThanOrEqual(Long shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 4);
  }

  public static BeanPredicate shareToIdGreaterThan(Long shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 5);
  }

  public static BeanPredicate shareToIdIn(List<Long> shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 8);
  }

  public static BeanPredicate shareToIdLessThanOrEqual(Long shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 6);
  }

  public static BeanPredicate shareToIdLessThan(Long shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 7);
  }

  public static BeanPredicate shareToIdNotEqual(Long shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 1);
  }

  public static BeanPredicate shareToIdNotIn(List<Long> shareToId)
  {
    return new BeanPredicate("Sharing_Rules", "SHARE_TO_ID", shareToId, 9);
  }

  public static BeanPredicate permissionTypeContains(String permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 12);
  }

  public static BeanPredicate permissionTypeEndsWith(String permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 11);
  }

  public static BeanPredicate permissionTypeNotContains(String permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 13);
  }

  public static BeanPredicate permissionTypeStartsWith(String permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 10);
  }

  public static BeanPredicate permissionTypeEqual(String permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 0);
  }

  public static BeanPredicate permissionTypeIn(List<String> permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 8);
  }

  public static BeanPredicate permissionTypeNotEqual(String permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 1);
  }

  public static BeanPredicate permissionTypeNotIn(List<String> permissionType)
  {
    return new BeanPredicate("Sharing_Rules", "PERMISSION_TYPE", permissionType, 9);
  }

  /**
   * STATUS factories take Integer values, matching the Integer cast evaluate applies for the
   * ordering codes; passing a Long built elsewhere would fail there.
   */
  public static BeanPredicate statusEqual(Integer status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 0);
  }

  public static BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 4);
  }

  public static BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 5);
  }

  public static BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 8);
  }

  public static BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 6);
  }

  public static BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 7);
  }

  public static BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 1);
  }

  public static BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("Sharing_Rules", "STATUS", status, 9);
  }

  /**
   * The Boolean column only has equal, in, not equal and not in factories, the same four codes
   * evaluate supports for it.
   */
  public static BeanPredicate issuperiorsallowedEqual(Boolean issuperiorsallowed)
  {
    return new BeanPredicate("Sharing_Rules", "ISSUPERIORSALLOWED", issuperiorsallowed, 0);
  }

  public static BeanPredicate issuperiorsallowedIn(List<Boolean> issuperiorsallowed)
  {
    return new BeanPredicate("Sharing_Rules", "ISSUPERIORSALLOWED", issuperiorsallowed, 8);
  }

  public static BeanPredicate issuperiorsallowedNotEqual(Boolean issuperiorsallowed)
  {
    return new BeanPredicate("Sharing_Rules", "ISSUPERIORSALLOWED", issuperiorsallowed, 1);
  }

  public static BeanPredicate issuperiorsallowedNotIn(List<Boolean> issuperiorsallowed)
  {
    return new BeanPredicate("Sharing_Rules", "ISSUPERIORSALLOWED", issuperiorsallowed, 9);
  }

  public static BeanPredicate createdByEqual(Long createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 0);
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 4);
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 5);
  }

  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 8);
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 6);
  }

  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 7);
  }

  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 1);
  }

  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_BY", createdBy, 9);
  }

  public static BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 0);
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 4);
  }

  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 5);
  }

  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 8);
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 6);
  }

  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 7);
  }

  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 1);
  }

  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_BY", modifiedBy, 9);
  }

  /**
   * Datetime columns are plain Long values, so their range factories compare raw numbers with
   * codes 4 to 7.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "CREATED_DATETIME", createdDatetime, 9);
  }

  /**
   * Same operator set as CREATED_DATETIME, applied to the MODIFIED_DATETIME column.
   */
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Sharing_Rules", "MODIFIED_DATETIME", modifiedDatetime, 9);
  }

  /**
   * Joins Page_Component as the base table to Sharing_Rules as the referencing table on
   * PAGE_COMPONENT_ID, which has the same name in both tables; the join type is passed through to
   * the Join unchanged.
   */
  public static Join getPageComponentIdJoin(int joinType)
  {
    String[] baseColumns = {"PAGE_COMPONENT_ID"};
    String[] refColumns = {"PAGE_COMPONENT_ID"};
    Join pageComponentIdJoin = new Join("Page_Component", "Sharing_Rules", baseColumns, refColumns, joinType);
    return pageComponentIdJoin;
  }

  /**
   * Swaps the sides so Sharing_Rules is the base table and Page_Component the referenced one, for
   * queries that start from sharing rules.
   */
  public static Join getReversedPageComponentIdJoin(int joinType)
  {
    String[] refColumns = {"PAGE_COMPONENT_ID"};
    String[] baseColumns = {"PAGE_COMPONENT_ID"};
    Join pageComponentIdJoin = new Join("Sharing_Rules", "Page_Component", baseColumns, refColumns, joinType);
    return pageComponentIdJoin;
  }

  /**
   * Aliased form: a null or empty alias leaves that table unaliased, so the method can be called
   * with only one alias, for example to join Sharing_Rules twice under different names.
   */
  public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"PAGE_COMPONENT_ID"};
    String[] refColumns = {"PAGE_COMPONENT_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Page_Component") : new Table("Page_Component", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", refTableAlias);
    Join pageComponentIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return pageComponentIdJoin;
  }

  /**
   * In the reversed form baseTableAlias names Sharing_Rules and refTableAlias names
   * Page_Component, the opposite of the non-reversed overload, so callers switching between the
   * two must swap their alias arguments.
   */
  public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"PAGE_COMPONENT_ID"};
    String[] baseColumns = {"PAGE_COMPONENT_ID"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Page_Component") : new Table("Page_Component", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", baseTableAlias);
    Join pageComponentIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return pageComponentIdJoin;
  }

  /**
   * Joins Unique_Resources to Sharing_Rules by matching RESOURCE_ID on the base side with
   * SHARE_FROM_ID on the referencing side; baseColumns and refColumns are paired by position.
   */
  public static Join getShareFromIdJoin(int joinType)
  {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns = {"SHARE_FROM_ID"};
    Join shareFromIdJoin = new Join("Unique_Resources", "Sharing_Rules", baseColumns, refColumns, joinType);
    return shareFromIdJoin;
  }

  /**
   * Reversed: SHARE_FROM_ID on Sharing_Rules becomes the base column and RESOURCE_ID on
   * Unique_Resources the referenced column.
   */
  public static Join getReversedShareFromIdJoin(int joinType)
  {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns = {"SHARE_FROM_ID"};
    Join shareFromIdJoin = new Join("Sharing_Rules", "Unique_Resources", baseColumns, refColumns, joinType);
    return shareFromIdJoin;
  }

  public static Join getShareFromIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns = {"SHARE_FROM_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Unique_Resources") : new Table("Unique_Resources", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", refTableAlias);
    Join shareFromIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return shareFromIdJoin;
  }

  /**
   * baseTableAlias applies to Sharing_Rules and refTableAlias to Unique_Resources here.
   */
  public static Join getReversedShareFromIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns = {"SHARE_FROM_ID"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Unique_Resources") : new Table("Unique_Resources", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", baseTableAlias);
    Join shareFromIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return shareFromIdJoin;
  }

  /**
   * Same tables as the SHARE_FROM_ID join but on SHARE_TO_ID; a query joining both needs distinct
   * aliases for Unique_Resources, which the aliased overloads provide.
   */
  public static Join getShareToIdJoin(int joinType)
  {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns = {"SHARE_TO_ID"};
    Join shareToIdJoin = new Join("Unique_Resources", "Sharing_Rules", baseColumns, refColumns, joinType);
    return shareToIdJoin;
  }

  public static Join getReversedShareToIdJoin(int joinType)
  {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns = {"SHARE_TO_ID"};
    Join shareToIdJoin = new Join("Sharing_Rules", "Unique_Resources", baseColumns, refColumns, joinType);
    return shareToIdJoin;
  }

  public static Join getShareToIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns = {"SHARE_TO_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Unique_Resources") : new Table("Unique_Resources", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", refTableAlias);
    Join shareToIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return shareToIdJoin;
  }

  /**
   * baseTableAlias applies to Sharing_Rules and refTableAlias to Unique_Resources, as in the other
   * reversed overloads.
   */
  public static Join getReversedShareToIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns = {"SHARE_TO_ID"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Unique_Resources") : new Table("Unique_Resources", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", baseTableAlias);
    Join shareToIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return shareToIdJoin;
  }

  /**
   * Joins MyUsers to Sharing_Rules by matching USER_ID with CREATED_BY.
   */
  public static Join getCreatedByJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    Join createdByJoin = new Join("MyUsers", "Sharing_Rules", baseColumns, refColumns, joinType);
    return createdByJoin;
  }

  /**
   * Reversed: CREATED_BY on Sharing_Rules is the base column, USER_ID on MyUsers the referenced
   * one.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    Join createdByJoin = new Join("Sharing_Rules", "MyUsers", baseColumns, refColumns, joinType);
    return createdByJoin;
  }

  /**
   * Null or empty aliases fall back to the plain table names MyUsers and Sharing_Rules.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", refTableAlias);
    Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return createdByJoin;
  }

  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", baseTableAlias);
    Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return createdByJoin;
  }

  /**
   * Joins MyUsers to Sharing_Rules by matching USER_ID with MODIFIED_BY; with the CREATED_BY join
   * in the same query, MyUsers needs two different aliases.
   */
  public static Join getModifiedByJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    Join modifiedByJoin = new Join("MyUsers", "Sharing_Rules", baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }

  /**
   * Reversed: MODIFIED_BY on Sharing_Rules is the base column, USER_ID on MyUsers the referenced
   * one.
   */
  public static Join getReversedModifiedByJoin(int joinType)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    Join modifiedByJoin = new Join("Sharing_Rules", "MyUsers", baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }

  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", refTableAlias);
    Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }

  /**
   * baseTableAlias names Sharing_Rules and refTableAlias names MyUsers; empty or null aliases fall
   * back to the plain table names.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Sharing_Rules") : new Table("Sharing_Rules", baseTableAlias);
    Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }

}
