/*
 * A product for the search index that holds one price per currency, sub products keyed by object
 * ID, categories and flags, and resolves several values by asking its default sub product first
 * and falling back to itself. Attributes are kept in the inherited Ep6Object store. On a product
 * whose superProductId is 0, a compound key is instead moved to the sub product whose ID it
 * carries, so sub products must be added before such attributes arrive. The read methods merge the
 * product's own attributes with those of every sub product, or with those of the default sub
 * product only.
 */
package com.epages.index.domain;

import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class Product extends Ep6Object {
  
  /**
   * Keyed by the money's currency, so a second price in the same currency replaces the first.
   */
  private final Map<Currency, MoneyAttribute> price = new HashMap<Currency, MoneyAttribute>();
  
  /**
   * Keyed by the sub product's object ID; adding another sub product with the same ID replaces the
   * earlier one.
   */
  private Map<Integer, Product> subProducts = new HashMap<Integer, Product>();
 
  private Set<Category> categories = new HashSet<Category>();
  
  /**
   * A value of 0 enables the compound-key rerouting in addAttributeWithSubProduct.
   */
  private int superProductId;
  /**
   * Used as a key into subProducts; if no sub product has this ID, getDefaultSubProduct returns
   * null and the fallbacks use this product's own values.
   */
  private int defaultSubproductId;

  private String manufacturerSKU;
  private String manufacturer;
  private String upcean;
  private boolean newValue;
  private boolean visible;

  public Product(int objectID, String guid) {
    super(objectID, guid);
  }
  
  public void addPrice(MoneyAttribute moneyAttribute) {
    Money money = moneyAttribute.getValue();
    price.put(money.getCurrency(), moneyAttribute);
  }
  
  public Map<Currency, MoneyAttribute> getPrices() {
    return Collections.unmodifiableMap(price);
  }
  
  public void addSubProduct(Product subp) {
    subProducts.put(subp.getObjectID(), subp);
  }
  
  public Collection<Product> getSubProducts() {
    return Collections.unmodifiableCollection(subProducts.values());
  }

  public void addAllCategories(Collection<Category> categories) {
    this.categories.addAll(categories);
  }
  /**
   * Returns the field itself rather than an unmodifiable view, so changes made by callers reach
   * this product's categories.
   */
  public Set<Category> getCategories() {
    return categories;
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
   * A default sub product's flag takes precedence; this product's own flag is used only when no
   * sub product matches defaultSubproductId.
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

  /**
   * One visible sub product is enough to make the whole product count as visible, even when the
   * product itself is hidden.
   */
  public boolean isVisibleWithAnySubProduct() {
    if(isVisible()) {
      return true;
    }
    for (Product p : getSubProducts()) {
      if(p.isVisible()) {
        return true;
      }
    }
    return false;
  }

  public void setManufacturerSKU(String manufacturerSKU) {
    this.manufacturerSKU = manufacturerSKU;
  }
  public String getManufacturerSKU() {
    return  manufacturerSKU;
  }
  
  public void setUpcean(String upcean) {
    this.upcean = upcean;
  }
  public String getUpcean() {
    return  upcean;
  }
  
  

  @Nullable
  private Product getSubProductByID(int variationID) {
    return subProducts.get(variationID);
  }
  
  public MoneyAttribute getPrice(Currency currency){
    return price.get(currency);
  }

  public void setSuperProductID(int superproductId) {
    this.superProductId = superproductId;
  }
  public int getSuperProductID() {
    return this.superProductId;
  }
  
  @Nullable
  public Product getDefaultSubProduct() {
    return subProducts.get(getDefaultSubproductId());
  }
  
  /**
   * The compound key is rebuilt with createSubKey for the sub product's ID; when no sub product
   * matches, the attribute stays here under its original key.
   */
  public void addAttributeWithSubProduct(AttributeMapEntry<AttributeKey, ?> attribute){
    // a compound key on a super product is moved to the matching sub product, if present
    if (superProductId == 0 && attribute.getKey().isCompound()) {
      int subProductId = attribute.getKey().getCompoundObjectID();
      Product subP = getSubProductByID(subProductId);
      if(subP != null) {
         AttributeKey key = attribute.getKey();
         subP.addAttribute(key.createSubKey(subP.getObjectID()), attribute.getValue());
         return;
      }
    }
    addAttribute(attribute);
  }
  
  /**
   * Builds a new list with this product's entries first, then each sub product's entries in map
   * iteration order; duplicate entries from different products are all kept.
   */
  public <K,V> List<Map.Entry<K,V>> getAllAttributesWithSubProducts(Class<K> keyType, Class<V> valueType){
    List<Map.Entry<K,V>> filtered = new LinkedList<Map.Entry<K,V>>(getAllAttributes(keyType, valueType));
    for(Product p: getSubProducts()){
      filtered.addAll(p.getAllAttributes(keyType, valueType));
    }
    return  filtered;
  }
  
  public <T> List<Map.Entry<AttributeKey, T>> getAllAttributesWithSubProducts(Class<T> valueType){
    List<Map.Entry<AttributeKey, T>> entries = new LinkedList<Map.Entry<AttributeKey, T>>(getAllAttributes(valueType));
    for(Product p: getSubProducts()){
       entries.addAll(p.getAllAttributes(valueType));
    }
    return  entries;
  }
  
  /**
   * Only the default sub product is merged, and because the result is a set, entries equal to
   * existing ones are not added twice.
   */
  public <K,V> Set<Map.Entry<K,V>> getAttributesWithDefaulSubProduct(Class<K> keyType, Class<V> valueType){
    Set<Map.Entry<K,V>> entries = getAllAttributes(keyType, valueType);
    Product subProduct = getDefaultSubProduct();
    if(subProduct == null) {
      return entries;
    }
    
    entries.addAll(subProduct.getAllAttributes(keyType, valueType));
    return entries;
  }

  public <T> T getWithDefaultSubProduct(Class<T> t, String attributeName){
    AttributeKey key = new SimpleKey(getObjectID(), attributeName);
    return getWithDefaultSubProduct(t, key);
  }

  /**
   * Tries the sub key for the default sub product first and falls back to this product's key on
   * null. For example, an ImageThumbnail missing on the default variant yields the product's own
   * thumbnail.
   */
  private <T> T getWithDefaultSubProduct(Class<T> t, AttributeKey key) {
    Product p = getDefaultSubProduct();
    if(p !=null) {
      AttributeKey subKey = key.createSubKey(p.getObjectID());
      T a = p.getAttribute(t, subKey); 
      return a == null ? getAttribute(t, key) : a;
    }
    return getAttribute(t, key);
  }
  
  /**
   * Builds a LocalisedKey from the object ID, the language and the name, so the lookup is per
   * language.
   */
  public <T> T getWithDefaultSubProduct(Class<T> t, String attributeName, String lang){
    AttributeKey key = new LocalisedKey(getObjectID(), lang, attributeName);
    return getWithDefaultSubProduct(t, key);
  }

	@Override
	public String toString() {
		// Includes the sub products map, so the output grows with every sub product's own
		// toString.
		return "Product [" 
				+ "object=" + super.toString() 
				+ ", superProductId=" + superProductId
				+ ", defaultSubproductId=" + defaultSubproductId 
				+ ", manufacturer=" + manufacturer 
				+ ", manufacturerSKU=" + manufacturerSKU
				+ ", upcean=" + upcean
				+ ", isNew=" + newValue
				+ ", visible=" + visible
				+ ", price=" + price 
				+ ", categories=" + categories
				+ ", subproducts=" + subProducts
				+ "]";
	}

  
}
