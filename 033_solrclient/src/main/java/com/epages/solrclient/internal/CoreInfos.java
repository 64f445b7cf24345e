/*
 * JAXB-bound list of CoreInfo entries, written as a "cores" root element with one "core" element
 * per entry.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.CoreInfo;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "cores")
public class CoreInfos {

    private final List<CoreInfo> coreInfos;

    /**
     * The given list is kept as the same reference, not copied. With null, isEmpty returns true,
     * but add throws NullPointerException.
     */
    public CoreInfos(List<CoreInfo> coreInfos) {
        this.coreInfos = coreInfos;
    }

    public CoreInfos() {
        this.coreInfos = new LinkedList<>();
    }

    @XmlElement(name = "core")
    public List<CoreInfo> getCoreInfos() {
        return coreInfos;
    }

    public boolean isEmpty() {
        return coreInfos == null || coreInfos.isEmpty();
    }

    public void add(CoreInfo info) {
        this.coreInfos.add(info);
    }

}
