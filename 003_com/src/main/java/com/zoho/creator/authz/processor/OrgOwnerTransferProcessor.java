/*
 * Declares the two stages of an org owner transfer, validate and process. Both work from one
 * OrgOwnerTransferContext and report failure as OrgOwnerTransferException. getInstance lazily
 * creates a single OrgOwnerTransferProcessorImpl and returns that same instance on every later
 * call.
 */
package com.zoho.creator.authz.processor;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.internal.processor.OrgOwnerTransferProcessorImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.validator.org.OrgValidator;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.validator.org.user.PublicUserValidator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public abstract class OrgOwnerTransferProcessor implements Singleton {

    private static final SingletonEncapsulate<OrgOwnerTransferProcessor> SINGLETON_ENCAPSULATE = SingletonEncapsulate
        .newInstance();

    public static OrgOwnerTransferProcessor getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgOwnerTransferProcessorImpl::new);
    }

    public abstract void validate(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException;

    public abstract void process(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException;

    /**
     * Although declared after the abstract methods, these fields are set while the implementation
     * is being constructed, before getInstance can return it. They give the subclass its org, org
     * user and public user validators and the public user meta lookup.
     */
    protected final OrgValidator orgValidator = OrgValidator.getInstance();
    protected final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
    protected final PublicUserValidator publicUserValidator = PublicUserValidator.getInstance();
    protected final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl
        .getInstance();
}
