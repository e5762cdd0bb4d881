/*
 * Plain data holder for one battle mail's contents: the int values isWin and xy, a DefParams
 * record in def and a list of AttListParams in attList. It has no logic, so unset fields stay 0 or
 * null.
 */
package com.dalrolio.chatservice.model.mail.worldboss;

import com.dalrolio.chatservice.model.mail.monster.DefParams;

import java.util.List;

public class WorldBossMailContents {

    private int isWin;
    private int xy;
    private DefParams def;
    /**
     * Null until setAttList is called; the getter returns the stored list itself, not a copy.
     */
    private List<AttListParams> attList;

    public List<AttListParams> getAttList() {
        return attList;
    }

    public DefParams getDef() {
        return def;
    }

    public int getIsWin() {
        return isWin;
    }

    public int getXy() {
        return xy;
    }

    public void setAttList(List<AttListParams> attList) {
        this.attList = attList;
    }

    public void setDef(DefParams def) {
        this.def = def;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public void setXy(int xy) {
        this.xy = xy;
    }
}
