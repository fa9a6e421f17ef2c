package com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.Priority2Code;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenCtOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenTrOpTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabTransfSepaTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructBenTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Builds ISO 20022 payment blocks from parsed flat-file records. Most fields are filled inside try
 * blocks that drop exceptions, so bad or missing input omits the element instead of failing. Only
 * the two debtor identification messages propagate.
 */
public class TransferenciaSepaXml
{ 	
	private final ObjectFactory factory;
	private final Parametros parametros;
	
	
    //FECHA DE CREACION, USADA AL GENERAR LAS DIRECCIONES POSTALES
    private XMLGregorianCalendar fechaCreacion = null;
	
	
	public TransferenciaSepaXml(Parametros parametros)
	{
		factory =  new ObjectFactory();
		this.parametros = parametros;
	}

	
	
	
	
	
	
	
	/**
	 * Builds the payment-level block for one ordering party. It also stores the creation date that
	 * getCredit reuses, so it must be called before getCredit.
	 */
	public PaymentInstruction30 getPmtInf(CabOrdTy cabOrd, DireccEstructOrdTy direccStructOrd, CabTransfSepaTy cabTransfSepa, BenSgOpTy benSgOp, DatosTotales datosTotales, boolean variosFicherosLogicos, String pmtInfId) throws Exception
	{
		PaymentInstruction30 info = factory.createPaymentInstruction30();
		
		// Must run first: it sets the creation date that the debtor postal address below uses, and
		// that getCredit later reuses for the creditor address. Calling getCredit on this instance
		// before any getPmtInf passes a null date.
		setFechaCreacion(new PlanoToXml(parametros).preparaFechaCreacion(cabOrd));
		
		//ASIGNA VALOR A: PmtInfId	[Valor similar: IdOrd + SufOrd + FechEjec o IdOrd + SufOrd + FechaHoraEjec]
		try
		{
			// An explicit id always wins over the derived one.
			if(pmtInfId!=null && !pmtInfId.isEmpty())
			{
				//Id único de información de pago
				info.setPmtInfId(pmtInfId);
			} else
			{
				// The suffix is appended with no separator, e.g. " 12 " and "3" give "123"
				// followed by the date text.
				String strPmtInfId = cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim();
				if(cabOrd.getFechEjec()!=null)
				{
					strPmtInfId += cabOrd.getFechEjec().toString().trim(); 
					//IdOrd + SufOrd + FechEjec
					info.setPmtInfId(strPmtInfId);
					
					//Caso excepcional: si la combinación IdOrd + SufOrd = 0 => no incluir IdOrd + SufOrd
					if(Integer.parseInt(cabOrd.getIdOrd().trim()) + Integer.parseInt(cabOrd.getSufOrd().trim()) == 0)
					{
						// Only reached when both parts parse as integers. A non-numeric IdOrd
						// throws after the concatenated id was already set, so that id stays. With
						// "000" and "00" the id is just the date.
						info.setPmtInfId (cabOrd.getFechEjec().toString().trim());
					}
				} else
				{
					if(cabOrd.getFechaHoraEjec()!=null)
					{
						strPmtInfId += cabOrd.getFechaHoraEjec().toString().trim();
						//IdOrd + SufOrd + FechaHoraEjec
						info.setPmtInfId(strPmtInfId);
						
						//Caso excepcional: si la combinación IdOrd + SufOrd = 0 => no incluir IdOrd + SufOrd
						if(Integer.parseInt(cabOrd.getIdOrd().trim()) + Integer.parseInt(cabOrd.getSufOrd().trim()) == 0)
						{
							info.setPmtInfId (cabOrd.getFechaHoraEjec().toString().trim());
						}
					}
				}	
			}
		} catch (Exception e){}
		
		
		//ASIGNA VALOR A: PmtMtd
		info.setPmtMtd (PaymentMethod3Code.TRF);
		
		
		//ASIGNA VALOR A: BtchBookg
		try
		{
			// 0 gives batch booking true and 1 gives false. Any other value, or null, leaves
			// BtchBookg unset.
			switch(cabOrd.getDetCar().intValue())
			{
				case 0:
				//Código de indicador de detalle o carátula
					//// DETALLE
					info.setBtchBookg(true);
					break;
				case 1:
				//Código de indicador de detalle o carátula
					//// CARÁTULA
					info.setBtchBookg(false);
					break;
			}
		} catch(Exception e){}
		
		//ASIGNA VALOR A: NbOfTxs
		try
		{
			//Número total de operaciones
			info.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e){}
		
		//ASIGNA VALOR A: CtrlSum
		try
		{
			//Importe total de las operaciones, en céntimos del euro
			info.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e){}
		
		//ASIGNA VALOR A: PmtTpInf (proviene de Cab. ordenante Transferencia SEPA)
		if(datosTotales!=null && datosTotales.isVariosPropositos()==false)
		{
			// Payment-level PmtTpInf is built only when all records share one purpose. When
			// purposes vary, each transaction builds its own in getCredit, called with
			// variosCtgyPurp. A null datosTotales skips this block.
			info.setPmtTpInf (factory.createPaymentTypeInformation26());
			
			//COMÚN. ASIGNA VALOR A: PmtTpInf/SvcLvl/Cd
			info.getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
			info.getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
			
			//ASIGNA VALOR A: PmtTpInf/InstrPrty [HIGH]
			try
			{
				 // At most one of the version codes below matches, so LclInstrm is set at most
				 // once. Any other version leaves LclInstrm absent.
				 if(cabOrd.getVersCuad().equals("34167")) info.getPmtTpInf().setInstrPrty (Priority2Code.HIGH);
			} catch(Exception e){}
			
			
			//TIPOS DE PAGOS PERMITIDOS
			//A) Transferencia SEPA SCL
			try
			{
				//CL_Transferencia SEPA SCL
				if(cabOrd.getVersCuad().equals("34156"))
				{
					info.getPmtTpInf().setLclInstrm (factory.createLocalInstrument2Choice());
					info.getPmtTpInf().getLclInstrm().setCd("SDCL");
				}
			} catch(Exception e){}
			
			//B) Transferencia SEPA VoP
			try
			{
				//CL_Transferencia SEPA VoP
				if(cabOrd.getVersCuad().equals("34182"))
				{
					info.getPmtTpInf().setLclInstrm (factory.createLocalInstrument2Choice());
					info.getPmtTpInf().getLclInstrm().setPrtry ("VoP");
				}
			} catch(Exception e){}
			
			
			//C) Transferencia SEPA INST
			try
			{
				//CL_Transferencia SEPA INST
				if(cabOrd.getVersCuad().equals("34171"))
				{
					info.getPmtTpInf().setLclInstrm (factory.createLocalInstrument2Choice());
					info.getPmtTpInf().getLclInstrm().setCd("INST");
				}
			} catch(Exception e){}
			
			//D) Transferencia SEPA ordinaria
			//Para este tipo de operaciones los campos LclInstrm/Cd y LclInstrm/Prtry no se proporcionan
			
			
			//ASIGNA VALOR A: PmtTpInf/CtgyPurp/Cd (==> proviene de Cab. ordenante Transferencia SEPA)
			try
			{
				if(datosTotales.getPropositoUnico().trim().isEmpty()==false)
				{
					info.getPmtTpInf().setCtgyPurp (factory.createCategoryPurpose1Choice());
					info.getPmtTpInf().getCtgyPurp().setCd(datosTotales.getPropositoUnico().trim());
				}
			} catch (Exception e){}
		}
		
		//ASIGNA VALOR A: PmtTpInf/InstrPrty [HIGH] ==> Caso especial
		try
		{
			// Applies even when PmtTpInf was skipped above. In that case PmtTpInf holds only
			// InstrPrty, with no SvcLvl.
			if(cabTransfSepa.getLibre()!=null && cabTransfSepa.getLibre().trim().isEmpty() == false)
			{
				if(cabTransfSepa.getLibre().trim().toUpperCase().charAt(0)=='H')
				{
					if(info.getPmtTpInf()==null) info.setPmtTpInf (factory.createPaymentTypeInformation26());
					info.getPmtTpInf().setInstrPrty(Priority2Code.HIGH);
				}
			}
			
		} catch (Exception e){}
		
		
		
		
		//ASIGNA VALOR A: ReqdExctnDt (FECHA requerida de ejecución)
		info.setReqdExctnDt (factory.createDateAndDateTime2Choice());
		
		//POSIBILIDADES: DATE O DATETIME
		if(cabOrd.getFechaHoraEjec()!=null)
		{
			//// [FECHA Y HORA] => Type : DATETIME
			info.getReqdExctnDt().setDtTm(cabOrd.getFechaHoraEjec());
		} else
		{
			if(cabOrd.getFechEjec()!=null)
			{
				//// [FECHA] => Type : DATE
				info.getReqdExctnDt().setDt (cabOrd.getFechEjec());
			}
		}
	
		
		//ASIGNA VALOR A: Dbtr/Nm (Nombre del ordenante)
		try
		{
			if(cabOrd.getNomOrd().trim().isEmpty()==false)
			{
				info.setDbtr (factory.createPartyIdentification135());
				info.getDbtr().setNm (cabOrd.getNomOrd().trim());
			}
		} catch(Exception e){}
		
	
		//InicialiZAR Dbtr(Deudor)
		{
			// Guarantees Dbtr exists so the postal address assignment below cannot fail when the
			// debtor name is blank or missing.
			if(info.getDbtr()==null) info.setDbtr(factory.createPartyIdentification135());
		}
		
		//ASIGNA VALOR A: Dbtr/PstlAdr (Direccion del ordenante)
		info.getDbtr().setPstlAdr(new PlanoToXml(parametros).getPostalAddress(cabOrd.getAdrOrd(), (direccStructOrd!=null?direccStructOrd.getEstructDirecc():null), getFechaCreacion()));

		
		//ASIGNA VALOR A: Dbtr/Id/OrgId (Identificador del ordenante – deudor)
		try
		{
			// 1 means organisation and 2 means private person. Any other value, or a null benSgOp,
			// ends here with no Dbtr Id.
			switch(benSgOp.getTipoIdOrd().intValue())
			{
				/////////////////// CASO 01 /////////////////////	
				case 1:	
					// A null first or second code throws on trim and the identification is skipped
					// entirely.
					String id1 = benSgOp.getIdOrdCodOrg().trim();
					String id1Bis = benSgOp.getIdOrdCodOrgSecond().trim();
					//IdOrdCodOrgSecond solo se usa (para BIC y LEI) cuando IdOrdCodOrg trae un Id
					
					String strId = null;
					String strBIC = null;
					String strLEI = null;
					
					if(id1!=null && id1.isEmpty()==false)
					{
						if(id1.startsWith("I"))
						{
							strId = id1.substring(1).trim();
						} else
						{
							if(id1.startsWith("A"))
							{
								strBIC = id1.substring(1).trim();
							} else
							{
								if(id1.startsWith("L"))
								{
									strLEI = id1.substring(1).trim();
								} else
								{
									throw new Exception("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.");
								}
							}
						}
						
						
						// The second code is read only when the first was an I-type Id, so Othr/Id
						// can be paired with a BIC or a LEI.
						if(strId!=null && id1Bis!=null && id1Bis.isEmpty()==false)
						{
							if(id1Bis.startsWith("A"))
							{
								strBIC = id1Bis.substring(1).trim();
							} else
							{
								if(id1Bis.startsWith("L"))
								{
									strLEI = id1Bis.substring(1).trim();
								} else
								{
									throw new Exception("Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.");
								}
							}	
						}
					
						
						if(info.getDbtr()==null) info.setDbtr (factory.createPartyIdentification135());
						info.getDbtr().setId(factory.createParty38Choice());
						
						info.getDbtr().getId().setOrgId (factory.createOrganisationIdentification29());
						//I [Id] como subetiqueta de OrgId/Othr
						if(strId!=null)
						{
							info.getDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
							info.getDbtr().getId().getOrgId().getOthr().get(0).setId(strId);
							//Emisor del código identificativo
							try
							{
								if(benSgOp.getIdOrdEmiCodOrg().trim().isEmpty()==false)
								{
									info.getDbtr().getId().getOrgId().getOthr().get(0).setIssr(benSgOp.getIdOrdEmiCodOrg().trim());
								}
							} catch (Exception e){}
						}
						
						//A [Any BIC]
						if(strBIC!=null)
						{
							// AnyBIC takes precedence; LEI is written only when no BIC was found.
							info.getDbtr().getId().getOrgId().setAnyBIC(strBIC);
						} else
						{
							//L [LEI]
							if(strLEI!=null)
							{
								info.getDbtr().getId().getOrgId().setLEI(strLEI);
							}	
						}
					
					}
					
					break;
					
					
					
				/////////////////// CASO 02 /////////////////////	
				case 2:	
					String id2 = benSgOp.getIdOrdCodPer().trim();
					// Replaces any Id set earlier with a fresh private-person choice. A prefix
					// other than J or B falls to the throw below and is dropped.
					if(id2.startsWith("J") || id2.startsWith("B"))
					{
						if(info.getDbtr()==null) info.setDbtr (factory.createPartyIdentification135());
						info.getDbtr().setId(factory.createParty38Choice());
						info.getDbtr().getId().setPrvtId (factory.createPersonIdentification13());
					}

					//J
					if(id2.startsWith("J"))
					{
						if(info.getDbtr().getId().getPrvtId().getOthr().isEmpty()) info.getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
						info.getDbtr().getId().getPrvtId().getOthr().get(0).setId(id2.substring(1));

						//Emisor del código identificativo
						try
						{
							if(benSgOp.getIdOrdEmiCodPer().trim().isEmpty()==false)
							{
								info.getDbtr().getId().getPrvtId().getOthr().get(0).setIssr(benSgOp.getIdOrdEmiCodPer().trim());
							}
						} catch (Exception e){}
					} else
					{
						//B
						if(id2.startsWith("B"))
						{
							//Fecha y lugar de nacimiento
							info.getDbtr().getId().getPrvtId().setDtAndPlcOfBirth (factory.createDateAndPlaceOfBirth1());
							
							// The B code is positional: [1,9) birth date (8 chars), [9,21)
							// province (12), [21,33) city (12), [33,35) country (2). A code
							// shorter than 35 chars throws mid-way and leaves DtAndPlcOfBirth
							// partly filled. Province and city keep their padding here.
							if(benSgOp.getIdOrdCodPer().substring(1,9).trim().isEmpty()==false)
							{
								info.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt (new DateConverter().convert(benSgOp.getIdOrdCodPer().substring(1, 9)));	
							}
							
							if(benSgOp.getIdOrdCodPer().substring(9,21).trim().isEmpty()==false)
							{
								info.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth (benSgOp.getIdOrdCodPer().substring(9, 21));
							}
							
							if(benSgOp.getIdOrdCodPer().substring(21,33).trim().isEmpty()==false)
							{
								info.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth (benSgOp.getIdOrdCodPer().substring(21, 33));
							}
							
							if(benSgOp.getIdOrdCodPer().substring(33,35).trim().isEmpty()==false)
							{
								info.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(benSgOp.getIdOrdCodPer().substring(33, 35));
							}
							
						} else
						{
							//Ni J ni B
							throw new IllegalArgumentException();
						}
					}
					
					break;
					
					
					
				default:	
					throw new IllegalArgumentException();
			}
		}
		catch (Exception e){
			// Only these two messages pass through, matched by exact text, so the strings thrown
			// at 289 and 307 (and at 721 and 739) must stay identical to these. Every other
			// failure is dropped, including the IllegalArgumentException for an unknown type or
			// prefix, and the Dbtr is left without Id.
			if("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.".equals(e.getMessage()) || "Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.".equals(e.getMessage()))
			{
				throw e;
			}
			
		}
		
		
		//ASIGNA VALOR A: Dbtr/Id/PrvtId/Othr (EN CASO DE VARIOS FICHEROS LOGICOS CUANDO NO HAY BLOQUE OPCIONAL ORDENANTE SE INFORMA CON IDENTIFICACION PAGADOR)
		try
		{
			// Fallback used only with several logical files and no optional debtor block. The Id
			// is IdOrd + SufOrd: a leading letter other than X, Y or Z gives OrgId, a digit or X,
			// Y or Z gives PrvtId, and any other first char adds nothing. An empty IdOrd throws
			// and is dropped.
			if(variosFicherosLogicos==true && benSgOp==null)
			{
				//Identificador que empieza por una letra distinta de X, Y o Z => organización
				if(Character.isLetter(cabOrd.getIdOrd().charAt(0))==true && cabOrd.getIdOrd().startsWith("X")==false && cabOrd.getIdOrd().startsWith("Y")==false && cabOrd.getIdOrd().startsWith("Z")==false)
				{
					if(info.getDbtr()==null) 
					{
						info.setDbtr(factory.createPartyIdentification135());
					}
					if(info.getDbtr().getId()==null) 
					{
						info.getDbtr().setId(factory.createParty38Choice());
					}
					if(info.getDbtr().getId().getOrgId()==null) 
					{
						info.getDbtr().getId().setOrgId (factory.createOrganisationIdentification29());
					}
					if(info.getDbtr().getId().getOrgId().getOthr().isEmpty()==true)
					{
						info.getDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1()); 
					}
					info.getDbtr().getId().getOrgId().getOthr().get(0).setId(cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim()); 	
				} else
				{
					//Si el identificador empieza con un número o es X, Y o Z
					if(Character.isDigit(cabOrd.getIdOrd().charAt(0))==true || cabOrd.getIdOrd().startsWith("X") || cabOrd.getIdOrd().startsWith("Y") || cabOrd.getIdOrd().startsWith("Z"))
					{
						
						
						if(info.getDbtr()==null) 
						{
							info.setDbtr(factory.createPartyIdentification135());
						}
						if(info.getDbtr().getId()==null) 
						{
							info.getDbtr().setId(factory.createParty38Choice());
						}
						if(info.getDbtr().getId().getPrvtId()==null) 
						{
							info.getDbtr().getId().setPrvtId(factory.createPersonIdentification13()); 
						}
						if(info.getDbtr().getId().getPrvtId().getOthr().isEmpty()==true)
						{
							info.getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
						}
						info.getDbtr().getId().getPrvtId().getOthr().get(0).setId(cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim());
					}
				}
			}
		} catch (Exception e){}
		
