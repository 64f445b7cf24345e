/*
 * JAXB bean for one product in search or suggest results, written as a product element whose
 * children follow propOrder: objectId, name, imagePath. Each getter carries the element mapping,
 * and each setter fills its field.
 */
package com.epages.search.internal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product found by the search or the suggest: its object id, name and image path.
 */
@XmlRootElement(name = "product")
@XmlType(propOrder = { "objectId", "name", "imagePath" })
public class ProductResult {

    // A boxed Integer, so it can be null, and JAXB then leaves the objectId element out.
    private Integer objectId;
    private String name;
    private String imagePath;

    @XmlElement(name = "objectId")
    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    @XmlElement(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement(name = "imagePath")
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
