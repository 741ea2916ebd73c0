/*
 * Contract for asynchronous work, run with a context and an untyped event.
 */
package com.zoho.creator.async.common;

import com.zoho.creator.async.exception.AsyncException;

public interface AsyncExecutable {
    void execute(ExecutableContext executableContext, Object executableEvent) throws AsyncException;
}
