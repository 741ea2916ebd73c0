/*
 * Exposes one shared instance, created on demand as AppOwnerTransferProcessImpl through
 * SingletonEncapsulate. Callers use it through two abstract steps, validate and process, and both
 * take the same AppOwnerTransferContext.
 */
package com.zoho.creator.authz.processor;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.context.AppOwnerTransferContext;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.authz.internal.processor.AppOwnerTransferProcessImpl;

public abstract class AppOwnerTransferProcessor implements Singleton {

	private static final SingletonEncapsulate<AppOwnerTransferProcessor> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static AppOwnerTransferProcessor getInstance() {
		// The constructor reference is passed unevaluated, so the implementation is built only
		// when SingletonEncapsulate invokes it.
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(AppOwnerTransferProcessImpl::new);
	}

	public abstract void validate(AppOwnerTransferContext appOwnerTransferContext) throws AppOwnerTransferException;

	public abstract void process(AppOwnerTransferContext appOwnerTransferContext) throws AppOwnerTransferException;

}
