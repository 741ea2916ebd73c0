/*
 * Inserts the starting row for a named sequence context into SeqGenState, where column 1 holds the
 * context and column 2 the initial value. It works only inside an active or committing
 * transaction, and only once for each context.
 */
package com.zoho.creator.cpa.ddl.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAUtil;

import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

public class CounterUtil {
  public static void populateInitialValue(String context, long initialValue)
      throws DataAccessException, SystemException {
    Transaction txn = DataAccess.getTransactionManager().getTransaction();
    // A null transaction, or any other status, falls to the else branch, which throws with the
    // context and the status in its message.
    if (txn != null && (txn.getStatus() == Status.STATUS_ACTIVE || txn.getStatus() == Status.STATUS_COMMITTING)) {
      Row contextRow = new Row("SeqGenState");
      contextRow.set(1, context);
      DataObject contextDO = DataAccess.get("SeqGenState", contextRow); // No I18N
      // An existing row for the context throws instead of being overwritten, so a second call with
      // the same context fails.
      if (contextDO.isEmpty()) {
        contextRow = new Row("SeqGenState");
        contextRow.set(1, context);
        contextRow.set(2, initialValue);
        contextDO.addRow(contextRow);
        DataAccess.add(contextDO);
      } else {
        throw new RuntimeException(
            "The given SeqGenState context is already present in the table." + context);
      }
    } else {
      String status = txn == null ? "txn is null" : String.valueOf(txn.getStatus());
      throw new RuntimeException(
          CPAUtil.concatenate(
              "Inserting initial value for AutoNumber counter should be called with in the transaction. Given SeqGenState context is ", // No I18N
              context, " txn status is ", status)); // No I18N
    }
  }
}
