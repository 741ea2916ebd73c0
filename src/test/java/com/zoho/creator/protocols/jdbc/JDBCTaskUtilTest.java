package com.zoho.creator.protocols.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class JDBCTaskUtilTest {

	@Test
	void portAboveTcpRangeIsRejectedAsInvalidPort() {
		JDBCQuery query = new JDBCQuery();
		query.setSQLType(JDBCTaskUtil.SQLType.MYSQL);
		query.setHost("db.example");
		query.setPort(70000);
		query.setDBQuery("select 1");

		JDBCException exception = assertThrows(JDBCException.class, () -> JDBCTaskUtil.executeQuery(query));
		assertEquals(JDBCException.ErrorKey.INVALID_PORT, exception.errorKey);
	}
}
