/*
 * Turns a field, a value and an operator into Criteria over columns that a FieldProcessor resolves
 * from criteriaFieldsTree and queryJoinAssist. Component, time, aggregate and expression fields
 * each have their own entry point, and subclasses supply the multi-select operators. Composite
 * module values are expanded through ModuleServiceProvider into per-column EQUAL tests joined with
 * AND. For IN and NOT_IN these tests are joined with OR across values, and the result is negated
 * for the negative operators.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperatorUtil;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.CriteriaValueType;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TimeFieldProcessor;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.logging.Logger;

public abstract class CriteriaTransformerAssist {

	protected static final Logger LOGGER = Logger.getLogger(CriteriaTransformerAssist.class.getName());
	/**
	 * Each method passes this shared state to a new FieldProcessor, so every column it resolves
	 * comes from the same tree and join context.
	 */
	protected RecordStoreNode criteriaFieldsTree;
	protected QueryJoinAssist queryJoinAssist;
	protected QueryMetaData queryMetaData;

	public CriteriaTransformerAssist(RecordStoreNode criteriaFieldsTree, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
		this.criteriaFieldsTree = criteriaFieldsTree;
		this.queryJoinAssist = queryJoinAssist;
		this.queryMetaData = queryMetaData;
	}

	public RecordStoreNode getCriteriaFieldsTree() {
		return criteriaFieldsTree;
	}

	Criteria getDCriteriaForCompField(ComponentField compField, Object value, BasicFieldOperator operator) throws Exception {

		// The value is classified as NULL, TRIVIAL_VALUE or OTHER, and this class decides how
		// getMickeyValueColumns resolves the field's columns.
		CriteriaValueType criteriaValueType;
		if (value == null) {
			criteriaValueType = CriteriaValueType.NULL;
		} else if (CPAUtil.isTrivialValue(value)) {
			criteriaValueType = CriteriaValueType.TRIVIAL_VALUE;
		} else {
			criteriaValueType = CriteriaValueType.OTHER;
		}

		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column[] columns = fieldProcessor.getMickeyValueColumns(criteriaFieldsTree, compField, criteriaValueType);

		// When the value is itself a field, the result compares two columns: the last column of
		// each field. The second field is always resolved as OTHER.
		if (value instanceof ComponentField) {
			ComponentField compField2 = (ComponentField) value;
			Column[] columns2 = fieldProcessor.getMickeyValueColumns(criteriaFieldsTree, compField2, CriteriaValueType.OTHER);
			return getZCCriteria(columns[columns.length - 1], columns2[columns2.length - 1], operator);
		}

		// A single column gets a plain comparison, and several columns mean the value is treated
		// as a composite.
		if (columns.length == 1) {
			return getZCCriteria(columns[0], value, operator);
		} else {
			return getCriteriaForCompositeValue(columns, value, operator);
		}
	}

	Criteria getDCriteriaForCompField(ComponentField compField, Object value, TimeFieldOperator operator) throws Exception {

		CriteriaValueType criteriaValueType;
		if (value == null) {
			criteriaValueType = CriteriaValueType.NULL;
		} else if (CPAUtil.isTrivialValue(value)) {
			criteriaValueType = CriteriaValueType.TRIVIAL_VALUE;
		} else {
			criteriaValueType = CriteriaValueType.OTHER;
		}

		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column[] columns = fieldProcessor.getMickeyValueColumns(criteriaFieldsTree, compField, criteriaValueType);
		// The value is classified before TimeFieldProcessor converts it, and only the first
		// resolved column is compared.
		value = TimeFieldProcessor.getInstance().getActualValue(value, operator);
		return getZCCriteria(columns[0], value, operator);
	}

	Criteria getDCriteriaForAggregateField(AggregateField aggField, Object value, BasicFieldOperator operator) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column column = fieldProcessor.getMickeyAggColumn(criteriaFieldsTree, aggField);

		// Unlike the other field types, aggregate criteria call ZCCriteria.get directly, so the
		// case-sensitive branch in getZCCriteria never applies here.
		if (value instanceof AggregateField) {
			AggregateField aggField2 = (AggregateField) value;
			Column column2 = fieldProcessor.getMickeyAggColumn(criteriaFieldsTree, aggField2);
			return ZCCriteria.get(column, column2, operator.getIntValue());
		}
		return ZCCriteria.get(column, value, operator.getIntValue());
	}

	Criteria getDCriteriaForExpressionField(ExpressionField expField, Object value, BasicFieldOperator operator) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column column = fieldProcessor.getMickeyExpColumn(criteriaFieldsTree, expField);
		return getZCCriteria(column, value, operator);
	}

	/**
	 * Each multi-select (MS) operator is left to subclasses. The Collection overloads take literal
	 * values, while the SubQueryCriteria overloads take a subquery.
	 */
	abstract Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception;

	abstract Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception;

	abstract Criteria getCriteriaForMSHas(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSNotHas(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSHasAny(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSHasAny(ComponentField compField, SubQueryCriteria subQuery) throws Exception;

	abstract Criteria getCriteriaForMSNotHasAny(ComponentField compField, SubQueryCriteria subQuery) throws Exception;

	abstract Criteria getCriteriaForMSNotHasAny(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSHasAll(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSNotHasAll(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSContains(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSNotContains(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSHasGreaterThan(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSHasGreaterEqual(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSHasLessThan(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSHasLessEqual(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSLike(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSIs(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSIsNot(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSContainsAny(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSNotContainsAny(ComponentField compField, Collection<Object> values) throws Exception;

	abstract Criteria getCriteriaForMSStartsWith(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSEndsWith(ComponentField compField, Object value) throws Exception;

	abstract Criteria getCriteriaForMSIsNull(ComponentField compField) throws Exception;

	abstract Criteria getCriteriaForMSIsNotNull(ComponentField compField) throws Exception;

	abstract Criteria getCriteriaForMSNotIn(ComponentField compField, Collection<Object> values) throws Exception;

	protected Criteria getZCCriteria(Column column, Object value, BasicFieldOperator operator) {
		// Case-sensitive operators build a Criteria directly with the extra boolean argument set
		// to true, and every other operator goes through ZCCriteria.get.
		if (FieldOperatorUtil.isCaseSensitiveOperator(operator)) {
			return new Criteria(column, value, operator.getIntValue(), true);
		}
		return ZCCriteria.get(column, value, operator.getIntValue());

	}

	private Object[] getArray(Object val) {
		// An Object[] is returned as it is. Primitive arrays are copied element by element through
		// reflection, which boxes each value. A non-array makes Array.getLength throw
		// IllegalArgumentException.
		if (val instanceof Object[]) {
			return (Object[]) val;
		}
		int arrLength = Array.getLength(val);
		Object[] array = new Object[arrLength];
		for (int i = 0; i < arrLength; i++) {
			array[i] = Array.get(val, i);
		}
		return array;
	}

	protected Criteria getCriteriaForCompositeValue(Column[] columns, Object value, BasicFieldOperator operator) throws Exception {
		Criteria criteria = null;
		// For IN and NOT_IN, the value must be an Object[] of ModuleCompositeValue. The provider
		// comes from the first element's module name and is reused for all the rest, and an empty
		// array fails at index 0.
		if (operator.equals(BasicFieldOperator.IN) || operator.equals(BasicFieldOperator.NOT_IN)) {
			Object[] zcmValues = (Object[]) value;
			ModuleCompositeValue moduleCompValue = (ModuleCompositeValue) zcmValues[0];
			String moduleName = moduleCompValue.getModuleName();
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));

			Object[] criteriaValues = moduleServiceProvider.getCriteriaValues((ModuleCompositeValue) zcmValues[0]);
			criteria = getZCCriteriaForCompValue(columns, criteriaValues);
			// With values A and B on columns c1 and c2, this gives (c1=a1 AND c2=a2) OR (c1=b1 AND
			// c2=b2).
			for (int i = 1; i < zcmValues.length; i++) {
				criteriaValues = moduleServiceProvider.getCriteriaValues((ModuleCompositeValue) zcmValues[i]);
				criteria = criteria.or(getZCCriteriaForCompValue(columns, criteriaValues));
			}

		} else {

			// For any other operator, the value must be one ModuleCompositeValue, and the operator
			// itself is not applied to the columns.
			ModuleCompositeValue moduleCompValue = (ModuleCompositeValue) value;
			String moduleName = moduleCompValue.getModuleName();
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			Object[] criteriaValues = moduleServiceProvider.getCriteriaValues(moduleCompValue);
			criteria = getZCCriteriaForCompValue(columns, criteriaValues);
		}

		// The combined equality match is negated as a whole. NOT_IN therefore matches rows equal
		// to none of the values, and NOT_EQUAL, NOT_CONTAINS and NOT_LIKE become "not equal on all
		// columns together". For any operator not listed here, such as CONTAINS, the result is a
		// plain equality match.
		if (BasicFieldOperator.NOT_IN.equals(operator) || BasicFieldOperator.NOT_EQUAL.equals(operator) || BasicFieldOperator.NOT_CONTAINS.equals(operator) || BasicFieldOperator.NOT_LIKE.equals(operator)) {
			criteria = criteria.negate();
		}

		return criteria;
	}

	private Criteria getZCCriteriaForCompValue(Column[] columns, Object[] values) {
		// Values are matched to columns by position, so values needs at least as many entries as
		// columns, or indexing fails. Extra values are ignored.
		Criteria criteria = getZCCriteria(columns[0], values[0], BasicFieldOperator.EQUAL);
		for (int index = 1; index < columns.length; index++) {
			criteria = criteria.and(getZCCriteria(columns[index], values[index], BasicFieldOperator.EQUAL));
		}
		return criteria;
	}
}
