/*
 * Binds one JDBC connection with auto-commit off to the calling thread per transaction; commit or
 * rollback detaches it from the thread and closes the connection.
 */
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

// Stand-in for the maker's transaction manager: one JDBC connection per transaction, bound to the thread.
public final class TxManager implements TransactionManager {
    private static final TxManager INSTANCE = new TxManager();
    private final ThreadLocal<Tx> current = new ThreadLocal<>();

    public static TxManager getInstance() {
        return INSTANCE;
    }

    /** Connection of the thread's active transaction, or null. */
    public Connection currentConnection() {
        Tx t = current.get();
        return t == null ? null : t.conn;
    }

    /** A view of the connection whose close / commit / rollback are left to the transaction. */
    public static Connection nonClosing(Connection c) {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "close":
                case "commit":
                case "rollback":
                case "setAutoCommit":
                    return null;
                case "isClosed":
                    return c.isClosed();
                default:
                    try {
                        return m.invoke(c, a);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
            }
        });
    }

    @Override
    public void begin() throws SystemException {
        if (current.get() != null) {
            // JTA specifies NotSupportedException for a nested begin; this stub throws
            // SystemException instead.
            throw new SystemException("Transaction already active on this thread");
        }
        try {
            Connection c = RelationalAPI.getInstance().openConnection();
            c.setAutoCommit(false);
            current.set(new Tx(c));
        } catch (SQLException e) {
            SystemException se = new SystemException(e.getMessage());
            se.initCause(e);
            throw se;
        }
    }

    @Override
    public void commit() throws javax.transaction.RollbackException, SystemException {
        Tx t = current.get();
        current.remove();
        if (t == null) {
            throw new IllegalStateException("No transaction");
        }
        t.commit();
    }

    @Override
    public void rollback() throws SystemException {
        Tx t = current.get();
        current.remove();
        if (t == null) {
            throw new IllegalStateException("No transaction");
        }
        t.rollback();
    }

    @Override
    public int getStatus() {
        Tx t = current.get();
        return t == null ? Status.STATUS_NO_TRANSACTION : t.status;
    }

    @Override
    public Transaction getTransaction() {
        return current.get();
    }

    @Override
    public void setRollbackOnly() {
        Tx t = current.get();
        if (t == null) {
            throw new IllegalStateException("No transaction");
        }
        t.setRollbackOnly();
    }

    /**
     * Ignored here; under JTA the timeout applies to transactions the thread begins later.
     */
    @Override
    public void setTransactionTimeout(int seconds) {
    }

    @Override
    public Transaction suspend() {
        Tx t = current.get();
        current.remove();
        return t;
    }

    @Override
    public void resume(Transaction tx) {
        // Unchecked, unlike JTA: an active transaction is replaced rather than raising
        // IllegalStateException, and a Transaction not made by this class fails with
        // ClassCastException, not InvalidTransactionException.
        current.set((Tx) tx);
    }

    private static final class Tx implements Transaction {
        private final Connection conn;
        private int status = Status.STATUS_ACTIVE;

        Tx(Connection conn) {
            this.conn = conn;
        }

        @Override
        public void commit() throws javax.transaction.RollbackException, SystemException {
            try {
                if (status == Status.STATUS_MARKED_ROLLBACK) {
                    conn.rollback();
                    status = Status.STATUS_ROLLEDBACK;
                    throw new javax.transaction.RollbackException("Transaction was marked for rollback");
                }
                conn.commit();
                status = Status.STATUS_COMMITTED;
            } catch (SQLException e) {
                SystemException se = new SystemException(e.getMessage());
                se.initCause(e);
                throw se;
            } finally {
                close();
            }
        }

        @Override
        public void rollback() throws SystemException {
            try {
                conn.rollback();
                status = Status.STATUS_ROLLEDBACK;
            } catch (SQLException e) {
                SystemException se = new SystemException(e.getMessage());
                se.initCause(e);
                throw se;
            } finally {
                close();
            }
        }

        private void close() {
            try {
                conn.close();
            } catch (SQLException e) {
                // already closed
            }
        }

        @Override
        public void setRollbackOnly() {
            status = Status.STATUS_MARKED_ROLLBACK;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean enlistResource(XAResource r) {
            return false;
        }

        @Override
        public boolean delistResource(XAResource r, int flag) {
            return false;
        }

        /**
         * Ignored here; under JTA the Synchronization's beforeCompletion and afterCompletion would
         * run around completion.
         */
        @Override
        public void registerSynchronization(Synchronization s) {
        }
    }
}
