/*
 * Picks the org-level and app-level user function bean implementations from the creator org type
 * of the current Zoho space. Both methods read the space id, fetch its CreatorOrg through the
 * public user helper, and switch on its type. Standalone and Zoho One bundle orgs get core
 * implementations keyed by the space id or the application id, while creator bundle orgs get
 * bundle implementations keyed by the bundle org id. Any failure, including an unknown type,
 * reaches the caller as a UserException.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.UserFnBeanAssist;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.zohoone.ZohoOneUtil;

public class UserFnBeanAssistImpl implements UserFnBeanAssist, Singleton {

    /**
     * Holds the single instance, which initializeIfNotAndGet creates with the constructor on first
     * use.
     */
    private static final SingletonEncapsulate<UserFnBeanAssistImpl> INSTANCE = SingletonEncapsulate.newInstance();

    /**
     * The helpers are fetched once when the singleton is built and reused on every call.
     */
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    public static UserFnBeanAssist getInstance() {
        return INSTANCE.initializeIfNotAndGet(UserFnBeanAssistImpl::new);
    }

    @Override
    public OrgUserFnBean getOrgUserFnBean() throws UserException {
        try {
            Long spaceId = metaManagerBean.getZohoSpaceId();
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
            // A null org type fails the switch with a NullPointerException, which the catch below
            // wraps like any other error.
            switch (creatorOrg.getCreatorOrgType()) {
                case STANDALONE:
                case ZOHOONE_BUNDLE:
                    return new CoreOrgUserFnBeanImpl(spaceId);
                case CREATOR_BUNDLE:
                    // Zoho One requests are served by the core implementation even for bundled orgs
                    if (ZohoOneUtil.isZohoOneRequest(SecurityUtil.getCurrentRequest())) {
                        return new CoreOrgUserFnBeanImpl(spaceId);
                    }
                    return new BundleOrgUserFnBeanImpl(creatorOrg.getBundleOrgId());
                default:
                    // The catch below also turns this into a UserException, so callers never see
                    // the IllegalArgumentException directly.
                    throw new IllegalArgumentException("Invalid Creator Org Type: " + creatorOrg.getCreatorOrgType());
            }
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new UserException(e);
        }
    }

    @Override
    public AppUserFnBean getAppUserFnBean(Long applicationId) throws UserException {
        try {
            Long spaceId = metaManagerBean.getZohoSpaceId();
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
            switch (creatorOrg.getCreatorOrgType()) {
                case STANDALONE:
                case ZOHOONE_BUNDLE:
                    return new CoreAppUserFnBeanImpl(applicationId);
                // Unlike the org-level lookup, there is no Zoho One request check here, so a
                // creator bundle org always gets the bundle app bean.
                case CREATOR_BUNDLE:
                    return new BundleAppUserFnBeanImpl(creatorOrg.getBundleOrgId(), applicationId);
                default:
                    throw new IllegalArgumentException("Invalid Creator Org Type: " + creatorOrg.getCreatorOrgType());
            }
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }
}
