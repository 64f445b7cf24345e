/*
 * Guice bindings for the task module. The DAO, service, configuration, executor, cleaner and
 * resource are singletons, while builders and reschedulers come from providers on each injection.
 */
package com.epages.task.internal;

import static com.google.inject.Scopes.SINGLETON;

import com.epages.commons.plugin.Plugin;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskExecutorConfiguration;
import com.epages.task.api.TaskService;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

public final class TaskPlugin extends AbstractModule implements Plugin 
{
	@Override
    protected void configure() 
	{
		bind(TaskCleaner.class).in(Scopes.SINGLETON);
		bind(TaskResource.class).in(Scopes.SINGLETON);
        
        bind(TaskService.class).to(TaskServiceImpl.class).in(SINGLETON);
        bind(TaskExecutorConfiguration.class).to(TaskExecutorConfigurationImpl.class).in(SINGLETON);
        bind(TaskExecutor.class).in(SINGLETON);
        bind(TaskMongoDao.class).in(SINGLETON);
        // Linked to the singleton TaskMongoDao binding, so TaskDao, the named AutoCloseable and
        // direct injections all share one instance.
        bind(TaskDao.class).to(TaskMongoDao.class).in(SINGLETON);
        bind(AutoCloseable.class).annotatedWith(Names.named("taskDao")).to(TaskMongoDao.class).in(SINGLETON);
        bind(TaskBuilder.class).toProvider(TaskBuilderProvider.class);
        // No scope here, so the provider is looked up for each injection.
        bind(Rescheduler.class).toProvider(DelayableLimitedReschedulerProvider.class);        
    }
}
