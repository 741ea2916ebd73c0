/*
 * Exposes one shared instance, built on demand as OrgOwnerTransferProcessorImpl; subclasses
 * implement validate and process on an OrgOwnerTransferContext. Each instance captures five
 * collaborators at construction through their getInstance methods, and these stay fixed for the
 * life of the singleton for subclass code to use.
 */
package com.zoho.creator.authz.processor;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.OrgOwnerTransferProcessorImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.validator.org.OrgValidator;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.validator.org.user.PublicUserValidator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public abstract class OrgOwnerTransferProcessor implements Singleton {

	private static final SingletonEncapsulate<OrgOwnerTransferProcessor> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static OrgOwnerTransferProcessor getInstance() {
		// The constructor reference defers building the implementation until SingletonEncapsulate
		// invokes it.
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgOwnerTransferProcessorImpl::new);
	}

	public abstract void validate(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException;

	public abstract void process(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException;

	/**
	 * These field initializers run during the superclass part of construction, before any subclass
	 * field or constructor body, so the collaborators are already set when subclass code runs.
	 */
	protected final OrgValidator orgValidator = OrgValidator.getInstance();

	/**
	 * Obtained through the implementation classes OrgUserValidatorImpl and UserHelperImpl, while
	 * orgValidator and publicUserValidator come from their own types' getInstance.
	 */
	protected final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();

	protected final PublicUserValidator publicUserValidator = PublicUserValidator.getInstance();

	protected final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

	protected final UserHelper userHelper = UserHelperImpl.getInstance();

}
