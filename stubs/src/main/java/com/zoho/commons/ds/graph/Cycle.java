// Stand-in for the maker's graph Cycle: the vertices of one simple cycle, in order.
package com.zoho.commons.ds.graph;

import java.util.ArrayList;
import java.util.List;

public class Cycle<T> {

	private final List<Vertex<T>> vertices;

	public Cycle(List<Vertex<T>> vertices) {
		this.vertices = new ArrayList<>(vertices);
	}

	public List<Vertex<T>> getVerticesInCycle() {
		return vertices;
	}

	@Override
	public String toString() {
		return vertices.toString();
	}
}
