/*
 * Applies the add or edit of one form field or button. It picks a Population handler for the
 * bean's component type, runs the handler's initialize, preProcess, process and postProcess steps
 * against a DataObject, and persists the rows. Around that core it reconciles link names by
 * rewriting script references and report column names. It then adds or alters the backing table
 * column with its unique key or index, places the field in the form layout and auto views, records
 * translations and package-change timestamps, and marks the form table modified. The wrapped
 * FormComponentBean is the shared state, and if a step throws, a new column is dropped or an
 * edited column's length and uniqueness are restored before the exception is rethrown.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.components.ARComponent;
import com.zoho.creator.edit.form.components.AudioComponent;
import com.zoho.creator.edit.form.components.AutoNumberComponent;
import com.zoho.creator.edit.form.components.ButtonComponent;
import com.zoho.creator.edit.form.components.CheckBoxesComponent;
import com.zoho.creator.edit.form.components.CompositeComponent;
import com.zoho.creator.edit.form.components.CurrencyComponent;
import com.zoho.creator.edit.form.components.DateComponent;
import com.zoho.creator.edit.form.components.DateTimeComponent;
import com.zoho.creator.edit.form.components.DecimalComponent;
import com.zoho.creator.edit.form.components.DecisionBoxComponent;
import com.zoho.creator.edit.form.components.DropDownComponent;
import com.zoho.creator.edit.form.components.EmailComponent;
import com.zoho.creator.edit.form.components.ExternalComponent;
import com.zoho.creator.edit.form.components.FileUploadComponent;
import com.zoho.creator.edit.form.components.ImageComponent;
import com.zoho.creator.edit.form.components.IntegrationComponent;
import com.zoho.creator.edit.form.components.LinkComponent;
import com.zoho.creator.edit.form.components.LookupComponent;
import com.zoho.creator.edit.form.components.MultiLineComponent;
import com.zoho.creator.edit.form.components.MultiSelectComponent;
import com.zoho.creator.edit.form.components.NumberComponent;
import com.zoho.creator.edit.form.components.PercentageComponent;
import com.zoho.creator.edit.form.components.PhoneNumberComponent;
import com.zoho.creator.edit.form.components.PickListLinkComponent;
import com.zoho.creator.edit.form.components.PlainTextComponent;
import com.zoho.creator.edit.form.components.PredictionComponent;
import com.zoho.creator.edit.form.components.RadioButtonComponent;
import com.zoho.creator.edit.form.components.RichTextComponent;
import com.zoho.creator.edit.form.components.ScriptComponent;
import com.zoho.creator.edit.form.components.SectionComponent;
import com.zoho.creator.edit.form.components.SingleLineComponent;
import com.zoho.creator.edit.form.components.SubFormComponent;
import com.zoho.creator.edit.form.components.SystemLookupComponent;
import com.zoho.creator.edit.form.components.TimeComponent;
import com.zoho.creator.edit.form.components.UrlComponent;
import com.zoho.creator.edit.form.components.VideoComponent;
import com.zoho.creator.edit.form.components.ZiaComponent;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.interfaces.GroupComponentPopulation;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This class executes all the necessary routines that are to handled while the form component is added to or
 * edited from a form. The user provides the component properties in a FormComponentBean class and then invokes the 
 * triggerPopulation() method to trigger the necessary routines to perform the add/update function. FormComponentBean object can
 * be updated using the setter methods.
 */
public class PopulationController
{
	protected static Logger logger = Logger.getLogger(PopulationController.class.getName());
	/**
	 * Bean for the single field being added or edited. triggerPopulation and
	 * updateReportColumnNames both read it, and they write the corrected label name, added columns
	 * and edited report column names back into it for callers.
	 */
	private FormComponentBean formComponentBean;
	
	public PopulationController(FormComponentBean formComponentBean)
	{
		this.formComponentBean = formComponentBean;
	}
	
