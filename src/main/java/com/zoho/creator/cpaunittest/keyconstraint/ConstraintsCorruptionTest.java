/*
 * JUnit 5 tests checking that KeyConstraintAppRestoreUtil.restoreAppConstraints brings the shared
 * all-fields form back to its expected constraint set. Unexpected unique keys, indexes and
 * not-null constraints must be dropped, dropped default ones must be recreated, and a replaced
 * master key must be put back on its default field. Each test changes the form's constraints,
 * confirms the change through a fresh KCKeyConstraintMeta, calls the restore, and then checks the
 * result again. The helper methods build a new KCKeyConstraintMeta on every call, so each check
 * reads the state after the latest change. All tests share one form, and each ends with its own
 * restore call, so a passing test leaves the form restored for the next.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.sql.SQLException;
import java.util.Iterator;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zoho.creator.cpaunittest.app.KeyConstraintApp.ADDED_TIME;
import static com.zoho.creator.cpaunittest.app.KeyConstraintApp.ADDED_USER;
import static com.zoho.creator.cpaunittest.app.KeyConstraintApp.MODIFIED_USER;
import static com.zoho.creator.cpaunittest.app.KeyConstraintApp.RECORD_LINK_ID;
import static com.zoho.creator.cpaunittest.app.KeyConstraintApp.RECORD_STATUS;

/**
 * The test methods have no fixed order, so each one puts the form back with a restore call rather
 * than relying on the state another test left behind.
 */
public class ConstraintsCorruptionTest {

    private static KeyConstraintApp.AllFieldsForm allFieldsForm;

