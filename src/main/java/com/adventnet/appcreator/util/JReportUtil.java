/*
 * Builds JasperReports designs that render a Swing table model as a paginated, titled report, and
 * fills them into a printable document. getReport is the entry point: it sizes the page from the
 * column widths, rebuilds the shared static fonts, and assembles the title band, page header,
 * detail row and footer from the helper methods below. It then compiles the design and fills it
 * with the table model, passing the report title as the ReportTitle parameter. The helpers read
 * the static fonts, so getReport must reassign them before any band is built. Each row of
 * displayColumnsStr describes one column: index 0 is the field name, 1 the header label, 3 the
 * width as a decimal string, 5 the field value class and 6 a Boolean that enables HTML markup.
 */
package com.adventnet.appcreator.util;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBaseBox;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

public class JReportUtil 
{
	private static Logger logger = Logger.getLogger(JReportUtil.class.getName());
	/**
	 * Base point size for report text; getReport sets it to 11 before rebuilding the fonts.
	 */
	private static int normalSize = 9;
	/**
	 * Default fonts are built once at class load and replaced by getReport on each call; the band
	 * builders read whichever instances are current.
	 */
	private static JRDesignReportFont  normalFont = JRUtil.getJRDesignReportFont("Arial_normal","DejaVuSans-Regular", normalSize, false, false);
	private static JRDesignReportFont  pageFooterFont = JRUtil.getJRDesignReportFont("pagefooter_reportname","DejaVuSans-Regular", normalSize+1, true, false);
	private static JRDesignReportFont  boldFont = JRUtil.getJRDesignReportFont("Arial_bold","DejaVuSans-Regular", normalSize, true, false);
	private static JRDesignReportFont  titleFont = JRUtil.getJRDesignReportFont("title_font","DejaVuSans-Regular", normalSize+3, true, false);
	private static JRDesignReportFont  pageHeaderFont = JRUtil.getJRDesignReportFont("pageheader_font","DejaVuSans-Regular", normalSize, true, false);
	private static JRDesignReportFont  groupHeaderFont = JRUtil.getJRDesignReportFont("grpheader_font","DejaVuSans-Regular", normalSize, true, false);
	
	/**
	 * Height of the coloured title strip that drawGraph places above each chart image.
	 */
	public static int graphHeaderHeight=30;
	public static Color backgroundLineColor = new Color(78, 131, 175); 
	public static Color titleBackGroundColor = new Color(255,255,255); 
    
