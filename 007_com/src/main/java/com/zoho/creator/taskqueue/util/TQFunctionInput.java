/*
 * Immutable action input naming a function by id, created through its Builder; the action type it
 * reports is always FUNCTION.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public class TQFunctionInput implements TQActionInput {


	private final Long functionId;

	private TQFunctionInput(Builder builder){
		this.functionId = builder.functionId;
	}

	public Long getFunctionId(){
		return functionId;
	}

	public TaskQueueMeta.ActionType getActionType(){
		return TaskQueueMeta.ActionType.FUNCTION;
	}

	public static class Builder {
		private Long functionId;

		public Builder setFunctionId(Long functionId){
			this.functionId = functionId;
			return this;
		}

		/**
		 * functionId is null when setFunctionId was never called.
		 */
		public TQFunctionInput build(){
			return new TQFunctionInput(this);
		}

	}
}
