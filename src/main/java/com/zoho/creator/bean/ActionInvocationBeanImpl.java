/*
 * Runs any object's public no-argument invoke method by reflection and returns its result as a
 * String; initialize does nothing.
 */
package com.zoho.creator.bean;

import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;

import java.lang.reflect.Method;

public class ActionInvocationBeanImpl implements Initializable, ActionInvocationBean {

	@SuppressWarnings("unused")
	@Override
	public void initialize(DataObject dataObject) throws Exception {

	}

	@SuppressWarnings("unchecked")
	@Override
	public String callInvoke(Object command) throws Exception {
		// A missing method throws NoSuchMethodException, and a non-String result throws
		// ClassCastException.
		Method method = command.getClass().getMethod("invoke");
		return (String) method.invoke(command);
	}

}
