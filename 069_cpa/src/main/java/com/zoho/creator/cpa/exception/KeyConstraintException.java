/*
 * Checked exception for index and key constraint errors, tied to one fixed ErrorCode whose text
 * forms the base message. Callers may add detail after a colon. getMessage prefixes the constant's
 * name in angle brackets, so the code stays visible wherever the message is logged.
 */
package com.zoho.creator.cpa.exception;

public class KeyConstraintException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant carries a readable text. toString returns that text rather than the constant
	 * name, so code that needs the identifier must call name().
	 */
	public static enum ErrorCode {
		NAME_EXCEEDS_MAX_LEN("the given name exceeds the max length supported: 255"),
		REDUNDANT_NAME("an index or a constraint already exists for the form with the given name"),
		REDUNDANT_INDEX("the index you are trying to create seems redundant"),
		EXTEND_UK_CONSTRAINT("the following unique key constraint could be extended"),
		REDUNDANT_UK_CONSTRAINT("the unique key constraint you are trying to create seems redundant"),
		INDEX_DOES_NOT_EXIST("no index was created with the given name"),
		UK_CONSTRAINT_DOES_NOT_EXIST("no unique constraint was created with the given name"),
		MK_CONSTRAINT_DOES_NOT_EXIST("no master key constraint was created with the given name"),
		MK_CONSTRAINT_EXISTS("master key constraint already exists for the form"),
		MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED("master key constraint supports only a single field"),
		DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED("record link id / default master key constraint cannot be part of composite UK constraint"),
		DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED("record link id / default master key constraint cannot be dropped"),
		INDEX_ON_DEFAULT_MASTER_KEY_NOT_ALLOWED("record link id / default master key constraint cannot be used to create an index"),
		COMPONENT_TYPE_NOT_ALLOWED("the specified component type is not allowed to index"),
		COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED("the specified component type is not allowed to index with a prefix length"),
		ENCRYPTED_COLUMN_NOT_ALLOWED("Encrypted column is not allowed, when creating an index or a constraint"),
		PREFIX_INDEX_SIZE_NOT_SUPPORTED("prefix index should be of the size: 255"),
		NOT_NULL_CONSTRAINT_EXISTS("NOT NULL CONSTRAINT already exists for the field "),
		NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY("NOT NULL CONSTRAINT deletion is not allowed, if it is default master key"),
		NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY("NOT NULL CONSTRAINT deletion is not allowed, if it is part of master key"),
		NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT("NOT NULL CONSTRAINT cannot be applied on the component type"),
		BULK_API_REDUNDANT_NAME("same name is given twice or more"),
		BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT("the following index(es) or constraint(s) seem redundant"),
		BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT("null constraints is specified twice or more for the same field"),
		BULK_CREATE_REDUNDANT_MASTER_KEY("two or more master keys are specified"),
		MAX_SECONDARY_INDEX_LIMIT_EXCEEDED("max secondary index creation limit is exceeded");
				
		private final String message;
		
		private ErrorCode(String message) {
			this.message = message;
		}
		
		public String toString() {
			return this.message;
		}
	}
	
	private final ErrorCode errorCode;

	public KeyConstraintException(ErrorCode errorCode) {
		// Reads the enum field directly, so a null errorCode fails with NullPointerException while
		// the exception is being built.
		super(errorCode.message);
		this.errorCode = errorCode;
	}
	
	public KeyConstraintException(ErrorCode errorCode, String message) {
		// Example: REDUNDANT_INDEX with "idx_a" stores "the index you are trying to create seems
		// redundant: idx_a".
		super(errorCode.message + ": " + message);
		this.errorCode = errorCode;
	}
	
	@Override
	public String getMessage() {
		// Applied on every read, so the stored text gains the prefix only here, giving
		// "<REDUNDANT_INDEX> the index you are trying to create seems redundant: idx_a".
		// Throwable.toString also shows this form, through getLocalizedMessage.
		return "<" + this.errorCode.name() + "> " + super.getMessage();
	}
	
	/**
	 * Lets handlers branch on the constant instead of parsing the message text.
	 */
	public ErrorCode getErrorCode() {
		return this.errorCode;
	}
}
