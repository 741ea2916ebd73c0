package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.canvas.CanvasUtil;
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
	
	
	
	/**
	 * Must be set before converting a tree. Several paths cast it to DelugeAppBean, so it has to
	 * be that type there.
	 */
	SymbolTable symTable = null;
	
	/**
	 * Reuse of existing layout objects needs both this flag and viewBean.isUpdate() to be true.
	 */
	boolean isUpdate = false;
	
	
	/**
	 * Builds the ViewBlock for one device and one view kind (detail or quick) from a parsed config
	 * tree. The block is reused from viewBean's layout info only when both this.isUpdate and
	 * viewBean.isUpdate() are true; otherwise a fresh block is made. Any exception is logged and
	 * then rethrown unchanged.
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree,int  viewType, Integer  deviceType, boolean isDetailedView, ViewBean viewBean) throws Exception{
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,isDetailedView);
		ViewBlock viewBlock;
		// In update mode, layoutInfo must already hold a map for deviceType with the matching
		// "detail_view" or "quick_view" entry.
		if(isUpdate && viewBean.isUpdate()) {
			if(isDetailedView) {
				viewBlock = ((HashMap<String,ViewBlock>)viewBean.getLayoutInfo().get(deviceType)).get("detail_view");
			}
			else {
				viewBlock = ((HashMap<String,ViewBlock>)viewBean.getLayoutInfo().get(deviceType)).get("quick_view");
			}
			// Actions are added back later through addAction. Clearing them here keeps a reused
			// block from carrying the previous set along with the new one.
			viewBlock.setActions(new HashMap());
		}
		else {
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
		try
		{
			viewBlock.setViewType(viewType);
			// When there is no layout subtree, the data blocks are left as they are and the
			// dataBlocksMissing check is skipped.
			CommonTree layoutTree =  (CommonTree) viewConfigTree.getFirstChildWithType(673);
			if (layoutTree != null){
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList();
				List<String> relatedFields = new ArrayList();
				if(isUpdate && viewBean.isUpdate()) {
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}
				// Children are handled in tree order, and later children read what earlier ones
				// set. The data-block branch reads the layout type from the properties child, and
				// blocks inherit recordsPerRow and recordWidth only if the properties child came
				// first.
				for(int i=0 ; i < layoutTree.getChildCount() ; i++ ){
					CommonTree childTree =  (CommonTree) layoutTree.getChild(i);
					// Children of this type carry named templates. They are rejected outright for
					// detail views.
					if(childTree.getType() == 431) {
						if(isDetailedView) {
							throw new ApplicationException("customLayoutDVNotSupported",childTree.getLine());
						}
						CommonTree customLayoutTree = childTree;
						
						if(customLayoutTree != null && customLayoutTree.getChildCount() > 0) {
							Map<String,  Map<String,Object>> qvCustomLayoutMap = new LinkedHashMap();
							for(int eachTemplate = 0; eachTemplate < customLayoutTree.getChildCount(); eachTemplate++) {
								CommonTree eachTemplateTree = (CommonTree)customLayoutTree.getChild(eachTemplate);
								if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0) {
									CommonTree templatePropsTree =  (CommonTree) eachTemplateTree.getChild(0);
									if(templatePropsTree != null && templatePropsTree.getChildCount() > 0) {
										// Both start empty, so a template with no name or no
										// content property fails the check after the loop.
										String  displayName = "" , content = "";
										Map<String, Object> zmlContentMap = new HashMap<String, Object>();
										for(int eachProp = 0; eachProp < templatePropsTree.getChildCount(); eachProp++) {
											CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
											HashMap<String,Object> property= AppSyntax.convertAttributeTree(eachAttribute);
											String label =  (String) property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())) {
												// Names are checked only against templates already
												// stored from this subtree. Within one template, if
												// content comes before the name, the invalidZml
												// message is built with an empty name.
												if(qvCustomLayoutMap.containsKey(value)) {
													throw new ApplicationException("duplicateLayoutName",(int)property.get("LINE_NUM"));
												}
												displayName = value;
											}
											if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())) {
												// The regex matches a literal backslash followed by
												// n, not a newline. Text "a\nb" written with a
												// backslash becomes "ab".
												value = value.replaceAll("\\\\n","");
												content = value;
												
												JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
												boolean isContentValid = validationJson.getBoolean("isValid");
												if(!isContentValid) {
													throw new ApplicationException("invalidZml",new String[] {displayName,validationJson.getString("msg")}, templatePropsTree.getLine());
												}
												zmlContentMap.put("content", content);
												zmlContentMap.put("contentLineNum", (int)property.get("LINE_NUM"));
											}
										}
										// The missing name is reported before the missing content.
										// Only a template with both is stored, keyed by display
										// name in definition order.
										if(displayName.isEmpty() ||  content.isEmpty()) {
											if(displayName.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutDisplayName",templatePropsTree.getLine());
											}else if(content.isEmpty()) {
												throw new ApplicationException("missingCustomLayoutContent",templatePropsTree.getLine());
											}
										}else {
											qvCustomLayoutMap.put(displayName, zmlContentMap);
										}	
									}
								}								
							}
							if(!LayoutConstants.isDetailView(templateType)) {
								viewBean.addQVCustomLayouts(qvCustomLayoutMap);
							}
						}
					}
					if(childTree.getType() ==  53) {						
						CommonTree layoutPropsTree = childTree;
						if(layoutPropsTree != null && layoutPropsTree.getChildCount() > 0) {
							for(int eachChildindex = 0; eachChildindex < layoutPropsTree.getChildCount(); eachChildindex++) {
								CommonTree eachAttribute = (CommonTree) layoutPropsTree.getChild(eachChildindex);
								HashMap<String,Object> property= AppSyntax.convertAttributeTree(eachAttribute);
								String label =  (String) property.get("LABEL");
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
								int contentType = (int)property.get("CONTENTLEXERTYPE");
								int LineNum = (int)property.get("LINE_NUM");
								// This is only a placeholder. Inside the TYPE branch every path
								// either assigns a real value or throws.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel())){
								
									if (valueObj.getType() == 172){
										// This value type stores the negated number of its second
										// child, so a child "3" gives -3. Plain numbers are stored
										// as is. Both other accepted forms give 0, which is the
										// value the source and selected-layout properties require.
										layoutType =  -1 * Integer.valueOf(valueObj.getChild(1).getText());
									}else if (contentType == 699) {
										layoutType =  Integer.valueOf(value);
									}else if(valueObj.getType() == 614 ) {
										layoutType =  0;
									}else if(valueObj.toString().equalsIgnoreCase(AppSyntax.VIEW.CANVAS.getLabel()) ) {
										layoutType =  0;
									}else {
										
										throw new ApplicationException("notSupportedLayoutType", new String[] {viewBean.getViewLinkName()},LineNum);
									}
									viewBlock.setLayoutType(layoutType);									
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SOURCE.getLabel())) {
									if(isDetailedView) {
										// A detail-view source is accepted only for layout type 0,
										// and only on a zip import or when not importing from an
										// app. TYPE must therefore appear before SOURCE in the
										// same property list.
										if(viewBlock.getLayoutType() == 0 && (symTable.isZipDSImport() || !symTable.isFromAppImportDs())) {
											Map<String, Map<String, Object>> dvCustomLayoutMap = new LinkedHashMap();											
											if(symTable.isZipDSImport()) {
												Map<String, Object> contentMap = new HashMap();
												HashMap<String, HashMap<String,InputStream>> canvasResources = ((DelugeAppBean)symTable).getCanvasResources();
												// On a zip import, the resources must hold an entry
												// for this view's link name. The source value names
												// the stream inside that entry.
												HashMap<String, InputStream> canvasLayoutsMap = (HashMap<String, InputStream>)canvasResources.get(viewBean.getViewLinkName());
												 ByteArrayInputStream  inputStream = (ByteArrayInputStream)canvasLayoutsMap.get(value);
												 if(inputStream == null) {
													throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(),LineNum);
												 }
												 JSONObject  canvasJSON = new JSONObject(AppScriptUtil.byteToStringUTFSupport(inputStream));
												 CanvasUtil.validateCanvas(canvasJSON);
												contentMap.put("contentLineNum",(int) LineNum);
												contentMap.put("content",canvasJSON);
												contentMap.put("isFromAppIDE", Boolean.FALSE);
												dvCustomLayoutMap.put(value, contentMap);												
											}
											else {
												// Outside a zip import, the layout must already be
												// registered on the bean under this name.
												if(viewBean.getDVCustomLayouts().containsKey(value)) {
													dvCustomLayoutMap.put(value, viewBean.getDVCustomLayouts().get(value));
													viewBean.addDVCustomLayouts(dvCustomLayoutMap);
												}
												else {
													throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(),LineNum);
												}
											}	
											
											// The template name recorded here is what the
											// related-block canvas check later uses to look up the
											// canvas JSON.
											viewBlock.setCustomLayoutTemplateName(value);
											viewBean.addDVCustomLayouts(dvCustomLayoutMap);
											
										}else {
											throw new ApplicationException("noCanvasLayoutSupport",LineNum);
										}										
									}else {
										throw new ApplicationException("canvasLayoutQVNotSupported",LineNum);
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel())) {
									// A selected layout in a quick view produces one synthetic
									// block named "datablock1". Its fields come from the stored
									// template content, not from a fields subtree.
									if(viewBlock.getLayoutType() == 0 && viewBean.getQVCustomLayouts().containsKey(value)) {
										viewBlock.setCustomLayoutTemplateName(value);
										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										// In update mode the old "datablock1" is reused with its
										// actions cleared. Only a new block gets template type,
										// display type 1 and the fields block type.
										if((this.isUpdate && viewBean.isUpdate()) && (oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName))) {
											dataBlock = oldDataBlocksMap.get(dataBlockName);
									    	dataBlock.setActions(new HashMap());
									    }else {
									    	dataBlock  = new DataBlock();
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
				
										Map<String,Object> customLayoutMap = viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String)customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList();
										for(int k=0;k < usedFields.length(); k++) {
											String fieldCompleteLinkName = usedFields.getString(k);
											// Validation runs only when the label map exists. With
											// a null map, every used field is accepted.
											if(viewBean.getViewCompByLabelMap() !=null && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName)) {
												throw new ApplicationException("missingFieldDefCustomLayout", new String[] {fieldCompleteLinkName, value},(int)property.get("LINE_NUM"));
											}
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);
											if(fieldCompleteLinkName.indexOf(".") != -1) {
												// Only the first two dot-separated parts are used.
												// "Customer.Email" gives mapping "Customer" and name
												// "Email", and "a.b.c" gives "a" and "b".
												String[] linkNames = fieldCompleteLinkName.split("\\.");
												dataBlockField.setMappingCompLinkName(linkNames[0]);
												dataBlockField.setDelugeName(linkNames[1]);
											}
											// Identifiers are 1-based positions in the used-fields
											// array, for example "datablock1.1" and
											// "datablock1.2".
											dataBlockField.setIdentifier("datablock1."+(k+1));
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);									
									}else{
										if(viewBlock.getLayoutType() != 0) {
											throw new ApplicationException("noCustomLayoutSupport",LineNum);
										}else if (!viewBean.getQVCustomLayouts().containsKey(value)) {
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									}
									
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel())) {
									if(!isDetailedView && (viewBean.getViewType() == 9 || viewBean.getViewType() == 3) ) {
										// "custom" is stored as -1. Any other non-numeric text
										// throws NumberFormatException.
										recordsPerRow = value.equals("custom") ? -1 : Integer.parseInt(value);
										if(viewBean.getViewType() == 3) {
											// For view type 3 the accepted range is 1 to 5, so
											// "custom" (-1) is rejected. Only this type also
											// stores the value on viewBean.
											if(recordsPerRow > 5 || recordsPerRow <= 0) {
												throw new ApplicationException("recordsPerRowExceedsLimit",new String[] {"1","5"}, LineNum);
											}
											viewBean.setRecordsPerRow(recordsPerRow);
										}else {
											// For view type 9 the accepted values are -1 to 4.
											if(recordsPerRow >= 5 || recordsPerRow < -1) {
												throw new ApplicationException("recordsPerRowExceedsLimit",new String[] {"0","4"}, LineNum);
											}
										}
										if(viewBlock.getLayoutType() == 0) {
											// dataBlocks.get(0) needs the selected-layout property
											// earlier in this list to have added "datablock1".
											dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
										}
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel())) {
									// Records per row must already have been parsed, because the
									// comparison unboxes recordsPerRow. Width applies only when it
									// is -1 ("custom").
									if(!isDetailedView && viewBean.getViewType() == 9 &&  recordsPerRow == -1) {
										
										recordWidth = Integer.parseInt(value);											
										// The accepted width is 0 to 999.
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
					if(childTree.getType() ==  195) {
						// Explicit data blocks are refused for layout type 0 in quick views, and
						// in detail views coming from the app IDE. The check relies on TYPE having
						// been read earlier.
						if(viewBlock.getLayoutType() == 0 && (!isDetailedView || ((DelugeAppBean) symTable).isFromAppIDE())) {
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock() ;
						ViewBean relatedViewBean = null;
						CommonTree layoutDataBlockTree = childTree;
						if (layoutDataBlockTree != null ) {
							
							// The block name is the first child of the type-126 node. Names must
							// be unique within this layout.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(126)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)) {
								throw new ApplicationException("dataBlockAlreadyExists", blockName, childTree.getLine());
							}
							dataBlocksPresent.add(blockName);
							// In update mode a fresh block takes only the layout types of the old
							// block with the same name. Everything else is rebuilt from the tree.
							if((this.isUpdate && viewBean.isUpdate()) && (oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName))) {
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
						    	dataBlock.setActions(new HashMap());
						    }
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(ViewConstants.DISPLAY_AUTO);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// The layout-level values parsed earlier are copied to every block of
							// non-type-3 quick views.
							if(!isDetailedView && viewBean.getViewType() != 3 ) {
								if(recordsPerRow != null) {
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null) {
									dataBlock.setWidth(recordWidth);
								}
							}							
							CommonTree layoutDataBlockPropTree =  (CommonTree) layoutDataBlockTree.getFirstChildWithType(53);
							if (layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount()>0){
								for(int eachChildindex = 0; eachChildindex < layoutDataBlockPropTree.getChildCount(); eachChildindex++) {
									CommonTree eachAttribute = (CommonTree) layoutDataBlockPropTree.getChild(eachChildindex);
									HashMap<String,Object> property= AppSyntax.convertAttributeTree(eachAttribute);
									String label =  (String) property.get("LABEL");
									CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());							
									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel())) {
										String fieldValue = value;
										CommonTree obj = null;
										// Two value shapes carry the field path in different
										// places. The path is the node text with each child
										// appended after a dot, so "Orders" with child "Customer"
										// gives "Orders.Customer".
										if(valueObj.getType() == 189){
											obj = (CommonTree)valueObj.getChild(0);
										}else if(valueObj.getType() == 18) {
											obj = (CommonTree) valueObj.getFirstChildWithType(25).getChild(0);
										}
										if(obj != null) {
											fieldValue = removeQuotes(obj.toString().trim());											
											for(int ind = 0; ind < obj.getChildCount(); ind++) {
												String val = ((CommonTree)obj.getChild(ind)).toString().trim();
												fieldValue  += "."+val;
											}
										}
										// Duplicate related fields are rejected across all blocks
										// of this layout, not just within one block.
										if(relatedFields.contains(fieldValue)) {
											throw new ApplicationException("relatedFieldAlreadyExists",fieldValue, eachAttribute.getLine());
										}
										relatedFields.add(fieldValue);										
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria =(CommonTree) valueObj.getFirstChildWithType(25);
										if(valueObj.getType() == 189){
											fetTreeWithCriteria = valueObj;
										}
										if(fetTreeWithCriteria != null ) {
											value = fetTreeWithCriteria.getChild(0).getText();
											if(fetTreeWithCriteria.getChild(0).getChildCount() > 0) {
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null;
												String relatedFieldLinkName = null;
												String relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree)fetTreeWithCriteria.getChild(0);												
												// One child means form.field. Two children mean
												// app.form.field, so "crm" with children "Leads" and
												// "Owner" gives app "crm", form "Leads" and field
												// "Owner".
												if(relatedFieldTree.getChild(1) == null) {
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
											}else {
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}		
											relatedViewBean.setCriteriaTree((CommonTree) fetTreeWithCriteria.getFirstChildWithType(8));
										}else {
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}										
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										// For an existing view, layout info is reloaded for all
										// devices. Otherwise the in-memory layout info is used.
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										}else {
											layoutInfo = viewBean.getLayoutInfo();																			
										}
										// Devices 1 to 3 are searched for a detail-view related
										// block on the same form component. The search stops at
										// the first match.
										for(int device = 1;device<=3;device++) {
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = layoutInfo != null ? layoutInfo.get(device) : null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null){
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock : dvDataBlockList) {
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
														if(isBasedOnSameFormComponent(dataBlock, itrDataBlock)) {
															// In update mode, only the id and names are copied
															// onto the new bean, with page id 0. Otherwise the
															// other device's bean object itself is taken, so
															// later changes such as the populate flags and the
															// component list apply to both devices.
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
												}
												// stop at the first device whose detail view already has a matching related block
												if(!isFirstTimePopulation) {
													break;
												}
											}
										}
										// Only a bean with no match gets page id 0. A shared bean
										// keeps its page id.
										if(isFirstTimePopulation) {
											relatedViewBean.setPageID(0l);											
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);										
									}else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel())) {
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}else if(label.equalsIgnoreCase("layouttype")) {
										int layoutType = 0;
										if(valueObj.getType() == 172) {
											layoutType =  -1 * Integer.valueOf(valueObj.getChild(1).getText());
										}else {
											layoutType =  Integer.valueOf(value);
										}										
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}else if(((!isDetailedView ) && label.equalsIgnoreCase("DISPLAYTYPE"))) {
										if(deviceType != 1 && dataBlock.getLayoutType() != -1) {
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
													throw new ApplicationException("incorrectDisplayType",eachAttribute.getLine());
											}
										}
									}
								}
								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)  {
									DelugeFormBean relatedFormBean=null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									String relatedAppLinkName = dataBlock.getRelatedAppName();
									
									if(isDetailedView && viewBlock.getLayoutType() == 0) {
										// The name is built as field, form.field, or
										// app.form.field to compare with the canvas related-list
										// ids.
										String rlBlockName = relatedFieldLinkName;
										if(relatedFormLinkName != null) {
											rlBlockName = relatedFormLinkName +".";
											rlBlockName+=relatedFieldLinkName;
											if(relatedAppLinkName != null) {
												rlBlockName = relatedAppLinkName+"."+rlBlockName;
											}
										}
										Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
										// This needs SOURCE to have set a template name that is
										// present in the detail-view custom layouts.
										Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(viewBlock.getCustomLayoutTemplateName());
										JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");										
										JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, ".");
										String relBlockArrayString = componentsJSON.getJSONArray("table_relatedlist").toString();
										// This is a substring test on the JSON text of the array,
										// not a comparison of its elements.
										if(relBlockArrayString.contains(rlBlockName)) {
											dataBlock.setIsCanvasCustomHTML(true);
										}
									}
									
									if(dataBlock.isSameFormRelation()) {
										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null) {
											// An unresolvable target makes the view lazy instead
											// of failing. The view is then registered with the
											// symbol table as a lazy component.
											isViewLazyComp = true;
										}else {
											if(formComponentBean.isLazyComponent()) {
												isViewLazyComp = true;
											}
											relatedFormBean = (DelugeFormBean) formComponentBean.getRefNView();
										}
									}else {
										if(relatedAppLinkName == null) {										
											if(symTable.hasForm(relatedFormLinkName)) {
												relatedFormBean = (DelugeFormBean) symTable.getNView(relatedFormLinkName);
											}else {
												isViewLazyComp = true;
											}
										}else {
											// Underscores become hyphens before the app lookup, so
											// "my_app" is looked up as "my-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											if(symTable.isZipDSImport()) {
												SymbolTable refSymTable = (SymbolTable)BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"",relatedAppLinkName);
												if(refSymTable == null) {
													isViewLazyComp = true;
												}else {
													if(refSymTable.hasForm(relatedFormLinkName)) {
														relatedFormBean = (DelugeFormBean) refSymTable.getNView(relatedFormLinkName);
													}else {
														isViewLazyComp = true;
													}
												}
											}else {
												try{
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"",relatedAppLinkName,relatedFormLinkName, null,true);
												}catch(MissingMetaObjectException exp) {
													// Only a missing application is fatal. A missing
													// form in an existing app makes the view lazy.
													if(exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist", relatedAppLinkName, layoutDataBlockPropTree.getLine());
													}else {
														isViewLazyComp =  true;
													}	
												}
											}
										}
									}							
									if(relatedFormBean != null) {
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp){
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// For cross-form blocks, a missing or lazy target
											// field in the related form also makes the view lazy.
											if(!dataBlock.isSameFormRelation() && (formComponentBean == null || formComponentBean.isLazyComponent())) {
												isViewLazyComp = true;
											}
										}
									}
									if(isViewLazyComp){
										viewBean.setHasLazyComp(true);
										((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
									}else {	
										// The criteria are checked only when every target
										// resolved.
										if(relatedViewBean.getCriteriaTree() != null) {
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean,false,false,false);
										}
									}
								}
							}
							// This is read back from the symbol table per view. A lazy result in
							// any earlier block therefore skips the per-field resolution checks
							// for this block too.
							Boolean isViewLazyComp = viewBean.hasLazyComp() && ((DelugeAppBean) symTable).isLazyComp(viewBean.getViewLinkName());
							CommonTree layoutTemplateFieldsTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(15);
							List<ViewComponentBean> viewCompList = new ArrayList();
							if (layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0) {
								List<DataBlockField> dataBlockFields = new ArrayList();
								List<String> fields = new ArrayList();
								for(int eachChildindex = 0; eachChildindex < layoutTemplateFieldsTree.getChildCount(); eachChildindex++) {
									CommonTree eachfieldTree = (CommonTree) layoutTemplateFieldsTree.getChild(eachChildindex);
									CommonTree fieldNameTree = (CommonTree) eachfieldTree.getChild(0);
									DataBlockField dataBlockfield = new DataBlockField();
									// Related blocks always number fields under "datablock1",
									// whatever their own name. Fields of other blocks use the
									// block name, so the third field of "b2" is "b2.3". Numbers
									// are tree positions, so skipped children leave gaps.
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ?  "datablock1" : blockName)+"."+(eachChildindex+1));
									String actualLabelName = fieldNameTree.getText();
									String labelName = removeQuotesAndEscapeChars(actualLabelName);
									dataBlockfield.setDelugeName(labelName);
									if(fieldNameTree.getChildCount() > 0 ) {
										String relFieldLabelName =  removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										 // A Blueprint_Stage sub-field is kept only when the
										 // change map has a replacement keyed by the full label.
										 // Otherwise the field is dropped without an error.
										 if(relFieldLabelName.equalsIgnoreCase("Blueprint_Stage")) {
											 if(viewBean.getChangeSubformPrimaryFieldsMap() != null && viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName) != null) {
												 relFieldLabelName = (String)viewBean.getChangeSubformPrimaryFieldsMap().get(actualLabelName);
											 }else {
												 continue;
											 }											
										 }										
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										// From here the key is "Sub.Field". Duplicate detection
										// and the label-map check both use this key.
										labelName =labelName+"."+relFieldLabelName;
										actualLabelName = labelName;
									}
									// A duplicate is only logged. The first occurrence is kept and
									// later ones are not added.
									if(fields.contains(actualLabelName)) {
										logger.log(Level.SEVERE, "ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
									}
									else {
										fields.add(actualLabelName);								
										// The definition check applies only to plain fields
										// blocks, and skips nodes of type 756, which are resolved
										// as custom actions below.
										if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK && fieldNameTree.getType() != 756 && viewBean.getViewCompByLabelMap() !=null && !viewBean.getViewCompByLabelMap().containsKey(labelName)) {
											throw new ApplicationException("missinglayoutfielddefinition",labelName, fieldNameTree.getLine());
										}
										CommonTree eachfieldAttrTree = (CommonTree) eachfieldTree.getFirstChildWithType(53);						
										if (eachfieldAttrTree != null && eachfieldAttrTree.getChildren() != null) {
											for (Object each : eachfieldAttrTree.getChildren()) {
												CommonTree eachAttributeTree = (CommonTree) each;
												if (eachAttributeTree.getType() == 110 && eachAttributeTree.getChildCount() > 0) {
													dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));										
												}
											}
										}
										if(fieldNameTree.getType() == 756) {
											// The custom action is matched by name. A display name
											// given on the field is also written onto the shared
											// component bean.
											ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(dataBlockfield.getDelugeName(), viewBean);
											if(cusActViewCompBean == null) {
												throw new PopulateException("fieldNotExistInForm", new String[] {dataBlockfield.getDelugeName(),viewBean.getFormLinkName()},fieldNameTree.getLine());
											}
											if(dataBlockfield.getDisplayName() != null) {
												cusActViewCompBean.setComponentDisplayName(dataBlockfield.getDisplayName());
											}
											dataBlockfield.setViewCompBean(cusActViewCompBean);
										}
										dataBlockFields.add(dataBlockfield);

										//----------------------------------------------------------adding vc to viewcompbean---------------------------------------
										if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
											DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
															
											viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList;
											Boolean isNewViewComp = true;
											for(ViewComponentBean viewComp : viewCompList) {
												// A component counts as already present only when
												// the link name matches and, for sub-fields, the
												// reference component matches too.
												if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName()) 
														&&(dataBlockfield.getMappingCompLinkName() == null || (viewComp.getReferenceCompLinkName()!=null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName())))) {
													isNewViewComp = false;
													break;
												}
											}
											if(isNewViewComp){
												ViewComponentBean viewComponent = new ViewComponentBean();
												viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
												// The sequence number is the field's tree position,
												// not its index in the list.
												viewComponent.setSeqNo(eachChildindex+1);
												viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
												if(!isViewLazyComp) {
													if(viewComponent.getReferenceCompLinkName() != null) {
														RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean)relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
														if(relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
														DelugeFormBean refNView = relatedFormComponentBean == null ? null : (DelugeFormBean) relatedFormComponentBean.getRefNView();
														if(refNView == null) {
															isViewLazyComp = true;
														}else{
															refNView.loadNViewCompDetails();																	
															DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(viewComponent.getComponentLinkName());
															if(refFCBean == null ||  refFCBean.isLazyComponent()){
																isViewLazyComp = true;
															}																	
														}																
													}else {
														DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
														if(formComponentBean == null || formComponentBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
													if(isViewLazyComp){
														viewBean.setHasLazyComp(true);
														((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
													}
												}
												
												if(dataBlockfield.getDisplayName() != null ) {
													viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(dataBlockfield.getDisplayName()));
												}
												viewCompList.add(viewComponent);
											}
										}
									}
								}
								dataBlock.setFields(dataBlockFields);
							}
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
								relatedViewBean.setViewCompsList(viewCompList);
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType,formBean.getAppID());
							}
							
							CommonTree layoutTemplateFilterTree = (CommonTree) layoutDataBlockTree.getFirstChildWithType(668);
							if(relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0) {
								LinkedList<String> filterComp = new LinkedList<String>();
								layoutTemplateFilterTree.getChildren().stream().forEach(each1 -> filterComp.add(((CommonTree)each1).getText()));
								relatedViewBean.setFilterComps(filterComp);								
							}
						}	
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				viewBlock.setDataBlocks(dataBlocks);
				// Missing blocks are an error for non-zero layout types. For a detail view with
				// layout type 0, they are an error only when AppScriptUtil.isADLMPublish is set.
				if(!hasDataBlocks && (viewBlock.getLayoutType() != 0 || ((isDetailedView && (int)viewBlock.getLayoutType() == 0) && AppScriptUtil.isADLMPublish.get()))) {
					throw new ApplicationException("dataBlocksMissing",layoutTree.getLine());
				}
			}
			
			
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(403);
			if(menuTree != null) {
				//------------------HEADERMENU------------------------------------------------------------------------------------------------------------
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(328);
				if (headerMenuTree != null && headerMenuTree.getChildCount() > 0) {
					for (int eachPermissionIndex = 0; eachPermissionIndex < headerMenuTree.getChildCount(); eachPermissionIndex++) {
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(126);
						String permissionLinkName = linkNameTree.getChild(0).getText();
						// A link-name child of this token type maps to the view-record action
						// whatever its text.
						if (linkNameTree.getChild(0).getType() == 267) {
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName); 
						// In quick views the bulk-edit name is forced to the bulk-edit type,
						// whatever getActionForName returned.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name)) {
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}
						// -1 is rejected unless the node is type 614. Such nodes, and types 0 and
						// CUSTOM, go to the custom branch, which must find the action by name or
						// throw.
						if(permissionType == -1 && eachPermissionTree.getType() != 614) {
							throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
						}
						if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 614) {
							Actions action = new Actions();
							
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							// Identifiers are position based, such as the header-menu name
							// followed by ".1" and ".2". Reordering entries changes them.
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null) {
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}else {
							Actions action = new Actions();
							String deviceName = DataModelConstants.getDeviceNameString(deviceType);
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));							
							action.setType(ViewConstants.Actions.CUSTOM.type);
							// The base name is the unquoted link name. It is also the display name
							// when none is given, and the key used to find the custom action.
							action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
							if(dispNameTree != null) {
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}else {
								action.setName(action.getBaseActionName());
							}
							action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));							
							if(action.getViewCompBean() ==  null) {
								throw new ApplicationException("notSupportedActionType",new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
							}
							viewBlock.addAction(action);
							
						}
					}
				}
				//------------------END OF HEADERMENU------------------------------------------------------------------------------------------------------------

				
				
				//------------------RECORDMENU------------------------------------------------------------------------------------------------------------			
				if (!isDetailedView) {
					// The record menu is read only for quick views.
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(325);
					if(recordMenuTree != null) {
						for (int eachPermissionIndex = 0; eachPermissionIndex < recordMenuTree.getChildCount(); eachPermissionIndex++) {
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if (linkNameTree.getChild(0).getType() == 267) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 614) {
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 614) {
								// Record-menu and gesture actions attach to
								// viewBlock.getFirstDataBlock(), so the layout must have produced
								// at least one block. The identifier is prefixed with that block's
								// identifier.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}else {
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
								if(action.getViewCompBean() ==  null) {
									throw new ApplicationException("notSupportedActionType",new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction(action);							
							}
						}							
					}
				}
				//------------------END OF RECORDMENU------------------------------------------------------------------------------------------------------------

			}

			//------------------ACTIONS------------------------------------------------------------------------------------------------------------
			
			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(57);
			if(actionTree != null) {
				for (int eachActionindex = 0; eachActionindex < actionTree.getChildCount(); eachActionindex++) {
					CommonTree eachActionTree = (CommonTree) actionTree.getChild(eachActionindex);
					// The context name is "on", then the position text, then the action name. For
					// example, "Left" and "Swipe" give "onLeftSwipe". A name of token type 268
					// replaces the whole name with the long-press context name.
					String actionContextName = "on";					
					CommonTree actionPostionTree = (CommonTree) eachActionTree.getFirstChildWithType(266);
					if(actionPostionTree != null) {						
						actionContextName = actionContextName + actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree = (CommonTree) eachActionTree.getChild(0);
					if(actionNameTree!=null) {
						if(actionNameTree.getType() == 268){
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}else {
							actionContextName = actionContextName + actionNameTree.getText();
						}
					}					
					 
					// The support check and the context-type lookup use the name with its spaces.
					// Spaces are removed only for the identifier.
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)) {
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType",new String[]{actionContextName,viewBean.getViewLinkName(),deviceName},eachActionTree.getLine());
					}
					int actionContextType =  LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					actionContextName = actionContextName.replace(" ", "");
					CommonTree permissonsTree = (CommonTree) eachActionTree.getFirstChildWithType(736);
					if(permissonsTree != null) {
						for (int eachPermissionIndex = 0; eachPermissionIndex < permissonsTree.getChildCount(); eachPermissionIndex++) {
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree)  eachPermissionTree.getFirstChildWithType(126);
							String permissionLinkName = linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 267) {
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}							
							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 614) {
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType != 0 && permissionType != ViewConstants.Actions.CUSTOM.type && eachPermissionTree.getType() != 614) {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}else {
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));							
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(110);
								if(dispNameTree != null) {
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}else {
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(), viewBean));
								if(action.getViewCompBean() ==  null) {
									throw new ApplicationException("notSupportedActionType",new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction(action);
							}							
						}							
					}
				}			
			}
			// The abstract ZML is generated last, so it reflects every block and action added
			// above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);	
			
		}catch(Exception e){
			// The exception is logged here and rethrown as is, so callers see the original type,
			// such as ApplicationException or PopulateException.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}		
		return viewBlock;
	}

}
