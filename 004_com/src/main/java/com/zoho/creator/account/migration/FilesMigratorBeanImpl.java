/*
 * Finds, for one app, the fields of each form that hold stored files (audio, video, image,
 * signature and file upload) and collects the file names saved in them, then adds up the sizes of
 * those files. getForms builds a Form per form from the form data object, with its file-storing
 * fields attached. fetchFormsAndFieldsData then reads each form's records in batches of a thousand
 * and passes every non-empty field value to the form. fetchAppFilesSize resolves the app id from
 * its link name, runs that collection, and asks CreatorFileAPI for the size of each named file.
 */
package com.zoho.creator.account.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class FilesMigratorBeanImpl implements FilesMigratorBean
{
	private static final Logger LOGGER = Logger.getLogger(FilesMigratorBeanImpl.class.getName());
	/**
	 * Component types whose values point at stored files; getForms uses this list as the set of
	 * allowed COMPONENT_TYPE values.
	 */
	private static final List<Integer> FIELDS_WITH_FILESTORAGE = Arrays.asList(ZCDBFormField.ComponentType.AUDIO.getIntValue(),ZCDBFormField.ComponentType.VIDEO.getIntValue(),ZCDBFormField.ComponentType.IMAGE.getIntValue(),ZCDBFormField.ComponentType.SIGNATURE.getIntValue(),ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue());
	
	@Override
	public List<Form> fetchFormsAndFieldsData(Long appId) throws Exception
	{
		String message = "FILES MIGRATION - APP" + appId + " -----PREPARING DATA-----";
		LOGGER.log(Level.SEVERE, message);
		DataObject formDetailDobj = MigrationUtil.getFormDAO(appId);
		formDetailDobj = MigrationUtil.mergeInlineSubformDO(formDetailDobj);
		List<Form> forms = getForms(formDetailDobj,appId);
		for(Form form : forms)
		{
			List<Long> fcIds =  form.getFormFieldIds();
			// A form with no file-storing fields has nothing to read, so no record query is built
			// for it.
			if(fcIds.isEmpty())
			{
				continue;
			}
			RecordQuery query = RecordQuery.getInstance(form.getFormId());
			query.addSelectField(FormFieldSet.getInstance(fcIds.toArray(new Long[fcIds.size()])));
			RecordSet recordSet = QueryManager.getInstance().getRecordSet(query,CPAEnums.BatchSize.THOUSAND);
			// The do-while reads the batch already loaded by getRecordSet before fillNextBatch is
			// asked for more; a plain while loop would skip the first thousand records.
			do
			{
				Iterator<Optional<Record>> records = recordSet.getRecords();
				while(records.hasNext())
				{
					Optional<Record> optRecord = records.next();
					if(optRecord.isPresent())
					{
						Record oneRecord  = optRecord.get();
						for(Long formCompId : fcIds)
						{
							// A null value is kept as null rather than the text "null", so it is
							// treated as empty and skipped.
							Object rawValue = oneRecord.getValue(formCompId);
							String fieldValue = rawValue == null ? null : String.valueOf(rawValue);
							if(StringUtils.isEmpty(fieldValue))
							{
								continue;
							}
							// Each non-empty value is handed to the form under its component id,
							// so three records with a value in one field give three calls for that
							// field.
							form.updateFileNameForField(formCompId,fieldValue);
						}
					}
					else
					{
						LOGGER.log(Level.SEVERE, "FilesMigratorBeanImpl - fetchFormsAndFieldsData - RecordNotPresent");
					}
				}
			}
			while(recordSet.fillNextBatch());
		}
		return forms;
	}
	
	@Override
	public Long fetchAppFilesSize(String appLinkName) throws Exception
	{
		List<Form> forms = fetchFormsAndFieldsData(AppCreatorUtil.getAppId(appLinkName,true));
		// Starts at zero, so an app whose forms hold no file names returns 0.
		Long filesSize = 0L;
		CreatorFileAPI getFileApi = CreatorFileAPI.getInstance();
		List<String> fileNames = new ArrayList<String>();
		try
		{
			for(Form form : forms)
			{
				List<FileDependentFormField> fields = form.getFormFields();
				for(FileDependentFormField field : fields)
				{				
					fileNames = field.getFileNames();
					for(String fileName : fileNames)
					{
						// Blank and "/" names are skipped before any storage lookup, and names
						// that do not exist in storage add nothing instead of failing.
						if(fileName.equals("") || fileName.equals("/"))
						{
							continue;
						}
						if(getFileApi.isFileExist(fileName))
						{
							filesSize += getFileApi.getFileDetails(fileName).getFileSize();
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// The failure is logged and rethrown, so callers never get a partial total.
			LOGGER.log(Level.SEVERE, "Expcetion Getting Files size: ",e);
			throw e;
		}
		return filesSize;
	}
	
	private List<Form> getForms(DataObject dao, Long appId) throws Exception
	{
		Iterator<Row> formRows = dao.getRows("Form");
		List<Form> forms = new ArrayList<Form>();
		while(formRows.hasNext())
		{
			Row formRow = formRows.next();
			Long formId = (Long) formRow.get("FORM_ID");
			// Forms whose FORM_TYPE is 2 are left out, and no Form object is built for them.
			if((int) formRow.get("FORM_TYPE")==2)
			{
				continue;
			}
			// 8 selects rows whose value is in the list, 0 selects equal values
			Criteria fieldTypeCriteria = new Criteria(Column.getColumn("Form_Component","COMPONENT_TYPE"),FIELDS_WITH_FILESTORAGE.toArray(), 8);
			fieldTypeCriteria = fieldTypeCriteria.and(new Criteria(Column.getColumn("Form_Component","FORM_ID"), formId,0));
			Iterator<Row> fileFieldsRow = dao.getRows("Form_Component", fieldTypeCriteria);
			// The form's name comes from the Page_Component row whose PAGE_COMPONENT_ID equals the
			// form id.
			Row PageComponentRow = dao.getRow("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formId,0));
			Form form = Form.getInstance(appId, formId, (String) PageComponentRow.get("COMPONENT_NAME")); 
			while(fileFieldsRow.hasNext())
			{
				Row formComponentRow = fileFieldsRow.next();
				// One FileDependentFormField is added for each component row that matched both the
				// type list and this form id.
				form.addFields(FileDependentFormField.getInstance(appId,formComponentRow));
			}
			forms.add(form);
		}
		return forms;
	} 
}
