/*
 * Turns the pieces of a Deluge fetch criteria into CPA query criteria. getFormCriteriaBean walks a
 * path of field IDs out from a form to find the table, the column, the relationship path and the
 * multi-select flags. buildCriteria shapes the value and pairs it with an operator whose case
 * sensitivity handleCaseSensitivityforOperator decides. Users-field values become user IDs: a
 * single user name or system-user email goes through account lookups, and every other case runs a
 * MyUsers query built by getProperCriteria. When FeatureUtil reports feature 779 enabled, list
 * values are matched without case on both the operator path and the column path.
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
import com.zoho.creator.deluge.execute.ZCDUsersField;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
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

public class CPACriteriaUtil 
{
	
	/**
	 * Case sensitivity starts on whenever a Deluge operator is given. A function operator keeps it
	 * only for startswith or endswith, so contains ends up insensitive. A list value with feature
	 * 779 turns it off, and so does a FormField value or any datatype outside the text and blob
	 * types. Only a true result swaps in the case-sensitive form of the operator. Example:
	 * operator == with a String value and VARCHAR gives the case-sensitive operator, while the
	 * same value with INT keeps the original.
	 */
	public static FieldOperator handleCaseSensitivityforOperator(FieldOperator oprtr, Object exprVal, String datatype, CriteriaOperator delugeCriteriaOpr)
	{
		boolean caseSensitive = delugeCriteriaOpr != null ? true : false;
		if(delugeCriteriaOpr != null && delugeCriteriaOpr instanceof FunctionCriteriaOperator)
		{
			caseSensitive = delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("startswith") || delugeCriteriaOpr.getCriteriaString().equalsIgnoreCase("endswith");
		}
		caseSensitive = (exprVal instanceof List) && (FeatureUtil.isFeatureEnabled(779)) ? false : caseSensitive;
		// A null datatype is not counted as non-text, so it leaves the earlier decision in place.
		if(exprVal instanceof FormField || datatype != null && (!datatype.equals("CHAR") && !datatype.equals("VARCHAR") && !datatype.equals("TEXT") && !datatype.equals("TINYTEXT") && !datatype.equals("BLOB") && !datatype.equals("MEDIUMTEXT") && !datatype.equals("MEDIUMBLOB") && !datatype.equals("LONGTEXT") && !datatype.equals("LONGBLOB")))
		{
			caseSensitive = false;
		}
		if(caseSensitive)
		{
			oprtr = CPACriteriaOperator.getCaseSensitiveOperator(oprtr);
		}
		return oprtr;
	}
	/**
	 * The first fcid is a component of parentNView. With a longer path, the middle elements are
	 * walked and the last one is resolved separately; it may be a Long ID or something else, such
	 * as a sub-field name. fcids must not be empty. Whatever component is reached last decides the
	 * table, the column and the encryption flag in the returned bean.
	 */
	public static FormCriteriaBean getFormCriteriaBean(ZCDelugeForm parentNView, FCIDContainer fcidContainer)
	{
		List<Object> fcids = fcidContainer.getFcids();
		Object fieldId = fcids.get(0);
		ZCDelugeForm refNView = parentNView;
		List<Long> relationShipIDs = new ArrayList<Long>();
		List<Long> formFieldIDs = new ArrayList<Long>();
		boolean hasMultiSelectField = false;
		ZCDelugeField ncomp = null;
		if (fcids.size() > 1) {
			Long compID = (Long)fieldId;
			int totalPaths = fcids.size() - 1;
			ncomp = refNView.getNViewCompDetail(compID);
			if (ncomp.isCustomField()) {
				formFieldIDs.add(compID);
			}
			else if(Util.isRelatedComponent(ncomp)) {
				hasMultiSelectField = ncomp.isMultiSelectComponent();
				relationShipIDs.add(ncomp.getComponentID());
				// The loop stops one short of totalPaths, so the last ID is not walked here.
				// Example: fcids [A, B, C] gives totalPaths 2, the loop walks B, and C becomes
				// fieldId and is resolved below.
				for (int pathInd = 1; pathInd < totalPaths; ++pathInd) {
					fieldId = fcids.get(pathInd);
					compID = (Long)fieldId;
					ncomp = ncomp.getNextComponent(compID);
				}
			}
			fieldId = fcids.get(totalPaths);
		}
		boolean isLinkfieldName = false;
		if(fieldId instanceof Long) {
			Long compID = (Long)fieldId;
			// When ncomp is already set by the path walk, the ID is looked up as the next
			// component from it; otherwise it is looked up directly on the form.
			ncomp = ncomp != null ? ncomp.getNextComponent(compID) : refNView.getNViewCompDetail(compID);
			if (ncomp.isGroupField()) {
				// A group field adds the IDs of all its sub-components instead of its own.
				ncomp.getGroupComponents().forEach(gc -> formFieldIDs.add(gc.getComponentID()));
			}
			else if(ncomp.isIntegrationComponent()) {
				hasMultiSelectField = ncomp.isMultiSelectComponent();
				String comp = ncomp.getRefNViewComp();
				refNView = ncomp.getRefNView();
				relationShipIDs.add(ncomp.getComponentID());
				ncomp = refNView.getNViewCompDetail(comp);
				formFieldIDs.add(ncomp.getComponentID());
			}
			else if(ncomp.isLinkField())
			{
				try
				{
					if(BlueprintUtil.isBlueprintV2Enabled(ncomp.getNView().getAppID()) && BlueprintConstants.JOB_FIELDS.fromLabelName(ncomp.getLabelName()).equals(BlueprintConstants.JOB_FIELDS.NAME))
					{
						isLinkfieldName = true;
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.INFO, "Exception while converting values based on component type",e);
				}	
			}
			else {
				formFieldIDs.add(compID);
			}
		}
		RelationshipPath relationshipPath = null;
		// Relationship IDs are kept in path order. If RelationshipPath rejects them, the error
		// becomes ExecutionException code 110.
		if(relationShipIDs.size() > 0) {
			Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
			try {
				relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
			}catch (DataValidationException | LimitationException e) {
				LOGGER.log(Level.SEVERE, "Exception while obtaining relation path", e);
				throw ExecutionException.getInstance(110, "unableToLoadformFields", "unableToLoadformFields", -1);
			}
		}
		String tableName = null;
		String columnName = null;
		// Lookups and subforms use the referenced form's table and the column of the referenced
		// display component. Multi-select fields and non-inline select fields use the referenced
		// table with the field's own column. All other fields use their own form's table.
		if(ncomp.isLookup() || ncomp.isSubForm()) {
			NView lkpForm = ncomp.getRefNView();
			tableName = ncomp.getRefNViewTableName();
			columnName = lkpForm.getNViewCompDetail(ncomp.getRefNViewComp()).getColumnName();
		}
		else if(ncomp.isMultiSelectComponent() || (ncomp.isSelectComponent() && !ncomp.isInlineComponent())) {
			tableName = ncomp.getRefNViewTableName();
			columnName = ncomp.getColumnName();
		}
		else {
			tableName = ncomp.getNView().getTableName();
			columnName = ncomp.getColumnName();
		}
		// A multi-select relationship met on the path wins; only without one do the final
		// component's own flags count.
		boolean isMultiSelect = hasMultiSelectField ? hasMultiSelectField : (ncomp.isMultiSelectComponent() || ncomp.isMultiSelectUsersField());
		return new FormCriteriaBean(tableName, columnName, ncomp.getIsEncrypted(), isMultiSelect, isLinkfieldName, formFieldIDs, relationshipPath);
	}
	
	/**
	 * The value is reshaped before the case-sensitivity check. A List becomes an array for a
	 * BasicFieldOperator, and after that it is no longer a List, so feature 779 does not affect it
	 * there. A scalar is wrapped in a one-element list for NOT_IN and HAS_ANY, so those two
	 * operators always get a list.
	 */
	public static FieldCriteria buildCriteria(Field formField, Object expressionVal,FieldOperator oprtr, String datatype, CriteriaOperator delugeCriteriaOpr)
	{
		if(expressionVal instanceof List)
		{
			expressionVal = oprtr instanceof BasicFieldOperator ? ((List) expressionVal).toArray() : expressionVal;
		}
		else if(oprtr.equals(MultiSelectDeprecatedOperator.NOT_IN) || oprtr.equals(MultiSelectOperator.HAS_ANY))
		{
			List temp = new ArrayList();
			temp.add(expressionVal);
			expressionVal = temp;
		}
		oprtr = handleCaseSensitivityforOperator(oprtr, expressionVal, datatype, delugeCriteriaOpr);
		return new FieldCriteria(formField, expressionVal, oprtr);
	}
	
	/**
	 * Resolves IDs along the path and returns the first custom field reached; if there is none, it
	 * returns the last component. Any element that is not a Long throws code 110. An empty list
	 * returns null.
	 */
	public static ZCDelugeField getNViewComponent(FCIDContainer fcid, ZCDelugeForm refNView) {
		List<Object> formCompIds = fcid.getFcids();
		ZCDelugeField nviewComp = null;
		for(Object formCompId : formCompIds) {
			if(formCompId instanceof Long) {
				nviewComp = nviewComp != null ? nviewComp.getNextComponent(((Long) formCompId)) : refNView.getNViewCompDetail(((Long) formCompId));
				if(nviewComp.isCustomField()) {
					return nviewComp;
				}
			}
			else
			{
				throw ExecutionException.getInstance(110, "unableToLoadformFields", "unableToLoadformFields", -1);
			}
		}
		return nviewComp;
	}
	
	/**
	 * A single value whose sub-field is USER_NAME, or EMAIL_ID on a system users field, is
	 * resolved through account metadata; an unknown user gives an empty list. Every other case,
	 * including portal-user email and list values, falls through to a MyUsers query on the column
	 * named by subCompName. It returns the matching USER_IDs.
	 */
	public static List getUserIDsForOrdinary(FCIDContainer exprVal, Object expressionVal, NViewComponent nviewComp, CriteriaOperator opr)
	{
		Long userId=null;
		List<Object> fcids = exprVal.getFcids();
		// 0 = equal, 8 = in
		int operator = 0;
		if(expressionVal instanceof List)
		{
			operator = 8;
		}
		if(operator == 0)
		{
			String subComponentName = subCompName(fcids);
			switch(subComponentName) {
			case "USER_NAME":
				userId = getUserIdFromUserName(expressionVal);
				return userId != null ? Arrays.asList(userId) : new ArrayList();
			case "EMAIL_ID":
				// This cast relies on nviewComp being a ZCDUsersField whenever the sub-field is
				// EMAIL_ID.
				Integer userFieldsType = ((ZCDUsersField)nviewComp).getSystemSelectType();
				if(userFieldsType.intValue() == DataModelConstants.SYSTEM_USERS_FIELD) {
					userId = getUserIdFromEmailId(expressionVal);
					return userId != null ? Arrays.asList(userId) : new ArrayList();
				} else {
					LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
				}
				break;
			default:
				LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", new Object[] { subComponentName });
				break;
			}
		} 
		try
		{
			// This is the same startswith/endswith rule as the operator path, except that it stays
			// case-sensitive when opr is null.
			boolean caseSensitive = true;
			if(opr != null && opr instanceof FunctionCriteriaOperator){
				caseSensitive = opr.getCriteriaString().equalsIgnoreCase("startswith") || opr.getCriteriaString().equalsIgnoreCase("endswith");
			}
			SelectQuery sq=new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
			sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName(fcids)), expressionVal , operator, caseSensitive));
			DataObject dataObject=PopulationUtil.getPersistence().get(sq);
			Iterator rows=dataObject.getRows("MyUsers");
			// expressionVal is reused as the result list, so when no rows match the method returns
			// an empty list.
			expressionVal=new ArrayList();
			while(rows.hasNext())
			{
				Object row=rows.next();
				Long userID=Long.valueOf(((Row)row).get("USER_ID").toString());
			     ((List)expressionVal).add(userID);
			}
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "fetching user ids:::", e);
			throw ExecutionException.getInstance(110, "unableToLoadformFields", "unableToLoadformFields", -1);
		}
		return (List)expressionVal;
	}
	
	public static List<Long> getOptionIDs(Object expressionVal, NViewComponent nviewComp)
	{
		try {
			ZCFormField zcField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			if(expressionVal instanceof List)
			{
				// Values with no matching option are dropped, so the result can be shorter than
				// the input list.
				return (List) ((List) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
			}
			else
			{
				Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString()); 
				return optionId != null ? Arrays.asList(optionId) : new ArrayList();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while ZCFormField from Meta",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Only a path longer than one element has a sub-field name, and that last element must be a
	 * String. Examples: [id, "email"] gives EMAIL_ID, [id, "user_name"] gives USER_NAME, and [id]
	 * or null defaults to USER_NAME.
	 */
	public static String subCompName(List<Object> fcids) {
		Object exprTree = null;
		if(fcids != null && fcids.size() > 1) {
			exprTree = fcids.get(fcids.size() - 1);
		}
		if(exprTree != null) {
			String subComp = (String)exprTree;
			if("Email".equalsIgnoreCase(subComp)) {	//No I18N
				return "EMAIL_ID";	//No I18N
			}
			return subComp.toUpperCase();
		}
		return "USER_NAME";	//No I18N 
	}
	
	/**
	 * List values become arrays before the Criteria is built. With feature 779, list matches are
	 * always case-insensitive.
	 */
	public static Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive)
	{
		if(expressionVal instanceof List)
		{
			expressionVal = ((List) expressionVal).toArray();
			caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive; 
		}
		return new Criteria(columnObj,expressionVal,operator,caseSensitive);
	}

	/**
	 * A null or empty name, or any lookup failure, gives null; callers turn that into an empty
	 * list.
	 */
	public static Long getUserIdFromUserName(Object userName) {
		try
		{
			if(userName != null && !userName.toString().isEmpty())
			{
				return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
		}
		return null;
	}

	public static Long getUserIdFromEmailId(Object emailID) {
		try
		{
			if(emailID != null && !emailID.toString().isEmpty())
			{
				return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
		}
		return null;
	}

	/**
	 * A null STRING becomes an empty string. A null or "" of any other type is returned unchanged
	 * rather than cast. Other values are cast using the app's date format, time format and time
	 * zone together with the executing context's time zone.
	 */
	public static Object typeCast(Object val, DataTypes.DelugeType delugeType, ZCDelugeApp appBean, DelugeImpl external) throws ParseException, ClassCastException
	{
		if(val == null && delugeType == DataTypes.DelugeType.STRING)
		{
			return "";
		}
		else if(!(val == null || val.equals("")))
		{
			return DataTypes.typeCast(val, delugeType, DataTypesUtil.getDateFormat(appBean), external.getTimeZone(), DataTypesUtil.getTimeZone(appBean), null, null, DataTypesUtil.getTimeFormat(appBean));
		}
		return val;

	}
	private static final Logger LOGGER = Logger.getLogger(CPACriteriaUtil.class.getName());
}
