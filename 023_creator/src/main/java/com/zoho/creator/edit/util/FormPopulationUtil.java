/*
 * Builds form beans inside a DelugeAppBean, tracks the form link id counter kept in the app's
 * AccountMetaInfo, and checks a field's requested maximum length against its database column.
 * constructFormBean and addInlineSubformToAppBean each pick a name not yet used in the app bean,
 * then register the new bean with addNView. Subform creation reads, advances and writes back the
 * shared form link id through the counter helpers below.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Objects;

import org.json.JSONObject;

public class FormPopulationUtil {
	/**
	 * formLinkName is required, since getString throws if it is absent; the display name falls
	 * back to the final link name and auto view defaults to true.
	 */
	public static DelugeFormBean constructFormBean(DelugeAppBean delugeAppBean, JSONObject detailsObj) throws Exception {
		String formLinkName = detailsObj.getString("formLinkName");
		// Make sure we don't have formlinkname duplication
		int counter = 1;
		// The counter is appended to the growing name, so a taken "orders" becomes "orders1" and,
		// if that is taken too, "orders12".
		while(delugeAppBean.hasForm(formLinkName)) {
			formLinkName += counter++;
		}
		DelugeFormBean formBean = new DelugeFormBean(formLinkName);
		formBean.setAppBean(delugeAppBean);
		formBean.setFormDisplayName(detailsObj.optString("formDisplayName", formLinkName));
		// An explicit isAddedUserIdEnabled value wins; otherwise the result of
		// FeatureUtil.isFeatureEnabled(31) is used.
		if(detailsObj.has("isAddedUserIdEnabled")) {
			formBean.setIsAddedUserIdEnabled(detailsObj.getBoolean("isAddedUserIdEnabled"));
		}
		else {
			formBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
		}
	    formBean.setAutoView(detailsObj.optBoolean("generateAutoView", true));
		delugeAppBean.addNView(formBean);
		return formBean;
	}
	
	public static JSONObject addInlineSubformToAppBean(DelugeAppBean delugeAppBean) throws Exception {
		Long appId = delugeAppBean.getAppID();
		Long curFormLinkId = getCurrentFormLinkIdFromBean(delugeAppBean);
		// The pre-increment makes the first candidate use the id after the current one: with a
		// current id of 40 the loop tries ZC_SUBFORM_41, then 42 and so on until hasForm reports
		// the name free.
		String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, "ZC_SUBFORM_" + ++curFormLinkId, "form");
		while(delugeAppBean.hasForm(refSubFormLinkName)) {
			refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, "ZC_SUBFORM_" + ++curFormLinkId, "form");
		}
		DelugeFormBean subFormBean = new DelugeFormBean(refSubFormLinkName);
		subFormBean.setFormLinkID(curFormLinkId);
		// The id actually used is written back to AccountMetaInfo, so the next subform starts
		// after it rather than reusing a skipped or taken id.
		setFormLinkIdInBean(delugeAppBean, curFormLinkId);
		subFormBean.setPageID(0L);//sub form
		subFormBean.setAppBean(delugeAppBean);
		delugeAppBean.addNView(subFormBean);
		JSONObject respObj = new JSONObject();
		// The bean object itself goes into the JSON, not a serialized copy of its fields.
		respObj.put("subformbean", subFormBean);
		return respObj;
	}
	
	/**
	 * The counter is seeded from PopulationUtil.getLastFormLinkId the first time it is null; after
	 * that the stored value is returned unchanged.
	 */
	public static Long getCurrentFormLinkIdFromBean(DelugeAppBean delugeBean) throws Exception {
		AccountMetaInfo accMetaInfo = delugeBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		if(Objects.isNull(accMetaInfo.getFormLinkID())) {
			accMetaInfo.setFormLinkID(PopulationUtil.getLastFormLinkId());
		}
		return accMetaInfo.getFormLinkID();
	}
	
	
	
	/**
	 * Seeds the counter the same way, then adds one and stores it, so a stored 40 returns 41 and
	 * leaves 41 in AccountMetaInfo.
	 */
	public static Long incrementAndGetFormLinkIdFromBean(DelugeAppBean delugeBean) throws Exception {
		AccountMetaInfo accMetaInfo = delugeBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		if(Objects.isNull(accMetaInfo.getFormLinkID())) {
			accMetaInfo.setFormLinkID(PopulationUtil.getLastFormLinkId());
		}
		accMetaInfo.setFormLinkID(accMetaInfo.getFormLinkID() + 1);
		return accMetaInfo.getFormLinkID();
	}
	
	public static void setFormLinkIdInBean(DelugeAppBean delugeBean, Long formLinkId) throws Exception {
		AccountMetaInfo accMetaInfo = delugeBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		accMetaInfo.setFormLinkID(formLinkId);
	}
	
	/**
	 * Reads app, form, field and currentMaxLength from params, plus an optional subform; when
	 * subform is present, the field is looked up in the form that the subform field refers to.
	 */
	public static JSONObject validateFieldMaxLengthForPublish(JSONObject params) throws Exception {
		String subformLinkName = (String)params.opt("subform");
		boolean isValidMaxLength = true;
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(params.getString("app")).getForm(params.getString("form"));
		if(subformLinkName != null) {
			form = form.getFormField(subformLinkName).getRefForm();
		}
		Integer currentMaxLength = Integer.parseInt(params.getString("currentMaxLength"));// max length coming from client which needs to be validated against the one in db
		ZCFormField field = form.getFormField(params.getString("field"));
		// Returns null, not a result object, for stateless forms or for field types outside
		// Fields.columnLengthValidatableFields.
		if(form.isStatelessForm() || !Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue())) {
			return null;
		}
		ColumnDefinition cd = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName(field.getColumnName());
		// Only a shrink on a non-cipher column is checked: with a column length of 255 and a
		// requested 100, FormUtil.isValidColumnLength decides, while a requested 300 leaves the
		// result true.
		if(!EARConstants.CIPHER_COLUMN_DATATYPE.equals(cd.getDataType()) && cd.getMaxLength() > currentMaxLength) {
			isValidMaxLength = FormUtil.isValidColumnLength(form.getTableName(),field.getColumnName(),currentMaxLength);
		}
		JSONObject result = new JSONObject();
		result.put("isValidMaxLength", isValidMaxLength);
		return result;
	}
}
