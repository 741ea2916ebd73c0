/*
 * Adjacency map keyed directly by Long values, directed or undirected by constructor flag.
 * GraphAssist keeps one of each: the undirected one to find which apps connect, the directed one
 * to check edge direction.
 */
package com.zoho.creator.cpa.clib.graph;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PseudoGraph {

	private Map<Long, List<Long>> vertexVsAdjacentVertices;
	private boolean isDirected;

	public PseudoGraph(boolean isDirected) {
		vertexVsAdjacentVertices = new HashMap<>();
		this.isDirected = isDirected;
	}

	/**
	 * Every edge is stored under vertex1; an undirected graph also stores it under vertex2.
	 */
	public void addEdge(Long vertex1, Long vertex2) {

		List<Long> adjacentVertices = vertexVsAdjacentVertices.get(vertex1);
		if (adjacentVertices == null) {
			adjacentVertices = new LinkedList<>();
			vertexVsAdjacentVertices.put(vertex1, adjacentVertices);
		}
		// Duplicate edges are ignored, checked by a linear scan of the list.
		if (!adjacentVertices.contains(vertex2)) {
			adjacentVertices.add(vertex2);
		}

		if (isDirected) {
			return;
		}
		adjacentVertices = vertexVsAdjacentVertices.get(vertex2);
		if (adjacentVertices == null) {
			adjacentVertices = new LinkedList<>();
			vertexVsAdjacentVertices.put(vertex2, adjacentVertices);
		}
		if (!adjacentVertices.contains(vertex1)) {
			adjacentVertices.add(vertex1);
		}
	}

	/**
	 * Returns the live list, or null for a vertex that never appeared as a stored endpoint; in a
	 * directed graph a vertex that is only ever a target has no entry.
	 */
	public List<Long> getAdjacentVertices(Long vertex) {
		return vertexVsAdjacentVertices.get(vertex);
	}

	/**
	 * A vertex with no entry has no edges, so the answer is false.
	 */
	public boolean isEdgePresent(Long vertex1, Long vertex2) {

		List<Long> adjacentVertices = vertexVsAdjacentVertices.get(vertex1);
		if (adjacentVertices == null) {
			return false;
		}

		return adjacentVertices.contains(vertex2);
	}

}
