/*
 * Implements the domain rules for unique-subdomain portals, where a portal's domain is its
 * subdomain plus a fixed suffix and availability is checked on that full host name. Suggested
 * subdomains come from the space's screen name and are numbered when the account already uses that
 * name.
 */
package com.zoho.creator.authz.portal.helper;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class PortalDomainHelperForUniqueType extends PortalDomainHelper
{
    @Override
    public String getDomainValueInPortalRow(PortalContext portalContext)
    {
        // The stored value is the full host name, which getCreatorDomainId recognises by this same
        // suffix.
        return portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
    }
    
    @Override
    public boolean checkIfSubDomainIsAvailable(String subDomain)
    {
        return ClientPortalUtil.isDomainAvailable(subDomain + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN);
    }
    
    @Override
    public String getAvailableSubDomain(Long spaceId) throws Exception
    {
        String scopeName = SpaceUtil.getScreenNameFromZid(spaceId);
        // Same stripping as the old type, so "my-shop" becomes "myshop".
        scopeName=scopeName.replaceAll("[^a-zA-Z0-9]", "");
        String subdomainName = scopeName;
        Long zcaidSurrogateKey = publicBean.getZCAccountID();
        SelectQuery query = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
        query.addSelectColumn(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"));
        query.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));

        Criteria cc = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);
        cc = cc.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), scopeName, 10));
        // Loads the account's custom-domain URLs, filtered by the stripped name and a rebranded
        // portal-domain pattern, in one query. The numbering loop below then tests candidates in
        // memory without further queries.
        cc = cc.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), BusinessUtil.getRebrandValForKey("portaldomainpattern"), 11));
        
        query.setCriteria(cc);

        DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
        // When nothing matched, the stripped name is returned unchanged without being tested.
        if (!dataobject.isEmpty())
        {
            int count = 1;
            // Try numbered suffixes until a subdomain not already taken is found
            while (true)
            {
                Criteria cri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), subdomainName + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN, 0);
                // Example: if the rows hold "myshop" and "myshop1" with the suffix, the loop tries
                // myshop, then myshop1, then returns myshop2.
                Row row = dataobject.getRow("ZCCustomDomain_Urls", cri);
                if (row == null)
                {
                    break;
                }
                subdomainName = scopeName + count;
                count++;
            }
        }

        // Returns the bare subdomain, without the suffix that the availability check and the
        // portal row value append.
        return subdomainName;
    }
}
