/*
 * Holds a default sort-field check that every implementing validator inherits. It returns nothing
 * and signals each rejection by throwing: DataValidationException for the wrong field kind or a
 * multi-valued relation, and LimitationException for too many relations.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;

/**
 * Common type of the record classes, with the checks they share.
 */
public interface RecordValidator {

	/**
	 * Related records sort only on a form field reached through at most one single-valued relation.
	 */
	default void validateRelatedSortField(Field field, RecordStore recordStore) throws Exception {
		// A null field also fails this test and is rejected here.
		if (!(field instanceof FormField)) {
			throw new DataValidationException("Only FormField is supported as SortField for related records. Given Field :" + field);
		}
		ComponentField compField = (ComponentField) field;
		ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(recordStore, compField);
		// Checked before the count, so a path through a multi-valued relation is reported as such
		// even when it crosses several relations.
		if (compFieldAssist.hasMVJoinFields()) {
			throw new DataValidationException("MS relation is not supported for sorting. Given CompField :" + compField);
		}
		// A count of 0 or 1 passes. A count of 2 throws with the name, the actual count 2 and the
		// limit 1 as error arguments.
		if (compFieldAssist.getJoinFieldsCount() > 1) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
					new Object[] { "Number of Relations in Sorting", compFieldAssist.getJoinFieldsCount(), 1 });
		}
	}

}
