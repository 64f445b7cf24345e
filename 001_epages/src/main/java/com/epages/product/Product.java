/*
 * A product extends Ep6Object with shop data, prices, categories and a map of sub-products keyed
 * by object id, one of which may be named as the default. Attributes added to a product whose
 * super product id is 0 and whose key is compound are routed to the matching sub-product under a
 * sub-key. The WithDefaultSubProduct methods read from the default sub-product first and fall back
 * to the product's own values. The WithSubProducts methods merge the product's entries with those
 * of every sub-product. Sub-products must be added before the attributes aimed at them, or those
 * attributes stay on the product itself.
 */
package com.epages.product;

import com.epages.metadata.Ep6Object;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;
import com.epages.product.attribute.entry.MultiAttributeMapEntry;
import com.epages.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.epages.product.category.Category;
import com.epages.product.tax.Price;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Nullable;

public class Product extends Ep6Object {

  private String shopGUID;
  private boolean newValue;
  private boolean visible;
  private String manufacturer;
  private int defaultSubproductId;
  private String upcean;

  public Product(int objectId, String guid) {
    super(objectId, guid);
  }

  private final Collection<Price> prices = new LinkedList<>();

  private Map<Integer, Product> subProducts = new HashMap<>();

  private String manufacturerSKU;
  private int superProductId;
  private int rating;

  private int taxClassId;

  private Set<Category> categories = new HashSet<>();

  public String getShopGUID() {
    return shopGUID;
  }

  public void setShopGUID(String shopGUID) {
    this.shopGUID = shopGUID;
  }

  public void addPrice(Price price) {
    prices.add(price);
  }

  public void addPrices(Collection<Price> prices) {
    this.prices.addAll(prices);
  }

  public Collection<Price> getPrices() {
    return prices;
  }

  public void addSubProduct(Product subp) {
    // A second sub-product with the same object id replaces the first.
    subProducts.put(subp.getObjectId(), subp);
  }

  public Collection<Product> getSubProducts() {
    // This is a read-only view over the live map values, so sub-products added later show through
    // it.
    return Collections.unmodifiableCollection(subProducts.values());
  }

  public Collection<Category> getCategories() {
    return categories;
  }

  public void addAllCategories(Collection<Category> categories) {
    this.categories.addAll(categories);
  }

  public int getDefaultSubproductId() {
    return defaultSubproductId;
  }

