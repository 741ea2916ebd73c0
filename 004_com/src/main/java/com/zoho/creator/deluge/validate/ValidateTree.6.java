package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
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
 * Turns a parsed view configuration tree into layout objects and validates it on the way. symTable
 * must be set before related data blocks are resolved; isUpdate enables reuse of the stored
 * layout.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;

    /**
     * Builds the layout of one device type for either the detail or the quick view. Layout
     * children are read first, then header and record menus, then gestures. Menus and gestures
     * attach actions to the first data block built by the layout part.
     */
    public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree, int viewType, Integer deviceType, boolean isDetailedView, ViewBean viewBean) throws Exception{
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,isDetailedView);
		ViewBlock viewBlock;
		// An existing block is reused only when both update flags are true. It is looked up by
		// device type and by "detail_view" or "quick_view". Its actions are cleared so they are
		// rebuilt from the tree rather than merged. A reused block keeps its own template type.
		if(isUpdate && viewBean.isUpdate()) {
			viewBlock = isDetailedView ? ((HashMap<String, ViewBlock>) viewBean.getLayoutInfo().get(deviceType)).get("detail_view") : ((HashMap<String, ViewBlock>) viewBean.getLayoutInfo().get(deviceType)).get("quick_view");
			viewBlock.setActions(new HashMap<>());
		} else {
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
		try{
			viewBlock.setViewType(viewType);
			CommonTree layoutTree =(CommonTree) viewConfigTree.getFirstChildWithType(670);
			if(layoutTree != null) {
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList<String>();
				List<String> relatedFields = new ArrayList<String>();

				if(isUpdate && viewBean.isUpdate()) {
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}

				// Children are handled in source order, and several checks depend on it.
				// SELECTED_LAYOUT only finds layouts registered by an earlier custom-layout child
				// and needs TYPE set to 0 before it. Records per row for layout type 0 writes into
				// the block that SELECTED_LAYOUT created. A data block copies records per row and
				// width only if they were read before it.
				for(int i=0;i<layoutTree.getChildCount();i++){
					CommonTree childTree = (CommonTree)layoutTree.getChild(i);
					if(childTree.getType()==430)
					{
						if(isDetailedView) {
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());
						}

						// custom layouts of the quick view
						CommonTree customLayoutTree = (CommonTree)childTree;
						if(customLayoutTree != null && customLayoutTree.getChildCount()>0){
							Map<String,Map<String,Object>> qvCustomLayoutMap = new LinkedHashMap<String,Map<String,Object>>();
							for(int eachTemplate=0;eachTemplate<customLayoutTree.getChildCount();eachTemplate++)
							{
								CommonTree eachTemplateTree = (CommonTree)customLayoutTree.getChild(eachTemplate);
								if(eachTemplateTree!= null && eachTemplateTree.getChildCount()>0){
									CommonTree templatePropsTree = (CommonTree)eachTemplateTree.getChild(0);
									if(templatePropsTree != null && templatePropsTree.getChildCount()>0)
									{
										String displayName = "";
										String content = "";
										Map<String,Object> zmlContentMap = new HashMap<String,Object>();
										for(int eachProp=0;eachProp<templatePropsTree.getChildCount();eachProp++)
										{
											CommonTree eachAttribute =(CommonTree)templatePropsTree.getChild(eachProp);
											HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String) property.get("LABEL");
											String value = (String) removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel()))
											{
												// Only layouts already completed in this block are
												// checked. The current layout's name is not in the
												// map until its properties are all read.
												if(qvCustomLayoutMap.containsKey(value)){
													throw new ApplicationException("duplicateLayoutName", (int) property.get("LINE_NUM"));
												}
												displayName = value;
											}
											if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel()))
											{
												// The regex matches a literal backslash followed by
												// "n" and strips both characters before validation,
												// so the literal text a\nb becomes "ab".
												value = value.replaceAll("\\\\n", ""); // removing all escaped \n sequences
												content = value;
												JSONObject validationJson = PagesIntegUtil.validateZML(content,true);
												boolean isContentValid = validationJson.getBoolean("isValid");
												if(!isContentValid)
												{
													// The display name shown is whatever was read before
													// the content property; if content comes first, it
													// is empty.
													throw new ApplicationException("invalidZml", new String[]{displayName,validationJson.getString("msg")},templatePropsTree.getLine());
												}
												zmlContentMap.put("content", content);
												zmlContentMap.put("contentLineNum", (Integer) property.get("LINE_NUM"));
											}
										}
										if(displayName.isEmpty() || content.isEmpty())
										{
											if(displayName.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
											} else if(content.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
											}
										} else {
											qvCustomLayoutMap.put(displayName,zmlContentMap);
										}
									}
								}
							}
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBean.addQVCustomLayouts(qvCustomLayoutMap);
							}
						}
					}
					if(childTree.getType()==53) {
						CommonTree layoutPropsTree = (CommonTree)childTree;
						if(layoutPropsTree != null && layoutPropsTree.getChildCount()>0)
						{
							for(int eachChildindex=0;eachChildindex<layoutPropsTree.getChildCount();eachChildindex++)
							{
								CommonTree eachAttribute =(CommonTree)layoutPropsTree.getChild(eachChildindex);
								HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachAttribute);

								String label = (String) property.get("LABEL");
								String value = (String) removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree) property.get("LABELCONTENT");
								int contentType = (int) property.get("CONTENTLEXERTYPE");
								int LineNum = (int) property.get("LINE_NUM");
								// The sentinel -999 is never stored, because setLayoutType runs
								// only in the TYPE branch, which either assigns a real value or
								// throws.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel()))
								{
									if(valueObj.getType() == 171)
									{
										// For value tree type 171, the numeric second child is
										// negated, so child text "2" gives layout type -2. Layout
										// type 0 marks a custom quick-view layout throughout this
										// method.
										layoutType = -1*Integer.valueOf(valueObj.getChild(1).getText());
									}
									else if(contentType == 696 )
									{
										layoutType = Integer.valueOf(value);
									}
									else if (valueObj.getType() == 611) // custom layout for quick view
									{
										layoutType = 0;
									}
									else
									{
										throw new ApplicationException("notSupportedLayoutType", new String[]{viewBean.getViewLinkName()},LineNum);
									}
									viewBlock.setLayoutType(layoutType);
								}

								/*
								 * To understand custom layout flow here
								 * 1.check if selected layout is a valid custom layout based on existing custom layouts map
								 * 2.get the content of selected custom layout to get the used fields and create datablockfields and then datablock
								 *
								 */
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel()))
								{
									// Both conditions must hold: TYPE already set to 0 and the
									// name registered earlier. The else branch reports whichever
									// of them failed.
									if(viewBlock.getLayoutType()==0 && viewBean.getQVCustomLayouts().containsKey(value)) {
										viewBlock.setCustomLayoutTemplateName(value);
										// A custom layout always maps to the single block
										// "datablock1". On update the old block keeps its display
										// and template type, and its actions are cleared.
										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName)) {
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											dataBlock.setActions(new HashMap<>());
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
										dataBlock.setTitle("Overview");
										dataBlock.setIsTitleConfigured(true);
										Map<String,Object> customLayoutMap = (Map<String,Object>) viewBean.getQVCustomLayouts().get(value); 
										String layoutZml = (String)customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList<>();
										for(int k=0;k<usedFields.length();k++) { // loop through used fields from zml and configure datablockfields
											String fieldCompleteLinkName = usedFields.getString(k);
											// Fields are checked only when the label map exists;
											// with a null map every used field is accepted.
											if ( (viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName))){
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName,value}, (int) property.get("LINE_NUM"));
											} else {
												DataBlockField dataBlockField = new DataBlockField();
												dataBlockField.setDelugeName(fieldCompleteLinkName);
												// A dotted name like "Lookup.Name" gives mapping
												// component "Lookup" and name "Name"; segments
												// beyond the second are ignored. Identifiers run
												// "datablock1.1", "datablock1.2" and so on in ZML
												// order.
												if(fieldCompleteLinkName.indexOf(".") != -1) {
													String[] linkNames = fieldCompleteLinkName.split("\\.");
													dataBlockField.setMappingCompLinkName(linkNames[0]);
													dataBlockField.setDelugeName(linkNames[1]);
												}
												dataBlockField.setIdentifier("datablock1." + (k+1));
												dataBlockFields.add(dataBlockField);
											}
										}
										dataBlock.setFields(dataBlockFields); // setting the datablockfields to datablock
										dataBlocks.add(dataBlock);
									}
									else
									{
										if(viewBlock.getLayoutType() != 0)
										{
											throw new ApplicationException("noCustomLayoutSupport", LineNum);
										}
										if(!viewBean.getQVCustomLayouts().containsKey(value))
										{
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									}
								}

								// Read only for quick views of view type 9 or 3, where "custom"
								// stands for -1. Type 3 accepts 1 to 5 and stores the value on the
								// view bean. Type 9 accepts -1 to 4, with 0 allowed.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView && (viewBean.getViewType() == 9 || viewBean.getViewType()==3))
								{
									recordsPerRow = (value.equals("custom")) ? -1 : Integer.parseInt(value);
									if(viewBean.getViewType() == 3) {
										if(recordsPerRow>5 || recordsPerRow<=0){
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1","5"}, LineNum);
										} else {
											viewBean.setRecordsPerRow(recordsPerRow);
										}
									}
									else if(recordsPerRow>=5 || recordsPerRow<-1){
										throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0","4"}, LineNum);
									}
									if(viewBlock.getLayoutType() == 0) {
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView && viewBean.getViewType() == 9 )
								{
									// Width counts only when records per row was "custom" and read
									// earlier; accepted range is 0 to 999.
									if(recordsPerRow != null && recordsPerRow == -1) {
										recordWidth = Integer.parseInt(value);
										if(recordWidth >= 1000 || recordWidth < 0) {
											throw new ApplicationException("widthExceedsLimit", LineNum);
										}
										if(viewBlock.getLayoutType() == 0) {
											dataBlocks.get(0).setWidth(recordWidth);
										}
									}
								}
							}
						}
					}
					if(childTree.getType()==194)
					{
						// The check uses the layout type read so far, so a TYPE of 0 given after a
						// data block does not reject it.
						if(viewBlock.getLayoutType()==0)
						{
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock();
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = (CommonTree)childTree;
						if(layoutDataBlockTree != null)
						{
							String blockName =((CommonTree) layoutDataBlockTree.getFirstChildWithType(126)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)) {
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							}
							dataBlocksPresent.add(blockName);
							// On update the saved block with the same name supplies its layout and
							// base layout types; a later "layouttype" property overrides them.
							if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName)) {
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								dataBlock.setActions(new HashMap<>());
							}
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// View type 3 keeps records per row on the view bean instead, so
							// blocks get neither value.
							if(!isDetailedView && viewBean.getViewType() != 3) {
								if(recordsPerRow != null) {
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null) {
									dataBlock.setWidth(recordWidth);
								}
							}
							//set the properties if any like title
							CommonTree layoutDataBlockPropTree =(CommonTree) layoutDataBlockTree.getFirstChildWithType(53);
							if(layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount()>0)
							{
								for(int eachChildindex=0;eachChildindex<layoutDataBlockPropTree.getChildCount();eachChildindex++) {
									CommonTree eachAttribute =(CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									CommonTree valueObj = (CommonTree)property.get("LABELCONTENT") ;
									String value = removeQuotes(valueObj.toString().trim()); 
									// The related field key joins the node text and its children's
									// texts with dots, so node "Orders" with child "Customer"
									// gives "Orders.Customer". Each key may appear in only one
									// block of this layout.
									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())) {
										String fieldValue = value;
										CommonTree obj =null;
										if(valueObj.getType() == 188) {
											obj = (CommonTree)valueObj.getChild(0);
										}else if(valueObj.getType() == 18 ) {
											obj = (CommonTree) (valueObj.getFirstChildWithType(25)).getChild(0) ;
										}
										if(obj != null) {
											fieldValue = removeQuotes(obj.toString().trim());
											for(int ind = 0;ind<obj.getChildCount();++ind) {
												String val = ((CommonTree)obj.getChild(ind)).toString().trim();
												fieldValue = fieldValue + "." + val;
											}
										}
										if(relatedFields.contains(fieldValue)){
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										}
										relatedFields.add(fieldValue);
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = null;
										fetTreeWithCriteria = (CommonTree)valueObj.getFirstChildWithType(25);
										if(valueObj.getType() == 188) {
											fetTreeWithCriteria = valueObj;
										}
										if(fetTreeWithCriteria != null) {
											value = fetTreeWithCriteria.getChild(0).getText();
											// A field path with children means a cross-form
											// relation: one child reads as form then field, two as
											// app, form then field. Without children the relation
											// stays on the same form.
											if(fetTreeWithCriteria.getChild(0).getChildCount()>0) {
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null, relatedFieldLinkName = null, relatedAppLinkName= null;
												CommonTree relatedFieldTree = (CommonTree)fetTreeWithCriteria.getChild(0);
												if(relatedFieldTree.getChild(1) == null){
													relatedFormLinkName = value;
													relatedFieldLinkName = relatedFieldTree.getChild(0).getText();
												}
												else {
													relatedAppLinkName = value;
													relatedFormLinkName = relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = relatedFieldTree.getChild(1).getText();
												}
												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											}
											else {
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8)); 
										}
										else {
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value); //Related field
										}
										//reuse the related view of a matching related datablock in an existing detail view layout
										Boolean isFirstTimePopulation = true;
										// On update with a saved view id, the layout of all
										// devices is loaded; otherwise the in-memory layout info
										// is used. Devices 1 to 3 are scanned, and the first
										// related block in a detail view on the same form
										// component wins.
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										} else {
									layoutInfo = (HashMap<Integer, HashMap<String, ViewBlock>>) viewBean.getLayoutInfo();
								}
										for(int device=1; device<=3; device++) {
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = layoutInfo != null ? (HashMap<String, ViewBlock>) layoutInfo.get(device) : null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null) {
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock: dvDataBlockList) {
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK && isBasedOnSameFormComponent(dataBlock, itrDataBlock)) {
														// On update only the id and names are copied onto
														// the new bean. On create the detail view's bean
														// object itself is taken, so the changes made to it
														// below also apply to that detail view.
														if(viewBean.isUpdate()) {
															relatedViewBean.setPageID(0l);
															ZCView relatedView = itrDataBlock.getZCView();
															relatedViewBean.setViewID(relatedView.getViewId());
															relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
															relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
														}
														else {
															relatedViewBean = itrDataBlock.getRelatedViewBean();
														}
														isFirstTimePopulation = false;
														break;
													}
												}
												if(!isFirstTimePopulation) {
													break;
												}
											}
										}
										// A bean reused on create keeps its own page id; every
										// other path sets page id 0.
										if(isFirstTimePopulation) {
											relatedViewBean.setPageID(0l);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}
									else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())) {
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}
									else if(label.equalsIgnoreCase("layouttype")) {										
										int layoutType = 0;
										if(valueObj.getType() == 171) {
											layoutType = -1*Integer.valueOf(valueObj.getChild(1).getText());
										}
										else {
											layoutType = Integer.valueOf(value);
										}

										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}
									else if(!isDetailedView && label.equalsIgnoreCase("DISPLAYTYPE") && deviceType != 1){
										// Display type is read only for quick views on devices
										// other than 1, and ignored for blocks of layout type -1.
										// The values auto, list and card are matched
										// case-insensitively.
										if(dataBlock.getLayoutType() == -1){
											continue;
										}
										switch(value.toLowerCase()) {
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

								// Resolves the related form to decide whether this view must wait
								// for unresolved components. A view is marked lazy when the form
								// or field cannot be found yet, and its link name is registered
								// with the symbol table, which must be a DelugeAppBean here.
								if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
									DelugeFormBean relatedFormBean = null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm(), relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									if (dataBlock.isSameFormRelation() ) {

										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null) {
											isViewLazyComp = true;
										} else{
											if(formComponentBean.isLazyComponent()) {
												isViewLazyComp = true;
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									} else {
										String relatedAppLinkName = dataBlock.getRelatedAppName();
										if (relatedAppLinkName == null) {
											if(symTable.hasForm(relatedFormLinkName)) {
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											}
											else {
												isViewLazyComp = true;
											}
										} else {
											// Application link names have every "_" replaced by
											// "-" before lookup. A missing application is fatal;
											// any other missing meta object only makes the view
											// lazy.
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											if(symTable.isZipDSImport()) {
												SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
												if (refSymTable == null) {
													isViewLazyComp = true;
												} else {
													if(refSymTable.hasForm(relatedFormLinkName)) {
														relatedFormBean = (DelugeFormBean)refSymTable.getNView(relatedFormLinkName);
													} else {
														isViewLazyComp = true;
													}
												}
											} else {
												try {
												relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID() + "", relatedAppLinkName, relatedFormLinkName,null, true);
											}
												catch (MissingMetaObjectException exp) {
													if(exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist", relatedAppLinkName, layoutDataBlockPropTree.getLine());
													}
												else {
													isViewLazyComp = true;
												  }
												}
											}
										}
									}
									if(relatedFormBean != null) {
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp) {
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// For a cross-form block, the relation field itself
											// must also exist on the related form and not be lazy.
											if (!dataBlock.isSameFormRelation() && (formComponentBean == null || formComponentBean.isLazyComponent())) {
												isViewLazyComp = true;
											}
										}
									}
									if (isViewLazyComp == true) {
										viewBean.setHasLazyComp(true);
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
									} else {
										// Criteria are scanned for lazy components only when the
										// block is not already lazy.
										if(relatedViewBean.getCriteriaTree() != null) {
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
										}
									}
								}
							}
							// Recomputed from the view bean and the symbol table, so a lazy mark
							// set by any earlier block of this view also applies to this block's
							// fields.
							Boolean isViewLazyComp = viewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(viewBean.getViewLinkName());

							CommonTree layoutTemplateFieldsTree =(CommonTree) layoutDataBlockTree.getFirstChildWithType(15);
							List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
							if(layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0)
							{
								List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
								List<String> fields = new ArrayList<String>();
								for(int eachChildindex=0;eachChildindex<layoutTemplateFieldsTree.getChildCount();eachChildindex++)
								{
									CommonTree eachfieldTree =(CommonTree)layoutTemplateFieldsTree.getChild(eachChildindex);  
									CommonTree fieldNameTree = (CommonTree)eachfieldTree.getChild(0); 
									DataBlockField dataBlockfield =  new DataBlockField();
									// Identifiers are "<prefix>.<n>" with n the 1-based source
									// position. Related blocks always use the prefix "datablock1"
									// and field blocks use their own name, so the third field of
									// block "b2" gets "b2.3". A skipped or duplicate field leaves
									// a gap in the numbering.
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock1" :blockName)+"."+(eachChildindex+1));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName);
									// A field with a child is a lookup path. The child
									// "Blueprint_Stage" is replaced by the mapped field, keyed by
									// the raw unprocessed label text; with no mapping the field is
									// dropped. The combined label becomes "lookup.field".
									if(fieldNameTree.getChildCount() > 0)
									{
										String relFieldLabelName = removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage")) {
											if(viewBean.getChangeSubformPrimaryFieldsMap() != null && viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName)!=null) {
												relFieldLabelName = (String) viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
											}
											else {
												//Skip the blueprint field when no replacement field is mapped for it
												continue;
											}

										}
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										labelName = labelName + "." + relFieldLabelName;
										actualLabelName = labelName;
									}
									// Duplicates are logged and dropped rather than rejected. The
									// key is the raw label text for plain fields and the unquoted
									// "lookup.field" form for lookup paths.
									if(fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE, "ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
										continue;
									}
									fields.add(actualLabelName);
									// Existence is checked only for field blocks, never for custom
									// action entries (type 753), and only when the label map
									// exists.
									if(dataBlock.getBlockType()==ViewConstants.FIELDSBLOCK && fieldNameTree.getType() != 753 && viewBean.getViewCompByLabelMap() != null && !viewBean.getViewCompByLabelMap().containsKey(labelName)) {
										throw new ApplicationException("missinglayoutfielddefinition", labelName, fieldNameTree.getLine());
									}
									CommonTree eachfieldAttrTree =(CommonTree)eachfieldTree .getFirstChildWithType(53);
									if(eachfieldAttrTree!=null && eachfieldAttrTree.getChildren()!=null) {
										for(Object each : eachfieldAttrTree.getChildren()) {
											CommonTree eachAttributeTree = (CommonTree)each;
											// Only attributes of type 110 with a child set the
											// display name; the last such attribute wins.
											if(eachAttributeTree.getType()==110 && eachAttributeTree.getChildCount()>0) {
												dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
											}
										}
									}

									// The entry must match a custom action of the view. A given
									// display name overrides that component's own display name.
									if(fieldNameTree.getType() == 753)
									{
										//for custom action
										ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(dataBlockfield.getDelugeName(), viewBean);
										if(cusActViewCompBean == null) {
											throw new PopulateException("fieldNotExistInForm", new String[] {dataBlockfield.getDelugeName(),viewBean.getFormLinkName()}, fieldNameTree.getLine());
										}
										if(dataBlockfield.getDisplayName() != null) {
											cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());
										}
										dataBlockfield.setViewCompBean(cusActViewCompBean);
									}

									dataBlockFields.add(dataBlockfield);
									
									if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
										DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										// When the related view already has components, they are
										// extended rather than replaced. A field matches an
										// existing component when link names match and it either
										// has no mapping or the mapping equals the component's
										// reference.
										viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList; 
										Boolean isNewViewComp = true;
										for(ViewComponentBean viewComp : viewCompList){
											if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName())) {
												if(dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName()))) {
													isNewViewComp = false;
													break;
												}
											}
										}
										if(isNewViewComp) {
											ViewComponentBean viewComponent = new ViewComponentBean();
											viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
											// Sequence numbers are the 1-based source position,
											// matching the field identifier suffix.
											viewComponent.setSeqNo(eachChildindex+1);
											viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
											// For a lookup field, the reference component on the
											// related form and the target field on its referenced
											// form must both exist and not be lazy. For a plain
											// field, only the related form is checked.
											if (!isViewLazyComp) {																
												if(viewComponent.getReferenceCompLinkName() != null) {
													RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
													if(relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
													DelugeFormBean refNView = relatedFormComponentBean == null ? null : (DelugeFormBean) relatedFormComponentBean.getRefNView();
													if(refNView == null) {
														isViewLazyComp = true;
													} else {
														refNView.loadNViewCompDetails();
														DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());
														if(refFCBean==null || refFCBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
												}
												}
												else {
													DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
													if(formComponentBean == null || formComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
												}
												}
												if(isViewLazyComp == true) {
													viewBean.setHasLazyComp(true);
													((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
												}
											}										
											if(dataBlockfield.getDisplayName() != null) {
												viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(dataBlockfield.getDisplayName()));
											}
											viewCompList.add(viewComponent);	
										}
								}
								}
								dataBlock.setFields(dataBlockFields);
							}
							// The component list is stored before setupRelatedDataBlockFieldsInfo
							// runs, so that call sees the fields added above.
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
							relatedViewBean.setViewCompsList(viewCompList);
							setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}
							//get the layoutTemplateFilter tree
							CommonTree layoutTemplateFilterTree =(CommonTree) layoutDataBlockTree.getFirstChildWithType(665);
							// Filter component names are taken verbatim from the node texts, in
							// order.
							if(relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount()>0){
								LinkedList<String> filterComp = new LinkedList<>();
								layoutTemplateFilterTree.getChildren().stream().forEach(each -> filterComp.add(((CommonTree)each).getText()));
								relatedViewBean.setFilterComps(filterComp);
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}

				// Any previous block list is replaced. Every layout type other than custom (0)
				// needs at least one data block.
				viewBlock.setDataBlocks(dataBlocks);
				if(viewBlock.getLayoutType()!=0 && !hasDataBlocks) {
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
				}
			}
			//permissions tree
			CommonTree menuTree = (CommonTree)viewConfigTree.getFirstChildWithType(402);
			if(menuTree != null)
			{
				CommonTree headerMenuTree  =(CommonTree) menuTree.getFirstChildWithType(327);
				if(headerMenuTree != null && headerMenuTree.getChildCount() > 0)
				{
					for(int eachPermissionIndex = 0;eachPermissionIndex<headerMenuTree.getChildCount();eachPermissionIndex++)
					{
						CommonTree eachPermissionTree =(CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(126);
						String permissionLinkName = linkNameTree.getChild(0).getText();

						// Child type 266 always maps to the view-record action, whatever its text.
						if(linkNameTree.getChild(0).getType() == 266) {
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						// BULKEDIT keeps its own type on non-detail views.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)) {
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// A result of -1 is an unknown action and fails unless the entry is of
						// type 611. Types 0 and CUSTOM, and any type-611 entry, fall through to
						// the custom action branch.
						if(permissionType == -1 && eachPermissionTree.getType() != 611) {
							throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
						}
						else if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 611) {
							///header menu permission type
							Actions action = new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							// Identifiers are "<context name>.<n>" with n the 1-based position in
							// the menu.
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction((Actions) action);
							CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}
						else
						{
							//custom action
							Actions action = new Actions();
							String deviceName = DataModelConstants.getDeviceNameString(deviceType);
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(ViewConstants.Actions.CUSTOM.type);
							action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
							CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
							else
							{
								action.setName(action.getBaseActionName());
							}

							// A custom action must resolve to a component by its unquoted base
							// name; otherwise the error names the action, view and device.
							action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
							if(action.getViewCompBean() == null) {
								throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
							}
							viewBlock.addAction((Actions) action);
						}
					}
				}
				//record menu tags, not read for the detail view

				if(!isDetailedView) {
					CommonTree recordMenuTree  =(CommonTree) menuTree.getFirstChildWithType(324);
					if(recordMenuTree != null ) 
					{
						for(int eachPermissionIndex = 0;eachPermissionIndex<recordMenuTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree =(CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 266) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 611) {
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							else if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 611) {
								///bottom menu permission type
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
							else
							{
								//custom action
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else
								{
									action.setName(action.getBaseActionName());
								}

								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
								if(action.getViewCompBean() == null) {
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction((Actions) action);
							}
						}
					}
			}
			}
			//action tree
			CommonTree actionTree =(CommonTree) viewConfigTree.getFirstChildWithType(57);
			if(actionTree != null)
			{
				for(int eachActionindex=0;eachActionindex<actionTree.getChildCount();eachActionindex++)
				{

					CommonTree eachActionTree = (CommonTree)actionTree.getChild(eachActionindex);
					// The context name is "on" followed by the position text and then the action
					// name text. Node type 267 replaces the whole name with the long-press
					// context, discarding any position.
					String actionContextName = "on";
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(265);
					if(actionPostionTree != null)
					{
						actionContextName = actionContextName+actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree = (CommonTree)eachActionTree.getChild(0);
					if(actionNameTree != null)
					{
						if(actionNameTree.getType() == 267)
						{
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						else
						{
							actionContextName = actionContextName+actionNameTree.getText();
						}
					}
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)) {

						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName,viewBean.getViewLinkName(),deviceName}, eachActionTree.getLine());
					}
					int actionContextType = LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					// Spaces are removed only after the context type lookup, so identifiers built
					// below contain none.
					actionContextName=actionContextName.replace(" ", "");
					CommonTree permissonsTree = (CommonTree)eachActionTree.getFirstChildWithType(733);
					if(permissonsTree != null){
						for(int eachPermissionIndex = 0;eachPermissionIndex<permissonsTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree =(CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 266) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 611) {
								throw new ApplicationException("invalidSystemAction", linkNameTree.getLine());
							}
							else if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 611) {
								///Gesture permission type
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
							else
							{
								//custom action
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree)eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else
								{
									action.setName(action.getBaseActionName());
								}

								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
								if(action.getViewCompBean() == null) {
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName}, linkNameTree.getLine());
								}
								datablock.addAction((Actions) action);
							}
						}
					}
				}
			}

			// Generated last so the abstract ZML reflects every data block and action built above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);

		}catch(Exception e){
			// Every failure, including validation errors with line numbers, is logged and then
			// rethrown unchanged.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return viewBlock;
	}
}
