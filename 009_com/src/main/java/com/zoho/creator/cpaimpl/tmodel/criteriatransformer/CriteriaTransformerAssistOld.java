package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpaimpl.tmodel.assist.MultiSelectFinderAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RefRecordStoreOption;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

/**
 * Builds multi-select criteria. Operators that a single row condition can express map directly
 * onto the field. Operators that depend on a record's whole set of values are resolved by querying
 * the relation table for base-table PKs and then turning them into an IN or NOT IN list.
 */
public class CriteriaTransformerAssistOld extends CriteriaTransformerAssist {

	public CriteriaTransformerAssistOld(RecordStoreNode criteriaFieldsTree, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
		super(criteriaFieldsTree, queryJoinAssist, queryMetaData);
	}

	// IS_EMPTY criteria
	@Override
	Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.EQUAL);
	}

	// IS_NOT_EMPTY criteria
	@Override
	Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.NOT_EQUAL);
	}

	// HAS criteria
	@Override
	Criteria getCriteriaForMSHas(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.EQUAL);
	}

	// NOT_HAS criteria
	@Override
	Criteria getCriteriaForMSNotHas(ComponentField compField, Object value) throws Exception {
		// NOT_HAS cannot be a row condition on the relation table, since another row of the same
		// record may hold the value. It is therefore resolved to base-table PKs.
		return getNDCForMSNotHas(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), value);
	}

	// IN criteria
	@Override
	Criteria getCriteriaForMSHasAny(ComponentField compField, Collection<Object> values) throws Exception {
		// HAS_ANY is one IN condition on the field. A record matches if any of its rows holds a
		// listed value.
		return getDCriteriaForCompField(compField, values.toArray(), BasicFieldOperator.IN);
	}

	@Override
	Criteria getCriteriaForMSHasAny(ComponentField compField, SubQueryCriteria values) throws Exception {
		//Do nothing
		return null;
	}

	@Override
	Criteria getCriteriaForMSNotHasAny(ComponentField compField, SubQueryCriteria value) throws Exception {
		//Do nothing
		return null;
	}
	
	// NOT IN criteria
	@Override
	Criteria getCriteriaForMSNotHasAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSNotHasAny(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}

	// ALL IN criteria
	@Override
	Criteria getCriteriaForMSHasAll(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSHasAll(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}

	// ALL NOT IN criteria
	@Override
	Criteria getCriteriaForMSNotHasAll(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSNotHasAll(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	
	// CONTAINS criteria
	@Override
	Criteria getCriteriaForMSContains(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.CONTAINS);
	}

	// NOT_CONTAINS criteria
	@Override
	Criteria getCriteriaForMSNotContains(ComponentField compField, Object value) throws Exception {
		return getNDCForMSTempNotContains(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), new Object[]{value});
	}

	// Greater than criteria
	@Override
	Criteria getCriteriaForMSHasGreaterThan(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.GREATER_THAN);
	}

	// Greater than equal criteria
	@Override
	Criteria getCriteriaForMSHasGreaterEqual(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.GREATER_EQUAL);
	}

	// LESS THAN criteria
	@Override
	Criteria getCriteriaForMSHasLessThan(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.LESS_THAN);
	}

	// LESS EQUAL criteria
	@Override
	Criteria getCriteriaForMSHasLessEqual(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.LESS_EQUAL);
	}

	// LIKE criteria
	@Override
	Criteria getCriteriaForMSLike(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.LIKE);
	}
	
	@Override
	Criteria getCriteriaForMSIs(ComponentField compField, Collection<Object> values) throws Exception {
		// IS compares the full set of values, so it is resolved to PKs rather than a row
		// condition.
		return getNDCForMSIs(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}

	@Override
	Criteria getCriteriaForMSIsNot(ComponentField compField, Collection<Object> values) throws Exception {
		
		// With a single value, IS_NOT is expressed directly on the field with no PK lookups.
		if( values.size() == 1){
			Criteria crit = getDCriteriaForCompField(compField, values.iterator().next(), BasicFieldOperator.NOT_EQUAL);
			// The null branch keeps records with no value. A NOT_EQUAL comparison alone would
			// leave them out.
			crit = crit.or(getDCriteriaForCompField(compField, null, BasicFieldOperator.EQUAL));
			return crit;
		}
		// With several values, IS_NOT needs the exact-set check, so it goes through PK lookups.
		return getNDCForMSIsNot(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}
	
	@Override
	Criteria getCriteriaForMSContainsAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getDCMSTempContainsCriteria(compField, values.toArray());
	}

	@Override
	Criteria getCriteriaForMSNotContainsAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getNDCForMSTempNotContains(MultiSelectFinderAssist.getInstance(criteriaFieldsTree.getZCRecordStore(), queryJoinAssist, compField), values.toArray());
	}

	@Override
	Criteria getCriteriaForMSStartsWith(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.STARTS_WITH);
	}

	@Override
	Criteria getCriteriaForMSEndsWith(ComponentField compField, Object value) throws Exception {
		return getDCriteriaForCompField(compField, value, BasicFieldOperator.ENDS_WITH);
	}

	@Override
	Criteria getCriteriaForMSIsNull(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.EQUAL);
	}

	@Override
	Criteria getCriteriaForMSIsNotNull(ComponentField compField) throws Exception {
		return getDCriteriaForCompField(compField, null, BasicFieldOperator.NOT_EQUAL);
	}

	@Override
	Criteria getCriteriaForMSNotIn(ComponentField compField, Collection<Object> values) throws Exception {
		return getDCriteriaForCompField(compField, values.toArray(), BasicFieldOperator.NOT_IN);
	}
	
	/**
	 * This method will return criteria for not contains criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param value - value for NOT_CONTAINS
	 * @return Criteria MS Table pk not in(value) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */
	private Criteria getNDCForMSHas(MultiSelectFinderAssist msfAssist, Object value) throws Exception{
		Set<Long> matchingPKs = getMatchingPKValues(msfAssist, value, new HashSet<Long>());//not_in PKs
		int notInSize = matchingPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(matchingPKs);//inpks
		int inSize = allBasePKs.size();
		// Builds whichever PK list is shorter: IN over the records to keep, or NOT IN over the
		// records to drop. For example, with 10 base records and 3 matching, inSize is 7 and
		// notInSize is 3, so NOT IN with 3 PKs is used. On a tie, IN is used.
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		}
		return getCriteriaFromPKValues(msfAssist, matchingPKs, Boolean.FALSE);
	}
	

	/**
	 * This method will return criteria for not contains criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param value - value for NOT_CONTAINS
	 * @return Criteria MS Table pk not in(value) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */
	private Criteria getNDCForMSNotHas(MultiSelectFinderAssist msfAssist, Object value) throws Exception{
		// matchingPKs are the records holding the value. After removeAll, allBasePKs holds every
		// other record, including those with no values.
		Set<Long> matchingPKs = getMatchingPKValues(msfAssist, value, new HashSet<Long>());//not_in PKs
		int notInSize = matchingPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(matchingPKs);//inpks
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		}
		return getCriteriaFromPKValues(msfAssist, matchingPKs, Boolean.FALSE);
	}

	/**
	 * This method will return criteria for NOT_HAS_ANY criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param values - array of values
	 * @return Criteria MS Table pk not in(values) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */
	private Criteria getNDCForMSNotHasAny(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		Set<Long> hasAnyPKs = getHasAnyPKValues(msfAssist, values);
		int notInSize = hasAnyPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(hasAnyPKs);//pks to be considered
		int inSize = allBasePKs.size();
		// The 100000 limit is checked only against the list that will actually be emitted. A large
		// complement does not fail as long as the chosen side stays within the limit.
		if (inSize <= notInSize) {
			if(inSize > 100000){
				throw new LimitationException("Too many matching records to apply NOT_HAS_ANY criteria for the Multi Select field; The max limit is 100000");
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		}
		if(notInSize > 100000){
			throw new LimitationException("Too many matching records to apply NOT_HAS_ANY criteria for the Multi Select field; The max limit is 100000");
		}
		return getCriteriaFromPKValues(msfAssist, hasAnyPKs, Boolean.FALSE);
	}

	/**
	 * This method will return criteria for HAS_ALL criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param values - array of values
	 * @return Criteria MS Table pk in(values) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */

	private Criteria getNDCForMSHasAll(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		Set<Long> hasAllPKs = getHasAllPKValues(msfAssist, values);
		int inSize = hasAllPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(hasAllPKs);//not_in PKs
		int notInSize = allBasePKs.size();
		// Here the matching records form the IN side, and the remaining base records form the NOT
		// IN side.
		if (inSize <= notInSize) {
			if(inSize > 100000){
				throw new LimitationException("Too many matching records to apply HAS_ALL criteria for the Multi Select field; The max limit is 100000");
			}
			return getCriteriaFromPKValues(msfAssist, hasAllPKs, Boolean.TRUE);
		}
		if(notInSize > 100000){
			throw new LimitationException("Too many matching records to apply HAS_ALL criteria for the Multi Select field; The max limit is 100000");
		}
		return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.FALSE);
	}
	
	
	/**
	 * This method will return criteria for NOT_HAS_ALL criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param values - array of values
	 * @return Criteria MS Table pk not in(values) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */

	private Criteria getNDCForMSNotHasAll(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		Set<Long> hasAllPKs = getHasAllPKValues(msfAssist, values);
		int notInSize = hasAllPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(hasAllPKs);//inpks
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			if(inSize > 100000){
				throw new LimitationException("Too many matching records to apply NOT_HAS_ALL criteria for the Multi Select field; The max limit is 100000");
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		}
		if(notInSize > 100000){
			throw new LimitationException("Too many matching records to apply NOT_HAS_ALL criteria for the Multi Select field; The max limit is 100000");
		}
		return getCriteriaFromPKValues(msfAssist, hasAllPKs, Boolean.FALSE);
	}
	
	/**
	 * This method will return criteria for IS criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param values - array of values
	 * @return Criteria MS Table pk in(values) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */

	private Criteria getNDCForMSIs(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);

		// Unlike the other PK-based operators, IS and IS_NOT check the size of the whole base
		// table, before any value query runs.
		if(allBasePKs.size() > 100000){
			throw new LimitationException("Number of records was exceeded to apply IS criteria for the Multi Select field; The max limit is 100000");
		}
		Set<Long> isPKs = getIsPKValues(msfAssist, values);
		int inSize = isPKs.size();
		allBasePKs.removeAll(isPKs);
		int notInSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, isPKs, Boolean.TRUE);
		}
		return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.FALSE);
	}
	
	/**
	 * This method will return criteria for IS_NOT criteria
	 * @param msfAssist - object which holds the multiSelectField and its queryJoinAssist
	 * @param values - array of values
	 * @return Criteria MS Table pk not in(values) or MS Table pk is null or of no records in MS table
	 * @throws Exception
	 */

	private Criteria getNDCForMSIsNot(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		
		// The size is checked before getIsPKValues runs, so an oversized table fails without
		// issuing the per-value queries.
		if(allBasePKs.size() > 100000){
			throw new LimitationException("Number of records was exceeded to apply IS_NOT criteria for the Multi Select field; The max limit is 100000");
		}
		Set<Long> isPKs = getIsPKValues(msfAssist, values);
		int notInSize = isPKs.size();
		allBasePKs.removeAll(isPKs);
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		}
		return getCriteriaFromPKValues(msfAssist, isPKs, Boolean.FALSE);
	}
	
	/**
	 * This method is used to get the PK values from base table of the table with records which are having the matching value
	 * @param msfAssist - The object which can be used to get the criteria column and MS table PK column and base table PK column
	 * @param value - The value for which the criteria needs to be used to match
	 * @param critPKs - The PK values of other criteria (EX:- Another predicate in the same criteria)
	 * @return - The PK values of all the matching records 
	 * @throws Exception
	 */
	private Set<Long> getMatchingPKValues(MultiSelectFinderAssist msfAssist, Object value, Set<Long> critPKs) throws Exception {
		// The query runs over the multi-select relation table and selects the column that points
		// back to the base record. A record with several matching rows therefore yields one PK,
		// because the result is a Set.
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsRelTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		Column[] critColumns = msfAssist.getCriteriaColumns();
		Criteria crit;
		if (critColumns.length == 1) {
			crit = getCDACriteria(critColumns[0], value, BasicFieldOperator.EQUAL);
		} else {
			crit = getCriteriaForCompositeValue(critColumns, value, BasicFieldOperator.EQUAL);
		}
		// An empty critPKs means no restriction. A non-empty one limits the match to records
		// already known to satisfy earlier values.
		if (!critPKs.isEmpty()) {
			crit = crit.and(CDACriteria.get(msfAssist.getRelTableBasePKColumn(), critPKs.toArray(), BasicFieldOperator.IN.getIntValue()));
		}
		selQuery.setCriteria(crit);
		for (Join join : msfAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}

	/**
	 * This method is used to get the PK values from base table of the table from the select query with not in condition
	 * @param msfAssist - msfAssist - The object which can be used to get the criteria column and MS table PK column and base table PK column
	 * @param values - The value for which the criteria needs to be used to match
	 * @param critPKs - The PK values of other criteria (EX:- Another predicate in the same criteria)
	 * @return - The PK values of all the not-matching records
	 * @throws Exception
	 */
	private Set<Long> getNonMatchingPKValues(MultiSelectFinderAssist msfAssist, Object[] values, Set<Long> critPKs) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsRelTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		Column[] critColumns = msfAssist.getCriteriaColumns();
		Criteria criteria;
		if (critColumns.length == 1) {
			// This finds the records that hold at least one value outside the given list. Records
			// with no rows in the relation table are never returned.
			criteria = getCDACriteria(critColumns[0], values, BasicFieldOperator.NOT_IN);
		} else {
			criteria = getCriteriaForCompositeValue(critColumns, values, BasicFieldOperator.NOT_IN);
		}
		if (!critPKs.isEmpty()) {
			criteria = criteria.and(CDACriteria.get(msfAssist.getRelTableBasePKColumn(), critPKs.toArray(), BasicFieldOperator.IN.getIntValue()));
		}
		selQuery.setCriteria(criteria);
		for (Join join : msfAssist.getJoins()) {
			selQuery.addJoin(join);
		}
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}
	
	/**
	 * This method is used to get the PK values from the base table of the table including null values
	 * @param msfAssist - msfAssist - Which is used to fetch the base table PK column
	 * @return - The PK values of all the records in the base table
	 * @throws Exception
	 */
	
	private Set<Long> getAllBaseTablePKValues(MultiSelectFinderAssist msfAssist) throws Exception {
		// Reads every PK of the base table with no criteria. Callers take the complement by
		// calling removeAll on this set, so it must be a fresh mutable set each time.
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getBaseTable());
		selQuery.addSelectColumn(msfAssist.getBaseTablePKColumn());
		return ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
	}
	
	/**
	 * This method is used to get the PKs of the base table from the records having all the given values
	 * @param msfAssist - msfAssist - The object which can be used to get the criteria column and MS table PK column and base table PK column
	 * @param values - values for which the PK values should be returned
	 * @return - The PK values of those records which match all of the given values
	 */
	private Set<Long> getHasAllPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		// Computes HAS_ALL one value at a time. Each pass gets the records holding the current
		// value, narrowed to those that held every earlier value. An empty values array skips the
		// loop and returns an empty set. The loop stops early when the last value is done or the
		// running set becomes empty, since no record can match after that.
		Set<Long> critPKs = new HashSet<Long>();
		Set<Long> prevPKs = new HashSet<Long>();
		Set<Long> currPKs = new HashSet<Long>();
		int size = values.length;
		int i = 0;
		boolean needIntersect = Boolean.FALSE;
		for (Object val : values) {
			i++;
			// When critPKs is empty the query is not narrowed, so needIntersect must be set
			// whenever the previous set was not passed in.
			currPKs = getMatchingPKValues(msfAssist, val, critPKs);
			if(needIntersect){
				currPKs.retainAll(prevPKs);
			}
			// For example, if the first value matches 30 records, those 30 PKs go into the next
			// query as an IN filter. If it matches 200, the next query runs unfiltered and its
			// result is retained against the 200 in memory.
			if (i == size || currPKs.isEmpty()) {
				break;
			}
			// small result sets are pushed into the next query, larger ones are intersected in memory
			if (currPKs.size() <= 50) {
				critPKs = currPKs;
				prevPKs = new HashSet<Long>();
				needIntersect = Boolean.FALSE;
			}
			else{
				prevPKs = currPKs;
				critPKs = new HashSet<Long>();
				needIntersect = Boolean.TRUE;
			}
		}
		return currPKs;
	}

	
	/**
	 * This method is used to get the PKs of the base table from the records having exactly the given values
	 * @param msfAssist - msfAssist - The object which can be used to get the criteria column and MS table PK column and base table PK column
	 * @param values - values for which the PK values should be returned
	 * @return - The PK values of those records which have all of the given values and no other value
	 */
	private Set<Long> getIsPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		// IS means the record holds every given value and nothing else. So the records that hold
		// at least one value outside the list are removed from the HAS_ALL set.
		Set<Long> hasAllPKs = getHasAllPKValues(msfAssist, values);
		Set<Long> nonMatchingPKs;
		// Passing up to 1000 PKs narrows the second query. Above that it runs over the whole
		// relation table. Either way the result is the same, because removeAll only drops PKs
		// already in hasAllPKs.
		if(hasAllPKs.size() <= 1000){
			nonMatchingPKs = getNonMatchingPKValues(msfAssist, values, hasAllPKs);
		} else {
			nonMatchingPKs = getNonMatchingPKValues(msfAssist, values, new HashSet<Long>());
		}
		hasAllPKs.removeAll(nonMatchingPKs);
		return hasAllPKs;
	}


	/**
	 * This method returns criteria depending on the in and not in criteria and the PKValues of the base table.
	 * @param msfAssist - The object which can be used to get the previous relation, base table, base table PK column
	 * @param pkValues - The PK values of the base table
	 * @param isInCondition - true means in condition and false means not in condition
	 * @return - The criteria for the records of the base table with the given PK values
	 * @throws Exception
	 */
	private Criteria getCriteriaFromPKValues(MultiSelectFinderAssist msfAssist, Set<Long> pkValues, Boolean isInCondition) throws Exception {
		BasicFieldOperator operator;
		if (isInCondition) {
			operator = BasicFieldOperator.IN;
		} else {
			operator = BasicFieldOperator.NOT_IN;
		}
		// Without a previous single-select relation, the PKs refer to the root record store of the
		// criteria tree. Otherwise they refer to the record store reached through that relation.
		Relation relation = msfAssist.getPrevSingleSelectRelation();
		if (relation == null) {
			return CDACriteria.get(new Column(criteriaFieldsTree.getTableAlias(), criteriaFieldsTree.getPKColumnName()), pkValues.toArray(), operator.getIntValue());
		} else {
			// This adds the relation to criteriaFieldsTree, so building the criteria changes the
			// tree that later query building reads.
			FieldNode fieldNode = criteriaFieldsTree.addChild(relation, new RefRecordStoreOption(false,false));
			if (fieldNode instanceof ConnectionEntity) {
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
				RecordStoreNode recordStoreNode = connectionEntity.getRecordStoreNode();
				return CDACriteria.get(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getPKColumnName()), pkValues.toArray(), operator.getIntValue());
			}
			// A null return here means no criteria was built for this predicate.
			LOGGER.log(Level.SEVERE, "FieldNode created should always be a ConnectionEntity in getCriteriaFromPKValues");
			return null;
		}
	}
	
	/**
	 * This method is used to get the PK values of the records which has any of the the given values
	 * @param msfAssist - msfAssist - The object which can be used to get the criteria column and MS table PK column and base table PK column
	 * @param values - Array of values on which criteria is being applied
	 * @return - The PK values from the base table
	 */
	private Set<Long> getHasAnyPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception {
		// Values are ORed into one query, so a record holding any of them is returned once. The
		// values array must be non-empty, because values[0] is read unconditionally.
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsRelTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		int size = values.length;
		Criteria crit;
		Column[] critColumns = msfAssist.getCriteriaColumns();
		
		// A field stored in one column is compared directly. Otherwise the value is matched
		// against all the criteria columns together.
		if (critColumns.length == 1) {
			crit = getCDACriteria(critColumns[0], values[0], BasicFieldOperator.EQUAL);
		} else {
			crit = getCriteriaForCompositeValue(critColumns, values[0], BasicFieldOperator.EQUAL);
		}
		
		for (int i = 1; i < size; i++) {
			Criteria nextCrit;
			if (critColumns.length == 1) {
				nextCrit = getCDACriteria(critColumns[0], values[i], BasicFieldOperator.EQUAL);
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
	 * CONTAINS_ANY needs no PK lookup. It is an OR of CONTAINS conditions on the field, and values
	 * must be non-empty.
	 */
	private Criteria getDCMSTempContainsCriteria(ComponentField compField, Object[] values) throws Exception{
		int size = values.length;
		Criteria crit = getDCriteriaForCompField(compField, values[0], BasicFieldOperator.CONTAINS);
		for (int i = 1; i < size; i++) {
			crit = crit.or(getDCriteriaForCompField(compField, values[i], BasicFieldOperator.CONTAINS));
		}
		return crit;
	}

	/**
	 * The records to exclude are those containing any value. The complement is every base record
	 * that contains none of them, including records with no values at all.
	 */
	private Criteria getNDCForMSTempNotContains(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		Set<Long> containsAnyPKs = getContainsAnyPKValues(msfAssist,values);
		int notInSize = containsAnyPKs.size();
		Set<Long> allBasePKs = getAllBaseTablePKValues(msfAssist);
		allBasePKs.removeAll(containsAnyPKs);//considerPKs
		int inSize = allBasePKs.size();
		if (inSize <= notInSize) {
			if(inSize > 100000){
				throw new LimitationException("Too many matching records to apply TEMP_NOT_CONTAINS criteria for the Multi Select field; The max limit is 100000");
			}
			return getCriteriaFromPKValues(msfAssist, allBasePKs, Boolean.TRUE);
		}
		if(notInSize > 100000){
			throw new LimitationException("Too many matching records to apply TEMP_NOT_CONTAINS criteria for the Multi Select field; The max limit is 100000");
		}
		return getCriteriaFromPKValues(msfAssist, containsAnyPKs, Boolean.FALSE);
	}
	
	/**
	 * Same shape as getHasAnyPKValues, but each value is matched with CONTAINS rather than EQUAL.
	 * Values must be non-empty.
	 */
	private Set<Long> getContainsAnyPKValues(MultiSelectFinderAssist msfAssist, Object[] values) throws Exception{
		SelectQuery selQuery = new SelectQueryImpl(msfAssist.getMsRelTable());
		selQuery.addSelectColumn(msfAssist.getRelTableBasePKColumn());
		int size = values.length;
		Criteria crit;
		Column[] critColumns = msfAssist.getCriteriaColumns();
		
		if (critColumns.length == 1) {
			crit = getCDACriteria(critColumns[0], values[0], BasicFieldOperator.CONTAINS);
		} else {
			crit = getCriteriaForCompositeValue(critColumns, values[0], BasicFieldOperator.CONTAINS);
		}
		
		for (int i = 1; i < size; i++) {
			Criteria nextCrit;
			if (critColumns.length == 1) {
				nextCrit = getCDACriteria(critColumns[0], values[i], BasicFieldOperator.CONTAINS);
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


}
