/*
 * Builds query Criteria for filter conditions on component, aggregate and expression fields. Each
 * method resolves the field to database Columns through a new FieldProcessor built over the shared
 * join assist and criteria fields tree, then pairs those columns with the value and operator. A
 * component field backed by several columns gets one condition per column, joined with AND, using
 * values from the module's service provider. The exclude-records operator reads a serialized set
 * of primary keys from an external cache. Subclasses implement the operators that are declared
 * abstract.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperatorUtil;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.params.ExcludeRecordsParams;
import com.zoho.creator.cpa.protobuf.IdentifierSetProto.IdentifierSet;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums.CriteriaValueType;
import com.zoho.creator.cpa.util.CPAEnums.ModuleName;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TimeFieldProcessor;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums.CacheType;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheApi;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCachePool;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public abstract class CriteriaTransformerAssist {

	protected static final Logger LOGGER=Logger.getLogger(CriteriaTransformerAssist.class.getName());

	/**
	 * Field tree that every column lookup in this class resolves against; it is also handed out by
	 * getCriteriaFieldsTree.
	 */
	protected RecordStoreNode criteriaFieldsTree;
	protected QueryJoinAssist queryJoinAssist;
	protected QueryMetaData queryMetaData;

	public CriteriaTransformerAssist(RecordStoreNode criteriaFieldsTree,QueryJoinAssist queryJoinAssist,QueryMetaData queryMetaData)
	{
		this.criteriaFieldsTree=criteriaFieldsTree;
		this.queryJoinAssist=queryJoinAssist;
		this.queryMetaData=queryMetaData;
	}

	public RecordStoreNode getCriteriaFieldsTree(){
		return this.criteriaFieldsTree;
	}

	/**
	 * Classifies the value as NULL, TRIVIAL_VALUE or OTHER so the column lookup can choose columns
	 * for that kind of value. A ComponentField value gives a field-to-field comparison. Otherwise,
	 * one column gives a plain or exclude-records criteria and several columns go to
	 * getCriteriaForCompositeValue.
	 */
	Criteria getDCriteriaForCompField(ComponentField compField,Object value,BasicFieldOperator operator)throws Exception
	{
		CriteriaValueType criteriaValueType;

		if(value == null)
		{
			criteriaValueType = CriteriaValueType.NULL;
		}
		else if(CPAUtil.isTrivialValue(value))
		{
			criteriaValueType = CriteriaValueType.TRIVIAL_VALUE;
		}
		else
		{
			criteriaValueType =  CriteriaValueType.OTHER;
		}

		FieldProcessor fieldProcessor = new FieldProcessor(this.queryJoinAssist);

		Column[] columns=fieldProcessor.getMickeyValueColumns(this.criteriaFieldsTree, compField,criteriaValueType);

		if(value instanceof ComponentField)
		{
			ComponentField compField2=(ComponentField)value;
			// The right-hand field is always resolved as OTHER, whatever the left side's
			// classification.
			Column[] columns2=fieldProcessor.getMickeyValueColumns(this.criteriaFieldsTree, compField2,CriteriaValueType.OTHER);

			// Only the last column of each array is compared, so for multi-column fields the
			// earlier columns take no part in the comparison.
			return getCDACriteria(columns[columns.length-1], columns2[columns2.length-1], operator);
		}
		else
		{
			if(columns.length==1)
			{
				// The exclude-records check happens only when the lookup returned exactly one
				// column. The value must then be ExcludeRecordsParams, or the cast throws
				// ClassCastException.
				if(operator.equals(BasicFieldOperator.EXCLUDE_RECORDS))
				{
					return getDCriteriaForExcludeRecords(compField, (ExcludeRecordsParams) value);
				}
				
				return getCDACriteria(columns[0], value, operator);
			}

			return getCriteriaForCompositeValue(columns, value, operator);
		}
	}

	/**
	 * Time-operator variant: it classifies the value in the same way, converts it with
	 * TimeFieldProcessor for the given operator, and compares only the first returned column.
	 */
	Criteria getDCriteriaForCompField(ComponentField compField,Object value,TimeFieldOperator operator)throws Exception
	{
		CriteriaValueType criteriaValueType;

		if(value == null)
		{
			criteriaValueType = CriteriaValueType.NULL;
		}
		else if(CPAUtil.isTrivialValue(value))
		{
			criteriaValueType = CriteriaValueType.TRIVIAL_VALUE;
		}
		else
		{
			criteriaValueType =  CriteriaValueType.OTHER;
		}

		FieldProcessor fieldProcessor=new FieldProcessor(this.queryJoinAssist);
		
		Column[] columns=fieldProcessor.getMickeyValueColumns(this.criteriaFieldsTree, compField,criteriaValueType);

		Object actualValue=TimeFieldProcessor.getInstance().getActualValue(value,operator);

		return getCDACriteria(columns[0], actualValue, operator);
	}

	/**
	 * Unlike the other builders, this always uses the CDACriteria.get factory directly and never
	 * checks whether the operator is case-sensitive. An AggregateField value compares one
	 * aggregate column with another.
	 */
	Criteria getDCriteriaForAggregateField(AggregateField aggField,Object value,BasicFieldOperator operator) throws Exception
	{
		FieldProcessor fieldProcessor=new FieldProcessor(this.queryJoinAssist);

		Column column=fieldProcessor.getMickeyAggColumn(this.criteriaFieldsTree, aggField);

		if(value instanceof AggregateField)
		{
			AggregateField aggField2=(AggregateField)value;

			Column column2=fieldProcessor.getMickeyAggColumn(this.criteriaFieldsTree, aggField2);

			return CDACriteria.get(column, column2, operator.getIntValue());
		}

		return CDACriteria.get(column, value, operator.getIntValue());
	}

	Criteria getDCriteriaForExpressionField(ExpressionField expField,Object value,BasicFieldOperator operator) throws Exception
	{
		FieldProcessor fieldProcessor=new FieldProcessor(this.queryJoinAssist);

		Column column=fieldProcessor.getMickeyExpColumn(this.criteriaFieldsTree, expField);

		return getCDACriteria(column, value, operator);
	}

	/**
	 * Looks up the identifier in the IDENTIFIER_SET external cache and parses the stored bytes as
	 * an IdentifierSet protobuf. Its primary-key list becomes the value array of an
	 * EXCLUDE_RECORDS criteria on the field's first value column.
	 */
	protected Criteria getDCriteriaForExcludeRecords(ComponentField componentField,ExcludeRecordsParams params) throws Exception
	{
		String recordSetIdentifier=params.getRecordSetIdentifier();
		
		ExternalCacheApi externalCachePool = ExternalCachePool.getInstance(CacheType.IDENTIFIER_SET);

		byte[] recordSetSerialized=(byte[])externalCachePool.getFromCache(recordSetIdentifier);

		IdentifierSet identifierSet=IdentifierSet.parseFrom(recordSetSerialized);
		
		List<Long> pkValues=identifierSet.getPkValuesList();
		
		FieldProcessor fieldProcessor=new FieldProcessor(this.queryJoinAssist);
		
		// Resolved as OTHER regardless of the caller's value classification, because the value
		// here is a list of keys rather than a field value.
		Column column=fieldProcessor.getMickeyValueColumns(this.criteriaFieldsTree, componentField, CriteriaValueType.OTHER)[0];
		
		return CDACriteria.get(column, pkValues.toArray(), BasicFieldOperator.EXCLUDE_RECORDS.getIntValue());
	}

	/**
	 * The getCriteriaForMS operator builders are abstract, so each concrete subclass decides how
	 * these conditions are expressed. The has-any and not-has-any builders are overloaded to take
	 * either a value collection or a SubQueryCriteria.
	 */
	abstract Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception;

	abstract Criteria getCriteriaForMSHas(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSNotHas(ComponentField compField,Object NGI) throws Exception;

	abstract Criteria getCriteriaForMSHasAny(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSHasAny(ComponentField compField,SubQueryCriteria subQueryCriteria) throws Exception;
	abstract Criteria getCriteriaForMSNotHasAny(ComponentField compField,SubQueryCriteria subQueryCriteria) throws Exception;
	abstract Criteria getCriteriaForMSNotHasAny(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSHasAll(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSNotHasAll(ComponentField compField,Collection<Object> arrNGI) throws Exception;

	abstract Criteria getCriteriaForMSContains(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSNotContains(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasGreaterThan(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasGreaterEqual(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasLessThan(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSHasLessEqual(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSLike(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSIs(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSIsNot(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSContainsAny(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSNotContainsAny(ComponentField compField,Collection<Object> arrNGI) throws Exception;
	abstract Criteria getCriteriaForMSStartsWith(ComponentField compField,Object value) throws Exception;
	abstract Criteria getCriteriaForMSEndsWith(ComponentField compField, Object value) throws Exception;
	abstract Criteria getCriteriaForMSIsNull(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSIsNotNull(ComponentField compField) throws Exception;
	abstract Criteria getCriteriaForMSNotIn(ComponentField compField, Collection<Object> arrNGI) throws Exception;
	
	/**
	 * A case-sensitive operator bypasses the CDACriteria factory and builds a plain Criteria with
	 * true as the fourth constructor argument. Every other operator goes through CDACriteria.get
	 * with the operator's int value.
	 */
	protected Criteria getCDACriteria(Column column,Object value,BasicFieldOperator operator){
		
		if(operator.isCaseSensitiveOperator())
		{
			return new Criteria(column, value, operator.getIntValue(),true);
		}

		return CDACriteria.get(column, value, operator.getIntValue());
		
	}
	
	/**
	 * Same split as getCDACriteria, but the case-sensitivity test goes through FieldOperatorUtil
	 * and the default path uses the ZCCriteria factory.
	 */
	protected Criteria getZCCriteria(Column column,Object value,BasicFieldOperator operator){
		
		if(FieldOperatorUtil.isCaseSensitiveOperator(operator))
		{
			return new Criteria(column, value, operator.getIntValue(),true);
		}

		return ZCCriteria.get(column, value, operator.getIntValue());
		
	}
	
	private Object[] getArray(Object val){
		
	    if(val instanceof Object[])
	    	return (Object[])val;
	    
	    int arrLength=Array.getLength(val);
	    
	    Object[] array=new Object[arrLength];
	    
	    for(int i=0;i<arrLength;i++){
	        array[i]=Array.get(val, i);
	    }
	    
	    return array;
	}
	
	/**
	 * Values are matched to columns by position, so the provider must return at least as many
	 * values as there are columns. For every operator except IN and NOT_IN, the value must be a
	 * single ModuleCompositeValue.
	 */
	@SuppressWarnings("unchecked")
	protected Criteria getCriteriaForCompositeValue(Column[] columns,Object value,BasicFieldOperator operator) throws Exception
	{
		if(!operator.equals(BasicFieldOperator.IN) && !operator.equals(BasicFieldOperator.NOT_IN))
		{
			ModuleCompositeValue moduleCompValue = (ModuleCompositeValue) value;
			
			String moduleName=moduleCompValue.getModuleName();
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.fromStringValue(moduleName));
			
			Object[] values = moduleServiceProvider.getCriteriaValues(moduleCompValue);
			
			int colIndex=0;
			
			// The first column is always compared with EQUAL, and only the remaining columns use
			// the caller's operator. For example, columns [c0,c1], values [v0,v1] and NOT_EQUAL
			// give (c0 = v0 AND c1 != v1), widened below.
			Criteria criteria=getCDACriteria(columns[colIndex], values[colIndex],BasicFieldOperator.EQUAL);
			
			for(colIndex=1;colIndex<columns.length;colIndex++)
			{
				criteria=criteria.and(getCDACriteria(columns[colIndex], values[colIndex],operator));
			}
			
			if(operator.equals(BasicFieldOperator.NOT_EQUAL))
			{
				// The OR wraps the whole AND chain, so for NOT_EQUAL the result also matches rows
				// where the first column compares EQUAL to null.
				criteria=criteria.or(getCDACriteria(columns[0], null, BasicFieldOperator.EQUAL));
			}
			
			return criteria;
		}
		else
		{
			// One HashSet per column collects that column's values across every composite value,
			// and duplicates collapse.
			List<Set<Object>> valueSets = new ArrayList<Set<Object>>();
			
			for(int i=0;i<columns.length;i++)
			{
				valueSets.add(new HashSet<Object>());
			}
			
			// The value must be an Object[] of ModuleCompositeValue. An empty array fails on the
			// next line with ArrayIndexOutOfBoundsException.
			Object[] zcmValues = (Object[]) value;
			
			ModuleCompositeValue moduleCompValue = (ModuleCompositeValue) zcmValues[0];
			
			String moduleName=moduleCompValue.getModuleName();
			// The provider is resolved once from the first element's module name and then used for
			// every element.
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.fromStringValue(moduleName));
			
			for(Object zcmValue:zcmValues)
			{
				moduleCompValue = (ModuleCompositeValue) zcmValue;
				
				Object values[] = moduleServiceProvider.getCriteriaValues(moduleCompValue);
				
				int valIndex=0;
				
				// The value at position i goes into column i's set. For example, elements giving
				// (A,1) and (A,2) yield the sets {A} and {1,2}.
				for(Set valueSet:valueSets)
				{
					valueSet.add(values[valIndex++]);
				}
			}
			
			int colIndex = 0;
			
			// As in the single-value branch, the first column always uses IN, and later columns
			// use the caller's operator with their own set as an array. Continuing the example,
			// this gives c0 IN [A] AND c1 IN [1,2].
			Criteria criteria=getCDACriteria(columns[colIndex], valueSets.get(colIndex).toArray(),BasicFieldOperator.IN);
			
			for(colIndex=1;colIndex<valueSets.size();colIndex++)
			{
				criteria=criteria.and(getCDACriteria(columns[colIndex], valueSets.get(colIndex).toArray(), operator));
			}
			
			// For NOT_IN, the result is widened with an OR so that rows whose first column
			// compares EQUAL to null also match.
			if(operator.equals(BasicFieldOperator.NOT_IN))
			{
				criteria=criteria.or(getCDACriteria(columns[0], null,BasicFieldOperator.EQUAL));
			}
			
			return criteria;
		}
	}
}
