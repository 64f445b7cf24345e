/**
 * Makes JAXB write this package's Atom namespace with the prefix atom.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "atom", namespaceURI = "http://www.w3.org/2005/Atom"))
package com.epages.ws.rs.atom;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;
