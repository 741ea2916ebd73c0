/*
 * Declares the operations for creating, editing, re-statusing and deleting task queue records.
 * getBean resolves a bean by name through BeanUtil and casts it, so a name bound to another type
 * fails with ClassCastException.
 */
package com.zoho.creator.taskqueue.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQConstants;

public interface TQBean {
    static TQBean getBean(String beanName) throws Exception{
        return (TQBean)BeanUtil.lookup(beanName);
    }

    void addBasicInput(TQBasicInput tqBasicInput) throws Exception;

    void updateBasicInput(Long taskQueueId, TQBasicInput tqBasicInput) throws Exception;

    void updateActionInput(Long taskQueueId, TQActionInput tqActionInput) throws Exception;

    /**
     * Declares only DataAccessException, unlike the other write operations.
     */
    void changeStatus(Long taskQueueId, TQConstants.Status status) throws DataAccessException;

    void deleteTaskQueue(Long taskQueueId) throws Exception;
}
