package com.zoho.creator.edit.util;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.LayoutConstants.ActionContext;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.dashboard.util.ElementUtil;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ViewBlockUtil {

	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName());
	/**
	 * Keyed by layout type as Long; read when building previews.
	 */
	private static Map<Long, String> layout_templates = new LinkedHashMap<>(0);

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
		// An empty string allows no protocol, so the transformer cannot load an external DTD or
		// stylesheet.
		factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer transformer = factory.newTransformer();
		// The declaration is dropped so the result is bare markup.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
		String xmlString = result.getWriter().toString();
		return xmlString;
	}

	public static Element removeSpecialCharacters(Element elem) throws Exception {
		String value = elem.getAttribute("value");
		// Only values starting with "${" are touched, and then every "${" and "}" is removed:
		// "${a}" becomes "a", "${a}-{b}" becomes "a-{b". An element with no value attribute gains
		// an empty one.
		if (value.startsWith("${")) {
			value = value.replace("${", "");
			value = value.replace("}", "");
		}
		elem.setAttribute("value", value);
		return elem;
	}

	public static String getPreviewZMLForViewBlock(ViewBlock viewBlock, String zml, ZCView view) {
		StringBuffer zmlBuffer = new StringBuffer();
		try {
			DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
			InputSource is = new InputSource(new StringReader(zml));
			Document doc = builder.parse(is);
			zmlBuffer.append("<xml>");
			zmlBuffer.append("<head>");
			// Only the first head element is read. Each of its children must be an element with a
			// position attribute; anything else throws and stops the build.
			NodeList menus = doc.getElementsByTagName("head").item(0).getChildNodes();
			for (int i = 0; i < menus.getLength(); i++) {
				if (viewBlock.getActions(ActionContext.getContextTypeForName(menus.item(i).getAttributes()
						.getNamedItem("position").getTextContent())).size() > 0) {
					String menu = null;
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
			for (int j = 0; j < dataBlocks.getLength(); j++) {
				String linearLayout = "";
				NodeList dataBlockMenus = dataBlocks.item(j).getChildNodes();
				for (int i = 0; i < dataBlockMenus.getLength(); i++) {
					// Datablock elements are matched to view blocks by position, so the parsed ZML
					// must list them in the same order and count as getDataBlocks().
					DataBlock dataBlock = (DataBlock) viewBlock.getDataBlocks().get(j);
					List<Actions> actions = new ArrayList<Actions>();
					// Children named menu take their context from the position attribute; any
					// other child's tag name is itself the context name.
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
					// Field identifiers are "<blockIdentifier>.<n>"; for block "3" and field "3.2"
					// this parses 2. A suffix that is not an integer throws and ends the whole
					// build through the catch below.
					Integer fIdentifier = Integer.parseInt(dataBlockField.getIdentifier().substring(
							(((DataBlock) viewBlock.getDataBlocks().get(j)).getIdentifier() + ".").length()));
					layoutToFielsMap.put(fIdentifier, dataBlockField);
				}
				DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
				Integer layoutType = ((DataBlock) viewBlock.getDataBlocks().get(j)).getLayoutType();
				// Layout types -1 and -2 have no template of their own and borrow template 1.
				if (layoutType.intValue() == -1 || layoutType.intValue() == -2) {
					layoutType = 1;
				}
				// A layout type with no entry yields null content, which is passed on to
				// getZmlString as is.
				String layoutContent = layout_templates.get(Long.parseLong("" + layoutType));
				// The test uses the block's stored layout type, not the one remapped to 1 above,
				// so -1 and -2 are judged by their own values.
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
					// Offset 6 is the length of "<body>", so this keeps only the children of body;
					// it relies on the serializer writing a bare "<body>" open tag and a separate
					// "</body>".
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

	public static String getDataBlockTag(DataBlock dataBlock) {
		StringBuffer dataBlockTagBuffer = new StringBuffer();
		int layoutType = dataBlock.getLayoutType();
		int recordsPerRow = dataBlock.getRecordsPerRow();
		// Unboxed below, so isCanvasCustomHTML must not return null.
		Boolean isCanvasCustomHTML = dataBlock.isCanvasCustomHTML();

		// The title is XML-escaped before quoting, so its quotes are already entities when
		// addQuotes runs.
		String dataBlockCommonAttr = "<datablock " + "blocktype=" + addQuotes(dataBlock.getBlockType() + "") + " "
				+ "templatetype=" + addQuotes(dataBlock.getTemplateType()+"") + " "
				+ "baselayouttype=" + addQuotes(dataBlock.getBaseLayoutType()+"") + " " + "displaytype="
				+ addQuotes(dataBlock.getDisplayType() + "") + " " + "layouttype=" + addQuotes(layoutType + "")
				+ " " + "identifier=" + addQuotes(dataBlock.getIdentifier()) + " " + "title="
				+ addQuotes(StringEscapeUtils.escapeXml(dataBlock.getTitle())) + " " + "istitleconfigured="
				+ addQuotes(dataBlock.isTitleConfigured() + "");
		// Zero omits the records-per-row attribute; -1 also writes the block width.
		if (recordsPerRow != 0) {
			dataBlockCommonAttr = dataBlockCommonAttr + " recordsperrowsize=" + addQuotes(recordsPerRow + "");
			if (recordsPerRow == -1) {
				dataBlockCommonAttr = dataBlockCommonAttr + " width=" + addQuotes(dataBlock.getWidth() + "");
			}
		}
		StringBuffer dataBlockOpenTag = new StringBuffer(dataBlockCommonAttr);
		// Only layout type 0 carries a template id.
		if (layoutType == 0) {
			dataBlockOpenTag.append(" templateid=" + addQuotes(dataBlock.getTemplateId() + ""));
		}
		if (isCanvasCustomHTML) {
			dataBlockOpenTag.append(" isCanvasCustomHTML=" + addQuotes(isCanvasCustomHTML + ""));
		}
		dataBlockOpenTag.append(" " + ">");
		dataBlockTagBuffer.append(dataBlockOpenTag);
		// Every block gets one tag per context, in this fixed order, each identified as
		// "<blockIdentifier>.<contextName>".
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
	 * Double quotes get a backslash, carriage returns are dropped and line feeds become the two
	 * characters \n: a"b CR LF c gives "a\"b\nc".
	 */
	private static String addQuotes(String value) {
		value = value.replace("\"", "\\" + "\"");
		value = value.replace("\r", "");
		value = value.replace("\n", "\\n");
		return "\"" + value + "\"";
	}

	private static String getActionsTagForBlock(Integer contextType, String identifier) {

		StringBuffer actionTagBuffer = new StringBuffer();
		// Menu contexts become a self-closing menu tag with a position; any other context becomes
		// an empty element named after the context.
		if (menus.contains(contextType)) {
			actionTagBuffer.append("<menu identifier=" + addQuotes(identifier) + " position="
					+ addQuotes(ActionContext.getContextNameForType(contextType)) + " />");
		} else {
			actionTagBuffer.append(
					"<" + ActionContext.getContextNameForType(contextType) + " identifier=" + addQuotes(identifier));
			String dataBlockHeder = "";
			// Only the datablock header menu gets a title, fixed to "Default".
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
	 * Contexts rendered as menu tags; Arrays.asList makes this list fixed-size.
	 */
	private static List<Integer> menus = Arrays.asList(ActionContext.NAVIGATIONMENU.getContext(),
			ActionContext.HEADERMENU.getContext(), ActionContext.TOPMENU.getContext(),
			ActionContext.BOTTOMMENU.getContext(), ActionContext.FOOTERMENU.getContext());

	public static Actions getAction(String name, Integer type, String identifier, Long actionId) {
		Actions action = new Actions();
		action.setName(name);
		action.setType(type);
		action.setIdentifier(identifier);
		action.setActionId(actionId);
		return action;
	}

	/**
	 * The map must already hold lists under "T", "D", "I" and "TT"; they are filled in place and
	 * put back under the same keys. Fields are checked in order: image, AR or barcode go to I;
	 * multiline formulas to D; excluded text types to TT or D, or are dropped; multi-select
	 * mappings to D only for subforms; the rest to T.
	 */
	private static void fillFieldsMap(Iterator<DataBlockField> dataBlockFields,
			Map<String, List<DataBlockField>> formFieldsMap, List<Integer> noneIndexes, Integer layoutType,
			Boolean isDataBlockLayoutSwitch, Integer fieldSwitchIndex, Boolean isRetainFields,
			Boolean isViewChanged) throws Exception {
		List<DataBlockField> formTextFields = formFieldsMap.get("T");
		List<DataBlockField> formDescriptionFields = formFieldsMap.get("D");
		List<DataBlockField> formImageFields = formFieldsMap.get("I");
		List<DataBlockField> formTinyFields = formFieldsMap.get("TT");

		Integer fieldIndex = 1;
		while (dataBlockFields.hasNext()) {
			DataBlockField dataBlockField = dataBlockFields.next();
			if (!dataBlockField.isNone()) {
				// Both continue statements skip the fieldIndex increment, so skipped fields do not
				// advance the positions recorded for none fields.
				if( (isRetainFields) && dataBlockField.getZCViewField().isCustomAction()){
					continue;
				}
				ZCViewField zcViewField = dataBlockField.getZCViewField();
				ZCFormField zcFormField = dataBlockField.getZCFormField();
				Boolean isSubform = zcViewField != null && zcViewField.getMappingSelectField() != null
						? zcViewField.getMappingSelectField().isSubForm() : false;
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
					ZCFormField mappingSelectField = dataBlockField.getZCViewField().getMappingSelectField();
					if (!mappingSelectField.isSubForm()) {
						continue;
					}
					formDescriptionFields.add(dataBlockField);
				} else {
					formTextFields.add(dataBlockField);
					// When retaining fields on an unchanged view, a text field is listed under
					// both T and D.
					if (!isViewChanged && isRetainFields) {
						formDescriptionFields.add(dataBlockField);
					}
				}
			} else {
				// Positions are 1-based; during a layout switch they are offset by
				// fieldSwitchIndex, so a none field in third place with an offset of 2 records 5.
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
		formFieldsMap.put("I", formImageFields);
		formFieldsMap.put("T", formTextFields);
		formFieldsMap.put("D", formDescriptionFields);
		formFieldsMap.put("TT", formTinyFields);
	}

	/**
	 * The "-zc_none-" name marks a placeholder slot that holds no field.
	 */
	public static JSONObject getNoneFieldObject(String identifier) throws JSONException {
		JSONObject fieldObject = new JSONObject();
		fieldObject.put("display_name", "-zc_none-");
		fieldObject.put("link_name", "-zc_none-");
		fieldObject.put("identifier", identifier);
		return fieldObject;
	}

}
