/*
 * Declares one method that runs a chain Command against a Context on the caller's behalf.
 */
package com.zoho.creator.authz.internal.chain.bean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public interface RequiresTransactionWrapperBean {
    boolean execute(Command command, Context context) throws Exception;
}
