package com.zoho.creator.authorization.exception;

/**
 * Thrown when a space id does not belong to any workspace.
 */
public class InvalidSpaceIdException extends Exception {

	private final Long spaceId;

	public InvalidSpaceIdException(Long spaceId) {
		super("Invalid space id : " + spaceId);
		this.spaceId = spaceId;
	}

	public Long getSpaceId() {
		return spaceId;
	}
}
