/*
 * Grants one portal user a profile in the portal's application through a MyAppUsers row. The
 * profile id comes from the user's AppPrivilege entry for that application id. If the application
 * resource already lists the user, the existing row's PROFILE_ID is changed in place; otherwise a
 * new Active row is inserted. It runs after UpsertPortalUser in the per-user chain, which has
 * already set the user id on the bean.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertAppPrivilege implements Command {
    private Configuration configuration;
    private PortalUserBean portalUser;

    public UpsertAppPrivilege(PortalUserBean portalUser, Configuration configuration) {
        this.portalUser = portalUser;
        this.configuration = configuration;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        Long applicationId = configuration.getPortalConfig().getApplicationId();
        ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
        DataObject myAppUsersDO = new WritableDataObject();
        // The privilege map is keyed by application id, so the bean must carry an entry for this
        // application.
        PortalUserBean.AppPrivilege appPrivilege = (PortalUserBean.AppPrivilege) portalUser.getAppPrivileges().get(applicationId);
        Long profileId = appPrivilege.getProfileId();
        // Whether the user is present is decided by the application resource, not by a query on
        // MyAppUsers.
        if (zcAppResource.isUserPresent(portalUser.getUserId())) {
            UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
            updateQuery.setUpdateColumn("PROFILE_ID", profileId);
            // The update matches both application and user, so the same user's rows for other
            // applications keep their profiles.
            updateQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0)
                    .and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), portalUser.getUserId(), 0)));
            AppCreatorUtil.getPersistence().update(updateQuery);
        } else {
            Row myAppUsersRow = new Row("MyAppUsers");
            myAppUsersRow.set("APPLICATION_ID", applicationId);
            myAppUsersRow.set("USER_ID", portalUser.getUserId());
            myAppUsersRow.set("PROFILE_ID", profileId);
            myAppUsersRow.set("STATUS", "Active");
            myAppUsersDO.addRow(myAppUsersRow);
        }
        // In the update branch this data object holds no rows. In the insert branch this call
        // writes the new row.
        AppCreatorUtil.getPersistence().update(myAppUsersDO);
        return false;
    }
}
