/*
 * Reads a payment status report one element at a time from a shared StAX reader and turns each
 * element into its bound object. The caller moves the reader and calls the matching unmarshall
 * method at each element it wants, with the reader on that element's start tag. Each call consumes
 * the whole element and leaves the reader just past its end tag, so calls follow document order.
 */
package com.calteto.mmdd.editran.parser.dev34.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev34.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.NumberOfTransactionsPerStatus3;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev34.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.dev34.iso20022.TransactionGroupStatus3Code;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamReader;

public class UnmarshallerXml {

	/**
	 * Shared cursor: every method reads from it and advances it, so its position is the only state
	 * carried between calls.
	 */
	private final XMLStreamReader xmlStreamReader;
	private final Unmarshaller unmarshaller;

	/**
	 * @param xmlStreamReader lector del que se leen los elementos
	 * @throws Exception si no se puede crear el contexto JAXB
	 */
	public UnmarshallerXml(XMLStreamReader xmlStreamReader) throws Exception {
		this.xmlStreamReader = xmlStreamReader;
		// A context built from the report class also knows the classes that class references,
		// which covers each type read below.
		JAXBContext jaxbContext = JAXBContext.newInstance(CustomerPaymentStatusReportV03.class);
		this.unmarshaller = jaxbContext.createUnmarshaller();
	}

	public GroupHeader36 unmarshallGrpHdr() throws Exception {
		// Binding by declared type ignores the element's tag name, so the caller must choose the
		// method that matches the element at the cursor.
		JAXBElement<GroupHeader36> val=unmarshaller.unmarshal(xmlStreamReader, GroupHeader36.class);
		return val.getValue();
	}

	public OriginalGroupInformation20 unmarshallOrgGrpInf() throws Exception {

		JAXBElement<OriginalGroupInformation20> val=unmarshaller.unmarshal(xmlStreamReader, OriginalGroupInformation20.class);
		return val.getValue();
	}

	public TransactionGroupStatus3Code unmarshallTxGrpStsCd() throws Exception {

		JAXBElement<TransactionGroupStatus3Code> val=unmarshaller.unmarshal(xmlStreamReader, TransactionGroupStatus3Code.class);
		return val.getValue();
	}

	public StatusReasonInformation8 unmarshallStsRsnInf() throws Exception {
		JAXBElement<StatusReasonInformation8> val=unmarshaller.unmarshal(xmlStreamReader, StatusReasonInformation8.class);
		return val.getValue();
	}

	public NumberOfTransactionsPerStatus3 unmarshallNbOfTxsPerSts() throws Exception {
		JAXBElement<NumberOfTransactionsPerStatus3> val=unmarshaller.unmarshal(xmlStreamReader, NumberOfTransactionsPerStatus3.class);
		return val.getValue();
	}

	/**
	 * Reader or binding errors reach the caller unchanged through the throws clause, as in every
	 * other method here.
	 */
	public PaymentTransactionInformation25 unmarshallPmtTxInf() throws Exception {
		JAXBElement<PaymentTransactionInformation25> val=unmarshaller.unmarshal(xmlStreamReader, PaymentTransactionInformation25.class);
		return val.getValue();
	}

}
