/*
 * Supplies the record-sync hooks for service id 1. Its one working path, getFormFieldSets, loads a
 * form through MetaManagerBeanImpl and gathers the component ids of the fields flagged as showable
 * in the search layout into a single FormFieldSet. process reports false for any input, and
 * getSqlType turns a field's component type and column data type into a java.sql.Types code.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class Search360SyncCommand implements RecordSyncInterface {
	private static final Logger LOGGER = Logger.getLogger(Search360SyncCommand.class.getName());
	/**
	 * Worked out once as each instance is built, from the current space id passed through
	 * SpaceUtil.scopeToConnect.
	 */
	private final long scopeToConnect = SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId());

	@Override
	public int getServiceId() {
		return 1;
	}

	@Override
	public boolean process(Long appId, int changeType, Object primaryKeysobject) {
		return false;
	}

	private boolean isServerRunning() {
		return false;
	}

	/**
	 * Returns an empty list when the form is not found or has no fields. Otherwise it returns
	 * exactly one FormFieldSet. For example, fields A (showable), B (not) and C (showable) give a
	 * set of [A's id, C's id]. A form whose fields are all hidden still yields one set, built from
	 * an empty array.
	 */
	@Override
	public List<FormFieldSet> getFormFieldSets(Long formId) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		if (zcForm != null) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			if (iterator.hasNext()) {
				List<Long> formCompIds = new ArrayList<>();
				while (iterator.hasNext()) {
					ZCFormField zcFormField = iterator.next();
					if (zcFormField.getIsSearchLayoutShowable()) {
						formCompIds.add(zcFormField.getFormComponentId());
					}
				}
				return Arrays.asList(FormFieldSet.getInstance(formCompIds.toArray(new Long[]{})));
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * Number-like component types 5, 6 and 7 pick BIGINT only when the column type is "BIGINT",
	 * and DOUBLE otherwise. Types 9, 10, 22 and 26 map to fixed codes. Type 15 looks at the column
	 * data type, with DATE and DATETIME both giving DATE. Anything unmatched, including unknown
	 * column types under 15, falls back to CHAR.
	 */
	private static int getSqlType(ZCFormField formField) throws DataAccessException, MetaDataException, MissingMetaObjectException {
		switch (formField.getComponentType().getIntValue()) {
		case 5:
		case 6:
		case 7: {
			return "BIGINT".equals(formField.getColumnDataType()) ? java.sql.Types.BIGINT : java.sql.Types.DOUBLE;
		}
		case 9:
			return java.sql.Types.BOOLEAN;
		case 10:
		case 22:
			return java.sql.Types.DATE;
		case 15: {
			String columnType = formField.getColumnDataType();
			if ("DATE".equals(columnType) || "DATETIME".equals(columnType)) {
				return java.sql.Types.DATE;
			}
			if ("BIGINT".equals(columnType)) {
				return java.sql.Types.BIGINT;
			}
			if("DOUBLE".equals(columnType)) {
				return java.sql.Types.DOUBLE;
			}
			if ("BOOLEAN".equals(columnType)) {
				return java.sql.Types.BOOLEAN;
			}
			return java.sql.Types.CHAR;
		}
		case 26:
			return java.sql.Types.BIGINT;
		}
		return java.sql.Types.CHAR;
	}

}
