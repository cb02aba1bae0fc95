/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.CommonBaseEvent of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 * The event keeps the fields it is given; EventFormatter writes them out.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * A Common Base Event: one reported occurrence with its source, situation and message.
 */
public class CommonBaseEvent {

	private final ContentHandler contentHandler;
	private boolean complete = false;

	private long creationTime;
	private boolean creationTimeSet = false;
	private String globalInstanceId;
	private String msg;
	private short severity;
	private boolean severitySet = false;
	private Situation situation;
	private ComponentIdentification sourceComponentId;

	// the message data element
	private String msgCatalog;
	private String msgCatalogId;
	private String[] msgCatalogTokens;
	private String msgCatalogType;
	private String msgId;
	private String msgIdType;
	private String msgLocale;
	private boolean msgDataElementSet = false;

	/**
	 * The only constructor is package-private, so only classes in this package, here EventFactory,
	 * create events; in the Hyades library CommonBaseEvent is an interface, not a class.
	 */
	CommonBaseEvent(ContentHandler contentHandler) {
		this.contentHandler = contentHandler;
	}

	public long getCreationTimeAsLong() { return creationTime; }
	public String getMsg() { return msg; }
	public short getSeverity() { return severity; }
	public boolean isSetSeverity() { return severitySet; }
	public Situation getSituation() { return situation; }
	public boolean isSetMsgDataElement() { return msgDataElementSet; }
	public String getMsgCatalog() { return msgCatalog; }
	public String getMsgCatalogId() { return msgCatalogId; }
	public String[] getMsgCatalogTokens() { return msgCatalogTokens; }
	public String getMsgCatalogType() { return msgCatalogType; }
	public String getMsgId() { return msgId; }
	public String getMsgIdType() { return msgIdType; }
	public String getMsgLocale() { return msgLocale; }

	public void setCreationTimeAsLong(long creationTime) {
		this.creationTime = creationTime;
		this.creationTimeSet = true;
	}

	public boolean isSetCreationTime() {
		return creationTimeSet;
	}

	public String getGlobalInstanceId() {
		return globalInstanceId;
	}

	public void setGlobalInstanceId(String globalInstanceId) {
		this.globalInstanceId = globalInstanceId;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSeverity(short severity) {
		this.severity = severity;
		this.severitySet = true;
	}

	public void setSituation(Situation situation) {
		this.situation = situation;
	}

	public void setMsgDataElement(String msgCatalog, String msgCatalogId, String[] msgCatalogTokens,
			String msgCatalogType, String msgId, String msgIdType, String msgLocale) {
		this.msgCatalog = msgCatalog;
		this.msgCatalogId = msgCatalogId;
		this.msgCatalogTokens = msgCatalogTokens;
		this.msgCatalogType = msgCatalogType;
		this.msgId = msgId;
		this.msgIdType = msgIdType;
		this.msgLocale = msgLocale;
		this.msgDataElementSet = true;
	}

	public ComponentIdentification getSourceComponentId() {
		return sourceComponentId;
	}

	public void setSourceComponentId(String application, String component, String subComponent,
			String componentType, String componentIdType, String executionEnvironment,
			String instanceId, String location, String locationType, String processId,
			String threadId) {
		ComponentIdentification id = new ComponentIdentification();
		id.application = application;
		id.component = component;
		id.subComponent = subComponent;
		id.componentType = componentType;
		id.componentIdType = componentIdType;
		id.executionEnvironment = executionEnvironment;
		id.instanceId = instanceId;
		id.setLocation(location);
		id.setLocationType(locationType);
		id.processId = processId;
		id.setThreadId(threadId);
		this.sourceComponentId = id;
	}

	/**
	 * Completes the event through the content handler of the factory that created it.
	 */
	public void complete() throws CompletionException {
		if (contentHandler != null) {
			contentHandler.completeEvent(this);
		}
		complete = true;
	}

	public boolean isComplete() {
		return complete;
	}
}
