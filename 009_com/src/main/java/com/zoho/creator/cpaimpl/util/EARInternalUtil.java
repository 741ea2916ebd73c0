/*
 * Makes EARUtil's package-level value conversion and cipher helpers available to callers outside
 * the package. Each call is passed straight through, without the CPAValidator field check that
 * EARUtil's public methods run first.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class EARInternalUtil 
{

	public static String getEncryptableValue(ZCFormField formField,Object value)
	{
		return EARUtil.getEncryptableValueBlindly(formField, value);
	}

	public static Object getActualValue(ZCFormField formField,String value) throws Exception
	{
		return EARUtil.getActualValueBlindly(formField, value);
	}

	public static String encrypt(ZCFormField formField,Object value) throws DataAccessException
	{
		return EARUtil.encryptBlindly(formField, value);
	}

	public static Object decrypt(ZCFormField formField,Object value) throws Exception
	{
		return EARUtil.decryptBlindly(formField, value);
	}	

}
