package com.adventnet.appcreator.persistence;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.persistence.interceptor.RetrievePersistenceRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This interceptor sends reads of the tables listed in the "nonPropagatedTables"
 * DB property straight to DataAccess instead of passing them down the chain.
 *
 */
public class CreatorPersistenceInterceptor implements PersistenceInterceptor
{
    private PersistenceInterceptor next;
    /**
     * Holds the trimmed names from the "nonPropagatedTables" property. It stays empty when the
     * property is absent, and then every request goes to the next interceptor.
     */
    private Set<String> nonCachedTables = new HashSet<>();
    
    private static Logger logger = Logger.getLogger( CreatorPersistenceInterceptor.class.getName());

    public CreatorPersistenceInterceptor() throws Exception
    {
        String value = PersistenceInitializer.getDefaultDBProps().getProperty("nonPropagatedTables");
        if(value != null)
        {
            String[] array = value.split(",");
            for(String tableName : array)
            {
                // Trimming lets the property be written with spaces after the commas.
                tableName = tableName.trim();
                nonCachedTables.add(tableName);
            }
        }
    }

    @Override
    public Object process(PersistenceRequest req) throws DataAccessException
    {
        int oprType = req.getOperationType();
        // 603 is the retrieve operation
        if(oprType != 603)
        {
            // setNextInterceptor must have been called before the first request, or this line
            // throws a NullPointerException.
            return next.process(req);
        }

        // A request of type 603 that is not a RetrievePersistenceRequest fails here with a
        // ClassCastException.
        RetrievePersistenceRequest retReq = (RetrievePersistenceRequest)(Object)req;
        SelectQuery sq = retReq.getQuery();

        List<Table> tables = sq.getTableList();
        for(Table table : tables)
        {
            String tableName = table.getTableName();
            // One listed table anywhere in the query's table list is enough to send the whole
            // query to DataAccess.
            if(nonCachedTables.contains(tableName))
            {
                // Later interceptors in the chain never see this query.
                return DataAccess.get(sq);
            }
        }
        return next.process(req);
    }

    public void setNextInterceptor(PersistenceInterceptor next)
    {
        this.next = next;
    }
    
    public void cleanup()
    {
    }

    public String getInterceptorName()
    {
        return "CreatorPersistenceInterceptor";
    }

    /**
     * The lookup name is ignored.
     * @param lookupName The lookup name of the bean
     */
    public void setLookupName(String lookupName)
    {
    }

    /**
     * Reacts to bean configuration
     * @param beanDO DataObject from the configuration corresponding to
     * this bean
     */
    public void setBeanConfiguration(DataObject beanDO)
    {
        //No implementation required
    }
}
