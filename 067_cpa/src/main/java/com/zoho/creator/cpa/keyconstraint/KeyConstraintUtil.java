/*
 * Converts form-level index and constraint descriptions into IndexConstraintAction objects,
 * derives physical table key names, and counts a table's rows. Callers build create actions from
 * FormIndexConstraint objects and drop actions from key names. The drop path looks up each name in
 * the form's KCKeyConstraintMeta to pick the drop type. getTableKeyName relies on
 * getTableKeyNamePrefix and checks composite names against both stored names and a caller-supplied
 * set of names still in memory. The class keeps no state, and every method is static.
 */
package com.zoho.creator.cpa.keyconstraint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class KeyConstraintUtil {

    /**
     * Builds one drop action per name, in input order; an empty argument list gives an empty list.
     * If any name is null or empty, a KeyConstraintException is thrown and no list is returned.
     */
    public static List<IndexConstraintAction> convertToDropIndexConstraintActions(KCFormMeta kcFormMeta, String... indexConstraintNames) throws Exception {
        List<IndexConstraintAction> indexConstraintActions = new ArrayList<IndexConstraintAction>();
        for (String indexConstraintName: indexConstraintNames) {
            if (StringUtils.isEmpty(indexConstraintName)) {
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.CONSTRAINT_NAME_IS_NULL_OR_EMPTY);
            }
            IndexConstraintActionImpl indexConstraintActionImpl = new IndexConstraintActionImpl();
            indexConstraintActionImpl.setKeyName(indexConstraintName);

            IndexConstraintType indexConstraintType;
            KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
            // The checks run in a fixed order: not-null, then master key, then unique, with plain
            // index as the fallback. A name that matches more than one check gets the first
            // matching type.
            if (keyConstraintMeta.hasNotNullConstraint(indexConstraintName)) {
                indexConstraintType = IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
            } else if (keyConstraintMeta.isMasterKey(indexConstraintName)) {
                indexConstraintType = IndexConstraintType.DROP_MK_CONSTRAINT;
            } else if (keyConstraintMeta.hasUniqueConstraint(indexConstraintName)) {
                indexConstraintType = IndexConstraintType.DROP_UK_CONSTRAINT;
            } else {
                indexConstraintType = IndexConstraintType.DROP_INDEX;
            }
            indexConstraintActionImpl.setIndexConstraintType(indexConstraintType);
            indexConstraintActions.add(indexConstraintActionImpl);
        }

        return indexConstraintActions;
    }


    /**
     * Builds one create action per input, in input order. The subtype picks the action type:
     * FormIndex gives CREATE_INDEX, and the FormConstraint subtypes give the not-null, master-key
     * or unique create.
     */
    public static List<IndexConstraintAction> convertToIndexConstraintActions(FormIndexConstraint... formIndexConstraints) {
        List<IndexConstraintAction> indexConstraintActions = new ArrayList<IndexConstraintAction>();

        for (FormIndexConstraint formIndexConstraint : formIndexConstraints) {
            IndexConstraintActionImpl indexConstraintActionImpl = new IndexConstraintActionImpl();

            if (formIndexConstraint instanceof FormIndex) {
                FormIndex formIndex = (FormIndex) formIndexConstraint;
                FormIndexField[] formIndexFields = formIndex.getFields();
                Long[] formCompIds = new Long[formIndexFields.length];
                int[] prefixIndexLengths = new int[formIndexFields.length];
                // Example: fields [plain id 10, text id 11] give formCompIds [10, 11] and
                // prefixIndexLengths [-1, 255].
                for(int i=0;i<formIndexFields.length;i++){
                    formCompIds[i] = formIndexFields[i].getFormCompId();
                    boolean isTextSubPart = formIndexFields[i] instanceof FormTextIndexField? true : false;
                    prefixIndexLengths[i] = isTextSubPart? ((FormTextIndexField)formIndexFields[i]).getPrefixIndexLength() :-1;
                }
                indexConstraintActionImpl.setKeyName(formIndex.getIndexName());
                indexConstraintActionImpl.setTableKeyName(formIndex.getTableKeyName());
                indexConstraintActionImpl.setFormCompIds(formCompIds);
                indexConstraintActionImpl.setIndexConstraintType(IndexConstraintType.CREATE_INDEX);
                indexConstraintActionImpl.setPrefixIndexLengths(prefixIndexLengths);
            } else if (formIndexConstraint instanceof FormConstraint) { // handling create NOT NULL, create MK, create UK
                if (formIndexConstraint instanceof FormNotNullConstraint) {
                    FormNotNullConstraint formNotNullConstraint = (FormNotNullConstraint) formIndexConstraint;
                    // A not-null constraint covers exactly one component, so its id is wrapped in
                    // a one-element array. No table key name is set for it.
                    indexConstraintActionImpl.setFormCompIds(new Long[]{formNotNullConstraint.getFormCompId()});
                    indexConstraintActionImpl.setKeyName(formNotNullConstraint.getConstraintName());
                    indexConstraintActionImpl.setIndexConstraintType(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
                } else {
                    boolean isMasterKey = formIndexConstraint instanceof FormMasterKeyConstraint;
                    if (isMasterKey) {
                        FormMasterKeyConstraint formMasterKeyConstraint = (FormMasterKeyConstraint) formIndexConstraint;
                        indexConstraintActionImpl.setFormCompIds(formMasterKeyConstraint.getFormCompIds());
                        indexConstraintActionImpl.setKeyName(formMasterKeyConstraint.getConstraintName());
                        indexConstraintActionImpl.setTableKeyName(formMasterKeyConstraint.getTableKeyName());
                        indexConstraintActionImpl.setIndexConstraintType(IndexConstraintType.CREATE_MK_CONSTRAINT);
                    } else {
                        // Any FormConstraint here that is neither not-null nor master key is cast
                        // to FormUKConstraint. Another subtype would throw ClassCastException.
                        FormUKConstraint formUKConstraint = (FormUKConstraint) formIndexConstraint;
                        indexConstraintActionImpl.setFormCompIds(formUKConstraint.getFormCompIds());
                        indexConstraintActionImpl.setKeyName(formUKConstraint.getConstraintName());
                        indexConstraintActionImpl.setTableKeyName(formUKConstraint.getTableKeyName());
                        indexConstraintActionImpl.setIndexConstraintType(IndexConstraintType.CREATE_UK_CONSTRAINT);
                    }
                }
            }
            indexConstraintActions.add(indexConstraintActionImpl);
        }

        return indexConstraintActions;
    }

    /**
     * For a system field whose column name does not already contain the component id, the prefix
     * is the upper-cased column name plus "_" and the id. Otherwise the column name is used
     * unchanged. Example: a system column "abc" with id 42 gives "ABC_42", while "abc42" with id
     * 42 stays "abc42".
     */
    public static String getTableKeyNamePrefix(KCFormFieldMeta kcFormFieldMeta) {
        String tableKeyNamePrefixName ;
        String columnName = kcFormFieldMeta.getColumnName();
        String componentId = kcFormFieldMeta.getFormComponentId().toString();
        boolean columnExistsInSystemFormat = (kcFormFieldMeta.isSystemField()) && !columnName.contains(componentId);
        tableKeyNamePrefixName = columnExistsInSystemFormat ? CPAUtil.concatenate(columnName.toUpperCase(), "_", componentId) : columnName;
        return tableKeyNamePrefixName;
    }

    /**
     * The first id is the driving field, so an empty array throws ArrayIndexOutOfBoundsException.
     * The name is the prefix, "_", "C" if the key is composite, then "UK" for a constraint or
     * "IDX" otherwise. Example: prefix "ABC_42" with two ids and isConstraint true gives
     * "ABC_42_CUK". Single-field names are returned without any duplicate check. The chosen name
     * is not added to tableKeyNamesInMemory.
     */
    public static String getTableKeyName(KCFormMeta kcFormMeta, Long[] formCompIds, boolean isConstraint, Set<String> tableKeyNamesInMemory) throws Exception {
        Long drivingFormCompId = formCompIds[0];
        StringBuilder tableKeyName = new StringBuilder();
        String tableKeyNamePrefix = getTableKeyNamePrefix(kcFormMeta.getFormField(drivingFormCompId));
        boolean isCompositeKey = formCompIds.length > 1;
        String keyTypeId = isCompositeKey ? "C" : "";
        String constraintTypeId = isConstraint ? "UK" : "IDX";
        tableKeyName.append(tableKeyNamePrefix).append("_").append(keyTypeId).append(constraintTypeId);

        String tableKeyNameStr = tableKeyName.toString();
        if (isCompositeKey) {
            Set<String> drivingTableKeyNames = kcFormMeta.getKeyConstraintDetails().getDrivingTableKeyNames(drivingFormCompId);
            // fetch the next nth table key name on driving key to avoid duplication
            int size = drivingTableKeyNames.size() + tableKeyNamesInMemory.size();
            // The loop tries the base name, then base+"1", base+"2" and so on, size+1 candidates
            // in all. The two sets together hold at most size names, so one candidate is always
            // free. Example: stored {ABC_42_CUK} and in memory {ABC_42_CUK1} give size 2, and the
            // result is "ABC_42_CUK2".
            for (int counter = 0; counter <= size; counter++) {
                String nThIndexOnDrivingKey = counter > 0 ? String.valueOf(counter) : "";
                String probableTableKeyName = tableKeyNameStr.concat(nThIndexOnDrivingKey);
                if (!drivingTableKeyNames.contains(probableTableKeyName) && !tableKeyNamesInMemory.contains(probableTableKeyName)) {
                    tableKeyNameStr = probableTableKeyName;
                    break;
                }
            }
        }

        return tableKeyNameStr;
    }

    /**
     * Runs SELECT COUNT(*) on the table and reads the first column of the single result row as an
     * Integer. The try-with-resources closes the data set on every path.
     */
    public static int getRecordCount(String tableName) throws Exception {
        Table table = Table.getTable(tableName);
        SelectQuery countQuery = new SelectQueryImpl(table);
        Column column = Column.getColumn(null, "*");
        column = column.count();
        countQuery.addSelectColumn(column);

        int recordCount;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
            dataSet.next();
            // COUNT(*) without GROUP BY always yields exactly one row, so a single next() is
            // enough before reading column 1.
            recordCount = (Integer)dataSet.getValue(1);
        } catch (ZCLSQLException e ) {
            //Physical table is not available
            throw new CPARuntimeException("Physical Table is not available : " +tableName);
        }
        return recordCount;
    }
}
