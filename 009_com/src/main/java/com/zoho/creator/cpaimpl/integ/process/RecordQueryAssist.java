/*
 * Validates a RecordQuery and precomputes the form metadata needed to read its records. The
 * constructor loads the base form from the record store's id. From that form it derives the
 * application id, the component id of the record link id system field, the data source for the
 * form's service module, the identifier field link name and a formatter for the application's date
 * format. It then resolves the selected fields. Each getInstance call builds a fresh instance, and
 * every field is set only in the constructor.
 */
package com.zoho.creator.cpaimpl.integ.process;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.IntegValidator;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordQueryAssist
{

	private RecordQuery recordQuery;

	private Long formId;

	private Long recordLinkIdFormCompId;
	
	private List<ZCFormField> selectFieldList;
	
	private ZCDataSource dataSource;
	
	private String pkLableName;
	
	private SimpleDateFormat serviceDateFormat;
	
	private Long applicationId;
	
	private ZCForm baseForm;
	
	private RecordQueryAssist(RecordQuery recordQuery) throws Exception
	{
		// Validation runs before anything else, so an invalid query throws before any metadata
		// lookup starts.
		IntegValidator.getInstance().validateRecordQuery(recordQuery);
		
		this.recordQuery = recordQuery;
		formId = this.recordQuery.getRecordStore().getId();
		// Every later step reads baseForm, so it must be loaded before them.
		baseForm = CPAImplUtil.MMB.getForm(formId);
		applicationId = baseForm.getApplicationMeta().getApplicationId();
		recordLinkIdFormCompId = baseForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		dataSource = ZCDataSource.getInstance(baseForm.getServiceModuleId());
		pkLableName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(dataSource, baseForm);
		// Each assist holds its own SimpleDateFormat. That class is not thread-safe, so one
		// instance should not be shared across threads.
		serviceDateFormat = new SimpleDateFormat(baseForm.getApplication().getDateFormat());
		initializeSelectFields();
	}
	
	public static RecordQueryAssist getInstance(RecordQuery recordQuery) throws Exception
	{
		return new RecordQueryAssist(recordQuery);
	}

	public RecordQuery getRecordQuery()
	{
		return recordQuery;
	}
	
	
	private void initializeSelectFields() throws DataAccessException, MissingMetaObjectException
	{
		// A HashSet drops a field that is selected twice, so the list holds each field once, in no
		// defined order. Every field set must be a FormFieldSet or the cast throws
		// ClassCastException.
		Set<ZCFormField> zcFormFields = new HashSet<>();
		for(ComponentFieldSet compFieldSet: recordQuery.getSelectFields())
		{
			for(Long formComponentId: ((FormFieldSet)compFieldSet).getFormCompIds())
			{
				zcFormFields.add(CPAImplUtil.MMB.getFormField(formComponentId));
			}
		}
		selectFieldList = new ArrayList<>(zcFormFields.size());
		selectFieldList.addAll(zcFormFields);
	}

	public List<ZCFormField> getSelectFields()
	{
		return selectFieldList;
	}

	public Long getFormId()
	{
		return formId;
	}
	
	public Long getRecordLinkIdFormCompId()
	{
		return recordLinkIdFormCompId;
	}

	public String getPkLableName()
	{
		return pkLableName;
	}

	public SimpleDateFormat getServiceDateFormat()
	{
		return serviceDateFormat;
	}

	public ZCDataSource getDataSource()
	{
		return dataSource;
	}

	public Long getApplicationId()
	{
		return applicationId;
	}

	public ZCForm getForm()
	{
		return baseForm;
	}
}
