package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {
	private static final int EMAIL_ATTACHMENT_MAX_SIZE = 1024 * 1024 * 15; // 15mb=15728640b 
	SystemProperties systemProps;
	boolean isPagewWf =false;
	boolean isCustomWorkflow =false;
	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
	DelugeImpl(SystemProperties sysProps){
		 systemProps= sysProps;
	}
	 /**
	  * Each call returns a new instance, so the workflow flags are never shared.
	  */
	 public static DelugeImpl getInstance(SystemProperties sysProps){
		   return new DelugeImpl(sysProps); 
	   }

	@Override
	public SystemProperties getSystemProperties() {
		return systemProps;
	}
	public void setCustomWorkflow(boolean val) {
	 this.isCustomWorkflow = val;	
	}
	
	public boolean isCustomWorkflow() {
		return this.isCustomWorkflow;
	}

	public void setPageWorkflow(boolean value) {
		isPagewWf=value;
	}
	
	public boolean isPageWorkflow() {
		return isPagewWf;
	}

	public void updateRefFormula(Long formComponentID, Long recordLinkID) {
			CalculateFormula calFormula = new CalculateFormula(recordLinkID, formComponentID, getSystemProperties());
			calFormula.execute();
	}

	public String getAPIKey() 
	{
		return WorkEngineUtil.APIKEY;
	}

	public String getISCTicket(String functionName) {
		// The name is lower-cased, so the ticket does not depend on the caller's casing.
		return AppScriptUtil.getISCTicket(functionName.toLowerCase());
	}

	/**
	 * Plan versions "v1" and "v2" get a function-specific key. Any failure reading the plan falls
	 * back to the generic key.
	 */
	public String generateURLTaskErrorMessage(String fName)
	{
		try{
		String version = UpdatePlanImpl.getInstance().getPlanVersion();
		if(("v1".equals(version)|| "v2".equals(version)) )
		{
			return FunctionsUtil.isIntegrationFunction(fName) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
		}
		else 
		{
			return "externalCallTaskWarn";
		}
		}
		catch(Exception e)
		{
			return "externalCallTaskWarn";
		}
		
	}
	
	public String getCurrentServiceName() {
		return IAMProxy.getInstance().getCurrentServiceName();
	}
	

	public String getCompositeFieldValueFromEntity(Entity groupEntity,NViewComponent nviewComp)
	{
		StringBuilder groupFieldValue=new StringBuilder("");
		Map<String,ColumnValueObj> elements = groupEntity.getEntityElements();
		Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
		// component type 34 is the address field
		boolean isAddressField =  (nviewComp.getComponentType().intValue() == 34);
		String separator = isAddressField ? "," : " ";
		while(iter.hasNext())
		{
			Map<String, Object> combinedLookup = iter.next();
			// The keys are copied so that the coordinates can be removed without changing the
			// lookup map.
			List<String> fieldSet=new ArrayList<String>(combinedLookup.keySet());
			if (isAddressField) {
				// Coordinates are left out of the joined address text.
				fieldSet.remove("latitude");
				fieldSet.remove("longitude");
			}
			Iterator<String> fieldNames=fieldSet.iterator();
			while(fieldNames.hasNext())
			{
				Object value = null;
				// Every lookup key needs an entry in elements; only null values are skipped.
				value=elements.get(fieldNames.next()).getValue();
				if(value!=null) {
					groupFieldValue.append(value.toString() + separator);
				}
			}
		}
		String compositeFieldValue = groupFieldValue.toString();
		// Only the last separator is cut, and dropping one character works because both separators
		// are one character long. For example, "Main St,Springfield," becomes "Main
		// St,Springfield". If no value was appended, the result is an empty string.
		return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length()-1) : compositeFieldValue;
	}
	
	public String getServiceAPIUrl(String functionName) {
		IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
		return detail.getServiceApiUrl();
	}
	
	public String getScope(String functionName) {
		IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
		return detail.getIscScope();
	}

	public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, String oprStr) {
		// The map must hold a non-null "isMultiSelect" entry, because unboxing null throws.
		// constructFormFieldMap always sets this entry.
		FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), value, oprStr);
		return buildCPACriteria(formFieldMap, value, operator);
	}
	
	public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator operator) { 
		// Defaults to case-sensitive matching with sub-criteria joined by AND.
		return buildCPACriteria(formFieldMap, value, operator, true, true);
	}
	
	public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator operator, boolean isCaseSensitive, boolean isAnd) { 
		List<Long> formFields = (List<Long>) formFieldMap.get("FormFields");
		RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");

		String tableName = (String) formFieldMap.get("TableName");
		String columnName = (String) formFieldMap.get("ColumnName");
		String dataType = null;
		try
		{
			// If the lookup fails, dataType stays null and buildCriteria keeps the requested case
			// sensitivity.
			dataType =MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
		}
		catch (Exception ex)
		{
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		FieldCriteria finalCriteria = null;
		for (Long formCompId : formFields) {
			FormField formField = FormField.getInstance(relationshipPath, formCompId);
			FieldCriteria subCriteria = DelugeImpl.buildCriteria(formField, value, operator, isCaseSensitive, dataType);
			// The first sub-criteria starts the chain and later ones are joined by AND or OR. An
			// empty FormFields list returns null.
			finalCriteria = finalCriteria == null ? subCriteria : (isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
		}
		return finalCriteria;
	}

	/**
	 * A null value with an operator other than equality or inequality falls through to the scalar
	 * branches. Unmatched multi-select operators end as NOT_IN. oprStr must not be null.
	 */
	private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr) {
		FieldOperator operator = null;
		if (isMultiSelect) {
			if (value == null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is"))) {
				operator = MultiSelectDeprecatedOperator.IS_NULL;
			} else if (value == null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase()))) {
				operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
			} else if(value instanceof List) {
				if (oprStr.equals("==")|| oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in")) {
					operator = MultiSelectOperator.HAS_ANY;
				} else {
					operator = MultiSelectDeprecatedOperator.NOT_IN;
				}
			}
			else if (oprStr.equals("==")|| oprStr.equals("=") || oprStr.equals("is")) {
				operator = MultiSelectOperator.HAS;
			}
			else if(oprStr.equals("<")) {
				operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
			}
			else if(oprStr.equals("<=")) {
				operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
			}
			else if(oprStr.equals(">")) {
				operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
			}
			else if(oprStr.equals(">=")) {
				operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
			}
			else {
				operator = MultiSelectDeprecatedOperator.NOT_IN;
			}
		} else {
			// A list value turns equality into IN and inequality into NOT_IN; other operators keep
			// the value from the constant table.
			operator = (BasicFieldOperator) DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
			if (value instanceof List) {
				operator = (oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is")) ? BasicFieldOperator.IN : 
					((oprStr.equals("is_not".toUpperCase()) || oprStr.equals("!=")) ? BasicFieldOperator.NOT_IN : operator);
			}
		}
		return operator;
	}
	
	public static FieldCriteria buildCriteria(FormField formField, Object expressionVal, FieldOperator operator,
			boolean isCaseSensitive, String dataType) {
		if (expressionVal instanceof List) {
			// When feature 779 is enabled, list comparisons are always case-insensitive.
			isCaseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : isCaseSensitive;
			// Basic operators take list values as arrays, while multi-select operators keep the
			// List.
			expressionVal = (operator instanceof BasicFieldOperator) ? ((List) expressionVal).toArray() : expressionVal;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN) ) {
			List temp = new ArrayList();
			temp.add(expressionVal);
			expressionVal = temp;
		}
		// case sensitivity only applies to text columns
		if (expressionVal instanceof FormField || (dataType != null && !dataType.equals("CHAR")
				&& !dataType.equals("VARCHAR") && !dataType.equals("TEXT")
				&& !dataType.equals("TINYTEXT") && !dataType.equals("BLOB")
				&& !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB")
				&& !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB"))) {
			isCaseSensitive = false;
		}
		// Only these six operators have case-sensitive forms; any other operator passes through
		// unchanged.
		if (isCaseSensitive) {
			if (operator.equals(BasicFieldOperator.EQUAL)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
			} else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
			} else if (operator.equals(BasicFieldOperator.IN)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_IN;
			} else if (operator.equals(BasicFieldOperator.NOT_IN)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
			} else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
			} else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
			}
		}
		// This only logs: the criteria is still built for a HAS_ANY list of more than 1000 items
		// and for any HAS_ALL list.
		if (expressionVal instanceof List && expressionVal != null && operator==MultiSelectOperator.HAS_ANY && ((List)expressionVal).size()>1000) {
			logger.log(Level.SEVERE, "has any used with list in cpa ::: size of list= {0}", new Object[]{((List)expressionVal).size()});
		}
		else if (expressionVal instanceof List && expressionVal != null && operator==MultiSelectOperator.HAS_ALL) {
			logger.log(Level.SEVERE, "has all used with list in cpa ::: size of list= {0}", new Object[]{((List)expressionVal).size()});
		}
			return new FieldCriteria(formField, expressionVal, operator);
	}
	
	private NViewComponent getNViewComponent(CommonTree fieldTree,NView refNView) {
		String fieldLinkName = fieldTree.getText();
		// token types 176 and 27 wrap the field reference; 707 holds a numeric component id
		if(fieldTree.getType() == 176 || fieldTree.getType() == 27) {
			fieldTree = (CommonTree) fieldTree.getChild(0);
			fieldLinkName = fieldTree.getText();
			if(fieldTree.getType() == 707) {
				Long compID = Long.valueOf(fieldLinkName);
				// Details are loaded only when the id is missing. A load failure is logged and the
				// lookup below still runs.
				if(!refNView.hasNViewComp(compID)) {
					try {
						refNView.loadNViewCompDetails();
					} catch (Exception e) {
		                logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
					}
				}
				NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
				if(nviewComp.isCustomField()) {
					return nviewComp;
				}
				refNView = nviewComp.getRefNView();
			}
			else {
				refNView = refNView.getNViewCompDetail(fieldLinkName).getRefNView();
			}
			fieldLinkName = fieldTree.getChild(0).getText();
		}
		try {
			// Loaded again because refNView may now be a referenced form.
			refNView.loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
		}
		if(fieldTree.getType() == 707) {
			return refNView.getNViewCompDetail(Long.valueOf(fieldLinkName));
		}
		return refNView.getNViewCompDetail(fieldLinkName);
	}
	
	public void loadNViewCompDetails(NView refNView) {
		try {
			refNView.loadNViewCompDetails();
		}
		catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds the map that buildCPACriteria reads, with the keys TableName, ColumnName,
	 * isEncrypted, isMultiSelect, FormFields and RelationshipPath.
	 */
	private HashMap<String, Object> constructFormFieldMap(NView parentNView,CommonTree fieldTree)
	{
		Long compID = null;
		int totalPaths = 0;
		NView refNView = parentNView;
		List<Long> relationShipIDs=new ArrayList<>();
		HashMap<String, Object> formFieldMap = new HashMap<>();
		List<Long> formFieldIDs = new ArrayList<>();
		boolean hasMultiSelectField=false;
		NViewComponent nviewCompDetail=null;
		if(fieldTree.getType() == 176 || fieldTree.getType() == 27) {
			CommonTree childTree = (CommonTree) fieldTree.getChild(0);
			fieldTree = childTree;
			String fetVarName = fieldTree.getText();
			// The first child of a wrapped tree must be a numeric component id, otherwise
			// Long.valueOf throws NumberFormatException.
			compID = Long.valueOf(fetVarName);
			if(!refNView.hasNViewComp(compID)) {
				try {
					refNView.loadNViewCompDetails();
				} catch (Exception e) {
		            logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form {0,e}", new Object[]{refNView.getFormLinkName()});
				}
			}
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			if(nviewCompDetail.isCustomField()) {
				formFieldIDs.add(compID);
			}
			else if(nviewCompDetail.isGroupComponent()){
				refNView = nviewCompDetail.getRefNView();
			}else if(Util.isRelatedComponent(nviewCompDetail) && totalPaths==0) {
				hasMultiSelectField=nviewCompDetail.isMultiSelectComponent();
				refNView=nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				totalPaths=fieldTree.getChildCount()-1;
				for(int pathInd=0; pathInd<totalPaths; pathInd++) {
					// Each hop reads the child at index pathInd of the node reached by the
					// previous hop, not a sibling of the first node. Only the first related
					// component's id goes into the relationship path; later hops only move
					// refNView.
					fieldTree = (CommonTree)fieldTree.getChild(pathInd);
					fetVarName = fieldTree.getText();
					compID = Long.valueOf(fetVarName);
					loadNViewCompDetails(refNView);
					nviewCompDetail=refNView.getNViewCompDetail(compID);
					refNView=nviewCompDetail.getRefNView();
				}
			}
			// The target field is child number totalPaths of the wrapped node, which is child 0
			// when there are no hops.
			fieldTree = (CommonTree)childTree.getChild(totalPaths);
		}
		loadNViewCompDetails(refNView);
		if(fieldTree.getType() == 707) {
			compID = Long.valueOf(fieldTree.getText());
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			if(nviewCompDetail.isGroupComponent()) {
				NView groupNView = nviewCompDetail.getRefNView();
				// A group component expands to every member's id, giving one sub-criteria per
				// member in buildCPACriteria.
				groupNView.getNViewComponents().keySet().forEach(item -> formFieldIDs.add(groupNView.getNViewCompDetail((String) item).getComponentID()));
			}
			else if(nviewCompDetail.isIntegrationComponent()){
				// The relation is recorded, and the target becomes the referenced component inside
				// the related form.
				hasMultiSelectField=nviewCompDetail.isMultiSelectComponent();
				String comp=nviewCompDetail.getRefNViewComp();
				refNView=nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				loadNViewCompDetails(refNView);
				nviewCompDetail=refNView.getNViewCompDetail(comp);
				formFieldIDs.add(nviewCompDetail.getComponentID());
			}
			else {
				formFieldIDs.add(compID);
			}
		}
		RelationshipPath relationshipPath = null;
		// If the path cannot be created, the failure is logged and the criteria is built with a
		// null path.
		if(relationShipIDs.size() > 0) {
			Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
			try {
				relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
			} catch (DataValidationException | LimitationException e) {
				logger.log(Level.SEVERE, "Exception while obtaining relation path",e);
			}
		}
		// nviewCompDetail must have been set by one of the branches above. Lookups and subforms
		// filter on the referenced form's display column, not on their own column.
		if(nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
			NView lkpForm = nviewCompDetail.getRefNView();
			loadNViewCompDetails(lkpForm);
			formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
			formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
		}
		else if(nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent())) {
			formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
			formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
		}
		else {
			formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
			formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
		}
		formFieldMap.put("isEncrypted", nviewCompDetail.getIsEncrypted());
		// A multi-select on the relationship path makes the criteria multi-select even when the
		// final field holds a single value.
		formFieldMap.put("isMultiSelect", hasMultiSelectField ? hasMultiSelectField : nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField());
		formFieldMap.put("FormFields", formFieldIDs);
		formFieldMap.put("RelationshipPath", relationshipPath);
		return formFieldMap;
	}
	/**
	 * Defaults to case-sensitive matching.
	 */
	public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator) {
		return getProperCriteria(columnObj, expressionVal, operator, true);
	}

	public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean isCaseSensitive) {
		// Criteria receives lists as arrays; when feature 779 is enabled they are matched
		// case-insensitively.
		if (expressionVal instanceof List){
			expressionVal = ((List)expressionVal).toArray();
			isCaseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : isCaseSensitive;
		}
		return new Criteria(columnObj, expressionVal, operator, isCaseSensitive);
	}

	public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate) {
		return getDelugeCriteria(referencer, referencer.getExprEvaluator(), refNView, criteriaTree, isNegate);
	}
}
