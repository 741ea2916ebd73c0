/*
 * Checks the parts of a query built against one root record store before it runs: the relationship
 * path and the field set to read, criteria trees, expression fields, aggregate fields and sort
 * fields. Most checks resolve field metadata with QueryMetaData.getCompFieldAssist relative to the
 * shared recordStore. Related and link fields are mapped to their value or master-key fields
 * through QueryJoinAssist.getValueFields. The first rule that fails throws
 * IllegalArgumentException, LimitationException or EARException. validateCriteria keeps per-call
 * state in critType, noOfMSOperators and critExprFields, so one instance should handle one
 * criteria validation at a time.
 */
package com.zoho.creator.cpaimpl.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.params.ExcludeRecordsParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the root record store and the two metadata helpers shared by every check. A query can be
 * validated piece by piece by calling the public and protected entry points with the same
 * instance.
 */
public class Validator {

    private static final Logger LOGGER = Logger.getLogger(Validator.class.getName());

    /**
     * Root record store that every getCompFieldAssist lookup is resolved against, except inside
     * validateSubQueryCriteria, which resolves the subquery field against its own store. It is set
     * once, in the constructor.
     */
    protected RecordStore recordStore;
    /**
     * Kind of criteria being validated by the current validateCriteria call. It is stored before
     * the tree walk because validateCriteriaRecursively reads it to allow AggregateField criteria
     * only under HAVING.
     */
    protected CPAEnums.CriteriaType critType;
    /**
     * Number of criteria nodes with a MultiSelectFieldOperator found by the latest
     * validateCriteria call. It is reset to zero at the start of each call, drives the SEVERE
     * statistics logs and is read by hasMSOperator.
     */
    protected int noOfMSOperators;
    /**
     * Expression fields collected from the criteria tree during one validateCriteria call.
     * Collecting them lets their aliases be compared across the whole tree before the set is
     * cleared for the next call.
     */
    protected Set<ExpressionField> critExprFields = new HashSet<>();
    /**
     * Source of ComponentFieldAssist objects, which give the resolved ZCField, the number of
     * relations and whether one-to-many hops are involved for a component field.
     */
    protected QueryMetaData queryMetaData;
    /**
     * Answers getValueFields for a record store and a relation. The returned list gives the value
     * field of a related form field, or the master-key fields of a link or module relation; its
     * size decides the composite-key rules.
     */
    protected QueryJoinAssist queryJoinAssist;

    /**
     * Stores the three collaborators without checking them. Nothing else is prepared here, so the
     * criteria state starts empty and a zero count.
     */
    public Validator(RecordStore recordStore, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
        this.recordStore = recordStore;
        this.queryJoinAssist = queryJoinAssist;
        this.queryMetaData = queryMetaData;
    }

    /**
     * Exposes the metadata helper, so callers can resolve fields against the same instance the
     * checks use.
     */
    public QueryMetaData getQueryMetaData() {
        return queryMetaData;
    }

    /**
     * Exposes the join helper used for value and master-key lookups.
     */
    public QueryJoinAssist getQueryJoinAssist() {
        return this.queryJoinAssist;
    }

