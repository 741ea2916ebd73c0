/*
 * Loads every row of the usage-limit table and the add-on table into one in-memory entity set when
 * an instance is built, then answers lookups from it. Those lookups cover whether a usage key or
 * bucket exists, its limit value, its usage id, and add-ons found by key, type or a caller's
 * predicate. Current usage and last notified time are read from the database on each call instead,
 * filtered by the usage id taken from the cached limit row. The set is filled only in the
 * constructor, and nothing in this class refills it.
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

public class AccountUsageMetaImpl implements AccountUsageMeta {


    /**
     * Cached rows of both tables; every method reads it, and only the two database-backed methods
     * go further, to other tables.
     */
    private EntityDataSet usageDataSet;

    /**
     * Each call builds a new instance, so both table queries run again every time.
     */
    public static AccountUsageMeta getInstance() throws EntityConstructionException {
        return new AccountUsageMetaImpl();
    }

    protected AccountUsageMetaImpl() throws EntityConstructionException {
        this.usageDataSet = fetchAllQueries();
    }

    /**
     * Both queries have no criteria and are filled in one call, so the set holds every row the two
     * select-all queries return.
     */
    private static EntityDataSet fetchAllQueries() throws EntityConstructionException {
        EntityDataSet usageDataSet = new EntityDataSet();

        List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Limit"));
        // A null table with "*" selects all columns of the query's own table.
        selectQuery.addSelectColumn(new Column(null,"*"));

        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(Table.getTable("ZCAddOn_Details"));
        selectQuery.addSelectColumn(new Column(null,"*"));

        selectQueryList.add(selectQuery);
        usageDataSet.fill(selectQueryList);
        return usageDataSet;
    }

    /**
     * Both the bucket id and the limit key must match; a null result means the account has no
     * limit row for this key.
     */
    @Override
    public ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey) {
        BeanPredicate[] predicates = new BeanPredicate[]
                {
                        ZCUsage_Limit.usageBucketEqual(usageKey.getUsageBucket().getBucketId()),
                        ZCUsage_Limit.limitKeyEqual(usageKey.getLimitKey().getKey())
                };
        return (ZCUsage_Limit) usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
    }

    @Override
    public boolean hasUsageKey(UsageKey usageKey) {
        return getZCUsageLimitEntity(usageKey) != null;
    }

    @Override
    public boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket) {
        // True as soon as one cached limit row has this bucket id; no limit key is checked.
        return usageDataSet.getEntities(ZCUsage_Limit.usageBucketEqual(usageBucket.getBucketId())).hasNext();
    }

    @Override
    public Long getLimitValue(UsageKey usageKey) {
        ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
        // An absent key yields 0, not null, so callers cannot tell a missing key from a zero
        // limit.
        return usageLimit !=null?usageLimit.getLimitValue():0l;

    }

    @Override
    public Long getCurrentUsage(UsageKey usageKey) throws Exception{
        ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
        // Stays 0 when the key has no limit row or when no current-usage row matches; only the
        // first matching row is read.
        Long currentUsage = 0l;
        if (usageLimit !=null) {
            Table currentUsageTable = Table.getTable("ZCCurrent_Usage");
            SelectQuery selectQuery = new SelectQueryImpl(currentUsageTable);
            selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));
            Criteria currentUsageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), 0);
            selectQuery.setCriteria(currentUsageCriteria);
            // Try-with-resources closes the data set even when reading a value throws.
            try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    currentUsage = (Long) dataSet.getValue("CURRENT_USAGE");
                }
            }
        }
        return currentUsage;
    }

    @Override
    public Long getLastNotifiedTime(UsageKey usageKey,FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception{
        ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
        // Stays 0 when the key is unknown or nothing has been recorded for this percentage.
        Long lastNotifiedTime = 0l;
        if (usageLimit !=null)
        {
            Table currentUsageNotificationTable = Table.getTable("ZCCurrent_Usage_Notification");
            SelectQuery selectQuery = new SelectQueryImpl(currentUsageNotificationTable);
            selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME"));
            Criteria currentUsageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageLimit.getUsageId(), 0);
            // Usage id and percentage must both match, so each notifying percentage keeps its own
            // last-notified time.
            currentUsageCriteria = currentUsageCriteria.and(ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), notifyingPercentage.getIntValue(), 0));
            selectQuery.setCriteria(currentUsageCriteria);
            try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if(dataSet.next())
                {
                    lastNotifiedTime = (Long) dataSet.getValue("LAST_NOTIFIED_TIME");
                }
            }
        }
        return lastNotifiedTime;
    }

    @Override
    public Iterator<ZCAddOn_Details> getAddOnEntities() {
        // All cached add-on rows, found by table name.
        return usageDataSet.getEntities("ZCAddOn_Details");
    }

    @Override
    public Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType) {
        return usageDataSet.getEntities(ZCAddOn_Details.addonTypeEqual(addOnType.getType()));
    }

    @Override
    public Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate beanPredicate) {
        // Rejecting predicates on other tables keeps the returned iterator limited to add-on rows,
        // as its element type declares.
        if (!beanPredicate.getTableName().equals("ZCAddOn_Details")) {
            throw new IllegalArgumentException("The bean predicate contains table other than ZCAddOn_Details");
        }
        return usageDataSet.getEntities(beanPredicate);
    }

    @Override
    public ZCAddOn_Details getAddOnEntity(AddOn addOn) {
        // Key and type must both match, so one add-on key under two types gives two separate rows.
        BeanPredicate[] predicates = new BeanPredicate[]
                {
                        ZCAddOn_Details.addonKeyEqual(addOn.getAddonKey().getKey()),
                        ZCAddOn_Details.addonTypeEqual(addOn.getAddonType().getType())
                };
        return (ZCAddOn_Details) usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
    }

    @Override
    public boolean hasAddOn(AddOn addOn) {
        return getAddOnEntity(addOn) != null;
    }

    @Override
    public Long getUsageId(UsageKey usageKey) {
        ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
        if(usageLimit !=null)
        {
            return usageLimit.getUsageId();
        }
        // Unlike getLimitValue, which falls back to 0, an unknown key here throws an unchecked
        // exception.
        throw new RuntimeException(" The usage key is not available for this account: " +usageKey);
    }


}
