package com.zoho.creator.cpa.clib.graph;

/** An edge of a Graph, from vertex1 to vertex2. */
public class Edge<T> {

	private final Vertex<T> vertex1;
	private final Vertex<T> vertex2;

	public Edge(Vertex<T> vertex1, Vertex<T> vertex2) {
		this.vertex1 = vertex1;
		this.vertex2 = vertex2;
	}

	public Vertex<T> getVertex1() {
		return vertex1;
	}

	public Vertex<T> getVertex2() {
		return vertex2;
	}
}
