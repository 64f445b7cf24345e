/*
 * Writes the object ids of a product's visible categories into a Solr input document, handing each
 * write to an injected value appender bound under the name "multi".
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.Ep6Object;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.category.Category;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class CategoryAppenderNoSubCategories implements DocumentAppender {

	private final DocumentValueAppender appender;

	@Inject
	public CategoryAppenderNoSubCategories(@Named("multi") final DocumentValueAppender appender) {
		this.appender = appender;
	}

	@Override
	public void append(final SolrInputDocument doc, final IProduct product) {
		product.getCategories().stream()
		            .filter(Category::isVisible)
		            .mapToInt(Ep6Object::getObjectId)
		            .forEach(categoryId -> {
		            	// Called once per visible category, so a product with none adds nothing;
		            	// repeated ids are passed on as they come, since the stream does no
		            	// de-duplication.
		            	appender.append(SolrFieldNames.CATEGORY_IDS_WITHOUT_SUBCATEGORIES.get(), categoryId, doc);
		            });
	}
}
