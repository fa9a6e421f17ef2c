/*
 * Serializes a transfer-order model into fixed-width text records, all written through one output
 * writer, with one public method per record type. Each method builds a record in a StringBuilder.
 * It combines literal type and operation codes, fields from the model object, and widths passed to
 * ConversorEscritura.registroAjustado or to zero-padded String.format. The record is then written
 * with no line separator. The writer and Parametros are fixed at construction, and the warning
 * flag is shared across every call. Only marshalTotGen flushes the writer, so it has to be the
 * last call, and nothing here closes the writer or the stream.
 */
package com.calteto.mmdd.editran.parser.transf34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenCtOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenTrOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOtrTransfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTGSSTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTransfSepaTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructBenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotOtrTrfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.TotSepaTy;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.converter.DetCarEnumConverter;
import com.calteto.mmdd.editran.util.converter.IdCuenEnumConverter;
import com.calteto.mmdd.editran.util.converter.PropOtTransEnumConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Clase que representa marshaller para formato plano
public class MarshallerPlano {

    /**
     * Every record from every method goes through this single writer. Only marshalTotGen flushes
     * it, so records written after that call may stay buffered.
     */
    private final OutputStreamWriter writer;
    /**
     * Supplies the output charset and two switches read below. isValidarXml decides what happens
     * to a bad SEPA beneficiary BIC, and isEscribirLibre decides whether an oversized total may be
     * moved into the libre field.
     */
    private final Parametros parametros;
    private final static Logger logger = LoggerFactory.getLogger(MarshallerPlano.class);
    /**
     * Starts false and is only ever set to true, never reset. After one totals method moves a
     * value into libre, isWarning stays true for the rest of this instance's life.
     */
    private boolean warning;

    public MarshallerPlano(OutputStream output, Parametros parametros) throws Exception {

        // When getAlfabeto returns null, the two-argument constructor is skipped and the writer
        // uses the platform default charset, so the output bytes then depend on the JVM running
        // the code.
        writer = parametros.getAlfabeto() != null
                ? new OutputStreamWriter(output, parametros.getAlfabeto()) : new OutputStreamWriter(output);
        this.parametros = parametros;
        this.warning = false;

    }

    /**
     * Writes the TGSS header. The first four values are appended raw with no width control, so
     * their lengths must already be right. The next four are zero-padded, and the last two are
     * passed to registroAjustado with widths 20 and 554.
     */
    public void marshalCabTGSS(CabTGSSTy cabTGSS) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append(cabTGSS.getCodReg());
        registro.append(cabTGSS.getCodNorm());
        registro.append(cabTGSS.getTipoOp());
        registro.append(cabTGSS.getTipoEnv1());
        // %2s only left-pads with spaces up to a minimum width, and replace then turns every space
        // into '0'. For example, tipoEnv2 "5" becomes " 5" and then "05". A value longer than the
        // width passes through unchanged.
        registro.append(String.format("%2s", cabTGSS.getTipoEnv2()).replace(" ", "0"));
        // The replace affects spaces anywhere in the value, not only the padding. An input with an
        // inner blank therefore gets a zero in that position.
        registro.append(String.format("%6s", cabTGSS.getFechCre()).replace(" ", "0"));
        registro.append(String.format("%4s", cabTGSS.getHoraCre()).replace(" ", "0"));
        registro.append(String.format("%6s", cabTGSS.getCodEnt()).replace(" ", "0"));
        registro.append(ConversorEscritura.registroAjustado(cabTGSS.getAmplRef(), 20));
        registro.append(ConversorEscritura.registroAjustado(cabTGSS.getLibre(), 554));

