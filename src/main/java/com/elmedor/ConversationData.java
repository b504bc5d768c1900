/*
 * Holds one conversation's details for a list and can be built from an inbox record, a summary
 * with dialog records, or a change event that comes with a separate state. Each constructor copies
 * its own subset of fields. The inbox and change constructors also tag the record with its source
 * and take the consumer id from the first consumerIds entry. Records sort newest first by sortTime
 * through compareTo. The change constructor always leaves dialogs non-null, rebuilding the array
 * from the record itself when the server sent none or when one open dialog sits in a closed
 * conversation.
 */
package com.elmedor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps track of information about a conversation
 */
public class ConversationData implements Comparable {

    public String conversationId;
    public String conversationKey;
    public String displayName;
    public String consumerId;
    public ConsumerInfo consumerInfo;
    public Conversations.Source source;
    public ConversationType conversationType;
    public ConversationState state;
    public OwnerInfo ownerInfo;
    public ParticipantList participants;
    public long createdTime;
    public long sortTime; // Used for sorting the conversations
    public long expiryTime; // In milliseconds
    public long readTime;
    public long lastReadTime;
    public long lastMessageTime;
    public DialogInfo dialogs[];
    public int dialogIndex;

    public ConversationData() {
    }

    public ConversationData(InboxConversation conversation, String conversationKey) {
        this.conversationId = conversation.conversationId;
        this.conversationKey = conversationKey;
        this.displayName = conversationKey;
        this.consumerId = retrieveConsumerId(conversation.consumerInfo);
        this.conversationType = ConversationType.NORMAL;
        this.state = conversation.getState();
        consumerInfo = conversation.consumerInfo;
        // Both read times start at -1 here; the change constructor instead sets lastReadTime only
        // from a read marker.
        this.readTime = -1;

        this.participants = conversation.participants;
        this.ownerInfo = conversation.ownerInfo;
        this.createdTime = conversation.createdTime;
        this.sortTime = conversation.sortTime;

        // Unread
        this.lastReadTime = -1;
        dialogIndex = 0;

        this.source = Conversations.Source.INCA;
        this.dialogs = conversation.dialogs;
    }

    public ConversationData(String conversationKey, ConversationSummary conversation) {
        // An empty list makes setDialogs do nothing, so dialogs stays null for records built this
        // way.
        this(conversationKey, conversation, new ArrayList());
    }


    /**
     * This path sets neither consumerId, consumerInfo, participants, sortTime nor source, so they
     * keep their defaults; with sortTime 0 these records sort after any record with a positive
     * sortTime.
     */
    public ConversationData(String conversationKey, ConversationSummary conversation, ArrayList dialogs) {
        this.conversationKey = conversationKey;
        this.conversationId = conversation.getConversationId();
        this.displayName = conversation.getDisplayName();
        this.conversationType = ConversationType.NORMAL;
        this.state = conversation.getState();
        this.readTime = -1;

        this.ownerInfo = conversation.getOwnerInfo();
        this.createdTime = conversation.getCreatedTime();
        setDialogs(dialogs);
    }

    // Retrieve consumer ID
    private String retrieveConsumerId(ConsumerInfo consumerInfo) {
        // consumerInfo must be non-null; only the first id is used, and a null or empty array logs
        // the error and returns the empty string.
        if (consumerInfo.consumerIds != null && consumerInfo.consumerIds.length > 0) {
            return consumerInfo.consumerIds[0];
        } else {
            AppLogger.INSTANCE.logError("ConversationData", ErrorCode.ERR_00000062, "Failed to retrieve the consumer id for conversation: "
                    + consumerInfo);
            return "";
        }
    }

