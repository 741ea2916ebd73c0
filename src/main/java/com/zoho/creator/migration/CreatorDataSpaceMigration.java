/*
 * Adapts the data-space hook of CreatorDataMigration so subclasses implement only
 * execute(scopeId), which runs for forward migrations only; final keeps subclasses from overriding
 * the hook.
 */
package com.zoho.creator.migration;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CreatorDataSpaceMigration extends CreatorDataMigration {

    private static final Logger LOGGER = Logger.getLogger( CreatorDataSpaceMigration.class.getName() );

    public abstract void execute( String scopeId ) throws Exception;

    @Override
    public final void executeForDataSpace( String scopeId, long oldVersion, boolean isReverting ) {
        if( ! isReverting ) {
            try {
                execute(scopeId);
            } catch( Exception e ) {
                // Failures are logged with the scope id and not rethrown, so the call returns
                // normally.
                LOGGER.log( Level.SEVERE, String.format( "DATA MIGRATION FAILED for scope id : %s", scopeId ), e );
            }
        }
    }

}
