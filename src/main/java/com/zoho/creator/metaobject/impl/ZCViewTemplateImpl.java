/*
 * Builds the in-memory layout model for one stored report template configuration. That model is a
 * ViewBlock holding DataBlocks, their fields and their action menus. It is produced by parsing the
 * template's stored XML markup and joining it with the configuration's action, field and
 * related-list rows from the database. getViewBlock runs one query to find the owning view and the
 * stored template type, then walks the markup's head and body, filling actions, still-available
 * actions, fields, layout classes and related-view blocks, and adapts them when the required
 * device type differs. JSON template files read from the configuration folder supply placeholder
 * metadata and HTML per layout type. Results are cached per instance with double-checked locking
 * on volatile fields, and the entity getters and per-identifier lookups use a lazily built
 * ViewTemplateMeta instead of the whole ViewBlock.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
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
import com.zoho.creator.metaobject.template.ViewTemplateMeta;
import com.zoho.creator.metaobject.template.ViewTemplateMetaImpl;
import com.zoho.creator.metaobject.view.ViewActionsMeta;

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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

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

/**
 * Each instance is tied to one configuration id and one required template type. viewId and
 * availableTemplateType start unset and are filled either by the template query in
 * getViewBlockForTemplateContent or by loadTemplateState. The view, template-type and
 * remaining-actions helpers read them, so those helpers work only after one of the two has run.
 */
public class ZCViewTemplateImpl extends  ZCViewTemplate
{
    private static final Logger LOGGER = Logger.getLogger(ZCViewTemplateImpl.class.getName());
    
    /**
     * Folder read by the static initialiser and by the dev-setup reload while building data
     * blocks.
     */
    private static final String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator +"layouttemplates"+ File.separator + "report" + File.separator + "web" + File.separator + "quickview" + File.separator;
    /**
     * Shared by all instances and keyed by the number in each file name; each value is the parsed
     * file plus a fileName entry.
     */
    private static Map<Integer,JSONObject> reportTemplates= new LinkedHashMap<Integer,JSONObject>(0);
    /**
     * Id of the view owning this configuration; set as a side effect of the template query or of
     * loadTemplateState, and getView returns null while it is unset.
     */
    private Long viewId;
    private Long viewTempConfigId;
    /**
     * Requested type versus the type stored on the layout template row; when their device types
     * differ, the device reflection steps run while building the ViewBlock.
     */
    private ZCViewTemplate.TemplateType requiredTemplateType;
    private ZCViewTemplate.TemplateType availableTemplateType;
    /**
     * Lazily built caches, each filled once under the instance lock; volatile so a thread that
     * reads a non-null reference also sees the fully built object.
     */
    private volatile Map<String, InternalRelatedList> internalRelatedListMap = null;
    private volatile ViewBlock reportTemplateViewBlock;
    private volatile ViewTemplateMeta viewTemplateMeta = null;
    
