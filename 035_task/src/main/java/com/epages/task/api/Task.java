/*
 * Wraps an EPTask as a stored record whose status follows its run. created inserts it as
 * Unscheduled. call marks it Pending, then either runs the wrapped task and ends Completed, or,
 * when that task is not in synchro, hands itself to the Rescheduler and turns Delayed. Failures
 * end as Rejected, Cancelled or Error, with the stack trace kept as text. Each transition stamps a
 * time, writes the whole task through the TaskDao and logs the wrapped task's description.
 */
package com.epages.task.api;

import static com.epages.commons.time.SystemTime.asDate;
import static com.epages.task.api.TaskStatus.Cancelled;
import static com.epages.task.api.TaskStatus.Completed;
import static com.epages.task.api.TaskStatus.Delayed;
import static com.epages.task.api.TaskStatus.Error;
import static com.epages.task.api.TaskStatus.Pending;
import static com.epages.task.api.TaskStatus.Rejected;
import static com.epages.task.api.TaskStatus.Unscheduled;
import static com.epages.ws.rs.MarshallerHelper.marshall;

import com.epages.commons.time.DateTimeAdapter;
import com.epages.ws.rs.atom.AtomLink;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.bson.types.ObjectId;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.annotation.Transient;

@XmlRootElement(name = "status")
@XmlType(propOrder = { "epjTaskClassname", "link", "createdOn", "startedAt", "completedAt", "status", "error", "data" })
public class Task implements Callable<Void>
{
	private static final Logger log = LoggerFactory.getLogger(Task.class);

	private ObjectId id;
	private AtomLink link;
	private TaskStatus status = Unscheduled;
	private DateTime createdOn;
	private DateTime startedAt;
	private DateTime completedAt;
	private String error;
	private String epjTaskClassname;
	
	// Spring Data's @Transient keeps these three out of the stored document, so a task read back
	// from MongoDB has no wrapped task, DAO or rescheduler.
	@Transient private EPTask epjTask;
	@Transient private TaskDao dao;
	@Transient private Rescheduler rescheduler;
	
	// data of the EPJTask, persisted as a map since the EPJTask itself is transient
	private Map<String, String> data;
	
	// Hash and equality use only the id: a task without an id hashes to 31 * 1 + 0 = 31, and two
	// tasks without ids are equal.
	@Override
	public int hashCode() 
	{
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((id == null) ? 0 : id.hashCode());
	    return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
		    return true;
		if (obj == null)
		    return false;
		if (getClass() != obj.getClass())
		    return false;
		
		Task other = (Task) obj;
		if (id == null) 
		{
		    if (other.id != null)
		    	return false;		    
		} 
		else if (!id.equals(other.id))
	    	return false;
		
		return true;
	}
	
	@Override
	public String toString()
	{
		return marshall(this, new StringWriter()).toString();
	}	

	public void setId(ObjectId id)
	{
		this.id = id;
	}
	
    @XmlTransient
	public ObjectId getId()
	{
		return this.id;
	}
	
    @XmlElementRef
    public final AtomLink getLink()
	{
		return this.link;
	}
	
    public final void setLink(AtomLink link)
	{
		this.link = link;
	}
	
    @XmlTransient
    public URI getURI()
	{
		// Needs the link to be set, as TaskBuilder does; with no link, getLink returns null and
		// this throws NullPointerException.
		return getLink().getHrefURI();
	}
	
	@XmlElement(name = "state")
	public TaskStatus getStatus()
	{
		return this.status;
	}
	
	public void setStatus(TaskStatus status)
	{
		this.status = status;
	}
	
	@XmlJavaTypeAdapter(DateTimeAdapter.class)
	public DateTime getCreatedOn() 
	{
		return this.createdOn;
	}
	
	public void setCreatedOn(DateTime createdOn) 
	{
		this.createdOn = createdOn;
	}
	
	@XmlJavaTypeAdapter(DateTimeAdapter.class)
	public DateTime getStartedAt()
	{
		return this.startedAt;
	}
	
	public void setStartedAt(DateTime startedAt)
	{
		this.startedAt = startedAt;
	}
	
	@XmlJavaTypeAdapter(DateTimeAdapter.class)
	public DateTime getCompletedAt()
	{
		return this.completedAt;
	}
	
	public void setCompletedAt(DateTime completedAt)
	{
		this.completedAt = completedAt;
	}

	public void setDao(TaskDao dao)
	{
		this.dao = dao;
	}
		
	// Must be called with a non-null task; the class name and the data of an EPJTask are captured
	// at once so they survive persistence.
	public void setEPJTask(EPTask epjTask)
	{
		this.epjTask = epjTask;
		setEpjTaskClassname(epjTask.getClass().getName());
		// With an EPJTask, getData reads that task's live map, so this copies it into the stored
		// field; for a plain EPTask it assigns the field to itself.
		setData(getData());
	}
		
