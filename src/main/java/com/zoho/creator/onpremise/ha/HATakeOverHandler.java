/*
 * Takeover hook that raises a static flag and logs when this node takes over, leaving other code
 * to read isStandbyTakeOver; initialize needs no setup.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAException;
import com.zoho.mickey.ha.TakeOverHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HATakeOverHandler implements TakeOverHandler{
	static final Logger LOGGER = Logger.getLogger(HATakeOverHandler.class.getName());
	public static boolean isStandbyTakeOver=false;
	@Override
	public void initialize(HAConfig conf) {

	}

	@Override
	public void onTakeover() throws HAException {
		isStandbyTakeOver=true;
		LOGGER.log(Level.INFO, "[HA] slave takeover");
	}

}
