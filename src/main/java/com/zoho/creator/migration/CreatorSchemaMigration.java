/*
 * Adapts the schema hook of CreatorDataMigration so subclasses implement only execute(clusterIp,
 * schemaName), which runs for forward migrations only.
 */
package com.zoho.creator.migration;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CreatorSchemaMigration extends CreatorDataMigration {

    private static final Logger LOGGER = Logger.getLogger( CreatorSchemaMigration.class.getName() );

    public abstract void execute(String clusterIp, String schemaName) throws Exception;

    @Override
    public final void executeForSchema( String clusterIp, String schemaName, long oldVersion, boolean isReverting ) {
        if( ! isReverting ) {
            try {
                execute( clusterIp, schemaName );
            } catch( Exception e ) {
                // Failures are logged at SEVERE with schema and cluster ip and not rethrown, so
                // the call returns normally; a revert call does nothing.
                LOGGER.log( Level.SEVERE, String.format( "DATA MIGRATION FAILED for schema : %s in cluster ip : %s", schemaName, clusterIp ), e );
            }
        }
    }
}
