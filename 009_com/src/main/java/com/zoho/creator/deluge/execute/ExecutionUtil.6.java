package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName()); 
	
	/**
	 * Puts the entity into the referenced form, either in this app or in a participating app
	 * created on demand. If an entity with the same PK is already there, the two are merged rather
	 * than duplicated. When isFormExist is true, the form must already be present in runTimeApp.
	 */
	public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged){
		EntitySet refEntitySet = new EntitySet();
		refEntitySet.addEntity(refEntity);
		DelugeFormBean refForm = (DelugeFormBean) formField.getRefNView();
		// Group-field forms are keyed by their group form ID. This must match the ID used by
		// getGroupFieldPK and by the group branch of convertValuesToEntity.
		Long formID = refForm.isGroupFieldForm() ? refForm.getGroupFormID() : refForm.getFormID();
		if(isSameApp) {
			RunTimeForm refRunTimeForm=null;
			if(isFormExist) {
				refRunTimeForm = runTimeApp.getForm(formID);
				EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
				if(existingEntitySet.hasEntity() && existingEntitySet.getEntity(refEntity.getPK()) != null) {
					existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
				} else {
					refRunTimeForm.getEntitySet().addEntity(refEntity);
				}
			} else {
				refRunTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
				runTimeApp.addForm(refRunTimeForm);
			}
			// A subform entity is also marked current unless it is being merged.
			if(formField.isSubForm() && !tobeMerged) {
				refRunTimeForm.getEntitySet().addCurrentEntitys(refEntity);
			}
		}
		else {
			DelugeAppBean refApp = (DelugeAppBean)formField.getRefNView().getAppBean();
			LiveAppData refRunTimeApp = null;
			// Reuses the participating app when it is already registered; otherwise one is created
			// under the field owner's ZUID.
			if(runTimeApp.containsApp((Long)refApp.getAppID())) {
				refRunTimeApp = (LiveAppData)runTimeApp.getApp((Long)refApp.getAppID());
				if(!refRunTimeApp.containsForm(formID)) {
					RunTimeForm refRunTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
					refRunTimeApp.addForm(refRunTimeForm);
				} else {
					LiveFormData refRunTimeForm = (LiveFormData)refRunTimeApp.getForm(formID);
					EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
					if(existingEntitySet.hasEntity()  && existingEntitySet.getEntity(refEntity.getPK()) != null) {
						existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
					} else {
						refRunTimeForm.getEntitySet().addEntity(refEntity);
					}
				}
			} else {
				refRunTimeApp = new LiveAppData(formField.getOwnerZUID()+"", refApp.getAppID());
				RunTimeForm refRunTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
				refRunTimeApp.addForm(refRunTimeForm);
				runTimeApp.addParticipatingApp(refRunTimeApp);
			}
			if(formField.isSubForm() && !tobeMerged) {
				refRunTimeApp.getForm(formID).getEntitySet().addCurrentEntitys(refEntity);
			}
		}
	}
	
	/**
	 * Returns the Long PK of the payment row, or null when the DataObject has no row for the
	 * form's table. Only when that row exists is the payment app registered as a participating
	 * app.
	 */
	public static Object getPaymentDetail(String ownerZUID, LiveAppData runTimeApp, DelugeFormComponentBean compBean, DataObject paymentObj) throws Exception {
		String relTableName = compBean.getRelTableName();
		paymentObj.getRow(relTableName);
		
		ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
		LiveAppData paymentLiveApp = new LiveAppData(ownerZUID, paymentZCAPP.getApplicationId());
		
		ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
		String tableName = paymentZCForm.getTableName();
		String pkColumnName = paymentZCForm.getPKColumnName();
		Long value = null;
		
		EntitySet entitySet = new EntitySet();
		Entity entity = new Entity(tableName, paymentZCForm.getPKColumnName());
		Row paymentDetRow = paymentObj.getRow(tableName);
		if(paymentDetRow!=null) {
			Object eachColvalue = paymentDetRow.get(pkColumnName);
			entity.addColumn(Util.convertToColumnValObj(tableName, pkColumnName, eachColvalue));
			Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
			while(formFields.hasNext()){
				ZCFormField eachField = formFields.next();
				// Composite components have no single column to copy, so they are skipped.
				if(eachField.isCompositeComponent()){
					continue;
				}
				String columnName = eachField.getColumnName();
				if(columnName != null) {
					eachColvalue = paymentDetRow.get(columnName);
					// For type 34, a non-null value is replaced by the persistence result looked
					// up by that key in the associated table.
					if(eachField.getComponentType().getIntValue() == 34 && eachColvalue != null) {
						String altTableName = AppCreatorUtil.getALTableName(34);
						eachColvalue = PopulationUtil.getPersistence().get(altTableName, new Criteria(Column.getColumn(altTableName, altTableName+"_PK"), eachColvalue, 0));
					}
					entity.addColumn(Util.convertToColumnValObj(tableName, columnName, eachColvalue));
				}
			}
			value = (Long)entity.getPK();
			entitySet.addEntity(entity);
			LiveFormData paymentLiveForm = (LiveFormData)LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet);
			paymentLiveForm.getEntitySet().addCurrentEntitys(entity);
			paymentLiveApp.addForm(paymentLiveForm);
			runTimeApp.addParticipatingApp(paymentLiveApp);
		} 
		return value;
	}
	
	/**
	 * Temporary PKs start at 1001, and each new one is the last one plus 1. For example, [1001,
	 * 1002] yields 1003. The form must already be in the app, and the list's last element is taken
	 * as the highest.
	 */
	public static Long getGroupFieldPK(LiveAppData app, DelugeFormComponentBean nviewComp) {
		RunTimeForm form = app.getForm(nviewComp.isGroupComponent() ? nviewComp.getRefNView().getGroupFormID() : nviewComp.getRefNViewID());
		EntitySet entitySet = form.getEntitySet();
		if(entitySet.getTemporaryPKs().size() == 0) {
			entitySet.addTemporaryPK(1001l);
			return 1001l;
		}
		List<Long> pks = entitySet.getTemporaryPKs();
		int lastIndex = pks.size() - 1;
		Long nextPK = pks.get(lastIndex)+1;
		entitySet.addTemporaryPK(nextPK);
		return nextPK;
	}
	
	/**
	 * Builds one entity for the form from columnValues. Labels that are absent take the default
	 * for the action type. Related, payment and group entities are added to the returned app as
	 * extra forms. On failure, the label being processed is logged and the exception is rethrown.
	 */
	public static RunTimeApp convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, Long ownerZUID, int actionTypeInt) throws Exception{
		Long time = System.currentTimeMillis();
		EntitySet entitySet = new EntitySet();
		String logstring_ = "";
		try {
			LiveAppData runTimeApp = new LiveAppData(ownerZUID+"", appBean.getAppID());
			Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
			int subFormCnt = 0;
			ZCForm form = BeanCreationUtil.getFormDetails(ownerZUID+"", appBean.getAppLinkName(), formBean.getFormLinkName());
			HashMap<String, FormComponentBean> formComps = (HashMap<String, FormComponentBean>) formBean.getFormComponents();
			Iterator<String> compNames =  formComps.keySet().iterator();
			int rowNo = -1;
			while(compNames.hasNext()){
				String lableName = compNames.next();
				logstring_ = lableName;
				DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
				ZCFormField formField = (ZCFormField) form.getFormField(compBean.getComponentID());
				
				// containsKey is used, so an explicit null is kept instead of being replaced by
				// the default.
				Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionTypeInt, formField);
				logger.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
				if(lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID))
				{
					value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
				}
		
				// From here lableName holds the column name, and components with no column are
				// skipped entirely.
				lableName = compBean.getColumnName();
				if(lableName != null){
					if(DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null){
						// A payment subform stores the payment row's PK in place of the
						// DataObject.
						if(compBean.isSubForm() && compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT)){
							lableName = compBean.getRelTableName();
							if(value != null && value instanceof DataObject){
								value = getPaymentDetail(ownerZUID+"", runTimeApp, compBean, (DataObject)value);
							}
						} else if(compBean.isSubForm()){
							Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
							subFormCnt = 1;
							lableName = compBean.getRelTableName();
							if(value != null && value instanceof DataObject){
								HashMap<String,String> subFormRowHash = new HashMap<String,String>();
                                if(columnValues.containsKey("subformrowhash"))
                                {
                                    subFormRowHash = (HashMap<String,String>) columnValues.get("subformrowhash");
                                }
								value = getSubFormRelValue(runTimeApp, compBean, value, subFormCnt, subFormField.getDefRows(), actionTypeInt,rowNo,false,subFormRowHash);
							}
						} else {
							lableName = compBean.getRelTableName();
							// Empty strings and the "-Select-" placeholder skip the relation
							// lookup.
							if((value != null && !value.equals("") && !value.equals("-Select-")) || (value instanceof ArrayList && !((ArrayList)value).isEmpty())){
								Object orginalValue = value;
								Object workflowValue = new ArrayList<>();
								// A non-null result carries "pks" and "values" lists. For a
								// single-select non-lookup with no result, the raw value is
								// wrapped in a list so the loop below can treat it uniformly.
								HashMap valueHash = getRelObject(runTimeApp,compBean, value, false, columnValues);
								if(valueHash != null)
								{
									value = valueHash.get("pks");
									workflowValue = valueHash.get("values");
								}
								else if(compBean.isSingleSelectComponent() && !compBean.isLookup())
								{
									value = null;
									List newList = new ArrayList();
									newList.add(orginalValue);
									orginalValue = newList;
								}
								// Values that found no PK are recreated as new records with
								// negative temporary PKs, but only for non-success executions and
								// non-lookup fields. Resolved values reuse the PK at the same
								// index in the workflow values. Example: original ["a","b","c"],
								// values ["b"], pks [42] gives [-1, 42, -2].
								if(value == null || (value instanceof ArrayList && (((List)value).isEmpty() || ((List)value).size() != ((List)orginalValue).size()))){
									if(!BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt) && !compBean.isLookup())
									{
										List orginalVal = (List) orginalValue;
										List workflowValueList = (List) workflowValue;
										DelugeFormBean refNView = (DelugeFormBean) compBean.getRefNView();
										HashMap dbList = new HashMap();
										List<Object> pks = new ArrayList<>();
										// The counter is local, so negative PKs restart at -1 for
										// each component.
										long pkVal = 0; 
										for(int eachInd=0;eachInd<orginalVal.size();eachInd++)
										{
											Object actValue = orginalVal.get(eachInd);
											if(workflowValueList.contains(actValue))
											{
												// get pk for the value
												int wfValueIndex = workflowValueList.indexOf(actValue);
												pks.add(((List)value).get(wfValueIndex));
											}
											else {
												// create record and push the pk
												pkVal--;
												Row pickListRow = new Row(refNView.getTableName());
												pickListRow.set(refNView.getPk(), pkVal);
												pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
												Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
												pks.add((Long) refEntity.getValue(refNView.getPk()));
												addEntityToForm(compBean, refEntity, runTimeApp, true, true, false);
											}
										}
										// A single-select non-lookup field keeps only the first
										// PK; every other field keeps the list.
										value = compBean.isSingleSelectComponent() && !compBean.isLookup() && pks.size()>0 ? pks.get(0) : pks;
									}
								}
							}
							else if(compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)) {
								value = new ArrayList<>();
							}
						}
					}
					// For component type 29, a value keyed by the column name wins. After that
					// comes "othersVal" plus the component ID.
					if(compBean.getComponentType().intValue() == 29){
						if(columnValues.containsKey(lableName)){
							value = columnValues.get(lableName);
						} else if(columnValues.containsKey("othersVal" + compBean.getComponentID())) {
							value = columnValues.get("othersVal" + compBean.getComponentID());
						}
					}
					// The value is normalised to an ArrayList. null or a blank string gives an
					// empty list. A comma string is split after the whole string is trimmed, so
					// "a, b" gives ["a", " b"].
					if(compBean.isMultiSelectUsersField()){
						if(value != null)
						{
							if(value instanceof String[]){
								value = new ArrayList<>(Arrays.asList((String[])(String[]) value));
							} else if(!(value instanceof ArrayList)){
								String[] userNames =( (String)value).trim().equals("") ? new String[0] : ((String)value).trim().split(",");
								value = new ArrayList<>(Arrays.asList(userNames));
							}
						}
						else {
							value = new ArrayList<>();						
						}
					}
					// The column stores the group entity's PK, or null when the value is null or
					// empty. A non-null value must be CompositeData.
					if(compBean.isGroupComponent()) {
						Long pkValue = null;
						if(value instanceof Long)
						{
							logger.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{lableName,value,actionTypeInt});
						}
						if(value != null)
						{
							CompositeData compositeData = (CompositeData) value;
							if(compositeData != null && !compositeData.isValEmpty()) {
								String tableName = AppCreatorUtil.getALTableName(compBean.getComponentType());
								NView refNView = (NView) compBean.getRefNView();
								HashMap compositeMap = compositeData.getRecordMap();
								Entity groupEntity = new Entity(tableName,tableName+"_PK");
								// A recID that is blank or the text "null" counts as absent, so a
								// new temporary PK is assigned.
								if(compositeMap.get("recID") != null && !compositeMap.get("recID").toString().isEmpty() && !"null".equalsIgnoreCase(compositeMap.get("recID").toString())) {
									pkValue = Long.valueOf((String)compositeMap.get("recID"));
								} else {
									pkValue = getGroupFieldPK(runTimeApp, compBean);
								}
								groupEntity.addColumn(Util.convertToColumnValObj(tableName, tableName+"_PK", pkValue));
								for(Object subField : refNView.getNViewComponents().keySet()) {
									String linkName = (String)subField.toString();
									// status and recID are control keys, not sub-field columns.
									// Sub-fields missing from the map are stored as null.
									if(!(linkName.equals("status") || linkName.equals("recID"))) {
										NViewComponent subComp = refNView.getNViewCompDetail(linkName);
										groupEntity.addColumn(Util.convertToColumnValObj(tableName, subComp.getColumnName(), compositeMap.containsKey(linkName) ? compositeMap.get(linkName) : null));
									}
								}
								Long formID = compBean.getRefNView().getGroupFormID();	
								if(runTimeApp.containsForm(formID)) {
									runTimeApp.getForm(formID).getEntitySet().addEntity(groupEntity);
								} else {
									EntitySet groupEntitySet  = new EntitySet();
									groupEntitySet.addEntity(groupEntity);
									RunTimeForm runTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, tableName, groupEntitySet);
									runTimeApp.addForm(runTimeForm);
								}
							}
						}
						entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName, pkValue));
					} else {
						// The based-ID column is added only when it is non-null. Every other
						// column is added even when null.
						if(lableName.equals(formBean.getBasedIDColumn())&&value!=null||!lableName.equals(formBean.getBasedIDColumn())) {
							NViewComponent nviewcomp =  (NViewComponent) formBean.getNViewCompDetail(compBean.getLabelName());
							// For a lookup, the referenced component decides whether the value is
							// date-time.
							if((nviewcomp.isLookup()) && nviewcomp.getRefNView()!=null){
								nviewcomp.getRefNView().loadNViewCompDetails();
								nviewcomp =  (NViewComponent) nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
							}
							// Date-time values are converted from the form's time zone to the
							// default zone. A Date is turned into a Timestamp first.
							if(nviewcomp != null && nviewcomp.isDateTimeComponent() && value != null && (value instanceof Timestamp || value instanceof java.util.Date))
							{
								value = DataTypes.convertTimeZone((value instanceof Timestamp)?(Timestamp)value:new Timestamp(((java.util.Date)value).getTime()), nviewcomp.getNView().getSymbolTable().getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
							}
							entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName, value));
						}
					}
				}
			}
			
			// Subform row actions must supply rowNo as a String.
			if(DelugeUtil.isSubFormRowAction(actionTypeInt)) {
				entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), "rowNo", (String)columnValues.get("rowNo")));
			}
			// The PK is copied only for forms that are not stateless.
			if(!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk())){
				entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), formBean.getPk(), columnValues.get(formBean.getPk())));
			}
			
			if(entity.getEntityElements() != null){
				Long formID = formBean.getFormID();
				// If related processing already registered this form, the entity is appended there
				// instead of creating a new form.
				if(runTimeApp.containsForm(formID)) {
					runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
				} else {
					entitySet.addEntity(entity,((boolean)(true)));
					RunTimeForm runTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, formBean.getTableName(), entitySet);
					runTimeApp.addForm(runTimeForm);
				}
			}
			
			Long timediff = System.currentTimeMillis() - time;
			logger.log(Level.FINE, "convert values to entity time taken :: {0}", new Object[]{timediff});
			return runTimeApp;
		} catch(Exception ex) {
			logstring_ = "error thrown"+logstring_;
			logger.log(Level.SEVERE, logstring_, ex);
			throw ex ;
		}
	}
	
	/**
	 * Runs the script from the file under the admin ZUID, then performs all post-execution
	 * synchronisation.
	 */
	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String,Object> systemProps, Map<String, Object> workflowTemplateVars,Long fileID)throws Exception
	{
		SystemProperties sysProp = (SystemProperties)DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZUID().toString();
		DelugeExecution execution = (DelugeExecution)DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer referencer = (ExecutionReferencer)execution.getReferencerBasedForm(51, formLink, systemProps, workflowTemplateVars);
		String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), Boolean.valueOf(true), true);
		Resultant resultant = executeScript(referencer, script);
		doAllSyncronization(resultant);
		return resultant;
	}
	/**
	 * Steps that depend on records run only when execution succeeded and record info exists. The
	 * caches are cleared only when at least one record was touched. The execution limit is
	 * persisted even after a failure.
	 */
	public static void doAllSyncronization(Resultant resultant)
    throws Exception
  {
    Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
    DelugeSystemProps delugeSystemProps = (DelugeSystemProps)resultant.getSystemProps();
    if ((!resultant.isFailure()) && (recordInfo != null))
    {
      Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
      if (!recordInfoHash.isEmpty())
      {
        CCDIUtil.invalidate("PageCache");
        
        CCDIUtil.invalidate("CreatorUserData");
      }
      syncToReports(recordInfoHash);
      
      doScheduleAction(recordInfo);
      
      scheduleGeoCode(recordInfoHash);
    }
    delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
    if ((PlatformFilePopulationUtil.isCommonDBFlow()) && (((Boolean)CommonAppUtil.isCmnAppMetaModded.get()).booleanValue())) {
      CmnDBMetaManager.deflateCmnAppMetaObj();
    }
    // Portal users are deleted only when the script succeeded.
    if (!resultant.isFailure())
    {
      HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
      if (functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER"))
      {
        HashMap<String, List<String>> emailDetails = (HashMap)functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
        CreatorIAMUtil.deleteClientUsersFromDeluge(emailDetails);
      }
    }
  }

}
