/*
 * Guice module that binds the attribute service and the MongoDB-backed attribute map DAO as
 * singletons. Each injector therefore shares one DAO, and sets up its collection once.
 */
package com.epages.product.attribute;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

public class AttributePlugin extends AbstractModule implements Plugin {

  @Override
  protected void configure() {
    bind(AttributeService.class).to(AttributeServiceImpl.class).in(Scopes.SINGLETON);
    bind(AttributeMapDAO.class).to(AttributeMapMongoDAO.class).in(Scopes.SINGLETON);
  }
}