  public void setDefaultSubproductId(int defaultSubproductId) {
    this.defaultSubproductId = defaultSubproductId;
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setNew(boolean newValue) {
    this.newValue = newValue;
  }

  public boolean isNew() {
    return newValue;
  }

  /**
   * With no default sub-product (for example, default id 0 and no sub-product under id 0), the
   * product's own flag is used.
   */
  public boolean isNewWithDefaultSubProduct() {
    Product p = getDefaultSubProduct();
    return p != null ? p.isNew() : isNew();
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setManufacturerSKU(String manufacturerSKU) {
    this.manufacturerSKU = manufacturerSKU;
  }

  public String getManufacturerSKU() {
    return manufacturerSKU;
  }

  public void setUpcean(String upcean) {
    this.upcean = upcean;
  }

  public String getUpcean() {
    return upcean;
  }

  public void setRating(double ratingAverage) {
    // Math.floor rounds down before the cast, so 3.7 gives 3 and -0.5 gives -1.
    rating = (int) Math.floor(ratingAverage);
  }

  public int getRating() {
    return rating;
  }

  @Nullable
  private Product getSubProductByID(int variationID) {
    return subProducts.get(variationID);
  }

  public void setSuperProductID(int superproductId) {
    superProductId = superproductId;
  }

  public int getSuperProductID() {
    return superProductId;
  }

  @Nullable
  public Product getDefaultSubProduct() {
    // This returns null when the default id is not a key in the map; that includes the unset id 0,
    // unless a sub-product has object id 0.
    return subProducts.get(getDefaultSubproductId());
  }

  @Override
  public <T> void addAttribute(AttributeMapEntry<T> attribute) {
    // Routing happens only while no super product id is set (0); a sub-product keeps its
    // compound-keyed attributes itself.
    if (superProductId == 0 && attribute.getKey().isCompound()) {
      Product subP = getSubProductByID(attribute.getKey().getCompoundObjectId());

      // With no sub-product under the compound id, the attribute falls through and is stored on
      // this product under its original key.
      if (subP != null) {
        AttributeKey key = attribute.getKey();
        // This calls the inherited two-argument addAttribute, which writes straight into the
        // sub-product's map and does not run this override again.
        subP.addAttribute(key.createSubKey(subP.getObjectId()), attribute.getValue());
        return;
      }
    }
    super.addAttribute(attribute);
  }

  public <K, V> List<Entry<K, V>> getAllAttributesWithSubProducts(final Class<K> keyType,
      Class<V> valueType) {

    // The product's own entries come first, then each sub-product's, in HashMap order. A List is
    // used, so equal entries from different objects are all kept.
    List<Entry<K, V>> filtered = new LinkedList<>(getAllAttributes(keyType, valueType));

    for (Product p : getSubProducts()) {
      filtered.addAll(p.getAllAttributes(keyType, valueType));
    }
    return filtered;
  }

  public <T> List<Entry<AttributeKey, T>> getAllAttributesWithSubProducts(Class<T> valueType) {
    List<Entry<AttributeKey, T>> entries = new LinkedList<>(getAllAttributes(valueType));

    for (Product p : getSubProducts()) {
      entries.addAll(p.getAllAttributes(valueType));
    }
    return entries;
  }

  public <K, V> Set<Entry<K, V>> getAttributesWithDefaulSubProduct(Class<K> keyType, Class<V> valueType) {
    // Entries from the default sub-product are added into the product's set, so any entry equal to
    // one already present is merged rather than repeated.
    Set<Entry<K, V>> entries = getAllAttributes(keyType, valueType);
    Product subProduct = getDefaultSubProduct();
    if (subProduct == null) {
      return entries;
    } else {
      entries.addAll(subProduct.getAllAttributes(keyType, valueType));
      return entries;
    }
  }


  public <T> T getWithDefaultSubProduct(Class<T> t, String attributeName) {
    // The key is built from this product's object id and the plain attribute name.
    final AttributeKey key = new AttributeKeyBuilder(getObjectId(), attributeName).build();
    return getWithDefaultSubProduct(t, key);
  }

  private <T> T getWithDefaultSubProduct(Class<T> t, AttributeKey key) {
    Product p = getDefaultSubProduct();
    if (p != null) {
      // The product key is turned into the sub-product's key with createSubKey, the same way
      // addAttribute stores routed attributes. A null there falls back to the product's own value.
      AttributeKey subKey = key.createSubKey(p.getObjectId());
      T value = p.getAttribute(t, subKey);
      return value == null ? getAttribute(t, key) : value;
    } else {
      return getAttribute(t, key);
    }
  }

  public <T> T getWithDefaultSubProduct(Class<T> t, String keyString, String lang) {
    // This works like the name-only variant, but the key is localised to the given language.
    final AttributeKeyBuilder keyBuilder = new AttributeKeyBuilder(getObjectId(), keyString).localised(lang);
    return getWithDefaultSubProduct(t, keyBuilder.build());
  }

  public int getTaxClassId() {
    return taxClassId;
  }

  public void setTaxClassId(int taxClassId) {
    this.taxClassId = taxClassId;
  }

  public void addMultiSelectAttribute(CustomAttributeMapEntry entry) {

    // Values build up across calls: the current multi-select value for the key is read from this
    // product's own map, or an empty one is started. The entry's value is added to it, and the
    // result is stored again through addAttribute.
    MultiSelectCustomAttributeValue multiSelectValue =
        getAttribute(MultiSelectCustomAttributeValue.class, entry.getKey());

    if (multiSelectValue == null) {
      multiSelectValue = new MultiSelectCustomAttributeValue();
    }
    multiSelectValue.add(entry.getValue());
    addAttribute(new MultiAttributeMapEntry(entry.getKey(), multiSelectValue));
  }

  public int getObjectIdWithDefaultSubProduct() {
    // Any default id of 0 or below gives the product's own id. A default of 42 gives 42 even if no
    // sub-product 42 was added.
    return getDefaultSubproductId() > 0 ? getDefaultSubproductId() : getObjectId();
  }

  @Override
  public String toString() {
    return String.format(
        "Product [toString()=%s, shopGUID=%s, superProductId=%s, defaultSubproductId=%s, manufacturer=%s, visible=%s, manufacturerSKU=%s]",
        super.toString(), shopGUID, superProductId, defaultSubproductId, manufacturer, visible,
        manufacturerSKU);
  }

  public String getAliasWithDefaultSubProduct() {
    // A present default sub-product's alias is returned even when it is null.
    Product p = getDefaultSubProduct();
    if (p != null) {
      return p.getAlias();
    }
    return getAlias();
  }
}
