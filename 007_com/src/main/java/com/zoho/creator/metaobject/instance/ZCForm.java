/*
 * Builds form meta objects from a form id through a nested factory; the one-argument
 * generateInstance casts its argument to Long, and the two-argument form always throws.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;

public class ZCForm extends ZCDBFormImpl
{
	ZCForm(Long formId) throws Exception
	{
		super(formId);
	}
			
	public static class ZCFormFactory extends MetaFactory
	{
		private ZCFormFactory()
		{
			
		}

		@Override
		public ZCForm generateInstance(Object object) throws Exception 
		{
			Long formId = (Long) object;
			return new ZCForm(formId);
		}

		@Override
		public ZCForm generateInstance(Object obj1, Object obj2) throws Exception 
		{
			throw new RuntimeException(" Constructor not supported for ZCFormFactory");
		}
	}
}