    /**
     * Follows the optional relationship path hop by hop from the root to the record store that
     * owns the end fields, then checks each requested field against that store. A FormFieldSet is
     * required when the path ends on a form, and a ModuleFieldSet when it ends on a module. For
     * example, a path through one related field switches to the referenced form, and the end field
     * ids must then belong to that form.
     */
    public void validateCompFieldSet(ComponentFieldSet componentFieldSet) throws Exception {
        // A FormRecordStore root is fetched as form metadata through CPAImplUtil.MMB; any other
        // root is read as module metadata by id. The variable is then advanced at every hop, so
        // after the loop it names the last store on the path.
        ZCRecordStore zcRecordStore = recordStore instanceof FormRecordStore
                                      ? CPAImplUtil.MMB.getForm(this.recordStore.getId())
                                      : ZCModulesParser.getModuleMeta(this.recordStore.getId());
        RelationshipPath relPath = componentFieldSet.getRelationshipPath();
        // Stays 0 when there is no path. It is later compared with 3 to reject a related end field
        // that would add another hop to a path that already has three relations.
        int relPathLength = 0;
        if (relPath != null) {
            Relation[] relations = relPath.getRelations();
            relPathLength = relations.length;
            // Each relation moves zcRecordStore one step. From a form the step goes through a
            // related field to its referenced form, or through a link field to its parent module.
            // From a module it goes to a form, a child module or a relation field's parent module.
            for (Relation relation : relations) {
                if (zcRecordStore instanceof ZCForm) {
                    final ZCForm zcForm = (ZCForm) zcRecordStore;
                    ZCFormField zcFormField;
                    // A FormRelation that carries an explicit field id is checked against the
                    // current form's component ids before the field is fetched, so an id from
                    // another form is rejected with the form and the id in the exception.
                    if (relation instanceof FormRelation && ((FormRelation) relation).getFieldId() != null) {
                        FormRelation formRelation = (FormRelation) relation;
                        List dbFormCompIds = zcForm.getFormComponentIds();
                        Long fieldId = ((FormRelation) relation).getFieldId();
                        if (dbFormCompIds.contains(fieldId) == false) {
                            throw new IllegalArgumentException("Given Field Id does not belong to the form", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), fieldId);
                        }
                        zcFormField = CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
                    } else {
                        // Without an id the field is looked up by name, and lookup failures from
                        // data access or missing metadata are rethrown as IllegalArgumentException
                        // that names the field.
                        try {
                            zcFormField = zcForm.getFormField(relation.getFieldName());
                        } catch (DataAccessException | MissingMetaObjectException exp) {
                            throw new IllegalArgumentException("Given Field Name does not belong to the form : Filed Name : " + relation.getFieldName(), new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
                        }
                    }
                    // A path can continue only through a field that points to another record
                    // store. Any other field type, such as a plain text or number field, stops
                    // validation here.
                    if (!zcFormField.isRelatedField() && !zcFormField.isLinkField()) {
                        throw new IllegalArgumentException("Non Related Field was given under RelationshipPath", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), zcFormField.getFormComponentId());
                    }
                    // A related field leads to its referenced form. A link field leads to the
                    // module whose id comes from its LinkFieldMeta parent module id.
                    zcRecordStore = zcFormField.isRelatedField() ? zcFormField.getRefForm()
                                    : ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
                } else {
                    final ZCModule zcModule = (ZCModule) zcRecordStore;
                    // From a module, a FormRelation jumps straight to the form given by
                    // getChildRecordStoreId. No field-level check is done for this hop.
                    if (relation instanceof FormRelation) {
                        zcRecordStore = CPAImplUtil.MMB.getForm(relation.getChildRecordStoreId());
                    } else if (relation instanceof ModuleRelation) {
                        String fieldName = relation.getFieldName();
                        // Names that CPAUtil.isChildRelationShipName recognises are treated as
                        // child relationships. The hop lands on the module of the child relation
                        // field, and an unknown child relationship is rejected.
                        if (CPAUtil.isChildRelationShipName(fieldName)) {
                            if (zcModule.hasChildRelationship(fieldName)) {
                                zcRecordStore = zcModule.getChildModuleRelField(fieldName).getModule();
                            } else {
                                throw new IllegalArgumentException("Given Field Name does not belong to the Module", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), fieldName);
                            }
                        } else {
                            // An ordinary name must be a field of the current module whose type is
                            // a relation field. The hop then lands on that relation's parent
                            // module.
                            if (zcModule.hasField(fieldName)) {
                                if (zcModule.hasField(fieldName)) {
                                    ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
                                    if (!zcModuleField.getFieldType().isRelationField()) {
                                        throw new IllegalArgumentException("Non Related Field was given under RelationshipPath", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), zcModuleField.getFieldId());
                                    }
                                    zcRecordStore = zcModuleField.getRelationMeta().getParentModule();
                                } else {
                                    throw new IllegalArgumentException("Given Field Id does not belong to the Module : Field Name : " + fieldName, new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
                                }
                            } else {
                                throw new IllegalArgumentException("Given Field Id does not belong to the Module : Field Name : " + fieldName, new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
                            }
                        }
                    } else {
                        // From a module only FormRelation and ModuleRelation hops are understood.
                        // Any other Relation subtype is rejected.
                        throw new IllegalArgumentException("Unknown Instance of Relation is Given", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
                    }
                }
            }
        }
        // End-field validation is chosen by the kind of store the path ended on, not by the root.
        // A form root can therefore require a ModuleFieldSet when its path ends on a module
        // through a link field.
        if (zcRecordStore instanceof ZCForm) {
            if (componentFieldSet instanceof FormFieldSet) {
                FormFieldSet formFieldSet = (FormFieldSet) componentFieldSet;
                ZCForm form = (ZCForm) zcRecordStore;
                List dbFormCompIds;
                // When form component ids are given, they are checked and field names are ignored.
                // Each id must belong to the end form and be a value field, and a related field is
                // refused after a three-hop path.
                if (formFieldSet.getFormCompIds() != null) {
                    for (Long fieldId : formFieldSet.getFormCompIds()) {
                        dbFormCompIds = form.getFormComponentIds();
                        if (dbFormCompIds.contains(fieldId) == false) {
                            throw new IllegalArgumentException("Given Form Component Id does not belong to the form", recordStore, fieldId);
                        }
                        ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
                        if (!zcFormField.isValueField()) {
                            throw new IllegalArgumentException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), fieldId);
                        }
                        // With three relations already on the path, a related end field would need
                        // a fourth join. For example, three hops ending on a related field throw
                        // LimitationException, while three hops ending on a number field pass.
                        if (relPathLength == 3 && zcFormField.isRelatedField()) {
                            throw new LimitationException("More than MAX_NO_OF_RELATIONS_FOR_READ relationships was given in FormField; It is not supported");
                        }
                    }
                } else {
                    // The name branch applies the same rules as the id branch. A failed lookup is
                    // rethrown as IllegalArgumentException that carries the field name.
                    for (String fieldName : formFieldSet.getFieldNames()) {
                        ZCFormField zcFormField;
                        try {
                            zcFormField = form.getFormField(fieldName);
                        } catch (DataAccessException | MissingMetaObjectException exp) {
                            throw new IllegalArgumentException("Given Field Name does not belong to the form : Filed Name : " + fieldName, new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
                        }
                        if (!zcFormField.isValueField()) {
                            throw new IllegalArgumentException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField -  Field Name : " + fieldName, new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
                        }
                        if (relPathLength == 3 && zcFormField.isRelatedField()) {
                            throw new LimitationException("More than MAX_NO_OF_RELATIONS_FOR_READ relationships was given in FormField; It is not supported");
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("Component Field Set must be a FormFieldSet if the End Field belongs to a Form", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
            }
        } else {
            // For a module end, every name in the field set must be known to the end module.
            // Relation fields are refused after a three-hop path, the same as related fields on
            // the form side.
            if (componentFieldSet instanceof ModuleFieldSet) {
                final ZCModule zcModule = (ZCModule) zcRecordStore;
                String[] fieldNames = componentFieldSet.getFieldNames();
                ZCModuleField zcModuleField;
                for (String fieldName : fieldNames) {
                    // A child relationship name is accepted only if the module has that child
                    // relationship and also reports the name through hasField. The loop continues
                    // only from the hasField branch, and every other path throws.
                    if (CPAUtil.isChildRelationShipName(fieldName)) {
                        if (!zcModule.hasChildRelationship(fieldName)) {
                            throw new IllegalArgumentException("Given Field Name does not belong to the Module", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), fieldName);
                        }
                    }
                    if (zcModule.hasField(fieldName)) {
                        zcModuleField = zcModule.getModuleField(fieldName);
                        // The three-relation limit applies to module relation fields the same way
                        // as in the form branches.
                        if (relPathLength == 3 && zcModuleField.getFieldType().isRelationField()) {
                            throw new LimitationException("More than MAX_NO_OF_RELATIONS_FOR_READ relationships was given in FormField; It is not supported");
                        }
                        continue;
                    }
                    throw new IllegalArgumentException("Given Field Name does not belong to the Module", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), fieldName);
                }
            } else {
                throw new IllegalArgumentException("Component Field Set must be a ModuleFieldSet if the End Field belongs to a Module", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
            }
        }
    }

    /**
     * Validates a whole criteria tree for one criteria kind. It walks every node through
     * validateCriteriaRecursively, logs statistics when many multi-select operators were used, and
     * then checks that the criteria expression fields have distinct aliases.
     */
    public void validateCriteria(FieldCriteria fieldCriteria, CPAEnums.CriteriaType critType) throws Exception {

        // Both fields must be set before the walk: the walk reads critType for aggregate checks,
        // and it increments noOfMSOperators from zero.
        this.critType = critType;
        this.noOfMSOperators = 0;
        this.validateCriteriaRecursively(fieldCriteria);

        // More than two multi-select operators are still accepted but logged at SEVERE. The first
        // log gives the count and the criteria, and the second gives a bucket label with the data
        // context.
        if (this.noOfMSOperators > 2) {
            LOGGER.log(Level.SEVERE, "CPAMSLIMIT FieldCriteria uses {0} MS Operators in {1}", new Object[]{this.noOfMSOperators, fieldCriteria});
            StringBuilder msOperatorLabel = new StringBuilder();
            // The label starts with the count in tens. For example, 57 operators give 57 / 10 = 5,
            // so "5T", and 57 > 50 appends ", MSOperatorG50". A count of 30 gives "3T,
            // MSOperatorG25", and 7 gives "0T".
            msOperatorLabel.append(this.noOfMSOperators / 10).append("T"); /*No I18N*/
            if (this.noOfMSOperators > 50) {
                msOperatorLabel.append(", MSOperatorG50"); /*No I18N*/
            } else if (this.noOfMSOperators > 25) {
                msOperatorLabel.append(", MSOperatorG25"); /*No I18N*/
            }
            // The data context comes from the QueryParams held by CPAUtil.QUERY_PARAMS. The cast
            // assumes that holder yields a QueryParams.
            LOGGER.log(Level.SEVERE, "CPAMSOperatorStats {0} , Original count : {1}, Data Context : {2}", new Object[]{msOperatorLabel.toString(),this.noOfMSOperators,((QueryParams) CPAUtil.QUERY_PARAMS.get()).getDataContext()});
        }
        // Aliases are compared only after the whole tree has been walked, so two expression fields
        // with the same alias in different branches are both seen. The set is cleared only when no
        // check has thrown.
        this.validateAliasForExpFields(this.critExprFields, CPAEnums.FieldType.CRITERIA_FIELD);
        this.critExprFields.clear();
    }

    /**
     * Reports whether the most recent validateCriteria call counted at least one
     * MultiSelectFieldOperator. Before any call it returns false, because the count starts at 0.
     */
    public boolean hasMSOperator() {
        return this.noOfMSOperators > 0;
    }

    /**
     * Validates an ExpressionField of one of two shapes: an ExpOperation on a numeric left field
     * and a numeric field or Number on the right, or an ExpFunction whose first argument must suit
     * the function kind. isSort is true only when called from validateSortField, which is what
     * lets CUSTOM_SORT through. Every subtype of ExpressionField other than these two is rejected.
     */
    protected void validateExpressionField(ExpressionField expField, boolean isSort) throws Exception {

        if (expField.getAlias() == null) {
            throw new IllegalArgumentException("Alias can not be null for ExpressionField", expField);
        }
        if (expField instanceof ExpOperation) {
            ExpOperation expOper = (ExpOperation) expField;
            ComponentField lhsArg = expOper.getLHSArgument();
            Object rhsArg = expOper.getRHSArgument();

            if (expOper.getOperation() == null) {
                throw new IllegalArgumentException("Operation can not be null for ExpressionField", expOper);
            }
            if (lhsArg == null) {
                throw new IllegalArgumentException("LHS Argument can not be null for ExpressionField involving Operation", expOper);
            }
            // The left argument is resolved relative to the root record store. It must be numeric
            // according to CPAImplUtil.isNumericField, for the form or module variant of the
            // metadata that matches its class.
            ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, lhsArg);
            ZCField zcField = compFieldAssist.getZCField();
            if (lhsArg instanceof FormField) {
                ZCFormField zcFormField = (ZCFormField) zcField;
                if (!CPAImplUtil.isNumericField(zcFormField)) {
                    throw new IllegalArgumentException("LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation", expOper);
                }
            } else if (lhsArg instanceof ModuleField) {
                ZCModuleField zcModuleField = (ZCModuleField) zcField;
                if (!CPAImplUtil.isNumericField(zcModuleField)) {
                    throw new IllegalArgumentException("LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation", expOper);
                }
            } else {
                throw new IllegalArgumentException("Unknown instance of field is given", lhsArg);
            }
            // After the type check, the shared parameter rules apply: no one-to-many path, no
            // encrypted form field, and no composite-key relation or DERIVED, ENUM, FILE or LIST
            // module field.
            this.validateComponentFieldForExpParam(lhsArg);

            if (rhsArg == null) {
                throw new IllegalArgumentException("RHS Argument can not be null for ExpressionField involving Operation", expOper);
            }
            // The right side may be another component field that passes the same numeric and
            // parameter checks, or a Number literal. For example, an Integer 5 is accepted, but
            // the String "5" is rejected.
            if (rhsArg instanceof ComponentField) {
                compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, ((ComponentField)rhsArg));
                zcField = compFieldAssist.getZCField();
                if (rhsArg instanceof FormField) {
                    ZCFormField zcFormField = (ZCFormField) zcField;
                    if (!CPAImplUtil.isNumericField(zcFormField)) {
                        throw new IllegalArgumentException("LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation", expOper);
                    }
                } else if (rhsArg instanceof ModuleField) {
                    ZCModuleField zcModuleField = (ZCModuleField) zcField;
                    if (!CPAImplUtil.isNumericField(zcModuleField)) {
                        throw new IllegalArgumentException("LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation", expOper);
                    }
                } else {
                    throw new IllegalArgumentException("Unknown instance of component field is given", (Field)rhsArg);
                }
                this.validateComponentFieldForExpParam((ComponentField)rhsArg);
            } else if (!(rhsArg instanceof Number)) {
                throw new IllegalArgumentException("RHS Argument for ExpressionField should be CompField or Number for Operation", expOper);
            }
        } else if (expField instanceof ExpFunction) {
            ExpFunction expFunc = (ExpFunction) expField;
            ExpressionField.Function function = expFunc.getFunction();
            Object[] args = expFunc.getArguments();

            if (function == null) {
                throw new IllegalArgumentException("Function can not be null for ExpressionField", expFunc);
            }
            // A function needs at least one argument. Each function kind below then requires
            // args[0] to be a non-null component field before its type is inspected.
            if (args == null || args.length == 0) {
                throw new IllegalArgumentException("Argument(s) can not be NULL/EMPTY for ExpressionField involving Function", expFunc);
            }
            // Numeric functions apply only to numeric fields, checked for the form or module
            // variant of the metadata in the same way as operation arguments.
            if (function instanceof ExpressionField.NumericFunction) {
                if(args[0] == null) {
                    throw new IllegalArgumentException("ComponentField should not be null for ExpressionField ", expFunc);
                }
                ComponentField componentField = (ComponentField) args[0];
                ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, componentField);
                ZCField zcField = compFieldAssist.getZCField();
                if (componentField instanceof FormField) {
                    ZCFormField zcFormField = (ZCFormField) zcField;
                    if (!CPAImplUtil.isNumericField(zcFormField)) {
                        throw new IllegalArgumentException("NumericFunction can only be applied on Column types Number, Decimal, Currency and Percentage", componentField);
                    }
                } else if (componentField instanceof ModuleField) {
                    ZCModuleField zcModuleField = (ZCModuleField) zcField;
                    if (!CPAImplUtil.isNumericField(zcModuleField)) {
                        throw new IllegalArgumentException("NumericFunction can only be applied on Column types Number, Decimal, Currency and Percentage", componentField);
                    }
                } else {
                    throw new IllegalArgumentException("Unknown instance of field is given", componentField);
                }
                this.validateComponentFieldForExpParam(componentField);
            } else if (function instanceof ExpressionField.DateFunction) {
                if(args[0] == null) {
                    throw new IllegalArgumentException("ComponentField should not be null for ExpressionField ", expFunc);
                }
                ComponentField componentField = (ComponentField) args[0];
                if (!this.isConclusiveDateField(this.recordStore, componentField)) {
                    throw new IllegalArgumentException("DateFunction can only be applied on Column of type Date ", expFunc);
                }
                this.validateComponentFieldForExpParam(componentField);
            } else if (function instanceof ExpressionField.TimeFunction) {
                if(args[0] == null) {
                    throw new IllegalArgumentException("ComponentField should not be null for ExpressionField", expFunc);
                }
                ComponentField componentField = (ComponentField) args[0];
                if (!this.isConclusiveTimeField(this.recordStore, componentField)) {
                    throw new IllegalArgumentException("TimeFunction can only be applied on Column of type Time ", expFunc);
                }
                this.validateComponentFieldForExpParam(componentField);
            } else if (function instanceof ExpressionField.DateTimeFunction) {
                if(args[0] == null) {
                    throw new IllegalArgumentException("ComponentField should not be null for ExpressionField ", expFunc);
                }
                if(args[1] == null) {
                    throw new IllegalArgumentException("Second argument must not be null for ExpressionField involving DateTimeFunction", expFunc);
                }
                ComponentField componentField = (ComponentField) args[0];
                if (!this.isConclusiveDateTimeField(this.recordStore, componentField)) {
                    throw new IllegalArgumentException("DateTimeFunction can only be applied on Column of type DateTime ", expFunc);
                }
                this.validateComponentFieldForExpParam(componentField);
            } else if (function instanceof ExpressionField.AdvancedFunction) {
                // CUSTOM_SORT is allowed only while validating a sort, and only on a form field.
                // Its argument count must be between 2 and 51: the field plus 1 to 50 values. For
                // example, 51 arguments are accepted and 52 are rejected.
                if (function.equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) {
                    if (isSort == false) {
                        throw new IllegalArgumentException("Custom Sort is not Allowed for operations other than sort", expFunc);
                    }
                    if(args[0] == null) {
                        throw new IllegalArgumentException("ComponentField should not be null for ExpressionField ", expFunc);
                    }
                    ComponentField componentField = (ComponentField) args[0];
                    if (componentField instanceof ModuleField) {
                        throw new LimitationException("ModuleField is not supported for Custom Sort");
                    }
                    FormField formField = (FormField)componentField;
                    this.validateComponentFieldForExpParam(formField);
                    if (args.length < 2) {
                        throw new IllegalArgumentException("Number of arguments is less for ExpressionField involving CUSTOM_SORT", expFunc);
                    }
                    if (args.length > 51) {
                        throw new IllegalArgumentException("Number of arguments is more for ExpressionField involving CUSTOM_SORT", expFunc);
                    }
                    // A link field used for custom sort must have a join constant on its first
                    // master-key field when the master key is composite.
                    // validateLinkFieldForDrivingFieldJoinConst enforces that.
                    ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, formField);
                    ZCFormField zcFormField = (ZCFormField)compFieldAssist.getZCField();
                    if (zcFormField.isLinkField()) {
                        this.validateLinkFieldForDrivingFieldJoinConst(zcFormField);
                    }
                    // Every argument after the first is a sort value, so none of them may be a
                    // Field reference.
                    for(int i = 1;i < args.length; i++) {
                        Object arg = args[i];
                        if(arg instanceof Field) {
                            throw new IllegalArgumentException("CUSTOM_SORT arguments should not be some other Field", expFunc);
                        }
                    }
                } else if (function.equals(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE)) {
                    if (args[3] == null || !(args[3] instanceof FormField)) {
                        throw new IllegalArgumentException("FormField should be set for ExpressionField ", expFunc);
                    }
                    FormField latitudeField = (FormField) args[3];
                    this.validateComponentFieldForExpParam(latitudeField);

                    if (args[4] == null || !(args[4] instanceof FormField)) {
                        throw new IllegalArgumentException("FormField should be set for ExpressionField ", expFunc);
                    }
                    FormField longitudeField = (FormField) args[4];
                    this.validateComponentFieldForExpParam(longitudeField);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid instance of ExpressionField was created", expField);
        }
    }

