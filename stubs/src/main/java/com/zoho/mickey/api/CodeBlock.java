package com.zoho.mickey.api;

import com.adventnet.persistence.TxManager;

// Stand-in for the maker's code block runner: runs the code, optionally in its own transaction.
public final class CodeBlock {
    /** The code to run. */
    @FunctionalInterface
    public interface Code {
        void run() throws Exception;
    }

    private int timeoutSeconds;
    private boolean transaction;

    private CodeBlock() {
    }

    public static CodeBlock newBlock() {
        return new CodeBlock();
    }

    public CodeBlock timeout(int seconds) {
        this.timeoutSeconds = seconds;
        return this;
    }

    public CodeBlock withTransaction() {
        this.transaction = true;
        return this;
    }

    /** Runs the code; in a transaction it commits on success and rolls back on any failure. */
    public void execute(Code code) throws Exception {
        if (!transaction) {
            code.run();
            return;
        }
        TxManager tm = TxManager.getInstance();
        tm.setTransactionTimeout(timeoutSeconds);
        tm.begin();
        try {
            code.run();
        } catch (Exception | Error e) {
            tm.rollback();
            throw e;
        }
        tm.commit();
    }
}
