package com.zoho.commons.db.rdbms.util;

// Stand-in for the maker's older transaction demarcation kinds (same meaning as enums.TransactionType).
public enum TransactionType {
    _REQUIRES,
    _REQUIRES_NEW,
    _SUPPORTS,
    _NO_SUPPORT
}
