package com.zoho.zos.sdk.application.rest;

// Stand-in for the object store SDK's authorization verdict.
public enum ResultType {
    ALLOW,
    DENY
}
