/*
 * Checks a form query hint and each index hint inside it before use, throwing
 * DataValidationException at the first rule broken. validateFormQueryHint checks the hint's own
 * fields and rejects duplicate index hints. It then passes every index hint to
 * validateQueryIndexHint. That method checks the alias, type, clause and key form, then checks the
 * table key names for blanks, bad characters and duplicates. Last, it compares those names against
 * the keys defined in the key form's metadata.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class QueryHintValidator {

	/**
	 * Checks run in a fixed order and the first failure is thrown, so a hint with several problems
	 * reports only the earliest one.
	 */
	public static void validateFormQueryHint(FormQueryHint formQueryHint) throws Exception {
		if (formQueryHint.getFormId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FormQueryHint Form ID"});
		}
		if (StringUtils.isBlank(formQueryHint.getSourceSql())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FormQueryHint Source SQL"});
		}
		if (StringUtils.isBlank(formQueryHint.getTargetSql())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FormQueryHint Target SQL"});
		}
		if (formQueryHint.getQueryIndexHints() == null || formQueryHint.getQueryIndexHints().isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FormQueryHint Query Index Hint List"});
		}
		
		// Set.add returns false for an element already present, so allMatch stops at the first
		// repeat. Equality comes from QueryIndexHint's equals and hashCode.
		Stream<QueryIndexHint> stream = formQueryHint.getQueryIndexHints().stream();
		Set<QueryIndexHint> set = new HashSet<QueryIndexHint>();
		if (!stream.allMatch(p -> set.add(p))) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.DUPLICATES_FOUND, new Object[]{"Index Hint list"});
		}
		// forEach takes a Consumer, which cannot throw checked exceptions, so the
		// checked-exception method is wrapped first.
		formQueryHint.getQueryIndexHints().forEach(LuckyLambdas.rethrow(QueryHintValidator::validateQueryIndexHint));
	}

	private static void validateQueryIndexHint(QueryIndexHint queryIndexHint) throws Exception{
		if (StringUtils.isBlank(queryIndexHint.getTableAliasName())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"QueryIndexHint Table Alias"});
		}
		// The blank check above rules out null here. "t_1" passes this pattern; "t-1" or "t 1"
		// fails.
		if(!queryIndexHint.getTableAliasName().matches("[a-zA-Z0-9_]+")) {
			throw new DataValidationException("Table Alias Name should be alphanumeric with underscore as separator");
		}
		if(queryIndexHint.getType() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"QueryIndexHint Type"});
		}
		if (queryIndexHint.getForClause() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"QueryIndexHint ForClasue"});
		}
		if (queryIndexHint.getKeyFormId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"QueryIndexHint Key Form ID"});
		}
		if (queryIndexHint.getTableKeyNames() == null || queryIndexHint.getTableKeyNames().isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"QueryIndexHint Table Key Names List"});
		}
		// This runs before the pattern check so that matches is never called on a null name.
		if (queryIndexHint.getTableKeyNames().stream().anyMatch(StringUtils::isBlank) ) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"QueryIndexHint Table Key Name"});
		}
		if(queryIndexHint.getTableKeyNames().stream().anyMatch(k -> !k.matches("[a-zA-Z0-9_]+"))) {
			throw new DataValidationException("Table Key Name should be alphanumeric with underscore as separator");
		}
		
		
		// Same first-repeat detection as for the index hint list, applied to the key name strings.
		Stream<String> stream = queryIndexHint.getTableKeyNames().stream();
		Set<String> set = new HashSet<String>();
		if (!stream.allMatch(tableKeyName -> set.add(tableKeyName))) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.DUPLICATES_FOUND, new Object[]{"Table Key Names list"});
		}
		
		List<String> tableKeyNames = queryIndexHint.getTableKeyNames();
		Set<String> allTableKeyNames = new HashSet<String>();
		// Collects the table key names of every key defined on the key form, so the requested
		// names can be checked against them.
		CPAImplUtil.MMB.getForm(queryIndexHint.getKeyFormId()).getKeyConstraintDetails().getKeys().forEachRemaining(k -> {allTableKeyNames.add(k.getTableKeyName());});
		if(!allTableKeyNames.containsAll(tableKeyNames)) {
			// Known names are removed so the message lists only the unknown ones. For example,
			// names [id, code] with metadata keys {id} give "Following keys are not present in
			// meta: [code]".
			tableKeyNames.removeAll(allTableKeyNames);
			throw new DataValidationException("Following keys are not present in meta: "+tableKeyNames);
		}
	}
}
