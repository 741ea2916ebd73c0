package com.zoho.creator.formfield;

/**
 * A field whose value is a set of subform rows: its live-update steps (transform, validate,
 * update the rows, refill existing values) work on the subform's own rows rather than a column of
 * the form's row.
 */
public interface SubFormDataUpdate extends FieldDataUpdate {
}
