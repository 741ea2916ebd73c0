/*
 * Memberless unchecked exception that the other exception types shown here extend.
 */
package com.zoho.creator.importdata.exception;

public class ImportDataException extends RuntimeException {
}
