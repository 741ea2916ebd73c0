/*
 * Turns form-level index and constraint descriptions into IndexConstraintAction records, which say
 * what to create or drop. It also derives the physical table key names used for those keys and
 * counts a table's rows. Create actions come straight from the FormIndexConstraint subtype. Drop
 * actions are classified against the form's existing key-constraint metadata, and new names are
 * checked against names already taken on the driving field.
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

import org.apache.commons.lang3.StringUtils;

public class KeyConstraintUtil {
	
	/**
	 * Builds one action per name, in the given order. An empty name aborts the whole call with
	 * KeyConstraintException, and actions already built are not returned.
	 */
	public static List<IndexConstraintAction> convertToDropIndexConstraintActions(KCFormMeta appFormImpl,
			String... constraintNames) throws Exception {

		List<IndexConstraintAction> inMemories = new ArrayList<IndexConstraintAction>();


		for (String constraintName : constraintNames) {

			if (StringUtils.isEmpty(constraintName)) {
				throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.CONSTRAINT_NAME_IS_NULL_OR_EMPTY);
			}

			IndexConstraintActionImpl inMemory = new IndexConstraintActionImpl();

			inMemory.setKeyName(constraintName);
			
			KCKeyConstraintMeta constraintDetails = appFormImpl.getKeyConstraintDetails();
			
			IndexConstraintType constraintType = null;
			
			// The checks run in this order and the first match wins: not null, then master key,
			// then unique. Any name matching none of them is treated as a plain index drop.
			if (constraintDetails.hasNotNullConstraint(constraintName)) {
				constraintType = IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
				
			} else if (constraintDetails.isMasterKey(constraintName)) {
				constraintType = IndexConstraintType.DROP_MK_CONSTRAINT;
			
			} else if (constraintDetails.hasUniqueConstraint(constraintName)) {
				constraintType = IndexConstraintType.DROP_UK_CONSTRAINT;
			} else {
				constraintType = IndexConstraintType.DROP_INDEX;
			}

			inMemory.setIndexConstraintType(constraintType);

			inMemories.add(inMemory);
		}
		return inMemories;
	}

	/**
	 * Each FormIndex yields CREATE_INDEX with its field ids and prefix lengths. Each
	 * FormConstraint yields a not-null, master-key or unique-key creation, and one action is added
	 * per input in the same order.
	 */
	public static List<IndexConstraintAction> convertToIndexConstraintActions(
			FormIndexConstraint... constraints) {

		List<IndexConstraintAction> inMemories = new ArrayList<IndexConstraintAction>();

		Long[] formCompIds = null;
		int[] prefixIndexLengths = null;

		for (FormIndexConstraint constraint : constraints) {

			IndexConstraintActionImpl inMemory = new IndexConstraintActionImpl();

			if (constraint instanceof FormIndex) {

				FormIndex index = (FormIndex) constraint;

				FormIndexField[] indexFields = index.getFields();

				// Fresh arrays are allocated per index, so each action keeps its own arrays even
				// though the variables live outside the loop.
				formCompIds = new Long[indexFields.length];
				prefixIndexLengths = new int[indexFields.length];
				for (int i = 0; i < indexFields.length; i++) {
					FormIndexField indexField = indexFields[i];

					formCompIds[i] = indexField.getFormCompId();

					boolean isTextField = indexField instanceof FormTextIndexField;
					// Non-text fields get -1. For example, an index over a text field with prefix
					// length 10 and a number field gives prefix lengths [10, -1].
					prefixIndexLengths[i] = isTextField ? ((FormTextIndexField) indexField).getPrefixIndexLength() : -1;
				}

				inMemory.setKeyName(index.getIndexName());
				inMemory.setTableKeyName(index.getTableKeyName());
				inMemory.setFormCompIds(formCompIds);
				inMemory.setIndexConstraintType(IndexConstraintType.CREATE_INDEX);
				inMemory.setPrefixIndexLengths(prefixIndexLengths);
			} else if (constraint instanceof FormConstraint) {

				if (constraint instanceof FormNotNullConstraint) {
					FormNotNullConstraint notNullConstraint = (FormNotNullConstraint) constraint;
					// A not-null constraint covers one field and sets no table key name, unlike
					// the other action kinds.
					inMemory.setFormCompIds(new Long[] { notNullConstraint.getFormCompId() });
					inMemory.setKeyName(notNullConstraint.getConstraintName());
					inMemory.setIndexConstraintType(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
				} else {
					
					boolean isMasterKey = constraint instanceof FormMasterKeyConstraint;
					if (isMasterKey) {
						FormMasterKeyConstraint masterKeyConstraint = (FormMasterKeyConstraint) constraint;
						inMemory.setFormCompIds(masterKeyConstraint.getFormCompIds());
						inMemory.setKeyName(masterKeyConstraint.getConstraintName());
						inMemory.setTableKeyName(masterKeyConstraint.getTableKeyName());
						inMemory.setIndexConstraintType(IndexConstraintType.CREATE_MK_CONSTRAINT);
					} else {
					
						// Any FormConstraint that is neither not-null nor master key is cast to
						// FormUKConstraint; another subtype would throw ClassCastException here.
						FormUKConstraint ukConstraint = (FormUKConstraint) constraint;

						inMemory.setFormCompIds(ukConstraint.getFormCompIds());
						inMemory.setKeyName(ukConstraint.getConstraintName());
						inMemory.setTableKeyName(ukConstraint.getTableKeyName());
						inMemory.setIndexConstraintType(IndexConstraintType.CREATE_UK_CONSTRAINT);
					}
				}
			}

			// An input that is neither a FormIndex nor a FormConstraint still adds an action, with
			// only its defaults set.
			inMemories.add(inMemory);
		}

		return inMemories;
	}
	
	
	/**
	 * Returns the field's column name unchanged unless the field is a system field or a
	 * nested-form value field. Those names are uppercased and suffixed with the comp id, e.g.
	 * column "Abc" with comp id 58 becomes "ABC_58".
	 */
	public static String getTableKeyNamePrefix(KCFormMeta appFormImpl, Long formCompId) {
		
		KCFormFieldMeta formField = appFormImpl.getFormField(formCompId);
		
		String columnName = formField.getColumnName();
		
		String compIdStr = formCompId.toString();
		
		// The comp-id test is a plain substring check, so a column name already holding those
		// digits anywhere is left unchanged.
		if ((formField.isSystemField() || isNestedFormValueField(appFormImpl, formField))
				&& !columnName.contains(compIdStr)) {
			columnName = CPAUtil.concatenate(columnName.toUpperCase(), "_", compIdStr);
		}
		
		return columnName;
	}

	private static boolean isNestedFormValueField(KCFormMeta appFormImpl, KCFormFieldMeta formField) {
		// Matches only when the form category equals 6 and the column name is exactly "VALUE",
		// case-sensitive.
		return appFormImpl.getFormCategory().intValue() == 6 &&
				"VALUE".equals(formField.getColumnName());
			
	}
	
	/**
	 * Builds prefix + "_" + ("C" if more than one field) + ("UK" if a constraint, else "IDX"). For
	 * example, prefix "58" gives "58_IDX" for a single-field index and "58_CUK" for a composite
	 * constraint. formCompIds must be non-empty, and the first id is the driving field.
	 */
	public static String getTableKeyName(KCFormMeta appFormImpl, Long[] formCompIds, boolean isConstraint,
			Set<String> tableKeyNames) throws Exception {

		Long compId1 = formCompIds[0];

		StringBuilder keyNameBuilder = new StringBuilder();
		String fieldColumnName = getTableKeyNamePrefix(appFormImpl, compId1);
		
		boolean isCompositeKey = formCompIds.length > 1;

		String keyTypeString = isCompositeKey ? "C" : "";

		String constraintTypeString = isConstraint ? "UK" : "IDX";

		keyNameBuilder.append(fieldColumnName).append("_").append(keyTypeString).append(constraintTypeString);

		String keyName = keyNameBuilder.toString();

		// For composite K/Cs, we need to check if a K/C already exists on the
		// driving key. If a K/C(ex: 58_CUK) already exists on driving key, next K/C
		// will follow the naming convention like 58_CUK1

		// In the below code for any composite key, we check if any K/C(persisted or
		// in-memory) already exists on the driving key, for this we need to check
		// against the number of keys on that field

		if (isCompositeKey) {

			KCKeyConstraintMeta keyConstraintDetails = appFormImpl.getKeyConstraintDetails();
			
			Long drivingFormCompId = compId1;
			
			Set<String> constraintNames = keyConstraintDetails.getDrivingTableKeyNames(drivingFormCompId);
			// Trying size + 1 candidates ("", "1", ... up to size) against at most size taken
			// names guarantees a free name is found. Single-field keys skip this check and never
			// read tableKeyNames.
			int size = constraintNames.size() + tableKeyNames.size();

			for (int count = 0; count <= size; count++) {
				String constraintNameSuffix = count > 0 ? String.valueOf(count) : "";
				String checkName = keyName.concat(constraintNameSuffix);

				// A name is free only if it is absent both from the names persisted on the driving
				// field and from the in-memory names passed by the caller.
				if (constraintNames.contains(checkName) == false && tableKeyNames.contains(checkName) == false) {
					keyName = checkName;
					break;
				}
			}
		}
		return keyName;
	}
	
	public static int getRecordCount(String tableName) throws Exception {
		Table table = Table.getTable(tableName);
		
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		// Selects COUNT(*) over the whole table.
		Column column = Column.getColumn(null, "*").count();
		
		selQuery.addSelectColumn(column);
		
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			
			int count = 0;
			
			// A count query returns one row, so only the first row's first column is read.
			dataSet.next();
			
			count = (int) dataSet.getValue(1);
			
			return count;
		} catch (ZCLSQLException e) {
			// A SQL failure is reported as the physical table being unavailable, and the original
			// exception is not attached.
			throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Physical Table is not available : " + tableName);
		}
	}
	
	
}
