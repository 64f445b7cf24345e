/*
 * Holds a datasource name, resource GUID and replication token as a JAXB-mapped XML root named
 * index, whose getters map them to the datasource, resource and replicationToken elements.
 * Identity through equals and hashCode depends only on the datasource name and resource GUID, so
 * two instances that differ only in token are equal. toString renders the XML through
 * MarshallerHelper, and toMap exposes the three values under their field names.
 */
package com.epages.index.entities;

import com.epages.ws.rs.MarshallerHelper;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "index")
public class Index {
	
	private String datasourceName;
	
	private String resourceGUID;
	
	private String replicationToken;
	
	@Override
	public String toString() {
		return MarshallerHelper.marshall(this, new StringWriter()).toString();
	}
	
	public Index() {
		super();
	}
	
	public Index(String datasourceName, String resourceGUID, String replicationToken) {
		super();
		this.datasourceName = datasourceName;
		this.resourceGUID = resourceGUID;
		this.replicationToken = replicationToken;
	}
	
	/**
	 * Leaves the replication token as the empty string, not null, by going through the
	 * two-argument constructor.
	 */
	public static Index create(String datasource, String resourceGUID) {
		return new Index(datasource, resourceGUID);
	}
	
	public Index(String datasourceName, String resourceGUID) {
		this(datasourceName, resourceGUID, "");
	}
	
	@XmlElement(name = "datasource")
	public String getDatasourceName() {
		return datasourceName;
	}

	@XmlElement(name = "resource")
	public String getResourceGUID() {
		return resourceGUID;
	}
	
	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}
	
	public void setResourceGUID(String resourceGUID) {
		this.resourceGUID = resourceGUID;
	}

	@Override
	public int hashCode() {
		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961; the token is left out
		// to stay consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datasourceName == null) ? 0 : datasourceName.hashCode());
		result = prime * result + ((resourceGUID == null) ? 0 : resourceGUID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Index other = (Index) obj;
		if (datasourceName == null) {
			if (other.datasourceName != null)
				return false;
		} else if (!datasourceName.equals(other.datasourceName))
			return false;
		if (resourceGUID == null) {
			if (other.resourceGUID != null)
				return false;
		} else if (!resourceGUID.equals(other.resourceGUID))
			return false;
		return true;
	}
	
	public void setReplicationToken(String replicationToken) {
        this.replicationToken = replicationToken;
	}
	
	@XmlElement(name = "replicationToken")
	public String getReplicationToken() {
		return replicationToken;
	}
	
	/**
	 * Values are the getter results, so a null field gives a key mapped to null; each call builds
	 * a new HashMap.
	 */
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("datasourceName", getDatasourceName());
		map.put("resourceGUID", getResourceGUID());
		map.put("replicationToken", getReplicationToken());
		return map;
	}
}
