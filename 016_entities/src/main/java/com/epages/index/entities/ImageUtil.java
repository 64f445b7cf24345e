package com.epages.index.entities;

public class ImageUtil {

	 private static final String HTTPS = "https://";
	 private static final String HTTP = "http://";

	 /**
	   * Check whether String is a url.
	   *
	   * @param imagePath can be an url or a relative path.
	   * @return true or false
	   */
	  public static boolean isUrl(String imagePath) {
	    if (imagePath == null) {
	      return false;
	    }
	    return imagePath.startsWith(HTTP) || imagePath.startsWith(HTTPS);
	  }
}
