/*
 * Checks that a record query stays within what integration third-party forms support, and throws
 * on the first unsupported feature it finds. A single eager instance runs the checks in a fixed
 * order: select fields, sort fields, expression fields, field criteria, then range. The exception
 * a caller sees therefore comes from the earliest failing check. Only plain form field sets on the
 * query's own form pass, and the range is capped at 200 objects.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class IntegValidator
{
	private static final Logger LOGGER = Logger.getLogger(IntegValidator.class.getName());
	private static IntegValidator integValidator = new IntegValidator();
	private IntegValidator()
	{
	
	}
	
	public static IntegValidator getInstance()
	{
		return integValidator;
	}
	
	public void validateRecordQuery(RecordQuery recordQuery) throws Exception
	{
		validateSelectFields(recordQuery);
		validateSortFields(recordQuery);
		validateExpressionFields(recordQuery);
		validateFieldCriteria(recordQuery);
		validateRange(recordQuery);
	}
	
	private void validateSelectFields(RecordQuery recordQuery) throws Exception
	{
		// The record store's id is the form that every selected component id is checked against.
		Long formId = recordQuery.getRecordStore().getId();
		Set<ComponentFieldSet> compFieldSets = recordQuery.getSelectFields();
		// An empty set of select fields passes without any check.
		for(ComponentFieldSet compFieldSet : compFieldSets)
		{
			if(compFieldSet instanceof FormFieldSet)
			{
				validateFormFieldSet((FormFieldSet) compFieldSet, formId);
			
			}
			else
			{
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("ComponentFieldSet should be a Form FieldSet");
			}
		}
	}
	
	private void validateFormFieldSet(FormFieldSet formFieldSet, Long formId) throws Exception
	{
		
		{
			// Any field set reached through a relationship path is refused before its ids are
			// examined.
			RelationshipPath relPath = formFieldSet.getRelationshipPath();
			if(Objects.nonNull(relPath))
			{
				throw new Exception("Related Fields are not supported as of now, in Integration third party form");
			}
		}
		List<Long> dbFormCompIds = CPAImplUtil.MMB.getForm(formId).getFormComponentIds();
		for(Long givenFormCompId : formFieldSet.getFormCompIds())
		{
			// Ids are compared against the form's component ids from CPAImplUtil.MMB. An id from
			// another form throws, and the exception names both the form and the id.
			if(!dbFormCompIds.contains(givenFormCompId))
			{
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", formId, givenFormCompId);
			}
			ZCFormField formField = CPAImplUtil.MMB.getFormField(givenFormCompId);
			// Related fields pass only when CPAImplUtil.isSelectionRelatedField accepts them.
			if(formField.isRelatedField() && !CPAImplUtil.isSelectionRelatedField(formField))
			{
				throw new LimitationException("Related Fields are not supported as of now, in Integration third party form", givenFormCompId);
			}
		}
	}
	
	private void validateSortFields(RecordQuery recordQuery) throws Exception
	{
		if(!recordQuery.getSortFields().isEmpty())
		{
			throw new LimitationException ("Sort Fileds not supported as of now, in Integeration Third Party Form");
		}
	}
	
	private void validateExpressionFields(RecordQuery recordQuery) throws Exception
	{
		if(!recordQuery.getExpressionFields().isEmpty())
		{
			throw new LimitationException("Expression Fields are not supported as of now, in Integration third party form");
		}
	}
	
	private void validateFieldCriteria(RecordQuery recordQuery) throws Exception
	{
		if(Objects.nonNull(recordQuery.getFieldCriteria()))
		{
			throw new LimitationException("Field Criteria are not supported as of now, in Integration third party form");
		}
	}
	
	private void validateMickeyCriteria(RecordQuery recordQuery) throws Exception
	{
		if(Objects.nonNull(recordQuery.getCriteria()))
		{
			throw new LimitationException("Mickey Criteria are not supported as of now, in Integration third party form");
		}
	}
	
	private void validateRange(RecordQuery recordQuery) throws LimitationException
	{
		Range givenRange = recordQuery.getRange();
		// A null range passes. Exactly 200 objects is allowed, while 201 throws.
		if(Objects.nonNull(givenRange) && givenRange.getNumberOfObjects() > 200)
		{
			throw new LimitationException("Number of objects in Range was exceeded the limit; The max limit is 200");
		}
	}
}
