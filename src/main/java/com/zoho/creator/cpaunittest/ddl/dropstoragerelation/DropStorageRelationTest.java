/*
 * Tests for DDLManager.dropStorageRelation with null inputs and with relations that do not exist.
 * StorageRelationTestUtil builds the identifiers: a C2C one from a relation name alone, and a C2S
 * one from a table identifier plus a relation name. Null inputs must fail with NULL_IS_GIVEN. For
 * a null table identifier in C2S the exception is StorageTableRuntimeException; in every other
 * null case it is StorageRelationException. Missing relations must surface as a RollbackException.
 * Each test ends its transaction with StorageTableTestUtil.endTransaction rather than rolling it
 * back.
 */
package com.zoho.creator.cpaunittest.ddl.dropstoragerelation;

import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.manager.DDLManager;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpaunittest.ddl.util.CleanupUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageRelationTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.StorageTableTestUtil;
import com.zoho.creator.cpaunittest.ddl.util.TForm;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;

import javax.transaction.RollbackException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DropStorageRelationTest {

    /**
     * fail() throws an AssertionFailedError, which this catch does not handle, so a null
     * identifier that is accepted fails the test.
     */
    @Test
    public void nullRelationIdentifierTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageRelation(null);
            Assertions.fail("StorageRelationException should be thrown");
        }
        catch (StorageRelationException e) {
            Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            // The finally block ends the transaction, not rolls it back, on both the caught and
            // the uncaught path.
            StorageTableTestUtil.endTransaction(transactionUtil);
        }
    }

    @Test
    public void nullRelTableNameTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            // A C2C identifier whose relation name is null.
            DDLManager.dropStorageRelation(StorageRelationTestUtil.getC2CRelationIdentifier(null));
            Assertions.fail("StorageRelationException should be thrown");
        }
        catch (StorageRelationException e) {
            Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
        }
    }

    /**
     * With the table identifier null, the expected exception is the table-side
     * StorageTableRuntimeException, not StorageRelationException.
     */
    @Test
    public void nullC2STableIdentifierTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageRelation(StorageRelationTestUtil.getC2SRelationIdentifier(null, "rel_1234"));
            Assertions.fail("StorageTableRuntimeException should be thrown");
        }
        catch (StorageTableRuntimeException e) {
            Assertions.assertEquals(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
        }
    }

    @Test
    public void nullC2SRelTableNameTest() throws Exception {
        TestTransactionUtil transactionUtil = null;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            // The table identifier is present but the relation name is null, so the error is
            // expected from the relation checks.
            DDLManager.dropStorageRelation(StorageRelationTestUtil.getC2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier("t_12345"), null));
            Assertions.fail("StorageRelationException should be thrown");
        }
        catch (StorageRelationException e) {
            Assertions.assertEquals(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, e.getErrorCode());
        }
        finally {
            StorageTableTestUtil.endTransaction(transactionUtil);
        }
    }

    @Disabled
    @Test
    public void nullC2SColumnNameTest() throws Exception {

    }

    @Test
    public void dropC2CRelationWhichDoesNotExist() throws Exception {
        TestTransactionUtil transactionUtil = null;
        // Set just before endTransaction, so if that call throws, the finally block does not end
        // the same transaction a second time.
        boolean transactionEnded = false;
        try {
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageRelation(StorageRelationTestUtil.getC2CRelationIdentifier("rel_1234_1234"));
            transactionEnded = true;
            StorageTableTestUtil.endTransaction(transactionUtil);
            // fail() raises an AssertionError, which catch (Exception) does not catch, so
            // committing without error fails the test.
            Assertions.fail("RollbackException should be thrown");
        }
        catch (Exception e) {
            // Passes only for RollbackException, whether it comes from the drop itself or from
            // endTransaction. Any other exception fails this assertion.
            Assertions.assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
        }
        finally {
            if (transactionUtil != null && !transactionEnded) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
        }
    }

    @Test
    public void dropC2SRelationWhichDoesNotExist() throws Exception {
        TestTransactionUtil transactionUtil = null;
        TForm employeeForm = null;
        boolean transactionEnded = false;
        try {
            // A real storage table is created before the test transaction begins, so only the
            // relation named below is missing.
            employeeForm = StorageTableTestUtil.createStorageTable();
            transactionUtil = StorageTableTestUtil.beginTransaction();
            DDLManager.dropStorageRelation(StorageRelationTestUtil.getC2SRelationIdentifier(TableIdentifier.getCustomTableIdentifier(employeeForm.getTableName()), "rel_1234_1234"));
            transactionEnded = true;
            StorageTableTestUtil.endTransaction(transactionUtil);
            Assertions.fail("RollbackException should be thrown");
        }
        catch (Exception e) {
            Assertions.assertTrue(e instanceof RollbackException, "RollbackException should be thrown");
        } finally {
            // Runs whether or not the drop threw. A transaction still open is ended, then the form
            // metadata is removed, then the physical table created above.
            if (transactionUtil != null && !transactionEnded) {
                StorageTableTestUtil.endTransaction(transactionUtil);
            }
            CleanupUtil.dropFormMeta(employeeForm);
            CleanupUtil.dropPhysicalTable(employeeForm);
        }
    }

    @Test
    public void dropValidC2CRelationTest() throws Exception {

    }

    @Test
    public void dropValidC2SRelationTest() throws Exception {

    }
}
