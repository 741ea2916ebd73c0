/*
 * Simplifies a tree of field criteria for a record store, then logs the result when it is large
 * and uses multi-select operators. getOptimalCriteria drives replaceAndReduceCriteria, which walks
 * the tree bottom-up. At each leaf, IN-style lists with zero or one value become equality
 * operators, and a component-field leaf may be replaced by TRUE_CRITERIA or FALSE_CRITERIA through
 * getAlteredCriteria, which reads form or module metadata. Each interior node first tries a
 * multi-select merge of its two leaf children, then folds constants through the or and and
 * helpers. Operator rewrites on a leaf are made by calling setters on the criterion returned from
 * getCriterion.
 */
package com.zoho.creator.cpaimpl.query.criteria;

import static com.zoho.creator.cpa.query.criteria.FieldCriteria.FALSE_CRITERIA;
import static com.zoho.creator.cpa.query.criteria.FieldCriteria.TRUE_CRITERIA;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.lang.reflect.Array;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CriteriaOptimizer {
	
	private static final Logger LOGGER = Logger.getLogger(CriteriaOptimizer.class.getName());
	/**
	 * Store whose id and kind, form or module, getAlteredCriteria uses to load metadata when
	 * resolving component fields.
	 */
	private RecordStore recordStore;
	/**
	 * Root of the tree to reduce; logComplexCriteria also prints it next to the reduced tree.
	 */
	private FieldCriteria givenCrit;
	public CriteriaOptimizer(RecordStore recordStore,FieldCriteria fieldCriteria)
	{
		givenCrit=fieldCriteria;
		this.recordStore=recordStore;
	}
	
	/**
	 * Reduction runs before logging, so the log sees the final tree; an exception from reduction
	 * or a metadata lookup reaches the caller and nothing is logged.
	 */
	public FieldCriteria getOptimalCriteria()throws Exception
	{
		FieldCriteria optimisedCriteria=replaceAndReduceCriteria(givenCrit);
		logComplexCriteria(optimisedCriteria);
		return optimisedCriteria;
	}
	
	/**
	 * Logs at SEVERE only when both conditions hold: some leaf uses a MultiSelectFieldOperator and
	 * the tree has 7 or more nodes. For example ((a AND b) OR (c AND d)) counts 7 and is logged if
	 * any of a to d is multi-select, while (a AND b) OR c counts 5 and is not.
	 */
	private void logComplexCriteria(FieldCriteria fieldCriteria) {
		if(hasMSCriteria(fieldCriteria)) {
			int count = getFieldCriteriaCount(fieldCriteria);
			if(count >= 7) {
				LOGGER.log(Level.SEVERE,"ComplexCriteriaLog: count = {0}, given criteria = {1}, optimised criteria = {2}",new Object[] {count,givenCrit,fieldCriteria});
			}
		}
		
		
	}

	/**
	 * Counts interior nodes as well as leaves: a node with a criterion counts 1 and its children
	 * are not visited; any other node counts its two subtrees plus 1. For (a AND b) OR c, the AND
	 * node gives 1+1+1 = 3 and the root gives 3+1+1 = 5.
	 */
	private int getFieldCriteriaCount(FieldCriteria currentNode) {
		if(currentNode ==null) {
			return 0;
		}
		if(currentNode.getCriterion()!=null) {
			return 1;
		}
		return getFieldCriteriaCount(currentNode.getLeftCriteria())+getFieldCriteriaCount(currentNode.getRightCriteria())+1;
	}

	/**
	 * Depth-first search that stops at the first leaf with a MultiSelectFieldOperator; the ||
	 * skips the right subtree once the left one matches.
	 */
	private boolean hasMSCriteria(FieldCriteria currentNode) {
		if(currentNode ==null) {
			return false;
		}
		else if(currentNode.getCriterion()!=null) {
			return currentNode.getCriterion().getOperator() instanceof MultiSelectFieldOperator;
		}
		return hasMSCriteria(currentNode.getLeftCriteria()) || hasMSCriteria(currentNode.getRightCriteria());
	}

	/**
	 * Height counted in nodes: null is 0, a leaf is 1, and a AND b gives max(1,1)+1 = 2.
	 */
	private int getDepth(FieldCriteria currentNode) {
		if(currentNode==null) {
			return 0;
		}
		return Math.max(getDepth(currentNode.getLeftCriteria()), getDepth(currentNode.getRightCriteria())) +1;
	}

	/**
	 * Returns one of four things: the same node (its leaf criterion possibly rewritten by
	 * setters), a constant, a result from MultiSelectCriteriaOptimizer, or a new node that or/and
	 * build from the reduced children.
	 */
	private FieldCriteria replaceAndReduceCriteria(FieldCriteria fieldCriteria) throws Exception 
	{	
		// Constant nodes have nothing to rewrite and are returned before any child is read.
		if(fieldCriteria.equals(TRUE_CRITERIA) || fieldCriteria.equals(FALSE_CRITERIA))
		{
			return fieldCriteria;
		}
		
		FieldCriteria leftCriteria=fieldCriteria.getLeftCriteria();
		FieldCriteria rightCriteria=fieldCriteria.getRightCriteria();
		
		// Children are reduced before the current node, so an interior node sees constants its
		// children have already folded to; a leaf has no children, so nothing recurses.
		FieldCriteria lcAltered=leftCriteria;
		if(leftCriteria!=null)
		{
			lcAltered=replaceAndReduceCriteria(leftCriteria);
		}
		
		FieldCriteria rcAltered=rightCriteria;
		if(rightCriteria!=null)
		{
			rcAltered=replaceAndReduceCriteria(rightCriteria);
		}
		
		if(isLeafNode(fieldCriteria))//=> criterion!=null
		{
			AbstractCriteria.Criterion criterion=fieldCriteria.getCriterion();
			boolean negated = fieldCriteria.isNegate();
			Field field=criterion.getField();
			FieldOperator operator=criterion.getOperator();
			Object value=criterion.getValue();
	
			//Converting IN/NOT_IN operands to EQUAL/NOT_EQUAL
			if(operator.equals(BasicFieldOperator.IN))
			{
				// Only lists with zero or one element are rewritten; with two or more values the
				// operator stays IN. Example: IN [5] becomes EQUAL 5, and an empty list becomes
				// EQUAL null and is logged.
				Object[] values=getArray(value);
				int valuesLen=values.length;
				if(valuesLen==0)
				{
					LOGGER.log(Level.SEVERE,"Empty Array given FieldCriteria for IN {0}",new Object[] {fieldCriteria});
					criterion.setOperator(BasicFieldOperator.EQUAL);					
					//if value passed for EQUAL change it accordingly
					criterion.setValue(null);
				}
				else if(values.length==1)
				{
					criterion.setOperator(BasicFieldOperator.EQUAL);
					//if value passed for EQUAL change it accordingly
					criterion.setValue(values[0]);
				}
			}
			else if(operator.equals(BasicFieldOperator.NOT_IN))
			{
				// Same shrinking for NOT_IN: an empty list becomes NOT_EQUAL null and a single
				// value becomes NOT_EQUAL that value. The length-1 test is a separate if, but an
				// empty array cannot match it, so at most one branch applies.
				Object[] values=getArray(value);
				int valuesLen=values.length;
				if(valuesLen==0)
				{
					LOGGER.log(Level.SEVERE,"Empty Array given FieldCriteria for NOT_IN {0}",new Object[] {fieldCriteria});
					criterion.setOperator(BasicFieldOperator.NOT_EQUAL);					
					//if value passed for EQUAL change it accordingly
					criterion.setValue(null);
				}
				if(valuesLen==1)
				{
					criterion.setOperator(BasicFieldOperator.NOT_EQUAL);
					//if value passed for EQUAL change it accordingly
					criterion.setValue(values[0]);
				}
			}
			else if(operator.equals(BasicFieldOperator.CASE_SENSITIVE_IN))
			{
				// An empty case-sensitive list becomes plain EQUAL null, while a single value
				// keeps case sensitivity as CASE_SENSITIVE_EQUAL.
				Object[] values=getArray(value);
				int valuesLen=values.length;
				if(valuesLen==0)
				{
					LOGGER.log(Level.SEVERE,"Empty Array given FieldCriteria for IN (Binary) {0}",new Object[] {fieldCriteria});
					criterion.setOperator(BasicFieldOperator.EQUAL);	
					criterion.setValue(null);
				}
				if(valuesLen==1)
				{
					criterion.setOperator(BasicFieldOperator.CASE_SENSITIVE_EQUAL);
					criterion.setValue(values[0]);
				}
			}
			
			else if(operator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_IN))
			{
				// Mirrors CASE_SENSITIVE_IN: an empty list becomes NOT_EQUAL null and a single
				// value becomes CASE_SENSITIVE_NOT_EQUAL.
				Object[] values=getArray(value);
				int valuesLen=values.length;
				if(valuesLen==0)
				{
					LOGGER.log(Level.SEVERE,"Empty Array given FieldCriteria for NOT_IN (Binary) {0}",new Object[] {fieldCriteria});
					criterion.setOperator(BasicFieldOperator.NOT_EQUAL);
					criterion.setValue(null);
				}
				if(valuesLen==1)
				{
					criterion.setOperator(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
					criterion.setValue(values[0]);
				}
			}
			
			// Runs after the IN rewrites, so getAlteredCriteria sees the converted operator; an IN
			// [x] on a component field is checked as EQUAL x.
			if(field instanceof ComponentField)
				//Replacing the Redundant Criteria. Which can be Identified easily just by looking at the CompField.
				//Look getAlteredCriteria method for the possible RedundantCriteria that can be Identified by methods
				
				//null means we cant get alteredCriteria
				//if altered criteria is not null then replace fieldCriteria with it
				//if altered criteria is null then keep the fieldCriteria as is
			{
				// negated is passed because a returned constant replaces the whole leaf, its
				// negation included.
				FieldCriteria alteredCriteria=getAlteredCriteria(criterion,negated);
				if(alteredCriteria!=null)
				{
					fieldCriteria=alteredCriteria;
				}
			}
			
			// A leaf comes back as the same object or as TRUE_CRITERIA or FALSE_CRITERIA, since
			// getAlteredCriteria returns only those constants or null.
			return fieldCriteria;
		}
		else//if Node has LC or RC
		{
			FieldCriteria lCriteria=fieldCriteria.getLeftCriteria();
			FieldCriteria rCriteria=fieldCriteria.getRightCriteria();
			
			FieldCriteria.RelOperator  relOperator=fieldCriteria.getRelOperator();
			
			// A merge is tried only when both reduced children are leaves, neither is a constant,
			// both name the same field and both use MultiSelectOperator operators. The constant
			// checks come before the getCriterion calls, so a constant child never reaches the
			// field comparison.
			boolean canOptimizeMSCriteria = Objects.nonNull(lcAltered) && Objects.nonNull(rcAltered) && isLeafNode(lcAltered) && isLeafNode(rcAltered) &&
					!lcAltered.equals(TRUE_CRITERIA) && !lcAltered.equals(FALSE_CRITERIA) && !rcAltered.equals(TRUE_CRITERIA) && !rcAltered.equals(FALSE_CRITERIA) &&
					lcAltered.getCriterion().getField().equals(rcAltered.getCriterion().getField()) && (lcAltered.getCriterion().getOperator() instanceof MultiSelectOperator)
						&& (rcAltered.getCriterion().getOperator() instanceof MultiSelectOperator);
			
			if(canOptimizeMSCriteria) {
				FieldCriteria optimizedMSCriteria = MultiSelectCriteriaOptimizer.optimiseMSCriteria(lcAltered, rcAltered, fieldCriteria.getRelOperator());
				// A null result, or one equal to the current node, gives nothing to gain, so the
				// usual folding below runs instead.
				if(Objects.nonNull(optimizedMSCriteria) && !optimizedMSCriteria.equals(fieldCriteria)) {
					return optimizedMSCriteria;
				}
			}
			
			// If both children came back equal to the originals, the node itself is returned; a
			// new node is built only when a child was replaced, for example by a constant.
			if(lcAltered.equals(lCriteria) && rcAltered.equals(rCriteria))//=> Criteria not modified at LC and RC, so return fieldCriteria as is
			{
				return fieldCriteria;
			}
			else if(relOperator.equals(FieldCriteria.RelOperator.OR))
			{
				return or(lcAltered,rcAltered);
			}
			else if(relOperator.equals(FieldCriteria.RelOperator.AND))
			{
				return and(lcAltered,rcAltered);
			}
			else
			{
				// Reached only when a child changed; a node with unchanged children has already
				// returned above, whatever its relational operator.
				throw new DataValidationException("Got undefined Operator"+fieldCriteria.getRelOperator());
			}
		}
	}

	/**
	 * Folds OR by identity: TRUE on either side gives TRUE, FALSE on one side gives the other
	 * side, and two plain criteria are joined with lc.or(rc). Example: or(FALSE, x) returns x, and
	 * or(FALSE, FALSE) returns FALSE.
	 */
	private FieldCriteria or(FieldCriteria lc ,FieldCriteria rc)
	{
		if(lc==TRUE_CRITERIA || lc==FALSE_CRITERIA)
		{
			if(lc==TRUE_CRITERIA)
			{
				return TRUE_CRITERIA;
			}
			else
			{
				if(rc==TRUE_CRITERIA || rc==FALSE_CRITERIA)
				{
					if(rc==TRUE_CRITERIA)
					{
						return TRUE_CRITERIA;
					}
					else
					{
						return FALSE_CRITERIA;
					}
				}
				else
				{
					return rc;
				}
			}
		}
		else
		{
			if(rc==TRUE_CRITERIA || rc==FALSE_CRITERIA)
			{
				if(rc==TRUE_CRITERIA)
				{
					return TRUE_CRITERIA;
				}
				else
				{
					return lc;
				}
			}
			else
			{
				return lc.or(rc);
			}
		}
	}

	/**
	 * AND counterpart: FALSE on either side gives FALSE, TRUE on one side gives the other side,
	 * and only two plain criteria are combined with lc.and(rc). Example: and(TRUE, x) returns x.
	 */
	private FieldCriteria and(FieldCriteria lc,FieldCriteria rc)
	{
		if(lc==TRUE_CRITERIA || lc==FALSE_CRITERIA)
		{
			if(lc==FALSE_CRITERIA)
			{
				return FALSE_CRITERIA;
			}
			else
			{
				if(rc==TRUE_CRITERIA || rc==FALSE_CRITERIA)
				{
					if(rc==FALSE_CRITERIA)
					{
						return FALSE_CRITERIA;
					}
					else
					{
						return TRUE_CRITERIA;
					}
				}
				else
				{
					return rc;
				}
			}
		}
		else
		{
			if(rc==TRUE_CRITERIA || rc==FALSE_CRITERIA)
			{
				if(rc==FALSE_CRITERIA)
				{
					return FALSE_CRITERIA;
				}
				else
				{
					return lc;
				}
			}
			else
			{
				return lc.and(rc);
			}
		}		
	}

	/**
	 * A node with neither child is a leaf; replaceAndReduceCriteria reads getCriterion only for
	 * such nodes.
	 */
	private boolean isLeafNode(FieldCriteria fieldCriteria)
	{
		return fieldCriteria.getLeftCriteria()==null && fieldCriteria.getRightCriteria()==null;
	}

	/**
	 * Object arrays are returned as they are; other values go through java.lang.reflect.Array,
	 * which boxes primitive elements, so int[]{3, 5} becomes Object[]{3, 5}. A value that is not
	 * an array makes Array.getLength throw IllegalArgumentException.
	 */
	private Object[] getArray(Object val) {
		if(val instanceof Object[]) {
		   return (Object[])val;
		}
		int arrLength=Array.getLength(val);
		Object []array= new Object[arrLength];
		for(int i=0;i<arrLength;i++) {
		   array[i]=Array.get(val, i);
		}
		return array;
	}

	/**
	 * Each mapping is the logical complement, so NOT (x >= 10) is expressed as x < 10.
	 */
	private BasicFieldOperator getNegatedOperator(BasicFieldOperator operator) 
	{
		//returns negated operator of the given operator. 
		//negated operators are also returned which can be converted to equivalent basic operator
		//i.e GREATER-THAN given, then LESS-EQUALS is returned which represents GREATER-THAN
		//if we are not able found suitable basic operator for given operator, we return null
		
		if(BasicFieldOperator.EQUAL.equals(operator))
		{
			return BasicFieldOperator.NOT_EQUAL;
		}
		else if(BasicFieldOperator.NOT_EQUAL.equals(operator))
		{
			return BasicFieldOperator.EQUAL;
		}
		else if(BasicFieldOperator.GREATER_THAN.equals(operator))
		{
			return BasicFieldOperator.LESS_EQUAL;
		}
		else if(BasicFieldOperator.GREATER_EQUAL.equals(operator))
		{
			return BasicFieldOperator.LESS_THAN;
		}
		else if(BasicFieldOperator.LESS_THAN.equals(operator))
		{
			return BasicFieldOperator.GREATER_EQUAL;
		}
		else if(BasicFieldOperator.LESS_EQUAL.equals(operator))
		{
			return BasicFieldOperator.GREATER_THAN;
		}
		
		return null;
	}
	
	private FieldCriteria getAlteredCriteria(AbstractCriteria.Criterion criterion,boolean negated)throws Exception
	{
		/*
		 This method takes criterion that has ComponentField as Field in it. This criterion will always be a Leaf-Node.
		 If it is possible to identify the Operator,FieldOperator and NegationFlag of the criterion to get redundant 
		 criteria then, that redundant criteria is returned. So that these can be replaced immediately. 

		 returns null if not able to create altered criteria or to get redundant criteria
		 */

		ComponentField compField=(ComponentField)criterion.getField();
		FieldOperator operator=criterion.getOperator();
		Object value=criterion.getValue();

		//considering negation
		if(operator instanceof BasicFieldOperator && negated)
		{
			BasicFieldOperator negatedOperator=getNegatedOperator((BasicFieldOperator)operator);
			if(negatedOperator!=null)
			{
				operator=negatedOperator;
			}
		}	
		
		// Two routes: a name that CPAUtil.isChildRelationShipName accepts is checked against the
		// form or module that holds the relationship, and any other field is resolved to its own
		// form or module field metadata.
		String fieldName=compField.getFieldName();
		if(fieldName!=null && CPAUtil.isChildRelationShipName(fieldName))
		{
			// Forms are loaded through CPAImplUtil.MMB and modules through ZCModulesParser; a
			// relationship path, when present, moves the lookup to the record store at the end of
			// that path.
			ZCRecordStore zcRecordStore=recordStore instanceof FormRecordStore ?CPAImplUtil.MMB.getForm(recordStore.getId()):ZCModulesParser.getModuleMeta(recordStore.getId());
			RelationshipPath relPath=compField.getRelationshipPath();
			if(relPath!=null)
			{
				zcRecordStore=CPAImplUtil.getZCRecordStoreForRelationShipPath(zcRecordStore, relPath);
			}
			// In the form case only the value and the operator are tested; no master key count is
			// checked.
			if(zcRecordStore instanceof ZCForm)
			{
				//1)EQUAL,2)LESS_THAN,3)LESS_THAN_EQUAL operators cannot be applied on a child relationship fields
				if((operator instanceof BasicFieldOperator) && CPAUtil.isTrivialValue(value))
				{
					BasicFieldOperator basicOperator=(BasicFieldOperator)operator;

					if(			basicOperator.equals(BasicFieldOperator.EQUAL)
							||	basicOperator.equals(BasicFieldOperator.LESS_THAN)
							||	basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
					)
					{
						return FALSE_CRITERIA;
					}
				}
			}
			else
			{	
				// Number of key field
				ZCModuleField zcModuleField=((ZCModule)zcRecordStore).getChildModuleRelField(compField.getFieldName());
				// Only a master key with exactly one field qualifies; with a two-field key the
				// reduction is skipped and the method returns null.
				ZCModuleField[] masterKeyFields=zcModuleField.getModule().getMasterKey().getFieldsMeta();
				if(	
					masterKeyFields.length==1 &&
					(operator instanceof BasicFieldOperator) &&
					CPAUtil.isTrivialValue(value)
				)
				{
					BasicFieldOperator basicOperator=(BasicFieldOperator)operator;

					if(			basicOperator.equals(BasicFieldOperator.EQUAL)
							||	basicOperator.equals(BasicFieldOperator.LESS_THAN)
							||	basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
					)
					{
						return FALSE_CRITERIA;
					}
				}
			}
		}
		else
		{
			ZCField zcField;	
			// A form field with a component id is looked up directly; any other field is found by
			// name in the record store, after following its relationship path if it has one.
			if(compField instanceof FormField && ((FormField)compField).getFormCompId()!=null)
			{
				zcField=CPAImplUtil.MMB.getFormField(((FormField)compField).getFormCompId());
			}
			else
			{
				ZCRecordStore zcRecordStore=recordStore instanceof FormRecordStore ?CPAImplUtil.MMB.getForm(recordStore.getId()):ZCModulesParser.getModuleMeta(recordStore.getId());
				RelationshipPath relPath=compField.getRelationshipPath();
				if(relPath != null)  //componentfield ahving relationship
				{
					zcRecordStore = CPAImplUtil.getZCRecordStoreForRelationShipPath(zcRecordStore, relPath);
				}			
				if(zcRecordStore instanceof ZCForm)
				{
					zcField=((ZCForm)zcRecordStore).getFormField(fieldName);
				}
				else
				{
					zcField=((ZCModule)zcRecordStore).getModuleField(fieldName);
				}
			}

			// Anything that is not a ZCFormField is cast to ZCModuleField below, so zcField is
			// expected to be one of these two types.
			if(zcField instanceof ZCFormField)
			{
				ZCFormField zcFormField=(ZCFormField)zcField;
				// A link field is checked against its parent module's master key, using the same
				// single-key, trivial-value and EQUAL/LESS_THAN/LESS_EQUAL test as elsewhere.
				if(zcFormField.isLinkField())
				{
					// link field
					ZCModuleField[] masterKeyFields=ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId()).getMasterKey().getFieldsMeta();
					if(
						masterKeyFields.length==1 &&
						(operator instanceof BasicFieldOperator) &&
						CPAUtil.isTrivialValue(value)
					)
					{
						BasicFieldOperator basicOperator=(BasicFieldOperator)operator;
	
						if(			basicOperator.equals(BasicFieldOperator.EQUAL)
								||	basicOperator.equals(BasicFieldOperator.LESS_THAN)
								||	basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
						)
						{
							return FALSE_CRITERIA;
						}
					}
				}
				else
				{
				//2)EQUAL,3)LESS_THAN,4)LESS_THAN_EQUAL operator should not be using for RecordLinkID fields
					if((operator instanceof BasicFieldOperator) && CPAUtil.isTrivialValue(value) && 
							((zcFormField.isRelatedField() && CPAImplUtil.isRecordLinkIdField(zcFormField.getRefFormField())) ||
							((compField.getRelationshipPath()!=null) && CPAImplUtil.isRecordLinkIdField(zcFormField)) ))
					{
						BasicFieldOperator basicOperator=(BasicFieldOperator)operator;
	
						if(			basicOperator.equals(BasicFieldOperator.EQUAL)
								||	basicOperator.equals(BasicFieldOperator.LESS_THAN)
								||	basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
						)
						{
							return FALSE_CRITERIA;
						}
					}
					//5)For record Link ID fields, Alternate for Record Link ID field is RelatedRecord.ID, Continue to check other cases
					//6)For record Link ID fields, For trivial values Operators (GREATER_THAN,GREATER_EQUAL,NOT_EQUAL), always applied means return true

					// rel field/lookup
					if(compField.getRelationshipPath() == null && CPAImplUtil.isRecordLinkIdField(zcFormField))
					{
						if(operator instanceof BasicFieldOperator)
						{
							BasicFieldOperator basicOperator=(BasicFieldOperator)operator;
						
							// null is tested before isTrivialValue, so the null branch alone
							// decides that case.
							if(value == null)
							{
								if(basicOperator.equals(BasicFieldOperator.NOT_EQUAL))
								{
									return  TRUE_CRITERIA;
								}
								else if(basicOperator.equals(BasicFieldOperator.EQUAL))
								{
									return  FALSE_CRITERIA;
								}
							}
							else if(CPAUtil.isTrivialValue(value))
							{
								if(basicOperator.equals(BasicFieldOperator.GREATER_THAN)
									|| basicOperator.equals(BasicFieldOperator.GREATER_EQUAL)
									|| basicOperator.equals(BasicFieldOperator.NOT_EQUAL)
								)
								{
									return TRUE_CRITERIA;
								}
								else if(basicOperator.equals(BasicFieldOperator.EQUAL)
									|| basicOperator.equals(BasicFieldOperator.LESS_THAN)
									|| basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
								)
								{
									return FALSE_CRITERIA;
								}
							}
						}
					}
				}
			}
			else
			{
				ZCModuleField zcModuleField=(ZCModuleField)zcField;

				// A relation field is checked against its parent module's master key and can only
				// reduce to FALSE, never to TRUE.
				if(zcModuleField.getFieldType().isRelationField())
				{	
					// Number of key field
					ZCModuleField[] masterKeyFields=zcModuleField.getRelationMeta().getParentModule().getMasterKey().getFieldsMeta();
					if(	
						masterKeyFields.length==1 &&
						(operator instanceof BasicFieldOperator) &&
						CPAUtil.isTrivialValue(value)
					)
					{
						BasicFieldOperator basicOperator=(BasicFieldOperator)operator;

						if(			basicOperator.equals(BasicFieldOperator.EQUAL)
								||	basicOperator.equals(BasicFieldOperator.LESS_THAN)
								||	basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
						)
						{
							return FALSE_CRITERIA;
						}
					}
				}
				else
				{
					//7)For record PK fields, always applied means return true
					// rel field/lookup
					if(zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName()))
					{
						if(operator instanceof BasicFieldOperator)
						{
							BasicFieldOperator basicOperator=(BasicFieldOperator)operator;

							// Without a relationship path the full TRUE/FALSE mapping applies;
							// through a path only the FALSE cases for a trivial value do.
							if(compField.getRelationshipPath() == null)
							{
								if(value == null)
								{
									if(basicOperator.equals(BasicFieldOperator.NOT_EQUAL))
									{
										return  TRUE_CRITERIA;
									}
									else if(basicOperator.equals(BasicFieldOperator.EQUAL))
									{
										return  FALSE_CRITERIA;
									}
								}
								else if(CPAUtil.isTrivialValue(value))
								{
									if(basicOperator.equals(BasicFieldOperator.GREATER_THAN)
										|| basicOperator.equals(BasicFieldOperator.GREATER_EQUAL)
										|| basicOperator.equals(BasicFieldOperator.NOT_EQUAL)
									)
									{
										return TRUE_CRITERIA;
									}
									else if(basicOperator.equals(BasicFieldOperator.EQUAL)
										|| basicOperator.equals(BasicFieldOperator.LESS_THAN)
										|| basicOperator.equals(BasicFieldOperator.LESS_EQUAL)
									)
									{
										return FALSE_CRITERIA;
									}
								}
							}
							else if(CPAUtil.isTrivialValue(value) && (basicOperator.equals(BasicFieldOperator.EQUAL) 
									|| basicOperator.equals(BasicFieldOperator.LESS_THAN) || basicOperator.equals(BasicFieldOperator.LESS_EQUAL)))
							{
								return  FALSE_CRITERIA;
							}
						}
					}
				}
			}
		}
		// null tells replaceAndReduceCriteria to keep the leaf unchanged.
		return null;
	}

	/**
	 * Maps each NOT_ form to its positive counterpart: NOT_HAS to HAS, NOT_HAS_ANY to HAS_ANY and
	 * NOT_HAS_ALL to HAS_ALL. Any other operator, positive ones included, is returned unchanged.
	 */
	private MultiSelectOperator getEquivalentNonNegatedOperator(MultiSelectOperator multiSelectOperator) {
		if(MultiSelectOperator.NOT_HAS.equals(multiSelectOperator)) {
			return MultiSelectOperator.HAS;
		}
		else if(MultiSelectOperator.NOT_HAS_ANY.equals(multiSelectOperator)) {
			return MultiSelectOperator.HAS_ANY;
		}
		else if(MultiSelectOperator.NOT_HAS_ALL.equals(multiSelectOperator)) {
			return MultiSelectOperator.HAS_ALL;
		}
		return multiSelectOperator;
	}
}
