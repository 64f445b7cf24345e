/*
 * Holds the key of a search index, a required datasource name and an optional resource GUID, along
 * with a replication token, and maps them to the XML elements datasource, resource and
 * replicationToken through its getters. The setters enforce the field rules: the datasource name
 * must not be null, and a null token becomes an empty string. Equality and hashing use only the
 * datasource name and resource GUID, so two indexes that differ only in token count as the same
 * index.
 */
package com.epages.index.entities;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "index")
public class Index {

	private String dsName;
	private String resourceGUID;
	private String replicationToken;

	public Index() {
	}

	public Index(String datasourceName, @Nullable String resourceGUID) {
		// Passes an empty token, which is the same value a null token is turned into by the
		// setter.
		this(datasourceName, resourceGUID, "");
	}

	public Index(String datasourceName, @Nullable String resourceGUID, String replicationToken) {
		setDatasourceName(datasourceName);
		setResourceGUID(resourceGUID);
		setReplicationToken(replicationToken);
	}

	public static Index create(String datasourceName, @Nullable String resourceGUID) {
		return new Index(datasourceName, resourceGUID);
	}

	@XmlElement(name = "datasource")
	public String getDatasourceName() {
		return dsName;
	}

	@XmlElement(name = "resource")
	public String getResourceGUID() {
		return resourceGUID;
	}

	public void setDatasourceName(String datasourceName) {
		// Throws NullPointerException on null, so an index built through either argument
		// constructor always has a datasource name.
		dsName = Objects.requireNonNull(datasourceName);
	}

	public void setResourceGUID(@Nullable String resourceGUID) {
		this.resourceGUID = resourceGUID;
	}

	public void setReplicationToken(String replicationToken) {
		// Normalizing here keeps getReplicationToken non-null after any call to this setter.
		this.replicationToken = replicationToken == null ? "" : replicationToken;
	}

	@XmlElement(name = "replicationToken")
	public @Nonnull String getReplicationToken() {
		return replicationToken;
	}

	/**
	 * Writes into the caller's map and returns that same map; the resourceGUID key is left out
	 * when the GUID is null.
	 */
	public Map<String, String> toMap(Map<String, String> map) {
		map.put("datasourceName", dsName);
		if (resourceGUID != null) {
			map.put("resourceGUID", resourceGUID);
		}
		map.put("replicationToken", replicationToken);
		return map;
	}

	@Override
	public String toString() {
		return String.format("Index [dsName=%s, resourceGUID=%s, replicToken=%s]"
				, dsName, resourceGUID, replicationToken);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + dsName.hashCode();
		result = prime * result + ((resourceGUID == null) ? 0 : resourceGUID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Index))
			return false;

		Index other = (Index) obj;
		if (!dsName.equals(other.dsName))
			return false;
		// Two null GUIDs are equal, but a null GUID never equals a set one.
		if (resourceGUID == null) {
			if (other.resourceGUID != null)
				return false;
		} else if (!resourceGUID.equals(other.resourceGUID))
			return false;
		return true;
	}
}
