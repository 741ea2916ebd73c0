/*
 * Adds a display value computed from a whole record and one field's metadata; this is the
 * formatter type a RecordSet holds.
 */
package com.zoho.creator.cpa.formatter;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.metaobject.formfield.FormFieldMeta;

public interface RecordSetDataFormatter extends DataFormatter {
    Object getDisplayValue(Record record, FormFieldMeta formFieldMeta) throws Exception;
}
