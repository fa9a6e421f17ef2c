package com.calteto.mmdd.editran.parser.transf34.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObCh;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabCheques;
import com.calteto.mmdd.editran.dao.transf34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotCheques;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChequesPlano {
	
	private final ObjectFactory factory;
	private final Parametros parametros;
	private BigInteger numRegTot = BigInteger.ZERO;
	private BigInteger impTot = BigInteger.ZERO;
	private boolean warning = false;
	private static final Logger logger = LoggerFactory.getLogger(TransferenciaSepaPlano.class);

	public ChequesPlano(Parametros parametros) {
		super();
		this.factory = new ObjectFactory();
		this.parametros = parametros;
		
	}
	
	public CabCheques getCabChq(GroupHeader32 grpHdr, PaymentInstructionInformation3 pmtInf) throws Exception {
		
		CabCheques cabCheques = this.factory.createCabCheques();
		
		//Valores iniciales
		cabCheques.setCodReg("02");
		cabCheques.setCodOp("CHQ");
		cabCheques.setVersCuad("34145");
		
		// Discovery NIF: stop at first NIF found in priority order, fallback = " "
		String nif = null;

		// 1. PmtInf/Dbtr/Id/OrgId/Othr (first entry)
		try {
		    nif = pmtInf.getDbtr().getId().getOrgId().getOthr()
		                .get(0).getId().trim();
		} catch (Exception ignored) {}

		// 2. PmtInf/Dbtr/Id/PrvtId/Othr (first entry)
		try {
		    if (nif == null) {
		        nif = pmtInf.getDbtr().getId().getPrvtId().getOthr()
		                   .get(0).getId().trim();
		    }
		} catch (Exception ignored) {}

		// 3. GrpHdr/InitgPty/Id/OrgId/Othr (first entry)
		try {
		    if (nif == null) {
		        nif = grpHdr.getInitgPty().getId().getOrgId().getOthr()
		                    .get(0).getId().trim();
		    }
		} catch (Exception ignored) {}

		// 4. GrpHdr/InitgPty/Id/PrvtId/Othr (first entry)
		try {
		    if (nif == null) {
		        nif = grpHdr.getInitgPty().getId().getPrvtId().getOthr()
		                    .get(0).getId().trim();
		    }
		} catch (Exception ignored) {}

		try {
		    if (nif == null) {
		        throw new Exception("");
		    }
		    String nifPadded = (nif + "            ").substring(0, 12);
		    cabCheques.setIdOrd(nifPadded.substring(0, 9));
		    cabCheques.setSufOrd(nifPadded.substring(9, 12));
		} catch (Exception e) {
		    logger.warn("No se obtuvo informacion para los datos obligatorios "
		                + "[Identificacion del Ordenante: NIF] y "
		                + "[Identificacion del Ordenante: Sufijo] en el registro "
		                + "[Cabecera de Cheques]");
		    cabCheques.setIdOrd(" ");
		    cabCheques.setSufOrd(" ");
		    warning = true;
		}
		
		// El campo PmtInfId del fichero XML se utiliza como campo libre del cuaderno
		try {
			if (this.parametros.isEscribirLibre()) {
				cabCheques.setLibre(pmtInf.getPmtInfId());
			}
		} catch (NullPointerException e) {
			// Algunos registros pueden no estar informados. Se deja en blanco.
		}
		numRegTot = numRegTot.add(BigInteger.ONE);
		
		return cabCheques;
	}
	
	public BenPrimObCh getPrimBenObCh(CreditTransferTransactionInformation10 credit) throws Exception {
		
		BenPrimObCh benPrimObCh = this.factory.createBenPrimObCh();
		
		//Valores iniciales
		benPrimObCh.setCodReg("03");
		benPrimObCh.setCodOp("CHQ");
		benPrimObCh.setVersCuad("34145");
		benPrimObCh.setNumDat("008");
		
		// PmtId/InstrId to Referencia del Ordenante; warn and leave blank on absence
		String refOrd = null;
		try {
		    refOrd = credit.getPmtId().getInstrId();
		} catch (Exception e) {
		    // root path absent — refOrd stays null
		}

		try {
		    if (refOrd == null || refOrd.isEmpty()) {
		        throw new Exception();
		    }
		    benPrimObCh.setRefOrd(refOrd);
		} catch (Exception e) {
		    logger.warn("No se obtuvo informacion para el dato obligatorio "
		                + "[Referencia del Ordenante] en el registro "
		                + "[Beneficiario 1 Individual Obligatorio de Cheques]");
		    benPrimObCh.setRefOrd(" ");
		    warning = true;
		}
		
		//UltmtDbtr/Nm
		try {
			benPrimObCh.setNomUltOrd(credit.getUltmtDbtr().getNm());
		} catch (Exception e) {
			// Algunos registros pueden no estar informados. Se deja en blanco.
		}
		if (benPrimObCh.getNomUltOrd() == null) {
			benPrimObCh.setNomUltOrd("");
		}
		
		//Amt/InstdAmt
		try {
			ActiveOrHistoricCurrencyAndAmount importe = credit.getAmt().getInstdAmt();
			
			// La divisa debe ser Euro
			if (!importe.getCcy().equals("EUR")) {
					throw new IllegalArgumentException("El valor "+importe.getValue()+" debe estar indicado en EUR");
			}
			
			/*
			 * Maximo 11 digitos mas un separador decimal. Se lee como String y se crea un BigDecimal
			 * con ese String para no perder precision; el importe se expresa en centimos.
			 */
			String value = importe.getValue().toString();
			if (value.length() > 12) {
					throw new IllegalArgumentException("El valor "+importe.getValue()+" no debe incluir mas de 11 digitos en total y un caracter separador antes de los decimales.");
			}
			BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100L));
			if (valorFormateado.toBigInteger().toString().length() > 11) {
					throw new IllegalArgumentException("El importe "+value+" no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
			}
			benPrimObCh.setImpCh(valorFormateado.toBigInteger());
			impTot = impTot.add(valorFormateado.toBigInteger());

		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			// Algunos registros obligatorios pueden no estar informados. Se deja en blanco.
		}

		//Cdtr/Nm
		try {
			benPrimObCh.setNomBen(credit.getCdtr().getNm());
		} catch (Exception e) {
			// Algunos registros obligatorios pueden no estar informados. Se deja en blanco.
		}
		
		PostalAddress6 postalAddress = null;
		try {
			postalAddress = credit.getCdtr().getPstlAdr();
		} catch (Exception e) {
			// Algunos registros obligatorios pueden no estar informados. Se deja en blanco.
		}
		benPrimObCh.setAdrBen(new XmlToPlano(this.parametros).getAddressFromPostalAddress(postalAddress));
		if (!this.parametros.isQuitarValidaciones()) {
				XmlToPlano.checkAddress(postalAddress);
		}
		
		/*
		 * ChqInstr/PrtLctn: el primer caracter se mapea al Proposito/Concepto del Cheque (1 -> 3, 2 -> 1).
		 */
		char propTranf = 0;
		try {
			propTranf = credit.getChqInstr().getPrtLctn().charAt(0);
		} catch (Exception e) {
			// Algunos registros obligatorios pueden no estar informados. Se deja en blanco.
		}
		try {
			if (propTranf == '1') {
				benPrimObCh.setPropTransf("3");
			} else if (propTranf == '2'){
				benPrimObCh.setPropTransf("1");
			} else {
				//Prop/Transf es obligatorio. Lanzamos excepcion para ponerlo en blanco
				throw new Exception();
			}
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Proposito/Concepto del Cheque] en el registro [Beneficiario 1 Individual Obligatorio de Cheques]");
			benPrimObCh.setPropTransf(" ");
			warning = true;
		}

		numRegTot = numRegTot.add(BigInteger.ONE);
		return benPrimObCh;
	}
	
	public TotCheques getTotChq(PaymentInstructionInformation3 pmtInf, BigInteger numBeneficiarios) {
		TotCheques totCheques = this.factory.createTotCheques();
		totCheques.setCodReg("04");
		totCheques.setCodOp("CHQ");
		
		totCheques.setTotImp(impTot);
		totCheques.setNumRegIndiv(numBeneficiarios);
		numRegTot = numRegTot.add(BigInteger.ONE);
		totCheques.setNumRegTot(numRegTot);
		
		return totCheques;
	}

	public boolean isWarning() {
		return this.warning;
	}
	
	public BigInteger getNumRegTot() {
		return this.numRegTot;
	}
	
	public BigInteger getImpTot() {
		return this.impTot;
	}

}
