/*
 * Checks a FormQueryHint before it is inserted and throws a DataValidationException naming the
 * first rule that fails. Form-level checks run first, and then each index hint is checked in list
 * order. The final index-hint check reads the key form's key constraints from form metadata to
 * confirm that every named key exists.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpa.util.function.Throwing;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class QueryHintValidator {
	
	public static void validateFormQueryHint(FormQueryHint formQueryHint) throws Exception {
		if(formQueryHint.getFormId() == null) {
			throw new DataValidationException("Form Id should not be null");
		}
		if(StringUtils.isBlank(formQueryHint.getSourceSql())) {
			throw new DataValidationException("Source SQL should not be null or empty");
		}
		if(StringUtils.isBlank(formQueryHint.getTargetSql())) {
			throw new DataValidationException("Target SQL should not be null or empty");
		}
		if(formQueryHint.getQueryIndexHints() == null || formQueryHint.getQueryIndexHints().isEmpty()) {
			throw new DataValidationException("The Index Hint list should not be null or empty");
		}
		// HashSet.add returns false on the second equal element, so allMatch stops at the first
		// duplicate. One set is created per call, and equality follows QueryIndexHint's equals and
		// hashCode.
		if(!formQueryHint.getQueryIndexHints().stream().allMatch(new HashSet<>()::add)) {
			throw new DataValidationException("The Index Hint list should not contain duplicates");
		}
		formQueryHint.getQueryIndexHints().forEach(Throwing.rethrow(QueryHintValidator::validateQueryIndexHint));
	}

	private static void validateQueryIndexHint(QueryIndexHint queryIndexHint) throws Exception {
		
		if(StringUtils.isBlank(queryIndexHint.getTableAliasName())) {
			throw new DataValidationException("Table Alias Name should not be null or empty");
		}
		// Same character set that getTableNames keeps; "t_12" passes, while "t-12" or "a.b" fails.
		if(!queryIndexHint.getTableAliasName().matches("[a-zA-Z0-9_]+")) {
			throw new DataValidationException("Table Alias Name should be alphanumeric with underscore as separator");
		}
		if(queryIndexHint.getType() == null) {
			throw new DataValidationException("Type should not be null");
		}
		if(queryIndexHint.getForClause() == null) {
			throw new DataValidationException("ForClause should not be null");
		}
		if(queryIndexHint.getKeyFormId() == null) {
			throw new DataValidationException("Key Form Id should not be null");
		}
		if(queryIndexHint.getTableKeyNames() == null || queryIndexHint.getTableKeyNames().isEmpty()) {
			throw new DataValidationException("Table Key Names list should not be null or empty");
		}
		if(queryIndexHint.getTableKeyNames().stream().anyMatch(StringUtils::isBlank)) {
			throw new DataValidationException("Table Key Name should not be null or empty");
		}
		if(queryIndexHint.getTableKeyNames().stream().anyMatch(k -> !k.matches("[a-zA-Z0-9_]+"))) {
			throw new DataValidationException("Table Key Name should be alphanumeric with underscore as separator");
		}
		// Runs after the blank and pattern checks, so duplicates are compared only among
		// well-formed names.
		if(!queryIndexHint.getTableKeyNames().stream().allMatch(new HashSet<>()::add)) {
			throw new DataValidationException("Table Key Names list should not contain duplicates");
		}
		List<String> tableKeyNames = queryIndexHint.getTableKeyNames();
		Set<String> allTableKeyNames = new HashSet<>();
		// Names are gathered from every key of the key form, not from the form that owns the hint.
		CPAImplUtil.MMB.getForm(queryIndexHint.getKeyFormId()).getKeyConstraintDetails().getKeys().forEachRemaining(k -> allTableKeyNames.add(k.getTableKeyName()));
		if(!allTableKeyNames.containsAll(tableKeyNames)) {
			// removeAll works on the list returned by getTableKeyNames, leaving only the missing
			// names for the message; for example [k1, k9] against meta {k1, k2} reports [k9].
			tableKeyNames.removeAll(allTableKeyNames);
			throw new DataValidationException("Following keys are not present in meta: "+tableKeyNames);
		}
	}
	
}
