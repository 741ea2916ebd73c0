/*
 * Builds, edits and renders the XML layout markup (abstract ZML) that describes report view blocks
 * and their data blocks, and works out which field fills each slot of a layout.
 * getAbstractZmlForViewBlock and getDataBlockTag write the skeleton of head menus and datablock
 * tags. getViewBlockForTemplateContent reads that skeleton back into ViewBlock and DataBlock
 * objects, taking actions and fields from the stored template. getZMLForViewBlock then turns those
 * objects into rendered markup with action items, field names and filled layout templates. The
 * string editors parse the markup, change one datablock element and serialize the whole document
 * again; layout template files are loaded into static maps at class load.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import java.util.List;
import java.util.logging.Logger;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlockField;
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
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.view.layout.LayoutConstants.ActionContext;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.dashboard.util.ElementUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import com.adventnet.appcreator.util.ConfigUtil;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.io.ByteArrayInputStream;
import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.edit.view.layout.ActionMessage;
import java.io.InputStream;
import javax.xml.transform.TransformerException;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.content.ZMLContentGen;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.layout.DataBlockFieldGroup;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.migration.command.ReportMigration;
import org.apache.commons.collections.IteratorUtils;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.page.util.PagesIntegUtil;
import java.util.Collection;
import java.util.SortedMap;

// Helpers that build a data block and the XML description of a view block.
public class ViewBlockUtil {
	
	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName()); 

	/**
	 * Creates a detached data block from plain values; nothing is read from or written to storage.
	 * The display type comes from ViewConstants.DISPLAY_TYPE rather than from a parameter, and the
	 * given layout type is stored unchanged as the base layout type. The predefined-content and
	 * default-block builders below use it for their single "Overview" block named datablock1.
	 */
	public static DataBlock getDataBlock(String dataBlockIdentifier, Integer templateType, Integer layoutType, Integer blockType, String blockTitle, Boolean isTitleConfigured){
		DataBlock dataBlock = new DataBlock();
		dataBlock.setTemplateType(templateType);
		dataBlock.setTitle(blockTitle);
		dataBlock.setBaseLayoutType(layoutType);
		// the base layout type is kept as given; the block's layout type is derived from its shape pattern
		layoutType = LayoutConstants.LayoutPatterns.getLayoutType(LayoutConstants.LayoutPatterns.getShapePatterns(layoutType));
		dataBlock.setBlockType(blockType);
		// layoutType is the reassigned, pattern-derived value at this point, not the argument that
		// was passed in.
		dataBlock.setLayoutType(layoutType);
		dataBlock.setIdentifier(dataBlockIdentifier);
		dataBlock.setIsTitleConfigured(isTitleConfigured);
		dataBlock.setDisplayType(ViewConstants.DISPLAY_TYPE);
		return dataBlock;
	}
	

	/**
	 * Writes the layout skeleton that later steps parse: a head with three empty menu placeholders
	 * and a body with one datablock tag per data block, in list order. No action items or fields
	 * are written; the identifier attributes are what getViewBlockForTemplateContent later passes
	 * to the template's getActions and getDataBlockFields. An empty block list gives an empty body
	 * element.
	 */
	public static String getAbstractZmlForViewBlock(ViewBlock viewBlock){
		StringBuffer zmlBuffer = new StringBuffer();
		zmlBuffer.append("<xml>");
		zmlBuffer.append("<head>");
		
		// Head menus use the bare context name as their identifier, so the header menu's actions
		// are later looked up by that name, as isMultipleRecordAction does.
		zmlBuffer.append(getActionsTagForBlock(LayoutConstants.ActionContext.NAVIGATIONMENU.getContext(), LayoutConstants.ActionContext.NAVIGATIONMENU.getName()));
		
		zmlBuffer.append(getActionsTagForBlock(LayoutConstants.ActionContext.HEADERMENU.getContext(), LayoutConstants.ActionContext.HEADERMENU.getName()));
		zmlBuffer.append(getActionsTagForBlock(LayoutConstants.ActionContext.FOOTERMENU.getContext(), LayoutConstants.ActionContext.FOOTERMENU.getName()));
		
		zmlBuffer.append("</head>");
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		zmlBuffer.append("<body>");
		for(int i=0;i<dataBlocks.size();i++){
			DataBlock dataBlock = dataBlocks.get(i);
			zmlBuffer.append(ViewBlockUtil.getDataBlockTag(dataBlock));
		}
		zmlBuffer.append("</body>");
		zmlBuffer.append("</xml>");
		return zmlBuffer.toString();
	}
	
	/**
	 * Builds the ZML markup for a view block, covering its header menu and its
	 * data blocks with their menus, fields and layout content.
	 */
	public static String getZMLForViewBlock(ZCView view, String abstractZML, ViewBlock viewBlock, Boolean isPreview, Integer actualDeviceType, Float apiVersion) throws Exception {
		// A view without configuration for the requested device is rendered with the fallback
		// device from getDeviceTypeBasedOnViewConfiguraion; when the two differ, the click event
		// tags of the data blocks are remapped to touch events further down.
		Integer deviceType = getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, view);
		boolean isDeviceTypeChanged = !deviceType.equals(actualDeviceType);

		StringBuffer magicBoxZml = new StringBuffer();

		int viewType = view.getType();
		String viewId = "" + view.getViewId();
		ZCForm form = view.getBaseForm();
		String viewLinkName = view.getViewLinkName();
		// View property 21 controls the print entries: a null value shows them, otherwise
		// Boolean.parseBoolean decides, so only a case-insensitive "true" keeps them and any other
		// text hides them.
		String showPrintAction = view.getViewProperty(21);

		DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
		InputSource inxml = new InputSource(new StringReader(abstractZML));
		// The abstract markup is parsed only for its structure, meaning which menus and event tags
		// exist and in what order; names, types and attribute values come from the viewBlock and
		// DataBlock objects.
		Document newDocument = dBuilder.parse(inxml);

		// Translation is never applied in preview. Otherwise it needs translations to exist and
		// the application language, read from the thread-local AuthUtil.variables, to fail the
		// default-language check; this one flag then serves every menu and block.
		boolean hasTranslation = isPreview ? false : TranslationUtil.hasTranslation() && !TranslationUtil.isC5DefaultLanguage(((Variables) AuthUtil.variables.get()).getApplication().getLanguage(), view.getApplication());

		// Each child of head is expected to be an element with a position attribute, as
		// getAbstractZmlForViewBlock writes them with no whitespace between tags.
		NodeList menus = newDocument.getElementsByTagName("head").item(0).getChildNodes();


		for (int i = 0; i < menus.getLength(); i++) {
			// A head menu is written when the view block has actions for its position, or when its
			// position resolves to the same context as "header", which is written even without
			// actions because default entries are added below.
			if (viewBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(menus.item(i).getAttributes().getNamedItem("position").getTextContent())).size() > 0 || LayoutConstants.ActionContext.getContextTypeForName(menus.item(i).getAttributes().getNamedItem("position").getTextContent()) == LayoutConstants.ActionContext.getContextTypeForName("header")) {
				String menu = "<menu position=" + addQuotes(menus.item(i).getAttributes().getNamedItem("position").getTextContent()) + ">";
				List<Actions> actions = viewBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(menus.item(i).getAttributes().getNamedItem("position").getTextContent()));
				List<Actions> headerActionList = new ArrayList<Actions>();

				// Whichever head menu is written gets its list built this way. Detail views list
				// configured actions first, then Print and possibly PDF print-template. Other
				// templates put Add first, then configured actions, Print (skipped for view types
				// 6 and 4), Import and Export. Each added identifier is the header menu name, a
				// dot and the list size plus one at that moment: with no configured actions, Add
				// gets .1, Print .2, Import .3 and Export .4; for view type 6, Import becomes .2.
				if (LayoutConstants.isDetailView(viewBlock.getTemplateType())) {
					headerActionList.addAll(actions);
					if (showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
						headerActionList.add(getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					}
					// The PDF print-template entry needs an API version of at least 2.0, a
					// selected print template or template on the view, and the same print property
					// that governs Print.
					if (apiVersion != null && apiVersion >= 2.0f && (view.getSelectedPrintTemplate() != null || view.getSelectedTemplate() != null) && (showPrintAction == null || Boolean.parseBoolean(showPrintAction))) {
						headerActionList.add(getAction(LayoutConstants.Actions.PDF_PRINTTEMPLATE.getName(), LayoutConstants.Actions.PDF_PRINTTEMPLATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (headerActionList.size() + 1), null));
					}
				}
				else {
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
					// Hidden actions keep their place in the list but produce no item element.
					if (!action.isHiddenAction()) {
						// Custom actions are written with a functionid resolved from the action's
						// workflow id, and their translated name uses the key "CustomAction." plus
						// that function id, falling back to the stored name. Built-in actions are
						// translated from the message name of their type in the "Miscellaneous"
						// group.
						if (action.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) {
							String actionName = hasTranslation ? StringEscapeUtils.escapeXml(TranslationUtil.getRebrandValue("CustomAction." + view.getFunctionIdForWorkflowId(action.getActionId()), action.getName())) : StringEscapeUtils.escapeXml(action.getName());
							// Names are XML-escaped before addQuotes, which itself only handles
							// double quotes and line breaks.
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
		// The datablocks section follows the head menus directly and the output has no root
		// element, so callers wrap it, as getZmlForApi does with quickview and detailview tags.
		magicBoxZml.append("<datablocks>");
		NodeList dataBlocks = newDocument.getElementsByTagName("datablock");

		// The j-th datablock tag of the markup is paired with the j-th entry of
		// viewBlock.getDataBlocks(), so both must list the blocks in the same order; a list
		// shorter than the tag count throws IndexOutOfBoundsException.
		for (int j = 0; j < dataBlocks.getLength(); j++) {
			DataBlock dataBlock = viewBlock.getDataBlocks().get(j);
			boolean isRelatedBlockAddRecordPermission = false;
			String relatedFieldName = "";
			// For a related block, form, viewId and viewLinkName switch to the related view. These
			// locals are declared outside the loop, so the values set here stay in effect for the
			// blocks that follow.
			if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
				ZCView relatedView = dataBlock.getZCView();
				form = relatedView.getBaseForm();
				viewId = relatedView.getViewId() + "";
				viewLinkName = relatedView.getViewLinkName();
				ZCView zcView = dataBlock.getBaseZCView();
				// Outside preview, the linking field is found through the base view's detail-view
				// template for the requested device and written as a fieldname attribute; in
				// preview this lookup and the permission checks below are skipped.
				if (!isPreview) {
					String identifier = dataBlock.getBaseIdentifier();
					ZCForm baseform = zcView.getBaseForm();
					Integer templateType = LayoutConstants.getTemplateType(actualDeviceType, true);
					ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(actualDeviceType, templateType);
					Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(identifier);
					Long formComponentId = internalRelatedList.getFormComponentId();
					// The linking field lives either on the base view's form or on the related
					// view's form; which one decides where it is read from and whether the
					// add-record menu is considered.
					Boolean isSameRelationShip = baseform.getFormField(formComponentId) != null;
					ZCFormField relatedFormField = (isSameRelationShip) ? baseform.getFormField(formComponentId) : form.getFormField(formComponentId);
					relatedFieldName = " fieldname=" + addQuotes(relatedFormField.getDelugeName());
					// An Add menu for the related records is offered only when the linking field
					// is on the related form, the two forms differ, the field is not a subform and
					// UAForm allows adding records; a missing UAForm counts as not allowed.
					if (!isSameRelationShip && baseform.getFormId() != form.getFormId() && !relatedFormField.isSubForm()) {
						UAForm uaForm = UAForm.getInstance(form.getFormId(), form.getApplicationId());
						isRelatedBlockAddRecordPermission = uaForm == null ? false : uaForm.isAddRecordAllowed();
					}
					// When the user cannot access the linking field, the whole block is dropped:
					// continue runs before anything for this block has been appended.
					boolean datablockVisibility = UAFormField.getInstance(relatedFormField.getFormComponentId()).isFieldAccessible();
					if (!datablockVisibility)
						continue;
				}
				// For a related view built on an inline form, the formlinkname attribute uses the
				// base view's form instead.
				form = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(form)) ? zcView.getBaseForm() : form;
			}

			// applinkname is empty when the form has no application; title is XML-escaped before
			// quoting, while the other values are quoted as they are.
			magicBoxZml.append("<datablock recordsperrow=" + addQuotes("" + dataBlock.getRecordsPerRow()) + " cardsize=" + addQuotes("" + dataBlock.getWidth()) + " baseidentifier=" + addQuotes("" + dataBlock.getBaseIdentifier()) + " identifier=" + addQuotes("" + dataBlock.getIdentifier()) + " displaytype=" + addQuotes("" + dataBlock.getDisplayType()) + " layouttype=" + addQuotes("" + dataBlock.getLayoutType()) + " isheaderenabled=" + addQuotes("" + dataBlock.isTitleConfigured()) + " title=" + addQuotes(StringEscapeUtils.escapeXml(dataBlock.getTitle())) + " viewlinkname=" + addQuotes(viewLinkName) + " formlinkname=" + addQuotes(form.getLinkName()) + relatedFieldName + " applinkname=" + addQuotes(form.getApplication() != null ? form.getApplication().getApplicationLinkName() : "") + " viewid=" + addQuotes(viewId) + " blocktype=" + addQuotes("" + dataBlock.getBlockType()) + ">");

			NodeList dataBlockMenus = dataBlocks.item(j).getChildNodes();
			// Event tag names already written for this block after remapping; it is only filled
			// when the device type changed.
			List<String> uniqueMenus = new ArrayList<String>();

			for (int i = 0; i < dataBlockMenus.getLength(); i++) {
				List<Actions> actions = new ArrayList<Actions>();
				if (dataBlockMenus.item(i).getNodeName().equals("menu")) {
					// A menu child is written when the block has actions for its position, or when
					// its position resolves to the same context as "bottom" and the view block's
					// template type is 3 or 5, in which case an empty menu element is still
					// written.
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
					// Children that are not menus are event tags such as ontap, whose element name
					// is the context name.
					String nodeName = dataBlockMenus.item(i).getNodeName();
					// Example: a web block with onclick and ontap requested on a phone: onclick is
					// renamed ontap and recorded, so the block's own ontap tag that follows is
					// skipped as a duplicate.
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

					// Event tags follow the same rule as menus, with the context of "onlongpress"
					// taking the place of the bottom menu for template types 3 and 5.
					if (dataBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(nodeName)).size() > 0 || ((viewBlock.getTemplateType() == 3 || viewBlock.getTemplateType() == 5) && LayoutConstants.ActionContext.getContextTypeForName(nodeName) == LayoutConstants.ActionContext
						.getContextTypeForName("onlongpress"))) {
						magicBoxZml.append("<" + nodeName + ">");
						actions = dataBlock.getActions(LayoutConstants.ActionContext.getContextTypeForName(nodeName));
						List<Actions> menuActions = new ArrayList<Actions>();
						menuActions.addAll(actions);

						// Long-press menus get a Print entry appended after the block's actions
						// unless view property 21 hides it; its identifier is the block
						// identifier, the long-press name and the next position, so after two
						// actions it ends in .3.
						if (nodeName.equals(LayoutConstants.ActionContext.ONLONGPRESS.getName()) && (showPrintAction == null || Boolean.parseBoolean(showPrintAction))) {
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
			// The related-block Add menu is written after the block's own menus, as a separate
			// header-position menu that holds only Add.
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
			// Default layouts, and detail views with layout type 0, get a field list instead of
			// template markup: the fields element holds comma separated names and layoutfields
			// holds one field or button element per entry.
			if (ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) || (isDetailView && layoutType == 0)) {
				fieldBuffer.append("<fields>");
				StringBuilder buffer2 = new StringBuilder();

				for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					// Entries without a view component id, such as none slots, add nothing.
					if (dataBlockField.getViewComponentId() != null) {
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						ZCFormField zcFormField = dataBlockField.getZCFormField();
						// Custom action fields become button elements carrying the function id and
						// names; they never go into the comma separated list.
						if (zcViewField.isCustomAction()) {
							String functionDisplayName = isPreview ? zcViewField.getFunctionDisplayName() : TranslationUtil.getRebrandValue("CustomAction." + zcViewField.getFunctionId(), zcViewField.getFunctionDisplayName());
							String buttonDisplayName = isPreview ? zcViewField.getDisplayName() : TranslationUtil.getRebrandValue("ReportField." + zcViewField.getViewComponentId(), zcViewField.getDisplayName());
							buffer2.append("<button actionid=" + addQuotes("" + zcViewField.getFunctionId()) + " action_name=" + addQuotes(StringEscapeUtils.escapeXml(functionDisplayName)) + ">").append(StringEscapeUtils.escapeXml(buttonDisplayName)).append("</button>");
						}
						else {
							// Preview writes display names, using the subform's display name for a
							// field reached through a subform, and adds no layoutfields entry.
							// Otherwise label names are written, prefixed with the mapping field's
							// label when the field is not in the local subview: lookup "Customer"
							// and field "Email" give "Customer.Email".
							if (isPreview) {
								String dispName = zcFormField.getDisplayName();
								if (!zcViewField.isInLocalSubView() && zcViewField.getMappingSelectField().isSubForm()) {
									dispName = zcViewField.getMappingSelectField().getDisplayName();
								}
								fieldBuffer.append(StringEscapeUtils.escapeXml(dispName));
							}
							else {
								String labelName = zcFormField.getLabelName();
								if (!zcViewField.isInLocalSubView()) {
									labelName = zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
								}
								fieldBuffer.append(labelName);
								buffer2.append("<field>").append(labelName).append("</field>");
							}
							// The separator depends on the position in fields, so a written name
							// gets a comma whenever it is not the last element of the list.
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
				// Other layouts fill a layout template with the block's fields; fieldBuffer is
				// replaced by the result below.
				StringBuffer zmlContent = new StringBuffer();

				// Map each field's position within the data block to the field
				Map<Integer, DataBlockField> layoutToFielsMap = new LinkedHashMap<Integer, DataBlockField>();
				for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					if (!dataBlockField.isNone()) {
						// The slot number is the identifier suffix after the block identifier and
						// a dot, so datablock1.3 maps to slot 3; a non-numeric suffix throws
						// NumberFormatException. None fields are left out, so getZmlString treats
						// their slots as empty.
						Integer fIdentifier = Integer.parseInt(dataBlockField.getIdentifier().substring(((viewBlock.getDataBlocks().get(j).getIdentifier()) + ".").length()));
						layoutToFielsMap.put(fIdentifier, dataBlockField);
					}
				}
				// Template markup for the layout type, in which digit characters of certain
				// attributes refer to slot numbers.
				String templateZmlContent = LayoutConstants.getZmlTemplateContent(layoutType);

				// In preview, a quick-view custom layout (type 0) uses the block's own html and
				// other layouts use the template with ${...} wrappers removed; slots are filled
				// with form component ids (getZmlString type 3) and the result is wrapped as
				// record listing panel content.
				if (isPreview != false) {
					String layoutContent = ((isDetailView == false) && (dataBlock.getLayoutType() == 0)) ? dataBlock.getHtml() : removeSpecialCharactersForMobile(templateZmlContent);
					zmlContent.append(PageZMLUtil.getRecListingPanelContent(getZmlString(layoutContent, layoutToFielsMap, 3, layoutType)));
				}
				else {
					if (isDetailView) {
						// Drop the line limit on text areas in detail views
						Document doc2 = dBuilder.parse(new InputSource(new StringReader(templateZmlContent)));
						XPath xPath2 = XPathFactory.newInstance().newXPath();
						String textAreaXPathExpression = "//*[@numOfLines='3']";
						NodeList textAreaNodeList = ((NodeList) xPath2.evaluate(textAreaXPathExpression, doc2, XPathConstants.NODESET));
						for (int i = 0; i < textAreaNodeList.getLength(); i++) {
							Element textAreaElement = (Element) textAreaNodeList.item(i);
							textAreaElement.removeAttribute("numOfLines");
						}
						TransformerFactory transformerFactory = TransformerFactory.newInstance();
						// External DTD and stylesheet access are switched off for the transformer,
						// as in every serializer of this class.
						transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
						transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
						Transformer transformer = transformerFactory.newTransformer();
						transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
						StreamResult result = new StreamResult(new StringWriter());
						DOMSource newDomSource = new DOMSource(doc2);
						transformer.transform(newDomSource, result);
						templateZmlContent = result.getWriter().toString();
					}
					String dataBlockLayoutContent = "";
					// Outside preview, a quick-view custom layout uses the block's html with
					// subform ids expanded and, for device types 2 and 3, converted with
					// getMobileZML; any other layout fills the template with link names
					// (getZmlString type 2).
					if (isDetailView == false && dataBlock.getLayoutType() == 0) {
						dataBlockLayoutContent = dataBlock.getHtml();
						dataBlockLayoutContent = replaceSubformIdinCustomLayoutZml(view, dataBlockLayoutContent);
						if (actualDeviceType.intValue() == 2 || actualDeviceType.intValue() == 3) {
							dataBlockLayoutContent = ZMLIntegEdit.getMobileZML(dataBlockLayoutContent);
						}
					}
					else {
						dataBlockLayoutContent = getZmlString(templateZmlContent, layoutToFielsMap, 2, layoutType);
					}
					zmlContent.append(dataBlockLayoutContent);
				}
				fieldBuffer = zmlContent;
			}

			// Every rendered block ends with a zml element holding either the fields and
			// layoutfields lists or the filled layout markup.
			magicBoxZml.append("<zml>");
			magicBoxZml.append(fieldBuffer);
			magicBoxZml.append("</zml>");
			magicBoxZml.append("</datablock>");

		}

		magicBoxZml.append("</datablocks>");
		return magicBoxZml.toString();
	}

	/**
	 * Static initializers run in textual order, so this map and the other template maps must stay
	 * declared above the static block that fills them. Keys are the numeric file names of the
	 * report template folder; getPreviewZMLForViewBlock reads it.
	 */
	private static Map<Long, String> layout_templates = new LinkedHashMap<>(0);

	/**
	 * Unwraps ${...} values in the value attribute of every text and image element and returns the
	 * markup without an XML declaration; other elements are left as they are.
	 */
	public static String removeSpecialCharactersForMobile(String zml) throws Exception {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("serviceType", "creator");

		Document doc = ElementUtil.getDocumentFromString(zml);
		NodeList nodeList = doc.getElementsByTagName("text");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node elem = nodeList.item(i);
			elem = removeSpecialCharacters((Element) elem);
		}
		NodeList imageNodeList = doc.getElementsByTagName("image");
		for (int i = 0; i < imageNodeList.getLength(); i++) {
			Node elem = imageNodeList.item(i);
			elem = removeSpecialCharacters((Element) elem);
		}
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
		String xmlString = result.getWriter().toString();
		return xmlString;
	}

	/**
	 * A value starting with "${" loses every "${" and every "}", so "${3}" becomes "3" and "${1}
	 * ${2}" becomes "1 2"; other values are kept. getAttribute returns an empty string for a
	 * missing attribute, so an element without value ends up with an empty value attribute.
	 */
	public static Element removeSpecialCharacters(Element elem) throws Exception {
		String value = elem.getAttribute("value");
		if (value.startsWith("${")) {
			value = value.replace("${", "");
			value = value.replace("}", "");
		}
		elem.setAttribute("value", value);
		return elem;
	}

	/**
	 * Builds preview markup: head menus that have actions, then one ListView item per datablock
	 * holding its menus, event tags and filled layout. Any exception is logged and the text
	 * appended so far is returned, which can be incomplete markup.
	 */
	public static String getPreviewZMLForViewBlock(ViewBlock viewBlock, String zml, ZCView view) {
		StringBuffer zmlBuffer = new StringBuffer();
		try {
			DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
			InputSource is = new InputSource(new StringReader(zml));
			Document doc = builder.parse(is);
			zmlBuffer.append("<xml>");
			zmlBuffer.append("<head>");
			NodeList menus = doc.getElementsByTagName("head").item(0).getChildNodes();
			for (int i = 0; i < menus.getLength(); i++) {
				if (viewBlock.getActions(ActionContext.getContextTypeForName(menus.item(i).getAttributes()
						.getNamedItem("position").getTextContent())).size() > 0) {
					String menu = null;
					// The overflow attribute is copied when the source menu has one; attribute
					// values in this method are written in single quotes.
					if (menus.item(i).getAttributes().getNamedItem("overflow") != null) {
						menu = "<menu overflow='"
								+ menus.item(i).getAttributes().getNamedItem("overflow")
										.getTextContent()
								+ "' position='"
								+ menus.item(i).getAttributes().getNamedItem("position").getTextContent()
								+ "'>";
					} else {
						menu = "<menu position='"
								+ menus.item(i).getAttributes().getNamedItem("position").getTextContent()
								+ "'>";
					}
					List<Actions> actions = viewBlock
							.getActions(ActionContext.getContextTypeForName(menus.item(i).getAttributes()
									.getNamedItem("position").getTextContent()));
					for (int j = 0; j < actions.size(); j++) {
						menu = menu + "<item name='" + actions.get(j).getName() + "' action='"
								+ actions.get(j).getName() + "' type='" + actions.get(j).getType() + "'/>";
					}
					menu = menu + "</menu>";
					zmlBuffer.append(menu);
				}
			}
			zmlBuffer.append("</head>");
			zmlBuffer.append("<body>");
			zmlBuffer.append("<ListView>");
			NodeList dataBlocks = doc.getElementsByTagName("datablock");
			// For each datablock the menus and event tags are written first, then an item element
			// holding the filled layout.
			for (int j = 0; j < dataBlocks.getLength(); j++) {
				String linearLayout = "";
				NodeList dataBlockMenus = dataBlocks.item(j).getChildNodes();
				for (int i = 0; i < dataBlockMenus.getLength(); i++) {
					DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(j);
					List<Actions> actions = new ArrayList<Actions>();
					if (dataBlockMenus.item(i).getNodeName().equals("menu")) {
						if (dataBlock.getActions(ActionContext.getContextTypeForName(dataBlockMenus.item(i)
								.getAttributes().getNamedItem("position").getTextContent())).size() > 0) {
							linearLayout = linearLayout + "<menu position='"
									+ dataBlockMenus.item(i).getAttributes().getNamedItem("position")
											.getTextContent()
									+ "'>";
							actions = dataBlock.getActions(ActionContext.getContextTypeForName(dataBlockMenus
									.item(i).getAttributes().getNamedItem("position").getTextContent()));
							for (int k = 0; k < actions.size(); k++) {
								linearLayout = linearLayout + "<item name='" + actions.get(k).getName()
										+ "' action='" + actions.get(k).getName() + "' type='"
										+ actions.get(k).getType() + "'/>";
							}
							linearLayout = linearLayout + "</menu>";
						}
					} else {
						if (dataBlock.getActions(ActionContext
								.getContextTypeForName(dataBlockMenus.item(i).getNodeName())).size() > 0) {
							linearLayout = linearLayout + "<" + dataBlockMenus.item(i).getNodeName() + ">";
							actions = dataBlock.getActions(ActionContext
									.getContextTypeForName(dataBlockMenus.item(i).getNodeName()));
							for (int k = 0; k < actions.size(); k++) {
								linearLayout = linearLayout + "<item name='" + actions.get(k).getName()
										+ "' action='" + actions.get(k).getName() + "' type='"
										+ actions.get(k).getType() + "'/>";
							}
							linearLayout = linearLayout + "</" + dataBlockMenus.item(i).getNodeName() + ">";
						}
					}
				}
				linearLayout = linearLayout + "<item>";
				Map<Integer, DataBlockField> layoutToFielsMap = new HashMap<Integer, DataBlockField>();
				List<DataBlockField> fields = ((DataBlock) viewBlock.getDataBlocks().get(j)).getFields();
				for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					// Unlike getZMLForViewBlock, every field including none fields is mapped by
					// its slot suffix here.
					Integer fIdentifier = Integer.parseInt(dataBlockField.getIdentifier().substring(
							(((DataBlock) viewBlock.getDataBlocks().get(j)).getIdentifier() + ".").length()));
					layoutToFielsMap.put(fIdentifier, dataBlockField);
				}
				DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
				Integer layoutType = ((DataBlock) viewBlock.getDataBlocks().get(j)).getLayoutType();
				// Layout types -1 and -2 are rendered with template 1 from layout_templates.
				if (layoutType.intValue() == -1 || layoutType.intValue() == -2) {
					layoutType = 1;
				}
				// A layout type with no loaded template gives null content; parsing it fails and
				// the catch below ends the whole preview.
				String layoutContent = layout_templates.get(Long.parseLong("" + layoutType));
				// Both branches fill the template with display names (getZmlString type 1) and
				// keep only the inner markup of its body element.
				if (!ViewConstants.DEFAULT_LAYOUTS
						.contains(((DataBlock) viewBlock.getDataBlocks().get(j)).getLayoutType())) {
					InputSource inputSrc = new InputSource(new StringReader(
							getZmlString(layoutContent, layoutToFielsMap, 1, layoutType)));
					Document layoutTemplate = docBuilder.parse(inputSrc);
					Node layoutNodeList = layoutTemplate.getElementsByTagName("body").item(0);
					StringWriter sw = new StringWriter();
					TransformerFactory factory = TransformerFactory.newInstance();
					factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
					factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
					Transformer t = factory.newTransformer();
					t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
					t.transform(new DOMSource(layoutNodeList), new StreamResult(sw));
					// substring(6, ...) drops the six characters of "<body>" and everything from
					// the closing tag, so "<body><a/></body>" yields "<a/>"; this relies on body
					// being serialized without attributes.
					linearLayout = linearLayout + sw.toString().substring(6,
							sw.toString().indexOf("</body>"));
				} else {

					InputSource inputSrc = new InputSource(new StringReader(
							getZmlString(layoutContent, layoutToFielsMap, 1, layoutType)));
					Document layoutTemplate = docBuilder.parse(inputSrc);
					Node layoutNodeList = layoutTemplate.getElementsByTagName("body").item(0);
					StringWriter sw = new StringWriter();
					TransformerFactory factory = TransformerFactory.newInstance();
					factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
					factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
					Transformer t = factory.newTransformer();
					t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
					t.transform(new DOMSource(layoutNodeList), new StreamResult(sw));
					linearLayout = linearLayout + sw.toString().substring(6,
							sw.toString().indexOf("</body>"));
				}
				linearLayout = linearLayout + "</item>";
				zmlBuffer.append(linearLayout);
			}
			zmlBuffer.append("</ListView>");
			zmlBuffer.append("</body>");
			zmlBuffer.append("</xml>");

		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception while parsing xml ::" + System.lineSeparator() + e.getMessage(), e);
		}
		return zmlBuffer.toString();
	}

	/**
	 * Writes one datablock element: an opening tag with the block's settings, then one empty child
	 * per action context, each identified by the block identifier, a dot and the context name.
	 * templateid is added only for layout type 0 and isCanvasCustomHTML only when it is true.
	 */
	public static String getDataBlockTag(DataBlock dataBlock) {
		StringBuffer dataBlockTagBuffer = new StringBuffer();
		int layoutType = dataBlock.getLayoutType();
		int recordsPerRow = dataBlock.getRecordsPerRow();
		Boolean isCanvasCustomHTML = dataBlock.isCanvasCustomHTML();

		String dataBlockCommonAttr = "<datablock " + "blocktype=" + addQuotes(dataBlock.getBlockType() + "") + " "
				+ "templatetype=" + addQuotes(dataBlock.getTemplateType()+"") + " "
				+ "baselayouttype=" + addQuotes(dataBlock.getBaseLayoutType()+"") + " " + "displaytype="
				+ addQuotes(dataBlock.getDisplayType() + "") + " " + "layouttype=" + addQuotes(layoutType + "")
				+ " " + "identifier=" + addQuotes(dataBlock.getIdentifier()) + " " + "title="
				+ addQuotes(StringEscapeUtils.escapeXml(dataBlock.getTitle())) + " " + "istitleconfigured="
				+ addQuotes(dataBlock.isTitleConfigured() + "");
		// Example: recordsPerRow 3 adds recordsperrowsize="3"; -1 adds recordsperrowsize="-1" and
		// the width; 0 adds neither.
		if (recordsPerRow != 0) {
			dataBlockCommonAttr = dataBlockCommonAttr + " recordsperrowsize=" + addQuotes(recordsPerRow + "");
			if (recordsPerRow == -1) {
				dataBlockCommonAttr = dataBlockCommonAttr + " width=" + addQuotes(dataBlock.getWidth() + "");
			}
		}
		StringBuffer dataBlockOpenTag = new StringBuffer(dataBlockCommonAttr);
		if (layoutType == 0) {
			dataBlockOpenTag.append(" templateid=" + addQuotes(dataBlock.getTemplateId() + ""));
		}
		if (isCanvasCustomHTML) {
			dataBlockOpenTag.append(" isCanvasCustomHTML=" + addQuotes(isCanvasCustomHTML + ""));
		}
		dataBlockOpenTag.append(" " + ">");
		dataBlockTagBuffer.append(dataBlockOpenTag);
		// The order of the contexts here is the order in which getZMLForViewBlock and
		// getViewBlockForTemplateContent later walk the children.
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.TOPMENU.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.TOPMENU.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.BOTTOMMENU.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.BOTTOMMENU.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.ONTAP.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.ONTAP.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.ONLONGPRESS.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.ONLONGPRESS.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.ONLEFTSWIPE.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.ONLEFTSWIPE.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.ONRIGHTSWIPE.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.ONRIGHTSWIPE.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.ONCLICK.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.ONCLICK.getName()));
		dataBlockTagBuffer.append(getActionsTagForBlock(ActionContext.ONRIGHTCLICK.getContext(),
				dataBlock.getIdentifier() + "." + ActionContext.ONRIGHTCLICK.getName()));
		dataBlockTagBuffer.append("</datablock>");
		return dataBlockTagBuffer.toString();
	}

	/**
	 * Wraps a value in double quotes after writing inner double quotes as backslash plus quote,
	 * dropping carriage returns and turning line feeds into a backslash followed by n: a, quote,
	 * b, CR, LF, c becomes a, backslash, quote, b, backslash, n, c inside double quotes. A null
	 * value throws, which is why callers pass "" + value.
	 */
	private static String addQuotes(String value) {
		value = value.replace("\"", "\\" + "\"");
		value = value.replace("\r", "");
		value = value.replace("\n", "\\n");
		return "\"" + value + "\"";
	}

	/**
	 * Contexts listed in menus become a self-closing menu element with identifier and position;
	 * any other context becomes an empty element named after the context, with title="Default"
	 * added for the data block header menu.
	 */
	private static String getActionsTagForBlock(Integer contextType, String identifier) {

		StringBuffer actionTagBuffer = new StringBuffer();
		if (menus.contains(contextType)) {
			actionTagBuffer.append("<menu identifier=" + addQuotes(identifier) + " position="
					+ addQuotes(ActionContext.getContextNameForType(contextType)) + " />");
		} else {
			actionTagBuffer.append(
					"<" + ActionContext.getContextNameForType(contextType) + " identifier=" + addQuotes(identifier));
			String dataBlockHeder = "";
			if(contextType == ActionContext.DATABLOCKHEADERMENU.getContext())
			{
				dataBlockHeder = " title=" + addQuotes("Default");
			}
			actionTagBuffer.append(dataBlockHeder + " >");
			
			actionTagBuffer.append("</" + ActionContext.getContextNameForType(contextType) + ">");
		}
		return actionTagBuffer.toString();
	}

	/**
	 * The five contexts written as menu elements; every other context is written as an event
	 * element by getActionsTagForBlock.
	 */
	private static List<Integer> menus = Arrays.asList(ActionContext.NAVIGATIONMENU.getContext(),
			ActionContext.HEADERMENU.getContext(), ActionContext.TOPMENU.getContext(),
			ActionContext.BOTTOMMENU.getContext(), ActionContext.FOOTERMENU.getContext());

	/**
	 * Builds an action without storing it; identifier is a positional name such as the header menu
	 * name plus ".2", and actionId is null for built-in actions.
	 */
	public static Actions getAction(String name, Integer type, String identifier, Long actionId) {
		Actions action = new Actions();
		action.setName(name);
		action.setType(type);
		action.setIdentifier(identifier);
		action.setActionId(actionId);
		return action;
	}

	/**
	 * Sorts fields into the buckets of formFieldsMap: I (image, isARField, barcode), D
	 * (description), TT (tiny text) and T (text), trying the checks in order, and records the slot
	 * number of each none field in noneIndexes. isRetainFields marks the block's current fields:
	 * custom actions are skipped, tiny-text types stay in T, and T entries are also added to D
	 * unless isViewChanged.
	 */
	private static void fillFieldsMap(Iterator<DataBlockField> dataBlockFields,
			Map<String, List<DataBlockField>> formFieldsMap, List<Integer> noneIndexes, Integer layoutType,
			Boolean isDataBlockLayoutSwitch, Integer fieldSwitchIndex, Boolean isRetainFields,
			Boolean isViewChanged) throws Exception {
		List<DataBlockField> formTextFields = formFieldsMap.get("T");
		List<DataBlockField> formDescriptionFields = formFieldsMap.get("D");
		List<DataBlockField> formImageFields = formFieldsMap.get("I");
		List<DataBlockField> formTinyFields = formFieldsMap.get("TT");

		// fieldIndex counts fields in the order seen; the continue statements below skip the
		// increment, so skipped custom actions and non-subform multi-select fields do not move the
		// numbering.
		Integer fieldIndex = 1;
		while (dataBlockFields.hasNext()) {
			DataBlockField dataBlockField = dataBlockFields.next();
			if (!dataBlockField.isNone()) {
				if( (isRetainFields) && dataBlockField.getZCViewField().isCustomAction()){
					continue;
				}
				ZCViewField zcViewField = dataBlockField.getZCViewField();
				ZCFormField zcFormField = dataBlockField.getZCFormField();
				Boolean isSubform = zcViewField != null && zcViewField.getMappingSelectField() != null
						? zcViewField.getMappingSelectField().isSubForm() : false;
				// A field reached through a subform is classed as a subform field, whatever its
				// own component type.
				Integer fieldType = isSubform ? ZCDBFormField.ComponentType.SUB_FORM.toValue() : zcFormField.getComponentType().toValue();
				if ((fieldType == ZCDBFormField.ComponentType.IMAGE.toValue()) || ZCFormFieldWrapper.getInstance(zcFormField).isARField()  
						|| (fieldType == ZCDBFormField.ComponentType.BARCODE.toValue())) {
					formImageFields.add(dataBlockField);

				}
				// cover multiline formulas
				else if ((fieldType == ZCDBFormField.ComponentType.SCRIPT.toValue() && (FieldEnums.FormulaExpressionType
						.isNewMultiLineFormula(zcFormField.getExpDataType())))) {
					formDescriptionFields.add(dataBlockField);
				} else if (LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
						&& (!isRetainFields || !LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType))) {
					// Text-excluded fields reach here when they are not retained or not tiny text;
					// tiny-text types go to TT, others to D unless they are also
					// description-excluded, in which case they are dropped.
					if(LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType))
					{
						formTinyFields.add(dataBlockField);
					}
					else if (!LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)) {
						formDescriptionFields.add(dataBlockField);
					}
				} else if ((dataBlockField.getZCViewField() != null)
						&& (dataBlockField.getZCViewField().getMappingSelectField() != null)
						&& (dataBlockField.getZCViewField().getMappingSelectField().isMultiSelectField())) {
					// Multi-select fields are kept only when the mapping field is a subform, and
					// then only as description candidates.
					ZCFormField mappingSelectField = dataBlockField.getZCViewField().getMappingSelectField();
					if (!mappingSelectField.isSubForm()) {
						continue;
					}
					formDescriptionFields.add(dataBlockField);
				} else {
					// Anything else is a text candidate.
					formTextFields.add(dataBlockField);
					if (!isViewChanged && isRetainFields) {
						formDescriptionFields.add(dataBlockField);
					}
				}
			} else {
				// Both switch branches add the offset from getNoneFieldSwapInfo: a none field at
				// position 3 with offset -1 is recorded as slot 2, with offset 1 as slot 4;
				// without a switch the position is recorded as is.
				Integer layoutSwitchBasedIndex = 0;
				if (isDataBlockLayoutSwitch && LayoutConstants.IMAGELAYOUTS.contains(layoutType)) {
					layoutSwitchBasedIndex = fieldIndex + fieldSwitchIndex;
				} else if (isDataBlockLayoutSwitch) {
					layoutSwitchBasedIndex = fieldIndex + fieldSwitchIndex;
				} else {
					layoutSwitchBasedIndex = fieldIndex;
				}
				noneIndexes.add(layoutSwitchBasedIndex);
			}
			fieldIndex++;
		}
		// The lists put back are the same objects read at the start, so callers also see the
		// appends through their earlier references.
		formFieldsMap.put("I", formImageFields);
		formFieldsMap.put("T", formTextFields);
		formFieldsMap.put("D", formDescriptionFields);
		formFieldsMap.put("TT", formTinyFields);
	}

	/**
	 * Placeholder JSON for an empty slot, with "-zc_none-" as both names; addOrUpdateField saves
	 * such entries without a view component.
	 */
	public static JSONObject getNoneFieldObject(String identifier) throws JSONException {
		JSONObject fieldObject = new JSONObject();
		fieldObject.put("display_name", "-zc_none-");
		fieldObject.put("link_name", "-zc_none-");
		fieldObject.put("identifier", identifier);
		return fieldObject;
	}

	/**
	 * Returns the first field in patternBasedFields that is not a custom action and whose deluge
	 * name is not yet in participatedFields, adding that name so later slots cannot reuse it; null
	 * when every candidate is used. Fields outside the local subview carry mapping ids, and for
	 * subforms the subform's own names replace the field's.
	 */
	private static JSONObject getFieldObject(String fieldIdentifier, List<DataBlockField> patternBasedFields, List<String> participatedFields) throws Exception {
		JSONObject fieldObject = new JSONObject();
		for(int fIndex =0; fIndex < patternBasedFields.size(); fIndex++) {
			DataBlockField dataBlockField = patternBasedFields.get(fIndex);
			if(dataBlockField.getZCViewField() == null || !dataBlockField.getZCViewField().isCustomAction()) {
				ZCFormField formField = dataBlockField.getZCFormField();
				String delugeName = dataBlockField.getDelugeName();
				if(!participatedFields.contains(delugeName)) {
					String labelName = formField.getLabelName();
					String displayName = formField.getDisplayName();
					if(dataBlockField.getZCViewField() != null) {
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						if(!zcViewField.isInLocalSubView()) {
							ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
							if(dataBlockField.getZCViewField().getMappingSelectField().isSubForm()) {
								labelName =  mappingSelectField.getLabelName();
								displayName =  mappingSelectField.getDisplayName();
								fieldObject.put("mappingFormCompId", mappingSelectField.getFormComponentId());
							}
							else {
									fieldObject.put("mappingFormCompId",mappingSelectField.getFormComponentId());
									fieldObject.put("mappingCompLinkName", mappingSelectField.getLabelName());
							}
						}
						
					}
					else if(formField.isSubForm()) {
						fieldObject.put("mappingFormCompId",formField.getFormComponentId());
					}
					else if(dataBlockField.isRelatedField()) {
						fieldObject.put("mappingFormCompId",dataBlockField.getMappingFormCompId());
						fieldObject.put("mappingCompLinkName", dataBlockField.getMappingCompLinkName());
					}
					fieldObject.put("display_name", displayName);
					fieldObject.put("link_name", labelName);
					fieldObject.put("identifier", fieldIdentifier);
					participatedFields.add(delugeName);
					return fieldObject;
				}
			}
		}
		return null;
	}

	/**
	 * Root of the layout template files under the configuration directory;
	 * getDeviceSpecificTemplates appends device and template subfolders.
	 */
	public static final String VIEW_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator;
	/**
	 * Template contents per device and per quick or detail view, keyed by numeric file name and
	 * filled once by the static block.
	 */
	private static Map<Long, String> web_quickview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> phone_quickview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> tablet_quickview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> web_detailview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> phone_detailview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> tablet_detailview_templates = new LinkedHashMap<Long, String>(0);

	public static Map<Integer, Map<String, Integer>> baseLayoutTypeVSLayoutType = new LinkedHashMap<Integer, Map<String,Integer>>(0);
	/**
	 * Folder of the web quick-view JSON templates that fill report_templates.
	 */
	final static String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates"+ File.separator+"report"+File.separator+"web"+File.separator+"quickview"+File.separator;
	/**
	 * Web quick-view report templates keyed by the number in their file name; each JSON also gets
	 * a fileName entry. Made read-only at the end of the static block, but replaced by a fresh
	 * mutable map for every data block on a dev setup, and settable through setReport_templates.
	 */
	private static Map<Integer, JSONObject> report_templates = new LinkedHashMap<Integer,JSONObject>(0);
	/**
	 * Sorted snapshot of the report_templates keys taken in the static block; later replacements
	 * of the map do not update it.
	 */
	private static List<Integer> report_template_keys = null;

	static {
		// The loaders declare only JSONException, caught here with a single log line; a file whose
		// name is not a number after its extension is removed throws NumberFormatException, which
		// is not caught and fails class initialization.
		try {
			// Device and template pairs: web 1/1, phone 2/3 and tablet 3/5 load quick-view
			// folders, and 1/2, 2/4 and 3/6 load detail-view folders.
			getDeviceSpecificTemplates(1, 1, web_quickview_templates);
			getDeviceSpecificTemplates(2, 3, phone_quickview_templates);
			getDeviceSpecificTemplates(3, 5, tablet_quickview_templates);
			getDeviceSpecificTemplates(1, 2, web_detailview_templates);
			getDeviceSpecificTemplates(2, 4, phone_detailview_templates);
			getDeviceSpecificTemplates(3, 6, tablet_detailview_templates);
			getTemplates(layout_templates);
		}
		catch (JSONException e) {
		 	logger.log(Level.SEVERE,"Exception while parsing template file content ");
		}
		File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);		
		if (reportTemplateDirectory != null && reportTemplateDirectory.exists()) {
	  // template files
    if (reportTemplateDirectory.isDirectory()) {
  		for (final File template : reportTemplateDirectory.listFiles()) {
			  String fileContent = "";
			  String fileName = template.getName();
			  // Names starting with a dot are skipped silently; other non-JSON files are logged
			  // and skipped.
			  if(fileName.charAt(0)=='.')
			    continue;
			  if (!fileName.endsWith(".json")) {
				 logger.log(Level.SEVERE,fileName + " is not a JSON file.. Hence, parsing is skipped for it..");	
				 continue;
			  }
  				try {
  					fileContent = FileUtils.readFileToString(template);
  				} catch (IOException e) {
  					logger.log(Level.SEVERE,"Exception while reading template file :: ", e);
  					continue;
  				}
  				// Empty files and files that fail to read or parse are left out without stopping
  				// the loop.
  				if (StringUtils.isNotEmpty(fileContent)) {
  					JSONObject jsonFileContent = null;
  					try {
  						jsonFileContent = new JSONObject(fileContent);
  						jsonFileContent.put("fileName", fileName.replace(".json",""));
  					} catch (JSONException e) {
  						logger.log(Level.SEVERE,"Exception while parsing template file content :: ", e);
  						continue;
  					}
  					// The key is the file name with "template" and ".json" removed; the dev reload
  					// in getViewBlockForTemplateContent repeats the same rule.
  					report_templates.put(Integer.parseInt(fileName.replace("template","").replace(".json", "")), jsonFileContent);
  				}
  			} //for loop
		} //if directory	 
  } //if directory exists
  // After this, only setReport_templates or the dev reload can change the map.
  report_templates = Collections.unmodifiableMap(report_templates);
	report_template_keys = new ArrayList<Integer>(report_templates.size());
	report_template_keys.addAll(report_templates.keySet());
	Collections.sort(report_template_keys);
	report_template_keys = Collections.unmodifiableList(report_template_keys);
	}
	
