// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// client options given to EMClient.init; auto login decides whether the last user is signed in again.
// The other options concern the chat server's features (receipts, attachments, groups, chat rooms),
// which have nothing to act on here.
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setSortMessageByServerTime(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }
}
