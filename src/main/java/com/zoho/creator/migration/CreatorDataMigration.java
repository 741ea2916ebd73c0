/*
 * Adapts the generic migration contract to one where subclasses implement only a single-argument
 * execute per scope. The version and revert arguments are dropped, and reverting runs nothing.
 * Scope ids come from a bean looked up under the public scope, and input files are read from the
 * product lib directory. Data-space and schema entry points throw unless reverting.
 */
package com.zoho.creator.migration;

import static com.zoho.creator.migration.util.MigrationConstants.MIGRATION_BEAN_ST;
import static com.zoho.creator.migration.util.MigrationConstants.PUBLIC_SCOPE;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.atom.migration.DataMigration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.migration.bean.MigrationBean;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CreatorDataMigration extends DataMigration {	
	
	private static final Logger LOGGER = Logger.getLogger(CreatorDataMigration.class.getName());

	@Override
	public abstract Set<String> getScopeIds() throws Exception;
	
	public abstract void execute(String scopeId) throws Exception;
	
	protected final Set<String> getAllScopeIds() throws Exception {
		// The bean is looked up by its fixed name under the public scope, so a result covers every
		// scope and not only the current one.
		MigrationBean migrationBean = (MigrationBean) BeanUtil.lookup(MIGRATION_BEAN_ST, getPublicScopeId());
		return migrationBean.getAllScopeIds();
	}
	
	protected final String getPublicScopeId() {
		return PUBLIC_SCOPE;
	}
	
	@Override
	public final void execute(String scopeId, long lastAppliedVersion, boolean reverting) throws Exception {
		try {
			// A revert does nothing, because subclasses get no way to undo a migration.
			if (!reverting) {
				execute(scopeId);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,String.format("DATA MIGRATION FAILED for scope id : %s", scopeId), e);
		}
	}

	@Override
	public final String getApplicationHomeLibPath() {
		return PropertiesUtil.getProductlibDir();
	}

	/**
	 * A reverting call passes silently as a no-op; any forward call fails.
	 */
	public void executeForDataSpace(String scopeId, long oldVersion, boolean isReverting) {
		if (!isReverting) {
			throw new UnsupportedOperationException("Please extend CreatorDataSpaceMigration for dataSpace level migration");
		}
	}

	public void executeForSchema(String clusterIp, String schemaName, long oldVersion, boolean isReverting) {
		if (!isReverting) {
			throw new UnsupportedOperationException("Please extend CreatorSchemaMigration for schema level migration");
		}
	}
}
