package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class PopulateData {

	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	
	private SymbolTable symTable = null;
	private List<FormTree> formLazyStack = new ArrayList<FormTree>();	
	private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
	private List<FormTree> criteriaComps = new ArrayList<FormTree>();
	private List<FormTree> bidirectionalComps = new ArrayList<FormTree>();
	private List<FormTree> inlineSubformCriteriaComps = new ArrayList<FormTree>();
	private boolean isImportApp = false;
	
	/**
	 * Writes this device's sections, their component rows and, when set, its theme and layout into
	 * appDobj. Icons of newly added sections go into secVsIconMap under deviceType. A null
	 * deviceTree does nothing.
	 */
	public synchronized void populateDeviceSectionConfigurations(CommonTree deviceTree, Integer deviceType, DataObject appDobj, Hashtable<Integer, Hashtable<Row, String>> secVsIconMap) throws Exception{
		
		DeviceTree deviceTreeObj = (DeviceTree) deviceTree;
		if (deviceTree != null) {
			DeviceBean deviceBean = deviceTreeObj.deviceBean;
			Long deviceConfigID = ZohoCreatorUtil.getDeviceConfigId(symTable.getAppID(), deviceType);
			deviceBean.appDeviceConfigID = deviceConfigID;
			// Creates the per-device icon map on first use, so later calls for the same device
			// type add to one shared table.
			if(!secVsIconMap.containsKey(deviceType)) {
				secVsIconMap.put(deviceType, new Hashtable<Row, String>());
			}
			Hashtable<Row, String> secVsIconMapForDevice = secVsIconMap.get(deviceType);
			
			// With an advanced form template, an application that has no sections for this device
			// gets no new section rows or section component rows.
			boolean isSectionPopulationRequired = true;
			if(((DelugeAppBean)symTable).isAdvanceFormTemplate()) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(symTable.getAppID());
				List<Application_Section> secList = zcApp.getApplicationSectionList(deviceType);
				if(secList == null || secList.size() == 0) {
					isSectionPopulationRequired = false;
				}
			}
			
			

			Row appSecRow = null;
			Object sectionID = null;
			Boolean isCompHidden;
			int sectionCounter = 0;
			PopulationUtil.getPersistence(symTable.getOwnerZUID());
			
			for (SectionBean sectionBean : deviceBean.getSectionList()) {
				String icon = sectionBean.getIconName();
				boolean isUpdate = sectionBean.isUpdate;
				// This flag sticks: once any section is an update, no later section in the list
				// gets a section row or component rows.
				isSectionPopulationRequired = isSectionPopulationRequired && !isUpdate;
				appSecRow = null;
				sectionID = null;
				// A section that already exists in an updated app keeps its ID. It is renamed or
				// re-hidden only when the name or hidden flag differs.
				if(((DelugeAppBean)symTable).isUpdate() && ((DelugeAppBean)symTable).hasAppSection(sectionBean.getSectionLinkName(), deviceType)) {
					SectionBean secBean = ((DelugeAppBean)symTable).getSection(sectionBean.getSectionLinkName(), deviceType);
					sectionID = secBean.getSectionId();
					if(!sectionBean.getSectionName().equals(secBean.getSectionName())) {
						DataObject sectionDetails = DataAccess.constructDataObject();
						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), symTable.getAppLinkName(), (Long)sectionID, sectionBean.getSectionName(), sectionBean.getSectionLinkName(), secBean.getSectionLinkName(), deviceType, false);
						if (sectionDetails != null) {
							appDobj.merge(sectionDetails);
						}
					}
					if(sectionBean.isHidden() != secBean.isHidden()) {
						DataObject hideSecCompDetails = DataAccess.constructDataObject();
						hideSecCompDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(), symTable.getAppLinkName(), (Long)sectionID, sectionBean.isHidden());
						appDobj.merge(hideSecCompDetails);
					}
				} else {
					// ZC_Hidden_Section never gets a section row. sectionCounter counts only added
					// sections, so their order runs 1, 2, 3 without gaps.
					if(isSectionPopulationRequired && !sectionBean.getSectionLinkName().equals("ZC_Hidden_Section")) {
						String sectionLinkName = sectionBean.getSectionLinkName();
						String sectionName = sectionBean.getSectionName();
						sectionCounter++;
						appSecRow = addSection(sectionLinkName, sectionName, sectionCounter, sectionBean.isHidden(), deviceConfigID, appDobj);
						// Component rows added below for this section use this new ID.
						sectionID = appSecRow.get("SECTION_ID");
						((DelugeAppBean)symTable).addSection(sectionBean);
					}
				}	
				
				//Map the newly added section row to its icon
				if(icon != null && appSecRow != null) {
					// Only newly added sections get an icon entry. Existing sections leave
					// appSecRow null.
					secVsIconMapForDevice.put(appSecRow, icon);
				}
				
				
				Long pageCompID = null;
				isCompHidden = false;
				// Component sequence restarts at 1 for every section.
				int sectionCompCounter = 0;
				for (Object eachCompBean : sectionBean.compList) {
					if (eachCompBean instanceof FormBean) {
						FormBean formBean = (FormBean) eachCompBean;
						pageCompID = formBean.getFormID();
						// A missing device entry becomes "null", which parses as false, so the
						// component counts as visible.
						isCompHidden = Boolean.parseBoolean("" + formBean.getDeviceHiddenMap().get(deviceType));
						if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
							if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), formBean.getIcon(deviceType.intValue()))) {
								((DelugeAppBean)symTable).addIconToThemeConfigMap(formBean.getIcon(deviceType.intValue()), formBean.getFormLinkName(), 1, deviceType);
							}
						}
					} else if (eachCompBean instanceof ViewBean) {
						ViewBean viewBean = (ViewBean) eachCompBean;
						if (!viewBean.isHtmlView) {
							pageCompID = viewBean.getViewID();
							isCompHidden = Boolean.parseBoolean("" + viewBean.getDeviceHiddenMap().get(deviceType));
							// Device view config is built here only when layout info is missing
							// and the import is not a zip import.
							if(!viewBean.isLayoutInfoPopulated() && !symTable.isZipDSImport()){
								logger.log(Level.SEVERE, "DSIMPORT Device Population");
								DelugePopulationUtil.addOrUpdateDeviceViewConfig(viewBean,(DelugeAppBean)symTable, deviceType);
							}
							if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
								if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), viewBean.getIcon(deviceType.intValue()))) {
									((DelugeAppBean)symTable).addIconToThemeConfigMap(viewBean.getIcon(deviceType.intValue()), viewBean.getViewLinkName(), 1, deviceType);
								}
							}
						}
					} else if (eachCompBean instanceof PageDSBean) {
						PageDSBean pageBuilderBean = (PageDSBean) eachCompBean;
						pageCompID = pageBuilderBean.getZcpagesId();
						isCompHidden = Boolean.parseBoolean("" + pageBuilderBean.getDeviceHiddenMap().get(deviceType));
						if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
							if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), pageBuilderBean.getIcon(deviceType))) {
								((DelugeAppBean)symTable).addIconToThemeConfigMap(pageBuilderBean.getIcon(deviceType), pageBuilderBean.getPageLinkName(), 1, deviceType);
							}
						}
					} else if (eachCompBean instanceof ReportBean) {
						ReportBean reportBean = (ReportBean) eachCompBean;
						pageCompID = (Long) reportBean.getReportID();
						isCompHidden = Boolean.parseBoolean("" + reportBean.getDeviceHiddenMap().get(deviceType));
						
						// Device config is filled only for reports with a device-specific chart
						// legend or table layout. Reports already queued in reportLazyStack are
						// skipped.
						if(reportBean.getChartLegendPosition(deviceType) != null || reportBean.getTableLayoutType(deviceType) != null) {
							Boolean isLazy = false;
							for(ReportTree eachReportTree : reportLazyStack) {
								if(eachReportTree.getClientObject().getReportLinkName().equals(reportBean.getReportLinkName())) {
									isLazy = true;
									break;
								}
							}
							if(!isLazy) {
								PivotReport pivotReport = new PivotReport(reportBean, null);
								pivotReport.fillReportDeviceConfig(deviceType);
							}
						}
						
						if(symTable.isZipDSImport() && ((DelugeAppBean)symTable).getDeviceIconStyleMapping().containsKey(deviceType)) {
							if(CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)symTable).getDeviceIconStyleMapping().get(deviceType), reportBean.getIcon(deviceType.intValue()))) {
								((DelugeAppBean)symTable).addIconToThemeConfigMap(reportBean.getIcon(deviceType.intValue()), reportBean.getReportLinkName(), 1, deviceType);
							}
						}
					}
					// Component rows are added only when creating an app and section population is
					// still required.
					if (((DelugeAppBean)symTable).isUpdate() || !isSectionPopulationRequired) {
					} else {
						sectionCompCounter++;
						appDobj.addRow(addToSectionComponents(sectionID, sectionCompCounter, pageCompID, isCompHidden));
					}
				}
			}
			// Theme, layout, font and logo are saved only when the device has customization
			// values.
			if (!deviceBean.customizeKeyValue.isEmpty()) {
				Row appThemeConfRowIPhone, appThemeConfRowAndriod, appLayoutRow;
				// Merges the stored theme config first so the rows passed to updateRow below are
				// present in appDobj.
				appDobj.merge(ZohoCreatorUtil.getAppThemeConfigDO(symTable.getAppID()));
				appThemeConfRowIPhone = construtAppThemeConfigRow(deviceConfigID, 1, 1, 3, 1, 5);
				appThemeConfRowAndriod = construtAppThemeConfigRow(deviceConfigID, 2, 1, 1, 8, 5);
				appLayoutRow = constructAppLayoutConfigRow(deviceConfigID, 1);
				
				if (deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())) {
					appLayoutRow.set("LAYOUT_TYPE", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel()));
				}
				if (deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())) {
					appThemeConfRowIPhone.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
					appThemeConfRowAndriod.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
				}
				appDobj.updateRow(appThemeConfRowIPhone);
				appDobj.updateRow(appThemeConfRowAndriod);
				// The layout row is updated for advanced templates and app updates, and added only
				// on a fresh create.
				if(((DelugeAppBean)symTable).isAdvanceFormTemplate()) {
					appDobj.updateRow(appLayoutRow);
				} else if(((DelugeAppBean)symTable).isUpdate()){
					appDobj.updateRow(appLayoutRow);
				} else {
					appDobj.addRow(appLayoutRow);
				}

				// Copies keys and values as strings. A null value becomes the text "null".
				Map<String,String> customizationMap = new HashMap<String, String>();
				Iterator iter = deviceBean.customizeKeyValue.entrySet().iterator();
				while(iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
					String key = String.valueOf(entry.getKey());
					String value = String.valueOf(entry.getValue());
					customizationMap.put(key, value);
				}
				CustomThemeUtil.saveFontAndLogo(customizationMap, symTable.getAppID(), deviceType);
				CustomThemeUtil.saveColorAndLayout(customizationMap, symTable.getAppID(), deviceType);
			}
		}

	}
	
	public void setIsImportApp(boolean isImportApp){
		this.isImportApp = isImportApp;
	}
	
	public boolean isImportApp(){
		return isImportApp;
	}
	
	/**
	 * This method is to check and change sub field link name for the Random link name components
	 * 
	 * @param randomCompositeComp -> List of composite field ids in which sub fields are having only random link name
	 * @param formID -> Form to which the composite fields belong
	 * @param isBackupRestore -> If created form is of backup restore
	 * @param randomSubFields -> Save the group composite field id and old sub field link name which are used for other field's where condition in restore
	 * @throws DataAccessException
	 */
	public void processRandomLinkNameGroupComponents(List<Long> randomCompositeComp, Long formID, boolean isBackupRestore, HashMap<String, Long> randomSubFields) throws DataAccessException {

		// An empty list returns before any query is run.
		if (randomCompositeComp.isEmpty()) {
			return;
		}

		// Lets get all the sub field details in a single go and change
		// label_name for sub fields of the given composite field components

		SelectQuery compositeFieldQuery = new SelectQueryImpl(new Table("Form_Component"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		// Form_Component is joined a second time under the alias form_comp. Rows under that alias
		// are the sub fields, and rows under Form_Component are the composite fields.
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "LABEL_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp", "COLUMN_NAME"));

		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group", "FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"));

		Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID"}, new String[] { "FORM_COMPONENT_ID" }, 2);
		compositeFieldQuery.addJoin(formCompGroupJoin);

		Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[] { "GROUPED_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, "Form_Component_Group", "form_comp", 2);
		compositeFieldQuery.addJoin(reversedFormCompJoin);

		Criteria formCompCrit = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formID, 0);
		formCompCrit = formCompCrit.and(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), randomCompositeComp.toArray(), 8));

		compositeFieldQuery.setCriteria(formCompCrit);
		Persistence pers = ZohoCreatorUtil.getPersistenceLite();
		DataObject dataObject = pers.get(compositeFieldQuery);

		// One query result serves every composite field. Each pass picks out that composite's
		// group rows.
		for (Long formCompID : randomCompositeComp) {
			Criteria subFieldsCri = ZCCriteria.get(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0);
			Iterator<Row> subFields = dataObject.getRows("Form_Component_Group", subFieldsCri);

			while (subFields.hasNext()) {
				Row subFieldRow = subFields.next();
				Criteria subFieldCri = ZCCriteria.get(new Column("form_comp", "FORM_COMPONENT_ID"), (Long) subFieldRow.get("GROUPED_FORM_COMPONENT_ID"), 0);
				Row subField = dataObject.getRow("form_comp", subFieldCri);
				ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String)subField.get("COLUMN_NAME"));
				// On restore, an old sub field name is recorded only when it differs from the
				// standard one. For example, composite 123 with old name "fname" maps the key
				// "123:fname" to the sub field's ID.
				if (isBackupRestore) {
					String oldLabelName = FormUtil.getCommonSubFieldLinkName((String)subField.get("LABEL_NAME"));
					if (!oldLabelName.equals(groupComp.getLabelName())) {
						randomSubFields.put(formCompID + ":" + oldLabelName, (Long) subFieldRow.get("GROUPED_FORM_COMPONENT_ID"));
					}
				}
				// Let's change the sub field label name to have a format like
				// randomCompositeComponentID.LabelName
				subField.set("LABEL_NAME", formCompID.toString() + "." + groupComp.getLabelName());
				dataObject.updateRow(subField);
			}
		}
		// All renamed sub fields are written in a single update.
		pers.update(dataObject);

	}
	
	/**
	 * Fills the fields that were held back for every queued form. It also collects the forms that
	 * need the bidirectional and criteria passes, so it has to run before
	 * populateBidirectionalLookupFields.
	 */
	public void populateLazyFields() throws Exception {
		if(formLazyStack.size() > 0) {
			for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++) {
				FormTree formComp = formLazyStack.get(lazyCompInd);
				HashMap<String, FormComponentBean> lazyComp = formComp.getLazyComponents();
				FormBean frmBean = formComp.getClientObject();
				// Marks the form as an update so the lazy components are applied to the form that
				// already exists.
				frmBean.setUpdate(true);
				if(lazyComp.size() > 0) {
					Form populateObj = new Form(frmBean);
					populateObj.populateLayzeComp(lazyComp);
				}
				if(formComp.getInlineSubFormLazyStack() != null) {
					HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
					Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
					while (inlineSubFormLazyStackItr.hasNext()) {
						DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
						HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
						Form populateObj = new Form(inlineSubFormBean);
						// Every inline subform entry has to carry "inlineSubFormLazyFields",
						// because the map is used without a null check. The criteria entry may be
						// absent.
						HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
						if (!inlineSubFormLazyFieldsMap.isEmpty()) {
							populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
						}
						HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
						if (inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
							// The parent form is added once for each inline subform that has
							// criteria, so it can appear more than once in the list.
							inlineSubformCriteriaComps.add(formComp);
						}
					}
				}
				if(formComp.getBidirectionalComp().size() > 0) {
					bidirectionalComps.add(formComp);
				}
				if(formComp.hasCriteriaComps()) {
					criteriaComps.add(formComp);
				}
			}
		}
		
	}
	
	/**
	 * Runs only on forms collected by populateLazyFields. Each form is marked as an update before
	 * its bidirectional lookups are filled.
	 */
	public void populateBidirectionalLookupFields() throws Exception {
		if(bidirectionalComps.size() > 0) {
			for(int bidirectComp = 0; bidirectComp < bidirectionalComps.size(); bidirectComp++) {
				FormTree formComp = bidirectionalComps.get(bidirectComp);
				FormBean frmBean = formComp.getClientObject();
				frmBean.setUpdate(true);
				Form populateObj = new Form(frmBean);
				populateObj.populateLayzeComp(formComp.getBidirectionalComp());
			}
		}
	}

}
