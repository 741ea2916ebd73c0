/*
 * Static helpers that prepare form data for script generation. Buttons and fields are ordered by
 * sequence number. Component settings become literal strings, such as brace lists of quoted
 * options, "from-to" hour ranges, and bracketed display formats joined with " + ". Other helpers
 * resolve related names, such as the AI model, the OCR tag field, the blueprint stage field and
 * the roles configured for a field through a database query.
 */
package com.zoho.creator.form.edit.ds;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormScriptHelper {

	/**
	 * Returns buttons grouped by action: one "STATELESS_BUTTON" group for stateless forms,
	 * otherwise groups keyed by the text of BUTTON_ON_ADD and BUTTON_ON_EDIT. Empty groups are
	 * omitted, and buttons with any other action type are dropped.
	 */
	public static Map<String, List<ButtonComponentBean>> getFormButtonList (DelugeFormBean formBean, boolean needModifiedCompsAlone) throws Exception
	{
		List<ButtonComponentBean> sortedButtonComps;

		if(needModifiedCompsAlone)
		{
			// Only ADDED or MODIFIED buttons pass, and a null status counts as unchanged. The
			// LinkedHashMap keeps the sorted order, and the merge function never fires because map
			// entries have unique keys.
			sortedButtonComps = formBean.getButtonComps().entrySet().stream()
											.filter(entry -> {
																ComponentMetadataConstants.ComponentStatus status = entry.getValue().getComponentStatus();
																return status != null && (status == ComponentMetadataConstants.ComponentStatus.ADDED || status == ComponentMetadataConstants.ComponentStatus.MODIFIED);
															 })
											.sorted(Comparator.comparingInt(entry -> entry.getValue().getSequenceNumber()))
											.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new))
											.values().stream().collect(Collectors.toList());
		}
		else
		{
			sortedButtonComps = formBean.getButtonComps().values().stream()
					.sorted(Comparator.comparingInt(formComp -> formComp.getSequenceNumber()))
					.collect(Collectors.toList());
		}
		// LinkedHashMap keeps the add group ahead of the edit group in iteration order.
		Map<String, List<ButtonComponentBean>> btnList = new LinkedHashMap<>();
		if(formBean.isStatelessForm())
		{
			btnList.put("STATELESS_BUTTON", sortedButtonComps);
			return btnList;
		}
		List<ButtonComponentBean> onAddButtons = new ArrayList<>();
		List<ButtonComponentBean> onEditButtons = new ArrayList<>();
		for(ButtonComponentBean buttonBean : sortedButtonComps)
		{
			if(buttonBean.getActionType().intValue() == DataModelConstants.BUTTON_ON_ADD)
			{
				onAddButtons.add(buttonBean);
			}
			else if(buttonBean.getActionType().intValue() == DataModelConstants.BUTTON_ON_EDIT)
			{
				onEditButtons.add(buttonBean);
			}
		}
		if(!onAddButtons.isEmpty())
		{
			btnList.put(String.valueOf(DataModelConstants.BUTTON_ON_ADD), onAddButtons);
		}
		if(!onEditButtons.isEmpty())
		{
			btnList.put(String.valueOf(DataModelConstants.BUTTON_ON_EDIT), onEditButtons);
		}
		return btnList;
	}

	/**
	 * Keeps fields whose sequence number is absent or above zero, excluding buttons and visibility
	 * type 3, and sorts them ascending by sequence number. With needModifiedCompsAlone, only the
	 * form's modified components are considered.
	 */
	public static List<FormComponentBean> getFieldsList(DelugeFormBean formBean, boolean needModifiedCompsAlone)
	{
		HashMap<String, FormComponentBean> formComponents = needModifiedCompsAlone ? formBean.getModifiedFormComps() : formBean.getFormComponents();

		List<FormComponentBean> formCompBeans = new ArrayList<>();
		for(FormComponentBean formCompBean : formComponents.values())
		{
			if((formCompBean.getSequenceNumber() == null || formCompBean.getSequenceNumber().intValue() > 0) && !(formCompBean instanceof ButtonComponentBean) && formCompBean.getvisibilityType().intValue() != 3)
			{
				formCompBeans.add(formCompBean);
			}
		}
		formCompBeans.sort(Comparator.comparingInt(FormComponentBean::getSequenceNumber));
		return formCompBeans;
	}

	public static String getFormattedTimeWithoutSeconds(FormComponentBean formComponentBean, String value) 
	{
		// Null or empty input is returned as is.
		if (StringUtils.isEmpty(value)) 
		{
			return value; 
		}
		// Uses HH_MM when the app is set to 24-hour format and HH_MM_XM otherwise.
		return Time.from(value).format(formComponentBean.getFormBean().getAppBean().is24HrFormat() ? Time.TimeFormat.HH_MM : Time.TimeFormat.HH_MM_XM);
	}

	/**
	 * Joins each range object as from-to, separated by commas; for example
	 * [{"from":"09:00","to":"12:00"},{"from":"14:00","to":"18:00"}] gives
	 * "09:00-12:00,14:00-18:00". An empty array gives "".
	 */
	public static String getTimeAllowedHours(TimeComponentBean timeComponentBean) throws Exception {
		JSONArray allowedRanges = new JSONArray(timeComponentBean.getDurationRange());
		StringBuilder allowedRangeStr = new StringBuilder();
		for (int i = 0; i < allowedRanges.length(); i++) {
			JSONObject allowedRange = allowedRanges.getJSONObject(i);
			if (i != 0) {
				allowedRangeStr.append(",");
			}
			allowedRangeStr.append(allowedRange.get("from").toString());
			allowedRangeStr.append("-");
			allowedRangeStr.append(allowedRange.get("to").toString());
		}
		return allowedRangeStr.toString();
	}

	public static String getSystemLookupDisplayFormat(String appearanceType) throws Exception {
		return FieldEnums.SystemLookUpTemplate.fromAppearanceType(appearanceType).getStringValue();
	}

	/**
	 * Returns false at the first option that is neither a font family nor a font size toolbar
	 * value. It returns true when the list is null, empty or holds only font options.
	 */
	public static boolean isRichTextDisabled(RichTextComponentBean richTextCompBean) {
		List<Integer> formEditorOpt = richTextCompBean.getRichTextEditorOptionsList();
		if (formEditorOpt != null) {
			for (int opt = 0; opt < formEditorOpt.size(); opt++) {
				int eachOpt = formEditorOpt.get(opt);
				if (FieldEnums.Toolbar_Font_Family.getPropertyFromDBValue(eachOpt, false) == null && FieldEnums.Toolbar_Font_Size.getPropertyFromDBValue(eachOpt, false) == null) {
					return false;
				}
			}
		}
		return true;
	}

	public static String getARSetListString(LinkComponentBean linkComponentBean) {
		List<String> values = new ArrayList<>();
		for (String arModelSet : linkComponentBean.getARSetOptions()) {
			values.add(GenerationUtil.addQuotes(arModelSet));
		}
		if (values.size() > 0) {
			// List.toString gives "[a, b]"; dropping the first and last characters leaves "a, b".
			// The result therefore uses comma-space separators, unlike getOptionValuesAsString.
			String valuesStr = values.toString();
			valuesStr = valuesStr.substring(1, valuesStr.length() - 1);
			return "{" + valuesStr + "}";
		}
		else {
			return "{}";
		}
	}
	
	public static String getOptionValuesAsString(String[] options) {
		StringBuilder valuesStr = new StringBuilder();
		valuesStr.append("{");
		for (String value : options) {
			valuesStr.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(value));
			valuesStr.append(",");
		}
		// Length above one means at least one option was appended, so the trailing comma is
		// removed; an empty array yields "{}".
		if (valuesStr.length() > 1) {
			valuesStr.setLength(valuesStr.length() - 1);
		}
		valuesStr.append("}");
		return valuesStr.toString();
	}

	public static String getOptionValuesAsString(FormComponentBean formComponentBean) {
		// Components that are not link fields, or that have no options, give "{}".
		if (formComponentBean instanceof LinkComponentBean) {
			List<String> optionsList = ((LinkComponentBean)formComponentBean).getLinkFieldOptions();
			if (optionsList != null) {
				return getOptionValuesAsString(optionsList.toArray(new String[0]));
			}
		}
		return "{}";
	}

	public static String getFieldRenamedChoicesAsString(FormComponentBean formComponentBean) {
		Map<String, String> renamedChoicesMap;
		// Any component that is not a LinkComponentBean must be a RelatedFormComponentBean, or the
		// cast throws ClassCastException.
		if (formComponentBean instanceof LinkComponentBean) {
			renamedChoicesMap = ((LinkComponentBean) formComponentBean).getRenamedChoicesMap();
		} else {
			renamedChoicesMap = ((RelatedFormComponentBean) formComponentBean).getRenamedChoicesMap();
		}
		// Each entry becomes "old" as "new", comma-joined inside braces after the trailing comma
		// is trimmed. A null or empty map returns "" rather than "{}".
		if (renamedChoicesMap != null && !renamedChoicesMap.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String choice : renamedChoicesMap.keySet()) {
				sb.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(choice));
				sb.append(" as ");
				sb.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(renamedChoicesMap.get(choice)));
				sb.append(",");
			}
			String s = sb.toString();
			return  "{" + s.substring(0, s.length() - 1) + "}";
		}
		return "";
	}

	public static String getCombinedDisplayFormatString(RelatedFormComponentBean relFormComponentBean) throws Exception {
		List<Map<String, Object>> combinedLookupProp = relFormComponentBean.getCombinedLookupProp();
		if (combinedLookupProp.isEmpty()) {
			return "";
		}
		ZCDataSource datasource = null;
		if (relFormComponentBean.isIntegrationField()) {
			datasource = ZCDataSource.getInstance(relFormComponentBean.getDataSourceFieldLinkName());
		}
		// Each entry adds an optional quoted separator and then a field reference, each followed
		// by " + "; the final " + " is trimmed. For example, a label First, then a space separator
		// with label Last, gives [First + " " + Last].
		StringBuilder res = new StringBuilder();
		for (Map<String, Object> displayFieldDetail : combinedLookupProp) {
			if (displayFieldDetail.get("SEPARATOR") != null && !displayFieldDetail.get("SEPARATOR").toString().isEmpty()) {
				res.append(GenerationUtil.addQuotesAndEscapeSpecialCharacter(displayFieldDetail.get("SEPARATOR").toString()) + " + ");
			}
			// Integration fields with a DATASOURCE_FIELD_ID use the data source field's link name;
			// all other entries use LABELNAME.
			if (relFormComponentBean.isIntegrationField() && displayFieldDetail.containsKey("DATASOURCE_FIELD_ID")) {
				res.append(datasource.getField((Long) displayFieldDetail.get("DATASOURCE_FIELD_ID")).getLinkName() + " + ");
			} else {
				res.append(displayFieldDetail.get("LABELNAME") + " + ");
			}
		}
		String resStr = res.toString();
		return "[" + resStr.substring(0, resStr.length()-3) + "]";
	}

	public static boolean isSearchable(RelatedFormComponentBean relFormComponentBean) {
		LiveUtil.SearchTypes searchableObj = LiveUtil.SearchTypes.fromIntValue(relFormComponentBean.getSearchOption());
		int displayType = relFormComponentBean.getDisplayType();
		// advanced search counts as searchable only for display types 101 and 103
		if (displayType == 101 || displayType == 103) {
			if (searchableObj == LiveUtil.SearchTypes.ADVANCED_SEARCH) {
				return true;
			}
		}
		// Outside those display types, only ENABLE_SEARCH makes the field searchable.
		return searchableObj == LiveUtil.SearchTypes.ENABLE_SEARCH;
	}

	public static String getAIModelName(FormComponentBean formComponentBean) throws Exception {
		// A stored model name wins. Otherwise, for Zia types 1, 4 and 5 with a model ID, the link
		// name is looked up; in every other case the result is null.
		if (StringUtils.isNotBlank(formComponentBean.getModelName())) {
			return formComponentBean.getModelName();
		} else if (formComponentBean.getZiaType() == 1 || formComponentBean.getZiaType() == 4 || formComponentBean.getZiaType() == 5) {
			if (formComponentBean.getModelId() != null) {
				return AccountModelManager.getModelLinkName(formComponentBean.getModelId());
			}
		}
		return null;
	}

	public static String getPredictionSupportFieldListString(FormComponentBean formComponentBean) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Entries are appended unquoted with a comma after each, and the last comma is cut before
		// the braces are added.
		JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
		int l = dependentFields.length();
		for (int i = 0; i < l; i++) {
			sb.append(dependentFields.get(i));
			sb.append(",");
		}

		String s = sb.toString();
		return "{" + s.substring(0, s.length() - 1) + "}";
	}

	public static String getTagFieldName(FormComponentBean formComponentBean) throws Exception {
		// The stored tag field name wins. Otherwise both the model ID and tag field ID are needed
		// to look up the OCR tag field; without them the result is null.
		if (StringUtils.isNotBlank(formComponentBean.getTaggedFieldName())) {
			return formComponentBean.getTaggedFieldName();
		} else if (formComponentBean.getModelId() != null && formComponentBean.getTagFieldId() != null) {
			return FormAIUtil.getOCRTagField(formComponentBean.getModelId(), formComponentBean.getTagFieldId()).getFieldName();
		}
		return null;
	}

	public static FormComponentBean getBlueprintStageField(FormBean formBean) throws Exception {
		// With the new blueprint property enabled, the stage field lives on the form referenced by
		// the "Blueprint" lookup. Otherwise the form's own "Blueprint_Stage" component is
		// returned.
		if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp((DelugeAppBean)formBean.getAppBean())) {
			RelatedFormComponentBean lookupBean = (RelatedFormComponentBean) formBean.getFormComponentBean("Blueprint");
			FormBean refFormBean = lookupBean.getReferenceFormBean();
			return refFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
		} else {
			return formBean.getFormComponentBean("Blueprint_Stage");
		}
	}

	/**
	 * Finds role names linked to the component through System_Lookup_Values, Unique_Resources and
	 * Roles.
	 */
	public static String getConfiguredRolesForField(Long formCompId) throws ZCLSQLException {
		StringBuilder role = new StringBuilder("");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
		selectQuery.addJoin(new Join("System_Lookup_Values","Unique_Resources",new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
		selectQuery.addJoin(new Join("Unique_Resources","Roles",new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Roles","NAME"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("System_Lookup_Values","FORM_COMPONENT_ID"), formCompId, 0));
		// try-with-resources closes the data set even if reading a row throws.
		try (ZCDataSet dataSet =  CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while (dataSet.next()) {
				role.append("\"" + (String) dataSet.getValue("NAME") + "\",");
			}
		}
		// Names are double-quoted and comma-joined with the trailing comma removed; roles Admin
		// and Manager give "Admin","Manager", and no rows give an empty string.
		return role.length() == 0 ? role.toString() : role.substring(0, role.length()-1);
	}
}
