package com.ibm.tivoli.orchestrator.datacentermodel.spagreement;

import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Timestamp;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class represents the contracttemplate/agreement context element
 * in service provider context.
*/

public class SPAgreementContext {
	/**
	 * This contains the Copyright Statement
	 */

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
	"5724-F75\n" +
	"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * This member represents the INVALID number of a Service ID
	 */
	private final int INVALID_SERVICE_ID = -1;

	/**
	 * This member represents the name of the agreement initiator element
	 */
	private String initiatorNameString = null;
	
	/**
	 * This member represents the template name element
	 */
	private String templateNameString = null;	

	/**
	 * This member represents whether agreement initiator is service consumer or not
	 */
	private String isServiceConsumerString = null;

	/**
	 * This member represents the description
	 */
	private String descriptionString = null;
	
	/**
	 * This member represents the creator login id 
	 */
	private String creatorString = null;
	
	/**
	 * This member represents the ContractTemplateKey element
	 */
	private String contractTemplateKey = null;

	/**
	 * This member represents the service name element
	 */
	private String serviceNameString = null;
	
	/**
	 * This member represents the service id element
	 */
	private String serviceIdString = null;
	
	/*
	 * This member represents the service type element
	 */
	private String serviceType = null;
	
	/**
	 * This member represents the maximum service instance count
	 */
	private String maxServiceInstanceString = null;

	/**
	 * This member represents the offer available start time element
	 */
	private String startTimeString = null;

	/**
	 * This member represents the offer available end time element
	 */
	private String endTimeString = null;

	/**
	 * This member represents the offer creation time element
	 */
	private String createTimeString = null;
	
	/**
	 * This member represents the provision LDO name element
	 */
	private String provisionLDOString = null;
	
	/**
	 * This member represents the deprovision LDO name element
	 */
	private String deprovisionLDOString = null;
	
	/**
	 * This member represents the modify LDO name element
	 */
	private String modifyLDOString = null;
	
	/**
	 * This member represents the reserve LDO name element
	 */
	private String reserveLDOString = null;
	
	/**
	 * This member represents whether the service is automatically de-provisioned or not element
	 */
	private String isAutoDeprovisionString = null;

	/**
	 * This member represents the customer name element
	 */
	private String customerName = null;

	/**
	 * This member represents the service start time element
	 */
	private String serviceStartString = null;

	/**
	 * This member represents the service end time element
	 */
	private String serviceEndString = null;

	/**
	 * This memger represents the subscriber login ID element
	 */
	private String subscriberString = null;

	/**
	 * This member represents the owner login ID element
	 */
	private String ownerString = null;

	/**
	 * This member represents the owner type element
	 */
	private String ownerTypeString = null;
	
	/**
	 * This member representes the order time element
	 */
	private String orderTimeString = null;
	
	/**
	 * This member represents the order type element
	 */
	private String orderTypeString = null;

	/**
	 * Tiologgers for logging success, debug or error messages
	 */
	private static TIOLogger log = TIOLogger.getTIOLogger(SPAgreementContext.class);

	/*
	 * Default constructor for SPAgreementContext
	 */

	public SPAgreementContext() {
	}

	/*
	 * Constructor for SPAgreementContext that reads the context
	 * from XML document passed in as a parameter
	 */

	public SPAgreementContext(Document agreementDoc) {
		// Uses the same rules as readContextElement(Document). A null document, or one whose root
		// has no Context child, leaves every field null.
		readContextElement(agreementDoc);
	}

	/**
	 * Read the context elements from cotracttemplate/contract document and
	 * set the attribute objects to their values
	 * @param agreementDoc
	 * The Document from which to read the context
	 */
	public void readContextElement(Document agreementDoc) {
		// A null document, or a root without a Context child, leaves every field as it was.
		// Context is looked up only as a direct child of the root.
		if (agreementDoc != null) {
			Element rootElement = agreementDoc.getRootElement();
			if (rootElement != null) {
				Element contextElement = rootElement.getChild("Context");
				readContextElement(contextElement);
			}
		}
	}

