/*
 * Turns a FieldCriteria tree over one record store into a query Criteria. The constructor picks an
 * assist: the old assist when the caller supplies a node tree, when any leaf uses a deprecated
 * multi-select operator, or when any leaf touches a field with an MS-to-SS relation, and the new
 * assist otherwise. doTransform then runs in three steps. It first pushes negation down to the
 * leaves. It then optionally reduces the tree with CriteriaOptimizer. Finally it walks the tree
 * bottom-up, converting leaf values (time, encryption, module ids) and delegating each leaf to the
 * assist by field and operator kind. During the walk it clears a one-to-one flag and remembers the
 * multi-select operator used per field, and callers read the results through the getters
 * afterwards.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances are single-use: call the setters first, call doTransform once, then read
 * getMickeyCriteria, isFalseCriteria, isOneToOne and getCriteriaFieldsTree. The result fields and
 * the per-field operator map are filled only while doTransform runs.
 */
public class CriteriaTransformer {
	
	private static final Logger LOGGER = Logger.getLogger(CriteriaTransformer.class.getName());
	
	private RecordStore recordStore;
	private FieldCriteria givenFC;
	/**
	 * When false, both the optimizer and the TRUE/FALSE sentinel checks are skipped.
	 * doOptimizeCriteria below only skips the optimizer, and only while this flag is still true.
	 */
	private boolean optimizeCrit = true;
	/**
	 * Read only when an OR node is built: with this set, any OR clears isOneToOne.
	 */
	private boolean isMSFieldInvolved;
	/**
	 * Holds the last multi-select operator seen for each component field across the whole tree. It
	 * is used only to log a repeat of the same operator on the same field, never to reject it.
	 */
	private Map<ComponentField,MultiSelectFieldOperator> compFieldVsOperator = new HashMap<ComponentField,MultiSelectFieldOperator>();
	private CriteriaTransformerAssist ctAssist;
	/**
	 * Result of doTransform. It is null both when the optimizer reduces the tree to TRUE and when
	 * it reduces it to FALSE, so callers must check isFalseCriteria to tell the two apart.
	 */
	private Criteria criteria;
	private boolean isFalseCrit;
	/**
	 * Starts true and is only ever cleared, never set back, by the OR branch and by the
	 * multi-select branches below.
	 */
	private boolean isOneToOne=true;
	private boolean doOptimizeCriteria=true;
	private QueryJoinAssist queryJoinAssist;
	private QueryMetaData queryMetaData;
	
	public CriteriaTransformer(RecordStore recordStore,FieldCriteria fieldCriteria,QueryJoinAssist queryJoinAssist,QueryMetaData queryMetaData) throws Exception {
		this(recordStore, fieldCriteria, null,queryJoinAssist,queryMetaData);
	}

	public CriteriaTransformer(RecordStore recordStore, FieldCriteria fieldCriteria,RecordStoreNode recordStoreNode,QueryJoinAssist queryJoinAssist,QueryMetaData queryMetaData) throws Exception {
		this.recordStore = recordStore;
		this.givenFC = fieldCriteria;
		this.queryJoinAssist=queryJoinAssist;
		this.queryMetaData = queryMetaData;
		
		// True exactly when the caller passed its own node tree. Otherwise a fresh node of the
		// store's kind is built from the store id: a FormNode for a FormRecordStore and a
		// ModuleNode for anything else.
		boolean hasMickeyCriteria = true;

		if(recordStoreNode == null) {
			hasMickeyCriteria = false;
			recordStoreNode = recordStore instanceof FormRecordStore ? new FormNode(null, recordStore.getId(), Boolean.FALSE) : new ModuleNode(null, recordStore.getId(), Boolean.FALSE);
		} 
		// recordStore and queryMetaData must already be assigned before this call, because
		// hasMSToSSCriteria resolves field assists through them.
		if(isOldFlow(hasMickeyCriteria, fieldCriteria)) {
			ctAssist = new CriteriaTransformerAssistOld(recordStoreNode,queryJoinAssist, queryMetaData);
		} else {
			ctAssist = new CriteriaTransformerAssistNew(recordStoreNode,queryJoinAssist,queryMetaData);
		}
	}
	
