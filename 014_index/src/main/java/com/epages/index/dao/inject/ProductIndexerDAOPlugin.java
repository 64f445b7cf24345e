/*
 * Wires the index module's data access into Guice by turning each factory interface into an
 * assisted-inject factory whose methods build the chosen reader or DAO class. Callers pass only
 * run-time values, such as a data source name, a shop ID or a prepared-statement setter, and Guice
 * supplies the other constructor arguments, such as the data source lookup. The bindings feed each
 * other: the category stream reader takes cursor and peekable reader factories from this module,
 * and each peekable reader takes a cursor reader factory from here to build its delegate. Where
 * one element type has several readers, a name picks the implementation.
 */
package com.epages.index.dao.inject;

import com.epages.commons.Synchronizer;
import com.epages.commons.plugin.Plugin;
import com.epages.dao.DAOFactory;
import com.epages.dao.ItemStreamReaderFactory;
import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.dao.PeekableItemReaderFactory;
import com.epages.dao.ReplicationTokenSynchronizer;
import com.epages.index.dao.MetadataDAO;
import com.epages.index.dao.internal.CategoryItemStreamReader;
import com.epages.index.dao.internal.CategoryJdbcCursorItemReader;
import com.epages.index.dao.internal.CategoryProductMapJdbcCursorItemReader;
import com.epages.index.dao.internal.CategoryProductMapPeekableItemReader;
import com.epages.index.dao.internal.LocalisedAttributeJdbcCursorItemReader;
import com.epages.index.dao.internal.LocalisedAttributePeekableItemReader;
import com.epages.index.dao.internal.LocalisedCategoryAttributeJdbcCursorItemReader;
import com.epages.index.dao.internal.LocalisedCategoryAttributePeekableItemReader;
import com.epages.index.dao.internal.LocalisedPredefAttributeJdbcCursorItemReader;
import com.epages.index.dao.internal.LocalisedPredefAttributePeekableItemReader;
import com.epages.index.dao.internal.MetadataDAOJdbcTemplate;
import com.epages.index.dao.internal.MoneyJdbcCursorItemReader;
import com.epages.index.dao.internal.MoneyPeekableItemReader;
import com.epages.index.dao.internal.PredefAttributeJdbcCursorItemReader;
import com.epages.index.dao.internal.PredefAttributePeekableItemReader;
import com.epages.index.dao.internal.ProductImageJdbcCursorItemReader;
import com.epages.index.dao.internal.ProductImagePeekableItemReader;
import com.epages.index.dao.internal.ProductItemStreamReader;
import com.epages.index.dao.internal.ProductJdbcCursorItemReader;
import com.epages.index.dao.internal.StringAttributeJdbcCursorItemReader;
import com.epages.index.dao.internal.StringAttributePeekableItemReader;
import com.epages.index.dao.internal.SubProductJdbcCursorItemReader;
import com.epages.index.dao.internal.SubProductPeekableItemReader;
import com.epages.index.domain.Category;
import com.epages.index.domain.CategoryProductMap;
import com.epages.index.domain.MoneyAttribute;
import com.epages.index.domain.PredefAttribute;
import com.epages.index.domain.Product;
import com.epages.index.domain.ProductAttribute;
import com.epages.index.domain.PublicFileAttribute;
import com.epages.index.domain.StringAttribute;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;

import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.batch.item.support.SingleItemPeekableItemReader;

/**
 * As a Guice module it only declares bindings; no reader or DAO exists until one of the generated
 * factories is called.
 */
public class ProductIndexerDAOPlugin extends AbstractModule implements Plugin {

