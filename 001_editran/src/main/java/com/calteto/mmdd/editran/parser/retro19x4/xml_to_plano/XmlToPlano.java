/*
 * Builds three records of a flat, fixed-format output (presenter header, per-creditor total and
 * general total) from ISO 20022 return data, plus a static check of postal addresses. Each record
 * object comes from the JAXB-style ObjectFactory, and its fields are filled one at a time. Most
 * fields are read inside their own try block, so a null anywhere in a getter chain only skips,
 * blanks or logs that one field. Any warning logged while building sets a per-instance flag that
 * callers read afterwards through isWarning. Parametros decides whether validations are relaxed
 * and whether the free filler is written.
 */
package com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GroupHeader40;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalPaymentInformation2;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance keeps its own warning flag, so a new instance is needed for each output whose
 * warnings must be reported separately.
 */
public class XmlToPlano {

    private final ObjectFactory factory;
    private final Parametros parametros;
    /**
     * Set by getCabPres and getTotGen and never cleared, so it stays true for every later call on
     * the same instance.
     */
    private boolean warning = false;
    private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);

    /**
     * Creador de nuevo conversor.
     */
    public XmlToPlano(Parametros parametros) {
        factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Crea registro de Cabecera de Presentador.
     *
     * @return registro de Cabecera de Presentador.
     * @throws Exception si no se puede obtener la version del cuaderno.
     */
    public CabPresTy getCabPres(
            GroupHeader40 grpHdr,
            OriginalTransactionReference13 orgTxRef
    ) throws Exception {

        CabPresTy cabPres = factory.createCabPresTy();

        // Codigo registro
        cabPres.setCodReg("31");

        // Version del cuaderno
        try {
            // The version comes from the local instrument code: CORE gives 19143, and B2B gives
            // 19445. COR1 gives 19154 when validations are off and 19143 otherwise. Any other code
            // is thrown into the catch below, and so is a NullPointerException from a missing
            // element in the chain.
            if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
                cabPres.setVersCuad("19143");
            } else {
                if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
                    if (parametros.isQuitarValidaciones()) {
                        cabPres.setVersCuad("19154");
                    } else {
                        cabPres.setVersCuad("19143");
                    }
                } else {
                    if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
                        cabPres.setVersCuad("19445");
                    } else {
                        throw new Exception();
                    }
                }
            }
        } catch (Exception e) {
            // With validations on, a missing or unknown instrument aborts the whole header with
            // this message. With validations off it silently defaults to 19143.
            if (!parametros.isQuitarValidaciones()) {
                throw new Exception(
                        "No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Presentador]"
                );
            } else {
                cabPres.setVersCuad("19143");
            }
        }

        // Numero de Dato
        cabPres.setNumDat("001");

        // Identificador del presentador
        String idPres = null;
        // Sources are tried in order: the initiating party's organisation id, then its private id,
        // then the creditor scheme private id. An empty Othr list or a null link only moves on to
        // the next source. An empty string is not null, so it stops the fallback and ends in the
        // warning below.
        try {
            idPres = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId();
        } catch (Exception ignored) {
        }
        try {
            if (idPres == null) {
                idPres = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId();
            }
        } catch (Exception ignored) {
        }
        try {
            if (idPres == null) {
                idPres = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
            }
        } catch (Exception ignored) {
        }
        try {
            if (idPres == null || idPres.isEmpty()) {
                throw new Exception();
            } else {
                cabPres.setIdPres(idPres);
            }
        } catch (Exception e) {
            logger.warn(
                    "No se obtuvo informacion para el dato obligatorio [Identificador del presentador] en el registro [Cabecera de Presentador]"
            );
            // A single space stands in for the missing identifier so the field is still written.
            // The warning flag records that this happened.
            cabPres.setIdPres(" ");
            warning = true;
        }

        // Nombre del presentador
        String nomPres = null;
        // The initiating party name is preferred, and the creditor name is used only when the
        // first is null. An empty first name is kept and then rejected below.
        try {
            nomPres = grpHdr.getInitgPty().getNm();
        } catch (Exception ignored) {
        }
        try {
            if (nomPres == null) {
                nomPres = orgTxRef.getCdtr().getNm();
            }
        } catch (Exception ignored) {
        }
        try {
            if (nomPres == null || nomPres.isEmpty()) {
                throw new Exception();
            } else {
                cabPres.setNomPres(nomPres);
            }
        } catch (Exception e) {
            logger.warn(
                    "No se obtuvo informacion para el dato obligatorio [Nombre del presentador] en el registro [Cabecera de Presentador]"
            );
            cabPres.setNomPres(" ");
            warning = true;
        }

        // Fecha de creacion
        try {
            // A missing group header or date leaves this field unset, and no warning is raised.
            cabPres.setFechCre(grpHdr.getCreDtTm());
        } catch (Exception ignored) {
        }

        // Identificacion del fichero
        try {
            // The message id is written even when it lacks the SOL prefix; the mismatch only
            // warns, and only while validations are on. A null id throws inside the try, which
            // leaves the field unset without a warning.
            String msgId = grpHdr.getMsgId();
            if (!msgId.startsWith("SOL") && !parametros.isQuitarValidaciones()) {
                logger.warn(
                        "[Identificador del tipo de mensaje] del campo [Identificacion del fichero] de la [Cabecera de Presentador] distinto del esperado: SOL"
                );
                warning = true;
            }
            cabPres.setIdFich(msgId);
        } catch (Exception ignored) {
        }

        // Entidad y oficina receptora a partir del BIC del agente del acreedor
        try {
            // The list is scanned for entries with the same BIC. Later matches overwrite earlier
            // ones until one with an 8-character entity-and-office value is found. For "00491500",
            // the entity is 49 and the office is 1500. If no entry matches, entYOf stays null and
            // the substring call throws, so both fields are skipped. A 4-character value sets only
            // the entity.
            String bic = grpHdr.getCdtrAgt().getFinInstnId().getBIC();
            Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
            if (m.matches()) {
                List<ParejaEntidad> entidades = SepaParser.getEntidades();
                String entYOf = null;
                for (ParejaEntidad entidad : entidades) {
                    if (bic.equals(entidad.getBic())) {
                        entYOf = entidad.getEntidadYOficina();
                        if (entYOf.length() == 8) {
                            break;
                        }
                    }
                }
                cabPres.setEntRecept(Integer.parseInt(entYOf.substring(0, 4)));
                if (entYOf.length() == 8) {
                    cabPres.setOfRecept(Integer.parseInt(entYOf.substring(4, 8)));
                }
            }
        } catch (Exception ignored) {
        }

        // Entidad y oficina receptora a partir del IBAN del acreedor
        try {
            // The IBAN is used only while the office is still zero. That covers a failed BIC
            // lookup, and also a BIC lookup that yielded office 0000. For a Spanish or Portuguese
            // IBAN, characters 4 to 8 are the entity and 8 to 12 are the office; after ES00, the
            // digits 00491500 give 49 and 1500. Any other country with no office, or a null
            // account, falls into the warning.
            if (cabPres.getOfRecept() == 0 && (
                    orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("ES") ||
                            orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("PT"))) {
                cabPres.setEntRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(4, 8)));
                cabPres.setOfRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(8, 12)));
            } else {
                if (cabPres.getOfRecept() == 0) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            logger.warn(
                    "No se obtuvo informacion para los datos obligatorios [Entidad receptora] y [Oficina receptora] en el registro [Cabecera de Presentador]"
            );
            warning = true;
        }

        // Libre
        try {
            if (parametros.isEscribirLibre()) {
                // 431 spaces followed by "XML" make a 434-character filler. When the parameter is
                // off, the field is set to empty.
                cabPres.setLibre(String.format("%-431s", "") + "XML");
            } else {
                cabPres.setLibre("");
            }
        } catch (Exception ignored) {
        }

        return cabPres;
    }

    /**
     * Crea registro de Total por Acreedor.
     *
     * @param impTotalFech       numérico, importe total de la fecha.
     * @param numIndivsFech      numérico, número de individuales de la fecha.
     * @param numRegistrosTotalesFech numérico, número de Registros Totales de la fecha.
     * @param idAcr alfanumérico, identificador del acreedor.
     * @return registro de Total por Acreedor.
     */
    public TotAcrTy getTotAcr(
            BigInteger impTotalFech,
            BigInteger numIndivsFech,
            BigInteger numRegistrosTotalesFech,
            String idAcr
    ) {

        // Builds the per-creditor total (code 35) from counts the caller has already accumulated;
        // no source XML is read here.
        TotAcrTy totAcr = factory.createTotAcrTy();

        // Código Registro
        totAcr.setCodReg("35");

        // Ident. Acreedor
        try {
            // A null identifier leaves the field unset rather than blank.
            if (idAcr != null) {
                totAcr.setIdAcr(idAcr);
            }
        } catch (Exception ignored) {
        }


        // Total Importe
        try {
            totAcr.setTotImp(impTotalFech);
        } catch (Exception ignored) {
        }

        // Num. Adeudos
        try {
            totAcr.setNumAdeuds(numIndivsFech);
        } catch (Exception ignored) {
        }

        // Num. Tot. Registros
        try {
            // One is added to the count passed in, so 10 becomes 11. A null count throws inside
            // the try, and the field is then left unset.
            totAcr.setNumTotRegs(numRegistrosTotalesFech.add(BigInteger.ONE));
        } catch (Exception ignored) {
        }

        // Libre
        try {
            totAcr.setLibre("");
        } catch (Exception ignored) {
        }

        return totAcr;
    }

    /**
     * Crea registro de Total General.
     *
     * @param grpHdr             cabecera del grupo.
     * @param orgnlPmtInf        información del pago sepa.
     * @param impTot             numérico, importe total del fichero.
     * @param numRegIndiv        numérico, número de regstros individuales.
     * @param numRegTot          numérico, número de regstros totales.
     *
     * @return registro de Total General.
     */
    public TotGenTy getTotGen(
            GroupHeader40 grpHdr,
            OriginalPaymentInformation2 orgnlPmtInf,
            BigInteger impTot,
            BigInteger numRegIndiv,
            BigInteger numRegTot
    ) {

        // Builds the general total (code 99) from totals supplied by the caller.
        TotGenTy totGen = factory.createTotGenTy();

        // Código registro
        totGen.setCodReg("99");

        // Importe total
        try {
            totGen.setTotImp(impTot);
        } catch (Exception e) {
            logger.warn(
                    "No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total general]"
            );
            warning = true;
        }

        // Número de operaciones
        try {
            // A failure here is logged, but unlike the amount above it does not set the warning
            // flag.
            totGen.setNumAdeuds(numRegIndiv);
        } catch (Exception e) {
            logger.warn(
                    "No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total general]"
            );
        }

        // Número de registros
        totGen.setNumTotRegs(numRegTot.add(new BigInteger("2")));

        return totGen;
    }

    /**
     * Reports whether any record built by this instance so far logged a warning.
     */
    public boolean isWarning() {
        return warning;
    }

    /**
     * Each component is read and trimmed separately, so a null address, a missing component or a
     * missing second address line leaves that variable null. It does not throw.
     */
    protected static void checkAddress(PostalAddress6 address) throws Exception {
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

            // The country is required only when at least one other component is non-blank after
            // trimming. An address with every component empty, or a null address, passes.
            if (
                    (ctry == null || ctry.isEmpty()) && (
                            (adrTp != null && !adrTp.isEmpty()) ||
                            (dept != null && !dept.isEmpty()) ||
                            (subDept != null && !subDept.isEmpty()) ||
                            (strtNm != null && !strtNm.isEmpty()) ||
                            (bldgNb != null && !bldgNb.isEmpty()) ||
                            (pstCd != null && !pstCd.isEmpty()) ||
                            (twnNm != null && !twnNm.isEmpty()) ||
                            (ctrySubDvsn != null && !ctrySubDvsn.isEmpty()) ||
                            (adrLine1 != null && !adrLine1.isEmpty()) ||
                            (adrLine2 != null && !adrLine2.isEmpty())
                    )
            ) {
                throw new Exception();
            }
        } catch (Exception e) {
            // The outer catch turns every failure into this one message, including the deliberate
            // throw above.
            throw new Exception(
                    "El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion"
            );
        }
    }
}
