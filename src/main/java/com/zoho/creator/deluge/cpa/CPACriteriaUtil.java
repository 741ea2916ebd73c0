/*
 * Static helpers that turn Deluge criteria on form fields into query criteria. getFormCriteriaBean
 * walks an FCID path of component IDs, sometimes ending in a subfield name, through NView
 * components. It collects relationship IDs and form field IDs and picks the table and column to
 * filter on. buildCriteria shapes the value and may swap in a case-sensitive operator through
 * handleCaseSensitivityforOperator. For users and option fields, values are first mapped to user
 * IDs or option IDs, either from account metadata or by querying MyUsers. loadNViewCompDetails
 * runs before component lookups and swallows its failures.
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
	 * This method will handle the case sensitivity for the operator.
	 * @param operator
	 * @param expressionVal
	 * @param dataType
	 * @param delugeCriteriaOpr 
	 * @return
	 */
	public static FieldOperator handleCaseSensitivityforOperator(FieldOperator operator, Object expressionVal, String dataType, CriteriaOperator delugeCriteriaOpr) {
		// Starts case-sensitive whenever a Deluge operator is given; a function operator stays
		// case-sensitive only for startswith or endswith, so "contains" ends up false.
		boolean caseSensitive = (delugeCriteriaOpr != null);
		if(delugeCriteriaOpr != null && delugeCriteriaOpr instanceof FunctionCriteriaOperator) {
			caseSensitive = delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("startswith") || delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("endswith");
		}

		// List values are never case-sensitive while feature 779 is on.
		caseSensitive = (expressionVal instanceof List && FeatureUtil.isFeatureEnabled(779)) ? Boolean.FALSE : caseSensitive;
		// Comparing against another form field, or a column type outside the text and blob types,
		// turns case sensitivity off; a null dataType leaves it unchanged.
		if (expressionVal instanceof FormField || dataType != null && (!dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB"))) {
			caseSensitive = false;
		}
		if(caseSensitive) {
			operator = CPACriteriaOperator.getCaseSensitiveOperator(operator);
		}
		return operator;
	}

	/**
	 * To get the formCriteria bean.
	 * @param parentNView
	 * @param fcidContainer
	 * @return FormCriteriaBean.
	 */
	public static FormCriteriaBean getFormCriteriaBean(NView parentNView, FCIDContainer fcidContainer) {
		// The first element is the top component ID; when there are more elements, the last one is
		// the leaf that is resolved at the end.
		List<Object> fcids = fcidContainer.getFcids();
		Object fieldId = fcids.get(0);
		NView refNView = parentNView;
		List<Long> relationShipIDs =new ArrayList<Long>();
		List<Long> formFieldIDs =new ArrayList<Long>();
		boolean hasMultiSelectField = false;
		NViewComponent nviewCompDetail =null;
		// Example: for fcids [A, B, C], totalPaths is 2. A is looked up in refNView, the loop
		// steps only to B, fieldId becomes C, and the block below moves from B to C with
		// getNextComponent.
		if(fcids.size() > 1) {
			Long compID = (Long)fieldId;
			int totalPaths = fcids.size() - 1;
			// Details are loaded here only when the first component is not yet known to the view.
			if(!refNView.hasNViewComp(compID)) {
				loadNViewCompDetails(refNView);
			}
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			// For a custom field, the path stays on this component, and the leaf below is resolved
			// relative to it.
			if(nviewCompDetail.isCustomField()) {
				formFieldIDs.add(compID);
			}
			else if(Util.isRelatedComponent(nviewCompDetail)) {
				hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				for(int pathInd = 1 ; pathInd < totalPaths ; pathInd++) {
					fieldId = fcids.get(pathInd);
					compID = (Long)fieldId;
					nviewCompDetail = nviewCompDetail.getNextComponent(compID);
				}
			}
			fieldId = fcids.get(totalPaths);
		}
		// Reloaded every time, so the single-element case can also resolve its component from
		// refNView.
		loadNViewCompDetails(refNView);
		boolean isLinkfieldName = false;
		// A non-Long leaf, such as a subfield name, skips resolution and keeps the component
		// reached by the path walk.
		if(fieldId instanceof Long) {
			Long compID = (Long)fieldId;
			nviewCompDetail = (nviewCompDetail != null) ? nviewCompDetail.getNextComponent(compID) : refNView.getNViewCompDetail(compID);
			// A group field contributes the IDs of all its member components, not its own.
			if(nviewCompDetail.isGroupField()) {
				List<NViewComponent> groupComponents = nviewCompDetail.getGroupComponents();
				groupComponents.forEach(gc-> formFieldIDs.add(gc.getComponentID()));
			} else if(nviewCompDetail.isIntegrationComponent()) {
				hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
				String comp = nviewCompDetail.getRefNViewComp();
				refNView = nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				loadNViewCompDetails(refNView);
				nviewCompDetail = refNView.getNViewCompDetail(comp);
				formFieldIDs.add(nviewCompDetail.getComponentID());
			}
			else if (nviewCompDetail.isLinkField()) {
				try {
					if(BlueprintUtil.isBlueprintV2Enabled(nviewCompDetail.getNView().getAppID()) && BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewCompDetail).getLabelName()).equals(BlueprintConstants.JOB_FIELDS.NAME)) {
						isLinkfieldName = true;
					}
				} catch(Exception e) {
					LOGGER.log(Level.INFO, "Exception while converting values based on component type", e);
				}
			}
			else {
				formFieldIDs.add(compID);
			}
		}
		RelationshipPath relationshipPath =null;
		// Relationship IDs keep the order in which they were collected along the path.
		if(relationShipIDs.size() > 0){
			Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
			try {
				// If the path cannot be built, it is logged and an exception is thrown, so the
				// criterion is never applied without its relationship.
				relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
			} catch (DataValidationException | LimitationException e) {
				LOGGER.log(Level.SEVERE, "Exception while obtaining relation path", e);
				throw new IllegalStateException("Unable to obtain relation path", e);
			}
		}
		String tableName = null;
		String columnName = null;
		// Lookup and subform fields filter on the referenced form's table and display column;
		// multi-select and non-inline select fields use the reference table with the component's
		// own column; all others use the component's own table.
		if(nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
			NView lkpForm = nviewCompDetail.getRefNView();
			loadNViewCompDetails(lkpForm);
			tableName = nviewCompDetail.getRefNViewTableName();
			columnName = lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName();
		}else if(nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent())) {
			tableName = nviewCompDetail.getRefNViewTableName();
			columnName = nviewCompDetail.getColumnName();
		}
		else{
			tableName = nviewCompDetail.getNView().getTableName();
			columnName = nviewCompDetail.getColumnName();
		}
		// A multi-select found on the relationship path takes precedence over the flags of the
		// final component.
		boolean isMultiSelect = hasMultiSelectField ? hasMultiSelectField : nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField();
		return new FormCriteriaBean(tableName, columnName, nviewCompDetail.getIsEncrypted(), isMultiSelect, isLinkfieldName, formFieldIDs, relationshipPath);
	}
	/**
	 * To build the criteria which is required for the Query.
	 * @param formField
	 * @param expressionVal
	 * @param operator
	 * @param dataType
	 * @param delugeCriteriaOpr 
	 * @return The built criteria.
	 */
	public static FieldCriteria buildCriteria(Field formField, Object expressionVal, FieldOperator operator, String dataType, CriteriaOperator delugeCriteriaOpr) {
		// Lists become arrays only for BasicFieldOperator. Because this happens before the case
		// check, such an array is no longer seen there as a List.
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
	 * To get the NViewComponent
	 * @param fcid
	 * @param refNView
	 * @return NViewComponent.
	 */
	public static NViewComponent getNViewComponent(FCIDContainer fcid, NView refNView) {
		List<Object> formCompIds = fcid.getFcids();
		NViewComponent nviewComp = null;
		loadNViewCompDetails(refNView);
		// Each ID is resolved from the previous component. The walk stops at the first custom
		// field, and an empty list returns null.
		for (Object formCompId : formCompIds) {
			if (formCompId instanceof Long) {
				nviewComp = (nviewComp != null) ? nviewComp.getNextComponent((Long) formCompId) : refNView.getNViewCompDetail((Long) formCompId);
				if (nviewComp.isCustomField()) {
					return nviewComp;
				}
			} else { throw ExecutionException.getInstance(110, "unableToLoadformFields", "unableToLoadformFields", -1); }
		}
		return nviewComp;
	}
	/**
	 * To get userId for Ordinary Field
	 * @param exprVal
	 * @param expressionVal
	 * @param nviewComp
	 * @param opr 
	 * @return The user id.
	 */
	public static List getUserIDsForOrdinary(FCIDContainer exprVal, Object expressionVal, NViewComponent nviewComp, CriteriaOperator opr) {
		List<Object> fcids = exprVal.getFcids();
		// The comparator code passed to getProperCriteria: 8 for list values, 0 otherwise. Only
		// the scalar case tries the direct lookups below.
		int operator = expressionVal instanceof List ? 8 : 0;
		if (operator == 0) {
			Long userId = null;
			String subComponentName = subCompName(fcids);
			// A user name, or an email on a select type 1 field, is resolved from account metadata
			// and returned directly, as an empty list when no user matches. Other subfields fall
			// through to the MyUsers query.
			switch (subComponentName) {
				case "USER_NAME":
					//Fetch Criteria 'EQUALS'with Zc Account User Name
					userId = getUserIdFromUserName(expressionVal);
					return userId != null ? Arrays.asList(userId) : new ArrayList<>();

				case "EMAIL_ID":
					Integer userFieldsType = ((SystemLookupComponentBean) nviewComp).getSystemSelectType();
					if (userFieldsType.intValue() == 1) {
						//Fetch Criteria 'EQUALS' with Email ID
						userId = getUserIdFromEmailId(expressionVal);
						return userId != null ? Arrays.asList(userId) : new ArrayList<>();
					} else {
						LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
						break;
					}
				default:
					LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", subComponentName);
					break;
			}
		} 
		try {
			// Case-sensitive unless a function operator other than startswith or endswith is used.
			boolean caseSensitive = true;
			if(opr != null && opr instanceof FunctionCriteriaOperator) {
				caseSensitive = opr.getCriteriaString().equalsIgnoreCase("startswith") || opr.getCriteriaString().equalsIgnoreCase("endswith");
			}
			// Selects USER_ID from MyUsers, filtered on the column named by the subfield; for
			// example, fcids [id, "Email"] filter on EMAIL_ID.
			SelectQuery sq = new SelectQueryImpl(new Table("MyUsers")); 
			sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
			sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName(fcids)), expressionVal, operator, caseSensitive));
			DataObject dataObject = PopulationUtil.getPersistence().get(sq); 
			Iterator rows = dataObject.getRows("MyUsers");
			// The value is replaced by the list of matching user IDs, which is empty when no rows
			// match.
			expressionVal = new ArrayList();
			while (rows.hasNext()) {
				Object row = rows.next(); 
				Long userID = Long.valueOf(((Row) row).get("USER_ID").toString());
				((List) expressionVal).add(userID);
			} 
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching user ids", e);
			return new ArrayList<>();
		} 
		return (List) expressionVal;
	}
	
	/**
	 * To get OptionIDs for the Select/Radio/ Selects Field.
	 * @param expressionVal
	 * @param nviewComp
	 * @return The List of OptionIDs.
	 */
	public static List<Long> getOptionIDs(Object expressionVal, NViewComponent nviewComp) {
		try {
			ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			// Each value in a list is mapped to its option ID, and values with no matching option
			// are dropped; for a single value, no match gives an empty list.
			if (expressionVal instanceof List) {
				return (List) ((List) expressionVal).stream()
						.map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
						.filter(Objects::nonNull).collect(Collectors.toList());
			} 
			Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
			return optionId != null ? Arrays.asList(optionId) : new ArrayList<>();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while ZCFormField from Meta", e);
		} 
		return new ArrayList<>();
	}
	/**
	 * To get the sub component name.
	 * @param fcids
	 * @return The sub component name.
	 */
	public static String subCompName(List<Object> fcids) {
		Object exprTree = null;
		// Only a path with more than one element carries a subfield name, in its last element,
		// which must be a String.
		if (fcids != null && fcids.size() > 1) {
			exprTree = fcids.get(fcids.size() - 1);
		}
		if (exprTree != null) {
			String subComp = (String) exprTree;
			// Example: "Email" maps to EMAIL_ID, and "first_name" becomes FIRST_NAME; a
			// single-element path defaults to USER_NAME.
			if ("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			return subComp.toUpperCase();
		}
		return "USER_NAME";
	}
	/**
	 * To get the proper criteria.
	 * @param columnObj
	 * @param expressionVal
	 * @param operator
	 * @param caseSensitive 
	 * @return The built criteria.
	 */
	public static Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {
		// Lists are passed to Criteria as arrays, and with feature 779 on they are matched
		// case-insensitively.
		if (expressionVal instanceof List) {
			expressionVal = ((List) expressionVal).toArray();
			caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive;
		}
		return new Criteria(columnObj, expressionVal, operator, caseSensitive);
	}
	/**
	 * To get the UserId from thr userName.
	 * @param userName
	 * @return The userId.
	 */
	public static Long getUserIdFromUserName(Object userName) {
		try {
			// Null or empty input returns null without a lookup; lookup failures are logged and
			// also return null.
			if (userName == null || userName.toString().isEmpty()) {return null;}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
		} 
		return null;
	}
	/**
	 * To get the UserId from the emailId.
	 * @param emailID
	 * @return Long (UserId)
	 */
	public static Long getUserIdFromEmailId(Object emailID) {
		try {
			// Same contract as the user name lookup: null or empty input, or a failed lookup,
			// returns null.
			if (emailID == null || emailID.toString().isEmpty()) { return null;}
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
		} 
		return null;
	}

	public static Object typeCast(Object val, DataTypes.DelugeType delugeType, DelugeAppBean appBean, DelugeImpl external) throws ParseException, ClassCastException {
		// Null becomes an empty string for STRING targets; for other types, null and empty strings
		// are returned unchanged.
		if (val == null && delugeType == DataTypes.DelugeType.STRING) {
			return "";
		} else if (val == null || val.equals("")) {
			return val;
		}
		// Converts using the app's date format, the executing context's time zone, the app's time
		// zone, and the app's time format.
		return DataTypes.typeCast(val, delugeType, DataTypesUtil.getDateFormat(appBean), external.getTimeZone(), DataTypesUtil.getTimeZone(appBean), null, null, DataTypesUtil.getTimeFormat(appBean));
	}
	
	public static void loadNViewCompDetails(NView refNView) {
		// Failures are logged at INFO and swallowed, so callers carry on with whatever component
		// details are already loaded.
		try {
			refNView.loadNViewCompDetails();
		} catch(Exception ex) {
			LOGGER.log(Level.INFO, ex.getMessage(), ex);
		}
	}
}
