/*
 * Producer side of record jobs. enqueue sends each context to the RecordJob queue under a Key that
 * holds its record id and the current scope id. RecordJobProcessor consumes messages under the
 * same Key type.
 */
package com.zoho.creator.async.recordjob.bean;

import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.async.recordjob.RecordContext;
import com.zoho.creator.async.recordjob.exception.RecordJobException;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordJobBeanImpl implements RecordJobBean{
    private static final Logger LOGGER = Logger.getLogger(RecordJobBeanImpl.class.getName());

    public RecordJobBeanImpl() {
    }

    @Override
    public void enqueue(RecordContext recordContext) throws AsyncException {
        // The producer is looked up on every call and outside the try block, so a failure in this
        // lookup is not wrapped as RecordJobException.
        final Producer<Key, RecordContext> producer = Producer.getInstance("RecordJob");
        try {
            Key key = new Key((Long)(recordContext.getRecordId()));
            producer.send(key, recordContext);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while enqueuing message: ", exception);
            throw new RecordJobException(
                    RecordJobException.RecordJobErrorCode.ENQUEUE_FAILED,
                    "Exception occurred while enqueuing message. ",
                    exception);
        }
    }

    public static class Key {
        /**
         * The scope id is captured when the key is constructed at enqueue time, not when the
         * message is consumed.
         */
        private final Long scopeId = MetaDataProvider.getInstance().getScopeId();
        private final Long recordId;

        /**
         * Declares Exception, which is why enqueue builds the key inside its try block.
         */
        Key(Long recordId) throws Exception {
            this.recordId = recordId;
        }

        public Long getScopeId() {
            return scopeId;
        }

        public Long getRecordId() {
            return recordId;
        }
    }

}
