package com.zoho.creator.ipaas.processor.connection.bean;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.ds.query.DataSet;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

public class CloseableDataSetTest {

	@Test
	public void theConnectionIsClosedEvenWhenClosingTheDataSetFails() {
		AtomicBoolean connectionClosed = new AtomicBoolean(false);
		Connection connection = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					if ("close".equals(method.getName())) {
						connectionClosed.set(true);
					}
					return null;
				});
		DataSet dataSet = new DataSet(null, null, null) {
			@Override
			public void close() throws SQLException {
				throw new SQLException("close failed");
			}
		};

		CloseableDataSet closeableDataSet = new CloseableDataSet(connection, dataSet);

		assertThrows(Exception.class, closeableDataSet::close);
		assertTrue(connectionClosed.get());
	}
}