	/**
	 * Read the values of the context's child elements into the members
	 * @param contextElement
	 * The Context element to read from
	 */
	public void readContextElement(Element contextElement) {
		if (contextElement != null) {
			// The initiator name changes only when AgreementInitiator is present, so an earlier
			// value survives its absence. Every field read below is replaced outright, and
			// getChildText yields null for a missing child, so a value set earlier is cleared when
			// its element is absent.
			Element initiatorElement = contextElement.getChild("AgreementInitiator");
			if (initiatorElement != null) {
				initiatorNameString = initiatorElement.getChildText("Name");
			}
			// Tag names are case-sensitive and must match those written by getContextElement, or
			// the value is lost on a round trip. Note that "description" is lower case while
			// "TemplateName" is capitalised.
			isServiceConsumerString = contextElement.getChildText("AgreementInitiatorIsServiceConsumer");
			templateNameString = contextElement.getChildText("TemplateName");
			descriptionString = contextElement.getChildText("description");
			creatorString = contextElement.getChildText("creatorLoginID");
			serviceNameString = contextElement.getChildText("serviceName");
			serviceIdString = contextElement.getChildText("serviceId");
			serviceType = contextElement.getChildText("serviceType");
			maxServiceInstanceString = contextElement.getChildText("maxServiceInstanceCount");
			startTimeString = contextElement.getChildText("offerAvailStartTime");
			endTimeString = contextElement.getChildText("offerAvailEndTime");
			createTimeString = contextElement.getChildText("offerCreationTime");
			contractTemplateKey = contextElement.getChildText("contractTemplateKey");
			provisionLDOString = contextElement.getChildText("provisionLDOName");
			deprovisionLDOString = contextElement.getChildText("deprovisionLDOName");
			modifyLDOString = contextElement.getChildText("modifyLDOName");
			reserveLDOString = contextElement.getChildText("reserveLDOName");
			isAutoDeprovisionString = contextElement.getChildText("isAutoDeprovision");
			customerName = contextElement.getChildText("customerName");
			serviceStartString = contextElement.getChildText("serviceStartTime");
			serviceEndString = contextElement.getChildText("serviceEndTime");
			subscriberString = contextElement.getChildText("subscriberLoginID");
			ownerString = contextElement.getChildText("ownerLoginID");
			ownerTypeString = contextElement.getChildText("ownerType");
			orderTimeString = contextElement.getChildText("orderTime");
			orderTypeString = contextElement.getChildText("orderType");
		}
	}

	/*
	 * This method returns a JDOM element representing the
	 * contract template/agreement context. It is used to
	 * create a context element that is to be inserted into
	 * a Document that represents a contracttemplate/agreement
	 * @return Element
	 */

