/*
 * A lazily created singleton that implements AppOwnerFnBean by passing each call straight to
 * AppOwnerTransferProcessor. validateAppOwner maps to validate and transferAppOwnership maps to
 * process, with the same context and the same exceptions.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.context.AppOwnerTransferContext;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.authz.functionbean.AppOwnerFnBean;
import com.zoho.creator.authz.processor.AppOwnerTransferProcessor;

public class AppOwnerFnBeanImpl implements AppOwnerFnBean {
	
	private static final SingletonEncapsulate<AppOwnerFnBean> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	public static AppOwnerFnBean getInstance() {
		// The first call builds the instance through initializeIfNotAndGet, and later calls return
		// that same instance.
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(AppOwnerFnBeanImpl::new);
	}
	
	/**
	 * The processor is fetched once, when the singleton is built.
	 */
	private final AppOwnerTransferProcessor appOwnerTransferProcessor = AppOwnerTransferProcessor.getInstance();
	
	@Override
	public void validateAppOwner(AppOwnerTransferContext appOwnerTransferContext) throws AppOwnerTransferException {
		appOwnerTransferProcessor.validate(appOwnerTransferContext);
	}
	
	@Override
	public void transferAppOwnership(AppOwnerTransferContext appOwnerTransferContext) throws AppOwnerTransferException {
		appOwnerTransferProcessor.process(appOwnerTransferContext);
	}
	
}
