/*
 * Six relation kinds (sub, equal, super) for indexes and for unique-key constraints.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

enum IndexTreeType
{
	SUB_INDEX, EQUAL_INDEX, SUPER_INDEX,
	SUB_UK_CONSTRAINT, EQUAL_UK_CONSTRAINT, SUPER_UK_CONSTRAINT,
}
