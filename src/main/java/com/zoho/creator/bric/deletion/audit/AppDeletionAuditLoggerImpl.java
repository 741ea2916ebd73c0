package com.zoho.creator.bric.deletion.audit;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation of AppDeletionAuditLogger which writes each audit record
 * to the server log using the record's string form.
 */
public class AppDeletionAuditLoggerImpl implements AppDeletionAuditLogger {

    private static final Logger LOGGER = Logger.getLogger(AppDeletionAuditLoggerImpl.class.getName());

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final AppDeletionAuditLoggerImpl INSTANCE = new AppDeletionAuditLoggerImpl();

    private AppDeletionAuditLoggerImpl() {
    }

    public static AppDeletionAuditLoggerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(AppDeletionAuditRecord record) {
        // The {0} placeholder is filled with the record's toString() output when the message is
        // formatted.
        LOGGER.log(Level.SEVERE,"[AppDeletionAudit] {0}", record);
    }

}
