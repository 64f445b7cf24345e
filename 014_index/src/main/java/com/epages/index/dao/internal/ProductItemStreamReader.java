/*
 * Builds complete Product items for one shop by merging one product cursor with eight peekable
 * attribute streams. The constructor creates every reader for the same data source and shop id,
 * and it loads all categories of the shop into a path mapper up front. open and close start and
 * stop every stream. read takes one product, then drains from each stream in turn the items that
 * product accepts. A rejected item stays peeked for a later product, so the streams have to come
 * in the same product order as the product reader. No restart state is saved.
 */
package com.epages.index.dao.internal;

import com.epages.dao.ItemStreamReaderFactory;
import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.dao.PeekableItemReaderFactory;
import com.epages.index.domain.AttributeMapEntry;
import com.epages.index.domain.Category;
import com.epages.index.domain.CategoryProductMap;
import com.epages.index.domain.MoneyAttribute;
import com.epages.index.domain.PredefAttribute;
import com.epages.index.domain.Product;
import com.epages.index.domain.ProductAttribute;
import com.epages.index.domain.PublicFileAttribute;
import com.epages.index.domain.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * Reads products from a DB and populates each product with its attributes and categories.
 */
public class ProductItemStreamReader implements ItemStreamReader<Product> {

	private final JdbcCursorItemReader<Product> productItemReader;
	private final SingleItemPeekableItemReader<ProductAttribute> subProductItemReader;
	private final SingleItemPeekableItemReader<StringAttribute> stringAttributeItemReader;
	private final SingleItemPeekableItemReader<StringAttribute> localisedStringAttributeItemReader;
	private final SingleItemPeekableItemReader<MoneyAttribute> moneyItemReader;
	private final SingleItemPeekableItemReader<CategoryProductMap> categoryProductMapItemReader;
	private final SingleItemPeekableItemReader<PredefAttribute> predefAttributeItemReader;
	private final SingleItemPeekableItemReader<PredefAttribute> localisedPredefAttributeItemReader;
	private final SingleItemPeekableItemReader<PublicFileAttribute> imageItemReader;
	/**
	 * This mapper is filled once in the constructor with every category the category reader
	 * returns. read later uses it to turn each category mapping into the categories added to a
	 * product.
	 */
	private final CategoryPathMapper categoryPathMapper = new CategoryPathMapper();

	@Inject
	public ProductItemStreamReader(
			JdbcCursorItemReaderFactory<Product> pf,
			PeekableItemReaderFactory<ProductAttribute> subpf,
			PeekableItemReaderFactory<StringAttribute> af,
			PeekableItemReaderFactory<StringAttribute> laf,
			PeekableItemReaderFactory<MoneyAttribute> mf,
			PeekableItemReaderFactory<CategoryProductMap> cpmf,
			PeekableItemReaderFactory<PredefAttribute> pdf,
			PeekableItemReaderFactory<PredefAttribute> lpdf,
			PeekableItemReaderFactory<PublicFileAttribute> imgf,
			ItemStreamReaderFactory<Category> cf,
			@Assisted String dsName,
			@Assisted int shopID
			) {
		// Queries with a single shop placeholder get shopSetter; the union queries, which repeat it,
		// get shopUnionSetter.
		PreparedStatementSetter shopSetter = new ShopPreparedStatementSetter(shopID);
		PreparedStatementSetter shopUnionSetter = new ShopUnionPreparedStatementSetter(shopID);
		// The product, subproduct, price and image readers get the plain shop setter through the
		// factory's create method. The string and predefined-attribute streams are picked by the
		// named factory methods, which give either the plain or the localised variant.
		productItemReader = pf.create(dsName, shopSetter);
		subProductItemReader = subpf.create(dsName, shopSetter);
		stringAttributeItemReader = af.createStringAttributeReader(dsName, shopUnionSetter);
		localisedStringAttributeItemReader = laf.createLocalisedStringAttributeReader(dsName, shopSetter);
		moneyItemReader = mf.create(dsName, shopSetter);
		categoryProductMapItemReader = cpmf.create(dsName, shopUnionSetter);
		predefAttributeItemReader = pdf.createPredefAttributeReader(dsName, shopSetter);
		localisedPredefAttributeItemReader = lpdf.createLocalisedPredefAttributeReader(dsName, shopSetter);
		imageItemReader = imgf.create(dsName, shopSetter);
		// This runs inside the constructor, so the category query is executed and its reader
		// closed before open is ever called.
		initCategoryPathMapper(cf, dsName, shopID);
	}

