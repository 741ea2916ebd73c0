/*
 * Writes account-deletion audit entries through java.util.logging, tagging ordinary entries and
 * failures with separate prefixes; every overload funnels into one of two level-taking methods,
 * defaulting to SEVERE.
 */
package com.zoho.creator.authz.accountdeletion.internal.logger;

import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

import java.util.logging.Level;

public class AccountDeletionAuditLoggerImpl implements AccountDeletionAuditLogger {

    private static final String PRE_LOGGER_MESSAGE = "[ACCOUNT_DELETION_AUDIT] : ";
    private static final String PRE_LOGGER_FAILURE_MESSAGE = "[ACCOUNT_DELETION_AUDIT_FAILURE] : ";

    /**
     * Builds a new instance on every call instead of reusing one.
     */
    public static AccountDeletionAuditLogger getInstance() {
        return new AccountDeletionAuditLoggerImpl();
    }

    private AccountDeletionAuditLoggerImpl() {
        // prevent instantiation
    }

    @Override
    public void log(String logMessage) {
        log(Level.SEVERE, logMessage, null);
    }

    @Override
    public void log(String logMessage, Object[] paramList) {
        log(Level.SEVERE, logMessage, paramList);
    }

    @Override
    public void log(Level level, String logMessage) {
        log(level, logMessage, null);
    }

    @Override
    public void log(Level level, String logMessage, Object[] paramList) {
        // Placeholders such as {0} in the message are filled from paramList; the shorter overloads
        // pass null, so their text is logged unformatted.
        LOGGER.log(level, PRE_LOGGER_MESSAGE + logMessage, paramList);
    }

    @Override
    public void logFailure(String logMessage, Throwable thrown) {
        logFailure(Level.SEVERE, logMessage, thrown);
    }

    @Override
    public void logFailure(Level level, String logMessage, Throwable thrown) {
        // Passing the throwable attaches its stack trace to the failure-tagged entry.
        LOGGER.log(level, PRE_LOGGER_FAILURE_MESSAGE + logMessage, thrown);
    }
}
