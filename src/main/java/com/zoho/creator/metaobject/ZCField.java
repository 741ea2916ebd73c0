/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.zoho.creator.metaobject;

public interface ZCField {
}
