/*
 * Static helpers for canvas layouts of report views. They read JSON config files from fixed paths
 * and map form-field component types to canvas field types. They also render a related-block
 * preview through a template, and look up, name, export, save and delete canvas records through
 * CanvasIntegration and CanvasAPI. Most lookups build a CanvasParameters with the view id as tab
 * id and feature type 1, then read CrmViewSettings rows, where CONFIGID is the canvas id and
 * VIEWNAME its display name. Export gathers the ids in a canvas, maps them to names, rewrites them
 * through CanvasOperations and strips component ids; no state is shared except the logger.
 */
package com.zoho.creator.canvas;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.canvas.pojo.CanvasDetails;
import com.zoho.canvas.pojo.CanvasParameters;
import com.zoho.canvas.process.CanvasException;
import com.zoho.canvas.process.CanvasKeyValidation;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, and the only field is the logger, so calls need no setup and no
 * particular order.
 */
public class CanvasUtil {
	
	private static Logger logger = Logger.getLogger(CanvasUtil.class.getName());
	
	/**
	 * to get the Ids of Customcomponent which are integrated into canvas
	 * @return JSONArray
	 */
	public static JSONArray getCustomComponentIds(){
		JSONArray customComponents = new JSONArray();
		customComponents.put("Blueprint");										// No I18N
		customComponents.put("Comment");										// No I18N
		return customComponents;
	}
	
	/**
	 * To get the gallery template JSON from FileSystem
	 * @param templateName
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getGalleryTemplatesJSON(String templateName) throws Exception{
		// The template name is joined to the gallery directory with a .json suffix, so a name
		// containing path segments such as ".." can point outside that directory before the check
		// below.
		File galleryTemplateJSONFile = new File(CanvasConstants.GALLERY_TEMPLATES_JSON_FILEPATH + File.separator + templateName + ".json");
		// getCanonicalPath resolves ".." segments and links; when the resolved path does not begin
		// with the configured directory, the path is logged and null is returned, so callers must
		// handle a null result.
		if(!galleryTemplateJSONFile.getCanonicalPath().startsWith(CanvasConstants.GALLERY_TEMPLATES_JSON_FILEPATH)){
			logger.log(Level.WARNING,"\nCANVAS:::: Not an intended file path ::: FILEPATH ::: {0}",new Object[] {galleryTemplateJSONFile.getCanonicalPath()});
			return null;
		}
		// readFileToString without a charset decodes with the platform default, and a missing file
		// raises an IOException to the caller.
		String fileContent = FileUtils.readFileToString(galleryTemplateJSONFile);
		
		// Only two template names refer to an image. For them, every occurrence of the bare image
		// file name in the file text is replaced by its resolved static URL before parsing, so the
		// file must mention the image by exactly that name.
		String staticImageName = null;
		if(templateName.equals("template3")) {
			staticImageName = "studentTemplateElement.png";
		}
		else if(templateName.equals("template7")) {
			staticImageName = "invoiceTemplateElement.png";
		}
		
		if(staticImageName != null) {
			String staticImageUrl = getStaticImageUrl(staticImageName);		
			fileContent = fileContent.replace(staticImageName, staticImageUrl);
		}
		
		// Parsing throws a JSONException if the text, after any image substitution, is not a
		// single JSON object.
		JSONObject templatesJSON = new JSONObject(fileContent);
		return templatesJSON;
	}

	/**
	 * The path and file name are joined directly, so path must end with a separator;
	 * StaticResourceUtil resolves the joined path against the "/creator" context.
	 */
	public static String getStaticUrl(String path,String filename) {
		
		return StaticResourceUtil.getResolvedFilePath(path+filename, "/creator");
	}
	
	/**
	 * The canvas image folder is built with File.separator, so on Unix "x.png" becomes
	 * appbuilder/images/canvas/x.png before resolution.
	 */
	public static String getStaticImageUrl(String filename) {
		return getStaticUrl("appbuilder"+File.separator+"images"+File.separator+"canvas"+File.separator , filename);
	}
	
