/*
 * Dependency-injection provider that returns a new MultiSuggestResultGroupBuilder on each get
 * call, all sharing the one injected converter. Because each call gets its own builder, the
 * request and response state a builder carries is not shared between searches.
 */
package com.epages.search.internal;

import javax.inject.Inject;
import javax.inject.Provider;

public class MultiSuggestResultGroupBuilderProvider implements Provider<MultiSuggestResultGroupBuilder> {

	
	private final DocumentListToProductResultListConverter converter;

	@Inject
	public MultiSuggestResultGroupBuilderProvider(DocumentListToProductResultListConverter converter) {		
		this.converter = converter;
	}

	@Override
	public MultiSuggestResultGroupBuilder get() {
		return new MultiSuggestResultGroupBuilder(converter);
	}	  

}
