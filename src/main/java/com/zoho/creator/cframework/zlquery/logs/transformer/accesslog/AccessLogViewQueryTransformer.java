/*
 * Rewrites access-log query predicates written against user-facing field names into predicates on
 * stored columns, replacing names with ids or numeric codes. getTransformType tells the caller,
 * per field, whether only the name changes, the whole predicate is rewritten, or nothing happens.
 * transformFieldPredicate sends each rewritten field to a helper that resolves values through
 * TransformerUtil or enum lookups. The shared LogViewQueryContext carries app_id and
 * component_type, which the application_name and component_type helpers write and the
 * component_name and user_type helpers read, so those lookups depend on the earlier predicates
 * having been transformed first.
 */
package com.zoho.creator.cframework.zlquery.logs.transformer.accesslog;

import com.zoho.creator.cframework.zlquery.logs.transformer.TransformerUtil;
import com.zoho.creator.zlquery.adapter.logview.LogViewQueryTransformer;
import com.zoho.creator.zlquery.entity.CreatorLogType;
import com.zoho.creator.zlquery.entity.StatusCode;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog.Category;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog.ComponentType;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog.SubCategory;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog.UserType;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.internal.logview.FieldPredicate;
import com.zoho.creator.zlquery.internal.logview.LogViewQueryContext;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.BasicFieldOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.FunctionOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.MultiValueOperator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static com.zoho.creator.cframework.zlquery.logs.transformer.TransformerUtil.checkNull;

public class AccessLogViewQueryTransformer implements LogViewQueryTransformer {

	/**
	 * Resolved once when the class loads, so getLogType returns the same string on every call.
	 */
	private static final String LOG_TYPE = CreatorLogType.ACCESS_LOG.getLogTypeInfoProvider().getLogTypeName();

	@Override
	public String getLogType() {
		return LOG_TYPE;
	}

	@Override
	public FieldPredicate getBaseFieldPredicate() {
		// Access logs supply no fixed predicate of their own.
		return null;
	}

	@Override
	public TransformType getTransformType(String fieldName) {
		// Only start_time is merely renamed; the listed lookup fields get their whole predicate
		// rewritten; every other field, listed or not, is left as is.
		return switch (fieldName) {
			case "start_time" -> TransformType.FIELD_NAME;
			// "mode" is routed here, but transformFieldPredicate has no case for it, so its
			// predicate comes back unchanged through the default branch.
			case "application_name", "category", "subcategory", "component_type", "component_name", "status_code", "user_email", "user_mobile","user_type","mode" -> TransformType.FIELD_PREDICATE;
			case "access_log_id", "time_taken", "action", "error_code", "error_message" -> TransformType.NONE;
			default -> TransformType.NONE;
		};
	}

	@Override
	public String transformFieldName(String fieldName) {
		// Helpers call this to get the stored column for a predicate; user_email and user_mobile
		// both land on zuid, and unlisted names such as category pass through unchanged.
		return switch (fieldName) {
			case "start_time" -> "_zl_timestamp";
			case "application_name" -> "app_id";
			case "component_name" -> "component_id";
			case "user_email","user_mobile"->"zuid";
			case "user_type"->"user_registry_id";
			default -> fieldName;
		};
	}

