/*
 * Maps a Solr document to a ProductResult holding the ID, a display name chosen by locale
 * language, and the thumbnail path.
 */
package com.epages.search.internal;

import com.epages.solrclient.SolrDocumentToItemConverter;

import java.util.Collection;
import java.util.Locale;

import org.apache.solr.common.SolrDocument;

final class SolrDocumentToProductConverter  implements SolrDocumentToItemConverter<ProductResult> {

	@Override
	public ProductResult createItem(SolrDocument doc, Locale locale) {
		ProductResult product = new ProductResult();

		// ProductID must be stored as a string of digits; a missing, non-string or non-numeric
		// value makes this line throw.
		product.setObjectId(Integer.valueOf((String) doc.getFieldValue("ProductID")));

		Object name = getProductNameObject(doc, locale);
		product.setName(name == null ? null : String.valueOf(name));

		product.setImagePath((String) doc.getFieldValue("ImageThumbnail"));
		
		return product;
	}

	private Object getProductNameObject(SolrDocument doc, Locale locale) {
		// Takes the first value of the language-specific name field, for example de_Name, and
		// falls back to Alias when that field is absent or empty.
		Collection<Object> names = doc.getFieldValues(locale.getLanguage() + "_Name");
		if (names == null || names.isEmpty()) {
			return doc.getFieldValue("Alias");
		}
		else {
			return names.iterator().next();
		}
	}
	
}
