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

public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * Builds the layout block for one device and for either the detail or the quick view from the
	 * parsed view configuration tree. Any exception is logged and rethrown unchanged.
	 */
	public ViewBlock convertViewConfigTreeIntoObject(CommonTree viewConfigTree, int viewType, Integer deviceType, boolean isDetailedView, ViewBean viewBean)throws Exception
	{
		int templateType = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, isDetailedView);
		ViewBlock viewBlock;
		// Reuse needs both this instance's isUpdate and the bean's update flag. A reused block
		// keeps its own template type, and its actions are cleared so the menus below rebuild them
		// instead of adding to the old ones.
		if(isUpdate && viewBean.isUpdate())
		{
			if(isDetailedView)
			{
				viewBlock = viewBean.getLayoutInfo().get(deviceType).get("detail_view");
			}
			else
			{
				viewBlock = viewBean.getLayoutInfo().get(deviceType).get("quick_view");
			}
			viewBlock.setActions(new HashMap<>());
		}
		else
		{
			viewBlock = new ViewBlock();
			viewBlock.setTemplateType(templateType);
		}
		DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
		try
		{
			viewBlock.setViewType(viewType);
			// The layout child is optional. Without it no data blocks are set here, and only menus
			// and gestures are processed.
			CommonTree layoutTree = (CommonTree) viewConfigTree.getFirstChildWithType(618);
			if(layoutTree != null)
			{
				boolean hasDataBlocks = false;
				List<DataBlock> dataBlocks = new ArrayList<>();
				Hashtable<String, DataBlock> oldDataBlocksMap = null;
				Integer recordsPerRow = null;
				Integer recordWidth = null;
				List<String> dataBlocksPresent = new ArrayList();
				List<String> relatedFields = new ArrayList();
				if(isUpdate && viewBean.isUpdate()){
					oldDataBlocksMap = viewBlock.getIdentBasedDataBlockMap();
				}

				for(int i=0;i<layoutTree.getChildCount();i++)
				{
					CommonTree childTree = (CommonTree)layoutTree.getChild(i);
					if(childTree.getType() == 392){
						if(isDetailedView){
							throw new ApplicationException("customLayoutDVNotSupported", childTree.getLine());
						}
						CommonTree customLayoutTree = childTree;
						if(customLayoutTree != null && customLayoutTree.getChildCount() > 0){
							Map<String, Map<String, Object>> qvCustomLayoutMap = new LinkedHashMap<String, Map<String, Object>>();
							for(int eachTemplate=0;eachTemplate<customLayoutTree.getChildCount();eachTemplate++){
								CommonTree eachTemplateTree = (CommonTree) customLayoutTree.getChild(eachTemplate);
								if(eachTemplateTree != null && eachTemplateTree.getChildCount() > 0){
									CommonTree templatePropsTree = (CommonTree) eachTemplateTree.getChild(0);
									if(templatePropsTree != null && templatePropsTree.getChildCount() > 0){
										String displayName = "";
										String content = "";
										Map<String, Object> zmlContentMap = new HashMap<String, Object>();
										for(int eachProp=0;eachProp<templatePropsTree.getChildCount();eachProp++){
											CommonTree eachAttribute = (CommonTree) templatePropsTree.getChild(eachProp);
											HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
											String label = (String)property.get("LABEL");
											String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
											if(label.equalsIgnoreCase(AppSyntax.VIEW.DISPLAY_NAME.getLabel())){
												// The check is against names of earlier templates in
												// this layout child only. A name repeated inside one
												// template just overwrites displayName.
												if(qvCustomLayoutMap.containsKey(value)){
													throw new ApplicationException("duplicateLayoutName", (int) property.get("LINE_NUM"));
												}
												displayName = value;
											}
											if(label.equalsIgnoreCase(AppSyntax.VIEW.CONTENT.getLabel())){
												// This strips literal backslash-n pairs (a backslash
												// followed by the letter n) from the content before
												// it is validated.
												value = value.replaceAll("\\\\n", "");
												content = value;
												JSONObject validationJson = PagesIntegUtil.validateZML(content, true);
												boolean isContentValid = validationJson.getBoolean("isValid");
												if(!isContentValid){
													// The name in the message is the one seen so far in
													// this template, and it is empty when content comes
													// before the display name.
													throw new ApplicationException("invalidZml", new String[]{displayName, validationJson.getString("msg")}, templatePropsTree.getLine());
												}
												zmlContentMap.put("content", content);
												zmlContentMap.put("contentLineNum", (int) property.get("LINE_NUM"));
											}
										}
										// When both are missing, the missing display name is
										// reported first.
										if(!displayName.isEmpty() && !content.isEmpty()){
											qvCustomLayoutMap.put(displayName, zmlContentMap);
										} else if(displayName.isEmpty()){
											throw new ApplicationException("missingCustomLayoutDisplayName", templatePropsTree.getLine());
										} else if(content.isEmpty()){
											throw new ApplicationException("missingCustomLayoutContent", templatePropsTree.getLine());
										}
									}
								}
							}
							// Custom layouts are registered only for quick-view template types.
							if(!LayoutConstants.isDetailView(templateType)){
								viewBean.addQVCustomLayouts(qvCustomLayoutMap);
							}
						}
					}
					if(childTree.getType() == 52)
					{
						CommonTree layoutPropsTree = childTree;
						if(layoutPropsTree != null && layoutPropsTree.getChildCount() > 0){
							for(int eachChildindex = 0;eachChildindex<layoutPropsTree.getChildCount();eachChildindex++)
							{
								CommonTree eachAttribute= (CommonTree)layoutPropsTree.getChild(eachChildindex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
								String label = (String)property.get("LABEL");
								String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
								CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
								int contentType = (Integer)property.get("CONTENTLEXERTYPE");
								int LineNum = (Integer)property.get("LINE_NUM");
								// The value is reset for every attribute and is applied only under
								// the type label.
								int layoutType = -999;
								if(label.equalsIgnoreCase(AppSyntax.VIEW.TYPE.getLabel()))
								{
									if(valueObj.getType() == 159)
									{
										// The second child's number is negated, so a child text of
										// "3" gives layout type -3.
										layoutType = (-1)*Integer.valueOf(valueObj.getChild(1).getText());
									}
									else if(contentType == 642)
									{
										layoutType = Integer.valueOf(value);
									}
									else if(valueObj.getType() == 564)
									{
										// Layout type 0 marks a custom layout. Selected layout
										// needs it, and data block children are rejected under it.
										layoutType = 0;
									}
									else
									{
										throw new ApplicationException("notSupportedLayoutType",new String[]{viewBean.getViewLinkName()},LineNum);
									}
									viewBlock.setLayoutType(layoutType);
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.SELECTED_LAYOUT.getLabel()))
								{
									// This needs layout type 0 from an earlier type attribute in
									// the same list. The name must also already be registered by a
									// custom layout child that came before this one.
									if((viewBlock.getLayoutType() == 0) && viewBean.getQVCustomLayouts().containsKey(value)){
										viewBlock.setCustomLayoutTemplateName(value);
										// A custom layout always yields exactly one block named
										// "datablock1". In update mode the old block of that name
										// is reused with its actions cleared.
										String dataBlockName = "datablock1";
										DataBlock dataBlock;
										if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(dataBlockName))
										{
											dataBlock = oldDataBlocksMap.get(dataBlockName);
											dataBlock.setActions(new HashMap<>());
										}
										else
										{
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
										dataBlock.setTemplateId(0l);
										dataBlock.setTitle("Overview");
										dataBlock.setIsTitleConfigured(true);
										Map<String, Object> customLayoutMap = (Map<String, Object>) viewBean.getQVCustomLayouts().get(value);
										String layoutZml = (String) customLayoutMap.get("content");
										JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(layoutZml);
										List<DataBlockField> dataBlockFields = new ArrayList<>();
										for(int k=0;k<usedFields.length();k++) {
											String fieldCompleteLinkName = usedFields.getString(k);
											if((viewBean.getViewCompByLabelMap() != null) && !viewBean.getViewCompByLabelMap().containsKey(fieldCompleteLinkName)){
												throw new ApplicationException("missingFieldDefCustomLayout", new String[]{fieldCompleteLinkName, value}, (int) property.get("LINE_NUM"));
											}
											DataBlockField dataBlockField = new DataBlockField();
											dataBlockField.setDelugeName(fieldCompleteLinkName);
											// A dotted name splits into a mapping component and a
											// field, and only the first two parts are kept. For
											// example "a.b" gives mapping "a" and name "b", and
											// "a.b.c" gives the same pair.
											if(fieldCompleteLinkName.indexOf(".") != -1) {
												String[] linkNames = fieldCompleteLinkName.split("\\.");
												dataBlockField.setMappingCompLinkName(linkNames[0]);
												dataBlockField.setDelugeName(linkNames[1]);
											}
											// Identifiers follow the used-field order, e.g.
											// "datablock1.1", "datablock1.2".
											dataBlockField.setIdentifier(dataBlockName + "." + (k + 1));
											dataBlockFields.add(dataBlockField);
										}
										dataBlock.setFields(dataBlockFields);
										dataBlocks.add(dataBlock);
									} else if(viewBlock.getLayoutType() == 0){
										if(!viewBean.getQVCustomLayouts().containsKey(value)){
											throw new ApplicationException("invalidLayoutName", viewBean.getViewLinkName(), LineNum);
										}
									} else {
										throw new ApplicationException("noCustomLayoutSupport", LineNum);
									}
								}
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORDS_PER_ROW.getLabel()) && !isDetailedView
									&& (viewBean.getViewType() == 9 || viewBean.getViewType() == 3))
								{
									// "custom" is stored as -1
									recordsPerRow = value.equals("custom") ? -1 : Integer.parseInt(value);
									// View type 3 accepts 1 to 5 and stores the value on the view
									// bean. Type 9 accepts -1 ("custom") up to 4.
									if(viewBean.getViewType() == 3){
										if(recordsPerRow > 5 || recordsPerRow <= 0){
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"1","5"}, LineNum);
										}
										viewBean.setRecordsPerRow(recordsPerRow);
									} else {
										if(recordsPerRow >= 5 || recordsPerRow < -1){
											throw new ApplicationException("recordsPerRowExceedsLimit", new String[]{"0","4"}, LineNum);
										}
									}
									// This relies on a selected layout attribute earlier in the
									// list having already added the single custom block.
									if(viewBlock.getLayoutType() == 0){
										dataBlocks.get(0).setRecordsPerRow(recordsPerRow);
									}
								}
								// The width is read only for view type 9 after a records per row
								// of "custom" in the same list. The accepted range is 0 to 999.
								if(label.equalsIgnoreCase(AppSyntax.VIEW.RECORD_WIDTH.getLabel()) && !isDetailedView
									&& viewBean.getViewType() == 9 && recordsPerRow == -1)
								{
									recordWidth = Integer.parseInt(value);
									if(recordWidth >= 1000 || recordWidth < 0){
										throw new ApplicationException("widthExceedsLimit", LineNum);
									}
									if(viewBlock.getLayoutType() == 0){
										dataBlocks.get(0).setWidth(recordWidth);
									}
								}
							}
						}
					}
					if(childTree.getType() == 182)
					{
						if(viewBlock.getLayoutType() == 0){
							throw new ApplicationException("datablockNotSupported", childTree.getLine());
						}
						DataBlock dataBlock = new DataBlock();
						HashMap<String, Object> property = null;
						ViewBean relatedViewBean = null;
						List<ViewComponentBean> viewCompList;
						CommonTree layoutDataBlockTree = childTree;
						if(layoutDataBlockTree != null)
						{
							// Block names must be unique within this layout.
							String blockName = ((CommonTree) layoutDataBlockTree.getFirstChildWithType(125)).getChild(0).getText();
							if(dataBlocksPresent.contains(blockName)){
								throw new ApplicationException("dataBlockAlreadyExists",blockName, childTree.getLine());
							}
							else {
								dataBlocksPresent.add(blockName);
							}
							// Only the layout type and base layout type carry over from an old
							// block of the same name. Everything else is set fresh below.
							if(isUpdate && viewBean.isUpdate() && oldDataBlocksMap != null && oldDataBlocksMap.containsKey(blockName))
							{
								DataBlock oldDataBlock = oldDataBlocksMap.get(blockName);
								dataBlock.setLayoutType(oldDataBlock.getLayoutType());
								dataBlock.setBaseLayoutType(oldDataBlock.getBaseLayoutType());
								dataBlock.setActions(new HashMap<>());
							}
							dataBlock.setTitle("");
							dataBlock.setTemplateType(viewBlock.getTemplateType());
							dataBlock.setDisplayType(1);
							dataBlock.setBlockType(ViewConstants.FIELDSBLOCK);
							dataBlock.setIsSameFormRelation(true);
							dataBlock.setIdentifier(blockName);
							dataBlock.setBaseIdentifier(blockName);
							// Records per row and width are copied only into blocks that come
							// after the layout properties in tree order. View type 3 keeps records
							// per row on the view bean instead.
							if(!isDetailedView && viewBean.getViewType() != 3){
								if(recordsPerRow != null){
									dataBlock.setRecordsPerRow(recordsPerRow);
								}
								if(recordWidth != null){
									dataBlock.setWidth(recordWidth);
								}
							}

							CommonTree layoutDataBlockPropTree =  (CommonTree)layoutDataBlockTree.getFirstChildWithType(52);
							if(layoutDataBlockPropTree != null && layoutDataBlockPropTree.getChildCount() > 0)
							{
								for(int eachChildindex = 0;eachChildindex<layoutDataBlockPropTree.getChildCount();eachChildindex++)
								{
									CommonTree eachAttribute= (CommonTree)layoutDataBlockPropTree.getChild(eachChildindex);
									property = AppSyntax.convertAttributeTree(eachAttribute);
									String label = (String)property.get("LABEL");
									CommonTree valueObj = (CommonTree)property.get("LABELCONTENT");
									String value = removeQuotes(valueObj.toString().trim());
									if(label.equalsIgnoreCase(AppSyntax.VIEW.RELATED_FIELD.getLabel()))
									{
										String fieldValue = value;
										CommonTree obj = null;
										if(valueObj.getType() == 176)
										{
											obj = (CommonTree)valueObj.getChild(0);
										}
										else if(valueObj.getType() == 18)
										{
											obj = (CommonTree)valueObj.getFirstChildWithType(25);
											obj = (CommonTree) obj.getChild(0);
										}
										if(obj != null){
											fieldValue = removeQuotes(obj.toString().trim());
											// The node text is joined with each child's text, e.g.
											// node "Orders" with child "Customer" gives
											// "Orders.Customer".
											for(int ind = 0;ind < obj.getChildCount();ind++){
												String val = ((CommonTree)obj.getChild(ind)).toString().trim();
												fieldValue = fieldValue + "." + val;
											}
										}
										// relatedFields spans all blocks of the layout, so one
										// related field may back only one block.
										if(relatedFields.contains(fieldValue)){
											throw new ApplicationException("relatedFieldAlreadyExists", fieldValue, eachAttribute.getLine());
										} else {
											relatedFields.add(fieldValue);
										}
										dataBlock.setBlockType(ViewConstants.RELATEDDATABLOCK);
										relatedViewBean = new ViewBean();
										CommonTree fetTreeWithCriteria = (CommonTree)valueObj.getFirstChildWithType(25);

										if(valueObj.getType() == 176){
											fetTreeWithCriteria = valueObj;
										}
										if(fetTreeWithCriteria != null){
											value = (String)fetTreeWithCriteria.getChild(0).getText();
											// With no children the value is a component of the
											// same form. With one child it is form.field, and with
											// two it is app.form.field.
											if(fetTreeWithCriteria.getChild(0).getChildCount() > 0){
												dataBlock.setIsSameFormRelation(false);
												String relatedFormLinkName = null;
												String relatedFieldLinkName = null;
												String relatedAppLinkName = null;
												CommonTree relatedFieldTree = (CommonTree)fetTreeWithCriteria.getChild(0);
												if(relatedFieldTree.getChild(1) == null){
													relatedFormLinkName = (String)value;
													relatedFieldLinkName = (String)relatedFieldTree.getChild(0).getText();
												}
												else{
													relatedAppLinkName = (String)value;
													relatedFormLinkName = (String)relatedFieldTree.getChild(0).getText();
													relatedFieldLinkName = (String)relatedFieldTree.getChild(1).getText();
												}

												dataBlock.setRelatedForm(relatedFormLinkName);
												dataBlock.setRelatedFormCompName(relatedFieldLinkName);
												dataBlock.setRelatedAppName(relatedAppLinkName);
											}
											else{
												dataBlock.setIsSameFormRelation(true);
												dataBlock.setRelatedFormCompName(value);
											}
											relatedViewBean.setCriteriaTree((CommonTree)fetTreeWithCriteria.getFirstChildWithType(8));
										}
										else{
											dataBlock.setIsSameFormRelation(true);
											dataBlock.setRelatedFormCompName(value);
										}
										Boolean isFirstTimePopulation = true;
										HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = null;
										// A stored view loads layout info for all devices. A new
										// view uses the layout info already on the bean.
										if(viewBean.isUpdate() && viewBean.getViewID() != null) {
											layoutInfo = BeanCreationUtil.getAllDevicesLayoutInfo(viewBean);
										} else {
											layoutInfo = viewBean.getLayoutInfo();
										}
										// Reuse the related view of a matching related block in any device's detail view
										for(int device = 1;device <= 3;device++){
											HashMap<String, ViewBlock> deviceBasedLayoutInfo = (layoutInfo != null) ? layoutInfo.get(device) : null;
											if(deviceBasedLayoutInfo != null && deviceBasedLayoutInfo.get("detail_view") != null){
												ViewBlock dvViewBlock = layoutInfo.get(device).get("detail_view");
												List<DataBlock> dvDataBlockList = dvViewBlock.getDataBlocks();
												for(DataBlock itrDataBlock : dvDataBlockList){
													// The first match across devices 1 to 3 wins. In
													// update mode only the stored view's ID and names
													// are copied. Otherwise the same related view bean
													// object is shared with the matching detail-view
													// block.
													if(itrDataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK && isBasedOnSameFormComponent(dataBlock, itrDataBlock)){
														if(viewBean.isUpdate()){
															relatedViewBean.setPageID(0L);
															ZCView relatedView = itrDataBlock.getZCView();
															relatedViewBean.setViewID(relatedView.getViewId());
															relatedViewBean.setViewDisplayName(relatedView.getDisplayName());
															relatedViewBean.setViewLinkName(relatedView.getViewLinkName());
														} else{
															relatedViewBean = itrDataBlock.getRelatedViewBean();
														}
														isFirstTimePopulation = false;
														break;
													}
												}
												if(!isFirstTimePopulation){
													break;
												}
											}
										}
										// A related view bean shared from a match keeps its own
										// page ID.
										if(isFirstTimePopulation){
											relatedViewBean.setPageID(0L);
										}
										relatedViewBean.setIsPopulateRelatedView(true);
										relatedViewBean.setIsPopulateRelatedViewFields(true);
										dataBlock.setRelatedViewBean(relatedViewBean);
									}
									else if(label.equalsIgnoreCase(AppSyntax.VIEW.TITLE.getLabel()))
									{
										dataBlock.setTitle(value);
										dataBlock.setIsTitleConfigured(true);
									}
									else if(label.equalsIgnoreCase("layouttype"))
									{
										int layoutType = 0;
										if(valueObj.getType() == 159)
										{
											layoutType = (-1)*Integer.valueOf(valueObj.getChild(1).getText());
										}
										else
										{
											layoutType =Integer.valueOf(value);
										}
										dataBlock.setLayoutType(layoutType);
										dataBlock.setBaseLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(layoutType));
									}

								}
								if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
								{
									DelugeFormBean relatedFormBean = null;
									Boolean isViewLazyComp = false;
									String relatedFormLinkName = dataBlock.getRelatedForm();
									String relatedFieldLinkName = dataBlock.getRelatedFormCompName();
									if(dataBlock.isSameFormRelation()){
										// For a same-form relation the related form is the one
										// referenced by that component of the current form. A
										// missing component makes the view lazy.
										DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(relatedFieldLinkName);
										if(formComponentBean == null){
											isViewLazyComp = true;
										}
										else {
											if(formComponentBean.isLazyComponent()) {
												isViewLazyComp = true;
											}
											relatedFormBean = formComponentBean.getRefNView();
										}
									}
									else {
										String relatedAppLinkName = dataBlock.getRelatedAppName();
										if(relatedAppLinkName ==null){
											if(symTable.hasForm(relatedFormLinkName))
											{
												relatedFormBean = (DelugeFormBean)symTable.getNView(relatedFormLinkName);
											}
											else{
												isViewLazyComp = true;
											}
										}
										else{
											// Underscores become hyphens before lookup, e.g.
											// "my_app" becomes "my-app".
											relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
											// Zip imports resolve the app from cached app beans by
											// owner. Otherwise it is loaded from metadata, where a
											// missing application is an error and a missing form
											// only makes the view lazy.
											if(symTable.isZipDSImport()){
												SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
												if(refSymTable == null){
													isViewLazyComp = true;
												}
												else {
												    if(refSymTable.hasForm(relatedFormLinkName))
													{
														relatedFormBean = (DelugeFormBean)refSymTable.getNView(relatedFormLinkName);
													}
													else {
														isViewLazyComp = true;
													}
												}

											}
											else {
												try {
													relatedFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"", relatedAppLinkName, relatedFormLinkName,null, true);
												} catch(MissingMetaObjectException exp) {
													if (exp.getResourceName().equals("Application")) {
														throw new PopulateException("applicationNotExist",relatedAppLinkName, layoutDataBlockPropTree.getLine());
													}
													else {
														isViewLazyComp = true;
													}
												}
											}
										}
									}
									if(relatedFormBean != null) {
										// Component details are loaded before any component lookup
										// on the related form.
										relatedFormBean.loadNViewCompDetails();
										relatedViewBean.setFormBean(relatedFormBean);
										if(!isViewLazyComp) {
											DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(relatedFieldLinkName);
											// Only a cross-form relation turns lazy when its
											// related field is missing or lazy.
											if(!dataBlock.isSameFormRelation() && (formComponentBean == null || formComponentBean.isLazyComponent())) {
												isViewLazyComp = true;
											}
										}
									}
									// A lazy view is registered on the symbol table, and the
									// criteria check is skipped for it.
									if(isViewLazyComp) {
										viewBean.setHasLazyComp(true);
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
									}
									else {
										if (relatedViewBean.getCriteriaTree() != null) {
											checkForLazyCompInCriteria(relatedViewBean.getCriteriaTree(), relatedViewBean, viewBean, false, false, false);
										}
									}
								}
							}

							// This is read back from the bean and the symbol table, so a lazy mark
							// set by an earlier block also applies here.
							Boolean isViewLazyComp = viewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(viewBean.getViewLinkName());

							/*Handling fields*/
							CommonTree layoutTemplateFieldsTree = (CommonTree)layoutDataBlockTree.getFirstChildWithType(15);
							viewCompList = new ArrayList();
							if(layoutTemplateFieldsTree != null && layoutTemplateFieldsTree.getChildCount() > 0)
							{
								List<DataBlockField> dataBlockFields = new ArrayList();
								List<String> fields = new ArrayList();
								for(int eachChildindex = 0;eachChildindex<layoutTemplateFieldsTree.getChildCount();eachChildindex++)
								{
									CommonTree eachfieldTree = (CommonTree)layoutTemplateFieldsTree.getChild(eachChildindex);
									CommonTree fieldNameTree = (CommonTree)eachfieldTree.getChild(0);	
									DataBlockField dataBlockfield = new DataBlockField();
									// Related blocks always use the "datablock1" prefix. The
									// number is the tree position, so a skipped duplicate leaves a
									// gap, e.g. ".1" and ".3".
									dataBlockfield.setIdentifier((dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK ? "datablock1" : blockName)+"."+(eachChildindex+1));
									String labelName=ValidateTree.removeQuotesAndEscapeChars(fieldNameTree.getText());
									dataBlockfield.setDelugeName(labelName);
									if(fieldNameTree.getChildCount() > 0)
									{
										String relFieldLabelName= ValidateTree.removeQuotesAndEscapeChars(fieldNameTree.getChild(0).getText());
										dataBlockfield.setDelugeName(relFieldLabelName);
										dataBlockfield.setMappingCompLinkName(labelName);
										// The combined "lookup.field" form is used for the
										// duplicate check and the label map check.
										labelName = labelName+"."+relFieldLabelName;
									}
									// A duplicate field is only logged and skipped, never
									// rejected.
									if(fields.contains(labelName)){
										logger.log(Level.SEVERE, "ADDITION OF DUPLICATE FIELD IN REPORT LAYOUT: FIELD NAME: {0}", labelName);
										continue;
									}
									fields.add(labelName);

									// The existence check applies only to fields blocks, not to
									// type 700 entries, and only when the label map exists.
									if((dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK) && (fieldNameTree.getType() != 700) && (viewBean.getViewCompByLabelMap() != null))
									{
										if(!viewBean.getViewCompByLabelMap().containsKey(labelName))
										{
											throw new  ApplicationException( "missinglayoutfielddefinition",labelName,fieldNameTree.getLine());
										}
									}
									CommonTree eachfieldAttrTree=(CommonTree)eachfieldTree.getFirstChildWithType(52);
									if((eachfieldAttrTree != null) && (eachfieldAttrTree.getChildren() != null))
									{
										for(Object each : eachfieldAttrTree.getChildren())
										{
											CommonTree eachAttributeTree=(CommonTree)each;
											if(eachAttributeTree.getType() == 109 && eachAttributeTree.getChildCount() > 0)
											{
												dataBlockfield.setDisplayName(removeQuotesAndEscapeChars(eachAttributeTree.getChild(0).getText()));
											}
										}
									}
									// Type 700 entries must name a custom action component of the
									// view.
									if(fieldNameTree.getType() == 700)
									{
										ViewComponentBean cusActViewCompBean = getCustomActionComponentByDispName(dataBlockfield.getDelugeName(),viewBean);
										if(cusActViewCompBean == null)
										{
											throw new PopulateException("fieldNotExistInForm", new String[]{dataBlockfield.getDelugeName(),viewBean.getFormLinkName()},fieldNameTree.getLine());
										}
										dataBlockfield.setViewCompBean(cusActViewCompBean);
									}
									dataBlockFields.add(dataBlockfield);
									if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
									{
										DelugeFormBean relatedFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										// Components are added to the related view's existing list
										// when it has one, so blocks sharing that view accumulate
										// components.
										viewCompList = relatedViewBean.getViewCompsList() != null ? relatedViewBean.getViewCompsList() : viewCompList;
										Boolean isNewViewComp = true;
										for(ViewComponentBean viewComp : viewCompList) {
											// A component matches on link name and, when the field
											// has a mapping, also on the reference component.
											if(viewComp.getComponentLinkName().equals(dataBlockfield.getDelugeName()) && (dataBlockfield.getMappingCompLinkName() == null || 
												(viewComp.getReferenceCompLinkName() != null && viewComp.getReferenceCompLinkName().equals(dataBlockfield.getMappingCompLinkName())))) {
												isNewViewComp = false;
												break;
											}
										}
										if(isNewViewComp) {
											ViewComponentBean viewComponent = new ViewComponentBean();
											viewComponent.setComponentLinkName(dataBlockfield.getDelugeName());
											viewComponent.setSeqNo(eachChildindex + 1);
											viewComponent.setReferenceCompLinkName(dataBlockfield.getMappingCompLinkName());
											// Once the view is lazy, no further component lookups
											// are made.
											if(!isViewLazyComp) {
												if (viewComponent.getReferenceCompLinkName() != null) {
													// The lookup field on the related form must
													// reference a form that holds the component.
													// Otherwise the view turns lazy.
													RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getReferenceCompLinkName());
													if (relatedFormComponentBean == null || relatedFormComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
													DelugeFormBean refNView = relatedFormComponentBean == null ? null : relatedFormComponentBean.getRefNView();
													if (refNView == null) {
														isViewLazyComp = true;
													}
													else {
														refNView.loadNViewCompDetails();
														DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(viewComponent.getComponentLinkName());
														if(refFCBean == null || refFCBean.isLazyComponent()) {
															isViewLazyComp = true;
														}
													}
												} else {
													DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) relatedFormBean.getNViewCompDetail(viewComponent.getComponentLinkName());
													if (formComponentBean == null || formComponentBean.isLazyComponent()) {
														isViewLazyComp = true;
													}
												}
												if(isViewLazyComp) {
													viewBean.setHasLazyComp(true);
													((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
												}
											}
											if(dataBlockfield.getDisplayName() != null)
											{
												viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(dataBlockfield.getDisplayName()));
											}
											viewCompList.add(viewComponent);
										}
									}
								}
								dataBlock.setFields(dataBlockFields);
							}
							// Attach the collected fields to the related view
							if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
								relatedViewBean.setViewCompsList(viewCompList);
								// This uses the current form's app ID even for cross-app
								// relations.
								setupRelatedDataBlockFieldsInfo(relatedViewBean, dataBlock, deviceType, formBean.getAppID());
							}
							CommonTree layoutTemplateFilterTree = (CommonTree)layoutDataBlockTree.getFirstChildWithType(614);
							// Filter components are the children's texts. They are kept only when
							// a related view bean exists.
							if(relatedViewBean != null && layoutTemplateFilterTree != null && layoutTemplateFilterTree.getChildCount() > 0)
							{
								LinkedList<String> filterComp= new LinkedList<String>();
								layoutTemplateFilterTree.getChildren().stream().forEach(each ->{
									filterComp.add(((CommonTree)each).getText());
								});
								relatedViewBean.setFilterComps(filterComp);
							}
						}
						dataBlocks.add(dataBlock);
						hasDataBlocks = true;
					}
				}
				// The collected blocks replace any blocks already on the view block.
				viewBlock.setDataBlocks(dataBlocks);
				// Every layout type other than custom needs at least one data block.
				if((viewBlock.getLayoutType() != 0) && !hasDataBlocks){
					throw new ApplicationException("dataBlocksMissing", layoutTree.getLine());
				}
			}
			// process menu tree
			CommonTree menuTree = (CommonTree) viewConfigTree.getFirstChildWithType(365);

			if(menuTree != null)
			{
				// process header action permission
				CommonTree headerMenuTree = (CommonTree) menuTree.getFirstChildWithType(292);

				if(headerMenuTree != null && headerMenuTree.getChildCount()>0)
				{
					for(int eachPermissionIndex= 0;eachPermissionIndex < headerMenuTree.getChildCount();eachPermissionIndex++)
					{
						CommonTree eachPermissionTree = (CommonTree) headerMenuTree.getChild(eachPermissionIndex);
						CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(125);
						String permissionLinkName = (String) linkNameTree.getChild(0).getText();
						// A link name of type 233 stands for the view record action.
						if(linkNameTree.getChild(0).getType() == 233){
							permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
						}
						int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
						// Outside the detail view a bulk edit name is forced to the bulk edit
						// action type.
						if(!isDetailedView && permissionLinkName.equals(ViewConstants.Actions.BULKEDIT.name))
						{
							permissionType = ViewConstants.Actions.BULKEDIT.getType();
						}

						// An unknown action name (-1) is accepted only when the entry itself is of
						// type 564.
						if(permissionType == -1 && eachPermissionTree.getType() != 564){
							throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
						}
						// Types 0 and CUSTOM, and entries of type 564, become custom actions bound
						// to a view component by name. The display name falls back to the base
						// action name.
						if(permissionType == 0 || (permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType() == 564))
						{

							Actions action = new Actions();
							String deviceName = DataModelConstants.getDeviceNameString(deviceType);
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							// The identifier ends with the 1-based menu position, so the second
							// entry ends in ".2".
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(ViewConstants.Actions.CUSTOM.type);
							action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
							else{
								action.setName(action.getBaseActionName());
							}
							action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
							if(action.getViewCompBean() == null){
								throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
							}
							viewBlock.addAction(action);

						}
						else
						{
							Actions action = new Actions();
							action.setContextType(LayoutConstants.ActionContext.HEADERMENU.context);
							action.setIdentifier(LayoutConstants.ActionContext.HEADERMENU.name+"."+(eachPermissionIndex+1));
							action.setType(permissionType);
							action.setName(permissionLinkName);
							// The action is added before the display name is applied. The same
							// object is updated, so the stored action gets the new name.
							viewBlock.addAction(action);
							CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
							if(dispNameTree != null){
								String dispName = removeQuotes(dispNameTree.getChild(0).getText());
								action.setName(dispName);
							}
						}
					}
				}

				// process record menu permissions
				if(!isDetailedView){
					CommonTree recordMenuTree = (CommonTree) menuTree.getFirstChildWithType(289);
					if(recordMenuTree != null)
					{

						for(int eachPermissionIndex= 0;eachPermissionIndex < recordMenuTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree = (CommonTree) recordMenuTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(125);
							String permissionLinkName = (String) linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 233){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}

							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 564){
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType == 0 || (permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType() == 564))
							{
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(LayoutConstants.ActionContext.BOTTOMMENU.context);
								action.setIdentifier(datablock.getIdentifier()+"."+LayoutConstants.ActionContext.BOTTOMMENU.name+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else{
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
								if(action.getViewCompBean() == null){
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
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
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}

			// process gesture actions
			CommonTree actionTree = (CommonTree) viewConfigTree.getFirstChildWithType(56);
			if(actionTree != null)
			{
				for(int eachActionindex= 0;eachActionindex < actionTree.getChildCount();eachActionindex++)
				{
					CommonTree eachActionTree =(CommonTree) actionTree.getChild(eachActionindex);
					// The context name is "on", then the position text, then the action name text,
					// e.g. "on" + "Left" + "Swipe" gives "onLeftSwipe". A type 234 name replaces
					// all of it with the long press name.
					String actionContextName = "on";
					CommonTree actionPostionTree =(CommonTree) eachActionTree.getFirstChildWithType(232);
					if(actionPostionTree != null)
					{
						actionContextName = actionContextName+actionPostionTree.getChild(0).getText();
					}
					CommonTree actionNameTree =(CommonTree) eachActionTree.getChild(0);
					if(actionNameTree != null)
					{
						if(actionNameTree.getType() == 234)
						{
							actionContextName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
						}
						else
						{
							actionContextName  = actionContextName+(actionNameTree.getText());
						}
					}
					if(!LayoutConstants.ActionContext.isActionSupported(deviceType, actionContextName)){
						String deviceName = DataModelConstants.getDeviceNameString(deviceType);
						throw new ApplicationException("notSupportedGestureType", new String[]{actionContextName,viewBean.getViewLinkName(),deviceName},eachActionTree.getLine());
					}
					// Support and context type are looked up before spaces are removed. Only the
					// identifier uses the name without spaces.
					int actionContextType = LayoutConstants.ActionContext.getContextTypeForName(actionContextName);
					actionContextName = actionContextName.replace(" ", "");
					CommonTree permissonsTree =(CommonTree) eachActionTree.getFirstChildWithType(679);

					if(permissonsTree != null)
					{
						for(int eachPermissionIndex= 0;eachPermissionIndex < permissonsTree.getChildCount();eachPermissionIndex++)
						{
							CommonTree eachPermissionTree = (CommonTree) permissonsTree.getChild(eachPermissionIndex);
							CommonTree linkNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(125);
							String permissionLinkName = (String) linkNameTree.getChild(0).getText();
							if(linkNameTree.getChild(0).getType() == 233){
								permissionLinkName = ViewConstants.Actions.VIEWRECORD.name;
							}

							int permissionType = ViewConstants.Actions.getActionForName(permissionLinkName);
							if(permissionType == -1 && eachPermissionTree.getType() != 564){
								throw new ApplicationException("invalidSystemAction",linkNameTree.getLine());
							}
							if(permissionType == 0 || (permissionType == ViewConstants.Actions.CUSTOM.type || eachPermissionTree.getType() == 564))
							{
								// Gesture actions also attach to the first data block, which must
								// exist.
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								String deviceName = DataModelConstants.getDeviceNameString(deviceType);
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(ViewConstants.Actions.CUSTOM.type);
								action.setBaseActionName(removeQuotesAndEscapeChars(permissionLinkName));
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
								else{
									action.setName(action.getBaseActionName());
								}
								action.setViewCompBean(getCustomActionComponentByDispName(action.getBaseActionName(),viewBean));
								if(action.getViewCompBean() == null){
									throw new ApplicationException("notSupportedActionType", new String[]{permissionLinkName,viewBean.getViewLinkName(),deviceName},linkNameTree.getLine());
								}
								datablock.addAction(action);
							}
							else{
								DataBlock datablock = viewBlock.getFirstDataBlock();
								Actions action = new Actions();
								action.setContextType(actionContextType);
								action.setIdentifier(datablock.getIdentifier()+"."+actionContextName+"."+(eachPermissionIndex+1));
								action.setType(permissionType);
								action.setName(permissionLinkName);
								datablock.addAction(action);
								CommonTree dispNameTree = (CommonTree) eachPermissionTree.getFirstChildWithType(109);
								if(dispNameTree != null){
									String dispName = removeQuotes(dispNameTree.getChild(0).getText());
									action.setName(dispName);
								}
							}
						}
					}
				}
			}
			// The abstract ZML is built last, so it reflects every block and action set above.
			String zml = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
			viewBlock.setAbstractZML(zml);

		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
		return viewBlock;
	}

}
