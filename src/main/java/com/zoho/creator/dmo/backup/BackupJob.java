/*
 * Marker interface with no methods, implemented by the one-time and calendar backup job classes.
 */
package com.zoho.creator.dmo.backup;

public interface BackupJob {

}
