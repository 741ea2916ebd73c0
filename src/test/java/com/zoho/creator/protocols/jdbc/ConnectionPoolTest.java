package com.zoho.creator.protocols.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConnectionPoolTest {

	private static final String URL = "jdbc:connectionpooltest:db";

	/** One entry per physical connection opened: [valid, closed]. */
	private final List<AtomicBoolean[]> opened = new ArrayList<>();

	private final Driver driver = new Driver() {
		@Override
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url)) {
				return null;
			}
			AtomicBoolean valid = new AtomicBoolean(true);
			AtomicBoolean closed = new AtomicBoolean(false);
			opened.add(new AtomicBoolean[] { valid, closed });
			return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
					(proxy, method, args) -> {
						switch (method.getName()) {
							case "isValid":
								return valid.get() && !closed.get();
							case "isClosed":
								return closed.get();
							case "close":
								closed.set(true);
								return null;
							default:
								return null;
						}
					});
		}

		@Override
		public boolean acceptsURL(String url) {
			return url != null && url.startsWith("jdbc:connectionpooltest:");
		}

		@Override
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
			return new DriverPropertyInfo[0];
		}

		@Override
		public int getMajorVersion() {
			return 1;
		}

		@Override
		public int getMinorVersion() {
			return 0;
		}

		@Override
		public boolean jdbcCompliant() {
			return false;
		}

		@Override
		public Logger getParentLogger() throws SQLFeatureNotSupportedException {
			throw new SQLFeatureNotSupportedException();
		}
	};

	@BeforeEach
	void registerDriver() throws Exception {
		DriverManager.registerDriver(driver);
	}

	@AfterEach
	void deregisterDriver() throws Exception {
		DriverManager.deregisterDriver(driver);
	}

	@Test
	void invalidIdleConnectionIsClosedWhenReplaced() throws Exception {
		ConnectionPool pool = new ConnectionPool(URL, "user", "secret", "java.lang.Object", 2);

		Connection first = pool.getConnection();
		first.close();
		assertEquals(1, opened.size());
		// The idle connection stops answering its validity check while still reported open.
		opened.get(0)[0].set(false);

		Connection second = pool.getConnection();
		assertEquals(2, opened.size());
		assertTrue(opened.get(0)[1].get());
		second.close();
	}
}
