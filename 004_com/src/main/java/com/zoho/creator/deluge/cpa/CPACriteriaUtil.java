/*
 * Turns a Deluge field reference (an FCIDContainer path of component IDs, optionally ending in a
 * sub-field name) plus a value and operator into persistence criteria. getFormCriteriaBean walks
 * the path through NView form metadata to find the target table, column, form field IDs and
 * relationship path, and buildCriteria wraps the value and operator into a FieldCriteria after
 * handleCaseSensitivityforOperator picks the case-sensitive variant or not. For Users fields,
 * getUserIDsForOrdinary turns names or emails into user IDs, either through a direct account
 * lookup or through a select on the MyUsers table. Each NView has its details loaded through
 * loadNViewCompDetails before components are read from it, and the only shared state is the
 * logger.
 */
package com.zoho.creator.deluge.cpa;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.query.CriteriaOperator;
import com.zoho.deluge.query.FCIDContainer;
import com.zoho.deluge.query.FunctionCriteriaOperator;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class CPACriteriaUtil {

	private static final Logger LOGGER = Logger.getLogger(CPACriteriaUtil.class.getName());

	/**
	 * Sensitivity starts on only when a Deluge operator is given, is then narrowed, and the
	 * operator is swapped only if it survives; e.g. a plain operator on a "VARCHAR" column with a
	 * string value ends case sensitive, while the same on "INT" keeps the original operator.
	 */
	public static FieldOperator handleCaseSensitivityforOperator(FieldOperator operator, Object expressionVal, String dataType, CriteriaOperator delugeCriteriaOpr) {
		// True for FormField values or when a non-null dataType is not one of the listed text or
		// blob types; a null dataType never blocks case sensitivity.
		boolean isToNotApplyCaseSensitivity = (expressionVal instanceof FormField || dataType != null && (!dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB"))) ;

		boolean caseSensitive = delugeCriteriaOpr != null;

		// for startswith and endswith case only case sensitive
		if (delugeCriteriaOpr != null && delugeCriteriaOpr instanceof FunctionCriteriaOperator) {
			// Function operators keep case sensitivity only for startswith and endswith, compared
			// ignoring case.
			caseSensitive = delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("startswith") || delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("endswith");
		}

		if (caseSensitive && isToNotApplyCaseSensitivity) {
			caseSensitive = false;
		}

		// case Insensitive in case of IN operator
		caseSensitive = expressionVal instanceof List && FeatureUtil.isFeatureEnabled(779) ? Boolean.FALSE.booleanValue() : caseSensitive;

		if (caseSensitive) {
			// to get case sensitive operator
			operator = CPACriteriaOperator.getCaseSensitiveOperator(operator);
		}

		return operator;
	}

	/**
	 * With one entry, that entry is the target field in parentNView; with more, the first entry is
	 * resolved in parentNView, a related component's middle entries are followed form by form, and
	 * the last entry is the target. E.g. [10, 20, 30] with 10 related records relationship 10,
	 * moves to 10's form, resolves 20 there and moves to its form, then resolves 30 in that form.
	 */
	public static FormCriteriaBean getFormCriteriaBean(NView parentNView, FCIDContainer fcidContainer) {

		List<Object> fcids = fcidContainer.getFcids();
		Object fieldId = fcids.get(0);
		Long compID = null;
		int totalPaths = 0;
		NView refNView = parentNView;
		boolean isLinkfieldName = false;
		List<Long> relationShipIDs = new ArrayList<>();
		List<Long> formFieldIDs = new ArrayList<>();
		boolean hasMultiSelectField = false;
		NViewComponent nviewCompDetail = null;
		// find the relation paths
		if (fcids.size() > 1) {
			compID = (Long) fieldId;
			totalPaths = fcids.size() - 1;
			// Details are loaded only when the first component is not already known to the form.
			if (!refNView.hasNViewComp(compID)) {
				loadNViewCompDetails(refNView);

			}
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			if (nviewCompDetail.isCustomField()) {
				formFieldIDs.add(compID);
			}
			else if (nviewCompDetail.isGroupComponent()) {
				refNView = nviewCompDetail.getRefNView();

			}
			else if (Util.isRelatedComponent(nviewCompDetail)) {
				hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
				refNView = nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());

				// Middle hops only move refNView along; they are not added to relationShipIDs, so
				// the path built below holds just the first related component.
				for (int pathInd = 1; pathInd < totalPaths; pathInd++) {
					fieldId = fcids.get(pathInd);
					compID = (Long) fieldId;
					loadNViewCompDetails(refNView);
					nviewCompDetail = refNView.getNViewCompDetail(compID);
					refNView = nviewCompDetail.getRefNView();
				}
			}

			// The last entry becomes the target whether or not the first entry was custom, group
			// or related.
			fieldId = fcids.get(totalPaths);
		}
		loadNViewCompDetails(refNView);
		// When the final entry is not a Long, the component resolved earlier on the path is the
		// one used for table and column below.
		if (fieldId instanceof Long) {
			compID = (Long) fieldId;
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			if (nviewCompDetail.isGroupComponent()) {
				NView groupNView = nviewCompDetail.getRefNView();
				// A group target contributes the IDs of all its sub-components, looked up by their
				// String keys in the group's form.
				groupNView.getNViewComponents().keySet().forEach(item -> formFieldIDs.add(groupNView.getNViewCompDetail((String) item).getComponentID()));
			}
			else if (nviewCompDetail.isIntegrationComponent()) {
				hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
				String comp = nviewCompDetail.getRefNViewComp();
				refNView = nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());

				loadNViewCompDetails(refNView);
				nviewCompDetail = refNView.getNViewCompDetail(comp);
				formFieldIDs.add(nviewCompDetail.getComponentID());
			}
			else if (nviewCompDetail.isLinkField()) {
				// A link field adds no form field ID; it only sets isLinkfieldName, when Blueprint
				// V2 is on for the app and the label maps to JOB_FIELDS.NAME, and any failure here
				// leaves the flag false after an INFO log.
				try {
					if (BlueprintUtil.isBlueprintV2Enabled(nviewCompDetail.getNView().getAppID())) {
						if (BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewCompDetail).getLabelName()).equals(BlueprintConstants.JOB_FIELDS.NAME)) {
							isLinkfieldName = true;
						}
					}
				}
				catch (Exception e) {
					LOGGER.log(Level.INFO, "Exception while converting values based on component type", e);
				}
			}
			else {
				formFieldIDs.add(compID);
			}
		}

		RelationshipPath relationshipPath = null;
		// A path is built only when a relationship was seen. If it fails, an exception is thrown
		// after logging.
		if (relationShipIDs.size() > 0) {
			Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
			try {
				relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
			}
			catch (DataValidationException | LimitationException e) {
				LOGGER.log(Level.SEVERE, "Exception while obtaining relation path", e);
				throw new IllegalStateException("Unable to obtain relation path", e);
			}
		}
		String tableName = null;
		String columnName = null;
		// Lookups and subforms read from the referenced form's table and its display component's
		// column; multi-selects and non-inline selects use the referenced table with their own
		// column; all others use their own form's table.
		if (nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
			NView lkpForm = nviewCompDetail.getRefNView();
			loadNViewCompDetails(lkpForm);
			tableName = nviewCompDetail.getRefNViewTableName();
			columnName = lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName();
		}
		else if (nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent())) {
			tableName = nviewCompDetail.getRefNViewTableName();
			columnName = nviewCompDetail.getColumnName();
		}
		else {
			// to get the table name from the NView from component's form
			tableName = nviewCompDetail.getNView().getTableName();
			columnName = nviewCompDetail.getColumnName();
		}
		// A multi-select hop on the path marks the criteria multi-select even when the final field
		// is single-valued.
		boolean isMultiSelect = hasMultiSelectField ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField());
		return new FormCriteriaBean(tableName, columnName, nviewCompDetail.getIsEncrypted(), isMultiSelect, isLinkfieldName, formFieldIDs, relationshipPath);
	}

	/**
	 * List values become arrays only for BasicFieldOperator, and single values are wrapped in a
	 * one-element list for NOT_IN and HAS_ANY, so those two always receive a List; since the
	 * sensitivity check runs afterwards, a wrapped value is treated as a List there too.
	 */
	public static FieldCriteria buildCriteria(Field formField, Object expressionVal, FieldOperator operator, String dataType, CriteriaOperator delugeCriteriaOpr) {

		if (expressionVal instanceof List) {
			expressionVal = (operator instanceof BasicFieldOperator) ? ((List) expressionVal).toArray() : expressionVal;
		}
		else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN) || operator.equals(MultiSelectOperator.HAS_ANY)) {
			List temp = new ArrayList();
			temp.add(expressionVal);
			expressionVal = temp;
		}
		operator = handleCaseSensitivityforOperator(operator, expressionVal, dataType, delugeCriteriaOpr);
		return new FieldCriteria(formField, expressionVal, operator);
	}

	/**
	 * Each Long entry is resolved in the current form, stopping at the first custom field or else
	 * moving to the referenced form; the last resolved component is returned, null for an empty
	 * path, and a non-Long entry raises ExecutionException code 110.
	 */
	public static NViewComponent getNViewComponent(FCIDContainer fcid, NView refNView) {
		List<Object> fcids = fcid.getFcids();
		NViewComponent nviewComp = null;
		int fcidCount = fcids.size();
		for (int child = 0; child < fcidCount; child++) {
			Object fieldLinkName = fcids.get(child);
			if (fieldLinkName instanceof Long) {
				try {
					refNView.loadNViewCompDetails();
				}
				catch (Exception e) {
					// A load failure is only logged, and the lookup goes ahead on whatever details
					// the form already holds.
					LOGGER.log(Level.INFO, "Unable to load form fields for the form ", e);
				}
				nviewComp = refNView.getNViewCompDetail((Long) fieldLinkName);
				if (nviewComp.isCustomField()) {
					break;
				}
				refNView = nviewComp.getRefNView();
			}
			else {
				throw ExecutionException.getInstance(110, "unableToLoadformFields", "unableToLoadformFields", -1);
			}
		}
		return nviewComp;
	}

	/**
	 * Resolves the given Users field criteria value to a list of user IDs.
	 */
	public static List getUserIDsForOrdinary(FCIDContainer exprVal, Object expressionVal, NViewComponent nviewComp, CriteriaOperator opr) {
		List<Object> fcids = exprVal.getFcids();
		// 8 is used for List values and 0 otherwise, and is passed unchanged as the comparator to
		// getProperCriteria; only 0 takes the direct-lookup shortcut below.
		int operator = expressionVal instanceof List ? 8 : 0;

		if (operator == 0) {
			Long userId = null;
			String subComponentName = subCompName(fcids);
			switch (subComponentName) {
				case "USER_NAME":
					userId = getUserIdFromUserName(expressionVal);
					// A name with no match returns an empty list without running the query.
					return userId != null ? Arrays.asList(userId) : new ArrayList();
				case "EMAIL_ID":
					Integer userFieldsType = ((SystemLookupComponentBean) nviewComp).getSystemSelectType();
					// Only system select type 1 resolves emails directly; other types are logged
					// and fall through to the MyUsers query.
					if (userFieldsType.intValue() == 1) {
						userId = getUserIdFromEmailId(expressionVal);
						return (userId != null) ? Arrays.asList(userId) : new ArrayList();
					}
					LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
					break;
				default:
					LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", subComponentName);
			}
		}
		try {
			// Unlike handleCaseSensitivityforOperator, this stays case sensitive when opr is null;
			// only a function operator other than startswith or endswith turns it off.
			boolean caseSensitive = true;
			if (opr != null && opr instanceof FunctionCriteriaOperator) {
				caseSensitive = opr.getCriteriaString().equalsIgnoreCase("startswith") || opr.getCriteriaString().equalsIgnoreCase("endswith");
			}

			SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
			// The column is the same sub-field name the switch used, e.g. "EMAIL_ID" or
			// "USER_NAME".
			sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName(fcids)), expressionVal, operator, caseSensitive));
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);

			Iterator rows = dataObject.getRows("MyUsers");
			List<Long> userIDList = new ArrayList();
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				// IDs are read through toString so any numeric row type converts; no matching rows
				// yield an empty list.
				Long userID = Long.valueOf(row.get("USER_ID").toString());
				userIDList.add(userID);
			}

			// On DataAccessException this is never reached, and an exception is thrown instead.
			expressionVal = userIDList;
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.INFO, "fetching user ids:::", e);
			throw new IllegalStateException("Unable to fetch user ids", e);
		}

		return (List) expressionVal;

	}

	/**
	 * Option values map to IDs through the form field's metadata; unknown values are dropped, so
	 * ["Red","Blue"] with only Red defined gives one ID, and any failure is logged and yields an
	 * empty list.
	 */
	public static List<Long> getOptionIDs(Object expressionVal, NViewComponent nviewComp) {
		try {
			ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			if (expressionVal instanceof java.util.List) {
				return (List<Long>) ((java.util.List) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
			}
			else {
				Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
				return optionId != null ? Arrays.asList(optionId) : new ArrayList();
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while ZCFormField from Meta", e);
		}
		return new ArrayList();
	}

	/**
	 * The last entry is the sub-field name only when there are at least two entries; "email" in
	 * any case maps to "EMAIL_ID", others are upper-cased, e.g. [5,"user_name"] gives "USER_NAME",
	 * and a shorter list or null last entry defaults to "USER_NAME".
	 */
	public static String subCompName(List<Object> fcids) {
		Object exprTree = null;
		if (fcids != null && fcids.size() > 1) {
			exprTree = fcids.get(fcids.size() - 1);
		}
		if (exprTree != null) {
			String subComp = (String) exprTree;
			if ("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			return subComp.toUpperCase();
		}
		return "USER_NAME";
	}

	public static Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {
		if (expressionVal instanceof List) {
			// Lists become arrays for the Criteria value, and feature 779 makes list comparisons
			// case insensitive.
			expressionVal = ((List) expressionVal).toArray();
			caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive;
		}
		return new Criteria(columnObj, expressionVal, operator, caseSensitive);
	}

	/**
	 * Null or empty names return null without a lookup, and lookup exceptions are logged and also
	 * give null, which callers turn into an empty list.
	 */
	public static Long getUserIdFromUserName(Object userName) {
		try {
			if (userName == null || userName.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
		}
		return null;
	}

	/**
	 * Same contract as getUserIdFromUserName, keyed on email: null, empty or failed lookups give
	 * null.
	 */
	public static Long getUserIdFromEmailId(Object emailID) {
		try {
			if (emailID == null || emailID.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
		}
		return null;
	}

	/**
	 * A null STRING becomes "", other nulls and "" are returned unchanged, and anything else is
	 * converted with the app's date and time formats, the caller's time zone from external and the
	 * app's time zone.
	 */
	public static Object typeCast(Object val, DataTypes.DelugeType delugeType, DelugeAppBean appBean, DelugeImpl external) throws ParseException, ClassCastException {
		if (val == null && delugeType == DataTypes.DelugeType.STRING) {
			return "";
		}
		else if (val == null || val.equals("")) {
			return val;
		}
		return DataTypes.typeCast(val, delugeType, DataTypesUtil.getDateFormat(appBean), external.getTimeZone(), DataTypesUtil.getTimeZone(appBean), null, null, DataTypesUtil.getTimeFormat(appBean));
	}

	/**
	 * Load failures are logged at INFO and swallowed, so callers carry on and read components from
	 * whatever details the form has.
	 */
	public static void loadNViewCompDetails(NView refNView) {
		try {
			refNView.loadNViewCompDetails();
		}
		catch (Exception ex) {
			LOGGER.log(Level.INFO, ex.getMessage(), ex);

		}
	}
}