    /**
     * Validates an aggregate, recursing through the chain of left aggregate fields until it
     * reaches one without a left aggregate. That innermost aggregate either has no component
     * field, which only COUNT allows, or a component field that must suit the operation.
     */
    protected void validateAggregateField(AggregateField aggField) throws Exception{
        if (Objects.isNull(aggField.getOperation())) {
            throw new IllegalArgumentException("Aggregate Operation should not be NULL in AggregateField", aggField);
        }
        AggregateField leftAggField = aggField.getLeftAggregateField();
        if (leftAggField != null) {
            // Nested aggregates may not be special aggregates. The nested one is then validated by
            // the same rules before its outer one is accepted.
            if (leftAggField.isSpecialAggregate()) {
                throw new IllegalArgumentException("Only One Field must be present for Special Aggregations");
            }
            this.validateAggregateField(leftAggField);
        } else {
            ComponentField compField = aggField.getComponentField();
            if (Objects.isNull(compField)) {
                // A null component field means counting records, so any operation other than COUNT
                // is rejected. For example, a SUM with no field fails here.
                if (! aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
                    throw new IllegalArgumentException("Aggregate Operation should be COUNT if the Aggregate ComponentField is null", aggField);
                }
            } else {
                ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
                // An aggregate over a path with a one-to-many hop is refused, whatever the
                // operation.
                if (compFieldAssist.hasOneToManyRelationship()) {
                    throw new IllegalArgumentException("Multi Select Field is not supported as AggregateField", aggField);
                }
                if (compField instanceof FormField) {
                    boolean isEncrypted;
                    ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
                    // For a related field, encryption is read from the first value field of the
                    // referenced form. For any other form field it is read from the field itself,
                    // and an encrypted result raises EARException.
                    if (zcFormField.isRelatedField()) {
                        ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
                        ZCFormField refZCFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
                        isEncrypted = refZCFormField.isEncrypted();
                    } else {
                        isEncrypted = zcFormField.isEncrypted();
                    }
                    if(isEncrypted) {
                        throw new EARException("Aggregate Field can not contain encrypted form component");
                    }
                    // A link field whose master key has exactly two fields allows only COUNT, or
                    // DISTINCT when a join constant exists on the first key field. Link fields
                    // with a key of any other size are not restricted here.
                    if (zcFormField.isLinkField()) {
                        List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
                        if (masterKeyFields.size() == 2) {
                            switch (aggField.getOperation()) {
                                case COUNT:
                                    break;
                                case DISTINCT:
                                    this.validateLinkFieldForDrivingFieldJoinConst(zcFormField);
                                    break;
                                default:
                                    throw new IllegalArgumentException("Given Operation is not supported for Link field with composite master key, Operator : " + aggField.getOperation());
                            }
                        }
                    }
                } else if (compField instanceof ModuleField) {
                    ZCModuleField moduleField = (ZCModuleField)compFieldAssist.getZCField();
                    if (moduleField.getFieldType().isRelationField()) {
                        ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
                        ModuleRecordStore moduleRecordStore;
                        // Value fields are looked up on the relation's parent module for child
                        // relationship names, and on the field's own module otherwise. The same
                        // choice is made in validateSortField and
                        // validateComponentFieldForExpParam.
                        if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
                            moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
                        } else {
                            moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
                        }
                        List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
                        // With more than two master-key fields only COUNT is allowed. For example,
                        // a three-field key with SUM fails, while a two-field key is allowed any
                        // operation.
                        if (masterKeyFields.size() > 2 && ! aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
                            throw new IllegalArgumentException("Given Operation is not supported for Module Relation field with composite master key, Operator : " + aggField.getOperation());
                        }
                    } else {
                        ModuleFieldType fieldType = moduleField.getFieldType();
                        // Derived, enum and file module fields can only be counted.
                        if (fieldType.equals(ModuleFieldType.DERIVED) || fieldType.equals(ModuleFieldType.ENUM) || fieldType.equals(ModuleFieldType.FILE)) {
                            if (! aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
                                throw new IllegalArgumentException("Given Operation is not supported for module field, Operator : " + aggField.getOperation());
                            }
                        }
                    }
                } else {
                    throw new IllegalArgumentException("Invalid instance of Component Field is given", compField);
                }
            }
        }
    }

    /**
     * Checks that a component field can be sorted on. The field may not lie behind a one-to-many
     * hop, may not be an encrypted form field, and may not be a module relation with a composite
     * key or a DERIVED, ENUM, FILE or LIST module field.
     */
    protected void validateSortField(ComponentField compField) throws Exception{
        ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
        if (compFieldAssist.hasOneToManyRelationship()) {
            throw new IllegalArgumentException("Multi Select Field is not supported as SortField", compField);
        }
        if (compField instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField)compFieldAssist.getZCField();
            // A link field is checked for a join constant on its first master-key field before the
            // encryption check.
            if (zcFormField.isLinkField()) {
                this.validateLinkFieldForDrivingFieldJoinConst(zcFormField);
            }
            if(zcFormField.isEncrypted()) {
                // No record store is passed to this exception, only the component id of the
                // encrypted field.
                throw new EARException("Sort can not be applied on encrypted field ", (RecordStore)null, zcFormField.getFormComponentId());
            }
        } else if (compField instanceof ModuleField) {
            ZCModuleField moduleField = (ZCModuleField)compFieldAssist.getZCField();
            if (moduleField.getFieldType().isRelationField()) {
                ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
                ModuleRecordStore moduleRecordStore;
                if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
                    moduleRecordStore = new  ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
                } else {
                    moduleRecordStore = new  ModuleRecordStore(moduleField.getModuleId());
                }
                List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
                // Sorting is stricter than aggregation: any key of more than one field is refused
                // here, while validateAggregateField allows up to two for non-COUNT operations.
                if (masterKeyFields.size() > 1) {
                    throw new IllegalArgumentException("Module relation Field with Composite master key are not supported for sorting", compField);
                }
            } else {
                // The switch has no default, so module field types not listed fall through and are
                // accepted.
                switch (moduleField.getFieldType()) {
                    case DERIVED:
                    case ENUM:
                    case FILE:
                    case LIST:
                        throw new IllegalArgumentException("Module Field with the given type is not supported for sorting", compField);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid instance of ComponentField was given", compField);
        }
    }

    /**
     * Overload for expression sort fields. It requires an alias and then validates the expression
     * with isSort set to true, which is the only way CUSTOM_SORT is accepted.
     */
    protected void validateSortField(ExpressionField expField) throws Exception {
        if (expField.getAlias() == null) {
            throw new IllegalArgumentException("Alias can not be null for ExpressionField", expField);
        }
        this.validateExpressionField(expField, true);
    }

    /**
     * Rejects a set in which two expression fields share an alias. The fieldType only picks the
     * word used in the message. For example, two criteria expressions both aliased "total" fail on
     * the second one met during iteration.
     */
    protected void validateAliasForExpFields(Set<ExpressionField> expFields, CPAEnums.FieldType fieldType) throws Exception {
        String field = null;
        // A fieldType other than the three listed leaves the label null, which appears as "null"
        // in the message.
        switch (fieldType) {
            case SELECT_FIELD:
                field = "Select";/*No I18N*/
                break;
            case CRITERIA_FIELD:
                field = "Criteria";/*No I18N*/
                break;
            case SORT_FIELD:
                field = "Sort";/*No I18N*/
                break;
        }
        // Aliases are compared with HashSet membership, so comparison is case-sensitive string
        // equality, and two null aliases also count as duplicates.
        Set<String> aliasSet = new HashSet<String>();
        for (ExpressionField expField : expFields) {
            String alias = expField.getAlias();
            if (aliasSet.contains(alias)) {
                throw new IllegalArgumentException("Already there is a "+field+" ExpressionField with the same Alias; Please specify different alias name", expField);
            }
            aliasSet.add(alias);
        }
    }

    /**
     * Validates one node of the criteria tree after its child nodes, so errors deep in the left
     * branch are reported before the node's own criterion is checked. Nodes with no criterion
     * serve only as joins of their children.
     */
    private void validateCriteriaRecursively(FieldCriteria fieldCriteria) throws Exception {

        FieldCriteria leftCrit = fieldCriteria.getLeftCriteria();
        FieldCriteria rightCrit = fieldCriteria.getRightCriteria();
        AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();

        if (leftCrit != null) {
            this.validateCriteriaRecursively(leftCrit);
        }
        if (rightCrit != null && leftCrit != null) {
            this.validateCriteriaRecursively(rightCrit);
        }

        if (criterion != null) {

            Field field = criterion.getField();
            FieldOperator operator = criterion.getOperator();
            Object value = criterion.getValue();

            // A component-field criterion is validated first and counted afterwards. A
            // MultiSelectFieldOperator adds one to noOfMSOperators; any operator that is neither
            // multi-select nor basic is rejected.
            if (field instanceof ComponentField) {
                ComponentField compField = (ComponentField) field;
                this.validateCriteriaField(recordStore, compField, value, operator);
                if (operator instanceof MultiSelectFieldOperator) {
                    this.noOfMSOperators++;
                } else if (! (operator instanceof BasicFieldOperator)) {
                    throw new IllegalArgumentException("Invalid FieldOperator specified for FormField, FieldOperator: "+operator);
                }
            } else if (field instanceof AggregateField) {
                if(!this.critType.equals(CPAEnums.CriteriaType.HAVING)) {
                    throw new IllegalArgumentException("FieldCriteria with AggregateField should be allowed under only HavingCriteria", field);
                }
                else if (! (operator instanceof BasicFieldOperator)) {
                  throw new IllegalArgumentException("Invalid FieldOperator specified for AggregateField (Only supports BasicFieldOperator), FieldOperator"+operator);
                }
                else {
                    AggregateField aggField = (AggregateField) field;
                    if (aggField.isSpecialAggregate()) {
                        throw new IllegalArgumentException("Special Aggregate Cannot be Used in Having Criteria", field);
                    } else {
                        this.validateCriteriaField(aggField, value, operator);
                    }
                }
            } else if (field instanceof ExpressionField) {
                if (! (operator instanceof BasicFieldOperator)) {
                  throw new IllegalArgumentException("Invalid FieldOperator specified for ExpressionField (Only supports BasicFieldOperator), FieldOperator"+operator);
                } else {
                    ExpressionField expField = (ExpressionField) field;
                    this.validateCriteriaField(expField, value, operator);
                    this.critExprFields.add(expField);
                }
            } else {
                throw new IllegalArgumentException("FieldCriteria was created with invalid Field", field);
            }
        }
    }

    /**
     * Validates a criterion on a component field. It applies the path limits, checks
     * case-sensitive operators and rejects DateFieldOperator. It then picks exactly one detailed
     * check: a time operator, a field-to-field comparison, a multi-select field, or a basic
     * single-valued field.
     */
    private void validateCriteriaField(RecordStore rootRecordStore, ComponentField compField, Object value, FieldOperator operator) throws Exception {
        ComponentFieldAssist componentFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
        // The root metadata is needed only for the case-sensitivity check of module fields.
        ZCRecordStore zcRecordStore = rootRecordStore instanceof FormRecordStore
                                      ? CPAImplUtil.MMB.getForm(rootRecordStore.getId())
                                      : ZCModulesParser.getModuleMeta(rootRecordStore.getId());

        // A criteria field may span at most two relations and at most one one-to-many relation.
        // For example, a path of three relations fails with LimitationException, even when none of
        // them is multi-select.
        if (componentFieldAssist.noOfRelations() > 2) {
            throw new LimitationException("Number of relations in a Criteria Field exceeded MAX_NO_OF_RELATIONS_FOR_CRITERIA", compField);
        }

        if (componentFieldAssist.noOfOneToManyRelations() > 1) {
            throw new LimitationException("Number of multi select relations in a Criteria Field exceeded MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD", compField);
        }

        // A case-sensitive basic operator needs a text-like field, so it is checked before the
        // type-specific branches.
        if (operator instanceof BasicFieldOperator && ((BasicFieldOperator)operator).isCaseSensitiveOperator()) {
            this.validateCaseSensitiveField(zcRecordStore, compField);
        }

        if (operator instanceof DateFieldOperator) {
            throw new LimitationException("DateFieldOperator is currently unsupported: " + operator);
        }

        // The order of this dispatch matters. A TimeFieldOperator is handled before the value is
        // inspected, so a Field value with a time operator fails the Integer rule in
        // validateValuesForTimeField instead of being treated as a field comparison.
        if (operator instanceof TimeFieldOperator) {
            this.validateCriteriaForTimeFieldOperator(compField, value, (TimeFieldOperator) operator);
        } else if (value instanceof Field) {
            if (value instanceof ComponentField) {
                this.validateCriteriaForCompFieldPair(compField, value, operator);
            } else {
                throw new LimitationException("Only Component Field are allowed as values in FieldCriteria for Field to Field comparision", compField);
            }
        } else if (componentFieldAssist.hasOneToManyRelationship()) {
            this.validateCriteriaForMultiSelectField(rootRecordStore, compField, value, operator);
        } else {
            this.validateCriteriaForBasicField(compField, value, operator);
        }
    }

    /**
     * Validates an expression-field criterion. It requires an alias, validates the expression
     * outside sort mode so CUSTOM_SORT is refused, and accepts only basic operators. The value is
     * not inspected.
     */
    public void validateCriteriaField(ExpressionField expField, Object value, FieldOperator operator) throws Exception {
        if (expField.getAlias() == null) {
            throw new IllegalArgumentException("Alias can not be null for ExpressionField", expField);
        }
        this.validateExpressionField(expField, false);
        if (operator instanceof TimeFieldOperator) {
            throw new IllegalArgumentException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField");
        } else if (! (operator instanceof BasicFieldOperator)) {
            throw new IllegalArgumentException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField", expField);
        }
    }

    /**
     * Validates a HAVING criterion on an aggregate. The aggregate itself is checked first, then
     * the value and the operator. Only comparison, IN, NOT_IN, BETWEEN and NOT_BETWEEN operators
     * are allowed; for example, LIKE is refused.
     */
    public void validateCriteriaField(AggregateField aggField, Object value, FieldOperator operator) throws Exception {
      this.validateAggregateField(aggField);
      // Comparing one aggregate with another is not supported, so an AggregateField value fails
      // before the operator is looked at.
      if (value instanceof AggregateField) {
          AggregateField aggField2 = (AggregateField) value;
          throw new LimitationException("Value as AggregateField is not supported as of now in FieldCriteria", aggField2);
      } else if (operator instanceof TimeFieldOperator) {
          throw new IllegalArgumentException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField");
      } else if (operator instanceof BasicFieldOperator) {
          if (!BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator) &&
                  !BasicFieldOperator.GREATER_EQUAL.equals(operator) && !BasicFieldOperator.GREATER_THAN.equals(operator) && 
                  !BasicFieldOperator.LESS_EQUAL.equals(operator) &&
                  !BasicFieldOperator.LESS_THAN.equals(operator) && !BasicFieldOperator.IN.equals(operator) && 
                  !BasicFieldOperator.NOT_IN.equals(operator) && !BasicFieldOperator.BETWEEN.equals(operator) && 
                  !BasicFieldOperator.NOT_BETWEEN.equals(operator)) {
              throw new IllegalArgumentException("Invalid BasicFieldOperator was specified in FieldCriteria for AggregateField ", aggField);
          }
      } else {
          throw new IllegalArgumentException("Invalid FieldOperator was specified in FieldCriteria for AggregateField ", aggField);
      }

    }

    /**
     * Validates a criterion on a single-valued component field with a basic operator. The rules
     * depend on the field: the EXCLUDE_RECORDS parameters, encryption, link-field composite keys
     * and time values for form fields, and relation, derived and enum rules for module fields.
     */
    private void validateCriteriaForBasicField(ComponentField componentField, Object value, FieldOperator operator) throws Exception {
        if (!(operator instanceof BasicFieldOperator)) {
            throw new IllegalArgumentException("Invalid FieldOperator was specified in FieldCriteria for BasicField, Operator : " + operator, componentField);
        }
        ComponentFieldAssist componentFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, componentField);
        if (componentField instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
            // EXCLUDE_RECORDS is accepted only on the column of the record link id system field,
            // and only with an ExcludeRecordsParams value. Its record set identifier and access
            // token are then checked by CPAValidator.
            if(operator.equals(BasicFieldOperator.EXCLUDE_RECORDS)) {
                if(!zcFormField.getColumnName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName())){
                    throw new IllegalArgumentException("Invalid FormField provided for EXCLUDE_RECORDS operator. Should be REC_LINK_ID only.");
                }
                if(!(value instanceof ExcludeRecordsParams)){
                    throw new IllegalArgumentException("Invalid value provided for EXCLUDE_RECORDS operator. Should be of ExcludeRecordsParams type");
                }
                ExcludeRecordsParams params = ((ExcludeRecordsParams)value);
                //Properly validating the record set identifier
                CPAValidator.validateRecordSetIdentifier(params.getRecordSetIdentifier(),params.getAccessToken());
            }
            // For a related field, encryption is read from the first value field of the referenced
            // form. Encrypted columns then allow only EQUAL and NOT_EQUAL; for example, LIKE on an
            // encrypted field raises EARException.
            boolean isEncrypted;
            if(zcFormField.isRelatedField()) {
                ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
                ZCFormField refZCFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
                isEncrypted = refZCFormField.isEncrypted();
            } else {
                isEncrypted = zcFormField.isEncrypted();
            }
            if(isEncrypted && !BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator)) {
                throw new EARException("Invalid Basic operator applied on an encrypted field");
            }
            // A link field is validated as a module relation, which restricts the operators and
            // value types when the master key is composite.
            if (zcFormField.isLinkField()) {
                this.validateCriteriaForModuleRelation(componentField, (BasicFieldOperator)operator, value);
            }
            // A time column needs com.zoho.creator.cda.dbtype.Time values for basic operators,
            // whether a single value, an array or a collection.
            if (CPAImplUtil.isConclusiveTimeField(zcFormField)) {
              this.validateValuesForTimeField(value, operator);
            }
        } else if(componentField instanceof ModuleField){
            ZCModuleField moduleField = (ZCModuleField) componentFieldAssist.getZCField();
            ModuleFieldType fieldType = moduleField.getFieldType();
            // A module relation field gets the same composite-key rules as a link field on a form.
            if (fieldType.isRelationField()) {
                this.validateCriteriaForModuleRelation(componentField, (BasicFieldOperator)operator, value);
            }
            // Derived fields allow only EQUAL, NOT_EQUAL, IN and NOT_IN. A null value skips the
            // value check.
            if (fieldType.isDerived()) {
                if (!BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator) && !BasicFieldOperator.IN.equals(operator) && !BasicFieldOperator.NOT_IN.equals(operator)) {
                    throw new IllegalArgumentException("Invalid BasicFieldOperator given for derived field, Operator : " + operator, componentField);
                }
                //Need to validate the value if given
                if (Objects.nonNull(value)) {
                    // The required value class depends on the exact module and field names:
                    // "_Blueprint" with "_Form" needs a ZCMForm, and "_Form_Picklist_Option" with
                    // "_FormComponent" needs a ZCMFormComponent. Any other derived field is
                    // refused when a value is given.
                    String moduleName = moduleField.getModule().getModuleName();
                    String fieldName = moduleField.getFieldName();
                    if (moduleName.equals("_Blueprint") && fieldName.equals("_Form")) {
                        if ( ! (value instanceof ZCMForm)) {
                            throw new IllegalArgumentException("Invalid value was given for derived field, value should be a instance of ZcmForm, Given value : " + value, componentField);
                        }
                    } else if (moduleName.equals("_Form_Picklist_Option") && fieldName.equals("_FormComponent")) {
                        if ( ! (value instanceof ZCMFormComponent)) {
                            throw new IllegalArgumentException("Invalid value was given for derived field, value should be a instance of ZcmFormComponent, Given value : " + value, componentField);
                        }
                    } else {
                        throw new IllegalArgumentException("Invalid derived field was given", componentField);
                    }
                }
            }
            // An enum field with a value requires that value to be a String. A null value is not
            // checked.
            if (fieldType.isEnum() && Objects.nonNull(value)) {
                if ( ! (value instanceof String)) {
                    throw new IllegalArgumentException("Invalid value was given for enum field, value should be a instance of String, Given value : " + value, componentField);
                }
            }
        }
    }

    /**
     * Validates a comparison of one component field with another. Neither side may lie behind a
     * one-to-many hop or be encrypted, and neither may be a link or module relation with a
     * composite key. Only equality, LIKE, ordering and CONTAINS operators, with their negations,
     * are allowed.
     */
    private void validateCriteriaForCompFieldPair(ComponentField compField, Object value, FieldOperator operator) throws Exception{
        ComponentField compField1 = compField;
        ComponentField compField2 = (ComponentField) value;
        ComponentFieldAssist compFieldAssist1 = this.queryMetaData.getCompFieldAssist(this.recordStore, compField1);
        // Both sides are resolved relative to the root record store. The value field is therefore
        // read as a path from the root, not from the left field.
        if (compFieldAssist1.hasOneToManyRelationship()) {
            throw new IllegalArgumentException("CompField should not be a MultiSelect Field in FieldCriteria for CompField to CompField Comparison", compField1);
        }
        ComponentFieldAssist compFieldAssist2 = this.queryMetaData.getCompFieldAssist(this.recordStore, compField2);
        if (compFieldAssist2.hasOneToManyRelationship()) {
            throw new IllegalArgumentException("Value CompField should not be a MultiSelect Field in FieldCriteria for CompField to CompField Comparison", compField2);
        }
        // Multi-select operators compare a field with a set of values, so they are refused when
        // the value is another column.
        if(operator instanceof MultiSelectFieldOperator) {
            throw new IllegalArgumentException("FieldOperator should not be of MultiSelect type for FormField to FormField Comparison: "+operator);
        }
        if (compField1 instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) compFieldAssist1.getZCField();
            // A link field on the left must have a single-field master key. A related field is
            // first replaced by the first value field of its referenced form, so the encryption
            // check applies to the column actually compared.
            if (zcFormField.isLinkField()) {
                List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
                if (masterKeyFields.size() > 1) {
                    throw new IllegalArgumentException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison", compField1);
                }
            } else if (zcFormField.isRelatedField()) {
                ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
                zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
            }
            if(zcFormField.isEncrypted()) {
                throw new EARException("Encrypted Fields can not be a part of FieldCriteria for FormField to FormField Comparison");
            }
        } else if (compField1 instanceof ModuleField) {
            // For a module field only the relation key size is checked here; there is no
            // encryption check on this side.
            ZCModuleField moduleField = (ZCModuleField) compFieldAssist1.getZCField();
            if (moduleField.getFieldType().isRelationField()) {
                List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleRelation(moduleField.getFieldName()));
                if (masterKeyFields.size() > 1) {
                    throw new IllegalArgumentException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison", compField1);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid instance of CompField was given", compField1);
        }

        // The right-hand field goes through the same checks as the left, each side against its own
        // metadata.
        if (compField2 instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) compFieldAssist2.getZCField();
            if (zcFormField.isLinkField()) {
                List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
                if (masterKeyFields.size() > 1) {
                    throw new IllegalArgumentException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison", compField2);
                }
            } else if (zcFormField.isRelatedField()) {
                ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
                zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
            }
            if(zcFormField.isEncrypted()) {
                throw new EARException("Encrypted Fields can not be a part of FieldCriteria for FormField to FormField Comparison");
            }
        } else if (compField2 instanceof ModuleField) {
            ZCModuleField moduleField = (ZCModuleField) compFieldAssist2.getZCField();
            if (moduleField.getFieldType().isRelationField()) {
                List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleRelation(moduleField.getFieldName()));
                if (masterKeyFields.size() > 1) {
                    throw new IllegalArgumentException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison", compField2);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid instance of CompField was given", compField2);
        }

        // Example: comparing two number fields with GREATER_THAN passes. IN is refused because it
        // is not in the allowed list, and a non-basic operator is refused in the else branch.
        if(operator instanceof BasicFieldOperator) {
            if (!BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator) && !BasicFieldOperator.LIKE.equals(operator)
                    && !BasicFieldOperator.NOT_LIKE.equals(operator) && !BasicFieldOperator.GREATER_EQUAL.equals(operator)
                    && !BasicFieldOperator.GREATER_THAN.equals(operator) && !BasicFieldOperator.LESS_EQUAL.equals(operator)
                    && !BasicFieldOperator.LESS_THAN.equals(operator) && !BasicFieldOperator.CONTAINS.equals(operator)
                    && !BasicFieldOperator.NOT_CONTAINS.equals(operator)) {
                throw new IllegalArgumentException("Invalid BasicFieldOperator was specified in FieldCriteria for the FormField :: " + compField1 + " and the value FormField :: " + compField2);
            }
        } else {
            throw new IllegalArgumentException("Invalid FieldOperator " + operator + " was specified in FieldCriteria for the FormField :: " + compField1 + " and the value FormField :: " + compField2);
        }
    }

    /**
     * Validates a criterion on a field reached through a one-to-many hop. It first works out
     * whether the field is a join field and whether it is encrypted. It then groups the operator:
     * emptiness, null tests, single-value, set and IS operators, each with its own value rules.
     * Any operator that is not a MultiSelectFieldOperator is refused.
     */
    private void validateCriteriaForMultiSelectField(RecordStore recordStore, ComponentField compField, Object value, FieldOperator operator) throws Exception {
        if (operator instanceof MultiSelectFieldOperator) {
            MultiSelectFieldOperator multiSelOper = (MultiSelectFieldOperator) operator;
            ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
            boolean isJoinField;
            // A form field counts as a join field when CPAImplUtil.isRelValuedField says so. A
            // module field counts when its type is a relation field. The emptiness operators below
            // require a join field.
            if (compField instanceof FormField) {
                ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
                isJoinField = CPAImplUtil.isRelValuedField(zcFormField);
                boolean isEncrypted;
                if(zcFormField.isRelatedField()) {
                    ComponentField componentField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
                    isEncrypted = zcFormField.getRefForm().getFormField(componentField.getFieldName()).isEncrypted();
                } else {
                    isEncrypted = zcFormField.isEncrypted();
                }
                // Encrypted multi-select fields allow only IS_EMPTY and IS_NOT_EMPTY among
                // MultiSelectOperator values. For example, HAS on an encrypted field raises
                // EARException.
                if(isEncrypted) {
                    if(multiSelOper instanceof MultiSelectOperator && !MultiSelectOperator.IS_EMPTY.equals(multiSelOper) && !MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelOper)) {
                        throw new EARException("MultiSelect Comparison operators can not be applied on Encrypted Field");
                    }
                }
            } else {
                ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
                isJoinField = moduleField.getFieldType().isRelationField();
            }
            // Emptiness tests take no value and need a join field. For example, IS_EMPTY with the
            // value "x" is refused, as is IS_EMPTY on a plain multi-select choice field.
            if (MultiSelectOperator.IS_EMPTY.equals(multiSelOper) || MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelOper)) {
                if (value != null) {
                    throw new IllegalArgumentException("Value should be NULL in the FieldCriteria for the operation: " + multiSelOper, compField);
                }
                if ( ! isJoinField ) {
                    throw new IllegalArgumentException("ComponentField should be a related form component/multi user field in the FieldCriteria for the operation : " + multiSelOper, compField);
                }
            } else if (MultiSelectDeprecatedOperator.IS_NULL.equals(multiSelOper) || MultiSelectDeprecatedOperator.IS_NOT_NULL.equals(multiSelOper)) {
                if (value != null) {
                    throw new IllegalArgumentException("Value should be NULL in the FieldCriteria for the operation: "+multiSelOper, compField);
                }
            } else if (MultiSelectOperator.HAS.equals(multiSelOper) || MultiSelectOperator.NOT_HAS.equals(multiSelOper) 
                    || MultiSelectDeprecatedOperator.CONTAINS.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_CONTAINS.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.LIKE.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.HAS_GREATER_THAN.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.HAS_LESS_EQUAL.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.HAS_LESS_THAN.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.STARTS_WITH.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.ENDS_WITH.equals(multiSelOper)) {
                if (value == null) {
                    throw new IllegalArgumentException("Value should not be NULL in the FieldCriteria for the operation: "+multiSelOper, compField);
                } else if (value instanceof String && StringUtils.isBlank((String)value)) {
                    throw new IllegalArgumentException("Given String value should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: "+multiSelOper, compField);
                } else if (value instanceof Collection) {
                    throw new IllegalArgumentException("Value should not be a instance of Collection in the FieldCriteria for the operation: "+multiSelOper, compField);
                }
            } else if (MultiSelectOperator.HAS_ANY.equals(multiSelOper) || MultiSelectOperator.NOT_HAS_ANY.equals(multiSelOper) 
                    || MultiSelectOperator.HAS_ALL.equals(multiSelOper) || MultiSelectOperator.NOT_HAS_ALL.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(multiSelOper)
                    || MultiSelectDeprecatedOperator.IN.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelOper)) {
                if (value == null) {
                    throw new IllegalArgumentException("Value should not be NULL in the FieldCriteria for the operation: "+multiSelOper, compField);
                }
                if (value instanceof SubQueryCriteria) {
                    if (!MultiSelectOperator.HAS_ANY.equals(multiSelOper) && !MultiSelectOperator.NOT_HAS_ANY.equals(multiSelOper)) {
                        throw new IllegalArgumentException("MultiSelect operator should be HAS_ANY or NOT_HAS_ANY only : "+multiSelOper, compField);
                    }
                    this.validateSubQueryCriteria(recordStore, compField, ((SubQueryCriteria) value));
                } else if (value instanceof Collection) {
                    this.validateCollObjForMSCrit(compField, (Collection<Object>) value, multiSelOper);
                } else {
                    throw new IllegalArgumentException("Value should be a instance of Collection in the FieldCriteria for the operation: "+multiSelOper, compField);
                }
            } else if (MultiSelectDeprecatedOperator.IS.equals(multiSelOper) || MultiSelectDeprecatedOperator.IS_NOT.equals(multiSelOper)) {
                if (value == null) {
                    throw new IllegalArgumentException("Value should not be NULL in the FieldCriteria for the operation: "+multiSelOper, compField);
                } else if (value instanceof String && StringUtils.isBlank((String)value)) {
                    throw new IllegalArgumentException("Given String value should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: "+multiSelOper, compField);
                } else if (value instanceof Collection) {
                    this.validateCollObjForMSCrit(compField, (Collection<Object>) value, multiSelOper);
                }
            } else {
                throw new IllegalArgumentException("Invalid MultiSelectFieldOperator was specified in FieldCriteria for Multi Select Field", compField);
            }
        } else {
            throw new IllegalArgumentException("Invalid FieldOperator was specified in FieldCriteria for MultiSelectField", compField);
        }
    }

    /**
     * Checks the values of a multi-select collection: the collection must be non-empty, within the
     * size limit and free of null or blank elements. HAS_ALL and NOT_HAS_ALL only log above 3
     * values; other operators throw above 6. For example, 7 values with HAS_ANY fail, while 7 with
     * HAS_ALL are only logged.
     */
    private void validateCollObjForMSCrit(ComponentField compField, Collection<Object> collectionValue, MultiSelectFieldOperator multiSelectFieldOperator) throws Exception {
        if (collectionValue.isEmpty()) {
            throw new IllegalArgumentException("Value should not be a Empty Collection in the FieldCriteria for the operation: "+multiSelectFieldOperator, compField);
        }
        if (MultiSelectOperator.HAS_ALL.equals(multiSelectFieldOperator) || MultiSelectOperator.NOT_HAS_ALL.equals(multiSelectFieldOperator)) {
            if (collectionValue.size() > 3) {
                LOGGER.log(Level.SEVERE, "CPAMSLIMIT : Number of Values in the Collection ({0}) exceeded the limit for the operation: {1} for formField: {2}", 
                        new Object[]{collectionValue.size(), multiSelectFieldOperator, compField});
            }
        } else if (collectionValue.size() > 6) {
            throw new IllegalArgumentException("Number of Values in the Collection exceeded the limit in the FieldCriteria for the operation: "+multiSelectFieldOperator, compField);
        }
        // Elements are checked after the size rule, so an oversized collection is refused before
        // its null elements are reported.
        for (Object val : collectionValue) {
            if (val == null) {
                throw new IllegalArgumentException("Any value in the Collection should not be NULL in the FieldCriteria for the operation: "+multiSelectFieldOperator, compField);
            } else if (val instanceof String && StringUtils.isBlank((String)val)) {
                throw new IllegalArgumentException("Given String value in the Collection should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: "+multiSelectFieldOperator, compField);
            }
        }
    }

    /**
     * Validates a SubQueryCriteria used as the value of a multi-select criterion. It finds the
     * record store the subquery runs on from the last field of the outer criteria field, and
     * requires that field to be multi-select. It then checks the subquery field's path, operator
     * and type against that store.
     */
    private void validateSubQueryCriteria(RecordStore recordStore, ComponentField compField, SubQueryCriteria subQueryCriteria) throws Exception {
      ZCRecordStore rootZcRecordStore = recordStore instanceof FormRecordStore ? CPAImplUtil.MMB.getForm(recordStore.getId()) : 
          ZCModulesParser.getModuleMeta(recordStore.getId());
      ComponentField subQueryCompField = subQueryCriteria.getCompField();
      ZCRecordStore subQueryCritZCRecordStore = rootZcRecordStore;
      ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
      ZCField fieldCritLastZCField = compFieldAssist.getZCField();
      boolean isFieldCritLastFieldMultiSel = false;
      // A form link field with multi-select link meta points the subquery at its parent module. A
      // multi-select form field that is not a multi-user field points it at its referenced form.
      // Any other form field leaves the flag false and is refused below.
      if (compField instanceof FormField) {
          ZCFormField fieldCritLastZCFormField = (ZCFormField) fieldCritLastZCField;
          if (fieldCritLastZCFormField.isLinkField() && fieldCritLastZCFormField.getLinkFieldMeta().isMultiSelect()) {
              subQueryCritZCRecordStore = ZCModulesParser.getModuleMeta(((ZCFormField) fieldCritLastZCField).getLinkFieldMeta().getParentModuleId());
              isFieldCritLastFieldMultiSel = true;
          } else if (fieldCritLastZCFormField.isMultiSelectField() && ! CPAImplUtil.isMultiUserField(fieldCritLastZCFormField)) {
              subQueryCritZCRecordStore = ((ZCFormField) fieldCritLastZCField).getRefForm();
              isFieldCritLastFieldMultiSel = true;
          }
      } else if (compField instanceof ModuleField) {
          // A module field is multi-select when it is a multi-value child relation or a
          // multi-valued field. A child relation sends the subquery to the field's own module, and
          // any other field to its relation's parent module.
          ZCModuleField fieldCritLastZCModuleField = (ZCModuleField) fieldCritLastZCField;
          isFieldCritLastFieldMultiSel = CPAImplUtil.isMultiValueChildRelation(fieldCritLastZCModuleField) || CPAImplUtil.isMultiValuedField(fieldCritLastZCModuleField);
          if (CPAImplUtil.isMultiValueChildRelation(fieldCritLastZCModuleField)) {
              subQueryCritZCRecordStore = (fieldCritLastZCModuleField).getModule();
          } else {
              subQueryCritZCRecordStore = fieldCritLastZCModuleField.getRelationMeta().getParentModule();
          }
      } else {
          throw new IllegalArgumentException("Invalid instance of CompField is given", compField);
      }
      if (! isFieldCritLastFieldMultiSel) {
          throw new IllegalArgumentException("Given FormField must have the formCompId of a Multi Select related Field : ", compField);
      }
      // The subquery field is resolved relative to the subquery's store, not the root, so its
      // relationship path starts there.
      RecordStore subQueryRecordStore = subQueryCritZCRecordStore instanceof ZCForm
                                        ? new FormRecordStore(((ZCForm) subQueryCritZCRecordStore).getFormId())
                                        : new ModuleRecordStore(((ZCModule)subQueryCritZCRecordStore).getModuleId());
      ComponentFieldAssist subQueryCompFieldAssist = this.queryMetaData.getCompFieldAssist(subQueryRecordStore, subQueryCompField);
      ZCField subQueryEndZCField = subQueryCompFieldAssist.getZCField();
      // The subquery field may follow at most one relation. The end of that path must be a plain
      // value field without one-to-many hops; for example, a path ending on another related field
      // is refused.
      if (subQueryCompField.getRelationshipPath() != null) {
          Relation[] relations = subQueryCompField.getRelationshipPath().getRelations();
          if (relations.length > 1) {
              throw new IllegalArgumentException("Given SubQueryCriteria must have a CompField without RelationShipPath or a RelationShipPath of length not greater than 1", subQueryCompField);
          }
          boolean isSubQueryEndJoinField;
          if (subQueryCompField instanceof FormField) {
              ZCFormField subQueryEndZCFormField = (ZCFormField) subQueryEndZCField;
              isSubQueryEndJoinField = CPAImplUtil.isRelValuedField(subQueryEndZCFormField);
          } else if (subQueryCompField instanceof ModuleField) {
              ZCModuleField subQueryEndZCModuleField = (ZCModuleField) subQueryEndZCField;
              isSubQueryEndJoinField = subQueryEndZCModuleField.getFieldType().isRelationField();
          } else {
              throw new IllegalArgumentException("Invalid instance of CompField is given", compField);
          }
          if (isSubQueryEndJoinField) {
              throw new IllegalArgumentException("Given SubQueryCriteria CompField's RelationShipPath should have only a connection Field", subQueryCompField);
          }
          if (subQueryCompFieldAssist.hasOneToManyRelationship()) {
              throw new IllegalArgumentException("One to many relation is not allowed in ComponentField of SubQueryCriteria", subQueryCompField);
          }
      }
      // The subquery comparison allows only equality and ordering operators. LIKE and IN, for
      // example, are refused.
      BasicFieldOperator operator = subQueryCriteria.getOperator();
      if (!BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator) && !BasicFieldOperator.GREATER_EQUAL.equals(operator)
              && !BasicFieldOperator.GREATER_THAN.equals(operator) && !BasicFieldOperator.LESS_EQUAL.equals(operator)
              && !BasicFieldOperator.LESS_THAN.equals(operator)) {
          throw new IllegalArgumentException("Given SubQueryCriteria must only have allowed operators but got : "+operator, subQueryCompField);
      }
      // The end field must be of a simple comparable type. On forms that means text, email,
      // number, date, single-select, non-text formula or single-user. On modules it means varchar,
      // integer, bigint, date, datetime or timestamp.
      if (subQueryEndZCField instanceof ZCFormField) {
          CPAEnums.FormFieldType fieldType = CPAImplUtil.getFormFieldType((ZCFormField) subQueryEndZCField);
          switch (fieldType) {
              case SINGLE_LINE:
              case EMAIL:
              case DECIMAL:
              case NUMBER:
              case DATE:
              case DATE_TIME:
              case SELECTION_SINGLE_SELECT:
              case FORMULA_FIELD_NON_TEXT:
              case SINGLE_USER:
                  break;
              default:
                  throw new IllegalArgumentException("Given SubQueryCriteria must have only allowed Field Types ", subQueryCompField);
          }
      } else {
          switch (((ZCModuleField) subQueryEndZCField).getFieldType()) {
              case VARCHAR:
              case BIGINT:
              case INTEGER:
              case DATETIME:
              case TIMESTAMP:
              case DATE:
                  break;
              default:
                  throw new IllegalArgumentException("Given SubQueryCriteria must have only allowed Field Types ", subQueryCompField);
          }
      }
    }

    /**
     * Rejects a TimeFieldOperator on a column that does not resolve to a time field, then checks
     * the value. Because isConclusiveTimeField returns false for every module field, time
     * operators are refused on module fields.
     */
    private void validateCriteriaForTimeFieldOperator(ComponentField compField, Object value, TimeFieldOperator operator) throws Exception {
      if (! this.isConclusiveTimeField(this.recordStore, compField)) {
          throw new IllegalArgumentException("TimeField Operator must be applied only on Timefield");
      }
      this.validateValuesForTimeField(value, operator);
    }

    /**
     * Checks criterion values for time columns. Time operators need an Integer count or null,
     * depending on the operator. Basic operators need Time values.
     */
    private void validateValuesForTimeField(Object value, FieldOperator operator) throws Exception{
      if (operator instanceof TimeFieldOperator) {
        if (Objects.isNull(value)) {
            // Null is allowed only for BEFORE_NOON and AFTER_NOON, which need no count. Every
            // other time operator needs an Integer.
            if (!TimeFieldOperator.BEFORE_NOON.equals(operator) && ! TimeFieldOperator.AFTER_NOON.equals(operator)) {
                throw new IllegalArgumentException("Value cannot be null for the given TimeField Operator");
            }
        } else {
            if (!(value instanceof Integer)) {
                throw new IllegalArgumentException("value must be of type int(representing last/next N hour/seconds/minute) or null(BEFORE_NOON, AFTER_NOON) for TimeFieldOperator");
            }
    
            // Giving a count to BEFORE_NOON or AFTER_NOON is refused, so these two accept only
            // null.
            if (TimeFieldOperator.BEFORE_NOON.equals(operator) || TimeFieldOperator.AFTER_NOON.equals(operator)) {
                throw new IllegalArgumentException("Value must be null for TimeFieldOperator.BEFORE_NOON or TimeFieldOperator.AFTER_NOON");
            }
    
            Integer integer = (Integer) value;
            // Each range is half-open: 0 <= n < CPAConstants.HOURS_IN_A_DAY for hours, and the
            // same with the minutes and seconds constants. For example, -1 is always refused. Time
            // operators other than these and the noon pair accept any Integer.
            if ((TimeFieldOperator.NEXT_N_HOURS.equals(operator) || TimeFieldOperator.LAST_N_HOURS.equals(operator)) && 
                (integer < CPAConstants.ZERO || integer >= CPAConstants.HOURS_IN_A_DAY)) {
                throw new IllegalArgumentException("Value must be in the range of 0 to " + (CPAConstants.HOURS_IN_A_DAY - 1) + " for TimeFieldOperator.NEXT_N_HOURS and TimeFieldOperator.LAST_N_HOURS");
            }
    
            if ((TimeFieldOperator.NEXT_N_MINUTES.equals(operator) || TimeFieldOperator.LAST_N_MINUTES.equals(operator)) && 
                (integer < CPAConstants.ZERO || integer >= CPAConstants.MINUTES_IN_A_DAY)) {
                throw new IllegalArgumentException("Value must be in the range of 0 to " + (CPAConstants.MINUTES_IN_A_DAY - 1) + " for TimeFieldOperator.NEXT_N_MINUTES and TimeFieldOperator.LAST_N_MINUTES");
            }
    
            if ((TimeFieldOperator.NEXT_N_SECONDS.equals(operator) || TimeFieldOperator.LAST_N_SECONDS.equals(operator)) && 
                (integer < CPAConstants.ZERO || integer >= CPAConstants.SECONDS_IN_A_DAY)) {
                throw new IllegalArgumentException("Value must be in the range of 0 to " + (CPAConstants.SECONDS_IN_A_DAY - 1) + " for TimeFieldOperator.NEXT_N_SECONDS and TimeFieldOperator.LAST_N_SECONDS");
            }
        }
      } else if (operator instanceof BasicFieldOperator) {
          // Arrays are read through java.lang.reflect.Array, and every element must be a Time. An
          // empty array or collection passes, and so does a null single value.
          if (value instanceof Object[]) {
              int length = Array.getLength(value);
              for (int i = 0; i < length; i++) {
                  Object obj = Array.get(value, i);
                  if ( ! (obj instanceof Time)) {
                      throw new IllegalArgumentException("value must be of the type com.zoho.creator.cda.dbtype.Time for the given TimeFieldOperator");
                  }
              }
          } else if (value instanceof Collection) {
              Collection<Object> values = (Collection) value;
              for (Object obj : values) {
                  if ( ! (obj instanceof Time)) {
                    throw new IllegalArgumentException("value must be of the type com.zoho.creator.cda.dbtype.Time for the given TimeFieldOperator");
                }
              }
          } else if (value != null && ! (value instanceof Time)) {
              throw new IllegalArgumentException("value must be of the type com.zoho.creator.cda.dbtype.Time for the given TimeFieldOperator");
          }
      }
    }

    /**
     * Checks that a case-sensitive operator is used on a text-like column. A form lookup
     * single-select field is first replaced by the first value field of its referenced form.
     * Module fields must be VARCHAR or CHAR.
     */
    private void validateCaseSensitiveField(ZCRecordStore zcRecordStore, ComponentField compField) throws Exception {
        ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
        if (compField instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
            if (CPAImplUtil.isLookupSSField(zcFormField)) {
                ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
                zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
            }
            // The form column passes if CPAImplUtil treats it as either a varchar or a text field;
            // for example, a number field fails.
            if (! CPAImplUtil.isVarCharField(zcFormField) && ! CPAImplUtil.isTextField(zcFormField)) {
                throw new IllegalArgumentException("Given field does not supports case sensitivity : "+compField);
            }
        } else if (compField instanceof ModuleField) {
            // The module field is read by name from the module metadata passed in as
            // zcRecordStore, which is the root metadata built by validateCriteriaField.
            ZCModuleField zcModuleField = ((ZCModule)zcRecordStore).getModuleField(compField.getFieldName());
            if (zcModuleField.getFieldType().equals(ModuleFieldType.VARCHAR) || zcModuleField.getFieldType().equals(ModuleFieldType.CHAR)) {
                return;
            }
            throw new IllegalArgumentException("Given field does not supports case sensitivity : "+compField);
        } else {
            throw new IllegalArgumentException("Invalid instance of Compound Field given", compField);
        }
    }

    /**
     * Applies the extra rules for a link or module relation whose master key has more than one
     * field. Only EQUAL, NOT_EQUAL, IN and NOT_IN are allowed. A non-null value must be an
     * instance of the class tied to the referenced module's name. Relations with a single-field
     * key pass unchanged.
     */
    private void validateCriteriaForModuleRelation(ComponentField componentField, BasicFieldOperator basicFieldOperator, Object value) throws Exception {
        ComponentFieldAssist componentFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, componentField);
        String refZCModuleName;
        RecordStore recordStore;
        ModuleRelation moduleRelation;
        // The referenced module name and the pair of record store and relation given to
        // getValueFields come from the link meta for a form field, and from the relation meta for
        // a module field.
        if (componentField instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
            refZCModuleName = zcFormField.getLinkFieldMeta().getParentModuleName();
            recordStore = new FormRecordStore(zcFormField.getFormId());
            moduleRelation = new ModuleRelation(zcFormField.getLabelName());
        } else if (componentField instanceof ModuleField) {
            ZCModuleField zcModuleField = (ZCModuleField) componentFieldAssist.getZCField();
            refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
            recordStore = new ModuleRecordStore(zcModuleField.getModuleId());
            moduleRelation = new ModuleRelation(componentField.getFieldName());
        } else {
            throw new IllegalArgumentException("Invalid instance of CompField is given", componentField);
        }
        List<ComponentField> valueFields = this.queryJoinAssist.getValueFields(recordStore, moduleRelation);
        if (valueFields.size() > 1) {
            if (!BasicFieldOperator.EQUAL.equals(basicFieldOperator) && ! BasicFieldOperator.NOT_EQUAL.equals(basicFieldOperator) && !BasicFieldOperator.IN.equals(basicFieldOperator)
                    && !BasicFieldOperator.NOT_IN.equals(basicFieldOperator)) {
                throw new IllegalArgumentException("Given operator is not supported for module relation with compound master key "+basicFieldOperator);
            }
            if (Objects.nonNull(value)) {
                Class<?> zcmClass;
                // Only three referenced modules are known: "_Blueprint" maps to ZCMBlueprint,
                // "_Form_Picklist_Option" to ZCMFormPicklistOption and "_Transition" to
                // ZCMTransition. Any other name is refused when a value is given.
                switch (refZCModuleName) {
                    case "_Blueprint":
                        zcmClass = ZCMBlueprint.class;
                        break;
                    case "_Form_Picklist_Option":
                        zcmClass = ZCMFormPicklistOption.class;
                        break;
                    case "_Transition":
                        zcmClass = ZCMTransition.class;
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown module is given", refZCModuleName);
                }
                // For IN and NOT_IN the value is cast to Object[] and every element must match the
                // class. For example, an array holding one ZCMBlueprint and one String fails on
                // the String.
                if (BasicFieldOperator.IN.equals(basicFieldOperator) || BasicFieldOperator.NOT_IN.equals(basicFieldOperator)) {
                    Object[] values = (Object[])value;
                    for (Object individualValue : values) {
                        if (!zcmClass.isInstance(individualValue)) {
                            throw new IllegalArgumentException("Value must be a instance of "+zcmClass.getName());
                        }
                    }
                } else {
                    if (!zcmClass.isInstance(value)) {
                        throw new IllegalArgumentException("Value must be a instance of "+zcmClass.getName());
                    }
                }
            }
        }
    }

    /**
     * Shared rules for every component field used inside an expression. The field may not lie
     * behind a one-to-many hop or be an encrypted form field, where a related field is judged by
     * the first value field of its referenced form. It may not be a module relation with a
     * composite key, nor a DERIVED, ENUM, FILE or LIST module field.
     */
    private void validateComponentFieldForExpParam(ComponentField compField) throws Exception {
        ComponentFieldAssist compFieldAssist = this.queryMetaData.getCompFieldAssist(this.recordStore, compField);
        if (compFieldAssist.hasOneToManyRelationship()) {
            throw new IllegalArgumentException("Multi Select Field is not supported in ExpressionField");
        } else {
            ZCField zcField = compFieldAssist.getZCField();
            if (compField instanceof FormField) {
                ZCFormField zcFormField = (ZCFormField) zcField;
                boolean isEncrypted;
                if(zcFormField.isRelatedField()) {
                    ComponentField componentField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);                                     
                    isEncrypted = zcFormField.getRefForm().getFormField(componentField.getFieldName()).isEncrypted();
                } else {
                    isEncrypted = zcFormField.isEncrypted();
                }
                if(isEncrypted) {
                    throw new EARException("Encrypted Field can not be a part of Expression Field");
                }
            } else if (compField instanceof ModuleField) {
                ZCModuleField moduleField = (ZCModuleField) zcField;
                if (moduleField.getFieldType().isRelationField()) {
                    ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
                    ModuleRecordStore moduleRecordStore;
                    if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
                        moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
                    } else {
                        moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
                    }
                    List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
                    if (masterKeyFields.size() > 1) {
                        throw new IllegalArgumentException("Module relation Field with Composite master key are not supported for Expression Field", compField);
                    }
                } else {
                  // Only the four listed module types are refused; the switch has no default, so
                  // any other type is accepted.
                  switch (moduleField.getFieldType()) {
                  case DERIVED:
                  case ENUM:
                  case FILE:
                  case LIST:
                      throw new IllegalArgumentException("Module Field with the given type is not supported for Expression", compField);
                  }
                }
            } else {
                throw new IllegalArgumentException("Unknown instance of ComponentField is given");
            }
        }
    }

    /**
     * Requires a join constant on the first master-key field of a link field whose master key has
     * more than one field. For example, with key fields [A, B], a join constant on A passes and
     * one only on B fails. A link field with a single-field key always passes.
     */
    private void validateLinkFieldForDrivingFieldJoinConst(ZCFormField zcFormField) throws Exception {
        LinkFieldMeta linkFieldMeta = zcFormField.getLinkFieldMeta();
        Iterator<LinkFieldMeta.JoinConstant> itr = linkFieldMeta.getJoinConstants();
        List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
        boolean hasDrivingFieldJoinConst = false;
        // The first master-key field counts as the driving field. The loop stops at the first join
        // constant whose module field name matches it.
        String drivingFieldName = masterKeyFields.get(0).getFieldName();
        linkFieldMeta.getParentModuleName();
        while (itr.hasNext()) {
            LinkFieldMeta.JoinConstant joinConstant = itr.next();
            if (joinConstant.getModuleFieldName().equals(drivingFieldName)) {
                hasDrivingFieldJoinConst = true;
                break;
            }
        }
        if (masterKeyFields.size() > 1) {
            if (! hasDrivingFieldJoinConst) {
                throw new LimitationException("Link field with composite master key and without join constant is not supported for custom sort");
            }
        }
    }

    /**
     * Decides whether a component field holds time values. A lookup field is judged by the first
     * value field of its referenced form, a non-lookup link field is never a time field, and
     * module fields always return false.
     */
    private boolean isConclusiveTimeField(RecordStore recordStore, ComponentField componentField) throws Exception{
      ZCField zcField = this.queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
      if (zcField instanceof ZCFormField) {
          ZCFormField zcFormField = ((ZCFormField)zcField);
          // Only a lookup is replaced by its referenced value field; any other non-link form field
          // is tested directly with CPAImplUtil.isTimeField.
          if(zcFormField.isLookupField()) {
            ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
            zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
          } else {
            if(zcFormField.isLinkField()) {
              return false;
            }
          }
          return CPAImplUtil.isTimeField(zcFormField);
      } else if (zcField instanceof ZCModuleField) {
          return false;
      } else {
          throw new IllegalArgumentException("Invalid instance of ZCField is given");
      }
    }

    /**
     * Decides whether a component field holds date values, following the field to the column that
     * actually carries the value. Lookups use the referenced form's first value field. Link fields
     * and module relations use the first master-key field of the module they point to, and return
     * false when the key has more than two fields.
     */
    private boolean isConclusiveDateField(RecordStore recordStore, ComponentField componentField) throws Exception{
      ZCField zcField = this.queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
      if (zcField instanceof ZCFormField) {
          ZCFormField zcFormField = ((ZCFormField)zcField);
          if(zcFormField.isLookupField()) {
            ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
            zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
            return CPAImplUtil.isDateField(zcFormField);
          } else if(zcFormField.isLinkField()) {
            // For a link field, the first master-key field is looked up in the parent module found
            // by name from the link meta. With a key of one or two fields, only that first key
            // field's type decides.
            List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()),
                    new ModuleRelation(zcFormField.getLabelName()));
            if (masterKeyFields.size() > 2) {
                return false;
            }
            ZCModule parentModule = (ZCModule) ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleName());
            return CPAImplUtil.isDateField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
          } else {
              return CPAImplUtil.isDateField(zcFormField);
          }
      } else if (zcField instanceof ZCModuleField) {
          ZCModuleField moduleField = ((ZCModuleField)zcField);
          // A child relationship takes its key fields from the relation's parent module, but it
          // checks the field type in the child module of the field.
          if(CPAUtil.isChildRelationShipName(componentField.getFieldName())){
              List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId()),
                      new ModuleRelation(componentField.getFieldName()));
              if (masterKeyFields.size() > 2) {
                  return false;
              }
              ZCModule childModule = moduleField.getModule();
              return CPAImplUtil.isDateField(childModule.getModuleField(masterKeyFields.get(0).getFieldName()));
          }else if(moduleField.getFieldType().isRelationField()){
              List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()),
                      new ModuleRelation(moduleField.getFieldName()));
              if (masterKeyFields.size() > 2) {
                  return false;
              }
              ZCModule parentModule =  moduleField.getRelationMeta().getParentModule();
              return CPAImplUtil.isDateField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
          }
          return CPAImplUtil.isDateField(moduleField);
      } else {
          throw new IllegalArgumentException("Invalid instance of ZCField is given");
      }
    }

    /**
     * Same resolution as isConclusiveDateField, but it tests for date-time columns with
     * CPAImplUtil.isDateTimeField. A date field reached through a lookup or a master key therefore
     * does not count as date-time.
     */
    private boolean isConclusiveDateTimeField(RecordStore recordStore, ComponentField componentField) throws Exception{
      ZCField zcField = this.queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
      if(zcField instanceof ZCFormField) {
          ZCFormField zcFormField = (ZCFormField)zcField;
          if(zcFormField.isLookupField()) {
            ComponentField refField = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
            zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
            return CPAImplUtil.isDateTimeField(zcFormField);
          } else if(zcFormField.isLinkField()) {
            // A link field with a key of more than two fields is not treated as date-time.
            // Otherwise the parent module, found by name, decides from the type of the first key
            // field.
            List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
            if (masterKeyFields.size() > 2) {
                return false;
            }
            ZCModule parentModule = (ZCModule) ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleName());
            return CPAImplUtil.isDateTimeField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
          } else {
              return CPAImplUtil.isDateTimeField(zcFormField);
          }
      } else if (zcField instanceof ZCModuleField){
          ZCModuleField moduleField = (ZCModuleField)zcField;
          // As in isConclusiveDateField, a child relationship reads its key list from the
          // relation's parent module and checks the type in the child module.
          if(CPAUtil.isChildRelationShipName(componentField.getFieldName())){
              List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId()),
                      new ModuleRelation(componentField.getFieldName()));
              if (masterKeyFields.size() > 2) {
                  return false;
              }
              ZCModule childModule = moduleField.getModule();
              return CPAImplUtil.isDateTimeField(childModule.getModuleField(masterKeyFields.get(0).getFieldName()));
          }else if(moduleField.getFieldType().isRelationField()){
              List<ComponentField> masterKeyFields = this.queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()),
                      new ModuleRelation(moduleField.getFieldName()));
              if (masterKeyFields.size() > 2) {
                  return false;
              }
              ZCModule parentModule =  moduleField.getRelationMeta().getParentModule();
              return CPAImplUtil.isDateTimeField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
          }
          return CPAImplUtil.isDateTimeField(moduleField);
      } else {
          throw new IllegalArgumentException("Invalid instance of ZCField is given");
      }
    }
}
