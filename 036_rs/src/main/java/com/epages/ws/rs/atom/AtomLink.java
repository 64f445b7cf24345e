/*
 * JAXB bean for an Atom link element that carries rel, href and type as attributes. It stores href
 * as a string and converts it from and to URI at the edges. Because the access type is NONE, only
 * the annotated getters are bound, so getHrefURI stays out of the XML.
 */
package com.epages.ws.rs.atom;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An Atom link element.
 */
@XmlRootElement(name = "link", namespace = "http://www.w3.org/2005/Atom")
@XmlAccessorType(XmlAccessType.NONE)
public class AtomLink {

    private String rel;
    private String href;
    private String type;

    public AtomLink() {
    }

    public AtomLink(String rel, URI href, String type) {
        this.rel = rel;
        // A null URI gives a null href, so the attribute is simply left out when the link is
        // written.
        this.href = (href == null ? null : href.toString());
        this.type = type;
    }

    @XmlAttribute
    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    @XmlAttribute
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @XmlAttribute
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parses the stored string again on each call; an href that is not a valid URI makes
     * URI.create throw IllegalArgumentException.
     */
    public URI getHrefURI() {
        return (href == null ? null : URI.create(href));
    }
}
