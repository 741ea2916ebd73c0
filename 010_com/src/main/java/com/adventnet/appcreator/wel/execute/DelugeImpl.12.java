package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {

	private final DelugeSystemProps systemProps;
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * The new row gets a temporary PK, which is also stored as a column value so the entity
	 * carries its own key. isCurrentEntity chooses whether it becomes the form's current entity or
	 * a plain member of the set.
	 */
	private Entity createGroupFieldEntity(NViewComponent groupField, Entity refEntity, RunTimeApp app, boolean isCurrentEntity) {
		String groupTableName = groupField.getRefNViewTableName();
		String groupTablePk = groupField.getRefNViewPK();
		Entity newEntity = new Entity(groupTableName, groupTablePk);
		Long groupPk = ExecutionUtil.getNextTemporaryPK((LiveAppData) app, (DelugeFormComponentBean) groupField);
		newEntity.setPK(groupPk);
		newEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(groupTableName), groupTablePk, groupPk));
		copyGroupFieldEntity(groupField, refEntity, newEntity);
		EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
		if (isCurrentEntity) {
			entitySet.addCurrentEntity(newEntity, false);
		}
		else {
			entitySet.addEntity(newEntity);
		}
		return newEntity;
	}

	/**
	 * Copying onto the same entity is skipped. A null source sets every group column on the target
	 * to null.
	 */
	private void copyGroupFieldEntity(NViewComponent groupField, Entity fromEntity, Entity toEntity) {
		if (!toEntity.equals(fromEntity)) {
			List<NViewComponent> groupComponents = groupField.getGroupComponents();
			for (NViewComponent groupComponent : groupComponents) {
				String columnName = groupComponent.getColumnName();
				Object value = fromEntity != null ? fromEntity.getValue(columnName) : null;
				toEntity.addOrUpdateColumn(columnName, value);
			}
		}
	}

	public Boolean isURLContainsXSSVector(String url) {
		return AppCreatorUtil.isURLContainsXSSVector(url);
	}
	
	/**
	 * Returns the component IDs in sequence order. The list is empty when the form is not found or
	 * lookup fails.
	 */
	public List<Long> getFormFieldsSortBySeqNo(Long formId){
		List<Long> orderedFormComponent = new ArrayList<>();
		try {
			ZCForm formObject = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			if(null!=formObject){
				Iterator<ZCFormField> formComps = formObject.getFormFieldsSortBySeqNo();
				while(formComps.hasNext()) {
					ZCFormField fc=formComps.next();
					orderedFormComponent.add(fc.getFormComponentId());
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
		}
		return orderedFormComponent;
	}

	public boolean isOldPopBuiltinFunc() {
		return FeatureUtil.isFeatureEnabled(327);
	}

	public boolean isFeatureEnabled(int property) {
		return FeatureUtil.isFeatureEnabled(property);
	}
	
	/**
	 * Returns false when the plan check throws, so attachments stay disabled on error.
	 */
	public boolean isAttachmentFeatureEnabled() {
		boolean isAttachmentFeatureEnabled = false;
		try {
			isAttachmentFeatureEnabled = AccountProfile.isPaidPlan();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isAttachmentFeatureEnabled check ::::", e);
		}
		return isAttachmentFeatureEnabled;
	}

	/**
	 * Returns null, not an empty list, when the lookup throws.
	 */
	private List<Long> getSubformDisplayableFields(DelugeFormComponentBean subFormComp) {
		List<Long> listOfCompIds = null;
		try {
			listOfCompIds = ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());	
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSubformDisplayableFields check ::::", e);
		}
		return listOfCompIds;
	}

	public boolean isCPAEnabled(){
		return FeatureUtil.isFeatureEnabled(778);

	}

	public boolean isCPAFetchCriteriaEnabled(){
		return FeatureUtil.isFeatureEnabled(780);

	}
	
	public boolean isCPAFetchCriteriaFormerEnabled(){
		return FeatureUtil.isFeatureEnabled(781);
	}
	
	public boolean isCPAInsertEnabled(){
		return FeatureUtil.isFeatureEnabled(546);

	}
	
	public boolean isCPACrudEnabled() {
		return FeatureUtil.isFeatureEnabled(532);
	}	
	
	@Override
	public boolean isPKRestrictionEnabled() {
		return FeatureUtil.isFeatureEnabled(603);//No I18N
		}

	public Boolean isEmailConfirmed(String mailId) {
		return CreatorIAMUtil.isEmailConfirmed(mailId);
	}

	public boolean isCollectionObjectSizeSkipNeeded(){
		return FeatureUtil.isFeatureEnabled(350);
	}
	
	/**
	 * The function ID to app name mapping is cached on the current bean. On a cache hit the owning
	 * symbol table is returned without fetching or adding the function detail again. Only the
	 * first lookup fetches the script and registers the detail with the app that owns it.
	 */
	public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception {
		DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
		String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
		if (appLinkName != null) {
			return appLinkName.equals(currentSymTable.getAppLinkName()) ? currentSymTable : currentAppSymTable.getSymbolTable(appLinkName);
		}
		Hashtable<String, Object> functionDetail = DelugeUtil.getCustomFunctionDetailsWithScript(functionID);
		appLinkName = (String) functionDetail.get("appLinkName");
		// Underscores become hyphens before the name is cached and compared with getAppLinkName,
		// so "my_app" is stored and matched as "my-app".
		appLinkName = appLinkName.replaceAll("_", "-");//No I18N
		currentAppSymTable.setFunctionIDsVsAppName(functionID, appLinkName);
		if(appLinkName.equals(currentSymTable.getAppLinkName())) {
			FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
			currentAppSymTable.addFunctionDetail(functionInterface);
			return currentSymTable;
		}
		DelugeAppBean participatingAppBean = (DelugeAppBean) currentAppSymTable.getSymbolTable(appLinkName);
		FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
		participatingAppBean.addFunctionDetail(functionInterface);
		return participatingAppBean;
	}

	@Override
	public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames){
		String scopeID = String.valueOf(systemProps.getAdminZuID());
		try{
			if(addedFileNames != null && addedFileNames.size() > 0){
				BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
			}
			if(deletedFileNames != null && deletedFileNames.size() > 0) {
				BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
			}
		}catch (Exception e){
			LOGGER.log(Level.SEVERE, "Unable to update file size ::::", e);
		}
	}

	public String getFilePath(String fileName, Long fileSize) throws Exception{
		// Characters matching the excluded pattern become "_" before the name is trimmed to the
		// allowed length.
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
	}
	
	/**
	 * Always returns a list, never null. Values with no matching ID are dropped, and any failure
	 * gives an empty list. AR lookup failures also file execution error 105, while other failures
	 * are only logged.
	 */
	public List<Long> getLinkFieldIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp, Long formID) throws Exception
	{
		if(nviewComp.isARField()) {
			try {
				ARDetails arDetails = ARDetails.getInstance();
				if(expressionVal instanceof List) {
					// A single failing option is logged and skipped, so the other values in the
					// list still resolve.
					return ((List<?>) expressionVal).stream().map(optionVal -> {
						try {
							return arDetails.getARModelID(optionVal.toString());
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Exception captured while getting AR Model IDS ::::", e);
							return null;
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
				}
				
				else {
					Long optionId = arDetails.getARModelID(expressionVal.toString());
					return (optionId != null) ? List.of(optionId) :  new ArrayList<Long>();
				}
			}catch(Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception captured while getting link field IDS ::::", exp);
				ErrorUtil.fileError(ExecutionException.getInstance(105, "invalidState", "errorAccessingARField", new String[] {nviewComp.getLinkName()},-1,exp));
			}
		}

		else {
			try {
				Long appID = nviewComp.getNView().getAppID();
				if(!BlueprintUtil.isBlueprintV2Enabled(appID)) {
					ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
					if(expressionVal instanceof List) {
						return ((List<?>) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
					}
					else {
						Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
						return (optionId != null) ? List.of(optionId) :  new ArrayList<Long>();
					}	
				}
				else {
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					// A label that matches no case leaves the switch, and the method ends with an
					// empty list.
					switch(jobField) {
						case NAME : {
							// A single value is wrapped in a mutable list. A value that is not a
							// List is cast to String.
							List<String> bpNames = (expressionVal instanceof List)?(List<String>) expressionVal: new ArrayList<>(Arrays.asList((String)expressionVal));
							return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
						}
						case CURRENT_STAGE :
						case STATUS : {
							ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							if(expressionVal instanceof List) {
								return ((List<?>) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
							}
							else {
								Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
								return (optionId != null) ? List.of(optionId) :  new ArrayList<Long>();
							}
						}
					}
				}	
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting ID for linkfield value ::::", e);
			}
		}
		return new ArrayList<Long>();
	}

	/**
	 * Builds the join alias from each component ID followed by "_", then the table name, then
	 * "_a". For example, components 12 and 34 with table "Form_Picklist_Option" give
	 * "12_34_Form_Picklist_Option_a". Callers that join a table and callers that filter on it must
	 * pass the same components in the same order, or the criteria will name an alias that was
	 * never joined.
	 */
	private String getTableAlias(List<NViewComponent> nviewCompList, String tableName) {
		StringBuilder tableAlias = new StringBuilder();
		for (NViewComponent nviewComp : nviewCompList) {
			tableAlias.append(nviewComp.getComponentID() + "_");//No I18N
		}
		tableAlias.append(tableName);
		tableAlias.append("_a");//No I18N
		return tableAlias.toString();
	}

	public String getModuleTableName(NViewComponent nviewComp) {
		LinkComponentBean linkCompBean = (LinkComponentBean) nviewComp;
		String moduleName = linkCompBean.getLinkFieldModuleName();
		return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
	}	

	public Column constructColumnObjForLinkField(SelectQuery selQry, NView parentNView, NViewComponent nviewComp, NViewComponent parentNViewComp) {
		String childTableName = null;
		String childTableAlias = null;
		String childTableColumn = null;
		Column columnObj = null;
		String mainTableName;
		String mainTableAlias;
		String mainTableColumn;

		// AR fields join AR_Model on the field's column equal to AR_MODEL_ID and select
		// DISPLAY_NAME. The alias is keyed on this component alone, with no parent.
		if(nviewComp.isARField()) {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			childTableName = "AR_Model";//No I18N
			List<NViewComponent> nviewCompList = List.of(nviewComp);
			childTableAlias = getTableAlias(nviewCompList, "AR_Model");//No I18N
			mainTableColumn = nviewComp.getColumnName();
			childTableColumn = "AR_MODEL_ID";//No I18N
			columnObj = new Column(childTableAlias, "DISPLAY_NAME");//No I18N
		}

		else {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			mainTableColumn = nviewComp.getColumnName();
			List<NViewComponent> nviewCompList = new ArrayList<NViewComponent>();
			try {
				// With blueprint V2 the alias starts with the parent component and then this
				// component. The same field reached through different parents therefore gets
				// separate joins. buildCriteriaForLinkField must add them in this same order.
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					nviewCompList.add(parentNViewComp);
					nviewCompList.add(nviewComp);
					childTableName = getModuleTableName(nviewComp);
					childTableAlias = getTableAlias(nviewCompList, childTableName);
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					
					switch(jobField) {
					case STATUS :
					case CURRENT_STAGE : {
						childTableColumn = "OPTION_ID";//No I18N
						columnObj = new Column(childTableAlias, "OPTION_VALUE");//No I18N
						break;
					}
					case NAME : {
						childTableColumn = "BLUEPRINT_ID";//No I18N
						columnObj = new Column(childTableAlias, "LINK_NAME");//No I18N
						break;
					}
					}
				}
				else {
					nviewCompList.add(nviewComp);
					childTableName = "Form_Picklist_Option";//No I18N
					childTableAlias = getTableAlias(nviewCompList, "Form_Picklist_Option");//No I18N
					childTableColumn = "OPTION_ID";//No I18N
					columnObj = new Column(childTableAlias, "OPTION_VALUE");//No I18N
				}
			}catch (Exception e) {
				ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1,e);
				LOGGER.log(Level.SEVERE, "Exception captured while constructing column objects for link field ::::" , e);
				ErrorUtil.fileError(eexp);
			}	
		}
		// The join is added only once per alias, so several conditions on the same link field
		// share one joined table.
		if(!selQry.isTableInJoin(childTableAlias)) {
			Join refJoin = new Join(new Table(mainTableName, mainTableAlias), new Table(childTableName, childTableAlias), new String[] { mainTableColumn }, new String[] { childTableColumn }, 1);
			selQry.addJoin(refJoin);
		}
		QueryUtil.setColumnDataType(columnObj, childTableName);
		return columnObj;
	}

	/**
	 * Returns null only when building a link-field criteria threw. In that case an error has
	 * already been filed.
	 */
	public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp){
		if(nviewComp.isLinkField()) {
			try {
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					return buildCriteriaForLinkField(columnObj, expressionVal, nviewComp, opr, criteriaContext, parentNViewComp);
				}
				else {
					return buildCriteriaForLinkFieldOld(columnObj, expressionVal, nviewComp, tableName, opr, criteriaContext);
				}
			} catch (Exception e) {
				ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1,e);
				LOGGER.log(Level.SEVERE, "Exception captured while building final criteria ::::" , e);
				ErrorUtil.fileError(eexp);
			}
		}
		else {
			return getProperCriteria(columnObj, expressionVal, opr);
		}
		return null;
	}

	public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, NViewComponent nviewComp, String mainTableName, int opr, CriteriaUtil.CriteriaContext criteriaContext) {
		// A null value is tested on the main table's column, so empty-field checks do not depend
		// on the picklist join.
		if(expressionVal == null){
			Column stageColumnObj =  new Column(mainTableName, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}
		Criteria mainCriteria;
		if(nviewComp.isARField()) {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
		}
		else {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
			// In filter context the option rows are also restricted to this component's ID and
			// combined with AND. This stops an equal option value belonging to another field from
			// matching.
			if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
				List<NViewComponent> nviewCompList = new ArrayList<NViewComponent>();
				nviewCompList.add(nviewComp);
				Column colObj = new Column(getTableAlias(nviewCompList, "Form_Picklist_Option"), "FORM_COMPONENT_ID");//No I18N
				Criteria formCompIDCrit = ZCCriteria.get(colObj, nviewComp.getComponentID(), 0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
	}

	public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal, NViewComponent nviewComp, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		// A null value is tested on the view's own table column, not on the joined alias. An empty
		// field therefore matches even when no linked row exists.
		if(expressionVal == null){
			String blueprintTable =  nviewComp.getNView().getTableName();
			Column stageColumnObj =  new Column(blueprintTable, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}
		Criteria mainCriteria;
		if(nviewComp.isARField()) {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
		}
		else {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
			if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
				List<NViewComponent> nviewCompList = new ArrayList<NViewComponent>();
				String moduleTableName = getModuleTableName(nviewComp);
				String columnName = "";
				// Defaults to the component ID. Only the NAME case replaces it with the parent
				// form's ID, which is matched against FORM_ID instead of FORM_COMPONENT_ID.
				Long value = nviewComp.getComponentID();

				// The parent goes in first and this component is added after the switch. This
				// keeps the alias in the same order constructColumnObjForLinkField used for the
				// join.
				nviewCompList.add(parentNViewComp);
				BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());

				switch(jobField) {
					case STATUS :
					case CURRENT_STAGE : {
						columnName = "FORM_COMPONENT_ID";//No I18N
						value = nviewComp.getComponentID();
						break;
					}
					case NAME : {
						columnName = "FORM_ID";//No I18N
						value = parentNViewComp.getNView().getFormID();
						break;
					}
				}
				nviewCompList.add(nviewComp);
				Column colObj = new Column(getTableAlias(nviewCompList, moduleTableName), columnName);
				Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
	}
	
	public String sha1(String key) throws Exception {
		return CodecUtil.sha1Hex(key); // No I18N
	}
}
