package com.zoho.creator.cpaimpl.validator;

/**
 * Declares no methods; it serves only as a common type.
 */
public interface RecordValidator {

}