        writer.write(registro.toString());
    }

    /**
     * Writes the order header with the literal codes "01", "ORD" and operation "001", followed by
     * the version taken from the model. Dates are converted by DateConverter. The account kind,
     * charge detail and execution date-time fall back to blanks if their conversion throws.
     */
    public void marshalCabOrd(CabOrdTy cabOrd) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("01");
        registro.append("ORD");
        registro.append(cabOrd.getVersCuad());
        registro.append("001");
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getIdOrd(), 9));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getSufOrd(), 3));
        // Unlike the enum and date-time fields below, these two date conversions have no
        // try/catch. An exception from DateConverter here propagates out of the method, and
        // nothing is written for the record.
        registro.append(ConversorEscritura.registroAjustado(new DateConverter().toString(cabOrd.getFechCre()), 8));
        registro.append(ConversorEscritura.registroAjustado(new DateConverter().toString(cabOrd.getFechEjec()), 8));
        // Any exception from IdCuenEnumConverter is swallowed and replaced by a single blank. A
        // missing or unconvertible account kind therefore leaves a one-character gap instead of
        // stopping the record.
        try
        {
            registro.append(ConversorEscritura.registroAjustado(new IdCuenEnumConverter().toString(cabOrd.getIdCuen()), 1));
        }
        catch (Exception e)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        }
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getCuen(), 34));
        // Same fallback for the charge-detail enum: if DetCarEnumConverter throws, a one-character
        // blank is written in its place.
        try
        {
            registro.append(ConversorEscritura.registroAjustado(new DetCarEnumConverter().toString(cabOrd.getDetCar()), 1));
        }
        catch (Exception e)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        }
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getNomOrd(), 70));
        // getAdrOrd() is dereferenced for four consecutive fields with no null check, so the
        // address object must be present. The four parts take 50, 50, 40 and 2 characters.
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getDirViaNomNumDom(), 50));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getDirCpLoc(), 50));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getDirProv(), 40));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getAdrOrd().getPais(), 2));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getLibre(), 86));
        
        // The execution date-time uses DateConverter.toStringHora with a 14-character width. If
        // the conversion throws, a 14-character blank keeps the following fields in position.
        try
        {
            registro.append(ConversorEscritura.registroAjustado(new DateConverter().toStringHora(cabOrd.getFechaHoraEjec()), 14));
        }
        catch (Exception e)
        {
            registro.append(ConversorEscritura.registroAjustado("", 14));
        }
        // The trailing fields (libre1, idR23, libre2) take 205, 3 and 3 characters.
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getLibre1(), 205));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getIdR23(), 3));
        registro.append(ConversorEscritura.registroAjustado(cabOrd.getLibre2(), 3));

        writer.write(registro.toString());
    }

    /**
     * Writes the ordering party's structured address. The record code, operation and version are
     * appended raw from the object, then the 15 address parts are each passed to registroAjustado
     * with their width. getEstructDirecc() must not be null.
     */
    public void marshalDireccStructOrd(DireccEstructOrdTy direccStructOrd) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append(direccStructOrd.getCodReg());
        registro.append(direccStructOrd.getCodOp());
        registro.append(direccStructOrd.getVersCuad());
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getSubDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getStName(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getBldgNumber(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getBldgName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getFloor(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getPoBox(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getRoom(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getPoCode(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getTownName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getTownLctnName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getDistName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getSubCountry(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getCountry(), 2));
        registro.append(ConversorEscritura.registroAjustado(direccStructOrd.getEstructDirecc().getLibre(), 15));

        writer.write(registro.toString());
    }

    /**
     * Opens the SEPA transfer block with "02" and "SCT". The order id and suffix use the same 9
     * and 3 widths as in marshalCabOrd, followed by a 578-character libre.
     */
    public void marshalCabTrfSepa(CabTransfSepaTy cabTransfSepa) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("02");
        registro.append("SCT");
        registro.append(cabTransfSepa.getVersCuad());
        registro.append(ConversorEscritura.registroAjustado(cabTransfSepa.getIdOrd(), 9));
        registro.append(ConversorEscritura.registroAjustado(cabTransfSepa.getSufOrd(), 3));
        registro.append(ConversorEscritura.registroAjustado(cabTransfSepa.getLibre(), 578));

        writer.write(registro.toString());
    }

    /**
     * Writes the first SEPA beneficiary record, operation "002": reference, account, amount,
     * charge clause, BIC, name, address, concept and type fields. This is the only SEPA method
     * whose BIC handling depends on isValidarXml.
     */
    public void marshalBenPrimTrfSepa(BenPrimObTy benPrimOb) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append("SCT");
        registro.append(benPrimOb.getVersCuad());
        registro.append("002");
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getRefOrd(), 35));

        try
        {
            // If the account-kind enum cannot be converted, a one-character blank is written, as
            // in marshalCabOrd.
            registro.append(ConversorEscritura.registroAjustado(new IdCuenEnumConverter().toString(benPrimOb.getIdCuenBen()), 1));
        }
        catch (Exception e)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        }

        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getCuenBen(), 34));
        // The amount is the converter's string for impTranf, left-padded to 11 with zeros. For
        // example, if the converter yields "12345", the field becomes "00000012345". A longer
        // string is written in full and shifts every later field.
        registro.append(String.format("%11s", new BigIntegerConverter().toString(benPrimOb.getImpTranf())).replace(" ", "0"));
        // A null charge clause is turned into "". %1s pads that to " ", which the replace turns
        // into "0", so a missing clause is written as "0".
        registro.append(String.format("%1s", benPrimOb.getClaGas() == null ? "" : benPrimOb.getClaGas()).replace(" ", "0"));

        // The null BIC is replaced with "" on the caller's object itself, so the caller sees an
        // empty string afterwards rather than null.
        if (benPrimOb.getBicEntBen() == null)
        {
            benPrimOb.setBicEntBen("");
        }

        // Three outcomes for the BIC: empty gives 11 blanks, a match against ANY_BIC_2014 is
        // written as given, and anything else depends on isValidarXml.
        if (benPrimOb.getBicEntBen().isEmpty())
        {
            registro.append(ConversorEscritura.registroAjustado("           ", 11));
        } else if (SepaPatterns.ANY_BIC_2014.matcher(benPrimOb.getBicEntBen()).matches())
        {
            registro.append(ConversorEscritura.registroAjustado(benPrimOb.getBicEntBen(), 11));
        } else if (parametros.isValidarXml())
        {
            logger.error(Codes.ERROR_NORMA_FICHERO_PLANO.getMensaje());
            logger.error("El campo [BIC Entidad del Beneficiario] no tiene formato valido");
            throw new Exception("El campo [BIC Entidad del Beneficiario] no tiene formato valido");
        } else
        {
            registro.append(ConversorEscritura.registroAjustado(benPrimOb.getBicEntBen(), 11));
            logger.warn("EL BIC " + benPrimOb.getBicEntBen() + " no es correcto.");
        }
        String nomBenFormateado = ConversorEscritura.registroAjustado(benPrimOb.getNomBen(), 70);

        registro.append(nomBenFormateado);
        // getAdrBen() must be non-null. Its four parts take 50, 50, 40 and 2 characters, the same
        // widths as the ordering party's address in marshalCabOrd.
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getAdrBen().getDirViaNomNumDom(), 50));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getAdrBen().getDirCpLoc(), 50));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getAdrBen().getDirProv(), 40));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getAdrBen().getPais(), 2));
        // The concept is 140 characters, the instruction id 35, the transfer type and purpose 4
        // each, then libre 58, prtry 35 and libre1 6.
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getCncpt(), 140));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getIdInst(), 35));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getTipoTransf(), 4));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getPropTransf(), 4));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getLibre(), 58));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getPrtry(), 35));
        registro.append(ConversorEscritura.registroAjustado(benPrimOb.getLibre1(), 6));

        writer.write(registro.toString());
    }

    /**
     * Writes the SEPA beneficiary's structured address. The layout and widths are identical to
     * marshalDireccStructOrd; only the source type differs, and getEstructDirecc() must be
     * non-null.
     */
    public void marshalDireccStructBen(DireccEstructBenTy direccStructBen) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append(direccStructBen.getCodReg());
        registro.append(direccStructBen.getCodOp());
        registro.append(direccStructBen.getVersCuad());
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getSubDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getStName(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getBldgNumber(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getBldgName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getFloor(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getPoBox(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getRoom(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getPoCode(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getTownName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getTownLctnName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getDistName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getSubCountry(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getCountry(), 2));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getLibre(), 15));

        writer.write(registro.toString());
    }

    /**
     * Writes the optional second SEPA beneficiary record, operation "003", with ordering-party and
     * ultimate-ordering-party identifiers. A null argument writes nothing, so the record is simply
     * left out of the output.
     */
    public void marshalBenSegTrfSepa(BenSgOpTy benSgOp) throws Exception
    {

        if (benSgOp == null)
        {
            return;
        }

        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append("SCT");
        registro.append(benSgOp.getVersCuad());
        registro.append("003");
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getRefOrd(), 35));

        // Both null and zero mean no identifier type and give a one-character blank. Any other
        // value is converted and fitted to 1; for example, 2 is written as "2".
        if (benSgOp.getTipoIdOrd() == null || benSgOp.getTipoIdOrd().intValue() == 0)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        } else
        {
            registro.append(ConversorEscritura.registroAjustado(new BigIntegerConverter().toString(benSgOp.getTipoIdOrd()), 1));
        }

        // The organisation and person identifiers each have an issuer field: widths 36 and 35 for
        // the code, and 36 and 35 for the person.
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdOrdCodOrg(), 36));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdOrdEmiCodOrg(), 35));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdOrdCodPer(), 36));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdOrdEmiCodPer(), 35));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getNomUltOrd(), 70));

        // The ultimate ordering party's identifier type follows the same rule: null or zero gives
        // a blank, otherwise the converted value in one character.
        if (benSgOp.getTipoIdUltOrd() == null || benSgOp.getTipoIdUltOrd().intValue() == 0)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        } else
        {
            registro.append(ConversorEscritura.registroAjustado(new BigIntegerConverter().toString(benSgOp.getTipoIdUltOrd()), 1));
        }
        
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdUltOrdCodOrg(), 36));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdUltOrdEmiCodOrg(), 35));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdUltOrdCodPer(), 36));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdUltOrdEmiCodPer(), 35));
        // The two "Second" organisation codes follow at 36 characters each, before the
        // 124-character libre.
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdOrdCodOrgSecond(), 36));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getIdUltOrdCodOrgSecond(), 36));
        registro.append(ConversorEscritura.registroAjustado(benSgOp.getLibre(), 124));

        writer.write(registro.toString());
    }

    /**
     * Writes the optional third SEPA beneficiary record, operation "004", with beneficiary and
     * ultimate-beneficiary identifiers. A null argument writes nothing.
     */
    public void marshalBenTerTrfSepa(BenTrOpTy benTrOp) throws Exception
    {

        if (benTrOp == null)
        {
            return;
        }

        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append("SCT");
        registro.append(benTrOp.getVersCuad());
        registro.append("004");
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getRefOrd(), 35));

        // Beneficiary identifier type: null or zero gives a blank; otherwise the converted number
        // goes in one character.
        if (benTrOp.getTipoIdBen() == null || benTrOp.getTipoIdBen().intValue() == 0)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        } else
        {
            registro.append(ConversorEscritura.registroAjustado(new BigIntegerConverter().toString(benTrOp.getTipoIdBen()), 1));
        }

        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdBenCodOrg(), 36));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdBenEmiCodOrg(), 35));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdBenCodPer(), 36));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdBenEmiCodPer(), 35));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getNomUltBen(), 70));

        // Ultimate beneficiary identifier type, with the same null-or-zero-as-blank rule.
        if (benTrOp.getTipoIdUltBen() == null || benTrOp.getTipoIdUltBen().intValue() == 0)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        } else
        {
            registro.append(ConversorEscritura.registroAjustado(new BigIntegerConverter().toString(benTrOp.getTipoIdUltBen()), 1));
        }
        
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdUltBenCodOrg(), 36));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdUltBenEmiCodOrg(), 35));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdUltBenCodPer(), 36));
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getIdUltBenEmiCodPer(), 35));
        // The record ends with a 196-character libre, wider than the 124 of marshalBenSegTrfSepa
        // because there are no "Second" code fields here.
        registro.append(ConversorEscritura.registroAjustado(benTrOp.getLibre(), 196));

        writer.write(registro.toString());
    }

    /**
     * Writes the optional fourth SEPA beneficiary record, operation "005". It carries only a
     * 587-character libre after the codes, and a null argument writes nothing.
     */
    public void marshalBenCuarTrfSepa(BenCtOpTy benCtOp) throws Exception
    {

        if (benCtOp == null)
        {
            return;
        }

        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append("SCT");
        registro.append(benCtOp.getVersCuad());
        registro.append("005");
        registro.append(ConversorEscritura.registroAjustado(benCtOp.getLibre(), 587));

        writer.write(registro.toString());

    }

    /**
     * Writes the SEPA totals record ("04" "SCT"): total amount in 17 characters, individual-record
     * count in 8, total-record count in 10, then libre in 560. When isEscribirLibre allows it,
     * overflowing amounts or counts are moved into libre.
     */
    public void marshalTotTrfSepa(TotSepaTy totSepa) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("04");
        registro.append("SCT");

        // A null total is set to zero on the input object, so the field is written as seventeen
        // zeros.
        if (totSepa.getTotImp() == null)
        {
            totSepa.setTotImp(new BigInteger("0"));
        }

        String totImp = new BigIntegerConverter().toString(totSepa.getTotImp());

        // Valores que no caben en su posicion se escriben en el espacio libre si esta permitido
        if (totImp.length() > 17)
        {
            // A total longer than 17 characters throws unless isEscribirLibre is on. Even then,
            // only exactly 18 characters fit; anything longer throws.
            if (!parametros.isEscribirLibre())
            {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] por tener una longitud superior a 17 cifras: " + totImp);
            } else if (totImp.length() != 18)
            {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            } else
            {
                // The field gets seventeen zeros and the real value goes into libre. For example,
                // a total of "123456789012345678" gives a field of "00000000000000000", and libre
                // becomes "123456789012345678" if it was null.
                registro.append(String.format("%17s", "0").replace(" ", "0"));
                // The append changes the caller's object. Marshalling the same object twice
                // appends the overflowed total twice.
                totSepa.setLibre(totSepa.getLibre() == null ? totImp : totSepa.getLibre() + totImp);
                warning = true;
                logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
            }
        } else
        {
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }

        if (totSepa.getNumRegIndiv() == null)
        {
            // A null count is set to zero on the input object, so the eight-digit field reads
            // "00000000".
            totSepa.setNumRegIndiv(new BigInteger("0"));
        }

        String numRegIndiv = new BigIntegerConverter().toString(totSepa.getNumRegIndiv());

        if (numRegIndiv.length() > 8)
        {
            // A count of more than 8 characters throws unless isEscribirLibre is on. Unlike the
            // total, it has no upper length limit at this step.
            if (!parametros.isEscribirLibre())
            {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numRegIndiv);
            } else
            {
                // The count field gets eight zeros, and the real count is zero-padded to 15 and
                // appended to libre.
                registro.append(String.format("%8s", "0").replace(" ", "0"));
                // An empty libre first gets 18 blanks, so the count starts at offset 18. That
                // matches where it lands after an 18-digit total has filled a libre that started
                // null. For example, a count of "123456789" becomes "000000123456789" after those
                // 18 characters.
                if (totSepa.getLibre() == null || totSepa.getLibre().isEmpty())
                {
                    totSepa.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numRegIndiv).replace(" ", "0"));
                } else
                {
                    totSepa.setLibre(totSepa.getLibre() + String.format("%15s", numRegIndiv).replace(" ", "0"));
                }
                warning = true;
                logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            }
        } else
        {
            registro.append(String.format("%8s", numRegIndiv).replace(" ", "0"));
        }

        if (totSepa.getNumRegTot() == null)
        {
            totSepa.setNumRegTot(new BigInteger("0"));
        }

        // The total-record count is zero-padded to at least 10 characters. Its length is not
        // checked, so a longer value lengthens the record.
        registro.append(String.format("%10s", new BigIntegerConverter().toString(totSepa.getNumRegTot())).replace(" ", "0"));
        // libre is written last, so any values moved into it by the two branches above are
        // included in this record.
        registro.append(ConversorEscritura.registroAjustado(totSepa.getLibre(), 560));

        writer.write(registro.toString());
    }

    /**
     * Opens the other-transfers block ("02" "OTR"). The version is the literal "34145" rather than
     * a model field, followed by the 9-character id, 3-character suffix and 578-character libre.
     */
    public void marshalCabOtrTrf(CabOtrTransfTy cabOtrTransf) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("02");
        registro.append("OTR");
        registro.append("34145");
        registro.append(ConversorEscritura.registroAjustado(cabOtrTransf.getIdOrd(), 9));
        registro.append(ConversorEscritura.registroAjustado(cabOtrTransf.getSufOrd(), 3));
        registro.append(ConversorEscritura.registroAjustado(cabOtrTransf.getLibre(), 578));

        writer.write(registro.toString());
    }

    /**
     * Writes the first other-transfer beneficiary record, operation "006". The 35-character field
     * after the codes is filled from nomUltOrd.
     */
    public void marshalBenPrimOtrTrf(BenPrimObOtTy benPrimObOT) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append("OTR");
        registro.append("34145");
        registro.append("006");
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getNomUltOrd(), 35));
        try
        {
            registro.append(ConversorEscritura.registroAjustado(new IdCuenEnumConverter().toString(benPrimObOT.getIdCuenBen()), 1));
        }
        catch (Exception e)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        }
        // The account is 34 characters. The amount is zero-padded to 11 and the charge clause to
        // 1, with the same rules as marshalBenPrimTrfSepa, so a null clause is written as "0".
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getCuenBen(), 34));
        registro.append(String.format("%11s", new BigIntegerConverter().toString(benPrimObOT.getImpTranf())).replace(" ", "0"));
        registro.append(String.format("%1s", benPrimObOT.getClaGas() == null ? "" : benPrimObOT.getClaGas()).replace(" ", "0"));
        
        // Unlike the SEPA method, isValidarXml is not consulted. A non-empty BIC that fails
        // ANY_BIC_2014 always throws, while null or empty gives 11 blanks.
        if (benPrimObOT.getBicEntBen() != null && !benPrimObOT.getBicEntBen().isEmpty()) {
            if (SepaPatterns.ANY_BIC_2014.matcher(benPrimObOT.getBicEntBen()).matches()) {
                registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getBicEntBen(), 11));
            } else {
                logger.error(Codes.ERROR_NORMA_FICHERO_PLANO.getMensaje());
                logger.error("El campo [BIC Entidad del Beneficiario] no tiene formato valido");
                throw new Exception("El campo [BIC Entidad del Beneficiario] no tiene formato valido");
            }
        } else {
            registro.append(ConversorEscritura.registroAjustado("           ", 11));
        }
        // The short name is 35 characters, the combined address and country 105, the concept 72
        // and the reference for the beneficiary 13.
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getNomBen(), 35));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getDirPaisBen(), 105));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getCncpt(), 72));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getRefParaBen(), 13));
        // If PropOtTransEnumConverter throws for the purpose value, a one-character blank is
        // written instead.
        try
        {
            registro.append(ConversorEscritura.registroAjustado(new PropOtTransEnumConverter().toString(benPrimObOT.getPropTransf()), 1));
        }
        catch (Exception e)
        {
            registro.append(ConversorEscritura.registroAjustado("", 1));
        }
        // Currency fields take 3 characters each, the exchange rate 13, the conversion type 4, the
        // contract id and prtry 35 each, and urgp 4.
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getMonedaImporte(), 3));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getMonedaPago(), 3));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getTipoCambio(), 13));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getTipoConversion(), 4));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getIdContrato(), 35));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getPrtry(), 35));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getUrgp(), 4));
        // The long beneficiary name takes 140 characters, then a 31-character libre closes the
        // record.
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getNomBenLargo(), 140));
        registro.append(ConversorEscritura.registroAjustado(benPrimObOT.getLibre(), 31));

        writer.write(registro.toString());
    }

    /**
     * Writes the other-transfer beneficiary's structured address. It takes the same
     * DireccEstructBenTy and uses the same layout as marshalDireccStructBen; the record and
     * operation codes come from the object.
     */
    public void marshalDireccStructOtrTrfBen(DireccEstructBenTy direccStructBen) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append(direccStructBen.getCodReg());
        registro.append(direccStructBen.getCodOp());
        registro.append(direccStructBen.getVersCuad());
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getSubDept(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getStName(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getBldgNumber(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getBldgName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getFloor(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getPoBox(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getRoom(), 70));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getPoCode(), 16));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getTownName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getTownLctnName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getDistName(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getSubCountry(), 35));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getCountry(), 2));
        registro.append(ConversorEscritura.registroAjustado(direccStructBen.getEstructDirecc().getLibre(), 15));

        writer.write(registro.toString());
    }

    /**
     * Writes the optional second other-transfer record, operation "007". It holds only a
     * 587-character libre, and a null argument writes nothing.
     */
    public void marshalBenSegOtrTrf(BenSgOpOtTy benSgOpOT) throws Exception
    {

        if (benSgOpOT == null)
        {
            return;
        }

        StringBuilder registro = new StringBuilder();
        registro.append("03");
        registro.append("OTR");
        registro.append("34145");
        registro.append("007");
        registro.append(ConversorEscritura.registroAjustado(benSgOpOT.getLibre(), 587));

        writer.write(registro.toString());
    }

    /**
     * Writes the other-transfer totals ("04" "OTR") with the same layout as marshalTotTrfSepa.
     * isEscribirLibre is never read here, so an 18-digit total or a count longer than 8 is always
     * moved into libre.
     */
    public void marshalTotOtrTrf(TotOtrTrfTy tototrTransf) throws Exception
    {
        StringBuilder registro = new StringBuilder();
        registro.append("04");
        registro.append("OTR");

        // A null total is set to zero on the input object, so seventeen zeros are written.
        if (tototrTransf.getTotImp() == null)
        {
            tototrTransf.setTotImp(new BigInteger("0"));
        }

        String totImp = new BigIntegerConverter().toString(tototrTransf.getTotImp());
        if (totImp.length() > 17)
        {
            // Only a total longer than 18 characters throws. Exactly 18 characters puts seventeen
            // zeros in the field and appends the value to libre.
            if (totImp.length() != 18)
            {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            } else
            {
                registro.append(String.format("%17s", "0").replace(" ", "0"));
                tototrTransf.setLibre(tototrTransf.getLibre() == null ? totImp : tototrTransf.getLibre() + totImp);
                // Moving a value into libre sets the shared warning flag, which isWarning then
                // reports.
                warning = true;
                logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total de Acreedor por Fecha] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
            }
        } else
        {
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }

        if (tototrTransf.getNumRegIndiv() == null)
        {
            tototrTransf.setNumRegIndiv(new BigInteger("0"));
        }

        String numRegIndiv = new BigIntegerConverter().toString(tototrTransf.getNumRegIndiv());

        // A count longer than 8 always goes to libre, padded to 15. It is placed after 18 blanks
        // when libre is empty, so it starts at offset 18, as in the SEPA totals.
        if (numRegIndiv.length() > 8)
        {
            registro.append(String.format("%8s", "0").replace(" ", "0"));
            if (tototrTransf.getLibre() == null || tototrTransf.getLibre().isEmpty())
            {
                tototrTransf.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numRegIndiv).replace(" ", "0"));
            } else
            {
                tototrTransf.setLibre(tototrTransf.getLibre() + String.format("%15s", numRegIndiv).replace(" ", "0"));
            }
            warning = true;
            logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
        } else
        {
            registro.append(String.format("%8s", numRegIndiv).replace(" ", "0"));
        }

        // The total-record count is zero-padded to 10 characters, followed by libre in 560.
        registro.append(String.format("%10s", new BigIntegerConverter().toString(tototrTransf.getNumRegTot())).replace(" ", "0"));
        registro.append(ConversorEscritura.registroAjustado(tototrTransf.getLibre(), 560));

        writer.write(registro.toString());
    }

    /**
     * Writes the general total record ("99" "ORD") with the same overflow rules as
     * marshalTotTrfSepa, including the isEscribirLibre checks. It is the one method that flushes
     * the writer.
     */
    public void marshalTotGen(TotGenTy totGen) throws Exception {

        StringBuilder registro = new StringBuilder();

        registro.append("99");
        registro.append("ORD");

        // A null total is set to zero on the input object before conversion.
        if (totGen.getTotImp() == null) {
            totGen.setTotImp(new BigInteger("0"));
        }

        String totImp = new BigIntegerConverter().toString(totGen.getTotImp());

        // Over 17 characters: throws if isEscribirLibre is off or the length is not exactly 18.
        // Otherwise seventeen zeros go in the field and the value is appended to libre.
        if (totImp.length() > 17) {
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] por tener una longitud superior a 17 cifras: " + totImp);
            } else if (totImp.length() != 18) {
                throw new Exception("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en el espacio libre por tener una longitud superior a 18 cifras: " + totImp);
            } else {
                registro.append(String.format("%17s", "0").replace(" ", "0"));
                totGen.setLibre(totGen.getLibre() == null ? totImp : totGen.getLibre() + totImp);
                warning = true;
                logger.warn("No se ha podido escribir el valor del [Total de Importes] del registro [Total General] en su posicion correspondiente por tener una longitud superior a 17 cifras, se indica en el espacio libre");
            }
        } else {
            registro.append(String.format("%17s", totImp).replace(" ", "0"));
        }

        // A null count is set to zero on the input object.
        if (totGen.getNumRegIndiv() == null) {
            totGen.setNumRegIndiv(new BigInteger("0"));
        }

        String numAdeuds = new BigIntegerConverter().toString(totGen.getNumRegIndiv());

        // Over 8 characters: throws if isEscribirLibre is off. Otherwise eight zeros go in the
        // field and the 15-digit padded count goes into libre, after 18 blanks if libre is empty.
        if (numAdeuds.length() > 8) {
            if (!parametros.isEscribirLibre()) {
                throw new Exception("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras: " + numAdeuds);
            } else {
                registro.append(String.format("%8s", "0").replace(" ", "0"));
                if (totGen.getLibre() == null || totGen.getLibre().isEmpty()) {
                    totGen.setLibre(ConversorEscritura.registroAjustado("", 18) + String.format("%15s", numAdeuds).replace(" ", "0"));
                } else {
                    totGen.setLibre(totGen.getLibre() + String.format("%15s", numAdeuds).replace(" ", "0"));
                }
                warning = true;
                logger.warn("No se puede mapear el valor del [Numero de Adeudos] para el registro [Total de Acreedor por Fecha] al tener una longitud superior a 8 cifras, se indica en el espacio libre");
            }
        } else {
            registro.append(String.format("%8s", numAdeuds).replace(" ", "0"));
        }

        // The total-record count is zero-padded to at least 10, then libre is written at 560 and
        // holds any values moved above.
        registro.append(String.format("%10s", new BigIntegerConverter().toString(totGen.getNumRegTot())).replace(" ", "0"));
        registro.append(ConversorEscritura.registroAjustado(totGen.getLibre(), 560));

        writer.write(registro.toString());
        
        // This is the only flush in the class, so records written before it reach the stream here.
        // The writer and the stream are left open.
        writer.flush();
    }

    /**
     * Reports true once any totals method has moved a value into libre. BIC warnings logged by
     * marshalBenPrimTrfSepa do not affect it.
     */
    public boolean isWarning() {
        return warning;
    }
}
