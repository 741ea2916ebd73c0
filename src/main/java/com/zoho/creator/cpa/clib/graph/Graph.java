package com.zoho.creator.cpa.clib.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A directed or undirected graph of vertices known by numeric id. Vertices are created by the edges that name them. */
public class Graph<T> {

	private final boolean isDirected;
	private final Map<Long, Vertex<T>> vertices = new LinkedHashMap<>();
	private final List<Edge<T>> allEdges = new ArrayList<>();

	public Graph(boolean isDirected) {
		this.isDirected = isDirected;
	}

	/** Adds the edge id1 -> id2; vertices not yet in the graph are created without data. */
	public void addEdge(long id1, long id2) {
		addEdge(getOrCreate(id1), getOrCreate(id2));
	}

	/** Adds the edge id1 -> id2 and sets the data of both vertices. */
	public void addEdge(long id1, T data1, long id2, T data2) {
		Vertex<T> vertex1 = getOrCreate(id1);
		vertex1.setData(data1);
		Vertex<T> vertex2 = getOrCreate(id2);
		vertex2.setData(data2);
		addEdge(vertex1, vertex2);
	}

	private void addEdge(Vertex<T> vertex1, Vertex<T> vertex2) {
		Edge<T> edge = new Edge<>(vertex1, vertex2);
		allEdges.add(edge);
		vertex1.addEdge(edge);
		if (!isDirected) {
			vertex2.addEdge(new Edge<>(vertex2, vertex1));
		}
	}

	private Vertex<T> getOrCreate(long id) {
		return vertices.computeIfAbsent(id, Vertex::new);
	}

	public Vertex<T> getVertex(long id) {
		return vertices.get(id);
	}

	public Collection<Vertex<T>> getAllVertices() {
		return vertices.values();
	}

	public List<Edge<T>> getAllEdges() {
		return allEdges;
	}

	public boolean isDirected() {
		return isDirected;
	}
}