	/**
	 * To get the defaults JSON from FileSystem
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getDefaultsJSON() throws Exception{
		// The file is read and parsed on every call with no caching, so edits show on the next
		// call; a missing or malformed file throws to the caller.
		String fileContent = FileUtils.readFileToString(new File(CanvasConstants.DEFAULTS_JSON_FILEPATH));
		JSONObject defaultsJSON = new JSONObject(fileContent);
		return defaultsJSON;
	}
	
	
	/**This method will read the configured themes from themes JSON file
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getThemesJSON() throws Exception{
		// This is the same read-and-parse as getDefaultsJSON but from the themes path; the local
		// named defaultsJSON holds the themes object.
		String fileContent = FileUtils.readFileToString(new File(CanvasConstants.THEMES_JSON_FILEPATH));
		JSONObject defaultsJSON = new JSONObject(fileContent);
		return defaultsJSON;
	}
	//End of getThemesJSON
	
	/**
	 * To get the templates JSON from FileSystem
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getTemplatesJSON() throws Exception{
		// Unlike getGalleryTemplatesJSON, there is no path check and no image substitution,
		// because the path is a fixed constant rather than built from input.
		String fileContent = FileUtils.readFileToString(new File(CanvasConstants.TEMPLATES_JSON_FILEPATH));
		JSONObject templatesJSON = new JSONObject(fileContent);
		return templatesJSON;
	}
	
	/**
	 * to get the ids from canvas JSON
	 * @param canvasJSON
	 * @param separator
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getCanvasTypeVsIds(JSONObject canvasJSON, String separator) throws Exception{
		// A new CanvasIntegration is made for each call. Every caller in this class passes "_" as
		// the separator, which is the form that replaceFieldIdWithLabelName later splits, such as
		// "10_20".
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		return canvasIntegration.getCanvasTypeVsIds(canvasJSON, getCustomComponentIds(), separator);
	}
	
	/**
	 * to get the ids from the canvas with the given id
	 * @param canvasId
	 * @param separator
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getCanvasTypeVsIdsBasedOnCanvasId(Long canvasId, String separator) throws Exception{
		// This works like getCanvasTypeVsIds, except that CanvasIntegration loads the canvas
		// itself from the given id instead of receiving its JSON.
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		return canvasIntegration.getCanvasTypeVsIdsBasedOnCanvasId(canvasId, getCustomComponentIds(), separator);
	}
	

	/**
	 * Returns data type of canvas instance based on data type of appropriate field in the app builder
	 * @param zcFormField
	 * @param zcViewField
	 * @return
	 */
	public static String getCanvasDataTypeForField(ZCFormField zcFormField, ZCViewField zcViewField) throws DataAccessException {
		// The checks run in order, and the special cases for type 8, encrypted fields and
		// integration fields can return before the grouped mapping is reached; only when none of
		// them returns does the component type alone decide.
		int componentType = zcFormField.getComponentType().getIntValue();

		// For type 8 with no view field, the result is LINK. With a view field, the second entry
		// of the phone-number property list decides: "enable" gives LINK, and anything else falls
		// through to the later checks. That list must hold at least two entries.
		if (componentType == 8) {
			if (zcViewField == null) {
				return CanvasConstants.CanvasFieldTypes.LINK.getStringValue();
			}
			List<String> phoneNumberProperties = ReportBuilderUtil.getPhoneNumberProperties(zcViewField);
			if (phoneNumberProperties.get(1).equals("enable")) {
				return CanvasConstants.CanvasFieldTypes.LINK.getStringValue();
			}
		}
		
		// An encrypted field shown through a view becomes LINK when its display format is anything
		// other than SHOWALL and the view field's flag is the string "1"; otherwise it falls
		// through to the next checks.
		if (zcViewField != null && zcFormField.isEncrypted()) {
			Integer encrColDispType = Integer.valueOf(zcViewField.getEncrColDispType());
			if (encrColDispType.intValue() != ViewConstants.EncryptionFormat.SHOWALL.getIntValue() && zcViewField.isDisplayEncryptedValueEnabled().equals("1")) {
				return CanvasConstants.CanvasFieldTypes.LINK.getStringValue();
			}
		}
		
		// Integration fields always return here. The result is LINK when the service name matches
		// one fixed value, ignoring case, and TEXT otherwise, so the grouped mapping below never
		// applies to them.
		if (zcFormField.isIntegrationField()) {
			String serviceType = zcFormField.getFormIntegrationFieldEntity().getServiceName();
			if (serviceType.equalsIgnoreCase("ZOHOCRM")) {
				return CanvasConstants.CanvasFieldTypes.LINK.getStringValue();
			}
			return CanvasConstants.CanvasFieldTypes.TEXT.getStringValue();
		}

		// grouped by form field component type codes
		if(componentType == 4 || componentType == 21) {
			return CanvasConstants.CanvasFieldTypes.LINK.getStringValue();
		}
		else if(componentType == 18 || componentType == 137 || componentType == 138) {
			return CanvasConstants.CanvasFieldTypes.FILELINK.getStringValue();
		}
		else if(componentType == 3 || componentType == 24 || componentType == 34 || componentType == 13 || componentType == 43 || componentType == 9) {
			return CanvasConstants.CanvasFieldTypes.TEXTAREA.getStringValue();
		}
		else if(componentType == 20 || componentType == 36 || componentType == 46 || componentType == 42) {
			return CanvasConstants.CanvasFieldTypes.PROFILEIMAGE.getStringValue();
		}
		else if(componentType == 19 || componentType == 7 || componentType == 6 || componentType == 5 || componentType == 31) {
			return CanvasConstants.CanvasFieldTypes.NUMBER.getStringValue();
		}
		else if(componentType == 10 || componentType == 22 || componentType == 11) {
			return CanvasConstants.CanvasFieldTypes.DATE.getStringValue();
		}
		else {
			// Types 33 and 44 have results of their own, and any code not listed anywhere above
			// yields TEXT.
			if(componentType == 33) {
				return CanvasConstants.CanvasFieldTypes.NAME.getStringValue();
			}
			else if(componentType == 44) {
				return CanvasConstants.CanvasFieldTypes.LAYOUTS.getStringValue();
			}
			else {
				return CanvasConstants.CanvasFieldTypes.TEXT.getStringValue();
			}
		}	
	}


