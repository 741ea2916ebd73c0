/*
 * Abstract NView base whose shown methods all throw UnsupportedOperationException, covering
 * workflow symbol tables, templates, lookup details and component sequence and usage. Concrete
 * views extend it and override only the calls execution makes.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.List;

public abstract class NViewExecAdapter implements NView {

	@Override
	public void addWorkFlowSymbolTable(int formAction, WorkFlowSymbolTable wfSymTable) {
		throw unsupported();
	}

	public WorkFlowSymbolTable getWorkFlowSymbolTable(int formAction) {
		throw unsupported();
	}

	public List<String> getLookupFieldDetails() {
		throw unsupported();
	}

	public boolean hasTemplate(String templateName) {
		throw unsupported();
	}

	public Object getTemplateID(String templateName) {
		throw unsupported();
	}

	public String getNewTemplateLinkName(String templateName) {
		throw unsupported();
	}

	public int getNViewCompSeqenceNumber(String fieldName) {
		throw unsupported();
	}

	public void markNViewComponentUsed(String fieldLinkName) {
		throw unsupported();
	}

	@Override
	public void loadNViewCompDetails() throws Exception {
		throw unsupported();
	}

	/**
	 * Reads the caller's name from stack frame 2, frame 0 being getStackTrace and frame 1 this
	 * helper, so the message names the unsupported NView method; the caller throws it.
	 */
	private static UnsupportedOperationException unsupported() {
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		return new UnsupportedOperationException(methodName + ": Unsupported in Deluge execution");
	}
}
