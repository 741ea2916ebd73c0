package com.zoho.creator.cframework.zlquery.customapi;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.logquery.exception.LQException;

public class CustomApiLogApiImpl implements CustomApiLogApi {

    private static CustomApiLogApi instance;

    /**
     * CustomApiLogApiImpl is a singleton class hence  getInstance() method should be used for obtaining the instance.
     * @return instance of an implementing class of CustomApiLogApi
     */
    public static CustomApiLogApi getInstance() {
        try {
            if (instance == null) {
                instance = new CustomApiLogApiImpl();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return instance;
    }

    @Override
    public void write(CustomApiLog customApiLog) throws LQException, DataAccessException {

    }

    @Override
    public CustomApiLogResultSet read(CustomApiLogFilter customApiLogFilter) throws LQException, DataAccessException {
        return null;
    }
}
