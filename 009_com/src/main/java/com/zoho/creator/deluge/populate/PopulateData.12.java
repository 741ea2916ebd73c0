package com.zoho.creator.deluge.populate;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.schedule.CustomSchedule;
import com.zoho.creator.edit.schedule.FormSchedule;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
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
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class PopulateData {
	
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	
	private SymbolTable symTable;
	
	private boolean isImportApp = false;
	
	public void populateSchedule(CommonTree scheduleTree,WorkFlowSymbolTable wfSymTable) throws Exception{
		
		// Any tree that is not a FormScheduleTree is treated as a custom schedule; another type
		// fails the cast.
		if(scheduleTree instanceof FormScheduleTree){
			FormScheduleTree frmSchedule=(FormScheduleTree)scheduleTree;
			populateFormSchedule(frmSchedule.getClientObject(),wfSymTable);
		}
		else{
			CustomScheduleTree customScheduleTree=(CustomScheduleTree)scheduleTree;
			populateCustomSchedule(customScheduleTree.getClientObject(),wfSymTable);
		}
	}
	
	public void populateFormSchedule(FormScheduleBean formScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception{
		
		FormSchedule formSchedule=new FormSchedule();
		// The bean's update flag decides between modifying an existing schedule and adding a new
		// one.
		if(formScheduleBean.isUpdate()){
			formSchedule.modify(formScheduleBean, this.symTable,wfSymTable,this);
		}
		else{
			formSchedule.add(formScheduleBean, this.symTable,wfSymTable,this);	
		}
	}
	
	public void populateCustomSchedule(CustomScheduleBean customScheduleBean,WorkFlowSymbolTable wfSymTable) throws Exception{
		
		CustomSchedule customSchedule=new CustomSchedule();
		if(customScheduleBean.isUpdate()){
			customSchedule.modify(customScheduleBean, this.symTable,wfSymTable,this);
		}
		else{
			customSchedule.add(customScheduleBean, this.symTable,wfSymTable,this);
		}
	
	}
	
	public Object populateCustomScheduleWorkflow(CommonTree customScheduleTree,WorkFlowSymbolTable wfSymTable,Long oldWorkflowId) throws Exception{
		CustomSchedule customSchedule=new CustomSchedule();
		// A non-null old workflow id means the existing workflow is modified; otherwise a new one
		// is added.
		if(oldWorkflowId!=null){
			return customSchedule.modifyWorkflow(customScheduleTree, this.symTable,wfSymTable, this,oldWorkflowId);
		}
		else{
			return customSchedule.addWorkflow(customScheduleTree, this.symTable,wfSymTable, this);
		}
	
	}
	
	public void deleteFormFileAction(List<String> formIdDetail) throws Exception
	{
		for(int i=0;i<formIdDetail.size();i++)
		{
			// Each entry has the form "id-event", for example "1234-2" gives FORM_ID 1234 and
			// EVENT 2. An entry without a dash throws, and rows deleted for earlier entries stay
			// deleted.
			Long formid = Long.parseLong(formIdDetail.get(i).split("-")[0]);
			Integer type = Integer.parseInt(formIdDetail.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("FormFileAction","FORM_ID"),formid,0).and(new Column("FormFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteCompFileAction(List<String> formCompIds) throws Exception
	{
		for(int i=0;i<formCompIds.size();i++)
		{
			Long fcid = Long.parseLong(formCompIds.get(i).split("-")[0]);
			Integer type = Integer.parseInt(formCompIds.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompFileAction","FORM_COMPONENT_ID"),fcid,0).and(new Column("FormCompFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteButtonFileActionRows(List<String> buttonIds) throws Exception
	{
		for(int i=0;i<buttonIds.size();i++)
		{
			Long btnid = Long.parseLong(buttonIds.get(i).split("-")[0]);
			Integer type = Integer.parseInt(buttonIds.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("ButtonFileAction","BUTTON_ID"),btnid,0).and(new Column("ButtonFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteSubformCompFileActionRows(List<String> subformCompIds) throws Exception
	{
		for(int i=0;i<subformCompIds.size();i++)
		{
			Long sfcid = Long.parseLong(subformCompIds.get(i).split("-")[0]);
			Integer type = Integer.parseInt(subformCompIds.get(i).split("-")[1]);
			PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"),sfcid,0).and(new Column("SubFormCompFileAction","EVENT"),type,0));
		}
	}
	
	public void deleteFormPreAction(FormBean formBean) throws Exception{
		PopulationUtil.getPersistence().delete(new Criteria(new Column("FormPreAction","FORM_ID"),formBean.getFormID(),0));
	}
	
	/**
	 * Synchronized on this instance, so concurrent calls through the same object run one at a
	 * time. The symbol table must be a DelugeAppBean. A null tree does nothing.
	 */
	public synchronized void populateDeviceSectionConfigurations(CommonTree deviceTree,Integer deviceType,DataObject appDobj,Hashtable<Integer,Hashtable<Row,String>> secVsIconMap) throws Exception
	{
		DeviceTree deviceTreeObj= (DeviceTree)deviceTree;
		if(deviceTree!=null)
		{
			DeviceBean deviceBean = deviceTreeObj.deviceBean;
			Long deviceConfigID = ZohoCreatorUtil.getDeviceConfigId(this.symTable.getAppID(), deviceType);
			deviceBean.appDeviceConfigID = deviceConfigID;
			
			// Creates the per-device icon map on first use so the caller's map collects entries
			// for every device type across calls.
			if(!secVsIconMap.containsKey(deviceType))
			{
				secVsIconMap.put(deviceType, new Hashtable<>());
			}
			
			Hashtable<Row,String> secVsIconMapForDevice = secVsIconMap.get(deviceType);
			
			boolean isSectionPopulationRequired = true;
			
			// With an advanced form template and no sections defined for this device, section rows
			// and their components are not populated at all.
			if(((DelugeAppBean)symTable).isAdvanceFormTemplate())
			{
				//No need to populate section related details if the application has no sections for this device
				
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(this.symTable.getAppID());
				List<Application_Section> secList = zcApp.getApplicationSectionList(deviceType);
				if(secList == null || secList.size() == 0)
				{
					isSectionPopulationRequired = false;
				}
			}
			int sectionCounter=0;
			Persistence pers = PopulationUtil.getPersistence(symTable.getOwnerZUID());
			for(SectionBean sectionBean:deviceBean.getSectionList()){

				String icon =sectionBean.getIconName();
				boolean isUpdate=sectionBean.isUpdate;
				// This flag only ever turns off. After the first section marked as an update, no
				// later section in the list is added and no section components are populated.
				isSectionPopulationRequired = isSectionPopulationRequired && !isUpdate;
				
				Row appSecRow = null; 
				Object sectionID = null;
				
				// A section that already exists on update keeps its id and is only renamed or
				// re-hidden when those values differ from the stored ones.
				if(((DelugeAppBean)this.symTable).isUpdate() && ((DelugeAppBean)this.symTable).hasAppSection(sectionBean.getSectionLinkName(), deviceType))
				{
					SectionBean secBean = ((DelugeAppBean)this.symTable).getSection(sectionBean.getSectionLinkName(), deviceType);
					sectionID = secBean.getSectionId();
					if(!sectionBean.getSectionName().equals(secBean.getSectionName()))
					{
						DataObject sectionDetails = pers.constructDataObject();
						sectionDetails = SectionUtil.renameAppLicationSection(symTable.getOwnerZUID(), this.symTable.getAppLinkName(), (Long)sectionID, sectionBean.getSectionName(), sectionBean.getSectionLinkName(), secBean.getSectionLinkName(), deviceType, false);
						// The rename result is merged only when one was returned; the
						// hidden-property result below is merged as is.
						if(sectionDetails != null)
						{
							appDobj.merge(sectionDetails);
						}
					}
					if(sectionBean.isHidden() != secBean.isHidden())
					{
						DataObject hideSecCompDetails = pers.constructDataObject();
						hideSecCompDetails = SectionUtil.updateSectionHiddenProperty(symTable.getOwnerZUID(), this.symTable.getAppLinkName(), (Long)sectionID, sectionBean.isHidden());
						appDobj.merge(hideSecCompDetails);
					}
				}
				else if(isSectionPopulationRequired && !sectionBean.getSectionLinkName().equals("ZC_Hidden_Section"))
				{
					String sectionLinkName=sectionBean.getSectionLinkName();
					String sectionName=sectionBean.getSectionName();
					// The counter advances only for sections actually added, so the new sections
					// get consecutive positions 1, 2, 3 even when existing or hidden sections sit
					// between them.
					sectionCounter++;
					appSecRow = addSection(sectionLinkName,sectionName,sectionCounter,sectionBean.isHidden(),deviceConfigID, appDobj);
					sectionID = appSecRow.get("SECTION_ID");
					((DelugeAppBean)this.symTable).addSection(sectionBean);
				}
				
				// appSecRow is set only when a section was newly added here, so icons of existing
				// sections are never put into the map.
				if(icon!=null && appSecRow!=null)
				{
					secVsIconMapForDevice.put( appSecRow, icon);
				}

				Long pageCompID=null;
				Boolean isCompHidden=false;
				int sectionCompCounter=0;
				for(Object eachCompBean:sectionBean.compList){
					
					if (eachCompBean instanceof FormBean) {
						FormBean formBean = (FormBean) eachCompBean;
						pageCompID = formBean.getFormID();
						// The map value is turned into a string first, so a missing entry reads as
						// "null" and parses to false; only a value whose text is "true", in any
						// case, hides the component.
						isCompHidden = Boolean.parseBoolean(formBean.getDeviceHiddenMap().get(deviceType)+"");
						if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), formBean.getIcon(deviceType.intValue())))
						{
							((DelugeAppBean)this.symTable).addIconToThemeConfigMap(formBean.getIcon(deviceType.intValue()),formBean.getFormLinkName(), 1,deviceType);
						}
					} else if (eachCompBean instanceof ViewBean) {
						ViewBean viewBean = (ViewBean) eachCompBean;
						if(!viewBean.isHtmlView)
						{
							pageCompID = viewBean.getViewID();
							isCompHidden = Boolean.parseBoolean(viewBean.getDeviceHiddenMap().get(deviceType)+"");
							
							// The view's device config is built here only outside a zip import and
							// only when its layout info was not already populated.
							if(!viewBean.isLayoutInfoPopulated() && !this.symTable.isZipDSImport())
							{
								logger.log(Level.SEVERE,"DSIMPORT Device Population");
								DelugePopulationUtil.addOrUpdateDeviceViewConfig(viewBean, (DelugeAppBean)this.symTable, deviceType);
							}
							if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), viewBean.getIcon(deviceType.intValue()))) 
							{
								((DelugeAppBean)this.symTable).addIconToThemeConfigMap(viewBean.getIcon(deviceType.intValue()),viewBean.getViewLinkName(), 1,deviceType);
							}
						}
					}
					else if (eachCompBean instanceof PageDSBean) {
						PageDSBean pageBuilderBean = (PageDSBean) eachCompBean;
						pageCompID = pageBuilderBean.getZcpagesId();
						isCompHidden = Boolean.parseBoolean(pageBuilderBean.getDeviceHiddenMap().get(deviceType)+"");
						if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), pageBuilderBean.getIcon(deviceType)))
						{
							((DelugeAppBean)this.symTable).addIconToThemeConfigMap(pageBuilderBean.getIcon(deviceType),pageBuilderBean.getPageLinkName(), 1,deviceType);
						}
					}
					else if (eachCompBean instanceof ReportBean) {
						ReportBean reportBean = (ReportBean) eachCompBean;
						pageCompID = (Long) reportBean.getReportID();
						isCompHidden = Boolean.parseBoolean(reportBean.getDeviceHiddenMap().get(deviceType)+"");
						
						// constructing the report's device config
						if((reportBean.getChartLegendPosition(deviceType)!=null) || reportBean.getTableLayoutType(deviceType)!=null){
							PivotReport pivotReport = new PivotReport(reportBean, null);
							pivotReport.fillReportDeviceConfig(deviceType);
						}
						if(this.symTable.isZipDSImport() && ((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().containsKey(deviceType) && CustomThemeUtil.isValidNucleoIconName((String)((DelugeAppBean)this.symTable).getDeviceIconStyleMapping().get(deviceType), reportBean.getIcon(deviceType.intValue())))
						{
							((DelugeAppBean)this.symTable).addIconToThemeConfigMap(reportBean.getIcon(deviceType.intValue()),reportBean.getReportLinkName(), 1,deviceType);
						}
					}
					
					// Section component rows are written only for a fresh application, and their
					// position restarts at 1 for every section.
					if(!((DelugeAppBean)this.symTable).isUpdate() && isSectionPopulationRequired)
					{
						//Section components population
						sectionCompCounter++;
						appDobj.addRow(addToSectionComponents(sectionID,sectionCompCounter,pageCompID,isCompHidden));
					}
				}
			}
			
			// App Theme Color and Layout Population
			if(!deviceBean.customizeKeyValue.isEmpty()){
				appDobj.merge(ZohoCreatorUtil.getAppThemeConfigDO(this.symTable.getAppID()));
				Row appThemeConfRowIPhone = construtAppThemeConfigRow(deviceConfigID, 1, 1, 3, 1, 5);
				Row appThemeConfRowAndriod = construtAppThemeConfigRow(deviceConfigID, 2, 1, 1, 8, 5);
				Row appLayoutRow= constructAppLayoutConfigRow(deviceConfigID, 1);
				if(deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel())){
					appLayoutRow.set("LAYOUT_TYPE", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_LAYOUT_TYPE.getLabel()));
				}
				if(deviceBean.customizeKeyValue.containsKey(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel())){
					// The same colour is written to both platform rows.
					appThemeConfRowIPhone.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
					appThemeConfRowAndriod.set("COLOR", deviceBean.customizeKeyValue.get(AppSyntax.PHONE_TABLET_PROPERTY.THEME_COLOUR.getLabel()));
				}
				appDobj.updateRow(appThemeConfRowIPhone);
				appDobj.updateRow(appThemeConfRowAndriod);
				// The layout row is inserted only for a fresh application without an advanced form
				// template; in every other case it must already exist and is updated.
				if(!((DelugeAppBean)symTable).isAdvanceFormTemplate() && !((DelugeAppBean)symTable).isUpdate())
				{
					appDobj.addRow(appLayoutRow);
				}
				else
				{
					appDobj.updateRow(appLayoutRow);
				}
			}
		}		
	}
	
	public void setIsImportApp(boolean isImportApp){
		this.isImportApp = isImportApp;
	}
	
	public boolean isImportApp(){
		return this.isImportApp;
	}
	
	public void processRandomLinkNameGroupComponents(List<Long> randomCompositeComp,Long formID) throws DataAccessException{
		// Returns early on an empty list so no query is run.
		if(randomCompositeComp.isEmpty()){
			return;
		}
		SelectQuery compositeFieldQuery = new SelectQueryImpl(new Table("Form_Component"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp","FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp","LABEL_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("form_comp","COLUMN_NAME"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group","FORM_COMPONENT_ID"));
		compositeFieldQuery.addSelectColumn(new Column("Form_Component_Group","GROUPED_FORM_COMPONENT_ID"));
		
		// Joins each requested field to its group rows, then again to Form_Component under the
		// alias "form_comp" to reach the grouped sub-fields.
		Join formCompGroupJoin = new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
		compositeFieldQuery.addJoin(formCompGroupJoin);

		Join reversedFormCompJoin = new Join("Form_Component_Group", "Form_Component", new String[]{"GROUPED_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Component_Group", "form_comp", 2);
		compositeFieldQuery.addJoin(reversedFormCompJoin);
		
		Criteria formCompCrit = CDACriteria.get(new Column("Form_Component","FORM_ID"),formID,0) ;
	   	// Restricts the query to the given composite fields of this form.
	   	formCompCrit = formCompCrit.and(CDACriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),randomCompositeComp.toArray(),8)) ;
		compositeFieldQuery.setCriteria(formCompCrit);
		Persistence pers = ZohoCreatorUtil.getPersistenceLite();
		DataObject dataObject = pers.get(compositeFieldQuery);
		for(Long formCompID:randomCompositeComp)
		{
			Criteria subFieldsCri = CDACriteria.get(new Column("Form_Component_Group","FORM_COMPONENT_ID"),formCompID,0) ;
			Iterator<Row> subFields = dataObject.getRows("Form_Component_Group",subFieldsCri);
			while (subFields.hasNext()) {
				Row subFieldRow = subFields.next();
				Criteria subFieldCri = CDACriteria.get(new Column("form_comp","FORM_COMPONENT_ID"),(Long) subFieldRow.get("GROUPED_FORM_COMPONENT_ID"),0);
				Row subField = dataObject.getRow("form_comp",subFieldCri);
				ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String) subField.get("COLUMN_NAME"));
				// Each sub-field label becomes "<parent id>.<label>", for example parent 5001 and
				// label "first_name" give "5001.first_name".
				subField.set("LABEL_NAME", formCompID.toString()+"."+groupComp.getLabelName());
				dataObject.updateRow(subField);
			}
		}
		// All relabelled sub-fields are written back in a single update.
		pers.update(dataObject);
	}
}
