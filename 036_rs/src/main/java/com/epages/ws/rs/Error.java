/*
 * JAXB bean that serializes as an "error" root element holding one message element, taken from the
 * annotated getter; the empty constructor lets JAXB create instances when reading.
 */
package com.epages.ws.rs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The error entity a resource answers with: its message.
 */
@XmlRootElement(name = "error")
public class Error {

    private String message;

    public Error() {
    }

    public Error(String message) {
        this.message = message;
    }

    @XmlElement
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