	public void setIsMSFieldInvolved(boolean isMSFieldInvolved) {
		this.isMSFieldInvolved = isMSFieldInvolved;
	}

	public void setOptimizeCriteria(boolean optimizeCrit) {
		this.optimizeCrit = optimizeCrit;
	}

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
	 * The new assist always reports one-to-one. For the old assist the flag reflects what the last
	 * doTransform cleared, so it is meaningful only after doTransform.
	 */
	public boolean isOneToOne(){
		if(ctAssist instanceof CriteriaTransformerAssistNew){
			return true;
		}
		else{
			return isOneToOne;
		}
	}
	
	public void setNotToOptimizeCriteria(){
		doOptimizeCriteria = false;
	}
	public void doTransform() throws Exception{
		optimizeAndProcessCriteria(givenFC);
	}
	
	/**
	 * Negation is pushed to the leaves first, so the optimizer and processFieldCriteria both work
	 * on the rewritten tree.
	 */
	private void optimizeAndProcessCriteria(FieldCriteria fieldCriteria) throws Exception {
		FieldCriteria optimalFC;
		FieldCriteria negatedFC = getNegatedFieldCriteria(fieldCriteria, false);
		if(optimizeCrit) {
			if(!doOptimizeCriteria){
				optimalFC = negatedFC;
			}
			else{
				CriteriaOptimizer critOpt = new CriteriaOptimizer(recordStore, negatedFC);
				optimalFC = critOpt.getOptimalCriteria();
			}
			// The sentinels are compared by identity, so only the exact TRUE_CRITERIA and
			// FALSE_CRITERIA constants are recognised here.
			if(optimalFC == FieldCriteria.TRUE_CRITERIA) {
				criteria = null;
			} else if(optimalFC == FieldCriteria.FALSE_CRITERIA) {
				isFalseCrit = true;
				criteria = null;
			} else {
				criteria = processFieldCriteria(optimalFC);
			}
		} else if(negatedFC != null) {
			criteria = processFieldCriteria(negatedFC);
		}
	}
	
	/**
	 * Rewrites the tree so that negation sits only on leaves, using De Morgan's laws.
	 * resultNegated is the XOR of every negate flag on the path down to and including this node.
	 * Example: NOT(A AND B) gives resultNegated true, so both children are rewritten under true
	 * and rejoined with or, producing A negated OR B negated. A second NOT on the inner AND
	 * cancels to false and keeps the AND.
	 */
	private FieldCriteria getNegatedFieldCriteria(FieldCriteria fieldCriteria, boolean prevNegated) throws Exception {
		FieldCriteria leftFieldCrit = fieldCriteria.getLeftCriteria();
		FieldCriteria rightFieldCrit = fieldCriteria.getRightCriteria();
		FieldCriteria.RelOperator relOperator = fieldCriteria.getRelOperator();
		AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();
		boolean currNegated = fieldCriteria.isNegate();
		boolean resultNegated = prevNegated ^ currNegated;

		if(leftFieldCrit != null) {
			leftFieldCrit = getNegatedFieldCriteria(leftFieldCrit, resultNegated);
		}
		
		if(rightFieldCrit != null) {
			rightFieldCrit = getNegatedFieldCriteria(rightFieldCrit, resultNegated);
			if(relOperator.equals(FieldCriteria.RelOperator.AND)) {
				// With a null left child the node is returned unchanged, with its original
				// children.
				if(leftFieldCrit!=null) {
					fieldCriteria = resultNegated ? leftFieldCrit.or(rightFieldCrit) : leftFieldCrit.and(rightFieldCrit);
				}
			} else if(relOperator.equals(FieldCriteria.RelOperator.OR)) {
				if(leftFieldCrit!=null) {
					fieldCriteria = resultNegated ? leftFieldCrit.and(rightFieldCrit) : leftFieldCrit.or(rightFieldCrit);
				}
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Relational Operator", relOperator });
			}
			return fieldCriteria;
		} else if(criterion != null) {	// leaf fieldCriteria
			// A leaf goes through negate() only when its ancestors' combined flag is set. Its own
			// flag stays on the leaf and is applied later in processFieldCriteria.
			if(prevNegated) {
				return fieldCriteria.negate();
			}
			return fieldCriteria;
		}
		// A node with neither a right child nor a criterion yields null, even if it has a left
		// child.
		return null;
	}
	