	private void initCategoryPathMapper(ItemStreamReaderFactory<Category> cf, String dsName, int shopID) {
		ItemStreamReader<Category> categoryReader = cf.create(dsName, shopID);
		// A fresh empty context is used because this reader's position is never saved.
		categoryReader.open(new ExecutionContext());
		try {
			Category c = null;
			while ((c = categoryReader.read()) != null) {
				categoryPathMapper.add(c);
			}
		} catch (Exception e) {
			// Unchecked exceptions pass through unchanged, and checked ones thrown by read are
			// wrapped as DataRetrievalFailureException.
			if (RuntimeException.class.isAssignableFrom(e.getClass())) {
				throw (RuntimeException) e;
			} else {
				throw new DataRetrievalFailureException("db error", e);
			}
		} finally {
			// The reader is closed whether loading succeeded or failed.
			categoryReader.close();
		}
	}

	
	@Override
	public void open(ExecutionContext executionContext) {
		// Each delegate gets its own copy of the incoming context, so entries one reader writes do
		// not reach the others.
		productItemReader.open(new ExecutionContext(executionContext));
		subProductItemReader.open(new ExecutionContext(executionContext));
		stringAttributeItemReader.open(new ExecutionContext(executionContext));
		localisedStringAttributeItemReader.open(new ExecutionContext(executionContext));
		moneyItemReader.open(new ExecutionContext(executionContext));
		categoryProductMapItemReader.open(new ExecutionContext(executionContext));
		predefAttributeItemReader.open(new ExecutionContext(executionContext));
		localisedPredefAttributeItemReader.open(new ExecutionContext(executionContext));
		imageItemReader.open(new ExecutionContext(executionContext));
	}


	@Override
	public void update(ExecutionContext executionContext) {
		// no state is kept in the execution context
	}

	@Override
	public void close() throws ItemStreamException {
		productItemReader.close();
		subProductItemReader.close();
		stringAttributeItemReader.close();
		localisedStringAttributeItemReader.close();
		moneyItemReader.close();
		categoryProductMapItemReader.close();
		predefAttributeItemReader.close();
		localisedPredefAttributeItemReader.close();
		imageItemReader.close();
	}

	@Override
	public Product read() {
		Product p;
		try {
			// A null product ends the stream, and the attribute streams are not drained any
			// further.
			p = productItemReader.read();
			if (p == null) {
				return null;
			}
			// Only the subproduct item's value is added, not the item itself.
			while (p.isMyAttribute(subProductItemReader.peek())) {
				p.addSubProduct(subProductItemReader.read().getValue());
			}
			while (p.isMyAttribute(stringAttributeItemReader.peek())) {
				p.addAttributeWithSubProduct(stringAttributeItemReader.read());
			}
			while (p.isMyAttribute(localisedStringAttributeItemReader.peek())) {
				p.addAttributeWithSubProduct(localisedStringAttributeItemReader.read());
			}
			// Prices go through addPrice, while every other attribute kind goes through
			// addAttributeWithSubProduct.
			while (p.isMyAttribute(moneyItemReader.peek())) {
				p.addPrice(moneyItemReader.read());
			}
			while (p.isMyAttribute(predefAttributeItemReader.peek())) {
				p.addAttributeWithSubProduct(predefAttributeItemReader.read());
			}
			while (p.isMyAttribute(localisedPredefAttributeItemReader.peek())) {
				p.addAttributeWithSubProduct(localisedPredefAttributeItemReader.read());
			}
			// A product may have several category mappings, and each one adds the whole path that
			// the mapper returns for its value.
			while (p.isMyAttribute(categoryProductMapItemReader.peek())) {
				CategoryProductMap categoryProductMap = categoryProductMapItemReader.read();
				p.addAllCategories(categoryPathMapper.getPath(categoryProductMap
						.getValue()));
			}
			while (p.isMyAttribute(imageItemReader.peek())) {
				p.addAttributeWithSubProduct(imageItemReader.read());
			}
		} catch (UnexpectedInputException e) {
			throw new DataRetrievalFailureException("db error", e);
		} catch (ParseException e) {
			throw new DataRetrievalFailureException("db error", e);
		} catch (NonTransientResourceException e) {
			throw new DataRetrievalFailureException("db error", e);
		} catch (Exception e) {
			if (RuntimeException.class.isAssignableFrom(e.getClass())) {
				throw (RuntimeException) e;
			} else {
				throw new DataRetrievalFailureException("db error", e);
			}
		}
		return p;
	}
}
