/*
 * Defines a fixed set of signal type entries, each with a numeric id, a short name and a
 * description, all held in one shared Dictionary tied to "signal_type". Every entry is built
 * through the private constructor, which hands that dictionary to DictionaryEntry. addExtension
 * creates further entries the same way at run time. Lookups by id, by id with a locale, or by
 * name, plus size and getAll, all read from that dictionary.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class SignalType extends DictionaryEntry implements Serializable {

	/**
	 * Must stay above the constants: static fields initialize in source order, so moving it below
	 * them would hand null to every constant's constructor.
	 */
	private static transient Dictionary dictionary =
		new Dictionary(SignalType.class, "signal_type");

	public static final transient SignalType UNKNOWN = new SignalType(
		0,
		"UNKNOWN",
		"UNKNOWN");

    public static final transient SignalType CPU_UTILIZATION = new SignalType(
			1,
			"cpu-utilization",
			"CPU utilization");

    public static final transient SignalType RESPONSE_TIME = new SignalType(
			2,
			"response-time",
			"Response time");
    
    public static final transient SignalType CRITICAL_CPU_UTILIZATION = new SignalType(
			3,
			"critical-cpu-utilization",
			"Critical utilization");
    
    public static final transient SignalType CRITICAL_RESPONSE_TIME = new SignalType(
			4,
			"critical-response-time",
			"Critical response time");
    
    public static final transient SignalType CRITICAL_ARRIVAL_RATE = new SignalType(
			5,
			"critical-arrival-rate",
			"Critical arrival rate");

    public static final transient SignalType ARRIVAL_RATE = new SignalType(
			6,
			"arrival-rate",
			"Arrival rate");
    
    public static final transient SignalType RAW_ARRIVAL_RATE = new SignalType(
			7,
			"raw-arrival-rate",
			"Raw arrival rate");
    
    public static final transient SignalType NUMBER_OF_SERVERS = new SignalType(
			8,
			"number-of-servers",
			"Number of servers");
    
    public static final transient SignalType ARRIVAL_RATE_VARIANCE = new SignalType(
			9,
			"arrival-rate-variance",
			"Arrival rate variance");
    
	
	public SignalType() {
	}

	private SignalType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	public static int size() {
		return dictionary.size();
	}

	/**
	 * Boxes the id and goes through the Integer overload, whereas the Locale overload below passes
	 * the int to the dictionary directly.
	 */
	public static SignalType getSignalType(int id) {
		return getSignalType(new Integer(id));
	}

	public static SignalType getSignalType(Integer id) {
		return (SignalType) dictionary.get(id);
	}

	public static SignalType getSignalType(int id, Locale locale) {
		return (SignalType) dictionary.get(id, locale);
	}

	public static SignalType getSignalType(String name) {
		return (SignalType) dictionary.get(name);
	}

	/**
	 * Null or any object of another class yields false; only another SignalType reaches
	 * DictionaryEntry's comparison.
	 */
	public boolean equals(Object object) {
		return object == null || !(object instanceof SignalType)
			? false
			: super.equals(object);
	}
	
	public static Collection getAll() {
		return dictionary.getAll();
	}

	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

	// Registers an additional signal type in the dictionary
	public static void addExtension(int id, String name, String description) {
		new SignalType(id, name, description);
	}

}
