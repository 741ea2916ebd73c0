/*
 * Refuses to share an application with its own owner. It reads the user id from the
 * AppUserContext, looks up the app's owner through the meta manager, and throws when the two ids
 * match. Otherwise it returns false, so the chain proceeds.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RestrictAppOwnerUpdateForSingleUser implements Command{

    private final Long applicationId;
    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    public RestrictAppOwnerUpdateForSingleUser(Long applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The chain must pass an AppUserContext here, or the cast fails.
        AppUserContext appUserContext = (AppUserContext) context;
        Long userId = appUserContext.getUserId();
        // Resolves the application resource to get its owner entity. The app must exist for this
        // lookup chain to return a resource.
        ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
        Long appOwnerId = zcAppResource.getApplicationOwnerEntity().getUserId();
        // Compares as Long values, not references. A null user id from the context compares
        // unequal, so it passes this check.
        if (appOwnerId.equals(userId)){
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("User Id", userId);
            errorInfo.put("Application Id", applicationId);
            throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER, "The app cannot be shared to app owner again.", errorInfo);
        }
        return false;
    }
}