	@Override
	public FieldPredicate transformFieldPredicate(FieldPredicate fieldPredicate, LogViewQueryContext queryContext) throws LogViewQueryParserException, CreatorZLQueryException {
		try
		{
			// Each case returns a new predicate built on the stored column name and resolved
			// value; unmatched fields return the input object itself.
			return switch (fieldPredicate.getFieldName()) {
			case "category" -> transformCategoryPredicate(fieldPredicate);
			case "subcategory" -> transformSubCategoryPredicate(fieldPredicate);
            case "application_name" -> transformAppLinkNamePredicate(fieldPredicate,queryContext);
            case "component_type" -> transformComponentTypePredicate(fieldPredicate, queryContext);
            case "component_name" -> transformComponentLinkNamePredicate(fieldPredicate, queryContext);
            case "status_code" -> transformStatusCodePredicate(fieldPredicate);
            case "user_email" -> transformUserMailPredicate(fieldPredicate);
            case "user_mobile" -> transformUserMobilePredicate(fieldPredicate);
			case "user_type" -> transformUserTypePredicate(fieldPredicate,queryContext);
			default -> fieldPredicate;
        };
		}
		catch(LogViewQueryParserException queryParserException)
		{
			// Parser errors are rethrown as they are, so the caller sees the specific code (such
			// as INVALID_CATEGORY); this catch must stay ahead of the generic one, which would
			// otherwise swallow them.
			throw queryParserException;
		}
		catch(Exception exception)
		{
			// Any other failure, for example from a TransformerUtil lookup, is wrapped with the
			// predicate's text under the "Predicate" key.
			throw new CreatorZLQueryException(ErrorCode.EXCEPTION_WHILE_TRANSFORMING_PREDICATE,null,Collections.singletonMap("Predicate", fieldPredicate.toString()),exception);
		}
        
	}

	@Override
	public String[] getSelectFields() {
		// Stored column names, matching transformFieldName outputs such as _zl_timestamp, app_id,
		// component_id, zuid and user_registry_id; a new array is built on each call.
		return new String[]{
			"access_log_id",
				"_zl_timestamp",
				"time_taken",
				"category",
				"subcategory",
				"action",
				"app_id",
				"component_type",
				"component_id",
				"mode",
				"log_info",
				"status_code",
				"error_code",
				"error_message",
				"zuid",
				"user_registry_id",
				"ip_address",
				"details",
				"zlog_info"};

	}
	
