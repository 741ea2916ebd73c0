/*
 * Loads the group rows tied to an application into an EntityDataSet and wraps them so callers can
 * walk them as Groups entities. The static factories first build and run a select query. They then
 * return a ZCGroup only when that step yields a dataset and return null when it logs an
 * EntityConstructionException. One query is keyed on a single group within an application, the
 * other on every group of an application. Both queries share setSQLProperties for their column,
 * join and criteria setup.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCGroup {

    private static Logger out = Logger.getLogger(ZCGroup.class.getName());

    private Long applicationId;
    private Long groupId;

    /**
     * Rows filled by one of the queries below; getGroupEntities reads them back under the "Groups"
     * name.
     */
    private EntityDataSet groupDetails;

    protected ZCGroup(Long groupId, EntityDataSet eds) {
        groupDetails = eds;
        this.groupId = groupId;
    }

    protected ZCGroup(Long groupId, Long applicationId, EntityDataSet eds) {
        groupDetails = eds;
        this.groupId = groupId;
        this.applicationId = applicationId;
    }

    /**
     * Used for the per-application query, so groupId stays null; the type argument is not stored.
     */
    protected ZCGroup(Long applicationId, EntityDataSet eds, String type) {
        groupDetails = eds;
        this.applicationId = applicationId;
    }

    public static ZCGroup getInstance(Long groupId, Long applicationId) {
        // Yields null when the query fails, since getZCGroup only wraps a non-null dataset.
        return getZCGroup(groupId, applicationId, getGroupDS(groupId, applicationId));
    }

    public static ZCGroup getInstanceByAppId(Long applicationId) {
        return getZCGroupByAppId(applicationId, getGroupDSByAppId(applicationId));
    }

    private static ZCGroup getZCGroup(Long groupId, EntityDataSet eds) {
        if (eds != null) {
            return new ZCGroup(groupId, eds);
        }
        return null;
    }

    private static ZCGroup getZCGroup(Long groupId, Long applicationId, EntityDataSet eds) {
        if (eds != null) {
            return new ZCGroup(groupId, applicationId, eds);
        }
        return null;
    }

    private static ZCGroup getZCGroupByAppId(Long applicationId, EntityDataSet eds) {
        if (eds != null) {
            return new ZCGroup(applicationId, eds, "appInstance");
        }
        return null;
    }

    /**
     * Starts from Groups joined to MyAppGroup and requires both the group id and the application
     * id to match, so at most the rows of that one group in that application are filled.
     */
    private static EntityDataSet getGroupDS(Long groupId, Long applicatonId) {
        try {
            EntityDataSet eds = new EntityDataSet();

            SelectQuery groupsSelectQuery = new SelectQueryImpl(new Table("Groups"));
            Join[] groupsJoin = { MyAppGroup.getGroupIdJoin(1) };

            Criteria crit = new Criteria(new Column("MyAppGroup", "GROUP_ID"), groupId, 0);
            crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicatonId, 0));
            setSQLProperties(groupsSelectQuery, groupsJoin, crit, null);

            eds.fill(groupsSelectQuery);

            return eds;
        } catch (EntityConstructionException ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }

        return null;
    }

    /**
     * Starts from MyAppGroup with the reversed join and filters on application id alone, so the
     * dataset can hold several groups.
     */
    private static EntityDataSet getGroupDSByAppId(Long applicationId) {

        try {
            SelectQuery groupsSelectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
            Join[] groupsJoin = { MyAppGroup.getReversedGroupIdJoin(1) };
            setSQLProperties(groupsSelectQuery, groupsJoin, new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0), null);

            EntityDataSet eds = new EntityDataSet();
            eds.fill(groupsSelectQuery);

            return eds;
        } catch (EntityConstructionException ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }

        return null;
    }

    private static void setSQLProperties(SelectQuery query, Join[] joins, Criteria criteria, SortColumn sortCol) {
        // Every column is selected so the filled dataset carries all fields of the joined tables.
        query.addSelectColumn(new Column(null, "*"));
        for (Join join : joins) {
            query.addJoin(join);
        }
        query.setCriteria(criteria);
        // Both callers pass null here, so no ordering is applied to the results.
        if (sortCol != null) {
            query.addSortColumn(sortCol);
        }
    }
    
    public Iterator<Groups> getGroupEntities() {
        // A ZCGroup built directly with a null dataset gets an empty iterator here instead of
        // null.
        if (groupDetails != null) {
            return groupDetails.getEntities("Groups");
        }
        return IteratorUtils.emptyIterator();
        
    }
    
    /**
     * @deprecated use {@link MetaManagerBeanImpl}
     */
    @Deprecated
    public ZCAccount getAccount() throws Exception {
        // Delegates entirely to the shared manager and uses none of this group's state.
        return MetaManagerBeanImpl.getInstance().getAccount();
    }
}
