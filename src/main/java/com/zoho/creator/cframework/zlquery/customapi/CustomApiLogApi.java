package com.zoho.creator.cframework.zlquery.customapi;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.logquery.exception.LQException;

/**
 * Contract for storing custom API logs and reading them back. Reads are narrowed by whichever
 * attributes are set on the filter.
 */
public interface CustomApiLogApi {
    /**
     * Write custom API log from arguments.
     *
     * @param customApiLog Custom API log
     * @throws LQException Log query exception
     * @throws DataAccessException DB Exception
     */
    void write(CustomApiLog customApiLog) throws LQException, DataAccessException;

    /**
     * Reads logs based on the filter added in the object.
     *
     * @param filter Contains attributes to filter the logs.
     * @return Log resultset
     * @throws LQException Log query exception
     * @throws DataAccessException DB Exception
     */
    CustomApiLogResultSet read(CustomApiLogFilter filter) throws LQException, DataAccessException;
}
