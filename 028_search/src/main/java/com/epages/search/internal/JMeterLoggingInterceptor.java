/*
 * AOP method interceptor that writes one CSV-style line to the "jmeter" logger at debug level. The
 * line holds the first two call arguments as they are and the third argument as JAXB-annotated
 * JSON, CSV-escaped. When debug is on, the intercepted call must have at least three arguments or
 * the array access throws. The intercepted call always proceeds, and its result is returned
 * unchanged.
 */
package com.epages.search.internal;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang.StringEscapeUtils;
import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JMeterLoggingInterceptor implements MethodInterceptor {
  private static final Logger log = LoggerFactory.getLogger("jmeter");

  @Override
  public Object invoke(final MethodInvocation invocation) throws Throwable {
    if (log.isDebugEnabled()) {
      // escapeCsv quotes the JSON and doubles its inner quotes when it contains commas or quotes,
      // so the JSON stays one CSV field.
      final String json = StringEscapeUtils.escapeCsv(getMapper().writeValueAsString(invocation.getArguments()[2]));
      final String msg = String.format("%s,%s,%s", invocation.getArguments()[0], invocation.getArguments()[1], json);
      log.debug(msg);
    }
    return invocation.proceed();
  }

  private ObjectMapper getMapper() {
    // A new mapper is built for each logged call. It is set to read JAXB annotations, so the JSON
    // property names follow the JAXB mapping.
    final ObjectMapper mapper = new ObjectMapper();
    final AnnotationIntrospector introspector = new JaxbAnnotationIntrospector();
    mapper.setAnnotationIntrospector(introspector);
    return mapper;
  }

}
