/*
 * Immutable pairing of a dialog id with its content text; note that the constructor takes the id
 * first, then the content.
 */
package com.dalrolio.chatservice.model;

public class PresetStatement {

    private final String content;
    private final String dialogId;

    public PresetStatement(String dialogId, String content) {
        this.dialogId = dialogId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getDialogId() {
        return dialogId;
    }
}
