/*
 * Turns criteria on a multi-select field into query criteria. Simple operators pass straight to
 * getDCriteriaForCompField, and CONTAINS ANY becomes an OR of CONTAINS criteria. Negated and set
 * operators instead run select queries through ReadProcessor to collect the primary keys of base
 * records that qualify. The code then subtracts those keys from every base-table key and keeps
 * whichever set is smaller as an IN or NOT IN list, built by getCriteriaFromPKValues. A list
 * longer than 100000 keys throws LimitationException. When the field is reached through a
 * single-select relation, getCriteriaFromPKValues adds a child node to the shared
 * criteriaFieldsTree and targets that node's key column.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpaimpl.tmodel.assist.MultiSelectFinderAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RefRecordStoreOption;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class CriteriaTransformerAssistOld extends CriteriaTransformerAssist {
	
	public CriteriaTransformerAssistOld(RecordStoreNode criteriaFieldsTree,
			QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
		super(criteriaFieldsTree, queryJoinAssist, queryMetaData);
	}
	
	/**
	 * Empty is expressed as EQUAL against a null value; the not-empty variant below uses NOT_EQUAL
	 * with null.
	 */
	Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.EQUAL);
	}
	Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.NOT_EQUAL);
	}
	
	Criteria getCriteriaForMSHas(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.EQUAL);	}

	/**
	 * Negated forms cannot be written as a direct column condition on the field, so each one first
	 * builds a MultiSelectFinderAssist for the record store and field and resolves matching record
	 * keys.
	 */
	Criteria getCriteriaForMSNotHas(ComponentField compField, Object value) throws Exception {
		return getNDCForMSNotHas(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), value);
	}
	
	/**
	 * The collection is flattened to an array so the single IN criteria receives every value at
	 * once.
	 */
	Criteria getCriteriaForMSHasAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getDCriteriaForCompField(compField, values.toArray(), BasicFieldOperator.IN);
	}
	
	Criteria getCriteriaForMSHasAny(ComponentField compField, SubQueryCriteria values) {
		return null;
	}
	
	Criteria getCriteriaForMSNotHasAny(ComponentField compField, SubQueryCriteria value) {
		return null;
	}
	
	Criteria getCriteriaForMSNotHasAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSNotHasAny(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	
	Criteria getCriteriaForMSHasAll(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSHasAll(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	
	Criteria getCriteriaForMSNotHasAll(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSNotHasAll(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	
	Criteria getCriteriaForMSContains(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.CONTAINS);	}

	Criteria getCriteriaForMSNotContains(ComponentField compField, Object value) throws Exception {
		// A single value is wrapped in a one-element array so it can share the NOT CONTAINS ANY
		// path.
		return getNDCForMSTempNotContains(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), new Object[] { value });	}
	
	Criteria getCriteriaForMSHasGreaterThan(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.GREATER_THAN);	}

	Criteria getCriteriaForMSHasGreaterEqual(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.GREATER_EQUAL);	}
	
	Criteria getCriteriaForMSHasLessThan(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.LESS_THAN);	}

	Criteria getCriteriaForMSHasLessEqual(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.LESS_EQUAL);	}
	
	Criteria getCriteriaForMSLike(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.LIKE);	}
	
	Criteria getCriteriaForMSIs(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSIs(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	
	/**
	 * With exactly one value, IS NOT becomes "value differs OR field is null". The null branch
	 * keeps records with no selection, which a plain NOT_EQUAL would drop. Two or more values go
	 * through the key-set comparison.
	 */
	Criteria getCriteriaForMSIsNot(ComponentField compField, Collection<Object> values) throws Exception {
		if (values.size() == 1) {
			Criteria crit = getDCriteriaForCompField(compField, values.iterator().next(), BasicFieldOperator.NOT_EQUAL);
			crit = crit.or(getDCriteriaForCompField(compField, null, BasicFieldOperator.EQUAL));
			return crit;
		}
		return getNDCForMSIsNot(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}

	Criteria getCriteriaForMSContainsAny(ComponentField compField, Collection<Object> values) throws Exception {
		// The values must be non-empty, because the helper reads values[0] before the loop.
		return getDCMSTempContainsCriteria(compField, values.toArray());
	}
	
	Criteria getCriteriaForMSNotContainsAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSTempNotContains(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	

	Criteria getCriteriaForMSStartsWith(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.STARTS_WITH);	}

	Criteria getCriteriaForMSEndsWith(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.ENDS_WITH);	}
	
	Criteria getCriteriaForMSIsNull(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.EQUAL);	}
	
	Criteria getCriteriaForMSIsNotNull(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.NOT_EQUAL);	}
	
	Criteria getCriteriaForMSNotIn(ComponentField compField, Collection<Object> values) throws Exception {
		return getDCriteriaForCompField(compField, values.toArray(), BasicFieldOperator.NOT_IN);
	}
	
	/**
	 * Key-set pattern shared by the getNDC methods: gather the keys of records matching the value,
	 * remove them from all base keys, then express the result with the shorter list. With 1000
	 * base records of which 30 match, inSize is 970 and notInSize is 30, so NOT IN the 30 matching
	 * keys is returned.
	 */
	private Criteria getNDCForMSHas(MultiSelectFinderAssist msfAssist, Object value) throws Exception {
		Set<Long> matchingPKs = getMatchingPKValues(msfAssist, value, new HashSet<Long>());
		int notInSize = matchingPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(matchingPKs);
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		} else {
			return getCriteriaFromPKValues(msfAssist, matchingPKs, Boolean.FALSE);
		}
	}
	
	/**
	 * NOT HAS: a record qualifies when none of its rows equals the value. Either IN the
	 * non-matching keys or NOT IN the matching ones selects the same records, so the smaller set
	 * is chosen.
	 */
	private Criteria getNDCForMSNotHas(MultiSelectFinderAssist msfAssist, Object value) throws Exception {
		Set<Long> matchingPKs = getMatchingPKValues(msfAssist, value, new HashSet<Long>());
		int notInSize = matchingPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(matchingPKs);
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		} else {
			return getCriteriaFromPKValues(msfAssist, matchingPKs, Boolean.FALSE);
		}
	}
	

	/**
	 * NOT HAS ANY keeps records with no row equal to any given value. The list chosen may hold at
	 * most 100000 keys, and each branch checks only the list it will actually emit.
	 */
	private Criteria getNDCForMSNotHasAny(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> hasAnyPKs = getHasAnyPKValues(msfAssist, values);
		int notInSize = hasAnyPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(hasAnyPKs);
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			// Here the IN list of non-matching keys is emitted, so its size is what gets limited.
			if (inSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), inSize, 100000, "NOT_HAS_ANY"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "NOT_HAS_ANY" });
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		} else {
			// Here the NOT IN list of matching keys is emitted instead, so that size is checked.
			if (notInSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), notInSize, 100000, "NOT_HAS_ANY"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "NOT_HAS_ANY" });
			}
			return getCriteriaFromPKValues(msfAssist, hasAnyPKs, Boolean.FALSE);
		}
	}
	
	/**
	 * Unlike the negated methods, inSize here counts the records that hold every value and
	 * notInSize counts the rest. Example: 20 of 1000 records hold all values, so IN those 20 is
	 * returned rather than NOT IN the other 980.
	 */
	private Criteria getNDCForMSHasAll(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> hasAllPKs = getHasAllPKValues(msfAssist, values);
		int inSize = hasAllPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(hasAllPKs);
		int notInSize = allBasePKs.size();
		if (inSize <= notInSize) {
			if (inSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), inSize, 100000, "HAS_ALL"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "HAS_ALL" });
			}
			return getCriteriaFromPKValues(msfAssist, hasAllPKs, Boolean.TRUE);
		} else {
			if (notInSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), notInSize, 100000, "HAS_ALL"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "HAS_ALL" });
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.FALSE);
		}
	}
	
	/**
	 * NOT HAS ALL is the complement of HAS ALL. The keys holding every value become the NOT IN
	 * side, and the remaining base keys the IN side.
	 */
	private Criteria getNDCForMSNotHasAll(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> hasAllPKs = getHasAllPKValues(msfAssist, values);
		int notInSize = hasAllPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(hasAllPKs);
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			if (inSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), inSize, 100000, "NOT_HAS_ALL"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "NOT_HAS_ALL" });
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		} else {
			if (notInSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), notInSize, 100000, "NOT_HAS_ALL"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "NOT_HAS_ALL" });
			}
			return getCriteriaFromPKValues(msfAssist, hasAllPKs, Boolean.FALSE);
		}
	}
	
	/**
	 * IS means the selection equals the given values exactly. The whole base key set is loaded up
	 * front, so its size is limited before the costlier per-value queries run.
	 */
	private Criteria getNDCForMSIs(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		if (allBasePKs.size() > 100000) {
			String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
			Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), allBasePKs.size(), 100000, "IS"};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
			throw new LimitationException(LimitationException.InternalErrorCode.
					NUMBER_OF_BASE_FORM_RECORDS_EXCEEDED_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
					new Object[] { "IS" });
		}
		// isPKs is taken as a subset of base keys, so removeAll leaves exactly the records that do
		// not qualify.
		Set<Long> isPKs = getIsPKValues(msfAssist, values);
		int inSize = isPKs.size();
		allBasePKs.removeAll(isPKs);
		int notInSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, isPKs, Boolean.TRUE);
		} else {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.FALSE);
		}
	}
	
	/**
	 * Mirror of IS with the sides swapped: the exact-match keys are excluded, and every other base
	 * record qualifies.
	 */
	private Criteria getNDCForMSIsNot(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		if (allBasePKs.size() > 100000) {
			String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
			Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), allBasePKs.size(), 100000, "IS_NOT"};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
			throw new LimitationException(LimitationException.InternalErrorCode.
					NUMBER_OF_BASE_FORM_RECORDS_EXCEEDED_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
					new Object[] { "IS_NOT" });
		}
		Set<Long> isPKs = getIsPKValues(msfAssist, values);
		int notInSize = isPKs.size();
		allBasePKs.removeAll(isPKs);
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		} else {
			return getCriteriaFromPKValues(msfAssist, isPKs, Boolean.FALSE);
		}
	}

	/**
	 * Returns the base-record keys, read from the join table's base-key column, of rows whose
	 * value equals the given one. A composite field compares on several columns at once. A
	 * non-empty critPKs narrows the query to those keys; an empty critPKs means no narrowing at
	 * all, not "no rows".
	 */
	private Set<Long> getMatchingPKValues(MultiSelectFinderAssist msfAssist, Object value, Set<Long> critPKs) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsJoinTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		Column[] critColumns = msfAssist.getCriteriaColumns();
		Criteria crit;
		if (critColumns.length == 1) {
			crit = getZCCriteria(critColumns[0], value, BasicFieldOperator.EQUAL);
		} else {
			crit = getCriteriaForCompositeValue(critColumns, value, BasicFieldOperator.EQUAL);
		}
		if (!critPKs.isEmpty()) {
			crit = crit.and(ZCCriteria.get(msfAssist.getRelTableBasePKColumn(), critPKs.toArray(), BasicFieldOperator.IN.getIntValue()));
		}
		selQuery.setCriteria(crit);
		// The finder's joins are needed whenever the criteria columns live in joined tables rather
		// than the join table itself.
		for (Join join : msfAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}
	
	/**
	 * Finds records that have at least one row whose value lies outside the given list.
	 * getIsPKValues uses this to exclude records carrying extra selections.
	 */
	private Set<Long> getNonMatchingPKValues(MultiSelectFinderAssist msfAssist, Object[] values, Set<Long> critPKs) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsJoinTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		Column[] critColumns = msfAssist.getCriteriaColumns();
		Criteria criteria;
		if (critColumns.length == 1) {
			criteria = getZCCriteria(critColumns[0], values, BasicFieldOperator.NOT_IN);
		} else {
			criteria = getCriteriaForCompositeValue(critColumns, values, BasicFieldOperator.NOT_IN);
		}
		if (!critPKs.isEmpty()) {
			criteria = criteria.and(ZCCriteria.get(msfAssist.getRelTableBasePKColumn(), critPKs.toArray(), BasicFieldOperator.IN.getIntValue()));
		}
		selQuery.setCriteria(criteria);
		for (Join join : msfAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}


	/**
	 * Reads every primary key of the base table. Callers then remove keys from the returned set to
	 * form the complement.
	 */
	private Set<Long> getAllBaseTablePKValues(MultiSelectFinderAssist msfAssist) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getBaseTable());
		selQuery.addSelectColumn(msfAssist.getBaseTablePKColumn());
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}

	/**
	 * Narrows down the records holding every value one value at a time. Example with values a, b,
	 * c: a matches 30 keys; since that is 50 or fewer, b is queried only within those 30 and
	 * matches 10; c is then queried within those 10 and its result is returned. If a instead
	 * matched 200 keys, b is queried without restriction and its result is intersected in memory
	 * with the 200.
	 */
	private Set<Long> getHasAllPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> critPKs = new HashSet<Long>();
		Set<Long> prevPKs = new HashSet<Long>();
		Set<Long> currPKs = new HashSet<Long>();
		
		int size = values.length;
		int i = 0;
		Boolean needIntersect = Boolean.FALSE;
		for (Object val : values) {
			i++;
			currPKs = getMatchingPKValues(msfAssist, val, critPKs);
			// needIntersect is set only after a large previous result, and in that case critPKs is
			// empty and did not restrict the query.
			if (needIntersect) {
				currPKs.retainAll(prevPKs);
			}
			// Stopping on an empty result matters as well as saving queries. An empty set passed
			// on as critPKs would mean "no restriction" in getMatchingPKValues and would match
			// every record. An empty values array skips the loop and returns an empty set.
			if (i == size || currPKs.isEmpty()) {
				break;
			}
			
			// Small result sets filter the next query directly; larger ones are intersected in memory.
			if (currPKs.size() <= 50) {
				critPKs = currPKs;
				prevPKs = new HashSet<Long>();
				needIntersect = Boolean.FALSE;
			} else {
				prevPKs = currPKs;
				critPKs = new HashSet<Long>();
				needIntersect = Boolean.TRUE;
			}
		}
		
		return currPKs;
	}

	/**
	 * Exact match equals "holds all values" minus "holds some value outside the list". Example:
	 * values {x, y}; record 1 has x, y and record 2 has x, y, z. Both hold all values, but record
	 * 2 has z outside the list, so only record 1 remains.
	 */
	private Set<Long> getIsPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> hasAllPKs = getHasAllPKValues(msfAssist, values);
		Set<Long> nonMatchingPKs;
		// Up to 1000 candidate keys are passed as an IN filter so the non-matching query scans
		// only those records. Above that, the query runs unrestricted, and removeAll gives the
		// same result.
		if (hasAllPKs.size() <= 1000) {
			nonMatchingPKs = getNonMatchingPKValues(msfAssist, values, hasAllPKs);
		} else {
			nonMatchingPKs = getNonMatchingPKValues(msfAssist, values, new HashSet<Long>());
		}
		
		hasAllPKs.removeAll(nonMatchingPKs);
		return hasAllPKs;
	}
	/**
	 * Chooses IN or NOT IN by isInCondition. An empty key set falls back to EQUAL or NOT_EQUAL
	 * with criteriaValue left null, since an IN list with no elements cannot be built.
	 */
	private Criteria getCriteriaFromPKValues(MultiSelectFinderAssist msfAssist, Set<Long> pkValues, Boolean isInCondition) throws Exception {
		BasicFieldOperator operator;
		Object criteriaValue = null;
		
		if (isInCondition) {
			if (pkValues.isEmpty()) {
				operator = BasicFieldOperator.EQUAL;
			} else {
				operator = BasicFieldOperator.IN;
				criteriaValue = pkValues.toArray();
			}
		} else {
			if (pkValues.isEmpty()) {
				operator = BasicFieldOperator.NOT_EQUAL;
			} else {
				operator = BasicFieldOperator.NOT_IN;
				criteriaValue = pkValues.toArray();
			}
		}
		
		// Without a preceding single-select relation, the keys belong to the tree's own record
		// store, so its alias and key column are used directly.
		Relation relation = msfAssist.getPrevSingleSelectRelation();
		
		if (relation == null) {
			return ZCCriteria.get(new Column(criteriaFieldsTree.getTableAlias(), criteriaFieldsTree.getPKColumnName()), criteriaValue,
					operator.getIntValue());
		}
		
		// This adds a child to the shared criteriaFieldsTree, presumably so the referenced store
		// is joined into the outer query, and then compares keys against that node's alias.
		// Callers receive null when the node is not a ConnectionEntity.
		FieldNode fieldNode = criteriaFieldsTree.addChild(relation, new RefRecordStoreOption(false, false));
		if (fieldNode instanceof ConnectionEntity) {
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			RecordStoreNode recordStoreNode = connectionEntity.getRecordStoreNode();
			return ZCCriteria.get(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getPKColumnName()), criteriaValue,
					operator.getIntValue());
		} else {
			LOGGER.log(Level.SEVERE, "FieldNode created should always be a ConnectionEntity in getCriteriaFromPKValues");
			return null;
		}
		
	}
	
	/**
	 * Builds one query that ORs an EQUAL condition per value and returns the keys of records
	 * holding any of them. values[0] is read unguarded, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Set<Long> getHasAnyPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsJoinTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		int size = values.length;
		Column[] critColumns = msfAssist.getCriteriaColumns();
		
		Criteria nextCrit;
		Criteria crit;
		if (critColumns.length == 1) {
			crit = getZCCriteria(critColumns[0], values[0], BasicFieldOperator.EQUAL);
		} else {
			crit = getCriteriaForCompositeValue(critColumns, values[0], BasicFieldOperator.EQUAL);
		}
		
		for (int i=1; i < size; i++) {
			if (critColumns.length == 1) {
				nextCrit = getZCCriteria(critColumns[0], values[i], BasicFieldOperator.EQUAL);
			} else {
				nextCrit = getCriteriaForCompositeValue(critColumns, values[i], BasicFieldOperator.EQUAL);
			}

			crit = crit.or(nextCrit);
		}
		
		selQuery.setCriteria(crit);
		for (Join join : msfAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}
	
	/**
	 * CONTAINS ANY needs no key lookup; the per-value CONTAINS criteria are ORed directly. As in
	 * the other OR builders, at least one value is required.
	 */
	private Criteria getDCMSTempContainsCriteria(ComponentField compField, Object[] values) throws Exception {
		int size = values.length;
		Criteria crit = getDCriteriaForCompField(compField, values[0], BasicFieldOperator.CONTAINS);
		for (int i=1; i < size; i++) {
			crit = crit.or(getDCriteriaForCompField(compField, values[i], BasicFieldOperator.CONTAINS));
		}
		return crit;
	}
	
	/**
	 * NOT CONTAINS ANY keeps records where no row contains any of the values. It follows the same
	 * smaller-list choice and 100000-key limit as NOT HAS ANY.
	 */
	private Criteria getNDCForMSTempNotContains(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		Set<Long> containsAnyPKs = getContainsAnyPKValues(msfAssist, values);
		int notInSize = containsAnyPKs.size();
		
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(containsAnyPKs);
		int inSize = allBasePKs.size();
		
		if (inSize <= notInSize) {
			if (inSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), inSize, 100000, "TEMP_NOT_CONTAINS"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "TEMP_NOT_CONTAINS" });
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		} else {
			if (notInSize > 100000) {
				String[] keys = new String[] {"formId", "givenValuesSize", "maxAllowedLimit", "criteria"};
				Object[] errInfoValues = new Object[] { getFormIDOrModuleName(msfAssist), notInSize, 100000, "TEMP_NOT_CONTAINS"};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errInfoValues);
				throw new LimitationException(LimitationException.InternalErrorCode.
						TOO_MANY_MATCHING_VALES_TO_APPLY_MULTI_SELECT_CRITERIA, errorInfo,
						new Object[] { "TEMP_NOT_CONTAINS" });
			}
			return getCriteriaFromPKValues(msfAssist, containsAnyPKs, Boolean.FALSE);
		}
	}
	/**
	 * Same shape as getHasAnyPKValues, but each condition uses CONTAINS, so partial value matches
	 * count.
	 */
	private Set<Long> getContainsAnyPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsJoinTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		int size = values.length;
		Column[] critColumns = msfAssist.getCriteriaColumns();
		
		Criteria nextCrit;
		Criteria crit;
		if (critColumns.length == 1) {
			crit = getZCCriteria(critColumns[0], values[0], BasicFieldOperator.CONTAINS);
		} else {
			crit = getCriteriaForCompositeValue(critColumns, values[0], BasicFieldOperator.CONTAINS);
		}
		
		for (int i=1; i < size; i++) {
			if (critColumns.length == 1) {
				nextCrit = getZCCriteria(critColumns[0], values[i], BasicFieldOperator.CONTAINS);
			} else {
				nextCrit = getCriteriaForCompositeValue(critColumns, values[i], BasicFieldOperator.CONTAINS);
			}

			crit = crit.or(nextCrit);
		}
		
		selQuery.setCriteria(crit);
		for (Join join : msfAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}
	
	/**
	 * Supplies the identifier recorded under "formId" in limit errors: the form id for a form, the
	 * module name for a module. Any other record store type throws DataValidationException naming
	 * its class.
	 */
	private String getFormIDOrModuleName(MultiSelectFinderAssist msfAssist) throws DataValidationException {
		if (msfAssist.getZCRecordStore() instanceof ZCForm) {
			return String.valueOf(((ZCForm) msfAssist.getZCRecordStore()).getFormId());
		} else if (msfAssist.getZCRecordStore() instanceof ZCModule) {
			return ((ZCModule) msfAssist.getZCRecordStore()).getModuleName();
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] {"instance of ZCRecordStore", msfAssist.getZCRecordStore().getClass().getName()});
		}
	}
	
}