	/**
	 * Builds a one-record data block from field descriptions and renders it with the related-view
	 * template. Each field object needs formCompId, link_name, display_name, compType and value,
	 * and may carry mappingFormCompId. BLOCK_DATA holds a single row mapping each link_name to its
	 * value, so two fields with the same link_name keep only the later value.
	 */
	public static String getRelatedBlockTableTemplate(String title, Boolean isTitleConfigured, JSONArray fields, Integer layoutType) throws Exception {
		JSONObject blockDataJson = new JSONObject(),dataBlockJSONObject;
		JSONArray blockDataArray = new JSONArray(),fieldsArray = new JSONArray();
		dataBlockJSONObject = new JSONObject();
		for(int i=0; i<fields.length(); i++) {
			// The cast throws ClassCastException if an entry is not a JSONObject; an empty fields
			// array still renders a block, just with no fields.
			JSONObject eachFieldJSON = (JSONObject) fields.get(i);		
			JSONObject dataBlockFieldJson = new JSONObject();
			// A related field gets the compound id mappingFormCompId_formCompId, so 10 and 20 give
			// "10_20", matching the "_" form used elsewhere in this class; a plain field keeps its
			// formCompId.
			dataBlockFieldJson.put("FIELD_ID", eachFieldJSON.has("mappingFormCompId") ? eachFieldJSON.get("mappingFormCompId") + "_" + eachFieldJSON.get("formCompId") : eachFieldJSON.get("formCompId"));		// No I18N
			dataBlockFieldJson.put("IS_VISIBLE", true);				// No I18N
			dataBlockFieldJson.put("VIEW_COMP_TYPE", 1);		// No I18N
			dataBlockFieldJson.put("FORMATTING_OPTION", 1);		// No I18N
			dataBlockFieldJson.put("LINK_NAME", eachFieldJSON.get("link_name"));		// No I18N
			dataBlockFieldJson.put("IDENTIFIER", "${1}");		// No I18N
			dataBlockFieldJson.put("IS_TO_BE_MERGED", false);	// No I18N
			// The display name is HTML-encoded before it goes into the field definition that the
			// template renders.
			dataBlockFieldJson.put("DISPLAY_NAME", IAMEncoder.encodeHTML(String.valueOf(eachFieldJSON.get("display_name"))));	// No I18N
			// compType must be stored as an Integer in the JSON; a Long or other numeric type
			// makes this cast throw.
			int componentType = (Integer) eachFieldJSON.get("compType");
			dataBlockFieldJson.put("FORM_COMP_TYPE", componentType);			// No I18N
			// The form field is fetched by id through MetaManagerBeanImpl so that
			// ReportBuilderUtil can decide on sorting; the IS_SORTING_RESTRICTED key is added only
			// when sorting is restricted.
			if (ReportBuilderUtil.isRelatedBlockSortingRestricted((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(eachFieldJSON.getLong("formCompId")))) {				// No I18N
				dataBlockFieldJson.put("IS_SORTING_RESTRICTED", true);// No I18N
			}
			
			fieldsArray.put(dataBlockFieldJson);
			// Each value is stored as its string form. JSONObject.get throws if "value" is absent,
			// and a JSON null becomes the text "null".
			blockDataJson.put((String) eachFieldJSON.get("link_name"),String.valueOf(eachFieldJSON.get("value")));		// No I18N
		}
		blockDataArray.put(blockDataJson);
		// The block keys below are fixed constants, including the record link id and the
		// identifiers, so only the title, title flag, layout type and fields differ between calls.
		DataMap dataMap = new DataMap();
		dataBlockJSONObject.put("LAYOUT_TYPE",layoutType);		// No I18N
		dataBlockJSONObject.put("TITLE",title);		// No I18N
		dataBlockJSONObject.put("ISSHOW_TITLE",isTitleConfigured);		// No I18N
		dataBlockJSONObject.put("ISSHOW_LOADING",false);		// No I18N
		dataBlockJSONObject.put("BLOCK_DATA",blockDataArray);		// No I18N
		dataBlockJSONObject.put("HAS_CONTENT",true);	// No I18N
		dataBlockJSONObject.put("HAS_CRITERIA",false);	// No I18N
		dataBlockJSONObject.put("FIELDS",fieldsArray);		// No I18N
		dataBlockJSONObject.put("BLOCK_TYPE",2);		// No I18N
		dataBlockJSONObject.put("RECORD_LINK_ID",2000000855315L);		// No I18N
		dataBlockJSONObject.put("BLOCK_IDENTIFIER","datablock1");		// No I18N
		dataBlockJSONObject.put("BLOCK_BASEIDENTIFIER","datablock2");		// No I18N
		dataBlockJSONObject.put("ISADD_MORE_RECORD_STRIP",false);		// No I18N
		dataBlockJSONObject.put("FROMINDEX",1);		// No I18N
		dataBlockJSONObject.put("ISMULTICARD",true);		// No I18N
		dataBlockJSONObject.put("IS_ONERECORD_PER_PAGE",true);		// No I18N
		dataBlockJSONObject.put("VISIBILITY",true);		// No I18N
		// The DataMap flags mark this as a canvas render with summary options on and preview
		// actions off, and the block is passed under RendererCons.DATABLOCK.
		dataMap.put(RendererCons.isShowSummaryOptions,true);		// No I18N
		dataMap.put(RendererCons.ISCREATORFIVE,true);		// No I18N
		dataMap.put(RendererCons.ISCANVAS,true);		// No I18N
		dataMap.put(RendererCons.DATABLOCK,dataBlockJSONObject);
		dataMap.put(RendererCons.ISPREVIEWACTION, false);
		return CreatorTemplate.getRelatedViewTemplate().render(dataMap);
	}
	
	/**Returns All canvas for the tab
	 * 
	 * @param tabId
	 * @return
	 * @throws Exception
	 */
	public static LinkedHashMap<Long,String> getAllCanvasForTabId(Long tabId) throws Exception {
		// Keys are canvas ids (CONFIGID) and values are display names (VIEWNAME), kept in the
		// order the DataObject yields its rows. A view with no canvases gives an empty map, not
		// null.
		LinkedHashMap<Long,String> list = new LinkedHashMap<Long,String>();
		CanvasParameters canvasParams = new CanvasParameters();
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		canvasParams.setTabId(tabId);
		// Feature type 1 is the value that every CrmViewSettings lookup in this class passes.
		canvasParams.setFeatureType(1);
		DataObject viewDeviceConfigDO = canvasIntegration.getCanvasViewDOBasedOnConditions(canvasParams);
		if(!viewDeviceConfigDO.isEmpty()) {
			Iterator<Row> rows = viewDeviceConfigDO.getRows("CrmViewSettings");
			while (rows.hasNext()) {
				Row r = rows.next();
				list.put((Long) r.get("CONFIGID"), (String) r.get("VIEWNAME"));
			}
		}
		return list;
	}
	
		/**
		 * Return all related list ids existing in canvas json
		 * @param componentsJSON
		 * @return
		 * @throws Exception
		 */
	public static List<Long> getRelatedListIdsInCanvas(JSONObject componentsJSON) throws Exception{
		// Expects a "relatedlist" array whose entries are objects keyed by related-list id, and
		// collects the keys, not their values. Example: [{"55":[]},{"77":[]}] gives [55, 77]. A
		// missing "relatedlist" key throws JSONException, and a non-numeric key throws
		// NumberFormatException.
		JSONArray relBlockJSON = componentsJSON.getJSONArray("relatedlist");
		List<Long> relatedListIds = new ArrayList<Long>();
		for(int index=0; index< relBlockJSON.length();index++) {
			JSONObject eachBlock = (JSONObject) relBlockJSON.get(index);
			for (String key : eachBlock.keySet()) {
				relatedListIds.add(Long.parseLong(key));
			}
		}
		return relatedListIds;
	}
	
	/**
	 * Returns autloview ids not referenced in existing canvas template
	 * @param relatedListIds
	 * @param viewId
	 * @param canvasId
	 * @return
	 * @throws Exception
	 */
	public static List<Long> getUnusedAutoviewIds(List<Long> relatedListIds, Long viewId, Long canvasId) throws Exception {
		// Removes from the caller's list, in place, every related-list id used by another canvas
		// of the view, and returns that same list object. The canvas with id canvasId is skipped,
		// so its own references do not count; a null canvasId skips none. The loop stops early
		// once the list is empty.
		LinkedHashMap<Long, String> canvasTemplates = CanvasAPI.getAllCanvasForTabId(viewId);
		for (Iterator<Long> iterator = canvasTemplates.keySet().iterator(); iterator.hasNext();) {
			Long eachCanvasId = iterator.next();		//No I18N
			if (eachCanvasId.equals(canvasId)) {		//No I18N
				continue;
			}
			JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIdsBasedOnCanvasId(eachCanvasId, "_");		// No I18N
			List<Long> rlIdsList = getRelatedListIdsInCanvas(componentsJSON);
			// Wrapping the ids in a HashSet makes each membership test constant time, and
			// removeAll drops every element equal to one in the set, duplicates included.
			relatedListIds.removeAll(new HashSet<Long>(rlIdsList));
			if (relatedListIds.isEmpty()) {
				break;
			}
		}
		return relatedListIds;
	}
	//End of getUnusedAutoviewIds
	
	/**
	 * Returns whether related lists present in canvas template
	 * @param viewId
	 * @param deviceType
	 * @return
	 * @throws Exception
	 */
	public static Boolean isRelatedBlocksPresentInCanvas(Long viewId, int deviceType) throws Exception {
		// Only device type 1 is examined; any other type returns false at once. For type 1, the
		// first canvas of the view with a non-empty related-list array returns true, and no
		// canvases, or none with related lists, gives false.
		if (deviceType == 1) {
			LinkedHashMap<Long, String> canvasTemplates = CanvasAPI.getAllCanvasForTabId(viewId);
			for (Iterator<Long> iterator = canvasTemplates.keySet().iterator(); iterator.hasNext();) {
				Long eachCanvasId = iterator.next();		//No I18N
				JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIdsBasedOnCanvasId(eachCanvasId, "_");	// No I18N	
				List<Long> rlIdsList = getRelatedListIdsInCanvas(componentsJSON);
				if(!rlIdsList.isEmpty()) {
					return true;
				}
			}
		}
		else {
			return false;
		}
		return false;
	}
	//End of isRelatedBlocksPresentInCanvas
	
	/**Returns Template Display Name is already exists for the view
	 * 
	 * @param canvasId
	 * @param templateName
	 * @param viewId
	 * @return
	 * @throws Exception
	 */
	public static Boolean isTemplateNameAlreadyExists(Long canvasId, String templateName,Long viewId) throws Exception {
		// Loads every canvas record of the view, then filters in memory with a condition on
		// VIEWNAME against templateName, joined by and to a condition on CONFIGID against
		// canvasId. Any matching row makes the answer true, and an empty DataObject gives false.
		CanvasParameters canvasParams = new CanvasParameters();
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		canvasParams.setTabId(viewId);
		canvasParams.setFeatureType(1);
		DataObject canvasTemplateDO = canvasIntegration.getCanvasViewDOBasedOnConditions(canvasParams);
		if(!canvasTemplateDO.isEmpty()) {
			Criteria displayNameCriteria = ZCCriteria.get(new Column("CrmViewSettings","VIEWNAME"), templateName, 0);
			displayNameCriteria = displayNameCriteria.and(ZCCriteria.get(new Column("CrmViewSettings","CONFIGID"), canvasId, 1));
			Row templateRow = canvasTemplateDO.getRow("CrmViewSettings",displayNameCriteria);
			if(templateRow != null) {
				return true;
			}
		}
		return false;
	}
	//End of isTemplateNameAlreadyExists
	
	
	/**
	 * Used to validate the canvas json keys
	 * @param canvasJSON
	 * @throws Exception
	 */
	public static void validateCanvas(JSONObject canvasJSON ) throws Exception{
		// The canvas JSON is checked against the key definition file. A CanvasException whose
		// message, parsed as JSON, has "invalid_key" is logged with the key and path and rethrown.
		// Any other CanvasException is caught and the method returns normally, and a message that
		// is not JSON makes a JSONException escape.
		try {
			logger.log(Level.SEVERE,"::::: CANVAS JSON KEY VALIDATION :::::");
			CanvasKeyValidation.canvasValidation(canvasJSON, CanvasConstants.CANVAS_KEY_DEF_FILEPATH);
		}catch (CanvasException exception) {
			JSONObject errInfo = new JSONObject(exception.getMessage());
			if (errInfo.has("invalid_key")) {		// No I18N
				logger.log(Level.SEVERE,"\nINVALID CANVASJSON KEY FOUND :::: KEY ::: {0}\nPATH ::: {1}\n CANVASJSONFILE ::: {2}\n",new Object[] {errInfo.get("api_name"),errInfo.get("json_path"),canvasJSON});
				throw exception;
			}
		}
	}
	
	/**to open the canvas template by replacing all the ids with a unique ids
	 * @param app
	 * @param canvasId
	 * @param viewBean
	 * @param zcView
	 * @param view
	 * @param isNewTemplate
	 * @param locale
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject openCanvas(ZCApplication app, Long canvasId, ViewBean viewBean, ZCView zcView, View view, Boolean isNewTemplate, Locale locale ) throws Exception{
		// The canvas is loaded unparsed. For a new template, the ids in it are collected, the
		// canvas fields are populated and then replaced, and the layout template is added, in that
		// order. The id rewrite with addParentIds false runs for both new and existing templates.
		// isNewTemplate is unboxed, so it must not be null.
		JSONObject parsedCanvasJson = CanvasAPI.getUnParsedCanvasJSON(canvasId);
		CanvasLayout canvasLayout = new CanvasLayout();
		canvasLayout.setZcApp(app);
		canvasLayout.setParentView(zcView);
		// The layout carries the app, the report view and its base form, and it is handed to
		// CanvasOperations for every step below.
		canvasLayout.setZcForm(zcView.getBaseForm());
		
		CanvasOperations canvasOperations = new CanvasOperations(canvasLayout, locale);
		if(isNewTemplate == true) {
			JSONObject canvasFields = CanvasUtil.getCanvasTypeVsIds(parsedCanvasJson, "_");
			canvasOperations.populateCanvasFields(viewBean, canvasFields, AppCreatorUtil.getZohoSpaceId());
			canvasOperations.deleteAndAddTemplateFields(canvasFields);
			canvasOperations.addToLayoutTemplates(viewBean, zcView, view, canvasId, parsedCanvasJson);
		}
		JSONObject replacementObj = new JSONObject();
		replacementObj.put("addParentIds", false);		//No I18N
		parsedCanvasJson = canvasOperations.updateCanvasJSONIds(parsedCanvasJson, replacementObj);
		return parsedCanvasJson;
	}
	
	/**
	 * Used to fetch the canvas from the canvas table
	 * @param canvasId
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getUnParsedCanvasJSON(Long canvasId) throws Exception{
		// Requests one canvas with its children in unparsed form; getCanvasJSON and
		// exportCanvasJSON build the same request.
		CanvasParameters canvasParameters = new CanvasParameters();
		List<Long> canvasIds = new ArrayList<>();
		canvasIds.add(canvasId);
		canvasParameters.setCanvasIds(canvasIds);
		canvasParameters.setIncludeChild(true);
		canvasParameters.setParsed(false);
		CanvasIntegration canvasInteg = new CanvasIntegration();
		JSONObject canvasJson = canvasInteg.getCanvasView(canvasParameters);
		return canvasJson;
	}
	
	/**
	 * Used to fetch the parsed canvas from the canvas table
	 * @param canvasId
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getParsedCanvasJSON(Long canvasId) throws Exception{
		// This is the same request as getUnParsedCanvasJSON, but parsed, with a parser config that
		// sets an HTML div-type prefix and lists the "Canvas Carousel" component as skippable.
		CanvasParameters canvasParameters = new CanvasParameters();
		List<Long> canvasIds = new ArrayList<>();
		canvasIds.add(canvasId);
		canvasParameters.setCanvasIds(canvasIds);
		canvasParameters.setIncludeChild(true);
		canvasParameters.setParsed(true);
		JSONObject parserConfig = new JSONObject();
		JSONObject configObj = new JSONObject();
		configObj.put("DIVTYPE_PREFIX", "zcreator");		//No I18N
		parserConfig.put("HTMLCONFIG", configObj);			//No I18N
		
		
		JSONObject carouselConfig = new JSONObject();
		carouselConfig.put("Canvas Carousel", "true");		// No I18N
		parserConfig.put("SKIPPABLE_COMPONENTS", carouselConfig);		// No I18N

		canvasParameters.setParserConfig(parserConfig);
		return new CanvasIntegration().getCanvasView(canvasParameters);
	}

	/**
	 * to get the export JSON
	 * @param canvasJSON
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getExportCanvasJSON(JSONObject canvasJSON) throws Exception{
		// Component ids are stripped in place first, and then only ui, children and name are kept.
		// A missing ui or children throws, a missing name becomes "", and a null from the
		// stripping step makes the next line throw NullPointerException.
		JSONObject canvasView = removeCanvasCompIdBeforeExport(canvasJSON);
		JSONObject exportCanvas = new JSONObject();
		exportCanvas.put("ui", canvasView.getJSONObject("ui"));		// No I18N
		exportCanvas.put("children", canvasView.getJSONArray("children"));		// No I18N
		exportCanvas.put("name", canvasView.optString("name"));		// No I18N
		return exportCanvas;
	}
	
	/** To get canvas json to user for export
	 * @param canvasId
	 * @param viewId
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject exportCanvasJSON(Long canvasId, Long viewId) throws Exception{
		// Converts a stored canvas into an export form. Every field, action and related-list id
		// found in it is mapped to a name, and updateCanvasJSONIds rewrites the ids using those
		// maps together with the separator pair. Component ids are then removed by
		// getExportCanvasJSON.
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
		ZCForm baseForm = zcView.getBaseForm();
		
		CanvasParameters canvasParameters = new CanvasParameters();
		List<Long> canvasIds = new ArrayList<>();
		canvasIds.add(canvasId);
		canvasParameters.setCanvasIds(canvasIds);
		canvasParameters.setIncludeChild(true);
		canvasParameters.setParsed(false);
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		JSONObject canvasJSON = canvasIntegration.getCanvasView(canvasParameters);
		
		JSONObject oldVsNewIds = new JSONObject();
		JSONObject canvasFields = CanvasUtil.getCanvasTypeVsIds(canvasJSON, "_");		// No I18N
		// Each component type reported by getCanvasTypeVsIds is handled by its name; only
		// "fields", "action" and "relatedlist" add entries to the replacement map.
		Iterator<String> type = canvasFields.keys();
		while(type.hasNext()) {
			String typeName = type.next();
			JSONArray list = canvasFields.getJSONArray(typeName);
			if(typeName.equals("fields")) {
				oldVsNewIds.put("fields", replaceFieldIdWithLabelName(zcView, list, baseForm));
			}
			else if(typeName.equals("action")) {
				JSONObject actionIdVsName = new JSONObject();
				for (int i = 0; i < list.length(); i++) {
					// An action id with no custom action on the view is mapped to the placeholder
					// "zc_none", so every collected action id still gets an entry.
					String actionId = list.get(i).toString();
					Actions action = zcView.getCustomActionForActionId(Long.parseLong(actionId));
					if(action == null) {
						actionIdVsName.put(actionId, "zc_none");		// No I18N
					}else {
						actionIdVsName.put(actionId, action.getBaseActionName());
					}
				}
				oldVsNewIds.put("actions", actionIdVsName);		// No I18N
			}
			else if(typeName.equals("relatedlist")) {
				// Both related-list maps are created empty before the loop, because
				// replaceRelatedBlockIdWithLabelName reads them with getJSONObject, which throws
				// if they are absent.
				oldVsNewIds.put("related_lists", new JSONObject());		// No I18N
				oldVsNewIds.put("related_lists_fields", new JSONObject());		// No I18N
				for(int index=0; index< list.length();index++) {
					JSONObject eachBlock = (JSONObject) list.get(index);
					for (String key : eachBlock.keySet()) {
						oldVsNewIds = replaceRelatedBlockIdWithLabelName(key, zcView, oldVsNewIds, eachBlock.getJSONArray(key));
					}
				}
			}
		}
		logger.log(Level.SEVERE,"\n EXPORT CANVAS ::: CANVASID ::: {0}\n CANVASJSON ::: \n{1}",new Object[] {canvasId,canvasJSON});		//No I18N
		logger.log(Level.SEVERE,"\n EXPORT CANVAS ::: REPLACEMENT IDs ::: {0}",new Object[] {oldVsNewIds});			//No I18N
		// The separator pair travels with the id maps to updateCanvasJSONIds;
		// replaceFieldIdWithLabelName already joins mapped names with ".", the same character as
		// newSeparator.
		oldVsNewIds.put("curSeparator", "_");		//No I18N
		oldVsNewIds.put("newSeparator", ".");		//No I18N
		
		CanvasOperations canvasOperations = new CanvasOperations();
		canvasJSON = canvasOperations.updateCanvasJSONIds(canvasJSON, oldVsNewIds);
		return getExportCanvasJSON(canvasJSON);
	}

	/**
	 * Maps each field id to a label name taken from baseForm, skipping ids that contain "zc_none".
	 * For a compound id "a_b", the mapping field a also gets its own entry, and the field's name
	 * becomes mappingLabel.fieldLabel. Example: 10_20 with labels Customer and Email yields
	 * {"10":"Customer","10_20":"Customer.Email"}.
	 */
	public static JSONObject replaceFieldIdWithLabelName(ZCView zcView, JSONArray fieldsList, ZCForm baseForm) throws Exception {
		JSONObject idsVsLabelName = new JSONObject();
		for (int i = 0; i < fieldsList.length(); i++) {
			String fieldId = fieldsList.get(i).toString();
			if(fieldId.contains("zc_none")) {
				continue;
			}
			Long formComponentId = null, mappingFormCompId = null;
			if(fieldId.indexOf("_") != -1) {		// No I18N
				// Splitting on "_" uses only the first two parts, so any further parts are
				// ignored, and a part that is not a number throws NumberFormatException.
				String relField[] = fieldId.split("\\_");		// No I18N
				mappingFormCompId = Long.parseLong(relField[0]);
				formComponentId = Long.parseLong(relField[1]);
			}
			else {
				formComponentId = Long.parseLong(fieldId);
			}
			String labelName = baseForm.getFormComponentLabelName(formComponentId);
			// An empty label becomes the placeholder "zc_none", the same value used for missing
			// actions and missing mapping fields.
			if(labelName.isEmpty()) {
				labelName = "zc_none";		// No I18N
			}
			if(mappingFormCompId != null && formComponentId != mappingFormCompId) {
				// When the mapping field is not on baseForm, its name becomes "zc_none", so the
				// combined name is "zc_none." followed by the field label.
				ZCFormField zcFormField = baseForm.getFormField(mappingFormCompId);
				String mappingCompLinkName = null;
				if(zcFormField == null) {
					mappingCompLinkName = "zc_none";		// No I18N
				}
				else {
					mappingCompLinkName = zcFormField.getLabelName();
				}
				idsVsLabelName.put(mappingFormCompId.toString(), mappingCompLinkName);
				labelName = mappingCompLinkName +"."+ labelName;
			}
			idsVsLabelName.put(fieldId, labelName);
		}
		return idsVsLabelName;
	}
	
	/**
	 * Resolves a related-list id to its auto view and the form field that the list is built on,
	 * names the block after that field's label, and records the name under related_lists.
	 * oldVsNewIds is changed in place and also returned.
	 */
	public static JSONObject replaceRelatedBlockIdWithLabelName(String relListId, ZCView zcView, JSONObject oldVsNewIds, JSONArray fieldsList) throws Exception {
		Row autoViewRow = ReportBuilderUtil.getInternalRelatedListRow(Long.valueOf(Long.parseLong(relListId)));
		Long autoViewId = autoViewRow.getLong("AUTO_VIEW_ID");
		Long formCompId = autoViewRow.getLong("FORM_COMPONENT_ID");
		ZCView autoView = MetaManagerBeanImpl.getInstance().getView(autoViewId);
		
		ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		ZCForm relatedForm = zcFormField.getRefForm();
		String labelName = zcFormField.getLabelName();
		// For a field that is not a subform and belongs to a form other than the view's base form,
		// labels come from the field's own form instead of its referenced form. The name is
		// prefixed with that form's link name, and with the app link name ("-" turned into "_")
		// when the form is in another app. Example: my-app, Sales, Orders gives
		// my_app.Sales.Orders.
		if((!zcFormField.isSubForm()) && (!zcView.getBaseFormId().equals(zcFormField.getFormId()))) {
			relatedForm = zcFormField.getForm();
			labelName = relatedForm.getLinkName() + "."+labelName;
			ZCApplication currentApp = zcView.getApplication();
			ZCApplication relatedFormApp = relatedForm.getApplication();
			if (!currentApp.getApplicationId().equals(relatedFormApp.getApplicationId())) {
				labelName = relatedFormApp.getApplicationLinkName().replace("-", "_")+"." + labelName;
			}
		}
		JSONObject rlBlocks = oldVsNewIds.getJSONObject("related_lists");
		rlBlocks.put(relListId, labelName);
		// A block with no fields adds nothing to related_lists_fields. Its fields are otherwise
		// labelled against the related form and stored under the block name, so two blocks with
		// the same name overwrite one another's field map.
		if(fieldsList.length() > 0) {
			JSONObject rlBlockFields = oldVsNewIds.getJSONObject("related_lists_fields");
			rlBlockFields.put(labelName, CanvasUtil.replaceFieldIdWithLabelName(autoView, fieldsList, relatedForm));
			oldVsNewIds.put("related_lists_fields", rlBlockFields);
		}
		oldVsNewIds.put("related_lists", rlBlocks);
		return oldVsNewIds;
	}
	
	/**
	 * @param canvasJSON
	 * @return
	 */
	public static JSONObject removeCanvasCompIdBeforeExport(JSONObject canvasJSON) {
		// Walks the children tree depth first, editing it in place and returning the same object.
		// A child of type "component" with theme "Custom Layout" and an id loses that id, and
		// every child loses componentid. A child without a children array throws inside the try,
		// and the catch logs the error and returns null.
		try {
			JSONArray children = canvasJSON.getJSONArray("children");		// No I18N
			int childLen = children.length();
			JSONObject currObj;
			for(int i = 0 ; i<childLen;i++){
				currObj = children.getJSONObject(i);
				if ((currObj.has("theme") && currObj.has("id")) && "Custom Layout".equals(currObj.getString("theme")) && (currObj.has("type") && currObj.getString("type").equals("component"))) {
					currObj.remove("id");
				}
				if (currObj.has("componentid")) {
					currObj.remove("componentid");
				}
				if (currObj.getJSONArray("children").length() > 0) {
					// The return value of the recursive call is ignored, so a failure in a nested
					// level is logged there, this level carries on, and only a failure at the top
					// level reaches the caller as null.
					removeCanvasCompIdBeforeExport(currObj);
				}
			}
			return canvasJSON;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "CanvasViewUtil: Exception while removeCanvasCompIdBeforeExport ::: ", e);
			return null;
		}
	}
	/**
	 * Will return list of Report Id and List of Templates associated with
	 * 
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	public static HashMap<Long, List<Long>> getAllSelectedCanvasTemplates(Long appId) throws Exception {
		// Reads the report template, obtained with arguments 1 and 2, for each view returned by
		// the app query. When its view block points to a custom layout template, the view id is
		// mapped to a one-element list holding that template id. Views without one are left out,
		// so an app with none gives an empty map.
		HashMap<Long, List<Long>> reportVsCanvasIds = new HashMap<Long, List<Long>>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		DataObject dataObject = getAllCanvasTemplateForAppDO(appId);
		if (!dataObject.isEmpty()) {
			Iterator<Row> reportsItr = dataObject.getRows("Page_Component");
			while (reportsItr.hasNext()) {
				Row currentReport = reportsItr.next();
				List<Long> canvasTemplateIds = new ArrayList<Long>();
				Long viewId = currentReport.getLong("PAGE_COMPONENT_ID");
				ZCView zcView = app.getView(viewId);
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(1, 2);
				ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
				if (detailViewBlock.getCustomLayoutTemplateId() != null) {
					canvasTemplateIds.add(detailViewBlock.getCustomLayoutTemplateId());
				}
				if (canvasTemplateIds.size() > 0) {
					reportVsCanvasIds.put(viewId, canvasTemplateIds);
				}
			}
		}
		return reportVsCanvasIds;
	}

	/**
	 * Returns true as soon as the shared query yields any Page_Component row. Unlike
	 * getAllSelectedCanvasTemplates, it does not look at the view block.
	 */
	public static Boolean isCanvasPresentInApp(Long appId) throws Exception {
		DataObject dataObject = getAllCanvasTemplateForAppDO(appId);
		if (!dataObject.isEmpty()) {
			Iterator<Row> reportsItr = dataObject.getRows("Page_Component");
			if (reportsItr.hasNext()) {
				return true;
			}
		}
		return false;
	}
	
