/*
 * Chooses the logback configuration file from the EPAGESJ_CONFIG directory, or "conf/" when that
 * variable is unset. configure() publishes the path as the logback.configurationFile system
 * property and then checks the logger context. If the context reports no configuration file, the
 * root level is set to WARN.
 */
package com.epages.server.logger;

import ch.qos.logback.classic.Level;

import com.epages.configuration.api.Environment;

import java.io.File;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class LoggerConfigurator
{
  private final EPJContextLogger ctx;
  private final String configFilePath;

  public LoggerConfigurator(String configFileName)
  {
    this(null, configFileName);
  }

  public LoggerConfigurator(EPJContextLogger ctx, String configFileName)
  {
    // A null or blank name falls back to "logback.xml".
    configFileName = StringUtils.defaultIfBlank(configFileName, "logback.xml");
    // The cast is needed because defaultIfNull returns Object.
    this.ctx = (EPJContextLogger) ObjectUtils.defaultIfNull(ctx, new EPJContextLogger());
    this.configFilePath = getEPJLogConfigFile(configFileName);
  }

  private static String getEPJLogConfigFile(String configFileName)
  {
    String folderPath = "conf/";
    if (System.getenv(Environment.EPAGESJ_CONFIG.name()) != null)
    {
      folderPath = System.getenv(Environment.EPAGESJ_CONFIG.name());
    }

    // With EPAGESJ_CONFIG unset and the default name, this gives "conf/logback.xml".
    return new File(folderPath, configFileName).getPath();
  }

  public void configure()
  {
    initSystemProperty();

    if (!ctx.isConfigFileSet())
    {
      ctx.setRootLevel(Level.WARN);
      LoggerFactory.getLogger(getClass()).warn("No logger configuration file found. Setting root level to WARN!");
    }
  }

  private void initSystemProperty()
  {
    // A value that is already set, for example through -D, takes precedence, and the computed path
    // is ignored.
    if (System.getProperty("logback.configurationFile") == null)
    {
      System.setProperty("logback.configurationFile", configFilePath);
    }
  }

}
