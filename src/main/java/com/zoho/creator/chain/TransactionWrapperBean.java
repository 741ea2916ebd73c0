/*
 * Contract for running a chain command against a context and returning its boolean result.
 */
package com.zoho.creator.chain;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public interface TransactionWrapperBean {
  public boolean execute(Command command,Context context) throws Exception;
}
