/*
 * Visitor contract for chain traversals: visit decides, per chain, whether to explore or skip, and
 * result returns the accumulated outcome.
 */
package com.zoho.creator.cpaimpl.instrumentation;

public interface ObjectVisitor<T> {
	enum Traversal { EXPLORE, SKIP };
	Traversal visit(Chain chain);
	T result();
}
