package com.zoho.zos.sdk.application.rest.principal;

// Stand-in for the object store SDK's kinds of caller behind a REST request.
public enum PrincipalType {
    USER,
    Z_SERVICE
}
