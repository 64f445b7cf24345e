package com.epages.server.handler;

import javax.servlet.http.HttpServlet;

/**
 * The servlet behind the GuiceFilter, which serves the requests itself.
 */
public class EmptyServlet extends HttpServlet {

    /**
     * HttpServlet is Serializable, so the version id is fixed here.
     */
    private static final long serialVersionUID = 1L;

}