		//ASIGNA VALOR A: DbtrAcct/Id/IBAN (Número de la cuenta del ordenante)
		info.setDbtrAcct (factory.createCashAccount38());
		info.getDbtrAcct().setId (factory.createAccountIdentification4Choice());
		//Tipo de identificación de cuenta
		try
		{
			// 'A' gives IBAN and 'B' gives Othr. Any other char, or an empty IdCuen, leaves an
			// empty account Id choice.
			switch(cabOrd.getIdCuen().charAt(0))
			{
				case 'A':
					//IBAN
					info.getDbtrAcct().getId().setIBAN (cabOrd.getCuen().trim());
					break;
					
				case 'B':
					//Otra tipología de cuenta
					info.getDbtrAcct().getId().setOthr (factory.createGenericAccountIdentification1());
					info.getDbtrAcct().getId().getOthr().setId(cabOrd.getCuen().trim());
					break;
			}
		}		
		catch (Exception e){}
			
		
		//ASIGNA VALOR A: ChargeBr
		info.setChrgBr (ChargeBearerType1Code.SLEV);
		
		
		//ASIGNA VALOR A: DbtrAgt/FinInstnId/BICFI
		info.setDbtrAgt (factory.createBranchAndFinancialInstitutionIdentification6());
		info.getDbtrAgt().setFinInstnId (factory.createFinancialInstitutionIdentification18());
		