    /**
     * Runs once before any test. The restore makes the tests start from the expected constraint
     * set, whatever constraints the stored app holds at that point.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();

        KeyConstraintAppRestoreUtil.restoreAppConstraints();
    }

    @Test
    public void dropCorruptedUKConstraintsTest() throws Exception {
        // These names are later looked up with hasKey. The first constraint is composite over two
        // fields, and the second and fourth sit on system user fields.
        String[] corruptedUKConstraintsNames = new String[] {"corrupted_uk_1", "corrupted_uk_2", "corrupted_uk_3", "corrupted_uk_4"};
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedUKConstraintsNames[0], KeyType.UNIQUE_KEY, "Auto_Number_Field", "Single_Line_Field");
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedUKConstraintsNames[1], KeyType.UNIQUE_KEY, ADDED_USER);
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedUKConstraintsNames[2], KeyType.UNIQUE_KEY, "Single_Line_Field");
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedUKConstraintsNames[3], KeyType.UNIQUE_KEY, MODIFIED_USER);

        // Confirms the setup before the restore. Without it, a failed create would let the later
        // "not exists" assertion pass without the restore having dropped anything.
        boolean allCorruptedConstraintsCreated = doesAllConstraintsExists(corruptedUKConstraintsNames);
        Assertions.assertTrue(allCorruptedConstraintsCreated, "Corrupted UK Constraints are not fully created");

        // None of these constraints is in the expected set, so the restore has to drop all four.
        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        boolean allCorruptedConstraintsDropped = doesAllConstraintsNotExists(corruptedUKConstraintsNames);
        Assertions.assertTrue(allCorruptedConstraintsDropped, "Corrupted UK Constraints are not restored");
    }

    @Test
    public void dropCorruptedIndexConstraintsTest() throws Exception {
        // Same flow as the unique-key test but with plain indexes. The first index spans two
        // fields.
        String[] corruptedIndexConstraintsNames = new String[] {"corrupted_idx_1", "corrupted_idx_2", "corrupted_idx_3"};
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedIndexConstraintsNames[0], KeyType.INDEX, "Email_Field", "Number_Field");
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedIndexConstraintsNames[1], KeyType.INDEX, "Date_Field");
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedIndexConstraintsNames[2], KeyType.INDEX, "Single_Line_Field");

        boolean allCorruptedConstraintsCreated = doesAllConstraintsExists(corruptedIndexConstraintsNames);
        Assertions.assertTrue(allCorruptedConstraintsCreated, "Corrupted Index Constraints are not fully created");

        // The three extra indexes must be removed by the same restore entry point.
        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        boolean allCorruptedConstraintsDropped = doesAllConstraintsNotExists(corruptedIndexConstraintsNames);
        Assertions.assertTrue(allCorruptedConstraintsDropped, "Corrupted Index Constraints are not restored");
    }

    @Test
    public void dropCorruptedNotNullConstraintsTest() throws Exception {
        // Not-null constraints are created per form component id, resolved from the field label,
        // and are checked with hasNotNullConstraint instead of hasKey.
        String[] corruptedNotNullConstraintsName = new String[] {"corrupted_nn_1", "corrupted_nn_2", "corrupted_nn_3", "corrupted_nn_4"};
        KeyConstraintTestUtil.createNotNullConstraint(allFieldsForm.form.getId(), corruptedNotNullConstraintsName[0], getFormComponentId("Number_Field"));
        KeyConstraintTestUtil.createNotNullConstraint(allFieldsForm.form.getId(), corruptedNotNullConstraintsName[1], getFormComponentId("Phone_Number_Field"));
        KeyConstraintTestUtil.createNotNullConstraint(allFieldsForm.form.getId(), corruptedNotNullConstraintsName[2], getFormComponentId("Currency_Field"));
        KeyConstraintTestUtil.createNotNullConstraint(allFieldsForm.form.getId(), corruptedNotNullConstraintsName[3], getFormComponentId("Date_Field"));

        // Uses the not-null existence check, because hasKey does not cover these names.
        boolean allCorruptedConstraintsCreated = doesAllNotNullConstraintsExists(corruptedNotNullConstraintsName);
        Assertions.assertTrue(allCorruptedConstraintsCreated, "Corrupted Not Null Constraints are not fully created");

        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        boolean allCorruptedConstraintsDropped = doesAllNotNullConstraintsNotExists(corruptedNotNullConstraintsName);
        Assertions.assertTrue(allCorruptedConstraintsDropped, "Corrupted Not Null Constraints are not restored");
    }

    @Test
    public void dropAllCorruptedConstraintsTest() throws Exception {
        // Keys and not-null constraints go in separate arrays because each kind is checked by a
        // different helper.
        String[] corruptedConstraintsNames = new String[] {"corrupted_uk_11", "corrupted_idx_11"};
        String[] corruptedNotNullConstraintsNames = new String[] {"corrupted_nn_11", "corrupted_nn_12"};
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedConstraintsNames[0], KeyType.UNIQUE_KEY, MODIFIED_USER);
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedConstraintsNames[1], KeyType.INDEX, "Single_Line_Field");
        KeyConstraintTestUtil.createNotNullConstraint(allFieldsForm.form.getId(), corruptedNotNullConstraintsNames[0], getFormComponentId("Date_Time_Field"));
        KeyConstraintTestUtil.createNotNullConstraint(allFieldsForm.form.getId(), corruptedNotNullConstraintsNames[1], getFormComponentId("Decimal_Field"));

        // The && short-circuits, so when a key is missing the not-null constraints are not queried
        // at all.
        boolean allCorruptedConstraintsCreated = (doesAllConstraintsExists(corruptedConstraintsNames) &&
                doesAllNotNullConstraintsExists(corruptedNotNullConstraintsNames));
        Assertions.assertTrue(allCorruptedConstraintsCreated, "Corrupted Constraints are not fully created");

        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        // Both kinds must be gone after a single restore call.
        boolean allCorruptedConstraintsDropped = (doesAllConstraintsNotExists(corruptedConstraintsNames) &&
                doesAllNotNullConstraintsNotExists(corruptedNotNullConstraintsNames));
        Assertions.assertTrue(allCorruptedConstraintsDropped, "Corrupted Constraints are not restored");
    }

    @Test
    public void restoreDefaultIndexConstraintsTest() throws Exception {
        // Default index names are read from the live metadata by leading field instead of being
        // written out. If no key starts with that field, the name is null.
        String addedTimeIndexName = getKeyName(ADDED_TIME);
        String addressIndexConstraintName = getKeyName("Address_Composite_Field");

        String[] defaultIndexConstraints = new String[] {addedTimeIndexName, addressIndexConstraintName};
        // Drops the default indexes directly, simulating constraints missing from the database, so
        // the restore has something to recreate.
        UtilityManagerImpl.getInstance().dropIndexConstraints(allFieldsForm.form.getId(), defaultIndexConstraints);

        boolean defaultIndexConstraintsDropped = doesAllConstraintsNotExists(defaultIndexConstraints);
        Assertions.assertTrue(defaultIndexConstraintsDropped, "Default Index constraints are not dropped");

        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        boolean defaultIndexConstraintsCreated = doesAllConstraintsExists(defaultIndexConstraints);
        Assertions.assertTrue(defaultIndexConstraintsCreated, "Default Index constraints are not restored");
    }

    @Test
    public void restoreDefaultNotNullConstraintsTest() throws Exception {
        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        // The default not-null names are read before the drop, because they are looked up through
        // the live constraint metadata.
        String recordStatusNotNullConstraintName = keyConstraintMeta.getNotNullConstraint(getFormComponentId(RECORD_STATUS)).getName();
        String autoNumberNotNullConstraint = keyConstraintMeta.getNotNullConstraint(getFormComponentId("Auto_Number_Field")).getName();

        String[] defaultNotNullConstraintsNames = new String[] {recordStatusNotNullConstraintName, autoNumberNotNullConstraint};
        // The same dropIndexConstraints call removes not-null constraints when given their names.
        UtilityManagerImpl.getInstance().dropIndexConstraints(allFieldsForm.form.getId(), defaultNotNullConstraintsNames);

        // Verified with the not-null helper, because these names are not keys.
        boolean defaultNotNullConstraintsDropped = doesAllNotNullConstraintsNotExists(defaultNotNullConstraintsNames);
        Assertions.assertTrue(defaultNotNullConstraintsDropped, "Default Not Null constraints are not dropped");

        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        boolean defaultNotNullConstraintsCreated = doesAllNotNullConstraintsExists(defaultNotNullConstraintsNames);
        Assertions.assertTrue(defaultNotNullConstraintsCreated, "Default Not Null constraints are not restored");
    }

    @Test
    public void restoreAllDefaultConstraintsTest() throws Exception {
        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        String addedTimeIndexName = getKeyName(ADDED_TIME);
        String addressIndexConstraintName = getKeyName("Address_Composite_Field");
        // Index and not-null names are resolved before anything is dropped, since they are looked
        // up through the live constraint metadata.
        String recordStatusNotNullConstraintName = keyConstraintMeta.getNotNullConstraint(getFormComponentId(RECORD_STATUS)).getName();
        String autoNumberNotNullConstraint = keyConstraintMeta.getNotNullConstraint(getFormComponentId("Auto_Number_Field")).getName();

        String[] defaultIndexConstraintsNames = new String[] {addedTimeIndexName, addressIndexConstraintName};
        String[] defaultNotNullConstraintsNames = new String[] {recordStatusNotNullConstraintName, autoNumberNotNullConstraint};
        // One call drops all four defaults, mixing index and not-null names.
        UtilityManagerImpl.getInstance().dropIndexConstraints(allFieldsForm.form.getId(),
                new String[]{addedTimeIndexName, addressIndexConstraintName, recordStatusNotNullConstraintName, autoNumberNotNullConstraint});

        // Both kinds must be absent before the restore, and present again after it.
        boolean defaultConstraintsDropped = (doesAllConstraintsNotExists(defaultIndexConstraintsNames) &&
                doesAllNotNullConstraintsNotExists(defaultNotNullConstraintsNames));
        Assertions.assertTrue(defaultConstraintsDropped, "Default constraints are not dropped");

        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        boolean defaultConstraintsCreated = (doesAllConstraintsExists(defaultIndexConstraintsNames) &&
                doesAllNotNullConstraintsExists(defaultNotNullConstraintsNames));
        Assertions.assertTrue(defaultConstraintsCreated, "Default constraints are not restored");
    }

    @Test
    public void restoreMasterKeyIfAlteredTest() throws Exception {
        // Reads the current master key's name and converts that key to a unique key. Afterwards
        // the form has no master key, which the next assertion checks.
        String masterKeyMetaName = new KCKeyConstraintMeta(allFieldsForm.form.getId()).getMasterKey().getKeyMeta().getName();
        UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(), masterKeyMetaName);
        Assertions.assertFalse(new KCKeyConstraintMeta(allFieldsForm.form.getId()).hasMasterKey(), "Master Key Constraint should be removed, but not removed");

        String corruptedMasterKeyConstraintName = "corrupted_mk_1";
        // Creates a master key on a non-default field, so the form now holds the wrong master key.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), corruptedMasterKeyConstraintName, KeyType.MASTER_KEY, "Number_Field");

        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        // Checked by name because the test chose this name itself.
        boolean corruptedMasterKeyCreated = keyConstraintMeta.getMasterKey().getKeyMeta().getName().equals(corruptedMasterKeyConstraintName);
        Assertions.assertTrue(corruptedMasterKeyCreated, "Corrupted Master Key is not created");

        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        // The restored master key is checked by its first field, the RECORD_LINK_ID component,
        // rather than by name.
        boolean corruptedMasterKeyDropped = new KCKeyConstraintMeta(allFieldsForm.form.getId())
                        .getMasterKey().getKeyMeta().getFieldIds().get(0).equals(getFormComponentId(RECORD_LINK_ID));
        Assertions.assertTrue(corruptedMasterKeyDropped, "Default Master Key is not restored");
    }

    /**
     * Walks the form's keys in iterator order and returns the name of the first key whose leading
     * field id equals componentId. Only the first field is compared, so a composite key where the
     * component comes second is not matched. Returns null when no key matches. Uses equals on the
     * boxed Long, so ids compare by value.
     */
    private String getKeyName(Long componentId) throws SQLException, ZCLSQLException {
        KCKeyConstraintMeta kcKeyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        Iterator<KCKeyMeta> keyMetaIterator = kcKeyConstraintMeta.getKeys();

        while(keyMetaIterator.hasNext()) {
            KCKeyMeta keyMeta = keyMetaIterator.next();
            if(keyMeta.getFieldIds().get(0).equals(componentId)) {
                return keyMeta.getName();
            }
        }
        return null;
    }

