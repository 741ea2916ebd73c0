package com.zoho.canvas.crud;

import java.util.List;

import org.json.JSONObject;

import com.zoho.canvas.pojo.CanvasDetails;
import com.zoho.canvas.pojo.CanvasParameters;
import com.zoho.canvas.process.CanvasException;

// Stand-in for the canvas designer's store; the designer is not available here.
public class CanvasCRUD {

	private static final CanvasCRUD INSTANCE = new CanvasCRUD();

	public static CanvasCRUD getInstance() {
		return INSTANCE;
	}

	public void createCanvas(CanvasDetails canvasDetails) throws CanvasException {
		throw CanvasException.notAvailable("canvas store");
	}

	public void updateCanvas(CanvasDetails canvasDetails) throws CanvasException {
		throw CanvasException.notAvailable("canvas store");
	}

	public JSONObject getCanvasView(CanvasParameters canvasParameters) throws CanvasException {
		throw CanvasException.notAvailable("canvas store");
	}

	public boolean deletedCanvas(Long canvasId) throws CanvasException {
		throw CanvasException.notAvailable("canvas store");
	}

	public static boolean deleteCanvasViews(List<Long> canvasIds) throws CanvasException {
		throw CanvasException.notAvailable("canvas store");
	}
}
