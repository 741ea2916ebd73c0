// Stand-in for the maker's Graph: an adjacency-list graph, directed or not, over values.
package com.zoho.commons.ds.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Graph<T> {

	private final boolean directed;
	private final Map<T, Vertex<T>> vertices = new LinkedHashMap<>();
	private final Map<T, Set<T>> adjacency = new LinkedHashMap<>();

	public Graph() {
		this(true);
	}

	public Graph(boolean directed) {
		this.directed = directed;
	}

	public boolean isDirected() {
		return directed;
	}

	public Vertex<T> addVertex(T data) {
		adjacency.computeIfAbsent(data, k -> new LinkedHashSet<>());
		return vertices.computeIfAbsent(data, k -> new Vertex<>(vertices.size(), k));
	}

	public void addEdge(T from, T to) {
		addVertex(from);
		addVertex(to);
		adjacency.get(from).add(to);
		if (!directed) {
			adjacency.get(to).add(from);
		}
	}

	public boolean isEdgePresent(T from, T to) {
		Set<T> s = adjacency.get(from);
		return s != null && s.contains(to);
	}

	public Collection<Vertex<T>> getVertices() {
		return vertices.values();
	}

	public Vertex<T> getVertex(T data) {
		return vertices.get(data);
	}

	public List<T> getAdjacentVertices(T data) {
		Set<T> s = adjacency.get(data);
		return s == null ? new ArrayList<>() : new ArrayList<>(s);
	}
}
