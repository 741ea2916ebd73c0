package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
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

/**
 * Builds the ViewBean for one parsed view from its CommonTree. symTable must be a DelugeAppBean,
 * because every step casts it. isUpdate switches between creating a new bean and reusing the one
 * already registered under the same link name.
 */
public class ValidateTree {
	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;
	public static enum TreeType {
		FIELD,REPORT_BASEFORM,VIEW
	}

	
	/**
	 * Returns null for view type 5, which is only recorded as ignored. Otherwise it returns a
	 * ViewTree whose client object is the populated ViewBean, which is also added to the app bean.
	 * hasLazyComp is sticky: once a referenced form, field or view is unresolved it stays true,
	 * and the view is registered as lazy.
	 */
	public ViewTree convertViewTreeIntoObject(CommonTree tree, boolean isReport) throws Exception {
		
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(tree, TreeType.VIEW);
		}
		
		ViewTree viewTreeObj = new ViewTree(tree);
		boolean hasLazyComp = false;
		// Children of type 95 and 126 must be present, or this throws a NullPointerException
		// before any validation.
		String viewType = tree.getFirstChildWithType(95).getChild(0).getText(); //No i18n
		Boolean isAutoView = tree.getFirstChildWithType(526)!=null;
		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
		String viewLinkName = validateLinkName(removeQuotes(tree.getFirstChildWithType(126).getChild(0).getText()));
		Map<String , String> changeSubformPrimaryFieldsMap = new HashMap <String , String>();
		// Type 5 views only get noted as ignored components and build no bean, so callers must
		// accept a null result.
		if(viewtypeAsInt.intValue() == 5) {
			((DelugeAppBean)symTable).addToIgnoredComp(viewLinkName,viewType);
			return null;
		}
		if(!isUpdate && ((DelugeAppBean)symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport) { //For advanced form templates and reports the view name may match an existing component, so they are excluded.
			throw new PopulateException("reportLinkNameAlreadyExist",viewLinkName,tree.getLine());
		}		
		ViewBean viewBean = null;
		if(!isUpdate) {
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		}else {
			viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
			if(viewBean == null) {
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			// Layout info is loaded only for a bean that already exists and has a view ID, not for
			// one created just above.
			if(ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID() != null) {					
				BeanCreationUtil.loadLayoutInfo(viewBean);
			}
		}
		// For reports, a registered view bean with this name replaces whichever bean was chosen
		// above, so later setters modify the existing one.
		if(isReport) {
			if(symTable.hasView(viewLinkName)) {
				viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
			}
		}
		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));
		logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);
		//add other attributes for auto view*
		if(isAutoView) {
	        // On update, an auto view may only target a view that is currently the default view;
	        // anything else is rejected.
	        if(viewBean.isUpdate()){
	            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	            ZCView zcView = mmb.getView(viewBean.getViewID());
	            if(!zcView.isDefaultView()){
	                throw new ApplicationException("viewNotDefault",tree.getLine());
	            }
	        }
			viewBean.setAutoView(isAutoView);
		}
		//Setting the view options*
		CommonTree viewOptions = (CommonTree) tree.getFirstChildWithType(687);
		if(viewOptions != null) {
			for(int optsInd=0; optsInd<viewOptions.getChildCount(); optsInd++) {
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);
				if(options.getType() == 402) {
					if(options.getChild(0).getType() == 401) {
						// Integer.valueOf throws NumberFormatException if the page size text is
						// not a plain integer.
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				}else if(options.getType() == 511) {
					// Left alignment is switched off only when the option carries more than two
					// children.
					if(options.getChild(0).getType() == 403 && options.getChildCount()>2) {
						viewBean.setIsLeftAligned(false);
					}
				}else if(options.getType() == 183) {
					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}else if(options.getType() == 377) {
				    viewBean.setIsApprovalProcess(true);
				}else if(options.getType() == 673) {
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				} 
				else if(options.getType() == 252) {
					viewBean.setCustomLayoutTree(options);
				}
				else if(options.getType() == 221) { 
					if(options.getChild(0).getType() == 699) {
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					
					// Only the unit text matching width unit 2 selects 2; any other unit falls
					// back to 1.
					if(options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2))) {
						viewBean.setLabelWidthSel(2);
					}
					else{
						viewBean.setLabelWidthSel(1);
					}
				}
				else if(options.getType() == 334) { 
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
				}
			}
		}
		//Setting view properties*		
		CommonTree viewAttri = (CommonTree) tree.getFirstChildWithType(53);
		if(viewAttri != null) {
			for(int attrInd=0; attrInd<viewAttri.getChildCount(); attrInd++) {
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
				if(attribute.getType() == 110) {
					// Overrides the display name defaulted to the link name above.
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				} if(attribute.getType() == 183) {
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if(attribute.getType() == 622) {
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true"));
				}if(attribute.getType() == 177) {
					// Templates are rejected for view types 4 and 6 before the template name is
					// stored.
					if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6){
						throw new PopulateException("templateNotSupported",attribute.getLine());
					}
					viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));	
					((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
					hasLazyComp=true;
				}
				if(attribute.getType() == 179) {
					// Outside creator 5 accounts a print template attribute is silently ignored
					// rather than rejected.
					if(ZohoCreatorUtil.isAccountCreator5()) {
						boolean isSupportedViewTypes = false;
						switch(viewBean.getViewType()) {
							case 1:
							case 2:
							case 3:
							case 9:
							case 15:
							case 16:
							case 20:{
								isSupportedViewTypes = true;
								break;
							}
							default:
								break;
						}
						if(!isSupportedViewTypes) {
							throw new PopulateException("templateNotSupported",attribute.getLine());
						}
						viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
						((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
						hasLazyComp=true;
					}
				}
			}
		}
		//Setting view components*
		CommonTree viewProp = (CommonTree) tree.getFirstChildWithType(120);
		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<>();
		List<String> customActionFields = new ArrayList<String>(); 
		HashMap<String, List<String>> refCompNamesList = new HashMap<>();
		// Shared across all properties; the merge-field loop and the final key building both
		// overwrite it.
		String completeLinkName = null;
		int customActInd = 1;
		// One column counter for custom-action columns, fields and merge fields, so their order in
		// the tree decides their sequence numbers.
		int columnSeqNo = 1;
		// A child of type 120 is required; its absence fails here.
		for(int propInd=0; propInd<viewProp.getChildCount(); propInd++) {
			CommonTree property = (CommonTree) viewProp.getChild(propInd);
			if(property.getType() == 25) {
				String formName = property.getChild(0).getText();
				// An unknown base form gets a placeholder bean named after it, and the whole view
				// is treated as lazy.
				if(!symTable.hasForm(formName)){
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				}
				else{
					viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if (criteriaTree != null) {
					// Failures in the lazy check are only logged, so a bad criteria tree does not
					// stop the view from being built.
					try {
						checkForLazyCompInCriteria(criteriaTree, viewBean);
					}
					catch(Exception e) {
						logger.log(Level.INFO,"VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
					}
				}
			}else if(property.getType() == 99) {
				String custActName = property.getChild(0).getText();
				// Duplicate custom actions are detected on the raw token text, before quotes are
				// removed.
				if (customActionFields.contains(custActName)) {
					throw new ApplicationException("customActionAlreadyExists",	removeQuotesAndEscapeChars(custActName),property.getLine());
				}
				ViewComponentBean viewComponent = validateCustomAction((CommonTree) property.getChild(0), viewBean);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setEnableCustomActEachRec(true);
				viewComponent.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewComponent);
				viewBean.setHasCustomLazyComponent(true);
				customActionFields.add(custActName);
			}else if(property.getType() == 115) {
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);
				boolean removeSubForm  = false;
				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				String componentLinkName=removeQuotes(componentNameTree.getText()); //replaced by the dotted child names when the name tree has children.
				// With children, the quoted text becomes the reference name and the children are
				// joined with dots; for example "Lookup" with children A and B gives reference
				// Lookup and name A.B.
				if(componentNameTree.getChildCount() > 0){
					refCompLinkName = componentLinkName;
					for (int i=0;i<componentNameTree.getChildCount();i++){
						CommonTree child = (CommonTree) componentNameTree.getChild(i);
						if(i == 0){
							componentLinkName = child.getText();
						}
						else{
							componentLinkName = componentLinkName + "." +child.getText();
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				// The skip happens after a sequence number was taken, so the numbering keeps a gap
				// for it.
				if(refCompLinkName != null && componentLinkName.equalsIgnoreCase("Blueprint_Stage")){
					continue; // blueprint stage component within a lookup is skipped.
				}
				// Plain names must be unique across the view, while referenced names only need to
				// be unique within their own reference component.
				if(refCompLinkName == null && viewCompNamesList.contains(componentLinkName)) {
					throw new PopulateException("viewCompAlreadyExist", new String[]{componentLinkName, viewLinkName},property.getLine());
				}
				else if(refCompLinkName != null) {
					List<String> refCompList = null;
					if(refCompNamesList.containsKey(refCompLinkName)){
						refCompList = refCompNamesList.get(refCompLinkName);
					}
					else{
						refCompList = new ArrayList<String>();
						refCompNamesList.put(refCompLinkName, refCompList);
					}
					if(refCompList.contains(componentLinkName)) {
						throw new PopulateException("viewCompAlreadyExist", new String[]{(refCompLinkName+"."+componentLinkName), viewLinkName},property.getLine());
					}
					//to check lazy component of ref comp
					if(symTable.hasForm(viewBean.getFormLinkName())) {
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						if(AppScriptUtil.isADLMPublish.get()) {
							if(formCompBean == null) {
								viewBean.setHasLazyComp(true);
								((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
							}
							else { // if the base form has the ref comp now, check for lazy-ness.
								FormBean relFormBean = formCompBean.getRefNView();
								if(relFormBean == null) {
									hasLazyComp = true;
									((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								}
								else {
									((DelugeFormBean)relFormBean).loadNViewCompDetails();
									// Loads the related form's component details first so that
									// hasFormComponent sees the current fields.
									if(!relFormBean.hasFormComponent(componentLinkName)) { // when ref form has this comp missing, it is lazy comp.
										hasLazyComp = true;
										viewTreeObj.setLazyComp(true);
									}
								}
							}
						}
						if(formCompBean !=null && formCompBean.isLazyComponent()) {
							hasLazyComp = true;
							viewTreeObj.addLazyComponent(viewComponent);
						}
					}
					else{
						hasLazyComp = true;  // base form is not known yet, so the component is treated as lazy.
						viewTreeObj.addLazyComponent(viewComponent);
					}
					refCompList.add(componentLinkName);
				}
				else {
					viewCompNamesList.add(componentLinkName);
				}

				// During an ADLM publish, a field missing from the base form marks the view lazy;
				// the check is skipped once the bean is already lazy.
				if(AppScriptUtil.isADLMPublish.get() && !viewBean.hasLazyComp()) {
					if(viewBean.getFormBean().getFormComponentBean(componentLinkName) == null) {
						//Lazy component
						viewBean.setHasLazyComp(true);
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
				CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(53);
				if(componentsAttri != null ) {
					if(componentsAttri.getChildCount() > 0)	{
						for(int compAttrInd = 0; compAttrInd<componentsAttri.getChildCount(); compAttrInd++) {
							CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
							int compType = compAttr.getType();
							String compNodeText = compAttr.getText();
							String treeString = compAttr.toStringTree();
							// A display-name attribute whose value is a fetch (child type 27)
							// falls through to the merge-field branch below instead.
							if(compType == 110 && compAttr.getChild(0).getType() != 27 /*its not fetch attribute*/) {
								//The component display name for the merge component is set while sub form comp.
								viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
							}else if(compType == 401) {
								for(int i=0;i<compAttr.getChildCount();i++){
									int propType = compAttr.getChild(i).getType();

									switch (propType) {
									case 629:
										viewComponent.setEnableSum(Boolean.TRUE);break;
									case 630:
										viewComponent.setEnableAverage(Boolean.TRUE);break;
									case 631:
										viewComponent.setEnableMin(Boolean.TRUE);break;
									case 632:
										viewComponent.setEnableMax(Boolean.TRUE);break;
									default:
										break;
									}
								}
							}else if(compType == 528) {
								viewComponent.setColumnWidth(compAttr.getChild(0).getText());
								if(compAttr.getChildCount()>1){
									// The unit text is converted to its integer code and stored as
									// a string.
									String unitOfWidth = Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
									viewComponent.setUnitOfWidth(unitOfWidth);
								}
							}else if(compType == 527) {
								viewComponent.setColumnHeight(compAttr.getChild(0).getText());
							} else if(compType == 529) {
								viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
							} else if(compType == 530) {
								viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
							}else if(compType == 620) {
								List<CommonTree> values = compAttr.getChildren();
								List<String> fmtNames = new ArrayList<>();
								for(int i=0; i<values.size(); i++) {
									fmtNames.add(removeQuotes(values.get(i).getText()));
								}
								// -1 marks an unrecognised format name. Each name is checked in
								// turn, so one attribute can set both a location format and a
								// display format.
								int val=-1;
								for(String fmtName: fmtNames) {
									if(fmtName.equalsIgnoreCase("Show_As_Text") 
											|| fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") 
											|| fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates") ) {
										val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
										viewComponent.setLocationDisplayFormat(val);
									}else {
										val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
										viewComponent.setDisplayFormatValue(val);
									}
									if(val == -1) {
										throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
									}
								}
							}else if(compType == 467) {
								String encryptDispText = compAttr.getChild(0).getText();
								String encryptDispFormat = compAttr.getChild(1).getText();
								// Show or hide with "all" maps directly to SHOWALL or HIDEALL.
								// Otherwise only "show" is allowed: "first" selects first-N, any
								// other word selects last-N, and N comes from the child of type
								// 523.
								if((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")) {
									int encrColDispType  = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue() : ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
									viewComponent.setEncrColDispType(encrColDispType + "");
								}
								else {
									if(encryptDispText.equalsIgnoreCase("show")) {
										if(encryptDispFormat.equalsIgnoreCase("first")) {
											viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()+"");
										}
										else {
											viewComponent.setEncrColDispType(ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()+"");
										}
										Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(523).getChild(0).getText());
										viewComponent.setEncrNVal(hideNChars);
									}
									else {
										throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
									}
								}
							}else if(compType == 96){
								String refViewLinkName = compAttr.getChild(0).getText();
								viewComponent.setRefViewLinkName(refViewLinkName);
								// On update the referenced view is not checked, so it never makes
								// the view lazy there.
								if(!isUpdate && !symTable.hasView(refViewLinkName)) {
									hasLazyComp = true;
									viewTreeObj.addLazyComponent(viewComponent);
								}
							}else if(compType == 392){
								String isLinkEnable = compAttr.getChild(0).getText();
								if(isLinkEnable != null) {
									viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
								}
							}
							
							else if(compAttr.getChild(0).getType() == 27) {
								List<ViewComponentBean> subFormMergeFields = new ArrayList<>();
								boolean isBpAsPrimary = false;
								CommonTree fetchField = (CommonTree) compAttr.getChild(0);
								// Children are the fetch fields followed by one separator tree.
								// For example, 3 fetch fields plus the separator give 4 children,
								// mergeFieldsCount 2, a loop over i = 0..2, and separators at
								// index 0 and 1.
								int mergeFieldsCount = compAttr.getChildCount() - 2;
								if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")  || (fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint"))){
									// A fetch of only the blueprint field drops the whole
									// component: removeSubForm makes it skip being added after the
									// attribute loop.
									if(mergeFieldsCount <= 0){
										// if subform comp is defined to fetch only blueprint field
										removeSubForm = true;
										continue;
									}
									else{
										// blueprint field is the first fetch field, so the next one becomes primary
										fetchField = (CommonTree) compAttr.getChild(1);
										// Recorded so the bean knows the primary field moved off
										// the blueprint field.
										changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
										isBpAsPrimary = true;
									}
								}
								
								CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(217);
								
								for(int i=0; i<=mergeFieldsCount; i++) {
									fetchField = (CommonTree) compAttr.getChild(i);
									
									if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")){
										continue;
									}
									
									ViewComponentBean viewCB = new ViewComponentBean();
									
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									
								  // When the subform field is not found in the base form, the
								  // laziness checks are skipped, but the merge field is still
								  // built.
								  FormComponentBean subFormBean = viewBean.getFormBean().getFormComponentBean(subFormLinkName);
									
									if(subFormBean != null){
										if(((DelugeFormComponentBean)subFormBean).isLazyComponent()){ 
											//if subfom itself is lazy subform, then all its components in view should be lazy
											hasLazyComp = true;
											viewTreeObj.addLazyComponent(viewComponent);
										}
										else{ 
											//if subform is normal, then check the target field's laziness 
											FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
											DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
											if((AppScriptUtil.isADLMPublish.get() && !refFormBean.hasFormComponent(subFormCompLinkName)) || (subFormCompBean != null && subFormCompBean.isLazyComponent())){ 
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
									}
									
									if(i==0 || isBpAsPrimary){ //the first fetch field, or the one after a leading blueprint field, is the primary field.
										viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
										viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
										isBpAsPrimary = false;
										continue;
									}
									viewCB.setComponentLinkName(subFormCompLinkName);
									viewCB.setReferenceCompLinkName(subFormLinkName);
									viewCB.setSeqNo(columnSeqNo++);
									viewCB.setViewBean(viewBean);
									// Separator i-1 sits between fetch field i-1 and fetch field
									// i, so the primary field (i = 0) has none.
									String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i-1).getText());
								    // Trailing spaces are stored as a count instead of in the
								    // separator; for example "-  " becomes "-" with
								    // trailingSpaceCount 2.
								    int trailingSpaceCount = 0;
								    StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
								    for (char sep = seperatorItr.last();sep != StringCharacterIterator.DONE; sep = seperatorItr.previous()) {
								        if (sep == ' ') {
								            trailingSpaceCount++;
								            continue;
								        } else {
								            break;
								        } 
								    }
							    	separator = separator.substring(0, separator.length() - trailingSpaceCount);
									viewCB.setTrailingSpace(trailingSpaceCount);
									viewCB.setSeparator(separator);
									// The fetch position is kept as the display order, so gaps
									// appear where Blueprint_Stage fields were skipped.
									viewCB.setMergeCompDisplayOrder(i);
									completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
									viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
									viewCompBeansVsLabelName.put(completeLinkName, viewCB);
									viewCompsList.add(viewCB);
									subFormMergeFields.add(viewCB);	
								}
								viewComponent.setSubFormMergeFields(subFormMergeFields);
								// The primary field is keyed the same way as the merge fields,
								// reference.name, so sort and group clauses can find it.
								viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
							}else if(compType == 49) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
								String label = attributeEntity.get("LABEL").toString();
								String value = attributeEntity.get("LABELCONTENT").toString();
								if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
									// Reads the encryption display type set by an earlier
									// attribute, so it only applies when that attribute came
									// first. It is ignored for SHOWALL or when no encryption
									// format was given.
									if(viewComponent.getEncrColDispType() != null && !viewComponent.getEncrColDispType().equals(ViewConstants.EncryptionFormat.SHOWALL.getIntValue()+"")) {
										if(value.equalsIgnoreCase("enable")) {
											viewComponent.setShowEncrValueOnClick(1);
										}
										else {
											viewComponent.setShowEncrValueOnClick(0);
										}
									} 
								}
								else {
									viewComponent.addToViewCompPropertyMap(label,value);
								}
							}
						}
					}
				}
				// The flag is reset so the next component starts clean; the dropped component goes
				// into neither the list nor the map.
				if(removeSubForm) {
					removeSubForm = false;
					continue;
				}
				completeLinkName = componentLinkName;
				if(refCompLinkName != null){
					completeLinkName = refCompLinkName + "." + completeLinkName; 
				}
				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}
			// Runs after every property, so the view is re-registered as lazy on each pass once
			// any property was found lazy.
			if(hasLazyComp) {
				((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
			}
		}
		//setting filters*
		CommonTree filterTree = (CommonTree) tree.getFirstChildWithType(668);
		if(filterTree != null) {
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
			for(int filterInd=0; filterInd<filterTree.getChildCount(); filterInd++) {
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				if(filterCompTree.getType() == 97){
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					// Filter names are compared after quotes and escapes are removed, so names
					// that differ only in quoting clash.
					if(customFilters.containsKey(filterName)){
						throw new PopulateException("customFilterExist", filterCompTree.getLine());
					}
					customFilters.put(filterName, (CommonTree) filterCompTree.getChild(1));
					if((CommonTree) filterCompTree.getChild(1)!=null){
						try {
							checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
						}
						catch(Exception e) {
							logger.log(Level.INFO,"CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
						}
					}
				}
				else{
					filterComps.add(filterCompTree.getText());
				}
			}
			if(!filterComps.isEmpty()) {
				viewBean.setFilterComps(filterComps);
			}
			if(!customFilters.isEmpty()) {
				viewBean.setCustomFilters(customFilters);
			}
		}
		//setting Sort & Group*
		CommonTree sortByTree = (CommonTree) tree.getFirstChildWithType(132);
		if(sortByTree != null){
			// Must run after the components are built, since sort and group entries are resolved
			// through viewCompBeansVsLabelName.
			traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);
		}
		
		CommonTree groupByTree = (CommonTree) tree.getFirstChildWithType(129);
		if(groupByTree != null){
			traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);
		}
		
		//setting Permissions
		CommonTree permissionTree = (CommonTree) tree.getFirstChildWithType(116);
		if(permissionTree != null) {
			validatePermissions(permissionTree, viewBean);
		}
		//setting CustomAction
		CommonTree customActionsTree = (CommonTree) tree.getFirstChildWithType(98);
		if(customActionsTree != null) {
			for(int ind=0; ind<customActionsTree.getChildCount(); ind++) {
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind), viewBean);
				// Block-level custom actions continue the custom-action counter from inline ones
				// but take no column sequence number.
				viewCompBean.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewCompBean);
			}
			viewBean.setHasCustomLazyComponent(true);
		}
		
		//Conditional Formatting
		CommonTree conditionFormatTree = (CommonTree) tree.getFirstChildWithType(210);
		if(conditionFormatTree != null){
			LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<conditionFormatTree.getChildCount(); ind++) {
				CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
				// Keyed by position ("0", "1", ...) in a LinkedHashMap, so tree order is
				// preserved.
				conditionFormatMap.put(ind+"", conditionFormatAttrTree);
				if(conditionFormatAttrTree!=null){
					CommonTree criteriaTree=(CommonTree) conditionFormatAttrTree.getFirstChildWithType(342);
					if(criteriaTree!=null){
						try{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
						}
						catch(Exception e){
							logger.log(Level.INFO,""+"CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
						}
					}
				}
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}
		
		//Report related groups
		CommonTree relatedGroupTree = (CommonTree) tree.getFirstChildWithType(368);
		if(relatedGroupTree != null){
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for(int ind=0; ind<relatedGroupTree.getChildCount(); ind++) {
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
				relatedGroupsMap.put(ind+"", relatedGroupAttrTree);
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
		
		// Calendar types 2 and 15 expect an options child of type 121; a view without it fails
		// here. Kanban (16) and map (20) views expect the same.
		if(viewBean.getViewType()==2 || viewBean.getViewType()==15 ) {
			CommonTree calendarOptions = (CommonTree) tree.getFirstChildWithType(121);
			for(int calOptInd=0; calOptInd<calendarOptions.getChildCount(); calOptInd++) {
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal= removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 401) {
					viewBean.setCalendayDispField(fieldVal);
				}else if(calOptTree.getType() == 158) {
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(fieldVal));
				}else if(calOptTree.getType() == 157) {
					viewBean.setStartDateField(fieldVal);
				}else if(calOptTree.getType() == 101) {
					viewBean.setEndDateField(fieldVal);
				}else if(calOptTree.getType() == 256) {
					String allowedViews = "";
					for(int i=0; i<calOptTree.getChildCount(); i++) {
						String calViewType = calOptTree.getChild(i).getText();
						allowedViews = (i==0)?calViewType : allowedViews+","+calViewType;
					}
					viewBean.setAllowedViews(allowedViews);
				}else if(calOptTree.getType() == 104) {
					viewBean.setWeekly(fieldVal);
				}else if(calOptTree.getType() == 511) {
					// Left alignment is turned off for any second child other than the exact text
					// "left".
					if(calOptTree.getChild(0).getType() == 403 && !"left".equals(calOptTree.getChild(1).getText())) {
						viewBean.setIsLeftAligned(false);
					}
				}else if(calOptTree.getType() == 183) {
					viewBean.setIcon(fieldVal);
				}else if(calOptTree.getType() == 265) {
					calOptTree = (CommonTree) calOptTree.getFirstChildWithType(53);
					// A single value child selects type "2" and a literal default date; several
					// children select type "1" with separate day, month and year values.
					String defaultDateValueType = calOptTree.getChildCount() == 1 ? "2" : "1";
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if(calOptTree.getChildCount() == 1) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)calOptTree.getChild(0));
						String label = attributeEntity.get("LABEL").toString();
						String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
						viewBean.setDefalutDateValue(value);
					}
					else {
						for(Object eachValTree : calOptTree.getChildren()) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value =  LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							}
							else if(AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
								viewBean.setDefaultMonthValue(value);
							}
							else if(AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}
					}
				}
			}
		}
		
		else if(viewBean.getViewType()==16) {
			CommonTree kanbanViewCompPropTree = (CommonTree) tree.getFirstChildWithType(121);
			for(int calOptInd=0; calOptInd<kanbanViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
				if(kanbanOptTree.getType() == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())) {
						viewBean.setIsShowEmptyCategory(true);
						viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
					}else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())) {
						viewBean.setIsShowOtherCategory(true);
						viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
					}else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())) {
						// Unknown filter-type or sort-order values leave the earlier setting
						// unchanged.
						if("lookupcriteria".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFilterType(1);
						}else if("customcriteria".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFilterType(2);
						}else if("manual".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFilterType(3);
						}
					}else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())) {
						viewBean.setKanbanFilterCriteriaStr(value);
						
					}else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())) {
						if("ascending".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFieldSortOrder(1);
						}else if("descending".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFieldSortOrder(2);
						}else if("custom".equalsIgnoreCase(value)) { //No i18N
							viewBean.setKanbanGrpFieldSortOrder(3);
						}
					}
					// Checked on its own rather than in the else-if chain, so the record-count
					// label is matched independently.
					if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())) {
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));
					}
				}
				else if(kanbanOptTree.getType() == 183) {
					String fieldVal= removeQuotes(kanbanOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal= removeQuotes(kanbanOptTree.getChild(0).getText());
					if(kanbanOptTree.getType() == 401) {
						viewBean.setKanbanGroupFieldLinkName(fieldVal);
					}
				}
			}
		}
		
		else if(viewBean.getViewType()==20) {
			CommonTree mapViewCompPropTree = (CommonTree) tree.getFirstChildWithType(121);
			for(int calOptInd=0; calOptInd<mapViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 270) {
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree) mapOptTree.getFirstChildWithType(53);
					for(int latlongIndex=0;latlongIndex<locationTree.getChildCount();latlongIndex++) {
						CommonTree latLongtree = (CommonTree)locationTree.getChild(latlongIndex);
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
						String label  = attributeEntity.get("LABEL").toString();
						String value  =  removeQuotes(attributeEntity.get("LABELCONTENT").toString());
						int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		                // Latitude and longitude must be tokens of lexer type 700; anything else
		                // is rejected with an error naming the decimal type.
		                if(contentLexerType != 700) {
		                	throw new ApplicationException("notSupportedValueForProp",new String[]{label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()),viewBean.getViewLinkName()}, lineNum);
		                }
		                if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())) {
		                	viewBean.setLongitude(value);
		                }
		                else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
		                	viewBean.setLatitude(value);
		                }
					}
				}
				else if(mapOptTree.getType() == 49) {
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
					String label  = attributeEntity.get("LABEL").toString(); //No i18n
					CommonTree valueTree =(CommonTree)mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// With no unit given, the units default to 2; "kms" also gives 2 and any
						// other unit gives 1.
						if(valueTree.getChild(1)!=null) {
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits(unit.equalsIgnoreCase("kms")?2:1);
						}
						else {
							viewBean.setUnits(2);
						}
					}
				}
				else if(mapOptTree.getType() == 183) {
					String fieldVal= removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal= removeQuotes(mapOptTree.getChild(0).getText());
					if(mapOptTree.getType() == 401) {
						viewBean.setMappingFieldLinkName(fieldVal);
			            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(fieldVal); // map region field.
			            // A mapping field that is unknown or itself lazy makes the whole view
			            // lazy.
			            if(formCompBean == null || formCompBean.isLazyComponent()) {
		                    viewBean.setHasLazyComp(true);
		                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
			            }
					}
				}
			}
		}
		viewBean.setViewCompsList(viewCompsList);
		viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
		if(!changeSubformPrimaryFieldsMap.isEmpty()) {
			viewBean.setChangeSubformPrimaryFieldsMap(changeSubformPrimaryFieldsMap);
		}
		HashMap<String, ViewBlock> layoutInfo = new HashMap<>();
		CommonTree quickViewConfigTree = (CommonTree) tree.getFirstChildWithType(450);
		CommonTree detailedViewConfigTree = (CommonTree) tree.getFirstChildWithType(451);
		// Either layout block marks the report as C5-based. Both are stored under layout key 1 as
		// "quick_view" and "detail_view", and an empty map is stored when neither is present.
		if(quickViewConfigTree != null){
			viewBean.setC5BasedReport(true);
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType), 1, false, viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}
		if(detailedViewConfigTree != null){
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, ViewConstants.getViewType(viewType), 1, true, viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}
		viewBean.addToLayoutInfo(1, layoutInfo);
		viewBean.setAppBean((DelugeAppBean) symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean) symTable).addViewBean(viewBean);
		// Merges the local flag into the bean, then lets the bean's flag, which earlier steps may
		// also have set, decide the tree's lazy state.
		if(hasLazyComp) {
			viewBean.setHasLazyComp(hasLazyComp);
		}
		if(viewBean.hasLazyComp()){
			viewTreeObj.setLazyComp(true);
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}
}
