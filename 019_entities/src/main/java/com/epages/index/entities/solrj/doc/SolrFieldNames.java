package com.epages.index.entities.solrj.doc;

import org.apache.commons.lang.StringUtils;

/**
 * Enumeration of the supported (static) fields names a {@link SolrInputDocument}
 * may contain. Inverted field names, localized fields, or variant fields names
 * are not handled.
 *
 */
public enum SolrFieldNames {

	CUSTOM("Custom"), 
	IMAGE_THUMBNAIL("ImageThumbnail"), 
	IS_VISIBLE("IsVisible"), 
	IS_NEW("IsNew"), 
	ALIAS("Alias"), 
	ALIASES("Aliases"), 
	PRODUCT_ID("ProductID"), 
	PRODUCT_GUID("ProductGUID"), 
	MAINPRODUCT_GUID("MainProductGUID"), 
	MANUFACTURER("Manufacturer"), 
	UPCEAN("UPCEAN"), 
	MANUFACTURER_SKU("ManufacturerSKU"), 
	SHOP_GUID("ShopGUID"), 
	RATING("Rating"), 
	LIST_PRICE("ListPrice"), 
	CATEGORY_ID("CategoryID"), 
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
	 * The leading digit makes this the root-level form of the facet category field.
	 */
	ROOT_FACET_CATEGORY_ID("0_FacetCategoryID");

	private static final String INV_SUFFIX = "_INV";

	private final String name;
	private final String name_;
	private final String _name;

	private SolrFieldNames(String name) {
		this.name = name;
		// Separator variants are built once so the accessors only concatenate.
		this._name = '_' + name;
		this.name_ = name + '_';
	}

	/**
	 * @return base field name
	 */
	public String get() {
		return name;
	}

	/**
	 * @return name where the id is appended (after _, e.g. manufacturer_DE ).
	 */
	public String getWithAppendix(String appendix) {
		// Example: MANUFACTURER with "DE" gives "Manufacturer_DE".
		return name_ + appendix;
	}

	/**
	 * @return name where the id is appended (after _, e.g. manufacturer_DE ).
	 */
	public String getWithAppendix(int appendix) {
		return name_ + appendix;
	}
	
	/**
	 * @return name where the id is prepended (before _, e.g. 12345_Manufacturer ).
	 */
	public String getWithPrefix(String prefix) {
		return prefix + _name;
	}
	
	/**
	 * @return name where the id is prepended (before _, e.g. 12345_Manufacturer ).
	 */
	public String getWithPrefix(int prefix) {
		// Example: MANUFACTURER with 12345 gives "12345_Manufacturer".
		return prefix + _name;
	}

	/**
	 * @return most specific price field (e.g. ListPrice_EUR_<taxAreaHash> or
	 *         <code>ListPrice_EUR</code> for a blank taxArea)
	 */
	public static String getPriceFieldName(String currency, String taxArea) {
		// Blank (null, empty, whitespace) taxArea gives "ListPrice_EUR"; otherwise the taxArea's
		// String hashCode is appended, possibly negative, e.g. "ListPrice_EUR_-1234". Renaming tax
		// areas changes the field name.
		return StringUtils.isBlank(taxArea)
				? LIST_PRICE.getWithAppendix(currency) 
				: LIST_PRICE.getWithAppendix(currency + '_'
				+ taxArea.hashCode()); 
	}
	
	/**
	 * @return inverted field name for type
	 */
	public static String getInvertedField(String fieldName) {
		// Appends "_INV" to any name, including ones not in this enum.
		return fieldName + SolrFieldNames.INV_SUFFIX;
	}
}
