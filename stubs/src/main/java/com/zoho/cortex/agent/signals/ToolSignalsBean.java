// Stand-in for the AI service client library's ToolSignalsBean (status messages shown around a tool run).
package com.zoho.cortex.agent.signals;

public class ToolSignalsBean {

	private String beforeStatus;
	private String duringStatus;
	private String afterSuccessStatus;
	private String afterFailureStatus;

	public String getBeforeStatus() {
		return beforeStatus;
	}

	public void setBeforeStatus(String beforeStatus) {
		this.beforeStatus = beforeStatus;
	}

	public String getDuringStatus() {
		return duringStatus;
	}

	public void setDuringStatus(String duringStatus) {
		this.duringStatus = duringStatus;
	}

	public String getAfterSuccessStatus() {
		return afterSuccessStatus;
	}

	public void setAfterSuccessStatus(String afterSuccessStatus) {
		this.afterSuccessStatus = afterSuccessStatus;
	}

	public String getAfterFailureStatus() {
		return afterFailureStatus;
	}

	public void setAfterFailureStatus(String afterFailureStatus) {
		this.afterFailureStatus = afterFailureStatus;
	}

	public String getStatusForPhase(SignalPhase phase) {
		switch (phase) {
			case BEFORE_EXECUTION:
				return beforeStatus;
			case DURING_EXECUTION:
				return duringStatus;
			case AFTER_EXECUTION_SUCCESS:
				return afterSuccessStatus;
			case AFTER_EXECUTION_FAILURE:
				return afterFailureStatus;
			default:
				return null;
		}
	}

	public boolean hasStatusForPhase(SignalPhase phase) {
		String status = getStatusForPhase(phase);
		return status != null && !status.isEmpty();
	}

}
