/*
 * A form metadata object backed by ZCDBFormImpl, created through the nested factory from a Long
 * form id; the superclass gets that id plus the current BusinessUtil.isNewPopulation() flag.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;

public class ZCForm extends ZCDBFormImpl{
	// Responsibility of a factory is only to serve instances
	public static class ZCFormFactory extends MetaFactory{

		@Override
		public ZCForm generateInstance(Object recordId) throws Exception {
			
			// The record id must be a Long; any other type fails here with ClassCastException.
			Long formId= (Long)recordId;	
			ZCForm zcform= new ZCForm(formId);
			return zcform;
		}
		
		private ZCFormFactory() {
			
		}


		@Override
		public ZCForm generateInstance(Object recordId, Object existingRecord) throws Exception{
			throw new RuntimeException(" Constructor not supported for ZCFormFactory");
		}

	}
	ZCForm(Long formId) throws Exception {
		super(formId, BusinessUtil.isNewPopulation());
	}

	
	
}