	/**
	 * Takes the current time, converts it from the application default zone into timeZone, and
	 * formats it as weekday, month name, day, year and 24-hour time, followed by two spaces and
	 * the zone's display name.
	 */
	public static String getDateAndTimeZone(String timeZone)
	{
		Timestamp d =new Timestamp(System.currentTimeMillis());
		d= DateTimeUtil.convertTimeZone(d,DataModelConstants.DEFAULTTIMEZONE,timeZone);//changetimeZone
		SimpleDateFormat df = new SimpleDateFormat("E,MMMM dd,yyyy HH:mm:ss");
		return df.format(d)+"  "+DateTimeUtil.getDisplayTimeZone(timeZone);
	}
	/**
	 * Fills a compiled report with the given parameters and data source; if filling throws, the
	 * exception is logged and null is returned, so callers must be ready for a null result.
	 */
	public static JasperPrint compileToJasperPrint(JasperReport rep,HashMap params,JRDataSource  datasrc)throws Exception
	{
		JasperPrint jasperPrint = null;
		try
		{
			jasperPrint = JasperFillManager.fillReport(rep, params,datasrc);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception", e);
		}
		return jasperPrint;
	}
	/**
	 * Horizontal alignment for a data column; currently the same for every column.
	 */
	private static byte getHAlignmentType(Class dataType,String colName)
	{
		return 1;
	}
	/**
	 * Builds a string text field for audit text; the bold footer font is chosen only when fgcolor
	 * is the very Color.white instance, because == compares references, so an equal new
	 * Color(255,255,255) still gets the normal font.
	 */
	public static JRDesignTextField getAuditInfoTextField(int x,int y,int width,int height,Color fgcolor,Color cr,String textExpr)
	{
		JRDesignReportFont f = normalFont;
		if(fgcolor !=null && fgcolor ==Color.white)
		{
			f =  pageFooterFont;
		}
		JRDesignTextField textField = JRUtil.getJRDesignTextField(x,y,width,height,f,cr,fgcolor,(byte)1,(byte)2,false);
		JRDesignExpression expression = new JRDesignExpression();
		expression.setValueClass(String.class);
		expression.setText(textExpr);
		textField.setExpression(expression);
		return textField;
	}
	/**
	 * Sets a unique time-based design name and 20-point margins on every side except the bottom,
	 * then registers the six shared fonts with the design.
	 */
	public static void initializeJasperDesign(JasperDesign jasperDesign)throws Exception
	{
		jasperDesign.setName("PQReport_"+System.currentTimeMillis());
		jasperDesign.setLeftMargin(20);
		jasperDesign.setRightMargin(20);
		jasperDesign.setTopMargin(20);
		jasperDesign.setBottomMargin(0);
		// Changing normalSize here does not resize fonts already built; they keep the size
		// captured when they were created.
		normalSize = 11;
		jasperDesign.addFont(normalFont);
		jasperDesign.addFont(boldFont);
		jasperDesign.addFont(titleFont);
		jasperDesign.addFont(pageHeaderFont);
		jasperDesign.addFont(pageFooterFont);
		jasperDesign.addFont(groupHeaderFont);
	}
	/**
	 * Synchronized so concurrent calls cannot interleave their reassignment of the static fonts
	 * that getTitleBand, getPageFooterBand and the table band builders read.
	 */
	public static synchronized JasperPrint getReport(Map reportMap,String[] graphParams,TableModel tm,Object[][] displayColumnsStr,int type,int pageWidth,int maxlength,String locale,boolean isEmbedded,String timeZone)throws Exception
	{
		String title = (String)reportMap.get("ReportTitle");
		String reportName = (String)reportMap.get("ReportName");
		String reportType = (String)reportMap.get("ReportType");
		boolean exportToExcel = false;
		boolean exportToPdf = true;
		boolean exportToHtml = false;
		boolean isEmailReport = false;
		
		// With the email flag false, this is true.
		boolean isImagesAllowed = ((!isEmailReport) || ((!exportToHtml) && (!exportToExcel)));
		JasperDesign jasperDesign = new JasperDesign();
		jasperDesign.setName(reportName+System.currentTimeMillis());
		initializeJasperDesign(jasperDesign);
		normalSize = 11;
		if(exportToExcel)
		{
			normalSize = 10;
		}
		int width = 800;
		int actualWidth = 0;
		// Sums the declared column widths plus a 60-point allowance; for example, widths 100, 150
		// and 200 give 510. Integer.parseInt throws if a width string is not numeric.
		int rowsize = displayColumnsStr.length;
		for(int i =0 ;i<rowsize;i++)
		{
			int columnwidth = Integer.parseInt((String)displayColumnsStr[i][3]);
			actualWidth += columnwidth;
		}
		actualWidth += 60;
		// Caps pageWidth at maxlength/10. For example, maxlength 80 and pageWidth 12 give 8, which
		// is above 6, so width becomes the summed column width; otherwise width stays at 800.
		if(pageWidth >(maxlength/10))
		{
			pageWidth = maxlength/10;
		}
		if(pageWidth > 6)
		{
			if(pageWidth <=10)
			{
				width = actualWidth;
			}
			else
			{
				width = actualWidth;
			}
		}
		// Rebuilds every shared font for the requested locale; this must happen before the bands
		// below are built, because they capture the current font objects.
		normalFont = JRUtil.getJRDesignReportFont("Arial_normal","DejaVuSans-Regular", normalSize, false, false,locale);
		pageFooterFont = JRUtil.getJRDesignReportFont("pagefooter_reportname","DejaVuSans-Regular", normalSize, true, false,locale);
		boldFont = JRUtil.getJRDesignReportFont("Arial_bold","DejaVuSans-Regular", normalSize, true, false,locale);
		titleFont = JRUtil.getJRDesignReportFont("title_font", "DejaVuSans-Regular",normalSize+2, true, false,locale);
		pageHeaderFont = JRUtil.getJRDesignReportFont("pageheader_font","DejaVuSans-Regular", normalSize,true, false,locale);
		groupHeaderFont = JRUtil.getJRDesignReportFont("grpheader_font","DejaVuSans-Regular", normalSize+2,true, false,locale);
		// Declares the ReportTitle parameter that the title band and the footer reference as
		// $P{ReportTitle}; its value is supplied in params at fill time.
		JRDesignParameter parameter = new JRDesignParameter();
		parameter.setName("ReportTitle");
		parameter.setValueClass(String.class);
		jasperDesign.addParameter(parameter);
		// add title band
		int x = 0,yVal=0;
		JRDesignBand titleband = JReportUtil.getTitleBand(width,reportMap,isImagesAllowed,isEmbedded,locale,timeZone);
		jasperDesign.setTitle(titleband);
		// add table header and detail bands
		int baseLeftOfset = 0;
		int baseYVal = 30;
		// Also installs the column-header page header on the design, and returns the per-row
		// detail band.
		JRDesignBand detailBand = addTableBands(jasperDesign,displayColumnsStr,width,baseLeftOfset,baseYVal,exportToExcel,timeZone);
		jasperDesign.setDetail(detailBand);
		JRDesignBand band = getPageFooterBand(width,isEmbedded);
		if(exportToPdf)
		{
			jasperDesign.setPageFooter(band);
		}
		// Widens the page to the content width plus the two 20-point side margins whenever the
		// content would not fit.
		if(width>=(jasperDesign.getPageWidth()))
		{
			jasperDesign.setPageWidth(width+40);	
		}
		JasperReport rep = JasperManager.compileReport(jasperDesign);
		HashMap params = new HashMap();
		params.put("ReportTitle",title);
		// JRTableModelDataSource resolves each $F{...} field by the table model's column names, so
		// the names in displayColumnsStr index 0 must match them.
		return JReportUtil.compileToJasperPrint(rep,params,new JRTableModelDataSource(tm));
	}
	/**
	 * Lays out a 62-point band: logo at (0,0) sized 160x41, the date at x 160 and y 21
	 * right-aligned over the remaining width, a rule at y 41, then the title at y 42 with height
	 * 20, ending exactly at 62.
	 */
	public static JRDesignBand getTitleBand(int width,Map reportMap,boolean isImagesAllowed,boolean isEmbedded,String locale,String timeZone)
	{
		JRDesignBand band = new JRDesignBand();
		int x =0,yVal=0;
		int space_below_title = 15;
		int line_height =5;
		band.setHeight(62);

		JRDesignImage image = JRUtil.getJRDesignImage(0,0,160,41,false);
		String pdfLogo = BusinessUtil.getRebrandValForKey("exportPdfLogo");
		// Backslashes become forward slashes so the path can be embedded in a quoted expression
		// string without being read as escape sequences.
		String imagePath = new File(ConfigUtil.getCreatorConfDir() + File.separator + pdfLogo).toString();
			while(imagePath.indexOf("\\")!=-1)
			{
				imagePath = imagePath.replace('\\', '/');
			}
		JRDesignExpression imgexpression = JRUtil.getJRDesignExpression(String.class,"\""+imagePath+"\"");
		image.setExpression(imgexpression);
		// The logo is left out of embedded reports, but the date and rule are still positioned
		// from its geometry, so their offsets do not change.
		if(isImagesAllowed && (! isEmbedded))
		{
			band.addElement(image);
		}
		x=0;yVal+=41;	
		String reportDate = AppCreatorUtil.getMessage(new Locale(locale),"zc.viewlive.reportdate");
			JRDesignTextField textField1 = JRUtil.getJRDesignTextField(image.getX()+image.getWidth(),image.getY()+image.getHeight()-20,width-image.getWidth(),20,normalFont,null,null,(byte)3,(byte)2,false);
			JRDesignExpression  expression = JRUtil.getJRDesignExpression(String.class,"\""+reportDate+":"+getDateAndTimeZone(timeZone)+"\"");
			textField1.setExpression(expression);
			band.addElement(textField1);
			JRDesignLine line = JRUtil.getJRDesignLine(image.getX(),textField1.getY()+textField1.getHeight(),width,0,new Color(0,0,0),new Color(0,0,0));
		band.addElement(line);
		yVal+=1;
		// x is still 0 and yVal is 42, the line just below the rule.
		JRDesignTextField textField = JRUtil.getJRDesignTextField(x,yVal,width,20,titleFont,titleBackGroundColor,null,(byte)1,(byte)2,false);
		expression = JRUtil.getJRDesignExpression(String.class,"$P{ReportTitle}");
		textField.setExpression(expression);
		band.addElement(textField);
		yVal+=2;
		yVal+=1;
		return band;
	}
	/**
	 * Appends a chart to a band: a 30-point header strip holding the title, then an image loaded
	 * from url, with the band growing by both heights. For example, a 200-point graph with
	 * reportType 1 adds 30 + 215 = 245.
	 */
	public static void drawGraph(JRDesignBand band,String graphTitle,String url,int graphX,int yVal,int graphWidth,int graphHeight,int reportType)
	{
		JRDesignTextField txt = JRUtil.getJRDesignTextField(graphX,yVal,graphWidth,graphHeaderHeight,pageFooterFont,new Color(78, 131, 175),Color.WHITE,(byte)2,(byte)2);
		 JRDesignExpression  exp = new JRDesignExpression();
		exp.setValueClass(String.class);
		exp.setText("\"" + graphTitle + "\"");
		txt.setExpression(exp);
		band.addElement(txt);
		yVal+=graphHeaderHeight;
		band.setHeight(band.getHeight()+graphHeaderHeight);
		// Starts one point higher than the strip's bottom and one point in from its left, so the
		// bordered image meets the header strip without a gap.
		JRDesignImage image = JRUtil.getJRDesignImage(graphX+1,yVal-1,graphWidth-1,(graphHeight),true);
		// The URL is built by the report expression at fill time, so it is resolved when the
		// document is filled, not when this band is designed.
		JRDesignExpression imgexpression = JRUtil.getJRDesignExpression(URL.class,"new URL(\""+url+"\")");
		image.setExpression(imgexpression);
		JRBaseBox box = new JRBaseBox();
		box.setBorder((byte)1);
		box.setBorderColor(new Color(78, 131, 175));
		box.setPadding(5);
		// The border and padding come from the box, not from the image scaling.
		image.setBox(box); //for graph there is some lower padding between top and bottom edge so border is drawn as a seperate box rectangle 
		band.addElement(image);
		yVal += graphHeight;
		// Only reportType 1 reserves an extra 15 points below the graph.
		if(reportType==1)
		{
			band.setHeight(band.getHeight()+graphHeight+15);
		}
		else if(reportType==5)
		{
			band.setHeight(band.getHeight()+graphHeight);
		}
		else
		{
			band.setHeight(band.getHeight()+graphHeight);
		}
	}
	public static JRDesignBand getPageFooterBand(int width,boolean isEmbedded)
	{
		JRDesignBand band = new JRDesignBand();
		band.setHeight(45);
		int yVal = 5;
		JRDesignTextField textField1 = JRUtil.getJRDesignTextField(0,yVal,580,20,pageFooterFont,null,null,(byte)1,(byte)2,false);
		JRDesignExpression  expression = new JRDesignExpression();
		expression.setValueClass(String.class);
		expression.setText("\"Report: \"+$P{ReportTitle}");
		textField1.setExpression(expression);
		JRDesignExpression  printwhenexp = new JRDesignExpression();
		printwhenexp.setValueClass(Boolean.class);
		// The name line prints only from page 2 onward.
		printwhenexp.setText("(new Boolean(($V{PAGE_NUMBER}.intValue()>1)))");
		textField1.setPrintWhenExpression(printwhenexp);
		band.addElement(textField1);
		// Has width minus 580 points, so it has positive width only when width exceeds 580.
		textField1 = JRUtil.getJRDesignTextField(580,yVal,width-580,20,normalFont,null,null,(byte)3,(byte)2,false);
		expression = new JRDesignExpression();
		expression.setValueClass(String.class);
		expression.setText("\"Page :\"+$V{PAGE_NUMBER}");
		textField1.setExpression(expression);
		band.addElement(textField1);
		JRDesignLine line = new JRDesignLine();
		line.setX(0);
		line.setY(5);
		line.setWidth(width);
		line.setHeight(0);
		line.setDirection((byte)1);
		line.setBackcolor(new Color(0,0,0));
		line.setForecolor(new Color(0,0,0));
		band.addElement(line);
		if(! isEmbedded)
		{
			textField1 = JRUtil.getJRDesignTextField(0,20+yVal,580,20,normalFont,null,null,(byte)1,(byte)2,false);
			expression = new JRDesignExpression();
			expression.setValueClass(String.class);
			expression.setText("\"Copyright 2006 Example Corp\"");
			textField1.setExpression(expression);
			band.addElement(textField1);
		}
		return band;
	}
	/**
	 * Registers one report field per column and builds the page header. It installs that header on
	 * the design and returns the detail band from getDataTableBand.
	 */
	public static JRDesignBand addTableBands(JasperDesign jasperDesign,Object[][] displayColumnsStr,int width,int baseLeftOfset,int yVal,boolean exportToExcel,String timeZone)throws Exception
	{
		for(int i=0;i<displayColumnsStr.length;i++)
		{
			String colname = (String)displayColumnsStr[i][0];
			JRDesignField field = new JRDesignField();
			field.setName(colname);
			field.setValueClass((Class)displayColumnsStr[i][5]);
			try
			{
				// A duplicate field name makes addField throw; the error is logged and the loop
				// continues with the next column.
				jasperDesign.addField(field);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception", e);
			}
		}
		JRDesignBand band = new JRDesignBand();
		band.setHeight(60);
	    int leftoffsetX = baseLeftOfset;
		int rowsize = displayColumnsStr.length;
		for(int i =0 ;i<rowsize;i++)
		{
			int columnwidth = Integer.parseInt((String)displayColumnsStr[i][3]);
			// Header cells start at yVal, 30 in getReport, and are 30 points tall, filling the
			// 60-point band below the date line. Each cell starts where the previous one ended.
			JRDesignTextField txt =  JRUtil.getJRDesignTextField(leftoffsetX,yVal,columnwidth,30,groupHeaderFont,new Color(78, 131, 175),Color.WHITE,(byte)1,(byte)2,false);
			JRDesignExpression  exp = new JRDesignExpression();
			exp.setValueClass(String.class);
			String mappedColName =(String)displayColumnsStr[i][1];
			// Entities are converted and double quotes escaped so the label stays a valid string
			// literal inside the quoted expression.
			mappedColName = AppCreatorUtil.replaceSpecialHtmlChars(mappedColName);

			mappedColName = AppCreatorUtil.findReplace(mappedColName,"\"","\\\"");
			exp.setText("\"" + mappedColName + "\"");
			txt.setExpression(exp);
			leftoffsetX += columnwidth;
			JRBaseBox box = new JRBaseBox();
			box.setBorder((byte)1);
			box.setBorderColor(Color.WHITE);
			// The left border is off, so adjacent cells show a single white divider instead of
			// two.
			box.setLeftBorder((byte)0);
			box.setPadding(5);
			txt.setBox(box);
			band.addElement(txt);
		}
		JRDesignTextField textField1 = JRUtil.getJRDesignTextField(baseLeftOfset,0,width,20,normalFont,null,null,(byte)3,(byte)2,false);
		JRDesignExpression  expression = new JRDesignExpression();
		expression.setValueClass(String.class);
		expression.setText("\"Report Date:"+getDateAndTimeZone(timeZone)+"\"");
		textField1.setExpression(expression);
		JRDesignExpression  printwhenexp2 = new JRDesignExpression();
		printwhenexp2.setValueClass(Boolean.class);
		// The date and its rule print only from page 2 onward, where the title band, which carries
		// its own date, is absent.
		printwhenexp2.setText("(new Boolean(($V{PAGE_NUMBER}.intValue()>1)))");
		textField1.setPrintWhenExpression(printwhenexp2);
		band.addElement(textField1);
		JRDesignLine hline = new JRDesignLine();
		hline.setX(baseLeftOfset);
		hline.setY(textField1.getY()+textField1.getHeight());
		hline.setWidth(width);
		hline.setHeight(0);
		hline.setDirection((byte)1);
		hline.setBackcolor(new Color(0,0,0));
		hline.setForecolor(new Color(0,0,0));
		hline.setPrintWhenExpression(printwhenexp2);
		band.addElement(hline);
		jasperDesign.setPageHeader(band);
		band = getDataTableBand(displayColumnsStr,baseLeftOfset,exportToExcel);
		return band;
	}
	/**
	 * Builds the 16-point detail row; splitting is disabled so a row is never broken across pages.
	 */
	public static JRDesignBand getDataTableBand(Object[][] displayColumnsStr,int baseLeftOfset,boolean exportToExcel)throws Exception
	{
		List lines = new ArrayList();
		JRDesignBand band = new JRDesignBand();
		band.setHeight(16);
		band.setSplitAllowed(false);
		// Cells start one point right of the base. For example, with base 0 and widths 100 and
		// 150, PDF cells sit at x 1 (width 98) and x 101 (width 148), with dividers at 99 and 249.
		int x = baseLeftOfset+1;
		int rowsize = displayColumnsStr.length;
		for (int i = 0; i < rowsize; i++)
		{
			String mappedColName = (String)displayColumnsStr[i][0];
			int columnwidth = Integer.parseInt((String)displayColumnsStr[i][3]);
			Class colType =String.class;
			JRDesignTextField txtField  =null;
			JRDesignTextField txtField1  =null;
			if(exportToExcel)
			{
				// Two fields occupy the same spot for each column: a light-grey one and a white
				// one. Their print-when expressions let exactly one of them render per row, giving
				// striped rows.
				txtField = JRUtil.getJRDesignTextField(x,0,columnwidth,15,normalFont,new Color(245,245,245),new Color(0,0,0),getHAlignmentType(colType,mappedColName),(byte)-1);
				txtField1 = JRUtil.getJRDesignTextField(x,0,columnwidth,15,normalFont,new Color(255,255,255),new Color(0,0,0),getHAlignmentType(colType,mappedColName),(byte)-1);
				x+=columnwidth;
			}
			else
			{
				txtField = JRUtil.getJRDesignTextField(x,1,columnwidth-2,14,normalFont,new Color(245,245,245),new Color(0,0,0),getHAlignmentType(colType,mappedColName),(byte)-1);
				txtField1 = JRUtil.getJRDesignTextField(x,1,columnwidth-2,14,normalFont,new Color(255,255,255),new Color(0,0,0),getHAlignmentType(colType,mappedColName),(byte)-1);
				x+=columnwidth;
			}
			JRDesignExpression  exp = new JRDesignExpression();
			exp.setValueClass(String.class);
			StringBuffer sb = new StringBuffer();
			String emptyValue="-";
			
			sb = new StringBuffer();
			exp.setValueClass(String.class);
			// The leading space forces string concatenation, so the result is a String whatever
			// the field's class.
			sb.append("(\" \"+$F{" + mappedColName + "})");
			exp.setText(sb.toString());
			txtField.setExpression(exp);
			txtField1.setExpression(exp);
			// Index 6 must hold a non-null Boolean; unboxing a null here throws.
			if((Boolean)displayColumnsStr[i][6])
			{
				txtField.setMarkup("html");
				txtField1.setMarkup("html");
			}
			if(!exportToExcel)
			{
				JRDesignLine line = new JRDesignLine();
				line.setX(txtField.getX());
				line.setY(txtField.getY()+txtField.getHeight());
				line.setWidth(txtField.getWidth());
				line.setHeight(0);
				// Position type 3 pins the underline to the bottom of the band as the row
				// stretches.
				line.setPositionType((byte)3);
				line.setDirection((byte)1);
				line.setBackcolor(new Color(204,204,204));
				line.setForecolor(new Color(204,204,204));
				lines.add(line);
			}
			 JRDesignExpression  printwhenexp = new JRDesignExpression();
			printwhenexp.setValueClass(Boolean.class);
			// REPORT_COUNT starts at 1, so odd rows get the grey cell and even rows the white one.
			printwhenexp.setText("(new Boolean((($V{REPORT_COUNT}.intValue()%2)!=0)))");
			txtField.setPrintWhenExpression(printwhenexp);
			 JRDesignExpression  printwhenexp1 = new JRDesignExpression();
			printwhenexp1.setValueClass(Boolean.class);
			printwhenexp1.setText("(new Boolean((($V{REPORT_COUNT}.intValue()%2)==0)))");
			txtField1.setPrintWhenExpression(printwhenexp1);
			band.addElement(txtField);
			band.addElement(txtField1);	
			// The vertical divider at the cell's right edge; stretch type 2 (relative to band
			// height) replaces the value set first, so the divider grows with the row.
			JRDesignLine dl = new JRDesignLine();
			dl.setStretchType((byte)1);
			dl.setX(txtField.getX()+txtField.getWidth());
			dl.setY(1);
			dl.setWidth(0);
			dl.setHeight(14);
			dl.setDirection((byte)1);
			dl.setBackcolor(new Color(204,204,204));
			dl.setForecolor(new Color(204,204,204));
			dl.setStretchType((byte)2);
			band.addElement(dl);		
			dl = new JRDesignLine();
			dl.setStretchType((byte)1);
			// Draws the table's left border at the base offset.
			dl.setX(baseLeftOfset);
			dl.setY(1);
			dl.setWidth(0);
			dl.setHeight(14);
			dl.setDirection((byte)1);
			dl.setBackcolor(new Color(204,204,204));
			dl.setForecolor(new Color(204,204,204));
			dl.setStretchType((byte)2);
			band.addElement(dl);		
		}
		if(!exportToExcel)
		{
			// Underlines are added after all cells, so they are drawn over the cell backgrounds
			// instead of being hidden beneath them.
			for(int l=lines.size()-1;l>=0;l--)
			{
				band.addElement((JRDesignLine)lines.get(l));
			}
		}
		return band;
	}
	private  Map cache = new HashMap();
	public static JasperPrint getCachedJP(String reportName) throws Exception
	{
		return null;
	}
}