	public Element getContextElement() {
		// A new Context element is built on every call, so the result has no parent and can be
		// attached to a document. Null fields produce no child, and reading that XML back sets
		// them to null again. Children appear in the order of the blocks below, but
		// readContextElement looks them up by name and does not depend on that order.
		Element contextElement = new Element("Context");
		// Add appropriate context elements
		if (initiatorNameString != null) {
			// The initiator name is nested as AgreementInitiator/Name rather than written as a
			// direct child, which is the shape readContextElement expects.
			Element nameElement = new Element("Name");
			nameElement.setText(initiatorNameString);
			Element agreementInitiatorElement = new Element("AgreementInitiator");
			agreementInitiatorElement.addContent(nameElement);
			contextElement.addContent(agreementInitiatorElement);
		}

		if (isServiceConsumerString != null) {
			Element isServiceConsumerElement =
				new Element("AgreementInitiatorIsServiceConsumer");
			isServiceConsumerElement.setText(isServiceConsumerString);
			contextElement.addContent(isServiceConsumerElement);
		}
		
		if (templateNameString != null) {
			Element templateNameElement = new Element("TemplateName");
			templateNameElement.setText(templateNameString);
			contextElement.addContent(templateNameElement);
		}		

		if (descriptionString != null) {
			Element descriptionElement = new Element("description");
			descriptionElement.setText(descriptionString);
			contextElement.addContent(descriptionElement);
		}
		
		if (creatorString != null) {
			Element creatorElement = new Element("creatorLoginID");
			creatorElement.setText(creatorString);
			contextElement.addContent(creatorElement);
		}

		if (serviceNameString != null) {
			Element serviceNameElement = new Element("serviceName");
			serviceNameElement.setText(serviceNameString);
			contextElement.addContent(serviceNameElement);
		}
		
		if (serviceIdString != null) {
			Element serviceIdElement = new Element("serviceId");
			serviceIdElement.setText(serviceIdString);
			contextElement.addContent(serviceIdElement);
		}
		
		if(serviceType != null) {
			Element serviceTypeElement = new Element("serviceType");
			serviceTypeElement.setText(serviceType);
			contextElement.addContent(serviceTypeElement);
		}

		if (maxServiceInstanceString != null) {
			Element maxServiceInstanceElement =
				new Element("maxServiceInstanceCount");
			maxServiceInstanceElement.setText(maxServiceInstanceString);
			contextElement.addContent(maxServiceInstanceElement);
		}

		if (startTimeString != null) {
			Element startTimeElement = new Element("offerAvailStartTime");
			startTimeElement.setText(startTimeString);
			contextElement.addContent(startTimeElement);
		}

		if (endTimeString != null) {
			Element endTimeElement = new Element("offerAvailEndTime");
			endTimeElement.setText(endTimeString);
			contextElement.addContent(endTimeElement);
		}

		if (createTimeString != null) {
			Element createTimeElement = new Element("offerCreationTime");
			createTimeElement.setText(createTimeString);
			contextElement.addContent(createTimeElement);
		}
		
		if (contractTemplateKey != null) {
			Element contractTemplateKeyElement = new Element("contractTemplateKey");
			contractTemplateKeyElement.setText(contractTemplateKey);
			contextElement.addContent(contractTemplateKeyElement);
		}
		
		if (provisionLDOString != null) {
			Element provisionLDOElement = new Element("provisionLDOName");
			provisionLDOElement.setText(provisionLDOString);
			contextElement.addContent(provisionLDOElement);
		}
		
		if (deprovisionLDOString != null) {
			Element deprovisionLDOElement = new Element("deprovisionLDOName");
			deprovisionLDOElement.setText(deprovisionLDOString);
			contextElement.addContent(deprovisionLDOElement);
		}
		
		if (modifyLDOString != null) {
			Element modifyLDOElement = new Element("modifyLDOName");
			modifyLDOElement.setText(modifyLDOString);
			contextElement.addContent(modifyLDOElement);
		}
		

		if (reserveLDOString != null) {
			Element reserveLDOElement = new Element("reserveLDOName");
			reserveLDOElement.setText(reserveLDOString);
			contextElement.addContent(reserveLDOElement);
		}
		
		if (isAutoDeprovisionString != null) {
			Element isAutoDeprovisionElement = new Element("isAutoDeprovision");
			isAutoDeprovisionElement.setText(isAutoDeprovisionString);
			contextElement.addContent(isAutoDeprovisionElement);
		}

		if (customerName != null) {
			Element customerElement = new Element("customerName");
			customerElement.setText(customerName);
			contextElement.addContent(customerElement);
		}

		if (serviceStartString != null) {
			Element serviceStartElement = new Element("serviceStartTime");
			serviceStartElement.setText(serviceStartString);
			contextElement.addContent(serviceStartElement);
		}

		if (serviceEndString != null) {
			Element serviceEndElement = new Element("serviceEndTime");
			serviceEndElement.setText(serviceEndString);
			contextElement.addContent(serviceEndElement);
		}

		if (subscriberString != null) {
			Element subscriberElement = new Element("subscriberLoginID");
			subscriberElement.setText(subscriberString);
			contextElement.addContent(subscriberElement);
		}

		if (ownerString != null) {
			Element ownerElement = new Element("ownerLoginID");
			ownerElement.setText(ownerString);
			contextElement.addContent(ownerElement);
		}

		if (ownerTypeString != null) {
			Element ownerTypeElement = new Element("ownerType");
			ownerTypeElement.setText(ownerTypeString);
			contextElement.addContent(ownerTypeElement);
		}
		if (orderTimeString !=null){
			Element orderTimeElement = new Element("orderTime");
			orderTimeElement.setText(orderTimeString);
			contextElement.addContent(orderTimeElement);
		}
		if (orderTypeString !=null){
			Element orderTypeElement = new Element("orderType");
			orderTypeElement.setText(orderTypeString);
			contextElement.addContent(orderTypeElement);
		}

		return contextElement;
	}

