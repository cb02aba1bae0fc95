/*
 * Declares a filter that takes optimizer cluster recommendations and returns adjusted ones, plus
 * calls that register or drop applications by id.
 */
package com.quasavio.kanaha.stabilizer;

import com.quasavio.kanaha.resourcebroker.ClusterRecommendation;

public interface Stabilizer
{
	static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n5724-F75\n(C) Copyright Example Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Systems";

	public static final String SOAP_SERVICE = "stabilizer";

	/**
	 * StabilizerBean returns one result per input, in the same order.
	 */
	public ClusterRecommendation[] stabilizeResource(ClusterRecommendation[] optimizerRecommendations);
	public void addApplication(int applicationId);
	public void removeApplication(int applicationId);
}
