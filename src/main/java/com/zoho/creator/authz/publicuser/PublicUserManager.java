/*
 * Declares a single operation that inserts a public user given by zuid.
 */
package com.zoho.creator.authz.publicuser;

public interface PublicUserManager
{
	public void insertUser(Long zuid);
}
