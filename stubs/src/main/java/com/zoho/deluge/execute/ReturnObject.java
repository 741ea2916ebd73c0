// Stand-in for the script/workflow engine: ReturnObject (the value a script returns).
package com.zoho.deluge.execute;

/** The value a script returns; script values that are objects of their own (collections) are their own ReturnObject. */
public interface ReturnObject {
	Object getReturnValue();

	static ReturnObject getInstance(Object returnValue) {
		if (returnValue instanceof ReturnObject) {
			return (ReturnObject) returnValue;
		}
		return new Value(returnValue);
	}

	/** A plain returned value. */
	final class Value implements ReturnObject {
		private final Object returnValue;

		private Value(Object returnValue) {
			this.returnValue = returnValue;
		}

		@Override
		public Object getReturnValue() {
			return returnValue;
		}

		@Override
		public String toString() {
			return String.valueOf(returnValue);
		}
	}
}
