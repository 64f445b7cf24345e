/*
 * The states a Task passes through, with the names used in XML. recoverableStatus groups the
 * unfinished ones and leaves out Completed, Error and Recovering.
 */
package com.epages.task.api;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;

@XmlEnum
@XmlRootElement(name = "status")
public enum TaskStatus 
{
	@XmlEnumValue("pending") Pending,
	@XmlEnumValue("error") Error,
	@XmlEnumValue("cancelled") Cancelled,
	@XmlEnumValue("completed") Completed,
	@XmlEnumValue("unscheduled") Unscheduled,
	@XmlEnumValue("delayed") Delayed,
	@XmlEnumValue("rejected") Rejected,
	/**
	 * Its XML name is capitalised, unlike the others.
	 */
	@XmlEnumValue("Recovering") Recovering;
	
	public static final List<TaskStatus> recoverableStatus = Arrays.asList(Pending, Cancelled, Unscheduled, Delayed, Rejected);
}
