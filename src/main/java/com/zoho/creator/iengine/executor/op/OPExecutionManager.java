/*
 * Maps a protocol name to an execution manager whose implementation is loaded by class name
 * through reflection at runtime. hasOPExecutor answers for the same set of protocol names without
 * loading anything.
 */
package com.zoho.creator.iengine.executor.op;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.Executor;

import java.lang.reflect.InvocationTargetException;

public interface OPExecutionManager {

	static OPExecutionManager getExecutor(String protocol) throws Exception{
		try {
			// Switching on a String throws NullPointerException if protocol is null.
			switch (protocol) {
			case "jdbc":
					return (OPExecutionManager) Class.forName("com.zoho.creator.protocols.JDBCExecutor").getConstructor().newInstance();
			default:
					return null;
			}
		}
		catch (InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if (cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw(resourceException);
			}
			throw (ite);
		}
	}
	
	/**
	 * Must list the same cases as getExecutor, or a true answer here can still lead to a null
	 * manager.
	 */
	static boolean hasOPExecutor(String protocol) {
		switch (protocol) {
		case "jdbc":
			return true;
		default:
			return false;
		}
	}
	
	IntegResponseInfo executeApi(Executor executor) throws Exception;
}
