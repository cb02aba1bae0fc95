/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.ComponentIdentification of the Eclipse Hyades
 * (TPTP) Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * Identifies the component that is the source of an event.
 */
public class ComponentIdentification {

	String application;
	String component;
	String subComponent;
	String componentType;
	String componentIdType;
	String executionEnvironment;
	String instanceId;
	private String location;
	private String locationType;
	String processId;
	private String threadId;

	public String getApplication() { return application; }
	public String getComponent() { return component; }
	public String getSubComponent() { return subComponent; }
	public String getComponentType() { return componentType; }
	public String getComponentIdType() { return componentIdType; }
	public String getExecutionEnvironment() { return executionEnvironment; }
	public String getInstanceId() { return instanceId; }
	public String getProcessId() { return processId; }

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
}
