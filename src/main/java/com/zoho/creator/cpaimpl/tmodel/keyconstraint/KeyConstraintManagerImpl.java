/*
 * Turns requests to add, drop or convert a form's indexes and key constraints into
 * IndexConstraintAction lists and hands them to the bean registered as "KeyConstraintBean". Most
 * create and drop calls funnel into the private executeIndexConstraintActions, which builds a
 * KCFormMeta from the form id, runs KeyConstraintValidator and then KCIndexLengthValidator, and
 * only then passes the actions and the isExecutable flag to the bean. The conversion and meta-drop
 * methods validate and call the bean directly. removeRedundantIndexInRelTable uses the
 * "KeyConstraintBean-NoTransaction" bean instead. The class holds no fields apart from its single
 * instance, so calls share no state.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class KeyConstraintManagerImpl implements KeyConstraintManager {
    /**
     * Eagerly created single instance; the private constructor keeps getInstance as the only way
     * to obtain it.
     */
    private static final KeyConstraintManagerImpl INSTANCE = new KeyConstraintManagerImpl();

    private KeyConstraintManagerImpl() {
    }

    public static KeyConstraintManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Overload that defaults isExecutable to true.
     */
    public Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... formIndexConstraints) throws Exception {
        return createIndexConstraints(formId, true, formIndexConstraints);
    }

    /**
     * Both null checks fail fast before any conversion. An empty varargs array passes them and
     * goes on to conversion. isExecutable is passed unchanged to the bean.
     */
    public Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean isExecutable, FormIndexConstraint... formIndexConstraints) throws Exception {
        Objects.requireNonNull(formId, "formId should not be null");
        Objects.requireNonNull(formIndexConstraints, "formIndexConstraints should not be null");
        List<IndexConstraintAction> actions = KeyConstraintUtil.convertToIndexConstraintActions(formIndexConstraints);
        return executeIndexConstraintActions(formId, actions, isExecutable);
    }

    public void dropIndexConstraints(Long formId, String... indexConstraintNames) throws Exception {
        dropIndexConstraints(formId, true, indexConstraintNames);
    }

    public void dropIndexConstraints(Long formId, boolean isExecutable, String... indexConstraintNames) throws Exception {
        Objects.requireNonNull(formId, "formId should not be null");
        Objects.requireNonNull(indexConstraintNames, "indexConstraintNames should not be null");
        // The KCFormMeta is built once and reused for both the drop conversion and the execution,
        // so both steps see the same meta object.
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        List<IndexConstraintAction> actions = KeyConstraintUtil.convertToDropIndexConstraintActions(kcFormMeta, indexConstraintNames);
        executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
    }

    public Collection<IndexConstraintAction> createIndex(Long formId, FormIndex formIndex) throws Exception {
        // The single FormIndex becomes a one-element varargs array. It therefore goes through the
        // same conversion, validation and execution as a batch create, with isExecutable true.
        return createIndexConstraints(formId, formIndex);
    }

    public void dropIndex(Long formId, String indexName) throws Exception {
        // Unlike dropConstraint, this method neither null-checks its arguments nor looks up the
        // key. It only sets the name and the DROP_INDEX type and leaves every check to the
        // validators in the shared execution path.
        IndexConstraintActionImpl action = new IndexConstraintActionImpl();
        action.setKeyName(indexName);
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
        executeIndexConstraintActions(formId, Collections.singletonList(action), true);
    }

    public Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint formConstraint) throws Exception {
        return createIndexConstraints(formId, formConstraint);
    }

    public void dropConstraint(Long formId, String constraintName) throws Exception {
        Objects.requireNonNull(formId, "formId should not be null");
        // StringUtils.isEmpty rejects null and "" but lets a whitespace-only name such as " "
        // through.
        if (StringUtils.isEmpty(constraintName)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Constraint Name"});
        }
        IndexConstraintActionImpl action = new IndexConstraintActionImpl();
        action.setKeyName(constraintName);
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
        KeyConstraintEnums.IndexConstraintType indexConstraintType;
        // The first matching check decides the drop type: not-null, then master key, then unique.
        // A name that both isMasterKey and hasUniqueConstraint match therefore becomes
        // DROP_MK_CONSTRAINT. A name that matches none raises UK_CONSTRAINT_DOES_NOT_EXIST, with
        // the form id and name in the error info.
        if (kcKeyConstraintMeta.hasNotNullConstraint(constraintName)) {
            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
        } else if (kcKeyConstraintMeta.isMasterKey(constraintName)) {
            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
        } else if (kcKeyConstraintMeta.hasUniqueConstraint(constraintName)) {
            indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
        } else {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", kcFormMeta.getFormId(), "constraintName", constraintName});
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, errorInfo);
        }
        action.setIndexConstraintType(indexConstraintType);
        executeIndexConstraintActions(formId, Collections.singletonList(action), true);
    }

    public Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String mkConstraintName) throws Exception {
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        // Validation runs before the bean is looked up, so an invalid name throws before any
        // change is made. The bean performs the whole conversion itself. The returned single
        // CONVERT_TO_UK_CONSTRAINT action is built afterwards and only reports what was done.
        KeyConstraintValidator.validateConvertToUKConstraint(kcFormMeta, mkConstraintName);
        KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
        bean.convertToUKConstraint(kcFormMeta, mkConstraintName);

        IndexConstraintActionImpl convertToUKAction = new IndexConstraintActionImpl();
        convertToUKAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_UK_CONSTRAINT);
        convertToUKAction.setKeyName(mkConstraintName);
        return Collections.singletonList(convertToUKAction);
    }

    public Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String ukConstraintName) throws Exception {
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        // The validator returns the extra actions this conversion needs. These run only after the
        // bean has converted the constraint, and against the same kcFormMeta.
        List<IndexConstraintAction> actions = KeyConstraintValidator.validateConvertToMasterKey(kcFormMeta, ukConstraintName);
        KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
        bean.convertToMasterKeyConstraint(kcFormMeta, ukConstraintName);
        // An empty list skips execution entirely, so no validation or bean call happens when
        // nothing extra is needed.
        if (!actions.isEmpty()) {
            executeIndexConstraintActions(kcFormMeta, actions, true);
        }
        IndexConstraintActionImpl convertToMkAction = new IndexConstraintActionImpl();
        convertToMkAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT);
        convertToMkAction.setKeyName(ukConstraintName);
        // Appending to the validator's list requires that list to be mutable. The caller receives
        // the extra actions first and then the CONVERT_TO_MK_CONSTRAINT marker.
        actions.add(convertToMkAction);
        return actions;
    }

    public void dropIndexConstraintMeta(Long formId) throws Exception {
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        // Validation covers the whole form here. The overload below restricts both the check and
        // the drop to the given component ids.
        KeyConstraintValidator.validateDropIndexConstraintMeta(kcFormMeta);
        KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
        bean.dropIndexConstraintMeta(kcFormMeta);
    }

    public void dropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception {
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        // The component ids are passed as given to both the validator and the bean, so the two see
        // the same set.
        KeyConstraintValidator.validateDropIndexConstraintMeta(kcFormMeta, formCompIds);
        KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
        bean.dropIndexConstraintMeta(kcFormMeta, formCompIds);
    }

    public void removeRedundantIndexInRelTable(String relTableName) throws Exception {
        // Looks up the no-transaction bean variant. This call takes no form id and runs no
        // validator before delegating.
        KeyConstraintBean noTransBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean-NoTransaction");
        noTransBean.removeRedundantIndexInRelTable(relTableName);
    }

    @Deprecated
    public void dropIndexConstraintsByTableKeyName(Long formId, String... tableKeyNames) throws Exception {
        Objects.requireNonNull(formId, "formId should not be null");
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        // A formId whose meta has no table name is rejected here, with the id in the message,
        // before any key is examined.
        Objects.requireNonNull(kcFormMeta.getTableName(), "Invalid formId is given " + formId);
        KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
        List<IndexConstraintAction> cpaConstraints = new ArrayList<>();
        List<String> nonCpaConstraints = new ArrayList<>();
        // Records the names seen so far so that repeats are rejected. For ("a", "b", "a"), the
        // third entry throws after "a" and "b" have been recorded.
        Set<String> inMemoryTableKeyNames = new HashSet<>();
        for (String tableKeyName : tableKeyNames) {
            // The emptiness check runs before the duplicate check, so ("", "") fails as an empty
            // name rather than as a duplicate.
            if (StringUtils.isEmpty(tableKeyName)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"tableKeyName"});
            }
            if (inMemoryTableKeyNames.contains(tableKeyName)) {
                throw new KeyConstraintException("Duplicate tableKeyName is given " + tableKeyName);
            }
            inMemoryTableKeyNames.add(tableKeyName);
            KCKeyMeta kcKeyMeta = kcKeyConstraintMeta.getKeyByTableKeyName(tableKeyName);
            if (kcKeyMeta != null) {
                IndexConstraintActionImpl action = new IndexConstraintActionImpl();
                action.setTableKeyName(tableKeyName);
                action.setKeyName(kcKeyMeta.getName());
                KeyConstraintEnums.IndexConstraintType indexConstraintType = null;
                // Maps the tracked key's type to the matching drop type. Any other type throws,
                // which aborts the whole call before the bean is reached, so nothing is dropped.
                switch (kcKeyMeta.getType()) {
                    case INDEX: {
                        indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_INDEX;
                        break;
                    }
                    case UNIQUE_KEY: {
                        indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
                        break;
                    }
                    case MASTER_KEY: {
                        indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
                        break;
                    }
                    default: {
                        throw new KeyConstraintException("Invalid Constraint type is given" + kcKeyMeta.getType() + " Constraint name " + tableKeyName);
                    }
                }
                action.setIndexConstraintType(indexConstraintType);
                cpaConstraints.add(action);
            } else {
                // keys not tracked in the constraint meta are dropped directly by table key name
                nonCpaConstraints.add(tableKeyName);
            }
        }
        // Only the tracked keys are validated, and no index-length check runs. Untracked names
        // reach the bean without validation.
        KeyConstraintValidator.validateIndexConstraints(kcFormMeta, cpaConstraints);
        KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
        bean.dropIndexConstraintsByTableKeyName(kcFormMeta, cpaConstraints, nonCpaConstraints);
    }

    /**
     * Builds the form meta from the id so that callers holding only a formId can share the
     * meta-based path below.
     */
    private Collection<IndexConstraintAction> executeIndexConstraintActions(Long formId, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception {
        KCFormMeta kcFormMeta = new KCFormMeta(formId);
        return executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
    }

    private Collection<IndexConstraintAction> executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception {
        // Both validators run before the bean is looked up, so a failed check throws before any
        // change. The same list instance that was passed in is returned to the caller.
        KeyConstraintValidator.validateIndexConstraints(kcFormMeta, actions);
        KCIndexLengthValidator.validateIndexLength(kcFormMeta, actions);

        KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
        bean.executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
        return actions;
    }
}
