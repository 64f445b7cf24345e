/*
 * Answers GET requests on the root path with a fixed HTML status string.
 */
package com.epages.ws.rs;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

@Path("/")
public class InfoResource {

    @GET
    public String getStatus() {
        return "<H1>ePages</H1>" +
                "The application is running correctly";
    }
}