	/**
	 * Converts a user type name into the set of user registry ids it covers, then swaps the
	 * single-value operator for a set operator: EQUALS with ids {11, 12} becomes user_registry_id
	 * IN {11, 12}, and NOT_EQUALS becomes NOT_IN.
	 */
	private FieldPredicate transformUserTypePredicate(FieldPredicate fieldPredicate,LogViewQueryContext queryContext)throws Exception{
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		// Function operators carry no value, so the predicate is rebuilt on the stored column with
		// a null value and no lookup.
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
	        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
	    }
		String userTypeName=(String)fieldPredicate.getValue();
		UserType userType=getUserType(userTypeName);
		// app_id is present only if an application_name predicate was transformed before this one;
		// it may be null for account users but not for portal users.
		Set<Long> userRegistryIdSet=getUserRegistryIdSet((Long)queryContext.get("app_id"), userType);
		if(fieldPredicate.getOperator()==BasicFieldOperator.EQUALS){
			if(userRegistryIdSet.isEmpty()){
				// An empty id set is replaced by a single comparison against -1 rather than an
				// empty IN list.
				return FieldPredicate.getFieldPredicate(fieldName, BasicFieldOperator.EQUALS,-1);
			}
			return FieldPredicate.getFieldPredicate(fieldName, MultiValueOperator.IN,userRegistryIdSet);
		}
		if(fieldPredicate.getOperator()==BasicFieldOperator.NOT_EQUALS){
			if(userRegistryIdSet.isEmpty()){
				return FieldPredicate.getFieldPredicate(fieldName, BasicFieldOperator.NOT_EQUALS,-1);
			}
			return FieldPredicate.getFieldPredicate(fieldName, MultiValueOperator.NOT_IN,userRegistryIdSet);
		}
		else{
			// Only EQUALS and NOT_EQUALS can be expanded into set operators; any other operator is
			// rejected with the original field name.
			throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.OPERATOR_NOT_ALLOWED_FOR_FIELD, null,Collections.singletonMap("FieldName", fieldPredicate.getFieldName()));
		}
	}
	
	/**
	 * Picks the registry id source by user type: account users need no application, portal users
	 * need the app id from the query context.
	 */
	private static Set<Long> getUserRegistryIdSet(Long appId,UserType userType)throws Exception {
		checkNull(userType,ErrorCode.USER_TYPE_CANNOT_BE_NULL,null);

		return switch (userType) {
			case ACCOUNT_USER -> TransformerUtil.getAccountUserRegistryIDSet();
			case PORTAL_USER -> {
				checkNull(appId,ErrorCode.APPLICATION_MUST_BE_SPECIFIED_TO_FILTER_BY_PORTAL_USER,null);
				yield TransformerUtil.getPortalUserRegistryIDSet(appId);
			}
			// Reached for any UserType value besides the two handled above, reporting that type's
			// name.
			default -> throw new LogViewQueryParserException(ErrorCode.UNSUPPORTED_USER_TYPE,null,Collections.singletonMap("FieldValue", userType.getName()));
		};
	}
	
	/**
	 * Swaps the email for its zuid and keeps the caller's operator, so user_email = x becomes zuid
	 * = <id of x>.
	 */
	private  FieldPredicate transformUserMailPredicate(FieldPredicate fieldPredicate)throws Exception
	{
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
	        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
	    }
		String userMail=(String) fieldPredicate.getValue();
		Long zuid=TransformerUtil.getZuidFromEmail(userMail);
		return FieldPredicate.getFieldPredicate(fieldName,fieldPredicate.getOperator(), zuid);
	}
	
	/**
	 * Same as the email case, but resolves the zuid from a mobile number.
	 */
	private  FieldPredicate transformUserMobilePredicate(FieldPredicate fieldPredicate)throws Exception
	{
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
	        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
	    }
		String userMobileNumber=(String) fieldPredicate.getValue();
		Long zuid=TransformerUtil.getZuidFromMobileNumber(userMobileNumber);
		return FieldPredicate.getFieldPredicate(fieldName,fieldPredicate.getOperator(), zuid);
	}

	/**
	 * Resolves a component link name to its id, choosing the lookup by the component type a
	 * component_type predicate stored in the context; without that entry checkNull fails.
	 */
	private  FieldPredicate transformComponentLinkNamePredicate(FieldPredicate fieldPredicate, LogViewQueryContext queryContext)throws Exception {
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		ComponentType componentType=(ComponentType) queryContext.get("component_type");
		checkNull(componentType, ErrorCode.COMPONENT_TYPE_IS_MANDATORY_TO_SEARCH_BASED_ON_COMPONENT_NAME,null);
		String componentLinkName=(String) fieldPredicate.getValue();
		// The id lookup runs before the function-operator check, so even a function operator needs
		// component_type in the context and passes through this lookup.
		Long componentId=switch(componentType){
			// Forms, pages and reports are looked up inside an application, using the app_id from
			// the context; pipelines and custom APIs are looked up by name alone.
			case FORM,PAGE,REPORT->TransformerUtil.getPageComponentId((Long) queryContext.get("app_id"), componentLinkName);
			case EVENT_PIPELINE->TransformerUtil.getEventPipelineId(componentLinkName);
			case CUSTOM_API->TransformerUtil.getCustomApiId(componentLinkName);
			default->throw new LogViewQueryParserException(ErrorCode.INVALID_COMPONENT_TYPE,null,Collections.singletonMap("FieldValue",componentType.getName()));
		};
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
	        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
	    }
		return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),componentId);
	}

	/**
	 * Resolves the application link name to its id and records it in the context for later
	 * component_name and user_type predicates.
	 */
	private  FieldPredicate transformAppLinkNamePredicate(FieldPredicate fieldPredicate,LogViewQueryContext queryContext) throws Exception{
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
	        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
	    }
		String applicationLinkName=(String) fieldPredicate.getValue();
		Long applicationId=TransformerUtil.getAppId(applicationLinkName);
		// Put only on the non-function path, so a function operator on application_name leaves
		// app_id unset.
		queryContext.put("app_id", applicationId);
		return FieldPredicate.getFieldPredicate(fieldName,fieldPredicate.getOperator(),applicationId);
	}

	/**
	 * Single values become one category number; multi-value operators get a set of numbers;
	 * function operators keep a null value.
	 */
	private FieldPredicate transformCategoryPredicate(FieldPredicate fieldPredicate) {
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
		}
		if(fieldPredicate.getOperator() instanceof MultiValueOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),getCategoriesAsSet(fieldPredicate.getValue()));
		}
		String categoryName=(String) fieldPredicate.getValue();
		Category category=getCategory(categoryName);
        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),category.getNumValue());
	}

	/**
	 * Same shape as the category rewrite, using subcategory numbers.
	 */
	private FieldPredicate transformSubCategoryPredicate(FieldPredicate fieldPredicate) {
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
		}
		if(fieldPredicate.getOperator() instanceof MultiValueOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),getSubCategoriesAsSet(fieldPredicate.getValue()));
		}
		String subCategoryName=(String) fieldPredicate.getValue();
		SubCategory subCategory=getSubCategory(subCategoryName);
        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),subCategory.getNumValue());
	}

	/**
	 * Has no multi-value branch, so the value is always read as one name; the resolved type is
	 * also stored in the context for component_name lookups.
	 */
	private FieldPredicate transformComponentTypePredicate(FieldPredicate fieldPredicate,LogViewQueryContext queryContext) {
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
		}
		String componentTypeName=(String) fieldPredicate.getValue();
		ComponentType componentType=null;
		try{
			componentType=ComponentType.getComponentType(componentTypeName);
		}catch (IllegalArgumentException e){
			// An unknown name surfaces as INVALID_COMPONENT_TYPE with the raw name instead of the
			// enum's IllegalArgumentException.
			throw new LogViewQueryParserException(ErrorCode.INVALID_COMPONENT_TYPE,null,Collections.singletonMap("FieldValue", componentTypeName));
		}
		queryContext.put("component_type", componentType);

		return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),componentType.getNumValue());
	}

	/**
	 * Maps a status code name to its code through StatusCode.fromName, with the same function and
	 * multi-value handling as categories.
	 */
	private FieldPredicate transformStatusCodePredicate(FieldPredicate fieldPredicate) {
		String fieldName=transformFieldName(fieldPredicate.getFieldName());
		if(fieldPredicate.getOperator() instanceof FunctionOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),null);
		}
		if(fieldPredicate.getOperator() instanceof MultiValueOperator){
			return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),getStatusCodesAsSet(fieldPredicate.getValue()));
		}
		String statusCodeName=(String) fieldPredicate.getValue();
		StatusCode statusCode=getStatusCode(statusCodeName);
        return FieldPredicate.getFieldPredicate(fieldName, fieldPredicate.getOperator(),statusCode.getCode());
	}
	
	/**
	 * Walks whatever TransformerUtil.getIterator yields for the predicate value, converts each
	 * element with toString, and collects codes; repeated names collapse into one entry, and the
	 * first unknown name aborts the whole set.
	 */
	private  Set<Integer> getStatusCodesAsSet(Object statusCodes)
	{
		Set<Integer> statusCodeSet=new HashSet<>();
		Iterator<?> statusCodeIterator=TransformerUtil.getIterator(statusCodes);
		while(statusCodeIterator.hasNext())
		{
			String statusCode=statusCodeIterator.next().toString();
			statusCodeSet.add(getStatusCode(statusCode).getCode());
		}
		return statusCodeSet;
	}
	
	/**
	 * Collects subcategory numbers the same way; the HashSet drops duplicates and keeps no input
	 * order.
	 */
	private Set<Integer> getSubCategoriesAsSet(Object subCategories)
	{
		Set<Integer> subCategorySet=new HashSet<>();
		Iterator<?> subCategoryIterator=TransformerUtil.getIterator(subCategories);
		while(subCategoryIterator.hasNext())
		{
			String subCategoryName=subCategoryIterator.next().toString();
			subCategorySet.add(getSubCategory(subCategoryName).getNumValue());
		}
		return subCategorySet;
	}
	
	/**
	 * Collects category numbers the same way; an invalid element throws INVALID_CATEGORY naming
	 * that element.
	 */
	private Set<Integer> getCategoriesAsSet(Object categories)
	{
		Set<Integer> categorySet=new HashSet<>();
		Iterator<?> categoryIterator=TransformerUtil.getIterator(categories);
		while(categoryIterator.hasNext())
		{
			String categoryName=categoryIterator.next().toString();
			categorySet.add(getCategory(categoryName).getNumValue());
		}
		return categorySet;
	}
	
	/**
	 * Turns the enum lookup's IllegalArgumentException into a parser error carrying the offending
	 * value under "FieldValue".
	 */
	private Category getCategory(String categoryName) {
		Category category=null;
		try{
			category=Category.getCategory(categoryName);
		}
		catch (IllegalArgumentException e){
			throw new LogViewQueryParserException(ErrorCode.INVALID_CATEGORY,null,Collections.singletonMap("FieldValue", categoryName));
		}
		return category;
	}

	/**
	 * Same conversion for subcategory names, reported as INVALID_SUBCATEGORY.
	 */
	private SubCategory getSubCategory(String subCategoryName) {
		SubCategory subCategory=null;
		try{
			subCategory=SubCategory.getSubCategory(subCategoryName);
		}catch (IllegalArgumentException e){
			throw new LogViewQueryParserException(ErrorCode.INVALID_SUBCATEGORY,null,Collections.singletonMap("FieldValue", subCategoryName));
		}
		return subCategory;
	}

	/**
	 * Same conversion for status code names, reported as INVALID_STATUS_CODE.
	 */
	private StatusCode getStatusCode(String statusCodeName) {
		StatusCode statusCode=null;
		try{
			statusCode=StatusCode.fromName(statusCodeName);
		}catch (IllegalArgumentException e){
			throw new LogViewQueryParserException(ErrorCode.INVALID_STATUS_CODE,null,Collections.singletonMap("FieldValue", statusCodeName));
		}
		return statusCode;
	}
	
	/**
	 * Same conversion for user type names, reported as INVALID_USER_TYPE.
	 */
	private UserType getUserType(String userTypeName) {
		UserType userType=null;
		try{
			userType=UserType.getUserType(userTypeName);
		}catch (IllegalArgumentException e){
			throw new LogViewQueryParserException(ErrorCode.INVALID_USER_TYPE,null,Collections.singletonMap("FieldValue", userTypeName));
		}
		return userType;
	}
	
	/**
	 * Error codes for this transformer, used both for parser errors and for wrapped failures; some
	 * constants are not referenced anywhere in this class.
	 */
	public static enum ErrorCode implements CreatorZLQueryException.ErrorCode {
		EXCEPTION_WHILE_TRANSFORMING_PREDICATE,
		INVALID_APPLICATION_NAME, 
		APPLICATION_LINK_NAME_CANNOT_BE_NULL_OR_EMPTY, 
		APPLICATION_MUST_BE_SPECIFIED_TO_SEARCH_BY_COMPONENT, 
		COMPONENT_TYPE_IS_MANDATORY_TO_SEARCH_BASED_ON_COMPONENT_NAME, 
		INVALID_CATEGORY,
		INVALID_SUBCATEGORY,
		INVALID_COMPONENT_TYPE,
		INVALID_STATUS_CODE,
		INVALID_COMPONENT_NAME,
		INVALID_USER_TYPE,
		APPLICATION_MUST_BE_SPECIFIED_TO_FILTER_BY_PORTAL_USER,
		USER_TYPE_CANNOT_BE_NULL,
		UNSUPPORTED_USER_TYPE,
		INVALID_USER_MAIL,
		INVALID_USER_MOBILE,
	}
}
