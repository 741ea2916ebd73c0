/*
 * Reads and writes the branding row of a service in the Service_Branding table, matched by
 * SERVICE_ID. updateGeneralSettings builds one update that sets only the logo, favicon and email
 * values that are non-null, always stamps MODIFIED_TIME and runs on the default persistence.
 * getNotificationMailId first works out a developer scope from the caller's scope. It then hands
 * that scope and the application link name to getServiceBrandingEmail. That method reads EMAIL_ID
 * from the developer scope's own persistence and returns an empty string when there is nothing to
 * return.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.zcpi.pricing.impl.ZCPricingConfigImpl;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GeneralSettingsUtil {

	private static final Logger LOGGER = Logger.getLogger(ZCPricingConfigImpl.class.getName());

	private GeneralSettingsUtil() {
	}

	public static void updateGeneralSettings(Long serviceId, String newAppLogoUploadedFileName, String newFaveIconUploadedFileName, String emailid) throws Exception {
		UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
		Criteria cri = ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0);
		updateAppBranding.setCriteria(cri);

		if (newAppLogoUploadedFileName != null) {
			updateAppBranding.setUpdateColumn("LOGO", newAppLogoUploadedFileName);
		}

		if (newFaveIconUploadedFileName != null) {
			updateAppBranding.setUpdateColumn("FAVICON", newFaveIconUploadedFileName);
		}

		if (emailid != null) {
			updateAppBranding.setUpdateColumn("EMAIL_ID", emailid);
		}

		// Set even when all three values are null, so the update still runs and only refreshes the
		// timestamp and the tracking columns.
		updateAppBranding.setUpdateColumn("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
		ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
		// The update runs on the persistence returned with no scope argument, while the read in
		// getServiceBrandingEmail passes the developer scope explicitly.
		ZohoCreatorUtil.getPersistence().update(updateAppBranding);
	}
	
	public static String getNotificationMailId(Long scopeId, Long appId) throws Exception	{
		Long devScope = null;
		// The application is loaded before the scope checks because its link name is needed both
		// for the bookings-client mapping and for the later lookup in the developer scope.
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);

		// A platform developer account is its own developer scope, and a bookings client is mapped
		// to its developer's scope for this application.
		if(PlatformUtil.isPlatformDeveloperAccount(scopeId))
		{
			devScope = scopeId;
		}
		else if (PlatformUtil.isBookingsClient(scopeId))
		{
			devScope = AuthUtil.getDeveloperScopeId(scopeId, zcApp.getApplicationLinkName());
		}
		
		LOGGER.log(Level.SEVERE, "devScope {0} , appName {1}", new Object[] {devScope, zcApp.getApplicationLinkName()});
		return GeneralSettingsUtil.getServiceBrandingEmail(devScope, zcApp.getApplicationLinkName());
	}
	private static String getServiceBrandingEmail(Long devScopeId, String appName) throws Exception {

		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeId.toString());
		ZCApplication zcApp = devSCBean.getApplication(appName);

		// Apps that are not custom solutions get an empty string rather than null, so callers see
		// the same result as when no email is stored.
		if (!ServiceCreatorUtils.isCustomSolution(zcApp)) {
			return ""; 
		}

		Long applicationId = zcApp.getApplicationId();

		ZCService zcservice = devSCBean.getService(applicationId);
		Long serviceId = zcservice.getServiceId();

		SelectQuery query = new SelectQueryImpl(new Table("Service_Branding"));

		query.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
		query.addSelectColumn(new Column("Service_Branding", "EMAIL_ID"));

		query.setCriteria(ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0));

		// The query runs against the developer scope's persistence, the same scope whose bean
		// supplied the service id.
		DataObject dobj = ZohoCreatorUtil.getPersistence(devScopeId.toString()).get(query);
		Row serviceBranding = dobj.getRow("Service_Branding");
		// A missing row and a null EMAIL_ID both give an empty string.
		if (serviceBranding == null || serviceBranding.get("EMAIL_ID") == null) {
			return "";
		}
		return serviceBranding.get("EMAIL_ID").toString();
	} 
}
