// Stand-in for the script/workflow engine: EvalError (one error of a workflow task: its code and parameters).
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;

public class EvalError {
	private ErrorCode errorCode;
	private Object[] params;

	public EvalError() {
		this(ErrorCode.NONE, null);
	}

	public EvalError(ErrorCode errorCode) {
		this(errorCode, null);
	}

	public EvalError(ErrorCode errorCode, Object[] params) {
		this.errorCode = errorCode == null ? ErrorCode.NONE : errorCode;
		this.params = params;
	}

	/** Error of a code given by name; an unknown name is kept as a custom message. */
	public EvalError(String code) {
		this(code, null);
	}

	public EvalError(String code, Object[] params) {
		ErrorCode known = null;
		if (code != null) {
			try {
				known = ErrorCode.valueOf(code);
			} catch (IllegalArgumentException e) {
				known = null;
			}
		}
		if (known != null) {
			this.errorCode = known;
			this.params = params;
		} else {
			this.errorCode = ErrorCode.CUSTOM;
			this.params = params == null || params.length == 0 ? new Object[] {code} : params;
		}
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public Object[] getParams() {
		return params;
	}

	public String getMessage() {
		return errorCode.format(params);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
