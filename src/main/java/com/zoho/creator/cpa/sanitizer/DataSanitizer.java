/*
 * Checks a value against its field metadata and returns the sanitized value.
 */
package com.zoho.creator.cpa.sanitizer;

import com.zoho.creator.metaobject.ZCField;

public interface DataSanitizer {

	Object validateAndSanitize(ZCField fieldMetaObject, Object value) throws Exception;

}
