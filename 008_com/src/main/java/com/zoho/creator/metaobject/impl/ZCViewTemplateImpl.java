/*
 * Builds an in-memory layout model (a ViewBlock) for one report template configuration. It parses
 * the template's stored XML markup and pairs each head menu and body datablock element with the
 * configured fields and actions held in the template config entities. It also computes, for each
 * datablock, the fields and actions that are not placed yet. A static initializer loads JSON
 * layout templates from a conf folder, keyed by the number in each file name; datablocks on device
 * type 1 take placeholder metadata and HTML from them. getViewBlock builds the ViewBlock lazily,
 * once per instance, and the lookup methods near the end all read that cached block. Related
 * datablocks are replaced by the first datablock of the related view's own detail template, then
 * adjusted to describe the relation.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.DataBlockFieldGroup;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Actions;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ZCViewTemplateImpl extends ZCViewTemplate{
	
	private static final Logger LOGGER = Logger.getLogger(ZCViewTemplateImpl.class.getName());
	/**
	 * Folder under the creator conf directory that holds the JSON layout templates, built with the
	 * platform file separator so it resolves on any OS.
	 */
	private static final String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir()+File.separator+"layouttemplates"+File.separator+"report"+File.separator+"web"+File.separator+"quickview"+File.separator;
	/**
	 * Layout templates keyed by the integer left after removing "template" and ".json" from the
	 * file name; for example template12.json is stored under key 12, with fileName "template12"
	 * added inside the JSON. Datablocks look entries up by their layout type.
	 */
	private static Map<Integer,JSONObject> reportTemplates = new LinkedHashMap<Integer,JSONObject>(0);
	/**
	 * Template type requested by the caller, which can differ from the stored layout template's
	 * type; its derived device type is compared with the stored device config to decide whether
	 * layouts and action names are converted.
	 */
	private Integer actualTemplateType;
	/**
	 * Result of getViewBlockForTemplateContent, built on first use; volatile so the double-checked
	 * locking in getViewBlock hands other threads a fully assigned reference.
	 */
	private volatile ViewBlock reportTemplateViewBlock; 
	
	static {
		// Runs once at class load; a missing folder just leaves the map empty, so later lookups
		// fall back to an empty array and empty HTML.
		File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
		if (reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
			for (File template : reportTemplateDirectory.listFiles()) {
				String fileContent = "";
				String fileName = template.getName();
				// Names starting with '.' are skipped without logging; other files without the
				// .json extension are logged and skipped.
				if (fileName.charAt(0) != '.') {
					if (!fileName.endsWith(".json")) {
						LOGGER.log(Level.SEVERE, fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
						continue;
					}
					try {
						// A read failure is logged and only that file is skipped, so one bad file
						// does not stop the rest from loading.
						fileContent = FileUtils.readFileToString(template);
					} catch (IOException e) {
						LOGGER.log(Level.SEVERE, "Exception while reading template file :: ", e);
						continue;
					}
					// An empty file produces no entry, and JSON that fails to parse is logged and
					// skipped.
					if (StringUtils.isNotEmpty(fileContent)) {
						JSONObject jsonFileContent = null;
						try {
							jsonFileContent = new JSONObject(fileContent);
							jsonFileContent.put("fileName", fileName.replace(".json", ""));
						} catch (JSONException e) {
							LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
							continue;
						}
						// The remaining text must parse as an integer, otherwise parseInt throws
						// during class initialization; two files that reduce to the same number
						// (template5.json and template05.json) share one key, and the one listed
						// last wins.
						reportTemplates.put(Integer.parseInt(fileName.replace("template", "").replace(".json", "")), jsonFileContent);
					}
				}
			}
		}
		// Wrapped read-only after loading; the dev-setup branch in getViewBlockForTemplateContent
		// assigns a fresh modifiable map instead.
		reportTemplates = Collections.unmodifiableMap(reportTemplates);
	}
    
	/**
	 * The superclass loads the config entities for viewTempConfigId; its checked exceptions
	 * propagate to getInstance.
	 */
	private ZCViewTemplateImpl(Long viewTempConfId, Integer actualTemplateType) throws EntityConstructionException, MissingMetaObjectException{
		super(viewTempConfId);
		this.actualTemplateType = actualTemplateType;
	}
	
	/**
	 * Factory used in place of the private constructor; construction failures are logged and
	 * rethrown unchecked, so callers never see the checked exceptions.
	 */
	public static ZCViewTemplate getInstance(Long viewTempConfId, Integer templateType) {
		LOGGER.log(Level.FINE, "Fetching ZCReportTemplate Meta");
		try {
			return new ZCViewTemplateImpl(viewTempConfId, templateType);
		}
		catch (EntityConstructionException | MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Resolves the report through the device config entity's view id; returns null when there is
	 * no device config entity.
	 */
	private ZCView getView() throws Exception {
		View_Device_Config viewDeviceConf = getViewDeviceConfigEntity();
		if (viewDeviceConf != null) {
			return MetaManagerBeanImpl.getInstance().getView(viewDeviceConf.getViewId());
		}
		return null;
	}
	
	/**
	 * Device type stored on this template's device config, as opposed to the one derived from
	 * actualTemplateType.
	 */
	private int getDeviceType() {
		View_Device_Config viewDeviceConf = getViewDeviceConfigEntity();
		return viewDeviceConf.getDeviceType();
	}
	
	/**
	 * Template type of the stored layout template entity; the remapping and detail-view checks in
	 * getViewBlockForTemplateContent use this rather than actualTemplateType.
	 */
	private int getTemplateType() {
		Layout_Templates layoutTemplates = getLayoutTemplateEntity();
		return layoutTemplates.getTemplateType();
	}
	
	/**
	 * Parses markup held in memory with the document builder supplied by SecurityUtil; parse
	 * errors propagate to the caller.
	 */
	private Document getDocument(String zml) throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		InputSource is = new InputSource(new StringReader(zml));
		Document doc = builder.parse(is);
		return doc;
	}
	
	private DataBlockFieldGroup getDataBlockFieldGroup(String groupName, List<DataBlockField> fields) {
		DataBlockFieldGroup dataBlockFieldGroup = new DataBlockFieldGroup();
		dataBlockFieldGroup.setGroupName(groupName);
		dataBlockFieldGroup.setFields(fields);
		return dataBlockFieldGroup;
	}
	
	/**
	 * Turns form fields into field-picker candidates for one datablock, marking as participated
	 * those already placed under the identifier. When parentFormField is a lookup, the candidates
	 * come from its referenced form: each name is prefixed with the lookup label, so lookup
	 * Customer with field Name gives "Customer.Name", and the candidate is flagged as related. The
	 * passed iterator is consumed completely.
	 */
	private List<DataBlockField> getRemainingFields(Iterator<ZCFormField> formFields, String identifier, Integer layoutType, ZCFormField parentFormField ) throws Exception{
		// Placed fields are loaded once per call and compared by delugeName against every
		// candidate.
		List<DataBlockField> dataBlockFields = getDataBlockFields(identifier);	
		List<DataBlockField> remainingFields = new ArrayList<>();
		List<ZCFormField> groupFieldList = new ArrayList<ZCFormField>();
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			String delugeName = formField.getLabelName();
			if(parentFormField != null){
				delugeName = parentFormField.getLabelName() +"."+ delugeName;
			}
			// A field becomes a candidate only if it passes every test: it is not the blueprint
			// job lookup, not Record_Status, not composite, and not of component type 40, 14 or
			// 35. Inside a related group it also must not be a subform or blueprint stage field,
			// unless the lookup's label is null.
			if(!formField.isBlueprintJobLookupfield() && !formField.getLabelName().equals("Record_Status") && !formField.isCompositeComponent() && (formField.getComponentType().toValue() != 40 && formField.getComponentType().toValue() != 14 && formField.getComponentType().toValue() != 35) && (parentFormField == null || parentFormField.getLabelName() == null || (!formField.isSubForm() && !formField.isBlueprintStageField()))) {
				Boolean isPresented = false;
				// Entries without a view field (the "-zc_none-" placeholders) and custom actions
				// never count as a match.
				for(int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++) {
					DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
					if(dataBlockField.getZCViewField() == null) {
						continue;
					}
					ZCViewField zcViewField = dataBlockField.getZCViewField();
					// Custom actions are skipped.
					if(!zcViewField.isCustomAction() && dataBlockField.getDelugeName().equals(delugeName)) {
						isPresented = true;
						break;
					}
				}
				// A subform counts as placed when, for any qualifying subform field in a default
				// layout, a placed field's delugeName equals the subform label plus "." plus that
				// placed field's own form-field label, for example "Items.Qty". The matched name
				// then becomes this candidate's delugeName.
				if(formField.isSubForm()) {
					ZCForm refForm = formField.getRefForm();
					String subFormDelugeName = formField.getLabelName();
					Iterator<ZCFormField> subFormFields = refForm.getFormFields();
					while(subFormFields.hasNext()) {
						
						ZCFormField subFormField = subFormFields.next();
						if((!subFormField.isCompositeComponent() && (subFormField.getComponentType().toValue() != 14 && subFormField.getComponentType().toValue() != 35)) && ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
							for(int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++) {
								DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
								if(dataBlockField.getZCViewField() == null) {
									continue;
								}
								// Custom actions are skipped.
								if(!dataBlockField.getZCViewField().isCustomAction()) {
									ZCFormField dataBlockFormField = dataBlockField.getZCFormField();
									String mergeFieldDelugeName = subFormDelugeName +"."+ dataBlockFormField.getLabelName();
									if(mergeFieldDelugeName.equals(dataBlockField.getDelugeName())) {
										delugeName = dataBlockField.getDelugeName();
										isPresented = true;
										// Leaves only the inner scan; the loop over subform fields
										// keeps going.
										break;
									}
								}
							}
						}
					}
					// Subforms whose referenced form has no fields are dropped from the candidates
					// entirely.
					if(refForm.getFormFieldsSortBySeqNoAsList().size() == 0) continue;
				}
				DataBlockField dataBlockField = new DataBlockField();
				dataBlockField.setZCFormField(formField);
				dataBlockField.setDisplayName(formField.getDisplayName());
				dataBlockField.setLinkName(formField.getLabelName());
				// The flag records whether the field is already placed, so the picker can show
				// placed and free fields in the same list.
				dataBlockField.setIsParticipatedField(isPresented);
				dataBlockField.setDelugeName(delugeName);
				if(parentFormField != null) {
					if(formField.isCompositeComponent()){
						ZCFormField groupFld = (ZCFormField)formField.getParentGroupField();
						delugeName = formField + "." + groupFld.getLabelName();
					}
					else {
						delugeName = formField + ".."+ delugeName;
					}
					// Related candidates carry the lookup's link name and component id so a
					// selection can be traced back through that lookup.
					dataBlockField.setIsRelatedField(true);
					dataBlockField.setMappingCompLinkName(parentFormField.getLabelName());
					dataBlockField.setMappingFormCompId(parentFormField.getFormComponentId());
				}
				remainingFields.add(dataBlockField);
				if(formField.isLookupField()) {
					groupFieldList.add(formField);
				}
			}
		}
		return remainingFields;
	}
	
	/**
	 * Builds the picker groups in a fixed order: "Form Fields", then one group per eligible
	 * lookup, then "System Fields" (skipped for third-party forms), then "Custom Action Item"
	 * (default layouts only). Depends on getView returning the report for this config.
	 */
	private List<DataBlockFieldGroup> getFieldGroups(String identifier, Integer layoutType) throws Exception {
		ZCView zcView = getView();
		ZCForm form = zcView.getBaseForm();
		List<DataBlockFieldGroup> remainingFieldGroups = new ArrayList<>();
		Iterator<ZCFormField> formFields = form.getUserFields().values().iterator();
		// For third-party forms, third-party user fields are appended only when their label is not
		// already among the form's user fields, so a label shared by both appears once.
		if (form.isThirdpartyForm()) {
			List<String> formFieldLabelNames = form.getUserFields().values().stream().map(field -> field.getLabelName()).collect(Collectors.toList());
			Collection<ZCFormField> tpFormFields = form.getTpFormUserFields().values().stream().filter(field -> !formFieldLabelNames.contains(field.getLabelName())).collect(Collectors.toList());
			Stream<ZCFormField> combinedStream = Stream.concat(form.getUserFields().values().stream(), tpFormFields.stream());
			formFields = combinedStream.iterator();
		}
		remainingFieldGroups.add(getDataBlockFieldGroup("Form Fields", getRemainingFields(formFields, identifier, layoutType, null)));
		List<ZCFormField> lookupFields = form.getLookupFields(); 	
		// With blueprint V2 on and a job lookup present, that lookup is added to the lookups so
		// its fields are offered as a "Blueprint Fields" group.
		if(form.getApplicationId() != null && BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId()) && form.getBlueprintJobLookupField() != null) {
			lookupFields.add(form.getBlueprintJobLookupField());
		}
		for(int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++) {
			ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
			// Subform, integration and third-party lookups, and lookups without a referenced form,
			// get no group.
			if(lookupField.isSubForm() || lookupField.isIntegrationField() || lookupField.isIntegField() || lookupField.isThirdpartyField()) {
				continue;
			}
			ZCForm refForm = lookupField.getRefForm();
			if(refForm == null) {
				continue;
			}
			// Group title is the lookup and form display names joined by " -> ", for example
			// "Customer -> Customers", or "Blueprint Fields" for the blueprint job form.
			String name = BlueprintUtil.isBlueprintJobForm(refForm.getFormId()) ? "Blueprint Fields" : (lookupField.getDisplayName() + " -> "+ refForm.getDisplayName());
			// Multi-select lookups only get a group in default layouts.
			if((ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) || !lookupField.isMultiSelectField()) && refForm != null) {
				List<ZCFormField> allFields = new ArrayList<>();
				// For the blueprint job form, the fields come from the base form's wrapper rather
				// than from the referenced form itself.
				if(!BlueprintUtil.isBlueprintJobForm(refForm.getFormId())) {
					allFields.addAll(refForm.getUserFields().values());
					allFields.addAll(refForm.getSystemFields().values());
				} else {
					allFields.addAll(ZCFormWrapper.getInstance(form).getBlueprintFields());
				}
				DataBlockFieldGroup dataBlockFieldGroup = getDataBlockFieldGroup(name, getRemainingFields(allFields.iterator(), identifier, layoutType, lookupField));
				// The group records the lookup's id and link name and is flagged as a lookup
				// group, matching the mapping data set on each related candidate.
				dataBlockFieldGroup.setMappingCompId(lookupField.getFormComponentId());
				dataBlockFieldGroup.setMappingCompLinkName(lookupField.getLabelName());
				dataBlockFieldGroup.setIsLookupGroup(true);
				remainingFieldGroups.add(dataBlockFieldGroup);
			}
		}
		if (!form.isThirdpartyForm()) {
			Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
			remainingFieldGroups.add(getDataBlockFieldGroup("System Fields", getRemainingFields(formSystemFields, identifier, layoutType, null)));
		}
		
		Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
		Iterator<View_Component_Action> viewComponentActionsItr = zcView.getViewComponentActionsIterator();
		// Custom-action candidates are worked out by ViewBlockUtil against the fields already
		// placed under this identifier.
		if(ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
			remainingFieldGroups.add(getDataBlockFieldGroup("Custom Action Item", ViewBlockUtil.getRemainingCustomFields(viewComponentActionsItr, viewCustomActionItr, getDataBlockFields(identifier), zcView)));
		}
		return remainingFieldGroups;
	}
	
	/**
	 * Parses the stored template markup into a ViewBlock: head menus become view-level actions,
	 * and each datablock element becomes a DataBlock with fields, field groups, actions, layout
	 * data and HTML. When the stored config targets another device than actualTemplateType, each
	 * datablock, its action names and finally the abstract ZML are converted. Called only through
	 * getViewBlock, which caches the result.
	 */
	private ViewBlock getViewBlockForTemplateContent() throws Exception {
		ZCView zcView = getView();
		Integer actualDeviceType = ViewConstants.getDeviceTypeFromTemplateType(actualTemplateType);
		Integer deviceType = getDeviceType();
		Integer templateType = getTemplateType();
		// True when the stored config was authored for a different device than the requested
		// template type; it drives every conversion step below.
		boolean isDeviceTypeChanged = !actualDeviceType.equals(deviceType);
		Layout_Templates layoutTemplateEntity = getLayoutTemplateEntity();
		// Content is encoded to UTF-8 bytes and decoded back through AppScriptUtil before it is
		// parsed.
		String templateContent = AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(layoutTemplateEntity.getContent().getBytes("UTF-8")));
		View_Template_Config viewTemplateConfig = getViewTemplateConfigEntity();
		
		ViewBlock viewBlock = new ViewBlock();
		// The trimmed raw markup is kept on the block as its abstract ZML.
		viewBlock.setAbstractZML(templateContent.trim());
		viewBlock.setViewTemplateConfigId(viewTemplateConfig.getViewTemplateConfigId());
		viewBlock.setLayoutType(layoutTemplateEntity.getLayoutType());
		viewBlock.setTemplateType(actualTemplateType);
		viewBlock.setLayoutTemplateId(layoutTemplateEntity.getTemplateId());
		viewBlock.setViewType(zcView.getType());
		Document doc = getDocument(templateContent);
		NodeList zmlNodeList = doc.getChildNodes();
		// Only a root node named "xml" is processed; the head and body children found inside it
		// fill actions and datablocks, and any other node is ignored.
		for(int i = 0; i < zmlNodeList.getLength(); i++) {
			Node zmlNode = zmlNodeList.item(i);
			if(zmlNode.getNodeName().equals("xml")) {
				NodeList zmlChildNodes = zmlNode.getChildNodes();
				for(int j = 0; j < zmlChildNodes.getLength(); j ++){
					Node zmlChildNode = zmlChildNodes.item(j);
					if(zmlChildNode.getNodeName().equals("head")) {
						NodeList headNodeList = zmlChildNode.getChildNodes();
						Map<Integer, List<Actions>> headTagActions = new HashMap<>(); 
						Map<Integer, List<Actions>> headTagRemainingActions = new HashMap<>();
						for(int k = 0; k < headNodeList.getLength(); k ++){
							Node headNode = headNodeList.item(k);
							// Each head menu needs position and identifier attributes; the
							// position names the context type, and a later menu with the same
							// position replaces the earlier entry in both maps.
							if(headNode.getNodeName().equals("menu")){
								String position = (headNode.getAttributes().getNamedItem("position")).getTextContent();
								String identifier = (headNode.getAttributes().getNamedItem("identifier")).getTextContent();
								Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(position);
								List<Actions> actionList = getActions(identifier);
								List<Actions> remainingActionList = getRemainingActions(actionList,contextType);
								headTagActions.put(contextType, actionList);
								headTagRemainingActions.put(contextType, remainingActionList);
							}
						}
						viewBlock.setActions(headTagActions);
						viewBlock.setRemainingActions(headTagRemainingActions);
					} else if(zmlChildNode.getNodeName().equals("body")) {
						List<DataBlock> dataBlockList =new ArrayList<>();
						// Datablocks are collected by tag name from the whole document, not only
						// from the direct children of body.
						NodeList bodyNodeList = (NodeList) doc.getElementsByTagName("datablock");
						for(int k = 0; k < bodyNodeList.getLength(); k++) {
							Node bodyNode = bodyNodeList.item(k);
							// The identifier, templatetype, layouttype, baselayouttype, blocktype,
							// title, istitleconfigured and displaytype attributes are all read
							// unconditionally, and the numeric ones must parse as integers.
							String identifier = (bodyNode.getAttributes().getNamedItem("identifier")).getTextContent();
							DataBlock dataBlock = new DataBlock();
							dataBlock.setIdentifier(identifier);
							dataBlock.setBaseIdentifier(identifier);
							dataBlock.setTemplateType(Integer.parseInt((bodyNode.getAttributes().getNamedItem("templatetype")).getTextContent()));
							dataBlock.setFields(getDataBlockFields(identifier));
							Integer layoutType = Integer.parseInt((bodyNode.getAttributes().getNamedItem("layouttype")).getTextContent());
							Integer baseLayoutType = Integer.parseInt((bodyNode.getAttributes().getNamedItem("baselayouttype")).getTextContent());
							Integer blockType = Integer.parseInt((bodyNode.getAttributes().getNamedItem("blocktype")).getTextContent());
							String dataBlockTitle = (bodyNode.getAttributes().getNamedItem("title")).getTextContent();
							Boolean isTitleconfigured = Boolean.parseBoolean((bodyNode.getAttributes().getNamedItem("istitleconfigured")).getTextContent());
							Integer displayType = Integer.parseInt((bodyNode.getAttributes().getNamedItem("displaytype")).getTextContent());
							String layoutTypeShape = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType);
							String[] layoutTypePatternInfo = layoutTypeShape.split("\\.");
							// Remaps layouts when the stored template type is 1 and the layout is
							// -1 or -3. View type 2 becomes 1/1, types 6 and 4 become -3/-3, type
							// 1 becomes -1/-1, and other view types keep their values. Layout 0
							// with template type 2 becomes -6 while its base layout type is kept.
							if(((layoutType == -1) || (layoutType == -3)) && (templateType == 1)){
								if(zcView.getType() == 2){
									layoutType = 1;
									baseLayoutType = 1;
								}
								else if(zcView.getType() == 6 || zcView.getType() == 4){
									layoutType = -3;
									baseLayoutType = -3;
								}
								else if(zcView.getType() == 1){
									layoutType = -1;
									baseLayoutType = -1;
								}
							}
							else if(layoutType == 0 && templateType == 2) {
								layoutType = -6;
							}
							dataBlock.setBaseLayoutType(baseLayoutType);
							dataBlock.setLayoutType(layoutType);
							dataBlock.setZCView(zcView);
							// The converter rewrites the datablock's layout types in place; the
							// locals are refreshed so the field groups and shape data below use
							// the converted values.
							if(isDeviceTypeChanged) {
								ViewBlockUtil.setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								layoutType = dataBlock.getLayoutType();
								baseLayoutType = dataBlock.getBaseLayoutType();
							}
							dataBlock.setBlockType(blockType);
							dataBlock.setTitle(dataBlockTitle);
							dataBlock.setIsTitleConfigured(isTitleconfigured);
							dataBlock.setDisplayType(displayType);							
							// Field groups are computed after all layout changes because
							// default-layout membership changes which groups and candidates
							// appear.
							dataBlock.setFieldGroups(getFieldGroups(identifier, layoutType));
							layoutTypeShape = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType);
							layoutTypePatternInfo = layoutTypeShape.split("\\.");
							dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(layoutType));
							// The shape pattern for the final layout type is split on dots, and
							// the entries at the two configured indexes must be integers.
							dataBlock.setComponentPosition(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_TYPE_POSITION].toString()));
							dataBlock.setComponentShape(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_SHAPE_POSITION].toString()));
							dataBlock.setIsBottomLayout(LayoutConstants.BOTTOMLAYOUTS.contains(layoutType));
							// Image layouts pick up circle and full-width alternatives from the
							// base-layout map; a base layout with no entry leaves both unset.
							if(LayoutConstants.IMAGELAYOUTS.contains(layoutType)) {
								Map<String,Integer> layoutTypeRelatedInfo = (Map<String,Integer>) LayoutConstants.baseLayoutTypeVSLayoutType.get(baseLayoutType);
								if(layoutTypeRelatedInfo != null) {
									dataBlock.setCircleLayoutType(layoutTypeRelatedInfo.get("circle_layout_type"));
									dataBlock.setFullWidthLayoutType(layoutTypeRelatedInfo.get("fullwidth_layout_type"));
								}
							}
							
							Map<Integer,List<Actions>> dataBlockActions = new HashMap<>();
							Map<Integer, List<Actions>> dataBlockRemainingActions = new HashMap<>();
							NodeList bodyChildNodeList = bodyNode.getChildNodes();
							// Records the context names already handled, and is only used when the
							// device type changed.
							List<String> uniqueMenus = new ArrayList<>();
							for(int l = 0; l < bodyChildNodeList.getLength(); l ++){
								Node bodyChildNode = bodyChildNodeList.item(l);
								String actionName;
								// A menu child is keyed by its position attribute; any other child
								// element is keyed by its own tag name as the action context.
								if(bodyChildNode.getNodeName().equals("menu")){
									actionName = (bodyChildNode.getAttributes().getNamedItem("position")).getTextContent();
								}
								else {
									actionName = bodyChildNode.getNodeName();
								}
								// Conversion maps the click context to tap and the right-click
								// context to long press. If a later child maps to a name already
								// seen and has no actions, it is skipped; if it has actions, it
								// replaces the earlier entry in the maps.
								if(isDeviceTypeChanged) {
									if(actionName.equals(LayoutConstants.ActionContext.ONCLICK.getName())) {
										actionName = LayoutConstants.ActionContext.ONTAP.getName();
									}
									else if(actionName.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.getName())){
										actionName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
									}
									if(uniqueMenus.contains(actionName)) {
										String actionIdentifier = (bodyChildNode.getAttributes().getNamedItem("identifier")).getTextContent();
										List<Actions> actionList = getActions(actionIdentifier);
										if(actionList.size() == 0) {
											continue;
										}
									}
									uniqueMenus.add(actionName);
								}
								String actionIdentifier = (bodyChildNode.getAttributes().getNamedItem("identifier")).getTextContent();
								Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(actionName);
								List<Actions> actionList = getActions(actionIdentifier);
								// When converting, each action's identifier is renumbered to the
								// datablock identifier, the context name and a sequence from 1,
								// for example "db1.<context>.1", "db1.<context>.2". The remaining
								// actions are then computed from the renumbered list.
								if(isDeviceTypeChanged) {
									List<Actions> deviceSpecificActionList = new ArrayList<>();
									Iterator<Actions> actionListItr = actionList.iterator();
									int seq = 1;
									while(actionListItr.hasNext()) {
										Actions action = actionListItr.next();
										action.setIdentifier(identifier+"."+LayoutConstants.ActionContext.getContextNameForType(contextType)+"."+seq);
										deviceSpecificActionList.add(action);
										seq++;
									}
									List<Actions> deviceSpecificRemActionList = getRemainingActions(deviceSpecificActionList,contextType);
									dataBlockActions.put(contextType, deviceSpecificActionList);
									dataBlockRemainingActions.put(contextType, deviceSpecificRemActionList);
								}
								else {
									List<Actions> remainingActionList = getRemainingActions(actionList, contextType);
									dataBlockActions.put(contextType, actionList);
									dataBlockRemainingActions.put(contextType, remainingActionList);
								}
							}
							
							dataBlock.setActions(dataBlockActions);
							dataBlock.setRemainingActions(dataBlockRemainingActions);
							// View type 3 takes records per row from its flat view entity's column
							// size, or 2 when that entity is absent. Other types read the
							// recordsperrowsize attribute (0 if missing), and only -1 reads an
							// explicit width.
							if(zcView.getType() == 3) {
								dataBlock.setRecordsPerRow(zcView.getFlatViewEntity() == null ? 2 : zcView.getFlatViewEntity().getColumnSize());
							}
							else {
								int recordsPerRow = 0;
								if(bodyNode.getAttributes().getNamedItem("recordsperrowsize") != null){
									recordsPerRow = Integer.parseInt((bodyNode.getAttributes().getNamedItem("recordsperrowsize")).getTextContent());
								}
								dataBlock.setRecordsPerRow(recordsPerRow);
								if(recordsPerRow == -1 && bodyNode.getAttributes().getNamedItem("width") != null) {
									dataBlock.setWidth(Integer.parseInt((bodyNode.getAttributes().getNamedItem("width")).getTextContent()));
								}
							}
							
							// Table layout is offered for stored template types 1, 3 or 5, and
							// only when the requested device type is 1.
							if(((templateType == 1) || (templateType == 3) || (templateType == 5)) && actualDeviceType.equals(1)) {
								dataBlock.setIsShowTableLayout(true);
							}
							
							if(actualDeviceType != 1) {
								dataBlock.setIsShowLayoutDisplayType(true);
							}
							// A related datablock is rebuilt from the related report. The internal
							// related list for this identifier gives the related view and the
							// lookup field, and the relation counts as same-form when the base
							// form contains that lookup component. A cross-form relation whose
							// form is an inline subform is skipped without adding any datablock.
							if(blockType == ViewConstants.RELATEDDATABLOCK) {
								LOGGER.log(Level.SEVERE, "identifieridentifieridentifieridentifier {0}", identifier);
								Internal_Related_List internalRelatedList = getInternalRelatedListEntity(identifier);
								Long autoViewId = internalRelatedList.getAutoViewId();
								if(autoViewId == null) LOGGER.log(Level.SEVERE, "ZCREPORTTEMPLATEDINTERNAL RELATEDLIST ::::: " + internalRelatedList+"\n\n " + identifier + "\n\n");
								ZCView relatedView = MetaManagerBeanImpl.getInstance().getView(autoViewId);	
								ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(internalRelatedList.getFormComponentId());
								boolean isSameFormRelation = zcView.getBaseForm().getFormField(internalRelatedList.getFormComponentId()) == null ? false : true;
								ZCForm zcForm = zcFormField.getForm();
								Boolean isMultiSelect = false;
								if(!isSameFormRelation && zcForm.isInlineSubForm()) {
									LOGGER.log(Level.SEVERE, "Lookup field in inline subform added as TO relation");
									continue;
								}
								// Multi-select lookups and cross-form relations are shown as
								// multiple cards.
								if(zcFormField.isMultiSelectField() || !isSameFormRelation) {
									isMultiSelect = true;
									dataBlock.setIsMultiCard(true);
								}
								// Loads the related report's detail template for the same
								// requested type and its quick-view template for this device, and
								// keeps both view blocks in relatedViewInfo.
								ZCViewTemplate dvReportTemplate = relatedView.getReportTemplate(actualDeviceType, actualTemplateType);
								ViewBlock dvRelateViewBlock = dvReportTemplate.getViewBlock();
								Integer qvRelatedViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, false);
								ZCViewTemplate qvReportTemplate = relatedView.getReportTemplate(actualDeviceType, qvRelatedViewTemplateType);
								ViewBlock qvRelateViewBlock = qvReportTemplate.getViewBlock();
								HashMap<String, ViewBlock> relatedViewInfo = new HashMap<>();
								relatedViewInfo.put("quick_view", qvRelateViewBlock);
								relatedViewInfo.put("detail_view", dvRelateViewBlock);
								// From here on, dataBlock is the related view's first datablock,
								// which receives this block's template type, block type, base
								// identifier, base view and relation details.
								dataBlock = dvRelateViewBlock.getDataBlocks().get(0);
								if(actualDeviceType.equals(1)) {
									dataBlock.setIsShowTableLayout(isMultiSelect);
								}
								dataBlock.setTemplateType(templateType);
								dataBlock.setIsMultiCard(isMultiSelect);
								dataBlock.setBlockType(blockType);
								dataBlock.setZCView(relatedView);
								dataBlock.setBaseIdentifier(identifier);
								dataBlock.setBaseZCView(zcView);
								// Relation label is the field and form display names, for example
								// "Customer (Orders)".
								dataBlock.setBlockRelation(zcFormField.getDisplayName() + " (" + zcForm.getDisplayName() + ")" );
								dataBlock.setRelatedFormComponentId(zcFormField.getFormComponentId());
								dataBlock.setRelatedFormCompName(zcFormField.getLabelName());
								dataBlock.setRelatedForm(zcForm.getFormLinkName());
								ZCApplication relatedApp = zcForm.getApplicationMeta();
								// The related application's link name is set only for cross-form
								// relations that cross into another application.
								if(!isSameFormRelation && !zcView.getApplication().getApplicationLinkName().equals(relatedApp.getApplicationLinkName())) {
									dataBlock.setRelatedAppName(relatedApp.getApplicationLinkName());
								}
								if(isDeviceTypeChanged) {
									ViewBlockUtil.setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								}

								dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(dataBlock.getLayoutType()));
								
								if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcForm))) {
									dataBlock.setIsDisableFilter(true); 
								}
								dataBlock.setRelatedViewInfo(relatedViewInfo);
								dataBlock.setIsSameFormRelation(isSameFormRelation);
							}
							// For non-detail templates the view block's layout type follows each
							// datablock's base layout type, so with several datablocks the last
							// one decides it.
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBlock.setLayoutType(dataBlock.getBaseLayoutType());
							}	
							
							Boolean isShowImageLayout = false;
							/* Image layouts are offered when the form, or the form of a single-select lookup, has an image, AR or barcode field */
							ZCForm zcForm = dataBlock.getZCView().getBaseForm();
							Iterator<ZCFormField> formFields_ = zcForm.getUserFields().values().iterator();
							while(formFields_.hasNext()){
								ZCFormField zcFormField = formFields_.next();
								if((zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE) || ZCFormFieldWrapper.getInstance(zcFormField).isARField() || zcFormField.getComponentType() == ZCDBFormField.ComponentType.BARCODE) {
									isShowImageLayout = true;
									break;
								}	
							}
							if(!isShowImageLayout) {
								List<ZCFormField> lookupFields = zcForm.getLookupFields();
								for(int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++) {
									ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
									ZCForm refForm = lookupField.getRefForm();
									// Only single-select, non-subform lookups are inspected, and
									// the search stops at the first image, AR or barcode field
									// found.
									if(!lookupField.isSubForm() && !lookupField.isMultiSelectField()){
										Iterator<ZCFormField> reFormFields = refForm.getUserFields().values().iterator();
										while(reFormFields.hasNext()) {
											ZCFormField zcFormField = reFormFields.next();
											if((zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE) || ZCFormFieldWrapper.getInstance(zcFormField).isARField() || zcFormField.getComponentType() == ZCDBFormField.ComponentType.BARCODE) {
												isShowImageLayout = true;
												break;
											}
										}
										if(isShowImageLayout) {
											break;
										}
									}
								}
							}
							
							// A datablock already in an image layout keeps the image-layout option
							// even when no such field exists.
							if(!isShowImageLayout && LayoutConstants.IMAGELAYOUTS.contains(dataBlock.getLayoutType())) {
								isShowImageLayout = true;
							}
							
							dataBlock.setIsShowImageLayout(isShowImageLayout);
							
							Integer dataBlockLayoutType = dataBlock.getLayoutType();
							// In a dev setup the template files are reloaded for every datablock,
							// replacing the static map, so edited files take effect without a
							// restart; this copy logs files without .json but still tries to read
							// and parse them.
							if(PropertiesUtil.StaticResource.getIsDevSetup()) {
								reportTemplates = new LinkedHashMap<Integer,JSONObject>(0);
								File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
								if (reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
									for (File template : reportTemplateDirectory.listFiles()) {
										String fileContent = "";
										String fileName = template.getName();
										if (fileName.charAt(0) != '.') {
											if (!fileName.endsWith(".json")) {
												LOGGER.severe(fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
											}
											try {
												fileContent = FileUtils.readFileToString(template);
											} catch (IOException e) {
												LOGGER.log(Level.SEVERE, "Exception while reading template file :: ", e);
												continue;
											}
											if (StringUtils.isNotEmpty(fileContent)) {
												JSONObject jsonFileContent = null;
												try {
													jsonFileContent = new JSONObject(fileContent);
													jsonFileContent.put("fileName", fileName.replace(".json", ""));
												} catch (JSONException e) {
													LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
													continue;
												}
												reportTemplates.put(Integer.parseInt(fileName.replace("template", "").replace(".json", "")), jsonFileContent);
											}
										}
									}
								}
							}
							// Only device type 1 gets placeholder metadata and HTML from the file
							// templates. The HTML is read from
							// templateMeta.mainLayout[0].elements[0].element.content, and a layout
							// type with no template gives an empty array and empty HTML.
							if(actualDeviceType == 1) {
								JSONArray placeHolderMeta = reportTemplates.get(dataBlockLayoutType) != null ? reportTemplates.get(dataBlockLayoutType).getJSONArray("placeholderMeta") : new JSONArray();
								dataBlock.setPlaceHolderMeta(placeHolderMeta);
								String dataBlockHtml = reportTemplates.get(dataBlockLayoutType) != null ? reportTemplates.get(dataBlockLayoutType).getJSONObject("templateMeta").getJSONArray("mainLayout").getJSONObject(0)
										.getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
								dataBlock.setHtml(dataBlockHtml);
							}
							// Layout 0 in a non-detail template means a custom layout: the
							// templateid attribute is required, and its id supplies both the HTML
							// and the view block's custom layout name.
							if(!LayoutConstants.isDetailView(templateType) && layoutType == 0) {
								Long templateId = Long.parseLong(bodyNode.getAttributes().getNamedItem("templateid").getTextContent());
								dataBlock.setTemplateId(templateId);
								dataBlock.setHtml(getView().getCustomLayoutContent(templateId));
								if(!LayoutConstants.isDetailView(templateType)) {
									viewBlock.setCustomLayoutTemplateId(templateId);
									viewBlock.setCustomLayoutTemplateName(zcView.getCustomLayoutTemplate(templateId).getTemplateName());
								}
							}
							Node templateIdNode = bodyNode.getAttributes().getNamedItem("templateid");
							Node isCanvasCustomHTMLNode = bodyNode.getAttributes().getNamedItem("isCanvasCustomHTML");
							// For detail views, a templateid other than the literal "null" sets
							// the canvas template, but only while no datablock has been added yet,
							// so only the first datablock decides it. Any isCanvasCustomHTML value
							// other than "null" sets the flag.
							if(LayoutConstants.isDetailView(templateType) && (templateIdNode != null || isCanvasCustomHTMLNode != null)) {
								Long templateId = (templateIdNode != null && !templateIdNode.getTextContent().equals("null")) ? Long.parseLong(templateIdNode.getTextContent()) : null;
								if(templateId != null && dataBlockList.size() == 0) {
									dataBlock.setTemplateId(templateId);
									viewBlock.setCustomLayoutTemplateId(templateId);
									viewBlock.setCustomLayoutTemplateName(CanvasUtil.getCanvasName(zcView.getViewId(),templateId,true));
								}
								Boolean isCanvasCustomHTML = (isCanvasCustomHTMLNode != null && !isCanvasCustomHTMLNode.getTextContent().equals("null"));
								if(isCanvasCustomHTML) {
									dataBlock.setIsCanvasCustomHTML(isCanvasCustomHTML);
								}
							}
							dataBlockList.add(dataBlock);
						}
						viewBlock.setDataBlocks(dataBlockList);
					}
				}
			}
		}
		// After every datablock is converted, the abstract ZML is rewritten for the requested
		// device type.
		if(isDeviceTypeChanged) {
			ViewBlockUtil.setDeviceSpecficAbstractZml(viewBlock);
		}
		return viewBlock;
	}
	
	@Override
	public ViewBlock getViewBlock() throws Exception {
		if(reportTemplateViewBlock == null) {
			synchronized (this) {
				if(reportTemplateViewBlock == null) {
					reportTemplateViewBlock = getViewBlockForTemplateContent();
				}
			}
		}
		return reportTemplateViewBlock;
	}

	@Override
	public Template_Config_Fields getTempConfigFieldViewCompEntity(Long viewComponentId) {
		Iterator<Template_Config_Fields> tempconfigfieldItr = getTemplateConfigFieldsEntities();
		while(tempconfigfieldItr.hasNext()){
			Template_Config_Fields templateConfigFields = tempconfigfieldItr.next();
			if(templateConfigFields.getViewComponentId() != null) {
				if(templateConfigFields.getViewComponentId().equals(viewComponentId)) {
					return templateConfigFields;
				}
			}
		}
		return null;
	}
	
	@Override
	public List<Template_Config_Fields> getTempConfigFieldViewCompList(Long viewComponentId) {
		Iterator<Template_Config_Fields> tempconfigfieldItr = getTempConfigFieldViewCompEntities(viewComponentId);
		List<Template_Config_Fields> templateConfigFieldList = new ArrayList<>();
		while(tempconfigfieldItr.hasNext()) {
			Template_Config_Fields templateConfigFields = tempconfigfieldItr.next();
			if(templateConfigFields.getViewComponentId() != null) {
				if(templateConfigFields.getViewComponentId().equals(viewComponentId)) {
					templateConfigFieldList.add(templateConfigFields);
				}
			}
		}
		return templateConfigFieldList;
	}

	@Override
	public List<Actions> getActions(String identifier) throws Exception{
		List<Actions> actions = new ArrayList<>();
		ZCView zcView = getView();
		Iterator<Template_Config_Actions> templateConfigActionsItr = getTemplateConfigActionsEntities();
		if(templateConfigActionsItr!= null) {
			List<Template_Config_Actions> templateConfigActionsList = IteratorUtils.toList(templateConfigActionsItr);
			// The last part of every action identifier must parse as an integer, otherwise the
			// sort throws NumberFormatException.
			Collections.sort(templateConfigActionsList,new Comparator<Template_Config_Actions>(){public int compare(Template_Config_Actions tca1,Template_Config_Actions tca2){ String[] partsa = tca1.getActionIdentifier().toString().split("\\."); int size =  partsa.length; int index = size-1; Integer inttac1 = Integer.parseInt(partsa[index]);
									 String[] partse = tca2.getActionIdentifier().toString().split("\\."); size =  partse.length; index = size-1; Integer inttac2 = Integer.parseInt(partse[index]);
						return inttac1.compareTo(inttac2);}});
			templateConfigActionsItr = Collections.unmodifiableList(templateConfigActionsList).iterator();
			if(templateConfigActionsItr.hasNext()) {
				while(templateConfigActionsItr.hasNext()) {
					Template_Config_Actions templateConfigAction = templateConfigActionsItr.next();
					// matches() reads the pattern as a regex, so the identifier must be followed
					// by any one character and then one to three digits; "db1.7" and "db1.123"
					// match, "db1.1234" does not.
					if(templateConfigAction.getActionIdentifier().matches(identifier+".[0-9]{1,3}")) {
						Actions action = new Actions();
						action.setIdentifier(templateConfigAction.getActionIdentifier());
						View_Actions viewActions = getViewActionsEntity(templateConfigAction.getViewActionId());
						if(viewActions != null) {
							action.setIsHiddenAction(LayoutConstants.C5_HIDDENATIONS.contains(viewActions.getType()));
							action.setType(viewActions.getType());
							action.setContextType(viewActions.getType());
							action.setName(templateConfigAction.getActionName());
							action.setActionId(viewActions.getActionId());
							action.setViewActionId(viewActions.getViewActionId());
							// Custom actions whose workflow has no view function are dropped.
							if(viewActions.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) {
								View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(viewActions.getActionId());
								if(viewFunction == null) continue;
							}
							action.setBaseActionName(viewActions.getActionName());
						}
						actions.add(action);
					}
				}
			}
		}
		return actions;
	}

	@Override
	public List<Actions> getRemainingActions(List<Actions> addedActions,
			Integer contextType) throws Exception {
		List<Actions> remainingActions = new ArrayList<Actions>();
		Iterator allowedActions = null;
		ZCView zcView = getView();
		Integer templateType = getTemplateType();
		Integer type = zcView.getType();
		switch (contextType) {
		case 1: case 2: allowedActions = LayoutConstants.NAVIGATIONMENU_ACTIONLIST.iterator();  
			break;
		// The header context depends on the stored template type and the view type: template types
		// 2, 4 and 6 share one list, type 1 picks by view type, and other types use the calendar
		// or plain navigation list.
		case 3: if(templateType.equals(2)||templateType.equals(4)||templateType.equals(6)) allowedActions = LayoutConstants.RS_HEADERMENU_ACTIONLIST.iterator();
				else if(templateType.equals(1)){ 
					if(type == 2 || type == 15 ) 
						allowedActions = LayoutConstants.CALENDAR_WEB_HEADERMENU_ACTIONLIST.iterator();
					else if(type == 6)
						allowedActions = LayoutConstants.SHEET_HEADERMENU_ACTIONLIST.iterator();
					else
						allowedActions = LayoutConstants.WEB_HEADERMENU_ACTIONLIST.iterator();
				}
				else {
					if(type == 2 || type == 15 ) 
						allowedActions = LayoutConstants.CALENDAR_NAVIGATIONMENU_ACTIONLIST.iterator();
					else
						allowedActions = LayoutConstants.NAVIGATIONMENU_ACTIONLIST.iterator();
				}
			break;
		case 4: case 5: case 6: case 7: allowedActions = LayoutConstants.RECORDMENU_ACTIONLIST.iterator();
			break;
		case 8: case 9: case 10: case 11: case 12: case 13: allowedActions = LayoutConstants.GESTURES_ACTIONS_LIST.iterator();
			break;
		}
		while(allowedActions.hasNext()) {
			LayoutConstants.Actions remainingAction = (LayoutConstants.Actions) allowedActions.next();
			// The built-in custom entry is skipped because custom actions are added one per view
			// custom action below.
			if(remainingAction.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) continue;
			Actions action = new Actions();
			action.setName(remainingAction.getName());
			action.setType(remainingAction.getType());
			remainingActions.add(action);
		}
		zcView.getBaseFormId();
		Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
		while(viewCustomActionItr.hasNext()) {
			View_Actions viewAction = viewCustomActionItr.next();
			Actions action = new Actions();
			action.setName(viewAction.getActionName());
			action.setType(ViewConstants.Actions.CUSTOM.getType());
			action.setActionId(viewAction.getActionId());
			View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(action.getActionId());
			// Custom actions without a function for their workflow are not offered.
			if(viewFunction == null) continue;
			remainingActions.add(action);
		}
		Iterator<Actions> addedActionItr = addedActions.iterator();
		if(addedActionItr.hasNext()) {
			while(addedActionItr.hasNext()) {
				Actions addedAction = addedActionItr.next();
				Integer addedActionType = addedAction.getType();
				Long addactid = addedAction.getActionId();
				// Each placed action removes at most one entry, so a type placed twice removes two
				// entries when two exist.
				for(int action = 0; action < remainingActions.size(); action++) {
					Integer allActionType = remainingActions.get(action).getType();
					if(addedActionType.equals(allActionType)) {
						if(!addedActionType.equals(LayoutConstants.Actions.CUSTOM.getType())) {
							remainingActions.remove(action);
							break;
						}
						else{
							Long remactid = remainingActions.get(action).getActionId();
							if(addactid.equals(remactid)){
								remainingActions.remove(action);
								break;
							}
						}
					}
				}
			}
		}
		return remainingActions;
	}
	
	@Override
	public List<DataBlockField> getDataBlockFields(String identifier) throws Exception{
		List<DataBlockField> fields = new ArrayList<DataBlockField>();
		Iterator<Template_Config_Fields> templateConfigFieldsItr = getTemplateConfigFieldsEntities();
		if(templateConfigFieldsItr!=null){
			List<Template_Config_Fields> templateConfigFieldsList = IteratorUtils.toList(templateConfigFieldsItr);
			Collections.sort(templateConfigFieldsList,new Comparator<Template_Config_Fields>(){public int compare(Template_Config_Fields tcf1,Template_Config_Fields tcf2){ String[] partsa = tcf1.getFieldIdentifier().toString().split("\\."); int size =  partsa.length; int index = size-1; Integer inttfc1 = Integer.parseInt(partsa[index]);
								 String[] partse = tcf2.getFieldIdentifier().toString().split("\\."); size =  partse.length; index = size-1; Integer inttfc2 = Integer.parseInt(partse[index]);
					return inttfc1.compareTo(inttfc2);}});
			templateConfigFieldsItr = Collections.unmodifiableList(templateConfigFieldsList).iterator();
			if(templateConfigFieldsItr.hasNext()){
				while(templateConfigFieldsItr.hasNext()){
					Template_Config_Fields templateConfigField = templateConfigFieldsItr.next();
					// Prefix match on identifier plus "."; the rest must be an integer, because it
					// becomes seqNo below.
					if(templateConfigField.getFieldIdentifier().startsWith(identifier+".")){
						DataBlockField dataBlockField = new DataBlockField();
						String fieldDisplayName = "";
						String fieldLinkName = "";
						ZCFormField zcFormField = null;
						ZCViewField zcViewField = null;
						ZCView zcView = getView();
						if(templateConfigField.getViewComponentId() == null) {
							fieldDisplayName = "-zc_none-";
							fieldLinkName = "-zc_none-";
							dataBlockField.setIsNone(true);
						}
						else{
							zcViewField =  zcView.getField(templateConfigField.getViewComponentId());
							// A custom action field is skipped when its workflow has no function
							// id.
							if(zcViewField.isCustomAction()) {
								if((zcView.getFunctionIdForWorkflowId(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId())) == null))	continue;
								fieldDisplayName = zcViewField.getDisplayName();
								dataBlockField.setDelugeName(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString());
								dataBlockField.setActionId(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()));
							}
							else{
								zcFormField = zcViewField.getFormField();
								try {
									if(zcFormField == null) LOGGER.log(Level.SEVERE, "ZCREPORTVIEWFIELDVIEWCOMPONENTID ::::: " + templateConfigField.getViewComponentId() + "\n\n " + templateConfigField + "\n\n");
								}catch(Exception ex) {
									LOGGER.log(Level.SEVERE, "ZCREPORT TEMPLATE "+ex);
								}
								
								// Composite components are represented by their group field, for
								// both link name and form field.
								if(zcViewField.isCompositeComponent()){
									fieldLinkName = zcFormField.getGroupField().getLabelName();
									zcFormField = zcFormField.getGroupField();
								}
								else{
									fieldLinkName = zcFormField.getLabelName();
								}
								
								boolean isLocalSubView = zcViewField.isInLocalSubView();
								String delugeName = zcFormField.getLabelName();
								if(isLocalSubView && zcFormField.isCompositeComponent()) {
									ZCFormField parentField = (ZCFormField)zcFormField.getParentGroupField();
									delugeName = parentField.getLabelName();
								}
								// A field outside the local sub view is reached through a lookup:
								// the name becomes the lookup label plus the field name, for
								// example "Customer.Name". For a composite field it is the lookup
								// label plus the parent group's label.
								if(!isLocalSubView) {
									ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
									if(zcFormField.isCompositeComponent()){
										ZCFormField groupFld = (ZCFormField)zcFormField.getParentGroupField();
										delugeName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
									}
									else {
										delugeName = zcViewField.getMappingSelectField().getLabelName() + "." + delugeName;
									}
									fieldDisplayName = mappingSelectField.getDisplayName();
									dataBlockField.setIsRelatedField(true);
									dataBlockField.setMappingCompLinkName(mappingSelectField.getLabelName());
									dataBlockField.setMappingFormCompId(mappingSelectField.getFormComponentId());
								}
								dataBlockField.setDelugeName(delugeName);
							}
							dataBlockField.setZCViewField(zcViewField);
							// Every entry with a view component ends up showing the view field's
							// display name, whatever was assigned above.
							fieldDisplayName = zcViewField.getDisplayName();
						}
						dataBlockField.setZCFormField(zcFormField);
						dataBlockField.setIdentifier(templateConfigField.getFieldIdentifier());
						dataBlockField.setViewComponentId(templateConfigField.getViewComponentId());
						// seqNo is the text after the prefix, so "db1.4" under identifier "db1"
						// gives 4.
						dataBlockField.setSeqNo(Integer.parseInt(dataBlockField.getIdentifier().substring((identifier+".").length())));
						dataBlockField.setDisplayName(fieldDisplayName);
						dataBlockField.setLinkName(fieldLinkName);
						fields.add(dataBlockField);
					}
				}
			}
		}
		return fields;
	}

	@Override
	public DataBlock getSpecificDataBlock(Long viewId,String identifier)
			throws Exception {
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for(int i = 0; i < dataBlocks.size(); i++){
			DataBlock dataBlock = dataBlocks.get(i);
			if(dataBlock.getIdentifier().equals(identifier) && dataBlock.getZCView().getViewId().equals(viewId)){
				return dataBlock;
			}
		}
		return null;
	}

  	@Override
	public DataBlock getSpecificDataBlock(String identifier)
			throws Exception {
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		Optional<DataBlock> datablockObj = dataBlocks.stream().filter(dataBlock->dataBlock.getBaseIdentifier().equals(identifier)).findFirst();
		return datablockObj.isPresent()? datablockObj.get() : null;
	}
	
	@Override
	public Collection<ZCViewField> getViewFieldsBasedOnLayout() throws Exception {
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
		for(int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++){
			DataBlock dataBlockView = (DataBlock) viewBlock.getDataBlocks().get(dataBlockIndex);
			if(dataBlockView.getBlockType() == ViewConstants.FIELDSBLOCK || (this.getView().getPageComponentEntity().getIsSystemComponent() && dataBlockView.getBlockType() == ViewConstants.RELATEDDATABLOCK)){
				if(this.getView().getPageComponentEntity().getIsSystemComponent() && dataBlockView.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
					LOGGER.log(Level.SEVERE, "[FIND USECASE] Auto view's detail view has RELATEDDATABLOCK");
				}
				List<DataBlockField> dataBlockFields = dataBlockView.getFields();
				for(int i = 0; i < dataBlockFields.size(); i++){
					DataBlockField dataBlockField = dataBlockFields.get(i);
					if(dataBlockField.getViewComponentId()!= null){
						viewFields.add(dataBlockField.getZCViewField());
					}
				}
			}
		}
		return viewFields;
	}

}
