/*
 * Exports, checks and installs a package patch for one page component of an application. On
 * export, generate reads the page script and sequence number and sets a weightage.
 * fillPatchVariables records the section ids, fillRefPatches declares the sections, forms,
 * reports, pages, fields and functions the script uses, and validate throws a PatchException when
 * a dependency it checks is not in the package. On install, fillPatchVariables resolves the
 * section link name, preInstall renames link names and marks deleted pages, and install parses the
 * script into a PageDSBean, then adds, updates or deletes the page and maps it to device sections.
 * The fields pageBean and pageDataBean are shared by install, addSectionComponent and
 * addPageEntry, so setPageDataBean and setPageBean must run before either bean is used.
 */
package com.zoho.creator.packagesv2.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageC5Patch extends Patch {
	
	private static Logger logger = Logger.getLogger(PageC5Patch.class.getName());
	
	/**
	 * Section id read with device type 1 on export. It is written to the component JSON as
	 * "sectionId" and checked as a SECTIONC5 dependency.
	 */
	private Long sectionId;
	/**
	 * On export this comes from the application; on install it comes from the "sequenceNumber" key
	 * of componentJson.
	 */
	private Integer sequenceNumber;
	/**
	 * Phone (device type 2) and tablet (device type 3) section ids; getComponentJson writes each
	 * only when it is non-null.
	 */
	private Long phoneSectionId;
	private Long tabletSectionId;
	/**
	 * updateLinkName renames only when this and oldLinkName are both non-null and differ.
	 */
	private String newLinkName;
	private String oldLinkName;
	/**
	 * Link name of the page's section. preInstall swaps it for the name mapped in the context;
	 * setPageBean resolves section ids from it, with a "1#" prefix when the app menu is enabled.
	 */
	private String sectionLinkName;
	private Long workFlowId;
	/**
	 * Parsed form of the page script, built by setPageBean. install builds it only when it is null
	 * and the status is not DELETED, so it stays null for a deleted page.
	 */
	private PageDSBean pageBean;
	/**
	 * Bean looked up by the name "PageDataBean"; it runs the post-processing, update and import of
	 * a parsed page.
	 */
	private PageDataBean pageDataBean;
	
	public Long getWorkFlowId()
	{
		return workFlowId;
	}
	
	public void setWorkFlowId(Long workFlowId)
	{
		this.workFlowId=workFlowId;
	}
	
	/**
	 * Private so that instances come only from getInstance; it tags the patch with the PAGEC5
	 * component type.
	 */
	private PageC5Patch(Long componentId) {
		super(PackageConstants.PackageComponentType.PAGEC5, componentId);
	}

	public static PageC5Patch getInstance(Long componentId) {
		return new PageC5Patch(componentId);
	}

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}

	public Long getSectionId() {
		return sectionId;
	}

	public void setSectionLinkName(String sectionLinkName) {
		this.sectionLinkName = sectionLinkName;
	}

	public String getSectionLinkName() {
		return sectionLinkName;
	}

	@Override
	public void setNewLinkName(String newLinkName) {
		this.newLinkName = newLinkName;
	}

	@Override
	public String getNewLinkName() {
		return newLinkName;
	}

	@Override
	public void setOldLinkName(String oldLinkName) {
		this.oldLinkName = oldLinkName;
	}

	@Override
	public String getOldLinkName() {
		return oldLinkName;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public Long getPhoneSectionId() {
		return phoneSectionId;
	}

	public void setPhoneSectionId(Long phoneSectionId) {
		this.phoneSectionId = phoneSectionId;
	}

	public Long getTabletSectionId() {
		return tabletSectionId;
	}

	public void setTabletSectionId(Long tabletSectionId) {
		this.tabletSectionId = tabletSectionId;
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// The name is cached after the first call. Deleted patches get it from PackageUtil by
		// application id, component id and type; all others read it from the page component
		// entity.
		if (displayName == null) {
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(
						mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			} else {
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCPage page = app.getZCPage(componentId);
		// content holds the page script; it is null-checked below, and a null script leaves
		// weightage unset here.
		content = PageDelugeContent.getDSString(componentId, "");
		sequenceNumber = app.getSequenceNumber(page.getPageId());
		if (content != null) {
			weightage = PackageConstants.PackageWeightage.PAGEC5.weightage;
			// Splitting on CRLF, CR or LF counts lines under any line-ending style. String.split
			// drops trailing empty strings, so "a\r\nb\n\n" gives 2, not 4. Only a script whose
			// line count exceeds the threshold has its weightage multiplied, and only once.
			if(content.split("\r\n|\r|\n").length > PackageConstants.PackageWeightage.PAGEC5.threshold){
				weightage *= PackageConstants.PackageWeightage.PAGEC5.incrementFactor;
			}
		}
	}

	@Override
	public void validate() throws PatchException,Exception {
		// Deleted pages need no dependency checks. The section check runs first, and the first
		// missing dependency stops validation with its exception.
		if (!status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			int count=10;
			validateSection();
			validatePage();
		}
	}

	@Override
	public void preInstall() throws Exception {
		// When the context maps this section link name to another one, the page follows that
		// mapping, so later lookups in setPageBean use the current name.
		if (mainContext.getSectionLinkNamesMap().containsKey(sectionLinkName)) {
			sectionLinkName = (String) mainContext.getSectionLinkNamesMap().get(sectionLinkName);
		}
		// updateLinkName acts only for MODIFIED or DELETED patches whose names differ. When it
		// renames, the context records the page rename and componentName takes the new name, which
		// install later uses to find the page.
		boolean isLinkNameUpdated = updateLinkName();
		if (isLinkNameUpdated) {
			mainContext.addPageLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;
		}
		// A deleted page is renamed to its current name plus "#Deleted", for example "orders" to
		// "orders#Deleted". componentName is set to that name so that install looks the page up
		// under it.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			oldLinkName = componentName;
			newLinkName = componentName + "#Deleted";
			updateLinkName();
			componentName = newLinkName;
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		// The page's own section is always a reference, whatever the app layout.
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(), sectionId));
		ZCApplication zcapp=mainContext.getZCApplication();
		// With the app menu on, AppMenuCommonUtil adds phone and tablet sections to the map, keyed
		// by component type. The lambda wraps checked exceptions in RuntimeException because a
		// BiConsumer cannot throw them.
		if (zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
			Map<Integer, Long> dependentSections= new HashMap<Integer, Long>();
			AppMenuCommonUtil.getMobileAndTabletAppDeviceSpaceSectionForPageComponent(zcapp,componentId,dependentSections);
			dependentSections.forEach((packageComponentType,sectionId)->{
				try {
					addRefPatchKey(PatchKey.get(packageComponentType, sectionId));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		// Adding existing patches as Ref or Included
		Set<Long> pageComps = PageQueryUtil.getUsedPageComps(componentId);//page is lookup on datatable in ds-script
		// Each component the script uses is classified as a form, a report (reports and views both
		// map to REPORT) or a page. Anything else gets no reference.
		for (Long pageCompId : pageComps) {
			PackageConstants.PackageComponentType packagecompType = null;
			if (zcapp.getAppComponentsDetails().isForm(pageCompId)) {
				packagecompType = PackageConstants.PackageComponentType.FORM;
			} else if (zcapp.getAppComponentsDetails().isReport(pageCompId)
					|| zcapp.getAppComponentsDetails().isView(pageCompId)) {
				packagecompType = PackageConstants.PackageComponentType.REPORT;
			} else if (zcapp.getAppComponentsDetails().isPage(pageCompId)) {
				packagecompType = PackageConstants.PackageComponentType.PAGEC5;
			}
			if (packagecompType != null) {
				addRefPatchKey(PatchKey.get(packagecompType.getIntValue(), pageCompId));
			}
		}
		Set<Long> formComps = PageQueryUtil.getUsedFormComps(componentId);//field is lookup on datatable in ds-script
		for (Long pageFormCompId : formComps) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(pageFormCompId);
			// Fields are skipped when PackageUtil marks them ignored or when their form is inline.
			// The next check also skips fields of forms owned by another application, while a null
			// application id is kept.
			if(PackageUtil.isIgnoreField(zcformfield) || FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm())) ){
				continue ;
			}
			if(zcformfield.getForm().getApplicationId()!=null && !mainContext.getApplicationId().equals(zcformfield.getForm().getApplicationId())){
				continue ;
			}
			// The field's package component type comes from PackageUtil.getFieldStatus, so
			// different fields can be referenced under different types.
			PackageConstants.PackageComponentType  packagecompType = PackageUtil.getFieldStatus(zcformfield);
			addRefPatchKey(PatchKey.get(packagecompType.getIntValue(),pageFormCompId));
		}
		Set<Long> funcComps = PageQueryUtil.getUsedFunctionComps(componentId);
		for (Long pageFuncId : funcComps) {
			// Only functions that belong to the current application become references.
			if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(pageFuncId)){		
				addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), pageFuncId));
			}
		}
	}

	@Override
	public void install() throws Exception {
		AppDetails appdetails = mainContext.getAppDetails();
		AppCreatorUtil.getZohoCreatorBean();
		CreatorRequest creatorRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
		boolean isc5pop = true;
		ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId());
		// install can run on a patch whose beans were already built by addPageEntry, so it builds
		// them only when pageBean is still null.
		if(pageBean==null && !status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			setPageDataBean();
			setPageBean();
		}
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED))
		{
			// setPageBean leaves packageInstall false for ADDED pages; it is set true again here
			// before post-processing, and the new page is then placed in its device sections.
			pageBean.setPackageInstall(true);
			pageDataBean.DSPostProcessing(pageBean);	
			addSectionComponent(app,pageBean.getZcpagesId(),pageBean.getIsHidden());
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED))
		{
			pageDataBean.handlePageDSUpdate(pageBean);
		}	
		// The id is read by componentName after the add or update. For DELETED this is the
		// "#Deleted" name set in preInstall, so that renamed page must exist.
		newComponentId = (Long) ((app.getPageComponentEntity(componentName)).get("PAGE_COMPONENT_ID"));
		if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			appdetails.addPageComponent(componentName, newComponentId);
		} else if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// The local componentId shadows the field; it is the id of the deleted page, kept as
			// oldComponentId after PopulationBean removes the page.
			ZCPage pageMeta = app.getZCPage(componentName);
			Long componentId = pageMeta.getPagesID();
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.deleteHtmlPage(pageMeta, app.getApplicationId(), mainContext.getAdminUser().getZuid(), componentName);
			oldComponentId = componentId;
		}
	}

	/**
	 * Takes the first line of the script that contains "displayname" and returns the text between
	 * its first two double quotes. For example, `displayname = "Sales Board"` gives Sales Board
	 * and also stores it in displayName. A missing keyword, no newline after it, or fewer than two
	 * quotes makes substring throw, and the method falls back to componentName.
	 */
	private String getDispNameFromContent() {
		try {
			String script = content.substring(
					content.indexOf("displayname"),
					content.indexOf("\n", content.indexOf("displayname") + 1));
			displayName = script
					.substring(
							script.indexOf("\"") + 1,
							script.indexOf(
									"\"",
									script.indexOf("\"") + 1));
			return displayName;
		} catch (Exception e) {
			return componentName;
		}
	}

	@Override
	public JSONObject getComponentJson() throws Exception {
		// org.json removes a key when put is given null, so a null sequenceNumber or sectionId
		// leaves that key out. The two device section ids below are only added when they are set.
		JSONObject compJson = super.getComponentJson().put("sequenceNumber",sequenceNumber).put("sectionId", sectionId);
		if (phoneSectionId != null) {
			compJson.put("phoneSectionId", phoneSectionId);
		}
		if (tabletSectionId != null) {
			compJson.put("tabletSectionId", tabletSectionId);
		}    
		return compJson;
	}

	private void validateLinkNames() throws PatchException {
		
	}

	/**
	 * Checks that every dependency of the page script is in the package. A PatchException passes
	 * through unchanged, a MissingMetaObjectException becomes PAGE_NOT_FOUND, and every other
	 * exception becomes INTERNAL_ERROR.
	 */
	private void validatePage(){
		try {
			ZCApplication zcapp = mainContext.getZCApplication();
			Set<Long> pageComps = PageQueryUtil.getUsedPageComps(componentId);
			for (Long pageCompId : pageComps) {
				PackageConstants.PackageComponentType packagecompType = null;
				if (zcapp.getAppComponentsDetails().isForm(pageCompId)) {
					packagecompType = PackageConstants.PackageComponentType.FORM;
				} else if (zcapp.getAppComponentsDetails().isReport(pageCompId)
						|| zcapp.getAppComponentsDetails().isView(pageCompId)) {
					packagecompType = PackageConstants.PackageComponentType.REPORT;
				} else if (zcapp.getAppComponentsDetails().isPage(pageCompId)) {
					packagecompType = PackageConstants.PackageComponentType.PAGEC5;
				}
				if (packagecompType == null) {
					continue;
				}
				// When this patch was itself pulled in by another patch, the error names that
				// parent as the includer, so the message points at the component the user picked.
				boolean isAlreadyIncluded = mainContext.hasPatchKey(packagecompType.getIntValue(), pageCompId);
				if (!isAlreadyIncluded) {
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = status;
					if (this.includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(packagecompType.getIntValue()).setComponentId(pageCompId).setIncludedBy(includedBy)
							.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
				}
			}

			Set<Long> formComps = PageQueryUtil.getUsedFormComps(componentId);
			// Groups the accepted field ids by the string form of their form id. For example,
			// fields 11 and 12 of form 501 give {"501":[11,12]}. Only the keys are read later, by
			// the DEVELOPER check.
			JSONObject formFieldJson = new JSONObject();
			for (Long pageFormCompId : formComps) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(pageFormCompId);
				Long formId = zcformfield.getFormId();
				JSONArray formComponents = null;
				if(formFieldJson.has(formId.toString())){
					formComponents = formFieldJson.getJSONArray(formId.toString());
				}else{
					formComponents = new JSONArray();
				}
				if(!PackageUtil.isIgnoreField(zcformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm())) ){
					if (zcformfield.getForm().getApplicationId() == null
							|| mainContext.getApplicationId().equals(zcformfield.getForm().getApplicationId())) {
						formComponents.put(pageFormCompId);
						formFieldJson.put(formId.toString(), formComponents);
						// Each field must be in the package only when it is created in SANDBOX
						// mode; other modes record the field without checking it.
						boolean isSandboxExportMode = mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX);
						if (isSandboxExportMode 	&& !PackageUtil.isIgnoreField(zcformfield)
								&& !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
							PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), pageFormCompId);							
							if (!isFieldAvailable) {
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if (this.includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
										.setComponentType(packagecompType.getIntValue()).setComponentId(pageFormCompId).setIncludedBy(includedBy)
										.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
			}

			// In DEVELOPER mode, each form that owns an accepted field must itself be in the
			// package, even when its fields are not checked.
			if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER)) {
				Long formId = null;
				for (Iterator<String> formIds = formFieldJson.keys(); formIds.hasNext();) {
					formId = Long.parseLong(formIds.next());
					boolean isFormAvailable = mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
					if(!isFormAvailable) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if (this.includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
								.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId)
								.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
			
			Set<Long> funcComps = PageQueryUtil.getUsedFunctionComps(componentId);
			for (Long pageFuncId : funcComps) {
				boolean isAlreadyIncluded = mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), pageFuncId);
				// A missing function only fails validation when it belongs to the current
				// application, which matches the functions fillRefPatches declares.
				if(!isAlreadyIncluded && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(pageFuncId)) {
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = status;
					if (this.includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(pageFuncId)
							.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
				}
			}
		} catch (PatchException pe) {
			throw pe;
		} catch (DataAccessException dae) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		} catch (MissingMetaObjectException mmoe) {
			throw new PatchException(PatchException.ErrorCode.PAGE_NOT_FOUND);
		} catch (Exception e) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
		
	
	}
	
	private void validateSection() throws PatchException,MissingMetaObjectException,DataAccessException,Exception
	{
		final ZCApplication app = mainContext.getZCApplication();
		// The map is seeded with the section under SECTIONC5, and the util adds the phone and
		// tablet sections. Keys are component types, so there is one section per type. The throw
		// inside the lambda compiles only because PatchException is unchecked.
		if (app.getAppLayoutDetails().isAppMenuEnabled()) {
			Map<Integer, Long> dependentSections= new HashMap<Integer, Long>();
			dependentSections.put(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),sectionId);
			AppMenuCommonUtil.getMobileAndTabletAppDeviceSpaceSectionForPageComponent(app, componentId, dependentSections);
			dependentSections.forEach((packageComponentType,sectionId)->{
				boolean isAlreadyIncluded = mainContext.hasPatchKey(packageComponentType,
						sectionId);
				if (!isAlreadyIncluded) {
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = status;
					if (this.includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(packageComponentType).setComponentId(sectionId)
							.setIncludedBy(includedBy).setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
				}
			});
		}else {
			// Without the app menu, the section ids come from the database. The query takes the
			// page's Section_Components rows joined to Application_Section and App_Device_Config
			// to get each section's device type.
			final SelectQuery sectionComponentsQuery = new SelectQueryImpl(new Table("Section_Components"));
			sectionComponentsQuery.addSelectColumn(new Column("Section_Components", "SECTION_ID"));
			sectionComponentsQuery.addSelectColumn(new Column("Section_Components", "PAGE_COMPONENT_ID"));
			sectionComponentsQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
			sectionComponentsQuery.addSelectColumn(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"));
			sectionComponentsQuery.addSelectColumn(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"));
			sectionComponentsQuery.addSelectColumn(new Column("App_Device_Config", "DEVICE_TYPE"));
			sectionComponentsQuery
					.setCriteria(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), componentId, 0));
			sectionComponentsQuery.addJoin(new Join("Section_Components", "Application_Section",
					new String[] { "SECTION_ID" }, new String[] { "SECTION_ID" }, 2));
			sectionComponentsQuery.addJoin(new Join("Application_Section", "App_Device_Config",
					new String[] { "APP_DEVICE_CONFIG_ID" }, new String[] { "APP_DEVICE_CONFIG_ID" }, 2));
			DataObject dataObject = DataAccess.get(sectionComponentsQuery);
			final Iterator<Row> allSections = dataObject.getRows("Section_Components");
			
			while (allSections.hasNext()) {
				final Row eachSection = allSections.next();
				final Long sectionId = (Long) eachSection.get("SECTION_ID");
				// getRow follows the joins from a Section_Components row to its section row and
				// then to its device config row.
				final Row appSectionRow = dataObject.getRow("Application_Section", eachSection);
				final Row deviceRow = dataObject.getRow("App_Device_Config", appSectionRow);
				// The device type selects the section's package component type, so a page placed
				// in several device sections needs each one, under its own type, in the package.
				PackageConstants.PackageComponentType devPkgType = PackageUtil.getPackageComponentTypeForDevice((Integer) deviceRow.get("DEVICE_TYPE"));
				boolean isAlreadyIncluded = mainContext.hasPatchKey(devPkgType.getIntValue(), sectionId);
				if(!isAlreadyIncluded){
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = status;
					if (this.includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(devPkgType.getIntValue()).setComponentId(sectionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
				}
			}
		}
	}
	
	public boolean updateLinkName() throws Exception {
		// Renames only MODIFIED or DELETED pages whose old and new link names are both set and
		// differ. It returns true only when it writes.
		if ((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName!=null && newLinkName!=null && !oldLinkName.equals(newLinkName)) {
			// The page id is looked up by the current componentName, so callers must update
			// componentName only after this call, as preInstall does.
			Long pageComponentId = mainContext.getAppDetails().getPageComponentId(componentName);
			UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
			updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Object) pageComponentId, 0));
			updateQuery.setUpdateColumn("COMPONENT_NAME", (Object) newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			// Re-keys the app details entry from the old name to the new one so that later lookups
			// by newLinkName find the same page id.
			mainContext.getAppDetails().deletePageComponent(componentName);
			mainContext.getAppDetails().addPageComponent(newLinkName, pageComponentId);
			return true;
		}
		return false;
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
		String sectionLinkName = "";
		// On export (any action except INSTALL or SYNCSERVICE), the section ids are read from the
		// application with device types 1, 2 and 3. On install or sync they are resolved from
		// componentJson.
		if (!mainContext.getAction().equals(PackageConstants.Action.INSTALL)
				&& !mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			if (!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				ZCApplication zcapp = mainContext.getZCApplication();
				sectionId = zcapp.getPageCompSectionId(componentId, 1);
				sequenceNumber = zcapp.getSequenceNumber(componentId);
				
				phoneSectionId = zcapp.getPageCompSectionId(componentId, 2);
				tabletSectionId = zcapp.getPageCompSectionId(componentId, 3);
			}
		} else {
			if (!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				// In inter-DC sync the section link name comes straight from the JSON. Otherwise
				// the exported section id is mapped to its unique component, then its package
				// component, then the link name stored in the version entity.
				if (PackageConstants.isInterDCSync.get()) {
					if (componentJson.has("sectionLinkName")) {
						sectionLinkName = componentJson.getString("sectionLinkName");
					}
				} else {
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(
							componentJson.getLong("sectionId"),
							PackageConstants.PackageComponentType.SECTIONC5.getIntValue());
					// A missing unique component is only logged here; the lookups below then run
					// with a null id.
					if(uniqueComponentId == null) {
						logger.log(Level.SEVERE,
								"Unique component does not exist for the componentid:: " + componentId
										+ " Type :: " + "Page C5");
						
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					// When a previous version exists, its entity is preferred and the current
					// version is the fallback; otherwise only the current version is read.
					if (mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion = zcpackage
								.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,
									mainContext.getVersionId());
						}
						sectionLinkName = packageComponentVersion.getLinkName();
					} else {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(
								packageComponentId, mainContext.getVersionId());
						sectionLinkName = packageComponentVersion.getLinkName();
					}
				} 
				setSectionLinkName(sectionLinkName);
				// getInt throws when the key is missing, so an installed page's JSON must carry
				// "sequenceNumber".
				setSequenceNumber(componentJson.getInt("sequenceNumber"));					
			}
		}
	}

	private String getSectionLinkNameForDevice(int deviceType) throws Exception {

		ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
		ZCPackage zcpackage = mainContext.getZCPackage();
		Long uniqueComponentId = null;
		// Device 2 reads "phoneSectionId" as a MOBILE_SECTION and device 3 reads "tabletSectionId"
		// as a TABLET_SECTION. Any other device type, a missing key or a missing version entity
		// returns null. Only the current version is read.
		if (deviceType == 2 && componentJson.has("phoneSectionId")) {
			uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("phoneSectionId"),
					PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue());
		} else if (deviceType == 3 && componentJson.has("tabletSectionId")) {
			uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("tabletSectionId"),
					PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue());
		}
		if (uniqueComponentId != null) {
			Long packageCompId = zcpackage.getPackageComponentId(uniqueComponentId);
			Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageCompId,
					mainContext.getVersionId());
			if (packageComponentVersion != null) {
				return packageComponentVersion.getLinkName();
			}
		}
		return null;
	}		
	
	/**
	 * The componentId parameter shadows the field and holds the new page id from pageBean. Rows
	 * for sections without the app menu are collected in dobj and written in one add at the end,
	 * and only if any were collected.
	 */
	private void addSectionComponent(ZCApplication app,Long componentId,boolean isHidden) throws Exception
	{
		HashMap<String,Long> pageCompMap = new HashMap<String,Long>();
		pageCompMap.put("viewid",componentId);
		DataObject dobj = DataAccess.constructDataObject();
		String phoneSectionLinkName = "";
		String tabletSectionLinkName = "";
		// In inter-DC sync the device link names come from the JSON and stay empty when they are
		// absent. Otherwise they are looked up per device and may come back null.
		if (PackageConstants.isInterDCSync.get()) {
			if (componentJson.has("phoneSectionLinkName")) {
				phoneSectionLinkName = componentJson.get("phoneSectionLinkName").toString();
			}
			if (componentJson.has("tabletSectionLinkName")) {
				tabletSectionLinkName = componentJson.get("tabletSectionLinkName").toString();
			}
		} else {
			phoneSectionLinkName = getSectionLinkNameForDevice(2);
			tabletSectionLinkName = getSectionLinkNameForDevice(3);
		}
		if (!app.getAppLayoutDetails().isAppMenuEnabled()) {
			if (app.getApplicationSectionDeviceEntity(phoneSectionLinkName, 2) != null) {
				Long phoneSectionId = app.getApplicationSectionDeviceEntity(phoneSectionLinkName, 2).getSectionId();
				SectionUtil.populateSectionComponents(phoneSectionId,pageCompMap,isHidden,dobj);
			}
			if(app.getApplicationSectionDeviceEntity(tabletSectionLinkName, 3)!=null) {
				Long tabletSectionId = app.getApplicationSectionDeviceEntity(tabletSectionLinkName, 3).getSectionId();
				SectionUtil.populateSectionComponents(tabletSectionId,pageCompMap,isHidden,dobj);
			}
		} else {
			AppDetails appdetails = mainContext.getAppDetails();
			// The key is the device type, "#", then the link name; for example, phone link "home"
			// gives "2#home". When no section is found under that key, the page falls back to the
			// phone section carried on pageBean.
			if (phoneSectionLinkName != null && !phoneSectionLinkName.isEmpty()
					&& appdetails.getSectionId("2#" + phoneSectionLinkName) != null) {
				Long phoneSectionId = appdetails.getSectionId("2#" + phoneSectionLinkName);
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, phoneSectionId,
						pageBean.getZcpagesId(), null);
			} else if (phoneSectionLinkName != null && !phoneSectionLinkName.isEmpty()
					&& pageBean.getAppDeviceMobileSectionBean() != null) {
				Long phoneSectionId = pageBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId();
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, phoneSectionId,
						pageBean.getZcpagesId(), null);
			}
			// Same rule for tablets under the "3#" prefix, falling back to the tablet section on
			// pageBean.
			if (tabletSectionLinkName != null && !tabletSectionLinkName.isEmpty()
					&& appdetails.getSectionId("3#" + tabletSectionLinkName) != null) {
				Long tabletSectionId = appdetails.getSectionId("3#" + tabletSectionLinkName);
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, tabletSectionId,
						pageBean.getZcpagesId(), null);
			} else if (tabletSectionLinkName != null && !tabletSectionLinkName.isEmpty()
					&& pageBean.getAppDeviceTabletSectionBean() != null) {
				Long tabletSectionId = pageBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId();
				AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, tabletSectionId,
						pageBean.getZcpagesId(), null);
			}
		}
		// In the app-menu branch dobj stays empty, because AppMenuBuilderUtil maps the sections
		// directly, so nothing is added here.
		if (!dobj.isEmpty()) {
			ZohoCreatorUtil.getPersistence().add(dobj);
		}
	}
	
	private void setPageBean() throws Exception
	{
		AppDetails appdetails = mainContext.getAppDetails();
		// The WorkflowBean carries the app, owner, caller IP, link name, display name and script
		// into TreeWalker. The IP comes from the request unless the install is scheduled, so a
		// request must be present in that case.
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appdetails.getAppLinkName());
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
		wfBean.setViewLinkName(componentName);
		wfBean.setWorkflowID(componentId);
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setLoginZUID(mainContext.getLoginUser().getZuid());
		wfBean.setViewDisplayName(getDispNameFromContent());
		wfBean.setIsNewPopulation(isNewPopulation);
		wfBean.setScript(content);
		wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
		wfBean.setPageID(appdetails.getSectionId(sectionLinkName));
		wfBean.setPageLinkName(sectionLinkName); 
		if(getWorkflowModifiedTime() != null){
			wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
		}
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		logger.info("Debug Sandbox page : PageC5Patch Content = "+content); 
		// The second argument is true only for ADDED pages. The PagesTree's client object is the
		// PageDSBean that the rest of this method fills in.
		PagesTree pageTree = (PagesTree) walker.parseNewPage(content, status.equals(PackageConstants.PackageComponentStatus.ADDED) ,true);
		pageBean = (PageDSBean) pageTree.getClientObject();
		logger.info("Debug Sandbox page: PageC5Patch Content(pageBean.getPageContent()) = "+pageBean.getPageContent()); 
		pageBean.setAppId(appdetails.getAppId());
		pageBean.setAppLinkName(appdetails.getAppLinkName());
		pageBean.setSharedBy(mainContext.getSharedBy());
		pageBean.setPackageInstall(true);
		ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId());
		// Without the app menu the page id comes from the application page entity for
		// sectionLinkName; with the app menu it is set to 0.
		if (!app.getAppLayoutDetails().isAppMenuEnabled()) {
			pageBean.setPageID(app.getApplicationPageEntity(sectionLinkName).getPageId());
		} else {
			pageBean.setPageID((long) 0);
		}
		pageBean.setPageLinkName(componentName);
		pageBean.setPackageInstall(true);
		pageBean.setIsUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
		// For ADDED pages packageInstall ends false and the section id is resolved. With the app
		// menu it comes from "1#" plus sectionLinkName in the app details, or from a section bean
		// that AppMenuCommonUtil fills when that key is missing.
		if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			pageBean.setPackageInstall(false);
			if (app.getAppLayoutDetails().isAppMenuEnabled()) {
				if (appdetails.getSectionId("1#" + sectionLinkName) != null) {
					pageBean.setAppDeviceSectionBeanPresent(true);
					pageBean.setSectionId(appdetails.getSectionId("1#" + sectionLinkName));
				} else {
					AppMenuCommonUtil.fillZCPageDSBeanSectionInfo(app,pageBean);
					pageBean.setSectionId(pageBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId());
				}
			} else {
				pageBean.setSectionId(app.getApplicationSectionDeviceEntity(sectionLinkName, 1).getSectionId());
			}
		}
		else
		{
			// For any other status the page id set above is replaced by the existing page
			// component id found under componentName.
			Long pageComponentId = (Long) ((app.getPageComponentEntity(componentName)).get("PAGE_COMPONENT_ID"));
			pageBean.setPageID(pageComponentId);
		}
	}
	
	private void setPageDataBean() throws Exception
	{
		// Each call replaces pageDataBean with a fresh lookup.
		pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
	}
	
	/**
	 * Imports the page through handlePageDSImport, apart from install. It builds both beans every
	 * time, and because pageBean is then non-null, a later install reuses them.
	 */
	public void addPageEntry() throws Exception
	{
		setPageDataBean();
		setPageBean() ;
		pageDataBean.handlePageDSImport(pageBean);	
	}
}
