/*
 * Contract for creating a task queue from basic input, then changing its basic input, action or
 * status, or deleting it, by queue id.
 */
package com.zoho.creator.taskqueue.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQConstants;

public interface TQBean {
    /**
     * Resolves the bean registered under beanName through BeanUtil; the cast throws
     * ClassCastException if that bean does not implement TQBean.
     */
    public static TQBean getBean(String beanName) throws Exception {
        return (TQBean) BeanUtil.lookup(beanName);
    }

    public void addBasicInput(TQBasicInput basicInput) throws Exception;
    public void updateBasicInput(Long id, TQBasicInput basicInput) throws Exception;
    public void updateActionInput(Long id, TQActionInput actionInput) throws Exception;
    public void changeStatus(Long id, TQConstants.Status status) throws DataAccessException;
    public void delete(Long id) throws Exception;
}
