package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewBlockUtil {

	
	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName());

	/**
	 * The path ends with a separator, so file names can be appended directly.
	 */
	static final String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator
			+ "layouttemplates" + File.separator + "report" + File.separator + "web" + File.separator + "quickview"
			+ File.separator;

	// report templates keyed by layout type
	private static Map<Integer, JSONObject> report_templates;

	/**
	 * Builds a ViewBlock from the stored report template. If the view's configuration maps the
	 * requested device type to another one, the template for that device is used. Its layouts,
	 * actions and abstract ZML are then adapted back to the requested device.
	 */
	public static ViewBlock getViewBlockForTemplateContent(Integer actualDeviceType, Integer actualTemplateType, ZCView zcView) throws Exception {
		Integer deviceType = getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, zcView);

		// This flag drives the action renaming, the data block reflection and the abstract ZML
		// rewrite at the end.
		boolean isDeviceTypeChanged = !actualDeviceType.equals(deviceType);

		Integer templateType = actualTemplateType;

		if(isDeviceTypeChanged) {
			boolean isDetailView = LayoutConstants.isDetailView(templateType);

			templateType = LayoutConstants.getTemplateType(deviceType, isDetailView);
		}
		
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity(); 
				
		String templateContent = AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(layoutTemplateEntity.getContent().getBytes("UTF-8"))); 
		
		View_Template_Config viewTemplateConfig = zcReportTemplate.getViewTemplateConfigEntity();
		
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setAbstractZML(templateContent.trim());
		viewBlock.setViewTemplateConfigId(viewTemplateConfig.getViewTemplateConfigId());
		viewBlock.setLayoutType(layoutTemplateEntity.getLayoutType());
		// The view block keeps the requested template type, while templateType may have been
		// switched to the resolved device's template.
		viewBlock.setTemplateType(actualTemplateType);
		viewBlock.setLayoutTemplateId(layoutTemplateEntity.getTemplateId());
		viewBlock.setViewType(zcView.getType());
		
		Document doc = getDocument(templateContent);
		
		NodeList zmlNodeList = doc.getChildNodes(); //the xml root node holds the head and body tags.
		
		for(int i=0;i<zmlNodeList.getLength();i++) {
			Node zmlNode = zmlNodeList.item(i);
			
			if(zmlNode.getNodeName().equals("xml")) {
				NodeList zmlChildNodes = zmlNode.getChildNodes();
				
				for(int j=0;j<zmlChildNodes.getLength();j++) {
					Node zmlChildNode = zmlChildNodes.item(j);
					
					if(zmlChildNode.getNodeName().equals("head")) {
						NodeList headNodeList = zmlChildNode.getChildNodes();
						Map<Integer, List<Actions>> headTagActions = new HashMap<Integer, List<Actions>>();
						Map<Integer, List<Actions>> headTagRemainingActions = new HashMap<Integer, List<Actions>>();
						
						for(int k=0;k<headNodeList.getLength();k++) {
							Node headNode = headNodeList.item(k);
							
							if(headNode.getNodeName().equals("menu")) {
								// Every menu element must carry position and identifier
								// attributes. A missing one makes getNamedItem return null and the
								// call fails.
								String position = headNode.getAttributes().getNamedItem("position").getTextContent();
								String identifier = headNode.getAttributes().getNamedItem("identifier").getTextContent();
								
								Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(position);
								
								List<Actions> actionList = zcReportTemplate.getActions(identifier);
								List<Actions> remainingActionList = zcReportTemplate.getRemainingActions(actionList,contextType);
								headTagActions.put(contextType, actionList);
								headTagRemainingActions.put(contextType, remainingActionList);
							}
						}
						
						viewBlock.setActions(headTagActions);
						viewBlock.setRemainingActions(headTagRemainingActions);
					}
					else if(zmlChildNode.getNodeName().equals("body")){
						List<DataBlock> dataBlockList = new ArrayList<DataBlock>();
						// This searches the whole document, not just this body node, so every
						// datablock element is collected in document order.
						NodeList bodyNodeList = doc.getElementsByTagName("datablock");
						
						for(int k=0;k<bodyNodeList.getLength();k++) {
							Node bodyNode = bodyNodeList.item(k);
							
							String identifier = bodyNode.getAttributes().getNamedItem("identifier").getTextContent();
							
							DataBlock dataBlock = new DataBlock();
							dataBlock.setIdentifier(identifier);
							// Each datablock must carry templatetype, layouttype, baselayouttype,
							// blocktype, title, istitleconfigured and displaytype. The numeric
							// ones throw NumberFormatException if they are not integers.
							dataBlock.setTemplateType(Integer.parseInt(bodyNode.getAttributes().getNamedItem("templatetype").getTextContent()));
							dataBlock.setFields(zcReportTemplate.getDataBlockFields(identifier));
							
							Integer layoutType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("layouttype").getTextContent());
							Integer baseLayoutType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("baselayouttype").getTextContent());
							Integer blockType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("blocktype").getTextContent());
							String dataBlockTitle = bodyNode.getAttributes().getNamedItem("title").getTextContent();
							Boolean isTitleconfigured = Boolean.parseBoolean(bodyNode.getAttributes().getNamedItem("istitleconfigured").getTextContent());
							Integer displayType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("displaytype").getTextContent());
							
							String[] layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");							
							
							dataBlock.setBaseLayoutType(baseLayoutType);
							dataBlock.setLayoutType(layoutType);
							
							// If the device type changed, adapt the data block's layout types to the requested device type
							if(isDeviceTypeChanged) {
								setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								
								// Read the layout types back after reflection so the field groups,
								// popup class and image checks below use the adapted values.
								layoutType = dataBlock.getLayoutType();
								baseLayoutType = dataBlock.getBaseLayoutType();
							}
							
							dataBlock.setBlockType(blockType);
							dataBlock.setTitle(dataBlockTitle);
							dataBlock.setIsTitleConfigured(isTitleconfigured);
							dataBlock.setDisplayType(displayType);
							
							List<DataBlockField> dataBlockFields = dataBlock.getFields();
							ZCForm form = zcView.getBaseForm();
							
							dataBlock.setFieldGroups(getFieldGroups(form, zcView, dataBlockFields, layoutType));
							layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");
							dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(layoutType));
							// The shape pattern is a dot-separated string, and the component
							// position and shape are picked out of it by index.
							dataBlock.setComponentPosition(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_TYPE_POSITION].toString()));
							dataBlock.setComponentShape(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_SHAPE_POSITION].toString()));
							dataBlock.setIsBottomLayout(LayoutConstants.BOTTOMLAYOUTS.contains(layoutType));
							
							if(LayoutConstants.IMAGELAYOUTS.contains(layoutType)) {
								Map<String, Integer> layoutTypeRelatedInfo = LayoutConstants.baseLayoutTypeVSLayoutType.get(baseLayoutType);
								
								if(layoutTypeRelatedInfo != null) {
									dataBlock.setCircleLayoutType(layoutTypeRelatedInfo.get("circle_layout_type"));
									dataBlock.setFullWidthLayoutType(layoutTypeRelatedInfo.get("fullwidth_layout_type"));
								}
							}
							
							Map<Integer, List<Actions>> dataBlockActions = new HashMap<Integer, List<Actions>>();
							Map<Integer, List<Actions>> dataBlockRemainingActions = new HashMap<Integer, List<Actions>>();
							
							NodeList bodyChildNodeList = bodyNode.getChildNodes();
							
							for(int l=0;l<bodyChildNodeList.getLength();l++) {
								Node bodyChildNode = bodyChildNodeList.item(l);
								String actionName;
								
								if("menu".equals(bodyChildNode.getNodeName()))
									actionName = bodyChildNode.getAttributes().getNamedItem("position").getTextContent();
								else
									actionName = bodyChildNode.getNodeName();
								
								// When the device type was swapped, click contexts are renamed to
								// their touch equivalents: ONCLICK becomes ONTAP and ONRIGHTCLICK
								// becomes ONRIGHTSWIPE. This happens before the context type is
								// looked up.
								if(isDeviceTypeChanged) {
									if(actionName.equals(LayoutConstants.ActionContext.ONCLICK.getName()))
										actionName = LayoutConstants.ActionContext.ONTAP.getName();
									else if(actionName.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.getName()))
										actionName = LayoutConstants.ActionContext.ONRIGHTSWIPE.getName();
								}
								
								String actionIdentifier = bodyChildNode.getAttributes().getNamedItem("identifier").getTextContent();
								Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(actionName);
								
								List<Actions> actionList = zcReportTemplate.getActions(actionIdentifier);
								List<Actions> remainingActionList = zcReportTemplate.getRemainingActions(actionList,contextType);
								// Contexts are keyed by context type, so a later menu with the
								// same context replaces the earlier one.
								dataBlockActions.put(contextType, actionList);
								dataBlockRemainingActions.put(contextType, remainingActionList);
							}
							
							dataBlock.setActions(dataBlockActions);
							dataBlock.setRemainingActions(dataBlockRemainingActions);
							dataBlock.setZCView(zcView);
							
							// The check uses the resolved templateType but the requested device
							// type. Both sides of the comparison with 1 unbox to int, so values
							// are compared, not references.
							if((templateType == 1 || templateType == 3 || templateType == 5) && actualDeviceType.equals(1))
								dataBlock.setIsShowTableLayout(true);
							
							if(actualDeviceType != 1) {
								dataBlock.setIsShowLayoutDisplayType(true);
							}
							
							if(blockType == ViewConstants.RELATEDDATABLOCK) {
								Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(identifier);
								Long autoViewId = internalRelatedList.getAutoViewId();
								ZCView relatedView = MetaManagerBeanImpl.getInstance().getView(autoViewId);
								ZCFormField zcFormField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(internalRelatedList.getFormComponentId());
								boolean isSameFormRelation = zcView.getBaseForm().getFormField(internalRelatedList.getFormComponentId()) != null;
								
								ZCForm zcForm = zcFormField.getForm();
								
								Boolean isMultiSelect = false;
								
								// The block is multi-card when the relation field is multi-select
								// or does not belong to this view's base form.
								if(zcFormField.isMultiSelectField() || !isSameFormRelation) {
									isMultiSelect = true;
									dataBlock.setIsMultiCard(true);
								}
								
								ZCViewTemplate dvReportTemplate = relatedView.getReportTemplate(actualDeviceType, actualTemplateType);
								ViewBlock dvRelateViewBlock = dvReportTemplate.getViewBlock();
								
								Integer qvRelatedViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, false);
								
								ZCViewTemplate qvReportTemplate = relatedView.getReportTemplate(actualDeviceType, qvRelatedViewTemplateType);
								ViewBlock qvRelateViewBlock = qvReportTemplate.getViewBlock();
								
								HashMap<String, ViewBlock> relatedViewInfo = new HashMap<String, ViewBlock> ();
								
								relatedViewInfo.put("quick_view", qvRelateViewBlock);
								relatedViewInfo.put("detail_view", dvRelateViewBlock);
								
								// The block built so far is replaced by the first data block of
								// the related view's detail template, so its fields, actions and
								// layout settings are dropped. Only the values set below carry
								// over from this report. The related detail view must hold at
								// least one data block.
								dataBlock = (DataBlock) dvRelateViewBlock.getDataBlocks().get(0);
								
								if(actualDeviceType.equals(1))
									dataBlock.setIsShowTableLayout(isMultiSelect);

								dataBlock.setTemplateType(templateType);
								dataBlock.setIsSameFormRelation(isSameFormRelation);
								dataBlock.setIsMultiCard(isMultiSelect);
								dataBlock.setBlockType(blockType);
								dataBlock.setZCView(relatedView);
								dataBlock.setTitle(dataBlockTitle);
								dataBlock.setIsTitleConfigured(isTitleconfigured);
								dataBlock.setBaseIdentifier(identifier);
								dataBlock.setBaseZCView(zcView);
								// The label reads as "field display name (form display name)".
								dataBlock.setBlockRelation(zcFormField.getDisplayName() + " (" + zcForm.getDisplayName() +")");
								dataBlock.setRelatedFormComponentId(zcFormField.getFormComponentId());
								
								// This runs again because the block was just replaced by the
								// related view's block.
								if(isDeviceTypeChanged)
									setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								
								dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(dataBlock.getLayoutType()));
								
								if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcForm))) {
									dataBlock.setIsDisableFilter(true);
								}
								
								dataBlock.setRelatedViewInfo(relatedViewInfo);
							}
							
							// With several data blocks, the last one processed decides the view's
							// layout type.
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBlock.setLayoutType(dataBlock.getBaseLayoutType());
							}
							
							// The image layout is offered if any of these is true: the block's
							// view form has an image or AR field, a single-select non-subform
							// lookup's referenced form has one, or the layout is already an image
							// layout. For related blocks, the block's view is the related view.
							Boolean isShowImageLayout = false;
							ZCForm zcForm = dataBlock.getZCView().getBaseForm();
							Iterator<ZCFormField> formFields = zcForm.getUserFields().values().iterator();
							
							while(formFields.hasNext()) {
								ZCFormField zcFormField = formFields.next();
								
								if(zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE || ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
									isShowImageLayout = true;
									break;
								}
							}
							
							if(!isShowImageLayout) {
								List<ZCFormField> lookupFields = zcForm.getLookupFields();
								
								for(int lookupFieldIndex=0;lookupFieldIndex<lookupFields.size();lookupFieldIndex++) {
									ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
									
									ZCForm refForm = lookupField.getRefForm();
									
									if(!lookupField.isSubForm() && !lookupField.isMultiSelectField()) {
										Iterator<ZCFormField> reFormFields = refForm.getUserFields().values().iterator();
										
										while(reFormFields.hasNext()) {
											ZCFormField zcFormField = reFormFields.next();
											
											if(zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE || ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
												isShowImageLayout = true;
												break;
											}
										}
										
										if(isShowImageLayout)
											break;
									}
								}
							}
							
							if(!isShowImageLayout) {
								if(LayoutConstants.IMAGELAYOUTS.contains(dataBlock.getLayoutType())) {
									isShowImageLayout = true;
								}
							}
							
							dataBlock.setIsShowImageLayout(isShowImageLayout);
							
							Integer dataBlockLayoutType = dataBlock.getLayoutType();
							
							// On a dev setup the report templates are reloaded from disk each time
							if(PropertiesUtil.StaticResource.getIsDevSetup()) {
								report_templates = new LinkedHashMap<Integer,JSONObject>(0);
								
								File reportTemplateDirectory= new File(REPORT_TEMPLATES_FOLDER_PATH);
								
								if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
									for(File template :reportTemplateDirectory.listFiles()) {
										
										String fileContent = "";
										String fileName = template.getName();
										
										// Hidden files starting with '.' are skipped. A non-.json
										// file is only logged here, and parsing still goes ahead.
										if(fileName.charAt(0) == '.') {
											continue;
										}
										
										if(!fileName.endsWith(".json")) {
											logger.severe(fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
										}
										
										try {
											fileContent = FileUtils.readFileToString(template);
										} catch (IOException e) {
											
											logger.log(Level.SEVERE,"Exception while reading template file :: ",e);
											continue;
										}
										
										// Empty files are skipped, so no key is added for them.
										if(StringUtils.isNotEmpty(fileContent)) {
											
											JSONObject jsonFileContent = null;
											
											try {
												
												jsonFileContent = new JSONObject(fileContent);
												
												jsonFileContent.put("fileName",fileName.replace(".json", ""));
												
											} catch (JSONException e) {
												
												logger.log(Level.SEVERE,"Exception while parsing template file content :: ",e);
												continue;
											}
											
											// The key is the file name with "template" and ".json"
											// removed, so "template12.json" maps to 12. Any other
											// name throws NumberFormatException here, and
											// non-.json files still reach this line.
											report_templates.put(Integer.parseInt(fileName.replace("template","").replace(".json", "")), jsonFileContent);
										}
									}
								}
							}
							
							if(actualDeviceType == 1) {
								
								// When no template exists for the layout type, the placeholder
								// meta is an empty array and the html is an empty string.
								// Otherwise the html is read from
								// templateMeta.mainLayout[0].elements[0].element.content.
								JSONArray placeHolderMeta = (report_templates.get(dataBlockLayoutType) != null) ? report_templates.get(dataBlockLayoutType).getJSONArray("placeholderMeta") : new JSONArray();
								
								dataBlock.setPlaceHolderMeta(placeHolderMeta);
								
								String dataBlockHtml = (report_templates.get(dataBlockLayoutType) != null) ? report_templates.get(dataBlockLayoutType).getJSONObject("templateMeta").getJSONArray("mainLayout").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
								
								dataBlock.setHtml(dataBlockHtml);
							}
								
							dataBlockList.add(dataBlock);
						}
						
						viewBlock.setDataBlocks(dataBlockList);
					}
				}
			}
		}
		
		// This runs after all data blocks are built, so the rewrite sees the adapted layouts.
		if(isDeviceTypeChanged) {
			setDeviceSpecficAbstractZml(viewBlock); 
		}
		
		return viewBlock;
	}

	/**
	 * Appends with the third argument set to false.
	 */
	public static String appendDataBlock(String layoutContent, DataBlock dataBlock) {
		return appendDataBlock(layoutContent, dataBlock, Boolean.valueOf(false));
	}

	
}
