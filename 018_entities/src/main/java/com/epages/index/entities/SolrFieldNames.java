/*
 * Lists Solr field base names and builds variant names by joining a base name to a prefix or
 * appendix with an underscore. A prefix can be text, a number or a locale's language, so NAME with
 * an English locale gives "en_Name". getPriceFieldName derives list price fields per currency,
 * optionally split by tax area.
 */
package com.epages.index.entities;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * FieldNames, as needed to be used in a SolrDocument..
 *
 */
public enum SolrFieldNames implements SolrFieldName {
    CUSTOM("Custom"),
    IMAGE_THUMBNAIL("ImageThumbnail"),
    IS_VISIBLE("IsVisible"),
    IS_NEW("IsNew"),
    ALIAS("Alias"),
    ALIASES("Aliases"),
    OBJECT_PATH("ObjectPath"),
    PRODUCT_ID("ProductID"),
    PRODUCT_GUID("ProductGUID"),
    MAINPRODUCT_GUID("MainProductGUID"),
    ALL_GUIDS("AllGUIDs"),
    MANUFACTURER("Manufacturer"),
    UPCEAN("UPCEAN"),
    MANUFACTURER_SKU("ManufacturerSKU"),
    SHOP_GUID("ShopGUID"),
    RATING("Rating"),
    LIST_PRICE("ListPrice"),
    CATEGORY_ID("CategoryID"),
    CATEGORY_IDS_WITHOUT_SUBCATEGORIES("CategoryIDsWithoutSubCategories"),
    CATEGORY_PATH("CategoryPath"),
    CATEGORY_NAMES("CategoryNames"),
    NAME("Name"),
    DESCRIPTION("Description"),
    TEXT("Text"),
    KEYWORDS("Keywords"),    
    CUSTOM_LOCALE("CustomLocale"),
    PREDEFVALUES("PredefValues"),
    CREATED_ON("CreatedOn"),
    PRODUCT_POSITION("ProductPosition"),
    FACET_CATEGORY_ID("FacetCategoryID"),
    /**
     * This equals what FACET_CATEGORY_ID.getWithPrefix(0) builds.
     */
    ROOT_FACET_CATEGORY_ID("0_FacetCategoryID");
    
    private final String name;

    private SolrFieldNames(String name) {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String get() {
        return name;
    }

    public String getWithAppendix(String appendix) {
        return name + "_" + appendix;
    }

    public String getWithAppendix(int appendix) {
        return name + "_" + appendix;
    }
    
    public String getWithPrefix(String prefix) {
        return prefix + "_" + name;
    }

    public String getWithPrefix(Locale prefix) {
        // Only the language is used, so Locale.GERMANY and Locale.GERMAN both give "de_".
        return prefix.getLanguage() + "_" + name;
    }
    
    public String getWithPrefix(int prefix) {
        return prefix + "_" + name;
    }
    
    /**
     * If taxArea is blank the price is not assigned to a taxArea
     */
    public static String getPriceFieldName(String currency, String taxArea){
        // Blank means null, empty or whitespace only, giving e.g. "ListPrice_EUR". Otherwise the
        // tax area's String hash code is appended, so the name holds a number, possibly with a
        // minus sign, instead of the tax area text.
        return StringUtils.isBlank(taxArea) ?
                LIST_PRICE.getWithAppendix(currency) :
                LIST_PRICE.getWithAppendix(currency + '_' + taxArea.hashCode());
    }
}
