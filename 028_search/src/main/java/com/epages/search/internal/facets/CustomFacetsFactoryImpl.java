/*
 * Builds the custom-attribute facets for a Solr query response. It keeps each attribute that is
 * either a selected filter or present on at least the configured percentage of found products. For
 * each kept attribute it asks a type-specific values builder for the values, drops attributes with
 * no values, and sorts the facets by product count, largest first. Builders arrive as one injected
 * set: the builder with a null type is the fallback, and the others are keyed by their type. For
 * each attribute's field, the response must carry a facet query that counts the documents lacking
 * that field.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.SearchConfig;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.solr.client.solrj.response.QueryResponse;

//TODO - refactor. Extract responsibilities
class CustomFacetsFactoryImpl implements CustomFacetsFactory {

    /**
     * Minimum percentage of found products that must have an attribute for its facet to be shown
     * when the attribute is not already a selected filter.
     */
    private final int displayThreshold;
    /**
     * Builders with a non-null type, keyed by that type; if two builders in the set share a type,
     * the one iterated later wins.
     */
    private final Map<CustomSearchFilterAttributeType,CustomFacetValuesBuilder> builders;
    private final CustomFacetValuesBuilder defaultBuilder;

    @Inject
    public CustomFacetsFactoryImpl(SearchConfig config, Set<CustomFacetValuesBuilder> builders) {
        this.displayThreshold = config.getFacetDisplayThreshold();
        // Throws IllegalArgumentException when no builder in the set has a null type, so
        // construction fails instead of leaving selectBuilder without a fallback.
        this.defaultBuilder = getDefaultBuilder(builders);
        this.builders = getBuilders(builders);
    }

    private Map<CustomSearchFilterAttributeType, CustomFacetValuesBuilder> getBuilders(Set<CustomFacetValuesBuilder> builders) {
        Map<CustomSearchFilterAttributeType,CustomFacetValuesBuilder> map =  new HashMap<>(builders.size());
        for(CustomFacetValuesBuilder builder : builders) {
            // The null-typed builder stays out of the map and is reached only through
            // defaultBuilder.
            if(builder.getType() != null) {
                map.put(builder.getType(), builder);
            }
        }
        return map;
    }

    private CustomFacetValuesBuilder getDefaultBuilder(Set<CustomFacetValuesBuilder> builders) {
        for(CustomFacetValuesBuilder builder : builders) {
            // Returns the first null-typed builder in set iteration order, so with several of them
            // the winner depends on that order.
            if(builder.getType() == null) {
                return builder;
            }
        }
        throw new IllegalArgumentException("missing default CustomFacetBuilder");
    }

    @Override
    public List<Facet> get(QueryResponse response, SearchRequest request, Collection<CustomSearchFilterAttribute> attributes) {

        List<Facet> results = new ArrayList<>();

        for (CustomSearchFilterAttribute attribute : attributes) {
            // Selected filters bypass the threshold, and the short-circuit skips the threshold
            // computation for them.
            if (request.fieldIsSelectedFilter(attribute.getFieldName()) ||
                    numProductsWithAttributeIsAboveThreshold(response, attribute)) {

                Facet facet = createFacet(response, request, attribute);
                // createFacet returns null when the builder yields no values, so such an attribute
                // is left out.
                if (facet != null) {
                    results.add(facet);
                }
            }
        }

        Collections.sort(results, new Comparator<Facet>() {
            @Override
            public int compare(Facet f1, Facet f2) {
                // Negating the comparison gives descending order by total matches;
                // Collections.sort is stable, so facets with equal counts keep their attribute
                // order.
                return -Integer.compare(f1.getTotalMatches(), f2.getTotalMatches());
            }
        });

        return results;
    }

    private int getNumFound(QueryResponse response) {
        // numFound is a long in SolrJ and is narrowed to int here.
        return (int) response.getResults().getNumFound();
    }

    private int getNumProductsWithAttribute(QueryResponse response, CustomSearchFilterAttribute attribute) {
        // Products with the attribute are all found products minus the count of the facet query on
        // the negated open range, which matches documents with no value in the field. Example: 200
        // found with 50 lacking the field gives 150.
        return  this.getNumFound(response) -
                /*
                 * The type of these values is always int,
                 * since they are the result of a facet query.
                 */
                ((Integer) response.getFacetQuery().get("-" + attribute.getFieldName() + ":[* TO *]")).intValue();
    }

    private boolean numProductsWithAttributeIsAboveThreshold(QueryResponse response, CustomSearchFilterAttribute attribute) {

        // Share of found products with the attribute, as a percentage. Example: 150 of 200 gives
        // 75.0, which passes when displayThreshold is 75 or lower. With zero found the division is
        // 0/0, which gives NaN, so the comparison is false.
        return ((float) getNumProductsWithAttribute(response, attribute)) /
               ((float) getNumFound(response)) * 100.0f
               >= displayThreshold;
    }

    private Facet createFacet(QueryResponse response, SearchRequest request, CustomSearchFilterAttribute attribute) {
        List<FacetValue> values = getFacetValues(response, request, attribute);
        if (!values.isEmpty()) {
            Facet facet = new Facet(attribute.getName(), attribute.getType(), values);
            // totalMatches holds the number of products with the attribute and is what the sort in
            // get orders by.
            facet.setTotalMatches(this.getNumProductsWithAttribute(response, attribute));
            return facet;
        }
        return null;
    }

    private List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request, CustomSearchFilterAttribute attribute) {
        return selectBuilder(attribute).getFacetValues(response, request, attribute);
    }

    private CustomFacetValuesBuilder selectBuilder(CustomSearchFilterAttribute attribute) {
        CustomFacetValuesBuilder builder = defaultBuilder;
        // The attribute's type string is converted to the enum key, and any key not in the map,
        // including null, falls back to defaultBuilder.
        final CustomSearchFilterAttributeType attributeType = CustomSearchFilterAttributeType.get(attribute.getType());
        if(builders.containsKey(attributeType)) {
            builder = builders.get(attributeType);
        }
        return builder;
    }
}
