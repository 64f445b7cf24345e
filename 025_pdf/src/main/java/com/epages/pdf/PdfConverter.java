/*
 * Contract for converting an HTML string into PDF bytes on a stream, and for checking that HTML
 * loads.
 */
package com.epages.pdf;

import java.io.OutputStream;

import org.xhtmlrenderer.util.XRRuntimeException;

public interface PdfConverter {
	
	void convert(String html, OutputStream out) throws Exception;
	
	void isValid(String htmlCode) throws XRRuntimeException;
	
}
