/*
 * Checks an aggregate query before it runs, using one of two rule sets depending on whether its
 * first aggregate field is a special aggregate. validate() first sets hasSpecialAggregate and only
 * then branches on it. Both paths check group-by fields, aggregate select fields and the where
 * criteria. Only the in-built path also checks the limit, having criteria and sort fields.
 * Component fields are resolved to their metadata through queryMetaData and the inherited
 * recordStore, and relation or link fields are followed through queryJoinAssist to their master
 * key fields.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class AggregateQueryValidator extends Validator implements QueryValidator
{
	private static final Logger LOGGER = Logger.getLogger(AggregateQueryValidator.class.getName());

	/**
	 * Set only by checkForSpecialAggregation; it stays false when the query has no aggregate
	 * fields, so such queries take the in-built path.
	 */
	private boolean hasSpecialAggregate;
	private AggregateQuery aggQuery;

	public AggregateQueryValidator(AggregateQuery aggQuery, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData)
	{
		// The record store is taken from the query itself, so aggQuery must be non-null before
		// anything else runs.
		super(aggQuery.getRecordStore(), queryJoinAssist, queryMetaData);
		this.aggQuery = aggQuery;
	}

	@Override
	public void validate() throws Exception
	{
		// Must run before the branch, because it sets the flag the branch reads and it rejects a
		// special aggregate that is not the only field.
		checkForSpecialAggregation();
		if (hasSpecialAggregate)
		{
			specialAggregation();
		}
		else
		{
			inBuiltAggregation();
		}
	}

	public AggregateQuery getAggregateQuery()
	{
		return aggQuery;
	}

	/**
	 * Reflects the query only after validate() has run; before that it is false.
	 */
	public boolean hasSpecialAggregate()
	{
		return hasSpecialAggregate;
	}

	private void checkForSpecialAggregation() throws Exception
	{
		/**
		 * Check whether the first selectField is a Special Aggregation or not. If it is, it must be the only selectField.
		 */

		List<AggregateField> fields = aggQuery.getAggregateFields();

		if (fields.isEmpty())
		{
			return;
		}
		// Only index 0 decides the path: for aggregate fields [SUM(a), special(b)] the flag stays
		// false and the in-built rules apply.
		AggregateField aggField = fields.get(0);
		hasSpecialAggregate = aggField.isSpecialAggregate();
		if (hasSpecialAggregate)
		{
			//Validating that only one field is given
			validateSpecialAggregateField(aggField, fields.size());
		}
	}

	private void inBuiltAggregation() throws Exception
	{
		// The limit is checked before any field metadata is looked up, so a bad limit fails first.
		validateInBuiltAggregation();
		validateSelectFields();
		validateCriteria();
		validateHavingCriteria();
		validateSortFields();
	}

	private void specialAggregation() throws Exception
	{
		// Rejects group-by, having and limit up front; sort fields are not examined on this path.
		validateSpecialAggregation();
		validateSelectFields();
		validateCriteria();
	}

	private void validateInBuiltAggregation() throws IllegalArgumentException
	{
		// A null limit means none was given. The checks run in order, so with no group-by a limit
		// of -1 fails with the group-by message. A limit of 0 passes, since only values below zero
		// are rejected.
		Integer limit = aggQuery.getLimit();
		if (Objects.nonNull(limit))
		{
			if (aggQuery.getGroupByFields().isEmpty())
			{
				throw new IllegalArgumentException("Limit cannot be used without group by");
			}

			if (limit < 0)
			{
				throw new IllegalArgumentException("Limit should be a positive number");
			}
			if (limit > CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT)
			{
				throw new IllegalArgumentException("Limit should not be greator than the fetch limit");
			}
		}
	}

	private void validateSpecialAggregation() throws IllegalArgumentException
	{
		// A special aggregation may carry only a where criteria; any non-null limit is refused,
		// including 0.
		if (!aggQuery.getGroupByFields().isEmpty())
		{
			throw new IllegalArgumentException("Group By Cannot be given when using Special Aggregations");
		}
		if (aggQuery.getHavingCriteria() != null)
		{
			throw new IllegalArgumentException("Having Criteria Cannot be given when using Special Aggregations");
		}
		if (Objects.nonNull(aggQuery.getLimit()))
		{
			throw new IllegalArgumentException("Limit cannot be given when using special aggregation");
		}
	}

	private void validateSelectFields() throws Exception
	{
		// Group-by fields are checked before aggregate fields, so their errors surface first.
		for (GroupByField groupByField : aggQuery.getGroupByFields())
		{
			validateGroupByField(groupByField);
		}
		for (AggregateField aggField : aggQuery.getAggregateFields())
		{
			validateSelectField(aggField);
		}
	}

	private void validateCriteria() throws Exception
	{
		if (aggQuery.getWhereCriteria() != null)
		{
			validateCriteria(aggQuery.getWhereCriteria(), CPAEnums.CriteriaType.WHERE);
		}
	}

	private void validateHavingCriteria() throws Exception
	{
		if (aggQuery.getHavingCriteria() != null)
		{
			validateCriteria(aggQuery.getHavingCriteria(), CPAEnums.CriteriaType.HAVING);
		}
	}

	private void validateSortFields() throws Exception
	{
		/**
		 * 1.Check that sort field should be any one of groupBy fields(If sort field instanceof FormField or ModuleField) or sort field should be the instance of AggregateField 2.Check that number of ExpFunc
		 * AdvancedFunction.CUSTOM_SORT of sort fields, If the count is greater than 2, throw appropriate exception.
		 */
		List<Field> groupByFields = new ArrayList<>();
		// Collects the bare fields behind each group-by entry so a sorted component field can be
		// matched against them with contains, which relies on the fields' equals.
		for (GroupByField grpByField : aggQuery.getGroupByFields())
		{
			groupByFields.add(grpByField.getField());
		}

		// Counted across the whole loop rather than per field. It is incremented before the check,
		// so the third CUSTOM_SORT function throws: counts 1 and 2 pass and 3 exceeds 2.
		int noOfCustomSortFields = 0;
		Set<SortField> sortFields = aggQuery.getSortFields();
		for (SortField sortField : sortFields)
		{
			Field field = sortField.getField();
			Set<ExpressionField> sortExpFields = new HashSet<>(); //It stores only custom sort field and exp field
			if (field instanceof ComponentField)
			{
				ComponentField compField = (ComponentField) field;
				validateSortField(compField);
				// A component sort field must equal one of the group-by fields; aggregate sort
				// fields have no such requirement.
				if (!groupByFields.contains(compField))
				{
					throw new DataValidationException("Given Sort ComponentField was not a part of GroupByFields. Sort ComponentField of AggregateQuery should be any one of GroupByFields", compField);
				}
			}
			else if (field instanceof AggregateField)
			{
				AggregateField aggField = (AggregateField) field;
				validateSortField(aggField);
			}
			else if (field instanceof ExpressionField)
			{
				ExpressionField expField = (ExpressionField) field;
				validateSortField(expField);
				if (expField instanceof ExpFunction)
				{
					ExpFunction expFunc = (ExpFunction) expField;
					if (expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT))
					{
						noOfCustomSortFields++;
					}
					if (noOfCustomSortFields > 2)
					{
						throw new IllegalArgumentException("Number of custom sort fields exceeded the limit");
					}
				}
				sortExpFields.add(expField);
			}
			else
			{
				throw new IllegalArgumentException("SortField of AggregateQuery must be either FormField or AggregateField; Invalid Field was given in SortField", field);
			}
			// The set is rebuilt for each sort field, so each call receives either the current
			// expression field or an empty set.
			validateAliasForExpFields(sortExpFields, CPAEnums.FieldType.SORT_FIELD);
		}
	}

	/**
	 * Sort aggregates go through the same aggregate-field validation as selected aggregates.
	 */
	public void validateSortField(AggregateField aggField) throws Exception
	{
		validateAggregateField(aggField);
	}

	/**
	 * fieldCount is the total number of aggregate fields, so a special aggregate must stand alone
	 * and must not be nested. The check then finds the column whose type actually matters: the
	 * single master key for link and module relation fields, and the referenced form's field for
	 * related form fields. That column must be numeric.
	 */
	public void validateSpecialAggregateField(AggregateField aggField, int fieldCount) throws Exception
	{
		if (fieldCount > 1 || aggField.getLeftAggregateField() != null)
		{
			throw new IllegalArgumentException("More than one field or Nested aggregation is not supported for Special Aggregations");
		}
		ComponentField compField = aggField.getComponentField();
		if (Objects.isNull(compField))
		{
			throw new IllegalArgumentException("Atlease One Column must be selected for Special Aggregations");
		}
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasOneToManyRelationship())
		{
			throw new IllegalArgumentException("Special Aggregations cannot be done on Multi-Select Fields");
		}

		if (compField instanceof FormField)
		{
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			if (zcFormField.isLinkField())
			{
				// More than one value field means a composite master key, which cannot be reduced
				// to one numeric column.
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 1)
				{
					throw new IllegalArgumentException("Link Field with Composite master key are not supported for special aggregation");
				}
				// The linked module is found by the parent module name in the link field's
				// metadata, and its key column is then found by the value field's name.
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleName());
				ZCModuleField masterKeyField = module.getModuleField(masterKeyFields.get(0).getFieldName());
				if (!CPAImplUtil.isNumericField(masterKeyField))
				{
					throw new IllegalArgumentException("Non Numeric field is given for special aggregation");
				}
			}
			else
			{
				if (zcFormField.isRelatedField())
				{
					// The first value field of the form relation names the referenced column, and
					// zcFormField is replaced with that column. The numeric and encryption checks
					// below therefore apply to it.
					ComponentField refField = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
					zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				}

				if (!CPAImplUtil.isNumericField(zcFormField))
				{
					throw new IllegalArgumentException("Non Numeric field is given for special aggregation");
				}
			}

			// For a link field this tests the link field itself, because zcFormField is not
			// replaced on that branch. For a related field it tests the referenced column.
			if (zcFormField.isEncrypted())
			{
				throw new EARException("Special Aggregation cannot be done on encrypted columns");
			}
		}
		else if (compField instanceof ModuleField)
		{
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			if (moduleField.getFieldType().isRelationField())
			{
				ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
				ZCModule refModule;
				ModuleRecordStore moduleRecordStore;
				// The relation name decides direction. For a child relationship the record store
				// is the parent module and the key is looked up in the field's own module.
				// Otherwise the record store is the field's module and the key is looked up in the
				// parent module.
				if (CPAUtil.isChildRelationShipName(compField.getFieldName()))
				{
					refModule = moduleField.getModule();
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				}
				else
				{
					refModule = moduleField.getRelationMeta().getParentModule();
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
				if (masterKeyFields.size() > 1)
				{
					throw new IllegalArgumentException("Module relation Field with Composite master key are not supported for special aggregation");
				}
				// moduleField now points at the referenced key column, so the numeric check below
				// tests the key rather than the relation field.
				moduleField = refModule.getModuleField(masterKeyFields.get(0).getFieldName());
			}

			if (!CPAImplUtil.isNumericField(moduleField))
			{
				throw new IllegalArgumentException("Non Numeric field is given for special aggregation");
			}
		}
		else
		{
			// Only FormField and ModuleField are accepted as special aggregate columns.
			throw new IllegalArgumentException("Invalid Instance of CompField is given", compField);
		}
	}

	/**
	 * Group-by fields that are neither component nor expression fields pass without any check.
	 */
	public void validateGroupByField(GroupByField groupByField) throws Exception
	{
		Field field = groupByField.getField();
		if (field instanceof ComponentField)
		{
			validateCompFieldForGroupBy((ComponentField) field);
		}
		else if (field instanceof ExpressionField)
		{
			validateExpressionField((ExpressionField) field, false);
		}
	}

	/**
	 * Group-by rules differ from special aggregation: no numeric requirement applies. Multi-select
	 * fields, encrypted form fields, composite-key link or relation fields, and some module field
	 * types are rejected.
	 */
	public void validateCompFieldForGroupBy(ComponentField compField) throws Exception
	{
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasOneToManyRelationship())
		{
			throw new IllegalArgumentException("Multi Select Field is not supported as GroupByField", compField);
		}
		if (compField instanceof FormField)
		{
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			if (zcFormField.isEncrypted())
			{
				// The error carries the form component id with a null record store.
				throw new EARException("Group by can not be applied on an encrypted field", (RecordStore) null, zcFormField.getFormComponentId());
			}
			else if (zcFormField.isLinkField())
			{
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 1)
				{
					throw new IllegalArgumentException("Link Field with Composite master key are not supported for Group By");
				}
			}
		}
		else if (compField instanceof ModuleField)
		{
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			if (moduleField.getFieldType().isRelationField())
			{
				ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
				ModuleRecordStore moduleRecordStore;
				if (CPAUtil.isChildRelationShipName(compField.getFieldName()))
				{
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				}
				else
				{
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
				if (masterKeyFields.size() > 1)
				{
					throw new IllegalArgumentException("Module relation Field with Composite master key are not supported for group By");
				}
			}
			else
			{
				// The switch has no default, so module field types other than the four listed fall
				// through and are accepted.
				switch (moduleField.getFieldType())
				{
					case DERIVED:
					case ENUM:
					case FILE:
					case LIST:
						throw new IllegalArgumentException("Module Field with the given type is not supported for Group By", compField);
				}
			}
		}
		else
		{
			throw new IllegalArgumentException("Invalid instance of Component Field is given", compField);
		}
	}

	/**
	 * Selected aggregates share the same aggregate-field validation used for sort aggregates.
	 */
	public void validateSelectField(AggregateField aggField) throws Exception
	{
		validateAggregateField(aggField);
	}
}
