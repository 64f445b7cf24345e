/*
 * Merges the rows of an id-sorted attribute stream into the products they belong to. setReader
 * must run first, because it configures the inner reader and makes it the peekable delegate. After
 * that, each addAll call drains the rows that match one product.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.metadata.EPJItemStreamReader;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.dao.DataRetrievalFailureException;

public abstract class BasePeekableReader<T, V extends AttributeMapEntry<T>>
		extends SingleItemPeekableItemReader<V> implements
		AttributeReader<T, V> {

	private EPJItemStreamReader<V> reader;
	private AttributeValidator validator;
	
	protected BasePeekableReader() {
	}

	public BasePeekableReader(AttributeValidator validator,
			EPJItemStreamReader<V> reader) {
		this.reader = reader;	
		this.validator = validator;
	}

	@Override
	public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
		reader.setReader(dsName,pstSetter);
		this.setDelegate(this.reader);
	}

	protected EPJItemStreamReader<V> getReader() {
		return reader;
	}

	@Override
	public boolean addAll(Product product) {
		boolean modified = false;
		V attribute = null;
		try {
			// Peeking first leaves the row of a later product buffered for the next addAll call,
			// and read() consumes only rows that matched.
			while ((attribute=peek())!=null) {
				if (validator.isAttrbuteOf(product, attribute)) {
					addToProduct(product,read());
					modified = true;
				} else {
					break;
				}
			}
		} catch (Exception ex) {
			// Any failure is wrapped here, including the validator's out-of-sync error.
			throw new DataRetrievalFailureException(
					"cannot rerieve product attribute", ex);
		}
		return modified;
	}

	protected abstract void addToProduct(Product product, V attribute);

	@Override
	public void open() {
		this.open(null);
	}
}
