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

public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	public enum TreeType{ FIELD, REPORT_BASEFORM, VIEW };
	SymbolTable symTable= null;

	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;

	public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception
	{
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			ValidateOnpremise(viewTree, TreeType.VIEW);
		}
		ViewTree viewTreeObj = new ViewTree(viewTree);
		
		boolean hasLazyComp = false;
		String viewType = viewTree.getFirstChildWithType(95).getChild(0).getText();

		Boolean isAutoView = viewTree.getFirstChildWithType(523)!=null;

		Integer viewtypeAsInt = ViewConstants.getViewType(viewType);

		String viewLinkName = validateLinkName(removeQuotes(viewTree.getFirstChildWithType(126).getChild(0).getText()));

		Map<String,String> changeSubformPrimaryFieldsMap=new HashMap<String,String>();

		// Views of this type are only recorded as ignored components and produce no ViewTree.
		// Callers get null and must allow for it.
		if (viewtypeAsInt==5)
		{
			((DelugeAppBean) symTable).addToIgnoredComp(viewLinkName, viewType);
			return null;
		}
		// A new view may not reuse an existing component link name. Updates, advanced form
		// templates and reports are exempt from this check.
		if (isUpdate == false && ((DelugeAppBean) symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport)
		{
			throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());
		}

		ViewBean viewBean;
		if (isUpdate == false)
		{
			viewBean = new ViewBean();
			viewBean.setUpdate(false);
		}
		else
		{
			// On update an existing bean is reused. If none is registered under this name, a fresh
			// bean is built as if creating.
			viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);

			if(viewBean == null)
			{
				viewBean = new ViewBean();
				viewBean.setUpdate(false);
			}
			
			if (ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID() != null) {
				BeanCreationUtil.loadLayoutInfo(viewBean);
			}
		}
		
		// For reports, an already registered view bean takes precedence over whichever bean was
		// chosen above.
		if(isReport) {
			if(symTable.hasView(viewLinkName)) {
				viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
			}
		}

		viewBean.setViewLinkName(viewLinkName);
		viewBean.setViewDisplayName(viewLinkName);
		viewBean.setViewType(ViewConstants.getViewType(viewType));

		logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);

		// On update, an auto view is accepted only if the stored view is the default view.
		if(isAutoView) {
			if(viewBean.isUpdate()) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView zcView = mmb.getView(viewBean.getViewID());
				if(!zcView.isDefaultView()) {
					throw new ApplicationException("viewNotDefault", viewTree.getLine());
				}
			}
			viewBean.setAutoView(isAutoView);
		}

		CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(684);
		if (viewOptions != null)
		{
			for (int optsInd = 0; optsInd < viewOptions.getChildCount(); optsInd++)
			{
				CommonTree options = (CommonTree) viewOptions.getChild(optsInd);

				if (options.getType() == 401)
				{
					if (options.getChild(0).getType() == 400)
					{
						viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
					}
				}
				else if (options.getType() == 509)
				{
					if (options.getChild(0).getType() == 402)
					{
						// Left alignment is turned off only when this option has more than two
						// children.
						if (options.getChildCount() > 2)
						{
							viewBean.setIsLeftAligned(false);
						}
					}
				}
				else if (options.getType() == 182)
				{

					viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
				}
				else if (options.getType() == 376)
				{
					viewBean.setIsApprovalProcess(true);
				}
				else if (options.getType() == 670)
				{
					viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
				}
				else if (options.getType() == 251)
				{
					viewBean.setCustomLayoutTree(options);
				}
				else if (options.getType() == 220)
				{
					if (options.getChild(0).getType() == 696)
					{
						viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
					}
					if (options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2)))
					{
						viewBean.setLabelWidthSel(2);
					}
					else
					{
						viewBean.setLabelWidthSel(1);
					}
				}
				else if (options.getType() == 333)
				{
					viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
				}
			}
		}
		

		// BEGIN : Attributes started from here.
		CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(53);
		if (viewAttri != null)
		{
			for (int attrInd = 0; attrInd < viewAttri.getChildCount(); attrInd++)
			{
				CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);

				if (attribute.getType() == 110)
				{
					viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
				}
				if (attribute.getType() == 182)
				{
					viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
				}
				if (attribute.getType() == 619)
				{
					// Any value other than a case-insensitive "true" makes the view visible.
					viewBean.setHidden(attribute.getChild(0).getText().equalsIgnoreCase("true")?true:false);
				}
				if (attribute.getType() == 176)
				{
					// Templates are rejected for view types 4 and 6.
					if(viewBean.getViewType()==4 || viewBean.getViewType()==6) {
						throw new PopulateException("templateNotSupported", attribute.getLine());
					}
					viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
					((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
					hasLazyComp=true;
				}

				if (attribute.getType() == 178)
				{
					// Print templates are read only on Creator 5 accounts. Elsewhere this
					// attribute is passed over without error.
					if (ZohoCreatorUtil.isAccountCreator5()) {
						boolean isSupportedViewTypes = false;
						
						// view types that accept a print template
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
						
						if(isSupportedViewTypes) {
							viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
							((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
							hasLazyComp=true;
						} else {
							throw new PopulateException("templateNotSupported", attribute.getLine());
						}
					}
				}
			}
		}
		// END : Attributes

		CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(120);
		

		List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
		List<String> viewCompNamesList = new ArrayList<String>();
		List<String> customActionFields = new ArrayList<String>();
		HashMap<String,List<String>> refCompNamesList = new HashMap<String,List<String>>();
		String componentLinkName;
		String completeLinkName=null;
		boolean removeSubForm=false;
		int customActInd=1;
		int columnSeqNo=1;
		for (int propInd = 0; propInd < viewProp.getChildCount(); propInd++)
		{
			CommonTree property = (CommonTree) viewProp.getChild(propInd);

			if (property.getType() == 25)
			{
				String formName = property.getChild(0).getText();

				// An unknown form gets a placeholder bean carrying only its name, and the view is
				// marked lazy.
				if (!symTable.hasForm(formName))
				{
					hasLazyComp = true;
					viewTreeObj.setLazyComp(true);
					viewBean.setFormBean(new DelugeFormBean(formName));
				}
				else
				{
					viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
				}
				CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
				viewBean.setCriteriaTree(criteriaTree);
				if(criteriaTree != null) {
					// A failure in the lazy check is only logged, so a bad criteria tree does not
					// stop the view from being built. The same applies to custom filters and
					// conditional formatting below.
					try
					{
						checkForLazyCompInCriteria(criteriaTree, viewBean);
					}
					catch (Exception e)
					{
						logger.log(Level.INFO, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
					}
				}
			}
			else if(property.getType() == 99) {
				String custActName = property.getChild(0).getText();
				
				// Duplicate custom actions are detected on the raw token text, before quotes are
				// removed.
				if(customActionFields.contains(custActName)) {
					throw new ApplicationException("customActionAlreadyExists", removeQuotesAndEscapeChars(custActName), property.getLine());
				}
				else {
					ViewComponentBean viewComponent = validateCustomAction((CommonTree)property.getChild(0), viewBean);
					// Per-record custom actions share columnSeqNo with ordinary columns. They also
					// share customActInd with the view-level actions handled after the component
					// loop.
					viewComponent.setSeqNo(columnSeqNo++);
					viewComponent.setEnableCustomActEachRec(true);
					viewComponent.setCustomSeqNo(customActInd++);
					viewCompsList.add(viewComponent);
					viewBean.setHasCustomLazyComponent(true);
					customActionFields.add(custActName);
				}
			}
			else if (property.getType() == 115)
			{
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentTree(property);

				CommonTree componentNameTree = (CommonTree) property.getChild(0);
				String refCompLinkName = null;
				componentLinkName = removeQuotes(componentNameTree.getText());
				if(componentNameTree.getChildCount() > 0)
				{
					refCompLinkName = componentLinkName;
					// A name node with children becomes a dotted path under the referenced
					// component. For example, node "Customer" with children "Address" and "City"
					// gives refCompLinkName "Customer" and componentLinkName "Address.City".
					for (int i=0; i<componentNameTree.getChildCount();i++ )
					{
						CommonTree child = (CommonTree)componentNameTree.getChild(i);
						if(i==0)
						{
							componentLinkName = child.getText();
						}
						else
						{
							componentLinkName+= "."+child.getText() ;
						}
					}
				}
				viewComponent.setComponentLinkName(componentLinkName);
				viewComponent.setSeqNo(columnSeqNo++);
				viewComponent.setReferenceCompLinkName(refCompLinkName);
				// A Blueprint_Stage column reached through a reference is dropped entirely. Its
				// seqNo has already been consumed, so it is not reused by the next column.
				if(refCompLinkName!=null && componentLinkName.equalsIgnoreCase("Blueprint_Stage")) {
					continue;
				}
				// Plain columns must be unique by link name, and a repeat raises
				// viewCompAlreadyExist. Columns reached through a reference are checked against
				// the per-reference list instead.
				if (refCompLinkName==null && viewCompNamesList.contains(componentLinkName) )
				{
					throw new PopulateException("viewCompAlreadyExist", new String[] { componentLinkName, viewLinkName }, property.getLine());
				}
				else 
				{
					if(refCompLinkName!=null) {
						List<String> refCompList = null;
						if(refCompNamesList.containsKey(refCompLinkName)) {
							refCompList = refCompNamesList.get(refCompLinkName);
						}
						else {
							refCompList = new ArrayList<String>();
						}
						if (refCompList.contains(componentLinkName) )
						{
							throw new PopulateException("viewCompAlreadyExist", new String[] { refCompLinkName+"."+componentLinkName, viewLinkName }, property.getLine());
						}
						if(symTable.hasForm(viewBean.getFormLinkName())) {
							DelugeFormComponentBean formCompBean=(DelugeFormComponentBean)viewBean.getFormBean().getFormComponentBean(refCompLinkName);
							if(AppScriptUtil.isADLMPublish.get().booleanValue()) {
								if(formCompBean == null ) {
									viewBean.setHasLazyComp(true);
									((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								}
								else {
									FormBean relFormBean = formCompBean.getRefNView();
									if(relFormBean==null) {
										hasLazyComp=true;
										((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
									}else {
										((DelugeFormBean)relFormBean).loadNViewCompDetails();
										if(!relFormBean.hasFormComponent(componentLinkName))
										{
											hasLazyComp = true;
											viewTreeObj.setLazyComp(true);
										}
									}
								}
							}
							if(formCompBean!=null && formCompBean.isLazyComponent()) {
								hasLazyComp=true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						}
						else {
							hasLazyComp=true;
							viewTreeObj.addLazyComponent(viewComponent);
						}
						refCompList.add(componentLinkName);
					}
					else {
						viewCompNamesList.add(componentLinkName);
					}
				}

				// Once the bean is flagged lazy, this lookup is skipped, so the view is registered
				// only once by this path.
				if(AppScriptUtil.isADLMPublish.get().booleanValue() && !viewBean.hasLazyComp()) {
					if (viewBean.getFormBean().getFormComponentBean(componentLinkName) == null) {
						viewBean.setHasLazyComp(true);
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}

				CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(53);

				if (componentsAttri != null && componentsAttri.getChildCount() > 0)
				{
					for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++)
					{
						CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
						int compType = compAttr.getType();
						String compText = compAttr.getText();
						String tree = compAttr.toStringTree();
						// A display-name attribute whose child is of type 27 falls through to the
						// merge-field branch further down.
						if (compType == 110 && compAttr.getChild(0).getType() != 27)
						{
							viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
						}
						else if (compType == 400)
						{
							for (int i = 0; i < compAttr.getChildCount(); i++)
							{
								int propType = compAttr.getChild(i).getType();
								switch(propType)
								{
									case 626:
									{
										viewComponent.setEnableSum(Boolean.TRUE);
										break;
									}
									case 627:
									{
										viewComponent.setEnableAverage(Boolean.TRUE);
										break;
									}
									case 628:
									{
										viewComponent.setEnableMin(Boolean.TRUE);
										break;
									}
									case 629:
									{
										viewComponent.setEnableMax(Boolean.TRUE);
										break;
									}
								}
							}
						}
						else if(compType == 525)	//column width property
						{
							viewComponent.setColumnWidth(compAttr.getChild(0).getText());
							if(compAttr.getChildCount() > 1) {
								String unitOfWidth = Integer.toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
								viewComponent.setUnitOfWidth(unitOfWidth);
							}
						}
						else if(compType == 524)	//column height property
						{
							viewComponent.setColumnHeight(compAttr.getChild(0).getText());
						}
						else if(compType == 526)	//Selected Decision	
						{
							viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if(compType == 527)	//UnSelected Decision	
						{
							viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
						}
						else if (compType == 617)
						{
							List<CommonTree> values = compAttr.getChildren();
							List<String> fmtNames = new ArrayList<String>();
							for(int i =0; i < values.size(); i++) {
								fmtNames.add(removeQuotes(values.get(i).getText()));
							}
							// Each format name maps to either a location format or a field display
							// format, and a result of -1 rejects the attribute. When several names
							// map to the same setter, the last one wins.
							int val = -1;
							for(String fmtName : fmtNames) {
								if(fmtName.equalsIgnoreCase("Show_As_Text") || fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates"))
								{
									val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
									viewComponent.setLocationDisplayFormat(val);
								}
								else
								{
									val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
									viewComponent.setDisplayFormatValue(val);
								}
								if(val == -1)
								{
									throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
								}
							}
						}
						else if (compType == 465)
						{
							String encryptDispText = compAttr.getChild(0).getText();
							String encryptDispFormat = compAttr.getChild(1).getText();
							// "show all" and "hide all" are checked first. After that, "show" with
							// "first" keeps the first N characters and "show" with any other word
							// keeps the last N, where N is read from the child of type 521. "hide"
							// with anything but "all" is rejected.
							if(((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")))
							{
								int encrColDispType = encryptDispText.equalsIgnoreCase("show")?ViewConstants.EncryptionFormat.SHOWALL.getIntValue():ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
								viewComponent.setEncrColDispType(""+encrColDispType);
							}
							else if(encryptDispText.equalsIgnoreCase("show"))
							{
								if(encryptDispFormat.equalsIgnoreCase("first")) 
								{
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
								} 
								else 
								{
									viewComponent.setEncrColDispType(""+ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
								}
								
								Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(521).getChild(0).getText());
								viewComponent.setEncrNVal(hideNChars);
							}
							else
							{
								throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
							}
						}
						else if (compType == 96)
						{
							String refViewLinkName = compAttr.getChild(0).getText();
							viewComponent.setRefViewLinkName(refViewLinkName);
							// A missing referenced view marks the component lazy only when
							// creating, not on update.
							if(!isUpdate && !symTable.hasView(refViewLinkName)) {
								hasLazyComp = true;
								viewTreeObj.addLazyComponent(viewComponent);
							}
						} 
						else if (compType == 391)
						{
							String isLinkEnable = compAttr.getChild(0).getText();
							if(isLinkEnable!=null) {
								// parseBoolean gives false for anything other than a
								// case-insensitive "true".
								viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
							}
						}
						else if (compAttr.getChild(0).getType() == 27)
						{
							List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
							boolean isBpAsPrimary = false;
							CommonTree fetchField = (CommonTree) compAttr.getChild(0);
							// The loop below visits every child except the last one. For example,
							// 4 children give mergeFieldsCount 2, so children 0, 1 and 2 are read.
							// The result is 0 or less when the attribute holds only a single fetch
							// field.
							int mergeFieldsCount = compAttr.getChildCount()-2;

							// A merge group that starts with Blueprint_Stage or Blueprint is
							// handled in one of two ways. With no further merge fields, the whole
							// component is flagged for removal and is dropped after this attribute
							// loop. Otherwise child 1 becomes the primary field, and its name is
							// recorded so the subform's primary field can be swapped.
							if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage") || fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint")) {
								if(mergeFieldsCount<=0) {
									removeSubForm = true;
									// This continues the attribute loop, not the property loop.
									// The component itself is skipped by the removeSubForm check
									// after the loop.
									continue;
								}
								else {
									fetchField = (CommonTree) compAttr.getChild(1);
									changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
									isBpAsPrimary = true;
								}
							}

							CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(216);
							for (int i = 0; i <= mergeFieldsCount; i++)
							{
								fetchField = (CommonTree) compAttr.getChild(i);
								if(fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")) {
									continue;
								}
								else {
									ViewComponentBean viewCB = new ViewComponentBean();
									
									String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
									String subFormLinkName = fetchField.getChild(0).getText();
									
									FormComponentBean subFormBean = viewBean.getFormBean().getFormComponentBean(subFormLinkName);
									if (subFormBean != null)
									{
										if (((DelugeFormComponentBean)subFormBean).isLazyComponent())
										{
											hasLazyComp = true;
											viewTreeObj.addLazyComponent(viewComponent);
										}
										else {
											FormBean refFormBean = ((RelatedFormComponentBean) subFormBean).getReferenceFormBean();
											DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
											if((AppScriptUtil.isADLMPublish.get().booleanValue() && !refFormBean.hasFormComponent(subFormCompLinkName)) || (subFormCompBean != null && subFormCompBean.isLazyComponent()))
											{
												hasLazyComp = true;
												viewTreeObj.addLazyComponent(viewComponent);
											}
										}
									}

									// The primary field, or the first field after a leading
									// Blueprint entry, rewrites the parent component's own link
									// and reference names. Every later field becomes its own
									// column bean. Those beans are added to viewCompsList before
									// the parent, which is appended only after this attribute
									// loop, yet they take higher seqNos.
									if(i==0 || isBpAsPrimary) {
										viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
										viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
										isBpAsPrimary = false;
									}
									else {
										viewCB.setComponentLinkName(subFormCompLinkName);
										viewCB.setReferenceCompLinkName(subFormLinkName);
										viewCB.setSeqNo(columnSeqNo++);
										viewCB.setViewBean(viewBean);

										// The separator between merge field i-1 and merge field i
										// sits at index i-1 of the separator tree. Trailing spaces
										// are counted and cut off here, then stored apart from the
										// separator. For example, ",  " gives trailingSpaceCount 2
										// and separator ",". A separator of three spaces gives
										// count 3 and an empty separator, and an empty string
										// gives count 0 because last() returns DONE at once.
										String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i - 1).getText());
										int trailingSpaceCount = 0;
										StringCharacterIterator seperatorItr = new StringCharacterIterator(separator);
										char sep = seperatorItr.last();
										while(sep!= StringCharacterIterator.DONE && sep == ' ') {
											trailingSpaceCount++;
											sep = seperatorItr.previous();
										}
										separator = separator.substring(0, separator.length()-trailingSpaceCount);
										viewCB.setTrailingSpace(trailingSpaceCount);
										viewCB.setSeparator(separator);
										viewCB.setMergeCompDisplayOrder(i);
										completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
										viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
										viewCompBeansVsLabelName.put(completeLinkName, viewCB);
										viewCompsList.add(viewCB);
										subFormMergeFields.add(viewCB);
									}
								}
							}
							viewComponent.setSubFormMergeFields(subFormMergeFields);
							// The parent is stored under the primary field's names here. It is
							// stored again further down under the name first parsed from the
							// property, so it can end up under two keys.
							viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
						}
						else if(compType == 49) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
							String label = attributeEntity.get("LABEL").toString();
							String value = attributeEntity.get("LABELCONTENT").toString();
							if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
								// Show-on-click is kept only when an encryption display type other
								// than SHOWALL is already set. The encryption attribute must
								// therefore come earlier in the same attribute list, or this
								// setting is ignored.
								if(viewComponent.getEncrColDispType()!=null && !viewComponent.getEncrColDispType().equals(""+ViewConstants.EncryptionFormat.SHOWALL.getIntValue()))
								{
									if(value.equalsIgnoreCase("enable")) {
										viewComponent.setShowEncrValueOnClick(1);
									}
									else {
										viewComponent.setShowEncrValueOnClick(0);
									}
								}
							}
							else {
								viewComponent.addToViewCompPropertyMap(label, value);
							}
						}
					}
				}

				// Clearing the flag here keeps the next property from being skipped.
				if(removeSubForm) {
					removeSubForm = false;
					continue;
				}

				completeLinkName = componentLinkName;
				if(refCompLinkName!=null) {
					completeLinkName = refCompLinkName+"."+completeLinkName;
				}

				viewComponent.setCompleteLinkName(completeLinkName);
				viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
				viewComponent.setViewBean(viewBean);
				viewCompsList.add(viewComponent);
			}

			// This runs after every property once any lazy part has been seen. Any lazy flag
			// raised above therefore registers the view's link name with the app bean.
			if(hasLazyComp) {
				((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
			}
		}

		// BEGIN : Filter

		CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(665);
		if (filterTree != null)
		{
			LinkedList<String> filterComps = new LinkedList<String>();
			LinkedHashMap<String,CommonTree> customFilters = new LinkedHashMap<String,CommonTree>();
			
			for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++)
			{
				CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
				if(filterCompTree.getType() == 97) {
					String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
					// Custom filter names must be unique once unquoted. The LinkedHashMap keeps
					// them in source order.
					if(customFilters.containsKey(filterName)) {
						throw new PopulateException("customFilterExist", filterCompTree.getLine());
					}
					customFilters.put(filterName, (CommonTree)filterCompTree.getChild(1));
					
					if((CommonTree)filterCompTree.getChild(1)!=null) {
						try
						{
							checkForLazyCompInCriteria((CommonTree) filterCompTree.getChild(1), viewBean);
						}
						catch (Exception e)
						{
							logger.log(Level.INFO, "CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
						}
					}
				}
				else {
					filterComps.add(filterCompTree.getText());
				}
			}
			// Empty collections are not set, so a reused bean keeps its earlier filters.
			if(!filterComps.isEmpty()) {
				viewBean.setFilterComps(filterComps);
			}
			if(!customFilters.isEmpty())
			{
				viewBean.setCustomFilters(customFilters);
			}
		}
		// END : Filter
		CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(132);
		if (sortByTree != null)
		{
			// Sort and group clauses resolve columns through viewCompBeansVsLabelName, so they
			// must run after the component loop has filled it.
			traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);

		}
		CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(129);
		if (groupByTree != null)
		{
			traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);

		}

		CommonTree permissionTree = (CommonTree) viewTree.getFirstChildWithType(116);
		if (permissionTree != null)
		{
			validatePermissions(permissionTree, viewBean);
		}
		CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(98);
		if (customActionsTree != null)
		{
			for (int ind = 0; ind < customActionsTree.getChildCount(); ind++)
			{
				ViewComponentBean viewCompBean = validateCustomAction((CommonTree) customActionsTree.getChild(ind), viewBean);
				// View-level custom actions carry on the customSeqNo count from the per-record
				// actions but get no column seqNo.
				viewCompBean.setCustomSeqNo(customActInd++);
				viewCompsList.add(viewCompBean);
			}
			// This flag is set whenever the block is present, even if it has no children.
			viewBean.setHasCustomLazyComponent(true);
		}

		//Conditional Formatting
		CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(209);
		if (conditionFormatTree != null) {
			LinkedHashMap<String,CommonTree> conditionFormatMap = new LinkedHashMap<String,CommonTree>();
			for(int ind=0; ind < conditionFormatTree.getChildCount(); ind++) {
				CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
				// Entries are keyed "0", "1" and so on in tree order, and the LinkedHashMap keeps
				// that order.
				conditionFormatMap.put(""+ind, conditionFormatAttrTree);
				if (conditionFormatAttrTree != null) {
					CommonTree criteriaTree = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(341);
					if (criteriaTree != null) {
						try
						{
							checkForLazyCompInCriteria(criteriaTree, viewBean);
						}
						catch (Exception e)
						{
							logger.log(Level.INFO, "CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
						}
					}
				}
			}
			viewBean.setConditionalFormatting(conditionFormatMap);
		}

		CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(367);
		if (relatedGroupTree != null)
		{
			LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
			for (int ind = 0; ind < relatedGroupTree.getChildCount(); ind++)
			{
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
				relatedGroupsMap.put("" + ind, relatedGroupAttrTree);
			}
			viewBean.setRelatedGroups(relatedGroupsMap);
		}
      
        if(viewBean.getViewType()==2 || viewBean.getViewType()==15) {
        	CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(121);
        	
			// Calendar views expect the options subtree to be present.
			for(int calOptInd = 0; calOptInd < calendarOptions.getChildCount(); calOptInd++) {
				CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
				String fieldVal = removeQuotes(calOptTree.getChild(0).getText());
				if(calOptTree.getType() == 400) {
					viewBean.setCalendayDispField(fieldVal);
				}
				else if(calOptTree.getType() == 157) {
					viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(fieldVal));
				}
				else if(calOptTree.getType() == 156) {
					viewBean.setStartDateField(fieldVal);
				}
				else if(calOptTree.getType() == 101) {
					viewBean.setEndDateField(fieldVal);
				}
				else if(calOptTree.getType() == 255) {
					String allowedViews = "";
					for(int i = 0; i < calOptTree.getChildCount(); i++){
						String calViewType = calOptTree.getChild(i).getText();
						// Allowed calendar views are joined with commas. For example, children
						// "day" and "week" give "day,week".
						allowedViews = (i == 0 ? calViewType : allowedViews + "," + calViewType);
					}
					viewBean.setAllowedViews(allowedViews);
				}
				else if(calOptTree.getType() == 104) {
					viewBean.setWeekly(fieldVal);
				}
				else if(calOptTree.getType() == 509) {
					if (calOptTree.getChild(0).getType() == 402){
						// Only the exact lowercase "left" keeps left alignment.
						if(!"left".equals(calOptTree.getChild(1).getText())) {
							viewBean.setIsLeftAligned(false);
						}
					}
				}
				else if(calOptTree.getType() == 182) {
					viewBean.setIcon(fieldVal);
				} 
				else if(calOptTree.getType() == 264 ) {
					calOptTree = (CommonTree) calOptTree.getFirstChildWithType(53);
					// A single child means one fixed default value, stored with type "2".
					// Otherwise day, month and year values are read separately and the type is
					// "1".
					String defaultDateValueType = ( calOptTree.getChildCount() == 1 ? "2" : "1");
					viewBean.setDefaultDayType(defaultDateValueType);
					viewBean.setDefaultMonthType(defaultDateValueType);
					viewBean.setDefaultYearType(defaultDateValueType);
					if( calOptTree.getChildCount() == 1) {
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)calOptTree.getChild(0));
						String label = attributeEntity.get("LABEL").toString();
						String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());						
						viewBean.setDefalutDateValue( value );
					}
					else {
						for(Object eachValTree : calOptTree.getChildren() ) {
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree)eachValTree);
							String label = attributeEntity.get("LABEL").toString();
							String valueStr = attributeEntity.get("LABELCONTENT").toString();
							int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
							if( AppSyntax.VIEW.DAY.getLabel().equals(label)) {
								viewBean.setDefaultDayValue(value);
							}
							else if( AppSyntax.VIEW.MONTH.getLabel().equals(label) ) {
								viewBean.setDefaultMonthValue(value);
							}
							else if( AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
								viewBean.setDefaultYearValue(value);
							}
						}
					}
				}
			}
        }
        else if(viewBean.getViewType()==16) {
			CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(121);
			
			for(int calOptInd = 0; calOptInd < kanbanViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
				if(kanbanOptTree.getType() == 49) {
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
					}
					else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())){
						// Unrecognised filter types and sort orders leave the earlier setting
						// unchanged.
						if ("lookupcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(1);
						}
						else if ("customcriteria".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(2);
						}
						else if ("manual".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFilterType(3);
						}
					}
					else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())){
						viewBean.setKanbanFilterCriteriaStr(value);
					}
					else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())){
						if ("ascending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(1);
						}
						else if ("descending".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(2);
						}
						else if ("custom".equalsIgnoreCase(value)) {
							viewBean.setKanbanGrpFieldSortOrder(3);
						}
					}
					// This is a separate check, not part of the else-if chain above.
					if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())){
						viewBean.setIsKanbanShowCountEnabled("enable".equalsIgnoreCase(value));
					}
				}
				else if(kanbanOptTree.getType() == 182) {
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
					if (kanbanOptTree.getType() == 400) {
						viewBean.setKanbanGroupFieldLinkName(fieldVal);
					}
				}
			}
        }
        else if(viewBean.getViewType()==20)
		{
			CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(121);
			
			for(int calOptInd = 0; calOptInd < mapViewCompPropTree.getChildCount(); calOptInd++) {
				CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);
				if(mapOptTree.getType() == 269) {
					viewBean.setLocationType(2);
					CommonTree locationTree = (CommonTree)mapOptTree.getFirstChildWithType(53);
					for(int latlongIndex = 0; latlongIndex < locationTree.getChildCount(); latlongIndex++)
					{
						CommonTree latLongtree = (CommonTree) locationTree.getChild(latlongIndex);
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
						String label = attributeEntity.get("LABEL").toString();
						String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
						int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (int) attributeEntity.get("LINE_NUM");

						// latitude and longitude only accept decimal values
						if(contentLexerType != 697)
						{
							throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()), viewBean.getViewLinkName()}, lineNum);
						}

						if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())){
							viewBean.setLongitude(value);
						}
						else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
							viewBean.setLatitude(value);
						}
					}
				}
				else if(mapOptTree.getType() == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
					String label = attributeEntity.get("LABEL").toString();
					CommonTree valueTree = (CommonTree)mapOptTree.getChild(1);
					if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
						String distance = valueTree.getChild(0).getText();
						viewBean.setRadius(Integer.parseInt(distance));
						// getChild returns null when there is no second child, and in that case
						// the unit defaults to 2. An explicit unit maps "kms" to 2 and anything
						// else to 1.
						if(valueTree.getChild(1)!=null) {
							String unit = valueTree.getChild(1).getText();
							viewBean.setUnits((unit.equalsIgnoreCase("kms"))?2:1);
						}
						else {
							viewBean.setUnits(2);
						}
					}
				}
				else if(mapOptTree.getType() == 182) {
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					viewBean.setIcon(fieldVal);
				}
				else {
					String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
					if(mapOptTree.getType() == 400) {
						viewBean.setMappingFieldLinkName(fieldVal);
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)viewBean.getFormBean().getFormComponentBean(fieldVal);
						// A mapping field that is unknown or lazy makes the whole view lazy.
						if(formCompBean==null || formCompBean.isLazyComponent()) {
							viewBean.setHasLazyComp(true);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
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


		HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();

		CommonTree quickViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(449);
		CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(450);

		// The quick and detailed configurations both target layout 1, and only the detailed one is
		// built with the detail flag set.
		if (quickViewConfigTree != null)
		{
			viewBean.setC5BasedReport(true);
			viewBean.setViewCompsList(viewCompsList);
			ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree, ViewConstants.getViewType(viewType), 1, false, viewBean);
			layoutInfo.put("quick_view", quickViewConfigObject);
		}

		if (detailedViewConfigTree != null)
		{
			viewBean.setC5BasedReport(true);
			ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree, ViewConstants.getViewType(viewType), 1, true, viewBean);
			layoutInfo.put("detail_view", detailedViewConfigObject);
		}

		// Layout 1 is stored even when neither configuration exists, leaving an empty map.
		viewBean.addToLayoutInfo(1, layoutInfo);

		viewBean.setAppBean((DelugeAppBean) symTable);
		viewTreeObj.setClientObject(viewBean);
		((DelugeAppBean) symTable).addViewBean(viewBean);
		// This only ever raises the flag. A lazy flag set earlier on the bean is never cleared
		// here.
		if(hasLazyComp) {
			viewBean.setHasLazyComp(hasLazyComp);
		}
		viewBean.setViewTree(viewTreeObj);
		return viewTreeObj;
	}

}
