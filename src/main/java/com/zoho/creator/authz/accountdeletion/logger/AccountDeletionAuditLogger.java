/*
 * Defines the audit logging contract for account deletion: callers get the shared implementation
 * from getInstance, then log plain or parameterized messages, or failures with a throwable, at a
 * default or explicit Level.
 */
package com.zoho.creator.authz.accountdeletion.logger;

import com.zoho.creator.authz.accountdeletion.internal.logger.AccountDeletionAuditLoggerImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface AccountDeletionAuditLogger {
	
	Logger LOGGER = Logger.getLogger(AccountDeletionAuditLogger.class.getName());
	
	/**
	 * Delegates to the implementation's own getInstance, so callers depend only on this interface.
	 */
	public static AccountDeletionAuditLogger getInstance () {
		return AccountDeletionAuditLoggerImpl.getInstance();
	}
	
	public void log(String message) ;
	
	public void log(String message, Object... params) ;
	
	public void log(Level level, String message);
	
	public void log(Level level, String message, Object[] params) ;
	
	public void logFailure(String message, Throwable throwable) ;
	
	public void logFailure(Level level, String message, Throwable throwable) ;
}