	/**
	 * Guice resolves all these bindings together when the injector is built, so the order of the
	 * installs does not matter.
	 */
	@SuppressWarnings({
			"unchecked", "rawtypes"
	})
	protected void configure() {

		// The TypeLiteral is needed because a generic factory type such as
		// DAOFactory<Synchronizer> cannot be named with a plain class literal.
		install( new FactoryModuleBuilder().implement( Synchronizer.class, ReplicationTokenSynchronizer.class ).build(
				new TypeLiteral<DAOFactory<Synchronizer>>() {} ) );

		// Each MetadataDAOJdbcTemplate is built per factory call from the assisted values the
		// caller passes.
		install( new FactoryModuleBuilder().implement( MetadataDAO.class, MetadataDAOJdbcTemplate.class ).build(
				new TypeLiteral<DAOFactory<MetadataDAO>>() {} ) );

		// CategoryItemStreamReader asks this module for a category cursor factory and a
		// StringAttribute peekable factory, so those bindings must stay in place for this one to
		// work.
		install( new FactoryModuleBuilder().implement( new TypeLiteral<ItemStreamReader<Category>>() {},
				CategoryItemStreamReader.class ).build( new TypeLiteral<ItemStreamReaderFactory<Category>>() {} ) );

		install( new FactoryModuleBuilder().implement( new TypeLiteral<JdbcCursorItemReader<Category>>() {},
				CategoryJdbcCursorItemReader.class ).build( new TypeLiteral<JdbcCursorItemReaderFactory<Category>>() {} ) );

		install( new FactoryModuleBuilder().implement( new TypeLiteral<ItemStreamReader<Product>>() {},
				ProductItemStreamReader.class ).build( new TypeLiteral<ItemStreamReaderFactory<Product>>() {} ) );

		install( new FactoryModuleBuilder().implement( new TypeLiteral<JdbcCursorItemReader<Product>>() {},
				ProductJdbcCursorItemReader.class ).build( new TypeLiteral<JdbcCursorItemReaderFactory<Product>>() {} ) );

		// Sub-product rows are read as ProductAttribute, so
		// JdbcCursorItemReaderFactory<ProductAttribute> yields SubProductJdbcCursorItemReader.
		install( new FactoryModuleBuilder().implement( new TypeLiteral<JdbcCursorItemReader<ProductAttribute>>() {},
				SubProductJdbcCursorItemReader.class ).build(
				new TypeLiteral<JdbcCursorItemReaderFactory<ProductAttribute>>() {} ) );

		// The peekable wrapper lets a consumer look at the next sub-product row before taking it.
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<SingleItemPeekableItemReader<ProductAttribute>>() {}, SubProductPeekableItemReader.class ).build( new TypeLiteral<PeekableItemReaderFactory<ProductAttribute>>() {} ) );

		// Three StringAttribute cursor readers share one factory type and one bound type, so each
		// carries a name. Guice picks the class whose name matches the annotation on the factory
		// method's return type, and without distinct names the three bindings would clash.
		install( new FactoryModuleBuilder().implement( new TypeLiteral<JdbcCursorItemReader<StringAttribute>>() {},
				Names.named( "LocalisedStringAttribute" ), LocalisedAttributeJdbcCursorItemReader.class ).implement(
				new TypeLiteral<JdbcCursorItemReader<StringAttribute>>() {},
				Names.named( "LocalisedCategoryAttribute" ), LocalisedCategoryAttributeJdbcCursorItemReader.class ).implement(
				new TypeLiteral<JdbcCursorItemReader<StringAttribute>>() {}, Names.named( "StringAttribute" ),
				StringAttributeJdbcCursorItemReader.class ).build(
				new TypeLiteral<JdbcCursorItemReaderFactory<StringAttribute>>() {} ) );

		// Same pattern for predefined attributes, with a localised and a plain reader told apart
		// by name.
		install( new FactoryModuleBuilder().implement( new TypeLiteral<JdbcCursorItemReader<PredefAttribute>>() {},
				Names.named( "LocalisedPredefAttribute" ), LocalisedPredefAttributeJdbcCursorItemReader.class ).implement(
				new TypeLiteral<JdbcCursorItemReader<PredefAttribute>>() {}, Names.named( "PredefAttribute" ),
				PredefAttributeJdbcCursorItemReader.class ).build(
				new TypeLiteral<JdbcCursorItemReaderFactory<PredefAttribute>>() {} ) );

		// The peekable StringAttribute readers use the same three names. Each peekable class
		// builds its delegate through the cursor factory above; for example,
		// LocalisedCategoryAttributePeekableItemReader calls
		// createLocalisedCategoryAttributeReader.
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<SingleItemPeekableItemReader<StringAttribute>>() {},
				Names.named( "LocalisedStringAttribute" ), LocalisedAttributePeekableItemReader.class ).implement(
				new TypeLiteral<SingleItemPeekableItemReader<StringAttribute>>() {},
				Names.named( "LocalisedCategoryAttribute" ), LocalisedCategoryAttributePeekableItemReader.class ).implement(
				new TypeLiteral<SingleItemPeekableItemReader<StringAttribute>>() {},
				Names.named( "StringAttribute" ), StringAttributePeekableItemReader.class ).build(
				new TypeLiteral<PeekableItemReaderFactory<StringAttribute>>() {} ) );

		// Peekable counterparts of the two predefined-attribute cursors.
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<SingleItemPeekableItemReader<PredefAttribute>>() {},
				Names.named( "LocalisedPredefAttribute" ), LocalisedPredefAttributePeekableItemReader.class ).implement(
				new TypeLiteral<SingleItemPeekableItemReader<PredefAttribute>>() {},
				Names.named( "PredefAttribute" ), PredefAttributePeekableItemReader.class ).build(
				new TypeLiteral<PeekableItemReaderFactory<PredefAttribute>>() {} ) );

		// money
		install( new FactoryModuleBuilder().implement( new TypeLiteral<JdbcCursorItemReader<MoneyAttribute>>() {},
				MoneyJdbcCursorItemReader.class ).build( new TypeLiteral<JdbcCursorItemReaderFactory<MoneyAttribute>>() {} ) );

		// Money has only one reader per role, so these bindings need no names.
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<SingleItemPeekableItemReader<MoneyAttribute>>() {}, MoneyPeekableItemReader.class ).build( new TypeLiteral<PeekableItemReaderFactory<MoneyAttribute>>() {} ) );

		// public file attributes
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<JdbcCursorItemReader<PublicFileAttribute>>() {}, ProductImageJdbcCursorItemReader.class ).build( new TypeLiteral<JdbcCursorItemReaderFactory<PublicFileAttribute>>() {} ) );

		// The bound type is PublicFileAttribute rather than an image type, so consumers ask for
		// PeekableItemReaderFactory<PublicFileAttribute> to get the product image reader.
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<SingleItemPeekableItemReader<PublicFileAttribute>>() {},
				ProductImagePeekableItemReader.class ).build(
				new TypeLiteral<PeekableItemReaderFactory<PublicFileAttribute>>() {} ) );

		// category product map
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<JdbcCursorItemReader<CategoryProductMap>>() {},
				CategoryProductMapJdbcCursorItemReader.class ).build(
				new TypeLiteral<JdbcCursorItemReaderFactory<CategoryProductMap>>() {} ) );

		// CategoryProductMapPeekableItemReader gets its delegate from the cursor factory installed
		// just above.
		install( new FactoryModuleBuilder().implement(
				new TypeLiteral<SingleItemPeekableItemReader<CategoryProductMap>>() {},
				CategoryProductMapPeekableItemReader.class ).build(
				new TypeLiteral<PeekableItemReaderFactory<CategoryProductMap>>() {} ) );
	}
}
