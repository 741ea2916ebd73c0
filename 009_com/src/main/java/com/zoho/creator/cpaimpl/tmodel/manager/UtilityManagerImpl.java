/*
 * Runs field encryption and decryption, user lookups for a user field, app-user lookups, and index
 * and key-constraint changes on a form. Fields and forms are resolved from their ids through
 * CPAImplUtil.MMB and checked by CPAValidator. They then go to a handler (EARHandler,
 * UserFieldHandler, AppUserDetailHandler) or to the persistence bean looked up by name. Creating
 * or dropping an index or constraint turns into a list of IndexConstraintAction objects that
 * executeIndexConstraintActions validates and hands to the bean. The two convert methods and
 * dropIndexConstraintMeta call the bean directly instead. The class holds no state beyond its
 * single eagerly built instance.
 */
package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.process.AppUserDetailHandler;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.tmodel.process.KeyConstraintHandler;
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

public class UtilityManagerImpl implements UtilityManager {

	private static final Logger LOGGER = Logger.getLogger(UtilityManagerImpl.class.getName());

	private static UtilityManagerImpl INSTANCE = new UtilityManagerImpl();

	private UtilityManagerImpl() {
	}

	public static UtilityManagerImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void encrypt(Long formId, List<Long> formCompIds) throws Exception {
		ZCFormField formField = null;
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		// Each component id is resolved in list order, and the whole list is built before
		// validation so the validator sees every field at once; an empty id list passes an empty
		// field list on.
		for (Long formCompId : formCompIds) {
			formField = CPAImplUtil.MMB.getFormField(formCompId);
			formFields.add(formField);
		}
		// If validation throws, translate is never reached, so no field is converted.
		CPAValidator.getInstance().validateEncryptableField(formId, formFields);
		// true selects encryption; decrypt passes false to the same method.
		EARHandler.getInstance().translate(formId, formFields, true);
	}

	@Override
	public void decrypt(Long formId, List<Long> formCompIds) throws Exception {
		ZCFormField formField = null;
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		for (Long formCompId : formCompIds) {
			formField = CPAImplUtil.MMB.getFormField(formCompId);
			formFields.add(formField);
		}
		CPAValidator.getInstance().validateDecryptableField(formId, formFields);
		EARHandler.getInstance().translate(formId, formFields, false);
	}

