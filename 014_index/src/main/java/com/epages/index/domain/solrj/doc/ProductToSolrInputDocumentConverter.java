/*
 * Turns a Product into a Solr input document: identity fields and flags first, then the thumbnail,
 * categories, custom and predefined values from the product and all its sub products, localized
 * names from the default sub product, and finally prices and manufacturer data. Every helper
 * appends to the same document and returns it. Because addField adds another value when a field
 * already exists, fields such as Custom or CategoryID collect several values. addNames depends on
 * this accumulation and skips a name field that is already present.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.domain.AttributeKey;
import com.epages.index.domain.Category;
import com.epages.index.domain.LocalisedKey;
import com.epages.index.domain.Money;
import com.epages.index.domain.MoneyAttribute;
import com.epages.index.domain.PredefAttributeValue;
import com.epages.index.domain.Product;
import com.epages.solrclient.ItemToSolrInputDocumentConverter;

import java.util.Collection;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import org.apache.solr.common.SolrInputDocument;

public class ProductToSolrInputDocumentConverter  implements ItemToSolrInputDocumentConverter<Product> {
  
  private static final String CUSTOM = "Custom";
  private static final String CATEGORY_ID = "CategoryID";
  private static final String IMAGE_THUMBNAIL = "ImageThumbnail";
  private static final String IS_VISIBLE = "IsVisible";
  private static final String IS_NEW = "IsNew";
  private static final String ALIAS = "Alias";
  private static final String PRODUCT_ID = "ProductID";
  private static final String PRODUCT_GUID = "ProductGUID";
  private static final String MANUFACTURER = "Manufacturer";
  private static final String UPCEAN = "UPCEAN";
  private static final String MANUFACTURER_SKU = "ManufacturerSKU";
  private static final String SHOP_GUID = "ShopGUID";

  private static final String PREDEF_VALUES = "PredefValues";
  
  
  @Override
  public SolrInputDocument createDocument(Product product) {
    SolrInputDocument doc = new SolrInputDocument();

    doc.addField(PRODUCT_ID, product.getObjectID());
    doc.addField(PRODUCT_GUID, product.getGuid());
    doc.addField(ALIAS, product.getAlias());
    // IsNew follows the default sub product, while IsVisible is true if the product or any of its
    // sub products is visible.
    doc.addField(IS_NEW, product.isNewWithDefaultSubProduct());
    doc.addField(IS_VISIBLE, product.isVisibleWithAnySubProduct());
    doc.addField(SHOP_GUID, product.getShopGUID());

    addImageThumbnail(product, doc);
    addCategories(product.getCategories(), doc); 
    addAttributes(product.getAllAttributesWithSubProducts(String.class), doc);
    addLocalisedAttributes(product.getAllAttributesWithSubProducts(LocalisedKey.class, String.class), doc);
    addPredefAttributes(product.getAllAttributesWithSubProducts(PredefAttributeValue.class), doc);
    addLocalisedPredefAttributes(product.getAllAttributesWithSubProducts(LocalisedKey.class, PredefAttributeValue.class), doc);
    // Only the product's own attributes and those of its default sub product feed the names, not
    // those of every sub product.
    addNames(product.getAttributesWithDefaulSubProduct(LocalisedKey.class, String.class), doc);
    addPriceFields(product.getPrices(), doc);
    addManufactuerer(product, doc);
    addManufacturerSKU(product, doc);
    addUPCEAN(product, doc);
       
    return doc;
  }

  private SolrInputDocument addLocalisedPredefAttributes(List<Map.Entry<LocalisedKey, PredefAttributeValue>> allAttributesWithSubProducts, SolrInputDocument doc) {
    for (Map.Entry<LocalisedKey, PredefAttributeValue> attribute : allAttributesWithSubProducts) {
      LocalisedKey key = attribute.getKey();
      // The field name is language-prefixed, for example "de_PredefValues" for lang "de".
      String indexFieldName = key.getLang()+"_"+PREDEF_VALUES;
      doc.addField(indexFieldName, attribute.getValue().getValue());
    }
    return doc;
  }
  private SolrInputDocument addPredefAttributes(List<Map.Entry<AttributeKey, PredefAttributeValue>> allAttributesWithSubProducts,
      SolrInputDocument doc) {
    for (Map.Entry<AttributeKey, PredefAttributeValue> attribute : allAttributesWithSubProducts) {
      PredefAttributeValue predefValue = attribute.getValue();
      AttributeKey key = attribute.getKey();
      // An exact class comparison, so only LocalisedKey itself is excluded here; localized values
      // are indexed by addLocalisedPredefAttributes.
      if (! LocalisedKey.class.equals(key.getClass())) {
        doc.addField(PREDEF_VALUES, predefValue.getValue());
      }
    }
    return doc;
  }
  private SolrInputDocument addImageThumbnail(Product product, SolrInputDocument doc) {
    // Looks up "ImageThumbnail" on the default sub product first, then on the product; the field
    // is left out when both are null.
    String imageThumbnail = product.getWithDefaultSubProduct(String.class, IMAGE_THUMBNAIL);
    if (imageThumbnail != null) {
      doc.addField(IMAGE_THUMBNAIL, imageThumbnail);
    }
    return doc;
  }

  private SolrInputDocument addUPCEAN(Product product, SolrInputDocument doc) {
    // The product's own value is added without a null check, while sub products with a null UPCEAN
    // are skipped.
    doc.addField(UPCEAN, product.getUpcean());
    for (Product p : product.getSubProducts()) {
      if (p.getUpcean() == null)
        continue;
      doc.addField(UPCEAN, p.getUpcean());
    }
    return doc;
  }

  private SolrInputDocument addManufacturerSKU(Product product, SolrInputDocument doc) {
    doc.addField(MANUFACTURER_SKU, product.getManufacturerSKU());
    for (Product p : product.getSubProducts()) {
      if (p.getManufacturerSKU() == null)
        continue;
      doc.addField(MANUFACTURER_SKU, p.getManufacturerSKU());
    }
    return doc;
  }

  private SolrInputDocument addManufactuerer(Product product, SolrInputDocument doc) {
    doc.addField(MANUFACTURER, product.getManufacturer());
    return doc;
  }

  private SolrInputDocument addLocalisedAttributes(List<Map.Entry<LocalisedKey, String>> localisedAttributes, SolrInputDocument doc) {
    for (Map.Entry<LocalisedKey, String> localisedAttribute : localisedAttributes) {
      LocalisedKey key = localisedAttribute.getKey();
      // Every localized string attribute goes to a per-language field, for example
      // "en_CustomLocale".
      String indexFieldName = key.getLang()+"_CustomLocale";
      doc.addField(indexFieldName, localisedAttribute.getValue());
    }
    return doc;
  }

  private SolrInputDocument addNames(Collection<Map.Entry<LocalisedKey, String>> localisedAttributes, SolrInputDocument doc) {
    for (Map.Entry<LocalisedKey, String> localisedAttribute : localisedAttributes) {
      LocalisedKey key = localisedAttribute.getKey();
      // Only attributes keyed "Name" become name fields, for example "de_Name".
      if (!"Name".equals(key.getKey())) {
        continue;
      }
      String indexFieldName = key.getLang()+"_"+key.getKey();
      // Keeps the first name met for each language; which entry comes first depends on the set's
      // iteration order.
      if (doc.containsKey(indexFieldName))
        continue;
      doc.addField(indexFieldName, localisedAttribute.getValue());
    }
    return doc;
  }

  private SolrInputDocument addCategories(Collection<Category> categories, SolrInputDocument doc) {
    for (Category category : categories) {
      // Categories whose parent ID equals their site ID are skipped entirely, so neither their ID
      // nor their names are indexed.
      if (category.getParentID() == category.getSiteID()) {
        continue;
      }
      doc.addField(CATEGORY_ID, category.getObjectID());
      for (Map.Entry<LocalisedKey, String> entry : category.getAllAttributes(LocalisedKey.class, String.class)) {
        String attribute = entry.getValue();
        LocalisedKey key = entry.getKey();
        if ("Name".equals(key.getKey())) {
          // Category names are collected per language, for example "fr_CategoryNames".
          doc.addField(key.getLang() + "_CategoryNames", attribute);
        }
      }
    }
    return doc;
  }

  private SolrInputDocument addAttributes(Collection<Map.Entry<AttributeKey, String>> list, SolrInputDocument doc) {
    for (Map.Entry<AttributeKey, String> entry : list) {
      String value = entry.getValue();
      AttributeKey key = entry.getKey();
      // Localized keys are excluded by exact class, so only non-localized string values feed the
      // Custom field.
      if (! LocalisedKey.class.equals(key.getClass())) {
        doc.addField(CUSTOM, value);
      }
    }
    return doc;
  }

  private SolrInputDocument addPriceFields(Map<Currency, MoneyAttribute> prices, SolrInputDocument doc) {
    // Produces one ListPrice field per currency present in the map.
    for (MoneyAttribute price : prices.values()) {
      Money money = price.getValue();
      PriceField field = new PriceField(money.getCurrency(), money.getAmount());
      field.addTo(doc);
    }
    return doc;
  }

}
