/*
 * Health check for a custom domain. It maps the request's host name to a space id through the
 * custom-domain table, then asks that space's bean whether its database is reachable. It writes
 * the configured monitoring text when the database is reachable, and a 500 error when it is not or
 * when any step throws.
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

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ServiceMonitoringAction extends ActionSupport implements ServletResponseAware,ServletRequestAware{

    Logger logger = Logger.getLogger(ServiceMonitoringAction.class.getName());
    private HttpServletResponse httpServletResponse;
    private HttpServletRequest httpServletRequest;

    @Override
    public void setServletResponse(HttpServletResponse httpServletResponse) {
        this.httpServletResponse = httpServletResponse;
    }

    @Override
    public void setServletRequest(HttpServletRequest httpServletRequest) {
      this.httpServletRequest = httpServletRequest;
    }

    /**
     * The lookup and the availability check share one try block, so a domain that cannot be
     * resolved also yields a 500. The exception is then rethrown for the framework to handle.
     */
    public void checkServiceAvailability() throws Exception{
      try {
        String scopeName = getServiceDeveloperScopeFromDB(httpServletRequest.getServerName());
          if(AppCreatorUtil.getZohoCreatorBeanST(scopeName).checkDBAvailability()) {
            logger.log(Level.SEVERE, "SERVICE DEVELOPER SCOPE :: {0}", new Object[]{scopeName});
            httpServletResponse.setHeader("Content-Type", "text/html");
            // The body comes from the "domain.monitoring.response" property.
            httpServletResponse.getWriter().write(PropertiesUtil.ZCProperties.get("domain.monitoring.response"));
          }
          else{
            httpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          }
      }
      catch (Exception ex) {
          httpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        throw ex;
      }
    }
    
    /**
     * Runs two queries. The first reads ZC_ACCOUNT_ID from the first ZC_Account row. The second
     * finds the Creator_Zids row whose space is mapped to the given domain under that account id
     * and returns its ZID as a string.
     */
    private String getServiceDeveloperScopeFromDB(String domainName) throws Exception {
      Long zcaidSurrogateKey = null;
      Persistence pers = AppCreatorUtil.getReadPersistence("public");
      SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
      zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
      DataObject zcAccountDobj = pers.get(zcAccountQuery);
      Row row = zcAccountDobj.getFirstRow("ZC_Account");
      zcaidSurrogateKey = (Long) row.get("ZC_ACCOUNT_ID");
      SelectQuery select = new SelectQueryImpl(new Table("Creator_Zids"));
      select.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
      select.addSelectColumn(new Column("Creator_Zids", "ZID"));
      select.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));
      select.addSelectColumn(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"));
      select.addSelectColumn(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"));
      // Both the domain URL and the account id must match; the conditions are combined with and.
      select.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0).and(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0));
      // Joins Creator_Zids.CREATOR_USER_ID to ZCCustomDomain_Urls.SPACE_ID_CREATOR_USER_ID so each
      // domain row can be traced to its space's ZID.
      select.addJoin(new Join("Creator_Zids", "ZCCustomDomain_Urls", new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2));
      return pers.get(select).getFirstRow("Creator_Zids").getLong("ZID").toString();
    }
}
