/*
 * Builds one Solr input document per product. Identity and flag fields come first, then category
 * fields from CategorySolrInputDocumentConverter, then localized, custom, name, price,
 * manufacturer and code fields. Many values are gathered from the product together with its
 * sub-products. Fields are often checked for an existing value before adding, which makes call
 * order significant. addNames, addManufacturer and addPriceFields keep the first value they write,
 * and the latter two visit the default sub-product before the product itself, so its values win.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.epages.product.tax.Price;
import com.epages.solrclient.document.SolrInputDocumentConverter;

import java.util.Collection;
import java.util.List;
import java.util.Map.Entry;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class ProductSolrInputDocumentConverter implements SolrInputDocumentConverter<Product>  {

	static final String NAME_ATTRIBUTE = "Name";
	private static final String KEYWORDS_ATTRIBUTE = "Keywords";
	private static final String TEXT_ATTRIBUTE = "Text";
	private static final String DESCRIPTION_ATTRIBUTE = "Description";
	private static final String UNDERSCORE = "_";
	/**
	 * Appended to a numeric field name to form a companion field that holds the negated value.
	 */
	private static final String INV_SUFFIX = "_INV";

	private final CategorySolrInputDocumentConverter categConverter;

	@Inject
	public ProductSolrInputDocumentConverter(CategorySolrInputDocumentConverter categConverter) {
		this.categConverter = categConverter;
	}

	@Override
	public SolrInputDocument create(Product product) {
		SolrInputDocument doc = new SolrInputDocument();

		doc.addField(SolrFieldNames.PRODUCT_ID.get(), product.getObjectIdWithDefaultSubProduct());
		doc.addField(SolrFieldNames.ALIAS.get(), product.getAliasWithDefaultSubProduct());
		doc.addField(SolrFieldNames.PRODUCT_GUID.get(), product.getGuid());
		addAliases(product, doc);
		doc.addField(SolrFieldNames.IS_NEW.get(), product.isNewWithDefaultSubProduct());
		doc.addField(SolrFieldNames.IS_VISIBLE.get(), product.isVisible());
		doc.addField(SolrFieldNames.SHOP_GUID.get(), product.getShopGUID());
		doc.addField(SolrFieldNames.RATING.get(), product.getRating());
		addImageThumbnail(product, doc);

		// The category converter writes into this same document, so its return value is not
		// needed.
		categConverter.addCategories(product.getCategories(), doc);

		addLocalisedCustomAttributes(product, doc);
		addLocalisedMultiselectAttributes(product, doc);
		addLocalisedAttributes(product, doc);
		addAttributes(product, doc);

		addNames(product, doc);
		addPriceFields(product, doc);

		addManufacturer(product, doc);
		addManufacturerSKU(product, doc);
		addUPCEAN(product, doc);
		
		return doc;
	}

	private SolrInputDocument addAliases(Product product, SolrInputDocument doc) {
		// The product's own alias is followed by one alias per sub-product; repeated aliases are
		// not removed.
		doc.addField(SolrFieldNames.ALIASES.get(), product.getAlias());
		
		for(Product p : product.getSubProducts()) {
			doc.addField(SolrFieldNames.ALIASES.get(), p.getAlias());
		}

		return doc;
	}

	private SolrInputDocument addImageThumbnail(Product product, SolrInputDocument doc) {

		FilePath imageThumbnail = product.getWithDefaultSubProduct(FilePath.class, "ImageThumbnail");

		if (imageThumbnail != null) {
			doc.addField(SolrFieldNames.IMAGE_THUMBNAIL.get(), imageThumbnail.getPathString());
		}

		return doc;

	}

	private SolrInputDocument addLocalisedCustomAttributes(Product product, SolrInputDocument doc) {

		List<Entry<LocalizedKey, CustomAttributeValue>> list = product
				.getAllAttributesWithSubProducts(LocalizedKey.class, CustomAttributeValue.class);

		for (Entry<LocalizedKey, CustomAttributeValue> entry : list) {

			String lang = entry.getKey().getLang();
			CustomAttributeValue value = entry.getValue();
			String fieldName = value.getFieldName();

			// Types are matched against the string form of the enum constants. A boolean value
			// only feeds the facet field and never the per-language search field.
			if (value.getType().equals(CustomSearchFilterAttributeType.BOOLEAN.toString())) {
				if (value.isSearchFilter()) {
					addValueToFacetField(doc, fieldName, value.getBooleanValue());
				}
			} else if (value.getType().equals(CustomSearchFilterAttributeType.FLOAT.toString())) {
				// The facet value and its _INV companion are added together, so they stay paired.
				// For example, 2.5 adds 2.5 to the field and -2.5 to field_INV, and a second 2.5
				// from another sub-product adds nothing. The search field gets the value even when
				// the attribute is not a search filter.
				if (value.isSearchFilter() && (doc.getFieldValues(fieldName) == null
						|| !doc.getFieldValues(fieldName).contains(value.getDoubleValue()))) {
					doc.addField(fieldName, value.getDoubleValue());
					doc.addField(fieldName + INV_SUFFIX, -value.getDoubleValue());
				}
				addValueToSearchField(doc, lang, value.getDoubleValue());
			} else if (value.getType().equals(CustomSearchFilterAttributeType.INTEGER.toString())) {
				if (value.isSearchFilter() && (doc.getFieldValues(fieldName) == null
						|| !doc.getFieldValues(fieldName).contains(value.getIntegerValue()))) {
					doc.addField(fieldName, value.getIntegerValue());
					doc.addField(fieldName + INV_SUFFIX, -value.getIntegerValue());
				}
				addValueToSearchField(doc, lang, value.getIntegerValue());
			} else if (value.getType().equals(CustomSearchFilterAttributeType.TEXT_WITH_VAL_SEL.toString())
					|| value.getType().equals(CustomSearchFilterAttributeType.LANG_TEXT_WITH_VAL_SEL.toString())) {
				if (value.isSearchFilter()) {
					addValueToFacetField(doc, fieldName, value.getValue());
				}
				addValueToSearchField(doc, lang, value.getValue());
			}

		}

		return doc;
	}

	private SolrInputDocument addLocalisedMultiselectAttributes(Product product, SolrInputDocument doc) {

		List<Entry<LocalizedKey, MultiSelectCustomAttributeValue>> list = product
				.getAllAttributesWithSubProducts(LocalizedKey.class, MultiSelectCustomAttributeValue.class);

		for (Entry<LocalizedKey, MultiSelectCustomAttributeValue> entry : list) {

			String lang = entry.getKey().getLang();

			// A multi-select entry is iterated as a collection of single values, each one handled
			// like a text value.
			for (CustomAttributeValue value : entry.getValue()) {
				if (value.isSearchFilter()) {
					addValueToFacetField(doc, value.getFieldName(), value.getValue());
				}
				addValueToSearchField(doc, lang, value.getValue());
			}

		}

		return doc;

	}

	private void addValueToFacetField(SolrInputDocument doc, String fieldName, Object value) {
		// The duplicate check uses the collection's contains, which compares by equals. An Integer
		// 3 and a Double 3.0 therefore count as different values.
		if (doc.getFieldValues(fieldName) == null || !doc.getFieldValues(fieldName).contains(value)) {
			doc.addField(fieldName, value);
		}
	}

	private void addValueToSearchField(SolrInputDocument doc, String lang, Object value) {
		// A per-language field shared by every custom attribute kind, with the same duplicate
		// check as the facet fields.
		if (doc.getFieldValues(SolrFieldNames.PREDEFVALUES.getWithPrefix(lang)) == null
				|| !doc.getFieldValues(SolrFieldNames.PREDEFVALUES.getWithPrefix(lang)).contains(value)) {
			doc.addField(SolrFieldNames.PREDEFVALUES.getWithPrefix(lang), value);
		}
	}
	
	private SolrInputDocument addUPCEAN (Product product, SolrInputDocument doc) {
		
		// The product's own code is added first. Sub-products without a code are then skipped, so
		// only non-null sub-product codes follow.
		doc.addField(SolrFieldNames.UPCEAN.get(), product.getUpcean());
		
		for(Product p : product.getSubProducts()) {
			if(p.getUpcean() == null) {
				continue;
			}
			
			doc.addField(SolrFieldNames.UPCEAN.get(), p.getUpcean());
		}

		return doc;		
	}

	private SolrInputDocument addManufacturerSKU (Product product, SolrInputDocument doc) {
		
		doc.addField(SolrFieldNames.MANUFACTURER_SKU.get(), product.getManufacturerSKU());
		
		for(Product p : product.getSubProducts()) {
			if(p.getManufacturerSKU() == null) {
				continue;
			}
			
			doc.addField(SolrFieldNames.MANUFACTURER_SKU.get(), p.getManufacturerSKU());
		}

		return doc;		
	}
	

	private SolrInputDocument addManufacturer(Product product, SolrInputDocument doc) {

		// The recursion handles the default sub-product first, and its manufacturer, if set, takes
		// the field. The product's own manufacturer is only used when the field is still absent.
		if (product.getDefaultSubProduct() != null) {
			addManufacturer(product.getDefaultSubProduct(), doc);
		}

		if (!doc.containsKey(SolrFieldNames.MANUFACTURER.get()) && product.getManufacturer() != null) {
			doc.addField(SolrFieldNames.MANUFACTURER.get(), product.getManufacturer());
		}

		return doc;
	}

	private SolrInputDocument addLocalisedAttributes(Product product, SolrInputDocument doc) {

		List<Entry<LocalizedKey, String>> localisedAttributes = product.getAllAttributesWithSubProducts(LocalizedKey.class, String.class);

		for (Entry<LocalizedKey, String> entry : localisedAttributes) {
			LocalizedKey key = entry.getKey();

			// Any localized string key other than the three named ones goes to the per-language
			// custom field, including "Name"; addNames indexes names separately.
			switch (key.getKeyName()) {
			case DESCRIPTION_ATTRIBUTE:
				doc.addField(SolrFieldNames.DESCRIPTION.getWithPrefix(key.getLang()), entry.getValue());
				break;
			case TEXT_ATTRIBUTE:
				doc.addField(SolrFieldNames.TEXT.getWithPrefix(key.getLang()), entry.getValue());
				break;
			case KEYWORDS_ATTRIBUTE:
				doc.addField(SolrFieldNames.KEYWORDS.getWithPrefix(key.getLang()), entry.getValue());
				break;
			default:
				doc.addField(SolrFieldNames.CUSTOM_LOCALE.getWithPrefix(key.getLang()), entry.getValue());
				break;
			}
		}

		return doc;
	}

	private SolrInputDocument addNames(Product product, SolrInputDocument doc) {

		// Only attributes of the product with its default sub-product are read here, not all
		// sub-products. The first name seen per language is kept, and later ones are skipped.
		Collection<Entry<LocalizedKey, String>> localisedAttributes = product.getAttributesWithDefaulSubProduct(LocalizedKey.class, String.class);

		for (Entry<LocalizedKey, String> entry : localisedAttributes) {
			LocalizedKey key = entry.getKey();

			if (!NAME_ATTRIBUTE.equals(key.getKeyName())) {
				continue;
			}

			String indexFieldName = SolrFieldNames.NAME.getWithPrefix(key.getLang());
			
			if (doc.containsKey(indexFieldName)) {
				continue;
			}

			doc.addField(indexFieldName, entry.getValue());
		}

		return doc;
	}

	private SolrInputDocument addAttributes(Product product, SolrInputDocument doc) {

		Collection<Entry<AttributeKey, String>> list = product.getAllAttributesWithSubProducts(String.class);

		for (Entry<AttributeKey, String> entry : list) {
			String attribute = entry.getValue();
			AttributeKey key = entry.getKey();

			// The class is compared exactly, so only keys whose class is LocalizedKey itself are
			// left out. Values under any other key class, subclasses of LocalizedKey included, go
			// to the single CUSTOM field.
			if (!key.getClass().equals(LocalizedKey.class)) {
				doc.addField(SolrFieldNames.CUSTOM.get(), attribute);
			}

		}

		return doc;
	}

	private SolrInputDocument addPriceFields(Product product, SolrInputDocument doc) {

		// The default sub-product's prices are written first. Because of the containsKey check
		// below, a product price with the same field name is then ignored.
		if (product.getDefaultSubProduct() != null) {
			addPriceFields(product.getDefaultSubProduct(), doc);
		}

		Collection<Price> prices = product.getPrices();
		StringBuilder appendix = new StringBuilder();

		for (Price price : prices) {

			// The builder is reused across prices and reset each time. The name is LIST_PRICE, "_"
			// and the currency code, plus "_" and the tax area id when the price is gross. For
			// example, a gross EUR price in tax area 7 gives LIST_PRICE_EUR_7 and a net EUR price
			// gives LIST_PRICE_EUR, with LIST_PRICE standing for that constant's value.
			appendix.setLength(0);
			appendix.append(SolrFieldNames.LIST_PRICE.get()).append(UNDERSCORE);
			appendix.append(price.getMoney().getCurrencyCode());

			if (price.isGrossPrice()) {
				appendix.append(UNDERSCORE).append(price.getTaxAreaId());
			}

			if (!doc.containsKey(appendix.toString())) {
				doc.addField(appendix.toString(), price.getAmount());
				// The append changes the builder itself, so it must come after the plain field
				// name has been read on the line before.
				doc.addField(appendix.append(INV_SUFFIX).toString(), price.getNegatedAmount());
			}

		}

		return doc;

	}



}
