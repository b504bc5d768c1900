/*
 * Collects answers to security questions plus an SSN value and submits them to clear a
 * strong-authentication block. The questions come from the fragment arguments and become input
 * rows in onCreateView. onViewCreated adds text listeners that re-run areAnswersValid to enable
 * the submit button, then creates the authentication listener. On submit, the change-password flow
 * posts a CLEAR_STRONG_AUTH notification and closes at once. The other flow calls
 * Authentication.clearStrongAuth and keeps the returned request id, which the listener matches
 * before closing on success or showing an error.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.elmedor.AlertDialogs
import com.elmedor.DeviceScreenInfo
import com.elmedor.EndpointListener
import com.elmedor.FragmentNavigator
import com.elmedor.LayoutIds
import com.elmedor.LocalizedStrings
import com.elmedor.StrongAuthBinding
import com.elmedor.TextChangeListener
import com.elmedor.ViewIds
import com.elmedor.casinog.App
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mf.appstate.MfAppStateStrongAuthPopup
import com.elmedor.mpbba.api.NavigationBarDelegate
import com.elmedor.mpbba.api.Navigator
import com.elmedor.mpbba.impl.utils.Notifications
import com.elmedor.mpsrv.Authentication
import com.elmedor.mpsrv.VectorString
import java.util.ArrayList

/**
 * Fragment to handle Strong Authentication.
 */
class StrongAuthFragment : BaseFragment(), NavigationBarDelegate {

	private var binding: StrongAuthBinding? = null

	private var authListener: Authentication.Listener? = null

	/**
	 * Id returned by the latest clearStrongAuth call. Listener callbacks carrying any other id are
	 * ignored, and it stays 0 until a submit in the non-change-password flow.
	 */
	private var pendingRequestId: Long = 0L

	/**
	 * Set only when the change-password flow hands off the answers, so shouldClose skips the
	 * cancel notification.
	 */
	private var strongAuthCleared: Boolean = false

	override fun getNavigationBarDelegate() = this

	/**
	 * Kept in a field so onDestroyView can delete it. Every callback is filtered by
	 * pendingRequestId, so replies to requests this screen did not send change nothing.
	 */
	private fun createAuthListener() {
		authListener = object : Authentication.Listener() {
			override fun onClearStrongAuth(requestId: Long) {
				if (requestId == pendingRequestId)
					// Success closes the screen with StrongAuthClearedAction as the result; errors
					// keep the screen open and show an alert.
					FragmentNavigator.close(
						this@StrongAuthFragment,
						Navigator.AnimationType.SYMMETRIC,
						StrongAuthClearedAction()
					)
			}

			override fun onClearStrongAuthError(error: com.elmedor.mpsrv.Error) {
				if (error.requestId == pendingRequestId)
					showError(error)
			}

			override fun onStrongAuthSecurityQuestionsError(error: com.elmedor.mpsrv.Error) {
				if (error.requestId == pendingRequestId)
					showError(error)
			}
		}
	}

	private fun finishScreen() {
		FragmentNavigator.close(this, Navigator.AnimationType.SYMMETRIC, null)
	}

	private fun isChangePasswordFlow(): Boolean = arguments?.getBoolean(ARG_IS_CHANGE_PASSWORD_FLOW) ?: false

	private fun submitAnswers(
		binding: StrongAuthBinding,
		isChangePasswordFlow: Boolean,
		fragment: StrongAuthFragment,
		view: View
	) {
		val answers = VectorString()

		// Rows that are not view groups, or that lack answerInput, are skipped. Answers therefore
		// keep row order but can be fewer than the questions.
		for (i in 0 until binding.questionsContainer.childCount) {
			val child = binding.questionsContainer.getChildAt(i)
			val group = child as? ViewGroup
			if (group != null) {
				val questionInput = group.findViewById<TextView>(ViewIds.answerInput)
				if (questionInput != null) {
					val answer = questionInput.text.toString()
					answers.add(answer)
				}
			}
		}

		val ssn = binding.ssnInput.text.toString()

		// This flow makes no server call. It passes answers and SSN under ANSWERS_KEY and SSN_KEY,
		// and sets strongAuthCleared before closing so shouldClose does not post a cancel.
		if (isChangePasswordFlow) {
			Notifications.notify(
				Notifications.NotificationType.CLEAR_STRONG_AUTH,
				Bundle().apply {
					putStringArrayList("ANSWERS_KEY", ArrayList(answers))
					putString("SSN_KEY", ssn)
				},
				null
			)
			fragment.strongAuthCleared = true
			fragment.finishScreen()
		} else {
			// The outcome arrives later through authListener, matched against this stored id.
			fragment.pendingRequestId = Authentication.clearStrongAuth(answers, ssn).toLong()
		}
	}

	private fun showError(error: com.elmedor.mpsrv.Error) {
		AlertDialogs.showAlert(error.getErrStr(), App.getInstance().getAppName(), this)
	}

