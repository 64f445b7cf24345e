/*
 * Wraps a Jetty Server so callers can start, stop and query it without handling checked
 * exceptions, which are rethrown as RuntimeIOException. An optional coordinator is attached to the
 * server as a managed bean. start() blocks until the server finishes, so stop() has to come from
 * another thread.
 */
package com.epages.server;

import org.eclipse.jetty.io.RuntimeIOException;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseEmbeddedServer implements EmbeddedServer
{
  private static final Logger log = LoggerFactory.getLogger(BaseEmbeddedServer.class);

  private final Server server;

  public BaseEmbeddedServer(Server server)
  {
    this(server, null);
  }

  public BaseEmbeddedServer(Server server, LifeCycle coordinator)
  {
    this.server = server;
    if (coordinator != null)
    {
      // Managed means Jetty starts and stops the coordinator along with the server.
      this.server.addBean(coordinator, true);
    }
  }

  @Override
  public void start()
  {
    // A repeated call on a running server returns at once instead of starting or joining again.
    if (!server.isRunning())
    {
      try
      {
        server.start();
        log.info("server started");
        // blocks until the server thread pool has stopped
        server.join();
      }
      catch (Exception e)
      {
        throw new RuntimeIOException(e);
      }
    }
  }

  @Override
  public void stop()
  {
    try
    {
      server.stop();
    }
    catch (Exception e)
    {
      throw new RuntimeIOException(e);
    }
  }

  @Override
  public boolean isStarted()
  {
    return server.isStarted();
  }
}
