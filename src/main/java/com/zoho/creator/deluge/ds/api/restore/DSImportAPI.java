/*
 * Base for importing an application from a DS file, generic over the input type. getInstance picks
 * the plain or ZIP implementation and attaches the workflow bean, and execute then runs
 * preprocess, process and postprocess in that order. Subclasses must set scopeID in preprocess and
 * appBean and appID in process, because postprocess needs all three. It uses them to record the
 * service type, the owner, the default teams and roles, the importing user and other app settings.
 */
package com.zoho.creator.deluge.ds.api.restore;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;

public abstract class DSImportAPI<T> {
	/**
	 * Holds the script, owner, login user and source service type; the public getInstance attaches
	 * it before any step runs.
	 */
	protected WorkflowBean dsBean = null;
	
	public enum DSFileType {
        PLAIN_FILE,
        ZIP_FILE
    }

    private DSFileType type = DSFileType.PLAIN_FILE;
    protected ApplicationBean appBean = null;
    protected Long appID = null;
    protected Long scopeID = null;
    
    public String resourcePath = null;
	
	protected DSImportAPI() {

	}
	private static <V> DSImportAPI<V> getInstance(DSFileType type) {
	    switch(type) {
	    case ZIP_FILE:
            return new ZipFileImportDSAPI<>();
        default:
            return new PlainFileImportDSAPI<>();
	    }
	}
	
	public static <V> DSImportAPI<V> getInstance(DSFileType type, WorkflowBean dsBean) {
		DSImportAPI<V> importAPI = getInstance(type);
		importAPI.dsBean = dsBean;
		return importAPI;
	}

	public void execute(T file) throws Exception {
		preprocess(file);
		process();
		postprocess();
	}

	protected abstract void preprocess(T file) throws Exception;

	protected abstract void process() throws Exception;

	protected void postprocess() throws Exception {
        // These checks fail fast when process did not produce an app, before any rows are written.
        Objects.requireNonNull(appID);
        Objects.requireNonNull(appBean);

        Integer serviceType = dsBean.getFromServiceType();
        // A bean with no source service type counts as a Zoho Creator import, and then the
        // WebApplication update below is skipped.
        if (serviceType == null) {
            serviceType = ServiceUtil.SERVICE_TYPE_ZOHOCREATOR;
        }
        Persistence persistence = AppCreatorUtil.getPersistence();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        long loginUserID = accountUsers.getUserIdFromZuid(dsBean.getLoginZUID());

        // For any other service, the SERVICE column of the app's WebApplication row is set to that
        // type and saved.
        if (serviceType != ServiceUtil.SERVICE_TYPE_ZOHOCREATOR) {
            SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
            DataObject webAppDao = persistence.get(query);
            Row webAppRow = webAppDao.getRow("WebApplication");
            webAppRow.set("SERVICE", serviceType);
            webAppDao.updateRow(webAppRow);
            persistence.update(webAppDao);
        }

        Criteria criteria = ZCCriteria.get((new Column("Application_Owner", "APPLICATION_ID")), appID, 0);
        DataObject applicationOwnerDao = persistence.get("Application_Owner", criteria);
        // The owner row is added only when the app has none, so a repeated postprocess does not
        // add a second one. C6 accounts get the organisation's super admin as owner; other
        // accounts get the importing user.
        if (applicationOwnerDao.isEmpty()) {
            Row applicationOwnerRow = new Row("Application_Owner");
            applicationOwnerRow.set("APPLICATION_ID", appID);
            if (SpaceUtil.isC6Account(scopeID)) {
                applicationOwnerRow.set("USER_ID", OrgUtil.getSuperAdminUserId());
            } else {
                applicationOwnerRow.set("USER_ID", loginUserID);
            }
            applicationOwnerDao.addRow(applicationOwnerRow);
            persistence.update(applicationOwnerDao);
        }
        // scopeID + "" passes the scope as text, so a null scopeID would be passed as "null".
        OrgUtil.populateDefaultTeamsAndRoles(appID, dsBean.getLoginZUID(), null, scopeID + "");
        OrgUtil.addAppUser(loginUserID, appID, "", "CEO", "Administrator", "Active", scopeID + "");
        if (SpaceUtil.isC6Account(scopeID)) {
            ShareSettingsUtil.addAdminstoApp(appID);
        }

        OrgUtil.addUsersToReport(-102L, appID, scopeID + "");
        ZohoCreatorUtil.generateCreator5ForApplication(appID, scopeID);
        BusinessUtil.updateAppBetaFeature(appID, scopeID);
	}

}
