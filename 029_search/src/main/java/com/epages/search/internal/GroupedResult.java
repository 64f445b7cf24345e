package com.epages.search.internal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A suggested group (a manufacturer or a category): its name, its type and the number of products
 * that match in it.
 */
@XmlRootElement(name = "group")
@XmlType(propOrder = { "name", "type", "matches" })
public class GroupedResult {

    // propOrder fixes the output order name, type, matches; SearchResourceTest compares the
    // serialized group text literally.
    private String name;
    private String type;
    // A long that stays 0 when unset, so an unset count still appears as 0.
    private long matches;

    @XmlElement(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @XmlElement(name = "matches")
    public long getMatches() {
        return matches;
    }

    public void setMatches(long matches) {
        this.matches = matches;
    }
}
