package com.elmedor

import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.Error
import com.elmedor.mpsrv.VectorString

/**
 * The account's challenge (security) questions, loaded from the server for the RMF steps.
 */
object ChallengeService {
    var questions: List<String> = emptyList()
        private set

    /**
     * Asks the server for the questions; the callback hears the questions, or the error.
     */
    @JvmStatic
    fun loadChallengeQuestions(callback: ResponseCallback) {
        var requestId = 0L
        object : Authentication.Listener() {
            override fun onStrongAuthSecurityQuestions(id: Long, list: VectorString) {
                if (id == requestId) {
                    questions = ArrayList(list)
                    delete()
                    callback.callback(id, questions, null)
                }
            }

            override fun onStrongAuthSecurityQuestionsError(error: Error) {
                if (error.requestId == requestId) {
                    delete()
                    callback.callback(requestId, null, error)
                }
            }
        }
        requestId = Authentication.getStrongAuthSecurityQuestions()
    }
}
