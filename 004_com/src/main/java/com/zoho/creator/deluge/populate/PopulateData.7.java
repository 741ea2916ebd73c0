package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Turns a parsed app script into stored pages and sections. Components that cannot be finished on
 * the first pass are queued on the lazy lists for later processing.
 */
public class PopulateData {
	
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	private SymbolTable symTable = null;
	
	private List<FormTree> formLazyStack = new ArrayList<>();
	private List<FormTree> formUniqueCompositeFields = new ArrayList<>();
	
	private List<CommonTree> viewLazyStack = new ArrayList<>();
	private List<CommonTree> viewParentLazyStack = new ArrayList<>();
	private List<ReportTree> reportLazyStack = new ArrayList<>();
	private List<PagesTree> pagesLazyStack = new ArrayList<>();
	private List<Long> autoViewList = new ArrayList<Long>();
	
	
	/**
	 * Creates or reuses one app section from its script tree, then stores or queues each component
	 * in it in tree order. Returns the new page row, or null when an existing section is reused in
	 * update mode.
	 */
	private Row populatePages(CommonTree section, ApplicationBean appBean, int tabSeq, List<Long> autoViewList) throws Exception
	{
		logger.severe("CRETEA :: appBean :: getDeviceIconStyleMapping --> "+appBean.getDeviceIconStyleMapping());
		Persistence pers = PopulationUtil.getPersistence(appBean.getOwnerZUID());
		DataObject pageObj=DataAccess.constructDataObject();
		// The section must have a child of type 126. Without one, getFirstChildWithType returns
		// null and this line throws.
		String sectionName = ValidateTree.removeQuotes(section.getFirstChildWithType(126).getChild(0).getText());
		String displayName = sectionName;
		boolean isHidden = false;
		String icon = "";
		CommonTree attributes = (CommonTree) section.getFirstChildWithType(53);
		if(attributes != null) {
			CommonTree displayTree = (CommonTree) attributes.getFirstChildWithType(110);
			displayName = displayTree != null ? ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText()) : displayName;
			CommonTree hiddenAttrTree = (CommonTree) attributes.getFirstChildWithType(619);
			// Boolean.valueOf yields true only for "true" in any letter case, so any other text
			// leaves the section visible.
			isHidden = hiddenAttrTree != null ? Boolean.valueOf(hiddenAttrTree.getChild(0).getText()) : isHidden;				CommonTree iconTree = (CommonTree) attributes.getFirstChildWithType(182);
			icon = iconTree != null ? ValidateTree.removeQuotes(iconTree.getChild(0).getText()) : "";
			displayName = ValidateTree.removeQuotes(displayName);
		}
		// Each device keeps the "zc-li-outline" style unless the app's mapping has an entry for
		// it.
		String webIconType = "zc-li-outline";
		String mobileIconType = "zc-li-outline";
		String tabletIconType = "zc-li-outline";
		// Device types: 1 = web, 2 = mobile, 3 = tablet
		if(appBean.getDeviceIconStyleMapping().containsKey(1)) {
			webIconType = (String) appBean.getDeviceIconStyleMapping().get(1);
		}
		if(appBean.getDeviceIconStyleMapping().containsKey(2)) {
			mobileIconType = (String) appBean.getDeviceIconStyleMapping().get(2);
		}
		if(appBean.getDeviceIconStyleMapping().containsKey(3)) {
			tabletIconType = (String) appBean.getDeviceIconStyleMapping().get(3);
		}
		appBean.addIconToThemeConfig(appBean.getDeviceIconStyleMapping());
		
