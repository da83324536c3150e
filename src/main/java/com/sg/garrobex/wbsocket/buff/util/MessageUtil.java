/*
 * Turns a last-info reply into multi-line display text, with one section each for faults,
 * positions and trips, framed by dashed lines.
 */
package com.sg.garrobex.wbsocket.buff.util;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import java.util.List;

/**
 * 把通信应答对象转换为可展示的字符串
 */

public class MessageUtil {

    /**
     * 把GetLastInfo_ACK对象转换为可进行展示的String
     * 
     * @param source
     *            要转换的GetLastInfo_ACK对象
     * @return 转换后的字符串
     */
    public static String LastInfo2String(ComCenterDataBuff.GetLastInfo_ACK source) {
        // A reply with no entries still yields the two dashed lines around the header, so the
        // result is never empty.
        StringBuilder sb = new StringBuilder();
        sb.append("--------------\n");
        sb.append("车辆最后信息数据:\n");
        // A section appears only when its count is above zero. It prints one header line plus one
        // line per entry, using the entry's call letter and its toString, so two entries give
        // three lines.
        if (source.getFaultsCount() > 0) { // 故障信息中有数据
            sb.append("最后故障条数:" + source.getFaultsCount() + ".故障详细信息:+\n");
            List<GBossDataBuff.FaultInfo> fl = source.getFaultsList();
            // Entries are read by index up to the reply's own count for that list.
            for (int i = 0; i < source.getFaultsCount(); i++) {
                GBossDataBuff.FaultInfo temp = fl.get(i);
                sb.append("车台呼号:" + temp.getCallLetter() + ":最后故障详细信息:"
                        + temp.toString() + "\n");
            }
        }

        if (source.getGpsesCount() > 0) { // 位置信息中有数据
            sb.append("最后位置条数:" + source.getGpsesCount() + ".最后位置详细信息:+\n");
            List<GBossDataBuff.GpsInfo> gl = source.getGpsesList();
            for (int i = 0; i < source.getGpsesCount(); i++) {
                GBossDataBuff.GpsInfo temp = gl.get(i);
                sb.append("车台呼号:" + temp.getCallLetter() + ":最后位置详细信息:"
                        + temp.toString() + "\n");
            }
        }

        // Trips follow the same pattern, after faults and positions.
        if (source.getTravelsCount() > 0) { // 行程信息中有数据
            sb.append("最后行程条数:" + source.getTravelsCount() + ".故障详细信息:+\n");
            List<GBossDataBuff.TravelInfo> tl = source.getTravelsList();
            for (int i = 0; i < source.getTravelsCount(); i++) {
                GBossDataBuff.TravelInfo temp = tl.get(i);
                sb.append("车台呼号:" + temp.getCallLetter() + ":最后行程详细信息:"
                        + temp.toString() + "\n");
            }
        }
        sb.append("--------------\n");
        return sb.toString();
    }

}
