/*
 * Static helpers that save, look up and render page panel presets, each pairing a form, an
 * aggregate function, a field and an optional criteria file. validateAndPopulatePresetToDB turns a
 * parsed preset definition into a JSON config, compiling any criteria tree into a criteria file,
 * and hands the config to PageDataManager to insert or update. getPresetMeta reads the cached
 * PagePanelPresetMeta back into JSON, and getPresetDSAsMap renders that JSON as a text expression
 * keyed by link name. A field reached through a lookup is held as "lookupFieldId.referenceFieldId"
 * in both directions, while a direct field is a bare id.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.entitymodel.appcreator.Aggregate_Function_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset_Criteria;
import com.zoho.creator.entitymodel.appcreator.Panel_Preset_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.Panel_Preset_Reference_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.page.bean.PresetDSBean;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.dashboard.common.params.PanelTextParam;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class PagePresetUtil {
	

	/**
	 * Delegates the link-name-to-id lookup, scoped to the given application, to a new
	 * PageDataManager.
	 */
	public static Long getPanelPresetIdFromName(String presetLinkName, Long appId) throws Exception{

		PageDataManager dataMngr = new PageDataManager();
		return dataMngr.getPresetIdFromName(presetLinkName,appId);
		
	}
	
	/**
	 * Returns the workflow id of the preset's criteria entity, or 0 when the preset has no
	 * criteria. The conditional promotes the int 0 and the Long to long, and the return boxes the
	 * result back into a Long.
	 */
	public static Long getCriteriaFileIdForPreset(Long presetId) throws Exception{

		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		PagePanelPresetMeta presetMeta = metaManagerBean.getPagePanelPresetMeta(presetId);
		Page_Panel_Preset_Criteria presetCriteria = presetMeta.getPagePanelPresetCriteriaEntity();
		return (presetCriteria == null) ? 0 : presetCriteria.getWorkflowId();
		
	}
	
	
	
	/**
	 * Fetches the criteria rows for all the given presets in a single IN query rather than one
	 * meta lookup each. Presets without a criteria row add nothing, so the result can be shorter
	 * than presetIds, and its order follows the returned rows, not the input list.
	 */
	public static List<Long> getCriteriaFileIdForPresets(List<Long> presetIds) throws Exception{

		
		List<Long> criteriaIds = new ArrayList<Long>();
		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Panel_Preset_Criteria"));
		selQuery.addSelectColumn(Column.getColumn("Page_Panel_Preset_Criteria", "*"));
		// 8 is the IN comparator
		Criteria selectCriteria = ZCCriteria.get(Column.getColumn("Page_Panel_Preset_Criteria", "PRESET_ID"),presetIds.toArray(),8);
		selQuery.setCriteria(selectCriteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
		Iterator<Row> presetRows = dataObj.getRows("Page_Panel_Preset_Criteria"); 
		while(presetRows.hasNext()) {
			criteriaIds.add((Long) presetRows.next().getLong("WORKFLOW_ID"));
		}
		return criteriaIds;
	}
	
	/**
	 * to implement check for validation and populate the preset details to db
	 * @param presetDSBean
	 * @param presetData
	 */
	public static void validateAndPopulatePresetToDB(PresetDSBean presetDSBean,JSONObject presetData) throws Exception {
		DelugeAppBean zcAppBean  = presetDSBean.getAppBean();

		JSONObject presetConfig = new JSONObject();
		presetConfig.put("name", presetDSBean.getPresetName());
		presetConfig.put("linkName", presetDSBean.getLinkName());
		Long appId = zcAppBean.getAppID();
		presetConfig.put("appId", appId);
		// The form is resolved by link name from the app bean; it supplies the criteria context,
		// the form id and both field lookups below.
		FormBean formBean = zcAppBean.getFormBean(presetData.getString("formLinkName"));

		// Criteria is optional: when present, the tree is written to a criteria file and only that
		// file's id string is stored in the config.
		if(presetData.has("criteriaTree")) {
			presetConfig.put("criteria",populatePresetCriteriaFromDS((CommonTree)presetData.get("criteriaTree"), formBean));
		} 
		
		presetConfig.put("formId",formBean.getFormID());
		presetConfig.put("function", presetData.getString("functionName"));
		String fieldLinkName = presetData.get("fieldLinkName").toString();
		// A dotted link name addresses a field on a lookup's referenced form. For "Customer.Name",
		// where lookup Customer has id 11 and Name on the referenced form has id 22, fieldId
		// becomes "11.22", the same shape getPresetMeta returns and getPresetDSAsMap splits.
		if(fieldLinkName.contains(".")) {
			String[] fieldLinkNames = fieldLinkName.split("\\.");
			FormComponentBean lookupField =  formBean.getFormComponentBean(fieldLinkNames[0]);
			FormBean refFormBean = ((RelatedFormComponentBean)lookupField).getReferenceFormBean();
			((DelugeFormBean) refFormBean).loadNViewCompDetails();
			presetConfig.put("fieldId",lookupField.getFormComponentId() + "." + refFormBean.getFormComponentBean(fieldLinkNames[1]).getFormComponentId()) ;
		} else {
			presetConfig.put("fieldId", formBean.getFormComponentBean(fieldLinkName).getFormComponentId());
		}
		
		// The id comes from the bean in both branches, so both update and insert target the id
		// already held in presetDSBean.
		presetConfig.put("id", presetDSBean.getPresetId());
		
	    PageDataManager pageDataManager = new PageDataManager();
	    // On update, the main Page_Panel_Preset row matched on PRESET_ID gets a new name,
	    // modification time and current user, while the form, function, field and criteria details
	    // go through updateFormBasedPreset; the link name in that row is not rewritten. A new
	    // preset is written entirely by addFormBasedPreset.
	    if(presetDSBean.getIsUpdate()) {
	    	UpdateQuery presetUpdateQuery =  new UpdateQueryImpl("Page_Panel_Preset");
	    	presetUpdateQuery.setUpdateColumn("PRESET_NAME", presetDSBean.getPresetName());
	    	presetUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
	    	presetUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
	    	// 0 is the EQUAL comparator
	    	Criteria updateCri = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "PRESET_ID"), presetDSBean.getPresetId(),0);
	    	presetUpdateQuery.setCriteria(updateCri);
	    	AppCreatorUtil.getPersistenceLite().update(presetUpdateQuery);
	    	pageDataManager.updateFormBasedPreset(presetDSBean.getPresetId(),presetConfig);
	    } else {
	    	pageDataManager.addFormBasedPreset(presetDSBean.getPresetId(), presetConfig);
	    }
	    
	}
	
	/**
	 * to get if the preset to update has any existing preset 
	 * @param presetLinkName
	 * @param appId
	 */
	public static boolean isPresetUpdate(String presetLinkName,Long appId) throws Exception{
		// Loads every preset of the application and searches the result in memory by LINK_NAME
		// with an equality criterion. When the result holds no Page_Panel_Preset table, false is
		// returned.
		PageDataManager pageDataManager = new PageDataManager();
		DataObject appPresets = pageDataManager.getPresetsListForApp(appId);
		if(appPresets.containsTable("Page_Panel_Preset")) {
			Row alreadyExistingPresetForFileRow = appPresets.getRow("Page_Panel_Preset",ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "LINK_NAME"), presetLinkName,0));
    		if(alreadyExistingPresetForFileRow != null) {
    			return true;
    		}
		}
		return false;
	}
	
	/**
	 * to get list of presets in an application
	 * @param appId
	 */
	public static List<Long> getListOfPresetsInApp(Long appId) throws Exception{
		// Uses the same preset load as isPresetUpdate. Returns an empty list when the result holds
		// no Page_Panel_Preset table, otherwise every PRESET_ID in row order.
		PageDataManager pageDataManager = new PageDataManager();
		DataObject appPresets = pageDataManager.getPresetsListForApp(appId);
		List<Long> presetIds = new ArrayList<Long>();
		if(appPresets.containsTable("Page_Panel_Preset")) {
			Iterator<Row> presetRows = appPresets.getRows("Page_Panel_Preset");
			while(presetRows.hasNext()) {
				Row row = presetRows.next();
				presetIds.add((Long)row.get("PRESET_ID"));
			}
		}
		return presetIds;
}

	/**
	 * populate the preset criteria from deluge spec to the criteria file
	 * @param criteriaTree
	 * @param formBean
	 */
	public static String populatePresetCriteriaFromDS(CommonTree criteriaTree, FormBean formBean) throws Exception{
		// formBean must be both a DelugeFormBean, which supplies its app bean, and an NView, since
		// it is cast to each. TreeWalker returns a map whose fileID entry is returned as a string.
		TreeWalker treeWalker = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId(),((DelugeFormBean) formBean).getAppBean());
		Map<String, Object> workflowHash = treeWalker.populateCustomCriteriaToFile(criteriaTree, (NView) formBean, null, (Map<String, String>) null);		 
		return workflowHash.get("fileID").toString();
	}
	
	/**
	 * to check if the preset is used by any page
	 * @param presetId
	 * @param presetAppId
	 */
	public static Set<Long> getPresetUsedPageIfAny(Long presetId,Long presetAppId) throws DataAccessException{
		PageDataManager dataMngr = new PageDataManager();
		return dataMngr.getPresetUsedPage(presetId,presetAppId);
	}
	
	/**
	 * Non-builder view of getPresetMeta: there is no id key, and criteria, when present, is the
	 * bare criteria file id.
	 */
	public static JSONObject getPanelPresetData(Long presetId) throws Exception {
		return getPresetMeta(presetId, false);
	}
	
	/**
	 * Returns null when the cached meta has no preset entity, and writes ids as strings. Form,
	 * function and field keys appear only when an aggregate-function entity exists. For builder
	 * requests, criteria is an object holding the file id and its rendered text, with empty
	 * strings for both when there is no criteria. Otherwise criteria is the bare file id, or
	 * absent.
	 */
	public static JSONObject getPresetMeta(Long presetId, boolean isRequestFromBuilder) throws Exception {

		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		PagePanelPresetMeta presetMeta = metaManagerBean.getPagePanelPresetMeta(presetId);

		Page_Panel_Preset preset = presetMeta.getPagePanelPresetEntity();
		if (preset != null) {
			JSONObject presetData = new JSONObject();
			if (isRequestFromBuilder) {
				presetData.put("id", String.valueOf(presetId));
			}
			presetData.put("name", preset.getPresetName());
			presetData.put("linkName", preset.getLinkName());
			Long appId = preset.getApplicationId();
			presetData.put("appId", String.valueOf(appId));

			Aggregate_Function_Panel_Preset formBasedPreset = presetMeta.getAggregateFunctionPanelPresetEntity();
			if (formBasedPreset != null) {
				presetData.put("formId", String.valueOf(formBasedPreset.getFormId()));
				// The stored integer code is mapped back to its function name; an unknown code
				// gives an empty string.
				presetData.put("function",getPresetAggFunction(formBasedPreset.getFunction()));

				Panel_Preset_Direct_Field presetDirectFieldMeta = presetMeta .getPanelPresetDirectFieldEntity();
				// A direct field wins. Otherwise the reference field entity is read, and its
				// lookup and referenced ids are joined as "lookupId.referenceId".
				if (presetDirectFieldMeta != null) {
					presetData.put("fieldId", presetDirectFieldMeta.getDirectFieldId().toString());
				} else {
					Panel_Preset_Reference_Field presetReferenceFieldMeta = presetMeta.getPanelPresetReferenceFieldEntity();
					presetData.put("fieldId",presetReferenceFieldMeta.getLookupFieldId() + "." + presetReferenceFieldMeta.getReferenceFieldId());

				}
			}
			Page_Panel_Preset_Criteria presetCriteria = presetMeta.getPagePanelPresetCriteriaEntity();
			if (presetCriteria != null) {
				Long criteriaFileId = presetCriteria.getWorkflowId();
				if (isRequestFromBuilder) {
					JSONObject criteria = new JSONObject();
					criteria.put("criteriaFileId", String.valueOf(criteriaFileId));
					criteria.put("criteriaString",PagesUtil.getPageCriteriaFromFile(criteriaFileId,MetaManagerBeanImpl.getInstance().getApplication(appId)));
					presetData.put("criteria", criteria);
				} else {
					presetData.put("criteria", criteriaFileId);
				}
			} else {
				if (isRequestFromBuilder) {
					JSONObject criteria = new JSONObject();
					criteria.put("criteriaFileId", "");
					criteria.put("criteriaString", "");
					presetData.put("criteria", criteria);
				}
			}

			return presetData;

		}
		return null;
	}
	
	/**
	 * This getter and the two below each read one attribute of the cached preset entity and expect
	 * the preset to exist, since the entity is used directly.
	 */
	public static String getPresetNameFromId(Long presetId)throws Exception{
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		PagePanelPresetMeta pagePanelPresetMeta = metaManagerBean.getPagePanelPresetMeta(presetId);
		Page_Panel_Preset preset = pagePanelPresetMeta.getPagePanelPresetEntity();
		return preset.getPresetName();
	}
	public static String getPresetLinkNameFromId(Long presetId)throws Exception{
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		PagePanelPresetMeta pagePanelPresetMeta = metaManagerBean.getPagePanelPresetMeta(presetId);
		Page_Panel_Preset preset = pagePanelPresetMeta.getPagePanelPresetEntity();
		return preset.getLinkName();
	}
	public static Long getPresetAppIdFromId(Long presetId)throws Exception{
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		PagePanelPresetMeta pagePanelPresetMeta = metaManagerBean.getPagePanelPresetMeta(presetId);
		Page_Panel_Preset preset = pagePanelPresetMeta.getPagePanelPresetEntity();
		return preset.getApplicationId();
	}
	
	/**
	 * Reverse lookup in presetFunctionMap: scans the entries for the first whose integer value
	 * equals functionId and returns its key, or "" when none match. functionId must not be null,
	 * because it is unboxed.
	 */
	public static String getPresetAggFunction(Integer functionId) {
		String function="";
		for(Map.Entry<String, Integer> entry:PanelTextParam.presetFunctionMap.entrySet()) {
			if(entry.getValue().intValue() == functionId.intValue()) {
				function = entry.getKey();
				break;
			}
		}
		return function;
	}
	
	/**
	 * to get the preset DS as map with key as preset link name
	 * @param presetId
	 * @param isPatchDSExport
	 */
	public static Map<String,Object> getPresetDSAsMap(Long presetId, Boolean isPatchDSExport) throws Exception{
		
		// Uses the non-builder data, so criteria is a bare file id. The preset must be aggregate
		// based, because formId and fieldId are read unconditionally.
		JSONObject presetData = getPanelPresetData(presetId);
		String presetLinkName = presetData.getString("linkName");
		String presetName = presetData.getString("name");
	    String fieldId = presetData.get("fieldId").toString();
	    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(presetData.get("appId").toString()));
	    ZCForm form = zcapp.getForm(Long.valueOf(presetData.get("formId").toString()));
	    // The expression is built up from the form link name. For form Orders, criteria text
	    // Amount > 10, function sum and direct field label Amount, the result is "Orders[Amount >
	    // 10].sum(Amount)".
	    String value=form.getFormLinkName();
	    if(presetData.has("criteria")) {
	    	Map<String,Object> context = new HashMap<String, Object>();
	    	context.put("isPatchDSExport", isPatchDSExport);
	    	// isPatchDSExport reaches the criteria renderer through the context map.
	    	value=value+"["+PagesUtil.getPageCriteriaFromFile(Long.valueOf(presetData.get("criteria").toString()),zcapp,context)+"]";
	    }
	    String presetFunction = presetData.get("function").toString();
	    // For a lookup field, the form part and the lookup label are wrapped first, giving for
	    // example "(Orders.Customer).count(Name)", with Name taken from the lookup's referenced
	    // form.
	    if(fieldId.contains(".")) {
	    	String[] fieldIds = fieldId.split("\\.");
	    	ZCFormField lookupField = form.getFormField(Long.valueOf(fieldIds[0]));
	    	value = "("+value+"."+lookupField.getLabelName()+")";
	    	value=value+"."+presetFunction+"(";
	    	value=value+lookupField.getRefForm().getFormField(Long.valueOf(fieldIds[1])).getLabelName()+")";
	    } else {
	    	value=value+"."+presetFunction+"(";
	    	value=value+form.getFormField(Long.valueOf(fieldId)).getLabelName()+")";
	    }
	    // The result is a one-entry map from the preset link name to its displayName and rendered
	    // value.
	    Map<String, Object> preset = new HashMap<String, Object>();
	    Map<String, Object> displayNameValueMap = new HashMap<String, Object>();
	    displayNameValueMap.put("displayName", presetName);
	    displayNameValueMap.put("value", value);
	    preset.put(presetLinkName, displayNameValueMap);
	    return preset;
	}
}
