/*
 * Immutable action input that names a function by its ID. It is built through the Builder, which
 * checks nothing, so build() without setFunctionId gives a null ID. getActionType always returns
 * FUNCTION, whatever the ID.
 */
package com.zoho.creator.taskqueue.util;

public class TQFunctionInput implements TQActionInput {
    private final Long functionId;

    private TQFunctionInput(Builder builder) {
        this.functionId = builder.functionId;
    }

    public Long getFunctionId() {
        return functionId;
    }

    @Override
    public TQConstants.ActionType getActionType() {
        return TQConstants.ActionType.FUNCTION;
    }

    public static class Builder {
        private Long functionId;

        public Builder setFunctionId(Long functionId) {
            this.functionId = functionId;
            return this;
        }

        public TQFunctionInput build() {
            return new TQFunctionInput(this);
        }
    }
}
