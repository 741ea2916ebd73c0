/*
 * Prepares the in-memory delete of one form record. updateRowToDO takes the context's global
 * DataObject and updated base row, then walks the form's fields once to clean up what hangs off
 * the record: it drops blueprint jobs, removes inline subform rows and their AL table records,
 * queues file deletions and merges composite-field data. If the form has on-delete workflows, a
 * second walk copies each field's value into the context's workflow template variables. Both walks
 * read the base row and its related rows, so the base row is removed only at the very end. The
 * same DataObject is then returned.
 */
package com.zoho.creator.chain.liveupdate.rowconstructor;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Row constructor for the delete action. It changes the DataObject held by the FormRecordContext
 * and does not build a new one.
 */
public class DeleteRecord implements BaseRowConstructor
{
	private static Logger logger= Logger.getLogger(DeleteRecord.class.getName());
	@Override
	public DataObject updateRowToDO(FormRecordContext context) throws Exception
	{
		DataObject formDataDO = context.getGlobalDO();
		Row baseTableRow = context.getUpdatedRow();
		context.getValueTable();
		ZCForm form=context.getMainContext().getForm();
		// True if the form flag is set or getWorkflows(formId, 3, 1) yields at least one entry. It
		// decides whether the second pass runs, and it keeps the first pass from merging composite
		// data, because the second pass merges that data itself.
		boolean hasDeleteOnSuccess = form.hasDeleteOnSuccess() || form.getApplication().getWorkflows(form.getFormId(), 3, 1).hasNext();
		for(Iterator<ZCFormField> formFieldItr = form.getFormFields();formFieldItr.hasNext();){
			ZCFormField formField = formFieldItr.next();
			int formCompType = formField.getComponentType().getIntValue();
			String columnName = formField.getColumnName();
			// Drops blueprint jobs keyed by this record's link id, then skips the remaining
			// branches for this field.
			if(formField.isBlueprintJobLookupfield()) {
				List<Long> pkList = new ArrayList<>();
				pkList.add((Long)context.getRecordLinkId());
				BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
				bpOperation.dropJobs(pkList);
				continue;
			}
			// Component types 14 and 35 and composite components are skipped here and again in the
			// second pass.
			if(formCompType==14 || 
					formField.isCompositeComponent() || formCompType == 35){
				continue;
			}
			else if(formField.isSubForm()){
				String refTableName = formField.getRefFormTableName();
				String mappingTableName = formField.getMappingTableName();
				ZCForm refForm = formField.getRefForm();
				refForm.getFormId();
				// Takes the first primary-key column of the child table and reads it from each
				// mapping row related to the base row.
				String pkCol = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
				List pkList = new ArrayList();

				for(Iterator<Row> mappingTableItr = formDataDO.getRows(mappingTableName,baseTableRow); mappingTableItr.hasNext();){
					Row mappingTableRow = mappingTableItr.next();
					pkList.add(mappingTableRow.get(pkCol));
				}
				// Child rows are deleted only for inline-category subforms that have at least one
				// linked key, so a criteria is never built from an empty array.
				if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(refForm)) && pkList.size()>0){
					// The cast to Long[] needs every collected key to be a Long. Any other type
					// makes toArray throw ArrayStoreException.
					Long pkArr[] = (Long[]) pkList.toArray(new Long[pkList.size()]);
					Criteria inLineSubFormCri = new Criteria(new Column(refForm.getTableName(),
							refForm.getPKColumnName()),pkArr,8);
					
					// If the child form has type-33 or type-34 components, their AL table records
					// are deleted under the same criteria before the child rows are removed.
					if(refForm.getComponents(33).hasNext()){
						Iterator<Form_Component> compositeFieldsItr= refForm.getComponents(33);
						String alTableName = AppCreatorUtil.getALTableName(33);
						List<String> columnList = new ArrayList<>();
						while(compositeFieldsItr.hasNext()){
							columnList.add(compositeFieldsItr.next().getColumnName());
						}
						if(columnList.size()>0){
							AppScriptUtil.deleteAlTableRecord(alTableName,refForm.getTableName(),columnList.toArray(new String[columnList.size()]),inLineSubFormCri);
						}
					}
					if(refForm.getComponents(34).hasNext()){
						Iterator<Form_Component> compositeFieldsItr= refForm.getComponents(34);
						String alTableName = AppCreatorUtil.getALTableName(34);
						List<String> columnList = new ArrayList<>();
						while(compositeFieldsItr.hasNext()){
							columnList.add(compositeFieldsItr.next().getColumnName());
						}
						if(columnList.size()>0){
							AppScriptUtil.deleteAlTableRecord(alTableName,refForm.getTableName(),columnList.toArray(new String[columnList.size()]),inLineSubFormCri);
						}
					}
					// Removes the matching child rows from the shared DataObject.
					formDataDO.deleteRows(refForm.getTableName(),inLineSubFormCri);
				}
			}
			else if(formCompType == 18){
				// For type 18 the column holds a path. Null, empty or whitespace-only values are
				// skipped, and otherwise a leading slash is added, so "a/b.png" becomes
				// "/a/b.png".
				String filePath = (String)baseTableRow.get(columnName);
				if(filePath !=null && !(("").equals(filePath.trim())) && filePath.length() >0){
					context.markFileAction("/"+filePath, FormRecordContext.Action.DELETE);
				}
			}
			else if(formCompType == 20){
				String filePathStr = (String)baseTableRow.get(columnName);
				if(filePathStr != null){
					// For type 20 the stored string is parsed and its "imgsource" entry is used.
					// Only sources containing the given segment are marked.
					Hashtable imgvalue = AppCreatorUtil.parseImgString(filePathStr);
					String filePath = (String)imgvalue.get("imgsource");
					if(filePath.contains("/sharedBy/appLinkName/viewLinkName")){
						int indexofval = filePath.lastIndexOf("/");
						// Keeps the part from the last slash on, slash included. For example
						// ".../viewLinkName/x.jpg" becomes "/x.jpg".
						filePath = filePath.substring(indexofval);
						if(filePath !=null && !(("").equals(filePath.trim())) && filePath.length() >0){
							context.markFileAction(filePath, FormRecordContext.Action.DELETE);
						}
					}
				}
			}
			else if(ZCFormFieldUtil.isArrayField(formField))
			{
				// For array fields, each row of the nested field's form table that relates to the
				// base row gives a VALUE, which is marked for deletion with a leading slash.
				ZCFormField relatedField = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField);
				ZCForm refForm = relatedField.getForm();
				String refTableName = refForm.getTableName();
				Iterator<Row> deletedRows=formDataDO.getRows(refTableName,baseTableRow);
				while (deletedRows.hasNext())
				{
					Row deletedRow = deletedRows.next();
					String filePath = deletedRow.getString("VALUE");
					context.markFileAction("/"+filePath, FormRecordContext.Action.DELETE);
				}
			}
			else if(formField.isCompositeField() && !(hasDeleteOnSuccess)
			)
			{
				// Runs only when there is no on-delete workflow. It builds a CompositeData with
				// status "edit" and the column value as recID, then merges the resulting template
				// DataObject into the shared one.
				CompositeData compositeData = new CompositeData();
				compositeData.setCD("status", CompositeData.Status.edit.toString());
				compositeData.setCD("recID", ""+baseTableRow.get(columnName));
				formDataDO.merge(NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(form, formField, compositeData, null, hasDeleteOnSuccess));
			}
				
		}
		// Collect the field values of the deleted record for the on-delete workflows
		if(hasDeleteOnSuccess)
		{ 
			// Values are keyed by field label. Only non-null values are put, because Hashtable
			// rejects null values.
			Hashtable workflowTempVars = context.getWorkflowTemplateVars();
			
			for(Iterator<ZCFormField> formFieldItr = form.getFormFields(); formFieldItr.hasNext();){
				ZCFormField formField = formFieldItr.next();
				Object fieldVal = null;
				String labelName = formField.getLabelName();
				String columnName = formField.getColumnName();
				logger.log(Level.INFO, "DELETE RECORD DEBUG - column name ::: {0}", columnName);
				int formCompType = formField.getComponentType().getIntValue();
				if(formCompType==14 || 
						formField.isCompositeComponent() || formCompType == 35)
				{
					continue;
				}
				else if(formCompType == 13 || 
					formCompType == 12){
					// Types 12 and 13 are resolved through the field's mapping table to the
					// referenced form's column.
					String refTableName = formField.getRefFormTableName();
					String refColumnName = formField.getRefFormField().getColumnName();
					String mappingTableName = formField.getMappingTableName();
					if(formCompType == 12){
						// Type 12 gives one value: the mapping row of the base row, then the
						// referenced row under the table alias.
						Row mappingTableRow = formDataDO.getRow(mappingTableName,baseTableRow);
						Row refTableRow = formDataDO.getRow(formField.
								getRefFormTableAlias(),mappingTableRow);
						if(refTableRow != null){
							Object refColVal = refTableRow.get(refColumnName);
							if(refColVal != null){
								fieldVal = refColVal;
							}
						}
					}else if(formField.isSubForm()){
						ZCForm refForm = formField.getRefForm();
						Long refFrmID = refForm.getFormId();
	
						String pkCol = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
						List pkList = new ArrayList();
	
						for(Iterator<Row> mappingTableItr = formDataDO.getRows(mappingTableName,baseTableRow); mappingTableItr.hasNext();){
							Row mappingTableRow = mappingTableItr.next();
							pkList.add(mappingTableRow.get(pkCol));
						}
						// The on-delete DataObject is built from the child keys first. The inline
						// child rows are removed from the shared DataObject only after that.
						fieldVal = NewNViewDataObjectConsUtil.getNewNViewDataObjectForOnDeleteCommitScript(refFrmID,pkList,Boolean.TRUE);
						if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(refForm)) && pkList.size()>0){
							Long pkArr[] = (Long[]) pkList.toArray(new Long[pkList.size()]);
							Criteria inLineSubFormCri = new Criteria(new Column(refForm.getTableName(),
									refForm.getPKColumnName()),pkArr,8);
							formDataDO.deleteRows(refForm.getTableName(),inLineSubFormCri);
						}								
					}else{
						// Any other multi-value reference becomes a list of referenced column
						// values. Missing referenced rows and null values are skipped, and an
						// empty list is still stored.
						List refFieldValList = new ArrayList();
						for(Iterator mappingTableItr = formDataDO.getRows(mappingTableName,baseTableRow); mappingTableItr.hasNext();){
							Row mappingTableRow = (Row) mappingTableItr.next();
							Row refTableRow = formDataDO.getRow(refTableName,mappingTableRow);
							if(refTableRow != null){
								Object refColVal = refTableRow.get(refColumnName);
								if(refColVal != null){
									refFieldValList.add(refColVal);
								}
							}
						}
						fieldVal = refFieldValList;
					}
				}else if(formField.isCompositeField()){
					CompositeData compositeData = new CompositeData();
					compositeData.setCD("status", CompositeData.Status.edit.toString());
					compositeData.setCD("recID", ""+baseTableRow.get(columnName));
					// Same merge as in the first pass, but here the CompositeData itself becomes
					// the workflow value.
					DataObject dObj = NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(form, formField, compositeData, null, hasDeleteOnSuccess);
					formDataDO.merge(dObj);
					fieldVal = compositeData;
				}else if(formCompType == 22 && 
						!context.getMainContext().getTimeZone().equals(DataModelConstants.DEFAULTTIMEZONE)){
					Timestamp dateTimeVal= baseTableRow.get(columnName)!=null?(Timestamp) baseTableRow.get(columnName):null;
					fieldVal = DateTimeUtil.convertTimeZone(dateTimeVal, DataModelConstants.DEFAULTTIMEZONE, context.getMainContext().getTimeZone());
				}else if(formField.isUsersField() && formField.getFormSystemSelectEntity().getDisplayType().intValue() == 101){
					// For users fields with display type 101, the relation table and referenced
					// column come from the deluge component bean. That bean is reached through the
					// app bean for the sharing user and the application link name.
					DelugeAppBean appBean = BeanCreationUtil.getAppBean(context.getMainContext().getSharedBy(), form.getApplication().getApplicationLinkName());
					DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)appBean.getFormBean(form.getFormLinkName()).getFormComponentBean(formField.getFormComponentId());
					String refTableName = formCompBean.getRelTableName();
					List refFieldValList = new ArrayList();
					for(Iterator mappingTableItr = formDataDO.getRows(refTableName,baseTableRow); mappingTableItr.hasNext();){
						Row mappingTableRow = (Row) mappingTableItr.next();
						Row refTableRow = formDataDO.getRow(refTableName,mappingTableRow);
						if(refTableRow != null){
							Object refColVal = refTableRow.get(formCompBean.getRefNViewComp());
							if(refColVal != null){
								refFieldValList.add(refColVal);
							}
						}
					}
					fieldVal = refFieldValList;
				}
				else if(formCompType == 43 || formCompType == 44)
				{
					// For types 43 and 44, the VALUE strings of the nested rows become a String
					// array. With no rows the array is empty but not null, so it is still stored.
					ZCFormField relatedField = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField);
					Iterator<Row> rows = formDataDO.getRows(relatedField.getForm().getTableName(),baseTableRow);
					List<String> refFieldValList = new ArrayList<String>(); 
					while(rows.hasNext())
					{
						Row row = rows.next();
						refFieldValList.add(row.getString("VALUE"));
					}
					fieldVal = refFieldValList.toArray(new String[0]);
				}
				else{
					// A null column name is logged as severe, and the row is still read with it.
					if(columnName==null && formField!=null){
						logger.log(Level.SEVERE, "Exception: Null value for fcId :"+formField.getFormComponentId());
					}
					fieldVal = baseTableRow.get(columnName);
				}
				// On forms that store added and modified users as ids, a Long id is replaced by
				// the user name. Any other value, null included, is logged and left as it is.
				if(form.isAddedUserIDBased() && 
					(labelName.equalsIgnoreCase(DataModelConstants.COLUMN_ADDEDUSER) || 
						labelName.equalsIgnoreCase(DataModelConstants.COLUMN_MODIFIEDUSER))){
					if(fieldVal instanceof Long){
						fieldVal = AppCreatorAuthUtil.getUserName((Long)fieldVal);
					}else{
						logger.log(Level.SEVERE, "Exception: Unexpected field value :::{0}",fieldVal);
					}
				}
				if(fieldVal != null){
					workflowTempVars.put(labelName, fieldVal);
				}
			}
		}
		// The base row is deleted last, because both passes read from it and from rows related to
		// it.
		formDataDO.deleteRow(baseTableRow);
		return formDataDO;
	}

}
