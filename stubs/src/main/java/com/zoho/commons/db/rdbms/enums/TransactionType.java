package com.zoho.commons.db.rdbms.enums;

// Stand-in for the maker's transaction demarcation kinds (as in container-managed transactions).
public enum TransactionType {
    /** Join the running transaction or start one. */
    _REQUIRES,
    /** Always start a new transaction, suspending the running one. */
    _REQUIRES_NEW,
    /** Join the running transaction if there is one, else run without. */
    _SUPPORTS,
    /** Run outside any transaction, suspending the running one. */
    _NO_SUPPORT
}
