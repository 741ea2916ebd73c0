/*
 * Transaction modes that CreatorDataAccess maps onto persistence beans for reads and updates.
 */
package com.zoho.creator.cda.access.db;

public enum TransactionType {
	_REQUIRES,
	_REQUIRES_NEW,
	_SUPPORTS,
	_NO_SUPPORT
}
