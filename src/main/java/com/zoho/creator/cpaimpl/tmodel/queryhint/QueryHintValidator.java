/*
 * Checks a FormQueryHint before it is stored, throwing DataValidationException at the first rule
 * that fails. The form id, both SQL texts and a non-empty, duplicate-free list of index hints are
 * checked first. Each index hint is then checked in turn: its alias, type, for clause and key form
 * id, and its key names. The key names must also exist among the key constraints of the form that
 * the key form id names.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.zoho.commons.function.Throwing;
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
    public static void validateFormQueryHint(FormQueryHint formQueryHint) throws Exception {
        
        if(formQueryHint.getFormId() == null) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"FormQueryHint Form ID"});
        }
        
        if(StringUtils.isBlank(formQueryHint.getSourceSql())) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"FormQueryHint Source SQL"});
        }
        
        if(StringUtils.isBlank(formQueryHint.getTargetSql())) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"FormQueryHint Target SQL"});
        }
        
        if(formQueryHint.getQueryIndexHints() == null || formQueryHint.getQueryIndexHints().isEmpty()) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"FormQueryHint Query Index Hint List"});
        }
        
        Stream stream = formQueryHint.getQueryIndexHints().stream();
        // The method reference evaluates new HashSet once, so one set serves the whole stream; add
        // returns false on a repeat, which stops allMatch. Equality here is whatever
        // QueryIndexHint's equals and hashCode define.
        if(! stream.allMatch(new HashSet<>()::add)) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.DUPLICATES_FOUND, 
                    new Object[]{"Index Hint list"});
        }
        
        formQueryHint.getQueryIndexHints().forEach(Throwing.rethrow(QueryHintValidator::validateQueryIndexHint));
    }
    
    private static void validateQueryIndexHint(QueryIndexHint queryIndexHint) throws Exception {
        // The blank test runs first, so the pattern match below is never called on null.
        if(StringUtils.isBlank(queryIndexHint.getTableAliasName())) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"QueryIndexHint Table Alias"});
        }
        
        // Only letters, digits and underscores are allowed; QueryHintUtil.getFormIdFromTableAlias
        // splits aliases on the underscore.
        if(! queryIndexHint.getTableAliasName().matches("[a-zA-Z0-9_]+")) {
            throw new DataValidationException("Table Alias Name should be alphanumeric with underscore as separator");
        }
        
        if(queryIndexHint.getType() == null) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"QueryIndexHint Type"});
        }
        
        if(queryIndexHint.getForClause() == null) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"QueryIndexHint ForClasue"});
        }
        
        if(queryIndexHint.getKeyFormId() == null) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"QueryIndexHint Key Form ID"});
        }
        
        if(queryIndexHint.getTableKeyNames() == null || queryIndexHint.getTableKeyNames().isEmpty()) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"QueryIndexHint Table Key Names List"});
        }
        
        // Null, empty or whitespace-only names fail here with their own message, before the
        // pattern check, which would also reject the empty and whitespace-only ones.
        if(queryIndexHint.getTableKeyNames().stream().anyMatch(StringUtils::isBlank)) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
                    new Object[]{"QueryIndexHint Table Key Name"});
        }
        
        if(queryIndexHint.getTableKeyNames().stream().anyMatch(k -> !k.matches("[a-zA-Z0-9_]+"))) {
            throw new DataValidationException("Table Key Name should be alphanumeric with underscore as separator");
        }
        
        Stream stream = queryIndexHint.getTableKeyNames().stream();
        // The same single-set check as for the hint list: [k1, k2, k1] fails at the second k1.
        if(! stream.allMatch(new HashSet<>()::add)) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.DUPLICATES_FOUND, 
                    new Object[]{"Table Key Names list"});
        }
        
        List<String> tableKeyNames = queryIndexHint.getTableKeyNames();
        Set<String> allTableKeyNames = new HashSet<>();
        // Gathers every table key name defined on the key constraints of the key form.
        CPAImplUtil.MMB.getForm(queryIndexHint.getKeyFormId()).getKeyConstraintDetails().getKeys()
            .forEachRemaining(k -> allTableKeyNames.add(k.getTableKeyName()));
        if(! allTableKeyNames.containsAll(tableKeyNames)) {
            // Trims the hint's own list down to the names missing from the form, for the message,
            // so the caller's object is changed: with [idx_a, idx_x] and meta keys {idx_a, idx_b},
            // the list becomes [idx_x].
            tableKeyNames.removeAll(allTableKeyNames);
            throw new DataValidationException("Following keys are not present in meta: "+tableKeyNames);
        }
    }
}
