/*
 * Chooses the user function bean for the current space from its Creator org. Standalone orgs get
 * the core implementations; other orgs get the bundle ones, built with the org's bundle id. The
 * class itself is a lazily created singleton, but each call looks up the space and org again and
 * returns a new bean, so nothing about the org is cached here.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.UserFnBeanAssist;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.logging.Logger;

public class UserFnBeanAssistImpl implements UserFnBeanAssist, Singleton {

    private static final SingletonEncapsulate<UserFnBeanAssistImpl> INSTANCE = SingletonEncapsulate.newInstance();

    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    private static final Logger LOGGER = Logger.getLogger(UserFnBeanAssistImpl.class.getName());

    public static UserFnBeanAssist getInstance() {
		// Created on the first call through SingletonEncapsulate and reused afterwards.
		return INSTANCE.initializeIfNotAndGet(UserFnBeanAssistImpl::new);
	}

    @Override
    public OrgUserFnBean getOrgUserFnBean() throws UserException {
        try {
            Long spaceId = metaManagerBean.getZohoSpaceId();
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
            // Standalone orgs always get the core bean. A non-standalone org also gets it when
            // ZohoOneUtil flags the current request, and gets the bundle bean only otherwise.
            if(creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE) {
                return new CoreOrgUserFnBeanImpl(spaceId);
            } else if(ZohoOneUtil.isZohoOneRequest(SecurityUtil.getCurrentRequest())) {
                return new CoreOrgUserFnBeanImpl(spaceId);
            } else {
                return new BundleOrgUserFnBeanImpl(creatorOrg.getBundleOrgId());
            }
        } catch (Exception e) {
            // Any failure in the lookup, including one from the request check, reaches the caller
            // as UserException.
            throw new UserException(e);
        }
    }

    @Override
    public AppUserFnBean getAppUserFnBean(Long applicationId) throws UserException {
        try {
            Long spaceId = metaManagerBean.getZohoSpaceId();
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
            // Unlike getOrgUserFnBean, this choice rests on the org type alone, with no request
            // check.
            if(creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE) {
                return new CoreAppUserFnBeanImpl(applicationId);
            } else {
                return new BundleAppUserFnBeanImpl(creatorOrg.getBundleOrgId(), applicationId);
            }
        } catch (Exception ex) {
            throw new UserException(ex);
        }
    }
}
