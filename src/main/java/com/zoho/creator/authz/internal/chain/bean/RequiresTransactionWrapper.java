/*
 * Resolves a RequiresTransactionWrapperBean by BeanUtil lookup, either by name alone or by name
 * plus a class name. Its execute runs the given command on the given context and returns that
 * command's result.
 */
package com.zoho.creator.authz.internal.chain.bean;

import com.adventnet.mfw.bean.BeanUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RequiresTransactionWrapper implements RequiresTransactionWrapperBean {
    public static RequiresTransactionWrapperBean getInstance() throws Exception {
        return (RequiresTransactionWrapperBean) BeanUtil.lookup("RequiresTransactionWrapper");
    }

    public static RequiresTransactionWrapperBean getInstance(String className) throws Exception {
        return (RequiresTransactionWrapperBean) BeanUtil.lookup("RequiresTransactionWrapper", className);
    }

    @Override
    public boolean execute(Command command, Context context) throws Exception {
        // The command's return value passes through unchanged, so a chain stop signal is kept.
        return command.execute(context);
    }
}
