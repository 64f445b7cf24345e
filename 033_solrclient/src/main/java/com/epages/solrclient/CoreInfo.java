/*
 * Holds the statistics of one Solr core, such as start and up time, document counts, version,
 * segment count, flags and last modification. It also carries the core's identifier, plus the data
 * source name and shop GUID taken from the core name. The nested builder splits a core name into
 * these parts and is the only caller of the private identifier constructor. The public no-argument
 * constructor leaves the identifier null until setCoreIdentifier is called.
 */
package com.epages.solrclient;

import com.epages.commons.builder.IBuilder;
import com.epages.commons.time.DateTimeAdapter;
import com.epages.ws.rs.MarshallerHelper;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.joda.time.DateTime;

@XmlRootElement(name = "core")
public class CoreInfo {

    /**
     * The string form is whatever MarshallerHelper.marshall writes into a fresh StringWriter, not
     * a hand-built list of fields.
     */
    public String toString() {
        return MarshallerHelper.marshall(this, new StringWriter()).toString();
    }
    
    private DateTime startTime;
    private Long upTime;
    private int numDocs;
    private int maxDoc;
    private long version;
    private int segmentCount;
    private boolean current;
    private boolean hasDeletions;
    private DateTime lastModified;
    // elements for serializing custom xml/json fragment
    private String dataSourceName;
    private String shopGUID;
    private CoreIdentifier coreIdentifier;

    public CoreInfo() {
    }

    private CoreInfo(CoreIdentifier coreIdentifier) {
        this.coreIdentifier = coreIdentifier;
    }

    @XmlElement
    public String getDataSourceName() {
        return dataSourceName;
    }
    
    @XmlElement
    public String getShopGUID() {
        return shopGUID;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setShopGUID(String shopGUID) {
        this.shopGUID = shopGUID;
    }
    
    public CoreIdentifier getCoreIdentifier() {
        return coreIdentifier;
    }

    /**
     * Joda DateTime values go through DateTimeAdapter, since JAXB has no built-in mapping for
     * them.
     */
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public DateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    public Long getUpTime() {
        return upTime;
    }

    public void setUpTime(Long uptime) {
        this.upTime = uptime;
    }

    public int getNumDocs() {
        return numDocs;
    }

    public void setNumDocs(int numDocs) {
        this.numDocs = numDocs;
    }

    public int getMaxDoc() {
        return maxDoc;
    }

    public void setMaxDoc(int maxDoc) {
        this.maxDoc = maxDoc;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public boolean getCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean getHasDeletions() {
        return hasDeletions;
    }

    public void setHasDeletions(boolean hasDeletions) {
        this.hasDeletions = hasDeletions;
    }

    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public DateTime getLastModified() {
        return lastModified;
    }

    public void setLastModified(DateTime lastModified) {
        this.lastModified = lastModified;
    }

    public static class CoreInfoBuilder implements IBuilder<CoreInfo> {

        private final String coreName;

        public CoreInfoBuilder(String coreName) {
            this.coreName = coreName;
        }

        @Override
        public CoreInfo build() {
            // Group 1 is the first run of non-underscore characters, and group 3 is the run after
            // the next underscore, if there is one. For example, "products_abc" gives "products"
            // and "abc", while "products" gives group 3 null. "a_b_c" yields "a" and "b", so text
            // after a second underscore is dropped.
            Pattern pattern = Pattern.compile("([^_]+)(_([^_]+))?");
            Matcher matcher = pattern.matcher(coreName);
            // The result of find() is not checked: an empty name or one made only of underscores
            // has no match, and the group calls below then throw IllegalStateException.
            matcher.find();
            CoreIdentifier id;
            // Two parts give a two-part identifier, so "ds_guid" becomes name "ds_guid" and
            // directory "tmp/ds/guid".
            if (matcher.group(3) != null) {
                id = new CoreIdentifier(matcher.group(1), matcher.group(3));
            } else {
                id = new CoreIdentifier(matcher.group(1));
            }
            CoreInfo info = new CoreInfo(id);
            info.setDataSourceName(matcher.group(1));
            // Without an underscore part, the shop GUID stays null.
            info.setShopGUID(matcher.group(3));
            return info;
        }
        
    }

    public void setCoreIdentifier(CoreIdentifier coreIdentifier) {
        this.coreIdentifier = coreIdentifier;
    }

}
