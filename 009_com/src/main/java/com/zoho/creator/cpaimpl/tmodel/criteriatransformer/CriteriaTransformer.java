/*
 * Converts a FieldCriteria tree, built against one form or module record store, into a Criteria
 * object that can be applied to a query. The constructor picks one of two assist strategies, and
 * leaves holding Fields are later handed to it to build the actual criteria. The old assist is
 * chosen when a RecordStoreNode is passed in, when any leaf uses a MultiSelectDeprecatedOperator,
 * or when any field's ComponentFieldAssist reports an MS-to-SS relation; otherwise the new one is
 * used. doTransform first pushes negation down to the leaves, optionally runs CriteriaOptimizer,
 * then recursively builds the Criteria, converting leaf values (time, encryption, module derived
 * or enum ids) before delegating. Results are read afterwards through getMickeyCriteria,
 * isFalseCriteria and isOneToOne, and the assist exposes its fields tree through
 * getCriteriaFieldsTree.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.query.criteria.CriteriaOptimizer;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TimeFieldProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The result, the false flag, the one-to-one flag and the operator map are instance state that
 * doTransform never resets, so a second call builds on what the first left behind.
 */
public class CriteriaTransformer {

	private static final Logger LOGGER = Logger.getLogger(CriteriaTransformer.class.getName());

	private RecordStore recordStore;
	/**
	 * The untransformed tree given to the constructor; doTransform always starts from it, and the
	 * constructor also scans it to choose the assist.
	 */
	private FieldCriteria givenFC;
	/**
	 * When false, CriteriaOptimizer and the TRUE/FALSE shortcuts are both skipped, and a tree that
	 * negation reduces to null leaves criteria null.
	 */
	private boolean optimizeCrit = true;
	/**
	 * Set only from outside; together with an OR node it clears isOneToOne.
	 */
	private boolean isMSFieldInvolved;
	/**
	 * Last multi-select operator seen for each component field during processing; each put
	 * overwrites, and the map is used only to log a repeated operator on the same field.
	 */
	private Map<ComponentField,MultiSelectFieldOperator> compFieldVsOperator;
	
	private CriteriaTransformerAssist ctAssist;
	/**
	 * The built result; it stays null when the tree optimizes to TRUE or FALSE, or when
	 * optimization is off and the negated tree is null.
	 */
	private Criteria criteria;
	/**
	 * Set only when the optimizer returns FALSE_CRITERIA; callers must check it because criteria
	 * is null for both the true and the false case.
	 */
	private boolean isFalseCrit;
	/**
	 * Starts true and is only ever set to false during processing, never back to true.
	 */
	private boolean isOneToOne = true;
	/**
	 * Second switch under optimizeCrit: when false, CriteriaOptimizer is skipped but the negated
	 * tree is still compared by identity with the TRUE and FALSE constants.
	 */
	private boolean doOptimizeCriteria = true;
	private QueryJoinAssist queryJoinAssist;
	private QueryMetaData queryMetaData;
	
	/**
	 * Passing a null node makes the main constructor build a root node itself and counts as having
	 * no supplied node when the assist is chosen.
	 */
	public CriteriaTransformer(RecordStore recordStore,FieldCriteria criteria, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) throws Exception {
		this(recordStore,criteria,null,queryJoinAssist,queryMetaData);
	}
	
	public CriteriaTransformer(RecordStore recordStore,FieldCriteria criteria,RecordStoreNode rstn, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) throws Exception {
		compFieldVsOperator = new HashMap<ComponentField, MultiSelectFieldOperator>();
		this.recordStore = recordStore;
		givenFC = criteria;
		this.queryJoinAssist = queryJoinAssist;
		this.queryMetaData = queryMetaData;
		// True only when the caller supplies a node; otherwise a root FormNode or ModuleNode is
		// built from the record store's id, depending on whether the store is a FormRecordStore.
		boolean hasMickeyCriteria = true;
		if(rstn == null) {
			hasMickeyCriteria = false;
			if(recordStore instanceof FormRecordStore) {
				rstn = new FormNode(null, recordStore.getId(),Boolean.FALSE);
			} else {
				rstn = new ModuleNode(null, recordStore.getId(),Boolean.FALSE);
			}
		}
		// Runs before any transformation; unless a node was supplied, the whole tree is walked
		// here, and hasMSToSSCriteria needs queryMetaData to resolve every field it meets.
		if(isOldFlow(hasMickeyCriteria, criteria)) {
			ctAssist = new CriteriaTransformerAssistOld(rstn, queryJoinAssist, queryMetaData);
		} else {
			ctAssist = new CriteriaTransformerAssistNew(rstn, queryJoinAssist, queryMetaData);
		}
	}

