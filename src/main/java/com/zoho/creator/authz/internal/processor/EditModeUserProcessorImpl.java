/*
 * Adds and removes Edit_Mode_User rows that link users to applications. Inserts put new rows, each
 * with PERMISSIONS set to PUBLISH_HEX_VALUE, into a DataObject and persist it with one update
 * call. Deletes build criteria on APPLICATION_ID and USER_ID from single ids or id sets. The
 * user-only delete joins WebApplication so that it removes only rows whose application type is
 * ZC_OWN_APP or DEVELOPMENT_APP. Apart from the shared instance and the constant, nothing is kept
 * between calls.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.entitymodel.appcreator.Edit_Mode_User;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.Set;

public class EditModeUserProcessorImpl implements EditModeUserProcessor {

    private static final EditModeUserProcessor INSTANCE = new EditModeUserProcessorImpl();
    /**
     * This value is written to PERMISSIONS in every row inserted here, for both single and batch
     * inserts.
     */
    private static final Integer PUBLISH_HEX_VALUE = 1;

    private EditModeUserProcessorImpl() {
    }

    public static EditModeUserProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public void insert(Long userId, Long applicationId) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();

        Row editModeUserRow = new Row("Edit_Mode_User");
        editModeUserRow.set("APPLICATION_ID", applicationId);
        editModeUserRow.set("USER_ID", userId);
        editModeUserRow.set("PERMISSIONS", PUBLISH_HEX_VALUE);
        dataObject.addRow(editModeUserRow);

        // The row exists only in the DataObject until this update call persists it.
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void insert(Long userId, Set<Long> applicationIds) throws DataAccessException {
        // All rows go into one DataObject, so the whole set is written by a single persistence
        // call, and an empty set still reaches update with no rows.
        DataObject dataObject = DataAccess.constructDataObject();

        for (Long appId : applicationIds) {
            Row editModeUserRow = new Row("Edit_Mode_User");
            editModeUserRow.set("APPLICATION_ID", appId);
            editModeUserRow.set("USER_ID", userId);
            editModeUserRow.set("PERMISSIONS", PUBLISH_HEX_VALUE);
            dataObject.addRow(editModeUserRow);
        }

        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void delete(Long userId, Set<Long> applicationIds) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Edit_Mode_User");
        Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","APPLICATION_ID"), applicationIds.toArray(), 8);
        // The two conditions are ANDed, so only rows for this user and one of the listed
        // applications are deleted.
        criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0));
        deleteQuery.setCriteria(criteria);

        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    @Override
    public void delete(Set<Long> userIds, Set<Long> applicationIds) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Edit_Mode_User");
        Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","APPLICATION_ID"), applicationIds.toArray(), 8);
        // This removes every pairing in the cross product of the two sets. For example, users
        // {u1,u2} with applications {a1} remove (u1,a1) and (u2,a1).
        criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userIds.toArray(), 8));
        deleteQuery.setCriteria(criteria);

        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    @Override
    public void delete(Long userId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Edit_Mode_User");
        // The join makes WebApplication.APP_TYPE available to the criteria below.
        deleteQuery.addJoin(Edit_Mode_User.getReversedApplicationIdJoin(2));

        Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
        // Rows for this user whose application has any other type are kept.
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"),
                new Integer[]{DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue(),
                        DashboardAppsMeta.WebApplicationType.DEVELOPMENT_APP.getIntValue()}, 8));

        deleteQuery.setCriteria(criteria);

        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }
}
