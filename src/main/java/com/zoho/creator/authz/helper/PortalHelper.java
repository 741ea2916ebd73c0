/*
 * Declares portal lookups. The user data object, registry id and application id are looked up by a
 * portal's zaaid, while status and domain are looked up by application id. It also checks whether
 * a portal domain is already taken.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.metaobject.MetaException;

public interface PortalHelper {
    public DataObject getPortalUserDataObject(long zaaid) throws DataAccessException;

    public Long getRegistryIdFromZaaid(Long zaaid) throws ZCLSQLException;

    public Long getApplicationIdFromZaaid(Long zaaid) throws ZCLSQLException;

    public boolean checkIfZAIDAssociatedPortalAlreadyExists(String portalDomain) throws ZCLSQLException, IAMException;

    /**
     * Status and domain lookups can raise PortalException in addition to metadata and persistence
     * errors.
     */
    public PortalConstants.STATUS getPortalStatus(Long applicationId) throws MetaException, DataAccessException, PortalException;

    public String getPortalDomain(Long applicationId) throws MetaException, DataAccessException, PortalException;
}
