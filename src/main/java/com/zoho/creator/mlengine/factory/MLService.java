/*
 * Defines a service contract that pairs a query type T with a result type R. Implementations
 * supply an empty query and turn a filled query into a result. The shared doRequest sends any
 * query as a call through APIContext and returns the raw response string.
 */
package com.zoho.creator.mlengine.factory;

import com.zoho.creator.mlengine.connection.APIContext;
import com.zoho.creator.mlengine.vertical.query.MLQuery;

import java.util.Objects;

public interface MLService<T extends MLQuery,R>
{
    T getQueryInstance();
    R getResult(T q);
    default String doRequest( MLQuery query )
    {
        APIContext req = new APIContext(query.getModule());
        // Query params and HTTP method are required, and a null for either throws
        // NullPointerException with this message before any request is built. The three body maps
        // are optional and are copied only when non-null.
        req.setURLParams(Objects.requireNonNull(query.getQueryParamsMap(),"[ML-ALERT] -|- [ML-SERVICE-ALERT] ::: Query Param Object is NULL :::: "));
        req.setHttpMethod(Objects.requireNonNull(query.getRequestMethod(),"[ML-ALERT] -|- [ML-SERVICE-ALERT] ::: Http Method is NULL ::: "));
        if(Objects.nonNull(query.getBodyFilesMap()))
        {
            req.setBodyFilesMap(query.getBodyFilesMap());
        }
        if(Objects.nonNull(query.getBodyTextsMap()))
        {
            req.setBodyTextsMap(query.getBodyTextsMap());
        }
        if(Objects.nonNull(query.getBodyStreamsMap()))
        {
            req.setBodyStreamsMap(query.getBodyStreamsMap());
        }
        return req.get();
    }
}
