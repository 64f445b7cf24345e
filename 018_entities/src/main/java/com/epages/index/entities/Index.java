/*
 * Describes an index as a datasource name, an optional resource GUID and a replication token,
 * bound to XML as an "index" element through its getters. The constructors route through the
 * setters, so the datasource must be non-null and a null token becomes an empty string. Equality
 * and hashing cover only the datasource and GUID, so two indexes that differ only in replication
 * token are equal and hash alike. toMap writes the same values as strings into a map the caller
 * supplies.
 */
package com.epages.index.entities;

import com.epages.commons.guid.GUID;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "index")
public class Index {
    private String dsName;
    private GUID resourceGUID; // may be null

    private String replicationToken;

    /**
     * Needed for XML binding; the fields stay null until the setters run.
     */
    public Index() {
    }

    public Index(String datasourceName, @Nullable GUID resourceGUID) {
        this(datasourceName, resourceGUID, "");
    }

    public Index(String datasourceName, @Nullable GUID resourceGUID, String replicationToken) {
        setDatasourceName(datasourceName);
        setResourceGUID(resourceGUID);
        setReplicationToken(replicationToken);
    }

    public static Index create(String datasourceName, @Nullable GUID resourceGUID) {
        return new Index(datasourceName, resourceGUID);
    }

    @XmlElement(name = "datasource")
    public String getDatasourceName() {
        return dsName;
    }

    @XmlElement(name = "resource")
    public GUID getResourceGUID() {
        return resourceGUID;
    }

    public void setDatasourceName(String datasourceName) {
        // Throws NullPointerException on a null name, so the two- and three-argument constructors
        // reject a missing datasource.
        this.dsName = Objects.requireNonNull(datasourceName);
    }

    public void setResourceGUID(@Nullable GUID resourceGUID) {
        this.resourceGUID = resourceGUID;
    }

    public void setReplicationToken(String replicationToken) {
        this.replicationToken = (replicationToken == null) ? "" : replicationToken;
    }

    @XmlElement(name = "replicationToken")
    public @Nonnull String getReplicationToken() {
        return replicationToken;
    }

    public Map<String, String> toMap(Map<String, String> map) {
        map.put("datasourceName", dsName);
        // With no GUID the resourceGUID key is left out rather than mapped to null, and any entry
        // already under that key stays as it was.
        if (resourceGUID != null) {
            map.put("resourceGUID", resourceGUID.toString());
        }
        map.put("replicationToken", replicationToken);
        return map;
    }

    @Override
    public String toString() {
        return String.format("Index [dsName=%s, resourceGUID=%s, replicToken=%s]", dsName, resourceGUID, replicationToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dsName, resourceGUID);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Index)) {
            return false;
        }
        Index other = (Index) obj;
        return Objects.equals(resourceGUID, other.resourceGUID) && Objects.equals(dsName, other.dsName);
    }
}
