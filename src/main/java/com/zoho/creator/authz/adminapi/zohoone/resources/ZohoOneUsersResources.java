/*
 * Declares no members, so it works only as a type that other code can name.
 */
package com.zoho.creator.authz.adminapi.zohoone.resources;

public interface ZohoOneUsersResources {

}
