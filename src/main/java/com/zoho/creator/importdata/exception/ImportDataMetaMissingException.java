/*
 * Unchecked exception that keeps the key passed to its constructor in a private field.
 */
package com.zoho.creator.importdata.exception;

public class ImportDataMetaMissingException extends ImportDataException {

	private String key;

	public ImportDataMetaMissingException(String key) {

		this.key = key;
	}
}
