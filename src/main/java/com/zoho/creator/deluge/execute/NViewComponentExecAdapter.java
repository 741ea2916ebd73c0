/*
 * Abstract NViewComponent base in which each method shown throws UnsupportedOperationException
 * naming itself. Subclasses override only what Deluge execution needs, so any other call fails
 * loudly at run time.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.VariableDataType;

public abstract class NViewComponentExecAdapter implements NViewComponent {

	public boolean isEditableComponent() {
		throw unsupported();

	}

	public boolean isCompatible(VariableDataType vdt) {
		throw unsupported();
	}

	public boolean isC5NewField() {
		throw unsupported();
	}

	public boolean isZiaField() {
		throw unsupported();
	}

	public boolean isDropDownBehaviour() {
		throw unsupported();
	}

	public boolean isClientActionRestricted() {
		throw unsupported();
	}

	public boolean hasNextComponent(String componentName) {
		throw unsupported();
	}

	public NViewComponent getNextComponent(String componentName) {
		throw unsupported();
	}

	public NViewComponent getNestedFormCompBean() {
		throw unsupported();
	}

	public String getGroupFieldDataType() {
		throw unsupported();
	}

	/**
	 * Frame 0 is getStackTrace, 1 is this helper and 2 is the interface method that called it,
	 * giving messages such as "isZiaField: Unsupported in Deluge execution". The exception is
	 * returned and thrown by the caller.
	 */
	private static UnsupportedOperationException unsupported() {
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		return new UnsupportedOperationException(methodName + ": Unsupported in Deluge execution");
	}

}
