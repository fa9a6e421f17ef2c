package com.calteto.mmdd.editran.parser.transf34.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GenericAccountIdentification1;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.transf34.sepa.Address;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOrd;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabTGSS;
import com.calteto.mmdd.editran.dao.transf34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.sepa.TotGen;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.enumeraciones.DetCar;
import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {
	/**
	 * Set by any record that lacks mandatory data and never cleared, so it reports on everything
	 * this instance has built.
	 */
	private boolean warning = false;
	private final ObjectFactory factory;
	private final Parametros parametros;

	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);

	/**
	 * Constructor de la clase XmlToPlano
	 */
	public XmlToPlano(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	public CabTGSS getCabTGSS(GroupHeader32 grpHdr) throws Exception {
		// * <CabTGSS>
		CabTGSS cabTGSS = factory.createCabTGSS();
		cabTGSS.setCodReg("01");
		cabTGSS.setCodNorm("34");
		cabTGSS.setTipoOp("14");
		final String msgId = grpHdr.getMsgId();
		// MsgId layout: characters 0-2 are TipoEnv1, 2-8 are a numeric FechCre and 8-12 are
		// CodEnt. A MsgId shorter than 12 characters, or with non-digits in the numeric parts,
		// makes this method throw.
		cabTGSS.setTipoEnv1(msgId.substring(0, 2));
		cabTGSS.setTipoEnv2(new BigInteger("01"));
		cabTGSS.setFechCre(new BigInteger(msgId.substring(2, 8)));
		// No informar
		cabTGSS.setHoraCre(BigInteger.ZERO);
		// BigInteger drops leading zeros, so "0123" is stored as 123.
		cabTGSS.setCodEnt(new BigInteger("00" + msgId.substring(8, 12)));
		try {
			// When MsgId is exactly 12 characters this yields an empty string.
			cabTGSS.setAmplRef(msgId.substring(12));
		} catch (Exception ignored) {
			// Puede no tenerlo.
		}
		return cabTGSS;
	}

	/**
	 * <CabOrd>
	 * Se lanzará una excepción cuando no sea posible obtener la versión del cuaderno
	 * que va a informar la Cabecera de Ordenante.
	 *
	 * @param grpHdr Cabecera del grupo
	 * @param pmtInf Bloque de información de pago a nivel de lote
	 * @param credit Bloque de información de pago a nivel de operación
     * @return Cabecera de Ordenante
     * @throws Exception Si no se puede obtener la versión del cuaderno o la dirección no es válida
     */
    public CabOrd getCabOrd(GroupHeader32 grpHdr, PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit) throws Exception {

        CabOrd cabOrd = factory.createCabOrd();

        cabOrd.setCodReg("01");
        cabOrd.setCodOp("ORD");
        cabOrd.setVersCuad("34145");

        // *********************************************************************
        // * Versión del Cuaderno											*
        // *********************************************************************
        String versionCuaderno = getVersionCuaderno(pmtInf, credit);

        if (versionCuaderno == null) {
            throw new Exception("No se ha podido obtener la versión del cuaderno.");
        }

        // A non-default version is kept only for TRF payments whose service level is "SEPA",
        // looked up first at batch level and then at operation level. Otherwise VersCuad stays
        // 34145. A null payment method throws NullPointerException out of this method.
        if (!versionCuaderno.equals("34145") && pmtInf.getPmtMtd().equals(PaymentMethod3Code.TRF)) {
            String cd = null;

            try {
                cd = pmtInf.getPmtTpInf().getSvcLvl().getCd();
            } catch (Exception ignored) {
                // El campo no existe en esta posición
            }

            try {
                if (cd == null) {
                    cd = credit.getPmtTpInf().getSvcLvl().getCd();
                }
            } catch (Exception ignored) {
                // El campo no existe en esta posición
            }

            if (cd != null && cd.trim().equals("SEPA")) {
                cabOrd.setVersCuad(versionCuaderno);
            } else {
                // These cases are logged only. The warning flag is not set.
                if (versionCuaderno.equals("34167")) {
                    logger.warn(
                            "Se obtiene del fichero XML informacion para versión de cuaderno HIGH incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
                } else if (versionCuaderno.equals("34156")) {
                    logger.warn(
                            "Se obtiene del fichero XML informacion para versión de cuaderno SDCL incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
                } else if (versionCuaderno.equals("34171")) {
                    logger.warn(
                            "Se obtiene del fichero XML informacion para versión de cuaderno INST incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
                } else if (versionCuaderno.equalsIgnoreCase("34182")) {
                    logger.warn(
                            "Se obtiene del fichero XML informacion para versión de cuaderno VOP incompatible con bloque de Otras Transferencias. Se ignora y se aplica version por defecto (34145)");
                }
            }
        }

        // Obtenemos el [Número del Datar]
        cabOrd.setNumDat("001");

        // Obtenemos la [Identificación del Ordenante]
        String id = null;

        // The identification is tried from the debtor (organisation, then private) and then from
        // the initiating party, using only the first Othr entry. A present but blank id ends the
        // search and yields blanks.
        try {
            id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
        } catch (Exception ignored) {
        }
        try {
            if (id == null) {
                id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();
            }
        } catch (Exception ignored) {
        }
        try {
            if (id == null) {
                id = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
            }
        } catch (Exception ignored) {
        }
        try {
            if (id == null) {
                id = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();
            }
        } catch (Exception ignored) {
        }
        try {
            if (id == null) {
                throw new Exception("");
            }

            // Twelve spaces of padding keep both substrings in range. Example: "B12345678" gives
            // IdOrd "B12345678" and SufOrd three spaces; "B12345678001" gives "B12345678" and
            // "001". Characters past the twelfth are dropped.
            id = id + "            ";

            cabOrd.setIdOrd(id.substring(0, 9));
            cabOrd.setSufOrd(id.substring(9, 12));

            if (cabOrd.getIdOrd().isEmpty() || cabOrd.getSufOrd().isEmpty()) {
                throw new Exception("");
            }
        } catch (Exception e) {
            logger.warn(
					"No se obtuvo informacion para los datos obligatorios [Identificacion del Ordenante: NIF] " +
							"y/o [Identificacion del Ordenante: Sufijo] en el registro [Cabecera de Ordenante]");
		// Single blanks stand in for both parts so the record can still be written. The warning
		// flag records the gap.
		cabOrd.setIdOrd(" ");
		cabOrd.setSufOrd(" ");
		warning = true;
        }

        // Obtenemos la [Fecha de Creación]
        try {
            XMLGregorianCalendar fechCre = grpHdr.getCreDtTm();
            if (fechCre != null) {
                cabOrd.setFechCre(fechCre);
            }
        } catch (Exception ignored) {
        }

        // Obtenemos la [Fecha de Ejecución]
        try {
            XMLGregorianCalendar fechEjec = pmtInf.getReqdExctnDt();
            if (fechEjec != null) {
                cabOrd.setFechEjec(fechEjec);
            }
        } catch (Exception ignored) {
        }

        // Obtenemos [Identificación de la Cuenta]
		String idCuen1;
		try {
			// Only NullPointerException is absorbed here. Any other exception leaves getCabOrd.
			idCuen1 = pmtInf.getDbtrAcct().getId().getIBAN();
		} catch (NullPointerException e) {
			idCuen1 = null;
		}

		GenericAccountIdentification1 idCuen2;
		try {
			idCuen2 = pmtInf.getDbtrAcct().getId().getOthr();
		} catch (NullPointerException e) {
			idCuen2 = null;
		}

		// IBAN takes precedence. Othr is used only when validations are off. Otherwise the error
		// is logged, the account stays unset, and the warning flag is not raised.
		if (idCuen1 != null && !idCuen1.isEmpty()) {
			cabOrd.setIdCuen(IdCuen.A.getValue());
			cabOrd.setCuen(idCuen1);
		} else if (idCuen2 != null) {
			if(parametros.isQuitarValidaciones()) {
				cabOrd.setIdCuen(IdCuen.B.getValue());
				cabOrd.setCuen(idCuen2.getId());
			} else {
				logger.error("Solo está permitido identificar la cuenta del ordenante mediante IBAN.");
			}
		}


		try {
			// A missing BtchBookg counts as missing mandatory data. Unboxing it below would
			// otherwise fail. True maps to DetCar.CERO and false to DetCar.UNO.
			if(pmtInf.isBtchBookg() == null)  {
				throw new Exception();
			}
			if(pmtInf.isBtchBookg()) {
				cabOrd.setDetCar(DetCar.CERO.getValue());
			} else {
				cabOrd.setDetCar(DetCar.UNO.getValue());
			}
		} catch (Exception ignored) {
			logger.warn(
					"No se ha obtenido informacion para el dato obligatorio [Detalle del Cargo] en " +
							"el registro [Cabecera de Ordenante]");
			warning = true;
		}


        // Obtenemos el [Nombre del Ordenante]
        try {
            // Only an exception triggers the blank placeholder. A debtor with a null name stores
            // null.
            cabOrd.setNomOrd(pmtInf.getDbtr().getNm());
        } catch (Exception ignored) {
            logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del Ordenante] " +
                    "en el registro [Cabecera de Ordenante]");
            cabOrd.setNomOrd(" ");
            warning = true;
        }

        // Obtenemos el/los [Domicilio del Ordenante]
        PostalAddress6 postalAddress = null;
        try {
            postalAddress = pmtInf.getDbtr().getPstlAdr();
        } catch (Exception ignored) {
        }
        // A null postal address gives an empty Address.
        cabOrd.setAdrOrd(getAddressFromPostalAddress(postalAddress));

        if (!parametros.isQuitarValidaciones()) {
            // With validations on, an address without a country ends getCabOrd with an exception.
            checkAddress(postalAddress);
        }

        // [Libre]
        // Si la aplicación arranca con el parámetro escribirLibre = true se rellena
        // el datoLibre con la sig. información:
        // [Referencia del Fichero]->Long[35]
        // Si existe [Moneda de Operación Individual] -> Long[3]
        // Si existe [Identificación del Ordenante - Identificación de la Compañía]
        // Todo ello rellenado a Long[308] y seguido de "XML"
        try {
            // With escribirLibre on, Libre is MsgId padded to 35, then the currency (three spaces
            // for EUR), then the initiating party's organisation id, padded to 308 and ended by
            // "XML". Example: MsgId "ABC", USD, id "X1" gives "ABC" + 32 spaces + "USDX1" + 303
            // spaces + "XML", 311 characters. If the amount is missing, the currency part is
            // skipped, so the id starts at column 36. %-Ns pads but never truncates, so longer
            // input gives a longer field.
            if (parametros.isEscribirLibre()) {
                String libre = "";
                try {
                    if (grpHdr.getMsgId() != null) {
                        libre = grpHdr.getMsgId().trim();
                    }
                } catch (NullPointerException ignored) {
                }
                libre = String.format("%-35s", libre);

                try {
                    ActiveOrHistoricCurrencyAndAmount importe = credit.getAmt().getInstdAmt();
                    if (!importe.getCcy().equals("EUR")) {
                        libre += credit.getAmt().getInstdAmt().getCcy();
                    } else {
                        libre += "   ";
                    }
                } catch (Exception ignored) {
                }

                try {
                    if (grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId() != null) {
                        libre += grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
                    }
                } catch (Exception ignored) {
                }
                libre = String.format("%-308s", libre);
				cabOrd.setLibre(libre + "XML");
            }
        } catch (Exception ignored) {
        }

        return cabOrd;
    }

    public TotGen getTotGen(BigInteger impTot, BigInteger numRegIndiv, BigInteger numRegTot) {
        TotGen totGen = factory.createTotGen();
        totGen.setCodReg("99");
        totGen.setCodOp("ORD");
        totGen.setTotImp(impTot);
        totGen.setNumRegIndiv(numRegIndiv);
        // The count passed in is raised by two, so 10 is stored as 12.
        totGen.setNumRegTot(numRegTot.add(new BigInteger("2")));
        return totGen;
    }

    public boolean isWarning() {
        return warning;
    }


    /**
     * Si se cumplimenta alguno de estos valores y no se informa el código del país se debe lanzar una excepción:
     *  (AdrTp) Address type
     *  (Dept) Department
     *	(SubDept) SubDepartment
     *	(StrtNm) Street name
     *	(BldgNb) Building number
     *	(PstCd) PostCode
     *	(TwnNm) Town Name
     *	(CtrySubDvsn) CountrySubDivision
     *	Ctry
     *	(AdrLine) AddressLine
     *
	 * @param address Dirección de entrada
	 */
	protected static void checkAddress(PostalAddress6 address) throws Exception {
		// A null address leaves every field null and passes. Values that are blank after trimming
		// count as absent, and only the first two address lines are examined. Every failure is
		// rethrown with the same message.
		try {
			String adrTp = null;
			String dept = null;
			String subDept = null;
			String strtNm = null;
			String bldgNb = null;
			String pstCd = null;
			String twnNm = null;
			String ctrySubDvsn = null;
			String ctry = null;
			String adrLine1 = null;
			String adrLine2 = null;

			try {
				adrTp = address.getAdrTp().value().trim();
			} catch (Exception ignored) {
			}
			try {
				dept = address.getDept().trim();
			} catch (Exception ignored) {
			}
			try {
				subDept = address.getSubDept().trim();
			} catch (Exception ignored) {
			}
			try {
				strtNm = address.getStrtNm().trim();
			} catch (Exception ignored) {
			}
			try {
				bldgNb = address.getBldgNb().trim();
			} catch (Exception ignored) {
			}
			try {
				pstCd = address.getPstCd().trim();
			} catch (Exception ignored) {
			}
			try {
				twnNm = address.getTwnNm().trim();
			} catch (Exception ignored) {
			}
			try {
				ctrySubDvsn = address.getCtrySubDvsn().trim();
			} catch (Exception ignored) {
			}
			try {
				ctry = address.getCtry().trim();
			} catch (Exception ignored) {
			}
			try {
				adrLine1 = address.getAdrLine().get(0).trim();
			} catch (Exception ignored) {
			}
			try {
				adrLine2 = address.getAdrLine().get(1).trim();
			} catch (Exception ignored) {
			}

			// Ctry itself is not among the triggers. Only its absence combined with another
			// component fails.
			if ((ctry == null || ctry.isEmpty()) &&
					(((adrTp != null && !adrTp.isEmpty()) ||
							(dept != null && !dept.isEmpty()) ||
							(subDept != null && !subDept.isEmpty()) ||
							(strtNm != null && !strtNm.isEmpty()) ||
							(bldgNb != null && !bldgNb.isEmpty()) ||
							(pstCd != null && !pstCd.isEmpty()) ||
							(twnNm != null && !twnNm.isEmpty()) ||
							(ctrySubDvsn != null && !ctrySubDvsn.isEmpty()) ||
							(adrLine1 != null && !adrLine1.isEmpty()) ||
							(adrLine2 != null && !adrLine2.isEmpty())))) {
				throw new Exception();
			}
		} catch (Exception e) {
			throw new Exception(
					"El campo <Ctry> es obligatorio si se cumplimenta " + "alguno de los componentes de la direccion");
		}
	}

	/**
	 * Componemos una dirección de tipo SEPA en base a una dirección de tipo ISO
	 *
	 * @param postalAddress Dirección de entrada
	 * @return Dirección de salida
	 * @throws Exception Excepción en caso de error
	 */
	public Address getAddressFromPostalAddress(PostalAddress6 postalAddress) throws Exception {
		Address address = factory.createAddress();
		// Sin dirección de entrada se devuelve la dirección en blanco.
		if (postalAddress == null) {
			return address;
		}

		StringBuilder direccion;

		// Dirección - Dirección vía
		// Nombre de la vía, número del domicilio, piso, puerta área:
		// Si existe [Dirección] -> Long[50]
		// Si no existe [Dirección] -> Long[50]->[Tipo de Dirección],[Departamento],[Planta],[Calle],[Núm. Edificio]
		direccion = new StringBuilder();
		// Address lines are joined with no separator and then split into three fields of 50, 50
		// and 40 characters. Anything past 140 is dropped. Once the lines run out, each remaining
		// field falls back to its structured elements. Example: 70 characters of lines give 50 to
		// DirViaNomNumDom and 20 to DirCpLoc, and DirProv comes from CtrySubDvsn.
		if (postalAddress.getAdrLine() != null) {
			for (String aux : postalAddress.getAdrLine()) {
				direccion.append(aux);
			}
		}
		if (direccion.length() > 0) {
			final int maxLength = direccion.length() < 50 ? direccion.length() : 50;
			address.setDirViaNomNumDom(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirVia = new StringBuilder();
			try {
				// Each present part is followed by a space, which the final trim removes. If every
				// part is absent, the field is left unset.
				dirVia.append(postalAddress.getAdrTp().value().trim() + " ");
			} catch (Exception ignored) {
			}
			try {
				dirVia.append(postalAddress.getDept().trim() + " ");
			} catch (Exception ignored) {
			}
			try {
				dirVia.append(postalAddress.getSubDept().trim() + " ");
			} catch (Exception ignored) {
			}
			try {
				dirVia.append(postalAddress.getStrtNm().trim() + " ");
			} catch (Exception ignored) {
			}
			try {
				dirVia.append(postalAddress.getBldgNb().trim() + " ");
			} catch (Exception ignored) {
			}
			if (dirVia.length() > 0) {
				address.setDirViaNomNumDom(dirVia.toString().trim());
			}
		}

		// Dirección - Código postal y localidad
		// Si existe [Dirección] -> Long[50] (Sig. linea)
		// Si no existe [Dirección] -> Long[50]->[Código Postal],[Localidad]
		if (direccion.length() > 0) {
			final int maxLength = direccion.length() < 50 ? direccion.length() : 50;
			address.setDirCpLoc(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirCodPos = new StringBuilder();
			try {
				dirCodPos.append(postalAddress.getPstCd().trim() + " ");
			} catch (Exception ignored) {
			}
			try {
				dirCodPos.append(postalAddress.getTwnNm().trim() + " ");
			} catch (Exception ignored) {
			}
			if (dirCodPos.length() > 0) {
				address.setDirCpLoc(dirCodPos.toString().trim());
			}
		}

		// Dirección - Provincia.
		// Si existe [Dirección] -> Long[40] (Sig. linea)
		// Si no existe [Dirección] -> Long[40]->[Provincia]
		if (direccion.length() > 0) {
			final int maxLength = direccion.length() < 40 ? direccion.length() : 40;
			address.setDirProv(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirProv = new StringBuilder();
			try {
				dirProv.append(postalAddress.getCtrySubDvsn().trim() + " ");
			} catch (Exception ignored) {
			}
			if (dirProv.length() > 0) {
				address.setDirProv(dirProv.toString().trim());
			}
		}

		// Dirección - País
		if (postalAddress.getCtry() != null) {
			// The country always comes from Ctry, whatever the address lines hold.
			address.setPais(postalAddress.getCtry().trim());
		}

		return address;
	}

	/**
	 * Obtiene la versión del cuaderno - (34145, 34156, 34167, 34171 o 34182) - para informar en la Cabecera de Ordenante.
	 * Por defecto se aplica el valor de 34145
	 *
	 * @param pmtInf Bloque de información de pago a nivel de lote
	 * @param credit Bloque de información de pago a nivel de operación
	 * @return Versión del cuaderno
	 */
    protected String getVersionCuaderno(PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit) {
        return getVersionCuaderno(pmtInf, credit, false);
    }

    protected String getVersionCuaderno(PaymentInstructionInformation3 pmtInf, CreditTransferTransactionInformation10 credit, boolean bPrimerRegistroBen) {
        String instrPrtyPmtInf = "";
        String instrPrtyCredit = "";
        String lclInstrCdPmtInf = "";
        String lclInstrCdCredit = "";
        String lclInstrPrtryPmtInf = "";
        String lclInstrPrtryCredit = "";

        try {
            instrPrtyPmtInf = pmtInf.getPmtTpInf().getInstrPrty().value();
        } catch (Exception ignored) {
        }
        try {
            instrPrtyCredit = credit.getPmtTpInf().getInstrPrty().value();
        } catch (Exception ignored) {
        }
        try {
            lclInstrCdPmtInf = pmtInf.getPmtTpInf().getLclInstrm().getCd();
        } catch (Exception ignored) {
        }
        try {
            lclInstrCdCredit = credit.getPmtTpInf().getLclInstrm().getCd();
        } catch (Exception ignored) {
        }
        try {
            lclInstrPrtryPmtInf = pmtInf.getPmtTpInf().getLclInstrm().getPrtry();
        } catch (Exception ignored) {
        }
        try {
            lclInstrPrtryCredit = credit.getPmtTpInf().getLclInstrm().getPrtry();
        } catch (Exception ignored) {
        }

        // Each flag is set if either the batch or the operation block carries the code, compared
        // case-insensitively. Missing elements leave "" and never match.
        boolean isHigh = "HIGH".equalsIgnoreCase(instrPrtyPmtInf) || "HIGH".equalsIgnoreCase(instrPrtyCredit);
        boolean isSdcl = "SDCL".equalsIgnoreCase(lclInstrCdPmtInf) || "SDCL".equalsIgnoreCase(lclInstrCdCredit);
        boolean isInst = "INST".equalsIgnoreCase(lclInstrCdPmtInf) || "INST".equalsIgnoreCase(lclInstrCdCredit);
        boolean isVop = "VOP".equalsIgnoreCase(lclInstrPrtryPmtInf) || "VOP".equalsIgnoreCase(lclInstrPrtryCredit);

        // Si instrPrty=HIGH el instrumento local no debería ser de ningún tipo de inmediato
		if (bPrimerRegistroBen && isHigh && (isSdcl || isInst || isVop)) {
			if(!parametros.isQuitarValidaciones()) {
				logger.error(
						"El valor HIGH de Prioridad de la instrucción no es compatible con el valor SDCL, INST o VOP de Instrumento local");
				return null;
			}
			logger.warn(
					"El valor HIGH de Prioridad de la instrucción no es compatible con el valor SDCL, INST o VOP de Instrumento local. Se va a ignorar el valor de Instrumento local");
		}

		// A VOP at operation level still selects 34182 below. This only warns about where it was
		// given.
		if (bPrimerRegistroBen && "VOP".equalsIgnoreCase(lclInstrPrtryCredit)) {
			logger.warn("El fichero informa Instrumento local con valor " + lclInstrPrtryCredit
					+ " a nivel de operación individual. El Instrumento local con valor "  + lclInstrPrtryCredit + " solo debería informarse a nivel de bloque de pago.");
		}

		// Precedence is HIGH, then SDCL, then INST, then VOP, then the 34145 default.
		if (isHigh) {
			return "34167";
		} else if (isSdcl) {
			return "34156";
		} else if (isInst) {
			return "34171";
		} else if (isVop) {
			return "34182";
		}

		return "34145";
    }
}
