/*
 * Answers usage-limit and add-on questions for an account. Construction loads every ZCUsage_Limit
 * and ZCAddOn_Details row into one EntityDataSet, and limit and add-on lookups match predicates
 * against that cached set. Current usage and last-notified time are instead read with a fresh
 * database query on each call, keyed by the usage id found in the cached limit row. When a usage
 * key is missing, most methods give null, false or 0, but getUsageId throws.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of some utility APIs to get usage details for the account
 *
 */
public class AccountUsageMetaImpl implements AccountUsageMeta {

  /**
   * Filled when the object is created. A failed fill surfaces as a RuntimeException from the
   * constructor and from getInstance.
   */
  private EntityDataSet usageDataSet = fetchAllQueries();

  /**
   * Creates a new instance, with a new data load, on every call. AccountMetaImpl caches the result
   * so it is called once per account meta.
   */
  public static AccountUsageMeta getInstance() {
    return new AccountUsageMetaImpl();
  }

  protected AccountUsageMetaImpl() {

  }

  private static EntityDataSet fetchAllQueries() {
    EntityDataSet usageDataSet = new EntityDataSet();

    try {
      List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Limit"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      selectQueryList.add(selectQuery);

      selectQuery = new SelectQueryImpl(Table.getTable("ZCAddOn_Details"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      selectQueryList.add(selectQuery);

      usageDataSet.fill(selectQueryList);
    } catch (EntityConstructionException exception) {
      throw new RuntimeException(exception);
    }

    return usageDataSet;
  }


  @Override
  public ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey) {
    // A usage limit is identified by the pair of bucket id and limit key. Both predicates must
    // match, so a key whose bucket differs finds nothing.
    BeanPredicate[] predicates = {
      ZCUsage_Limit.usageBucketEqual(usageKey.getUsageBucket().getBucketId()),
      ZCUsage_Limit.limitKeyEqual(usageKey.getLimitKey().getKey())
    };
    return usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
  }
  
  @Override
  public boolean hasUsageKey(UsageKey usageKey) {
    // Presence is judged by whether the lookup above returns null.
    return getZCUsageLimitEntity(usageKey) != null;
  }
  
  @Override
  public boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket) {
    // True when at least one cached limit row belongs to the bucket, whatever its limit key.
    return usageDataSet.getEntities(ZCUsage_Limit.usageBucketEqual(usageBucket.getBucketId())).hasNext();
  }


  @Override
  public Long getLimitValue(UsageKey usageKey) {
    ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
    // An absent key reads as a limit of 0 rather than null. For example, an unconfigured key
    // returns 0L, which a caller comparing usage against the limit will see as no allowance.
    return usageLimit != null ? usageLimit.getLimitValue().longValue() : 0l;
  }

  /**
   * Reads live usage from ZCCurrent_Usage and is not cached. It returns 0 both when the key has no
   * limit row and when no usage row exists for its id.
   */
  @Override
  public Long getCurrentUsage(UsageKey usageKey) throws Exception{
    ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
    if(usageLimit != null){
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
      selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));
      Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(),0);
      selectQuery.setCriteria(criteria);
      // try-with-resources closes the data set even when the read or the cast throws. Only the
      // first matching row is used.
      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        if(dataSet.next()) {
          return (Long) dataSet.getValue("CURRENT_USAGE");
        }
      }
    }
    return 0l;
  }

  /**
   * Like getCurrentUsage, this queries the database on each call. The row must match both the
   * usage id and the notifying percentage's int value, and 0 is returned when either lookup finds
   * nothing.
   */
  @Override
  public Long getLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception{
    ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
    if(usageLimit != null){
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage_Notification"));
      selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME"));
      Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageLimit.getUsageId(),0);
      criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), notifyingPercentage.getIntValue(),0));
      selectQuery.setCriteria(criteria);
      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        if(dataSet.next()) {
          return (Long) dataSet.getValue("LAST_NOTIFIED_TIME");
        }
      }
    }
    return 0l;
  }

  @Override
  public Iterator<ZCAddOn_Details> getAddOnEntities() {
    return usageDataSet.getEntities("ZCAddOn_Details");
  }

  @Override
  public Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType) {
    return usageDataSet.getEntities(ZCAddOn_Details.addonTypeEqual(addOnType.getType()));
  }

  @Override
  public Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate beanPredicate) {
    // Rejects predicates aimed at another table with an IllegalArgumentException, so this overload
    // only filters add-on rows.
    if(beanPredicate.getTableName().equals("ZCAddOn_Details")) {
      return usageDataSet.getEntities(beanPredicate);
    }
    throw new IllegalArgumentException("The bean predicate contains table other than ZCAddOn_Details");
  }
  @Override
  public ZCAddOn_Details getAddOnEntity(AddOn addOn) {
    // An add-on is identified by its key together with its type, and both must match.
    BeanPredicate[] predicates = {
      ZCAddOn_Details.addonKeyEqual(addOn.getAddonKey().getKey()),
      ZCAddOn_Details.addonTypeEqual(addOn.getAddonType().getType())
    };
    return usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
  }

  @Override
  public boolean hasAddOn(AddOn addOn) {
    return getAddOnEntity(addOn) != null;
  }

  @Override
  public Long getUsageId(UsageKey usageKey) {
    ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
    if(usageLimit != null) {
      return usageLimit.getUsageId();
    }
    // Unlike getLimitValue, a missing key here is an error. The message includes the key's string
    // form.
    throw new RuntimeException(" The usage key is not available for this account: "+usageKey);
  }
}
