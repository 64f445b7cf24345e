/*
 * Holds a shop's identity (GUID, public id, object id), its store name and two domains with their
 * SSL flags, stored as a MongoDB document keyed by the GUID. Domain names are lowercased on the
 * way in. getDomainNameWithFallbackToSystemDomainName picks the configured domain when set and the
 * system domain otherwise.
 */
package com.epages.index.entities;

import com.epages.commons.guid.GUID;

import javax.xml.bind.annotation.XmlTransient;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;

/**
 * Wrapper for a shop entry.
 *
 */
public class ShopBase implements Cloneable {

    /**
     * Spring Data uses this GUID as the document id.
     */
    @Id
    private GUID guid;

    /**
     * Indexed for lookups but not unique, so several shops may share a public id.
     */
    @Indexed(unique = false)
    private String publicId;

    private int objectId;

    private String storename;
    private String domainName;
    private String systemDomainName;
    private boolean domainSslSecured;
    private boolean systemDomainSslSecured;

    public ShopBase() {
    }

    public ShopBase(ShopBase shop) {
        // Field-by-field copy; the GUID reference is shared with the source, not duplicated.
        guid = shop.guid;
        publicId = shop.publicId;
        objectId = shop.objectId;
        storename = shop.storename;
        domainName = shop.domainName;
        systemDomainName = shop.systemDomainName;
        domainSslSecured = shop.domainSslSecured;
        systemDomainSslSecured = shop.systemDomainSslSecured;
    }

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int id) {
        this.objectId = id;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    /**
     * @return the configured domain name
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * @return the domain name or the system domain as fallback
     */
    @XmlTransient
    public String getDomainNameWithFallbackToSystemDomainName() {
        // @XmlTransient keeps this derived value out of XML. Only null triggers the fallback, so
        // an empty-string domain name is returned as is.
        return (domainName != null) ? domainName : systemDomainName;
    }

    public void setDomainName(String domainName) {
        // Lowercases with the default locale so that stored names compare without regard to case;
        // null passes through unchanged.
        this.domainName = (domainName == null) ? domainName : domainName.toLowerCase();
    }

    /**
     * @return the system domain name
     */
    public String getSystemDomainName() {
        return systemDomainName;
    }

    public void setSystemDomainName(String systemDomainName) {
        // Same lowercasing as the configured domain, e.g. "Shop.Test" is stored as "shop.test".
        this.systemDomainName = (systemDomainName == null) ? systemDomainName : systemDomainName.toLowerCase();
    }

    /**
     * @return {@code true} if the domain should use SSL
     */
    public boolean isDomainSslSecured() {
        return domainSslSecured;
    }

    public void setDomainSslSecured(boolean sslSecured) {
        this.domainSslSecured = sslSecured;
    }

    /**
     * @return {@code true} if the system domain should use SSL
     */
    public boolean isSystemDomainSslSecured() {
        return systemDomainSslSecured;
    }

    public void setSystemDomainSslSecured(boolean sslSecured) {
        this.systemDomainSslSecured = sslSecured;
    }
}