	/**
	 * This method returns the value of the AgreementInitiatorName
	 * attribute of the context element
	 */
	public String getAgreementInitiatorName() {
		return initiatorNameString;
	}
	
	/**
	 * This method sets the value of the AgreementInitiatorName
	 * attribute of the context element
	 * @param inName
	 * The name of the agreement initiator
	 */
	public void setAgreementInitiatorName(String inName) {
		initiatorNameString = inName;
	}

	/**
	 * This method returns the value of the AgreementInitiatorIsServiceConsumer
	 * attribute in the context element
	 */
	public boolean isAgreementInitiatorServiceConsumer() {
		// An absent value defaults to true. Boolean.valueOf gives true only for "true" in any
		// letter case, so other text such as "yes" or "1" reads as false.
		if (isServiceConsumerString != null) {
			Boolean result = Boolean.valueOf(isServiceConsumerString);
			if (result != null) {
				return result.booleanValue();
			}
		}

		return true;
	}
	
	/**
	 * This method sets the value of the AgreementInitiatorIsServiceConsumer
	 * attribute in the context element
	 */
	public void setAgreementInitiatorIsServiceConsumer(boolean value) {
		if (value == true) {
			isServiceConsumerString = "true";
		}
		else {
			isServiceConsumerString = "false";
		}
	}
	
	/**
	 * This method returns the value of the TemplateName element of the context element
	 */
	public String getTemplateName() {
		return templateNameString;
	}
	
	/**
	 * This method sets the value of the TemplateName element of the context element
	 */
	public void setTemplateName(String inName) {
		templateNameString = inName;
	}	

	/**
	 * This method returns the value of the description element 
	 * of the context element
	 */
	public String getDescription() {
		return descriptionString;
	}
	
	/**
	 * This method sets the value of the description element 
	 * of the context element
	 */
	public void setDescription(String description) {
		descriptionString = description;
	}
	
	/**
	 *  This method returns the value of the creatorLogInID element
	 *  of the context element
	 */
	public String getCreatorLoginID(){
		return creatorString;
	}
	/**
	 * This method sets the value of the creatorLoginID selement 
	 * of the context element
	 */
	public void setCreatorLoginID(String loginID) {
		creatorString = loginID;
	}	

	/**
	 * This method returns the value of the ServiceName
	 * attribute of the context element
	 */
	public String getServiceName() {
		return serviceNameString;
	}
	
	/**
	 * This method sets the value of the ServiceName
	 * attribute of the context element
	 * @param serviceName
	 * The name of the Service 
	 */
	public void setServiceName(String serviceName) {
		serviceNameString = serviceName;
	}
	
