package com.epages.search.internal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Encapsulates a minimum price and a maximum price
 *
 */
@XmlRootElement
public class DoubleRange {
    private Double upper;
    private Double lower;

    /**
     * @return the lower
     */
    @XmlElement(name = "min")
    public String getLower() {
        // Missing bounds become "*", the open end of a Solr range, e.g. "[* TO 50.0]".
        return lower == null ? "*" : lower.toString();
    }
    
    /**
     * @param lower the lower to set
     */
    public void setLower(Double lower) {
        this.lower = lower;
    }
    /**
     * @return the upper
     */
    @XmlElement(name = "max")
    public String getUpper() {
        return upper == null ? "*" : upper.toString();
    }
    /**
     * @param upper the upper to set
     */
    public void setUpper(Double upper) {
        this.upper = upper;
    }
}
