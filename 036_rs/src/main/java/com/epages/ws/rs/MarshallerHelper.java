/*
 * Serializes JAXB-annotated objects as XML to standard output, a stream or a writer, and hands out
 * unmarshallers. Each call builds a new JAXBContext for the given class, and checked
 * JAXBExceptions are rethrown as unchecked DataBindingException.
 */
package com.epages.ws.rs;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public final class MarshallerHelper {

    private MarshallerHelper() {

    }

    /**
     * Writes to System.out through the stream overload.
     */
    public static void marshall(final Object obj) {
        marshall(obj, System.out);
    }

    private static Marshaller getMarshaller(Class<?> clazz) throws JAXBException {
        final JAXBContext context = JAXBContext.newInstance(clazz);
        final Marshaller m = context.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        return m;
    }

    public static Unmarshaller getUnmarshaller(Class<?> clazz) throws JAXBException {
        final JAXBContext context = JAXBContext.newInstance(clazz);
        return context.createUnmarshaller();
    }

    public static OutputStream marshall(final Object obj, final OutputStream output) {
        try {
            // The context comes from the runtime class, so a subclass is bound by its own
            // annotations; a null obj throws NullPointerException here.
            getMarshaller(obj.getClass()).marshal(obj, output);
            // Returns the same stream it was given, for chaining.
            return output;
        } catch (final JAXBException e) {
            throw new DataBindingException(e);
        }
    }

    public static Writer marshall(final Object obj, final Writer writer) {
        try {
            getMarshaller(obj.getClass()).marshal(obj, writer);
            return writer;
        } catch (final JAXBException e) {
            throw new DataBindingException(e);
        }
    }
}