	/**
	 * Must be called before doTransform, since it is read only while OR nodes are processed.
	 */
	public void setIsMSFieldInvolved(boolean isMSFieldInvolved) {
		this.isMSFieldInvolved = isMSFieldInvolved;
	}
	
	/**
	 * Must be set before doTransform; false turns off both optimization and the TRUE/FALSE checks.
	 */
	public void setOptimizeCriteria(boolean optimizeCrit) {
		this.optimizeCrit = optimizeCrit;
	}
	
	/**
	 * Returns whatever tree the chosen assist keeps, rooted at the node built or supplied in the
	 * constructor.
	 */
	public RecordStoreNode getCriteriaFieldsTree() {
		return ctAssist.getCriteriaFieldsTree();
	}
	
	public Criteria getMickeyCriteria() {
		return criteria;
	}
	
	public boolean isFalseCriteria() {
		return isFalseCrit;
	}

	/**
	 * The new assist always reports one-to-one, regardless of any flag cleared during processing.
	 */
	public boolean isOneToOne() {
		if(ctAssist instanceof CriteriaTransformerAssistNew) {
			return true;
		}
		return isOneToOne;
	}
	
	/**
	 * Unlike setOptimizeCriteria(false), this keeps the identity checks against TRUE_CRITERIA and
	 * FALSE_CRITERIA.
	 */
	public void setNotToOptimizeCriteria(){
		doOptimizeCriteria = false;
	}
	
	/**
	 * Entry point; the setters must be called first, and the getters are meaningful only after
	 * this returns.
	 */
	public void doTransform()throws Exception {
		optimizeAndProcessCriteria(givenFC);
	}
	
	private void optimizeAndProcessCriteria(FieldCriteria fieldCriteria) throws Exception {
		// Negation is normalized first so the optimizer and processFieldCriteria see inner nodes
		// already rebuilt with and/or and negation held only at leaves.
		FieldCriteria negatedFC = getNegatedFieldCriteria(fieldCriteria,false);
		if(optimizeCrit) {	
			FieldCriteria optimalFC = negatedFC;	
			if(doOptimizeCriteria) {
				CriteriaOptimizer critOpt = new CriteriaOptimizer(recordStore, negatedFC);
				optimalFC = critOpt.getOptimalCriteria();
			}
			// Identity comparison: only the shared constants returned by the optimizer trigger
			// these shortcuts, not equal trees.
			if(optimalFC == FieldCriteria.TRUE_CRITERIA) {
				criteria = null;
			}
			else if(optimalFC == FieldCriteria.FALSE_CRITERIA) {
				isFalseCrit = true;
				criteria = null;
			} else {
				criteria = processFieldCriteria(optimalFC);
			}
		} else {
			if(negatedFC != null) {				
				criteria = processFieldCriteria(negatedFC);
			}
		}
	}
	
	// Pushes negation down to the leaf criteria, swapping AND/OR on the way (De Morgan).
	private FieldCriteria getNegatedFieldCriteria(FieldCriteria fieldCriteria, boolean prevNegated) throws Exception {
		FieldCriteria leftFieldCrit = fieldCriteria.getLeftCriteria();
		FieldCriteria rightFieldCrit = fieldCriteria.getRightCriteria();
		FieldCriteria.RelOperator relOperator = fieldCriteria.getRelOperator();
		AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();
		boolean currNegated = fieldCriteria.isNegate();
		// Parity of negations from the root down to this node; for example a negated AND of two
		// plain leaves under no negated ancestor gives true, so the children are negated and
		// joined with or, yielding (not a) or (not b).
		boolean resultNegated = prevNegated ^ currNegated;
		
		if(leftFieldCrit != null) {
			leftFieldCrit = getNegatedFieldCriteria(leftFieldCrit, resultNegated);
		}
		if(rightFieldCrit != null) {
			rightFieldCrit = getNegatedFieldCriteria(rightFieldCrit, resultNegated);
			// If the left subtree reduced to null, the node is returned as it came in, with its
			// original operator and negate flag.
			if(relOperator.equals(FieldCriteria.RelOperator.AND)) {
				if(leftFieldCrit != null) {
					fieldCriteria = resultNegated ? leftFieldCrit.or(rightFieldCrit) : leftFieldCrit.and(rightFieldCrit); 
				}
			} else if(relOperator.equals(FieldCriteria.RelOperator.OR)) {
				if(leftFieldCrit != null) {
					fieldCriteria = resultNegated ? leftFieldCrit.and(rightFieldCrit) : leftFieldCrit.or(rightFieldCrit);
				}
			} else {
				throw new DataValidationException("Invalid Relational Operator was specified in FieldCriteria");
			}
			return fieldCriteria;
		} else if(criterion != null) {
			return prevNegated ? fieldCriteria.negate() : fieldCriteria;
		} else {
			return null;
		}
	}

