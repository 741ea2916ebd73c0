/*
 * Turns an AggregateQuery into the parts of an aggregate select: a where criteria, select columns
 * with matching form component ids, group-by columns, a having criteria, sort columns and a row
 * range. The constructor builds a validator that shares this instance's join assist and metadata
 * cache. process() then chooses a pipeline with validator.hasSpecialAggregate(), fills the fields,
 * and the getters expose them. The special pipeline builds only the where criteria and one value
 * column. The built-in pipeline also adds group-by, aggregate, having, sort and limit parts. The
 * column lists are final and only appended to, so a second process() call adds every column again.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.validator.AggregateQueryValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

@SuppressWarnings("unchecked")
public class AggregateQueryAssist {

	private final static Logger LOGGER = Logger.getLogger(AggregateQueryAssist.class.getName());
	
	private final AggregateQuery aggQuery;

    private final QueryParams queryParams;
    
    private final AggregateQueryValidator validator;
    
	/**
	 * One instance is handed to the validator and to every FieldProcessor and CriteriaTransformer
	 * created below, so all of them resolve joins through the same object.
	 */
	private final QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();

    /**
     * Shared with the validator and the criteria transformers, and also read by getFormComponentId
     * to resolve component field metadata.
     */
    private final QueryMetaData queryMetaData = new QueryMetaData();

    private final List<Column> selColumns =  new ArrayList<>();
    
    /**
     * Runs parallel to selColumns in the built-in pipeline: each group-by or aggregate column adds
     * one entry here, in the same order, holding the form component id or null for expression and
     * non-form fields.
     */
    private final List<Long> selFormComps =  new ArrayList<>();
    
    private final List<SortColumn> sortColumns =  new ArrayList<>();

    private final List<GroupByColumn> groupByColumns =  new ArrayList<>();
    
    /**
     * Left set after select processing only when the criteria tree has a one-to-many relationship;
     * otherwise it is moved into allFieldsTree and cleared.
     */
    private RecordStoreNode criteriaFieldsTree; //will be used only when there is a crit field exists
	
	/**
	 * Tree that all select, having and sort columns are resolved against, so those steps must run
	 * after it is assigned.
	 */
	private RecordStoreNode allFieldsTree;
	
	private Criteria whereCrit;
	
	private Criteria havingCrit;
	
	private Range range;
	
	private boolean isFalseWhereCrit;
	/**
	 * Starts true and can only be turned off, either by a one-to-many tree from the raw criteria
	 * or by the transformer reporting a mapping that is not one-to-one.
	 */
	private boolean isOneToOneWhereCrit = true;
		
	public AggregateQueryAssist(AggregateQuery aggregateQuery, QueryParams queryParams) {
		this.aggQuery = aggregateQuery;
        this.queryParams = queryParams;
        this.validator = new AggregateQueryValidator(aggQuery, queryParams.getDataContext(), queryJoinAssist, queryMetaData);
	}
	
	public void process() throws Exception {
		// hasSpecialAggregate() below asks the validator the same question, so callers can tell
		// which getters the chosen pipeline filled.
		if (validator.hasSpecialAggregate()) {
            specialAggregation();
		} else {
            inBuiltAggregation();
		}
	}

    public void validate() throws Exception {
        validator.validate();
    }

	/**
	 * Order matters: the criteria tree may become allFieldsTree, the select step assigns
	 * allFieldsTree, and the having and sort steps resolve columns against it; the limit depends
	 * only on the group-by fields.
	 */
	private void inBuiltAggregation() throws Exception {
		processCriteriaFields();
		processSelectFieldsInBuiltAggregation();
		processHavingCriteriaFields();
		processSortFields();
        processLimit();
	}

	/**
	 * Group-by, having, sort and range are never built here, so those getters return empty lists
	 * or null after this pipeline.
	 */
	private void specialAggregation() throws Exception {
		processCriteriaFields();
        processSelectFieldsForSpecialAggregation();
	}

	public AggregateQuery getAggregateQuery() {
		return aggQuery;
	}

    public AggregateQueryValidator getValidator() {
        return validator;
    }

    public QueryParams getQueryParams() {
        return queryParams;
    }

    public RecordStoreNode getCriteriaFieldsTree() {
        return criteriaFieldsTree;
    }

    public Criteria getWhereCriteria() {
        return whereCrit;
    }

    public RecordStoreNode getAllFieldsTree() {
        return allFieldsTree;
    }

    public List<Column> getSelectColumns() {
        return selColumns;
    }

    public List<GroupByColumn> getGroupByColumns() {
        return groupByColumns;
    }

    public Criteria getHavingCriteria() {
        return havingCrit;
    }

    public List<SortColumn> getSortColumns() {
        return sortColumns;
    }

    public List<Long> getSelectFormComponents() {
        return selFormComps;
    }

    public boolean isFalseWhereCriteria() {
        return isFalseWhereCrit;
    }

    public boolean isOneToOneWhereCritMapping() {
        return isOneToOneWhereCrit;
    }

    public boolean hasSpecialAggregate() {
        return validator.hasSpecialAggregate();
    }

    public Range getRange() {
        return this.range;
    }

	/**
	 * Builds whereCrit from two sources: the query's ready-made Criteria and its field-level where
	 * criteria, which the transformer converts into a Criteria.
	 */
	private void processCriteriaFields() throws Exception {
        RecordStore recordStore = aggQuery.getRecordStore();
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		if (aggQuery.getCriteria() != null) {
			whereCrit = aggQuery.getCriteria();
			// The tree built for the raw criteria is passed to the transformer and replaced by the
			// tree it returns, so fields from both sources end up in one join tree.
			criteriaFieldsTree = fieldProcessor.getCriteriaFieldsTree(recordStore.getId(), whereCrit);
            if (criteriaFieldsTree != null) {
                if(TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
                    isOneToOneWhereCrit = false;
                }
            }
		}
		
		if (aggQuery.getWhereCriteria() != null) {
			CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, aggQuery.getWhereCriteria(), criteriaFieldsTree, queryJoinAssist, queryMetaData);
			// The transformer is told whether the validator found a multi-select operator, which
			// can change how it builds the criteria.
			criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			criteriaTransformer.doTransform();
			criteriaFieldsTree = criteriaTransformer.getCriteriaFieldsTree();
			isFalseWhereCrit = criteriaTransformer.isFalseCriteria();
            // The guard keeps a false set by the raw criteria from being switched back to true by
            // the transformer.
            if (isOneToOneWhereCrit) {
                isOneToOneWhereCrit = criteriaTransformer.isOneToOne();
            }
			Criteria micCritFromFC = criteriaTransformer.getMickeyCriteria();
			// Example: raw criteria A with transformed B gives A and B; with no raw criteria the
			// result is just B; a null B leaves A unchanged.
			if (whereCrit == null) {
                whereCrit = micCritFromFC;
            } else if (micCritFromFC != null) {
                whereCrit = whereCrit.and(micCritFromFC);
            }
		}

	}

	private void processSelectFieldsInBuiltAggregation() throws Exception {
		RecordStore recordStore = aggQuery.getRecordStore();
		// A criteria tree without one-to-many relationships is reused as the root for select
		// columns, so its joins are shared; criteriaFieldsTree is then cleared to show it has been
		// taken over.
		if (criteriaFieldsTree != null && !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
			allFieldsTree = criteriaFieldsTree;
			criteriaFieldsTree = null;
		} else {
			// Otherwise a new root with no parent is built for the query's form or module, and the
			// one-to-many criteria tree stays separate.
			allFieldsTree = recordStore instanceof FormRecordStore ? new FormNode(null, recordStore.getId(), false) : new ModuleNode(null, recordStore.getId(), false);
		}

		processGroupByFieldsForSelect();
		processAggregateFieldsForSelect();
	}

    /**
     * Looks up the metadata of a component field on the query's record store and reads its form
     * component id; the cast assumes the resolved field is a form field.
     */
    private Long getFormComponentId(ComponentField field) throws Exception {
        return ((ZCFormField) queryMetaData.getCompFieldAssist(aggQuery.getRecordStore(), (ComponentField) field).getZCField()).getFormComponentId();
    }

    private void processGroupByFieldsForSelect() throws Exception {
        Column column;

        FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
        Field field;
        FormField formField;
        ExpressionField expField;

        // Each group-by field adds the same column twice: once as a select column and once as a
        // group-by column with its case-sensitivity flag.
        for (GroupByField groupByField : aggQuery.getGroupByFields()) {
            column = null;
            field = groupByField.getField();
            if (field instanceof FormField) {
                formField = (FormField) field;
                column = fieldProcessor.getMickeyValueColumn(allFieldsTree, formField, false);
                selFormComps.add(getFormComponentId(formField));
            } else if (field instanceof ExpressionField) {
                expField = (ExpressionField) field;
                column = fieldProcessor.getMickeyExpColumn(allFieldsTree, expField);
                // The null placeholder keeps selFormComps aligned with selColumns for expression
                // columns.
                selFormComps.add(null);
            }
            selColumns.add(column);
            groupByColumns.add(new GroupByColumn(column, groupByField.isCaseSensitive()));
        }
    }

    private void processAggregateFieldsForSelect() throws Exception {
        Column column;
        Field field;

        FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
        // Aggregate columns are appended after all group-by columns, so select order is the
        // group-by fields followed by the aggregates.
        for (AggregateField aggField : aggQuery.getAggregateFields()) {
            column = fieldProcessor.getMickeyAggColumn(allFieldsTree, aggField);
            selColumns.add(column);
            field = aggField.getField();
            if (field instanceof FormField) {
                selFormComps.add(getFormComponentId((FormField) field));
            } else {
                selFormComps.add(null);
            }
            if (aggField.getOperation().equals(AggregateField.Operation.AVG)) {
                // Average results are typed as FLOAT whatever the type of the aggregated field is.
                SetupVariantHandler.getInstance().setColumnType(column, BasicDataType.FLOAT);
            }
        }
    }

    private void processLimit() {
        // The range is set only for grouped queries; ungrouped queries leave it null. Example: a
        // limit of 50 gives Range.getInstance(1, 50), and no limit gives Range.getInstance(1,
        // 200).
        if (!aggQuery.getGroupByFields().isEmpty()) {
            if (Objects.nonNull(aggQuery.getLimit())) {
                this.range = Range.getInstance(1, aggQuery.getLimit());
            } else {
                this.range = Range.getInstance(1, 200);
            }
        }
    }

    private void processSelectFieldsForSpecialAggregation() throws Exception {
        RecordStore recordStore = aggQuery.getRecordStore();

        if (criteriaFieldsTree != null && !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
            allFieldsTree = criteriaFieldsTree;
            criteriaFieldsTree = null;
        } else {
            allFieldsTree = recordStore instanceof FormRecordStore ? new FormNode(null, recordStore.getId(), false) : new ModuleNode(null, recordStore.getId(), false);
        }

        // The special pipeline reads only the field of the first aggregate field, casts it to
        // ComponentField and selects its plain value column rather than an aggregate column.
        ComponentField componentField = (ComponentField) aggQuery.getAggregateFields().get(0).getField();
        FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
        Column column = fieldProcessor.getMickeyValueColumn(allFieldsTree, componentField, false);
        selColumns.add(column);
        // Only form fields record a component id here, so for a module field selFormComps stays
        // empty while selColumns has one entry.
        if (componentField instanceof FormField) {
            selFormComps.add(getFormComponentId(componentField));
        }
    }

	private void processHavingCriteriaFields() throws Exception {
		if (aggQuery.getHavingCriteria() != null) {
            CriteriaTransformer critTransformer = new CriteriaTransformer(aggQuery.getRecordStore(), aggQuery.getHavingCriteria(), allFieldsTree, queryJoinAssist, queryMetaData);
            critTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
            // Optimization is turned off for the having criteria, unlike the where criteria, which
            // uses the transformer's default setting.
            critTransformer.setOptimizeCriteria(false);
            critTransformer.doTransform();
            // Only the transformed criteria is kept; the tree the transformer may have extended is
            // not read back.
            havingCrit = critTransformer.getMickeyCriteria();
        }
	}

	
	private void processSortFields() throws Exception {
		Set<SortField> sortFields = aggQuery.getSortFields();

		Field field;
		ComponentField compField;
        AggregateField aggField;
		ExpressionField expField;
		Column column;
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);

		// Sort columns follow the set's iteration order. Each field resolves to a value, aggregate
		// or expression column, and fields of any other kind are skipped.
		for (SortField sortField : sortFields) {
            field = sortField.getField();
			if (field instanceof ComponentField) {
				compField = (ComponentField) field;
                column = fieldProcessor.getMickeyValueColumn(allFieldsTree, compField, false);
                sortColumns.add(SetupVariantHandler.getInstance().getSortColumn(column, sortField.isAsc()));
			} else if ((Object) field instanceof AggregateField) {
                aggField = (AggregateField) (Object) field;
				column = fieldProcessor.getMickeyAggColumn(allFieldsTree, aggField);
				sortColumns.add(SetupVariantHandler.getInstance().getSortColumn(column, sortField.isAsc()));
			} else if (field instanceof ExpressionField) {
				expField = (ExpressionField) field;
				column = fieldProcessor.getMickeyExpColumn(allFieldsTree, expField);
				sortColumns.add(SetupVariantHandler.getInstance().getSortColumn(column, sortField.isAsc()));
			}
		}
	}

    @Override
    public String toString() {
        return "AggregateQueryAssist{" +
            "validator=" + validator +
            ", criteriaFieldsTree=" + criteriaFieldsTree +
            ", allFieldsTree=" + allFieldsTree +
            ", whereCrit=" + whereCrit +
            ", selColumns=" + selColumns +
            ", selFormComps=" + selFormComps +
            ", groupByColumns=" + groupByColumns +
            ", havingCrit=" + havingCrit +
            ", sortColumns=" + sortColumns +
            ", isFalseWhereCrit=" + isFalseWhereCrit +
            ", isOneToOneWhereCrit=" + isOneToOneWhereCrit +
            ", range=" + range +
            '}';
    }
}
