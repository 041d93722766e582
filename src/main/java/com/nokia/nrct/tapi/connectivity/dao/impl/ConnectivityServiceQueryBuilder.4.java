package com.nokia.nrct.tapi.connectivity.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * This bean exists only when the property tapiVersion equals Tapi213. When the property is absent,
 * no bean is created.
 */
@Component
@ConditionalOnProperty(name="tapiVersion",havingValue="Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

	/**
	 * This field caches the query text and stays null until the getter first runs.
	 */
	private String syncQueryForConnectionEndPointForLowerConnection;

	/**
	 * @return the syncQueryForConnectionEndPointForLowerConnection
	 */
	public String getSyncQueryForConnectionEndPointForLowerConnection() {
		// The query is built on the first call and reused afterwards. Concurrent first calls may
		// each build it, but they produce identical text.
		if(syncQueryForConnectionEndPointForLowerConnection == null) {
			StringBuilder queryBuilder = new StringBuilder();

			// The ftps CTE holds only tptype 2 rows. It is joined on a TP's ptpid, so a tptype 1
			// TP whose parent is in ftps gets the label parentRate|ownRate instead of a layer
			// name.
			queryBuilder.append("		  with ftps as (select tpid, effectiverate from tp where tptype = 2),    ");
			queryBuilder.append("			tapi_connection as (    ");
			queryBuilder.append("			 select     ");
			// Each CEP_FDN has the shape 'cepn' + neid + ':' + rate label + ':tptype-' + type +
			// ':shelf-' + shelf + ':slot-' + slot + ':card' + ':lport-' or ':port-' + port.
			// ':lport-' is used only for tptype 2.
			queryBuilder.append("			 'cepn'||srcnode1.neid||':'||    ");
			queryBuilder.append("				 case when (srctp1.tptype =1 and (ftp1.effectiverate is not null)) then ( (ftp1.effectiverate )||'|'|| srctp1.effectiverate)    ");
			queryBuilder.append("				 when upper(Lmap.Layerratename) <> srctp1.EFFECTIVERATE     ");
			queryBuilder.append("				 then     ");
			queryBuilder.append("					 case     ");
			queryBuilder.append("						 when upper(srctp1.effectiverate) like '%_OC%' or upper(srctp1.effectiverate) like '%STM%' or upper(srctp1.effectiverate) like '%GBE%' or upper(srctp1.effectiverate) like '%FC%' or upper(srctp1.effectiverate) like '%OC-%'     ");
			queryBuilder.append("						 then 'DSR'      ");
			queryBuilder.append("						 when upper(srctp1.effectiverate) like 'OCH'     ");
			queryBuilder.append("						 then 'MC' ");
			queryBuilder.append("						when upper(srctp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp1.tpid)  ");
			queryBuilder.append("						 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					 end   when upper(srctp1.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("					 when upper(srctp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp1.tpid)  ");
			queryBuilder.append("				 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("				 end    ");
			// Slotinfo is split at its first '/'. For example, '1/3' gives shelf-1 and slot-3.
			// Without a '/', instr returns 0, so the shelf part is empty and the slot part is the
			// whole slotinfo.
			queryBuilder.append("				 ||':tptype-'||srctp1.tptype||':shelf-' ||substr(srctp1.slotinfo,1, instr(srctp1.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("				 substr(srctp1.slotinfo,instr(srctp1.slotinfo, '/')+1) ||':card' || case when srctp1.tptype =2 then ':lport-' else ':port-' end ||    ");
			// ESCAPE '/' makes '/_' match a literal underscore, so only ODUP names that contain
			// '_' take this branch. Underscores become '-' and the text after the last '-' is
			// kept. For example, 'ODUPa_7' becomes 'ODUPa-7' and yields '7'.
			queryBuilder.append("				case when srctp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("				substr(REPLACE(srctp1.tpnativename,'_','-'),instr(REPLACE(srctp1.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("				else");
			// The port part is whatever follows the last occurrence of '-' plus slotinfo (with '/'
			// turned into '-') plus '-'. The offset is length(slotinfo)+2 to skip both dashes. For
			// example, name 'X-1-3-5' with slotinfo '1/3' finds '-1-3-' at position 2, starts at
			// 2+5=7, and yields '5'. If the pattern is not found, instr gives 0 and the cut starts
			// at length(slotinfo)+2.
			queryBuilder.append("				substr(srctp1.tpnativename,instr(srctp1.tpnativename,'-' || REPLACE(srctp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp1.slotinfo)+2)    ");
			queryBuilder.append("				end as CEP_FDN1,    ");
			queryBuilder.append("			 'cepn'||sinknode1.neid||':'||    ");
			queryBuilder.append("				 case when (sinktp1.tptype =1 and (ftp2.effectiverate is not null)) then ( (ftp2.effectiverate )||'|'|| sinktp1.effectiverate)    ");
			queryBuilder.append("				 when upper(Lmap.Layerratename) <> sinktp1.EFFECTIVERATE     ");
			queryBuilder.append("				 then     ");
			queryBuilder.append("					 case     ");
			queryBuilder.append("						 when upper(sinktp1.effectiverate) like '%_OC%' or upper(sinktp1.effectiverate) like '%STM%' or upper(sinktp1.effectiverate) like '%GBE%' or upper(sinktp1.effectiverate) like '%FC%' or upper(sinktp1.effectiverate) like '%OC-%'     ");
			queryBuilder.append("						 then 'DSR'      ");
			queryBuilder.append("						 when upper(sinktp1.effectiverate) like '%OCH%'     ");
			queryBuilder.append("						 then 'MC' ");
			queryBuilder.append("						 when upper(sinktp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp1.tpid)                             ");
			queryBuilder.append("						 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					   end ");
			queryBuilder.append("						when upper(sinktp1.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("						when upper(sinktp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp1.tpid)  ");
			queryBuilder.append("						else upper(Lmap.Layerratename)    ");
			queryBuilder.append("				 end    ");
			queryBuilder.append("				 ||':tptype-'||sinktp1.tptype||':shelf-' || substr(sinktp1.slotinfo,1, instr(sinktp1.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("				 substr(sinktp1.slotinfo,instr(sinktp1.slotinfo, '/')+1) ||':card' || case when sinktp1.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("				case when sinktp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("					substr(REPLACE(sinktp1.tpnativename,'_','-'),instr(REPLACE(sinktp1.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("					else");
			queryBuilder.append("				substr(sinktp1.tpnativename,instr(sinktp1.tpnativename,'-' || REPLACE(sinktp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp1.slotinfo)+2)    ");
			queryBuilder.append("				end as CEP_FDN2,    ");
			// The second leg is optional. CEP_FDN3 is null whenever srctp2 has no row, and
			// CEP_FDN4 is null whenever sinktp2 has none, before any of the string building is
			// evaluated.
			queryBuilder.append("				  case when srctp2.tpid is null then null else   ");
			queryBuilder.append("				  'cepn'||srcnode2.neid||':'||    ");
			queryBuilder.append("					  case when (srctp2.tptype =1 and (ftp3.effectiverate is not null)) then ( (ftp3.effectiverate )||'|'|| srctp2.effectiverate)    ");
			queryBuilder.append("					  when upper(Lmap.Layerratename) <> srctp2.EFFECTIVERATE     ");
			queryBuilder.append("					  then     ");
			queryBuilder.append("						  case     ");
			queryBuilder.append("							  when upper(srctp2.effectiverate) like '%_OC%' or upper(srctp2.effectiverate) like '%STM%' or upper(srctp2.effectiverate) like '%GBE%' or upper(srctp2.effectiverate) like '%FC%' or upper(srctp2.effectiverate) like '%OC-%'     ");
			queryBuilder.append("							  then 'DSR'      ");
			queryBuilder.append("							  when upper(srctp2.effectiverate) like 'OCH'     ");
			queryBuilder.append("							  then 'MC' ");
			queryBuilder.append("\t\t\t\t\t\t\t  when upper(srctp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp2.tpid)\t\t\t\t\t\t\t\t\t\t\t   ");
			queryBuilder.append("							  else upper(Lmap.Layerratename)    ");
			queryBuilder.append("						  end  when upper(srctp2.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("					 when upper(srctp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp2.tpid)  ");
			queryBuilder.append("				 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					  end    ");
			queryBuilder.append("					 ||':tptype-'||srctp2.tptype||':shelf-' ||substr(srctp2.slotinfo,1, instr(srctp2.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("					 substr(srctp2.slotinfo,instr(srctp2.slotinfo, '/')+1) ||':card' || case when srctp2.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("					case when srctp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("				  substr(REPLACE(srctp2.tpnativename,'_','-'),instr(REPLACE(srctp2.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("				   else");
			queryBuilder.append("					substr(srctp2.tpnativename,instr(srctp2.tpnativename,'-' || REPLACE(srctp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp2.slotinfo)+2) end   ");
			queryBuilder.append("					end as CEP_FDN3,    ");
			queryBuilder.append("					   case when sinktp2.tpid is null then null else   ");
			queryBuilder.append("				  'cepn'||sinknode2.neid||':'||    ");
			queryBuilder.append("					  case when (sinktp2.tptype =1 and (ftp4.effectiverate is not null)) then ( (ftp4.effectiverate )||'|'|| sinktp2.effectiverate)    ");
			queryBuilder.append("					  when upper(Lmap.Layerratename) <> sinktp2.EFFECTIVERATE     ");
			queryBuilder.append("					  then     ");
			queryBuilder.append("						  case     ");
			queryBuilder.append("							  when upper(sinktp2.effectiverate) like '%_OC%' or upper(sinktp2.effectiverate) like '%STM%' or upper(sinktp2.effectiverate) like '%GBE%' or upper(sinktp2.effectiverate) like '%FC%' or upper(sinktp2.effectiverate) like '%OC-%'     ");
			queryBuilder.append("							  then 'DSR'      ");
			queryBuilder.append("							  when upper(sinktp2.effectiverate) like '%OCH%'     ");
			queryBuilder.append("							  then 'MC' ");
			queryBuilder.append("\t\t\t\t\t\t\t  when upper(sinktp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp2.tpid)\t\t\t\t\t\t\t\t\t\t\t   ");
			queryBuilder.append("							  else upper(Lmap.Layerratename)    ");
			queryBuilder.append("						  end ");
			queryBuilder.append("						when upper(sinktp2.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("						when upper(sinktp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp2.tpid)  ");
			queryBuilder.append("						else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					  end    ");
			queryBuilder.append("					  ||':tptype-'||sinktp2.tptype||':shelf-' ||substr(sinktp2.slotinfo,1, instr(sinktp2.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\t\t substr(sinktp2.slotinfo,instr(sinktp2.slotinfo, '/')+1) ||':card' || case when sinktp2.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\t\t\tcase when sinktp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("\t\t\t\t\tsubstr(REPLACE(sinktp2.tpnativename,'_','-'),instr(REPLACE(sinktp2.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("\t\t\t\t\telse");
			queryBuilder.append("\t\t\t\tsubstr(sinktp2.tpnativename,instr(sinktp2.tpnativename,'-' || REPLACE(sinktp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp2.slotinfo)+2) end    ");
			queryBuilder.append("			  end as CEP_FDN4,    ");
			queryBuilder.append("			 srctp1.tpid as srctp1_tpid, sinktp1.tpid as sinktp1_tpid, srctp2.tpid as srctp2_tpid, sinktp2.tpid as sinktp2_tpid,   ");
			// These columns fall back to the TP's own id when it has no parent. They are therefore
			// null only when the TP itself is missing.
			queryBuilder.append("			 case when srctp1.ptpid is null then srctp1.tpid else srctp1.ptpid end srctp1_ptpid,  ");
			queryBuilder.append("			 case when sinktp1.ptpid is null then sinktp1.tpid else sinktp1.ptpid end sinktp1_ptpid,  ");
			queryBuilder.append("			 case when srctp2.ptpid is null then srctp2.tpid else srctp2.ptpid end srctp2_ptpid,  ");
			queryBuilder.append("			 case when sinktp2.ptpid is null then sinktp2.tpid else sinktp2.ptpid end sinktp2_ptpid  ");
			queryBuilder.append("			 from snc snc    ");
			// The sncc1 join takes components of types 0, 1, 5 and 6; the sncc2 join takes type 2.
			// Every join is a left join, so an SNC row is kept even when parts are absent. The OR
			// conditions on rcomp and cs can return one SNC several times.
			queryBuilder.append("			 left join Snccomponent sncc1 on (SNCC1.SNCID = SNC.SNCID  AND SNCC1.SHAPECOMPONENTTYPE in (0,1,5,6))    ");
			queryBuilder.append("			 left join SNCCOMPONENT SNCC2 on (SNCC2.SNCID = SNC.SNCID and SNCC2.SHAPECOMPONENTTYPE = 2 )   ");
			queryBuilder.append("			 left join ROUTECOMPONENT rcomp on (rcomp.snccomponentid = sncc1.snccomponentid OR rcomp.snccomponentid = SNCC2.snccomponentid) and rcomp.ROUTECOMPONENTTYPE in (1,16)   ");
			queryBuilder.append("			 left join csnccrte cs on (cs.elementid=sncc1.snccomponentid OR cs.elementid=SNCC2.snccomponentid)   ");
			// The Layerratemap name is compared with the TP's effective rate. Only when they
			// differ is the label derived from patterns in the effective rate.
			queryBuilder.append("			 left join Layerratemap lmap on (Snc.Layerrate = Lmap.Layerratevalue)    ");
			queryBuilder.append("			 left join tp srctp1 on (srctp1.tpid = sncc1.SRCTP)    ");
			queryBuilder.append("			 left join tp sinktp1 on (sinktp1.tpid = sncc1.SINKTP)   ");
			queryBuilder.append("			 left join tp srctp2 on (srctp2.tpid = sncc2.SRCTP)    ");
			queryBuilder.append("			 left join tp sinktp2 on (sinktp2.tpid = sncc2.SINKTP)   ");
			queryBuilder.append("			 left join ason_ne srcnode1 on srcnode1.wdmnodehandle = srctp1.neid       ");
			queryBuilder.append("			 left join ason_ne sinknode1 on sinknode1.wdmnodehandle = sinktp1.neid    ");
			queryBuilder.append("			 left join ason_ne srcnode2 on srcnode2.wdmnodehandle = srctp2.neid       ");
			queryBuilder.append("			 left join ason_ne sinknode2 on sinknode2.wdmnodehandle = sinktp2.neid   ");
			queryBuilder.append("			 left join ftps ftp1 on (ftp1.tpid = srctp1.ptpid)     ");
			queryBuilder.append("			 left join ftps ftp2 on ftp2.tpid = sinktp1.ptpid     ");
			queryBuilder.append("			 left join ftps ftp3 on (ftp3.tpid = srctp2.ptpid)     ");
			queryBuilder.append("			 left join ftps ftp4 on ftp4.tpid = sinktp2.ptpid   ");
			queryBuilder.append("            where (snc.sncdomain = 1 AND snc.sncstate = 0) OR (snc.sncdomain <> 1 AND snc.sncstate = 3) and case when cs.elementid is not null and rcomp.snccomponentid is null then 0 else 1 end=1    ");
			queryBuilder.append("			 )    ");
			queryBuilder.append("			 select CEP_FDN1, CEP_FDN2, CEP_FDN3, CEP_FDN4,   ");
			queryBuilder.append("			 srctp1_tpid, sinktp1_tpid, srctp2_tpid, sinktp2_tpid,  ");
			queryBuilder.append("			  srctp1_ptpid, sinktp1_ptpid, srctp2_ptpid, sinktp2_ptpid  ");
			queryBuilder.append("			 from tapi_connection     ");
			// The fragments are appended with no separator, so each literal must start or end with
			// whitespace. Otherwise adjacent SQL tokens such as 'then' and 'substr' would fuse.
			syncQueryForConnectionEndPointForLowerConnection = String.valueOf(queryBuilder);
		}
		return syncQueryForConnectionEndPointForLowerConnection;
	}

}
