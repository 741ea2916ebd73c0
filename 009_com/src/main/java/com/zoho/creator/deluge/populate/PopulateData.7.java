package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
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

public class PopulateData {
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());

	private SymbolTable symTable = null;

	private List<FormTree> formLazyStack = new ArrayList<FormTree>();
	private List<FormTree> formUniqueCompositeFields = new ArrayList<FormTree>();
	private List<CommonTree> viewLazyStack = new ArrayList<CommonTree>();
	private List<CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();
	private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
	private List<PagesTree> pagesLazyStack = new ArrayList<PagesTree>();

	private List<Long> autoViewList = new ArrayList<Long>();
	
	/**
	 * Builds or updates one section from its tree and queues its components for later passes. It
	 * returns the new page row only when a page is created here. In update mode, when the section
	 * already exists, it returns null.
	 */
	private Row populatePages(CommonTree section,
			ApplicationBean appBean, int tabSeq, List<Long> autoViewList)
			throws Exception {

		logger.severe("CRETEA :: appBean :: getDeviceIconStyleMapping --> " + appBean.getDeviceIconStyleMapping());
		
		Persistence pers = PopulationUtil.getPersistence(((ApplicationBean) appBean).getOwnerZUID());

		DataObject pageObj = pers.constructDataObject();
		String sectionName = ValidateTree.removeQuotes(((CommonTree)section.getFirstChildWithType(125)).getChild(0).getText());
		String displayName = sectionName;
		boolean isHidden = false;
		String icon = "";
		CommonTree tempTree = null;
		
		CommonTree attributes = (CommonTree) section.getFirstChildWithType(52);
		if (attributes != null) {
			 tempTree = (CommonTree) attributes.getFirstChildWithType(109);
			 // An explicit display name is unescaped here and has quotes removed again below.
			 // Without one, the display name stays the unquoted section name.
			 displayName = tempTree!=null?ValidateTree.removeQuotesAndEscapeChars(tempTree.getChild(0).getText()):displayName;
			 tempTree = (CommonTree) attributes.getFirstChildWithType(572);
			 isHidden= tempTree!=null?Boolean.valueOf(tempTree.getChild(0).getText()):isHidden;				
			 tempTree = (CommonTree) attributes.getFirstChildWithType(170);
			 icon = tempTree!=null?ValidateTree.removeQuotes(tempTree.getChild(0).getText()):"";	
			 displayName = ValidateTree.removeQuotes(displayName);
		}
		
		// Each device's icon style defaults to zc-li-outline unless the app's mapping has an
		// entry. Keys 1, 2 and 3 feed the web, mobile and tablet styles.
		String webIconType = "zc-li-outline", mobileIconType = "zc-li-outline", tabletIconType = "zc-li-outline";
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
		SectionBean sectionBean = null;
		Row applicationPage = null;
		
		// An existing section reuses its stored page and section IDs. Rename and hidden changes
		// are applied only for Creator 5 apps. They are merged into pageObj and written by the
		// update at the end of the method.
		if (((DelugeAppBean) symTable).isUpdate()) {
			if (((DelugeAppBean) symTable).hasAppSection(sectionName, 1)) {
				pageID = ((DelugeAppBean) symTable).getPageID(sectionName);
				sectionBean = ((DelugeAppBean) symTable).getSection(sectionName, 1);
				sectionID =(Long) sectionBean.getSectionId();
				if(ZohoCreatorUtil.isCreator5App(appBean.getAppID())) {
					if(!(displayName.equals(sectionBean.getSectionName()))) {
						DataObject sectionDetails = pers.constructDataObject();
						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), symTable.getAppLinkName(), sectionID, displayName, sectionName, sectionBean.getSectionLinkName(), sectionBean.getDeviceType(), true);
						if(sectionDetails != null){
							pageObj.merge(sectionDetails);
						}
					}
					if(isHidden != sectionBean.isHidden()) {
						DataObject hiddenSecDetails = pers.constructDataObject();
						hiddenSecDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(),symTable.getAppLinkName(),sectionID,isHidden);
						pageObj.merge(hiddenSecDetails);
					}
				}
			} else {
				// For a new section, the page, section and tab-layout rows are staged in pageObj.
				// The IDs are read from the rows only after pers.update has written them, so keep
				// this order.
				applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(),
						pageObj);
				Row applicationSection = addToApplicationSection(sectionName, displayName, tabSeq, isHidden, appBean.getAppID(),
						pageObj);
				addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
				pers.update(pageObj);
				pageID = (Long) applicationPage.get("PAGE_ID");
				sectionID = (Long) applicationSection.get("SECTION_ID");
				((DelugeAppBean) symTable).addPage(sectionName, pageID);
				sectionBean = SectionBean.getInstance(1);
				 sectionBean.setSectionLinkName(sectionName);
				 sectionBean.setSectionName(sectionName);
				 sectionBean.setSectionId(sectionID);
				 sectionBean.setHidden(isHidden);
				((DelugeAppBean) symTable).addSection(sectionBean);
			}
		} else {
			applicationPage = addToApplicationPage(sectionName, new Timestamp(System.currentTimeMillis()), isHidden, displayName, getPageLinkID(),
					pageObj);
			Row applicationSection = addToApplicationSection(sectionName, displayName, tabSeq, isHidden, appBean.getAppID(),
					pageObj);
			addToTabLayout(appBean.getLayoutID(), applicationPage, addToLayout(pageObj), pageObj, tabSeq);
			pers.update(pageObj);
			pageID = (Long) applicationPage.get("PAGE_ID");
			sectionID = (Long) applicationSection.get("SECTION_ID");
			((DelugeAppBean) symTable).addPage(sectionName, pageID);
			sectionBean = SectionBean.getInstance(1);
			 sectionBean.setSectionLinkName(sectionName);
			 sectionBean.setSectionName(sectionName);
			 sectionBean.setSectionId(sectionID);
			 sectionBean.setHidden(isHidden);
			((DelugeAppBean) symTable).addSection(sectionBean);
			// The section icon is applied only on this non-update path. An icon that passes the FA
			// check wins over a Nucleo icon. With neither, nothing is added.
			if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
				appBean.addIconToThemeConfig(icon, pageID, 0);
			}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, icon)) {
				appBean.addNewIconToThemeConfig(icon, pageID, 0);
			}
		}

		// Sequence numbers continue after the page's last component and are bumped before every
		// child, including child types that no branch handles. For example, with a last sequence
		// of 4, three children get 5, 6 and 7.
		int seqNo = PopulationUtil.getLastCompSeqNumber(pageID);
		CommonTree componentsTree = (CommonTree) section.getFirstChildWithType(62);
		if (componentsTree != null) {
			int totalComp = componentsTree.getChildCount();
                        String componentLinkName = null;
			for (int compInd = 0; compInd < totalComp; compInd++) {
				seqNo++;
				CommonTree compTree = (CommonTree) componentsTree.getChild(compInd);
				if (compTree.getType() == 42) {
					FormTree frmObjTree = (FormTree) compTree;
					FormBean frmObj = (FormBean) frmObjTree.getClientObject();
					if (!frmObj.isUpdate()) {
						List<RelatedFormComponentBean> relCompsList = frmObjTree.getInlineSubFormComponents();
						//In Place Subforms - Start
						if(relCompsList != null) {
							for (int i = 0; i < relCompsList.size(); i++) {
								RelatedFormComponentBean relCompBean = relCompsList.get(i);
								FormBean subFormBean = relCompBean.getReferenceFormBean();
								// A subform without a link ID gets the next ID from the app bean.
								// Its link name is generated from "ZC_SUBFORM_" plus that ID, so
								// ID 12 passes "ZC_SUBFORM_12". Subforms that already have an ID
								// keep it.
								if(Objects.isNull(subFormBean.getFormLinkID())) {
									logger.severe("Message at FormLinkId construction for Subform in PopulateData.populatePages method");
									Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) appBean);
									String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), "ZC_SUBFORM_" + subFormLinkID, "form");
									subFormBean.setFormLinkID(subFormLinkID);
									subFormBean.setFormLinkName(refSubFormLinkName);
								}
							}						
						}
						//In Place Subforms - End
                        componentLinkName = frmObj.getFormLinkName();
						frmObj.setPageName(sectionName);
						frmObj.setSequenceNumber(seqNo);
						frmObj.setSectionID(sectionID);
						addForm(frmObj);
					}else {
						componentLinkName = frmObj.getFormLinkName();
						updateForm(frmObjTree,Boolean.FALSE);
						TableUpdateManager.getInstance().updateModifiedTime(frmObj.getFormID());
					}

					// componentLinkName is shared across iterations. Every branch sets it before
					// it is used here and in the icon calls.
					if (symTable.isLazyComp(componentLinkName)) {
						formLazyStack.add(frmObjTree);
					}
					if(((DelugeAppBean) symTable).hasUniqueCompositeFieldFormComponent(componentLinkName))
					{
						formUniqueCompositeFields.add(frmObjTree);
					}
					// For each component, the icon is taken as FA first, else as a Nucleo web
					// icon. Mobile and tablet icons are added only when valid for their own style.
					// During a zip DS import the theme config is skipped, and the icon is recorded
					// through addIconToThemeConfigMap without these checks.
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(frmObj.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(frmObj.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, frmObj.getIcon())) {
						String iconName = frmObj.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, frmObj.getMobileIcon())) {
							iconMap.put(2, frmObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, frmObj.getTabletIcon())) {
							iconMap.put(3, frmObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(frmObj.getIcon(), componentLinkName, 1, 1);
					}
				}else if (compTree.getType() == 53) 
                {
					ViewTree viewObjTree = (ViewTree) compTree;
					ViewBean viewObj = (ViewBean) viewObjTree.getClientObject();
					componentLinkName = viewObj.getViewLinkName();
					if (!viewObj.isUpdate()) {
						viewObj.setSeqNo(seqNo);
						viewObj.setPageName(sectionName);
						viewObj.setSectionID(sectionID);
						viewObj.setAutoViewTree(viewObjTree);
						addView(viewObj);
					}
										
					// A view can land on both lazy stacks. It is updated right away only when the
					// symbol table does not mark it lazy.
					if (viewObjTree.isLazyComp()) {
						viewParentLazyStack.add(viewObjTree);
					}
					if (symTable.isLazyComp(componentLinkName)) {
						viewLazyStack.add(viewObjTree);
					} else {
						if (viewObj.isUpdate()) {
							updateView(viewObjTree);
						}
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewObj.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(viewObj.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewObj.getIcon())) {
						String iconName = viewObj.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewObj.getMobileIcon())) {
							iconMap.put(2, viewObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewObj.getTabletIcon())) {
							iconMap.put(3, viewObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewObj.getIcon(), componentLinkName, 1, 1);
					}
				} else if (compTree.getType() == 126) {
					ReportTree reportObjTree = (ReportTree) compTree;
					ReportBean reportBean = (ReportBean) reportObjTree.getClientObject();
					reportBean.setSeqNo(seqNo);
					reportBean.setPageLinkName(sectionName);
					reportBean.setPageID(pageID);
					reportBean.setSectionID(sectionID);
					reportBean.setAppID(appBean.getAppID());
					// A hidden section forces its reports hidden. Otherwise the report keeps its
					// own flag.
					reportBean.setIsHidden(isHidden || reportBean.getIsHidden());
					reportBean.setViewBased(true);
					ViewBean viewBean = reportBean.getViewBean();

					viewBean.setAppBean(appBean);
					
					componentLinkName = reportBean.getReportLinkName();
					if (!reportBean.isUpdate()) {
						addReport(appBean, reportBean, reportObjTree);
					}
					// Reports are queued for the later pass, whether new or existing, unless their
					// base view is ignored.
					if (!((DelugeAppBean)symTable).isIgnoredComp(reportObjTree.getBasedOnView())) {
						reportLazyStack.add(reportObjTree);
					}
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportBean.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(reportBean.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, reportBean.getIcon())) {
						String iconName = reportBean.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportBean.getMobileIcon())) {
							iconMap.put(2, reportBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportBean.getTabletIcon())) {
							iconMap.put(3, reportBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportBean.getIcon(), componentLinkName, 1, 1);
					}
				}else if (compTree.getType() == 86) {
					PagesTree pagetree = (PagesTree) compTree;
					PageDSBean pageBean = (PageDSBean) pagetree.getClientObject();
					componentLinkName = pageBean.getPageLinkName();
					pageBean.setSeqNo(seqNo);
					pageBean.setIsHidden(isHidden || pageBean.getIsHidden());
					PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
					// Pages are always queued. Only new pages get the page and section IDs and are
					// imported right now.
					if(!pageBean.getIsUpdate()) {
						pageBean.setPageID(pageID);
						pageBean.setSectionId(sectionID);
						pageDataBean.handlePageDSImport(pageBean);
						pagesLazyStack.add(pagetree);
					} else {
						pagesLazyStack.add(pagetree);
					}
					
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(pageBean.getPageIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(pageBean.getPageIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, pageBean.getPageIcon())) {
						String iconName = pageBean.getPageIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, pageBean.getMobileIcon())) {
							iconMap.put(2, pageBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, pageBean.getTabletIcon())) {
							iconMap.put(3, pageBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
						if(symTable.isZipDSImport()) {
							appBean.addIconToThemeConfigMap(pageBean.getPageIcon(), componentLinkName, 1, 1);
						}
					}
				}else if (compTree.getType() == 85) {
					componentLinkName = compTree.getChild(0).getChild(0).getText();
					componentLinkName = compTree.getFirstChildWithType(125).getChild(0).getText();
					// This SEQUENCE child holds the 1-based position inside this section's
					// component list (compInd + 1), not seqNo. For example, the third child gets
					// "3" even when seqNo is 7. It is appended to the tree before the tree is
					// queued, so the later pass can read it.
					CommonTree seqNoTree = new CommonTree(new CommonToken(157, "SEQUENCE"));
					seqNoTree.addChild(new CommonTree(new CommonToken(702, String.valueOf(compInd + 1))));
					compTree.addChild(seqNoTree);
					viewLazyStack.add(compTree);
					
					String viewDisplayName = componentLinkName;
					boolean isPrint = false, isPDF = false;
					CommonTree attributeTree = (CommonTree)compTree.getFirstChildWithType(52);
					if(attributeTree != null){
						CommonTree displayTree = (CommonTree)attributeTree.getFirstChildWithType(458);
						if(displayTree != null){
							viewDisplayName = ValidateTree.removeQuotesAndEscapeChars(displayTree.getChild(0).getText());
						}
						CommonTree printTree = (CommonTree)attributeTree.getFirstChildWithType(637);
						if(printTree != null) {
				   			String printText = printTree.getChild(0).getText();
							// Print and PDF are enabled only when the unquoted text parses as
							// true, ignoring case. Empty or missing text leaves them false.
							printText = StringUtils.isNotEmpty(printText)?ValidateTree.removeQuotes(printText):printText;
							isPrint = StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText);
						}
						CommonTree pdfTree = (CommonTree)attributeTree.getFirstChildWithType(638);
						if(pdfTree != null) {
				   			String pdfText = pdfTree.getChild(0).getText();
							pdfText = StringUtils.isNotEmpty(pdfText)?ValidateTree.removeQuotes(pdfText):pdfText;
							isPDF = StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText);
						}
					}
					
					// The view bean must already be in the symbol table under componentLinkName.
					// It receives the page ID and the view ID created here.
					Long viewID = addToPageComponent(componentLinkName, viewDisplayName, sectionName, seqNo);
					ViewBean viewBean = ((DelugeAppBean) symTable).getViewBean(componentLinkName);

					viewBean.setPageID(pageID);
					viewBean.setViewID(viewID);
					viewBean.setIsPrint(isPrint);
					viewBean.setIsPDF(isPDF);
					
					// The component is hidden when either the section or the view is hidden.
					addToSectionComponent(viewID, sectionID, isHidden || viewBean.isHidden(), seqNo);
					if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(viewBean.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(viewBean.getIcon(), componentLinkName, 1);
						}
					}else if(CustomThemeUtil.isValidNucleoIconName(webIconType, viewBean.getIcon())) {
						String iconName = viewBean.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, viewBean.getMobileIcon())) {
							iconMap.put(2, viewBean.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, viewBean.getTabletIcon())) {
							iconMap.put(3, viewBean.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(viewBean.getIcon(), componentLinkName, 1, 1);
					}
				} else if (compTree.getType() == 156) {
					// This component pairs a view child with a report child. The report is bound
					// to that view's bean and marked not view-based. Existing reports are updated
					// and the others are added.
					CommonTree viewcompTree = (CommonTree)compTree.getFirstChildWithType(53);
					ViewTree viewObjTree = (ViewTree) viewcompTree;
					ViewBean viewObj = (ViewBean) viewObjTree.getClientObject();
					viewObj.setAppBean(appBean);
					
					CommonTree repcompTree = (CommonTree)compTree.getFirstChildWithType(126);
					ReportTree reportObjTree = (ReportTree) repcompTree;
					ReportBean reportObj = (ReportBean) reportObjTree.getClientObject();
					reportObj.setPageID(pageID);
					reportObj.setPageLinkName(sectionName);
					reportObj.setSeqNo(seqNo);
					reportObj.setViewBean(viewObj);
					reportObj.setSectionID(sectionID);
					reportObj.setAppID(appBean.getAppID());
					reportObj.setIsHidden(isHidden || reportObj.getIsHidden());
					reportObj.setViewBased(false);
					componentLinkName = reportObj.getReportLinkName();
					
					if (reportObj.isUpdate()) {
						updateReport(appBean, reportObj, reportObjTree);
					} else {
						addReport(appBean, reportObj, reportObjTree);
					}
					
					if(reportObj!= null && CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(reportObj.getIcon()))){
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(reportObj.getIcon(), componentLinkName, 1);
						}
					}else if(reportObj!= null && CustomThemeUtil.isValidNucleoIconName(webIconType, reportObj.getIcon())) {
						String iconName = reportObj.getIcon();
						HashMap<Integer, String> iconMap = new HashMap<Integer, String>();
						iconMap.put(1, iconName);
						if(CustomThemeUtil.isValidNucleoIconName(mobileIconType, reportObj.getMobileIcon())) {
							iconMap.put(2, reportObj.getMobileIcon());
						}
						if(CustomThemeUtil.isValidNucleoIconName(tabletIconType, reportObj.getTabletIcon())) {
							iconMap.put(3, reportObj.getTabletIcon());
						}
						if(!symTable.isZipDSImport()) {
							appBean.addIconToThemeConfig(iconMap, componentLinkName, 1);
						}
					}
					if(symTable.isZipDSImport()) {
						appBean.addIconToThemeConfigMap(reportObj.getIcon(), componentLinkName, 1, 1);
					}
				}
			}
		}
		// This writes everything still staged in pageObj, including rename and hidden changes
		// merged in the update branch.
		pers.update(pageObj);

		return applicationPage;
	}

}