	/**
	 * This method returns the value of the ServiceID
	 * element in the context. If the ServiceID is missing or cannot be
	 * converted to an int, INVALID_SERVICE_ID is returned; a conversion
	 * failure is also logged as an error.
	 */
	public int getServiceId() {
		// Convert serviceId to a number, if possible
		// Need to handle exception as there is a possibility
		// that the formatting is incorrect and we may encounter
		// a NumberFormatException
		if (serviceIdString != null) {
			try {
				return Integer.parseInt(serviceIdString);
			}
			catch (NumberFormatException nfe) {
				// Malformed text is logged but not otherwise kept apart from a missing value. Both
				// return -1, as does a stored "-1".
				log.error("Service ID: " + serviceIdString +
				" in the agreement context is invalid in number format.");
				
				return INVALID_SERVICE_ID;
			}
		}
		else {
			return INVALID_SERVICE_ID;
		}
	}

	/**
	 * This method sets the int value corresponding to the value of the ServiceID
	 * element in the context. 
	 */
	public void setServiceId(int serviceId) {
		// Convert int serviceId to a Strings
		serviceIdString = String.valueOf(serviceId);
	}

	/**
	 * This method returns the value of the maxServiceInstanceCount
	 * attribute in the context element
	 * @throws NumberFormatException If the string cannot be converted
	 */
	public int getMaxServiceInstanceCount() {
		// If max instances is null return -1
		if (maxServiceInstanceString != null) {
			// Unlike getServiceId, malformed text is not caught here, so the NumberFormatException
			// reaches the caller. A return of -1 only signals that no count is stored.
			return (Integer.parseInt(maxServiceInstanceString));
		}
		else {
			return -1;
		}
	}

	/**
	 * This method sets the value of the maxServiceInstanceCount
	 * attribute in the context element
	 * @param maxCount
	 * The number of maximum instances of the service that can be created
	 * from this agreement
	 */
	public void setMaxServiceInstanceCount(int maxCount) throws NumberFormatException {
		// Negative counts are ignored and leave any earlier value in place. The -1 from the getter
		// therefore cannot be written back, and the count cannot be cleared through this setter.
		// For example, 3 is stored as "3".
		if (maxCount >= 0) {
			maxServiceInstanceString = (new Integer(maxCount)).toString();
		}
	}

	/**
	 * This method returns the Timestamp of he OfferAvailStartTime
	 * attribute in the context element.
	 * @throws IllegalArgumentException on formatting error
	 */
	public Timestamp getOfferAvailStartTime() {
		if (startTimeString != null) {
			// Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss[.f...], and other text, such as a
			// date with no time, throws IllegalArgumentException. The same holds for every
			// Timestamp getter in this class.
			return Timestamp.valueOf(startTimeString);
		}
		else {
			return null;
		}
	}

	/**
	 * This method sets the Timestamp of he OfferAvailStartTime
	 * attribute in the context element.
	 * @param startTime
	 * The start time for which the agreement is available
	 */
	public void setOfferAvailStartTime(Timestamp startTime) {
		// A null argument is ignored rather than clearing the field, so once set the time cannot
		// be removed through this setter. This holds for every Timestamp setter in this class.
		if (startTime == null) {
			return;
		}

		// Timestamp.toString writes the form Timestamp.valueOf reads, for example "2006-01-15
		// 10:30:00.0". A value set here therefore survives a round trip through the XML.
		startTimeString = startTime.toString();
	}

	/**
	 * This method returns the Timestamp of he OfferAvailEndTime
	 * attribute in the context element.
	 * @throws IllegalArgumentException on formatting error
	 */
	public Timestamp getOfferAvailEndTime() {
		if (endTimeString != null) {
			return Timestamp.valueOf(endTimeString);
		}
		else {
			return null;
		}
	}

	/**
	 * This method sets the Timestamp of he OfferAvailEndTime
	 * attribute in the context element.
	 * @param endTime
	 * The end time for which the agreement is available
	 */
	public void setOfferAvailEndTime(Timestamp endTime) {
		if (endTime == null) {
			return;
		}

		endTimeString = endTime.toString();
	}

	/**
	 * This method returns the OfferCreationTime
	 * attribute in the context element.
	 * @throws IllegalArgumentException on formatting error
	 */
	public Timestamp getOfferCreationTime() {
		if (createTimeString != null) {
			return Timestamp.valueOf(createTimeString);
		}
		else {
			return null;
		}
	}

