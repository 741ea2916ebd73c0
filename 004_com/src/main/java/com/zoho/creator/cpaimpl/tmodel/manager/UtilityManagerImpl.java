package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintValidator;
import com.zoho.creator.cpaimpl.tmodel.process.AppUserDetailHandler;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.tmodel.process.UserFieldHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Api which support the other bulk operations
 */
public class UtilityManagerImpl implements UtilityManager {
	private static final Logger LOGGER = Logger.getLogger(UtilityManagerImpl.class.getName());

	private static UtilityManagerImpl INSTANCE = new UtilityManagerImpl();

	private UtilityManagerImpl() {
	}

	public static UtilityManagerImpl getInstance() {
		return INSTANCE;
	}

	/**
	 * Method to encrypt the data of the specified fields.
	 * 
	 * @param formId
	 *            ID of the form.
	 * @param formCompIds
	 *            ID of the field.
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void encrypt(Long formId, List<Long> formCompIds) throws Exception {
		List<ZCFormField> formFields = new ArrayList<>();
		// All ids are resolved before validation, so the validator sees the whole list, and no
		// translate runs if a lookup fails. An empty list reaches the validator as empty, and a
		// null list throws in this loop.
		for (Long formCompId : formCompIds) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			formFields.add(formField);
		}
		CPAValidator.getInstance().validateEncryptableField(formId, formFields);
		// encrypt and decrypt share one translate call; the boolean alone picks the direction,
		// true here and false in decrypt.
		EARHandler.getInstance().translate(formId, formFields, true);
	}

	/**
	 * Method to decrypt the data of the specified fields.
	 * 
	 * @param formId
	 *            ID of the form.
	 * @param formCompIds
	 *            ID of the field
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void decrypt(Long formId, List<Long> formCompIds) throws Exception {
		List<ZCFormField> formFields = new ArrayList<>();
		for (Long formCompId : formCompIds) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			formFields.add(formField);
		}
		CPAValidator.getInstance().validateDecryptableField(formId, formFields);
		EARHandler.getInstance().translate(formId, formFields, false);
	}

	/**
	 * Method to get the details of user field which includes 'user id' and
	 * 'display value' of the specified user names or email ids.
	 * 
	 * @param formCompId
	 *            - ID of the field.
	 * @param userNamesOrEmailIds
	 *            - List of user names or email ids.
	 * @return returns a map with display name and user id as key value pair
	 */
	public Map<String, Long> getUserFieldDetails(Long formCompId, List<String> userNamesOrEmailIds) throws Exception {
		// The field is resolved first so the validator checks the resolved field together with the
		// names.
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		CPAValidator.getInstance().validateUserFieldDetails(formField, userNamesOrEmailIds);
		return UserFieldHandler.getInstance().getUserFieldDetails(formField, userNamesOrEmailIds);
	}

	/**
	 * Get Application user details for the given params.
	 * @param params
	 *            AppUserDetailParams
	 * @return List of UserDetails, or null if the application is not a
	 *         permission model app
	 */
	@Override
	public List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception {
		CPAValidator.getInstance().validateAppUserDetailParams(params);
		// Validation runs first, so bad params throw even for apps that are not permission model
		// apps. For those apps the method returns null, not an empty list, so callers must check
		// for null.
		if (CPAImplUtil.MMB.getView(params.getViewId()).getApplication().isPermissionModelApp()) {
			return AppUserDetailHandler.getInstance().getAppUserDetails(params);
		}
		return null;
	}

