package com.zoho.creator.edit.util;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAFormField;
import com.zoho.creator.page.action.ZMLIntegEdit;
import com.zoho.dashboard.util.PageZMLUtil;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ViewBlockUtil {

	/**
	 * Builds the ZML markup for a view block, covering its header menu and its
	 * data blocks with their menus, fields and layout content.
	 */
	public static String getZMLForViewBlock(ZCView view, String abstractZML, ViewBlock viewBlock, Boolean isPreview, Integer actualDeviceType, Float apiVersion) throws Exception {
		// The view configuration can substitute a device type; when it differs from the requested
		// one, desktop events are rewritten to touch events below.
		Integer deviceType = getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, view);
		boolean isDeviceTypeChanged = !deviceType.equals(actualDeviceType);

		StringBuffer magicBoxZml = new StringBuffer();

		int viewType = view.getType();
		String viewId = "" + view.getViewId();
		ZCForm form = view.getBaseForm();
		String viewLinkName = view.getViewLinkName();
		String showPrintAction = view.getViewProperty(21);

		DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
		InputSource inxml = new InputSource(new StringReader(abstractZML));
		Document newDocument = dBuilder.parse(inxml);

		// Preview never translates; otherwise translation applies only when translations exist and
		// the application language is not the default.
		boolean hasTranslation = isPreview ? false : TranslationUtil.hasTranslation() && !TranslationUtil.isC5DefaultLanguage(((Variables) AuthUtil.variables.get()).getApplication().getLanguage(), view.getApplication());

		// The markup must contain a head element, and every child of it must be an element
		// carrying a position attribute.
		NodeList menus = newDocument.getElementsByTagName("head").item(0).getChildNodes();


		for (int i = 0; i < menus.getLength(); i++) {
			// The header menu is always written, even with no configured actions; other positions
			// are written only when they have actions.
			if (viewBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(menus.item(i).getAttributes().getNamedItem("position").getTextContent())).size() > 0 || LayoutConstants.ActionContext.getContextTypeForName(menus.item(i).getAttributes().getNamedItem("position").getTextContent()) == LayoutConstants.ActionContext.getContextTypeForName("header")) {
				String menu = "<menu position=" + addQuotes(menus.item(i).getAttributes().getNamedItem("position").getTextContent()) + ">";
				List<Actions> actions = viewBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(menus.item(i).getAttributes().getNamedItem("position").getTextContent()));
				List<Actions> headerActionList = new ArrayList<Actions>();

				if (LayoutConstants.isDetailView(viewBlock.getTemplateType())) {
					headerActionList.addAll(actions);
					// A missing print property counts as enabled.
					if (showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
						// Built-in action identifiers are the context name plus a 1-based position
						// taken from the list size before adding; with two configured actions,
						// print becomes position 3.
						headerActionList.add(getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					}
					// The PDF print template action needs API version 2.0 or later and a selected
					// print or report template.
					if (apiVersion != null && apiVersion >= 2.0f && (view.getSelectedPrintTemplate() != null || view.getSelectedTemplate() != null) && (showPrintAction == null || Boolean.parseBoolean(showPrintAction))) {
						headerActionList.add(getAction(LayoutConstants.Actions.PDF_PRINTTEMPLATE.getName(), LayoutConstants.Actions.PDF_PRINTTEMPLATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					}
				}
				else {
					// Non-detail headers always start with add, then the configured actions, then
					// print (not for view types 6 and 4), import and export.
					headerActionList.add(getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					headerActionList.addAll(actions);
					if (viewType != 6 && viewType != 4 && (showPrintAction == null || Boolean.parseBoolean(showPrintAction))) {
						headerActionList.add(getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					}
					headerActionList.add(getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					headerActionList.add(getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
				}

				for (int j = 0; j < headerActionList.size(); j++) {
					Actions action = headerActionList.get(j);
					// Hidden actions still take up a position number but are not written.
					if (!action.isHiddenAction()) {
						if (action.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) {
							// Custom action names are translated under "CustomAction." plus the
							// function id, falling back to the stored name; other actions use the
							// message for their type.
							String actionName = hasTranslation ? StringEscapeUtils.escapeXml(TranslationUtil.getRebrandValue("CustomAction." + view.getFunctionIdForWorkflowId(action.getActionId()), action.getName())) : StringEscapeUtils.escapeXml(action.getName());
							menu += "<item name=" + addQuotes(actionName) + " type=" + addQuotes("" + action.getType()) + " functionid=" + addQuotes("" + view.getFunctionIdForWorkflowId(action.getActionId())) + "/>";
						}
						else {
							String actionName = hasTranslation ? StringEscapeUtils.escapeXml(LiveUtil.getTranslatedValue(LayoutConstants.Actions.getMsgNameForType(action.getType()), "Miscellaneous", null, false)) : StringEscapeUtils.escapeXml(action.getName());
							menu += "<item name=" + addQuotes(actionName) + " type=" + addQuotes("" + action.getType()) + "/>";
						}

					}
				}

				menu += "</menu>";
				magicBoxZml.append(menu);

			}
		}
		magicBoxZml.append("<datablocks>");
		NodeList dataBlocks = newDocument.getElementsByTagName("datablock");

		for (int j = 0; j < dataBlocks.getLength(); j++) {
			// Data blocks in the parsed markup are paired with viewBlock.getDataBlocks() by index,
			// so both must list the same blocks in the same order; a shorter data block list
			// throws.
			DataBlock dataBlock = viewBlock.getDataBlocks().get(j);
			boolean isRelatedBlockAddRecordPermission = false;
			String relatedFieldName = "";
			if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
				ZCView relatedView = dataBlock.getZCView();
				// These overwrite the method-level form, viewId and viewLinkName and are not
				// restored, so any later non-related block is written with the values of the last
				// related block.
				form = relatedView.getBaseForm();
				viewId = relatedView.getViewId() + "";
				viewLinkName = relatedView.getViewLinkName();
				ZCView zcView = dataBlock.getBaseZCView();
				if (!isPreview) {
					String identifier = dataBlock.getBaseIdentifier();
					ZCForm baseform = zcView.getBaseForm();
					Integer templateType = LayoutConstants.getTemplateType(actualDeviceType, true);
					ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(actualDeviceType, templateType);
					Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(identifier);
					Long formComponentId = internalRelatedList.getFormComponentId();
					// The relationship field is looked up in the base view's form first and only
					// then in the related block's form.
					Boolean isSameRelationShip = baseform.getFormField(formComponentId) != null;
					ZCFormField relatedFormField = (isSameRelationShip) ? baseform.getFormField(formComponentId) : form.getFormField(formComponentId);
					relatedFieldName = " fieldname=" + addQuotes(relatedFormField.getDelugeName());
					// The extra add menu is offered only when the field lives in the related form,
					// the two forms differ and the field is not a subform; a missing UAForm means
					// no permission.
					if (!isSameRelationShip && baseform.getFormId() != form.getFormId() && !relatedFormField.isSubForm()) {
						UAForm uaForm = UAForm.getInstance(form.getFormId(), form.getApplicationId());
						isRelatedBlockAddRecordPermission = uaForm == null ? false : uaForm.isAddRecordAllowed();
					}
					boolean datablockVisibility = UAFormField.getInstance(relatedFormField.getFormComponentId()).isFieldAccessible();
					// A related block whose relationship field is not accessible emits no
					// datablock element at all, so the output can hold fewer blocks than the input
					// markup.
					if (!datablockVisibility)
						continue;
				}
				// For inline forms the link names come from the base view's form instead of the
				// related form.
				form = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(form)) ? zcView.getBaseForm() : form;
			}

			magicBoxZml.append("<datablock recordsperrow=" + addQuotes("" + dataBlock.getRecordsPerRow()) + " cardsize=" + addQuotes("" + dataBlock.getWidth()) + " baseidentifier=" + addQuotes("" + dataBlock.getBaseIdentifier()) + " identifier=" + addQuotes("" + dataBlock.getIdentifier()) + " displaytype=" + addQuotes("" + dataBlock.getDisplayType()) + " layouttype=" + addQuotes("" + dataBlock.getLayoutType()) + " isheaderenabled=" + addQuotes("" + dataBlock.isTitleConfigured()) + " title=" + addQuotes(StringEscapeUtils.escapeXml(dataBlock.getTitle())) + " viewlinkname=" + addQuotes(viewLinkName) + " formlinkname=" + addQuotes(form.getLinkName()) + relatedFieldName + " applinkname=" + addQuotes(form.getApplication() != null ? form.getApplication().getApplicationLinkName() : "") + " viewid=" + addQuotes(viewId) + " blocktype=" + addQuotes("" + dataBlock.getBlockType()) + ">");

			NodeList dataBlockMenus = dataBlocks.item(j).getChildNodes();
			List<String> uniqueMenus = new ArrayList<String>();

			for (int i = 0; i < dataBlockMenus.getLength(); i++) {
				List<Actions> actions = new ArrayList<Actions>();
				if (dataBlockMenus.item(i).getNodeName().equals("menu")) {
					// Template types 3 and 5 always get a bottom menu, even when it has no
					// actions.
					if (dataBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(dataBlockMenus.item(i).getAttributes().getNamedItem("position").getTextContent())).size() > 0 || ((viewBlock.getTemplateType() == 3 || viewBlock.getTemplateType() == 5) && LayoutConstants.ActionContext.getContextTypeForName(dataBlockMenus.item(i).getAttributes().getNamedItem("position").getTextContent()) == LayoutConstants.ActionContext
						.getContextTypeForName("bottom"))) {
						String menuPosition = dataBlockMenus.item(i).getAttributes().getNamedItem("position").getTextContent();

						magicBoxZml.append("<menu position=" + addQuotes(menuPosition) + ">");

						actions = dataBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(dataBlockMenus.item(i).getAttributes().getNamedItem("position").getTextContent()));

						List<Actions> menuActions = new ArrayList<Actions>();
						menuActions.addAll(actions);

						for (int k = 0; k < menuActions.size(); k++) {
							Actions actionItem = menuActions.get(k);
							if (!actionItem.isHiddenAction()) {
								if (actionItem.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) {
									String actionName = hasTranslation ? StringEscapeUtils.escapeXml(TranslationUtil.getRebrandValue("CustomAction." + view.getFunctionIdForWorkflowId(actionItem.getActionId()), actionItem.getName())) : StringEscapeUtils.escapeXml(actionItem.getName());
									magicBoxZml.append("<item name=" + addQuotes(actionName) + " type=" + addQuotes("" + actionItem.getType()) + " functionid=" + addQuotes("" + view.getFunctionIdForWorkflowId(actionItem.getActionId())) + "/>");
								}
								else {
									String actionName = hasTranslation ? StringEscapeUtils.escapeXml(LiveUtil.getTranslatedValue(LayoutConstants.Actions.getMsgNameForType(actionItem.getType()), "Miscellaneous", null, false)) : StringEscapeUtils.escapeXml(actionItem.getName());
									magicBoxZml.append("<item name=" + addQuotes(actionName) + " type=" + addQuotes("" + actionItem.getType()) + "/>");
								}
							}
						}
						magicBoxZml.append("</menu>");
					}
				}
				else {
					String nodeName = dataBlockMenus.item(i).getNodeName();
					// uniqueMenus is per data block, so after mapping, only the first
					// onclick/ontap and the first onrightclick/onlongpress element of a block is
					// kept.
					if (isDeviceTypeChanged) {
						// Map desktop events to their touch counterparts and skip duplicates
						if (nodeName.equals(LayoutConstants.ActionContext.ONCLICK.getName())) {
							nodeName = LayoutConstants.ActionContext.ONTAP.getName();
						}
						else if (nodeName.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.getName())) {
							nodeName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						if (uniqueMenus.contains(nodeName)) {
							continue;
						}
						else {
							uniqueMenus.add(nodeName);
						}
					}

					// Template types 3 and 5 always get an onlongpress element, so print can be
					// added to it below.
					if (dataBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(nodeName)).size() > 0 || ((viewBlock.getTemplateType() == 3 || viewBlock.getTemplateType() == 5) && LayoutConstants.ActionContext.getContextTypeForName(nodeName) == LayoutConstants.ActionContext
						.getContextTypeForName("onlongpress"))) {
						magicBoxZml.append("<" + nodeName + ">");
						actions = dataBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(nodeName));
						List<Actions> menuActions = new ArrayList<Actions>();
						menuActions.addAll(actions);

						if (nodeName.equals(LayoutConstants.ActionContext.ONLONGPRESS.getName()) && (showPrintAction == null || Boolean.parseBoolean(showPrintAction))) {
							// The long-press print identifier has the form "<block
							// identifier>.onlongpress.<n>", with n one past the configured
							// actions.
							menuActions.add(getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlock.getIdentifier() + "." + LayoutConstants.ActionContext.ONLONGPRESS.getName() + "." + (menuActions.size() + 1), null));
						}

						for (int k = 0; k < menuActions.size(); k++) {
							Actions actionItem = menuActions.get(k);
							if (!actionItem.isHiddenAction()) {
								if (actionItem.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) {
									String actionName = hasTranslation ? StringEscapeUtils.escapeXml(TranslationUtil.getRebrandValue("CustomAction." + view.getFunctionIdForWorkflowId(actionItem.getActionId()), actionItem.getName())) : StringEscapeUtils.escapeXml(actionItem.getName());
									magicBoxZml.append("<item name=" + addQuotes(actionName) + " type=" + addQuotes("" + actionItem.getType()) + " functionid=" + addQuotes("" + view.getFunctionIdForWorkflowId(actionItem.getActionId())) + "/>");
								}
								else {
									String actionName = hasTranslation ? StringEscapeUtils.escapeXml(LiveUtil.getTranslatedValue(LayoutConstants.Actions.getMsgNameForType(actionItem.getType()), "Miscellaneous", null, false)) : StringEscapeUtils.escapeXml(actionItem.getName());
									magicBoxZml.append("<item name=" + addQuotes(actionName) + " type=" + addQuotes("" + actionItem.getType()) + "/>");
								}
							}
						}

						magicBoxZml.append("</" + nodeName + ">");
					}
				}

			}
			// The related-block add menu is written after all menus copied from the markup.
			if (isRelatedBlockAddRecordPermission) {
				String menu = "<menu position=" + addQuotes(LayoutConstants.ActionContext.HEADERMENU.getName()) + ">";
				menu += "<item name=" + addQuotes(LayoutConstants.Actions.ADD.getName()) + " type=" + addQuotes("" + LayoutConstants.Actions.ADD.getType()) + "/>";
				menu += "</menu>";
				magicBoxZml.append(menu);

			}
			List<DataBlockField> fields = viewBlock.getDataBlocks().get(j).getFields();

			Integer layoutType = viewBlock.getDataBlocks().get(j).getLayoutType();
			boolean isDetailView = LayoutConstants.isDetailView(viewBlock.getTemplateType());

			StringBuffer fieldBuffer = new StringBuffer();
			// Default layouts, and detail views with layout type 0, are written as a field list;
			// any other layout is written as template ZML.
			if (ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) || (isDetailView && layoutType == 0)) {
				fieldBuffer.append("<fields>");
				StringBuilder buffer2 = new StringBuilder();

				for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					if (dataBlockField.getViewComponentId() != null) {
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						ZCFormField zcFormField = dataBlockField.getZCFormField();
						// Custom action fields appear only as buttons in layoutfields and never in
						// the comma-separated list.
						if (zcViewField.isCustomAction()) {
							String functionDisplayName = isPreview ? zcViewField.getFunctionDisplayName() : TranslationUtil.getRebrandValue("CustomAction." + zcViewField.getFunctionId(), zcViewField.getFunctionDisplayName());
							String buttonDisplayName = isPreview ? zcViewField.getDisplayName() : TranslationUtil.getRebrandValue("ReportField." + zcViewField.getViewComponentId(), zcViewField.getDisplayName());
							buffer2.append("<button actionid=" + addQuotes("" + zcViewField.getFunctionId()) + " action_name=" + addQuotes(StringEscapeUtils.escapeXml(functionDisplayName)) + ">").append(StringEscapeUtils.escapeXml(buttonDisplayName)).append("</button>");
						}
						else {
							if (isPreview) {
								String dispName = zcFormField.getDisplayName();
								// In preview, a field reached through a non-local subform shows
								// the subform field's display name.
								if (!zcViewField.isInLocalSubView() && zcViewField.getMappingSelectField().isSubForm()) {
									dispName = zcViewField.getMappingSelectField().getDisplayName();
								}
								fieldBuffer.append(StringEscapeUtils.escapeXml(dispName));
							}
							else {
								String labelName = zcFormField.getLabelName();
								// Fields outside the local sub view are qualified by the mapping
								// field's label, so a label "Qty" under "Items" becomes
								// "Items.Qty".
								if (!zcViewField.isInLocalSubView()) {
									labelName = zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
								}
								fieldBuffer.append(labelName);
								buffer2.append("<field>").append(labelName).append("</field>");
							}
							// Fields are separated by commas, and no comma follows the last entry
							// of the field list.
							if (fieldIndex != (fields.size() - 1)) {
								fieldBuffer.append(",");
							}
						}
					}
				}
				fieldBuffer.append("</fields>");
				fieldBuffer.append("<layoutfields>").append(buffer2).append("</layoutfields>");

			}
			else {
				StringBuffer zmlContent = new StringBuffer();

				// Map each field's position within the data block to the field
				Map<Integer, DataBlockField> layoutToFielsMap = new LinkedHashMap<Integer, DataBlockField>();
				for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					if (!dataBlockField.isNone()) {
						// The field's position is the part of its identifier after "<block
						// identifier>."; block "2" with field "2.5" gives 5, and a non-numeric
						// remainder throws NumberFormatException.
						Integer fIdentifier = Integer.parseInt(dataBlockField.getIdentifier().substring(((viewBlock.getDataBlocks().get(j).getIdentifier()) + ".").length()));
						layoutToFielsMap.put(fIdentifier, dataBlockField);
					}
				}
				String templateZmlContent = LayoutConstants.getZmlTemplateContent(layoutType);

				if (isPreview != false) {
					// Preview uses the block's own HTML for non-detail layout type 0, otherwise
					// the layout template stripped of mobile-only characters.
					String layoutContent = ((isDetailView == false) && (dataBlock.getLayoutType() == 0)) ? dataBlock.getHtml() : removeSpecialCharactersForMobile(templateZmlContent);
					zmlContent.append(PageZMLUtil.getRecListingPanelContent(getZmlString(layoutContent, layoutToFielsMap, 3, layoutType)));
				}
				else {
					if (isDetailView) {
						// Drop the line limit on text areas in detail views
						Document doc2 = dBuilder.parse(new InputSource(new StringReader(templateZmlContent)));
						XPath xPath2 = XPathFactory.newInstance().newXPath();
						// Elements limited to three lines lose that attribute so detail views show
						// the full text.
						String textAreaXPathExpression = "//*[@numOfLines='3']";
						NodeList textAreaNodeList = ((NodeList) xPath2.evaluate(textAreaXPathExpression, doc2, XPathConstants.NODESET));
						for (int i = 0; i < textAreaNodeList.getLength(); i++) {
							Element textAreaElement = (Element) textAreaNodeList.item(i);
							textAreaElement.removeAttribute("numOfLines");
						}
						TransformerFactory transformerFactory = TransformerFactory.newInstance();
						// External DTD and stylesheet access are turned off for the serializer.
						transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
						transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
						Transformer transformer = transformerFactory.newTransformer();
						// The serialized template is embedded in a zml element, so it must not
						// start with an XML declaration.
						transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
						StreamResult result = new StreamResult(new StringWriter());
						DOMSource newDomSource = new DOMSource(doc2);
						transformer.transform(newDomSource, result);
						templateZmlContent = result.getWriter().toString();
					}
					String dataBlockLayoutContent = "";
					if (isDetailView == false && dataBlock.getLayoutType() == 0) {
						dataBlockLayoutContent = dataBlock.getHtml();
						dataBlockLayoutContent = replaceSubformIdinCustomLayoutZml(view, dataBlockLayoutContent);
						// The mobile conversion checks the requested device type, not the one
						// derived from the view configuration.
						if (actualDeviceType.intValue() == 2 || actualDeviceType.intValue() == 3) {
							dataBlockLayoutContent = ZMLIntegEdit.getMobileZML(dataBlockLayoutContent);
						}
					}
					else {
						dataBlockLayoutContent = getZmlString(templateZmlContent, layoutToFielsMap, 2, layoutType);
					}
					zmlContent.append(dataBlockLayoutContent);
				}
				// For template layouts the ZML content takes the place of the field list in the
				// zml element.
				fieldBuffer = zmlContent;
			}

			magicBoxZml.append("<zml>");
			magicBoxZml.append(fieldBuffer);
			magicBoxZml.append("</zml>");
			magicBoxZml.append("</datablock>");

		}

		magicBoxZml.append("</datablocks>");
		return magicBoxZml.toString();
	}

}
