package com.zoho.creator.migration;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.atom.migration.DataMigration;
import com.zoho.commons.ds.BigList;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.migration.bean.MigrationBean;
import com.zoho.creator.migration.util.DataMigrationConstants;
import com.zoho.creator.migration.util.DataMigrationConstants.AtomDCName;
import com.zoho.creator.migration.util.DataMigrationConstants.CreatorDCName;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * This class can be used as the Base class of any DataMigration in Creator.
 */

public abstract class CreatorDataMigration extends DataMigration {

	/**
	 * Failures from execute(scopeId) are logged here and never rethrown.
	 */
	private static final Logger LOGGER = Logger.getLogger(CreatorDataMigration.class.getName());
	/**
	 * Read once at class load, whereas getCurrentDC() asks MetaDataProvider again on every call.
	 */
	private static final String CURRENT_DC_NAME = MetaDataProvider.getInstance().getCurrentDCName();
	private static final String CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX = "corrupted_loginnames_";

	/**
	 * Built once when the class is initialised. Only us, cn and local read a properties file.
	 * Every other DC gets the single fixed entry below. A missing file or a non-numeric key throws
	 * RuntimeException out of static initialisation, so the class cannot be loaded at all.
	 */
	private static final Map<Long, String> CORRUPTED_SAS_ID_VS_LOGINNAMES =
			CURRENT_DC_NAME.equals(CreatorDCName.US) || CURRENT_DC_NAME.equals(CreatorDCName.CN) || CURRENT_DC_NAME.equals(CreatorDCName.LOCAL) ?
					Collections.unmodifiableMap(new HashMap<Long, String>() {{
						try {
							Properties prop = new Properties();
							// The file name uses the lowercase Creator DC name, e.g.
							// corrupted_loginnames_us.properties in the Creator conf dir.
							try (FileInputStream in = new FileInputStream(PropertiesUtil.getCreatorConfDir() + File.separator + CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX + CURRENT_DC_NAME + ".properties")) {
								prop.load(in);
							}
							putAll(prop.entrySet().stream().collect(Collectors.toMap(elt -> Long.valueOf(String.valueOf(elt.getKey())), elt -> String.valueOf(elt.getValue()))));
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}}) : Map.of(3L, "-100");


	@Override
	public final String getPublicScopeId(){
		return DataMigrationConstants.PUBLIC_SCOPE;
	}

	/**
	 * The execute method to be executed while migrating data for a scope
	 * This method will only have data migration logic for each scope; reversion is handled already.
	 * <b>NOTE :</b> Please run the migration logic in batches to avoid memory constraints
	 *
	 * @param scopeId      :  Scope a.k.a Identifier of the multi-tenant user.
	 * @throws Exception
	 */
	public abstract void execute(String scopeId) throws Exception;

	/**
	 * This method will fetch the ZIDs from Creator_Zids belonging to active workspaces.
	 *
	 * @return BigList<String>   :  A Big list of string elements which are scope identifiers.
	 * @throws Exception
	 */

	@Override
	public final BigList<String> getAllScopeIds() throws Exception {
		// The bean is looked up under the public scope, "-100".
		MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup(DataMigrationConstants.MIGRATION_BEAN_ST, this.getPublicScopeId());
		return migrationBean.getAllScopeIds();
	}

	/**
	 * Runs execute(scopeId) unless the DataMigration is being reverted; failures are logged.
	 * <b>NOTE :</b>
	 * Don't Override this
	 *
	 * @param scopeId      :  Scope a.k.a Identifier of the multi-tenant user.
	 * @param oldVersion   : The DataMigration version already executed in the instance.
	 * @param isReverting  : If DataMigration script is in the process of revert.
	 * @throws Exception
	 */
	@Override
	public final void execute(String scopeId, long oldVersion, boolean isReverting) throws Exception {
		// Reverting does nothing, and scopes run only forward. Any Exception from execute(scopeId)
		// is logged and swallowed, so the caller moves on to the next scope as if it had
		// succeeded.
		if (!isReverting) {
			try {
				execute(scopeId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, String.format("DATA MIGRATION FAILED for scope id : %s", scopeId), e);
			}
		}
	}
	/**
	 * This method will return current DataCenter of Calling datacenter.
	 *
	 * @return The current execution location or datacenter in string format.
	 */
	@Override
	public final String getCurrentDC() {
		String creatorDCName = MetaDataProvider.getInstance().getCurrentDCName();
		// Maps lowercase Creator DC names to Atom names, e.g. "local" to "CT" and "dev" to "CSEZ".
		// Unknown names are returned unchanged. A null name makes the String switch throw
		// NullPointerException.
		switch (creatorDCName) {
			case CreatorDCName.US : return AtomDCName.US;
			case CreatorDCName.EU : return AtomDCName.EU;
			case CreatorDCName.IN : return AtomDCName.IN;
			case CreatorDCName.CN : return AtomDCName.CN;
			case CreatorDCName.AU : return AtomDCName.AU;
			case CreatorDCName.JP : return AtomDCName.JP;
			case CreatorDCName.CA : return AtomDCName.CA;
			case CreatorDCName.LOCAL : return AtomDCName.LOCAL;
			case CreatorDCName.SA : return AtomDCName.SA;
			case CreatorDCName.CSEZ : return AtomDCName.CSEZ;
			default : {
				return creatorDCName;
			}
		}
	}

	/**
	 * This function will return if the given scope needs to be considered for migration or not.
	 *
	 * @return YES - to indicate this scope is valid for migration.
	 *        NO- to indicate this scope is a 'NOT VALID' for migration.
	 */
	@Override
	public final boolean isValidScope(String scopeId) {
		// matches() needs the whole id to fit, so "-100" and "42" pass, while "", "12a" and " 42"
		// fail.
		return scopeId != null && scopeId.matches(DataMigrationConstants.VALID_SCOPE_REGEX);
	}

	@Override
	public final Map<Long, String> getSASAccountsDetails(BigList<String> scopeIds) throws Exception {
		// Uses the admin DB scope, unlike getAllScopeIds, which uses the public scope.
		MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup(DataMigrationConstants.MIGRATION_BEAN_ST, DataMigrationConstants.JBOSS_DB_SCOPE);
		return migrationBean.getSASAccountsDetails(scopeIds);
	}

	@Override
	public final Map<Long, String> getCorruptedSASAccountsDetails() {
		return CORRUPTED_SAS_ID_VS_LOGINNAMES;
	}

}