    static {
        // Templates are loaded once when the class is initialised. Files named with a leading dot
        // are ignored, and non-.json files are skipped. Every other file is read and parsed.
        File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
        // A missing folder leaves the map empty, so later lookups by layout type fall back to an
        // empty placeholder array and empty HTML.
        if (reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
            for (File template : reportTemplateDirectory.listFiles()) {
                String fileContent = "";
                String fileName = template.getName();
				// Names starting with a dot are skipped without a log entry.
				if (fileName.charAt(0) == '.') {
					continue;
				}
				if (!fileName.endsWith(".json")) {
					LOGGER.log(
							Level.SEVERE, fileName
									+ " is not a JSON file.. Hence, parsing is skipped for it.."
			
					);
					continue;
				}
                // A file that cannot be read is logged and skipped, and loading continues with the
                // next file.
                try {
                    fileContent = FileUtils.readFileToString(template);
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE,"Exception while reading template file :: ",e);
                    continue;
                }
                // An empty file adds no entry.
                if(StringUtils.isNotEmpty(fileContent)){
                    JSONObject jsonFileContent = null;
                    try {
                        jsonFileContent = new JSONObject(fileContent);
                        // Example: for template12.json the parsed object gains a fileName value of
                        // template12.
                        jsonFileContent.put("fileName",fileName.replace(".json", ""));    
                    }catch(JSONException ex) {
                        LOGGER.log(Level.SEVERE,"Exception while parsing template file content :: ",ex);
                        continue;
                    }
                    // The key is the file name with template and .json removed, so template12.json
                    // is stored under 12; a JSON file whose remainder is not an integer makes
                    // parseInt throw here during class initialisation.
                    reportTemplates.put(Integer.parseInt(fileName.replace("template", "").replace(".json", "")), jsonFileContent);
                }
            }
        }
        // Writes through this reference throw UnsupportedOperationException; the dev-setup path
        // swaps the reference itself instead of writing into the map.
        reportTemplates=  Collections.unmodifiableMap(reportTemplates);
    }
   
    /**
     * Only stores the id and resolves the required type; no database work happens until a getter
     * needs it.
     */
    private ZCViewTemplateImpl(Long viewTempConfId,Integer requiredTemplateType) throws EntityConstructionException, MissingMetaObjectException 
    {
        this.viewTempConfigId = viewTempConfId;
        this.requiredTemplateType = TemplateType.getTemplateType(requiredTemplateType);
    }
    
    /**
     * The checked construction exceptions are logged and rethrown wrapped in RuntimeException, so
     * callers need not declare them.
     */
    public static ZCViewTemplate getInstance(Long availableViewTempConfId,Integer templateType)
    {
        LOGGER.log(Level.FINE, "Fetching ZCReportTemplate Meta");
        try{
            return new ZCViewTemplateImpl(availableViewTempConfId,templateType);
        }
        catch (EntityConstructionException | MissingMetaObjectException ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public Long getViewTemplateConfigId()
    {
        return viewTempConfigId;    
    }
    
    /**
     * Resolves the view through the meta manager on every call; returns null until viewId has been
     * filled.
     */
    private ZCView getView() throws Exception {       
        return viewId != null ? MetaManagerBeanImpl.getInstance().getView(viewId) : null;
    }
    
    /**
     * Reads availableTemplateType, which must already be set by the template query or
     * loadTemplateState, or this throws a NullPointerException.
     */
    private int getDeviceType()
	{
		return availableTemplateType.getDeviceType().getIntValue();
    }
    
    /**
     * Same precondition as getDeviceType: availableTemplateType must be set first.
     */
    private int getTemplateType() 
	{
		return availableTemplateType.getIntValue();
	}
    
    /**
     * Parses with the document builder from SecurityUtil; malformed markup surfaces to the caller
     * as a SAXException.
     */
    private Document getDocument(String zml) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		InputSource is = new InputSource(new StringReader(zml));
		Document doc = builder.parse(is);
		return doc;
	}
    
    /**
     * Called only through getViewBlock, which caches the result. It runs one query for the view id
     * and the stored layout template, turns the markup's head menus into view-level actions, and
     * turns each datablock element into a DataBlock.
     */
    private ViewBlock getViewBlockForTemplateContent() throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl( Table.getTable("View_Template_Config"));
        selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
        selectQuery.addSelectColumn(new Column("Layout_Templates", "TEMPLATE_ID"));
        selectQuery.addSelectColumn(new Column("Layout_Templates", "LAYOUT_TYPE"));
        selectQuery.addSelectColumn(new Column("Layout_Templates", "TEMPLATE_TYPE"));
        selectQuery.addSelectColumn(new Column("Layout_Templates", "CONTENT"));
        // Filters on this instance's configuration id; the joins pull in the device config row for
        // VIEW_ID and the layout template row for its type, layout type and content.
        selectQuery.setCriteria(ZCCriteria.get(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"), viewTempConfigId, 0));
        selectQuery.addJoin(View_Template_Config.getReversedViewDeviceConfigIdJoin(1));
        selectQuery.addJoin(View_Template_Config.getReversedTemplateIdJoin(1));
        String templateContent = null;
        Integer layoutTemplateType = null;
        Long layoutTemplateId = null;
        // Only the first row is read; VIEW_ID and TEMPLATE_TYPE must be stored here before
        // getView, getActionsMap and getRemainingActions below can work.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                viewId = (Long)dataSet.getValue("VIEW_ID");
                availableTemplateType = TemplateType.getTemplateType((Integer)dataSet.getValue("TEMPLATE_TYPE"));
                layoutTemplateType = (Integer)dataSet.getValue("LAYOUT_TYPE");
                templateContent = (String)dataSet.getValue("CONTENT");
                layoutTemplateId = (Long)dataSet.getValue("TEMPLATE_ID");
            }
        }

        // Compares only device types, so two template types on the same device count as unchanged.
        boolean isDeviceTypeChanged = !requiredTemplateType.getDeviceType().equals(availableTemplateType.getDeviceType());
        boolean isDetailView = availableTemplateType.isDetailView();

        ZCView zcView = getView();
        // Device type derived from the requested template type; later steps compare it with 1 to
        // decide table layout and whether JSON template HTML is loaded.
        Integer requiredDeviceType = ViewConstants.getDeviceTypeFromTemplateType(requiredTemplateType.getIntValue());
        Integer templateType = availableTemplateType.getIntValue();

        ViewBlock viewBlock = new ViewBlock();
        // The block keeps the trimmed markup, while parsing below uses the untrimmed text.
        viewBlock.setAbstractZML(templateContent.trim());
        viewBlock.setViewTemplateConfigId(viewTempConfigId);
        viewBlock.setLayoutType(layoutTemplateType);
        // The block records the requested template type even when the stored one differs.
        viewBlock.setTemplateType(requiredTemplateType.getIntValue());
        viewBlock.setLayoutTemplateId(layoutTemplateId);
        viewBlock.setViewType(zcView.getType());
        Document doc = getDocument(templateContent);
        NodeList zmlNodeList = doc.getChildNodes();
        
        // Loaded once and shared by head and body menus; it must come after the query because it
        // resolves the view.
        Map<String,List<Actions>> actionsMap = getActionsMap();
        for(int i=0; i<zmlNodeList.getLength(); i++) {
            Node zmlNode = zmlNodeList.item(i);
            // Only a root node named xml is processed, and within it only the head and body
            // children; other nodes are ignored.
            if(zmlNode.getNodeName().equals("xml")) {
                NodeList zmlChildNodes = zmlNode.getChildNodes();
                for(int j=0; j<zmlChildNodes.getLength(); j++) {
                    Node zmlChildNode = zmlChildNodes.item(j);
                    if(zmlChildNode.getNodeName().equals("head")) {
                        NodeList headNodeList = zmlChildNode.getChildNodes();
                        Map<Integer,List<Actions>> headTagActions = new HashMap<Integer,List<Actions>>();
                        Map<Integer,List<Actions>> headTagRemainingActions = new HashMap<Integer,List<Actions>>();
                        for(int k=0; k<headNodeList.getLength(); k++) {
                            Node headNode = headNodeList.item(k);
                            // Each menu needs position and identifier attributes: position picks
                            // the context type and identifier picks the saved action group. A
                            // second menu with the same position replaces the first in both maps.
                            if(headNode.getNodeName().equals("menu")) {
                                String position = headNode.getAttributes().getNamedItem("position").getTextContent();
                                String identifier = headNode.getAttributes().getNamedItem("identifier").getTextContent();
                                Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(position);
                                List<Actions> actionList = actionsMap.get(identifier);
                                // An identifier with no saved actions yields an empty list, so
                                // every allowed action for that context stays available.
                                if (actionList == null)
                                    actionList = List.of();
                                List<Actions> remainingActionList = getRemainingActions(actionList, contextType);
                                headTagActions.put(contextType, actionList);
                                headTagRemainingActions.put(contextType, remainingActionList);
                            }
                        }
                        // View-level menus come only from the head; markup without a head leaves
                        // these unset.
                        viewBlock.setActions(headTagActions);
                        viewBlock.setRemainingActions(headTagRemainingActions);
                    }
                    else if(zmlChildNode.getNodeName().equals("body")) {
                        List<DataBlock> dataBlockList = new ArrayList<DataBlock>();
                        // Finds datablock elements anywhere in the document, not only under this
                        // body node, in document order.
                        NodeList bodyNodeList = doc.getElementsByTagName("datablock");
                        Map<String,List<DataBlockField>> dataBlockFieldsMap = getDataBlockFields();
                        // This local shadows the field of the same name; it holds the cached map
                        // returned by getInternalRelatedListMap.
                        Map<String, InternalRelatedList> internalRelatedListMap = getInternalRelatedListMap();
                        for(int k=0; k<bodyNodeList.getLength(); k++) {
                            Node bodyNode = bodyNodeList.item(k);
                            String identifier = bodyNode.getAttributes().getNamedItem("identifier").getTextContent();
                            DataBlock dataBlock = new DataBlock();
                            dataBlock.setIdentifier(identifier);
                            dataBlock.setBaseIdentifier(identifier);
                            // templatetype, layouttype, baselayouttype, blocktype, title,
                            // istitleconfigured and displaytype must all be present; a missing
                            // attribute throws a NullPointerException and a non-numeric value a
                            // NumberFormatException.
                            dataBlock.setTemplateType(Integer.parseInt(bodyNode.getAttributes().getNamedItem("templatetype").getTextContent()));
                            List<DataBlockField> fields = dataBlockFieldsMap.get(identifier);
                            if(fields == null)
                                fields = List.of();
                            dataBlock.setFields(fields);
                            Integer layoutType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("layouttype").getTextContent());
                            Integer baseLayoutType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("baselayouttype").getTextContent());
                            Integer blockType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("blocktype").getTextContent());
                            String dataBlockTitle = bodyNode.getAttributes().getNamedItem("title").getTextContent();
                            Boolean isTitleconfigured = Boolean.parseBoolean(bodyNode.getAttributes().getNamedItem("istitleconfigured").getTextContent());;
                            Integer displayType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("displaytype").getTextContent());;
                            String[] layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");
                            // Example: stored layout type -3 with template type 1 on a view of
                            // type 1 becomes -1 for both layout and base layout; on view type 2 it
                            // becomes 1, on types 4 or 6 it becomes -3, and other view types keep
                            // the stored values. Layout type 0 with template type 2 becomes -6,
                            // leaving the base type unchanged.
                            if ((layoutType == -1 || layoutType == -3) && templateType == 1) {
								if (zcView.getType() == 2) {
									// Calendar
									layoutType = 1;
									baseLayoutType = 1;
								} else if (zcView.getType() == 6 || zcView.getType() == 4) {
									layoutType = -3;
									baseLayoutType = -3;
								} else if (zcView.getType() == 1) {
									layoutType = -1;
									baseLayoutType = -1;
								}
							} else if (layoutType == 0 && templateType == 2) {
								layoutType = -6;
							}
                            dataBlock.setBaseLayoutType(baseLayoutType);
                            dataBlock.setLayoutType(layoutType);
                            dataBlock.setZCView(zcView);
                            
                            // Adapts the block to the required device, which may rewrite its
                            // layout types; the locals are refreshed so the pattern, class and
                            // custom-layout steps below see the adapted values.
                            if(isDeviceTypeChanged){
                                ViewBlockUtil.setDeviceTypeBasedDataBlockReflection(requiredDeviceType,zcView,dataBlock);
                                layoutType = dataBlock.getLayoutType();
                                baseLayoutType = dataBlock.getBaseLayoutType();
                            }
                            dataBlock.setBlockType(blockType);
                            dataBlock.setTitle(dataBlockTitle);
                            dataBlock.setIsTitleConfigured(isTitleconfigured);
                            dataBlock.setDisplayType(displayType);
                            // Recomputed from the possibly rewritten layout type; the
                            // dot-separated shape pattern has its component-type and
                            // component-shape parts read at the fixed positions in ViewConstants.
                            layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");
                            dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(layoutType));
                            dataBlock.setComponentPosition(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_TYPE_POSITION.intValue()].toString()));
                            dataBlock.setComponentShape(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_SHAPE_POSITION.intValue()].toString()));
                            
                            dataBlock.setIsBottomLayout(LayoutConstants.BOTTOMLAYOUTS.contains(layoutType));
                            
							// Circle and full-width variants are looked up by base layout type;
							// with no entry for that type, both stay unset.
							if (LayoutConstants.IMAGELAYOUTS.contains(layoutType)) {
								Map<String, Integer> layoutTypeRelatedInfo = (Map) LayoutConstants.baseLayoutTypeVSLayoutType
										.get(baseLayoutType);
								if (layoutTypeRelatedInfo != null) {
									dataBlock.setCircleLayoutType(layoutTypeRelatedInfo.get("circle_layout_type"));
									dataBlock.setFullWidthLayoutType(layoutTypeRelatedInfo.get("fullwidth_layout_type"));
								}
						
							}
                            // Per-block maps from context type to the chosen actions and to the
                            // actions still available; a later child with the same context
                            // replaces the earlier entry.
                            Map<Integer,List<Actions>> dataBlockActions = new HashMap<Integer,List<Actions>>();
                            Map<Integer,List<Actions>> dataBlockRemainingActions = new HashMap<Integer,List<Actions>>();
                            NodeList bodyChildNodeList = bodyNode.getChildNodes();
                            // Positions already seen in this block; used only when the device type
                            // changed, to drop duplicate menus that carry no actions.
                            List<String> uniqueMenus = new ArrayList<String>();
                            for(int l=0; l<bodyChildNodeList.getLength(); l++) {
                                Node bodyChildNode = bodyChildNodeList.item(l);
                                String actionName;
                                // A menu child is keyed by its position attribute; any other child
                                // is keyed by its node name, and every child must carry an
                                // identifier attribute.
                                if("menu".equals(bodyChildNode.getNodeName()))
                                    actionName = bodyChildNode.getAttributes().getNamedItem("position").getTextContent();
                                else
                                    actionName = bodyChildNode.getNodeName();
                               
                                if(isDeviceTypeChanged){
                                   	// Click contexts are renamed to their touch counterparts,
                                   	// ONCLICK to ONTAP and ONRIGHTCLICK to ONLONGPRESS, before the
                                   	// context type is looked up.
                                   	if (actionName.equals(LayoutConstants.ActionContext.ONCLICK.getName())) {
										actionName = LayoutConstants.ActionContext.ONTAP.getName();
									} else if (actionName.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.getName())) {
										actionName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
									}
                                    // A repeat of an already-seen position is dropped only if its
                                    // saved action group is empty; otherwise it is processed and
                                    // overwrites the earlier entry for that context.
                                    if (uniqueMenus.contains(actionName)) {
										String actionIdentifier = bodyChildNode.getAttributes()
												.getNamedItem("identifier").getTextContent();
										List<Actions> actionList = actionsMap.get(actionIdentifier);
										if (actionList == null)
											actionList = List.of();
										if (actionList.size() == 0) {
											continue;
										}
									}
                                    uniqueMenus.add(actionName);
                                }
                                String actionIdentifier = bodyChildNode.getAttributes().getNamedItem("identifier").getTextContent();
                                Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(actionName);
                                List<Actions> actionList = actionsMap.get(actionIdentifier);
                                if (actionList == null)
                                    actionList = List.of();
                                // Actions are renumbered under this block and the mapped context:
                                // block identifier, context name, then 1, 2, 3 in list order.
                                // Their identifiers then match the renamed context. The Actions
                                // objects taken from actionsMap are changed by setIdentifier.
                                if(isDeviceTypeChanged){
                                    List<Actions> deviceSpecificActionList = new ArrayList<Actions>();
                                    Iterator<Actions> actionListItr = actionList.iterator();
                                    int seq = 1;
                                    while(actionListItr.hasNext()){
                                        Actions action = actionListItr.next();
                                        action.setIdentifier(identifier + "." + LayoutConstants.ActionContext.getContextNameForType(contextType) + "." + seq);
                                        deviceSpecificActionList.add(action);
                                        seq++;
                                    }
                                    List<Actions> deviceSpecificRemActionList = getRemainingActions(deviceSpecificActionList, contextType);
                                    dataBlockActions.put(contextType, deviceSpecificActionList);
                                    dataBlockRemainingActions.put(contextType, deviceSpecificRemActionList);
                                }
                                else{
                                    List<Actions> remainingActionList = getRemainingActions(actionList, contextType);
                                    dataBlockActions.put(contextType, actionList);
                                    dataBlockRemainingActions.put(contextType, remainingActionList);
                                }
                            }
                            dataBlock.setActions(dataBlockActions);
                            dataBlock.setRemainingActions(dataBlockRemainingActions);
                            // For view type 3 the count comes from the flat view entity's column
                            // size, or 2 when the view has no such entity; otherwise it comes from
                            // the recordsperrowsize attribute, defaulting to 0.
                            if(zcView.getType()==3){
                                dataBlock.setRecordsPerRow(zcView.getFlatViewEntity()==null ? 2 : zcView.getFlatViewEntity().getColumnSize());
                            }
                            else{
                                int recordsPerRow = 0;
                                if (bodyNode.getAttributes().getNamedItem("recordsperrowsize") != null)
                                    recordsPerRow = Integer.parseInt(bodyNode.getAttributes().getNamedItem("recordsperrowsize").getTextContent());
                                dataBlock.setRecordsPerRow(recordsPerRow);
                                // A value of -1 takes an explicit width from the width attribute
                                // when present.
                                if(recordsPerRow == -1 && bodyNode.getAttributes().getNamedItem("width") != null)
                                    dataBlock.setWidth(Integer.parseInt(bodyNode.getAttributes().getNamedItem("width").getTextContent()));
                            }
                            // Table layout is offered for template types 1, 3 and 5 only on device
                            // type 1; every other device type gets the layout display type option.
                            if ((templateType == 1 || templateType == 3 || templateType == 5) && requiredDeviceType.equals(1))
								dataBlock.setIsShowTableLayout(true);
							if (requiredDeviceType != 1)
								dataBlock.setIsShowLayoutDisplayType(true);
							// A related block is rebuilt from the related view's own templates.
							// The first DataBlock of its detail template replaces the one built
							// above, and the related view's quick and detail ViewBlocks are
							// attached as related view info.
							if (blockType == ViewConstants.RELATEDDATABLOCK) {
                                LOGGER.log(
                                    Level.SEVERE, "identifieridentifieridentifieridentifier {0}", identifier);
								// Expects an internal related list row for every related block
								// identifier; its auto view id selects the related view.
								InternalRelatedList internalRelatedList = internalRelatedListMap.get(identifier);
								Long autoViewId = internalRelatedList.getAutoViewId();
								if(autoViewId == null){
                                    LOGGER.log(
                                        Level.SEVERE, "ZCREPORTTEMPLATEDINTERNAL RELATEDLIST ::::: "+internalRelatedList+"\n\n "+identifier+"\n\n"
                                    );
                                }
                                ZCView relatedView = MetaManagerBeanImpl.getInstance().getView(autoViewId);
								ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance()
										.getFormField(internalRelatedList.getRelatedFormComponentId());
								// A same-form relation means the related lookup field belongs to
								// this view's base form.
								boolean isSameFormRelation = zcView.getBaseForm()
										.getFormField(internalRelatedList.getRelatedFormComponentId()) != null;
								ZCForm zcForm= zcFormField.getForm();
								Boolean isMultiSelect = false;
								// A lookup inside an inline subform reached from another form
								// skips the rest of this element, so no block is added for it.
								if(!isSameFormRelation && zcForm.isInlineSubForm()){
                                    LOGGER.log(
                                        Level.SEVERE, "Lookup field in inline subform added as TO relation"
                                    );
									continue;
								}
								// Multi-select lookups and relations from other forms make the
								// block a multi-card block.
								if (zcFormField.isMultiSelectField() || !isSameFormRelation) {
									isMultiSelect = true;
									dataBlock.setIsMultiCard(true);
								}
								// Fetches the related view's template for the required type and
								// its quick template for the same device; each getViewBlock call
								// builds or reuses that template's cached ViewBlock.
								ZCViewTemplate dvReportTemplate = relatedView.getReportTemplate(requiredDeviceType, requiredTemplateType.getIntValue());
								ViewBlock dvRelateViewBlock = dvReportTemplate.getViewBlock();
								// for QV
								Integer qvRelatedViewTemplateType = LayoutConstants.getTemplateType(requiredDeviceType, false);
								ZCViewTemplate qvReportTemplate = relatedView.getReportTemplate(requiredDeviceType, qvRelatedViewTemplateType);
								ViewBlock qvRelateViewBlock = qvReportTemplate.getViewBlock();
								HashMap<String, ViewBlock> relatedViewInfo = new HashMap<String, ViewBlock>();
								relatedViewInfo.put("quick_view", qvRelateViewBlock);
								relatedViewInfo.put("detail_view", dvRelateViewBlock);
								// Replaces the local block object, so the properties set above for
								// this element are lost unless set again below. The identifier
								// stays that of the related view's block, while the base
								// identifier carries this template's identifier, which
								// getSpecificDataBlock(String) matches on.
								dataBlock = dvRelateViewBlock.getDataBlocks().get(0);
								if(requiredDeviceType.equals(1))
									dataBlock.setIsShowTableLayout(isMultiSelect);
								dataBlock.setTemplateType(templateType);
								dataBlock.setIsMultiCard(isMultiSelect);
								dataBlock.setBlockType(blockType);
								dataBlock.setZCView(relatedView);
								dataBlock.setBaseIdentifier(identifier);
								dataBlock.setBaseZCView(zcView);
								dataBlock
										.setBlockRelation(zcFormField.getDisplayName() + " (" + zcForm.getDisplayName() + ")");
								dataBlock.setRelatedFormComponentId(zcFormField.getFormComponentId());
								dataBlock.setRelatedFormCompName(zcFormField.getLabelName());
								dataBlock.setRelatedForm(zcForm.getFormLinkName());
								ZCApplication relatedApp = zcForm.getApplicationMeta();
								// The app link name is set only for a relation from another form
								// that lives in a different application.
								if (!isSameFormRelation && !zcView.getApplication().getApplicationLinkName()
										.equals(relatedApp.getApplicationLinkName()))
									dataBlock.setRelatedAppName(relatedApp.getApplicationLinkName());
								if (isDeviceTypeChanged)
									ViewBlockUtil.setDeviceTypeBasedDataBlockReflection(requiredDeviceType, zcView, dataBlock);
								dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(dataBlock.getLayoutType()));
								// Filtering is turned off when the related form is an inline form.
								if (FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcForm)))
									dataBlock.setIsDisableFilter(true);
								dataBlock.setRelatedViewInfo(relatedViewInfo);
								dataBlock.setIsSameFormRelation(isSameFormRelation);
							}
							// For non-detail templates the view's layout type follows each block's
							// base layout type in turn, so the last block decides it.
							if(!isDetailView)
								viewBlock.setLayoutType(dataBlock.getBaseLayoutType());
                            // Image layouts are offered if the block's form, or the referenced
                            // form of any single-select non-subform lookup, has an image, AR,
                            // barcode or multi-image field. They are also offered if the block
                            // already uses an image layout.
                            Boolean isShowImageLayout = false;
                            ZCForm zcForm = dataBlock.getZCView().getBaseForm();
							Iterator<ZCFormField> formFields = zcForm.getUserFields().values().iterator();
							while (formFields.hasNext()) {
								ZCFormField zcFormField = formFields.next();
								if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE
										|| ZCFormFieldWrapper.getInstance(zcFormField).isARField()
										|| zcFormField.getComponentType() == ZCDBFormField.ComponentType.BARCODE
										|| zcFormField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
									isShowImageLayout = true;
									break;
								}
							}
							
							if(!isShowImageLayout){
								List<ZCFormField> lookupFields = zcForm.getLookupFields();
								int lookupFieldIndex = 0;
								while (lookupFieldIndex < lookupFields.size()) {
									ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
									ZCForm refForm= lookupField.getRefForm();
									if (lookupField.isSubForm() || lookupField.isMultiSelectField()) {
										lookupFieldIndex++;
										continue;
									}
									
									formFields = refForm.getUserFields().values().iterator();
									
									while (formFields.hasNext()) {
										ZCFormField zcFormField = formFields.next();
										if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE
												|| ZCFormFieldWrapper.getInstance(zcFormField).isARField()
												|| zcFormField.getComponentType() == ZCDBFormField.ComponentType.BARCODE
												|| zcFormField.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) {
											isShowImageLayout = true;
											break;
										}
									}
									
									if(isShowImageLayout)
										break;
									lookupFieldIndex++;
								}
							}
							
							if(!isShowImageLayout) {
								if(LayoutConstants.IMAGELAYOUTS.contains(dataBlock.getLayoutType())) {
									isShowImageLayout = true;
								}
							}
							dataBlock.setIsShowImageLayout(isShowImageLayout);

                            // Read after all rewrites and the related-block replacement; it
                            // selects the JSON template below.
                            Integer dataBlockLayoutType = dataBlock.getLayoutType();
                            // Templates are reloaded from disk on every request in a dev setup
                            if (PropertiesUtil.StaticResource.getIsDevSetup()) {
								// Replaces the shared map with a freshly read, mutable one for
								// each data block, using the same rules as the static initialiser,
								// so edits to template files show without a restart.
								reportTemplates = new LinkedHashMap<Integer, JSONObject>(0);
								File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
								if (reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory()) {
									for (File template : reportTemplateDirectory.listFiles()) {
										String fileContent = "";
										String fileName = template.getName();
										if (fileName.charAt(0) == '.') {
											continue;
										}
										if (!fileName.endsWith(".json")) {
											LOGGER.severe(
													fileName + " is not a JSON file.. Hence, parsing is skipped for it..");
											continue;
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
											} catch (JSONException ex) {
												LOGGER.log(Level.SEVERE, "Exception while parsing template file content :: ",
														ex);
												continue;
											}
											reportTemplates.put(Integer.parseInt(
													fileName.replace("template", "").replace(".json", "")), jsonFileContent);
										}
									}
								}
							}
                            // Only device type 1 gets placeholder metadata and HTML; a layout type
                            // with no loaded file gives an empty array and empty HTML.
                            if(requiredDeviceType.intValue() == 1) {
                                JSONArray placeHolderMeta = reportTemplates.get(dataBlockLayoutType) != null ? reportTemplates.get(dataBlockLayoutType).getJSONArray("placeholderMeta") : new JSONArray();
                                dataBlock.setPlaceHolderMeta(placeHolderMeta);
                                // The HTML is the content of
                                // templateMeta.mainLayout[0].elements[0].element, so only the
                                // first element of the first main layout entry is used.
                                String dataBlockHtml = reportTemplates.get(dataBlockLayoutType) != null ? reportTemplates.get(dataBlockLayoutType).getJSONObject("templateMeta").getJSONArray("mainLayout").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
                                dataBlock.setHtml(dataBlockHtml);
                            }

                            // Uses the local layoutType, which reflects device reflection but not
                            // the related-block replacement; templateid must be present and
                            // numeric. The block's HTML then comes from the view's stored custom
                            // layout, replacing any HTML set above.
                            if(!isDetailView && layoutType == 0){
                                Long templateId = Long.parseLong(bodyNode.getAttributes().getNamedItem("templateid").getTextContent());
                                dataBlock.setTemplateId(templateId);
                                dataBlock.setHtml(getView().getCustomLayoutContent(templateId));
                                if(!isDetailView){
                                    viewBlock.setCustomLayoutTemplateId(templateId);
                                    viewBlock.setCustomLayoutTemplateName(zcView.getCustomLayoutTemplate(templateId).getTemplateName());
                                }
                            }
                            
                                

                            // Detail templates may carry a canvas template id, a canvas custom
                            // HTML flag, or both; either is optional.
                            Node templateIdNode = bodyNode.getAttributes().getNamedItem("templateid");
                            Node isCanvasCustomHTMLNode = bodyNode.getAttributes().getNamedItem("isCanvasCustomHTML");
                            if(isDetailView && (templateIdNode != null || isCanvasCustomHTMLNode != null)){
                                // The literal text null counts as no template id.
                                Long templateId = templateIdNode != null && !templateIdNode.getTextContent().equals("null") ? Long.parseLong(templateIdNode.getTextContent()) : null;
                                // Only the first block in the list sets the view-level canvas id
                                // and name; later blocks are not given the id here.
                                if(templateId != null && dataBlockList.size() == 0) {
                                    dataBlock.setTemplateId(templateId);
                                    viewBlock.setCustomLayoutTemplateId(templateId);
                                    viewBlock.setCustomLayoutTemplateName(CanvasUtil.getCanvasName(zcView.getViewId(), templateId, true));
                                }
                                // Any present value other than the text null turns the flag on.
                                Boolean isCanvasCustomHTML = isCanvasCustomHTMLNode != null && !isCanvasCustomHTMLNode.getTextContent().equals("null") ? true : false;
                                if(isCanvasCustomHTML){
                                    dataBlock.setIsCanvasCustomHTML(isCanvasCustomHTML);
                                }
                            }
                            dataBlockList.add(dataBlock);
                        }
                        
                        // Set once per body; markup without a body leaves the ViewBlock with no
                        // data blocks set here.
                        viewBlock.setDataBlocks(dataBlockList);
                    }
                }
            }
        }
        // After every block is built, the stored markup is rewritten for the required device.
        if(isDeviceTypeChanged) {
            ViewBlockUtil.setDeviceSpecficAbstractZml(viewBlock);
        }
        return viewBlock;
    }
    
    @Override
    public ViewBlock getViewBlock() throws Exception {
        if(reportTemplateViewBlock == null) {
            synchronized(this) {
                if(reportTemplateViewBlock == null) {
                    reportTemplateViewBlock = getViewBlockForTemplateContent();
                }
            }
        }
        return reportTemplateViewBlock;
    }
    
    /**
     * Groups this configuration's saved actions by the action identifier minus its last
     * dot-separated part, each group sorted by that trailing number; every stored identifier must
     * contain a dot.
     */
    private Map<String, List<Actions>> getActionsMap() throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Template_Config_Actions"));
		selectQuery.addSelectColumn(new Column("Template_Config_Actions", "VIEW_ACTION_ID"));
		selectQuery.addSelectColumn(new Column("Template_Config_Actions", "ACTION_NAME"));
		selectQuery.addSelectColumn(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID"),
				viewTempConfigId, 0));
		Map<String, List<Actions>> actionsMap = new HashMap<String, List<Actions>>();
		ZCView zcView = getView();
		ViewActionsMeta viewActionsMeta = zcView.getViewActionsDetails();
        
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                String actionIdentifier = (String) dataSet.getValue("ACTION_IDENTIFIER");
                int lastIndex = actionIdentifier.lastIndexOf('.');
                String identifier = actionIdentifier.substring(0, lastIndex);
                // The group is created before the checks below, so an identifier whose actions are
                // all filtered out still maps to an empty list; the duplicate-menu check in the
                // ViewBlock build relies on seeing that empty list.
                List<Actions> actions = actionsMap.computeIfAbsent(identifier, k -> new ArrayList<Actions>());
                String actionName = (String) dataSet.getValue("ACTION_NAME");
				Long viewActionId = (Long) dataSet.getValue("VIEW_ACTION_ID");
				View_Actions viewActions = viewActionsMeta.getViewActionsEntity(viewActionId);
				// Keeps only identifiers that end in one separator character and one to three
				// digits after the group key. Example: hdr.7 is kept in group hdr, while hdr.1234
				// is dropped but leaves group hdr in place.
				if (!actionIdentifier.matches(identifier + ".[0-9]{1,3}")) {
					continue;
				}
				Actions action = new Actions();
				action.setIdentifier(actionIdentifier);
				// With no matching view action entity, the action carries only its identifier.
				if (viewActions != null) {
					action.setIsHiddenAction(LayoutConstants.C5_HIDDENATIONS.contains(viewActions.getType()));
					action.setType(viewActions.getType());
					action.setContextType(viewActions.getType());
					action.setName(actionName);
					action.setActionId(viewActions.getActionId());
					action.setViewActionId(viewActions.getViewActionId());
					// Custom actions whose workflow has no function entity are left out.
					if (viewActions.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) {
						View_Function viewFunction = zcView
								.getFunctionEntityForWorkflowId(viewActions.getActionId());
						if (viewFunction == null) {
							continue;
						}
					}
					action.setBaseActionName(viewActions.getActionName());
				}
				actions.add(action);
            }
            // Sorting is numeric on the last segment. Example: ids ending .10, .2 and .1 come out
            // as .1, .2, .10, which a string sort would not give.
            actionsMap.forEach((s,actionsList) -> {
                actionsList.sort((action1,action2) -> {
                    String[] array = action1.getIdentifier().split("\\.");
                    int positionIndex = array.length - 1;
                    Integer position1 = Integer.parseInt(array[positionIndex]);
                    array = action2.getIdentifier().split("\\.");
                    positionIndex = array.length - 1;
                    Integer position2 = Integer.parseInt(array[positionIndex]);
                    return position1.compareTo(position2);
                });
            });
		}
		return actionsMap;
	}
    
    @Override
    public List<Actions> getRemainingActions(List<Actions> addedActions,Integer contextType) throws Exception {
        List<Actions> remainingActions = new ArrayList<Actions>();
		Iterator allowedActions = null;
		ZCView zcView = getView();
		Integer templateType = getTemplateType();
		Integer type = zcView.getType();
		// Context types 1 and 2 use the navigation list, 4 to 7 the record menu list, and 8 to 13
		// the gesture list. Type 3 depends on the template type and, for template type 1 or types
		// other than 2, 4 and 6, also on the view type.
		switch (contextType) {
			case 1:
			case 2:
				allowedActions = LayoutConstants.NAVIGATIONMENU_ACTIONLIST.iterator();
				break;
			case 3:
				if (templateType.equals(2) || templateType.equals(4) || templateType.equals(6)) {
					allowedActions = LayoutConstants.RS_HEADERMENU_ACTIONLIST.iterator();
				} else if (templateType.equals(1)) {
					if (type == 2 || type == 15)
						allowedActions = LayoutConstants.CALENDAR_WEB_HEADERMENU_ACTIONLIST.iterator();
					else if (type == 6)
						allowedActions = LayoutConstants.SHEET_HEADERMENU_ACTIONLIST.iterator();
					else
						allowedActions = LayoutConstants.WEB_HEADERMENU_ACTIONLIST.iterator();
				} else {
					if (type == 2 || type == 15)
						allowedActions = LayoutConstants.CALENDAR_NAVIGATIONMENU_ACTIONLIST.iterator();
					else
						allowedActions = LayoutConstants.NAVIGATIONMENU_ACTIONLIST.iterator();
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				allowedActions = LayoutConstants.RECORDMENU_ACTIONLIST.iterator();
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				allowedActions = LayoutConstants.GESTURES_ACTIONS_LIST.iterator();
				break;
			default:
				break;
		}
		
        while(allowedActions.hasNext()) {
			LayoutConstants.Actions remainingAction = (LayoutConstants.Actions) allowedActions.next();
			if (!(remainingAction.getType().equals(LayoutConstants.Actions.CUSTOM.getType()))) {
				Actions action = new Actions();
				action.setName(remainingAction.getName());
				action.setType(remainingAction.getType());
				remainingActions.add(action);
			}
		}
        
        
        zcView.getBaseFormId();

        // Custom actions are added by name and action id only when the view resolves a function
        // for their workflow.
        Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
		while (viewCustomActionItr.hasNext()) {
			View_Actions viewAction = viewCustomActionItr.next();
			Actions action = new Actions();
			action.setName(viewAction.getActionName());
			action.setType(ViewConstants.Actions.CUSTOM.getType());
			action.setActionId(viewAction.getActionId());
			View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(action.getActionId());
			if (viewFunction == null) {
				continue;
			}
            remainingActions.add(action);
        }

		// Non-custom actions match on type and custom ones on type and action id. Each match
		// breaks out, so one added action removes at most one entry. Example: allowed types A, B,
		// B minus one added B leaves A, B.
		Iterator<Actions> addedActionItr = addedActions.iterator();
		if (addedActionItr.hasNext()) {
			while (addedActionItr.hasNext()) {
				Actions addedAction = addedActionItr.next();
				Integer addedActionType = addedAction.getType();
				Long addactid = addedAction.getActionId();
				for (int action = 0; action < remainingActions.size(); action++) {
					Integer allActionType = remainingActions.get(action).getType();
					if (addedActionType.equals(allActionType)) {
						if (!(addedActionType.equals(LayoutConstants.Actions.CUSTOM.getType()))) {
							remainingActions.remove(action);
							break;
						}
						Long remactid = remainingActions.get(action).getActionId();
						if (addactid.equals(remactid)) {
							remainingActions.remove(action);
							break;
						}
					}
				}

			}
		}
		return remainingActions;
    }
    
    /**
     * Turns each field row into a DataBlockField, grouped by the field identifier minus its last
     * part, with the last part as the sequence number; each group is sorted by it.
     */
    private Map<String,List<DataBlockField>> getDataBlockFields() throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Template_Config_Fields"));
		selectQuery.addSelectColumn(new Column("Template_Config_Fields", "FIELD_IDENTIFIER"));
		selectQuery.addSelectColumn(new Column("Template_Config_Fields", "VIEW_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Fields", "VIEW_TEMPLATE_CONFIG_ID"), viewTempConfigId, 0));
		Map<String, List<DataBlockField>> dataBlockFieldsMap = new HashMap<String, List<DataBlockField>>();
		// Keyed by field identifier, so duplicate identifiers collapse to the last row read.
		Map<String,Long> templateConfigFields = new HashMap<String,Long>();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                String fieldIdentifier = (String) dataSet.getValue("FIELD_IDENTIFIER");
                Long viewComponentId = (Long) dataSet.getValue("VIEW_COMPONENT_ID"); 
                templateConfigFields.put(fieldIdentifier, viewComponentId);
            }
        }

        for(Map.Entry<String, Long> templateConfigField : templateConfigFields.entrySet()) {

            String fieldIdentifier = templateConfigField.getKey();
            Long viewComponentId = templateConfigField.getValue();
            DataBlockField dataBlockField = new DataBlockField();
            String fieldDisplayName = "";
            String fieldLinkName = "";
            ZCFormField zcFormField = null;
            ZCViewField zcViewField = null;
            ZCView zcView = getView();

            // Example: block1.3 goes to group block1 with sequence 3; the last part must parse as
            // an integer.
            int lastIndex = fieldIdentifier.lastIndexOf('.');
            String identifier = fieldIdentifier.substring(0, lastIndex);
            int position = Integer.parseInt(fieldIdentifier.substring(lastIndex+1));
            List<DataBlockField> fields;
            if(dataBlockFieldsMap.get(identifier) == null){
                fields = new ArrayList<DataBlockField>();
                dataBlockFieldsMap.put(identifier, fields);
            }
            else
                fields = dataBlockFieldsMap.get(identifier);

            // A row with no view component is a none slot: display and link names get a fixed
            // marker, and the field has no view or form field.
            if(viewComponentId == null){
                fieldDisplayName = "-zc_none-";
                fieldLinkName = "-zc_none-";
                dataBlockField.setIsNone(true);
            } else {
                zcViewField = zcView.getField(viewComponentId);
                // A custom-action field is kept only when its workflow maps to a function; it gets
                // the workflow id as deluge name and action id, and an empty link name.
                if (zcViewField.isCustomAction()) {
                    if(zcView.getFunctionIdForWorkflowId(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId())) == null)
                        continue;
     
                    fieldDisplayName = zcViewField.getDisplayName();
                    dataBlockField.setDelugeName(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString());
                    dataBlockField.setActionId(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()));
                } else {
                    zcFormField = zcViewField.getFormField();
                    try {
                        if (zcFormField == null) {
                        LOGGER.log(
                            Level.SEVERE, "ZCREPORTVIEWFIELDVIEWCOMPONENTID ::::: "+viewComponentId+"\n\n "+viewTempConfigId+"\n\n");
                        }
                    }catch(Exception ex) {
                        LOGGER.log(
                            Level.SEVERE, "ZCREPORT TEMPLATE "+ex);
                    }
                    // For composite components the link name and form field come from the group
                    // field.
                    if (zcViewField.isCompositeComponent()) {
                        fieldLinkName = zcFormField.getGroupField().getLabelName();
                        zcFormField = zcFormField.getGroupField();
                    } else
                        fieldLinkName = zcFormField.getLabelName();
                    boolean isLocalSubView = zcViewField.isInLocalSubView();
                    String delugeName = zcFormField.getLabelName();

                    if (isLocalSubView && zcFormField.isCompositeComponent()) {
                        ZCFormField parentField = zcFormField.getParentGroupField();
                        delugeName = parentField.getLabelName();
                    }
                    // Fields reached through a lookup get a deluge name prefixed by the mapping
                    // select field's label, e.g. Customer and Email give Customer.Email, and are
                    // marked as related fields.
                    if (!isLocalSubView) {
                        ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
                        if (zcFormField.isCompositeComponent()) {
                            ZCFormField groupFld = zcFormField.getParentGroupField();
                            delugeName = mappingSelectField.getLabelName()+ "." +groupFld.getLabelName();
                        } else
                            delugeName = zcViewField.getMappingSelectField().getLabelName() + "." + delugeName;
                        fieldDisplayName = mappingSelectField.getDisplayName();
                        dataBlockField.setIsRelatedField(true);
                        dataBlockField.setMappingCompLinkName(mappingSelectField.getLabelName());
                        dataBlockField.setMappingFormCompId(mappingSelectField.getFormComponentId());
                    }
                    dataBlockField.setDelugeName(delugeName);
                }
                dataBlockField.setZCViewField(zcViewField);
                // Every field with a view component ends with the view field's display name.
                fieldDisplayName = zcViewField.getDisplayName();
            }
            dataBlockField.setZCFormField(zcFormField);
            dataBlockField.setIdentifier(fieldIdentifier);
            dataBlockField.setViewComponentId(viewComponentId);
            dataBlockField.setSeqNo(position);
            dataBlockField.setDisplayName(fieldDisplayName);
            dataBlockField.setLinkName(fieldLinkName);
            fields.add(dataBlockField);
        }

        // Sorting runs after all groups are filled, so the query's row order does not matter.
        dataBlockFieldsMap.forEach((s,dataBlockFields) -> {
            dataBlockFields.sort(Comparator.comparingInt(DataBlockField::getSeqNo));
        });
		return dataBlockFieldsMap;
	}
    
    /**
     * Same double-checked caching as getViewBlock, shared by the ViewBlock build and
     * getInternalRelatedList.
     */
    private Map<String, InternalRelatedList> getInternalRelatedListMap() throws Exception {

        if(internalRelatedListMap == null) {
            synchronized(this) {
                if(internalRelatedListMap == null) {
                    internalRelatedListMap = fillAndGetInternalRelatedListMap();
                }
            }
        }
        return internalRelatedListMap;
    }
    
    /**
     * Reads one row per related-list entry of this configuration. The joins add the related list's
     * type and the internal related list's auto view id and form component id.
     */
    private Map<String, InternalRelatedList> fillAndGetInternalRelatedListMap() throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
       
        selectQuery.addJoin(Template_Config_Related_List.getReversedRelatedListIdJoin(2));
        selectQuery.addJoin(Internal_Related_List.getRelatedListIdJoin(2));
        
        selectQuery.addSelectColumn(new Column("Related_List", "TYPE"));
        selectQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
        selectQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
        selectQuery.addSelectColumn(new Column("Internal_Related_List", "AUTO_VIEW_ID"));
        selectQuery.addSelectColumn(new Column("Internal_Related_List", "FORM_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"), viewTempConfigId, 0));
            Map<String,InternalRelatedList> internalRelatedListMap = new HashMap<String,InternalRelatedList>();
            
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    InternalRelatedList internalRelatedList = new InternalRelatedList();
                    String identifier = (String)dataSet.getValue("IDENTIFIER");
                    Long relatedListId = (Long)dataSet.getValue("RELATED_LIST_ID"); 
                    Long formComponentId = (Long)dataSet.getValue("FORM_COMPONENT_ID"); 
                    Long autoViewId = (Long)dataSet.getValue("AUTO_VIEW_ID");
                    int relatedListType = (Integer)dataSet.getValue("TYPE"); 
                    internalRelatedList.setRelatedListId(relatedListId);
                    internalRelatedList.setAutoViewId(autoViewId);
                    internalRelatedList.setRelatedFormComponentId(formComponentId);
                    internalRelatedList.setRelatedListType(relatedListType);    
                    // A repeated identifier keeps the last row read.
                    internalRelatedListMap.put(identifier, internalRelatedList);
                }
            }
        return internalRelatedListMap;
    }
    
    @Override
    public DataBlock getSpecificDataBlock(Long viewId, String identifier) throws Exception
	{
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for (int i = 0; i < dataBlocks.size(); i++) {
			DataBlock dataBlock = dataBlocks.get(i);
			if (dataBlock.getIdentifier().equals(identifier) && dataBlock.getZCView().getViewId().equals(viewId)) {
				return dataBlock;
			}
		}
		return null;
	}
    
    @Override
    public DataBlock getSpecificDataBlock(String identifier) throws Exception
    {
        ViewBlock viewBlock = getViewBlock();
        List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
        Optional<DataBlock> datablockObj = dataBlocks.stream().filter(dataBlock -> dataBlock.getBaseIdentifier().equals(identifier)).findFirst();
        return datablockObj.isPresent() ? datablockObj.get() : null;
    }

    @Override
    public Collection<ZCViewField> getViewFieldsBasedOnLayout() throws Exception
    {
        ViewBlock viewBlock = getViewBlock();
        List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
        List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
        for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
            DataBlock dataBlockView = viewBlock.getDataBlocks().get(dataBlockIndex);
            if (dataBlockView.getBlockType() == ViewConstants.FIELDSBLOCK || (getView().getPageComponentEntity().getIsSystemComponent() && dataBlockView.getBlockType() == ViewConstants.RELATEDDATABLOCK)) {
                if (getView().getPageComponentEntity().getIsSystemComponent() && dataBlockView.getBlockType() == ViewConstants.RELATEDDATABLOCK)
                	LOGGER.log(
                        Level.SEVERE, "[FIND USECASE] Auto view's detail view has RELATEDDATABLOCK");

                List<DataBlockField> dataBlockFields = dataBlockView.getFields();
                for (int i = 0; i < dataBlockFields.size(); i++) {
                    DataBlockField dataBlockField = dataBlockFields.get(i);
                    if (dataBlockField.getViewComponentId() == null) 
                        continue;
                    viewFields.add(dataBlockField.getZCViewField());
                }
            } 
        }
        return viewFields;
    }

    @Override
    public InternalRelatedList getInternalRelatedList(String identifier) throws Exception {
        return getInternalRelatedListMap().get(identifier);
    }

    /**
     * The template's stored rows (config, layout template, fields, actions, related lists), read
     * once on first use.
     */
    private ViewTemplateMeta getViewTemplateMeta() {
        // A failed construction is logged and rethrown as RuntimeException, leaving the field null
        // so a later call retries.
        if(viewTemplateMeta == null) {
            synchronized(this) {
                if(viewTemplateMeta == null) {
                    try {
                        viewTemplateMeta = new ViewTemplateMetaImpl(viewTempConfigId) {};
                    } catch (EntityConstructionException | MissingMetaObjectException ex) {
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                        throw new RuntimeException(ex);
                    }
                }
            }
        }
        return viewTemplateMeta;
    }

    /**
     * Sets viewId and availableTemplateType from the stored rows when getViewBlock has not run yet,
     * so that the action and field lookups can be used on their own.
     */
    private void loadTemplateState() {
        // Each value is filled only while still null, so state already set by the template query
        // is kept.
        if(viewId == null) {
            viewId = getViewTemplateMeta().getViewDeviceConfigEntity().getViewId();
        }
        if(availableTemplateType == null) {
            availableTemplateType = TemplateType.getTemplateType(getLayoutTemplateEntity().getTemplateType());
        }
    }

    /**
     * These getters delegate to the cached meta, and the first one called triggers its load.
     */
    @Override
    public View_Template_Config getViewTemplateConfigEntity() {
        return getViewTemplateMeta().getViewTemplateConfigEntity();
    }

    @Override
    public Layout_Templates getLayoutTemplateEntity() {
        return getViewTemplateMeta().getLayoutTemplateEntity();
    }

    @Override
    public Template_Config_Related_List getTemplateConfigRelatedListEntity(String identifier) {
        return getViewTemplateMeta().getTemplateConfigRelatedListEntity(identifier);
    }

    @Override
    public Internal_Related_List getInternalRelatedListEntity(String identifier) {
        return getViewTemplateMeta().getInternalRelatedListEntity(identifier);
    }

    @Override
    public Related_List getRelatedList(Long relatedListId) {
        return getViewTemplateMeta().getRelatedList(relatedListId);
    }

    @Override
    public Template_Config_Fields getTempConfigFieldViewCompEntity(Long viewComponentId) {
        // Returns only the first matching row, or null when there is none.
        Iterator<Template_Config_Fields> templateConfigFields = getViewTemplateMeta().getTempConfigFieldViewCompEntities(viewComponentId);
        return templateConfigFields.hasNext() ? templateConfigFields.next() : null;
    }

    @Override
    public List<Template_Config_Fields> getTempConfigFieldViewCompList(Long viewComponentId) {
        List<Template_Config_Fields> templateConfigFieldList = new ArrayList<Template_Config_Fields>();
        // Copies every matching row into a new list.
        getViewTemplateMeta().getTempConfigFieldViewCompEntities(viewComponentId).forEachRemaining(templateConfigFieldList::add);
        return templateConfigFieldList;
    }

    @Override
    public List<Actions> getActions(String identifier) throws Exception {
        // Loads view and template state first because getActionsMap resolves the view. A missing
        // identifier returns a new empty list, while an identifier whose actions were all filtered
        // out returns its empty group.
        loadTemplateState();
        List<Actions> actions = getActionsMap().get(identifier);
        return actions != null ? actions : new ArrayList<Actions>();
    }

    @Override
    public List<DataBlockField> getDataBlockFields(String identifier) throws Exception {
        loadTemplateState();
        // Each call re-queries and rebuilds every field group, then returns one group or a new
        // empty list.
        List<DataBlockField> fields = getDataBlockFields().get(identifier);
        return fields != null ? fields : new ArrayList<DataBlockField>();
    }
}