	/**
	 * This method sets the Timestamp of he OfferCreationTime
	 * attribute in the context element.
	 * @param createTime
	 * The creation time of the offer
	 */
	public void setOfferCreationTime(Timestamp createTime) {
		if (createTime == null) {
			return;
		}
		createTimeString = createTime.toString();
	}
	
	/**
	 * This method returns the Provision LDO Name attribute
	 * in the context element
	 * @return String
	 */
	public String getProvisionLDOName() {
		return provisionLDOString;
	}
	
	/**
	 * This method sets the provision LDO name  
	 * @param provisionLDOName
	 */
	public void setProvisionLDOName(String provisionLDOName) {
		provisionLDOString = provisionLDOName;
	}
	
	/**
	 * This method returns the De-provision LDO Name attribute
	 * in the context element
	 * @return String
	 */
	public String getDeprovisionLDOName() {
		return deprovisionLDOString;
	}
	
	/**
	 * This method sets the de-provision LDO Name attribute 
	 * in the context element
	 * @param deprovisionLDOName
	 */
	public void setDeprovisionLDOName(String deprovisionLDOName) {
		deprovisionLDOString = deprovisionLDOName;
	}
	
	/**
	 * This method returns the modify LDO name attribute
	 * of the context element 
	 * @return String
	 */
	public String getModifyLDOName() {
		return modifyLDOString;
	}
	
	/**
	 * This method sets the modify LDO name  
	 * of the context element
	 * @param modifyLDOName
	 */
	public void setModifyLDOName(String modifyLDOName) {
		modifyLDOString = modifyLDOName;
	}
	
	/**
	 * This method returns the reserve LDO name  
	 * @return String
	 */
	public String getReserveLDOName() {
		return reserveLDOString;
	}
	
	/**
	 * This method sets the reserve LDO name
	 * of the context element
	 * @param reserveLDOName
	 */
	public void setReserveLDOName(String reserveLDOName) {
		reserveLDOString = reserveLDOName;
	}
	
	/**
	 * This method returns the value of the isAutoDeprovision 
	 * attribute in the context element
	 * @return boolean
	 */
	public boolean isAutoDeprovision() {
		if (isAutoDeprovisionString != null) {
			// An absent value defaults to false, the opposite of
			// isAgreementInitiatorServiceConsumer. Only "true" in any letter case reads as true.
			Boolean result = Boolean.valueOf(isAutoDeprovisionString);
			if (result != null) {
				return result.booleanValue();
			}
		}

		return false;
	}
	
	/**
	 * This method sets the value of the isAutoDeprovision 
	 * attribute in the context element
	 */
	public void setAutoDeprovision(boolean value) {
		if (value == true) {
			isAutoDeprovisionString = "true";
		}
		else {
			isAutoDeprovisionString = "false";
		}
	}
	
	/**
	 * This method returns the user defined name of the Customer
	 * represented by the agreement.
	 * This is an optional attribute.
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * This method sets the user defined name of the Customer
	 * represented by the agreement
	 * @param name
	 * The name of the Customer
	 */
	public void setCustomerName(String name) {
		customerName = name;
	}

	/**
	 * This method gets the Timestamp of the ServiceStartTime
	 * attribute of the context element
	 * @throws IllegalArgumentException on formatting error
	 */
	public Timestamp getServiceStartTime() {
		if (serviceStartString != null) {
			return Timestamp.valueOf(serviceStartString);
		}
		else {
			return null;
		}
	}
	

	
	/**
	 * This method sets the Timestamp of the ServiceStartTime
	 * attribute of the context element
	 * @param startTime
	 * The start time for which this agreement is valid
	 */
	public void setServiceStartTime(Timestamp startTime) {
		if (startTime == null) {
			return;
		}

		serviceStartString = startTime.toString();
	}
	
