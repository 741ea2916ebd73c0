/*
 * Translates DDL index and unique-key descriptions into IndexConstraintActionImpl objects that
 * carry a constraint type, key names and form component IDs. The index and unique-key builders map
 * each column name to its form component ID through KCFormMeta and keep the column order in the
 * arrays. The not-null and drop builders take an ID or key name directly and need no metadata.
 */
package com.zoho.creator.cpa.ddl.util;

import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class KeyConstraintUtil {
	/**
	 * constructs a not-null constraint action
	 * 
	 * @param formCompId {@link Long}
	 * @return {@link IndexConstraintAction}
	 */
	public static IndexConstraintAction constructNotNullConstraint(Long formCompId) {
		// Wraps the single ID in a one-element array, the same array form the multi-column
		// builders produce.
		IndexConstraintActionImpl notnullAction = new IndexConstraintActionImpl();
		notnullAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
		notnullAction.setFormCompIds(new Long[] {formCompId});
		return notnullAction;
	}

	/**
	 * constructs {@link IndexConstraintAction} from an {@link SIndex}
	 * 
	 * @param sindex {@link SIndex}
	 * @param kcFormMeta {@link KCFormMeta}
	 * @return {@link IndexConstraintAction}
	 */
	public static IndexConstraintAction constructIndexConstraintAction(SIndex sindex, KCFormMeta kcFormMeta) {
		IndexConstraintActionImpl indexAction = new IndexConstraintActionImpl();
		indexAction.setKeyName(sindex.getName());
		// The key name and the table key name are both the index name.
		indexAction.setTableKeyName(sindex.getName());
		indexAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
		// Both arrays are sized from getIndexColumnCount, so that count must equal the number of
		// columns iterated. A larger list overflows the arrays, and a smaller list leaves trailing
		// null IDs and zero lengths.
		Long[] formCompIds = new Long[sindex.getIndexColumnCount()];
		int[] prefixIndexLengths = new int[sindex.getIndexColumnCount()];
		int i=0;
		for (SIndexColumn sindexColumn : sindex.getIndexColumns()) {
			// Every index column name must resolve to a form field in kcFormMeta, because the
			// component ID is read straight from the lookup result.
			formCompIds[i] = kcFormMeta.getFormFieldByColumnName(sindexColumn.getColumnName()).getFormComponentId();
			// The type starts as CREATE_INDEX and switches to CREATE_TEXT_INDEX once any column
			// has a prefix length of 0 or more; it never switches back. Prefix lengths [-1, 50]
			// give a text index with lengths [-1, 50], since -1 is stored as is.
			if (sindexColumn.getPrefixLength() > -1) {
				indexAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_TEXT_INDEX);
			}
			prefixIndexLengths[i] = sindexColumn.getPrefixLength();
			i++;
		}
		indexAction.setFormCompIds(formCompIds);
		indexAction.setPrefixIndexLengths(prefixIndexLengths);

		return indexAction;
	}

	/**
	 * construct a {@link IndexConstraintAction} from {@link SUniqueKey}
	 * 
	 * @param sUniqueKey {@link SUniqueKey}
	 * @param kcFormMeta {@link KCFormMeta}
	 * @return {@link IndexConstraintAction}
	 */
	public static IndexConstraintAction constructUKConstraintAction(SUniqueKey sUniqueKey, KCFormMeta kcFormMeta) {
		IndexConstraintActionImpl ukConstraintAction = new IndexConstraintActionImpl();
		ukConstraintAction.setKeyName(sUniqueKey.getName());
		ukConstraintAction.setTableKeyName(sUniqueKey.getName());
		// Same sizing rule: getColumnCount must match the number of names returned by
		// getColumnNames.
		Long[] formCompIds = new Long[sUniqueKey.getColumnCount()];
		int i = 0;
		for (String columnName : sUniqueKey.getColumnNames()) {
			formCompIds[i++] = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
		}
		// The type is fixed as CREATE_UK_CONSTRAINT whatever the columns are, unlike the index
		// builder.
		ukConstraintAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
		ukConstraintAction.setFormCompIds(formCompIds);
		return ukConstraintAction;
	}

	/**
	 * construct drop index/ key action
	 * 
	 * @param keyName {@link String}
	 * @param indexConstraintType {@link KeyConstraintEnums.IndexConstraintType}
	 * @return {@link IndexConstraintAction}
	 * 
	 */
	public static IndexConstraintAction constructDropConstraintAction(String keyName, KeyConstraintEnums.IndexConstraintType indexConstraintType) {
		// Sets only the key name and the type; the table key name and component IDs stay unset, so
		// the caller chooses the drop type.
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(keyName);
		action.setIndexConstraintType(indexConstraintType);
		return action;
	}
}
