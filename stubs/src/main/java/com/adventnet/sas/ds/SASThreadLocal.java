package com.adventnet.sas.ds;

// Stand-in for the multi-tenant data-space context: remembers, per thread, which tenant domain
// (space / schema) and user the current work runs for.
public class SASThreadLocal {

    private static final class Context {
        final String domain;
        Long userId;
        String loginName;
        Long dbMasterId;

        Context(String domain) {
            this.domain = domain;
        }
    }

    private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<>();

    /** Sets the whole context; null clears it. */
    public static void setThreadLocal(Object context) {
        if (context == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(new Context(String.valueOf(context)));
        }
    }

    public static void setThreadLocalForDomain(String domain) {
        CONTEXT.set(new Context(domain));
    }

    public static void setUser(Long userId, String loginName) {
        Context c = require();
        c.userId = userId;
        c.loginName = loginName;
    }

    public static void setDBMasterId(Long dbMasterId) {
        require().dbMasterId = dbMasterId;
    }

    public static String getSchemaName() {
        Context c = CONTEXT.get();
        return c == null ? null : c.domain;
    }

    public static Long getUserId() {
        Context c = CONTEXT.get();
        return c == null ? null : c.userId;
    }

    public static String getLoginName() {
        Context c = CONTEXT.get();
        return c == null ? null : c.loginName;
    }

    public static Long getDBMasterId() {
        Context c = CONTEXT.get();
        return c == null ? null : c.dbMasterId;
    }

    private static Context require() {
        Context c = CONTEXT.get();
        if (c == null) {
            throw new IllegalStateException("No data-space domain set for this thread");
        }
        return c;
    }
}
