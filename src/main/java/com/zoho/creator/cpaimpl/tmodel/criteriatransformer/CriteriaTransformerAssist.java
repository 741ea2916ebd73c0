/*
 * Turns a field comparison into a Criteria, with columns resolved by a new FieldProcessor over the
 * shared criteria field tree and join assist. Component, aggregate and expression fields are
 * handled here; the MS operators are abstract and left to subclasses. A component field mapped to
 * several columns takes a module composite value. That value is split into one value per column
 * and matched column by column, with the parts joined by OR for IN/NOT_IN and the whole negated
 * for negative operators.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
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
	 * Root node passed to every column lookup; subclasses read it directly or through the getter.
	 */
	protected RecordStoreNode criteriaFieldsTree;
	
	/**
	 * Handed to each FieldProcessor built per call, so column lookups share this join state.
	 */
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
	
	/**
	 * The value kind (NULL, TRIVIAL_VALUE or OTHER) is passed to the column lookup, so the columns
	 * returned, and how many there are, depend on the value being compared.
	 */
	Criteria getDCriteriaForCompField(ComponentField compField, Object value, BasicFieldOperator operator) throws Exception {
		CriteriaValueType criteriaValueType;
		if(value==null) {
			criteriaValueType = CriteriaValueType.NULL;
		}
		else if (CPAUtil.isTrivialValue(value)) {
			criteriaValueType = CriteriaValueType.TRIVIAL_VALUE;
		}
		else {
			criteriaValueType = CriteriaValueType.OTHER;
		}
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		final Column[] columns = fieldProcessor.getMickeyValueColumns(criteriaFieldsTree, compField, criteriaValueType);
		// Field-to-field comparison: the last column of each field's column list is compared. The
		// second field is always looked up as OTHER, whatever the first field's value kind.
		if(value instanceof ComponentField){
			ComponentField compField2 = (ComponentField) value;
			Column[] columns2 = fieldProcessor.getMickeyValueColumns(criteriaFieldsTree, compField2, CriteriaValueType.OTHER);			
			return getZCCriteria(columns[columns.length-1], columns2[columns2.length-1], operator);
		}
		else {
			// One column means a direct comparison; several columns mean the value must be a
			// ModuleCompositeValue, or an Object[] of them for IN/NOT_IN.
			if (columns.length==1) {
				return getZCCriteria(columns[0], value, operator);
			}
			else {
				return getCriteriaForCompositeValue(columns, value, operator);
			}
		}
	}

	/**
	 * Time operators use only the first column, and have no field-to-field or composite branch.
	 */
	Criteria getDCriteriaForCompField(ComponentField compField, Object value, TimeFieldOperator operator) throws Exception {
		CriteriaValueType criteriaValueType;
		if(value==null) {
			criteriaValueType = CriteriaValueType.NULL;
		}
		else if (CPAUtil.isTrivialValue(value)) {
			criteriaValueType = CriteriaValueType.TRIVIAL_VALUE;
		}
		else {
			criteriaValueType = CriteriaValueType.OTHER;
		}
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column[] columns = fieldProcessor.getMickeyValueColumns(criteriaFieldsTree, compField, criteriaValueType);
		// The value is converted only after the column lookup, so the lookup sees the kind of the
		// raw value, not of the converted one.
		value = TimeFieldProcessor.getInstance().getActualValue(value, operator);
		return getZCCriteria(columns[0], value, operator);
	}
	
	/**
	 * The operator goes straight to ZCCriteria.get, so the case-sensitive path in getZCCriteria is
	 * never taken for aggregates. This holds for both the field-to-field and the value branch.
	 */
	Criteria getDCriteriaForAggregateField(AggregateField aggField, Object value, BasicFieldOperator operator) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column column = fieldProcessor.getMickeyAggColumn(criteriaFieldsTree, aggField);
		if(value instanceof AggregateField){
			AggregateField aggField2 = (AggregateField) value;
			Column column2 = fieldProcessor.getMickeyAggColumn(criteriaFieldsTree, aggField2);
			return ZCCriteria.get(column, column2, operator.getIntValue());
		}
		else {
			return ZCCriteria.get(column, value, operator.getIntValue());
		}		
	}
	
	/**
	 * Exactly one column is used, so any value, including a field, is compared through
	 * getZCCriteria as is.
	 */
	Criteria getDCriteriaForExpressionField(ExpressionField expField, Object value, BasicFieldOperator operator) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column column = fieldProcessor.getMickeyExpColumn(criteriaFieldsTree, expField);
		return getZCCriteria(column, value, operator);
	}
	
	/**
	 * Each MS method gets the component field plus an optional value, collection or subquery, and
	 * must return a complete Criteria. The calls to them are made elsewhere.
	 */
	abstract Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSHas(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSNotHas(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasAny(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSHasAny(ComponentField compField, SubQueryCriteria subQCriteria) throws Exception;
	abstract Criteria getCriteriaForMSNotHasAny(ComponentField compField, SubQueryCriteria subQCriteria) throws Exception;
	abstract Criteria getCriteriaForMSNotHasAny(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSHasAll(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSNotHasAll(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSContains(ComponentField compField, Object val) throws Exception;
	abstract Criteria getCriteriaForMSNotContains(ComponentField compField, Object val) throws Exception;
	abstract Criteria getCriteriaForMSHasGreaterThan(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasGreaterEqual(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasLessThan(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasLessEqual(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSLike(ComponentField compField, Object val) throws Exception;
	abstract Criteria getCriteriaForMSIs(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSIsNot(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSContainsAny(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSNotContainsAny(ComponentField compField, Collection<Object> collection) throws Exception;
	abstract Criteria getCriteriaForMSStartsWith(ComponentField compField, Object val) throws Exception;
	abstract Criteria getCriteriaForMSEndsWith(ComponentField compField, Object val) throws Exception;
	abstract Criteria getCriteriaForMSIsNull(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSIsNotNull(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSNotIn(ComponentField compField, Collection<Object> collection) throws Exception;
	
	/**
	 * Case-sensitive operators build a plain Criteria with the extra true argument; every other
	 * operator goes through ZCCriteria.get.
	 */
	protected Criteria getZCCriteria(Column column, Object value, BasicFieldOperator operator) {
		if (FieldOperatorUtil.isCaseSensitiveOperator(operator)) {
			return new Criteria(column, value, operator.getIntValue(), true);
		}
		else {
			return ZCCriteria.get(column, value, operator.getIntValue());
		}
	}
	
	private Object[] getArray(Object val) {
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
	
	/**
	 * For IN/NOT_IN, each composite value becomes an AND over the columns, and those are joined by
	 * OR. With two values a and b over columns c0 and c1, the result is (c0=a0 AND c1=a1) OR
	 * (c0=b0 AND c1=b1); NOT_IN then negates that whole result.
	 */
	protected Criteria getCriteriaForCompositeValue(Column[] columns, Object value, BasicFieldOperator operator) throws Exception {
		Criteria criteria;
		if (operator.equals(BasicFieldOperator.IN) || operator.equals(BasicFieldOperator.NOT_IN)) {
			// The value must be an Object[] of ModuleCompositeValue. An empty array throws
			// ArrayIndexOutOfBoundsException at index 0.
			Object[] zcmValues = (Object[]) value;
			ModuleCompositeValue moduleCompValue = (ModuleCompositeValue) zcmValues[0];
			String moduleName = moduleCompValue.getModuleName();
			// The provider is chosen from the first value's module name and reused for every
			// element after it.
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			Object[] criteriaValues = moduleServiceProvider.getCriteriaValues((ModuleCompositeValue) zcmValues[0]);
			criteria = getZCCriteriaForCompValue(columns, criteriaValues);
			for (int i = 1; i < zcmValues.length; i++) {
				criteriaValues = moduleServiceProvider.getCriteriaValues((ModuleCompositeValue) zcmValues[i]);
				criteria = criteria.or(getZCCriteriaForCompValue(columns, criteriaValues));
			}
		} else {
			ModuleCompositeValue moduleCompValue = (ModuleCompositeValue) value;
			String moduleName = moduleCompValue.getModuleName();
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			Object[] criteriaValues = moduleServiceProvider.getCriteriaValues(moduleCompValue);
			criteria = getZCCriteriaForCompValue(columns, criteriaValues);
		}
		// The parts are always built with EQUAL, so negative operators are expressed only by
		// negating the finished criteria. NOT_EQUAL on one composite value gives NOT(c0=v0 AND
		// c1=v1).
		if(BasicFieldOperator.NOT_IN.equals(operator) || BasicFieldOperator.NOT_EQUAL.equals(operator) || BasicFieldOperator.NOT_CONTAINS.equals(operator) || BasicFieldOperator.NOT_LIKE.equals(operator)) {
			return criteria.negate();
		}
		return criteria;
	}
	
	/**
	 * Pairs columns and values by index and joins them with AND. values needs at least as many
	 * entries as columns, and extra values are ignored. For 3 columns this gives c0=v0 AND c1=v1
	 * AND c2=v2.
	 */
	private Criteria getZCCriteriaForCompValue(Column[] columns, Object[] values) {
		Criteria criteria = getZCCriteria(columns[0], values[0], BasicFieldOperator.EQUAL);
		for (int index = 1; index < columns.length; index++) {
			criteria = criteria.and(getZCCriteria(columns[index], values[index], BasicFieldOperator.EQUAL));
		}
		return criteria;
	}
}
