/*
 * Exposes the joins a node adds to a query, and their count.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Join;

public interface JoinEntity 
{
	Join[] getJoins();
	int getNumberOfJoins();
}
