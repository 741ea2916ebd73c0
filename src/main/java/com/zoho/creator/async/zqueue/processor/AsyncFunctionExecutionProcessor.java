/*
 * A queue consumer for async function payloads keyed by space id. process logs STARTED, runs the
 * payload through AsyncFunctionExecutionHelper.executeAsyncFunction and logs the end. Any failure
 * is logged together with the key and then rethrown as a new generic Exception.
 */
package com.zoho.creator.async.zqueue.processor;

import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.async.function.util.AsyncFunctionEnums;
import com.zoho.creator.queue.protobuf.AsyncFunctionProto;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AsyncFunctionExecutionProcessor implements Processor<Long, AsyncFunctionProto.Payload>{

    private static final Logger LOGGER = Logger.getLogger(AsyncFunctionExecutionProcessor.class.getName());

    @Override
    public String getDataSpaceName(Long key, AsyncFunctionProto.Payload functionExecutionInput) throws Exception {
        // The data space name is the key's decimal string: key 123 gives "123". A null key throws
        // NullPointerException.
        return key.toString();
    }

    @Override
    public void process(Long key, AsyncFunctionProto.Payload functionExecutionInput) throws Exception {
        try {
            LOGGER.log(Level.INFO, "[ZC-Queue-Consumer]Async Function Execution Started");
            // STARTED is sent before execution, so a run shows as started even if it then fails;
            // the helper sends COMPLETED or FAILED itself.
            AsyncFunctionExecutionHelper.sendLog(functionExecutionInput, AsyncFunctionEnums.ExecutionStatus.STARTED,"");

            AsyncFunctionExecutionHelper.executeAsyncFunction(functionExecutionInput);
            LOGGER.log(Level.INFO, "[ZC-Queue-Consumer]Async Function Execution Ended");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZC-Queue-Consumer]Async Function Execution Error ::::shareDisp ::: {0}", new Object[]{key});
            LOGGER.log(Level.SEVERE, "[ZC-Queue-Consumer]Async Function Execution error ::", e);

            // The original exception is only logged above; the exception thrown here carries just
            // a message and no cause.
            throw new Exception("[ZC-Queue-Consumer]Async Function Execution failed");
        }
    }
}
