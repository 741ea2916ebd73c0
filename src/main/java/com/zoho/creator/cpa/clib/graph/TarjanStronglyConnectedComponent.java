/*
 * Finds strongly connected components by depth-first search: scc resets the shared fields and
 * calls strongConnect on every unvisited vertex, which numbers vertices in visit order and tracks
 * each one's low link.
 */
package com.zoho.creator.cpa.clib.graph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Strongly connected components of a directed graph (Tarjan's algorithm). */
public class TarjanStronglyConnectedComponent<T> {

	private Map<Vertex<T>, Integer> index;
	private Map<Vertex<T>, Integer> lowLink;
	private Deque<Vertex<T>> stack;
	/**
	 * Holds the same vertices as stack, so membership is checked in constant time.
	 */
	private Set<Vertex<T>> onStack;
	private List<Set<Vertex<T>>> components;
	private int counter;

	public List<Set<Vertex<T>>> scc(Graph<T> graph) {
		index = new HashMap<>();
		lowLink = new HashMap<>();
		stack = new ArrayDeque<>();
		onStack = new HashSet<>();
		components = new ArrayList<>();
		counter = 0;
		for (Vertex<T> vertex : graph.getAllVertices()) {
			if (!index.containsKey(vertex)) {
				strongConnect(vertex);
			}
		}
		return components;
	}

	private void strongConnect(Vertex<T> vertex) {
		index.put(vertex, counter);
		lowLink.put(vertex, counter);
		counter++;
		stack.push(vertex);
		onStack.add(vertex);
		for (Edge<T> edge : vertex.getEdges()) {
			Vertex<T> next = edge.getVertex2();
			if (!index.containsKey(next)) {
				strongConnect(next);
				// After the recursive call, next's low link may point to an earlier vertex still
				// on the stack, so it can lower this vertex's low link.
				lowLink.put(vertex, Math.min(lowLink.get(vertex), lowLink.get(next)));
			} else if (onStack.contains(next)) {
				lowLink.put(vertex, Math.min(lowLink.get(vertex), index.get(next)));
			}
		}
		// Equal values mean no edge from this subtree reaches an earlier open vertex, so vertex
		// roots a component; for example, a vertex with no edges pops only itself.
		if (lowLink.get(vertex).equals(index.get(vertex))) {
			Set<Vertex<T>> component = new HashSet<>();
			Vertex<T> member;
			do {
				member = stack.pop();
				onStack.remove(member);
				component.add(member);
			} while (member != vertex);
			components.add(component);
		}
	}
}
