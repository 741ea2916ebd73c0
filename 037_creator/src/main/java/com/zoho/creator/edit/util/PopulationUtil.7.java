package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PopulationUtil {
	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
	
	/**
	 * Deletes the form only when nothing still depends on it, and returns true only when it was
	 * deleted. Integration forms are deleted when no field references them; other forms are
	 * deleted when they have at most one Form_Select_Option row and were not added by the user.
	 */
	public static boolean checkMappingAndDeleteThirdPartyForm(ZCForm form, String sharedBy, boolean isIntegrationForm, FormDSHolder formDSHolder) throws Exception {

		boolean isUserAdded = form.isUserAddedIntegrationForm();

		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());

		DataObject refFieldsDO;
		// A flow-proxied connector gets an empty DataObject, so its integration form always counts
		// as unreferenced and is deleted.
		if (datasource.getConnector().isFlowProxied()) {
			refFieldsDO = DataAccess.constructDataObject();
		} else {
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, form);
			ZCFormField field = form.getFormField(primaryId);
			refFieldsDO = FormFieldReferences.getIntegFormRefDO(field.getFormComponentId());
		}
		Long connectionId =null;
		if (isIntegrationForm) {
			if (refFieldsDO.isEmpty()) {
				// The connection id stays null when the form has no service module id.
				if (form.getServiceModuleId() != null) {
					connectionId = datasource.getConnectionId();
				}
				// The form is deleted before its connection and datasource references are removed.
				deleteForm(sharedBy, form, null, formDSHolder);
				ConnectionReferenceUtil.deleteApplicationConnection(connectionId,form.getApplicationId());
				DatasourceReferenceUtil.removeDatasourceReference(datasource.getModuleId(),form.getApplicationId());
				return true;
			}
		}
		else{
			int rowSize = refFieldsDO.size("Form_Select_Option");
			if(rowSize<=1 && !isUserAdded){
				deleteForm(sharedBy, form, null,  formDSHolder);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Clears CACHE_FILE_ID on every Template_Config row of the form. Failures are only logged, so
	 * the caller cannot tell whether the cache was cleared.
	 */
	public static void clearRecordSummaryTemplateCache(long formId){
		try{
			UpdateQuery cacheClearQuery = new UpdateQueryImpl("Template_Config");
			cacheClearQuery.setCriteria(new Criteria(new Column("Template_Config", "FORM_ID"),formId,0));
			cacheClearQuery.setUpdateColumn("CACHE_FILE_ID", null);
			ZohoCreatorUtil.getPersistenceLite().update(cacheClearQuery);
		}catch(Exception e){
			logger.log(Level.SEVERE, "Error Occurred while clearing the cache of the form : "+formId,e);
		}
	}

	/**
	 * Returns null when the field is missing, the form is stateless, a confirmed change has been
	 * applied, nothing was renamed, or an exception occurs. Otherwise it returns the label and the
	 * old-to-new choice map for confirmation.
	 */
	public static JSONObject isUpdateOptionNeeded(RelatedFormComponentBean formComponentBean,String[] oldOptions, boolean isUserConfirmed) {
		Long formCompId = formComponentBean.getFormComponentId();
		try {
			Persistence ownerPersistence = PopulationUtil.getPersistence(formComponentBean.getOwnerZUID());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField zcfield = mmb.getFormField(formCompId);
			if(zcfield==null){
				return null;
			}
			ZCForm zcfrm = zcfield.getForm();
			if(zcfrm.isStatelessForm()) {
				return null;
			}
			String baseTableName = zcfrm.getTableName();
			String baseTablePKName = baseTableName+"_PK";
			String columnName = zcfield.getColumnName();
			String[] userOptions = formComponentBean.getOptions();
			List<String> oldOptionsList = Arrays.asList(oldOptions);
			List<String> oldChoicesList = new ArrayList<>();
			List<String> newChoicesList = new ArrayList<>();
			HashMap<String, String> changesMap = new HashMap<>();
			JSONObject jobj = new JSONObject();
			jobj.put("labelName", IAMEncoder.encodeHTML(formComponentBean.getLabelName()));
			JSONObject updatedChoicesObj = new JSONObject();
			// Renames are found by position. Old [A,B,C] and new [A,X,C] give {B=X}. Options added
			// past the old length are not renames: with old [A,B] and new [A,B,D], D at index 2 is
			// skipped.
			for(int i=0;i<userOptions.length;i++) {
				String userOption = userOptions[i];
				if(!oldOptionsList.contains(userOption)) {
					if(oldOptionsList.size()>i) {
						oldChoicesList.add(oldOptionsList.get(i));
						newChoicesList.add(userOption);
						changesMap.put(oldOptionsList.get(i).toString(), userOption);
					}
				}
			}
			List<String> removeList = new ArrayList();
			List<String> newChList = Arrays.asList(userOptions);
			// Drops any pair whose old value still appears among the new options. With old [A,B]
			// and new [B,X], B=X is dropped because B was only moved.
			if(!changesMap.isEmpty()) {
				Iterator changedMapKeys = changesMap.keySet().iterator();
				while(changedMapKeys.hasNext()) {
					String key = (String) changedMapKeys.next();
					if(newChList.contains(key) && oldOptionsList.contains(key)) {
						oldChoicesList.remove(key);
						newChoicesList.remove(changesMap.get(key));
						removeList.add(key);
					}
				}
			}
			// Removal waits until the key iteration ends, because removing from the map while
			// iterating its key set would throw ConcurrentModificationException.
			for(String key : removeList) {
				changesMap.remove(key);
			}
			String logMsg = "formCompId :: "+formCompId+" changesMap :: "+changesMap;
			logMsg = isUserConfirmed ? logMsg+" isUserConfirmed :: "+isUserConfirmed : logMsg;
			logger.log(Level.SEVERE,"[ISUPDATEOPTIONNEEDED] - {0}",new Object[] {logMsg});
			// oldChoicesList and newChoicesList stay index-aligned. The loops below pair the i-th
			// fetched row with the i-th entry, so row order must match list order.
			if(zcfield.isSelectField() && !newChoicesList.isEmpty()) {
				if(zcfield.getFormSelectOptionEntity() != null) {
					columnName = zcfield.getRefFieldColumnName();
					String relTableName = zcfield.getFormSelectOptionEntity().getTableName();
					String refTablePKName = zcfield.getRefFormPKColumnName();
					String refTableName = zcfield.getRefFormTableName();
					SelectQuery relTableQuery = new SelectQueryImpl(new Table(relTableName));
					relTableQuery.addSelectColumn(new Column(relTableName, "*"));
					relTableQuery.addSelectColumn(new Column(refTableName, refTablePKName));
					relTableQuery.addSelectColumn(new Column(refTableName, columnName));
					relTableQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
					relTableQuery.addSelectColumn(new Column(baseTableName, baseTablePKName));
					Join baseTableJoin = new Join(relTableName, baseTableName, new String[]{baseTablePKName},
							new String[]{baseTablePKName}, 1);
					Join refTableJoin = new Join(relTableName,refTableName,new String[]{refTablePKName},
							new String[]{refTablePKName},1);
					relTableQuery.addJoin(baseTableJoin);
					relTableQuery.addJoin(refTableJoin);
					Criteria optionCriteria = new Criteria(new Column(refTableName, columnName), oldChoicesList.toArray(),8);
					relTableQuery.setCriteria(optionCriteria);
					logger.log(Level.SEVERE, "[ISUPDATEOPTIONNEEDED] - relTableQuery :: {0,e}", new Object[]{relTableQuery});
					DataObject optionsDO = ownerPersistence.get(relTableQuery);
					// When confirmed, the changes are written and null is returned. Otherwise only
					// the pending renames are reported.
					if(isUserConfirmed) {
						SelectQuery newChoicesQuery = new SelectQueryImpl(new Table(refTableName));
						newChoicesQuery.addSelectColumn(new Column(refTableName, refTablePKName));
						newChoicesQuery.addSelectColumn(new Column(refTableName, columnName));
						newChoicesQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
						newChoicesQuery.setCriteria(new Criteria(new Column(refTableName, columnName), newChoicesList.toArray(),8));
						DataObject newChoicesDO = ownerPersistence.get(newChoicesQuery);
						Iterator refTablerows = optionsDO.getRows(refTableName);
						int i = 0;
						while(refTablerows.hasNext()) {
							Row toOldChoicesRow = (Row) refTablerows.next();
							Row newChoicesRow = newChoicesDO.getRow(refTableName,new Criteria(new Column(refTableName,columnName),newChoicesList.get(i),0));
							Long newChoiceSeqNo = (Long) newChoicesRow.get("SEQUENCE_NUMBER");
							Boolean isInitialValue = newChoicesRow.getColumns().contains("IS_INITIAL_VALUE")
									? (Boolean) newChoicesRow.get("IS_INITIAL_VALUE") : Boolean.FALSE;
							Long newChoicePkId = (Long) newChoicesRow.get(refTablePKName);
							Long oldChoicePkId = (Long) toOldChoicesRow.get(refTablePKName);
							int correctionType = FieldPopulationUtil.correctionMethod(formComponentBean.getOwnerZUID(),newChoicePkId,oldChoicePkId,baseTableName,refTableName,relTableName,columnName);
							logger.log(Level.SEVERE, "[ISUPDATEOPTIONNEEDED] - CORRECTION MESSAGE:{0} ", new Object[] {correctionType});
							// Only this correction type rewrites the old choice row in place. It
							// takes the new label and the sequence number of the new choice's row,
							// and that row is then deleted.
							if(correctionType==0) {
								newChoicesDO.deleteRow(newChoicesRow);
								toOldChoicesRow.set(columnName,newChoicesList.get(i));
								toOldChoicesRow.set("SEQUENCE_NUMBER",newChoiceSeqNo);
								// IS_INITIAL_VALUE is copied only when the table has that column.
								// Otherwise FALSE is read and nothing is set.
								if(toOldChoicesRow.getColumns().contains("IS_INITIAL_VALUE"))
								toOldChoicesRow.set("IS_INITIAL_VALUE", isInitialValue);
								optionsDO.updateRow(toOldChoicesRow);
							}
							i++;
						}
						ownerPersistence.update(newChoicesDO);
						ownerPersistence.update(optionsDO);
						// Report and formula sync runs only for forms with a non-zero page id.
						if(zcfrm.getPageId() != 0) {
							fieldSyncActions(formComponentBean);
						}
						return null;
					}
					else if(!oldChoicesList.isEmpty()) {
						Iterator oldChoicesRows = optionsDO.getRows(refTableName);
						int i = 0;
						while(oldChoicesRows.hasNext()) {
							Row oldChoiceRow = (Row) oldChoicesRows.next();
							if(oldChoiceRow.get(columnName).equals(oldChoicesList.get(i))){
								updatedChoicesObj.put(IAMEncoder.encodeHTML(oldChoicesList.get(i)),IAMEncoder.encodeHTML(changesMap.get(oldChoicesList.get(i))));
							}
							i++;
						}
						// True only when some relation row still holds an old choice.
						jobj.put("isUpdateOptionNeeded",!optionsDO.isEmpty()?optionsDO.size(relTableName)>0:false);
						jobj.putOpt("updatedChoicesObj",updatedChoicesObj);
						return jobj;
					}
				}
			}
			else if(zcfield.isInlineSingleSelct() && !newChoicesList.isEmpty()){
				SelectQuery picklistQuery = new SelectQueryImpl(new Table("Form_Picklist_Value"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","VALUE_ID"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","OPTION_VALUE"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"));
				Criteria picklistCriteria = new Criteria(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"),formCompId,0);
				picklistCriteria = picklistCriteria.and(new Criteria(new Column("Form_Picklist_Value","OPTION_VALUE"),oldChoicesList.toArray(),8));
				picklistQuery.setCriteria(picklistCriteria);
				DataObject optionsDO = ownerPersistence.get(picklistQuery);
				// Inline single-select records hold the option text in the base column, so the
				// matching records are fetched here and rewritten with the new text.
				SelectQuery t_TableQuery = new SelectQueryImpl(new Table(baseTableName));
				t_TableQuery.addSelectColumn(new Column(baseTableName,baseTablePKName));
				t_TableQuery.addSelectColumn(new Column(baseTableName,columnName));
				Criteria t_TableCriteria = new Criteria(new Column(baseTableName, columnName), oldChoicesList.toArray(),8);
				t_TableQuery.setCriteria(t_TableCriteria);
				DataObject t_DO = ownerPersistence.get(t_TableQuery);
				if(isUserConfirmed) {
					SelectQuery newChoicesQuery = new SelectQueryImpl(new Table("Form_Picklist_Value"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","VALUE_ID"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","OPTION_VALUE"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"));
					Criteria newChoicesCriteria = new Criteria(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"),formCompId,0);
					newChoicesCriteria = newChoicesCriteria.and(new Criteria(new Column("Form_Picklist_Value","OPTION_VALUE"),newChoicesList.toArray(),8));
					newChoicesQuery.setCriteria(newChoicesCriteria);
					DataObject newChoicesDO = ownerPersistence.get(newChoicesQuery);
					// Each old picklist row takes the label and sequence number of its paired
					// new-choice row, and that new-choice row is deleted.
					Iterator oldChoicesRows = optionsDO.getRows("Form_Picklist_Value",new Criteria(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),0,7));
					int i = 0;
					while(oldChoicesRows.hasNext()) {
						Row oldChoiceRow = (Row) oldChoicesRows.next();
						Row newChoiceRow = newChoicesDO.getRow("Form_Picklist_Value", new Criteria(new Column("Form_Picklist_Value","OPTION_VALUE"),newChoicesList.get(i),0));
						int newChoiceSeqNo = (Integer) newChoiceRow.get("SEQUENCE_NUMBER");
						newChoicesDO.deleteRow(newChoiceRow);
						oldChoiceRow.set("OPTION_VALUE", newChoicesList.get(i));
						oldChoiceRow.set("SEQUENCE_NUMBER", newChoiceSeqNo);
						optionsDO.updateRow(oldChoiceRow);
						i++;
					}
					// Relies on the two lists being index-aligned: records holding
					// oldChoicesList[j] get newChoicesList[j].
					for(int j=0; j<oldChoicesList.size(); j++) {
						String oldChoice = oldChoicesList.get(j);
						String newChoice = newChoicesList.get(j);
						Iterator dataTableRows = t_DO.getRows(baseTableName,new Criteria(new Column(baseTableName,columnName),oldChoice,0));
						while(dataTableRows.hasNext()) {
							Row dataTableRow = (Row) dataTableRows.next();
							dataTableRow.set(columnName,newChoice);
							t_DO.updateRow(dataTableRow);
						}
					}
					ownerPersistence.update(newChoicesDO);
					ownerPersistence.update(optionsDO);
					ownerPersistence.update(t_DO);
					if(zcfrm.getPageId() != 0) {
						fieldSyncActions(formComponentBean);
					}
					return null;
				}
				else if(!oldChoicesList.isEmpty()) {
					Iterator oldChoicesRows = optionsDO.getRows("Form_Picklist_Value");
					int i=0;
					while(oldChoicesRows.hasNext()) {
						Row oldChoiceRow = (Row) oldChoicesRows.next();
						if(oldChoiceRow.get("OPTION_VALUE").equals(oldChoicesList.get(i))){
							updatedChoicesObj.put(IAMEncoder.encodeHTML(oldChoicesList.get(i)), IAMEncoder.encodeHTML(changesMap.get(oldChoicesList.get(i))));
						}
						i++;
					}
					// True only when at least one record stores an old choice.
					jobj.put("isUpdateOptionNeeded",!t_DO.isEmpty()?t_DO.size(baseTableName)>0:false);
					jobj.putOpt("updatedChoicesObj", updatedChoicesObj);
					return jobj;
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error occurred while check/update in isUpdateOptionNeeded: ",e);
		}
		return null;
	}

	/**
	 * Schedules report sync for the auto views that show the field, and formula recalculation for
	 * the formulas that reference it. Errors are only logged.
	 */
	public static void fieldSyncActions(RelatedFormComponentBean formComponentBean) {
		try {
			Long appId = formComponentBean.getFormBean().getAppBean().getAppID();
			String appLinkName = formComponentBean.getFormBean().getAppBean().getAppLinkName();
			String frmLinkName = formComponentBean.getFormBean().getFormLinkName();
			String subformFieldName = formComponentBean.getSubformFieldName();
			ZCForm zcform = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(frmLinkName);
			ZCFormField field = null;
			// For a subform field, the component is looked up in the subform's referenced form.
			if(subformFieldName == null)
				field = zcform.getFormField(formComponentBean.getExLabelName());
			else {
				ZCFormField subFormField = zcform.getFormField(subformFieldName);
				field = subFormField.getRefForm().getFormField(formComponentBean.getExLabelName());
			}
			if(field.getComponentType().getIntValue() == 12 || field.getComponentType().getIntValue() == 29) {
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				Iterator<Long> autoViewIdItr = zcform.getAutoViewIds();
				while(autoViewIdItr.hasNext()) {
					ZCView view = MetaManagerBeanImpl.getInstance().getView(autoViewIdItr.next());
					Long viewID = view.getViewId();
					ZCViewField viewField = field.getViewField(viewID);
					// Sync is scheduled only for views that have a report table and include this
					// field.
					if(view.getReportTable() != null && viewField != null) {
						logger.log(Level.INFO, "FIELDSYNCACTIONS SCHEDULEREPORTSYNC formCompID :: {0} viewID :: {1}", new Object[] {formComponentBean.getComponentID(),viewID});
						rob.scheduleReportSync(appId, viewID, String.valueOf(formComponentBean.getOwnerZUID()), 0L, false, 0L);

					}
				}
			}
			Iterator<ZCFormField> formulaFields = zcform.getFormulaFields();
			if(formulaFields != null) {
				List formulaList = new ArrayList();
				DataObject dobj = FormFieldReferences.getFormulasThroughWC(formComponentBean.getComponentID(), null);
				Iterator formScriptFieldRows = dobj.getRows("Form_Script_Field");
				while(formScriptFieldRows.hasNext()) {
					Row formScriptFieldRow = (Row) formScriptFieldRows.next();
					formulaList.add(formScriptFieldRow.get("FORM_COMPONENT_ID"));
				}
				logger.log(Level.INFO, "FIELDSYNCACTIONS ADDFORMULASCHEDULER formCompID :: {0} formulaList :: {1}",new Object[] {formComponentBean.getComponentID(),formulaList});
				AppScriptUtil.addFormulaScheduler(formulaList);
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,"Error occurred while Sync Field: ",ex);
		}
	}

	/**
	 * Normalizes the name and then appends a counter until no page of the application uses it.
	 */
	public static String getUniquePageLinkName(ZCApplication app, String pageLinkName)throws Exception{
		pageLinkName = replaceSpace(pageLinkName);
		pageLinkName = trimNumbers(pageLinkName);
		pageLinkName = trimEdges(pageLinkName);
		// If the cleanup leaves nothing but blanks, the name falls back to "page".
		if(pageLinkName.trim().length() == 0){
			pageLinkName = "page";
		}
		
		int pageCount = 0;
		// append a counter until no page of the application uses the link name
		while(app.getPageComponentEntity(pageLinkName) != null) {
			// The counter is appended to the already-suffixed name. If "page" and "page1" are
			// taken, the next try is "page12".
			pageLinkName = pageLinkName + ++pageCount;
		}
		return pageLinkName;
	}
}
