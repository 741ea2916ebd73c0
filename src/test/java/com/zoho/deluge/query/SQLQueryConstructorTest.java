package com.zoho.deluge.query;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * The script engine's reads on a database that refuses them: the failure is logged and the read answers no rows.
 */
class SQLQueryConstructorTest
{
	@Test
	void aReadTheDatabaseRefusesAnswersNoRows() throws Exception
	{
		// Every statement on this connection is refused, as on a connection the database has dropped.
		Connection refusing = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			throw new SQLException("connection lost");
		});
		Table orders = new Table("Orders");
		SelectQuery query = new SelectQuery(orders);
		query.addSelectColumn(new SelectColumn(orders, "ID"));
		assertNull(new SQLQueryConstructor().executeQuery(query, null, refusing, null, null, null, null));
	}
}