	/**
	 * This method gets the ServiceType
	 * attribute of the context element
	 * @return int
	 */
	public int getServiceType() {
		if(serviceType != null){
			// Malformed text throws NumberFormatException. Integer.MIN_VALUE signals that no type
			// is stored, and callers must test for it before using the result.
			return Integer.parseInt(serviceType);
		}
		else{
			return Integer.MIN_VALUE;
		}
	}
	
	/**
	 * This method sets the ServiceType
	 * attribute of the context element
	 * @param serviceTypeInt
	 */
	public void setServiceType(int serviceTypeInt){
		// The value is stored as decimal text, so 5 becomes "5". Any int is accepted, and a stored
		// Integer.MIN_VALUE reads back the same as an absent type.
		serviceType = serviceTypeInt + "";
	}

	/**
	 * This method gets the Timestamp of the END Time 
	 * attribute of the context element
	 * @throws IllegalArgumentException on formatting error
	 */
	public Timestamp getServiceEndTime() {
		if (serviceEndString != null) {
			return Timestamp.valueOf(serviceEndString);
		}
		else {
			return null;
		}
	}

	/**
	 * This method sets the Timestamp of the END Time 
	 * attribute of the context element
	 * @param endTime
	 * The total schedule time for which this agreement is valid
	 */
	public void setServiceEndTime(Timestamp endTime) {
		if (endTime == null) {
			return;
		}

		serviceEndString = endTime.toString();
	}

	/**
	 * This method gets the subscriber login ID
	 */
	public String getSubscriberLoginID() {
		return subscriberString;
	}

	/**
	 * This method sets the subscriber login ID
	 * @param loginID
	 * The login ID of the subscriber who subscribed to this
	 * service offering facilitated by this agreement
	 */
	public void setSubscriberLoginID(String loginID) {
		subscriberString = loginID;
	}

	/**
	 * This method gets the owner login ID
	 */
	public String getOwnerLoginID() {
		return ownerString;
	}

	/**
	 * This method sets the owner login ID
	 * @param loginID
	 * The login ID of the owner of the service offering
	 */
	public void setOwnerLoginID(String loginID) {
		ownerString = loginID;
	}

	/**
	 * This method gets the owner type 
	 */
	public String getOwnerType() {
		return ownerTypeString;
	}

	/**
	 * This method sets the owner type
	 * @param ownerType
	 * The type of owner
	 */
	public void setOwnerType(String ownerType) {
		ownerTypeString = ownerType;
	}
	
	/**
	 * This method gets the order Time from  the context element
	 * @return java sql timestamp
	 */
	public Timestamp getOrderTime(){
		if (orderTimeString != null) {
			return Timestamp.valueOf(orderTimeString);
		}
		else {
			return null;
		}
	}
	
	/**
	 * This method sets the order Time from  the context element
	 * @param orderTime
	 */
	public void setOrderTime(Timestamp orderTime) {
		if (orderTime == null) {
			return;
		}

		orderTimeString = orderTime.toString();
	}
	
	/**
	 * This method gets the ContractTemplateKey from  the context element
	 * @return string
	 */
	public String getContractTemplateKey(){
			return contractTemplateKey;
	}
	
	/**
	 * This method sets the ContractTemplateKey from  the context element
	 * @param key 
	 */
	public void setContractTemplateKey(String key) {
		contractTemplateKey = key;
	}
		
	
	/**
	 * This method gets the OrderType from  the context element
	 * @return int
	 */
	public int getOrderType(){
		if(orderTypeString !=null){
			// As in getServiceType, Integer.MIN_VALUE is returned when the value is absent, and
			// malformed text throws NumberFormatException.
			return Integer.parseInt(orderTypeString);
		}
		else{
			return Integer.MIN_VALUE;
		}
	}
	
	/**
	 * This method sets the order type from  the context element
	 * @param orderType  int
	 */
	public void setOrderType(int orderType) {
		// Every int is written as decimal text, so a stored Integer.MIN_VALUE cannot be told apart
		// from an absent order type when read back.
		orderTypeString = orderType + "";
	}
	
}
