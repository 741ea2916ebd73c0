/*
 * Struts action that answers a health probe for a custom domain. It maps the request's server name
 * to a space ZID stored in the public database, and uses that ZID as the scope for a database
 * availability check. A passing check writes a configured text body. A failing check, or any
 * exception, sends HTTP 500.
 */
package com.zoho.creator.monitoring;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

/**
 * Struts injects the request and response through the two with-methods before calling the action
 * method, which needs both set.
 */
public class ServiceMonitoringAction extends ActionSupport implements ServletResponseAware, ServletRequestAware{
	Logger logger = Logger.getLogger(ServiceMonitoringAction.class.getName());
	
	private HttpServletResponse httpServletResponse;
	private HttpServletRequest httpServletRequest;
	
	public void withServletResponse(HttpServletResponse servletResponse) {
        this.httpServletResponse = servletResponse;
    }
	
	public void withServletRequest(HttpServletRequest servletRequest){
		this.httpServletRequest=servletRequest;
	}

	public void checkServiceAvailability() throws Exception {
		try{
			// The host name the client asked for is used as the custom domain to look up.
			String scopeName=getServiceDeveloperScopeFromDB(httpServletRequest.getServerName());
			if(AppCreatorUtil.getZohoCreatorBeanST(scopeName).checkDBAvailability()){
				// The resolved scope is logged on the success path.
				logger.log(Level.SEVERE,"SERVICE DEVELOPER SCOPE :: {0}",new Object[]{scopeName});
				httpServletResponse.setHeader("Content-Type","text/html");
				// The body comes from the domain.monitoring.response property rather than being
				// built here.
				httpServletResponse.getWriter().write(PropertiesUtil.ZCProperties.get("domain.monitoring.response"));
			}
			else{
				httpServletResponse.sendError(500);
			}
		}
		catch(Exception e){
			// Lookup or check failures still answer the probe with 500, then rethrow so the
			// framework also sees the failure.
			httpServletResponse.sendError(500);
			throw e;
		}		
	}

	// Looks up the ZID of the space whose custom domain URL matches the given domain name
	private String getServiceDeveloperScopeFromDB(String domainName) throws Exception{
		// The account key from ZC_Account limits the domain match to a single account. The
		// ZC_Account query has no criteria, so the key comes from whichever row is returned first.
		Long zcaidSurrogateKey=null;
		ReadOnlyPersistence pers = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcAccountDobj = pers.get(zcAccountQuery);
		Row row = zcAccountDobj.getFirstRow("ZC_Account");
		zcaidSurrogateKey=(Long)row.get("ZC_ACCOUNT_ID");
		SelectQuery select =new SelectQueryImpl( new Table("Creator_Zids"));
		select.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		select.addSelectColumn(new Column("Creator_Zids","ZID"));
		select.addSelectColumn(new Column("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID"));
		select.addSelectColumn(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"));
		select.addSelectColumn(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"));
		// Both the domain name and the account key are applied, joined by and.
		select.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"),domainName,0)
				.and(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0));
		// The join links each Creator_Zids row to its custom domain URLs by creator user id, so
		// filtering on URL columns selects the owning Creator_Zids row.
		select.addJoin(new Join("Creator_Zids","ZCCustomDomain_Urls",new String[]{"CREATOR_USER_ID"},new String[]{"SPACE_ID_CREATOR_USER_ID"},2));
		
		// If several rows match, only the first row's ZID is returned, as a string.
		return pers.get(select).getFirstRow("Creator_Zids").getLong("ZID").toString();
	}

}
