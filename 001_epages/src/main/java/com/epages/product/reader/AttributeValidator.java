/*
 * Checks whether a peeked attribute row belongs to the current product by comparing object ids,
 * which assumes both streams are sorted by ascending id.
 */
package com.epages.product.reader;

import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;

import org.springframework.dao.DataIntegrityViolationException;

public class AttributeValidator {
	public boolean isAttrbuteOf(Product product, AttributeMapEntry<?> attribute) {
		if(attribute.getKey().getObjectId() == product.getObjectId()) {
			return true;
		} else if (attribute.getKey().getObjectId()>product.getObjectId()) {
			return false;
		} else {
			// An attribute id below the product id means its product was never read, so the two
			// streams are out of step.
			throw new DataIntegrityViolationException(String.format("ProductID [%s] is out of sync with ProductAttributeID [%s]",product.getObjectId(),attribute.getKey().getObjectId()));
		}
	}
}
