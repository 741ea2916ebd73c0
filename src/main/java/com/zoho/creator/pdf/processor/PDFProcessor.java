/*
 * Contract for producing a PDF result map that holds a status entry.
 */
package com.zoho.creator.pdf.processor;

import java.util.Map;

public interface PDFProcessor {
	public Map<String, Object> getPDFContent() throws Exception;
}
