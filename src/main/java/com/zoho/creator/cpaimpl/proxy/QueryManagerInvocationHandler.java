/*
 * Forwards every call made on a QueryManager proxy reflectively to one QueryManagerImpl. On
 * failure it logs the params, method name, formatted arguments, elapsed time and the underlying
 * exception, then rethrows that underlying exception.
 */
package com.zoho.creator.cpaimpl.proxy;

import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryManagerInvocationHandler implements InvocationHandler {

	public static final Logger LOGGER = Logger.getLogger(QueryManager.class.getName());

	private final QueryManagerImpl manager;

	public QueryManagerInvocationHandler(QueryManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		long start = System.nanoTime();
		try {
			return method.invoke(manager, args);
		} catch (Exception ex) {
			// Time is measured only on failure; for example, 2500000 ns elapsed is logged as 2.5
			// ms.
			long elapsed = System.nanoTime() - start;
			LOGGER.log(Level.SEVERE, "\nQueryParams : {0}, \nMethod : {1}, \nArguments : {2}, \nElapsed : {3} ms, \nException : {4}", new Object[]{manager.getQueryParams(), method.getName(), CPAImplUtil.getFormattedArguments(method, args), elapsed / 1000000.00, CPAImplUtil.getFormattedException(ex.getCause())});
			// Rethrowing the cause lets callers see the implementation's own exception instead of
			// the reflective wrapper.
			throw ex.getCause();
		}
	}
}
