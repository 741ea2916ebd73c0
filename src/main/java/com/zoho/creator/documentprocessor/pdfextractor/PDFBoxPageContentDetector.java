/*
 * Walks a page's content stream and counts three kinds of drawing: images outside the top and
 * bottom quarter bands, diagonal straight segments longer than 5 units, and curve segments.
 * hasResource runs one detector per page and returns true when any counted image exists or when
 * curves or lines number more than five. The other path callbacks are empty, so rectangles, fills,
 * clipping and shading add nothing to any count.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import java.awt.geom.Point2D;
import java.io.IOException;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.util.Matrix;

public class PDFBoxPageContentDetector extends PDFGraphicsStreamEngine {

	private int lineCount = 0;
	private int vectorCount = 0;
	private int imageCount = 0;
	private float pageHeight = 0, headerHeight = 0, footerHeight = 0;
	private Point2D currentPoint = null;

	protected PDFBoxPageContentDetector(PDPage page) {
		super(page);
		PDRectangle mediaBox = page.getMediaBox();
		this.pageHeight = mediaBox.getHeight();
		// Each band is a quarter of the media box height; for a 792-unit page the header band
		// spans 594 to 792 and the footer band spans 0 to 198.
		this.headerHeight = pageHeight * 0.25f;
		this.footerHeight = pageHeight * 0.25f;
	}

	@Override
	public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) throws IOException {
	}

	@Override
	public void drawImage(PDImage pdImage) throws IOException {
		// The transformation's Y translation and Y scale are taken as the image's bottom edge and
		// height on the page.
		Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
		float y = ctm.getTranslateY();
		float imageHeight = ctm.getScalingFactorY();
		float bottomY = y;
		float topY = y + imageHeight;
		// Images lying entirely within the header or footer band are ignored
		if ((topY <= pageHeight && bottomY >= pageHeight - headerHeight)
				|| (bottomY >= 0 && topY <= footerHeight)) {
			return;
		}
		imageCount++;
	}

	@Override
	public void clip(int windingRule) throws IOException {
	}

	@Override
	public void moveTo(float x, float y) throws IOException {
		currentPoint = new Point2D.Float(x, y);
	}

	@Override
	public void lineTo(float x, float y) throws IOException {
		
		if (currentPoint != null) {
			
			double dx = x - currentPoint.getX();
			double dy = y - currentPoint.getY();
			
			double angle = Math.toDegrees(Math.atan2(dy, dx));
		
			// Folds the angle into the 0 to 180 range: a segment from (0,0) to (-10,-10) has atan2
			// of -135 degrees, which becomes 45 and is counted, while a straight downward segment
			// at -90 becomes 90 and is skipped.
			if (angle < 0) {
				angle += 180;
			}

			double tolerance = 1.0;
			
			// Only diagonal segments longer than the minimum length are counted
			if (!(Math.abs(angle - 0) < tolerance || Math.abs(angle - 90) < tolerance || Math.abs(angle - 180) < tolerance)) {
				double minLength = 5.0;
				double length = Math.sqrt(dx * dx + dy * dy);
				
				if (length > minLength) {
					lineCount++;
				}
			}
		}
		
		// The end point becomes the start of the next segment, so a polyline is measured piece by
		// piece.
		currentPoint = new Point2D.Float(x, y);
	}

	@Override
	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) throws IOException {
		vectorCount++;
	}

	@Override
	public Point2D getCurrentPoint() throws IOException {
		// Always reports the origin; the point tracked in currentPoint is used only by lineTo.
		return new Point2D.Float(0, 0);
	}

	@Override
	public void closePath() throws IOException {
	}

	@Override
	public void endPath() throws IOException {
	}

	@Override
	public void strokePath() throws IOException {
	}

	@Override
	public void fillPath(int i) throws IOException {
	}

	@Override
	public void fillAndStrokePath(int i) throws IOException {
	}

	@Override
	public void shadingFill(COSName cosName) throws IOException {
	}

	public int getImageCount() {
		return imageCount;
	}

	public int getVectorCount() {
		return vectorCount;
	}

	public int getLineCount() {
		return lineCount;
	}

	public static Boolean hasResource(PDPage page) throws IOException {
		PDFBoxPageContentDetector detector = new PDFBoxPageContentDetector(page);
		detector.processPage(page);

		// Any single image counts, while curves and lines each need more than five to count.
		return detector.getImageCount() > 0 || detector.getVectorCount() > 5 || detector.getLineCount() > 5;
	}
}
