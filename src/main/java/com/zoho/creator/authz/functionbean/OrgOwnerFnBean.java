package com.zoho.creator.authz.functionbean;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.functionbean.FunctionBean;

/**
 * Function bean interface for the organization ownership transfer functions.
 */
public interface OrgOwnerFnBean extends Singleton, FunctionBean {
    /**
     * Validates whether the organization ownership transfer can be initiated for the given context.
     *
     * @param orgOwnerTransferContext the ownership transfer context
     */
    void validateOrg(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException;

    /**
     * Transfers the organization ownership to the proposed owner for the given context.
     *
     * @param orgOwnerTransferContext the ownership transfer context
     */
    void transferOrgOwnership(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException;
}