/**
 * Returns the shared map itself, which is read-only unless it was replaced.
 */
public static Map<Integer, JSONObject> getReport_templates() {
		return report_templates;
	}

	/**
	 * Replaces the shared map for all callers; report_template_keys is not rebuilt.
	 */
	public static void setReport_templates(
			Map<Integer, JSONObject> report_templates) {
		ViewBlockUtil.report_templates = report_templates;
	}

	/**
	 * Maps quick-view layout names to stored values: linear1 is -1, linear2 is -2, and compactN is
	 * N for 1 to 9.
	 */
	public enum QUICK_VIEW_LAYOUT {
	    LINEAR1("linear1", -1),
	    LINEAR2("linear2", -2),
	    COMPACT1("compact1", 1),
	    COMPACT2("compact2", 2),
	    COMPACT3("compact3", 3),
	    COMPACT4("compact4", 4),
	    COMPACT5("compact5", 5),
	    COMPACT6("compact6", 6),
	    COMPACT7("compact7", 7),
	    COMPACT8("compact8", 8),
	    COMPACT9("compact9", 9);
	    public final String name;
	    public final int dbvalue;

	    private QUICK_VIEW_LAYOUT(String name, int value) {
	    	this.name = name;
	       dbvalue =  value;
	    }
	    
	    /**
	     * Linear search; an unknown value returns null.
	     */
	    public static String getLayoutName(int value){
	    	QUICK_VIEW_LAYOUT[] array = QUICK_VIEW_LAYOUT.values();
	    	for (QUICK_VIEW_LAYOUT each : array){
	    		if(value==each.dbvalue){
	    			return each.name;
	    		}
	    	}
	    	return null;
	    }
	    
	    /**
	     * Case-insensitive; an unknown name returns -1, the same value as linear1, so the two
	     * cannot be told apart from the result. A null name throws.
	     */
	    public static int getLayoutValue(String name){
	    	QUICK_VIEW_LAYOUT[] array = QUICK_VIEW_LAYOUT.values();
	    	for (QUICK_VIEW_LAYOUT each : array) {
	    		if(name.equalsIgnoreCase(each.name)){
	    			return each.dbvalue;
	    		}
	    	}
	    	return -1;
	    }
	  }
	
	/**
	 * Maps detail-view layout names to stored values 1 to 3; the constant for 3 is named custom in
	 * lowercase.
	 */
	public  enum DETAILED_VIEW_LAYOUT{
	    LINEAR("linear", 1),
	    COMPACT("compact",2),
	    custom("custom",3);
	    public final String name;
	    public final int dbvalue;

	    private DETAILED_VIEW_LAYOUT(String name, int dbvalue) {
	    	this.name = name;
	    	this.dbvalue =  dbvalue;
	    }
	    
	    public static String getLayoutName(int value){
	    	for (DETAILED_VIEW_LAYOUT each : DETAILED_VIEW_LAYOUT.values()){
	    		if(value==each.dbvalue){
	    			return each.name;
	    		}
	    	}
	    	return null;
	    }
	    
	    /**
	     * Case-insensitive; an unknown name returns -1 and a null name throws.
	     */
	    public static int getLayoutValue(String name){
	    	for (DETAILED_VIEW_LAYOUT each : DETAILED_VIEW_LAYOUT.values()) {
	    		if(name.equalsIgnoreCase(each.name)){
	    			return each.dbvalue;
	    		}
	    	}
	    	return -1;
	    }
	}  
	
	/**
	 * Wraps form fields as block fields, skipping component types 14 and 35 and, when relatedField
	 * is given, subforms. Deluge names get the related field's label as prefix, and a subform
	 * appends its primary field's label: related field "Customer" and field "Email" give
	 * "Customer.Email"; subform "Items" with primary "Name" gives "Items.Name" and link name
	 * "Name".
	 */
	private static List<DataBlockField> getDataBlockFields(Iterator<ZCFormField> zcFormFields, ZCFormField relatedField) throws Exception{
		List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
		while(zcFormFields.hasNext()) {
			ZCFormField zcFormField = zcFormFields.next();
			if(zcFormField.getComponentType().toValue() == 14 || zcFormField.getComponentType().toValue() == 35 || (relatedField != null && zcFormField.isSubForm())) {
				continue;
			}
			DataBlockField dataBlockField = new DataBlockField();
			dataBlockField.setDisplayName(zcFormField.getDisplayName());
			dataBlockField.setLinkName(zcFormField.getLabelName());
			dataBlockField.setZCFormField(zcFormField);
			String delugeName = zcFormField.getLabelName();
			if(relatedField != null) {
				dataBlockField.setIsRelatedField(true);
				dataBlockField.setMappingFormCompId(relatedField.getFormComponentId());
				dataBlockField.setMappingCompLinkName(relatedField.getLabelName());
				delugeName = relatedField.getLabelName()+"."+delugeName;
			}
			if(zcFormField.isSubForm()) {
				// The subform's field is read with key 1; when it is absent the field keeps its
				// own link name and deluge name.
				ZCFormField subFormPrimaryField = zcFormField.getRefForm().getFormField(1);
				if(subFormPrimaryField != null) {
					dataBlockField.setMappingFormCompId(zcFormField.getFormComponentId());
					dataBlockField.setLinkName(subFormPrimaryField.getLabelName());
					delugeName = delugeName+"."+subFormPrimaryField.getLabelName();
				}
			}
			dataBlockField.setDelugeName(delugeName);
			dataBlockFields.add(dataBlockField);
		}
		return dataBlockFields;
	}
	
	/**
	 * Returns the offset to add to none-slot numbers when a block moves between layouts with and
	 * without an image slot, and whether such a move happened. Example: from a top-image layout to
	 * a normal layout the offset is -1, so a none field that sat in slot 3 is recorded in slot 2;
	 * a move between two normal layouts returns 0 and false.
	 */
	private static HashMap<String,Object> getNoneFieldSwapInfo(Integer previousLayoutType, Integer layoutType) {
		Integer isLayoutSwitchIndex = 0;
		Boolean isLayoutSwitch = false;
		HashMap<String,Object> noneFieldSwapInfo = new HashMap<String,Object>();
		if(LayoutConstants.IMAGELAYOUTS.contains(previousLayoutType)){//check whether old layout has image or not
			if(LayoutConstants.NORMALLAYOUTS.contains(layoutType) && LayoutConstants.BOTTOMLAYOUTS.contains(previousLayoutType)) { //If image is at the bottom in previous layout
				isLayoutSwitch =  true;
			}
			else if(LayoutConstants.NORMALLAYOUTS.contains(layoutType) && !LayoutConstants.BOTTOMLAYOUTS.contains(previousLayoutType)) { //If image is not at the bottom in previous layout
				isLayoutSwitchIndex = -1;	
				isLayoutSwitch = true;
			}
			else if(!LayoutConstants.BOTTOMLAYOUTS.contains(previousLayoutType) && LayoutConstants.BOTTOMLAYOUTS.contains(layoutType)) { //If image is top in previous layout and should go to bottom
				isLayoutSwitchIndex = -1;
				isLayoutSwitch = true;
			}
			else if(LayoutConstants.BOTTOMLAYOUTS.contains(previousLayoutType) && !LayoutConstants.BOTTOMLAYOUTS.contains(layoutType)) { //If image is bottom in previous layout and should go to top
				isLayoutSwitchIndex = 1;
				isLayoutSwitch = true;
			}
		}
	 	else if(LayoutConstants.NORMALLAYOUTS.contains(previousLayoutType) && LayoutConstants.IMAGELAYOUTS.contains(layoutType)) { //old layout has no image but the new one has
	 		isLayoutSwitchIndex = 1;
	 		isLayoutSwitch = true;
	 	}
		noneFieldSwapInfo.put("layout_switch_index", isLayoutSwitchIndex);
		noneFieldSwapInfo.put("islayout_switch", isLayoutSwitch);
		return noneFieldSwapInfo;
	}

	/**
	 * Builds the I, T, D and TT candidate buckets for a new layout from the block's current fields
	 * first, then the base form's user fields, then the user fields of each lookup's referenced
	 * form, skipping blueprint job lookups. Because current fields go in first, getFieldObject
	 * prefers them for each slot.
	 */
	private static Map<String, List<DataBlockField>> getAvailableFields(DataBlock datablock,ZCForm zcForm,Integer layoutType,List<Integer> noneIndexes) throws Exception {
		Integer previousLayoutType = datablock.getLayoutType();
		List<DataBlockField> retainDataBlockFields = datablock.getFields();
		Map<String, List<DataBlockField>>  formFieldsMap = new LinkedHashMap<String, List<DataBlockField>>();
		formFieldsMap.put("I",new ArrayList<DataBlockField>());
		formFieldsMap.put("T",new ArrayList<DataBlockField>());
		formFieldsMap.put("D",new ArrayList<DataBlockField>());
		formFieldsMap.put("TT",new ArrayList<DataBlockField>());
		HashMap<String, Object> noneFieldSwapInfo = getNoneFieldSwapInfo(previousLayoutType, layoutType);
		Integer isLayoutSwitchIndex = (Integer) noneFieldSwapInfo.get("layout_switch_index");
		Boolean isLayoutSwitch = (Boolean) noneFieldSwapInfo.get("islayout_switch");
		// True when exactly one of the old and new layout types is a default layout.
		boolean isViewTypeChanged = (ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) && !ViewConstants.DEFAULT_LAYOUTS.contains(previousLayoutType)) || (!ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) && ViewConstants.DEFAULT_LAYOUTS.contains(previousLayoutType)); // if switching in between layouttype and view type
		if(retainDataBlockFields.size() > 0) {
			  fillFieldsMap(retainDataBlockFields.iterator(), formFieldsMap, noneIndexes, layoutType, isLayoutSwitch, isLayoutSwitchIndex, true,isViewTypeChanged);
		}
	  fillFieldsMap(getDataBlockFields(zcForm.getUserFields().values().iterator(), null).iterator(), formFieldsMap, noneIndexes, layoutType, isLayoutSwitch, isLayoutSwitchIndex, false,isViewTypeChanged);
	  Iterator<ZCFormField> lookupFields = zcForm.getSingleSelectFields();
	  while(lookupFields.hasNext()) {
	  	ZCFormField lookupField = lookupFields.next();
	  	if (lookupField.isBlueprintJobLookupfield()) {
	  		continue;
	  	}
	  	ZCForm refForm = lookupField.getRefForm();
	  	fillFieldsMap(getDataBlockFields(refForm.getUserFields().values().iterator(), lookupField).iterator(), formFieldsMap, noneIndexes, layoutType, isLayoutSwitch, isLayoutSwitchIndex, false,isViewTypeChanged);
		}
	  List<DataBlockField> descriptionFields = formFieldsMap.get("D");
	  // Without description candidates, D is set to the T list object itself, so later additions
	  // to T also show in D.
	  if(descriptionFields.size() == 0) {
		  List<DataBlockField> textFields = formFieldsMap.get("T");
		  formFieldsMap.put("D", textFields);
	  }
		List<DataBlockField> formTextFields = formFieldsMap.get("T");
		List<DataBlockField> formTinyFields = formFieldsMap.get("TT");
		// Example: T=[a,b] and TT=[x] give TT=[x,a,b] and then T=[a,b,x,a,b]; the repeats do no
		// harm because getFieldObject skips names already used.
		formTinyFields.addAll(formTextFields);
		formTextFields.addAll(formTinyFields);
		formFieldsMap.put("T", formTextFields);
		formFieldsMap.put("TT", formTinyFields);
		return formFieldsMap;
	}
	
	/**
	 * Appends the block's non-none fields whose deluge name is not yet in
	 * existingParticipatedFields, keeping their order and updating both lists.
	 */
	private static void addDataBlockFields(DataBlock dataBlock, List<DataBlockField> existingLayoutFields, List<String> existingParticipatedFields) {
		Iterator<DataBlockField> retainDataBlockFieldsItr = dataBlock.getFields().iterator();
		while(retainDataBlockFieldsItr.hasNext()) {
			DataBlockField dataBlockField = retainDataBlockFieldsItr.next();
			if(dataBlockField == null || dataBlockField.isNone()) {
				continue;
			}
			String delugeName = dataBlockField.getDelugeName();
			if(!existingParticipatedFields.contains(delugeName)) {
				existingLayoutFields.add(dataBlockField);
				existingParticipatedFields.add(delugeName);
			}
		}
	}
	
	/**
	 * Proposes the field for each slot of a layout as a JSON array for the layout editor. Slots
	 * follow the layout's preview patterns and get identifiers like datablock1.1; each slot takes
	 * the first unused candidate from its pattern bucket or, for default layouts, from one ordered
	 * list of existing fields. getAvailableFields fills noneIndexes with the slots that were empty
	 * before the change.
	 */
	public static JSONArray getLayoutFields(DataBlock dataBlock,Integer layoutType,int deviceType,ZCForm zcForm) throws Exception {
		Integer dvTemplateType = LayoutConstants.getTemplateType(deviceType, true);
		List<Integer> noneIndexes = new ArrayList<Integer>();
		Map<String, List<DataBlockField>> formFieldsMap = getAvailableFields(dataBlock, zcForm, layoutType, noneIndexes);
		// Layout types 33 and 34 never keep an empty slot 4.
		if((layoutType == 33 || layoutType == 34) && noneIndexes.contains(4)) {
			noneIndexes.remove(Integer.valueOf(4));
		}
		List<DataBlockField> existingLayoutFields = null;
		boolean isCustomLayout = (!LayoutConstants.isDetailView(dvTemplateType) && dataBlock.getLayoutType() == 0);
		// Default layouts ignore the pattern buckets: a block with no view offers all user fields
		// of the form; otherwise its own fields, plus the first detail block's fields when the
		// detail view block's layout type is 1, without repeats.
		if(ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
			if(dataBlock.getZCView() == null) {
				existingLayoutFields = getDataBlockFields(zcForm.getUserFields().values().iterator(), null);
			}
			else {
				List<String> existingParticipatedFields = new ArrayList<String>();
				existingLayoutFields = new ArrayList<DataBlockField>();
				addDataBlockFields(dataBlock, existingLayoutFields, existingParticipatedFields);
				ZCViewTemplate dvReportTemplate = dataBlock.getZCView().getReportTemplate(deviceType, dvTemplateType);
				ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
				if(detailViewBlock.getLayoutType().equals(1)) {
					DataBlock dvDataBlock = (DataBlock) detailViewBlock.getDataBlocks().get(0);
					addDataBlockFields(dvDataBlock, existingLayoutFields, existingParticipatedFields);
				}
			}
		}
		String dataBlockIdentifier = dataBlock.getIdentifier();
		List<String> layoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(layoutType);
		List<String> participatedFields = new ArrayList<String>();
		JSONArray layoutFields = new JSONArray();
		for(int i=0; i< layoutPatterns.size(); i++) {
			String patternStr = layoutPatterns.get(i);
			int seqNo = i+1;
			String fieldIdentifier = dataBlockIdentifier+"."+seqNo;
			// Empty slots are kept only for non-default, non-custom layouts; elsewhere the slot is
			// filled if any candidate remains.
			boolean isMapNoneField = (noneIndexes.contains(seqNo) && !ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) && !isCustomLayout);
			JSONObject fObject = null;
			if(isMapNoneField) {
				fObject = getNoneFieldObject(fieldIdentifier);
			}
			else {
				List<DataBlockField> patternBasedFields = null;
				if(existingLayoutFields != null) { // default layouts keep the existing fields in their order, without none fields
					patternBasedFields = existingLayoutFields;
				}
				else {
					patternBasedFields = formFieldsMap.get(patternStr);
				}
				fObject = getFieldObject(fieldIdentifier, patternBasedFields, participatedFields);
			}
			// When no candidate is left, layouts with a positive type get a none placeholder,
			// while zero and negative types leave the slot out, so the array can be shorter than
			// the pattern list.
			if(fObject == null && layoutType > 0) {
					layoutFields.put(getNoneFieldObject(fieldIdentifier));
			}
			else if(fObject != null) {
				layoutFields.put(fObject);
			}
		}
		return layoutFields;
	}

	/**
	 * Loads every visible, non-directory file directly inside the report template folder, keyed by
	 * its name without ".xml" or ".json"; subfolders are not entered. Files that fail to read or
	 * are empty are skipped, and the key must parse as a long, so "5.json" becomes 5.
	 */
	private static void getTemplates(Map<Long, String> viewTemplates) throws JSONException {
	  String viewSpecificPath = VIEW_TEMPLATES_FOLDER_PATH;
		File reportTemplateDirectory = new File(viewSpecificPath);		
		if (reportTemplateDirectory != null && reportTemplateDirectory.exists()) {
	  // template files
		  if (reportTemplateDirectory.isDirectory()) {
		    for (final File template : reportTemplateDirectory.listFiles()) {
		    	if(!template.isHidden() && !template.isDirectory()){
		        String fileContent = "";
		        String fileName = template.getName();
		  			try {
		 	  			fileContent = FileUtils.readFileToString(template);
		 	  		} 
		 	  		catch (IOException e) {
		 	  			logger.log(Level.SEVERE,"Exception while reading template file :: ", e);
		 	  			continue;
		 	  		}
		  			String replacementKey = ".json";
		  			if(fileName.endsWith(".xml")) {
		  				replacementKey = ".xml";
		  			}
		 	  	if (StringUtils.isNotEmpty(fileContent)) {
		 		 		viewTemplates.put(Long.parseLong(fileName.replace(replacementKey,"")), fileContent);
            }//if
          } //if
        } // for loop
		  }//if directory  
		}
	}

	/**
	 * Builds the path report/<device>/<quickview or detailview>/ and loads each visible file into
	 * viewTemplates keyed by the number in its name. An unknown device or template type leaves
	 * that path part out. Unlike getTemplates, directories are not filtered out; reading one
	 * fails, is logged and skipped.
	 */
	private static void getDeviceSpecificTemplates(Integer deviceType, Integer templateType,Map<Long, String> viewTemplates) throws JSONException{
		String viewSpecificPath=VIEW_TEMPLATES_FOLDER_PATH;
		// device type: 1 web, 2 phone, 3 tablet
		switch (deviceType) {
			case 1:
				viewSpecificPath=viewSpecificPath+"web"+File.separator;
				break;

			case 2:
				viewSpecificPath=viewSpecificPath+"phone"+File.separator;
				break;

				
			case 3:
				viewSpecificPath=viewSpecificPath+"tablet"+File.separator;
				break;
				
			default:
				break;
		}

			
		// Template types 1, 3 and 5 read the quickview folder, and 2, 4 and 6 the detailview
		// folder.
		switch (templateType) {
			case 1:
			case 3:
			case 5:
				viewSpecificPath=viewSpecificPath+"quickview"+File.separator;
				break;
				
			case 2:
			case 4:
			case 6:
				viewSpecificPath=viewSpecificPath+"detailview"+File.separator;
				break;
	
				
			default:
				break;
		}
		
		File reportTemplateDirectory=new File(viewSpecificPath);
		if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()){
			for(File template :reportTemplateDirectory.listFiles()){
				if(!template.isHidden()){
					String fileContent="";
					String fileName=template.getName();
					
					try {
						fileContent=FileUtils.readFileToString(template);
					} catch (IOException e) {
						logger.log(Level.SEVERE, "Exception while reading template file :: ",e);
						continue;
					}
					String replacementKey=".json";
					if(fileName.endsWith(".xml")){
						replacementKey=".xml";
					}
					if(StringUtils.isNotEmpty(fileContent)){
						viewTemplates.put(Long.parseLong(fileName.replace(replacementKey, "")), fileContent);
					}
					
				}

			}
		}	
	}	
	
	
	// type: 1 display name, 2 link name, 3 form component id replacement
	public static String getZmlString(String tempContent,Map<Integer,DataBlockField> templateToFielsMap,int type,Integer tempType) throws Exception{
		// Every element whose tag is in ZMLTagsList has its slot attribute scanned; each digit
		// character is replaced with the name, link name or component id of the field in that
		// slot, and other characters are kept. Digits are single slots, so "12" means slots 1 and
		// 2. Example, slot 1 labelled Name and slot 2 empty, value "1 - 2": type 2 gives "Name -
		// -zc_none-", type 1 gives the display name, " - " and a space, type 3 gives the id, " - "
		// and "0".
		String modStr = "";
    		DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
    		InputSource insrc = new InputSource(new StringReader(tempContent));
    		Document xml = docBuilder.parse(insrc);
    		
    		// Layout type 0 content is only parsed and written back without an XML declaration.
    		if(tempType.intValue() != 0) {
    			NodeList nodeList = xml.getElementsByTagName("*");
    			for (int i = 0; i < nodeList.getLength(); i++) {
    				Node node = nodeList.item(i);
    				if (node.getNodeType() == Node.ELEMENT_NODE) {
    					ZMLTagsList tag = ZMLTagsList.getZmlTag(node.getNodeName());
    					if(tag!=null){
    						Attr imagefullAttr = null; 
    						int fieldType = ZCDBFormField.ComponentType.NONE.getIntValue();
    						Node attr = null;
    						String val = "";
    						NamedNodeMap namedNodeMap = node.getAttributes();
    						// pc tags carry their slots in the bgImage attribute, matched
    						// case-insensitively, and are skipped without one; image tags with an
    						// iconType attribute are skipped; other tags use the attribute named
    						// by their ZMLTagsList entry, which must be present.
    						if(tag.getTagName().equals(ZMLTagsList.FULL_IMAGE.getTagName())){
    							boolean isFullImageTag=false;
    							for(int j=0;j<namedNodeMap.getLength();j++){
    								imagefullAttr = (Attr)namedNodeMap.item(j);
    								if(imagefullAttr.getName().equalsIgnoreCase("bgImage")) {
    									val = imagefullAttr.getTextContent();
    									isFullImageTag = true;
    									break;
    								}
    							}
    							if(!isFullImageTag) {
    								continue;
								}
    						} else {
    							if(tag.getTagName().equals(ZMLTagsList.IMAGE.getTagName())){
    								boolean isIconTag=false;
    								for(int j=0;j<namedNodeMap.getLength();j++){
    									logger.log(Level.SEVERE, "imagefullAttrimagefullAttr ",((Attr) namedNodeMap.item(j)).getName());

    									if(((Attr)namedNodeMap.item(j)).getName().equalsIgnoreCase("iconType")) {
    										isIconTag=true;
        									break;
    									}
    									
    								}
    								if(isIconTag) {
    									continue;
									}
    							}
    							attr = namedNodeMap.getNamedItem(tag.attr);
        						val = attr.getNodeValue();
    						}
       						
    						String returnVal = val;
    						StringBuffer returnBuff = new StringBuffer();
    						for (int j = 0; j < val.length(); j++) {
    							char c = val.charAt(j);
    							if(Character.isDigit(c)){
    								int reference = Character.getNumericValue(c);
    								DataBlockField dataBlockField = templateToFielsMap.get(reference);
    								if(dataBlockField != null && !dataBlockField.isNone()){
    									ZCFormField zcFormField = dataBlockField.getZCFormField();
    									// fieldType keeps the component type of the last field
    									// found in this attribute and decides the image
    									// placeholder below.
    									fieldType = zcFormField.getComponentType().getIntValue();
        								ZCViewField zcViewField = dataBlockField.getZCViewField();
        								String labelName = zcFormField.getLabelName();
            							String displayName = zcFormField.getDisplayName();
            							String formComponentId = ""+zcFormField.getFormComponentId();
        								// Fields outside the local subview are named through their
        								// mapping field: the label becomes "Mapping.Label"; a
        								// subform uses the subform's display name and id, and a
        								// lookup gets the id "mappingId.fieldId".
        								if(!zcViewField.isInLocalSubView())
        								{
        									ZCFormField mappingSelectField=zcViewField.getMappingSelectField();
        									labelName = mappingSelectField.getLabelName()+"."+labelName;
        									if(zcViewField.getMappingSelectField().isSubForm()) {
        										displayName = zcViewField.getMappingSelectField().getDisplayName();
        										formComponentId = ""+mappingSelectField.getFormComponentId();
        									} else {
        										formComponentId = mappingSelectField.getFormComponentId()+"."+formComponentId;
        									}
        								}
        								returnVal = returnVal.replace(Character.toString(c), labelName);
        								if(type == 1) {
        									returnBuff.append(displayName);
    									} else if(type == 2) {
        									returnBuff.append(labelName);
        								} else if(type == 3){
        									returnBuff.append(formComponentId);
        								}
    								} else {
    									// Empty or unknown slots become a space for display names,
    									// "-zc_none-" for link names and "0" for ids.
    									returnVal = "-zc_none-";
    									if(type == 1) {
        									returnBuff.append(" ");
    									} else if(type == 2) {
        									returnBuff.append(returnVal);
        								} else if(type == 3){
        									returnBuff.append("0");
        								}
    								}
    							} else {
									returnBuff.append(c);
								}
    						}
							// In preview (type 1) an image field's attribute is replaced by a
							// fixed preview image path, written as url(...) for pc backgrounds;
							// otherwise the rebuilt value is stored.
							if(imagefullAttr == null) {
								if(fieldType == ZCDBFormField.ComponentType.IMAGE.getIntValue() && type == 1){
									attr.setNodeValue("/zohocreator/appbuilder/client/creator/images/imagepreview.svg");
								} else {
									attr.setNodeValue(returnBuff.toString());
								}
							} else{
								if(fieldType == ZCDBFormField.ComponentType.IMAGE.getIntValue() && type==1){
									imagefullAttr.setTextContent("url(/zohocreator/appbuilder/client/creator/images/imagepreview.svg)");
								}else{
									imagefullAttr.setTextContent(returnBuff.toString());
								}
							}
    					}
    				}
    			}
    			if(tempType.intValue() == 31) {// multiselect values are separated by #### and rejoined with commas
    				// The value of the second text element is split on "####" and rejoined with
    				// commas; a template with fewer than two text elements throws here. Type 1
    				// drops blank parts, so "A####  ####B" gives "A,B"; other types drop parts
    				// containing "-zc_none-", so "A####-zc_none-####B" gives "A,B". Kept parts are
    				// not trimmed.
    				NodeList nodeList1 = xml.getElementsByTagName("text");
    				Node node1 = nodeList1.item(1);
    				ZMLTagsList tag1 = ZMLTagsList.getZmlTag(node1.getNodeName());
    				Node attr1 = null;
    				String val1 = "";
    				attr1 = node1.getAttributes().getNamedItem(tag1.attr);
    				val1 = attr1.getNodeValue();
    				if(type == 1) { //skip blank values
    					StringBuffer valueBuff = new StringBuffer();
    					String[] values = val1.split("####");
    					for (int k = 0; k < values.length; k++) {
							String value = values[k].trim();
							if(!value.isEmpty()) {
								valueBuff.append(values[k]).append(",");
							}
						}
    					val1 = valueBuff.toString();
    					if(val1.endsWith(",")) {
    						val1 = val1.substring(0, val1.length()-1);
    					}
    					attr1.setNodeValue(val1);
    				}else{ //skip values marked as none
    					StringBuffer valueBuff = new StringBuffer();
    					String[] values = val1.split("####");
    					for (int k = 0; k < values.length; k++) {
    						String value = values[k];
							if(!value.contains("-zc_none-")) {
								valueBuff.append(values[k]).append(",");
							}
						}
    					val1 = valueBuff.toString();
    					if(val1.endsWith(",")) {
    						val1 = val1.substring(0, val1.length()-1);
    					}
    					attr1.setNodeValue(val1);
    				}
    				
    			}
    		}
    		

    		// Serialized without an XML declaration so the result can be embedded in other markup.
    		DOMSource domSource = new DOMSource(xml);
    		StringWriter writer = new StringWriter();
    		StreamResult result = new StreamResult(writer);
    		TransformerFactory tf = TransformerFactory.newInstance();

			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = tf.newTransformer();
    		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    		transformer.transform(domSource, result);
    		modStr = writer.toString();
    		return modStr;
	}
	
	public enum ZMLTagsList{
		TEXTVIEW(1,"T","TextView","text",100),
		IMAGEVIEW(2,"I","ImageView","src",101),
		TEXT(3,"T","text","value",102),
		IMAGE(4,"I","image","value",103),
		FULL_IMAGE(5,"PC","pc","value",104);
		
		public final String tagId;
		public final String tagName;
		public final int type;
		public final String attr;
		public final int priority;
		
		private ZMLTagsList(Integer type,String tagId,String tagName,String attr,Integer priority)
		{
			this.tagId=tagId;
			this.tagName=tagName;
			this.type=type;
			this.attr=attr;
			this.priority=priority;
		}
		
		public String getTagId(){
			return tagId;
		}
		
		public String getTagName(){
			return tagName;
		}
		
		/**
		 * Exact, case-sensitive match on the tag name; null for any other element, which
		 * getZmlString leaves unchanged.
		 */
		public static ZMLTagsList getZmlTag(String name){
			for(ZMLTagsList tagsList:ZMLTagsList.values())
			{
				if(tagsList.tagName.equals(name)){
					return tagsList;
				}
			}
			return null;
		}
	}
	/**
	 * Parses markup with the builder from SecurityUtil; parse errors propagate to the caller.
	 */
	private static Document getDocument(String zml)throws ParserConfigurationException, SAXException, IOException{
		Document doc=null;
		javax.xml.parsers.DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		InputSource is = new InputSource(new StringReader(zml));
		doc = builder.parse(is);
		return doc;
	}	

	/**
	 * Returns the first block of the template whose identifier matches and whose view has the
	 * given id, or null; each block's getZCView must be set.
	 */
	public static DataBlock getSpecificDataBlock(ZCView zcView, Integer deviceType, Integer templateType, Long viewId, String identifier) throws Exception {
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for (int i = 0; i < dataBlocks.size(); i++) {
			DataBlock dataBlock = dataBlocks.get(i);
			if(dataBlock.getIdentifier().equals(identifier) && dataBlock.getZCView().getViewId().equals(viewId)) {
				return dataBlock;
			}
		}
		return null;
	}

	/**
	 * Builds the ViewBlock for a view, device and template type from the stored template: head
	 * menus and body datablocks of its abstract markup are read, actions and fields come from the
	 * template by identifier, and layout metadata, related-view data, image-layout availability
	 * and, on web, report template html are attached. When the view has no configuration for the
	 * device, a fallback device's template is used and its blocks and markup are adapted back.
	 */
	public static ViewBlock getViewBlockForTemplateContent(Integer actualDeviceType, Integer actualTemplateType, ZCView zcView) throws Exception {
		Integer deviceType = getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, zcView);

		boolean isDeviceTypeChanged = !actualDeviceType.equals(deviceType);

		Integer templateType = actualTemplateType;

		// The fallback device gets its own template type of the same kind, detail or quick, but
		// the returned view block still reports actualTemplateType.
		if(isDeviceTypeChanged) {
			boolean isDetailView = LayoutConstants.isDetailView(templateType);

			templateType = LayoutConstants.getTemplateType(deviceType, isDetailView);
		}
		
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getLayoutTemplateEntity(); 
				
		// Content passes through UTF-8 bytes and AppScriptUtil.byteToStringUTFSupport before it is
		// trimmed and stored as the abstract markup.
		String templateContent = AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(layoutTemplateEntity.getContent().getBytes("UTF-8"))); 
		
		View_Template_Config viewTemplateConfig = zcReportTemplate.getViewTemplateConfigEntity();
		
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setAbstractZML(templateContent.trim());
		viewBlock.setViewTemplateConfigId(viewTemplateConfig.getViewTemplateConfigId());
		viewBlock.setLayoutType(layoutTemplateEntity.getLayoutType());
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
							
							// Each head menu's identifier attribute is the key for its actions,
							// and remaining actions are computed per context; head children other
							// than menu are ignored.
							if(headNode.getNodeName().equals("menu")) {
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
						// Collected from the whole document, not only from body's direct children.
						NodeList bodyNodeList = doc.getElementsByTagName("datablock");
						
						for(int k=0;k<bodyNodeList.getLength();k++) {
							Node bodyNode = bodyNodeList.item(k);
							
							String identifier = bodyNode.getAttributes().getNamedItem("identifier").getTextContent();
							
							DataBlock dataBlock = new DataBlock();
							dataBlock.setIdentifier(identifier);
							// templatetype, layouttype, baselayouttype, blocktype, title,
							// istitleconfigured and displaytype must all be present; a missing one
							// throws NullPointerException and a non-numeric number throws
							// NumberFormatException.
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
								
								// The adaptation can change layout and base layout types, so the
								// locals are read again before they are used below.
								layoutType = dataBlock.getLayoutType();
								baseLayoutType = dataBlock.getBaseLayoutType();
							}
							
							dataBlock.setBlockType(blockType);
							dataBlock.setTitle(dataBlockTitle);
							dataBlock.setIsTitleConfigured(isTitleconfigured);
							dataBlock.setDisplayType(displayType);
							
							List<DataBlockField> dataBlockFields = dataBlock.getFields();
							ZCForm form = zcView.getBaseForm();
							
							// Field groups list the form, lookup, system and custom-action fields
							// for the editor, marking which are already in the block.
							dataBlock.setFieldGroups(getFieldGroups(form, zcView, dataBlockFields, layoutType));
							layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");
							dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(layoutType));
							// The shape pattern is a dot separated string whose parts at
							// ViewConstants positions give the component position and shape.
							dataBlock.setComponentPosition(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_TYPE_POSITION].toString()));
							dataBlock.setComponentShape(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_SHAPE_POSITION].toString()));
							dataBlock.setIsBottomLayout(LayoutConstants.BOTTOMLAYOUTS.contains(layoutType));
							
							// Image layouts also get the circle and full-width variants of their
							// base layout when LayoutConstants lists them.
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
								
								// After a device fallback, onclick children are read as ontap and
								// onrightclick children as onrightswipe.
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
								dataBlockActions.put(contextType, actionList);
								dataBlockRemainingActions.put(contextType, remainingActionList);
							}
							
							dataBlock.setActions(dataBlockActions);
							dataBlock.setRemainingActions(dataBlockRemainingActions);
							dataBlock.setZCView(zcView);
							
							// Table layout is offered for quick-view template types 1, 3 and 5
							// only when the request is for web.
							if((templateType == 1 || templateType == 3 || templateType == 5) && actualDeviceType.equals(1))
								dataBlock.setIsShowTableLayout(true);
							
							if(actualDeviceType != 1) {
								dataBlock.setIsShowLayoutDisplayType(true);
							}
							
							// A related block is replaced by the first data block of the related
							// view's detail template, and base identifier, title, relation and
							// view references are copied onto it. isMultiSelect is true when the
							// linking field is multi-select or does not belong to the base form.
							// The setters below change that block object as the related view's
							// template returned it.
							if(blockType == ViewConstants.RELATEDDATABLOCK) {
								Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(identifier);
								Long autoViewId = internalRelatedList.getAutoViewId();
								ZCView relatedView = MetaManagerBeanImpl.getInstance().getView(autoViewId);
								ZCFormField zcFormField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(internalRelatedList.getFormComponentId());
								boolean isSameFormRelation = zcView.getBaseForm().getFormField(internalRelatedList.getFormComponentId()) != null;
								
								ZCForm zcForm = zcFormField.getForm();
								
								Boolean isMultiSelect = false;
								
								if(zcFormField.isMultiSelectField() || !isSameFormRelation) {
									isMultiSelect = true;
									dataBlock.setIsMultiCard(true);
								}
								
								ZCViewTemplate dvReportTemplate = relatedView.getReportTemplate(actualDeviceType, actualTemplateType);
								ViewBlock dvRelateViewBlock = dvReportTemplate.getViewBlock();
								
								Integer qvRelatedViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, false);
								
								ZCViewTemplate qvReportTemplate = relatedView.getReportTemplate(actualDeviceType, qvRelatedViewTemplateType);
								ViewBlock qvRelateViewBlock = qvReportTemplate.getViewBlock();
								
								// Both layouts of the related view are kept so the editor can show
								// its quick and detail view blocks.
								HashMap<String, ViewBlock> relatedViewInfo = new HashMap<String, ViewBlock> ();
								
								relatedViewInfo.put("quick_view", qvRelateViewBlock);
								relatedViewInfo.put("detail_view", dvRelateViewBlock);
								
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
								// The relation label is the field's display name followed by its
								// form's display name in parentheses, e.g. "Customer (Orders)".
								dataBlock.setBlockRelation(zcFormField.getDisplayName() + " (" + zcForm.getDisplayName() +")");
								dataBlock.setRelatedFormComponentId(zcFormField.getFormComponentId());
								
								if(isDeviceTypeChanged)
									setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								
								dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(dataBlock.getLayoutType()));
								
								if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcForm))) {
									dataBlock.setIsDisableFilter(true);
								}
								
								dataBlock.setRelatedViewInfo(relatedViewInfo);
							}
							
							// For quick views the view block's layout type follows the block's
							// base layout; with several blocks the last one sets it.
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBlock.setLayoutType(dataBlock.getBaseLayoutType());
							}
							
							// Image layouts are offered when the block's form, or the form
							// referenced by a lookup that is neither subform nor multi-select, has
							// an image or isARField field, or when the block already uses an image
							// layout.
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
								// The reload replaces the shared static map, so every caller sees
								// the newly read templates, and it runs once per data block.
								report_templates = new LinkedHashMap<Integer,JSONObject>(0);
								
								File reportTemplateDirectory= new File(REPORT_TEMPLATES_FOLDER_PATH);
								
								if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
									for(File template :reportTemplateDirectory.listFiles()) {
										
										String fileContent = "";
										String fileName = template.getName();
										
										// Hidden files starting with '.' are skipped. A non-.json
										// file is logged and skipped.
										if(fileName.charAt(0) == '.') {
											continue;
										}
										
										if(!fileName.endsWith(".json")) {
											logger.severe(fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
											continue;
										}
										
										try {
											fileContent = FileUtils.readFileToString(template);
										} catch (IOException e) {
											
											logger.log(Level.SEVERE,"Exception while reading template file :: ",e);
											continue;
										}
										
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
											// name throws NumberFormatException here.
											report_templates.put(Integer.parseInt(fileName.replace("template","").replace(".json", "")), jsonFileContent);
										}
									}
								}
							}
							
							// Web blocks get placeholder metadata and html from the report
							// template matching their layout type, or empty values when none
							// matches. The html is read from
							// templateMeta.mainLayout[0].elements[0].element.content; a template
							// missing any step throws JSONException.
							if(actualDeviceType == 1) {
								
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
		
		// After a fallback, the stored markup is rewritten so each datablock carries its adapted
		// layout types.
		if(isDeviceTypeChanged) {
			setDeviceSpecficAbstractZml(viewBlock); 
		}
		
		return viewBlock;
	}

	/**
	 * Same as the three-argument form, with a new identifier assigned.
	 */
	public static String appendDataBlock(String layoutContent, DataBlock dataBlock) {
		return appendDataBlock(layoutContent, dataBlock, Boolean.valueOf(false));
	}

    /**
     * Appends a datablock tag for dataBlock to body and returns the whole markup with an XML
     * declaration, or null when anything fails. Unless isRelLisPresent, the block is renamed to
     * datablock plus one more than the largest existing number: datablock1 and datablock3 give
     * datablock4, and an empty body gives datablock2 because the maximum starts at 1.
     */
    public static String appendDataBlock(String layoutContent, DataBlock dataBlock, Boolean isRelLisPresent){
        String xmlString = null;
        try {
            DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
            InputSource is = new InputSource(new StringReader(layoutContent));
            Document doc = builder.parse(is);
            Node node = doc.getElementsByTagName("body").item(0);
            
            if(!isRelLisPresent){
                NodeList dataBlocks = doc.getElementsByTagName("datablock");
                Node dataBlocknode;
                Integer maxSeqNo = 1;
                for (int i = 0; i < dataBlocks.getLength(); i++) {
                    dataBlocknode = dataBlocks.item(i);
                    String identifier = dataBlocknode.getAttributes().getNamedItem("identifier").getTextContent();
                    // substring(9) skips the nine characters of "datablock"; an identifier of
                    // another form throws and the method returns null.
                    Integer seqNo = Integer.parseInt(identifier.substring(9));
                    maxSeqNo = seqNo>maxSeqNo?seqNo:maxSeqNo;
                }
                maxSeqNo = maxSeqNo+1;
                dataBlock.setIdentifier("datablock"+maxSeqNo);
            }

            DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
            // The new tag is parsed in its own document and moved into this one with adoptNode
            // before it is appended.
            InputSource ipsrc = new InputSource(new StringReader("<xml>"+getDataBlockTag(dataBlock).toString()+"</xml>"));
            Document docDataBlock = docBuilder.parse(ipsrc);
            node.appendChild(doc.adoptNode(docDataBlock.getElementsByTagName("datablock").item(0)));

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
       
            return xmlString;
        } catch (SAXException e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        } catch (IOException e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        } catch (TransformerException e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e);
        }
        return xmlString;
    }
    
    /**
     * Moves the datablock with the first identifier in front of the one with the second, or to the
     * end of body when the second is empty, and returns the markup; null on any failure. Only
     * direct children of /xml/body are matched. A next identifier that is not found gives a null
     * reference, which insertBefore treats as an append.
     */
    public static String rearrangeDataBlock(String layoutContent, String movedDataBlockIdentifier, String nextDataBlockIdentifier){
        String xmlString = null;
        try{
            DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
            InputSource is = new InputSource(new StringReader(layoutContent));
            Document doc = builder.parse(is);
            Node body = doc.getElementsByTagName("body").item(0);
            XPathFactory xpathFactory = XPathFactory.newInstance();
            XPath xpath = xpathFactory.newXPath();
            // identifiers are bound as XPath variables instead of being concatenated into the expression
            xpath.setXPathVariableResolver(variableName -> "moved".equals(variableName.getLocalPart()) ? movedDataBlockIdentifier : nextDataBlockIdentifier);
            Node movedDatablock,nextDataBlock;
            String datablockXPathExpression = "/xml/body/datablock[@identifier=$moved]";
            movedDatablock = (Node) xpath.evaluate(datablockXPathExpression, doc,XPathConstants.NODE);
            if(nextDataBlockIdentifier.isEmpty()){
                body.removeChild(movedDatablock);
                body.appendChild(movedDatablock);
            }else{
                datablockXPathExpression = "/xml/body/datablock[@identifier=$next]";
                nextDataBlock = (Node) xpath.evaluate(datablockXPathExpression, doc,XPathConstants.NODE);
                body.insertBefore(movedDatablock, nextDataBlock);
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            
        }catch(Exception e){
           logger.log(Level.SEVERE,"Exception while replacing actions in xml ::"+System.lineSeparator()+e.getMessage(),e); 
        }
        return xmlString;
    }
    
    /**
     * Puts the datablocks in the order of the comma separated identifiers, e.g. "datablock2,datablock1"
     * moves datablock2 and then datablock1 to the end of body. Blocks not listed keep their place
     * before them. Returns null if a move fails, like the single move.
     */
    public static String rearrangeDataBlock(String layoutContent, String seqDataBlockIdentifiers){
        // Blank entries, as from doubled commas, are skipped, and an empty list returns the input
        // unchanged; each identifier costs one parse and one serialization.
        String xmlString = layoutContent;
        for(String identifier : seqDataBlockIdentifiers.split(",")){
            identifier = identifier.trim();
            if(identifier.isEmpty()){
                continue;
            }
            xmlString = rearrangeDataBlock(xmlString, identifier, "");
            if(xmlString == null){
                break;
            }
        }
        return xmlString;
    }

    /**
     * Removes the first datablock with the given identifier and returns the serialized markup;
     * with no match the markup comes back unchanged apart from serialization. The element must be
     * a direct child of body, otherwise removeChild throws. Unlike the neighbouring editors,
     * errors propagate instead of returning null.
     */
    public static String deleteDataBlock(String layoutContent, String dataBlockIdentifier) throws Exception {
        DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
        InputSource is = new InputSource(new StringReader(layoutContent));
        Document doc = builder.parse(is);
        Node body = doc.getElementsByTagName("body").item(0);
        NodeList dataBlocks = doc.getElementsByTagName("datablock");
        Node dataBlocknode;
        for(int i=0;i<dataBlocks.getLength();i++){
            dataBlocknode = dataBlocks.item(i);
            if(dataBlocknode.getAttributes().getNamedItem("identifier").getTextContent().contentEquals(dataBlockIdentifier)){
                body.removeChild(dataBlocks.item(i));
                break;
            }
        }
        TransformerFactory factory = TransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = factory.newTransformer();
        StreamResult result = new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(doc);
        transformer.transform(source,result);
        String xmlString = result.getWriter().toString();
        return xmlString;
    }
    
    /**
     * Sets the title attribute of the first matching datablock and returns the markup, or null on
     * any failure. setAttribute stores the raw title and the serializer escapes it on output.
     */
    public static String renameDataBlockTitle(String layoutContent, String dataBlockIdentifier, String changedTitle){
        String xmlString = null;
        try{
            DocumentBuilder db = SecurityUtil.getDocumentBuilder();
            InputStream is = new ByteArrayInputStream(layoutContent.getBytes("UTF-8"));
            Document doc = db.parse(is);
            NodeList dataBlockList = doc.getElementsByTagName("datablock");
            doc.getElementsByTagName("datablock").item(0);
            for(int i=0;i<dataBlockList.getLength();i++){
                Node dataBlock=dataBlockList.item(i);
                NamedNodeMap attr=dataBlock.getAttributes();
                if(attr.getNamedItem("identifier").getTextContent().equals(dataBlockIdentifier)){
                    Element element = (Element)dataBlock;
                    element.setAttribute("title",changedTitle);
                    break;
                }
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            return xmlString;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return xmlString;
    }
    
    /**
     * Same steps as renameDataBlockTitle, writing displaytype as a decimal string.
     */
    public static String saveLayoutDisplayType(String layoutContent,String dataBlockIdentifier,int displayType){
        String xmlString = null;
        try{
            DocumentBuilder db = SecurityUtil.getDocumentBuilder();
            InputStream is = new ByteArrayInputStream(layoutContent.getBytes("UTF-8"));
            Document doc = db.parse(is);
            NodeList dataBlockList = doc.getElementsByTagName("datablock");
            doc.getElementsByTagName("datablock").item(0);
            for(int i=0;i<dataBlockList.getLength();i++){
                Node dataBlock=dataBlockList.item(i);
                NamedNodeMap attr=dataBlock.getAttributes();
                if(attr.getNamedItem("identifier").getTextContent().equals(dataBlockIdentifier)){
                    Element element = (Element)dataBlock;
                    element.setAttribute("displaytype",""+displayType);
                    break;
                }
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            return xmlString;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return xmlString;
    }
    
    /**
     * Writes istitleconfigured as "true" or "false", or "null" for a null flag.
     */
    public static String changeDataBlockHeaderStatus(String layoutContent, String dataBlockIdentifier, Boolean isTitleConfigured){
        String xmlString = null;
        try{
            DocumentBuilder db = SecurityUtil.getDocumentBuilder();
            InputStream is = new ByteArrayInputStream(layoutContent.getBytes("UTF-8"));
            Document doc = db.parse(is);
            NodeList dataBlockList = doc.getElementsByTagName("datablock");
            doc.getElementsByTagName("datablock").item(0);
            for(int i=0;i<dataBlockList.getLength();i++){
                Node dataBlock=dataBlockList.item(i);
                NamedNodeMap attr=dataBlock.getAttributes();
                if(attr.getNamedItem("identifier").getTextContent().equals(dataBlockIdentifier)){
                    Element element = (Element)dataBlock;
                    element.setAttribute("istitleconfigured",""+isTitleConfigured);
                    break;
                }
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StreamResult result = new StreamResult(new StringWriter());
            DOMSource source = new DOMSource(doc);
            transformer.transform(source,result);
            xmlString = result.getWriter().toString();
            return xmlString;
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return xmlString;
    }
    
    /**
     * Builds a single "Overview" block named datablock1 with the given types and returns its
     * skeleton markup; no actions are attached.
     */
    public static String getQuickViewPredefinedContent(String viewLinkName,Integer templateType, Integer layoutType){
        ViewBlock quickViewBlock = new ViewBlock();
        List<DataBlock> quickViewDataBlocks = new ArrayList<>();
        quickViewDataBlocks.add(getDataBlock("datablock1",templateType,layoutType,ViewConstants.FIELDSBLOCK,"Overview",false));
        quickViewBlock.setDataBlocks(quickViewDataBlocks);
        String quickViewLayoutContent = getAbstractZmlForViewBlock(quickViewBlock);
        return quickViewLayoutContent;
    }
    
    /**
     * Same construction as getQuickViewPredefinedContent; only the types passed in differ.
     */
    public static String getDetailViewPredefinedContent(String viewLinkName,Integer templateType, Integer layoutType){
        ViewBlock detailViewBlock = new ViewBlock();
        List<DataBlock> detailViewDataBlocks = new ArrayList<>();
        detailViewDataBlocks.add(getDataBlock("datablock1",templateType,layoutType,ViewConstants.FIELDSBLOCK,"Overview",false));
        detailViewBlock.setDataBlocks(detailViewDataBlocks);
        String detailViewLayoutContent = getAbstractZmlForViewBlock(detailViewBlock);
        return detailViewLayoutContent;
    }
    
    /**
     * Copies a custom action's confirmation settings from actionJSON onto the action: the buttons
     * array, a single-record message with an optional field mapping keyed by slot number, and a
     * bulk message. Both messages share the same buttons array object. Missing confirmMessage or
     * buttons keys throw JSONException.
     */
    public static void getCustomActionConfirmMessage(JSONObject actionJSON, Actions action) throws JSONException{
        JSONObject confirmMessageJSON = actionJSON.getJSONObject("confirmMessage");
        JSONArray buttonDetailsArr = confirmMessageJSON.getJSONArray("buttons");
        String confirmButtonText = "", cancelButtonText = "";
        
        for(int k=0; k<buttonDetailsArr.length();k++){
            JSONObject buttonJson = buttonDetailsArr.getJSONObject(k);
            
            if(buttonJson.getInt("type") == 1){ // type "1" denotes confirm button
                // The label is read and written back unchanged.
                confirmButtonText = buttonJson.getString("label");
                buttonJson.put("label", confirmButtonText);
            }else if(buttonJson.getInt("type") == 2){ // type "2" denotes cancel button
                cancelButtonText = buttonJson.getString("label");
                buttonJson.put("label", cancelButtonText);
            }
        }
        
        if(confirmMessageJSON.has("singleRecordMessage")){
            JSONObject singleRecMsgJSON = confirmMessageJSON.getJSONObject("singleRecordMessage");
            action.setIsSingleRecConfirmMsgPresent(true);
            
            String content = singleRecMsgJSON.getString("content");
            // Newlines in the content are converted by HtmlParser.replaceNewline before storing.
            content = HtmlParser.replaceNewline(content);
            JSONObject contentJson = new JSONObject();
            contentJson.put("content", content);
            
            JSONObject messageDetailsJson = new JSONObject();
            messageDetailsJson.put("message", contentJson);
            messageDetailsJson.put("buttons", buttonDetailsArr);
            
            ActionMessage singleRecMessage = new ActionMessage();
            singleRecMessage.setMessageDetailsJson(messageDetailsJson);
            
            if(singleRecMsgJSON.has("fieldMapping")){
                singleRecMessage.setIsConfirmMsgFieldMappingPresent(true);
                Map<Integer,Object> msgFieldMap = new HashMap<>();
                // fieldMapping is copied by reparsing its string form; each key must be an integer
                // string, otherwise parseInt throws.
                JSONObject fieldMappingJson = new JSONObject(singleRecMsgJSON.get("fieldMapping").toString());
                Iterator<String> identifierKeysItr = fieldMappingJson.keys();
                String fieldIdentifier; JSONObject fieldMapping;
                while(identifierKeysItr.hasNext()){
                    fieldIdentifier = identifierKeysItr.next();
                    fieldMapping = fieldMappingJson.getJSONObject(fieldIdentifier);
                    msgFieldMap.put(Integer.parseInt(fieldIdentifier), fieldMapping);
                }
                singleRecMessage.setFieldMappingJson(msgFieldMap);
            }
            action.setSingleRecConfirmMsg(singleRecMessage);
        }
        
        if(confirmMessageJSON.has("multipleRecordMessage")){
            action.setIsBulkRecConfirmMsgPresent(true);
            String content = confirmMessageJSON.getJSONObject("multipleRecordMessage").getString("content");
            content = HtmlParser.replaceNewline(content);
            JSONObject contentJson = new JSONObject();
            contentJson.put("content", content);
            
            JSONObject messageDetailsJson = new JSONObject();
            messageDetailsJson.put("message", contentJson);
            messageDetailsJson.put("buttons", buttonDetailsArr);
            
            ActionMessage bulkRecMessage = new ActionMessage();
            bulkRecMessage.setMessageDetailsJson(messageDetailsJson);
            
            action.setBulkRecConfirmMsg(bulkRecMessage);
        }
    }

	/**
	 * Saves the layout fields sent in viewBean as template fields and returns them in the same
	 * order. Each entry is resolved to a view component: none slots get none, custom actions reuse
	 * or create a function and a component, other fields reuse the view's component for a subform,
	 * composite, plain or related field, or create one. Afterwards the fields are written for the
	 * bean's template config and view column numbers are sorted again. Exceptions are logged and
	 * rethrown.
	 */
	public static List<DataBlockField> addOrUpdateField(ZCApplication app, ZCView zcView, View view, ViewBean viewBean) throws Exception {
		try {
			JSONArray fields = viewBean.getLayoutFields();
			List<DataBlockField> dataBlockFields = new ArrayList<>();
			ZCForm zcForm = zcView.getBaseForm();
			for (int fieldIndex = 0; fieldIndex < fields.length(); fieldIndex++) {
				JSONObject fieldObject = fields.getJSONObject(fieldIndex);
				String viewCompDispName = String.valueOf(fieldObject.get("display_name"));
				String fieldLinkName = String.valueOf(fieldObject.get("link_name"));
				String fieldIdentifier = "";
				if (fieldObject.has("identifier")) {
					fieldIdentifier = String.valueOf(fieldObject.get("identifier"));
				} else {
					int seqNo = fieldIndex + 1;
					// Entries without an identifier get datablock1 and their position, so the
					// third entry becomes datablock1.3.
					fieldIdentifier = "datablock1" + "." + seqNo;
				}
				Object viewCompId = null;
				if (!fieldLinkName.equals("-zc_none-")) {
					if (fieldObject.has("actionId")) {
						// actionId carries the workflow id; an entry with viewcompid reuses that
						// component directly.
						Long appWorkFlowId = Long.parseLong(fieldObject.get("actionId").toString());
						if (fieldObject.has("viewcompid")) {
							viewCompId = Long.parseLong(fieldObject.get("viewcompid").toString());
						} else {
							Long functionId = zcView.getFunctionIdForWorkflowId(appWorkFlowId);
							// The function id is looked up through the view, then through its
							// workflow map; when both fail, the action is created, committed and
							// the view reloaded so the new function can be read.
							if (functionId == null) {
								functionId = (Long) zcView.getWorkflowVsFunctionMap().get(appWorkFlowId);
							}
							if(functionId == null) {
								//Add action to zcView and get the function
								Actions action = new Actions();
								action.setType(ViewConstants.Actions.CUSTOM.getType());
								action.setActionId(appWorkFlowId);
								action.setName(viewCompDispName);
								action.setContextType(ViewConstants.ActionContext.BOTTOMMENU.getContext());

								String cri = null;
								// getString throws when criteriaType is absent, so every new
								// custom action entry needs it; selectedRecords takes the bean's
								// criteria, allRecords is stored as that text, and any other value
								// stores null.
								String criType = fieldObject.getString("criteriaType");
								if (criType != null) {
									if (criType.equals("selectedRecords")) {
										cri = viewBean.getCriteria();
									} else if (criType.equals("allRecords")) {
										cri = criType;
									}

									action.setCriteriaString(cri);
								}
								if (fieldObject.has("confirmMessage")) {
									getCustomActionConfirmMessage(fieldObject, action);
								}
								view.populateCustomAction(action, zcView);
								view.commitToDB();
								// zcView now refers to the reloaded view for the rest of this
								// call.
								zcView = MetaManagerBeanImpl.getInstance().getView(zcView.getViewId());
								functionId = zcView.getFunctionIdForWorkflowId(appWorkFlowId);
								if (functionId == null) {
									functionId = (Long) zcView.getWorkflowVsFunctionMap().get(appWorkFlowId);
								}
							}
							// New components are numbered after the view's last column.
							int viewCompSeqNo = zcView.lastColumnSeqNumber() + 1;
							ViewComponentBean viewComponentBean = new ViewComponentBean();
							viewComponentBean.setComponentDisplayName(viewCompDispName);
							viewComponentBean.setSeqNo(viewCompSeqNo);
							viewComponentBean = view.addViewComponentforCustomActions(viewComponentBean, zcView.getViewId(), functionId);
							viewCompId = viewComponentBean.getViewComponentID();
							view.addViewComponentAction(viewCompDispName, viewCompId, zcView.getViewId(), appWorkFlowId);
						}
					} else {
						String mappingFormCompID = null;
						String mappingCompLinkName = null;
						Object primarySVCompId = null;
						if (fieldObject.has("mappingFormCompId")) {
							mappingFormCompID = String.valueOf(fieldObject.get("mappingFormCompId"));
						}
						if (fieldObject.has("mappingCompLinkName")) {
							mappingCompLinkName = String.valueOf(fieldObject.get("mappingCompLinkName"));
						}
						if (fieldObject.has("viewcompid")) {
							viewCompId = Long.parseLong(fieldObject.get("viewcompid").toString());
						} else {
							ZCFormField field = null;

							// For a related field the name is looked up on the lookup's referenced
							// form.
							if (mappingCompLinkName != null) {
								ZCFormField relatedField = zcForm.getFormField(mappingCompLinkName);
								field = relatedField.getRefForm().getFormField(fieldLinkName);
							} else {
								field = zcForm.getFormField(fieldLinkName);
							}
							// A subform is represented by its first sub field, with composite
							// parts mapped to their group's primary, that has a view component
							// which is not a subform merge field; related lookups are used when
							// mappingFormCompId is given.
							if (field.isSubForm()) {
								Iterator<ZCFormField> zcFormFieldItr = field.getRefForm().getFormFields();
								while (zcFormFieldItr.hasNext()) {
									ZCFormField subField = zcFormFieldItr.next();
									subField = subField.isCompositeComponent() ? subField.getParentGroupField().getPrimaryField() : subField;
									Long subViewCompId = mappingFormCompID == null ? subField.getViewCompIdForFormCompId(zcView.getViewId()) : zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), Long.valueOf(Long.parseLong(mappingFormCompID)));
									if (subViewCompId != null) {
										ZCViewField subZCViewField = zcView.getField(subViewCompId);
										if (subZCViewField != null && !subZCViewField.isSubformMergeField()) {
											viewCompId = subZCViewField.getViewComponentId();
											primarySVCompId = subViewCompId;
											break;
										}
									}
								}
							} else if (field.isCompositeField()) {
								// For a composite field the sub field marked primary in the view
								// wins; otherwise the composite found in the view layouts under
								// the display label of the last sub field seen in the view is
								// used.
								ZCFormField parentField = field.isPrimaryGroupField() ? field.getParentGroupField() : field;
								ZCViewField parentZCViewField = null;
								for (ZCFormField subField : parentField.getCompositeGroupFields().values()) {
									Long subFieldCompId = subField.getFormComponentId();
									Long subFieldViewCompId = null;
									ZCViewField zcViewField = zcView.getViewField(subFieldCompId);
									if (zcViewField != null && zcViewField.getMappingSelectField() == null) {
										subFieldViewCompId = subField.getViewCompIdForFormCompId(zcView.getViewId());
									}
									// This choice tests mappingCompLinkName, while the subform
									// branch above tests mappingFormCompID.
									Long subViewCompId = mappingCompLinkName == null ? subFieldViewCompId : zcView.getRelFieldViewCompIdForFormCompId(subFieldCompId, Long.valueOf(Long.parseLong(mappingFormCompID)));
									if (subViewCompId == null) {
										continue;
									}
									ZCViewField subZCViewField = zcView.getField(subViewCompId);
									if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
										viewCompId = subZCViewField.getViewComponentId();
										primarySVCompId = subViewCompId;
										break;
									}
									parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
								}
								if (viewCompId == null && parentZCViewField != null) {
									Map<String, ZCViewField> compositeFieldMap = getCompositeFieldsInViewLayout(zcView);
									viewCompId = compositeFieldMap.get(parentZCViewField.getViewFieldDisplayLabelName()).getViewComponentId();
									primarySVCompId = compositeFieldMap.get(parentZCViewField.getViewFieldDisplayLabelName()).getSubViewComponentId();
								}
							} else {
								// A plain field reuses its local component only when its view
								// field has no mapping field; for a related field the related
								// lookup replaces that result.
								Long formComponentId = field.getFormComponentId();
								ZCViewField zcViewField = zcView.getViewField(formComponentId);
								if (zcViewField != null && zcViewField.getMappingSelectField() == null) {
									viewCompId = field.getViewCompIdForFormCompId(zcView.getViewId());
									primarySVCompId = zcViewField.getSubViewComponentId();
								}
								viewCompId = mappingCompLinkName == null ? viewCompId : zcView.getRelFieldViewCompIdForFormCompId(formComponentId, Long.valueOf(Long.parseLong(mappingFormCompID)));
								if (viewCompId != null) {
									primarySVCompId = zcView.getField((Long) viewCompId).getSubViewComponentId();
								}
							}
						}
						// No component found: a new one is added to the view with the mapping
						// details.
						if (viewCompId == null) {
							ViewComponentBean viewComponentBean = view.addViewComponent(zcForm, zcView, view, fieldLinkName, viewCompDispName, mappingFormCompID, mappingCompLinkName);
							viewCompId = viewComponentBean.getViewComponentID();
							primarySVCompId = viewComponentBean.getSubViewComponentID();
						}
						// For view type 1 and template type 1 when adding a field, and when a user
						// view component row exists, the component is added to that row unless
						// isUVCpresentforViewComp reports it present; a UniqueValueHolder id skips
						// that check.
						if (viewBean.isAddField() && zcView.getType() == 1 && viewBean.getTemplateType() == 1) {
							Row uvcRow = null;
							if ((uvcRow = ReportBuilderUtil.getUserViewCompRow(zcView.getViewId())) != null && (viewCompId instanceof UniqueValueHolder || !ReportBuilderUtil.isUVCpresentforViewComp(zcView.getViewId(), viewCompId))) {
								Object userId = uvcRow.get("USER_ID");
								view.addToUserViewCompRow(zcView.getViewId(), userId, viewCompId, primarySVCompId);
							}
						}
					}
				}
				// Every entry becomes a block field, none slots with a null component, so slot
				// positions stay aligned with the input.
				DataBlockField dataBlockField = new DataBlockField();
				dataBlockField.setIdentifier(fieldIdentifier);
				dataBlockField.setViewComponentId(viewCompId);
				dataBlockFields.add(dataBlockField);
			}
			view.addOrUpdateTemplateField(dataBlockFields, viewBean.getViewTemplateConfigId());
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			return dataBlockFields;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Replaces datablock1's template fields for the requested device and for every other
	 * configured device whose quick-view block has the same template id, by deleting them,
	 * committing, reloading the view and calling addOrUpdateField. Afterwards each old field's
	 * view component is passed to checkAndDeleteViewcomponent. Returns the View holding these
	 * changes.
	 */
	public static View deleteAndAddLayoutFields(Long sharedBy, ViewBean viewBean) throws Exception {
		try {
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCForm zcForm = zcView.getBaseForm();
			ZCApplication app = zcView.getApplication();
			if (app == null) {
				app = MetaManagerBeanImpl.getInstance().getApplication(viewBean.getAppBean().getAppID());
			}
			// A missing app bean is built from sharedBy and the application's link name; the cast
			// below expects a DelugeAppBean.
			if (viewBean.getAppBean() == null) {
				viewBean.setAppBean(new DelugeAppBean(sharedBy, app.getApplicationLinkName()));
			}
			ApplicationBean appBean = viewBean.getAppBean();
			Boolean isFromAppIDE = ((DelugeAppBean) viewBean.getAppBean()).isFromAppIDE();
			if (zcForm != null) {
				FormBean formBean = new FormBean();
				formBean.setFormLinkName(zcForm.getFormLinkName());
				formBean.setFormID(zcForm.getFormId());
				formBean.setFormDisplayName(zcForm.getDisplayName());
				formBean.setAppBean(appBean);
				viewBean.setFormBean(formBean);
			}
			int actualDeviceType = viewBean.getDeviceType();
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(actualDeviceType, viewBean.getTemplateType());
			viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
			viewBean.setSubViewID(zcView.getSubViewId());
			View view = new View(viewBean);
			ViewBlock viewBlock = zcReportTemplate.getViewBlock();
			// On an update during an isADLMPublish publish or from the app IDE, a new DataBlock
			// takes the place of the template's first block, and other devices are matched against
			// its template id.
			DataBlock dataBlock = viewBean.isUpdate() && ((Boolean) AppScriptUtil.isADLMPublish.get() || isFromAppIDE) ? new DataBlock() : (DataBlock) viewBlock.getDataBlocks().get(0);
			Long templateId = dataBlock.getTemplateId();
			List<DataBlockField> dataBlockFieldList = dataBlock.getFields();
			for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++) {
				int deviceType = (Integer) DataModelConstants.DEVICELIST.get(i);
				if (deviceType == actualDeviceType) {
					viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
				} else {
					if (zcView.getViewDeviceConfig(deviceType) == null) {
						continue;
					}
					int templateType = LayoutConstants.getTemplateType(deviceType, false);
					ZCViewTemplate zcReportTemplateForDevice = zcView.getReportTemplate(deviceType, templateType);
					ViewBlock deviceViewBlock = zcReportTemplateForDevice.getViewBlock();
					DataBlock deviceDataBlock = (DataBlock) deviceViewBlock.getDataBlocks().get(0);
					// Other devices are updated only when their first block has a template id
					// equal to the base block's.
					if (deviceDataBlock.getTemplateId() == null || !deviceDataBlock.getTemplateId().equals(templateId)) {
						continue;
					}
					viewBean.setViewTemplateConfigId(zcReportTemplateForDevice.getViewTemplateConfigEntity().getViewTemplateConfigId());
				}
				// The config id set just before decides which template addOrUpdateField writes to.
				view.deleteTemplateFields("datablock1");
				view.commitToDB();
				zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
				addOrUpdateField(app, zcView, view, viewBean);
				view.commitToDB();
			}
			// Restores the requested device's config id in the bean.
			viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
			// Old components are handled only after every device has its new fields.
			for (DataBlockField dataBlockField : dataBlockFieldList) {
				if (dataBlockField.getViewComponentId() != null) {
					view.checkAndDeleteViewcomponent((Long) dataBlockField.getViewComponentId(), zcView, false);
				}
			}
			return view;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Saves a custom layout: fields are replaced through deleteAndAddLayoutFields, the layout
	 * markup is converted with ZMLContentGen for the base form and stored as a custom template
	 * under the bean's template id, and the change is committed. When AppUpdateManager asks for
	 * it, modified times are recorded for the mobile device's report type and for the report.
	 */
	public static void updateCustomLayout(Long sharedBy, ViewBean viewBean) throws Exception {
		try {
			View view = deleteAndAddLayoutFields(sharedBy, viewBean);
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCForm zcForm = zcView.getBaseForm();
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("serviceType", "creator");
			context.put("formId", "" + zcForm.getFormId());
			ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(viewBean.getLayoutContent()), context);
			String layoutContent = panelContent.saveContent();
			Object templateId = viewBean.getTemplateId();
			view.addOrUpdateCustomLayoutTemplate(layoutContent, templateId, 0l);
			view.updateTrackingInfo();
			view.commitToDB();
			if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				if (viewBean.getDeviceType() == 2 || viewBean.getDeviceType() == 3) {
					int packageComponentType = PackageUtil.getReportTypeForDevice(viewBean.getDeviceType()).getIntValue();
					AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(packageComponentType), viewBean.getViewID(), true);
				}
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Canvas layouts only need their fields replaced; no layout markup is stored here.
	 */
	public static void updateCanvasLayout(Long sharedBy, ViewBean viewBean) throws Exception {
		View view = deleteAndAddLayoutFields(sharedBy, viewBean);
		view.commitToDB();
	}

	/**
	 * Commits, saves components, runs translation and records the modified time; any failure is
	 * logged and swallowed, so callers get no error.
	 */
	public static void commitToDB(ZCApplication app, View view, String sharedBy, Long viewId) {
		try {
			view.commitToDB();
			view.saveAllComponents();
			view.doTranslation(app, sharedBy);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Collects what the layout editor needs: both view blocks for the device, the report type,
	 * canvas layouts on web and the shared analytics flag. Non-web devices also get the rendered
	 * mobile layout in mobileContent, and the report type is given as 9, which is also set on both
	 * blocks as the templates returned them.
	 */
	public static Map<String, Object> getViewRelatedInfo(Long sharedByZUID, ZCView view, Integer deviceType) throws Exception {
		Map<String, Object> returnMap = new LinkedHashMap<String, Object>();
		Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
		Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
		ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType, quickViewTemplateType);
		ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
		ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, detailViewTemplateType);
		ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
		Integer reportType = view.getType();
		if (deviceType.intValue() != 1) {
			// For non-web devices, attach the mobile layout content and use the mobile report type
			JSONObject viewJson = new JSONObject();
			viewJson.put("reportType", reportType);
			viewJson.put("isThirdPartyComponent", view.getBaseForm().isThirdpartyForm());
			// Rendered with response type xml and preview on, so the markup is not wrapped in
			// CDATA.
			viewJson.put("layout_content", getZmlForApi(deviceType, view, "xml", Boolean.valueOf(true), null));
			viewJson.put("componentType", "report");
			JSONObject mobileContent = new JSONObject();
			mobileContent.put("MainContent", viewJson);
			returnMap.put("mobileContent", mobileContent);
			reportType = 9;
			quickViewBlock.setViewType(reportType);
			detailViewBlock.setViewType(reportType);
		}
		returnMap.put("ISWEB", deviceType.intValue() == 1);
		returnMap.put("REPORTTYPE", reportType);
		returnMap.put("QUICKVIEWBLOCK", quickViewBlock);
		returnMap.put("DETAILVIEWBLOCK", detailViewBlock);
		LinkedHashMap<Long, String> canvasTemplates = CanvasAPI.getAllCanvasForTabId(view.getViewId());
		// Canvas layouts are listed only for web and only when there is at least one.
		if (deviceType.intValue() == 1 && !canvasTemplates.isEmpty()) {
			returnMap.put("CANVASLAYOUTS", canvasTemplates);
		}
		boolean isSharedAnalyticsReport = isSharedAnalyticsReport(view.getViewId());
		returnMap.put("isSharedAnalyticsReport", isSharedAnalyticsReport);
		return returnMap;
	}

	/**
	 * True when the Shared_Analytics query on PAGE_COMPONENT_ID with this view id returns a row.
	 */
	public static boolean isSharedAnalyticsReport(Long viewId) throws DataAccessException
	{
		SelectQuery sharedAnalyticsQuery = new SelectQueryImpl(new Table("Shared_Analytics"));
		sharedAnalyticsQuery.addSelectColumn(new Column(null, "*"));
		sharedAnalyticsQuery.setCriteria(ZCCriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), viewId, 0));
		   
		DataObject sharedAnalyticsDO = PopulationUtil.getPersistence().get(sharedAnalyticsQuery);
		Row viewFunRow = sharedAnalyticsDO.getRow("Shared_Analytics");
		return (viewFunRow != null);
	}
	
	/**
	 * Preview data for the first block: non-default layouts add their raw template as record
	 * listing panel content, and the display type is added in every case.
	 */
	public static JSONObject getDeviceApperanceDetails(ViewBlock viewBlock, ZCView view) throws Exception
	{
		DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(0);
		Integer layoutType = dataBlock.getLayoutType();
		
		String templateZmlContent = "";
		JSONObject previewJSON = new JSONObject();
		if (!ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
			templateZmlContent = LayoutConstants.getZmlTemplateContent(layoutType);
			previewJSON.put("layout_content", PageZMLUtil.getRecListingPanelContent(templateZmlContent));
		}
		previewJSON.put("display_type", dataBlock.getDisplayType());
		
		return previewJSON;
	}
	
    private static DataBlockFieldGroup getDataBlockFieldGroup(String groupName, List<DataBlockField> fields) {
        DataBlockFieldGroup dataBlockFieldGroup = new DataBlockFieldGroup();
        dataBlockFieldGroup.setGroupName(groupName);
        dataBlockFieldGroup.setFields(fields);

        return dataBlockFieldGroup;
    }
	/**
	 * Groups the fields the editor can add: "Form Fields", one group per eligible lookup named
	 * "Lookup -> Form", "System Fields" and "Custom Action Item", in that order, each entry
	 * flagged when it is already in the block. Subform, integration and third-party lookups are
	 * left out, and multi-select lookups appear only for default layouts.
	 */
	private static List<DataBlockFieldGroup> getFieldGroups(ZCForm form, ZCView zcView, List<DataBlockField> dataBlockFields, Integer layoutType) throws Exception
    {
        List<DataBlockFieldGroup> remainingFieldGroups = new ArrayList<>();
        Iterator<ZCFormField> formFields = form.getUserFields().values().iterator();
        remainingFieldGroups.add(getDataBlockFieldGroup("Form Fields", getRemainingFields(formFields, dataBlockFields, layoutType, null)));
        List<ZCFormField> lookupFields = form.getLookupFields();
        for (int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++) {
        	
        	ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
			if(!(lookupField.isSubForm()) && !(lookupField.isIntegrationField()) && !(lookupField.isIntegField()) && !(lookupField.isThirdpartyField()))
			{
				ZCForm refForm = lookupField.getRefForm();
	        	if ((ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) || !lookupField.isMultiSelectField()){
			        if (refForm != null) {
			        	String name = lookupField.getDisplayName() + " -> " + refForm.getDisplayName();
	        			Iterator<ZCFormField> reFormFields = refForm.getUserFields().values().iterator();
	        		    DataBlockFieldGroup dataBlockFieldGroup = getDataBlockFieldGroup(name, getRemainingFields(reFormFields, dataBlockFields, layoutType, lookupField.getLabelName()));
	        		    dataBlockFieldGroup.setMappingCompId(lookupField.getFormComponentId());
	        		    dataBlockFieldGroup.setMappingCompLinkName(lookupField.getLabelName());
	        		    dataBlockFieldGroup.setIsLookupGroup(true);
	        			remainingFieldGroups.add(dataBlockFieldGroup);
			        }
				}
			}
        }
       
        Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
        
        remainingFieldGroups.add(getDataBlockFieldGroup("System Fields", getRemainingFields(formSystemFields, dataBlockFields, layoutType, null)));
        Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
       Iterator<View_Component_Action> viewCompActionItr = zcView.getViewComponentActionsIterator();
       remainingFieldGroups.add(getDataBlockFieldGroup("Custom Action Item", getRemainingCustomFields(viewCompActionItr,viewCustomActionItr, dataBlockFields,zcView)));
       return remainingFieldGroups;
    }
	
	/**
	 * For each view id, views that the application's component details do not list as reports get
	 * their layout fields adjusted through the View overload below.
	 */
	public static void adjustLayoutFields(ZCForm form, String sharedBy, String appLinkName, ApplicationBean appBean, Iterator<Long> viewIdItr) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication zcApp = zohoCreatorBean.getApplication(appLinkName);
		while(viewIdItr.hasNext())
		{
			ZCView view = zohoCreatorBean.getView(viewIdItr.next());
			boolean isReport = zcApp.getAppComponentsDetails().isReport(view.getViewId());
			if (!isReport)
			{
				ViewBean viewBean = new ViewBean();
				viewBean.setViewID(view.getViewId());
				viewBean.setSubViewID(view.getSubViewId());
				viewBean.setAppBean(appBean);
				View viewObj = new View(viewBean);
				adjustLayoutFields(viewObj, view);
			}
		}
	}
	
	/**
	 * Tidies layout fields on every device of ViewConstants.DEVICELIST and commits once at the
	 * end. Quick views renumber field identifiers unless the view type is 9, where positive
	 * layouts get a missing slot refilled; fields blocks of detail views renumber for negative
	 * layouts and refill for the others.
	 */
	public static void adjustLayoutFields(View viewObj, ZCView view) throws Exception
	{
        List<Integer> devicesList = ViewConstants.DEVICELIST;
        for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
            Integer deviceType = devicesList.get(deviceIndex);
            Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
            ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType,quickViewTemplateType);
            if(qvReportTemplate != null)
            {
            	
            	 ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
                 DataBlock quickViewDataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
                 Object quickViewTemplateConfigId = qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                 if(view.getType() != 9) {
                	 viewObj.reorderTemplateFieldIdentifiers(quickViewTemplateConfigId, quickViewDataBlock.getIdentifier());
                 }
                 else {
                	 if (quickViewDataBlock.getLayoutType() > 0) {
                         addNoneTemplateField(viewObj, quickViewDataBlock.getLayoutType(), quickViewDataBlock, quickViewTemplateConfigId);
                     }
                 }
            }
           

            Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
            ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, detailViewTemplateType);
            if(dvReportTemplate != null)
            {
                ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
                Object detailViewTemplateConfigId = dvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
                Iterator<DataBlock> detailViewDataBlockItr = detailViewBlock.getDataBlocks().iterator();
                while (detailViewDataBlockItr.hasNext()) {
                	 DataBlock detailViewDataBlock = detailViewDataBlockItr.next();
                     if (detailViewDataBlock.getBlockType() == ViewConstants.FIELDSBLOCK) {
                         if (detailViewDataBlock.getLayoutType() < 0) {
                             viewObj.reorderTemplateFieldIdentifiers(detailViewTemplateConfigId, detailViewDataBlock.getIdentifier());
                         }
                         else {
                             addNoneTemplateField(viewObj, detailViewDataBlock.getLayoutType(), detailViewDataBlock, detailViewTemplateConfigId);
                         }
                     }
                }
               
            }	
        }
        
        viewObj.commitToDB();
	}
	
	// Adds an empty template field for the first layout slot that has no field.
	private static void addNoneTemplateField(View viewObj, int layoutType, DataBlock dataBlock, Object viewTemplateConfigId) throws Exception
	{
		 List<String> layoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPatterns(layoutType);
         List<DataBlockField> dataBlockFieldList = dataBlock.getFields();
         // Runs only when the block has a different number of fields than the layout has slots.
         // The first field whose suffix is not its position marks the gap: fields datablock1.1,
         // datablock1.3 and datablock1.4 for four slots give a new empty field datablock1.2.
         if (dataBlockFieldList.size() != layoutPatterns.size()) {
             int deletedIdentifier = 0;
             for (int i = 0; i < layoutPatterns.size(); i++) {
                 if (i >= dataBlockFieldList.size()) {
                     deletedIdentifier = i;
                     break;
                 }
                 DataBlockField dataBlockField = dataBlockFieldList.get(i);
                 String dataBlockFieldIndex = dataBlockField.getIdentifier().split("\\.")[1];
                 if (Integer.parseInt(dataBlockFieldIndex) != i + 1) {
                     deletedIdentifier = i + 1;
                     break;
                 }
             }
             DataBlockField dataBlockField = new DataBlockField();
             dataBlockField.setIdentifier(dataBlock.getIdentifier() + "." + deletedIdentifier);
             dataBlockField.setViewComponentId(null);
             viewObj.addTemplateField(dataBlockField, viewTemplateConfigId);
         }
	}
	
	/**
	 * Lists form fields the editor can add to a block, skipping composite parts, component types
	 * 14 and 35 and, under a lookup, subforms. Lookup fields get parentFieldName as a prefix, and
	 * each entry is flagged when a non-custom block field has the same deluge name.
	 */
	private static List<DataBlockField> getRemainingFields(Iterator<ZCFormField> formFields, List<DataBlockField> dataBlockFields, Integer layoutType, String parentFieldName) throws DataAccessException, MissingMetaObjectException, Exception
    {
		List<DataBlockField> remainingFields = new ArrayList<>();
		List<ZCFormField> groupFieldList = new ArrayList<>();
        while(formFields.hasNext())
        {
        	ZCFormField formField = formFields.next();
        	String delugeName =formField.getLabelName();
        	if (parentFieldName != null) {
        		delugeName = parentFieldName + "." + delugeName;
        	}
        	
        	if((!formField.isCompositeComponent()) && (formField.getComponentType().toValue() != 14) && (formField.getComponentType().toValue() != 35) && (parentFieldName == null || !formField.isSubForm())) {
	        	Boolean isPresented = false;
	        	for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
	        	{
	        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
	        		if(dataBlockField.getZCViewField() != null)
	        		{
	        			ZCViewField zcViewField = dataBlockField.getZCViewField();
	        		if(!zcViewField.isCustomAction() && dataBlockField.getDelugeName().equals(delugeName))
                    {
	        			isPresented = true;
	        			break;
                    }
	        		}
	        	}
	        	
	        	// For a subform in a default layout, a block field whose deluge name equals the
	        	// subform label, a dot and that field's own label marks the subform as present and
	        	// lends its deluge name: subform "Items" and block field "Items.Qty" give
	        	// "Items.Qty".
	        	if (formField.isSubForm()) {
	        		ZCForm refForm = formField.getRefForm();
	        		String subFormDelugeName = formField.getLabelName();
	        		Iterator<ZCFormField> subFormFields = refForm.getFormFields();
	        		while (subFormFields.hasNext()) {
	        			ZCFormField subFormField = subFormFields.next();
	        			if((!subFormField.isCompositeComponent()) && (subFormField.getComponentType().toValue() != 14) && (subFormField.getComponentType().toValue() != 35) && ViewConstants.DEFAULT_LAYOUTS.contains(layoutType))
	        			{
	        				for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
	    		        	{
	    		        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
	    		        		if(dataBlockField.getZCViewField() != null)
	    		        		{
	    		        			if (dataBlockField.getZCViewField().isCustomAction()) {
	    		        				continue;
	    		        			}
	    		        			ZCFormField dataBlockFormField = dataBlockField.getZCFormField();
	    		        			String mergeFieldDelugeName = subFormDelugeName + "." + dataBlockFormField.getLabelName();
		    		        		if(mergeFieldDelugeName.equals(dataBlockField.getDelugeName()))
		                            {
		    		        			delugeName = dataBlockField.getDelugeName();
				        			    isPresented = true;
				        			    break;
		                            }
	    		        		}
	    		        	}
	        				
	        			}
	        		
	        		}
	        		
	        	}
	        	
	        	DataBlockField dataBlockField = new DataBlockField();
	        	dataBlockField.setZCFormField(formField);
	        	dataBlockField.setDisplayName(formField.getDisplayName());
	        	dataBlockField.setLinkName(formField.getLabelName());
	        	dataBlockField.setIsParticipatedField(isPresented);
	        	dataBlockField.setDelugeName(delugeName);
	        	remainingFields.add(dataBlockField);
	        	if (formField.isLookupField()) {
	        		groupFieldList.add(formField);
	        	}
        	}  	
        }
        return remainingFields;
    }
	
	/**
	 * Lists custom actions for the editor: first those linked to view components, then the view's
	 * custom-type actions, each flagged when the block already holds a custom action field for it.
	 * Entries without a function for their workflow id are skipped, and only the first entry per
	 * action id is kept, so a component-linked entry wins over the plain action.
	 */
	public static List<DataBlockField> getRemainingCustomFields(Iterator<View_Component_Action>viewCompActions,Iterator<View_Actions> viewCustomActionItr,List<DataBlockField> dataBlockFields,ZCView zcview) throws DataAccessException, MissingMetaObjectException, JSONException, Exception
    {
		List<DataBlockField> remainingFields = new ArrayList<DataBlockField>();
		List<DataBlockField> uniqueRemainingFields = new ArrayList<DataBlockField>();
		ZCViewField zcViewField = null;
		Long viewcompID = null, actionID = null;
        while(viewCompActions.hasNext()) 
        {
        	 View_Component_Action viewCompAction = viewCompActions.next();
        	 viewcompID = viewCompAction.getViewComponentId();
        	 zcViewField = zcview.getField(viewcompID);
        	Boolean isPresented = false;
        	for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
        	{
        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
        		
        	    if(dataBlockField.getZCViewField() == null)
        	    {
        	    	continue;
        	    }
        		ZCViewField dbZcViewField = dataBlockField.getZCViewField();
                if (dbZcViewField.isCustomAction() && dbZcViewField.getViewComponentId().equals(viewcompID) )
                {
    	    			isPresented = true;
    	    			break;
                }
        		
        	}
    			DataBlockField dataBlockField = new DataBlockField();
    			dataBlockField.setZCViewField(zcViewField);
    			dataBlockField.setDisplayName(zcViewField.getDisplayName());
    			dataBlockField.setViewComponentId(viewcompID);
    			dataBlockField.setActionId(zcview.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()));
    			dataBlockField.setDelugeName(zcview.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString());
        		dataBlockField.setIsParticipatedField(isPresented);
        		// Actions without a linked function are skipped
        		if(zcview.getFunctionIdForWorkflowId(zcview.getViewComponentActionWorkflowId(zcViewField.getViewComponentId())) == null)
                 {
                	continue;
                 }
        		remainingFields.add(dataBlockField);
        }
  
        while(viewCustomActionItr.hasNext()) 
        {
        	 View_Actions viewAction = viewCustomActionItr.next();
        	 actionID = viewAction.getActionId();
        	Boolean isPresented = false;
        	for(int dataBlockFieldIndex = 0;dataBlockFieldIndex < dataBlockFields.size();dataBlockFieldIndex++)
        	{
        		DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
        		
        	    if(dataBlockField.getZCViewField() == null)
        	    {
        	    	continue;
        	    }
        	  ZCViewField dbZcViewField = dataBlockField.getZCViewField();
        	  
              // The view of each block field is loaded through MetaManagerBeanImpl to read its
              // workflow id.
              if (dbZcViewField.isCustomAction() && MetaManagerBeanImpl.getInstance().getView(dbZcViewField.getViewId()).getViewComponentActionWorkflowId(dbZcViewField.getViewComponentId()).equals(actionID))
              {
  	    			isPresented = true;
  	    			break;
              }
        		
        	}
    			DataBlockField dataBlockField = new DataBlockField();
    			dataBlockField.setDelugeName("" +actionID);
    			dataBlockField.setActionId(actionID);
    			dataBlockField.setDisplayName(viewAction.getActionName());
        		dataBlockField.setIsParticipatedField(isPresented);
	             if(zcview.getFunctionIdForWorkflowId(actionID) == null)
                 {
                	continue;
                 }
	        	remainingFields.add(dataBlockField);
        }
        
        // Keep only the first field for each action id
        for(DataBlockField remainingField: remainingFields) {
        	boolean isFound = false;
        	for(DataBlockField uniqueRemainingField: uniqueRemainingFields) {
        		if(uniqueRemainingField.getActionId().equals(remainingField.getActionId())) {
        			isFound = true;
        			break;
        		}
        	}
        	if(!isFound) {
        		uniqueRemainingFields.add(remainingField);
        	}
        }
        
        return uniqueRemainingFields;
    }
	
	
	/**
	 * Builds an unsaved block field for a slot identifier and component id.
	 */
	public static DataBlockField getDataBlockField(String fieldIdentifier,Object viewCompId) {
		DataBlockField dataBlockField = new DataBlockField();
		dataBlockField.setIdentifier(fieldIdentifier);
		dataBlockField.setViewComponentId(viewCompId);
		return dataBlockField;
	}
	
	/**
	 * Fills names and form fields on the given list in place and returns the same list. Fields
	 * without a view field become none slots named "-zc_none-"; composite parts keep their own
	 * display name but take the group's label and form field. Custom actions are left unchanged.
	 */
	public static List<DataBlockField> getNoneCorrectedDataBlockFields(ZCView zcView, List<DataBlockField> dataBlockFields) throws DataAccessException, MissingMetaObjectException, Exception
    {
    	for(int i = 0;i < dataBlockFields.size();i++)
    	{
    		DataBlockField dataBlockField = dataBlockFields.get(i);
    		ZCFormField zcFormField = null;
    		String fieldDisplayName = null;
            String fieldLinkName = null;
    		if(dataBlockField.getZCViewField() != null)
    		{
    			if(dataBlockField.getZCViewField().isCustomAction())
    			{
    				continue;
    			}
    			zcFormField = zcView.getFormFieldFromViewCompID((Long)dataBlockField.getViewComponentId());
    			fieldDisplayName = zcFormField.getDisplayName();
                fieldLinkName = zcFormField.getLabelName();
                
    			if(zcFormField.isCompositeComponent())
    			{
    				zcFormField = zcFormField.getParentGroupField();
    				fieldLinkName = zcFormField.getLabelName();
    			}
    		}
    		else
    		{
    			dataBlockField.setIsNone(true);
    			fieldDisplayName =  "-zc_none-";
    			fieldLinkName = "-zc_none-";
    		}
    		dataBlockField.setDisplayName(fieldDisplayName);
			dataBlockField.setLinkName(fieldLinkName);
			dataBlockField.setZCFormField(zcFormField);
    	}
    	
    	return dataBlockFields;
    }
	/**
	 * Builds default quick and detail view blocks for a device, using the template types
	 * ViewConstants gives for it.
	 */
	public static HashMap<String, ViewBlock> getDeviceSpecificDefaultLayoutInfo(int viewType, int deviceType, Long appId)
	{

		HashMap<String, HashMap<String, Integer>> deviceLayoutTemplateTypes =  ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
		HashMap<String, ViewBlock> deviceSpecificLayoutInfo = new HashMap<>();
		ViewBlock quickViewBlock = getDefaultQuickViewBlock(deviceType, viewType, deviceLayoutTemplateTypes.get("quick_view"), appId);
		deviceSpecificLayoutInfo.put("quick_view", quickViewBlock);
		
		ViewBlock detailViewBlock = getDefaultDetailViewBlock(deviceType, viewType, deviceLayoutTemplateTypes.get("detail_view"));
		deviceSpecificLayoutInfo.put("detail_view", detailViewBlock);
		
		return deviceSpecificLayoutInfo;
	}
	
	/**
	 * Default quick-view layout type for a view type: 6 gives -3; 16, 20 and 15 give 1; 2 gives 1
	 * or -1 depending on the application check; any other type gives -1.
	 */
	public static int getLayoutTypeForViewType(int viewType, Long appId) {
		int layoutType =  -1;
		if(viewType == 6) 
		{
			layoutType = -3;
		}
		else if(viewType == 16)
		{
			layoutType = 1;
		}
		else if(viewType == 20)
		{
			layoutType = 1;
		} 
		else if(viewType == 15)
		{
			layoutType = 1;
		} 
		else if (viewType == 2) {
			if( ZohoCreatorUtil.isCreator5App(appId)){
				layoutType = 1;
			}
			else {
				layoutType = -1;
			}					
		}
		return layoutType;	
	}

	/**
	 * Default quick view: one "Overview" block with the layout from getLayoutTypeForViewType, its
	 * skeleton markup and default actions.
	 */
	private static ViewBlock getDefaultQuickViewBlock(int deviceType,int viewType,HashMap<String, Integer> layoutInfo,Long appId){
		int layoutType = getLayoutTypeForViewType(viewType,appId);
		int templateType = layoutInfo.get("template_type");
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setTemplateType(templateType);
		viewBlock.setLayoutType(layoutType);
		List<DataBlock> quickViewDataBlocks = new ArrayList<>();
		DataBlock dataBlock = getDataBlock("datablock1", templateType, layoutType, ViewConstants.FIELDSBLOCK, "Overview", false);
		quickViewDataBlocks.add(dataBlock);
		viewBlock.setDataBlocks(quickViewDataBlocks);
		String abstractZML = getAbstractZmlForViewBlock(viewBlock);
		viewBlock.setAbstractZML(abstractZML);
		setQuickViewDefaultActions(deviceType, viewType, viewBlock);
		return viewBlock;
	}
	
	/**
	 * Default detail view: the view block takes the layout type from layoutInfo, while its block
	 * is created with layout type -2.
	 */
	private static ViewBlock getDefaultDetailViewBlock(int deviceType,int viewType,HashMap<String, Integer> layoutInfo){
		int layoutType = layoutInfo.get("layout_type");
		int templateType = layoutInfo.get("template_type");
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setTemplateType(templateType);
		viewBlock.setLayoutType(layoutType);
		List<DataBlock> dataBlocks = new ArrayList<>();
		DataBlock dataBlock = getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
		dataBlocks.add(dataBlock);
		viewBlock.setDataBlocks(dataBlocks);
		String abstractZML = getAbstractZmlForViewBlock(viewBlock);
		viewBlock.setAbstractZML(abstractZML);
		setDetailViewDefaultActions(deviceType, viewType, viewBlock);
		return viewBlock;
	}
	
	/**
	 * Header actions by view type: none for 2 and 15, Delete for 6 and 4, and Bulk edit, Duplicate
	 * and Delete for others. The block gets Edit, Duplicate and Delete in its bottom menu, and
	 * View record on click for web or on tap for other devices.
	 */
	private static void setQuickViewDefaultActions (int deviceType,int viewType,ViewBlock viewBlock){
		List<Actions> headerActions = new ArrayList<>();
		if(viewType!=2 && viewType!=15){
			if(viewType==6 || viewType==4){
				headerActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".1", null));
			}else{
				headerActions.add(getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".1", null));
				headerActions.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".2", null));
				headerActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".3", null));
			}
		}

		Map<Integer,List<Actions>> viewBlockActions = new HashMap<>();
		viewBlockActions.put(LayoutConstants.ActionContext.HEADERMENU.context, headerActions);
		viewBlock.setActions(viewBlockActions);

		DataBlock dataBlock = viewBlock.getDataBlocks().get(0);
		String identifier = dataBlock.getIdentifier();
		Map<Integer,List<Actions>> dataBlockActions = new HashMap<>();
		/**For every quick view datablock edit, duplicate, delete actions will be added in the bottom menu*/
		List<Actions> recordmenuActions = new ArrayList<>();
		recordmenuActions.add(getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), identifier+"."+LayoutConstants.ActionContext.BOTTOMMENU.getName() + ".1", null));
		// Positions come from the list size, so these get .2 and .3.
		recordmenuActions.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), identifier+"."+LayoutConstants.ActionContext.BOTTOMMENU.getName() + "."+String.valueOf(recordmenuActions.size()+1), null));	
		recordmenuActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), identifier+"."+LayoutConstants.ActionContext.BOTTOMMENU.getName() + "."+String.valueOf(recordmenuActions.size()+1), null));
		dataBlockActions.put(LayoutConstants.ActionContext.BOTTOMMENU.context,recordmenuActions);
		/**For every quick view datablock view record action will be added in onclick for web and ontap for mobile*/
		if(deviceType == 1) {
			List<Actions> onclickAction = new ArrayList<>();
			onclickAction.add(getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), identifier+"."+LayoutConstants.ActionContext.ONCLICK.getName()+".1", null));
			dataBlockActions.put(LayoutConstants.ActionContext.ONCLICK.context,onclickAction);
		}else {
			List<Actions> onTapActions = new ArrayList<>();
			onTapActions.add(getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), identifier+"."+LayoutConstants.ActionContext.ONTAP.getName()+".1", null));
			dataBlockActions.put(LayoutConstants.ActionContext.ONTAP.context, onTapActions);
		}
		/**
		 *  in case of web, add default rightclick actions (edit, delete, duplicate, view record) for the quick view datablock.
		 **/
		if(deviceType == 1) {
			List<Actions> onrightclickAction = new ArrayList<>();
			onrightclickAction.add(getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".1", null));
			onrightclickAction.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".2", null));
			onrightclickAction.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".3", null));
			onrightclickAction.add(getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".4", null));
			dataBlockActions.put(LayoutConstants.ActionContext.ONRIGHTCLICK.context,onrightclickAction);
		}
		dataBlock.setActions(dataBlockActions);

	}
	
	/**
	 * Detail views get Edit, Duplicate and Delete in the header menu, numbered .1 to .3; their
	 * block gets no actions here.
	 */
	private static void setDetailViewDefaultActions (int deviceType,int viewType,ViewBlock viewBlock){
		Map<Integer,List<Actions>> viewBlockActions = new HashMap<>();
		List<Actions> headerActions = new ArrayList<>();
		headerActions.add(getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".1", null));
		headerActions.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".2", null));
		headerActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".3", null));
		viewBlockActions.put(LayoutConstants.ActionContext.HEADERMENU.getContext(), headerActions);
		viewBlock.setActions(viewBlockActions);
	}

	/**
	 * Migrates the view, then the views returned as linked to it, logging the elapsed time of each
	 * step; each start entry logs the current time in milliseconds.
	 */
	public static void triggerInServiceMigration(ZCView view,Long scopeId) throws Exception {
		long inServiceMigrationStart=System.currentTimeMillis();
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigrationStart "+inServiceMigrationStart);

		AppCreator_Views viewEntity = view.getViewEntity();
		List<AppCreator_Views> linkedViews = ReportMigration.migrateView(scopeId,view.getApplication(),Arrays.asList(viewEntity));
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigrationStart ENDS "+(System.currentTimeMillis()-inServiceMigrationStart));

		long linkedViewMigrationStartTime=System.currentTimeMillis();
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigrationStart "+linkedViewMigrationStartTime);

		ReportMigration.migrateView(scopeId, view.getApplication(), linkedViews);
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigration ENDS "+(System.currentTimeMillis()-linkedViewMigrationStartTime));
	}
	
	
	/**	Adds the newly added field to the "quick_view" & "detail_view" templates.
	* The quick view only takes the field while it is within the layout's limit and fits the layout pattern
	* at its position; the detail view takes it unless all fields are added and its limit is reached.
	* The next sequence number (seqNoInfo) of each data block is maintained and returned.
	**/
	public static HashMap<String, Integer> addToLayoutFields(boolean isAddAllFields, HashMap<String, Integer> seqNoInfo, int fieldType,int viewType,Object viewCompId,View view,HashMap<String, ViewBlock> deviceSpecificLayoutInfo) throws DataAccessException{
		String identifier = "datablock1";
		ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
		int layoutType = quickViewBlock.getDataBlocks().get(0).getLayoutType();
		List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(layoutType);
		Integer qvSeqNo = seqNoInfo.get("quick_view");
		Integer dvSeqNo = seqNoInfo.get("detail_view");
		boolean isCreator5 = ZohoCreatorUtil.isCreator5App(0l);
		boolean isDefaultLayoutMaxFieldLimit = (viewType == 1 && qvSeqNo <= 7);
		boolean isCardLayoutMaxFieldLimit = (viewType == 16 || viewType == 2 || viewType == 15 || viewType == 20) && qvSeqNo <= previewLayoutPatterns.size();
		if(!isCreator5 || (isCreator5 && (isDefaultLayoutMaxFieldLimit || isCardLayoutMaxFieldLimit || viewType == 6))){
			boolean isNeedToAdd = true;
			/**In creator5 if layout type is configured then we need to check whether the field to be added is valid for that field position*/
			if(layoutType > 0){
				String layoutFieldPattern =previewLayoutPatterns.get(qvSeqNo - 1);
				if(layoutFieldPattern.equals("T") || layoutFieldPattern.equals("D")){
					if((LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) && LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)) || fieldType == 4){
						isNeedToAdd = false;
					}
				}
				else if(layoutFieldPattern.equals("I")){
					if(fieldType != ZCDBFormField.ComponentType.IMAGE.toValue()){
						isNeedToAdd = false;
					}
				}
			}
			if(isNeedToAdd){
				// Example: counter 3 with pattern T at index 2 and a text field adds datablock1.3
				// and moves the counter to 4.
				DataBlockField dataBlockField = getDataBlockField(identifier + "." + qvSeqNo, viewCompId);
				view.addTemplateField(dataBlockField, quickViewBlock.getViewTemplateConfigId());
				qvSeqNo++;
			}
			seqNoInfo.put("quick_view", qvSeqNo);
		}
		// The detail view takes every field, or only up to slot 7 when all fields are being added.
		boolean isNeedToAdd = isAddAllFields ? (dvSeqNo <= 7) : true;
		if(isNeedToAdd){
			DataBlockField dataBlockField = getDataBlockField(identifier + "." + dvSeqNo, viewCompId);
			ViewBlock detailViewBlock = deviceSpecificLayoutInfo.get("detail_view");
			view.addTemplateField(dataBlockField, detailViewBlock.getViewTemplateConfigId());
			dvSeqNo++;
			seqNoInfo.put("detail_view", dvSeqNo);
		}
		return seqNoInfo;
	}

	/**
	 * Renders the quick and detail views for a device and returns them inside a layout element
	 * with quickview and detailview children. For an xml response outside preview the result is
	 * wrapped in a layouts element as CDATA; otherwise it is returned as is.
	 */
	public static String getZmlForApi(Integer actualDeviceType,ZCView zcView,String responseType,Boolean isPreview,Float apiVersion) throws Exception {
		StringBuffer layoutsBuffer = new StringBuffer();
		layoutsBuffer.append("<layout>");
		int qvViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, false);
		ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(actualDeviceType, qvViewTemplateType);
		ViewBlock qvViewBlockBlock = qvReportTemplate.getViewBlock();
		String qvZml = getZMLForViewBlock(zcView, qvViewBlockBlock.getAbstractZML(), qvViewBlockBlock, isPreview,actualDeviceType,apiVersion);
		layoutsBuffer.append("<quickview>");
		layoutsBuffer.append(qvZml);
		layoutsBuffer.append("</quickview>");


		int dvViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, true);
		ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(actualDeviceType, dvViewTemplateType);
		ViewBlock dvViewBlockBlock = dvReportTemplate.getViewBlock();
		String dvZml = getZMLForViewBlock(zcView, dvViewBlockBlock.getAbstractZML(), dvViewBlockBlock, isPreview,actualDeviceType,apiVersion);
		layoutsBuffer.append("<detailview>");
		layoutsBuffer.append(dvZml);
		layoutsBuffer.append("</detailview>");

		layoutsBuffer.append("</layout>");
		StringBuffer build = new StringBuffer();
		if(!responseType.equals("xml") || isPreview){
			build = layoutsBuffer;
		}else{
			build.append("<layouts><![CDATA[");
			build.append(layoutsBuffer.toString());
			build.append("]]></layouts>");
		}
		return build.toString();
	}
	
	/**
	 * Returns the first template config field found for the view component, searching devices in
	 * DEVICELIST order, the quick view first unless the view is a system component, then the
	 * detail view; devices without configuration are skipped, and null means none was found.
	 */
	public static Template_Config_Fields getTempConfigFieldViewComp(ZCView zcView , Long viewComponentId) throws Exception{
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		for(int i=0; i<deviceList.size(); i++){		
			Integer deviceType = deviceList.get(i);
			HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
			View_Device_Config viewDeviceConfig =  zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig !=  null){
				if(!zcView.isSystemComponent()){
					Integer qvTemplateType = deviceTemplatesInfo.get("quick_view").get("template_type");
					ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, qvTemplateType);
					if(qvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId) != null){
						return  qvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
					}
				}
				Integer dvTemplateType = deviceTemplatesInfo.get("detail_view").get("template_type");
				ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, dvTemplateType);
				if(dvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId) != null){
					return  dvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
				}
			}
		}
		return null;
	}
	
	/**
	 * This method is used to return the composite fields that are included in the view layout
	 * @param zcView
	 * @return it returns the Hash Map containing display label as key and composite ZCViewField as value
	 * @throws Exception
	 */
	public static Map<String,ZCViewField> getCompositeFieldsInViewLayout(ZCView zcView) throws Exception
	{
		// Later devices overwrite earlier ones under the same label; quick views scan all blocks,
		// detail views only fields blocks.
		Map<String, ZCViewField> compositeFieldMap = new HashMap<String,ZCViewField>();
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		for(int i=0; i<deviceList.size(); i++){		
			Integer deviceType = deviceList.get(i);
			HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
			View_Device_Config viewDeviceConfig =  zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig !=  null){
				if(!zcView.isSystemComponent()){
					Integer qvTemplateType = deviceTemplatesInfo.get("quick_view").get("template_type");
					ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, qvTemplateType);
					List<DataBlock> qvDataBlocks = qvReportTemplate.getViewBlock().getDataBlocks();
					for(DataBlock datablock : qvDataBlocks)
					{
						List<DataBlockField> dataBlockFields = datablock.getFields();
						for (DataBlockField dataBlockField : dataBlockFields){
							ZCViewField zcViewField = dataBlockField.getZCViewField();
							if (zcViewField != null && !zcViewField.isCustomAction() && zcViewField.isCompositeComponent()){
								String labelName = zcViewField.getViewFieldDisplayLabelName();
								compositeFieldMap.put(labelName, zcViewField);
							}
						}
					}
				}
				Integer dvTemplateType = deviceTemplatesInfo.get("detail_view").get("template_type");
				ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, dvTemplateType);
				List<DataBlock> dvDataBlocks = dvReportTemplate.getViewBlock().getDataBlocks();
				for(DataBlock datablock : dvDataBlocks)
				{
					if(datablock.getBlockType() == ViewConstants.FIELDSBLOCK){
						List<DataBlockField> dataBlockFields = datablock.getFields();
						for (DataBlockField dataBlockField : dataBlockFields){
							ZCViewField zcViewField = dataBlockField.getZCViewField();
							if (zcViewField != null && !zcViewField.isCustomAction() && zcViewField.isCompositeComponent()){
								String labelName = zcViewField.getViewFieldDisplayLabelName();
								compositeFieldMap.put(labelName, zcViewField);
							}
						}
					}
				}
			}
		}
		return compositeFieldMap;
	}
	/**
	 * decides the device type to use when the view has no
	 * configuration for the actual device type: mobile and tablet
	 * fall back to each other, otherwise web is used.
	 * @throws Exception 
	 */
	public static int getDeviceTypeBasedOnViewConfiguraion(int actualDeviceType,ZCView zcView) throws Exception{
		// Example: phone (2) without configuration falls back to tablet (3) when tablet is
		// configured; without either, and for any other unconfigured device, the result is 1 even
		// when web itself has no configuration.
		if(zcView.getViewDeviceConfig(actualDeviceType) == null){
			if(actualDeviceType == 2){
				if(zcView.getViewDeviceConfig(3)!=null){
					return 3;
				}
			}
			else if(actualDeviceType == 3){
				if(zcView.getViewDeviceConfig(2)!=null){
					return 2;
				}
			}
			return 1;
		}
		return actualDeviceType;
	}
	/**
	 * decides the template type to use when the view has no
	 * configuration for the actual device type, based on the
	 * fallback device type.
	 * @throws Exception 
	 */
	public static int getTemplateTypeBasedOnViewConfiguraion(int actualDeviceType,int actualTemplateType,ZCView zcView) throws Exception{
		// Example: a detail-view request for a tablet that falls back to phone returns the phone's
		// detail-view template type.
		Integer deviceType = getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, zcView);
		if(actualDeviceType != deviceType){
			HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
			if(LayoutConstants.isDetailView(actualTemplateType)){
				return deviceTemplatesInfo.get("detail_view").get("template_type");
			}
			return deviceTemplatesInfo.get("quick_view").get("template_type");
		}
		return actualTemplateType;
	}

    public static void setDeviceTypeBasedDataBlockReflection(int deviceType, ZCView zcView, DataBlock dataBlock)
            throws Exception {
        // Sets the layout properties of the data block according to the device.
        int viewType = zcView.getType();
        if (dataBlock.getFields().size() == 0) {
            // No need to modify data block if no fields are available for it.
            return;
        }
        // Phone adapts with device 2; tablet quick views of view type 1 with no phone
        // configuration are set to layout -1 and base -1, and other tablet blocks adapt with
        // device 3; web blocks are left as they are.
        if (deviceType == 2) {
            setSuitableLayoutInfo(dataBlock, 2);
        } else if (deviceType == 3) {
            boolean isDetailView = LayoutConstants.isDetailView(dataBlock.getTemplateType());
            if (!isDetailView && viewType == 1) {
                if ((dataBlock.getZCView().getViewDeviceConfig(2)) == null) {
                    dataBlock.setLayoutType(-1);
                    dataBlock.setBaseLayoutType(-1);
                } else {
                    setSuitableLayoutInfo(dataBlock, 3);
                }
            } else {
                setSuitableLayoutInfo(dataBlock, 3);
            }
        }
    }

    // Placeholder field for a pattern slot that no field fits.
    private static DataBlockField getNoneDataBlockField(String identifier) throws Exception {
        DataBlockField dataBlockField = new DataBlockField();
        dataBlockField.setDelugeName("-zc_none-");
        dataBlockField.setLinkName("-zc_none-");
        dataBlockField.setIsNone(true);
        dataBlockField.setIdentifier(identifier);
        return dataBlockField;
    }

    /**
     * Picks a layout suited to a device from the block's fields and reassigns the fields to the
     * new layout's slots. It runs for detail layouts -1 and -6, negative quick-view layouts,
     * isNeeded quick views, or non-web blocks whose layout has a device-compatible mapping. The
     * new fields are stored only when the block is not switching.
     */
    public static void setSuitableLayoutInfo(DataBlock dataBlock, int deviceType) throws Exception {
        ZCView zcView = dataBlock.getZCView();
        boolean isDetailView = LayoutConstants.isDetailView(dataBlock.getTemplateType());
        int dataBlockLayoutType = dataBlock.getLayoutType();
        int viewType = zcView.getType();
        // isNeeded: a quick view of type 1, 2, 3, 4, 6 or 15 on a view with neither phone nor
        // tablet configuration.
        boolean isNeeded = !isDetailView && (viewType == 1 || viewType == 2
                || viewType == 4 || viewType == 6
                || viewType == 3 || viewType == 15);
        isNeeded = isNeeded && zcView.getViewDeviceConfig(2) == null && zcView.getViewDeviceConfig(3) == null;

        if ((isDetailView && (dataBlockLayoutType == -1 || dataBlockLayoutType == -6))
                || (!isDetailView && dataBlockLayoutType < 0)
                || (!isDetailView && isNeeded)
                || (deviceType != 1 && LayoutConstants.getDeviceCompatibleLayoutType()
                .containsKey(dataBlockLayoutType))) {
            List<DataBlockField> dataBlockFields = dataBlock.getFields();
            boolean isImageField = false;
            boolean isDescriptionFieldPresent = false;
            int titleAndTinyFieldsCount = 0;
            List<Long> excludeViewComponentIds = new ArrayList<Long>();
            excludeViewComponentIds.addAll(IteratorUtils.toList(zcView.getGroupingCompIds()));
            List<Long> visibleViewComponentIds = IteratorUtils.toList(zcView.getVisibleViewComponentIds());
            List<DataBlockField> suitableFields = new ArrayList<>();
            int suitableLayoutFieldCount = 0;
            // Scan for usable fields: none slots, custom actions, grouping columns and, when the
            // view has user columns, columns not visible are skipped, as are types excluded from
            // both text and description that are neither images nor tiny text.
            for (int suitableFieldIndex = 0; suitableFieldIndex < dataBlockFields.size(); suitableFieldIndex++) {
                DataBlockField dataBlockField = dataBlockFields.get(suitableFieldIndex);
                if (dataBlockField == null || dataBlockField.isNone()) {
                    continue;
                }
                ZCViewField zcViewField = dataBlockField.getZCViewField();
                if (zcViewField.isCustomAction() || excludeViewComponentIds.contains(zcViewField.getViewComponentId())
                        || (zcView.hasUserViewComps() && (!zcView.hasUserViewComps() || !visibleViewComponentIds
                        .contains(zcViewField.getViewComponentId())))) {
                    continue;
                }
                ZCFormField zcFormField = dataBlockField.getZCFormField();
                Boolean isSubform = (zcViewField.getMappingSelectField() != null)
                        && (zcViewField.getMappingSelectField().isSubForm());
                Integer fieldType = isSubform ? ZCDBFormField.ComponentType.SUB_FORM.toValue() : zcFormField
                        .getComponentType().toValue();
                if (LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                        && LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)
                        && fieldType.intValue() != ZCDBFormField.ComponentType.IMAGE.toValue()
                        && !LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)) {
                    continue;
                }
                // Only the first five usable fields can set the image or description flags.
                if (suitableLayoutFieldCount <= 4) {
                    if (fieldType.intValue() == ZCDBFormField.ComponentType.IMAGE.toValue()
                            || ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        isImageField = true;
                    } else if (LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(fieldType)) {
                        isDescriptionFieldPresent = true;
                    }
                }
                // titleAndTinyFieldsCount counts usable fields that can serve as a title or tiny
                // text, other than isARField ones.
                if (!ZCFormFieldWrapper.getInstance(zcFormField).isARField()
                        && (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                        || LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType))) {
                    titleAndTinyFieldsCount++;
                }
                suitableLayoutFieldCount++;
                suitableFields.add(dataBlockField);
            }
            int layoutType;
            int baseLayoutType;
            // Layout and base layout: an image gives 19/6 with two or more title fields, else 7/3;
            // a description gives 4/2 on web or 35/12 elsewhere with two or more title fields,
            // else 1/1; otherwise 31/9 off web when not switching, else 1/1. Example: a phone
            // block with two text fields and an image gives 19/6.
            if (isImageField) {
                if (titleAndTinyFieldsCount > 1) {
                    // Main title and sub title possible
                    layoutType = 19;
                    baseLayoutType = 6;
                } else {
                    layoutType = 7;
                    baseLayoutType = 3;
                }
            } else if (isDescriptionFieldPresent) { // Description available
                if (deviceType == 1) {
                    if (titleAndTinyFieldsCount > 1) {
                        layoutType = 4;
                        baseLayoutType = 2;
                    } else {
                        layoutType = 1;
                        baseLayoutType = 1;
                    }
                } else {
                    if (titleAndTinyFieldsCount > 1) {
                        layoutType = 35;
                        baseLayoutType = 12;
                    } else {
                        layoutType = 1;
                        baseLayoutType = 1;
                    }
                }
            } else if (!dataBlock.getIsSwitch() && deviceType != 1) {
                layoutType = 31;
                baseLayoutType = 9;
            } else {
                layoutType = 1;
                baseLayoutType = 1;
            }
            // Off web, a device-compatible mapping for the old layout type overrides the choice
            // for both layout and base layout.
            if (deviceType != 1
                    && LayoutConstants.getDeviceCompatibleLayoutType().containsKey(dataBlockLayoutType)) {
                layoutType = (Integer) LayoutConstants.getDeviceCompatibleLayoutType().get(dataBlockLayoutType);
                baseLayoutType = (Integer) LayoutConstants.getDeviceCompatibleBaseLayoutType().get(
                        dataBlock.getBaseLayoutType());
            }
            // Views of type 2 and 15 off web whose start or end field has component type 22 use
            // 1/1, unless the layout is 101, which is kept.
            if ((deviceType == 2 || deviceType == 3)
                    && (viewType == 2 || viewType == 15)) {
                Long startDateCompId = zcView.getCalViewConfEntity().getSubviewComponentId();
                int startDateCompType = zcView.getFormComponentForSubViewComponent(startDateCompId).getComponentType()
                        .getIntValue();
                Long endDateCompId = zcView.getCalViewConfEntity().getEnddateComponentId();
                int endDateCompType = 0;
                if (endDateCompId != null) {
                    endDateCompType = zcView.getFormComponentForSubViewComponent(endDateCompId).getComponentType()
                            .getIntValue();
                }
                if (startDateCompType == 22
                        || (endDateCompId != null && endDateCompType == 22)) {
                    if (layoutType == 101) {
                        layoutType = 101;
                        baseLayoutType = 101;
                    } else {
                        layoutType = 1;
                        baseLayoutType = 1;
                    }
                }
            }

            // For isNeeded blocks off web that are not switching and have no view property 20,
            // 31/9 is forced, while 101 is kept.
            if (isNeeded && !dataBlock.getIsSwitch() && dataBlock.getZCView().getViewProperty(20) == null
                    && deviceType != 1) {
                if (layoutType == 101) {
                    layoutType = 101;
                    baseLayoutType = 101;
                } else {
                    layoutType = 31;
                    baseLayoutType = 9;
                }
            }

            dataBlock.setLayoutType(layoutType);
            dataBlock.setBaseLayoutType(baseLayoutType);

            // Web slots follow the full layout patterns, other devices the preview patterns.
            List<String> previewPatterns = (deviceType == 1) ? LayoutConstants.LayoutPatterns
                    .getLayoutPatterns(layoutType) : LayoutConstants.LayoutPatterns
                    .getLayoutPreviewPatterns(layoutType);

            List<DataBlockField> layoutBasedDataBlockFields = new ArrayList<>();
            String dataBlockIdentifier = dataBlock.getIdentifier();
            List<String> participatedFieldNames = new ArrayList<>();
            Map<String, List<DataBlockField>> patternBasedFieldsMap = new HashMap<>();

            List<DataBlockField> titleFields = new ArrayList<>();
            List<DataBlockField> descriptionFields = new ArrayList<>();
            List<DataBlockField> imageFields = new ArrayList<>();
            List<DataBlockField> tinyFields = new ArrayList<>();

            // For views of type 2 and 15 off web, the configured display field is prepared as a
            // title candidate for slot 1; its deluge name is its label, prefixed with the mapping
            // field's label when it is not in the local subview, and composite parts use their
            // group's label.
            if (layoutType != 101 && (deviceType == 2 || deviceType == 3)
                    && (viewType == 2 || viewType == 15)) {
                Long displayFieldCompId = zcView.getCalViewConfEntity().getDisplayComponentId();
                if (displayFieldCompId != null) {
                    DataBlockField dataBlockField = new DataBlockField();
                    ZCViewField zcViewField = zcView.getViewFieldForSubViewComponent(displayFieldCompId);
                    ZCFormField zcFormField = zcViewField.getFormField();
                    String fieldDisplayName = "";
                    String fieldLinkName = "";
                    if (zcFormField.isCompositeComponent()) {
                        fieldLinkName = zcFormField.getGroupField().getLabelName();
                        zcFormField = zcFormField.getGroupField();
                    } else {
                        fieldLinkName = zcFormField.getLabelName();
                    }
                    boolean isLocalSubView = zcViewField.isInLocalSubView();
                    String delugeName = zcFormField.getLabelName();
                    if (isLocalSubView == true && zcFormField.isCompositeComponent()) {
                        ZCFormField parentField = zcFormField.getParentGroupField();
                        delugeName = parentField.getLabelName();
                    }
                    if (isLocalSubView == false) {
                        ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
                        if (zcFormField.isCompositeComponent()) {
                            ZCFormField groupFld = zcFormField.getParentGroupField();
                            delugeName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
                        } else {
                            delugeName = zcViewField.getMappingSelectField().getLabelName() + "." + delugeName;
                        }
                        fieldDisplayName = mappingSelectField.getDisplayName();
                        dataBlockField.setIsRelatedField(true);
                        dataBlockField.setMappingCompLinkName(mappingSelectField.getLabelName());
                        dataBlockField.setMappingFormCompId(mappingSelectField.getFormComponentId());
                    }
                    fieldDisplayName = zcViewField.getDisplayName();
                    dataBlockField.setZCViewField(zcViewField);
                    dataBlockField.setZCFormField(zcFormField);
                    dataBlockField.setDisplayName(fieldDisplayName);
                    dataBlockField.setIdentifier(dataBlockIdentifier + "." + 1);
                    dataBlockField.setViewComponentId(zcViewField.getViewComponentId());
                    dataBlockField.setLinkName(fieldLinkName);
                    dataBlockField.setSeqNo(1);
                    dataBlockField.setDelugeName(delugeName);
                    Integer fieldType = zcFormField.getComponentType().toValue();
                    if (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                            || LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)) {
                        titleFields.add(dataBlockField);
                    }
                }
            }
            // Mobile default: base layout 9 on a phone without phone configuration or view
            // property 20; every usable field that is tiny text, or is neither
            // description-excluded nor mobile-excluded nor under a subform, becomes a candidate,
            // and any slot accepts it.
            Boolean isMobileDefault = false;
            if (baseLayoutType == 9
                    && (deviceType == 2)
                    && (zcView.getViewDeviceConfig(2)) == null
                    && dataBlock.getZCView().getViewProperty(20) == null) {
                isMobileDefault = true;
                for (int i = 0; i < dataBlockFields.size(); i++) {
                    DataBlockField layoutBasedDataBlockField = dataBlockFields.get(i);
                    if (layoutBasedDataBlockField == null || layoutBasedDataBlockField.isNone()) {
                        continue;
                    }
                    ZCViewField zcViewField = layoutBasedDataBlockField.getZCViewField();
                    if (zcViewField.isCustomAction()
                            || excludeViewComponentIds.contains(zcViewField.getViewComponentId())
                            || (zcView.hasUserViewComps() && (!zcView.hasUserViewComps() || !visibleViewComponentIds
                            .contains(zcViewField.getViewComponentId())))) {
                        continue;
                    }
                    ZCFormField zcFormField = layoutBasedDataBlockField.getZCFormField();
                    Integer fieldType = zcFormField.getComponentType().toValue();
                    Boolean isSubform = (zcViewField.getMappingSelectField() != null)
                            && (zcViewField.getMappingSelectField().isSubForm());
                    if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)
                            || (!LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)
                            && !LayoutConstants.MOBILE_DEFAULT_LAYOUT_EXCLUDE_FIELDS.contains(fieldType) && !isSubform)) {
                        descriptionFields.add(layoutBasedDataBlockField);
                    }
                }

                // Merging as in getAvailableFields: T=[a] and TT=[x] give TT=[x,a], D ends with x
                // and a, and T=[a,x,a]; names already used are filtered later.
                tinyFields.addAll(titleFields);
                descriptionFields.addAll(tinyFields);
                titleFields.addAll(tinyFields);

                // Fields grouped by layout pattern: title, description, image and tiny text.
                patternBasedFieldsMap.put("T", titleFields);
                patternBasedFieldsMap.put("D", descriptionFields);
                patternBasedFieldsMap.put("I", imageFields);
                patternBasedFieldsMap.put("TT", tinyFields);
            } else {
                // Each usable field goes to the first bucket it fits: title, description, image
                // (including isARField fields) or tiny text.
                for (int i = 0; i < dataBlockFields.size(); i++) {
                    DataBlockField layoutBasedDataBlockField = dataBlockFields.get(i);
                    if (layoutBasedDataBlockField == null || layoutBasedDataBlockField.isNone()) {
                        continue;
                    }
                    ZCViewField zcViewField = layoutBasedDataBlockField.getZCViewField();
                    if (zcViewField.isCustomAction()
                            || excludeViewComponentIds.contains(zcViewField.getViewComponentId())
                            || (zcView.hasUserViewComps() && (!zcView.hasUserViewComps() || !visibleViewComponentIds
                            .contains(zcViewField.getViewComponentId())))) {
                        continue;
                    }
                    ZCFormField zcFormField = layoutBasedDataBlockField.getZCFormField();
                    Boolean isSubform = (zcViewField.getMappingSelectField() != null)
                            && (zcViewField.getMappingSelectField().isSubForm());
                    Integer fieldType = isSubform ? ZCDBFormField.ComponentType.SUB_FORM.toValue() : zcFormField
                            .getComponentType().toValue();
                    if (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                            && !ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        titleFields.add(layoutBasedDataBlockField);
                    } else if (!LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)
                            && !ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        descriptionFields.add(layoutBasedDataBlockField);
                    } else if (fieldType.intValue() == ZCDBFormField.ComponentType.IMAGE.toValue()
                            || ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        imageFields.add(layoutBasedDataBlockField);
                    } else if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)
                            && !ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        tinyFields.add(layoutBasedDataBlockField);
                    }
                }

                tinyFields.addAll(titleFields);
                descriptionFields.addAll(tinyFields);
                titleFields.addAll(tinyFields);

                // Fields grouped by layout pattern: title, description, image and tiny text.
                patternBasedFieldsMap.put("T", titleFields);
                patternBasedFieldsMap.put("D", descriptionFields);
                patternBasedFieldsMap.put("I", imageFields);
                patternBasedFieldsMap.put("TT", tinyFields);
            }
            // Slots are filled in order. A slot beyond the block's field count, or whose current
            // field is a none slot, is skipped and gets no entry, so the result can have fewer
            // entries than slots. On web the candidates are the block's own fields; elsewhere they
            // are the bucket of the slot's pattern.
            for (int previewPatternIndex = 0; previewPatternIndex < previewPatterns.size(); previewPatternIndex++) {
                if (!(dataBlockFields.size() >= previewPatternIndex + 1)) {
                    continue;
                }
                DataBlockField dataBlockField = dataBlockFields.get(previewPatternIndex);
                String pattern = previewPatterns.get(previewPatternIndex);
                String fieldIdentifier = dataBlockIdentifier + "." + (previewPatternIndex + 1);
                if (dataBlockField == null || dataBlockField.isNone()) {
                    continue;
                }
                boolean isMatchedField = false;
                List<DataBlockField> patternBasedFields = (deviceType == 1) ? dataBlockFields : patternBasedFieldsMap
                        .get(pattern);
                for (int i = 0; i < patternBasedFields.size(); i++) {
                    DataBlockField layoutBasedDataBlockField = patternBasedFields.get(i);
                    if (layoutBasedDataBlockField == null || layoutBasedDataBlockField.isNone()) {
                        continue;
                    }
                    ZCViewField zcViewField = layoutBasedDataBlockField.getZCViewField();
                    if (zcViewField.isCustomAction()) {
                        continue;
                    }
                    ZCFormField zcFormField = layoutBasedDataBlockField.getZCFormField();
                    Integer fieldType = zcFormField.getComponentType().toValue();
                    if (participatedFieldNames.contains(layoutBasedDataBlockField.getDelugeName())) {
                        continue;
                    }
                    if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)
                            || isMobileDefault
                            || (pattern.equals("T") && !LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType))) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    } else if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType) || pattern.equals("D")) {
                        if (isDescriptionFieldPresent
                                && LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(fieldType)) {
                            isMatchedField = true;
                            dataBlockField = layoutBasedDataBlockField;
                        } else if (!isDescriptionFieldPresent
                                && !LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)) {
                            isMatchedField = true;
                            dataBlockField = layoutBasedDataBlockField;
                        }
                    } else if (pattern.equals("I")
                            && (fieldType.intValue() == ZCDBFormField.ComponentType.IMAGE.toValue() || ZCFormFieldWrapper
                            .getInstance(zcFormField).isARField())) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    } else if ((pattern.equals("TT") && LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType))
                            || (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) && (pattern.equals("T") || pattern
                            .equals("TT")))) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    }
                    // For views of type 2 and 15 that are not switching, slot 1 takes the first
                    // remaining candidate whatever its type, which puts the prepared display field
                    // first.
                    if (!dataBlock.getIsSwitch()
                            && (viewType == 2 || viewType == 15)
                            && previewPatternIndex == 0) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    }

                    if (!isMatchedField) {
                        continue;
                    }
                    // The chosen field object itself is renumbered to this slot.
                    dataBlockField.setIdentifier(fieldIdentifier);
                    dataBlockField.setSeqNo(previewPatternIndex + 1);
                    break;
                }
                // Without a match the slot gets a none placeholder; the list of used names keeps
                // one field from filling two slots.
                if (isMatchedField) {
                    layoutBasedDataBlockFields.add(dataBlockField);
                    participatedFieldNames.add(dataBlockField.getDelugeName());
                } else {
                    dataBlockField = getNoneDataBlockField(fieldIdentifier);
                    dataBlockField.setSeqNo(previewPatternIndex + 1);
                    layoutBasedDataBlockFields.add(dataBlockField);
                }
            }
            // A switching block keeps its fields; only its layout types change.
            if(!dataBlock.getIsSwitch()){
            dataBlock.setFields(layoutBasedDataBlockFields);
            }
        }
    }

	/**
	 * Writes each block's current layout types into the view block's markup, parsing and
	 * serializing the markup once per block; templateid is set to 0 for blocks with layout type 0.
	 */
	public static void setDeviceSpecficAbstractZml(ViewBlock viewBlock) throws Exception{
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		String abstractZml = viewBlock.getAbstractZML();
		for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
			DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
			abstractZml =  changeLayoutTypeAndTemplateTypeInZml(dataBlock.getIdentifier(),dataBlock.getLayoutType(),dataBlock.getBaseLayoutType(),abstractZml,0l);
		}
		viewBlock.setAbstractZML(abstractZml);
	}
	
	/**
	 * Updates the first datablock with the identifier: baselayouttype, layouttype and viewtype "9"
	 * are set, and templateid is removed and written back only for layout type 0. Without a match
	 * the markup is returned serialized again. The output keeps an XML declaration.
	 */
	public static String changeLayoutTypeAndTemplateTypeInZml(String identifier,Integer layoutType,Integer baseLayoutType, String zml,Long templateId) throws Exception {

		DocumentBuilder db = SecurityUtil.getDocumentBuilder();
		InputStream is  = new ByteArrayInputStream(zml.getBytes("UTF-8"));
		Document doc = db.parse(is);
		NodeList dataBlockList = doc.getElementsByTagName("datablock");

		doc.getElementsByTagName("datablock").item(0);
		
		for (int i = 0; i < dataBlockList.getLength(); i++) {
			Node dataBlock = dataBlockList.item(i);
			NamedNodeMap attr = dataBlock.getAttributes();
			if (attr.getNamedItem("identifier").getTextContent().equals(identifier)) {
				Element element = (Element) dataBlock;
				element.setAttribute("baselayouttype", ""+ baseLayoutType);
				element.setAttribute("viewtype", "9");
				element.setAttribute("layouttype", "" + layoutType);
				element.removeAttribute("templateid");
				if(layoutType == 0){
					element.setAttribute("templateid", "" + templateId);
				}
				break;
			}
		}
		
		TransformerFactory factory = TransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer transformer = factory.newTransformer();
		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
		String xmlString = result.getWriter().toString();

		return xmlString;
	}
	/**
	 * Sets blocktype on the first datablock with the identifier, with the same parse, update and
	 * serialize steps as changeLayoutTypeAndTemplateTypeInZml.
	 */
	public static String changeBlockTypeInZml(String identifier,Integer blockType, String zml) throws Exception {

		String xmlString = null;
		DocumentBuilder db = SecurityUtil.getDocumentBuilder();
		InputStream is  = new ByteArrayInputStream(zml.getBytes("UTF-8"));
		Document doc = db.parse(is);
		NodeList dataBlockList = doc.getElementsByTagName("datablock");

		doc.getElementsByTagName("datablock").item(0);
		
		for (int i = 0; i < dataBlockList.getLength(); i++) {
			Node dataBlock = dataBlockList.item(i);
			NamedNodeMap attr = dataBlock.getAttributes();
			if (attr.getNamedItem("identifier").getTextContent().equals(identifier)) {
				Element element = (Element) dataBlock;
				element.setAttribute("blocktype", "" + blockType);
				break;
			}
		}
		
		TransformerFactory factory = TransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer transformer = factory.newTransformer();
		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
		xmlString = result.getWriter().toString();

		return xmlString;
	}

	
	/**
	 * Sets any attribute on the first matching datablock; the value is written through string
	 * concatenation, so null becomes "null".
	 */
	public static String changeZmlAttributeValue(String identifier,String attribute,Object attributeValue, String zml) throws Exception {

		String xmlString = null;
		DocumentBuilder db = SecurityUtil.getDocumentBuilder();
		InputStream is  = new ByteArrayInputStream(zml.getBytes("UTF-8"));
		Document doc = db.parse(is);
		NodeList dataBlockList = doc.getElementsByTagName("datablock");

		doc.getElementsByTagName("datablock").item(0);
		
		for (int i = 0; i < dataBlockList.getLength(); i++) {
			Node dataBlock = dataBlockList.item(i);
			NamedNodeMap attr = dataBlock.getAttributes();
			if (attr.getNamedItem("identifier").getTextContent().equals(identifier)) {
				Element element = (Element) dataBlock;
				element.setAttribute(attribute, "" + attributeValue);
				break;
			}
		}
		
		TransformerFactory factory = TransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer transformer = factory.newTransformer();
		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
		xmlString = result.getWriter().toString();

		return xmlString;
	}
	
	//Iterates through the sub fields of a composite field and returns the form component id of the field to be used in the view
	public static Long getCompositeFieldId(ZCView zcView, Long fieldId, Long mappingFormCompID) throws Exception {
		// Returns the form component id of the composite's primary sub field when the view has
		// one. Otherwise the id comes from the composite found in the view layouts under the
		// composite's label, prefixed with the mapping field's label when related: mapping
		// "Customer" and field "Address" give "Customer.Address".
		ZCFormField baseField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(fieldId);
		ZCViewField parentZCViewField = null;
		Boolean hasPrimaryField = false;
		for (ZCFormField subField : baseField.getCompositeGroupFields().values()) {
			Long subFieldCompId= subField.getFormComponentId();
			Long subViewCompId = mappingFormCompID == null ? subField.getViewCompIdForFormCompId(zcView.getViewId()) : zcView.getRelFieldViewCompIdForFormCompId(subFieldCompId, mappingFormCompID);
			if (subViewCompId == null) {
				continue;
			}
			ZCViewField subZCViewField = zcView.getField(subViewCompId);
			if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
				parentZCViewField = subZCViewField;
				hasPrimaryField = true;
				break;
			}else{
				parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
			}
		}
		if (!hasPrimaryField && parentZCViewField != null) { // no primary sub field in the view, so the composite field is taken from the view layout
			Map<String, ZCViewField> compositeFieldMap =  getCompositeFieldsInViewLayout(zcView);
			String labelName = mappingFormCompID == null ? baseField.getLabelName() : MetaManagerBeanImpl.getInstance().getFormField(mappingFormCompID).getLabelName()+"."+baseField.getLabelName();
			fieldId = compositeFieldMap.get(labelName).getFormField().getFormComponentId();
		} else {
			fieldId = (parentZCViewField).getFormField().getFormComponentId();
		}
		return fieldId;
	}
	
	/**
	 * For each used field that maps to a subform with a primary view field, replaces the subform's
	 * id with "subformId.primaryId", using the group's id for a composite: 12 with primary 34
	 * becomes "12.34". replaceAll matches the id text anywhere in the content.
	 */
	public static String replaceSubformIdinCustomLayoutZml(ZCView view, String content) throws Exception{
		ZCForm zcForm = view.getBaseForm();
		JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromZML(content,view);
		for(int k=0;k<usedFields.length();k++){
			JSONObject fieldObj = (JSONObject)usedFields.get(k);
			if(fieldObj.has("mappingFormCompId")){
				String mappingFormCompId = fieldObj.get("mappingFormCompId").toString();
				if(zcForm.getFormField(Long.valueOf(Long.parseLong(mappingFormCompId))).isSubForm()){
					ZCViewField viewField = view.getPrimaryViewFieldForSubform(Long.parseLong(mappingFormCompId));
					if(viewField != null){
						String formCompId = viewField.getFormField().getFormComponentId().toString();
						if(viewField.isCompositeComponent()){
							formCompId = viewField.getFormField().getGroupField().getFormComponentId().toString();
						}
						String subformId = mappingFormCompId+"."+formCompId;
						content = content.replaceAll(mappingFormCompId, subformId);
					}
				}
			}
		}
		return content;

	}

	/**
	 * Expands subform ids, then converts the content for the quick-view editor.
	 */
	public static String getCustomLayoutEditorZml(ZCView view,String content) throws Exception{
		content =  replaceSubformIdinCustomLayoutZml(view,content);
		return PagesIntegUtil.getEditorZMLForQV(view,content);
	}
	
	/**
	 * True when the device's quick-view header menu has a custom action with this workflow id; the
	 * header menu name is the identifier that head menus get in the skeleton markup.
	 */
	public static boolean isMultipleRecordAction(Long appWorkflowId,ZCView zcView, Integer deviceType) throws Exception {
		ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,false));
		List<Actions> headerActionList = qvReportTemplate.getActions(LayoutConstants.ActionContext.HEADERMENU.getName());
		Iterator<Actions> headerActionListItr = headerActionList.iterator();
		while(headerActionListItr.hasNext()){
			Actions headerAction = headerActionListItr.next();
			if(headerAction.getType().equals(LayoutConstants.Actions.CUSTOM.getType()) && headerAction.getActionId().equals(appWorkflowId)){
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * Returns the view field of the first sub field that is in deviceBasedfields, taken from the
	 * composite's group fields or else from the subform's fields; related lookups are used when
	 * mappingFormField is given. Null when none is listed.
	 */
	public static ZCViewField getPrimaryDisplayField(ZCView zcView, ZCFormField zcFormField, ZCFormField mappingFormField,Collection<ZCViewField> deviceBasedfields) throws Exception {
		ZCViewField zcViewField = null;
		Iterator<ZCFormField> subFields = null;
		if( zcFormField != null && zcFormField.isCompositeField()){
			SortedMap<Integer, ZCFormField> groupFields = zcFormField.getCompositeGroupFields();
			subFields  = groupFields.values().iterator();
		}else if(mappingFormField.isSubForm()){
			subFields = mappingFormField.getRefForm().getFormFields();
		}
		while(subFields.hasNext()){
			ZCFormField subField = subFields.next();
			if (mappingFormField != null) {
				Long viewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), mappingFormField.getFormComponentId());
				if (viewCompId != null) {
					zcViewField = zcView.getField(viewCompId);
				}
			}else{
				zcViewField =  zcView.getViewField(subField.getFormComponentId());			
			}
			if(zcViewField != null && deviceBasedfields.contains(zcViewField)){
				return zcViewField;
			}
		}
		return null;
	} 
	
	/**
	 * Finds the detail-view block by its base identifier and returns its view, or null.
	 */
	public static ZCView getRelatedBlockAutoView(ZCView baseView, int deviceType, String baseIdentifier) throws Exception {
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType,true));
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(baseIdentifier);
		
		return (dataBlock != null) ? dataBlock.getZCView() : null;
		
	}
	
	/**
	 * Returns the form field linking a related block to its base view, or null when the block is
	 * not found.
	 */
	public static ZCFormField getLinkingFormField(ZCView baseView, int deviceType, String baseIdentifier) throws Exception {
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType,true));
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(baseIdentifier);
		ZCFormField linkingField = null;
		
		if(dataBlock != null){
			Long linkingFormComponentId = dataBlock.getRelatedFormComponentId();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

              linkingField = (ZCFormField) (Object) mmb.getFormField(linkingFormComponentId);

		}
		return linkingField;
	}
	
	/**
	 * True only for an existing block of the related type in the detail view.
	 */
	public static boolean isRelatedBlock(ZCView baseView, int deviceType, String baseIdentifier) throws Exception {
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType,true));
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(baseIdentifier);
		return (dataBlock != null && dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK);
	}
	
	/**
	 * Checks that a child record may be shown in a related block: non-related blocks pass, an
	 * unknown block fails, and a related block needs field permission, a real relation between the
	 * two records and access to the child record in the related view.
	 */
	public static boolean validateRelatedBlock(ZCView baseView, int deviceType, String baseIdentifier , Long baseRecordId, Long childRecordId) throws Exception {
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType,true));
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(baseIdentifier);
		
		if(dataBlock != null){
			if(dataBlock.getBlockType() != ViewConstants.RELATEDDATABLOCK){
				return true;
			}
			
			ZCView refView = dataBlock.getZCView();
			Long linkingFormComponentId = dataBlock.getRelatedFormComponentId();
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
            ZCFormField linkingField = (ZCFormField) (Object) mmb.getFormField(linkingFormComponentId);
			
			int permissionValidationCode = ViewUtil.validateFieldPermissions(linkingField, null, false);
					
			// 400 is the code for a successful permission validation
			if(permissionValidationCode != 400) {
				return false;
			}
			
			boolean isRelatedRecord = ViewUtil.isRelatedRecord(baseView.getBaseForm(), linkingField, refView, baseRecordId, childRecordId);
			
			if(!isRelatedRecord){
				return false;
			}
			
			boolean isFilteredRecord = ViewUtil.checkRecordPermission(refView.getBaseForm().getApplicationMeta(), refView, childRecordId);
			
			if(!isFilteredRecord){
				return false;
			}
			
			return true;			
		}
		return false;
	}
	
	/**
	 * Puts the first seven components into the quick view block and all of them into the detail
	 * view block, with identifiers datablock1.<seq>; both lists share the same field objects.
	 */
	public static void setDefaultDatablockFields(List<ViewComponentBean> viewComponentsList,HashMap<String, ViewBlock> deviceSpecificLayoutInfo) throws Exception{
		

		List<DataBlockField> qvDatablockFields=new ArrayList<DataBlockField>();
		List<DataBlockField> dvDatablockFields=new ArrayList<DataBlockField>();
		for(int index=0;index<viewComponentsList.size();index++){
			ViewComponentBean viewCompBean = viewComponentsList.get(index);
			FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
			DataBlockField datablockField=new DataBlockField();

			datablockField.setDelugeName(formCompBean.getLabelName());
			datablockField.setDisplayName(formCompBean.getDisplayName());
			datablockField.setIdentifier("datablock1."+viewCompBean.getSeqNo());
			
			if(qvDatablockFields.size()<7 ){
				qvDatablockFields.add(datablockField);
			}
			dvDatablockFields.add(datablockField);
		}
		
		ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
		quickViewBlock.getFirstDataBlock().setFields(qvDatablockFields);
		
		ViewBlock detailViewBlock = deviceSpecificLayoutInfo.get("detail_view");
		detailViewBlock.getFirstDataBlock().setFields(dvDatablockFields);
	}
}
