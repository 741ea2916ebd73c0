/*
 * Rewrites app log query predicates into stored-column form. Field names are mapped to stored
 * columns, and values are resolved to numeric IDs or codes: application, page, workflow and
 * transition link names, and category, action and record type names. transformFieldPredicate sends
 * each predicate, by field name, to a helper for that field. getTransformType tells the caller,
 * per field, whether only the name is mapped, the whole predicate is rewritten, or nothing
 * changes. Helpers share state through LogViewQueryContext: resolved application, page and
 * workflow IDs and a single category are stored there, so a predicate only sees values from
 * predicates transformed before it.
 */
package com.zoho.creator.cframework.zlquery.logs.transformer.applog;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cframework.zlquery.logs.transformer.TransformerUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.zlquery.adapter.logview.LogViewQueryTransformer;
import com.zoho.creator.zlquery.entity.CreatorLogType;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.internal.logview.FieldPredicate;
import com.zoho.creator.zlquery.internal.logview.LogViewQueryContext;
import com.zoho.creator.zlquery.internal.logview.QueryConstants;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppLogViewQueryTransformer implements LogViewQueryTransformer {

	/**
	 * Resolved once when the class loads, from the APP_LOG type info provider; getLogType returns
	 * this same value.
	 */
	private static final String LOG_TYPE = CreatorLogType.APP_LOG.getLogTypeInfoProvider().getLogTypeName();

	@Override
	public String getLogType() {
		return LOG_TYPE;
	}

	/**
	 * Returning null means no extra condition is added to every app log query.
	 */
	@Override
	public FieldPredicate getBaseFieldPredicate() {
		// App logs need no base query condition
		return null;
	}

	@Override
	public TransformType getTransformType(String fieldName) {
		// start_time only needs its name mapped to the timestamp column, while the FIELD_PREDICATE
		// fields go through transformFieldPredicate because their values must be converted. A null
		// fieldName makes this String switch throw NullPointerException.
		switch (fieldName) {
			case "start_time":
				return TransformType.FIELD_NAME;
			case "application_name":
			case "component_name":
			case "workflow_name":
			case "transition_name":
			case "record_id":
			case "category":
			case "action":
			case "record_type":
				return TransformType.FIELD_PREDICATE;
			// These fields are passed through untouched, just like any unknown field in the
			// default branch.
			case "service_name":
			case "error_code":
			case "status_code":
			case "time_taken":
			case "access_log_id":
				return TransformType.NONE;
			default:
				// Ignoring this field
				return TransformType.NONE;
		}
	}

	@Override
	public String transformFieldName(String fieldName) {
		// Maps query field names to stored column names; for example application_name becomes
		// app_id, and an unlisted name such as category is returned unchanged.
		switch (fieldName) {
			case "start_time":
				return "_zl_timestamp";
			case "application_name":
				return "app_id";
			case "component_name":
				return "component_id";
			case "workflow_name":
				return "workflow_id";
			// Both fields share one column; the value helpers keep them apart by encoding the ID
			// with a RECORD or TRANSITION invoker type.
			case "record_id":
			case "transition_name":
				return "workflow_invoker_id";
			default:
				return fieldName;
		}
	}

	@Override
	public FieldPredicate transformFieldPredicate(FieldPredicate predicate, LogViewQueryContext logViewQueryContext) throws LogViewQueryParserException, CreatorZLQueryException {
		// Fields without a case here, such as start_time, are returned as the same predicate
		// object.
		try {
			switch (predicate.getFieldName()) {
				case "record_type":
					return transFormRecordTypePredicate(predicate);
				case "category":
					return transformCategoryPredicate(predicate, logViewQueryContext);
				case "action":
					return transformActionPredicate(predicate);
				case "application_name":
					return transformAppLinkNamePredicate(predicate, logViewQueryContext);
				case "component_name":
					return transformComponentNamePredicate(predicate, logViewQueryContext);
				case "workflow_name":
					return transformWorkflowNamePredicate(predicate, logViewQueryContext);
				case "record_id":
					return transformRecordIdPredicate(predicate);
				case "transition_name":
					return transformTransitionNamePredicate(predicate, logViewQueryContext);
			}
			return predicate;
		}
		catch (LogViewQueryParserException ze) {
			throw ze;
		}
		catch (Exception e) {
			throw new CreatorZLQueryException(ErrorCode.EXCEPTION_WHILE_TRANSFORMING_PREDICATE, null, Collections.singletonMap("Predicate", predicate.toString()), e);
		}
	}

	@Override
	public String[] getSelectFields() {
		// These are stored column names, so they use the mapped names (app_id, not
		// application_name) that transformFieldName produces.
		String[] selectFields = {
			"access_log_id",
			"seq_no",
			"parent_seq_no",
			"record_type",
			"_zl_timestamp",
			"time_taken",
			"category",
			"action",
			"app_id",
			"component_id",
			"workflow_id",
			"workflow_invoker_id",
			"service_name",
			"details",
			"log_info",
			"status_code",
			"error_code",
			"message",
		};
		return selectFields;
	}

	/**
	 * Resolves a transition link name to the workflow_invoker_id value. It depends on earlier
	 * predicates in the same query: a single-value category of BLUEPRINT_WORKFLOW, a workflow_name
	 * that stored workflow_id, and a component_name that stored component_id.
	 */
	private FieldPredicate transformTransitionNamePredicate(FieldPredicate predicate, LogViewQueryContext logViewQueryContext) {
		String zcqlTransitionNameField = transformFieldName(predicate.getFieldName());
		// With a function operator the value is not used, so only the field is renamed and the
		// value is null; the same early return appears in each helper below.
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlTransitionNameField, predicate.getOperator(), null);
		}
		AppLog.Category category = (AppLog.Category) logViewQueryContext.get("category");
		// Category is checked before the transition name, so a query with no single-value category
		// fails here even if the name is missing too. A multi-value category never stores this
		// key.
		TransformerUtil.checkNull(category, ErrorCode.WORKFLOW_CATEGORY_MUST_BE_SPECIFIED, null);
		if (category != AppLog.Category.BLUEPRINT_WORKFLOW) {
			throw new LogViewQueryParserException(ErrorCode.WORKFLOW_SHOULD_BE_BLUEPRINT_WORKFLOW_TO_GET_TRANSITION_ID, null, null);
		}
		String transitionName = (String) predicate.getValue();
		Long pageComponentId = (Long) logViewQueryContext.get("component_id");
		Long blueprintId = (Long) logViewQueryContext.get("workflow_id");
		TransformerUtil.checkNull(transitionName, ErrorCode.TRANSITION_LINK_NAME_CANNOT_BE_NULL_OR_EMPTY, null);
		TransformerUtil.checkEmpty(transitionName, ErrorCode.TRANSITION_LINK_NAME_CANNOT_BE_NULL_OR_EMPTY, null);
		TransformerUtil.checkNull(blueprintId, ErrorCode.BLUEPRINT_MUST_BE_SPECIFIED_TO_SEARCH_BY_TRANSITION, null);
		TransformerUtil.checkNull(pageComponentId, ErrorCode.FORM_MUST_BE_SPECIFIED_TO_SEARCH_BY_TRANSITION, null);
		Long transitionId;
		try {
			// Any lookup failure becomes a parse error that carries the transition name. A null
			// result is then reported as INVALID_TRANSITION_NAME.
			transitionId = AppWorkflowLogUtil.getTransitionId(transitionName, blueprintId);
		}
		catch (Exception e) {
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_PARSING_QUERY, null, Collections.singletonMap("FieldValue", transitionName), e);
		}
		TransformerUtil.checkNull(transitionId, ErrorCode.INVALID_TRANSITION_NAME, null);
		// The numeric transition ID is encoded with the TRANSITION invoker type so that it matches
		// the stored workflow_invoker_id form.
		String recId = AppWorkflowLogUtil.getWorkflowInvokerId(transitionId, AppWorkflowLogUtil.WorkflowInvokerType.TRANSITION);
		return FieldPredicate.getFieldPredicate(zcqlTransitionNameField, predicate.getOperator(), recId);
	}

	private FieldPredicate transformWorkflowNamePredicate(FieldPredicate predicate, LogViewQueryContext logViewQueryContext) {
		String zcqlWorkflowNameField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlWorkflowNameField, predicate.getOperator(), null);
		}
		String workflowName = predicate.getValue().toString();
		TransformerUtil.checkNull(workflowName, ErrorCode.WORKFLOW_NAME_CANNOT_BE_NULL_OR_EMPTY, null);
		TransformerUtil.checkEmpty(workflowName, ErrorCode.WORKFLOW_NAME_CANNOT_BE_NULL_OR_EMPTY, null);
		// Category and component_id come from the context and may be null if no earlier predicate
		// set them; they are passed to the lookup as they are.
		AppLog.Category category = (AppLog.Category) logViewQueryContext.get("category");
		Long workflowId;
		try {
			workflowId = AppWorkflowLogUtil.getWorkflowId(category, workflowName, (Long) logViewQueryContext.get("component_id"));
		}
		catch (DataAccessException e) {
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_PARSING_QUERY, null, Collections.singletonMap("FieldValue", workflowName), e);
		}
		TransformerUtil.checkNull(workflowId, ErrorCode.INVALID_WORKFLOW_NAME, null);
		// Stored so that a later transition_name predicate can find its blueprint.
		logViewQueryContext.put("workflow_id", workflowId);
		return FieldPredicate.getFieldPredicate(zcqlWorkflowNameField, predicate.getOperator(), workflowId);
	}

	private FieldPredicate transformComponentNamePredicate(FieldPredicate predicate, LogViewQueryContext logViewQueryContext) throws Exception {
		String zcqlComponentField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlComponentField, predicate.getOperator(), null);
		}
		String pageLinkName = (String) predicate.getValue();
		// app_id is present only if an application_name predicate was transformed earlier in the
		// same query.
		Long applicationId = (Long) logViewQueryContext.get("app_id");
		Long componentId = TransformerUtil.getPageComponentId(applicationId, pageLinkName);
		// Stored so that later workflow and transition lookups are scoped to this page.
		logViewQueryContext.put("component_id", componentId);
		return FieldPredicate.getFieldPredicate(zcqlComponentField, predicate.getOperator(), componentId);
	}

	private FieldPredicate transformRecordIdPredicate(FieldPredicate predicate) {
		String zcqlRecordIdField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlRecordIdField, predicate.getOperator(), null);
		}
		// The value must be a numeric String; text such as "abc" throws NumberFormatException,
		// which the dispatcher wraps. The parsed ID is encoded with the RECORD invoker type for
		// the shared column.
		Long recId = Long.valueOf((String) predicate.getValue());
		return FieldPredicate.getFieldPredicate(zcqlRecordIdField, predicate.getOperator(), AppWorkflowLogUtil.getWorkflowInvokerId(recId, AppWorkflowLogUtil.WorkflowInvokerType.RECORD));
	}

	private FieldPredicate transFormRecordTypePredicate(FieldPredicate predicate) {
		String zcqlRecordTypeField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlRecordTypeField, predicate.getOperator(), null);
		}
		String recordTypeValue = predicate.getValue().toString();
		AppLog.RecordType recordType;
		try {
			// An unknown record type name becomes an INVALID_RECORD_TYPE_VALUE parse error that
			// carries the raw text, and the dispatcher passes it through unchanged.
			recordType = AppLog.RecordType.getRecordType(recordTypeValue);
		}
		catch (IllegalArgumentException e) {
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.INVALID_RECORD_TYPE_VALUE, null, Collections.singletonMap("FieldValue", recordTypeValue), e);
		}
		Integer recordTypeNumValue = recordType.getNumValue();
		return FieldPredicate.getFieldPredicate(zcqlRecordTypeField, predicate.getOperator(), recordTypeNumValue);
	}

	private FieldPredicate transformCategoryPredicate(FieldPredicate predicate, LogViewQueryContext logViewQueryContext) {
		String zcqlCategoryField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlCategoryField, predicate.getOperator(), null);
		}
		// A multi-value operator gets a set of numeric codes; in this branch no category is stored
		// in the context.
		if (predicate.getOperator() instanceof QueryConstants.MultiValueOperator) {
			return FieldPredicate.getFieldPredicate(zcqlCategoryField, predicate.getOperator(), getCategorySet(predicate.getValue()));
		}
		AppLog.Category category = getCategory((String) predicate.getValue());
		// The enum itself is stored, not its number, because the workflow and transition helpers
		// cast this key back to AppLog.Category.
		logViewQueryContext.put("category", category);
		return FieldPredicate.getFieldPredicate(zcqlCategoryField, predicate.getOperator(), category.getNumValue());
	}

	private FieldPredicate transformActionPredicate(FieldPredicate predicate) {
		String zcqlActionField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlActionField, predicate.getOperator(), null);
		}
		if (predicate.getOperator() instanceof QueryConstants.MultiValueOperator) {
			return FieldPredicate.getFieldPredicate(zcqlActionField, predicate.getOperator(), getActionSet(predicate.getValue()));
		}
		// Action works like category but writes nothing to the context.
		return FieldPredicate.getFieldPredicate(zcqlActionField, predicate.getOperator(), getAction((String) predicate.getValue()).getNumValue());
	}

	private FieldPredicate transformAppLinkNamePredicate(FieldPredicate predicate, LogViewQueryContext logViewQueryContext) throws Exception {
		String zcqlApplicationField = transformFieldName(predicate.getFieldName());
		if (predicate.getOperator() instanceof QueryConstants.FunctionOperator) {
			return FieldPredicate.getFieldPredicate(zcqlApplicationField, predicate.getOperator(), null);
		}
		String applicationLinkName = (String) predicate.getValue();
		// Stored so that a later component_name predicate can resolve its page within this
		// application.
		Long applicationId = TransformerUtil.getAppId(applicationLinkName);
		logViewQueryContext.put("app_id", applicationId);
		return FieldPredicate.getFieldPredicate(zcqlApplicationField, predicate.getOperator(), applicationId);
	}

	/**
	 * Converts each element from TransformerUtil.getIterator through toString and getAction into
	 * its numeric code. The HashSet drops duplicates, so two names with the same code give one
	 * entry. One invalid element aborts the whole set with INVALID_ACTION_TYPE.
	 */
	private Set<Integer> getActionSet(Object value) {
		Set<Integer> actionSet = new HashSet<>();
		Object next;
		for (Iterator<?> itr = TransformerUtil.getIterator(value); itr.hasNext();) {
			next = itr.next();
			String actionName = next.toString();
			AppLog.Action action = getAction(actionName);
			actionSet.add(action.getNumValue());
		}
		return actionSet;
	}

	/**
	 * Same as getActionSet but for categories; one invalid name aborts the whole set with
	 * INVALID_CATEGORY_VALUE.
	 */
	private Set<Integer> getCategorySet(Object value) {
		Set<Integer> categorySet = new HashSet<>();
		Object next;
		for (Iterator<?> itr = TransformerUtil.getIterator(value); itr.hasNext();) {
			next = itr.next();
			String categoryName = next.toString();
			AppLog.Category category = getCategory(categoryName);
			categorySet.add(category.getNumValue());
		}
		return categorySet;
	}

	/**
	 * Turns the IllegalArgumentException for an unknown name into a parse error that carries the
	 * rejected text.
	 */
	private AppLog.Category getCategory(String categoryName) {
		AppLog.Category category;
		try {
			category = AppLog.Category.getCategory(categoryName);
		}
		catch (IllegalArgumentException e) {
			throw new LogViewQueryParserException(ErrorCode.INVALID_CATEGORY_VALUE, null, Collections.singletonMap("FieldValue", categoryName), e);
		}
		return category;
	}

	/**
	 * Status.valueOf needs the exact constant name, case included, so "success" and "SUCCESS" are
	 * treated differently unless the constants say otherwise.
	 */
	private Status getStatus(String statusValue) {
		Status status;
		try {
			status = Status.valueOf(statusValue);
		}
		catch (IllegalArgumentException e) {
			throw new LogViewQueryParserException(ErrorCode.INVALID_STATUS_VALUE, null, Collections.singletonMap("FieldValue", statusValue), e);
		}
		return status;
	}

	private AppLog.Action getAction(String actionName) {
		AppLog.Action action;
		try {
			action = AppLog.Action.getAction(actionName);
		}
		catch (IllegalArgumentException e) {
			throw new LogViewQueryParserException(ErrorCode.INVALID_ACTION_TYPE, null, Collections.singletonMap("FieldValue", actionName), e);
		}
		return action;
	}

	/**
	 * Error codes that this transformer passes to CreatorZLQueryException,
	 * LogViewQueryParserException and the TransformerUtil checks.
	 */
	public static enum ErrorCode implements CreatorZLQueryException.ErrorCode {
		EXCEPTION_WHILE_TRANSFORMING_PREDICATE,
		APPLICATION_LINK_NAME_CANNOT_BE_NULL_OR_EMPTY,
		WORKFLOW_NAME_CANNOT_BE_NULL_OR_EMPTY,
		COMPONENT_NAME_CANNOT_BE_NULL_OR_EMPTY,
		INVALID_APPLICATION_NAME,
		INVALID_WORKFLOW_NAME,
		INVALID_COMPONENT_NAME,
		INVALID_STATUS_VALUE,
		WORKFLOW_CATEGORY_MUST_BE_SPECIFIED,
		BLUEPRINT_MUST_BE_SPECIFIED_TO_SEARCH_BY_TRANSITION,
		WORKFLOW_SHOULD_BE_BLUEPRINT_WORKFLOW_TO_GET_TRANSITION_ID,
		TRANSITION_LINK_NAME_CANNOT_BE_NULL_OR_EMPTY,
		TRANSITION_LINK_NAME_CANNOT_BE_EMPTY,
		BLUEPRINT_LINK_NAME_IS_MANDATORY_TO_SEARCH_BASED_ON_TRANSITION_NAME,
		FORM_MUST_BE_SPECIFIED_TO_SEARCH_BY_TRANSITION,
		INVALID_TRANSITION_NAME,
		INVALID_CATEGORY_VALUE,
		INVALID_ACTION_TYPE;
	}

}
