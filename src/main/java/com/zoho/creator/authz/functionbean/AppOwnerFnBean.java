package com.zoho.creator.authz.functionbean;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.context.AppOwnerTransferContext;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.functionbean.FunctionBean;

/**
 * FunctionBean interface responsible for handling actions related to transferring ownership of an application.
 * <p>
 * This interface defines methods for validating and transferring application ownership.
 */
public interface AppOwnerFnBean extends Singleton, FunctionBean {

    /**
     * Validates if the specified user has the required permission to transfer ownership of the app.
     * <p>
     * This method checks whether the user provided in the {@link AppOwnerTransferContext} is eligible to perform the app ownership transfer.
     *
     * @param context the context containing app owner transfer details
     * @throws AppOwnerTransferException if there are validation errors related to the app owner transfer.
     */
    void validateAppOwner(AppOwnerTransferContext context) throws AppOwnerTransferException;

    /**
     * Transfers ownership of the application from the current owner to the new owner.
     * <p>
     * This method performs the actual transfer of ownership based on the details provided in the {@link AppOwnerTransferContext}.
     *
     * @param context the context containing app owner transfer details
     * @throws AppOwnerTransferException if there are errors during the ownership transfer process
     */
    void transferAppOwnership(AppOwnerTransferContext context) throws AppOwnerTransferException;
}