	private static DataObject getAllCanvasTemplateForAppDO(Long appId) throws Exception {
		// Joins AppCreator_Views to Page_Component by VIEW_ID and PAGE_COMPONENT_ID, and
		// Page_Component to CrmViewSettings by PAGE_COMPONENT_ID and TABID. The result is
		// restricted by APPLICATION_ID against appId and IS_SYSTEM_COMPONENT against false, and
		// callers read it as Page_Component rows.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
		selectQuery.addJoin(new Join("AppCreator_Views", "Page_Component",
				new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" },
				2));
		selectQuery.addJoin(new Join("Page_Component", "CrmViewSettings",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "TABID" },
				2));
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"),
				appId, 0);
		criteria = criteria.and(ZCCriteria.get(
				new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false),
				0));
		selectQuery.setCriteria(criteria);
		return PopulationUtil.getPersistence().get(selectQuery);
	}
	
	/**
	 * When link names are wanted, all link names of the view are computed first and passed on.
	 * Otherwise an empty map is passed, which the four-argument overload never reads in that case.
	 * isLinkNameReq is unboxed, so it must not be null.
	 */
	public static String getCanvasName(Long viewId, Long canvasId, Boolean isLinkNameReq) throws Exception {
    	LinkedHashMap<Long, String> canvasLinkNameMap = new LinkedHashMap<Long, String>();    	
    	if(isLinkNameReq) {
    		canvasLinkNameMap = getCanvasLinkNames(viewId);
        	return getCanvasName(viewId, canvasId, isLinkNameReq, canvasLinkNameMap);
    	}
    	
    	return getCanvasName(viewId, canvasId, isLinkNameReq, canvasLinkNameMap);
    }
    
    /**
     * Returns the display name of the one requested canvas, or its link name from the given map
     * when isLinkNameReq is true. If the view has no such canvas record, it returns an empty
     * string. With isLinkNameReq true and canvasId absent from the map, it returns null.
     */
    public static String getCanvasName(Long viewId, Long canvasId, Boolean isLinkNameReq, LinkedHashMap<Long, String> canvasLinkNameMap) throws Exception {
    	CanvasParameters canvasParams = new CanvasParameters();
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		canvasParams.setTabId(viewId);
		canvasParams.setFeatureType(1);
		List<Long> canvasIds = new ArrayList<Long>();
		canvasIds.add(canvasId);
		canvasParams.setCanvasIds(canvasIds);
		DataObject viewDeviceConfigDO = canvasIntegration.getCanvasViewDOBasedOnConditions(canvasParams);
		if(!viewDeviceConfigDO.isEmpty()) {
			Row row = viewDeviceConfigDO.getRow("CrmViewSettings");
			String canvasName = (String)row.get("VIEWNAME");
			if(isLinkNameReq) {
	    		return canvasLinkNameMap.get(canvasId);
	    	}
			return canvasName;
		}
		return "";
    }
    
    /**
     * Converts each display name with PopulationUtil.replaceSpace and makes it unique in map
     * order. The map from CanvasAPI is updated in place; replacing the value of an existing key is
     * not a structural change, so iterating over its keySet meanwhile is allowed.
     */
    public static LinkedHashMap<Long, String> getCanvasLinkNames(Long viewId) throws Exception {
    	LinkedHashMap<Long, String>  canvasLinkNamesMap = CanvasAPI.getAllCanvasForTabId(viewId);
    	
    	List<String> canvasLinkNames = new ArrayList<String>();
    	for(Long canvasId : canvasLinkNamesMap.keySet()) {
    		String canvasName = canvasLinkNamesMap.get(canvasId);
    		canvasName = PopulationUtil.replaceSpace(canvasName);
    		
    		// Suffixes build up rather than reset. If "A" and "A_1" are already taken, a third "A"
    		// first becomes "A_1", which is taken, and then becomes "A_1_2".
    		int index = 1;
    		while(canvasLinkNames.contains(canvasName)) {
    			canvasName = canvasName + "_" + index;
    			index++;
    		}
    		canvasLinkNamesMap.put(canvasId, canvasName);
    		canvasLinkNames.add(canvasName);
		}
    	
    	return canvasLinkNamesMap;
    }
    
    /**
     * Looks up a canvas of the view by display name and returns the CONFIGID of the row that
     * getRow yields first. If no record matches, it returns null.
     */
    public static Long getCanvasId(Long viewId, String canvasName) throws Exception {
		CanvasParameters canvasParams = new CanvasParameters();
		CanvasIntegration canvasIntegration = new CanvasIntegration();
		canvasParams.setTabId(viewId);
		canvasParams.setFeatureType(1);
		List<String> canvasNames = new ArrayList<String>();
		canvasNames.add(canvasName);
		canvasParams.setNames(canvasNames);
		DataObject viewDeviceConfigDO = canvasIntegration.getCanvasViewDOBasedOnConditions(canvasParams);
		if(!viewDeviceConfigDO.isEmpty()) {
			Row row = viewDeviceConfigDO.getRow("CrmViewSettings");
			return (Long)row.get("CONFIGID");
		}
		return null;
	}
    
    /**
     * Builds the same unparsed, children-included request for a single canvas as
     * getUnParsedCanvasJSON.
     */
    public static JSONObject getCanvasJSON(Long canvasId, Long viewId) throws Exception{
		CanvasParameters canvasParameters = new CanvasParameters();
		List<Long> canvasIds = new ArrayList<>();
		canvasIds.add(canvasId);
		canvasParameters.setCanvasIds(canvasIds);
		canvasParameters.setIncludeChild(true);
		canvasParameters.setParsed(false);
		CanvasIntegration canvasInteg = new CanvasIntegration();
		JSONObject canvasJSON = canvasInteg.getCanvasView(canvasParameters);
		return canvasJSON;
	}
    
 /** To get the inputstream of canvas
     * @param canvasId
     * @param viewId
     * @return InputStream
     */
    public static InputStream getCanvasStream(Long canvasId, Long viewId) {
    	// Any failure during export is logged and null is returned instead of an exception, so
    	// callers must check for null. getBytes encodes with the platform default charset.
    	InputStream respStream = null;
    	try {
    		JSONObject canvasJSON = exportCanvasJSON(canvasId, viewId);
    		respStream = new ByteArrayInputStream(canvasJSON.toString().getBytes());
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"::: ERROR WHILE READING CANVAS JSON :::",ex);
		}
    	return respStream;
    }
    
 public static void deleteCanvas(Long canvasId) throws Exception {
        // A null id does nothing. A failure while deleting is logged with the canvas id and then
        // rethrown unchanged.
        try {
	        if (canvasId != null) {
	            CanvasIntegration canvasInteg = new CanvasIntegration();
	            canvasInteg.deleteCanvas(canvasId);
	        }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "\nERROR WHILE DELETING CANVASLAYOUT ::: CANVASID ::: {0} :::", new Object[] {canvasId});
            throw e;
        }
    }

	/**
	 * For each non-null view id, all of its canvas ids are collected and deleted in one call per
	 * view; a view with no canvases makes no delete call. A failure stops the loop, and canvases
	 * already deleted for earlier views stay deleted.
	 */
	public static void deleteAllCanvasTemplates(Set<Long> viewIds) throws Exception {
		for (Iterator iterator = viewIds.iterator(); iterator.hasNext();) {
			Long viewId = (Long) iterator.next();
			if (viewId != null) {
				List<Long> canvasIds = new ArrayList<Long>();
				LinkedHashMap<Long, String> canvasTemplates = CanvasAPI.getAllCanvasForTabId(viewId);
				for (Long eachCanvasId : canvasTemplates.keySet()) {
					canvasIds.add(eachCanvasId);
				}
				if(!canvasIds.isEmpty()) {
					CanvasIntegration canvasInteg = new CanvasIntegration();
		            canvasInteg.deleteAllCanvas(canvasIds);
				}
	        }
		}
	}

	/**
	 * Looks up the related list that ReportBuilderUtil finds for this form component in the view.
	 * If one exists, CanvasIntegration is asked to remove that single id from canvases; otherwise
	 * nothing is called.
	 */
	public static void removeReferencesFromCanvas(Long viewId, Long formCompId) throws Exception {
		Long relatedListId = ReportBuilderUtil.getRelListID(formCompId, viewId, 1);
		if(relatedListId != null) {
			List<Long> deletedRelatedListIds = new ArrayList<Long>();
			deletedRelatedListIds.add(relatedListId);
			CanvasIntegration canvasInteg = new CanvasIntegration();
			canvasInteg.removeRelatedListsFromCanvas(deletedRelatedListIds);
		}
	}
	
	/**
	 * Collects the related-list id of every related data block in the template's view block and
	 * keeps only those that no canvas of the view uses, passing a null canvas id so that none is
	 * skipped. That result goes to deleteUnusedRelatedList even when it is empty. With no related
	 * blocks at all, nothing is called.
	 */
	public static void compareAndDeleteUnUsedRelatedLists(Long viewId, ZCView zcView, View view, ZCViewTemplate zcReportTemplate) throws Exception {
		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		List<Long> relatedListIds = new ArrayList<Long>();
		
		List<DataBlock> dataBlocks = detailViewBlock.getDataBlocks();
		for(int dataBlockIndex=0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
			DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
			if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
				InternalRelatedList internalRelatedList = zcReportTemplate.getInternalRelatedList(dataBlock.getBaseIdentifier());
				Long relListId = internalRelatedList.getRelatedListId();
				relatedListIds.add(relListId);
			}
		}
		
		if(relatedListIds.size() > 0) {
			CanvasOperations canvasOperations = new CanvasOperations();
			canvasOperations.deleteUnusedRelatedList(CanvasUtil.getUnusedAutoviewIds(relatedListIds, viewId, null), zcView, view, zcReportTemplate);
		}
	}
	
	/**
	 * To save the canvas in canvas table
	 * @param canvasJson
	 * @param canvasId
	 * @param tabId
	 * @param featureType
	 * @param sourceType
	 * @return
	 * @throws Exception
	 */
    public static CanvasDetails saveCanvas(JSONObject canvasJson, Long canvasId, Long tabId, int featureType, int sourceType) throws Exception {
    	// Fills a CanvasDetails from the JSON and creates a record when canvasId is null, or
    	// updates one otherwise. Children come from "children", or from "components" when
    	// "children" is absent or not an array, and a missing name becomes "". A new record gets
    	// created and modified user and time; an update sets only the modified values and status
    	// 1.
    	String canvasName = canvasJson.optString("name");
    	CanvasDetails canvasDetails = new CanvasDetails(canvasName);
    	JSONArray children = canvasJson.optJSONArray("children") != null ? canvasJson.optJSONArray("children"): canvasJson.optJSONArray("components");
    	canvasDetails.setCanvasId(canvasId);
    	canvasDetails.setChildrenInfo(children);
    	canvasDetails.setUiDetails(canvasJson.optJSONObject("ui"));
    	canvasDetails.setFeatureType(featureType);
    	canvasDetails.setTabId(tabId);
    	canvasDetails.setSource(sourceType);
    	canvasDetails.setCanvasName(canvasName);
    	// The record is marked as needing a parse and given empty props on every save, whether the
    	// call creates or updates.
    	canvasDetails.setParseNeed(true);
    	JSONObject json = new JSONObject();
    	canvasDetails.setCanvasProps(json);
    	CanvasIntegration canvasInteg = new CanvasIntegration();
    	if(canvasId == null) {
    		canvasDetails.setCreatedBy(ReportBuilderUtil.getCurrentUser());
    		canvasDetails.setCreatedTime(System.currentTimeMillis());
    		canvasDetails.setModifiedBy(ReportBuilderUtil.getCurrentUser());
    		canvasDetails.setModifiedTime(System.currentTimeMillis());
    		canvasInteg.createCanvas(canvasDetails);
    	}
    	else {
    		canvasDetails.setModifiedBy(ReportBuilderUtil.getCurrentUser());
    		canvasDetails.setModifiedTime(System.currentTimeMillis());
    		canvasDetails.setStatus(1);
    		canvasInteg.updateCanvas(canvasDetails);
    	}
    	return canvasDetails;
    	
    }


	/**
	 * Adds the form component id of every truncated field in the data block to the "Canvas" array
	 * of truncatedFields. A related field uses mappingId_fieldId, such as "10_20", and other
	 * fields use their plain id as a string. If no field is truncated, truncatedFields is left
	 * untouched.
	 */
	public static void getTruncationListForCanvas(JSONObject truncatedFields, DataBlock dataBlock) throws Exception {
		JSONArray formCompList = new JSONArray();
		JSONArray existingFormCompArray = new JSONArray();
		ZCViewField viewField = null;
		DataBlockField dataBlockField = null; 
		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		for(int index = 0; index < dataBlockFields.size(); index++) {
			dataBlockField = dataBlockFields.get(index);
			viewField = dataBlockField.getZCViewField();
			if(ViewUtil.isTruncatedEnabledForViewField(viewField)) {
				
		    		String formCompId = null;
		    		if(dataBlockField.isRelatedField()) {
		    			formCompId = String.valueOf(viewField.getMappingSelectField().getFormComponentId())+"_"+viewField.getFormCompIdForViewCompId();
		    		}
		    		else {
		    			formCompId = String.valueOf(viewField.getFormCompIdForViewCompId());
		    		}
		    		
					formCompList.put(formCompId);
					
			
			}
		}
		if(formCompList.length() > 0) {
			// A non-empty truncatedFields must already hold a "Canvas" array, or get throws. The
			// new ids are appended after the existing ones without removing duplicates.
			if(!truncatedFields.isEmpty()) {
				existingFormCompArray = (JSONArray) truncatedFields.get("Canvas");
			}
			existingFormCompArray.putAll(formCompList);
			truncatedFields.put("Canvas", existingFormCompArray);
		}
	}
    
}