	public Map<String, Long> getUserFieldDetails(Long formCompId, List<String> userNamesOrEmailIds) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		// The field and the given names or e-mail ids are validated together before
		// UserFieldHandler builds the map, which is returned as it comes back.
		CPAValidator.getInstance().validateUserFieldDetails(formField, userNamesOrEmailIds);
		Map<String, Long> userMap = UserFieldHandler.getInstance().getUserFieldDetails(formField, userNamesOrEmailIds);
		return userMap;
	}

	@Override
	public List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception {
		// Validation runs before the permission-model check, so bad params throw even for
		// applications that would return null.
		CPAValidator.getInstance().validateAppUserDetailParams(params);
		/*
		 * User details are fetched only when the view's application uses the
		 * permission model.
		 */
		if (CPAImplUtil.MMB.getView(params.getViewId()).getApplication().isPermissionModelApp()) {
			return AppUserDetailHandler.getInstance().getAppUserDetails(params);
		}
		// Applications without the permission model get null, not an empty list, so callers must
		// check for null.
		return null;
	}

	/**
	 * Shared by every create and drop path: validate, look up the bean, execute, then return the
	 * very list passed in, so the caller gets back the same action objects the bean received;
	 * isExecutable is forwarded unchanged.
	 */
	private Collection<IndexConstraintAction> executeIndexConstraintActions(Long formId, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception {
		CPAValidator.getInstance().validateIndexConstraints(formId, actions);
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.executeIndexConstraintActions(formId, actions,isExecutable);
		return actions;
	}

	@Override
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... formIndexConstraints) throws Exception {
		// The overloads without a flag pass isExecutable as true.
		return createIndexConstraints(formId, true, formIndexConstraints);
	}

	@Override
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean isExecutable, FormIndexConstraint... formIndexConstraints) throws Exception {
		// KeyConstraintHandler converts the constraints into actions before any validation takes
		// place.
		return executeIndexConstraintActions(formId, KeyConstraintHandler.convertToIndexConstraintActions(formIndexConstraints),isExecutable);
	}

	@Override
	public void dropIndexConstraints(Long formId, String... indexConstraintNames) throws Exception {
		dropIndexConstraints(formId, true, indexConstraintNames);
	}

	@Override
	public void dropIndexConstraints(Long formId, boolean isExecutable, String... indexConstraintNames) throws Exception {
		// Both checks run before the loop; an empty name array still sends an empty action list
		// through validation and the bean.
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(indexConstraintNames, "indexConstraintNames should not be null");

		List<IndexConstraintAction> actions = new ArrayList<>();
		for (String indexConstraintName : indexConstraintNames) {
			// Nothing is executed until after the loop, so one null or empty name anywhere in the
			// array aborts the whole call, including the names before it.
			if (StringUtils.isEmpty(indexConstraintName)) {
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Name given should not be empty or null");
			}
			final IndexConstraintActionImpl action = new IndexConstraintActionImpl();
			action.setKeyName(indexConstraintName);
			// The form and its key-constraint meta are fetched again for every name.
			ZCForm form = CPAImplUtil.MMB.getForm(formId);
			KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
			CPAEnums.IndexConstraintType indexConstraintType;
			// The order of checks decides the drop type. A name that is both a master key and
			// unique gets DROP_MK_CONSTRAINT; a NOT NULL name gets DROP_NOT_NULL_CONSTRAINT
			// whatever else it is. A name matching none of the three becomes DROP_INDEX.
			if (keyConstraintMeta.hasNotNullConstraint(indexConstraintName)) {
				indexConstraintType = CPAEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
			} else if (keyConstraintMeta.isMasterKey(indexConstraintName)) {
				indexConstraintType = CPAEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
			} else if (keyConstraintMeta.hasUniqueConstraint(indexConstraintName)) {
				indexConstraintType = CPAEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
			} else {
				indexConstraintType = CPAEnums.IndexConstraintType.DROP_INDEX;
			}
			action.setIndexConstraintType(indexConstraintType);
			actions.add(action);
		}
		executeIndexConstraintActions(formId, actions, isExecutable);
	}

	@Override
	public Collection<IndexConstraintAction> createIndex(Long formId, FormIndex formIndex) throws Exception {
		// The FormIndex becomes the single varargs element and runs at once, because this overload
		// passes isExecutable as true; createConstraint below works the same way.
		return createIndexConstraints(formId, formIndex);
	}

	@Override
	public void dropIndex(Long formId, String indexName) throws Exception {
		// The type is fixed to DROP_INDEX without consulting the form's key-constraint meta; the
		// name is checked only by the validator inside executeIndexConstraintActions.
		final IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(indexName);
		action.setIndexConstraintType(CPAEnums.IndexConstraintType.DROP_INDEX);
		executeIndexConstraintActions(formId, Collections.singletonList(action),true);
	}

	@Override
	public Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint formConstraint) throws Exception {
		return createIndexConstraints(formId, formConstraint);
	}

	@Override
	public void dropConstraint(Long formId, String constraintName) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		// StringUtils.isEmpty rejects both null and "".
		if (StringUtils.isEmpty(constraintName)) {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("constraint name should not be empty or null");
		}
		final IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(constraintName);
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
		CPAEnums.IndexConstraintType indexConstraintType;
		// Uses the same order as dropIndexConstraints but has no unique check and no DROP_INDEX
		// fallback, so any name that is neither NOT NULL nor a master key is dropped as a UK
		// constraint.
		if (keyConstraintMeta.hasNotNullConstraint(constraintName)) {
			indexConstraintType = CPAEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
		} else if (keyConstraintMeta.isMasterKey(constraintName)) {
			indexConstraintType = CPAEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
		} else {
			indexConstraintType = CPAEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
		}
		action.setIndexConstraintType(indexConstraintType);
		executeIndexConstraintActions(formId, Collections.singletonList(action), true);
	}

	@Override
	public Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String mkConstraintName) throws Exception {
		CPAValidator.getInstance().validateConvertToUKConstraint(formId, mkConstraintName);
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		// The bean performs the conversion itself; the action built below is never executed and
		// only tells the caller what was done.
		bean.convertToUKConstraint(formId, mkConstraintName);
		final IndexConstraintActionImpl convertToUKAction = new IndexConstraintActionImpl();
		convertToUKAction.setIndexConstraintType(CPAEnums.IndexConstraintType.CONVERT_TO_UK_CONSTRAINT);
		convertToUKAction.setKeyName(mkConstraintName);
		return Collections.singletonList(convertToUKAction);
	}

	@Override
	public Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String ukConstraintName) throws Exception {
		// The validator returns the extra actions the conversion needs. The list is added to
		// later, so it must be modifiable.
		List<IndexConstraintAction> actions = CPAValidator.getInstance().validateConvertToMasterKey(formId, ukConstraintName);
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.convertToMasterKeyConstraint(formId, ukConstraintName);
		// The bean converts first, and only then do any extra actions run through
		// executeIndexConstraintActions, which validates them again; an empty list skips that
		// step.
		if (actions.size() > 0) {
			executeIndexConstraintActions(formId, actions, true);
		}
		final IndexConstraintActionImpl convertToMkAction = new IndexConstraintActionImpl();
		convertToMkAction.setIndexConstraintType(CPAEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT);
		convertToMkAction.setKeyName(ukConstraintName);
		// The convert action is appended after execution, so it comes last in the returned list
		// and was never sent to the bean.
		actions.add(convertToMkAction);
		return actions;
	}

	@Override
	public void dropIndexConstraintMeta(Long formId) throws Exception {
		// This overload clears the meta for the whole form; the one below clears it only for the
		// given component ids. Neither builds or returns actions.
		CPAValidator.getInstance().validateDropIndexConstraintMeta(formId);
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.dropIndexConstraintMeta(formId);
	}

	@Override
	public void dropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception {
		CPAValidator.getInstance().validateDropIndexConstraintMeta(formId, formCompIds);
		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.dropIndexConstraintMeta(formId, formCompIds);
	}
}
