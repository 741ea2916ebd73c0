/*
 * Rebuilds a search query as a target query string while the ANTLR walker visits the parse tree:
 * each enter and exit callback appends text to one shared builder, so the output order follows the
 * tree order. The log type criterion loads the LogView whose metadata drives field checks, field
 * renaming, predicate rewriting and the final select list, and every later step that touches a
 * field reads that view. Field criteria become FieldPredicate objects that are validated against
 * the view, transformed, then appended through their string form. getQuery closes the text with an
 * include list of the view's select fields.
 */
package com.zoho.creator.zlquery.internal.logview;

import com.zoho.creator.zlquery.adapter.logview.LogViewQueryTransformer;
import com.zoho.creator.zlquery.entity.logview.Field;
import com.zoho.creator.zlquery.entity.logview.LogView;
import com.zoho.creator.zlquery.entity.logview.LogViewMetaProvider;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.internal.logview.antlr.SearchQueryParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchQueryBaseListener extends com.zoho.creator.zlquery.internal.logview.antlr.SearchQueryBaseListener {

	/**
	 * Handed to the view's transformer whenever a whole predicate is rewritten.
	 */
	private final LogViewQueryContext queryContext = LogViewQueryContext.getInstance();
	/**
	 * Collects output from every callback and is never cleared, so one listener serves a single
	 * walk.
	 */
	private final StringBuilder queryBuilder = new StringBuilder();
	/**
	 * Null until enterLogTypeCriteria runs; validateField, validate, transform and setSelectFields
	 * all read it, so the log type criterion must be visited before any field, sort or select
	 * step.
	 */
	private LogView logView;

	@Override
	public void enterSimpleQueryLogicalOporator(SearchQueryParser.SimpleQueryLogicalOporatorContext ctx) {
		// A conjunction between adjacent clauses is written out as an explicit AND.
		queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(QueryConstants.LogicalOperator.AND.getValue());
	}

	@Override
	public void enterExpressionGroup(SearchQueryParser.ExpressionGroupContext ctx) {
		// Paired with exitExpressionGroup to bracket the group's child output, with the space
		// placed outside each bracket.
		queryBuilder.append(QueryConstants.Separator.SPACE.getValue())
				.append(QueryConstants.Separator.LEFT_PARENTHESIS.getValue());
	}

	@Override
	public void exitExpressionGroup(SearchQueryParser.ExpressionGroupContext ctx) {
		queryBuilder.append(QueryConstants.Separator.RIGHT_PARENTHESIS.getValue())
				.append(QueryConstants.Separator.SPACE.getValue());
	}

	@Override
	public void enterNestedFieldCriteria(SearchQueryParser.NestedFieldCriteriaContext ctx) {
		// The keyword text is copied as written, with no separator before it.
		queryBuilder.append(ctx.nestedFieldCrFunctionKeywords().getText());
	}

	@Override
	public void enterFieldCriteria(SearchQueryParser.FieldCriteriaContext ctx) {
		// Only comparison and IN forms are handled here; criteria functions reach the builder
		// through enterCriteriaFunction.
		if (ctx.nonCriteriaFunction() != null) {
			String fieldName = getFieldName(ctx.fieldName());
			setNonCriteriaFunction(fieldName, ctx.nonCriteriaFunction());
		}
	}

    @Override
    public void enterCriteriaFunction(SearchQueryParser.CriteriaFunctionContext ctx) {
        try {

            String fieldName = getFieldName(ctx.normalCriteriaFunctionParam()
                    .fieldName());

            String functionName = ctx.criteriaFunctionKeywords().getText();

            QueryConstants.FunctionOperator functionOperator = QueryConstants.FunctionOperator.getOperator(functionName);

            // A function predicate carries no value, so validation checks only the field and the
            // operator.
            FieldPredicate functionFieldPredicate = FieldPredicate.getFieldPredicate(fieldName, functionOperator, null);
            validate(functionFieldPredicate);
            queryBuilder.append(transform(functionFieldPredicate));
        } catch (LogViewQueryParserException e) {
            throw e;
        } catch (Exception e) {
            throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_PARSING_QUERY, null, null, e);
        }
    }

	@Override
	public void enterLogicalOperator(SearchQueryParser.LogicalOperatorContext ctx) {
		// The token text is mapped to an operator and that operator's value is emitted, not the
		// source spelling.
		queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(QueryConstants.LogicalOperator.getLogicalOperator(ctx.getText()).getValue());
	}

	@Override
	public void enterLogTypeCriteria(SearchQueryParser.LogTypeCriteriaContext ctx) {
		try {
			String fieldName = ctx.LOGTYPE().getText();
			QueryConstants.BasicFieldOperator operator = QueryConstants.BasicFieldOperator.EQUALS;
			String logViewName = ctx.logTypeValue().getText();
			// Runs first because the lines after it read the view it loads.
			setLogView(logViewName);

			// The compared value is the view's own log type from its transformer, not the text
			// typed in the query.
			FieldPredicate logTypeNamePredicate = FieldPredicate.getFieldPredicate(fieldName, operator, logView.getCriteriaTransformer().getLogType());


			// When the view defines a base predicate, it is ANDed in ahead of the log type
			// predicate.
			if (logView.getCriteriaTransformer().getBaseFieldPredicate() != null) {
				queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).
						append(QueryConstants.LogicalOperator.AND.getValue()).
						append(logView.getCriteriaTransformer().getBaseFieldPredicate());
			}

			// Appending the predicate object writes its toString form.
			queryBuilder.append(transform(logTypeNamePredicate));
		} catch (LogViewQueryParserException e) {
			throw e;
		} catch (Exception e) {
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_PARSING_QUERY, null, null, e);
		}
	}

	@Override
	public void enterSimpleQuerySortOption(SearchQueryParser.SimpleQuerySortOptionContext ctx) {

		// If neither a single nor a multi sort is present, nothing is appended.
		if (ctx.sort() != null) {
			setSortCriteria(ctx.sort());
		} else if (ctx.multisort() != null) {
			setMultiSortCriteria(ctx.multisort());
		}
	}

	/**
	 * Emits the SORT token, the transformed field name and the order keyword, each preceded by a
	 * space.
	 */
	private void setSortCriteria(SearchQueryParser.SortContext sortContext) {

		queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(sortContext.SORT().getText());

		String fieldName = sortContext.fieldName().getText();
		if (fieldName != null) {
			// Checked under the name as written, before renaming, because the view looks fields up
			// by that name.
			validateField(fieldName);
			fieldName = logView.getCriteriaTransformer().transformFieldName(fieldName);
			queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(fieldName);
		}

		// ASC is used when present; otherwise the DESC token is read.
		String sortOrder = (sortContext.ASC() != null) ? sortContext.ASC().getText() : sortContext.DESC().getText();

		if (sortOrder != null) {
			queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(sortOrder);
		}
	}

	private void setMultiSortCriteria(SearchQueryParser.MultisortContext multisortContext) {

		queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(multisortContext.SORT().getText());

		List<SearchQueryParser.FieldSortMetaContext> fieldSortMetaContexts = multisortContext.fieldSortMeta();

		// With three sort entries, a comma follows entries 0 and 1 but not entry 2.
		for (int fieldSortMetaIndex = 0; fieldSortMetaIndex < fieldSortMetaContexts.size(); fieldSortMetaIndex++) {

			setFieldSortCriteria(fieldSortMetaContexts.get(fieldSortMetaIndex));

			if (fieldSortMetaIndex < fieldSortMetaContexts.size() - 1) {
				queryBuilder.append(QueryConstants.Separator.COMMA.getValue());
			}
		}
	}

	/**
	 * Writes one multi-sort entry the same way as a single sort: validated name, transformed name,
	 * then order.
	 */
	private void setFieldSortCriteria(SearchQueryParser.FieldSortMetaContext fieldSortMetaContext) {

		String fieldName = fieldSortMetaContext.fieldName().getText();
		validateField(fieldName);
		fieldName = logView.getCriteriaTransformer().transformFieldName(fieldName);
		queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(fieldName);

		String sortOrder = (fieldSortMetaContext.ASC() != null) ? fieldSortMetaContext.ASC().getText() : fieldSortMetaContext.DESC().getText();

		if (sortOrder != null) {
			queryBuilder.append(QueryConstants.Separator.SPACE.getValue()).append(sortOrder);
		}
	}

	private void validateField(String fieldName) {
		if (logView.getField(fieldName) == null) {
			// The error carries the offending name under the key FieldName.
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.INVALID_FIELD_NAME, null, Map.of("FieldName", fieldName));
		}
	}

	private void setLogView(String logViewName) {
		try {
			// Every double quote is removed, so a quoted name such as "\"access\"" is looked up as
			// access.
			logViewName = logViewName.replace("\"", "");
			logView = LogViewMetaProvider.getLogView(logViewName);
		} catch (Exception e) {
			// Any failure during the lookup is reported as EXCEPTION_WHILE_GETTING_LOG_VIEW_META
			// with the cause attached.
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_GETTING_LOG_VIEW_META, null, null, e);
		}
	}

	private void setNonCriteriaFunction(String fieldName, SearchQueryParser.NonCriteriaFunctionContext nonCriteriaFunctionContext) {
		// Anything that is not a comparison is handled as an IN criterion.
		if (nonCriteriaFunctionContext.comparissionCriteria() != null) {
			setComparisonCriteria(fieldName, nonCriteriaFunctionContext.comparissionCriteria());
		} else {
            setInCriteria(fieldName, nonCriteriaFunctionContext.inCriteria());
		}
	}

	private void setComparisonCriteria(String fieldName, SearchQueryParser.ComparissionCriteriaContext comparissionCriteriaContext) {

		// The string operator is used when present; otherwise the numerical operator is read.
		String operatorString = comparissionCriteriaContext.stringRelationalOperator() != null ?
				comparissionCriteriaContext.stringRelationalOperator().getText() :
				comparissionCriteriaContext.numericalRelationalOperator().getText();

		QueryConstants.BasicFieldOperator operator = QueryConstants.BasicFieldOperator.getOperator(operatorString);
		// The value is the raw text of the parsed value node.
		String fieldValue = comparissionCriteriaContext.fieldValue().getText();

		FieldPredicate comparisonFieldPredicate = FieldPredicate.getFieldPredicate(fieldName, operator, fieldValue);

		validate(comparisonFieldPredicate);

		queryBuilder.append(transform(comparisonFieldPredicate));
	}

	/**
	 * Values keep their source order, and each fieldValue node's text becomes one list entry.
	 */
	private void setInCriteria(String fieldName, SearchQueryParser.InCriteriaContext inCriteriaContext) {
		try {
			String inclusionOperatorString = inCriteriaContext.inCriteriaOperator().getText();
			QueryConstants.MultiValueOperator multivalueOperator = QueryConstants.MultiValueOperator.getOperator(inclusionOperatorString);
			List<String> values = new ArrayList<>();
			for (SearchQueryParser.FieldValueContext fieldValueContext : inCriteriaContext.fieldValue()) {
				values.add(fieldValueContext.getText());
			}

			FieldPredicate inclusionFieldPredicate = FieldPredicate.getFieldPredicate(fieldName, multivalueOperator, values);
			validate(inclusionFieldPredicate);
			queryBuilder.append(transform(inclusionFieldPredicate));
		} catch (LogViewQueryParserException e) {
			throw e;
		} catch (Exception e) {
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_PARSING_QUERY, null, null, e);
		}
	}

	private String getFieldName(SearchQueryParser.FieldNameContext fieldNameContext) {
		// The name is the base option text followed by each nested part's text, with nothing
		// inserted between parts.
		StringBuilder fieldNameBuilder = new StringBuilder(fieldNameContext.fieldNameOptions().getText());

		for (SearchQueryParser.NestedFieldNameContext nestedFieldNameContext : fieldNameContext.nestedFieldName()) {
			fieldNameBuilder.append(nestedFieldNameContext.getText());
		}

		return fieldNameBuilder.toString();
	}

    private FieldPredicate transform(FieldPredicate fieldPredicate) throws LogViewQueryParserException {
        String fieldName = fieldPredicate.getFieldName();
        QueryConstants.Operator operator = fieldPredicate.getOperator();
        Object fieldValue = fieldPredicate.getValue();

        // The view decides per field whether to rename only, rewrite the whole predicate, or leave
        // it as it is.
        LogViewQueryTransformer.TransformType transformType = logView.getCriteriaTransformer().getTransformType(fieldName);

        switch (transformType) {

			case FIELD_NAME:

				// Only the name changes, so a new predicate is built from the new name plus the
				// old operator and value.
				fieldName = logView.getCriteriaTransformer().transformFieldName(fieldName);
				fieldPredicate = FieldPredicate.getFieldPredicate(fieldName, operator, fieldValue);
				break;

			case FIELD_PREDICATE:

				// The transformer returns the predicate to emit, which may differ from the one
				// passed in.
				fieldPredicate = logView.getCriteriaTransformer().transformFieldPredicate(fieldPredicate, queryContext);
				break;

			// Any other transform type returns the predicate unchanged.
			default:
				break;
        }
        return fieldPredicate;
    }

	private void validate(FieldPredicate predicate) throws LogViewQueryParserException {

		// Callers validate before they transform, so the field is looked up by the name as written
		// in the query.
		Field field = logView.getField(predicate.getFieldName());

		if (field == null) {
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.INVALID_FIELD_NAME, null, Map.of("FieldName", predicate.getFieldName()));
		}
		// Checks whether this operator is allowed for this field.
		PredicateRuleValidator.validate(field, predicate.getOperator());
	}

	/**
	 * Appends the select clause on each call, so call it once after the walk; trim removes the
	 * space that the first clause starts with.
	 */
	public String getQuery() {
		setSelectFields();
		return queryBuilder.toString().trim();
	}

	private void setSelectFields() {
		// For fields a and b the output is a space, the pipe, a space, the INCLUDE value and a
		// left parenthesis, then a, a comma and a space, b, and a right parenthesis.
		String[] selectFields = logView.getCriteriaTransformer().getSelectFields();

		queryBuilder.append(QueryConstants.Separator.SPACE.getValue())
				.append(QueryConstants.Separator.PIPE.getValue()).append(QueryConstants.Separator.SPACE.getValue())
				.append(QueryConstants.SelectFieldOperator.INCLUDE.getValue()).append(QueryConstants.Separator.LEFT_PARENTHESIS.getValue());

		for (int fieldIndex = 0; fieldIndex < selectFields.length; fieldIndex++) {
			queryBuilder.append(selectFields[fieldIndex]);

			if (fieldIndex < selectFields.length - 1) {
				queryBuilder.append(QueryConstants.Separator.COMMA.getValue());
				queryBuilder.append(QueryConstants.Separator.SPACE.getValue());
			}
		}
		queryBuilder.append(QueryConstants.Separator.RIGHT_PARENTHESIS.getValue());
	}
}
