/*
 * Static helpers that turn Deluge criteria expressions into CPA field criteria and persistence
 * criteria. getFormCriteriaBean walks the component-ID path held in an FCIDContainer through NView
 * components and collects the table, column, relationship path and multi-select flags.
 * buildCriteria then shapes the value and, through handleCaseSensitivityforOperator, picks a
 * case-sensitive operator variant where it applies. For user and option fields, values are turned
 * into user IDs, through account metadata or a MyUsers query, or into option IDs. NView component
 * details must be loaded before any lookup; loadNViewCompDetails does this and logs and swallows
 * failures.
 */
package com.zoho.creator.deluge.cpa;

import com.adventnet.appcreator.util.DataModelConstants;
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
	 * Starts case-sensitive only when a Deluge operator is given, and for function operators only
	 * for startswith or endswith. A list value with feature 779 enabled, a comparison against
	 * another FormField, or any non-null dataType outside the text and blob SQL types turns it
	 * off. A null dataType leaves the decision as it was. Example: startswith with "Ab" on VARCHAR
	 * gives the case-sensitive variant, while the same call on INTEGER returns the operator
	 * unchanged.
	 */
	public static FieldOperator handleCaseSensitivityforOperator(FieldOperator operator,	Object expressionVal, String dataType,	CriteriaOperator delugeCriteriaOpr) {
		boolean caseSensitive = (delugeCriteriaOpr != null);
		if (delugeCriteriaOpr != null && delugeCriteriaOpr instanceof FunctionCriteriaOperator) {
			caseSensitive = (delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("startswith") || delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("endswith"));
		}
		caseSensitive = (expressionVal instanceof List && FeatureUtil.isFeatureEnabled(779)) ? Boolean.FALSE : caseSensitive;
		
		if(expressionVal instanceof FormField || (dataType != null && ( !dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB") ) ) ){
			caseSensitive = false;
		}
		if(caseSensitive){
			operator = CPACriteriaOperator.getCaseSensitiveOperator(operator);
		}
		return operator;
	}

	/**
	 * Requires at least one entry in the ID list. For longer paths the first entry must be a Long
	 * component ID, and the last entry becomes the field resolved below.
	 */
	public static FormCriteriaBean getFormCriteriaBean(NView parentNView,FCIDContainer fcidContainer) {
		List<Object> fcids = fcidContainer.getFcids();
		Object fieldId = fcids.get(0);
		NView refNView = parentNView;
		List<Long> relationShipIDs = new ArrayList<Long>();
		List<Long> formFieldIDs = new ArrayList<Long>();
		boolean hasMultiSelectField = false;
		NViewComponent nviewCompDetail = null;
		if (fcids.size() > 1) {
			Long compID = (Long) fieldId;
			int totalPaths = fcids.size() - 1;
			if(!refNView.hasNViewComp(compID)) {
				loadNViewCompDetails(refNView);
			}
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			// A custom field at the head of the path is recorded as a form field, and the last ID
			// is then resolved relative to it.
			if (nviewCompDetail.isCustomField()) {
				formFieldIDs.add(compID);
			} else if (Util.isRelatedComponent(nviewCompDetail)) {
				hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				// Walks only the middle entries. Example: for [A, B, C, D] totalPaths is 3, so the
				// loop visits B and C, and D is taken as the final field ID.
				for (int pathInd = 1; pathInd < totalPaths; pathInd++) {
					fieldId = fcids.get(pathInd);
					compID = (Long) fieldId;
					nviewCompDetail = nviewCompDetail.getNextComponent(compID);
				}
			}
			fieldId = fcids.get(totalPaths);
		}
		// Loads the parent view's details before resolving the final ID, which covers single-entry
		// paths that skip the conditional load above.
		loadNViewCompDetails(refNView);
		boolean isLinkfieldName = false;
		if (fieldId instanceof Long) {
			Long compID = (Long) fieldId;
			nviewCompDetail = nviewCompDetail != null ? nviewCompDetail.getNextComponent(compID)
					: refNView.getNViewCompDetail(compID);
			// A group field stands for all of its subcomponents, so every subcomponent ID is added
			// as a form field.
			if (nviewCompDetail.isGroupField()) {
				List<NViewComponent> groupComponents = nviewCompDetail.getGroupComponents();
				groupComponents.forEach(gc -> formFieldIDs.add(gc.getComponentID()));
			} else if (nviewCompDetail.isIntegrationComponent()) {
				hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
				String comp = nviewCompDetail.getRefNViewComp();
				refNView = nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				loadNViewCompDetails(refNView);
				nviewCompDetail = refNView.getNViewCompDetail(comp);
				formFieldIDs.add(nviewCompDetail.getComponentID());
			} else if (nviewCompDetail.isLinkField()) {
				try {
					if(BlueprintUtil.isBlueprintV2Enabled(nviewCompDetail.getNView().getAppID()) && BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewCompDetail).getLabelName()).equals(BlueprintConstants.JOB_FIELDS.NAME)) {
						isLinkfieldName = true;
					}
				} catch(Exception e) {
					LOGGER.log(Level.INFO, "Exception while converting values based on component type", e);
				}
			} else {
				formFieldIDs.add(compID);
			}
		}
		RelationshipPath relationshipPath = null;
		// A path is built only when a relationship was seen. If it fails, the bean carries a null
		// path.
		if (relationShipIDs.size() > 0) {
			Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
			try {
				relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
			} catch (DataValidationException | LimitationException e) {
				LOGGER.log(Level.SEVERE, "Exception while obtaining relation path", e);
			}
		}
		
		String tableName = null;
		String columnName = null;
		
		// Lookups and subforms compare against the referenced view's table and the column of its
		// referenced display component.
		if (nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
			NView lkpForm = nviewCompDetail.getRefNView();
			loadNViewCompDetails(lkpForm);
			tableName = nviewCompDetail.getRefNViewTableName();
			columnName = lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName();
		} else {
			// Multi-select and non-inline select values live in the referenced table rather than
			// in the component's own view table.
			if(nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && (!nviewCompDetail.isInlineComponent())) ) {
				tableName = nviewCompDetail.getRefNViewTableName();
				columnName = nviewCompDetail.getColumnName();				
			} else {
				tableName = nviewCompDetail.getNView().getTableName();
				columnName = nviewCompDetail.getColumnName();
			}
		}
		
		// A multi-select relationship or integration on the path wins. Otherwise the final
		// component decides, and multi-select users fields also count.
		boolean isMultiSelect = hasMultiSelectField ? hasMultiSelectField : nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField(); 
		return new FormCriteriaBean(tableName, columnName, nviewCompDetail.getIsEncrypted(), isMultiSelect, isLinkfieldName, formFieldIDs, relationshipPath);
	}


	/**
	 * List values become arrays only for basic operators. A scalar used with the deprecated NOT_IN
	 * or HAS_ANY is wrapped in a one-element list, so "a" becomes ["a"].
	 */
	public static FieldCriteria buildCriteria(Field formField, Object expressionVal, FieldOperator operator, String dataType, CriteriaOperator delugeCriteriaOpr) {
		if (expressionVal instanceof List) {
			expressionVal = (operator instanceof BasicFieldOperator) ? ((List) expressionVal).toArray()	: expressionVal;
		} else {
			if(operator.equals(MultiSelectDeprecatedOperator.NOT_IN) || operator.equals(MultiSelectOperator.HAS_ANY)) {
				List temp = new ArrayList();
				temp.add(expressionVal);
				expressionVal = temp;
			}
		}
		operator = handleCaseSensitivityforOperator(operator, expressionVal, dataType, delugeCriteriaOpr);
		return new FieldCriteria(formField, expressionVal, operator);
	}
	
	/**
	 * Walks every ID and returns as soon as a custom field is reached, otherwise the last
	 * component found. A non-Long entry throws execution error 110, and an empty list returns
	 * null.
	 */
	public static NViewComponent getNViewComponent(FCIDContainer fcid,NView refNView) {
		List<Object> formCompIds = fcid.getFcids();
		NViewComponent nviewComp = null;
		loadNViewCompDetails(refNView);
		for (Object formCompId : formCompIds) {
			if (formCompId instanceof Long) {
				nviewComp = nviewComp != null ? nviewComp.getNextComponent((Long) formCompId) : refNView.getNViewCompDetail((Long) formCompId);
				if (nviewComp.isCustomField()) {
					return nviewComp;
				}

			} else {
				throw ExecutionException.getInstance(110, "unableToLoadformFields", "unableToLoadformFields", -1);
			}
		}
		return nviewComp;
	}

	/**
	 * A single value whose subfield is USER_NAME, or EMAIL_ID on a system users field, is answered
	 * from account metadata and gives an empty list when not found. Every other case falls through
	 * to a MyUsers table query.
	 */
	public static List getUserIDsForOrdinary(FCIDContainer exprVal, Object expressionVal, NViewComponent nviewComp, CriteriaOperator opr) {
		List<Object> fcids = exprVal.getFcids();
		// 8 for a list of values, 0 for a single value
		int operator = expressionVal instanceof List ? 8 : 0;
		if(operator == 0) {
			Long userId = null;
			String subComponentName = subCompName(fcids);			
			switch(subComponentName) {
				case "USER_NAME" : {
					userId = getUserIdFromUserName(expressionVal);
					return userId != null ? Arrays.asList(userId) : new ArrayList<Long>();
				}
				case "EMAIL_ID" : {
					Integer userFieldsType = ((SystemLookupComponentBean)nviewComp).getSystemSelectType();
					if(userFieldsType.intValue() == DataModelConstants.SYSTEM_USERS_FIELD) {
						userId = getUserIdFromEmailId(expressionVal);
						return userId != null ? Arrays.asList(userId) : new ArrayList<Long>();
					} else {
						// Portal-user email lookups are only logged here and then resolved by the
						// query below.
						LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
					}
					break;					
				}
				default:
					LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}" , subComponentName);
					break;
				}
		}
		
		try{
			// Unlike handleCaseSensitivityforOperator, a missing operator leaves the comparison
			// case-sensitive here.
			boolean caseSensitive = true;
			if(opr != null && opr instanceof FunctionCriteriaOperator) {
				caseSensitive = (opr.getCriteriaString().equalsIgnoreCase("startswith") || opr.getCriteriaString().equalsIgnoreCase("endswith"));
			}
			
			SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers","USER_ID"));
			// The MyUsers column is the subfield name, so the last path entry must name a MyUsers
			// column.
			sq.setCriteria(CPACriteriaUtil.getProperCriteria(new Column("MyUsers",subCompName(fcids)), expressionVal, operator, caseSensitive));
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			
			Iterator rows = dataObject.getRows("MyUsers");
			
			// expressionVal is reused to collect the matching IDs, so no rows give an empty list.
			expressionVal = new ArrayList<Long>();
			while(rows.hasNext()){
				Object row = rows.next();
				Long userID = Long.valueOf(((Row)row).get("USER_ID").toString()); 
				((List)expressionVal).add(userID);
			}
			
		}catch (DataAccessException e){
			// Database failures give an empty list rather than an error.
			LOGGER.log(Level.SEVERE,"fetching user ids:::", e);
			return new ArrayList<Long>();
		}
		return (List) expressionVal;
	}
	
	/**
	 * Unknown option values are dropped from lists, and an unknown scalar gives an empty list. Any
	 * exception, including the one a null scalar raises, is logged and gives an empty list.
	 */
	public static List<Long> getOptionIDs(Object expressionVal, NViewComponent nviewComp) {
		try {
			ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			if (expressionVal instanceof List) {
				return ((List<Object>) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
                        .filter(Objects::nonNull).collect(Collectors.toList());
			} else {
				Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
				return optionId != null ? Arrays.asList(optionId) : new ArrayList<Long>();
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while ZCFormField from Meta", e);
			return new ArrayList<Long>();
		}		
	}
	
	/**
	 * Only a path longer than one entry names a subfield, and that last entry must be a String.
	 * Example: [id, "email"] gives EMAIL_ID, [id, "Name"] gives NAME, and a null or one-entry list
	 * gives USER_NAME.
	 */
	public static String subCompName(List<Object> fcids) {
		Object exprTree = null;
		if(fcids != null && fcids.size() > 1) {
			exprTree = fcids.get(fcids.size() - 1);			
		}
		
		if(exprTree != null) {
			String subComp = (String) exprTree;
			if("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			return subComp.toUpperCase();
		}
			
		return "USER_NAME";
	}
	
	/**
	 * List values become arrays, and with feature 779 enabled the match is made case-insensitive
	 * whatever was passed.
	 */
	public static Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {		
		if (expressionVal instanceof List) {
			expressionVal = ((List) expressionVal).toArray();
			caseSensitive = FeatureUtil.isFeatureEnabled(779) ? Boolean.FALSE : caseSensitive;
		} 
		return new Criteria(columnObj, expressionVal, operator, caseSensitive);
	}
	
	/**
	 * Null or empty names return null without a lookup. Lookup exceptions are logged and also
	 * return null.
	 */
	public static Long getUserIdFromUserName(Object userName) {
		try {
			if(userName == null) {
				return null;
			}
			if(userName.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
			return null;
		}
	}
	
	/**
	 * Same contract as the username lookup: null or empty input, or a lookup failure, gives null.
	 */
	public static Long getUserIdFromEmailId(Object emailID) {
		try {
			if(emailID == null) {
				return null;
			}
			if(emailID.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
			return null;
		}
	}
		
	/**
	 * A null value cast to STRING becomes an empty string, and any other null or empty string is
	 * returned as is. Other values are cast with the app's date and time formats and both the
	 * execution and app time zones, so external must be non-null for them.
	 */
	public static Object typeCast(Object val, DataTypes.DelugeType delugeType, DelugeAppBean appBean, DelugeImpl external) throws ParseException, ClassCastException {
		if(val == null && delugeType == DataTypes.DelugeType.STRING) {
			return "";
		}	
		if(val == null || val.equals("")) {
			return val;
		}
		return DataTypes.typeCast(val, delugeType, DataTypesUtil.getDateFormat(appBean), external.getTimeZone(), DataTypesUtil.getTimeZone(appBean), null, null, DataTypesUtil.getTimeFormat(appBean));
	}

	/**
	 * Failures are logged at INFO and swallowed, so callers go on with whatever details are
	 * already loaded.
	 */
	public static void loadNViewCompDetails(NView refNView) {
		try {
			refNView.loadNViewCompDetails();
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, ex.getMessage(), ex);
		}
	}
}