	/**
	 * Builds the Criteria bottom-up. Composite nodes join both children's results with and/or, and
	 * leaves become Criteria through the assist, chosen by field kind and operator kind.
	 */
	@SuppressWarnings("rawtypes")
	private Criteria processFieldCriteria(FieldCriteria fieldCriteria) throws Exception {
		FieldCriteria leftFieldCrit = fieldCriteria.getLeftCriteria();	// left child of tree
		FieldCriteria rightFieldCrit = fieldCriteria.getRightCriteria();	// right child of tree
		FieldCriteria.RelOperator relOperator = fieldCriteria.getRelOperator();
		AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();
		boolean negated = fieldCriteria.isNegate();
		Criteria leftCrit = null;
		Criteria rightCrit;
		Criteria criteria = null;

		if(leftFieldCrit != null) {
			leftCrit = processFieldCriteria(leftFieldCrit);
		}
		
		// A composite is built only when the left side produced a Criteria. The node's own negate
		// flag is not read in this branch; negation is expected on the leaves after
		// getNegatedFieldCriteria.
		if(rightFieldCrit != null && leftCrit != null) {
			rightCrit = processFieldCriteria(rightFieldCrit);
			if(relOperator.equals(FieldCriteria.RelOperator.AND)) {
				criteria = leftCrit.and(rightCrit);
			} else if(relOperator.equals(FieldCriteria.RelOperator.OR)) {
				criteria = leftCrit.or(rightCrit);
				// OR clears isOneToOne only when the caller flagged multi-select involvement; AND
				// never clears it here.
				if(isOneToOne && isMSFieldInvolved) {
					isOneToOne = false;
				}
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Relational Operator", relOperator });
			}
			return criteria;
		} else if(criterion != null) {	// leaf fieldCriteria
			Field field = criterion.getField();
			FieldOperator operator = criterion.getOperator();
			Object value = criterion.getValue();
			if(field instanceof ComponentField) {
				ComponentField compField = (ComponentField) field;

				// The assist is looked up per leaf and supplies the underlying form or module
				// field metadata used below.
				ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);

				if(compField instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
					
					// Logs every basic, non-time comparison on a text field along with the form's
					// record count. The label is the count in whole hundred-thousands plus "L",
					// with a bucket suffix. For example, 1,234,567 gives "12L, recCountG10L",
					// 600,000 gives "6L, recCountG5L", and exactly 500,000 gives just "5L".
					if (operator instanceof BasicFieldOperator && !(operator instanceof TimeFieldOperator) && CPAImplUtil.isTextField(zcFormField)) {
						long recordCount = StatisticsManager.getInstance().getRecordCount(zcFormField.getFormId());
						StringBuilder recordCountLabel = new StringBuilder();
						recordCountLabel.append(recordCount / 100000).append("L");
						if (recordCount > 1000000) {
							recordCountLabel.append(", recCountG10L");
						} else if (recordCount > 500000) {
							recordCountLabel.append(", recCountG5L");
						} 
						LOGGER.log(Level.SEVERE, "CPA Criteria on Text Field : recCountLabel-{0}, recordCount-{1}", new Object[] { recordCountLabel.toString(), recordCount });
					}
					
					// Plain values compared with a time field become SQL time objects. Null values
					// and Field operands are left as they are.
					if (operator instanceof BasicFieldOperator && !(operator instanceof TimeFieldOperator) && value != null  && !(value instanceof  Field) && CPAImplUtil.isConclusiveTimeField(zcFormField)) {
						value = TimeFieldProcessor.getInstance().getSQLTimeObject(value);
					}
					
					// Encryption runs after the time conversion, so it is applied to the converted
					// value. Field operands are skipped.
					if(!(value instanceof Field) && zcFormField.isEncrypted()) {
						value = EARInternalUtil.encrypt(zcFormField, value);
					}
				} else if (compField instanceof ModuleField) {
					ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
					ModuleFieldType fieldType = moduleField.getFieldType();
					String moduleName = moduleField.getModule().getModuleName();
					CPAEnums.ModuleName moduleNameEnum = CPAEnums.ModuleName.fromStringValue(moduleName);
					// For IN/NOT_IN the value must be a Java array, since elements are read
					// through java.lang.reflect.Array. Array.getLength throws
					// IllegalArgumentException for any non-array value, such as a Collection.
					boolean isInNotIn = (operator.equals(BasicFieldOperator.IN) || operator.equals(BasicFieldOperator.NOT_IN));
					// Values are replaced by ids from the module's service provider: derived ids
					// first, then enum ids, element by element for IN/NOT_IN.
					if (fieldType.isDerived()) {
						ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleNameEnum);
						if (isInNotIn) {
							Object[] convertedValues = new Object[Array.getLength(value)];
							for (int index = 0; index < convertedValues.length; index++) {
								convertedValues[index] = serviceProvider.getDerivedFieldValueId(moduleField.getFieldName(), Array.get(value, index));
							}
							value = convertedValues;
						} else {
							value = serviceProvider.getDerivedFieldValueId(moduleField.getFieldName(), value);
						}
					}
					if (fieldType.isEnum()) {
						ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleNameEnum);
						if (isInNotIn) {
							Object[] convertedValues = new Object[Array.getLength(value)];
							for (int index = 0; index < convertedValues.length; index++) {
								// Each enum value is cast to String, so a non-string value raises
								// ClassCastException.
								convertedValues[index] = serviceProvider.getEnumValueId(moduleField.getFieldName(), (String) Array.get(value, index));
							}
							value = convertedValues;
						} else {
							value = serviceProvider.getEnumValueId(moduleField.getFieldName(), (String) value);
						}
					}
				} else {
					// Any component field that is neither a form field nor a module field is
					// rejected before operator dispatch.
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", compField.getClass().getName() });
				}

