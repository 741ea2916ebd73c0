/*
 * Declares the write operations on a task queue's stored setup: create it, update its basic fields
 * or its action, set its status, delete it.
 */
package com.zoho.creator.taskqueue.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;

public interface TQBean {

    /**
     * Finds an implementation by bean name through BeanUtil.lookup. The cast throws
     * ClassCastException if that bean does not implement this interface.
     */
    static TQBean getBean(String beanName) throws Exception {

        return (TQBean) BeanUtil.lookup(beanName);
    }

    void addBasicInput(TQBasicInput basicInput) throws Exception;

    void updateBasicInput(Long taskQueueId, TQBasicInput basicInput) throws Exception;

    void updateActionInput(Long taskQueueId, TQActionInput actionInput) throws Exception;

    void changeStatus(Long taskQueueId, TaskQueueMeta.Status status) throws DataAccessException;

    void delete(Long taskQueueId) throws Exception;

}
