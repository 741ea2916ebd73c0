/*
 * Runs select queries after first passing them through a chain of persistence interceptors that is
 * built when the bean is initialized. initialize reads interceptor class names from the bean's
 * configuration rows, creates each one, and links them in row order, with the first becoming the
 * head of the chain. Every query then goes through getSelectQuery, which lets the chain rewrite
 * it. It is then run either as a DataObject or as a dataset tied to a newly opened connection.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.RetrievePersistenceRequest;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectionDataAccessBeanImpl implements ConnectionDataAccessBean, Initializable {

	/**
	 * Head of the interceptor chain. It stays null when no interceptor rows are configured, and
	 * queries then run unchanged.
	 */
	PersistenceInterceptor startup = null;

	@Override
	public void initialize(DataObject beanDO) throws Exception {
		PersistenceInterceptor current = null;
		Row interceptorRow = null;
		String interceptorName = null;
		Iterator<Row> i = beanDO.getRows("BeanInterceptor");
		List<PersistenceInterceptor> interceptors = new ArrayList<>();
		while(i.hasNext()) {
			interceptorRow = i.next();
			interceptorName = interceptorRow.getString("CLASSNAME");
			// Each named class needs a public no-argument constructor and must implement
			// PersistenceInterceptor, or initialize fails.
			final PersistenceInterceptor persistenceInterceptor = (PersistenceInterceptor)Class.forName(interceptorName).newInstance();
			persistenceInterceptor.setBeanConfiguration(beanDO);
			interceptors.add(persistenceInterceptor);
		}
		PersistenceInterceptor interceptor = null;
		if (interceptors.size() > 0) {
			startup = interceptors.get(0);
			current  = startup;
			// Links each interceptor to the next; for example, rows A, B and C give A then B then
			// C, with startup set to A.
			for (int j=1; j<interceptors.size(); j++) {
				interceptor = interceptors.get(j);
				current.setNextInterceptor(interceptor);
				current = interceptor;
			}
		}
	}
	
	private SelectQuery getSelectQuery(SelectQuery selectQuery) throws DataAccessException {
		SelectQuery modifiedQuery = null;
		if(startup != null) {
			RetrievePersistenceRequest request = new RetrievePersistenceRequest(selectQuery);
			// The request carries the query through the chain, and the possibly rewritten query is
			// read back from it afterwards.
			startup.process(request);
			modifiedQuery = request.getQuery();
		}
		else {
			modifiedQuery = selectQuery;
		}
		return modifiedQuery;
	}
	
	@Override
	public DataObject getDataObject(SelectQuery selectQuery) throws DataAccessException {
		return DataAccess.get(getSelectQuery(selectQuery));
	}

	@Override
	public CloseableDataSet getDataSet(SelectQuery selectQuery) throws Exception {
		RelationalAPI relAPI = RelationalAPI.getInstance();
		Connection connection = null;
		try {
			connection = relAPI.getConnection();
			// On success the open connection passes to the returned CloseableDataSet, which then
			// owns closing it.
			return new CloseableDataSet(connection, relAPI.executeQuery(getSelectQuery(selectQuery), connection));
		}
		catch (QueryConstructionException | DataAccessException | SQLException sqlEx) {
			if(connection != null) {
				try {
					connection.close();
				}
				catch (SQLException e) {
					throw new Exception("Exception occured while closing connection");
				}
			}
		}
		// Reached only after a query or connection failure was caught and the connection, if
		// opened, was closed.
		throw new Exception("Exception occured while connecting db");
	}
}
