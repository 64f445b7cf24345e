package com.epages.dao;

import org.springframework.dao.DataAccessException;

/**
 * Creates a DAO for a data source name.
 *
 * @param <T> The type of DAO which is returned by this factory.
 */
public interface DAOFactory<T> {
	/**
	 * The name is passed through as given; what it resolves to depends on the implementation.
	 */
	T create(String dataSourceName) throws DataAccessException;
}
