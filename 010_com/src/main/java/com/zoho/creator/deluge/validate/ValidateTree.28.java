package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.designcomponent.bean.SeparatorBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.systemcomponent.bean.ApprovalBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	/**
	 * This must be set before any method runs. Every method except the form branch casts it to
	 * DelugeAppBean, so it must be that type.
	 */
	SymbolTable symTable = null;

	
	
	// deviceType: 1 = web, 2 = mobile, 3 = tablet
	private void convertComponentTreeIntoObject(int deviceType, AppDeviceSectionBean appDeviceSectionBean, CommonTree componentTree) throws Exception {
		if(componentTree.getType() == 562){
			// The link name is the text of the first child under the first child of type 127, with
			// quotes removed.
			String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			FormBean formBean = (FormBean) symTable.getNView(formLinkName);
			appDeviceSectionBean.addToCompList(formBean);
			// A deviceType outside 1 to 3 still adds the component to the section but links no
			// section back to it.
			if(deviceType ==1){
				formBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
			}else if(deviceType ==2){
				formBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
			}else if(deviceType ==3){
				formBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
			CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
				if(formPropertiesTree != null && formPropertiesTree.getChildCount() > 0){
					for (int eachChildindex = 0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++) {
						CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
						HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
						String label = (String) property.get("LABEL");
						// LABELCONTENT must be present in every attribute; it is trimmed before
						// quotes are removed, so surrounding spaces do not block quote removal.
						String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
						// Only the ICON attribute is applied for forms, views and reports; every
						// other label is read and then ignored.
						if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
							if(deviceType ==1){
								formBean.setIcon(value);
							}else if(deviceType ==2){
								formBean.setMobileIcon(value);
							}else if(deviceType ==3){
								formBean.setTabletIcon(value);
							}
						}
						
					}
				}
		}else if(componentTree.getType() == 697){
			String linkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			// The lookup may return a ViewBean, a ReportBean or something else. In the last case
			// nothing is added to the section, and the icon loop below finds no bean to set.
			Object viewOrReportObj = ((DelugeAppBean) symTable).getViewOrReportBean(linkName);
			if(viewOrReportObj instanceof ViewBean){
				ViewBean viewBean=(ViewBean) viewOrReportObj;
				appDeviceSectionBean.addToCompList(viewBean);
				if(deviceType ==1){
					viewBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
				}else if(deviceType ==2){
					viewBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
				}else if(deviceType ==3){
					viewBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
				}
			}else if(viewOrReportObj instanceof ReportBean){
				ReportBean reportBean = (ReportBean)viewOrReportObj;
				appDeviceSectionBean.addToCompList(reportBean);
				if(deviceType ==1){
					reportBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
				}else if(deviceType ==2){
					reportBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
				}else if(deviceType ==3){
					reportBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
				}
			}
			CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);
			if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){
				for (int eachChildindex = 0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++) {
					CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
					String label = (String) property.get("LABEL");
					String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
					if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
						if(deviceType ==1){
							if(viewOrReportObj instanceof ViewBean){
								((ViewBean)viewOrReportObj).setIcon(value);
							}else if(viewOrReportObj instanceof ReportBean){
								((ReportBean)viewOrReportObj).setIcon(value);
							}
						}else if(deviceType ==2){
							if(viewOrReportObj instanceof ViewBean){
								((ViewBean)viewOrReportObj).setMobileIcon(value);
							}else if(viewOrReportObj instanceof ReportBean){
								((ReportBean)viewOrReportObj).setMobileIcon(value);
							}
						}else if(deviceType ==3){
							if(viewOrReportObj instanceof ViewBean){
								((ViewBean)viewOrReportObj).setTabletIcon(value);
							}else if(viewOrReportObj instanceof ReportBean){
								((ReportBean)viewOrReportObj).setTabletIcon(value);
							}
						}
					}
				}
			}
		}else if(componentTree.getType()==553){
			String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			// The page bean is fetched only when hasC5Page reports the link name.
			PageDSBean pageBuilderBean=((DelugeAppBean) symTable).hasC5Page(pageLinkName)?((DelugeAppBean) symTable).getNewPagesBean(pageLinkName):null;
			appDeviceSectionBean.addToCompList(pageBuilderBean);
			if(deviceType ==1){
				pageBuilderBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
			}else if(deviceType ==2){
				pageBuilderBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
			}else if(deviceType ==3){
				pageBuilderBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
			CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);
			if(newPagePropsTree != null && newPagePropsTree.getChildCount() > 0){
				for (int eachChildindex = 0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++) {
					CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);
					String label = (String) property.get("LABEL");
					String value = removeQuotes(property.get("LABELCONTENT").toString().trim());
					if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){
						if(deviceType ==1){
							pageBuilderBean.setPageIcon(value);
						}else if(deviceType ==2){
							pageBuilderBean.setMobileIcon(value);
						}else if(deviceType ==3){
							pageBuilderBean.setTabletIcon(value);
						}
					}else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){
						// The hidden flag is kept per device type. Boolean.valueOf yields true
						// only for "true" in any letter case; every other value stores false.
						pageBuilderBean.addToDeviceHiddenMap(deviceType, Boolean.valueOf(value));
					}
				}
			}
		}else if(componentTree.getType() == 509) {
			CommonTree systemCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
			HashMap<String, HashMap<String, Object>> systemCompAttrMap = AppSyntax.getProperties(systemCompAttrTree);
			// The TYPE attribute must be present, because a missing entry makes this chained map
			// lookup throw before any bean is built.
			String systemCompType = systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();
			// This bean is registered at the end whichever branch runs. If the type or approval
			// status matches no branch, it is registered with no type or link name set.
			SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			
			if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.LOCALIZATION.getLabel())) {
				LocalizationBean localizationBean = LocalizationBean.getInstance(appDeviceSectionBean);
				systemComponentBean.setType(1);
				systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
				// These fixed link names match the ones used when defaults are created, so types 1
				// to 4 pair with Language_Selection, Connection, Pending and Completed.
				systemComponentBean.setLinkName("Language_Selection");
				localizationBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));
				appDeviceSectionBean.addToCompList(localizationBean);
			}else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.CONNECTION.getLabel())) {
				ConnectionBean connectionBean = ConnectionBean.getInstance(appDeviceSectionBean);
				systemComponentBean.setType(2);
				systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
				systemComponentBean.setLinkName("Connection");
				connectionBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));
				appDeviceSectionBean.addToCompList(connectionBean);
			}else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.APPROVAL.getLabel())) {
				ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
				String approvalStatus = removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.APPROVAL_STATUS.getLabel()).get("LABELCONTENT").toString());
				
				if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.PENDING.getLabel())) {
					systemComponentBean.setType(3);
					// The approval type mirrors the system component type, 3 for pending and 4 for
					// completed, matching the codes used by the default-filling methods.
					approvalBean.setApprovalType(3);
					systemComponentBean.setLinkName("Pending");
				}else if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.COMPLETED.getLabel())) {
					systemComponentBean.setType(4);
					approvalBean.setApprovalType(4);
					systemComponentBean.setLinkName("Completed");
				}
				
				systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
				approvalBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));
				appDeviceSectionBean.addToCompList(approvalBean);
			}
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
		}else if(componentTree.getType() == 510) {
			CommonTree designCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
			// The link name is read before the attributes, and it is required for separators
			// because it supplies their id.
			String designComponentLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
			HashMap<String, HashMap<String, Object>> designCompAttrMap = AppSyntax.getProperties(designCompAttrTree);
			String designCompType = designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();
			
			if(designCompType.equals(AppMenuCommonUtil.DESIGN_COMPONENT_VALUES.SEPARATOR.getLabel())) {
				SeparatorBean separatorBean = SeparatorBean.getInstance(appDeviceSectionBean);
				String separatorType = removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.SEPARATOR.getLabel()).get("LABELCONTENT").toString());
				// Maps the separator kind to its stored code: "text" gives 2, "line" gives 3 and
				// "line-with-text" gives 4. Any other value, including a differently cased one,
				// falls back to 1.
				int type = separatorType.equals("text") ? 2 : (separatorType.equals("line") ? 3 : (separatorType.equals("line-with-text") ? 4 : 1)); 
				separatorBean.setSeparatorType(type);
				// The link name must contain "designcomponent" followed only by digits. For
				// example, "designcomponent12" splits into "" and "12", so the id is 12. Without
				// the marker, index 1 does not exist and this throws; a non-numeric suffix makes
				// parseInt throw.
				separatorBean.setDesignComponentId(Integer.parseInt(designComponentLinkName.split("designcomponent")[1]));
				// Separator text is optional; when absent the bean keeps whatever text it had on
				// creation.
				if(designCompAttrMap.containsKey(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel())) {
					separatorBean.setSeparatorText(removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel()).get("LABELCONTENT").toString()));
				}
				appDeviceSectionBean.addToCompList(separatorBean);
			}
		}
		
	}

	/**
	 * Builds the shared analytics section with section type 3. The caller supplies the sequence
	 * number; nothing here checks it against the sections already in the space.
	 */
	public void fillSharedAnalyticsSectionBean(AppDeviceSpaceBean appDeviceSpaceBean, int sectionSeq) {
		AppDeviceSectionBean appDeviceSharedAnalyticsSectionBean = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionLinkName("SharedAnalytics_Section");
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionDisplayName("Reports");
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionIcon("business-chart-bar-33");
		appDeviceSharedAnalyticsSectionBean.setAppDeviceSectionType(3);
		appDeviceSharedAnalyticsSectionBean.setSequenceNumber(sectionSeq);
		appDeviceSpaceBean.addAppDeviceSection(appDeviceSharedAnalyticsSectionBean);
	}
	
	/**
	 * Registers a system component with no section mapping; the section side is added separately
	 * by the mapping helpers.
	 */
	private void addSystemComponentBeanForSectionDs(int systemComponentType, String systemCompLinkName, String systemCompDisplayName) {
		SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
		systemComponentBean.setType(systemComponentType);
		systemComponentBean.setDisplayName(systemCompDisplayName);
		systemComponentBean.setLinkName(systemCompLinkName);
		((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
	}
	
	/**
	 * No presence check is made here. Localization and connection beans are always appended with a
	 * fixed icon, and any other object is ignored.
	 */
	private void addSystemComponentMappingIfNotPresent(AppDeviceSectionBean appDeviceSectionBean, Object systemComponentBean) {
		if(systemComponentBean instanceof LocalizationBean)  {
			((LocalizationBean)systemComponentBean).setIcon("education-language");
			appDeviceSectionBean.addToCompList(systemComponentBean);
		}else if(systemComponentBean instanceof ConnectionBean) {
			((ConnectionBean)systemComponentBean).setIcon("tech-2-connection");
			appDeviceSectionBean.addToCompList(systemComponentBean);
		}
	}
	
	/**
	 * Each call appends a new approval bean, so calling twice with the same type gives two
	 * entries.
	 */
	private void addApprovalSystemComponentMappingIfNotPresent(AppDeviceSectionBean appDeviceSectionBean, String systemComponentIcon, int approvalType) {
		ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
		approvalBean.setApprovalType(approvalType);
		approvalBean.setIcon(systemComponentIcon);
		appDeviceSectionBean.addToCompList(approvalBean);
	}
	
	/**
	 * The sections built here are appended after the existing ones and are not checked for
	 * duplicates.
	 */
	public void fillDefaultSystemComps(AppDeviceSpaceBean defaultSpaceBean) throws Exception {
		
		// The four defaults are registered only when no system component exists at all. Their type
		// codes 1 to 4 are the keys that fillSystemCompBeanIfNotPresent looks up.
		if(((DelugeAppBean)symTable).getSystemComponentBeans().isEmpty()) {
			addSystemComponentBeanForSectionDs(1, "Language_Selection", "Language Selection");
			addSystemComponentBeanForSectionDs(2, "Connection", "Integrations");
			addSystemComponentBeanForSectionDs(3, "Pending", "Pending Tasks");
			addSystemComponentBeanForSectionDs(4, "Completed", "Completed Tasks");
		}
		
		// Sequence numbers continue after the sections already in the space. With 3 existing
		// sections, App Preferences gets 4 and Approvals gets 5.
		int sectionSeq = defaultSpaceBean.getAppDeviceSectionList().size();
		AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
		appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_App_Preferences");
		appDeviceSectionBean.setAppDeviceSectionDisplayName("App Preferences");
		appDeviceSectionBean.setAppDeviceSectionType(1);
		sectionSeq++;
		appDeviceSectionBean.setSequenceNumber(sectionSeq);
		appDeviceSectionBean.setAppDeviceSectionIcon("design-app");
		addSystemComponentMappingIfNotPresent(appDeviceSectionBean, LocalizationBean.getInstance(appDeviceSectionBean));
		addSystemComponentMappingIfNotPresent(appDeviceSectionBean, ConnectionBean.getInstance(appDeviceSectionBean));
		defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);

		appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
		appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_Approvals");
		appDeviceSectionBean.setAppDeviceSectionDisplayName("Approvals");
		appDeviceSectionBean.setAppDeviceSectionType(1);
		sectionSeq++;
		appDeviceSectionBean.setSequenceNumber(sectionSeq);
		appDeviceSectionBean.setAppDeviceSectionIcon("ui-2-hourglass");
		// Pending uses type 3 and Completed uses type 4, in that order in the component list.
		addApprovalSystemComponentMappingIfNotPresent(appDeviceSectionBean, "ui-2-hourglass", 3);
		addApprovalSystemComponentMappingIfNotPresent(appDeviceSectionBean, "design-todo",  4);
		defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
		
	}

	/**
	 * The sections built here are appended, and each system bean is registered before its section
	 * bean is added to the list.
	 */
	public void fillSystemCompBeanIfNotPresent(AppDeviceSpaceBean defaultSpaceBean) {
		int sectionSeq = defaultSpaceBean.getAppDeviceSectionList().size();
		
		// The App Preferences section is built only when neither type 1 nor type 2 is registered.
		// If just one of them exists, no section is added and the missing bean is not created.
		if(((DelugeAppBean)symTable).getSystemComponentBean(1) == null && ((DelugeAppBean)symTable).getSystemComponentBean(2) == null) {
			AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
			appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_App_Preferences");
			appDeviceSectionBean.setAppDeviceSectionDisplayName("App Preferences");
			appDeviceSectionBean.setAppDeviceSectionType(1);
			sectionSeq++;
			appDeviceSectionBean.setSequenceNumber(sectionSeq);
			appDeviceSectionBean.setAppDeviceSectionIcon("design-app");
			
			SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			LocalizationBean localizationBean = LocalizationBean.getInstance(appDeviceSectionBean);
			systemComponentBean.setType(1);
			systemComponentBean.setDisplayName("Language Selection");
			systemComponentBean.setLinkName("Language_Selection");
			localizationBean.setIcon("education-language");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			appDeviceSectionBean.addToCompList(localizationBean);
			
			ConnectionBean connectionBean = ConnectionBean.getInstance(appDeviceSectionBean);
			systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			systemComponentBean.setType(2);
			systemComponentBean.setDisplayName("Integrations");
			systemComponentBean.setLinkName("Connection");
			connectionBean.setIcon("tech-2-connection");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			appDeviceSectionBean.addToCompList(connectionBean);
			defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
		}
		
		// Uses the same all-or-nothing rule for types 3 and 4. sectionSeq is shared, so if the
		// first block was skipped this section takes size + 1 instead of size + 2.
		if(((DelugeAppBean)symTable).getSystemComponentBean(3) == null && ((DelugeAppBean)symTable).getSystemComponentBean(4) == null) {
			AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
			appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_Approvals");
			appDeviceSectionBean.setAppDeviceSectionDisplayName("Approvals");
			appDeviceSectionBean.setAppDeviceSectionType(1);
			sectionSeq++;
			appDeviceSectionBean.setSequenceNumber(sectionSeq);
			appDeviceSectionBean.setAppDeviceSectionIcon("ui-2-hourglass");
			
			SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
			systemComponentBean.setType(3);
			systemComponentBean.setDisplayName("Pending Tasks");
			systemComponentBean.setLinkName("Pending");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			approvalBean.setApprovalType(3);
			approvalBean.setIcon("ui-2-hourglass");
			appDeviceSectionBean.addToCompList(approvalBean);
			
			approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
			systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
			systemComponentBean.setType(4);
			systemComponentBean.setDisplayName("Completed Tasks");
			systemComponentBean.setLinkName("Completed");
			((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
			approvalBean.setApprovalType(4);
			approvalBean.setIcon("design-todo");
			appDeviceSectionBean.addToCompList(approvalBean);
			defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
		}
	}
	
}
