/*
 * Keeps stored query hints in step with index and constraint changes, then hands the change itself
 * to KeyConstraintHandler. Each drop path deletes the affected hints before the handler runs, so a
 * handler failure leaves those hints already removed. A separate entry point drops relation-table
 * indexes whose columns duplicate the primary key, and it logs failures rather than throwing them.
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
    public void executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions, boolean isExecutable) throws Exception {
        // Hints are cleared only when the actions will really run; with isExecutable false the
        // handler is still called, but no hints are touched.
        if(isExecutable){
            // Only drop-type actions give up their key names, so only hints tied to those keys are
            // deleted; e.g. a DROP_INDEX on key k1 plus an action of any other type on k2 yields
            // keyNames [k1].
            Set<KeyConstraintEnums.IndexConstraintType> allowedTypes = Stream.of(KeyConstraintEnums.IndexConstraintType.DROP_INDEX, KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT, KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT).collect(Collectors.toSet());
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
        QueryHintManager.deleteHintsForForm(kcFormMeta.getFormId());
        KeyConstraintHandler.dropIndexConstraintMeta(kcFormMeta);
    }

    @Override
    public void dropIndexConstraintMeta(KCFormMeta kcFormMeta, Long... formCompIds) throws Exception {
        QueryHintManager.deleteHintsForFormFields(kcFormMeta.getFormId(), formCompIds);
        KeyConstraintHandler.dropIndexConstraintMeta(kcFormMeta, formCompIds);
    }

    @Override
    public void removeRedundantIndexInRelTable(String relTableName) {
        // Try-with-resources closes the connection. Every failure, including one midway through
        // the drops, is only logged, so statements already run stay applied and the caller sees no
        // exception.
        try(Connection connection = RelationalAPI.getInstance().getConnection()){
            List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(connection, relTableName);
            for (String sql : duplicateIndexQueries) {
                KeyConstraintMigrationUtil.executeQuery(connection, sql);
            }
        } catch(Exception exception){
            LOGGER.log(Level.SEVERE,CPAUtil.concatenate("EXCEPTION WHEN REMOVING REDUNDANT INDEX: ",exception.toString()));
        }
    }
}
