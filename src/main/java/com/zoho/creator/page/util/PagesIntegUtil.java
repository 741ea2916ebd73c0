/*
 * Connects Creator form and view metadata to the page and panel ZML builder. It turns a form's
 * fields into a JSON option list for a panel builder and converts field references between numeric
 * component ids (either "fcid" or "lookupId.refId") and label names, in both directions. It
 * validates ZML against one of two XSD schemas under WEB-INF and passes ZML through ZMLContentGen
 * with a context map whose keys steer generation. Three methods read a PageDraftDAO from the
 * context key "drafDao" after ZMLContentGen.saveContent and take the layout fields from it.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.content.ZMLContentGen;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.validate.ZmlValidator;
import com.zoho.dashboard.edit.element.PanelElement;
import com.zoho.dashboard.proxy.PanelProxy;
import com.zoho.dashboard.service.connector.BeanConnectorUtil;
import com.zoho.dashboard.util.ElementUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class PagesIntegUtil {
	private static Logger logger = Logger.getLogger(PagesIntegUtil.class.getName());

	/**
	 * Builds the option list in a fixed order: a "-None-" placeholder with fcid 0, then user
	 * fields (plus an option-group entry for each lookup), then either third-party fields or
	 * system fields.
	 */
	public static JSONArray getFormFieldsForPanelBuilder(Long formId) throws Exception {
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) (Object) metaManagerBean.getForm(formId);
		List<String> fieldLabelNames = new ArrayList<String>();
		JSONArray fieldsJSON = new JSONArray();
		JSONObject defaultJSONObject = new JSONObject();
		defaultJSONObject.put("fcid", 0);
		defaultJSONObject.put("fctype", 0);
		defaultJSONObject.put("labelName", "NONE");
		defaultJSONObject.put("displayname", "-None-");
		fieldsJSON.put(defaultJSONObject);
		List<ZCFormField> fieldList = new ArrayList<ZCFormField>(form.getUserFields().values());
		// The blueprint job lookup field is appended only when Blueprint V2 is enabled for the app
		// and the form has such a field. It never gets a plain entry below, but it still reaches
		// the lookup branch if it is a lookup.
		if (BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())
				&& form.getBlueprintJobLookupField() != null) {
			fieldList.add(form.getBlueprintJobLookupField());
		}
		for (ZCFormField field : fieldList) {
			JSONObject formJSONObject = new JSONObject();
			// A plain entry is added for every field except the blueprint job lookup field and
			// subforms whose referenced form has no user fields.
			if (!field.isBlueprintJobLookupfield() && (!field.isSubForm()
					|| (field.isSubForm() && field.getRefForm().getUserFields().size() > 0))) {

				formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
				formJSONObject.put("displayname", field.getDisplayName());
				formJSONObject.put("labelName", field.getLabelName());
				formJSONObject.put("fctype", field.getComponentType().getIntValue());
				fieldsJSON.put(formJSONObject);
				// Label names recorded here keep third-party fields with the same label from being
				// listed a second time.
				fieldLabelNames.add(field.getLabelName());
			}
			if (field.isLookupField()) {
				JSONArray refFieldsArray = new JSONArray();
				formJSONObject.put("refFormLinkName", field.getRefForm().getLinkName());
				formJSONObject.put("refFormId", String.valueOf(field.getRefFormID()));
				// The numeric type stored above is replaced by a string. A subform gives
				// "23_inline" when its referenced form's category is inline and "23" otherwise,
				// while a plain lookup gives "32_multi" for multi-select and "32" otherwise.
				Object fctype = field.isSubForm()
						? FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(field.getRefForm()))
								? "23_inline"
								: "23"
						: field.isMultiSelectField() ? "32_multi" : "32";
				formJSONObject.put("fctype", fctype);
				// The group entry carries the lookup's own fcid as "value" and the referenced
				// fields under "data", so each lookup is followed in the array by its own option
				// group.
				JSONObject lookupFormJSONObject = new JSONObject();
				lookupFormJSONObject.put("isLookUp", "true");
				lookupFormJSONObject.put("isSubForm", String.valueOf(field.isSubForm()));
				lookupFormJSONObject.put("isIntegration", String.valueOf(field.isIntegrationField()));
				lookupFormJSONObject.put("value", String.valueOf(field.getFormComponentId()));
				String optGroup = field.isBlueprintJobLookupfield() ? "Blueprint Fields" : field.getDisplayName();
				lookupFormJSONObject.put("optGroup", optGroup);
				lookupFormJSONObject.put("refFormLinkName", field.getRefForm().getLinkName());
				// The children of the blueprint job lookup are the current form's blueprint fields
				// rather than the referenced form's user fields.
				for (ZCFormField refField : field.isBlueprintJobLookupfield()
						? ZCFormWrapper.getInstance(form).getBlueprintFields()
						: field.getRefForm().getUserFields().values()) {
					JSONObject refFormJSONObject = new JSONObject();
					refFormJSONObject.put("fcid", String.valueOf(refField.getFormComponentId()));
					// Joins the lookup id and the referenced field id with a dot: lookup 101 and
					// referenced field 205 give "101.205". This is the shape changeIdToLinkName
					// splits.
					refFormJSONObject.put("optVal",
							field.getFormComponentId() + "." + String.valueOf(refField.getFormComponentId()));
					refFormJSONObject.put("displayname", refField.getDisplayName());
					refFormJSONObject.put("labelName", refField.getLabelName());
					if (refField.isSubForm()) {
						refFormJSONObject.put("isSubForm", String.valueOf(refField.isSubForm()));
					}
					// Every child of the blueprint job lookup is typed "39_blueprint". Other
					// children keep their own numeric component type.
					fctype = field.isBlueprintJobLookupfield() ? "39_blueprint"
							: refField.getComponentType().getIntValue();
					refFormJSONObject.put("fctype", fctype);
					refFieldsArray.put(refFormJSONObject);
				}
				lookupFormJSONObject.put("data", refFieldsArray);
				fieldsJSON.put(lookupFormJSONObject);
			}
		}
		// Third-party forms list their TP user fields, skipping any label already listed. Other
		// forms list system fields instead.
		if (form.isThirdpartyForm()) {

			for (ZCFormField field : form.getTpFormUserFields().values()) {
				if (!fieldLabelNames.contains(field.getLabelName())) {
					JSONObject formJSONObject = new JSONObject();
					formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
					formJSONObject.put("displayname", field.getDisplayName());
					formJSONObject.put("labelName", field.getLabelName());
					formJSONObject.put("fctype", field.getComponentType().getIntValue());
					fieldsJSON.put(formJSONObject);
				}
			}
		} else {
			for (ZCFormField field : form.getSystemFields().values()) {
				// System fields grouped as BACKEND_PROCESSING are left out of the list.
				if (ZCFormFieldUtil.getFieldGrouping(field) == FieldEnums.FieldGrouping.BACKEND_PROCESSING) {
					continue;
				}

				JSONObject formJSONObject = new JSONObject();
				formJSONObject.put("fcid", String.valueOf(field.getFormComponentId()));
				formJSONObject.put("displayname", field.getDisplayName());
				formJSONObject.put("labelName", field.getLabelName());
				int fctype = field.getComponentType().getIntValue();
				formJSONObject.put("fctype",
						field.isBlueprintStageField() ? (fctype + "_stage") : fctype);
				fieldsJSON.put(formJSONObject);
			}
		}
		return fieldsJSON;
	}

	/**
	 * saveContent is called for its side effect of storing the PageDraftDAO in the context. Its
	 * return value is ignored, and the used layout fields are read from that DAO.
	 */
	public static JSONArray getUsedFieldsFromZML(String zml, ViewBean viewBean) throws Exception {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("serviceType", "creator");
		context.put("viewId", "" + viewBean.getViewID());
		ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(zml), context);
		panelContent.saveContent();
		PageDraftDAO panelDAO = (PageDraftDAO) context.get("drafDao");
		return panelDAO.getLayoutFields();
	}
	/**
	 * Same flow as the ViewBean overload, except that the base form id is also placed in the
	 * context.
	 */
	public static JSONArray getUsedFieldsFromZML(String zml, ZCView view) throws Exception
	{
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("serviceType", "creator");
		context.put("formId",view.getBaseForm().getFormId());
		context.put("viewId", "" + view.getViewId());
		ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(zml), context);
		panelContent.saveContent();
		PageDraftDAO panelDAO = (PageDraftDAO) context.get("drafDao");
		return panelDAO.getLayoutFields();
	}
	/**
	 * "0" maps to "None". "a.b" maps to the lookup field's label, a dot and the referenced field's
	 * label, so "101.205" might give "Customer.Email". Any other value is read as one id and maps
	 * to its deluge name, or to "None" if no field is found.
	 */
	public static String changeIdToLinkName(String value) throws Exception {
		if (value.equals("0")) {
			return "None";
		} else if (value.indexOf(".") > 0) {
			Long formComponentId = Long.valueOf(value.split("\\.")[1].trim());
			Long mappingFormComponentId = Long.valueOf(value.split("\\.")[0].trim());
			ZCFormField field = ComponentDraftUtil.getField(formComponentId);
			ZCFormField mappingField = ComponentDraftUtil.getField(mappingFormComponentId);
			return mappingField.getLabelName() + "." + field.getLabelName();
		} else {
			Long formComponentId = Long.valueOf(value);
			ZCFormField field = ComponentDraftUtil.getField(formComponentId);
			return field != null ? field.getDelugeName() : "None";
		}
	}

	/**
	 * Returns isValid true, or isValid false with the line (lno), column (cno) and message of the
	 * first SAXParseException. Any other exception is logged and the object is returned as built
	 * so far.
	 */
	public static JSONObject validateZML(String zmlContent,Boolean isElementValidation) {
		JSONObject validateObj = new JSONObject();
		try {
			String path = ConfigUtil.getWebinfHome() + File.separator + "schema-pagezml.xsd";
			// A null isElementValidation throws on unboxing here, before isValid is set. The outer
			// catch then logs it and an empty object is returned.
			if (isElementValidation) {
				path = ConfigUtil.getWebinfHome() + File.separator + "schema-pageelemzml.xsd";
			}
			validateObj.put("isValid", Boolean.TRUE);
			try {
				ZmlValidator.validateZml(path, zmlContent);
			} catch (SAXParseException e) {
				validateObj.put("isValid", Boolean.FALSE);
				validateObj.put("lno", e.getLineNumber());
				validateObj.put("cno", e.getColumnNumber());
				// Removes schema error-code prefixes such as "cvc-complex-type.2.4.a:" so that
				// only the readable text of the message is left.
				validateObj.put("msg", e.getMessage().replaceAll("cvc[a-zA-Z_0-9-\\.]*:", ""));
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return validateObj;
	}
	
	/**
	 * Runs an import through ZMLContentGen with the import and code-editor flags set. The view id
	 * is placed as a Long here, whereas getUsedFieldsFromZML passes a string. The result pairs the
	 * generated content with the layout fields from the stored PageDraftDAO.
	 */
	public static JSONObject processDSImportQV(String content,ViewBean viewBean,DataObject viewDataObject) throws Exception
	{
		JSONObject result = new JSONObject();
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("serviceType", "creator");
		context.put("isImport", Boolean.TRUE);
		context.put("codeEditor", Boolean.TRUE);
		context.put("formId", viewBean.getFormID());
		context.put("appLinkName",viewBean.getAppBean().getAppLinkName());
		context.put("viewId",viewBean.getViewID());
		context.put("viewDataObj", viewDataObject);
		ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(content), context);
		result.put("content",panelContent.saveContent());
		PageDraftDAO panelDAO = (PageDraftDAO) context.get("drafDao");
		result.put("usedFields", panelDAO.getLayoutFields());
		return result;
	}
	/**
	 * The fields used in the layout ZML of a script: the usedFields part of
	 * getUsedFieldsAndCustomActionsFromDS.
	 */
	public static JSONArray getUsedFieldsFromDS(String zml) throws Exception
	{
		return getUsedFieldsAndCustomActionsFromDS(zml).getJSONArray("usedFields");
	}
	/**
	 * Reads the ZML as a DOM. A text element counts unless its value is "None" or its type is
	 * "Text" (any case), and an image counts only when its type is "field". Buttons whose action
	 * is exactly "CustomAction" contribute their actionName. Values keep document order, and
	 * duplicates are kept.
	 */
	public static JSONObject getUsedFieldsAndCustomActionsFromDS(String zml) throws Exception
	{
		JSONArray usedFields = new JSONArray();
		JSONArray usedCustomActions = new JSONArray();
		Document doc = ElementUtil.getDocumentFromString(zml);
		NodeList nodeList = doc.getElementsByTagName("text");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element elem = (Element) nodeList.item(i);
			if(!elem.getAttribute("value").equals("None")&&!elem.getAttribute("type").equalsIgnoreCase("Text"))
			{
				usedFields.put(elem.getAttribute("value"));
			}
			
		}
		NodeList imageNodeList = doc.getElementsByTagName("image");
		for (int i = 0; i < imageNodeList.getLength(); i++) {
			Element elem = (Element) imageNodeList.item(i);
			if(elem.getAttribute("type").equalsIgnoreCase("field")&&!elem.getAttribute("value").equals("None"))
			{
				usedFields.put(elem.getAttribute("value"));
			}
			
		}
		NodeList buttonNodeList = doc.getElementsByTagName("button");
		for (int i = 0; i < buttonNodeList.getLength(); i++) {
			Element elem = (Element) buttonNodeList.item(i);
			if(elem.hasAttribute("action")&&elem.getAttribute("action").equals("CustomAction"))
			{
				usedCustomActions.put(elem.getAttribute("actionName"));
			}
			
		}
		return new JSONObject().put("usedFields", usedFields).put("usedCustomActions", usedCustomActions);
	}
	/**
	 * Inverse of changeIdToLinkName. "None" in any case gives "0". "lookup.field" finds the lookup
	 * by label in the form and then the field in its referenced form. Any other name is looked up
	 * directly in the form.
	 */
	public static String changeLinkNameToId(String linkName, Long formId, String appLinkName) throws Exception {
		if (linkName.equalsIgnoreCase("None")) {
			return "0";
		} else if (linkName.indexOf(".") > 0) {
			String fieldName = linkName.split("\\.")[1].trim();
			String mappingFieldName = linkName.split("\\.")[0].trim();
			ZCForm form = ComponentDraftUtil.getForm(Long.valueOf(formId));
			ZCFormField mappingField = form.getFormField(mappingFieldName);
			ZCForm refForm = mappingField.getRefForm();
			return mappingField.getFormComponentId() + "." + refForm.getFormField(fieldName).getFormComponentId();
		} else {
			ZCForm form = ComponentDraftUtil.getForm(Long.valueOf(formId));
			return "" + form.getFormField(linkName).getFormComponentId();
		}
	}

	/**
	 * Unlike the other ZMLContentGen calls, this one sets isCustomLayout and returns the editor
	 * form of the content without saving it.
	 */
	public static String getEditorZMLForQV(ZCView view,String content) throws Exception {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("serviceType", "creator");
		context.put("isCustomLayout", true);
		context.put("viewId", "" + view.getViewId());
		ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(content), context);
		return panelContent.getEditorContent().toString();
	}
	/**
	 * The config is wrapped in a PanelElement twice. The first instance produces normalized config
	 * ZML, which is parsed again and wrapped a second time to produce the builder content. Both
	 * instances receive the same context map, including the same elementIDs set.
	 */
	public static String getRecListingPanelContent(String configXMl,ZCView view)throws Exception
	{
		Map<String, Object> context = new HashMap<String, Object>();
        Set<String> elemIds = new HashSet<String>();
		context.put("elementIDs", elemIds);
		Document configDoc = ElementUtil.getDocumentFromString(configXMl);
        context.put("document", configDoc);
        context.put("viewId", view.getViewId());
        context.put("zcapp",view.getApplication());
		Element config = configDoc.getDocumentElement();
		PanelProxy panelProxy = (PanelProxy) BeanConnectorUtil.get("panelDataBean");
		// The panel proxy is given the context before any PanelElement is created.
		panelProxy.getDaoAndService(context);
		List<String> recListingStyle = new ArrayList<String>();
		recListingStyle.add("font");
		recListingStyle.add("fontWeight");
		recListingStyle.add("fontStyle");
		// For record listings, the font, fontWeight and fontStyle styles are passed under
		// excludeStyle.
		context.put("excludeStyle", recListingStyle);
		context.put("isRecordListing", true);
		PanelElement panelElement = new PanelElement(context,config);
		Document panelDoc = ElementUtil.getDocumentFromString(panelElement.getConfigZML().toString());
		panelElement = new PanelElement(context,panelDoc.getDocumentElement());
		return panelElement.getBuilderContent().toString();
	}
}
