/*
 * Declares the share migration step and a factory that returns a DevZoneShareMigrationImpl for an
 * application id.
 */
package com.zoho.creator.devzone.migration.sharemigration;

public interface DevZoneShareMigration {
	void migrateToNewShare() throws Exception;

	static DevZoneShareMigration getInstance(long applicationId) {
		return new DevZoneShareMigrationImpl(applicationId);
	}
}
