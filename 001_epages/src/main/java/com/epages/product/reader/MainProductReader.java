/*
 * Assembles complete products: it reads each base product, then lets every attribute reader add
 * its matching rows. The constructor configures every reader for the same data source and
 * statement setter, after first giving the category reader the shop's category path map. open,
 * update and close are passed on in turn to the product reader, each injected attribute reader,
 * and the category reader.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.metadata.EPJItemStreamReader;
import com.epages.product.Product;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.ShopCategoryReader;
import com.google.inject.assistedinject.Assisted;

import java.util.Set;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataRetrievalFailureException;

public class MainProductReader implements ItemStreamReader<Product> {

	private final EPJItemStreamReader<Product> productReader;
	/**
	 * The injected set of attribute readers; the category reader is held apart because it needs
	 * the category map.
	 */
	private final Set<AttributeReader<?, ?>> readers;
	private final CategoriesProductMapAttributeReader categoriesProductMapAttributeReader;
	private final CategoriesInfoMap shopCategoryMap;

	@Inject
	public MainProductReader(
			EPJItemStreamReader<Product> productReader,
			ShopCategoryReader shopCategoryReader,
			CategoriesProductMapAttributeReader categoriesProductMapAttributeReader,
			Set<AttributeReader<?, ?>> readers,
			@Assisted String dsName,
			@Assisted ProductReaderPreparedStatementSetter pstSetter) {
	
		this.productReader = productReader;
		this.productReader.setReader(dsName,pstSetter);
		this.shopCategoryMap = shopCategoryReader.getCategoryPathMapper(dsName,pstSetter);
		this.categoriesProductMapAttributeReader = categoriesProductMapAttributeReader;
		// The map must be in place before the category reader maps any row.
		this.categoriesProductMapAttributeReader.setCategoryMap(this.shopCategoryMap);
		this.categoriesProductMapAttributeReader.setReader(dsName,pstSetter);
		this.readers = readers;
		for (AttributeReader<?, ?> reader:this.readers) {
			reader.setReader(dsName,pstSetter);
		}
	}

	@Override
	public Product read() {
		try {
			Product product = productReader.read();
			if (product!=null) {
				// iterate all attribute reader to fill product with all attributes
				for (AttributeReader<?, ?> attributeReader : readers) {
					attributeReader.addAll(product);
				}
				// Category rows are merged last, after all other attribute readers.
				categoriesProductMapAttributeReader.addAll(product);
			}
			return product;
		} catch (Exception e) {
			// Runtime exceptions, such as the data-access exceptions thrown by addAll, pass
			// through unchanged; checked ones are wrapped.
			if (RuntimeException.class.isAssignableFrom(e.getClass())) {
				throw (RuntimeException) e;
			} else {
				throw new DataRetrievalFailureException("db error", e);
			}
		}
	}

	@Override
	public void open(ExecutionContext executionContext) {
		productReader.open(executionContext);
		for (AttributeReader<?, ?> attributeReader : readers) {
			attributeReader.open(executionContext);
		}
		// This no-argument open calls open with a null context.
		categoriesProductMapAttributeReader.open();
	}

	@Override
	public void close() {
		productReader.close();
		for (AttributeReader<?, ?> attributeReader : readers) {
			attributeReader.close();
		}
		categoriesProductMapAttributeReader.close();
	}

	@Override
	public void update(ExecutionContext executionContext) {
		productReader.update(executionContext);
		for (AttributeReader<?, ?> attributeReader : readers) {
			attributeReader.update(executionContext);
		}
		categoriesProductMapAttributeReader.update(executionContext);
	}

	/**
	 * Returns the category path map built in the constructor.
	 */
	public CategoriesInfoMap getShopCategoryMap() {
		return this.shopCategoryMap;
	}

}
