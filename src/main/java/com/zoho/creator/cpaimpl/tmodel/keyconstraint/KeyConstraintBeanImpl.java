/*
 * Implements the key constraint bean mostly by delegating to KeyConstraintHandler. Before dropping
 * keys, form meta or field meta, it first deletes stored query hints for the same form, fields or
 * key names. The redundant-index cleanup runs each statement returned by
 * KeyConstraintMigrationUtil on one connection and logs failures instead of throwing them.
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

  private final static Logger LOGGER = Logger.getLogger(KeyConstraintBeanImpl.class.getName());

  @Override
  public void executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions, boolean isExecutable)
    throws Exception {
    // Hints are deleted only when the actions will run. Only drop index, drop master-key and drop
    // unique-key actions contribute key names, so hints for keys that are being created stay
    // untouched.
    if (isExecutable) {
      Set<KeyConstraintEnums.IndexConstraintType> allowedTypes = Stream.of(
        KeyConstraintEnums.IndexConstraintType.DROP_INDEX,
        KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT,
        KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT
      ).collect(Collectors.toSet());

      String[] keyNames = indexConstraintActions.stream()
        .filter(i -> allowedTypes.contains(i.getIndexConstraintType()))
        .map(IndexConstraintAction::getKeyName)
        .toArray(String[]::new);
      // Hints are removed before the handler runs the actions. If the handler then fails, the
      // hints are already gone.
      QueryHintManager.deleteHintsForKeyNames(kcFormMeta.getFormId(), keyNames);
    }
    
    // Runs whether or not isExecutable is set, and the flag is passed through to the handler
    // unchanged.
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
    // Hints for the whole form are cleared before its constraint meta is dropped.
    QueryHintManager.deleteHintsForForm(kcFormMeta.getFormId());
    KeyConstraintHandler.dropIndexConstraintMeta(kcFormMeta);
  }

  @Override
  public void dropIndexConstraintMeta(KCFormMeta kcFormMeta, Long... formCompIds) throws Exception {
    // Only hints tied to the given field ids are cleared, and then the handler drops meta for
    // those same fields.
    QueryHintManager.deleteHintsForFormFields(kcFormMeta.getFormId(), formCompIds);
    KeyConstraintHandler.dropIndexConstraintMeta(kcFormMeta, formCompIds);
  }

  @Override
  public void removeRedundantIndexInRelTable(String relTableName) {
    // All statements share this connection. Try-with-resources closes it after the loop finishes
    // or when an exception leaves the block.
    try (Connection connection = RelationalAPI.getInstance().getConnection()){
      List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(connection, relTableName);

      for (String sql : duplicateIndexQueries){
        KeyConstraintMigrationUtil.executeQuery(connection, sql);
      }   
    } catch (Exception exception){
      // An exception from fetching the duplicate list or from any statement stops the loop and
      // skips the remaining statements. It is only logged, so the caller never sees it.
      LOGGER.log(Level.SEVERE, CPAUtil.concatenate("EXCEPTION WHEN REMOVING REDUNDANT INDEX: ", exception.toString()));
    }
  }

  @Override
  @Deprecated
  public void dropIndexConstraintsByTableKeyName(KCFormMeta kcFormMeta, List<IndexConstraintAction> cpaConstraints,
      List<String> nonCpaConstraints) throws Exception {
        // Passes straight to the handler without any query hint cleanup.
        KeyConstraintHandler.dropIndexConstraintsByTableKeyName(kcFormMeta, cpaConstraints, nonCpaConstraints);
  }
  
}
