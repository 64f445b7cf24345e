/*
 * Guice module that wires the product reading pipeline. An assisted factory creates
 * MainProductReader instances from a data source name and a statement setter, and the product
 * stream is bound to ProductReader. Each attribute reader type gets its own binding, some of them
 * under names. A multibinder collects the attribute readers into the set that MainProductReader
 * iterates, while the category reader is bound on its own.
 */
package com.epages.product.reader;

import com.epages.commons.plugin.Plugin;
import com.epages.metadata.EPJItemStreamReader;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.attribute.entry.CategoryProductMapAttributeEntry;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.attribute.entry.PublicFileAttribute;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import org.springframework.batch.item.ItemStreamReader;

public class ProductReaderPlugin extends AbstractModule implements
		Plugin {

	@Override
	@SuppressWarnings("unchecked")
	protected void configure() {
		// The factory's method returns an ItemStreamReader<Product> implemented by
		// MainProductReader, and its @Assisted arguments come from the factory call.
		install(new FactoryModuleBuilder().implement(
				new TypeLiteral<ItemStreamReader<Product>>() {
				}, MainProductReader.class).build(MainProductReaderFactory.class));
		
		// The single product stream from which MainProductReader reads base products.
		bind(new TypeLiteral<EPJItemStreamReader<Product>>() {
		}).to(ProductReader.class);

		bind(new TypeLiteral<AttributeReader<Product, AttributeMapEntry<Product>>>() {
		}).to(SubProductReader.class);

		bind(new TypeLiteral<AttributeReader<String, AttributeMapEntry<String>>>() {
		}).to(StringAttributeReader.class);

		// Names let several readers share one generic type, since two unnamed bindings of the same
		// type would conflict in Guice.
		bind(new TypeLiteral<AttributeReader<String, AttributeMapEntry<String>>>() {
		}).annotatedWith(Names.named("localized")).to(
				LocalizedStringAttributeReader.class);

		bind(new TypeLiteral<AttributeReader<FilePath, PublicFileAttribute>>() {
		}).to(ImagePathReader.class);

		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {
		}).to(PreDefAttributeReader.class);

		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {
		}).annotatedWith(Names.named("localized")).to(
				LocalizedPreDefAttributeReader.class);

		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {
		}).annotatedWith(Names.named("multi")).to(
				MultiSelectAttributeReader.class);

		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {
		}).annotatedWith(Names.named("multilocalized")).to(
				LocalizedMultiSelectAttributeReader.class);

		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {
		}).annotatedWith(Names.named("boolean")).to(
				BooleanAttributeReader.class);

		bind(new TypeLiteral<AttributeReader<CustomAttributeValue, CustomAttributeMapEntry>>() {
		}).annotatedWith(Names.named("number")).to(NumberAttributeReader.class);

		// Typed binding for the category reader; the set below does not include it.
		bind(new TypeLiteral<AttributeReader<Integer, CategoryProductMapAttributeEntry>>() {
		}).to(CategoriesProductMapAttributeReader.class);

		// Each addBinding adds one reader to the Set that is injected into MainProductReader and
		// looped over in read, open, update and close.
		Multibinder<AttributeReader<?, ?>> attributeBinder = Multibinder
				.newSetBinder(binder(), new TypeLiteral<AttributeReader<?, ?>>() {
					
				});

		attributeBinder.addBinding().to(SubProductReader.class);
		attributeBinder.addBinding().to(StringAttributeReader.class);
		attributeBinder.addBinding().to(ImagePathReader.class);
		attributeBinder.addBinding().to(PreDefAttributeReader.class);
		attributeBinder.addBinding().to(
				MultiSelectAttributeReader.class);
		attributeBinder.addBinding().to(LocalizedStringAttributeReader.class);
		attributeBinder.addBinding().to(
				LocalizedPreDefAttributeReader.class);
		attributeBinder.addBinding().to(
				LocalizedMultiSelectAttributeReader.class);
		attributeBinder.addBinding().to(
				BooleanAttributeReader.class);
		attributeBinder.addBinding().to(NumberAttributeReader.class);
		// MoneyAttributeReader appears only in the set, with no typed binding of its own above.
		attributeBinder.addBinding().to(MoneyAttributeReader.class);
		
		// this is a special reader which is not bound to the product reader
		// since it needs the shop category map to resolve the category id
		bind(CategoriesProductMapAttributeReader.class);

	}

}
