/*
 * Implements KeyConstraintBean as a thin layer over KeyConstraintHandler: each index or constraint
 * operation is forwarded to the matching handler method. Operations that drop indexes or
 * constraints first delete the query hints QueryHintManager keeps for the affected form, keys or
 * fields. Where hints are deleted, that happens before the handler call, so a handler failure
 * finds those hints already gone. A separate method opens its own connection to find and drop
 * indexes that repeat a table's primary key.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.db.api.RelationalAPI;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationUtil;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintManager;

import java.sql.Connection;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class KeyConstraintBeanImpl implements KeyConstraintBean {

	private static final Logger LOGGER = Logger.getLogger(KeyConstraintBeanImpl.class.getName());

	@Override
	public void executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions,
			boolean isExecutable) throws Exception {

		// Hints are cleared only when the actions will actually run; with isExecutable false the
		// handler is still called, but no hints are touched.
		if (isExecutable) {
			Set<KeyConstraintEnums.IndexConstraintType> allowedTypes = Stream
					.of(KeyConstraintEnums.IndexConstraintType.DROP_INDEX,
							KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT,
							KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT)
					.collect(Collectors.toSet());

			// Only the three drop types contribute key names and every other action type is
			// ignored here; if none match, an empty array is still passed on.
			String[] keyNames = indexConstraintActions.stream()
					.filter(i -> allowedTypes.contains(i.getIndexConstraintType()))
					.map(IndexConstraintAction::getKeyName)
					.toArray(String[]::new);

			QueryHintManager.deleteHintsForKeyNames(kcFormMeta.getFormId(), keyNames);
		}

		KeyConstraintHandler.executeIndexConstraintActions(kcFormMeta, indexConstraintActions, isExecutable);
	}

	@Override
	public void convertToUKConstraint(KCFormMeta kcFormMeta, String mkConstraintName) throws Exception {
		KeyConstraintHandler.convertToUKConstraint(kcFormMeta, mkConstraintName);
	}

	@Override
	public void convertToMasterKeyConstraint(KCFormMeta kcFormMeta, String ukConstraintName) throws Exception {
		KeyConstraintHandler.convertToMasterKeyConstraint(kcFormMeta, ukConstraintName);
	}

	@Override
	public void dropIndexConstraintMeta(KCFormMeta kcFormMeta) throws Exception {
		// delete hints of the whole form
		QueryHintManager.deleteHintsForForm(kcFormMeta.getFormId());
		KeyConstraintHandler.dropIndexConstraintMeta(kcFormMeta);
	}

	@Override
	public void dropIndexConstraintMeta(KCFormMeta kcFormMeta, Long... formCompIds) throws Exception {
		// delete hints for the given form fields
		QueryHintManager.deleteHintsForFormFields(kcFormMeta.getFormId(), formCompIds);
		KeyConstraintHandler.dropIndexConstraintMeta(kcFormMeta, formCompIds);
	}

	@Override
	public void removeRedundantIndexInRelTable(String relTableName) {
		// The connection is closed by try-with-resources and each generated statement runs on it
		// in list order; any exception stops the loop and is only logged, so callers never see a
		// failure.
		try (Connection connection = RelationalAPI.getInstance().getConnection()) {
			List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(connection, relTableName);
			for (String sql : duplicateIndexQueries) {
				KeyConstraintMigrationUtil.executeQuery(connection, sql);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, CPAUtil.concatenate("EXCEPTION WHEN REMOVING REDUNDANT INDEX: ", exception.toString()));
		}
	}


}
