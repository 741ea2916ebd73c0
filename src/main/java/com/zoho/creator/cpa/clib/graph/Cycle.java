/*
 * Ordered list of the vertices in one cycle, filled by the Johnson search from its path stack.
 * That search then reverses the list so it runs from the start vertex around and back to it.
 */
package com.zoho.creator.cpa.clib.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Cycle<T> {

	List<Vertex<T>> verticesInCycle;

	public Cycle() {
		verticesInCycle = new ArrayList<>();
	}

	/**
	 * Returns the live list, so changes made by the caller alter the cycle itself.
	 */
	public List<Vertex<T>> getVerticesInCycle() {
		return verticesInCycle;
	}

	public void addVertexInCycle(Vertex<T> vertex) {
		verticesInCycle.add(vertex);
	}
	
	public void addAllVertices(Collection<Vertex<T>> vertices) {
		verticesInCycle.addAll(vertices);
	}

	public void reverse() {
		Collections.reverse(verticesInCycle);
	}

	@Override
	public String toString() {
		return verticesInCycle.toString();
	}
	
	
}
