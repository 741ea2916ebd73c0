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

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
	PostDSPopulationHolder postPopulationHolder = null;
	boolean isAppMenuDS = false;

	/**
	 * Converts the view configuration tree of a view spec into a {@link ViewBlock} object
	 *
	 * @param viewConfigTree tree node corresponding to a view spec
	 * @param viewType type of the view
	 * @param deviceType device type
	 * @param isDetailedView true if the layout corresponds to the detailview
	 * @param viewBean ViewBean containing component information
	 * @return ViewBlock corresponding to the view spec
	 * @throws Exception if an error occurs
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree, int viewType, Integer deviceType, boolean isDetailedView, ViewBean viewBean) throws Exception {
		// The template type depends on the device and on whether this is the detail view. It is
		// set only on newly created blocks.
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);

		// setting isAppMenuDS flag; when true, lazy components are collected in the post population holder
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean)symTable);
		// load the lazy holder of this view only for the app menu DS flow
		if(isAppMenuDS){
			postPopulationHolder = ((DelugeAppBean)symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}

		ViewBlock viewBlock = null;

		// Reusing the previous block
		if(isUpdate && viewBean.isUpdate()){
			viewBlock = isDetailedView ? (ViewBlock) ((HashMap) viewBean.getLayoutInfo().get(deviceType)).get("detail_view") : (ViewBlock) ((HashMap) viewBean.getLayoutInfo().get(deviceType)).get("quick_view");
			viewBlock.setActions(new HashMap<>());
		}
		else{
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();

		try{
			viewBlock.setViewType(viewType);

			// set layout and datablocks
			CommonTree layoutTree = (CommonTree) viewConfigTree.getFirstChildWithType(721);
			if(layoutTree != null){
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
				// This stays null unless both the parser and the view bean are in update mode. The
				// reuse checks below test for that.
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList<String>();
				List<String> relatedFields = new ArrayList<String>();

				if(isUpdate && viewBean.isUpdate()){
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}

				for(int i = 0; i < layoutTree.getChildCount(); i++){
					CommonTree childTree = (CommonTree) layoutTree.getChild(i);

					// Custom layout children are rejected on detail views before they are parsed.
					if(childTree.getType() == 462){

						if(isDetailedView)
						{
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());

						}
						parseCustomLayoutTree(childTree, viewBean);
					}
					if(childTree.getType() == 54){
						CommonTree layoutPropsTree = childTree;
						if (layoutPropsTree != null && layoutPropsTree.getChildCount() > 0) {
							for (int eachChildindex = 0; eachChildindex < layoutPropsTree.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) layoutPropsTree.getChild(eachChildindex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
								String label = (String) property.get("LABEL");
								// Quotes are stripped from the text, while valueObj below keeps
								// the raw node for type checks.
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
								int contentType = (int) property.get("CONTENTLEXERTYPE");
								int LineNum = (int) property.get("LINE_NUM");

								// Every branch below either assigns a value or throws, so -999 is
								// never stored.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel()))
								{
									if (valueObj.getType() == 173){
										// For example, a value parsed as "-2" has the digits "2"
										// at child index 1, giving -2.
										layoutType = -1 * Integer.valueOf(valueObj.getChild(1).getText());
									}
									else if(contentType == 747){
										// A plain number is used as the layout type as written.
										layoutType = Integer.valueOf(value);
									}
									else if ( valueObj.getType() ==  663){
										layoutType = 0;
									}
									else if (valueObj.toString().equalsIgnoreCase(AppSyntax.VIEW.CANVAS.getLabel()))
									{
										layoutType = 0;
									}
									else
										throw new ApplicationException("notSupportedLayoutType", new String[]{viewBean.getViewLinkName()}, LineNum);

									viewBlock.setLayoutType(layoutType);
								}

								if(label.equalsIgnoreCase(AppSyntax.VIEW.SOURCE.getLabel()))
								{
									// The source property is accepted only on detail views, and
									// only after the type property has set layout type 0. The
									// order of the two properties therefore matters.
									if (!isDetailedView)
										throw new ApplicationException("canvasLayoutQVNotSupported", LineNum);
									if(viewBlock.getLayoutType() != 0)
										throw new ApplicationException("noCanvasLayoutSupport", LineNum);

									LinkedHashMap<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();

                                    HashMap<String, HashMap<String, InputStream>> canvasResources =((DelugeAppBean)symTable).getCanvasResources();
                                    // With no canvas resources, the name must match an existing
                                    // detail-view custom layout on the view bean. Otherwise the
                                    // canvas JSON is read from the resources, keyed by view link
                                    // name and then by layout name, and is validated before it is
                                    // stored.
                                    if(canvasResources.isEmpty())
                                    {
                                        if ( viewBean.getDVCustomLayouts()!=null && viewBean.getDVCustomLayouts().containsKey(value))
                                        {
                                        	dvCustomLayoutMap.put(value, (Map) viewBean.getDVCustomLayouts().get(value));
                                            viewBean.addDVCustomLayouts(dvCustomLayoutMap);
                                        }
                                        else
                                        {
                                            throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
                                        }
                                    }
                                    else
                                    {
										Map<String,Object> contentMap = new HashMap<String,Object>();
										HashMap<String, InputStream> canvasLayoutsMap = canvasResources.get(viewBean.getViewLinkName());
										ByteArrayInputStream inputStream = (ByteArrayInputStream)canvasLayoutsMap.get(value);
										if(inputStream == null)
                                            throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);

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

								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel()))
								{
									// A selected layout is allowed only on canvas layouts (type 0)
									// and only for a known quick-view layout. It produces a single
									// fixed block named "datablock1".
									if(viewBlock.getLayoutType() == 0 && viewBean.getQVCustomLayouts().containsKey(value))
									{
										viewBlock.setCustomLayoutTemplateName(value);

										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										// On update, the previous "datablock1" is reused. Only its
										// actions are cleared.
										if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName)){
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											// This is to remove the already populated action components.
											dataBlock.setActions(new HashMap<>());
										}
										else{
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
										dataBlock.setTitle("Overview");
										dataBlock.setIsTitleConfigured(true);

										Map<String, Object> customLayoutMap = (Map) viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String) customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsAndCustomActionsFromDS(layoutZml).getJSONArray("usedFields");
										JSONArray usedCustomActions = PagesIntegUtil.getUsedFieldsAndCustomActionsFromDS(layoutZml).getJSONArray("usedCustomActions");

										List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
										int k;
										for(k=0; k<usedFields.length(); k++)
										{
											String fieldCompleteLinkName = usedFields.getString(k);

											// Each field used by the custom layout must be a
											// component of the view, whenever the view has a label
											// map.
											if (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName))
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName, value}, (int) property.get("LINE_NUM"));

											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);
											// A "Form.Field" name is split into the mapping link
											// name and the field link name, for example
											// "Customer.Name" gives mapping "Customer" and field
											// "Name". Anything after a second dot is ignored.
											if(fieldCompleteLinkName.indexOf(".") != -1)
											{
												String[] linkNames = fieldCompleteLinkName.split("\\.");
												dataBlockField.setMappingCompLinkName(linkNames[0]);
												dataBlockField.setDelugeName(linkNames[1]);
											}
											dataBlockField.setIdentifier(dataBlockName+"."+(k+1));
											dataBlockFields.add(dataBlockField);
										}
										for(int j=0; j<usedCustomActions.length(); j++)
										{
											String actionName = usedCustomActions.getString(j);
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(actionName);
											// Custom action identifiers carry on from where the
											// field loop stopped, so they never clash with field
											// identifiers. With 3 used fields, k is 3 after that
											// loop, and two actions get "datablock1.4" and
											// "datablock1.5".
											dataBlockField.setIdentifier(dataBlockName+"."+(k++ +1));
											ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(actionName, viewBean);
											if (cusActViewCompBean == null)
											{
												throw new PopulateException("fieldNotExistInForm", new String[]{actionName, viewBean.getFormLinkName()}, LineNum);
											}
											// In the app menu flow, custom actions the holder
											// already tracks are also recorded against this
											// template type, so they can be filled in later.
											if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName) )
											{
												int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
												addToLazyCustomActionMapping(postPopulationHolder, actionName, dataBlockField, currentTemplateType, "templateFields");
											}
											dataBlockField.setViewCompBean(cusActViewCompBean);
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);
									}
									else if(viewBlock.getLayoutType() == 0) {
										if(!viewBean.getQVCustomLayouts().containsKey(value))
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
									}
									else
										throw new ApplicationException("noCustomLayoutSupport", LineNum);
								}

								// Records per row is read only for quick views of type 9 or 3. For
								// other views the property is ignored.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView && (viewBean.getViewType() == 9 ||  viewBean.getViewType() == 3)){
									// "custom" is stored as -1. Type 3 views accept 1 to 5. Type 9
									// views accept -1 to 4, and -1 is what enables the record
									// width property below.
									recordsPerRow = value.equals("custom") ? -1 : Integer.parseInt(value);
									if(viewBean.getViewType() == 3){
										if(recordsPerRow >5 || recordsPerRow <= 0)
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1", "5"}, LineNum);

										viewBean.setRecordsPerRow(recordsPerRow);
									}
									else{
										if(recordsPerRow >= 5 || recordsPerRow < -1)
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0", "4"}, LineNum);
									}
									if(viewBlock.getLayoutType() == 0){
										// The selected-layout property must come earlier in the
										// same property list. That is what added the block at
										// index 0. Otherwise the list is still empty at this
										// point.
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}

								// Record width is read only for quick views of type 9 whose
								// records-per-row was already parsed as "custom" (-1). The
								// accepted range is 0 to 999.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView && viewBean.getViewType() == 9 && recordsPerRow != null && recordsPerRow == -1){
									recordWidth = Integer.parseInt(value);
									if(recordWidth >= 1000 || recordWidth < 0)
										throw new ApplicationException("widthExceedsLimit", LineNum);
									if(viewBlock.getLayoutType() == 0){
										dataBlocks.get(0).setWidth(recordWidth);
									}
								}
							}
						}
					}

					if(childTree.getType() == 196){
						// Explicit data blocks are refused on canvas layouts. The exception is a
						// detail view that does not come from the app IDE.
						if (viewBlock.getLayoutType() == 0 && (!isDetailedView || ((DelugeAppBean)symTable).isFromAppIDE()))
							throw new ApplicationException("datablockNotSupported", childTree.getLine());

						DataBlock dataBlock = new DataBlock();
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = childTree;
						if(layoutDataBlockTree != null){
							// Block names must be unique within one layout.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(127)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName))
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							dataBlocksPresent.add(blockName);
							// On update, only the layout type and base layout type of the old
							// block carry over. The block object itself is always new.
							if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName)){
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								// This is to remove the already populated action components.
								dataBlock.setActions(new HashMap<>());
							}
							dataBlock.setTitle(""); // default
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO); // default
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK); // default
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// A layout property child that comes after this data block in the
							// layout tree has not been read yet. In that case recordsPerRow and
							// recordWidth are still null here, and the block keeps its defaults.
							if(!isDetailedView && viewBean.getViewType() != 3){
								if(recordsPerRow != null){
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null){
									dataBlock.setWidth(recordWidth);
								}
							}


							CommonTree layoutDataBlockPropTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(54);

							if (layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount() > 0){
								for (int eachChildindex = 0; eachChildindex < layoutDataBlockPropTree.getChildCount(); eachChildindex++){
									CommonTree eachAttribute = (CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String) property.get("LABEL");
									CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());

									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())){
										String fieldValue = value;
										CommonTree obj = null;
										if(valueObj.getType() == 190){
											obj = (CommonTree) valueObj.getChild(0);
										}
										else if(valueObj.getType() == 19){
											obj = (CommonTree) valueObj.getFirstChildWithType(26).getChild(0);
										}
										if(obj != null){ // this is used to get full path of field used in related fields
											fieldValue = removeQuotes(obj.toString().trim());
											// The dotted path is used as the duplicate key. For
											// example, node "Orders" with children "Customer" and
											// "Name" gives "Orders.Customer.Name".
											for(int ind = 0; ind < obj.getChildCount(); ind++){
												String val = ((CommonTree) obj.getChild(ind)).toString().trim();
												fieldValue = fieldValue + "." + val;
											}
										}
										if(relatedFields.contains(fieldValue))
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										relatedFields.add(fieldValue);
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = (CommonTree) valueObj.getFirstChildWithType(26);
										// For a type 190 value, the value node itself holds the
										// field and criteria children.
										if(valueObj.getType() == 190)
											fetTreeWithCriteria = valueObj;
										if (fetTreeWithCriteria != null){
											value = fetTreeWithCriteria.getChild(0).getText(); // related fieldlinkname
											if(fetTreeWithCriteria.getChild(0).getChildCount() > 0){
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null;
												String relatedFieldLinkName = null;
												String relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree) fetTreeWithCriteria.getChild(0);
												// Two link parts ("Form.Field") mean a form in this
												// app. Three parts ("App.Form.Field") mean the first
												// part is the app.
												if(relatedFieldTree.getChild(1) == null){ // same app
													relatedFormLinkName =value;
													relatedFieldLinkName = relatedFieldTree.getChild(0).getText();
												}
												else{ // other app
													relatedAppLinkName = value;
													relatedFormLinkName = relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = relatedFieldTree.getChild(1).getText();
												}
												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											}
											else{
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8));
										}
										else{
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										if(viewBean.isUpdate() && viewBean.getViewID() != null)
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										else
											layoutInfo = viewBean.getLayoutInfo();

										// The search covers the detail-view layouts of devices 1
										// to 3 and looks for a related block built on the same
										// form component. The labelled break stops at the first
										// match, so the lowest-numbered device wins. On update,
										// only the ids and names of the matched block's view are
										// copied. Otherwise its related view bean is reused as is.
										devicesLoop: for(int device = 1; device <=3; device++){
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = layoutInfo != null ? layoutInfo.get(device): null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null){
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock: dvDataBlockList){
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ){
														if(isBasedOnSameFormComponent(dataBlock, itrDataBlock)){
															if(viewBean.isUpdate()){
																relatedViewBean.setPageID(0L);
																ZCView relatedView = itrDataBlock.getZCView();
																relatedViewBean.setViewID(relatedView.getViewId());
																relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
																relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
															}
															else{
																relatedViewBean = itrDataBlock.getRelatedViewBean();
															}
															isFirstTimePopulation = false;
															break devicesLoop;
														}
													}
												}
											}
										}
										// No existing related block matched, so the related view
										// is created from scratch rather than updated.
										if(isFirstTimePopulation){
											relatedViewBean.setPageID(0L);
											relatedViewBean.setUpdate(false);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}
									else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())){
										// A title must be non-empty and no longer than
										// DATABLOCK_MAX_TITLE_LENGTH.
										if(value.length() == 0)
											throw new ApplicationException("datablockNoTitleError", blockName, eachAttribute.getLine());
										else if(value.length() > ViewConstants.DATABLOCK_MAX_TITLE_LENGTH)
											throw new ApplicationException("datablockTitleMaxCharLimit", blockName, eachAttribute.getLine());
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}
									else if(label.equalsIgnoreCase("layouttype")){
										int layoutType = 0;
										if (valueObj.getType() == 173) //NEGATIVE_NUMBER
											layoutType = -1 * Integer.valueOf(valueObj.getChild(1).getText());
										else
											layoutType = Integer.valueOf(value);
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}
									else if(!isDetailedView && label.equalsIgnoreCase("DISPLAYTYPE") && deviceType != 1 && dataBlock.getLayoutType() != -1){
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

								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
									DelugeFormBean relatedFormBean = null;

									Boolean isViewLazyComp = false;

									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									String relatedAppLinkName = dataBlock.getRelatedAppName();
									String rlBlockName = getRelatedBlockName(relatedFieldLinkName, relatedFormLinkName, relatedAppLinkName);
									// On a detail view with a canvas layout, the block is marked
									// as canvas HTML when its related-block name appears in the
									// canvas's related-list array. The match is a substring test
									// on the array's JSON text. This needs the source property to
									// have been read earlier, so that the template name is set.
									if (isDetailedView && viewBlock.getLayoutType()==0){

										Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
										Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(viewBlock.getCustomLayoutTemplateName());
										JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");
										JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, ".");

										String relBlockArrayString = componentsJSON.getJSONArray("table_relatedlist").toString();
										if (relBlockArrayString.contains(rlBlockName))
										{
											dataBlock.setIsCanvasCustomHTML(true);
										}
									}


									// For a same-form relation, the component comes from this
									// view's form. If it is missing, the block is lazy. A lazy
									// component in the app menu flow counts only when its
									// referenced form no longer has the referenced component.
									if (dataBlock.isSameFormRelation()){
										DelugeFormComponentBean formComponentBean = formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null){
											isViewLazyComp = true;
										}
										else{
											if (formComponentBean.isLazyComponent()){
												if (isAppMenuDS){
													if (formComponentBean.getRefNView() == null || !formComponentBean.getRefNView().hasFormComponent(formComponentBean.getRefNViewComp()))
														isViewLazyComp = true;
												}
												else {
													isViewLazyComp = true;
												}
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									}
									else{
										if(relatedAppLinkName == null ){
											if(symTable.hasForm(relatedFormLinkName)){
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											} else {
												isViewLazyComp = true;
											}
										}
										else{
											// App link names are looked up with hyphens in place
											// of underscores, for example "sales_app" becomes
											// "sales-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											if(symTable.isZipDSImport()){
												SymbolTable refSymTable = BeanCreationUtil.getAppBean(""+symTable.getOwnerZUID(), relatedAppLinkName);
												if(refSymTable == null){
													isViewLazyComp = true;
												} else if(refSymTable.hasForm(relatedFormLinkName)){
													relatedFormBean = (DelugeFormBean) refSymTable.getNView(relatedFormLinkName);
												} else {
													isViewLazyComp = true;
												}
											} else {
												try{
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean("" + symTable.getOwnerZUID(), relatedAppLinkName, relatedFormLinkName, null, true);
												}catch(MissingMetaObjectException exp) {
													// Only a missing application is an error. A missing
													// form or any other missing resource in that app
													// makes the block lazy, to be resolved later.
													if (exp.getResourceName().equals("Application")){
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

										if (!isViewLazyComp) {
											DelugeFormComponentBean formComponentBean = relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// For a relation to a different form, the component is
											// checked in the related form. Outside the app menu
											// flow, a lazy component there also makes the block
											// lazy.
											if(!dataBlock.isSameFormRelation()){ // null check for all cases, lazy comp check for different form relation
												if (isAppMenuDS){
													if (formComponentBean == null)
														isViewLazyComp = true;
												}
												else if (formComponentBean == null || formComponentBean.isLazyComponent()){
													isViewLazyComp = true;
												}
											}
										}
									}

									// In the app menu flow, lazy blocks are flagged on the holder.
									// Otherwise the view is marked lazy and registered with the
									// app bean.
									if(isViewLazyComp){
										if(isAppMenuDS){
											postPopulationHolder.setHasOtherAppComponent(true);
										}
										else{
											viewBean.setHasLazyComp(true);
											((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
										}
									}
									else{
										// In the app menu flow, a lazy criteria component is filed
										// under a per-block holder key
										// "viewLinkName.blockIdentifier". The holder is then
										// switched back to the view's own key, and the view flag
										// is cleared. This keeps later lazy entries under the view
										// key and stops the whole view from being marked lazy
										// because of this one criteria.
										if(relatedViewBean.getCriteriaTree() != null){
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
											if (isAppMenuDS && viewBean.hasLazyComp()){
												postPopulationHolder.addToLazyRelatedBlocks(dataBlock.getBaseIdentifier());
												postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName() + "." +dataBlock.getBaseIdentifier());
												postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA, true);
												postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
												viewBean.setHasLazyComp(false);
											}
										}
									}
								}
							}

							// This is recomputed for every data block from the view and app state.
							// In the app menu flow, any component from another app flagged on the
							// holder makes every later block's fields count as lazy.
							Boolean isViewLazyComp = (viewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(viewBean.getViewLinkName()) ) ? true : false;
							if (isAppMenuDS && postPopulationHolder.hasOtherAppComponent())
								isViewLazyComp=true;

							CommonTree layoutTemplateFieldsTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(16);
							List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
							if (layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0){
								List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
								List<String> fields = new ArrayList<String>();
								for (int eachChildindex = 0; eachChildindex < layoutTemplateFieldsTree.getChildCount(); eachChildindex++){
									CommonTree eachfieldTree = (CommonTree) layoutTemplateFieldsTree.getChild(eachChildindex);

									CommonTree fieldNameTree = (CommonTree) eachfieldTree.getChild(0);
									DataBlockField dataBlockfield = new DataBlockField();
									// Related blocks always number their fields under
									// "datablock1", whatever the block is called. Fields blocks
									// use the block's own name. For example, the third field of
									// block "Details" becomes "Details.3", or "datablock1.3" if
									// the block is related. A Blueprint_Stage entry that is
									// skipped by the continue below still uses up its index, which
									// leaves a gap in the numbering.
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock1" : blockName) + "." + (eachChildindex+1));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName); // linkname
									if(fieldNameTree.getChildCount() > 0 ){
										String relFieldLabelName = removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										// A Blueprint_Stage subfield is replaced by the name
										// mapped for the raw field text. If no mapping exists, the
										// field is left out of the layout.
										if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage"))
										{
											if(viewBean.getChangeSubformPrimaryFieldsMap() != null && viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName) != null)
											{
												relFieldLabelName = (String) viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
											}
											else
											{
												continue;
											}
										}
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										labelName = labelName + "." + relFieldLabelName;
										actualLabelName=labelName;
									}
									// A repeated field is logged and dropped, not rejected. The
									// key is the full dotted name for subfields.
									if( fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE,"ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}",labelName);
									}
									else {
										fields.add(actualLabelName);
										// Only plain fields blocks are checked against the view's
										// components. Custom action entries are resolved
										// separately below.
										if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK && fieldNameTree.getType() != 805 ){  // 805 for customaction
											if (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(labelName))
												throw new ApplicationException("missinglayoutfielddefinition", labelName, fieldNameTree.getLine());
										}

										CommonTree eachfieldAttrTree = (CommonTree) eachfieldTree.getFirstChildWithType(54);

										if (eachfieldAttrTree != null && eachfieldAttrTree.getChildren() != null){
											for(Object each : eachfieldAttrTree.getChildren()){
												CommonTree eachAttributeTree = (CommonTree) each;
												// If several display-name attributes are given, the
												// last one wins.
												if(eachAttributeTree.getType() == 111 && eachAttributeTree.getChildCount() > 0){
													dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
												}
											}
										}

										if ( fieldNameTree.getType() == 805){  //adding customaction

											String actionName = dataBlockfield.getDelugeName();

											ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(actionName, viewBean);
											if (cusActViewCompBean == null)
											{
												throw new PopulateException("fieldNotExistInForm", new String[]{actionName, viewBean.getFormLinkName()}, fieldNameTree.getLine());
											}
											if (dataBlockfield.getDisplayName() != null)
											{
												// The custom display name is written onto the
												// component bean returned for the action, not onto
												// this layout field alone.
												cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());
											}

											if (isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName) )
											{
												int currentTemplateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
												addToLazyCustomActionMapping(postPopulationHolder, actionName, dataBlockfield, currentTemplateType, "templateFields");
											}
											dataBlockfield.setViewCompBean(cusActViewCompBean);
										}
										dataBlockFields.add(dataBlockfield);

										if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ){
											DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
											// New components are appended to the related view's
											// existing list when it has one. A field matches an
											// existing component on its link name, plus its
											// reference link name when the field has a mapping.
											viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList;
											Boolean isNewViewComp = true;
											for(ViewComponentBean viewComp: viewCompList){
												if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName())){ //comp name
													if(dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName()))){
														isNewViewComp = false;
														break;
													}
												}
											}
											if(isNewViewComp){
												ViewComponentBean viewComponent = new ViewComponentBean();
												viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
												// The sequence number is the field's 1-based
												// position in the template.
												viewComponent.setSeqNo(eachChildindex+1);
												viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
												DelugeFormComponentBean formComponentBean = null;
												RelatedFormComponentBean relatedFormComponentBean = null;
												if(!isViewLazyComp){
													// check the field against the related form for lazy components
													if (viewComponent.getReferenceCompLinkName() != null){
														relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());

														// Outside the app menu flow, a missing or lazy
														// referenced component marks the view lazy. In the
														// app menu flow, only a missing referenced form or
														// component is flagged, and it goes on the holder.
														if (!isAppMenuDS){
															if (relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent())
																isViewLazyComp = true;
														}

														DelugeFormBean refNView = relatedFormComponentBean == null ? null : relatedFormComponentBean.getRefNView();
														if(refNView == null) {
															if (isAppMenuDS){
																postPopulationHolder.setHasOtherAppComponent(true);
															}
															else {
																isViewLazyComp = true;
															}
														}
														else{
															refNView.loadNViewCompDetails();
															DelugeFormComponentBean refFCBean =  (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());

															if (isAppMenuDS && refFCBean == null){
																postPopulationHolder.setHasOtherAppComponent(true);
															}
															else if (!isAppMenuDS) {

																if (refFCBean == null || refFCBean.isLazyComponent()) {
																	isViewLazyComp = true;
																}
															}
														}
													}
													else if (!isAppMenuDS) {
														formComponentBean = relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
														if (formComponentBean == null || formComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
													if(isViewLazyComp){
														viewBean.setHasLazyComp(true);
														((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
													}
												}
												// A blank display name is rejected, but only for
												// components newly added here.
												if(dataBlockfield.getDisplayName() != null){
													String displayName = removeQuotesAndEscapeChars(dataBlockfield.getDisplayName());
													if (displayName.trim().isEmpty()){
														throw new ApplicationException("invalidFieldDisplayName", eachfieldTree.getLine());
													}
													viewComponent.setComponentDisplayName(displayName);
												}
												viewCompList.add(viewComponent);
											}
										}
									}
								}

								// Only the kept fields are stored. Duplicates and unmapped
								// Blueprint_Stage entries are not included.
								dataBlock.setFields(dataBlockFields);
							}

							// for setting the fields in datablocks
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
								// The list is set even when it is empty, so the related view
								// always has a component list before its fields are set up.
								relatedViewBean.setViewCompsList(viewCompList);
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}

							CommonTree layoutTemplateFilterTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(717);
							if (relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0){
								LinkedList<String> filterComp = new LinkedList<String>();
								// Filter components keep the order of the filter children's text.
								layoutTemplateFilterTree.getChildren().stream().forEach(each -> filterComp.add(((CommonTree)each).getText()));
								relatedViewBean.setFilterComps(filterComp);
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				viewBlock.setDataBlocks(dataBlocks);
				// A layout with no explicit data block children is an error, unless it is a canvas
				// layout (type 0). A canvas detail view is also an error while the publish flag is
				// set. The "datablock1" built for a selected layout does not count here.
				if(!hasDataBlocks && (viewBlock.getLayoutType() != 0 || (isDetailedView && viewBlock.getLayoutType() == 0 && AppScriptUtil.isADLMPublish.get()))) // for canvas layout on DV
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
			}

			// set actions
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(430);
			if(menuTree != null){

				// header menu
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(351);
				if (headerMenuTree != null && headerMenuTree.getChildCount() > 0){
					for (int eachPermissionIndex = 0; eachPermissionIndex < headerMenuTree.getChildCount(); eachPermissionIndex++){
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);

						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
						String permissionLinkName = linkNameTree.getChild(0).getText();
						// A link name node of type 278 always maps to the view-record action,
						// whatever its text.
						if(linkNameTree.getChild(0).getType() == 278){
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						// Bulk edit keeps its own type on quick views.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)){
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// An unknown action name (-1) is accepted only for type 663 entries, which
						// go down the custom action path.
						if (permissionType == -1 && eachPermissionTree.getType()!=663)
							throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());

						if ((permissionType == 0 || permissionType == ViewConstants.Actions.CUSTOM.type) || eachPermissionTree.getType() ==663){ //adding customaction
							int contextType= LayoutConstants.ActionContext.HEADERMENU.context;
							// The identifier is the header menu name plus the 1-based position,
							// for example the second entry ends in ".2".
							String identifier =  LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1);
							Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
							viewBlock.addAction(action);
						}
						else {
							Actions action = new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
							if (dispNameTree != null){
								// A display name, when given, replaces the link name on the action
								// that was already added.
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}
					}
				}

				//record menu is not supported for DV
				if(isDetailedView == false){
					// record menu
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(348);
					if (recordMenuTree != null){
						for (int eachPermissionIndex = 0; eachPermissionIndex < recordMenuTree.getChildCount(); eachPermissionIndex++){
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);

							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 278){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1 && eachPermissionTree.getType()!=663)
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());

							if ((permissionType == 0 || permissionType ==ViewConstants.Actions.CUSTOM.type) || eachPermissionTree.getType() == 663){  //adding customaction

								// Record menu actions are attached to the first data block, and
								// their identifiers are prefixed with that block's identifier.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								int contextType = LayoutConstants.ActionContext.BOTTOMMENU.context;
								String identifier = datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1);
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, contextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
							}
							else{
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}

			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(58);
			if (actionTree != null){
				for (int eachActionindex = 0; eachActionindex < actionTree.getChildCount(); eachActionindex++){
					CommonTree eachActionTree = (CommonTree) actionTree.getChild(eachActionindex);

					// The context name is "on", then the position text, then the gesture name. For
					// example, position "X" and name "Y" give "onXY". A type 279 name replaces the
					// whole string with the long-press context.
					String actionContextName="on";
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(277);
					if(actionPostionTree != null){
						actionContextName=actionContextName+actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree= (CommonTree)eachActionTree.getChild(0);
					if(actionNameTree != null)
					{
						if(actionNameTree.getType() == 279)
						{
							actionContextName=LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						else
						{
							actionContextName=actionContextName+actionNameTree.getText();
						}
					}
					// Support is checked per device type before the context type is looked up.
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)){
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName,viewBean.getViewLinkName(),deviceName}, eachActionTree.getLine());
					}

					int actionContextType= LayoutConstants.ActionContext.getContextTypeForName(actionContextName);

					// Spaces are removed only after the support check and the context type lookup,
					// so the spaced name is used for those, and the identifier uses the name
					// without spaces.
					actionContextName=actionContextName.replace(" ", "");

					CommonTree permissonsTree = (CommonTree) eachActionTree.getFirstChildWithType(784);

					if (permissonsTree != null){
						for (int eachPermissionIndex = 0; eachPermissionIndex < permissonsTree.getChildCount(); eachPermissionIndex++){
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);

							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(127);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 278){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if (permissionType == -1 && eachPermissionTree.getType()!=663)
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());

							if ((permissionType == 0 || permissionType ==ViewConstants.Actions.CUSTOM.type) || eachPermissionTree.getType() ==663) {//adding customaction
								// Gesture actions attach to the first data block, the same way as
								// record menu actions.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								String identifier = datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1);
								Actions action = getActionBean(viewBean, deviceType, eachPermissionTree, permissionLinkName, actionContextType, identifier, isDetailedView, linkNameTree.getLine());
								datablock.addAction(action);
							}
							else {

								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(111);
								if (dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}
			// The abstract ZML is generated last, so it includes every block and action added
			// above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);
		}
		catch (Exception e) {
			// The exception is logged here and rethrown unchanged.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return viewBlock;
	}


}
