/*
 * Repository for conversations and their pre-chat fields, written in coroutine form: every method
 * takes a Continuation last and returns Object. PreChatDefaults fills in omitted arguments from a
 * bitmask before calling the real method on the receiver.
 */
package com.elmedor;

import com.salesforce.android.smi.network.data.domain.conversation.Conversation;
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface PreChatRepository {
    Object getConversation(
            UUID conversationId,
            Continuation continuation
    );

    Object updateConversation(
            Conversation conversation,
            Continuation continuation
    );

    Object updatePreChatFields(
            UUID conversationId,
            List preChatFields,
            long filledOn,
            Continuation continuation
    );

    Object saveWith(
            UUID conversationId,
            List preChatFields,
            TermsAndConditions termsAndConditions,
            long filledOn,
            Continuation continuation
    );

    abstract class PreChatDefaults {
        /**
         * Each set bit replaces one argument: 2 clears preChatFields, 4 clears termsAndConditions,
         * and 8 stamps filledOn with the current epoch milliseconds. Bit 1 is not checked, so
         * conversationId always passes through. Example: mask 10 nulls the fields and stamps the
         * time but keeps the given terms.
         */
        public static Object saveWith(PreChatRepository receiver, UUID conversationId, List preChatFields, TermsAndConditions termsAndConditions, long filledOn, Continuation continuation, int defaultsMask, Object marker) {
            // A non-null marker throws UnsupportedOperationException before any defaulting.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveWith");
            }
            if ((defaultsMask & 2) != 0) {
                preChatFields = null;
            }

            if ((defaultsMask & 4) != 0) {
                termsAndConditions = null;
            }

            if ((defaultsMask & 8) != 0) {
                filledOn = (new Date()).getTime();
            }
            return receiver.saveWith(conversationId, preChatFields, termsAndConditions, filledOn, continuation);
        }

        public static Object updatePreChatFields(PreChatRepository receiver, UUID conversationId, List preChatFields, long filledOn, Continuation continuation, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePreChatFields");
            }
            // Here filledOn is the third parameter, so bit 4 rather than 8 selects the current
            // time; preChatFields is never defaulted.
            if ((defaultsMask & 4) != 0) {
                filledOn = (new Date()).getTime();
            }
            return receiver.updatePreChatFields(conversationId, preChatFields, filledOn, continuation);
        }
    }
}