    /**
     * Resolves a field label to its form component id, then searches by that id.
     */
    private String getKeyName(String labelName) throws MissingMetaObjectException, DataAccessException, SQLException, ZCLSQLException {
        return getKeyName(getFormComponentId(labelName));
    }

    /**
     * Fetches the form by id and the field by label, and returns that field's component id. Throws
     * MissingMetaObjectException when the form or field cannot be resolved.
     */
    private Long getFormComponentId(String labelName) throws MissingMetaObjectException, DataAccessException {
        return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId()).getFormField(labelName).getFormComponentId();
    }

    /**
     * Returns false at the first name that hasKey does not find. An empty array gives true.
     */
    private boolean doesAllConstraintsExists(String[] constraintsNames) throws SQLException, ZCLSQLException {
        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        for (String constraintName : constraintsNames) {
            if(!keyConstraintMeta.hasKey(constraintName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when none of the names is a key. This is not the negation of
     * doesAllConstraintsExists: a mix of present and absent names makes both return false. An
     * empty array gives true.
     */
    private boolean doesAllConstraintsNotExists(String[] constraintsNames) throws SQLException, ZCLSQLException {
        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        for(String constraintName : constraintsNames) {
            if(keyConstraintMeta.hasKey(constraintName)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same as doesAllConstraintsExists but tested with hasNotNullConstraint. An empty array gives
     * true.
     */
    private boolean doesAllNotNullConstraintsExists(String[] notNullConstraintsName) throws SQLException, ZCLSQLException {
        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        for (String constraintName : notNullConstraintsName) {
            if(!keyConstraintMeta.hasNotNullConstraint(constraintName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when no name is a not-null constraint. A mixed set of names returns false here and
     * in the exists check, and an empty array gives true.
     */
    private boolean doesAllNotNullConstraintsNotExists(String[] notNullConstraintsNames) throws SQLException, ZCLSQLException {
        KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(allFieldsForm.form.getId());
        for(String constraintName : notNullConstraintsNames) {
            if(keyConstraintMeta.hasNotNullConstraint(constraintName)) {
                return false;
            }
        }
        return true;
    }
}
