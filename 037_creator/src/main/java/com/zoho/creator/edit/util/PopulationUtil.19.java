package com.zoho.creator.edit.util;
import com.adventnet.db.persistence.metadata.TableDefinition;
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
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class PopulationUtil 
{
	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
	/**
	 * Renumbers layout rows for fields with a positive sequence number, in sequence order. Each
	 * section field opens a new row at column 0. A subform whose stored row differs from the
	 * current one moves one row down, and the next plain field goes one row further. Example:
	 * section at row 1, field at row 1, subform stored at row 3 becomes row 2, the following field
	 * becomes row 3. Only changed fields are collected, keyed by label name with the hex position.
	 */
	public static void correctPositionRow(ZCForm form)throws JSONException,DataAccessException,MissingMetaObjectException
	{
		JSONObject fieldPos=new JSONObject();
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0));
		Iterator<ZCFormField> formFields=form.getFormFieldsSortBySeqNo(predicate);
		short rowVal=0;
		boolean isSubformGroup=false;
		while(formFields.hasNext())
		{
			ZCFormField field=formFields.next();
			FieldPosition pos=field.getPosition();
			// Fields without a position are skipped and do not advance the row counter.
			if(pos==null)
			{
				continue;
			}
			if(field.isSectionField())
			{
				rowVal++;
				if(rowVal!=pos.getRow() || 0!=pos.getColumn())
				{
					fieldPos.put(field.getLabelName(),new FieldPosition(pos.getSize(), pos.getSequence(), rowVal, (byte)0).getHex());
				}
				isSubformGroup=false;
			}
			else
			{
				// Fields placed before any section still start at row 1.
				if(rowVal==0)
				{
					rowVal=1;
				}
				if(field.isSubForm())
				{
					if(rowVal!=pos.getRow())
					{
						rowVal+=1;
						// Checked again after the bump, so a subform already stored one row down
						// is left unwritten.
						if(rowVal!=pos.getRow())
						{
							fieldPos.put(field.getLabelName(),new FieldPosition(pos.getSize(), pos.getSequence(), rowVal, pos.getColumn()).getHex());
						}
						isSubformGroup=true;
					}
				}
				else
				{
					rowVal+=isSubformGroup?1:0;
					if(rowVal!=pos.getRow())
					{
						fieldPos.put(field.getLabelName(),new FieldPosition(pos.getSize(), pos.getSequence(), rowVal, pos.getColumn()).getHex());
					}
					isSubformGroup=false;
				}
			}
		}
		// Nothing is written when every position already matches.
		if(fieldPos.length()>0)
		{
			PopulationUtil.updateFieldPositions(form, fieldPos, null);
		}
	}
	public static void updateSectionFieldVisibility(ZCForm form) throws DataAccessException,MissingMetaObjectException
	{
		DataObject dob=DataAccess.constructDataObject();
		Iterator ZCFormFieldItr=form.getFormFields();
		while(ZCFormFieldItr.hasNext())
		{
			ZCFormField zcField=(ZCFormField)ZCFormFieldItr.next();
			// Adds an enabled Form_Section_Field row for each type 35 component that has no such
			// entity yet.
			if(zcField.getComponentType().getIntValue()==35 && zcField.getFormSectionFieldEntity()==null)
			{
				Row FormSectionRow=new Row("Form_Section_Field");
				FormSectionRow.set("FORM_COMPONENT_ID", zcField.getFormComponentId());
				FormSectionRow.set("IS_ENABLED",true);
				dob.addRow(FormSectionRow);
			}
		}
		ZohoCreatorUtil.getPersistenceLite().add(dob);
	}
	public static void executeThirdPartyFormOperations(FormBean formBean) throws Exception {
		ApplicationBean appBean = formBean.getAppBean();
		ZCDataSource datasource = formBean.getDataSource();
		if (datasource == null) {
			String datasourceLinkName = formBean.getDataSourceLinkName();
			DelugeAppBean delugeAppBean = (DelugeAppBean) appBean; 
			// A datasource registered on the Deluge app under this name is resolved through its
			// module info's link name. Any other name is looked up as given.
			if(delugeAppBean.hasDatasource(datasourceLinkName)) {
			 ServiceModuleInfo moduleInfo = (ServiceModuleInfo) delugeAppBean.getDatasources().get(datasourceLinkName);
			 datasourceLinkName = moduleInfo.getLinkName();
			}
			datasource = ZCDataSource.getInstance(datasourceLinkName);
			// Stored on the bean so later steps, including populateDatasourceFieldMapping, reuse
			// it.
			formBean.setDataSource(datasource);
		}
				
		Long connectionId = datasource.getConnectionId();
		ZCConnector connector = datasource.getConnector();
		String serviceName = connector.getDisplayName();
	
		DataObject dob=DataAccess.constructDataObject();
		Row tpr= new Row("Third_Party_Form");
		tpr.set("THIRD_PARTY_FORM_ID",formBean.getFormID());
		tpr.set("SERVICE_NAME",serviceName);
		tpr.set("IS_USER_ADDED", formBean.getIsUserAdded());
		tpr.set("SERVICE_MODULE_ID",datasource.getModuleId());
		dob.addRow(tpr);
		ZohoCreatorUtil.getPersistence().add(dob);
		
		ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
		DatasourceReferenceUtil.addDatasourceReference(datasource.getModuleId(), appBean.getAppID());
		
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		// Imported apps with a user-added form take the mapping from the form components. All
		// other forms sync it from the module.
		if(appBean.isImportApp() && formBean.getIsUserAdded()) {
			populateDatasourceFieldMapping(formBean);
		}
		else {
			logger.log(Level.SEVERE, "SYNC MODULE FIELD AND THEIR COMPONENTS MAPPING - TRIGGERED");
			ModuleUtil.populateFieldFormComponentMapping(form);
		}
		
		// Only forms whose connector is not flow-proxied get their identifier field hidden. The
		// field is found through its mapped label, so the mapping above must exist first.
		if(!connector.isFlowProxied()){
			ZCDataSourceField field = datasource.getIdentifierField();
			Long fieldId = field.getModuleFieldId();
			String fieldLabelName = (String)ZohoCreatorUtil.getDataSourceMappedFieldLableNameForForm(formBean.getFormID(), datasource).get(fieldId);
			updateSeqNoAndPositionForIdField(form.getFormField(fieldLabelName).getFormComponentId());
		}
	}
	
	private static void populateDatasourceFieldMapping(FormBean formBean) throws Exception {
		if (formBean.getIsThirdPartyForm() )  {
			ZCDataSource datasource = formBean.getDataSource();
			if(datasource == null) {
				datasource = ZCDataSource.getInstance(formBean.getDataSourceLinkName());
			}
			Iterator<FormComponentBean> formCompsIter = formBean.getFormComponents().values().iterator();
			DataObject dObj = DataAccess.constructDataObject();
			boolean updateNeeded = false;
			while(formCompsIter.hasNext()) {
				FormComponentBean formCompBean = formCompsIter.next();
				int componentType = formCompBean.getComponentType();
				// 35 is the section field component type
				if(componentType != 35 && formCompBean.getSequenceNumber() > 0 && !(formCompBean instanceof ButtonComponentBean)) {
					// The link name from the datasource field info wins over the component's own
					// datasource link name. Components with neither get no mapping row.
					String datasourceFieldLinkName = formCompBean.getDatasourceFieldInfo() != null && formCompBean.getDatasourceFieldInfo().getLinkName() != null ? formCompBean.getDatasourceFieldInfo().getLinkName() : formCompBean.getDataSourceFieldLinkName();
					if(datasourceFieldLinkName != null) {
						updateNeeded = true;
						ZCDataSourceField field = datasource.getFieldForLinkName(datasourceFieldLinkName);
						Row row = new Row("Integration_Module_Form_Component");
						row.set("FORM_COMPONENT_ID", formCompBean.getFormComponentId());
						row.set("MODULE_FIELD_ID", field.getModuleFieldId());
						dObj.addRow(row);
					}
				}
			}
			// Persists only when at least one component was mapped.
			if(updateNeeded) {
				ZohoCreatorUtil.getPersistence().add(dObj);
			}
		}
	}
	
	private static void updateSeqNoAndPositionForIdField(Long identiferFieldId) throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component","FORM_COMPONENT_ID"), identiferFieldId,0);
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		updateQuery.setCriteria(criteria);
		// Sequence -10 drops the identifier field out of correctPositionRow's sequenceNumber > 0
		// filter and out of populateDatasourceFieldMapping, which skips sequence numbers of 0 or
		// below. Clearing POSITION leaves it without a layout slot.
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", -10);
		updateQuery.setUpdateColumn("POSITION", null);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	public static void populateThirdPartyReport(Long reportId,Long tpFormId,String viewId) throws DataAccessException
	{
		DataObject dob=DataAccess.constructDataObject();
		Row tpr= new Row("Third_Party_Report");
		tpr.set("THIRD_PARTY_REPORT_ID",reportId);
		tpr.set("THIRD_PARTY_FORM_ID",tpFormId);
		tpr.set("THIRD_PARTY_VIEW_ID",viewId);
		dob.addRow(tpr);
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
public static void showHiddenThirdpartyForm(ZCApplication app,  ApplicationBean appBean, FormBean formBean, boolean isUserAdded) throws Exception {
	showHiddenThirdpartyForm(app, appBean,formBean);
	// Runs only after the form is shown on its own page.
	updateIntegFormUserAddedStatus(formBean.getFormID(),isUserAdded);
}

private static void showHiddenThirdpartyForm(ZCApplication app,  ApplicationBean appBean, FormBean formBean) throws Exception {
		PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
		// The link name is updated before the page is added, so the page is created with the
		// updated name.
		populatePageDetails.updateFormLinkName(formBean);
		Row pageRow = populatePageDetails.addPage(app, formBean.getFormDisplayName(), formBean.getFormLinkName());
		String pageLinkName = pageRow.get("PAGE_LINK_NAME").toString();
		Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
		pageCompIdVsSeqNo.put(formBean.getFormID(),0);
		
		// Reloaded after addPage, because the passed-in application was read before the new page
		// existed.
		app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
		populatePageDetails.moveThirdPartyFormToSection(app, appBean,formBean.getFormID(),pageLinkName);
		
		formBean.setPageLinkName(pageLinkName);
		formBean.setPageName((String) pageRow.get("PAGE_NAME"));
		formBean.setPageID((Long) pageRow.get("PAGE_ID"));
		
		updateIntegFormModifiedTime(formBean.getFormID());
	}
	
	private static void updateIntegFormModifiedTime(Long formId) throws DataAccessException {
		UpdateQuery updQry = new UpdateQueryImpl("Page_Component");
		// The Page_Component row is keyed by the form id here. The time is in epoch milliseconds.
		updQry.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component","PAGE_COMPONENT_ID"), formId,0)); 
		updQry.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		ZohoCreatorUtil.getPersistence().update(updQry);
	}

	public static void moveReportToSection(ZCApplication app, ApplicationBean appBean,ViewBean viewBean)
	{
		try
		{
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
			HashMap<String,Object> sectionIdMap=viewBean.getSectionIdMap();
			// Each device section present in the map gets the report appended after its last
			// sequence number. The codes are 1 for web, 2 for phone and 3 for tablet. Missing keys
			// are skipped.
			if(sectionIdMap.containsKey("webSectionId"))
			{
				Long toMoveWebSectionId=(Long)sectionIdMap.get("webSectionId");
				int viewSequenceNumber=SectionUtil.lastSectionSequenceNumber(toMoveWebSectionId);
				pageCompIdVsSeqNo.put(viewBean.getViewID(),viewSequenceNumber);
				populatePageDetails.updateSectionPageComponentsOrder(appBean,toMoveWebSectionId, pageCompIdVsSeqNo, 1);
			}
			if(sectionIdMap.containsKey("phoneSectionId"))
			{
				Long toMovePhoneSectionId=(Long)sectionIdMap.get("phoneSectionId");
				
				int viewSequenceNumber=SectionUtil.lastSectionSequenceNumber(toMovePhoneSectionId);
				// This put overwrites the single entry for the view id, so each call passes
				// exactly one component.
				pageCompIdVsSeqNo.put(viewBean.getViewID(),viewSequenceNumber);
				populatePageDetails.updateSectionPageComponentsOrder(appBean, toMovePhoneSectionId, pageCompIdVsSeqNo, 2);
			}
			if(sectionIdMap.containsKey("tabSectionId"))
			{
				Long tpMoveTabletSectionId=(Long)sectionIdMap.get("tabSectionId");
				
				int viewSequenceNumber=SectionUtil.lastSectionSequenceNumber(tpMoveTabletSectionId);
				
				pageCompIdVsSeqNo.put(viewBean.getViewID(),viewSequenceNumber);
				populatePageDetails.updateSectionPageComponentsOrder(appBean,tpMoveTabletSectionId, pageCompIdVsSeqNo, 3);
			}
		}
		catch(Exception e)
		{
			// Failures are logged and swallowed, so the caller continues even if only some
			// sections were updated.
			logger.log(Level.SEVERE, "MOVING TP REPORT TO SECTION FAILED :::  "+e.getMessage()+"  :::  ",e);
		}
	}

	public static String getCorrectedLabelname(Long appId, FormComponentBean formCompBean, FormBean formBean) throws Exception {
		
		Long packageId = DeveloperUtil.getApplicationPackageId(appId);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		
		String latestVersion = zcpackage.getLatestVersion();
		Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
		Long latestpackageVersionId = null;
		String labelName = formCompBean.getLabelName();
		// With no entity for the latest version, the id stays null and is still passed to the
		// component-version lookup below.
		if (latestpkgVersion != null){
			latestpackageVersionId = latestpkgVersion.getPackageVersionId(); 
		}
		Iterator<Unique_Components> uniqueComponentIterator = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId).getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());
		while (uniqueComponentIterator.hasNext() ){
			Unique_Components unique_Component = (Unique_Components) uniqueComponentIterator.next();
			Package_Components packageComponent = zcpackage.getPackageComponentsEntity(unique_Component.getUniqueComponentId());
			Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
			// Only components whose latest package version is not marked deleted can clash. A
			// clash also needs the same link name and the same parent form.
			if(pkgcompversion != null && !pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())){
				JSONObject jsonObj = new JSONObject(unique_Component.getMoreInformation());
				String linkName = (String) jsonObj.get("linkName"); 
				if (linkName.equals(labelName)) {
					Long form_id= (Long) jsonObj.get("parentFormId");
					if (form_id.equals(formBean.getFormID())) {
						// This is string concatenation, so "Email" becomes "Email1". The label
						// changes during the loop, so later entries are compared against the new
						// label and can extend it again to "Email11".
						labelName = labelName + 1;
					}
				}
			}
		}
		// The follow-up call runs only when the label changed. The returned value is read back
		// from the bean, since that call may change it again.
		if(!labelName.equals(formCompBean.getLabelName())){
			formCompBean.setLabelName(labelName);
			getCorrectedLabelName(formCompBean, formBean);
		}
		return formCompBean.getLabelName();
	}

	public static DataObject getViewCompPropDataObject(FormComponentBean formComponentBean) throws Exception {
		DataObject viewCompPropDataObject = null;
		long formComponentID = formComponentBean.getFormComponentId();
		long ownerZUID = formComponentBean.getOwnerZUID();
		// Get subview component properties
		SelectQuery selectQuery = new SelectQueryImpl(
				new Table("SubView_Components"));
		selectQuery.addSelectColumn(new Column("SubView_Components",
				"FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("SubView_Components",
				"SUBVIEW_COMPONENT_ID"));
		selectQuery.addJoin(new Join("SubView_Components",
				"View_Component_Properties",
				new String[] { "SUBVIEW_COMPONENT_ID" },
				new String[] { "SUBVIEW_COMPONENT_ID" }, 1));
		selectQuery.addSelectColumn(new Column("View_Component_Properties", "*"));
		Criteria compCrit = new Criteria(new Column("SubView_Components",
				"FORM_COMPONENT_ID"), formComponentID, 0);
		selectQuery.setCriteria(compCrit);

		// Read through the persistence of the component owner's ZUID. It returns
		// SubView_Components rows for this form component, joined to their
		// View_Component_Properties on SUBVIEW_COMPONENT_ID.
		viewCompPropDataObject = PopulationUtil.getPersistence(ownerZUID)
				.get(selectQuery);

		return viewCompPropDataObject;
	}

	public static TableDefinition constructUserTableDefinition(SystemLookupComponentBean systemLookupComponentBean) throws Exception {
		// Delegates using the form's table name and the lookup's relation table name.
		return constructUserTableDefinition(systemLookupComponentBean.getFormBean().getTableName(), systemLookupComponentBean.getRelTableName());
	}
}
