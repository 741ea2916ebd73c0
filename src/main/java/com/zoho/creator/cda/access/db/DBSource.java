/*
 * Read connection source; write statements always take _MASTER.
 */
package com.zoho.creator.cda.access.db;

public enum DBSource {
	_MASTER,
	_SLAVE
}
