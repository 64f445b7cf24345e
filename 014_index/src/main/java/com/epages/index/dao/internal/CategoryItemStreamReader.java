/*
 * Streams the categories of one shop, each carrying its localised name attributes, by merging two
 * cursors over the same data source that are both sorted by object ID. read takes the next
 * category, then keeps taking name rows from a peekable reader while they belong to it. open must
 * therefore run before read, and close releases both cursors.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.dao.PeekableItemReaderFactory;
import com.epages.index.domain.Category;
import com.epages.index.domain.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class CategoryItemStreamReader implements ItemStreamReader<Category> {

	private final JdbcCursorItemReader<Category> categoryItemReader;
	private final SingleItemPeekableItemReader<StringAttribute> categoryNamesReader;

	@Inject
	public CategoryItemStreamReader( final JdbcCursorItemReaderFactory<Category> cf,
			final PeekableItemReaderFactory<StringAttribute> laf, @Assisted final String dsName, @Assisted final int shopID ) {
		// One setter built from shopID is handed to both readers, so both queries filter on the
		// same site.
		final PreparedStatementSetter preparedStatementSetter = new ShopPreparedStatementSetter( shopID );
		this.categoryItemReader = cf.create( dsName, preparedStatementSetter );
		this.categoryNamesReader = laf.createLocalisedCategoryAttributeReader( dsName, preparedStatementSetter );
	}

	@Override
	public void open( final ExecutionContext executionContext ) {
		// Each delegate opens on its own copy of the context, so what it stores there never
		// reaches the caller's context.
		categoryItemReader.open( new ExecutionContext( executionContext ) );
		categoryNamesReader.open( new ExecutionContext( executionContext ) );
	}

	/**
	 * Nothing is saved back, so a restart gets no position from this reader.
	 */
	public void update( final ExecutionContext executionContext ) {
		//empty
	}

	@Override
	public void close() {
		categoryItemReader.close();
		categoryNamesReader.close();
	}

	@Override
	public Category read() {
		try {
			final Category c = categoryItemReader.read();
			if( c == null ) {
				return null;
			}
			// Both queries sort by object ID, so every name for this category sits directly ahead
			// in the names reader. peek leaves the first row of the next category in place for the
			// following call.
			while( c.isMyAttribute( categoryNamesReader.peek() ) ) {
				c.addAttribute( categoryNamesReader.read() );
			}
			return c;
		} catch( final UnexpectedInputException e ) {
			// Every failure, checked or not, ends up as a DataRetrievalFailureException through
			// handle.
			handle( e );
		} catch( final ParseException e ) {
			handle( e );
		} catch( final NonTransientResourceException e ) {
			handle( e );
		} catch( final Exception e ) {
			handle( e );
		}
		// Reached only if handle returns, which it never does because it always throws.
		return null;
	}

	private void handle( final Exception e ) {
		throw new DataRetrievalFailureException( "db error", e );
	}
}
