package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;

/**
 * Checks a parsed application tree against the symbol table. Every path casts the symbol table to
 * DelugeAppBean, so the constructor argument must be one.
 */
@SuppressWarnings("unchecked")
public class ValidateApplication 
{
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	ValidateWorkFlow validateWF = null;
	SymbolTable symTable;
	boolean isAppMenuDS=false;
	PostDSPopulationHolder postPopulationHolder = null;
	
	public ValidateApplication(SymbolTable symTable) {
		this.symTable = symTable;
	}

	/**
	 * Child order matters in the first pass. The device checks for types 508, 492 and 493 only see
	 * unmapped components collected from siblings that come before them. Form actions are
	 * validated in a second pass, and lazy views after workflows.
	 */
	public void validateApplication(CommonTree appTree) throws Exception {
		ApplicationTree applicationTree = (ApplicationTree) appTree;
		List<ViewTree> lazyViewComp = new ArrayList<>();
		// The tree passed in is only used to reach the original tree, and every child lookup below
		// runs on that original.
		appTree = applicationTree.getOrginialTree();
		CommonTree variablesTree = (CommonTree) appTree.getFirstChildWithType(497);
		if(variablesTree!=null) {
			// Only the first child of type 4 inside the variables block is validated.
			validateVariables((CommonTree)variablesTree.getFirstChildWithType(4));
		}
		boolean isConnectorBlockAvailable = appTree.getFirstChildWithType(793) != null;
		if (isConnectorBlockAvailable) {
			validateConnectors((CommonTree) appTree.getFirstChildWithType(793));
		}
		boolean isConnectionBlockAvailable = appTree.getFirstChildWithType(792)!=null;
		if(isConnectionBlockAvailable) {
			validateConnections((CommonTree) appTree.getFirstChildWithType(792));
		}
		boolean isDatasourceBlockAvailable = appTree.getFirstChildWithType(795)!=null;
		if(isDatasourceBlockAvailable) {
			validateDatasources((CommonTree) appTree.getFirstChildWithType(795));
		}
		// This runs before any component is touched, so a type 1 device bean without feature 569
		// fails the whole application at once.
		if(!FeatureUtil.isFeatureEnabled(569)&&((DelugeAppBean)symTable).getAppDeviceBean(1)!=null) {
			throw new ApplicationException("appMenuFeatureNotEnabled");
		}
		// Themes and colours are checked on create only; updates skip this.
		if(appTree.getFirstChildWithType(723)!=null&&!((DelugeAppBean)symTable).isUpdate()) {
			validateThemesAndColorsForWeb(((DelugeAppBean)symTable).getCustomizationInfo());
		}
		// First pass: validate components and collect those not mapped to a device section
		for(int secInd=0;secInd<appTree.getChildCount();secInd++){
			CommonTree  secTree = (CommonTree) appTree.getChild(secInd);
			if(secTree.getType() == 84) {
				
				String pageName = ValidateTree.removeQuotes(secTree.getFirstChildWithType(128).getChild(0).getText());
				CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(64);
				if(componentsTree!=null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree) componentsTree.getChild(i);
						
						if(componentTree.getType() == 44) {
							FormTree formTree = (FormTree) componentTree;
							DelugeFormBean frmSymTable = (DelugeFormBean)symTable.getNView(formTree.getFormLinkName());
							// The page name is set before validateForm so that form validation can
							// see which page holds the form.
							frmSymTable.setPageName(pageName);
							validateForm(formTree);
						}
						else if(componentTree.getType() == 55) {
							ViewTree viewTree = (ViewTree) componentTree;
							if(!viewTree.isLazyComp()) {
								validateView(viewTree);
							}
							else {
								// Lazy views are only queued here and validated after the
								// workflows. Their form bean is attached now; a failure while
								// attaching is printed and does not stop validation.
								lazyViewComp.add(viewTree);	
								try {
									viewTree.getClientObject().setFormBean(((DelugeAppBean)symTable).getFormBean(viewTree.getFormLinkName()));
								}
								catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						else if(componentTree.getType() == 171) {
							// A type 171 component wraps a view, and only that inner type 55 view
							// is validated here.
							componentTree = (CommonTree) componentTree.getFirstChildWithType(55);
							ViewTree viewTree = (ViewTree) componentTree;
							validateView(viewTree);
						}
						else if(componentTree.getType() == 129) {
							ReportTree reportTree = (ReportTree)componentTree;
							ReportBean reportBean = reportTree.getClientObject();
							String viewLinkName= reportTree.getBasedOnView();
							// A report built on an ignored view gets no view bean.
							if(!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName)) {
								reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
							}
						}
						else if(componentTree.getType() == 89 || componentTree.getType() == 88) {
							PagesTree pagesTree = (PagesTree)componentTree;
							PageDSBean pageBean = pagesTree.getClientObject();
							pageBean.setAppBean(symTable);
						}
					}
				}
			}
			else if(secTree.getType() == 513) {
				for(int i=0;i<secTree.getChildCount();i++){
					validateForm((FormTree)secTree.getChild(i));
					FormBean formBean = ((FormTree)secTree.getChild(i)).getClientObject();
					// Web (1), mobile (2) and tablet (3) are checked separately, so one form can
					// be unmapped on one device and mapped on another.
					if(formBean.getAppDeviceWebSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,formBean);
					}
					if(formBean.getAppDeviceMobileSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,formBean);
					}
					if(formBean.getAppDeviceTabletSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,formBean);
					}
				}
			}
			else if(secTree.getType() == 701) {
				// This only fills in an undecided value, so an explicit FALSE stays.
				if(((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.TRUE);
				}
				for(int i=0;i<secTree.getChildCount();i++) {
					CommonTree componentTree = (CommonTree) secTree.getChild(i);
					if(componentTree.getType() == 55) {
						validateView((ViewTree) componentTree);
						ViewBean viewBean = ((ViewTree)componentTree).getClientObject();
						if(viewBean.getAppDeviceWebSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,viewBean);
						}
						if(viewBean.getAppDeviceMobileSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,viewBean);
						}
						if(viewBean.getAppDeviceTabletSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,viewBean);
						}
					}
					else if(componentTree.getType() == 171) {
						// The view inside a type 171 component is validated, but its report is
						// what gets checked for section mapping.
						CommonTree viewcompTree = (CommonTree) componentTree.getFirstChildWithType(55);
						ViewTree viewTree = (ViewTree) viewcompTree;
						validateView(viewTree);
						CommonTree repcompTree = (CommonTree) componentTree.getFirstChildWithType(129);
						ReportTree reportObjTree = (ReportTree) repcompTree;
						ReportBean reportBean = reportObjTree.getClientObject();
						if(reportBean.getAppDeviceWebSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,reportBean);
						}
						if(reportBean.getAppDeviceMobileSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,reportBean);
						}
						if(reportBean.getAppDeviceTabletSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,reportBean);
						}
					}
					else if(componentTree.getType() == 129) {
						ReportTree reportTree = (ReportTree)componentTree;
						ReportBean reportBean = reportTree.getClientObject();
						String viewLinkName= reportTree.getBasedOnView();
						if(!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName)) {
							reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
						}
						if(reportBean.getAppDeviceWebSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,reportBean);
						}
						if(reportBean.getAppDeviceMobileSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,reportBean);
						}
						if(reportBean.getAppDeviceTabletSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,reportBean);
						}
					}
				}
			}
			else if(secTree.getType() == 805) {
				if(((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.TRUE);
				}
				for(int i=0;i<secTree.getChildCount();i++) {
					PagesTree pagesTree = (PagesTree) secTree.getChild(i);
					PageDSBean pageBean = pagesTree.getClientObject();
					pageBean.setAppBean(symTable);
					if(pageBean.getAppDeviceWebSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,pageBean);
					}
					if(pageBean.getAppDeviceMobileSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,pageBean);
					}
					if(pageBean.getAppDeviceTabletSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,pageBean);
					}
				}
				
			}
			else if(secTree.getType() == 508) {
				List<Object> unmappedCompsList = ((DelugeAppBean) symTable).getUnmappedCompsInInventorySpaceSection(1);
				// On create, the first unmapped web component fails validation. The link name
				// stays null if the bean is none of the four known types.
				if(!((DelugeAppBean)symTable).isUpdate()&&unmappedCompsList!=null&&unmappedCompsList.size()>0) {
					Object bean = unmappedCompsList.get(0);
					String componentLinkName = null;
					if(bean instanceof FormBean) {
						componentLinkName= ((FormBean)bean).getFormLinkName();
					}
					else if(bean instanceof ViewBean) {
						componentLinkName= ((ViewBean)bean).getViewLinkName();
					}
					else if(bean instanceof ReportBean) {
						componentLinkName= ((ReportBean)bean).getReportLinkName();
					}
					else if(bean instanceof PageDSBean) {
						componentLinkName = ((PageDSBean)bean).getPageLinkName();
					}
					throw new ApplicationException("missingSectionMappingWeb",componentLinkName,secTree.getLine());
				}
				if(!((DelugeAppBean)symTable).isUpdate()) {
					// Web themes and colours are checked from the type 1 device bean's
					// customization values, on create only.
					validateThemesAndColorsForWeb(((DelugeAppBean)symTable).getAppDeviceBean(1).customizeKeyValue);
				}
			}
			else if(secTree.getType() == 492){
				// Unmapped mobile components are an error only when this section has a type 432
				// child.
				boolean containsMenuChildForPhone = false;
				for(int i=0;i<secTree.getChildCount();i++) {
					if(secTree.getChild(i).getType() == 432){
						containsMenuChildForPhone = true;
						break;
					}
				}
				if(containsMenuChildForPhone) {
					List<Object> unmappedCompsList = ((DelugeAppBean) symTable).getUnmappedCompsInInventorySpaceSection(2);
					if(!((DelugeAppBean)symTable).isUpdate()&&unmappedCompsList!=null&&unmappedCompsList.size()>0) {
						Object bean = unmappedCompsList.get(0);
						String componentLinkName = null;
						if(bean instanceof FormBean) {
							componentLinkName= ((FormBean)bean).getFormLinkName();
						}
						else if(bean instanceof ViewBean) {
							componentLinkName= ((ViewBean)bean).getViewLinkName();
						}
						else if(bean instanceof ReportBean) {
							componentLinkName= ((ReportBean)bean).getReportLinkName();
						}
						else if(bean instanceof PageDSBean) {
							componentLinkName = ((PageDSBean)bean).getPageLinkName();
						}
						throw new ApplicationException("missingSectionMappingMobile",componentLinkName,secTree.getLine());
					}
				}
			}
			else if(secTree.getType() == 493){
				// Unmapped tablet components are an error only when this section has a type 432
				// child.
				boolean containsMenuChildForTablet = false;
				for(int i=0;i<secTree.getChildCount();i++) {
					if(secTree.getChild(i).getType() == 432){
						containsMenuChildForTablet = true;
						break;
					}
				}
				if(containsMenuChildForTablet) {
					List<Object> unmappedCompsList = ((DelugeAppBean) symTable).getUnmappedCompsInInventorySpaceSection(3);
					if(!((DelugeAppBean)symTable).isUpdate()&&unmappedCompsList!=null&&unmappedCompsList.size()>0) {
						Object bean = unmappedCompsList.get(0);
						String componentLinkName = null;
						if(bean instanceof FormBean) {
							componentLinkName= ((FormBean)bean).getFormLinkName();
						}
						else if(bean instanceof ViewBean) {
							componentLinkName= ((ViewBean)bean).getViewLinkName();
						}
						else if(bean instanceof ReportBean) {
							componentLinkName= ((ReportBean)bean).getReportLinkName();
						}
						else if(bean instanceof PageDSBean) {
							componentLinkName = ((PageDSBean)bean).getPageLinkName();
						}
						throw new ApplicationException("missingSectionMappingTablet",componentLinkName,secTree.getLine());
					}
				}
			}		
		}	
		// Second pass: validate form actions once all forms have been validated
		for(int secInd=0;secInd<appTree.getChildCount();secInd++){
			CommonTree  secTree = (CommonTree) appTree.getChild(secInd);
			if(secTree.getType() == 84) {
				CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(64);
				if(componentsTree!=null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree) componentsTree.getChild(i);
						if(componentTree.getType() == 44) {
							FormTree formTree = (FormTree) componentTree;
							validateFormAction(formTree);
						}
					}
				}
			}
			else if(secTree.getType() == 513) {
				for(int i=0;i<secTree.getChildCount();i++){
					validateFormAction((FormTree)secTree.getChild(i));
				}
			}
		}
		// Zip imports skip workflows, schedules and share settings.
		if(!symTable.isZipDSImport()) {
			validateAppWorkflows(appTree);
		}
		for(int lazyViewInd=0;lazyViewInd<lazyViewComp.size();lazyViewInd++) {
			validateView(lazyViewComp.get(lazyViewInd));
		}
		// This applies to an imported app with feature 569 on, no type 84 section and no web
		// device bean. If any form or page exists, it fails unless the context flags an AI import;
		// a null context also fails. Otherwise a default web layout is built.
		if(symTable.isFromAppImportDs() && FeatureUtil.isFeatureEnabled(569) && appTree.getFirstChildWithType(84) == null && ((DelugeAppBean)symTable).getAppDeviceBean(1)==null) {
			if(((((DelugeAppBean) symTable).getFormsList().size() > 0 || ((DelugeAppBean) symTable).getPagesList().size() > 0) && (((DelugeAppBean)symTable).getAppDSContext()==null ||!((DelugeAppBean)symTable).getAppDSContext().getAiAppPopulationSupportBean().getAIImport()))) {
				throw new ApplicationException("missingSectionMapping");
			}
			else {
				assignDefaultWebBean();
			}
		}
		if(!symTable.isZipDSImport()) {
			CommonTree schedulesTree = (CommonTree) appTree.getFirstChildWithType(102);
			if(schedulesTree!=null) {
				for(int schInd=0;schInd<schedulesTree.getChildCount();schInd++) {
					CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
					validateSchedule(scheduleTree);
				}
			}
			CommonTree shareSettingsTree = (CommonTree) appTree.getFirstChildWithType(784);
			// A null tree is passed on when there is no type 784 block.
			validateShareSettings(shareSettingsTree);
		}
	}

	/**
	 * Builds a web device bean with a visible "Space" at sequence 1 and an inventory space at
	 * sequence -1 that holds one hidden section. Both are registered on the symbol table.
	 */
	private void assignDefaultWebBean() throws Exception {
		LOGGER.log(Level.SEVERE, "AppdeviceBean is null for devicetype :: 1, populating default space values");
		AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(1,(DelugeAppBean)symTable);
		AppDeviceSpaceBean appDeviceDefaultSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
		appDeviceDefaultSpaceBean.setAppDeviceSpaceLinkName("Space");
		appDeviceDefaultSpaceBean.setAppDeviceSpaceDisplayName("Space");
		appDeviceDefaultSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
		appDeviceDefaultSpaceBean.setSequenceNumber(1);
		ValidateTree validateTreeObj = new ValidateTree(((DelugeAppBean)symTable), ((DelugeAppBean) symTable).isUpdate(), ((DelugeAppBean) symTable).isAdvanceFormTemplate());
		validateTreeObj.fillDefaultSystemComps(appDeviceDefaultSpaceBean);
		// The shared analytics section goes right after the system sections. If
		// fillDefaultSystemComps added 3 sections, it gets sequence 4.
		int sectionSeq = appDeviceDefaultSpaceBean.getAppDeviceSectionList().size();
		validateTreeObj.fillSharedAnalyticsSectionBean(appDeviceDefaultSpaceBean,++sectionSeq);
		AppDeviceSpaceBean appDeviceInventorySpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
		appDeviceInventorySpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
		appDeviceInventorySpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
		appDeviceInventorySpaceBean.setAppDeviceSpaceIcon("tech-desktop");
		appDeviceInventorySpaceBean.setSequenceNumber(-1);
		AppDeviceSectionBean appDeviceHiddenSectionBean = AppDeviceSectionBean.getInstance(appDeviceInventorySpaceBean);
		appDeviceHiddenSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
		appDeviceHiddenSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
		appDeviceHiddenSectionBean.setAppDeviceSectionIcon("tech-desktop");
		appDeviceHiddenSectionBean.setAppDeviceSectionType(1);
		appDeviceHiddenSectionBean.setSequenceNumber(1);
		appDeviceInventorySpaceBean.addAppDeviceSection(appDeviceHiddenSectionBean);
		// The default space is added before the inventory space.
		appDeviceBean.addAppDeviceSpace(appDeviceDefaultSpaceBean);
		appDeviceBean.addAppDeviceSpace(appDeviceInventorySpaceBean);
		((DelugeAppBean)symTable).addAppDeviceBean(appDeviceBean);
	}
	
	/**
	 * Each connection is checked against production during staging, given a display name if it
	 * lacks one, then validated as public or user connector. Finally it is written back under its
	 * link name.
	 */
	public void validateConnections(CommonTree connectionsTree) throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Long appId = appBean.getAppID();
		while(connections.hasNext()) {
			CommonTree connection = connections.next();
			String connectionLinkName = connection.getText();
		
			// During staging of a managed app, reject connections that exist only in production.
			if(appId!=null && ServiceADLMUtil.isC6ManagedApp(appId) && DevZoneConnectionUtil.isStagingProcess(appId)) {
				Long prodAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
				
				if(DevZoneConnectionUtil.isConnectionOnlyInProduction(connectionLinkName, appId, prodAppId)) {
					throw new ApplicationException("zc.c6.environments.publishing.samelinkerror", connectionLinkName, connection.getLine());
				}
			}

			// Every connection in the tree must already be registered in the app bean under its
			// link name.
			ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
			// A null or empty display name falls back to the link name.
			if(StringUtils.isEmpty(connectionInfo.getDisplayName())) {
				connectionInfo.setDisplayName(connectionLinkName);
			}
			if(connectionInfo.isPublic()) {
				validateConnection(connectionInfo,connection);
			}
			else {
				validateUserConnectorConnection(connectionInfo,connection);
			}
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

}