    public ConversationData (ConversationState state, ConversationChange conversation, String conversationKey) {
        conversationId = conversation.conversationId;
        this.conversationKey = conversationKey;
        this.displayName = conversationKey;

        this.consumerId = retrieveConsumerId(conversation.details.consumerInfo);
        // valueOf throws IllegalArgumentException when typeInfo.type names no ConversationType
        // constant.
        this.conversationType = conversation.details.typeInfo != null ? ConversationType.valueOf(conversation.details.typeInfo.type) : ConversationType.NORMAL;
        this.state = state;
        this.consumerInfo = conversation.details.consumerInfo;
        this.readTime = -1;
        this.participants = conversation.details.participants;
        this.ownerInfo = conversation.details.ownerInfo;
        this.createdTime = conversation.details.createdTime;
        this.sortTime = conversation.details.sortTime; // update sort time
        if (conversation.details.typeInfo != null) {
            // Example: an expiry of 90 seconds becomes 90000 ms; without typeInfo, expiryTime
            // keeps its default 0.
            this.expiryTime = conversation.details.typeInfo.expiry * 1000; // convert from seconds to millisecond
        }
        this.lastMessageTime = conversation.details.lastMessageTime;
        // Unread
        ReadMarker lastRead = conversation.details.lastRead;
        // Without a read marker, lastReadTime keeps the field default 0 on this path.
        if (lastRead != null) {
            this.lastReadTime = lastRead.time;
        }

        this.source = Conversations.Source.UMS;
        this.dialogs = conversation.details.dialogs;
        if (this.dialogs == null) {
            AppLogger.INSTANCE.logError("ConversationData", ErrorCode.ERR_00000061, "The data from server did not include any dialog, injecting an inducted dialog from the conversation's data");
            // fromConversation receives this partly built record, so it comes after every other
            // field is assigned.
            this.dialogs = DialogInfo.fromConversation(this);
        }
        // A single OPEN dialog in a CLOSE conversation is replaced by dialogs derived from the
        // record, the same way as when none were sent.
        if (this.dialogs.length == 1 && dialogs[0].state == DialogState.OPEN && this.state == ConversationState.CLOSE) {
            this.dialogs = DialogInfo.fromConversation(this);
        }
    }

    // Newer sort time comes first
    public int compareByTime(ConversationData other) {
        // Example: sortTime 200 against 100 gives a difference of 100 and returns -1, so the newer
        // record sorts first.
        long timeDiff = sortTime - other.sortTime;
        if (timeDiff < 0) {
            return 1;
        } else if (timeDiff > 0) {
            return -1;
        }
        return 0;
    }

    public int compareTo(Object obj) {
        // Any object that is not a ConversationData makes the cast throw ClassCastException.
        ConversationData convData = (ConversationData)obj;
        return compareByTime(convData);
    }


    public String getConsumerId() {

        // This reads primaryIds and then secondaryIds, unlike the consumerId field, which comes
        // from consumerIds; once consumerInfo is set, both arrays must be non-null.
        if (consumerInfo != null && consumerInfo.primaryIds.length > 0) {
            return consumerInfo.primaryIds[0];
        } else if (consumerInfo != null && consumerInfo.secondaryIds.length > 0) {
            return consumerInfo.secondaryIds[0];
        }

        return "";
    }

    /**
     * Initialize the array of dialogs from provided Object ArrayList
     *
     * @param dialogs list of dialog records
     */
    public void setDialogs(ArrayList dialogs) {
        // A null or empty list keeps the current dialogs instead of clearing them; every element
        // must be a DialogRecord or the cast throws.
        if (dialogs != null && dialogs.size() > 0) {
            int length = dialogs.size();

            DialogInfo[] dialogArr = new DialogInfo[length];
            for (int i = 0; i < length; i++) {
                dialogArr[i] = new DialogInfo((DialogRecord) dialogs.get(i));
            }

            this.dialogs = dialogArr;
        }
    }

    public String toString() {
        return "{ data: {conversationId: " + conversationId + ", state: " + state +
                ", dialogs: " + Arrays.toString(dialogs) + "} }";
    }
}
