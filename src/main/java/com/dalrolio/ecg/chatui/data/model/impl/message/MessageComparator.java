/*
 * Orders IMessage values by getTime ascending, with nulls first. Equal times compare as 0, so a
 * stable sort keeps their existing order.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

import java.util.Comparator;

class MessageComparator implements Comparator<IMessage> {
    @Override
    public int compare(IMessage o1, IMessage o2) {
        if (o1 == null){
            return o2 == null ? 0 : -1;
        } else if (o2 == null){
            return 1;
        }
        if (o1.getTime() > o2.getTime()){
            return 1;
        } else if (o1.getTime() == o2.getTime()){
            return 0;
        } else {
            return -1;
        }
    }
}
