package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	private static Logger logger=Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate=false;
	boolean isAdvanceFormTemplate = false;
	PostDSPopulationHolder postPopulationHolder=null;
	boolean isAppMenuDS=false;
	
	public static enum TreeType{
		FIELD,REPORT_BASEFORM,VIEW
	}
	
	/**
	 * Method to convert view scripts into object
	 * @param viewTree
	 * @param isReport
	 * @return ViewTree object
	 * @throws Exception
	 */
	public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception{
		
		// symTable must be set to a DelugeAppBean before this call, since every step casts it.
		if(ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp()) {
			ValidateOnpremise(viewTree, TreeType.VIEW);
		}
		ViewTree viewTreeObj = new ViewTree(viewTree);
		boolean hasLazyComp = false;
		// The tree must carry children of types 96, 127 and 121. Their absence fails with a
		// NullPointerException.
		String viewType = viewTree.getFirstChildWithType(96).getChild(0).getText();
		Boolean isAutoView = (viewTree.getFirstChildWithType(541)!=null);
		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);//No I18N
		String viewLinkName = validateLinkName(removeQuotes(viewTree.getFirstChildWithType(127).getChild(0).getText()));		
		Map<String,String> changeSubformPrimaryFieldsMap= new HashMap<String, String>();
		
		// Views whose type maps to 5 are only recorded as ignored, and null is returned. Callers
		// must handle a null result.
		if(viewtypeAsInt.intValue() == 5){
			((DelugeAppBean)symTable).addToIgnoredComp(viewLinkName,viewType);
			return null;
		}
		
		// Duplicate link names are rejected only on create. Advance form templates and reports may
		// reuse an existing name.
		if(!isUpdate && (((DelugeAppBean)symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate  && !isReport)){
			throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());//No I18N
		}
		
		ViewBean viewBean;
		if(!isUpdate){
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		}
		else{
			viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
			if(viewBean == null){
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			// Layout info is loaded only for beans that already exist with an ID under creator5
			// accounts.
			if(ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID()!=null) {
				BeanCreationUtil.loadLayoutInfo(viewBean);
			}
		}
		
		// For reports, an existing bean with this link name replaces whatever the update branch
		// above chose.
		if(isReport && (symTable.hasView(viewLinkName))){
			viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
		}
		
		// The display name defaults to the link name, and a display-name attribute (type 111)
		// later overrides it.
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));

		// The app-menu flag is settled once per app bean, by the first view that reaches here. It
		// is TRUE only during ADLM publish when that view has no child of type 454, and later
		// views leave it unchanged.
		if(((DelugeAppBean)symTable).isAppMenuEnabled()==null){
			if(AppScriptUtil.isADLMPublish.get() && viewTree.getFirstChildWithType(454) == null){
				((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.TRUE);
			}else{
				((DelugeAppBean)symTable).setAppMenuEnabled(Boolean.FALSE);
			}
		}
		
		// This is evaluated for every view. When true, lazy pieces are deferred into
		// postPopulationHolder instead of being added to the app bean's lazy-component list.
		isAppMenuDS =  AppMenuCommonUtil.isAppMenuDS(((DelugeAppBean)symTable));
		if(isAppMenuDS){
			postPopulationHolder = ((DelugeAppBean)symTable).getPostInstallationHolder();
			// The holder is loaded for this view before any deferred piece is recorded into it
			// below.
			postPopulationHolder.loadViewLazyHolder(viewLinkName);
		}
		
		logger.log(Level.SEVERE,"VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}",viewLinkName);
		// An existing view may become an auto view only when the stored view is the default view.
		if(isAutoView){
			if(viewBean.isUpdate()){
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView zcView = mmb.getView(viewBean.getViewID());
				if(!zcView.isDefaultView()){
					throw new ApplicationException("viewNotDefault", viewTree.getLine());//No I18N
				}
			}
			viewBean.setAutoView(isAutoView);
		}
		
		CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(702);
		if(viewOptions != null){
			for(int optsInd = 0;optsInd<viewOptions.getChildCount();optsInd++){
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);
				if(options.getType() == 405){
					if(options.getChild(0).getType() == 404){
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				}
				else if(options.getType()==526){
					if(options.getChild(0).getType() == 406){
						// Alignment stays left unless the option carries more than two children.
						if(options.getChildCount()>2){
							viewBean.setIsLeftAligned(false);
						}
					} 
				}
				else if(options.getType()==184){
					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}
				else if(options.getType()==380){
					viewBean.setIsApprovalProcess(true);
				}
				else if(options.getType() == 688){
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				}
				else if(options.getType()==255) {
					viewBean.setCustomLayoutTree(options);
				}
				else if(options.getType()==222){
					if(options.getChild(0).getType() == 714){
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					// A unit equal (ignoring case) to unit 2's name selects 2, and anything else
					// selects 1. The unit is read even when no width value of type 714 is present.
					if(options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2))){
						viewBean.setLabelWidthSel(2);
					}
					else {
						viewBean.setLabelWidthSel(1);
					}
				}
				else if(options.getType()==337){
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
				}
								
			}
		}
				
		CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(54);
		if(viewAttri!=null){
			for(int attrInd = 0;attrInd<viewAttri.getChildCount();attrInd++){
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
				
				if(attribute.getType()==111){
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				}
				if(attribute.getType()==184){
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if(attribute.getType()==637){
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true"));
				}
				// Templates are refused for view types 4 and 6. A template makes the view lazy, or
				// sets the print-template flag when deferring to the holder.
				if(attribute.getType() == 178 ){
					if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6) {
						throw new PopulateException("templateNotSupported", attribute.getLine());//No I18N
					}
					viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
					if(isAppMenuDS){
						postPopulationHolder.setHasPrintTemplate(true);
					}
					else{
						((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
						hasLazyComp = true;
					}
				}
				// This attribute is read only on creator5 accounts and is silently ignored
				// elsewhere. On those accounts, view types outside the list below throw.
				if(attribute.getType()==180 && ZohoCreatorUtil.isAccountCreator5()){
					boolean isSupportedViewTypes = false;
					switch (viewBean.getViewType()) {
					case 1:
					case 2:
					case 3:
					case 9:
					case 15:
					case 16:
					case 20:
						isSupportedViewTypes = true;
						break;
					}
					if (isSupportedViewTypes == true) {
						viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
						if(isAppMenuDS){
							postPopulationHolder.setHasPrintTemplate(true);
						}
						else{
							((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
							hasLazyComp = true;
						}
					} else {
						throw new PopulateException("templateNotSupported", attribute.getLine());//No I18N
					}
				}
			}			
		}

		
		CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(121);
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String,ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<String>();
		List<String> customActionFields = new ArrayList<String>();
		HashMap<String,List<String>> refCompNamesList = new HashMap<String, List<String>>();
		String completeLinkName = null;
		int customActInd = 1;
		int columnSeqNo = 1;

		for(int propInd=0;propInd<viewProp.getChildCount();propInd++){
			CommonTree property =  (CommonTree) viewProp.getChild(propInd);

			if(property.getType()==26){
				String formName = property.getChild(0).getText();
				// An unknown form gets a placeholder bean holding only its name, and the view is
				// marked lazy so it can be resolved later.
				if(!isAppMenuDS && !symTable.hasForm(formName)){
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				}
				else{
					viewBean.setFormBean((DelugeFormBean)symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if(criteriaTree != null){
					// Failures while checking criteria for lazy components are only logged and
					// never stop validation.
					try{
						checkForLazyCompInCriteria(criteriaTree, viewBean);
						// Deferred criteria clear the bean's lazy flag, so the whole view is not
						// treated as lazy.
						if(isAppMenuDS && viewBean.hasLazyComp()){
							postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA,true);
							viewBean.setHasLazyComp(false);
						}
					}
					catch(Exception e) {
						logger.log(Level.INFO,"VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
					}
				}
			}
			else if(property.getType()==100){
				String custActName = removeQuotesAndEscapeChars(property.getChild(0).getText());
				// Custom action names must be unique within the column list.
				if (customActionFields.contains(custActName)) {
					throw new ApplicationException("customActionAlreadyExists",custActName,property.getLine());//No I18N
				}
				ViewComponentBean viewComponent = validateCustomAction((CommonTree) property.getChild(0),viewBean);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setEnableCustomActEachRec(true);
				// customActInd is shared with the custom-actions block further down, so per-record
				// actions are numbered first. Two here get 1 and 2, and the first block action
				// gets 3. columnSeqNo is shared with the ordinary columns.
				viewComponent.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewComponent);
				if(isAppMenuDS){
					addToLazyCustomActionBean(postPopulationHolder, custActName, null);
				}
				else{
					viewBean.setHasCustomLazyComponent(true);
				}
				customActionFields.add(custActName);
			}
			else if(property.getType()==116){
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);
				boolean removeSubForm=false;
				
				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				String componentLinkName = removeQuotes(componentNameTree.getText());
				// A name node with children is a field reached through a reference. The node's
				// text becomes refCompLinkName and the children joined with dots become the
				// component name, so Ref(a, b) gives "a.b" under "Ref".
				if(componentNameTree.getChildCount() > 0){
					refCompLinkName = componentLinkName;
					for(int i=0;i < componentNameTree.getChildCount();i++){
						CommonTree child = (CommonTree) componentNameTree.getChild(i);
						if(i==0){
							componentLinkName = child.getText();
						}
						else{
							componentLinkName = componentLinkName+"."+child.getText();
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				// The sequence number is taken before the Blueprint_Stage skip below, so a skipped
				// column leaves a gap. For example, A, Ref.Blueprint_Stage and B get 1 and 3.
				viewComponent.setSeqNo(columnSeqNo++);				
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				
				if(refCompLinkName != null && componentLinkName.equalsIgnoreCase("Blueprint_Stage")){//NO I18N
					continue;
				}
				else if(refCompLinkName == null && viewCompNamesList.contains(componentLinkName)){
					throw new PopulateException("viewCompAlreadyExist", new String[]{componentLinkName,viewLinkName}, property.getLine());//No I18N
				}
				else if(refCompLinkName != null){
					List<String> refCompList = null;
					if(refCompNamesList.containsKey(refCompLinkName)){
						refCompList = refCompNamesList.get(refCompLinkName);
					}
					else{
						refCompList = new ArrayList<String>();
					}
					if(refCompList.contains(componentLinkName)){
						throw new PopulateException("viewCompAlreadyExist", new String[]{refCompLinkName+"."+componentLinkName,viewLinkName}, property.getLine());//No I18N
					}
					if(symTable.hasForm(viewBean.getFormLinkName())){
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						// During ADLM publish, a reference field absent from the form, or its
						// related form or target field being absent, makes the view lazy (or marks
						// an other-app component when deferring).
						if(AppScriptUtil.isADLMPublish.get()){
							if(formCompBean == null){
								viewBean.setHasLazyComp(true);
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							}
							else{
								FormBean relFormBean = formCompBean.getRefNView();
								if(relFormBean == null){
									if(isAppMenuDS){
										postPopulationHolder.setHasOtherAppComponent(true);
									}else{
										hasLazyComp = true;
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
									}
								} else{
									((DelugeFormBean)relFormBean).loadNViewCompDetails();
									if(!relFormBean.hasFormComponent(componentLinkName)){
										if(isAppMenuDS){
											postPopulationHolder.setHasOtherAppComponent(true);
										}else{
											hasLazyComp = true;
											viewTreeObj.setLazyComp(true);
										}
									}
								}
							}
						}
						
						if(formCompBean != null){
							if(isAppMenuDS && (formCompBean.isLazyComponent() || formCompBean.isAdd())){
								postPopulationHolder.addToLazyMappingComponent(refCompLinkName, null);
							}
							else if(formCompBean.isLazyComponent()){
								hasLazyComp = true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						}
					}
					else{
						hasLazyComp = true;
						viewTreeObj.addLazyComponent(viewComponent);
					}
					
					refCompList.add(componentLinkName);
				}
				else{
					viewCompNamesList.add(componentLinkName);
				}
			
				// During ADLM publish, a column missing from the form marks the view lazy. The
				// hasLazyComp test keeps this from repeating for every column.
				if(!isAppMenuDS && AppScriptUtil.isADLMPublish.get() && (!viewBean.hasLazyComp() && viewBean.getFormBean().getFormComponentBean(componentLinkName) == null)){
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
				
				//Attribute Handler
				CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(54);
				if(componentsAttri!=null && componentsAttri.getChildCount()>0){					
					for(int compAttrInd=0;compAttrInd<componentsAttri.getChildCount();compAttrInd++){
						CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);						
						int compType = compAttr.getType();
						compAttr.getText();
						compAttr.toStringTree();
						//Display
						if(compType==111 && compAttr.getChild(0).getType() != 28){
							String displayName = removeQuotesAndEscapeChars(compAttr.getChild(0).getText());
							if(displayName.trim().isEmpty()){
								throw new ApplicationException("invalidFieldDisplayName",compAttr.getLine());//No I18N
							}
							viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
						}
						else if(compType==404){
							for(int i=0;i<compAttr.getChildCount();i++){
								int propType = compAttr.getChild(i).getType();
								// Aggregate kinds that match none of these cases are ignored.
								switch(propType){
									case 644:	viewComponent.setEnableSum(Boolean.TRUE);
													break;
									case 645:viewComponent.setEnableAverage(Boolean.TRUE);//No I18N
													break;
									case 646:viewComponent.setEnableMin(Boolean.TRUE);//No I18N
													 break;
									case 647:viewComponent.setEnableMax(Boolean.TRUE);//No I18N
													 break;
								}
							}
						}
						else if(compType == 543)
						{
							viewComponent.setColumnWidth(compAttr.getChild(0).getText());
							// The width unit is optional, and the column keeps its default unit
							// when it is absent.
							if(compAttr.getChildCount()>1) 
							{
								String unitOfWidth=Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
								viewComponent.setUnitOfWidth(unitOfWidth);	
							}
						}
						else if(compType == 542){
							viewComponent.setColumnHeight(compAttr.getChild(0).getText());
						}
						else if(compType == 544){
							viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if(compType == 545){
							viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if(compType == 635)
						{
							List<CommonTree> values = compAttr.getChildren();	
							List<String> fmtNames=new ArrayList<String>();
							for(int i=0;i<values.size();i++) {
								fmtNames.add(removeQuotes(values.get(i).getText()));
							}
							int val=-1;
							// Location names set the location format, and every other name sets
							// the field display format. An unknown name yields -1 and throws. When
							// several names are given, the last one of each kind wins.
							for(String fmtName:fmtNames) {
								if(fmtName.equalsIgnoreCase("Show_As_Text") || fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates")){
									val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
									viewComponent.setLocationDisplayFormat(val);
								}
								else {
									val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName); 
									viewComponent.setDisplayFormatValue(val);
								}
								
								if(val==-1)
								{
									throw new ApplicationException("invalidFieldProperty",compAttr.getLine());//No I18N
								}
								
							}
						}
						else if(compType == 471){//Encrypted
							String encryptDispText = compAttr.getChild(0).getText();
							String encryptDispFormat = compAttr.getChild(1).getText();
							
							// "show all" and "hide all" map directly. "show first" keeps the first
							// N characters, and "show" with any other word keeps the last N. N
							// comes from child type 538. "hide" with anything but "all" is
							// rejected.
							if((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")){//No I18N
								int encrColDispType = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue():ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
								viewComponent.setEncrColDispType(""+encrColDispType);
							}
							else if(encryptDispText.equalsIgnoreCase("show")){	
								
								if(encryptDispFormat.equalsIgnoreCase("first")){//No I18N
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
								}
								else {
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
								}
								Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(538).getChild(0).getText());
								viewComponent.setEncrNVal(hideNChars);
							
							}
							else{
								throw new ApplicationException("invalidFieldProperty",compAttr.getLine());//No I18N
							}
						}
						else if(compType==97){
							String refViewLinkName = compAttr.getChild(0).getText();
							viewComponent.setRefViewLinkName(refViewLinkName);
							// A referenced view not yet known is deferred under the reference
							// field name, or under the column's own name when there is none.
							// Outside the holder it is lazy unless the call comes from the App
							// IDE.
							if(!symTable.hasView(refViewLinkName))
							{
								if(isAppMenuDS){
									String lazyComponentLinkName = viewComponent.getReferenceCompLinkName()==null?viewComponent.getComponentLinkName():viewComponent.getReferenceCompLinkName();
									Map<String,ViewComponentBean> lazyViewComponentsMap = new HashMap<String,ViewComponentBean>();
									if(postPopulationHolder.getLazyViewComponents() != null){
										lazyViewComponentsMap = (HashMap<String,ViewComponentBean>)postPopulationHolder.getLazyViewComponents();
									}
									lazyViewComponentsMap.put(lazyComponentLinkName, null);
									postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.VIEW_COMPONENTS, lazyViewComponentsMap);
								}else{
									if(!((DelugeAppBean) symTable).isFromAppIDE()){
										hasLazyComp = true;
										viewTreeObj.addLazyComponent(viewComponent);
									}
								}
							}
						}
						else if(compType == 395){
							String isLinkEnable = compAttr.getChild(0).getText();
							if(isLinkEnable != null){
								viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
							}
						}
						else if(compAttr.getChild(0).getType() == 28){//subform						
							List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
							boolean isBpAsPrimary = false;
							CommonTree fetchField=(CommonTree) compAttr.getChild(0);
							// The children are the fetch fields followed by one separator tree, so
							// mergeFieldsCount is the index of the last fetch field. Three fields
							// plus a separator give 4 - 2 = 2, and the loop below runs for i = 0,
							// 1, 2.
							int mergeFieldsCount = compAttr.getChildCount() - 2;
							// A first fetch field of Blueprint_Stage cannot be the column's
							// primary field. With no other merge fields, removeSubForm drops the
							// whole column at the check after this loop. Otherwise the field at
							// index 1 becomes the primary one, and the swap is recorded in
							// changeSubformPrimaryFieldsMap.
							if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage") || fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint")){//No I18N
								if(mergeFieldsCount<=0){
									// This skips only this attribute. The column itself is dropped
									// at the removeSubForm check once all attributes are read.
									removeSubForm = true;
									continue;
								}
								fetchField = (CommonTree) compAttr.getChild(1);
								changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
								isBpAsPrimary = true;								
							}
							CommonTree separatorTree=(CommonTree) compAttr.getFirstChildWithType(218);
							
							for(int i=0;i<=mergeFieldsCount;i++){
								fetchField=(CommonTree) compAttr.getChild(i);
								if(!fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")){//No I18N
									
									ViewComponentBean viewCB = new ViewComponentBean();
									viewCB.setComponentTree((CommonTree) fetchField.getChild(0).getChild(0));
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									
									FormComponentBean subFormBean =viewBean.getFormBean().getFormComponentBean(subFormLinkName);
									if(subFormBean != null){
										if(((DelugeFormComponentBean)subFormBean).isLazyComponent()){
											if(isAppMenuDS){
												postPopulationHolder.addToLazyMappingComponent(subFormLinkName, null);
											}
											else{
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
										else{
											if(!isAppMenuDS){
												FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
												DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean)refFormBean.getFormComponentBean(subFormCompLinkName);
												if((AppScriptUtil.isADLMPublish.get() && !refFormBean.hasFormComponent(subFormCompLinkName)) || (subFormCompBean!=null && subFormCompBean.isLazyComponent())){
													hasLazyComp = true;
													viewTreeObj.addLazyComponent(viewComponent);
												}
											}
										}
									}
									// Index 0, or the slot taken over from a leading
									// Blueprint_Stage, becomes the column's own primary field.
									// Every later field becomes a merge column with its own
									// sequence number.
									if(i!=0 && !isBpAsPrimary){										
										viewCB.setComponentLinkName(subFormCompLinkName);
										viewCB.setReferenceCompLinkName(subFormLinkName);
										viewCB.setSeqNo(columnSeqNo++);
										viewCB.setViewBean(viewBean);
										// Separator k sits between merge fields k and k+1, so
										// merge field i takes separator i-1.
										String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i-1).getText());
										// Trailing spaces are stripped from the separator and kept
										// as a count. ", " becomes "," with 1, and "   " becomes
										// "" with 3. An empty separator makes last() return DONE,
										// so the count stays 0.
										int trailingSpaceCount=0;
										StringCharacterIterator seperatorItr=new StringCharacterIterator(separator);
										char sep=seperatorItr.last();
										while(sep!=StringCharacterIterator.DONE && sep==' '){
											trailingSpaceCount++;
											sep=seperatorItr.previous();
										}
										separator = separator.substring(0,separator.length()-trailingSpaceCount);
										viewCB.setTrailingSpace(trailingSpaceCount);
										viewCB.setSeparator(separator);
										viewCB.setMergeCompDisplayOrder(i);
										completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
										viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
										viewCompBeansVsLabelName.put(completeLinkName, viewCB);
										viewCompsList.add(viewCB);
										subFormMergeFields.add(viewCB);
									}
									else{															
										viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
										viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
										isBpAsPrimary = false;
									}
								}
							}
							viewComponent.setSubFormMergeFields(subFormMergeFields);
							// The primary subform column is keyed as reference.component. It is
							// added again below under its own complete link name.
							viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
						}
						else if(compType==50){
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
							String label = attributeEntity.get("LABEL").toString();
							String value = attributeEntity.get("LABELCONTENT").toString();
							if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)){
								// This only takes effect when the encryption attribute came
								// earlier in the same attribute list and set a type other than
								// SHOWALL. Otherwise the click setting is dropped.
								if(viewComponent.getEncrColDispType() != null && !viewComponent.getEncrColDispType().equals(""+ViewConstants.EncryptionFormat.SHOWALL.getIntValue())){
									if(value.equalsIgnoreCase("enable")){
										viewComponent.setShowEncrValueOnClick(1);
									}
									else{
										viewComponent.setShowEncrValueOnClick(0);
									}
								}
							}
							else{
								// Labels other than the click setting are stored as given.
								viewComponent.addToViewCompPropertyMap(label, value);
							}
						}
					}
				}
				
				// The flag is reset before skipping so the next column starts clear.
				if(removeSubForm){
					removeSubForm = false;
					continue;
				}
				
				// completeLinkName is shared with the subform branch and is rebuilt here for the
				// current column.
				completeLinkName = componentLinkName;
				if(refCompLinkName!=null){
					completeLinkName=refCompLinkName+"."+completeLinkName;
				}
				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}
			// This runs after every property, so the view is re-added to the lazy list for each
			// property once any lazy piece is found.
			if(!isAppMenuDS && hasLazyComp){
				((DelugeAppBean)symTable).addLazyComponent(viewLinkName);
			}
		}
		
		//Filter Handler
		CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(683);
		int customFilterSeqNo =1;
		if(filterTree != null){
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
			for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++) {
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				// Custom filters (type 98) need unique names. All other children are collected as
				// filter field names.
				if (filterCompTree.getType() == 98) {
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					if(customFilters.containsKey(filterName)){
					  throw new PopulateException("customFilterExist",filterCompTree.getLine());//No I18N
					}
					customFilters.put(filterName,(CommonTree) filterCompTree.getChild(1));
					if((CommonTree) filterCompTree.getChild(1)!=null){
						try{
							checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
							if(isAppMenuDS && viewBean.hasLazyComp()){
								Map<String,Map<String,Object>> customFilterMap = new HashMap<String,Map<String,Object>>();
								if(postPopulationHolder.getFilterCriteria()!=null){
									customFilterMap = (HashMap<String,Map<String,Object>>)postPopulationHolder.getFilterCriteria();
								}
								Map<String,Object> currentFilter = new HashMap<String,Object>();
								currentFilter.put("criteriaTree", filterCompTree.getChild(1));
								// The sequence number counts custom filters only and starts at 1.
								currentFilter.put("sequenceNumber", customFilterSeqNo);
								customFilterMap.put(filterName, currentFilter);
								postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.FILTER_CRITERIA,customFilterMap);
								viewBean.setHasLazyComp(false);
							}
						}
						catch(Exception e) {
							logger.log(Level.INFO,"CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
						}
					}
					customFilterSeqNo++;
				} else{
					filterComps.add(filterCompTree.getText());
				}
			}
			// Empty lists are not set, so the bean keeps its defaults.
			if (!filterComps.isEmpty())
				viewBean.setFilterComps(filterComps);
			
			if (!customFilters.isEmpty())
				viewBean.setCustomFilters(customFilters);
		}

		CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(133);
		if(sortByTree != null){
			// Sort and group run after the column loop because they resolve columns through
			// viewCompBeansVsLabelName, which is complete only at this point.
			traverseSortOrGroupClause(sortByTree,viewBean,viewCompBeansVsLabelName,true);
		}
		
		CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(130);
		if(groupByTree != null){
			traverseSortOrGroupClause(groupByTree,viewBean,viewCompBeansVsLabelName,false);
		}
		
		CommonTree permissionTree = (CommonTree) viewTree.getFirstChildWithType(117);
		if(permissionTree!=null){
			validatePermissions(permissionTree,viewBean);
		}
		
		CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(99);
		if(customActionsTree != null){
			for (int ind = 0; ind < customActionsTree.getChildCount(); ind++) {
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind),viewBean);
				// Block custom actions continue the numbering after the per-record ones. They take
				// no column sequence number.
				viewCompBean.setCustomSeqNo(customActInd++);
				if(isAppMenuDS){
					addToLazyCustomActionBean(postPopulationHolder, viewCompBean.getCustomActName(), null);
				}
				viewCompsList.add(viewCompBean);
			}
			if(!isAppMenuDS){
				viewBean.setHasCustomLazyComponent(true);
			}
		}
		
		CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(211);
		if(conditionFormatTree != null){
			LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0;ind<conditionFormatTree.getChildCount();ind++) {
				CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
				// Formats are keyed by position ("0", "1", …) in insertion order. The same key is
				// used for deferred criteria.
				conditionFormatMap.put(""+ind, conditionFormatAttrTree);//No I18N

				if(conditionFormatAttrTree != null){
					CommonTree criteriaTree = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(345);
					if(criteriaTree != null){
						try{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
							if(isAppMenuDS && viewBean.hasLazyComp()){
								Map<String,Object> conditionalFormattingMap = new HashMap<String,Object>();
								if(postPopulationHolder.getConditionalFormattingCriteria()!=null){
									conditionalFormattingMap = (HashMap<String,Object>)postPopulationHolder.getConditionalFormattingCriteria();
								}
								conditionalFormattingMap.put(""+ind, criteriaTree);
								postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA,conditionalFormattingMap);
								viewBean.setHasLazyComp(false);
							}
						}
						catch(Exception e) {
							logger.log(Level.INFO,"CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
						}
					}
				}	
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}
		
		CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(371);
		if(relatedGroupTree != null) {
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0;ind<relatedGroupTree.getChildCount();ind++) {
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
				// Related groups are keyed by position in insertion order.
				relatedGroupsMap.put(""+ind, relatedGroupAttrTree);//No I18N
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
		 
		CommonTree customLayoutTree = (CommonTree) viewTree.getFirstChildWithType(435);
		if(customLayoutTree!=null) {
			parseCustomLayoutTree(customLayoutTree,viewBean);
			postPopulationHolder.setLazyCustomLayouts("quick_view", true);
		}
		
		//Calendar view handler
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15){
			CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(122);
			for(int calOptInd = 0;calOptInd<calendarOptions.getChildCount();calOptInd++){
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal = removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 404){
					viewBean.setCalendayDispField(fieldVal);
				}
				else if(calOptTree.getType() == 159){
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(viewBean.getViewType(),fieldVal));
				}
				else if(calOptTree.getType() == 158){
					viewBean.setStartDateField(fieldVal);
				}
				else if(calOptTree.getType()==102){
					viewBean.setEndDateField(fieldVal);
				}
				else if(calOptTree.getType()==259) {
					String allowedViews="";
					for(int i=0;i < calOptTree.getChildCount();i++) {
						String calViewType=calOptTree.getChild(i).getText();
						allowedViews=(i==0?calViewType:allowedViews+","+calViewType);
					}
					viewBean.setAllowedViews(allowedViews);
				}
				else if(calOptTree.getType() == 105){
					viewBean.setWeekly(fieldVal);
				}
				else if(calOptTree.getType()==526) {
					// Anything other than an exact, case-sensitive "left" clears left alignment.
					if((calOptTree.getChild(0)).getType() == 406){
						if(!"left".equals(calOptTree.getChild(1).getText())) {
							viewBean.setIsLeftAligned(false);
						}
					}
				}
				else if(calOptTree.getType()==184){
					viewBean.setIcon(fieldVal);
				}
				else if(calOptTree.getType() == 268){
					CommonTree valuesTree = (CommonTree) calOptTree.getFirstChildWithType(54);
					// A single value child means one fixed default date, and all three parts get
					// type "2". Otherwise each part is read separately under type "1".
					String defaultDateValueType = valuesTree.getChildCount() == 1 ? "2" : "1";
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if(valuesTree.getChildCount() == 1) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) valuesTree.getChild(0));
						attributeEntity.get("LABEL").toString();
						String value = attributeEntity.get("LABELCONTENT").toString();
						value = removeQuotes(value);
						viewBean.setDefalutDateValue(value);
					} else {
						// Labels other than day, month or year are ignored.
						for(Object eachValTree : valuesTree.getChildren()) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							} else if(AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
								viewBean.setDefaultMonthValue(value);
							} else if(AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}	
					}
				}
			}
		} else if(viewBean.getViewType() == 16){
			CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
			for(int calOptInd = 0;calOptInd<kanbanViewCompPropTree.getChildCount();calOptInd++){
				CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
				 if(kanbanOptTree.getType() == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())){
						viewBean.setIsShowEmptyCategory(true);
						viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
					}
					else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())){
						viewBean.setIsShowOtherCategory(true);
						viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
					} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())) {
						// Unrecognised filter types or sort orders leave the bean unchanged.
						if("lookupcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(1);
						} else if("customcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(2);
						} else if("manual".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(3);
						}
					} else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())) {
						viewBean.setKanbanFilterCriteriaStr(value);
					} else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())) {
						if("ascending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(1);
						} else if("descending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(2);
						} else if("custom".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(3);
						}
					}
					if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())){
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));//No I18N
					}
				}else if(kanbanOptTree.getType() == 184){
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);	
				} else{
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					if(kanbanOptTree.getType() == 404){
						viewBean.setKanbanGroupFieldLinkName(fieldVal);
					}
				}
			}
		} else if(viewBean.getViewType() == 20){
			CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
			for(int calOptInd = 0;calOptInd<mapViewCompPropTree.getChildCount();calOptInd++){
				CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 273){
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree) mapOptTree.getFirstChildWithType(54);
					for(int latlongIndex=0;latlongIndex<locationTree.getChildCount();latlongIndex++){
						CommonTree latLongtree = (CommonTree) locationTree.getChild(latlongIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
						String label = attributeEntity.get("LABEL").toString();
						String value = attributeEntity.get("LABELCONTENT").toString();
						value = removeQuotes(value);
						int contentLexerType=(Integer) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (Integer) attributeEntity.get("LINE_NUM");
						// Latitude and longitude must be of content type 715. Anything else is
						// rejected with an error naming the decimal type.
						if(contentLexerType!=715){
							throw new ApplicationException("notSupportedValueForProp", new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()),viewBean.getViewLinkName()}, lineNum);//No i18N
						}else{
							if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())){
								viewBean.setLongitude(value);
							}else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())){
								viewBean.setLatitude(value);
							}
						}
					}
				}
				else if(mapOptTree.getType() == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
					String label = attributeEntity.get("LABEL").toString();
					CommonTree valueTree = (CommonTree) mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())){
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// A unit of "kms" gives 2, any other unit gives 1, and no unit also gives
						// 2.
						if(valueTree.getChild(1) != null){
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits(unit.equalsIgnoreCase("kms")?2:1);//No I18N
						}
						else{
							viewBean.setUnits(2);
						}
					}
				} else if(mapOptTree.getType() == 184){
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);	
				}else{
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					// A mapping field that is missing from the form, or lazy, marks the view lazy.
					if(mapOptTree.getType() == 404){
						viewBean.setMappingFieldLinkName(fieldVal);
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(fieldVal);
						if(!isAppMenuDS && (formCompBean == null || formCompBean.isLazyComponent())){
							viewBean.setHasLazyComp(true);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
			}
		}
				
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
		// The primary-field map is set only when some subform primary field was swapped.
		if(!changeSubformPrimaryFieldsMap.isEmpty()){
				viewBean.setChangeSubformPrimaryFieldsMap(changeSubformPrimaryFieldsMap);
		}		
		HashMap<String,ViewBlock> layoutInfo = new HashMap<String,ViewBlock>();
		CommonTree quickViewConfigTree= (CommonTree) viewTree.getFirstChildWithType(454);
		CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(455);
			
		if(quickViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			// The column list must be on the bean before the layout conversion, which reads the
			// bean.
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType),1,false,viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}
		if(detailedViewConfigTree != null) {
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, ViewConstants.getViewType(viewType),1,true,viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}
		// Layout info is stored under key 1 even when neither config tree is present.
		viewBean.addToLayoutInfo(1,layoutInfo);
		viewBean.setAppBean((DelugeAppBean)symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean)symTable).addViewBean(viewBean);
		// When deferring to the holder, lazy state lives there and is not copied onto the bean or
		// the tree object.
		if(!isAppMenuDS){
			if(hasLazyComp){
				viewBean.setHasLazyComp(hasLazyComp);
			}
			if(viewBean.hasLazyComp()){
				viewTreeObj.setLazyComp(true);
			}
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

}
