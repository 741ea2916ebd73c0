/*
 * Keeps a bounded queue of idle JDBC connections and hands callers a proxy instead of the physical
 * connection. getConnection reuses a queued connection that is still open and answers isValid
 * within one second; otherwise it opens a new one through DriverManager. The proxy's handler turns
 * close into a call to releaseConnection, which puts the physical connection back in the queue or
 * closes it when the queue is full. disconnectAll drains and closes whatever is idle at that
 * moment.
 */
package com.zoho.creator.protocols.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 *  DB connection pool
 *
 */
public class ConnectionPool {

    private final String url;
    private final String userName;
    private final String password;
    private final String driverName;
    
    /**
     * Only idle connections live here; the capacity bounds how many are kept, not how many
     * getConnection may open, since a new one is created whenever the queue is empty.
     */
    private final BlockingQueue<Connection> pool;
    private final int maxConnections;
    private static final Logger LOG = Logger.getLogger(ConnectionPool.class.getName());


	public ConnectionPool(String url, String userName, String password, String driverName,int noOfConnections) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.driverName = driverName;
        this.maxConnections = noOfConnections;
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException, so
        // noOfConnections must be at least 1.
        this.pool = new ArrayBlockingQueue<>(noOfConnections);
	}

    // Reuse an idle valid connection from the pool or create a new one
    public Connection getConnection() throws Exception {
        Connection rawConn = pool.poll();
        // Short-circuit order matters: isClosed and isValid run only on a non-null polled
        // connection, and isValid(1) waits at most one second.
        if (rawConn == null || rawConn.isClosed() || !rawConn.isValid(1)) {
            // A stale connection is closed before it is replaced; a failure while closing it is
            // only logged and does not stop a fresh connection from being created.
            if (rawConn != null) {
                try {
                	rawConn.close();
                } catch (SQLException exception) {
                	LOG.log(Level.SEVERE, "Error while closing connection", exception);
                }
            }
        	rawConn = createConnection();
        }

        return createConnectionProxy(rawConn);
    }

    // Create a new physical connection
    private Connection createConnection() throws Exception {
    	Connection connection = null;
    	try {
    		// Loading the driver class by name lets drivers that register themselves in a static
    		// initializer become visible to DriverManager.
    		Class.forName(this.driverName);
            // The login timeout is a static DriverManager setting, so this 10-second value applies
            // to every connection opened through DriverManager in the JVM.
            DriverManager.setLoginTimeout(10);
            connection = DriverManager.getConnection(this.url, this.userName, this.password);
            connection.setAutoCommit(true);
            return connection;
		} catch(SQLException | ClassNotFoundException conCreateExp) {
			LOG.log(Level.SEVERE, "Error while creating connection", conCreateExp);
            // connection is non-null here only when opening succeeded and setAutoCommit then
            // threw.
            if (connection != null) {
                try {
                	connection.close();
                } catch (SQLException sqlExp) {
                    LOG.log(Level.SEVERE, "Error while closing connection", sqlExp);
                }
			}
            throw conCreateExp;
		}
	}

    // Return proxy instead of raw connection
    private Connection createConnectionProxy(Connection rawConn) {
        return (Connection) Proxy.newProxyInstance(
        		Connection.class.getClassLoader(),
                new Class[]{Connection.class},
                new ConnectionInvocationHandler(rawConn, this));
    }

    // Called when proxy is closed
    private void releaseConnection(Connection connection) {
        // offer does not block; when the queue is full it returns false and the connection is
        // closed, e.g. capacity 3 with 3 idle means a fourth returned connection is closed.
        if (connection != null && !this.pool.offer(connection)) {
            try {
            	connection.close();
            } catch (SQLException exception) {
            	LOG.log(Level.SEVERE, "Error while closing connection", exception);
            }
        }
    }

    /**
     * Close all connections from the pool.
     */
    public void disconnectAll() {
        while (!this.pool.isEmpty()) {
        	// poll can return null if another thread emptied the queue after the isEmpty check;
        	// try-with-resources skips closing a null resource.
        	try (Connection connection = this.pool.poll()) {
				if(connection != null && !connection.isClosed()) {
					connection.close();
				}
			} catch (SQLException exception) {
				LOG.log(Level.SEVERE, "Error while closing connection", exception);
			}
        }
    }
    
    /**
     * Returns number of active (in-use) connections.
     */
    public int getActiveConnections() {
        // Computed as capacity minus idle count, e.g. capacity 3 with 1 idle gives 2.
        return (this.maxConnections - this.pool.size());
    }

    /**
     * Returns the maximum number allowed connections.
     */
    public int getMaximumAllowedConnections() {
        return this.maxConnections;
    }


    
    /**
     * One handler exists per proxy, so the closed flag is per borrowed connection: a second close
     * on the same proxy does nothing and cannot return the physical connection to the queue twice.
     */
    private static class ConnectionInvocationHandler implements InvocationHandler {
        private final Connection rawConnection;
        private final ConnectionPool pool;
        private boolean closed = false;

        ConnectionInvocationHandler(Connection rawConnection, ConnectionPool pool) {
            this.rawConnection = rawConnection;
            this.pool = pool;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("close".equals(method.getName())) {
                if (!closed) {
                    closed = true;
                    pool.releaseConnection(rawConnection);
                }
                return null;
            }
            if ("isClosed".equals(method.getName())) {
                // Once the proxy is closed it reports closed even though the physical connection
                // may still be open and waiting in the queue.
                return closed || rawConnection.isClosed();
            }
            // All other Connection methods are forwarded to the physical connection.
            return method.invoke(rawConnection, args);
        }
    }
}
