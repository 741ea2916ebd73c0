/*
 * Gives a single shared entry point for checking and carrying out an org ownership transfer. Both
 * methods hand the same context straight to one shared transfer processor and pass its
 * OrgOwnerTransferException on unchanged.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.functionbean.OrgOwnerFnBean;
import com.zoho.creator.authz.processor.OrgOwnerTransferProcessor;

public class OrgOwnerFnBeanImpl implements OrgOwnerFnBean {

	/**
	 * Holds the one lazily created instance that getInstance hands out.
	 */
	private static final SingletonEncapsulate<OrgOwnerFnBean> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	/**
	 * The processor is fetched once, when the single instance is constructed.
	 */
	private final OrgOwnerTransferProcessor orgOwnerTransferProcessor = OrgOwnerTransferProcessor.getInstance();
	
	public static OrgOwnerFnBean getInstance() {
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgOwnerFnBeanImpl::new);
	}
	
	@Override
	public void validateOrg(OrgOwnerTransferContext orgOwnerTransferContext) throws OrgOwnerTransferException {
		orgOwnerTransferProcessor.validate(orgOwnerTransferContext);
	}
	
	@Override
	public void transferOrgOwnership(OrgOwnerTransferContext orgOwnerTransferContext)
			throws OrgOwnerTransferException {
		orgOwnerTransferProcessor.process(orgOwnerTransferContext);
	}

}
