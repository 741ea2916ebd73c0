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

/**
 * Builds create and drop actions for indexes and key constraints, and derives the table key names
 * those actions use.
 */
public class KeyConstraintUtil {

	/**
	 * Each name becomes one drop action. The type is decided in a fixed order: not-null, then
	 * master key, then unique, and anything else is dropped as a plain index. A name that matches
	 * more than one check therefore takes the first match. A null or empty name throws, and no
	 * list is returned.
	 */
	public static List<IndexConstraintAction> convertToDropIndexConstraintActions(KCFormMeta kcFormMeta, String... indexConstraintNames) throws Exception {
		List<IndexConstraintAction> actions = new ArrayList<IndexConstraintAction>();
		for(String indexConstraintName : indexConstraintNames) {
			if(StringUtils.isEmpty(indexConstraintName)) {
				throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.CONSTRAINT_NAME_IS_NULL_OR_EMPTY);
			}
			IndexConstraintActionImpl action = new IndexConstraintActionImpl();
			action.setKeyName(indexConstraintName);
			KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
			KeyConstraintEnums.IndexConstraintType indexConstraintType;
			if(keyConstraintMeta.hasNotNullConstraint(indexConstraintName)) {
				indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
			} else if(keyConstraintMeta.isMasterKey(indexConstraintName)){
				indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
			} else if(keyConstraintMeta.hasUniqueConstraint(indexConstraintName)) {
				indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
			} else {
				indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_INDEX;
			}
			action.setIndexConstraintType(indexConstraintType);
			actions.add(action);
		}
		return actions;
	}

	/**
	 * Produces one action per input, in input order. A FormConstraint that is neither not-null nor
	 * master key is handled as a unique-key constraint.
	 */
	public static List<IndexConstraintAction> convertToIndexConstraintActions(FormIndexConstraint... formIndexConstraints) {
		List<IndexConstraintAction> indexConstraintActions = new ArrayList<IndexConstraintAction>();
		for(FormIndexConstraint formIndexConstraint : formIndexConstraints) {
			IndexConstraintActionImpl action = new IndexConstraintActionImpl();
			if(formIndexConstraint instanceof FormIndex) {
				FormIndex formIndex = (FormIndex)formIndexConstraint;
				FormIndexField[] formIndexFields = formIndex.getFields();
				Long[] formCompIds = new Long[formIndexFields.length];
				int[] prefixIndexLengths = new int[formIndexFields.length];
				for (int i = 0; i < formIndexFields.length; i++) {
					formCompIds[i] = formIndexFields[i].getFormCompId();
					boolean isTextSubPart = formIndexFields[i] instanceof FormTextIndexField;
					// prefixIndexLengths runs parallel to formCompIds. The value -1 marks a field
					// that is not a FormTextIndexField.
					prefixIndexLengths[i] = isTextSubPart ? ((FormTextIndexField)formIndexFields[i]).getPrefixIndexLength() : -1;
				}
				action.setKeyName(formIndex.getIndexName());
				action.setTableKeyName(formIndex.getTableKeyName());
				action.setFormCompIds(formCompIds);
				action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
				action.setPrefixIndexLengths(prefixIndexLengths);
			} else if(formIndexConstraint instanceof FormConstraint) {
				if(formIndexConstraint instanceof FormNotNullConstraint) {
					FormNotNullConstraint formNotNullConstraint = (FormNotNullConstraint)formIndexConstraint;
					action.setFormCompIds(new Long[]{formNotNullConstraint.getFormCompId()});
					action.setKeyName(formNotNullConstraint.getConstraintName());
					action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
				} else {
					// The master key check must come before the FormUKConstraint cast below.
					boolean isMasterKey = formIndexConstraint instanceof FormMasterKeyConstraint;
					if(isMasterKey) {
						FormMasterKeyConstraint formMasterKeyConstraint = (FormMasterKeyConstraint)formIndexConstraint;
						action.setFormCompIds(formMasterKeyConstraint.getFormCompIds());
						action.setKeyName(formMasterKeyConstraint.getConstraintName());
						action.setTableKeyName(formMasterKeyConstraint.getTableKeyName());
						action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);
					} else {
						FormUKConstraint formUKConstraint = (FormUKConstraint)formIndexConstraint;
						action.setFormCompIds(formUKConstraint.getFormCompIds());
						action.setKeyName(formUKConstraint.getConstraintName());
						action.setTableKeyName(formUKConstraint.getTableKeyName());
						action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
					}
				}
			}
			indexConstraintActions.add(action);
		}
		return indexConstraintActions;
	}

	/**
	 * Util for getting prefix which will be used for index name. The prefix is the column name; for a system field whose column name
	 * does not contain the component id, it is "<COLUMN NAME>_<Component Id>".
	 * @param kcFormFieldMeta
	 * @return
	 */
	public static String getTableKeyNamePrefix(KCFormFieldMeta kcFormFieldMeta) {
		// Example: a system field with column "abc" and id 123 gives "ABC_123". The column is
		// upper-cased only when the id is appended; otherwise it is returned unchanged. The form
		// component id must be non-null here.
		String columnName = kcFormFieldMeta.getColumnName();
		String formCompId = kcFormFieldMeta.getFormComponentId().toString();
		if(kcFormFieldMeta.isSystemField() && !columnName.contains(formCompId)) {
			String prefix = CPAUtil.concatenate(columnName.toUpperCase(), "_", formCompId);
			columnName = prefix;
		}
		return columnName;
	}

	/**
	 * Util for getting table key name
	 * @param kcFormMeta
	 * @param formCompIds Array of Field Component Ids of the fields in the key (for composite key) 
	 * @param isConstraint Pass 'true' if the name is for UK Constraint
	 * @param indexNamesInQueue Pass current list of key names (If any) which are not yet created in database. (used for avoiding duplicate names)
	 * @return Table key name 
	 * @throws Exception If key constraint details could not be retrieved.
	 */
	public static String getTableKeyName(KCFormMeta kcFormMeta, Long[] formCompIds, boolean isConstraint, Set<String> indexNamesInQueue) throws Exception {
		// formCompIds must hold at least one id; an empty array fails here.
		Long drivingFormCompId = formCompIds[0];		//will be the First Field Component Id for a Single column Index or the Driving Field for a Composite Index
		StringBuilder tableKeyName = new StringBuilder();
		String tableKeyNamePrefix = getTableKeyNamePrefix(kcFormMeta.getFormField(drivingFormCompId));
		
		boolean isCompositeKey = formCompIds.length > 1;
		// Example with prefix "COL": a single index gives "COL_IDX" and a single constraint gives
		// "COL_UK". Composite ones give "COL_CIDX" and "COL_CUK".
		String keyTypeId = isCompositeKey ? "C" : "";
		String constraintTypeId = isConstraint ? "UK" : "IDX";
		tableKeyName.append(tableKeyNamePrefix).append("_").append(keyTypeId).append(constraintTypeId);
		
		String tableKeyNameStr = tableKeyName.toString();
		
		// Single-column names are returned without a duplicate check. Only composite names get a
		// numeric suffix.
		if(isCompositeKey) {		//composite key uses driving column name as a part of its name
			Set<String> drivingTableKeyNames = kcFormMeta.getKeyConstraintDetails().getDrivingTableKeyNames(drivingFormCompId);		//to check whether considered tableKeyName is already used by other constraints
			// There are size + 1 candidates but at most size taken names, so the loop always finds
			// a free one. Example: with "COL_CUK" and "COL_CUK1" taken, the result is "COL_CUK2".
			int size = drivingTableKeyNames.size() + indexNamesInQueue.size();
			for (int counter = 0; counter <= size; counter++) {			//since counter starts from zero, upper limit should be one greater than its size
				String nThIndexOnDrivingKey = counter > 0 ? String.valueOf(counter) : "";	//suffix index for avoiding duplicate name getting formed
				String probableTableKeyName = tableKeyNameStr.concat(nThIndexOnDrivingKey);
				if(!drivingTableKeyNames.contains(probableTableKeyName) && !indexNamesInQueue.contains(probableTableKeyName)) {	//names in queue are the keys which will be created only in execution phase.
					tableKeyNameStr = probableTableKeyName;
					break;
				}
			}
		}

		return tableKeyNameStr;
	}

	/**
	 * Counts every row with COUNT(*). An aggregate without grouping yields exactly one row, so the
	 * result of next() is not checked. Any ZCLSQLException is reported as the physical table being
	 * unavailable.
	 */
	public static int getRecordCount(final String tableName) throws Exception {
		Table table = Table.getTable(tableName);
		SelectQuery countQuery = new SelectQueryImpl(table);
		Column column = Column.getColumn(null, "*");
		column = column.count();
		countQuery.addSelectColumn(column);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
			dataSet.next();
			return (Integer) dataSet.getValue(1);
		} catch(ZCLSQLException ex){
			throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Physical Table is not available : " + tableName);
		}
	}
}
