/*
 * Stand-in for the LivePerson SDK's conversation parameters (com.liveperson.infra, not served):
 * the campaign a conversation opens under.
 */
package com.liveperson.infra

class CampaignInfo(val campaignId: Long?, val engagementId: Long?, val contextId: String?,
                   val connectorId: String?, val sessionId: String?, val visitorId: String?)

class ConversationViewParams {
    var campaignInfo: CampaignInfo? = null
        private set

    fun setCampaignInfo(campaignInfo: CampaignInfo?): ConversationViewParams {
        this.campaignInfo = campaignInfo
        return this
    }
}
