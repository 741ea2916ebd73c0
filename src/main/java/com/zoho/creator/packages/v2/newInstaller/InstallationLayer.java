/*
 * Base for the install layers: a chain of sub-commands that is itself a Filter. postprocess
 * returns false, so exceptions thrown by a layer's sub-commands are not treated as handled and the
 * chain rethrows them.
 */
package com.zoho.creator.packages.v2.newInstaller;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public  abstract class InstallationLayer extends ChainBase implements Filter {

@Override
public boolean postprocess(Context context, Exception exception) {
     return false;
}
	
}
