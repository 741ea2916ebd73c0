// Stand-in for the maker's TopologicalSort: depth-first topological order of a directed graph.
package com.zoho.commons.ds.graph;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class TopologicalSort<T> {

	/** Vertices so that for every edge u -> v, u comes before v (cycles are broken where they are met). */
	public Deque<Vertex<T>> topSort(Graph<T> graph) {
		Deque<Vertex<T>> out = new ArrayDeque<>();
		Set<T> visited = new HashSet<>();
		for (Vertex<T> v : graph.getVertices()) {
			visit(graph, v.getData(), visited, out);
		}
		return out;
	}

	private void visit(Graph<T> graph, T node, Set<T> visited, Deque<Vertex<T>> out) {
		if (!visited.add(node)) {
			return;
		}
		for (T next : graph.getAdjacentVertices(node)) {
			visit(graph, next, visited, out);
		}
		out.push(graph.getVertex(node));
	}
}
