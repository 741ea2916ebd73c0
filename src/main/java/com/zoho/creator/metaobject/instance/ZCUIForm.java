/*
 * A UI form that, after loading its own record as a ZCForm, resolves the data-source form named by
 * its visual form entity and answers feature-enabled queries from that form.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public class ZCUIForm extends ZCForm {
	private final ZCForm dbForm;

	public static class ZCUIFormFactory extends MetaFactory {

		@Override
		public ZCForm generateInstance(Object recordId) throws Exception {

			Long formId = (Long) recordId;
			ZCForm uiform = new ZCUIForm(formId);
			return uiform;
		}

		private ZCUIFormFactory() {

		}

		@Override
		public ZCForm generateInstance(Object recordId, Object existingRecord) {
			throw new RuntimeException(" Constructor not supported for ZCUIFormFactory");
		}

	}

	private ZCUIForm(Long formId) throws Exception {
		super(formId);
		// The inherited visual entity names the form that holds the data.
		Long dbFormId = getVisualFormEntity().getDataSourceFormId();
		try {
			dbForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(dbFormId);
		} catch (DataAccessException | MissingMetaObjectException e) {
			// Lookup failures are wrapped unchecked, so construction fails; other exceptions
			// propagate through the declared throws.
			throw new RuntimeException(e);
		}
	}

	@Override
	public Boolean getIsFeatureEnabled(String featureName) {
		return dbForm.getIsFeatureEnabled(featureName);
	}

}
