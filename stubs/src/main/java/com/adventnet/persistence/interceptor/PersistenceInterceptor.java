package com.adventnet.persistence.interceptor;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

// Stand-in for the maker's persistence interceptor: one link of a chain each request passes through.
public interface PersistenceInterceptor {
    Object process(PersistenceRequest request) throws DataAccessException;

    void setNextInterceptor(PersistenceInterceptor next);

    void setBeanConfiguration(DataObject beanConfiguration) throws DataAccessException;

    String getInterceptorName();

    void cleanup();
}
