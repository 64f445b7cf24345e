/*
 * Builds a string attribute whose value is a public file path made from the web root, store name,
 * shop parent, shop alias, a file path part and the filename, joined by "/". The constructor fixes
 * the key and the path part, and the fluent setters supply the other parts before build. Any part
 * left unset is appended by StringBuilder as the text "null".
 */
package com.epages.index.domain;

import com.epages.commons.builder.IBuilder;
import com.epages.commons.guid.GUID;

import org.apache.commons.lang.StringUtils;

public class PublicFileAttribute extends StringAttribute {

  public PublicFileAttribute(AttributeKey key, String value) {
    super(key, value);
  }

  public static final class Builder implements IBuilder<PublicFileAttribute> {
    
    private static final String PATH_SEPARATOR = "/";
    
    private final AttributeKey attributeKey;
    private final String filenamePathPart;
    
    private String filename;
    private String webRoot;
    private String storeName;
    private String shopParent;
    private String shopAlias;
    
    public Builder(int objectId, int variationId, String attributeKey, String filenamePathPart, GUID guid) {
      // A positive variationId gives a compound key that targets that variation; 0 or a negative
      // value gives a simple key on objectId.
      if (variationId > 0) {
        this.attributeKey = new CompoundAttributeKey.Builder(objectId, variationId, attributeKey).build();
      } else {
        this.attributeKey = new SimpleKey(objectId, attributeKey);
      }
      // A null, empty or whitespace-only path part is replaced by the GUID rendered as a path with
      // "/" separators.
      if (StringUtils.isBlank(filenamePathPart)) {
        this.filenamePathPart = guid.getAsPath(PATH_SEPARATOR);
      } else {
        this.filenamePathPart= filenamePathPart;
      }    
    }
    
    public Builder filename(String filename){
      this.filename = filename;
      return this;
    }
    
    public Builder webRoot(String webRoot){
      this.webRoot = webRoot;
      return this;
    }
    
    public Builder storeName(String storeName){
      this.storeName = storeName;
      return this;
    }
    
    public Builder shopParent(String shopParent){
      this.shopParent = shopParent;
      return this;
    }
    
    public Builder shopAlias(String shopAlias){
      this.shopAlias = shopAlias;
      return this;
    }    
    
    @Override
    public PublicFileAttribute build() {
       return new PublicFileAttribute(attributeKey, _buildPath());
    }
    
    /**
     * Joins the parts in a fixed order. For example, webRoot "/w", storeName "s", shopParent "p",
     * shopAlias "a", path part "x" and filename "f.jpg" give "/w/s/p/a/x/f.jpg".
     */
    private String _buildPath() {
      StringBuilder sb = new StringBuilder();
      
      sb.append(webRoot);
      sb.append(PATH_SEPARATOR);
      sb.append(storeName);
      sb.append(PATH_SEPARATOR);
      sb.append(shopParent);
      sb.append(PATH_SEPARATOR);
      sb.append(shopAlias);
      sb.append(PATH_SEPARATOR);
      sb.append(filenamePathPart);
      sb.append(PATH_SEPARATOR);
      sb.append(filename);
      
      return sb.toString();
    }
  }
}
