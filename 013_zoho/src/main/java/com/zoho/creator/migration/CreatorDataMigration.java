/*
 * Adapts the generic migration contract to Creator: it turns each per-scope call into a
 * single-argument execute hook that subclasses supply. It also provides scope listing, scope
 * validation, DC naming and login-name lookups, the lookups going through the MigrationBean-ST
 * bean. Corrected login names are loaded once, when the class loads, into a static map. They are
 * read from a per-DC properties file only for us, cn and local.
 */
package com.zoho.creator.migration;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.atom.migration.DataMigration;
import com.zoho.commons.ds.collection.BigList;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.migration.bean.MigrationBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public abstract class CreatorDataMigration extends DataMigration {

	private static final Logger LOGGER = Logger.getLogger(CreatorDataMigration.class.getName());

	/**
	 * Read once when the class loads; getCurrentDC below reads the name afresh on each call
	 * instead.
	 */
	private static final String CURRENT_DC_NAME = MetaDataProvider.getInstance().getCurrentDCName();

	private static final String CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX = "corrupted_loginnames_";

	// Only the us, cn and local DCs read the corrected login names from the properties file
	private static final Map<Long, String> CORRUPTED_SAS_ID_VS_LOGINNAMES = (CURRENT_DC_NAME.equals("us")
			|| CURRENT_DC_NAME.equals("cn") || CURRENT_DC_NAME.equals("local")) ?
			Collections.unmodifiableMap(new HashMap<Long, String>() { { try (FileInputStream propStream = new FileInputStream(
			PropertiesUtil.getCreatorConfDir() + File.separator + CORRUPTED_LOGINNAMES_PROPERTIES_FILE_PREFIX + CURRENT_DC_NAME + ".properties")) { Properties prop = new Properties(); prop.load(propStream);
			putAll(prop.entrySet().stream().collect(Collectors.toMap(elt-> Long.valueOf(String.valueOf(elt.getKey())), elt-> String.valueOf(elt.getValue())))); }
			catch (Exception e) { throw new RuntimeException(e); } } }) : Map.of(3L, "-100");

	/**
	 * Subclass hook that holds the actual per-scope migration; it is reached only through the
	 * three-argument execute below.
	 */
	public abstract void execute(String scopeIdOfLoginName) throws Exception;

	@Override
	public final BigList<String> getAllScopeIds() throws Exception {
		// Looks the bean up under the public scope id -100 returned by getPublicScopeId.
		MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup("MigrationBean-ST", getPublicScopeId());
		return migrationBean.getAllScopeIds();
	}

	@Override
	public final String getPublicScopeId() {
		return "-100";
	}

	@Override
	public final void execute(String scopeOrSasAcId, long oldVersion, boolean isRevoked) throws Exception {
		// Revoked runs do nothing, and oldVersion is not used. A failure in the hook is logged and
		// swallowed, so the caller cannot tell it apart from success.
		if (isRevoked == false) {
			try {
				execute(scopeOrSasAcId);
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE,
						String.format("DATA MIGRATION FAILED for scope id : %s", scopeOrSasAcId), exception);
			}
		}
	}

	@Override
	public final String getCurrentDC() {
		String currentDCName = MetaDataProvider.getInstance().getCurrentDCName();
		// Maps the lower-case DC name to the folder code used by getInputFile, mostly by
		// upper-casing it; local gives CT, dev gives CSEZ, and an unknown name is returned as is.
		// For example, eu with request id 42 makes getInputFile("a.csv") read 42/EU/a.csv.
		switch (currentDCName) {
			case "us" -> {
				return "US";
			}
			case "eu" -> {
				return "EU";
			}
			case "in" -> {
				return "IN";
			}
			case "cn" -> {
				return "CN";
			}
			case "au" -> {
				return "AU";
			}
			case "jp" -> {
				return "JP";
			}
			case "ca" -> {
				return "CA";
			}
			case "local" -> {
				return "CT";
			}
			case "sa" -> {
				return "SA";
			}
			case "dev" -> {
				return "CSEZ";
			}
			default -> {
				return currentDCName;
			}
		}
	}

	@Override
	public final boolean isValidScope(String scopeId) {
		// Accepts an optional sign followed by digits only, so -100 and +7 pass while 12a, an
		// empty string or null fail.
		return scopeId != null && scopeId.matches("[-+]?\\d+");
	}

	@Override
	public final Map<Long, String> getSASAccountsDetails(BigList<String> scopeIdsOfLoginName) throws Exception {
		// Unlike getAllScopeIds, this looks the bean up under admin.
		MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup("MigrationBean-ST", "admin");
		return migrationBean.getSASAccountsDetails(scopeIdsOfLoginName);
	}

	@Override
	public final Map<Long, String> getCorruptedSASAccountsDetails() {
		// Returns the same shared map on every call, and that map cannot be modified.
		return CORRUPTED_SAS_ID_VS_LOGINNAMES;
	}
}
