package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate SDK's client options.
 */
public class EMOptions {
    /**
     * Both flags are only stored here, while the real client acts on them.
     */
    private boolean deleteMessagesAsExitGroup = true;
    private boolean autoAcceptGroupInvitation = true;

    public void setDeleteMessagesAsExitGroup(boolean delete) {
        deleteMessagesAsExitGroup = delete;
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return deleteMessagesAsExitGroup;
    }

    public void setAutoAcceptGroupInvitation(boolean autoAccept) {
        autoAcceptGroupInvitation = autoAccept;
    }
}
