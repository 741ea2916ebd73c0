package com.zoho.creator.cpaunittest.keyconstraint.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCMasterKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCNotNullConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCUniqueConstraintMeta;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to restore the default key constraints of the form.
 *
 */
public class KeyConstraintAppRestoreUtil {

	/**
	 * Default constraint sets are matched by label name, not by component id. The drop steps keep
	 * only these labels, and the create steps add whatever is missing from them.
	 */
	private static final List<String> DEFAULT_UK_COLUMN_LABEL_NAMES = List.of(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

	private static final List<String> DEFAULT_IDX_COLUMN_LABEL_NAMES = List.of(CPAEnums.SystemField.ADDED_USER.getLabelName(),
			CPAEnums.SystemField.MODIFIED_USER.getLabelName(), CPAEnums.SystemField.ADDED_TIME.getLabelName(), "Name_Composite_Field",
			"Address_Composite_Field", "SS_Users_Field");

	private static final List<String> DEFAULT_NOT_NULL_COLUMN_LABEL_NAMES = List.of(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName(),
			CPAEnums.SystemField.RECORD_STATUS.getLabelName(), "Auto_Number_Field");

	private static final Logger LOGGER = Logger.getLogger(KeyConstraintAppRestoreUtil.class.getName());

	/**
	 * Resolved once when the class loads. A failure is rethrown unchecked, so the first use of the
	 * class fails with ExceptionInInitializerError and every restore step is skipped.
	 */
	private static final ZCForm ZC_FORM;
	static {
		try {
			ZC_FORM = (ZCForm) CPAImplUtil.MMB.getForm(KeyConstraintApp.AllFieldsForm.getInstance().form.getId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Form Meta", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Order matters. The master key step runs first, and it creates a unique constraint on
	 * RECORD_LINK_ID when none exists before promoting it. Any old master
	 * key it demotes to a unique constraint is then removed by the unique constraint step unless
	 * it is a single-column key on RECORD_LINK_ID.
	 */
	public static void restoreAppConstraints() throws Exception {
		restoreMKConstraints();
		restoreUKConstraints();
		restoreIndexConstraints();
		restoreNotNullConstraints();
	}

	private static void restoreMKConstraints() throws Exception {
		if (doesDefaultMKExist() == false) {
			createDefaultMKConstraint();
		}
	}

	private static void restoreUKConstraints() throws Exception {
		// Each restore step drops before it creates, so the "already present" checks in the create
		// methods only see keys that survived the drop.
		dropCorruptedUKConstraint();
		createDefaultUKConstraints();
	}

	private static void restoreIndexConstraints() throws Exception {
		dropCorruptedIndexConstraints();
		createDefaultIndexConstraints();
	}

	private static void restoreNotNullConstraints() throws Exception {
		dropCorruptedNotNullConstraints();
		createDefaultNotNullConstraints();
	}

	/**
	 * <p>
	 * This method is used to check whether the default MasterKey constraint exist on the form or not.
	 * 
	 * @return boolean value
	 * @throws SQLException
	 * @throws ZCLSQLException
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private static boolean doesDefaultMKExist() throws SQLException, ZCLSQLException, MissingMetaObjectException, DataAccessException {

		KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(ZC_FORM.getFormId());

		if (keyConstraintMeta.hasMasterKey() == false) {
			return false;
		}

		// Only the first field is compared, so a multi-column master key that starts with
		// RECORD_LINK_ID also counts as the default.
		String mkDrivingFieldLabelName = ZC_FORM.getFormComponentLabelName(keyConstraintMeta.getMasterKey().getKeyMeta().getFieldIds().get(0));

		if (mkDrivingFieldLabelName.equals(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If a MasterKey exists, it is converted to a unique constraint. The unique constraint on "RECORD_LINK_ID" is then converted to
	 * the MasterKey.
	 * 
	 * @throws Exception
	 */
	private static void createDefaultMKConstraint() throws Exception {
		KCMasterKeyConstraintMeta masterKey = new KCKeyConstraintMeta(ZC_FORM.getFormId()).getMasterKey();
		if (masterKey != null) {
			// A master key that exists but is not on RECORD_LINK_ID is demoted first, before the
			// RECORD_LINK_ID unique constraint is promoted.
			UtilityManagerImpl.getInstance().convertToUKConstraint(ZC_FORM.getFormId(), masterKey.getKeyMeta().getName());
		}

		// Ensures a unique constraint starting with RECORD_LINK_ID exists before it is promoted.
		createDefaultUKConstraints();
		UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(ZC_FORM.getFormId(), getRecordLinkIdUKConstraintName());
	}

	/**
	 * <p>
	 * This method is used to drop the corrupted/restored UK constraints from the form.<br>
	 * All UK constraints except the single column ones on the default columns ("RECORD_LINK_ID") are dropped.
	 * 
	 * @throws Exception
	 */
	private static void dropCorruptedUKConstraint() throws Exception {
		KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(ZC_FORM.getFormId());
		Iterator<KCUniqueConstraintMeta> uniqueConstraints = keyConstraintMeta.getUniqueConstraints();
		List<String> corruptedConstraints = new ArrayList<String>();

		while (uniqueConstraints.hasNext()) {
			KCUniqueConstraintMeta ukMeta = uniqueConstraints.next();
			KCKeyMeta ukMetaKeyMeta = ukMeta.getKeyMeta();
			// A unique constraint with more than one field is dropped even when its first field is
			// RECORD_LINK_ID.
			int ukFieldSize = ukMetaKeyMeta.getFieldIds().size();
			String ukDrivingFieldLabelName = ZC_FORM.getFormComponentLabelName(ukMetaKeyMeta.getFieldIds().get(0));
			if (ukFieldSize > 1 || !DEFAULT_UK_COLUMN_LABEL_NAMES.contains(ukDrivingFieldLabelName)) {
				// Names are collected during iteration and dropped in one call after the loop.
				corruptedConstraints.add(ukMetaKeyMeta.getName());
			}
		}
		dropConstraints(corruptedConstraints);
	}

	/**
	 * <p>
	 * This method is used to create default UK constraints on the form. <br>
	 * Below listed columns has to be UK constraint indexed in the form.
	 * 
	 * <pre>
	 * 1. RECORD_LINK_ID
	 * </pre>
	 * 
	 * @throws Exception
	 */
	private static void createDefaultUKConstraints() throws Exception {
		Iterator<KCUniqueConstraintMeta> uniqueConstraintMetaIterator = new KCKeyConstraintMeta(ZC_FORM.getFormId()).getUniqueConstraints();
		Map<String, KCUniqueConstraintMeta> labelNameVsKeyMetaMap = new HashMap<String, KCUniqueConstraintMeta>();

		while (uniqueConstraintMetaIterator.hasNext()) {
			KCUniqueConstraintMeta uniqueConstraintMeta = uniqueConstraintMetaIterator.next();
			String ukConstraintDrivingFieldLabelName = ZC_FORM.getFormComponentLabelName(uniqueConstraintMeta.getKeyMeta().getFieldIds().get(0));
			// Keyed by the first field's label. After the drop step only single-column constraints
			// on default labels remain, so a key that is overwritten here cannot hide a missing
			// default.
			labelNameVsKeyMetaMap.put(ukConstraintDrivingFieldLabelName, uniqueConstraintMeta);
		}

		for (String label : DEFAULT_UK_COLUMN_LABEL_NAMES) {
			if (labelNameVsKeyMetaMap.containsKey(label) == false) {
				FormUKConstraint formUKConstraint = new FormUKConstraint();
				// Only the component ids are set here.
				formUKConstraint.setFormCompIds(new Long[] { getFormComponentId(label) });
				UtilityManagerImpl.getInstance().createConstraint(ZC_FORM.getFormId(), formUKConstraint);
			}
		}
	}

	/**
	 * <p>
	 * This method is used to drop the corrupted/restored keys from the form<br>
	 * Multi column keys and index constraints on columns other than the below listed ones are dropped.
	 * 
	 * <pre>
	 * 1. ADDED_USER
	 * 2. MODIFIED_USER
	 * 3. ADDED_TIME
	 * 4. Name_Composite_Field
	 * 5. Address_Composite_Field
	 * 6. SS_Users_Field
	 * </pre>
	 * 
	 * @throws Exception
	 */
	private static void dropCorruptedIndexConstraints() throws Exception {
		Iterator<KCKeyMeta> KeyMetaIterator = new KCKeyConstraintMeta(ZC_FORM.getFormId()).getKeys();
		List<String> corruptedConstraints = new ArrayList<String>();

		while (KeyMetaIterator.hasNext()) {
			KCKeyMeta keyMeta = KeyMetaIterator.next();
			int keyMetaFieldSize = keyMeta.getFieldIds().size();
			String keyMetaDrivingFieldLabelName = ZC_FORM.getFormComponentLabelName(keyMeta.getFieldIds().get(0));

			// Any key with more than one field is dropped, whatever its type. A single-column key
			// is dropped only when it is an INDEX outside the default labels, so single-column
			// keys of other types stay.
			if (keyMetaFieldSize > 1 || (KeyType.INDEX == keyMeta.getType() && !DEFAULT_IDX_COLUMN_LABEL_NAMES.contains(keyMetaDrivingFieldLabelName))) {
				corruptedConstraints.add(keyMeta.getName());
			}
		}
		dropConstraints(corruptedConstraints);
	}

	/**
	 * <p>
	 * This method is used to create default index constraints on the form. <br>
	 * Below listed columns has to be index constraint indexed in the form.
	 * 
	 * <pre>
	 * 1. ADDED_USER
	 * 2. MODIFIED_USER
	 * 3. ADDED_TIME
	 * 4. Name_Composite_Field
	 * 5. Address_Composite_Field
	 * 6. SS_Users_Field
	 * </pre>
	 * 
	 * @throws Exception
	 */
	private static void createDefaultIndexConstraints() throws Exception {
		Iterator<KCKeyMeta> kcKeyMetaIterator = new KCKeyConstraintMeta(ZC_FORM.getFormId()).getKeys();
		Map<String, KCKeyMeta> labelNameVsKeyMetasMap = new HashMap<String, KCKeyMeta>();

		while (kcKeyMetaIterator.hasNext()) {
			KCKeyMeta keyMeta = kcKeyMetaIterator.next();
			// Keys of every type are included, so a surviving single-column key of any type on a
			// default label counts as present, and no index is created for that label.
			String indexConstraintDrivingFieldLabelName = ZC_FORM.getFormComponentLabelName(keyMeta.getFieldIds().get(0));
			labelNameVsKeyMetasMap.put(indexConstraintDrivingFieldLabelName, keyMeta);
		}

		for (String label : DEFAULT_IDX_COLUMN_LABEL_NAMES) {
			if (labelNameVsKeyMetasMap.containsKey(label) == false) {
				FormIndexField formIndexField = new FormIndexField();
				formIndexField.setFormCompId(getFormComponentId(label));
				FormIndex formIndex = new FormIndex();
				formIndex.setFields(new FormIndexField[] { formIndexField });
				UtilityManagerImpl.getInstance().createIndex(ZC_FORM.getFormId(), formIndex);
			}
		}
	}

	/**
	 * <p>
	 * This method is used to drop the corrupted/restored NotNull constraints from the form<br>
	 * NotNull constraints on columns other than the default NotNull columns are dropped.
	 * 
	 * @throws Exception
	 */
	private static void dropCorruptedNotNullConstraints() throws Exception {
		Iterator<KCNotNullConstraintMeta> notNullConstraintMetaIterator = new KCKeyConstraintMeta(ZC_FORM.getFormId()).getNotNullConstraints();
		List<String> corruptedConstraints = new ArrayList<String>();

		while (notNullConstraintMetaIterator.hasNext()) {
			KCNotNullConstraintMeta notNullConstraintMeta = notNullConstraintMetaIterator.next();
			String notNullConstraintFieldLabelName = ZC_FORM.getFormComponentLabelName(notNullConstraintMeta.getFieldId());
			// Unlike the key checks above, this compares the constraint's single field id
			// directly.
			if (!DEFAULT_NOT_NULL_COLUMN_LABEL_NAMES.contains(notNullConstraintFieldLabelName)) {
				corruptedConstraints.add(notNullConstraintMeta.getName());
			}
		}
		dropConstraints(corruptedConstraints);
	}

	/**
	 * <p>
	 * This method is used to create default not null constraints on the form. <br>
	 * Below listed columns has to be NotNull constrained in the form.
	 * 
	 * <pre>
	 * 1. RECORD_LINK_ID
	 * 2. RECORD_STATUS
	 * 3. Auto_Number_Field
	 * </pre>
	 * 
	 * @throws Exception
	 */
	private static void createDefaultNotNullConstraints() throws Exception {
		Iterator<KCNotNullConstraintMeta> notNullConstraintMetaIterator = new KCKeyConstraintMeta(ZC_FORM.getFormId()).getNotNullConstraints();
		Map<String, KCNotNullConstraintMeta> labelNameVsKeyMetasMap = new HashMap<String, KCNotNullConstraintMeta>();

		while (notNullConstraintMetaIterator.hasNext()) {
			KCNotNullConstraintMeta keyMeta = notNullConstraintMetaIterator.next();
			String notNullConstraintFieldLabelName = ZC_FORM.getFormComponentLabelName(keyMeta.getFieldId());
			labelNameVsKeyMetasMap.put(notNullConstraintFieldLabelName, keyMeta);
		}

		for (String label : DEFAULT_NOT_NULL_COLUMN_LABEL_NAMES) {
			if (labelNameVsKeyMetasMap.containsKey(label) == false) {
				FormNotNullConstraint notNullConstraint = new FormNotNullConstraint();
				notNullConstraint.setFormCompId(getFormComponentId(label));
				UtilityManagerImpl.getInstance().createConstraint(ZC_FORM.getFormId(), notNullConstraint);
			}
		}
	}

	/**
	 * @return String Name of unique constraint on "RECORD_LINK_ID" column,
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 * @throws SQLException
	 * @throws ZCLSQLException
	 * @throws KeyConstraintException
	 */
	private static String getRecordLinkIdUKConstraintName()
			throws MissingMetaObjectException, DataAccessException, SQLException, ZCLSQLException, KeyConstraintException {

		KCKeyConstraintMeta keyConstraintMeta = new KCKeyConstraintMeta(ZC_FORM.getFormId());
		Iterator<KCUniqueConstraintMeta> ukMetaIterator = keyConstraintMeta.getUniqueConstraints();
		Long recordLinkId = getFormComponentId(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());

		while (ukMetaIterator.hasNext()) {
			KCUniqueConstraintMeta ukMeta = ukMetaIterator.next();
			// Matches on the first field only and returns the first match in iteration order.
			Long ukMetaDrivingFieldId = ukMeta.getKeyMeta().getFieldIds().get(0);
			if (ukMetaDrivingFieldId.equals(recordLinkId)) {
				return ukMeta.getKeyMeta().getName();
			}
		}
		throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, new Object[] { recordLinkId });
	}

	/**
	 * @param consntraintNamesList List of key constraint names to be dropped
	 * @throws Exception
	 */
	private static void dropConstraints(List<String> consntraintNamesList) throws Exception {
		// An empty list skips the drop call entirely.
		if (consntraintNamesList.isEmpty() == false) {
			UtilityManagerImpl.getInstance().dropIndexConstraints(ZC_FORM.getFormId(), consntraintNamesList.toArray(new String[0]));
		}
	}

	/**
	 * To return form component id represented by the label.
	 * 
	 * @param labelName Field label name in form
	 * @return Long formComponentId
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private static Long getFormComponentId(String labelName) throws MissingMetaObjectException, DataAccessException {
		return ZC_FORM.getFormField(labelName).getFormComponentId();
	}
}
