package com.zoho.creator.dmo.backup;

/**
 * Marker only. The app single-task, split and via-account jobs implement it but share no methods
 * through it.
 */
public interface BackupAppParams {
	//InheritedData for App Backup
	//Wide - Account Backup
	//Thin - Without Account
}
