/*
 * Singleton that reads account-level ids through the meta manager and passes the
 * domain-restriction feature check to AuthUtil, turning any exception from that check into a
 * UserException.
 */
package com.zoho.creator.authz.internal.helper;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class AccountHelperImpl implements AccountHelper {

    private static final AccountHelper INSTANCE = new AccountHelperImpl();

    private AccountHelperImpl() {

    }

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public Long getAccountId() {
        // Reads the id from the account entity the meta manager returns. Unlike the feature check
        // below, nothing here is wrapped.
        return MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
    }

    @Override
    public Long getOrgUserRegistryId() {
        return MetaManagerBeanImpl.getInstance().getAccount().getOrgUserRegistryEntity().getRegistryId();
    }

    @Override
    public boolean isDomainRestrictionFeatureAllowed() throws UserException {
        try {
            // Any exception, checked or runtime, is wrapped, so callers only handle UserException.
            return AuthUtil.isDomainRestrictionFeatureAllowedForAccount();
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }
}