    @Override
    public Void call() throws Exception
    {    
    	try
    	{
    		// start runs first so startedAt is set on every path; completed and error subtract it
    		// to log the run time.
    		start();
    		
    		// This is checked on every run. A task that is not in synchro is scheduled again with
    		// this Task as the callable, so the next run repeats start and this check.
    		if(!this.epjTask.isInSynchro())
    		{
    			reschedule();
    		}    			
    		else
    		{
    			this.epjTask.call();
    			completed();
    		}
    	}
    	catch(RejectedExecutionException e)
    	{    		
    		// Thrown by the rescheduler, for example DelayableLimitedRescheduler once it passes
    		// its limit, or by the wrapped task; either way the task ends Rejected.
    		rejected(e);
    	}
    	catch (InterruptedException e) 
    	{
    		cancelled(e);
    	} 
    	catch (Throwable t) 
    	{
			// not rethrown, the error is recorded on the task
			error(t);
		}
    	
    	return null;
    }
    
    private ScheduledFuture<Void> reschedule()
    {
    	// Scheduling comes first. If the rescheduler refuses, its exception reaches call before
    	// Delayed is stored, and the task ends Rejected instead.
    	ScheduledFuture<Void> result = this.rescheduler.reschedule();
    	
    	setStatus(Delayed);
    	setStartedAt(asDate());
    	this.dao.update(this);
    	
    	log.info("rescheduled {}", this.epjTask.getDescription());
    	
    	return result;
    }
    
    public void rejected(RejectedExecutionException e) 
    {
		setStatus(Rejected);
		// Only the terminal transitions set completedAt, and completedAt is what
		// TaskMongoDao.deleteTasksCompletedBefore matches on; Unscheduled, Pending and Delayed
		// tasks have none.
		setCompletedAt( asDate() );
		setError(e);
		this.dao.update(this);
		log.info("rejected {}, {}", this.epjTask.getDescription(), e.getMessage());
	}
    
    public void created() 
    {
		setStatus(Unscheduled);
		setCreatedOn( asDate() );
		// This is the only insert in a task's life; every later transition calls update, which
		// TaskMongoDao implements as a save.
		this.dao.insert(this);
		log.info("created {}", this.epjTask.getDescription());
	}
    
    public Void start() throws Exception 
    {
    	setStatus(Pending);
		setStartedAt( asDate() );
		this.dao.update(this);
		log.info("starting {}", this.epjTask.getDescription());
		return null;
	}
    
	public void completed() 
	{
		setStatus(Completed);
		setCompletedAt( asDate() );
		this.dao.update(this);
		// Run time is completedAt minus startedAt in ms, for example 2250 - 1000 = 1250.
		log.info("finished {} in {} ms", this.epjTask.getDescription(), getCompletedAt().getMillis() - getStartedAt().getMillis());
	}
	
	public void error(Throwable t) 
	{
		setStatus(Error);
		setCompletedAt( asDate() );
		setError(t);
		this.dao.update(this);
		log.error(String.format("task %s threw exception after %s", this.epjTask.getDescription(), getCompletedAt().getMillis() - getStartedAt().getMillis()), t);
	}
	
	private void cancelled(InterruptedException e) 
	{
		setStatus(Cancelled);
		setCompletedAt( asDate() );
		setError(e);
		this.dao.update(this);
		log.warn("cancelled {}", this.epjTask.getDescription());
	}
	
	private void setError(Throwable t) 
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole stack trace becomes the stored and rendered error text, decoded with the
		// platform default charset.
		t.printStackTrace(new PrintStream(out));
		this.error = new String(out.toByteArray());
	}
	
	@XmlElement(name = "error")
	public String getError() 
	{
		return error;
	}
	
	// A task loaded from storage has no wrapped task, so this returns an empty string instead of
	// failing.
	@XmlTransient
	public String getDescription()
	{
		return this.epjTask==null?"":this.epjTask.getDescription();
	}
	
	public void setRescheduler(Rescheduler rescheduler)
	{
		this.rescheduler = rescheduler;
	}
	
	@XmlElement(name = "type")
	public String getEpjTaskClassname() 
	{
		return epjTaskClassname;
	}
	
	public void setEpjTaskClassname(String epjTaskClassname) 
	{
		this.epjTaskClassname = epjTaskClassname;
	}

	public Map<String, String> getData() 
	{
		// Prefers live data from the EPJTask; after loading from storage, or for a plain EPTask, only
		// the persisted map is available.
		return this.epjTask instanceof EPJTask?((EPJTask) this.epjTask).getData() : this.data;
	}

	public void setData(Map<String, String> data) 
	{
		this.data = data;
	}		
}
