/*
 * The three facet levels a request can ask for: none, standard or all. JAXB marshals each one
 * under the same name as its constant.
 */
package com.epages.search.internal;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;

@XmlEnum
@XmlRootElement(name = "facetMode")
public enum FacetMode {
	@XmlEnumValue("NO_FACETS")
	NO_FACETS,
	@XmlEnumValue("STANDARD_FACETS")
	STANDARD_FACETS,
	@XmlEnumValue("ALL_FACETS")
	ALL_FACETS;
	
	
}
