/*
 * Translates between the chat screens' conversation types and the game's channel types, in both
 * directions, as tables of static switch methods.
 */
package com.dalrolio.ecg.chatui.data.model;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * Conversation types of the chat screens and the game's channel types they stand for.
 * Conversation types: 0 system, 1 country, 2 alliance, 3 single chat, 4 group chat, 5 local
 * random room, 6 global random room, 7 cross-server group, 8 battle, 9 knight team, 10 world
 * championship team, 999 the main list, -1 none.
 * Channel types: 0 country, 1 alliance, 2 single chat, 3 chat room, 7 battle, 8 alliance system,
 * 10 country system, 11 cross-server room, 12 global random room, 13 local random room, 14 team.
 */
public class ConversationType {

    /**
     * Example: 4 (group chat) gives 3 (chat room). Types 9 and 10 both give 14, so
     * wrapConversationType(14) returns only 9. Any unlisted type, including 999, gives -1.
     */
    public static int toChannelType(int conversationType) {
        switch (conversationType) {
            case 0:
                return 10;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 13;
            case 6:
                return 12;
            case 7:
                return 11;
            case 8:
                return 7;
            case 9:
            case 10:
                return 14;
            default:
                return -1;
        }
    }

    /**
     * The system conversation stands for two channels: its id tells which.
     */
    public static int toChannelType(String conversationId, int conversationType) {
        // Example: type 0 with the id "alliance_system_conversation_id" gives 8, while type 0 with
        // any other id, even null, gives 10.
        if (conversationType == 0 && "alliance_system_conversation_id".equals(conversationId)) {
            return 8;
        }
        return toChannelType(conversationType);
    }

    /**
     * Channels 8 and 10 both give 0, and 999 passes through unchanged, although toChannelType(999)
     * gives -1. Any unlisted channel gives -1.
     */
    public static int wrapConversationType(int channelType) {
        switch (channelType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 7:
                return 8;
            case 8:
            case 10:
                return 0;
            case 11:
                return 7;
            case 12:
                return 6;
            case 13:
                return 5;
            case 14:
                return 9;
            case 999:
                return 999;
            default:
                return -1;
        }
    }

    public static int wrapConversationType(ChatChannel channel) {
        // A null channel gives -1, the same as an unknown type.
        return channel == null ? -1 : wrapConversationType(channel.channelType);
    }
}
