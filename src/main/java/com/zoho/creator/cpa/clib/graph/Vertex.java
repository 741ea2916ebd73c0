package com.zoho.creator.cpa.clib.graph;

import java.util.ArrayList;
import java.util.List;

/** A vertex of a Graph: its numeric id, the data it carries and the edges that leave it. */
public class Vertex<T> {

	private final long id;
	private T data;
	private final List<Edge<T>> edges = new ArrayList<>();

	public Vertex(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/** Edges leaving this vertex (for an undirected graph, every edge touching it). */
	public List<Edge<T>> getEdges() {
		return edges;
	}

	void addEdge(Edge<T> edge) {
		edges.add(edge);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return id == ((Vertex<?>) obj).id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
