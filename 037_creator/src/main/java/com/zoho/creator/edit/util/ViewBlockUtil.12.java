package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.util.PagesIntegUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers that rewrite datablock attributes inside ZML strings and resolve view fields and
 * related data blocks for report layouts.
 */
public class ViewBlockUtil {
	/**
	 * Each block's edit is applied to the output of the previous call, so every block's change is
	 * carried into the final ZML. The template id passed is 0.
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
	 * Parses the ZML, updates the first datablock whose identifier matches, and serializes the
	 * whole document back. If nothing matches, the re-serialized input is returned unchanged.
	 * Every datablock element is expected to carry an identifier attribute, and layoutType must be
	 * non-null because it is unboxed below.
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
				// templateid is always dropped first, so it remains only when layoutType is 0. For
				// example, layoutType 0 and templateId 0 give templateid="0".
				element.removeAttribute("templateid");
				if(layoutType == 0){
					element.setAttribute("templateid", "" + templateId);
				}
				// Only the first matching block is changed; later blocks with the same identifier
				// keep their old values.
				break;
			}
		}
		
		TransformerFactory factory = TransformerFactory.newInstance();
        // An empty string disallows every protocol, so serialization never fetches an external DTD
        // or stylesheet.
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
	 * Same parse, match and serialize sequence as above, but only blocktype is set.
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
	 * The value is stringified by concatenation, so a null value is written as "null".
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
		// Sub fields are visited in the sorted map's key order. The first primary sub field
		// present in the view wins; otherwise the last sub field found in the view is kept.
		ZCFormField baseField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(fieldId);
		ZCViewField parentZCViewField = null;
		Boolean hasPrimaryField = false;
		for (ZCFormField subField : baseField.getCompositeGroupFields().values()) {
			Long subFieldCompId= subField.getFormComponentId();
			// A null mappingFormCompID means the field sits directly on the view's base form;
			// otherwise the sub field is resolved through that relation field.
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
			// The layout keys composite fields by label, prefixed with the relation field's label,
			// e.g. "Parent.Name".
			String labelName = mappingFormCompID == null ? baseField.getLabelName() : MetaManagerBeanImpl.getInstance().getFormField(mappingFormCompID).getLabelName()+"."+baseField.getLabelName();
			fieldId = compositeFieldMap.get(labelName).getFormField().getFormComponentId();
		} else {
			fieldId = (parentZCViewField).getFormField().getFormComponentId();
		}
		return fieldId;
	}
	
	/**
	 * For each used field reached through a subform, every occurrence of the subform's component
	 * id in the content is replaced with "subformId.primaryFieldId", e.g. 123 becomes "123.456". A
	 * composite primary field contributes its group field's id instead.
	 */
	public static String replaceSubformIdinCustomLayoutZml(ZCView view, String content) throws Exception{
		ZCForm zcForm = view.getBaseForm();
		JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromZML(content,zcForm.getFormId());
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

	public static String getCustomLayoutEditorZml(ZCView view,String content) throws Exception{
		// Subform ids must be expanded before conversion to editor ZML.
		content =  replaceSubformIdinCustomLayoutZml(view,content);
		return PagesIntegUtil.getEditorZMLForQV(content);
	}
	
	/**
	 * True only when the header menu of the device's report template holds a custom action whose
	 * action id equals appWorkflowId.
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
	 * Returns the first sub field whose view field is among deviceBasedfields, or null. A
	 * composite zcFormField takes precedence over a subform mapping field. When mappingFormField
	 * is given, view fields are looked up through that relation.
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
	 * Returns null when no data block has the given identifier.
	 */
	public static ZCView getRelatedBlockAutoView(ZCView baseView, int deviceType, String baseIdentifier) throws Exception {
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType,true));
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(baseIdentifier);
		
		return (dataBlock != null) ? dataBlock.getZCView() : null;
		
	}
	
	/**
	 * Returns null when no data block has the given identifier; otherwise resolves the block's
	 * related form component.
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
	
	public static boolean isRelatedBlock(ZCView baseView, int deviceType, String baseIdentifier) throws Exception {
		ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType,true));
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(baseIdentifier);
		return (dataBlock != null && dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK);
	}
	
	/**
	 * Non-related blocks always pass, and an unknown identifier always fails. A related block must
	 * pass the field permission check, the record relation check and the child record permission
	 * check, in that order, with the first failure returning false.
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
	 * The quick view gets at most the first 7 fields, while the detail view gets all of them. Both
	 * lists share the same DataBlockField instances, so a change to one field shows in both views.
	 * Identifiers take the form "datablock1.<seqNo>", e.g. seqNo 3 gives "datablock1.3". The map
	 * must hold "quick_view" and "detail_view" entries.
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
