package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a parsed view configuration tree into layout objects. The symbol table and update flag
 * have to be set before conversion.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	/**
	 * This is cast to DelugeAppBean throughout, so it must be one when a conversion runs.
	 */
	SymbolTable symTable = null;
	boolean isUpdate = false;
	PostDSPopulationHolder postPopulationHolder = null;
	/**
	 * This is recomputed at the start of every conversion.
	 */
	boolean isAppMenuDS = false;

	/**
	 * Converts a view configuration tree into a ViewBlock
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree,int viewType, Integer deviceType,boolean isDetailedView,ViewBean viewBean) throws Exception {
		
		// New view blocks and data blocks inherit this template type, which comes from the device
		// type and the detailed-view flag.
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);		
		// In an app-menu DS the holder is loaded under the view link name, so that later lazy and
		// custom-action records go against this view. The criteria path further down switches the
		// key for a moment and then restores it.
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
		if (isAppMenuDS) {
			postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}
		ViewBlock viewBlock = null;
		// When updating, the stored block for this device ("detail_view" or "quick_view") is
		// reused with its template type. Its actions are cleared so they are rebuilt from the tree
		// and do not pile up.
		if (isUpdate && viewBean.isUpdate()) {
			if (isDetailedView) {
				viewBlock = (ViewBlock) viewBean.getLayoutInfo().get(deviceType).get("detail_view");
			} else {
				viewBlock = (ViewBlock) viewBean.getLayoutInfo().get(deviceType).get("quick_view");
			}
			viewBlock.setActions(new HashMap<String, Actions>());
		} else {
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}		
		
		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
		
		try {
			viewBlock.setViewType(viewType);
			//Fetching Layout Info
			CommonTree layoutTree = (CommonTree) viewConfigTree.getFirstChildWithType(688);
			if (layoutTree != null) {
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				// Used in case of QV
				Integer recordsPerRow = null, recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList<String>();
				List<String> relatedFields = new ArrayList<String>();
				if (isUpdate && viewBean.isUpdate()) {
					// Previous blocks are looked up by identifier, so a block with the same name
					// keeps its layout type and base layout type.
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}
				for (int i = 0; i < layoutTree.getChildCount(); i++) {	
					CommonTree childTree = (CommonTree) layoutTree.getChild(i);
					if(childTree.getType() == 435){
						if(isDetailedView){
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());
						}else{
							parseCustomLayoutTree(childTree, viewBean);
						}
					}
					if(childTree.getType() == 54){
						CommonTree layoutPropsTree = childTree;
						if (layoutPropsTree != null && layoutPropsTree.getChildCount() > 0) {
							for (int eachChildindex = 0; eachChildindex < layoutPropsTree.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) layoutPropsTree.getChild(eachChildindex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
								String label = (String) property.get("LABEL");
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
								int contentType =  (Integer)property.get("CONTENTLEXERTYPE");
								int LineNum = (Integer) property.get("LINE_NUM");
								// -999 is never stored, because each branch below either assigns a
								// value or throws.
								int layoutType = -999;
								// The type attribute has to come before source and selected-layout
								// in the same properties node, because those branches read the
								// layout type that is stored here.
								if (label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel())) {
									if (valueObj.getType() == 173) {
										// For node type 173 the layout type is the negated number
										// in the second child, so child text "3" gives -3.
										layoutType = -1 * Integer.valueOf( ( (CommonTree) valueObj.getChild(1)).getText());
									} else if (contentType == 714) {
										layoutType = Integer.valueOf(value);
									} else if(valueObj.getType() == 629) {
										layoutType = 0;
									} else if(valueObj.toString().equalsIgnoreCase(AppSyntax.VIEW.CANVAS.getLabel())){
										layoutType = 0;
									}else {
										throw new ApplicationException("notSupportedLayoutType", new String[]{viewBean.getViewLinkName()}, LineNum);
									}
									viewBlock.setLayoutType(layoutType);
								}
								if (label.equalsIgnoreCase(AppSyntax.VIEW.SOURCE.getLabel())) {	
									if(!isDetailedView){
										throw new ApplicationException("canvasLayoutQVNotSupported", LineNum);
									}
									if(viewBlock.getLayoutType() != 0) {
										throw new ApplicationException("noCanvasLayoutSupport", LineNum);
									}
									Map<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap<String, Map<String,Object>>();
									HashMap<String, HashMap<String, InputStream>> canvasResources = ((DelugeAppBean)symTable).getCanvasResources();
									// With no canvas resources, the name must match a detail-view
									// custom layout already on the bean. Otherwise the JSON is
									// read from resources keyed by view link name and then layout
									// name, and it is validated before being stored with its line
									// number.
									if(canvasResources.isEmpty()){
										if (viewBean.getDVCustomLayouts() != null && viewBean.getDVCustomLayouts().containsKey(value)) {
											dvCustomLayoutMap.put(value, viewBean.getDVCustomLayouts().get(value));
											viewBean.addDVCustomLayouts(dvCustomLayoutMap);
									    } else {
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									}else{
										Map<String, Object> contentMap = new HashMap<String, Object>();
										HashMap<String, InputStream> canvasLayoutsMap = canvasResources.get(viewBean.getViewLinkName());
										ByteArrayInputStream inputStream = canvasLayoutsMap == null ? null : (ByteArrayInputStream) canvasLayoutsMap.get(value);
										if (inputStream == null) {
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
										JSONObject canvasJSON = new JSONObject(AppScriptUtil.byteToStringUTFSupport(inputStream));
										CanvasUtil.validateCanvas(canvasJSON);
										contentMap.put("contentLineNum", LineNum);
										contentMap.put("content", canvasJSON);																		
										contentMap.put("isFromAppIDE", false);																			
										dvCustomLayoutMap.put(value, contentMap);
									}
									viewBlock.setCustomLayoutTemplateName(value);
									viewBean.addDVCustomLayouts(dvCustomLayoutMap);
								}
								
								if (label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel())) {
									// A selected layout builds a single block, "datablock1", whose
									// fields are the ones the layout content uses. A dotted name
									// such as "Customer.Name" is split into mapping "Customer" and
									// field "Name". Field identifiers run "datablock1.1",
									// "datablock1.2" and so on. Missing fields are only checked
									// when the label map exists.
									if (viewBlock.getLayoutType() == 0  && viewBean.getQVCustomLayouts().containsKey(value)) {
										viewBlock.setCustomLayoutTemplateName(value);
										DataBlock dataBlock = null;
										String dataBlockName = "datablock"+1;
										if (isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName)) {
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											dataBlock.setActions(new HashMap<String, Actions>());
										} else {
											dataBlock = new DataBlock();
											dataBlock.setTemplateType(viewBlock.getTemplateType());
											dataBlock.setDisplayType(1);
											dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
										}
										dataBlock.setIsSameFormRelation(true);
										dataBlock.setIdentifier(dataBlockName);
										dataBlock.setBaseIdentifier(dataBlockName);
										dataBlock.setLayoutType(viewBlock.getLayoutType());
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(viewBlock.getLayoutType()));
										dataBlock.setTemplateId(0L);
										dataBlock.setTitle("Overview");//No I18N
										dataBlock.setIsTitleConfigured(true);
										Map<String, Object> customLayoutMap = viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String) customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
										for (int k=0; k < usedFields.length(); k++) {
											String fieldCompleteLinkName = usedFields.getString(k);
											if (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName)) {											
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName, value}, ((Integer)property.get("LINE_NUM")).intValue());											
											}											
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);											
											if (fieldCompleteLinkName.indexOf(".") != -1) {										
												//It is related field				
												String[] linkNames = fieldCompleteLinkName.split("\\.");												
												dataBlockField.setMappingCompLinkName(linkNames[0]);												
												dataBlockField.setDelugeName(linkNames[1]);   
											}
											dataBlockField.setIdentifier(dataBlockName+"."+(k+1));
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);
									} else if (viewBlock.getLayoutType() != 0) {
										throw new ApplicationException("noCustomLayoutSupport", LineNum);
									} else if (!viewBean.getQVCustomLayouts().containsKey(value)) {
                                        throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
									}
								}
								// Records per row only applies to a quick view of view type 3 or
								// 9. For type 3 the accepted range is 1 to 5, and "custom" becomes
								// -1 and is rejected. For type 9 the range is -1 to 4, where -1
								// means custom. Text that is not a number makes parseInt throw
								// NumberFormatException.
								if (label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView && (viewBean.getViewType() == 9 || viewBean.getViewType() == 3)) {
									recordsPerRow = (value.equals("custom") ? -1 : Integer.parseInt(value));
									if (viewBean.getViewType() == 3) {
										if (recordsPerRow > 5 || recordsPerRow <= 0) {
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1","5"}, LineNum);
										} else {
											viewBean.setRecordsPerRow(recordsPerRow);
										}
									} else {
										if (recordsPerRow >= 5 || recordsPerRow < -1) {
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0","4"}, LineNum);
										}
									}
									// With layout type 0 this writes to the first block in the
									// list, which is the one the selected-layout attribute
									// created, so that attribute has to come before
									// records-per-row.
									if (viewBlock.getLayoutType() == 0) {
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}	
								// Record width is only read for view type 9 once records per row
								// is custom (-1), so that attribute has to come first. The
								// accepted range is 0 to 999.
								if (label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView && viewBean.getViewType() == 9 && recordsPerRow != null && recordsPerRow == -1) {
									recordWidth = Integer.parseInt(value);
									if (recordWidth >= 1000 || recordWidth < 0) {
										throw new ApplicationException("widthExceedsLimit", LineNum);
									} else {
										if (viewBlock.getLayoutType() == 0) {
											dataBlocks.get(0).setWidth(recordWidth);
										}
									}
								}	
							}
						}
					}
					//Fetching DataBlockInfo
					if (childTree.getType() == 196) {			
						// Explicit data blocks are rejected under layout type 0, except in a
						// detailed view that does not come from the app IDE.
						if(viewBlock.getLayoutType() == 0 && (!isDetailedView || ((DelugeAppBean)symTable).isFromAppIDE())){
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock();
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = childTree;
						if (layoutDataBlockTree != null) {
							// Block names must be unique within one layout, and a repeat raises
							// dataBlockAlreadyExists.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(127)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)){
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							}else{
								dataBlocksPresent.add(blockName);
							}
							if (isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName)) {
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								dataBlock.setActions(new HashMap<String, Actions>());
							}
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							
							// Records per row and width are copied from earlier layout properties,
							// so they only reach data blocks that come after the properties node.
							if (!isDetailedView && viewBean.getViewType() != 3) {
								if (recordsPerRow != null) {
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if (recordWidth != null) {
									dataBlock.setWidth(recordWidth);
								}
							}
							
							CommonTree layoutDataBlockPropTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(54);
							if (layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount() > 0) {
								for (int eachChildindex = 0; eachChildindex < layoutDataBlockPropTree.getChildCount(); eachChildindex++) {
									CommonTree eachAttribute = (CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String) property.get("LABEL");
									CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());//No I18N
									if (label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())) {																				
										String fieldValue = value;
										CommonTree obj = null;
										// The related-field value is either the node itself (type
										// 190) or the first child of its type-26 child. The text
										// of each child is joined with dots, so "Orders" with
										// child "Customer" gives "Orders.Customer". Duplicates are
										// rejected across all blocks of the layout.
										if (valueObj.getType() == 190) {
											obj = (CommonTree) valueObj.getChild(0);											
										} else if(valueObj.getType() == 19){											
											obj = (CommonTree) valueObj.getFirstChildWithType(26).getChild(0);
										}
										if (obj != null) {
											fieldValue = removeQuotes(obj.toString().trim());
											for (int ind = 0; ind < obj.getChildCount(); ind++) {
												String val = ((CommonTree) obj.getChild(ind)).toString().trim();
												fieldValue += "." + val;
											}
										}
										if(relatedFields.contains(fieldValue)){
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										}else{
											relatedFields.add(fieldValue);
										}
										
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = (CommonTree) valueObj.getFirstChildWithType(26);
										if(valueObj.getType() == 190){
											fetTreeWithCriteria = valueObj;
										}
										
										if (fetTreeWithCriteria != null) {
											// A name without children is a field of the same form.
											// One child means form.field. Two children mean
											// app.form.field.
											value = fetTreeWithCriteria.getChild(0).getText();		
											if (fetTreeWithCriteria.getChild(0).getChildCount() > 0) {
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null, relatedFieldLinkName = null, relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree) fetTreeWithCriteria.getChild(0);
												if(relatedFieldTree.getChild(1) == null){
													relatedFormLinkName = value;
													relatedFieldLinkName = relatedFieldTree.getChild(0).getText();
												}else{
													relatedAppLinkName = value;
													relatedFormLinkName = relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = relatedFieldTree.getChild(1).getText();
												}
												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											} else {												
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}											
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8));
										}else{
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}										
										// Devices 1 to 3 are searched for a detail-view related
										// block on the same related field, so every device shares
										// one related view. On update only the id, names and a
										// zero page id go onto the fresh bean. Otherwise the
										// existing bean object itself is reused. The labelled
										// break stops at the first match.
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
										    layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
									    } else {
											layoutInfo = viewBean.getLayoutInfo();
										}									
										
										//Reuse the related view of a matching related block already present in a detail view layout
										searchsameForm:
										for(int device=1; device<=3; device++) {
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = (layoutInfo != null ? layoutInfo.get(device) : null);
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null) {
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock : dvDataBlockList) {
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
														if(isBasedOnSameFormComponent(dataBlock,itrDataBlock)){
															if(viewBean.isUpdate()){
																relatedViewBean.setPageID(0L);	
																ZCView relatedView = itrDataBlock.getZCView();
																relatedViewBean.setViewID(relatedView.getViewId());
																relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
																relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
															}else{
																relatedViewBean = itrDataBlock.getRelatedViewBean();
															}
															
															isFirstTimePopulation = false;
															break searchsameForm;
														}
													}
												}
											}
										}
										
										if (isFirstTimePopulation) {
											relatedViewBean.setPageID(0L);
											relatedViewBean.setUpdate(false);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}else if (label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())) {
										if (value.length() == 0) {
											throw new ApplicationException("datablockNoTitleError", blockName, eachAttribute.getLine());
										}
										if (value.length() > ViewConstants.DATABLOCK_MAX_TITLE_LENGTH) {
											throw new ApplicationException("datablockTitleMaxCharLimit", blockName, eachAttribute.getLine());
										}
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									} else if (label.equalsIgnoreCase("layouttype")) {//No I18N
										int layoutType = 0;
										if(valueObj.getType() == 173) {
											layoutType = -1 * Integer.valueOf( ( (CommonTree) valueObj.getChild(1)).getText());
										} else {
											layoutType = Integer.valueOf(value);
										}
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									} else if(!isDetailedView) {
										if (label.equalsIgnoreCase("DISPLAYTYPE")) {//No I18N
											if(deviceType.intValue() != 1 && dataBlock.getLayoutType() != -1){
												switch (value.toLowerCase()) {
													case "auto":
														dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
														break;
													case "list":
														dataBlock.setDisplayType(ViewConstants.DISPLAY_LIST);
														break;
													case "card":
														dataBlock.setDisplayType(ViewConstants.DISPLAY_CARD);
														break;
													default:
														throw new ApplicationException("incorrectDisplayType", eachAttribute.getLine());
												}
											}
										}
									}
								}
								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
									DelugeFormBean relatedFormBean = null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									String relatedAppLinkName = dataBlock.getRelatedAppName();
									String rlBlockName = getRelatedBlockName(relatedFieldLinkName, relatedFormLinkName, relatedAppLinkName);
									// On a canvas detail view, the block is marked as custom HTML
									// when its related-block name occurs in the canvas's
									// "table_relatedlist" array. The check is a plain substring
									// match on the array's JSON text.
									if(isDetailedView && viewBlock.getLayoutType() == 0) {
										Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
										Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(viewBlock.getCustomLayoutTemplateName());
										JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");
										JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON,".");
										String relBlockArrayString = componentsJSON.getJSONArray("table_relatedlist").toString();
										if(relBlockArrayString.contains(rlBlockName)) {
											dataBlock.setIsCanvasCustomHTML(true);
										}
									}
									
									if (dataBlock.isSameFormRelation()) {
										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null){
											isViewLazyComp = true;
										} else {
											if (formComponentBean.isLazyComponent()) {
												if (isAppMenuDS) {
													if (formComponentBean.getRefNView() == null || !formComponentBean.getRefNView().hasFormComponent(formComponentBean.getRefNViewComp())) {
														isViewLazyComp = true;
													}
												} else {
													isViewLazyComp = true;
												}
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									} else {
										if(relatedAppLinkName == null ){
											if(symTable.hasForm(relatedFormLinkName)){
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											}else{
												isViewLazyComp = true;
											}
										}else{
											// Underscores in app link names become hyphens before
											// lookup, so "my_app" is looked up as "my-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											// A zip import looks the app up through its symbol
											// table. Otherwise the form bean is fetched, and a
											// missing application is a hard error while a missing
											// form only marks the block lazy.
											if (symTable.isZipDSImport()) {
												SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean("" + symTable.getOwnerZUID(), relatedAppLinkName);
												if (refSymTable == null) {
													isViewLazyComp = true;
												} else if (refSymTable.hasForm(relatedFormLinkName)) {
													relatedFormBean = (DelugeFormBean) refSymTable.getNView(relatedFormLinkName);
												} else {
													isViewLazyComp = true;
												}										
											} else {
												try {
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean("" + symTable.getOwnerZUID(), relatedAppLinkName, relatedFormLinkName, null, true);
												} catch (MissingMetaObjectException exp) {
													if (exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist", relatedAppLinkName, layoutDataBlockPropTree.getLine());
													} else {
														isViewLazyComp = true;
													}
												}
											}
										}
									}									
									if(relatedFormBean != null){
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp){
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											if(!dataBlock.isSameFormRelation()){
												if (isAppMenuDS) {
													if (formComponentBean == null) {
														isViewLazyComp = true;
													}
												} else {
													if (formComponentBean == null || formComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
												}												
											}
										}
									}
									// An unresolved related form or field does not stop parsing.
									// An app-menu DS records it as an other-app component, and
									// otherwise the view is flagged and registered as lazy with
									// the app bean.
									if (isViewLazyComp) {
										if (isAppMenuDS) {
											postPopulationHolder.setHasOtherAppComponent(true);
										} else {
											viewBean.setHasLazyComp(true);
											((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
										}
									} else if (relatedViewBean.getCriteriaTree() != null) {
										checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
										if (isAppMenuDS && viewBean.hasLazyComp()) {
											postPopulationHolder.addToLazyRelatedBlocks(dataBlock.getBaseIdentifier());
											postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName() + "." + dataBlock.getBaseIdentifier());
											postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA, true);
											postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
											viewBean.setHasLazyComp(false);
										}
									}
								}
							}
							
							
							//Check and Set Lazycomp
							Boolean isViewLazyComp = (viewBean.hasLazyComp() && ((DelugeAppBean) symTable).isLazyComp(viewBean.getViewLinkName()));
							if (isAppMenuDS && postPopulationHolder.hasOtherAppComponent()) {
								isViewLazyComp = true;
							}
							
							CommonTree layoutTemplateFieldsTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(16);
							List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
							if (layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0) {
								List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();								
								List<String> fields = new ArrayList<String>(); 
								for (int eachChildindex = 0; eachChildindex < layoutTemplateFieldsTree.getChildCount(); eachChildindex++) {
									CommonTree eachfieldTree = (CommonTree) layoutTemplateFieldsTree.getChild(eachChildindex);
									CommonTree fieldNameTree = (CommonTree) eachfieldTree.getChild(0);
									DataBlockField dataBlockfield = new DataBlockField();
									// Fields of a related block always get the prefix
									// "datablock1", whatever the block is named, while fields
									// blocks use their own block name. The suffix is the 1-based
									// position in the tree, and skipped or duplicate fields still
									// use up a position, so the third entry becomes "datablock1.3"
									// or "myblock.3" even if the second was dropped.
									dataBlockfield.setIdentifier(((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock"+1 : blockName) + "." + (eachChildindex + 1)));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName);

									if (fieldNameTree.getChildCount() > 0) {
										String relFieldLabelName = removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										// A Blueprint_Stage subfield is swapped for the mapped
										// field, looked up by the original label text. Without a
										// mapping the field is dropped.
										if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage")) {
											if(viewBean.getChangeSubformPrimaryFieldsMap() == null || viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName) == null) {
												continue;
											}
											relFieldLabelName = (String) viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
										}
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										labelName = labelName + "." + relFieldLabelName;
										actualLabelName = labelName;
									}
									
									// A repeated field in a block is logged and dropped, not
									// reported as an error.
									if(fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE,"ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
										continue;
									} else {
										fields.add(actualLabelName);
									}
									
									
									// Only fields blocks check the label map, and custom-action
									// nodes (type 772) are left out.
									if (dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK && fieldNameTree.getType()!=772 && viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(labelName)) {
										throw new ApplicationException("missinglayoutfielddefinition", labelName, fieldNameTree.getLine());
									}
									CommonTree eachfieldAttrTree = (CommonTree) eachfieldTree.getFirstChildWithType(54);
									if (eachfieldAttrTree != null && eachfieldAttrTree.getChildren() != null) {
										
										for (Object  each : eachfieldAttrTree.getChildren()) {
											CommonTree eachAttributeTree = (CommonTree) each;
											if (eachAttributeTree.getType() == 111 && eachAttributeTree.getChildCount() > 0) {
												dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
											}
										}
										
									}
									// A custom-action node is resolved by its display name. A
									// configured display name is written onto the returned
									// component bean.
									if(fieldNameTree.getType()==772){
										String actionName = dataBlockfield.getDelugeName();
										
										ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(actionName, viewBean);
										if(cusActViewCompBean == null){										 
											throw new PopulateException("fieldNotExistInForm", new String[]{actionName,viewBean.getFormLinkName()}, fieldNameTree.getLine());
										}
										if(dataBlockfield.getDisplayName() != null) {
											cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());								
										}
										// Custom actions in an app-menu DS are recorded with the
										// current template type so they can be mapped later.
										if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName)){
											int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
											addToLazyCustomActionMapping(postPopulationHolder, actionName, dataBlockfield, currentTemplateType, "templateFields");
										}
										dataBlockfield.setViewCompBean(cusActViewCompBean);
									}
									dataBlockFields.add(dataBlockfield);
									if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
										DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										// If the related view was reused, its component list
										// already exists and new components are added to it. A
										// field adds a component only if no component has the same
										// link name and, when a mapping is set, the same reference
										// link name. Sequence numbers come from the field's tree
										// position.
										viewCompList = (relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList);										
										Boolean isNewViewComp = true;
										for(ViewComponentBean viewComp : viewCompList) {
											if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName()) && (dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName())))) {
												isNewViewComp = false;
												break;
											}
										}
										if(isNewViewComp){
											ViewComponentBean viewComponent = new ViewComponentBean();
											viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
											viewComponent.setSeqNo(eachChildindex + 1);
											viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
											// Lazy checks run only while the block is not yet
											// lazy. Once one component is unresolved, the
											// remaining fields skip the checks and the view stays
											// marked lazy.
											if (!isViewLazyComp) {										
												if (viewComponent.getReferenceCompLinkName() != null) {
													RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
													if (isAppMenuDS) {
														//Do nothing
													} else {
														if (relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
													DelugeFormBean refNView = (relatedFormComponentBean == null ? null : relatedFormComponentBean.getRefNView());
													if(refNView == null){
														if(isAppMenuDS){
															postPopulationHolder.setHasOtherAppComponent(true);
														}else{
															isViewLazyComp = true;
														}
													}else {
														refNView.loadNViewCompDetails();
														DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());
														if (isAppMenuDS && refFCBean == null) {
															postPopulationHolder.setHasOtherAppComponent(true);
														} else if (!isAppMenuDS && (refFCBean == null || refFCBean.isLazyComponent())) {
															isViewLazyComp = true;
														}
													}
												} else {
													if(!isAppMenuDS){
														DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
														if (formComponentBean == null || formComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}													
												}
												//Check , set lazyComp for viewCompLink at Top level as well as dataBlock level 
												if (isViewLazyComp) { 
													viewBean.setHasLazyComp(true);
													((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
												}
											}
											if(dataBlockfield.getDisplayName() != null) {
												String displayName = removeQuotesAndEscapeChars(dataBlockfield.getDisplayName());
												if(displayName.trim().isEmpty()) {
													throw new ApplicationException("invalidFieldDisplayName", eachfieldTree.getLine());
												}
												viewComponent.setComponentDisplayName(displayName);
											}
											viewCompList.add(viewComponent);
										}
									}
								}
								dataBlock.setFields(dataBlockFields);
							}
							// The component list and field details go onto the related view only
							// after every field has been processed.
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
								relatedViewBean.setViewCompsList(viewCompList);
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}
							//Fetching Filter Comps list
							CommonTree layoutTemplateFilterTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(683);
							// Filter components are kept only for related blocks, and each entry
							// is the text of a child node.
							if (relatedViewBean != null) {
								if (layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0) {
									LinkedList<String> filterComp = new LinkedList<String>();
									layoutTemplateFilterTree.getChildren().stream().forEach(each1 -> filterComp.add(((CommonTree) each1).getText()));
									relatedViewBean.setFilterComps(filterComp);
								}
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				viewBlock.setDataBlocks(dataBlocks);
				// Every layout other than type 0 needs at least one data block. A type-0 detailed
				// view needs one only during ADLM publish.
				if (!hasDataBlocks && (viewBlock.getLayoutType() != 0 || (isDetailedView && viewBlock.getLayoutType() == 0 && AppScriptUtil.isADLMPublish.get().booleanValue()))) {
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
				}
			}
			//Fetching Menu Actions
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(406);
			if (menuTree != null) {
				//Fetching Header Menu Actions
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(331);
				if (headerMenuTree != null && headerMenuTree.getChildCount() > 0) {
					for (int eachPermissionIndex = 0; eachPermissionIndex < headerMenuTree.getChildCount(); eachPermissionIndex++) {
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
						String permissionLinkName = linkNameTree.getChild(0).getText();
						// A link-name child of type 270 is treated as the view-record action.
						if (linkNameTree.getChild(0).getType() == 270) {
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;							
						}
						
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						if (!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)) {
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// An unknown action name (-1) is allowed only on node type 629. Such
						// nodes, along with type 0 and custom actions, are built by getActionBean.
						if (permissionType == -1) {
							if(eachPermissionTree.getType()!=629){
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
						}
						if (permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType()==629) {
							int contextType = LayoutConstants.ActionContext.HEADERMENU.context;
							// Header actions are numbered from 1 by position, so the second entry
							// ends in ".2".
							String identifier = LayoutConstants.ActionContext.HEADERMENU.name +"."+ (eachPermissionIndex+1);
							Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
							viewBlock.addAction(action);
							
						} else {
							Actions action =  new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name +"."+ (eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
							if (dispNameTree != null) {
								// A configured display name replaces the action name after the
								// action has been added. The same object is modified, so the
								// stored action changes too.
								String dispName = removeQuotes((dispNameTree.getChild(0).getText()));
								action.setName(dispName);
							}
						}
					}
					
				}
				
				if (!isDetailedView) {					
					//Fetching Bottom Menu Actions
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(328);
					
					if (recordMenuTree != null) {
						for (int eachPermissionIndex = 0; eachPermissionIndex < recordMenuTree.getChildCount(); eachPermissionIndex++) {
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if (linkNameTree.getChild(0).getType() == 270) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;							
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1) {
								if(eachPermissionTree.getType()!=629){
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							}
							if (permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType()==629) {
								// Bottom-menu and gesture actions attach to the first data block,
								// so a quick view with these actions needs at least one block.
								// Their identifiers take that block's identifier as a prefix.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								int contextType = LayoutConstants.ActionContext.BOTTOMMENU.context;
								String identifier = datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name +"."+ (eachPermissionIndex+1);
								
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
								
							} else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action =  new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier() +"."+ LayoutConstants.ActionContext.BOTTOMMENU.name +"."+ (eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null) {
									String dispName = removeQuotes((dispNameTree.getChild(0).getText()));
									action.setName(dispName);
								}
							}
						}
						
					}
					
				}
				
			}
			
			//Fetching Actions having userPermissions and Options
			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(58);
			if(actionTree != null){
				
				for (int eachActionindex = 0; eachActionindex < actionTree.getChildCount(); eachActionindex ++) {
					CommonTree eachActionTree = (CommonTree) actionTree.getChild(eachActionindex);
					// The context name is "on", then the optional position text, then the action
					// name. A long-press node replaces the whole name. Support is checked before
					// spaces are removed, and the space-free form is used only in identifiers.
					String actionContextName = "on"; //No I18N
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(269);
					if(actionPostionTree != null){
						
						actionContextName += actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree = (CommonTree)eachActionTree.getChild(0);
					if(actionNameTree != null){
						if(actionNameTree.getType() == 271){
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}else{
							actionContextName += actionNameTree.getText();
						}
					}
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)){
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName, viewBean.getViewLinkName(), deviceName}, eachActionTree.getLine());
					}
					int actionContextType = LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					
					actionContextName = actionContextName.replace(" ", "");
					CommonTree permissonsTree = (CommonTree) eachActionTree.getFirstChildWithType(751);
					if(permissonsTree != null){
						for (int eachPermissionIndex = 0; eachPermissionIndex < permissonsTree.getChildCount(); eachPermissionIndex ++) {
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if (linkNameTree.getChild(0).getType() == 270) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;							
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1) {
								if(eachPermissionTree.getType()!=629){
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							}
							if (permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType()==629) {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								String identifier = datablock.getIdentifier() +"."+ actionContextName +"."+ (eachPermissionIndex+1);
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, actionContextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
							} else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action =  new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier() +"."+ actionContextName +"."+ (eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null) {
									String dispName = removeQuotes((dispNameTree.getChild(0).getText()));
									action.setName(dispName);
								}
							}
						}
					}					
				}
			}
			
			// The abstract ZML is produced last, so it reflects all blocks and actions built
			// above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);
			
			return viewBlock;
		}	catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
	}
}