		Long pageID = null, sectionID = null;
		Row applicationPage = null;
		// In update mode, a section that already exists keeps its IDs, and only its name and
		// hidden flag are brought in line with the script.
		if(((DelugeAppBean)symTable).isUpdate())
   		{
   			if(((DelugeAppBean)symTable).hasAppSection(sectionName,1))
   			{
   				pageID = ((DelugeAppBean)symTable).getPageID(sectionName);
   				SectionBean sectionBean = ((DelugeAppBean)symTable).getSection(sectionName,1);
   				sectionID = (Long)sectionBean.getSectionId();
   				// Rename and hidden changes apply only to Creator 5 apps. The returned rows are
   				// merged into pageObj and written by the final pers.update.
   				if(ZohoCreatorUtil.isCreator5App(appBean.getAppID())) {
   					if(!displayName.equals(sectionBean.getSectionName())) {
   						DataObject sectionDetails=DataAccess.constructDataObject();
   						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), symTable.getAppLinkName(), sectionID, displayName, sectionName, sectionBean.getSectionLinkName(), sectionBean.getDeviceType(), true);
   						if(sectionDetails != null) {
   							pageObj.merge(sectionDetails);
   						}
   					}
   					if(isHidden != sectionBean.isHidden()) 
   	   				{
   	   					DataObject hiddenSecDetails=DataAccess.constructDataObject();
   	   					hiddenSecDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(), symTable.getAppLinkName(), sectionID, isHidden);
   	   					pageObj.merge(hiddenSecDetails);
   	   				}
   				}
   			}
   			else
   			{
   				// Reads PAGE_ID and SECTION_ID only after pers.update, so the IDs come from the
   				// stored rows.
   				applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(), pageObj);
   				Row applicationSection = addToApplicationSection(sectionName,displayName,tabSeq,isHidden,appBean.getAppID(),pageObj);
   				addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
   				pers.update(pageObj);
   				pageID = (Long) applicationPage.get("PAGE_ID");
   				sectionID = (Long)applicationSection.get("SECTION_ID");
   				((DelugeAppBean)symTable).addPage(sectionName, pageID);
   				SectionBean sectionBean = SectionBean.getInstance(1);
   				sectionBean.setSectionLinkName(sectionName);
   				sectionBean.setSectionName(sectionName);
   				sectionBean.setSectionId(sectionID);
   				sectionBean.setHidden(isHidden);
   				((DelugeAppBean)symTable).addSection(sectionBean);
   			}
   		}
		else{
			
   			applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(), pageObj);
   			Row applicationSection = addToApplicationSection(sectionName,displayName, tabSeq, isHidden,appBean.getAppID(),pageObj);
			addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
			pers.update(pageObj);
			pageID = (Long) applicationPage.get("PAGE_ID");
			sectionID = (Long)applicationSection.get("SECTION_ID");
			((DelugeAppBean)symTable).addPage(sectionName, pageID);		
			SectionBean sectionBean = SectionBean.getInstance(1);
			sectionBean.setSectionLinkName(sectionName);
			sectionBean.setSectionName(sectionName);
			sectionBean.setSectionId(sectionID);
			sectionBean.setHidden(isHidden);
			((DelugeAppBean)symTable).addSection(sectionBean);
			// Font Awesome names are checked before Nucleo names. A Nucleo icon is accepted only
			// if it fits the web icon style.
			if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
				appBean.addIconToThemeConfig(icon,pageID,0);
			}
			else if(CustomThemeUtil.isValidNucleoIconName(webIconType,icon)) {
				appBean.addNewIconToThemeConfig(icon,pageID,0);
			}
			
		}
		// Numbering continues after the page's last component. For example, if the last number is
		// 4, three children get 5, 6 and 7. Every child uses up a number, even one whose type
		// matches no branch.
		int seqNo=PopulationUtil.getLastCompSeqNumber(pageID);
		CommonTree componentsTree = (CommonTree) section.getFirstChildWithType(63);
		if(componentsTree != null)
		{
			int totalComp = componentsTree.getChildCount();
			String componentLinkName = null;
			for(int compInd=0;compInd < totalComp;compInd++)
			{
				seqNo++;
				CommonTree compTree = (CommonTree) componentsTree.getChild(compInd);
				if(compTree.getType() == 43)
				{
					FormTree frmObjTree = (FormTree) compTree;
					FormBean frmObj = frmObjTree.getClientObject();
					if(!frmObj.isUpdate())
					{
						List<RelatedFormComponentBean> relCompsList = frmObjTree.getInlineSubFormComponents();
						//Assigning subform linkID if it is an inline one.
						if(relCompsList!=null){
							for(int i=0;i<relCompsList.size();i++){
								RelatedFormComponentBean relCompBean = relCompsList.get(i);
								FormBean subFormBean = relCompBean.getReferenceFormBean();
								if(Objects.isNull(subFormBean.getFormLinkID())){
									logger.severe("Message at FormLinkId construction for Subform in PopulateData.populatePages method");
									Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) appBean);
									String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),"ZC_SUBFORM_"+subFormLinkID,"form");
									subFormBean.setFormLinkID(subFormLinkID);
									subFormBean.setFormLinkName(refSubFormLinkName);
								}
							}
						}
						componentLinkName = frmObj.getFormLinkName();
						frmObj.setPageName(displayName);
						frmObj.setPageLinkName(sectionName);
						frmObj.setSequenceNumber(seqNo);
						frmObj.setSectionID(sectionID);
						addForm(frmObj);
					}
					else
					{
						componentLinkName = frmObj.getFormLinkName();
						updateForm(frmObjTree, false);
						TableUpdateManager.getInstance().updateModifiedTime(frmObj.getFormID());
					}
					// Lazy forms are stored now but queued so a later pass can finish them.
					if(symTable.isLazyComp(componentLinkName))
					{					
						formLazyStack.add(frmObjTree);
					}
					if (((DelugeAppBean)symTable).hasUniqueCompositeFieldFormComponent(componentLinkName) ) {
						formUniqueCompositeFields.add(frmObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(frmObj.getIcon()))) {
						// During a zip import, icons skip the validated paths and are recorded
						// below through addIconToThemeConfigMap, whether or not they pass the icon
						// checks.
						if(!symTable.isZipDSImport())
						appBean.addIconToThemeConfig(frmObj.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, frmObj.getIcon())) {
						String iconName = frmObj.getIcon();
						// Keys 1, 2 and 3 follow the device numbering above. The web icon is
						// always present. Mobile and tablet icons are added only when valid for
						// their own style.
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, frmObj.getMobileIcon())) {
							iconMap.put(2, frmObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, frmObj.getTabletIcon())) {
							iconMap.put(3, frmObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(frmObj.getIcon(),componentLinkName,1,1);
					}
					
				}
				else if(compTree.getType() == 54)
				{
					ViewTree viewObjTree = (ViewTree) compTree;
					ViewBean viewObj = viewObjTree.getClientObject();
					componentLinkName = viewObj.getViewLinkName();
					if (!viewObj.isUpdate()) {
						viewObj.setSeqNo(seqNo);
						viewObj.setPageName(displayName);
						viewObj.setPageLinkName(sectionName);
						viewObj.setSectionID(sectionID);
						viewObj.setAutoViewTree(viewObjTree);
						addView(viewObj);
					}
					// The tree's own lazy flag and the symbol table's lazy flag are separate
					// checks. Either one can queue the view.
					if(viewObjTree.isLazyComp()){
						viewParentLazyStack.add(viewObjTree);
					}
					// A lazy view that is being updated is not updated here. Only a view that is
					// not lazy is updated right away.
					if(symTable.isLazyComp(componentLinkName)){
						viewLazyStack.add(viewObjTree);
					} else if (viewObj.isUpdate()) {
						updateView(viewObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewObj.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(viewObj.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewObj.getIcon())) {
						String iconName = viewObj.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewObj.getMobileIcon())) {
							iconMap.put(2, viewObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewObj.getTabletIcon())) {
							iconMap.put(3, viewObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewObj.getIcon(),componentLinkName,1,1);
					}
					
				}
				else if(compTree.getType() == 127)
				{
					ReportTree reportObjTree = (ReportTree) compTree;
					ReportBean reportBean = reportObjTree.getClientObject();
					reportBean.setSeqNo(seqNo);
					reportBean.setPageLinkName(sectionName);
					reportBean.setPageID(pageID);
					reportBean.setSectionID(sectionID);
					reportBean.setAppID(appBean.getAppID());
					// A hidden section hides the report, and a report hidden on its own stays
					// hidden.
					reportBean.setIsHidden(isHidden || reportBean.getIsHidden());
					reportBean.setViewBased(true);
					ViewBean viewBean = reportBean.getViewBean();
					viewBean.setAppBean(appBean);
					componentLinkName = reportBean.getReportLinkName();
					
					if(!reportBean.isUpdate()) {
						addReport(appBean,reportBean,reportObjTree);
					}
					// A report is queued unless the view it is based on is ignored. A report whose
					// view is ignored is never processed later.
					if(!((DelugeAppBean)symTable).isIgnoredComp(reportObjTree.getBasedOnView())){
						reportLazyStack.add(reportObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportBean.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(reportBean.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, reportBean.getIcon())) {
						String iconName = reportBean.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportBean.getMobileIcon())) {
							iconMap.put(2, reportBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportBean.getTabletIcon())) {
							iconMap.put(3, reportBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportBean.getIcon(),componentLinkName,1,1);
					}
					
				}
				else if(compTree.getType() == 87)
				{
					PagesTree pagetree = (PagesTree) compTree;
					PageDSBean pageBean = pagetree.getClientObject();
					componentLinkName = pageBean.getPageLinkName();
					
					//Component sequence, section and hidden value for the page
					pageBean.setSeqNo(seqNo);
					pageBean.setIsHidden(isHidden || pageBean.getIsHidden());
					PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
					// Every page is queued. New pages are first given this section's page and
					// section IDs and imported.
					if(!pageBean.getIsUpdate()) {
						pageBean.setPageID(pageID);
						pageBean.setSectionId(sectionID);
						pageDataBean.handlePageDSImport(pageBean);	
						pagesLazyStack.add(pagetree);
					}
					else {
						pagesLazyStack.add(pagetree);
					}
					
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(pageBean.getPageIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(pageBean.getPageIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, pageBean.getPageIcon())) {
						String iconName = pageBean.getPageIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, pageBean.getMobileIcon())) {
							iconMap.put(2, pageBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, pageBean.getTabletIcon())) {
							iconMap.put(3, pageBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
						if(symTable.isZipDSImport()) {
							appBean.addIconToThemeConfigMap(pageBean.getPageIcon(),componentLinkName,1,1);
						}
					}
					
				}
				else if(compTree.getType() == 86)
				{
					componentLinkName = compTree.getChild(0).getChild(0).getText();
					componentLinkName = compTree.getFirstChildWithType(126).getChild(0).getText();
					// Appends a SEQUENCE subtree holding the 1-based position among this section's
					// children, so the third child gets "3". This number does not include the
					// page's earlier components, unlike seqNo. The tree is changed before it is
					// queued, so later processing reads the added subtree.
					CommonTree seqNoTree = new CommonTree(new CommonToken(169,"SEQUENCE"));
					seqNoTree.addChild(new CommonTree(new CommonToken(755,String.valueOf(compInd+1))));
					compTree.addChild(seqNoTree);
					viewLazyStack.add(compTree);
					String viewDisplayName = componentLinkName;
					boolean isPrint = false;
					boolean isPDF = false;
					CommonTree attributeTree = (CommonTree) compTree.getFirstChildWithType(53);
	   				if(attributeTree != null) 
	   				{
	   					CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(505);
	   					if(displayTree != null) {
	   						viewDisplayName = ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText());
	   					}
	   					CommonTree printTree = (CommonTree) attributeTree.getFirstChildWithType(691);
	   					if(printTree != null) {
	   						String printText = printTree.getChild(0).getText();
	   						printText = StringUtils.isNotEmpty(printText) ? ValidateTree.removeQuotes(printText) : printText;
	   						// The print and PDF flags are set only when the unquoted value parses
	   						// as true. A missing or empty value leaves them false.
	   						if(StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText)) {
	   							isPrint = true;
	   						}
	   					}
	   					CommonTree pdfTree = (CommonTree) attributeTree.getFirstChildWithType(692);
	   					if(pdfTree != null) {
	   						String pdfText = pdfTree.getChild(0).getText();
	   						pdfText = StringUtils.isNotEmpty(pdfText) ? ValidateTree.removeQuotes(pdfText) : pdfText;
	   						if(StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText)) {
	   							isPDF = true;
	   						}
	   					}
	   				}
	   				// The returned ID serves both as the view bean's ID and as the section
	   				// component's ID.
	   				Long viewID = addToPageComponent(componentLinkName, viewDisplayName, sectionName,seqNo);
	   				// The symbol table must already hold a view bean for this link name, because
	   				// it is used without a null check.
	   				ViewBean viewBean = ((DelugeAppBean)symTable).getViewBean(componentLinkName);
	   				viewBean.setPageID(pageID);
	   				viewBean.setViewID(viewID);
	   				viewBean.setIsPrint(isPrint);
	   				viewBean.setIsPDF(isPDF);

	   				// The section component is hidden if the section or the view is hidden.
	   				addToSectionComponent(viewID, sectionID, isHidden || viewBean.isHidden(),seqNo);
	   				if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewBean.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(viewBean.getIcon(),componentLinkName,1);
					}
					else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewBean.getIcon())) {
						String iconName = viewBean.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewBean.getMobileIcon())) {
							iconMap.put(2, viewBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewBean.getTabletIcon())) {
							iconMap.put(3, viewBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewBean.getIcon(),componentLinkName,1,1);
					}
				}
				else if(compTree.getType() == 168) 
				{
					CommonTree viewcompTree = (CommonTree) compTree.getFirstChildWithType(54);
					ViewTree viewObjTree = (ViewTree) viewcompTree;
					ViewBean viewObj = viewObjTree.getClientObject();
					viewObj.setAppBean(appBean);
					
					CommonTree repcompTree = (CommonTree) compTree.getFirstChildWithType(127);
					ReportTree reportObjTree = (ReportTree) repcompTree;
					ReportBean reportObj = reportObjTree.getClientObject();
					reportObj.setPageID(pageID);
					reportObj.setPageLinkName(sectionName);
					reportObj.setSeqNo(seqNo);
					reportObj.setViewBean(viewObj);
					reportObj.setSectionID(sectionID);
					reportObj.setAppID(appBean.getAppID());
					reportObj.setIsHidden(isHidden || reportObj.getIsHidden());
					// Marks the report as paired with its own view, unlike the reports above that
					// are based on a view.
					reportObj.setViewBased(false);	
					
					componentLinkName = reportObj.getReportLinkName();
					
					// Paired view-and-report components are added or updated right away and are
					// never queued.
					if(reportObj.isUpdate()) {
						updateReport(appBean, reportObj, reportObjTree);	   			
					}
					else {
						addReport(appBean,reportObj,reportObjTree);
					}					
					if(reportObj != null && CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportObj.getIcon()))) {
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(reportObj.getIcon(),componentLinkName,1);
					}
					else if(reportObj != null && CustomThemeUtil.isValidNucleoIconName(webIconType, reportObj.getIcon())) {
						String iconName = reportObj.getIcon();
						HashMap<Integer,String> iconMap = new HashMap<>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportObj.getMobileIcon())) {
							iconMap.put(2, reportObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportObj.getTabletIcon())) {
							iconMap.put(3, reportObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport())
							appBean.addIconToThemeConfig(iconMap,componentLinkName,1);
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportObj.getIcon(),componentLinkName, 1,1);
					}
				}
			}
		}
		// Writes the rows merged into pageObj in the update path. In the create path the rows were
		// already written once above.
		pers.update(pageObj);
		return applicationPage;
	}
}
