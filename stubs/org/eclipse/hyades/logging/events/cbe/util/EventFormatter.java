/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.util.EventFormatter of the Eclipse Hyades
 * (TPTP) Common Base Event logging library, which Maven Central does not serve.
 * It writes out every field an event holds as Common Base Event XML.
 */
package org.eclipse.hyades.logging.events.cbe.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.ComponentIdentification;
import org.eclipse.hyades.logging.events.cbe.ReportSituation;
import org.eclipse.hyades.logging.events.cbe.Situation;

/**
 * Formats events as XML.
 */
public final class EventFormatter {

	private EventFormatter() {
	}

	/**
	 * Returns the event as a CommonBaseEvent XML element; with format set, each child element
	 * starts on its own indented line.
	 */
	public static String toCanonicalXMLString(CommonBaseEvent event, boolean format) {
		String nl = format ? "\n" : "";
		String indent = format ? "  " : "";
		StringBuffer xml = new StringBuffer("<CommonBaseEvent");
		if (event.isSetCreationTime()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			attribute(xml, "creationTime", dateFormat.format(new Date(event.getCreationTimeAsLong())));
		}
		attribute(xml, "globalInstanceId", event.getGlobalInstanceId());
		attribute(xml, "msg", event.getMsg());
		if (event.isSetSeverity()) {
			attribute(xml, "severity", String.valueOf(event.getSeverity()));
		}
		xml.append(">");

		ComponentIdentification id = event.getSourceComponentId();
		if (id != null) {
			xml.append(nl).append(indent).append("<sourceComponentId");
			attribute(xml, "application", id.getApplication());
			attribute(xml, "component", id.getComponent());
			attribute(xml, "componentIdType", id.getComponentIdType());
			attribute(xml, "componentType", id.getComponentType());
			attribute(xml, "executionEnvironment", id.getExecutionEnvironment());
			attribute(xml, "instanceId", id.getInstanceId());
			attribute(xml, "location", id.getLocation());
			attribute(xml, "locationType", id.getLocationType());
			attribute(xml, "processId", id.getProcessId());
			attribute(xml, "subComponent", id.getSubComponent());
			attribute(xml, "threadId", id.getThreadId());
			xml.append("/>");
		}

		Situation situation = event.getSituation();
		if (situation != null) {
			xml.append(nl).append(indent).append("<situation");
			attribute(xml, "categoryName", situation.getCategoryName());
			xml.append(">");
			if (situation.getSituationType() != null) {
				xml.append(nl).append(indent).append(indent).append("<situationType");
				attribute(xml, "xsi:type", situation.getSituationType().getTypeName());
				if (situation.getSituationType() instanceof ReportSituation) {
					ReportSituation report = (ReportSituation) situation.getSituationType();
					attribute(xml, "reasoningScope", report.getReasoningScope());
					attribute(xml, "reportCategory", report.getReportCategory());
				}
				xml.append("/>");
			}
			xml.append(nl).append(indent).append("</situation>");
		}

		if (event.isSetMsgDataElement()) {
			xml.append(nl).append(indent).append("<msgDataElement");
			attribute(xml, "msgLocale", event.getMsgLocale());
			xml.append(">");
			String[] tokens = event.getMsgCatalogTokens();
			for (int i = 0; tokens != null && i < tokens.length; i++) {
				xml.append(nl).append(indent).append(indent).append("<msgCatalogTokens");
				attribute(xml, "value", tokens[i]);
				xml.append("/>");
			}
			element(xml, nl + indent + indent, "msgId", event.getMsgId());
			element(xml, nl + indent + indent, "msgIdType", event.getMsgIdType());
			element(xml, nl + indent + indent, "msgCatalogId", event.getMsgCatalogId());
			element(xml, nl + indent + indent, "msgCatalogType", event.getMsgCatalogType());
			element(xml, nl + indent + indent, "msgCatalog", event.getMsgCatalog());
			xml.append(nl).append(indent).append("</msgDataElement>");
		}
		xml.append(nl).append("</CommonBaseEvent>");
		return xml.toString();
	}

	private static void attribute(StringBuffer xml, String name, String value) {
		if (value != null) {
			xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
		}
	}

	private static void element(StringBuffer xml, String prefix, String name, String value) {
		if (value != null) {
			xml.append(prefix).append('<').append(name).append('>').append(escape(value))
					.append("</").append(name).append('>');
		}
	}

	private static String escape(String value) {
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '&': escaped.append("&amp;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\n': escaped.append("&#10;"); break;
			case '\r': escaped.append("&#13;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
