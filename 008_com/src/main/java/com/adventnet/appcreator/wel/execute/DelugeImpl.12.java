package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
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
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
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

	SystemProperties systemProps;
	DataSource datasource=null;
	
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	
	public String sha512(String url) {
		return IAMUtil.sha512Hex(new String[] {url});
	}

	public String sha256(String url) throws Exception {
		return CodecUtil.sha256Hex(new String[] { url });
	}

	public String md5(String originaltext) {
		return IAMUtil.MD5(originaltext);
	}

	public Entity updateGroupFieldEntity(NViewComponent groupField, NViewComponent groupComponent,
			RunTimeApp app, Long currentPk, boolean isCurrentEntity, Object value, boolean isCurrentValue) {	
		Entity entity = null;
		// With neither a group component nor a value there is nothing to write, and null is
		// returned without touching the entity set.
		if (groupComponent != null || value != null) {
			EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
			// A null currentPk means no group row exists yet, so a new one is created under a
			// temporary key.
			if (currentPk == null) {
				// Only a Long value is treated as the key of a row to copy from. Any other value
				// gives a null reference, so the new row's group columns start as null.
				Entity refEntity = (value instanceof Long) ?
					entitySet.getEntity((Long) value, isCurrentValue) : null;
				entity = createGroupFieldEntity(groupField, refEntity, app, isCurrentEntity);
			} else {
				entity = entitySet.getEntity(currentPk, isCurrentEntity);
				// The existing row is refreshed from the referenced row only when the value is a
				// key. Otherwise its current group columns are kept.
				if (value instanceof Long) {
					Entity refEntity = entitySet.getEntity((Long) value, isCurrentValue);
					copyGroupFieldEntity(groupField, refEntity, entity);
				}
			}
			// This runs after the copy, so the component's own column ends up holding the raw
			// value rather than whatever the copy put there.
			if (groupComponent != null) {
				entity.addOrUpdateColumn(groupComponent.getColumnName(), value);
			}
		}
		return entity;
	}
		
	private Entity createGroupFieldEntity(NViewComponent groupField, Entity refEntity,
			RunTimeApp app, boolean isCurrentEntity) {
		String groupTableName = groupField.getRefNViewTableName();
		String groupTablePk = groupField.getRefNViewPK();
		Entity newEntity = new Entity(groupTableName, groupTablePk);
		// The temporary key is stored both as the entity's PK and as its PK column, so the row's
		// column values carry the same key.
		Long groupPk = ExecutionUtil.getNextTemporaryPK((LiveAppData) app, (DelugeFormComponentBean) groupField);
		newEntity.setPK(groupPk);
		newEntity.addColumn(Util.convertToColumnValObj(
				new com.zoho.deluge.query.Table(groupTableName), groupTablePk, groupPk));
		copyGroupFieldEntity(groupField, refEntity, newEntity);
		EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
		// Current entities and plain entities are kept apart in the set, following the
		// isCurrentEntity flag given by the caller.
		if (isCurrentEntity) {
			entitySet.addCurrentEntity(newEntity, false);
		} else {
			entitySet.addEntity(newEntity);
		}
		return newEntity;
	}
	
	private void copyGroupFieldEntity(NViewComponent groupField, Entity fromEntity, Entity toEntity) {
		// Copying is skipped when both are the same entity. A null fromEntity sets every group
		// column on toEntity to null, so the group's values are cleared.
		if (! ((Object) toEntity).equals(fromEntity)) {
			List<NViewComponent> groupComponents = groupField.getGroupComponents();
			for (NViewComponent groupComponent : groupComponents) {
				String columnName = groupComponent.getColumnName();
				Object value = (fromEntity != null) ? fromEntity.getValue(columnName) : null;
				toEntity.addOrUpdateColumn(columnName, value);
			}
		}
	}
	
	public Boolean isURLContainsXSSVector(String url) {
		return AppCreatorUtil.isURLContainsXSSVector(url);
	}
	
	public static String getALTableFromFormID(Long formID) {
		return (isGroupFieldFormID(formID)) ? ExecutionUtil.getAltTableName(formID) : null;
	}

	/**
	 * The form id is compared with the number left after stripping "alt_" from the table names
	 * under ids 33 and 34. For example, "alt_1234" matches form 1234. Parse and lookup failures
	 * are logged and yield false.
	 */
	public static boolean isGroupFieldFormID(Long formID) {
		try {
			if (AppCreatorUtil.hasALTableName(33)) {
				if (formID.equals(Long.valueOf((AppCreatorUtil.getALTableName(33)).replace("alt_", "")))) {
					return true;
				}
			}
			if (AppCreatorUtil.hasALTableName(34)) {
				if (formID.equals(Long.valueOf((AppCreatorUtil.getALTableName(34)).replace("alt_", "")))) {
					return true;
				}
			}
		} catch (NumberFormatException ne) {
			LOGGER.log(Level.SEVERE, " Exception while checking if is a group field form id ::::", ne);
		} catch (DataAccessException de) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Unable to get tableName ::::", de);
		}
		return false;
	}
	
	/**
	 * The part after the first underscore is parsed, so "alt_1234" gives 1234. With no underscore,
	 * indexOf is -1 and the whole string is parsed. A non-numeric remainder throws
	 * NumberFormatException.
	 */
	public static Long getFormIDFromALTableName(String altableName) {
		return Long.valueOf(altableName.substring(altableName.indexOf("_")+1));
	}
	
	/**
	 * This is an exact string match against the same two table names used by isGroupFieldFormID.
	 * Lookup failures are logged and yield false.
	 */
	public static boolean isGroupTable(String tableName) {
		try {
			if (AppCreatorUtil.hasALTableName(33)) {
				if (tableName.equals(AppCreatorUtil.getALTableName(33))) {
					return true;
				}
			}
			if (AppCreatorUtil.hasALTableName(34)) {
				if (tableName.equals(AppCreatorUtil.getALTableName(34))) {
					return true;
				}
			}
		} catch (NumberFormatException ne) {
			LOGGER.log(Level.SEVERE, " Exception while checking if is a group table ::::",ne);
		} catch (DataAccessException de) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Unable to get tableName ::::", de);
		}
		return false;
	}
	
	/**
	 * Returns component ids in sequence order. The list is empty when the form is not found or
	 * loading fails.
	 */
	public List<Long>  getFormFieldsSortBySeqNo(Long formId) {
		List<Long> orderedFormComponent = new ArrayList<>();
		try {
			ZCForm formObject = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			if (formObject != null) {
				Iterator<ZCFormField> itrFormComp = formObject.getFormFieldsSortBySeqNo();
				while (itrFormComp.hasNext()) {
					ZCFormField fc = itrFormComp.next();
					orderedFormComponent.add(fc.getFormComponentId());
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::",e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::",e);			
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
	 * Any failure in the plan check is logged and treated as not enabled.
	 */
	public boolean isAttachmentFeatureEnabled() {
		boolean isAttachmentFeatureEnabled=false;
		try{
			isAttachmentFeatureEnabled=AccountProfile.isPaidPlan();
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in isAttachmentFeatureEnabled check ::::",e);
		}
		return isAttachmentFeatureEnabled;
	}
	
	/**
	 * Returns null when the lookup fails; the error is only logged.
	 */
	public List getSubformDisplayableFields(NViewComponent subFormComp) {
		List listOfCompIds = null;
		try {
			listOfCompIds = ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSubformDisplayableFields check ::::", e);
		}
		return listOfCompIds;
	}
	
	public boolean isCPAEnabled() {
		return FeatureUtil.isFeatureEnabled(778);
	}
	
	public boolean isCPAFetchCriteriaEnabled() {
		return FeatureUtil.isFeatureEnabled(780);
	}
	
	public boolean isCPAFetchCriteriaFormerEnabled() {
		return FeatureUtil.isFeatureEnabled(781);
	}
	
	/**
	 * Without a datasource this returns false without consulting the feature flag.
	 * isCPACrudEnabled and isPKRestrictionEnabled follow the same rule.
	 */
	public boolean isCPAInsertEnabled() {
		if(datasource!=null){
			return FeatureUtil.isFeatureEnabled(546);
		}
		return false;
	}
	
	public boolean isCPACrudEnabled() {
		if(datasource!=null){
			return FeatureUtil.isFeatureEnabled(532);
		}
		return false;
	}
	
	@Override
	public boolean isPKRestrictionEnabled() {
		if(datasource!=null){
			return FeatureUtil.isFeatureEnabled(603);
		}
		return false;
	}
	
	public Boolean isEmailConfirmed(String mailId) {
		return CreatorIAMUtil.isEmailConfirmed(mailId);
	}
	
	public boolean isCollectionObjectSizeSkipNeeded() {
		return FeatureUtil.isFeatureEnabled(350);
	}

	/**
	 * Returns the symbol table of the app that owns the function. Once the function id is mapped
	 * to an app, later calls only look the table up and do not reload details.
	 */
	public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception {	
		DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
	    String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
		if (appLinkName != null) {
			return (appLinkName.equals(currentSymTable.getAppLinkName())) ? currentSymTable : currentAppSymTable.getSymbolTable(appLinkName);
		} else {
			// Function not yet mapped to an app: load its details and register them with the owning app
			Hashtable<String,Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(currentSymTable.getOwnerZUID(), functionID);
			appLinkName = (String) functionDetail.get("appLinkName");		
			// Underscores become hyphens ("my_app" becomes "my-app") before the name is compared
			// with the current app link name and stored in the mapping.
			appLinkName = appLinkName.replaceAll("_", "-");
			// The mapping is recorded before the detail is added. A failure while adding leaves
			// the id mapped, and a later call then takes the lookup branch.
			currentAppSymTable.setfunctionIDsVsAppName(functionID,appLinkName);
			if (appLinkName.equals(currentSymTable.getAppLinkName())) {
				FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
				currentAppSymTable.addFunctionDetail(functionInterface);
				return currentSymTable;
			} else {
				DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppSymTable.getSymbolTable(appLinkName);
				FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
				participatingAppBean.addFunctionDetail(functionInterface);
				return participatingAppBean;	
			}
		}
	}
	
	@Override
	public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames){
		// File counts are kept per admin ZUID. Null or empty lists are skipped, and errors are
		// logged rather than thrown, so the caller always continues.
		String scopeID = String.valueOf(systemProps.getAdminZuID());
		try {
			if (addedFileNames != null && addedFileNames.size() > 0 ) {
				BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
			}
			if (deletedFileNames != null && deletedFileNames.size() > 0 ) {
				BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to update file size ::::", e);
		}	
	}

	public String getFilePath(String fileName, Long fileSize) throws Exception {
		// Characters matching the excluded pattern become underscores before the name is trimmed
		// to the length allowed for this size.
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");//this is ZFS related constant in data model constant
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize); 
	}

	/**
	 * Converts a display value, or a list of them, into ids. Values without an id are dropped, and
	 * a scalar without one gives an empty list. Any failure also ends in an empty list; for AR
	 * fields an execution error is filed first.
	 */
	public List<Long> getLinkFieldIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp, Long formID)
			throws Exception {
		if (nviewComp.isARField()) {
			try {
				ARDetails arDetails = ARDetails.getInstance();
				if (expressionVal instanceof List) {
					return (List) ((List)expressionVal).stream().map((optionVal) -> {
						try {
							return arDetails.getARModelID(optionVal.toString());
						} catch (Exception e1) {
							LOGGER.log(Level.SEVERE, "Exception captured while getting AR Model IDS ::::", e1);
							return null;
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
				} else {
					Long optionId = arDetails.getARModelID(expressionVal.toString());
					return (optionId != null) ? List.of(optionId) : new ArrayList<>();
				}
			} catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception captured while getting link field IDS ::::", exp);
				ErrorUtil.fileError(ExecutionException.getInstance(105, "invalidState", "errorAccessingARField", new String[] { nviewComp.getLinkName() }, -1 , exp));
			}
		} else {
			try {
				Long appID = nviewComp.getNView().getAppID();
				if (!(BlueprintUtil.isBlueprintV2Enabled(appID))) {
					ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
					if (expressionVal instanceof List) {
						return (List) ((List)expressionVal).stream().map((optionVal) -> (zcField.getOptionIdFromOptionValue(optionVal.toString()))).filter(Objects::nonNull).collect(Collectors.toList());
					} else {	
						Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
						return (optionId != null ) ? List.of(optionId) : new ArrayList<>(); 
					}
				} else {
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					switch(jobField) {
						case STATUS:
						case CURRENT_STAGE:
							ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							if (expressionVal instanceof List) {
								return (List) ((List)expressionVal).stream().map((optionVal) -> (zcField.getOptionIdFromOptionValue(optionVal.toString()))).filter(Objects::nonNull).collect(Collectors.toList());
							} else {	
								Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
								return (optionId != null ) ? List.of(optionId) : new ArrayList<>(); 
							}
						case NAME:
							// A scalar name is wrapped in a one-element list so both forms go
							// through the same blueprint lookup. It must be a String, or the cast
							// fails and an empty list is returned.
							List<String> bpNames = (expressionVal instanceof List) ? (List<String>) expressionVal : new ArrayList<String>(Arrays.asList((String) expressionVal));
							return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
						// Job fields other than status, current stage and name match nothing and
						// fall through to the empty list.
						default:
							break;
					} 	
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting ID for linkfield value ::::", e);
			}
		}
		return new ArrayList<>();
	}

	/**
	 * The alias is the component ids, each followed by an underscore, then the table name, then
	 * "_a". For example, ids 11 and 22 with table T give "11_22_T_a". Different field paths
	 * therefore get different aliases for the same child table.
	 */
	public static String getTableAlias(List<NViewComponent> nviewCompList, String tableName) {
		StringBuilder tableAlias =  new StringBuilder();
		for (NViewComponent nviewComp : nviewCompList) {
			tableAlias.append(nviewComp.getComponentID()+"_");
		}
		tableAlias.append(tableName);
		tableAlias.append("_a");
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
		if (nviewComp.isARField()) {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			childTableName = "AR_Model";
			// For AR fields the alias comes from the field alone, so each AR field gets its own
			// join to AR_Model.
			List<NViewComponent> nviewCompList = List.of(nviewComp);
			childTableAlias = getTableAlias(nviewCompList, "AR_Model");
			mainTableColumn = nviewComp.getColumnName();
			childTableColumn = "AR_MODEL_ID";
			columnObj =	new Column(childTableAlias, "DISPLAY_NAME");
		} else {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			mainTableColumn = nviewComp.getColumnName();
			List<NViewComponent> nviewCompList = new ArrayList<>();
			try {
				if (BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					// The parent goes in before the child, so the alias follows the path from the
					// parent field down to this field.
					nviewCompList.add(parentNViewComp);
					nviewCompList.add(nviewComp);
					childTableName = getModuleTableName(nviewComp);
					childTableAlias = getTableAlias(nviewCompList, childTableName);
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					switch (jobField) {
						case STATUS:
						case CURRENT_STAGE:
							childTableColumn = "OPTION_ID";
							columnObj = new Column(childTableAlias, "OPTION_VALUE");
							break;
						case NAME:
							childTableColumn = "BLUEPRINT_ID";
							columnObj = new Column(childTableAlias, "LINK_NAME");
							break;
						default:
							break;
					}
				} else {
					nviewCompList.add(nviewComp);
					childTableName = "Form_Picklist_Option";
					childTableAlias = getTableAlias(nviewCompList, "Form_Picklist_Option");
					childTableColumn = "OPTION_ID";
					columnObj = new Column(childTableAlias, "OPTION_VALUE");
				}
			} catch (Exception e) {
			    ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria", "invalidCriteriaDet",-1,e);
			    LOGGER.log(Level.SEVERE,"Exception captured while constructing column objects for link field ::::",e);
			    ErrorUtil.fileError(eexp);
			}
		}

		// A join is added only once per alias, so repeated criteria on the same field reuse it
		// instead of adding it again.
		if (! selQry.isTableInJoin(childTableAlias)) {
			Join refJoin = new Join(new Table(mainTableName, mainTableAlias), new Table(childTableName, childTableAlias),  new String[] { mainTableColumn }, new String[] { childTableColumn }, 1);				
	        selQry.addJoin(refJoin);
		}
		QueryUtil.setColumnDataType(columnObj, childTableName);
		return columnObj;
	}
	
	/**
	 * Link fields use the blueprint criteria builder when blueprint v2 is on for the app, and the
	 * older builder otherwise. If building fails, an error is filed and null is returned.
	 */
	public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		if (nviewComp.isLinkField()) {
			try {
				if (BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {	
					return buildCriteriaForLinkField(columnObj, expressionVal, nviewComp, opr, criteriaContext, parentNViewComp);
				} else {
					return buildCriteriaForLinkFieldOld(columnObj, expressionVal, nviewComp, tableName, opr, criteriaContext);
				}
			} catch (Exception e) {
				ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria", "invalidCriteriaDet",-1,e);
				LOGGER.log(Level.SEVERE,"Exception captured while building final criteria ::::",e);
				ErrorUtil.fileError(eexp);
			}
		} else {
			return getProperCriteria(columnObj, expressionVal, opr);
		}
		return null;
	}

}
