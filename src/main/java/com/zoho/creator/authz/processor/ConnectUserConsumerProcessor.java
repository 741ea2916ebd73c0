/*
 * Abstract base with one no-argument consume step that may throw ZQUserConsumerException.
 */
package com.zoho.creator.authz.processor;

import com.zoho.creator.authz.exception.ZQUserConsumerException;

public abstract class ConnectUserConsumerProcessor {

	public abstract void consumeUser() throws ZQUserConsumerException;

}
