/*
 * Logs any thrown exception of type E and turns it into an HTTP 500 response whose body is an
 * Error carrying the exception's message. Subclasses fix E.
 */
package com.epages.ws.rs.ext;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestExceptionMapper<E extends Throwable> implements ExceptionMapper<E> {

    private static final Logger log = LoggerFactory.getLogger(RestExceptionMapper.class);

    @Override
    public Response toResponse(E exception) {
        log.error("", exception);

        return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(new com.epages.ws.rs.Error(exception.getMessage())).build();
    }
}
