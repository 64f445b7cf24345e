/*
 * JAXB adapter that parses strings into Joda DateTime in UTC and writes them back with toString;
 * an empty string unmarshals to null.
 */
package com.epages.commons.time;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimeAdapter extends XmlAdapter<String, DateTime> {
    
    public DateTime unmarshal(String v) throws Exception {
        return ("".equals(v) ? null : new DateTime(v, DateTimeZone.UTC));
    }

    public String marshal(DateTime v) throws Exception {
        return v.toString();
    }
    
}
