/*
 * Reports service availability for the host a request arrived on. The request's server name is
 * mapped to a scope identifier through two database queries, and the bean for that scope is asked
 * whether its database is reachable. Success writes the configured monitoring response text. An
 * unreachable database or any exception yields HTTP 500, and exceptions are rethrown after the
 * error is sent. The framework injects the request and response into instance fields before
 * checkServiceAvailability runs.
 */
package com.zoho.creator.monitoring;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

/**
 * Class to monitor creator service availability
 */
public class ServiceMonitoringAction extends ActionSupport implements ServletResponseAware, ServletRequestAware {
	Logger logger= Logger.getLogger(ServiceMonitoringAction.class.getName());
	private HttpServletResponse httpServletResponse;
	private HttpServletRequest httpServletRequest;

	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		this.httpServletResponse = httpServletResponse;
	}

	@Override
	public void withServletRequest(HttpServletRequest httpServletRequest) {
		this.httpServletRequest = httpServletRequest;
	}


	/**
	 * Check availability of creator service for the particular domain(subdomain)
	 * @throws Exception
	 */
	public void checkServiceAvailability() throws Exception {
		try {
			// The scope comes from the server name of the request itself, so the same action gives
			// a per-domain answer for each custom domain it is reached through.
			String scopeName = getServiceDeveloperScopeFromDB(httpServletRequest.getServerName());
			boolean isConnect = AppCreatorUtil.getZohoCreatorBeanST(scopeName).checkDBAvailability();
			if(isConnect) {
				logger.log(Level.SEVERE, "SERVICE DEVELOPER SCOPE :: {0}", new Object[] {scopeName});
				httpServletResponse.setHeader("Content-Type", "text/html");
				httpServletResponse.getWriter().write(PropertiesUtil.ZCProperties.get("domain.monitoring.response"));
			}else {
				httpServletResponse.sendError(500);
			}
		}catch(Exception e) {
			httpServletResponse.sendError(500);
			throw e;
		}
	}


	/**
	 * Resolves a domain to a scope in two queries. The first reads ZC_ACCOUNT_ID from the first
	 * ZC_Account row. The second selects Creator_Zids joined to ZCCustomDomain_Urls, keeping rows
	 * whose URL equals the domain and whose account id matches. The ZID of the first joined row is
	 * returned as text.
	 */
	private String getServiceDeveloperScopeFromDB(String domainName) throws Exception {
		Long zcaidSurrogateKey = null;
		Persistence pers = AppCreatorUtil.getReadPersistence("public");
		SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccountQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
		DataObject zcAccountDobj = pers.get(zcAccountQuery);

		Row row = zcAccountDobj.getFirstRow("ZC_Account");
		zcaidSurrogateKey = (Long) row.get("ZC_ACCOUNT_ID");

		SelectQuery select = new SelectQueryImpl(new Table("Creator_Zids"));
		select.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		select.addSelectColumn(new Column("Creator_Zids","ZID"));

		select.addSelectColumn(new Column("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID"));
		select.addSelectColumn(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"));
		select.addSelectColumn(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"));

		select.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"),domainName,0).
				and(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0));

		// The join matches Creator_Zids.CREATOR_USER_ID against
		// ZCCustomDomain_Urls.SPACE_ID_CREATOR_USER_ID, which lets the criteria above filter on
		// columns of the joined table.
		select.addJoin(new Join("Creator_Zids","ZCCustomDomain_Urls",new String[]{"CREATOR_USER_ID"},new String[]{"SPACE_ID_CREATOR_USER_ID"},2));

		return pers.get(select).getFirstRow("Creator_Zids").getLong("ZID").toString();
	}

}
