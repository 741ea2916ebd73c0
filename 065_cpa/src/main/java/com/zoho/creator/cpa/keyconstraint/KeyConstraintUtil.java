/*
 * Turns form-level index and constraint descriptions into IndexConstraintActionImpl objects,
 * derives physical key names for new keys, and counts the rows of a physical table. Drop actions
 * are built from names alone, with each name classified against the form's stored key-constraint
 * meta. Create actions are built from FormIndexConstraint objects according to their runtime type.
 * getTableKeyName builds a name from the driving field's prefix via getTableKeyNamePrefix. For
 * composite keys it adds a numeric suffix so the name clashes neither with stored meta nor with a
 * caller-supplied set of names.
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
     * To convert the given constraint names into drop actions of the matching index or constraint type.
     * 
     * @param kcFormMeta The metadata of form.
     * @param indexConstraintNames Names of the index or constraints to be dropped.
     * @return List of {@link IndexConstraintAction} objects for dropping indices or constraints.
     * @throws Exception
     */
	public static List<IndexConstraintAction> convertToDropIndexConstraintActions(KCFormMeta kcFormMeta, String... indexConstraintNames) throws Exception {
	    
		List<IndexConstraintAction> actions = new ArrayList<>();
	    
	    for (String indexConstraintName : indexConstraintNames) {
	        // A null or empty name throws at once, so the actions already built for earlier names
	        // are never returned.
	        if (StringUtils.isEmpty(indexConstraintName)){
	            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.CONSTRAINT_NAME_IS_NULL_OR_EMPTY);
	        }
	        
	        IndexConstraintActionImpl action = new IndexConstraintActionImpl();
	        action.setKeyName(indexConstraintName);
	        
	        KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
	        KeyConstraintEnums.IndexConstraintType indexConstraintType;
	        // The order of the checks sets precedence: NOT NULL is tested first, then master key
	        // before unique. A name that reports both master key and unique therefore becomes
	        // DROP_MK_CONSTRAINT, and a name the meta does not know falls through to DROP_INDEX.
	        if (keyConstraintMeta.hasNotNullConstraint(indexConstraintName)) {
	            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
	        }
	        else if (keyConstraintMeta.isMasterKey(indexConstraintName)) {
	            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;    
	        }
	        else if (keyConstraintMeta.hasUniqueConstraint(indexConstraintName)) {
	            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
	        }
	        else {
	            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_INDEX;
	        }
	        action.setIndexConstraintType(indexConstraintType);
	        
	        actions.add(action);
	    }

	    return actions;
	}
	
	public static List<IndexConstraintAction> convertToIndexConstraintActions(FormIndexConstraint... formIndexConstraints) {
	    List<IndexConstraintAction> indexConstraintActions = new ArrayList<>();
	    
	    for (FormIndexConstraint formIndexConstraint :formIndexConstraints) {
            IndexConstraintActionImpl action = new IndexConstraintActionImpl();
            
            // A FormIndex becomes CREATE_INDEX, with one form component id and one prefix length
            // per field, kept in field order.
            if (formIndexConstraint instanceof FormIndex) {
                FormIndex formIndex = (FormIndex) formIndexConstraint;
                
                FormIndexField[] formIndexFields = formIndex.getFields();
                Long[] formCompIds = new Long[formIndexFields.length];
                
                // -1 marks fields without a text prefix length
                int[] prefixIndexLengths = new int[formIndexFields.length];
                boolean isTextSubPart;
                for (int i = 0; i < formIndexFields.length; i++) {
                    formCompIds[i] = formIndexFields[i].getFormCompId();
                    
                    isTextSubPart = (formIndexFields[i] instanceof FormTextIndexField);                
                    // For example, fields [text field with prefix length 10, number field] give
                    // prefixIndexLengths [10, -1].
                    prefixIndexLengths[i] = isTextSubPart ? ((FormTextIndexField) formIndexFields[i]).getPrefixIndexLength() : -1;
                }
                action.setKeyName(formIndex.getIndexName());
                action.setTableKeyName(formIndex.getTableKeyName());
                action.setFormCompIds(formCompIds);
                action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
                action.setPrefixIndexLengths(prefixIndexLengths);
            }
            
            else if (formIndexConstraint instanceof FormConstraint) {
                // A NOT NULL constraint covers exactly one field and sets no table key name, so
                // getTableKeyName stays null on this action.
                if (formIndexConstraint instanceof FormNotNullConstraint) {
                    FormNotNullConstraint formNotNullConstraint = (FormNotNullConstraint) formIndexConstraint;
                    
                    action.setFormCompIds(new Long[] {formNotNullConstraint.getFormCompId()});
                    action.setKeyName(formNotNullConstraint.getConstraintName());
                    
                    action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
                }
                
                else {
                    // Any FormConstraint that is neither NOT NULL nor master key must be a
                    // FormUKConstraint, because it is cast below without a type check.
                    boolean isMasterKey = formIndexConstraint instanceof FormMasterKeyConstraint;
                    
                    if (isMasterKey) {
                        FormMasterKeyConstraint formMasterKeyConstraint = (FormMasterKeyConstraint) formIndexConstraint;
                        
                        action.setFormCompIds(formMasterKeyConstraint.getFormCompIds());
                        action.setKeyName(formMasterKeyConstraint.getConstraintName());
                        action.setTableKeyName(formMasterKeyConstraint.getTableKeyName());
                        
                        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);
                    }
                    
                    else {
                        FormUKConstraint formUKConstraint = (FormUKConstraint) formIndexConstraint;
                        
                        action.setFormCompIds(formUKConstraint.getFormCompIds());
                        action.setKeyName(formUKConstraint.getConstraintName());
                        action.setTableKeyName(formUKConstraint.getTableKeyName());
                        
                        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
                    }
                }
            }
            
            // An input that is neither a FormIndex nor a FormConstraint still adds an action, with
            // its type, name and ids all left null.
            indexConstraintActions.add(action);
        }
	    
	    return indexConstraintActions;
	}
	
	/**
	 * Only system fields whose column name does not already contain the component id get the
	 * upper-cased column name, "_" and the id; for example "added_time" with id 42 gives
	 * "ADDED_TIME_42". The contains test is a substring match, so column "x_42" with id 4 keeps
	 * its name unchanged.
	 */
	public static String getTableKeyNamePrefix(KCFormFieldMeta kcFormFieldMeta) {
        String columnName = kcFormFieldMeta.getColumnName();
        String formCompId = kcFormFieldMeta.getFormComponentId().toString();
        
        String name;
        if (kcFormFieldMeta.isSystemField() && !columnName.contains(formCompId)) {
            name = CPAUtil.concatenate(columnName.toUpperCase(), "_", formCompId);
        }
        else {
            name = columnName;
        }
        
        return name;
    }
	
	/**
	 * formCompIds must be non-empty, and its first entry is the driving field. The name is prefix
	 * + "_" + "C" (composite only) + "UK" or "IDX". For example, prefix "COL5" with two ids as a
	 * constraint gives "COL5_CUK". A single-field name is returned without any uniqueness check.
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
            String probableTableKeyName;
            String nThIndexOnDrivingKey;
            
            Set<String> drivingTableKeyNames = kcFormMeta.getKeyConstraintDetails().getDrivingTableKeyNames(drivingFormCompId);
            
            // Counter values 0 to size give size + 1 candidates, while at most size names can be
            // taken, so the loop always finds a free name before it ends.
            int size = drivingTableKeyNames.size() + tableKeyNamesInMemory.size();
            
            // Append a numeric suffix until the name is unused both in stored meta and in memory
            for(int counter=0; counter <= size; counter++) {
                nThIndexOnDrivingKey = counter > 0 ? String.valueOf(counter) : "";
                // With "COL5_CUK" and "COL5_CUK1" already taken, this yields "COL5_CUK2". The
                // in-memory set is only read here, so callers must add the returned name to it
                // themselves.
                probableTableKeyName = tableKeyNameStr.concat(nThIndexOnDrivingKey);
                
                if (!drivingTableKeyNames.contains(probableTableKeyName) && !tableKeyNamesInMemory.contains(probableTableKeyName)) {
                    tableKeyNameStr = probableTableKeyName;
                    break;
                }
            }
        }
        
        return tableKeyNameStr;
    }
	
	/**
	 * Runs SELECT COUNT(*) on the named table and reads the first column of the single result row.
	 */
	public static int getRecordCount(String tableName) throws Exception {
	    Table table = Table.getTable(tableName);
        
        SelectQuery countQuery = new SelectQueryImpl(table);
        Column column = Column.getColumn(null, "*").count();
        countQuery.addSelectColumn(column);

        Integer recordCount;
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
            dataSet.next();
            // The cast assumes the data set returns the count as an Integer.
            recordCount = (Integer) dataSet.getValue(1);
        } catch (ZCLSQLException e) {
            // Any SQL failure during the count is reported as the physical table being
            // unavailable.
            throw new CPARuntimeException("Physical Table is not available : " + tableName);
        }
        
        return recordCount;
    }
}