	internal fun areAnswersValid(): Boolean {
		// With no binding, for example after onDestroyView, validation reports true.
		val binding = this.binding ?: return true

		// check SSN first
		val ssn = binding.ssnInput.text?.let {
			it.toString()
		}
		// Only a minimum length is checked: "123" fails and "1234" or longer passes. Digits are
		// not checked.
		ssn?.let { s ->
			if(s.length < 4) {
				return false
			}
		}

		// check Answers then
		for (i in 0 until binding.questionsContainer.childCount) {
			val child = binding.questionsContainer.getChildAt(i)
			(child as? ViewGroup)?.let { group ->
				val questionInput = group.findViewById<TextView>(ViewIds.answerInput)
				val answer = questionInput?.text?.let {
					it.toString()
				}
				// An answer is null when a row has no answerInput, and that null goes to
				// StringUtils.hasText like any other value.
				if (!StringUtils.hasText(answer)) {
					return false
				}
			}
		}
		return true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = StrongAuthBinding.inflate(inflater, container, false)
		// One questionItem row is added per question, with the question as its hint, in argument
		// order. Without the argument the container stays empty and only the SSN is validated.
		arguments?.getStringArrayList(ARG_QUESTIONS)
			?.forEach { question ->
				binding?.root?.findViewById<ViewGroup>(ViewIds.questionsContainer)
					?.let { container ->
						val input = inflater.inflate(LayoutIds.questionItem, container, false) as TextInputLayout
						input.hint = question
						container.addView(input)
					}

			}
		return binding?.root
	}

	override fun onDestroyView() {
		// The listener is released here and created again in onViewCreated, so each view lifetime
		// gets its own listener.
		authListener?.delete()
		authListener = null
		binding = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.let { binding ->
			val isChangePasswordFlow = isChangePasswordFlow()

			// The warning appears only outside the change-password flow. Its text is two localized
			// strings joined by a space.
			binding.warningView.visibility = if (!isChangePasswordFlow) View.VISIBLE else View.GONE
			if (!isChangePasswordFlow) {
				binding.warningView.text = String.format(
					"%s %s",
					LocalizedStrings.localize("TXTCLI_There_have_been_too_many_conse_ELL"),
					LocalizedStrings.localize("TXTCLI_For_added_securityX_you_must_c_ELL")
				)
			}

			binding.submitButton.isEnabled = false // on init it's disabled until user fills up all fields

			/**
			 * listener for enable/disable submit button
			 * after all inputs are not empty
			 */
			binding.ssnInput.addTextChangedListener(object : TextChangeListener() {
				override fun onTextChange(text: String) {
					binding.submitButton.isEnabled = areAnswersValid()
				}
			})

			// Same row walk as submitAnswers. Editing any answer re-validates every field, not
			// just the edited one.
			for (i in 0 until binding.questionsContainer.childCount) {
				val child = binding.questionsContainer.getChildAt(i)
				val group = child as? ViewGroup
				if (group != null) {
					val questionInput = group.findViewById<TextView>(ViewIds.answerInput)
					if (questionInput!= null) {
						questionInput.addTextChangedListener(object : TextChangeListener() {
							override fun onTextChange(text: String) {
								binding.submitButton.isEnabled = areAnswersValid()
							}
						})
					}
				}
			}

			with(binding.submitButton) {
				text = LocalizedStrings.localize("TXTCLI_Proceed")
				setOnClickListener { view ->
					submitAnswers(binding, isChangePasswordFlow, this@StrongAuthFragment, view)
				}
			}
		}

		// Overwrites authListener. The previous one was deleted in onDestroyView.
		createAuthListener()
	}

	override fun getStyleName(): String {
		// Tablets get the dialog-sized style and other devices full screen.
		return if (DeviceScreenInfo.isTablet()) "@platform-screen-big-dialog" else "@platform-screen-full-screen"
	}

	override fun applyStyle(view: View) {
		super.applyStyle(view)

		binding?.let { binding ->
			val jsonObject = MfJson.orEmpty(
				RemoteConfigService.getInstance().getStyleJson("strong-auth-style")
			)
			StyleApplier.apply(view, jsonObject)

			// Each question row is styled separately from the questionsItem section of the same
			// style JSON.
			if (binding.questionsContainer.childCount > 0) {
				val questionsStyle = MfJson.orEmpty(jsonObject.getAsJsonObject("questionsItem"))
				for (i in 0 until binding.questionsContainer.childCount) {
					val childView = binding.questionsContainer.getChildAt(i)
					StyleApplier.apply(childView, questionsStyle)
				}
			}
		}
	}

	override fun getTitleText(): String {
		return MfScreenNames.getScreenTitle(gaiScreenName())
	}

	override fun getStateToFinishOnDismiss(): Class<MfAppStateStrongAuthPopup> = MfAppStateStrongAuthPopup::class.java

	override fun gaiScreenName(): String = "sn.account-strong-auth"

	override fun shouldClose(): Boolean {
		// Leaving the change-password flow without submitting posts CANCEL_CLEAR_STRONG_AUTH.
		// Closing itself is always allowed.
		if(isChangePasswordFlow() && !strongAuthCleared) {
			Notifications.notify(Notifications.NotificationType.CANCEL_CLEAR_STRONG_AUTH, null)
		}
		return true
	}

	/**
	 * ramServiceModelDelegate that listens for successful login and finishes the screen
	 */
	override fun createRamServiceModelDelegate(): EndpointListener? =
		object : EndpointListener() {
			override fun onEventLogin(userName: String) = finishScreen()
		}

	companion object {
		private const val ARG_QUESTIONS = "ARG_QUESTIONS"
		private const val ARG_IS_CHANGE_PASSWORD_FLOW = "ARG_IS_CHANGE_PASSWORD_FLOW"

		/**
		 * The questions and flow flag travel in the arguments and are read back by onCreateView
		 * and isChangePasswordFlow. The flag defaults to false.
		 */
		fun newInstance(questions: ArrayList<String>, isChangePasswordFlow: Boolean = false) =
			StrongAuthFragment().apply {
				val b = Bundle()
				b.putStringArrayList(ARG_QUESTIONS, questions)
				b.putBoolean(ARG_IS_CHANGE_PASSWORD_FLOW, isChangePasswordFlow)
				arguments = b
			}
	}
}
