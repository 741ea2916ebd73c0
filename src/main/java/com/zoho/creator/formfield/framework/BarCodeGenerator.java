/*
 * Serves barcode images over HTTP and builds them for other callers. The request and response are
 * stored through withServletRequest and withServletResponse before generateBarcode runs.
 * generateBarcode reads the base64url "data" and numeric "barcode_type" parameters, renders a PNG
 * and writes it as a downloadable attachment cached for one day. The static getBarcodeImage builds
 * the image from a type and text, and getBarcodeImageStream wraps the same PNG bytes in an
 * in-memory stream.
 */
package com.zoho.creator.formfield.framework;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.live.report.barcode.Barcode;
import com.zoho.creator.live.report.barcode.BarcodeGenerator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public class BarCodeGenerator extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static Logger logger = Logger.getLogger(BarCodeGenerator.class.getName());

	public HttpServletResponse response; 
	public HttpServletRequest request;
	
	public void withServletResponse(HttpServletResponse response){
		this.response = response;
	}

	public void withServletRequest(HttpServletRequest request){
		this.request = request;
	}
	
	public void generateBarcode() throws Exception {
		logger.log(Level.SEVERE, "BarCodeGenerator.generateBarcode method is called");
		// Decoding and parsing happen before the try block. A missing or malformed data or
		// barcode_type parameter therefore throws out of the method instead of setting status 500.
		String data = new String(Base64.getUrlDecoder().decode(request.getParameter("data")));
		Integer barcodeType = Integer.parseInt(request.getParameter("barcode_type"));
		OutputStream out = null;
		try {
			long startTime = System.currentTimeMillis();
			BufferedImage buffImage = getBarcodeImage(barcodeType, data);
			long endTime = System.currentTimeMillis();
			// Only renders slower than 100 ms are logged, along with the elapsed time, type and
			// data.
			if(endTime-startTime > 100) {
				logger.log(Level.SEVERE, "BarCodeGenerator.generateBarcode Time taken for Barcode generation in milliseconds is-{0} for barcodeType-{1} and data-{2,e}", new Object[] {(endTime-startTime), barcodeType, data});
			}
			// 86400 seconds is one day. It is used directly for max-age and, times 1000, for the
			// Expires timestamp in milliseconds.
			int ONE_DAY = 86400;
			response.setCharacterEncoding("UTF-8");
			response.setHeader ("Pragma", "public");
			response.setHeader ("Cache-Control", "public,max-age="+ONE_DAY);
			response.setDateHeader ("Expires", System.currentTimeMillis() + ONE_DAY * 1000);
			response.setContentType ("application/octet-stream");
			response.setHeader ("Content-Disposition", "attachment; filename=barcode.png");
			// All headers are set before the output stream is opened, so they are in place before
			// any image bytes are written.
			out = response.getOutputStream();
			ImageIO.write(buffImage, "png", out);
		}catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception in uploading stream", ex);
			// Any failure in rendering or writing is logged and turned into status 500 instead of
			// propagating.
			response.setStatus(500);
		}
		finally {
			// out stays null when the failure comes before getOutputStream, so only a stream that
			// was actually opened is closed.
			if(out != null) {
				try {
					out.close();
				}catch(Exception e) {
					logger.log(Level.SEVERE, "Exception while closing resource",e);
				}
			}
		}
	}
	
	public static BufferedImage getBarcodeImage(int barcodeType, String data) {
		// The int type is mapped to the generator's type through getPropertyWithType; the same
		// mapping is used by the validation in BarCodeFieldUtil.
		Barcode barcodeBean = new Barcode(BarcodeGenerator.BARCODETYPES.getPropertyWithType(barcodeType), data);
		BarcodeGenerator barcodeGenerator = new BarcodeGenerator(barcodeBean);
		return barcodeGenerator.generate();
	}

	public static InputStream getBarcodeImageStream(int barcodeType, String data) throws IOException {
		BufferedImage buffImage = getBarcodeImage(barcodeType, data);
		// The whole PNG is buffered in memory and returned as a new stream positioned at its
		// start.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(buffImage, "png", baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
}
