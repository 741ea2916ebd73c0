/*
 * Immutable audit record of an admin-tool action, created only through the nested Builder. Setters
 * fill the builder, and build passes it to the private constructor, which copies every field once.
 * The builder does no checks, so any field may be null. getType is not stored; it is derived from
 * the sub-type each time it is called.
 */
package com.zoho.creator.cframework.zlquery.cfadmintoolaudit;

import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.Operation;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.Status;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.SubType;
import com.zoho.creator.cframework.zlquery.cfadmintoolaudit.CFAdminToolAuditConstants.Type;

import org.json.JSONObject;

public class CFAdminToolAudit {

	private final Long loginZuid;
	private final SubType subType;
	private final Operation operation;
	private final Long scopeId;
	private final JSONObject reqParam;
	private final Status status;
	private final String exceptionTrace;
	
	/**
	 * Fields are copied once, so later builder calls do not change a built record; the JSONObject
	 * itself is shared by reference.
	 */
	private CFAdminToolAudit (Builder builder) {
		this.loginZuid = builder.loginZuid;
		this.subType = builder.subType;
		this.operation = builder.operation;
		this.scopeId = builder.scopeId;
		this.reqParam = builder.reqParam;
		this.status = builder.status;
		this.exceptionTrace = builder.exceptionTrace;
	}
	
	
	/**
	 * Each setter returns the same builder for chaining. build can be called repeatedly, and each
	 * call gives a new record holding the builder's current values.
	 */
	public static class Builder {
		private Long loginZuid;
		private SubType subType;
		private Operation operation;
		private Long scopeId;
		private JSONObject reqParam;
		private Status status;
		private String exceptionTrace;
		
		public Builder setLoginZuid (Long loginZuid) {
			this.loginZuid = loginZuid;
			return this;
		}


		public Builder setSubType (SubType subType) {
			this.subType = subType;
			return this;
		}

		public Builder setOperation (Operation operation) {
			this.operation = operation;
			return this;
		}

		public Builder setScopeId (Long scopeId) {
			this.scopeId = scopeId;
			return this;
		}

		/**
		 * Fills reqParam, which is read back through getReqParam.
		 */
		public Builder setParameters (JSONObject params) {
			this.reqParam = params;
			return this;
		}
		
		public Builder setStatus (Status status) {
			this.status = status;
			return this;
		}

		public Builder setExceptionTrace (String exceptionTrace) {
			this.exceptionTrace = exceptionTrace;
			return this;
		}

		public CFAdminToolAudit build () {
			return new CFAdminToolAudit (this);
		}
	}
	
	
	public Long getLoginZuid() {
		return loginZuid;
	}


	public SubType getSubType() {
		return subType;
	}


	/**
	 * Delegates to the sub-type, so TaskQueueSubType.PURGE_CRITERIA yields TASK_QUEUE. A record
	 * built without a sub-type throws NullPointerException here.
	 */
	public Type getType() {
		return subType.getType();
	}
	
	
	public Operation getOperation() {
		return operation;
	}


	public Long getScopeId() {
		return scopeId;
	}


	public JSONObject getReqParam() {
		return reqParam;
	}


	public Status getStatus() {
		return status;
	}


	public String getExceptionTrace() {
		return exceptionTrace;
	}
}
