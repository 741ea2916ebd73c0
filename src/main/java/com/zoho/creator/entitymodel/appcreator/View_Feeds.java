/*
 * Holds one View_Feeds row in memory, keyed only by FEED_ID, with VIEW_ID pointing at an
 * AppCreator_Views entity and FEED_TYPE carried as a plain value. Column values come in through
 * either update method or readExternal, and go out through the getters, get(String), toString and
 * writeExternal. The owning EntityDataSet is shared state: getCopy re-homes a copy into another
 * set, and updateRelations uses the set to resolve VIEW_ID into viewIdBean and record the link.
 * The static predicate factories and evaluate use the same integer operator codes, and the join
 * builders link this table to AppCreator_Views on VIEW_ID.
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

public class View_Feeds
  implements Entity, Externalizable
{
  /**
   * Fixed serial version, so serialized instances stay readable only while writeExternal and
   * readExternal keep the same field order and markers.
   */
  static final long serialVersionUID = 370078447L;
  /**
   * Cached result of hashCode(); -1 means not yet computed, and every constructor starts it there.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  
  public View_Feeds()
  {
    this.hashCode = -1;
  }
  
  public View_Feeds(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies the three column values but not viewIdBean or the cached hash, so the copy needs
   * updateRelations again to restore its link.
   */
  public View_Feeds(EntityDataSet parentDataSet, View_Feeds entity)
  {
    View_Feeds view_Feeds = entity;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.feedId = view_Feeds.getFeedId();
    this.viewId = view_Feeds.getViewId();
    this.feedType = view_Feeds.getFeedType();
  }
  
  /**
   * Key holding only the FEED_ID value, with its hash computed once in the constructor; two keys
   * are equal only when they are of exactly the same class and hold the same feedId.
   */
  public static class ViewFeedsEntityKey
    implements Entity.EntityKey
  {
    private final int hashCode;
    private final long feedId;
    
    public ViewFeedsEntityKey(long feedId)
    {
      this.feedId = feedId;
      this.hashCode = Long.hashCode(feedId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      ViewFeedsEntityKey passedEntityKey = (ViewFeedsEntityKey)object;
      if (this.feedId != passedEntityKey.feedId) {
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
      return "[" + this.feedId + "]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new View_Feeds(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "View_Feeds";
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
   * Unboxes feedId, so calling this before FEED_ID is set throws NullPointerException.
   */
  public EntityKey getPrimaryKey()
  {
    return new ViewFeedsEntityKey(this.feedId.longValue());
  }
  
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("View_Feeds");
    
    row.set("FEED_ID", this.feedId);
    
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    // Operator 0 here is the same code that feedIdEqual and evaluate treat as equality.
    Criteria pkCriteria = null;
    Column FEED_IDColumn = new Column("View_Feeds", "FEED_ID");
    pkCriteria = new Criteria(FEED_IDColumn, this.feedId, 0);
    
    return pkCriteria;
  }
  
  /**
   * Shared static array that getPKColumnDetails returns directly, so changes made by a caller
   * would also change what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "FEED_ID" };
  private Long feedId;
  private Long viewId;
  private Integer feedType;
  /**
   * Resolved AppCreator_Views entity for viewId; set only by setViewIdBean or updateRelations.
   */
  private AppCreator_Views viewIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every name passed is a key column, so isPrimaryKey("FEED_ID") is true,
   * isPrimaryKey("FEED_ID", "VIEW_ID") is false, and a call with no names returns true.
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
  
  @Override
  public Object get(String columnName)
  {
    if ("FEED_ID".equals(columnName)) {
      return getFeedId();
    }
    if ("VIEW_ID".equals(columnName)) {
      return getViewId();
    }
    if ("FEED_TYPE".equals(columnName)) {
      return getFeedType();
    }
    return null;
  }
  
  public void setFeedId(Long feedId)
  {
    this.feedId = feedId;
  }
  
  public Long getFeedId()
  {
    return this.feedId;
  }
  
  public void setViewId(Long viewId)
  {
    this.viewId = viewId;
  }
  
  public Long getViewId()
  {
    return this.viewId;
  }
  
  public void setFeedType(Integer feedType)
  {
    this.feedType = feedType;
  }
  
  public Integer getFeedType()
  {
    return this.feedType;
  }
  
  public void setViewIdBean(AppCreator_Views viewIdBean)
  {
    this.viewIdBean = viewIdBean;
  }
  
  public AppCreator_Views getViewIdBean()
  {
    return this.viewIdBean;
  }
  
  /**
   * Wraps the single FEED_ID equality predicate in an all-of predicate, so it matches exactly when
   * feedIdEqual does.
   */
  public static Predicate getPKPredicate(Long feedId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { feedIdEqual(feedId) });
  }
  
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // Each value is cast straight to the field type, so a row holding a different type throws
    // ClassCastException partway through, after the earlier fields are already set.
    setFeedId((Long)row.get("FEED_ID"));
    setViewId((Long)row.get("VIEW_ID"));
    setFeedType((Integer)row.get("FEED_TYPE"));
  }
  
  @Override
  public void update(EntityRow row)
    throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if (row.allColumnValuesPresent()) {
        setFeedId((Long)row.get(0));
        setViewId((Long)row.get(1));
        setFeedType((Integer)row.get(2));
      }
      else {
        if (row.isColumnValuePresent(0)) {
          setFeedId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setViewId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setFeedType((Integer)row.get(2));
        }
      }
    }
  }
  
  /**
   * Needs parentDataSet to be set whenever viewId is non-null, because both lookup paths call it;
   * with a null viewId nothing is looked up.
   */
  public void updateRelations()
  {
    AppCreator_Views viewFeedsFkEntity = null;
    if (this.viewId != null)
    {
      // When AppCreator_Views reports VIEW_ID as its key, the entity is fetched by key; otherwise
      // a VIEW_ID equality predicate is used to search the set.
      if (AppCreator_Views.isPrimaryKey(new String[] { "VIEW_ID" }))
      {
        AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId.longValue());
        viewFeedsFkEntity = (AppCreator_Views)this.parentDataSet.getEntity("AppCreator_Views", key);
      }
      else
      {
        BeanPredicate viewFeedsFkPredicate = AppCreator_Views.viewIdEqual(this.viewId);
        viewFeedsFkEntity = (AppCreator_Views)this.parentDataSet.getEntity(viewFeedsFkPredicate);
      }
    }
    // If no matching entity is found, viewIdBean keeps its earlier value and no relation index
    // entry is made.
    if (viewFeedsFkEntity != null)
    {
      setViewIdBean(viewFeedsFkEntity);
      this.parentDataSet.updateRelationIndex(viewFeedsFkEntity, this, "VIEW_ID");
    }
  }
  

  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("FEED_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getFeedId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getFeedId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getFeedId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getFeedId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getFeedId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getFeedId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getFeedId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getFeedId(), (Collection)value);
      }
    } else if ("VIEW_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getViewId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getViewId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getViewId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getViewId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getViewId(), (Collection)value);
      }
    } else if ("FEED_TYPE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getFeedType(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getFeedType(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getFeedType(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getFeedType(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getFeedType(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getFeedType(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getFeedType(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getFeedType(), (Collection)value);
      }
    }
    return false;
  }
  

  /**
   * Entities are equal when their feedIds are equal or both null; viewId, feedType and the parent
   * set play no part, so any two instances without a FEED_ID compare equal.
   */
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof View_Feeds)) {
      return false;
    }
    View_Feeds passedView_Feeds = (View_Feeds)object;
    boolean isPassedFeedIdNull = passedView_Feeds.getFeedId() == null;
    boolean isThisFeedIdNull = this.feedId == null;
    if ((isPassedFeedIdNull) || (isThisFeedIdNull))
    {
      if (isPassedFeedIdNull != isThisFeedIdNull) {
        return false;
      }
    }
    else if (!passedView_Feeds.getFeedId().equals(this.feedId)) {
      return false;
    }
    return true;
  }
  

  /**
   * Adds the feedId hash to the -1 start value once and then returns the cached result; for feedId
   * 5 that is -1 + 5 = 4. A null feedId returns -1 and is not cached, and feedId 0 also gives -1,
   * which is recomputed to the same value on each call.
   */
  public int hashCode()
  {
    if ((this.hashCode == -1) && 
      (this.feedId != null)) {
      this.hashCode += this.feedId.hashCode();
    }
    
    return this.hashCode;
  }
  

  /**
   * Gives, for example, View_Feeds={FEED_ID=5,VIEW_ID=null,FEED_TYPE=2}; null fields print as
   * "null".
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FEED_ID");
    sb.append(equal);
    sb.append(getFeedId());
    sb.append(comma);
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(getViewId());
    sb.append(comma);
    sb.append("FEED_TYPE");
    sb.append(equal);
    sb.append(getFeedType());
    sb.append("}");
    return sb.toString();
  }
  

  /**
   * Writes each field in the fixed order feedId, viewId, feedType: a byte 112 for null, or a byte
   * 115 followed by the value. For feedId 5, null viewId and feedType 2, the output is 115, an
   * eight-byte 5, 112, 115 and a four-byte 2. parentDataSet and viewIdBean are not written.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.feedId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.feedId.longValue());
    }
    if (this.viewId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.viewId.longValue());
    }
    if (this.feedType == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.feedType.intValue());
    }
  }
  

  /**
   * Reads in the same order as writeExternal, and any marker byte other than 112 means a value
   * follows; after a null marker the field is left as it was, which is null on an instance made
   * with the no-argument constructor.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.feedId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.viewId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.feedType = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * Each factory builds a BeanPredicate on one column, using the operator code that evaluate
   * handles for that comparison; the In and NotIn forms take a List, which evaluate reads as a
   * Collection.
   */
  public static BeanPredicate feedIdEqual(Long feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 0);
  }
  
  public static BeanPredicate feedIdGreaterThanOrEqual(Long feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 4);
  }
  
  public static BeanPredicate feedIdGreaterThan(Long feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 5);
  }
  
  public static BeanPredicate feedIdIn(List<Long> feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 8);
  }
  
  public static BeanPredicate feedIdLessThanOrEqual(Long feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 6);
  }
  
  public static BeanPredicate feedIdLessThan(Long feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 7);
  }
  
  public static BeanPredicate feedIdNotEqual(Long feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 1);
  }
  
  public static BeanPredicate feedIdNotIn(List<Long> feedId)
  {
    return new BeanPredicate("View_Feeds", "FEED_ID", feedId, 9);
  }
  
  public static BeanPredicate viewIdEqual(Long viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 0);
  }
  
  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 4);
  }
  
  public static BeanPredicate viewIdGreaterThan(Long viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 5);
  }
  
  public static BeanPredicate viewIdIn(List<Long> viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 8);
  }
  
  public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 6);
  }
  
  public static BeanPredicate viewIdLessThan(Long viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 7);
  }
  
  public static BeanPredicate viewIdNotEqual(Long viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 1);
  }
  
  public static BeanPredicate viewIdNotIn(List<Long> viewId)
  {
    return new BeanPredicate("View_Feeds", "VIEW_ID", viewId, 9);
  }
  
  public static BeanPredicate feedTypeEqual(Integer feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 0);
  }
  
  public static BeanPredicate feedTypeGreaterThanOrEqual(Integer feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 4);
  }
  
  public static BeanPredicate feedTypeGreaterThan(Integer feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 5);
  }
  
  public static BeanPredicate feedTypeIn(List<Integer> feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 8);
  }
  
  public static BeanPredicate feedTypeLessThanOrEqual(Integer feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 6);
  }
  
  public static BeanPredicate feedTypeLessThan(Integer feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 7);
  }
  
  public static BeanPredicate feedTypeNotEqual(Integer feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 1);
  }
  
  public static BeanPredicate feedTypeNotIn(List<Integer> feedType)
  {
    return new BeanPredicate("View_Feeds", "FEED_TYPE", feedType, 9);
  }
  
  /**
   * AppCreator_Views is the base table and View_Feeds the referenced table, joined on VIEW_ID in
   * both; joinType is passed through unchanged.
   */
  public static Join getViewIdJoin(int joinType)
  {
    String[] baseColumns = { "VIEW_ID" };
    String[] refColumns = { "VIEW_ID" };
    return new Join("AppCreator_Views", "View_Feeds", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same VIEW_ID join with the roles swapped, so View_Feeds is the base table and AppCreator_Views
   * the referenced table.
   */
  public static Join getReversedViewIdJoin(int joinType)
  {
    String[] refColumns = { "VIEW_ID" };
    String[] baseColumns = { "VIEW_ID" };
    return new Join("View_Feeds", "AppCreator_Views", baseColumns, refColumns, joinType);
  }
  
  public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "VIEW_ID" };
    String[] refColumns = { "VIEW_ID" };
    // A null or empty alias gives a table with no alias, so callers can pass an alias for just one
    // side.
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("AppCreator_Views") : new Table("AppCreator_Views", baseTableAlias);
    
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("View_Feeds") : new Table("View_Feeds", refTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to View_Feeds and refTableAlias to AppCreator_Views, the reverse
   * of the non-reversed overload.
   */
  public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "VIEW_ID" };
    String[] baseColumns = { "VIEW_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("AppCreator_Views") : new Table("AppCreator_Views", refTableAlias);
    
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("View_Feeds") : new Table("View_Feeds", baseTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
