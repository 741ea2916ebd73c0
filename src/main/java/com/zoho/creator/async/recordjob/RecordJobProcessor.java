/*
 * Consumes queued record jobs. Each message is placed in a data space named by its key's scope id,
 * then passed with its record id to one shared executor that is created by reflection when the
 * class loads.
 */
package com.zoho.creator.async.recordjob;

import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.async.recordjob.bean.RecordJobBeanImpl;
import com.zoho.creator.cpa.interfaces.Record;

import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordJobProcessor implements Processor<RecordJobBeanImpl.Key, RecordContext> {

    /**
     * Shared by every processor instance and set once, in the static block below.
     */
    private static RecordExecutable recordExecutable;
    private static final Logger LOGGER = Logger.getLogger(RecordJobProcessor.class.getName());

    static {
        try {
            // Built from a class name at load time, so a failure here is only logged and the field
            // is left unset.
            recordExecutable = (RecordExecutable)(Class.forName("com.zoho.creator.async.recordjob.RecordExecutableImpl").newInstance());
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception in RecordJobProcessor: ", exception);
        }
    }

    @Override
    public String getDataSpaceName(RecordJobBeanImpl.Key key, RecordContext message) throws Exception {
        // The scope id's string form names the data space, so jobs with the same scope share one.
        return key.getScopeId().toString();
    }

    @Override
    public void process(RecordJobBeanImpl.Key key, RecordContext recordContext) throws Exception {
        try {
            Iterator<Optional<Record>> records = null;
            recordExecutable.execute(
                    (RecordContext) recordContext,
                    (Long) (recordContext.getRecordId())
            );
        } catch (Exception exception) {
            // Logged and then rethrown, so the queue consumer still sees the failure.
            LOGGER.log(Level.SEVERE, "Exception in RecordJobProcessor: ", exception);
            throw exception;
        }
    }
}
