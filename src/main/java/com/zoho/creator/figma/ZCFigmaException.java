package com.zoho.creator.figma;

/**
 * Raised when a design import from Figma fails; the message says why.
 */
public class ZCFigmaException extends Exception {

	public ZCFigmaException(String message) {
		super(message);
	}
}
