package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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

public class ViewBlockUtil {
  private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName()); 
	/**
	 * Returns the first unused, non-custom-action field from the list. Its deluge name is added to
	 * participatedFields, so each field fills at most one slot per layout. Returns null when every
	 * candidate is used.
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
						// Fields shown inside a local sub view take no mapping keys. They keep the
						// form field's own names.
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

	public static final String VIEW_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator;
	private static Map<Long, String> web_quickview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> phone_quickview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> tablet_quickview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> web_detailview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> phone_detailview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> tablet_detailview_templates = new LinkedHashMap<Long, String>(0);
	private static Map<Long, String> layout_templates = new LinkedHashMap<Long, String>(0);

	public static Map<Integer, Map<String, Integer>> baseLayoutTypeVSLayoutType = new LinkedHashMap<Integer, Map<String,Integer>>(0);
	final static String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates"+ File.separator+"report"+File.separator+"web"+File.separator+"quickview"+File.separator;
	private static Map<Integer, JSONObject> report_templates = new LinkedHashMap<Integer,JSONObject>(0);
	private static List<Integer> report_template_keys = null;

	static {
		// A JSONException in any of these loads skips the rest of this block. The report template
		// scan below still runs.
		try {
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
			  // Files starting with '.' are skipped.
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
  				// Empty files are skipped without a log entry.
  				if (StringUtils.isNotEmpty(fileContent)) {
  					JSONObject jsonFileContent = null;
  					try {
  						jsonFileContent = new JSONObject(fileContent);
  						jsonFileContent.put("fileName", fileName.replace(".json",""));
  					} catch (JSONException e) {
  						logger.log(Level.SEVERE,"Exception while parsing template file content :: ", e);
  						continue;
  					}
  					// Keys come from the file name, e.g. "template12.json" gives 12. A name that
  					// leaves no integer throws NumberFormatException, which nothing here catches,
  					// so class loading fails.
  					report_templates.put(Integer.parseInt(fileName.replace("template","").replace(".json", "")), jsonFileContent);
  				}
  			} //for loop
		} //if directory	 
  } //if directory exists
  // Read-only after loading, and the keys are sorted ascending. setReport_templates replaces the
  // map but leaves report_template_keys as it was.
  report_templates = Collections.unmodifiableMap(report_templates);
	report_template_keys = new ArrayList<Integer>(report_templates.size());
	report_template_keys.addAll(report_templates.keySet());
	Collections.sort(report_template_keys);
	report_template_keys = Collections.unmodifiableList(report_template_keys);
	}
	
public static Map<Integer, JSONObject> getReport_templates() {
		return report_templates;
	}

	public static void setReport_templates(
			Map<Integer, JSONObject> report_templates) {
		ViewBlockUtil.report_templates = report_templates;
	}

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
	     * Returns null when no constant has this value.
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
	     * Returns -1 for an unknown name, the same value LINEAR1 has. A null name throws
	     * NullPointerException.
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
	     * Returns -1 for an unknown name. No constant uses -1 here.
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
	
	private static List<DataBlockField> getDataBlockFields(Iterator<ZCFormField> zcFormFields, ZCFormField relatedField) throws Exception{
		List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
		while(zcFormFields.hasNext()) {
			ZCFormField zcFormField = zcFormFields.next();
			// Component types 14 and 35 never become layout fields. Subforms are dropped only for
			// related (lookup) forms, so a lookup never reaches into a subform of the referenced
			// form.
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
				// Related fields are named through the lookup, e.g. lookup "Customer" and field
				// "Name" give "Customer.Name".
				delugeName = relatedField.getLabelName()+"."+delugeName;
			}
			// A subform stands in for the field returned by getFormField(1) on its form, e.g.
			// "Items" with "Product" gives "Items.Product". If that field is null, the subform
			// keeps its plain name.
			if(zcFormField.isSubForm()) {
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
	 * Returns "layout_switch_index" (-1, 0 or 1) and "islayout_switch". Both depend on whether the
	 * image sits at the bottom, the top, or is absent in the old and new layouts. Any other pair
	 * gives 0 and false.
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

	private static Map<String, List<DataBlockField>> getAvailableFields(DataBlock datablock,ZCForm zcForm,Integer layoutType,List<Integer> noneIndexes) throws Exception {
		Integer previousLayoutType = datablock.getLayoutType();
		List<DataBlockField> retainDataBlockFields = datablock.getFields();
		// Buckets are kept in insertion order: "I", "T", "D", "TT".
		Map<String, List<DataBlockField>>  formFieldsMap = new LinkedHashMap<String, List<DataBlockField>>();
		formFieldsMap.put("I",new ArrayList<DataBlockField>());
		formFieldsMap.put("T",new ArrayList<DataBlockField>());
		formFieldsMap.put("D",new ArrayList<DataBlockField>());
		formFieldsMap.put("TT",new ArrayList<DataBlockField>());
		HashMap<String, Object> noneFieldSwapInfo = getNoneFieldSwapInfo(previousLayoutType, layoutType);
		Integer isLayoutSwitchIndex = (Integer) noneFieldSwapInfo.get("layout_switch_index");
		Boolean isLayoutSwitch = (Boolean) noneFieldSwapInfo.get("islayout_switch");
		// True only when exactly one of the old and new layout types is a default layout.
		boolean isViewTypeChanged = (ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) && !ViewConstants.DEFAULT_LAYOUTS.contains(previousLayoutType)) || (!ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) && ViewConstants.DEFAULT_LAYOUTS.contains(previousLayoutType)); // if switching in between layouttype and view type
		// Fields already in the block are filed first, so they come ahead of fresh form fields
		// within each bucket.
		if(retainDataBlockFields.size() > 0) {
			  fillFieldsMap(retainDataBlockFields.iterator(), formFieldsMap, noneIndexes, layoutType, isLayoutSwitch, isLayoutSwitchIndex, true,isViewTypeChanged);
		}
	  fillFieldsMap(getDataBlockFields(zcForm.getUserFields().values().iterator(), null).iterator(), formFieldsMap, noneIndexes, layoutType, isLayoutSwitch, isLayoutSwitchIndex, false,isViewTypeChanged);
	  Iterator<ZCFormField> lookupFields = zcForm.getSingleSelectFields();
	  while(lookupFields.hasNext()) {
	  	ZCFormField lookupField = lookupFields.next();
	  	// Blueprint job lookups contribute no related fields.
	  	if (lookupField.isBlueprintJobLookupfield()) {
	  		continue;
	  	}
	  	ZCForm refForm = lookupField.getRefForm();
	  	fillFieldsMap(getDataBlockFields(refForm.getUserFields().values().iterator(), lookupField).iterator(), formFieldsMap, noneIndexes, layoutType, isLayoutSwitch, isLayoutSwitchIndex, false,isViewTypeChanged);
		}
	  List<DataBlockField> descriptionFields = formFieldsMap.get("D");
	  // With no description-type field, "D" becomes the same list object as "T". Anything added to
	  // "T" afterwards also shows under "D".
	  if(descriptionFields.size() == 0) {
		  List<DataBlockField> textFields = formFieldsMap.get("T");
		  formFieldsMap.put("D", textFields);
	  }
		List<DataBlockField> formTextFields = formFieldsMap.get("T");
		List<DataBlockField> formTinyFields = formFieldsMap.get("TT");
		formTinyFields.addAll(formTextFields);
		formTextFields.addAll(formTinyFields);
		formFieldsMap.put("T", formTextFields);
		formFieldsMap.put("TT", formTinyFields);
		return formFieldsMap;
	}
	
	private static void addDataBlockFields(DataBlock dataBlock, List<DataBlockField> existingLayoutFields, List<String> existingParticipatedFields) {
		Iterator<DataBlockField> retainDataBlockFieldsItr = dataBlock.getFields().iterator();
		while(retainDataBlockFieldsItr.hasNext()) {
			DataBlockField dataBlockField = retainDataBlockFieldsItr.next();
			// Null and none fields are skipped. The rest are appended in block order, once per
			// deluge name, and the shared list records the names.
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
	
	public static JSONArray getLayoutFields(DataBlock dataBlock,Integer layoutType,int deviceType,ZCForm zcForm) throws Exception {
		Integer dvTemplateType = LayoutConstants.getTemplateType(deviceType, true);
		List<Integer> noneIndexes = new ArrayList<Integer>();
		Map<String, List<DataBlockField>> formFieldsMap = getAvailableFields(dataBlock, zcForm, layoutType, noneIndexes);
		// For layout types 33 and 34, slot 4 is always filled from the patterns and is never
		// forced to a none field.
		if((layoutType == 33 || layoutType == 34) && noneIndexes.contains(4)) {
			noneIndexes.remove(Integer.valueOf(4));
		}
		List<DataBlockField> existingLayoutFields = null;
		// Only a non-detail template whose block has layout type 0 counts as custom. Custom
		// layouts ignore noneIndexes.
		boolean isCustomLayout = (!LayoutConstants.isDetailView(dvTemplateType) && dataBlock.getLayoutType() == 0);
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
				// When the detail view uses layout type 1, the fields of its first data block are
				// appended after the quick view's own fields. Deluge names already taken are
				// skipped.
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
			// Slot identifiers are 1-based, e.g. block "b1" gives "b1.1", "b1.2", and so on.
			// noneIndexes uses the same numbering.
			String fieldIdentifier = dataBlockIdentifier+"."+seqNo;
			boolean isMapNoneField = (noneIndexes.contains(seqNo) && !ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) && !isCustomLayout);
			JSONObject fObject = null;
			if(isMapNoneField) {
				fObject = getNoneFieldObject(fieldIdentifier);
			}
			else {
				List<DataBlockField> patternBasedFields = null;
				// Default layouts fill slots from the existing fields in their current order,
				// whatever the pattern says.
				if(existingLayoutFields != null) { // default layouts keep the existing fields in their order, without none fields
					patternBasedFields = existingLayoutFields;
				}
				else {
					patternBasedFields = formFieldsMap.get(patternStr);
				}
				fObject = getFieldObject(fieldIdentifier, patternBasedFields, participatedFields);
			}
			// If no field is left for a slot, positive layout types get a none placeholder. Other
			// layout types drop the slot, so the array can be shorter than the pattern list.
			if(fObject == null && layoutType > 0) {
					layoutFields.put(getNoneFieldObject(fieldIdentifier));
			}
			else if(fObject != null) {
				layoutFields.put(fObject);
			}
		}
		return layoutFields;
	}

	private static void getTemplates(Map<Long, String> viewTemplates) throws JSONException {
	  String viewSpecificPath = VIEW_TEMPLATES_FOLDER_PATH;
		File reportTemplateDirectory = new File(viewSpecificPath);		
		if (reportTemplateDirectory != null && reportTemplateDirectory.exists()) {
	  // template files
		  if (reportTemplateDirectory.isDirectory()) {
		    for (final File template : reportTemplateDirectory.listFiles()) {
		    	// Hidden files and subdirectories are ignored.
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
		 		 		// Key is the file name without ".xml" or ".json", parsed as a long, e.g.
		 		 		// "101.json" gives 101. Any other name throws NumberFormatException, and
		 		 		// the static block does not catch it.
		 		 		viewTemplates.put(Long.parseLong(fileName.replace(replacementKey,"")), fileContent);
            }//if
          } //if
        } // for loop
		  }//if directory  
		}
	}
}