	/**
	 * The triggerPopulation() will perform the processing based on the FormComponentBean object.
	 * 
	 * @throws Exception
	 */
	public void triggerPopulation()
	throws Exception
	{
		// Fields labelled Blueprint_Stage or Blueprint skip the sequence shift, link-name
		// correction, default-name rename, layout position update and auto-view insertion below.
		boolean isBluePrintField = ("Blueprint_Stage".equals(formComponentBean.getLabelName())) || ("Blueprint".equals(formComponentBean.getLabelName()));
		// Only a new field shifts the sequence numbers of the form's other fields to open a slot
		// at its own sequence number; an edit keeps its existing slot.
		if(!formComponentBean.getIsUpdate() && !isBluePrintField)
		{
			PopulationUtil.adjustSequenceNumber(formComponentBean.getFormBean().getFormID(), formComponentBean.getSequenceNumber(),false);
		}
		// Read once for the whole call. When new population is on, renames leave script names
		// alone, and a copied script field's file content is copied near the end.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// May be null for a component type with no handler. In that case all row and table work is
		// skipped, and only layout, auto views, translation, package timestamps and the
		// table-modified mark run.
		Population pp = getPopulationObject(formComponentBean);
		// Captured from the column's stored definition during an edit so the catch block can
		// restore its old length and unique flag. They stay null for an add, or when the failure
		// happens before they are read.
		Integer columnOldMaxLength = null;
		Boolean isColumnUnique = null;
		try {
			if (pp != null) {
				PopulationUtil.setTrackingFields(formComponentBean);
				// The incoming width is saved before initialize. During package publish it is
				// written back afterwards, so the published width survives whatever initialize
				// sets.
				Integer width = formComponentBean.getWidth();
				pp.initialize();
				if((Boolean) AppScriptUtil.isPackagePublish.get()){
					formComponentBean.setWidth(width);
				}
				Persistence pers = PopulationUtil.getPersistence();

				DataObject dataObject = null;
				boolean prevIsEncrypted = false;
				// A new field starts from an empty DataObject, while an edit loads the stored
				// component rows so the handler modifies them instead of inserting new ones.
				if(!formComponentBean.getIsUpdate())
				{
					dataObject = DataAccess.constructDataObject();
					// Default fields, hidden integration fields and blueprint fields keep the link
					// name they were given. Other new fields get a corrected link name, which is
					// also stored as the ex-label name so later rename checks compare against it.
					if(!PopulationUtil.isDefaultField( formComponentBean.getLabelName()) && !PopulationUtil.isIntegrationHiddenAppField(formComponentBean) && !isBluePrintField){ //No I18N 
						// For the external component type (25), the label is corrected only when
						// the form already has a view component with subfields named label plus
						// _ID. In that case 1 is appended first, so Vendor becomes a corrected
						// Vendor1; otherwise the given label is kept.
						if(formComponentBean.getComponentType()==25)
						{
							DelugeFormBean delugeBean = (DelugeFormBean)formComponentBean.getFormBean();
							if(delugeBean.hasNViewCompWithSubfields(formComponentBean.getLabelName()+"_ID"))
							{
								formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean.getLabelName()+"1",delugeBean)); //No I18N
							}
						}
						else if(!((Boolean) AppScriptUtil.isPackagePublish.get()))
						{
							formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean, formComponentBean.getFormBean()));
						}
						formComponentBean.setExLabelName(formComponentBean.getLabelName());
					}
				}
				else
				{
					// Set when an edit changes the link name. It triggers rewriting the old name
					// to the new one in the form's scripts further down.
					boolean isDelugeNameChangeOccured = false;
					dataObject = PopulationUtil.getFormCompMetaDataObject(formComponentBean);
					if(dataObject.containsTable("Form_Component")) //No I18N
					{
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCForm form = mmb.getForm(formComponentBean.getFormBean().getFormID());
						Row formComponentRow = dataObject.getFirstRow("Form_Component"); //No I18N
						logger.log(Level.INFO, "logger for form component row::::" + formComponentRow); // No I18N
						// The stored component ID is copied into the bean because the later steps,
						// handlers and translation keys identify the field by it.
						formComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID")); //No I18N
						// Script fields (type 15) also need their view component property rows
						// merged in, so process can update both sets of rows in one DataObject.
						if(formComponentBean.getComponentType()==15)
						{
							DataObject viewCompPropDataObject = PopulationUtil.getViewCompPropDataObject(formComponentBean);
							dataObject.merge(viewCompPropDataObject);
						}
						// IS_ENCRYPTED is read before processing so it can be compared with the
						// bean's new encryption flag after the save.
						prevIsEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED"); //No I18N
						String dnameInDB = (String)formComponentRow.get("DISPLAY_NAME"); //No I18N
						String lnameInDB = (String)formComponentRow.get("LABEL_NAME"); //No I18N
						// A link name that differs from the stored one is re-corrected against the
						// form's other names and flagged as a rename. Third-party forms skip this
						// step and keep the bean's value.
						if(!(lnameInDB.equals(formComponentBean.getLabelName())) && !form.isThirdpartyForm())
						{
							formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean, formComponentBean.getFormBean()));
							isDelugeNameChangeOccured = true;
						}
						int compType = (Integer)formComponentRow.get("COMPONENT_TYPE");
						// For related-form types 12 and 13, a stored display name equal to the
						// referenced form's display name is treated as Lookup for the comparison
						// below when the user typed a new name. Example: stored Orders, referenced
						// form Orders, new name Customer Order gives Lookup here.
						if(compType == 12 || compType == 13)
						{
							DelugeFormBean relFormBean = ((DelugeFormComponentBean)formComponentBean).getRefNView();
							if(relFormBean != null)
							{
								String relFormDispName = relFormBean.getFormDisplayName();
								if(dnameInDB.equals(relFormDispName) && !dnameInDB.equals(formComponentBean.getDisplayName()))
								{
									dnameInDB = "Lookup";
								}
							}
						}
						// When the stored display name still equals the bean's default display
						// name and the user changed it, the link name is rebuilt from the new
						// display name and corrected. Third-party forms, blueprint fields and
						// package publish skip this.
						if(dnameInDB.equals(formComponentBean.getDefaultDisplayName())&& !dnameInDB.equals(formComponentBean.getDisplayName()) && !form.isThirdpartyForm() && !isBluePrintField && !((Boolean) AppScriptUtil.isPackagePublish.get()))
						{
							formComponentBean.setLabelName(formComponentBean.getDisplayName());
							formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean, formComponentBean.getFormBean()));
							isDelugeNameChangeOccured = true;
						}
						// A display name change renames report columns unless the bean's flag says
						// report column names are being changed. checkNDeleteSchedule runs for
						// every auto view first and its result is kept per view ID. After the
						// rename, a report sync is scheduled only for views that returned true and
						// have a report table.
						if(!formComponentBean.isChangeReportColumnNames() && !(dnameInDB.equals(formComponentBean.getDisplayName()))) {
							Iterator<Long> autoViewIdItr = form.getAutoViewIds();
							Map<Long, Boolean> viewScheduleMap = new HashMap<Long, Boolean>();
							while(autoViewIdItr.hasNext()) {
								ZCView view = mmb.getView(autoViewIdItr.next());
								Long viewID = view.getViewId();
								boolean isScheduleExist = ReportsUtil.checkNDeleteSchedule(viewID);
								viewScheduleMap.put(viewID, isScheduleExist);
							}
							updateReportColumnNames((Long)formComponentRow.get("FORM_COMPONENT_ID")); //No I18N
							ReportOperationsBean rob=(ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean"); //No I18N
							// The iterator is fetched again because the first loop consumed it.
							autoViewIdItr = form.getAutoViewIds();
							while(autoViewIdItr.hasNext()) {
								ZCView view = mmb.getView(autoViewIdItr.next());
								Long viewID = view.getViewId();
								logger.log(Level.SEVERE, "isScheduleExistForViewID "+viewID+" "+viewScheduleMap.get(viewID));
								if(view.getReportTable() != null && viewScheduleMap.get(viewID)) {
									rob.scheduleReportSync(form.getApplicationId(), viewID, String.valueOf(mmb.getOwnerZuid()), 0L, false, 0L);
								}
							}
						}
						// After a rename, an inline subform field in an app with packages has its
						// new name checked by PackageUtil.isProperName against the parent subform
						// field's ID. If the name is rejected, 1 is appended and the result is
						// corrected again.
						if(isDelugeNameChangeOccured)
						{
							Long appId=formComponentBean.getFormBean().getAppBean().getAppID();//From forn bean getting app id
							if(formComponentBean.getSubformFieldName()!=null &&PackageUtil.hasPackages(appId))
							{
								ZCFormField field = mmb.getFormField(formComponentBean.getFormComponentId());
								JSONObject json = new JSONObject();
								json.put("ownerZuid", formComponentBean.getOwnerZUID());
								json.put("applicationId", appId);
								json.put("componentId", field.getParentFieldForInlineSubformField().getFormComponentId());
								json.put("labelName", formComponentBean.getLabelName());
								if(!PackageUtil.isProperName(json))
								{
									DelugeFormBean delugeBean = (DelugeFormBean)formComponentBean.getFormBean();
									formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean.getLabelName()+"1",delugeBean)); //No I18N
								}
							}
							// External components also have label plus _ID references. A colliding
							// name is suffixed with 1 and corrected, and unless new population is
							// on, the old and new _ID names are swapped in the form's scripts
							// before the plain names are.
							if(formComponentBean.getComponentType()==25)
							{
								DelugeFormBean delugeBean = (DelugeFormBean)formComponentBean.getFormBean();
								if(delugeBean.hasNViewComp(formComponentBean.getLabelName()+"_ID"))
								{
									formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean.getLabelName()+"1",delugeBean)); //No I18N
								}
								if(!isNewPopulation)
								{
									PopulationUtil.changeDelugeNamesInScript((Long)formComponentRow.get("FORM_ID"),lnameInDB+"_ID",formComponentBean.getLabelName()+"_ID");
								}
							}
							if(!isNewPopulation)
							{
								PopulationUtil.changeDelugeNamesInScript((Long)formComponentRow.get("FORM_ID"),lnameInDB,formComponentBean.getLabelName()); //No I18N
							}
						}
					}
					// Button edits follow the same rename rules, driven by the Form_Button row.
					// Here the default-display-name rule applies only on stateless forms, and
					// there is no third-party exemption.
					if(dataObject.containsTable("Form_Button")) //No I18N
					{
						Row buttonComponentRow = dataObject.getFirstRow("Form_Button"); //No I18N
						String dnameInDB = (String)buttonComponentRow.get("DISPLAY_NAME"); //No I18N
						String lnameInDB = (String)buttonComponentRow.get("LABEL_NAME"); //No I18N
						if(!lnameInDB.equals(formComponentBean.getLabelName()))
						{
							formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean, formComponentBean.getFormBean()));
							isDelugeNameChangeOccured = true;
						}
						if(formComponentBean.getFormBean().isStatelessForm() && dnameInDB.equals(formComponentBean.getDefaultDisplayName())&& !dnameInDB.equals(formComponentBean.getDisplayName()))
						{
							formComponentBean.setLabelName(formComponentBean.getDisplayName());
							formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean, formComponentBean.getFormBean()));
							isDelugeNameChangeOccured = true;
						}
						// A button whose row has ACTION_TYPE 1, whose component type is 62 and
						// whose link name is exactly Update gets _Button appended. The result,
						// Update_Button, is then passed through the correction like any other
						// name.
						if((Integer)buttonComponentRow.get("ACTION_TYPE")==1 && formComponentBean.getComponentType()==62 && formComponentBean.getLabelName().equals("Update")) //rename the link name of the update button
						{
							formComponentBean.setLabelName(formComponentBean.getLabelName()+"_Button");
							formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean, formComponentBean.getFormBean()));
						}
						// The button's display name is registered for translation under the key
						// FormButton.<BUTTON_ID>, whether or not the app has translation enabled.
						TranslationUtil.doTranslation(formComponentBean.getFormBean().getAppBean().getAppID(),new String[]{formComponentBean.getDisplayName()}, new String[]{"FormButton."+buttonComponentRow.get("BUTTON_ID")},String.valueOf(formComponentBean.getOwnerZUID()),null);
						// With package tracking on, a link-name change is recorded once with the
						// new linkName as extra info. A plain MODIFIED entry is then recorded in
						// every case, so a renamed button produces two entries.
						if(AppUpdateManager.getInstance().getIsUpdateNeeded())
						{
							JSONObject moreInfo=null;
							if(!formComponentBean.getExLabelName().equals(formComponentBean.getLabelName())){
								moreInfo=new JSONObject();
								moreInfo.put("linkName", formComponentBean.getLabelName());
								AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON, (Long)buttonComponentRow.get("BUTTON_ID"),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,moreInfo.toString());	
							}
							AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON, (Long)buttonComponentRow.get("BUTTON_ID"),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,null);
						
						}
						//rename the button's link name in scripts
						if(isDelugeNameChangeOccured)
						{
							// The script rewrite uses the name read from Form_Button before any
							// correction, so the old references map to the final corrected name.
							PopulationUtil.changeDelugeNamesInScript((Long)buttonComponentRow.get("FORM_ID"),lnameInDB,formComponentBean.getLabelName());
						}

					}
				}
				
				// Handler steps run in a fixed order. preProcess and process fill the DataObject,
				// which is saved; postProcess may add more rows and returns the column definition
				// for the table, and the DataObject is saved again.
				dataObject = pp.preProcess(dataObject);

				dataObject = pp.process(dataObject);
				// Becomes true when either save had pending operations on the DataObject. Only a
				// modified component goes through the abuse-content check below.
				boolean isFCModified = false;
				if(dataObject.getOperations() != null && dataObject.getOperations().size()>0){
					isFCModified = true;
				}
				pers.update(dataObject);

				ColumnDefinition colDef = pp.postProcess(dataObject);
				if(!isFCModified && dataObject.getOperations() != null && dataObject.getOperations().size()>0){
					isFCModified = true;
				}
				pers.update(dataObject);

				//get base component in case of prediction component
				if(formComponentBean.getZiaType() != null && formComponentBean.getZiaType() == 1) {
					PredictionComponent prediction = (PredictionComponent) pp ;
					pp= prediction.getBaseComponent();
				}
					
				if(isFCModified){
					FormBean formBean = formComponentBean.getFormBean();
					try{
						String formCompDispName = formComponentBean.getDisplayName();
						// Abuse reporting only happens when the form is public or has a private
						// link. The assignment inside the condition keeps the private link so the
						// permalink ends with it, and any error is logged without stopping the
						// save.
						if(AppCreatorUtil.isAbuseContent(formCompDispName)) {
							String privateLink = "";
							long formid = formBean.getFormID();
							if(AppCreatorUtil.isPageComponentPublic(formid)||!("".equals(privateLink = AppCreatorUtil.getPageComponentLink(formid)))) {
								String userName = AppCreatorUtil.getScreenNameFromZuid(formBean.getOwnerZUID());
								String appLinkName = formBean.getAppBean().getAppLinkName();
								String formLinkName = formBean.getFormLinkName();
								String permalink = DataModelConstants.CREATORURL+"/"+userName+"/"+appLinkName+"/form-perma/"+formLinkName+"/"+privateLink+"\n"; //No I18N
								List abusedWords = new ArrayList(1);
								abusedWords.add(formCompDispName);
								AppCreatorUtil.notifyAbuseContent(abusedWords,permalink, userName);
							}
						}
					}catch(Exception e){
						logger.log(Level.SEVERE,"Problem while checking abuse content in the form component display name (label) :: "+e.getMessage(),e);
					}
				}
				
				// After the rows are saved, relational fields run their post-submit step and then
				// have their initial value applied through FieldPopulationUtil using the same
				// saved DataObject.
				if(PopulationUtil.isRelationalComponent(formComponentBean))
				{
					//postprocess method for creating views for lookup field
					RelatedComponentPopulation relCompPop = (RelatedComponentPopulation)pp;
					relCompPop.postSubmitProcess(dataObject);
					//update the values in the column 
					FieldPopulationUtil.updateInitialValue(formComponentBean, dataObject);
				}
				
				//to create lookup form for user lookup field
				if(formComponentBean.getComponentType() == 30 && !formComponentBean.getIsUpdate() && !formComponentBean.getFormBean().isStatelessForm())
				{
					//postprocess method for creating views for lookup field
					SystemLookupComponentBean systemUserBean = (SystemLookupComponentBean)formComponentBean;
					if(systemUserBean.getDisplayType() == 101)
					{
						RelatedComponentPopulation relCompPop = (RelatedComponentPopulation)pp;
						relCompPop.postSubmitProcess(dataObject);
					}
				}
				
				//Trigger the table update with data or any other routines that need to be handled for link field.
				if(formComponentBean.getComponentType() == 39)
				{
					LinkComponent linkComp = (LinkComponent)pp;
					linkComp.postSubmitProcess(dataObject);
				}
				// Composite fields process their member components and post-submit rows on the
				// returned DataObject, which is then saved a third time.
				if(PopulationUtil.isCompositeField(formComponentBean))
				{
					GroupComponentPopulation groupCompPopulation = (GroupComponentPopulation)pp;
					dataObject = groupCompPopulation.processGroupComponents(dataObject);
					dataObject = groupCompPopulation.postSubmitProcess(dataObject);
					pers.update(dataObject);
				}

				//to reset prediction field properties
				if(formComponentBean.getIsUpdate() && !(formComponentBean instanceof ButtonComponentBean)) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm form = mmb.getForm(formComponentBean.getFormBean().getFormID());
				ZCFormField field = form.getFormField(formComponentBean.getLabelName());
				if(field.isPredictionBaseField()) {
					PopulationUtil.syncPredictionFieldProperties(formComponentBean, field);
				}
				}
				
				// Pairs each table name with a column name for every column this call adds. The
				// map is stored on the bean after the schema step, even when it is empty.
				Multimap<String,String> t_addedColumns = ArrayListMultimap.create();
				boolean isEncryptionValChanged = (prevIsEncrypted != formComponentBean.getIsEncrypted());
				// Stateless forms have no table, and a null column definition means the component
				// owns no column, so both skip every schema change below.
				if(!formComponentBean.getFormBean().isStatelessForm() && colDef != null){
					// On add, composite and link columns are created with an index. System-lookup
					// columns are created only when their display type is 100, with the unique
					// flag read from the bean. Every other type is created with the bean's unique
					// flag and no index.
					if(!formComponentBean.getIsUpdate())
					{
						if(PopulationUtil.isCompositeField(formComponentBean))
						{
							alterTableCPA(colDef, formComponentBean.getFormBean().getFormID(),false,true);
						}
						else if(formComponentBean.getComponentType() == 39)
						{
							alterTableCPA(colDef, formComponentBean.getFormBean().getFormID(),false,true);
							// An annotation link (link field type 4) needs a second, unindexed
							// column. Its definition comes from the handler, the DataObject is
							// saved, and the column name is also recorded as added.
							if(((LinkComponentBean)formComponentBean).getLinkFieldType() == 4)
							{
								ColumnDefinition annotationColDef = ((ARComponent)pp).getAnnotationColumnDefiniton(dataObject);
								pers.update(dataObject);
								alterTableCPA(annotationColDef, formComponentBean.getFormBean().getFormID(),false,false);
								t_addedColumns.put(formComponentBean.getFormBean().getTableName(),annotationColDef.getColumnName());
							}
						}
						else if(formComponentBean.getComponentType() == 30 )
						{
							if(((SystemLookupComponentBean)formComponentBean).getDisplayType() == 100)
							{
								alterTableCPA(colDef, formComponentBean.getFormBean().getFormID(),null,true);
							}
						}
						else
						{
							alterTableCPA(colDef, formComponentBean.getFormBean().getFormID(),formComponentBean.getIsUnique(), false);
						}
						t_addedColumns.put(formComponentBean.getFormBean().getTableName(),colDef.getColumnName());
					}
					else
					{
						// A script field (type 15) can change data type on edit. updateColType
						// drops and re-adds its column when the stored type differs.
						if(formComponentBean.getComponentType() == 15)
						{
							updateColType(colDef, formComponentBean.getFormBean().getTableName());
						}
						// The old column definition is read before any change so its length and
						// unique flag can be restored if the edit fails later.
						ColumnDefinition oldColDef = MetaDataUtil.getTableDefinitionByName(formComponentBean.getFormBean().getTableName()).getColumnDefinitionByName(formComponentBean.getColumnName());
						columnOldMaxLength = oldColDef.getMaxLength();
						isColumnUnique = oldColDef.isUnique();
						// The length is altered only for unencrypted, column-modifiable types
						// whose stored length differs from the new one. Type 8 skips the
						// comparison of the bean's old and new max length. Example: a column
						// stored at 255 and edited to 100, with getOldMaxLength 255, is shrunk to
						// 100.
						if(!formComponentBean.getIsEncrypted() && Fields.columnModifiedFields.contains(formComponentBean.getComponentType()) && (formComponentBean.getComponentType() == 8 || !formComponentBean.getOldMaxLength().equals(formComponentBean.getMaxLength())) && oldColDef.getMaxLength() != colDef.getMaxLength())
						{
							FormPopulationUtil.alterColumnLength(formComponentBean, colDef);
						}
						else {
							// Otherwise a non-cipher modifiable column keeps its stored length,
							// and only the unique key is synced to the bean's flag. A
							// DataAccessException mentioning duplicate entries becomes
							// CreatorCustomException duplicateError, and any other
							// DataAccessException from adding the key is ignored.
							if(Fields.columnModifiedFields.contains(formComponentBean.getComponentType()) && oldColDef.getDataType() != EARConstants.CIPHER_COLUMN_DATATYPE){
								colDef.setMaxLength(oldColDef.getMaxLength());
							}
							if(formComponentBean.getIsUnique()) {
								try{
									FieldPopulation.addCPAUniqueKey(formComponentBean.getFormComponentId(),formComponentBean.getFormBean().getFormID(),colDef.getColumnName());
								}catch(DataAccessException exp) {
									if(exp.getMessage() != null && (exp.getMessage().indexOf("Duplicate entry") != -1 || exp.getMessage().indexOf("could not create unique index") != -1)) { //No I18N
										throw new CreatorCustomException("duplicateError");
									}
								}
							}
							else{
								FieldPopulation.dropCPAUniqueKey(formComponentBean.getFormBean().getFormID(), colDef, formComponentBean, formComponentBean.getFormComponentId());
							}
						}
					}
				}
				formComponentBean.setAddedt_Columns(t_addedColumns);
			}
			// A field that came with an auto-created section position gets a section field added
			// at that position. The section is enabled unless it sits in row 1; for example row 1
			// is disabled and row 3 is enabled. Without such a position, the form's positions are
			// reapplied, except for blueprint fields.
			if(formComponentBean.getAutoCreatedSectionFieldPosition()!=null)
			{
				DataObject formDataObject = PersistenceUtil.getFormDetails(formComponentBean.getFormBean().getFormID(),false,false);
				FieldPosition secFieldPos = new FieldPosition(formComponentBean.getAutoCreatedSectionFieldPosition());
				boolean isEnabled = (secFieldPos.getRow()!=1);
				PopulationUtil.addSectionField(formComponentBean.getFormBean().getFormID(), formComponentBean.getFormBean().getFormLinkName(), formComponentBean.getFormBean().getAppBean().getAppLinkName(), secFieldPos, formDataObject, isEnabled);
			}
			else
			{
				if(!isBluePrintField)
					PopulationUtil.adjustPosition(formComponentBean.getFormBean(),formComponentBean.getPositions());
			}
			// A new field joins the form's auto views only if it is not an integrated external
			// field, not on a stateless form, not an integration field, not a blueprint field, not
			// a section (type 35) and not a button.
			if(!(formComponentBean.getIsUpdate())&&!(PopulationUtil.isExternalField(formComponentBean) && ((ExternalComponentBean)formComponentBean).isIntegratedComp())&&!formComponentBean.getFormBean().isStatelessForm()&&!PopulationUtil.isIntegrationField(formComponentBean) && !isBluePrintField && formComponentBean.getComponentType()!=35 && !(formComponentBean instanceof ButtonComponentBean))
			{
				PopulationUtil.addFieldToAutoViews(formComponentBean);
			}
			//when a script field is copied the fileId is set, so the content is copied to another file
			if(!formComponentBean.getIsUpdate() && formComponentBean.getComponentType() == 15 && isNewPopulation)
			{
				//Updating content
				ScriptComponentBean scriptComponent = (ScriptComponentBean)formComponentBean;
				// This runs only for a newly added script field under new population. The label
				// name, the component ID assigned during population and the source file ID are
				// handed to FilePopulationUtil.
				if(scriptComponent.getFileID()!=null) {
					FilePopulationUtil.updateFileContent(formComponentBean.getLabelName(),formComponentBean.getFormComponentId().toString(), scriptComponent.getFileID(), formComponentBean.getOwnerZUID());
				}
			}
			// Translation registration is best effort: any exception is logged and the save
			// continues. It runs only for apps with language translation, and other types register
			// only FormField.<componentId>.
			try {
				Long appId = formComponentBean.getFormBean().getAppBean().getAppID();
				if(appId != null && MetaManagerBeanImpl.getInstance().getApplication(appId).hasLanguageTranslation()) {
					List<String> content = new ArrayList<>();
					List<String> keys = new ArrayList<>();
					// Types 1100, 12, 13 and 29 register the field name together with every
					// option, unless the field is a subform or lookup. In that case nothing is
					// sent, although the name was collected.
					if(formComponentBean.getComponentType() != 1100 && formComponentBean.getComponentType() != 12 && formComponentBean.getComponentType() != 13 && formComponentBean.getComponentType() != 29) {
						TranslationUtil.doTranslation(formComponentBean.getFormBean().getAppBean().getAppID(),new String[]{formComponentBean.getDisplayName()}, new String[]{"FormField."+formComponentBean.getFormComponentId()},String.valueOf(formComponentBean.getOwnerZUID()), null, formComponentBean.getFormBean().getFormID());
					}
					else{
						content.add(formComponentBean.getDisplayName());
						keys.add("FormField."+formComponentBean.getFormComponentId());
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCFormField picklist = mmb.getFormField(formComponentBean.getFormComponentId());
						if(!picklist.isSubForm() && !picklist.isLookupField()) {
							SortedMap<Object, String> optionsMap = picklist.getOptions();
							Iterator<String> options = optionsMap.values().iterator();
							Iterator<Object> optionkeys = optionsMap.keySet().iterator();
							// Values and keys iterate the same SortedMap in step, so the nth value
							// pairs with the nth key. Example: options {1=Red, 2=Blue} on
							// component 77 register Red under PicklistOption.77.1 and Blue under
							// PicklistOption.77.2.
							while(options.hasNext()) {
								String optionValue =options.next(); 
								Object optionkey = optionkeys.next();
								content.add(optionValue);
								keys.add("PicklistOption."+formComponentBean.getFormComponentId()+"."+optionkey);
							}
							TranslationUtil.doTranslation(formComponentBean.getFormBean().getAppBean().getAppID(),content.toArray(new String[content.size()]), keys.toArray(new String[keys.size()]),String.valueOf(formComponentBean.getOwnerZUID()), null, formComponentBean.getFormBean().getFormID());
						}
					}
					
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Problem while translation form fields :: "+e.getMessage(), e);
			}
			// Package change tracking has three cases. A field inside a subform marks the field
			// named by getSubformFieldName, in the form named by getSubformLinkName, as MODIFIED.
			// A field with an ID records ADDED or MODIFIED under the type from
			// PackageUtil.getFieldStatus, and a new button without a component ID is recorded by
			// its button ID.
			AppUpdateManager appUpdateManager=AppUpdateManager.getInstance(formComponentBean.getFormBean().getAppBean().getAppID());
			if(appUpdateManager.getIsUpdateNeeded())
			{	
				if(formComponentBean.getSubformFieldName()!=null)
				{
					ZCFormField field=MetaManagerBeanImpl.getInstance().getApplication(formComponentBean.getFormBean().getAppBean().getAppID()).getForm(formComponentBean.getSubformLinkName()).getFormField(formComponentBean.getSubformFieldName());
					appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.FORMSUBFORMFIELD,field.getFormComponentId() ,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());	
				}
				else if(formComponentBean.getFormComponentId()!=null){
					ZCFormField field=MetaManagerBeanImpl.getInstance().getApplication(formComponentBean.getFormBean().getAppBean().getAppID()).getForm(formComponentBean.getFormBean().getFormLinkName()).getFormField(formComponentBean.getLabelName());
					PackageConstants.PackageComponentType packagecompType=PackageUtil.getFieldStatus(field);
					// An edit that changed the link name sends the new linkName as extra info, so
					// package tracking sees the rename and not just a modification.
					if(formComponentBean.getIsUpdate() && !formComponentBean.getExLabelName().equals(formComponentBean.getLabelName())){
						appUpdateManager.updateModifiedTime(packagecompType, formComponentBean.getFormComponentId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, new JSONObject().put("linkName",formComponentBean.getLabelName()).toString());
					}
					else{
						appUpdateManager.updateModifiedTime(packagecompType, formComponentBean.getFormComponentId(),formComponentBean.getIsUpdate()?PackageConstants.PackageComponentStatus.MODIFIED.getStringValue():PackageConstants.PackageComponentStatus.ADDED.getStringValue());
					}
				}
				else if(!formComponentBean.getIsUpdate()){
					if(PopulationUtil.isButtonComp(formComponentBean))
						AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(),((ButtonComponentBean)formComponentBean).getButtonId(),false);
				    
				}
			}
			
			// A new auto-number field needs the table name, column name, start index and component
			// ID to schedule its record update. If any is null, the values are logged and an
			// exception is thrown, which also runs the rollback below.
			if(formComponentBean.getComponentType() == 31 && !formComponentBean.getIsUpdate()){
				if(formComponentBean.getFormBean().getTableName() == null || formComponentBean.getColumnName() == null || ((AutoNumberComponentBean)formComponentBean).getStartIndex() == null || formComponentBean.getFormComponentId() == null){
					logger.log(Level.SEVERE , "AutoNumberField JSON Details is NULL :: tableName - {0} :::::: columnName - {1} ::::::: startIdx - {2} ::::: formCompID - {3}" , new Object[] {formComponentBean.getFormBean().getTableName() ,formComponentBean.getColumnName() , ((AutoNumberComponentBean)formComponentBean).getStartIndex() , formComponentBean.getFormComponentId()});
					throw new Exception("AutoNumberField JSON Details is NULL");
				}
				PopulationUtil.scheduleAutoNumberRecordUpdate(formComponentBean.getFormBean().getTableName() , formComponentBean.getColumnName(), ((AutoNumberComponentBean)formComponentBean).getStartIndex(), ZohoCreatorUtil.getAutoNumberContext(formComponentBean.getFormComponentId()));
			}
			
			
			// The form table's modified time is bumped last, only after every step above
			// succeeded.
			TableUpdateManager.getInstance().updateModifiedTime(formComponentBean.getFormBean().getFormID());
		}
		catch (Exception e) {
			// Rollback covers only table-backed fields with a column, and excludes lookup-type
			// related fields and type 13. The original exception is rethrown after the rollback.
			int compType = formComponentBean.getComponentType();
			if(!formComponentBean.getFormBean().isStatelessForm() && formComponentBean.getColumnName() != null && !((formComponentBean instanceof RelatedFormComponentBean) && ((RelatedFormComponentBean) formComponentBean).isLookup()) && compType != 13)
			{
				
				// For an add, the new column, plus an annotation link's second column, is dropped
				// in one bulk call. Each column is included only if the table metadata already
				// lists it, so a failure before the column was created drops nothing.
				if(!formComponentBean.getIsUpdate()) {
					String columnName = formComponentBean.getColumnName();
					logger.log(Level.SEVERE,"Problem after adding columns to table :: "+e.getMessage() + " rollingback changes done to table", e);
					List<String> columnNames = new ArrayList<String>();
					if(MetaDataUtil.getTableDefinitionByName(formComponentBean.getFormBean().getTableName()).getColumnDefinitionByName(columnName) != null){
						columnNames.add(columnName);
					}
					if(compType == 39) {
						LinkComponentBean linkComponentBean = (LinkComponentBean)formComponentBean;
						if(linkComponentBean.getLinkFieldType() == 4 && linkComponentBean.getAnnotationColumnName() != null && MetaDataUtil.getTableDefinitionByName(formComponentBean.getFormBean().getTableName()).getColumnDefinitionByName(linkComponentBean.getAnnotationColumnName()) != null) {
							columnNames.add(linkComponentBean.getAnnotationColumnName());
						}
					}
					if(columnNames.size() > 0) {
						AppScriptUtil.handleBulkColumnDeletion(formComponentBean.getFormBean().getTableName(), columnNames.toArray(new String[columnNames.size()]));
					}
				}
				else{
					// For an edit, the captured old length is restored when the column's current
					// length differs from it.
					ColumnDefinition newColDef = MetaDataUtil.getTableDefinitionByName(formComponentBean.getFormBean().getTableName()).getColumnDefinitionByName(formComponentBean.getColumnName());
					if(newColDef != null) {
						if(columnOldMaxLength != null && columnOldMaxLength != newColDef.getMaxLength()) {
							newColDef.setMaxLength(columnOldMaxLength);
							FormPopulationUtil.alterColumnLength(formComponentBean, newColDef);
						}
						// The XOR is true only when the old and current unique flags differ. A
						// formerly unique column regains its key, and a formerly non-unique column
						// has the flag cleared and the key dropped.
						if(isColumnUnique != null && isColumnUnique ^ newColDef.isUnique()) {
							if(isColumnUnique){
								FieldPopulation.addCPAUniqueKey(formComponentBean.getFormComponentId(),formComponentBean.getFormBean().getFormID(),newColDef.getColumnName());
							} else {
								newColDef.setUnique(isColumnUnique);
								FieldPopulation.dropCPAUniqueKey(formComponentBean.getFormBean().getFormID(), newColDef, formComponentBean, formComponentBean.getFormComponentId());
							}
						}
					}
				}
			}
			throw e;
		}
	}

	/**
	 * This triggerUpdateReportColumnName() updates the report column name based on field name.
	 * 
	 * @throws Exception
	 */
	public void triggerUpdateReportColumnName() throws Exception{
		// Loads the Form_Component row for the bean's component ID and renames report columns from
		// it. The bean must already hold a stored component ID.
		Long formCompId =formComponentBean.getFormComponentId();
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component")); //No I18N
		sq.addSelectColumn(new Column(null, "*")); //No I18N
		sq.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0)); //No I18N
		DataObject formCompDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
		Row formComponentRow=null;
		if(formCompDO.containsTable("Form_Component")) //No I18N
		{
			formComponentRow =formCompDO.getFirstRow("Form_Component"); //No I18N
		}
		updateReportColumnNames((Long)formComponentRow.get("FORM_COMPONENT_ID")); //No I18N
	}

	/**
	 * This getPopulationObject() method returns Population object based on component type.
	 * 
	 * @param formComponentBean
	 * @return 
	 * @throws Exception
	 */
	public static Population getPopulationObject(FormComponentBean formComponentBean)
	throws Exception
	{
		Population pp = null;
		int formCompType = formComponentBean.getComponentType();
				
		// Related-form beans are dispatched on their display type, except that a subform is forced
		// to 99 and select type 4 is forced to 32. Number beans with display type DECIMAL use 19.
		// Example: a type 12 bean with display type 100, not a subform, builds a
		// DropDownComponent.
		if(formCompType == 29 || formCompType == 13 || formCompType == 12) 
		{
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formComponentBean;
			formCompType = relCompBean.getDisplayType();
			if((relCompBean).isSubForm()){
				formCompType = 99;
			}
			else if(relCompBean.getSelectType() == 4){
				formCompType = 32;
			}
		}
		else if(formCompType == 5)
		{
			NumberComponentBean numCompBean = (NumberComponentBean) formComponentBean;
			if((numCompBean).getDisplayType().equals("DECIMAL"))
			{
				formCompType = 19;
			}
		}
		
		//For getting the built button type for package publish
		
		if((Boolean) AppScriptUtil.isPackagePublish.get() && formComponentBean instanceof ButtonComponentBean  && formCompType==1){
			formCompType=((ButtonComponentBean)formComponentBean).getButtonType();
			((ButtonComponentBean)formComponentBean).setComponentType(formCompType);
		}
		// A type with no case leaves pp null, which triggerPopulation treats as nothing to
		// persist. A bean whose class does not match the cast in its case fails with
		// ClassCastException.
		switch(formCompType){
			
			case 1 :  
				pp = new SingleLineComponent((SingleLineComponentBean) formComponentBean);
				break;
			case 3 :  
				pp = new MultiLineComponent((MultiLineComponentBean) formComponentBean);
				break;
			case 4 :  
				pp = new EmailComponent((EmailComponentBean) formComponentBean);
				break;
			case 5 : 
			case 38:
			case 50:
				pp = new NumberComponent((NumberComponentBean) formComponentBean);
				break;
			case 6 : 
				pp = new CurrencyComponent((NumberComponentBean) formComponentBean);
				break;
			case 7 :
				pp = new PercentageComponent((NumberComponentBean) formComponentBean);
				break;
			case 8 :
				pp = new PhoneNumberComponent((PhoneNumberComponentBean) formComponentBean);
				break;
			case 9 :
				pp = new DecisionBoxComponent((DecisionBoxComponentBean) formComponentBean);
				break;
			case 10 :
				pp = new DateComponent((DateComponentBean) formComponentBean);
				break;
			case 11 :
				pp = new TimeComponent((TimeComponentBean) formComponentBean);
				break;
			case 13 :
			case 102 :
				pp = new MultiSelectComponent((RelatedFormComponentBean) formComponentBean);
				break;
			case 14 :
				pp = new PlainTextComponent((PlainTextComponentBean) formComponentBean);
				break;
			case 15 : 
				pp = new ScriptComponent((ScriptComponentBean) formComponentBean);
				break;
			case 18 : 
				pp = new FileUploadComponent((FileUploadComponentBean) formComponentBean);
				break;
			case 19 :
				pp = new DecimalComponent((NumberComponentBean) formComponentBean);
				break;
			case 20 :
			case 36 :
				pp = new ImageComponent((ImageComponentBean) formComponentBean);
				break;
			case 39 :
			case 46 :
			case 47 :
			case 48 :
			case 49 :
				// Link types choose their handler by link field type: 3 builds
				// PickListLinkComponent, 4 builds ARComponent, and any other value builds
				// LinkComponent.
				if(((LinkComponentBean) formComponentBean).getLinkFieldType() == 3){
					pp = new PickListLinkComponent((LinkComponentBean) formComponentBean);
				}
				else if(((LinkComponentBean) formComponentBean).getLinkFieldType() == 4){
					pp = new ARComponent((LinkComponentBean) formComponentBean);
				}
				else{
					pp = new LinkComponent((LinkComponentBean) formComponentBean);
				}
				break;
			case 61 :
			case 62:
			case 63:
			case 64:
				pp = new ButtonComponent((ButtonComponentBean) formComponentBean);
				break;
			case 21 :
				pp = new UrlComponent((UrlComponentBean) formComponentBean);
				break;
			case 22 : 
				pp = new DateTimeComponent((DateTimeComponentBean) formComponentBean);
				break;
			case 24 :
				pp = new RichTextComponent((RichTextComponentBean) formComponentBean);
				break;
			case 25 :
				pp = new ExternalComponent((ExternalComponentBean) formComponentBean);
				break;
			case 30 :
				pp = new SystemLookupComponent((SystemLookupComponentBean) formComponentBean);
				break;
			case 31:
				pp = new AutoNumberComponent((AutoNumberComponentBean) formComponentBean);
				break;
			case 32:
				pp = new LookupComponent((RelatedFormComponentBean) formComponentBean);
				break;
			case 97 :
			case 99 :
				pp = new SubFormComponent((RelatedFormComponentBean) formComponentBean);
				break;
			case 100 :
			case 1100 :
				pp = new DropDownComponent((RelatedFormComponentBean) formComponentBean);
				break;
			case 101 :
			case 1101 :
				pp = new RadioButtonComponent((RelatedFormComponentBean) formComponentBean);
				break;
			case 103 :
				pp = new CheckBoxesComponent((RelatedFormComponentBean) formComponentBean);
				break;
			case 33:
			case 34:
				pp = new CompositeComponent((GroupComponentBean) formComponentBean);
				break;
				
			case 35:
				pp = new SectionComponent((SectionComponentBean) formComponentBean);
				break;	
			case 37:
				pp = new IntegrationComponent((IntegrationComponentBean) formComponentBean);
				break;	
			case 137:
				pp = new AudioComponent((AudioComponentBean) formComponentBean);
				break;
			case 138:
				pp = new VideoComponent((VideoComponentBean) formComponentBean);
				break;
			default:
				break;
		}

		// A non-null zia type wraps the chosen handler: 1 gives a PredictionComponent, and any
		// other value gives a ZiaComponent. The wrapper is created even when pp is null.
		if (formComponentBean.getZiaType() != null) {
			if (formComponentBean.getZiaType() == 1) {
				return new PredictionComponent(pp);
			} else {
				return new ZiaComponent(pp);
			}
		}
					
		return pp;

	}

	/**
	 * Adds an index named after the column plus _IDX, such as FIELD5_IDX for FIELD5, only when the
	 * table metadata has no index by that name, so a repeat call changes nothing.
	 */
	private void addIndex(ColumnDefinition colDef,String tableName) throws Exception
	{
		
		IndexDefinition existingIndexDef =  MetaDataUtil.getTableDefinitionByName(tableName).getIndexDefinitionByName(colDef.getColumnName()+"_IDX");
		
		if(existingIndexDef == null)
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			IndexDefinition indexDef = new IndexDefinition();
			indexDef.addColumn(colDef.getColumnName());
			indexDef.setName(colDef.getColumnName()+"_IDX");
			alQuery.addIndex(indexDef);
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}
	
	/**
	 * Drops the column's _IDX index when the table metadata lists it; when it is absent, no alter
	 * is issued.
	 */
	public void removeIndex(String colName,String tableName) throws Exception
	{
		IndexDefinition existingIndexDef =  MetaDataUtil.getTableDefinitionByName(tableName).getIndexDefinitionByName(colName+"_IDX");
		
		if(existingIndexDef != null)
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			alQuery.dropIndex(colName+"_IDX");
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}
	
	/**
	 * Adds a unique key named after the column plus _UK when none exists. The same alter also
	 * clears the column's default value before adding the key.
	 */
	private void addUniqueKey(ColumnDefinition colDef, String tableName,FormComponentBean formComponentBean) throws Exception
	{
		UniqueKeyDefinition ud=MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(colDef.getColumnName()+"_UK");
		if(ud == null)
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			colDef.setDefaultValue(null);
			alQuery.modifyColumn(colDef.getColumnName(), colDef);
			UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
			ukDef.addColumn(colDef.getColumnName());
			ukDef.setName(colDef.getColumnName()+"_UK");
			alQuery.addUniqueKey(ukDef);
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}
	/**
	 * Drops the column's _UK key when present. For types 1 and 4 (single line and email in
	 * getPopulationObject), the same alter also sets the column default back to the empty string.
	 */
	private void removeUniqueKey(ColumnDefinition colDef, String tableName,FormComponentBean formComponentBean) throws Exception
	{
		UniqueKeyDefinition ud=MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(colDef.getColumnName()+"_UK");
		if(ud != null)
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			alQuery.removeUniqueKey(colDef.getColumnName()+"_UK");
			if(formComponentBean.getComponentType()==1||formComponentBean.getComponentType()==4)
			{
				colDef.setDefaultValue("");
				alQuery.modifyColumn(colDef.getColumnName(), colDef);
			}
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}

	/**
	 * Alter the table with the corresponding column changes 
	 * @param colDef
	 * @param formId
	 * @throws Exception
	 */
	private void alterTableCPA(ColumnDefinition colDef, Long formId, Boolean isUnique, Boolean isIndex)throws Exception
	{
		// Adds the column first, then either a unique key or an index, with the unique key taking
		// priority. A null formId on a system-lookup bean is replaced by getFormID1, and a null
		// isUnique falls back to the bean's flag. Example: (colDef, 42, false, true) adds the
		// column and an index.
		String tableName = formComponentBean.getFormBean().getTableName();
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		alQuery.addColumn(colDef);
		ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		formId=(formComponentBean.getComponentType() == 30 && formId == null )? ((SystemLookupComponentBean)formComponentBean).getFormID1() : formId;
		isUnique=isUnique==null?formComponentBean.getIsUnique():isUnique;
		if(isUnique)
		{
			FieldPopulation.addCPAUniqueKey(formComponentBean.getFormComponentId(),formId,colDef.getColumnName());
		}
		else if(isIndex)
		{
			FieldPopulation.addCPAIndex(formComponentBean.getFormComponentId(),formId,colDef.getColumnName());
		}
	}
	/**
	 * When the stored and new data types differ, the column is removed and re-added in two
	 * separate alters, so values held in the old column are not carried into the new one.
	 */
	private void updateColType(ColumnDefinition colDef, String tableName) throws Exception
	{
		ColumnDefinition cd = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colDef.getColumnName());
		if(!cd.getDataType().equals(colDef.getDataType()))
		{
			AlterTableQuery alQuery=new AlterTableQueryImpl(tableName);
			alQuery.removeColumn(cd.getColumnName());
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			
			alQuery=new AlterTableQueryImpl(tableName);
			alQuery.addColumn(colDef);
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}

	/**
	 * Builds every default button of the form into one shared DataObject through initialize,
	 * preProcess and process, then writes them all with one add. Each saved Form_Button row is
	 * then recorded as ADDED for packages, using the IDs read from the rows after the add, and the
	 * form table is marked modified.
	 */
	public void addDefaultButtons(FormBean formBean) throws Exception
	{
		DataObject allButtonsDObj = DataAccess.constructDataObject();
		List<ButtonComponentBean> formButtons = ValidateTree.getDefaultButtons(formBean);
		for(int i =0;i<formButtons.size();i++)
		{
			ButtonComponentBean buttonBean = formButtons.get(i);
			buttonBean.setFormBean(formBean);
			Population pp = new ButtonComponent(buttonBean);
			pp.initialize();
			pp.preProcess(allButtonsDObj);
			pp.process(allButtonsDObj);
		}
		ZohoCreatorUtil.getPersistenceLite().add(allButtonsDObj);
		Iterator<Row> itr=allButtonsDObj.getRows("Form_Button");
		while(itr.hasNext()){
			Row buttonrow = itr.next();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON, (Long)buttonrow.get("BUTTON_ID"),PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		}	
		TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
	}
	/**
	 * This method will update the report column name to the specified form component name.  
	 * 
	 * @param formComponentId
	 * @throws Exception
	 */
	private void updateReportColumnNames(Long formComponentId) throws Exception {
		// Finds every view component that shows the field and renames it to the bean's current
		// display name. Composite fields are looked up by their primary field's ID.
		SelectQuery sq = null;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField field = mmb.getFormField(formComponentId);
		if(field.isCompositeField()) {
			formComponentId = field.getPrimaryField().getFormComponentId();
		}
		// Subform fields are matched by joining Form_Component through SubView_Path and
		// SubView_Components to View_Component. Other fields join SubView_Components to
		// View_Component, limited to the field's form views when the bean is inside a subform.
		if(field.isSubForm()){
			sq = new SelectQueryImpl(new Table("Form_Component")); //No I18N
			sq.addSelectColumn(new Column(null,"*")); //No I18N
			sq.addJoin(new Join("Form_Component", "SubView_Path", new String[]{"FORM_COMPONENT_ID"}, new String[]{"MAPPING_SELECT_COMPONENT"}, 2)); //No I18N
			sq.addJoin(new Join("SubView_Path", "SubView_Components", new String[]{"REFERENCE_SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2)); //No I18N
			sq.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2)); //No I18N
			sq.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0)); //No I18N
		}
		else {
			Criteria criteria = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formComponentId, 0); //No I18N
			if(formComponentBean.getSubformLinkName() != null) {
				criteria = criteria.and(new Criteria(new Column("View_Component", "VIEW_ID"), field.getForm().getViewIdsList().toArray(), 8));
			}
			sq = new SelectQueryImpl(new Table("SubView_Components")); //No I18N
			sq.addSelectColumn(new Column(null,"*")); //No I18N
			sq.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2)); //No I18N
			sq.setCriteria(criteria); //No I18N
		}
		DataObject viewCompDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
		try{
			logger.log(Level.SEVERE, "updateReportColumnNames formComponentId ---> {0} ",formComponentId.toString()); //No I18N
			logger.log(Level.SEVERE, "updateReportColumnNames LABELNAME ---> {0} ",field.getLabelName()); //No I18N
		}catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
		// Maps each reports table ID to the old-to-new column names renamed here. It is stored on
		// the bean after the loop so callers can apply the same renames.
		Multimap<Long,Map<String,String>> zrTableIdVsEditedColumnNames = ArrayListMultimap.create();
		Iterator<Row> itr=viewCompDO.getRows("View_Component"); //No I18N
		while(itr.hasNext()){
			Row viewComRow=itr.next();
			// Views with reports-table details branch on PAGE_ID. When it is 0, the synced reports
			// column is renamed as well; any other value only updates the display name and the
			// tracking info. Views without details update the display name directly.
			DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO((Long)viewComRow.get("VIEW_ID"),false); //No I18N
			String newFieldDispName=this.formComponentBean.getDisplayName();
			if(!zrTableDetailsDO.isEmpty()){	
				Row pageCompRow =zrTableDetailsDO.getRow("Page_Component"); //No I18N
				if(pageCompRow!=null) {
					long pageID = (Long) pageCompRow.get("PAGE_ID");
					if(pageID == 0) {
						Row zcCompVsRepTblRow =zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");  //No I18N
						if(zcCompVsRepTblRow!=null)
						{
							logger.log(Level.SEVERE, "updateReportColumnNames viewComRow ---> {0} ",viewComRow); //No I18N
							Row zrTableSelColRow =zrTableDetailsDO.getRow("ZRTable_Select_Columns",viewComRow); //No I18N
							logger.log(Level.SEVERE, "updateReportColumnNames zrTableSelColRow ---> {0} ",zrTableSelColRow); //No I18N
							if(zrTableSelColRow != null) {
								Row zrTableColsRow =zrTableDetailsDO.getRow("ZRTable_Columns",zrTableSelColRow); //No I18N
								Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID"); //No I18N
								Long zcTableID = (Long)zcCompVsRepTblRow.get("ZC_TABLE_ID"); //No I18N
								String zrColumnName = (String)zrTableColsRow.get("COLUMN_NAME"); //No I18N
								Iterator<Row> zrTableColsRows = zrTableDetailsDO.getRows("ZRTable_Columns"); //No I18N
								int appendInt = 0;
								List<String> addedColumns = new ArrayList<String>();
								while(zrTableColsRows.hasNext()){
									Row zrTableColRow = zrTableColsRows.next();
									addedColumns.add(((String)zrTableColRow.get("COLUMN_NAME")).toLowerCase()); //No I18N
								}
								// The name is cut to 98 characters, then counters are appended
								// until the lower-cased name is not among the table's column
								// names. Each counter is appended to the previous result. Example:
								// Amount, with amount and amount1 present, becomes Amount1 and
								// then Amount12.
								if(newFieldDispName.length() > 98) {
									newFieldDispName = newFieldDispName.substring(0, 98);
								}
								while(addedColumns.contains(newFieldDispName.toLowerCase())) {
									newFieldDispName += ++appendInt;
								}
								viewComRow.set("DISPLAY_NAME",newFieldDispName); //No I18N
								viewCompDO.updateRow(viewComRow);
								// The reports service receives the old and new column names.
								// Tracking info is then updated only for the first report built on
								// the same table, and the new name is saved into ZRTable_Columns
								// for this view.
								ReportsClient.renameColumnInZohoReports(null, zrTableID,zrColumnName,newFieldDispName);

								/*
								 *  Modifying the tracking info for the report based on the table id.
								 */
								Iterator<AppCreator_Reports> reportsIterator = field.getForm().getApplication().getAppComponentsDetails().getReportsBasedOnTable(zcTableID);
								if(reportsIterator.hasNext()) {
									AppCreator_Reports appCreatorReport = reportsIterator.next();
									ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
								}

								Map<String,String> columnNameMap = new HashMap<String, String>();
								columnNameMap.put(zrColumnName, newFieldDispName);
								zrTableIdVsEditedColumnNames.put(zrTableID, columnNameMap);

								zrTableColsRow.set("COLUMN_NAME", newFieldDispName); //No I18N
								zrTableDetailsDO.updateRow(zrTableColsRow);
								AppCreatorUtil.getPersistenceLite().update(zrTableDetailsDO);
							}
						}
					}
					else {
						viewComRow.set("DISPLAY_NAME",newFieldDispName); //No I18N
						viewCompDO.updateRow(viewComRow);
						//update the tracking info of the renamed report
						ReportBuilderUtil.updateTrackingInfo((long)viewComRow.get("VIEW_ID")); //No I18N
					}
				}
			}
			else {
				// Composite members inside a subform are renamed only when they are the primary
				// group field. The other members keep their name but still get a tracking-info
				// update and a translation entry.
				boolean isPrimaryField = false;
				if(field.isSubForm()){//for composite sub-form fields, only the primary field is renamed
					ZCViewField viewField = mmb.getViewField((Long)viewComRow.get("VIEW_COMPONENT_ID")); //No I18N
					if(viewField != null && viewField.getFormField().isCompositeComponent()) {
						isPrimaryField = viewField.getFormField().isPrimaryGroupField();
						if(isPrimaryField) {
							viewComRow.set("DISPLAY_NAME",newFieldDispName); //No I18N
							viewCompDO.updateRow(viewComRow);
						}
					}
					else{
						viewComRow.set("DISPLAY_NAME",newFieldDispName); //No I18N
						viewCompDO.updateRow(viewComRow);
					}					
				}
				else {
					viewComRow.set("DISPLAY_NAME",newFieldDispName); //No I18N
					viewCompDO.updateRow(viewComRow);
				}
				//update the tracking info of the renamed report
				ReportBuilderUtil.updateTrackingInfo((long)viewComRow.get("VIEW_ID")); //No I18N
			}
			// Each matched view component's final name, including any suffix from the reports
			// path, is registered for translation under ReportField.<VIEW_COMPONENT_ID>.
			TranslationUtil.doTranslation(formComponentBean.getFormBean().getAppBean().getAppID(),new String[]{newFieldDispName}, new String[] {"ReportField."+viewComRow.get("VIEW_COMPONENT_ID")},String.valueOf(formComponentBean.getOwnerZUID()), null);
		}
		formComponentBean.setzrTableIdVsEditedColumnNames(zrTableIdVsEditedColumnNames);
		// All display-name changes on viewCompDO are written in one update after the loop, whereas
		// the reports-table rows were saved per view inside it.
		ZohoCreatorUtil.getPersistenceLite().update(viewCompDO);
	}

}
