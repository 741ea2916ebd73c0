/*
 * Implements the domain rules for old-type portals, where subdomain availability is checked per
 * space and the portal row gets no domain value.
 */
package com.zoho.creator.authz.portal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.edit.util.ClientPortalUtil;

public class PortalDomainHelperForOldType extends PortalDomainHelper
{
    @Override
    public String getDomainValueInPortalRow(PortalContext portalContext)
    {
        // A null domain is what getInstance(PortalContext) treats as an old-type portal.
        return null;
    }

    @Override
    public boolean checkIfSubDomainIsAvailable(String subDomain) throws ZCLSQLException, DataAccessException
    {
        // Checks against the current space id from AppCreatorUtil, not a caller-supplied one.
        return !ClientPortalUtil.checkIfPortalSubDomainIsTaken(subDomain, AppCreatorUtil.getZohoSpaceId().toString());
    }

    @Override
    public String getAvailableSubDomain(Long spaceId) throws Exception
    {
        String scopeName = SpaceUtil.getScreenNameFromZid(spaceId);
        scopeName = scopeName.replaceAll("[^a-zA-Z0-9]", "");

        int count = 1;
        String name = scopeName;
        // Example: screen name "my-shop" becomes "myshop"; if that is taken, "myshop1" is tried,
        // then "myshop2", until one is free in that space.
        while (Boolean.TRUE && ClientPortalUtil.checkIfPortalSubDomainIsTaken(name, spaceId.toString()))
        {
            name = scopeName + count;
            count++;
        }

        return name;
    }
}
