/*
 * Each loader resolves a fixed implementation class name at runtime, invokes its no-argument
 * getInstance with a null receiver and casts the result to the audit interface. Any exception
 * (class absent, method missing, invocation error or wrong type) is logged as severe and rethrown
 * unchecked. The manager's cache then stays null, so a later call tries again.
 */
package com.zoho.creator.framework.manager;

import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

// Loads the record audit implementations by reflection through their static getInstance() method.
public class RecordAuditLoader {
	private static final Logger LOGGER = Logger.getLogger(RecordAuditLoader.class.getName());

	static RecordAuditApi loadCloudInstance() {
		try {
			Class<?> recordAuditApiImplClass = Class.forName("com.adventnet.appcreator.recordaudit.StaticSizeRecordAudit");
			Method getInstanceMethod = recordAuditApiImplClass.getDeclaredMethod("getInstance");
			// The null target works only while getInstance is static; an instance method would
			// throw here and land in the catch.
			return (RecordAuditApi) getInstanceMethod.invoke(null);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during initialization of RecordAuditV4 ", e);
			// Wrapping in RuntimeException keeps checked exceptions out of the signature and
			// preserves the cause for the caller.
			throw new RuntimeException("Failure during initialization of RecordAuditV4 ", e);
		}
	}

	static RecordAuditApi loadC4CloudInstance() {
		try {
			Class<?> recordAuditApiImplClass = Class.forName("com.adventnet.appcreator.recordaudit.StaticTimeRecordAudit");
			Method getInstanceMethod = recordAuditApiImplClass.getDeclaredMethod("getInstance");
			return (RecordAuditApi) getInstanceMethod.invoke(null);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during initialization of RecordAuditV2 ", e);
			throw new RuntimeException("Failure during initialization of RecordAuditV2", e);
		}
	}

	static RecordAuditApi loadOPInstance() {
		try {
			Class<?> recordAuditApiImplClass = Class.forName("com.adventnet.appcreator.recordaudit.RecordAuditApiImpl");
			Method getInstanceMethod = recordAuditApiImplClass.getDeclaredMethod("getInstance");
			return (RecordAuditApi) getInstanceMethod.invoke(null);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during initialization of RecordAuditV4 ", e);
			throw new RuntimeException("Failure during initialization of RecordAuditV4 ", e);
		}
	}
}
