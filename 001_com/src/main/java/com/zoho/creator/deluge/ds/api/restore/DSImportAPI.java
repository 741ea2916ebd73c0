/*
 * Defines the template for importing an application from a data source file. The factory picks a
 * zip-file or plain-file subclass by DSFileType and attaches the WorkflowBean. execute then runs
 * preprocess, process and postprocess in that order. The subclass steps must set appID and
 * appBean, and scopeID as well, because postprocess needs them. postprocess uses those IDs, with
 * the bean's service type and login user, to register the imported application: its owner, default
 * teams and roles, an administrator user, report users and its feature setup.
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
	 * Set only by the two-argument getInstance and read by postprocess, so instances from the
	 * private factory alone would fail there.
	 */
	protected WorkflowBean dsBean = null;
	private DSFileType type = DSFileType.PLAIN_FILE;
	protected ApplicationBean appBean = null;
	protected Long appID = null;
	protected Long scopeID = null;
	public String resourcePath = null;

	public static enum DSFileType {
		PLAIN_FILE,
		ZIP_FILE
	}

	protected DSImportAPI() {
	}

	/**
	 * ZIP_FILE gives the zip implementation; every other value, which today means PLAIN_FILE,
	 * falls to the plain-file one.
	 */
	private static <V> DSImportAPI<V> getInstance(DSFileType type) {
		switch (type) {
			case ZIP_FILE -> {
				return new ZipFileImportDSAPI<>();
			}
			default -> {
				return new PlainFileImportDSAPI<>();
			}
		}

	}

	public static <V> DSImportAPI<V> getInstance(DSFileType type, WorkflowBean dsBean) {
		DSImportAPI<V> importAPI = getInstance(type);
		importAPI.dsBean = dsBean;
		return importAPI;
	}

	/**
	 * The steps run strictly in sequence, and an exception in any step skips the later ones, so a
	 * failed preprocess never registers a half-loaded application.
	 */
	public void execute(T file) throws Exception {
		preprocess(file);
		process();
		postprocess();
	}

	protected abstract void preprocess(T file) throws Exception;

	protected abstract void process() throws Exception;

	protected void postprocess() throws Exception {
		// Fails fast with a NullPointerException if preprocess or process left these unset, before
		// any table is touched.
		Objects.requireNonNull(appID);
		Objects.requireNonNull(appBean);
		Integer serviceType = dsBean.getFromServiceType();
		// A bean without a service type counts as the default service, and that also skips the
		// WebApplication update below.
		if (serviceType == null) {
			serviceType = ServiceUtil.SERVICE_TYPE_ZOHOCREATOR;
		}

		DataObject webAppDao;
		Row webAppRow;
		Persistence persistence = AppCreatorUtil.getPersistence();

		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		// The login ZUID is turned into the internal user ID used below for the owner row, the
		// default teams and the administrator user.
		long loginUserID = accountUsers.getUserIdFromZuid(dsBean.getLoginZUID());

		// Update WebApplication table
		if (serviceType != ServiceUtil.SERVICE_TYPE_ZOHOCREATOR) {
			// Reads the WebApplication row for appID so that the source service type can be stored
			// on it.
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
			webAppDao = persistence.get(query);
			webAppRow = webAppDao.getRow("WebApplication");
			webAppRow.set("SERVICE", serviceType);
			webAppDao.updateRow(webAppRow);
			persistence.update(webAppDao);
		}

		// Update Application_Owner table
		Criteria criteria = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appID, 0);
		DataObject applicationOwnerDao = persistence.get("Application_Owner", criteria);
		// An owner row is inserted only when none exists, so an owner already recorded for the
		// application is kept. If SpaceUtil.isC6Account holds for scopeID, the owner is the
		// organisation super admin; otherwise it is the login user.
		if (applicationOwnerDao.isEmpty()) {
			Row applicationOwnerRow = new Row("Application_Owner");
			applicationOwnerRow.set("APPLICATION_ID", appID);
			if (SpaceUtil.isC6Account(scopeID)) {
				applicationOwnerRow.set("USER_ID", OrgUtil.getSuperAdminUserId());
			} else {
				applicationOwnerRow.set("USER_ID", Long.valueOf(loginUserID));
			}
			applicationOwnerDao.addRow(applicationOwnerRow);
			persistence.update(applicationOwnerDao);
		}

		// Add default Teams and Roles
		OrgUtil.populateDefaultTeamsAndRoles(appID, Long.valueOf(loginUserID), null, scopeID + "");

		// Add User and assign Admin permission
		OrgUtil.addAppUser(Long.valueOf(loginUserID), appID, "", "CEO", "Administrator", "Active", scopeID + "");
		
		// Admins are added to the application only for the same account kind that got the super
		// admin as owner above.
		if(SpaceUtil.isC6Account(scopeID)) {
			ShareSettingsUtil.addAdminstoApp(appID);
		}

		// Add users to the application's reports
		OrgUtil.addUsersToReport(Long.valueOf(-102L), appID, scopeID + "");

		// Generate Creator5
		ZohoCreatorUtil.generateCreator5ForApplication(appID, scopeID);

		// recompile betaFeatures
		BusinessUtil.updateAppBetaFeature(appID, scopeID);
	}
}
