package com.zoho.creator.cpa.clib.graph;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/** Orders the vertices of a directed graph so that for every edge u -> v, u comes before v. */
public class TopologicalSort<T> {

	/** Vertices in topological order, first to last. Vertices on a cycle are placed as first reached. */
	public Deque<Vertex<T>> topSort(Graph<T> graph) {
		Deque<Vertex<T>> order = new ArrayDeque<>();
		Set<Vertex<T>> visited = new HashSet<>();
		for (Vertex<T> vertex : graph.getAllVertices()) {
			if (!visited.contains(vertex)) {
				visit(vertex, visited, order);
			}
		}
		return order;
	}

	private void visit(Vertex<T> vertex, Set<Vertex<T>> visited, Deque<Vertex<T>> order) {
		visited.add(vertex);
		for (Edge<T> edge : vertex.getEdges()) {
			Vertex<T> next = edge.getVertex2();
			if (!visited.contains(next)) {
				visit(next, visited, order);
			}
		}
		order.addFirst(vertex);
	}
}
