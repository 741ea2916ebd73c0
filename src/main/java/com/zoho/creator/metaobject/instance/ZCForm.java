/*
 * Wraps a form loaded by its numeric id, passing along the flag from
 * BusinessUtil.isNewPopulation(). The nested factory builds it only from a single id argument, and
 * its two-argument call throws.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;

public class ZCForm extends ZCDBFormImpl {

	protected ZCForm(Long formId) throws Exception {
		super(formId, BusinessUtil.isNewPopulation());
	}
	
	public static class ZCFormFactory extends MetaFactory {
		private ZCFormFactory(){}
		@Override
		public ZCForm generateInstance(Object object) throws Exception {
			Long formId = (Long) object;
			return new ZCForm(formId);
		}
		@Override
		public ZCForm generateInstance(Object firstObject, Object secondObject) throws Exception {
			throw new RuntimeException(" Constructor not supported for ZCFormFactory");
		}
	}
}
