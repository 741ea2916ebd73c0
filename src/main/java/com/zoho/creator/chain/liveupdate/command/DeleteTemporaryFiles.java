/*
 * Gathers the file paths held by file-type fields of the submitted record, including fields inside
 * subform rows, and passes them all at once to CreatorTempFileAPI.removeFileTTL, as a
 * commons-chain filter. execute walks the top-level fields and reads each value from the record
 * context's value table by its label name with spaces replaced. getTTLFilePaths turns each value
 * into paths, and image values go through getImageTTLFilePaths. Subform values are DataObjects
 * whose rows are scanned for file components. Stateless forms are skipped entirely.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.form.live.CreatorTempFileAPI;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DeleteTemporaryFiles implements Filter {
	
	private static Logger logger = Logger.getLogger(DeleteTemporaryFiles.class.getName());
	@Override
	public boolean execute(Context context) throws Exception 
	{
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		
		FormRecordContext recordContext = (FormRecordContext) context;
		LiveUpdateContext liveUpdateContext = recordContext.getMainContext();
		ZCForm zcForm = liveUpdateContext.getForm();
		// Stateless forms do no file cleanup, and the chain continues.
		if(zcForm.isStatelessForm()) {
			return false;
		}
		Map valtable = recordContext.getValueTable();
		List<String> ttlFileList = new ArrayList<String>();
		Iterator<ZCFormField> formFieldIter = zcForm.getFormFields();
		while(formFieldIter.hasNext())
		{
			ZCFormField zcFormField = formFieldIter.next();
			
			if(FileHandler.isFileTypeField(zcFormField.getComponentType()))
			{
				String tempLabelName = zcFormField.getLabelName();
				// Value table keys are label names with spaces replaced, so the lookup has to use
				// the same form.
				String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
				Object value = valtable.get(labelName)!=null?valtable.get(labelName): null;
				ttlFileList.addAll(getTTLFilePaths(value, zcFormField));
			}
			else if(zcFormField.isSubForm()) {
				// The subform value is read as a DataObject whose rows for that subform sit in
				// table t_ followed by the ref form id, e.g. t_12 for ref form id 12.
				DataObject valObject = (DataObject) valtable.get(AppCreatorUtil.replaceSpace(zcFormField.getLabelName()));
				Long refFormId = zcFormField.getRefForm().getFormId();
				ZCForm refForm = zcFormField.getRefForm();
				Iterator itr = valObject.getRows("t_"+refFormId);
				while(itr.hasNext()) {
					Row subFormRow = (Row) itr.next();
					// Components are filtered on SEQUENCE_NUMBER against 0 with comparison code 5,
					// and the list is fetched again for every subform row.
					Iterator<Form_Component> formComponentIterator = refForm.getFormComponents(new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", Integer.valueOf(0), 5));
					while(formComponentIterator.hasNext()) {
						Form_Component form_component = formComponentIterator.next();
						ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(form_component.getFormComponentId());
						if(FileHandler.isFileTypeField(formField.getComponentType())) {
							Object inputValue;
							// multi-file field types keep their files in a nested table
							if(formField.getComponentType().getIntValue() == 43 || formField.getComponentType().getIntValue() == 44) {
								List<String> filePaths = new ArrayList<String>();
								ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(formField);
								// Nested rows are matched to the current subform row by the
								// subform's primary key value, so each row contributes only its
								// own files.
								Criteria cr = ZCCriteria.get(new Column(relatedField.getTableName(), refForm.getPKColumnName()), subFormRow.get(refForm.getPKColumnName()), 0);
								Iterator<Row> itreator = valObject.getRows(relatedField.getTableName(), cr);
								while (itreator.hasNext()) {
									Row row = itreator.next();
									filePaths.add(row.get(relatedField.getColumnName()).toString());
								}
								// The paths are passed as a String[] so that getTTLFilePaths takes
								// its array branch for these field types.
								inputValue = (String[]) filePaths.toArray(new String[0]);
							}
							else {
								inputValue = subFormRow.get(form_component.getColumnName())!=null? subFormRow.get(form_component.getColumnName()): null;
							}
							ttlFileList.addAll(getTTLFilePaths(inputValue, formField));
						}
					}
				}
			}
		}
		// removeFileTTL is called only when at least one path was collected.
		if(ttlFileList.size()>0)
		{
			CreatorTempFileAPI.getInstance().removeFileTTL(ttlFileList);
		}
		return false;
	}	
	
	/**
	 * Returns an empty list for null, for an empty string and for any other value type. A
	 * non-empty String is parsed as an image for type 20 and otherwise becomes one slash-prepended
	 * path; a String[] is used only for types 43 and 44.
	 */
	private List<String> getTTLFilePaths(Object value, ZCFormField zcFormField) throws Exception
	{
		List<String> filePaths = new ArrayList<String>();
		
		if(value!=null)
		{
			if(value instanceof String && !"".equals(value))
			{
				if(zcFormField.getComponentType().getIntValue() == 20)
				{
					filePaths.addAll(getImageTTLFilePaths((String)value, zcFormField));
				}
				else
				{
					String fileName = FileHandler.getSlashPrependedFilePath((String)value);
					filePaths.add(fileName);
				}
			}
			else if(value instanceof String[])
			{
				if(zcFormField.getComponentType().getIntValue() == 43 || zcFormField.getComponentType().getIntValue() == 44)
				{
					for(String file : (String[])value)
					{
						filePaths.add(FileHandler.getSlashPrependedFilePath(file));
					}
				}
			}
		}
		return filePaths;
	}

	private List<String> getImageTTLFilePaths(String value, ZCFormField field) throws Exception
	{
		List<String> imagePaths = new ArrayList<>();
		Hashtable imageTable = FileHandler.parseImgString(value);
		// Only images whose parsed table FileHandler recognizes as ZFS images add paths; all
		// others give an empty list.
		if(FileHandler.isZFSImage(imageTable))
		{
			String url = (String) imageTable.get("imgsource");
			// The file path is the part of imgsource after the last slash; for example, a/b/c.png
			// gives c.png.
			String zfsPath = url.substring(url.lastIndexOf("/")+1);
			String fileName = FileHandler.getSlashPrependedFilePath(zfsPath);
			imagePaths.add(fileName);
			
			// Image fields with annotation enabled also return the annotation file paths tied to
			// this path and component.
			if (field.getFormImageFieldEntity().getIsAnnotate()) {

				imagePaths.addAll(FileHandler.getAnnotatedImagePath(zfsPath, field.getFormComponentId()));
			}
		}
		return imagePaths;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
			// Returning false leaves any exception unhandled, so commons-chain rethrows it.
			return false;
	}
}
