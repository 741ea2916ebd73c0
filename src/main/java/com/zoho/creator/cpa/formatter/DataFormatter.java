/*
 * Turns a raw field value into its formatted form using that field's metadata.
 */
package com.zoho.creator.cpa.formatter;

import com.zoho.creator.metaobject.formfield.FormFieldMeta;

public interface DataFormatter {
    Object getFormattedValue(Object value, FormFieldMeta formFieldMeta) throws Exception;
}