	/**
	 * Builds the Criteria bottom-up: inner nodes combine their children's results with and/or,
	 * leaves convert their value and dispatch on field and operator type, and a node with neither
	 * usable children nor a criterion yields an empty Criteria.
	 */
	@SuppressWarnings("unchecked")
	private Criteria processFieldCriteria(FieldCriteria fieldCriteria) throws Exception {
		FieldCriteria leftFieldCrit = fieldCriteria.getLeftCriteria();
		FieldCriteria rightFieldCrit = fieldCriteria.getRightCriteria();
		FieldCriteria.RelOperator relOperator = fieldCriteria.getRelOperator();
		AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();
		boolean negated = fieldCriteria.isNegate();
		
		Criteria leftCrit = null;
		Criteria criteria = null;
		if(leftFieldCrit != null) {
			leftCrit = processFieldCriteria(leftFieldCrit);
		}
		// The right subtree is processed only when a left result exists; leftCrit is null only
		// when there is no left child.
		if(rightFieldCrit != null && leftCrit != null ) {
			Criteria rightCrit = processFieldCriteria(rightFieldCrit);
			if(relOperator.equals(FieldCriteria.RelOperator.AND)) {
				criteria = leftCrit.and(rightCrit);
			} else if(relOperator.equals(FieldCriteria.RelOperator.OR)) {
				criteria = leftCrit.or(rightCrit);
				// An OR over a tree flagged as involving multi-select fields clears one-to-one for
				// the whole transformation.
				if(isOneToOne && isMSFieldInvolved) {
					isOneToOne = false;
				}
			} else {
				throw new DataValidationException("Invalid Relational Operator was specified in FieldCriteria");
			} 
			return criteria;
		} else if(criterion != null) {
			Field field = criterion.getField();
			FieldOperator operator = criterion.getOperator();
			Object value = criterion.getValue();
			if(field instanceof ComponentField) {
				ComponentField compField = (ComponentField) field;
				// The assist is looked up once per leaf; its ZC field is cast to the form or
				// module type matching the CPA field class.
				ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
				if(compField instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
					if(operator instanceof BasicFieldOperator) {
						// This branch only logs and never changes the value; integer division
						// gives the label, so 1,234,567 records log "12L, recCountG10L", 600,000
						// log "6L, recCountG5L" and 40,000 log "0L".
						if(CPAImplUtil.isTextField(zcFormField)) {
							int recordCount = QueryManager.getInstance(DBSource._SLAVE).getFormStatistics(zcFormField.getFormId()).getRecordCount(false);
							StringBuilder recordCountLabel = new StringBuilder();
							recordCountLabel.append(recordCount / 100000).append("L");
							if(recordCount > 1000000)
							{
								recordCountLabel.append(", recCountG10L");
							}
							else if(recordCount > 500000)
							{
								recordCountLabel.append(", recCountG5L");
							}
							LOGGER.log(Level.SEVERE, "CPA Criteria on Text Field : recCountLabel-{0}, recordCount-{1}", new Object[] {recordCountLabel.toString(), recordCount});
						}
						// Time conversion applies only to a non-null literal value with a basic
						// operator; a Field value means a field-to-field comparison and is left as
						// is.
						if(Objects.nonNull(value) && !(value instanceof Field)) {
							if(CPAImplUtil.isConclusiveTimeField(zcFormField)) {
								value = TimeFieldProcessor.getInstance().getSQLTimeObject(value);
							}
						}
					}
					// Runs after time conversion, so encryption receives the SQL time object, and
					// it applies for every operator type as long as the value is not a Field.
					if(!(value instanceof Field)) {
						if(zcFormField.isEncrypted()) {
							value = EARInternalUtil.encrypt(zcFormField, value);
						}
					}
				} else if(compField instanceof ModuleField) {
					ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
					ModuleFieldType fieldType = moduleField.getFieldType();
					String moduleName = moduleField.getModule().getModuleName();
					CPAEnums.ModuleName moduleNameEnum = CPAEnums.ModuleName.fromStringValue(moduleName);
					// For IN and NOT_IN the value must be a Java array, because Array.getLength
					// rejects a Collection; each element is converted separately, so IN with two
					// names yields an Object array of two ids.
					boolean isInNotIn = operator.equals(BasicFieldOperator.IN) || operator.equals(BasicFieldOperator.NOT_IN);
					// The derived-id conversion runs before the enum conversion, and both run when
					// a field type reports both.
					if(fieldType.isDerived()) {
						ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleNameEnum);
						if(isInNotIn) {
							int length = Array.getLength(value);
							Object[] convertedValues = new Object[length];
							for(int index = 0;index < length;index++) {
								convertedValues[index] = serviceProvider.getDerivedFieldValueId(moduleField.getFieldName(), Array.get(value, index));
							}
							value = convertedValues;
						} else {
							value = serviceProvider.getDerivedFieldValueId(moduleField.getFieldName(), value);
						}
					}
					if(fieldType.isEnum()) {
						ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleNameEnum);
						if(isInNotIn) {
							int length = Array.getLength(value);
							Object[] convertedValues = new Object[length];
							for(int index = 0;index < length;index++) {
								// Enum elements are cast to String, so a non-String element fails
								// with a ClassCastException.
								convertedValues[index] = serviceProvider.getEnumValueId(moduleField.getFieldName(), (String) Array.get(value, index));
							}
							value = convertedValues;
						} else {
							value = serviceProvider.getEnumValueId(moduleField.getFieldName(), (String) value);
						}
					}
				} else {
					// Any ComponentField that is neither a FormField nor a ModuleField is rejected
					// here.
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid instance of ComponentField",compField);
				}
				if(operator instanceof MultiSelectFieldOperator) {
					MultiSelectFieldOperator prevOperator = compFieldVsOperator.get(compField);
					MultiSelectFieldOperator currOperator = (MultiSelectFieldOperator) operator;
					// A repeated identical operator on the same field is only logged, never
					// rejected.
					if(prevOperator != null && prevOperator.equals(currOperator)) {
						LOGGER.log(Level.SEVERE, "RepeatingMSOperatorLog : Already the same comparison operator {0} was specified for the same Multi Select Field {1} in some other FieldCriteria and the current FieldCriteria is {2}", new Object[] { currOperator, compField, fieldCriteria });
					}
					compFieldVsOperator.put(compField, currOperator);
					// Negation of multi-select leaves is settled here: the operators listed by
					// isDelugeOnlyMultiSelectOperator have their built criteria negated, others
					// are swapped for their opposite operator, and clearing negated stops the
					// final step from negating again.
					if(negated) {
						if(isDelugeOnlyMultiSelectOperator(currOperator)) {
							criteria = getMultiSelectCriteria(compField, value, currOperator).negate();
						} else {
							currOperator = getNegateOperatorForMultiSelect(currOperator);
							criteria = getMultiSelectCriteria(compField, value, currOperator);
						}
						negated = false;
					} else {
						criteria = getMultiSelectCriteria(compField, value, currOperator);
					}
				} else if(operator instanceof TimeFieldOperator) {
					TimeFieldOperator currOperator = (TimeFieldOperator) operator;
					criteria = ctAssist.getDCriteriaForCompField(compField, value, currOperator);
				} else if(operator instanceof BasicFieldOperator) {
					BasicFieldOperator currOperator = (BasicFieldOperator) operator;
					criteria = ctAssist.getDCriteriaForCompField(compField, value, currOperator);
				}
			} else if(field instanceof AggregateField) {
				// Aggregate and expression fields are cast to BasicFieldOperator, so any other
				// operator type fails with a ClassCastException.
				criteria = ctAssist.getDCriteriaForAggregateField((AggregateField) field, value, (BasicFieldOperator) operator);
			} else if(field instanceof ExpressionField) {
				criteria = ctAssist.getDCriteriaForExpressionField((ExpressionField)field, value, (BasicFieldOperator)operator);
			}
			// Applies the leaf's own negate flag for every case except multi-select, which already
			// cleared it.
			if(negated) {
				return criteria.negate();
			} else {
				return criteria;
			}
		} else {
			// Empty criteria for a node with no criterion and no left result.
			return new Criteria();
		}
	}
	
	/**
	 * Maps only IS_EMPTY and IS_NOT_EMPTY onto each other; every other MultiSelectOperator and
	 * every deprecated operator reaching here throws LimitationException.
	 */
	private MultiSelectFieldOperator getNegateOperatorForMultiSelect(MultiSelectFieldOperator multiSelectFieldOperator) throws Exception {
		if(multiSelectFieldOperator instanceof MultiSelectOperator) {
			if(MultiSelectOperator.IS_EMPTY.equals(multiSelectFieldOperator)) {
				return MultiSelectOperator.IS_NOT_EMPTY;
			}
			if(MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelectFieldOperator)) {
				return MultiSelectOperator.IS_EMPTY;
			}
			throw new LimitationException( "Negation of the MultiSelectOperator " + multiSelectFieldOperator + " is not supported in FieldCriteria");
		} else if(multiSelectFieldOperator instanceof MultiSelectDeprecatedOperator) {
			throw new LimitationException("Negation of the MultiSelectDeprecatedOperator " +multiSelectFieldOperator + " is not supported in FieldCriteria");
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid MultiSelectFieldOperator was specified for negation operation");
		}
	}
	
	/**
	 * Dispatches each multi-select operator to its assist builder, and clears isOneToOne for most
	 * of them; single-value HAS cases keep it only when FieldProcessor.isUnique reports the field
	 * unique, and an unmatched operator yields an empty Criteria.
	 */
	@SuppressWarnings("unchecked")
	private Criteria getMultiSelectCriteria(ComponentField compField, Object value, MultiSelectFieldOperator multiSelectFieldOperator) throws Exception{
		if(multiSelectFieldOperator instanceof MultiSelectOperator) {
			if(MultiSelectOperator.IS_EMPTY.equals(multiSelectFieldOperator)) {
				return ctAssist.getCriteriaForMSIsEmpty(compField);
			} else if(MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSIsNotEmpty(compField);
			} else if(MultiSelectOperator.HAS.equals(multiSelectFieldOperator)) {
				ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
				FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
				// Same single-value uniqueness test as used for HAS_ANY, HAS_ALL and deprecated IN
				// with one value.
				if(isOneToOne && !fieldProcessor.isUnique(compFieldAssist)) {
					isOneToOne = false;
				}
				return ctAssist.getCriteriaForMSHas(compField, value);
			} else if(MultiSelectOperator.NOT_HAS.equals(multiSelectFieldOperator)) {
				return ctAssist.getCriteriaForMSNotHas(compField, value);
			} else if(MultiSelectOperator.HAS_ANY.equals(multiSelectFieldOperator)) {
				// A subquery value skips the size check and goes straight to has-any without
				// touching isOneToOne.
				if(value instanceof SubQueryCriteria) {
					return ctAssist.getCriteriaForMSHasAny(compField, (SubQueryCriteria)value);
				}
				Collection<Object> values = (Collection<Object>) value;
				// One element collapses to HAS: HAS_ANY with ["x"] becomes
				// getCriteriaForMSHas(field, "x") under the uniqueness test, while any other size
				// clears isOneToOne unconditionally.
				if(values.size() == 1) {
					ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
					FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
					if(isOneToOne && !fieldProcessor.isUnique(compFieldAssist)) {
						isOneToOne = false;
					}
					return ctAssist.getCriteriaForMSHas(compField, values.iterator().next());
				} else {
					isOneToOne = false;
					return ctAssist.getCriteriaForMSHasAny(compField, values);
				}
			} else if(MultiSelectOperator.NOT_HAS_ANY.equals(multiSelectFieldOperator)) {
				if(value instanceof SubQueryCriteria) {
					return ctAssist.getCriteriaForMSNotHasAny(compField, (SubQueryCriteria)value);
				}
				Collection<Object> values = (Collection<Object>) value;
				// One element collapses to NOT_HAS; neither branch changes isOneToOne.
				if(values.size() == 1) {
					return ctAssist.getCriteriaForMSNotHas(compField, values.iterator().next());
				} else {
					return ctAssist.getCriteriaForMSNotHasAny(compField, values);
				}
			} else if(MultiSelectOperator.HAS_ALL.equals(multiSelectFieldOperator)) {
				// HAS_ALL expects a Collection and has no subquery branch; with several values
				// isOneToOne is left unchanged.
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
					FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
					if(isOneToOne && !fieldProcessor.isUnique(compFieldAssist)) {
						isOneToOne = false;
					}
					return ctAssist.getCriteriaForMSHas(compField, values.iterator().next());
				} else {
					return ctAssist.getCriteriaForMSHasAll(compField, values);
				}
			} else if(MultiSelectOperator.NOT_HAS_ALL.equals(multiSelectFieldOperator)) {
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					return ctAssist.getCriteriaForMSNotHas(compField, values.iterator().next());
				} else {
					return ctAssist.getCriteriaForMSNotHasAll(compField, values);
				}
			}
		} else if(multiSelectFieldOperator instanceof MultiSelectDeprecatedOperator) {
			if(MultiSelectDeprecatedOperator.CONTAINS.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSContains(compField, value);
			} else if(MultiSelectDeprecatedOperator.HAS_GREATER_THAN.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSHasGreaterThan(compField, value);
			} else if(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSHasGreaterEqual(compField, value);
			} else if(MultiSelectDeprecatedOperator.HAS_LESS_THAN.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSHasLessThan(compField, value);
			} else if(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSHasLessEqual(compField, value);
			} else if(MultiSelectDeprecatedOperator.LIKE.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSLike(compField, value);
			}  else if(MultiSelectDeprecatedOperator.IS.equals(multiSelectFieldOperator)) {
				// A bare value is wrapped in a singleton set, and IS never changes isOneToOne.
				if(value instanceof Collection) {
					Collection<Object> values = (Collection<Object>) value;
					return ctAssist.getCriteriaForMSIs(compField, values);
				} else {
					return ctAssist.getCriteriaForMSIs(compField,Collections.singleton(value));
				}
			} else if(MultiSelectDeprecatedOperator.IS_NOT.equals(multiSelectFieldOperator)) {
				if(value instanceof Collection) {
					Collection<Object> values = (Collection<Object>) value;
					// One-to-one is cleared for a single-element collection or a bare value, but
					// not for a larger collection.
					if(values.size() == 1) {
						isOneToOne = false;
					}
					return ctAssist.getCriteriaForMSIsNot(compField, values);
				} else {
					isOneToOne = false;
					return ctAssist.getCriteriaForMSIsNot(compField,Collections.singletonList(value));
				}
			} else if(MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				Collection<Object> values = (Collection<Object>) value;
				return ctAssist.getCriteriaForMSContainsAny(compField,values);
			} else if(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(multiSelectFieldOperator)) {
				Collection<Object> values = (Collection<Object>) value;
				return ctAssist.getCriteriaForMSNotContainsAny(compField,values);
			} else if(MultiSelectDeprecatedOperator.NOT_CONTAINS.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSNotContains(compField, value);
			} else if(MultiSelectDeprecatedOperator.STARTS_WITH.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSStartsWith(compField, value);
			} else if(MultiSelectDeprecatedOperator.ENDS_WITH.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSEndsWith(compField, value);
			} else if(MultiSelectDeprecatedOperator.IS_NULL.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSIsNull(compField);
			} else if(MultiSelectDeprecatedOperator.IS_NOT_NULL.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				return ctAssist.getCriteriaForMSIsNotNull(compField);
			} else if(MultiSelectDeprecatedOperator.IN.equals(multiSelectFieldOperator) ) {
				// Deprecated IN reuses the HAS and HAS_ANY builders with the same one-value
				// collapse as HAS_ANY.
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
					FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
					if(isOneToOne && !fieldProcessor.isUnique(compFieldAssist)) {
						isOneToOne = false;
					}
					return ctAssist.getCriteriaForMSHas(compField, values.iterator().next());
				} else {
					isOneToOne = false;
					return ctAssist.getCriteriaForMSHasAny(compField, values);
				}
			} else if(MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelectFieldOperator) ) {
				Collection<Object> coll = (Collection<Object>) value;
				// NOT_IN always clears one-to-one.
				isOneToOne = false;
				return ctAssist.getCriteriaForMSNotIn(compField,coll);
			}			
		}
		// Reached only when no branch matched the operator.
		return new Criteria();
	}
	
	/**
	 * The eight deprecated operators whose negation is applied to the built criteria; any other
	 * deprecated operator that is negated reaches getNegateOperatorForMultiSelect and throws.
	 */
	private boolean isDelugeOnlyMultiSelectOperator(MultiSelectFieldOperator multiSelectFieldOperator) {
		return MultiSelectDeprecatedOperator.STARTS_WITH.equals(multiSelectFieldOperator)
			  || MultiSelectDeprecatedOperator.ENDS_WITH.equals(multiSelectFieldOperator)
			  || MultiSelectDeprecatedOperator.IN.equals(multiSelectFieldOperator)
			  || MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelectFieldOperator)
		      || MultiSelectDeprecatedOperator.IS_NULL.equals(multiSelectFieldOperator)
		      || MultiSelectDeprecatedOperator.IS_NOT_NULL.equals(multiSelectFieldOperator)
			  || MultiSelectDeprecatedOperator.CONTAINS.equals(multiSelectFieldOperator)
			  || MultiSelectDeprecatedOperator.NOT_CONTAINS.equals(multiSelectFieldOperator);
	}
	
	/**
	 * Short-circuits left to right: a supplied node skips both tree walks, and the operator scan
	 * needs no metadata, while the relation scan calls queryMetaData for each field.
	 */
	private boolean isOldFlow(boolean hasMickeyCriteria, FieldCriteria fieldCriteria) throws Exception {
		return ( hasMickeyCriteria || usesDeprecatedMSOperator(fieldCriteria) || hasMSToSSCriteria(fieldCriteria) );
	}
	
	/**
	 * True when any leaf in the tree uses a deprecated operator; a null subtree counts as false
	 * and a leaf is not descended further.
	 */
	private boolean usesDeprecatedMSOperator(FieldCriteria fieldCriteria) {
		if(fieldCriteria == null) {
			return false;
		}
		
		if(fieldCriteria.getCriterion() != null) {
			return fieldCriteria.getCriterion().getOperator() instanceof MultiSelectDeprecatedOperator;
		} else {
			return usesDeprecatedMSOperator( fieldCriteria.getLeftCriteria() ) || usesDeprecatedMSOperator( fieldCriteria.getRightCriteria() );
		}
	}
	
	/**
	 * True when any leaf's field, the component field of an aggregate, or any component field of
	 * an ExpFunction or ExpOperation has an MS-to-SS relation.
	 */
	private boolean hasMSToSSCriteria(FieldCriteria fieldCriteria) throws Exception {
		if(fieldCriteria == null) {
			return false;
		}
		if(fieldCriteria.getCriterion() != null) {
			ComponentFieldAssist componentFieldAssist;
			Field field = fieldCriteria.getCriterion().getField();
			if(field instanceof AggregateField) {
				componentFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, ((AggregateField) field).getComponentField());
				return componentFieldAssist.hasMSToSSRelation();
			} else if(field instanceof ExpressionField) {
				// Every component field of the expression is checked
				if(field instanceof ExpFunction) {
					for(Iterator<ComponentField> it = ((ExpFunction)field).getComponentFields().iterator(); it.hasNext();) {
						ComponentField compField = it.next();
						componentFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
						if(componentFieldAssist.hasMSToSSRelation()) {
							return true;
						}
					}
				} else if(field instanceof ExpOperation) {
					for(Iterator<ComponentField> it = ((ExpOperation)field).getComponentFields().iterator(); it.hasNext();) {
						ComponentField compField = it.next();
						componentFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
						if(componentFieldAssist.hasMSToSSRelation()) {
							return true;
						}
					}
				}
			} else if(field instanceof ComponentField) {
				componentFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, (ComponentField) field);
				return componentFieldAssist.hasMSToSSRelation();
			}
			// Reached for other ExpressionField types, expressions with no related component, and
			// fields of any other kind.
			return false;
		} else {
			// Inner node: the left subtree is checked first and the right only when the left finds
			// nothing.
			return hasMSToSSCriteria( fieldCriteria.getLeftCriteria() ) || hasMSToSSCriteria( fieldCriteria.getRightCriteria() );
		}
	}
}
