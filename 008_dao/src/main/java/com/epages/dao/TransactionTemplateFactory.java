/*
 * Declares a factory returning a TransactionTemplate for a data source name.
 */
package com.epages.dao;

import org.springframework.transaction.support.TransactionTemplate;

public interface TransactionTemplateFactory {

	TransactionTemplate create(String dataSourceName);
	
}