	private Collection<IndexConstraintAction> executeIndexConstraintActions(Long formId, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception {
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		return executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
	}

	/**
	 * Validation comes before the bean lookup, so invalid actions never reach the bean. The method
	 * returns the same list instance it was given.
	 */
	private Collection<IndexConstraintAction> executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception {
		KeyConstraintValidator.validateIndexConstraints(kcFormMeta, actions);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
		return actions;
	}

	/**
	 * Add multiple index / constraints in the table.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param formIndexConstraints
	 *            Add multiple index / constraints
	 * @return Collection of index constraint actions
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... formIndexConstraints) throws Exception {
		return createIndexConstraints(formId, true, formIndexConstraints);
	}

	/**
	 * Add multiple index / constraints in the table.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param isExecutable
	 *            dryRun flag. If the flag set to true will execute the statement
	 *            otherwise returns the statement to be executed.
	 * @param formIndexConstraints
	 *            Add multiple index / constraints
	 * @return Collection of index constraint actions
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean isExecutable, FormIndexConstraint... formIndexConstraints) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		// This catches only an explicitly null array; null elements inside the varargs are not
		// checked here.
		Objects.requireNonNull(formIndexConstraints, "formIndexConstraints should not be null");
		List<IndexConstraintAction> actions = KeyConstraintUtil.convertToIndexConstraintActions(formIndexConstraints);
		return executeIndexConstraintActions(formId, actions, isExecutable);
	}

	/**
	 * Drop multiple index / constraints.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param indexConstraintNames
	 *            Index / Constraint names
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void dropIndexConstraints(Long formId, String... indexConstraintNames) throws Exception {
		dropIndexConstraints(formId, true, indexConstraintNames);
	}

	/**
	 * Drop multiple index / constraints.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param isExecutable
	 *            dryRun flag. If the flag set to true will execute the statement.
	 * @param indexConstraintNames
	 *            Index / Constraint names
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void dropIndexConstraints(Long formId, boolean isExecutable, String... indexConstraintNames) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(indexConstraintNames, "indexConstraintNames should not be null");
		// One KCFormMeta is built and shared by the name-to-action conversion and the execution,
		// so both work from the same form metadata.
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		List<IndexConstraintAction> actions = KeyConstraintUtil.convertToDropIndexConstraintActions(kcFormMeta, indexConstraintNames);
		executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
	}

	/**
	 * Add index in the table.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param formIndex
	 *            Adds index
	 * @return Collection of index constraint actions
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public Collection<IndexConstraintAction> createIndex(Long formId, FormIndex formIndex) throws Exception {
		// This goes through the varargs overload, so the index is always executed, never run as a
		// dry run.
		return createIndexConstraints(formId, formIndex);
	}

	/**
	 * Drop index.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param indexName
	 *            Index name
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void dropIndex(Long formId, String indexName) throws Exception {
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(indexName);
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
		// The single drop action is always executed (isExecutable true). singletonList is
		// immutable, so nothing downstream can add to it.
		executeIndexConstraintActions(formId, Collections.singletonList(action), true);
	}

	/**
	 * Add constraints in the table.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param formConstraint
	 *            Adds constraint
	 * @return Collection of index constraint actions
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint formConstraint) throws Exception {
		return createIndexConstraints(formId, formConstraint);
	}

	/**
	 * Drop constraints in the table.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param constraintName
	 *            Constraint Index name
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void dropConstraint(Long formId, String constraintName) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		// StringUtils.isEmpty rejects only null and "", so a name of "  " passes this check and
		// goes on to the metadata lookup.
		if (StringUtils.isEmpty(constraintName)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Constraint Name" });
		}

		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(constraintName);
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
		KeyConstraintEnums.IndexConstraintType indexConstraintType;
		// Order matters: a not-null constraint is checked first, then a master key. Any other
		// name, including one that matches neither, is dropped as a unique key constraint.
		if (keyConstraintMeta.hasNotNullConstraint(constraintName)) {
			indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
		} else if (keyConstraintMeta.isMasterKey(constraintName)) {
			indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
		} else {
			indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
		}
		action.setIndexConstraintType(indexConstraintType);
		executeIndexConstraintActions(formId, Collections.singletonList(action), true);
	}

	/**
	 * Convert master key constraint to unique key constraint
	 * 
	 * @param formId
	 *            ID of the form
	 * @param mkConstraintName
	 *            Master key Constraint name
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String mkConstraintName) throws Exception {
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		KeyConstraintValidator.validateConvertToUKConstraint(kcFormMeta, mkConstraintName);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		// Only after validation passes and the bean conversion completes is the result action
		// built. The returned singletonList is immutable.
		bean.convertToUKConstraint(kcFormMeta, mkConstraintName);

		IndexConstraintActionImpl convertToUKAction = new IndexConstraintActionImpl();
		convertToUKAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_UK_CONSTRAINT);
		convertToUKAction.setKeyName(mkConstraintName);
		return Collections.singletonList(convertToUKAction);
	}

	/**
	 * Convert unique key constraint to master key constraint.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param ukConstraintName
	 *            Unique key Constraint name
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String ukConstraintName) throws Exception {
		KCFormMeta kcFormMeta = new KCFormMeta(formId);

		List<IndexConstraintAction> actions = KeyConstraintValidator.validateConvertToMasterKey(kcFormMeta, ukConstraintName);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.convertToMasterKeyConstraint(kcFormMeta, ukConstraintName);

		/*
		 * Execute the pending index / constraint actions after constraint
		 * conversion metadata is updated.
		 */
		if (actions.size() > 0) {
			// The size check skips the validator and the bean call when there are no pending
			// actions.
			executeIndexConstraintActions(kcFormMeta, actions, true);
		}

		IndexConstraintActionImpl convertToMkAction = new IndexConstraintActionImpl();
		convertToMkAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT);
		convertToMkAction.setKeyName(ukConstraintName);
		// The list returned by validateConvertToMasterKey is appended to, so it must be mutable.
		// The conversion action always comes last, after any pending actions. For example, two
		// pending actions give a returned list of size 3.
		actions.add(convertToMkAction);
		return actions;
	}

	/**
	 * Drops the index / constraints and key constraint metadata details which are
	 * available in the mandatory fields of the form.
	 * 
	 * @param formId
	 *            ID of the form
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void dropIndexConstraintMeta(Long formId) throws Exception {
		KCFormMeta kcFormMeta = new KCFormMeta(formId);

		// The metadata is validated before the bean is looked up, so a failed check drops nothing.
		KeyConstraintValidator.validateDropIndexConstraintMeta(kcFormMeta);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.dropIndexConstraintMeta(kcFormMeta);
	}

	/**
	 * Drops the index / constraints and key constraint metadata details which are
	 * available in the given fields of the form.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param formCompIds
	 *            Field IDs
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void dropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception {
		KCFormMeta kcFormMeta = new KCFormMeta(formId);

		KeyConstraintValidator.validateDropIndexConstraintMeta(kcFormMeta, formCompIds);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.dropIndexConstraintMeta(kcFormMeta, formCompIds);
	}

	/**
	 * Removes redundant indexes in the given relational table, outside of a
	 * transaction.
	 * 
	 * @param relTableName
	 *            Relational table name
	 * @throws Exception
	 *             upon any unexpected error.
	 */
	@Override
	public void removeRedundantIndexInRelTable(String relTableName) throws Exception {
		// This uses a separate bean registration from the other key-constraint methods. Switching
		// to "KeyConstraintBean" would change the transaction behaviour described above.
		KeyConstraintBean noTransBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean-NoTransaction");
		noTransBean.removeRedundantIndexInRelTable(relTableName);
	}
}
