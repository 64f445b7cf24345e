/*
 * Guice module that binds the resource, the configuration and the converter as singletons. The
 * settings are therefore read once and shared by all requests.
 */
package com.epages.pdf;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

public final class PdfPlugin
   extends AbstractModule
   implements Plugin
{

   @Override
   protected void configure()
   {
      bind(PdfResource.class).in(Scopes.SINGLETON);
      bind(PdfConverterConfiguration.class).to(
         PdfConverterConfigurationImpl.class).in(Scopes.SINGLETON);
      bind(PdfConverter.class).to(PdfConverterImpl.class).in(Scopes.SINGLETON);
   }

}
