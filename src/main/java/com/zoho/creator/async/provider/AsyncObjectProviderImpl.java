/*
 * Supplies one BatchExecutable that routes every call through BatchExecutionProxy to the
 * BatchExecutorImpl singleton. The executable is created on first use and reused afterwards.
 */
package com.zoho.creator.async.provider;

import com.zoho.creator.async.batchjob.BatchExecutor;
import com.zoho.creator.async.batchjob.BatchExecutorImpl;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
import com.zoho.creator.async.batchjob.executor.BatchExecutionProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AsyncObjectProviderImpl extends AsyncObjectProvider {
    
    private static BatchExecutable batchExecutable;
    
    @Override
    public BatchExecutable getBatchExecutableInstance() {
        
        if (batchExecutable == null) {
            ClassLoader classLoader = BatchExecutor.class.getClassLoader();
            // The proxy implements the interfaces that BatchExecutor itself extends or implements.
            // The cast below needs BatchExecutable to be among them, or it fails with
            // ClassCastException.
            Class<?>[] interfaces = BatchExecutor.class.getInterfaces();
            InvocationHandler handler = new BatchExecutionProxy(BatchExecutorImpl.getInstance());
            
            batchExecutable = (BatchExecutable) Proxy.newProxyInstance(classLoader, interfaces, handler);
        }
        return batchExecutable;
    }
}
