/*
 * Builds a JSON description of the client portal of the application whose link name is given,
 * using one query over the portal table joined to its application and custom-domain rows. The
 * static method starts from the account's client subdomain, swaps in one taken from the portal's
 * own DOMAIN when that is set, and forms an https URL from it. A custom domain replaces that URL
 * and picks its scheme instead. The result carries the application ids and names, subdomain,
 * portal URL, an appendLinkName flag, the IAM portal id and the self-signup setting.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PlatformPortalClientDetails extends ApiActionBean {
	
	private static Logger logger = Logger.getLogger(PlatformPortalClientDetails.class.getName());

	public static JSONObject getPortalInfo(String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception
	{
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		String subdomain = account.getClientSubDomain();
		
		JSONObject portalObj = new JSONObject();
		
		SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		customerPortalQuery.addSelectColumn(new Column(null, "*"));
		// The WebApplication join is what lets the criteria filter on LINK_NAME and supply the
		// application fields below.
		customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
		// My_Domains is matched on the portal's CUSTOM_DOMAIN id, so its DOMAIN_NAME can be read
		// further down.
		customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] { "CUSTOM_DOMAIN" }, new String[] { "MY_DOMAIN_ID" }, 1));  
		
		Criteria cri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		customerPortalQuery.setCriteria(cri);
		
		DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
		Row portalRow = portalDobj.getRow("Customer_Portals");
		Row webAppRow = portalDobj.getRow("WebApplication", portalRow);
		logger.log(Level.INFO, "appLinkName {0} webAppRow {1} PortalRow {2} ", new Object[] { appLinkName, webAppRow, portalRow });
		portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
		portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
		portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
		// The portal's own DOMAIN wins over the account subdomain; the account value is kept only
		// when DOMAIN is null.
		subdomain = portalRow.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
		portalObj.put("subdomain", subdomain);
		String portalUrl = "https://"+subdomain+BusinessUtil.getRebrandValForKey("platformliveurl");
		// True for the platform-hosted URL; the custom-domain branch below sets it to false.
		portalObj.put("appendLinkName", true);
		if (portalRow.get("CUSTOM_DOMAIN") != null) {
			Row domainRow = portalDobj.getRow("My_Domains", portalRow);
			portalUrl = (String) domainRow.get("DOMAIN_NAME");
			// PERMISSIONS is read as a hex string, and bit 0x8 chooses https. For example "C"
			// parses to 12, and 12 & 8 is 8, so https; "4" gives 4 & 8 = 0, so http. Domains
			// ending in the platform live URL get https whatever the bit.
			Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
			boolean isAlwaysSecure = portalUrl.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")) ? true : (permissions & 0x8) == 8; 
			if (isAlwaysSecure) {
				portalUrl = "https://" + portalUrl;
			} else {
				portalUrl = "http://" + portalUrl;
			}
			portalObj.put("appendLinkName", false);
		}
		portalObj.put("portalUrl", portalUrl);
		portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
		portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
		return portalObj;
	}
	
}
