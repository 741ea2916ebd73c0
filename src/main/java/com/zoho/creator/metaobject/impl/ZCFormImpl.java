package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Map;

/**
 * Form entry points kept under their older name. The form activity and validation work is done
 * by ZCDBFormImpl; forms are built by the same factory the meta cache registers for forms.
 */
public class ZCFormImpl {

	private static volatile MetaFactory formFactory;

	private ZCFormImpl() {
	}

	/**
	 * Builds the form meta object for the id, uncached (callers cache it themselves).
	 */
	public static ZCForm getInstance(Long formId) throws DataAccessException, MissingMetaObjectException {
		return (ZCForm) getFormFactory().getInstance(formId);
	}

	/**
	 * The factory constructor is private, as in CGCacheBookKeeper.loadMetaFactoryMap, so it is
	 * opened the same way.
	 */
	private static MetaFactory getFormFactory() {
		if (formFactory == null) {
			synchronized (ZCFormImpl.class) {
				if (formFactory == null) {
					try {
						Constructor<ZCForm.ZCFormFactory> constructor = ZCForm.ZCFormFactory.class.getDeclaredConstructor();
						constructor.setAccessible(true);
						formFactory = constructor.newInstance();
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		return formFactory;
	}

	public static void setFormValidations(FormBean formBean, ZCForm form, Locale locale) throws DataAccessException, MissingMetaObjectException {
		ZCDBFormImpl.setFormValidations(formBean, form, locale);
	}

	public static Map<String, String> getFormActivities(ZCApplication app, ZCForm form, Locale locale) {
		return ZCDBFormImpl.getFormActivities(app, form, locale);
	}

	public static void updateFormValidation(DataObject dataObject, Object formId, FormBean formBean, Locale locale) throws DataAccessException {
		ZCDBFormImpl.updateFormValidation(dataObject, formId, formBean, locale);
	}

	public static DataObject updateFormActivities(DataObject dataObject, Object formId, String formStartTime, String formEndTime, String formStartMsg, String formEndMsg, String appTimeZone, String appDateFormat, Locale locale) {
		return ZCDBFormImpl.updateFormActivities(dataObject, formId, formStartTime, formEndTime, formStartMsg, formEndMsg, appTimeZone, appDateFormat, locale);
	}
}