				// Multi-select leaves handle their own negation.
				if(operator instanceof MultiSelectFieldOperator) {
					MultiSelectFieldOperator prevOperator = compFieldVsOperator.get(compField);
					MultiSelectFieldOperator currOperator = (MultiSelectFieldOperator) operator;
					if(prevOperator != null && prevOperator.equals(currOperator)) {
						LOGGER.log(Level.SEVERE, "RepeatingMSOperatorLog : Already the same comparison operator {0} was specified for the same Multi Select Field {1} in some other FieldCriteria and the current FieldCriteria is {2}", new Object[] { currOperator, compField, fieldCriteria });
					}
					compFieldVsOperator.put(compField, currOperator);
					if(negated) {
						// For the eight deprecated operators checked by the helper below, the
						// built criteria is negated as a whole. Every other operator is swapped
						// for an inverse operator, which only IS_EMPTY and IS_NOT_EMPTY have; any
						// other operator makes getNegateOperatorForMultiSelect throw.
						if (isDelugeOnlyMultiSelectOperator(currOperator)) {
							criteria = getMultiSelectCriteria(compField, value, currOperator).negate();
						} else {
							currOperator = getNegateOperatorForMultiSelect(compField, currOperator);
							criteria = getMultiSelectCriteria(compField, value, currOperator);
						}
						// Cleared so the shared negate step at the end of the leaf does not negate
						// a second time.
						negated = false;
					} else {
						criteria = getMultiSelectCriteria(compField, value, currOperator);
					}
				} else if (operator instanceof TimeFieldOperator) {
					TimeFieldOperator currOperator = (TimeFieldOperator) operator;
					// Time and basic operators go straight to the assist with the possibly
					// converted value.
					criteria = ctAssist.getDCriteriaForCompField(compField, value, currOperator);
				} else if (operator instanceof BasicFieldOperator) {
					BasicFieldOperator currOperator = (BasicFieldOperator) operator;
					criteria = ctAssist.getDCriteriaForCompField(compField, value, currOperator);
				}
			}

			else if(field instanceof AggregateField) {
				// Aggregate and expression leaves require a BasicFieldOperator, and the cast
				// throws ClassCastException for any other operator. Their values skip time
				// conversion and encryption.
				criteria=ctAssist.getDCriteriaForAggregateField((AggregateField)field, value, (BasicFieldOperator)operator);
			}
			else if(field instanceof ExpressionField)
				criteria=ctAssist.getDCriteriaForExpressionField((ExpressionField)field, value, (BasicFieldOperator)operator);
			if(negated) {
				return criteria.negate();
			}
			return criteria;
		}
		// A node that is neither a usable composite nor a leaf yields an empty Criteria, for
		// example a composite whose left child produced nothing.
		return new Criteria();
	}

	/**
	 * Maps a multi-select operator to its opposite for negated leaves, where only IS_EMPTY and
	 * IS_NOT_EMPTY swap. Any other operator of either multi-select family throws a
	 * LimitationException carrying the field and the operator. An operator of any other class
	 * throws a DataValidationException.
	 */
	private MultiSelectFieldOperator getNegateOperatorForMultiSelect(
			ComponentField compField,
			MultiSelectFieldOperator multiSelectFieldOperator)
					throws Exception {
		if(multiSelectFieldOperator instanceof MultiSelectOperator) {
			if(MultiSelectOperator.IS_EMPTY.equals(multiSelectFieldOperator)) {
				return MultiSelectOperator.IS_NOT_EMPTY;
			} else if(MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelectFieldOperator)) {
				return MultiSelectOperator.IS_EMPTY;
			} else {
				String[] keys = {"compField", "operator"};
				Object[] values = {compField, multiSelectFieldOperator};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_OPERATOR, errorInfo, new Object[] { multiSelectFieldOperator });
			}
		} else if(multiSelectFieldOperator instanceof MultiSelectDeprecatedOperator) {
			String[] keys = {"compField", "operator"};
			Object[] values = {compField, multiSelectFieldOperator};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.NEGATION_NOT_SUPPORTED_FOR_MULTI_SELECT_DEPRECATED_OPERATOR, errorInfo, new Object[] { multiSelectFieldOperator });
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of MultiSelectFieldOperator", multiSelectFieldOperator.getClass().getName() });
		}
	}
	
	/**
	 * Dispatches each multi-select operator to its assist method and clears isOneToOne in the
	 * branches that do so. Single-element collections collapse to the simpler HAS or NOT_HAS form.
	 * An empty collection has size 0 and takes the multi-value path.
	 */
	@SuppressWarnings("unchecked")
	private Criteria getMultiSelectCriteria(ComponentField compField, Object value, MultiSelectFieldOperator multiSelectFieldOperator) throws Exception {
		if(multiSelectFieldOperator instanceof MultiSelectOperator) {
			if(MultiSelectOperator.IS_EMPTY.equals(multiSelectFieldOperator)) {
				return ctAssist.getCriteriaForMSIsEmpty(compField);
			} else if(MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelectFieldOperator)) {
				// IS_NOT_EMPTY always clears isOneToOne, while IS_EMPTY leaves it untouched.
				isOneToOne = false;
				return ctAssist.getCriteriaForMSIsNotEmpty(compField);
			} else if(MultiSelectOperator.HAS.equals(multiSelectFieldOperator)) {
				ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
				FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
				// isUnique is asked only while the flag is still true. A HAS match keeps
				// one-to-one only for a field that FieldProcessor reports as unique.
				if(isOneToOne && !fieldProcessor.isUnique(compFieldAssist)) {
					isOneToOne = false;
				}
				return ctAssist.getCriteriaForMSHas(compField, value);
			} else if(MultiSelectOperator.NOT_HAS.equals(multiSelectFieldOperator)) {
				return ctAssist.getCriteriaForMSNotHas(compField, value);
			} else if(MultiSelectOperator.HAS_ANY.equals(multiSelectFieldOperator)) {
				// HAS_ANY and NOT_HAS_ANY accept a SubQueryCriteria in place of a value list. Any
				// other value must be a Collection, or the cast throws ClassCastException.
				if (value instanceof SubQueryCriteria) {
					return ctAssist.getCriteriaForMSHasAny(compField, (SubQueryCriteria) value);
				}
				Collection<Object> values = (Collection<Object>) value;
				// Example: HAS_ANY with ["a"] becomes HAS "a" and keeps one-to-one if the field is
				// unique. With ["a","b"] it uses HAS_ANY and always clears the flag.
				if (values.size() == 1) {
					ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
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
				if (value instanceof SubQueryCriteria) {
					return ctAssist.getCriteriaForMSNotHasAny(compField, (SubQueryCriteria) value);
				}
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					return ctAssist.getCriteriaForMSNotHas(compField, values.iterator().next());
				} else {
					return ctAssist.getCriteriaForMSNotHasAny(compField, values);
				}
			} else if(MultiSelectOperator.HAS_ALL.equals(multiSelectFieldOperator)) {
				// HAS_ALL has no sub-query form, so its value must be a Collection.
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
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
			} else if(MultiSelectDeprecatedOperator.IS.equals(multiSelectFieldOperator)) {
				// IS accepts either a single value or a collection; a single value is wrapped in
				// an immutable singleton set.
				if(value instanceof Collection) {
					Collection<Object> values = (Collection<Object>) value;
					return ctAssist.getCriteriaForMSIs(compField, values);
				}
				else {
					return ctAssist.getCriteriaForMSIs(compField,(Collection<Object>) Collections.singleton(value));
				}
			} else if(MultiSelectDeprecatedOperator.IS_NOT.equals(multiSelectFieldOperator)) {
				// IS_NOT clears isOneToOne for a one-element collection or a single value, but not
				// for a collection of two or more.
				if(value instanceof Collection) {
					Collection<Object> values = (Collection<Object>) value;
					if(values.size() == 1) {
						isOneToOne = false;
					}
					return ctAssist.getCriteriaForMSIsNot(compField, values);
				}
				else {
					isOneToOne = false;
					return ctAssist.getCriteriaForMSIsNot(compField, Collections.singletonList(value));
				}
			} else if(MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(multiSelectFieldOperator)) {
				isOneToOne = false;
				Collection<Object> values = (Collection<Object>) value;
				return ctAssist.getCriteriaForMSContainsAny(compField, values);
			} else if(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(multiSelectFieldOperator)) {
				Collection<Object> values = (Collection<Object>) value;
				return ctAssist.getCriteriaForMSNotContainsAny(compField, values);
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
			} else if(MultiSelectDeprecatedOperator.IN.equals(multiSelectFieldOperator)) {
				// Deprecated IN follows the same single-versus-many rule as HAS_ANY.
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
					FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
					if(isOneToOne && !fieldProcessor.isUnique(compFieldAssist)) {
						isOneToOne = false;
					}
					return ctAssist.getCriteriaForMSHas(compField, values.iterator().next());
				} else {
					isOneToOne = false;
					return ctAssist.getCriteriaForMSHasAny(compField, values);
				}
			} else if(MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelectFieldOperator)) {
				// NOT_IN always clears isOneToOne, whatever the collection's size.
				Collection<Object> coll = (Collection<Object>) value;
				isOneToOne = false;
				return ctAssist.getCriteriaForMSNotIn(compField, coll);
			} else if(MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY.equals(multiSelectFieldOperator)) {
				Collection<Object> values = (Collection<Object>) value;
				if(values.size() == 1) {
					return ctAssist.getCriteriaForMSNotHas(compField, values.iterator().next());
				} else {
					return ctAssist.getCriteriaForMSNotHasAny(compField, values);
				}
			}
		}
		// Reached for any operator that matches none of the branches, including an unlisted
		// MultiSelectOperator, and yields an empty Criteria.
		return new Criteria();
	}

	/**
	 * True for the eight deprecated operators whose negation is built by negating the whole
	 * criteria instead of swapping the operator.
	 */
	private boolean isDelugeOnlyMultiSelectOperator(MultiSelectFieldOperator multiSelectFieldOperator) {
		return MultiSelectDeprecatedOperator.STARTS_WITH.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.ENDS_WITH.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.IN.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.IS_NULL.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.IS_NOT_NULL.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.CONTAINS.equals(multiSelectFieldOperator) ||
			MultiSelectDeprecatedOperator.NOT_CONTAINS.equals(multiSelectFieldOperator);
	}
	/**
	 * The checks short-circuit in this order, so the recursive tree walks run only when no node
	 * tree was supplied.
	 */
	private boolean isOldFlow(boolean hasMickeyCriteria, FieldCriteria fieldCriteria) throws Exception {
		return hasMickeyCriteria || usesDeprecatedMSOperator(fieldCriteria) || hasMSToSSCriteria(fieldCriteria);
	}
	/**
	 * Stops at the first leaf whose operator is a deprecated multi-select operator; null subtrees
	 * count as false.
	 */
	private boolean usesDeprecatedMSOperator(FieldCriteria fieldCriteria) {
		if(fieldCriteria == null) {
			return false;
		}

		if(fieldCriteria.getCriterion() != null) {
			return fieldCriteria.getCriterion().getOperator() instanceof MultiSelectDeprecatedOperator;
		}
		return usesDeprecatedMSOperator(fieldCriteria.getLeftCriteria()) || usesDeprecatedMSOperator(fieldCriteria.getRightCriteria());
	}
	
	/**
	 * Walks the tree left subtree first and stops at the first leaf that reports a relation; null
	 * subtrees give false.
	 */
	private boolean hasMSToSSCriteria(FieldCriteria fieldCriteria) throws Exception {
		if(fieldCriteria == null) {
			return false;
		}

		// Aggregate leaves never count. Expression leaves return the result of the relation
		// check on their first component field.
		if(fieldCriteria.getCriterion() != null) {
			Field field = fieldCriteria.getCriterion().getField();
			if(field instanceof AggregateField) {
				return false;
			}
			if(field instanceof ExpressionField) {
				return hasMSToSSRelation((ExpressionField) field);
			}
			else if(field instanceof ComponentField) {
				ComponentField compField = (ComponentField) field;
				ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
				return componentFieldAssist.hasMSToSSRelation();
			}
			// A leaf whose field is of any other kind gives false.
			return false;
		}
		return hasMSToSSCriteria(fieldCriteria.getLeftCriteria()) || hasMSToSSCriteria(fieldCriteria.getRightCriteria());
	}
	
	/**
	 * Every component field of the function or operation is checked. An expression with no
	 * component fields gives false.
	 */
	private boolean hasMSToSSRelation(ExpressionField expressionField) throws Exception {
		// ExpFunction and ExpOperation are checked the same way, and an expression of any other
		// class gives false.
		if(expressionField instanceof ExpFunction) {
			Iterator<ComponentField> iterator = ((ExpFunction) expressionField).getComponentFields().iterator();
			while(iterator.hasNext()) {
				ComponentField compField = iterator.next();
				ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
				if(componentFieldAssist.hasMSToSSRelation()) {
					return true;
				}
			}
		}
		else if(expressionField instanceof ExpOperation) {
			Iterator<ComponentField> iterator = ((ExpOperation) expressionField).getComponentFields().iterator();
			while(iterator.hasNext()) {
				ComponentField compField = iterator.next();
				ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
				if(componentFieldAssist.hasMSToSSRelation()) {
					return true;
				}
			}
		}
		return false;
	}
}