		try
		{
			// The BIC is derived only for IBAN accounts ('A') starting with ES or PT. For other
			// accounts FinInstnId stays empty.
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			//Si se ha introducido anteriormente una cuenta IBAN ES o PT
			if(cabOrd.getIdCuen().trim().startsWith("A") && (cabOrd.getCuen().trim().startsWith("ES") || cabOrd.getCuen().trim().startsWith("PT")))
			{
				// Drops the country and the two check digits and keeps the next 8 chars as entity
				// plus office, e.g. "ESkk" + "1234" + "5678"... gives "12345678".
				String entYOf = cabOrd.getCuen().trim().substring(4, 12); 
				
				//1 - Coincidencia exacta de entidad y oficina
				String bic = null;
				// No break: if several entries match, the last one wins.
				for (ParejaEntidad entidad : entidades)
				{
					if(entYOf.equals(entidad.getEntidadYOficina()))
					{
						bic = entidad.getBic().trim();
					}
				}
				

				//2 - Coincidencia de entidad con oficina comodín "*"
				if(bic == null)
				{
					for (ParejaEntidad entidad : entidades)
					{	
						// A wildcard entry is a 4-char entity followed by "*". Only the first 4
						// chars of the account code are compared. The BIC taken here is not
						// trimmed, unlike the exact match. An entry shorter than 4 chars throws
						// and ends the whole lookup.
						if(entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*"))
						{
							if(entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4)))
							{
								bic = entidad.getBic();
							}
						}
					}
				}
				
				//Verificación final y establecimiento del valor
				Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
				// If neither lookup found a BIC, matcher(null) throws and the catch leaves BICFI
				// unset. A found BIC that fails the pattern is also left unset.
				if(m.matches())
				{
					info.getDbtrAgt().getFinInstnId().setBICFI (bic);
				}
			}
		} catch (Exception e){}
		
		
		return info;
	}
	
	
	
	
	
	
	/**
	 * Builds one credit transfer. It reuses the creation date stored by the last getPmtInf call on
	 * this instance.
	 */
	public CreditTransferTransaction34 getCredit(BenPrimObTy benPrimOb, DireccEstructBenTy direccStructBen, BenSgOpTy benSgOp, BenTrOpTy benTrOp, BenCtOpTy benCtOp, boolean variosCtgyPurp) throws Exception
	{
		CreditTransferTransaction34 credit = factory.createCreditTransferTransaction34();
		
		//Creación del objeto propio PmtId
		credit.setPmtId (factory.createPaymentIdentification6());
		
		try
		{
			//ASIGNA VALOR A PmtId/InstrId
			String instrId = benPrimOb.getIdInst().trim();
			// Shares one try with EndToEndId: a null IdInst throws on trim before the null check,
			// so EndToEndId is not set either.
			if(instrId!=null && instrId.isEmpty()==false) credit.getPmtId().setInstrId(instrId);
			
			//ASIGNA VALOR A PmtId/EndToEndId
			String endToEndId = benPrimOb.getRefOrd();
			// A missing or blank reference becomes "NOTPROVIDED". Otherwise the reference is
			// passed untrimmed.
			credit.getPmtId().setEndToEndId((endToEndId==null || endToEndId.trim().isEmpty()) ? "NOTPROVIDED" : endToEndId);
			
			
		} catch(Exception e){}
		
		
		//ASIGNA VALOR A: PmtTpInf (proviene de Cab. Ordenante SEPA)
		if(variosCtgyPurp==true)
		{
			
			// Per-transaction PmtTpInf, used only when purposes vary. It mirrors the payment-level
			// block in getPmtInf, so only one of the two is filled.
			credit.setPmtTpInf (factory.createPaymentTypeInformation26());
			
			//COMÚN. ASIGNA VALOR A: PmtTpInf/SvcLvl/Cd
			credit.getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
			credit.getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
			
			//ASIGNA VALOR A: PmtTpInf/InstrPrty [HIGH]
			try
			{
				 if(benPrimOb.getVersCuad().equals("34167")) credit.getPmtTpInf().setInstrPrty (Priority2Code.HIGH);
			} catch(Exception e){}
			
			
			//TIPOS DE PAGOS PERMITIDOS
			//A) Transferencia SEPA SCL
			try
			{
				//CL_Transferencia SEPA SCL
				if(benPrimOb.getVersCuad().equals("34156"))
				{
					credit.getPmtTpInf().setLclInstrm (factory.createLocalInstrument2Choice());
					credit.getPmtTpInf().getLclInstrm().setCd("SDCL");
				}
			} catch(Exception e){}
			
			//B) Transferencia SEPA VoP
			try
			{
				//CL_Transferencia SEPA VoP
				if(benPrimOb.getVersCuad().equals("34182"))
				{
					credit.getPmtTpInf().setLclInstrm (factory.createLocalInstrument2Choice());
					credit.getPmtTpInf().getLclInstrm().setPrtry ("VoP");
				}
			} catch(Exception e){}
			
			
			//C) Transferencia SEPA INST
			try
			{
				//CL_Transferencia SEPA INST
				if(benPrimOb.getVersCuad().equals("34171"))
				{
					credit.getPmtTpInf().setLclInstrm (factory.createLocalInstrument2Choice());
					credit.getPmtTpInf().getLclInstrm().setCd("INST");
				}
			} catch(Exception e){}
			
			//D) Transferencia SEPA ordinaria
			//Para este tipo de operaciones los campos LclInstrm/Cd y LclInstrm/Prtry no se proporcionan
			
			
			//ASIGNA VALOR A: PmtTpInf/CtgyPurp/Cd 
			try
			{
				if(benPrimOb.getTipoTransf().trim().isEmpty()==false)
				{
					credit.getPmtTpInf().setCtgyPurp (factory.createCategoryPurpose1Choice());
					credit.getPmtTpInf().getCtgyPurp().setCd(benPrimOb.getTipoTransf().trim());
				}
			} catch (Exception e){}
			
			//PmtTpInf/CtgyPurp/Prtry (motivo descripción propietaria)
			try
			{
				if(benPrimOb.getPrtry().trim().isEmpty()==false)
				{
					// CtgyPurp is a choice: Prtry is written only when no Cd was set just above.
					if(credit.getPmtTpInf().getCtgyPurp()==null)
					{
						credit.getPmtTpInf().setCtgyPurp (factory.createCategoryPurpose1Choice());
						credit.getPmtTpInf().getCtgyPurp().setPrtry(benPrimOb.getPrtry().trim());
					}
				}
			} catch(Exception e){}	
		}
		
		
		//ASIGNA VALOR A: Amt/InstdAmt (EUR)
		try
		{
			// Amt and currency are created before parsing, so a bad or null amount leaves Amt with
			// EUR and no value. The amount is in cents, e.g. 12345 gives 123.45. A fractional
			// input needing more than 2 decimals throws at setScale.
			credit.setAmt (factory.createAmountType4Choice());
			credit.getAmt().setInstdAmt (factory.createActiveOrHistoricCurrencyAndAmount());
			credit.getAmt().getInstdAmt().setCcy("EUR");
			credit.getAmt().getInstdAmt().setValue(new BigDecimal(benPrimOb.getImpTranf()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e){}
		
		
		//ASIGNA VALOR A: UltmtDbtr/Nm (Nombre del último ordenante)
		try
		{
			String nm = benSgOp.getNomUltOrd().trim();
			if(nm.isEmpty()==false)
			{
				//Creación del objeto propio
				credit.setUltmtDbtr (factory.createPartyIdentification135());
				credit.getUltmtDbtr().setNm(nm);
			}
		} catch (Exception e){}
		
		
		//ASIGNA VALOR A: UltmtDbtr/Id/OrgId (Último ordenante)
		try
		{
			// Same rules as the debtor block in getPmtInf, including the debtor wording of the
			// rethrown messages. Types other than 1 or 2 are ignored with no exception.
			switch(benSgOp.getTipoIdUltOrd().intValue())
			{
				/////////////////// CASO 01 /////////////////////	
				case 1:	
					String id1 = benSgOp.getIdUltOrdCodOrg().trim();
					String id1Bis = benSgOp.getIdUltOrdCodOrgSecond().trim();
					//IdUltOrdCodOrgSecond solo se usa (para BIC y LEI) cuando IdUltOrdCodOrg trae un Id
					
					String strId = null;
					String strBIC = null;
					String strLEI = null;
					
					if(id1!=null && id1.isEmpty()==false)
					{
						if(id1.startsWith("I"))
						{
							strId = id1.substring(1).trim();
						} else
						{
							if(id1.startsWith("A"))
							{
								strBIC = id1.substring(1).trim();
							} else
							{
								if(id1.startsWith("L"))
								{
									strLEI = id1.substring(1).trim();
								} else
								{
									throw new Exception("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.");
								}
							}
						}
						
						
						if(strId!=null && id1Bis!=null && id1Bis.isEmpty()==false)
						{
							if(id1Bis.startsWith("A"))
							{
								strBIC = id1Bis.substring(1).trim();
							} else
							{
								if(id1Bis.startsWith("L"))
								{
									strLEI = id1Bis.substring(1).trim();
								} else
								{
									throw new Exception("Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.");
								}
							}	
						}
					
						
						if(credit.getUltmtDbtr()==null) credit.setUltmtDbtr (factory.createPartyIdentification135());
						credit.getUltmtDbtr().setId(factory.createParty38Choice());
						
						credit.getUltmtDbtr().getId().setOrgId (factory.createOrganisationIdentification29());
						//I [Id] como subetiqueta de OrgId/Othr
						if(strId!=null)
						{
							if(credit.getUltmtDbtr().getId().getOrgId().getOthr().isEmpty()) credit.getUltmtDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
							try
							{
								credit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).setId(strId);
								
								//Emisor del código identificativo
								if(benSgOp.getIdUltOrdEmiCodOrg().trim().isEmpty()==false)
								{
									credit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).setIssr(benSgOp.getIdUltOrdEmiCodOrg().trim());
								}
								
							} catch (Exception e){}
						}
						
						//A [Any BIC]
						if(strBIC!=null)
						{
							credit.getUltmtDbtr().getId().getOrgId().setAnyBIC(strBIC);
						} else
						{
							//L [LEI]
							if(strLEI!=null)
							{
								credit.getUltmtDbtr().getId().getOrgId().setLEI(strLEI);
							}	
						}
					}
					break;
					
					
					
				/////////////////// CASO 02 /////////////////////	
				case 2:	
					String id2 = benSgOp.getIdUltOrdCodPer().trim();
					if(id2.startsWith("J") || id2.startsWith("B"))
					{
						if(credit.getUltmtDbtr()==null) credit.setUltmtDbtr (factory.createPartyIdentification135());
						credit.getUltmtDbtr().setId(factory.createParty38Choice());
						credit.getUltmtDbtr().getId().setPrvtId (factory.createPersonIdentification13());
					} 

					//J
					if(id2.startsWith("J"))
					{
						// A prefix other than J or B adds no Id and does not throw, unlike the
						// debtor case.
						if(credit.getUltmtDbtr().getId().getPrvtId().getOthr().isEmpty()) credit.getUltmtDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1()); 
					
						try
						{
							credit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).setId(id2.substring(1));
							
							//Emisor del código identificativo
							if(benSgOp.getIdUltOrdEmiCodPer().trim().isEmpty()==false)
							{
								credit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).setIssr(benSgOp.getIdUltOrdEmiCodPer().trim());
							}
						} catch (Exception e){}
					} else
					{
						//B
						if(id2.startsWith("B"))
						{
							//Fecha y lugar de nacimiento
							credit.getUltmtDbtr().getId().getPrvtId().setDtAndPlcOfBirth (factory.createDateAndPlaceOfBirth1());
							
							if(id2.substring(1,9).trim().isEmpty()==false)
							{
								// Unlike the debtor block, these positional parts are trimmed.
								credit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt (new DateConverter().convert(benSgOp.getIdUltOrdCodPer().substring(1, 9).trim()));
							}	
							
							if(id2.substring(9,21).trim().isEmpty()==false)
							{
								credit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth (id2.substring(9, 21).trim());
							}
							
							if(id2.substring(21,33).trim().isEmpty()==false)
							{
								credit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth (id2.substring(21, 33).trim());
							}
							
							if(id2.substring(33,35).trim().isEmpty()==false)
							{
								credit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth (id2.substring(33, 35).trim());
							}
							
						} 
					}
					break;
			}
		}
		catch (Exception e){
			if("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.".equals(e.getMessage()) || "Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.".equals(e.getMessage()))
			{
				throw e;
			}
		}
		
		
		//ASIGNA VALOR A: CdtrAgt/FinInstnId/BICFI
		try
		{
			if(benPrimOb.getBicEntBen().trim().isEmpty()==false)
			{
				credit.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
				credit.getCdtrAgt().setFinInstnId (factory.createFinancialInstitutionIdentification18());
				credit.getCdtrAgt().getFinInstnId().setBICFI(benPrimOb.getBicEntBen().trim());
			}
		} catch (Exception e){}
		
		
		//Creación del objeto para Cdtr
		credit.setCdtr(factory.createPartyIdentification135());
		
		//ASIGNA VALOR A: Cdtr/Nm (Nombre beneficiario)
		try
		{
			if(benPrimOb.getNomBen().trim().isEmpty()==false)
			{
				credit.getCdtr().setNm(benPrimOb.getNomBen().trim());
			}	
		} catch(Exception e){}
		
		
		//ASIGNA VALOR A: Cdtr/PstlAdr (Dirección del beneficiario)
		credit.getCdtr().setPstlAdr(new PlanoToXml(parametros).getPostalAddress(benPrimOb.getAdrBen(), (direccStructBen!=null?direccStructBen.getEstructDirecc():null), getFechaCreacion()));
			
		
		//ASIGNA VALOR A: Cdtr/Id/OrgId (Número de identificación del beneficiario)	
		try
		{
			// A null benTrOp skips the creditor Id. An unknown first char leaves an empty OrgId or
			// PrvtId.
			switch(benTrOp.getTipoIdBen().intValue())
			{
				case 1:	
					//Cdtr/Id/OrgId
					//Elección de identificador propio de organización 
					{
						// Cdtr already exists from 862, so only the Id is created here.
						credit.getCdtr().setId (factory.createParty38Choice());
						
						credit.getCdtr().getId().setOrgId(factory.createOrganisationIdentification29());
						//A(BIC) /I(Other)/L(LEI) + código de la identificación
						switch(benTrOp.getIdBenCodOrg().charAt(0))
						{
							case 'A':
								//BIC
								credit.getCdtr().getId().getOrgId().setAnyBIC (benTrOp.getIdBenCodOrg().substring(1).trim());
								break;
								
							case 'I':
								//Other (Id)
								if(credit.getCdtr().getId().getOrgId()==null) credit.getCdtr().getId().setOrgId (factory.createOrganisationIdentification29());
								if(credit.getCdtr().getId().getOrgId().getOthr().isEmpty()) credit.getCdtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
								try
								{
									credit.getCdtr().getId().getOrgId().getOthr().get(0).setId(benTrOp.getIdBenCodOrg().substring(1).trim());
									
									//Emisor del código identificativo
									if(benTrOp.getIdBenEmiCodOrg().trim().isEmpty()==false)
									{
										credit.getCdtr().getId().getOrgId().getOthr().get(0).setIssr(benTrOp.getIdBenEmiCodOrg().trim());
									}
								} catch (Exception e2){}
								break;
								
							case 'L':
								//LEI
								credit.getCdtr().getId().getOrgId().setLEI (benTrOp.getIdBenCodOrg().substring(1).trim());
								break;
						}
					}
					break;
					
					
				case 2:	
					//Cdtr/Id/PrvtId
					//B (fecha y lugar de nac) - J(s)
					{	
						credit.getCdtr().setId (factory.createParty38Choice());
						
						credit.getCdtr().getId().setPrvtId (factory.createPersonIdentification13());
						
						//ASIGNA VALOR A: B (place, date) / J (código identificación)
						switch(benTrOp.getIdBenCodPer().charAt(0))
						{
							case 'B':
								//Fecha y lugar de nacimiento
								credit.getCdtr().getId().getPrvtId().setDtAndPlcOfBirth (factory.createDateAndPlaceOfBirth1());
								
								if(benTrOp.getIdBenCodPer().substring(1,9).trim().isEmpty()==false)
								{
									credit.getCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt (new DateConverter().convert(benTrOp.getIdBenCodPer().substring(1, 9)));	
								}	
								
								if(benTrOp.getIdBenCodPer().substring(9,21).trim().isEmpty()==false)
								{
									credit.getCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth (benTrOp.getIdBenCodPer().substring(9, 21));
								}
								
								if(benTrOp.getIdBenCodPer().substring(21,33).trim().isEmpty()==false)
								{
									credit.getCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth (benTrOp.getIdBenCodPer().substring(21, 33));
								}
								
								if(benTrOp.getIdBenCodPer().substring(33,35).trim().isEmpty()==false)
								{
									credit.getCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(benTrOp.getIdBenCodPer().substring(33, 35));
								}
								break;
								
							case 'J':
								//Identificador propietario del beneficiario
								if(credit.getCdtr().getId().getPrvtId().getOthr().isEmpty()) credit.getCdtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
								
								try
								{
									credit.getCdtr().getId().getPrvtId().getOthr().get(0).setId(benTrOp.getIdBenCodPer().substring(1).trim());
									
									//Emisor del código identificativo
									if(benTrOp.getIdBenEmiCodPer().trim().isEmpty()==false)
									{
										credit.getCdtr().getId().getPrvtId().getOthr().get(0).setIssr(benTrOp.getIdBenEmiCodPer().trim());
									}
								} catch (Exception e2){}
								break;
						}
					}
					
					break;
			}
		} catch(Exception e){
		
		}
				
			
		//ASIGNA VALOR A: CdtrAcct/Id/IBAN o CdtrAcct/Id/Othr
		try
		{
			// CdtrAcct is created only for a non-blank account with IdCuenBen 'A' or 'B'.
			if(benPrimOb.getCuenBen().trim().isEmpty()==false)
			{
				//Tipo de identificación de cuenta
				switch(benPrimOb.getIdCuenBen().charAt(0))
				{
					case 'A':
						//IBAN
						credit.setCdtrAcct(factory.createCashAccount38());
						credit.getCdtrAcct().setId (factory.createAccountIdentification4Choice());
						credit.getCdtrAcct().getId().setIBAN(benPrimOb.getCuenBen().trim());
						break;
						
					case 'B':
						//Otra tipología de cuenta
						credit.setCdtrAcct(factory.createCashAccount38());
						credit.getCdtrAcct().setId (factory.createAccountIdentification4Choice());
						credit.getCdtrAcct().getId().setOthr (factory.createGenericAccountIdentification1());
						credit.getCdtrAcct().getId().getOthr().setId(benPrimOb.getCuenBen().trim());
						break;
				}
			}
		} catch(Exception e){}
		
		
		//ASIGNA VALOR A: UltmtCdtr/Nm (Nombre último beneficiario)
		try
		{
			String nm = benTrOp.getNomUltBen().trim();
			if(nm!=null && nm.isEmpty()==false)
			{
				//Creación del objeto propio
				credit.setUltmtCdtr (factory.createPartyIdentification135());
				credit.getUltmtCdtr().setNm(nm);
			}

		} catch (Exception e){}
		
		
		//ASIGNA VALOR A: UltmtCdtr/Id/OrgId (Último beneficiario)
		try
		{
			switch(benTrOp.getTipoIdUltBen().intValue())
			{
				case 1:
					//UltmtCdtr/Id/OrgId
					//Elección de identificador propio de organización 
					{
						// Creates UltmtCdtr when no name was given, so an Id can exist without Nm.
						if(credit.getUltmtCdtr()==null) credit.setUltmtCdtr(factory.createPartyIdentification135());
						credit.getUltmtCdtr().setId (factory.createParty38Choice());
						
						credit.getUltmtCdtr().getId().setOrgId (factory.createOrganisationIdentification29());
						//A(BIC) /I(Other)/L(LEI) + código de la identificación
						switch(benTrOp.getIdUltBenCodOrg().charAt(0))
						{
							case 'A':
								//BIC
								credit.getUltmtCdtr().getId().getOrgId().setAnyBIC (benTrOp.getIdUltBenCodOrg().substring(1).trim());
								break;
								
							case 'I':
								//Other (Id)
								if(credit.getUltmtCdtr().getId().getOrgId()==null) credit.getUltmtCdtr().getId().setOrgId (factory.createOrganisationIdentification29());
								if(credit.getUltmtCdtr().getId().getOrgId().getOthr().isEmpty()) credit.getUltmtCdtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
								try
								{
									credit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setId(benTrOp.getIdUltBenCodOrg().substring(1).trim());
									
									//Emisor del código identificativo
									if(benTrOp.getIdUltBenEmiCodOrg().trim().isEmpty()==false)
									{
										credit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setIssr(benTrOp.getIdUltBenEmiCodOrg().trim());
									}
								} catch (Exception e2){}
								break;
								
							case 'L':
								//LEI
								credit.getUltmtCdtr().getId().getOrgId().setLEI (benTrOp.getIdUltBenCodOrg().substring(1).trim());
								break;
						}		
					}
					break;
							
				case 2:	
					//UltmtCdtr/Id/PrvtId
					//B (fecha y lugar de nac) - J(s)
					if(credit.getUltmtCdtr()==null) credit.setUltmtCdtr(factory.createPartyIdentification135());
					credit.getUltmtCdtr().setId (factory.createParty38Choice());
					
					credit.getUltmtCdtr().getId().setPrvtId (factory.createPersonIdentification13());
					//ASIGNA VALOR A: B (place, date) / J (código identificación)
					switch(benTrOp.getIdUltBenCodPer().charAt(0))
					{
						case 'B':
							//Fecha y lugar de nacimiento
							credit.getUltmtCdtr().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());
							
							if(benTrOp.getIdUltBenCodPer().substring(1,9).trim().isEmpty()==false)
							{
								credit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt (new DateConverter().convert(benTrOp.getIdUltBenCodPer().substring(1, 9).trim()));	
							}	
							
							if(benTrOp.getIdUltBenCodPer().substring(9,21).trim().isEmpty()==false)
							{
								credit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth (benTrOp.getIdUltBenCodPer().substring(9, 21).trim());
							}
							
							if(benTrOp.getIdUltBenCodPer().substring(21,33).trim().isEmpty()==false)
							{
								credit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth (benTrOp.getIdUltBenCodPer().substring(21, 33).trim());
							}
							
							if(benTrOp.getIdUltBenCodPer().substring(33,35).trim().isEmpty()==false)
							{
								credit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(benTrOp.getIdUltBenCodPer().substring(33, 35).trim());
							}
							break;
							
						case 'J':
							//Identificador propietario del beneficiario
							if(credit.getUltmtCdtr().getId().getPrvtId().getOthr().isEmpty()) credit.getUltmtCdtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1()); 
							
							try
							{
								credit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setId(benTrOp.getIdUltBenCodPer().substring(1).trim());
								
								//Emisor del código identificativo
								if(benTrOp.getIdUltBenEmiCodPer().trim().isEmpty()==false)
								{
									credit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setIssr(benTrOp.getIdUltBenEmiCodPer().trim());
								}
							} catch (Exception e){}
							break;
					}
					break;
			}
			
		} catch(Exception e){}
			
		
		//ASIGNA VALOR A: Purp/Cd
		try
		{
			if(benPrimOb.getPropTransf().trim().isEmpty()==false)
			{
				credit.setPurp(factory.createPurpose2Choice());
				credit.getPurp().setCd(benPrimOb.getPropTransf().trim());
			}
		} catch(Exception e){}
		
				
		//ASIGNA VALOR A: RmtInf/Ustrd (Concepto libre)
		try
		{
			// RmtInf is omitted when the concept is blank or missing.
			String ustrd = benPrimOb.getCncpt().trim(); 
			if(ustrd!=null && ustrd.isEmpty()==false)
			{
				credit.setRmtInf(factory.createRemittanceInformation16());
				credit.getRmtInf().getUstrd().add(ustrd);
			}
		} catch (Exception e){}
			
		
		return credit;
	}




	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}




	private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	
}
