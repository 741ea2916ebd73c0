package com.zoho.atom.migration;

import com.zoho.commons.ds.collection.BigList;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Request and instance ids stay null until their setters are called.
 */
public abstract class DataMigration {
	private Long migrationRequestId;
	private Long migrationInstanceId;

	public abstract void execute(String scopeId, long oldVersion, boolean isRevoked) throws Exception;

	public abstract BigList<String> getAllScopeIds() throws Exception;

	public abstract String getPublicScopeId() throws Exception;

	public abstract String getCurrentDC();

	public abstract boolean isValidScope(String scopeId);

	@Deprecated
	public abstract Map<Long, String> getSASAccountsDetails(BigList<String> scopeIdsOfLoginName) throws Exception;

	/**
	* If you want to get the corrected login names for any corrupted failing IDs then this method should be implemented
	* else just return an empty map to let the business logic handle the failing IDs
	* 
	* The corrected login names can be given in a file named "corrupted_loginnames_{DC_NAME}.properties".
	*
	* format :  {ERROR_SAS_ID}={LOGIN_NAME_FOR_ABOVE_SAS_ID}
	* example: 3=-100, 1554313=1554313
	*/
	public abstract Map<Long, String> getCorruptedSASAccountsDetails() throws Exception;

	/**
	 * Retrieves an InputStream for the specified file, located within a directory
	 * structure specific to the current migration request and data center (DC).
	 *
	 * <p>The file is expected to be present in the following path:</p>
	 * 
	 * <pre>
	 * {migrationRequestId}/{currentDC}/{fileName}
	 * </pre>
	 *
	 * <p>This method is primarily intended for use within migration classes to load
	 * required files (e.g., configuration files or data files).</p>
	 *
	 * @param fileName The name (or relative path) of the file to load.
	 * @return An {@link InputStream} of the specified file, or {@code null} if the file is not found.
	 */
	public final InputStream getInputFile(String fileName) {
		// The file is resolved through this class's loader, so it must be on that loader's
		// classpath. With request id 42, DC "US" and file "a.csv", the name is "42/US/a.csv" where
		// the separator is '/'. An unset request id puts "null" in place of 42.
		return DataMigration.class.getClassLoader().getResourceAsStream(
				getMigrationRequestId() + "/" + getCurrentDC() + "/" + fileName);
	}

	public final Long getMigrationRequestId() {
		return migrationRequestId;
	}

	public final void setMigrationRequestId(Long migrationRequestId) {
		this.migrationRequestId = migrationRequestId;
	}

	public final Long getMigrationInstanceId() {
		return migrationInstanceId;
	}

	public final void setMigrationInstanceId(Long migrationInstanceId) {
		this.migrationInstanceId = migrationInstanceId;
	}
}
