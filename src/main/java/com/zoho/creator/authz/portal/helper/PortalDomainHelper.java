/*
 * Picks the rule set for portal domains. Old-type portals keep no domain value, while
 * unique-subdomain portals use a subdomain followed by a fixed suffix. The static factories choose
 * the subclass and build a fresh instance on every call. The shared methods read a custom domain's
 * name by id and resolve a domain string to its Creator domain id within the current account.
 */
package com.zoho.creator.authz.portal.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public abstract class PortalDomainHelper 
{
    protected PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();

    /**
     * Decides only from the account-wide unique-subdomain setting, without looking at any portal.
     */
    public static PortalDomainHelper getInstance()
    {
        if(!ClientPortalUtil.isUniqueSubdomainEnabled())
        {
            return new PortalDomainHelperForOldType();
        }
        
        return new PortalDomainHelperForUniqueType();
    }
    
    /**
     * An existing portal decides by its own stored domain, where null means old type, so the
     * portal's value overrides the account-wide setting; without a portal the setting decides.
     */
    public static PortalDomainHelper getInstance(PortalContext portalContext)
    {
        boolean oldTypePortal;
        if(portalContext.getPortal() != null)
        {
            oldTypePortal = portalContext.getPortal().getDomain()==null;
        }
        else
        {
            oldTypePortal = !ClientPortalUtil.isUniqueSubdomainEnabled();
        }
        
        return getInstance(oldTypePortal);
    }
    
    public static PortalDomainHelper getInstance(boolean oldTypePortal)
    {
        if(oldTypePortal)
        {
            return new PortalDomainHelperForOldType();
        }
        
        return new PortalDomainHelperForUniqueType();
    }

    public abstract String getDomainValueInPortalRow(PortalContext portalContext);

    public abstract boolean checkIfSubDomainIsAvailable(String subDomain) throws ZCLSQLException, DataAccessException;
    
    public abstract String getAvailableSubDomain(Long spaceId) throws Exception;
    
    /**
     * Reads the My_Domains row for the given id and returns its DOMAIN_NAME.
     */
    public String getMyDomain(Long myDomainId) throws DataAccessException
    {
        DataObject myDomainsDobj = ZohoCreatorUtil.getPersistence().get("My_Domains",ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
        Row domainRow = myDomainsDobj.getRow("My_Domains");
        String domainName = domainRow.getString("DOMAIN_NAME");
        return domainName;
    }
    
    public Long getCreatorDomainId(String domain) throws DataAccessException 
    {
        // A null domain fails at once with Guava's IllegalArgumentException, before endsWith below
        // could throw a NullPointerException.
        Preconditions.checkArgument(domain!=null, "Domain cannot be null");
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
        selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
        
        // A host ending in the unique-subdomain suffix is resolved through the in-house table by
        // its extracted subdomain, and any other host by full name in the custom-domain table.
        // Both branches also restrict rows to the current account's ZC account id.
        if(domain.endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN))
        {
            String subDomain = ClientPortalUtil.getSubDomainFromServerName(domain);
            selectQuery.addJoin(new Join("Creator_Domain", "Creator_Inhouse_Domain",  new String[]{"DOMAIN_ID"},new String[]{"DOMAIN_ID"}, 2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Inhouse_Domain", "SUBDOMAIN"), subDomain, 0).and(ZCCriteria.get(new Column("Creator_Inhouse_Domain", "ZC_ACCOUNT_ID"), publicBean.getZCAccountID(), 0)));
        }
        else
        {
            selectQuery.addJoin(new Join("Creator_Domain", "Creator_Custom_Domain",  new String[]{"DOMAIN_ID"},new String[]{"DOMAIN_ID"}, 2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Custom_Domain", "DOMAIN_NAME"), domain, 0).and(ZCCriteria.get(new Column("Creator_Custom_Domain", "ZC_ACCOUNT_ID"), publicBean.getZCAccountID(), 0)));
        }
        
        // Reads through the public read persistence, unlike getMyDomain, which uses
        // ZohoCreatorUtil's persistence.
        DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        
        if(dobj.containsTable("Creator_Domain"))
        {
            return dobj.getRow("Creator_Domain").getLong("DOMAIN_ID");
        }
        
        // Null when no matching domain exists for this account.
        return null;
    }
}
