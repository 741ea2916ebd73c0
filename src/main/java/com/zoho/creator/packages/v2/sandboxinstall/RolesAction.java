/*
 * Commons Chain filter whose execute returns false immediately, so the chain continues with
 * nothing changed.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class RolesAction implements Filter
{
		private static Logger logger = Logger.getLogger(RolesAction.class.getName());
		
		@Override
		public boolean execute(Context sandboxInstallerContext) throws Exception
		{
			return false;
		}

		/**
		 * False means any exception from the chain is not handled by this filter.
		 */
		public boolean postprocess(Context context, Exception exception)
		{
			return false;
		}

}
