package com.zoho.creator.cpaimpl.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * Same operations as <code>EARUtil</code>, without validating that the field is an EAR field
 */
public class EARInternalUtil
{
    /**
     * Retrieves the plain text form of the actual value, as used before encryption
     * 
     * @param formField Instance of <code>ZCFormField</code>
     * @param value     Actual Value
     * @return plain text form of the value
     */
    public static String getEncryptableValue(ZCFormField formField, Object value)
    {
        return EARUtil.getEncryptableValueBlindly(formField, value);
    }

    /**
     * Empty strings throw for component types 5, 6, 7, 10, 11 and 22.
     */
    public static Object getActualValue(ZCFormField formField, String value) throws Exception
    {
        return EARUtil.getActualValueBlindly(formField, value);
    }

    /**
     * Runs without validateEARField, so a field of any type is accepted.
     */
    public static String encrypt(ZCFormField formField, Object value) throws DataAccessException
    {
        return EARUtil.encryptBlindly(formField, value);
    }

    /**
     * Reverses encrypt, and empty decrypted text throws for the same component types as
     * getActualValue.
     */
    public static Object decrypt(ZCFormField formField, Object value) throws  Exception
    {
        return EARUtil.decryptBlindly(formField, value);
    }

}
