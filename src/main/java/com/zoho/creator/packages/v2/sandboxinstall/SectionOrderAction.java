/*
 * Chain filter step that passes control straight on: execute returns false to continue the chain,
 * and postprocess returns false to leave exceptions unhandled.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class SectionOrderAction implements Filter
{
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

	@Override
	public boolean execute(Context sandboxInstallerContext) throws Exception {
		return false;
	}
	
	
	  public boolean postprocess (Context sandboxInstallerContext, java.lang.Exception exception)
	  {
	      					      					      
	      return false;
	  }

}
