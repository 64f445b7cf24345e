/*
 * One selectable entry in a facet, serialised with JAXB. It holds a label, a match count, optional
 * child entries, the filter that selecting it applies, and the value or range currently selected.
 * The public constructors build that filter from either a single attribute value or a numeric
 * range. The no-argument constructor, which JAXB needs, leaves every field unset. position is read
 * only by POSITIONAL_COMPARATOR.
 */
package com.epages.search.internal.facets;

import com.epages.search.internal.AttributeFilter;
import com.epages.search.internal.DoubleRange;

import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder = {"matches", "name", "children", "filter", "selectedValue", "selectedRange" })
public class FacetValue {

	// Orders values by ascending position; a value whose position was never set compares as 0.
	public static final Comparator<? super FacetValue> POSITIONAL_COMPARATOR = new Comparator<FacetValue>() {
		
		@Override
		public int compare(FacetValue o1, FacetValue o2) {
			return Integer.compare(o1.getPosition(), o2.getPosition());
		}
	};
	
    private int matches;
    private String name;
    private List<FacetValue> children;
    private AttributeFilter filter;
    private String selectedValue;
    private DoubleRange selectedRange;
    private int position;

    public FacetValue() {
    }
    
    private FacetValue(long matches, String name) {
    	// The long count is narrowed to int, so counts above Integer.MAX_VALUE would wrap.
    	this.matches = (int)matches;
        this.name = name;
    }

    public FacetValue(long matches, String name, String fieldName, String attributeValue) {
    	this(matches,name);
        // Filter on a single attribute value, as used for the manufacturer and novelty entries.
        this.filter = new AttributeFilter(fieldName, attributeValue);
    }

    public FacetValue(long matches, String name, String fieldName, DoubleRange range) {
        this(matches,name);
        // Range filter, as built for slider entries by NumericFacetValueBuilder.
        this.filter = new AttributeFilter(fieldName, range);
    }

    @XmlElement(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement(name = "matches")
    public int getMatches() {
        return matches;
    }

    public void setMatches(int matches) {
        this.matches = matches;
    }

    public void setChildren(List<FacetValue> children) {
        // A null list clears children, but an empty list is ignored and leaves any earlier
        // children in place, so this setter never stores an empty list.
        if (children == null) {
            this.children = children;
        } else if (children.size() != 0) {
            this.children = children;
        }
    }

    @XmlElement(name = "children")
    public List<FacetValue> getChildren() {
        return children;
    }

    @XmlElement(name = "filter")
    public AttributeFilter getFilter() {
        return filter;
    }

    @XmlElement(name = "selectedValue")
    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @XmlElement(name = "selectedRange")
    public DoubleRange getSelectedRange() {
        return selectedRange;
    }

    public void setSelectedRange(DoubleRange selectedRange) {
        // A null range is ignored, so a selected range, once set, cannot be cleared through this
        // setter.
        if (selectedRange == null) {    return;    }
        this.selectedRange = selectedRange;
    }

    private int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
    public String toString() {
        return String.format("FacetValue [matches=%s, name=%s, children=%s, filter=%s, selectedValue=%s, selectedRange=%s, position=%s]",
                matches, name, children, filter, selectedValue, selectedRange, position);
    }
}
