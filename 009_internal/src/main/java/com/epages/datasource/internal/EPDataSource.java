/*
 * Pairs a pooled DataSource with a flag that marks it as a slave. Closing it shuts down the
 * underlying pool.
 */
package com.epages.datasource.internal;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EPDataSource implements AutoCloseable {
   private final static Logger log = LoggerFactory.getLogger(EPDataSource.class);

   private final DataSource dataSource;

   private final boolean slave;

   public EPDataSource(final DataSource dataSource, final boolean slave) {
      super();
      this.dataSource = dataSource;
      this.slave = slave;
   }

   public boolean isSlave() {
      return slave;
   }

   public DataSource getDataSource() {
      return this.dataSource;
   }

   @Override
   public void close() throws SQLException {
      // The unwrap throws SQLException unless the source wraps a Tomcat JDBC pool. Passing false
      // to close leaves connections that are still in use unforced.
      getDataSource().unwrap(org.apache.tomcat.jdbc.pool.DataSource.class).close(false);
      log.info("Closed Datasource");
   }

}
