package com.zoho.creator.dmo.backup;

/**
 * Marker only. Implementers share no methods through it, so callers must cast to read any field.
 */
public interface BackupAccountParams {
	//InheritedData for Account Backup
}
